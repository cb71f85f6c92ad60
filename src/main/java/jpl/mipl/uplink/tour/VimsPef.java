package jpl.mipl.uplink.tour;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Reads a VIMS PEF file and creates predict definition records in a Data Base
 *
 */


public class VimsPef {

  /**
   * Set from each PEF name in turn inside getTriggerList, so the parse-error messages in
   * getTrigger name the file being read at that moment.
   */
  static String pefFilename = new String();
  /**
   * Stays empty unless "-seq" is given; an empty value makes each trigger take its sequence id
   * from the PEF filename instead.
   */
  static String seqId = new String("");


  /**
   * Reads the PEF files named on the command line, and for every trigger it finds, writes one
   * predict per parameter set the database returns for that trigger number and SCET.
   */
  public static void main(String[] args) {

    boolean catalog = false;
    boolean dbProperties = false;
    VimsDb db = new VimsDb();
    VimsParameterSetList vimsParamTour;
    VimsPredict predict;
    VimsParameterSet vimsParamSet;
    int totalPreds = 0;
    int count = 0;

    String flightSoftwareVersionId = "7.1";

    System.out.println("VimsPef - Tour Version 2.00 11/22/2002\n");

    // Read command line arguments
    //---------------------------------------------------------------------
    if (args.length == 0) {
       System.out.println("Usage: vimsPef -cat PEF_file [-seq sequenceId_overide]"
      + " [-ver flightSoftwareVersion]"
      + " [-user user -serv server -data -database -dbms dbmstype]");
       System.exit(1);
    }

    // Stops one short of the end so that args[n+1] is always in range; a flag given as the final
    // argument is therefore not seen here.
    for (int n = 0; n < (args.length-1); n += 1) {
      if (args[n].startsWith("-ver")) {
         flightSoftwareVersionId = args[n+1];
      }
      if (args[n].startsWith("-seq")) {
         seqId = args[n+1];
         // Only counts that "-seq" was given, which decides whether the warning below is printed.
         count++;
      }
      if (args[n].startsWith("-cat")) catalog = true;
      if ((args[n].startsWith("-user") || args[n].startsWith("-serv") ||
          args[n].startsWith("-data") || args[n].startsWith("-dbms")))
          dbProperties = true;
    }
    // "-cat" takes no value, so it is also accepted as the final argument, which the loop above
    // never reaches.
    if (args[args.length-1].equals("-cat")) catalog = true;


      if (count == 0)
      System.out.println("Warning: No sequence id entered. Values may be missing from database.");

    // Read the PEF file creating a Trigger list
    //---------------------------------------------------------------------
    VimsTriggerList triggerList = getTriggerList(args);

    // Initialize the database
    //---------------------------------------------------------------------
    if ((triggerList.getSize() != 0) && (catalog)) {

       // The database is only set up when there is at least one trigger and "-cat" was given;
       // without it, the db calls in the loop below run on an object that was never initialised.
       if (dbProperties) db.setProps(args);
       else db.queryProps();
       db.init();
    }


    VimsTrigger trigger;

    // For each trigger instruct the db to insert command respons records
    // into the db.
    //---------------------------------------------------------------------
    for (int i=0;i<triggerList.getSize();i+=1) {
       trigger = triggerList.get(i);


       // Query the database for list of parameters available at a
       // specific trigger time
       //------------------------------------------------------------------
       vimsParamTour = db.getVimsParamTour(trigger.getTriggerNumber(), trigger.getTriggerScet() );
       // Counts predicts as they are planned, not as they are inserted, so the total printed at
       // the end includes any insert that fails.
       totalPreds += vimsParamTour.getSize();
       if (vimsParamTour.getSize() == 0)
          System.out.println("Alert: No paramSet found in the database for trigger number = " +
          		trigger.getTriggerNumber() + " with a valid execution time including " + trigger.getTriggerScet()
          		+ "!!!!!!!! No predicts will be generated for this trigger. ");

       for (int k=0; k < vimsParamTour.getSize(); k+=1){
          predict = new VimsPredict();

          vimsParamSet = vimsParamTour.get(k);

          predict.setTriggerNumber(trigger.getTriggerNumber());
      	  predict.setSequenceId(trigger.getSequenceId() );
          predict.setPefFilename(trigger.getPefFilename() );
      	  predict.setTriggerTimeSeconds(trigger.getTriggerTimeSeconds() );
      	  predict.setTriggerTimeSubRti(trigger.getTriggerTimeSubRti() );
      	  predict.setTriggerScet(trigger.getTriggerScet() );

      	  predict.setRequestName(trigger.getRequestName() );
      	  predict.setScartTargetName(trigger.getScartTargetName() );
      	  predict.setScartTargetNameOption(trigger.getScartTargetNameOption() );
      	  predict.setScartTargetBoresight(trigger.getScartTargetBoresight() );
      	  predict.setNote("");
      	  predict.setObservationId(trigger.getObservationId() );

      	  predict.setCalculatedOffsetTime(vimsParamSet.getCalculatedOffsetTime() );
      	  predict.setNumberOfCubesNeeded(vimsParamSet.getNumberOfCubesNeeded() );
	  // This partition value is always replaced by the fixed value 1 set further down.
	  predict.setSclkPartition(trigger.getSclkPartition() );

	      predict.setCommandFilename(vimsParamSet.getFilename() );
	      predict.setFlightSoftwareVersionId(flightSoftwareVersionId);

          // The window is shortened by 5 seconds at each end, e.g. trigger 1000 + offset 20 +
          // duration 100 gives start 1025 and stop 1115.
          int sclkStart =  trigger.getTriggerTimeSeconds() + vimsParamSet.getCalculatedOffsetTime() + 5;
          int sclkStop =  trigger.getTriggerTimeSeconds() + vimsParamSet.getCalculatedOffsetTime()
          + vimsParamSet.getDuration() - 5;
      //Note: tightening the duration by 5 secs
	      predict.setSclkStartSeconds(sclkStart);
	      predict.setSclkStopSeconds(sclkStop);
	      // Replaces the trigger's partition set above, so every predict is stored with partition
	      // 1.
	      predict.setSclkPartition(1);


         System.out.println("Generating VIMS predict at SclkStopSeconds = " + predict.getSclkStopSeconds());
	      db.addVimsPredTour(predict);
       }
    }


    System.out.println("from psList, total # of predicts is " + totalPreds);

  }



