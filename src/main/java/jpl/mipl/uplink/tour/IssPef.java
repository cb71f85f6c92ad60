/*
 * Reads PEF files named on the command line and turns their camera trigger commands into stored
 * predicts. getTriggerList first checks that each file ends with $$EOF. It then scans the lines
 * for OPNAV activity, telemetry-rate changes, targeting activity and paired
 * 36NAC_TRIGGER/36WAC_TRIGGER commands, and builds one IssTrigger per pair. After that it gives
 * each trigger its targeting and OPNAV start ALF. main then asks IssDb for the parameter sets of
 * each trigger, computes a shutter stop SCLK for every iteration, and adds each predict to the
 * database. The static fields hold per-run parsing state: the current file name, the NAC/WAC
 * pairing flags and the sequence id override.
 */
package jpl.mipl.uplink.tour;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.util.Vector;

public class IssPef {
	
	/**
	 * Printed with dateversion in the banner at the start of main; the value is not used anywhere
	 * else.
	 */
	static String version = "2.2";
	
	static String dateversion = "11/25/2002";
	
    
    /**
     * Looked up by paramSet.getExposureIndex() in main. Each entry is divided by 1000, and its
     * whole and fractional parts are taken off the stop time when the shutter is inhibited.
     */
    static  final double ExposureTimeTable[] = { 0.000,5.000,10.000,15.000,20.000,25.000,30.000,35.000,40.000,
    50.000,60.000,70.000,80.000,90.000,100.000,120.000,150.000,
    180.000,220.000,260.000,320.000,380.000,460.000,560.000,680.000,
    820.000,1000.000,1200.000,1500.000,1800.000,2000.000,2600.000,
    3200.000,3800.000,4600.000,5600.000,6800.000,8200.000,10000.000,
    12000.000,15000.000,18000.000,22000.000,26000.000,32000.000,
    38000.000,46000.000,56000.000,68000.000,82000.000,100000.000,
    120000.000,150000.000,180000.000,220000.000,260000.000,320000.000,
    380000.000,460000.000,560000.000,680000.000,1000000.000,
    1200000.000, 0.000 };
    
    
	/**
	 * Name of the PEF file being parsed. The static helper methods use it in their error messages,
	 * so it must be set before they are called.
	 */
	static String pefFilename = new String();
	/**
	 * Set when a 36NAC_TRIGGER line is seen and cleared only once a trigger is built. Because the
	 * field is static, a half-finished pair carries over into the next file.
	 */
	static boolean triggerNac = false;
	static boolean triggerWac = false;
	/**
	 * The -seq override. When it is empty, each trigger's sequence id comes from the PEF file
	 * name.
	 */
	static String seqId = new String("");
	
