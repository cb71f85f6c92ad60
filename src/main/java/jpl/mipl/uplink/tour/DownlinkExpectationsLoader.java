/*
 * Scans PEF text files line by line and turns downlinking tracks and instrument triggers into
 * processing requests, which are written through CommandDb only with -cat. A CMD,6CHG_SC_TM_IMM
 * line with a playback mode opens a track at its BOT. Later non-playback ones propose its EOT, and
 * the next trigger line closes the track, turning the trigger flags gathered so far into requests
 * held in newRequests until populateDb drains them. Carryover and playback-complete NOTE lines
 * decide whether requests go out at once or wait across segments. main sets options, then calls
 * setFilename and processPef for each file, and processPef ends in cleanUp.
 */
package jpl.mipl.uplink.tour;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * main reuses one instance for every file, so the parse flags and time arrays below carry state
 * from line to line within a file and depend on cleanUp to reset them before the next file.
 */
public class DownlinkExpectationsLoader {

    // Control Variables
    boolean debug = false;
    boolean log = false;
    /**
     * Opened per file by setFilename only when log is set, and closed in cleanUp; setLog therefore
     * has to be called before setFilename for a file to get a log.
     */
    FileWriter logFile;

    /**
     * NAC and WAC trigger numbers share this one list, so a number already warned about for one
     * camera is not warned about again for the other; cleanUp empties both lists after each file.
     */
    Vector issTriggers = new Vector();    // Triggers found in the Pef but not in the database,
    Vector vimsTriggers = new Vector();   // so that each one is warned about only once


    // Constants
    static final int SCLK = 0;
    static final int SCET = 1;
    static final int RTI  = 2;

    /**
     * Instrument ids passed to checkConditionals and stored in requests. Opnav requests are
     * created with NAC as their instrument, so OPNAV only takes part in the selection and SCLK
     * window check.
     */
    static final int NAC   = 0;
    static final int WAC   = 1;
    static final int VIMS  = 2;
    static final int OPNAV = 3;

    // Record variables
    int total_errors = 0;
    /**
     * Raised by printError, printWarning and populateDb, printed in cleanUp's summary and only
     * then set back to zero, so each file reports its own counts.
     */
    int total_warnings = 0;
    int total_requests = 0;
    /**
     * Requests waiting to be written. populateDb drains it from the front; during a carryover run,
     * nominal requests stay here across several segments until playback completes or the file
     * ends.
     */
    Vector newRequests = new Vector();

    /**
     * Set up in main only with -cat or -owlt. setSequenceId reads light times from it, and
     * populateDb hands requests to it only when catalog is set.
     */
    CommandDb db = new CommandDb();
    boolean catalog = false;   // true if writing requests to catalog (use -cat to set this)
    boolean owlt = false;      // true if test run (use -owlt to set this)

    /**
     * Queried for parameter set headers only when catalog is set; main gives it the same
     * connection as db before calling its init.
     */
    IssDb issDb = new IssDb();
    SequenceInfo si = new SequenceInfo();
    String sequenceId = "";
    final int MIN = 0;
    final int MAX = 1;
    /**
     * BOTs are moved earlier by DLTime[MIN] seconds and EOTs later by DLTime[MAX] seconds through
     * addSecondsToScet; with both zero the times only get reformatted.
     */
    int DLTime[] = {0, 0};   // Set to zero unless -cat or -owlt is specified on command line

    // Command line options
    boolean nacs = true;
    boolean wacs = true;
    boolean opnavs = true;
    boolean vims = true;
    boolean timeCheck = false;
    int beginSclk, endSclk;

    /**
     * Compared case-insensitively by isPlaybackMode with the fifth comma or semicolon separated
     * field of a CMD,6CHG_SC_TM_IMM line: a match can open a track, any other mode can close one.
     */
    static final String playbackModes[] = {"PB_N_RTE_40", "PB_N_RTE_200", "PB_N_RTE_948",
                                          "RTE_N_SPB_14220", "RTE_N_SPB_22120",
                                          "RTE_N_SPB_27650", "RTE_N_SPB_33180",
                                          "RTE_N_SPB_35550", "RTE_N_SPB_41475",
                                          "RTE_N_SPB_47400", "RTE_N_SPB_66360",
                                          "RTE_N_SPB_82950", "RTE_N_SPB_99540",
                                          "RTE_N_SPB_110600", "RTE_N_SPB_124425",
                                          "RTE_N_SPB_142200", "RTE_N_SPB_165900",
                                          "SAF_142200", "SAF_248850", "SAF_248850_ALT1",
                                          "SAF_248850_ALT2", "SAF_248850_ALT3"};


    // Variables used for parsing the file
    File pefFilename = new File("");
    LineNumberReader pef;
    /**
     * The current PEF line, shared with searchForTriggers, which reads this field instead of
     * taking the line as an argument.
     */
    String line;
    /**
     * Set by searchForTriggers for the trigger on the current line and cleared whenever a track is
     * closed, so they describe the triggers seen since the last closing.
     */
    boolean vimsTriggerFound = false;
    boolean nacTriggerFound = false;
    boolean wacTriggerFound = false;
    boolean opnavTriggerFound = false;
    /**
     * Stays false until the first line whose SCLK and RTI fields both parse as integers; that line
     * becomes the first previousEot, the start of the first request.
     */
    boolean end_of_header = false;
    /**
     * True from the BOT command until a trigger line closes the track.
     */
    boolean downlinking = false;
    boolean carryOver = false;
    boolean playbackComplete = false;
    /**
     * During one carryover run, true once nominal requests exist, so later segments only add
     * copies and quicklooks.
     */
    boolean nominalStarted = false;
    /**
     * Records that at least one segment closed in carryover with playback not complete, so the
     * segment that completes playback does not create nominal requests a second time.
     */
    boolean beenInCarryover = false;

    // Variables to hold the bot and eot
    // indice 0=sclk, 1=scet, 2=sclkRti
    String previousEot[] = new String[3];
    /**
     * Each array is indexed by SCLK, SCET and RTI. They hold nulls until the first cleanUp, which
     * refills them with empty strings.
     */
    String currentBot[] = new String[3];
    String currentEot[] = new String[3];
    /**
     * Latest non-playback command seen while downlinking. A closing track does not clear it, so at
     * end of file it may still hold an earlier track's EOT.
     */
    String tempEot[] = new String[3];
    /**
     * SCLK, SCET and RTI of the latest line that parsed as timed, used at end of file when no
     * later EOT exists.
     */
    String lastEot[] = new String[3];

    /**
     * setWarningSeconds sets it from hours, so -warn 6 makes it 21600.
     */
    int warnSecs = -1;  // If warnSecs is -1 (by default), never warn.
    /**
     * Limits warnings to one per trigger-line cycle: processPef clears it at every trigger line
     * and cleanUp at the end of each file.
     */
    boolean alreadyWarned = false;

    /**
     * 'P' normally; checkWarningSeconds sets 'M', which createRequest stores in every request made
     * before the next trigger line sets it back to 'P'.
     */
    char jobStatus = 'P';


    DownlinkExpectationsLoader() {}

    /**
     * Must run before setFilename, whose banner reports this selection, and before processPef.
     */
    public void setConditionalProcessing(boolean nacs, boolean wacs, boolean vims, boolean opnavs,
                                         boolean timeCheck, int beginSclk, int endSclk) {
       this.nacs = nacs;
       this.wacs = wacs;
       this.vims = vims;
       this.opnavs = opnavs;
       this.timeCheck = timeCheck;
       this.beginSclk = beginSclk;
       this.endSclk = endSclk;
    }

    /**
     * Example: with timeCheck set and a window of 100 to 200, sclk 200 passes and 201 fails. An
     * unselected instrument, or an id other than the four, fails whatever its sclk.
     */
    public boolean checkConditionals(int instrument, int sclk) {
       if ( (instrument == NAC && nacs)   ||
            (instrument == WAC && wacs)   ||
            (instrument == VIMS && vims)  ||
            (instrument == OPNAV && opnavs) ) {
                if (timeCheck == false)
                    return true;
                else if (sclk >= beginSclk && sclk <= endSclk)
                    return true;
                else
                    return false;
            }
       else
            return false;

    }

    // setFilename
    public void setFilename(String filename) {

        // Sets the file processPef will open and, if log is set, creates filename.log, overwriting
        // an existing one; then prints a banner with the sequence, light times and instrument
        // selection to stdout and to the log.
        pefFilename = new File(filename);
        try {
            if(log)
                logFile = new FileWriter(filename + ".log");

            StringBuffer buf = new StringBuffer(
                "***************************************************************************************************\n");
            buf.append("Sequence = " + sequenceId + "\n");
            buf.append("Minimum One Way Light Time = " + DLTime[MIN] + " secs\n");
            buf.append("Maximum One Way Light Time = " + DLTime[MAX] + " secs\n");
            buf.append("\nCreating Requests for ");
            // With all four selected the banner says All; otherwise each chosen instrument is
            // listed in turn.
            if( nacs && wacs && vims && opnavs)
               buf.append("All ");
            else {
               if(nacs)
                  buf.append("NAC ");
               if(wacs)
                  buf.append("WAC ");
               if(vims)
                  buf.append("VIMS ");
               if(opnavs)
                  buf.append("OPNAV ");
            }

            if(timeCheck)
               buf.append("Triggers between " + beginSclk + " and " + endSclk + ".");
            else
               buf.append("Triggers.");

            buf.append("\n***************************************************************************************************");
            System.out.println(buf);
            if (log)
                printLog(buf.toString() + "\n\n");
        }
        catch(IOException e) {
            printError("Could not open log file: " + filename + ".log!");
            // Turning log off keeps later printLog calls and cleanUp from using a writer that
            // failed to open.
            log = false;
        }
    }


