package xes.eas.dbe;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import xes.ejb.eas.dbe.AccountPK;
import xes.ejb.eas.dbe.AuthPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.UserPK;
import xes.javalib.debug.Memory;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressProducer;

/**
 * All work runs on the single Connection held in conn; commits and rollbacks go through
 * commitTransaction and rollbackTransaction on that connection.
 */
public class JDBEngine implements CancelListener, ProgressProducer {

	/**
	 * Any value of app.spew, even empty, turns on the diagnostic output; only an unset property
	 * keeps it off.
	 */
	private static String spew = System.getProperty("app.spew");	
	protected static Memory memory = new Memory();

	private Connection conn = null;

	
	/*
	 * Add to database
	 */	
	public long addGlobalUsersToDatabase(Vector<Object> users) throws java.sql.SQLException,InterruptedException {
		// Stays -1 when users is null or empty; becomes 1 only when every insert succeeded, since
		// failures throw rather than return.
		long done = -1;
		
		if ((users != null) && (users.size() > 0)) {
			try {
				
				// get max auth_oid from db
				long nextOID = retrieveMaxAuthOID();
				nextOID++;
								
				// retrieve printers			
				Vector<Object> printers = new Vector<Object>();
				if (printers != null) {
					retrievePrintersFromDatabase(printers);

					// retrieve accounts
					Vector<Object> accounts = new Vector<Object>();
					if (accounts != null) {
						retrieveAccountsFromDatabase(accounts);

						// associate all printers, with all accounts, with
						// users

						Vector<Object> auths = new Vector<Object>();
						Vector<Object> currAuths = new Vector<Object>();
						if (auths != null) {
							for (int i = 0; i < printers.size(); i++) {
								// Checked per printer and per account, not per user.
								dbInterruptedCheck("addGlobalUsersToDatabase");
								PrinterPK currentPrt = (PrinterPK) printers.elementAt(i);
								String prtName = currentPrt.getPrinterName();
								
								for (int j = 0; j < accounts.size(); j++) {
									dbInterruptedCheck("addGlobalUsersToDatabase");
									AccountPK currentAccount = (AccountPK) accounts.elementAt(j);
									String aName = currentAccount.getAccountId();
									
									for (int k = 0; k < users.size(); k++) {
										String uName = (String) users.elementAt(k);

										AuthPK nAuth = new AuthPK(nextOID,prtName,aName,uName,false);
										// no duplicate check is performed, every record is added
										boolean isDup = false;

										if (!isDup) {
											auths.addElement(nAuth);												
										}
										
										// next auth oid
										nextOID++;
										
									}
									// Inserted once per printer/account pair, so the batch never
									// holds more than users.size() entries.
									if (auths.size() > 0) {
										addAuthToDatabase(auths);
										// Emptied after each insert so the next account starts a
										// fresh batch.
										auths.clear(); // array cleanup happens after add
										auths.removeAllElements();
									}
								} // for each acct
							} // for each prt	
							
							auths.removeAllElements();
							auths.clear();
							currAuths.removeAllElements();
							currAuths.clear();
							memory.showMem(true);
						}
						accounts.removeAllElements();
						accounts.clear();
					}
					// set global flag for all printers
					setPrintersNeedsAuthFlag(printers);

					printers.removeAllElements();
					printers.clear();
				}
				
				done = 1;
				
			}
			catch (java.sql.SQLException e) {
				// Every chained SQLException is walked so each message is printed when spew is
				// set; the first one is rethrown.
				SQLException sqle = (SQLException)e;
				SQLException e1 = sqle;

				while (sqle != null){
					String errStr = sqle.getMessage();
					if (spew != null) {
						System.err.println("Exception Message: " + errStr);
					}
					sqle = sqle.getNextException();
				}
				throw (e1);
			}
			catch (InterruptedException iex) {
				throw iex;
			}

			// The caller's vector is emptied, but only on success; an exception leaves it as
			// passed in.
			users.removeAllElements();
			users.clear();
			memory.showMem(true);
		}
		return done;
	}

