/*
 * Holds one camera parameter set read from KEY = VALUE text, checks it, and turns it into text
 * command lines or into lists of 16-bit command words held in IssIeb objects. The constructor
 * stores the trigger number, parseText splits the text into lines and passes each key and value to
 * setValue, which calls a typed setter that range-checks the value and counts how often its key
 * appeared. constraintCheck then requires each key exactly once, applies cross-field rules and
 * derives the filter positions. Problems are printed and tallied in static counters rather than
 * thrown; the line counter, command id, upload id and static compression styles are also static,
 * shared by every instance until reset.
 */
package jpl.mipl.uplink.tour;

// IssParameterSet.java is a class/object that holds CASSINI/ISS
// parameter sets and command sequences.
// "Parameter Set" is not a valid java class term. Therefore,
// this java class is named: "IssParameterSet" which corresponds
// to the TRANSMIT name space - ISS_parameter_set - for this
// object.
public class IssParameterSet implements Cloneable
{


  // Parameter Set Example/Template
  //
  // # Comment lines begin with #
  // OFFSET_TIME            = 60000
  // CAMERA                 = NAC
  // IMAGE_TYPE             = NAC
  // EXPOSURE_TIME          = 5
  // GAIN_STATE             = 0
  // SUMMATION_MODE         = 1X1
  // COMPRESSION_STYLE      = LOSSY
  // CONVERSION_TYPE        = LUT
  // FILTER1_ABBREVIATION   = CL1
  // FILTER2_ABBREVIATION   = CL2
  // PREPARE_INDEX          = 1
  // READ_OUT_INDEX         = 0
  // BLOCKS_PER_GOB         = 1
  // MALGO                  = ON
  // COMPRESSION_INDEX      = 4
  // TB                     = OFF
  // ERASE_STATE            = OFF
  // ANTI_BLOOMING_STATE    = OFF
  // SHUTTER_INHIBIT        = NO
  // CALIBRATION_LAMP_STATE = ON
  // ITERATION_COUNT        = 1
  // PC_VOLTAGE             = 9
  // READ_OUT_ORDER         = 0
  // VIDEO_OFFSET           = 70
  // EXPECTED_PACKETS       = 6
  // BITS_PER_PIXEL         =          5.6000
  // EXPECTED_MAXIMUM_PERCENT_FULL_WELL =         25.00
  // EXPECTED_MAXIMUM_PERCENT_MAX_DN =         38.00
  // IMAGE_OBSERVATION_TYPE_CALIBRATION = NO
  // IMAGE_OBSERVATION_TYPE_ENGINEERING = NO
  // IMAGE_OBSERVATION_TYPE_OPNAV = NO
  // IMAGE_OBSERVATION_TYPE_SCIENCE = YES
  // IMAGE_OBSERVATION_TYPE_SUPPORT_IMAGING = NO
  // METHOD_DESC            = Image taken without any attempt to remove cosmic rays
  // ORDER_NUMBER           = 250782159
  // TARGET_DESC            = SATURN RINGS
  // TO_CIRS                = YES
  // TO_OPNAV               = YES
  // TO_UVIS                = YES
  // TO_VIMS                = NO


  int OrderNumber;
  /**
   * String fields start as empty strings, so a set whose key was missing or rejected prints empty
   * text in the command lines instead of null.
   */
  String TargetDesc = new String();
  /**
   * Default used when no valid BLOCKS_PER_GOB is parsed. 41 is odd, as setBlocksPerGob requires,
   * and it is sent as 41/2 = 20 in the command words.
   */
  int BlocksPerGob = 41;
  String Malgo = new String();
  String CompressionStyle = new String();
  String ConversionType = new String();
  int CompressionIndex;
  String Tb = new String();
  String ValidBeginTime = new String();
  String ValidEndTime = new String();
  int ExpectedPackets;
  String EraseState = new String();
  String AntiBloomingState = new String();
  /**
   * This is the only string field with a non-empty default. A missing CALIBRATION_LAMP_STATE
   * therefore acts as OFF in the lamp rule of constraintCheck and in getCalLampIeb.
   */
  String CalibrationLampState = new String("OFF");
  int PcVoltage;
  int VideoOffset;
  int ExposureTime;
  int GainState;
  int PrepareIndex;
  int ReadOutIndex;
  String Camera = new String();
  String SummationMode = new String();
  /**
   * Not read from the text. constraintCheck sets it to the abbreviation's 1-based index in the
   * camera's valid-name list, or 0 when the name is not in that list. Filter2Position is set the
   * same way.
   */
  int Filter1Position;
  String Filter1Abbreviation = new String();
  int Filter2Position;
  String Filter2Abbreviation = new String();
  double BitsPerPixel;
  /**
   * OffsetTime comes from OFFSET_TIME. CalculatedOffsetTime on the next line is set only through
   * its own setter, never by parseText.
   */
  int OffsetTime;
  int CalculatedOffsetTime;
  int IterationCount;
  String ShutterInhibit = new String();
  String ImageType = new String();
  /**
   * Set by setExposureTime to the position of the exposure time in its table. The value 63 is kept
   * free to mark a null parameter set.
   */
  int ExposureIndex;
  int ReadOutOrder;
  /**
   * Only stored through setShutterCloseTime and returned; no command builder here reads it.
   */
  double shutterCloseTime;
  double ExpectedMaximumPercentFullWell;
  double ExpectedMaximumPercentMaxDN;
  String ImageObservationTypeCalibration = new String();
  String ImageObservationTypeEngineering = new String();
  String ImageObservationTypeOpnav = new String();
  String ImageObservationTypeScience = new String();
  String ImageObservationTypeSupportImaging = new String();
  String MethodDesc = new String();
  String ToCIRS = new String();
  String ToOPNAV = new String();
  String ToUVIS = new String();
  String ToVIMS = new String();
  /**
   * Default trigger number when the no-argument constructor is used. Because 13 is above 12,
   * getLoadMacroIeb emits its three-word form for it.
   */
  int TriggerNumber = 13;
  int TelemetryRate;
  int StartALF;
  /**
   * Can only be switched on through setInLoop; nothing here turns it off again.
   */
  boolean inLoop = false;//if this is true, the img is in an ALF loop
  String filename = new String();


  /**
   * Each setter that setValue calls increments its counter before validating the value. After
   * parsing, a counter therefore holds how many times the key appeared, including rejected values.
   * constraintCheck reports 0 as missing and above 1 as repeated. A value that fails numeric
   * parsing never reaches its setter, so it is reported both as badly formed and as missing.
   */
  int BlocksPerGobFound = 0;
  int CompressionIndexFound = 0;
  int ExpectedPacketsFound = 0;
  int ExposureTimeFound = 0;
  int GainStateFound = 0;
  int IterationCountFound = 0;
  int OffsetTimeFound = 0;
  int OrderNumberFound = 0;
  int PcVoltageFound = 0;
  int PrepareIndexFound = 0;
  int ReadOutIndexFound = 0;
  int ReadOutOrderFound = 0;
  int VideoOffsetFound = 0;
  int BitsPerPixelFound = 0;
  int ExpectedMaximumPercentFullWellFound = 0;
  int ExpectedMaximumPercentMaxDNFound = 0;
  int AntiBloomingStateFound = 0;
  int CalibrationLampStateFound = 0;
  int CameraFound = 0;
  int CompressionStyleFound = 0;
  int ConversionTypeFound = 0;
  int EraseStateFound = 0;
  int Filter1AbbreviationFound = 0;
  int Filter2AbbreviationFound = 0;
  int ImageObservationTypeCalibrationFound = 0;
  int ImageObservationTypeEngineeringFound = 0;
  int ImageObservationTypeOpnavFound = 0;
  int ImageObservationTypeScienceFound = 0;
  int ImageObservationTypeSupportImagingFound = 0;
  int ImageTypeFound = 0;
  int MalgoFound = 0;
  int MethodDescFound = 0;
  int ShutterInhibitFound = 0;
  int SummationModeFound = 0;
  int TargetDescFound = 0;
  int TbFound = 0;
  int ToCIRSFound = 0;
  int ToOPNAVFound = 0;
  int ToUVISFound = 0;
  int ToVIMSFound = 0;

  /**
   * Starts at 13, the lowest value setCommandId accepts, and reset puts it back to 13.
   */
  static int CommandId = 13; // Static so that subsequent param sets
                             // keep increasing the ID value.
  static int uploadId;
  /**
   * Compression style shared by all sets and used in place of LOSSY by getSETCAMERA(boolean) and
   * getSetCameraIeb(boolean). The wac copy is used instead when the caller passes wac=true and
   * this set's camera is WAC. Both start empty, and an empty value is treated as LOSSLESS by the
   * setter and by the text builder.
   */
  static String StaticCompressionStyle = new String();
  static String wacStaticCompressionStyle = new String();

  /**
   * Starts at 1. parseText adds 1 for every text line before handling it, and lineError and
   * lineWarning print it minus 2.
   */
  static int line_number = 1; // Static here; error messages and warnings
                              // can use the current line number and all
                              // param sets keep increasing the value.
  static int error_count = 0;
  /**
   * Totals across every instance since the last reset. Only lineError and lineWarning raise them.
   * Messages printed straight to System.out (exposure index, filter position, wait range, shutter
   * close time) are not counted.
   */
  static int warning_count = 0;

  /**
   * Holders that parseText fills for each KEY = VALUE line before calling setValue. Afterwards
   * they keep the last such line. The key parameter of setValue hides this field.
   */
  String key = new String();
  String value = new String();

  /**
   * Runs no parsing and no checks, so every Found counter stays 0. If constraintCheck is called on
   * such an instance, every key is reported as missing.
   */
  public IssParameterSet()
  {

  }

  // This constructor creates a new IssParameterSet from a TriggerNumber and the text
  // containing the header values for that trigger number.
  public IssParameterSet(int triggerNumber, String headerValues)
   {
    super();
    // Order matters here. Parsing must finish before constraintCheck, because the checks read the
    // Found counters and the fields that parsing fills. Checking first would report every key as
    // missing.
    setTriggerNumber(triggerNumber);
    parseText(headerValues);
    constraintCheck();

   }  // end constructor


  // NullParamSet "converts" an image parameter set, via a call to java's clone method,
  // into a "null imaging" command parameter set for the other camera.
  public IssParameterSet NullParamSet()
  {
    // clone copies every field, including the Found counters and the derived positions. The String
    // fields end up shared, and the setters replace them rather than change them. If cloning
    // fails, a message is printed and the program exits with status 1.
    IssParameterSet ISP = null;
    //cloning code that needs to be wrapped in a try/catch block to protect compilation from implicit throw of CloneNotSupportedException
    try {ISP = (IssParameterSet)this.clone();}
    catch (CloneNotSupportedException e){System.out.println("Cloning in IssParameterSet.NullParamSet didn't work!\n");System.exit(1);}
    // Entry i is the read-out index given to the null set. For example, 1 becomes 4, 4 becomes 1
    // and 6 becomes 9, while 0, 5, 10 and 15 stay the same. setReadOutIndex keeps ReadOutIndex
    // within 0..15, so the lookup stays inside the 16 entries.
    final int[] readOutIndexMap =
    {0, 4, 8, 12, 1, 5, 9, 13, 2, 6, 10, 14, 3, 7, 11, 15};
    
    // The camera test reads this set's fields, and every change goes to the copy. A camera that is
    // neither NAC nor WAC (for example, empty because the key was missing) is copied unchanged.
    if (Camera.equalsIgnoreCase("NAC"))
	{
      //The WAC has only nine positions per filter wheel, so use position 9 instead of 10, 11 or 12.
      ISP.setCamera("WAC");
      // An IMAGE_TYPE of BOTH is left as it is; only a type that names the old camera is switched.
      if(ImageType.equalsIgnoreCase("NAC")) ISP.setImageType("WAC");
      // The positions come from the NAC list in constraintCheck. For example, P0 at position 9 is
      // kept, while HAL at 10 or IR2 at 12 becomes 9.
      if(Filter1Position > 9)ISP.setFilter1Position(9);
      if(Filter2Position > 9)ISP.setFilter2Position(9);
	}
    else if(Camera.equalsIgnoreCase("WAC"))
    {
      // Going from WAC to NAC needs no position change, because the WAC lists have at most nine
      // entries.
      ISP.setCamera("NAC");
      if(ImageType.equalsIgnoreCase("WAC")) ISP.setImageType("NAC");
    }
    // Order matters. setExposureTime(0) matches table entry 0 and sets ExposureIndex to 0, so
    // setExposureIndex(63) must follow to leave the marker that isNull tests. These setters also
    // raise the copy's Found counters, which matters only if constraintCheck is later run on the
    // copy.
    ISP.setExposureTime(0);
    ISP.setExposureIndex(63);
    // The lookup uses this set's read-out index, not the copy's, so it is applied exactly once.
    ISP.setReadOutIndex(readOutIndexMap[ReadOutIndex]);
    return ISP;
  }// end NullParamSet