    // setDebug
    public void setDebug(boolean debug) {

        this.debug = debug;
    }


    // setLog
    public void setLog(boolean log) {

        this.log = log;
    }


    // printDebug
    private void printDebug(String msg) {

        if (debug)
            System.out.println("DEBUG: " + msg);

    }


    // printLog
    private void printLog(String msg) {

        // Does nothing when log is false. A failed write prints a message but leaves log on, so
        // every later write is tried again.
        if (log) {
            try {
                logFile.write(msg);
            }
            catch(IOException e) {
                System.out.println("Problem writing to log file: " + pefFilename.getName() + ".log!");
            }
        }
    }


    // printError
    private void printError(String msg) {
        // Every error counts toward the summary even when only stdout gets the message; the boxed
        // copy goes to the log when it is open.
        total_errors++;

        System.out.println("ERROR: " + msg);
        printLog("\n***************************************************************************************************\n" +
                 "ERROR: " + msg + "\n" +
                 "***************************************************************************************************" +
                 "\n");
    }


    // printWarning
    private void printWarning(String msg) {
        // Same as printError but counts a warning.
        total_warnings++;

        System.out.println("WARNING: " + msg);
        printLog("\n***************************************************************************************************\n" +
                 "WARNING: " + msg + "\n" +
                 "***************************************************************************************************" +
                 "\n");
    }


    // setWarningSeconds
    // The number of hours input is converted to seconds and assigned to warnSecs
    // If the time between BOT and EOT is greater than the warnSecs, print a warning
    public void setWarningSeconds(int hours) {
        // Example: 8 hours gives 28800 seconds. main only accepts 6, 8, 10, 12, 14 or 16.
        warnSecs = hours * 3600;
    }

    // setSequenceId
    public boolean setSequenceId(String sequenceId) {
        // Light times come from the database only with -cat or -owlt, and only when the returned
        // sequence id matches the requested one ignoring case. Every other case zeroes both and
        // returns false, so a false result without the catalog is expected.
        this.sequenceId = sequenceId;

        if(catalog || owlt) {
            si = db.getSequenceInfo(this.sequenceId);

            if (sequenceId.equalsIgnoreCase(si.getSequenceId())) {
                DLTime[MIN] = si.getMinDLTime();
                DLTime[MAX] = si.getMaxDLTime();
                return true;
            }
            else {
                DLTime[MIN] = 0;
                DLTime[MAX] = 0;
                return false;
            }
        }
        else {
            DLTime[MIN] = 0;
            DLTime[MAX] = 0;

            return false;
        }

    }



