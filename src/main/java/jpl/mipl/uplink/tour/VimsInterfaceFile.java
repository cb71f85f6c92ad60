/*
 * Command-line checker for interface files that can also catalog their parameter sets into a
 * database. main gathers file names from the arguments and, if cataloging, sets up the shared
 * static db once. For each file it then makes a fresh instance and calls preliminaryCheck,
 * setIoiFilename and write, in that order. preliminaryCheck scans the file's structure and counts
 * constraint errors in the instance, and write later reports that count with the header and
 * parameter set counts. write cuts the text into PARAMETER_SET_START..END bodies, builds a
 * VimsParameterSet from each, checks their timing order and, when cataloging, stores the header
 * and the sets. The static errors flag, set by write, decides the exit status.
 */
package jpl.mipl.uplink.tour;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Vector;

//-----------------------------------------------------------------------------
/**
 * This program parses VIMS interface files (*.ioi) and optionally loads them
 * to the MIPL database.
 */

public class VimsInterfaceFile {
    /**
     * Full path as given; write opens it, so setIoiFilename must run before write.
     */
    String filename = new String();
    /**
     * Base name after the last '/'; it is appended rather than replaced, so calling setIoiFilename
     * twice would join two names, and write stamps it on every parameter set.
     */
    StringBuffer shortFilename = new StringBuffer();
    int TriggerNumber = 0;
    /**
     * Counted by preliminaryError and printed in write's summary, so both must run on the same
     * instance for the total to appear.
     */
    int constraintErrors = 0;
    /**
     * Shared by all instances: main configures and initializes it once, and each file's write uses
     * it and then clears its error count.
     */
    static VimsDb db = new VimsDb();
    /**
     * Set by main from -cat; when false, write only checks the file and never touches db.
     */
    boolean catalog = false;
    /**
     * Static so that a failure in any file survives the per-file instances; main exits with status
     * 1 when it is set.
     */
    static boolean errors = false;
    /**
     * Limits the header to one database write per file; it is set after the first attempt even if
     * that attempt threw.
     */
    boolean headerPut = false;
    /**
     * Built from the full path in setIoiFilename; write reads its warning and error counts and
     * passes it with every database write.
     */
    VimsIoiHeader ioiHeader;

    /**
     * Records the path and its base name, for example "/data/obs/a.ioi" gives "a.ioi" while
     * "a.ioi" stays as it is, then builds the header object from the same full path.
     */
    public void setIoiFilename(String ioifile)
    {
        int pos;

        filename = ioifile;
        if ((pos = filename.lastIndexOf("/")) != -1)
        {
            shortFilename.append(
                filename.substring(pos + 1, filename.length()));
        } else
        {
            shortFilename.append(filename);
        }
        ioiHeader = new VimsIoiHeader(ioifile);
    }

