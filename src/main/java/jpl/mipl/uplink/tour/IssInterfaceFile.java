/*
 * Checks IOI interface files and turns their parameter sets into camera commands: script text per
 * camera and SASF text built in IssIeb buffers, plus optional catalog updates and PEF checks. main
 * reads the options and, for each input file, builds a fresh instance, runs preliminaryCheck for
 * structural errors, parses the header in setIoiFilename and calls write. write reads the file in
 * blocks and validates each IssParameterSet against its trigger, its predecessor, its BOTSIM
 * partner and its loop. It then passes the set to the doCommands overloads, doCommandsBotsim,
 * doCommandsLoop, doCommandsPlaceholder or doCommandTrailer, which all append to the shared
 * script, scriptwac, ieb and iebwac fields. Separation mode, the upload IDs, the database and the
 * PEF list are static, so every instance shares them.
 */
package jpl.mipl.uplink.tour;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Vector;

public class IssInterfaceFile {

  /**
   * Shown in main's banner and in the comment block that doComments writes at the top of each
   * script.
   */
  static String version = "2.6";
  /**
   * Printed next to version in main's banner.
   */
  static String dateversion = "11/27/2002";
  /**
   * Full IOI path given to setIoiFilename; write opens the file again through it for its
   * line-by-line pass.
   */
  String filename = new String();
  /**
   * Static, so a value main sets through its first instance is also seen by the fresh instance it
   * builds for each input file. It stays -1 until setUploadId accepts a value, and it goes into
   * the NAC (or only) script header and the SASF.
   */
  static int uploadId = -1;
  /**
   * Derived from uploadId inside setUploadId, and only when separation is already on at that
   * moment, which is why main calls setSeparation first. It stays -1 otherwise and is used for the
   * WAC script header and the WAC upload in the SASF.
   */
  static int wacUploadId = -1;
  /**
   * Raised by preliminaryError and by a failure inside write. Any value above zero makes write
   * delete the requested script and SASF outputs, and in -cat mode makes main stop before write
   * runs.
   */
  int constraintErrors = 0;
  int constraintWarnings = 0;
  int headerErrors = 0;
  int headerWarnings = 0;

  /**
   * Image totals for the trigger being written. The three doCommands overloads, doCommandsBotsim
   * and doCommandsLoop add the iteration count of each non-null set. doCommandTrailer reports the
   * totals and compares them with the catalogued header, and write zeroes them after closing each
   * trigger except the last.
   */
  int countNAC = 0;
  int countWAC = 0;
  /**
   * File name after the last '/', used in the script comments and stamped on every parameter set.
   * setIoiFilename appends to it, so it is meant to be set once per instance, as main does.
   */
  StringBuffer shortFilename = new StringBuffer();
  /**
   * Static and written through setSeparation. When true, NAC and WAC get separate scripts, IEBs
   * and upload IDs, and several BOTSIM pair checks in write are relaxed.
   */
  static boolean separation = false;
  /**
   * Set by write when a trigger opens with a BOTH set in separation mode outside a loop.
   * doCommandsBotsim then writes the macro-load lines for both cameras and clears the flag, so
   * only the trigger's first BOTSIM opens the macros.
   */
  boolean firstBotsim = false;
  /**
   * True before the first parameter set and after every HEADER_END. The next parameter set then
   * closes the previous trigger's macro and opens a new one, after which write clears the flag.
   * While it is false, order numbers are checked for repeats within the trigger.
   */
  boolean triggerStart = true;
  /**
   * This field is not read; write() keeps its own currentTrigger, which also falls back to 13.
   */
  int TriggerNumber = 13;
  /**
   * IEB content for the NAC side in separation mode, or for both cameras otherwise. At the end
   * write turns it into the SASF text, merged with iebwac when separating.
   */
  IssIeb ieb = new IssIeb();
  /**
   * IEB content for the WAC side; it is only filled in separation mode.
   */
  IssIeb iebwac = new IssIeb();
  /**
   * Script text for the NAC side, or for both cameras. write flushes it to the script file after
   * every input block and then empties it, so lastIndexOf, insert and setLength calls on it work
   * only on the text accumulated since the last flush.
   */
  StringBuffer script = new StringBuffer();
  /**
   * WAC script text; it is written out and emptied the same way, but only in separation mode.
   */
  StringBuffer scriptwac = new StringBuffer();
  /**
   * Created in main only when -cat is given; every use of it here sits behind the catalog flag or
   * main's cat flag.
   */
  static IssDb db;
  /**
   * Set by main from -cat and -update. catalog enables database writes, and update stops write
   * from adding rows, so only the trigger properties are checked and updated in doCommandTrailer.
   */
  boolean catalog = false;
  boolean update = false;
  /**
   * Set at the end of write when the last parameter set, the constraint checks or the header
   * reported errors; main exits with status 1 when the last processed instance has it set.
   */
  boolean errors = false;
  /**
   * Built from the whole file in setIoiFilename and replaced by write at each HEADER_END after the
   * first. It supplies the trigger number, telemetry rate, valid times, start ALF and source to
   * the parameter sets.
   */
  IssIoiHeader ioiHeader;
  /**
   * Static PEF state filled by main. havePEF is true only when the parsed trigger list is not
   * empty, and only then does doCommandTrailer check triggers against trList.
   */
  static boolean havePEF = false;
  static IssTriggerList trList;
  /**
   * Output paths default to /dev/null. write compares against that exact string to decide whether
   * to report or delete a file, while still writing its text there.
   */
  String egseFilename = new String("/dev/null");
  String egsewacFilename = new String("/dev/null");
  String sasfFilename = new String("/dev/null");

  /**
   * Set the IOI's filename
   *
   * @param filename full filename of the IOI to be processed
   */
  public void setIoiFilename(String filename) {
    this.filename = filename;
    // Only '/' is treated as a separator, so "runs/a.ioi" gives "a.ioi", and a name without a
    // slash is used whole.
    int lastSlash = filename.lastIndexOf("/");

    if (lastSlash != -1) {
      shortFilename.append(filename.substring(lastSlash + 1, filename.length()));
    }
    else {
      shortFilename.append(filename);
    }
    // The header is parsed from the full file here, before write runs. write keeps this object for
    // the first HEADER_END it meets and builds new ones only for later headers.
    ioiHeader = new IssIoiHeader(filename);
  }

  /**
   * Set the SASF's filename
   *
   * @param sasfFilename full filename for the SASF
   */
  public void setSasfFilename(String sasfFilename) {
    this.sasfFilename = sasfFilename;
  }

  /**
   * Set the NAC's SCRIPT filename
   *
   * @param egseFilename full filename for the Script
   */
  public void setEgseFilename(String egseFilename) {
    this.egseFilename = egseFilename;
  }

  /**
   * Set the WAC's SCRIPT filename
   *
   * @param egsewacFilename full filename for the WAC Script
   */
  public void setEgseWacFilename(String egsewacFilename) {
    this.egsewacFilename = egsewacFilename;
  }

  /**
   * Set the separation mode. Turns off NAC/WAC constraints
   *
   * @param separation separation mode
   */
  public void setSeparation(boolean separation) {
    // Assigns the static field, so the mode also applies to every IssInterfaceFile created
    // afterwards. It must be set before setUploadId for the WAC ID to be derived.
    IssInterfaceFile.separation = separation;
  }

  /**
   * Set the uploadId value
   *
   * @param upid uploadId value (expects value to be between 1-65535)
   */
  public void setUploadId(int upid) {
    // An out-of-range ID ends the whole program after printing the usage text. main passes -1 when
    // -upid is missing or not a number, which lands here when -script or -sasf is used.
    if (upid < 1 || upid > 65535) {
      System.out.println("upid must be specified a valid value between 1-65535.");
      usageMessage();
      System.exit(1);
    }
    else {
      uploadId = upid;

      if (separation) {
        // The WAC ID keeps the two uploads apart. Below 9999 it adds 10000 (1234 gives 11234);
        // from 9999 to 65534 it adds 1 (20000 gives 20001). For 65535 only a message is printed
        // and wacUploadId keeps its earlier value, which is -1 unless it was set before.
        if (upid < 9999) {
          wacUploadId = upid + 10000;
        }
        else if (upid != 65535) {
          wacUploadId = upid + 1;
        }
        else {
          System.out.println("upid must not be 65535 when using separation.");
        }
      }
    }
  }