	public void addGlobalPrintersToDatabase(Vector<Object> printers) throws java.sql.SQLException,InterruptedException {
		
		if ((printers != null) && (printers.size() > 0)) {
			try {
				
				// get max auth_oid from db
				long nextOID = retrieveMaxAuthOID();
				nextOID++;
				
				// retrieve accounts
				Vector<Object> accounts = new Vector<Object>();
				if (accounts != null) {
					retrieveAccountsFromDatabase(accounts);

					// retrieve users
					Vector<Object> users = new Vector<Object>();
					if (users != null) {
						retrieveUsersFromDatabase(users);
						
						// associate all printers, with all accounts, with users
						
						Vector<Object> auths = new Vector<Object>();
						if (auths != null) {
							for (int i = 0; i < accounts.size(); i++) {
								dbInterruptedCheck("addGlobalPrintersToDatabase");
								AccountPK currentAcct = (AccountPK) accounts.elementAt(i);
								String acctName = currentAcct.getAccountId();
								
								for (int j = 0; j < users.size(); j++) {
									dbInterruptedCheck("addGlobalPrintersToDatabase");
									UserPK currentUser = (UserPK) users.elementAt(j);
									String uName = currentUser.getUserId();
									
									for (int k = 0; k < printers.size(); k++) {
										dbInterruptedCheck("addGlobalPrintersToDatabase");
										PrinterPK ptr = (PrinterPK) printers.elementAt(k);
										String prtName = ptr.getPrinterName();
										AuthPK nAuth = new AuthPK(nextOID,prtName,acctName,uName,false);
										auths.addElement(nAuth);
										
										// next auth oid
										nextOID++;
									}
								}
							}
							// All associations go to addAuthToDatabase in one call, so the vector
							// holds accounts × printers × users entries at once; 10 accounts, 50
							// users and 4 printers make 2000.
							if (auths.size() > 0) {
								addAuthToDatabase(auths);
								auths.removeAllElements();
								auths.clear();
								memory.showMem(true);
							}
						}
						users.removeAllElements();
						users.clear();						
					}
					accounts.removeAllElements();
					accounts.clear();
				}
			}
			catch (java.sql.SQLException e) {
				SQLException sqle = (SQLException)e;
				SQLException e1 = sqle;

				while (sqle != null){
					String errStr = sqle.getMessage();
					if (spew != null) {
						System.err.println("Exception Message: " + errStr);
					}
					sqle = sqle.getNextException();
				}
				throw (e1);
			}
			catch (InterruptedException iex) {
				throw iex;
			}

			// set global flag for all printers
			setPrintersNeedsAuthFlag(printers);
			
			// The caller's printers vector is emptied after the flag update; an exception above
			// skips both.
			printers.removeAllElements();
			printers.clear();
			memory.showMem(true);
		}
	}

    
	/*
	 * Add to database
	 */
	public void addAuthToDatabase(Vector<Object> auths) throws java.sql.SQLException, InterruptedException {

	  // Prepared once and reused for every row; the sixth column is always FALSE.
	  PreparedStatement stmt = conn.prepareStatement("INSERT INTO AUTH_TABLE VALUES (?,?,?,?,?,FALSE)");
	  
	  try {
		if (spew != null) {
		  System.err.println("Adding associtions: " + auths.size());
		}
	
		// One timestamp for the whole batch; Date.toString stores it as a yyyy-mm-dd string with
		// no time part.
		Date date = new Date((new java.util.Date()).getTime());
		
		for (int j = 0; j < auths.size(); j++) {
		  dbInterruptedCheck("addAuthToDatabase");
		  
		  AuthPK newAuth = (AuthPK) auths.elementAt(j);
	
		  long oid = newAuth.getAuthOID();
		  String printer = newAuth.getPrinterName();
		  String acct = newAuth.getAccountId();
		  String user = newAuth.getUserId();
		  
		  stmt.setLong(1, oid);
		  stmt.setString(2, printer);
		  stmt.setString(3, acct);
		  stmt.setString(4, user);
		  stmt.setString(5, date.toString());
		  
		  stmt.executeUpdate();
		  // Each row is committed on its own, so a later failure's rollback only undoes the row in
		  // progress; rows already inserted stay in AUTH_TABLE.
		  commitTransaction();
	
		  // j starts at 0, so the memory report runs on the first row and then every 100th row (0,
		  // 100, 200...).
		  if ((j%100) == 0) {
			memory.showMem(false);
		
			if (spew != null) {
			  memory.showMem(false);
			  System.out.println("-------> after commit");
			}  
				
			memory.showMem(true);
	
			if (spew != null) {
			  System.out.println("-------> after GC");
			}  
		  }
			
		} // for each auth
	  }
	  catch (java.sql.SQLException e) {
		SQLException sqle = (SQLException)e;
		SQLException e1 = sqle;
		rollbackTransaction();
		
		while (sqle != null){
		  String errStr = sqle.getMessage();
			
		  if (spew != null) {
		  	System.err.println("Exception Message: " + errStr);
		  }  
		  sqle = sqle.getNextException();
		}
		
		throw (e1);
	  }
	  catch (InterruptedException iex) {
		rollbackTransaction();
		throw (iex);
	  }
	  finally {
			
		if (spew != null) {	  
			System.err.println("END OF ADD AUTHS");
		}	  
		
			if(stmt != null) {
			stmt.close();			
			stmt = null;			
		}
	  }
	}

