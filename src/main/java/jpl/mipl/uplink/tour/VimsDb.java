package jpl.mipl.uplink.tour;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import jpl.mipl.util.jqi;

/** VimsDb 
 * Holds all database connection information, provides a connection to the database, 
 * and has methods to query the databases for useful information, errors, and status,
 * and methods to add/ put information into the database that are used by the VIMS group
 *
 */
public class VimsDb 
{
			// error flags and counts
    int 					dbErrorCount = 0;
    boolean 				dbError = false;

		// callable statements
    CallableStatement 		dbParamSet;
    CallableStatement 		dbParamSetHeader;
		CallableStatement 			getVimsParamTourCall;	
		CallableStatement 		addVimsPredictCall;
		
		Connection 				conn;
		
			//
			// allocate our database connection
			//
		jqi 					miplDb = new jqi();

		//
		// setProps
		//
		// Passes along properties for the database
		//
		public void setProps(String args[]) {
			miplDb.setProps(args);
		}

		//
		// queryProps
		//
		// Queries the properties for the database
		//
		public void queryProps() {
			miplDb.queryProps();
		}

		//
		// getDbError
		//
		// Get any database errors that have occurred
		//
		public boolean getDbError() {
			return dbError;
		}

		//
		// getDbErrorCount
		//
		// Returns the number of database errors that have occurred
		//
		public int getDbErrorCount() {
			return dbErrorCount;
		}
		
		//
		// clearDbErrors()
		//
		// clears the recorded database errors
		//
		
		public void clearDbErrors() {
		  // Resets both the flag and the count. Errors recorded after this start counting again
		  // from zero.
		  dbError = false;
		  dbErrorCount = 0;
		}

		//
		// initialize
		//
		// Loads the Sybase jdbc driver.
		// Makes a connection to the MIPL database
		// Prepares the stored procedure calls
		//
		public void init() {
			try {
				//
				// load the Sybase jdbc driver
				//
				String driverName = "com.sybase.jdbc2.jdbc.SybDriver";
				// Loading the driver class registers it with DriverManager before getConnection
				// asks for the URL.
				Class.forName(driverName);

				//
				// make a connection to the MIPL database
				//
				try {
					// URL, user and password come from miplDb, so setProps must be called before
					// init.
					conn = 
						DriverManager.getConnection(miplDb.getSybaseUrl(), 
					                                miplDb.getUserName(),
								  					miplDb.getPassword());
				} catch (SQLException e) {
		            SQLException procError = e;

		            System.out.print("Exception in the database: ");
		            System.out.println(e);
		            // Walk the whole chained exception list so each server message is printed, not
		            // only the first.
		            while ((procError = procError.getNextException()) != null) {
		                System.out.print("Exception in the database: ");
		                System.out.println(procError);
		            }
		            System.out.println("Error in the database: Couldn't establish a connection to the database.");
		            // Connection failures set the flag and bump the count. Callers check
		            // getDbError after init.
		            dbError = true;
		            dbErrorCount++;

		    	} catch (Exception e) {
		            System.out.println("Error in the database: Couldn't establish a connection to the database.");
		            System.out.print("Exception in the database: ");
		            System.out.println(e);
		            
		            dbError = true;
		            dbErrorCount++;
		    	}

				// The catalog is set on the connection before any call is prepared, so the stored
				// procedure names below resolve in the database named by miplDb.getDatabase().
				conn.setCatalog((miplDb.getDatabase()));
				//
				// prepare the stored procedure calls
				//
				dbParamSet = conn.prepareCall("{call addVimsParamTour(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?,  ?)}");

				//
				// header
				//
				dbParamSetHeader = conn.prepareCall("{call addVimsParamHeaderTour(?,?,?,?,?,?,?,?,?,?)}");

				//
				// VimsParamTour Call
				//
				getVimsParamTourCall = conn.prepareCall("{call getVimsParamTour(?, ?)}");

				//
				// VimsPredictCall
				//
				addVimsPredictCall = conn.prepareCall("{call addVimsPredTour(?,?,?,?,?, ?,?,?,?,?, ?,?)}");
				
	        }

	        catch (SQLWarning warn) {
	            // SQLWarning extends SQLException, so this catch is listed before the general one
	            // to report it separately.
	            System.out.println("Error in the database: Couldn't call stored procedures.");
	            System.out.print("Exception in the database: ");
	            System.out.println(warn);
	            System.out.print("Exception in the database: ");
	            System.out.println(warn.getMessage());
	            dbError = true;
	            dbErrorCount++;
	        }

	        catch (Exception e) {
	            System.out.print("Exception in the database: ");
	            System.out.println(e);
	            System.out.println("Error in the database: Error while constructing VimsDb()");
	            dbError = true;
	            dbErrorCount++;
	        }

		}

