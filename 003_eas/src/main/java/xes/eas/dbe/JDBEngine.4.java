package xes.eas.dbe;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;
import xes.ejb.eas.dbe.AuthPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.editPrntPK;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressProducer;

/**
 * Reads and writes the PRINTERS table over conn. Every loop calls dbInterruptedCheck before each
 * row, so a long scan or batch can stop between rows, and the write methods then call
 * rollbackTransaction before rethrowing.
 */
public class JDBEngine implements CancelListener, ProgressProducer
{
	/**
	 * Read once when the class loads. Any non-null value turns on the extra stderr messages.
	 */
	private static String spew = System.getProperty("app.spew");

	private Connection conn = null;

	/**
	 * Returns the IPADD stored for this PRINTER_ID, or null when no row matches.
	 */
	public String retrievePrinterIPAddress(String printer) ///used to get the IPADD of a printer
		throws Exception, SQLException, InterruptedException
	{
		String ipAdd = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;

		try
		{
			PreparedStatement stmt = conn.prepareStatement("select IPADD from PRINTERS WHERE PRINTER_ID = ?");
			stmt.setString(1, printer);
			rs = stmt.executeQuery();
			rsmd = rs.getMetaData();

			int numColumns = rsmd.getColumnCount();

			int rowCount = 1;

			while (rs.next()) 
			{
				dbInterruptedCheck("retrieveAccountsFromDatabase");

				// PRINTER_ID is UNIQUE, so at most one row is read here. If there were more, the
				// last one would win.
				ipAdd = rs.getString(1);
				rowCount++;
			}
			/// Close all the stuff.
			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
		return ipAdd;
	}

	/**
	 * Appends one AuthPK per remaining row and keeps entries already in authList. Columns are read
	 * by position: 1 long id, 2 printer, 3 account, 4 user, 5 date text, 6 note flag.
	 */
	private void loadAuthVector(Vector<Object> authList, ResultSet rs, ResultSetMetaData rsmd)
		throws Exception, SQLException, InterruptedException
	{
		AuthPK authListEntry = null;
		try
		{
			int numColumns = rsmd.getColumnCount();

			int rowCount = 1;

			while (rs.next()) 
			{
				dbInterruptedCheck("loadAuthVector");

				authListEntry = new AuthPK();
				
				authListEntry.setAuthOID(rs.getLong(1));
				authListEntry.setPrinterName(rs.getString(2));
				authListEntry.setAccountID(rs.getString(3));
				authListEntry.setUserID(rs.getString(4));
				authListEntry.setauthAddDate(rs.getString(5));
				authListEntry.setPrinterNote(rs.getBoolean(6));

				// Column 5 must parse with Date.valueOf (year-month-day). A null or other format
				// throws IllegalArgumentException and ends the load. The raw text set above is
				// then replaced by the setLocalDate result.
				Date localDate = Date.valueOf(rs.getString(5));
				String dateStr = setLocalDate(localDate);
				authListEntry.setauthAddDate(dateStr);
				rowCount++;
				if (authListEntry != null)
				{
					authList.addElement(authListEntry);
					authListEntry = null;
				}
			}
		}
		catch (SQLException ex)
		{
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
	}

	/// PRINTERS TABLE ACCESS METHODS


	public void createPrintersTable()
		throws SQLException, InterruptedException
	{
		Statement stmt = null;
		try
		{
			stmt = conn.createStatement();
			// UNIQUE on both PRINTER_ID and IPADD means two printers can never share a name or an
			// address. Any insert or edit that would break this fails with SQLException.
			stmt.executeUpdate("create cached table PRINTERS (PRTOID bigint, PRINTER_ID varchar(20), DESC varchar(80), IPADD varchar(16), ED_DATE date, CFG_DATE timestamp, AUTH_DATE timestamp, DATA_DATE timestamp, CONFIG bit, AUTH bit, PURGE bit, JOBOPTS bit, UNIQUE(PRINTER_ID),UNIQUE(IPADD), PRIMARY KEY(PRTOID))");
		}
		catch (SQLException e)
		{
			SQLException sqle;
			// Walks the chained exceptions. Each message must contain a colon, and only the text
			// before it is compared. Any error other than "Table already exists" is rethrown.
			for (sqle = e; sqle != null; sqle = sqle.getNextException())
			{
				String errStr = sqle.getMessage();
				int k = errStr.indexOf(":");
				String tempStr = errStr.substring(0,k);
				if (!tempStr.equals("Table already exists"))
				{
					if(spew != null){System.err.println("The error string in create table is: " + tempStr);}
					throw sqle;
				}
				///check to see if it is in need of updating
				if(spew != null){System.err.println("CHECKING Printers Table FOR 8.0 complience");}
				try
				{
					// An existing table is not an error here. It is passed to the 8.0 compliance
					// check instead.
					checkPrintersTableFor80Complience();
				}
				catch (InterruptedException iex)
				{
					throw iex;
				}
			}//end of for loop
		}
		finally
		{
			stmt.close();
			stmt=null;
		}
	}

	/**
	 * Each element must be a PrinterPK. Rows are inserted in vector order.
	 */
	public void addPrintersToDatabase(Vector<Object> printers)
		throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = conn.prepareStatement("INSERT INTO PRINTERS (PRTOID, PRINTER_ID, DESC, IPADD, ED_DATE, CFG_DATE, AUTH_DATE, DATA_DATE,CONFIG, AUTH, PURGE, JOBOPTS)values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			for (int j=0; j < printers.size(); j++)
			{
				dbInterruptedCheck("addPrintersToDatabase");

				PrinterPK newPrinter = (PrinterPK)printers.elementAt(j);
				long oid = newPrinter.getPrinterOID();
				String printer = newPrinter.getPrinterName();
				String desc = newPrinter.getPrinterDesc();
				String ipAdd = newPrinter.getPrinterIPAdd();
				Timestamp scDate = newPrinter.getConfigDate();
				Timestamp saDate = newPrinter.getAuthDate();
				Timestamp dcDate = newPrinter.getLastDataDate();
				boolean nc = newPrinter.getNeedsConfig();
				boolean na = newPrinter.getNeedsAuth();
				boolean np = newPrinter.getNeedsPurge();
				boolean nj = newPrinter.getNeedsJobOpts();
					
				// ED_DATE always gets the current date at insert time. It is never taken from the
				// PrinterPK.
				java.util.Date tempDate = new java.util.Date();
				Date date = new Date(tempDate.getTime());

				stmt.setLong(1, oid);
				stmt.setString(2,printer);
				stmt.setString(3,desc);
				stmt.setString(4,ipAdd);
				stmt.setDate(5, date);
				stmt.setTimestamp(6, scDate);
				stmt.setTimestamp(7, saDate);
				stmt.setTimestamp(8, dcDate);
				stmt.setBoolean(9, nc);
				stmt.setBoolean(10, na);
				stmt.setBoolean(11, np);
				stmt.setBoolean(12, nj);

				stmt.execute();
				// commitTransaction runs after every row, not once at the end. Rows handled before
				// a failure have already been committed when the catch block calls
				// rollbackTransaction.
				commitTransaction();
			}
		}
		catch (SQLException e)
		{
			SQLException sqle = e;
			rollbackTransaction();
			// Logs every chained message when spew is set, then rethrows the first exception.
			for (; sqle != null; sqle = sqle.getNextException())
			{
				String errStr = sqle.getMessage();
				if(spew != null){System.err.println("The error string in add printers is: " + errStr);}
			}
			throw e;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			stmt.close();
			stmt = null;
		}
	}

	/**
	 * Takes plain PRINTER_ID strings, not PrinterPK objects. This method does not commit, and an
	 * unknown name deletes nothing without any error.
	 */
	public void removePrintersFromDatabase(Vector<Object> printers)
		throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = conn.prepareStatement("DELETE FROM PRINTERS WHERE PRINTER_ID = ? ");
			for (int j = 0; j < printers.size(); j++)
			{
				dbInterruptedCheck("removePrintersFromDatabase");

				String printer = (String)printers.elementAt(j);
				stmt.setString(1, printer);
				stmt.execute();
			}
		}
		catch (SQLException sqle)
		{
			rollbackTransaction();
			sqle.printStackTrace();
			throw sqle;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			stmt.close();
			stmt = null;
		}
	}

	/**
	 * Appends every printer, sorted by PRINTER_ID, to printerList.
	 */
	public void retrievePrintersFromDatabase(Vector<Object> printerList)
		throws SQLException, InterruptedException
	{
		ResultSet rs= null;
		ResultSetMetaData rsmd = null;
		Statement stmt = null;

		try
		{
			dbInterruptedCheck("retrievePrintersFromDatabase");
			stmt = conn.createStatement();

			rs = stmt.executeQuery("select * from PRINTERS ORDER BY PRINTER_ID");
			rsmd = rs.getMetaData();

			loadPrinterVector(printerList, rs, rsmd, false);

			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex)
		{
			if(spew != null){
				String msg = "Error retrieving printers from the database.";
				System.err.println(msg);
			}
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
	}

	public void retrievePrintersThatNeedConfig(Vector<Object> printerList)
		throws Exception, SQLException, InterruptedException
	{
		ResultSet rs= null;
		ResultSetMetaData rsmd = null;
		Statement stmt = null;

		try
		{
			dbInterruptedCheck("retrievePrintersThatNeedConfig");
			stmt = conn.createStatement();

			// CONFIG holds the needs-config flag (PrinterPK.getNeedsConfig on insert), so TRUE
			// here means not yet configured.
			rs = stmt.executeQuery("select * from PRINTERS WHERE CONFIG = TRUE ORDER BY PRINTER_ID");
			rsmd = rs.getMetaData();

			loadPrinterVector(printerList, rs, rsmd, false);

			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex)
		{
			if(spew != null){
				String msg = "Error retrieving printers from the database.";
				System.err.println(msg);
			}
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
	}

	public void retrievePrintersConfigured(Vector<Object> printerList)
		throws Exception, SQLException, InterruptedException
	{
		ResultSet rs= null;
		ResultSetMetaData rsmd = null;
		Statement stmt = null;

		try
		{
			dbInterruptedCheck("retrievePrintersConfigured");
			stmt = conn.createStatement();

			// Configured means CONFIG is FALSE, the opposite of retrievePrintersThatNeedConfig.
			rs = stmt.executeQuery("select * from PRINTERS WHERE CONFIG = FALSE ORDER BY PRINTER_ID");
			rsmd = rs.getMetaData();

			loadPrinterVector(printerList, rs, rsmd,false);

			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex)
		{
			if(spew != null){
				String msg = "Error retrieving configured printers.";
				System.err.println(msg);
			}
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
	}

	public void retrievePrintersConfiguredAndPurged(Vector<Object> printerList)
		throws Exception, SQLException, InterruptedException
	{
		ResultSet rs= null;
		ResultSetMetaData rsmd = null;
		Statement stmt = null;

		try
		{
			dbInterruptedCheck("retrievePrintersConfiguredAndPurged");
			stmt = conn.createStatement();

			// Configured printers whose PURGE flag is also FALSE.
			rs = stmt.executeQuery("select * from PRINTERS WHERE CONFIG = FALSE AND PURGE = FALSE ORDER BY PRINTER_ID");
			rsmd = rs.getMetaData();

			loadPrinterVector(printerList, rs, rsmd, false);

			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex)
		{
			if(spew != null){
				String msg = "Error retrieving configured/purged printers.";
				System.err.println(msg);
			}
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
	}

	public void retrievePrintersThatNeedAuth(Vector<Object> printerList)
		throws Exception, SQLException, InterruptedException
	{
		ResultSet rs= null;
		ResultSetMetaData rsmd = null;
		Statement stmt = null;

		try
		{
			dbInterruptedCheck("retrievePrintersThatNeedAuth");
			stmt = conn.createStatement();

			// Only printers that no longer need configuring are returned, even when AUTH is TRUE.
			rs = stmt.executeQuery("select * from PRINTERS WHERE AUTH = TRUE AND CONFIG = FALSE ORDER BY PRINTER_ID");
			rsmd = rs.getMetaData();

			loadPrinterVector(printerList, rs, rsmd, false);

			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex)
		{
			if(spew != null){
				String msg = "Error retrieving printers from the database.";
				System.err.println(msg);
			}
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
	}

	public void retrievePrintersThatNeedPurge(Vector<Object> printerList)
		throws Exception, SQLException, InterruptedException
	{
		ResultSet rs= null;
		ResultSetMetaData rsmd = null;
		Statement stmt = null;

		try
		{
			dbInterruptedCheck("retrievePrintersThatNeedPurge");
			stmt = conn.createStatement();

			// As with auth, a pending purge is ignored while CONFIG is still TRUE.
			rs = stmt.executeQuery("select * from PRINTERS WHERE PURGE = TRUE AND CONFIG = FALSE ORDER BY PRINTER_ID");
			rsmd = rs.getMetaData();

			loadPrinterVector(printerList, rs, rsmd, false);

			rs.close();
			stmt.close();
			stmt = null;
		}
		catch (SQLException ex)
		{
			if(spew != null){
				String msg = "Error retrieving printers from the database.";
				System.err.println(msg);
			}
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
	}

	/**
	 * Writes each PrinterPK's needs-config flag to CONFIG, matched by printer name. Names with no
	 * row update nothing. This method does not commit.
	 */
	public void setPrinterConfigState(Vector<Object> printers)
		throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = conn.prepareStatement("UPDATE PRINTERS SET CONFIG = ? WHERE PRINTER_ID = ?");
			for (int j = 0; j <printers.size(); j++)
			{
				dbInterruptedCheck("setPrinterConfigState");

				PrinterPK print = (PrinterPK)printers.elementAt(j);
				String printer = print.getPrinterName();
				boolean state = print.getNeedsConfig();
				stmt.setBoolean(1, state);
				stmt.setString(2, printer);
				stmt.executeUpdate();
			}
		}
		catch (SQLException sqle)
		{
			rollbackTransaction();
			sqle.printStackTrace();
			throw sqle;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			stmt.close();
			stmt = null;
		}
	}

	/**
	 * Same pattern as setPrinterConfigState, for the AUTH column.
	 */
	public void setPrinterAuthState(Vector<Object> printers)
		throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = conn.prepareStatement("UPDATE PRINTERS SET AUTH = ? WHERE PRINTER_ID = ?");
			for (int j = 0; j <printers.size(); j++)
			{
				dbInterruptedCheck("setPrinterAuthState");

				PrinterPK print = (PrinterPK)printers.elementAt(j);
				String printer = print.getPrinterName();
				boolean state = print.getNeedsAuth();
				stmt.setBoolean(1, state);
				stmt.setString(2, printer);
				stmt.executeUpdate();
			}
		}
		catch (SQLException sqle)
		{
			rollbackTransaction();
			sqle.printStackTrace();
			throw sqle;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			stmt.close();
			stmt = null;
		}
	}

	/**
	 * Same pattern as setPrinterConfigState, for the PURGE column.
	 */
	public void setPrinterPurgeState(Vector<Object> printers)
		throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = conn.prepareStatement("UPDATE PRINTERS SET PURGE = ? WHERE PRINTER_ID = ?");
			for (int j = 0; j <printers.size(); j++)
			{
				dbInterruptedCheck("setPrinterPurgeState");

				PrinterPK print = (PrinterPK)printers.elementAt(j);
				String printer = print.getPrinterName();
				boolean state = print.getNeedsPurge();
				stmt.setBoolean(1, state);
				stmt.setString(2, printer);
				stmt.executeUpdate();
			}
		}
		catch (SQLException sqle)
		{
			rollbackTransaction();
			sqle.printStackTrace();
			throw sqle;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			stmt.close();
			stmt = null;
		}
	}

	/**
	 * Same pattern as setPrinterConfigState, for the JOBOPTS column.
	 */
	public void setPrinterJobOptState(Vector<Object> printers)
		throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = conn.prepareStatement("UPDATE PRINTERS SET JOBOPTS = ? WHERE PRINTER_ID = ?");
			for (int j = 0; j <printers.size(); j++)
			{
				dbInterruptedCheck("setPrinterJobOptState");

				PrinterPK print = (PrinterPK)printers.elementAt(j);
				String printer = print.getPrinterName();
				boolean state = print.getNeedsJobOpts();
				stmt.setBoolean(1, state);
				stmt.setString(2, printer);
				stmt.executeUpdate();
			}
		}
		catch (SQLException sqle)
		{
			rollbackTransaction();
			sqle.printStackTrace();
			throw sqle;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			stmt.close();
			stmt = null;
		}
	}

	public void clearPrinterAuthState(Vector<Object> printers)
		throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = conn.prepareStatement("UPDATE PRINTERS SET AUTH = ? WHERE PRINTER_ID = ?");
			for (int j = 0; j <printers.size(); j++)
			{
				dbInterruptedCheck("clearPrinterAuthState");

				PrinterPK print = (PrinterPK)printers.elementAt(j);
				String printer = print.getPrinterName();
				boolean state = print.getNeedsAuth();
				// Always writes false. The PrinterPK's own auth flag is read but not used.
				stmt.setBoolean(1, false);
				stmt.setString(2, printer);
				stmt.executeUpdate();
			}
		}
		catch (SQLException e)
		{
			SQLException sqle = e;
			rollbackTransaction();

			for (; sqle != null; sqle = sqle.getNextException())
			{
				String errStr = sqle.getMessage();
				if(spew != null)
				{
					System.err.println("Exception Message: " + errStr);
				}
			}
			throw e;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			stmt.close();
			stmt = null;
		}
	}

	/**
	 * Single-name form of clearPrinterAuthState. It also sets AUTH to false.
	 */
	public void clearSinglePrinterAuthState(String printer)
	throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;
		try
		{
			stmt = conn.prepareStatement("UPDATE PRINTERS SET AUTH = ? WHERE PRINTER_ID = ?");
			dbInterruptedCheck("clearPrinterAuthState");

			stmt.setBoolean(1, false);
			stmt.setString(2, printer);
			stmt.executeUpdate();
		}
		catch (SQLException e)
		{
			SQLException sqle = e;
			rollbackTransaction();

			for (; sqle != null; sqle = sqle.getNextException())
			{
				String errStr = sqle.getMessage();
				if(spew != null)
				{
					System.err.println("Exception Message: " + errStr);
				}
			}
			throw e;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			stmt.close();
			stmt = null;
		}
	}
	
	/**
	 * The order of the steps matters. Each UPDATE matches on the values the row holds at that
	 * moment.
	 */
	public void editPrintersInDB(Vector<Object> printers)
		throws SQLException, InterruptedException
	{
		for (int j = 0; j <printers.size(); j++)
		{
			dbInterruptedCheck("editPrintersInDB");

			editPrntPK ep = (editPrntPK)printers.elementAt(j);
			String newName = ep.getNewName();
			String oldName = ep.getOldName();
			String oldIPA = ep.getOldIPA();
			String newIPA = ep.getNewIPA();
			String desc = ep.getPrinterDesc();
			boolean nc = ep.getNameChange();
			boolean ipac = ep.getIPAChange();
			boolean des = ep.getDescChange();

			// DESC is written for every entry, even when the description flag is false. Because
			// this runs first, it matches on the old name and old address.
			editPrinterDesc(desc,oldIPA,oldName);
			if(nc == true)
			{
				// Renames first and then moves the auth rows to the new name, so both refer to the
				// same printer.
				editPrinterName(newName,oldName,oldIPA);
				editPrinterAuths(oldName,newName);
			}
			if(ipac == true)
			{
				String printerName;
				// The rename above has already happened, so the address update must look for the
				// printer under its new name.
				if(nc == true)
				{
					printerName=newName;
				}
				else
				{
					printerName=oldName;
				}
				editPrinterIPAdd(newIPA,oldIPA,printerName);
			}
			if(nc == true || ipac == true || des == true)
			{
				// This always receives newIPA and newName, even when only one of them changed.
				// Both must therefore hold the printer's current values.
				modPrtEditDate(newIPA,newName);
			}
		}
	}

	
	///this method is the engine behind the execution of the edit of a printers PRINTER_ID


	public void editPrinterName(String newName, String oldName, String IPAdd)
		throws  SQLException, InterruptedException
	{
		PreparedStatement stmt = null;

		try
		{
			dbInterruptedCheck("editPrinterName");

			stmt = conn.prepareStatement("UPDATE PRINTERS SET PRINTER_ID = ? WHERE PRINTER_ID = ? AND IPADD = ?");
			stmt.setString( 1, newName);
			stmt.setString( 2, oldName);
			stmt.setString( 3, IPAdd);
			stmt.executeUpdate();
		}

		catch (SQLException e)
		{
			SQLException sqle = e;
			rollbackTransaction();

			for (; sqle != null; sqle = sqle.getNextException())
			{
				String errStr = sqle.getMessage();
				if(spew != null)
				{
					System.err.println("Exception Message: " + errStr);
				}
			}
			throw e;
		}

		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
			stmt = null;
		}
	}

	/**
	 * Matches on name and old address together. A mismatch updates nothing. An address already in
	 * use fails on the UNIQUE constraint.
	 */
	public void editPrinterIPAdd(String newIPAdd, String oldIPAdd, String name)
		throws  SQLException, InterruptedException
	{
		PreparedStatement stmt = null;
		try
		{
			dbInterruptedCheck("editPrinterIPAdd");

			stmt = conn.prepareStatement("UPDATE PRINTERS SET IPADD = ? WHERE PRINTER_ID = ? AND IPADD = ?");
			stmt.setString( 1, newIPAdd);
			stmt.setString( 2, name);
			stmt.setString( 3, oldIPAdd);
			stmt.executeUpdate();
		}
		catch (SQLException e)
		{
			SQLException sqle = e;
			rollbackTransaction();

			for (; sqle != null; sqle = sqle.getNextException())
			{
				String errStr = sqle.getMessage();
				if(spew != null)
				{
					System.err.println("Exception Message: " + errStr);
				}
			}
			throw e;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
			stmt = null;
		}
	}

	/**
	 * Matches on name and address together. No matching row means nothing changes.
	 */
	public void editPrinterDesc(String desc, String IPAdd, String name)
		throws  SQLException, InterruptedException
	{
		PreparedStatement stmt = null;
		try
		{
			dbInterruptedCheck("editPrinterDesc");

			stmt = conn.prepareStatement("UPDATE PRINTERS SET DESC = ? WHERE PRINTER_ID = ? AND IPADD = ?");
			stmt.setString( 1, desc);
			stmt.setString( 2, name);
			stmt.setString ( 3, IPAdd);
			stmt.executeUpdate();
		}
		catch (SQLException e)
		{
			SQLException sqle = e;
			rollbackTransaction();

			for (; sqle != null; sqle = sqle.getNextException())
			{
				String errStr = sqle.getMessage();
				if(spew != null)
				{
					System.err.println("Exception Message: " + errStr);
				}
			}
			throw e;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
			stmt = null;
		}
	}
}
