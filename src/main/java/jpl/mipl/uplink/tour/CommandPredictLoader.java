package jpl.mipl.uplink.tour;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Vector;

/**
 * This class reads PEF files and inserts their command data into the database.
 */
public class CommandPredictLoader
{

  static String pefFilename = new String();
  static String seqId = new String("");

/**
 * Sole constructor.
 */
  public CommandPredictLoader
  ()
  {
    super();
  }


/**
 * Main method for the CommandPredictLoader.  It takes the names of one or more
 * PEF files on the command line, and every one of them is read.  This class reads
 * each PEF a line at a time, looking for particular commands.  When it finds a match,
 * it fills in the fields of a CommandPredict object and, if the -cat option is given,
 * writes that object to the database.
 * If DB parameters are not specified on the command line, then they are obtained
 * by calling CommandDb.queryProps().
 * @param args command line parameters specified in method description.
 */
  public static void main(String[] args)
  {
    int catFlag = 0;
    int dbFlag = 0;
    int result = 0;
    String tline = new String();
    CommandDb db = new CommandDb();

    if (args.length == 0)
    {
      System.out.println("Usage: CommandPredictLoader PEF_file [-seq sequenceId_overide] [-cat] [-user user -serv server -data -database -dbms dbmstype]");
      System.exit(1);
    }
    for(int i=0; i<args.length; i++)
    {
      // startsWith also accepts longer flags such as "-sequence". The next argument is taken as
      // the id even if it is another flag.
      if(args[i].startsWith("-seq"))
      {
        try
        {
          seqId = args[i+1];
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
         System.out.println("-seqId must be followed by sequenceId_override.");
         System.exit(1);
        }
      }
      if(args[i].startsWith("-cat"))
      {
        catFlag = 1;
      }
      if(args[i].startsWith("-user") ||
         args[i].startsWith("-serv") ||
         args[i].startsWith("-data") ||
         args[i].startsWith("-dbms"))
      {
        dbFlag = 1;
      }
    }
    // If the catFlag is set, but a sequenceId was NOT entered, then this program cannot proceed.
    if ((catFlag != 0) && (seqId.trim().equalsIgnoreCase("")))
    {
      System.out.println("It is mandatory that you enter a sequenceId with the -cat option.\n");
      System.exit(1);
    }

    // Get a list of the pef names.
    Vector pefFiles = new Vector();
    for(int i=0; i<args.length; i++)
    {
      if(args[i].toLowerCase().endsWith(".pef"))
      {
        if (i > 0)
        {
          // A .pef name that directly follows "-seq" (or a longer flag such as "-sequence") is
          // the sequence id override, not an input file.
          if(!(args[i-1].startsWith("-seq")))
          {
            pefFiles.add(args[i]);
          }
        }
        else
        {
          pefFiles.add(args[i]);
        }
      }
    }
    // If there are pef files and the catFlag is set, then initialize the database.
    if ((pefFiles.size()!= 0) && (catFlag != 0))
    {
      // The parameters are only read when -cat is given, so a run without -cat never touches the
      // database.
      if(dbFlag!=0)
      {
        // If there are any database parameters in the command line, call the setProps
        // method of CommandDb...
        db.setProps(args);
      }
      else
      {
        // Otherwise, query for the properties...
        db.queryProps();
      }
      db.init();
    }

    try
    {
      for (int i=0; i<pefFiles.size(); i++)
      {
        // pefFilename is static so getCommand can name the current file in its error messages.
        pefFilename = (String)(pefFiles.get(i));
        File f = new File(pefFilename);
        FileReader fr = new FileReader(f);
        LineNumberReader lr = new LineNumberReader(fr);
        CommandPredict cmd = new CommandPredict();
        int count = 0;
        while ((tline = lr.readLine()) != null)
        {
          //Look for specific commands in the file.

          if (  (tline.indexOf("CMD,36NAC_ALF") != -1) ||
            (tline.indexOf("CMD,36NAC_ALF_END") != -1) ||
            (tline.indexOf("CMD,36NAC_ALF_SKIP") != -1) ||
            (tline.indexOf("CMD,36NAC_HALT") != -1) ||
            (tline.indexOf("CMD,36NAC_INST_DATA") != -1) ||
            (tline.indexOf("CMD,36NAC_TRIGGER") != -1) ||
            (tline.indexOf("CMD,36NAC_UPLOAD") != -1) ||
            (tline.indexOf("CMD,36NAC_UPLOAD_END") != -1) ||
            (tline.indexOf("CMD,36NAC_WAKEUP") != -1) ||
            (tline.indexOf("CMD,36PS_NAC") != -1) ||
            (tline.indexOf("CMD,36PS_NAC_DECON1") != -1) ||
            (tline.indexOf("CMD,36PS_NAC_DECON2") != -1) ||
            (tline.indexOf("CMD,36PS_NAC_HTR") != -1) ||
            (tline.indexOf("CMD,36RT_NAC_SAFE") != -1) ||
            (tline.indexOf("CMD,36RT_NAC_SLEEP") != -1) ||
            (tline.indexOf("CMD,36RT_WDTERR_NAC") != -1) ||
            (tline.indexOf("CMD,36RT_WPERR_NAC") != -1) ||
            (tline.indexOf("CMD,36RT_WPFNC_NAC") != -1) )
            {
              result = 1;
              cmd = getCommand(tline);
              cmd.setInstrumentId(0);
            }

            if (  (tline.indexOf("CMD,36PS_WAC") != -1) ||
            (tline.indexOf("CMD,36PS_WAC_DECON1") != -1) ||
            (tline.indexOf("CMD,36PS_WAC_DECON2") != -1) ||
            (tline.indexOf("CMD,36PS_WAC_HTR") != -1) ||
            (tline.indexOf("CMD,36RT_WAC_SAFE") != -1) ||
            (tline.indexOf("CMD,36RT_WAC_SLEEP") != -1) ||

            (tline.indexOf("CMD,36WAC_ALF") != -1) ||
            (tline.indexOf("CMD,36WAC_ALF_END") != -1) ||
            (tline.indexOf("CMD,36WAC_ALF_SKIP") != -1) ||
            (tline.indexOf("CMD,36WAC_HALT") != -1) ||
            (tline.indexOf("CMD,36WAC_INST_DATA") != -1) ||
            (tline.indexOf("CMD,36WAC_TRIGGER") != -1) ||
            (tline.indexOf("CMD,36WAC_UPLOAD") != -1) ||
            (tline.indexOf("CMD,36WAC_UPLOAD_END") != -1) ||
            (tline.indexOf("CMD,36WAC_WAKEUP") != -1) ||

            (tline.indexOf("CMD,36RT_WDTERR_WAC") != -1) ||
            (tline.indexOf("CMD,36RT_WPERR_WAC") != -1) ||
            (tline.indexOf("CMD,36RT_WPFNC_WAC") != -1) )
            {
              result = 1;
              cmd = getCommand(tline);
              cmd.setInstrumentId(1);
            }

            // The blocks are independent ifs, so when a line matches more than one, the later
            // block's getCommand result and instrument id win.
            if (  (tline.indexOf("CMD,37ALF") != -1) ||
            (tline.indexOf("CMD,37ALF_END") != -1) ||
            (tline.indexOf("CMD,37ALF_SKIP") != -1) ||
            (tline.indexOf("CMD,37CAL_BACKGROUND") != -1) ||
            (tline.indexOf("CMD,37CAL_ELECT") != -1) ||
            (tline.indexOf("CMD,37CAL_SPEC") != -1) ||
            (tline.indexOf("CMD,37CAL_SOLAR") != -1) ||
            (tline.indexOf("CMD,37CALL_CMD") != -1) ||
            (tline.indexOf("CMD,37CALL_IEB") != -1) ||
            (tline.indexOf("CMD,37COALIGN") != -1) ||
            (tline.indexOf("CMD,37CREATE_IEB") != -1) ||
            (tline.indexOf("CMD,37DELETE_CMD") != -1) ||
            (tline.indexOf("CMD,37DELETE_IEB") != -1) ||
            (tline.indexOf("CMD,37DUP_IEB") != -1) ||
            (tline.indexOf("CMD,37ENABLE_HTRS") != -1) ||
            (tline.indexOf("CMD,37IDLE") != -1) ||
            (tline.indexOf("CMD,37IMAGE_MODE") != -1) ||
            (tline.indexOf("CMD,37INSERT_CMD") != -1) ||
            (tline.indexOf("CMD,37LINE_MODE") != -1) ||
            (tline.indexOf("CMD,37MEM_LOAD") != -1) ||
            (tline.indexOf("CMD,37MEM_READOUT") != -1) ||
            (tline.indexOf("CMD,37NO_OP") != -1) ||
            (tline.indexOf("CMD,37POINT_MODE") != -1) ||
            (tline.indexOf("CMD,37POWER_CNTL") != -1) ||
            (tline.indexOf("CMD,37PS_IROPT_DECON") != -1) ||
            (tline.indexOf("CMD,37PS_IRSHD_DECON") != -1) ||
            (tline.indexOf("CMD,37PS_VIMS") != -1) ||
            (tline.indexOf("CMD,37PS_VIMS_HTR") != -1) ||
            (tline.indexOf("CMD,37PS_VOPT_DECON") != -1) ||
            (tline.indexOf("CMD,37PY_COVER") != -1) ||
            (tline.indexOf("CMD,37RESET") != -1) ||
            (tline.indexOf("CMD,37RT_CCD_HTR") != -1) ||
            (tline.indexOf("CMD,37RT_FPA_HTR") != -1) ||
            (tline.indexOf("CMD,37RT_RESET") != -1) ||
            (tline.indexOf("CMD,37RT_SLEEP") != -1) ||
            (tline.indexOf("CMD,37RT_VSUPPL_HTR") != -1) ||
            (tline.indexOf("CMD,37RT_WDTERR_VIMS") != -1) ||
            (tline.indexOf("CMD,37RT_WPERR_VIMS") != -1) ||
            (tline.indexOf("CMD,37RT_WPFNC_VIMS") != -1) ||
            (tline.indexOf("CMD,37SET_HSKP") != -1) ||
            (tline.indexOf("CMD,37SLEEP") != -1) ||
            (tline.indexOf("CMD,37TEST") != -1) ||
            (tline.indexOf("CMD,37TRIGGER") != -1) ||
            (tline.indexOf("CMD,37WRAP") != -1) ||
            (tline.indexOf("CMD,37WRITE_CMD") != -1) )
            {
              result = 1;
              cmd = getCommand(tline);
              cmd.setInstrumentId(2);
            }
            // Only SSR_FILL lines that also mention ISS or VIMS are taken, and all of them get
            // instrument id 3.
            if ((tline.indexOf("CMD,6SSR_FILL") != -1)&&
               ((tline.indexOf("ISS")!= -1) ||
                (tline.indexOf("VIMS")!= -1)))
            {
              result = 1;
              cmd = getCommand(tline);
              cmd.setInstrumentId(3);
            }

            // A line that names more than one of NAC, WAC and VIMS takes the id of the last match,
            // in that order (for example NAC and VIMS gives 2).
            if ((tline.indexOf("CMD,6SSR_DATA_LOAD") != -1))
            {
              //Check what instrument...
              if ((tline.indexOf("NAC") != -1))
              {
                result = 1;
                cmd = getCommand(tline);
                cmd.setInstrumentId(0);
              }
              if ((tline.indexOf("WAC") != -1))
              {
                result = 1;
                cmd = getCommand(tline);
                cmd.setInstrumentId(1);
              }
              if ((tline.indexOf("VIMS") != -1))
              {
                result = 1;
                cmd = getCommand(tline);
                cmd.setInstrumentId(2);
              }
            }

            // cmd keeps the last parsed command between lines, so this flag decides whether the
            // current line is counted and written. It is reset at once so the next line starts
            // unmatched.
            if (result != 0)
            {
              result = 0;
              if (seqId.equals(""))
              {
                // The prefix is taken from the full path as given. For example "abc_12.pef" gives
                // "ABC", but "dir_x/abc.pef" gives "DIR". With no underscore the sequence id is
                // left unset.
                int usIdx = pefFilename.indexOf("_");
                if (usIdx != -1)
                {
                  cmd.setSequenceId(pefFilename.substring(0,usIdx).toUpperCase());
                }
              }
              else
              {
                cmd.setSequenceId(seqId);
              }
              cmd.setPefFilename(pefFilename);
              count++;
              if (catFlag != 0)
              {
                db.addCmdPredict(cmd);
              }

            }

          }
          lr.close();
          // The count includes matches that failed to reach the database; the error count below
          // reports those separately.
          System.out.println("\n" +  count + " commands found in " + pefFilename + ".");
          if(catFlag != 0)
          {
            System.out.println( db.getDbErrorCount() + " errors writing to the database.\n");
            // Errors are cleared after each file so every file reports only its own count.
            db.clearDbErrors();
          }

        }
      }
       catch(Exception msg) {
          System.out.println("Error while trying to read " + pefFilename );
          System.out.println( msg );
          msg.printStackTrace();
          System.exit(1);
       }
       System.exit(0);

     }

/**
 * Creates a CommandPredict object and attempts to fill in the fields of this
 * object based on the content of the string tline.
 * The instrumentId and sequenceId fields are not set here; the calling method
 * sets them on the returned object.
 * @param tline string containing a line of data from a PEF file
 * @return a new CommandPredict object with its private fields populated.
 */

