/*
 * Reads the lines between HEADER_START and HEADER_END of a VIMS IOI file, splits them into keyword
 * = value pairs and stores the checked values in fields that callers read through getters. The
 * constructor drives the whole path: reset zeroes the counters, getHeaderText collects the header
 * text and records the file name, parseText walks it line by line, and setValue routes each pair
 * to a per-keyword setter. Problems are printed and counted through lineWarning and lineError
 * rather than thrown, so callers check getErrorCount and getWarningCount after construction.
 */
package jpl.mipl.uplink.tour;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

/* ****************************************************************************
 * package jpl.mipl.uplink.tour<p>
 *
 *  The VimsIoiHeader class takes the path of a VIMS IOI file and
 *  passes it on to getHeaderText, the output of which is passed to
 *  parseText, where the header is parsed, line by line, for the
 *  required keywords. Those keyword-value pairs are then passed to
 *  setValue to be edit checked.
 */

public class VimsIoiHeader {

    StringBuffer interfaceFilename = new StringBuffer();
    StringBuffer filename = new StringBuffer();
    String targetDesc = new String();
    String sequenceTitle = new String();
    /**
     * Each holds 1 for YES or 1 and 0 for NO or 0, and stays 0 when its keyword is absent or its
     * value is rejected.
     */
    int imageObservationTypeCalibration;
    int imageObservationTypeEngineering;
    int imageObservationTypeScience;
    String validBeginTime = new String();
    String validEndTime = new String();
    String telemetryMode = new String();
    /**
     * Stays 0 unless a value in 1..249 is set, so 0 marks a missing or rejected TRIGGER_NUMBER.
     */
    int triggerNumber;
    /**
     * Counts every call to setTelemetryMode, including calls with an invalid value, so a value
     * above 1 means the mode was set more than once.
     */
    int telemetryModeFound = 0;
    /**
     * These are static, so every instance shares them; constructing another header zeroes the
     * counts for earlier ones too, so read them before building the next.
     */
    static int error_count = 0;
    static int warning_count = 0;

    // each time VimsIoiHeader is constructed, reset the counts
    public void reset() {
	error_count = 0;
	warning_count = 0;
    }

    /* **************************************************************************
     * public constructor VimsIoiHeader()<p>
     *
     * This one-argument method constructor accepts the filename for the
     * VIMS sequence header file that is to be parsed. It calls getHeaderText
     * and passes the header text to parseText for processing.
     */
    public VimsIoiHeader(String ioiFilepath) {
        // reset has to run first so the counters reflect only this file; parseText then works on
        // whatever text getHeaderText gathered, which is empty if the file could not be read.
        reset();
        parseText(getHeaderText(ioiFilepath));
    }

    public void lineWarning(String transmitted_mesg) {
        warning_count++;
        System.out.print("Warning in the header: ");
        System.out.println(transmitted_mesg);
    }

    public void lineError(String transmitted_mesg) {
        error_count++;
        System.out.print("Error in the header: ");
        System.out.println(transmitted_mesg);
    }

    public int getWarningCount() {
        return warning_count;
    }

    public int getErrorCount() {
        return error_count;
    }

    public void setTargetDesc(String targetDescString) {
        // Longer text keeps only its first 30 chars and adds a warning; for example, a 35-char
        // description keeps chars 0..29.
        if (targetDescString.length() > 30) {
            lineWarning("TARGET_DESC length is greater than 30 chars, will be trimmed.");
            targetDesc = targetDescString.substring(0,30);
        }
        else {
            targetDesc = targetDescString;
        }
    }

    public String getTargetDesc() {
        return targetDesc;
    }

    public void setInterfaceFilename(String filename) {
        // The whole earlier name is replaced.
        interfaceFilename.replace(0,interfaceFilename.length(),filename);
    }

    public String getInterfaceFilename() {
        return interfaceFilename.toString();
    }