	/**
	* The main routine parses a PEF file that is entered on the command line.
	@param args[] the command line parameters entered,including the PEF file
	*/
	public static void main(String args[]){
		int i;
		int j;
		int catFlag = 0;
		int dbFlag = 0;
		IssDb db = new IssDb ();
		int k;
		int calcSecs = 0;
		int predictSclkSubRti;
		int rti = 0;
		int numOfPreds = 0;
		String oldObservationId = new String(" ");
				
		// Sends all of the program's printed messages to standard error.
		System.setOut(System.err);
		
		System.out.println("Version " + version + " " + dateversion + "\n");
		System.out.println("Tour Version.\n\n");
		
    	// With no arguments, the program prints usage and exits with status 1 before any parsing.
    	if (args.length == 0) {
            System.out.println("Usage: issPef "+
            				   "-cat PEF_file [-seq sequenceId_overide] [-user user -serv server -data -database -dbms dbmstype]");
			System.exit(1);		
		
    	} // if args.length == 0
			
		// The loop stops one short of the end so that args[k+1] always exists when -seq is read.
		// Because of that, a trailing -cat is caught by the separate check below.
		for (k = 0; k < (args.length - 1); k++) {
			if (args[k].startsWith("-seq")) {
				seqId = args[k+1];
			}
			if (args[k].startsWith("-cat")) {
				catFlag = 1;
			}
			if (args[k].startsWith("-user") || args[k].startsWith("-serv") ||
				args[k].startsWith("-data") || args[k].startsWith("-dbms")) {
				dbFlag = 1;
			}	
		}
		
		if (args[args.length - 1].equals("-cat")) {
			catFlag = 1;
		}		
			
		IssTriggerList triggerList = getTriggerList(args);
		// The database is set up only when -cat was given and at least one trigger was found. If
		// -user, -serv, -data or -dbms appear, the settings come from the arguments; otherwise
		// db.queryProps() is called.
		if ((triggerList.getSize() == 0) || (catFlag == 0)) {
			// do nothing
		} else {
			if (dbFlag != 0) {
				db.setProps(args);
			} else {
				db.queryProps();
			}
			db.init();
		}
		
		// Numbers the stored predicts within one observation. It restarts at 0 whenever a
		// trigger's observation id differs, ignoring case, from the id of the trigger before it.
		int sequenceNumber = 0;
		
		for (k = 0; k < triggerList.getSize(); k++) {
			IssTrigger trigger = triggerList.get(k);
			if (!(trigger.getObservationId().equalsIgnoreCase(oldObservationId))) {
				sequenceNumber = 0;
			}
			
			IssParameterSetList issParamSet;
			// Trigger number, SCET and start ALF together select the parameter sets. Start ALF is
			// -999 unless the trigger fell inside a matching OPNAV window.
			issParamSet = db.getIssParamSet(trigger.getTriggerNumber(), trigger.getTriggerScet(), trigger.getStartALF());
			
			numOfPreds = numOfPreds + issParamSet.getSize();
			// An empty result produces only an alert. The loops below then do nothing for this
			// trigger. The message names the start ALF only for trigger 8 with a real ALF.
			if (issParamSet.getSize() == 0) {
				if ((trigger.getTriggerNumber() == 8) && (trigger.getStartALF() != -999))
					System.out.println("\nAlert: No paramSet found in the database for triggerNumber = " +
					trigger.getTriggerNumber() + "and startALF = " + trigger.getStartALF() + "at time triggerScet = " + trigger.getTriggerScet() + "!!!!!!!! No predicts will be generated for this trigger. ");
				else
					System.out.println("\nAlert: No paramSet found in the database for triggerNumber = " +
					trigger.getTriggerNumber()	+ "at time triggerScet = " + trigger.getTriggerScet() +
					"!!!!!!!! No predicts will be generated for this trigger. ");
			}

			for (j = 0; j < issParamSet.getSize(); j++) {
				IssParameterSet paramSet = issParamSet.get(j);
                
                // Each parameter set yields getIterationCount() predicts, spaced one frame time
                // apart.
                for (i = 0; i < paramSet.getIterationCount(); i++)
                	{
             	   IssPredict predict = new IssPredict();
                   predict.setTriggerNumber(trigger.getTriggerNumber());
                   predict.setSequenceId(trigger.getSequenceId());
                   predict.setPefFilename(trigger.getPefFilename());
                   predict.setTriggerTimeSeconds(trigger.getTriggerTimeSeconds());
                   predict.setTriggerTimeSubRti(trigger.getTriggerTimeSubRti());
                   predict.setTriggerScet(trigger.getTriggerScet());
                   predict.setRequestName(trigger.getRequestName());
                   predict.setScartTargetName(trigger.getScartTargetName());
                   predict.setScartTargetNameOption(trigger.getScartTargetNameOption());
                   predict.setScartTargetBoresight(trigger.getScartTargetBoresight());
                   predict.setNote("");
                   predict.setObservationId(trigger.getObservationId());
                   predict.setCamera(paramSet.getCamera());
                   predict.setCalculatedOffsetTime(paramSet.getCalculatedOffsetTime());
                   predict.setSclkPartition(trigger.getSclkPartition());
                   predict.setStartALF(trigger.getStartALF());
                   
                   // Only non-null parameter sets use up a sequence number. The same check further
                   // down decides whether the predict is stored.
                   if (!paramSet.isNull()) {
                   	
                   		sequenceNumber++;
                   		predict.setSequenceNumber(sequenceNumber);
                    	
                   	}
                   
                   // The stop time is built up in whole seconds in calcSecs, plus a fraction in
                   // diff. Example: trigger 1000 s, offset 5, frame time 10, iteration 2 and
                   // shutter close 3.25 give calcSecs 1000+5+20+3 = 1028 and diff 0.25.
                   calcSecs = trigger.getTriggerTimeSeconds() + paramSet.getCalculatedOffsetTime();
                   
                   rti = IssTiming.getFrameTime(paramSet);
                   calcSecs = calcSecs + i * rti;
                   
                   // The shutter close time is split into a whole part, added to calcSecs now, and
                   // a fraction carried in diff.
                   int floor=(int)Math.floor(paramSet.getShutterCloseTime()); 
                   double diff;
                   diff = paramSet.getShutterCloseTime() - Math.floor(paramSet.getShutterCloseTime());
                   calcSecs = calcSecs + floor;
                   
                   // With the shutter inhibited, the table value over 1000 is subtracted. calcSecs
                   // loses its whole part plus one borrowed second, and that second is added back
                   // to diff. Example: a table entry of 1500 turns 1028 and 0.25 into 1026 and
                   // 1.25-0.5 = 0.75, which is 1026.75.
                   if( ((paramSet.getShutterInhibit().equalsIgnoreCase("YES"))) ) {
                   	int sclk_secs = (int) Math.floor(ExposureTimeTable[paramSet.getExposureIndex()] / 1000.0);
                   	calcSecs = calcSecs - sclk_secs;
                   	calcSecs --;
                   	diff = (diff+1) -((ExposureTimeTable[paramSet.getExposureIndex()] / 1000.0) - Math.floor(ExposureTimeTable[paramSet.getExposureIndex()] / 1000.0));
       			}
       			
       			// diff can now be 1 or more (1.25 - 0.25 = 1.0, for example), so its whole part
       			// moves into calcSecs. That leaves diff in [0,1).
       			floor = (int) Math.floor(diff);
       			calcSecs = calcSecs + floor;
                   	
       				diff = diff - Math.floor(diff);
       				
       				// The fraction becomes a count out of 256: 0.75 gives 192 and 0.25 gives 64.
       				// Rounding can reach 256, for example 0.999 rounds to 256, so that case
       				// carries into the next second and leaves a sub-count of 0.
       				predictSclkSubRti = (int) Math.round((diff - Math.floor(diff)) * 256);
       				if (predictSclkSubRti == 256) {
       					calcSecs++;
       					predictSclkSubRti = 0;
       			   	}
       			   	predict.setSclkStopSeconds(calcSecs);
       			   	predict.setSclkStopSubRti(predictSclkSubRti);
       			   	System.out.println("Generating Predict for " + predict.getCamera() + " at " + 
       						"SclkStopSeconds = " + predict.getSclkStopSeconds());
       			   	
    	               if (!paramSet.isNull()) {
                		
                		db.addIssPredict(predict);
                		
                	}
                
                	}
			}
			// Remembered so the next trigger can tell whether the sequence numbering must restart.
			oldObservationId = trigger.getObservationId();
		}
	}
	
