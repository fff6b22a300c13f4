package xes.eas.dbe;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressProducer;

/**
 * JDBEngine is a Database Engine object that uses JDBC to access the
 * database.
 */

public class JDBEngine implements CancelListener, ProgressProducer {
	/**
	 * Read once when the class loads. Any non-null value turns on printing of SQL exception chains
	 * to stderr.
	 */
	private static String spew = System.getProperty("app.spew");
	/**
	 * Starts null, and every method dereferences it, so it must be set before any call.
	 */
	private Connection conn = null;

	public void editPrinterAuths(String oldName, String newName)
			throws SQLException, InterruptedException {
		PreparedStatement stmt = null;
		try {
			// Checked before any statement is prepared, so a cancel seen here sends no SQL.
			dbInterruptedCheck("editPrinterAuths");
			stmt = conn
					.prepareStatement("UPDATE AUTH_TABLE SET PRINTER_NAME = ? WHERE PRINTER_NAME = ?");
			stmt.setString(1, newName);
			stmt.setString(2, oldName);
			stmt.executeUpdate();
		} catch (SQLException e) {
			SQLException sqle = e;
			SQLException e1 = sqle;
			rollbackTransaction();
			while (sqle != null) {
				String errStr = sqle.getMessage();
				if (spew != null)
					System.err.println("Exception Message: " + errStr);
				sqle = sqle.getNextException();
			}
			// The first exception of the chain is rethrown. The chain messages are printed only
			// when app.spew is set.
			throw e1;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			throw iex; // propagate to above
		} finally {
			if (stmt != null)
				stmt.close();
			stmt = null;
		}
	}

	public void searchForPrinterByName(Vector<Object> printerList, String name)
			throws SQLException, InterruptedException {
		PreparedStatement stmt = null;
		try {
			dbInterruptedCheck("searchForPrinterByName");
			stmt = conn
					.prepareStatement("select * from PRINTERS WHERE PRINTER_ID = ? ORDER BY PRINTER_ID");
			stmt.setString(1, name);
			// The result set is not closed on its own. Closing stmt in finally closes it, so
			// loadPrinterVector must finish reading before returning.
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			// Rows are added to the caller's vector. It is not cleared first.
			loadPrinterVector(printerList, rs, rsmd, false);
		} catch (SQLException sqle) {
			rollbackTransaction();
			sqle.printStackTrace();
			throw sqle;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			throw iex; // propagate to above
		} finally {
			if (stmt != null)
				stmt.close();
			stmt = null;
		}
	}

	public void searchForPrinterByIPAdd(Vector<Object> printerList,
			String address) throws SQLException, InterruptedException {
		PreparedStatement stmt = null;
		try {
			dbInterruptedCheck("searchForPrinterByIpAdd");
			stmt = conn
					.prepareStatement("select * from PRINTERS WHERE IPADD = ? ORDER BY PRINTER_ID");
			stmt.setString(1, address);
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			loadPrinterVector(printerList, rs, rsmd, false);
		} catch (SQLException sqle) {
			rollbackTransaction();
			sqle.printStackTrace();
			throw sqle;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			throw iex; // propagate to above
		} finally {
			if (stmt != null)
				stmt.close();
			stmt = null;
		}
	}

	// UPDATES Printer Table ED_DATE to the current date
	public void modPrtEditDate(String IPAdd, String name) throws SQLException,
			InterruptedException {
		PreparedStatement stmt = null;
		try {
			dbInterruptedCheck("modPrtEditDate");
			// Both PRINTER_ID and IPADD must match. If no row matches, executeUpdate returns 0,
			// which is ignored, so no error is raised.
			stmt = conn
					.prepareStatement("UPDATE PRINTERS SET ED_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?");
			// A java.sql.Date, so ED_DATE is written through setDate, while the other date columns
			// get a full Timestamp.
			java.util.Date d = new java.util.Date();
			java.sql.Date date = new java.sql.Date(d.getTime());
			stmt.setDate(1, date);
			stmt.setString(2, name);
			stmt.setString(3, IPAdd);
			stmt.executeUpdate();
		} catch (SQLException sqle) {
			rollbackTransaction();
			sqle.printStackTrace();
			throw sqle;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			throw iex; // propagate to above
		} finally {
			if (stmt != null)
				stmt.close();
			stmt = null;
		}
	}

