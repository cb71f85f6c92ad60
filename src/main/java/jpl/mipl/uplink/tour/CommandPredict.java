/*
 * Carries one command predict record whose fields CommandDb.addCmdPredict reads in
 * stored-procedure parameter order. The three range-checked setters reject bad values by printing
 * a message and leaving the field unchanged, so callers get no error signal. The other setters
 * store whatever they are given.
 */
package jpl.mipl.uplink.tour;

public class CommandPredict
{
   int sclkPartition, sclkStopSeconds, sclkStopSubRti, instrumentId;
   String sequenceId, pefFilename, commandStem;
   String commandParam1, commandParam2, commandParam3, commandParam4, commandParam5;

   /**
    * Defaults give a partition of 1, zero clock values and id, and empty strings, so a fresh
    * object can be passed to addCmdPredict without nulls.
    */
   public CommandPredict()
   {
      sclkPartition = 1;
      sclkStopSeconds = 0;
      sclkStopSubRti = 0;
      instrumentId = 0;
      sequenceId = new String("");
      pefFilename = new String("");
      commandStem = new String("");
      commandParam1 = new String("");
      commandParam2 = new String("");
      commandParam3 = new String("");
      commandParam4 = new String("");
      commandParam5 = new String("");
   }

   public void CommandPredict()
   {
   }


   public void setSclkPartition(int value)
   {

      // Accepts 0 through 999; for example 1000 prints the error and sclkPartition keeps its prior
      // value, 1 by default.
      if (value<0 || value>=1000)
      {
         System.out.println("Error: sclkPartition value of " + value +
                            " value of out of range.");
      }
      else
      {
         sclkPartition = value;
      }
   }


   public int getSclkPartition()
   {
      return sclkPartition;
   }


   public void setSclkStopSeconds(int value)
   {

      // Rejects negatives and anything at or above 2147483600, just under Integer.MAX_VALUE; a
      // rejected value leaves the field as it was.
      if (value < 0 || value >= 2147483600)
      {
         System.out.println("Error in sclkStopSeconds value!");
      }
      else
      {
         sclkStopSeconds = value;
      }
   }


   public int getSclkStopSeconds()
   {
      return sclkStopSeconds;
   }


   public void setSclkStopSubRti(int value)
   {

      // Accepts 0 through 255, the range of one unsigned byte; 256 is rejected and the old value
      // stays.
      if (value<0 || value>=256)
      {
         System.out.println("Error: sclkStopSubRti value of " + value + " is out of range.");
      }
      else
      {
         sclkStopSubRti = value;
      }
   }


   public int getSclkStopSubRti()
   {
      return sclkStopSubRti;
   }


   public void setInstrumentId(int value)
   {
      instrumentId = value;
   }


   public int getInstrumentId()
   {
      return instrumentId;
   }


   /**
    * Stores the reference as given, including null, which CommandDb then passes straight to
    * setString.
    */
   public void setSequenceId(String value)
   {
      sequenceId = value;
   }


   public String getSequenceId()
   {
      return sequenceId;
   }


   public void setPefFilename(String value)
   {
      pefFilename = value;
   }


   public String getPefFilename()
   {
      return pefFilename;
   }


   public void setCommandStem(String value)
   {
      commandStem = value;
   }


   public String getCommandStem()
   {
      return commandStem;
   }


   public void setCommandParam1(String value)
   {
      commandParam1 = value;
   }


   public String getCommandParam1()
   {
      return commandParam1;
   }


   public void setCommandParam2(String value)
   {
      commandParam2 = value;
   }


   public String getCommandParam2()
   {
      return commandParam2;
   }


   public void setCommandParam3(String value)
   {
      commandParam3 = value;
   }


   public String getCommandParam3()
   {
      return commandParam3;
   }


   public void setCommandParam4(String value)
   {
      commandParam4 = value;
   }


   public String getCommandParam4()
   {
      return commandParam4;
   }


   public void setCommandParam5(String value)
   {
      commandParam5 = value;
   }


   public String getCommandParam5()
   {
      return commandParam5;
   }

}