  //---------------------------------------------------------------------------------------------------

  // Reads the specified PEF files and places all triggers into a trigger list
  //---------------------------------------------------------------------
  public static VimsTriggerList getTriggerList(String[] args) {

        //=================================================================================
        // Open the named pef file to find the activity & trigger
        //=================================================================================
        VimsTriggerList triggerList = new VimsTriggerList();

        Vector<String> pefList = new Vector<String>();
        Vector<String> targetNameList = new Vector<String>();
        Vector<String> targetNameOptionList = new Vector<String>();
        Vector<String> targetBoresightList = new Vector<String>();
        Vector<Integer> targetTimeList = new Vector<Integer>();


        // Build a list of file names that are to be processed. Anything that
        // ends in ".pef" is assumed to be a filename.
        // Store each file name
        //---------------------------------------------------------------------
        for (int n = 0; n < args.length; n += 1) {
          // An argument counts as a PEF file only by its ".pef" suffix, in any case; the value
          // following "-seq" is left out even if it ends that way.
          if ((args[n].toLowerCase()).endsWith(".pef")) {
             if (n > 0) {
                   //Make sure we don't store the sequence id as if it was a pef file
                   if (!args[n-1].equals("-seq"))
                       pefList.add(args[n]);
             }
             else {
                  pefList.add(args[n]);
             }
          }
        }



        try {

	   // for each PEF file that needs processing, store information
           // to locate previous SCART target.
           //---------------------------------------------------------------------

           for (int k=0;k<pefList.size();k+=1) {

              pefFilename = pefList.get(k);

              File pef = new File(pefFilename);
              // A file that can't be read is skipped, and the later files are still processed.
              if (!pef.canRead()) {
                 System.out.println("Error reading file: " + pefFilename + ", Invalid pef file.");
                 continue;
              }

              long length;
              long randomFilePointer;
              byte singleCharacter;
              byte secondCharacter;
              byte thirdCharacter;
              byte fourthCharacter;
              byte fifthCharacter;
              byte sixthCharacter;

              java.io.FileReader myFileReader = new java.io.FileReader(pef);
              RandomAccessFile myRandomAccessFile = new RandomAccessFile(pefFilename, "r");


              length = myRandomAccessFile.length();

              try
                 {
                  // ************** this section will examine characters near the end of the file
                  // ************** looking for a $$EOF which marks the end of a valid PEF file
                  // ************** gets an index to the last file character
                  randomFilePointer = length - 1;
                  myRandomAccessFile.seek(randomFilePointer);

                  singleCharacter = myRandomAccessFile.readByte();     //get last byte in file
                  // A file made only of whitespace runs the pointer below zero, and the seek then
                  // throws an IOException, which is handled below as an invalid file.
                  while ((singleCharacter == 32) || (singleCharacter == 10) || (singleCharacter == 9))
                    {
                       randomFilePointer -= 1;
                       myRandomAccessFile.seek(randomFilePointer);
                       singleCharacter = myRandomAccessFile.readByte(); // searching for F
                    }
                  randomFilePointer -= 1;
                  myRandomAccessFile.seek(randomFilePointer);
                  secondCharacter = myRandomAccessFile.readByte(); // searching for O

                  randomFilePointer -= 1;
                  myRandomAccessFile.seek(randomFilePointer);      // searching for E
                  thirdCharacter = myRandomAccessFile.readByte();

                  randomFilePointer -= 1;
                  myRandomAccessFile.seek(randomFilePointer);      // searching for $
                  fourthCharacter = myRandomAccessFile.readByte();

                  randomFilePointer -= 1;
                  myRandomAccessFile.seek(randomFilePointer);      // searching for $
                  fifthCharacter = myRandomAccessFile.readByte();

                  randomFilePointer -= 1;
                  myRandomAccessFile.seek(randomFilePointer);      // searching for the preceding newline
                  sixthCharacter = myRandomAccessFile.readByte();

                  // Spaces or tabs between the line start and "$$" are allowed; a carriage return
                  // is not, so a CRLF file fails the check.
                  while ((sixthCharacter == 32) || (sixthCharacter == 9))
                  {
                     // tolerate spaces and tab(d) characters right before $
                     // trailing control characters have already been stripped off
                     randomFilePointer -= 1;
                     myRandomAccessFile.seek(randomFilePointer);
                     sixthCharacter = myRandomAccessFile.readByte(); // searching for the preceding newline
                  }

                  if ((thirdCharacter != 69) || (secondCharacter != 79) || (singleCharacter != 70) ||
                      (fourthCharacter != 36) || (fifthCharacter != 36) || (sixthCharacter != 10))
                      {  // $$EOF is not the last line in the file.
                         System.out.println("Skipping file: " + pefFilename + ", $$EOF is not the last line in the file.");
                         // Only this file is skipped; the later files in the list are still
                         // processed.
                         myRandomAccessFile.close();
                         myFileReader.close();
                         continue;
                      }

                 } // END of first TRY

              catch (IOException e)
              {
                 System.out.println("Error reading file: " + pefFilename + ", Invalid pef file.");
       
                 myRandomAccessFile.close();
                 continue;
              }

              myRandomAccessFile.close();
              //*************************************************
              // End of section added to verify a valid PEF file
              //*************************************************


              LineNumberReader lineReader = new LineNumberReader(myFileReader);

              String line;

              // Targeting activities from all files go into one shared list in file order, and the
              // matching code below assumes their times rise in that order.
              while ((line = lineReader.readLine()) != null) {
                 if (line.indexOf("ACT,TARGETING") != -1) {
                    targetNameList.add(getTargetName(line));
                    targetNameOptionList.add(getTargetNameOption(line));
                    targetBoresightList.add(getTargetBoresight(line));
                    targetTimeList.add(new Integer(getTargetSclk(line)));
                 }


// TRIGGER       get the relevant information from the trigger and store it in the triggerList


                 if (line.indexOf("CMD,37TRIGGER,SEQ") != -1) {
                    VimsTrigger trigger = getTrigger(line);
                    trigger.setPefFilename(pefFilename);

                    // Without "-seq", the sequence id is the uppercased part of the file name
                    // before the first "_", e.g. "data/s12_x.pef" gives "S12". With no "_", the
                    // id stays empty.
                    if (seqId.equals("") ) {
                        int start = pef.getName().indexOf("_");
                        if (start != -1)
                           trigger.setSequenceId(pef.getName().substring(0,start).toUpperCase());
                    } else {
                        trigger.setSequenceId(seqId);
                    }

                    triggerList.add(trigger);

                 }//end if
              }//end while
              lineReader.close();
           }
     }
     catch (Exception e) {
       System.out.println("error while trying to read " + pefFilename);
       System.out.println(e);e.printStackTrace();
     }

        int targetTime = 0;
        int triggerTime;
        int targetIndex = -1;
        // A single forward sweep: targetTime and targetIndex carry over from one trigger to the
        // next, so the triggers must come in time order.
        for (int ii=0; ii < triggerList.getSize();ii+=1) {

             triggerTime = triggerList.get(ii).getTriggerTimeSeconds();
             while ((targetTime < triggerTime)){
                 targetIndex ++;
                 if (targetIndex < targetTimeList.size()) {
                     targetTime = targetTimeList.get(targetIndex).intValue();
                 }
                 else {
                      System.out.println("Warning: No Targeting Activity Specified for trigger time = " + triggerTime + ".");
                      // If the targeting list runs out, targetIndex is reset to -1, which marks
                      // this trigger as UNK and makes the next trigger scan the list again from
                      // the start.
                      targetIndex = -1;
                      targetTime = triggerTime;
                 }
             }

             // Index 0 is treated the same as no match, because the else branch below would read
             // entry -1.
             if (targetIndex > 0) {
                 // The difference is never negative here, since the loop leaves targetTime at or
                 // after triggerTime, so this branch only handles an exact time match.
                 if ((targetTime - triggerTime) < 1){
                    //usually teh targetTime is earlier than the triggerTime
                    //but if they are similar, take the target name that was
                    //specified by targetTime because the trigger actually
                    //occurred jsut after the targeting activity
                     triggerList.get(ii).setScartTargetName(targetNameList.get(targetIndex));
                     triggerList.get(ii).setScartTargetNameOption(targetNameOptionList.get(targetIndex));
                     triggerList.get(ii).setScartTargetBoresight(targetBoresightList.get(targetIndex));
                 }
                 else {
                    //the trigger actually occurred before the specified targetTime,
                    //so take the previous targeting activity
                    triggerList.get(ii).setScartTargetName(targetNameList.get(targetIndex-1));
                    triggerList.get(ii).setScartTargetNameOption(targetNameOptionList.get(targetIndex-1));
                    triggerList.get(ii).setScartTargetBoresight(targetBoresightList.get(targetIndex-1));
                 }

                 //mark the target of entries that don't have ISS as a boresight as unknown
                 if (triggerList.get(ii).getScartTargetBoresight().indexOf("ISS") == -1) {
                     triggerList.get(ii).setNote("Target is " +  triggerList.get(ii).getScartTargetName() + ", with " +
                                                                 triggerList.get(ii).getScartTargetBoresight() + " as a boresight");
                     triggerList.get(ii).setScartTargetName("UNK");
                     triggerList.get(ii).setScartTargetNameOption("UNK");
                 }
             }
             else {
                  //the trigger time occurs before the earliest target time specified
                  //in the PEF file
                 triggerList.get(ii).setScartTargetName("UNK");
                 triggerList.get(ii).setScartTargetNameOption("UNK");
                 triggerList.get(ii).setScartTargetBoresight("UNK");
        }

        }

     return triggerList;
  }




