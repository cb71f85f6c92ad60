/*
 * Holds one JDBC connection and three prepared stored-procedure calls, built by init, that store
 * command predicts and downlink new requests and look up sequence information. Configuration comes
 * from the jqi object through setProps or queryProps, which must run before init because init
 * reads the URL, user, password and database from it. No method throws to its caller: each prints
 * the problem, sets dbError and raises dbErrorCount. Callers poll getDbError or getDbErrorCount
 * and reset both with clearDbErrors.
 */
package jpl.mipl.uplink.tour;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;

import jpl.mipl.util.jqi;

/*
    This class is the CommandDb object where the database APIs are encapsulated
    so as to allow connections to a database and insert records into the database
*/

public class CommandDb
{
   /**
    * Number of failures recorded since construction or the last clearDbErrors.
    */
   int dbErrorCount=0;
   boolean dbError=false;
   boolean dbDuplicateMessagePrint=false;
   /**
    * Prepared once by init and used without checks; if init has not prepared them, the
    * NullPointerException is caught by each method's general handler and counted as an error.
    */
   CallableStatement addCmdPredictCall, addNewRequestCall, getSequenceInfoCall;
   Connection conn;

   jqi miplDb = new jqi();


   public void setProps(String[] arg)
   {
      miplDb.setProps(arg);
   }

   public void queryProps()
   {
      miplDb.queryProps();
   }

   public boolean getDbError()
   {
      return dbError;
   }


   public int getDbErrorCount()
   {
      return dbErrorCount;
   }


   /**
    * Resets the flag, the count and the duplicate-message guard together, so a later duplicate-key
    * failure prints its notice again.
    */
   public void clearDbErrors()
   {
      dbError = false;
      dbErrorCount = 0;
      dbDuplicateMessagePrint = false;
   }