		//
		//  getDatabase
		//
		//  Returns the name of the database (catalog) to be used
		//
		
		public String getDatabase() {
			return miplDb.getDatabase();
		}
		
		//
		//  getServerName
		//
		//  Returns the name of the database server
		//
		
		public String getServerName() {
			return miplDb.getServerName();
		}

		//
		//  getUserName
		//
		//  Returns the name of the user for the database connection
		//
		
		public String getUserName() {
			return miplDb.getUserName();
		}
	
		//
		//  addVimsParamTour
		//
		//  Adds Vims Parameter Set to the database.  If any errors occur,
		//  the database error flag and count are updated
		//
//J-		
		public void addVimsParamTour(VimsParameterSet params,
                                 	VimsIoiHeader vimsIoiHeader) {
	    	try {
				// The statement is reused for every set, so no value of an earlier set may stay
				// bound; a field left unset by an unrecognised value makes the insert fail.
				dbParamSet.clearParameters();
				//
				// a trigger number of 0 is stored as null
				//
				if (vimsIoiHeader.getTriggerNumber() == 0) {
					// A trigger number of 0 is sent as SQL NULL instead of the integer 0.
					dbParamSet.setNull(1, java.sql.Types.INTEGER);
				} else {
					dbParamSet.setInt(1, vimsIoiHeader.getTriggerNumber());				
				}
				//
				// Convert Vims Parameter Set enumerated fields to numeric constants
				// to match the database representation of the enumerated fields.
				//
				
				dbParamSet.setInt(2, params.getCalculatedOffsetTime());

				//
				// Visible Power Control - VIMV_ON or VIMV_OFF
				// Anti-Blooming - ANTI_ON or ANTI_OFF
				//
				int VPC_ABD_Value = 9;
				// VIMV_OFF takes precedence over anti-blooming: with the visible channel off the
				// combined code is 2 whatever the anti-blooming setting. Otherwise ANTI_OFF gives
				// 0 and ANTI_ON gives 1. Any other combination keeps the default of 9.
				if (params.getVisiblePowerControl().equalsIgnoreCase("VIMV_OFF") ){
					VPC_ABD_Value = 2;
				} else if(params.getAntiBlooming().equalsIgnoreCase("ANTI_OFF")){
					VPC_ABD_Value = 0;
				} else if (params.getAntiBlooming().equalsIgnoreCase("ANTI_ON")){
					VPC_ABD_Value = 1;
				}
				dbParamSet.setInt(3, VPC_ABD_Value); //Visible Power Control & Anti-blooming
				//
				// Buffer Power Control - BUFF_ON/BUFF_OFF
				//
				if(params.getBufferPowerControl().equalsIgnoreCase("BUFF_OFF"))
				{
					dbParamSet.setBoolean(4, false); //Buffer control
				}
				else if(params.getBufferPowerControl().equalsIgnoreCase("BUFF_ON"))
				{
					dbParamSet.setBoolean(4, true); //Buffer control	
				}

				//
				// Compressor Power Control - C1C2_OFF = 0; C1ON_C2OFF = 1; C1OFF_C2ON = 2
				//
				int compId = 9;
				// An unmatched compressor setting is stored as 9.
				if (params.getCompressorPowerControl().equalsIgnoreCase("C1C2_OFF")){
					compId = 0;
				} else if(params.getCompressorPowerControl().equalsIgnoreCase("C1ON_C2OFF")){
					compId = 1;
				} else if (params.getCompressorPowerControl().equalsIgnoreCase("C1OFF_C2ON")){
					compId = 2;
				} 
				dbParamSet.setInt(5, compId);  

				//
				// Data Rate - the data rate divided by 8000,
				// except in S_N_ER_3 telemetry mode, which is stored as 94
				//
				int drateId = 9; 
				// S_N_ER_3 telemetry mode overrides the rate entirely. Otherwise the rate is
				// integer-divided by 8000, so 124000 gives 15 and 12345 gives 1 (the remainder is
				// dropped).
				if (vimsIoiHeader.getTelemetryMode().equalsIgnoreCase("S_N_ER_3")) {
					drateId = 94;
				} else {
					drateId = (params.getDataRate()/8000);
				}
				dbParamSet.setInt(6, drateId);

				//
				// Duration
				//
				dbParamSet.setInt(7, params.getDuration());
				
				//
				// Fast Hsk Pick-up Rate - Rate, for fast-rate hsk data
				//
				dbParamSet.setInt(8, params.getFastHskpPickupRate());

				//
				// Fast Hsk Channel 1 Number
				//
				dbParamSet.setInt(9, params.getFastHskpChannel1());

				//
				// Fast Hsk Channel 2 Number
				//
				dbParamSet.setInt(10, params.getFastHskpChannel2());

				//
				// Fast Hsk Channel 3 Number
				//
				dbParamSet.setInt(11, params.getFastHskpChannel3());

				//
				// Fast Hsk Channel 4 Number
				//
				dbParamSet.setInt(12, params.getFastHskpChannel4());
				
				//
				// Pixel Sync Delay - DELAY_ON/DELAY_OFF
				//
				if(params.getPixelSyncDelay().equalsIgnoreCase("DELAY_ON"))
				{
					dbParamSet.setBoolean(13, true); 
				}
				else if(params.getPixelSyncDelay().equalsIgnoreCase("DELAY_OFF"))
				{
					dbParamSet.setBoolean(13, false); 
				}

				//
				// Interframe delay	- scaled by 20
				//
				dbParamSet.setInt(14, params.getInterframeDelay() * 20);

				//
				// Interline Delay - scaled by 0.5
				//
				dbParamSet.setDouble(15, params.getInterlineDelay() * 0.5);

				//
				// IR Channel Bias - BIAS_1 = 0; BIAS_2 = 1
				//
				if(params.getIrBias().equalsIgnoreCase("BIAS_1"))
				{
					dbParamSet.setBoolean(16, false); 
				} 
				else if(params.getIrBias().equalsIgnoreCase("BIAS_2"))
				{
					dbParamSet.setBoolean(16, true); 
				}

				//
				// IR Background Frequency
				//
				dbParamSet.setInt(17, params.getIrBackgroundFrequency()); 
				
				//
				// IR Background Control - NO_BACK | BACK_A1 | BACK_A2 | BACK_A4
				// { 0, 1, 2, 3 } 
				// zero is no background control
				//
				if(params.getIrBackgroundControl().equalsIgnoreCase("NO_BACK"))
				{
					dbParamSet.setInt(18, 0); 
				}
				else if(params.getIrBackgroundControl().equalsIgnoreCase("BACK_A1")) 
				{
					dbParamSet.setInt(18, 1); 
				} 
				else if(params.getIrBackgroundControl().equalsIgnoreCase("BACK_A2")) 
				{
					dbParamSet.setInt(18, 2); 
				}
				else if(params.getIrBackgroundControl().equalsIgnoreCase("BACK_A4")) 
				{
					dbParamSet.setInt(18, 3); 
				}

				//
				// IR Gain State - GAIN_1/GAIN_2
				//
				if (params.getIrGainState().equalsIgnoreCase("GAIN_1")){
					dbParamSet.setBoolean(19, false);  
				}
				if (params.getIrGainState().equalsIgnoreCase("GAIN_2")){
					dbParamSet.setBoolean(19, true);  
				}	

				//
				// IR Integration unit
				//
				dbParamSet.setString(20, params.getIrIntegrationUnit()); 

				//
				// IR Integration unit count
				//
				dbParamSet.setInt(21, params.getIrIntegrationUnitCount()); 

				//
				// SPE IR Power Control
				//
				if(params.getSpeIrPowerControl().equalsIgnoreCase("SPE_IR_OFF"))
				{
					dbParamSet.setBoolean(22, false); 
				}
				else if(params.getSpeIrPowerControl().equalsIgnoreCase("SPE_IR_ON"))
				{
					dbParamSet.setBoolean(22, true); 
				}
						
				//
				// IR Spatial Resolution - NOMINAL = 0; NYQUIST = 1; HIGH = 2
				//  RESOLUTION_NOT_APPLICABLE = 3
				//
				int ir_SPR = 3;
				// These are independent ifs, not else-if, but the strings are distinct so at most
				// one matches. Anything else stays 3, which stands for not applicable.
				if (params.getIrSpatialResolution().equalsIgnoreCase("NOMINAL")){
					ir_SPR = 0;
				}
				if (params.getIrSpatialResolution().equalsIgnoreCase("NYQUIST")){
					ir_SPR = 1;
				}
				if (params.getIrSpatialResolution().equalsIgnoreCase("HIGH")){
					ir_SPR = 2;
				} 
				dbParamSet.setInt(23, ir_SPR);

				//
				// Number of Cubes Needed
				//
				dbParamSet.setInt(24, params.getNumberOfCubesNeeded());				

				//
				// Offset Time
				//
				dbParamSet.setInt(25, params.getOffsetTime());

				//
				// Operations Mode
				//
				dbParamSet.setString(26, params.getOperationsMode());

				//
				// Setup Name
				//
				dbParamSet.setString(27, params.getSetupName());

				//
				// ShutterPowerControl
				//
				if(params.getShutterPowerControl().equalsIgnoreCase("SHUTTER_ON"))
				{
					dbParamSet.setBoolean(28, true); 
				}
				else if(params.getShutterPowerControl().equalsIgnoreCase("SHUTTER_OFF"))
				{
					dbParamSet.setBoolean(28, false); 
				}
	
				//
				// SnapshotMode
				//
				if(params.getSnapshotMode().equalsIgnoreCase("OFF"))
				{
					dbParamSet.setBoolean(29, false); 
				}
				else if(params.getSnapshotMode().equalsIgnoreCase("ON"))
				{
					dbParamSet.setBoolean(29, true); 
				}
				
				//
				// IR Power Control
				// A1A2_OFF = 0; A1ON_A2OFF = 1; A1OFF_A2ON = 2; A1A2_ON = 3;
				//
				int ir_PowerControl = 9;
				// As with spatial resolution, at most one of these matches. An unmatched value is
				// stored as 9.
				if (params.getIrPowerControl().equalsIgnoreCase("A1A2_OFF")){
					ir_PowerControl = 0;
				}
				if (params.getIrPowerControl().equalsIgnoreCase("A1ON_A2OFF")){
					ir_PowerControl = 1;
				}
				if (params.getIrPowerControl().equalsIgnoreCase("A1OFF_A2ON")){
					ir_PowerControl = 2;
				}
				if (params.getIrPowerControl().equalsIgnoreCase("A1A2_ON")){
					ir_PowerControl = 3;
				}

				dbParamSet.setInt(30, ir_PowerControl); //IR Power Control

				//
				// Spectral Editing 
				//
				boolean spectralEditing = false;
				// Only exactly 1 counts as enabled; every other number is stored as false.
				if (params.getSpectralEditing() == 1){
					spectralEditing = true;
				}
				dbParamSet.setBoolean(31, spectralEditing); 

				//
				// Spectral Summing 
				//
				boolean spectralSumming = false;
				if (params.getSpectralSumming() == 1){
					spectralSumming =true;
				}
				dbParamSet.setBoolean(32, spectralSumming); 

				//
				// Star Tracking
				//
				if(params.getStarTracking().equalsIgnoreCase("ON"))
				{
					// Unlike the other on/off fields, any value other than ON is stored as false,
					// so this parameter is always set.
					dbParamSet.setBoolean(33, true); 
				}
				else
				{
					dbParamSet.setBoolean(33, false); 
				}

				//
				// Swath Length
				//	
				dbParamSet.setInt(34, params.getSwathLength());

				//
				// Swath Width
				//
				dbParamSet.setInt(35, params.getSwathWidth());		

				//
				// Visible Power Control
				//				
				if(params.getVisiblePowerControl().equalsIgnoreCase("VIMV_OFF"))
				{
					dbParamSet.setBoolean(36, false); 
				}
				else if(params.getVisiblePowerControl().equalsIgnoreCase("VIMV_ON"))
				{
					dbParamSet.setBoolean(36, true); 
				}

				//
				// Visible gain state - stored as 2 when the visible channel is off
				//
				if(params.getVisiblePowerControl().equalsIgnoreCase("VIMV_OFF"))
				{
					// With the visible channel off, gain is stored as 2 whatever
					// getVisibleGainState returns. The same VIMV_OFF check drives parameters 3, 36
					// and 48, so these must stay consistent.
					dbParamSet.setInt(37, 2);
				}
				else if (params.getVisibleGainState() == 0)
				{
					dbParamSet.setInt(37, 0);
				}
				else if (params.getVisibleGainState() == 1)
				{
					dbParamSet.setInt(37, 1); 
				}

				//
				// Visible Integration Unit
				//
				dbParamSet.setString(38, params.getVisibleIntegrationUnit()); 

				//
				// Visible Integration Unit Count
				//	
				dbParamSet.setInt(39, params.getVisibleIntegrationUnitCount()); 

				//
				// Visible Resolution 
				//
				if(params.getVisibleResolution().equalsIgnoreCase("LOW_LOW")) 
				{
					dbParamSet.setInt(40, 0); 
				}
				else if(params.getVisibleResolution().equalsIgnoreCase("HIGH_LOW")) 
				{
					dbParamSet.setInt(40, 1); 
				}
				
				//
				// Visible Spectral Shift
				//	
				dbParamSet.setInt(41, params.getVisibleSpectralShift()); 

				//
				// X Offset
				//		
				dbParamSet.setInt(42, params.getXOffset()); 

				//
				// Z Offset
				//		
				dbParamSet.setInt(43, params.getZOffset()); 

				//
				// Note 
				//
				dbParamSet.setString(44, params.getNote()); 

				//
				// Ir Integration Time (total integration = Ir Integration Unit Value * Ir Integration Unit Count)
				//	
				int irIT = params.getIrIntegrationUnitValue() * params.getIrIntegrationUnitCount();
				// Total IR integration is unit value times unit count; for example a value of 10
				// and a count of 4 stores 40. This is int arithmetic, so a very large product
				// wraps.
				dbParamSet.setInt(45, irIT); //total ir integaration time
			
				//
				// Visible Integration Time 
				//	
				int visIntgTime = 0;			
				// The unit name maps to milliseconds, so 10_MS with a count of 5 gives 50 and
				// 1_SEC with a count of 3 gives 3000. An unrecognised unit leaves the total at 0.
				if(params.getVisibleIntegrationUnit().equalsIgnoreCase("1_MS"))
					  visIntgTime = 1 * params.getVisibleIntegrationUnitCount();
					else if(params.getVisibleIntegrationUnit().equalsIgnoreCase("10_MS"))  
					  visIntgTime = 10 * params.getVisibleIntegrationUnitCount();
					else if(params.getVisibleIntegrationUnit().equalsIgnoreCase("80_MS"))  
					  visIntgTime = 80 * params.getVisibleIntegrationUnitCount();
					else if(params.getVisibleIntegrationUnit().equalsIgnoreCase("1_SEC")) 
					  visIntgTime = 1000 * params.getVisibleIntegrationUnitCount();
				dbParamSet.setInt(46, visIntgTime); //total vis integaration time
				
				//
				// Compression Ratio
				//
				dbParamSet.setDouble(47, params.getCompressionRatio()); 
				
				//
				// Visible Background Control
				//
				if(params.getVisiblePowerControl().equalsIgnoreCase("VIMV_OFF"))
				{
					// With the visible channel off, background control is stored as false without
					// reading getVisibleBackgroundControl.
					dbParamSet.setBoolean(48, false); 
				}				
				else if(params.getVisibleBackgroundControl().equalsIgnoreCase("NOMINAL"))
			    {
				    dbParamSet.setBoolean(48, false); 
			     }
			    else if(params.getVisibleBackgroundControl().equalsIgnoreCase("ZERO_SUB"))
			    {
				    dbParamSet.setBoolean(48, true);
			     } 

				//
				// Time Insertion Flag
				//				
				if(params.getTimeInsertionFlag().equalsIgnoreCase("INSERT_OFF"))
				{
					dbParamSet.setBoolean(49, false); 
				}
				else if(params.getTimeInsertionFlag().equalsIgnoreCase("INSERT_ON"))
				{
					dbParamSet.setBoolean(49, true); 
				}
	
				//
				// Spectral Masks, where they exist
				//			
				if(params.isValidSpectralMask(params.getSpectralMask1()))
				{
					// Each of the eleven masks goes to parameters 50 through 60 in order. A mask
					// that fails isValidSpectralMask is sent as a CHAR NULL so the procedure still
					// receives all 61 arguments.
					dbParamSet.setString(50,params.getSpectralMask1());
				}
				else
				{
					dbParamSet.setNull(50, java.sql.Types.CHAR);
				}
	            
	            if(params.isValidSpectralMask(params.getSpectralMask2()))
	            {	
	            	dbParamSet.setString(51,params.getSpectralMask2());
	            }
	            else
	            {
					dbParamSet.setNull(51, java.sql.Types.CHAR);
	            }
	            
	            if(params.isValidSpectralMask(params.getSpectralMask3()))
	            {	
	            	dbParamSet.setString(52,params.getSpectralMask3());
	            }
	            else
	            {
					dbParamSet.setNull(52, java.sql.Types.CHAR);
	            }
	            
	            if(params.isValidSpectralMask(params.getSpectralMask4()))
	            {
	            	dbParamSet.setString(53,params.getSpectralMask4());	
	            }
	            else
	            {
					dbParamSet.setNull(53, java.sql.Types.CHAR);
	            }
	            
	            if(params.isValidSpectralMask(params.getSpectralMask5()))
	            {
	            	dbParamSet.setString(54,params.getSpectralMask5());
	            }
	            else
	            {
					dbParamSet.setNull(54, java.sql.Types.CHAR);
	            }

	            if(params.isValidSpectralMask(params.getSpectralMask6()))
	            {
	            	dbParamSet.setString(55,params.getSpectralMask6());	
	            }
	            else
	            {
					dbParamSet.setNull(55, java.sql.Types.CHAR);
	            }
	            
	            if(params.isValidSpectralMask(params.getSpectralMask7()))
	            {
	            	dbParamSet.setString(56,params.getSpectralMask7());	
	            }
	            else
	            {
					dbParamSet.setNull(56, java.sql.Types.CHAR);
	            }

	            if(params.isValidSpectralMask(params.getSpectralMask8()))
	            {
	            	dbParamSet.setString(57,params.getSpectralMask8());	
	            }
	            else
	            { 
					dbParamSet.setNull(57, java.sql.Types.CHAR);
	            }

	            if(params.isValidSpectralMask(params.getSpectralMask9()))
	            {
	            	dbParamSet.setString(58,params.getSpectralMask9());	
	            }
	            else
	            {
					dbParamSet.setNull(58, java.sql.Types.CHAR);
	            }

	            if(params.isValidSpectralMask(params.getSpectralMask10()))
	            {
	            	dbParamSet.setString(59,params.getSpectralMask10());	
	            }
	            else
	            {
					dbParamSet.setNull(59, java.sql.Types.CHAR);
	            }

	            if(params.isValidSpectralMask(params.getSpectralMask11()))
	            {
	            	dbParamSet.setString(60,params.getSpectralMask11());	
	            }
	            else
	            {
					dbParamSet.setNull(60, java.sql.Types.CHAR);
	            }

	            //
	            // Valid Begin Time
	            //
				dbParamSet.setString(61, vimsIoiHeader.getValidBeginTime());
				
				// Parameter positions 1 to 61 must match the addVimsParamTour placeholder order
				// prepared in init.
				dbParamSet.executeQuery();			
			}

			catch (SQLException SQLe) {
				// Executing a procedure that returns no rows through executeQuery raises an
				// SQLException with exactly this message. That case counts as success, so it
				// neither prints nor touches the error flag or count. The match is on the full
				// message text, so a different wording from the driver would be counted as an
				// error.
				if (!SQLe.getMessage().equals("JZ0R2: No result set for this query.")) {
		            System.out.print("Exception in the database: ");
		            System.out.println(SQLe);
		            System.out.println("Error in the database: Error while trying to write "
	                + " Vims Parameter Set to the database.");
		    		dbError = true;
		    		dbErrorCount++;
	       	    }


			} 
	    	catch (Exception e) {
	            System.out.print("Error in the database: ");
	            System.out.println("Error while trying to write "
	                    + " addVimsParamSet to the database.");
	    		dbError = true;
	    		dbErrorCount++;
	    	}
	    }	
//J+
		