	/**
	* getTriggerList - sequentially parses the PEF files named on the command line,
	* picks out the trigger commands of interest and returns them in a list
	*/
	public static IssTriggerList getTriggerList(String args[]) {
		// Reads every named PEF file in turn, collecting trigger lines plus parallel vectors of
		// OPNAV and targeting data, then links each trigger to the targeting and OPNAV entries
		// that cover its time.
		int k;
		String line = new String();
        IssTriggerList triggerList = new IssTriggerList();
        Vector pefFileVector = new Vector(); 
        Vector targetingNames = new Vector();
        Vector targetingNameOptions = new Vector();
        Vector targetingBoresights = new Vector();
        Vector targetingSclkSecs = new Vector();
        Vector opnavObsIdVector = new Vector();
        Vector opnavStartALFVector = new Vector();
        Vector opnavBeginSclkVector = new Vector();
        Vector opnavEndSclkVector = new Vector();
        
        // Any argument ending in .pef, in any letter case, is a PEF file unless it directly
        // follows -seq, where it is the sequence id.
        for (k = 0; k < args.length; k++) {
        	if(args[k].toLowerCase().endsWith(".pef")){
        		if (k > 0) {
        			if (!args[k-1].equals("-seq"))
        				pefFileVector.add(args[k]); 
    			} else {
					pefFileVector.add(args[k]); 
        		}
    		}
    	}	

		int telemetryRate = 0;
		
		try {
			for(k=0;k<pefFileVector.size();k++){
				pefFilename = (String) pefFileVector.get(k);


				File pefFile = new File(pefFilename);
				// A file that can't be read is skipped, and the later files are still processed.
				if (!pefFile.canRead()) {
					System.out.println("Error reading file: " + pefFilename + ", Invalid pef file.");
					continue;
				}
				FileReader pefFileReader = new FileReader(pefFile);
				// The rate is reset for each file. A trigger therefore takes the rate from the
				// last rate-change command earlier in the same file, or 0 if there is none.
				telemetryRate = 0;
	            RandomAccessFile pefRaf = new RandomAccessFile(pefFilename, "r");
		        long fileSize = pefRaf.length();
		        //test for EOF
		  		try{
			  		// Scans backward from the last byte, past spaces, line feeds and tabs, to the
			  		// last visible character. It then reads the four bytes before it, which must
			  		// spell $$EO with that last character being F.
			  		long currentChar = fileSize-1;
			  		pefRaf.seek(currentChar);
			  		byte lastChar = pefRaf.readByte();
			  		// skip trailing whitespace to reach the last non-blank character
			  		while(lastChar == ' ' || lastChar == (byte) 10 || lastChar == 9){
			  			currentChar--;
			  			pefRaf.seek(currentChar);
			  			lastChar = pefRaf.readByte();
		  			}
		  			pefRaf.seek(currentChar-1);
		  			
		  			byte f1 = pefRaf.readByte();
		  			pefRaf.seek(currentChar-2);
		  			
		  			byte f2 = pefRaf.readByte();
		  			pefRaf.seek(currentChar-3);
		  			
		  			byte dollar = pefRaf.readByte();
		  			pefRaf.seek(currentChar-4);
		  			
		  			byte dollar1 = pefRaf.readByte();
		  			pefRaf.seek(currentChar-5);
		  			
		  			// Before $$EOF there may be only spaces or tabs back to a line feed, so $$EOF
		  			// has to begin its own line.
		  			byte lineFeed = pefRaf.readByte();
		  			
		  			while(lineFeed == ' ' || lineFeed == 9){
		  				
		  				pefRaf.seek(currentChar-6);
		  				lineFeed = pefRaf.readByte();
		  				currentChar--;
			  		}	  			
  					// A file that fails the $$EOF check is skipped whole: no OPNAV, targeting or
  					// trigger lines are taken from it.
  					if(!(lastChar == 'F' && f1 == 'O' && f2 == 'E' && dollar == '$' && dollar1 == '$' && lineFeed == (byte)10)){
  						System.out.println("Skipping file: " + pefFilename +
  							", $$EOF is not the last line in the file."); 
  						pefRaf.close();
  						pefFileReader.close();
  						continue;
  					}
					
  				}catch(IOException e){
  					System.out.println("Error reading file: " + pefFilename + 
  						", Invalid pef file."); 
  					pefRaf.close();
  					continue;
  				}
  				pefRaf.close();
      			LineNumberReader pefFileLineReader = new LineNumberReader(pefFileReader);
				 while ((line = pefFileLineReader.readLine()) != null) {
				 	// Each OPNAV line adds one entry at the same index to each of the four opnav
				 	// vectors. Those indexes must stay aligned for the matching done later.
				 	if(line.indexOf("ACT,OPNAV") != -1){ 
				 		String obsId = getOpnavObservationId(line);
			            opnavObsIdVector.add(obsId);
			            int alf = getOpnavStartALF(line);
			            opnavStartALFVector.add(new Integer(alf));
			            int bSclk = getOpnavBeginSclk(line);
			            opnavBeginSclkVector.add(new Integer(bSclk));
			            int eSclk = getOpnavEndSclk(line);
			            opnavEndSclkVector.add(new Integer(eSclk));
				 	}
				 		
	                if(line.indexOf("CMD,6CHG_SC_TM_IMM") != -1){
	                	telemetryRate = getTelmetryRate(line);
	                }
	                
	                // Targeting lines fill four parallel vectors, indexed in file order. Later
	                // matching assumes their SCLK times rise from one entry to the next.
	                if(line.indexOf("ACT,TARGETING") != -1){ 
	                    String scartName = getTargetName(line);
	                    targetingNames.add(scartName);
	                    String scartNameOption = getTargetNameOption(line);
	                    targetingNameOptions.add(scartNameOption);
	                    String scartBoresight = getTargetBoresight(line);
	                    targetingBoresights.add(scartBoresight);
		                int targetSclkSecond = getTargetSclk(line); 
	                    targetingSclkSecs.add(new Integer(targetSclkSecond));
				 	}

              		// Seeing the same camera's trigger twice before the other one only prints a
              		// warning and keeps the flag set, so the pair is completed by whichever of the
              		// other camera's lines comes next.
              		if (line.indexOf("CMD,36NAC_TRIGGER") != -1) { 
              			if (triggerNac == false) {
              				triggerNac = true;
              			 } else {
              				triggerNac = true;
              				System.out.println("Potentially major problem with PEF file: 36NAC_TRIGGER found without corresponding 36WAC_TRIGGER!  Contact ISS uplink engineer.  Predicts may be incorrect.");
          				}
              			
              		} else {
              			if (line.indexOf("CMD,36WAC_TRIGGER") != -1) {
         					if (triggerWac == false) {
         						triggerWac = true;
         	        		} else {
         	        			triggerWac = true;
         	        			System.out.println("Potentially major problem with PEF file: 36WAC_TRIGGER found without corresponding 36NAC_TRIGGER!  Contact ISS uplink engineer.  Predicts may be incorrect.");
         					}
              			}
                	}
  
              		// The trigger is parsed from the line that completes the pair, which is the
              		// later of the NAC and WAC commands. Both flags are then cleared for the next
              		// pair.
              		if (triggerNac && triggerWac) {        		
              			IssTrigger newTrigger = getTrigger(line);
              			newTrigger.setPefFilename(pefFilename);
              			newTrigger.setTelemetryRate(telemetryRate);
              			// Without -seq, the sequence id is the upper-cased part of the file name
              			// before the first underscore. If the name has no underscore, the trigger
              			// keeps whatever IssTrigger defaults to.
              			if (seqId.equals("")) {
				  			int loc = pefFile.getName().indexOf("_");
							String path = pefFile.getName(); 
							if (loc != -1) {
                        		String sequenceIdString = path.substring(0,loc).toUpperCase();
                        		newTrigger.setSequenceId(sequenceIdString);
                    		}
	                	} else {
           				    newTrigger.setSequenceId(seqId); 
	                	}
              			triggerList.add(newTrigger);
              			triggerNac = false;
              			triggerWac = false;
              		}
	   			}
				pefFileLineReader.close();
			}
		} catch(Exception e) {
            // Any exception stops reading the remaining files. The triggers collected so far still
            // go through the matching below and are returned.
            System.out.println("error while trying to read " + pefFilename);
			System.out.println(e);
			e.printStackTrace();
		}
		
		// Assign each trigger the targeting activity (SCART commands) in effect
		// at its trigger time.
		
		int targetingSclk = 0;
		// nextTarget and targetingSclk persist across triggers and only move forward. That is
		// correct only if triggers come in nondecreasing time order.
		int nextTarget = -1;
		int currentTrigger = 0;
		for(k=0;k<triggerList.getSize();k++) {
			currentTrigger = (triggerList.get(k)).getTriggerTimeSeconds();
			(triggerList.get(k)).setStartALF(-999);
			// Start ALF defaults to -999. It is replaced only when the trigger time lies strictly
			// between an OPNAV entry's begin and end and the observation ids match. If several
			// entries qualify, the last one wins.
			for(int i=0;i<opnavObsIdVector.size();i++){	
				if(currentTrigger > ((Integer) opnavBeginSclkVector.get(i)).intValue() && 
					currentTrigger < ((Integer) opnavEndSclkVector.get(i)).intValue()){
					if((triggerList.get(k)).getObservationId().equals((String) opnavObsIdVector.get(i))){
						(triggerList.get(k)).setStartALF(((Integer) opnavStartALFVector.get(i)).intValue());	
						if((triggerList.get(k)).getTriggerNumber() != 8)
							System.out.println("\nPotentially major problem with OPNAV in PEF file: " +
					    	"OPNAV using trigger different from 8," + 
					    	"Database will not handle correctly.  Contact ISS uplink engineer.\n");
					}else{
						System.out.println("Trigger occurs in OPNAV module, but ObservationID doesn't match."); 
					}
				}
			}
			// Advances to the first targeting time at or after the trigger. Example, with targets
			// at 100 and 200: a trigger at 150 stops at index 1, time 200. A trigger at 200 also
			// stops at index 1. A trigger at 250 runs off the end, giving nextTarget 2 and
			// targetingSclk 251.
			while (targetingSclk < currentTrigger) {
				nextTarget++;
				if (nextTarget < targetingSclkSecs.size()) {
					targetingSclk = ((Integer) targetingSclkSecs.get(nextTarget)).intValue();
				} else {
					if (targetingSclkSecs.size() == 0)
						System.out.println("Warning: No Targeting Activity Specified for trigger time = " + currentTrigger + ".");
					// Once targeting runs out, the last activity stays in effect: nextTarget points
					// past it and targetingSclk past the trigger, so the one before nextTarget is
					// used below.
					nextTarget = targetingSclkSecs.size();
					targetingSclk = currentTrigger + 1;
				}
			}
			// nextTarget of 0 or less means there is no targeting at all, or the trigger is at or
			// before the first targeting time, so all three fields become UNK.
			if (nextTarget > 0) {
				// A target time equal to the trigger time uses that target itself; otherwise the
				// one before it is used. In the examples, 150 takes index 0, 200 takes index 1 and
				// 250 takes index 1.
				if ((targetingSclk - currentTrigger) < 1) {
					
					(triggerList.get(k)).setScartTargetName((String) targetingNames.get(nextTarget));
					(triggerList.get(k)).setScartTargetNameOption((String) targetingNameOptions.get(nextTarget));
					(triggerList.get(k)).setScartTargetBoresight((String) targetingBoresights.get(nextTarget));
				} else {
					(triggerList.get(k)).setScartTargetName((String) targetingNames.get(nextTarget-1));
					(triggerList.get(k)).setScartTargetNameOption((String) targetingNameOptions.get(nextTarget-1));
					(triggerList.get(k)).setScartTargetBoresight((String) targetingBoresights.get(nextTarget-1));
				}
					// A boresight without "ISS" in it is recorded only in the note. The name and
					// name option are replaced by UNK.
					if (((triggerList.get(k)).getScartTargetBoresight()).indexOf("ISS") == -1) {
						(triggerList.get(k)).setNote("Target is " + (triggerList.get(k)).getScartTargetName() + ", with " +
							(triggerList.get(k)).getScartTargetBoresight() + " as a boresight");
						(triggerList.get(k)).setScartTargetName("UNK");
						(triggerList.get(k)).setScartTargetNameOption("UNK");
					}
			} else {
				(triggerList.get(k)).setScartTargetName("UNK");
				(triggerList.get(k)).setScartTargetNameOption("UNK");
				(triggerList.get(k)).setScartTargetBoresight("UNK");
			}
		}
		
		// Trigger order is kept from the files, and the files are read in the order they were
		// given on the command line.
		return triggerList;
	}
	/**
	* returns the target boresight in a given line
	* @param line a line of text containing SCART command activities
	* @return a string containing the target boresight
	*/	
	public static String getTargetBoresight(String line) {
		int startTarget = 0;
		int endTarget = 0;
		String targetName = new String();
		// Returns the text between the first '[' and the first ']'. If ']' is missing, the result
		// is an empty string.
		int currentLoc = line.indexOf("[");
		startTarget = currentLoc + 1;
		endTarget = line.indexOf("]");
		if ((startTarget != -1) && (endTarget != -1)) {
			targetName = line.substring(startTarget, endTarget);
		}
		return targetName;
	}
	
