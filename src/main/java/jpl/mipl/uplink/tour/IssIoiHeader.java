/*
 * Reads the KEYWORD=value lines of an IOI file header, or takes header text directly, stores the
 * values, and checks them against ISS rules, printing numbered errors and warnings. Text goes from
 * getHeaderText to parseText, which hands each keyword and value to setValue. setValue sends the
 * value to a setter that validates it and counts how often that keyword was seen. constraintCheck
 * must run after parsing, and for OPNAV files after setStartALF, because it reads those counts,
 * the stored values and startALF. line_number is advanced per parsed line so messages cite file
 * lines. The error and warning counts are static, so they accumulate over every instance until
 * reset is called.
 */
package jpl.mipl.uplink.tour;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * This class is used to store the header of an IOI file and to perform 
 * constraint checking on the values contained therein.
 */
public class IssIoiHeader {
    /**
     * Each string setter clears its buffer before appending, so a repeated keyword overwrites the
     * earlier value instead of concatenating.
     */
    StringBuffer source = new StringBuffer();
    StringBuffer sequenceTitle = new StringBuffer();
    StringBuffer validBeginTime = new StringBuffer();
    StringBuffer validEndTime = new StringBuffer();
    StringBuffer interfaceFilename = new StringBuffer();
    /**
     * These defaults stay in place when TELEMETRY_RATE or TRIGGER_NUMBER is missing or rejected by
     * its setter; 24 is one of the rates setTelemetryRate accepts.
     */
    int telemetryRate = 24;
    int triggerNumber = 13;
    /**
     * -999 marks a value as not yet set. The count setters below accept it without a message, and
     * constraintCheck reads startALF == -999 as "no OPNAV_ number in the filename".
     */
    int startALF = -999;
    int triggerDuration = -999;
    int nacImageCount = -999;
    int wacImageCount = -999;
    int nominalWordCount = -999;
    int sepNacWordCount = -999;
    int sepWacWordCount = -999;

    /* Indicates number of times each header token found in header. */
    int SourceFound = 0;
    int SequenceTitleFound = 0;
    int TriggerNumberFound = 0;
    int TelemetryRateFound = 0;
    int ValidBeginTimeFound = 0;
    int ValidEndTimeFound = 0;

    /**
     * Stays -999 until a constructor or getHeaderText sets it. parseText adds one before handling
     * each line, so it must hold the number of the line just before the first header line.
     */
    int line_number = -999;

    /**
     * Static, so every instance adds to the same totals and the instance getters return these
     * shared totals; call reset() to start counting a new file from zero.
     */
    static int error_count = 0;
    static int warning_count = 0;

    /**
     * Default constructor.
     */
    public IssIoiHeader() {
    }

    /**
     * Constructor obtains header from filename provided, and parses 
     * the resulting String.
     */
    public IssIoiHeader(String filename) {
        // The steps run in this order because setStartALF needs the filename that getHeaderText
        // stores, and constraintCheck must come last because its OPNAV checks read startALF.
        parseText(getHeaderText(filename));
        // The test uses the argument in upper case, so "opnav_" also matches; setStartALF then
        // re-derives the number from the stored interface filename, which holds the same name.
        if (filename.toUpperCase().indexOf("OPNAV_") != -1) {
            setStartALF();
        }
        constraintCheck();
    }

    /**
     * Constructor that accepts String and integer.  Used when reconstructing 
     * a header from text already read from file.
     *
     * @param text       The text to be parsed.
     * @param line_number The line number on which the text being parsed starts.
     */
    public IssIoiHeader(String text, int line_number) {
        // parseText increments before each line, so the first line of text is reported as this
        // value plus one; no startALF is derived on this path.
        this.line_number = line_number;
        parseText(text);
        constraintCheck();
    }