    /**
     * Reads the interface file, checks each parameter set and, if cataloging,
     * writes the header and the parameter sets to the database.
     */
    public void write() {
        File file;
        FileReader instream;
        VimsParameterSet vp;
        StringBuffer buffer = new StringBuffer();
        int length = 0;
        int startLineNumber = 0;
        // OFFSET_TIME and DURATION of the previous set; starting both at 0 means the first set is
        // flagged only if its offset is negative.
        int previousTrigger = 0;
        int previousDuration = 0;
        int setCount = 0;
        // Nonzero until the first PARAMETER_SET_END, which adds one extra line to vp's counter
        // once per file.
        int firstLine = 1;
        // Set state: -1 outside a set or after one has been stored, 1 between START and END, 0
        // after an END until the set is built on the same pass.
        int pState = -1;
        // Lines met inside the current set, counted here instead of on vp's line counter.
        int setLines = 0;

        // Placeholder that carries the line counter until the first set is parsed; each built set
        // replaces it.
        vp = new VimsParameterSet();
        vp.reset();
        try
        {
            file = new File(filename);
            instream = new FileReader(file);
            // The byte length of the file drives the chunk loop, and the last read asks only for
            // what is left.
            length = (int) file.length();
            // Text is read up to 800000 chars at a time and appended to inbuffer, which keeps
            // unconsumed text from one chunk to the next.
            int maxChunk = 800000;
            StringBuffer inbuffer = new StringBuffer();
            // Start of the current parameter set's contents in inbuffer
            int setStart = 0;
            while (length > 0)
            {
                int eol = 1;
		int pos = 0;
                int ciPos = 0;
                int restartPos = 0;
                char chunk[];

                if (length < maxChunk) maxChunk = length;
                chunk = new char[maxChunk];
                int charsRead = instream.read(chunk);
                // A read of -1 at end of stream appends nothing instead of throwing.
                inbuffer.append(chunk, 0, Math.max(charsRead, 0));
                length -= maxChunk;

                while (eol != -1)
                {
                    while (eol != -1 && pos != -1)
                    {
			// Outside a set each line advances vp's counter and moves the consume point; inside,
			// the line goes to setLines and ciPos stays at the START line so the set body is kept.
			if (pState != 1)
			{
                            ciPos = eol;
                            vp.incrementLineNumber();
			}
			else setLines++;
                        
                        // Only lines ending in a newline are handled; text after the last newline
                        // waits for the next chunk, and a final line with no newline is never
                        // examined.
                        eol = inbuffer.toString().indexOf("\n", pos);
                        if (eol == -1) break;

                        // buffer is emptied after every line, so it holds just the current trimmed
                        // line.
                        buffer.insert(0,
                            inbuffer.substring(pos, eol).trim());

                        pos = eol + 1;

                        // Check for reserved words
                        if (buffer.length() >= 19 &&
                            buffer.substring(0, 19).equalsIgnoreCase(
                            "PARAMETER_SET_START"))
                        {
                            // A START moves the consume point to its own line and marks the set
                            // body as beginning just after it.
                            ciPos = eol;
			    setStart = eol + 1;
			    startLineNumber = vp.getLineNumber();
			    // A START while a set is already open reports the error one line ahead, then
			    // replays the counted set lines onto vp so numbering continues; the open set is
			    // dropped and a new one starts here.
			    if (pState == 1)
			    {
				vp.incrementLineNumber();
                        	vp.lineError("PARAMETER_SET_START " +
                                    "tag without a corresponding " +
                                    "PARAMETER_SET_END.");
				vp.decrementLineNumber();
				for (; setLines != 0; setLines--)
				    vp.incrementLineNumber();
			    }
			    pState = 1;
			    setLines = 0;
                        } 
                    
                        // The tag test is a case-insensitive prefix match, so a line that only
                        // begins with PARAMETER_SET_END also counts as an end tag.
                        if (buffer.length() >= 17 &&
                            buffer.substring(0, 17).equalsIgnoreCase(
                            "PARAMETER_SET_END"))
                        {
                            setCount++;
			    // Index just past the end tag, found where the trimmed line stands in this line, so
			    // blanks or a carriage return around the tag are left out. Example: eol 500 with
			    // the 17-char tag line gives 500, and the set body runs up to 483.
			    restartPos = inbuffer.lastIndexOf(buffer.toString(), eol) + 17;
			    // Everything up to just past the END line may be dropped at the chunk boundary.
			    ciPos = restartPos + 1;

			    // An END with no open set reports the error and then rewinds vp's counter until it
			    // equals the line recorded at the last START.
			    if (pState != 1)
			    {
				vp.incrementLineNumber();
                        	vp.lineError("PARAMETER_SET_END " +
                                    "tag without a corresponding " +
                                    "PARAMETER_SET_START.");
				vp.decrementLineNumber();
				while (vp.getLineNumber() != startLineNumber)
				    vp.decrementLineNumber();
			    }
			    // State 0 makes the block below build and store this set before the next line is
			    // read.
			    pState = 0;
			    if (firstLine != 0)
			    {
				vp.incrementLineNumber();
				firstLine = 0;
			    }
			    
                            buffer.delete(0,
                                buffer.length());
                        } else
                        {
                            buffer.delete(0,
                                buffer.length());
                        }
		    
			if (pState == 0)
			{
                            final int PARAMETER_SET_END_LENGTH = 17;

                            // The body runs from after the START line to the start of the END tag,
                            // for example setStart 120 and restartPos 500 give chars 120 through
                            // 482.
                            vp = new VimsParameterSet(
                                inbuffer.substring(setStart,
                                restartPos - PARAMETER_SET_END_LENGTH));

            int offsetTime = vp.getOffsetTime();
            int duration = vp.getDuration();
            // Sets must not overlap in time: after offset 100 with duration 30 the next
            // OFFSET_TIME must be at least 130, so 120 is flagged.
            if (offsetTime < previousTrigger + previousDuration)
            { 
              vp.lineError("OFFSET_TIME is less than last " +
                  "OFFSET_TIME plus DURATION.");
            }
            previousTrigger = offsetTime;
            previousDuration = duration;

                            // These are set after each parameter set is 
			    // processed.
			    vp.setFilename(shortFilename.toString());

                            if (catalog)
                            {
                                // Catalog it.  The header is written only
                                // once per file.
				if (headerPut == false)
				{
				    // Database failures here and below are printed and swallowed, so the remaining
				    // sets are still checked and written.
				    try
				    {
                                        db.addVimsParamHeaderTour(ioiHeader);
				    } catch (Exception excep)
				    {
                                        System.out.println(
                                            "Error: unable to " +
                                            "addVimsParamSetHeader " +
                                            "to the database.");
				    }
				}
                                headerPut = true;

				try
				{
                                    // Write the parameter set to the database.
                                    db.addVimsParamTour(vp, ioiHeader);
				} catch (Exception excep)
				{
                                    System.out.println(
                                        "Error: unable to write a parameter " +
                                        "set to the database.");
				}
                            }
			    // reset flag
			    pState = -1;
                        }
                    }
                    // At the end of a chunk, discard the consumed text; an open set and the
                    // partial last line stay at the front of inbuffer, which is why the set body
                    // restarts at 0.
                    inbuffer.delete(0, ciPos);
                    setStart = 0;
		    // Take back line counts made for text that the next chunk will scan again, so line
		    // numbers in later messages stay aligned.
		    vp.decrementLineNumber();
		    if (pState != 1) vp.decrementLineNumber();
                }
            }

            // Header counts come from ioiHeader, while set counts come from the last vp object
            // built.
            int headerWarnings = ioiHeader.getWarningCount();
            int headerErrors = ioiHeader.getErrorCount();
            int setWarnings = vp.getWarningCount();
            int setErrors = vp.getErrorCount();
            System.out.println();
            if (constraintErrors > 0) System.out.println("\n" +
                constraintErrors +
                " constraint error(s).");
            if (headerWarnings > 0) System.out.println(headerWarnings + " header warning(s).");
            if (headerErrors > 0) System.out.println(headerErrors + " header error(s).");
            if (setWarnings > 0) System.out.println(setWarnings +
                " parameter set warning(s).");
            // Unlike the other counts, this line is printed even when the count is zero.
            System.out.println(setErrors + " parameter set error(s).");
            if (catalog == true)
            {
                System.out.println(db.getDbErrorCount() +
                    " database error(s) while writing to the " +
                    db.getServerName() + 
                    ":" +
                    db.getDatabase() +
                    " database.");
                // Reset so that the next file's summary counts only its own database errors.
                db.clearDbErrors();
            }
            System.out.println(
                setCount + " parameter set(s) processed.");
            System.out.println();
        } catch (FileNotFoundException e)
        {
            // A missing file is reported and write ends without a summary; any other failure also
            // prints its stack trace.
            System.out.println(
                "Error: unable to read parameter set info from " +
                e.getMessage());
        } catch (Exception e)
        {
            System.out.println(e);
	    e.printStackTrace();
            System.out.println(
                "Error: unable to parse " +
                filename);
        }
	// Marks the run as failed for main's exit code; it runs even after an exception, using
	// whichever vp was last built.
	if (vp.getErrorCount() != 0) errors = true;
    }

