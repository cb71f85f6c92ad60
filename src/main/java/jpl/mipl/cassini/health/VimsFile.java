package jpl.mipl.cassini.health;

/**
 * Base class for output writers; it supplies right-aligned number text for tab-delimited columns.
 */
public class VimsFile {

   private String paddedNumber = null;

   public VimsFile () {
      paddedNumber = "";
   }//END: VimsFile()

   //Used to print out tab delimited file using large numbers
   public String padNumber ( long n ) {

      // Each value gets leading spaces so that values below 10000 fill six characters; values of
      // 10000 and over, and negatives, get one space and run wider. The result is also stored in
      // paddedNumber, so concurrent calls on one instance share that field.
      if ( n < 10 ) {

         paddedNumber = "     " + n;

      } else if ( (n >= 10) && (n < 100) ) {

         paddedNumber = "    " + n;

      } else if ( (n >= 100) && (n < 1000) ) {

         paddedNumber = "   " + n;

      } else if ( (n >= 1000) && (n < 10000) ) {

         paddedNumber = "  " + n;

      } else {

         paddedNumber = " " + n;

      }

      return paddedNumber;

   }//END: padNumber()

   //Used to print out tab delimited file using int numbers
   public String padNumber ( int n ) {

      if ( n < 10 ) {

         paddedNumber = "     " + n;

      } else if ( (n >= 10) && (n < 100) ) {

         paddedNumber = "    " + n;

      } else if ( (n >= 100) && (n < 1000) ) {

         paddedNumber = "   " + n;

      } else if ( (n >= 1000) && (n < 10000) ) {

         paddedNumber = "  " + n;

      } else {

         paddedNumber = " " + n;

      }

      return paddedNumber;

   }//END: padNumber()

   //Used to print out tab delimited file using short numbers
   public String padNumber ( short n ) {

      if ( n < 10 ) {

         paddedNumber = "     " + n;

      } else if ( (n >= 10) && (n < 100) ) {

         paddedNumber = "    " + n;

      } else if ( (n >= 100) && (n < 1000) ) {

         paddedNumber = "   " + n;

      } else if ( (n >= 1000) && (n < 10000) ) {

         paddedNumber = "  " + n;

      } else {

         paddedNumber = " " + n;

      }

      return paddedNumber;

   }//END: padNumber()

   //Used to print out tab delimited file using double numbers
   public String padNumber ( double n ) {

      // A fractional double is padded by its integer magnitude only, so the column width varies
      // with the digits after the point.
      if ( n < 10 ) {

         paddedNumber = "     " + n;

      } else if ( (n >= 10) && (n < 100) ) {

         paddedNumber = "    " + n;

      } else if ( (n >= 100) && (n < 1000) ) {

         paddedNumber = "   " + n;

      } else if ( (n >= 1000) && (n < 10000) ) {

         paddedNumber = "  " + n;

      } else {

         paddedNumber = " " + n;

      }

      return paddedNumber;

   }//END: padNumber()

}//END: public class VimsFile()