   public void init()
   {
      try
      {
         // Loads the JDBC driver class so DriverManager can find it; a missing class lands in the
         // outer Exception handler.
         Class.forName("com.sybase.jdbc2.jdbc.SybDriver");

         try
         {
            conn = DriverManager.getConnection( miplDb.getSybaseUrl(),
                                                miplDb.getUserName(),
                                                miplDb.getPassword() );
         }

         catch (SQLException e)
         {
            SQLException ex = e;
            System.out.println(ex);
            // Walks the chained exceptions so every linked server message is printed, not just the
            // first.
            while((ex = ex.getNextException()) != null)
               System.out.println(ex);
            System.out.println("Couldn't establish a connection to the database.");
            dbError = true;
            dbErrorCount++;
         }
         catch (Exception ex)
         {
            System.out.println("Couldn't establish a connection to the database.");
            System.out.println(ex);
            dbError = true;
            dbErrorCount++;
         }

         // Selects the configured database on the connection before the calls are prepared, so the
         // procedure names resolve in it.
         conn.setCatalog(miplDb.getDatabase());

         // Each question mark is a positional parameter; the counts 12, 14 and 1 must match the
         // setters used in addCmdPredict, addNewRequest and getSequenceInfo.
         addCmdPredictCall = conn.prepareCall("{call addCmdPredict(?,?,?,?,?,?,?,?,?,?,?,?)}");

         addNewRequestCall = conn.prepareCall("{call addNewRequest(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

         getSequenceInfoCall = conn.prepareCall("{call getSequenceInfo(?)}");

      }

      catch (SQLWarning e)
      {
         System.out.println("Couldn't call stored procedures.");
         System.out.println(e);
         System.out.println(e.getMessage());
         dbError = true;
         dbErrorCount++;
      }

      catch (Exception e)
      {
         System.out.println(e);
         System.out.println("Error while constructing CommandDb()");
         dbError = true;
         dbErrorCount++;
      }
   }


   public String getDatabase()
   {
      return miplDb.getDatabase();
   }

   public String getServerName()
   {
      return miplDb.getServerName();
   }

   public String getUserName()
   {
      return miplDb.getUserName();
   }

   public void addCmdPredict(CommandPredict cmdPredict)
   {
      try
      {
         addCmdPredictCall.setInt(1, cmdPredict.getSclkPartition());
         addCmdPredictCall.setInt(2, cmdPredict.getSclkStopSeconds());
         addCmdPredictCall.setInt(3, cmdPredict.getSclkStopSubRti());
         addCmdPredictCall.setInt(4, cmdPredict.getInstrumentId());
         addCmdPredictCall.setString(5, cmdPredict.getSequenceId());
         addCmdPredictCall.setString(6, cmdPredict.getPefFilename());
         addCmdPredictCall.setString(7, cmdPredict.getCommandStem());
         addCmdPredictCall.setString(8, cmdPredict.getCommandParam1());
         addCmdPredictCall.setString(9, cmdPredict.getCommandParam2());
         addCmdPredictCall.setString(10, cmdPredict.getCommandParam3());
         addCmdPredictCall.setString(11, cmdPredict.getCommandParam4());
         addCmdPredictCall.setString(12, cmdPredict.getCommandParam5());
         addCmdPredictCall.executeQuery();
      }
      catch (SQLException e)
      {
         // The procedure returns no rows, so executeQuery raises this message even when the insert
         // succeeds; it is ignored and nothing is counted.
         if (!e.getMessage().equals("JZ0R2: No result set for this query."))
         {
            // Matched by exact text including the trailing newline, so any other wording falls
            // through to the general branch.
            if (e.getMessage().equals("Attempt to insert duplicate key row in object 'cmdPredict' with unique index 'cmdPredictPK'\n"))
            {
               // Prints the duplicate notice only for the first such failure, but every duplicate
               // still counts as an error.
               if (!dbDuplicateMessagePrint)
               {
                  System.out.println("Error: Duplicate records found in db, must delete those before adding command predicts to the db.");
                  dbDuplicateMessagePrint = true;
               }

            }
            else
            {
               System.out.println(e);
               System.out.println("Error while trying to add Command Predict to database.");
            }
            dbError = true;
            dbErrorCount++;
         }
      }
      catch (Exception e)
      {
         System.out.println(e);
         e.printStackTrace();
         System.out.println("Error while trying to addCmdPredict to the database.");
         dbError = true;
         dbErrorCount++;
      }
   }


   public void addNewRequest(DownlinkExpectationsNewRequest dlNewRequest)
   {
      try
      {
         addNewRequestCall.setString(1, dlNewRequest.getJobType());
         addNewRequestCall.setInt(2, dlNewRequest.getInstrumentId());
         addNewRequestCall.setString(3, dlNewRequest.getStartScet());
         addNewRequestCall.setString(4, dlNewRequest.getStopScet());
         addNewRequestCall.setInt(5, dlNewRequest.getStartSclk());
         addNewRequestCall.setInt(6, dlNewRequest.getStopSclk());
         addNewRequestCall.setString(7, dlNewRequest.getBot());
         addNewRequestCall.setString(8, dlNewRequest.getEot());
         addNewRequestCall.setString(9, dlNewRequest.getDescription());
         addNewRequestCall.setInt(10, dlNewRequest.getSclkCntPartition());
         addNewRequestCall.setString(11, dlNewRequest.getReqSource());
         // The status char is sent as a one-character string.
         addNewRequestCall.setString(12, Character.toString(dlNewRequest.getStatus()));
         // The RTI values arrive as strings; a non-numeric one throws NumberFormatException, which
         // the general handler counts, and the request is not sent.
         addNewRequestCall.setInt(13, Integer.parseInt(dlNewRequest.getStartSclkRti()));
         addNewRequestCall.setInt(14, Integer.parseInt(dlNewRequest.getStopSclkRti()));
         addNewRequestCall.executeQuery();
      }
      catch (SQLException e)
      {
         if (!e.getMessage().equals("JZ0R2: No result set for this query."))
         {
            System.out.println(e);
            System.out.println("Error while trying to add New Request to database.");
            dbError = true;
            dbErrorCount++;
         }
      }
      catch (Exception e)
      {
         System.out.println(e);
         e.printStackTrace();
         System.out.println("Error while trying to addNewRequest to the database.");
         dbError = true;
         dbErrorCount++;
      }
   }

   public SequenceInfo getSequenceInfo(String sequenceName)
   {
      SequenceInfo sequenceInfo;

      sequenceInfo = new SequenceInfo();
      try
      {
         // Upper-cases the name before lookup; a null name throws here, is counted below, and the
         // empty SequenceInfo is returned.
         getSequenceInfoCall.setString(1, sequenceName.toUpperCase());

         ResultSet rs = getSequenceInfoCall.executeQuery();
         rs.getMetaData();

         // Each row replaces the previous object, so only the last row is returned; with no rows
         // the default object created before the try is returned.
         while(rs.next())
         {
            sequenceInfo = new SequenceInfo();
            sequenceInfo.setSequenceId(rs.getString(1));
            sequenceInfo.setStartSclk(rs.getInt(2));
            sequenceInfo.setStopSclk(rs.getInt(3));
            sequenceInfo.setStartScet(rs.getString(4));
            sequenceInfo.setStopScet(rs.getString(5));
            sequenceInfo.setSclkCntPartition(rs.getInt(6));
            sequenceInfo.setMinDLTime(rs.getInt(7));
            sequenceInfo.setMaxDLTime(rs.getInt(8));
         }

      }
      catch(Exception e)
      {
         // If a row fails partway, the object built so far is still returned.
         e.printStackTrace();
         dbError = true;
         dbErrorCount++;
      }

      return sequenceInfo;
   }

}
