package xes.eas.dbe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressProducer;

public class JDBEngine implements CancelListener, ProgressProducer {

	/**
	 * Static, so every JDBEngine instance shares this end mark; moreRawRecords compares the RAWPJA
	 * row count against it.
	 */
	private static long endRawRECOID;
	private static long endTallyRECOID;

	private Connection conn = null;


	/*count PJA table */
	public int countRaws() throws Exception, SQLException, InterruptedException {
		// count(*) returns one row, so the loop adds exactly one value.
		int num = 0;
		try {
			dbInterruptedCheck("countRaws");
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("select count(*) from RAWPJA");
			while (rs.next()) {
				num += rs.getInt(1);
			}
			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex) {
			throw iex;
		}
		return num;
	}

	public int countRawMedias() throws Exception, SQLException, InterruptedException {
		int num = 0;
		try {
			dbInterruptedCheck("countRawMedia");
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("select count(*) from RAWMediaBlk");
			while (rs.next()) {
				num += rs.getInt(1);
			}
			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex) {
			throw iex;
		}
		return num;
	}

	public void retrieveRangeRawPJAFromDatabase(Vector<Object> pjaList, long startRecOid, long endRecOid) throws Exception, SQLException, InterruptedException {
		try {

			dbInterruptedCheck("retrieveRangeRawPJAFromDatabase");
			// Both bounds are inclusive. The sort groups rows by printer, account and user, with
			// the newest TS first in each group.
			PreparedStatement stmt = conn.prepareStatement("select * from RAWPJA " +
				" WHERE RECOID >= ? and RECOID <= ? " +
				" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
			stmt.setLong(1, startRecOid);
			stmt.setLong(2, endRecOid);
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			// Rows are appended to the caller's vector, which is not cleared first.
			loadRawPJAVector(pjaList, rs, rsmd);
			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex) {
			throw iex;
		}
	}

	/* Retrieve the tally PJA records in the given rec oid range */
	public void retrieveRangeTallyFromDatabase(Vector<Object> tallyList, long start, long end) throws Exception, SQLException, InterruptedException {
		try {
			dbInterruptedCheck("retrieveRangeTallyFromDatabase");
			PreparedStatement stmt = conn.prepareStatement("select * from TALLYPJA " +
					" WHERE RECOID >= ? AND RECOID <= ? " +
					" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");

			stmt.setLong(1, start);
			stmt.setLong(2, end);
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			loadTallyPJAVector(tallyList, rs, rsmd);
			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex) {
			throw iex;
		}
	}

	/**
	 * Find the number of requests ahead of the request with the recoid
	 * supplied that have the same printer, account and user.
	 */
	public int lookAheadRaw(long recoid, String printer, String account, String user, long maxoid) throws Exception, SQLException, InterruptedException {
		try {
			dbInterruptedCheck("lookAheadRaw");
			int lookAhead = 0;
			boolean done = false;
			// The scan starts one past recoid and never goes beyond maxoid, even while rows keep
			// matching.
			long nextRecoid = recoid + 1;
			String printerName = null;
			String accountId = null;
			String userId = null;
			while (!done && nextRecoid <= maxoid) {
				PreparedStatement stmt = conn.prepareStatement(" select * from RAWMediaBlk " + " where RECOID = ?");
				stmt.setLong(1, nextRecoid);
				ResultSet rs = stmt.executeQuery();
				while (rs.next()) {
					printerName = rs.getString(2);
					accountId = rs.getString(3);
					userId = rs.getString(4);
				}
				// The first mismatch ends the run, so a matching row that comes after a gap in the
				// run is not counted.
				if (printerName.equals(printer)
						&& accountId.equals(account)
						&& userId.equals(user)) {
					lookAhead++;
					nextRecoid++;
				}
				else {
					done = true;
				}
				rs.close();
				stmt.close();
				stmt = null;
			}
			return lookAhead;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex) {
			throw iex;
		}
	}

	/**
	 * Find the media raw data row by recoid
	 */
	public void retrieveRawByRecOid(long recoid, Vector<Object> result) throws Exception, SQLException, InterruptedException {
		try {
			dbInterruptedCheck("retrieveRawByRecOid");
			PreparedStatement stmt = conn.prepareStatement(" select * from RAWMediaBlk " + " where RECOID = ?");
			stmt.setLong(1, recoid);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				RawPJAPK raw = new RawPJAPK();
				raw.setRecOID(rs.getLong(1));
				raw.setPrinterName(rs.getString(2));
				raw.setAccountID(rs.getString(3));
				raw.setUserID(rs.getString(4));
				result.add(raw);
			}
			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex) {
			throw iex;
		}
	}