  public static CommandPredict getCommand(String tline)
  {
    int idx1 = 0;
    int idx2 = 0;
    int idx3 = 0;
    int idx4 = 0;
    int idx5 = 0;
    int idx6 = 0;
    int idx7 = 0;
    int idx8 = 0;
    int cnt = 0;
    CommandPredict cp = new CommandPredict();
    // The SCLK time precedes the first ':'. "12345:678" gives 12345 seconds and sub RTI 678. A
    // parse failure is only reported, and the field is left unset.
    idx1 = tline.indexOf(":");
    if (idx1 != -1)
    {
      try
      {
        cp.setSclkStopSeconds( Integer.parseInt(tline.substring(0,idx1)) );
      }
      catch(Exception e)
      {
        System.out.println("Error trying to parse sclk time seconds in " + pefFilename);
      }
    }
    if (idx1 != -1)
    {
      try
      {
        // The sub RTI is exactly the three characters after ':'. A shorter remainder throws and is
        // reported.
        cp.setSclkStopSubRti( Integer.parseInt(tline.substring(idx1+1, idx1+4)) );
      }
      catch(Exception e)
      {
        System.out.println("Error while trying to parse sclk time sub RTI in " + pefFilename);
      }
    }

    // With no ':' idx1 becomes 0, so the comma search below starts at the beginning of the line.
    idx1 = idx1 + 1;
    // The stem is the text between the first and second comma after the time. Parameters begin
    // after the fourth comma (idx5).
    idx2 = tline.indexOf(",", idx1);
    idx3 = tline.indexOf(",", idx2+1);
    if ((idx2 != -1) && (idx3 != -1))
    {
      try
      {
        cp.setCommandStem( tline.substring(idx2+1 , idx3) );
      }
      catch(Exception e)
      {
        System.out.println("Error while trying to parse command stem in " + pefFilename);
      }
    }
    idx4 = tline.indexOf(",", idx3+1);
    idx5 = tline.indexOf(",", idx4+1);
    idx6 = idx5;
    boolean[] commaFound = { false, false, false, false, false };
    String[] cmdParam = { null, null, null, null, null};
    cnt = 0;
    // Collect up to five parameters; each ends with a ',' and the last one with a ';'.
    while (cnt < 5)
    {
      idx7 = idx6;
      idx6 = tline.indexOf(",", idx6+1);
      if (idx7 <= 0)
      {
        break;
      }
      if (idx6 != -1)
      {
        cmdParam[cnt] = tline.substring(idx7+1 , idx6);
        commaFound[cnt] = true;
        cnt++;
        continue;
      }
      // Only the final parameter is ended by ';'. If that is missing too, the last segment is
      // dropped.
      idx8 = tline.indexOf(";", idx7+1);
      if (idx8 != -1)
      {
        cmdParam[cnt] = tline.substring(idx7+1 , idx8);
        commaFound[cnt] = true;
      }
      else
      {
        System.out.println("Error while trying to parse command param" + (cnt+1) + " in " + pefFilename);
      }
      break;
    }

    // Reset the comma flags.
    for (int i=0; i<commaFound.length; i++)
    {
      commaFound[i] = false;
      if (commaFound[i] != false)
      {
        cmdParam[i] = null;
      }
    }

    // Examine the parameters to see if one starts with a '['.
    // If one does, it and all subsequent parameters are set to null.
    boolean found = false;
    // A '[' parameter and everything after it are cleared. For example A,[x],C gives A, null,
    // null.
    for (int i=0; i<cmdParam.length; i++)
    {
      if ((found == false) && (cmdParam[i] != null) &&
          (cmdParam[i].startsWith("[")))
      {
        found = true;
        for (int j=i; j<cmdParam.length; j++)
        {
          cmdParam[j] = null;
        }
      }
    }

    // Unfilled slots stay null, so the CommandPredict parameter fields hold null rather than empty
    // text.
    cp.setCommandParam1(cmdParam[0]);
    cp.setCommandParam2(cmdParam[1]);
    cp.setCommandParam3(cmdParam[2]);
    cp.setCommandParam4(cmdParam[3]);
    cp.setCommandParam5(cmdParam[4]);

    return cp;
  }


}