    public void setTelemetryMode(String telemetryModeString) {
        telemetryModeFound++;
        // The S&ERn spelling and the underscored form are both accepted case-insensitively and
        // stored in underscored upper-case form, so "s&er3" becomes "S_N_ER_3"; every accepted
        // mode except S_N_ER_3 also adds a warning.
        if (telemetryModeString.equalsIgnoreCase("S&ER3") ||
            telemetryModeString.equalsIgnoreCase("S_N_ER_3")) {
            telemetryMode = "S_N_ER_3";
        }
        else if (telemetryModeString.equalsIgnoreCase("S&ER1") ||
                 telemetryModeString.equalsIgnoreCase("S_N_ER_1")) {
            telemetryMode = "S_N_ER_1";
            lineWarning("only TELEMETRY_MODE = S_N_ER_3 is implemented so far.");
        }
        else if (telemetryModeString.equalsIgnoreCase("S&ER2") ||
                 telemetryModeString.equalsIgnoreCase("S_N_ER_2")) {
            telemetryMode = "S_N_ER_2";
            lineWarning("only TELEMETRY_MODE = S_N_ER_3 is implemented so far.");
        }
        else if (telemetryModeString.equalsIgnoreCase("S&ER4") ||
                 telemetryModeString.equalsIgnoreCase("S_N_ER_4")) {
            telemetryMode = "S_N_ER_4";
            lineWarning("only TELEMETRY_MODE = S_N_ER_3 is implemented so far.");
        }
        else if (telemetryModeString.equalsIgnoreCase("S&ER5") ||
                 telemetryModeString.equalsIgnoreCase("S_N_ER_5")) {
            telemetryMode = "S_N_ER_5";
            lineWarning("only TELEMETRY_MODE = S_N_ER_3 is implemented so far.");
        }
        else if (telemetryModeString.equalsIgnoreCase("S&ER6") ||
                 telemetryModeString.equalsIgnoreCase("S_N_ER_6")) {
            telemetryMode = "S_N_ER_6";
            lineWarning("only TELEMETRY_MODE = S_N_ER_3 is implemented so far.");
        }
        else if (telemetryModeString.equalsIgnoreCase("S&ER5A") ||
                 telemetryModeString.equalsIgnoreCase("S_N_ER_5A")) {
            telemetryMode = "S_N_ER_5A";
            lineWarning("only TELEMETRY_MODE = S_N_ER_3 is implemented so far.");
        }
        else if (telemetryModeString.equalsIgnoreCase("SAF_142200")) {
            // Stored exactly as the caller spelled it, since the match ignores case.
            telemetryMode = telemetryModeString;
            lineWarning("only TELEMETRY_MODE = S_N_ER_3 is implemented so far.");
        }
        else {
            // An unrecognised mode counts as an error and leaves any earlier telemetryMode in
            // place.
            lineError("TELEMETRY_MODE value of \"" + telemetryModeString +
                      "\" is invalid.");
        }
    }

    public String getTelemetryMode() {
        return telemetryMode;
    }

    public void setImageObservationTypeCalibration (String calibrationString) {
        // Accepts YES/NO or 1/0, ignoring case; any other value counts as an error and keeps the
        // earlier value, which defaults to 0. The engineering and science setters below follow the
        // same rule.
        if (calibrationString.equalsIgnoreCase("YES") || 
            calibrationString.equalsIgnoreCase("1")) {
            imageObservationTypeCalibration = 1;
        }
        else if (calibrationString.equalsIgnoreCase("NO") || 
            calibrationString.equalsIgnoreCase("0")) {
            imageObservationTypeCalibration = 0;
        }
        else {
            lineError("invalid IMAGE_OBSERVATION_TYPE_CALIBRATION of " + calibrationString + ".");
        }
    }

    public int getImageObservationTypeCalibration() {
        return imageObservationTypeCalibration;
    }

    public void setImageObservationTypeEngineering (String engineeringString) {
        if (engineeringString.equalsIgnoreCase("YES") || 
            engineeringString.equalsIgnoreCase("1")) {
            imageObservationTypeEngineering = 1;
        }
        else if (engineeringString.equalsIgnoreCase("NO") || 
            engineeringString.equalsIgnoreCase("0")) {
            imageObservationTypeEngineering = 0;
        }
        else {
            lineError("invalid IMAGE_OBSERVATION_TYPE_ENGINEERING of " + engineeringString + ".");
        }
    }

    public int getImageObservationTypeEngineering() {
        return imageObservationTypeEngineering;
    }

    public void setImageObservationTypeScience (String scienceString) {
        if (scienceString.equalsIgnoreCase("YES") || 
            scienceString.equalsIgnoreCase("1")) {
            imageObservationTypeScience = 1;
        }
        else if (scienceString.equalsIgnoreCase("NO") || 
                 scienceString.equalsIgnoreCase("0")) {
            imageObservationTypeScience = 0;
        }
        else {
            lineError("invalid IMAGE_OBSERVATION_TYPE_SCIENCE of " + scienceString + ".");
        }
    }

    public int getImageObservationTypeScience() {
        return imageObservationTypeScience;
    }

    public void setSequenceTitle(String sequenceTitleString) {
        if (sequenceTitleString.length() > 30) {
            lineWarning("SEQUENCE_TITLE length is greater than 30 chars, will be trimmed.");
            sequenceTitle = sequenceTitleString.substring(0,30);
        }
        else {
            sequenceTitle = sequenceTitleString;
        }
    }