	/**
	 * retrieve max recoid from the media raw data table
	 */
	public long retrieveMaxMediaRawDataOID() throws Exception, SQLException, InterruptedException {
		// Stays 0 when the query returns no row. JDBC getLong also returns 0 for a SQL NULL max,
		// which is what an empty table gives.
		long maxOID = 0;
		try {
			PreparedStatement stmt = conn.prepareStatement("select max(RECOID) from RAWMediaBlk");
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			rsmd.getColumnCount();
			int rowCount = 1;
			while (rs.next()) {
				// Runs only after the query has finished, so an interrupt does not stop the max
				// query itself.
				dbInterruptedCheck("retrieveMaxMediaRawDataOID");
				maxOID = rs.getLong(1);
				rowCount++;
			}
			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex) {
			throw iex;
		}
		return maxOID;
	}

	/**
	 * checks to see if the printer,acct,user is already in the tally table
	 */
	private int alreadyInTallyTable(String printer, String accountId, String userId) throws Exception, SQLException, InterruptedException {
		int num = 0;
		try {
			dbInterruptedCheck("alreadiInTallyTable");
			PreparedStatement stmt = conn.prepareStatement("select count(*) from TALLYPJA " + " where  PRINTER_ID = ? and ACCT_ID = ? and USER_ID = ?");
			stmt.setString(1, printer);
			stmt.setString(2, accountId);
			stmt.setString(3, userId);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				num += rs.getInt(1);
			}
			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex) {
			throw iex;
		}
		return num;
	}

	/*
	 * check if more raw records
	 */
	public boolean moreRawRecords() {
		// Starts as true and the catch below leaves it unchanged, so any failure while counting
		// reports that more records remain.
		boolean val = true;
		long maxrec = 0;
		try {
			maxrec = this.countRaws();
			// A row count of 500 with an end mark of 500 gives false; any count above the end mark
			// gives true.
			if ((maxrec - endRawRECOID) <= 0) {
				val = false;
			}
			else {
				val = true;
			}
		}
		catch (Exception ignore) {
		}
		return val;
	}

	/*
	 * check if more tally records
	 */
	public boolean moreTallyRecords() {
		boolean val = true;
		long maxrec = 0;
		try {
			maxrec = this.countTallies();

			if ((maxrec - endTallyRECOID) <= 0) {
				val = false;
			}
			else {
				val = true;
			}
		}
		catch (Exception ignore) {
		}
		return val;
	}

	private String translateComspec(String comspec) {
		// An empty comspec gives an empty result without a lookup. The length test uses the
		// untrimmed value, so text of spaces only is still looked up after trimming.
		if (comspec.length() > 0) {
			String translate = "Comspec." + comspec.trim();
			return (UtilI18N.getText(translate));
		}
		else {
			return ("");
		}
	}

	/**
	 * count AUTH_TABLE
	 */
	public int countAuths() throws Exception, SQLException, InterruptedException {
		int num = 0;
		try {
			dbInterruptedCheck("countAuths");
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("select count(*) from AUTH_TABLE");
			while (rs.next()) {
				num += rs.getInt(1);
			}
			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex) {
			throw iex;
		}
		return num;
	}

}
