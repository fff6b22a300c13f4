package xes.eas.dbe;

import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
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
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.ProgressProducer;
import xes.javalib.window.event.ProgressProducerSupport;

public class JDBEngine implements CancelListener, ProgressProducer
{

	private static String spew = System.getProperty("app.spew");	

	private static final String setPassword 		= "UPDATE LOGIN SET PASSWORD = ? WHERE LOGIN_ID = ?";

     //AUTHORISATION
	private static final String createAuthTable = "create cached table AUTH_TABLE ( AUTH_OID bigint, PRINTER_NAME varchar(20), ACCT_NAME varchar(32),  USER_NAME varchar(32), ADD_DATE date, PRT_NOT bit,  PRIMARY KEY(AUTH_OID))";



	// job options table (jobopt) statements		
		
	private static final String insertJobOptRecord = "INSERT INTO JOBOPT " 
														  + "(RECOID, PRINTER_ID, FIN_DAT, COMP_TIME, COMPST, JOBSETS, SCANIMG, IMGDEST, HALT, AUTOPOLL, MAXLOG, POLLINT, KEEPRAW, KEEPTALLY, MEDOVHD, TS)" 
	+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	
  	private static final String updateJobOptRecord = "UPDATE JOBOPT SET FIN_DAT = ?, COMP_TIME = ?, COMPST = ?, JOBSETS = ?, SCANIMG = ?, IMGDEST = ?, HALT = ?, MEDOVHD = ?, MAXLOG = ?, KEEPRAW = ? WHERE PRINTER_ID = ?";
	
	private static final String getJobOptMedOvd = "SELECT * from JOBOPT WHERE PRINTER_ID = ?";
	
	private static final String getJobOptions = "select * from JOBOPT  ORDER BY PRINTER_ID";

	private static final String setFinishState = "UPDATE JOBOPT SET FIN_DAT = ? WHERE PRINTER_ID = ?";
		
	private static final String setJobCompState = "UPDATE JOBOPT SET COMPST = ? WHERE PRINTER_ID = ?";
	
	private static final String setJobCompTime = "UPDATE JOBOPT SET COMP_TIME = ? WHERE PRINTER_ID = ?";
	
	private static final String setJobSets = "UPDATE JOBOPT SET JOBSETS = ? WHERE PRINTER_ID = ?";
	 
	private static final String setTrkScanImage = "UPDATE JOBOPT SET SCANIMG = ? WHERE PRINTER_ID = ?";
	
	private static final String setHaltPrt = "UPDATE JOBOPT SET HALT = ? WHERE PRINTER_ID = ?";
	
	private static final String setAutopoll = "UPDATE JOBOPT SET AUTOPOLL = ? WHERE PRINTER_ID = ?";
	
	private static final String setMaxLogSize = "UPDATE JOBOPT SET MAXLOG = ? WHERE PRINTER_ID = ?";
	
	private static final String setPollInt = "UPDATE JOBOPT SET POLLINT = ? WHERE PRINTER_ID = ?";
	
	private static final String setRawKeepInt = "UPDATE JOBOPT SET KEEPRAW = ? WHERE PRINTER_ID = ?";
	
	private static final String setTallyKeepInt = "UPDATE JOBOPT SET KEEPTALLY = ? WHERE PRINTER_ID = ?";
	
	private static final String setTrkMedOvhd = "UPDATE JOBOPT SET MEDOVHD = ? WHERE PRINTER_ID = ?";
			
	private static final String delJobOptRecord = "DELETE FROM JOBOPT WHERE RECOID = ?  AND PRINTER_ID = ?";
	

	protected static Memory memory = new Memory();

	private ProgressProducerSupport progressSupport = null;

	private static volatile boolean cancelled = false;

	private Connection conn = null;
	
	private static final String getdbDriverName()
	{
		File f = new File("AMTdatabase");
		
		if (!f.exists()) 
				f.mkdir();  // make the AMTdatabase dir

		StringBuffer sb = new StringBuffer("jdbc:hsqldb:" + "AMTdatabase");
		sb.append(System.getProperty("file.separator")).append("AccXESjadb");	 

		return sb.toString(); 
	}