 public static String getTargetBoresight(String line) {
   int start;
   int end;
   String boresight = new String();

   // Because of the +1, start is never -1; without "[" it becomes 0 and the text is taken from the
   // start of the line.
   start = line.indexOf("[") + 1;
   end = line.indexOf("]");
   if ((start != -1) && (end != -1)) {
     boresight = line.substring(start,end);
   }

   return boresight;
 }

 public static int getTargetSclk(String line) {
   int targetSclk = 0;

   int start = 0;
   // With no colon, end is -1 and substring throws; the error is caught and the returned time is
   // 0.
   int end = line.indexOf(":");
   try {
      //from the beginning of the line up to the colon
      String targetTimeStr = line.substring(start,end);
      targetSclk = Integer.parseInt(targetTimeStr);
   }
   catch (Exception e) {
    System.out.println("Error while parsing SCART SCLK from PEF.");
   }

   return targetSclk;
 }


 public static String getTargetName(String line) {
   int start;
   int end;
   String targetName = new String();

   int s = line.indexOf("]");

   // The name is the field after the first comma that follows "]". Without "]", the search starts
   // at -1, which indexOf treats as 0.
   start = line.indexOf(",",s) + 1;
   end = line.indexOf(",",start);
   if ((start != -1) && (end != -1)) {
     targetName = line.substring(start,end);
   }

   return targetName;
 }