    /**
     * Each setter increments its counter even when it rejects the value, so a repeated but invalid
     * keyword still triggers "more than once". A keyword whose value is empty or not an integer
     * never reaches its setter and is reported here as not found.
     */
    public void constraintCheck() {
        // Check to ensure each header value exists only once.
        if (SourceFound == 0) {
            lineError("SOURCE not found in the header.");
        }
        if (SourceFound > 1) {
            lineError("SOURCE found more than once in the header.");
        }

        if (SequenceTitleFound == 0) {
            lineError("SEQUENCE_TITLE not found in the header.");
        }
        if (SequenceTitleFound > 1) {
            lineError("SEQUENCE_TITLE found more than once in the header.");
        }

        if (TriggerNumberFound == 0) {
            lineError("TRIGGER_NUMBER not found in the header.");
        }
        if (TriggerNumberFound > 1) {
            lineError("TRIGGER_NUMBER found more than once in the header.");
        }

        if (TelemetryRateFound == 0) {
            lineError("TELEMETRY_RATE not found in the header.");
        }
        if (TelemetryRateFound > 1) {
            lineError("TELEMETRY_RATE found more than once in the header.");
        }

        if (ValidBeginTimeFound == 0) {
            lineError("VALID_BEGIN_TIME not found in the header.");
        }
        if (ValidBeginTimeFound > 1) {
            lineError("VALID_BEGIN_TIME found more than once in the header.");
        }

        if (ValidEndTimeFound == 0) {
            lineError("VALID_END_TIME not found in the header.");
        }
        if (ValidEndTimeFound > 1) {
            lineError("VALID_END_TIME found more than once in the header.");
        }

        // Both times have the fixed-width form built by the setters, so string order equals time
        // order, e.g. "2004-150T11:59:59" sorts before "2004-150T12:00:00". A missing or rejected
        // end time leaves an empty buffer, which compares ≤ any begin time, so this error fires
        // then as well.
        if (validEndTime.toString().compareTo(validBeginTime.toString()) <= 0) {
            lineError("VALID_END_TIME is less than or equal to VALID_BEGIN_TIME.");
        }

        /* triggerNumber value of 8 and not OPNAV. */
        if ((triggerNumber == 8)
            && !source.toString().equalsIgnoreCase("OPNAV")) {
            // Only a warning: a non-OPNAV header may still use trigger 8.
            lineWarning("TRIGGER_NUMBER value of 8 is reserved for OPNAV.");
        }

        /* Check consistency of triggerNumber and source. */        
        if ((triggerNumber == 8)
            && source.toString().equalsIgnoreCase("OPNAV")) { // if OPNAV
            // Check for valid filename.
            if (startALF == -999) {
                // startALF is -999 when the filename lacks "OPNAV_" or its next five characters
                // are not a number, and on the text constructor unless setStartALF(int) was
                // called.
                lineWarning("OPNAV IOI not correctly named, should include " 
                            + "\"OPNAV_<startALF>\" where <startALF> is " 
                            + "17100-17200");
            } else if ((startALF < 17100) || (startALF > 17200)) {
                lineError("startALF (derived from IOI filename) must be in " 
                          + "range 17100-17200.");
            }
        } else {
             // Reached by every header that is not OPNAV with trigger 8, including OPNAV headers
             // with another trigger, which also get the warning below. Trigger 12 warns here,
             // while the default 13 does not.
             if ((triggerNumber < 13) && (triggerNumber > 0)) {
                  lineWarning ("TRIGGER_NUMBER value of " + triggerNumber
                            + " will reside in permanent memory.");
             }
        }

        if (source.toString().equalsIgnoreCase("OPNAV")
            && (triggerNumber != 8)) {
            lineWarning("TRIGGER_NUMBER value should be 8 for OPNAV.");
        }

        // For example, a file named "ioi_OPNAV_17150.txt" whose SOURCE is ISS has startALF 17150
        // and gets this warning.
        if (!(source.toString().equalsIgnoreCase("OPNAV")) 
            && (startALF != -999)) {
            lineWarning("IOI filename is of OPNAV form, but SOURCE is not OPNAV");
        }
    }

    public int getLineNumber() {
        return line_number;
    }
    
    public void incrementLineNumber() {
        line_number++;
    }
    
    public void decrementLineNumber() {
        line_number--;
    }
    
    /**
     * lineError() prints its prefix without a newline, so this overload completes the line with
     * the message; the no-argument form alone leaves the line open.
     */
    public void lineError(String message) {
        lineError();
        System.out.println(message);
    }
    
    public int getErrorCount() {
        return error_count;
    }

    public int getWarningCount() {
        return warning_count;
    }
    
    public void lineError() {
        error_count++;
        System.out.print("Header Error on line " + line_number + ": ");
    }

    /**
     * Prefix-only half of the warning output, paired with lineWarning(String) the same way as
     * lineError.
     */
    public void lineWarning() {
        warning_count++;
        System.out.print("Header Warning on line " + line_number + ": ");
    }

    public void lineWarning(String message) {
        lineWarning();
        System.out.println(message);
    }