  public boolean isNull()
  {
    // Only NullParamSet or a direct setExposureIndex call can produce 63. setExposureTime scans
    // table positions 0 to 62 only, so a parsed exposure time never yields it.
    if(getExposureIndex() == 63) return true;
    return false;
  }
  public void constraintCheck()
  {
    // Each key must have been seen exactly once: 0 means absent or not parsed as a number, more
    // than 1 means repeated. Every message here uses the line number reached at the end of
    // parsing, so all of them report the same line.
    if (BlocksPerGobFound == 0) lineError ("BLOCKS_PER_GOB not found in the parameter set.");
    if (BlocksPerGobFound > 1) lineError ("BLOCKS_PER_GOB found more than once in the parameter set.");

    if (CompressionIndexFound == 0) lineError ("COMPRESSION_INDEX not found in the parameter set.");
    if (CompressionIndexFound > 1) lineError ("COMPRESSION_INDEX found more than once in the parameter set.");

    if (ExpectedPacketsFound == 0) lineError ("EXPECTED_PACKETS not found in the parameter set.");
    if (ExpectedPacketsFound > 1) lineError ("EXPECTED_PACKETS found more than once in the parameter set.");

    if (ExposureTimeFound == 0) lineError ("EXPOSURE_TIME not found in the parameter set.");
    if (ExposureTimeFound > 1) lineError ("EXPOSURE_TIME found more than once in the parameter set.");

    if (GainStateFound == 0) lineError ("GAIN_STATE not found in the parameter set.");
    if (GainStateFound > 1) lineError ("GAIN_STATE found more than once in the parameter set.");

    if (IterationCountFound == 0) lineError ("ITERATION_COUNT not found in the parameter set.");
    if (IterationCountFound > 1) lineError ("ITERATION_COUNT found more than once in the parameter set.");

    if (OffsetTimeFound == 0) lineError ("OFFSET_TIME not found in the parameter set.");
    if (OffsetTimeFound > 1) lineError ("OFFSET_TIME found more than once in the parameter set.");

    if (OrderNumberFound == 0) lineError ("ORDER_NUMBER not found in the parameter set.");
    if (OrderNumberFound > 1) lineError ("ORDER_NUMBER found more than once in the parameter set.");

    if (PcVoltageFound == 0) lineError ("PC_VOLTAGE not found in the parameter set.");
    if (PcVoltageFound > 1) lineError ("PC_VOLTAGE found more than once in the parameter set.");

    if (PrepareIndexFound == 0) lineError ("PREPARE_INDEX not found in the parameter set.");
    if (PrepareIndexFound > 1) lineError ("PREPARE_INDEX found more than once in the parameter set.");

    if (ReadOutIndexFound == 0) lineError ("READ_OUT_INDEX not found in the parameter set.");
    if (ReadOutIndexFound > 1) lineError ("READ_OUT_INDEX found more than once in the parameter set.");

    if (ReadOutOrderFound == 0) lineError ("READ_OUT_ORDER not found in the parameter set.");
    if (ReadOutOrderFound > 1) lineError ("READ_OUT_ORDER found more than once in the parameter set.");

    if (VideoOffsetFound == 0) lineError ("VIDEO_OFFSET not found in the parameter set.");
    if (VideoOffsetFound > 1) lineError ("VIDEO_OFFSET found more than once in the parameter set.");

    if (BitsPerPixelFound == 0) lineError ("BITS_PER_PIXEL not found in the parameter set.");
    if (BitsPerPixelFound > 1) lineError ("BITS_PER_PIXEL found more than once in the parameter set.");

    if (ExpectedMaximumPercentFullWellFound == 0) lineError ("EXPECTED_MAXIMUM_PERCENT_FULL_WELL not found in the parameter set.");
    if (ExpectedMaximumPercentFullWellFound > 1) lineError ("EXPECTED_MAXIMUM_PERCENT_FULL_WELL found more than once in the parameter set.");

    if (ExpectedMaximumPercentMaxDNFound == 0) lineError ("EXPECTED_MAXIMUM_PERCENT_MAX_DN not found in the parameter set.");
    if (ExpectedMaximumPercentMaxDNFound > 1) lineError ("EXPECTED_MAXIMUM_PERCENT_MAX_DN found more than once in the parameter set.");

    if (AntiBloomingStateFound == 0) lineError ("ANTI_BLOOMING_STATE not found in the parameter set.");
    if (AntiBloomingStateFound > 1) lineError ("ANTI_BLOOMING_STATE found more than once in the parameter set.");

    if (CalibrationLampStateFound == 0) lineError ("CALIBRATION_LAMP_STATE not found in the parameter set.");
    if (CalibrationLampStateFound > 1) lineError ("CALIBRATION_LAMP_STATE found more than once in the parameter set.");

    if (CameraFound == 0) lineError ("CAMERA not found in the parameter set.");
    if (CameraFound > 1) lineError ("CAMERA found more than once in the parameter set.");

    if (CompressionStyleFound == 0) lineError ("COMPRESSION_STYLE not found in the parameter set.");
    if (CompressionStyleFound > 1) lineError ("COMPRESSION_STYLE found more than once in the parameter set.");

    if (ConversionTypeFound == 0) lineError ("CONVERSION_TYPE not found in the parameter set.");
    if (ConversionTypeFound > 1) lineError ("CONVERSION_TYPE found more than once in the parameter set.");

    if (EraseStateFound == 0) lineError ("ERASE_STATE not found in the parameter set.");
    if (EraseStateFound > 1) lineError ("ERASE_STATE found more than once in the parameter set.");

    if (Filter1AbbreviationFound == 0) lineError ("FILTER1_ABBREVIATION not found in the parameter set.");
    if (Filter1AbbreviationFound > 1) lineError ("FILTER1_ABBREVIATION found more than once in the parameter set.");

    if (Filter2AbbreviationFound == 0) lineError ("FILTER2_ABBREVIATION not found in the parameter set.");
    if (Filter2AbbreviationFound > 1) lineError ("FILTER2_ABBREVIATION found more than once in the parameter set.");

    if (ImageObservationTypeCalibrationFound == 0) lineError ("IMAGE_OBSERVATION_TYPE_CALIBRATION not found in the parameter set.");
    if (ImageObservationTypeCalibrationFound > 1) lineError ("IMAGE_OBSERVATION_TYPE_CALIBRATION found more than once in the parameter set.");

    if (ImageObservationTypeEngineeringFound == 0) lineError ("IMAGE_OBSERVATION_TYPE_ENGINEERING not found in the parameter set.");
    if (ImageObservationTypeEngineeringFound > 1) lineError ("IMAGE_OBSERVATION_TYPE_ENGINEERING found more than once in the parameter set.");

    if (ImageObservationTypeOpnavFound == 0) lineError ("IMAGE_OBSERVATION_TYPE_OPNAV not found in the parameter set.");
    if (ImageObservationTypeOpnavFound > 1) lineError ("IMAGE_OBSERVATION_TYPE_OPNAV found more than once in the parameter set.");

    if (ImageObservationTypeScienceFound == 0) lineError ("IMAGE_OBSERVATION_TYPE_SCIENCE not found in the parameter set.");
    if (ImageObservationTypeScienceFound > 1) lineError ("IMAGE_OBSERVATION_TYPE_SCIENCE found more than once in the parameter set.");

    if (ImageObservationTypeSupportImagingFound == 0) lineError ("IMAGE_OBSERVATION_TYPE_SUPPORT_IMAGING not found in the parameter set.");
    if (ImageObservationTypeSupportImagingFound > 1) lineError ("IMAGE_OBSERVATION_TYPE_SUPPORT_IMAGING found more than once in the parameter set.");

    if (ImageTypeFound == 0) lineError ("IMAGE_TYPE not found in the parameter set.");
    if (ImageTypeFound > 1) lineError ("IMAGE_TYPE found more than once in the parameter set.");

    if (MalgoFound == 0) lineError ("MALGO not found in the parameter set.");
    if (MalgoFound > 1) lineError ("MALGO found more than once in the parameter set.");

    if (MethodDescFound == 0) lineError ("METHOD_DESC not found in the parameter set.");
    if (MethodDescFound > 1) lineError ("METHOD_DESC found more than once in the parameter set.");

    if (ShutterInhibitFound == 0) lineError ("SHUTTER_INHIBIT not found in the parameter set.");
    if (ShutterInhibitFound > 1) lineError ("SHUTTER_INHIBIT found more than once in the parameter set.");

    if (SummationModeFound == 0) lineError ("SUMMATION_MODE not found in the parameter set.");
    if (SummationModeFound > 1) lineError ("SUMMATION_MODE found more than once in the parameter set.");

    if (TargetDescFound == 0) lineError ("TARGET_DESC not found in the parameter set.");
    if (TargetDescFound > 1) lineError ("TARGET_DESC found more than once in the parameter set.");

    if (TbFound == 0) lineError ("TB not found in the parameter set.");
    if (TbFound > 1) lineError ("TB found more than once in the parameter set.");

    if (ToCIRSFound == 0) lineError ("TO_CIRS not found in the parameter set.");
    if (ToCIRSFound > 1) lineError ("TO_CIRS found more than once in the parameter set.");

    if (ToOPNAVFound == 0) lineError ("TO_OPNAV not found in the parameter set.");
    if (ToOPNAVFound > 1) lineError ("TO_OPNAV found more than once in the parameter set.");

    if (ToUVISFound == 0) lineError ("TO_UVIS not found in the parameter set.");
    if (ToUVISFound > 1) lineError ("TO_UVIS found more than once in the parameter set.");

    if (ToVIMSFound == 0) lineError ("TO_VIMS not found in the parameter set.");
    if (ToVIMSFound > 1) lineError ("TO_VIMS found more than once in the parameter set.");

    // End of VALUE FOUND tests, below are more rigorous constraint checks.


    // A. If the IMAGE-TYPE is neither BOTH nor equal to the CAMERA, issue an error.
    if(Camera.equalsIgnoreCase("NAC")){
      // IMAGE_TYPE BOTH passes with either camera, and only a type naming the other camera fails.
      // If CAMERA was missing or invalid, Camera is still empty and neither branch runs.
      if (ImageType.equalsIgnoreCase("WAC")) lineError ("CAMERA equals NAC and IMAGE_TYPE equals WAC.");
    }
    else if(Camera.equalsIgnoreCase("WAC")){
      if (ImageType.equalsIgnoreCase("NAC")) lineError ("CAMERA equals WAC and IMAGE_TYPE equals NAC.");
    }

    // When the COMPRESSION_STYLE is LOSSY, the CONVERSION_TYPE must be
    // one of the values below (LUT or LSB).
    if(CompressionStyle.equalsIgnoreCase("LOSSY"))
    {
      // NONE is the value left out here, so LOSSY together with CONVERSION_TYPE NONE is an error.
      // An empty ConversionType, left by a missing or invalid key, also fails.
      if ( !(ConversionType.equalsIgnoreCase("LUT") ) && !(ConversionType.equalsIgnoreCase("LSB")) )
      {
        lineError ("CONVERSION_TYPE must be LUT or LSB when COMPRESSION_STYLE is LOSSY.");
      }
    }

    // B. If the CALIBRATION_LAMP_STATE is ON, the CAMERA must be WAC,
    //    If NAC, issue an error.
    if (CalibrationLampState.equalsIgnoreCase("ON") ) {
      // Because the lamp state defaults to OFF, a missing key cannot trigger this. A lamp set ON
      // with an empty or invalid CAMERA does trigger it.
      if (!(Camera.equalsIgnoreCase("WAC")) ) {
        lineError ("CALIBRATION_LAMP_STATE can only be ON when CAMERA is WAC.");
      }
    }

    // C. If a particular FILTER1_ABBREVIATION / FILTER2_ABBREVIATION pairing
    // is a nonsensical combination of optical/spectral passband filters,
    // then issue a warning.
    String [] nacFilter1Names = { "BL1", "BL1", "BL1", "BL1", "BL1",
                              "UV2", "UV2", "UV2", "UV2", "UV2", "UV2", "UV2", "UV2",
                              "UV1", "UV1", "UV1", "UV1", "UV1", "UV1", "UV1", "UV1", "UV1",
                              "IRP0", "IRP0", "P120", "P120", "P60", "P60", "P0", "P0",
                              "HAL", "HAL", "HAL", "HAL", "HAL", "HAL", "HAL",
                              "IR4", "IR4", "IR4", "IR4", "IR4", "IR4", "IR4",
                              "IR2", "IR2", "IR2"
                              };

    // Each Names pair of arrays is parallel: index i of the Filter1 array and index i of the
    // Filter2 array form one flagged pairing. For example, NAC index 0 pairs BL1 with MT2, and
    // index 13 pairs UV1 with BL2. The loop indexes the Filter2 array by the Filter1 array's
    // length, so both must keep the same length (47 for NAC) and the same order.
    String [] nacFilter2Names = { "MT2", "CB2", "MT3", "CB3", "IR3",
                              "MT2", "CB2", "MT3", "CB3", "MT1", "CB1", "IR3", "IR1",
                              "BL2", "MT2", "CB2", "MT3", "CB3", "MT1", "CB1", "IR3", "IR1",
                              "UV3", "BL2", "MT3", "CB3", "MT3", "CB3", "MT3", "CB3",
                              "UV3", "BL2", "MT2", "CB2", "MT3", "CB3", "MT1",
                              "GRN", "UV3", "BL2", "MT2", "CB2", "MT1", "CB1",
                              "UV3", "BL2", "MT1"
                              };

    // The WAC pairs work the same way, with 26 entries each. For example, index 0 flags IR3 with
    // BL1 and index 25 flags IR2 with VIO.
    String [] wacFilter1Names = {  "IR3", "IR3", "IR4", "IR4", "IR4", "IR4", "IR5", "IR5", "IR5", "IR5",
                               "CB3", "CB3", "CB3", "CB3", "MT3", "MT3", "MT3", "MT3",
                               "CB2", "CB2", "CB2", "MT2", "MT2", "MT2", "IR2", "IR2",
                             };

    String [] wacFilter2Names = { "BL1", "VIO", "GRN",
                              "BL1", "VIO", "HAL", "GRN",
                              "BL1", "VIO", "HAL", "GRN",
                              "BL1", "VIO", "HAL", "GRN",
                              "BL1", "VIO", "HAL",
                              "BL1", "VIO", "HAL",
                              "BL1", "VIO", "HAL",
                              "BL1", "VIO"
                            };

    // Matching ignores case and stops at the first hit, so a set gets at most one combination
    // warning. A warning raises warning_count only and does not stop the remaining checks.
    if(Camera.equalsIgnoreCase("NAC")){
	    for(int i=0; i<nacFilter1Names.length; i++)
        if(Filter1Abbreviation.equalsIgnoreCase(nacFilter1Names[i])
                  && Filter2Abbreviation.equalsIgnoreCase(nacFilter2Names[i]))
        {
          lineWarning("Nonsensical combination, FILTER1_ABBREVIATION = " + Filter1Abbreviation +
                      " and FILTER2_ABBREVIATION = " + Filter2Abbreviation + ".");
          break;
        }
   }

   if(Camera.equalsIgnoreCase("WAC")){
	    for(int i=0; i<wacFilter1Names.length; i++)
        if(Filter1Abbreviation.equalsIgnoreCase(wacFilter1Names[i])
                  && Filter2Abbreviation.equalsIgnoreCase(wacFilter2Names[i]))
        {
          lineWarning("Nonsensical combination, FILTER1_ABBREVIATION = " + Filter1Abbreviation +
                      " and FILTER2_ABBREVIATION = " + Filter2Abbreviation + ".");
          break;
        }
   }


    // D. FILTER1_ABBREVIATION / FILTER2_ABBREVIATION (and their *_POSITION) values
    // must be consistent with the CAMERA value.
    String [] nacFilter1Valid = { "CL1", "RED", "BL1", "UV2", "UV1", "IRP0", "P120", "P60", "P0", "HAL", "IR4", "IR2"};
    // A position is the 1-based index in these lists. For example, NAC FILTER2 MT2 is position 5,
    // NAC FILTER1 HAL is 10 and WAC FILTER2 VIO is 5. The setters accept the names of both
    // cameras, so this is where a name valid only for the other camera is rejected, such as VIO as
    // a NAC FILTER2.
    String [] nacFilter2Valid = { "CL2", "GRN", "UV3", "BL2", "MT2", "CB2", "MT3", "CB3", "MT1", "CB1", "IR3", "IR1" };
    String [] wacFilter1Valid = { "CL1", "IR3", "IR4", "IR5", "CB3", "MT3", "CB2", "MT2", "IR2"};
    String [] wacFilter2Valid = { "CL2", "RED", "GRN", "BL1", "VIO", "HAL", "IRP90", "IRP0", "IR1"};
    // If Camera is neither NAC nor WAC, neither block runs, and the positions keep whatever they
    // held before (0 for a freshly parsed set).
    if (Camera.equalsIgnoreCase("NAC") ) {
      boolean filter1Found = false;
      // Positions are reset first so that an abbreviation missing from the list leaves 0, which
      // getIterationIeb then sends as it is.
      Filter1Position = 0; Filter2Position = 0;
      // The loop does not stop at a match; the lists hold no repeated names, so at most one index
      // matches.
      for (int i=0; i<nacFilter1Valid.length; i++ ) {
        if (nacFilter1Valid[i].equalsIgnoreCase(Filter1Abbreviation)) {
          filter1Found = true;
          Filter1Position = i + 1;
        }
      }
      if (filter1Found == false) {
        lineError ("Invalid FILTER1_ABBREVIATION for CAMERA equal to NAC.");
      }

      boolean filter2Found = false;
      for (int i=0; i<nacFilter2Valid.length; i++ ) {
        if (nacFilter2Valid[i].equalsIgnoreCase(Filter2Abbreviation)) {
          filter2Found = true;
          Filter2Position = i + 1;
        }
      }
      if (filter2Found == false) {
        lineError ("Invalid FILTER2_ABBREVIATION for CAMERA equal to NAC.");
      }
    }

    // Same lookup against the WAC lists. These have nine names each, so WAC positions range from 1
    // to 9.
    if (Camera.equalsIgnoreCase("WAC") ) {
      boolean filter1Found = false;
      Filter1Position = 0; Filter2Position = 0;
      for (int i=0; i<wacFilter1Valid.length; i++ ) {
        if (wacFilter1Valid[i].equalsIgnoreCase(Filter1Abbreviation)) {
          filter1Found = true;
          Filter1Position = i + 1;
        }
      }
      if (filter1Found == false) {
        lineError ("Invalid FILTER1_ABBREVIATION for CAMERA equal to WAC.");
      }

      boolean filter2Found = false;
      for (int i=0; i<wacFilter2Valid.length; i++ ) {
        if (wacFilter2Valid[i].equalsIgnoreCase(Filter2Abbreviation)) {
          filter2Found = true;
          Filter2Position = i + 1;
        }
      }
      if (filter2Found == false) {
        lineError ("Invalid FILTER2_ABBREVIATION for CAMERA equal to WAC.");
      }
    }


    // If the exposure time with the chosen exposure index requires
    // more prepare time than is allotted from the prepare index,
    // then ISS must know about this.

    if (IssTiming.getExposureWindow(ExposureIndex) >
        IssTiming.getPrepareExposureWindow(PrepareIndex) * 1000.0)
    {
      // This relies on the ExposureIndex that setExposureTime set during parsing. The prepare
      // window from IssTiming is multiplied by 1000.0 before the comparison, and an exposure
      // window equal to that product passes.
      lineError ("The PREPARE_INDEX is not large enough for this EXPOSURE_INDEX.");
    }

    // If no conversion or compression is to be performed, then
    // an 8-or 16-bit pixel depth can be achieved only by
    // setting the Bits-per-pixel product label items accordingly:
    // el_size = 2 if not compressed; el_size = 1 if LUT or LSB
    if (CompressionStyle.equalsIgnoreCase("NONE")) {
      // Only COMPRESSION_STYLE NONE is checked, and a mismatch gives a warning, not an error. The
      // comparison is exact: 16 or 16.0 passes, 15.9 warns. A missing BITS_PER_PIXEL leaves 0.0,
      // which warns in addition to the missing-key error.
      if (ConversionType.equalsIgnoreCase("NONE")) {
        if (BitsPerPixel != 16.0) {
          lineWarning("BITS_PER_PIXEL should be 16.0 with CONVERSION_TYPE=NONE and COMPRESSION_STYLE=NONE");
        }
      }
      if (ConversionType.equalsIgnoreCase("LUT") || ConversionType.equalsIgnoreCase("LSB")) {
        if (BitsPerPixel != 8.0) {
          lineWarning("BITS_PER_PIXEL should be 8.0 with CONVERSION_TYPE=LUT or LSB and COMPRESSION_STYLE=NONE");
        }
      }
    }

  }// end constraintCheck