	/**
	 * Unlike addAuthToDatabase, this prepares fresh statements for every row and also sets AUTH to
	 * TRUE on the row's printer, with each of the two updates committed separately.
	 */
	public void addAuthToDatabaseManually(Vector<Object> auths) throws java.sql.SQLException, InterruptedException {

		PreparedStatement stmt = null;
		PreparedStatement stmt2 = null;

		try {			
			if (spew != null) {
				System.err.println("Adding associtions: " + auths.size());
			}

			String flip1 = "UPDATE PRINTERS SET AUTH =  ";
			String flip2 = " WHERE PRINTER_ID = ";
						
			String inAuth = "INSERT INTO AUTH_TABLE VALUES ";

			for (int j = 0; j < auths.size(); j++) {
				StringBuffer str = new StringBuffer();
				str.append(inAuth);
				StringBuffer str2 = new StringBuffer();
				str2.append(flip1);

				dbInterruptedCheck("addAuthToDatabaseManually");

				AuthPK newAuth = (AuthPK) auths.elementAt(j);

				long oid = newAuth.getAuthOID();
				String printer = newAuth.getPrinterName();
				String acct = newAuth.getAccountId();
				String user = newAuth.getUserId();
				// Taken per row, so rows added across midnight can carry different dates.
				Date date = new Date((new java.util.Date()).getTime());

				str.append("(?,?,?,?,?,FALSE)");
			
				stmt = conn.prepareStatement(str.toString());
				stmt.setLong(1, oid);
				stmt.setString(2, printer);
				stmt.setString(3, acct);
				stmt.setString(4, user);
				stmt.setString(5, date.toString());
				
				stmt.executeUpdate();
				
				commitTransaction();
				
				stmt.close();
				stmt = null;
				str = null;
				if(date != null) {
					date = null;
				}
				
				str2.append(" TRUE ").append(flip2).append("?");
				stmt2 = conn.prepareStatement(str2.toString());
				stmt2.setString(1, printer);
				
				stmt2.executeUpdate();
				
				commitTransaction();
				
				stmt2.close();
				stmt2 = null;
				str2 = null;

				if ((j%100) == 0) {
					memory.showMem(false);
				
					if (spew != null) {
						System.out.println("-------> after commit");
					}  
						
					memory.showMem(true);

					if (spew != null) {
						System.out.println("-------> after GC");
					}  
				}
				
			} // for each auth
		}
		catch (java.sql.SQLException e) {
			SQLException sqle = (SQLException)e;
			SQLException e1 = sqle;
	  	
			rollbackTransaction();

			while (sqle != null){
				String errStr = sqle.getMessage();
				
				if (spew != null) {
		  			System.err.println("Exception Message: " + errStr);
				} 

				sqle = sqle.getNextException();
			}
			
			throw (e1);
		}
		catch (InterruptedException iex) {
			rollbackTransaction();
			throw (iex);
		}
		finally {
			
			if (spew != null) {	  
				System.err.println("END OF ADD AUTHS");
			}	  
	
			if(stmt != null){
				stmt.close();
			}
			
			if(stmt2 != null){
				stmt2.close();
			}
		}
	}
		
	
	/**
	 * Nothing is committed here; a failure rolls back whatever of this call is still uncommitted.
	 * Rows are matched by account, printer and user name; the auth OID is not used.
	 */
	public void removeAuthFromDatabase(Vector<Object> auths) throws java.sql.SQLException, InterruptedException {
		PreparedStatement stmt = null;
		PreparedStatement stmt2 = null;

		try {
			stmt = conn.prepareStatement("DELETE FROM AUTH_TABLE WHERE ACCT_NAME = ? AND PRINTER_NAME = ? AND USER_NAME = ? ");
			stmt2 = conn.prepareStatement("UPDATE PRINTERS SET AUTH = ? WHERE PRINTER_ID = ?");

			for (int j = 0; j < auths.size(); j++) {
				dbInterruptedCheck("removeAuthFromDatabase");
				
				AuthPK newAuth = (AuthPK) auths.elementAt(j);

				String printer = newAuth.getPrinterName();
				String acct = newAuth.getAccountId();
				String user = newAuth.getUserId();

				stmt.setString(1, acct);
				stmt.setString(2, printer);
				stmt.setString(3, user);

				stmt.execute();

				// Update printer "need auth" flag to true
				stmt2.setBoolean(1, true);
				// Updated once per auth, so a printer appearing in several auths is flagged
				// several times.
				stmt2.setString(2, printer);

				stmt2.execute();
			} // for each auth
		}
		catch (java.sql.SQLException sqle) {
			rollbackTransaction();

			sqle.printStackTrace();
			
			throw (sqle);
		}
		catch (InterruptedException iex) {
			rollbackTransaction();
			throw (iex);
		}
		finally {
			
			if(stmt != null){
				stmt.close();
				stmt = null;
			}

			if(stmt2 != null){
				stmt2.close();
				stmt2 = null;
			}
		}
	}