    /**
     * Sets trigger number to value.  An error is reported if the trigger 
     * number lies outside of legal ISS parameter range.
     *
     * @param triggerNumber The trigger number to be used in the header.
     */
    public void setTriggerNumber(int triggerNumber) {
        TriggerNumberFound++;
        // The range is 1 to 65535; a value outside it keeps the previous trigger number (13 by
        // default) but still counts as found.
        if ((triggerNumber >= 1) && (triggerNumber <= 65535)) {
            this.triggerNumber = triggerNumber;
        } else {
            lineError("TRIGGER_NUMBER  value of " + triggerNumber
                      + " is out of range.");
        }
    }

    /**
     *  Returns trigger number.
     */
    public int getTriggerNumber() {
        return triggerNumber;
    }

    /**
     * Sets telemetry rate to value.  An error is reported if the telemetry 
     * rate lies outside of legal ISS parameter range.
     *
     * @param rate The telemetry rate to be used in the header.
     */
    public void setTelemetryRate(int rate) {
        TelemetryRateFound++;
        // Accepted rates are the multiples of 8 from 8 to 48; any other value keeps the current
        // rate, which is 24 unless an earlier valid value replaced it.
        if ((rate == 8) || (rate == 16) || (rate == 24) 
            || (rate == 32) || (rate == 40) || (rate == 48)) {
            telemetryRate = rate;
        } else {
            lineError("TELEMETRY_RATE value of " + rate
                      + " is not a valid value, will use 24.");
        }
    }

    public int getTelemetryRate() {
        return telemetryRate;
    }

    /**
     * Fill header with SOURCE information.
     */ 
    public void setSource(String value) {
        SourceFound++;
        source.delete(0, source.length());
        source.append(value);

        // The check is case-insensitive on a trimmed copy; the buffer keeps the value as given,
        // and getSource trims it on the way out.
        if (!((source.toString().trim().equalsIgnoreCase("ISS"))
            || source.toString().trim().equalsIgnoreCase("SIT") 
            || source.toString().trim().equalsIgnoreCase("OPNAV"))) {
            lineError("SOURCE value of \"" + source.toString().trim()
                      + "\" is not one of ISS, SIT or OPNAV.");
        }
    }

    public String getSource() {
        return source.toString().trim();
    }

    /**
     * Fill header with VALID_BEGIN_TIME information.
     */
    public void setValidBeginTime(String value) {
        // The counter and the clearing happen before validation, so a rejected value leaves the
        // begin time empty.
        ValidBeginTimeFound++;
        validBeginTime.delete(0, validBeginTime.length());

        // Check that value can be converted to int in the places that 
        // should be numbers.
        try {
            // Checks the numeric fields by position: characters 0-3, 5-7, 9-10, 12-13 and 15-16,
            // as in "2004-150T12:30:00". A string shorter than 17 characters throws
            // StringIndexOutOfBoundsException, which is caught below as invalid.
            Integer.parseInt(value.substring(0, 4));
            Integer.parseInt(value.substring(5, 8));
            Integer.parseInt(value.substring(9, 11));
            Integer.parseInt(value.substring(12, 14));
            Integer.parseInt(value.substring(15, 17));

            if ((value.trim().length() == 17) 
             && value.substring(4, 5).equals("-") 
             && value.substring(8, 9).equals("T")
             && value.substring(11, 12).equals(":") 
             && value.substring(14, 15).equals(":")) {
                validBeginTime.append(value);
            } else if ((value.trim().length() == 21) 
                    && value.substring(4, 5).equals("-") 
                    && value.substring(8, 9).equals("T")
                    && value.substring(11, 12).equals(":") 
                    && value.substring(14, 15).equals(":")
                    && value.substring(17, 21).equals(".000")) {
                // The 21-character form must end in ".000", which is dropped, so
                // "2004-150T12:30:00.000" is stored as "2004-150T12:30:00"; any other fraction is
                // rejected.
                validBeginTime.append(value.substring(0, 17));
            } else {
                lineError("Invalid VALID_BEGIN_TIME.");
            }
        } catch (Exception e) {
            // Catches both non-numeric fields and strings too short for the substrings, with the
            // same message.
            lineError("Invalid VALID_BEGIN_TIME.");
        }
    }

    public String getValidBeginTime() {
        return validBeginTime.toString().trim();
    }

