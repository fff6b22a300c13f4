package xes.eas.dbe;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.TallyPJAPK;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressProducer;

public class JDBEngine implements CancelListener, ProgressProducer {

    /**
     * This is read once when the class loads. Diagnostic output is on whenever the property is set
     * at all, whatever its value.
     */
    private static String spew = System.getProperty( "app.spew" );
    /**
     * This starts null, and every method here uses it directly, so it must be assigned before any
     * call.
     */
    private Connection conn = null;

    /**
     * Appends one entry per JOBOPT row of the given printer to pjaList without clearing it first.
     * If the interrupt check fires partway, the entries added so far stay in the list.
     */
    public void retrieveJobOptMediaOverhead( Vector<Object> pjaList, String printer ) throws Exception, SQLException, InterruptedException {

	ResultSetMetaData rsmd;

	JobOptPK pjaListEntry = null;

	try {
	    PreparedStatement stmt = conn.prepareStatement( "SELECT * from JOBOPT WHERE PRINTER_ID = ?");
	    stmt.setString( 1, printer );
	    ResultSet rs = stmt.executeQuery();
	    rsmd = rs.getMetaData();

	    while( rs.next() ) {
		dbInterruptedCheck( "retrieveJobOptMediaOverhead" );

		pjaListEntry = new JobOptPK();

		// Columns are read by position from SELECT *, so this relies on JOBOPT keeping PRINTER_ID
		// second and the media overhead flag fifteenth. Only these two fields are filled in.
		pjaListEntry.setPrinterId( rs.getString( 2 ) );

		pjaListEntry.setMediaOvhd( rs.getBoolean( 15 ) );

		if( pjaListEntry != null ) {
		    pjaList.addElement( pjaListEntry );
		    pjaListEntry = null;
		}
	    }

	    rs.close();
	    stmt.close();
	    stmt = null;

	} catch( SQLException ex ) {
	    ex.printStackTrace();
	    throw ex;
	} catch( InterruptedException iex ) {
	    throw iex;
	}
    }

    /**
     * Returns the highest RECOID in JOBOPT, or 0 when the table is empty.
     */
    public long retrieveMaxJobOptionsOID() throws Exception, SQLException, InterruptedException {

	ResultSetMetaData rsmd;
	long maxOID = 0;

	try {
	    PreparedStatement stmt = conn.prepareStatement( "select max(RECOID) from JOBOPT" );
	    ResultSet rs = stmt.executeQuery();
	    rsmd = rs.getMetaData();

	    int rowCount = 1;
	    while( rs.next() ) {
		dbInterruptedCheck( "retrieveMaxJobOptionsOID" );
		// MAX over an empty table still yields one row, holding SQL NULL, which getLong reads as
		// 0. So an empty JOBOPT returns 0, and RECOID values 3, 9 and 7 return 9.
		maxOID = rs.getLong( 1 );
		rowCount++;
	    }

	    rs.close();
	    stmt.close();
	    stmt = null;

	    return maxOID;

	} catch( SQLException ex ) {
	    ex.printStackTrace();
	    throw ex;
	} catch( InterruptedException iex ) {
	    throw iex;
	}


    }

    public void retrieveJobOptionsFromDatabase( Vector<Object> jobList ) throws Exception, SQLException, InterruptedException {

	ResultSetMetaData rsmd;

	try {
	    // Interruption is checked only once here, before the query, and not per row in this
	    // method.
	    dbInterruptedCheck( "retrieveJobOptionsFromDatabase" );

	    Statement stmt = conn.createStatement();
	    // Rows come back ordered by PRINTER_ID, so the list is grouped by printer.
	    ResultSet rs = stmt.executeQuery( "select * from JOBOPT " + " ORDER BY " + "PRINTER_ID" );
	    rsmd = rs.getMetaData();

	    loadJobOptionsVector( jobList, rs, rsmd );

	    rs.close();
	    stmt.close();
	    stmt = null;

	} catch( SQLException ex ) {
	    ex.printStackTrace();
	    throw ex;

	} catch( InterruptedException iex ) {
	    throw iex;
	}

    }

