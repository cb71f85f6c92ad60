/*
 * Computes camera timing figures from fixed lookup tables indexed by parameter-set indices.
 * Prepare time is base_time plus the filter window for the camera (both windows for "BOTH") plus
 * the exposure window. Readout time is a readout table entry scaled by a telemetry-rate factor and
 * floored. Frame time adds the two and 0.525, then rounds. An index outside a table gives 0.0
 * rather than an exception. The shutter-close methods write the prepare time into IssParameterSet
 * objects, and main prints both tables for inspection.
 */
package jpl.mipl.uplink.tour;

public class IssTiming {

    /**
     * Added once to each prepare time, including the "BOTH" case, where two filter windows are
     * summed.
     */
    static final double             base_time = 1.475;
    /**
     * Indexed by prepareIndex; its 16 entries limit valid indices to 0..15.
     */
    static final double [] prepareWacFilterWindow =
    {
        1.0, 2.0, 3.0, 5.0,     //   00-03
        5.0, 5.0, 5.0, 5.0,     //   04-07
        5.0, 5.0, 5.0, 5.0,     //   08-11
        5.0, 5.0, 5.0, 5.0      //   12-15
    };
    static final double []  prepareNacFilterWindow =
    {
        1.0, 2.0, 3.0, 5.0,     //   00-03
        5.0, 5.0, 5.0, 5.0,     //   04-07
        5.0, 5.0, 5.0, 5.0,     //   08-11
        5.0, 5.0, 5.0, 5.0      //   12-15
    };
    /**
     * Shared by all three image types, so it is added once even for "BOTH".
     */
    static final double []  prepareExposureWindow =
    {
        2.0, 2.0, 2.0, 2.0,             //   00-03
        5.0, 13.0, 21.0, 37.0,          //   04-07
        53.0, 85.0, 117.0, 181.0,       //   08-11
        245.0, 501.0, 1013.0, 1201.0    //   12-15
    };
    /**
     * The NAC value changes with each group of four indices, e.g. indices 4..7 give 25.0.
     */
    static final double []  NacReadoutTable =
    {
        50.0, 50.0, 50.0, 50.0,         //   00-03
        25.0, 25.0, 25.0, 25.0,         //   04-07
        14.0, 14.0, 14.0, 14.0,         //   08-11
        6.0, 6.0, 6.0, 6.0              //   12-15
    };
    /**
     * The WAC value repeats every four indices, e.g. indices 1, 5, 9 and 13 all give 25.0.
     */
    static final double []  WacReadoutTable =
    {
        50.0, 25.0, 14.0, 6.0,          //   00-03
        50.0, 25.0, 14.0, 6.0,          //   04-07
        50.0, 25.0, 14.0, 6.0,          //   08-11
        50.0, 25.0, 14.0, 6.0           //   12-15
    };
    /**
     * Has 63 entries, so valid indices are 0..62; only getExposureWindow reads it.
     */
    static final double [] exposureTimeTable =
    {
        0.0, 5.0, 10.0, 15.0,           // 00-03
        20.0, 25.0, 30.0, 35.0,         // 04-07
        40.0, 50.0, 60.0, 70.0,         // 08-11
        80.0, 90.0, 100.0, 120.0,       // 12-15
        150.0, 180.0, 220.0, 260.0,     // 16-19
        320.0, 380.0, 460.0, 560.0,     // 20-23
        680.0, 820.0, 1000.0, 1200.0,   // 24-27
        1500.0, 1800.0, 2000.0, 2600.0, // 28-31
        3200.0, 3800.0, 4600.0, 5600.0, // 32-35
        6800.0, 8200.0, 10000.0, 12000.0,    // 36-39
        15000.0, 18000.0, 22000.0, 26000.0,  // 40-43
        32000.0, 38000.0, 46000.0, 56000.0,  // 44-47
        68000.0, 82000.0, 100000.0, 120000.0, // 48-51
        150000.0, 180000.0, 220000.0, 260000.0, // 52-55
        320000.0, 380000.0, 460000.0, 560000.0, // 56-59
        680000.0, 1000000.0, 1200000.0        // 60-62
    };

    public IssTiming() {
    }

    public static double getPrepareTime(String imageType, int prepareIndex) {
        // Example: WAC at index 3 gives 1.475 + 5.0 + 2.0 = 8.475; "BOTH" at index 3 gives 1.475 +
        // 5.0 + 5.0 + 2.0 = 13.475. An unrecognized type returns 0.0. A null type throws
        // NullPointerException, which is not caught.
        double prepareTime = 0.0;
        try {
            if (imageType.equalsIgnoreCase("WAC")) {
                prepareTime = base_time + prepareWacFilterWindow[prepareIndex] +
                              prepareExposureWindow[prepareIndex];
            }
            else if (imageType.equalsIgnoreCase("NAC")) {
                prepareTime = base_time + prepareNacFilterWindow[prepareIndex] +
                              prepareExposureWindow[prepareIndex];
            }
            else if (imageType.equalsIgnoreCase("BOTH")) {
                prepareTime = base_time + prepareNacFilterWindow[prepareIndex] +
                              prepareWacFilterWindow[prepareIndex] +
                              prepareExposureWindow[prepareIndex];
            }
        } catch (ArrayIndexOutOfBoundsException ne) {
            // Any index outside 0..15 yields 0.0 instead of propagating the exception.
            prepareTime = 0.0;
        }
        return prepareTime;
    }