    /**
     * Fill header with VALID_END_TIME information.
     */
    public void setValidEndTime(String value) {
        ValidEndTimeFound++;
        validEndTime.delete(0, validEndTime.length());

        // Same positional checks as setValidBeginTime; both must stay in step because
        // constraintCheck compares the two stored strings character by character.
        try {
            Integer.parseInt(value.substring(0, 4));
            Integer.parseInt(value.substring(5, 8));
            Integer.parseInt(value.substring(9, 11));
            Integer.parseInt(value.substring(12, 14));
            Integer.parseInt(value.substring(15, 17));

            if ((value.trim().length() == 17) 
             && value.substring(4, 5).equals("-")
             && value.substring(8, 9).equals("T")
             && value.substring(11, 12).equals(":")
             && value.substring(14, 15).equals(":")) {
                validEndTime.append(value);
            } else if ((value.trim().length() == 21) 
                    && value.substring(4, 5).equals("-")
                    && value.substring(8, 9).equals("T") 
                    && value.substring(11, 12).equals(":")
                    && value.substring(14, 15).equals(":") 
                    && value.substring(17, 21).equals(".000")) {
                validEndTime.append(value.substring(0, 17));
            } else {
                lineError("Invalid VALID_END_TIME.");
            }
        } catch (Exception e) {
            lineError("Invalid VALID_END_TIME.");
        }
    }

    public String getValidEndTime() {
        return validEndTime.toString().trim();
    }

    /**
     * Fill header with SEQUENCE_TITLE information.
     */
    public void setSequenceTitle(String value) {
        SequenceTitleFound++;
        sequenceTitle.delete(0, sequenceTitle.length());
        // Length is measured on the trimmed value, and the first 30 characters of that trimmed
        // value are kept; shorter titles are stored as given.
        if (value.trim().length() > 30) {
            lineWarning("SEQUENCE_TITLE will be truncated at 30 characters.");
            sequenceTitle.append(value.trim().substring(0, 30));
        } else {
            sequenceTitle.append(value);
        }
    }

    public String getSequenceTitle() {
        return sequenceTitle.toString().trim();
    }

    public void setStartALF(int startALF) {
        this.startALF = startALF;
    }

    public void setStartALF() {
        // The search is case-insensitive, and the index found in the upper-cased copy is used on
        // the stored name.
        int index = interfaceFilename.toString().toUpperCase().indexOf("OPNAV_");
        if (index != -1) {
            try {
                // Reads the five characters after "OPNAV_", e.g. "ioi_OPNAV_17150.txt" gives
                // 17150. A name too short for five characters leaves startALF unset.
                startALF = Integer.parseInt(interfaceFilename.substring(
                                            index + 6, index + 11));
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                startALF = -999;
            }
        } else {
            startALF = -999;
        }
    }

    public int getStartALF() {
        return startALF;
    }

    public void setTriggerDuration(int i) {
        triggerDuration = i;
        // -999 passes silently as the "unset" marker; other negatives are stored anyway and only
        // printed, without adding to the error count.
        if ((i<0) && (i!=-999)) {
           System.out.println ("setTriggerDuration got value < 0!");
        }
    }

    public int getTriggerDuration() {
        return triggerDuration;
    }

    public void setNacImageCount(int i) {
        nacImageCount = i;
        // Same rule as setTriggerDuration: value stored, negatives other than -999 only printed.
        if ((i<0) && (i!=-999)) {
           System.out.println ("setNacImageCount got value < 0!");
        }
    }

    public int getNacImageCount() {
        return nacImageCount;
    }

    public void setWacImageCount(int i) {
        wacImageCount = i;
        if ((i<0) && (i!=-999)) {
           System.out.println ("setWacImageCount got value < 0!");
        }
    }

    public int getWacImageCount() {
        return wacImageCount;
    }

    public void setNominalWordCount(int i) {
        nominalWordCount = i;
        if ((i<0) && (i!=-999)) {
           System.out.println ("setNominalWordCount got value < 0!");
        }
    }

    public int getNominalWordCount() {
        return nominalWordCount;
    }

    public void setSepNacWordCount(int i) {
        sepNacWordCount = i;
        if ((i<0) && (i!=-999)) {
           System.out.println ("setSepNacWordCount got value < 0!");
        }
    }
    
    public int getSepNacWordCount() {
        return sepNacWordCount;
    }

    public void setSepWacWordCount(int i) {
        sepWacWordCount = i;
        if ((i<0) && (i!=-999)) {
           System.out.println ("setSepWacWordCount got value < 0!");
        }
    }
    