		public VimsParameterSetList 
		getVimsParamTour(int triggerNum, String camera) 
		{

	        VimsParameterSet currentParamSet;
	        VimsParameterSetList paramSetList = new VimsParameterSetList();

	    	try {
		          //
		          // Res is returned from a stored procedure call
		          //
		 		getVimsParamTourCall.setInt(1, triggerNum);
	    		getVimsParamTourCall.setString(2, camera);
			  
		          // Both parameters are bound first. The procedure takes the trigger number and
		          // the camera name.
		          ResultSet resSet = getVimsParamTourCall.executeQuery();
		             
		          // get meta data
		          resSet.getMetaData();
		          
		          //
		          // populate paramSetList 
		          //
		          while (resSet.next()) {
		             
		             currentParamSet = new VimsParameterSet();
		              
		          	 currentParamSet.setTriggerNumber(resSet.getInt(1));
		          	 
		          	 currentParamSet.setCalculatedOffsetTime(resSet.getInt(2));
		          	 
		          	 currentParamSet.setDuration(resSet.getInt(3));
		          	 
		          	 // A false or SQL NULL bit gives DELAY_OFF, and true gives DELAY_ON.
		          	 if(!resSet.getBoolean(4)){
		          		 currentParamSet.setPixelSyncDelay("DELAY_OFF");
		          	 }else if(resSet.getBoolean(4)){
		          		currentParamSet.setPixelSyncDelay("DELAY_ON");
		          	 }
		 
		          	 currentParamSet.setNumberOfCubesNeeded(resSet.getInt(5));
		 
		          	 currentParamSet.setOperationsMode(resSet.getString(6));
		 
		          	 currentParamSet.setSetupName(resSet.getString(7));
		 
		          	 // Only 0 and 1 are mapped. Any other value leaves the shutter setting as the
		          	 // new object's default.
		          	 if (resSet.getInt(8) == 0) {
		        		 currentParamSet.setShutterPowerControl("SHUTTER_OFF");
		          	 }else if (resSet.getInt(8) == 1){
		          		 currentParamSet.setShutterPowerControl("SHUTTER_ON");
		          	 }
		 
		          	 // Columns 9 and 10 of the result are not read.
		          	 currentParamSet.setTelemetryMode(resSet.getString(11));
		 
		             paramSetList.add(currentParamSet);
		 
		          }  // while
		                              
	    	} catch (Exception e) {
	    		System.out.println(e);
	    		dbError = true;
	    		dbErrorCount++;
	    	} // catch
			        
			// After a failure the list holds only the rows read before it, and the error flag is
			// set.
			return paramSetList;
		} // getVimsParamTour
         