  /**
   * Write the SCRIPT and the SASF files
   */
  public void write() {
    // Holds the current trimmed input line. It is emptied at the end of each pass, so the insert
    // at position 0 acts as a plain assignment.
    StringBuffer userData = new StringBuffer();
    // Collects the header lines between HEADER_START and HEADER_END for the next IssIoiHeader.
    StringBuffer uvisHeader = new StringBuffer();
    // set is the previously completed parameter set and currSet the one just read. Both start
    // blank and carry the upload ID, and the running line-number and error-count calls are made
    // through set.
    IssParameterSet set = new IssParameterSet();
    IssParameterSet currSet = new IssParameterSet();
    // Last parameter set written for each camera in separation mode; set back to null at the start
    // of each trigger.
    IssParameterSet oldNac = null;
    IssParameterSet oldWac = null;
    // The NAC and WAC halves of the current set in separation mode. A one-camera set is paired
    // with a null copy for the other camera, while a BOTH pair fills the two halves from its two
    // sets.
    IssParameterSet nacSet = null;
    IssParameterSet wacSet = null;
    // Queue of paired NAC and WAC halves in separation mode that are not written yet. Entries at
    // the same index belong together, and the queue is flushed at gaps, camera changes, BOTSIMs,
    // loops and trigger ends.
    Vector paramNac = new Vector();
    Vector paramWac = new Vector();
    // The set in force before the current loop. After a single-camera loop in separation mode it
    // instead holds the other camera's set from before that loop, which is restored if that loop's
    // output for the other camera is rolled back.
    IssParameterSet savedParamSet = null;
    // True until the camera's first command of the trigger is written, so the next write for that
    // camera opens a macro instead of continuing one.
    boolean firstWac = true;
    boolean firstNac = true;
    // At the end of a single-camera loop, firstNac1 and firstWac1 remember whether the other
    // camera had no commands yet, so a later rollback can mark that camera as first again.
    int firstNac1 = 1;
    int firstWac1 = 1;
    // Non-zero between LOOP_START and LOOP_END. Loop sets are collected and written as one block
    // at LOOP_END instead of one by one.
    int loopMode = 0;
    // True when the loop opens the trigger, so the non-separation doCommandsLoop writes the
    // macro-load line itself.
    boolean oldFirst = false;
    // Non-zero until the first set of a loop has been checked. That set supplies the loop's
    // reference values, and its offset is checked like an ordinary set's.
    int firstInLoop = 0;
    int loopCount = 0;
    int loopPosition = 0;
    int loopWait = 0;
    // Sets collected in the current loop. In non-separation mode this holds all of them; in
    // separation mode it holds only the NAC halves, and loopWacParams holds the WAC halves.
    Vector loopNacParams = new Vector();
    Vector loopWacParams = new Vector();
    // Script and IEB lengths of the other camera's output at the end of a single-camera loop, so
    // that output can be cut back if the next group starts after a gap.
    int loopStartScript = 0;
    int loopStartIeb = 0;
    // "NAC" or "WAC" after a single-camera loop in separation mode, and empty otherwise. firstComp
    // keeps the saved set's static compression style for the rollback.
    String cameraFirst = new String("");
    String firstComp = new String("");
    // loopImageType and the other loop* values are the references taken from the first set of the
    // loop. The Curr* values hold the WAC half's own references in a separation BOTSIM loop.
    String loopImageType = new String("");
    String loopConversionType = new String("");
    String CurrLoopConversionType = new String("");
    String loopCompressionStyle = new String("");
    String CurrLoopCompressionStyle = new String("");
    String loopShutterInhibit = new String("");
    String CurrLoopShutterInhibit = new String("");
    String loopAntiBloomingState = new String("");
    String CurrLoopAntiBloomingState = new String("");
    String loopEraseState = new String("");
    String CurrLoopEraseState = new String("");
    String loopCalibrationLampState = new String("");
    String CurrLoopCalibrationLampState = new String("");
    // Numeric loop references. Read-out order, read-out index and prepare index are shared by both
    // cameras, while video offset and PC voltage have separate WAC copies.
    int loopReadOutOrder = 0;
    int loopReadOutIndex = 0;
    int loopPrepareIndex = 0;
    int loopVideoOffset = 0;
    int loopWacVideoOffset = 0;
    int loopPcVoltage = 0;
    int loopWacPcVoltage = 0;
    set.reset();
    currSet.reset();
    set.setUploadId(uploadId);
    currSet.setUploadId(uploadId);
    // Counts PARAMETER_SET_END lines. A count of 1 triggers the script comment header, and the
    // final summary reports the total.
    int paramCount = 0;
    // -1 outside a parameter set, 1 between PARAMETER_SET_START and PARAMETER_SET_END, and 0 for
    // the single pass that processes a set just closed.
    int parseState = -1;
    // headerInProgress marks lines inside a header. isFirstHeader is 1 until the first HEADER_END,
    // which reuses the header parsed by setIoiFilename.
    int headerInProgress = 0;
    int isFirstHeader = 1;
    int headerStartLineNumber = 1;
    int paramSetStartLineNumber = 0;
    // Lines read inside a parameter set body are tallied here instead of advancing the line
    // number. A second PARAMETER_SET_START adds them back so the numbering stays in step.
    int extraParamInfoLines = 0;
    // lastOffset is the calculated start time of the latest set. frameWindow is the time at which
    // the images written so far finish, which is the earliest legal non-zero OFFSET_TIME for the
    // next group.
    int lastOffset = 0;
    int frameWindow = 0;
    // 1 only until the first set is processed; it gives the line number one extra step after that
    // set's PARAMETER_SET_END.
    int countLineAfterEnd = 1;
    // 1 until the first non-null set of that camera in the trigger has had its PREPARE_INDEX
    // checked; reset at each trigger start.
    int checkedWacPrepareIndex = 1;
    int checkedNacPrepareIndex = 1;
    // 1 after the first set of a BOTSIM pair, so the next set is checked as its partner.
    int lastSeenBoth = 0;
    // The previous set's camera and values, kept for the BOTSIM pair comparison with the set that
    // follows.
    String sepLastCamera = new String("");
    String prevConversionType = new String("");
    String prevCompressionStyle = new String("");
    String prevShutterInhibit = new String("");
    String prevAntiBloomingState = new String("");
    String prevEraseState = new String("");

    int prevOffsetTime = 0;
    int prevIterationCount = 0;
    int prevReadOutOrder = 0;
    int prevReadOutIndex = 0;
    int prevPrepareIndex = 0;
    int prevVideoOffset = 0;
    int prevPcVoltage = 0;
    // orderNumbers holds the order numbers already used in the current trigger; triggers holds
    // every distinct trigger number of the upload.
    Vector orderNumbers = new Vector();
    Vector triggers = new Vector();

    try {
      File inputFile = new File(filename);
      FileReader inputFileReader = new FileReader(inputFile);
      // Counts down by blockSize on each pass; the outer loop stops once the whole file length has
      // been requested.
      int inputFileSize = (int) inputFile.length();
      // Read size in chars. buf2 keeps any unfinished line or parameter set from one block and
      // appends the next block after it.
      int blockSize = 800000;
      StringBuffer buf2 = new StringBuffer();

      File scriptFile = new File(egseFilename);
      File scriptFileWac = new File(egsewacFilename);
      File sasfFile = new File(sasfFilename);
      // All three writers are opened, truncating their files, before parsing starts; outputs that
      // were not asked for go to /dev/null.
      FileWriter scriptFileWriter = new FileWriter(scriptFile);
      FileWriter scriptFileWriterWac = new FileWriter(scriptFileWac);
      FileWriter sasfFileWriter = new FileWriter(sasfFile);
      // Trigger number given to new parameter sets; 13 is the fallback when a header has no usable
      // TRIGGER_NUMBER.
      int currentTrigger = 13;
      // Offset in buf2 of the first character after the PARAMETER_SET_START line; the set body is
      // cut from here up to PARAMETER_SET_END.
      int paramSetBodyStartPos = 0;

      // Loop as long as there is more input
      while (inputFileSize > 0) {
        // startPosition scans buf2 from its start for each block, and lastNewLine marks how much
        // of buf2 has been consumed so that part can be deleted afterwards.
        int startPosition = 0, nextLine = 1,
        endPosition = 0,
        lastNewLine = 0;

        // The last read shrinks to what is left: a 1,000,000-char file is read as 800,000 and then
        // 200,000.
        if (inputFileSize < blockSize) {
          blockSize = inputFileSize;
        }
        char[] charArray = new char[blockSize];
        int charsRead = inputFileReader.read(charArray);
        // read returns -1 at end of stream, and Math.max keeps that negative count away from
        // append.
        buf2.append(charArray, 0, Math.max(charsRead, 0));
        inputFileSize -= blockSize;

        // Skip comments, new lines, blank lines and grab PARAMETER_SETS
        while (nextLine != -1) {

          // The running line number only advances outside parameter set bodies. Inside a body,
          // lines are counted in extraParamInfoLines, and lastNewLine is held at the set's start
          // so an unfinished set stays in buf2 for the next block.
          if (parseState != 1) {
            lastNewLine = nextLine;
            set.incrementLineNumber();
          }
          else {
            extraParamInfoLines++;
          }

          // No further newline means the rest of buf2 is an incomplete line. The pass ends here,
          // and that text is read again with the next block.
          nextLine = buf2.toString().indexOf("\n", startPosition);
          if (nextLine == -1) {
            break;
          }

          // Lines are trimmed, so indentation does not affect the tag and keyword matches below.
          userData.insert(0, buf2.substring(startPosition, nextLine).trim());
          startPosition = nextLine + 1;

          // Tag lines are matched case-insensitively, and the HEADER_START line itself is not
          // added to the header text.
          if (userData.toString().trim().equalsIgnoreCase("HEADER_START")) {
            headerInProgress = 1;
            headerStartLineNumber = set.getLineNumber();
          }

          else if (userData.toString().trim().equalsIgnoreCase("HEADER_END")) {

            // Headers after the first are parsed from the collected text together with their
            // starting line number, so their messages point into this file.
            if (isFirstHeader == 0) {
              ioiHeader = new IssIoiHeader(uvisHeader.toString(),
                                           headerStartLineNumber);
            }
            else {
              isFirstHeader = 0;
            }

            // Cleared so the next header starts from empty text.
            uvisHeader.delete(0, uvisHeader.length());

            // Trigger numbers from 1 to 65534 are used as given. A repeat within the same upload
            // only warns and is still used; any other value falls back to 13.
            if ( (ioiHeader.getTriggerNumber() > 0) &&
                (ioiHeader.getTriggerNumber() < 65535)) {
              boolean duplicate = false;
              currentTrigger = ioiHeader.getTriggerNumber();
              for (int i = 0; i < triggers.size(); i++) {
                if (currentTrigger == ( (Integer) triggers.elementAt(i)).
                    intValue()) {
                  ioiHeader.lineWarning("TRIGGER_NUMBER = " + currentTrigger +
                                        " used previously in this upload.");
                  duplicate = true;
                }
              }

              if (!duplicate) {
                triggers.addElement(new Integer(currentTrigger));
              }
            }
            else {
              currentTrigger = 13;
            }

            // The next parameter set will close the previous trigger and open a new macro.
            triggerStart = true;
            headerInProgress = 0;
          }

          else if (headerInProgress != 0) {
            uvisHeader.append(userData + "\n");
          }

          // Loop state is reset for each loop. savedParamSet keeps the set in force before the
          // loop, and the non-separation doCommandsLoop compares against it.
          if (userData.toString().trim().equalsIgnoreCase("LOOP_START")) {
            loopMode = 1;
            firstInLoop = 1;
            loopCount = 0;
            loopPosition = 0;
            loopWait = 0;
            loopCompressionStyle = new String("");
            CurrLoopCompressionStyle = new String("");
            savedParamSet = currSet;
          }
          else if (userData.toString().trim().equalsIgnoreCase("LOOP_END")) {

            // In separation mode, one-camera sets queued before the loop are written first so the
            // loop's commands follow them.
            if (separation) {

              if (!paramNac.isEmpty()) {
                // A gap before the loop (its offset past the previous frame window) means each
                // camera continues from its own previous set and null halves are skipped. Without
                // a gap both halves are written, and each is also compared with the other camera's
                // latest set.
                boolean singleCamera = (lastOffset > frameWindow);

                for (int i = 0; i < paramNac.size(); i++) {
                  IssParameterSet flushNac = (IssParameterSet) paramNac.elementAt(i);
                  IssParameterSet flushWac = (IssParameterSet) paramWac.elementAt(i);

                  // skip NULLs if just WAC in group
                  if (!flushNac.isNull() || !singleCamera) {
                    if (firstNac) {
                      doCommands(flushNac, script, ieb);
                      firstNac = false;
                    }
                    else if (singleCamera) { // just NAC
                      doCommands(oldNac, flushNac, script, ieb);
                    }
                    else { // both
                      doCommands(oldNac, flushNac, oldWac, script, ieb);
                    }
                    oldNac = flushNac;
                  }

                  // skip NULLs if just NAC in group
                  if (!flushWac.isNull() || !singleCamera) {
                    if (firstWac) {
                      doCommands(flushWac, scriptwac, iebwac);
                      firstWac = false;
                    }
                    else if (singleCamera) { // just WAC
                      doCommands(oldWac, flushWac, scriptwac, iebwac);
                    }
                    else { // both
                      doCommands(oldWac, flushWac, oldNac, scriptwac, iebwac);
                    }
                    oldWac = flushWac;
                  }
                }
                paramNac.removeAllElements();
                paramWac.removeAllElements();
              } // done flushing NAC and WAC param sets

              else { // must have single camera imagetype
                // No queued sets: if the previous loop covered only NAC and this loop starts after
                // a gap, the WAC output written by that loop is cut back, and WAC continues from
                // the set it had before.
                if (cameraFirst.equalsIgnoreCase("NAC")) {
                  if ( ( (IssParameterSet) loopNacParams.firstElement()).
                      getCalculatedOffsetTime() > frameWindow) {
                    scriptwac.setLength(loopStartScript);
                    iebwac.setLength(loopStartIeb);

                    oldWac = savedParamSet;
                    oldNac.NullParamSet().
                        setStaticCompressionStyle(separation, firstComp);
                    // If WAC had no commands before that loop, it is marked first again so its
                    // next set opens a macro.
                    if (firstNac1 != 0) {
                      firstWac = true;
                    }
                  }
                  // Cleared so the rollback is considered only once.
                  cameraFirst = "";
                }
                else if (cameraFirst.equalsIgnoreCase("WAC")) {
                  // Mirror of the NAC case: after a WAC-only loop followed by a gap, the NAC
                  // output of that loop is cut back.
                  if ( ( (IssParameterSet) loopNacParams.firstElement()).
                      getCalculatedOffsetTime() > frameWindow) {
                    script.setLength(loopStartScript);
                    ieb.setLength(loopStartIeb);

                    oldNac = savedParamSet;
                    oldWac.NullParamSet().
                        setStaticCompressionStyle(separation, firstComp);
                    if (firstWac1 != 0) {
                      firstNac = true;
                    }
                  }
                  cameraFirst = "";
                }
              }
            } // end of separation specific code

            // LOOP_WAIT is reported and dropped when LOOP_POSITION is 0, because doCommandsLoop
            // applies the wait every LOOP_POSITION sets.
            if ( (loopWait != 0) && (loopPosition == 0)) {
              set.incrementLineNumber();
              // The increment and decrement around lineError shift the reported line by one for
              // this message only and leave the running count unchanged.
              set.lineError(
                  "LOOP_WAIT cannot be non-zero if LOOP_POSITION is 0.");
              loopWait = 0;
              set.decrementLineNumber();
            }

            // For a single-camera loop, the other camera's output length and previous set are
            // recorded before this loop's output is written, so the next group can roll that
            // output back if it starts after a gap.
            if (separation) {
              if (loopImageType.equalsIgnoreCase("NAC")) {
                savedParamSet = oldWac;
                loopStartScript = scriptwac.length();
                loopStartIeb = iebwac.getLength();
                // firstComp keeps the saved WAC set's static compression style, or stays empty
                // when WAC had no commands yet.
                if (firstWac) {
                  firstNac1 = 1;
                  firstComp = new String("");
                }
                else {
                  firstNac1 = 0;
                  firstComp = savedParamSet.getStaticCompressionStyle(
                      separation);
                }
                cameraFirst = "NAC";
              }
              else if (loopImageType.equalsIgnoreCase("WAC")) {
                savedParamSet = oldNac;
                loopStartScript = script.length();
                loopStartIeb = ieb.getLength();
                if (firstNac) {
                  firstWac1 = 1;
                  firstComp = new String("");
                }
                else {
                  firstWac1 = 0;
                  firstComp = savedParamSet.getStaticCompressionStyle(
                      separation);
                }
                cameraFirst = "WAC";
              }
              else {
                cameraFirst = "";
              }

              // The separation variant writes both cameras' sides of the loop and passes the WAC
              // half's compression reference separately.
              doCommandsLoop(loopCount, loopPosition, loopWait, firstNac,
                             firstWac, loopImageType,
                             loopCompressionStyle, CurrLoopCompressionStyle,
                             oldNac, oldWac, loopNacParams,
                             loopWacParams);

            }
            else { // not separation case

              // The non-separation variant writes the whole loop to the single script and compares
              // it against the set before the loop.
              doCommandsLoop(loopCount, loopPosition, loopWait, oldFirst,
                             loopCompressionStyle,
                             savedParamSet, loopNacParams);
            }

            // Loop duration in frames: the iterations of one pass times LOOP_COUNT.
            int lengthOfLoop = 0;
            for (int i = 0; i < loopNacParams.size(); i++) {
              lengthOfLoop += ( (IssParameterSet) loopNacParams.elementAt(i)).
                  getIterationCount();
            }

            // A non-separation BOTH loop holds both halves of each pair in the vector, and the two
            // halves share a time slot, so the total is halved.
            if (!separation && loopImageType.equalsIgnoreCase("BOTH")) {
              lengthOfLoop /= 2;
            }
            lengthOfLoop *= loopCount;
            // Example: iteration counts 2 and 3 with LOOP_COUNT 4 give 20 frames; with a frame
            // time of 10 and lastOffset 100, the window ends at 300.
            frameWindow = lastOffset + lengthOfLoop *
                IssTiming.getFrameTime( (IssParameterSet) loopNacParams.
                                       firstElement());

            // Waits fall between groups of LOOP_POSITION frames. With 20 frames, LOOP_POSITION 5
            // and LOOP_WAIT 7 there are (20 - 1) / 5 = 3 waits, which moves the window from 300 to
            // 321.
            if ( (loopPosition != 0) && (loopWait != 0)) {
              frameWindow += loopWait * ( (lengthOfLoop - 1) / loopPosition);
            }

            // The loop's last sets become each camera's previous set and are marked in-loop, which
            // makes the next doCommands call start a new image event.
            if (separation) {
              oldNac = (IssParameterSet) loopNacParams.lastElement();
              oldWac = (IssParameterSet) loopWacParams.lastElement();
              loopWacParams.removeAllElements();
              oldNac.setInLoop();
              oldWac.setInLoop();
              firstNac = false;
              firstWac = false;
            }
            else {
              // In non-separation mode the last set read is marked in the same way.
              currSet.setInLoop();
            }

            loopNacParams.removeAllElements();

            loopMode = 0;
            oldFirst = false;
          }

          else if ( (loopMode != 0) && (userData.length() >= 13)) {

            // Loop keywords are only looked for in lines of 13 or more characters, 13 being the
            // length of LOOP_POSITION, the longest prefix tested.
            if (userData.substring(0, 10).equalsIgnoreCase("LOOP_COUNT")) {
              // The value is everything after the first '='. If parsing fails, loopCount keeps its
              // previous value, which is 0 right after LOOP_START and is then reported by the
              // range check.
              int equal = userData.toString().indexOf("=");
              try {
                loopCount = Integer.parseInt(userData.substring(equal + 1,
                                                  userData.length()).trim());
              }
              catch (Exception ex) {
                System.out.println(ex);
                System.out.println("Trouble parsing LOOP_COUNT");
              }

              // LOOP_COUNT must be between 1 and 32767; any other value is reported and replaced
              // by 0.
              if ( (loopCount > 32767) || (loopCount < 1)) {
                set.incrementLineNumber();
                set.lineError("LOOP_COUNT value of " + loopCount +
                              " is out of range.");
                loopCount = 0;
                set.decrementLineNumber();
              }
            }

            if (userData.substring(0, 13).equalsIgnoreCase("LOOP_POSITION")) {
              int equal = userData.toString().indexOf("=");
              try {
                loopPosition = Integer.parseInt(userData.substring(equal + 1,
                    userData.length()).trim());
              }
              catch (Exception ex) {
                System.out.println(ex);
                System.out.println("Trouble parsing LOOP_POSITION");
                set.incrementLineNumber();
                set.lineError("LOOP_POSITION value is not a number.");
                set.decrementLineNumber();
              }

              // LOOP_POSITION must be between 0 and 255; an out-of-range value becomes 0.
              if ( (loopPosition > 255) || (loopPosition < 0)) {
                set.incrementLineNumber();
                set.lineError("LOOP_POSITION value of " + loopPosition +
                              " is out of range.");
                loopPosition = 0;
                set.decrementLineNumber();
              }
            }

            // substring(0, 9) with trim matches LOOP_WAIT. Like LOOP_POSITION, its value must be
            // between 0 and 255.
            if (userData.substring(0, 9).trim().equalsIgnoreCase("LOOP_WAIT")) {
              int equal = userData.toString().indexOf("=");
              try {
                loopWait = Integer.parseInt(userData.substring(equal + 1,
                                                userData.length()).trim());
              }
              catch (Exception ex) {
                System.out.println(ex);
                System.out.println("Trouble parsing LOOP_WAIT");
                set.incrementLineNumber();
                set.lineError("LOOP_WAIT value is not a number.");
                set.decrementLineNumber();
              }

              if ( (loopWait > 255) || (loopWait < 0)) {
                set.incrementLineNumber();
                set.lineError("LOOP_WAIT value of " + loopWait +
                              " is out of range.");
                loopWait = 0;
                set.decrementLineNumber();
              }
            }
          }

          // Matched by prefix, so text after the tag is ignored. The body start and the set's
          // starting line number are recorded here.
          if ( (userData.length() >= 19) &&
              (userData.substring(0, 19).
               equalsIgnoreCase("PARAMETER_SET_START"))) {
            lastNewLine = nextLine;
            paramSetBodyStartPos = nextLine + 1;
            paramSetStartLineNumber = set.getLineNumber();

            // A new start while still inside a set is reported, and the lines held back for the
            // open set are added to the line number so later numbers line up.
            if (parseState == 1) {
              set.incrementLineNumber();
              set.lineError(
                  "PARAMETER_SET_START tag without a corresponding PARAMETER_SET_END.");
              set.decrementLineNumber();
              for (int heldLine = 0; heldLine < extraParamInfoLines; ) {
                set.incrementLineNumber();
                heldLine++;
              }
            }
            parseState = 1;
            extraParamInfoLines = 0;
          }

          // The END tag is matched by prefix too, and paramCount counts every END line, whether it
          // is matched by a START or not.
          if ( (userData.length() >= 17) &&
              (userData.substring(0, 17).
               equalsIgnoreCase("PARAMETER_SET_END"))) {
            paramCount++;
            // Points just past "PARAMETER_SET_END" in buf2: the newline position minus the trimmed
            // line length plus 17. The set body stops 17 chars earlier, before the tag.
            endPosition = nextLine - userData.length() + 17;
            // Everything up to the tag now counts as consumed for the buffer trimming at the end
            // of the block.
            lastNewLine = endPosition + 1;

            // An END with no START is reported, and the line number is wound back to the last
            // recorded PARAMETER_SET_START line.
            if (parseState != 1) {
              set.incrementLineNumber();
              set.lineError(
                  "PARAMETER_SET_END tag without a corresponding PARAMETER_SET_START.");
              set.decrementLineNumber();
              while (set.getLineNumber() != paramSetStartLineNumber) {
                set.decrementLineNumber();
              }
            }
            // parseState 0 makes the block below process the set in this same pass.
            parseState = 0;
            if (countLineAfterEnd != 0) {
              set.incrementLineNumber();
            }
            userData.delete(0, userData.length());
          }
          else {
            userData.delete(0, userData.length());
          }

          // Runs once per completed parameter set. The set is validated against its trigger, the
          // previous set, its BOTSIM partner and its loop, and then its commands are written or
          // queued.
          if (parseState == 0) { // Process currSet right after END_PARAMETER_SET detected

            // The set just finished becomes set, the previous one, and the new body is parsed
            // under the current trigger number.
            set = currSet;
            currSet = new IssParameterSet(currentTrigger,
                                          buf2.substring(paramSetBodyStartPos,
                endPosition - 17));
            currSet.setFilename( (shortFilename.toString()));

            // Header-wide values are copied onto every set, so the command, timing and database
            // code can read them from the set alone.
            currSet.setTelemetryRate(ioiHeader.getTelemetryRate());
            currSet.setValidBeginTime(ioiHeader.getValidBeginTime());
            currSet.setValidEndTime(ioiHeader.getValidEndTime());
            currSet.setStartALF(ioiHeader.getStartALF());

            // Beginning Paramterset Group checks

            // Check for duplicate Order Numbers
            if (triggerStart == false) {

              // ORDER_NUMBER must be unique within a trigger; a repeat is reported but still added
              // to the list.
              for (int i = 0; i < orderNumbers.size(); i++) {
                if (currSet.getOrderNumber() ==
                    ( (Integer) orderNumbers.elementAt(i)).intValue()) {
                  currSet.lineError("ORDER_NUMBER of " +
                                    currSet.getOrderNumber() +
                                    " has been previously used.");
                }
              }
              orderNumbers.addElement(new Integer(currSet.getOrderNumber()));
            }

            else { //clear the orderNumbers vector
              // A new trigger re-arms the per-camera PREPARE_INDEX checks and starts the order
              // list with this set's number.
              checkedNacPrepareIndex = 1;
              checkedWacPrepareIndex = 1;
              orderNumbers.removeAllElements();
              orderNumbers.addElement(new Integer(currSet.getOrderNumber()));
            }

            // source warnings
            if (ioiHeader.getSource().equalsIgnoreCase("SIT")) {
              // SOURCE=SIT expects at least one of TO_CIRS, TO_UVIS and TO_VIMS to be YES;
              // SOURCE=OPNAV expects TO_OPNAV not to be NO.
              if ( (currSet.getToCIRS().equalsIgnoreCase("NO") &&
                    currSet.getToUVIS().equalsIgnoreCase("NO") &&
                    currSet.getToVIMS().equalsIgnoreCase("NO"))) {
                currSet.lineWarning(
                    "SOURCE=SIT and none of TO_CIRS, TO_UVIS or TO_VIMS = YES.");
              }
            }

            if (ioiHeader.getSource().equalsIgnoreCase("OPNAV")) {
              if (currSet.getToOPNAV().equalsIgnoreCase("NO")) {
                currSet.lineWarning("SOURCE=OPNAV and TO_OPNAV=NO.");
              }
            }

            // prepare index warning
            if ( (checkedNacPrepareIndex != 0) &&
                (currSet.getCamera().
                 equalsIgnoreCase("NAC")) &&
                (!currSet.isNull())) {
              // Only the first non-null NAC set of each trigger is checked: a PREPARE_INDEX below
              // 3 with the shutter enabled draws a warning.
              checkedNacPrepareIndex = 0;
              if ( (currSet.getPrepareIndex() < 3) &&
                  (currSet.getShutterInhibit().equalsIgnoreCase("NO"))) {
                currSet.lineWarning(
                    "PREPARE_INDEX < 3 at trigger start, filter window may not be long enough (NAC).");
              }
            }

            if ( (checkedWacPrepareIndex != 0) &&
                (currSet.getCamera().
                 equalsIgnoreCase("WAC")) &&
                (!currSet.isNull())) {
              checkedWacPrepareIndex = 0;
              if ( (currSet.getPrepareIndex() < 3) &&
                  (currSet.getShutterInhibit().equalsIgnoreCase("NO"))) {
                currSet.lineWarning(
                    "PREPARE_INDEX < 3 at trigger start, filter window may not be long enough (WAC).");
              }
            }

            // OFFSET_TIME checks
            if ( (loopMode == 0) || ( (loopMode != 0) && (firstInLoop != 0))) {
              // Runs for sets outside loops and for the first set of a loop. The other loop sets
              // must have OFFSET_TIME 0 and get their times in doCommandsLoop.
              if (triggerStart) {
                // A new trigger starts its timeline at 0.
                frameWindow = 0;
              }

              // Example: a previous set at 100 with 3 iterations of 20 gives a window of 160.
              // OFFSET_TIME 150 is an error and leaves lastOffset unchanged, 200 starts at 200,
              // and 0 continues at 160. The second half of a BOTSIM skips the check and, with
              // OFFSET_TIME 0, keeps its partner's start.
              if (currSet.getOffsetTime() != 0) {
                if ( (lastSeenBoth == 0) && (currSet.getOffsetTime() < frameWindow)) {
                  currSet.lineError("OFFSET_TIME of " +
                                    currSet.getOffsetTime() +
                                    " needs to be " +
                                    frameWindow +
                                    " or larger to allow previous image to finish.");
                }
                else {
                  lastOffset = currSet.getOffsetTime();
                }
              }
              else if ((lastSeenBoth == 0)) {
                lastOffset = frameWindow;
              }

              // This calculated time is what the command writers and the trailer use for timing.
              currSet.setCalculatedOffsetTime(lastOffset);

              // Without separation, OFFSET_TIME 0 cannot follow a set of a different IMAGE_TYPE
              // within a trigger.
              if ( (separation == false) &&
                  (triggerStart == false) &&
                  (currSet.getOffsetTime() == 0) &&
                  (currSet.getImageType().equalsIgnoreCase(set.getImageType()) ==
                   false)) {
                currSet.lineError(
                    "OFFSET_TIME of 0 used when previous parameter set is of different IMAGE_TYPE in non-separation mode");
              }
            }

            // In separation mode split the set into its NAC and WAC sides
            if (separation) {
              // A one-camera set is paired with a null copy of itself for the other camera, so
              // both queues and both loop vectors advance together.
              if (currSet.getImageType().equalsIgnoreCase("NAC")) {
                nacSet = currSet;
                wacSet = currSet.NullParamSet();
                if (loopMode != 0) {
                  loopNacParams.addElement(nacSet);
                  loopWacParams.addElement(wacSet);
                }
              }
              else if (currSet.getImageType().equalsIgnoreCase("WAC")) {
                nacSet = currSet.NullParamSet();
                wacSet = currSet;
                if (loopMode != 0) {
                  loopNacParams.addElement(nacSet);
                  loopWacParams.addElement(wacSet);
                }
              }
              else if (currSet.getImageType().equalsIgnoreCase("BOTH")) {
                // For a BOTH set only its own camera's half is replaced, so once the WAC half
                // arrives nacSet and wacSet hold the whole pair.
                if (currSet.getCamera().equalsIgnoreCase("NAC")) {
                  nacSet = currSet;
                  if (loopMode != 0) {
                    loopNacParams.addElement(nacSet);
                  }
                }
                if (currSet.getCamera().equalsIgnoreCase("WAC")) {
                  wacSet = currSet;
                  if (loopMode != 0) {
                    loopWacParams.addElement(wacSet);
                  }
                }
              }
            }
            else {
              // Without separation every loop set goes into the one vector, including both halves
              // of any BOTSIM.
              if (loopMode != 0) {
                loopNacParams.addElement(currSet);
              }
            }

            // BOTSIM checking
            if (lastSeenBoth == 0) {
              // The first BOTH set arms the pair check. Whatever set comes next is checked as its
              // partner, and the check is disarmed afterwards.
              if (currSet.getImageType().equalsIgnoreCase("BOTH")) {
                lastSeenBoth = 1;

              }

            }
            else {

              // The partner must be a WAC BOTH set that follows a NAC one, with matching timing,
              // iteration, read-out and prepare values. The checks on anti-blooming, video offset,
              // PC voltage, erase state, conversion, shutter, lamp and compression apply only
              // without separation.
              if (currSet.getImageType().equalsIgnoreCase("BOTH")) { // second botsim
                if ( (sepLastCamera.equalsIgnoreCase("NAC")) &&
                    (currSet.getCamera().equalsIgnoreCase("WAC"))) {
                }
                else {
                  currSet.lineError(
                      "In BOTSIM, first param set must be NAC and second one WAC.");
                }

                if (currSet.getOffsetTime() == prevOffsetTime) {
                }
                else {
                  currSet.lineError(
                      "In BOTSIM, OFFSET_TIME must be the same for both param sets.");
                }

                if (currSet.getIterationCount() == prevIterationCount) {
                }
                else {
                  currSet.lineError(
                      "In BOTSIM, ITERATION_COUNT must be the same for both param sets.");
                }

                if (currSet.getReadOutOrder() == prevReadOutOrder) {
                }
                else {
                  currSet.lineError(
                      "In BOTSIM, READ_OUT_ORDER must be the same for both param sets.");
                }

                if (currSet.getAntiBloomingState().equalsIgnoreCase(
                    prevAntiBloomingState) ||
                    (separation != false)) {
                }
                else {
                  currSet.lineError(
                      "In BOTSIM, ANTI_BLOOMING_STATE must be the same for both param sets.");
                }

                if ( (currSet.getVideoOffset() == prevVideoOffset) ||
                    (separation != false)) {
                }
                else {
                  currSet.lineError(
                      "In non-sep BOTSIM, VIDEO_OFFSET must be the same for both param sets.");
                }

                if ( (currSet.getPcVoltage() == prevPcVoltage) ||
                    (separation != false)) {
                }
                else {
                  currSet.lineError(
                      "In non-sep BOTSIM, PC_VOLTAGE must be the same for both param sets.");
                }

                if ( (currSet.getEraseState().equalsIgnoreCase(prevEraseState)) ||
                    (separation != false)) {
                }
                else {
                  currSet.lineError(
                      "In non-sep BOTSIM, ERASE_STATE must be the same for both param sets.");
                }

                if ( (currSet.getConversionType().equalsIgnoreCase(
                    prevConversionType)) ||
                    (separation != false)) {
                }
                else {
                  currSet.lineError(
                      "In non-sep BOTSIM, CONVERSION_TYPE must be the same for both param sets.");
                }

                if (currSet.getReadOutIndex() == prevReadOutIndex) {
                }
                else {
                  currSet.lineError(
                      "In BOTSIM, READ_OUT_INDEX must be the same for both param sets.");
                }

                if (currSet.getPrepareIndex() == prevPrepareIndex) {
                }
                else {
                  currSet.lineError(
                      "In BOTSIM, PREPARE_INDEX must be the same for both param sets.");
                }

                if (currSet.getCalibrationLampState().equals("ON") &&
                    (separation == false)) {
                  currSet.lineError(
                      "In BOTSIM, CALIBRATION_LAMP_STATE must be OFF.");
                }

                if ( (currSet.getShutterInhibit() == prevShutterInhibit) ||
                    (separation != false)) {
                }
                else {
                  currSet.lineError(
                      "In non-sep BOTSIM, SHUTTER_INHIBIT must be the same for both param sets.");
                }

                // Without separation, the two compression styles must match unless either half is
                // LOSSY.
                if ( (separation == false) &&
                    (currSet.getCompressionStyle().equalsIgnoreCase(
                    prevCompressionStyle) ||
                     currSet.getCompressionStyle().equalsIgnoreCase("LOSSY") ||
                     prevCompressionStyle.equalsIgnoreCase("LOSSY"))) {
                }
                else if (separation == false) {
                  currSet.lineError(
                      "In non-sep BOTSIM, COMPRESSION_STYLE must be the same for both param sets or LOSSY.");
                }

              }
              else { // second not botsim
                // Any non-BOTH set after a first BOTSIM half is an error.
                currSet.lineError("BOTSIM requires 2 adjacent parameter sets.");
              }
              lastSeenBoth = 0;
            }
            // These values are recorded from every set, so the next set can be compared with them
            // if it completes a BOTSIM pair.
            prevOffsetTime = currSet.getOffsetTime();
            sepLastCamera = currSet.getCamera();
            prevIterationCount = currSet.getIterationCount();
            prevReadOutOrder = currSet.getReadOutOrder();
            prevReadOutIndex = currSet.getReadOutIndex();
            prevPrepareIndex = currSet.getPrepareIndex();
            prevConversionType = currSet.getConversionType();
            prevCompressionStyle = currSet.getCompressionStyle();
            prevShutterInhibit = currSet.getShutterInhibit();
            prevAntiBloomingState = currSet.getAntiBloomingState();
            prevVideoOffset = currSet.getVideoOffset();
            prevPcVoltage = currSet.getPcVoltage();
            prevEraseState = currSet.getEraseState();
            countLineAfterEnd = 0;

            // For Loop checking
            if (loopMode != 0) {
              // The first set of a loop supplies the reference values, and later sets are compared
              // with them.
              if (firstInLoop != 0) {
                // With both LOOP_POSITION and LOOP_WAIT set, each loop set must take exactly one
                // image, because doCommandsLoop inserts the wait after every LOOP_POSITION sets.
                if ( (loopPosition != 0) && (loopWait != 0)) {
                  if (!(currSet.getIterationCount() == 1)) {
                    currSet.lineError(
                        "In LOOP, ITERATION_COUNT must be 1, if LOOP_POSITION and LOOP_WAIT are non-zero.");
                  }
                }

                if ( (loopPosition != 0) && (loopWait == 0)) {
                  currSet.lineWarning("With LOOP_WAIT = 0, a non-zero LOOP_POSITION is meaningless.");
                }

                // IMAGE_TYPE, read-out order, read-out index and prepare index are shared by both
                // halves and are always taken from the first set.
                loopImageType = currSet.getImageType();
                loopReadOutOrder = currSet.getReadOutOrder();
                loopReadOutIndex = currSet.getReadOutIndex();
                loopPrepareIndex = currSet.getPrepareIndex();

                // In separation mode, the WAC half of a BOTSIM does not overwrite the reference
                // values. It sets its own (the Curr* and loopWac* values), so each camera in the
                // loop is checked against itself.
                if ( (separation == false) ||
                    ! (currSet.getCamera().equalsIgnoreCase("WAC") &&
                       currSet.getImageType().equalsIgnoreCase("BOTH"))) {
                  loopConversionType = currSet.getConversionType();

                  // LOSSY never becomes the reference compression style. The first non-LOSSY set
                  // in the loop sets it.
                  if (currSet.getCompressionStyle().equalsIgnoreCase("LOSSY")) {
                  }
                  else {
                    loopCompressionStyle = currSet.getCompressionStyle();
                  }

                  loopShutterInhibit = currSet.getShutterInhibit();
                  loopAntiBloomingState = currSet.getAntiBloomingState();
                  loopVideoOffset = currSet.getVideoOffset();
                  loopPcVoltage = currSet.getPcVoltage();
                  loopEraseState = currSet.getEraseState();
                  loopCalibrationLampState = currSet.getCalibrationLampState();
                }

                // A NAC BOTSIM half in separation mode leaves firstInLoop at 1, so the WAC half is
                // also treated as first and records its own references below.
                firstInLoop = 0;

                if ( (separation) &&
                    (currSet.getCamera().equalsIgnoreCase("NAC")) &&
                    (currSet.getImageType().equalsIgnoreCase("BOTH"))) {
                  firstInLoop = 1;
                }

                if ( (separation) &&
                    (currSet.getCamera().equalsIgnoreCase("WAC")) &&
                    (currSet.getImageType().equalsIgnoreCase("BOTH"))) {

                  CurrLoopConversionType = currSet.getConversionType();
                  if (currSet.getCompressionStyle().equalsIgnoreCase("LOSSY")) {
                  }
                  else {
                    CurrLoopCompressionStyle = currSet.getCompressionStyle();
                  }

                  CurrLoopShutterInhibit = currSet.getShutterInhibit();
                  CurrLoopAntiBloomingState = currSet.getAntiBloomingState();
                  loopWacVideoOffset = currSet.getVideoOffset();
                  loopWacPcVoltage = currSet.getPcVoltage();
                  CurrLoopEraseState = currSet.getEraseState();
                  CurrLoopCalibrationLampState = currSet.
                      getCalibrationLampState();
                  firstInLoop = 0;
                }

              }
              else {
                // Loop sets after the first must have OFFSET_TIME 0, because their times are
                // derived in doCommandsLoop.
                if (currSet.getOffsetTime() != 0) {
                  currSet.lineError(
                      "In LOOP, OFFSET_TIME must be 0, except for first.");
                }

                if ( (loopPosition != 0) && (loopWait != 0)) {
                  if (!(currSet.getIterationCount() == 1)) {
                    currSet.lineError(
                        "In LOOP, ITERATION_COUNT must be 1, if LOOP_POSITION and LOOP_WAIT are non-zero.");
                  }
                }

                if (currSet.getImageType() != loopImageType) {
                  currSet.lineError(
                      "In LOOP, IMAGE_TYPE must be the same for all param sets.");
                }

                if (currSet.getReadOutOrder() != loopReadOutOrder) {
                  currSet.lineError(
                      "In LOOP, READ_OUT_ORDER must be the same for all param sets.");
                }

                if (currSet.getReadOutIndex() != loopReadOutIndex) {
                  currSet.lineError(
                      "In LOOP, READ_OUT_INDEX must be the same for all param sets.");
                }

                if (currSet.getPrepareIndex() != loopPrepareIndex) {
                  currSet.lineError(
                      "In LOOP, PREPARE_INDEX must be the same for all param sets.");
                }

                // The WAC half of a separation BOTSIM loop is compared with the WAC references
                // recorded from the loop's first WAC half.
                if ( (separation) &&
                    (currSet.getCamera().equalsIgnoreCase("WAC")) &&
                    (currSet.getImageType().equalsIgnoreCase("BOTH"))) {

                  // If every earlier WAC half was LOSSY, the first non-LOSSY style seen becomes
                  // the reference.
                  if ( (CurrLoopCompressionStyle.equals("")) &&
                      !currSet.getCompressionStyle().equalsIgnoreCase("LOSSY")) {
                    CurrLoopCompressionStyle = currSet.getCompressionStyle();
                  }

                  if (currSet.getAntiBloomingState().equalsIgnoreCase(
                      CurrLoopAntiBloomingState)) {
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, ANTI_BLOOMING_STATE must be the same for all param sets in a camera.");
                  }

                  if (currSet.getVideoOffset() == loopWacVideoOffset) {
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, VIDEO_OFFSET must be the same for all param sets in a camera.");
                  }

                  if (currSet.getPcVoltage() == loopWacPcVoltage) {
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, PC_VOLTAGE must be the same for all param sets in a camera.");
                  }

                  if (currSet.getEraseState().equalsIgnoreCase(CurrLoopEraseState)) {
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, ERASE_STATE must be the same for all param sets in a camera.");
                  }

                  if (currSet.getConversionType().equalsIgnoreCase(
                      CurrLoopConversionType)) {
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, CONVERSION_TYPE must be the same for all param sets in a camera.");
                  }

                  if (currSet.getShutterInhibit() == CurrLoopShutterInhibit) {
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, SHUTTER_INHIBIT must be the same for all param sets in a camera.");
                  }

                  if (currSet.getCalibrationLampState() ==
                      CurrLoopCalibrationLampState) {
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, CALIBRATION_LAMP_STATE must be the same for all param sets in a camera.");
                  }

                  if (currSet.getCompressionStyle().equalsIgnoreCase(
                      CurrLoopCompressionStyle) ||
                      currSet.getCompressionStyle().equalsIgnoreCase("LOSSY")) {
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, COMPRESSION_STYLE must be the same for all param sets in a camera or LOSSY.");
                  }

                }
                else { // not second side of separation BOTSIM

                  // Every other loop set is compared with the references from the loop's first
                  // set; when separating, the messages say "in a camera".
                  if ( (loopCompressionStyle.equals("")) &&
                      !currSet.getCompressionStyle().equalsIgnoreCase("LOSSY")) {
                    loopCompressionStyle = currSet.getCompressionStyle();
                  }

                  if (currSet.getAntiBloomingState().equalsIgnoreCase(
                      loopAntiBloomingState)) {
                  }
                  else if (separation) {
                    currSet.lineError(
                        "In LOOP, ANTI_BLOOMING_STATE must be the same for all param sets in a camera.");
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, ANTI_BLOOMING_STATE must be the same for all param sets.");
                  }

                  if (currSet.getVideoOffset() == loopVideoOffset) {
                  }
                  else if (separation) {
                    currSet.lineError(
                        "In LOOP, VIDEO_OFFSET must be the same for all param sets in a camera.");
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, VIDEO_OFFSET must be the same for all param sets.");
                  }

                  if (currSet.getPcVoltage() == loopPcVoltage) {
                  }
                  else if (separation) {
                    currSet.lineError(
                        "In LOOP, PC_VOLTAGE must be the same for all param sets in a camera.");
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, PC_VOLTAGE must be the same for all param sets.");
                  }

                  if (currSet.getEraseState().equalsIgnoreCase(loopEraseState)) {
                  }
                  else if (separation) {
                    currSet.lineError(
                        "In LOOP, ERASE_STATE must be the same for all param sets in a camera.");
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, ERASE_STATE must be the same for all param sets.");
                  }

                  if (currSet.getConversionType().equalsIgnoreCase(
                      loopConversionType)) {
                  }
                  else if (separation) {
                    currSet.lineError(
                        "In LOOP, CONVERSION_TYPE must be the same for all param sets in a camera.");
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, CONVERSION_TYPE must be the same for all param sets.");
                  }

                  if (currSet.getShutterInhibit() == loopShutterInhibit) {
                  }
                  else if (separation) {
                    currSet.lineError(
                        "In LOOP, SHUTTER_INHIBIT must be the same for all param sets in a camera.");
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, SHUTTER_INHIBIT must be the same for all param sets.");
                  }

                  if (currSet.getCalibrationLampState() == loopCalibrationLampState) {
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, CALIBRATION_LAMP_STATE must be the same for all param sets in a camera.");
                  }

                  if (currSet.getCompressionStyle().equalsIgnoreCase(
                      loopCompressionStyle) ||
                      currSet.getCompressionStyle().equalsIgnoreCase("LOSSY")) {
                  }
                  else if (separation) {
                    currSet.lineError(
                        "In LOOP, COMPRESSION_STYLE must be the same for all param sets in a camera or LOSSY.");
                  }
                  else {
                    currSet.lineError(
                        "In LOOP, COMPRESSION_STYLE must be the same for all param sets or LOSSY.");
                  }
                }
              }
            }

            // The first parameter set writes the script comment header and opens the first
            // trigger.
            if (paramCount == 1) {
              doComments();
              triggerStart = true;
            }

            // Flush out the buffer the end of trigger
            if (triggerStart) {

              // Every trigger except the first closes the previous one here, before the current
              // set opens the new trigger.
              if (paramCount != 1) {
                if (separation) {
                  // Queued halves are written in order, and a null half is skipped unless it is
                  // the last. A camera with no commands yet in the trigger whose last half is null
                  // gets a placeholder, so its macro still spans the trigger's time.
                  if (!paramNac.isEmpty()) {
                    int sz = paramNac.size();

                    for (int ii = 0; ii < sz; ii++) {
                      boolean end = (ii == (sz - 1));
                      IssParameterSet flushNac = (IssParameterSet) paramNac.elementAt(ii);
                      IssParameterSet flushWac = (IssParameterSet) paramWac.elementAt(ii);

                      // check if the final param set is null... needs offset
                      // set in order to calculate proper trigger time
                      if (flushNac.isNull() && end && flushNac.getOffsetTime() == 0) {
                        flushNac.setOffsetTime(flushNac.getCalculatedOffsetTime());
                      }

                      if (flushWac.isNull() && end && flushWac.getOffsetTime() == 0) {
                        flushWac.setOffsetTime(flushWac.getCalculatedOffsetTime());
                      }

                      if (!flushNac.isNull() || end) {
                        if (firstNac) {
                          if (flushNac.isNull() && end) {
                            doCommandsPlaceholder(flushNac, script, ieb);
                          }
                          else {
                            doCommands(flushNac, script, ieb);
                          }
                          firstNac = false;
                        }
                        else {
                          doCommands(oldNac, flushNac, script, ieb);
                        }
                        oldNac = flushNac;
                      }

                      if (!flushWac.isNull() || end) {
                        if (firstWac) {
                          if (flushWac.isNull() && end) {
                            doCommandsPlaceholder(flushWac, scriptwac, iebwac);
                          }
                          else {
                            doCommands(flushWac, scriptwac, iebwac);
                          }
                          firstWac = false;
                        }
                        else {
                          doCommands(oldWac, flushWac, scriptwac, iebwac);
                        }
                        oldWac = flushWac;
                      }

                    }
                    paramNac.removeAllElements();
                    paramWac.removeAllElements();

                  }
                  else if (cameraFirst.equalsIgnoreCase("")) { // nominal case

                  }
                  else { // must have single camera imagetype
                    cameraFirst = "";
                  }
                  // Both macros are closed with each camera's latest set, and the per-camera state
                  // is reset for the new trigger.
                  doCommandTrailer(oldNac, script, ieb);
                  doCommandTrailer(oldWac, scriptwac, iebwac);

                  scriptwac.append("\n\n");
                  oldNac = null;
                  oldWac = null;
                  firstWac = true;
                  firstNac = true;

                }
                else {
                  // Without separation, set (the last set of the previous trigger) closes the
                  // single macro.
                  doCommandTrailer(set, script, ieb);
                }

                script.append("\n\n");

                // The trailers above have reported the counts, so they start over for the new
                // trigger.
                countNAC = 0;
                countWAC = 0;

              }

              // Write the image details to database
              if (catalog && !update) {
                // In catalog mode each trigger's header row is added once, when its first set
                // arrives; -update skips this.
                try {
                  db.addIssParamSetHeader(ioiHeader);
                }
                catch (Exception e) {
                  System.out.println(
                      "Error while trying to addIssParamSetHeaderto the database.");
                }
              }

              // The new trigger's first set is handled by case. A separation BOTSIM outside a loop
              // arms firstBotsim and waits for its WAC half. A set inside a loop marks oldFirst. A
              // one-camera set is queued.
              if (separation) {
                if (loopMode == 0 &&
                    currSet.getImageType().equalsIgnoreCase("BOTH")) {
                  firstBotsim = true;
                  IssTiming.setShutterCloseTime(currSet);
                }
                else if (loopMode != 0) {
                  oldFirst = true;
                }
                else {
                  if (paramNac.size() != 0) {
                    // The queue should be empty here because the previous trigger was flushed; a
                    // message is printed otherwise.
                    System.out.println("Param Vector not size 0 !!");
                  }
                  paramNac.addElement(nacSet);
                  paramWac.addElement(wacSet);
                }
              }
              else {
                if (loopMode != 0) {
                  oldFirst = true;
                }
                else {
                  // Without separation, a set outside a loop opens the macro and writes its first
                  // image event at once.
                  doCommands(currSet, script, ieb);
                }
              }

              triggerStart = false;

            } // end of if(triggerStart)
            else {

              // Later sets of the trigger in separation mode and outside loops.
              if (separation && loopMode == 0) {

                if (currSet.getImageType().equalsIgnoreCase("BOTH") &&
                    currSet.getCamera().equalsIgnoreCase("NAC")) {
                  // The NAC half only records its shutter close time here; its commands are
                  // written together with the WAC half.
                  IssTiming.setShutterCloseTime(currSet);
                }

                // Queued halves are flushed before a BOTSIM's WAC half, before a zero-offset set
                // that changes IMAGE_TYPE, and whenever the latest set started after the previous
                // window (lastOffset > frameWindow).
                if ( (currSet.getImageType().equalsIgnoreCase("BOTH") &&
                      currSet.getCamera().equalsIgnoreCase("WAC")) ||
                    ( (currSet.getOffsetTime() == 0) &&
                     (currSet.getImageType().equalsIgnoreCase("BOTH") == false) &&
                     (currSet.getImageType().equalsIgnoreCase(set.getImageType()) ==
                      false)) ||
                    (lastOffset > frameWindow)) {

                  if (!paramNac.isEmpty()) {
                    boolean singleCamera = (lastOffset > frameWindow);

                    for (int i = 0; i < paramNac.size(); i++) {
                      IssParameterSet flushNac = (IssParameterSet) paramNac.elementAt(i);
                      IssParameterSet flushWac = (IssParameterSet) paramWac.elementAt(i);

                      // skip NULLs if just WAC in group
                      if (!flushNac.isNull() || !singleCamera) {
                        if (firstNac) {
                          doCommands(flushNac, script, ieb);
                          firstNac = false;
                        }
                        else if (singleCamera) { // just NAC
                          doCommands(oldNac, flushNac, script, ieb);
                        }
                        else { // both
                          doCommands(oldNac, flushNac, oldWac, script, ieb);
                        }
                        oldNac = flushNac;
                      }

                      // skip NULLs if just NAC in group
                      if (!flushWac.isNull() || !singleCamera) {
                        if (firstWac) {
                          doCommands(flushWac, scriptwac, iebwac);
                          firstWac = false;
                        }
                        else if (singleCamera) { // just WAC
                          doCommands(oldWac, flushWac, scriptwac, iebwac);
                        }
                        else { // both
                          doCommands(oldWac, flushWac, oldNac, scriptwac, iebwac);
                        }
                        oldWac = flushWac;
                      }
                    }
                    paramNac.removeAllElements();
                    paramWac.removeAllElements();
                  }

                  else { // must have single camera imagetype

                    // No queue: as at LOOP_END, a single-camera loop's output for the other camera
                    // is rolled back when the current set starts after a gap.
                    if (cameraFirst.equalsIgnoreCase("NAC")) {
                      if (lastOffset > frameWindow) {
                        scriptwac.setLength(loopStartScript);
                        iebwac.setLength(loopStartIeb);

                        oldWac = savedParamSet;
                        oldNac.NullParamSet().
                            setStaticCompressionStyle(separation, firstComp);
                        if (firstNac1 != 0) {
                          firstWac = true;
                        }
                      }
                      cameraFirst = "";
                    }
                    else if (cameraFirst.equalsIgnoreCase("WAC")) {
                      if (lastOffset > frameWindow) {
                        script.setLength(loopStartScript);
                        ieb.setLength(loopStartIeb);

                        oldNac = savedParamSet;
                        oldWac.NullParamSet().
                            setStaticCompressionStyle(separation, firstComp);
                        if (firstWac1 != 0) {
                          firstNac = true;
                        }
                      }
                      cameraFirst = "";
                    }
                  }

                }

                // The WAC half completes the pair: doCommandsBotsim writes both cameras, and the
                // pair becomes the previous sets.
                if (currSet.getImageType().equalsIgnoreCase("BOTH") &&
                    currSet.getCamera().equalsIgnoreCase("WAC")) {

                  doCommandsBotsim(oldNac, oldWac, nacSet, wacSet);

                  oldNac = nacSet;
                  oldWac = wacSet;
                  firstWac = false;
                  firstNac = false;

                }
                else if (currSet.getImageType().equalsIgnoreCase("BOTH") ==
                         false) {

                  // One-camera sets are queued as NAC/WAC pairs. The NAC half of a BOTSIM is not
                  // queued and waits for its partner.
                  cameraFirst = "";
                  paramNac.addElement(nacSet);
                  paramWac.addElement(wacSet);
                }

              }
              else if (loopMode == 0) {
                // Without separation, each set outside a loop continues the macro after the
                // previous set.
                doCommands(set, currSet, script, ieb);
              }
            }

            // Write the image details to database
            if (catalog && loopMode == 0 && !update) {
              // Sets outside loops are catalogued here; loop sets are catalogued once per
              // repetition in doCommandsLoop.
              try {
                db.addIssParamSet(currSet);
              }
              catch (Exception e) {
                System.out.println(
                    "Error while trying to write a parameter set to the database.");
              }
            }

            if (loopMode == 0) {
              // The next window opens after this set's images: a start of 160 with 2 iterations of
              // 20 gives 200. Inside loops the window is set at LOOP_END instead.
              frameWindow = lastOffset + currSet.getIterationCount() *
                  IssTiming.getFrameTime(currSet);
            }
            parseState = -1;

          } // end of if(currSet) (i.e. currSet is not null)
        }

        // END of TOP LEVEL MAIN WHILE LOOP
        // Destroy input file buffer
        buf2.delete(0, lastNewLine);
        // buf2 now begins with the kept text, so the offsets recorded into the old buffer no
        // longer apply.
        paramSetBodyStartPos = 0;

        // Write scriptFile
        scriptFileWriter.write(script.toString());
        // Script text is written out once per block; the WAC script only exists in separation
        // mode.
        script.delete(0, script.length()); // destroy scriptFile buffer

        if (separation) {
          // Write scriptFileWac
          scriptFileWriterWac.write(scriptwac.toString());
          scriptwac.delete(0, scriptwac.length()); // destroy scriptFile buffer
        }
        // The line number is wound back before the next block: once always, and once more outside
        // a set, where the pass that found no newline had already counted a line.
        set.decrementLineNumber();

        if (parseState != 1) {
          set.decrementLineNumber();
        }
      } // End of BigWhile(loop while more input)

      // These blocks of code must appear after the main while loop to print
      // out the final Param Sets

      if (separation) {
        // After the last block, the final trigger is flushed and closed the same way as at each
        // trigger change, and both scripts end with END UPLOAD.
        if (!paramNac.isEmpty()) {
          int sz = paramNac.size();

          for (int i = 0; i < sz; i++) {
            boolean end = (i == (sz - 1));
            IssParameterSet flushNac = (IssParameterSet) paramNac.elementAt(i);
            IssParameterSet flushWac = (IssParameterSet) paramWac.elementAt(i);

            // check if the final param set is null... needs offset
            // set in order to calculate proper trigger time
            if (flushNac.isNull() && end && flushNac.getOffsetTime() == 0) {
              flushNac.setOffsetTime(flushNac.getCalculatedOffsetTime());
            }

            if (flushWac.isNull() && end && flushWac.getOffsetTime() == 0) {
              flushWac.setOffsetTime(flushWac.getCalculatedOffsetTime());
            }

            if (!flushNac.isNull() || end) {
              if (firstNac) {
                if (flushNac.isNull() && end) {
                  doCommandsPlaceholder(flushNac, script, ieb);
                }
                else {
                  doCommands(flushNac, script, ieb);
                }
                firstNac = false;
              }
              else {
                doCommands(oldNac, flushNac, script, ieb);
              }
              oldNac = flushNac;
            }

            if (!flushWac.isNull() || end) {
              if (firstWac) {
                if (flushWac.isNull() && end) {
                  doCommandsPlaceholder(flushWac, scriptwac, iebwac);
                }
                else {
                  doCommands(flushWac, scriptwac, iebwac);
                }
                firstWac = false;
              }
              else {
                doCommands(oldWac, flushWac, scriptwac, iebwac);
              }
              oldWac = flushWac;
            }

          }
          paramNac.removeAllElements();
          paramWac.removeAllElements();
        }

        else if (cameraFirst.equalsIgnoreCase("")) { // nominal case

        }
        else { // must have single camera imagetype
          cameraFirst = "";
        }
        doCommandTrailer(oldNac, script, ieb);
        doCommandTrailer(oldWac, scriptwac, iebwac);

        scriptwac.append("\nEND UPLOAD");
        scriptwac.append("\n\n");

      }
      else {
        // Without separation the last set closes the only macro.
        doCommandTrailer(currSet, script, ieb);
      }

      script.append("\nEND UPLOAD");
      script.append("\n\n");

      // Write scriptFile
      scriptFileWriter.write(script.toString());
      // Close scriptFile Handles
      scriptFileWriter.close();

      if (separation) {
        // Write scriptFileWac
        scriptFileWriterWac.write(scriptwac.toString());
        // Close scriptFileWac Handles
        scriptFileWriterWac.close();
      }

      // In separation mode the SASF text is built from both IEBs, with the WAC part under
      // wacUploadId; otherwise it is built from ieb alone.
      ieb.setSasfFilename(sasfFilename);
      ieb.setUploadId(uploadId);
      if (separation) {
        iebwac.setUploadId(wacUploadId);
      }
      if (separation) {
        sasfFileWriter.write(ieb.toString(iebwac));
      }
      else {
        sasfFileWriter.write(ieb.toString());
      }

      // $$EOF ends the SASF text.
      sasfFileWriter.write("$$EOF\n");
      sasfFileWriter.close(); // Close sasfFile handle

      script.delete(0, script.length()); // destroy script buffer
      if (separation) {
        scriptwac.delete(0, scriptwac.length()); // destroy scriptwac buffer
      }

      // The summary counts come from the header and the parameter set objects; these locals hide
      // the fields of the same name.
      int headerWarnings = ioiHeader.getWarningCount();
      int headerErrors = ioiHeader.getErrorCount();
      int ParameterSetWarnings = set.getWarningCount();
      int ParameterSetErrors = set.getErrorCount();

      System.out.println();

      // Each count is printed only when it is non-zero, with singular or plural wording.
      if (constraintWarnings == 1) {
        System.out.println("1 constraint warning.");
      }
      if (constraintWarnings > 1) {
        System.out.println(constraintWarnings + " constraint warnings.");
      }

      if (constraintErrors == 1) {
        System.out.println("1 constraint error.");
      }
      if (constraintErrors > 1) {
        System.out.println(constraintErrors + " constraint errors.");
      }

      if (headerWarnings == 1) {
        System.out.println("1 header warning.");
      }
      if (headerWarnings > 1) {
        System.out.println(headerWarnings + " header warnings.");
      }

      if (headerErrors == 1) {
        System.out.println("1 header error.");
      }
      if (headerErrors > 1) {
        System.out.println(headerErrors + " header errors.");
      }

      if (ParameterSetWarnings == 1) {
        System.out.println("1 parameter set warning.");
      }
      if (ParameterSetWarnings > 1) {
        System.out.println(ParameterSetWarnings + " parameter set warnings.");
      }

      if (ParameterSetErrors == 1) {
        System.out.println("1 parameter set error.");
      }
      if (ParameterSetErrors > 1) {
        System.out.println(ParameterSetErrors + " parameter set errors.");
      }

      // The clean message is printed only when every count is zero.
      if ( (constraintWarnings + constraintErrors + headerWarnings +
            headerErrors + ParameterSetWarnings + ParameterSetErrors) == 0) {
        System.out.println("0 file errors or warnings.");
      }

      // The database error count is printed and cleared. With file errors or no sets, the user is
      // told to remove the catalog entries this run created.
      if (catalog) {

        System.out.println(db.getDbErrorCount() + " database errors while " +
                           "writing to the " + db.getServerName() + ":" +
                           db.getDatabase() + " database.");
        db.clearDbErrors();
        if ( (constraintErrors > 0) || (headerErrors > 0) ||
            (ParameterSetErrors > 0) ||
            (paramCount == 0)) {
          System.out.println(
              "\nErrors found, please delete entries in Catalog created by this run!");
          System.out.println(
              "The correct procedure is to run IssInterfaceFile without the -cat option");
          System.out.println(
              "first to check for errors, and only use -cat if there are no errors.\n");
        }
      }
      if (paramCount <= 0) {
        System.out.println("No parameter sets processed!");
      }
      else if (paramCount == 1) {
        System.out.println("1 parameter set processed.");
      }
      else if (paramCount > 1) {
        System.out.println(paramCount + " parameter sets processed.");
      }

      if ( (!egseFilename.equals("/dev/null")) ||
          (!sasfFilename.equals("/dev/null"))) {
        System.out.println();
      }

      // Each requested output is deleted again when any constraint, header or parameter set error
      // was counted or no set was processed. Outputs left at /dev/null are not mentioned.
      if (!egseFilename.equals("/dev/null")) {
        if ( (constraintErrors > 0) || (headerErrors > 0) ||
            (ParameterSetErrors > 0) ||
            (paramCount == 0)) {
          scriptFile.delete();
          System.out.println("Errors found, EGSE file not created!");
        }
        else {
          System.out.println("EGSE output written to " + egseFilename);
        }
      }

      if (!egsewacFilename.equals("/dev/null")) {
        if ( (constraintErrors > 0) || (headerErrors > 0) ||
            (ParameterSetErrors > 0) ||
            (paramCount == 0)) {
          scriptFileWac.delete();
          System.out.println("Errors found, EGSE file not created!");
        }
        else {
          System.out.println("EGSE output written to " + egsewacFilename);
        }
      }

      if (!sasfFilename.equals("/dev/null")) {
        if ( (constraintErrors > 0) || (headerErrors > 0) ||
            (ParameterSetErrors > 0) ||
            (paramCount == 0)) {
          sasfFile.delete();
          System.out.println("Errors found, SASF file not created!");
        }
        else {
          System.out.println("SASF output written to " + sasfFilename);
        }
      }

      System.out.println();
    }

    catch (FileNotFoundException ex) {
      // A missing input only prints a message; no error is counted for it.
      System.out.println("Error trying to read parameter set info from " +
                         ex.getMessage());
    }
    catch (Exception ex) {
      // Any other failure is printed together with its stack trace.
      System.out.println(ex);
      ex.printStackTrace();
      System.out.println("error while parsing " + filename);
      System.out.println("yes...");
      // The run failed: it counts as an error, and no partial output is left.
      constraintErrors++;
      for (String output : new String[] {egseFilename, egsewacFilename, sasfFilename})
        if (!output.equals("/dev/null"))
          new File(output).delete();
    }

    // errors is what main uses for the exit status; it reflects the last parameter set, the
    // constraint count and the header.
    if (currSet.getErrorCount() != 0 || constraintErrors > 0 ||
        ioiHeader.getErrorCount() > 0) {
      errors = true;
    }
  }