	public void removeSingleAuthFromDatabase(String account, String user, String printer) throws java.sql.SQLException, InterruptedException {
		PreparedStatement stmt = null;
		PreparedStatement stmt2 = null;

		try {
			dbInterruptedCheck("removeSinlgleAuthFromDatabase");

			stmt = conn.prepareStatement("DELETE FROM AUTH_TABLE WHERE ACCT_NAME = ? AND PRINTER_NAME = ? AND USER_NAME = ? ");

			stmt.setString(1, account);
			stmt.setString(2, printer);
			stmt.setString(3, user);

			stmt.execute();
			
			// The delete is committed before the printer flag update, so a failure in the update
			// rolls back only the update.
			commitTransaction();

			stmt2 = conn.prepareStatement("UPDATE PRINTERS SET AUTH = ? WHERE PRINTER_ID = ?");
			stmt2.setBoolean(1, true);
			stmt2.setString(2, printer);

			stmt2.execute();
		}
		catch (java.sql.SQLException sqle) {
			rollbackTransaction();

			sqle.printStackTrace();
			
			throw (sqle);
		}
		catch (InterruptedException iex) {
			rollbackTransaction();
			throw (iex);
		}
		finally {
			
			if(stmt != null){
				stmt.close();
				stmt = null;
			}

			if(stmt2 != null){
				stmt2.close();
				stmt2 = null;
			}
		}
	}
		
	/**
	 * Deletes every row for the account whatever printers holds; printers only drives the flag
	 * updates and holds plain String names here, not PrinterPK.
	 */
	public void removeAcctFromAuthTable(Vector<Object> printers, String account) throws java.sql.SQLException, InterruptedException {
		PreparedStatement stmt = null;
		PreparedStatement stmt2 = null;

		try {
			dbInterruptedCheck("removeAcctsFromAuthTable");
			
			stmt = conn.prepareStatement("DELETE FROM AUTH_TABLE WHERE ACCT_NAME = ?  ");

			stmt.setString(1, account);

			stmt.execute();

			// Update printer "need auth" flag to true
			stmt2 = conn.prepareStatement("UPDATE PRINTERS SET AUTH = ? WHERE PRINTER_ID = ?");
			// printer updates
			for (int j = 0; j < printers.size(); j++) {
				String printer = (String) printers.elementAt(j);

				stmt2.setBoolean(1, true);
				stmt2.setString(2, printer);

				stmt2.execute();
			}
			
		}
		catch (java.sql.SQLException sqle) {
			rollbackTransaction();

			sqle.printStackTrace();
			
			throw (sqle);
		}
		catch (InterruptedException iex) {
			rollbackTransaction();
			throw (iex);
		}
		finally {
			
			if(stmt != null){
				stmt.close();
				stmt = null;
			}

			if(stmt2 != null){
				stmt2.close();
				stmt2 = null;
			}
		}
	}