    /**
     * Prints the message with the given line number and adds it to the constraint error total that
     * write prints later.
     */
    public void preliminaryError(int lineNumber, String message)
    {
        System.out.println("Error during constraint check " +
            "on line " +
            lineNumber +
            ": " +
            message);
        constraintErrors++;
    }

    /**
     * Checks the structure of the interface file (header, footprints, loops,
     * parameter set tags and $$FILE_END) and reports constraint errors.
     */
    public void preliminaryCheck(String ioiFilename)
    {
        File file;
        FileReader instream;
        StringBuffer buffer = new StringBuffer();
        String previousLine = new String();
        int length = 0;
        // Counts every line, blanks and comments included, so messages match the file; it is
        // bumped before each newline search.
        int lineNumber = 0;
        // 1 while a footprint block is open; a second BEGIN while one is open is an error, so
        // blocks cannot nest, and loopState below follows the same rule.
        int footprintsState = 0;
        int loopState = 0;
	int eol = 0;
	// 0: no header yet, 1: inside the header, 2: header complete
	int headerCount = 0;
	int observationCount = 0;
	// 1 inside a parameter set; lines there skip the unknown-phrase check.
	int parameterSetCount = 0;
	// Set when the current line matched any recognized keyword, and cleared after each line.
	int knownGood = 0;
	// Becomes 1 at $$FILE_END; every later non-blank, non-comment line is reported.
	int fileEndCount = 0;

        try
            {
                file = new File(ioiFilename);
                instream = new FileReader(file);
                length = (int) file.length();
                int maxChunk = 800000;
                StringBuffer inbuffer = new StringBuffer();

        /* Loop through this file 800K at a time */
                while (length > 0)
                {
		    int pos = 0;
                    eol = 0;
                    // Index just past the last complete line in inbuffer, so a partial line is
                    // kept for the next chunk.
                    int eat = 0;
                    char chunk[];

                    if (length < maxChunk) maxChunk = length;
                    chunk = new char[maxChunk];
                    int charsRead = instream.read(chunk);
                    inbuffer.append(chunk, 0, Math.max(charsRead, 0));
                    length -= maxChunk;

		    /* Loop through each line in this 800K chunk */
                    while (eol != -1)
                    {
                        while (eol != -1 && pos != -1)
                        {
                            lineNumber++;
                            eol = inbuffer.toString().indexOf("\n", pos);
                            if (eol == -1 ) break;

                            buffer.insert(0, inbuffer.substring(pos, eol).trim());

                            pos = eol + 1;
			    eat = eol + 1;
			    
                            // Skip blank lines and comments
			    if (buffer.length() <= 0 ||
			        (buffer.length() >= 1 &&
                                buffer.substring(0, 1).equalsIgnoreCase(
                                    "#")))
			    {
				// Blank lines and lines starting with '#' are skipped entirely and never become
				// previousLine.
				buffer.delete(0, buffer.length());
				continue;
			    }
			    if (fileEndCount == 1) preliminaryError(lineNumber,
				"$$FILE_END must be the last line in the file");

			    // Check for header keywords
                            if (buffer.length() == 12 &&
                                buffer.toString().equalsIgnoreCase("HEADER_START"))
                            {
				// Header tags must match the whole trimmed line, ignoring case; HEADER_START moves
				// 0 to 1, HEADER_END moves 1 to 2, and any other sequence is reported.
				if (headerCount == 0) headerCount++;
				else if (headerCount == 1)
				{
                                    preliminaryError(lineNumber,
                                        "HEADER_START found more than once");
				}
				else
				{
                                    preliminaryError(lineNumber,
                                        "misplaced HEADER_START, header has already been found");
				}
				knownGood = 1;
                            }

                            if (buffer.length() == 10 &&
                                buffer.toString().equalsIgnoreCase("HEADER_END"))
                            {
				if (headerCount == 1) headerCount++;
				else if (headerCount == 0)
				{
                                    preliminaryError(lineNumber,
                                        "HEADER_END found before HEADER_START");
				}
				else
				{
                                    preliminaryError(lineNumber,
                                        "misplaced HEADER_END, header has already been found");
				}
				knownGood = 1;
                            }

                            // Any line starting with OBSERVATION counts; the bare word alone has
                            // no value, and only one such line is allowed.
                            if (buffer.length() >= 11 &&
                                buffer.substring(0, 11).equalsIgnoreCase(
					"OBSERVATION"))
                            {
				if (buffer.toString().equalsIgnoreCase("OBSERVATION"))
				{
                                    preliminaryError(lineNumber,
                                        "No value specified for OBSERVATION");
				}
				if (observationCount == 0) observationCount++;
				else
				{
                                    preliminaryError(lineNumber,
                            			"OBSERVATION found more "
                                            + "than once");
				}
				knownGood = 1;
                            }

			    // Check for multiple footprint blocks
                            if (buffer.length() == 16 &&
                                (buffer.toString().equalsIgnoreCase(
                                    "FOOTPRINTS_BEGIN") ||
                                 buffer.toString().equalsIgnoreCase(
                                     "FOOTPRINTS_START")))
                            {
				// FOOTPRINTS_START is accepted in place of FOOTPRINTS_BEGIN.
				if (footprintsState == 0) footprintsState++;
				else
				{
                                    preliminaryError(lineNumber,
                                        "FOOTPRINTS_BEGIN has no matching " +
                                            "FOOTPRINTS_END");
				}
				knownGood = 1;
                            }

                            if (buffer.length() == 14 &&
                                buffer.toString().equalsIgnoreCase(
					"FOOTPRINTS_END"))
                            {
				if (footprintsState != 0) footprintsState--;
				else
				{
                                    preliminaryError(lineNumber,
                                        "FOOTPRINTS_END has no matching " +
                                            "FOOTPRINTS_BEGIN");
				}
				knownGood = 1;
                            }

                            if (buffer.length() == 10 &&
                                buffer.toString().equalsIgnoreCase("LOOP_START"))
                            {
				if (loopState == 0) loopState++;
				else
				{
                                    preliminaryError(lineNumber,
                                        "LOOP_START has no matching " +
                                            "LOOP_END");
				}
				knownGood = 1;
                            }

                            if (buffer.length() >= 10 &&
                                buffer.substring(0, 10).equalsIgnoreCase(
                                    "LOOP_COUNT"))
                            {
				// The text after '=' must be an integer, so "LOOP_COUNT = 3" passes; with no '='
				// the whole line is parsed and fails.
				try {
				    Integer.parseInt(
					buffer.substring(buffer.toString().indexOf("=") + 1,
					buffer.length()).trim());
				} catch(NumberFormatException excep2)
				{
                                    preliminaryError(lineNumber,
					"Could not parse the value for LOOP_COUNT");
				}
				knownGood = 1;
                            }

                            if (buffer.length() == 8 &&
                                buffer.toString().equalsIgnoreCase("LOOP_END"))
                            {
				if (loopState != 0) loopState--;
				else
				{
                                    preliminaryError(lineNumber,
                                        "LOOP_END has no matching " +
                                            "LOOP_START");
				}
				knownGood = 1;
                            }

                            if (buffer.length() >= 9 &&
                                buffer.substring(0, 9).equalsIgnoreCase("LOOP_WAIT"))
                            {
				try {
				    Integer.parseInt(
					buffer.substring(buffer.toString().indexOf("=") + 1,
					buffer.length()).trim());
				} catch(NumberFormatException excep2)
				{
                                    preliminaryError(lineNumber,
					"Could not parse the value for LOOP_WAIT");
				}
				knownGood = 1;
                            }

			    // Check for multiple parameter_set blocks
                            if (buffer.length() == 19 &&
                                buffer.toString().equalsIgnoreCase(
                                    "PARAMETER_SET_START"))
                            {
				// Same open and close counting as loops, so a second START before an END is
				// reported.
				if (parameterSetCount == 0) parameterSetCount++;
				else
				{
                                    preliminaryError(lineNumber,
                                        "PARAMETER_SET_START has no matching " +
                                        "PARAMETER_SET_END");
				}
				knownGood = 1;
                            }

                            if (buffer.length() == 17 &&
                                buffer.toString().equalsIgnoreCase(
					"PARAMETER_SET_END"))
                            {
				if (parameterSetCount != 0) parameterSetCount--;
				else
				{
                                    preliminaryError(lineNumber,
                                        "PARAMETER_SET_END has no matching " +
                                            "PARAMETER_SET_START");
				}
				knownGood = 1;
                            }

			    // $$FILE_END
                            if (buffer.length() == 10 &&
                                buffer.toString().trim().equalsIgnoreCase(
                                    "$$FILE_END"))
			    {
				fileEndCount = 1;
				knownGood = 1;
			    }
			    // Lines inside an open header or parameter set are not checked against the known
			    // keywords here.
			    if (parameterSetCount == 0 && headerCount != 1)
			    {
				if (knownGood == 0)
				{
                                	preliminaryError(lineNumber,
                                    	"Invalid phrase: \"" + buffer + "\"");
				}
			    } knownGood = 0;
                            if (buffer.length() >= 1 &&
                                !buffer.substring(0, 1).equalsIgnoreCase("#"))
                            {
                                // Ends up as the last meaningful line, which the final check
                                // requires to be $$FILE_END.
                                previousLine = buffer.toString();
                            }
                            buffer.delete(0,
                                buffer.length()); 
                    }
		    // Drops the complete lines already scanned and keeps the partial one at the front for
		    // the next chunk.
		    inbuffer.delete(0, eat);
		    // The unfinished last line is counted again with the next chunk
		    if (length > 0) lineNumber--;
                }
            }

	    // After the last chunk, blocks left open are reported; lineNumber is then one past the
	    // last complete line.
	    if (headerCount != 2)
		preliminaryError(lineNumber, "header not found");
	    if (footprintsState != 0)
                preliminaryError(lineNumber,
                    "FOOTPRINTS_BEGIN has no matching FOOTPRINTS_END");
	    if (loopState != 0)
                preliminaryError(lineNumber,
                    "LOOP_START has no matching LOOP_END");
	    if (previousLine.equalsIgnoreCase("$$FILE_END") == false)
                preliminaryError(lineNumber,
                    "file not terminated with $$FILE_END");
            }

	    catch (FileNotFoundException e)
            {
                // A file that cannot be opened is reported and the remaining checks are skipped;
                // write will report its own failure later.
                System.out.println("Error: input file " + ioiFilename +
                    " could not be opened!");
            } catch (Exception e)
            {
                System.out.println(e);
		e.printStackTrace();
                System.out.println(
                    "Error: parsing error while preliminary checking " +
                    ioiFilename);
            }        
    }