	// UPDATE Printer Table CFG_DATE to the current time
	public void modPrtConfigDate(String IPAdd, String name) throws SQLException,
			InterruptedException {
		PreparedStatement stmt = null;
		try {
			dbInterruptedCheck("modPrtConfigDate");
			// The WHERE clause is the same as in modPrtEditDate: no matching row means no change
			// and no error.
			stmt = conn
					.prepareStatement("UPDATE PRINTERS SET CFG_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?");
			java.util.Date d = new java.util.Date();
			java.sql.Timestamp ts = new java.sql.Timestamp(d.getTime());
			stmt.setTimestamp(1, ts);
			stmt.setString(2, name);
			stmt.setString(3, IPAdd);
			stmt.executeUpdate();
		} catch (SQLException e) {
			SQLException sqle = e;
			SQLException e1 = sqle;
			rollbackTransaction();
			while (sqle != null) {
				String errStr = sqle.getMessage();
				if (spew != null)
					System.err.println("Exception Message: " + errStr);
				sqle = sqle.getNextException();
			}
			throw e1;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			throw iex; // propagate to above
		} finally {
			if (stmt != null)
				stmt.close();
			stmt = null;
		}
	}

	// UPDATES Printer Table AUTH_DATE to the current time
	public void modPrtAuthDate(String IPAdd, String name) throws SQLException,
			InterruptedException {
		PreparedStatement stmt = null;
		try {
			dbInterruptedCheck("modPrtAuthDate");
			// No matching PRINTER_ID and IPADD pair means no change and no error.
			stmt = conn
					.prepareStatement("UPDATE PRINTERS SET AUTH_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?");
			java.util.Date d = new java.util.Date();
			java.sql.Timestamp ts = new java.sql.Timestamp(d.getTime());
			stmt.setTimestamp(1, ts);
			stmt.setString(2, name);
			stmt.setString(3, IPAdd);
			stmt.executeUpdate();
		} catch (SQLException e) {
			SQLException sqle = e;
			SQLException e1 = sqle;
			rollbackTransaction();
			while (sqle != null) {
				String errStr = sqle.getMessage();
				if (spew != null)
					System.err.println("Exception Message: " + errStr);
				sqle = sqle.getNextException();
			}
			throw e1;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			throw iex; // propagate to above
		} finally {
			if (stmt != null)
				stmt.close();
			stmt = null;
		}
	}

	// UPDATE Printer table DATA_DATE to the current time
	public void modPrtDCDate(String IPAdd, String name) throws SQLException,
			InterruptedException {
		PreparedStatement stmt = null;
		try {
			dbInterruptedCheck("modPrtDCDate");
			// No matching PRINTER_ID and IPADD pair means no change and no error.
			stmt = conn
					.prepareStatement("UPDATE PRINTERS SET DATA_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?");
			// Calendar.getInstance().getTime() gives the same current instant as new
			// java.util.Date() in the sibling methods.
			Calendar cal = Calendar.getInstance();
			long millis = cal.getTime().getTime();
			java.sql.Timestamp ts = new java.sql.Timestamp(millis);
			stmt.setTimestamp(1, ts);
			stmt.setString(2, name);
			stmt.setString(3, IPAdd);
			stmt.executeUpdate();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			rollbackTransaction();
			throw sqle;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			throw iex; // propagate to above
		} finally {
			if (stmt != null)
				stmt.close();
			stmt = null;
		}
	}

	
	// Resets Printer table DATA_DATE to the epoch
	public void modPrtDCDateZero(String IPAdd, String name) throws SQLException,
			InterruptedException {
		PreparedStatement stmt = null;
		try {
			dbInterruptedCheck("modPrtDCDateZero");
			// No matching PRINTER_ID and IPADD pair means no change and no error.
			stmt = conn
					.prepareStatement("UPDATE PRINTERS SET DATA_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?");
			// Timestamp(0) is millisecond 0. The other mod methods write the current time instead.
			java.sql.Timestamp ts = new java.sql.Timestamp(0);
			stmt.setTimestamp(1, ts);
			stmt.setString(2, name);
			stmt.setString(3, IPAdd);
			stmt.executeUpdate();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			rollbackTransaction();
			throw sqle;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			throw iex; // propagate to above
		} finally {
			if (stmt != null)
				stmt.close();
			stmt = null;
		}
	}