	/**
	* returns the actual sclk second that the activity is performed at
	* @param line a line of text containing SCART command activities in a string
	* @return the actual sclk second of the activity
	*/	
	public static int getTargetSclk(String line) {
		// Takes the integer before the first ':', so "123456789:045 ..." gives 123456789. A
		// missing colon or a non-numeric prefix prints an error and returns 0.
		int tempSclk = 0;
		int endLoc = 0;
		endLoc = line.indexOf(":");
		try {
			tempSclk = (Integer.parseInt(line.substring(0, endLoc)));
		}catch(Exception e){
			System.out.println("Error while parsing SCART SCLK from PEF.");
		}
		return tempSclk;
	}
	
	/**
	* returns the scart target name in the SCART command parameter field 
	* @param line a line of text containing SCART command activities
	* @return a string containing the scart target name
	*/	
	public static String getTargetName(String line) {
		// Skips to the first comma after the first ']' and returns the field that follows it. For
		// "...[b],name,rest" the result is "name"; it is empty if either comma is missing.
		int startTarget = 0;
		int endTarget = 0;
		String targetName = new String();
		int currentLoc = line.indexOf("]");
		int endLoc = line.indexOf(",", currentLoc);
		startTarget = endLoc + 1;
		endLoc = line.indexOf(",", startTarget);
		endTarget = endLoc;
		if ((startTarget != -1) && (endTarget != -1)) {
			targetName = line.substring(startTarget, endTarget);
		}
		return targetName;
	}