  // Line Utility Methods.

  public int getLineNumber() {
    // Reads the static counter, so the value reflects lines parsed by every instance since the
    // last reset.
    return line_number;
  }

  /**
   * These two adjust the shared counter that parseText advances and that every instance's messages
   * print.
   */
  public void incrementLineNumber() {
    line_number++;
  }

  public void decrementLineNumber() {
    line_number--;
  }

  public void setFilename(String f) {
    // Stored as given and printed only as the last line of getIOI.
    filename = f;
  }

  public String getFilename() {
    return filename;
  }

  // The next method parses ALL of the KEY = VALUE lines
  // found in the Parameter Block section of a Command
  // Sequence File.
  public void parseText (String str) {

    // key_beg is the start of the current line. key_end is the index of its newline, or -1 for a
    // last line without one. equal_pos is the first '=' at or after key_beg, which may lie on a
    // later line.
    int key_beg = 0;
    int equal_pos = 0;
    int key_end = 0;
    // Each pass handles one line, then moves key_beg just past the newline; the pass that finds no
    // newline handles the trailing text and ends the loop. Example: for CAMERA = NAC, then a
    // newline, then GAIN_STATE = 0, pass one finds '=' at 7 and the newline at 12, giving key
    // CAMERA and value NAC. key_beg becomes 13, and pass two finds no newline, so its value runs
    // to the end of the string and is 0.
    while ( key_end != -1 ) {
      // Raised for every line, comment and blank lines included, so message numbers follow the
      // text. Because it is static, counting carries on across parameter sets.
      line_number++;
      equal_pos = str.indexOf("=", key_beg);
      key_end = str.indexOf("\n", key_beg);

      // On an empty line the character tested is the newline itself, so the line falls to the
      // whitespace test. A '#' counts here only in the first column. An indented comment goes to
      // setValue with an empty value, and setValue drops keys that start with '#'.
      if ( equal_pos >= key_end && key_end != -1 ) {
        // The equal sign came AFTER the newline on the line we're parsing,
        //   so there has been no equal sign on the line and ALL of the
        //   text is a keyword that is invalid, thus we want to send it to
        //   setValue with an empty value.
        if (str.substring(key_beg, key_beg+1).equals("#")) {
          // This is a comment-only line.
          // We simply don't do anything here.
        } else if (str.substring(key_beg, key_end).trim().equals("")) {
          // This line is all whitespace; we don't DO anything.
        } else {
          // Send the string to setValue; it will reject it.
          setValue(str.substring(key_beg,key_end).trim(), "");
        }
      } else if(key_beg != -1 && equal_pos != -1) {
        // The key is the trimmed text before the equal sign, the value the
        // trimmed text after it up to the end of the line.
        key = str.substring (key_beg, equal_pos).trim();
        // A key_end of -1 means the final line had no newline, so the value is taken to the end of
        // the string.
        if (key_end == -1) { // we were reading a string with no newline!
          value = str.substring(equal_pos+1, str.length()).trim();
        }else{
          value = str.substring(equal_pos+1, key_end).trim();
        }
        // Keys and values are trimmed first, so spaces around '=' and at the end of a line do not
        // matter.
        setValue(key, value);
      }
      // After the final line key_end is -1, so key_beg becomes 0, but the loop condition stops
      // before that value is used.
      key_beg = key_end + 1;
    } // end of file parsing

  }

