/*
 * Checks one VIMS parameter set written as KEY = VALUE lines. parseText splits the text into lines
 * and hands each key and value to setValue. setValue sends each key to a setter that checks the
 * value, stores it and counts how often the key appeared. constraintCheck then requires every
 * keyword that setValue recognises to appear exactly once, and tests rules that span several
 * fields. Problems are printed to standard output with a line prefix and added to static counters
 * for the line number, errors, warnings and occultation mode; all instances share these until
 * reset() restores them. Constructing with text runs the parse and then the check.
 */
package jpl.mipl.uplink.tour;

/**
 * Helper class to handle each VIMS parameter set.
 */
public class VimsParameterSet {
  //~ Static fields/initializers ---------------------------------------------------------------------------------------

  static int line_number = 1;
  /**
   * Static, so errors reported by every VimsParameterSet add to one running total; apart from the
   * initializer, only reset() sets it back to zero.
   */
  static int error_count = 0;
  /**
   * Static warning tally, shared across instances like error_count and also zeroed by reset().
   */
  static int warning_count = 0;

  /** occultation mode needs addt'l constraint checks */
  static boolean occultation_flag = false;

  //~ Instance fields --------------------------------------------------------------------------------------------------

  /** Derived parameter */
  int calculatedOffsetTime;

  /**
   * Millisecond value of the accepted IR_INTEGRATION_UNIT (1, 10, 20 or 40). It stays 0 when the
   * unit is missing or rejected, so the integration-time product in constraintCheck then comes out
   * 0 and fails.
   */
  int irIntegrationUnitValue = 0;
  /**
   * Millisecond value of the accepted VISIBLE_INTEGRATION_UNIT (1, 10, 80 or 1000), multiplied by
   * the unit count in constraintCheck; it is 0 until a valid unit is set.
   */
  int visibleIntegrationUnitValue = 0;
  /**
   * Each ...Found counter is bumped by its setter before the value is validated, so it records how
   * many times the key appeared, valid or not; constraintCheck reports 0 as missing and anything
   * above 1 as a duplicate.
   */
  int dataRateFound = 0;
  int durationFound = 0;
  int fastHskpPickupRateFound = 0;
  int fastHskpChannel1Found = 0;
  int fastHskpChannel2Found = 0;
  int fastHskpChannel3Found = 0;
  int fastHskpChannel4Found = 0;
  int interframeDelayFound = 0;
  int irBackgroundFrequencyFound = 0;
  int irIntegrationUnitCountFound = 0;
  int numberOfCubesNeededFound = 0;
  int offsetTimeFound = 0;
  int spectralEditingFound = 0;
  int spectralSummingFound = 0;
  int swathLengthFound = 0;
  int swathWidthFound = 0;
  int visibleGainStateFound = 0;
  int visibleIntegrationUnitCountFound = 0;
  int visibleSpectralShiftFound = 0;
  int xOffsetFound = 0;
  int zOffsetFound = 0;
  int antiBloomingFound = 0;
  int bufferPowerControlFound = 0;
  int irBiasFound = 0;
  int compressorPowerControlFound = 0;
  int irBackgroundControlFound = 0;
  int irGainStateFound = 0;
  int irIntegrationUnitFound = 0;
  int irPowerControlFound = 0;
  int irSpatialResolutionFound = 0;
  int operationsModeFound = 0;
  int pixelSyncDelayFound = 0;
  int setupNameFound = 0;
  int shutterPowerControlFound = 0;
  int snapshotModeFound = 0;
  int speIrPowerControlFound = 0;
  int timeInsertionFlagFound = 0;
  int visibleBackgroundControlFound = 0;
  int visiblePowerControlFound = 0;
  int visibleIntegrationUnitFound = 0;
  int visibleResolutionFound = 0;
  int spectralMask1Found = 0;
  int spectralMask2Found = 0;
  int spectralMask3Found = 0;
  int spectralMask4Found = 0;
  int spectralMask5Found = 0;
  int spectralMask6Found = 0;
  int spectralMask7Found = 0;
  int spectralMask8Found = 0;
  int spectralMask9Found = 0;
  int spectralMask10Found = 0;
  int spectralMask11Found = 0;
  int interlineDelayFound = 0;
  int compressionRatioFound = 0;
  int starTrackingFound = 0;
  /**
   * Numeric values keep Java's default of 0 when the key is absent or its value is rejected, and
   * constraintCheck still evaluates its cross-field rules against those zeros.
   */
  int dataRate;
  int duration;
  int fastHskpPickupRate;
  int fastHskpChannel1;
  int fastHskpChannel2;
  int fastHskpChannel3;
  int fastHskpChannel4;
  int interframeDelay;
  int irBackgroundFrequency;
  int irIntegrationUnitCount;
  int numberOfCubesNeeded;
  int offsetTime;
  int spectralEditing;
  int spectralSumming;
  int swathLength;
  int swathWidth;
  int visibleGainState;
  int visibleIntegrationUnitCount;
  int visibleSpectralShift;
  int xOffset;
  int zOffset;
  /**
   * Kept as a double so a fractional INTERLINE_DELAY survives into the line-time formulas in
   * constraintCheck.
   */
  double interlineDelay;
  double compressionRatio;
  /**
   * String fields start as empty strings rather than null, so the equalsIgnoreCase calls in
   * constraintCheck and the character loop in numberOfOnes work even when a key never appeared.
   */
  String antiBlooming = new String();
  String bufferPowerControl = new String();
  String irBias = new String();
  String compressorPowerControl = new String();
  String irBackgroundControl = new String();
  String irGainState = new String();
  String irIntegrationUnit = new String();
  String irPowerControl = new String();
  String irSpatialResolution = new String();
  String operationsMode = new String();
  String pixelSyncDelay = new String();
  String setupName = new String();
  String shutterPowerControl = new String();
  String snapshotMode = new String();
  String speIrPowerControl = new String();
  String starTracking = new String();
  String timeInsertionFlag = new String();
  String visibleBackgroundControl = new String();
  String visiblePowerControl = new String();
  String visibleIntegrationUnit = new String();
  String visibleResolution = new String();
  String interfaceFilename = new String();
  String spectralMask1 = new String();
  String spectralMask2 = new String();
  String spectralMask3 = new String();
  String spectralMask4 = new String();
  String spectralMask5 = new String();
  String spectralMask6 = new String();
  String spectralMask7 = new String();
  String spectralMask8 = new String();
  String spectralMask9 = new String();
  String spectralMask10 = new String();
  String spectralMask11 = new String();
  /**
   * Scratch holders for the key and value that parseText most recently split off; each key line
   * overwrites them.
   */
  String key = new String();
  String value = new String();

  /** input value */
  int triggerNumber;

  String telemetryMode;
  //~ Constructors -----------------------------------------------------------------------------------------------------

  public VimsParameterSet() {
  }

  /**
   * Order matters: the trigger is validated first, so its error prefix uses the line counter from
   * before this text is parsed. constraintCheck must follow parseText because it reads the
   * counters and fields that parsing fills.
   */
  public VimsParameterSet(int trigger, String contents) {
    setTriggerNumber(trigger);
    parseText(contents);
    constraintCheck();
  }

  public VimsParameterSet(String contents) {
    // Each set starts outside occultation mode until its own OPERATIONS_MODE says otherwise.
    occultation_flag = false;
    // Parsing must come before constraintCheck, which only sees the counters and values the
    // setters filled in.
    parseText(contents);
    constraintCheck();
  }

  //~ Methods ----------------------------------------------------------------------------------------------------------

  public int getLineNumber() {
    // Returns the shared static counter, not a count for this set; parseText advances it once per
    // text segment.
    return line_number;
  }

  /**
   * These let callers shift the shared counter; lineError and lineWarning subtract two from it
   * when printing.
   */
  public void incrementLineNumber() {
    line_number++;
  }

  public void decrementLineNumber() {
    line_number--;
  }

  public String getNote() {
    return "VimsInterfaceFile version 3.2";
  }

  public void setFilename(String filename) {
    interfaceFilename = filename;
  }

  public String getFilename() {
    return interfaceFilename;
  }

  /**
   * Parses out keywords from line of text. If it is a keyword, try to get a value for it. Don't let a single error stop
   * us
   *
   * @param  buf  the parameter set text
   */
  public void parseText(String buf) {
    int index;
    int i_end = 0;
    int i_start = 0;

    // parse the buffer
    i_start = 0;

    // Runs once per newline-delimited segment. i_end becomes -1 on the segment after the last
    // newline; that segment is still processed, and then the loop stops. When the text ends in a
    // newline, that final segment is empty and passes through without any setter call.
    while (i_end != -1) {
      // The counter advances before any setter runs, so errors raised while handling this segment
      // print with its number, less two.
      line_number++;
      // Both searches start at the current segment, but the '=' found may lie on a later line;
      // comparing it with i_end decides whether this segment really holds a key.
      index = buf.indexOf("=", i_start);
      i_end = buf.indexOf("\n", i_start);

      // Key branch: either the '=' sits before this line's newline, or this is the last segment. A
      // last segment with no '=' therefore lands here and is skipped without any message.
      if (((index != -1) && (index < i_end)) ||
          (i_end == -1)) {
        if ((index != -1) &&
            (i_start != -1)) {
          // Example: for "DATA_RATE = 100" followed by a newline, the '=' is at 10 and the newline
          // at 15, so trimming gives the key DATA_RATE and the value 100.
          key = buf.substring(i_start, index).trim();

          if (i_end == -1) {
            // The last segment has no newline, so its value runs to the end of the buffer.
            value = buf.substring(index + 1, buf.length()).trim();
          } else {
            value = buf.substring(index + 1, i_end).trim();
          }

          // Commented-out assignments such as "#DATA_RATE = 5" are dropped here, before setValue
          // could count them as present.
          if (!key.startsWith("#")) {
            setValue(key, value);
          }
        }
      } else {
        // Look for completely non-informative lines. We allow '#' to mark random comments.
        // We allow "FOOTPRINT" lines to pass through without an error.
        if (buf.substring(i_start, i_start + 1).equals("#") ||
            buf.substring(i_start, i_end).trim().equals("")) {
        } else {
          // A line that is not blank, is not a comment and has no '=' becomes a key with an empty
          // value; setValue reports it as having no value unless it starts with FOOTPRINT.
          setValue(buf.substring(i_start, i_end).trim(), "");
        }
      }

      // Steps past the newline. When i_end is -1 this sets i_start to 0, but the loop test ends
      // the loop before that value is used.
      i_start = i_end + 1;
    }
  }