    public void removeJobOptionsRecordsFromDatabase( Vector<JobOptPK> job ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {

	    // Rows are matched on both RECOID and PRINTER_ID, so an entry whose pair matches no row
	    // deletes nothing and raises no error.
	    stmt = conn.prepareStatement( "DELETE FROM JOBOPT WHERE RECOID = ?  AND PRINTER_ID = ?" );

	    for( int j = 0; j < job.size(); j++ ) {

		dbInterruptedCheck( "removeJobOptionsRecordsFromDatabase" );

		JobOptPK newjob = job.elementAt( j );
		long oid = newjob.getRecOID();
		String printerId = newjob.getPrinterId();

		stmt.setLong( 1, oid );
		stmt.setString( 2, printerId );
		stmt.execute();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    /**
     * Runs one UPDATE per element, reusing a single prepared statement. An empty vector runs no
     * update at all.
     */
    public void setJobOptFinishState( Vector<JobOptPK> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    // The WHERE clause matches on PRINTER_ID alone, so every JOBOPT row of that printer gets
	    // the same value. The same holds for the other single-column setters below.
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET FIN_DAT = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		// This is checked before each element. If it throws after k elements, k updates have
		// already run, and rollbackTransaction is called before the exception is rethrown.
		dbInterruptedCheck( "setJobOptFinishState" );

		JobOptPK job = jobopts.elementAt( j );

		String printer = job.getPrinterId();
		boolean finDat = job.getFinDat();

		stmt.setBoolean( 1, finDat );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void setJobOptCompletionState( Vector<JobOptPK> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET COMPST = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptCompletionState" );

		JobOptPK job = jobopts.elementAt( j );

		String printer = job.getPrinterId();
		boolean compSt = job.getCompSt();

		stmt.setBoolean( 1, compSt );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void setJobOptCompletionTime( Vector<JobOptPK> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET COMP_TIME = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptCompletionTime" );

		JobOptPK job = jobopts.elementAt( j );

		String printer = job.getPrinterId();
		boolean compTime = job.getCompTime();

		stmt.setBoolean( 1, compTime );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void setJobOptSets( Vector<JobOptPK> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET JOBSETS = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptSets" );

		JobOptPK job = jobopts.elementAt( j );

		String printer = job.getPrinterId();
		boolean jobSets = job.getJobSets();

		stmt.setBoolean( 1, jobSets );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void setJobOptTrackScan( Vector<JobOptPK> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET SCANIMG = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptTrackScan" );

		JobOptPK job = jobopts.elementAt( j );

		String printer = job.getPrinterId();
		boolean scanImg = job.getScanImg();

		stmt.setBoolean( 1, scanImg );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void setJobOptHaltPrt( Vector<JobOptPK> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET HALT = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptHaltPrt" );

		JobOptPK job = jobopts.elementAt( j );

		String printer = job.getPrinterId();
		boolean halt = job.getHalt();

		stmt.setBoolean( 1, halt );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void setJobOptAutopoll( Vector<Object> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET AUTOPOLL = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptAutopoll" );

		// An element that is not a JobOptPK raises ClassCastException, which neither catch
		// handles, so no rollback is attempted for it.
		JobOptPK job = ( JobOptPK )jobopts.elementAt( j );

		String printer = job.getPrinterId();
		boolean autopoll = job.getAutopoll();

		stmt.setBoolean( 1, autopoll );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void setJobOptMaxLogSize( Vector<Object> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET MAXLOG = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptMaxLogSize" );

		JobOptPK job = ( JobOptPK )jobopts.elementAt( j );

		String printer = job.getPrinterId();
		int maxLogSize = job.getMaxLog();

		stmt.setInt( 1, maxLogSize );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void setJobOptPollInt( Vector<Object> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET POLLINT = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptPollInt" );

		JobOptPK job = ( JobOptPK )jobopts.elementAt( j );

		String printer = job.getPrinterId();
		int pollInt = job.getPollInt();

		stmt.setInt( 1, pollInt );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void setJobOptRawKeepInt( Vector<Object> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET KEEPRAW = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptRawKeepInt" );

		JobOptPK job = ( JobOptPK )jobopts.elementAt( j );

		String printer = job.getPrinterId();
		int keepInt = job.getRawKeepInt();

		stmt.setInt( 1, keepInt );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void updateJobOptions( Vector<Object> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    // The parameter indexes below must follow this column list: 1 to 8 are the boolean flags,
	    // 9 and 10 the integers, 11 the printer. AUTOPOLL, POLLINT and KEEPTALLY are not listed,
	    // so they keep their stored values.
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET FIN_DAT = ?, COMP_TIME = ?, COMPST = ?, " + "JOBSETS = ?, SCANIMG = ?, IMGDEST = ?, HALT = ?, " + "MEDOVHD = ?, MAXLOG = ?, KEEPRAW = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "updateJobOptions" );

		JobOptPK job = ( JobOptPK )jobopts.elementAt( j );

		String printer = job.getPrinterId();
		boolean finisher = job.getFinDat();
		boolean compTime = job.getCompTime();
		boolean compState = job.getCompSt();
		boolean jobSets = job.getJobSets();
		boolean scanImage = job.getScanImg();
		boolean imageDest = job.getImgDest();
		boolean halt = job.getHalt();
		boolean metric = job.getMediaOvhd();
		int maxlog = job.getMaxLog();
		int keepInt = job.getRawKeepInt();

		stmt.setBoolean( 1, finisher );
		stmt.setBoolean( 2, compTime );
		stmt.setBoolean( 3, compState );
		stmt.setBoolean( 4, jobSets );
		stmt.setBoolean( 5, scanImage );
		stmt.setBoolean( 6, imageDest );
		stmt.setBoolean( 7, halt );
		stmt.setBoolean( 8, metric );
		stmt.setInt( 9, maxlog );
		stmt.setInt( 10, keepInt );
		stmt.setString( 11, printer );
		stmt.executeUpdate();
	    }

	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void setJobOptTallyKeepInt( Vector<Object> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET KEEPTALLY = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptTallyKeepInt" );

		JobOptPK job = ( JobOptPK )jobopts.elementAt( j );

		String printer = job.getPrinterId();
		int tallyInt = job.getTallyKeepInt();

		stmt.setInt( 1, tallyInt );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    public void setJobOptTrkMedOvhd( Vector<Object> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET MEDOVHD = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptTrkMedOvhd" );

		JobOptPK job = ( JobOptPK )jobopts.elementAt( j );

		String printer = job.getPrinterId();
		boolean medOvhd = job.getMediaOvhd();

		stmt.setBoolean( 1, medOvhd );
		stmt.setString( 2, printer );
		stmt.executeUpdate();
	    }
	} catch( SQLException sqle ) {
	    rollbackTransaction();
	    sqle.printStackTrace();
	    throw sqle;
	} catch( InterruptedException iex ) {
	    rollbackTransaction();
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    /**
     * Rebuilds PRINTERS in the newer layout when it has fewer than 12 columns, keeping its rows.
     * Otherwise the table is left untouched.
     */
    private void checkPrintersTableFor80Complience() throws SQLException, InterruptedException {

        ResultSetMetaData rsmd;

        Statement stmt = null;

        try {
	    stmt = conn.createStatement();
	    ResultSet rs = stmt.executeQuery( "select * from PRINTERS " + "ORDER BY " + "PRINTER_ID" );
	    rsmd = rs.getMetaData();

	    int numberOfColumns = rsmd.getColumnCount();

	    if( spew != null ) { System.err.println( "NUMBER OF COLUMNS IN PRINTERS TABLE: " + numberOfColumns ); }

	    if( numberOfColumns < 12 ) { // old record format: rebuild the table and reload its printers

		Vector<Object> oldPrinters = new Vector<Object>();

		// The old rows are read into memory before the drop because this result set comes from the
		// table about to be removed. Dropping first would lose them, so the order is load, drop,
		// create, reinsert.
		loadPrinterVector( oldPrinters, rs, rsmd, true );

		PreparedStatement stmt1 = conn.prepareStatement( "drop table PRINTERS" );
		stmt1.executeQuery();

		Statement stmt2 = conn.createStatement();

		// The new layout has exactly 12 columns, so a converted table passes the check above on
		// later runs and is not rebuilt again. PRINTER_ID and IPADD become unique, so old rows
		// that repeat either value are refused when reinserted.
		stmt2.executeUpdate( "create cached table PRINTERS (" + "PRTOID bigint, " + "PRINTER_ID varchar(20), " + "DESC varchar(80), " + "IPADD varchar(16), " + "ED_DATE date, " + "CFG_DATE timestamp, " + "AUTH_DATE timestamp, " + "DATA_DATE timestamp, " + "CONFIG bit, " + "AUTH bit, " + "PURGE bit, " + "JOBOPTS bit, " + "UNIQUE(PRINTER_ID)," + "UNIQUE(IPADD), " + "PRIMARY KEY(PRTOID))" );

		addPrintersToDatabase( oldPrinters );

		if( spew != null ) { System.err.println( "JDBENGINE: Successfully converted printers table!" ); }

		if( stmt1 != null ) {
		    stmt1.close();
		    stmt1 = null;
		}
		if( stmt2 != null ) {
		    stmt2.close();
		    stmt2 = null;
		}
	    }
	} catch( SQLException sqle ) {
	    throw sqle;
	} catch( InterruptedException iex ) {
	    throw iex;
	} finally {
	    stmt.close();
	    stmt = null;
	}
    }

    /**
     * Appends one TallyPJAPK per remaining row of rs, reading its 30 columns by position. The
     * caller owns rs and closes it. Rows added before an interrupt stay in tallyList.
     */
    private void loadTallyPJAVector( Vector<Object> tallyList, ResultSet rs, ResultSetMetaData rsmd ) throws Exception, SQLException, InterruptedException {

	TallyPJAPK tallyListEntry = null;

	try {
	    while( rs.next() ) {
		dbInterruptedCheck( "loadTallyPJAVector" );

		tallyListEntry = new TallyPJAPK();

		tallyListEntry.setRecOID( rs.getLong( 1 ) );
		tallyListEntry.setPrinterId( rs.getString( 2 ) );
		tallyListEntry.setAccountID( rs.getString( 3 ) );
		tallyListEntry.setUserID( rs.getString( 4 ) );
		tallyListEntry.setBond( rs.getLong( 5 ) );
		tallyListEntry.setVellum( rs.getLong( 6 ) );
		tallyListEntry.setFilm( rs.getLong( 7 ) );
		tallyListEntry.setPres360( rs.getLong( 8 ) );
		tallyListEntry.setPres720( rs.getLong( 9 ) );
		tallyListEntry.setProd360( rs.getLong( 10 ) );
		tallyListEntry.setReinforcedPaper360( rs.getLong( 11 ) );
		tallyListEntry.setWhiteMatteFilm360( rs.getLong( 12 ) );
		tallyListEntry.setBacklitFilm( rs.getLong( 13 ) );
		tallyListEntry.setBacklitFilm360( rs.getLong( 14 ) );
		tallyListEntry.setBacklitFilm720( rs.getLong( 15 ) );
		tallyListEntry.setLineArt360( rs.getLong( 16 ) );
		tallyListEntry.setGm90HighWhite( rs.getLong( 17 ) );
		tallyListEntry.setGm160Pres360( rs.getLong( 18 ) );
		tallyListEntry.setPolyCloth360( rs.getLong( 19 ) );
		tallyListEntry.setPolyCanvas360( rs.getLong( 20 ) );
		tallyListEntry.setPressureSensitiveVinyl( rs.getLong( 21 ) );
		tallyListEntry.setPhotoGlossy360( rs.getLong( 22 ) );
		tallyListEntry.setGmGAPaper360( rs.getLong( 23 ) );
		tallyListEntry.setOutdoorPaper360( rs.getLong( 24 ) );
		tallyListEntry.setDisplayPaper720( rs.getLong( 25 ) );
		tallyListEntry.setScanTime( rs.getLong( 26 ) );
		tallyListEntry.setScanFileSize( rs.getLong( 27 ) );
		tallyListEntry.setScanCount( rs.getLong( 28 ) );
		tallyListEntry.setTallyPer( rs.getString( 29 ) );
		tallyListEntry.setTimeStamp( rs.getTimestamp( 30 ) );

		if( tallyListEntry != null ) {
		    tallyList.addElement( tallyListEntry );
		    tallyListEntry = null;
		}
	    }

	} catch( SQLException ex ) {
	    throw ex;
	} catch( InterruptedException iex ) {
	    throw iex;
	}
    }
}
