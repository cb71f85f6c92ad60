/*
 * Builds the in-memory model of one VIMS cube and drives the whole run from its constructor. It
 * parses the label, reads the suffix planes into its arrays, then hands itself to the visible, IR
 * and backplane writers. VimsCubeParser fills the arrays through the setters and the writers read
 * them back through the getters, so parsing must finish before any file is written. Label values
 * stay as strings in VimsCubeLabelParser and are reached through getLabelParameter.
 */
package jpl.mipl.cassini.health;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

/**
 * VimsCube is responsible for creating a VimsCube Object by reading the label data
 * from the input PDS labeled VIMS cube file.
 *
 */
public class VimsCube
{
   private VimsCubeLabelParser vimsCubeLabelParserObj    = null;
   private String filePath    = null;
   private String fileName    = null;
   /**
    * Names are inserted by position, so setBandSuffixName must be called for indexes 0, 1, 2 in
    * turn; Vector.add throws when the index exceeds the current size.
    */
   private Vector band_suffix_names = new Vector ();   
   private long[] slice_time_seconds = new long[4097];
   private long[] slice_time_ticks   = new long[4097];
   /**
    * The first index is the suffix band and the second the flattened line-major pixel index. The
    * fixed sizes bound both, and a setter past them throws ArrayIndexOutOfBoundsException.
    */
   private short[][] back_plane_dn = new short[6][4097];
   private double[][] back_plane_eu = new double[6][4097];
   private Properties backplane_unit  = new Properties();
   private short[] visible_background = new short[4097];
   private short[] dn_visible_mirror_data = new short[193];
   private double[] eu_visible_mirror_data = new double[193];
   private short[] ir_background = new short[16385];

   /**
    * Constructor for VimsCube.Class.
    * @param fileObj A File object for current VIMS cube file.
    *
    */
   public VimsCube(File fileObj , String inFilePath, boolean dn, boolean eu)
   {
      try
      {
         // pickup is cleared only when PICKUP_RATE is exactly "0". Because the parser defaults
         // that key to "-1", a label without it leaves pickup on.
         boolean pickup                    = true;
         boolean visEnabled                = false;
         boolean scanMode                  = false;

         vimsCubeLabelParserObj            = new VimsCubeLabelParser();

         // The label must be read first, because every later step reads label parameters through
         // getLabelParameter.
         vimsCubeLabelParserObj.readCubeLabel(fileObj, this);

         VimsCubeParser vimsCubeParserObj  = null;

         String out     = null;

         // The output folder is a sibling of the input's directory: "/data/cubes/a.qub" gives
         // "/data/cubes_suffix_files/". An input path without a separator writes into "./", and
         // mkdir leaves an existing folder in place.
         if(inFilePath.lastIndexOf(File.separatorChar) != -1)
         {
            out         = inFilePath.substring(0,inFilePath.lastIndexOf(File.separatorChar));
         }
         else
         {
            out         = "./";
         }

         if(!out.equals("./"))
         {
            filePath = out + "_suffix_files/";

            File dirFile  = new File(filePath);

            dirFile.mkdir();
         }
         else
         {
            filePath = "./";
         }

         this.fileName      = fileObj.getName();
         
         // A directory or missing path passes through without producing output.
         if (fileObj.isFile())
         {
               
            if (getLabelParameter("PICKUP_RATE").equals("0"))
               pickup   = false;

            // VIS_POWER and HI-RES have no default. A label lacking either makes equals throw on
            // null, which ends processing in the catch below before any file is written.
            if (getLabelParameter("VIS_POWER").equals("ON"))
               visEnabled = true;

            if (getLabelParameter("HI-RES").equals("HI-RES"))
               scanMode = true;

            vimsCubeParserObj = new VimsCubeParser(pickup, visEnabled);

            // Must run before any writer, since it fills the arrays the writers read.
            vimsCubeParserObj.readCubeSuffixPlanes(fileObj, this);

            if(visEnabled)
            {
               VimsVisFile vimsVisFileObj = new VimsVisFile(filePath, fileName, pickup, scanMode);
               vimsVisFileObj.writeVisBackFile(this);

               if (dn)
               {
                  vimsVisFileObj.writeDNVisMirrorFile(this);
               }
         
               if (eu)
               {
                  vimsVisFileObj.writeEUVisMirrorFile(this);
               }

               // With neither format flag set, both DN and EU are written; with both set, the two
               // branches above do the same.
               if(!dn && !eu)
               {
                  vimsVisFileObj.writeDNVisMirrorFile(this);
                  vimsVisFileObj.writeEUVisMirrorFile(this);
               }
            }

            VimsIrFile vimsIrFileObj = new VimsIrFile(filePath, fileName);
            vimsIrFileObj.writeIrBackFile(this);

            VimsBackPlaneFile vimsBackPlaneFileObj 
               = new VimsBackPlaneFile(filePath, fileName, pickup, visEnabled);

            if (dn)
            {
               vimsBackPlaneFileObj.writeDNBackPlaneFiles(this);
            }

            if (eu)
            {
               vimsBackPlaneFileObj.writeEUBackPlaneFiles(this);
            }
   
            if(!dn && !eu)
            {
               vimsBackPlaneFileObj.writeDNBackPlaneFiles(this);
               vimsBackPlaneFileObj.writeEUBackPlaneFiles(this);
            }
         }
      }
      catch (Exception e)
      {
         System.out.println("VimsCube: An error occured while processing the current file.");
         e.printStackTrace();
      }
   }