  /**
   * Sends one key and value to its setter, matching keys without regard to case. Numbers are
   * parsed here, so setters check ranges while the catch blocks report badly formed numbers. A
   * value that fails to parse never reaches its setter, so its Found counter is not raised.
   */
  public void setValue(String key, String value_string) {

    // Here is where we must make sure all items present sanely.

    try {
      // Keys starting with '#', or with FOOTPRINT in any case, are dropped silently. Any other key
      // without a value is an error, and its counter stays unchanged, so constraintCheck also
      // reports it as missing.
      if (value_string.trim().equals("")) {
        // Short-circuit the catching of some non-value lines
        if (!key.startsWith("#") && !(key.toUpperCase()).startsWith("FOOTPRINT")) {
          lineError (key + " has no value, ignoring.");
        }

      } else {
        if (key.equalsIgnoreCase("CAMERA")) {
          setCamera(value_string);
        }  else if (key.equalsIgnoreCase("IMAGE_TYPE")) {
          setImageType(value_string);
        }  else if (key.equalsIgnoreCase("SUMMATION_MODE")) {
          setSummationMode(value_string);
        }  else if (key.equalsIgnoreCase("COMPRESSION_STYLE")) {
          setCompressionStyle(value_string);
        }  else if (key.equalsIgnoreCase("CONVERSION_TYPE")) {
          setConversionType(value_string);
        }  else if (key.equalsIgnoreCase("FILTER1_ABBREVIATION")) {
          setFilter1Abbreviation(value_string);
        }  else if (key.equalsIgnoreCase("FILTER2_ABBREVIATION")) {
          setFilter2Abbreviation(value_string);
        }  else if (key.equalsIgnoreCase("MALGO")) {
          setMalgo(value_string);
        }  else if (key.equalsIgnoreCase("TB")) {
          setTb(value_string);
        }  else if (key.equalsIgnoreCase("ERASE_STATE")) {
          setEraseState(value_string);
        }  else if (key.equalsIgnoreCase("ANTI_BLOOMING_STATE")) {
          setAntiBloomingState(value_string);
        }  else if (key.equalsIgnoreCase("SHUTTER_INHIBIT")) {
          setShutterInhibit(value_string);
        }  else if (key.equalsIgnoreCase("CALIBRATION_LAMP_STATE")) {
          setCalibrationLampState(value_string);
        }  else if (key.equalsIgnoreCase("OFFSET_TIME")) {
          // Integer.parseInt takes only an optional sign and decimal digits, so a value such as
          // 5.0 goes to the format-error path below.
          setOffsetTime(Integer.parseInt(value_string));
        }  else if (key.equalsIgnoreCase("EXPOSURE_TIME")) {
          setExposureTime(Integer.parseInt(value_string));
        }  else if (key.equalsIgnoreCase("GAIN_STATE")) {
          setGainState(Integer.parseInt(value_string));
        }  else if (key.equalsIgnoreCase("PREPARE_INDEX")) {
          setPrepareIndex(Integer.parseInt(value_string));
        }  else if (key.equalsIgnoreCase("READ_OUT_INDEX")) {
          setReadOutIndex(Integer.parseInt(value_string));
        }  else if (key.equalsIgnoreCase("BLOCKS_PER_GOB")) {
          setBlocksPerGob(Integer.parseInt(value_string));
        }  else if (key.equalsIgnoreCase("COMPRESSION_INDEX")) {
          setCompressionIndex(Integer.parseInt(value_string));
        }  else if (key.equalsIgnoreCase("ITERATION_COUNT")) {
          setIterationCount(Integer.parseInt(value_string));
        }  else if (key.equalsIgnoreCase("PC_VOLTAGE")) {
          setPcVoltage(Integer.parseInt(value_string));
        }  else if (key.equalsIgnoreCase("READ_OUT_ORDER")) {
          setReadOutOrder(Integer.parseInt(value_string));
        }  else if (key.equalsIgnoreCase("VIDEO_OFFSET")) {
          // VIDEO_OFFSET is the only value read in base 16, so the text 70 becomes 112. That is
          // why setVideoOffset compares against 112 while its warning names 70.
          setVideoOffset(Integer.parseInt(value_string, 16));
        }  else if (key.equalsIgnoreCase("BITS_PER_PIXEL")) {
          // The three floating-point keys use Double.parseDouble, so values such as 5.6000 or
          // 25.00 are accepted.
          setBitsPerPixel(Double.parseDouble(value_string));
        }  else if (key.equalsIgnoreCase("EXPECTED_PACKETS")) {
          setExpectedPackets(Integer.parseInt(value_string));
        }  else if (key.equalsIgnoreCase("EXPECTED_MAXIMUM_PERCENT_FULL_WELL")) {
          setExpectedMaximumPercentFullWell(Double.parseDouble(value_string));
        } else if (key.equalsIgnoreCase("EXPECTED_MAXIMUM_PERCENT_MAX_DN")) {
          setExpectedMaximumPercentMaxDN(Double.parseDouble(value_string));
        } else if (key.equalsIgnoreCase("IMAGE_OBSERVATION_TYPE_CALIBRATION")) {
          setImageObservationTypeCalibration(value_string);
        } else if (key.equalsIgnoreCase("IMAGE_OBSERVATION_TYPE_ENGINEERING")) {
          setImageObservationTypeEngineering(value_string);
        } else if (key.equalsIgnoreCase("IMAGE_OBSERVATION_TYPE_OPNAV")) {
          setImageObservationTypeOpnav(value_string);
        } else if (key.equalsIgnoreCase("IMAGE_OBSERVATION_TYPE_SCIENCE")) {
          setImageObservationTypeScience(value_string);
        } else if (key.equalsIgnoreCase("IMAGE_OBSERVATION_TYPE_SUPPORT_IMAGING")) {
          setImageObservationTypeSupportImaging(value_string);
        } else if (key.equalsIgnoreCase("METHOD_DESC")) {
          setMethodDesc(value_string);
        } else if (key.equalsIgnoreCase("ORDER_NUMBER")) {
          setOrderNumber(Integer.parseInt(value_string));
        } else if (key.equalsIgnoreCase("TARGET_DESC")) {
          setTargetDesc(value_string);
        } else if (key.equalsIgnoreCase("TO_CIRS")) {
          setToCIRS(value_string);
        } else if (key.equalsIgnoreCase("TO_OPNAV")) {
          setToOPNAV(value_string);
        } else if (key.equalsIgnoreCase("TO_UVIS")) {
          setToUVIS(value_string);
        } else if (key.equalsIgnoreCase("TO_VIMS")) {
          setToVIMS(value_string);
        } else {
          // An unknown key is reported and ignored, and no Found counter changes.
          lineError (key + " is an unknown keyword.");
        }
      }
    } catch( NumberFormatException e ) {
      // The text is retried as a long to tell an integer that is too large from text that is not a
      // number. Example: ORDER_NUMBER = 3000000000 fails Integer.parseInt but parses as a long, so
      // temp changes and "out of range" is reported. ORDER_NUMBER = abc fails both, temp stays 1,
      // and "should be an integer" is reported.
      long temp = 1;
      try {
        temp = Long.parseLong(value_string);
      } catch( NumberFormatException f ){
        // A floating-point key gets here only with text that is not a number, and such text also
        // fails the long parse. So these keys always get the floating-point message, never "out of
        // range".
        if (key.equalsIgnoreCase("BITS_PER_PIXEL") ||
            key.equalsIgnoreCase("EXPECTED_MAXIMUM_PERCENT_FULL_WELL") ||
            key.equalsIgnoreCase("EXPECTED_MAXIMUM_PERCENT_MAX_DN") ) {
          lineError(key + " value of \"" + value_string + "\" should be a floating point number.");
        } else {
          lineError(key + " value of \"" + value_string + "\" should be an integer.");
        }
      }
      // A long equal to 1 always fits in an int, so a successful retry can never leave 1. That
      // makes 1 usable as the marker for "not parsed".
      if (temp != 1) lineError (key + " value of " + value_string + " is out of range.");
    } catch( Exception e ){
      // Any other exception from the parse or from a setter is reported with the key only.
      lineError("Weird Problem parsing " + key);
    }

  }

  // Resets the static values shared by all parameter sets.
  public void reset()
  {
    // Only the static state returns to its starting values; this instance's fields and Found
    // counters are untouched, and uploadId keeps its value.
    CommandId = 13;
    StaticCompressionStyle = new String();
    wacStaticCompressionStyle = new String();
    line_number = 1;
    error_count = 0;
    warning_count = 0;
  }


  /**
   * uploadId is static, so the accepted value is shared by every instance. An out-of-range value
   * leaves the earlier one in place and counts as an error. The range 1..65535 spans the non-zero
   * values of an unsigned 16-bit word.
   */
  public void setUploadId(int uploadId)
  {
    if (uploadId >= 1 && uploadId <= 65535)
    {
      IssParameterSet.uploadId = uploadId;
      return;
    }
    lineError ("UPLOAD_ID value of " + uploadId + " is out of range.");
  }

  public int getUploadId()
  {
    return uploadId;
  }

  public void lineError(String message)
  {
    // The counted, numbered prefix is printed without a line break, so it and the message appear
    // on one line.
    lineError();

    System.out.println(message);

  }

  public int getErrorCount()
  {
    return error_count;
  }

  public int getWarningCount()
  {
    return warning_count;
  }

  public void lineError()
  {
    error_count++;
    int displayed_line_number = line_number - 2;
    System.out.print("Error on line " + displayed_line_number + ": ");
  }

  public void lineWarning()
  {
    warning_count++;
    // Same numbering rule as lineError, but it raises warning_count, which is reported separately.
    int displayed_line_number = line_number - 2;
    System.out.print("Warning on line " + displayed_line_number + ": ");
  }

  public void lineWarning(String message)
  {
    lineWarning();

    System.out.println(message);

  }

  // NON-STATIC methods of ISS Object that modify it's attributes follow.

  public void setTriggerNumber(int triggerNumber) {
    // Parameter values are not checked. The value decides both the PMACRO/MACRO text and the
    // one-word or three-word macro encoding.
    this.TriggerNumber = triggerNumber;
  }
  public int getTriggerNumber() {
    return TriggerNumber;
  }

  public void setTelemetryRate( int r ) {
    TelemetryRate = r;
  }
  public int getTelemetryRate() {
    return TelemetryRate;
  }

  public void setCommandId(int val )
  {
    // Values outside 13..32767 are not stored; the shared id advances by one instead. For example,
    // setCommandId(5) with CommandId at 20 leaves 21. 32767 is the largest positive signed 16-bit
    // value.
    if (val >= 13 && val <= 32767)
    {
      CommandId = val;
      return;
    }

    CommandId++;

  }

  public void incrementCommandId()
  {
    // Unlike setCommandId, there is no range check, so repeated calls can carry the id past 32767.
    CommandId++;
  }

  public int getCommandId()
  {
    return CommandId;
  }
  
  /**
   * The flag can only be turned on; inLoop() reports it.
   */
  public void setInLoop(){inLoop=true;}
  public boolean inLoop(){return inLoop;}
  
  /**
   * The sequence id is stored and returned as given; nothing else here reads it.
   */
  public void setStartALF(int seqId){this.StartALF = seqId;}      
  public int getStartALF(){return StartALF;}

  public void setValidBeginTime ( String beginTime ) {
    // The valid begin and end times are kept as plain strings, unchecked and unused by the
    // builders here.
    ValidBeginTime = beginTime;
  }

  public String getValidBeginTime () {
    return ValidBeginTime;
  }

  public void setValidEndTime ( String endTime ) {
    ValidEndTime = endTime;
  }

  public String getValidEndTime () {
    return ValidEndTime;
  }

  public void setAntiBloomingState( String antiblooming ) {

    // As in the other setters fed by setValue, the counter rises before validation. An invalid
    // value still counts as present, so it is reported once as invalid and not again as missing,
    // and the field keeps its earlier value. Accepted text is stored in one fixed upper-case
    // spelling whatever case was parsed.
    AntiBloomingStateFound++;

    if( antiblooming.equalsIgnoreCase( "ON" ) )
      AntiBloomingState = "ON";
    else if( antiblooming.equalsIgnoreCase( "OFF" ) )
      AntiBloomingState = "OFF";
    else lineError ("ANTI_BLOOMING_STATE value of \"" + antiblooming + "\" is invalid.");

  }

  public String getAntiBloomingState() {
    return AntiBloomingState;
  }

  public void setBitsPerPixel(double bits) {

    BitsPerPixelFound++;

    // Accepts values above 0 up to and including 16. For example, 5.6 is kept, while 0 or 16.5 is
    // rejected and the earlier value (0.0 at first) stays.
    if ( bits > 0.0 && bits <= 16.0 ) {
      this.BitsPerPixel = bits;
    } else {
      lineError ("BITS_PER_PIXEL value of " + bits + " is out of range.");
    }

  }
  public double getBitsPerPixel() {
    return BitsPerPixel;
  }

  public void setBlocksPerGob( int blocks ) {

    BlocksPerGobFound++;
    // The range is 1..255. An even value within range is still stored but counts as an error. The
    // command words carry blocks/2, so only odd values come back exactly: 41 is sent as 20, and
    // 2*20+1 gives 41.
    if ( blocks < 1 || blocks > 255 )
      lineError ("BLOCKS_PER_GOB value of " + blocks + " is out of range.");
    else {
      this.BlocksPerGob = blocks;
      if (blocks % 2 == 0) {
        lineError("BLOCKS_PER_GOB must be odd.");
      }
    }

  }
  public int getBlocksPerGob() {
    return BlocksPerGob;
  }

  public void setCalibrationLampState( String state ) {

    CalibrationLampStateFound++;

    if( state.equalsIgnoreCase( "ON" ) )
      CalibrationLampState = "ON";
    else if( state.equalsIgnoreCase( "OFF" ) )
      CalibrationLampState = "OFF";
    else lineError ("CALIBRATION_LAMP_STATE value of \"" + state + "\" is invalid.");

  }
  public String getCalibrationLampState() {
    return CalibrationLampState;
  }


  public void setCamera( String camera ) {

    CameraFound++;

    // Camera stays empty until a valid value arrives. Camera-specific checks then skip it, and
    // getImageEventIeb sends 0x00 for both cameras.
    if( camera.equalsIgnoreCase( "NAC" ) )
      Camera = "NAC";
    else if( camera.equalsIgnoreCase( "WAC" ) )
      Camera = "WAC";
    else lineError ("CAMERA value of \"" + camera + "\" is invalid.");

  }
  public String getCamera() {
    return Camera;
  }