        //
        //  addVimsParamHeaderTour
        //
        //  Adds Vims Parameter Header to the database.  If any errors occur,
        //  the database error flag and count are updated
        //
        public void addVimsParamHeaderTour(VimsIoiHeader vimsIoiHeader) {
            try {

                //
                // Trigger Number
                //
                dbParamSetHeader.setInt(1, vimsIoiHeader.getTriggerNumber()); 
               
                //
                // Valid Begin Time
                //
				dbParamSetHeader.setString(2, vimsIoiHeader.getValidBeginTime());

				//
				// Valid End Time
				//
				dbParamSetHeader.setString(3, vimsIoiHeader.getValidEndTime());

				//
				// Telemetry Mode
				//
				dbParamSetHeader.setString(4, vimsIoiHeader.getTelemetryMode());

				//
				// Calibration (bit)
				//
				boolean calibration = false;
				// Each observation type flag becomes a bit that is true only when the header field
				// is exactly 1.
				if (vimsIoiHeader.getImageObservationTypeCalibration() == 1) {
				    calibration = true;
				} 
				dbParamSetHeader.setBoolean(5, calibration); 

				//
				// Engineering (bit)
				//
				boolean engineering = false;
				if (vimsIoiHeader.getImageObservationTypeEngineering() == 1) {
				    engineering = true;
				}
				dbParamSetHeader.setBoolean(6, engineering); 

				//
				// Science (bit)
				//
				boolean science = false;
				if (vimsIoiHeader.getImageObservationTypeScience() == 1) {
				    science = true;
				}
				dbParamSetHeader.setBoolean(7, science); 

				//
				// Sequence Title
				//

				dbParamSetHeader.setString(8, vimsIoiHeader.getSequenceTitle()); 
				
				//
				// Target Description
				//
				dbParamSetHeader.setString(9, vimsIoiHeader.getTargetDesc());

				//
				// Interface Filename
				//	
				dbParamSetHeader.setString(10, vimsIoiHeader.getInterfaceFilename()); 

				
				dbParamSetHeader.executeQuery();			
			}

			catch (SQLException e) {
				// As in addVimsParamTour, the driver's "no result set" exception is the normal
				// outcome for this insert procedure and is not recorded as an error.
				if (!e.getMessage().equals("JZ0R2: No result set for this query.")) {
		            System.out.print("Exception in the database: ");
		            System.out.println(e);
		            e.printStackTrace();
		            System.out.println("Error in the database: Error while trying to addVimsParamHeaderTour to the database.");

		    		dbError = true;
		    		dbErrorCount++;
	       	    }

			} 
	    	catch (Exception e) {
	            System.out.print("Exception in the database: ");
	            System.out.println(e);
	            System.out.println("Error in the database: Error while trying to addVimsParamHeaderTour to the database.");
	    		dbError = true;
	    		dbErrorCount++;
	    	}
	    }
        