	public JDBEngine()
	{
		progressSupport = new ProgressProducerSupport(this);

		resetNavigation();
	}
	
	public void addProgressListener(ProgressListener listener)
	{
		progressSupport.addProgressListener(listener);
	}

	public void removeProgressListener(ProgressListener listener)
	{
		progressSupport.removeProgressListener(listener);
	}

	public void openDatabase() throws Exception
	{
		if(conn != null)
			return;
		try
		{
				// Connect to the database.
				Class.forName("org.hsqldb.jdbcDriver");
				if ((conn =DriverManager.getConnection(getdbDriverName(), "sa", "")) == null) {

					String msg = "Error Connecting to database";
					if(spew != null)
					{
						System.err.println(msg);
					}			
				}
				else
				{
					if(spew != null)
					{
						System.err.println("Successfully loaded driver and connected to db!");
						System.err.println("Turning off autocommit");
					}
					conn.setAutoCommit(false);
				}
		}
		catch (Exception e)
		{
				if(spew != null)
				{
					System.err.println("Exception generated loading driver or connecting to db");
				}
 				e.printStackTrace();
				throw e;
		}
	}

   public void closeDatabase() throws SQLException
	{
	}

   public void shutdownDatabase() throws SQLException
	{
		if(conn != null)
		{
			// turn autocommit on if it's off
			conn.setAutoCommit(true);   // make sure autocommit is on
											// to shut the db down properly
			// shutdown the database
			conn.close();
		}
	}
 
	public void createAccountsDBTable() throws SQLException
	{
		Statement stmt = null;

		try
		{
   		stmt = conn.createStatement();  
				
				stmt.executeUpdate(  // CREATEACCOUNTS DB TABLE
				"create cached table ACCOUNTS (ACCT_ID varchar(32), " +
				                             "CREATE_DATE date, "+      
				                             "UNIQUE(ACCT_ID), "+
				                            "PRIMARY KEY(ACCT_ID))" ); 								 							 	
			}
			
			catch (SQLException e) 
			{
				while ( e != null ) 
				{
						// figure out the db error code
					
					String errStr = e.getMessage();
					int k = errStr.indexOf(":");
					String tempStr = errStr.substring(0,k);
					
					if ( tempStr.equals("Table already exists") )
					{
						if(spew != null)
						{
							System.err.println("Table already exists in the database");
						}
					}
					else
						throw e;
					
					e = e.getNextException();
				}
			}
			finally
			{ 	
				stmt.close();
				stmt = null;
			}
	}

	
   public void createUsersDBTable() throws SQLException
	{
		Statement stmt = null;
			
			try
			{
   			stmt = conn.createStatement();  
				
				stmt.executeUpdate(  // CREATE USERS DB TABLE
				"create cached table USERS (USER_ID varchar(32), " +
				                             "ADD_DATE date, "+      
				                             "UNIQUE(USER_ID), "+
				                             "PRIMARY KEY(USER_ID))" ); 								 							 	
			}
			
			catch (SQLException e) 
			{
				while ( e != null ) 
				{
						// figure out the db error code
					
					String errStr = e.getMessage();
					int k = errStr.indexOf(":");
					String tempStr = errStr.substring(0,k);
					
					if ( !tempStr.equals("Table already exists") )
						throw e;
					
					e = e.getNextException();
				}
			}		
			finally 
			{ 	
				stmt.close();
				stmt = null;
			}
			
	}

	public void addAccountsToDatabase(Vector<Object> accounts) throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;