  public void setCompressionIndex( int compressionIndex ) {

    CompressionIndexFound++;

    // The index is limited to 0..15, which fits four bits. The builders shift it left by 2 into
    // bits 2 to 5 of their parameter words.
    if ( compressionIndex < 0 || compressionIndex > 15 )
      lineError ("COMPRESSION_INDEX value of " + compressionIndex + " is out of range.");
    else
      this.CompressionIndex = compressionIndex;

  }
  public int getCompressionIndex() {
    return CompressionIndex;
  }

  public void setCompressionStyle( String val ) {

    CompressionStyleFound++;

    // Only NONE, LOSSLESS and LOSSY are stored. getSetCameraIeb and getIterationIeb read these
    // exact spellings.
    if( val.equalsIgnoreCase( "NONE" ) ) CompressionStyle = "NONE";
    else if( val.equalsIgnoreCase( "LOSSLESS" ) ) CompressionStyle = "LOSSLESS";
    else if ( val.equalsIgnoreCase("LOSSY")) CompressionStyle = "LOSSY";
    else lineError ("COMPRESSION_STYLE value of \"" + val + "\" is invalid.");
  }

  public String getCompressionStyle() {
    return CompressionStyle;
  }

  public String getStaticCompressionStyle() {
    // Returns the shared style without looking at the camera, unlike the boolean overload.
    return StaticCompressionStyle;
  }

  public String getStaticCompressionStyle(boolean wac) {
    // The WAC-specific style is returned only when the caller asks for it and this set's camera is
    // WAC. Otherwise the shared style is returned, even for a WAC set.
    if(wac && ( getCamera().equals("WAC") ))
      return wacStaticCompressionStyle;
    else return StaticCompressionStyle ;

  }

  public void setStaticCompressionStyle( ) {
    // Copies this set's style as it is, LOSSY or empty included, without the substitution the
    // boolean overload applies.
    StaticCompressionStyle = getCompressionStyle();

  }
  public void setStaticCompressionStyle( boolean wac) {
    // A LOSSY set keeps the current static value, storing it again. Any other style replaces it,
    // and an empty result becomes LOSSLESS. Example: with nothing stored yet, a LOSSY set stores
    // LOSSLESS; a later NONE set stores NONE; a LOSSY set after that leaves NONE.
    String val = ( getCompressionStyle().equals("LOSSY") ) ?
      getStaticCompressionStyle(wac) :
      //do not allow Lossy as a static setting
      getCompressionStyle();
      //if not set use LOSSLESS
      if(val.equals("")) val = "LOSSLESS";
      if(wac && ( getCamera().equals("WAC") ))
	      wacStaticCompressionStyle = val;
      else StaticCompressionStyle = val;

  }
  public void setStaticCompressionStyle( boolean wac, String val) {
      // Stores the given value without checks, choosing the target by the same wac-and-WAC rule.
      if(wac && ( getCamera().equals("WAC") ))
	      wacStaticCompressionStyle = val;
      else StaticCompressionStyle = val;

  }


  public String getLossy(){
    // Only the leading ON or OFF depends on the style; the other fields appear either way.
    // Example: LOSSY with 1 block, index 4, MALGO ON and TB OFF gives "ON BLOCKS PER GOB 1
    // COMPRESSION RATE 4 MALGO ON TB OFF".
    if ( CompressionStyle.equals("LOSSY") ) {
      return "ON BLOCKS PER GOB " +
       getBlocksPerGob() +
       " COMPRESSION RATE " + getCompressionIndex() +
       " MALGO " + getMalgo() +
       " TB " + getTb()
       ;
    }
        return "OFF BLOCKS PER GOB " +
       getBlocksPerGob() +
       " COMPRESSION RATE " + getCompressionIndex() +
       " MALGO " + getMalgo() +
       " TB " + getTb()
       ;
  }


  public void setConversionType( String type ) {

    ConversionTypeFound++;

    // The stored spellings NONE, LSB and LUT are what getConversionType1, the IEB builders and
    // getIOI see.
    if( type.equalsIgnoreCase( "NONE" ) ) ConversionType = "NONE";
    else if( type.equalsIgnoreCase( "LSB" ) ) ConversionType = "LSB";
    else if( type.equalsIgnoreCase( "LUT" ) ) ConversionType = "LUT";
    else lineError ("CONVERSION_TYPE value of \"" + type + "\" is invalid.");
  }

  public String getConversionType() {
    // Turns the stored value into command text: NONE becomes 12-BITS, LSB becomes 8-LSBS and LUT
    // becomes 12-8. An empty value also gives 12-BITS.
    if (ConversionType.equals( "NONE" )) return "12-BITS";
    if (ConversionType.equals( "LSB" )) return "8-LSBS";
    if (ConversionType.equals( "LUT" )) return "12-8";

    return "12-BITS";
  }
  public String getConversionType1() {
    // Returns the raw stored value rather than the command-text form, for the binary builders and
    // getIOI.
    return ConversionType;
  }


  public void setEraseState( String state ) {

    EraseStateFound++;

    if( state.equalsIgnoreCase( "ON" ) ) EraseState = "ON";
    else if( state.equalsIgnoreCase( "OFF" ) ) EraseState = "OFF";
    else lineError ("ERASE_STATE value of \"" + state + "\" is invalid.");

  }
  public String getEraseState() {
    return EraseState;
  }


  public void setExpectedPackets (int expectedPackets) {

    ExpectedPacketsFound++;

    // Accepts 0 to 2277 inclusive. A rejected count leaves the earlier value in place.
    if ( expectedPackets < 0 || expectedPackets > 2277 )
      lineError ("EXPECTED_PACKETS value of \"" + expectedPackets + "\" is out of range.");
    else
      this.ExpectedPackets = expectedPackets;

  }
  public int getExpectedPackets () {
    return ExpectedPackets;
  }

  public void setExpectedMaximumPercentFullWell (double percent) {

    ExpectedMaximumPercentFullWellFound++;

    // Only negative values are rejected; there is no upper limit.
    if ( percent >= 0.0 )
	     ExpectedMaximumPercentFullWell = percent;
    else
      lineError ("EXPECTED_MAXIMUM_PERCENT_FULL_WELL value of \"" +
                 percent + "\" is out of range.");

  }
  public double getExpectedMaximumPercentFullWell () {
    return ExpectedMaximumPercentFullWell;
  }

  public void setExpectedMaximumPercentMaxDN (double percent) {

    ExpectedMaximumPercentMaxDNFound++;

    if ( percent >= 0.0 )
      ExpectedMaximumPercentMaxDN = percent;
    else
      lineError ("EXPECTED_MAXIMUM_PERCENT_MAX_DN value of \"" +
                 percent + "\" is out of range.");
  }
  public double getExpectedMaximumPercentMaxDN () {
    return ExpectedMaximumPercentMaxDN;
  }

  public void setExposureIndex(int exposureIndex) {
    // A direct setter with no Found counter. A rejected index is printed but not added to
    // error_count.
    if ( exposureIndex >= 0 && exposureIndex <= 63 ) {
      this.ExposureIndex = exposureIndex;
    } else  {
      System.out.println("setExposureIndex received an invalid index");
    }
  }

  public int getExposureIndex() {
    return ExposureIndex;
  }

  public void setExposureTime( int time ) {
    ExposureTimeFound++;
    // The table position is the exposure index: 5 gives index 1, 1000 gives 26 and 1200000 gives
    // 62. The table has 64 entries, but the loop below stops before position 63, so the -999 entry
    // is never matched.
    int exposureTimes[] = {     0,     5,    10,    15,    20, 25, 30, 35, 40, 50, 60, 70,
                               80,    90,   100,   120,   150, 180, 220, 260, 320, 380, 460,
                              560,   680,   820,  1000,  1200, 1500, 1800, 2000, 2600, 3200,
                             3800,  4600,  5600,  6800,  8200, 10000, 12000, 15000, 18000,
                            22000, 26000, 32000, 38000, 46000, 56000, 68000, 82000, 100000,
                           120000, 150000, 180000, 220000, 260000, 320000, 380000, 460000,
                           560000, 680000, 1000000, 1200000, -999
                           };
    int i = 0;
    boolean match_found = false;

    // The scan goes on after a hit, but the table values are all different, so at most one
    // position matches. With no match, ExposureTime and ExposureIndex keep their earlier values
    // while the counter has still risen.
    while ( i < 63 ) {
      if (time == exposureTimes[i]) {
        match_found = true;
        ExposureTime = time;
        ExposureIndex = i;
      }
      i++;
    }
    if (match_found == false) {
      lineError ("EXPOSURE_TIME value of " + time + " is not a valid value.");
    }
  }
  public int getExposureTime() {
    return ExposureTime;
  }

  public void setFilter1Abbreviation(String abbreviation) {
    Filter1AbbreviationFound++;
    // Accepts any name from either camera's FILTER1 list (some appear twice); constraintCheck
    // later decides which camera a name belongs to. The value is stored in the case it was given,
    // which the later case-insensitive lookups allow.
    if ( !(abbreviation.equalsIgnoreCase("CL1")) && !(abbreviation.equalsIgnoreCase("RED")) &&
         !(abbreviation.equalsIgnoreCase("BL1")) && !(abbreviation.equalsIgnoreCase("UV2")) &&
         !(abbreviation.equalsIgnoreCase("UV1")) && !(abbreviation.equalsIgnoreCase("IRP0")) &&
         !(abbreviation.equalsIgnoreCase("P120")) && !(abbreviation.equalsIgnoreCase("P60")) &&
         !(abbreviation.equalsIgnoreCase("P0")) && !(abbreviation.equalsIgnoreCase("HAL")) &&
         !(abbreviation.equalsIgnoreCase("IR4")) && !(abbreviation.equalsIgnoreCase("IR2")) &&
         !(abbreviation.equalsIgnoreCase("CL1")) && !(abbreviation.equalsIgnoreCase("IR3")) &&
         !(abbreviation.equalsIgnoreCase("IR4")) && !(abbreviation.equalsIgnoreCase("IR5")) &&
         !(abbreviation.equalsIgnoreCase("CB3")) && !(abbreviation.equalsIgnoreCase("MT3")) &&
         !(abbreviation.equalsIgnoreCase("CB2")) && !(abbreviation.equalsIgnoreCase("MT2")) &&
         !(abbreviation.equalsIgnoreCase("IR2")))
    {
      lineError("FILTER1_ABBREVIATION value of \"" + abbreviation + "\" is invalid.");
    } else {
      Filter1Abbreviation = abbreviation;
    }
  }

  public String getFilter1Abbreviation() {
    return Filter1Abbreviation;
  }

  public void setFilter1Position (int position) {
    // Positions 1 to 12 are accepted, covering the longer NAC lists. A rejected position is only
    // printed and is not counted as an error.
    if ( position >= 1 && position <= 12)
      this.Filter1Position = position;
    else {
      System.out.println("setFilter1Position received invalid Filter position.");
    }
  }

  public int getFilter1Position() {
    return Filter1Position;
  }

  public void setFilter2Abbreviation (String abbreviation) {
    Filter2AbbreviationFound++;
    // Like FILTER1, this accepts the FILTER2 names of both cameras; the per-camera check happens
    // in constraintCheck.
    if ( !(abbreviation.equalsIgnoreCase("CL2")) && !(abbreviation.equalsIgnoreCase("GRN")) &&
         !(abbreviation.equalsIgnoreCase("UV3")) && !(abbreviation.equalsIgnoreCase("BL2")) &&
         !(abbreviation.equalsIgnoreCase("MT2")) && !(abbreviation.equalsIgnoreCase("CB2")) &&
         !(abbreviation.equalsIgnoreCase("MT3")) && !(abbreviation.equalsIgnoreCase("CB3")) &&
         !(abbreviation.equalsIgnoreCase("MT1")) && !(abbreviation.equalsIgnoreCase("CB1")) &&
         !(abbreviation.equalsIgnoreCase("IR3")) && !(abbreviation.equalsIgnoreCase("IR1")) &&
         !(abbreviation.equalsIgnoreCase("CL2")) && !(abbreviation.equalsIgnoreCase("RED")) &&
         !(abbreviation.equalsIgnoreCase("GRN")) && !(abbreviation.equalsIgnoreCase("BL1")) &&
         !(abbreviation.equalsIgnoreCase("VIO")) && !(abbreviation.equalsIgnoreCase("HAL")) &&
         !(abbreviation.equalsIgnoreCase("IRP90")) && !(abbreviation.equalsIgnoreCase("IRP0")) &&
         !(abbreviation.equalsIgnoreCase("IR1")))
    {
      lineError("FILTER2_ABBREVIATION value of \"" + abbreviation + "\" is invalid.");
    } else {
      Filter2Abbreviation = abbreviation;
    }
  }

