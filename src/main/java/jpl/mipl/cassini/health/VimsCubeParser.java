package jpl.mipl.cassini.health;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * VimsCubeParser is responsible for reading data from suffix planes of 
 * VIMS cube file and caching it to the VimsCube Object's respective arrays.
 * four different types of data supported by this class - 
 *
 * Visible Background from bands 0-63 (64 bands).
 * Visible Mirror from bands 64 to 66.
 * IR Background from band 96 on when the visible channel is on, otherwise
 * from bands 0 - 255.
 * Back plane data and slice times from the backplanes.
 */
public class VimsCubeParser
{
   private boolean pickup = false;
   private boolean visEnabled = false;

   /**
    * Constructor for VimsCubeParser.Class.
    *
    */
   public VimsCubeParser(boolean pickup, boolean visEnabled)
   {
      this.pickup          = pickup;
      this.visEnabled      = visEnabled;
   }

   /**
    * This method accepts input file and read the entire data from suffix planes
    * and cache it VimsCube Object's respective arrays.
    *
    * @param inFile   Input Labeled VIMS cube file object.
    *
    */

   public void readCubeSuffixPlanes(File inFile, VimsCube vimsCubeObj) throws IOException
   {
      try 
      {
         int labelSize      = 0;
         int qubeSize       = 0;

         int index          = 0;

         FileInputStream is = new FileInputStream(inFile);

         labelSize            =
            Integer.parseInt(vimsCubeObj.getLabelParameter("LABEL_RECORD_NUMBER").trim()) * 512;

         qubeSize             =
            (Integer.parseInt(vimsCubeObj.getLabelParameter("QUBE_RECORD_NUMBER").trim()) -
             Integer.parseInt(vimsCubeObj.getLabelParameter("HISTORY_RECORD_NUMBER").trim())) * 512;

         // skip may move fewer bytes than asked; that is not checked.
         is.skip(labelSize);
         is.skip(qubeSize);
         int k                = 0;

         int i                = 0;
         int v                = 0;
         int irIndex          = 0;
         int j                = 0;   // sample number
         int b                = 0;
         
         long t               = 0;

         int secondsIndex     = 0;
         int ticksIndex       = 0;

         int numberLines                   = 
            Integer.parseInt(vimsCubeObj.getLabelParameter("NUMBER_LINES"));

         int numberBands                   = 
            Integer.parseInt(vimsCubeObj.getLabelParameter("NUMBER_BANDS"));

         int numberSamples                 = 
            Integer.parseInt(vimsCubeObj.getLabelParameter("NUMBER_SAMPLES"));

         int suffixNumberBands             = 
            Integer.parseInt(vimsCubeObj.getLabelParameter("SUFFIX_NUMBER_BANDS"));

         int suffixNumberSamples           = 
            Integer.parseInt(vimsCubeObj.getLabelParameter("SUFFIX_NUMBER_SAMPLES"));


         int indexSliceTimeSecond          = 
            Integer.parseInt(vimsCubeObj.getLabelParameter("INDEX_SLICE_TIME_SECONDS"));

         int indexSliceTimeTicks           = 
            Integer.parseInt(vimsCubeObj.getLabelParameter("INDEX_SLICE_TIME_TICKS"));

         for (i=0; i < numberLines; i++)
         {
            for(j=0; j < numberBands; j++)
            {
               // skip the core samples of this band and the upper half of its
               // sideplane word.
               is.skip(numberSamples * 2 + 2);
               // Only the low 16 bits of the 4-byte sideplane word are kept, read big-endian.
               b  = (is.read()&0xFF) << 8;
               // The low byte is not masked, so a -1 at EOF would set every bit of b.
               b |= is.read();

               // With visible on, bands 0-63 are the visible background, 64-66 the mirror, and 96
               // onward the IR.
               if ((j < 64) && this.visEnabled)
               {
                  vimsCubeObj.setVisibleBackground(index, (short)b);
                  index++;
               }

               if ((j >= 64) && (j < 67) && this.visEnabled)
               {
                  vimsCubeObj.setDnVisibleMirrorData(v++, (short)b);
               }

               if (this.visEnabled)
               {
                  if ((j >= 96) && (j < numberBands))
                  {
                     vimsCubeObj.setIrBackground(irIndex++, (short)b);
                  }
               }

               else if (!this.visEnabled)
               {
                  if ((j >= 0) && (j < 256))
                  {
                     vimsCubeObj.setIrBackground(irIndex++, (short)b);
                  }
               }
            }

            // The suffix bands of each line follow its core bands, in band order.
            for (k=0; k < suffixNumberBands; k++)
            {
               b           = 0;

               if(!this.pickup && (k != indexSliceTimeSecond) && (k != indexSliceTimeTicks))
               {
                  for (j=0; j < numberSamples + suffixNumberSamples; j++) 
                  {
                     // skip 2 bytes.
                     is.read();
                     is.read();

                     // The low half of each 4-byte value.
                     b  = (is.read()&0xFF) << 8;
                     b |= is.read();

                     try
                     {
                        // Writes past the 4097 samples of capacity are printed and dropped, so the
                        // reading goes on.
                        vimsCubeObj.setBackPlaneDn(k, numberSamples * i + j, (short)b);
                     }
                     catch (Exception e)
                     {
                        System.out.println(k + ", " + (numberSamples * i + j));
                     }
                  }
               }
               else if(this.pickup && (k != indexSliceTimeSecond) && (k != indexSliceTimeTicks))
               {
                  // read only the first pixel of the line.
                  is.read();
                  is.read();

                  b  = (is.read()&0xFF) << 8;
                  b |= is.read();

                  vimsCubeObj.setBackPlaneDn(k, i, (short)b);

                  // skip the rest of the line
                  is.skip( (numberSamples - 1) * 4 + suffixNumberSamples * 4);
               }

               // read slice time seconds for each sample of the line.
               else if (k == indexSliceTimeSecond)
               { 
                  for (j = 0; j < numberSamples; j++)
                  {
                     // Big-endian 32-bit value. The shifts are done in int, so a high byte of 0x80
                     // or more gives a negative long.
                     t  = ((is.read()&0xFF) << 24) | ((is.read()&0xFF) << 16) | 
                          ((is.read()&0xFF) << 8) | is.read();

                     // 0xE000 (57344) is stored as -8192.
                     vimsCubeObj.setSliceTimeSeconds(secondsIndex++,(t == 0xe000) ? -8192 : t);
                  }

                  // The suffix samples at the end of this plane's line are not used.
                  is.skip(suffixNumberSamples * 4);
               }

               // read slice time ticks for each sample of the line.
               else if (k == indexSliceTimeTicks)
               {
                  for (j = 0; j < numberSamples; j++)
                  {
                     t  = ((is.read()&0xFF) << 24) | ((is.read()&0xFF) << 16) | 
                          ((is.read()&0xFF) << 8 ) | is.read();

                     vimsCubeObj.setSliceTimeTicks(ticksIndex++,(t == 0xe000) ? -8192 : t);
                  }

                  is.skip(suffixNumberSamples * 4);
               }
            }
         }
         is.close();
      }
      catch (IOException e)
      {
         System.out.println(e);
         System.out.println("Error reading input file!");
         throw e;
      }
   }
}