    public static double getPrepareExposureWindow(int index) {
        // Reads the 16-entry exposure table; an index outside 0..15 returns 0.0.
        double _prepareExposureWindow = 0.0;
        try {
            _prepareExposureWindow = prepareExposureWindow[index];
        } catch (ArrayIndexOutOfBoundsException ne) {
            _prepareExposureWindow = 0.0;
        }
        return _prepareExposureWindow;
    }

    public static double getExposureWindow(int index) {
        // Reads exposureTimeTable; an index outside 0..62 returns 0.0.
        double _exposureTime = 0.0;
        try {
            _exposureTime = exposureTimeTable[index];
        } catch (ArrayIndexOutOfBoundsException ne) {
            _exposureTime = 0.0;
        }
        return _exposureTime;
    }


    public static void setShutterCloseTime(IssParameterSet issParam) {
        // Overwrites the parameter set's shutter close time with the prepare time for its own
        // image type and prepare index.
        double shutterTime = getPrepareTime(issParam.getImageType(), issParam.getPrepareIndex());
        issParam.setShutterCloseTime(shutterTime);
    }

    public static void setShutterCloseTime(IssParameterSet issParamTrig1, IssParameterSet issParamTrig2) {
        // With equal offsets, both sets get the "BOTH" prepare time, each using its own prepare
        // index. Otherwise only the second set is updated, from its own type, and the first keeps
        // whatever it held.
        if (issParamTrig1.getOffsetTime() == issParamTrig2.getOffsetTime()) {
            double shutterTime = getPrepareTime("BOTH", issParamTrig1.getPrepareIndex());
            issParamTrig1.setShutterCloseTime(shutterTime);
            shutterTime = getPrepareTime("BOTH", issParamTrig2.getPrepareIndex());
            issParamTrig2.setShutterCloseTime(shutterTime);
        } else {
            setShutterCloseTime(issParamTrig2);
        }
    }

    public static double getReadOutTime(String imageType, int readOutIndex, int telemetryRate) {

        double readOutTime = 0.0;
        double factor = 1.0;

        try {
            // first factor in the telemetry
            if (telemetryRate == 8) {
                factor = 6.0;
            }
            if (telemetryRate == 16) {
                factor = 3.0;
            }
            if (telemetryRate == 24) {
                factor = 2.0;
            }
            if (telemetryRate == 32) {
                factor = 1.5;
            }
            if (telemetryRate == 40) {
                factor = 1.2;
            }

            // The type strings are distinct, so at most one of these three branches sets
            // readOutTime; an unknown type leaves 0.0.
            if (imageType.equalsIgnoreCase("NAC")) {
                // Example: NAC at index 5 with rate 24 gives floor(25.0 * 2.0) = 50.0; WAC at
                // index 3 with rate 40 gives floor(6.0 * 1.2) = 7.0.
                readOutTime = Math.floor(NacReadoutTable[readOutIndex]*factor);
            }
            if (imageType.equalsIgnoreCase("WAC")) {
                readOutTime = Math.floor(WacReadoutTable[readOutIndex]*factor);
            }
            if (imageType.equalsIgnoreCase("BOTH")) {
                // The floor applies to the sum, not to each part. Example: index 3 at rate 40
                // gives 60.0 + 7.2 = 67.2, floored to 67.0.
                readOutTime = Math.floor(NacReadoutTable[readOutIndex]*factor +
                                        WacReadoutTable[readOutIndex]*factor);
            }
        } catch (ArrayIndexOutOfBoundsException ne) {
            readOutTime = 0.0;
        } catch (Throwable t) {
            // Also catches the NullPointerException from a null imageType, so readout returns 0.0
            // where getPrepareTime would throw.
            readOutTime = 0.0;
        }
        return readOutTime;
    }


    // frame time is prepare time + readout time + 0.525, rounded
    public static int getFrameTime(IssParameterSet issParam) {
        double frameTime;
        // Example: WAC with prepare index 3 and readout index 3 at rate 24 gives 8.475 + 12.0 +
        // 0.525 = 21.0, returned as 21. A null image type throws from getPrepareTime.
        frameTime = getPrepareTime(issParam.getImageType(), issParam.getPrepareIndex()) +
                    getReadOutTime(issParam.getImageType(), issParam.getReadOutIndex(), issParam.getTelemetryRate()) + 0.525;
        // Math.round on a double returns a long, so the result is narrowed to int.
        return (int) Math.round(frameTime);
    }

    public static void main(String[] args) {
        System.out.println("Prepare time test");
        // Prints the 16 prepare-time rows as WAC, NAC and BOTH columns, separated by tabs.
        for (int i = 0; i < 16; i++) {
            System.out.print(getPrepareTime("WAC", i) + "\t\t");
            System.out.print(getPrepareTime("NAC", i) + "\t\t");
            System.out.print(getPrepareTime("BOTH", i));
            System.out.println();
        }
        System.out.println("ReadOut time test (Telem=24)");
        // Prints the readout rows at telemetry rate 24, where the factor is 2.0.
        for (int i = 0; i < 16; i++) {
            System.out.print(getReadOutTime("WAC", i, 24) + "\t\t");
            System.out.print(getReadOutTime("NAC", i, 24) + "\t\t");
            System.out.print(getReadOutTime("BOTH", i, 24));
            System.out.println();

        }
    }
}