    // processPef.
    public void processPef() {

       try {
           // A fresh reader for each call; its line numbers are what the error messages report.
           pef = new LineNumberReader(new FileReader(pefFilename));

           // Each line is first checked for the header skip, then recorded in lastEot if timed,
           // then tested in turn for a track command, NOTE text and trigger text; one line can
           // match several tests.
           while ((line = pef.readLine()) != null) {

               // The following skips the top of the file which contains a BOT
               while (end_of_header == false && line != null) {
                    // When exception is thrown here, continue reading the file.
                    try {
                        //bot[SCLK]=sclk,  bot[SCET]=scet, bot[RTI]=sclkRti
                        String[] params = {":", " "};
                        // A line counts as timed only when fields 1 and 2, split on colon or
                        // space, both parse as integers. Example: for "100:5 X rest" field 1 is
                        // "100", field 2 is "5" and the second space-separated field is "X", so
                        // previousEot becomes SCLK 100, SCET X, RTI 5, and that same line then
                        // goes on to the checks below.
                        previousEot[SCLK] = getParameter(line, 1, params);
                        previousEot[RTI] = getParameter(line, 2, params);
                        // These parses only test the fields; the strings are what is kept.
                        Integer.parseInt(previousEot[SCLK]);
                        Integer.parseInt(previousEot[RTI]);
                        String params2[] = {" "};
                        previousEot[SCET] = getParameter(line, 2, params2);
                        end_of_header = true;
                    }
                    catch(Exception e) {
                        // readLine returns null at end of file, which ends this loop.
                        line = pef.readLine();
                    }

               }
               // A file with no timed line ends here, like any other file.
               if (line == null)
                   break;

               // Save the last bot just in case there are no more activities in the file
               try {
                   // Every timed line refreshes lastEot; an untimed line throws inside this block
                   // and leaves lastEot unchanged.
                   String potentialBot[] = new String[3];
                   String params[] = {":", " "};
                   potentialBot[SCLK] = getParameter(line, 1, params);
                   Integer.parseInt(potentialBot[SCLK]);
                   potentialBot[RTI] = getParameter(line, 2, params);
                   Integer.parseInt(potentialBot[RTI]);
                   String params2[] = {" "};
                   potentialBot[SCET] = getParameter(line, 2, params2);
                   lastEot[SCLK] = potentialBot[SCLK];
                   lastEot[SCET] = potentialBot[SCET];
                   lastEot[RTI] = potentialBot[RTI];
               }
               catch(Exception e) {
               }

               // Look for the CMD,6CHG_SC_TM_IMM which will tell where the BOT or EOT is.
               // If there is already a downlinking track, this activity will indicate the EOT.
               // If there is no downlinking track, the activity will indicate the BOT.
               if((line.indexOf("CMD,6CHG_SC_TM_IMM")) != -1) {

                    // Parsing errors are reported but don't stop processing.
                    try {
                        // Determine whether this activity signifies the BOT or an EOT.
                        String mode;
                        String params[] = {" "};
                        String params2[] = {",", ";"};
                        // The mode is the fifth field of the line split on commas and semicolons.
                        mode = getParameter(line, 5, params2);

                        // While a track is open further playback-mode commands are ignored, so the
                        // BOT is the first playback command after the last closing.
                        if(isPlaybackMode(mode)) {
                            // If there's no downlinking track yet, this is the pb mode where
                            // downlinking will start. Therefore, we need to get the BOT.
                            if(downlinking == false) {
                               // Grab the BOT (sclk, scet, and rti)
                               downlinking = true;
                               String params3[] = {":", " "};
                               currentBot[SCLK] = getParameter(line, 1, params3);
                               Integer.parseInt(currentBot[SCLK]);
                               currentBot[RTI] = getParameter(line, 2, params3);
                               Integer.parseInt(currentBot[RTI]);
                               String params4[] = {" "};
                               currentBot[SCET] = getParameter(line, 2, params4);
                            }
                        }
                        else {    // Not a playback mode, meaning this is an EOT

                            // A non-playback command with no open track is ignored. With one open,
                            // each such command replaces the candidate EOT, so the last one before
                            // the closing trigger line wins.
                            if(downlinking == true) {
                                // Grab the EOT (sclk, scet, and rti)
                                String params3[] = {":", " "};
                                String temp_eot[] = new String[3];
                                temp_eot[SCLK] = getParameter(line, 1, params3);
                                Integer.parseInt(temp_eot[SCLK]);
                                temp_eot[RTI] = getParameter(line, 2, params3);
                                Integer.parseInt(temp_eot[RTI]);
                                String params4[] = {" "};
                                temp_eot[SCET] = getParameter(line, 2, params4);
                                // Compare the current bot to the temp_EOT to see if exceeded WarnSecs
                                if (!alreadyWarned && warnSecs > 0)
                                   checkWarningSeconds(temp_eot);

                                // The warning check above ran while tempEot still held the
                                // previous candidate, which checkWarningSeconds offers as the
                                // better EOT; only now does the new candidate replace it.
                                tempEot[SCLK] = temp_eot[SCLK];
                                tempEot[SCET] = temp_eot[SCET];
                                tempEot[RTI] = temp_eot[RTI];
                            }

                        }
                    }
                    catch(StringIndexOutOfBoundsException e) {
                       // Parse failures are counted as errors, and the line still goes on to the
                       // NOTE and trigger checks.
                       printError("Problem parsing SCLK or SCET at line: " + pef.getLineNumber());
                    }
                    catch(NumberFormatException e) {
                       printError("Problem parsing SCLK at line: " + pef.getLineNumber());
                    }
               }

               // Look for NOTE activities of interest
               if((line.indexOf("NOTE")) != -1) {
                    // These flags are only raised here; they are lowered when tracks close and in
                    // cleanUp.
                    if((line.indexOf("Playback complete")) != -1)
                       playbackComplete = true;

                    if((line.indexOf("Carryover present")) != -1) {
                       carryOver = true;
                    }

                     // An End OPNAV Module note stops every opnav request that has not been
                     // stopped yet, at this line's time. Lines whose time fields do not parse are
                     // skipped silently.
                     if((line.indexOf("End OPNAV Module")) != -1) {
                         // Update the opnav request bots and eots
                         try {
                            int opnavSclk, opnavSclkRti;
                            String opnavSclkText;

                            String params[] = {":", " "};
                            opnavSclk = Integer.parseInt(getParameter(line, 1, params));
                            opnavSclkRti = Integer.parseInt(getParameter(line, 2, params));
                            String params2[] = {" "};
                            opnavSclkText = getParameter(line, 2, params2);
                            updateOpnavRequests(opnavSclk, opnavSclkRti, opnavSclkText);
                         }
                         catch(Exception e) {
                         }
                    }
               }

               // Capture the triggers that signify an imaging activity
               if((line.indexOf("CMD,36NAC_TRIGGER") != -1) ||
                 (line.indexOf("CMD,36WAC_TRIGGER") != -1)  ||
                 (line.indexOf("CMD,37TRIGGER") != -1)      ||
                 (line.indexOf("ACT,OPNAV") != -1)          ||
                 (line.indexOf("82TRIGGER") != -1)          ||
                 (line.indexOf("84TRIGGER") != -1)          ||
                 (line.indexOf("81IEB_TRIGGER") != -1))  {

                              // A trigger line first closes an open track using the flags gathered
                              // before it, and only afterwards does searchForTriggers record this
                              // line's own trigger, so each trigger counts toward the next track.
                              // The 82TRIGGER, 84TRIGGER and 81IEB_TRIGGER lines can close a track
                              // but set no instrument flag.
                              if(downlinking == true ) {
                                // Without carryover the track's requests are made and written at
                                // once, using whatever tempEot holds as the EOT.
                                if(carryOver == false) {
                                   currentEot[SCLK] = tempEot[SCLK];
                                   currentEot[SCET] = tempEot[SCET];
                                   currentEot[RTI] = tempEot[RTI];

                                   printDebug("Downlinking no carryover: previousEot=" + previousEot[SCET] +
                                              " currentBot=" + currentBot[SCET] + " currentEot=" +
                                               currentEot[SCET]);

                                   // Print what we know about the downlinking track for the log file
                                   if( (nacTriggerFound || wacTriggerFound || vimsTriggerFound || opnavTriggerFound) ) {

                                        printLog("___________________________________________________________________________________________________\n" +
                                                 "Downlinking Track Found, No Carryover:\n" +
                                                 "     PreviousEOT=" + previousEot[SCET] + "      BOT=" + currentBot[SCET] +
                                                 "     EOT=" + tempEot[SCET] + "\n" +
                                                 "___________________________________________________________________________________________________" +
                                                 "\n\n");
                                   }

                                   printDebug("Creating nominal record(s)");
                                   // Nominal requests run from previousEot to this BOT, with their
                                   // BOT and EOT widened by the light times.
                                   createNominalRequests(currentBot, currentEot);
                                   // If this is an Opnav trigger, make sure the BOT and EOT get updated
                                   if (opnavTriggerFound) {
                                       printDebug("Updating bot && eot of Opnav record(s)");
                                       updateOpnavRequests(currentBot, currentEot);
                                   }
                                   // Writes everything in newRequests, including opnav requests
                                   // created earlier in the track.
                                   populateDb();

                                   // Closing clears the flags and moves previousEot to this EOT,
                                   // so the next request starts where this track ended.
                                   downlinking = false;
                                   nacTriggerFound = false;
                                   wacTriggerFound = false;
                                   vimsTriggerFound = false;
                                   opnavTriggerFound = false;
                                   playbackComplete = false;
                                   beenInCarryover = false;
                                   previousEot[SCLK] = currentEot[SCLK];
                                   previousEot[SCET] = currentEot[SCET];
                                   previousEot[RTI] = currentEot[RTI];
                               }
                               else {

                                   // Carryover with playback not yet complete: this segment gets
                                   // quicklook requests, while nominal requests are made once and
                                   // held without populateDb, to be extended when playback
                                   // completes.
                                   if(playbackComplete == false) {
                                        beenInCarryover = true;
                                        printDebug("Downlinking, carryover, Playback not complete: previousEot=" + previousEot[SCET] +
                                              " currentBot=" + currentBot[SCET] + " currentEot=" + currentEot[SCET]);

                                        if( (nacTriggerFound || wacTriggerFound || vimsTriggerFound || opnavTriggerFound) ) {

                                            printLog("___________________________________________________________________________________________________\n" +
                                                     "Downlinking Track Found, In Carryover, Playback not complete:\n" +
                                                     "     PreviousEot=" + previousEot[SCET] + "      BOT=" + currentBot[SCET] +
                                                     "     EOT=" + tempEot[SCET] + "\n" +
                                                     "___________________________________________________________________________________________________" +
                                                     "\n\n");
                                        }

                                        // Example: three segments before playback completes give
                                        // nominal requests from the first segment, copies for
                                        // instruments first triggered later, and one set of
                                        // quicklooks per segment.
                                        if(!nominalStarted) {
                                             printDebug("Creating quicklook && nominal record(s)");
                                             createNominalRequests(currentBot, tempEot);
                                             createQuicklookRequests(currentBot, tempEot);
                                             nominalStarted = true;
                                        }
                                        else {
                                             printDebug("Creating quicklook record(s)");
                                             // Adds a nominal request for each instrument
                                             // triggered in this segment that has none yet.
                                             duplicateNominalRequests();
                                             createQuicklookRequests(currentBot, tempEot);
                                        }
                                        // If this is an Opnav trigger, make sure the BOT and EOT get updated
                                        if (opnavTriggerFound) {
                                            printDebug("Updating bot && eot of Opnav record(s)");
                                            updateOpnavRequests(currentBot, tempEot);
                                        }

                                        // previousEot moves to this segment's EOT, so later
                                        // quicklooks start here, while the held nominal requests
                                        // keep the first segment's start.
                                        downlinking = false;
                                        nacTriggerFound = false;
                                        wacTriggerFound = false;
                                        vimsTriggerFound = false;
                                        opnavTriggerFound = false;
                                        previousEot[SCLK] = tempEot[SCLK];
                                        previousEot[SCET] = tempEot[SCET];
                                        previousEot[RTI] = tempEot[RTI];
                                   }
                                   else {
                                        // Carryover present and Playback complete
                                        currentEot[SCLK] = tempEot[SCLK];
                                        currentEot[SCET] = tempEot[SCET];
                                        currentEot[RTI] = tempEot[RTI];

                                        // beenInCarryover false means carryover was noted but no
                                        // trigger closed a segment before playback completed, so
                                        // this single segment must create the nominal requests
                                        // itself.
                                        if(beenInCarryover == false && (nacTriggerFound || wacTriggerFound || vimsTriggerFound || opnavTriggerFound))
                                            printLog("___________________________________________________________________________________________________\n" +
                                                     "No Trigger to segment Carryover and Playback Complete:\n" +
                                                     "___________________________________________________________________________________________________" +
                                                     "\n\n");

                                        printDebug("Downlinking, In carryover, Playback complete: previousEot=" + previousEot[SCET] +
                                                   " currentBot=" + currentBot[SCET] + " currentEot=" + currentEot[SCET]);

                                        if( (nacTriggerFound || wacTriggerFound || vimsTriggerFound || opnavTriggerFound) ) {

                                            printLog("___________________________________________________________________________________________________\n" +
                                                     "Downlinking Track Found, In Carryover, Playback complete:\n" +
                                                     "     PreviousEot=" + previousEot[SCET] + "      BOT=" + currentBot[SCET] +
                                                     "     EOT=" + tempEot[SCET] + "\n" +
                                                     "___________________________________________________________________________________________________" +
                                                     "\n\n");
                                        }

                                        if(beenInCarryover == false)
                                            createNominalRequests(currentBot, tempEot);

                                        printDebug("Updating eot of nominal record(s)");
                                        // Copies are added before the update, so they also receive
                                        // the final stop time and EOT.
                                        duplicateNominalRequests();
                                        // Every nominal request, held or new, gets this BOT as its
                                        // stop and this EOT plus the maximum light time as its
                                        // EOT.
                                        updateNominalRequests(currentBot, currentEot);
                                        // If this is an Opnav trigger, make sure the BOT and EOT get updated
                                        if (opnavTriggerFound) {
                                            printDebug("Updating bot && eot of Opnav record(s)");
                                            updateOpnavRequests(currentBot, currentEot);
                                        }
                                        populateDb();

                                        // Ends the carryover run; the held requests were just
                                        // written, so the next track starts with clear flags.
                                        downlinking = false;
                                        carryOver = false;
                                        playbackComplete = false;
                                        nacTriggerFound = false;
                                        wacTriggerFound = false;
                                        vimsTriggerFound = false;
                                        opnavTriggerFound = false;
                                        nominalStarted = false;
                                        beenInCarryover = false;
                                        previousEot[SCLK] = currentEot[SCLK];
                                        previousEot[SCET] = currentEot[SCET];
                                        previousEot[RTI] = currentEot[RTI];
                                   }
                               }
                            }

                         // Cleared at every trigger line, whether or not a track closed, so a
                         // later EOT can warn again and new requests start as 'P'.
                         alreadyWarned = false;
                         jobStatus = 'P';
                         searchForTriggers();
                }
            }
        }
       catch (FileNotFoundException e) {
           printError("Could not open file: " + pefFilename + "!");
       }
       catch(IOException e) {
           printError("Weird trouble parsing at line number: " + pef.getLineNumber());
       }
       catch(NumberFormatException e) {
            printError("Trouble parsing sclk at line number: " + pef.getLineNumber());
       }
       catch(Exception e) {
           // Any other exception stops reading this file; the finally block still writes what was
           // collected.
           printError("General Exception could not process PEF file: " + pefFilename + "!");
       }
       finally {
           // cleanUp runs at the end of every file, also after an exception, so the reader, the
           // log file and the state are reset before the next file.
           cleanUp();
       }
    }