  /**
   * Print and count preliminary errors
   *
   * @param location location in .ioi where the error was detected
   * @param errorText message describing the error
   */
  public void preliminaryError(int location, String errorText) {
    // Shares constraintErrors with write, so structural errors found here also suppress the output
    // files.
    System.out.println("Constraint error on line " + location + ": " + errorText);
    constraintErrors++;
  }

  /**
   * Print and count preliminary warnings
   *
   * @param location location in .ioi where the warning was detected
   * @param errorText message describing the warning
   */
  public void preliminaryWarning(int location, String errorText) {
    // Counted in constraintWarnings, which write reports in its summary.
    System.out.println("Warning on line " + location + ": " + errorText);
    constraintWarnings++;
  }

  /**
   * Perform preliminary structural checks
   */
  public void preliminaryCheck(String ioiFile) {
    // buf holds the current trimmed line. The start and end flags track which sections are open or
    // finished, and the endLoop counters count LOOP_COUNT, LOOP_POSITION and LOOP_WAIT inside the
    // open loop.
    StringBuffer buf = new StringBuffer();
    String lastLine = new String();
    int lineCount = 0;
    int startFoot = 0;
    int endFoot = 0;
    int startHeader = 0;
    int endHeader = 0;
    int startParam = 0;
    int startLoop = 0;
    int endLoopCount = 0;
    int endLoopPos = 0;
    int endLoopWait = 0;
    // Set when the line was a recognised keyword, so that line is not reported as an invalid
    // phrase.
    int checkKeyword = 0;
    // Set after $$FILE_END; a later non-comment line then starts a new, concatenated IOI.
    int endFile = 0;

    try {
      File inputFile = new File(ioiFile);
      FileReader inputFileReader = new FileReader(inputFile);
      int inputFileSize = (int) inputFile.length();
      int blockSize = 800000;
      StringBuffer buf2 = new StringBuffer();

      // Uses the same block reading as write, but every line, blank and comment lines included,
      // advances lineCount, so messages point to lines in the file.
      while (inputFileSize > 0) {
        int startPosition = 0, nextLine = 1, lastNewLine = 0;
        if (inputFileSize < blockSize) {
          blockSize = inputFileSize;
        }
        char[] charArray = new char[blockSize];
        int charsRead = inputFileReader.read(charArray);
        buf2.append(charArray, 0, Math.max(charsRead, 0));
        inputFileSize -= blockSize;

        // Walk through the lines of the current block
        while (nextLine != -1) {
          lineCount++;

          nextLine = buf2.toString().indexOf("\n", startPosition);
          if (nextLine == -1) {
            break;
          }

          buf.insert(0, buf2.substring(startPosition, nextLine).trim());
          startPosition = nextLine + 1;
          lastNewLine = nextLine + 1;

          // Blank lines and lines starting with '#' are skipped by the checks.
          if ( (buf.length() > 0) &&
              !buf.substring(0, 1).equalsIgnoreCase("#")) {

            // if already have FILE_END and have more lines, reset and warn
            if (endFile != 0) {
              // Content after $$FILE_END is treated as another IOI: the finished one's sections
              // are checked and all section state is reset.
              preliminaryWarning(lineCount,
                                 "$$FILE_END must be the last line in the file, assuming concatenated IOI.");

              if (endHeader == 0) {
                preliminaryError(lineCount, "header section not found.");
              }

              if (endFoot == 0) {
                preliminaryError(lineCount, "footprints section not found.");
              }

              startFoot = 0;
              endFoot = 0;
              startHeader = 0;
              endHeader = 0;
              startParam = 0;

              checkKeyword = 0;
              endFile = 0;

              startLoop = 0;
              endLoopCount = 0;
              endLoopPos = 0;
              endLoopWait = 0;
            }

            // Keywords are matched by exact trimmed length and case-insensitive text, so
            // "HEADER_START x" is not taken as the tag.
            if ( (buf.length() == 12) &&
                buf.toString().equalsIgnoreCase("HEADER_START")) {
              if (endHeader == 0) {
                if (startHeader == 0) {
                  startHeader = 1;
                }
                else {
                  preliminaryError(lineCount,
                                   "HEADER_START found more than once.");
                }
              }
              else {
                preliminaryError(lineCount,
                                 "misplaced HEADER_START, header section has already been found.");
              }
              checkKeyword = 1;
            }

            if ( (buf.length() == 10) &&
                buf.toString().equalsIgnoreCase("HEADER_END")) {
              if (endHeader == 0) {
                if (startHeader != 0) {
                  endHeader = 1;
                  startHeader = 0;
                }
                else {
                  preliminaryError(lineCount,
                                   "HEADER_END found before HEADER_START.");
                }
              }
              else {
                preliminaryError(lineCount,
                                 "misplaced HEADER_END, header section has already been found.");
              }
              checkKeyword = 1;
            }

            if ( (buf.length() == 16) &&
                buf.toString().equalsIgnoreCase("FOOTPRINTS_START")) {

              // FOOTPRINTS before the header is an error, but the section is still tracked.
              if (endHeader == 0) {
                preliminaryError(lineCount,
                                 "FOOTPRINTS section found before HEADER.");
              }
              if (endFoot == 0) {
                if (startFoot == 0) {
                  startFoot = 1;
                }
                else {
                  preliminaryError(lineCount,
                                   "FOOTPRINTS_START found more than once.");
                }
              }
              else {
                preliminaryError(lineCount,
                                 "misplaced FOOTPRINTS_START, footprints section has already been found.");
              }
              checkKeyword = 1;
            }

            if ( (buf.length() == 14) &&
                buf.toString().equalsIgnoreCase("FOOTPRINTS_END")) {
              if (endFoot == 0) {
                if (startFoot != 0) {
                  endFoot = 1;
                  startFoot = 0;
                }
                else {
                  preliminaryError(lineCount,
                                   "FOOTPRINTS_END found before FOOTPRINTS_START.");
                }
              }
              else {
                preliminaryError(lineCount,
                                 "misplaced FOOTPRINTS_END, footprints section has already been found.");
              }
              checkKeyword = 1;
            }

            // Loops cannot nest, so a second LOOP_START before LOOP_END is reported.
            if ( (buf.length() == 10) &&
                buf.toString().equalsIgnoreCase("LOOP_START")) {

              if (startLoop == 0) {
                startLoop = 1;
              }
              else {
                preliminaryError(lineCount,
                                 "LOOP_START has no matching LOOP_END.");
              }
              checkKeyword = 1;
            }

            if ( (buf.length() == 8) &&
                buf.toString().equalsIgnoreCase("LOOP_END")) {

              if (startLoop != 0) {
                startLoop = 0;
              }
              else {
                preliminaryError(lineCount,
                                 "LOOP_END has no matching LOOP_START.");
              }

              checkKeyword = 1;

              // At LOOP_END each of LOOP_COUNT, LOOP_POSITION and LOOP_WAIT must have appeared
              // exactly once; the counters are then reset.
              if (endLoopCount == 0) {
                preliminaryError(lineCount, "LOOP_COUNT not found in LOOP.");
              }

              if (endLoopCount > 1) {
                preliminaryError(lineCount,
                                 "LOOP_COUNT found more than once in LOOP.");
              }

              if (endLoopPos == 0) {
                preliminaryError(lineCount, "LOOP_POSITION not found in LOOP.");
              }

              if (endLoopPos > 1) {
                preliminaryError(lineCount,
                                 "LOOP_POSITION found more than once in LOOP.");
              }

              if (endLoopWait == 0) {
                preliminaryError(lineCount, "LOOP_WAIT not found in LOOP.");
              }

              if (endLoopWait > 1) {
                preliminaryError(lineCount,
                                 "LOOP_WAIT found more than once in LOOP.");
              }

              endLoopCount = 0;
              endLoopPos = 0;
              endLoopWait = 0;
            }

            // These keywords are matched by prefix and need text after them for the value; outside
            // a loop they are errors.
            if ( (buf.length() > 10) &&
                buf.substring(0, 10).equalsIgnoreCase("LOOP_COUNT")) {
              if (startLoop == 0) {
                preliminaryError(lineCount, "LOOP_COUNT found outside of LOOP.");
              }
              else {
                endLoopCount++;
              }
              checkKeyword = 1;
            }

            if ( (buf.length() > 13) &&
                buf.substring(0, 13).equalsIgnoreCase("LOOP_POSITION")) {
              if (startLoop == 0) {
                preliminaryError(lineCount,
                                 "LOOP_POSITION found outside of LOOP.");
              }
              else {
                endLoopPos++;
              }
              checkKeyword = 1;
            }

            if ( (buf.length() > 9) &&
                buf.substring(0, 9).equalsIgnoreCase("LOOP_WAIT")) {
              if (startLoop == 0) {
                preliminaryError(lineCount, "LOOP_WAIT found outside of LOOP.");
              }
              else {
                endLoopWait++;
              }
              checkKeyword = 1;
            }

            if ( (buf.length() == 19) &&
                buf.toString().equalsIgnoreCase("PARAMETER_SET_START")) {
              if (startParam == 0) {
                startParam = 1;
              }
              else {
                preliminaryError(lineCount,
                                 "PARAMETER_SET_START has no matching PARAMETER_SET_END.");
              }
              checkKeyword = 1;
            }

            if ( (buf.length() == 17) &&
                buf.toString().equalsIgnoreCase("PARAMETER_SET_END")) {
              if (startParam != 0) {
                startParam = 0;
              }
              else {
                preliminaryError(lineCount,
                                 "PARAMETER_SET_END has no matching PARAMETER_SET_START.");
              }
              checkKeyword = 1;
            }

            if ( (buf.length() == 10) &&
                buf.toString().trim().equalsIgnoreCase("$$FILE_END")) {
              endFile = 1;
              checkKeyword = 1;
            }

            // Lines inside a header or a parameter set are not checked here; any other
            // unrecognised line is an invalid phrase.
            if ( (startParam == 0) && (startHeader == 0) &&
                (checkKeyword == 0)) {
              preliminaryError(lineCount,
                               "Invalid phrase: \"" + buf + "\"");
            }

            checkKeyword = 0;

          } // end of if(buf)

          // lastLine ends up as the last non-blank, non-comment line, which must be $$FILE_END.
          if ( (buf.length() >= 1) &&
              !buf.substring(0, 1).equalsIgnoreCase("#")) {
            lastLine = buf.toString();
          }
          buf.delete(0, buf.length());

        } // end of inner while

        // Only complete lines are dropped; a partial last line stays for the next block.
        buf2.delete(0, lastNewLine);
      } // end bigwhile

      // The end-of-file checks report at the final line count.
      if (endHeader == 0) {
        preliminaryError(lineCount, "header section not found.");
      }

      if (endFoot == 0) {
        preliminaryError(lineCount, "footprints section not found.");
      }

      if (lastLine.equalsIgnoreCase("$$FILE_END") == false) {
        preliminaryError(lineCount, "file not terminated with $$FILE_END.");
      }

    }
    catch (FileNotFoundException ex) {
      System.out.println("File : " + ioiFile + " could not be opened!");
    }
    catch (Exception ex) {
      System.out.println(ex);
      ex.printStackTrace();
      System.out.println("parsing error while in preliminary checking: " +
                         ioiFile);
    }
  }