    public String getSequenceTitle() { 
        return sequenceTitle;
    }

    public void setValidBeginTime(String valid_begin_time) {
        // logic required here to check for proper format
        validBeginTime = valid_begin_time;
    }

    public String getValidBeginTime() {
        return validBeginTime;
    }

    public void setValidEndTime(String valid_end_time) {
        // logic required here to check for proper format
        validEndTime = valid_end_time;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public void setTriggerNumber(int trigger_number) {
        // Both bounds are inclusive: 1 and 249 are stored, while 0 or 250 count as an error and
        // leave the earlier value.
        if (trigger_number >= 1 && trigger_number <= 249) {
            triggerNumber = trigger_number;
        }
        else {
            lineError("invalid TRIGGER_NUMBER of " + trigger_number + ".");
        }
    }

    public int getTriggerNumber() {
        return triggerNumber;
    }

    /* ***************************************************************
   * parseText -
   *
   * parses the VIMS_IOI_FILE header segment, and calls setValue on
   *  the keyword value pairs as it encounters them. Lines without an
   *  equals sign are accepted only as comments ("#") or blank lines.
   *  A keyword with an empty value takes its value from the following
   *  line if that line has no equals sign.
   */
    public void parseText(String header_text) {

	// keyword_index is the start of the current line; next_carriage_return remembers the end of a
	// continuation line that was already used as a value, so the scan can skip it.
	int keyword_index = 0;
	int equalsign_index = 0;
	int carriage_return_index = 0;
	int next_carriage_return = 0;
	int following_carriage_return = 0;
	String keyword = new String();
	String avalue = new String();

	// The loop ends after the pass in which no newline is found from keyword_index on; because
	// getHeaderText ends every line with a newline, that pass sees only the empty tail and sets
	// nothing.
	while (carriage_return_index != -1) {
	    // The equals search is not limited to the current line, so a result past
	    // carriage_return_index means this line has no equals sign.
	    equalsign_index = header_text.indexOf("=", keyword_index);
	    carriage_return_index = header_text.indexOf("\n", keyword_index);
	    // handle cases of comment, blank or unknown line
	    if ((equalsign_index >= carriage_return_index || equalsign_index == -1) && carriage_return_index != -1) {
		// Only text that is neither a # comment nor blank is reported; none of these lines reach
		// setValue, because keyword stays empty.
		if ((equalsign_index > carriage_return_index || equalsign_index == -1)
		    && !header_text.substring(keyword_index, carriage_return_index).trim().startsWith("#")
		    && !header_text.substring(keyword_index, carriage_return_index).trim().equalsIgnoreCase("")) {
		    lineError("unknown text encountered in header: "+header_text.substring(keyword_index, carriage_return_index)+".");
		}
	    }
	    else {
		// A # comment that contains an equals sign also lands here, and setValue later drops it
		// without error because its keyword starts with #.
		if (keyword_index != -1 && equalsign_index != -1) {
		    keyword = header_text.substring(keyword_index,equalsign_index).trim();
		    // With no newline left, the value runs to the end of the text.
		    if (carriage_return_index == -1) {
			avalue = header_text.substring(equalsign_index+1, header_text.length()).trim();
		    }
		    else {
			avalue = header_text.substring(equalsign_index+1, carriage_return_index).trim();
		    }
		}
		// For the lines "B =" then "  x", avalue is empty and the next line has no equals sign, so
		// "x" becomes B's value and next_carriage_return points at that line's newline. If the
		// next line holds an equals sign, it is left to be parsed on its own and B is reported as
		// having no value.
		if (avalue.equals("")&& carriage_return_index != -1) {
		    following_carriage_return = header_text.indexOf("\n", carriage_return_index+1);
		    if (following_carriage_return != -1) {
			if (header_text.substring(carriage_return_index, following_carriage_return).indexOf("=") == -1) {
			    avalue = header_text.substring(carriage_return_index, following_carriage_return).trim();
			    next_carriage_return = following_carriage_return;
			}
		    }
		}
	    }
	    // move past the continuation line only when its value was used
	    if (carriage_return_index > next_carriage_return) {
		// Worked case: for "A = 1\nB =\n  x\n", the first pass moves keyword_index to 6 and the
		// second moves it to 14, past the used "  x" line instead of to 10.
		keyword_index = carriage_return_index+1;
	    }
	    else {
		keyword_index = next_carriage_return+1;
	    }

	    // Clearing both values afterwards stops a keyword or value from one line leaking into the
	    // next pass.
	    if(!keyword.equals("")) {
		setValue(keyword,avalue);
	    }
	    keyword = "";
	    avalue = "";
	}
    }

    private void setValue(String keyword, String avalue) {
	try {
	    // An empty value counts as an error unless the keyword is a # comment.
	    if (!avalue.trim().equals("")) {
                if (keyword.trim().endsWith("+")) {
                    // currently ignoring all "+" keywords
                    keyword = keyword.trim().substring(0,keyword.length()-1).trim();
                }
		else if (keyword.equalsIgnoreCase("TARGET_DESC")) {
		    setTargetDesc(avalue);
		}
                else if (keyword.equalsIgnoreCase("VALID_BEGIN_TIME")) {
                    setValidBeginTime(avalue);
                }
                else if (keyword.equalsIgnoreCase("VALID_END_TIME")) {
                    setValidEndTime(avalue);
                }
                else if (keyword.equalsIgnoreCase("IMAGE_OBSERVATION_TYPE_CALIBRATION")) {
                    setImageObservationTypeCalibration(avalue);
                }
                else if (keyword.equalsIgnoreCase("IMAGE_OBSERVATION_TYPE_ENGINEERING")) {
                    setImageObservationTypeEngineering(avalue);
                }
                else if (keyword.equalsIgnoreCase("IMAGE_OBSERVATION_TYPE_SCIENCE")) {
                    setImageObservationTypeScience(avalue);
                }
                else if (keyword.equalsIgnoreCase("SEQUENCE_TITLE")) {
                    setSequenceTitle(avalue);
                }
                else if (keyword.equalsIgnoreCase("TRIGGER_NUMBER")) {
                    // A non-integer such as "12a" throws NumberFormatException, which is caught
                    // below and counted as one error; the 1..249 range is checked inside
                    // setTriggerNumber.
                    setTriggerNumber(Integer.parseInt(avalue));
                }
                else if (keyword.equalsIgnoreCase("TELEMETRY_MODE")) {
                    setTelemetryMode(avalue);
                }
                else if (!keyword.startsWith("#")) {
		    lineError("unknown header keyword "+keyword+".");
		}
	    }
	    else {
		if (!keyword.startsWith("#")) {
		    lineError(keyword+" has no value.");
		}
	    }
	}
	catch (NumberFormatException e) {
	    lineError(keyword+" value of \""+avalue+"\" should be an integer.");
	}
	catch (Exception e) {
	    // Any other runtime failure in a setter becomes a counted error instead of stopping the
	    // parse of later lines.
	    lineError("weird problem parsing "+keyword+".");
	}
    }

    /* ***************************************************************
     * getHeaderText -
     *
     * reads the VIMS_IOI_FILE header segment (the lines between
     * HEADER_START and HEADER_END) into a string for parsing. Captures
     * the part of the incoming dir path name that is the file name to
     * set the IOI Filename keyword
     */
    public String getHeaderText(String ioiFilepath) {

	boolean inHeader = false;
	StringBuffer textValue = new StringBuffer();
	File ioiFile = new File(ioiFilepath);

	String line = new String();
	// Only '/' is treated as a separator, so "/a/b/x.ioi" gives "x.ioi", while a path with no
	// slash is used whole.
	int startLineIndex = ioiFilepath.lastIndexOf("/");
	if (startLineIndex != -1) {
	    setInterfaceFilename(ioiFilepath.substring(startLineIndex+1, ioiFilepath.length()));
	}
	else {
	    setInterfaceFilename(ioiFilepath);
	}
	try {
	    FileReader ioiFileReader = new FileReader(ioiFile);
	    BufferedReader ioiBufferReader = new BufferedReader(ioiFileReader);
	    while ((line = ioiBufferReader.readLine()) != null) {
		// Marker lines are matched after trimming and ignoring case, and they are never copied.
		// Text outside the markers is dropped, and several START/END blocks are joined into one
		// text.
		if (line.trim().equalsIgnoreCase("HEADER_START")) {
		    inHeader = true;
		    continue;
		}
		else if (line.trim().equalsIgnoreCase("HEADER_END")) {
		    inHeader = false;
		    continue;
		}
		else {
		    if (inHeader) {
			// readLine strips line endings, so a newline is added back; parseText relies on it to
			// find where each line ends.
			textValue.append(line+"\n");
		    }
		}
	    }
	    ioiBufferReader.close();
	}
	catch (FileNotFoundException e) {
	    // A missing file counts as one error, and an empty string is returned, which parseText
	    // treats as an empty header.
	    lineError("problem trying to read header of "+e.getMessage());
	}
	catch (Exception e) {
	    System.out.println(e);
	    lineError("problem trying to read header of "+ioiFilepath);
	}
	// After other read failures, the text gathered so far is still returned and parsed.
	return textValue.toString();
    }
}