        //
        // getShutterPredicts(int triggerNum)
        // 
        // Prints the camera, offset time and shutter close time of the
        // latest shutter predicts for the trigger
        //
        public void getShutterPredicts(int triggerNum) {
        	
           try {
        	      Statement stmt = conn.createStatement();
        	      
        	      // The subquery keeps only rows at the highest MIPLrecordVersion for this
        	      // trigger, so older prediction versions are not printed. triggerNum is an int,
        	      // so appending it directly builds a plain numeric literal.
        	      StringBuffer sqlQuery = new StringBuffer("select camera,offsetTime,shutterCloseTime from issPredict");
        	      sqlQuery.append(" where triggerNumber = ");
        	      sqlQuery.append(triggerNum);
        	      sqlQuery.append(" and MIPLrecordVersion = (select max(MIPLrecordVersion) from");
        	      sqlQuery.append(" issPredict where triggerNumber = ");
        	      sqlQuery.append(triggerNum);
        	      sqlQuery.append(")");
        	      
        	      stmt.execute(sqlQuery.toString());
        	      
        	      ResultSet resSet = stmt.getResultSet();
        	      
        	      
      	          while (resSet.next()) {
        	    	  // Each row prints as three separate lines: camera, offset time, then shutter
        	    	  // close time.
        	    	  System.out.println(resSet.getString(1));
        	    	  System.out.println(resSet.getString(2));
        	    	  System.out.println(resSet.getString(3));
      	          }
        	        	            	   

           } 
           catch (Exception e) 
           {
        	   // Errors here are printed only. dbError and dbErrorCount are not changed.
        	   System.out.print("Exception in the database: ");
        	   System.out.println(e);
           } 
        }