	public void createRawPJATable() throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();

			stmt.executeUpdate("create cached table RAWPJA "
					+ "(RECOID bigint, "
					+ "PRINTER_ID varchar(20), "
					+ "ACCT_ID varchar(32), "
					+ "USER_ID varchar(32),"
					+ "JOB_NAME varchar(256), "
					+ "JOB_ID varchar(256), "
					+ "JOB_TYPE varchar(32),  "
					+ "JOB_STATE varchar(32), "
					+ "JOB_SETS integer, "
					+ "COMP_TIME varchar(32), "
					+ "MED_TYPE varchar(32), "
					+ "MED_WIDTH integer, "
					+ "MED_LENGTH integer,  "
					+ "MED_SHEETS integer, "
					+ "MED_SQ_AREA bigint, "
					+ "SCAN_WIDTH integer, "
					+ "SCAN_LENGTH integer,  "
					+ "SCAN_SHEETS integer, "
					+ "SCAN_TIME integer, "
					+ "SCAN_FS bigint, "
					+ "NET_DEST varchar(256),  "
					+ "SCAN_CNT integer, "
					+ "FINISH varchar(256), "
					+ "TS timestamp, "
					+ "UNIQUE(RECOID), " + "PRIMARY KEY(RECOID))");
		} catch (SQLException e) {
			SQLException sqle = e;
			while (sqle != null) {
				String errStr = sqle.getMessage();
				// Only squelch the table already exists error, otherwise
				// propagate 
				int k = errStr.indexOf(":");
				String tempStr = errStr.substring(0, k);
				if (!tempStr.equals("Table already exists"))
					throw sqle;
				sqle = sqle.getNextException();
			}
			return;
		} finally {
			stmt.close();
			stmt = null;
		}
	}
	
	// create the RAWMediaBlk table
	public void createRawMediaPJATable() throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();

			// No primary key here, unlike RAWPJA, so duplicate RECOIDs are accepted.
			stmt.executeUpdate("create cached table RAWMediaBlk "
					+ "( RECOID bigint, "
					+ "PRINTER_ID varchar(20), "
					+ " ACCT_ID varchar(32), "
					+ "USER_ID varchar(32), "
					+ " MED_TYPE varchar(32), "
					+ "MED_WIDTH integer, "
					+ "MED_LENGTH integer,  "
					+ "MED_SHEETS integer, "
					+ "MED_SQ_AREA bigint, "
					+ "TS timestamp )");
		} catch (SQLException e) {
			SQLException sqle = e;
			while (sqle != null) {
				String errStr = sqle.getMessage();
				// Only squelch the table already exists error, otherwise
				// propagate 
				
				int k = errStr.indexOf(":");
				String tempStr = errStr.substring(0, k);
				
				if (!tempStr.equals("Table already exists"))
					throw sqle;
				sqle = sqle.getNextException();
			}
			return;

		} finally {
			stmt.close();
			stmt = null;
		}
	}

	
	// create the RAWImageBlk table
	public void createRawImagePJATable() throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();

			// Plain CREATE TABLE, not CACHED like RAWPJA and RAWMediaBlk. It also has no key.
			stmt.executeUpdate("create table RAWImageBlk"
					+ "( RECOID bigint, PRINTER_ID varchar(20), "
					+ " ACCT_ID varchar(32), "
					+ "USER_ID varchar(32), "
					+ " SCAN_WIDTH integer, "
					+ "SCAN_LENGTH integer, "
					+ "SCAN_SHEETS integer, "
					+ " SCAN_TIME integer, SCAN_FS bigint, TS timestamp )");

		} catch (SQLException e) {
			SQLException sqle = e;
			while (sqle != null) {
				String errStr = sqle.getMessage();
				// Only squelch the table already exists error, otherwise
				// propagate 
				
				int k = errStr.indexOf(":");
				String tempStr = errStr.substring(0, k);
				
				if (!tempStr.equals("Table already exists"))
					throw sqle;
				sqle = sqle.getNextException();
			}
			return;
		} finally {
			stmt.close();
			stmt = null;
		}
	}
	
	public void createRawNetPJATable() throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			// Plain CREATE TABLE with no key, the same as RAWImageBlk.
			stmt.executeUpdate("create table RAWNetBlk"
					+ "( RECOID bigint, PRINTER_ID varchar(20), "
					+ " ACCT_ID varchar(32), "
					+ "USER_ID varchar(32), "
					+ " NET_DEST varchar(256), "
					+ "SCAN_CNT integer, TS timestamp )");

		} catch (SQLException e) {
			SQLException sqle = e;
			while (sqle != null) {
				String errStr = sqle.getMessage();
				// Only squelch the table already exists error, otherwise
				// propagate 
				
				int k = errStr.indexOf(":");
				String tempStr = errStr.substring(0, k);
	
				if (!tempStr.equals("Table already exists"))
					throw sqle;
				sqle = sqle.getNextException();
			}
			return;
		} finally {
			stmt.close();
			stmt = null;
		}
	}
	
    // Returns the highest RECOID stored in RAWPJA.
    public long retrieveMaxRawDataOID() throws Exception, SQLException,
            InterruptedException {
        PreparedStatement stmt;
        long maxOID=0;
        try {
            stmt = conn
                    .prepareStatement("select max(RECOID) from RAWPJA");
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();

            rsmd.getColumnCount();

            int rowCount = 1;
            while (rs.next()) {
                // Runs once per result row, which is a single row for max().
                dbInterruptedCheck("retrieveMaxRawDataOID");
                // max() yields one row. On an empty RAWPJA it is SQL NULL, which getLong returns
                // as 0, so the result is 0 both for an empty table and for a table whose highest
                // RECOID is 0.
                maxOID = rs.getLong(1);
                rowCount++;
            }
            rs.close();
            stmt.close();
            stmt = null;

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } catch (InterruptedException iex) {
            throw iex; // propagate to above
        }
        return maxOID;
    }


	public void addRawRecordsToDatabase(Vector<?> pja) throws SQLException,
			InterruptedException {

		PreparedStatement stmt = null;
		try {
			stmt = conn
					.prepareStatement("INSERT INTO RAWPJA (RECOID, PRINTER_ID, ACCT_ID, USER_ID, JOB_NAME, JOB_ID, "
							+ "JOB_TYPE, JOB_STATE,JOB_SETS, COMP_TIME, MED_TYPE, MED_WIDTH, MED_LENGTH, MED_SHEETS, MED_SQ_AREA,"
							+ "  SCAN_WIDTH, SCAN_LENGTH, SCAN_SHEETS, SCAN_TIME, SCAN_FS, NET_DEST, SCAN_CNT,"
							+ "  FINISH, TS) "
							+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			int j;
			// An empty vector inserts nothing and commits nothing.
			for (j = 0; j < pja.size(); j++) {
				dbInterruptedCheck("addRawRecordsToDatabase");
				// Every element must be a RawPJAPK. Any other type throws ClassCastException,
				// which neither catch handles, though finally still runs.
				RawPJAPK newPJA = (RawPJAPK) pja.elementAt(j);
				long oid = newPJA.getRecOID();
				String printerId = newPJA.getPrinterName();
				String accountId = newPJA.getAccountId();
				String userId = newPJA.getUserId();
				String jobName = newPJA.getJobName();
				String jobId = newPJA.getJobID();
				String jobType = newPJA.getJobType();
				String jobState = newPJA.getJobState();
				int jobSets = newPJA.getJobSets();
				String compTime = newPJA.getCompTime();
				String medType = newPJA.getMediaType();
				int medWidth = newPJA.getMediaWidth();
				int medLength = newPJA.getMediaLength();
				long medSqArea = newPJA.getMediaSqArea();
				int medSheets = newPJA.getMediaSheets();
				int scanTime = newPJA.getScanTime();
				long scanFs = newPJA.getScanFileSize();
				int scanWidth = newPJA.getScanWidth();
				int scanLength = newPJA.getScanLength();
				int scanSheets = newPJA.getScanSheets();
				String netDest = newPJA.getNetDest();
				int scanCnt = newPJA.getScanCount();
				String finish = newPJA.getFinisher();
				java.sql.Timestamp ts = newPJA.getTimeStamp();
				// Parameter indexes follow the INSERT column list, not the order the getters are
				// read in above: MED_SHEETS is 14 and MED_SQ_AREA is 15, and the scan fields start
				// at 16 with SCAN_WIDTH.
				stmt.setLong(1, oid);
				stmt.setString(2, printerId);
				stmt.setString(3, accountId);
				stmt.setString(4, userId);
				stmt.setString(5, jobName);
				stmt.setString(6, jobId);
				stmt.setString(7, jobType);
				stmt.setString(8, jobState);
				stmt.setInt(9, jobSets);
				stmt.setString(10, compTime);
				stmt.setString(11, medType);
				stmt.setInt(12, medWidth);
				stmt.setInt(13, medLength);
				stmt.setInt(14, medSheets);
				stmt.setLong(15, medSqArea);
				stmt.setInt(16, scanWidth);
				stmt.setInt(17, scanLength);
				stmt.setInt(18, scanSheets);
				stmt.setInt(19, scanTime);
				stmt.setLong(20, scanFs);
				stmt.setString(21, netDest);
				stmt.setInt(22, scanCnt);
				stmt.setString(23, finish);
				stmt.setTimestamp(24, ts);
				stmt.execute();
				// Each row is committed on its own inside the loop, so the rollback in the catch
				// can only reach the row that failed, not rows already inserted.
				commitTransaction();
			}
		} catch (SQLException e) {
			SQLException sqle = e;
			SQLException e1 = sqle;
			rollbackTransaction();
			while (sqle != null) {
				String errStr = sqle.getMessage();
				if (spew != null)
					System.err.println("Exception Message: " + errStr);
				sqle = sqle.getNextException();
			}
			throw e1;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			iex.printStackTrace();
			throw iex; // propagate to above
		} finally {
			stmt.close();
			stmt = null;
		}
	}
	
	
	public void addMediaRawRecordsToDatabase(Vector<?> pja) throws SQLException,
	InterruptedException {

		PreparedStatement stmt = null;
		try {
			stmt = conn
					.prepareStatement("INSERT INTO RAWMediaBlk (RECOID, "
							+ "PRINTER_ID, ACCT_ID, USER_ID, "
							+ "MED_TYPE, MED_WIDTH, MED_LENGTH, "
							+ " MED_SHEETS "
							+ ", MED_SQ_AREA "
							+ ", TS ) "
							+ " values (?,?,?,?,?,?,?,?,?,?)");
			int j;
			for (j = 0; j < pja.size(); j++) {
				dbInterruptedCheck("addMediaRawRecordsToDatabase");
				// Every element must be a RawMediaPJAPK. Other types throw ClassCastException past
				// both catches.
				RawMediaPJAPK newPJA = (RawMediaPJAPK) pja.elementAt(j);
				long oid = newPJA.getRecOID();
				String printerId = newPJA.getPrinterName();
				String accountId = newPJA.getAccountId();
				String userId = newPJA.getUserId();
				String medType = newPJA.getMediaType();
				int medWidth = newPJA.getMediaWidth();
				int medLength = newPJA.getMediaLength();
				long medSqArea = newPJA.getMediaSqArea();
				int medSheets = newPJA.getMediaSheets();
				java.sql.Timestamp ts = newPJA.getTimeStamp();
				// Indexes match the column list: MED_SHEETS is 8 and MED_SQ_AREA is 9, though the
				// area getter is read first.
				stmt.setLong(1, oid);
				stmt.setString(2, printerId);
				stmt.setString(3, accountId);
				stmt.setString(4, userId);
				stmt.setString(5, medType);
				stmt.setInt(6, medWidth);
				stmt.setInt(7, medLength);
				stmt.setInt(8, medSheets);
				stmt.setLong(9, medSqArea);
				stmt.setTimestamp(10, ts);
				stmt.execute();
				commitTransaction();
			}
		} catch (SQLException e) {
			SQLException sqle = e;
			SQLException e1 = sqle;
			rollbackTransaction();
			while (sqle != null) {
				String errStr = sqle.getMessage();
				if (spew != null)
					System.err.println("Exception Message: " + errStr);
				sqle = sqle.getNextException();
			}
			throw e1;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			iex.printStackTrace();
			throw iex; // propagate to above
		} finally {
			stmt.close();
			stmt = null;
		}
	}
	
	
	public void addScanRawRecordsToDatabase(Vector<?> pja) throws SQLException,
	InterruptedException {

		PreparedStatement stmt = null;
		try {
			stmt = conn
					.prepareStatement("INSERT INTO RAWImageBlk (RECOID, "
							+ "PRINTER_ID, ACCT_ID, USER_ID, "
							+ "SCAN_WIDTH, SCAN_LENGTH, SCAN_SHEETS, "
							+ " SCAN_TIME, SCAN_FS, TS )  "
							+ "values (?,?,?,?,?,?,?,?,?,?)");
			int j;
			for (j = 0; j < pja.size(); j++) {
				dbInterruptedCheck("addScanRawRecordsToDatabase");
				// Every element must be a RawScanPJAPK.
				RawScanPJAPK newPJA = (RawScanPJAPK) pja.elementAt(j);
				long oid = newPJA.getRecOID();
				String printerId = newPJA.getPrinterName();
				String accountId = newPJA.getAccountId();
				String userId = newPJA.getUserId();

				int scanTime = newPJA.getScanTime();
				long scanFs = newPJA.getScanFileSize();
				int scanWidth = newPJA.getScanWidth();
				int scanLength = newPJA.getScanLength();
				int scanSheets = newPJA.getScanSheets();
				java.sql.Timestamp ts = newPJA.getTimeStamp();
				// SCAN_TIME is read first but bound at index 8, matching its place in the column
				// list.
				stmt.setLong(1, oid);
				stmt.setString(2, printerId);
				stmt.setString(3, accountId);
				stmt.setString(4, userId);
				stmt.setInt(5, scanWidth);
				stmt.setInt(6, scanLength);
				stmt.setInt(7, scanSheets);
				stmt.setInt(8, scanTime);
				stmt.setLong(9, scanFs);
				stmt.setTimestamp(10, ts);
				// Unlike the RAWPJA and RAWMediaBlk inserts, there is no commitTransaction call
				// per row here, so the rollback in the catch may undo every row inserted by this
				// call.
				stmt.execute();
			}
		} catch (SQLException e) {
			SQLException sqle = e;
			SQLException e1 = sqle;
			rollbackTransaction();
			while (sqle != null) {
				String errStr = sqle.getMessage();
				if (spew != null)
					System.err.println("Exception Message: " + errStr);
				sqle = sqle.getNextException();
			}
			throw e1;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			throw iex; // propagate to above
		} finally {
			stmt.close();
			stmt = null;
		}
	}

	public void addNetRawRecordsToDatabase(Vector<?> pja) throws SQLException,
	InterruptedException {
		PreparedStatement stmt = null;
		try {
			stmt = conn
					.prepareStatement("INSERT INTO RAWNetBlk (RECOID, "
							+ "PRINTER_ID, ACCT_ID, USER_ID, "
							+ "NET_DEST, SCAN_CNT, TS ) "
							+ " values (?,?,?,?,?,?,?)");
			int j;
			for (j = 0; j < pja.size(); j++) {
				dbInterruptedCheck("addNetRawRecordsToDatabase");
				// Every element must be a RawNetPJAPK.
				RawNetPJAPK newPJA = (RawNetPJAPK) pja.elementAt(j);
				long oid = newPJA.getRecOID();
				String printerId = newPJA.getPrinterName();
				String accountId = newPJA.getAccountId();
				String userId = newPJA.getUserId();
				String netDest = newPJA.getNetDest();
				int scanCnt = newPJA.getScanCount();

				java.sql.Timestamp ts = newPJA.getTimeStamp();
				stmt.setLong(1, oid);
				stmt.setString(2, printerId);
				stmt.setString(3, accountId);
				stmt.setString(4, userId);
				stmt.setString(5, netDest);
				stmt.setInt(6, scanCnt);
				stmt.setTimestamp(7, ts);
				// No commitTransaction call per row here, the same as the scan insert and unlike
				// the RAWPJA insert.
				stmt.execute();
			}
		} catch (SQLException e) {
			SQLException sqle = e;
			SQLException e1 = sqle;
			rollbackTransaction();
			while (sqle != null) {
				String errStr = sqle.getMessage();
				if (spew != null)
					System.err.println("Exception Message: " + errStr);
				sqle = sqle.getNextException();
			}
			throw e1;
		} catch (InterruptedException iex) {
			rollbackTransaction();
			throw iex; // propagate to above
		} finally {
			stmt.close();
			stmt = null;
		}
	}
	
	
	
}