    // searchForTriggers
    // Tries to find nac triggers, wac triggers, vims triggers, and opnav cmds
    // and sets flags appropriately
    public void searchForTriggers() {
        int opnavNumber = 0;          // The number of the opnav command
        int triggerNumber= 0;         // The number of the trigger
        // Any parse failure outside the inner opnav block lands in the catch at the end, which
        // reports it and skips the rest of this line.
        try {
            // For NAC the trigger number is field 5 split on commas, SCLK is field 1 split on
            // colon, and SCET is field 2 split on space.
            if((line.indexOf("CMD,36NAC_TRIGGER")) != -1) {
                 String params2[] = {","};
                 triggerNumber = Integer.parseInt(getParameter(line, 5, params2));
                 String params3[] = {":"};
                 int sclk = Integer.parseInt(getParameter(line, 1, params3));
                 String params4[] = {" "};
                 String scet = getParameter(line, 2, params4);

                 // Trigger number 8 is never counted for NAC or WAC.
                 if(triggerNumber != 8) {
                    printDebug("Nac Trigger = " + triggerNumber);
                    // With the catalog the header decides: a non-empty interface filename means
                    // the trigger is known and counts only if it has NAC images; otherwise it
                    // counts when selected and in the window, with a warning only the first time
                    // its number is seen.
                    if (catalog) {
                         if (!issDb.getIssParamSetHeader(triggerNumber, scet, -999).getInterfaceFilename().equals("")) {
                              if (issDb.getIssParamSetHeader(triggerNumber, scet, -999).getNacImageCount() > 0) {
                                    if(checkConditionals(NAC, sclk))
                                        nacTriggerFound = true;
                              }
                         }
                         else {
                            if(checkConditionals(NAC, sclk)) {
                                nacTriggerFound = true;

                                if(!inList(NAC, triggerNumber)) {
                                    printWarning("Found NAC Trigger= " + triggerNumber + " in Pef but not in database.");
                                    addToList(NAC, triggerNumber);
                                }
                                else {
                                    addToList(NAC, triggerNumber);
                                }
                            }
                         }
                    }
                    else { // We're not connecting to the catalog
                        // Without the catalog every selected trigger in the window counts.
                        if(checkConditionals(NAC, sclk))
                            nacTriggerFound = true;
                    }
                 }
            }

            // Same steps as for NAC, but the header's WAC image count decides.
            if((line.indexOf("CMD,36WAC_TRIGGER")) != -1) {
                 String params2[] = {","};
                 triggerNumber = Integer.parseInt(getParameter(line, 5, params2));
                 String params3[] = {":"};
                 int sclk = Integer.parseInt(getParameter(line, 1, params3));

                 String params4[] = {" "};
                 String scet = getParameter(line, 2, params4);
                 if(triggerNumber != 8) {
                      printDebug("Wac Trigger = " + triggerNumber);
                      if (catalog) {
                         if (!issDb.getIssParamSetHeader(triggerNumber, scet, -999).getInterfaceFilename().equals("")) {
                              if (issDb.getIssParamSetHeader(triggerNumber, scet, -999).getWacImageCount() > 0) {
                                   if(checkConditionals(WAC, sclk))
                                       wacTriggerFound = true;
                              }
                         }
                         else {
                            if(checkConditionals(WAC, sclk)) {
                                wacTriggerFound = true;

                                if(!inList(WAC, triggerNumber)) {
                                    printWarning("Found WAC Trigger= " + triggerNumber + " in Pef but not in database.");
                                    addToList(WAC, triggerNumber);
                                }
                                else {
                                    addToList(WAC, triggerNumber);
                                }
                            }
                         }
                      }
                      else { // We're not connecting to the catalog
                            if(checkConditionals(WAC, sclk))
                                wacTriggerFound = true;
                      }
                  }
           }

           // VIMS triggers have no number exclusion and no database check; they count whenever
           // VIMS is selected and the SCLK is in the window.
           if((line.indexOf("CMD,37TRIGGER")) != -1) {
                 String params2[] = {","};
                 triggerNumber = Integer.parseInt(getParameter(line, 5, params2));
                 String params3[] = {":"};
                 int sclk = Integer.parseInt(getParameter(line, 1, params3));
                 String params4[] = {" "};
                 String scet = getParameter(line, 2, params4);

                 if(checkConditionals(VIMS, sclk)) {
                    printDebug("Vims Trigger = " + triggerNumber);
                    vimsTriggerFound = true;
                 }
            }


           // An opnav line creates its request at once, with start and stop both at this line's
           // time; the stop is set later by an End OPNAV Module note and the BOT and EOT when the
           // track closes.
           if((line.indexOf("ACT,OPNAV")) != -1) {
                 int sclk = 0;
                 int sclkRti = 0;
                 int scet = 0;
                 int scetRti = 0;
                 String sclkText = "";
                 String scetText = "";

                 try {
                     String params2[] = {":", " "};
                     sclk = Integer.parseInt(getParameter(line, 1, params2));
                     scet = sclk;
                     sclkRti = Integer.parseInt(getParameter(line, 2, params2));
                     scetRti = sclkRti;
                     String params3[] = {" "};
                     sclkText = getParameter(line, 2, params3);
                     scetText = sclkText;
                 }
                 catch(StringIndexOutOfBoundsException e) {
                      printError("Problem parsing Opnav Activity at line: " + pef.getLineNumber());
                 }
                 catch(NumberFormatException e) {
                      printError("Trouble parsing SCLK while creating opnav request");
                 }

                 String params2[] = {","};
                 // The opnav number is field 9 split on commas and appears only in debug output.
                 // If the time fields failed to parse above, their zero defaults go into the
                 // window check and the request.
                 opnavNumber = Integer.parseInt(getParameter(line, 9, params2));

                 printDebug("Opnav Trigger = " + opnavNumber);
                    if(checkConditionals(OPNAV, sclk)) {
                        opnavTriggerFound = true;

                        printDebug("Creating opnav record (will update Bot & Eot when downlinking)");
                        createOpnavRequest(sclk, sclkRti, scet, scetRti, sclkText, scetText);
                    }

            }
        }
        catch(Exception e) {
           printError("Problem parsing trigger number, sclk, or scet at line: " + pef.getLineNumber());
        }
    }


