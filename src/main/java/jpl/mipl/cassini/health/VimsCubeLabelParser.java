/*
 * Scans the text label of a VIMS cube line by line until a line ends in "END". It picks out record
 * counts, core and suffix dimensions, suffix band names, power states, pickup rate and sampling
 * mode, storing each as a string under its own key. Suffix band names go straight into the
 * VimsCube passed in, and the slice-time band positions are recorded as they are met. VimsCube
 * reads the results back through getLabelProperty.
 */
package jpl.mipl.cassini.health;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Properties;

/**
 * VimsCubeLabelParser is responsible for reading cube label data from
 * the VIMS cube labeled file.
 */
public class VimsCubeLabelParser
{
   /**
    * Keys are this class's own names, such as NUMBER_SAMPLES, not the label's keywords.
    */
   Properties labelParameters   = null;

   /**
    * The "-1" defaults let callers parse these keys as integers even when the label omits them,
    * and -1 matches no band index.
    */
   public VimsCubeLabelParser()
   { 
      labelParameters         = new Properties();
      labelParameters.setProperty("PICKUP_RATE", "-1");
      labelParameters.setProperty("INDEX_SLICE_TIME_SECONDS", "-1");
      labelParameters.setProperty("INDEX_SLICE_TIME_TICKS", "-1");
   }