  public String getFilter2Abbreviation() {
    return Filter2Abbreviation;
  }

  public void setFilter2Position (int position) {
    if ( position >= 1 && position <= 12)
      this.Filter2Position = position;
    else {
      System.out.println("setFilter2Position received invalid Filter position.");
    }
   }

  public int getFilter2Position() {
    return Filter2Position;
  }

  public void setGainState(int gainState) {
    GainStateFound++;
    // The range 0..3 fits the two low bits where getIterationIeb places the gain state.
    if ( gainState >= 0 && gainState <= 3 )
      this.GainState = gainState;
    else
      lineError ("GAIN_STATE value of " + gainState + " is out of range.");
  }
  public int getGainState() {
    return GainState;
  }


  public void setImageObservationTypeCalibration (String val) {

     ImageObservationTypeCalibrationFound++;

    // The five IMAGE_OBSERVATION_TYPE setters share this pattern: YES or NO in any case, stored in
    // upper case, with anything else an error.
    if( val.equalsIgnoreCase( "YES" ) )
      ImageObservationTypeCalibration = "YES";
    else if( val.equalsIgnoreCase( "NO" ) )
      ImageObservationTypeCalibration = "NO";
    else lineError ("IMAGE_OBSERVATION_TYPE_CALIBRATION value of \"" + val + "\" is invalid.");
  }

  public String getImageObservationTypeCalibration () {
    return ImageObservationTypeCalibration;
  }

  public void setImageObservationTypeEngineering (String val) {

     ImageObservationTypeEngineeringFound++;

    if( val.equalsIgnoreCase( "YES" ) )
      ImageObservationTypeEngineering = "YES";
    else if( val.equalsIgnoreCase( "NO" ) )
      ImageObservationTypeEngineering = "NO";
    else lineError ("IMAGE_OBSERVATION_TYPE_ENGINEERING value of \"" + val + "\" is invalid.");
  }

  public String getImageObservationTypeEngineering () {
    return ImageObservationTypeEngineering;
  }

  public void setImageObservationTypeOpnav (String val) {

     ImageObservationTypeOpnavFound++;

    if( val.equalsIgnoreCase( "YES" ) )
      ImageObservationTypeOpnav = "YES";
    else if( val.equalsIgnoreCase( "NO" ) )
      ImageObservationTypeOpnav = "NO";
    else lineError ("IMAGE_OBSERVATION_TYPE_OPNAV value of \"" + val + "\" is invalid.");
  }

  public String getImageObservationTypeOpnav () {
    return ImageObservationTypeOpnav;
  }

  public void setImageObservationTypeScience (String val) {

     ImageObservationTypeScienceFound++;

    if( val.equalsIgnoreCase( "YES" ) )
      ImageObservationTypeScience = "YES";
    else if( val.equalsIgnoreCase( "NO" ) )
      ImageObservationTypeScience = "NO";
    else lineError ("IMAGE_OBSERVATION_TYPE_SCIENCE value of \"" + val + "\" is invalid.");
  }

  public String getImageObservationTypeScience () {
    return ImageObservationTypeScience;
  }

  public void setImageObservationTypeSupportImaging (String val) {

     ImageObservationTypeSupportImagingFound++;

    if( val.equalsIgnoreCase( "YES" ) )
      ImageObservationTypeSupportImaging = "YES";
    else if( val.equalsIgnoreCase( "NO" ) )
      ImageObservationTypeSupportImaging = "NO";
    else lineError ("IMAGE_OBSERVATION_TYPE_SUPPORT_IMAGING value of \"" + val + "\" is invalid.");
  }

  public String getImageObservationTypeSupportImaging () {
    return ImageObservationTypeSupportImaging;
  }

  public void setImageType(String imageType) {

    ImageTypeFound++;

    // BOTH is accepted here as well as the camera names. constraintCheck and NullParamSet treat it
    // as matching either camera.
    if (imageType.equalsIgnoreCase("NAC"))
      ImageType = "NAC";
    else if (imageType.equalsIgnoreCase("WAC"))
      ImageType = "WAC";
    else if (imageType.equalsIgnoreCase("BOTH"))
      ImageType = "BOTH";
    else
      lineError ("IMAGE_TYPE value of \"" + imageType + "\" is invalid.");

  }
  public String getImageType() {
    return ImageType;
  }

  public void setIterationCount(int val) {

    IterationCountFound++;

    // 8191 is the largest count that fits the low 13 bits next to the 0xE000 bits of the iteration
    // word in getIterationIeb.
    if (val >= 1 && val <= 8191)
      IterationCount = val;
    else
      lineError ("ITERATION_COUNT value of " + val + " is out of range.");

  }
  public int getIterationCount() {
    return IterationCount;
  }

  public void setMalgo(String malgo) {

    MalgoFound++;

    if (malgo.equalsIgnoreCase("ON"))
      Malgo = "ON";
    else if (malgo.equalsIgnoreCase("OFF"))
      Malgo = "OFF";
    else
      lineError ("MALGO value of \"" + malgo + "\" is invalid.");

  }
  public String getMalgo() {
    return Malgo;
  }


  public void setMethodDesc (String str) {

    MethodDescFound++;

    // Text longer than 75 characters after trimming is cut to its first 75 with a warning. For
    // example, an 80-character description keeps 75.
    if (str.trim().length() > 75) {
      lineWarning ("METHOD_DESC will be truncated at 75 characters.");
      MethodDesc = str.trim().substring(0, 75);
    } else {
      MethodDesc = str.trim();
    }

  }
  public String getMethodDesc () {
    return MethodDesc;
  }

  public void setOffsetTime (int time) {

    OffsetTimeFound++;

    // Accepts 0 through Integer.MAX_VALUE - 1. getImageEventIeb sends the value as two 16-bit
    // words.
    if (time >= 0 && time < Integer.MAX_VALUE)
      OffsetTime = time;
    else
      lineError ("OFFSET_TIME value of " + time + " is out of range.");

  }
  public int getOffsetTime () {
    return OffsetTime;
  }
  public void setCalculatedOffsetTime (int calculatedOffsetTime) {
    // Same range as OFFSET_TIME, but a rejection is only printed and is not counted as an error.
    if (calculatedOffsetTime >= 0 && calculatedOffsetTime < Integer.MAX_VALUE)
      CalculatedOffsetTime = calculatedOffsetTime;
    else{
      System.out.println("Calculated Offset Time value of " + calculatedOffsetTime + " is out of range.");
    }
  }
  public int getCalculatedOffsetTime () {
    return CalculatedOffsetTime;
  }


  public void setOrderNumber (int num) {

    OrderNumberFound++;

    // Only negative numbers are rejected here; numbers too large for an int are caught by the long
    // retry in setValue.
    if (num >= 0 && num <= Integer.MAX_VALUE)
      OrderNumber = num;
    else
      lineError ("ORDER_NUMBER value of " + num + " is out of range.");

  }
  public int getOrderNumber () {
    return OrderNumber;
  }

  public void setPcVoltage(int num) {

    PcVoltageFound++;

    // The range 0..15 fits the low four bits OR-ed into 0x7600 by getSetComp2Ieb. Any in-range
    // value other than 9 is kept but draws a warning.
    if ( num >= 0 && num <= 15 ) {
      PcVoltage = num;
      if (PcVoltage != 9) {
        lineWarning("PC_VOLTAGE not equal to 9.");
      }
    } else {

      lineError ("PC_VOLTAGE value of " + num + " is out of range.");

    }

  }
  public int getPcVoltage() {
    return PcVoltage;
  }

  public void setPrepareIndex(int num) {

    PrepareIndexFound++;

    // The range 0..15 keeps the index inside the low four bits of the first Image Event word.
    if ( num >= 0 && num <= 15 ) {
      PrepareIndex = num;
    } else {

      lineError ("PREPARE_INDEX value of " + num + " is out of range.");

    }

  }
  public int getPrepareIndex() {
    return PrepareIndex;
  }

  public void setReadOutIndex(int num) {

    ReadOutIndexFound++;

    // The range 0..15 keeps the index inside bits 4 to 7 of the Image Event word and inside the
    // 16-entry lookup used by NullParamSet.
    if (num >= 0 && num <= 15)
      ReadOutIndex = num;
    else
      lineError ("READOUT_INDEX value of " + num + " is out of range.");

  }
  public int getReadOutIndex() {
    return ReadOutIndex;
  }

  public void setReadOutOrder(int num) {

    ReadOutOrderFound++;

    // Only 0 or 1 is accepted, because the value becomes bit 15 of an Image Event word.
    if (num == 0 || num == 1 )
      ReadOutOrder = num;
    else
      lineError ("READ_OUT_ORDER value of " + num + " is out of range.");

  }

  public int getReadOutOrder() {
    return ReadOutOrder;
  }




  public void setShutterInhibit (String val) {

    ShutterInhibitFound++;

    if( val.equalsIgnoreCase( "YES" ) )
      ShutterInhibit = "YES";
    else if( val.equalsIgnoreCase( "NO" ) )
      ShutterInhibit = "NO";
    else lineError ("SHUTTER_INHIBIT value of \"" + val + "\" is invalid.");
  }
  public String getShutterInhibit () {
    return ShutterInhibit;
  }

  public void setSummationMode ( String summationMode) {

    SummationModeFound++;

    // Stored in lower case such as "2x2". The getter below returns the upper-case form.
    if( summationMode.equalsIgnoreCase( "1x1" ) )
      SummationMode = "1x1";
    else if( summationMode.equalsIgnoreCase( "2x2" ) )
      SummationMode = "2x2";
    else if( summationMode.equalsIgnoreCase( "4x4" ) )
      SummationMode = "4x4";
    else lineError ("SUMMATION_MODE value of \"" + summationMode + "\" is invalid.");

  }
  public String getSummationMode() {
    // Returns the upper-case form for the text commands. The IEB builders compare
    // case-insensitively, so they still match their lower-case tests. An unset mode reads as 1X1.
    if (SummationMode.equals("1x1")) return "1X1";
    if (SummationMode.equals("2x2")) return "2X2";
    if (SummationMode.equals("4x4")) return "4X4";
    return "1X1"; // Default
  }

  public void setTargetDesc ( String str) {

    TargetDescFound++;

    // Text longer than 30 characters after trimming is cut to its first 30 with a warning.
    if (str.trim().length() > 30) {
      lineWarning ("Target_DESC will be truncated at 30 characters.");
      TargetDesc = str.trim().substring(0, 30);
    } else {
      TargetDesc = str.trim();
    }

  }
  public String getTargetDesc () {
    return TargetDesc;
  }

  public void setTb(String tb) {

    TbFound++;

    // TB accepts ON or OFF. The builders turn ON into bit 0 of the compression parameter word.
    if (tb.equalsIgnoreCase("ON"))
      Tb = "ON";
    else if (tb.equalsIgnoreCase("OFF"))
      Tb = "OFF";
    else
      lineError ("TB value of \"" + tb + "\" is invalid.");

  }
  public String getTb() {
    return Tb;
  }

  public void setToCIRS(String val) {

    ToCIRSFound++;

    // The four TO_ setters share this YES/NO pattern. Their values are stored and returned but not
    // used by the command builders here.
    if (val.equalsIgnoreCase("YES"))
      ToCIRS = "YES";
    else if (val.equalsIgnoreCase("NO"))
      ToCIRS = "NO";
    else
      lineError ("TO_CIRS value of \"" + val + "\" is invalid.");

  }
  public String getToCIRS() {
    return ToCIRS;
  }

  public void setToOPNAV (String val) {

    ToOPNAVFound++;

    if (val.equalsIgnoreCase("YES"))
      ToOPNAV = "YES";
    else if (val.equalsIgnoreCase("NO"))
      ToOPNAV = "NO";
    else
      lineError ("TO_OPNAV value of \"" + val + "\" is invalid.");

  }
  public String getToOPNAV() {
    return ToOPNAV;
  }

  public void setToUVIS (String val) {

    ToUVISFound++;

    if (val.equalsIgnoreCase("YES"))
      ToUVIS = "YES";
    else if (val.equalsIgnoreCase("NO"))
      ToUVIS = "NO";
    else
      lineError ("TO_UVIS value of \"" + val + "\" is invalid.");

  }
  public String getToUVIS() {
    return ToUVIS;
  }

  public void setToVIMS ( String val) {

    ToVIMSFound++;

    if (val.equalsIgnoreCase("YES"))
      ToVIMS = "YES";
    else if (val.equalsIgnoreCase("NO"))
      ToVIMS = "NO";
    else
      lineError ("TO_VIMS value of \"" + val + "\" is invalid.");

  }
  public String getToVIMS() {
    return ToVIMS;
  }

