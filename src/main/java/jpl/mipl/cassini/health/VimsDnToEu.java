/*
 * Converts raw VIMS housekeeping counts (DN) held in a VimsCube into engineering units and writes
 * the results back through the cube's setters. backplaneDnToEu chooses one formula for a band by
 * matching the band's suffix name. It applies that formula to each sample up to the count fixed at
 * construction and records the unit for that name. visMirrorDNtoEU turns each line's three visible
 * mirror values into two angles and a switch value, with the step size chosen by the highres flag.
 * Both methods read only the sample and highres fields, so one instance can serve many cubes and
 * bands.
 */
package jpl.mipl.cassini.health;

public class VimsDnToEu {

  /**
   * Upper bound of the sample index in backplaneDnToEu; both constructors set it, so after
   * construction it is always 4096 or 65.
   */
  int sample                           = 0;
  /**
   * Selects the 0.5157 divisor in visMirrorDNtoEU when true and 0.1719 when false.
   */
  boolean highres                      = false;

  public VimsDnToEu(boolean pickup, boolean highres) {
    this.highres = highres;
    // 4096 samples are converted without pickup and 65 with it; that count bounds
    // the loop in backplaneDnToEu.
    this.sample = ( !pickup ) ? 4096 : 65;
  }

  /**
   * Sets the sample count the same way as the two-argument form but never assigns highres, so it
   * stays false and visMirrorDNtoEU uses the normal-mode divisor.
   */
  public VimsDnToEu (boolean pickup)
  {
    this.sample = ( !pickup ) ? 4096 : 65;
  }