    //-------------------------------------------------------------------------
    /**
     *
     * Main method which checks constraints, and optionally loads interface
     * files to the MIPL database.  This method takes the name(s) of the IOI
     * file(s) to be check constraint checked, then optionally takes an
     * argument to load the same file(s) to the MIPL database.
     */

        public static void main(String[] args)
        {
            String filepath;
            int i, j;

            boolean dbprops = false;
            boolean catalog = false;
            boolean scan = true;

            // With no arguments the usage text is shown and the program exits with status 1.
            if (args.length == 0)
            {
            System.out.println("Usage: VimsInterfaceFile filename.ioi");
            System.out.println("Optional arguments:");
            System.out.println("[-cat] : Write to the database");
	    System.out.println("{-ioi interface_file} : Used for non .ioi files");
            System.out.println("Catalog options:");
            System.out.println("{-user username -data database -serv servername -dbms dbmstype}");
                System.exit(1);
            }

            // All later output, every summary and error included, goes to standard error.
            System.setOut(System.err);

System.out.println("Version 3.3 11/26/2002\n");

System.out.println(
"Program Description:\n" +
"\n" +
"VimsInterfaceFile performs constraint checking on IOI files. If the -cat option\n" +
"is used, it also loads them to the MIPL database. It is imperative that IOI\n" +
"files be error free before they are loaded to the database or are used for ICS\n" +
"file generation. Messages are written to stderr.\n" +
"\n" +
"Constraint errors are mostly caused by bad file structure, such as a missing\n" +
"HEADER_START (in which case there will most likely be many constraint errors\n" +
"since any keywords that are part of the header will not be considered valid\n" +
"since no header is found). Warnings are conditions that the operator should be\n" +
"aware of but can choose to ignore since they are not critical. Errors are\n" +
"considered critical and should be remedied before continuing. A summary is\n" +
"printed at the end of each file processed that indicates the number, if greater\n" +
"than zero, of Constraint Errors, Warnings, Errors, Parameter sets processed,\n" +
"and database errors if the -cat option is used.  Line numbers at the beginning \n" +
"of output messages guide the operator to the line in question. The line number\n" +
"displayed for multi-keyword checks point to the PARAMETER_SET_END of the parameter\n" +
"set in question. The reason for this is that keywords may appear in any order,\n" +
"and so the whole parameter set must be examined before these types of checks can\n" +
"be performed. Refer to: http://docs-host.example/vicar/dev/html/javadoc, follow \n" +
"the links for package: \"jpl.mipl.uplink.cassini\", then click on the class name\n" +
"\"VimsInterfaceFile\" to see a list of what is currently constraint checked. This\n" +
"This page is updated around each delivery and may not always be up to date. \n" +
"Refer questions to Dana Marlow or Chris Penfold.\n" 
);

	System.out.print("Beginning Interface File Processing.\n");

            VimsInterfaceFile interfaceFile = new VimsInterfaceFile();
	    Vector vector = new Vector();
	    boolean ioiFilenameFound = false;

	    // Pad the arguments so that "-ioi" can always look at the next one
	    String[] paddedArgs = new String[args.length + 1];
	    for (j = 0; j < args.length; j++)
	    {
		paddedArgs[j] = args[j];
	    }
	    // The padding entry lets the -ioi test read paddedArgs[i + 1] for the last real argument.
	    paddedArgs[paddedArgs.length - 1] = "";

	    for (i = 0; i < paddedArgs.length - 1; i++)
	    {
		// File names are picked by extension, ignoring case.
		if (paddedArgs[i].toLowerCase().endsWith(".ioi") ||
		    paddedArgs[i].toLowerCase().endsWith(".icf"))
		{
		    vector.add(paddedArgs[i]);
		    ioiFilenameFound = true;
		}
		// Any argument starting with -cat, ignoring case, turns on cataloging for every file.
		if (paddedArgs[i].toLowerCase().startsWith("-cat"))
		{
		    catalog = true;
		}
		// -ioi adds the next argument unless it already ends in .ioi or .icf; such a name is added
		// by the extension test when the loop reaches it, so it is not added twice.
		if (paddedArgs[i].toLowerCase().startsWith("-ioi") &&
		    !paddedArgs[i + 1].toLowerCase().endsWith(".ioi") &&
		    !paddedArgs[i + 1].toLowerCase().endsWith(".icf"))
		{
		    vector.add(paddedArgs[i + 1]);
		    ioiFilenameFound = true;
		}
	    }

	    if (ioiFilenameFound == false)
	    {
		System.out.println("Error:  no IOI file specified.  " +
		    "Use \"-ioi filename\" or filename ending in \".ioi\" or \".icf\"");
		System.exit(1);
	    }

            if (catalog == true)
            {
                for (i = 0; i < paddedArgs.length; i++)
                {
                    // Any connection option on the command line makes db take all its settings
                    // from the arguments; otherwise it asks the user.
                    if (paddedArgs[i].startsWith("-user") ||
                        paddedArgs[i].startsWith("-serv") ||
                        paddedArgs[i].startsWith("-data") ||
                        paddedArgs[i].startsWith("-dbms"))
                    {
                        dbprops = true;
                    }
                }
                if (dbprops == true)
                {
                    // User provided props
                    db.setProps(paddedArgs);
                } else
                {
                    // Query user for props
                    db.queryProps();
                }
                // Initialized once before any file, so all files share the same connection
                // settings.
                db.init();
            }

            try
            {
                for (int count = 0; count < vector.size(); count++)
		{
		    // A fresh instance per file resets constraint counts, header state and file names;
		    // only db and errors carry over.
		    interfaceFile = new VimsInterfaceFile();

		    if (catalog == true)
			interfaceFile.catalog = true;
		    filepath = (String) vector.elementAt(count);
                    System.out.println("\nInput interface file is " +
                        filepath);
            	    // Order matters: preliminaryCheck fills constraintErrors, setIoiFilename sets
            	    // filename and ioiHeader, and write reads all of them.
            	    interfaceFile.preliminaryCheck(filepath);
            	    interfaceFile.setIoiFilename(filepath);
            	    scan = true;
            	    String name = filepath;
            	    if ((i = name.lastIndexOf("/")) != -1)
            	    {
            	    name = name.substring(i + 1,
                        name.length());
            	    }
            	    if ((i = name.toLowerCase().indexOf(
                	".ioi")) != -1)
            	    {
                	name = name.substring(0, i);
            	    }
            	    if ((i = name.toLowerCase().indexOf(
                	".icf")) != -1)
            	    {
                	name.substring(0, i);
            	    }
            	    interfaceFile.write();
		}
            } catch (Exception e)
            {
		// An exception here stops processing of the files that remain.
		System.out.println(e);
                System.out.println("Error: unable to write output!");
            }   
        // errors is shared by the instances of every file, so any file with errors fails the run.
        if (errors) System.exit(1);
        }

}
//-----------------------------------------------------------------------------