    // cleanUp
    // Writes whatever requests we have so far to db, closes the pef, resets the
    // found triggers, prints summary
    public void cleanUp() {

        // This will process the last set of requests in a pef.

        // If we don't find a carryover, we just need the current BOT and current EOT
        // to generate the request
        if(carryOver == false) {
             // Without carryover, pending triggers need an open track: their nominal requests run
             // from previousEot to the BOT and end at tempEot or the last timed line.
             if( nacTriggerFound == true || wacTriggerFound == true || vimsTriggerFound == true || opnavTriggerFound == true ) {
                  if(downlinking == true) {
                     // If the BOT SCLK does not parse, the NumberFormatException below is
                     // swallowed and no requests are written.
                     try {
                          // Check whether the time between BOT and EOT exceeds warnSecs
                          if (!alreadyWarned && warnSecs > 0)
                             checkWarningSeconds(lastEot);

                          // Check the tempEot.  If no EOT was seen, or its sclk is less than or equal
                          // to the BOT, set it to the last eot (lastEot)
                          if (tempEot[SCLK] == null || tempEot[SCLK].equals("") ||
                              Integer.parseInt(tempEot[SCLK]) <= Integer.parseInt(currentBot[SCLK])) {
                             // Example: a track that closed earlier left tempEot at SCLK 5000; a
                             // new BOT at 8000 with no later EOT gives 5000 <= 8000, so the last
                             // timed line of the file becomes the EOT. The null test covers the
                             // first file, whose arrays start with nulls.
                             tempEot[SCLK] = lastEot[SCLK];
                             tempEot[SCET] = lastEot[SCET];
                             tempEot[RTI] = lastEot[RTI];
                          }

                          printDebug("Downlinking, In carryover, Playback complete: previousEot=" + previousEot[SCET] +
                                   " currentBot=" + currentBot[SCET] + " currentEot=" + currentEot[SCET]);
                          printDebug("End of file: Creating nominal record(s)");

                          // Print to log file what we've found so far
                          if( (nacTriggerFound || wacTriggerFound || vimsTriggerFound || opnavTriggerFound) ) {

                              printLog("___________________________________________________________________________________________________\n" +
                                       "Downlinking Track Found, No Carryover:\n" +
                                       "     PreviousEot=" + previousEot[SCET] + "      BOT=" + currentBot[SCET] +
                                       "     EOT=" + tempEot[SCET] + "\n" +
                                       "___________________________________________________________________________________________________" +
                                       "\n\n");
                          }

                          createNominalRequests(currentBot, tempEot);
                          if (opnavTriggerFound) {
                              printDebug("End of file: Updating bot && eot of Opnav record(s)");
                              updateOpnavRequests(currentBot, tempEot);
                          }
                          populateDb();
                     }
                     catch(NumberFormatException e) {}
                  }
                  else {
                     // Triggers with no open track produce no request; the error is the only
                     // record.
                     printError("End of file found: found triggers but no downlinking track!");
                  }
             }
        }
        ///////////////BEGIN FORK//////////////////
        // Carryover was found, there may be requests waiting to be written to the DB.
        else {
            // End of file with carryover: the held nominal requests, and those of triggers still
            // pending, are written only when playback has completed and a track is open.
            // Otherwise they are discarded by the reset below.
            if(newRequests.isEmpty() != true ||
               nacTriggerFound || wacTriggerFound || vimsTriggerFound || opnavTriggerFound) {
                // At this point, playbackcomplete should be set to true, but if it's not, print an error
                // and discard any records
                if(playbackComplete == true) {
                    // If we don't see an EOT, we'll write the last bot to the DB if there are
                    // nac, wac, or vims triggers waiting
                    if(downlinking == true) {
                        try {
                             // Check whether the time between BOT and EOT exceeds warnSecs
                             if (!alreadyWarned && warnSecs > 0)
                                checkWarningSeconds(lastEot);

                             // Check the tempEot.  If no EOT was seen, or its sclk is less than or equal
                             // to the BOT, set it to the last eot (lastEot)
                             if (tempEot[SCLK] == null || tempEot[SCLK].equals("") ||
                                 Integer.parseInt(tempEot[SCLK]) <= Integer.parseInt(currentBot[SCLK])) {
                                // Same fallback to the last timed line as in the branch without
                                // carryover.
                                tempEot[SCLK] = lastEot[SCLK];
                                tempEot[SCET] = lastEot[SCET];
                                tempEot[RTI] = lastEot[RTI];
                             }

                             printDebug("Downlinking, In carryover, Playback complete: previousEot=" + previousEot[SCET] +
                                      " currentBot=" + currentBot[SCET] + " currentEot=" + currentEot[SCET]);
                             printDebug("End of file: Updating nominal record(s)");

                             // Print to the log file what we've found so far
                             if( (nacTriggerFound || wacTriggerFound || vimsTriggerFound || opnavTriggerFound) ) {

                                  printLog("___________________________________________________________________________________________________\n" +
                                           "Downlinking Track Found, In Carryover, Playback complete:\n" +
                                           "     PreviousEot=" + previousEot[SCET] + "      BOT=" + currentBot[SCET] +
                                           "     EOT=" + tempEot[SCET] + "\n" +
                                           "___________________________________________________________________________________________________" +
                                           "\n\n");
                             }

                             // In this path the nominal requests are updated before they are
                             // duplicated, which is the reverse of the order used in processPef.
                             // The copies therefore already carry the final stop time and EOT.
                             // As in processPef, the requests are created here if no earlier
                             // carryover segment created them.
                             if(beenInCarryover == false)
                                createNominalRequests(currentBot, tempEot);
                             updateNominalRequests(currentBot, tempEot);
                             duplicateNominalRequests();
                             if (opnavTriggerFound) {
                                printDebug("End of file: Updating bot && eot of Opnav record(s)");
                                updateOpnavRequests(currentBot, tempEot);
                             }
                             // Writes the held nominal and quicklook requests together with those
                             // of this final segment.
                             populateDb();
                        }
                        catch(NumberFormatException e) {}
                    }
                    else { // carryover present, playback complete, but no downlinking track
                        printError("End of file found: In carryover but no downlinking track found!");
                    }
                }
                else { //carryover present but playback complete not yet found, don't process requests
                    // Nothing is written here; the held requests are discarded by the reset below.
                    printError("End of file found: In carryover and playback complete not yet found!");
                }
            }
        } ///////////FORK ENDS///////////////////

        // Reset everything
        nacTriggerFound = false;
        wacTriggerFound = false;
        vimsTriggerFound = false;
        opnavTriggerFound = false;
        downlinking = false;
        carryOver = false;
        playbackComplete = false;

        // Arrays are refilled with empty strings rather than nulls; the tempEot test in the
        // end-of-file paths accepts either.
        previousEot[SCLK] = "";
        previousEot[SCET] = "";
        previousEot[RTI] = "";

        currentBot[SCLK] = "";
        currentBot[SCET] = "";
        currentBot[RTI] = "";

        currentEot[SCLK] = "";
        currentEot[SCET] = "";
        currentEot[RTI] = "";

        lastEot[SCLK] = "";
        lastEot[SCET] = "";
        lastEot[RTI] = "";

        tempEot[SCLK] = "";
        tempEot[SCET] = "";
        tempEot[RTI] = "";

        end_of_header = false;
        nominalStarted = false;

        alreadyWarned = false;
        jobStatus = 'P';

        // Anything still held, such as requests from an unfinished carryover run, is dropped here.
        newRequests.removeAllElements();

        issTriggers.removeAllElements();
        vimsTriggers.removeAllElements();

        System.out.println(
            "\n***************************************************************************************************\n" +
             "Processing Summary:\n" + total_warnings + " warnings");
        System.out.println(total_errors + " errors");

        if(log) {
            printLog(
            "\n***************************************************************************************************\n" +
                     "Processing Summary:\n" + total_warnings + " warnings\n");
            printLog(total_errors + " errors\n");
        }

        // With the catalog, the summary reports how many requests were attempted alongside any
        // errors db has counted; without it, only how many requests the file would produce.
        if (catalog) {
            if (db.getDbErrorCount() > 0) {
                System.out.println(db.getDbErrorCount() +
                                   " db errors while attempting to write " +
                                   total_requests + " requests to the database\n" +
                                   "Make sure you have a Kerberos Ticket!");
                if (log)
                    printLog(db.getDbErrorCount() +
                             " db errors while attempting to write " +
                             total_requests + " requests to the database\n"
                             +   "Make sure you have a Kerberos Ticket.\n");
            }
            else {
                System.out.println("Wrote " + total_requests + " requests to the database");

                if(log)
                    printLog("Wrote " + total_requests + " requests to the database\n");
            }
        }
        else {
            System.out.println("This file will produce " + total_requests + " requests");
            if(log)
                printLog("This file will produce " + total_requests + " requests\n");
        }

        if(log) {
            System.out.println("Log file " + pefFilename.getName() + ".log has been created" +
                "\n***************************************************************************************************\n");
            printLog("***************************************************************************************************\n");
        }
        else {
            System.out.println("***************************************************************************************************\n");
        }

        // Counters are zeroed only after the summary, so an error from closing the files below
        // counts toward the next file.
        total_requests = 0;
        total_warnings = 0;
        total_errors = 0;

        try {
            // pef is null only if no file has ever been opened.
            if (pef != null)
                pef.close();
        }
        catch(IOException e) {
            printError("Problem closing pef file: " + pefFilename.getName() + ".");
        }

        try {
            if(log == true)
                logFile.close();
        }
        catch(IOException e) {
            printError("Problem closing log file: " + pefFilename.getName() + ".log.");
        }

    }

    // checkWarningSeconds
    // If the time between the current BOT and the given EOT exceeds warnSecs,
    // print a warning and mark the job for manual review. If the temp EOT lies
    // after the BOT, suggest it as an alternative EOT.
    public void checkWarningSeconds(String eot[]) {

        // Warns only when a trigger is pending and the given EOT's SCLK is after the BOT by more
        // than warnSecs; an SCLK that does not parse skips the warning. Example: warnSecs 21600,
        // BOT 1000, EOT 30000 gives 29000 > 21600, so it warns.
        try {
          if( (nacTriggerFound || wacTriggerFound || vimsTriggerFound || opnavTriggerFound) &&
              Integer.parseInt(eot[SCLK]) > Integer.parseInt(currentBot[SCLK]) &&
              Integer.parseInt(eot[SCLK]) - Integer.parseInt(currentBot[SCLK]) > warnSecs)   {

                   // Change the value of warnSecs into a decimal number representing hours
                   // Format the output to two decimal places
                   Double warnHours = new Double(warnSecs / 3600.0);
                   StringBuffer warnHoursBuf = new StringBuffer(warnHours.toString());

                   // warnSecs comes from whole hours, so warnHours such as 6.0 takes the else
                   // branch and prints as 6.00. A fractional value is cut to two decimals, and one
                   // with fewer digits makes delete throw and is kept as it is.
                   if(Math.floor(warnHours.doubleValue()) != warnHours.doubleValue()) {

                       for (int i = 0; i < warnHoursBuf.length(); i++) {
                            if(warnHoursBuf.charAt(i) == '.') {
                                 try {
                                     warnHoursBuf.delete(i+3, warnHoursBuf.length());
                                     break;
                                 }
                                 catch(StringIndexOutOfBoundsException e) {
                                    // whatever, just leave the warnHoursbuf the same
                                    break;
                                 }
                            }
                        }
                   }
                   else
                     warnHoursBuf.append("0");

                   // Print a warning, suggesting the temp EOT if it is past the BOT
                   if(tempEot[SCLK] != null && Integer.parseInt(tempEot[SCLK]) > Integer.parseInt(currentBot[SCLK])){
                        // The suggested EOT is whatever tempEot holds, offered only when its SCLK
                        // lies after the BOT.
                        printWarning("Exceeded " + warnHoursBuf + " hours (" + warnSecs + " seconds)" +
                                     " between BOT at " + currentBot[SCET] + " and EOT\n" +
                                     "       - May be better to use " + tempEot[SCET] + " for EOT instead");
                   }
                   else {
                        printWarning("Exceeded " + warnHoursBuf + " hours (" + warnSecs + " seconds)" +
                                     " between BOT at " + currentBot[SCET] + " and EOT");
                   }
                   // alreadyWarned stops a second warning before the next trigger line; status 'M'
                   // goes into every request created until then.
                   alreadyWarned = true;
                   jobStatus = 'M';
          }
       }
       catch(NumberFormatException e) {
          // We couldn't parse an Sclk, don't warn
       }

    }