	/**
	 * Deletes every row for the user whatever printers holds; printers holds String names that
	 * only drive the flag updates.
	 */
	public void removeUserFromAuthTable(Vector<Object> printers, String user) throws java.sql.SQLException, InterruptedException {
		PreparedStatement stmt = null;
		PreparedStatement stmt2 = null;

		try {
			dbInterruptedCheck("removeUsersFromAuthTable");

			stmt = conn.prepareStatement("DELETE FROM AUTH_TABLE WHERE USER_NAME = ?  ");

			stmt.setString(1, user);

			stmt.execute();

			// Update printer "need auth" flag to true
			stmt2 = conn.prepareStatement("UPDATE PRINTERS SET AUTH = ? WHERE PRINTER_ID = ?");
			// printer updates
			for (int j = 0; j < printers.size(); j++) {
				String printer = (String) printers.elementAt(j);

				stmt2.setBoolean(1, true);
				stmt2.setString(2, printer);

				stmt2.execute();
			}
		}
		catch (java.sql.SQLException sqle) {
			rollbackTransaction();

			sqle.printStackTrace();
			
			throw (sqle);
		}
		catch (InterruptedException iex) {
			rollbackTransaction();
			throw (iex);
		}
		finally {
			
			if(stmt != null){
				stmt.close();
				stmt = null;
			}

			if(stmt2 != null){
				stmt2.close();
				stmt2 = null;
			}
		}
	}
	
	/**
	 * Elements here are PrinterPK, not String names. No printer flag is changed and nothing is
	 * committed here.
	 */
	public void removePrintersFromAuthTable(Vector<Object> printers) throws java.sql.SQLException, InterruptedException {
		PreparedStatement stmt = null;
		
		try {
			stmt = conn.prepareStatement("DELETE FROM AUTH_TABLE WHERE PRINTER_NAME = ?  ");

			for (int j = 0; j < printers.size(); j++) {
				dbInterruptedCheck("removePrintersFromAuthTable");

				PrinterPK printer = (PrinterPK) printers.elementAt(j);
				stmt.setString(1, printer.getPrinterName());
				
				stmt.execute();
			}
		}
		catch (java.sql.SQLException sqle) {
			rollbackTransaction();
			sqle.printStackTrace();
			throw (sqle);
		}
		catch (InterruptedException iex) {
			rollbackTransaction();
			throw (iex);
		}
		finally {
			
			if(stmt != null){
				stmt.close();
				stmt = null;
			}
		}
	}
		
	/*
	 * Retrieve from database
	 */
	public void retrieveAuthFromDatabase(Vector<Object> authList, String printer) throws Exception, SQLException {
	
		PreparedStatement stmt = null;
	
		try {
		  stmt = conn.prepareStatement("SELECT * FROM AUTH_TABLE WHERE PRINTER_NAME = ? ORDER BY ACCT_NAME");
	
		  stmt.setString(1,printer);
		  ResultSet rs = stmt.executeQuery();
		  ResultSetMetaData rsmd = rs.getMetaData();
		  
		  loadAuthVector(authList,rs,rsmd);
		  
		  rs.close();
		}
		catch(java.sql.SQLException ex) {
			ex.printStackTrace();
			throw(ex);
		}
		finally {
			if(stmt != null) {
			stmt.close();			
			stmt = null;
			}
		}
	}

	public void retrieveAccountAuthFromDatabase(Vector<Object> authList, String account) throws Exception, SQLException {
		PreparedStatement stmt = null;

		try {
			stmt = conn.prepareStatement(" SELECT *  FROM AUTH_TABLE WHERE ACCT_NAME = ? ORDER BY PRINTER_NAME, USER_NAME");
			stmt.setString(1,account);
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();

			loadAuthVector(authList,rs,rsmd);

			rs.close();
		}
		catch(java.sql.SQLException ex) {
			ex.printStackTrace();
			throw(ex);
		}
		finally {
			if(stmt != null){
				stmt.close();			
				stmt = null;
			}
		}
	}

	public void retrieveUserAuthFromDatabase(Vector<Object> authList, String user) throws Exception, SQLException {
		
		try {
			PreparedStatement stmt = conn.prepareStatement(" SELECT *  FROM AUTH_TABLE WHERE USER_NAME = ? ORDER BY PRINTER_NAME");
			stmt.setString(1,user);
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
	
			loadAuthVector(authList,rs,rsmd);
	
			rs.close();
			stmt.close();			
			stmt = null;
		}
		catch(java.sql.SQLException ex) {
			ex.printStackTrace();
			throw(ex);
		}
	}