        /**
         * Adds one VIMS prediction row. The twelve parameter positions must match the
         * addVimsPredTour call prepared in init.
         */
        public void addVimsPredTour(VimsPredict vimsPredict) {
            try {

             addVimsPredictCall.setInt(1, vimsPredict.getSclkStartSeconds()); //sclkStartSeconds
             addVimsPredictCall.setInt(2, vimsPredict.getSclkStopSeconds()); //sclkStopSeconds
 
             
             addVimsPredictCall.setInt(3, vimsPredict.getSclkPartition()); //sclk partition
             
             addVimsPredictCall.setString(4, vimsPredict.getSequenceId()); //sequenceId
             
             
             
            addVimsPredictCall.setInt(5, vimsPredict.getTriggerNumber()); //trigger number
             
            addVimsPredictCall.setInt(6, vimsPredict.getCalculatedOffsetTime()); //offset time
 
            
            addVimsPredictCall.setString(7, vimsPredict.getPefFilename()); //pef filename
             
            addVimsPredictCall.setInt(8, vimsPredict.getTriggerTimeSeconds()); //trigger time seconds
            
             addVimsPredictCall.setString(9, vimsPredict.getObservationId());
             addVimsPredictCall.setString(10, vimsPredict.getScartTargetName());
             addVimsPredictCall.setString(11, vimsPredict.getScartTargetNameOption());
             addVimsPredictCall.setString(12, vimsPredict.getTriggerScet());
             
			 addVimsPredictCall.executeQuery();
		}
		
		catch (SQLException e) {
			
			// The "no result set" exception from the driver is treated as success. Any other
			// SQLException sets the error flag and bumps the count.
			if (!e.getMessage().equals("JZ0R2: No result set for this query.")) {
                System.out.print("Error in the database: ");
	            System.out.println(e);
	    		dbError = true;
	    		dbErrorCount++;
			}
   	       		
		}
		catch (Exception e) {
            System.out.print("Exception in the database: ");
            System.out.println(e);
            e.printStackTrace();
            System.out.println("Error in the database: Error while trying to addVimsPredict to the database.");
            dbError = true;
            dbErrorCount++;
			
		}
   }

}