  /**
   * Print out SCRIPT header information
   */
  public void doComments() {
    // One timestamp is used for the headers of both scripts.
    Date dateTime = new Date();

    script.append("Comment \"Produced by ISS Interface File Processor ");
    script.append("v" + version + " (tour)\"\n");
    // In separation mode the NAC script says NAC and the WAC script gets its own header with
    // wacUploadId; otherwise one script covers both cameras.
    if (separation) {
      script.append("Comment \"Generated for NAC\"\n");
    }
    else {
      script.append("Comment \"Generated for BOTH cameras\"\n");
    }
    script.append("Comment \"User/Date: ");
    script.append(System.getProperty("user.name"));
    script.append(" on " + dateTime.toString() + "\"\n");
    script.append("Comment \"Interface File Filename: ");
    script.append(shortFilename);
    script.append("\"\n\n");
    // The UPLOAD ID line uses the static uploadId, which must be set before write.
    script.append("UPLOAD ID ");
    script.append(uploadId);
    script.append("\n");

    if (separation) {
      scriptwac.append("Comment \"Produced by ISS Interface File Processor ");
      scriptwac.append("v" + version + " (tour)\"\n");
      scriptwac.append("Comment \"Generated for WAC\"\n");
      scriptwac.append("Comment \"User/Date: ");
      scriptwac.append(System.getProperty("user.name"));
      scriptwac.append(" on " + dateTime.toString() + "\"\n");
      scriptwac.append("Comment \"Interface File Filename: ");
      scriptwac.append(shortFilename);
      scriptwac.append("\"\n\n");
      scriptwac.append("UPLOAD ID ");
      scriptwac.append(wacUploadId);
      scriptwac.append("\n");
    }
  }

