/*
 * Connects over JDBC to a Sybase database and reads and writes ISS tour records through stored
 * procedures. init() opens the connection and prepares six CallableStatements once, and every
 * later method reuses them. The write methods (addIssParamSet, addIssParamSetHeader,
 * updateIssParamSetHeader, addIssPredict) bind fields of an IssParameterSet, IssIoiHeader or
 * IssPredict to numbered parameters, turning text states such as "ON"/"OFF" or "NAC"/"WAC" into
 * bits and small codes. The read methods run the reverse mapping on the result columns. No
 * exception leaves the class: each failure is printed and recorded in dbError and dbErrorCount,
 * which callers poll and reset with clearDbErrors(). Callers must call setProps before init, and
 * init before any other call.
 */
package jpl.mipl.uplink.tour;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;

import jpl.mipl.util.jqi;

/**
 * Holds one connection and its prepared statements, so one instance serves a sequence of calls
 * that share the same parameter bindings.
 */
public class IssDb
{
    /**
     * Counts every failure recorded since construction or the last clearDbErrors(); one bad call
     * can raise it by more than one.
     */
    int dbErrorCount = 0;     // -------- # of DB errors
    /**
     * Once set, this stays true until clearDbErrors() runs, even if later calls succeed.
     */
    boolean dbError = false;  // ---------- true when trouble talking to DB

    /**
     * These are prepared once in init() and reused by every call. JDBC keeps a bound parameter
     * until it is set again, so a value a method leaves unbound keeps what the previous call set.
     * Until init() succeeds they are null, and a call fails inside its try block and counts as a
     * DB error.
     */
    CallableStatement
	dbParamSet,
	dbParamSetHeader,
	getIssParamSetHeaderCall,
	updateIssParamSetHeaderCall,
	getIssParamSetCall,
	addIssPredictCall;

    /**
     * Assigned only by a successful DriverManager.getConnection in init().
     */
    Connection conn;
    /**
     * Supplies the URL, user name, password, database and server name used here; its settings come
     * from setProps.
     */
    jqi miplDb = new jqi();


    /**
     * Must run before init(), because init() reads the connection settings from miplDb.
     */
    public void setProps( String args[] )
    {
	miplDb.setProps( args );
    }

    public void queryProps()
    {
	miplDb.queryProps();
    }


    public boolean getDbError()
    {
	// Stays true after any failure, not only the most recent call, until clearDbErrors() runs.
	return dbError;  // ---------- return true when trouble talking to DB
    }


    public int getDbErrorCount()
    {
	return dbErrorCount;
    }


    // clear the DB error flags so we can test again later
    public void clearDbErrors()
    {
	dbError = false;  // ---- init
	dbErrorCount = 0;
    }