    public int getSepWacWordCount() {
        return sepWacWordCount;
    }

    public void setInterfaceFilename(String filename) {
        // On a fresh object the buffer is empty, so the end index 1 is clamped to 0 and the whole
        // filename is stored.
        interfaceFilename.replace(0, 1, filename);
    }

    public String getInterfaceFilename() {
        return interfaceFilename.toString();
    }

    /**
     * Parses the String text which contains the text from the IOI header. 
     * The String must be in the format KEYWORD= value. The value may be 
     * on the same line as the "=", like "TRIGGER_NUMBER=13", or, when 
     * nothing follows the "=", on the next line:
     *
     * <pre>
     *       TRIGGER_NUMBER=
     *       13
     *</pre>
     */
    public void parseText(String text) {
	int start = 0;
	int i = 0;
	int lineEnd = 0;
	int nextLineEnd = 0;
	String keyword = new String();
	String value = new String();
 
	// Each pass handles the line beginning at start; the loop ends after the pass that finds no
	// further newline, and empty text gets a single pass that stores nothing.
	while (lineEnd != -1) {
	    line_number++;
	    // i may point to an "=" on a later line; comparing it with lineEnd tells whether this line
	    // has one.
	    i = text.indexOf("=", start);
	    lineEnd = text.indexOf("\n", start);

	    // i > lineEnd means this line has no "="; such lines, unless blank or starting with "#",
	    // are printed as unknown text but not counted as errors.
	    if ((i >= lineEnd) && (lineEnd != -1)){
		// "=" is on next line
		if (i > lineEnd) { // there is something other than an "=" on this line
		    if (!((text.substring(start, lineEnd).trim()).startsWith("#") ||
			  (text.substring(start, lineEnd).trim()).equalsIgnoreCase(""))) {
			System.out.print("Unknown text encountered in header: ");
			System.out.println(text.substring(start, lineEnd));
		    }
		}
	    } else {
                // "=" occurs on this line, so get key and value from this line
                if ((start != -1) && (i != -1)) {
                    // Everything before the first "=" is the keyword, so a value may itself
                    // contain "=". When no "=" remains in the text, i is -1, this is skipped, and
                    // the line is dropped silently.
                    keyword = (text.substring(start, i)).trim();
                    if (lineEnd == -1) { // end of buffer, no more newlines
                        value = (text.substring(i+1, text.length())).trim();
                    } else {
                        value = (text.substring(i+1, lineEnd)).trim();
                    }
                }
                // For "TRIGGER_NUMBER=\n13\n": i is 14 and lineEnd 15, so value is empty.
                // nextLineEnd is 18, the next line "13" has no "=", so value becomes "13" and
                // parsing resumes at 19.
                if (value.equals("") && (lineEnd != -1)){
                    // there is no value after the "=".  Check if there is a line following it
                    nextLineEnd = text.indexOf("\n", lineEnd + 1);
                    if (nextLineEnd != -1) {
                        // The substring starts at the newline itself, which the trim below
                        // removes; a next line with its own "=" is left to be parsed in the next
                        // pass.
                        int indexOfEquals = (text.substring(lineEnd, 
                                                            nextLineEnd)).indexOf("=");
                        if (indexOfEquals == -1) {
                            value = (text.substring(lineEnd, 
                                                    nextLineEnd)).trim();
                        } else {
                            // the next line holds its own keyword and is parsed on its own
                            nextLineEnd = -1;
                        }
                    }
                }
	    }
        
	    // nextLineEnd keeps its value between passes; a leftover value always lies before the
	    // current lineEnd, so lineEnd wins unless this pass consumed the following line.
	    if (lineEnd > nextLineEnd) {
		start = lineEnd + 1;
	    } else {
		start = nextLineEnd + 1;
	    }
	    
	    // shove it into the local variable if it is defined
	    if (!keyword.equals("")) {
		// keyword is empty for lines without "=", so nothing is stored for them.
		setValue(keyword, value);
	    }
	    
	    // Cleared so a line with no "=" cannot reuse the previous line's keyword.
	    keyword = "";
	    value = "";
	}
    }