  /**
   * values need to match constraints
   *
   * @param  in_key  the keyword
   * @param  in_val  the value given for the keyword
   */
  public void setValue(String in_key, String in_val) {
    // Integer and double keys parse their text before calling the setter, so an unparsable number
    // throws before that key's Found counter moves; constraintCheck then also reports the key as
    // not found.
    try {
      // The value is tested after trimming, so a whitespace-only value counts as no value.
      if (!in_val.trim().equals("")) {
        // there is a value
        if (in_key.equalsIgnoreCase("ANTI_BLOOMING")) {
          // Key matching ignores case. Each setter both counts the occurrence and validates the
          // value, and an invalid value is reported without stopping the parse.
          setAntiBlooming(in_val);
        } else if (in_key.equalsIgnoreCase("BUFFER_POWER_CONTROL")) {
          setBufferPowerControl(in_val);
        } else if (in_key.equalsIgnoreCase("COMPRESSOR_POWER_CONTROL")) {
          setCompressorPowerControl(in_val);
        } else if (in_key.equalsIgnoreCase("IR_BIAS")) {
          setIrBias(in_val);
        } else if (in_key.equalsIgnoreCase("IR_BACKGROUND_CONTROL")) {
          setIrBackgroundControl(in_val);
        } else if (in_key.equalsIgnoreCase("IR_GAIN_STATE")) {
          setIrGainState(in_val);
        } else if (in_key.equalsIgnoreCase("IR_INTEGRATION_UNIT")) {
          setIrIntegrationUnit(in_val);
        } else if (in_key.equalsIgnoreCase("IR_POWER_CONTROL")) {
          setIrPowerControl(in_val);
        } else if (in_key.equalsIgnoreCase("IR_SPATIAL_RESOLUTION")) {
          setIrSpatialResolution(in_val);
        } else if (in_key.equalsIgnoreCase("OPERATIONS_MODE")) {
          setOperationsMode(in_val);
        } else if (in_key.equalsIgnoreCase("PIXEL_SYNC_DELAY")) {
          setPixelSyncDelay(in_val);
        } else if (in_key.equalsIgnoreCase("SETUP_NAME")) {
          setSetupName(in_val);
        } else if (in_key.equalsIgnoreCase("SHUTTER_POWER_CONTROL")) {
          setShutterPowerControl(in_val);
        } else if (in_key.equalsIgnoreCase("SNAPSHOT_MODE")) {
          setSnapshotMode(in_val);
        } else if (in_key.equalsIgnoreCase("SPE_IR_POWER_CONTROL")) {
          setSpeIrPowerControl(in_val);
        } else if (in_key.equalsIgnoreCase("STAR_TRACKING")) {
          setStarTracking(in_val);
        } else if (in_key.equalsIgnoreCase("TIME_INSERTION_FLAG")) {
          setTimeInsertionFlag(in_val);
        } else if (in_key.equalsIgnoreCase("VISIBLE_BACKGROUND_CONTROL")) {
          setVisibleBackgroundControl(in_val);
        } else if (in_key.equalsIgnoreCase("VISIBLE_POWER_CONTROL")) {
          setVisiblePowerControl(in_val);
        } else if (in_key.equalsIgnoreCase("VISIBLE_INTEGRATION_UNIT")) {
          setVisibleIntegrationUnit(in_val);
        } else if (in_key.equalsIgnoreCase("VISIBLE_RESOLUTION")) {
          setVisibleResolution(in_val);
        } else if (in_key.equalsIgnoreCase("DATA_RATE")) {
          // Integer.parseInt rejects text such as 12.5 and numbers beyond the int range; the
          // NumberFormatException branch below tells these two cases apart.
          setDataRate(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("NUMBER_OF_CUBES_NEEDED")) {
          setNumberOfCubesNeeded(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("DURATION")) {
          setDuration(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("FAST_HSKP_PICKUP_RATE")) {
          setFastHskpPickupRate(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("FAST_HSKP_CHANNEL1")) {
          setFastHskpChannel1(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("FAST_HSKP_CHANNEL2")) {
          setFastHskpChannel2(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("FAST_HSKP_CHANNEL3")) {
          setFastHskpChannel3(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("FAST_HSKP_CHANNEL4")) {
          setFastHskpChannel4(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("INTERFRAME_DELAY")) {
          setInterframeDelay(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("INTERLINE_DELAY")) {
          // INTERLINE_DELAY and COMPRESSION_RATIO accept decimals through Double.parseDouble; the
          // other numeric keys must be whole numbers.
          setInterlineDelay(Double.parseDouble(in_val));
        } else if (in_key.equalsIgnoreCase("IR_BACKGROUND_FREQUENCY")) {
          setIrBackgroundFrequency(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("IR_INTEGRATION_UNIT_COUNT")) {
          setIrIntegrationUnitCount(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("OFFSET_TIME")) {
          setOffsetTime(Integer.parseInt(in_val));
          // OFFSET_TIME fills both the range-checked offsetTime and calculatedOffsetTime; the
          // latter takes the parsed value without any range check.
          setCalculatedOffsetTime(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("SPECTRAL_EDITING")) {
          // SPECTRAL_EDITING and SPECTRAL_SUMMING pass text because their setters accept ON and
          // OFF as well as 1 and 0.
          setSpectralEditing(in_val);
        } else if (in_key.equalsIgnoreCase("SPECTRAL_SUMMING")) {
          setSpectralSumming(in_val);
        } else if (in_key.equalsIgnoreCase("SWATH_LENGTH")) {
          setSwathLength(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("SWATH_WIDTH")) {
          setSwathWidth(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("VISIBLE_GAIN_STATE")) {
          setVisibleGainState(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("VISIBLE_INTEGRATION_UNIT_COUNT")) {
          setVisibleIntegrationUnitCount(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("VISIBLE_SPECTRAL_SHIFT")) {
          setVisibleSpectralShift(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("X_OFFSET")) {
          setXOffset(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("Z_OFFSET")) {
          setZOffset(Integer.parseInt(in_val));
        } else if (in_key.equalsIgnoreCase("COMPRESSION_RATIO")) {
          setCompressionRatio(Double.parseDouble(in_val));
        } else if (in_key.equalsIgnoreCase("SPECTRAL_MASK1")) {
          setSpectralMask1(in_val);
        } else if (in_key.equalsIgnoreCase("SPECTRAL_MASK2")) {
          setSpectralMask2(in_val);
        } else if (in_key.equalsIgnoreCase("SPECTRAL_MASK3")) {
          setSpectralMask3(in_val);
        } else if (in_key.equalsIgnoreCase("SPECTRAL_MASK4")) {
          setSpectralMask4(in_val);
        } else if (in_key.equalsIgnoreCase("SPECTRAL_MASK5")) {
          setSpectralMask5(in_val);
        } else if (in_key.equalsIgnoreCase("SPECTRAL_MASK6")) {
          setSpectralMask6(in_val);
        } else if (in_key.equalsIgnoreCase("SPECTRAL_MASK7")) {
          setSpectralMask7(in_val);
        } else if (in_key.equalsIgnoreCase("SPECTRAL_MASK8")) {
          setSpectralMask8(in_val);
        } else if (in_key.equalsIgnoreCase("SPECTRAL_MASK9")) {
          setSpectralMask9(in_val);
        } else if (in_key.equalsIgnoreCase("SPECTRAL_MASK10")) {
          setSpectralMask10(in_val);
        } else if (in_key.equalsIgnoreCase("SPECTRAL_MASK11")) {
          setSpectralMask11(in_val);
        } else {
          // That key is unknown. probably an error
          lineError(in_key + " is an unknown parameter set keyword.");
        }
      } else {
        // Empty value: keys starting with '#' pass silently, and keys starting with FOOTPRINT in
        // any case are tolerated. Any other key is an error, and its Found counter is not bumped.
        if (!(in_key.startsWith("#"))) {
          // no value for that key is an error
          if (!(in_key.toUpperCase().startsWith("FOOTPRINT"))) { // won't complain about foot prints.
            lineError(in_key + " has no value, ignoring.");
          }
        }
      }
    } catch (NumberFormatException nfe) {
      // that integer was out of range or needed
      long t;
      // t starts at 1 as a sentinel. If the text parses as a long, it is a whole number too large
      // for int and is reported as out of range. Otherwise it is reported as non-integer and t
      // stays 1. Example: 3000000000 gives out of range; abc or 1.5 give should be an integer.
      t = 1;

      try {
        t = Long.parseLong(in_val);
      } catch (NumberFormatException e1) {
        lineError(in_key + " value of \"" + in_val + "\" should be an integer.");
      }

      if (t != 1) {
        lineError(in_key + " value of " + in_val + " is out of range.");
      }
    } catch (Exception e1) {
      // Any other exception from a setter is reported by key name, and parsing continues with the
      // next segment.
      lineError("Weird Problem parsing " + in_key);
    }
  }

  /**
   * Checks the parsed values against their constraints, updating the warning/error counts.
   */
  public void constraintCheck() {
    // Collects every unmet occultation requirement so that they print together as a single error
    // rather than one error per rule.
    StringBuffer buf = new StringBuffer("OPERATIONS_MODE = OCCULTATION requires that: ");

    String message = "";
    // Set when any occultation rule fails; the collected message is printed only then.
    boolean flag = false;

    // Is each mandatory parameter present?
    if (dataRateFound == 0) {
      // These presence checks run after parsing, so their prefix shows the counter where parseText
      // left it, which is the number of the final segment. The same zero/duplicate pair repeats
      // for every key.
      lineError("DATA_RATE not found.");
    }

    if (dataRateFound > 1) {
      lineError("DATA_RATE found more than once.");
    }

    if (durationFound == 0) {
      lineError("DURATION not found.");
    }

    if (durationFound > 1) {
      lineError("DURATION found more than once.");
    }

    if (fastHskpPickupRateFound == 0) {
      lineError("FAST_HSKP_PICKUP_RATE not found.");
    }

    if (fastHskpPickupRateFound > 1) {
      lineError("FAST_HSKP_PICKUP_RATE found more than once.");
    }

    if (fastHskpChannel1Found == 0) {
      lineError("FAST_HSKP_CHANNEL1 not found.");
    }

    if (fastHskpChannel1Found > 1) {
      lineError("FAST_HSKP_CHANNEL1 found more than once.");
    }

    if (fastHskpChannel2Found == 0) {
      lineError("FAST_HSKP_CHANNEL2 not found.");
    }

    if (fastHskpChannel2Found > 1) {
      lineError("FAST_HSKP_CHANNEL2 found more than once.");
    }

    if (fastHskpChannel3Found == 0) {
      lineError("FAST_HSKP_CHANNEL3 not found.");
    }

    if (fastHskpChannel3Found > 1) {
      lineError("FAST_HSKP_CHANNEL3 found more than once.");
    }

    if (fastHskpChannel4Found == 0) {
      lineError("FAST_HSKP_CHANNEL4 not found.");
    }

    if (fastHskpChannel4Found > 1) {
      lineError("FAST_HSKP_CHANNEL4 found more than once.");
    }

    if (interframeDelayFound == 0) {
      lineError("INTERFRAME_DELAY not found.");
    }

    if (interframeDelayFound > 1) {
      lineError("INTERFRAME_DELAY found more than once.");
    }

    if (irBackgroundFrequencyFound == 0) {
      lineError("IR_BACKGROUND_FREQUENCY not found.");
    }

    if (irBackgroundFrequencyFound > 1) {
      lineError("IR_BACKGROUND_FREQUENCY found more than once.");
    }

    if (irIntegrationUnitCountFound == 0) {
      lineError("IR_INTEGRATION_UNIT_COUNT not found.");
    }

    if (irIntegrationUnitCountFound > 1) {
      lineError("IR_INTEGRATION_UNIT_COUNT found more than once.");
    }

    if (numberOfCubesNeededFound == 0) {
      lineError("NUMBER_OF_CUBES_NEEDED not found.");
    }

    if (numberOfCubesNeededFound > 1) {
      lineError("NUMBER_OF_CUBES_NEEDED found more than once.");
    }

    if (offsetTimeFound == 0) {
      lineError("OFFSET_TIME not found.");
    }

    if (offsetTimeFound > 1) {
      lineError("OFFSET_TIME found more than once.");
    }

    if (spectralEditingFound == 0) {
      lineError("SPECTRAL_EDITING not found.");
    }

    if (spectralEditingFound > 1) {
      lineError("SPECTRAL_EDITING found more than once.");
    }

    if (spectralSummingFound == 0) {
      lineError("SPECTRAL_SUMMING not found.");
    }

    if (spectralSummingFound > 1) {
      lineError("SPECTRAL_SUMMING found more than once.");
    }

    if (swathLengthFound == 0) {
      lineError("SWATH_LENGTH not found.");
    }

    if (swathLengthFound > 1) {
      lineError("SWATH_LENGTH found more than once.");
    }

    if (swathWidthFound == 0) {
      lineError("SWATH_WIDTH not found.");
    }

    if (swathWidthFound > 1) {
      lineError("SWATH_WIDTH found more than once.");
    }

    if (visibleGainStateFound == 0) {
      lineError("VISIBLE_GAIN_STATE not found.");
    }

    if (visibleGainStateFound > 1) {
      lineError("VISIBLE_GAIN_STATE found more than once.");
    }

    if (visibleIntegrationUnitCountFound == 0) {
      lineError("VISIBLE_INTEGRATION_UNIT_COUNT not found.");
    }

    if (visibleIntegrationUnitCountFound > 1) {
      lineError("VISIBLE_INTEGRATION_UNIT_COUNT found more than once.");
    }

    if (visibleSpectralShiftFound == 0) {
      lineError("VISIBLE_SPECTRAL_SHIFT not found.");
    }

    if (visibleSpectralShiftFound > 1) {
      lineError("VISIBLE_SPECTRAL_SHIFT found more than once.");
    }

    if (antiBloomingFound == 0) {
      lineError("ANTI_BLOOMING not found.");
    }

    if (antiBloomingFound > 1) {
      lineError("ANTI_BLOOMING found more than once.");
    }

    if (bufferPowerControlFound == 0) {
      lineError("BUFFER_POWER_CONTROL not found.");
    }

    if (bufferPowerControlFound > 1) {
      lineError("BUFFER_POWER_CONTROL found more than once.");
    }

    if (irBiasFound == 0) {
      lineError("IR_BIAS not found.");
    }

    if (irBiasFound > 1) {
      lineError("IR_BIAS found more than once.");
    }

    if (compressorPowerControlFound == 0) {
      lineError("COMPRESSOR_POWER_CONTROL not found.");
    }

    if (compressorPowerControlFound > 1) {
      lineError("COMPRESSOR_POWER_CONTROL found more than once.");
    }

    if (irBackgroundControlFound == 0) {
      lineError("IR_BACKGROUND_CONTROL not found.");
    }

    if (irBackgroundControlFound > 1) {
      lineError("IR_BACKGROUND_CONTROL found more than once.");
    }

    if (irGainStateFound == 0) {
      lineError("IR_GAIN_STATE not found.");
    }

    if (irGainStateFound > 1) {
      lineError("IR_GAIN_STATE found more than once.");
    }

    if (irIntegrationUnitFound == 0) {
      lineError("IR_INTEGRATION_UNIT not found.");
    }

    if (irIntegrationUnitFound > 1) {
      lineError("IR_INTEGRATION_UNIT found more than once.");
    }

    if (irPowerControlFound == 0) {
      lineError("IR_POWER_CONTROL not found.");
    }

    if (irPowerControlFound > 1) {
      lineError("IR_POWER_CONTROL found more than once.");
    }

    if (irSpatialResolutionFound == 0) {
      lineError("IR_SPATIAL_RESOLUTION not found.");
    }

    if (irSpatialResolutionFound > 1) {
      lineError("IR_SPATIAL_RESOLUTION found more than once.");
    }

    if (operationsModeFound == 0) {
      lineError("OPERATIONS_MODE not found.");
    }

    if (operationsModeFound > 1) {
      lineError("OPERATIONS_MODE found more than once.");
    }

    if (pixelSyncDelayFound == 0) {
      lineError("PIXEL_SYNC_DELAY not found.");
    }

    if (pixelSyncDelayFound > 1) {
      lineError("PIXEL_SYNC_DELAY found more than once.");
    }

    if (setupNameFound == 0) {
      lineError("SETUP_NAME not found.");
    }

    if (setupNameFound > 1) {
      lineError("SETUP_NAME found more than once.");
    }

    if (shutterPowerControlFound == 0) {
      lineError("SHUTTER_POWER_CONTROL not found.");
    }

    if (shutterPowerControlFound > 1) {
      lineError("SHUTTER_POWER_CONTROL found more than once.");
    }

    if (snapshotModeFound == 0) {
      lineError("SNAPSHOT_MODE not found.");
    }

    if (snapshotModeFound > 1) {
      lineError("SNAPSHOT_MODE found more than once.");
    }

    if (speIrPowerControlFound == 0) {
      lineError("SPE_IR_POWER_CONTROL not found.");
    }

    if (speIrPowerControlFound > 1) {
      lineError("SPE_IR_POWER_CONTROL found more than once.");
    }

    if (starTrackingFound == 0) {
      lineError("STAR_TRACKING not found.");
    }

    if (starTrackingFound > 1) {
      lineError("STAR_TRACKING found more than once.");
    }

    if (timeInsertionFlagFound == 0) {
      lineError("TIME_INSERTION_FLAG not found.");
    }

    if (timeInsertionFlagFound > 1) {
      lineError("TIME_INSERTION_FLAG found more than once.");
    }

    if (visibleBackgroundControlFound == 0) {
      lineError("VISIBLE_BACKGROUND_CONTROL not found.");
    }

    if (visibleBackgroundControlFound > 1) {
      lineError("VISIBLE_BACKGROUND_CONTROL found more than once.");
    }

    if (visiblePowerControlFound == 0) {
      lineError("VISIBLE_POWER_CONTROL not found.");
    }

    if (visiblePowerControlFound > 1) {
      lineError("VISIBLE_POWER_CONTROL found more than once.");
    }

    if (visibleIntegrationUnitFound == 0) {
      lineError("VISIBLE_INTEGRATION_UNIT not found.");
    }

    if (visibleIntegrationUnitFound > 1) {
      lineError("VISIBLE_INTEGRATION_UNIT found more than once.");
    }

    if (visibleResolutionFound == 0) {
      lineError("VISIBLE_RESOLUTION not found.");
    }

    if (visibleResolutionFound > 1) {
      lineError("VISIBLE_RESOLUTION found more than once.");
    }

    if (interlineDelayFound == 0) {
      lineError("INTERLINE_DELAY not found.");
    }

    if (interlineDelayFound > 1) {
      lineError("INTERLINE_DELAY found more than once.");
    }

    if (compressionRatioFound == 0) {
      lineError("COMPRESSION_RATIO not found.");
    }

    if (compressionRatioFound > 1) {
      lineError("COMPRESSION_RATIO found more than once.");
    }

    if (spectralMask1Found == 0) {
      lineError("SPECTRAL_MASK1 not found.");
    }

    if (spectralMask1Found > 1) {
      lineError("SPECTRAL_MASK1 found more than once.");
    }

    if (spectralMask2Found == 0) {
      lineError("SPECTRAL_MASK2 not found.");
    }

    if (spectralMask2Found > 1) {
      lineError("SPECTRAL_MASK2 found more than once.");
    }

    if (spectralMask3Found == 0) {
      lineError("SPECTRAL_MASK3 not found.");
    }

    if (spectralMask3Found > 1) {
      lineError("SPECTRAL_MASK3 found more than once.");
    }

    if (spectralMask4Found == 0) {
      lineError("SPECTRAL_MASK4 not found.");
    }

    if (spectralMask4Found > 1) {
      lineError("SPECTRAL_MASK4 found more than once.");
    }

    if (spectralMask5Found == 0) {
      lineError("SPECTRAL_MASK5 not found.");
    }

    if (spectralMask5Found > 1) {
      lineError("SPECTRAL_MASK5 found more than once.");
    }

    if (spectralMask6Found == 0) {
      lineError("SPECTRAL_MASK6 not found.");
    }

    if (spectralMask6Found > 1) {
      lineError("SPECTRAL_MASK6 found more than once.");
    }

    if (spectralMask7Found == 0) {
      lineError("SPECTRAL_MASK7 not found.");
    }

    if (spectralMask7Found > 1) {
      lineError("SPECTRAL_MASK7 found more than once.");
    }

    if (spectralMask8Found == 0) {
      lineError("SPECTRAL_MASK8 not found.");
    }

    if (spectralMask8Found > 1) {
      lineError("SPECTRAL_MASK8 found more than once.");
    }

    if (spectralMask9Found == 0) {
      lineError("SPECTRAL_MASK9 not found.");
    }

    if (spectralMask9Found > 1) {
      lineError("SPECTRAL_MASK9 found more than once.");
    }

    if (spectralMask10Found == 0) {
      lineError("SPECTRAL_MASK10 not found.");
    }

    if (spectralMask10Found > 1) {
      lineError("SPECTRAL_MASK10 found more than once.");
    }

    if (spectralMask11Found == 0) {
      lineError("SPECTRAL_MASK11 not found.");
    }

    if (spectralMask11Found > 1) {
      lineError("SPECTRAL_MASK11 found more than once.");
    }

    if (xOffsetFound == 0) {
      lineError("X_OFFSET not found.");
    }

    if (xOffsetFound > 1) {
      lineError("X_OFFSET found more than once.");
    }

    if (zOffsetFound == 0) {
      lineError("Z_OFFSET not found.");
    }

    if (zOffsetFound > 1) {
      lineError("Z_OFFSET found more than once.");
    }

    // Additional constraints on occultation mode.
    if (occultation_flag) {
      // Occultation delay limits depend on IR_BACKGROUND_CONTROL: NO_BACK needs interline at least
      // 40 and interframe at least 2, BACK_A1 needs 120 and 4, BACK_A2 needs 160 and 5, BACK_A4
      // needs 200 and 6. An absent or rejected control is an empty string that matches none of
      // them, so no delay limit applies then.
      if (irBackgroundControl.equalsIgnoreCase("NO_BACK")) {
        if (interlineDelay < 40) {
          buf.append("   INTERLINE_DELAY = 40 or greater");
          flag = true;
        }

        if (interframeDelay < 2) {
          buf.append("   INTERFRAME_DELAY = 2 or greater");
          flag = true;
        }
      } else if (irBackgroundControl.equalsIgnoreCase("BACK_A1")) {
        if (interlineDelay < 120) {
          buf.append("   INTERLINE_DELAY = 120 or greater");
          flag = true;
        }

        if (interframeDelay < 4) {
          buf.append("   INTERFRAME_DELAY = 4 or greater");
          flag = true;
        }
      } else if (irBackgroundControl.equalsIgnoreCase("BACK_A2")) {
        // Example: BACK_A2 with interline 150 and interframe 5 appends only the interline
        // requirement; the interframe of 5 meets its limit.
        if (interlineDelay < 160) {
          buf.append("   INTERLINE_DELAY = 160 or greater");
          flag = true;
        }

        if (interframeDelay < 5) {
          buf.append("   INTERFRAME_DELAY = 5 or greater");
          flag = true;
        }
      } else if (irBackgroundControl.equalsIgnoreCase("BACK_A4")) {
        if (interlineDelay < 200) {
          buf.append("   INTERLINE_DELAY = 200 or greater");
          flag = true;
        }

        if (interframeDelay < 6) {
          buf.append("   INTERFRAME_DELAY = 6 or greater");
          flag = true;
        }
      }

      // The remaining occultation requirements apply whatever the background control is.
      if (!irSpatialResolution.equalsIgnoreCase("HIGH")) {
        buf.append("   IR_SPATIAL_RESOLUTION = HIGH");
        flag = true;
      }

      if (!pixelSyncDelay.equalsIgnoreCase("DELAY_ON")) {
        buf.append("   PIXEL_SYNC_DELAY = DELAY_ON");
        flag = true;
      }

      if (swathLength != 0) {
        buf.append("   SWATH_LENGTH = 0");
        flag = true;
      }

      if (swathWidth != 0) {
        buf.append("   SWATH_WIDTH = 0");
        flag = true;
      }

      if (!visiblePowerControl.equalsIgnoreCase("VIMV_OFF")) {
        buf.append("   VISIBLE_POWER_CONTROL = VIMV_OFF");
        flag = true;
      }

      if (!timeInsertionFlag.equalsIgnoreCase("INSERT_ON")) {
        buf.append("   TIME_INSERTION_FLAG = INSERT_ON");
        flag = true;
      }

      // The message is built even when every rule passes but is printed only if flag was set. For
      // example, if only SWATH_WIDTH is wrong, the prefix is followed by just the SWATH_WIDTH = 0
      // requirement.
      message = buf.toString();

      if (flag) {
        lineError(message);
      }
    }

    // only POINT and OCCULTATION allowed pixel sync delay DELAY_ON
    if (!(operationsMode.equalsIgnoreCase("POINT")) &&
        !(operationsMode.equalsIgnoreCase("OCCULTATION"))) {
      // operationsMode stays empty when OPERATIONS_MODE is missing or rejected, so DELAY_ON is
      // reported in that case too.
      if (pixelSyncDelay.equalsIgnoreCase("DELAY_ON")) {
        lineError("PIXEL_SYNC_DELAY should only be DELAY_ON for POINT or OCCULTATION mode.");
      }
    }

    // not allowed to be VIMV_OFF and not in NOMINAL mode.
    if (visiblePowerControl.equalsIgnoreCase("VIMV_OFF") &&
        !(visibleBackgroundControl.equalsIgnoreCase("NOMINAL"))) {
      // Only the VIMV_OFF case is constrained; with VIMV_ON any accepted visible background
      // control is allowed.
      lineError("When VISIBLE_POWER_CONTROL equals VIMV_OFF, VISIBLE_BACKGROUND_CONTROL must be NOMINAL.");
    }

    // compressor is not needed for POINT or CAL_BACKGROUND with 0 width and short length
    if ((operationsMode.equalsIgnoreCase("POINT") || operationsMode.equalsIgnoreCase("CAL_BACKGROUND")) &&
        (swathWidth == 0) &&
        (swathLength < 15)) {
      // Example: POINT with width 0 and length 10 must use C1C2_OFF; a length of 15 or any nonzero
      // width removes the requirement.
      if (!(compressorPowerControl.equalsIgnoreCase("C1C2_OFF"))) {
        lineError("COMPRESSOR_POWER_CONTROL should be C1C2_OFF when POINT or CAL_BACKGROUND, and\n" +
                  "     SWATH_WIDTH equals 0 and SWATH_LENGTH is less than 15.");
      }
    }

    // fast HSKP checks: channels ascending, unused (zero) channels only at the end
    if ((((fastHskpChannel1 >= fastHskpChannel2) || (fastHskpChannel1 == 0)) &&
          ((fastHskpChannel2 != 0) || (fastHskpChannel3 != 0) || (fastHskpChannel4 != 0))) ||
        ((fastHskpChannel2 >= fastHskpChannel3) && ((fastHskpChannel3 != 0) || (fastHskpChannel4 != 0))) ||
        ((fastHskpChannel3 >= fastHskpChannel4) && (fastHskpChannel4 != 0))) {
      // Used channels must rise strictly, with zeros only at the tail. (3,5,0,0) passes. (5,3,0,0)
      // fails the first clause. (0,4,0,0) fails because channel 1 is zero while a later channel is
      // set. (3,5,0,7) fails because channel 3 is zero before a set channel 4.
      lineError("FAST_HSKP_CHANNEL values are either duplicates or not in ascending order..");
    }

    if ((fastHskpChannel1 == 0) &&
        (fastHskpChannel2 == 0) &&
        (fastHskpChannel3 == 0) &&
        (fastHskpChannel4 == 0)) {
      // All four channels at zero pass the ordering test above, so that case is caught separately
      // here.
      lineError("FAST_HSKP_CHANNEL values are all zeroes.");
    }

    // z + l <= 63 contraint
    if ((swathLength + zOffset) > 63) {
      // Example: SWATH_LENGTH 40 with Z_OFFSET 30 sums to 70 and fails, while 40 with 23 reaches
      // exactly 63 and passes.
      lineError("SWATH_LENGTH + Z_OFFSET must be <= 63.");
    }

    // x + w <= 63 constraint
    if ((swathWidth + xOffset) > 63) {
      // Same bound for the other axis: SWATH_WIDTH 63 is only allowed with X_OFFSET 0.
      lineError("SWATH_WIDTH + X_OFFSET must be <= 63.");
    }

    // ir integration unit >12MS constraint
    if ((irIntegrationUnitValue * irIntegrationUnitCount) <= 12) {
      // The product must be strictly above 12. T10MS with count 1 gives 10 and fails; count 2
      // gives 20 and passes. A rejected unit leaves the value at 0, so this error fires as well.
      lineError("IR_INTEGRATION_UNIT * IR_INTEGRATION_UNIT_COUNT must be > 12MS.");
    }

    // visible integration unit at least 50MS constraint
    if ((visibleIntegrationUnitValue * visibleIntegrationUnitCount) < 50) {
      // The product must be at least 50: 10_MS times 5 passes, while times 4 gives 40 and fails.
      lineError("VISIBLE_INTEGRATION_UNIT * VISIBLE_INTEGRATION_UNIT_COUNT must be >= 50MS.");
    }

    // If operations mode is lineMode or imageMode,
    // InterframeDelay Line Time must be greater than or equal to Interline Delay Line Time
    if ((operationsMode.equalsIgnoreCase("LINE")) ||
        (operationsMode.equalsIgnoreCase("IMAGE"))) {
      // Compares interframeDelay times 40 with interlineDelay plus 40. Interframe 3 gives 120
      // against interline 90 plus 40, which is 130, so it fails; interframe 4 gives 160 and
      // passes.
      if (((interframeDelay * 20 * 2) < (interlineDelay + 40))) {
        lineError("When OPERATIONS_MODE is LINE or IMAGE, INTERFRAME_DELAY "
                  +
                  " must be >= (INTERLINE_DELAY + 20MS) in the parameter set."); // 20ms i/l time, 2 i/l per i/f
      }
    }

    // when operations mode is POINT, SWATH_LENGTH must be 0
    if (operationsMode.equalsIgnoreCase("POINT")) {
      // POINT requires both swath dimensions to be zero, and each one is reported separately.
      if (swathLength != 0) {
        lineError("when OPERATIONS_MODE is POINT, SWATH_LENGTH must be 0 in the parameter set.");
      }
    }

    // when operations mode is POINT, SWATH_WIDTH must be 0
    if (operationsMode.equalsIgnoreCase("POINT")) {
      if (swathWidth != 0) {
        lineError("when OPERATIONS_MODE is POINT, SWATH_WIDTH must be 0 in the parameter set.");
      }
    }

    // When OPERATIONS_MODE is CAL_BACKGROUND or CAL_ELECTRONIC,
    // IR_BACKGROUND_CONTROL should be NO_BACK
    if ((operationsMode.equalsIgnoreCase("CAL_BACKGROUND")) ||
        (operationsMode.equalsIgnoreCase("CAL_ELECTRIC"))) {
      // The stored mode is CAL_ELECTRIC for both the CAL_ELECTRONIC and CAL_ELECTRIC inputs, so
      // this comparison covers either spelling. A mismatch is only a warning.
      if (!(irBackgroundControl.equalsIgnoreCase("NO_BACK"))) {
        lineWarning("When OPERATIONS_MODE is CAL_BACKGROUND or CAL_ELECTRONIC, IR_BACKGROUND_CONTROL should equal NO_BACK.");
      }
    }

    // IR_BACKGROUND_FREQUENCY must be <= SWATH_LENGTH
    if (irBackgroundFrequency > swathLength) {
      // With SWATH_LENGTH 0, as POINT requires, any nonzero frequency fails here.
      lineError("IR_BACKGROUND_FREQUENCY must be <= SWATH_LENGTH in the parameter set.");
    }

    // Check that interframe line time >= interline line time, both rounded up.
    Double ift = new Double(((20 * 2 * interframeDelay) * 0.976));
    // Both line times are rounded up. longValue truncates, and the count is bumped when a fraction
    // remains. This acts as a ceiling because both delays are non-negative: they default to 0, and
    // the setters reject negatives.
    Double ilt = new Double(((1.0172526 * interlineDelay) + 40));
    long ilength = ift.longValue();
    long llength = ilt.longValue();

    if (ift > ilength) {
      ilength++;
    }

    if (ilt > llength) {
      llength++;
    }

    // Example: interframe 4 gives 156.16, rounded up to 157, and interline 100 gives 141.72526,
    // rounded up to 142, so it passes. Interframe 3 gives 117.12, rounded up to 118, which is
    // below 142 and fails.
    if (ilength < llength) {
      lineError("InterframeDelay Line Time must be greater than or equal to InterlineDelay Line Time.");
    }

    // SPECTRAL_EDITING is ON, selected bands in SPECTRAL_MASKS 1-3 (VIS) must be multiple of 32,
    // same for IR, must be a multiple of 32.
    if (spectralEditing == 1) {
      // Counts '1' characters across masks 1 to 3, up to 96 bits. A missing or rejected mask is an
      // empty string and adds nothing.
      String visMasks[] = { spectralMask1, spectralMask2, spectralMask3 };

      if ((numberOfOnes(visMasks) % 32) != 0) {
        lineError(
                  "SPECTRAL_EDITING is ON, selected bands in SPECTRAL_MASKS 1-3 (VIS) must be a multiple of 32.");
      }

      String irMasks[] = { spectralMask4, spectralMask5, spectralMask6, spectralMask7, spectralMask8, spectralMask9, spectralMask10, spectralMask11 };

      // IR masks 4 to 11 hold up to 256 bits; for example, 64 selected bands pass and 40 fail.
      if ((numberOfOnes(irMasks) % 32) != 0) {
        lineError(
                  "SPECTRAL_EDITING is ON, selected bands in SPECTRAL_MASKS 4-11 (IR) must be a multiple of 32.");
      }

      // No selected bands at all passes both modulo tests above, because 0 is a multiple of 32, so
      // the empty selection needs this separate check.
      if (((numberOfOnes(visMasks) + numberOfOnes(irMasks)) == 0)) {
        lineError("SPECTRAL_EDITING is ON, no bands selected in any of the SPECTRAL_MASKS 1-11.");
      }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //// Check for a possible overflow/underflow of in-flight buffers
    double max_cubes = Math.floor(64.0 / ((swathLength + 1) * (swathWidth + 1)));

    // max_cubes is floor(64 / ((length + 1) * (width + 1))). Length 3 and width 3 give 64/16 = 4.
    // Length 10 and width 4 give 64/55, floored to 1. Length 63 and width 63 give 0, which is
    // raised to 1 here.
    if (max_cubes < 1) {
      max_cubes = 1;
    }

    // POINT and OCCULTATION are exempt; other modes fail when they request fewer cubes than
    // max_cubes, for example 2 against 4.
    if (numberOfCubesNeeded < max_cubes) {
      if (!(operationsMode.equalsIgnoreCase("POINT")) &&
          !(operationsMode.equalsIgnoreCase("OCCULTATION"))) {
        lineError("NUMBER_OF_CUBES_NEEDED must be greater than or equal to " +
                  (int) max_cubes +
                  ".");
      }
    }

    // spectral editing needs the compressor
    if ((spectralEditing == 1) && compressorPowerControl.equalsIgnoreCase("C1C2_OFF")) {
      // Pairs with the compressor rule above: a short POINT or CAL_BACKGROUND swath that needs
      // C1C2_OFF must therefore also have spectral editing off.
      lineError("SPECTRAL_EDITING must be OFF when COMPRESSOR_POWER_CONTROL is C1C2_OFF.");
    }
  }

  /**
   * Reset count values
   */
  public void reset() {
    // Restores only the shared static state so that totals, the line counter and the occultation
    // flag start fresh; instance fields and Found counters of existing sets are not touched.
    line_number = 1;
    error_count = 0;
    warning_count = 0;
    occultation_flag = false;
  }

  /**
   * This line has an error
   *
   * @param  s  the error message
   */
  public void lineError(String s) {
    // Prints the counted prefix first; println then finishes the same output line with the
    // message.
    lineError();
    System.out.println(s);
  }

  public int getWarningCount() {
    return warning_count;
  }

  public int getErrorCount() {
    return error_count;
  }

  /**
   * Line has an error, increment error count and print the appropriate prefix
   */
  public void lineError() {
    // The printed line number is the shared counter minus two, so it depends on how far parseText
    // has advanced the counter when the error is raised.
    error_count++;

    int line;
    line = line_number - 2;

    System.out.print("Error in the parameter set on line " + line + ": ");
  }

  /**
   * Line has a warning, increment it's count
   */
  public void lineWarning() {
    // Uses the same line offset as lineError but adds to the separate warning tally.
    warning_count++;

    int line;
    line = line_number - 2;

    System.out.print("Warning in the parameter set on line " + line + ": ");
  }

  /**
   * Line had a warning.
   *
   * @param  s  the warning message
   */
  public void lineWarning(String s) {
    lineWarning();
    System.out.println(s);
  }

  public void setTelemetryMode(String tm) {
    telemetryMode = tm;
  }

  /**
   * Stores a fixed upper-case value rather than the input text; an invalid value is still counted
   * as found and leaves the field unchanged.
   */
  public void setAntiBlooming(String in_val) {
    antiBloomingFound++;

    if (in_val.equalsIgnoreCase("ANTI_ON")) {
      this.antiBlooming = "ANTI_ON";
    } else if (in_val.equalsIgnoreCase("ANTI_OFF")) {
      this.antiBlooming = "ANTI_OFF";
    } else {
      lineError("ANTI_BLOOMING value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getAntiBlooming() {
    return antiBlooming;
  }

  /**
   * BUFF_OFF is accepted but warned about. The input keeps its original case, which later
   * case-insensitive comparisons tolerate.
   */
  public void setBufferPowerControl(String in_val) {
    bufferPowerControlFound++;

    if (in_val.equalsIgnoreCase("BUFF_ON")) {
      this.bufferPowerControl = in_val;
    } else if (in_val.equalsIgnoreCase("BUFF_OFF")) {
      lineWarning("BUFFER_POWER_CONTROL = BUFF_OFF.");
      this.bufferPowerControl = in_val;
    } else {
      lineError("BUFFER_POWER_CONTROL value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getBufferPowerControl() {
    return bufferPowerControl;
  }

  /**
   * Accepts values strictly between 0 and 1000000, so a ratio of 0 is rejected; a rejected ratio
   * stays counted and leaves the field unchanged.
   */
  public void setCompressionRatio(double in_num) {
    compressionRatioFound++;

    if (in_num > 0 && in_num < 1000000) {
      compressionRatio = in_num;
    } else {
      lineError("COMPRESSION_RATIO value of \"" + in_num + "\" is out of range.");
    }
  }

  public double getCompressionRatio() {
    return compressionRatio;
  }

  /**
   * Three states are accepted. C1C2_OFF matters later: constraintCheck forbids spectral editing
   * with it and requires it for short POINT or CAL_BACKGROUND swaths.
   */
  public void setCompressorPowerControl(String in_val) {
    compressorPowerControlFound++;

    if (in_val.equalsIgnoreCase("C1C2_OFF")) {
      this.compressorPowerControl = in_val;
    } else if (in_val.equalsIgnoreCase("C1ON_C2OFF")) {
      this.compressorPowerControl = in_val;
    } else if (in_val.equalsIgnoreCase("C1OFF_C2ON")) {
      this.compressorPowerControl = in_val;
    } else {
      lineError("COMPRESSOR_POWER_CONTROL value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getCompressorPowerControl() {
    return compressorPowerControl;
  }

  /**
   * Accepts 0 through 200000; a value outside that range is reported, and the field keeps its
   * previous value.
   */
  public void setDataRate(int in_num) {
    dataRateFound++;

    if ((in_num < 0) || (in_num > 200000)) {
      lineError("DATA_RATE value of " + in_num + " is out of range.");
    } else {
      dataRate = in_num;
    }
  }

  public int getDataRate() {
    return dataRate;
  }

  /**
   * The lower bound is 11, so a DURATION of 10 is rejected while 11 is stored.
   */
  public void setDuration(int in_num) {
    durationFound++;

    if ((in_num < 11) || (in_num > 1000000)) {
      lineError("DURATION value of " + in_num + " is out of range.");
    } else {
      duration = in_num;
    }
  }

  public int getDuration() {
    return duration;
  }

  /**
   * Accepts 0 through 63 inclusive.
   */
  public void setFastHskpPickupRate(int in_num) {
    fastHskpPickupRateFound++;

    if ((in_num < 0) || (in_num > 63)) {
      lineError("FAST_HSKP_PICKUP_RATE value of " + in_num + " is out of range.");
    } else {
      fastHskpPickupRate = in_num;
    }
  }

  public int getFastHskpPickupRate() {
    return fastHskpPickupRate;
  }

  /**
   * Channels accept 0 through 31; zero marks an unused channel in constraintCheck's ordering test.
   */
  public void setFastHskpChannel1(int in_num) {
    fastHskpChannel1Found++;

    if ((in_num < 0) || (in_num > 31)) {
      lineError("FAST_HSKP_CHANNEL1 value of " + in_num + " is out of range.");
    } else {
      fastHskpChannel1 = in_num;
    }
  }

  public int getFastHskpChannel1() {
    return fastHskpChannel1;
  }

  public void setFastHskpChannel2(int in_num) {
    fastHskpChannel2Found++;

    if ((in_num < 0) || (in_num > 31)) {
      lineError("FAST_HSKP_CHANNEL2 value of " + in_num + " is out of range.");
    } else {
      fastHskpChannel2 = in_num;
    }
  }

  public int getFastHskpChannel2() {
    return fastHskpChannel2;
  }

  public void setFastHskpChannel3(int in_num) {
    fastHskpChannel3Found++;

    if ((in_num < 0) || (in_num > 31)) {
      lineError("FAST_HSKP_CHANNEL3 value of " + in_num + " is out of range.");
    } else {
      fastHskpChannel3 = in_num;
    }
  }

  public int getFastHskpChannel3() {
    return fastHskpChannel3;
  }

  public void setFastHskpChannel4(int in_num) {
    fastHskpChannel4Found++;

    if ((in_num < 0) || (in_num > 31)) {
      lineError("FAST_HSKP_CHANNEL4 value of " + in_num + " is out of range.");
    } else {
      fastHskpChannel4 = in_num;
    }
  }

  public int getFastHskpChannel4() {
    return fastHskpChannel4;
  }

  /**
   * Accepts 0 through 65535. constraintCheck multiplies it by 40 for the LINE/IMAGE rule and by 40
   * times 0.976 for the rounded line-time test.
   */
  public void setInterframeDelay(int in_num) {
    interframeDelayFound++;

    if ((in_num < 0) || (in_num > 65535)) {
      lineError("INTERFRAME_DELAY value of " + in_num + " is out of range.");
    } else {
      interframeDelay = in_num;
    }
  }

  public int getInterframeDelay() {
    return interframeDelay;
  }

  /**
   * Same 0 to 65535 range as the interframe delay, but kept fractional.
   */
  public void setInterlineDelay(double in_num) {
    interlineDelayFound++;

    if ((in_num < 0) || (in_num > 65535)) {
      lineError("INTERLINE_DELAY value of " + in_num + " is out of range.");
    } else {
      interlineDelay = in_num;
    }
  }

  public double getInterlineDelay() {
    return interlineDelay;
  }

  public void setIrBias(String in_val) {
    irBiasFound++;

    if (in_val.equalsIgnoreCase("BIAS_1")) {
      this.irBias = in_val;
    } else if (in_val.equalsIgnoreCase("BIAS_2")) {
      this.irBias = in_val;
    } else {
      lineError("IR_BIAS value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getIrBias() {
    return irBias;
  }

  /**
   * Values 1 to 63 are stored but warned about as untested. Out-of-range values are errors and are
   * not stored, so no warning follows them.
   */
  public void setIrBackgroundFrequency(int in_num) {
    irBackgroundFrequencyFound++;

    if ((in_num < 0) || (in_num > 63)) {
      lineError("IR_BACKGROUND_FREQUENCY value of " + in_num + " is out of range.");
    } else {
      irBackgroundFrequency = in_num;

      if ((irBackgroundFrequency != 0)) {
        lineWarning("only IR_BACKGROUND_FREQUENCY = 0 is tested so far.");
      }
    }
  }

  public int getIrBackgroundFrequency() {
    return irBackgroundFrequency;
  }

  /**
   * Only these four stored values make constraintCheck apply occultation delay limits.
   */
  public void setIrBackgroundControl(String in_val) {
    irBackgroundControlFound++;

    if (in_val.equalsIgnoreCase("NO_BACK")) {
      this.irBackgroundControl = in_val;
    } else if (in_val.equalsIgnoreCase("BACK_A1")) {
      this.irBackgroundControl = in_val;
    } else if (in_val.equalsIgnoreCase("BACK_A2")) {
      this.irBackgroundControl = in_val;
    } else if (in_val.equalsIgnoreCase("BACK_A4")) {
      this.irBackgroundControl = in_val;
    } else {
      lineError("IR_BACKGROUND_CONTROL value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getIrBackgroundControl() {
    return irBackgroundControl;
  }

  public void setIrGainState(String in_val) {
    irGainStateFound++;

    if (in_val.equalsIgnoreCase("GAIN_1")) {
      this.irGainState = in_val;
    } else if (in_val.equalsIgnoreCase("GAIN_2")) {
      this.irGainState = in_val;
    } else {
      lineError("IR_GAIN_STATE value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getIrGainState() {
    return irGainState;
  }

  /**
   * Maps each accepted unit to its milliseconds in irIntegrationUnitValue, which constraintCheck
   * multiplies by IR_INTEGRATION_UNIT_COUNT; a rejected unit leaves both fields unchanged.
   */
  public void setIrIntegrationUnit(String in_val) {
    // unit values are in milliseconds
    irIntegrationUnitFound++;

    if (in_val.equalsIgnoreCase("T1MS")) {
      this.irIntegrationUnit = in_val;
      irIntegrationUnitValue = 1;
    } else if (in_val.equalsIgnoreCase("T10MS")) {
      this.irIntegrationUnit = in_val;
      irIntegrationUnitValue = 10;
    } else if (in_val.equalsIgnoreCase("T20MS")) {
      this.irIntegrationUnit = in_val;
      irIntegrationUnitValue = 20;
    } else if (in_val.equalsIgnoreCase("T40MS")) {
      this.irIntegrationUnit = in_val;
      irIntegrationUnitValue = 40;
    } else {
      lineError("IR_INTEGRATION value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getIrIntegrationUnit() {
    return irIntegrationUnit;
  }

  public int getIrIntegrationUnitValue() {
    return irIntegrationUnitValue;
  }

  /**
   * Accepts 0 through 127. A count of 0 makes the integration product 0, so it fails the above-12
   * test whatever the unit.
   */
  public void setIrIntegrationUnitCount(int in_num) {
    irIntegrationUnitCountFound++;

    if ((in_num < 0) || (in_num > 127)) {
      lineError("IR_INTEGRATION_UNIT_COUNT value of " + in_num + " is out of range.");
    } else {
      irIntegrationUnitCount = in_num;
    }
  }

  public int getIrIntegrationUnitCount() {
    return irIntegrationUnitCount;
  }

  /**
   * An unrecognised value is reported and leaves the field unchanged.
   */
  public void setIrPowerControl(String in_val) {
    irPowerControlFound++;

    if (in_val.equalsIgnoreCase("A1A2_OFF")) {
      this.irPowerControl = in_val;
    } else if (in_val.equalsIgnoreCase("A1ON_A2OFF")) {
      this.irPowerControl = in_val;
    } else if (in_val.equalsIgnoreCase("A1OFF_A2ON")) {
      this.irPowerControl = in_val;
    } else if (in_val.equalsIgnoreCase("A1A2_ON")) {
      this.irPowerControl = in_val;
    } else {
      lineError("IR_POWER_CONTROL value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getIrPowerControl() {
    return irPowerControl;
  }

  /**
   * HIGH is the only value that OCCULTATION accepts.
   */
  public void setIrSpatialResolution(String in_val) {
    irSpatialResolutionFound++;

    if (in_val.equalsIgnoreCase("NOMINAL")) {
      this.irSpatialResolution = in_val;
    } else if (in_val.equalsIgnoreCase("HIGH")) {
      this.irSpatialResolution = in_val;
    } else if (in_val.equalsIgnoreCase("NYQUIST")) {
      this.irSpatialResolution = in_val;
    } else {
      lineError("IR_SPATIAL_RESOLUTION value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getIrSpatialResolution() {
    return irSpatialResolution;
  }

  /**
   * Zero is rejected here, so any stored value is at least 1, and the buffer check in
   * constraintCheck compares it with max_cubes.
   */
  public void setNumberOfCubesNeeded(int in_num) {
    numberOfCubesNeededFound++;

    if ((in_num <= 0) || (in_num > 32767)) {
      lineError("NUMBER_OF_CUBES_NEEDED value of " + in_num + " is out of range.");
    } else {
      numberOfCubesNeeded = in_num;
    }
  }

  public int getNumberOfCubesNeeded() {
    return numberOfCubesNeeded;
  }

  /**
   * An int cannot exceed 2147483647, so only negative values reach this error. Larger text fails
   * Integer.parseInt in setValue and is reported there as out of range.
   */
  public void setOffsetTime(int in_num) {
    offsetTimeFound++;

    if ((in_num < 0) || (in_num > 2147483647)) {
      lineError("OFFSET_TIME value of " + in_num + " is out of range.");
    } else {
      offsetTime = in_num;
    }
  }

  public int getOffsetTime() {
    return offsetTime;
  }

  /**
   * Set from the same OFFSET_TIME text as offsetTime, without a range check or Found counting.
   */
  public void setCalculatedOffsetTime(int in_num) {
    calculatedOffsetTime = in_num;
  }

  public int getCalculatedOffsetTime() {
    return calculatedOffsetTime;
  }

  /**
   * Accepts 1 through 248. It is not part of the presence checks in constraintCheck, and an
   * out-of-range trigger leaves triggerNumber at its previous value.
   */
  public void setTriggerNumber(int in_num) {
    if (((in_num < 1) || (in_num >= 249))) {
      lineError("Trigger number of " + in_num + " is out of range.");
    } else {
      triggerNumber = in_num;
    }
  }

  public int getTriggerNumber() {
    return triggerNumber;
  }

  /**
   * Also drives the shared occultation_flag: OCCULTATION sets it, and every other value, including
   * an invalid one, clears it. The last OPERATIONS_MODE parsed therefore decides whether the
   * occultation checks run.
   */
  public void setOperationsMode(String in_val) {
    operationsModeFound++;

    if (in_val.equalsIgnoreCase("IMAGE")) {
      this.operationsMode = in_val;
      occultation_flag = false;
    } else if (in_val.equalsIgnoreCase("LINE")) {
      this.operationsMode = in_val;
      occultation_flag = false;
    } else if (in_val.equalsIgnoreCase("POINT")) {
      this.operationsMode = in_val;
      occultation_flag = false;
    } else if (in_val.equalsIgnoreCase("CAL_BACKGROUND")) {
      this.operationsMode = in_val;
      occultation_flag = false;
    } else if (in_val.equalsIgnoreCase("CAL_ELECTRONIC") ||
               in_val.equalsIgnoreCase("CAL_ELECTRIC")) {
      // Both spellings are stored as CAL_ELECTRIC, the form that constraintCheck compares against.
      this.operationsMode = "CAL_ELECTRIC";
      occultation_flag = false;
    } else if (in_val.equalsIgnoreCase("CAL_SOLAR")) {
      this.operationsMode = in_val;
      occultation_flag = false;
    } else if (in_val.equalsIgnoreCase("CAL_SPECTRAL")) {
      this.operationsMode = in_val;
      occultation_flag = false;
    } else if (in_val.equalsIgnoreCase("OCCULTATION")) {
      this.operationsMode = "OCCULTATION";
      occultation_flag = true;
    } else {
      lineError("OPERATIONS_MODE value of \"" + in_val + "\" is invalid.");
      occultation_flag = false;
    }
  }

  public String getOperationsMode() {
    return operationsMode;
  }

  public void setPixelSyncDelay(String in_val) {
    pixelSyncDelayFound++;

    if (in_val.equalsIgnoreCase("DELAY_ON")) {
      this.pixelSyncDelay = in_val;
    } else if (in_val.equalsIgnoreCase("DELAY_OFF")) {
      this.pixelSyncDelay = in_val;
    } else {
      lineError("PIXEL_SYNC_DELAY value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getPixelSyncDelay() {
    return pixelSyncDelay;
  }

  /**
   * Any text is accepted and only its length is checked; for example, a 130-character name keeps
   * its first 120 characters.
   */
  public void setSetupName(String in_val) {
    setupNameFound++;

    // names longer than 120 characters are trimmed
    if (in_val.length() > 120) {
      lineWarning("SETUP_NAME value is greater than 120 chars, will be trimmed.");
      setupName = in_val.substring(0, 120);
    } else {
      setupName = in_val;
    }
  }

  public String getSetupName() {
    return setupName;
  }

  public void setShutterPowerControl(String in_val) {
    shutterPowerControlFound++;

    if (in_val.equalsIgnoreCase("SHUTTER_ON")) {
      this.shutterPowerControl = in_val;
    } else if (in_val.equalsIgnoreCase("SHUTTER_OFF")) {
      this.shutterPowerControl = in_val;
    } else {
      lineError("SHUTTER_POWER_CONTROL value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getShutterPowerControl() {
    return shutterPowerControl;
  }

  public void setSnapshotMode(String in_val) {
    snapshotModeFound++;

    if (in_val.equalsIgnoreCase("ON")) {
      this.snapshotMode = in_val;
    } else if (in_val.equalsIgnoreCase("OFF")) {
      this.snapshotMode = in_val;
    } else {
      lineError("SNAPSHOT_MODE value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getSnapshotMode() {
    return snapshotMode;
  }

  /**
   * SPE_IR_OFF is stored yet still counted as an error, so a set using it always ends with at
   * least one error. SPE_IR_ON is the only accepted value that reports nothing.
   */
  public void setSpeIrPowerControl(String in_val) {
    speIrPowerControlFound++;

    if (in_val.equalsIgnoreCase("SPE_IR_OFF")) {
      this.speIrPowerControl = in_val;
      lineError("SPE_IR_POWER_CONTROL equals SPE_IR_OFF.");
    } else if (in_val.equalsIgnoreCase("SPE_IR_ON")) {
      this.speIrPowerControl = in_val;
    } else {
      lineError("SPE_IR_POWER_CONTROL value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getSpeIrPowerControl() {
    return speIrPowerControl;
  }

  /**
   * Accepts ON or 1 and OFF or 0 in any case and stores 1 or 0. constraintCheck tests for 1 to
   * apply the mask and compressor rules.
   */
  public void setSpectralEditing(String in_num) {
    spectralEditingFound++;

    if ((in_num.equalsIgnoreCase("ON")) || (in_num.equalsIgnoreCase("1"))) {
      spectralEditing = 1;
    } else if ((in_num.equalsIgnoreCase("OFF")) || (in_num.equalsIgnoreCase("0"))) {
      spectralEditing = 0;
    } else {
      lineError("SPECTRAL_EDITING value of " + in_num + " is invalid.");
    }
  }

  public int getSpectralEditing() {
    return spectralEditing;
  }

  /**
   * Same ON/1 and OFF/0 mapping as spectral editing; no cross-field rule reads the result.
   */
  public void setSpectralSumming(String in_num) {
    spectralSummingFound++;

    if ((in_num.equalsIgnoreCase("ON")) || (in_num.equalsIgnoreCase("1"))) {
      spectralSumming = 1;
    } else if ((in_num.equalsIgnoreCase("OFF")) || (in_num.equalsIgnoreCase("0"))) {
      spectralSumming = 0;
    } else {
      lineError("SPECTRAL_SUMMING value of " + in_num + " is out of range.");
    }
  }

  public int getSpectralSumming() {
    return spectralSumming;
  }

  /**
   * Maps 1 or 0 and ON or OFF in any case to the fixed strings ON or OFF.
   */
  public void setStarTracking(String in_num) {
    starTrackingFound++;

    if ((in_num.equalsIgnoreCase("OFF")) || (in_num.equalsIgnoreCase("0"))) {
      this.starTracking = "OFF";
    } else if ((in_num.equalsIgnoreCase("ON")) || (in_num.equalsIgnoreCase("1"))) {
      this.starTracking = "ON";
    } else {
      lineError("STAR_TRACKING value of \"" + in_num + "\" is invalid.");
    }
  }

  public String getStarTracking() {
    return starTracking;
  }

  /**
   * Accepts 0 through 63; constraintCheck uses it in the sum with Z_OFFSET, in the max_cubes
   * formula and in the mode rules.
   */
  public void setSwathLength(int in_val) {
    swathLengthFound++;

    if ((in_val >= 0) && (in_val <= 63)) {
      swathLength = in_val;
    } else {
      lineError("SWATH_LENGTH value of \"" + in_val + "\" is out of range.");
    }
  }

  public int getSwathLength() {
    return swathLength;
  }

  public void setSwathWidth(int in_val) {
    swathWidthFound++;

    if ((in_val >= 0) && (in_val <= 63)) {
      swathWidth = in_val;
    } else {
      lineError("SWATH_WIDTH value of \"" + in_val + "\" is out of range.");
    }
  }

  public int getSwathWidth() {
    return swathWidth;
  }

  /**
   * INSERT_ON is accepted with a warning, and OCCULTATION requires it.
   */
  public void setTimeInsertionFlag(String in_val) {
    timeInsertionFlagFound++;

    if (in_val.equalsIgnoreCase("INSERT_ON")) {
      this.timeInsertionFlag = in_val;

      lineWarning("TIME_INSERTION_FLAG = INSERT_ON, spectral data loss will occur.");
    } else if (in_val.equalsIgnoreCase("INSERT_OFF")) {
      this.timeInsertionFlag = in_val;
    } else {
      lineError("TIME_INSERTION_FLAG value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getTimeInsertionFlag() {
    return timeInsertionFlag;
  }

  public void setVisibleBackgroundControl(String in_val) {
    visibleBackgroundControlFound++;

    if (in_val.equalsIgnoreCase("NOMINAL")) {
      this.visibleBackgroundControl = in_val;
    } else if (in_val.equalsIgnoreCase("ZERO_SUB")) {
      this.visibleBackgroundControl = in_val;
    } else {
      lineError("VISIBLE_BACKGROUND_CONTROL value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getVisibleBackgroundControl() {
    return visibleBackgroundControl;
  }

  /**
   * VIMV_OFF is warned about. constraintCheck then requires VISIBLE_BACKGROUND_CONTROL to be
   * NOMINAL, and OCCULTATION requires VIMV_OFF.
   */
  public void setVisiblePowerControl(String in_val) {
    visiblePowerControlFound++;

    if (in_val.equalsIgnoreCase("VIMV_OFF")) {
      lineWarning("VISIBLE_POWER_CONTROL is VIMV_OFF.");
      this.visiblePowerControl = in_val;
    } else if (in_val.equalsIgnoreCase("VIMV_ON")) {
      this.visiblePowerControl = in_val;
    } else {
      lineError("VISIBLE_POWER_CONTROL value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getVisiblePowerControl() {
    return visiblePowerControl;
  }

  /**
   * Only 0 or 1 is accepted.
   */
  public void setVisibleGainState(int in_num) {
    visibleGainStateFound++;

    if ((in_num == 0) || (in_num == 1)) {
      visibleGainState = in_num;
    } else {
      lineError("VISIBLE_GAIN_STATE value of " + in_num + " is out of range.");
    }
  }

  public int getVisibleGainState() {
    return visibleGainState;
  }

  /**
   * Each accepted unit also sets visibleIntegrationUnitValue for the minimum-time product; a
   * rejected unit leaves both fields unchanged.
   */
  public void setVisibleIntegrationUnit(String in_val) {
    // 1_MS=1,
    // 10_MS=10,
    // 80_MS=80,
    // 1_SEC=1000
    visibleIntegrationUnitFound++;

    if (in_val.equalsIgnoreCase("1_MS")) {
      this.visibleIntegrationUnit = in_val;
      visibleIntegrationUnitValue = 1;
    } else if (in_val.equalsIgnoreCase("10_MS")) {
      this.visibleIntegrationUnit = in_val;
      visibleIntegrationUnitValue = 10;
    } else if (in_val.equalsIgnoreCase("80_MS")) {
      this.visibleIntegrationUnit = in_val;
      visibleIntegrationUnitValue = 80;
    } else if (in_val.equalsIgnoreCase("1_SEC")) {
      this.visibleIntegrationUnit = in_val;
      visibleIntegrationUnitValue = 1000;
    } else {
      lineError("VISIBLE_INTEGRATION_UNIT value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getVisibleIntegrationUnit() {
    return visibleIntegrationUnit;
  }

  /**
   * Accepts 0 through 127. With a 1_SEC unit, a count of 1 already meets the 50 ms minimum, while
   * 0 always fails it.
   */
  public void setVisibleIntegrationUnitCount(int in_num) {
    visibleIntegrationUnitCountFound++;

    if ((in_num < 0) || (in_num > 127)) {
      lineError("VISIBLE_INTEGRATION_UNIT_COUNT value of " + in_num + " is out of range.");
    } else {
      visibleIntegrationUnitCount = in_num;
    }
  }

  public int getVisibleIntegrationUnitCount() {
    return visibleIntegrationUnitCount;
  }

  public void setVisibleResolution(String in_val) {
    visibleResolutionFound++;

    if (in_val.equalsIgnoreCase("LOW_LOW")) {
      this.visibleResolution = in_val;
    } else if (in_val.equalsIgnoreCase("HIGH_LOW")) {
      this.visibleResolution = in_val;
    } else {
      lineError("VISIBLE_RESOLUTION value of \"" + in_val + "\" is invalid.");
    }
  }

  public String getVisibleResolution() {
    return visibleResolution;
  }

  public void setVisibleSpectralShift(int in_num) {
    visibleSpectralShiftFound++;

    if ((in_num == 0) || (in_num == 1)) {
      visibleSpectralShift = in_num;
    } else {
      lineError("VISIBLE_SPECTRAL_SHIFT value of " + in_num + " is out of range.");
    }
  }

  public int getVisibleSpectralShift() {
    return visibleSpectralShift;
  }

  /**
   * Accepts 0 through 63; constraintCheck also requires its sum with SWATH_WIDTH to stay at or
   * below 63.
   */
  public void setXOffset(int in_num) {
    xOffsetFound++;

    if ((in_num >= 0) && (in_num <= 63)) {
      xOffset = in_num;
    } else {
      lineError("X_OFFSET value of " + in_num + " is out of range.");
    }
  }

  public int getXOffset() {
    return xOffset;
  }

  public void setZOffset(int in_num) {
    zOffsetFound++;

    if ((in_num >= 0) && (in_num <= 63)) {
      zOffset = in_num;
    } else {
      lineError("Z_OFFSET value of " + in_num + " is out of range.");
    }
  }

  public int getZOffset() {
    return zOffset;
  }

  /**
   * A valid mask is exactly 32 characters, each '0' or '1'. A 31-character mask, or one containing
   * any other symbol such as an inner space, returns false; parseText has already trimmed the
   * outer spaces.
   */
  public boolean isValidSpectralMask(String mask) {
    if (mask.length() != 32) {
      return false;
    }

    for (int ii = 0; ii < mask.length(); ii++) {
      if (mask.charAt(ii) != '1' && mask.charAt(ii) != '0') {
        return false;
      }
    }

    return true;
  }

  /**
   * A rejected mask is still counted as found and leaves the field unchanged, which for a first
   * occurrence means an empty string that adds no bits to the editing counts.
   */
  public void setSpectralMask1(String bits_on) {
    spectralMask1Found++;

    if (isValidSpectralMask(bits_on)) {
      spectralMask1 = bits_on;
    } else {
      lineError("SPECTRAL_MASK1 value of " + bits_on + " is out of range.");
    }
  }

  public String getSpectralMask1() {
    return spectralMask1;
  }

  public void setSpectralMask2(String bits_on) {
    spectralMask2Found++;

    if (isValidSpectralMask(bits_on)) {
      spectralMask2 = bits_on;
    } else {
      lineError("SPECTRAL_MASK2 value of " + bits_on + " is out of range.");
    }
  }

  public String getSpectralMask2() {
    return spectralMask2;
  }

  public void setSpectralMask3(String bits_on) {
    spectralMask3Found++;

    if (isValidSpectralMask(bits_on)) {
      spectralMask3 = bits_on;
    } else {
      lineError("SPECTRAL_MASK3 value of " + bits_on + " is out of range.");
    }
  }

  public String getSpectralMask3() {
    return spectralMask3;
  }

  public void setSpectralMask4(String bits_on) {
    spectralMask4Found++;

    if (isValidSpectralMask(bits_on)) {
      spectralMask4 = bits_on;
    } else {
      lineError("SPECTRAL_MASK4 value of " + bits_on + " is out of range.");
    }
  }

  public String getSpectralMask4() {
    return spectralMask4;
  }

  public void setSpectralMask5(String bits_on) {
    spectralMask5Found++;

    if (isValidSpectralMask(bits_on)) {
      spectralMask5 = bits_on;
    } else {
      lineError("SPECTRAL_MASK5 value of " + bits_on + " is out of range.");
    }
  }

  public String getSpectralMask5() {
    return spectralMask5;
  }

  public void setSpectralMask6(String bits_on) {
    spectralMask6Found++;

    if (isValidSpectralMask(bits_on)) {
      spectralMask6 = bits_on;
    } else {
      lineError("SPECTRAL_MASK6 value of " + bits_on + " is out of range.");
    }
  }

  public String getSpectralMask6() {
    return spectralMask6;
  }

  public void setSpectralMask7(String bits_on) {
    spectralMask7Found++;

    if (isValidSpectralMask(bits_on)) {
      spectralMask7 = bits_on;
    } else {
      lineError("SPECTRAL_MASK7 value of " + bits_on + " is out of range.");
    }
  }

  public String getSpectralMask7() {
    return spectralMask7;
  }

  public void setSpectralMask8(String bits_on) {
    spectralMask8Found++;

    if (isValidSpectralMask(bits_on)) {
      spectralMask8 = bits_on;
    } else {
      lineError("SPECTRAL_MASK8 value of " + bits_on + " is out of range.");
    }
  }

  public String getSpectralMask8() {
    return spectralMask8;
  }

  public void setSpectralMask9(String bits_on) {
    spectralMask9Found++;

    if (isValidSpectralMask(bits_on)) {
      spectralMask9 = bits_on;
    } else {
      lineError("SPECTRAL_MASK9 value of " + bits_on + " is out of range.");
    }
  }

  public String getSpectralMask9() {
    return spectralMask9;
  }

  public void setSpectralMask10(String bits_on) {
    spectralMask10Found++;

    if (isValidSpectralMask(bits_on)) {
      spectralMask10 = bits_on;
    } else {
      lineError("SPECTRAL_MASK10 value of " + bits_on + " is out of range.");
    }
  }

  public String getSpectralMask10() {
    return spectralMask10;
  }

  public void setSpectralMask11(String bits_on) {
    spectralMask11Found++;

    if (isValidSpectralMask(bits_on)) {
      spectralMask11 = bits_on;
    } else {
      lineError("SPECTRAL_MASK11 value of " + bits_on + " is out of range.");
    }
  }

  public String getSpectralMask11() {
    return spectralMask11;
  }

  /**
   * Counts '1' characters over every string in the array. Each element must be non-null for charAt
   * to work, which the mask fields satisfy because they start as empty strings.
   */
  public int numberOfOnes(String masks[]) {
    int number_of_bits_set = 0;

    for (int i = 0; i < masks.length; i++) {
      for (int j = 0; j < masks[i].length(); j++) {
        if (masks[i].charAt(j) == '1') {
          number_of_bits_set++;
        }
      }
    }

    return number_of_bits_set;
  }
}