    /**
     * Opens the connection, selects the catalog and prepares all six procedure calls. Every
     * failure is printed and counted; nothing is thrown. The order matters: setCatalog and
     * prepareCall both need conn, so they run only after the connection attempt.
     */
    public void init()
    {
	try
	{
	    // Loads the Sybase JDBC driver class by name; if it is absent, the outer Exception handler
	    // catches ClassNotFoundException.
	    Class.forName( "com.sybase.jdbc2.jdbc.SybDriver" );

	    try
	    {
		// If this throws, conn keeps its earlier value (null on a first call), and the steps below
		// then fail into the outer handler, which counts a second error.
		conn = DriverManager.getConnection( miplDb.getSybaseUrl(),
		miplDb.getUserName(), miplDb.getPassword() );
	    }
	    catch( SQLException e )
	    {
		// A SQLException can carry a chain of further exceptions; the loop prints each one in turn
		// until getNextException() returns null.
		SQLException elink = e;
		System.out.println( elink );
		while( (elink=elink.getNextException()) != null )
		    System.out.println( elink );
		System.out.println( "Couldn't establish a connection to the database." );
		dbError = true;  // ---------- trouble talking to DB
		dbErrorCount++;
	    }
	    catch( Exception e )
	    {
		System.out.println( "Couldn't establish a connection to the database." );
		System.out.println( e );
		dbError = true;  // ---------- trouble talking to DB
		dbErrorCount++;
	    }

	    // Selects the database named in the properties, so the unqualified procedure names below
	    // resolve in it.
	    conn.setCatalog( miplDb.getDatabase() );

	    // addIssParamTour: 46 parameters, filled in by addIssParamSet()
	    dbParamSet = conn.prepareCall(
		"{call addIssParamTour(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}" );

	    // addIssParamHeaderTour: triggerNumber, validBeginTime, validEndTime,
	    // telemetryRate, source, sequenceTitle, interfaceFilename, startALF
	    dbParamSetHeader = conn.prepareCall(
		"{call addIssParamHeaderTour(?,?,?,?,?,?,?,?)}" );


	    // getIssParamHeaderTour: sourceType, sourceId, startALF
	    getIssParamSetHeaderCall = conn.prepareCall(
		"{call getIssParamHeaderTour(?,?,?)}" );


	    // updateIssParamHeaderTour: sourceType, sequenceTitle, triggerDuration,
	    // nacImageCount, wacImageCount, nominalWordCount, separateNacWordCount,
	    // separateWacWordCount, startALF
	    updateIssParamSetHeaderCall = conn.prepareCall(
		"{call updateIssParamHeaderTour(?,?,?,?,?,?,?,?,?)}" );

	    // getIssParamTour: sourceType, sequenceTitle, startALF
	    getIssParamSetCall = conn.prepareCall(
		"{call getIssParamTour(?,?,?)}" );

	    // addIssPredTour: 15 parameters, filled in by addIssPredict()
	    addIssPredictCall = conn.prepareCall(
		"{call addIssPredTour(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}" );
	}
	catch( SQLWarning warning )
	{
	    // SQLWarning is a subclass of SQLException, so this handler catches that exact type before
	    // the general Exception handler.
	    System.out.println( "Couldn't call stored procedures." );
	    System.out.println( warning );
	    System.out.println( warning.getMessage() );
	    dbError = true;  // ---------- trouble talking to DB
	    dbErrorCount++;
	}
	catch( Exception e )
	{
	    System.out.println( e );
	    System.out.println( "Error while constructing IssDb()" );
	    dbError = true;  // ---------- trouble talking to DB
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


    // add an IssParameterSet through the addIssParamTour procedure
    public void addIssParamSet( IssParameterSet ips )
    {
	// Binds all 46 parameters of addIssParamTour from the parameter set and executes it. For each
	// coded field, only the listed spellings, compared case-insensitively, bind a value; any other
	// text leaves that parameter unbound, so it keeps the value from the previous call. A null
	// string from a getter throws NullPointerException, which is counted as an error.
	try
	{
	    dbParamSet.setInt( 1, ips.getTriggerNumber() );
	    dbParamSet.setInt( 2, ips.getCalculatedOffsetTime() );

	    ///////////////// change Camera string to int
	    if( ips.getCamera().equalsIgnoreCase( "NAC" ) )
	    {
		dbParamSet.setInt( 3, 0 ); // ---------- 0 for NAC
	    }
	    else if( ips.getCamera().equalsIgnoreCase( "WAC" ) )
	    {
		dbParamSet.setInt( 3, 1 ); // ---------- 1 for WAC
	    }


	    ///////////////change antibloomingstate to bit
	    if( ips.getAntiBloomingState().equalsIgnoreCase( "OFF" ) )
	    {
		dbParamSet.setBoolean( 4, false );
	    }
	    else if( ips.getAntiBloomingState().equalsIgnoreCase( "ON" ) )
	    {
		dbParamSet.setBoolean( 4, true );
	    }

	    dbParamSet.setFloat( 5, ( float ) ips.getBitsPerPixel() );
	    dbParamSet.setInt( 6, ips.getBlocksPerGob() );


	    ////calibrationLampState  off=0, on=1
	    if( ips.getCalibrationLampState().equalsIgnoreCase( "OFF" ) )
	    {
		// These two separate ifs are exclusive in practice, since one string cannot equal both
		// "OFF" and "ON".
		dbParamSet.setInt( 7, 0 );
	    }
	    if( ips.getCalibrationLampState().equalsIgnoreCase( "ON" ) )
	    {
		dbParamSet.setInt( 7, 1 );
	    }

	    dbParamSet.setInt( 8, ips.getCompressionIndex() );


	    //////////////////////////compressionStyle - 0:No, 1: Loss les 2: Lossy
	    if( ips.getCompressionStyle().equalsIgnoreCase( "LOSSLESS" ) )
	    {
		// Example: compression style "lossy" matches the second test and binds 2.
		dbParamSet.setInt( 9, 1 );
	    }

	    if( ips.getCompressionStyle().equalsIgnoreCase( "LOSSY" ) )
	    {
		dbParamSet.setInt( 9, 2 );
	    }

	    if( ips.getCompressionStyle().equalsIgnoreCase( "NONE" ) )
	    {
		dbParamSet.setInt( 9, 0 );
	    }


	    ////Int Conversion Type -0:No  1:LSB  2:LUT
	    if( ips.getConversionType1().equalsIgnoreCase( "LUT" ) )
	    {
		// Conversion type codes are LUT=2, NONE=0 and LSB=1, the same codes getIssParamSet decodes
		// from column 10.
		dbParamSet.setInt( 10, 2 );
	    }

	    else if( ips.getConversionType1().equalsIgnoreCase( "NONE" ) )
	    {
		dbParamSet.setInt( 10, 0 );
	    }
	    else if( ips.getConversionType1().equalsIgnoreCase( "LSB" ) )
	    {
		dbParamSet.setInt( 10, 1 );
	    }


	    ///////////////////////////change erase state string to bit
	    if( ips.getEraseState().equalsIgnoreCase( "OFF" ) )
	    {
		dbParamSet.setBoolean( 11, false );
	    }
	    else if( ips.getEraseState().equalsIgnoreCase( "ON" ) )
	    {
		dbParamSet.setBoolean( 11, true );
	    }

	    dbParamSet.setInt( 12, ips.getExpectedPackets() );


	    // The double is narrowed to float for the SQL parameter, so precision beyond float is
	    // lost; parameters 5 and 34 are narrowed the same way.
	    float fullwell = ( float ) ips.getExpectedMaximumPercentFullWell();
	    dbParamSet.setFloat( 13, fullwell );
	    float dn = ( float ) ips.getExpectedMaximumPercentMaxDN();
	    dbParamSet.setFloat( 14, dn );


	    dbParamSet.setInt( 15, ips.getExposureTime() );

	    dbParamSet.setString( 16, ips.getFilter1Abbreviation() );
	    dbParamSet.setString( 17, ips.getFilter2Abbreviation() );

	    dbParamSet.setInt( 18, ips.getGainState() );

	    //////////////////////////////////////image observations types
	    if( ips.getImageObservationTypeCalibration().equalsIgnoreCase( "NO" ) )
	    {
		// Each of the five observation-type flags maps "NO" to false and "YES" to true; the read
		// path maps false back to "NO".
		dbParamSet.setBoolean( 19, false );
	    }
	    else if( ips.getImageObservationTypeCalibration().equalsIgnoreCase( "YES" ) )
	    {
		dbParamSet.setBoolean( 19, true );
	    }


	    if( ips.getImageObservationTypeEngineering().equalsIgnoreCase( "NO" ) )
	    {
		dbParamSet.setBoolean( 20, false );
	    }
	    else if( ips.getImageObservationTypeEngineering().equalsIgnoreCase( "YES" ) )
	    {
		dbParamSet.setBoolean( 20, true );
	    }

	    if( ips.getImageObservationTypeOpnav().equalsIgnoreCase( "NO" ) )
	    {
		dbParamSet.setBoolean( 21, false );
	    }
	    else if( ips.getImageObservationTypeOpnav().equalsIgnoreCase( "YES" ) )
	    {
		dbParamSet.setBoolean( 21, true );
	    }

	    if( ips.getImageObservationTypeScience().equalsIgnoreCase( "NO" ) )
	    {
		dbParamSet.setBoolean( 22, false );
	    }
	    else if( ips.getImageObservationTypeScience().equalsIgnoreCase( "YES" ) )
	    {
		dbParamSet.setBoolean( 22, true );
	    }

	    if( ips.getImageObservationTypeSupportImaging().equalsIgnoreCase( "NO" ) )
	    {
		dbParamSet.setBoolean( 23, false );
	    }
	    else if( ips.getImageObservationTypeSupportImaging().equalsIgnoreCase( "YES" ) )
	    {
		dbParamSet.setBoolean( 23, true );
	    }

	    // Unlike the other coded fields, image type always binds a value: any text other than WAC,
	    // NAC or BOTH, null excepted, binds 3.
	    if( ips.getImageType().equalsIgnoreCase( "WAC" ) )
	    {
		dbParamSet.setInt( 24, 1 );
	    }
	    else if( ips.getImageType().equalsIgnoreCase( "NAC" ) )
	    {
		dbParamSet.setInt( 24, 0 );
	    }
	    else if( ips.getImageType().equalsIgnoreCase( "BOTH" ) )
	    {
		dbParamSet.setInt( 24, 2 );
	    }
	    else
	    {
		dbParamSet.setInt( 24, 3 );
	    }


	    dbParamSet.setInt( 25, ips.getIterationCount() );

	    // malgo as bit
	    if( ips.getMalgo().equalsIgnoreCase( "OFF" ) )
	    {
		dbParamSet.setBoolean( 26, false );
	    }
	    else if( ips.getMalgo().equalsIgnoreCase( "ON" ) )
	    {
		dbParamSet.setBoolean( 26, true );
	    }

	    String methodDesc = ips.getMethodDesc();
	    dbParamSet.setString( 27, methodDesc );

	    dbParamSet.setInt( 28, ips.getOffsetTime() );

	    dbParamSet.setInt( 29, ips.getOrderNumber() );

	    dbParamSet.setInt( 30, ips.getPcVoltage() );

	    dbParamSet.setInt( 31, ips.getPrepareIndex() );

	    dbParamSet.setInt( 32, ips.getReadOutIndex() );


	    ///////////readout order
	    if( ips.getReadOutOrder() == 1 )
		dbParamSet.setBoolean( 33, true );
	    else
		dbParamSet.setBoolean( 33, false );


	    float shutterCloseTime = ( float ) ips.getShutterCloseTime();
	    dbParamSet.setFloat( 34, shutterCloseTime );


	    ///////////////////////////////shutterinhibit  bit  0-yes, 1-no
	    if( ips.getShutterInhibit().equalsIgnoreCase( "YES" ) )
	    {
		// The bit is inverted here: "YES" binds false. The read path maps a false bit back to
		// "YES", so the two directions stay consistent.
		dbParamSet.setBoolean( 35, false );
	    }
	    else if( ips.getShutterInhibit().equalsIgnoreCase( "NO" ) )
	    {
		dbParamSet.setBoolean( 35, true );
	    }


	    if( ips.getSummationMode().equalsIgnoreCase( "1x1" ) )
	    {
		// Summation modes 1x1, 2x2 and 4x4 bind codes 0, 1 and 2; other text leaves parameter 36
		// unbound.
		dbParamSet.setInt( 36, 0 );
	    }
	    else if( ips.getSummationMode().equalsIgnoreCase( "2x2" ) )
	    {
		dbParamSet.setInt( 36, 1 );
	    }
	    else if( ips.getSummationMode().equalsIgnoreCase( "4x4" ) )
	    {
		dbParamSet.setInt( 36, 2 );
	    }
	    String targetDesc = ips.getTargetDesc();
	    dbParamSet.setString( 37, targetDesc );

	    // tb as bit
	    if( ips.getTb().equalsIgnoreCase( "OFF" ) )
	    {
		dbParamSet.setBoolean( 38, false );
	    }
	    else if( ips.getTb().equalsIgnoreCase( "ON" ) )
	    {
		dbParamSet.setBoolean( 38, true );
	    }

	    //////////////////////////to_cirs  bit 0-no, 1-yes
	    if( ips.getToCIRS().equalsIgnoreCase( "NO" ) )
	    {
		dbParamSet.setBoolean( 39, false );
	    }
	    else if( ips.getToCIRS().equalsIgnoreCase( "YES" ) )
	    {
		dbParamSet.setBoolean( 39, true );
	    }


	    ///////////////////////////////to_opnav  bit 0-no, 1-yes
	    if( ips.getToOPNAV().equalsIgnoreCase( "NO" ) )
	    {
		dbParamSet.setBoolean( 40, false );
	    }
	    else if( ips.getToOPNAV().equalsIgnoreCase( "YES" ) )
	    {
		dbParamSet.setBoolean( 40, true );
	    }

	    /////////////////////////to_uvis  bit 0-no, 1-yes
	    if( ips.getToUVIS().equalsIgnoreCase( "NO" ) )
	    {
		dbParamSet.setBoolean( 41, false );
	    }
	    else if( ips.getToUVIS().equalsIgnoreCase( "YES" ) )
	    {
		dbParamSet.setBoolean( 41, true );
	    }

	    ////////////////////////to_vims  bit 0-no, 1-yes
	    if( ips.getToVIMS().equalsIgnoreCase( "NO" ) )
	    {
		dbParamSet.setBoolean( 42, false );
	    }
	    else if( ips.getToVIMS().equalsIgnoreCase( "YES" ) )
	    {
		dbParamSet.setBoolean( 42, true );
	    }


	    dbParamSet.setInt( 43, ips.getVideoOffset() );

	    dbParamSet.setString( 44, ips.getFilename() );

	    dbParamSet.setString( 45, ips.getValidBeginTime() );

	    // -999 marks a missing start ALF and is sent as SQL NULL; any other value, including 0, is
	    // sent as is.
	    if( ips.getStartALF() != -999 )
	    {
		dbParamSet.setInt( 46 , ips.getStartALF() );
	    }
	    else
	    {
		dbParamSet.setNull( 46 , java.sql.Types.INTEGER );
	    }

	    // executeQuery is used even for procedures that only write.
	    dbParamSet.executeQuery();
	}
	catch( SQLException e )
	{
	    // An SQLException whose message equals exactly this text is not counted as an error; any
	    // other SQLException is printed and counted.
	    if( ! e.getMessage().equals( "JZ0R2: No result set for this query." ) )
	    {
		System.out.println( e );
		dbError = true;  // ---------- trouble talking to DB
		dbErrorCount++;
	    }
	}
	catch( Exception e )
	{
	    System.out.println( "Error while trying to write "
		+ " addIssParamSet to the database." );
	    dbError = true;  // ---------- trouble talking to DB
	    dbErrorCount++;
	}
    }
    /**
     * Calls getIssParamTour and returns the rows as a list of IssParameterSet objects.
     * Source type 8 (snapshot) passes startALF, or null when it is -999.
     */
    public IssParameterSetList getIssParamSet( int sourceType , String sourceID , int startALF )
    {
	// This list is returned even when the query fails, so a failed read looks like a partial or
	// empty result apart from the error flags.
	IssParameterSetList pset = new IssParameterSetList();

	try
	{
	    // Parameter 2 is the source ID in both branches; only parameter 3 depends on the source
	    // type. For any type other than 8, parameter 3 is always NULL, whatever startALF is.
	    getIssParamSetCall.setInt( 1 , sourceType );
	    // Given source id, sourceType, startALF(optional) get paramSet

	    if( sourceType != 8 )
	    {
		getIssParamSetCall.setString( 2, sourceID );  // 2
		getIssParamSetCall.setNull( 3 , java.sql.Types.INTEGER );
	    }
	    else
	    {
		getIssParamSetCall.setString( 2 , sourceID );
		if( startALF == -999 )
		{
		    getIssParamSetCall.setNull( 3 , java.sql.Types.INTEGER );
		}
		else
		{
		    getIssParamSetCall.setInt( 3 , startALF );
		}
	    }

	    // The column positions read below are fixed by the procedure's result set and do not
	    // follow the write parameter numbers. For example, columns 39 to 41 are video offset,
	    // filename and telemetry rate.
	    ResultSet rs = getIssParamSetCall.executeQuery();
	    rs.getMetaData();
	    // -- meta table data (our column names, etc)

	    // ------ get each entry from the ResultSet objects and fill the corresponding
	    //        field in the local object
	    while( rs.next() )
	    {
		// Each row gets a fresh object, so no field from one row carries into the next.
		IssParameterSet ips = new IssParameterSet();


		ips.setTriggerNumber( rs.getInt( 1 ) );

		ips.setCalculatedOffsetTime( rs.getInt( 2 ) );


		// A camera code other than 0 or 1 leaves the camera unset, and the filter positions below
		// are then left unset too.
		if( rs.getInt( 3 ) == 0 )  // --- int to string of cameraType
		{
		    ips.setCamera( "NAC" );
		}
		else if( rs.getInt( 3 ) == 1 )
		{
		    ips.setCamera( "WAC" );
		}

		// getBoolean returns false for SQL NULL, so a NULL bit reads as "OFF"; the same holds for
		// the other bit columns below.
		if( rs.getBoolean( 4 ) )
		    ips.setAntiBloomingState( "ON" );
		else
		    ips.setAntiBloomingState( "OFF" );

		ips.setBitsPerPixel( rs.getDouble( 5 ) );

		ips.setBlocksPerGob( rs.getInt( 6 ) );

		// getInt returns 0 for SQL NULL, so a NULL lamp state reads as "OFF".
		if( rs.getInt( 7 ) == 0 )
		    ips.setCalibrationLampState( "OFF" );
		else if( rs.getInt( 7 ) == 1 )
		    ips.setCalibrationLampState( "ON" );

		ips.setCompressionIndex( rs.getInt( 8 ) );


		// If column 9 is NULL, no compression style is set.
		if( "LOSSLESS".equalsIgnoreCase( rs.getString( 9 ) ) )
		    ips.setCompressionStyle( "LOSSLESS" );
		else if( "LOSSY".equalsIgnoreCase( rs.getString( 9 ) ) )
		    ips.setCompressionStyle( "LOSSY" );
		else if( "NOTCOMP".equalsIgnoreCase( rs.getString( 9 ) ) )
		    ips.setCompressionStyle( "NONE" );


		// A conversion code outside 0 to 2 leaves the conversion type unset.
		if( rs.getInt( 10 ) == 2 )
		    ips.setConversionType( "LUT" );   //int to string
		else if( rs.getInt( 10 ) == 0 )
		    ips.setConversionType( "NONE" );
		else if( rs.getInt( 10 ) == 1 )
		    ips.setConversionType( "LSB" );



		if( rs.getBoolean( 11 ) )
		    ips.setEraseState( "ON" );
		else
		    ips.setEraseState( "OFF" );

		ips.setExpectedPackets( rs.getInt( 12 ) );



		ips.setExpectedMaximumPercentFullWell( rs.getDouble( 13 ) );


		ips.setExpectedMaximumPercentMaxDN( rs.getDouble( 14 ) );


		ips.setExposureTime( rs.getInt( 15 ) );

		// The exposure index is looked up by the exact exposure time. For example, an exposure of
		// 100 matches exp[14], giving index 14.
		int exp[] = { 0, 5, 10, 15, 20, 25, 30, 35, 40, 50, 60, 70, 80, 90, 100, 120,
		     150, 180, 220, 260, 320, 380, 460, 560,
		     680, 820, 1000, 1200, 1500, 1800, 2000, 2600,
		     3200, 3800, 4600, 5600, 6800, 8200, 10000, 12000,
		     15000, 18000, 22000, 26000, 32000, 38000, 46000, 56000,
		     68000, 82000, 100000, 120000, 150000, 180000, 220000, 260000,
		     320000, 380000, 460000, 560000, 680000, 1000000, 1200000, -999
		 };


		// exposure index is the position of the exposure time in the table above
		for( int z = 0; z < 63; z++ )
		{
		    // The loop compares every entry without breaking and checks only z from 0 to 62. A
		    // time that matches no entry leaves the exposure index unset.
		    if( ( rs.getInt( 15 ) ) == exp[z] )
			ips.setExposureIndex( z );
		}

		// Filter position is the 1-based index of the abbreviation in the table for the row's
		// camera: NAC uses the 12-entry tables and WAC uses the 9-entry ones. For example, NAC
		// "RED" gives filter1 position 2. Unmatched names leave the position unset.
		String filter1[] = new String[12];
		filter1[0] = "CL1";
		filter1[1] = "RED";
		filter1[2] = "BL1";
		filter1[3] = "UV2";
		filter1[4] = "UV1";
		filter1[5] = "IRP0";
		filter1[6] = "P120";
		filter1[7] = "P60";
		filter1[8] = "P0";
		filter1[9] = "HAL";
		filter1[10] = "IR4";
		filter1[11] = "IR2";

		String filter2[] = new String[12];
		filter2[0] = "CL2";
		filter2[1] = "GRN";
		filter2[2] = "UV3";
		filter2[3] = "BL2";
		filter2[4] = "MT2";
		filter2[5] = "CB2";
		filter2[6] = "MT3";
		filter2[7] = "CB3";
		filter2[8] = "MT1";
		filter2[9] = "CB1";
		filter2[10] = "IR3";
		filter2[11] = "IR1";

		String filter1_wac[] = new String[9];
		filter1_wac[0] = "CL1";
		filter1_wac[1] = "IR3";
		filter1_wac[2] = "IR4";
		filter1_wac[3] = "IR5";
		filter1_wac[4] = "CB3";
		filter1_wac[5] = "MT3";
		filter1_wac[6] = "CB2";
		filter1_wac[7] = "MT2";
		filter1_wac[8] = "IR2";

		String filter2_wac[] = new String[9];
		filter2_wac[0] = "CL2";
		filter2_wac[1] = "RED";
		filter2_wac[2] = "GRN";
		filter2_wac[3] = "BL1";
		filter2_wac[4] = "VIO";
		filter2_wac[5] = "HAL";
		filter2_wac[6] = "IRP90";
		filter2_wac[7] = "IRP0";
		filter2_wac[8] = "IR1";

		// The abbreviation is stored as read, whatever its case; only the position lookup ignores
		// case.
		ips.setFilter1Abbreviation( rs.getString( 16 ) );
		if( rs.getInt( 3 ) == 0 )
		{
		    for( int r = 0; r < 12; r++ )
		    {
			// The names in each table are distinct, so at most one entry matches. A NULL column
			// never matches, because equalsIgnoreCase(null) is false.
			if( filter1[r].equalsIgnoreCase( rs.getString( 16 ) ) ) ips.setFilter1Position( r + 1 );
		    }
		}
		else if( rs.getInt( 3 ) == 1 )
		{
		    for( int q = 0; q < 9; q++ )
		    {
			if( filter1_wac[q].equalsIgnoreCase( rs.getString( 16 ) ) ) ips.setFilter1Position( q + 1 );
		    }
		}

		ips.setFilter2Abbreviation( rs.getString( 17 ) );
		if( rs.getInt( 3 ) == 0 )
		{
		    for( int r = 0; r < 12; r++ )
		    {
			if( filter2[r].equalsIgnoreCase( rs.getString( 17 ) ) ) ips.setFilter2Position( r + 1 );
		    }
		}
		else if( rs.getInt( 3 ) == 1 )
		{
		    for( int q = 0; q < 9; q++ )
		    {
			if( filter2_wac[q].equalsIgnoreCase( rs.getString( 17 ) ) ) ips.setFilter2Position( q + 1 );
		    }
		}
		ips.setGainState( rs.getInt( 18 ) );

		if( !rs.getBoolean( 19 ) ) ips.setImageObservationTypeCalibration( "NO" );
		else ips.setImageObservationTypeCalibration( "YES" );
		if( !rs.getBoolean( 20 ) ) ips.setImageObservationTypeEngineering( "NO" );
		else ips.setImageObservationTypeEngineering( "YES" );
		if( !rs.getBoolean( 21 ) ) ips.setImageObservationTypeOpnav( "NO" );
		else ips.setImageObservationTypeOpnav( "YES" );
		if( !rs.getBoolean( 22 ) ) ips.setImageObservationTypeScience( "NO" );
		else ips.setImageObservationTypeScience( "YES" );
		if( !rs.getBoolean( 23 ) ) ips.setImageObservationTypeSupportImaging( "NO" );
		else ips.setImageObservationTypeSupportImaging( "YES" );

		// An image-type code of 3, which the write path uses for unrecognised text, or any other
		// code, leaves the image type unset.
		if( rs.getInt( 24 ) == 0 ) ips.setImageType( "NAC" );
		else if( rs.getInt( 24 ) == 1 ) ips.setImageType( "WAC" );
		else if( rs.getInt( 24 ) == 2 ) ips.setImageType( "BOTH" );



		ips.setIterationCount( rs.getInt( 25 ) );


		if( rs.getBoolean( 26 ) ) ips.setMalgo( "ON" );  //bit to string
		else ips.setMalgo( "OFF" );




		ips.setMethodDesc( rs.getString( 27 ) );


		ips.setOffsetTime( rs.getInt( 28 ) );


		ips.setOrderNumber( rs.getInt( 29 ) );


		ips.setPcVoltage( rs.getInt( 30 ) );


		ips.setPrepareIndex( rs.getInt( 31 ) );

		ips.setReadOutIndex( rs.getInt( 32 ) );


		// A true bit reads back as 1 and a false bit as 0; the write path sends true only for 1.
		if( rs.getBoolean( 33 ) ) ips.setReadOutOrder( 1 ); //bit to int
		else ips.setReadOutOrder( 0 );


		ips.setShutterCloseTime( rs.getDouble( 34 ) );

		if( !rs.getBoolean( 35 ) ) ips.setShutterInhibit( "YES" );
		else ips.setShutterInhibit( "NO" );


		// Summation codes decode as 0 to 1x1, 1 to 2x2 and 2 to 4x4; other codes leave the mode
		// unset.
		if( rs.getInt( 36 ) == 0 ) ips.setSummationMode( "1x1" );
		else if( rs.getInt( 36 ) == 1 ) ips.setSummationMode( "2x2" );
		else if( rs.getInt( 36 ) == 2 ) ips.setSummationMode( "4x4" );


		ips.setTargetDesc( rs.getString( 37 ) );


		if( !rs.getBoolean( 38 ) ) ips.setTb( "OFF" );
		else ips.setTb( "ON" );





		ips.setVideoOffset( rs.getInt( 39 ) );

		ips.setFilename( rs.getString( 40 ) );

		ips.setTelemetryRate( rs.getInt( 41 ) );

		// The start ALF comes from the argument, not from the row, so a call made with -999 gives
		// each set a start ALF of -999.
		ips.setStartALF( startALF );

		pset.add( ips );
	    }

	}
	catch( Exception e )
	{
	    // Rows read before the failure stay in the returned list.
	    System.out.println( e );
	    dbError = true;
	    dbErrorCount++;
	}

	return pset;
    }


    /**
     * Binds the eight header fields of addIssParamHeaderTour and executes it. Failures are printed
     * and counted, and the no-result-set message is ignored, as in addIssParamSet.
     */
    public void addIssParamSetHeader( IssIoiHeader ach )
    {
	try
	{
	    dbParamSetHeader.setInt( 1, ach.getTriggerNumber() );
	    dbParamSetHeader.setString( 2, ach.getValidBeginTime() );
	    dbParamSetHeader.setString( 3, ach.getValidEndTime() );
	    dbParamSetHeader.setInt( 4, ach.getTelemetryRate() );
	    dbParamSetHeader.setString( 5, ach.getSource() );
	    dbParamSetHeader.setString( 6, ach.getSequenceTitle() );
	    dbParamSetHeader.setString( 7, ach.getInterfaceFilename() );

	    // -999 is sent as SQL NULL; any other start ALF, including 0, is sent as is.
	    if( ach.getStartALF() == -999 )
	    {
		dbParamSetHeader.setNull( 8 , java.sql.Types.INTEGER );
	    }
	    else
	    {
		dbParamSetHeader.setInt( 8 , ach.getStartALF() );
	    }

	    dbParamSetHeader.executeQuery();
	}
	catch( SQLException e )
	{
	    // Only an SQLException whose message matches this text exactly is ignored; every other one
	    // is printed and counted.
	    if( ! e.getMessage().equals( "JZ0R2: No result set for this query." ) )
	    {
		System.out.println( e );
		System.out.println( "Error while trying to addIssParamSetHeader"
		    + " to the database." );
		dbError = true;  // ---------- trouble talking to DB
		dbErrorCount++;
	    }
	}
	catch( Exception e )
	{
	    System.out.println( e );
	    System.out.println( "Error while trying to addIssParamSetHeader"
		+ " to the database." );
	    dbError = true;  // ---------- trouble talking to DB
	    dbErrorCount++;
	}
    }


    /**
     * Calls getIssParamHeaderTour and returns the last header row found.
     * Source type 8 (snapshot) passes startALF, or null when it is -999.
     */
    public IssIoiHeader getIssParamSetHeader( int sourceType , String sourceID , int startALF )
    {
	// If the query returns no rows or fails before the first row, the caller gets this
	// default-constructed header.
	IssIoiHeader ach = new IssIoiHeader();

	try
	{
	    getIssParamSetHeaderCall.setInt( 1 , sourceType );
	    // Given source id, sourceType, startALF(optional) get header

	    if( sourceType != 8 )
	    {
		getIssParamSetHeaderCall.setString( 2, sourceID );  // 2
		getIssParamSetHeaderCall.setNull( 3 , java.sql.Types.INTEGER );
	    }
	    else               //snapshot
	    {
		getIssParamSetHeaderCall.setString( 2 , sourceID );
		if( startALF == -999 )
		{
		    getIssParamSetHeaderCall.setNull( 3 , java.sql.Types.INTEGER );
		}
		else
		{
		    getIssParamSetHeaderCall.setInt( 3 , startALF );
		}
	    }


	    ResultSet rs = getIssParamSetHeaderCall.executeQuery();
	    rs.getMetaData();
	    // -- meta table data (our column names, etc)

	    // ------ get each entry from the ResultSet objects and fill the corresponding
	    //        field in the local object
	    while( rs.next() )
	    {
		
		// A new header replaces the previous one on each row, so an earlier row's values never mix
		// into the result.
		ach = new IssIoiHeader();


		ach.setTriggerNumber( rs.getInt( 1 ) );
		ach.setValidBeginTime( rs.getString( 2 ) );
		ach.setValidEndTime( rs.getString( 3 ) );
		ach.setTelemetryRate( rs.getInt( 4 ) );
		ach.setSource( rs.getString( 5 ) );
		ach.setSequenceTitle( rs.getString( 6 ) );
		ach.setInterfaceFilename( rs.getString( 7 ) );
		ach.setTriggerDuration( rs.getInt( 8 ) );
		ach.setNacImageCount( rs.getInt( 9 ) );
		ach.setWacImageCount( rs.getInt( 10 ) );
		ach.setNominalWordCount( rs.getInt( 11 ) );
		ach.setSepNacWordCount( rs.getInt( 12 ) );
		ach.setSepWacWordCount( rs.getInt( 13 ) );
		// As in getIssParamSet, the start ALF is copied from the argument, not from a result
		// column.
		ach.setStartALF( startALF );


	    }
	}
	catch( Exception e )
	{
	    System.out.println( e );
	    dbError = true;
	    dbErrorCount++;
	}

	return ach;
    }


    /**
     * Calls updateIssParamHeaderTour. Any count passed as -999 is sent as null.
     * startALF is only sent for source type 8 (snapshot).
     */
    public void updateIssParamSetHeader( int sourceType ,
	String sequenceTitle,
	int triggerDuration,
	int nacImageCount,
	int wacImageCount,
	int nominalWordCount,
	int separateNacWordCount,
	int separateWacWordCount,
	int startALF )
    {
	try
	{
	    // All nine parameters are bound on every call, so nothing carries over from an earlier
	    // update.
	    updateIssParamSetHeaderCall.setInt( 1 , sourceType );
	    // Given sequence title, sourceType, startALF(optional) update header

	    if( sourceType != 8 )
	    {
		updateIssParamSetHeaderCall.setString( 2, sequenceTitle );  // 2
		// The start ALF is parameter 9, bound before the counts in parameters 3 to 8; the binding
		// order does not affect the call.
		updateIssParamSetHeaderCall.setNull( 9 , java.sql.Types.INTEGER );
	    }
	    else
	    {
		updateIssParamSetHeaderCall.setString( 2 , sequenceTitle );
		if( startALF == -999 )
		{
		    updateIssParamSetHeaderCall.setNull( 9 , java.sql.Types.INTEGER );
		}
		else
		{
		    updateIssParamSetHeaderCall.setInt( 9 , startALF );
		}
	    }


	    // Only -999 means "no value". For example, a triggerDuration of 0 is sent as 0, while -999
	    // is sent as NULL.
	    if( triggerDuration != -999 )
	    {
		updateIssParamSetHeaderCall.setInt( 3, triggerDuration );  //3
	    }
	    else
	    {
		updateIssParamSetHeaderCall.setNull( 3 , java.sql.Types.INTEGER );
	    }


	    if( nacImageCount != -999 )
	    {
		updateIssParamSetHeaderCall.setInt( 4, nacImageCount );  //4
	    }
	    else
	    {
		updateIssParamSetHeaderCall.setNull( 4 , java.sql.Types.INTEGER );
	    }


	    if( wacImageCount != -999 )
	    {
		updateIssParamSetHeaderCall.setInt( 5, wacImageCount );  //5
	    }
	    else
	    {
		updateIssParamSetHeaderCall.setNull( 5 , java.sql.Types.INTEGER );
	    }

	    if( nominalWordCount != -999 )
	    {
		updateIssParamSetHeaderCall.setInt( 6, nominalWordCount );  //6
	    }
	    else
	    {
		updateIssParamSetHeaderCall.setNull( 6 , java.sql.Types.INTEGER );
	    }


	    if( separateNacWordCount != -999 )
	    {
		updateIssParamSetHeaderCall.setInt( 7, separateNacWordCount );  //7
	    }
	    else
	    {
		updateIssParamSetHeaderCall.setNull( 7 , java.sql.Types.INTEGER );
	    }

	    if( separateWacWordCount != -999 )
	    {
		updateIssParamSetHeaderCall.setInt( 8, separateWacWordCount );  //8
	    }
	    else
	    {
		updateIssParamSetHeaderCall.setNull( 8 , java.sql.Types.INTEGER );
	    }

	    // All parameters, NULLs included, go to the procedure in a single call.
	    updateIssParamSetHeaderCall.executeQuery();

	}
	catch( SQLException e )
	{
	    if( ! e.getMessage().equals( "JZ0R2: No result set for this query." ) )
	    {
		System.out.println( e );
		System.out.println( "Error while trying to updateIssParamHeaderTour"
		    + " to the database." );
		dbError = true;  // ---------- trouble talking to DB
		dbErrorCount++;
	    }
	}
	catch( Exception e )
	{
	    System.out.println( e );
	    System.out.println( "Error while trying to updateIssParamHeaderTour"
		+ " to the database." );
	    dbError = true;  // ---------- trouble talking to DB
	    dbErrorCount++;
	}
    }


    //     addIssPredict
    //     wrapper for the addIssPredTour database procedure.  set params and execute the call
    public void addIssPredict( IssPredict pd )
    {
	// Binds the 15 parameters of addIssPredTour from the prediction and executes it; errors are
	// handled as in the other write methods, and the general handler also prints a stack trace.
	try
	{
	    int val = pd.getSclkStopSeconds();

	    addIssPredictCall.setInt( 1, val );
	    addIssPredictCall.setInt( 2, pd.getSclkPartition() );

	    String sid = pd.getSequenceId();
	    addIssPredictCall.setString( 3, sid  );

	    int trigNo =  pd.getTriggerNumber();
	    addIssPredictCall.setInt( 4, trigNo );

	    addIssPredictCall.setInt( 5, pd.getCalculatedOffsetTime() );

	    // camera string to int: 0 for NAC, 1 for WAC
	    if( pd.getCamera().equalsIgnoreCase( "NAC" ) )
	    {
		// Camera text that is neither NAC nor WAC leaves parameter 6 unbound, so it keeps the
		// value from the previous prediction.
		addIssPredictCall.setInt( 6, 0 );
	    }
	    else if( pd.getCamera().equalsIgnoreCase( "WAC" ) )
	    {
		addIssPredictCall.setInt( 6, 1 );
	    }



	    addIssPredictCall.setInt( 7, pd.getSclkStopSubRti() );
	    addIssPredictCall.setString( 8, pd.getPefFilename() );
	    addIssPredictCall.setInt( 9, pd.getTriggerTimeSeconds() );
	    addIssPredictCall.setString( 10, pd.getObservationId() );
	    addIssPredictCall.setString( 11, pd.getScartTargetName() );
	    addIssPredictCall.setString( 12, pd.getScartTargetNameOption() );
	    addIssPredictCall.setInt( 13, pd.getSequenceNumber() );
	    addIssPredictCall.setString( 14, pd.getTriggerScet() );

	    // -999 marks a missing start ALF and is sent as SQL NULL.
	    if( pd.getStartALF() == -999 )
	    {
		addIssPredictCall.setNull( 15 , java.sql.Types.INTEGER );
	    }
	    else
	    {
		addIssPredictCall.setInt( 15, pd.getStartALF() );
	    }


	    addIssPredictCall.executeQuery();

	}
	catch( SQLException e )
	{
	    // As in the other write methods, only this exact message is ignored, so an unexpected
	    // SQLException is printed and counted.
	    if( ! e.getMessage().equals( "JZ0R2: No result set for this query." ) )
	    {
		System.out.println( e );
		dbError = true;  // ---------- trouble talking to DB
		dbErrorCount++;
	    }
	}
	catch( Exception e )
	{
	    System.out.println( e );
	    e.printStackTrace();
	    System.out.println( "Error while trying to addIssPredict" + " to the database." );
	    dbError = true;
	    dbErrorCount++;
	}
    }

}
