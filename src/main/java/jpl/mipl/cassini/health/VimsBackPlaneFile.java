/*
 * Writes one tab-separated text file per suffix band of a parsed VimsCube, using the backplane DN
 * or EU values and slice times the cube already holds. writeDNBackPlaneFiles and
 * writeEUBackPlaneFiles both end in writeBackPlaneFiles. The EU path first runs a VimsDnToEu
 * conversion for every band, because the EU table is read through getBackPlaneEu. Each file gets a
 * title, a row of sample numbers and one row per slice, and the layout depends on the pickup flag
 * and on whether the band is a slice-time plane. The output folder and base name come from the
 * constructor and are shared by every file written.
 */
package jpl.mipl.cassini.health;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * VimsBackPlaneFile is responsible for writing the output for backplane data from the VIMS suffix plane data
 * in DN & EU formats.
 * 
 */
public class VimsBackPlaneFile
	extends VimsFile
{
   /**
    * Joined to fileName by plain concatenation, so it must end with a separator; otherwise
    * isInsideOutputFolder rejects every file.
    */
   private String newFilePath    = null;
   private String fileName       = null;
   /**
    * When true, each band that is not a slice-time band holds one value per slice instead of one
    * per sample. This matches VimsCubeParser, which stores the pickup value of each line at index
    * i.
    */
   private boolean pickup        = false;
   private boolean visEnabled    = false;

   public VimsBackPlaneFile(String newFilePath, String fileName, 
                            boolean pickup, boolean visEnabled)
   { 
      this.newFilePath = newFilePath;
      this.fileName    = fileName;
      this.pickup      = pickup;
      this.visEnabled  = visEnabled;
   }

   /**
    * euDn true selects EU values and the "_eu" suffix; false selects DN values and "_dn". Any
    * exception is caught below and ends the loop, so bands after the failing one are not written.
    * This includes a parse failure or an IOException from the folder check.
    */
   public void writeBackPlaneFiles(VimsCube vic, boolean euDn)
   {
      try 
      {
         int numberBands          = 
            Integer.parseInt(vic.getLabelParameter("SUFFIX_NUMBER_BANDS"));

         // VimsCubeLabelParser defaults both slice-time indexes to -1, so when the label names no
         // slice-time band no index matches and every band is written as a backplane.
         int indexSliceTimeSecond = 
            Integer.parseInt(vic.getLabelParameter("INDEX_SLICE_TIME_SECONDS"));

         int indexSliceTimeTicks  = 
            Integer.parseInt(vic.getLabelParameter("INDEX_SLICE_TIME_TICKS"));

         int numberSamples          = 
            Integer.parseInt(vic.getLabelParameter("NUMBER_SAMPLES"));

         int numberLines          = 
            Integer.parseInt(vic.getLabelParameter("NUMBER_LINES"));
         
         for (int i=0; i < numberBands; i++) 
         {
            String bandSuffixName = vic.getBandSuffixName(i);
            // Example: newFilePath "cubes_suffix_files/", fileName "a.qub" and band name "X" give
            // "cubes_suffix_files/a.qub_x", and "_dn" or "_eu" is added below.
            String dnFileName     = newFilePath + fileName + "_" + bandSuffixName.toLowerCase();

            // Slice-time files carry no DN/EU suffix, so a run that writes both formats writes the
            // same slice-time file twice, and the second write replaces the first.
            if( (i == indexSliceTimeSecond) || (i == indexSliceTimeTicks) )
            {
               // slice time planes keep the plain file name
            }
            else
            {
               // add DN conversion label to the out file name for backplane except for
               // slice timer second & clock ticks
               if (euDn)
               {
                  dnFileName += "_eu";
               }
               else
               {
                  dnFileName += "_dn";
               }   
            }
                  
            // The check compares canonical paths. A band name whose path resolves outside
            // newFilePath is skipped with a message, and the remaining bands are still written.
            if (!isInsideOutputFolder(new File(dnFileName)))
            {
               System.out.println("Skipping backplane " + bandSuffixName + 
                                  ": output file would be outside " + newFilePath);
               continue;
            }

            FileOutputStream writer   = new FileOutputStream(dnFileName);
            
            StringBuffer out_col      = new StringBuffer();	
            StringBuffer header       = new StringBuffer();
            StringBuffer dn_title     = new StringBuffer();

            if (euDn && ((i != indexSliceTimeSecond) && (i != indexSliceTimeTicks)))
            {
               // Units are looked up by the exact band suffix name, so they must have been stored
               // under that name through VimsCube.setBackPlaneUnit.
               String euUnit = vic.getBackPlaneUnit(bandSuffixName);

               dn_title.append(
                  bandSuffixName + 
                  " OF " + 
                  fileName + 
                  " IN " + 
                  euUnit + "\n\n" +
                  "samples: \t"                  
               );
            }
            else if( (i == indexSliceTimeSecond) || (i == indexSliceTimeTicks) )
            {
               dn_title.append(
                  bandSuffixName + 
                  " OF " + 
                  fileName + 
                  " \n\n" +
                  "samples: \t"                  
               );
            }
            else
            {
               dn_title.append(
                  bandSuffixName + 
                  " OF " + 
                  fileName + 
                  " IN DN" + "\n\n" +
                  "samples: \t"                  
               );
            }
            
            if(!pickup && (i != indexSliceTimeSecond) && (i != indexSliceTimeTicks) )
            {
               // k runs through the flattened table line by line, so slice j (1-based), sample l
               // reads index (j-1)*numberSamples+l. With 64 samples, the first sample of slice 2
               // is k=64.
               int k    = 0;
               int l    = 0;
               header   = new StringBuffer();
               
               for (l=1; l <= numberSamples; l++)
               {
                  header.append(padNumber(l) + "\t");
               } 

               header.append("\n");
               
               for (int j=1; j <= numberLines; j++)
               {
                  // The extra space before single-digit slice numbers keeps the columns aligned up
                  // to slice 99.
                  if(j < 10)
                  {
                     header.append("\n" + "slice  " + j + ": \t");
                  }
                  else
                  {
                     header.append("\n" + "slice " + j + ": \t");
                  }
                  
                  for (l=0; l < numberSamples; l++)
                  {
                     if(euDn)
                     {
                        header.append(
                           padNumber(vic.getBackPlaneEu(i,k)) + "\t"
                        );
                     }
                     else
                     {
                        header.append(
                           padNumber(vic.getBackPlaneDn(i,k)) + "\t"
                        );
                     }
                     k++;
                  }            
               }
               
            }
            else if(pickup && (i != indexSliceTimeSecond) && (i != indexSliceTimeTicks) )
            {
               // Pickup layout: one column headed "1" and one value per slice, read at k =
               // slice-1, where VimsCubeParser puts the single pickup value of each line.
               int k = 0;
               
               header.append("1\t\n");
               
               for (int j=1; j <= numberLines; j++)
               {
                  if (j < 10)
                  {
                     header.append("\n" + "slice  " + j + ":\t");
                  }
                  else
                  {
                     header.append("\n" + "slice " + j + ":\t");
                  }
                  
                  if(euDn)
                  {
                     header.append(padNumber(vic.getBackPlaneEu(i,k)) + "\t");
                  }
                  else
                  {
                     header.append(padNumber(vic.getBackPlaneDn(i,k)) + "\t");
                  }
                  k++;
               }
               
            }
            else if ((i == indexSliceTimeSecond) || (i == indexSliceTimeTicks) )
            {
               // Seconds or ticks are read in the same line-major order as the full-sample layout.
               // Here the header sample numbers skip padNumber, and every slice row ends with an
               // extra newline.
               int k       = 0;

               for (int j=1; j <= numberSamples; j++)
               {
                  header.append(j + "\t");
               }

               header.append("\n");

               for (int j=1; j <= numberLines; j++)
               {
                  if (j < 10)
                  {
                     header.append("\n" + "slice  " + j + ": \t");
                  }
                  else
                  {
                     header.append("\n" + "slice " + j + ": \t");
                  }
                  
                  for (int l=0; l < numberSamples; l++)
                  {
                     if(i == indexSliceTimeSecond)
                     {
                        header.append(
                           padNumber(
                              vic.getSliceTimeSeconds(k)
                           ) + "\t"
                        );
                     }
                     else
                     {
                        header.append(
                           padNumber(
                              vic.getSliceTimeTicks(k)
                           ) + "\t"
                        );
                     }

                     k++;
                  }
                  
                  header.append("\n");
               }

            }

            // The title precedes the table, and getBytes() encodes with the platform default
            // charset.
            out_col.append(dn_title);
            out_col.append(header);             
            writer.write(out_col.toString().getBytes());
            writer.close();
         }
      }
      catch (Exception e)
      {
         System.out.println(e);
         System.out.println("Error reading input file!");
         e.printStackTrace();
      }
   }

   /**
    * Canonical paths resolve ".." before the prefix test. The separator is appended so that a
    * sibling folder sharing the prefix fails. Example: base "/out" becomes "/out/", so "/out/f"
    * passes and "/out_x/f" fails. getCanonicalPath can throw IOException, which reaches the catch
    * in writeBackPlaneFiles.
    */
   private boolean isInsideOutputFolder(File file) throws IOException
   {
      String base   = new File(newFilePath).getCanonicalPath();
      String target = file.getCanonicalPath();

      if (!base.endsWith(File.separator))
      {
         base = base + File.separator;
      }

      return target.startsWith(base);
   }

   /**
    * This method writes the back plane data as DN for that cube file.
    *
    * @param vic    VimsCube instance for current cube file.
    *
    */
   public void writeDNBackPlaneFiles(VimsCube vic)
   {
      try 
      {
         writeBackPlaneFiles(vic, false);
      }
      catch (Exception e)
      {
         System.out.println(e);
         System.out.println("Error reading input file!");
      }
   }

   /**
    * This method writes the back plane data as EU for that cube file.
    *
    * @param vic    VimsCube instance for current cube file.
    *
    */
   public void writeEUBackPlaneFiles(VimsCube vic)
   {
      try 
      {
         int numberBands          = 
            Integer.parseInt(vic.getLabelParameter("SUFFIX_NUMBER_BANDS").trim());

         // A fresh VimsDnToEu carrying the pickup flag is used for every suffix band, slice-time
         // bands included. All calls finish before the EU write reads getBackPlaneEu, and an
         // exception here skips the write entirely.
         for (int i=0; i < numberBands; i++) 
         {
            VimsDnToEu vimsDnToEuObj    = new VimsDnToEu(this.pickup);
            vimsDnToEuObj.backplaneDnToEu(vic, i);
         }

         writeBackPlaneFiles(vic, true);         
      }
      catch (Exception e)
      {
         System.out.println(e);
         System.out.println("Error reading input file!");
         e.printStackTrace();
      }
   }

}
