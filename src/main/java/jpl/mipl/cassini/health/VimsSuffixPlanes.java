/*
 * Reads the command-line arguments. It treats dn and eu as output flags, treats help or h as a
 * request for usage text, and passes every other argument as a cube file path to a new VimsCube
 * along with the flags. The arguments are scanned twice: the first pass sets the flags and exits
 * on help before any file is touched, and the second processes files in argument order. Because
 * the flags are set in the first pass, a dn or eu anywhere on the line applies to every file,
 * including those listed before it.
 */
package jpl.mipl.cassini.health;

import java.io.File;
import java.util.Vector;

/**
 * Command-line entry point: processes each input VIMS cube file and writes
 * its suffix plane data to tab delimited output files, with DN and/or EU
 * values.
 */
public class VimsSuffixPlanes  {

   //Prints out banner file when no command file arguments are present
   public static void main (String[] args) {

      //If program argments are not found won't execute program
      int i                        = 0;
      Object data                  = null;
      Vector vimsList              = new Vector();
      boolean dnOnly               = false;
      boolean euOnly               = false;

      // With no arguments the usage text is printed and the process exits with status 1 before the
      // version banner is printed.
      if (args.length == 0) {
         System.out.println("Usage: java jpl.mipl.cassini.health.VimsSuffixPlanes <input file>\nOptional Arguments:\n[dn]: Write DN values to backplane files\n[eu]: Write EU values to backplane files\nIf the optional arguments are not supplied both DN and EU versions\nof backplane files are created.");
         System.out.println("or\nUsage: java jpl.mipl.cassini.health.VimsSuffixPlanes help");
         System.exit(1);
      }

      System.out.print("VimsSuffixPlanes version 12.02.02\n\n");

      try {

      // Copies every argument, flags included, into the list; both passes below walk it in the
      // same order.
      for (; i < args.length; i++) vimsList.add(args[i]);

      for ( i = 0; i < vimsList.size(); i++ ) {

          data = vimsList.elementAt(i);

          String inputParms = (String)data;

          if ( inputParms.equals("dn") ) {

             dnOnly = true;

          } else if ( inputParms.equals("eu") ) {

             euOnly = true;

          } else if ( inputParms.equals("help") || inputParms.equals("h") ) {

             System.out.println("VimsSuffixPlanes is a java program that takes as input Cassini VIMS cubes\nand outputs tab delimited text files that contain sample and band suffix \ndata.  Output files are created for visible background data (when VIS is \nenabled), vis mirror data (when VIS is enabled), ir background data, \nslice time seconds data (if data exists in back planes), slice time ticks\ndata (if data exists in back planes), and any fast houskeeping data that\nmay exist in back planes.\n");
             System.out.println("Usage: java jpl.mipl.cassini.health.VimsSuffixPlanes <input file>\nOptional Arguments:\n[dn]: Write DN values to backplane files\n[eu]: Write EU values to backplane files\nIf the optional arguments are not supplied both DN and EU versions of \nbackplane files are created.\n");
             System.out.println("The input file may consist of a single VIMS cube file or a directory name\ncontaining VIMS cube files followed by a forward slash and a *.\n\nThe following are examples of both commands,\n1) single file input:\njava jpl.mipl.cassini.health.VimsSuffixPlanes 1347928845.3\n                              or\n2) directory input:\njava jpl.mipl.cassini.health.VimsSuffixPlanes casVims/*\n");
             // Exits with status 1 as soon as help or h is seen, so no file is processed even when
             // file names are also given.
             System.exit(1);
          }
       }

      for ( i = 0; i < vimsList.size(); i++ ) {

          data = vimsList.elementAt(i);

          String inputParms = (String)data;

          // Flags are matched again here only so they are skipped as file names; their values were
          // already fixed by the first pass.
          if ( inputParms.equals("dn") ) {

             dnOnly = true;

          } else if ( inputParms.equals("eu") ) {

             euOnly = true;

          } else {

             System.out.print("Processing file: " + inputParms + "\n");
             // The cube object is not kept; the argument string is passed along with the File
             // built from it.
             new VimsCube(new File(inputParms), inputParms, dnOnly, euOnly);
             System.out.print("Finished processing file: " + inputParms + "\n\n");

          }
       }

      System.out.println("VimsSuffixPlanes task completed.");

      }catch (Exception e) {

         // Any exception ends the whole run, so files after the failing one are not processed, and
         // the same message is printed whatever the exception type.
         System.out.println(e);
         System.out.println("Error reading input file!");

      }

      return;

   }//END: main (String[] args) {

}//END: public class VimsSuffixPlanes