    private void setValue(String keyword, String value) {
	try {
	    if (!value.trim().equals("")) {
		// A trailing "+" is stripped, so "TRIGGER_NUMBER+=13" is handled as TRIGGER_NUMBER.
		if (keyword.trim().endsWith("+")) {
		    keyword = (keyword.trim()).substring(0, keyword.length()-1).trim();
		}

		if (keyword.equalsIgnoreCase("SOURCE")) {
		    setSource(value);
		} else if (keyword.equalsIgnoreCase("SEQUENCE_TITLE")) {
		    setSequenceTitle(value);
		} else if (keyword.equalsIgnoreCase("TRIGGER_NUMBER")) {
		    // A non-integer value throws NumberFormatException before the setter runs, so the
		    // keyword is not counted and constraintCheck later reports it as not found.
		    setTriggerNumber(Integer.parseInt(value));
		} else if (keyword.equalsIgnoreCase("TELEMETRY_RATE")) {
		    setTelemetryRate(Integer.parseInt(value));
		} else if (keyword.equalsIgnoreCase("VALID_BEGIN_TIME")) {
		    setValidBeginTime(value);
		} else if (keyword.equalsIgnoreCase("VALID_END_TIME")) {
		    setValidEndTime(value);
		} else if (!keyword.startsWith("#")) { 
		    System.out.println("Unknown keyword " + keyword);
		}
	    } else if (!keyword.startsWith("#")) { 
		// An empty value never reaches a setter, so constraintCheck reports the keyword as
		// missing; messages printed in this method do not add to the error count.
		System.out.println("Error in Header: " + keyword + " has no value, ignoring.");
	    }
	} catch (NumberFormatException e) {
	    System.out.println ("Error in Header: " + keyword + " value of \"" + value + "\" should be an integer.");
	} catch (Exception e) {
	    System.out.println ("Error in Header: Weird problem parsing " + keyword);
	}   
    }

    /**
     * Static member to reset error count back to zero.
     */
    public static void reset() {
        // Because the counts are static, call this between files to get totals for each file on
        // its own.
        error_count = 0;
        warning_count = 0;
    }

    /**
     * Returns String of text in header.
     *
     * @param filename names the file being read. 
     * @return String  header text.
     */
    public String getHeaderText(String filename) {
        int in_header = 0;
        int header_ended = 0;
        StringBuffer header_text = new StringBuffer();
        FileReader file_reader = null;
        File file = new File(filename);
        BufferedReader in_buffer = null;
        String in_line = new String();
        int line_count = 0;

        setInterfaceFilename(filename);

        try {
            file_reader = new FileReader(file);
            in_buffer = new BufferedReader(file_reader);

            // Only the first HEADER_START to HEADER_END block is collected, without the marker
            // lines; a later HEADER_START still updates line_number.
            while ((in_line = in_buffer.readLine()) != null) {
                line_count++;
                if (in_line.trim().equalsIgnoreCase("HEADER_START")) {
                    if (header_ended == 0) {
                        in_header = 1;                         
                    }
                    // Records the marker line; parseText adds one before the first header line, so
                    // reported numbers match the file.
                    line_number = line_count;
                } else if (in_line.trim().equalsIgnoreCase("HEADER_END")) {
                    in_header = 0;
                    header_ended = 1;
                } else if (in_header != 0) {
                    header_text.append(in_line + "\n");
                }
            }
            in_buffer.close();
        } catch (FileNotFoundException e) {
            // On failure the text collected so far, possibly empty, is returned; parsing then
            // stores nothing and constraintCheck reports each keyword as missing.
            System.out.println("Error trying to read header of " + e.getMessage());
        } catch (Exception e) {
            System.out.println(e);
            System.out.println("Error trying to read header of " + filename);
        }

        return header_text.toString();
    }

    /** 
     * Dummy main method to test reading.
     * 
     * @param args Set args[0] to filename to test.
     */
    public static void main(String[] args) {
        System.out.println("Header reading test\n");
        // args[0] must name a file; the totals printed below are the shared static counts.
        IssIoiHeader header = new IssIoiHeader(args[0]);
        System.out.println("\nSOURCE = " + header.getSource());
        System.out.println("SEQUENCE_TITLE = " + header.getSequenceTitle());
        System.out.println("TRIGGER_NUMBER = " + header.getTriggerNumber());
        System.out.println("TELEMETRY_RATE = " + header.getTelemetryRate());
        System.out.println("VALID_BEGIN_TIME = " + header.getValidBeginTime());
        System.out.println("VALID_END_TIME = " + header.getValidEndTime());
        System.out.println("startALF = " + header.getStartALF());

        System.out.println("\nTotal header errors: " + header.getErrorCount());
        System.out.println("Total header warnings: " + header.getWarningCount());
    }
}