  public void setShutterCloseTime (double shutterCloseTime) {

    // Accepts 0 through 1212.475. A rejection is only printed, and the field keeps its earlier
    // value.
    if(shutterCloseTime >= 0.0 && shutterCloseTime <= 1212.475)
      this.shutterCloseTime = shutterCloseTime;
    else{
      System.out.println("Error in shutter close time!");
    }
  }
  public double getShutterCloseTime () {
    return shutterCloseTime;
  }


  public void setVideoOffset (int offset) {

    VideoOffsetFound++;

    // The range 0..255 covers the hex text 0 to FF. The warning fires for any value other than
    // 112, which is hex 70, the value the message names.
    if (offset >= 0 && offset <= 255) {
      VideoOffset = offset;
      if (VideoOffset != 112) {
        lineWarning ("VIDEO_OFFSET not equal to 70.");
      }
    } else {
      lineError("VIDEO_OFFSET value of " + offset + " (decimal) is out of range.");
    }

  }
  public int getVideoOffset () {
    return VideoOffset;
  }

// IssParameterSet is a class that has a very restricted number of
// possible methods to call in an instance. The following are
// methods that are invoked based on the core parameters in a
// an instance of an ISS Parameter Set.

  // METHODS that return ASCII formats
 public String getLOADMACRO() {
   int macro = getTriggerNumber();
   // Triggers up to 12 get PMACRO text and higher ones MACRO, matching the one-word and three-word
   // split in getLoadMacroIeb.
   if (macro <= 12)
     return "LOAD PMACRO ID " + macro;
   return "LOAD MACRO ID " + macro;
  }

  public String getSETCOMP1() {
    // Prints the upper-case stored states, so unset states appear as empty text.
    return "SET COMP1 Anti-Blooming " + getAntiBloomingState() + " Erase " +
           getEraseState() + " State Idle";
  }

  public String getSETCOMP2() {
    return "SET COMP2 PC Voltage " + getPcVoltage();
  }

  public String getSETCOMP3() {
    // Printed in lower-case hex without leading zeros, matching the base-16 parsing in setValue:
    // 112 prints as 70.
    return "SET COMP3 Video Offset " + Integer.toHexString(getVideoOffset());
  }

  public String getSETCAMERA() {
    // The ID printed is the current static CommandId, so it depends on calls made through any
    // instance.
    return "SET CAMERA SUMMATION MODE " + getSummationMode() +
           " CONVERSION TYPE " + getConversionType() +
           " COMPRESSION STYLE " + getCompressionStyle() +
           " BLOCKS PER GOB " + getBlocksPerGob() +
           " COMPRESSION RATE " + getCompressionIndex() +
           " MALGO " + getMalgo() +
           " TB " + getTb() +
           " ID " + getCommandId();
  }
  
  public String getSETCAMERA(boolean wac) {
   // a LOSSY image uses the static compression style (the wac-specific one for a WAC image when wac is true)
		String compressionStyle = getCompressionStyle().equals("LOSSY") ?
			getStaticCompressionStyle(wac) : getCompressionStyle();
      // An empty static style means none has been stored yet; it prints as LOSSLESS, the same
      // value setStaticCompressionStyle(boolean) would store.
      if (compressionStyle.equals("")) 
       compressionStyle = "LOSSLESS";
    return "SET CAMERA SUMMATION MODE " + getSummationMode() +
           " CONVERSION TYPE " + getConversionType() +
           " COMPRESSION STYLE " + compressionStyle +
           " BLOCKS PER GOB " + getBlocksPerGob() +
           " COMPRESSION RATE " + getCompressionIndex() +
           " MALGO " + getMalgo() +
           " TB " + getTb() +
           " ID " + getCommandId();
  }

  public String getImageEvent() {
    // Delay time and position count are fixed at 0 in this form. The overload below takes them as
    // arguments and adds the command iteration.
    return "Image Event RO Index " + getReadOutIndex() +
           " Prepare Index " + getPrepareIndex() +
           " Delay Time " + 0 +
           " Position Count " + 0 +
           " Offset Time " + getOffsetTime() +
           " ID " + getCommandId() +
           " Order " + getReadOutOrder();
  }

   public String getImageEvent(int cmdIteration, int positionCount, int delayTime) {
      return "Image Event RO Index " + getReadOutIndex() +
             " Prepare Index " + getPrepareIndex() +
             " Delay Time " + delayTime +
             " Position Count " + positionCount +
             " Offset Time " + getOffsetTime() +
             " ID " + getCommandId() +
             " Order " + getReadOutOrder() +
             " CMD_Iteration " + cmdIteration;
  }

  public String getIteration() {
    String retval = new String();
    // A single image is printed as count 0. getIterationIeb likewise sends no iteration word when
    // the count is 1.
    if (getIterationCount() == 1)
      retval = "Iteration Count " + 0;
    else
      retval = "Iteration Count " + getIterationCount();
    return retval +
           " Filter1 " + getFilter1Position() +
           " Filter2 " + getFilter2Position() +
           " Exposure Index " + getExposureIndex() +
           " Gain State " + getGainState() +
           " Summation " + getSummationMode() +
           " Lossy " + getLossy() +
           " Camera " + getCamera();
  }

  public String getWAIT(int sec, int ms) {
    // The values are printed as given; only getWaitIeb reports out-of-range values.
    return "WAIT Seconds " + sec + " Milliseconds " + ms;
  }

  public String getCalLamp() {
    return "CAL LAMP Operation " + getCalibrationLampState();
  }

  // METHODS that return IssIeb Objects for BINARY formats


  public IssIeb getCalLampIeb () {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    // 0x4300 is sent for OFF; ON adds 0x0040, giving 0x4340.
    int buslock  = 0x4300;  // Cal lamp command word

    if (getCalibrationLampState().equalsIgnoreCase("ON")) {
      buslock = buslock | 0x0040;
    }
    iebAny.add(buslock);
    return iebAny;
  }

  public IssIeb getCalLampIeb ( String state ) {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    int buslock  = 0x4300;     // Cal lamp command word

    // Uses the argument instead of the field. Any value other than ON, OFF included, leaves
    // 0x4300.
    if (state.equalsIgnoreCase("ON")) {
      buslock = buslock | 0x0040;
    } else if (state.equalsIgnoreCase("OFF")) {
      buslock = buslock | 0;
    }
    iebAny.add(buslock);
    return iebAny;
  }
  // ASCII methods that BUILD a sequence of commands/iebs
  public String getEGSE() {
    // Joins the six command lines in the order SET COMP1, COMP2, COMP3, SET CAMERA, Image Event,
    // Iteration, each ending with a newline.
    return getSETCOMP1() + "\n" +
           getSETCOMP2() + "\n" +
           getSETCOMP3() + "\n" +
           getSETCAMERA() + "\n" +
           getImageEvent() + "\n" +
           getIteration() + "\n";
  }
   public String getEGSE(boolean wac) {
    return 
           getSETCOMP1() + "\n" +
           getSETCOMP2() + "\n" +
           getSETCOMP3() + "\n" +
           getSETCAMERA(wac) + "\n" +
           getImageEvent() + "\n" +
           getIteration() + "\n";
  }
  /**
   * toString and its boolean overload both return the EGSE text.
   */
  public String toString() {
    // Here only meant to echo some of the header items simplified.
    return getEGSE();
  }
  public String toString(boolean wac) {
    // Here meant to echo some of the header items simplified.
    return getEGSE(wac);
  }
  
  // Meant to print all the Cartesian Product variables in IoI shape.
  public String getIOI() {
    // Echoes the stored values in the parameter-set layout. It adds the derived EXPOSURE_INDEX and
    // filter positions, prints CONVERSION_TYPE as stored, prints VIDEO_OFFSET in hex, and puts
    // FILENAME after PARAMETER_SET_END.
    return new String (
                       "PARAMETER_SET_START" +
                       "\nOFFSET_TIME            = " + getOffsetTime() +
                       "\nCAMERA                 = " + getCamera() +
                       "\nIMAGE_TYPE             = " + getImageType() +
                       "\nEXPOSURE_TIME          = " + getExposureTime() +
                       "\nEXPOSURE_INDEX         = " + getExposureIndex() +
                       "\nSUMMATION_MODE         = " + getSummationMode() +
                       "\nGAIN_STATE             = " + getGainState() +
                       "\nCOMPRESSION_STYLE      = " + getCompressionStyle() +
                       "\nCONVERSION_TYPE        = " + getConversionType1() +
                       "\nFILTER1_POSITION       = " + getFilter1Position() +
                       "\nFILTER1_ABBREVIATION   = " + getFilter1Abbreviation() +
                       "\nFILTER2_POSITION       = " + getFilter2Position() +
                       "\nFILTER2_ABBREVIATION   = " + getFilter2Abbreviation() +
                       "\nPREPARE_INDEX          = " + getPrepareIndex() +
                       "\nREAD_OUT_INDEX         = " + getReadOutIndex() +
                       "\nBLOCKS_PER_GOB         = " + getBlocksPerGob() +
                       "\nMALGO                  = " + getMalgo() +
                       "\nCOMPRESSION_INDEX      = " + getCompressionIndex() +
                       "\nTB                     = " + getTb() +
                       "\nERASE_STATE            = " + getEraseState() +
                       "\nANTI_BLOOMING_STATE    = " + getAntiBloomingState() +
                       "\nSHUTTER_INHIBIT        = " + getShutterInhibit() +
                       "\nCALIBRATION_LAMP_STATE = " + getCalibrationLampState() +
                       "\nITERATION_COUNT        = " + getIterationCount() +
                       "\nPC_VOLTAGE             = " + getPcVoltage() +
                       "\nREAD_OUT_ORDER         = " + getReadOutOrder() +
                       "\nVIDEO_OFFSET           = " + Integer.toHexString(getVideoOffset()) +
                       "\nPARAMETER_SET_END" +
                       "\nFILENAME               = " + getFilename()
                       );
  }


  // BINARY  FORMATS methods that BUILD a sequence of commands/iebs

  public IssIeb getLoadMacroIeb () {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    // This local hides the field of the same name. Values up to 12 are OR-ed into 0x6400 and
    // followed by 0; for example, 5 gives 0x6405 then 0. Larger values follow 0x6000 and 0 as a
    // third word; for example, 13 gives 0x6000, 0, 13.
    int TriggerNumber = getTriggerNumber();

    if ( TriggerNumber <= 12) {
      // The Trigger Number may be combined with the OPCODE
      iebAny.add( 0x6400 | TriggerNumber);
      iebAny.add(0);
    } else {
     // The Trigger Number may be in the time field after the OPCODE
      iebAny.add( 0x6000 );
      iebAny.add(0);
      iebAny.add(TriggerNumber);
    }
    return iebAny;
  }

  public IssIeb getSetComp1Ieb () {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    int Erase  = 0x7000; // Erase/Anti-Blooming Word
    // Bit 3 is anti-blooming, bit 2 is erase and bit 1 is always set. Both ON gives 0x700E; both
    // OFF gives 0x7002.
    if (getAntiBloomingState().equalsIgnoreCase("ON")) {
      Erase = Erase | 8;
    }
    if (getEraseState().equalsIgnoreCase("ON")) {
      Erase = Erase | 4;
    }
    Erase = Erase | 2; // Idle

    iebAny.add(Erase);
    return iebAny;
  }

  public IssIeb getSetComp2Ieb () {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    // A voltage of 9 gives 0x7609. The setter's 0..15 range keeps the value in the low four bits.
    int pcVoltage = (0x7600 | getPcVoltage()); // PC Voltage
    iebAny.add( pcVoltage);
    return iebAny;
  }

  public IssIeb getSetComp2Ieb (int voltage) {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    // The argument is used as given, without the range check that setPcVoltage applies.
    int pcVoltage = (0x7600 | voltage); // PC Voltage
    iebAny.add( pcVoltage);
    return iebAny;
  }

  public IssIeb getSetComp3Ieb () {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    // The default offset of hex 70 gives 0x7870. The setter's 0..255 range keeps the value in the
    // low byte.
    int videoOffset = (0x7800 | getVideoOffset());
    iebAny.add( videoOffset);
    return iebAny;
  }

  public IssIeb getSetComp3Ieb (int vOffset) {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    int videoOffset = (0x7800 | vOffset);
    iebAny.add( videoOffset);
    return iebAny;
  }