		try
		{
			//  insert a set of accounts into the database
			//
			stmt = conn.prepareStatement("INSERT INTO ACCOUNTS " +  "(ACCT_ID, CREATE_DATE " + ") " 
			+ "values (?, ?)");
	
			Date date = new Date(new java.util.Date().getTime());
         
         String accountID;
         
        	for ( int j=0; j < accounts.size(); j++ ) 
			{
				dbInterruptedCheck("addAccountsToDatabase");
					
				accountID = (String)accounts.elementAt(j);
				stmt.setDate(2,date);
				stmt.setString(1,accountID);
				stmt.execute();
				commitTransaction();
			}
			date = null;	// nullify date object

			commitTransaction();
		}		
		catch (SQLException e) 
		{ SQLException sqle = e;
			rollbackTransaction();
			if(spew != null)
			{
				System.err.println("SQL Exception adding accounts !");
			}
			while ( sqle != null )  
			{  String errStr = "" + sqle.getMessage();
				if(spew != null)
				{
					System.err.println("Exception Message: " + errStr);   
				}
				sqle = sqle.getNextException(); 
			}
			throw e;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			iex.printStackTrace();
			throw iex;
		}
		finally
		{	
			stmt.close();
			stmt = null;
		} 
	}

	public void addUsersToDatabase(Vector<Object> users) throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;

		String userID;
		
		try
		{
			//  insert a set of users into the database
			//
 
			stmt = conn.prepareStatement("INSERT INTO USERS " +  "(USER_ID, ADD_DATE " + ") " 
			+ "values (?, ?)");
			Date date;
			
        	for ( int j=0; j < users.size(); j++ ) 
			{
				dbInterruptedCheck("addUsersToDatabase");
				userID = (String)users.elementAt(j);
				date = new Date(new java.util.Date().getTime());
				stmt.setDate(2,date);
				stmt.setString(1,userID);
				stmt.execute();
				commitTransaction();
				date = null;
			}
	
		}		
		catch (SQLException e) 
		{ SQLException sqle = e;
			rollbackTransaction();
			
			while ( sqle != null )  
			{  String errStr = "" + sqle.getMessage();
				if(spew != null)
				{
					System.err.println("Exception Message: " + errStr);   
				}
				sqle = sqle.getNextException(); 
			}
			throw e;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			iex.printStackTrace();
			throw iex;
		}
		finally
		{
			stmt.close();
			stmt = null;
		} 
	}

	public int addImportedUsersToDatabase(Vector<Object> users) throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;

		int done = -1;
		String userID;
		
		try
		{
			//  insert a set of users into the database
			//
 
			stmt = conn.prepareStatement("INSERT INTO USERS " +  "(USER_ID, ADD_DATE " + ") " 
			+ "values (?, ?)");
			Date date = new Date(new java.util.Date().getTime());

        	for ( int j=0; j < users.size(); j++ ) 
			{
				dbInterruptedCheck("addImportedUsersToDatabase");
				userID = (String)users.elementAt(j);
				stmt.setDate(2,date);
				stmt.setString(1,userID);
				stmt.execute();
				commitTransaction();
				done = 1;
			}
			date = null;
			users.removeAllElements();
			users.clear();
			memory.showMem(true);
			
			return done;
		}		
		catch (SQLException e) 
		{ SQLException sqle = e;
			rollbackTransaction();
			
			while ( sqle != null )  
			{  String errStr = "" + sqle.getMessage();
				if(spew != null)
				{
					System.err.println("Exception Message: " + errStr);   
				}
				sqle = sqle.getNextException(); 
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

	public void commitTransaction() throws SQLException, InterruptedException
	{
		try
		{
			dbInterruptedCheck("commitTransaction");
         
			conn.commit(); 
		}
		catch ( SQLException e ) 
		{
			SQLException ex = e;
			conn.rollback();
			while ( ex != null )  
			{  
				String errStr = "" + ex.getMessage();
				
				if(spew != null)
				{
					System.err.println("Exception Message: " + errStr);   
				}
				
				ex = ex.getNextException(); 
			}
			
			throw e;
		}
		catch (InterruptedException iex)
		{
			conn.rollback();
			throw iex;
		}
	}

	public void rollbackTransaction() throws SQLException
	{
		conn.rollback();
	}

	public void retrieveAccountsFromDatabase(Vector<Object> acctList) throws InterruptedException, SQLException
	{
	
		AccountPK acctListEntry = null; 

		try
		{	
			Statement stmt = conn.createStatement();  
			
			ResultSet rs = stmt.executeQuery("select * from ACCOUNTS ORDER BY ACCT_ID");
			
			ResultSetMetaData rsmd = rs.getMetaData();
			
			int columnCount = rsmd.getColumnCount(); 
			
			int rowCount = 1;
			
			Date localDate;

			
			while (rs.next())
			{
				dbInterruptedCheck("retrieveAccountsFromDatabase");
				
				acctListEntry = new AccountPK();
				
				acctListEntry.setAccountId(rs.getString(1));   
	
				localDate = Date.valueOf(rs.getString(2));   // account creation date
				String dateStr = setLocalDate(localDate);
				acctListEntry.setCreationDate(dateStr);
				
				rowCount++;
				
				if ( acctListEntry != null )
				{
					acctList.addElement(acctListEntry); 
					acctListEntry = null; 
				}
			}
		
			rs.close();
			stmt.close();
			stmt = null;
	
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		catch ( NullPointerException npe) {
		   // handle null case - set cancel 
			cancelled = true; 
			dbInterruptedCheck("retrieveAccountsFromDatabase");
		}
		catch ( SQLException ex ) {
		   ex.printStackTrace();
			throw ex;
		}
		
	}

   public void retrieveUsersFromDatabase(Vector<Object> userList) throws InterruptedException, SQLException
   {
	
	   UserPK userListEntry = null; 

	   try
	   {	
		   Statement stmt = conn.createStatement(); 
			
		   ResultSet rs = stmt.executeQuery("select * from USERS ORDER BY USER_ID");
			
		   ResultSetMetaData rsmd = rs.getMetaData();
			
		   int columnCount = rsmd.getColumnCount(); 
			
		   int rowCount = 1;
			
		   Date localDate;
		   while (rs.next())
		   {
			   dbInterruptedCheck("retrieveUsersFromDatabase");
			
			   userListEntry = new UserPK();
			
			   userListEntry.setUserId(rs.getString(1));   
	
			   localDate = Date.valueOf(rs.getString(2));   // user addition date
			   String dateStr = setLocalDate(localDate);
			   userListEntry.setAdditionDate(dateStr);
			
			   rowCount++;
			   if ( userListEntry != null )
			   {
				   userList.addElement(userListEntry); 
				   userListEntry = null; 
			   }
		   }
	
		   rs.close();
		   stmt.close();
		   stmt = null;
	   }
	   catch ( SQLException ex ) {
		   ex.printStackTrace();
		   throw ex;
	   }
	   catch (InterruptedException iex)
	   {
		   rollbackTransaction();
		   throw iex;  
	   }
	   catch ( NullPointerException npe) {
		   // handle null case - set cancel 
		   cancelled = true; 
		   dbInterruptedCheck("retrieveUsersFromDatabase");
	   }
		
	
   }
	
   public void removeAccountsFromDatabase(Vector<Object> accounts) 
		throws SQLException, InterruptedException
   {
		PreparedStatement stmt = null;

		String accountID;
		
		try
		{
			//  remove a set of accounts from the database
			//
			stmt = conn.prepareStatement("DELETE FROM ACCOUNTS " + "WHERE ACCT_ID = ? ");
            
        	for ( int j=0; j < accounts.size(); j++ ) 
			{
				dbInterruptedCheck("removeAccountsFromDatabase");
								
				accountID = (String)accounts.elementAt(j);   // get the account id
		
				stmt.setString(1,accountID);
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
	
	public void removeUsersFromDatabase(Vector<Object> users) 
		throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;

		String userID;
		
		try
		{
			//  remove a set of users from the database
			
			stmt = conn.prepareStatement("DELETE FROM USERS " + "WHERE USER_ID = ? ");
            
        	for ( int j=0; j < users.size(); j++ ) 
			{

				dbInterruptedCheck("removeUsersFromDatabase");
								
				userID = (String)users.elementAt(j);   // get the user id
		
				stmt.setString(1,userID);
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

	public void createLoginDBTable() throws SQLException
	{
		Statement stmt = null;

		
			
			try
			{
				stmt = conn.createStatement();  
				
				stmt.executeUpdate(  // create login table
				"create cached table LOGIN (PASSOID bigint, " + 
				                              "LOGIN_ID varchar(32), " +
				                              "PASSWORD varchar(12), " + 
				                             	"RIGHTS integer, " +
				                             	"ADD_DATE date, " +      
				                             	"UNIQUE(LOGIN_ID), "+
				                            	"PRIMARY KEY(PASSOID))" ); 								 							 	
			
				//  create default  administrator and ACCXESBACKDOOR login 
				//
				Date date = new Date(new java.util.Date().getTime());
		
				PreparedStatement stmt1 = null;
			
				stmt1 = conn.prepareStatement("INSERT INTO LOGIN " +   // insert administrator
				"(PASSOID, LOGIN_ID, PASSWORD, RIGHTS, ADD_DATE " + ") " + "values (?, ?, ?, ?, ?)");
			
				stmt1.setDate(5,date);
				stmt1.setInt(1,1);
				stmt1.setString(2,"ADMINISTRATOR");
				stmt1.setString(3,"11111");
				stmt1.setInt(4,1);
				stmt1.execute();
			
				// insert  ACCXESBACKDOOR
				//
				stmt1.setInt(1,2);
				stmt1.setString(2,"ACCXESBKDOOR");
				stmt1.setString(3,"CHANGE_ME");
				stmt1.setInt(4,2);
				stmt1.execute();
			}
			
			catch (SQLException e) 
			{
				while ( e != null ) 
				{
			
					String errStr = e.getMessage();
					
					// figure out the db error code
					int k = errStr.indexOf(":");
					String tempStr = errStr.substring(0,k);
					
					if ( !tempStr.equals("Table already exists") )
						throw e;
					
					e = e.getNextException();
				}
			}
		
			finally
			{ 	
				stmt.close();
				stmt = null;
			}

	
	}

	
	// Returns rights > 0 if valid passwordID/login
    // returns 0 if invalid passwordID, login pair
	//
	
	public int retrievePasswordRightsFromDatabase(String password, String loginID)
			throws Exception, SQLException
   {
			

		int loginRights = 0;

		try  
		{	
			PreparedStatement stmt = conn.prepareStatement("SELECT RIGHTS FROM LOGIN WHERE LOGIN_ID = ? AND PASSWORD = ?");
			
			stmt.setString(1, loginID);
			stmt.setString(2, password);
			
			ResultSet rs = stmt.executeQuery();
			
			ResultSetMetaData rsmd = rs.getMetaData();
			
			int columnCount = rsmd.getColumnCount(); 
			
			int rowCount = 1;
			
			while (rs.next())
			{
				loginRights = rs.getInt(1);

				rowCount++;
			}
		
			rs.close();
			stmt.close();
			stmt = null;
	
		}
		catch ( SQLException ex ) {
			ex.printStackTrace();
			throw ex;
		}


		return loginRights;
    }

	public long retrieveMaxPrtOID() throws Exception, SQLException, InterruptedException
	{

		long maxOID = 0;

		try  
		{	
			PreparedStatement stmt = conn.prepareStatement("select max(PRTOID) from PRINTERS");
	
			ResultSet rs = stmt.executeQuery();
			
			ResultSetMetaData rsmd = rs.getMetaData();
			
			int columnCount = rsmd.getColumnCount(); 
			
			int rowCount = 1;
			
			while (rs.next())
			{
				dbInterruptedCheck("retrieveMaxPrtOID");
				
        	      // get max OID value from the RS
				maxOID = rs.getLong(1);

				rowCount++;
			}
		
			rs.close();
			stmt.close();
			stmt = null;
	
		}
		catch ( SQLException ex ) {
			ex.printStackTrace();
			throw ex;
		}
		catch ( InterruptedException iex )
		{
   		throw iex;
		}

		return maxOID;
	}

	
	// Sets a new password for the login id
	//
	// 
    public void setPassword(String loginID, String newPassword) throws Exception, SQLException
    {

		try  
		{	
		    // "UPDATE LOGIN SET PASSWORD = ? WHERE LOGIN_ID = ?"
		    PreparedStatement stmt = conn.prepareStatement(setPassword);
			
			stmt.setString(1, newPassword);
			stmt.setString(2, loginID);
	
			stmt.executeQuery();
	
		}
		catch ( SQLException ex ) {
			ex.printStackTrace();
			throw ex;
		}


    }
	public void createAuthTable() throws SQLException
	{
		Statement stmt = null;

		
			
			try
			{
				stmt = conn.createStatement();  
				
				stmt.executeUpdate(   // createAuthTable 
				createAuthTable);
			
			}
			
			catch (SQLException e) 
			{
				while ( e != null ) 
				{
					String errStr = e.getMessage();
					
					// figure out the db error code
					int k = errStr.indexOf(":");
					String tempStr = errStr.substring(0,k);
					
					if ( !tempStr.equals("Table already exists") )
						throw e;
					
					e = e.getNextException();
				}
			}
		
			finally
			{ 	
				stmt.close();
				stmt = null;
			}

	
	}

	
 
    public long addGlobalAccountsToDatabase(Vector<Object> accounts) throws SQLException, InterruptedException
    {
		   long nextOID;  
		   long done = -1L;
       Vector<Object> auths = new Vector<Object>();

		   if ( accounts != null && accounts.size() > 0 )
		   {	
				try 
				{

					nextOID = retrieveMaxAuthOID();
					nextOID++;  
				
					Vector<Object> printers = new Vector<Object>();

					if ( printers != null )
					{
		           retrievePrintersFromDatabase(printers);
		        
					Vector<Object> users = new Vector<Object>();

					if ( users != null )
					{
			        retrieveUsersFromDatabase(users); 

			        String prtName, uName, aName;
					PrinterPK currentPrt = null; UserPK currentUser = null;
		
					for ( int i = 0; i < printers.size(); i++ )    
			        {    currentPrt = (PrinterPK) printers.elementAt(i);
			        	prtName = currentPrt.getPrinterName();
						for ( int j = 0;  j < users.size(); j++ )
						{
							dbInterruptedCheck("addGlobalAccountsToDatabase");

							currentUser = (UserPK) users.elementAt(j);
							uName = currentUser.getUserId();
							
							for ( int k = 0; k < accounts.size(); k++ )  
							{
								dbInterruptedCheck("addGlobalAccountsToDatabase");

								aName = (String)accounts.elementAt(k);
								AuthPK nAuth = new AuthPK(nextOID, prtName, aName, uName, false);
			                    auths.addElement(nAuth);  
								nAuth = null;
								nextOID++;
							}
						} 
																	
						// add current auths vector to the database
						//
						if ( auths.size() > 0 )
						{
							addAuthToDatabase(auths); 	// add individual auths  
							auths.removeAllElements();
							auths.clear();

							memory.showMem(true);
							
						}	
									
					}

					users.removeAllElements();
					users.clear();  
					users = null;

					}
			        
			        // flag that the printers need authorisation
			        setPrintersNeedsAuthFlag(printers);
					
			        printers.removeAllElements();
					printers.clear();
					printers = null;
					
					}
					
					memory.showMem(true);
				}
				catch (SQLException e) 
				{
					SQLException sqle = e;

					while ( sqle != null )  
					{   String errStr = "" + sqle.getMessage();
						if(spew != null)
						{
							System.err.println("Exception Message: " + errStr);   
						}
						sqle = sqle.getNextException(); 
		
					}
					done = -1L;
					throw e;
				}
				catch (InterruptedException iex)
				{
					done = -1L;
					throw iex; 
				}	
			  
				accounts.removeAllElements();
				accounts.clear();
				accounts = null; 
				
				auths = null;   

				memory.showMem(true); 
		   } 

			return done; 
    }
	
	
	
   
}