    // updateNominalRequests
    // Change the stopsclk, stopsclkrti, stopscet && eot for nominal requests
    public void updateNominalRequests(String bot[], String eot[]) {
        // Only nominal requests change: stop SCLK, RTI and SCET come from the BOT, and the EOT
        // from eot's SCET plus DLTime[MAX]. Start fields and BOT stay as they were, so a held
        // nominal request ends up spanning from the first segment's start to the final BOT.
        for(int i=0; i < newRequests.size(); i++) {
            DownlinkExpectationsNewRequest req = (DownlinkExpectationsNewRequest) newRequests.get(i);
            if(req.getJobType().equalsIgnoreCase("N")) {
                int sclk, sclkRti;
                try {
                    // Parsed again for each nominal request, so a bad BOT sets zeros and counts
                    // one error per request.
                    sclk = Integer.parseInt(bot[SCLK]);
                    sclkRti = Integer.parseInt(bot[RTI]);
                }
                catch(NumberFormatException e) {
                    sclk = 0;
                    sclkRti = 0;
                    printError("Trouble parsing SCLK while updating nominal request, refer to previous error messages");
                }
                req.setStopSclk(sclk);
                req.setStopSclkRti(sclkRti);
                req.setStopScet(bot[SCET]);
                req.setEot(addSecondsToScet(eot[SCET], DLTime[MAX]));
                // The request goes back at the same index, so the loop's order and size stay the
                // same.
                newRequests.remove(i);
                newRequests.add(i, req);
            }
        }
    }

    // duplicateNominalRequests
    // If a request was made for nominal img and another trigger that isn't being used yet
    // is detected, duplicate the nominal exactly.
    public void duplicateNominalRequests() {
        // Adds requests for each instrument whose flag is set but which has no nominal request
        // yet, each built from the first nominal request in the list with its instrument changed;
        // opnav flags are not considered.
        DownlinkExpectationsNewRequest req = new DownlinkExpectationsNewRequest();

        boolean nactrig, wactrig, vimstrig;
        boolean found = false;
        nactrig = nacTriggerFound;
        wactrig = wacTriggerFound;
        vimstrig = vimsTriggerFound;

        // If the newRequests vector contains a nominal nac and there's a current nacTrigger,
        // then set nactrig to false meaning don't duplicate the request (otherwise,
        // leave nactrig set to true.
        for (int i=0; i < newRequests.size(); i++) {
            req = (DownlinkExpectationsNewRequest) newRequests.get(i);

            if( (nacTriggerFound && req.getJobType().equalsIgnoreCase("N") && req.getInstrumentId() == NAC) )
                nactrig = false;
            if( (wacTriggerFound && req.getJobType().equalsIgnoreCase("N") && req.getInstrumentId() == WAC) )
                wactrig = false;
            if( (vimsTriggerFound && req.getJobType().equalsIgnoreCase("N") && req.getInstrumentId() == VIMS) )
                vimstrig = false;
        } // end for

        // Find a nominal request in the Vector to copy
        for (int i=0; i < newRequests.size(); i++) {
            req = (DownlinkExpectationsNewRequest) newRequests.get(i);

            if(req.getJobType().equalsIgnoreCase("N")) {
                found = true;
                break;
            }
        }

        // If the list holds no nominal request, nothing is added. Example: the list holds a
        // nominal NAC request and the NAC and VIMS flags are set, so only one request, with
        // instrument VIMS, is added.
        if(found == true) {
            if(nactrig == true) {
                DownlinkExpectationsNewRequest req2 = new DownlinkExpectationsNewRequest(req);
                req2.setInstrumentId(NAC);
                newRequests.add(req2);
            }

            if(wactrig == true) {
                DownlinkExpectationsNewRequest req2 = new DownlinkExpectationsNewRequest(req);
                req2.setInstrumentId(WAC);
                newRequests.add(req2);
            }

            if(vimstrig == true) {
                DownlinkExpectationsNewRequest req2 = new DownlinkExpectationsNewRequest(req);
                req2.setInstrumentId(VIMS);
                newRequests.add(req2);
            }

        }
    }

    // createNominalRequests
    public void createNominalRequests(String bot[], String eot[]) {
        // One nominal request per pending NAC, WAC or VIMS flag, each starting at previousEot;
        // opnav triggers get their own requests instead.
        if(nacTriggerFound)
            createRequest("N", NAC, previousEot, bot, eot);
        if(wacTriggerFound)
            createRequest("N", WAC, previousEot, bot, eot);
        if(vimsTriggerFound)
            createRequest("N", VIMS, previousEot, bot, eot);
   }


    // createQuicklookRequests
    public void createQuicklookRequests(String bot[], String eot[]) {
        // Same as createNominalRequests with type 'Q'; called only when a carryover segment closes
        // before playback completes.
        if(nacTriggerFound)
            createRequest("Q", NAC, previousEot, bot, eot);
        if(wacTriggerFound)
            createRequest("Q", WAC, previousEot, bot, eot);
        if(vimsTriggerFound)
            createRequest("Q", VIMS, previousEot, bot, eot);
   }


   // updateOpnavRequests
   // Assign the particular bot & eot to the opnav record(s) in the list of new requests.
   // The opnav records are created by using placeholder for bot and eot, then the actual
   // bot and eot is substituted for the "na" in the opnav record.
   public void updateOpnavRequests(String bot[], String eot[]) {
        // Fills only opnav requests whose BOT is still "na", so requests given a track earlier
        // keep it. Example: with light times 100 and 200, the BOT becomes the track BOT minus 100
        // seconds and the EOT the track EOT plus 200 seconds.
        for(int i=0; i < newRequests.size(); i++) {
            DownlinkExpectationsNewRequest req = (DownlinkExpectationsNewRequest) newRequests.get(i);
            if(req.getJobType().equalsIgnoreCase("O") && req.getBot().equalsIgnoreCase("na")) {
                req.setBot(addSecondsToScet(bot[SCET], -DLTime[MIN]));
                req.setEot(addSecondsToScet(eot[SCET], DLTime[MAX]));
                newRequests.remove(i);
                newRequests.add(i, req);
            }
        }
   }


   // updateOpnavRequests
   // Assign the stopsclk, stopscet, && stopsclkrti to an opnav record already created.
   public void updateOpnavRequests(int opnavSclk, int opnavSclkRti, String opnavSclkText) {

       for(int i=0; i < newRequests.size(); i++) {
           DownlinkExpectationsNewRequest req = (DownlinkExpectationsNewRequest) newRequests.get(i);
           // An opnav request with equal start and stop SCLK has not been stopped yet; each End
           // OPNAV Module note stops all such requests at its own time.
           if(req.getJobType().equalsIgnoreCase("O") && req.getStartSclk() == req.getStopSclk()) {
               req.setStopSclk(opnavSclk);
               req.setStopSclkRti(opnavSclkRti);
               req.setStopScet(opnavSclkText);
               newRequests.remove(i);
               newRequests.add(i, req);
           }
       }

   }

   // createOpnavRequest
   public void createOpnavRequest(int sclk, int sclkRti, int scet, int scetRti, String sclkText, String scetText) {
       // Start and stop hold the same time, which is what the stop update looks for; the request
       // is filed under NAC.
       String opnavStart[] = {Integer.toString(sclk), sclkText, Integer.toString(sclkRti)};
       String opnavStop[]  = {Integer.toString(scet), scetText, Integer.toString(scetRti)};
       createRequest("O", NAC, opnavStart, opnavStop, currentEot);

   }