	/**
	 * Rows come back for one account on one printer, ordered by user name.
	 */
	public void retrieveAuthFromDatabase(Vector<Object> authList, String printer, String acct) throws Exception, SQLException {
		
		try {
			PreparedStatement stmt = conn.prepareStatement(" SELECT *  FROM AUTH_TABLE WHERE ACCT_NAME = ? AND PRINTER_NAME = ? ORDER BY USER_NAME");
			stmt.setString(1,acct);
			stmt.setString(2,printer);
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
	
			loadAuthVector(authList,rs,rsmd);
	
			rs.close();
			stmt.close();			
			stmt = null;
		}
		catch(java.sql.SQLException ex) {
			ex.printStackTrace();
			throw(ex);
		}
	}

	public void retrieveAuthFromDatabase(Vector<Object> authList) throws Exception, SQLException {
	
		try {
			Statement stmt = conn.createStatement();
			// Every association in the table, ordered by printer name only.
			ResultSet rs = stmt.executeQuery("select * from AUTH_TABLE ORDER BY PRINTER_NAME");
			ResultSetMetaData rsmd = rs.getMetaData();
			
			loadAuthVector(authList,rs,rsmd);
			
			rs.close();
			stmt.close();			
			stmt = null;
		}
		catch(java.sql.SQLException ex) {
			String msg = "Error retrieving auths from the database.";
			if(spew != null) {
				System.err.println(msg);
			}

			ex.printStackTrace();

			throw(ex);
		}
	}

	/**
	 * One query per account, in acctList order; every account's rows go through loadAuthVector
	 * into the same authList.
	 */
	public void retrieveMultipleAccountsAuthFromDatabase(Vector<Object> authList, Vector<Object> acctList) throws Exception, SQLException {
		
		try {
			PreparedStatement stmt = null;
			stmt = conn.prepareStatement(" SELECT *  FROM AUTH_TABLE WHERE ACCT_NAME = ? ORDER BY PRINTER_NAME, USER_NAME");

			for (int j = 0; j < acctList.size(); j++) {
				dbInterruptedCheck("retrieveMultipleAccountsAuthFromDatabase");
				String acctId = (String) acctList.elementAt(j);			
                 
                stmt.setString(1,acctId);

                ResultSet rs = stmt.executeQuery();
			    ResultSetMetaData rsmd = rs.getMetaData();
				
			    loadAuthVector(authList,rs,rsmd);
			    
			    rs.close();
			}
	
			stmt.close();
			stmt = null;
		}
		catch(java.sql.SQLException ex) {
			String msg = "Error retrieving auths from the database.";
			if(spew != null) {
				System.err.println(msg);
			}

			ex.printStackTrace();

			throw(ex);
		}
	}


	/**
	 * MAX over an empty AUTH_TABLE yields one row holding SQL NULL, which getLong reads as 0, so
	 * callers start new OIDs at 1.
	 */
	public long retrieveMaxAuthOID() throws java.sql.SQLException,InterruptedException  {
		long maxOID = 0;

		try {
			PreparedStatement stmt = conn.prepareStatement("select max(AUTH_OID) from AUTH_TABLE");
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int colCount = rsmd.getColumnCount();

			int rowCount = 1;

			while (rs.next()) {
				dbInterruptedCheck("retrieveMaxAuthOID");
				
				maxOID = rs.getLong(1);
				rowCount++;
			}

			rs.close();
			stmt.close();			
			stmt = null;
		}
		catch (java.sql.SQLException ex) {
			ex.printStackTrace();
			throw(ex);
		}
		catch (InterruptedException iex) {
			throw iex;
		}

		return maxOID;
	}

	/**
	 * Sets PRT_NOT on every association of the printer; nothing is committed here.
	 */
	public void setAuthPrtNoteState(String printer, boolean state) throws java.sql.SQLException,InterruptedException  {
		
		PreparedStatement stmt  = null;
		try {
			stmt = conn.prepareStatement("UPDATE AUTH_TABLE SET PRT_NOT = ? WHERE PRINTER_NAME = ?");
			stmt.setBoolean(1,state);
			stmt.setString(2,printer);
			stmt.executeUpdate();
		}
		catch (java.sql.SQLException sqle) {
			rollbackTransaction();
			sqle.printStackTrace();
			throw (sqle);
		}
		finally {
			stmt.close();
			stmt = null;
		}
	}
}