  /**
   * Print out image event command information
   * (used when an image event is processed)
   *
   * @param currSet the current parameter set being processed
   * @param buf target SCRIPT stringbuffer
   */
  public void doCommands(IssParameterSet currSet, StringBuffer buf,
                         IssIeb ieb) {

    // Opens a macro for a camera's first set in a trigger: the macro-load line, then IEB marks for
    // the macro start and its trigger ID.
    buf.append(currSet.getLOADMACRO());
    buf.append("\n\n");
    ieb.setMacroMark();
    ieb.setMacroTriggerId(currSet.getTriggerNumber());
    ieb.append(currSet.getLoadMacroIeb());

    // SHUTTER_INHIBIT NO or YES writes the enable or disable port command; any other value writes
    // neither.
    if (currSet.getShutterInhibit().equalsIgnoreCase("NO")) {
      buf.append(" PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
      buf.append("            -- shutter enable\n");
      ieb.append(currSet.getShutterEnableIeb());
    }

    if (currSet.getShutterInhibit().equalsIgnoreCase("YES")) {
      buf.append(" PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
      buf.append("            -- shutter disable\n");
      ieb.append(currSet.getShutterDisableIeb());
    }

    // The lamp command is written only when the lamp is turned ON; the trailer turns it OFF again.
    if (currSet.getCalibrationLampState().equals("ON")) {
      buf.append("\n " + currSet.getCalLamp() + "\n");
      ieb.append(currSet.getCalLampIeb());
    }

    // SET COMP1 is always written. COMP2 is written only when the PC voltage differs from 9, and
    // COMP3 only when the video offset differs from 112, the values doCommandTrailer restores at
    // the end of every macro.
    buf.append(" " + currSet.getSETCOMP1()); // erase and antiblooming
    buf.append("\n ");
    ieb.append(currSet.getSetComp1Ieb());

    if (currSet.getPcVoltage() != 9) {
      buf.append(currSet.getSETCOMP2());
      buf.append("\n ");
      ieb.append(currSet.getSetComp2Ieb());
    }

    if (currSet.getVideoOffset() != 112) {
      buf.append(currSet.getSETCOMP3());
      buf.append("\n ");
      ieb.append(currSet.getSetComp3Ieb());
    }
    // The set's static compression style is fixed before SET CAMERA is written, so the
    // continuation doCommands compares later sets against it.
    currSet.setStaticCompressionStyle(separation);

    buf.append(currSet.getSETCAMERA(separation));
    buf.append("\n\n  ");
    ieb.append(currSet.getSetCameraIeb(separation));
    // Each command written for the set advances its command ID, here after SET CAMERA and again
    // after the image event.
    currSet.incrementCommandId();

    buf.append(currSet.getImageEvent());
    buf.append("\n   ");
    buf.append("-- Order Number = ");
    buf.append(currSet.getOrderNumber());
    // A null set still writes an image event, marked as such in the comment, but is left out of
    // the image counts.
    if (currSet.isNull()) {
      buf.append(" NULL image event");
    }
    buf.append("\n   ");
    buf.append(currSet.getIteration());
    buf.append("\n");
    ieb.setImageMark();
    ieb.append(currSet.getImageEventIeb());

    // The set's shutter close time is recorded through IssTiming once its image event is written.
    IssTiming.setShutterCloseTime(currSet);

    currSet.incrementCommandId();

    if (currSet.getCamera().equalsIgnoreCase("NAC") && currSet.isNull() == false) {
      countNAC += currSet.getIterationCount();
    }

    else if (currSet.getCamera().equalsIgnoreCase("WAC") &&
             currSet.isNull() == false) {
      countWAC += currSet.getIterationCount();
    }
  }

  /**
   * Opens a macro for a camera whose trigger holds only a null set at its end, so the macro still
   * spans the trigger's time. The set is forced to the default lamp, PC voltage, video offset and
   * shutter values, so doCommandTrailer adds no restoring commands, and the macro is padded either
   * with a null image event or with waits.
   */
  public void doCommandsPlaceholder(IssParameterSet currSet, StringBuffer buf,
                                    IssIeb ieb) {
    // Only null sets are expected here; for any other set a message is printed and the set is
    // still written.
    if (!currSet.isNull()) {
      System.out.println("ERROR! doCommandsPlaceholder() called with non-null paramset");
    }

    currSet.setCalibrationLampState("OFF");

    currSet.setPcVoltage(9);

    currSet.setVideoOffset(112);

    currSet.setShutterInhibit("NO");

    buf.append(currSet.getLOADMACRO());
    buf.append("\n");
    ieb.setMacroMark();
    ieb.setMacroTriggerId(currSet.getTriggerNumber());
    ieb.append(currSet.getLoadMacroIeb());

    // totalTime is when the trigger's last images end: the calculated offset plus the iterations
    // times the frame time.
    int totalTime = currSet.getCalculatedOffsetTime() +
        (currSet.getIterationCount() * IssTiming.getFrameTime(currSet));

    // long triggers get a placeholder image event, short ones are padded with waits
    if (totalTime > 287 * 4) {
      // Above 4 × 287 = 1148, a single null image event covers the time.
      buf.append("\n  ");
      buf.append(currSet.getImageEvent());
      buf.append("\n   ");
      buf.append("-- Order Number = ");
      buf.append(currSet.getOrderNumber());
      buf.append(" NULL Image event placeholder");
      buf.append("\n   ");
      buf.append(currSet.getIteration());
      buf.append("\n");
      ieb.setImageMark();
      ieb.append(currSet.getImageEventIeb());
      currSet.incrementCommandId();

    }
    else {
      // Otherwise whole chunks of 287 are waited out, each passed as 255 plus 32 × 1000. Example:
      // 600 leaves 313 and then 26 after two waits.
      while (totalTime > 287) {
        currSet.getWAIT(255, 32 * 1000);
        buf.append("\n ");
        buf.append(currSet.getWAIT(255, 32 * 1000));
        ieb.append(currSet.getWaitIeb(255, 32 * 1000));
        totalTime -= 287;
      }

      if (totalTime != 0) {
        // A remainder up to 255 goes in the first argument, and any excess, times 1000, in the
        // second: 26 gives 26 and 0, and 280 gives 255 and 25000.
        int waitDuration = Math.min(totalTime, 255);
        int longWaitDuration = Math.max(totalTime - 255, 0) * 1000;
        currSet.getWAIT(waitDuration, longWaitDuration);
        buf.append("\n ");
        buf.append(currSet.getWAIT(waitDuration, longWaitDuration));
        ieb.append(currSet.getWaitIeb(waitDuration, longWaitDuration));
      }
      buf.append("\n ");
    }
  }

  /**
   * Continues a macro with the next set of the same camera. Only settings that differ from prevSet
   * are written. Any such command, or a timing or image type change, forces a new image event;
   * otherwise the set's iteration is added to the previous image event.
   */
  public void doCommands(IssParameterSet prevSet, IssParameterSet currSet,
                         StringBuffer buf, IssIeb ieb) {

    // Becomes non-zero once any command is written for this set; it then forces a new image event
    // and drops the Offset note from the script comment.
    int extraMacroCommands = 0;
    // Non-zero when the script comment must be inserted after an earlier NAC image event rather
    // than appended.
    int insertIndex = 0;
    StringBuffer buf2 = new StringBuffer();

    // Shutter commands are written only on a YES/NO change from the previous set.
    if (currSet.getShutterInhibit().equalsIgnoreCase("YES") &&
        prevSet.getShutterInhibit().equalsIgnoreCase("NO")) {
      extraMacroCommands = 1;
      buf.append("\n PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
      buf.append("            -- shutter disable\n");
      ieb.append(currSet.getShutterDisableIeb());
    }
    if (currSet.getShutterInhibit().equalsIgnoreCase("NO") &&
        prevSet.getShutterInhibit().equalsIgnoreCase("YES")) {
      extraMacroCommands = 1;
      buf.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
      buf.append("            -- shutter enable\n");
      ieb.append(currSet.getShutterEnableIeb());
    }

    if (currSet.getSETCOMP1().equals(prevSet.getSETCOMP1()) == false) { //erase and antiblooming
      extraMacroCommands = 1;
      buf.append("\n " + currSet.getSETCOMP1());
      ieb.append(currSet.getSetComp1Ieb());
    }

    if (currSet.getSETCOMP2().equals(prevSet.getSETCOMP2()) == false) {
      extraMacroCommands = 1;
      buf.append("\n " + currSet.getSETCOMP2());
      ieb.append(currSet.getSetComp2Ieb());
    }

    if (currSet.getSETCOMP3().equals(prevSet.getSETCOMP3()) == false) {
      extraMacroCommands = 1;
      buf.append("\n " + currSet.getSETCOMP3());
      ieb.append(currSet.getSetComp3Ieb());
    }

    // SET CAMERA is rewritten when the conversion type changes, or when the compression style is
    // not the static one already set and is not LOSSY; a LOSSY set never forces it.
    if (currSet.getConversionType().equals(prevSet.getConversionType()) ==
        false
        || currSet.getCompressionStyle().equals(currSet.
        getStaticCompressionStyle(separation)) == false
        && currSet.getCompressionStyle().equalsIgnoreCase("LOSSY") == false) {
      extraMacroCommands = 1;
      currSet.setStaticCompressionStyle(separation);

      buf.append("\n ");
      buf.append(currSet.getSETCAMERA(separation));
      ieb.append(currSet.getSetCameraIeb(separation));
      currSet.incrementCommandId();
    }
    if (currSet.getCalibrationLampState().equals(prevSet.
        getCalibrationLampState()) ==
        false) {
      extraMacroCommands = 1;
      buf.append("\n " + currSet.getCalLamp());
      ieb.append(currSet.getCalLampIeb());
    }

    // prevTimeBoth is when the previous set's images end: a start of 100 with 3 iterations of 20
    // gives 160. For the WAC half of a BOTSIM it is the previous set's start, because both halves
    // share their start.
    int prevTimeBoth = prevSet.getCalculatedOffsetTime()
                 + prevSet.getIterationCount() * IssTiming.getFrameTime(prevSet);

    if (currSet.getCamera().equalsIgnoreCase("WAC") &&
        currSet.getImageType().equalsIgnoreCase("BOTH")) {
      prevTimeBoth = prevSet.getCalculatedOffsetTime();
    }

    // Without separation, a BOTSIM that starts exactly when a one-camera set ends and needs extra
    // commands draws a warning.
    if (!separation && currSet.getImageType().equalsIgnoreCase("BOTH") &&
        false == prevSet.getImageType().equalsIgnoreCase("BOTH")
        && currSet.getCalculatedOffsetTime() == prevTimeBoth &&
        extraMacroCommands != 0) {
      currSet.lineWarning(
          "Non-separation BOTSIM may not have identical shutter close times.");
    }

    // A new image event is needed for a non-zero OFFSET_TIME off the previous end time (200
    // against 160 in the example above), an IMAGE_TYPE change, a previous set from a loop, any
    // read-out or prepare change, or any command written above.
    if ( (currSet.getOffsetTime() != 0 &&
          currSet.getCalculatedOffsetTime() != prevTimeBoth) ||
        !currSet.getImageType().equalsIgnoreCase(prevSet.getImageType()) ||
        prevSet.inLoop() ||
        (currSet.getReadOutIndex() != prevSet.getReadOutIndex()) ||
        (currSet.getReadOutOrder() != prevSet.getReadOutOrder()) ||
        (currSet.getPrepareIndex() != prevSet.getPrepareIndex()) ||
        (extraMacroCommands != 0)) {

      extraMacroCommands = 1;

      buf.append("\n  ");
      buf.append(currSet.getImageEvent());
      buf.append("\n");
      ieb.setImageMark();
      ieb.append(currSet.getImageEventIeb());
      currSet.incrementCommandId();

      IssTiming.setShutterCloseTime(currSet);
    }
    else {

      // For the NAC half of a BOTSIM, the IEB words go through insertNAC, and the script comment
      // is inserted right after the last line reading Camera NAC, whose text with its newline is
      // 11 characters, instead of being appended.
      if (currSet.getCamera().equalsIgnoreCase("NAC") &&
          currSet.getImageType().equalsIgnoreCase("BOTH")) {
        // the NAC side of a BOTSIM goes in front of the WAC side already written
        ieb.insertNAC(currSet.getIterationIeb());
        insertIndex = buf.lastIndexOf("Camera NAC\n") + 11;
      }
      else {
        ieb.append(currSet.getIterationIeb());
      }
      // A continuation updates the iteration count of the camera's open image event; for a single
      // iteration the update is passed 2.
      if (currSet.getIterationCount() > 1) {
        ieb.updateIterationCount(currSet.getCamera());
      }
      else {
        ieb.updateIterationCount(currSet.getCamera(), 2);
      }

      // The shutter close time of a continued set is derived from the previous set as well.
      IssTiming.setShutterCloseTime(prevSet, currSet);
    }

    buf2.append("   -- Order Number = ");
    buf2.append(currSet.getOrderNumber());
    if (currSet.isNull()) {
      buf2.append(" NULL image event");
    }

    if (extraMacroCommands == 0) {
      buf2.append(", Offset ");
      buf2.append(currSet.getOffsetTime());
    }
    buf2.append("\n");
    buf2.append("   ");
    buf2.append(currSet.getIteration());
    buf2.append("\n");
    if (insertIndex != 0) {
      buf.insert(insertIndex, (Object) buf2);
    }
    else {
      buf.append(buf2);
    }

    if (currSet.getCamera().equalsIgnoreCase("NAC") &&
        currSet.isNull() == false) {
      countNAC += currSet.getIterationCount();
    }

    else if (currSet.getCamera().equalsIgnoreCase("WAC") &&
             currSet.isNull() == false) {
      countWAC += currSet.getIterationCount();
    }
  }

  /**
   * Separation-mode variant used when queued halves of both cameras are flushed together. currNac
   * is compared with its own previous set and with currWac, the other camera's latest set, and a
   * setting is written if either comparison differs.
   */
  public void doCommands(IssParameterSet prevNac, IssParameterSet currNac,
                         IssParameterSet currWac, StringBuffer buf,
                         IssIeb ieb) {

    int extraMacroCommands = 0;

    if (currNac.getShutterInhibit().equals(prevNac.getShutterInhibit()) ==
        false
        ||
        currNac.getShutterInhibit().equals(currWac.getShutterInhibit()) ==
        false) { //NAC,NAC,WAC
      extraMacroCommands = 1;
      if (currNac.getShutterInhibit().equalsIgnoreCase("YES")) {
        buf.append("\n PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
        buf.append("            -- shutter disable\n");
        ieb.append(currNac.getShutterDisableIeb());
      }
      else
      if (currNac.getShutterInhibit().equalsIgnoreCase("NO")) {
        buf.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
        buf.append("            -- shutter enable\n");
        ieb.append(currNac.getShutterEnableIeb());
      }
    }

    if (currNac.getSETCOMP1().equals(prevNac.getSETCOMP1()) == false
        || currNac.getSETCOMP1().equals(currWac.getSETCOMP1()) == false) { //erase and antiblooming(NAC)
      extraMacroCommands = 1;
      buf.append("\n " + currNac.getSETCOMP1());
      ieb.append(currNac.getSetComp1Ieb());
    }

    if (currNac.getSETCOMP2().equals(prevNac.getSETCOMP2()) == false
        || currNac.getSETCOMP2().equals(currWac.getSETCOMP2()) == false) {
      extraMacroCommands = 1;
      buf.append("\n " + currNac.getSETCOMP2());
      ieb.append(currNac.getSetComp2Ieb());
    }

    if (currNac.getSETCOMP3().equals(prevNac.getSETCOMP3()) == false
        || currNac.getSETCOMP3().equals(currWac.getSETCOMP3()) == false) {
      extraMacroCommands = 1;
      buf.append("\n " + currNac.getSETCOMP3());
      ieb.append(currNac.getSetComp3Ieb());
    }

    if (currNac.getConversionType().equals(prevNac.getConversionType()) == false
        || currNac.getConversionType().equals(currWac.getConversionType()) == false
        || currNac.getCompressionStyle().equals(currNac.
        getStaticCompressionStyle(separation)) == false
        && currNac.getCompressionStyle().equalsIgnoreCase("LOSSY") == false) {
      extraMacroCommands = 1;

      currNac.setStaticCompressionStyle(separation);

      buf.append("\n ");
      buf.append(currNac.getSETCAMERA(separation));
      ieb.append(currNac.getSetCameraIeb(separation));
      currNac.incrementCommandId();
    }

    if (currNac.getCalibrationLampState().equals(prevNac.
        getCalibrationLampState()) ==
        false
        ||
        currNac.getCalibrationLampState().equals(currWac.
        getCalibrationLampState()) ==
        false) {
      extraMacroCommands = 1;
      buf.append("\n " + currNac.getCalLamp());
      ieb.append(currNac.getCalLampIeb());
    }

    int prevTimeBoth = prevNac.getCalculatedOffsetTime()
                 + prevNac.getIterationCount() * IssTiming.getFrameTime(prevNac);

    // The image event continues only when the set has OFFSET_TIME 0 or is contiguous, keeps
    // IMAGE_TYPE, follows no loop, is not a NAC BOTSIM half, keeps its read-out and prepare
    // values, and needed no commands.
    if ( (currNac.getOffsetTime() == 0 ||
          currNac.getCalculatedOffsetTime() == prevTimeBoth) &&
        (currNac.getImageType().equalsIgnoreCase(prevNac.getImageType())) &&
        (prevNac.inLoop() == false) &&
        ! (currNac.getCamera().equalsIgnoreCase("NAC") &&
           currNac.getImageType().equalsIgnoreCase("BOTH")) &&
        (currNac.getReadOutIndex() == prevNac.getReadOutIndex()) &&
        (currNac.getReadOutOrder() == prevNac.getReadOutOrder()) &&
        (currNac.getPrepareIndex() == prevNac.getPrepareIndex()) &&
        (extraMacroCommands == 0)) {
      ieb.append(currNac.getIterationIeb());
      if (currNac.getIterationCount() > 1) {
        ieb.updateIterationCount(currNac.getCamera());
      }
      else {
        ieb.updateIterationCount(currNac.getCamera(), 2);
      }
      IssTiming.setShutterCloseTime(currNac);
    }
    else {
      extraMacroCommands = 1;
      buf.append("\n  ");
      buf.append(currNac.getImageEvent());
      buf.append("\n");
      ieb.setImageMark();
      ieb.append(currNac.getImageEventIeb());
      currNac.incrementCommandId();
      IssTiming.setShutterCloseTime(currNac);
    }

    buf.append("   -- Order Number = ");
    buf.append(currNac.getOrderNumber());
    if (currNac.isNull()) {
      buf.append(" NULL image event");
    }

    if (extraMacroCommands == 0) {
      buf.append(", Offset ");
      buf.append(currNac.getOffsetTime());
    }
    buf.append("\n");
    buf.append("   ");
    buf.append(currNac.getIteration());
    buf.append("\n");

    if (currNac.getCamera().equalsIgnoreCase("NAC") &&
        currNac.isNull() == false) {
      countNAC += currNac.getIterationCount();
    }

    else if (currNac.getCamera().equalsIgnoreCase("WAC") &&
             currNac.isNull() == false) {
      countWAC += currNac.getIterationCount();
    }
  }

  // BOTSIM execution
  public void doCommandsBotsim(IssParameterSet prevNac, IssParameterSet prevWac,
                               IssParameterSet currNac, IssParameterSet currWac) {

    // Set by any command written below; it forces new image events for both cameras.
    int extraMacroCommands = 0;
    int prevTimeBoth = 0;
    // 0 when the pair opens the trigger with a non-zero OFFSET_TIME, or when it starts after the
    // previous NAC images end; settings are then handled per camera instead of for both.
    int timingOkay = 1; // not sync of outloop and inloop break

    // The trigger's first BOTSIM opens both macros.
    if (firstBotsim) {
      script.append(currNac.getLOADMACRO()); // generate special macro commands...
      script.append("\n");
      ieb.setMacroMark();
      ieb.setMacroTriggerId(currNac.getTriggerNumber());
      ieb.append(currNac.getLoadMacroIeb());

      scriptwac.append(currWac.getLOADMACRO()); // generate special macro commands...
      scriptwac.append("\n");
      iebwac.setMacroMark();
      iebwac.setMacroTriggerId(currWac.getTriggerNumber());
      iebwac.append(currWac.getLoadMacroIeb());

      if (currNac.getOffsetTime() != 0) {
        timingOkay = 0;
      }
    }
    else {
      // Otherwise prevTimeBoth is when the previous NAC images end, and the pair counts as
      // contiguous unless it starts later than that.
      prevTimeBoth = prevNac.getCalculatedOffsetTime()
                 + prevNac.getIterationCount() * IssTiming.getFrameTime(prevNac);
      int prevWacTimeBoth = prevWac.getCalculatedOffsetTime()
                 + prevWac.getIterationCount() * IssTiming.getFrameTime(prevWac);

      // check for outloop
      if (currNac.getCalculatedOffsetTime() > prevTimeBoth) {
        timingOkay = 0;
      }

      if (timingOkay != 0) {
        // Contiguous, but the two cameras' previous images ended at different times; this only
        // prints a console warning.
        if (prevTimeBoth != prevWacTimeBoth) {
          System.out.println(
              "WARNING - possible timing problem before BOTSIM");
        }
      }
    }

    // After the first BOTSIM, when timing is broken or neither camera's shutter setting changed,
    // each camera gets a shutter command only if its own setting changed. Otherwise, including on
    // the first BOTSIM, both cameras get one.
    if (firstBotsim == false &&
        (timingOkay == 0 ||
         currNac.getShutterInhibit().equals(prevNac.getShutterInhibit()) &&
         currWac.getShutterInhibit().equals(prevWac.getShutterInhibit()))) {

      // Just NAC changed
      if (currNac.getShutterInhibit().equals(prevNac.getShutterInhibit()) ==
          false) { //NAC,NAC,WAC
        extraMacroCommands = 1;
        if (currNac.getShutterInhibit().equalsIgnoreCase("YES")) {
          script.append("\n PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
          script.append("            -- shutter disable\n");
          ieb.append(currNac.getShutterDisableIeb());
        }
        else
        if (currNac.getShutterInhibit().equalsIgnoreCase("NO")) {
          script.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
          script.append("            -- shutter enable\n");
          ieb.append(currNac.getShutterEnableIeb());
        }
      }

      //just WAC changed
      if (currWac.getShutterInhibit().equals(prevWac.getShutterInhibit()) ==
          false) { //NAC,NAC,WAC
        extraMacroCommands = 1;
        if (currWac.getShutterInhibit().equalsIgnoreCase("YES")) {
          scriptwac.append("\n PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
          scriptwac.append("            -- shutter disable\n");
          iebwac.append(currWac.getShutterDisableIeb());
        }
        else
        if (currWac.getShutterInhibit().equalsIgnoreCase("NO")) {
          scriptwac.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
          scriptwac.append("            -- shutter enable\n");
          iebwac.append(currWac.getShutterEnableIeb());
        }
      }
    }
    else { // First generate NAC for first time!
      extraMacroCommands = 1;
      if (currNac.getShutterInhibit().equalsIgnoreCase("YES")) {
        script.append("\n PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
        script.append("            -- shutter disable\n");
        ieb.append(currNac.getShutterDisableIeb());
      }
      else
      if (currNac.getShutterInhibit().equalsIgnoreCase("NO")) {
        script.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
        script.append("            -- shutter enable\n");
        ieb.append(currNac.getShutterEnableIeb());
      }

      if (currWac.getShutterInhibit().equalsIgnoreCase("YES")) {
        scriptwac.append("\n PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
        scriptwac.append("            -- shutter disable\n");
        iebwac.append(currWac.getShutterDisableIeb());
      }
      else
      if (currWac.getShutterInhibit().equalsIgnoreCase("NO")) {
        scriptwac.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
        scriptwac.append("            -- shutter enable\n");
        iebwac.append(currWac.getShutterEnableIeb());
      }

    }

    // SET COMP1 follows the same rule: per camera when timing is broken or nothing changed, and
    // for both cameras when either changed or on the first BOTSIM.
    if (firstBotsim == false &&
        (timingOkay == 0 ||
    // previous and this one identical
         currNac.getSETCOMP1().equals(prevNac.getSETCOMP1()) &&
         currWac.getSETCOMP1().equals(prevWac.getSETCOMP1()))) {

      if (currNac.getSETCOMP1().equals(prevNac.getSETCOMP1()) == false) { //erase and antiblooming(NAC)
        extraMacroCommands = 1;
        script.append("\n " + currNac.getSETCOMP1());
        ieb.append(currNac.getSetComp1Ieb());
      }

      if (currWac.getSETCOMP1().equals(prevWac.getSETCOMP1()) == false) { //erase and antiblooming(WAC)
        extraMacroCommands = 1;
        scriptwac.append("\n " + currWac.getSETCOMP1());
        iebwac.append(currWac.getSetComp1Ieb());
      }

    }
    else { // not the same
      extraMacroCommands = 1;
      script.append("\n " + currNac.getSETCOMP1());
      ieb.append(currNac.getSetComp1Ieb());
      scriptwac.append("\n " + currWac.getSETCOMP1());
      iebwac.append(currWac.getSetComp1Ieb());
    }

    // With contiguous timing, COMP2 goes to both cameras if either needs it; in a timing break
    // each camera gets it only for its own change or non-default value.
    if (timingOkay != 0) { // can detect identical value between cameras
      if ( (firstBotsim && (currNac.getPcVoltage() != 9 || currWac.getPcVoltage() != 9)) ||
          (firstBotsim == false &&
           (currNac.getSETCOMP2().equals(prevNac.
                                         getSETCOMP2()) == false
            || currWac.getSETCOMP2().equals(prevWac.getSETCOMP2()) == false))) {
        extraMacroCommands = 1;
        script.append("\n " + currNac.getSETCOMP2());
        ieb.append(currNac.getSetComp2Ieb());
        scriptwac.append("\n " + currWac.getSETCOMP2());
        iebwac.append(currWac.getSetComp2Ieb());
      }
    }
    else { // currently in timing break
      if ( (firstBotsim && currNac.getPcVoltage() != 9) ||
          (firstBotsim == false &&
           currNac.getSETCOMP2().equals(prevNac.getSETCOMP2()) == false)) {
        extraMacroCommands = 1;
        script.append("\n " + currNac.getSETCOMP2());
        ieb.append(currNac.getSetComp2Ieb());
      }
      if ( (firstBotsim && currWac.getPcVoltage() != 9) ||
          (firstBotsim == false &&
           currWac.getSETCOMP2().equals(prevWac.getSETCOMP2()) == false)) {
        extraMacroCommands = 1;
        scriptwac.append("\n " + currWac.getSETCOMP2());
        iebwac.append(currWac.getSetComp2Ieb());
      }
    }

    // COMP3 follows the COMP2 rule, with 112 as the default video offset.
    if (timingOkay != 0) { // can detect identical value between cameras
      if ( (firstBotsim && (currNac.getVideoOffset() != 112 || currWac.getVideoOffset() != 112)) ||
          (firstBotsim == false &&
           (currNac.getSETCOMP3().equals(prevNac.
                                         getSETCOMP3()) == false
            || currWac.getSETCOMP3().equals(prevWac.getSETCOMP3()) == false))) {
        extraMacroCommands = 1;
        script.append("\n " + currNac.getSETCOMP3());
        ieb.append(currNac.getSetComp3Ieb());
        scriptwac.append("\n " + currWac.getSETCOMP3());
        iebwac.append(currWac.getSetComp3Ieb());
      }
    }
    else {
      if ( (firstBotsim && currNac.getVideoOffset() != 112) ||
          (firstBotsim == false &&
           currNac.getSETCOMP3().equals(prevNac.getSETCOMP3()) == false)) {
        extraMacroCommands = 1;
        script.append("\n " + currNac.getSETCOMP3());
        ieb.append(currNac.getSetComp3Ieb());
      }
      if ( (firstBotsim && currWac.getVideoOffset() != 112) ||
          (firstBotsim == false &&
           currWac.getSETCOMP3().equals(prevWac.getSETCOMP3()) == false)) {
        extraMacroCommands = 1;
        scriptwac.append("\n " + currWac.getSETCOMP3());
        iebwac.append(currWac.getSetComp3Ieb());
      }
    }

    // SET CAMERA: after the first BOTSIM, with a timing break or no change in either camera's
    // conversion type or static compression style (LOSSY counts as no change), each camera is
    // checked on its own; otherwise both are written.
    if (firstBotsim == false &&
        (timingOkay == 0 ||
         currNac.getConversionType().equals(prevNac.getConversionType()) &&
         currWac.getConversionType().equals(prevWac.getConversionType()) &&
         (currNac.getCompressionStyle().equals(currNac.
            getStaticCompressionStyle(separation)) ||
          currNac.getCompressionStyle().equalsIgnoreCase("LOSSY")) &&
         (currWac.getCompressionStyle().equals(currWac.
            getStaticCompressionStyle(separation)) ||
          currWac.getCompressionStyle().equalsIgnoreCase("LOSSY")))) {

      if (currNac.getConversionType().equals(prevNac.getConversionType()) ==
          false
          ||
          currNac.getCompressionStyle().equals(currNac.
                                               getStaticCompressionStyle(
              separation)) ==
          false && currNac.getCompressionStyle().equalsIgnoreCase("LOSSY") ==
          false) {
        extraMacroCommands = 1;

        currNac.setStaticCompressionStyle(separation);

        script.append("\n ");
        script.append(currNac.getSETCAMERA(separation));
        ieb.append(currNac.getSetCameraIeb(separation));
        currNac.incrementCommandId();

      }

      if (currWac.getConversionType().equals(prevWac.getConversionType()) ==
          false
          ||
          currWac.getCompressionStyle().equals(currWac.
                                               getStaticCompressionStyle(
              separation)) ==
          false && currWac.getCompressionStyle().equalsIgnoreCase("LOSSY") ==
          false) {
        extraMacroCommands = 1;

        currWac.setStaticCompressionStyle(separation);

        scriptwac.append("\n ");
        scriptwac.append(currWac.getSETCAMERA(separation));
        iebwac.append(currWac.getSetCameraIeb(separation));
        currWac.incrementCommandId();

      }

    }
    else { // can't detect identical value between cameras

      extraMacroCommands = 1;

      currNac.setStaticCompressionStyle(separation);

      script.append("\n ");
      script.append(currNac.getSETCAMERA(separation));
      ieb.append(currNac.getSetCameraIeb(separation));
      currNac.incrementCommandId();

      currWac.setStaticCompressionStyle(separation);

      scriptwac.append("\n ");
      scriptwac.append(currWac.getSETCAMERA(separation));
      iebwac.append(currWac.getSetCameraIeb(separation));
      currWac.incrementCommandId();
    }

    // The WAC set's lamp state decides: on the first BOTSIM when it is ON, and later when it
    // differs from the previous WAC set. The NAC script gets a lamp command only with contiguous
    // timing.
    if ( (firstBotsim &&
          currWac.getCalibrationLampState().equals("ON")) ||
        !firstBotsim && !currWac.getCalibrationLampState().
        equals(prevWac.getCalibrationLampState())) {
      extraMacroCommands = 1;
      if (timingOkay != 0) {
        script.append("\n " + currNac.getCalLamp());
        ieb.append(currNac.getCalLampIeb());
      }
      // generate lamp command for NAC is CAL_LAMP is turned on for WAC next
      scriptwac.append("\n " + currWac.getCalLamp());
      iebwac.append(currWac.getCalLampIeb());
    }

    // Both cameras start new image events when any command was written, the NAC offset breaks
    // contiguity, either previous set was in a loop, the previous NAC set has IMAGE_TYPE NAC or
    // the previous WAC set has WAC, or any read-out or prepare value changed.
    if ( (extraMacroCommands != 0) || (currNac.getOffsetTime() != 0 &&
                                       currNac.getCalculatedOffsetTime() !=
                                       prevTimeBoth) || (prevNac.inLoop() != false) || (prevWac.inLoop() != false) || (prevNac.getImageType().equalsIgnoreCase("NAC")) || (prevWac.getImageType().equalsIgnoreCase("WAC")) || (currNac.getReadOutIndex() != prevNac.getReadOutIndex()) ||
        (currWac.getReadOutIndex() != prevWac.getReadOutIndex()) ||
        (currNac.getReadOutOrder() != prevNac.getReadOutOrder()) ||
        (currWac.getReadOutOrder() != prevWac.getReadOutOrder()) ||
        (currNac.getPrepareIndex() != prevNac.getPrepareIndex()) ||
        (currWac.getPrepareIndex() != prevWac.getPrepareIndex())) {

      // Each script gets the pair's image event followed by both sets' comments, with the other
      // camera's set marked as such.
      script.append("\n  ");
      script.append(currNac.getImageEvent());
      script.append("\n");
      ieb.setImageMark();
      ieb.append(currNac.getImageEventIeb());
      currNac.incrementCommandId();

      scriptwac.append("\n  ");
      scriptwac.append(currNac.getImageEvent());
      scriptwac.append("\n");
      iebwac.setImageMark();
      iebwac.append(currNac.getImageEventIeb());
      currWac.incrementCommandId();

      script.append("   -- Order Number = ");
      script.append(currNac.getOrderNumber());
      if (currNac.isNull()) {
        script.append(" NULL image event");
      }
      script.append("\n");
      scriptwac.append("   -- Order Number = ");
      scriptwac.append(currNac.getOrderNumber());

      scriptwac.append(" Other camera image event");

      scriptwac.append("\n");

      script.append("   ");
      script.append(currNac.getIteration());
      script.append("\n");

      scriptwac.append("   ");
      scriptwac.append(currNac.getIteration());
      scriptwac.append("\n");

      // The WAC set's iteration is added to both IEBs, including the NAC one.
      ieb.append(currWac.getIterationIeb());
      if (currWac.getIterationCount() > 1) {
        ieb.updateIterationCount(currWac.getCamera());
      }
      else {
        ieb.updateIterationCount(currWac.getCamera(), 2);
      }

      iebwac.append(currWac.getIterationIeb());
      if (currWac.getIterationCount() > 1) {
        iebwac.updateIterationCount(currWac.getCamera());
      }
      else {
        iebwac.updateIterationCount(currWac.getCamera(), 2);
      }

      IssTiming.setShutterCloseTime(currNac, currWac);

      script.append("   -- Order Number = ");
      script.append(currWac.getOrderNumber());

      script.append(" Other camera image event");

      script.append("\n");
      scriptwac.append("   -- Order Number = ");
      scriptwac.append(currWac.getOrderNumber());
      if (currWac.isNull()) {
        scriptwac.append(" NULL image event");
      }

      scriptwac.append("\n");

      script.append("   ");
      script.append(currWac.getIteration());
      script.append("\n");

      scriptwac.append("   ");
      scriptwac.append(currWac.getIteration());
      scriptwac.append("\n");
    }
    else {
      // continue the previous image events of both cameras
      StringBuffer buf = new StringBuffer();
      // Continuation: the NAC iteration goes through insertNAC, its comment is placed right after
      // the last Camera NAC line, and the WAC iteration is appended.
      ieb.insertNAC(currNac.getIterationIeb());
      int index = script.lastIndexOf("Camera NAC\n") + 11;
      if (currNac.getIterationCount() > 1) {
        ieb.updateIterationCount(currNac.getCamera());
      }
      else {
        ieb.updateIterationCount(currNac.getCamera(), 2);
      }

      iebwac.append(currWac.getIterationIeb());
      if (currWac.getIterationCount() > 1) {
        iebwac.updateIterationCount(currWac.getCamera());
      }
      else {
        iebwac.updateIterationCount(currWac.getCamera(), 2);
      }

      buf.append("   -- Order Number = ");
      buf.append(currNac.getOrderNumber());
      if (currNac.isNull()) {
        buf.append(" NULL image event");
      }
      buf.append(", Offset ");
      buf.append(currNac.getOffsetTime());
      buf.append("\n");
      buf.append("   ");
      buf.append(currNac.getIteration());
      buf.append("\n");
      script.insert(index, (Object) buf);

      scriptwac.append("   -- Order Number = ");
      scriptwac.append(currWac.getOrderNumber());
      if (currWac.isNull()) {
        scriptwac.append(" NULL image event");
      }
      scriptwac.append(", Offset ");
      scriptwac.append(currWac.getOffsetTime());
      scriptwac.append("\n");
      scriptwac.append("   ");
      scriptwac.append(currWac.getIteration());
      scriptwac.append("\n");
    }

    if (currNac.isNull() == false) {
      countNAC += currNac.getIterationCount();
    }

    if (currWac.isNull() == false) {
      countWAC += currWac.getIterationCount();
    }

    // Only the trigger's first BOTSIM opens the macros.
    if (firstBotsim) {
      firstBotsim = false;
    }
  }

  // Generating script for loop (non-separation mode)
  public void doCommandsLoop(int loopCount, int loopPosition, int loopWait,
                             boolean firstTime, String loopCompressionStyle,
                             IssParameterSet prevSet, Vector loopParamSet) {

    // The loop's first set stands for the whole loop when writing settings, and all sets share its
    // frame time.
    IssParameterSet loopSet = (IssParameterSet) loopParamSet.firstElement();
    int imageTime = IssTiming.getFrameTime(loopSet);
    int extraMacroCommands = 0;
    // When the previous set's images end; it stays 0 when the loop opens the trigger.
    int prevEndTime = 0;

    if (firstTime) {
      script.append(loopSet.getLOADMACRO()); // generate special macro commands...
      script.append("\n");
      ieb.setMacroMark();
      ieb.setMacroTriggerId(loopSet.getTriggerNumber());
      ieb.append(loopSet.getLoadMacroIeb());
    }
    else {
      prevEndTime = prevSet.getCalculatedOffsetTime()
                    + prevSet.getIterationCount() * IssTiming.getFrameTime(prevSet);
    }

    int loopStartTime = 0;

    // OFFSET_TIME 0 starts the loop where the previous images end.
    if (loopSet.getOffsetTime() == 0) {
      loopStartTime = prevEndTime;
    }
    else {
      loopStartTime = loopSet.getOffsetTime();
    }

    // On the first use every setting is written; afterwards only those that differ from prevSet.
    if (firstTime ||
        loopSet.getShutterInhibit().equals(prevSet.getShutterInhibit()) == false) {
      extraMacroCommands = 1;
      if (loopSet.getShutterInhibit().equalsIgnoreCase("YES")) {
        script.append("\n PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
        script.append("            -- shutter disable\n");
        ieb.append(loopSet.getShutterDisableIeb());
      }
      else
      if (loopSet.getShutterInhibit().equalsIgnoreCase("NO")) {
        script.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
        script.append("            -- shutter enable\n");
        ieb.append(loopSet.getShutterEnableIeb());
      }
    }

    if (firstTime ||
        loopSet.getSETCOMP1().equals(prevSet.getSETCOMP1()) == false) {
      extraMacroCommands = 1;
      script.append("\n " + loopSet.getSETCOMP1());
      ieb.append(loopSet.getSetComp1Ieb());
    }

    if ( (firstTime && loopSet.getPcVoltage() != 9) ||
        (firstTime == false &&
         loopSet.getSETCOMP2().equals(prevSet.getSETCOMP2()) == false)) {
      extraMacroCommands = 1;
      script.append("\n " + loopSet.getSETCOMP2());
      ieb.append(loopSet.getSetComp2Ieb());
    }

    if ( (firstTime && loopSet.getVideoOffset() != 112) ||
        (firstTime == false &&
         loopSet.getSETCOMP3().equals(prevSet.getSETCOMP3()) == false)) {
      extraMacroCommands = 1;
      script.append("\n " + loopSet.getSETCOMP3());
      ieb.append(loopSet.getSetComp3Ieb());
    }

    // If the loop opens the trigger and no non-LOSSY style was seen in it, LOSSLESS is used.
    if (firstTime && loopCompressionStyle.equals("")) { // first LOOPTIME just pick something
      loopCompressionStyle = "LOSSLESS";
    }

    // SET CAMERA is built from a null copy carrying the loop's compression style, so loopSet
    // itself keeps its own style.
    if (firstTime ||
        loopSet.getConversionType().equals(prevSet.getConversionType()) == false ||
        loopSet.getStaticCompressionStyle().equalsIgnoreCase(loopCompressionStyle) == false) {
      extraMacroCommands = 1;
      IssParameterSet newLoopSet = loopSet.NullParamSet();
      newLoopSet.setCompressionStyle(loopCompressionStyle);
      newLoopSet.setStaticCompressionStyle();
      script.append("\n ");
      script.append(newLoopSet.getSETCAMERA());
      ieb.append(newLoopSet.getSetCameraIeb());
      newLoopSet.incrementCommandId();
    }

    // The lamp follows the WAC side: the set itself for a WAC loop, or the second set (the first
    // WAC half) for a BOTH loop. NAC loops write no lamp command.
    if (loopSet.getImageType().equalsIgnoreCase("NAC") == false) {
      // the WAC set decides the calibration lamp
      IssParameterSet lampSet;
      if (loopSet.getImageType().equalsIgnoreCase("WAC")) {
        lampSet = loopSet;
      }
      else {
        lampSet = (IssParameterSet) loopParamSet.elementAt(1);
      }

      if ( (firstTime && lampSet.getCalibrationLampState().equals("ON")) ||
          (!firstTime && !lampSet.getCalibrationLampState().
           equals(prevSet.getCalibrationLampState()))) {
        extraMacroCommands = 1;
        script.append("\n " + lampSet.getCalLamp());
        ieb.append(lampSet.getCalLampIeb());
      }
    }

    if (!firstTime && loopSet.getImageType().equalsIgnoreCase("BOTH") &&
        false == prevSet.getImageType().equalsIgnoreCase("BOTH")
        && loopSet.getCalculatedOffsetTime() == prevEndTime &&
        extraMacroCommands != 0) {
      loopSet.lineWarning(
          "Non-separation BOTSIM loop may not have identical shutter close times.");
    }

    script.append("\n  ");
    // A single image event with the loop count, position and wait stands for all repetitions.
    script.append(loopSet.getImageEvent(loopCount, loopPosition, loopWait));
    script.append("\n");
    ieb.setImageMark();
    ieb.append(loopSet.getImageEventIeb(loopCount, loopPosition, loopWait));
    loopSet.incrementCommandId();
    IssTiming.setShutterCloseTime(loopSet);

    script.append("   -- Order Number = ");
    script.append(loopSet.getOrderNumber());
    script.append("\n");
    script.append("   ");
    script.append(loopSet.getIteration());
    script.append("\n");

    // The other sets are added as iterations in their stored order.
    if (loopSet.getImageType().equalsIgnoreCase("BOTH") == false) {
      for (int i = 1; i < loopParamSet.size(); i++) {
        IssParameterSet nextSet = (IssParameterSet) loopParamSet.elementAt(i);

        if (nextSet.getIterationCount() > 1) {
          ieb.updateIterationCount(nextSet.getCamera());
        }
        else {
          ieb.updateIterationCount(nextSet.getCamera(), 2);
        }
        ieb.append(nextSet.getIterationIeb());
        IssTiming.setShutterCloseTime(nextSet);

        script.append("   -- Order Number = ");
        script.append(nextSet.getOrderNumber());
        script.append("\n");
        script.append("   ");
        script.append(nextSet.getIteration());
        script.append("\n");
      }
    }
    else {
      // BOTSIM loop: NAC sets (even positions) first, then WAC sets
      for (int i = 2; i < loopParamSet.size(); i += 2) {
        IssParameterSet nextSet = (IssParameterSet) loopParamSet.elementAt(i);

        if (nextSet.getIterationCount() > 1) {
          ieb.updateIterationCount(nextSet.getCamera());
        }
        else {
          ieb.updateIterationCount(nextSet.getCamera(), 2);
        }
        ieb.append(nextSet.getIterationIeb());
        IssTiming.setShutterCloseTime(nextSet);

        script.append("   -- Order Number = ");
        script.append(nextSet.getOrderNumber());
        script.append("\n");
        script.append("   ");
        script.append(nextSet.getIteration());
        script.append("\n");
      }

      for (int i = 1; i < loopParamSet.size(); i += 2) {
        IssParameterSet nextSet = (IssParameterSet) loopParamSet.elementAt(i);

        if (nextSet.getIterationCount() > 1) {
          ieb.updateIterationCount(nextSet.getCamera());
        }
        else {
          ieb.updateIterationCount(nextSet.getCamera(), 2);
        }
        ieb.append(nextSet.getIterationIeb());
        IssTiming.setShutterCloseTime(nextSet);

        script.append("   -- Order Number = ");
        script.append(nextSet.getOrderNumber());
        script.append("\n");
        script.append("   ");
        script.append(nextSet.getIteration());
        script.append("\n");
      }
    }

    // Expands the loop over LOOP_COUNT repetitions to give each occurrence its time, its image
    // counts and its catalog row. The same set objects are reused, so each set keeps the time of
    // its last repetition.
    for (int i = 0; i < loopCount * loopParamSet.size(); i++) {
      IssParameterSet nextSet = (IssParameterSet) loopParamSet.elementAt(i %
          loopParamSet.size());

      // Build OFFSET times for LOOP commands
      nextSet.setCalculatedOffsetTime(loopStartTime);

      if (nextSet.getCamera().equalsIgnoreCase("NAC") &&
          nextSet.isNull() == false) {
        countNAC += nextSet.getIterationCount();
      }
      else if (nextSet.getCamera().equalsIgnoreCase("WAC") &&
               nextSet.isNull() == false) {
        countWAC += nextSet.getIterationCount();
      }

      // Writing to the database
      if (catalog && !update) {
        try {
          db.addIssParamSet(nextSet);
        }
        catch (Exception e) {
          System.out.println(
              "Error while trying to write a parameter set to the database.");
        }
      }

      // the NAC side of a BOTSIM shares its time slot with the WAC side
      if (nextSet.getImageType().equalsIgnoreCase("BOTH") == false ||
          nextSet.getCamera().equalsIgnoreCase("NAC") == false) {
        // Time advances by each set's iterations, and a wait follows every LOOP_POSITION sets (2 ×
        // LOOP_POSITION entries in a BOTH loop). Example: two one-iteration sets, frame time 10,
        // start 100, LOOP_COUNT 2, LOOP_POSITION 2 and LOOP_WAIT 5 give times 100, 110, 125 and
        // 135, ending at 150.
        loopStartTime += nextSet.getIterationCount() * imageTime;

        if ( (loopPosition != 0) && (loopWait != 0)) {
          if (nextSet.getImageType().equalsIgnoreCase("BOTH") == false) {
            if ( ( (i + 1) % loopPosition) == 0) {
              loopStartTime += loopWait;
            }
          }
          else if ( ( (i + 1) % (loopPosition * 2)) == 0) {
            loopStartTime += loopWait;
          }
        }
      }
    }
  }

  // Generating script for loop (separation mode)
  public void doCommandsLoop(int loopCount, int loopPosition, int loopWait,
                             boolean firstNac, boolean firstWac,
                             String loopImageType, String NacCompressionStyle,
                             String WacCompressionStyle,
                             IssParameterSet oldNac, IssParameterSet oldWAC,
                             Vector NacParamSetToLoop, Vector WacParamSetToLoop) {

    int prevEndTime = 0;
    // The first NAC and WAC halves stand for the loop, and the loop's frame time comes from the
    // NAC half.
    IssParameterSet loopNac = (IssParameterSet) NacParamSetToLoop.firstElement();
    IssParameterSet loopWAC = (IssParameterSet) WacParamSetToLoop.firstElement();
    int imageTime = IssTiming.getFrameTime(loopNac);

    // Becomes false when the loop opens a camera's macro with a non-zero OFFSET_TIME, or starts
    // after that camera's previous images end; settings are then handled per camera.
    boolean timingOkay = true;

    if (firstNac) {
      script.append(loopNac.getLOADMACRO()); // generate special macro commands...
      script.append("\n");
      ieb.setMacroMark();
      ieb.setMacroTriggerId(loopNac.getTriggerNumber());
      ieb.append(loopNac.getLoadMacroIeb());

      if (loopNac.getOffsetTime() != 0) {
        timingOkay = false;
      }
    }
    else {
      prevEndTime = oldNac.getCalculatedOffsetTime()
                    + oldNac.getIterationCount() * IssTiming.getFrameTime(oldNac);

      // check for outloop
      if (loopNac.getCalculatedOffsetTime() > prevEndTime) {
        timingOkay = false;
      }
    }

    if (firstWac) {
      scriptwac.append(loopWAC.getLOADMACRO()); // generate special macro commands...
      scriptwac.append("\n");
      iebwac.setMacroMark();
      iebwac.setMacroTriggerId(loopWAC.getTriggerNumber());
      iebwac.append(loopWAC.getLoadMacroIeb());

      if (loopWAC.getOffsetTime() != 0) {
        timingOkay = false;
      }
    }
    else {
      prevEndTime = oldWAC.getCalculatedOffsetTime()
                    + oldWAC.getIterationCount() * IssTiming.getFrameTime(oldWAC);

      // check for outloop
      if (loopWAC.getCalculatedOffsetTime() > prevEndTime) {
        timingOkay = false;
      }
    }

    int loopStartTime = 0;

    // With OFFSET_TIME 0 the loop starts at prevEndTime. That holds the WAC end time when WAC
    // already had commands, the NAC end time when only NAC had, and 0 when both open here.
    if (loopNac.getOffsetTime() == 0) {
      loopStartTime = prevEndTime;
    }
    else {
      loopStartTime = loopNac.getOffsetTime();
    }

    // With contiguous timing, both cameras get shutter commands when either camera opens or
    // changes; otherwise each camera gets one only for its own opening or change.
    if (timingOkay &&
        (firstNac || firstWac ||
         loopNac.getShutterInhibit().equals(oldNac.getShutterInhibit()) == false
         || loopWAC.getShutterInhibit().equals(oldWAC.getShutterInhibit()) ==
         false)) {

      if (loopNac.getShutterInhibit().equalsIgnoreCase("YES")) {
        script.append("\n PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
        script.append("            -- shutter disable\n");
        ieb.append(loopNac.getShutterDisableIeb());
      }
      else
      if (loopNac.getShutterInhibit().equalsIgnoreCase("NO")) {
        script.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
        script.append("            -- shutter enable\n");
        ieb.append(loopNac.getShutterEnableIeb());
      }

      if (loopWAC.getShutterInhibit().equalsIgnoreCase("YES")) {
        scriptwac.append("\n PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
        scriptwac.append("            -- shutter disable\n");
        iebwac.append(loopWAC.getShutterDisableIeb());
      }
      else
      if (loopWAC.getShutterInhibit().equalsIgnoreCase("NO")) {
        scriptwac.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
        scriptwac.append("            -- shutter enable\n");
        iebwac.append(loopWAC.getShutterEnableIeb());
      }

    }
    else {
      if (firstNac ||
          loopNac.getShutterInhibit().equals(oldNac.getShutterInhibit()) == false) {
        if (loopNac.getShutterInhibit().equalsIgnoreCase("YES")) {
          script.append("\n PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
          script.append("            -- shutter disable\n");
          ieb.append(loopNac.getShutterDisableIeb());
        }
        else
        if (loopNac.getShutterInhibit().equalsIgnoreCase("NO")) {
          script.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
          script.append("            -- shutter enable\n");
          ieb.append(loopNac.getShutterEnableIeb());
        }
      }

      if (firstWac ||
          loopWAC.getShutterInhibit().equals(oldWAC.getShutterInhibit()) == false) {
        if (loopWAC.getShutterInhibit().equalsIgnoreCase("YES")) {
          scriptwac.append("\n PORT PAGE 14 ADDR 11D VALUE 30E0 MASK FFFF");
          scriptwac.append("            -- shutter disable\n");
          iebwac.append(loopWAC.getShutterDisableIeb());
        }
        else
        if (loopWAC.getShutterInhibit().equalsIgnoreCase("NO")) {
          scriptwac.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
          scriptwac.append("            -- shutter enable\n");
          iebwac.append(loopWAC.getShutterEnableIeb());
        }
      }
    }

    if (timingOkay &&
        (firstNac || firstWac ||
         (loopNac.getSETCOMP1().equals(oldNac.getSETCOMP1()) == false)
         ||
         (loopWAC.getSETCOMP1().equals(oldWAC.getSETCOMP1()) == false))
        ) {
      //erase and antiblooming
      script.append("\n " + loopNac.getSETCOMP1());
      // SET COMP1 uses the same rule as the shutter commands.
      ieb.append(loopNac.getSetComp1Ieb());
      scriptwac.append("\n " + loopWAC.getSETCOMP1());
      iebwac.append(loopWAC.getSetComp1Ieb());
    }
    else {
      if (firstNac ||
          loopNac.getSETCOMP1().equals(oldNac.getSETCOMP1()) == false) {
        script.append("\n " + loopNac.getSETCOMP1());
        ieb.append(loopNac.getSetComp1Ieb());
      }

      if (firstWac ||
          loopWAC.getSETCOMP1().equals(oldWAC.getSETCOMP1()) == false) {
        scriptwac.append("\n " + loopWAC.getSETCOMP1());
        iebwac.append(loopWAC.getSetComp1Ieb());
      }
    }

    // With contiguous timing, COMP2 and COMP3 are written for both cameras when either needs them;
    // otherwise per camera. 9 and 112 are the defaults that need no command when a macro opens.
    if (timingOkay != false) { // can detect identical value between cameras
      if ( (firstNac && loopNac.getPcVoltage() != 9) || (firstWac && loopWAC.getPcVoltage() != 9)
          ||

          (firstNac == false &&
           loopNac.getSETCOMP2().equals(oldNac.getSETCOMP2()) == false) ||
          (firstWac == false &&
           loopWAC.getSETCOMP2().equals(oldWAC.getSETCOMP2()) == false)) {
        script.append("\n " + loopNac.getSETCOMP2());
        ieb.append(loopNac.getSetComp2Ieb());
        scriptwac.append("\n " + loopWAC.getSETCOMP2());
        iebwac.append(loopWAC.getSetComp2Ieb());
      }
    }
    else { // currently in timing break
      if ( (firstNac && loopNac.getPcVoltage() != 9) ||
          (firstNac == false &&
           loopNac.getSETCOMP2().equals(oldNac.getSETCOMP2()) == false)) {
        script.append("\n " + loopNac.getSETCOMP2());
        ieb.append(loopNac.getSetComp2Ieb());
      }
      if ( (firstWac && loopWAC.getPcVoltage() != 9) ||
          (firstWac == false &&
           loopWAC.getSETCOMP2().equals(oldWAC.getSETCOMP2()) == false)) {
        scriptwac.append("\n " + loopWAC.getSETCOMP2());
        iebwac.append(loopWAC.getSetComp2Ieb());
      }

    }

    if (timingOkay != false) { // can detect identical value between cameras
      if ( (firstNac && loopNac.getVideoOffset() != 112) || (firstWac && loopWAC.getVideoOffset() != 112)
          ||
          (firstNac == false &&
           loopNac.getSETCOMP3().equals(oldNac.getSETCOMP3()) == false) ||
          (firstWac == false &&
           loopWAC.getSETCOMP3().equals(oldWAC.getSETCOMP3()) == false)) {
        script.append("\n " + loopNac.getSETCOMP3());
        ieb.append(loopNac.getSetComp3Ieb());
        scriptwac.append("\n " + loopWAC.getSETCOMP3());
        iebwac.append(loopWAC.getSetComp3Ieb());
      }
    }
    else { // currently in timing break
      if ( (firstNac && loopNac.getVideoOffset() != 112) ||
          (firstNac == false &&
           loopNac.getSETCOMP3().equals(oldNac.getSETCOMP3()) == false)) {
        script.append("\n " + loopNac.getSETCOMP3());
        ieb.append(loopNac.getSetComp3Ieb());
      }
      if ( (firstWac && loopWAC.getVideoOffset() != 112) ||
          (firstWac == false &&
           loopWAC.getSETCOMP3().equals(oldWAC.getSETCOMP3()) == false)) {
        scriptwac.append("\n " + loopWAC.getSETCOMP3());
        iebwac.append(loopWAC.getSetComp3Ieb());
      }

    }

    // For a WAC-only loop, the passed NAC reference becomes the WAC style and the NAC side keeps
    // its static style; for a NAC-only loop, the WAC side keeps its static style.
    if( loopImageType.equalsIgnoreCase("WAC")) {
      WacCompressionStyle = NacCompressionStyle ;
      NacCompressionStyle = loopNac.getStaticCompressionStyle(separation) ;
    }
    else
    if( loopImageType.equalsIgnoreCase("NAC"))
                 WacCompressionStyle = loopWAC.getStaticCompressionStyle(separation) ;


    // An opening camera with no reference uses LOSSLESS; any other empty reference falls back to
    // the set's static style.
    if (firstNac && NacCompressionStyle.equals("")) { // first LOOPTIME just pick something
      NacCompressionStyle = "LOSSLESS";
    }

    if (firstWac && WacCompressionStyle.equals("")) { // first LOOPTIME
      WacCompressionStyle = "LOSSLESS";
    }

    if (NacCompressionStyle.equals("")) {
    	NacCompressionStyle = loopNac.getStaticCompressionStyle(separation);
    }

    if (WacCompressionStyle.equals("")) {
    	WacCompressionStyle = loopWAC.getStaticCompressionStyle(separation);
    }

    //first outloop or can't prove not!
    if (timingOkay &&
        (firstNac || firstWac ||
         loopNac.getConversionType().equals(oldNac.getConversionType()) ==
         false ||
         loopWAC.getConversionType().equals(oldWAC.getConversionType()) ==
         false ||
         loopNac.getStaticCompressionStyle(separation).equals(NacCompressionStyle) == false
         ||
         loopWAC.getStaticCompressionStyle(separation).equals(WacCompressionStyle) == false))
 {

      IssParameterSet newLoopNac = loopWAC.NullParamSet(); // replace nac side of loopWAC param set
      newLoopNac.setCompressionStyle(NacCompressionStyle);
      newLoopNac.setStaticCompressionStyle(separation);
      script.append("\n ");
      script.append(newLoopNac.getSETCAMERA(separation));
      ieb.append(newLoopNac.getSetCameraIeb(separation));
      newLoopNac.incrementCommandId();

      IssParameterSet newLoopWAC = loopNac.NullParamSet(); // replace wac side of loopNac param set
      newLoopWAC.setCompressionStyle(WacCompressionStyle);
      newLoopWAC.setStaticCompressionStyle(separation);
      scriptwac.append("\n ");
      scriptwac.append(newLoopWAC.getSETCAMERA(separation));
      iebwac.append(newLoopWAC.getSetCameraIeb(separation));
      newLoopWAC.incrementCommandId();
    }
    else {

      // In a timing break, or when nothing changed, each camera's SET CAMERA is written only for
      // its own opening or change.
      if (firstNac ||
    	  loopNac.getConversionType().equals(oldNac.getConversionType()) == false ||
    	  loopNac.getStaticCompressionStyle(separation).equals(NacCompressionStyle) ==
          false) {

        IssParameterSet newLoopNac = loopWAC.NullParamSet(); // replace nac side of loopWAC param set
        newLoopNac.setCompressionStyle(NacCompressionStyle);
        newLoopNac.setStaticCompressionStyle(separation);
        script.append("\n ");
        script.append(newLoopNac.getSETCAMERA(separation));
        ieb.append(newLoopNac.getSetCameraIeb(separation));
        newLoopNac.incrementCommandId();

      }

      if (firstWac ||
    	  loopWAC.getConversionType().equals(oldWAC.getConversionType()) == false ||
    	  loopWAC.getStaticCompressionStyle(separation).equals(WacCompressionStyle) ==
          false) {

        IssParameterSet newLoopWAC = loopNac.NullParamSet(); // replace wac side of loopNac param set
        newLoopWAC.setCompressionStyle(WacCompressionStyle);
        newLoopWAC.setStaticCompressionStyle(separation);
        scriptwac.append("\n ");
        scriptwac.append(newLoopWAC.getSETCAMERA(separation));
        iebwac.append(newLoopWAC.getSetCameraIeb(separation));
        newLoopWAC.incrementCommandId();
      }

    }

    // The WAC half's lamp state decides, and the NAC script gets the command only with contiguous
    // timing.
    if (firstWac && loopWAC.getCalibrationLampState().equals("ON")
    		||
        !firstWac && !loopWAC.getCalibrationLampState().equals(oldWAC.
        getCalibrationLampState())) {
      if (timingOkay != false) {
        // only can turn on LAMP if on first camera and after first outloop
        script.append("\n " + loopNac.getCalLamp());
        ieb.append(loopNac.getCalLampIeb());
      }
      scriptwac.append("\n " + loopWAC.getCalLamp());
      iebwac.append(loopWAC.getCalLampIeb());
    }

    // The NAC script gets the loop image event of the NAC half.
    script.append("\n  ");
    script.append(loopNac.getImageEvent(loopCount, loopPosition, loopWait));
    script.append("\n");
    ieb.setImageMark();
    ieb.append(loopNac.getImageEventIeb(loopCount, loopPosition, loopWait));

    script.append("   -- Order Number = ");
    script.append(loopNac.getOrderNumber());
    script.append("\n");

    script.append("   ");
    script.append(loopNac.getIteration());
    script.append("\n");

    // For a BOTH loop, the WAC script repeats the NAC half's loop event as the other camera's and
    // adds the WAC half as an iteration; otherwise the WAC half gets its own loop event.
    if (loopNac.getImageType().equalsIgnoreCase("BOTH")) {
      scriptwac.append("\n  ");
      scriptwac.append(loopNac.getImageEvent(loopCount, loopPosition, loopWait));
      scriptwac.append("\n");
      iebwac.setImageMark();
      iebwac.append(loopNac.getImageEventIeb(loopCount, loopPosition, loopWait));

      scriptwac.append("   -- Order Number = ");
      scriptwac.append(loopNac.getOrderNumber());
      scriptwac.append(" Other camera image event");
      scriptwac.append("\n");

      scriptwac.append("   ");
      scriptwac.append(loopNac.getIteration());
      scriptwac.append("\n");

      if (loopWAC.getIterationCount() > 1) {
        iebwac.updateIterationCount(loopWAC.getCamera());
      }
      else {
        iebwac.updateIterationCount(loopWAC.getCamera(), 2);
      }
      iebwac.append(loopWAC.getIterationIeb());

      scriptwac.append("   -- Order Number = ");
      scriptwac.append(loopWAC.getOrderNumber());
      scriptwac.append("\n");
      scriptwac.append("   ");
      scriptwac.append(loopWAC.getIteration());
      scriptwac.append("\n");
    }
    else {
      scriptwac.append("\n  ");
      scriptwac.append(loopWAC.getImageEvent(loopCount, loopPosition, loopWait));
      scriptwac.append("\n");
      iebwac.setImageMark();
      iebwac.append(loopWAC.getImageEventIeb(loopCount, loopPosition, loopWait));

      scriptwac.append("   -- Order Number = ");
      scriptwac.append(loopWAC.getOrderNumber());
      scriptwac.append("\n");
      scriptwac.append("   ");
      scriptwac.append(loopWAC.getIteration());
      scriptwac.append("\n");
    }

    IssTiming.setShutterCloseTime(loopNac);
    IssTiming.setShutterCloseTime(loopWAC);

    // The remaining pairs are added as iterations to both IEBs and both scripts, index by index.
    for (int i = 1; i < NacParamSetToLoop.size(); i++) {
      loopNac = (IssParameterSet) NacParamSetToLoop.elementAt(i);
      loopWAC = (IssParameterSet) WacParamSetToLoop.elementAt(i);

      if (loopNac.getIterationCount() > 1) {
        ieb.updateIterationCount(loopNac.getCamera());
      }
      else {
        ieb.updateIterationCount(loopNac.getCamera(), 2);
      }
      ieb.append(loopNac.getIterationIeb());

      if (loopWAC.getIterationCount() > 1) {
        iebwac.updateIterationCount(loopWAC.getCamera());
      }
      else {
        iebwac.updateIterationCount(loopWAC.getCamera(), 2);
      }
      iebwac.append(loopWAC.getIterationIeb());

      IssTiming.setShutterCloseTime(loopNac);
      IssTiming.setShutterCloseTime(loopWAC);

      script.append("   -- Order Number = ");
      script.append(loopNac.getOrderNumber());
      script.append("\n");
      script.append("   ");
      script.append(loopNac.getIteration());
      script.append("\n");

      scriptwac.append("   -- Order Number = ");
      scriptwac.append(loopWAC.getOrderNumber());
      scriptwac.append("\n");
      scriptwac.append("   ");
      scriptwac.append(loopWAC.getIteration());
      scriptwac.append("\n");
    }

    // When the last WAC half is a BOTSIM half, its iteration is also added to the NAC IEB and
    // script.
    if (loopWAC.getImageType().equalsIgnoreCase("BOTH")) {

      if (loopWAC.getIterationCount() > 1) {
        ieb.updateIterationCount(loopWAC.getCamera());
      }
      else {
        ieb.updateIterationCount(loopWAC.getCamera(), 2);
      }
      ieb.append(loopWAC.getIterationIeb());
      script.append("   -- Order Number = ");
      script.append(loopWAC.getOrderNumber());
      script.append(" Other camera image event");
      script.append("\n");
      script.append("   ");
      script.append(loopWAC.getIteration());
      script.append("\n");
    }

    // Both halves of each entry share one time. Time advances by the NAC half's iterations, and a
    // wait follows every LOOP_POSITION entries.
    for (int i = 0; i < loopCount * NacParamSetToLoop.size(); i++) {

      loopNac = (IssParameterSet) NacParamSetToLoop.elementAt(i %
          NacParamSetToLoop.size());
      loopWAC = (IssParameterSet) WacParamSetToLoop.elementAt(i %
          WacParamSetToLoop.size());

      // Build OFFSET times for LOOP commands
      loopNac.setCalculatedOffsetTime(loopStartTime);
      loopWAC.setCalculatedOffsetTime(loopStartTime);

      if ( (loopNac.isNull() == false)) {
        countNAC += loopNac.getIterationCount();
      }
      if ( (loopWAC.isNull() == false)) {
        countWAC += loopWAC.getIterationCount();
      }

      // Writing to the database
      if (catalog && !update) {
        try {
          // Catalog rows follow the loop type: both halves for BOTH, NAC first; otherwise only the
          // imaging camera's half.
          if (loopImageType.equalsIgnoreCase("BOTH")) {
            db.addIssParamSet(loopNac); // NAC first
            db.addIssParamSet(loopWAC);
          }
          else
          if (loopImageType.equalsIgnoreCase("NAC")) {
            db.addIssParamSet(loopNac);
          }
          else
          if (loopImageType.equalsIgnoreCase("WAC")) {
            db.addIssParamSet(loopWAC);
          }
        }
        catch (Exception e) {
          System.out.println(
              "Error while trying to write a parameter set to the database.");
        }
      }

      loopStartTime += loopNac.getIterationCount() * imageTime;

      if ( (loopPosition != 0) && (loopWait != 0) &&
          ( ( (i + 1) % loopPosition) == 0)) {
        loopStartTime += loopWait;
      }

    }

  }

  /**
   * Print out trailer for sets of image commands based on status
   * @param currSet the current parameter set being used
   * @param buf target SCRIPT file buffer
   */
  public void doCommandTrailer(IssParameterSet currSet, StringBuffer buf,
                               IssIeb ieb) {
    // The default DecimalFormat groups digits and keeps up to three decimals, so 150 seconds
    // prints as 2.5 minutes.
    DecimalFormat df = new DecimalFormat();
    // Notes whether any restoring command was written, so a blank line is added before END MACRO.
    int flag = 0;
    // -999 is passed for header columns this call does not set; the update check also skips stored
    // values of -999.
    int catalogToDb = -999;
    String scet = new String();

    // Without separation, a trigger ending with a one-camera set gets a final null image event at
    // that set's calculated time.
    if (!separation && !currSet.getImageType().equalsIgnoreCase("BOTH")) {
      IssParameterSet nullImageEvent = currSet.NullParamSet();
      nullImageEvent.setOffsetTime(currSet.getCalculatedOffsetTime());

      buf.append("\n  ");
      buf.append(nullImageEvent.getImageEvent());
      buf.append("\n   ");
      buf.append("-- NULL Image event to keep camera in active state");
      buf.append("\n   ");
      buf.append(nullImageEvent.getIteration());
      buf.append("\n");

      ieb.setImageMark();
      ieb.append(nullImageEvent.getImageEventIeb());

    }

    // Settings are put back to the defaults that doCommands leaves out: lamp OFF, PC voltage 9,
    // video offset 112 (0x70 in the IEB word) and shutter enabled.
    if (currSet.getCalibrationLampState().equalsIgnoreCase("ON")) {
      buf.append("\n CAL LAMP Operation OFF Seconds 0\n");
      ieb.append(currSet.getCalLampIeb("OFF"));
      flag = 1;
    }

    if (currSet.getPcVoltage() != 9) {
      buf.append("\n SET COMP2 PC Voltage 9");
      ieb.append(currSet.getSetComp2Ieb(0x9));
      flag = 1;
    }

    if (currSet.getVideoOffset() != 112) {
      buf.append("\n SET COMP3 Video Offset 70");
      ieb.append(currSet.getSetComp3Ieb(0x70));
      flag = 1;
    }

    if (currSet.getShutterInhibit().equalsIgnoreCase("YES")) {
      buf.append("\n PORT PAGE 14 ADDR 11D VALUE 0001 MASK FFFF");
      buf.append("            -- shutter enable");
      ieb.append(currSet.getShutterEnableIeb());
      flag = 1;
    }

    if (flag != 0) {
      buf.append("\n");
    }
    buf.append("\nEND MACRO\n");
    // The macro length is filled in now that its last word is written.
    ieb.updateMacroLength();

    // executionTime ends with the last set's images: the calculated offset plus the iterations
    // times the frame time, for example 240 + 3 × 20 = 300 seconds.
    int executionTime = currSet.getCalculatedOffsetTime() +
        (currSet.getIterationCount() * IssTiming.getFrameTime(currSet));

    // Words written since the macro mark set when this macro opened; more than 4096 is an error.
    int macroCount = ieb.getLength() - ieb.getMacroMark();

    if (macroCount > 4096) {
      currSet.lineError("Number of words in MACRO exceeds 4096.");
    }

    buf.append("\n -- Execution Time for Macro ");
    buf.append(currSet.getTriggerNumber());
    buf.append(": ");
    buf.append(df.format(executionTime / 60.0));
    buf.append(" minutes (");
    buf.append(executionTime);
    buf.append(" seconds)");
    buf.append("\n -- Word count: ");
    buf.append(macroCount);
    buf.append("   Image count: ");

    // Without separation both cameras' counts are shown; in separation mode only the closing
    // camera's count is.
    if (separation == false) {
      buf.append(countNAC).append(" NAC ").append(countWAC).append(" WAC");
    }
    else
    if (currSet.getCamera().equalsIgnoreCase("NAC")) {
      buf.append(countNAC);
    }
    else
    if (currSet.getCamera().equalsIgnoreCase("WAC")) {
      buf.append(countWAC);
    }

    buf.append("\n");

    if (catalog) {
      try {
        scet = currSet.getValidBeginTime();
        boolean ok = true;

        ///////////////////////////////////////////////////////////////////////
        // Check for Param Set Errors before processing
        if (currSet.getErrorCount() > 0) {
          // Catalog updates are skipped when the closing set has errors; in -update mode the
          // stored header must also exist and match.
          ok = false;
          System.out.println("Not updated: Parameter Set errors exist.");
        }

        ///////////////////////////////////////////////////////////////////////
        // If update, make sure EXISTS, and matches existing trigger properties
        if (ok && update) {
          IssIoiHeader dbHeader = db.getIssParamSetHeader(currSet.
              getTriggerNumber(), scet, currSet.getStartALF());

          if (dbHeader == null || dbHeader.getTriggerNumber() == 0) {
            ok = false;
            System.out.println("Not updated: No IoiHeader found in issParamHeaderTour table");
          }
          else {
            if (!dbHeader.getValidBeginTime().equalsIgnoreCase(scet)) {
              ok = false;
              System.out.println("Not updated: validBeginTime does not match");
              System.out.println("\"" + dbHeader.getValidBeginTime() + "\"  vs. " + scet);
            }
            if (dbHeader.getTelemetryRate() != currSet.getTelemetryRate()) {
              ok = false;
              System.out.println("Not updated: telemetryRate does not match");
              System.out.println(dbHeader.getTelemetryRate() + " vs. " +
                                 currSet.getTelemetryRate());
            }

            // Stored values of -999 are not compared.
            if (dbHeader.getTriggerDuration() != -999 &&
                dbHeader.getTriggerDuration() != executionTime) {
              ok = false;
              System.out.println("Not updated: triggerDuration does not match");
              System.out.println(dbHeader.getTriggerDuration() + " vs. " +
                                 executionTime);
            }
            if (dbHeader.getNacImageCount() != -999 &&
                dbHeader.getNacImageCount() != countNAC) {
              ok = false;
              System.out.println("Not updated: nacImageCount does not match");
              System.out.println(dbHeader.getNacImageCount() + " vs. " +
                                 countNAC);
            }
            if (dbHeader.getWacImageCount() != -999 &&
                dbHeader.getWacImageCount() != countWAC) {
              ok = false;
              System.out.println("Not updated: wacImageCount does not match");
              System.out.println(dbHeader.getWacImageCount() + " vs. " +
                                 countWAC);
            }
          }
        }

        if (ok == false) {
          System.out.println(" for Trigger " +
                             currSet.getTriggerNumber() +
                             " validBeginTime = " + scet);
        }

        ///////////////////////////////////////////////////////////////////////
        // If update or catalog was successful, update trigger properties
        if (ok) {
          // In separation mode the NAC call stores the time, both counts and its word count, while
          // the WAC call stores only its word count, in a later column. Without separation one
          // call stores the time, the counts and the word count.
          if (separation) {
        	// Catalog NAC command information
            if (currSet.getCamera().equalsIgnoreCase("NAC") ) {
              db.
                  updateIssParamSetHeader(currSet.getTriggerNumber(),
                                          scet,
                                          executionTime,
                                          countNAC,
                                          countWAC,
                                          catalogToDb,
                                          macroCount,
                                          catalogToDb,
                                          currSet.getStartALF());
            }

            // Catalog WAC command information
            if (currSet.getCamera().equalsIgnoreCase("WAC")) {
              db.
                  updateIssParamSetHeader(currSet.getTriggerNumber(),
                                          scet,
                                          catalogToDb,
                                          catalogToDb,
                                          catalogToDb,
                                          catalogToDb,
                                          catalogToDb,
                                          macroCount,
                                          currSet.getStartALF());
            }
          }
          else {
            db.updateIssParamSetHeader(currSet.getTriggerNumber(),
                                       scet,
                                       executionTime,
                                       countNAC,
                                       countWAC,
                                       macroCount,
                                       catalogToDb,
                                       catalogToDb,
                                       currSet.getStartALF());
          }
        }
      }
      catch (Exception e) {
        System.out.println(
            "Error while trying to update the header trigger parameters to the database.");
        System.out.println(" for Trigger " +
                           currSet.getTriggerNumber() + " validBeginTime = " +
                           scet);
      }
    }

    // In separation mode the console line names the camera.
    String sepFlag = "";
    if (separation) {
      sepFlag = currSet.getCamera() + " ";
    }

    // output messages
    System.out.print("Execution Time for " + sepFlag + "Macro ");
    System.out.print(currSet.getTriggerNumber());
    System.out.print(": ");
    System.out.print(df.format(executionTime / 60.0));
    System.out.print(" minutes (");
    System.out.print(executionTime);
    System.out.print(" seconds)   Word count: ");
    System.out.print(macroCount);
    System.out.print("   Image count: ");

    if (separation == false) {
      System.out.println(countNAC + " NAC " + countWAC + " WAC");
    }
    else
    if (currSet.getCamera().equalsIgnoreCase("NAC")) {
      System.out.println(countNAC);
    }
    else
    if (currSet.getCamera().equalsIgnoreCase("WAC")) {
      System.out.println(countWAC);
    }

    // Check if trigger is in the PEF
    if (havePEF && (!separation || separation && currSet.getCamera().equalsIgnoreCase("WAC"))) {
      // PEF checks run once per trigger: on every trailer without separation, and in separation
      // mode only on the WAC one, which write closes after the NAC one.
      int numberFound = 0;
      for (int tpfTriggerCount = 0; tpfTriggerCount < trList.getSize(); tpfTriggerCount++) {
        if (trList.get(tpfTriggerCount).getTriggerNumber() ==
            currSet.getTriggerNumber()) {
          // A PEF entry counts when its trigger number and start ALF match and its SCET lies
          // strictly inside the valid window. The comparison is by string, so the times must share
          // one format.
          if (trList.get(tpfTriggerCount).getStartALF() == currSet.getStartALF()) {
            String pefTriggerScet = trList.get(tpfTriggerCount).getTriggerScet();
            if (pefTriggerScet.compareTo(currSet.getValidBeginTime()) <= 0
                ||
                pefTriggerScet.compareTo(currSet.getValidEndTime()) >= 0) {
              currSet.lineWarning("Trigger in PEF at " +
                                  trList.get(tpfTriggerCount).getTriggerScet() +
                                  " not in valid time range.");
            }
            else {
              numberFound++;

              // A PEF telemetry rate of 0 only warns; any other mismatch is an error.
              if (trList.get(tpfTriggerCount).getTelemetryRate() == 0) {
                currSet.lineWarning(
                    "Could not determine TELEMETRY_RATE in PEF for trigger at " +

                    trList.get(tpfTriggerCount).getTriggerScet());
              }
              else
              if (currSet.getTelemetryRate() != trList.get(tpfTriggerCount).
                  getTelemetryRate()) {
                currSet.lineError("TELEMETRY_RATE in PEF: " +
                                  trList.get(tpfTriggerCount).getTelemetryRate() +
                                  " does not match value for parameter set (" +
                                  currSet.getTelemetryRate() +
                                  ") for trigger at " +
                                  trList.get(tpfTriggerCount).getTriggerScet());
              }

              // Check for trigger time overlap with other triggers in PEF
              for (int tpfOtherTriggerCount = 0;
                   tpfOtherTriggerCount < trList.getSize();
                   tpfOtherTriggerCount++) {
                // Any other PEF trigger starting 0 or more but fewer than executionTime seconds
                // later overlaps: with 300 seconds, one that starts 120 seconds later is an error.
                int deltaSeconds = trList.get(tpfOtherTriggerCount).
                    getTriggerTimeSeconds() -
                    trList.get(tpfTriggerCount).getTriggerTimeSeconds();
                if (deltaSeconds >= 0 && deltaSeconds < executionTime &&
                    tpfOtherTriggerCount != tpfTriggerCount) {
                  currSet.lineError("Trigger in PEF at " +
                                    trList.get(tpfTriggerCount).getTriggerScet() +
                                    " may interfere with trigger " +
                                    trList.get(tpfOtherTriggerCount).
                                    getTriggerNumber() +
                                    ", only " + deltaSeconds + " seconds later.");
                }
              }
            }
          }
        }
      }
      // No match draws a warning, which names the start ALF unless it is -999.
      if (numberFound == 0) {
        if (currSet.getStartALF() == -999) {
          currSet.lineWarning("Did not find trigger " +
                              currSet.getTriggerNumber() + " in PEF.");
        }
        else {
          currSet.lineWarning("Did not find trigger " +
                              currSet.getTriggerNumber() +
                              ", start ALF " + currSet.getStartALF() +
                              " in PEF.");
        }
      }
      else if (numberFound == 1) {
        System.out.println("Found 1 trigger in PEF.");
      }
      else {
        System.out.println("Found " + numberFound + " triggers in PEF.");
      }
    }

    // The blank line is held back after a NAC report so the NAC and WAC reports of a trigger stay
    // together.
    if (!separation || !currSet.getCamera().equalsIgnoreCase("NAC")) {
      System.out.println();
    }

  }

  /**
   * Lists the options main recognises; it is printed for -h, for no arguments and for a bad upload
   * ID.
   */
  private static void usageMessage() {
    System.out.println("\nUsage: IssInterfaceFile filename.ioi\n");
    System.out.println("Optional arguments:");
    System.out.println(
        "[-cat] : Write to the database");
    System.out.println(
        "[-update] : Only update existing trigger properties to the database");
    System.out.println("[-script] : Generate a script file");
    System.out.println("[-sasf] : Generate a SASF file");
    System.out.println("[-sep] : Generate NAC and WAC separation in script and SASF output");
    System.out.println(
        "[-upid <uploadId>] : Enter uploadId value, required when -script or -sasf is specified");
    System.out.println(
        "[-ioi <interface_file>] : Used for non .ioi files");
    System.out.println("[filename.pef] : Check Trigger durations against PEFs");
    System.out.println("\nCatalog options:");
    System.out.println(
        "{-user username -data database -serv servername -dbms dbmstype}");
    System.out.println("Note that the -pass option is no longer valid.\n");
  }

  /**
   * Checks each IOI named on the command line and, when asked, writes its script, its SASF and its
   * catalog entries.
   */
  public static void main(String argv[]) {

    // set up defaults for all params
    int upid = -1;

    // No arguments: usage text and exit status 1.
    if (argv.length == 0) {
      usageMessage();
      System.exit(1);
    }

    // set all printed output to stderr
    System.setOut(System.err);

    // Everything printed from here on, the banner and all reports included, goes to stderr because
    // System.out was redirected.
    System.out.println("Version " + version + " " + dateversion);
    System.out.print("Tour Version.\n\n");

    System.out.println(
        "Program Description:\n\nIssInterfaceFile performs constraint checking on IOI files. The -cat option\n" +
        "loads them to the MIPL database. If -update is also used, only trigger\n" +
        "properties are updated in the database. It is imperative that IOI files be\n"
        +
        "error free before they are loaded to the database. The -script and -sasf\n" +
        "options are used to create the appropriate files. The -sep option will generate\n"
        +
        "separate NAC and WAC script files and separate uploads in the sasf file. The\n"
        +
        "Predicted Events File (with .pef extension) on the command line will cause\n"
        +
        "triggers to be checked for time overlap. The -script and -sasf options will not\n"
        +
        "produce files unless the IOIs are error free. Messages are written to stderr.\n\n"
        +
        "Constraint errors are mostly caused by bad file structure, such as a missing\n"
        +
        "HEADER_START (in which case there will most likely be many constraint errors\n"
        +
        "since any keywords that are part of the header will not be considered valid\n"
        +
        "since no header is found). Warnings are conditions that the operator should be\n"
        +
        "aware of but can choose to ignore since they are not critical. Errors are\n"
        +
        "considered critical and should be remedied before continuing. A summary is\n"
        +
        "printed at the end of each processed file that indicates the number of\n"
        +
        "Constraint, Header and Parameter Set Errors and Warnings and Parameter sets\n"
        +
        "processed, and database errors if the -cat option is used. Line numbers at the\n"
        +
        "beginning of output messages guide the operator to the line in question. The\n" +
        "line number displayed for multi-keyword checks point to the PARAMETER_SET_END\n" +
        "of the parameter set in question.  Refer to:\n" +
        "http://docs.example/vicar/dev/html/javadoc, follow the links for\n"
        +
        "package: \"jpl.mipl.uplink.tour\", then class name \"IssInterfaceFile\" to see\n"
        +
        "a list of what is currently constraint checked. This page is updated around\n"
        +
        "each delivery and may not always be up to date.\n" +
        "Refer questions to Pat Doe, Chris Roe or Dana Poe.\n");

    System.out.print("Beginning Interface File Processing.\n");

    boolean cat = false;
    boolean update = false;
    boolean createSasf = false;
    boolean createScript = false;
    boolean ioiInCommandLine = false;
    boolean sepAttempt = false;
    boolean pefInCommandLine = false;
    // Output directories default to the current directory; -dirscript and -dirsasf replace them.
    String scriptpath = new String(System.getProperty("user.dir"));
    String sasfpath = new String(System.getProperty("user.dir"));

    // Input files, kept in command-line order.
    Vector vIOI = new Vector();
    IssInterfaceFile upload = new IssInterfaceFile();
    // one extra empty entry so that paddedArgs[i + 1] is always valid
    String[] paddedArgs = new String[argv.length + 1];

    for (int i = 0; i < argv.length; i++) {
      paddedArgs[i] = argv[i];
    }
    paddedArgs[paddedArgs.length - 1] = "";

    for (int i = 0; i < paddedArgs.length - 1; i++) {
      // Options are matched by prefix and in lower case, so "-sep" also matches "-separate".
      if (paddedArgs[i].toLowerCase().startsWith("-upid")) {
        try {
          // A missing or non-numeric value becomes -1, which setUploadId later rejects when
          // -script or -sasf is used.
          upid = Integer.parseInt(paddedArgs[i + 1]);
        }
        catch (NumberFormatException e) {
          upid = -1;
        }
      }

      // Any argument ending in .ioi or .icf is an input, wherever it appears.
      if ( (paddedArgs[i].toLowerCase().endsWith(".ioi")) ||
          paddedArgs[i].toLowerCase().endsWith(".icf")) {
        vIOI.add(paddedArgs[i]);
        ioiInCommandLine = true;
      }

      // A .pef argument only arms the PEF check here; the whole argument list is later given to
      // IssPef.getTriggerList.
      if (paddedArgs[i].toLowerCase().endsWith(".pef")) {
        System.out.println("Will test against PEF " + paddedArgs[i]);
        pefInCommandLine = true;
      }

      if (paddedArgs[i].toLowerCase().startsWith("-h")) {
        usageMessage();
        System.exit(1);
      }

      if (paddedArgs[i].toLowerCase().startsWith("-cat")) {
        cat = true;
      }

      if (paddedArgs[i].toLowerCase().startsWith("-update")) {
        update = true;
      }

      if (paddedArgs[i].toLowerCase().startsWith("-script")) {
        createScript = true;
      }

      if (paddedArgs[i].toLowerCase().startsWith("-sasf")) {
        createSasf = true;
      }

      if (paddedArgs[i].toLowerCase().startsWith("-sep")) {
        sepAttempt = true;
      }

      // -ioi adds the next argument even without an IOI extension; a .pef name or a missing name
      // there ends the program.
      if (paddedArgs[i].toLowerCase().startsWith("-ioi")) {
        // names ending in .ioi or .icf are already picked up above
        if (!paddedArgs[i + 1].toLowerCase().endsWith(".ioi") &&
            !paddedArgs[i + 1].toLowerCase().endsWith(".icf")) {
          vIOI.add(paddedArgs[i + 1]);
          ioiInCommandLine = true;
        }

        if (paddedArgs[i + 1].toLowerCase().endsWith(".pef")) {
          System.out.println("Error: specified ioi file ends with \".pef\".");
          System.exit(1);
        }

        // An empty name is the padding entry, meaning -ioi came last; this only fails when no
        // input has been found yet.
        if (paddedArgs[i + 1].equals("")) {
          if (vIOI.size() == 0) {
            System.out.println("Error: no filename specified.");
            System.exit(1);
          }
        }
      }

      if (paddedArgs[i].toLowerCase().startsWith("-dirsasf")) {
        sasfpath = paddedArgs[i + 1];
      }

      if (paddedArgs[i].toLowerCase().startsWith("-dirscript")) {
        scriptpath = paddedArgs[i + 1];
      }

    }

    // Separation is set before the upload ID so that setUploadId can derive the WAC ID.
    if (sepAttempt) {
      upload.setSeparation(true);
      System.out.print("\nOperating in separate IEB mode.\n");
      System.out.print("BOTSIM contraints relaxed.\n");
    }

    // Without script or SASF output, the upload ID is fixed at 1000 and -upid is ignored.
    if (createScript || createSasf) {
      upload.setUploadId(upid);
    }
    else {
      upload.setUploadId(1000);
    }

    // A trailing '/' is ensured so file names can be appended.
    if (scriptpath.endsWith("/") == false) {
      scriptpath = scriptpath + "/";
    }
    if (sasfpath.endsWith("/") == false) {
      sasfpath = sasfpath + "/";
    }

    if (ioiInCommandLine == false) {
      System.out.println(
          "Error:  No IOI file specified.  Use \"-ioi filename\" or filename ending in \".ioi\" or \".icf\"");
      System.exit(1);
    }

    /*********************************************
     * Parse predicted events file (only needed if PEF was given on the
     * command line).
     *********************************************/
    if (pefInCommandLine) {
      trList = IssPef.getTriggerList(paddedArgs);
      if (trList.getSize() > 0) {
        havePEF = true;
      }
      else {
        System.out.print("No triggers found in PEF, will not check.");
      }
    }

    if (cat) {
      db = new IssDb();
      boolean CmdLinePropsPresent = false;
      // Database options are detected case-sensitively and by prefix. If any is present the
      // arguments are given to db.setProps; otherwise db.queryProps is used.
      for (int i2 = 0; i2 < paddedArgs.length; i2++) {
        if (paddedArgs[i2].startsWith("-user")
            || paddedArgs[i2].startsWith("-serv")
            || paddedArgs[i2].startsWith("-data")
            || paddedArgs[i2].startsWith("-dbms")) {
          CmdLinePropsPresent = true;
        }
      }

      if (CmdLinePropsPresent) {
        db.setProps(paddedArgs);
      }
      else {
        db.queryProps();
      }

      db.init();
    }

    // -update without -cat ends the program, after any database setup.
    if (update && !cat) {
      System.out.print(
          "Update catalog option requires -cat to be specified.\n");
      System.exit(1);
    }

    try {
      for (int i = 0; i < vIOI.size(); i++) {
        // A fresh instance per file resets the counts, buffers and flags, while the static fields
        // carry over between files.
        upload = new IssInterfaceFile();

        if (cat) {
          upload.catalog = true;
        }
        if (update) {
          upload.update = true;
        }
        String filename = (String) vIOI.elementAt(i);

        System.out.println("\nInput interface file is " + filename);
        // preliminaryCheck runs before the header is parsed, and IssIoiHeader.reset() is called
        // between the two.
        upload.preliminaryCheck(filename);
        IssIoiHeader.reset();
        upload.setIoiFilename(filename);

        // In -cat mode any structural or header error stops the whole run before write, so nothing
        // is catalogued from a faulty file.
        if ( (upload.ioiHeader.getErrorCount() > 0) ||
            (upload.constraintErrors > 0)) {
          if (cat) {
            System.out.println("\n" + upload.constraintWarnings +
                               " constraint warnings.");
            System.out.println(upload.constraintErrors +
                               " constraint errors.");
            System.out.println(upload.ioiHeader.getWarningCount() +
                               " header warnings.");
            System.out.println(upload.ioiHeader.getErrorCount() +
                               " header errors.");
            System.out.println(
                "Error detected while in -cat mode, stopping.");
            System.exit(1);
          }
        }

        // look for path and strip off specified directory
        String sasfFn = filename;
        // Output base name: the directory is removed and the text from the first .ioi or .icf (in
        // any case) is cut off, so "in/a.ioi" gives "a" and then "a.sasf".
        int lastSlash = sasfFn.lastIndexOf("/");

        if (lastSlash != -1) {
          sasfFn = sasfFn.substring(lastSlash + 1, sasfFn.length());
        }

        // look for .ioi or .icf specification and strip off
        int endSubstring1 = sasfFn.toLowerCase().indexOf(".ioi");

        if (endSubstring1 != -1) {
          sasfFn = sasfFn.substring(0, endSubstring1);
        }

        int endSubstring2 = sasfFn.toLowerCase().indexOf(".icf");

        if (endSubstring2 != -1) {
          sasfFn = sasfFn.substring(0, endSubstring2);
        }

        if (createSasf) {
          upload.setSasfFilename(sasfpath + sasfFn + ".sasf");
        }
        else {
          upload.setSasfFilename("/dev/null");
        }

        // set default
        upload.setEgseWacFilename("/dev/null");

        if (createScript) {
          // With -sep the scripts are "a_nac.script" and "a_wac.script"; otherwise there is one
          // "a.script".
          if (sepAttempt) { // creates names in the form -> name_nac.script name_wac.script
            upload.setEgseFilename(scriptpath + sasfFn + "_nac.script");
            upload.setEgseWacFilename(scriptpath + sasfFn + "_wac.script");
          }
          else {
            upload.setEgseFilename(scriptpath + sasfFn + ".script");
          }
        }
        else {
          upload.setEgseFilename("/dev/null");
        }
        // write produces and reports the outputs, and catches its own failures.
        upload.write();
      }
    }
    catch (Exception ex) {
      System.out.println(ex);
      System.out.println("Error writing output!");
    }
    // Exit status 1 depends only on the last file's errors flag, since upload refers to the last
    // instance processed.
    if (upload.errors) {
      System.exit(1);
    }
  }

}