  public IssIeb getSetCameraIeb () {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    // Bits 5 and 4 carry 4x4 and 2x2 summation, bits 3 and 2 the conversion type, and bits 1 and 0
    // the compression style. 1x1, NONE conversion and NONE compression leave them 0. Example: 2x2,
    // LUT and LOSSY give 0x3300 | 0x10 | 0x08 | 0x02 = 0x331A.
    int opcode = 0x3300;
    if (getSummationMode().equalsIgnoreCase("4x4")) {
      opcode = opcode | 0x0020;
    } else if (getSummationMode().equalsIgnoreCase("2x2")) {
      opcode = opcode | 0x0010;
    }
    if (getConversionType1().equalsIgnoreCase("LSB")) {
      opcode = opcode | 0x0004;
    } else if (getConversionType1().equalsIgnoreCase("LUT") || getConversionType1().equalsIgnoreCase("12-8")) {
      opcode = opcode | 0x0008;
    } else if (getConversionType1().equalsIgnoreCase("NC")) {
      opcode = opcode | 0x000C;
    }
    if (getCompressionStyle().equalsIgnoreCase("LOSSLESS")) {
      opcode = opcode | 0x0001;
    } else if (getCompressionStyle().equalsIgnoreCase("LOSSY")) {
      opcode = opcode | 0x0002;
    } else if (getCompressionStyle().equalsIgnoreCase("NC")) {
      // NC means neither LOSSLESS (01) nor LOSSY (10) thus 11
      opcode = opcode | 0x0003;
    }
    iebAny.add( opcode );
    // The COMMAND_ID param could be integrated into this IEB instead of been kept separate
    iebAny.add( getCommandId() );
    // The third word holds BlocksPerGob/2 from bit 6 up, the compression index in bits 2 to 5,
    // MALGO in bit 1 and TB in bit 0. Example: 41 blocks, index 4, MALGO ON and TB OFF give (20 <<
    // 6) | (4 << 2) | 2 = 1298, which is 0x512.
    int params = 0;
    params = params | (((getBlocksPerGob() / 2) << 6)); // Could have "& 0x000000FF" mask to ensure only least 8 bits are used
    params = params | ((getCompressionIndex() << 2));  // Could have "& 0x00000003" mask to ensure only least 2 bits are used
    if (getMalgo().equalsIgnoreCase("ON")) {
      params = params | 0x00000002;
    }
    if (getTb().equalsIgnoreCase("ON")) {
      params = params | 0x00000001;
    }
    iebAny.add(params);
    return iebAny;
  }

  /**
   * Returns the same three words, but LOSSY is never sent as lossy. It sets the lossless bit only
   * when the static style for this camera choice is LOSSLESS; otherwise both compression bits stay
   * 0. Conversion types other than LSB and LUT add no bits here.
   */
  public IssIeb getSetCameraIeb (boolean wac) {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    int opcode = 0x3300;
    if (getSummationMode().equalsIgnoreCase("4x4")) {
      opcode = opcode | 0x0020;
    } else if (getSummationMode().equalsIgnoreCase("2x2")) {
      opcode = opcode | 0x0010;
    }
    if (getConversionType1().equalsIgnoreCase("LSB")) {
      opcode = opcode | 0x0004;
    } else if (getConversionType1().equalsIgnoreCase("LUT") || getConversionType1().equalsIgnoreCase("12-8")) {
      opcode = opcode | 0x0008;
    }
    if (getCompressionStyle().equalsIgnoreCase("LOSSLESS")) {
      opcode = opcode | 0x0001;
    } else if (getCompressionStyle().equalsIgnoreCase("LOSSY")) 
    {
      if(getStaticCompressionStyle(wac).equalsIgnoreCase("LOSSLESS"))
      opcode = opcode | 0x0001;
    }
    iebAny.add( opcode );
    // The COMMAND_ID param could be integrated into this IEB instead of kept separate
    iebAny.add( getCommandId() );
   
	
    int params = 0;
    params = params | (((getBlocksPerGob() / 2) << 6)); // Could have "& 0x000000FF" mask to ensure only least 8 bits are used
    params = params | ((getCompressionIndex() << 2));  // Could have "& 0x00000003" mask to ensure only least 2 bits are used
    if (getMalgo().equalsIgnoreCase("ON")) {
      params = params | 0x00000002;
    }
    if (getTb().equalsIgnoreCase("ON")) {
      params = params | 0x00000001;
    }
    iebAny.add(params);
    return iebAny;
  }

  public IssIeb getImageEventIeb () {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    final int OFFSET_TIME_HIGH_MASK = 0x7FFF << 16; // Mask used to get the high word of the offset time
    final int OFFSET_TIME_LOW_MASK  = 0xFFFF; // Mask used to get the low word of the offset time

    // The first word holds 0x84 in the high byte, the read-out index in bits 4 to 7 and the
    // prepare index in bits 0 to 3. For example, read-out 2 and prepare 1 give 0x8421.
    int fields = (0x84 << 8) | (getReadOutIndex() << 4) | (getPrepareIndex());
    iebAny.add(fields);

    // One word per camera, NAC first, then WAC. The active camera gets 0x03 when iterating and
    // 0x02 for a single image; the other camera gets 0x00. A camera that is neither gives 0x00
    // twice.
    if (getCamera().equalsIgnoreCase("NAC")) {
      if (getIterationCount() > 1) {
        iebAny.add( 0x03 );
      } else {
        iebAny.add( 0x02 );
      }
    } else {
      iebAny.add( 0x00 );
    }
    if (getCamera().equalsIgnoreCase("WAC")) {
      if (getIterationCount() > 1) {
        iebAny.add( 0x03 );
      } else {
        iebAny.add( 0x02 );
      }
    } else {
      iebAny.add( 0x00 );
    }
    // COMMAND_ID should be next after field five , but we can keep its separate existence
    iebAny.add( getCommandId()); //  parameter separated to use with different IEB formats

    iebAny.add(0); // All immediate commands get 0 IEB delay
    // Read-out order (0 or 1) becomes bit 15, and the low bits are fixed at 1.
    fields = (getReadOutOrder() << 15); // read out order in the top bit
    fields = fields | 0x0001; // MACRO ID as SIGNED integer as part of  LS half - *** EVEN IF UNUSED ***
    iebAny.add(fields);

    // Create 32-bit Integer from 2 16-bit words
    int time = (getOffsetTime() & OFFSET_TIME_HIGH_MASK) >> 16;
    // The offset goes out as two words, high word first. The high mask keeps 15 bits, which covers
    // the non-negative range setOffsetTime allows. Example: 100000 (0x186A0) gives 0x0001 then
    // 0x86A0; 60000 gives 0 then 0xEA60.
    iebAny.add( time ); // first 16-bit word are MS

    time = getOffsetTime() & OFFSET_TIME_LOW_MASK;
    iebAny.add( time ); // next 16-bit word are LS

    // The two or three iteration words follow, so the block holds eight words plus those.
    IssIeb iterIeb = getIterationIeb (); // append output from IterationIeb
    iebAny.append(iterIeb);
    return iebAny;
  }

  public IssIeb getImageEventIeb (int order, int id, int delay) {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB
    final int OFFSET_TIME_HIGH_MASK = 0x7FFF << 16; // Mask used to get the high word of the offset time
    final int OFFSET_TIME_LOW_MASK  = 0xFFFF; // Mask used to get the low word of the offset time

    int fields = (0x84 << 8) | (getReadOutIndex() << 4) | (getPrepareIndex());
    iebAny.add(fields);

    if (getCamera().equalsIgnoreCase("NAC")) {
      if (getIterationCount() > 1) {
        iebAny.add( 0x03 );
      } else {
        iebAny.add( 0x02 );
      }
    } else {
      iebAny.add( 0x00 );
    }
    if (getCamera().equalsIgnoreCase("WAC")) {
      if (getIterationCount() > 1) {
        iebAny.add( 0x03 );
      } else {
        iebAny.add( 0x02 );
      }
    } else {
      iebAny.add( 0x00 );
    }
    // COMMAND_ID should be next after field five , but we can keep its separate existence
    iebAny.add( getCommandId()); //  parameter separated to use with different IEB formats

    // delay goes into the upper byte and id is OR-ed into the low byte; for example, delay 2 and
    // id 5 give 0x0205.
    fields = (delay << 8); // delay value in the upper byte
    fields = fields | id;  // id value in the lower byte
    iebAny.add(fields);
    // Here order fills the low bits instead of the fixed 1 used by the other overload.
    fields = ((getReadOutOrder() << 15) | order); // read out order in the top bit, ORDER in the low bits
    iebAny.add(fields);

    // Create 32-bit Integer from 2 16-bit words
    int time = (getOffsetTime() & OFFSET_TIME_HIGH_MASK) >> 16;
    iebAny.add( time ); // first 16-bit word are MS

    time = getOffsetTime() & OFFSET_TIME_LOW_MASK;
    iebAny.add( time ); // next 16-bit word are LS

    IssIeb iterIeb = getIterationIeb (); // append output from IterationIeb
    iebAny.append(iterIeb);
    return iebAny;
  }

  public IssIeb getIterationIeb () {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0; // Current IEB

    // A count above 1 adds a leading word 0xE000 | count; for example, 5 gives 0xE005. A single
    // image sends only the two words below.
    if (getIterationCount() > 1) {
      iebAny.add( 0xe000 | getIterationCount());
    }
    currentIeb = 0;
    // Filter 1 position goes in bits 12 to 15, filter 2 in bits 8 to 11, exposure index in bits 2
    // to 7 and gain in bits 0 to 1. Example: positions 1 and 1, index 26 and gain 0 give 0x1000 |
    // 0x100 | 0x68 = 0x1168. The null index 63 puts 0xFC in the low byte.
    currentIeb = ( currentIeb | (getFilter1Position() << 12));
    currentIeb = ( currentIeb | (getFilter2Position() << 8));
    currentIeb = ( currentIeb | (getExposureIndex () << 2));
    currentIeb = (currentIeb | getGainState());

    iebAny.add( currentIeb );

    currentIeb = 0;
    // The last word sets bit 14 for 2x2, bit 15 for 4x4 and bit 13 for LOSSY, then the same
    // blocks, compression, MALGO and TB fields as the SET CAMERA parameter word. Unlike
    // getSetCameraIeb(boolean), LOSSY is flagged here directly.
    if (getSummationMode().equalsIgnoreCase("2x2")) {
      currentIeb = currentIeb | 0x4000;
    }
    if (getSummationMode().equalsIgnoreCase("4x4")) {
      currentIeb = currentIeb | 0x8000;
    }
    if (getCompressionStyle().equalsIgnoreCase("LOSSY")) {
      currentIeb = currentIeb | 0x2000;
    }
    currentIeb = (currentIeb | ((getBlocksPerGob() / 2) << 6));
    currentIeb = (currentIeb | (getCompressionIndex() << 2));
    if (getMalgo().equalsIgnoreCase("ON")) {
      currentIeb = currentIeb | 0x0002;
    }
    if (getTb().equalsIgnoreCase("ON")) {
      currentIeb = currentIeb | 0x0001;
    }
    iebAny.add( currentIeb );
    return iebAny;
  }


  public IssIeb getShutterEnableIeb () {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0;

    // Both shutter builders send 0x5A14, 0x011D, a third word and 0xFFFF. Only the third word
    // differs: 0x0001 here and 0x30E0 in getShutterDisableIeb.
    currentIeb = (0x5A) << 8;
    currentIeb = ( currentIeb | (0x14));
    iebAny.add(currentIeb);
    iebAny.add( 0x011D ); // Command Correspondce Bits
    iebAny.add( 0x0001 ); // Memory Command (so ignore CMD_ID)

    currentIeb = 0;
    currentIeb = currentIeb | 0xFFFF ; // No register update bits

    iebAny.add(currentIeb);
    return iebAny;
  }

  public IssIeb getShutterDisableIeb () {
    IssIeb iebAny =  new IssIeb (); // Collection Total
    int currentIeb = 0;

    currentIeb = (0x5A) << 8;
    currentIeb = ( currentIeb | (0x14));
    iebAny.add(currentIeb);
    iebAny.add( 0x011D ); // Command Correspondce Bits
    iebAny.add( 0x30E0 ); // Memory Command (so ignore CMD_ID)

    currentIeb = 0;
    currentIeb = currentIeb | 0xFFFF ; // No register update bits

    iebAny.add(currentIeb);
    return iebAny;
  }


  // getWaitIeb
  //
  // This method builds an IssIeb whose values contain
  // the information indicating that the the spacecraft must "wait"
  // a period of time specified by the seconds (sec) parameter and the
  // milliseconds (ms) parameter..
  //
  // The value of the seconds parameter must be an integer between 0 and
  // 255. The value of the milliseconds parmeter must be an integer
  // between 0 and 32767. Out of range values are reported but still used.

  public IssIeb getWaitIeb(int sec, int ms) {

    IssIeb iebAny =  new IssIeb (); // IEB collection object
    int currentIeb = 0; // Current IEB
    int Command = (0x57 << 8);        // Wait Command Opcode

    if ( (sec < 0) || (sec > 255) ) {
      System.out.print("ERROR! seconds parameter for Wait out of range.");
    }
    // sec is OR-ed into the low byte of 0x5700, and ms follows as its own word. For example, 2
    // seconds and 500 ms give 0x5702 then 500.
    iebAny.add(Command | sec); // Opcode combined with the sec parameter of Wait command
    if ( (ms < 0) || (ms > 32767) ) {
      System.out.print("ERROR! milliseconds parameter for Wait out of range.");
    }
    iebAny.add (ms); // ms parameter of Wait command
    return iebAny;
  }

}