    // createRequest
    public void createRequest(String jobType, int instrumentId, String previousEot[], String bot[], String eot[]) {
       DownlinkExpectationsNewRequest req;
       String jobDesc = "";

       // Generate quicklook and nominal requests
       if(jobType.equalsIgnoreCase("N") || jobType.equalsIgnoreCase("Q")) {
            // For 'N' and 'Q' the start comes from previousEot and the stop from the BOT; the BOT
            // field is the BOT SCET minus DLTime[MIN], the EOT field the EOT SCET plus
            // DLTime[MAX], and a SCET that does not parse becomes an empty string.
            if(jobType.equalsIgnoreCase("Q")) {
                jobDesc = "Quicklook Processing Request";
            }
            if(jobType.equalsIgnoreCase("N")) {
                jobDesc = "Nominal Processing Request";
            }

            int startSclk, startSclkRti, stopSclk, stopSclkRti;

            // An SCLK or RTI that does not parse in either array, including the empty strings left
            // by cleanUp, means no request and one counted error.
            try {
                startSclk = Integer.parseInt(previousEot[SCLK]);
                startSclkRti = Integer.parseInt(previousEot[RTI]);

                stopSclk = Integer.parseInt(bot[SCLK]);
                stopSclkRti = Integer.parseInt(bot[RTI]);

                req = new DownlinkExpectationsNewRequest(jobType, instrumentId,
                                    previousEot[SCET], bot[SCET], startSclk, startSclkRti,
                                    stopSclk, stopSclkRti, 1, addSecondsToScet(bot[SCET], -DLTime[MIN]),
                                    addSecondsToScet(eot[SCET], DLTime[MAX]), jobDesc, pefFilename.getName(),
                                    jobStatus);
                newRequests.add(req);
            }
            catch(NumberFormatException e) {
                printError("Request not created because of invalid SCLK values, refer to previous error messages");
            }
       }


       // Generate opnav requests
       if(jobType.equalsIgnoreCase("O")) {
            // Opnav requests keep "na" for BOT and EOT until updateOpnavRequests fills them. Job
            // types other than N, Q and O create nothing.
            jobDesc = "Opnav Processing Request";

            int startSclk, startSclkRti, stopSclk, stopSclkRti;

            try {
                startSclk = Integer.parseInt(previousEot[SCLK]);
                startSclkRti = Integer.parseInt(previousEot[RTI]);

                stopSclk = Integer.parseInt(bot[SCLK]);
                stopSclkRti = Integer.parseInt(bot[RTI]);

                req = new DownlinkExpectationsNewRequest(jobType, instrumentId,
                                previousEot[SCET], bot[SCET], startSclk, startSclkRti,
                                stopSclk, stopSclkRti, 1, "na",
                                "na", jobDesc, pefFilename.getName(), jobStatus);
                newRequests.add(req);
            }
            catch(NumberFormatException e) {
                printError("Request not created because of invalid SCLK values, refer to previous error messages");
            }
       }
    }


    // populateDb
    public void populateDb() {
        DownlinkExpectationsNewRequest req;
        String jobType = "";
        String instrumentId = "";
	String jobStatusDesc = "";

        printDebug("Populating Db");
        // Removes from the front until empty, so requests are logged and submitted in creation
        // order; total_requests counts each one whether or not catalog is set.
        while(newRequests.isEmpty() != true) {

            req = (DownlinkExpectationsNewRequest) newRequests.remove(0);

            // Print the request it's trying to make
            printDebug("JobType=" + req.getJobType() + " Inst=" + req.getInstrumentId() +
                       " bot=" + req.getBot() + " eot=" + req.getEot() + " start=" +
                       req.getStartScet() + " stopScet=" + req.getStopScet() );

            // This part is for the print to the log file
            if(req.getJobType().equalsIgnoreCase("N"))
                jobType = "Nominal";
            if(req.getJobType().equalsIgnoreCase("Q"))
                jobType = "Quicklook";
            if(req.getJobType().equalsIgnoreCase("O"))
                jobType = "Opnav";
            // Any other instrument id leaves the label from the previous request.
            if(req.getInstrumentId() == NAC)
                instrumentId = "ISS NAC";
            if(req.getInstrumentId() == WAC)
                instrumentId = "ISS WAC";
            if(req.getInstrumentId() == VIMS)
                instrumentId = "VIMS";
            jobStatusDesc = "";
            // The label shows the loader's jobStatus at write time, not the status each request
            // was created with, so for held carryover requests the two can differ.
            if(jobStatus == 'M')
		 jobStatusDesc = "Manual Review";
	    else
		 jobStatusDesc = "Pending";
            // End logging

            printLog("       Creating " + jobType + " Record for " + instrumentId + " with JobStatus set to " + jobStatusDesc + "\n" +
                     "          Start Scet=" + req.getStartScet() + "   Start Sclk=" + req.getStartSclk() + ":" +
                     req.getStartSclkRti() + "    BOT=" + req.getBot() + "\n" +
                     "           Stop Scet=" + req.getStopScet() + "    Stop Sclk=" + req.getStopSclk() + ":" +
                     req.getStopSclkRti() +  "    EOT=" + req.getEot() + "\n\n");

            // Submit the request to the processing catalog
            if(catalog) {
                db.addNewRequest(req);
            }

            total_requests++;
        }
        printDebug("Finished populating Db");
    }


    // isPlaybackMode
    // returns true if string matches any of the playback modes
    public boolean isPlaybackMode(String mode) {
        // Linear, case-insensitive scan; a mode not in the table returns false.
        for(int i=0; i < playbackModes.length; i++) {
            if(mode.equalsIgnoreCase(playbackModes[i]))
                return true;
        }
        return false;
    }


    // addLeadingZeros
    public String addLeadingZeros(int time, int min_num) {
        String str;

        // Pads to three digits when min_num is above 2, otherwise to two, and leaves longer
        // numbers unchanged. Example: (7,3) gives 007, (45,3) gives 045, (7,2) gives 07, (123,2)
        // gives 123.
        if(min_num > 2) {
            if(time < 10)
                str = "00" + Integer.toString(time);
            else {
                if(time < 100)
                     str = "0" + Integer.toString(time);
                else
                     str = Integer.toString(time);
            }
        }
        else {
            if(time < 10)
                str = "0" + Integer.toString(time);
            else
                str = Integer.toString(time);
        }

        return str;
    }


    // addSecondsToScet
    public String addSecondsToScet(String scet, int secondsToBeAdded) {

        String datetime = "";
        // Parses year, day of year and time with milliseconds, adds the seconds through the
        // calendar so day and year roll over, then rebuilds the same layout with padded fields.
        // Example: hour 23 of day 100 plus 3600 seconds comes out as hour 00 of day 101. A string
        // that fails to parse, such as "na", gives an empty result.
        Calendar cal = GregorianCalendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-DDD'T'HH:mm:ss.SSS");
        try {
            cal.setTime(sdf.parse(scet));
            cal.add(Calendar.SECOND, secondsToBeAdded);
            datetime = (cal.get(Calendar.YEAR)) + "-" + addLeadingZeros(cal.get(Calendar.DAY_OF_YEAR), 3) +
                                    "T" + addLeadingZeros(cal.get(Calendar.HOUR_OF_DAY), 2) + ":"
                                    + addLeadingZeros(cal.get(Calendar.MINUTE), 2) + ":" +
                                    addLeadingZeros(cal.get(Calendar.SECOND), 2) + "." +
                                    addLeadingZeros(cal.get(Calendar.MILLISECOND), 3);

        }
        catch (ParseException e) { /* return an empty string */  }
        return datetime;
    }


    /**
     * Returns field paramNum, counting from 1, where a field ends at the nearest occurrence of any
     * splitter. Example: "a,b;c" split on comma and semicolon gives "a" for 1 and "b" for 2.
     * Adjacent delimiters give an empty field, and since endIndex starts at the last index, a
     * field with no delimiter after it stops one character short, so field 3 here is empty. Asking
     * past the last field, or parsing an empty line, throws StringIndexOutOfBoundsException.
     */
    public static String getParameter(String parseThis, int paramNum, String splitter[]) throws StringIndexOutOfBoundsException {
        String result;
        int beginIndex = -1;
        int endIndex = parseThis.length() - 1;

        // Give endIndex the lowest index if parseThis contains any of the symbols defined in splitter
        for(int i = 0; i < splitter.length; i++) {
            // The search starts one past beginIndex, just after the delimiter that ended the
            // previous field.
            if(( (parseThis.indexOf(splitter[i], (beginIndex + 1)) != -1) ) && (parseThis.indexOf(splitter[i], (beginIndex + 1)) < endIndex) )
                endIndex = parseThis.indexOf(splitter[i], (beginIndex + 1));
        }

        // Parameters are numbered from 1, not zero
        for (int i = 1; i < paramNum; i++) {
             beginIndex = endIndex;
             endIndex = parseThis.length() - 1;

             for(int j = 0; j < splitter.length; j++) {
                 if(( parseThis.indexOf(splitter[j], (beginIndex + 1)) != -1 ) && (parseThis.indexOf(splitter[j], (beginIndex + 1)) < endIndex) )
                     endIndex = parseThis.indexOf(splitter[j], (beginIndex + 1));
           }
        }

        // the substring beginIndex+1 is so that the string won't begin with the delimiter
        // end index is of the end int of the parameter and won't include it
        result = parseThis.substring(beginIndex + 1, endIndex);

        return result;
    }