	/**
	* returns the scart target name option in the SCART command parameter field 
	* @param line a line of text containing SCART command activities
	* @return a string containing the scart target name option
	*/	
	public static String getTargetNameOption(String line) {
		// Starts at the same field as getTargetName, but returns the text inside the next '[' ...
		// ']' after it. For "...[b],name,[opt]" the result is "opt".
		int startTarget = 0;
		int endTarget = 0;
		String targetNameOption = new String();
		int currentLoc = line.indexOf("]");
		int endLoc = line.indexOf(",", currentLoc);
		startTarget = endLoc + 1;
		endLoc = line.indexOf(",", startTarget);
		startTarget = line.indexOf("[", startTarget) + 1;
		endTarget = line.indexOf("]", startTarget);
		if ((startTarget != -1) && (endTarget != -1)) {
			targetNameOption = line.substring(startTarget, endTarget);
		}
		return targetNameOption;
	}
	
	/**
	* returns the Sequence ID in the OPNAV activity 
	* @param line a line of text containing OPNAV command activity
	* @return a string containing the OPNAV Sequence ID 
	*/	
	public static String getOpnavObservationId(String line) {
		int startId = 0;
		int endId = 0;
		String id = new String();
		startId = line.indexOf(",SEQ,") + 5;
		endId = line.indexOf("$", startId);
		// indexOf returns -1 when ",SEQ," is absent, and -1 + 5 gives 4. So 4 here means the
		// marker was not found and the id stays empty.
		if ((startId != 4) && (endId != -1)) {
			id = line.substring(startId, endId);
		}
		return id;
	}
	
