/*
 * Writes a cube's IR background values as a padded, tab-delimited text table. The table starts
 * with a title and a header row numbering columns 1 to 256. One row of 256 values follows for each
 * label line, read through a single running index across all rows.
 */
package jpl.mipl.cassini.health;

import java.io.FileOutputStream;
import java.io.IOException;

public class VimsIrFile  extends VimsFile {

   private String newFilePath         = null;
   private String fileName            = null;

   public VimsIrFile( String newFilePath, String fileName ) {

      this.newFilePath =  newFilePath;
      this.fileName = fileName;

   }//END: VimsIrFile();

   public void writeIrBackFile ( VimsCube vb ) {

      try {

      // Path and name are joined with no separator, so newFilePath must already end with one.
      FileOutputStream outFile = new FileOutputStream(this.newFilePath.concat(this.fileName).concat("_ir_background"));
      StringBuffer outString = new StringBuffer("IR BACKGROUND DATA OF " + this.fileName + "\n\n");

      for ( int i = 1; i <= 256; i++ ) {

         outString.append(padNumber(i));
         if ( i < 256 ) outString.append("\t");

      }

      outString.append("\n\n");

      int backplane      = 0;
      int numLines      = Integer.parseInt(vb.getLabelParameter("NUMBER_LINES"));


      for ( int i = 1; i <= numLines; i++ ) {

        for ( int j = 0; j < 256; j++ ) {

          outString.append(padNumber(vb.getIrBackground(backplane)));
          if ( j < 255 ) outString.append("\t");

          // Keeps counting across rows, so row r, column j reads index (r-1)*256 + j, and row 2
          // starts at 256.
          backplane++;

        }
        outString.append("\n");
      }

      try {
         outFile.write(outString.toString().getBytes());
      } finally {
         outFile.close();
      }

      } catch (IOException ioe) {
         System.out.println(ioe);
         System.out.println("Error reading input file!");
      }

   }//END: writeIrBackFile ( VimsCube vb )

}//END: public class VimsIrFile