    /**
     * Records a trigger number once for its list: NAC and WAC share issTriggers, VIMS uses
     * vimsTriggers, and other ids are ignored.
     */
    public void addToList(int ins, int trig) {
       Integer trigger = new Integer(trig);

       if( ins == NAC || ins == WAC ) {
          for( int i = 0; i < issTriggers.size(); i++ ) {
                // Return if the trigger is already in the vector
                if( trigger.equals( issTriggers.get(i) ) ) {
                    return;
                }
          }
          // Add the trigger to the vector if it's not in the vector
          issTriggers.add(trigger);
      }

      if( ins == VIMS ) {
          for( int i = 0; i < vimsTriggers.size(); i++ ) {
                // Return if the trigger is already in the vector
                if( trigger.equals( vimsTriggers.get(i) ) ) {
                    return;
                }
          }
          // Add the trigger to the vector if it's not in the vector
          vimsTriggers.add(trigger);
      }
    }

    /**
     * Checks the same shared lists as addToList; any other instrument id gives false.
     */
    public boolean inList(int ins, int trig) {
    Integer trigger = new Integer(trig);

    if(ins == NAC || ins == WAC) {
        for(int i = 0; i < issTriggers.size(); i++) {
            if( trigger.equals( issTriggers.get(i) ) ) {
                return true;
            }
        }
        return false;
    }

    if(ins == VIMS) {
        for(int i = 0; i < vimsTriggers.size(); i++) {
            if( trigger.equals( vimsTriggers.get(i) ) ) {
                return true;
            }
        }
        return false;
    }

    return false;
    }


    /**
     * Parses every option in one pass, sets up the database only for -cat or -owlt, then processes
     * each .pef argument in order with the same loader.
     */
    public static void main(String[] args) {
        // The version number.
        String ver = "Version 2.2 November 18, 2002";

        DownlinkExpectationsLoader dl = new DownlinkExpectationsLoader();

        String usageStr ="\nUsage: DownlinkExpectationLoader filename.pef\n" +
                         "\nOptional Arguments:\n" +
                         "[-seq <string>] : The sequence id, must be specified when using -cat or -owlt (ie, \"C25\")\n" +
                         "[-log] : Create the log file <filename.pef>.log\n" +
                         "[-warn <int>] : If the time between BOT and EOT is larger than the hours specfied in\n" +
                         "                the int following the -warn, print a warning message. The valid values\n" +
                         "                for the number of hours is 6,8,10,12,14, and 16\n" +
                         "\n" +
                         "[-sclk <int> <int>] : Only process triggers that fall between these two sclk ranges\n" +
                         "[-nac] : Create requests for NAC triggers\n" +
                         "[-wac] : Create requests for WAC triggers\n" +
                         "[-vims] : Create requests for VIMS triggers\n" +
                         "[-opnav] : Create requests for OPNAV triggers\n" +
                         "The default is to create requests for all triggers.\n" +
                         "\n" +
                         "Catalog options:\n" +
                         "[-owlt] : Read one way light time from database but do not write new requests to the database\n" +
                         "[-cat] : Use the database (Read one way light time from database and write new requests to the database)\n" +
                         "{-user username -data database -serv servername -dbms dbmstype}\n" +
                         "To load the db in batch mode you must have a Kerberos ticket and input the Catalog options.\n";


       int cmdLineOpt = 0;
       int propsOpt = 0;
       String sequence = "UNKNOWN";

       // The first instrument option clears the defaults, later ones add to the selection
       boolean instrumentChosen = false;
       boolean nac = true;
       boolean wac = true;
       boolean opnav = true;
       boolean vims = true;
       boolean sclk = false;

       int sclk1 = 0;
       int sclk2 = 0;

       Vector pefFiles = new Vector();

       System.out.println(ver);
       if(args.length == 0) {
           System.out.println(usageStr);
           System.exit(1);
       }

        // Options are matched with startsWith, so longer words with the same prefix also match;
        // values after an option are read by index but still visited by the loop as arguments
        // themselves.
        for(int i = 0; i <= args.length - 1; i++) {
            if(args[i].startsWith("-cat") || args[i].startsWith("-owlt")) {
               cmdLineOpt = 1;
               if(args[i].startsWith("-cat")) {
                   dl.catalog = true;
               }
               if(args[i].startsWith("-owlt")) {
                   dl.owlt = true;
               }
            }

            if(args[i].startsWith("-warn")) {
                int warnHours;
                try {
                    // A missing or non-numeric value lands in the catch, which prints usage and
                    // exits.
                    warnHours = Integer.parseInt(args[i + 1]);
                    if(warnHours == 6 || warnHours == 8 || warnHours == 10 || warnHours == 12
                                        || warnHours == 14 || warnHours == 16) {
                        dl.setWarningSeconds(warnHours);
                    }
                    else {
                        System.out.println("The number of hours following -warn must be 6,8,10,12,14,or 16, program terminating!\n");
                        System.out.println(usageStr);
                        System.exit(1);
                    }
                }
                catch(Exception e) {
                    System.out.println("Could not parse the number of hours following -warn, program terminating!\n");
                    System.out.println(usageStr);
                    System.exit(1);
                }
            }

            if(args[i].startsWith("-seq")) {
               try {
                  sequence = args[i + 1];
               }
               catch(Exception e) {
                  System.out.println("You must enter the sequence after -seq, program terminating!\n");
                  System.out.println(usageStr);
                  System.exit(1);
               }
            }

            // -log option
            if(args[i].startsWith("-log")) {
                dl.setLog(true);
            }


            // -nac option
            if(args[i].startsWith("-nac")) {

               // Example: -vims -nac selects only VIMS and NAC; with no instrument option all four
               // stay on.
               if(!instrumentChosen) {
                  instrumentChosen = true;
                  nac = true;
                  wac = false;
                  opnav = false;
                  vims = false;
               }
               else {
                  nac = true;
               }
            }

            // -wac option
            if(args[i].startsWith("-wac")) {

               if(!instrumentChosen) {
                  instrumentChosen = true;
                  nac = false;
                  wac = true;
                  opnav = false;
                  vims = false;
               }
               else {
                  wac = true;
               }
            }


            // -vims option
            if(args[i].startsWith("-vims")) {

               if(!instrumentChosen) {
                  instrumentChosen = true;
                  nac = false;
                  wac = false;
                  opnav = false;
                  vims = true;
               }
               else {
                  vims = true;
               }
            }


            // -opnav option
            if(args[i].startsWith("-opnav")) {

               if(!instrumentChosen) {
                  instrumentChosen = true;
                  nac = false;
                  wac = false;
                  opnav = true;
                  vims = false;
               }
               else {
                  opnav = true;
               }
            }


            // -sclk option
            if(args[i].startsWith("-sclk")) {
               sclk = true;
               try {
                  // Both values are inclusive bounds for checkConditionals; equal values select a
                  // single SCLK.
                  sclk1 = Integer.parseInt(args[i + 1]);
                  sclk2 = Integer.parseInt(args[i + 2]);
                  if(sclk1 > sclk2) {
                     System.out.println("Sclk1 must be smaller than or equal to Sclk2, program terminating!\n");
                     System.out.println(usageStr);
                     System.exit(1);
                  }
               }
               catch(Exception e) {
                  System.out.println("The \"-sclk\" option must be following by 2 valid sclks, program terminating!\n");
                  System.out.println(usageStr);
                  System.exit(1);
               }
            }


            // Any argument ending in .pef, in any letter case, is queued; files run in
            // command-line order.
            if(args[i].toLowerCase().endsWith(".pef")) {
                pefFiles.add(args[i]);
            }
         }

        if( cmdLineOpt == 1 && sequence.equals("UNKNOWN") ) {
           System.out.println("You must enter a valid sequence when using -cat or -owlt, see -seq below, program terminating!\n");
           System.out.println(usageStr);
           System.exit(1);
        }

        if(cmdLineOpt == 1) {
              for ( int i = 0; i < args.length; i++ ) {
                    // Connection properties are taken from the arguments if any of -user, -serv,
                    // -data or -dbms appears; otherwise db asks for them.
                    if(args[i].startsWith("-user") || args[i].startsWith("-serv") || args[i].startsWith("-data") ||
                     args[i].startsWith("-dbms") )
                      propsOpt = 1;
              }

              if(propsOpt == 1) {
                  dl.db.setProps(args);
              }
              else {
                  dl.db.queryProps();
              }

              dl.db.init();
              // The ISS header lookups use the connection the user named.
              dl.issDb.miplDb = dl.db.miplDb;
              dl.issDb.init();
         }


           if(cmdLineOpt == 1) {
                  if(dl.setSequenceId(sequence) == false) {
                        System.out.println("\nNOTE: Sequence \"" + sequence + "\" not found in database, One way light times set to zero.\n");
                   }
           }
           else {
               // Without the catalog this only records the sequence name for the banner and zeroes
               // the light times.
               dl.setSequenceId(sequence);
           }


           dl.setConditionalProcessing(nac, wac, vims, opnav, sclk, sclk1, sclk2);


           if(pefFiles.size() != 0) {
             // Process each PEF file given on the command line
              for(int i = 0; i < pefFiles.size(); i++) {
                 System.out.println("\nProcessing input file: " + pefFiles.get(i) + "\n");

                 // setFilename has to come first: it names the file and opens the log that
                 // processPef and cleanUp write to.
                 dl.setFilename((String) pefFiles.get(i));
                 dl.processPef();
              }
           }
           else {
              System.out.println("Could not find any PEF files in the command line!\n");
           }
    }

}