	/**
	* returns the starting ALF block in the OPNAV activity 
	* @param line a line of text containing OPNAV command activity
	* @return an integer containing the starting ALF block
	*/
	public static int getOpnavStartALF(String line) {
		int start=0;
		int end=0;
		int starIndex=0;
		int alf = -999;
		String alfString = new String();

		try {
			// The ",DEFAULT," form is tried first. ",NON-DEFAULT," never matches it because a
			// hyphen comes before DEFAULT. The start checks against 8 and 12 use the same
			// -1-plus-length test as in getOpnavObservationId.
			if (line.indexOf(",DEFAULT,") != -1) {
				start = line.indexOf(",DEFAULT,") + 9;
				end = line.indexOf(",", start);
				starIndex = line.indexOf("*", start);
				// The field after the marker ends at the next comma. A '*' just before that comma
				// is dropped, so "DEFAULT,17150*,..." gives 17150.
				if ((start != 8) && (end != -1) && (starIndex != (end - 1))) {
					alfString = line.substring(start, end);
					alf = Integer.parseInt(alfString);
				}
				else if ((start != 8) && (end != -1) && (starIndex == (end - 1))) {
					alfString = line.substring(start, starIndex);
					alf = Integer.parseInt(alfString);
				}
	                        
			}else if(line.indexOf(",NON-DEFAULT,") != -1){
		        start = line.indexOf(",NON-DEFAULT,") + 13;
		        end = line.indexOf(",", start);
		        starIndex = line.indexOf("*", start);
		        if ((start != 12) && (end != -1) && (starIndex != (end - 1))) { 
		       		alfString = line.substring(start, end);
		            alf = Integer.parseInt(alfString);
		        } else if ((start != 12) && (end != -1) && (starIndex == (end - 1))) { 
		        	alfString = line.substring(start, starIndex);
		            alf = Integer.parseInt(alfString);
		        }
	   		}
		}catch(Exception e){
			System.out.println("Error while trying to parse Start ALF block in " +
			pefFilename);
		}
		// A value outside 17100 to 17200 is reported but still returned. -999 means no marker was
		// found or the field did not parse.
		if ((alf < 17100 || alf > 17200) && (alf != -999)) {
			System.out.println("Error, start ALF block value of " + alf + 
				" is outside range in " + pefFilename);
		} 
		return alf;	
	}
		