  /**
   * Converts every sample of one band in place: reads the DN, compares the suffix name against the
   * fixed list, sets that name's unit and stores the EU value at the same band and sample. A name
   * matching no branch leaves both the EU values and the unit untouched. Any exception is printed
   * and absorbed, so samples from the failing index on keep their old EU values and the caller
   * gets no signal.
   */
  public void backplaneDnToEu (VimsCube vc, int band) {

    try {

      for ( int i = 0; i < this.sample; i++) {

      // Read once per sample; branches that rescale the DN either reassign dnTemp or re-read the
      // cube, so each formula depends on which of the two it uses.
      double dnTemp  = vc.getBackPlaneDn(band,i);

      if ( vc.getBandSuffixName(band).equals("PLUS_12_VOLTS") ) {

        // The unit is keyed by suffix name, not band index, and is set again on every sample with
        // the same value. Example: DN 200 gives 200 * 0.05863 = 11.726 Volts.
        vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
        vc.setBackPlaneEu(band,i,(dnTemp * 0.05863));

      } else if ( vc.getBandSuffixName(band).equals("MINUS_12_VOLTS") ) {

	  vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
          // The negative scale turns a positive count into a negative voltage: DN 200 gives
          // -12.122 Volts.
          vc.setBackPlaneEu(band,i,(dnTemp * -0.06061));

      } else if ( vc.getBandSuffixName(band).equals("UNREGULATED_PLUS_5_VOLTS") ) {

          vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
          vc.setBackPlaneEu(band,i,(dnTemp * 0.029235));

      } else if ( vc.getBandSuffixName(band).equals("UNREGULATED_MINUS_5_VOLTS") ) {

          vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
          vc.setBackPlaneEu(band,i,(dnTemp * -0.03903));

      } else if ( vc.getBandSuffixName(band).equals("PS_PLUS_5_VOLTS") ) {

		vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
		vc.setBackPlaneEu(band, i, (dnTemp * 0.02929) );

      } else if ( vc.getBandSuffixName(band).equals("ADC_0_VOLT_REFERENCE") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
                vc.setBackPlaneEu(band, i, (dnTemp * 0.0011));

      } else if ( vc.getBandSuffixName(band).equals("PLUS_5_VOLT_REFERENCE") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
                // Re-reads the DN instead of using dnTemp and divides it by 4 before scaling: DN
                // 2800 gives 700 * 0.00728 = 5.096 Volts.
                vc.setBackPlaneEu(band, i, (vc.getBackPlaneDn(band,i)/4 * 0.00728));

      } else if ( vc.getBandSuffixName(band).equals("X_SCAN_DRIVE_CURRENT") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "MilliAmps");
                vc.setBackPlaneEu(band, i, ( dnTemp * 0.5357) );    /* Raw 8-bit counts to mA Actuator drive current */

      } else if ( vc.getBandSuffixName(band).equals("Z_SCAN_DRIVE_CURRENT") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "MilliAmps");
                vc.setBackPlaneEu(band, i, ( dnTemp * 0.5336) );   /* raw 8-bit counts to mA Actuator drive current */

      } else if ( vc.getBandSuffixName(band).equals("X_SCAN_MIRROR_POSITION") ) {

		vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Low-res pixels");
                // The quadratic runs on the reduced value: DN 400 gives 100, then 100*100*1.368e-6
                // + 100*0.0768 - 4.737 ≈ 2.957 pixels.
                dnTemp = vc.getBackPlaneDn(band, i)/4; /* raw 10-bit to 8-bit */
		vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp * (1.368240345*Math.pow(10,-6))) +
                        (dnTemp * (7.679911943*Math.pow(10,-2))) +
                        (-4.737040608)));

      } else if ( vc.getBandSuffixName(band).equals("Z_SCAN_MIRROR_POSITION") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Steps");
                dnTemp = vc.getBackPlaneDn(band, i)/4; /* raw 10-bit to 8-bit */
                vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp * (2.813814272*Math.pow(10,-6))) +
                        (dnTemp * (7.288672804*Math.pow(10,-2))) +
                        (-5.084061651)));

      } else if ( vc.getBandSuffixName(band).equals("IR_CHANNEL_OUTPUT") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
                // Linear after dividing by 4: DN 1024 gives 256 * 0.004884004 ≈ 1.250 Volts.
                vc.setBackPlaneEu(band, i, (( vc.getBackPlaneDn(band, i)/4) * (0.4884004*Math.pow(10,-2)))  );

      } else if ( vc.getBandSuffixName(band).equals("IR_DETECTOR_TEMP_HIGH_RES_1") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. K");

                dnTemp = vc.getBackPlaneDn(band, i)/4; /* raw 10-bit to 8-bit */
                // Example: DN 400 gives 100, then 0.0634 + 8.3912 + 46.2345 ≈ 54.69 Deg. K.
                vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp * (0.633725*Math.pow(10,-5))) +
                                                     (dnTemp * 0.083912084) +
                                                     (4.623448*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("IR_DETECTOR_TEMP_HIGH_RES_2") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. K");

                dnTemp = vc.getBackPlaneDn(band, i)/4; /* raw 10-bit to 8-bit */
                vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp *(0.6141*Math.pow(10,-5))) +
                                                    (dnTemp * 0.08397441) +
                                                    (4.483649*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("IR_DETECTOR_TEMP_LOW_RES") ) {

		vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. K");

                dnTemp = vc.getBackPlaneDn(band, i)/4; /* raw 10-bit to 8-bit */
                // The negative square term bends this curve downward: DN 400 gives 100, then
                // -0.5234 + 37.2787 + 28.5430 ≈ 65.30 Deg. K.
                vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp*(-0.523408*Math.pow(10,-4))) +
                                                    (dnTemp * 0.37278708) +
                                                    (2.854299*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("SPE_TEMP") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. C");
                // Uses the DN without rescaling: DN 100 gives 1.5541 + 49.4456 - 53.97 ≈ -2.97
                // Deg. C.
                vc.setBackPlaneEu(band,i,((dnTemp*dnTemp*(0.15541*Math.pow(10,-3)))+
                        (dnTemp*0.494456)+(-5.397*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("ME_TEMP") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. C");
                // Linear on the raw DN: DN 0 gives -50 Deg. C, and DN 100 gives 0.
                vc.setBackPlaneEu(band,i,((dnTemp * 0.5) + (-5*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("IR_SHIELD_TEMP_1") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. K");
                // This group of temperatures divides by 16, not 4: DN 1600 gives 100, then 2.7746
                // + 100.457 + 67.66 ≈ 170.89 Deg. K.
                dnTemp = vc.getBackPlaneDn(band, i)/16;
                vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp * (0.27746*Math.pow(10,-3))) +
                                                    (dnTemp* 1.00457) +
                                                    (6.766*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("IR_SHIELD_TEMP_2") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. K");
                dnTemp = vc.getBackPlaneDn(band, i)/16;
                vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp * (0.27718*Math.pow(10,-3))) +
                                                    (dnTemp * 1.011337) +
                                                    (6.786*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("IR_GRATING_TEMP") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. K");

                dnTemp = vc.getBackPlaneDn(band, i)/16;
                vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp * (0.3045*Math.pow(10,-3))) +
                                                    (dnTemp * 1.001739) +
                                                    (6.866*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("IR_SLIT/SHUTTER_TEMP") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. K");
                // Linear on the raw DN: DN 0 gives 80 Deg. K, and DN 255 gives 255 * 1.019607843 +
                // 80 = 340.
                vc.setBackPlaneEu(band, i, ((dnTemp * 1.019607843) + (8.0*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("IR_PRIMARY_OPTICS_TEMP") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. K");
                dnTemp = vc.getBackPlaneDn(band, i)/16;
                vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp * (0.27056*Math.pow(10,-3))) +
                                                    (dnTemp * 1.003459) +
                                                    (6.866*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("IR_SECONDARY_OPTICS_TEMP") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. K");
                dnTemp = vc.getBackPlaneDn(band, i)/16;
                vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp * (0.26583*Math.pow(10,-3))) +
                                                    (dnTemp * 1.01318) +
                                                    (6.8566*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("IR_SPECTROMETER_BODY_TEMP_1") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. K");
                dnTemp = vc.getBackPlaneDn(band, i)/16;
                vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp * (0.26583*Math.pow(10,-3))) +
                                                    (dnTemp * 1.013188) +
                                                    (6.856*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("IR_SPECTROMETER_BODY_TEMP_2") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Deg. K");
                dnTemp = vc.getBackPlaneDn(band, i)/16;
                vc.setBackPlaneEu(band, i, ((dnTemp * dnTemp * (0.26945*Math.pow(10,-3))) +
                                                    (dnTemp * 1.012278) +
                                                    (6.852*Math.pow(10,1))));

      } else if ( vc.getBandSuffixName(band).equals("SHUTTER_POSITION") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
                // DN 255 gives 255 * 0.019607843 = 5.0 Volts.
                vc.setBackPlaneEu(band, i, (dnTemp * 0.019607843));    /* Volts */

      } else if ( vc.getBandSuffixName(band).equals("OPTICAL_CALIBRATION_CURRENT") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "MilliAmps");
                vc.setBackPlaneEu(band, i, (dnTemp * 0.9769));

      } else if ( vc.getBandSuffixName(band).equals("PLUS_12_VOLTS_SWITCH") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
                // Dividing by the double literal 4.00 keeps fractions: DN 1023 gives 255.75 *
                // 0.01173 ≈ 3.000 Volts.
                vc.setBackPlaneEu(band, i, (vc.getBackPlaneDn(band,i)/4.00*0.01173));

      } else if ( vc.getBandSuffixName(band).equals("IR_SCAN_POWER") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
                vc.setBackPlaneEu(band, i, (vc.getBackPlaneDn(band,i)/4.00*0.00733));

      } else if ( vc.getBandSuffixName(band).equals("IR_SHUTTER_POWER") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "Volts");
                vc.setBackPlaneEu(band, i, (vc.getBackPlaneDn(band,i)/4.00*0.0073));

      } else if ( vc.getBandSuffixName(band).equals("IR_SHUTTER_DRIVE") ) {

                vc.setBackPlaneUnit(vc.getBandSuffixName(band), "N/A");
                // Stored as the DN divided by 4.00, with no physical unit.
                vc.setBackPlaneEu(band, i, (vc.getBackPlaneDn(band,i)/4.00));
      }
      }//END: for i

    } catch (Exception e) {

        System.out.println("VimsDnToEu.backplaneDNtoEU" + e);
	e.printStackTrace();
    }
  } //END: backplaneDnToEu()

  /*
   *Converts the _MIRROR data from DN to EU for every line.  Each line
   *holds three values: the altitude-elevation and azimuth angles,
   *converted to degrees, and the switch value.
   */
  public boolean visMirrorDNtoEU (VimsCube vc) {
    //Degrees per step: 0.1719 in normal mode, 0.5157 in high-res mode
    boolean converted = true;

    try {

      // Subtracted from each angle DN before dividing by 4095 (2^12 - 1), so DN 1 maps to a ratio
      // of 0 and DN 4096 to a ratio of 1.
      double mi_dn   = 1;
      // The line count comes from the label as text; a non-numeric value makes parseInt throw, and
      // the catch returns false before any line is converted.
      int numlines   = Integer.parseInt(vc.getLabelParameter("NUMBER_LINES"));
      int lineStart  = 0;

      if ( this.highres == false ) {

        for ( int i = 0; i < numlines; i++ ) {

            lineStart = (i*3);

            // Math.asin yields radians, and the factor converts them to degrees before dividing by
            // the step. Example: DN 4096 gives asin(1) = 90 degrees, and 90 / 0.1719 ≈ 523.6,
            // while DN 1 gives 0. A ratio outside -1..1 makes Math.asin return NaN, which is
            // stored without error.
            vc.setEuVisibleMirrorData(lineStart,((57.29577951308232 * Math.asin((/* DN */vc.getDnVisibleMirrorData(lineStart)-mi_dn)/(Math.pow(2,12)-1))) / 0.1719));  //Altitude-Elevation
            // acos swaps the ends compared with the elevation formula: DN 1 gives acos(0) = 90
            // degrees, which is ≈ 523.6 after dividing, and DN 4096 gives 0.
            vc.setEuVisibleMirrorData(lineStart+1,((57.29577951308232 * Math.acos((/* DN */vc.getDnVisibleMirrorData(lineStart+1)-mi_dn)/(Math.pow(2,12)-1))) / 0.1719));  //Azimuth
            // Linear with no offset: DN 100 gives 4.07.
            vc.setEuVisibleMirrorData(lineStart+2,(/* EU */vc.getDnVisibleMirrorData(lineStart+2)*(4.07*Math.pow(10,-2))));		                                                        //Switch

        }//END: for i

       } else if ( this.highres == true ) {

        for ( int i = 0; i < numlines; i++ ) {

            lineStart = (i*3);

            // Same formulas with 0.5157, which is 3 × 0.1719, so each angle is one third of the
            // normal-mode value: DN 4096 gives 90 / 0.5157 ≈ 174.5.
            vc.setEuVisibleMirrorData(lineStart,((57.29577951308232 * Math.asin((vc.getDnVisibleMirrorData(lineStart)-mi_dn)/(Math.pow(2,12)-1)) / 0.5157)));  //Altitude-Elevation
            vc.setEuVisibleMirrorData(lineStart+1,((57.29577951308232 * Math.acos((vc.getDnVisibleMirrorData(lineStart+1)-mi_dn)/(Math.pow(2,12)-1)) / 0.5157)));  //Azimuth
            vc.setEuVisibleMirrorData(lineStart+2,(vc.getDnVisibleMirrorData(lineStart+2)*(4.07*Math.pow(10,-2))));		                                                     //Switch

         }//END: for i
      }//END: if
    } catch (Exception e) {

        System.out.println("VimsDnToEu.visMirrorDNtoEU" + e);
        // false is the only failure signal, and lines converted before the exception keep their
        // new values.
        converted = false;
	e.printStackTrace();

    }//END: catch

    return converted;

   }//END: visMirrorDNtoEU();

}//END: public class VimsDnToEu