 public static String getTargetNameOption(String line) {
   int start;
   int end;
   String targetNameOption = new String();

   int s = line.indexOf("]");

   start = line.indexOf(",",s) + 1;
   end = line.indexOf(",",start);
   // The option is the bracketed text found after the start of the target-name field.
   start = line.indexOf("[",start) + 1;
   end = line.indexOf("]",start);
   if ((start != -1) && (end != -1)) {
     targetNameOption = line.substring(start,end);
   }

   return targetNameOption;
 }

  //---------------------------------------------------------------------------------------
  public static VimsTrigger getTrigger(String line) {

    int comma1;
    int comma2;
    int space1;
    int space2;
    int triggerNumberInt;
    String substring;

    VimsTrigger trigger = new VimsTrigger();

    // Get the trigger execution time in SCLK seconds
    //----------------------------------------------------------------
    int colonIndex = line.indexOf(":");
    if (colonIndex != -1) {
        try {
  	    substring = line.substring(0,colonIndex);
	        trigger.setTriggerTimeSeconds(Integer.parseInt(substring ));
  	    } catch (Exception e) {
          System.out.println ("Error trying to parse trigger time in " + pefFilename);
        }
    }

    //Get the trigger execution sub-RTI time
    if (colonIndex != -1) {
        try {
  	    // Takes exactly the three characters after the colon as the sub-RTI; a shorter line throws
  	    // here, and that is caught.
  	    substring = line.substring(colonIndex+1, colonIndex+4);
  	    trigger.setTriggerTimeSubRti(Integer.parseInt(substring ));
        } catch (Exception e) {
          System.out.println("Error while trying to parse trigger time sub RTI in " + pefFilename);
        }
    }


     //Find the index of the start of the SCET trigger time
    //---------------------------------------------------------------
    colonIndex = colonIndex + 1;
    space1 = line.indexOf(" ", colonIndex);
    space2 = line.indexOf(" ", space1 + 1);
    if ((space1 != -1) && (space2 != -1)) {
        try {
  	    substring = line.substring(space1+1,space2);
  	    trigger.setTriggerScet(substring);
  	    } catch (Exception e) {
  	    System.out.println("Error while trying to parse trigger SCET time in "+pefFilename);
        }
    }

    // Find the sequence name
    //---------------------------------------------------------------
    int requestStart = line.indexOf(",SEQ,") + 5;
    int requestEnd = line.indexOf("$",requestStart);
    // A missing "$" leaves requestEnd at -1, and the trigger-number search below then starts from
    // index 0.
    if ((requestStart != -1) && (requestEnd != -1)) {
        trigger.setRequestName(line.substring(requestStart,requestEnd));
        // The observation id is only stored if it is 30 characters or fewer; longer names print an
        // error and leave the id empty.
        trigger.setObservationId(line.substring(requestStart,requestEnd));
    }

    // Get the trigger number
    //---------------------------------------------------------------
    comma1 = line.indexOf(",",requestEnd);
    comma2 = line.indexOf(",",comma1 + 1);
    if (comma1 != -1) {
        try {
         // If there is no second comma, comma2 is -1 and substring throws; the trigger keeps its
         // default number 0.
         triggerNumberInt = Integer.parseInt(line.substring(comma1 + 1,comma2));
         trigger.setTriggerNumber(triggerNumberInt );
	    	} catch(Exception e) {
        	e.printStackTrace();
          System.out.println("Error while trying to parse triggerNumber in "
        	+ pefFilename);
      }
    }

    return trigger;
  }

}