	/**
	* returns the begin Sclk time in the OPNAV activity
	* @param line a line of text containing OPNAV command activity
	* @return an integer containing the sclk second which OPNAV take begins
	*/
	public static int getOpnavBeginSclk(String line) {
		int sclkSecond = 0;
		int start=0;
		int end = 0;
		int tempLoc =0;
		String targetingTime = new String();
		sclkSecond = getTargetSclk(line);
		// Skips the two comma-ended fields after "DEFAULT," and takes the third as hh:mm:ss. This
		// works for NON-DEFAULT too. Example: "DEFAULT,17150,X,00:02:30,8" adds 150 seconds to the
		// line's SCLK.
		tempLoc = line.indexOf(",",line.indexOf("DEFAULT,")+8);
		tempLoc = line.indexOf(",",tempLoc+1);
		start = tempLoc + 1;
		end = line.indexOf(",", start);
		if ((tempLoc != -1) && (end != -1)) {
			targetingTime = line.substring(start, end);
		}
		// The time must have ':' at position 2 or 5. Otherwise an error is printed and the begin
		// time is the bare line SCLK.
		if ((targetingTime.substring(2, 3).equals(":")) || (targetingTime.substring(5, 6).equals(":"))) {
			try {
				sclkSecond = sclkSecond + 3600 * Integer.parseInt(targetingTime.substring(0,2)) 
					+ 60 * Integer.parseInt(targetingTime.substring(3,5)) + Integer.parseInt(targetingTime.substring(6,8));
				// The character right after the time field is expected to be 8. Anything else
				// prints only a warning.
				if(!line.substring(end+1,end+2).equals("8")){
					System.out.println("WARNING: Opnav Command ID is not 8 in " + pefFilename);
			}
			}catch(Exception e){
				System.out.println("Error trying to parse Opnav targeting time in " + pefFilename);
			}
		} else {
			System.out.println("Error trying to parse Opnav targeting time in " + pefFilename);
		}
		return sclkSecond;
	}
	
	/**
	* returns the end sclk time of the OPNAV activity
	* @param line a line of text containing OPNAV command activity
	* @return an integer containing the sclk second which OPNAV take ends
	*/
	public static int getOpnavEndSclk(String line) {
		int sclkSecond = 0;
		int start=0;
		int end = 0;
		String targetingTime = new String();
		sclkSecond = getTargetSclk(line);
		// default end time if the duration cannot be parsed
		int endSclk = sclkSecond + 340;
		// The duration is the eight characters before the first ';', read as hh:mm:ss. For
		// example, base 1000 with "00:05:00;" gives 1300. If there is no parsable time, the result
		// stays at base + 340.
		start = line.indexOf(";");
		end = start;
		if ((start != -1) && (end != -1)) {
			targetingTime = line.substring(end - 8, end);
		}
		if ((targetingTime.substring(2, 3).equals(":")) || (targetingTime.substring(5, 6).equals(":"))) {
			try {
				endSclk = sclkSecond + 3600 * Integer.parseInt(targetingTime.substring(0,2)) 
					+ 60 * Integer.parseInt(targetingTime.substring(3,5)) + Integer.parseInt(targetingTime.substring(6,8));
			}catch(Exception e){
				System.out.println("Error trying to parse Opnav targeting time in " + pefFilename);
			}
		} else {
			System.out.println("Error trying to parse Opnav end time in " + pefFilename);
		}
		return endSclk;
	}
	
