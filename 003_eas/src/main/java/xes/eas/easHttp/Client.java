/*
 * Runs a console exercise against a device reached over HTTP. It builds user-to-account and
 * account-to-user tables and sends them through JbaHttp, pulls the accounting log, and parses that
 * log into an XML file with JbaParser2. That file goes to testRaw, which recreates the raw tables
 * through JDBEngine, loads them and prints the rows back. The device address comes from the
 * app.printerAddress system property with a fallback, while the port is fixed at 80. Every path
 * through go ends the JVM through System.exit.
 */
package xes.eas.easHttp;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import xes.eas.dbe.JDBEngine;
import xes.eas.easHttp.parser.JbaParser2;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;

public class Client {

	// ------------------------------------------------------
	public Client() {

	}


	// ------------------------------------------------------
	public static void main(String[] args) {
	
		Client c = new Client();
		
		// go never returns normally to main, because its finally block calls System.exit.
		c.go();
	}
	
	
	public void go() {
	
		// add a user who sees three accounts
		String[] user1 = {"testuser1"};	
		String[] acct1 = {"acct1","acct7","acct100"};	
		
		// add another user
		String[] user2 = {"testuser2"};		
		String[] acct2 = {"acct1","acct6"};
		
		// add another user
		String[] superUser = {"super"};		
		// The single "*" entry goes to UserAccts as is, and nothing in this class treats it
		// differently from a plain account name.
		String[] acct3 = {"*"};
				
		// add in the two users and account names
		UserAccts u1 = new UserAccts(user1,acct1);
		UserAccts u2 = new UserAccts(user2,acct2);
		
		// add in the super user
		UserAccts u3 = new UserAccts(superUser,acct3);
		
		// now create the user table object to maintain the users directed 
		// by the server to the devices
		JbaHttpUsersAccounts userTable = new JbaHttpUsersAccounts();
		userTable.addUser(u1);
		userTable.addUser(u2);
		
		// add in the super user to the table
		userTable.addUser(u3);
		
		// Each table entry is printed through its toString.
		Enumeration theUsers = userTable.elements();
		while(theUsers.hasMoreElements())
			System.out.println(theUsers.nextElement());
		
		// add in some authorized accounts the MFP recognizes
		
		String[] account1 = {"acct1001"};	
		String[] users1 = {"user99","user66"};		
		UserAccts a1 = new UserAccts(users1,account1);
		
		// A separate table instance keeps the account-keyed entry out of userTable, which goes to
		// a different setter.
		JbaHttpUsersAccounts accountTable = new JbaHttpUsersAccounts();
		accountTable.addAccount(a1);
	

		// set the MFP ip address and port
		String ipAddress = System.getProperty("app.printerAddress", "203.0.113.54");
		int port = 80;
		
		
		HttpResponse response;
		try {	
			// instantiate the http object with the ip address and port
			JbaHttp h = new JbaHttp(ipAddress, port);



			// Logging is switched on before the first request, so every call that follows runs
			// with it set.
			h.setLogging(true);  // set the logging ON
			
			
			// see if the MFP is reporting status externally
			if(h.isJbaAccounting()) {
				System.out.println("--------> JBA is supported! -------");
			} else {
				System.out.println("--------> JBA is NOT supported! -------");
			}

	
			// set the user table
			h.setAuthAddUserToAccounts(userTable);
			

			h.setAuthAddAccountAndUsers(accountTable);
						
			// add in accounts
			String sAccounts[] = new String[2];
			// Both slots hold "acct1001", so the same name appears twice in the array passed on.
			sAccounts[0] = "acct1001";
			sAccounts[1] = "acct1001";
			h.setAuthAddAccounts(sAccounts);
			
		
			// Whatever getAccounts returns, execution goes on to parse the spool file.
			if(h.getAccounts()) 
				System.out.println("job log data extracted successfully!");
			else 
				System.out.println("job log data extraction FAILED!");
			
			// This stays null if the parser throws, which sends control to exit status 2 below.
			File xmlOutputFile = null;
						
			try {
			    JbaParser2 jbaparser = new JbaParser2(h.getAcctSpoolFile()); 
			   	xmlOutputFile = jbaparser.parse();
			} catch (Exception ex) {
			   ex.printStackTrace();
			}
				
			if(xmlOutputFile != null) {
				testRaw(xmlOutputFile);
			}
			else {
				System.out.println("xmlOuputFile = null!");
				// System.exit halts the JVM without returning, so the finally block's exit(0)
				// never runs after this call and the status stays 2.
				System.exit(2);
			}
			
			
			response = h.getConfiguration();
			
			// The configuration response is read as an enumeration of entries, each printed with a
			// marker prefix.
			Enumeration responses = response.elements();
		
			while(responses.hasMoreElements()) {
				System.out.println("--->> " + responses.nextElement());
			}
			
		} catch (HttpJbaConnectionException e) {
			System.out.println("the Http connection failed with: " + e.getMessage());
			return;
		} 
		  catch (HttpJbaTimeoutException e) {
			System.out.println("timeout: " + e.getMessage());
			return;
		} 
		  catch (HttpJbaException e3) {
			System.out.println("unknown exception: " + e3.getMessage());
			return;
		}
		  
		  finally {
		  	// This also runs after the return in each catch, so connection and timeout failures
		  	// still end with status 0.
		  	System.exit(0);
		  }
	}	

		
	// TEST CODE -----------------------------------------------------------------------------		
	public void testRaw(File xmlfile) {

		// Starting at null lets the finally block skip closing when the constructor itself throws.
		JDBEngine jdbe = null;
		try {
			jdbe = new JDBEngine();
			System.out.println("opening db...");
			jdbe.openDatabase();
		
			// drop the raw tables, then create them; a new database has none to drop
			try {
				// Only SQLException is swallowed here, so a first run with no tables goes on,
				// while any other exception reaches the outer catch.
				jdbe.dropRawTables();
			} catch (java.sql.SQLException noRawTablesYet) {
			}

			System.out.println("creating Raw table...");
			// The tables are created before ExtractXML loads anything, because loadRawPJATable
			// writes into them.
			jdbe.createRawPJATable();

			System.out.println("creating Raw Media table...");
			jdbe.createRawMediaPJATable();

			System.out.println("creating Raw Image table...");
			jdbe.createRawImagePJATable();

			System.out.println("creating Raw Net table...");
			jdbe.createRawNetPJATable();

			System.out.println("creating Tally table...");
			jdbe.createTallyPJATable();
			
			System.out.println("reading xml file...");
			ExtractXML extractXML = new ExtractXML(xmlfile);

			System.out.println("loading Raw tables from xml file...");
			extractXML.loadRawPJATable(jdbe);

			// retrieveAllRawPJAFromDatabase fills the passed vector in place, and every element is
			// cast to RawPJAPK; a ClassCastException would end the loop in the outer catch.
			Vector v = new Vector();
			System.out.println("retreiving data from Raw table...");
			jdbe.retrieveAllRawPJAFromDatabase(v);
			Iterator theData = v.iterator();
			System.out.println("size of raw table vector is: " + v.size());
			while(theData.hasNext()) {
				RawPJAPK p = (RawPJAPK)theData.next();
				System.out.println("Raw PrinterName: " + p.getPrinterName());
				System.out.println("Raw Account: " + p.getAccountId() );
				System.out.println("Raw User: " +  p.getUserId());
				System.out.println("Raw Job Name: " + p.getJobName());
				System.out.println("Raw Job ID: " + p.getJobID());
				System.out.println("Raw Job Type: " + p.getJobType());
				System.out.println("Raw Job State: " + p.getJobState());
				System.out.println("Raw Job Sets: " + p.getJobSets());
				System.out.println("Raw Job Comp Time: " + p.getCompTime());
				System.out.println("Raw Media Type: " + p.getMediaType());
				System.out.println("Raw Media Width: " + p.getMediaWidth());
				System.out.println("Raw Media Length: " + p.getMediaLength());
				System.out.println("Raw Media Sq Area: " + p.getMediaSqArea());
				System.out.println("Raw Media Sheets: " + p.getMediaSheets());
				System.out.println("Raw Scan Time: " + p.getScanTime());
				System.out.println("Raw Scan FileSize: " + p.getScanFileSize());
				System.out.println("Raw Scan Width: " + p.getScanWidth());
				System.out.println("Raw Scan Length: " + p.getScanLength());
				System.out.println("Raw Scan Sheets: " + p.getScanSheets());
				System.out.println("Raw Net Dest: " + p.getNetDest());
				System.out.println("Raw Scan Count: " + p.getScanCount());
				System.out.println("Raw Finisher: " + p.getFinisher());
			}
				
				System.out.println("-------------------------");				
				
				
				Vector v2 = new Vector();
				// The media rows come back as RawMediaPJAPK and are printed in the same way.
				jdbe.retrieveAllMediaRawPJAFromDatabase(v2);
				Iterator theMediaData = v2.iterator();
				
				while(theMediaData.hasNext()) {
					RawMediaPJAPK p = (RawMediaPJAPK)theMediaData.next();
					System.out.println("Media RECOID: " + p.getRecOID());
					System.out.println("Media PrinterName: " + p.getPrinterName());
					System.out.println("Media Account: " + p.getAccountId() );
					System.out.println("Media User: " +  p.getUserId());
					System.out.println("Media Type: " +  p.getMediaType());
					System.out.println("Media Sq Area: " +  p.getMediaSqArea());
				}
				
				System.out.println("-*-*-*-*-*-*-*-*-*-*-*-*-");
				
				Vector v3 = new Vector();
				// The net rows come back as RawNetPJAPK, each printed with its destination and
				// scan count.
				jdbe.retrieveAllNetRawPJAFromDatabase(v3);
				Iterator theNetData = v3.iterator();
				
				while(theNetData.hasNext()) {
					RawNetPJAPK p = (RawNetPJAPK)theNetData.next();
					System.out.println("Net RECOID: " + p.getRecOID());
					System.out.println("Net PrinterName: " + p.getPrinterName());
					System.out.println("Net Account: " + p.getAccountId() );
					System.out.println("Net User: " +  p.getUserId());
					System.out.println("Net Dest: " +  p.getNetDest());
					System.out.println("Net Scan Count: " +  p.getScanCount());
				}
					
		}

		catch (Exception e) {
		  // Any failure skips the remaining steps, but the finally block still closes the
		  // database.
		  e.printStackTrace();
		}
		finally {
			if (jdbe != null) {
				try {
					// A close failure is only printed, so testRaw returns normally and go goes on
					// to read the configuration.
					jdbe.closeDatabase();
				} catch (Exception closeFailed) {
					closeFailed.printStackTrace();
				}
			}
		}
	
	
	}
		
		
	
}