   /**
    * readCubeLabel parses the label from the current VIMS cube file and
    * extracts the required label information.
    */
   public void readCubeLabel(File fileObj, VimsCube vimsCubeObj)
   {
      try
      {
         FileReader fileReaderObj = new FileReader(fileObj);
         LineNumberReader reader  = new LineNumberReader(fileReaderObj);
         // The first line is tested only for END. Key parsing starts with the second line, because
         // each pass reads a new line before testing it.
         String rec               = reader.readLine();

         while (!rec.endsWith("END"))
         {
            try
            {
               rec = reader.readLine();

               try
               {
                  // The index is never used. A null line, which readLine returns at end of file,
                  // is what leads to the message here.
                  int cassini_index = rec.indexOf("CASSFDU_LABEL");
               }
               catch (NullPointerException ne)
               {
                  System.out.println("VimsCubeLabelParser.readCubeLabel(): This is not a CASSINI PDS compliant VIMS cube file.");
                  ne.printStackTrace();
               }

               try
               {
                  int index = -1;

                  // total number of records in the file
                  if ((index = rec.indexOf("FILE_RECORDS")) != -1)
                  {
                     int index2                 = rec.indexOf("=");
                     labelParameters.setProperty("FILE_RECORD_NUMBER",rec.substring(index2+1).trim());
                  }

                  // number of label records
                  else if ((index = rec.indexOf("LABEL_RECORDS")) != -1)
                  {
                     int index2                 = rec.indexOf("=");
                     labelParameters.setProperty("LABEL_RECORD_NUMBER",rec.substring(index2+1).trim());
                  }

                  // first record of the history object
                  else if ((index = rec.indexOf("^HISTORY")) != -1)
                  {
                     int index2                 = rec.indexOf("=");
                     labelParameters.setProperty("HISTORY_RECORD_NUMBER",rec.substring(index2+1).trim());
                  }

                  // first record of the qube object
                  else if ((index = rec.indexOf("^QUBE")) != -1)
                  {
                     int index2                 = rec.indexOf("=");
                     labelParameters.setProperty("QUBE_RECORD_NUMBER",rec.substring(index2+1).trim());
                  }

                  else if ((index = rec.indexOf("CORE_ITEMS")) != -1)
                  {
                     int index2        = rec.indexOf("=");
                     int index3        = rec.indexOf(",");
                     // Example: "CORE_ITEMS = (64,352,64)" gives NUMBER_SAMPLES "64" (three
                     // characters past "=" up to the first comma), NUMBER_BANDS "352" (between the
                     // first and last commas) and NUMBER_LINES "64" (up to the last ")"). The +3
                     // assumes "= (" with one space.
                     labelParameters.setProperty("NUMBER_SAMPLES",rec.substring(index2+3,index3).trim());

                     int index4        = index3;
                     index3            = rec.lastIndexOf(",");
                     labelParameters.setProperty("NUMBER_BANDS",rec.substring(index4+1,index3).trim());

                     index4            = index3;
                     index3            = rec.lastIndexOf(")");
                     labelParameters.setProperty("NUMBER_LINES",rec.substring(index4+1,index3).trim());
                  }

                  else if ((index = rec.indexOf("SUFFIX_ITEMS")) != -1)
                  {
                     int index2        = rec.indexOf("=");
                     int index3        = rec.indexOf(",");

                     // Same layout as CORE_ITEMS; SUFFIX_NUMBER_BANDS must be set here before the
                     // BAND_SUFFIX_NAME list is met.
                     labelParameters.setProperty("SUFFIX_NUMBER_SAMPLES",rec.substring(index2+3,index3).trim());

                     int index4        = index3;
                     index3            = rec.lastIndexOf(",");
                     labelParameters.setProperty("SUFFIX_NUMBER_BANDS",rec.substring(index4+1,index3).trim());

                     index4            = index3;
                     index3            = rec.lastIndexOf(")");
                     labelParameters.setProperty("SUFFIX_NUMBER_LINES",rec.substring(index4+1,index3).trim());
                  }

                  else if ((index = rec.indexOf("BAND_SUFFIX_NAME")) != -1)
                  {
                     // Without an earlier SUFFIX_ITEMS line the property is null, parseInt throws,
                     // and the catch below skips the name list.
                     int numberBands = Integer.parseInt(labelParameters.getProperty("SUFFIX_NUMBER_BANDS"));
                     // Each name is expected on its own line: the first after "(" up to its comma
                     // (or ")" for a single name), middle ones up to ",", and the last up to ")".
                     // The loop reads the next line at the end of each pass. Afterwards rec holds
                     // the line after the list, which the outer loop tests only for END before
                     // reading on.
                     for (int i=0; i < numberBands; i++)
                     {
                        if (i == 0)
                        {
                           int index2   = rec.trim().indexOf("(");
                           int index3   = rec.trim().lastIndexOf(",");

                           if(index3 == -1)
                           {
                              index3 = rec.trim().indexOf(")");
                           }

                           vimsCubeObj.setBandSuffixName(i,rec.trim().substring(index2+1,index3));
                        }
                        else if (i == (numberBands-1))
                        {
                           int index2   = 0;
                           int index3   = rec.trim().indexOf(")");
                           vimsCubeObj.setBandSuffixName(i,rec.trim().substring(index2,index3));
                        }
                        else
                        {
                           int index2   = 0;
                           int index3   = rec.trim().indexOf(",");
                           vimsCubeObj.setBandSuffixName(i,rec.trim().substring(index2,index3));
                        }

                        // The slice-time indexes are the positions of the names in the list.
                        if ( rec.indexOf("SLICE_TIME_SECONDS") != -1 )
                        {
                           labelParameters.setProperty("INDEX_SLICE_TIME_SECONDS",String.valueOf(i));
                        }

                        if ( rec.indexOf("SLICE_TIME_TICKS") != -1 )
                        {
                           labelParameters.setProperty("INDEX_SLICE_TIME_TICKS",String.valueOf(i));
                        }

                        rec = reader.readLine();
                     }
                  }

                  else if ((index = rec.indexOf("POWER_STATE_FLAG")) != -1)
                  {
                     // Example: POWER_STATE_FLAG = ("ON","OFF"). The +2 and -1 offsets drop the
                     // quotes, giving IR_POWER "ON" from the first value and VIS_POWER "OFF" from
                     // the second.
                     int index2 = rec.indexOf("(");
                     int index3 = rec.indexOf(",");
                     labelParameters.setProperty("IR_POWER", rec.substring(index2+2, index3-1));

                     index2     = rec.indexOf(",");
                     index3     = rec.indexOf(")");
                     labelParameters.setProperty("VIS_POWER", rec.substring(index2+2, index3-1));
                  }

                  else if ((index = rec.indexOf("FAST_HK_PICKUP_RATE")) != -1)
                  {
                     // Stored as written; VimsCube treats only "0" as pickup off.
                     int index2 = rec.indexOf("=");
                     labelParameters.setProperty("PICKUP_RATE", rec.substring(index2+1).trim());
                  }

                  else if ((index = rec.indexOf("SAMPLING_MODE_ID")) != -1)
                  {
                     // Takes the text after the first comma and its opening quote, up to the last
                     // quote. So ("A","HI-RES") stores "HI-RES", the value VimsCube tests for.
                     int index2  = rec.indexOf(",");
                     int index3  = rec.lastIndexOf("\"");
                     labelParameters.setProperty("HI-RES", rec.substring(index2+2, (index3)).trim());
                  }
               }

               catch (Exception e)
               {
                  // A line that fails to parse is reported, and parsing goes on with the next
                  // line.
                  System.out.println("An error occured while attempting to find label parameters.\n" + e);
                  e.printStackTrace();
               }
            }

            catch (IOException e)
            {
               System.out.println("Error parsing file, could not find end.\n" + e);
               e.printStackTrace();
            }
         }

         fileReaderObj.close();
         reader.close();
      }
      catch (IOException e)
      {
         System.out.println("An error occured while attempting to open the input file"  + e);
         e.printStackTrace();
      }
   }

   /**
    * This method reads value Object from given key of type String from labelParameters
    * properties list.
    *
    * @param  key  Key to get the value from labelParameters Object.
    * @return String value of label parameter specified by key.
    *
    */

   public String getLabelProperty(String key)
   {
      return labelParameters.getProperty(key);
   }

}