   /**
    * Returns null for a key the label did not set and that has no default in VimsCubeLabelParser.
    */
   public String getLabelParameter(String key)
   {
      return vimsCubeLabelParserObj.getLabelProperty(key);
   }

   public void setBandSuffixName (int bandNumber, String description)
   {
      band_suffix_names.add (bandNumber,description);
   }

   public String getBandSuffixName (int bandNumber)
   {
      return (String) band_suffix_names.elementAt(bandNumber);
   }

   public void setBackPlaneUnit(String index, String unit)
   {
      backplane_unit.setProperty(index, unit);
   }

   public String getBackPlaneUnit(String index)
   {
      return backplane_unit.getProperty(index);
   }

   public void setVisibleBackground(int index, short dn)
   {
      this.visible_background[index]   = dn;
   }

   public short getVisibleBackground(int index)
   {
      return this.visible_background[index];
   }

   public short getDnVisibleMirrorData(int index)
   {
      return this.dn_visible_mirror_data[index];
   }

   public void setDnVisibleMirrorData(int index, short dn)
   {
      this.dn_visible_mirror_data[index]   = dn;
   }

   public double getEuVisibleMirrorData(int index)
   {
      return this.eu_visible_mirror_data[index];
   }

   public void setEuVisibleMirrorData(int index, double eu)
   {
      this.eu_visible_mirror_data[index]   = eu;
   }

   public short getBackPlaneDn(int index1, int index2)
   {
      return this.back_plane_dn[index1][index2];
   }

   public void setBackPlaneDn(int index1, int index2, short dn)
   {
      this.back_plane_dn[index1][index2]   = dn;
   }

   public double getBackPlaneEu(int index1, int index2)
   {
      return this.back_plane_eu[index1][index2];
   }

   public void setBackPlaneEu(int index1, int index2, double eu)
   {
      this.back_plane_eu[index1][index2]   = eu;
   }

   public long getSliceTimeSeconds(int index)
   {
      return this.slice_time_seconds[index];
   }

   public void setSliceTimeSeconds(int index, long seconds)
   {
      this.slice_time_seconds[index]   = seconds;
   }

   public long getSliceTimeTicks(int index)
   {
      return this.slice_time_ticks[index];
   }

   public void setSliceTimeTicks(int index, long ticks)
   {
      this.slice_time_ticks[index]  = ticks;
   }

   public short getIrBackground(int index)
   {
      return this.ir_background[index];
   }

   public void setIrBackground(int index, short dn)
   {
      this.ir_background[index]  = dn;
   }

}