	/**
	* gets the telemetry rate from the change sc data transmission rate command
	* @param line a line of text containing this command activity
	* @return an integer containing the telmetery rate 
	*/
	public static int getTelmetryRate(String line) {
		int start=0;
		int end = 0;
		int teleFormatId = 0;
		String teleFormat = new String();
		// The format name is the text between the last comma and the following ';'. For
		// "...,S_N_ER_5;" the result is 48. A name not listed gives 0.
		start = line.lastIndexOf(",");
		end = line.indexOf(";",start);
		if ((start != -1) && (end != -1)) {
			teleFormat = line.substring(start + 1, end);
		}
		//Test each Telemetry Format ID for the appropriate rate.
		/*"S_N_ER_1" - 16kbps
		"S_N_ER_2" - 8kbps
		"S_N_ER_3" - 24kbps
		"S_N_ER_5" - 48kbps
		"S_N_ER_5A" - 40kbps
		"S_N_ER_6" - 32kbps*/
		

		if(teleFormat.equals("S_N_ER_1"))
			teleFormatId = 16;
		if(teleFormat.equals("S_N_ER_2"))
			teleFormatId = 8;
		if(teleFormat.equals("S_N_ER_3"))
			teleFormatId = 24;
		if(teleFormat.equals("S_N_ER_5"))
			teleFormatId = 48;
		if(teleFormat.equals("S_N_ER_5A"))
			teleFormatId = 40;
		if(teleFormat.equals("S_N_ER_6"))
			teleFormatId = 32;
		if(teleFormat.equals("SAF_14220")) 
			teleFormatId = 8;
		if(teleFormat.equals("SAF_248850")) 
			teleFormatId = 8;
		
		return teleFormatId;
	}

	/**
	* getTrigger - parses a single line from a PEF file
	* and returns the information in an IssTrigger Object
	* (if it is indeed a trigger line)
	*/
	public static IssTrigger getTrigger(String line) {
		// Fills an IssTrigger field by field from one PEF line. Each field that fails to parse
		// prints an error and is left at IssTrigger's default.
		int start=0;
		int end=0;
		IssTrigger t = new IssTrigger();
		end = line.indexOf(":");
		if (end != -1) {
			try {
			t.setTriggerTimeSeconds(Integer.parseInt(line.substring(0,end)));
			}catch(Exception e){
				System.out.println("Error trying to parse trigger time in " +
				pefFilename);
			}
		}
		if (end != -1) {
			try {
			// Sub-RTI is the three characters right after the first ':'.
			t.setTriggerTimeSubRti(Integer.parseInt(line.substring(end + 1, end + 4)));
			}catch(Exception e){
				System.out.println("Error while trying to parse trigger time sub RTI in " +
				pefFilename);
			}
		}
		end ++;
		// SCET is the token between the first space after the colon and the next space.
		start = line.indexOf(" ", end);
		end = line.indexOf(" ", start + 1);
		if ((start != -1) && (end != -1)) {
			try {
			t.setTriggerScet(line.substring(start + 1, end));
			}catch(Exception e){
				System.out.println("Error while trying to parse trigger SCET time in " +
				pefFilename);
			}
		}
		// The text between ",SEQ," and the next '$' serves as both the request name and the
		// observation id.
		int requestStart = line.indexOf(",SEQ,") + 5;
		int requestEnd = line.indexOf("$", requestStart);
		if ((requestStart != 4) && (requestEnd != -1)) {
			t.setRequestName(line.substring(requestStart, requestEnd));
			t.setObservationId(line.substring(requestStart, requestEnd));
		}
		// If "$" was not found, requestEnd is -1, and the search for the trigger-number field
		// starts at the beginning of the line.
		int triggerComma = line.indexOf(",", requestEnd);
		int endTriggerComma = line.indexOf(",", triggerComma + 1);
		if (triggerComma != -1) {
			try {
				t.setTriggerNumber(Integer.parseInt(line.substring(triggerComma + 1, endTriggerComma)));
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Error while trying to parse triggerNumber in " +
					pefFilename);
			}
		}
		// For a tail such as "$,3,BOTH;", the trigger number is 3. The camera is the text from the
		// comma after the number up to ';', here "BOTH". Any value other than BOTH, in any letter
		// case, is reported.
		int cameraComma = line.indexOf(",", triggerComma + 1) + 1;
		int commaNext = line.indexOf(";", cameraComma);
		if(cameraComma != 0 && commaNext != -1){
			if(!line.substring(cameraComma,commaNext).equalsIgnoreCase("BOTH")) {
	          		System.out.println("found a command triggered for " +
				line.substring(cameraComma,commaNext) + " only!");
				}
		}
		t.setCamera(line.substring(cameraComma, commaNext));
		
		return t;
	}
	
}
