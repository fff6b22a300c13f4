/*
 * Keeps printer job accounting data in an HSQLDB file database under the AMTdatabase directory. It
 * offers create, insert, update, delete and query methods over tables of accounts, users, logins,
 * authorisations, printers, raw job records, tallies and job options. openDatabase opens the one
 * connection with autocommit off, so writes stay pending until commitTransaction, a per-row commit
 * inside a method, closeDatabase or shutdownDatabase; the create methods accept tables that
 * already exist. Queries append bean objects to a Vector the caller supplies, and writes read
 * beans from such Vectors. loadTheTallyTable sums the raw media, scan and net block tables into
 * one TALLYPJA row per printer, account and user, and the two write*ToFile methods export raw or
 * tally rows as quoted, delimited text.
 */
package xes.eas.dbe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import xes.eas.easHttp.UserAccts;
import xes.ejb.eas.dbe.AccountPK;
import xes.ejb.eas.dbe.AuthPK;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;
import xes.ejb.eas.dbe.TallyPJAPK;
import xes.ejb.eas.dbe.UserPK;
import xes.ejb.eas.dbe.editPrntPK;
import xes.javalib.debug.Memory;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.Format;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.ProgressProducer;
import xes.javalib.window.event.ProgressProducerSupport;

/**
 * All work runs on the single Connection held in conn; commits and rollbacks go through
 * commitTransaction and rollbackTransaction on that connection.
 *
 * Reads and writes the PRINTERS table over conn. Every loop calls dbInterruptedCheck before each
 * row, so a long scan or batch can stop between rows, and the write methods then call
 * rollbackTransaction before rethrowing.
 *
 * JDBEngine is a Database Engine object that uses JDBC to access the
 * database.
 *
 * Provides Java database access to raw and tallied Printer Job Accounting (PJA) records.
 *
 * Reads and writes the TALLYPJA table. Per-row loops call dbInterruptedCheck so a cancel aborts
 * with InterruptedException.
 *
 * Reads and writes job accounting data through one JDBC connection and exports raw records as
 * delimited text.
 *
 * Runs reads, drops and tally sums over the raw, tally, job option and printer tables through the
 * one connection held in conn.
 *
 * This class builds tally records from the raw print tables, prunes old rows by timestamp, pages
 * through raws and tallies in fixed windows, and formats dates using locale system properties.
 */
public class JDBEngine implements CancelListener, ProgressProducer {
	private static final long serialVersionUID = 7526472295622777712L;
	// Property for debugging.
	/**
	 * Any value of app.spew, even empty, turns on the diagnostic output; only an unset property
	 * keeps it off.
	 * Read once when the class loads. Any non-null value turns on the extra stderr messages.
	 * Read once when the class loads. Any non-null value turns on printing of SQL exception chains
	 * to stderr.
     * This is read once when the class loads, so setting app.spew afterwards has no effect.
	 * Read once at class load. Any value, even empty, turns on printing of SQL error messages to
	 * stderr.
     * When the app.spew system property is set to any value, SQL error messages from the insert
     * path are also printed to standard error.
     * This is read once when the class loads. Diagnostic output is on whenever the property is set
     * at all, whatever its value.
   * Read once when the class loads; when the property is set to any value, the drop methods print
   * every message in a SQLException chain.
	 */
	private static String spew = System.getProperty("app.spew");
	/**
	 * Ends each exported line.
     * Every output line, including the date line and headings, ends with the platform line
     * separator.
	 */
	private static final String ls  = System.getProperty("line.separator");
	private static final int  ACCOUNT_COL = 1;	
	private static final int  USER_COL = 1;	
	private static final int  DATE_COL = 2;
	private static final int  PRINTER_ID = 2;
	private static final int  ACCT_ID = 3;
	private static final int  MED_SQ_AREA = 15;
	private static final int  NUMCOLPT80 = 12;
	private static final int  MEDOVHD = 15;
	// Raws and Tallies navigation.
	public static long NAV_INCREMENT = 1000;
	/**
	 * Raw navigation window. retrieveAllRawPJAFromDatabase uses startRawRECOID as its row offset;
	 * forwardRaw, backupRaw and moreRawRecords move or test the pair. The fields are static, so
	 * every JDBEngine in the process shares one window, and constructing a new engine resets it
	 * through resetNavigation.
	 */
	private static long  startRawRECOID;											// First raw to grab.
	private static long  endRawRECOID;												// Last raw to grab.
	/**
	 * Tally navigation window, used the same way by retrieveAllTallyFromDatabase, forwardTally,
	 * backupTally and moreTallyRecords. Like the raw window it is static and shared by all
	 * instances.
	 */
	private static long  startTallyRECOID;										// First tally to grab.
	private static long  endTallyRECOID;												// Last tally to grab.
	/**
	 * Same DDL that createAccountsDBTable issues. An HSQLDB CACHED table keeps its rows on disk
	 * and holds only part of them in memory. ACCT_ID is both unique and the primary key.
	 */
	private static final String createAcctString = "create cached table ACCOUNTS (ACCT_ID varchar(32), " +
			"CREATE_DATE date, UNIQUE(ACCT_ID), PRIMARY KEY(ACCT_ID))";
	private static final String createUserString = "create cached table USERS (USER_ID varchar(32), " +
			"ADD_DATE date, UNIQUE(USER_ID), PRIMARY KEY(USER_ID))";
	/**
	 * Parameter 1 is the account id and parameter 2 the creation date, as bound in
	 * addAccountsToDatabase.
	 */
	private static final String insertAccount = 
		"INSERT INTO ACCOUNTS (ACCT_ID, CREATE_DATE ) "+
					"values (?, ?)";
	/**
	 * Parameter 1 is the user id and parameter 2 the date the user was added.
	 */
	private static final String insertUser = 
		"INSERT INTO USERS (USER_ID, ADD_DATE ) "+
					"values (?, ?)";
	private static final String deleteAccount =
		"DELETE FROM ACCOUNTS WHERE ACCT_ID = ? ";
	private static final String deleteUser =
		"DELETE FROM USERS WHERE USER_ID = ? ";
	/**
	 * Sorted by id, so retrieveAccountsFromDatabase returns accounts in alphabetical order of
	 * ACCT_ID.
	 */
	private static final String queryAllAccts =	
		"select * from ACCOUNTS ORDER BY ACCT_ID";
	private static final String queryAllUsers =	
		"select * from USERS ORDER BY USER_ID";
	/**
	 * Rights levels. createLoginDBTable stores 1, the value of ALL, for the default administrator
	 * login, and retrievePasswordRightsFromDatabase returns 0 when no login matches, which equals
	 * NONE.
	 */
	private static final int    NONE = 0;
	private static final int    ALL = 1;
	private static final int    PASSWORD_ONLY = 2;
	/**
	 * LOGIN_ID must be unique and PASSWORD holds at most 12 characters. PASSOID is the primary
	 * key; the default administrator row uses 1.
	 */
	private static final String createLogInAuth = "create cached table LOGIN (PASSOID bigint, " +
			"LOGIN_ID varchar(32), " +
			"PASSWORD varchar(12), "+
			"RIGHTS integer, "+
			"ADD_DATE date, UNIQUE(LOGIN_ID), PRIMARY KEY(PASSOID))";
	/**
	 * Same text as the query in retrieveMaxAuthOID. On an empty table max() yields SQL NULL, which
	 * getLong reads as 0.
	 */
	private static final String queryMaxAuthOID =	
					"select max(AUTH_OID) from AUTH_TABLE";
	private static final String insertLogin =
		"INSERT INTO LOGIN (PASSOID, LOGIN_ID, PASSWORD, RIGHTS, ADD_DATE ) "+
					"values (?, ?, ?, ?, ?)";
	/**
	 * Returns RIGHTS only when both the login id and the password match one row.
	 */
	private static final String getLoginData = 
		"SELECT RIGHTS FROM LOGIN WHERE LOGIN_ID = ? AND PASSWORD = ?";
	/**
	 * Passed by name to setPassword, which binds the new password as parameter 1 and the login id
	 * as parameter 2.
	 */
	private static final String setPassword = 
		"UPDATE LOGIN SET PASSWORD = ? WHERE LOGIN_ID = ?";
     //AUTHORISATION
	private static final String createAuthTable = "create cached table AUTH_TABLE ( AUTH_OID bigint, " +
			"PRINTER_NAME varchar(20), " +
			"ACCT_NAME varchar(32), " +
			" USER_NAME varchar(32), " +
			"ADD_DATE date, "+
			"PRT_NOT bit, "+
			" PRIMARY KEY(AUTH_OID))";
	/**
	 * Column order is oid, printer, account, user, add date and PRT_NOT, the same positional order
	 * that loadAuthVector reads back.
	 */
	private static final String insertAuth =
		"INSERT INTO AUTH_TABLE (AUTH_OID, PRINTER_NAME, ACCT_NAME, USER_NAME, ADD_DATE, PRT_NOT ) "+
		"values (?, ?, ?, ?, ?, ?)";
	/**
	 * Bind order is account, printer, user, which differs from the column order of AUTH_TABLE;
	 * removeAuthFromDatabase follows this order.
	 */
	private static final String deleteAuth =
		"DELETE FROM AUTH_TABLE WHERE ACCT_NAME = ? AND PRINTER_NAME = ? AND USER_NAME = ? ";
	/**
	 * These three deletes remove every authorisation row that names one account, one user or one
	 * printer.
	 */
	private static final String deleteAccountAuth =
		"DELETE FROM AUTH_TABLE WHERE ACCT_NAME = ?  ";
	private static final String deleteUserAuth =
		"DELETE FROM AUTH_TABLE WHERE USER_NAME = ?  ";
	private static final String deletePrinterAuth =
		"DELETE FROM AUTH_TABLE WHERE PRINTER_NAME = ?  ";
	/**
	 * All authorisations of one printer, grouped by account.
	 */
	private static final String getPtrAuth = 
		"SELECT * FROM AUTH_TABLE WHERE PRINTER_NAME = ? ORDER BY ACCT_NAME";
	/**
	 * One printer and one account; note the account is bound first, although
	 * retrieveAuthFromDatabase takes the printer as its first argument.
	 */
	private static final String retrievePrinterRecords =
		" SELECT *  FROM AUTH_TABLE WHERE ACCT_NAME = ? AND PRINTER_NAME = ? ORDER BY USER_NAME";
	private static final String retrieveAccountAuths =
		" SELECT *  FROM AUTH_TABLE WHERE ACCT_NAME = ? ORDER BY PRINTER_NAME, USER_NAME";
	private static final String retrieveUserAuths =
		" SELECT *  FROM AUTH_TABLE WHERE USER_NAME = ? ORDER BY PRINTER_NAME";
	/**
	 * Filters by the PRT_NOT flag as well as the printer.
	 */
	private static final String retrieveAuthRecords =
		" SELECT *  FROM AUTH_TABLE WHERE PRT_NOT = ? AND PRINTER_NAME = ? ORDER BY PRINTER_NAME";
	/**
	 * Sets PRT_NOT on every authorisation row of the printer at once.
	 */
	private static final String flipPrinterNot =
		"UPDATE AUTH_TABLE SET PRT_NOT = ? WHERE PRINTER_NAME = ?";
	/**
	 * New name first, old name second; this keeps AUTH_TABLE in step with a rename in PRINTERS.
	 */
	private static final String editPrinterNameInAuth =
		"UPDATE AUTH_TABLE SET PRINTER_NAME = ? WHERE PRINTER_NAME = ?";
	private static final String queryAllAuths =	
		"select * from AUTH_TABLE ORDER BY PRINTER_NAME";
	
	
	/**
	 * Twelve columns. checkPrintersTableFor80Complience treats a PRINTERS table with fewer than 12
	 * columns as an older layout and rebuilds it with this one. PRINTER_ID and IPADD are both
	 * unique, so two printers cannot share a name or an address.
	 */
	private static final String createPrinterTable = "create cached table PRINTERS (PRTOID bigint, " +
			"PRINTER_ID varchar(20), " +
			"DESC varchar(80), " +
			"IPADD varchar(16), " +
			"ED_DATE date, "+
			"CFG_DATE timestamp, "+
			"AUTH_DATE timestamp, "+
			"DATA_DATE timestamp, "+
			"CONFIG bit, "+
			"AUTH bit, "+
			 "PURGE bit, "+
			 "JOBOPTS bit, " +
			 "UNIQUE(PRINTER_ID)," +
			"UNIQUE(IPADD), PRIMARY KEY(PRTOID))";
	/**
	 * Twelve placeholders in the column order above, as bound by addPrintersToDatabase.
	 */
	private static final String insertPrinter =
		"INSERT INTO PRINTERS (PRTOID, PRINTER_ID, DESC, IPADD, ED_DATE, CFG_DATE, AUTH_DATE, DATA_DATE," +
		"CONFIG, AUTH, PURGE, JOBOPTS)"+
		"values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String dropPrintersTable =
		"drop table PRINTERS";
	private static final String deletePrinter =
		"DELETE FROM PRINTERS WHERE PRINTER_ID = ? ";
	private static final String queryAllPrinters =	
		"select * from PRINTERS ORDER BY PRINTER_ID";
	/**
	 * Yields NULL on an empty table, which retrieveMaxPrtOID reads as 0.
	 */
	private static final String queryMaxPrinterOID =	
					"select max(PRTOID) from PRINTERS";
	private static final String getPrinterIPAdd = 
		"select IPADD from PRINTERS WHERE PRINTER_ID = ?";
	private static final String findPrinterByName = 
		"select * from PRINTERS WHERE PRINTER_ID = ? ORDER BY PRINTER_ID";
	private static final String findPrinterByIPAdd = 
		"select * from PRINTERS WHERE IPADD = ? ORDER BY PRINTER_ID";
	/**
	 * CONFIG = TRUE rows. The configured, auth and purge filters below all require CONFIG = FALSE
	 * instead, so a printer flagged for configuration never appears in them.
	 */
	private static final String getNeedConfig = 
		"select * from PRINTERS WHERE CONFIG = TRUE ORDER BY PRINTER_ID";
	private static final String getConfigured = 
		"select * from PRINTERS WHERE CONFIG = FALSE ORDER BY PRINTER_ID";
	private static final String getConfiguredAndPurged = 
		"select * from PRINTERS WHERE CONFIG = FALSE AND PURGE = FALSE ORDER BY PRINTER_ID";
	private static final String queryNeedAuth = 
		"select * from PRINTERS WHERE AUTH = TRUE AND CONFIG = FALSE ORDER BY PRINTER_ID";
	private static final String queryNeedPurge = 
			"select * from PRINTERS WHERE PURGE = TRUE AND CONFIG = FALSE ORDER BY PRINTER_ID";
	/**
	 * The four flip statements each set one flag for one printer name; the value comes first, the
	 * name second.
	 */
	private static final String flipConfigState =
		"UPDATE PRINTERS SET CONFIG = ? WHERE PRINTER_ID = ?";
	private static final String flipAuthState =
	"UPDATE PRINTERS SET AUTH = ? WHERE PRINTER_ID = ?";
	private static final String flipPurgeState =
			"UPDATE PRINTERS SET PURGE = ? WHERE PRINTER_ID = ?";
	private static final String flipJobOptState =
			"UPDATE PRINTERS SET JOBOPTS = ? WHERE PRINTER_ID = ?";
	/**
	 * Matches on both the current name and the current address, so if the caller's old address is
	 * out of date, no row is updated.
	 */
	private static final String editIPAdd =
		"UPDATE PRINTERS SET IPADD = ? WHERE PRINTER_ID = ? AND IPADD = ?";
	/**
	 * Renames only the row whose name and address both match.
	 */
	private static final String editPrtName =
		"UPDATE PRINTERS SET PRINTER_ID = ? WHERE PRINTER_ID = ? AND IPADD = ?";
	private static final String editPrtDesc =
		"UPDATE PRINTERS SET DESC = ? WHERE PRINTER_ID = ? AND IPADD = ?";
	
	/**
	 * The four Mod statements stamp one date column for the row matching both name and address.
	 */
	private static final String ModEditDate =
		"UPDATE PRINTERS SET ED_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?";
	private static final String ModConfigDate =
		"UPDATE PRINTERS SET CFG_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?";
	private static final String ModAuthDate =
		"UPDATE PRINTERS SET AUTH_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?";
	private static final String ModDataDate =
		"UPDATE PRINTERS SET DATA_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?";
	/**
	 * No primary key, so several media rows may share one RECOID. writeRawDataToFile relies on
	 * this by writing one output line per media row of a job.
	 */
	private static final String createRawPJAMediaBlockTable = "create cached table RAWMediaBlk ( RECOID bigint, " +
			"PRINTER_ID varchar(20), " +
			" ACCT_ID varchar(32), " +
			"USER_ID varchar(32), " +
			" MED_TYPE varchar(32), " +
			"MED_WIDTH integer, " +
			"MED_LENGTH integer, " +
			" MED_SHEETS integer, " +
			"MED_SQ_AREA bigint, " +
			"TS timestamp )";
	/**
	 * Number of media block rows for one printer, account and user; loadTheTallyTable uses this
	 * count to stop its media queries early.
	 */
	private static final String countAcctUser = 
				"select count(*) from RAWMediaBlk where  PRINTER_ID = ? and ACCT_ID = ? and USER_ID = ?";
	private static final String countTally =	
				"select count(*) from TALLYPJA";
	private static final String countRaw =	
		"select count(*) from RAWPJA";
	private static final String countRawMedia =	
			"select count(*) from RAWMediaBlk";
	private static final String countAuth =	
	"select count(*) from AUTH_TABLE";

	/**
	 * Plain create table, not cached, so HSQLDB keeps this table as a memory table, unlike RAWPJA
	 * and RAWMediaBlk.
	 */
	private static final String createRawPJAImageBlockTable = "create table RAWImageBlk( RECOID bigint, " +
			"PRINTER_ID varchar(20), " +
			" ACCT_ID varchar(32), " +
			"USER_ID varchar(32), " +
			" SCAN_WIDTH integer, " +
			"SCAN_LENGTH integer, " +
			"SCAN_SHEETS integer, "+
			" SCAN_TIME integer, " +
			"SCAN_FS bigint, " +
			"TS timestamp )";

	/**
	 * Also a memory table for the same reason. NET_DEST allows 256 characters.
	 */
	private static final String createRawPJANetBlockTable = "create table RAWNetBlk( RECOID bigint, " +
			"PRINTER_ID varchar(20), " +
			" ACCT_ID varchar(32), " +
			"USER_ID varchar(32), " +
			" NET_DEST varchar(256), " +
			"SCAN_CNT integer, " +
			"TS timestamp )";

	/**
	 * Twenty-four columns with RECOID as the key. loadRawPJAVector reads them by position, so the
	 * order here fixes every field mapping.
	 */
	private static final String createRawPJA = "create cached table RAWPJA (RECOID bigint, " +
			"PRINTER_ID varchar(20), " +
			"ACCT_ID varchar(32), " +
			"USER_ID varchar(32)," +
			"JOB_NAME varchar(256), " +
			"JOB_ID varchar(256), " +
			"JOB_TYPE varchar(32), " +
			" JOB_STATE varchar(32), " +
			"JOB_SETS integer, " +
			"COMP_TIME varchar(32), "+
			"MED_TYPE varchar(32), " +
			"MED_WIDTH integer, " +
			"MED_LENGTH integer, " +
			" MED_SHEETS integer, " +
			"MED_SQ_AREA bigint, " +
			"SCAN_WIDTH integer, " +
			"SCAN_LENGTH integer, " +
			" SCAN_SHEETS integer, "+
			"SCAN_TIME integer, " +
			"SCAN_FS bigint, " +
			"NET_DEST varchar(256), " +
			" SCAN_CNT integer, " +
			"FINISH varchar(256), " +
			"TS timestamp, UNIQUE(RECOID), PRIMARY KEY(RECOID))";

	private static final String queryMaxRawDataOID =	
		"select max(RECOID) from RAWPJA";
	/**
	 * Ten columns; MED_SHEETS comes before MED_SQ_AREA.
	 */
	private static final String insertMediaPJARecord =
		"INSERT INTO RAWMediaBlk (RECOID, PRINTER_ID, ACCT_ID, USER_ID, MED_TYPE, MED_WIDTH, MED_LENGTH, " +
				" MED_SHEETS , MED_SQ_AREA , TS )  "+
	"values (?,?,?,?,?,?,?,?,?,?)";
	private static final String queryMaxMediaRawDataOID =	
			"select max(RECOID) from RAWMediaBlk";
	private static final String insertImagePJARecord =
		"INSERT INTO RAWImageBlk (RECOID, PRINTER_ID, ACCT_ID, USER_ID, SCAN_WIDTH, SCAN_LENGTH, SCAN_SHEETS, " +
				" SCAN_TIME, SCAN_FS, TS )  "+
		"values (?,?,?,?,?,?,?,?,?,?)";
	private static final String insertNetPJARecord =
		"INSERT INTO RAWNetBlk (RECOID, PRINTER_ID, ACCT_ID, USER_ID, NET_DEST, SCAN_CNT, TS )  "+
		"values (?,?,?,?,?,?,?)";
	/**
	 * Twenty-four placeholders, one per RAWPJA column in create order.
	 */
	private static final String insertPJARecord =
		"INSERT INTO RAWPJA (RECOID, PRINTER_ID, ACCT_ID, USER_ID, JOB_NAME, JOB_ID, JOB_TYPE, JOB_STATE," +
		"JOB_SETS, COMP_TIME, MED_TYPE, MED_WIDTH, MED_LENGTH, MED_SHEETS, MED_SQ_AREA, "+
		" SCAN_WIDTH, SCAN_LENGTH, SCAN_SHEETS, SCAN_TIME, SCAN_FS, NET_DEST, SCAN_CNT, "+
		" FINISH, TS)  "+
			"values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Within each printer, account and user, the newest job comes first because of TS DESC.
	 */
	private static final String getPJARawDB =
		"select * from RAWPJA WHERE PRINTER_ID = ?"+" " +
			" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC";
	private static final String getPJARawAllDB =
		"select * from RAWPJA "+
			" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC";
	/**
	 * HSQLDB LIMIT clause: the parameter is the number of rows to skip and 1000 is the most rows
	 * returned. Ordering by RECOID first makes the skip count follow record order.
	 */
	private static final String getPJARawBlock =
			"select LIMIT ? 1000" +
			" * from RAWPJA "+
		" ORDER BY RECOID, PRINTER_ID, ACCT_ID, USER_ID, TS DESC";
	/**
	 * Both bounds are inclusive.
	 */
	private static final String getPJARawRange =
		"select * from RAWPJA "+ " WHERE RECOID >= ? and RECOID <= ? "+
			" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC";
	private static final String getMediaPJARawDB =
		"select * from RAWMediaBlk WHERE RECOID = ? ";
	private static final String getMediaPJARawAllDB =
		"select * from RAWMediaBlk "+
		" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, MED_TYPE, TS DESC";
	/**
	 * Since RECOID is fixed, the printer, account and user conditions only narrow rows that
	 * already share that RECOID.
	 */
	private static final String getMediaPJARawSelect =
		"select * from RAWMediaBlk "+
		" WHERE PRINTER_ID = ? AND ACCT_ID = ? AND USER_ID = ? AND RECOID = ? "+
		" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, MED_TYPE, TS DESC";
	private static final String getNetPJARawAllDB =
		"select * from RAWNetBlk "+
		" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC";
	private static final String getScanPJARawDB =
		"select * from RAWImageBlk WHERE RECOID = ? ";
	private static final String getScanPJARawSelect =
		"select * from RAWImageBlk "+
		" WHERE PRINTER_ID = ? AND ACCT_ID = ? AND USER_ID = ? AND RECOID = ? "+
		" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC";
	private static final String getNetPJARawDB =
		"select * from RAWNetBlk WHERE RECOID = ? ";
	private static final String getNetPJARawSelect =
		"select * from RAWNetBlk "+
		" WHERE PRINTER_ID = ? AND ACCT_ID = ? AND USER_ID = ? AND RECOID = ? "+
		" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC";
	/**
	 * Drops used by the drop methods; dropping a missing table raises an SQLException.
	 */
	private static final String dropMediaPJARawDB =
		"drop table RAWMediaBlk";
	private static final String dropScanPJARawDB =
		"drop table RAWImageBlk";
	private static final String dropNetPJARawDB =
		"drop table RAWNetBlk";
	private static final String dropPJARawDB =
		"drop table RAWPJA";
	private static final String dropTallyPJADB =
		"drop table TALLYPJA";
	private static final String dropOptions =
		"drop table JOBOPT";
	
	/**
	 * Sums media area for either of two MED_TYPE spellings, so a caller can count a type stored
	 * with and without a leading space in one query.
	 */
	private static final String procMediaTally = 
		" select sum(MED_SQ_AREA) " +
				" from RAWMediaBlk where (MED_TYPE = ? or MED_TYPE = ?) " +
				" and ACCT_ID = ? and USER_ID = ? " +
				" and PRINTER_ID = ?";
	/**
	 * One row of three sums; each is NULL when no rows match.
	 */
	private static final String procScanTally =
		" select sum(SCAN_TIME), sum(SCAN_SHEETS), sum(SCAN_FS) " +
				" from RAWImageBlk where ACCT_ID = ? and USER_ID = ? " +
				" and PRINTER_ID = ?";
	private static final String procNetTally = 
		" select sum(SCAN_CNT) " +
		" from RAWNetBlk where ACCT_ID = ? and USER_ID = ? " +
		" and PRINTER_ID = ?";
	/**
	 * GROUP BY yields one row per distinct printer, account and user among the RAWPJA rows in the
	 * inclusive RECOID range.
	 */
	private static final String getAcctUserFromRaw = 
		" select PRINTER_ID, ACCT_ID, USER_ID from RAWPJA " +
		" where RECOID >= ? and RECOID <= ? " +
		" group by PRINTER_ID,ACCT_ID,USER_ID";
	private static final String getRawByRecOid = 
		" select * from RAWMediaBlk " +
		" where RECOID = ?";
	private static final String delTallyPJARecord =
		"DELETE FROM TALLYPJA WHERE RECOID = ? ";
	private static final String delPJARecord =
			"DELETE FROM RAWPJA WHERE RECOID = ? ";
	private static final String delMediaPJARecord =
		"DELETE FROM RAWMediaBlk WHERE RECOID = ? ";
	private static final String delScanPJARecord =
		"DELETE FROM RAWImageBlk WHERE RECOID = ? ";
	private static final String delNetPJARecord =
		"DELETE FROM RAWNetBlk WHERE RECOID = ? ";
	/**
	 * The four delete-old statements remove every row stamped before the bound timestamp.
	 */
	private static final String delOldPJARecords =
		"DELETE FROM RAWPJA WHERE TS < ?";
	private static final String delOldMediaPJARecords =
		"DELETE FROM RAWMediaBlk WHERE TS < ?";
	private static final String delOldScanPJARecords =
		"DELETE FROM RAWImageBlk WHERE TS < ?";
	private static final String delOldNetPJARecords =
		"DELETE FROM RAWNetBlk WHERE TS < ?";
	/**
	 * Selects account and user too, though callers may copy only some columns.
	 */
	private static final String retrieveMediaRecords =
		"SELECT PRINTER_ID,  ACCT_ID, USER_ID, MED_SQ_AREA from RAWPJA WHERE PRINTER_ID = ? AND MED_TYPE = ? ORDER BY ACCT_ID, USER_ID";
	private static final String retrieveRawMediaRecords =
			"SELECT MED_TYPE,  MED_WIDTH, MED_LENGTH, MED_SHEETS, MED_SQ_AREA from RAWMediaBlk WHERE RECOID = ?";
	private static final String retrieveRawScanRecords =
			"SELECT SCAN_WIDTH,  SCAN_LENGTH, SCAN_SHEETS, SCAN_TIME, SCAN_FS from RAWImageBlk WHERE RECOID = ?";
	private static final String retrieveRawNetRecords =
			"SELECT NET_DEST,  SCAN_CNT from RAWNetBlk WHERE RECOID = ?";
	
	/**
	 * Thirty columns: the key fields, 21 media area totals, three scan totals, a one-character
	 * TALLY_PER and a timestamp. loadTallyPJAVector and addTallyRecordsToDatabase use these
	 * positions.
	 */
	private static final String createTallyPJATable = "create cached table TALLYPJA (RECOID bigint, " +
			"PRINTER_ID varchar(20), " +
			"ACCT_ID varchar(32), " +
			"USER_ID varchar(32), " +
			"BOND bigint, " +
			"VELL bigint, " +
			"FILM bigint, " +
			"PRES360 bigint, " +
			"PRES720 bigint, " +
			" PROD360 bigint, " +
			"REINFORCE bigint, " +
			"WHITEMATTE bigint, "+
			"BACKLIT bigint, " +
			" BACKLIT360 bigint, " +
			"BACKLIT720 bigint, " +
			"LINEART360 bigint, " +
			"GMGAHIWHITE bigint, " +
			"GM160PRES360 bigint, " +
			"POLYCLOTH bigint, " +
			"POLYCANVAS bigint, " +
			"PRESVINYL bigint, " +
			"PHOTOGLOSSY bigint, " +
			" GMGAPAPER bigint, " +
			"OUTDOOR bigint, " +
			"DISPLAY bigint, " +
			" SCAN_TIME bigint, " +
			"SCAN_FS bigint, " +
			"SCAN_CNT bigint, " +
			"TALLY_PER varchar(1), "+
			 "TS timestamp)";
		
	private static final String queryMaxTallyOID =	
			"select max(RECOID) from TALLYPJA";
	/**
	 * A nonzero count means the printer, account and user already have a tally.
	 */
	private static final String locateTallyRecord = 
			"select count(*) from TALLYPJA where  PRINTER_ID = ? and ACCT_ID = ? and USER_ID = ?";
	private static final String insertTallyRecord =
		"INSERT INTO TALLYPJA (RECOID, PRINTER_ID, ACCT_ID, USER_ID, " +
				"BOND, VELL, FILM, PRES360, PRES720, PROD360, " +
				"REINFORCE, WHITEMATTE, BACKLIT, "+
				" BACKLIT360, BACKLIT720, LINEART360, GMGAHIWHITE, " +
				"GM160PRES360, "+
				" POLYCLOTH, POLYCANVAS, PRESVINYL, PHOTOGLOSSY, GMGAPAPER, OUTDOOR, DISPLAY, "+
				" SCAN_TIME, SCAN_FS, SCAN_CNT, TALLY_PER, TS)"+
			"values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
	private static final String getTallyDB =
		"select * from TALLYPJA WHERE PRINTER_ID = ?"+" " +
			" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC";
	private static final String getTallyAllDB =
			"select * from TALLYPJA "+
				" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC";
	/**
	 * Same LIMIT paging as the raw block query, driven by startTallyRECOID.
	 */
	private static final String getTallyBlock =
			"select LIMIT ? 1000" +
			" * from TALLYPJA "+
		" ORDER BY RECOID, PRINTER_ID, ACCT_ID, USER_ID, TS DESC";
	private static final String getTallyRange =
			"select * from TALLYPJA "+
				" WHERE RECOID >= ? AND RECOID <= ? "+
				" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC";
	private static final String delOldTallyRecords =
		"DELETE FROM TALLYPJA WHERE TS < ?";
	private static final String delTallyRecord =
		"DELETE FROM TALLYPJA WHERE RECOID = ? ";
	
	/**
	 * Sixteen columns; MEDOVHD at position 15 is the flag the report writers read to choose metric
	 * or imperial units.
	 */
	private static final String createJobOptTable = "create cached table JOBOPT (RECOID bigint, " +
			"PRINTER_ID varchar(20), " +
			"FIN_DAT bit, " +
			"COMP_TIME bit, " +
			"COMPST bit, " +
			"JOBSETS bit, " +
			"SCANIMG bit, "+
			"IMGDEST bit, "+
		 	"HALT bit, "+
			"AUTOPOLL bit, "+
			"MAXLOG integer, "+
			"POLLINT integer, "+
			"KEEPRAW integer, "+
			"KEEPTALLY integer, "+
			
			" MEDOVHD bit, "+
		"TS timestamp)";
	private static final String queryMaxJobOptOID =	
		"select max(RECOID) from JOBOPT";






	// job options table (jobopt) statements		
		
	private static final String insertJobOptRecord = "INSERT INTO JOBOPT " 
														  + "(RECOID, PRINTER_ID, FIN_DAT, COMP_TIME, COMPST, JOBSETS, SCANIMG, IMGDEST, HALT, AUTOPOLL, MAXLOG, POLLINT, KEEPRAW, KEEPTALLY, MEDOVHD, TS)" 
	+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	
  	/**
  	 * Updates ten option columns and leaves AUTOPOLL, POLLINT and KEEPTALLY unchanged.
  	 */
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
			
	/**
	 * A row is removed only when both its RECOID and its printer id match.
	 */
	private static final String delJobOptRecord = "DELETE FROM JOBOPT WHERE RECOID = ?  AND PRINTER_ID = ?";
	

	// Make a static instance of the memory class.
	protected static Memory memory = new Memory();								// For spying on memory usage.

	// Progress listener support.
	private ProgressProducerSupport progressSupport = null;						// Allow object to provide progress indication.

	/**
	 * Static, so one cancel stops work in every instance and thread. Nothing resets it except
	 * cancel(false); until then each dbInterruptedCheck throws.
	 */
	private static volatile boolean cancelled = false;							// Set by cancel().

	// DB connection variables ...
	/**
	 * Starts null, and every method dereferences it, so it must be set before any call.
     * Every method uses this directly. It must hold an open connection before any call, or the
     * call throws NullPointerException.
     * All statements in this class are created on this connection. It must be set before any
     * database method runs, otherwise a NullPointerException is thrown.
     * This starts null, and every method here uses it directly, so it must be assigned before any
     * call.
	 */
	private Connection conn = null;
	
	/**
	 * Builds the HSQLDB URL jdbc:hsqldb:AMTdatabase followed by the platform file separator and
	 * AccXESjadb.
	 */
	private static final String getdbDriverName()
	{
		// The path is relative, so the database lives under the working directory of the process.
		File f = new File("AMTdatabase");
		
		// Creates the directory before the first connect if it is missing.
		if (!f.exists()) 
				f.mkdir();  // make the AMTdatabase dir

		StringBuffer sb = new StringBuffer("jdbc:hsqldb:" + "AMTdatabase");
		sb.append(System.getProperty("file.separator")).append("AccXESjadb");	 

		return sb.toString(); 
	}

	/**
	 * Constructing any engine resets the static raw and tally windows to 0..NAV_INCREMENT for
	 * every instance.
	 */
	public JDBEngine()
	{
		// Progress events fired by loadTheTallyTable go to listeners registered through this
		// support object.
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

	/**
	 * Does nothing when a connection is already open, so repeated calls are safe and share one
	 * connection.
	 */
	public void openDatabase() throws Exception
	{
		if(conn != null)
			return;
		try
		{
				// Connect to the database.
				Class.forName("org.hsqldb.jdbcDriver");
				// A null result only prints a message when app.spew is set; conn then stays null
				// and later calls fail on it.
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
					// With autocommit off, each write stays pending until a method commits it,
					// closeDatabase commits, or a rollback discards it.
					conn.setAutoCommit(false);
				}
		}
		catch (Exception e)
		{
				// Any failure from loading the driver, connecting or changing autocommit is
				// printed with its stack trace and rethrown.
				if(spew != null)
				{
					System.err.println("Exception generated loading driver or connecting to db");
				}
 				e.printStackTrace();
				throw e;
		}
	}

   /**
    * Commits whatever is pending, closes the connection and clears conn so openDatabase can
    * connect again.
    */
   public void closeDatabase() throws SQLException
	{
		if(conn != null)
		{
			conn.commit();	// most writes leave their commit to the close, as to the shutdown
			conn.close();
			conn = null;
		}
	}

   public void shutdownDatabase() throws SQLException
	{
		// Under JDBC, switching autocommit on during a transaction commits it, so pending writes
		// are saved here as well before the close.
		if(conn != null)
		{
			// turn autocommit on if it's off
			conn.setAutoCommit(true);   // make sure autocommit is on
											// to shut the db down properly
			// shutdown the database
			conn.close();
			conn = null;
		}
	}
 
	/**
	 * Creates ACCOUNTS keyed by ACCT_ID; an existing table is not an error. The catch walks the
	 * exception chain and compares only the text before the first colon of each message, so any
	 * other error propagates.
	 */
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
					// indexOf returns -1 when there is no colon; the whole message is then
					// compared.
					int k = errStr.indexOf(":");
					String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
					
					if ( tempStr.equals("Table already exists") )
					{
						if(spew != null)
						{
							System.err.println("Table already exists in the database");
						}
					}
					else
						throw e;
					
					// Moves to the next chained exception; the loop ends when the chain does, and
					// the method then returns normally.
					e = e.getNextException();
				}
			}
			finally
			{ 	
				// Closes the statement whether the create succeeded, was tolerated or rethrew.
				stmt.close();
				stmt = null;
			}
	}

	
   /**
    * Same pattern for USERS, keyed by USER_ID, without the diagnostic message.
    */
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
					String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
					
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

	/**
	 * Inserts each account id from the Vector, whose elements must be Strings, committing after
	 * every row. A failure or cancel part way through keeps the accounts already committed and
	 * rolls back only the row in progress. A duplicate id violates the key and stops the loop with
	 * SQLException.
	 */
	public void addAccountsToDatabase(Vector<Object> accounts) throws SQLException, InterruptedException
	{
		PreparedStatement stmt = null;

		try
		{
			//  insert a set of accounts into the database
			//
			stmt = conn.prepareStatement("INSERT INTO ACCOUNTS " +  "(ACCT_ID, CREATE_DATE " + ") " 
			+ "values (?, ?)");
	
			// One date for the whole batch, so every account in a call gets the same CREATE_DATE.
			Date date = new Date(new java.util.Date().getTime());
         
         String accountID;
         
        	for ( int j=0; j < accounts.size(); j++ ) 
			{
				// Checked before each row, so a cancel stops between rows.
				dbInterruptedCheck("addAccountsToDatabase");
					
				accountID = (String)accounts.elementAt(j);
				stmt.setDate(2,date);
				stmt.setString(1,accountID);
				stmt.execute();
				// commitTransaction checks the cancel flag first; if set it rolls back this row
				// instead of committing and throws InterruptedException.
				commitTransaction();
			}
			date = null;	// nullify date object

			// For an empty Vector this is the only commit, and it also commits any earlier pending
			// work on the connection.
			commitTransaction();
		}		
		catch (SQLException e) 
		{ SQLException sqle = e;
			// Rolls back the failed row; earlier rows were already committed and stay.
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

	/**
	 * Like addAccountsToDatabase but with a fresh date per row and no final commit after the loop.
	 */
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
				// Taking the date per row means a batch that runs past midnight stores two
				// different dates.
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

	/**
	 * Inserts users as addUsersToDatabase does. Returns 1 if at least one user was inserted and -1
	 * for an empty Vector; errors throw instead. On success the caller's Vector is emptied.
	 */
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
				// done becomes 1 after the first committed row and keeps that value.
				done = 1;
			}
			date = null;
			// Empties the caller's Vector only after every row was inserted; after an exception
			// the Vector keeps its contents.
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

	/**
	 * Commits all pending work on the connection, not only the caller's last statement. A pending
	 * cancel or interrupt turns the commit into a rollback followed by InterruptedException. A
	 * failing commit is rolled back and rethrown after its chained messages are printed when
	 * app.spew is set.
	 */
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

	/**
	 * Discards everything since the last commit on the shared connection, including pending writes
	 * left by other methods that did not commit.
	 */
	public void rollbackTransaction() throws SQLException
	{
		conn.rollback();
	}

	/**
	 * Appends one AccountPK per ACCOUNTS row, ordered by id, to acctList without clearing it. The
	 * creation date is read as text, parsed by Date.valueOf, which expects yyyy-mm-dd, and
	 * reformatted for the app locale by setLocalDate.
	 */
	public void retrieveAccountsFromDatabase(Vector<Object> acctList) throws InterruptedException, SQLException
	{
		Statement stmt = null;
		ResultSet rs = null;
	
		AccountPK acctListEntry = null; 

		try
		{	
			stmt = conn.createStatement();  
			
			// Sorted by ACCT_ID, so the list comes back in id order.
			rs = stmt.executeQuery("select * from ACCOUNTS ORDER BY ACCT_ID");
			
			ResultSetMetaData rsmd = rs.getMetaData();
			
			int columnCount = rsmd.getColumnCount(); 
			
			int rowCount = 1;
			
			Date localDate;

			
			while (rs.next())
			{
				dbInterruptedCheck("retrieveAccountsFromDatabase");
				
				acctListEntry = new AccountPK();
				
				acctListEntry.setAccountId(rs.getString(1));   
	
				// Date.valueOf throws IllegalArgumentException for text not in yyyy-mm-dd form;
				// that exception is not caught here.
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
			// A rollback here also discards other uncommitted writes on the connection.
			rollbackTransaction();
			throw iex;
		}
		catch ( NullPointerException npe) {
		   // handle null case - set cancel 
			cancelled = true; 
			// Turns a NullPointerException, for example from a null conn, into
			// InterruptedException by setting the shared cancel flag first. The flag is static and
			// stays set, so this also stops other threads and every later check until
			// cancel(false).
			dbInterruptedCheck("retrieveAccountsFromDatabase");
		}
		catch ( SQLException ex ) {
		   ex.printStackTrace();
			throw ex;
		}
		finally
		{
			// Closing an already closed ResultSet is a no-op under JDBC, so this second close
			// after a normal run does nothing.
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}
		
	}

   /**
    * Appends one UserPK per USERS row, ordered by id, with the addition date parsed from
    * yyyy-mm-dd text and reformatted by setLocalDate. A NullPointerException is turned into
    * InterruptedException the same way as in retrieveAccountsFromDatabase.
    */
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
	
			   // Parsed from text, so the stored value must be in yyyy-mm-dd form.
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
	
   /**
    * Deletes each account id (Strings) but does not commit; the deletions stay pending until a
    * later commit, closeDatabase or shutdownDatabase, and a rollback by any method before then
    * undoes them. AUTH_TABLE rows for the account are not touched; removeAcctFromAuthTable handles
    * those.
    */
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
				// A cancel here rolls back every delete of this call, since none was committed.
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
	
	/**
	 * Same as removeAccountsFromDatabase for USERS: no commit, and authorisation rows remain for
	 * removeUserFromAuthTable.
	 */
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

	/**
	 * Creates LOGIN and, on first creation only, inserts a default ADMINISTRATOR login with
	 * PASSOID 1 and RIGHTS 1. When the table exists the create throws first, so the insert is
	 * skipped and an existing administrator row is never duplicated or reset. The insert is not
	 * committed here.
	 */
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
			
				//  create default  administrator login 
				//
				Date date = new Date(new java.util.Date().getTime());
		
				// The insert shares the try block with the create, so it runs only when the create
				// succeeded.
				PreparedStatement stmt1 = null;
			
				stmt1 = conn.prepareStatement("INSERT INTO LOGIN " +   // insert administrator
				"(PASSOID, LOGIN_ID, PASSWORD, RIGHTS, ADD_DATE " + ") " + "values (?, ?, ?, ?, ?)");
				try {
			
				stmt1.setDate(5,date);
				stmt1.setInt(1,1);
				stmt1.setString(2,"ADMINISTRATOR");
				stmt1.setString(3,"11111");
				stmt1.setInt(4,1);
				stmt1.execute();
			
				} finally {
					// Closes the insert statement even when the insert fails; the failure then
					// reaches the outer catch, which rethrows it unless its message starts with
					// the table-exists text.
					stmt1.close();
				}
			}
			
			catch (SQLException e) 
			{
				while ( e != null ) 
				{
			
					String errStr = e.getMessage();
					
					// figure out the db error code
					int k = errStr.indexOf(":");
					String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
					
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
			

		// Stays 0 when no row matches both values. The loginID argument fills the first
		// placeholder although it is the second parameter of the method. LOGIN_ID is unique, so at
		// most one row can match.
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
				// With more than one row the last value read would win.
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

	/**
	 * Returns the largest PRTOID, or 0 for an empty table because max() then yields SQL NULL and
	 * getLong maps NULL to 0.
	 */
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

		// Updates the row with this login id, at most one since LOGIN_ID is unique, and does not
		// commit.
		try  
		{	
		    // "UPDATE LOGIN SET PASSWORD = ? WHERE LOGIN_ID = ?"
		    PreparedStatement stmt = conn.prepareStatement(setPassword);
		    try {
			
			stmt.setString(1, newPassword);
			stmt.setString(2, loginID);
	
			stmt.executeUpdate();
		    } finally {
			stmt.close();
		    }
	
		}
		catch ( SQLException ex ) {
			ex.printStackTrace();
			throw ex;
		}


    }
	/**
	 * Creates AUTH_TABLE keyed by AUTH_OID; an existing table is tolerated as in the other create
	 * methods.
	 */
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
					String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
					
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

	
 
    /**
     * Gives each new account an authorisation on every printer for every user. For each printer it
     * builds all user and account pairs as AuthPK rows with consecutive oids after the current
     * maximum and inserts them as one batch. Example: 2 printers, 3 users and 2 accounts give 12
     * rows in two batches of 6, with oids max+1 to max+12. Returns 1 on success and -1 when
     * accounts is null or empty.
     */
    public long addGlobalAccountsToDatabase(Vector<Object> accounts) throws SQLException, InterruptedException
    {
		   long nextOID;  
		   long done = -1L;
       Vector<Object> auths = new Vector<Object>();

		   if ( accounts != null && accounts.size() > 0 )
		   {	
				try 
				{

					// Starts one past the largest AUTH_OID; each new row takes the next value, so
					// the new oids never collide with stored ones.
					nextOID = retrieveMaxAuthOID();
					nextOID++;  
				
					Vector<Object> printers = new Vector<Object>();

					if ( printers != null )
					{
		           // Printers and users come from the database, while accounts are the caller's
		           // plain Strings.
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
							// Checked once per user and again per account, so a cancel stops
							// quickly even for long lists.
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
							// addAuthToDatabase commits each row, so batches of earlier printers
							// stay stored if a later one fails.
							addAuthToDatabase(auths); 	// add individual auths  
							auths.removeAllElements();
							auths.clear();

							memory.showMem(true);
							
						}	
									
					}

					// Users are cleared only after all printers are processed; each printer's
					// batch was already written.
					users.removeAllElements();
					users.clear();  
					users = null;

					}
			        
			        // flag that the printers need authorisation
			        setPrintersNeedsAuthFlag(printers);
					
			        // By this point setPrintersNeedsAuthFlag has set AUTH TRUE for each printer
			        // and committed, so the printers list can be cleared.
			        printers.removeAllElements();
					printers.clear();
					printers = null;
					done = 1L;
					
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
			  
				// Reached only on success, and it empties the caller's Vector.
				accounts.removeAllElements();
				accounts.clear();
				accounts = null; 
				
				auths = null;   

				memory.showMem(true); 
		   } 

			return done; 
    }
	
	
	
   



	
	/*
	 * Add to database
	 */	
	public long addGlobalUsersToDatabase(Vector<Object> users) throws java.sql.SQLException,InterruptedException {
		// Gives each new user an authorisation for every printer and every account, nesting
		// printer, account, user. Rows are inserted once per account inside each printer, so 2
		// printers, 3 accounts and 4 users give 6 batches of 4, which is 24 rows. Stored accounts
		// come back as AccountPK, while the users are plain Strings. Returns 1 on success and -1
		// for a null or empty Vector.
		long done = -1;
		
		if ((users != null) && (users.size() > 0)) {
			try {
				
				// get max auth_oid from db
				long nextOID = retrieveMaxAuthOID();
				// New oids follow the current maximum, one per row, across all batches of this
				// call.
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
									// Writes this account's rows before moving on;
									// addAuthToDatabase commits each one.
									if (auths.size() > 0) {
										addAuthToDatabase(auths);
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
				
				// Set only after every batch and the printer flags were written.
				done = 1;
				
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

			// Empties the caller's Vector only on success.
			users.removeAllElements();
			users.clear();
			memory.showMem(true);
		}
		return done;
	}

	/**
	 * Adds an authorisation for each new printer (PrinterPK) with every stored account and user,
	 * nesting account, user, printer, and inserts all rows in one batch at the end. Example: 3
	 * accounts, 2 users and 2 printers give 12 rows with oids max+1 to max+12. The new printers
	 * are then flagged as needing authorisation and the caller's Vector is emptied. A null or
	 * empty Vector does nothing.
	 */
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
							// One batch for the whole call, so all rows are built in memory before
							// the first insert.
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
			
			printers.removeAllElements();
			printers.clear();
			memory.showMem(true);
		}
	}

    
	/*
	 * Add to database
	 */
	public void addAuthToDatabase(Vector<Object> auths) throws java.sql.SQLException, InterruptedException {

	  // Inserts by column position, so the values must follow AUTH_TABLE order: oid, printer,
	  // account, user, add date, with PRT_NOT fixed at FALSE. Each row is committed right after
	  // its insert, so a failure leaves earlier rows stored and rolls back only the current one.
	  PreparedStatement stmt = conn.prepareStatement("INSERT INTO AUTH_TABLE VALUES (?,?,?,?,?,FALSE)");
	  
	  try {
		if (spew != null) {
		  System.err.println("Adding associtions: " + auths.size());
		}
	
		// One date for the batch, bound as its yyyy-mm-dd string form; loadAuthVector later parses
		// that text with Date.valueOf.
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
		  commitTransaction();
	
		  // Every hundredth row, starting with the first one (j = 0), reports memory use through
		  // the Memory helper.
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
		
			// Closes the prepared statement after success, failure or cancel.
			if(stmt != null) {
			stmt.close();			
			stmt = null;			
		}
	  }
	}

	/**
	 * Like addAuthToDatabase, but prepares fresh statements for each row and, after each committed
	 * insert, sets AUTH TRUE on that row's printer and commits again. A printer is therefore
	 * flagged once per authorisation row rather than once per batch.
	 */
	public void addAuthToDatabaseManually(Vector<Object> auths) throws java.sql.SQLException, InterruptedException {

		PreparedStatement stmt = null;
		PreparedStatement stmt2 = null;

		try {			
			if (spew != null) {
				System.err.println("Adding associtions: " + auths.size());
			}

			// Concatenated below to UPDATE PRINTERS SET AUTH =  TRUE  WHERE PRINTER_ID = ?; the
			// printer name is still bound as a parameter.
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
				Date date = new Date((new java.util.Date()).getTime());

				str.append("(?,?,?,?,?,FALSE)");
			
				stmt = conn.prepareStatement(str.toString());
				stmt.setLong(1, oid);
				stmt.setString(2, printer);
				stmt.setString(3, acct);
				stmt.setString(4, user);
				stmt.setString(5, date.toString());
				
				stmt.executeUpdate();
				
				// Commits the insert before the flag update, so a failure in the update keeps this
				// row's authorisation.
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
	
			// Both statements are set to null after each normal close, so only a statement left
			// open by an exception is closed here.
			if(stmt != null){
				stmt.close();
			}
			
			if(stmt2 != null){
				stmt2.close();
			}
		}
	}
		
	
	/**
	 * Deletes each matching account, printer and user row and marks that printer as needing
	 * authorisation again. Nothing is committed here; the deletes and flags stay pending, and a
	 * later rollback on the connection undoes them.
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
			// Checked once before any work, so a cancel stops this call before anything is
			// deleted.
			dbInterruptedCheck("removeSinlgleAuthFromDatabase");

			stmt = conn.prepareStatement("DELETE FROM AUTH_TABLE WHERE ACCT_NAME = ? AND PRINTER_NAME = ? AND USER_NAME = ? ");

			stmt.setString(1, account);
			stmt.setString(2, printer);
			stmt.setString(3, user);

			stmt.execute();
			
			// Commits the delete at once, while the AUTH flag update that follows is left pending
			// until a later commit.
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
	 * Deletes every authorisation of the account in one statement, then sets AUTH TRUE for each
	 * printer name in the Vector. Here the Vector holds printer names as Strings, not PrinterPK
	 * objects. Nothing is committed.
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
	 * Same as removeAcctFromAuthTable for a user: one delete, then AUTH TRUE for each printer name
	 * (Strings), no commit.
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
	 * Deletes all authorisations of each printer, which here are PrinterPK objects; no commit.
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
	
		// Loads every authorisation of one printer, ordered by account, into authList through
		// loadAuthVector.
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

	/**
	 * Loads every authorisation of one account, ordered by printer and then user.
	 */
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

	/**
	 * Loads every authorisation of one user, ordered by printer.
	 */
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
	 * The SQL wants the account first, so acct binds position 1 and printer position 2, the
	 * reverse of the parameter order.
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

	/**
	 * Loads the whole AUTH_TABLE ordered by printer; a large table produces one entry per row in
	 * memory.
	 */
	public void retrieveAuthFromDatabase(Vector<Object> authList) throws Exception, SQLException {
	
		try {
			Statement stmt = conn.createStatement();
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
	 * Runs one prepared query per account id (Strings) and appends each result, so authList is
	 * grouped in acctList order and by printer and user within each account.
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
	 * Returns the largest AUTH_OID, or 0 on an empty table since max() gives NULL and getLong
	 * reads NULL as 0. The add-global methods start their new oids at this value plus 1.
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
	 * Sets PRT_NOT to state on every authorisation row of the printer and does not commit.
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


	/**
	 * Returns the printer's IPADD, or null when no printer has that name. PRINTER_ID is unique, so
	 * at most one row comes back.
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
	 * Maps AUTH_TABLE columns by position: oid, printer, account, user, add date, PRT_NOT. The add
	 * date is stored first as its raw text and then replaced with the locale form from
	 * setLocalDate.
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

				// Date.valueOf needs yyyy-mm-dd text, which addAuthToDatabase writes; any other
				// form throws IllegalArgumentException, which is not caught here.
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
		// Creates PRINTERS with the twelve-column layout. If the table exists, its column count is
		// checked and an older layout is migrated.
		Statement stmt = null;
		try
		{
			stmt = conn.createStatement();
			stmt.executeUpdate("create cached table PRINTERS (PRTOID bigint, PRINTER_ID varchar(20), DESC varchar(80), IPADD varchar(16), ED_DATE date, CFG_DATE timestamp, AUTH_DATE timestamp, DATA_DATE timestamp, CONFIG bit, AUTH bit, PURGE bit, JOBOPTS bit, UNIQUE(PRINTER_ID),UNIQUE(IPADD), PRIMARY KEY(PRTOID))");
		}
		catch (SQLException e)
		{
			SQLException sqle;
			// Walks the chained exceptions. Only the text before the first colon is compared; a message
			// without one is compared whole. Any error other than "Table already exists" is rethrown.
			for (sqle = e; sqle != null; sqle = sqle.getNextException())
			{
				String errStr = sqle.getMessage();
				int k = errStr.indexOf(":");
				String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
				if (!tempStr.equals("Table already exists"))
				{
					if(spew != null){System.err.println("The error string in create table is: " + tempStr);}
					throw sqle;
				}
				///check to see if it is in need of updating
				if(spew != null){System.err.println("CHECKING Printers Table FOR 8.0 complience");}
				try
				{
					// Rebuilds PRINTERS in place when it has fewer than 12 columns, reloading the
					// existing rows.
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
	 * Inserts each PrinterPK with its oid, name, address, dates and flags, committing after each
	 * row. A duplicate name, address or oid violates a unique key and stops the loop; printers
	 * inserted earlier stay committed.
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
					
				// ED_DATE is set to today's date for each row rather than taken from the bean.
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
				commitTransaction();
			}
		}
		catch (SQLException e)
		{
			SQLException sqle = e;
			rollbackTransaction();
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
	 * Deletes printers by name; the Vector holds names as Strings. Nothing is committed, and
	 * authorisation rows for the printers remain.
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
	 * Loads all printers ordered by name. loadPrinterVector reads all 12 columns, so the table
	 * must already have the current layout.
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

	/**
	 * Loads printers with CONFIG TRUE, ordered by name.
	 */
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

	/**
	 * Loads printers with CONFIG FALSE.
	 */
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

	/**
	 * Loads printers with both CONFIG and PURGE FALSE.
	 */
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

	/**
	 * Loads printers with AUTH TRUE among those with CONFIG FALSE.
	 */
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

	/**
	 * Loads printers with PURGE TRUE among those with CONFIG FALSE.
	 */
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
	 * Writes each bean's getNeedsConfig value into CONFIG by printer name. Nothing is committed; a
	 * failure or cancel rolls back all pending work on the connection.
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
	 * Writes each bean's getNeedsAuth value into AUTH; same commit and rollback behaviour as
	 * setPrinterConfigState.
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
	 * Writes each bean's getNeedsPurge value into PURGE.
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
	 * Writes each bean's getNeedsJobOpts value into JOBOPTS.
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

	/**
	 * Writes AUTH false for each printer whatever the bean's own value; no commit.
	 */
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
	 * Clears AUTH for one printer by name. The statement is prepared before the cancel check, so
	 * the finally block closes it even when the call is cancelled.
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
	 * Applies each editPrntPK in a fixed order: description keyed by the old name and old address,
	 * then a rename of the printer and its authorisations, then the address change keyed by
	 * whichever name is now current, then the edit date. Each step matches the row as the previous
	 * step left it, so reordering breaks the WHERE clauses. Nothing is committed.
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

			// Runs even when the description did not change, rewriting it with the bean's value.
			editPrinterDesc(desc,oldIPA,oldName);
			if(nc == true)
			{
				editPrinterName(newName,oldName,oldIPA);
				editPrinterAuths(oldName,newName);
			}
			if(ipac == true)
			{
				String printerName;
				// After a rename the row is only reachable by its new name.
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
				// Matches on newName and newIPA, so the bean must carry the current values in both
				// even for a field that did not change; otherwise no row gets the new edit date.
				modPrtEditDate(newIPA,newName);
			}
		}
	}

	
	///this method is the engine behind the execution of the edit of a printers PRINTER_ID


	public void editPrinterName(String newName, String oldName, String IPAdd)
		throws  SQLException, InterruptedException
	{
		// Renames only when both the old name and the address match; authorisation rows are
		// renamed separately by editPrinterAuths.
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
	 * Changes the address of the row whose name and old address both match.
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
	 * Note the argument order: description, address, name, unlike the name-then-address binding
	 * inside.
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

	/**
	 * Renames the printer in every authorisation row, so they keep pointing at the printer after
	 * editPrinterName.
	 */
	public void editPrinterAuths(String oldName, String newName)
			throws SQLException, InterruptedException {
		PreparedStatement stmt = null;
		try {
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

	/**
	 * Appends at most one printer, since PRINTER_ID is unique. A failure or cancel also rolls back
	 * pending writes on the connection.
	 */
	public void searchForPrinterByName(Vector<Object> printerList, String name)
			throws SQLException, InterruptedException {
		PreparedStatement stmt = null;
		try {
			dbInterruptedCheck("searchForPrinterByName");
			stmt = conn
					.prepareStatement("select * from PRINTERS WHERE PRINTER_ID = ? ORDER BY PRINTER_ID");
			stmt.setString(1, name);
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

	/**
	 * Appends at most one printer, since IPADD is unique.
	 */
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
		// ED_DATE is a date column, so only today's date is stored, without the time.
		PreparedStatement stmt = null;
		try {
			dbInterruptedCheck("modPrtEditDate");
			stmt = conn
					.prepareStatement("UPDATE PRINTERS SET ED_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?");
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
		// Stamps CFG_DATE with the current time for the row matching both name and address.
		PreparedStatement stmt = null;
		try {
			dbInterruptedCheck("modPrtConfigDate");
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
		// Stamps AUTH_DATE with the current time.
		PreparedStatement stmt = null;
		try {
			dbInterruptedCheck("modPrtAuthDate");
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
			stmt = conn
					.prepareStatement("UPDATE PRINTERS SET DATA_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?");
			// The Calendar's time in milliseconds is the current time, the same value new
			// java.util.Date() would give.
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
			stmt = conn
					.prepareStatement("UPDATE PRINTERS SET DATA_DATE = ? WHERE PRINTER_ID = ? AND IPADD = ?");
			// Timestamp(0) is the epoch, 1970-01-01 00:00:00 UTC, stored as a zero value rather
			// than NULL.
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


	/**
	 * Creates the 24-column RAWPJA table keyed by RECOID; the column order must match the insert
	 * and the positions read by loadRawPJAVector.
	 */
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
				String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
				if (!tempStr.equals("Table already exists"))
					throw sqle;
				sqle = sqle.getNextException();
			}
			// Ends the method after an already-exists chain; the finally block still closes the
			// statement.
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
				String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
				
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

			// Plain create table, so HSQLDB keeps scan blocks as a memory table.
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
				String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
				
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
			// Also a memory table, for the same reason.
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
				String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
	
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
        // For an empty table max() is NULL and getLong reads it as 0.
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
                dbInterruptedCheck("retrieveMaxRawDataOID");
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


	/**
	 * Inserts each RawPJAPK with all 24 columns and commits per row, so a failure leaves the
	 * earlier records stored. The binding follows the column list, so MED_SHEETS goes to position
	 * 14 and MED_SQ_AREA to 15 although the getters are called the other way round.
	 */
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
			for (j = 0; j < pja.size(); j++) {
				dbInterruptedCheck("addRawRecordsToDatabase");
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
	
	
	/**
	 * Inserts media block rows and commits after each one.
	 */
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
	
	
	/**
	 * Unlike the raw and media inserts this one does not commit; the rows wait for a later commit,
	 * and a rollback on the connection before then discards them.
	 */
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

	/**
	 * Also leaves its rows uncommitted, like addScanRawRecordsToDatabase.
	 */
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
	
	
	

    /**
     * <p/>
     * Uses the open database <code>Connection</code> to retrieve all raw PJA
     * logs for a given printer from the local database.</p><br>
     * <p/>
     * Raw PJA logs are inserted as <code>Object</code> elements into a <code>Vector</code> of raw PJA logs.</p>
     *
     * @param pjaList Pointer to the <code>Vector</code> of raw PJA logs
     * @param printer Name of the <code>Printer</code> to tally pja for.
     * @throws Exception        Thrown for failures.
     * @throws SQLException     Thrown if a SQL exception is encountered during the process.
     * @throws InterruptedException
     */
    public void retrieveRawPJAFromDatabase(Vector<Object> pjaList, String printer) throws Exception, SQLException, InterruptedException{
        // Appends every raw job of one printer; rows of the same account and user come newest
        // first.
        try {
            dbInterruptedCheck("retrieveRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * from RAWPJA WHERE PRINTER_ID = ? " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
            stmt.setString(1, printer);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            if (spew != null) {
                String msg = "Error retrieving raw PJA from the database.";
                System.err.println(msg);
            }
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Use when you want to retrieve a block of raw PJA records, starting at the current raw record offset.<br>
     */
    public void retrieveAllRawPJAFromDatabase(Vector<Object> pjaList) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWPJA
        try {
            // Binds startRawRECOID as the LIMIT offset: with 2000, HSQLDB skips the first 2000
            // rows in RECOID order and returns up to the next 1000. The offset counts rows, so
            // after deletes leave gaps it no longer equals a RECOID value.
            dbInterruptedCheck("retrieveAllRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select " +
                    "LIMIT ? 1000 * " +
                    "from RAWPJA " +
                    " ORDER BY RECOID, PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
            stmt.setLong(1, startRawRECOID);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Use when you want to retrieve all raw media records.<br>
     */
    public void retrieveAllMediaRawPJAFromDatabase(Vector<Object> pjaList) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWMediaBlk
        try {
            // Loads the whole media block table, sorted so each owner's rows are grouped by media
            // type.
            dbInterruptedCheck("retrieveAllMediaRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWMediaBlk " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, MED_TYPE, TS DESC");
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadMediaRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Use when you want to retrieve all raw net records.<br>
     */
    public void retrieveAllNetRawPJAFromDatabase(Vector<Object> pjaList) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWNetBlk
        try {
            // Loads the whole net block table.
            dbInterruptedCheck("retrieveAllNetRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWNetBlk " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadNetRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Selectively retrieves raw media records for a given printer, account, user and record.
     *
     * @param pjaList Pointer to the <code>Vector</code> of raw PJA logs
     * @param printer Which printer?
     * @param account Which account?
     * @param user Which user?
     * @param recoid Which record?
     */
    public void retrieveMediaRawPJASelectFromDatabase(Vector<Object> pjaList, String printer, String account, String user, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWMediaBlk
        try {
            // Appends the media rows of one job that also match the printer, account and user.
            dbInterruptedCheck("retrieveMediaRawPJASelectFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWMediaBlk " +
                    " WHERE PRINTER_ID = ? AND ACCT_ID = ? AND USER_ID = ? AND RECOID = ? " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, MED_TYPE, TS DESC");
            stmt.setString(1, printer);
            stmt.setString(2, account);
            stmt.setString(3, user);
            stmt.setLong(4, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadMediaRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * <p>
     * Use to get all the RAW media for the given job<br>
     *
     * @param pjaList Vector to load with the records
     * @param recoid  Record 'idx' of job to retrieve media for
     */
    public void retrieveMediaRawPJAFromDatabase(Vector<Object> pjaList, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWMediaBlk
        try {
            // Appends every media row with this RECOID, whoever owns it.
            dbInterruptedCheck("retrieveMediaRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWMediaBlk " +
                    "WHERE RECOID = ? ");
            stmt.setLong(1, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadMediaRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * <p>
     * Use to get all the RAW scan records for the given job<br>
     *
     * @param pjaList Vector to load with the records
     * @param recoid  Record 'idx' of job to retrieve scan records for
     * @throws Exception        Common exception thrown if db error
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void retrieveScanRawPJAFromDatabase(Vector<Object> pjaList, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWImageBlk
        try {
            // Appends every scan row with this RECOID.
            dbInterruptedCheck("retrieveScanRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWImageBlk " +
                    "WHERE RECOID = ? ");
            stmt.setLong(1, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadScanRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Selectively retrieves raw scan records for a given printer, account, user and record.
     *
     * @param pjaList Pointer to the <code>Vector</code> of raw PJA logs
     * @param printer Which printer?
     * @param account Which account?
     * @param user Which user?
     * @param recoid Which record?
     */
    public void retrieveScanRawPJASelectFromDatabase(Vector<Object> pjaList, String printer, String account, String user, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWImageBlk
        try {
            // Appends the scan rows of one job that also match the printer, account and user.
            dbInterruptedCheck("retrieveScanRawPJASelectFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWImageBlk " +
                    " WHERE PRINTER_ID = ? AND ACCT_ID = ? AND USER_ID = ? AND RECOID = ? " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
            stmt.setString(1, printer);
            stmt.setString(2, account);
            stmt.setString(3, user);
            stmt.setLong(4, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadScanRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * <p>
     * Use to get all the RAW net records for the given job<br>
     *
     * @param pjaList Vector to load with the records
     * @param recoid  Record 'idx' of job to retrieve net records for
     * @throws Exception        Common exception thrown if db error
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void retrieveNetRawPJAFromDatabase(Vector<Object> pjaList, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWNetBlk
        try {
            // Appends every net row with this RECOID.
            dbInterruptedCheck("retrieveNetRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWNetBlk " +
                    "WHERE RECOID = ? ");
            stmt.setLong(1, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadNetRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Selectively retrieves raw net records for a given printer, account, user and record.
     *
     * @param pjaList Pointer to the <code>Vector</code> of raw PJA logs
     * @param printer Which printer?
     * @param account Which account?
     * @param user Which user?
     * @param recoid Which record?
     */
    public void retrieveNetRawPJASelectFromDatabase(Vector<Object> pjaList, String printer, String account, String user, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWNetBlk
        try {
            // Appends the net rows of one job that also match the printer, account and user.
            dbInterruptedCheck("retrieveNetRawPJASelectFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWNetBlk " +
                    " WHERE PRINTER_ID = ? AND ACCT_ID = ? AND USER_ID = ? AND RECOID = ? " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
            stmt.setString(1, printer);
            stmt.setString(2, account);
            stmt.setString(3, user);
            stmt.setLong(4, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadNetRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Removes raw PJA records from the raw database of
     * collected job information.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        // Deletes by RECOID only; media, scan and net rows with the same RECOID stay. A single
        // commit after the loop makes the call all-or-nothing: a failure or cancel rolls back
        // every delete of this call.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWPJA WHERE RECOID = ? ");
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeRawPJARecordsFromDatabase");
                RawPJAPK newPJA = (RawPJAPK) pja.elementAt(j);
                long oid = newPJA.getRecOID();
                stmt.setLong(1, oid);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes tallied PJA records from the database.
     *
     * @param pja Collection of PKs for tallied job records
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeTallyPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        // Same all-or-nothing pattern for tally rows, with one commit after the loop.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM TALLYPJA WHERE RECOID = ? ");
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeTallyPJARecordsFromDatabase");
                TallyPJAPK newPJA = (TallyPJAPK) pja.elementAt(j);
                long oid = newPJA.getRecOID();
                stmt.setLong(1, oid);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw media PJA records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeMediaRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        // Deletes media rows by RECOID, committing once at the end.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWMediaBlk WHERE RECOID = ? ");
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeMediaRawPJARecordsFromDatabase");
                RawMediaPJAPK newPJA = (RawMediaPJAPK) pja.elementAt(j);
                long oid = newPJA.getRecOID();
                stmt.setLong(1, oid);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw scan PJA records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeScanRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        // Deletes scan rows by RECOID, committing once at the end.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWImageBlk WHERE RECOID = ? ");
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeScanRawPJARecordsFromDatabase");
                RawScanPJAPK newPJA = (RawScanPJAPK) pja.elementAt(j);
                long oid = newPJA.getRecOID();
                stmt.setLong(1, oid);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw net PJA records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeNetRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        // Deletes net rows by RECOID, committing once at the end.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWNetBlk WHERE RECOID = ? ");
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeNetRawPJARecordsFromDatabase");
                RawNetPJAPK newPJA = (RawNetPJAPK) pja.elementAt(j);
                long oid = newPJA.getRecOID();
                stmt.setLong(1, oid);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw PJA records older than the timestamps of the given records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeOldRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        // Each record's timestamp deletes everything older than it, so the newest timestamp in the
        // Vector sets the effective cutoff: stamps of 10:00 and 12:00 together remove all rows
        // before 12:00. One commit follows the loop.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWPJA WHERE TS < ?");
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeOldRawPJARecordsFromDatabase");
                RawPJAPK newPJA = (RawPJAPK) pja.elementAt(j);
                Timestamp timestamp = newPJA.getTimeStamp();
                stmt.setTimestamp(1, timestamp);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw media PJA records older than the timestamps of the given records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeOldMediaRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        // Same cutoff rule for media rows.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWMediaBlk WHERE TS < ?");
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeOldMediaRawPJARecordsFromDatabase");
                RawMediaPJAPK newPJA = (RawMediaPJAPK) pja.elementAt(j);
                Timestamp timestamp = newPJA.getTimeStamp();
                stmt.setTimestamp(1, timestamp);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw scan PJA records older than the timestamps of the given records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeOldScanRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        // Same cutoff rule for scan rows.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWImageBlk WHERE TS < ?");
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeOldScanRawPJARecordsFromDatabase");
                RawScanPJAPK newPJA = (RawScanPJAPK) pja.elementAt(j);
                Timestamp timestamp = newPJA.getTimeStamp();
                stmt.setTimestamp(1, timestamp);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw net PJA records older than the timestamps of the given records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeOldNetRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        // Same cutoff rule for net rows.
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWNetBlk WHERE TS < ?");
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeOldNetRawPJARecordsFromDatabase");
                RawNetPJAPK newPJA = (RawNetPJAPK) pja.elementAt(j);
                Timestamp timestamp = newPJA.getTimeStamp();
                stmt.setTimestamp(1, timestamp);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Retrieves the media square area per account and user for a given printer and
     * media type from the <code>RAWPJA</code> table.
     *
     * @param pjaList Vector to load with the records
     * @param printer printer ID of desired data
     * @param media   media type of desired data
     * @throws Exception        rethrows if unexpected exception
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void retrieveMediaFromDatabase(Vector<Object> pjaList, String printer, String media) throws Exception, SQLException, InterruptedException {
        // Appends one RawPJAPK per matching raw job carrying the printer, account and media area.
        // The SQL match on MED_TYPE is exact, so a type stored with a leading space is not found.
        RawPJAPK pjaListEntry = null;
        try {
            PreparedStatement stmt = conn.prepareStatement("SELECT " +
                    "PRINTER_ID,  ACCT_ID, USER_ID, MED_SQ_AREA " +
                    "from RAWPJA " +
                    "WHERE PRINTER_ID = ? AND MED_TYPE = ? " +
                    "ORDER BY ACCT_ID, USER_ID");
            stmt.setString(1, printer);
            stmt.setString(2, media);

            ResultSet rs = stmt.executeQuery();
            rs.getMetaData();

            while (rs.next()) {
                dbInterruptedCheck("retrieveMediaFromDatabase");
                pjaListEntry = new RawPJAPK();
                pjaListEntry.setPrinterName(rs.getString(1));
                pjaListEntry.setAccountID(rs.getString(2));
                pjaListEntry.setMediaSqArea(rs.getLong(4));

                if (pjaListEntry != null) {
                    pjaList.addElement(pjaListEntry);
                    pjaListEntry = null;
                }
            }

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * If the Tally PJA table does not exist, creates the table. Otherwise nothing
     * happens. No tables are dropped under any circumstance.
     *
     * @throws SQLException If there is a failure in the SQL statement as a result of database problems.
     */
    public void createTallyPJATable() throws SQLException {
        Statement stmt = null;
        try
        {
            stmt = conn.createStatement();
            // This column order fixes the positions used by addTallyRecordsToDatabase and
            // loadTallyPJAVector.
            stmt.executeUpdate
                    (
                            "create cached table TALLYPJA (" +
                                    "RECOID bigint, " +
                                    "PRINTER_ID varchar(20), " +
                                    "ACCT_ID varchar(32), " +
                                    "USER_ID varchar(32), " +
                                    "BOND bigint, " +
                                    "VELL bigint, " +
                                    "FILM bigint, " +
                                    "PRES360 bigint, " +
                                    "PRES720 bigint, " +
                                    " PROD360 bigint, " +
                                    "REINFORCE bigint, " +
                                    "WHITEMATTE bigint, " +
                                    "BACKLIT bigint, " +
                                    " BACKLIT360 bigint, " +
                                    "BACKLIT720 bigint, " +
                                    "LINEART360 bigint, " +
                                    "GMGAHIWHITE bigint, " +
                                    "GM160PRES360 bigint, " +
                                    "POLYCLOTH bigint, " +
                                    "POLYCANVAS bigint, " +
                                    "PRESVINYL bigint, " +
                                    "PHOTOGLOSSY bigint, " +
                                    " GMGAPAPER bigint, " +
                                    "OUTDOOR bigint, " +
                                    "DISPLAY bigint, " +
                                    " SCAN_TIME bigint, " +
                                    "SCAN_FS bigint, " +
                                    "SCAN_CNT bigint, " +
                                    "TALLY_PER varchar(1), " +
                                    "TS timestamp" +
                                    ")"
                    );
        }
        catch(SQLException sqle) {
            // Only an "already exists" error is ignored; every other error in the chain is rethrown
            for( ;sqle != null; sqle = sqle.getNextException() ){
                String errStr = sqle.getMessage();
                int k = errStr.indexOf(":");
                String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
                if(!tempStr.equals("Table already exists"))
                    throw sqle;
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }




	
	/**
	 * Inserts each TallyPJAPK and commits per row; loadTheTallyTable calls this with one record at
	 * a time. Positions 5 to 25 follow the media columns of TALLYPJA in table order, 26 to 28 the
	 * scan totals.
	 */
	public void addTallyRecordsToDatabase(Vector<?> pja) throws SQLException, InterruptedException
	{

		PreparedStatement stmt = null;
		
		try
		{
			stmt = conn.prepareStatement("INSERT INTO TALLYPJA " +
					"(RECOID, PRINTER_ID, ACCT_ID, USER_ID, BOND, VELL, FILM, " + 
					"PRES360, PRES720, PROD360, REINFORCE, WHITEMATTE, BACKLIT, " + 		
					" BACKLIT360, BACKLIT720, LINEART360, GMGAHIWHITE, GM160PRES360, " + 
					" POLYCLOTH, POLYCANVAS, PRESVINYL, PHOTOGLOSSY, GMGAPAPER, OUTDOOR, DISPLAY, " + 
					" SCAN_TIME, SCAN_FS, SCAN_CNT, TALLY_PER, TS" +
					")values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			for (int j = 0; j < pja.size(); j++)
			{

				dbInterruptedCheck("addTallyRecordsToDatabase");

				TallyPJAPK newPJA = (TallyPJAPK) pja.elementAt(j);

				long oid = newPJA.getRecOID();
				String printerId = newPJA.getPrinterId();
				String accountId = newPJA.getAccountId();
				String userId = newPJA.getUserId();
				long bond = newPJA.getBond();
				long vell = newPJA.getVellum();
				long film = newPJA.getFilm();
				long pres360 = newPJA.getPres360();
				long pres720 = newPJA.getPres720();
				long prod360 = newPJA.getProd360();
				long reinforce = newPJA.getReinforcedPaper360();
				long whitematte = newPJA.getWhiteMatteFilm360();
				long backlit = newPJA.getBacklitFilm();
				long backlit360 = newPJA.getBacklitFilm360();
				long backlit720 = newPJA.getBacklitFilm720();
				long lineArt = newPJA.getLineArt360();
				long gm90 = newPJA.getGm90HighWhite();
				long gm160 = newPJA.getGm160Pres360();
				long polycloth = newPJA.getPolyCloth360();
				long polycanvas = newPJA.getPolyCanvas360();
				long presvinyl = newPJA.getPressureSensitiveVinyl();
				long photoglossy = newPJA.getPhotoGlossy360();
				long gmgapaper = newPJA.getGmGAPaper360();
				long outdoor = newPJA.getOutdoorPaper360();
				long display = newPJA.getDisplayPaper720();
				
				long scanTime = newPJA.getScanTime();
				long scanFileSize = newPJA.getScanFileSize();
				long scanCount = newPJA.getScanCount();
				
				String tallyPer = newPJA.getTallyPer();
				Timestamp ts = newPJA.getTimeStamp();


				stmt.setLong(1, oid);
				stmt.setString( 2, printerId);
				stmt.setString( 3, accountId);
				stmt.setString( 4, userId);
				stmt.setLong( 5, bond);
				stmt.setLong( 6, vell);
				stmt.setLong( 7, film);
				stmt.setLong( 8, pres360);
				stmt.setLong( 9, pres720);
				stmt.setLong( 10, prod360);
				stmt.setLong( 11, reinforce);
				stmt.setLong( 12, whitematte);
				stmt.setLong( 13, backlit);
				stmt.setLong( 14, backlit360);
				stmt.setLong( 15, backlit720);
				stmt.setLong( 16, lineArt);
				stmt.setLong( 17, gm90);
				stmt.setLong( 18, gm160);
				stmt.setLong( 19, polycloth);
				stmt.setLong( 20, polycanvas);
				stmt.setLong( 21, presvinyl);
				stmt.setLong( 22, photoglossy);
				stmt.setLong( 23, gmgapaper);
				stmt.setLong( 24, outdoor);
				stmt.setLong( 25, display);
				
				stmt.setLong(26, scanTime);
				stmt.setLong( 27, scanFileSize);
				stmt.setLong( 28, scanCount);
				
				stmt.setString( 29, tallyPer);
				stmt.setTimestamp( 30, ts);

				stmt.execute();
				commitTransaction();
			}
		}
		catch (SQLException e)
		{
			SQLException sqle = e;
			SQLException e1 = e;
			rollbackTransaction();

			while (sqle != null)
			{
				String errStr = sqle.getMessage();

				if (spew != null) { System.err.println("Exception Message: " + errStr); }
				sqle = sqle.getNextException();
			}
			throw e1;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			if (stmt != null) { stmt.close(); }
			stmt = null;
		}
	}
	
	
	/**
	 * Returns the largest tally RECOID, or 0 for an empty table.
	 */
	public long retrieveMaxTallyOID() throws Exception, SQLException, InterruptedException
	{
		long maxOID = 0L;
		try
		{	
			PreparedStatement stmt = conn.prepareStatement("select max(RECOID) from TALLYPJA");

			ResultSet rs = stmt.executeQuery();

			rs.getMetaData();

			for (int rowCount = 1; rs.next(); rowCount++)
			{
				dbInterruptedCheck("retrieveMaxTallyOID");

				maxOID = rs.getLong(1);
			}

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

		return maxOID;
	}
	
	/**
	 * Appends every tally of one printer, newest first within each account and user.
	 */
	public void retrieveTallyFromDatabase(Vector<Object> tallyList, String printer) throws Exception, SQLException, InterruptedException
	{
		try
		{
			dbInterruptedCheck("retrieveTallyFromDatabase");

			PreparedStatement stmt = conn.prepareStatement("select * from TALLYPJA " +
					"WHERE PRINTER_ID = ?  " +
					"ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");

			stmt.setString(1, printer);

			ResultSet rs = stmt.executeQuery();

			ResultSetMetaData rsmd = rs.getMetaData();

			loadTallyPJAVector(tallyList, rs, rsmd);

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
	}
	
	
	
	/**
	 * Binds startTallyRECOID as the LIMIT offset, returning up to 1000 tallies after skipping that
	 * many rows in RECOID order.
	 */
	public void retrieveAllTallyFromDatabase(Vector<Object> tallyList) throws Exception, SQLException, InterruptedException
	{
				
		try
		{
			dbInterruptedCheck("retrieveAllTallyFromDatabase");

			PreparedStatement stmt = conn.prepareStatement("select LIMIT ? 1000 * from TALLYPJA " +
					" ORDER BY RECOID, PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
			stmt.setLong(1, startTallyRECOID);
			
			ResultSet rs = stmt.executeQuery();

			ResultSetMetaData rsmd = rs.getMetaData();

			loadTallyPJAVector(tallyList, rs, rsmd);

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
	}
	
	
	/**
	 * Same deletes as removeTallyPJARecordsFromDatabase but without a commit, so they stay
	 * pending.
	 */
	public void removeTallyRecordsFromDatabase(Vector<?> tally) throws SQLException, InterruptedException
	{

		PreparedStatement stmt = null;

		try
		{
			stmt = conn.prepareStatement("DELETE FROM TALLYPJA WHERE RECOID = ? ");

			for (int j = 0; j < tally.size(); j++)
			{
				dbInterruptedCheck("removeTallyRecordsFromDatabase");

				TallyPJAPK newPJA = (TallyPJAPK) tally.elementAt(j);

				long oid = newPJA.getRecOID();
				stmt.setLong(1, oid);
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
			if (stmt != null) { stmt.close(); }
			stmt = null;
		}
	}
	
	/**
	 * Deletes tallies older than each given timestamp; no commit here, unlike the raw variants.
	 */
	public void removeOldTallyRecordsFromDatabase(Vector<?> tally) throws SQLException, InterruptedException
	{

		PreparedStatement stmt = null;

		try
		{
			stmt = conn.prepareStatement("DELETE FROM TALLYPJA WHERE TS < ?");

			for (int j = 0; j < tally.size(); j++)
			{
				dbInterruptedCheck("removeOldTallyRecordsFromDatabase");

				TallyPJAPK newPJA = (TallyPJAPK) tally.elementAt(j);

				Timestamp timestamp = newPJA.getTimeStamp();
				stmt.setTimestamp(1, timestamp);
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
			if (stmt != null) { stmt.close(); }
			stmt = null;
		}
	}

	/**
	 * Writes the tally rows with RECOID in start..end as one quoted, delimited line each, after a
	 * heading line when count is 1. Media areas, treated as square millimetres, go out in square
	 * decimetres when the job options row for forRawKeep has MEDOVHD true or is missing, and in
	 * square feet otherwise. Nothing is written when outStream is null.
	 */
	public void writeTallyDataToFile (FileOutputStream outStream, String quoteStr, String delimiterStr,
			long start, long end, Vector<Object> tallyResultsVector, int count) 
	throws InterruptedException, IOException, SQLException, Exception
	{
		Vector<Object> jobOptVector = new Vector<Object>();
		// The job options row under this printer id holds the unit choice for reports.
		String printer = "forRawKeep";
		try
		{
			retrieveJobOptMediaOverhead(jobOptVector, printer);

			boolean metric = true;
			// With no such row metric stays true.
			if (jobOptVector.size() > 0)
			{
				JobOptPK j = (JobOptPK) jobOptVector.elementAt(0);
				metric = j.getMediaOvhd();

			}
			
			if (outStream != null) 
			{
				if (count == 1)
				{
				StringBuffer iobuf = new StringBuffer();
	
				// Headings come from UtilI18N in the same order as the data columns below; the
				// last heading ends with ls instead of a delimiter.
				iobuf.append(quoteStr).append (UtilI18N.getText("Printers")).append(quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText("Accounts")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText("Users")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"BOND\"")).append (quoteStr).append(delimiterStr)
				
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"VELLUM\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"FILM\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"PRESENTATION_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"PRESENTATION_720\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"PRODUCTION_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"REINFORCED_PAPER_360\"")).append (quoteStr).append(delimiterStr)
				
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"WHITE_MATTE_FILM_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"BACKLIT_FILM_360/720\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"BACKLIT_FILM_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"BACKLIT_FILM_720\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"LINE_ART_PAPER_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"90_GM_HIGH_WHITE_360\"")).append (quoteStr).append(delimiterStr)
				
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"160_GM_PRESENTATION_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"POLY_CLOTH_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"POLY_CANVAS_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"PSV_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"PHOTOGLOSSY_PAPER_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"90_GM_GA_PAPER_360\"")).append (quoteStr).append(delimiterStr)
				
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"OUTDOOR_PAPER_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"DISPLAY_PAPER_720\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("ScanTimeNoSpace")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("ScanFileSizeNoSpace")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("TotalScanCountNoSpace")).append (quoteStr).append (ls);
									
				String outStr = iobuf.toString();
				// getBytes encodes with the platform default charset.
				outStream.write(outStr.getBytes());
				}
				
				// Appends to the caller's Vector without clearing it, so rows left over from an
				// earlier call are written again; callers should pass an empty Vector.
				retrieveRangeTallyFromDatabase (tallyResultsVector, start, end);
				tallyResultsVector.size();
				
				Iterator<Object> theTallyData = tallyResultsVector.iterator();
				
				while (theTallyData.hasNext())
				{
					StringBuffer iobuf = new StringBuffer();
					TallyPJAPK p = (TallyPJAPK) theTallyData.next();
					
					long bond = p.getBond();
					long vellum = p.getVellum();
					long film = p.getFilm();
					long pres360 = p.getPres360();
					long pres720 = p.getPres720();
					long prod360 = p.getProd360();
					long paper360 = p.getReinforcedPaper360();
					long matteFilm = p.getWhiteMatteFilm360();
					long backlitFilm = p.getBacklitFilm();
					long backlit360 = p.getBacklitFilm360();
					long backlit720 = p.getBacklitFilm720();
					long lineart = p.getLineArt360();
					long gm90 = p.getGm90HighWhite();
					long gm160 = p.getGm160Pres360();
					long cloth360 = p.getPolyCloth360();
					long canvas360 = p.getPolyCanvas360();
					long vinyl = p.getPressureSensitiveVinyl();
					long glossy = p.getPhotoGlossy360();
					long gmGaPaper = p.getGmGAPaper360();
					long outdoor = p.getOutdoorPaper360();
					long display = p.getDisplayPaper720();
					
					
					// Imperial path: square millimetres to rounded square inches, then to rounded
					// square feet. Example: 1,000,000 / 645.2 = 1549.9, rounded to 1550 square
					// inches, and 1550 / 144 = 10.76, rounded to 11 square feet.
					if (metric == false)
					{
						bond = convertSqInchesToSqFeet (convertSqMMToSqIn (bond));
						vellum = convertSqInchesToSqFeet (convertSqMMToSqIn (vellum));
						film = convertSqInchesToSqFeet (convertSqMMToSqIn (film));
						pres360 = convertSqInchesToSqFeet (convertSqMMToSqIn (pres360));
						pres720 = convertSqInchesToSqFeet (convertSqMMToSqIn (pres720));
						prod360 = convertSqInchesToSqFeet (convertSqMMToSqIn (prod360));
						paper360 = convertSqInchesToSqFeet (convertSqMMToSqIn (paper360));
						matteFilm = convertSqInchesToSqFeet (convertSqMMToSqIn (matteFilm));
						backlitFilm = convertSqInchesToSqFeet (convertSqMMToSqIn (backlitFilm));
						backlit360 = convertSqInchesToSqFeet (convertSqMMToSqIn (backlit360));
						backlit720 = convertSqInchesToSqFeet (convertSqMMToSqIn (backlit720));
						lineart = convertSqInchesToSqFeet (convertSqMMToSqIn (lineart));
						gm90 = convertSqInchesToSqFeet (convertSqMMToSqIn (gm90));
						gm160 = convertSqInchesToSqFeet (convertSqMMToSqIn (gm160));
						cloth360 = convertSqInchesToSqFeet (convertSqMMToSqIn (cloth360));
						canvas360 = convertSqInchesToSqFeet (convertSqMMToSqIn (canvas360));
						vinyl = convertSqInchesToSqFeet (convertSqMMToSqIn (vinyl));
						glossy = convertSqInchesToSqFeet (convertSqMMToSqIn (glossy));
						gmGaPaper = convertSqInchesToSqFeet (convertSqMMToSqIn (gmGaPaper));
						outdoor = convertSqInchesToSqFeet (convertSqMMToSqIn (outdoor));
						display = convertSqInchesToSqFeet (convertSqMMToSqIn (display));
						
					}
					else
					{
						// Metric path: 1,000,000 square millimetres / 10000 = 100 square
						// decimetres, and 14,999 rounds to 1.
						bond = convertSqMMToSqDM (bond);
						vellum = convertSqMMToSqDM (vellum);
						film = convertSqMMToSqDM (film);
						pres360 = convertSqMMToSqDM (pres360);
						pres720 = convertSqMMToSqDM (pres720);
						prod360 = convertSqMMToSqDM (prod360);
						paper360 = convertSqMMToSqDM (paper360);
						matteFilm = convertSqMMToSqDM (matteFilm);
						backlitFilm = convertSqMMToSqDM (backlitFilm);
						backlit360 = convertSqMMToSqDM (backlit360);
						backlit720 = convertSqMMToSqDM (backlit720);
						lineart = convertSqMMToSqDM (lineart);
						gm90 = convertSqMMToSqDM (gm90);
						gm160 = convertSqMMToSqDM (gm160);
						cloth360 = convertSqMMToSqDM (cloth360);
						canvas360 = convertSqMMToSqDM (canvas360);
						vinyl = convertSqMMToSqDM (vinyl);
						glossy = convertSqMMToSqDM (glossy);
						gmGaPaper = convertSqMMToSqDM (gmGaPaper);
						outdoor = convertSqMMToSqDM (outdoor);
						display = convertSqMMToSqDM (display);
					}
					
					//field delimiters and other data
				
					iobuf.append(quoteStr).append (p.getPrinterId()).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (p.getAccountId()).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (p.getUserId()).append (quoteStr).append (delimiterStr)
					
					
					.append(quoteStr).append (bond).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (vellum).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (film).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (pres360).append(quoteStr).append (delimiterStr)
				
					.append(quoteStr).append (pres720).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (prod360).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (paper360).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (matteFilm).append(quoteStr).append (delimiterStr)
					
					.append(quoteStr).append (backlitFilm).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (backlit360).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (backlit720).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (lineart).append (quoteStr).append (delimiterStr)
					
					.append(quoteStr).append (gm90).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (gm160).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (cloth360).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (canvas360).append (quoteStr).append (delimiterStr)
					
					.append(quoteStr).append (vinyl).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (glossy).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (gmGaPaper).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (outdoor).append (quoteStr).append (delimiterStr)
					
					.append(quoteStr).append (display).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (p.getScanTime()).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (p.getScanFileSize()).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (p.getScanCount()).append (quoteStr).append (ls);

					String outStr = iobuf.toString();
					outStream.write(outStr.getBytes());
				}
			}
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
			throw sqle;
		}
		catch (Exception e)
		{
			throw e;
		}
	}




    /**
     * Extracts raw job accounting data from the database and writes it to the
     * given stream as delimited text. When the argument "count" is equal to 1,
     * a date line and the column headings are written first.
     *
     * @param outstr         Stream that the text is written to
     * @param quote_comma    Quote string placed around each field
     * @param delimiterStr   Delimiter placed between fields
     * @param start          Starting Oid of blocks to be extracted
     * @param end            Ending Oid
     * @param rawResultsVect Vector that receives the raw records read from the database
     * @param count          Incremented flag for first time method is invoked
     */
    public void writeRawDataToFile(FileOutputStream outstr, String quote_comma,
                                   String delimiterStr, long start, long end,
                                   Vector<Object> rawResultsVect, int count)
            throws InterruptedException, IOException, SQLException, Exception {


        // The unit choice comes from the forRawKeep job options row as in writeTallyDataToFile;
        // with no row the report is metric.
        Vector<Object> jobOptVect = new Vector<Object>();
        String printer = "forRawKeep";
        try {
            retrieveJobOptMediaOverhead(jobOptVect, printer);
            boolean metricRpt = true;
            if (jobOptVect.size() > 0) {
                JobOptPK j = (JobOptPK) jobOptVect.elementAt(0);
                metricRpt = j.getMediaOvhd();
            }

            if (outstr != null) {
                String media_postamble;
                if (count == 1) {
                    StringBuffer iobuf = new StringBuffer();


                    // getDate gives the current date and time in the app locale; it heads the file
                    // only on the first call.
                    String date = getDate();   //get status time when extracting
                    iobuf.append(date).append(ls);
                    //column headers
                    iobuf.append(quote_comma).append(UtilI18N.getText("RecordID")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("Printer_Name")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("AccountIDNoColon")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("UserIDNoColon")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("JobName")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("JobID")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("JobType")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("JobState")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("JobSets")).append(quote_comma).append(delimiterStr).append(quote_comma).append
                        (UtilI18N.getText("JobCompletionTime")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("MediaTypeNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("MediaWidthNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("MediaLengthNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("MediaAreaNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("MediaSheetsNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanTimeNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanFileSizeNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanMediaWidthNoSpace")).append(quote_comma).append(delimiterStr
                        ).append(quote_comma).append(UtilI18N.getText("ScanMediaLengthNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanSheetsNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanToNetDestinationNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanToNetCountNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("Finishing")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("TimeStampNoSpace")).append(quote_comma).append(ls);

                    media_postamble = iobuf.toString();
                    outstr.write(media_postamble.getBytes());
                }//outstr start
                // Loads raw jobs with RECOID in start..end into the caller's Vector, which should
                // be empty or its old rows are written again.
                retrieveRangeRawPJAFromDatabase(rawResultsVect, start, end);
                rawResultsVect.size();
                Iterator<Object> theRawData = rawResultsVect.iterator();
                while (theRawData.hasNext()) {
                    RawPJAPK p = (RawPJAPK) theRawData.next();

                    Vector<Object> mediaBlockVect = new Vector<Object>();
                    // Each raw job is joined with its media, scan and net rows of the same RECOID,
                    // printer, account and user, one query each.
                    retrieveMediaRawPJASelectFromDatabase(mediaBlockVect, p.getPrinterName(), p.getAccountId(), p.getUserId(), p.getRecOID());
                    int mediaBlockSize = mediaBlockVect.size();

                    Vector<Object> scanBlockVect = new Vector<Object>();
                    retrieveScanRawPJASelectFromDatabase(scanBlockVect, p.getPrinterName(), p.getAccountId(), p.getUserId(), p.getRecOID());
                    int scanBlockSize = scanBlockVect.size();

                    Vector<Object> netBlockVect = new Vector<Object>();
                    retrieveNetRawPJASelectFromDatabase(netBlockVect, p.getPrinterName(), p.getAccountId(), p.getUserId(), p.getRecOID());
                    int netBlockSize = netBlockVect.size();

                    double mw, ml, sw, sl, msqa;
                    String mediaWidth_s = "";
                    String mediaLength_s = "";
                    String mediaSqArea_s = "";
                    String scanWidth_s = "";
                    String scanLength_s = "";

                    // Only one block kind is written per job: media rows if any, else scan rows,
                    // else net rows, one output line per block row. A job with none of the three
                    // writes no line.
                    if (mediaBlockSize > 0) {
                        Iterator<Object> theMediaData = mediaBlockVect.iterator();
                        while (theMediaData.hasNext()) {
                            RawMediaPJAPK mp = (RawMediaPJAPK) theMediaData.next();
                            long mediaWidth = mp.getMediaWidth();
                            long mediaLength = mp.getMediaLength();
                            long mediaSqArea = mp.getMediaSqArea();
                            long scanWidth = p.getScanWidth();
                            long scanLength = p.getScanLength();
                            // Imperial media lines use unrounded inch values formatted by
                            // Format.toString; 914 mm becomes 35.98 inches before formatting, and
                            // 1,000,000 square millimetres becomes 1549.91 square inches.
                            if (!metricRpt) {
                                mw = convertToInchesDouble(mediaWidth);
                                mediaWidth_s = Format.toString(mw, 1);
                                ml = convertToInchesDouble(mediaLength);
                                mediaLength_s = Format.toString(ml, 1);
                                msqa = convertSqMMToSqInDouble(mediaSqArea);
                                mediaSqArea_s = Format.toString(msqa, 1);
                                sw = convertToInchesDouble(scanWidth);
                                scanWidth_s = Format.toString(sw, 1);
                                sl = convertToInchesDouble(scanLength);
                                scanLength_s = Format.toString(sl, 1);
                            } else {
                                //metric values are written unconverted
                                mediaWidth_s = mediaWidth + "";
                                mediaLength_s = mediaLength + "";
                                scanWidth_s = scanWidth + "";
                                scanLength_s = scanLength + "";
                                mediaSqArea_s = mediaSqArea + "";
                            }

                            StringBuffer iobuf = new StringBuffer();
                            // translateComspec maps stored codes to display text through Comspec.
                            // resource keys; an empty code stays empty.
                            String jobType = translateComspec(p.getJobType());
                            String jobState = translateComspec(p.getJobState());
                            String mediaType = translateComspec(mp.getMediaType());
                            String finishing = translateComspec(p.getFinisher());

                            iobuf.append(quote_comma).append(p.getRecOID() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getPrinterName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getAccountId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getUserId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobID()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(jobType).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(jobState).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobSets() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getCompTime() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaType).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaWidth_s).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaLength_s).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaSqArea_s).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mp.getMediaSheets()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanTime()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanFileSize()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanWidth_s).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanLength_s).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanSheets()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getNetDest()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanCount()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(finishing).append(quote_comma).append(delimiterStr);
                            // The timestamp goes out in Timestamp.toString form, not the locale
                            // form.
                            iobuf.append(quote_comma).append(p.getTimeStamp().toString()).append(quote_comma).append(ls);
                            media_postamble = iobuf.toString();
                            outstr.write(media_postamble.getBytes());
                        }
                    } else if (scanBlockSize > 0) {
                        // Scan lines take scan figures from the scan row and media figures from
                        // the raw job itself.
                        Iterator<Object> theScanData = scanBlockVect.iterator();
                        while (theScanData.hasNext()) {
                            RawScanPJAPK sp = (RawScanPJAPK) theScanData.next();
                            long mediaWidth = p.getMediaWidth();
                            long mediaLength = p.getMediaLength();
                            long mediaSqArea = p.getMediaSqArea();
                            long scanWidth = sp.getScanWidth();
                            long scanLength = sp.getScanLength();
                            // Here imperial values are rounded to whole inches and square inches:
                            // 914 mm gives 36.
                            if (!metricRpt) {
                                mediaWidth = convertToInches(mediaWidth);
                                mediaLength = convertToInches(mediaLength);
                                mediaSqArea = convertSqMMToSqIn(mediaSqArea);
                                scanWidth = convertToInches(scanWidth);
                                scanLength = convertToInches(scanLength);
                            }

                            StringBuffer iobuf = new StringBuffer();
                            String jobType = translateComspec(p.getJobType());
                            String jobState = translateComspec(p.getJobState());
                            String mediaType = translateComspec(p.getMediaType());
                            String finishing = translateComspec(p.getFinisher());

                            iobuf.append(quote_comma).append(p.getRecOID() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getPrinterName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getAccountId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getUserId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobID()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(jobType).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(jobState).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobSets() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getCompTime() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaType).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaWidth).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaLength).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaSqArea).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getMediaSheets()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(sp.getScanTime()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(sp.getScanFileSize()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanWidth).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanLength).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(sp.getScanSheets()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getNetDest()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanCount()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(finishing).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getTimeStamp().toString()).append(quote_comma).append(ls);
                            media_postamble = iobuf.toString();
                            outstr.write(media_postamble.getBytes());

                        }

                    } else if (netBlockSize > 0) {
                        // Net lines write the job type, state, media type and finisher as stored,
                        // without translateComspec.
                        Iterator<Object> theNetData = netBlockVect.iterator();
                        while (theNetData.hasNext()) {
                            RawNetPJAPK np = (RawNetPJAPK) theNetData.next();
                            long mediaWidth = p.getMediaWidth();
                            long mediaLength = p.getMediaLength();
                            long mediaSqArea = p.getMediaSqArea();
                            long scanWidth = p.getScanWidth();
                            long scanLength = p.getScanLength();
                            if (!metricRpt) {
                                mediaWidth = convertToInches(mediaWidth);
                                mediaLength = convertToInches(mediaLength);
                                mediaSqArea = convertSqMMToSqIn(mediaSqArea);
                                scanWidth = convertToInches(scanWidth);
                                scanLength = convertToInches(scanLength);
                            }


                            StringBuffer iobuf = new StringBuffer();
                            iobuf.append(quote_comma).append(p.getRecOID() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getPrinterName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getAccountId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getUserId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobID()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobType()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobState()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobSets() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getCompTime() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getMediaType()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaWidth).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaLength).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaSqArea).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getMediaSheets()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanTime()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanFileSize()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanWidth).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanLength).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanSheets()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(np.getNetDest()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(np.getScanCount()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getFinisher()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getTimeStamp().toString()).append(quote_comma).append(ls);
                            media_postamble = iobuf.toString();
                            outstr.write(media_postamble.getBytes());
                        }

                    }
                    // Each job's block Vectors are emptied before the next job so they do not pile
                    // up in memory.
                    if (mediaBlockVect != null) {
                        mediaBlockVect.removeAllElements();
                        mediaBlockVect.clear();
                        mediaBlockVect = null;
                    }
                    if (scanBlockVect != null) {
                        scanBlockVect.removeAllElements();
                        scanBlockVect.clear();
                        scanBlockVect = null;
                    }
                    if (netBlockVect != null) {
                        netBlockVect.removeAllElements();
                        netBlockVect.clear();
                        netBlockVect = null;
                    }

                }//while (theRawData.hasNext())
            }//outstr not null
        } catch (IOException ioe) {
            throw ioe;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Creates the 16-column JOBOPT table; an existing table is tolerated.
     */
    public void createJobOptionsTable()
            throws SQLException {
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.executeUpdate("create cached table JOBOPT " +
                    "(RECOID bigint, PRINTER_ID varchar(20), " +
                    "FIN_DAT bit, COMP_TIME bit, " +
                    "COMPST bit, JOBSETS bit, " +
                    "SCANIMG bit, IMGDEST bit, " +
                    "HALT bit, AUTOPOLL bit, " +
                    "MAXLOG integer, POLLINT integer, " +
                    "KEEPRAW integer, KEEPTALLY integer,  " +
                    "MEDOVHD bit, TS timestamp)");
        } catch (SQLException e) {
            // only an existing table is tolerated; any other error is rethrown
            for (SQLException sqle = e; sqle != null; sqle = sqle.getNextException()) {
                String errStr = sqle.getMessage();

                int k = errStr.indexOf(":");   //returns -1 when not found
                String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
                if (!tempStr.equals("Table already exists")) {
                    throw sqle;
                }
            }
            return;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }

    }

    /**
     * Inserts each JobOptPK with all 16 columns. Nothing is committed; a failure or cancel rolls
     * back all pending work.
     */
    public void addJobOptionsRecordsToDatabase(Vector<Object> jobopt)
            throws SQLException, InterruptedException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(
                    "INSERT INTO JOBOPT " +
                            "(RECOID, PRINTER_ID, FIN_DAT, COMP_TIME, COMPST, JOBSETS, " +
                            "SCANIMG, IMGDEST, HALT, AUTOPOLL, MAXLOG, POLLINT, " +
                            "KEEPRAW, KEEPTALLY, MEDOVHD, TS)" +
                            "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            for (int j = 0; j < jobopt.size(); j++) {
                dbInterruptedCheck("addJobOptionsRecordsToDatabase");
                JobOptPK newjob = (JobOptPK) jobopt.elementAt(j);
                long oid = newjob.getRecOID();
                String printerId = newjob.getPrinterId();
                boolean finDat = newjob.getFinDat();
                boolean compTime = newjob.getCompTime();
                boolean compSt = newjob.getCompSt();
                boolean jobSets = newjob.getJobSets();
                boolean scanImg = newjob.getScanImg();
                boolean imgDest = newjob.getImgDest();
                boolean halt = newjob.getHalt();
                boolean autoPoll = newjob.getAutopoll();
                int maxLog = newjob.getMaxLog();
                int pollInt = newjob.getPollInt();
                int keepRaw = newjob.getRawKeepInt();
                int keepTally = newjob.getTallyKeepInt();
                boolean medOvhd = newjob.getMediaOvhd();
                Timestamp ts = newjob.getTimeStamp();

                stmt.setLong(1, oid);
                stmt.setString(2, printerId);
                stmt.setBoolean(3, finDat);
                stmt.setBoolean(4, compTime);
                stmt.setBoolean(5, compSt);
                stmt.setBoolean(6, jobSets);
                stmt.setBoolean(7, scanImg);
                stmt.setBoolean(8, imgDest);
                stmt.setBoolean(9, halt);
                stmt.setBoolean(10, autoPoll);
                stmt.setInt(11, maxLog);
                stmt.setInt(12, pollInt);
                stmt.setInt(13, keepRaw);
                stmt.setInt(14, keepTally);
                stmt.setBoolean(15, medOvhd);
                stmt.setTimestamp(16, ts);
                stmt.execute();
            }
        } catch (SQLException sqle) {
            SQLException failure = sqle;
            rollbackTransaction();
            while (sqle != null) {
                String errStr = sqle.getMessage();
                if (spew != null)
                    System.err.println("Exception Message: " + errStr);
                sqle = sqle.getNextException();
            }
            throw failure;
        } catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }



    /**
     * Fills only the printer id and MEDOVHD (column 15) of each JobOptPK; other fields keep their
     * defaults. The write*ToFile methods read the first entry to choose report units.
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
     * Returns the largest job options RECOID, or 0 for an empty table.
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

    /**
     * Appends every job options row, ordered by printer id, with all 16 fields.
     */
    public void retrieveJobOptionsFromDatabase( Vector<Object> jobList ) throws Exception, SQLException, InterruptedException {

	ResultSetMetaData rsmd;

	try {
	    dbInterruptedCheck( "retrieveJobOptionsFromDatabase" );

	    Statement stmt = conn.createStatement();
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

    /**
     * Deletes a row only when both RECOID and printer id match; no commit.
     */
    public void removeJobOptionsRecordsFromDatabase( Vector<JobOptPK> job ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {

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
     * Copies each bean's getFinDat into FIN_DAT for rows of that printer. Like the other
     * single-option setters below it does not commit, and a failure or cancel rolls back all
     * pending work on the connection.
     */
    public void setJobOptFinishState( Vector<JobOptPK> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET FIN_DAT = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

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

    /**
     * Copies getCompSt into COMPST.
     */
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

    /**
     * Copies getCompTime into COMP_TIME.
     */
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

    /**
     * Copies getJobSets into JOBSETS.
     */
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

    /**
     * Copies getScanImg into SCANIMG.
     */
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

    /**
     * Copies getHalt into HALT.
     */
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

    /**
     * Copies getAutopoll into AUTOPOLL; this Vector is typed Object and each element is cast to
     * JobOptPK.
     */
    public void setJobOptAutopoll( Vector<Object> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
	    stmt = conn.prepareStatement( "UPDATE JOBOPT SET AUTOPOLL = ? WHERE PRINTER_ID = ?" );

	    for( int j = 0; j < jobopts.size(); j++ ) {

		dbInterruptedCheck( "setJobOptAutopoll" );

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

    /**
     * Copies getMaxLog into MAXLOG.
     */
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

    /**
     * Copies getPollInt into POLLINT.
     */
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

    /**
     * Copies getRawKeepInt into KEEPRAW.
     */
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

    /**
     * Updates ten option columns per printer in one statement; AUTOPOLL, POLLINT and KEEPTALLY
     * stay as they were. The local named metric carries getMediaOvhd into MEDOVHD. No commit.
     */
    public void updateJobOptions( Vector<Object> jobopts ) throws SQLException, InterruptedException {

	PreparedStatement stmt = null;

	try {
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

    /**
     * Copies getTallyKeepInt into KEEPTALLY.
     */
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

    /**
     * Copies getMediaOvhd into MEDOVHD, the flag the report writers use for units.
     */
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
     * Migrates PRINTERS when it has fewer than 12 columns: reads the old rows with converting
     * true, drops the table, recreates the twelve-column layout and reinserts the rows through
     * addPrintersToDatabase. The old layout must still have the first eleven columns in the
     * current order, since loadPrinterVector reads them by position.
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

		// converting true keeps loadPrinterVector from reading column 12 and sets the job options
		// flag false.
		loadPrinterVector( oldPrinters, rs, rsmd, true );

		PreparedStatement stmt1 = conn.prepareStatement( "drop table PRINTERS" );
		stmt1.executeUpdate();

		Statement stmt2 = conn.createStatement();

		stmt2.executeUpdate( "create cached table PRINTERS (" + "PRTOID bigint, " + "PRINTER_ID varchar(20), " + "DESC varchar(80), " + "IPADD varchar(16), " + "ED_DATE date, " + "CFG_DATE timestamp, " + "AUTH_DATE timestamp, " + "DATA_DATE timestamp, " + "CONFIG bit, " + "AUTH bit, " + "PURGE bit, " + "JOBOPTS bit, " + "UNIQUE(PRINTER_ID)," + "UNIQUE(IPADD), " + "PRIMARY KEY(PRTOID))" );

		// Once the table is dropped this Vector is the only copy of the old rows. The reinsert
		// commits each row and stamps ED_DATE with today.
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
     * Reads the 30 TALLYPJA columns by position into one TallyPJAPK per row and appends it.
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
  
  /**
   * Populates the raw Job Record list.
   */
  private void loadRawPJAVector(
    final Vector<Object> rawList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd)
      throws java.lang.Exception, SQLException, InterruptedException
  {
    // Columns are read by position in RAWPJA create order; reordering the table would misplace
    // every field.
    RawPJAPK rawListEntry = null;
    try
    {
      while (rs.next() == true)
      {
        dbInterruptedCheck("loadRawPJAVector");
        
        rawListEntry = new RawPJAPK();

        rawListEntry.setRecOID(rs.getLong(1));
        rawListEntry.setPrinterName(rs.getString(2));
        rawListEntry.setAccountID(rs.getString(3));
        rawListEntry.setUserID(rs.getString(4));
        rawListEntry.setJobName(rs.getString(5));
        rawListEntry.setJobID(rs.getString(6));
        rawListEntry.setJobType(rs.getString(7));
        rawListEntry.setJobState(rs.getString(8));
        rawListEntry.setJobSets(rs.getInt(9));
        rawListEntry.setCompTime(rs.getString(10));
        rawListEntry.setMediaType(rs.getString(11));
        rawListEntry.setMediaWidth(rs.getInt(12));
        rawListEntry.setMediaLength(rs.getInt(13));
        rawListEntry.setMediaSheets(rs.getInt(14));
        rawListEntry.setMediaSqArea(rs.getLong(15));
        rawListEntry.setScanWidth(rs.getInt(16));
        rawListEntry.setScanLength(rs.getInt(17));
        rawListEntry.setScanSheets(rs.getInt(18));
        rawListEntry.setScanTime(rs.getInt(19));
        rawListEntry.setScanFileSize(rs.getInt(20));
        rawListEntry.setNetDest(rs.getString(21));
        rawListEntry.setScanCount(rs.getInt(22));
        rawListEntry.setFinish(rs.getString(23));
        rawListEntry.setTimeStamp(rs.getTimestamp(24));
        
        if (rawListEntry != null)
        {
          rawList.addElement(rawListEntry);
          rawListEntry = null;
        }
        
      } // end of while loop to load job JobRecs collection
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
  
  /**
   * Populates the raw Media Block Record list.
   */
  private void loadMediaRawPJAVector(
    final Vector<Object> rawList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd)
      throws java.lang.Exception, SQLException, InterruptedException
  {
    // Reads the ten media block columns by position.
    RawMediaPJAPK rawListEntry = null;
    try
    {
      while (rs.next() == true)
      {
        dbInterruptedCheck("loadMediaRawPJAVector");
        
        rawListEntry = new RawMediaPJAPK();

        rawListEntry.setRecOID(rs.getLong(1));
        rawListEntry.setPrinterName(rs.getString(2));
        rawListEntry.setAccountId(rs.getString(3));
        rawListEntry.setUserId(rs.getString(4));
        rawListEntry.setMediaType(rs.getString(5));
        rawListEntry.setMediaWidth(rs.getInt(6));
        rawListEntry.setMediaLength(rs.getInt(7));
        rawListEntry.setMediaSheets(rs.getInt(8));
        rawListEntry.setMediaSqArea(rs.getLong(9));
        rawListEntry.setTimeStamp(rs.getTimestamp(10));
        
        if (rawListEntry != null)
        {
          rawList.addElement(rawListEntry);
          rawListEntry = null;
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

  /**
   * Populates the raw Image Block Record list.
   */
  private void loadScanRawPJAVector(
    final Vector<Object> rawList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd)
      throws java.lang.Exception, SQLException, InterruptedException
  {
    // Reads the ten scan block columns by position.
    RawScanPJAPK rawListEntry = null;
    try
    {
      while (rs.next() == true)
      {
        dbInterruptedCheck("loadScanRawPJAVector");
        
        rawListEntry = new RawScanPJAPK();

        rawListEntry.setRecOID(rs.getLong(1));
        rawListEntry.setPrinterName(rs.getString(2));
        rawListEntry.setAccountId(rs.getString(3));
        rawListEntry.setUserId(rs.getString(4));
        rawListEntry.setScanWidth(rs.getInt(5));
        rawListEntry.setScanLength(rs.getInt(6));
        rawListEntry.setScanSheets(rs.getInt(7));
        rawListEntry.setScanTime(rs.getInt(8));
        rawListEntry.setScanFileSize(rs.getInt(9));
        rawListEntry.setTimeStamp(rs.getTimestamp(10));
        
        if (rawListEntry != null)
        {
          rawList.addElement(rawListEntry);
          rawListEntry = null;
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
   
  /**
   * Populates the raw Net Scan Record list.
   */
  private void loadNetRawPJAVector(
    final Vector<Object> rawList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd)
      throws java.lang.Exception, SQLException, InterruptedException
  {
    // Reads the seven net block columns by position.
    RawNetPJAPK rawListEntry = null;
    try
    {
      while (rs.next() == true)
      {
        dbInterruptedCheck("loadNetRawPJAVector");
        
        rawListEntry = new RawNetPJAPK();

        rawListEntry.setRecOID(rs.getLong(1));
        rawListEntry.setPrinterName(rs.getString(2));
        rawListEntry.setAccountId(rs.getString(3));
        rawListEntry.setUserId(rs.getString(4));
        rawListEntry.setNetDest(rs.getString(5));
        rawListEntry.setScanCount(rs.getInt(6));
        rawListEntry.setTimeStamp(rs.getTimestamp(7));
        
        if (rawListEntry != null)
        {
          rawList.addElement(rawListEntry);
          rawListEntry = null;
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
  
  /**
   * Populates the Job Options Record list.
   */
  private void loadJobOptionsVector(
    final Vector<Object> jobList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd)
      throws java.lang.Exception, SQLException, InterruptedException
  {
    // Reads the sixteen JOBOPT columns by position.
    JobOptPK jobListEntry = null;
    try
    {
      while (rs.next() == true)
      {
        dbInterruptedCheck("loadJobOptionsVector");
        
        jobListEntry = new JobOptPK();

        jobListEntry.setRecOID(rs.getLong(1));
        jobListEntry.setPrinterId(rs.getString(2));
        jobListEntry.setFinDat(rs.getBoolean(3));
        jobListEntry.setCompTime(rs.getBoolean(4));
        jobListEntry.setCompSt(rs.getBoolean(5));
        jobListEntry.setJobSets(rs.getBoolean(6));
        jobListEntry.setScanImg(rs.getBoolean(7));
        jobListEntry.setImgDest(rs.getBoolean(8));
        jobListEntry.setHalt(rs.getBoolean(9));
        jobListEntry.setAutopoll(rs.getBoolean(10));
        jobListEntry.setMaxLog(rs.getInt(11));
        jobListEntry.setPollInt(rs.getInt(12));
        jobListEntry.setRawKeepInt(rs.getInt(13));
        jobListEntry.setTallyKeepInt(rs.getInt(14));
        jobListEntry.setMediaOvhd(rs.getBoolean(15));
        jobListEntry.setTimeStamp(rs.getTimestamp(16));
        
        if (jobListEntry != null)
        {
          jobList.addElement(jobListEntry);
          jobListEntry = null;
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

  /**
   * Populates the PRINTER Record list.
   */
  private void loadPrinterVector(
    final Vector<Object> printerList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd,
    boolean converting)
      throws SQLException, InterruptedException
  {
    // Reads PRINTERS columns by position; ED_DATE is read as text and reformatted for the locale.
    PrinterPK printerListEntry = null;
    try
    {
      int columnCount = rsmd.getColumnCount();
      int rowCount = 1;
      
      while (rs.next() == true)
      {
        dbInterruptedCheck("loadPrinterVector");
        
        printerListEntry = new PrinterPK();
      
        printerListEntry.setPrinterOID(rs.getLong(1));
        printerListEntry.setPrinterName(rs.getString(2));
        printerListEntry.setPrinterDesc(rs.getString(3));
        printerListEntry.setPrinterIPAddress(rs.getString(4));
        // A NULL or non yyyy-mm-dd ED_DATE makes Date.valueOf throw IllegalArgumentException,
        // which propagates.
        Date localDate = Date.valueOf(rs.getString(5));
        String dateStr = setLocalDate(localDate);
        printerListEntry.seteditDate(dateStr);
        printerListEntry.setConfigDate(rs.getTimestamp(6));
        printerListEntry.setAuthDate(rs.getTimestamp(7));
        printerListEntry.setLastDataDate(rs.getTimestamp(8));
        printerListEntry.setNeedsConfig(rs.getBoolean(9));
        printerListEntry.setNeedsAuth(rs.getBoolean(10));
        printerListEntry.setNeedsPurge(rs.getBoolean(11));
        
        // When converting, the job options flag is not read from the result set
        if (converting == true)
          printerListEntry.setNeedsJobOpts(false);
        else
          printerListEntry.setNeedsJobOpts(rs.getBoolean(12));
        
        rowCount++;
        
        //Add printer record to collection
        if (printerListEntry != null)
        {
          printerList.addElement(printerListEntry);
          printerListEntry = null;
        }
      } // end of while loop to load job PrinterPK collection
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

  /**
   * Drops the raw tables and the Job Tally table.
   */
  public void dropRawTables()
    throws java.lang.Exception, SQLException, InterruptedException
  {
    // Drops the three block tables, RAWPJA and TALLYPJA in that order, without committing. The
    // first drop that fails, for example on a missing table, stops the rest, so later tables
    // remain.
    PreparedStatement stmt = null;
    PreparedStatement stmt2 = null;
    PreparedStatement stmt3 = null;
    PreparedStatement stmt4 = null;
    PreparedStatement stmt5 = null;
    try
    {
      dbInterruptedCheck("dropRawTables");
      
      // Drop the Raw Media table
      stmt = conn.prepareStatement("drop table RAWMediaBlk");
      stmt.executeUpdate();
      
      // Drop the Image Raw
      stmt2 = conn.prepareStatement("drop table RAWImageBlk");
      stmt2.executeUpdate();
      
      // Drop the Net Raw
      stmt3 = conn.prepareStatement("drop table RAWNetBlk");
      stmt3.executeUpdate(); 
      
      // Drop the Job Raw
      stmt4 = conn.prepareStatement("drop table RAWPJA");
      stmt4.executeUpdate();  
      
      // Drop the Job Tally
      stmt5 = conn.prepareStatement("drop table TALLYPJA");
      stmt5.executeUpdate();  

    } 
    catch (SQLException e)
    {
      for (SQLException ex = e; ex != null; ex = ex.getNextException())
      {
        String errStr = ex.getMessage();
        if (spew != null) System.err.println("Exception Message: " + errStr);
      }
      throw e;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
    finally
    {
      // Clean up any statements the database engine created  
      if (stmt != null)         {stmt.close(); stmt = null;}
      if (stmt2 != null)        {stmt2.close(); stmt2 = null;}
      if (stmt3 != null)        {stmt3.close(); stmt3 = null;}
      if (stmt4 != null)        {stmt4.close(); stmt4 = null;}
      if (stmt5 != null)        {stmt5.close(); stmt5 = null;}
    }    
  }
  
  /**
   * Drops the Raw Tables ONLY (not the Tally Tables)
   * and commits.
   */
  public void dropRawTablesOnly()
    throws java.lang.Exception, SQLException, InterruptedException
  {
    // The first failing drop stops the rest here too; the create methods later recreate any table
    // that is missing.
    PreparedStatement stmt = null;
    PreparedStatement stmt2 = null;
    PreparedStatement stmt3 = null;
    PreparedStatement stmt4 = null;
    try
    {
      dbInterruptedCheck("dropRawTablesOnly");
      
      // Drop the Raw Media table
      stmt = conn.prepareStatement("drop table RAWMediaBlk");
      stmt.executeUpdate();
      
      // Drop the Image Raw
      stmt2 = conn.prepareStatement("drop table RAWImageBlk");
      stmt2.executeUpdate();
      
      // Drop the Net Raw
      stmt3 = conn.prepareStatement("drop table RAWNetBlk");
      stmt3.executeUpdate(); 
      
      // Drop the Job Raw
      stmt4 = conn.prepareStatement("drop table RAWPJA");
      stmt4.executeUpdate();  
      
      commitTransaction();
    } 
    catch (SQLException e)
    {
      for (SQLException ex = e; ex != null; ex = ex.getNextException())
      {
        String errStr = ex.getMessage();
        if (spew != null) System.err.println("Exception Message: " + errStr);
      }
      throw e;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
    finally
    {
      // Clean up any statements the database engine created  
      if (stmt != null)         {stmt.close(); stmt = null;}
      if (stmt2 != null)        {stmt2.close(); stmt2 = null;}
      if (stmt3 != null)        {stmt3.close(); stmt3 = null;}
      if (stmt4 != null)        {stmt4.close(); stmt4 = null;}
    }    
  }
  
  /**
   * Drops the Job Tally Table.
   */
  public void dropTallyTable()
    throws java.lang.Exception, SQLException, InterruptedException
  {
    // Dropping a missing TALLYPJA throws; nothing is committed.
    PreparedStatement stmt5 = null;
    try
    { 
      dbInterruptedCheck("dropTallyTable");
      
      // Drop the Job Tally
      stmt5 = conn.prepareStatement("drop table TALLYPJA");
      stmt5.executeUpdate();  

    } 
    catch (SQLException e)
    {
      for (SQLException ex = e; ex != null; ex = ex.getNextException())
      {
        String errStr = ex.getMessage();
        if (spew != null) System.err.println("Exception Message: " + errStr);
      }
      throw e;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
    finally
    {
      // Clean up any statements the database engine created  
      if (stmt5 != null)        {stmt5.close(); stmt5 = null;}
    }    
  }
  
  /**
   * Delete the Options Table.
   */
  public void dropJobOptionsTable()
    throws java.lang.Exception, SQLException, InterruptedException
  {
    // Drops JOBOPT; the check name used here is dropOptions.
    PreparedStatement stmt5 = null;
    try
    {
      dbInterruptedCheck("dropOptions");
      
      stmt5 = conn.prepareStatement("drop table JOBOPT");
      stmt5.executeUpdate();
      
    } 
    catch (java.sql.SQLException ex)
    {
      for (SQLException se = ex; se != null; se = se.getNextException())
      {
        String errStr = se.getMessage();
        if (spew != null) System.err.println("Exception Message: " + errStr);
      }
      throw ex;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
    finally
    {
      // Clean up any statements the database engine created  
      if (stmt5 != null)        {stmt5.close(); stmt5 = null;}
    }    
  }
  
  /**
   * Sets the net bean's total to the sum of SCAN_CNT for the printer, account and user. SUM over
   * no rows is NULL and getLong reads it as 0, so the total becomes 0 rather than keeping an old
   * value.
   */
  public void procedureNetTally(
    final RawNetPJAPK net, 
    final String account, 
    final String user, 
    final String printer)
    throws java.lang.Exception, SQLException, InterruptedException
  {
    try
    {
      dbInterruptedCheck("procedureNetTally");
      
      String statement = " select sum(SCAN_CNT) " +
        " from RAWNetBlk where ACCT_ID = ? and USER_ID = ? " +
        " and PRINTER_ID = ?";
      
      PreparedStatement stmt =  conn.prepareStatement(statement);
      stmt.setString(1,account);
      stmt.setString(2,user);
      stmt.setString(3,printer);
    
      ResultSet rs = stmt.executeQuery();
      
      while (rs.next() == true)
      {
        net.setTotalScanCount(rs.getLong(1));
      }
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
  }
  
  /**
   * Sets the scan bean's three totals the same way; each is 0 when no scan rows match.
   */
  public void procedureScanTally(
    final RawScanPJAPK scan, 
    final String account, 
    final String user, 
    final String printer)
    throws java.lang.Exception, SQLException, InterruptedException
  {
    try
    {
      dbInterruptedCheck("procedureScanTally");
      
      String statement = " select sum(SCAN_TIME), sum(SCAN_SHEETS), sum(SCAN_FS) " +
        " from RAWImageBlk where ACCT_ID = ? and USER_ID = ? " +
        " and PRINTER_ID = ?";
      
      PreparedStatement stmt =  conn.prepareStatement(statement);
      stmt.setString(1,account);
      stmt.setString(2,user);
      stmt.setString(3,printer);
    
      ResultSet rs = stmt.executeQuery();
      
      while (rs.next() == true)
      {
        scan.setTotalScanTime(rs.getLong(1));
        scan.setTotalScanSheets(rs.getLong(2));
        scan.setTotalScanFileSize(rs.getLong(3));
      }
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
  }
  
  /**
   * Sums MED_SQ_AREA over media rows whose MED_TYPE equals either argument; loadTheTallyTable
   * passes each type with and without a leading space, so bond and  bond rows count together.
   * Returns 0 when nothing matches.
   */
  public long procedureMediaTally(
    String mediaTypeA, 
    String mediaTypeB, 
    String account, 
    String user, 
    String printer)
    throws java.lang.Exception, SQLException, InterruptedException
  {
    long result = 0L;
    try
    {
      dbInterruptedCheck("procedureMediaTally");
      
      String statement = " select sum(MED_SQ_AREA) " +
        " from RAWMediaBlk" +
        " where (MED_TYPE = ? or MED_TYPE = ?) " +
        " and ACCT_ID = ? and USER_ID = ? " +
        " and PRINTER_ID = ?";
      
        PreparedStatement stmt =  conn.prepareStatement(statement);
        stmt.setString(1,mediaTypeA);
        stmt.setString(2,mediaTypeB);
        stmt.setString(3, account);
        stmt.setString(4,user);
        stmt.setString(5,printer);
    
      ResultSet rs = stmt.executeQuery();
      while (rs.next() == true)
      {
        result += rs.getLong(1);
      }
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
    return result;
  }
  
  /**
   * Appends one UserAccts per distinct printer, account and user among RAWPJA rows with RECOID
   * from start to end inclusive; each holds one-element user and account arrays plus the printer
   * id.
   */
  public void procedureAcctUser(final Vector<Object> v, long start, long end)
    throws java.lang.Exception, SQLException, InterruptedException
  {
    try
    {
      dbInterruptedCheck("procedureAcctUser");
      
      String statement = " select PRINTER_ID, ACCT_ID, USER_ID from RAWPJA " +
        " where RECOID >= ? and RECOID <= ? " +
        " group by PRINTER_ID,ACCT_ID,USER_ID";
      
      PreparedStatement stmt =  conn.prepareStatement(statement);
      stmt.setLong(1,start);
      stmt.setLong(2, end);
    
      ResultSet rs = stmt.executeQuery();
      
      UserAccts ua = null;
      String[] accts = null;
      String[] users = null;
      while (rs.next() == true)
      {
        String printerId = rs.getString(1);
        accts = new String[1];
        accts[0] = rs.getString(2);
        users = new String[1];
        users[0] = rs.getString(3);
        ua = new UserAccts(users, accts);
        if (ua != null)
        {
          ua.setPrinterId(printerId);
          v.addElement(ua);
          ua = null;
        }
      }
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
  }
	
	
	
	

    /**
     * Builds the tally records for the account/user combinations found between start and end
     * and adds them to the tally table.
     *
     * @return the last tally record number used.
     */
    public long loadTheTallyTable (long start, long end, long offset, long sbInit)
			throws 
			SQLException,
			Exception, 
			InterruptedException
		{
		// Local vars.
		ProgressEvent pe = null;
		// New tally records get RECOIDs offset+1, offset+2 and so on; sbInit scales the file
		// progress maximum.
		Vector<Object> userAcctVector  = new Vector<Object>();
		Vector<Object> tallyVector = new Vector<Object>();
		RawScanPJAPK scanTally = new RawScanPJAPK();
		RawNetPJAPK netTally = new RawNetPJAPK();
		// One TallyPJAPK is reused for every record; this works because each record is inserted
		// before the next overwrite.
		TallyPJAPK tally = new TallyPJAPK();
		
				
		try
			{
			dbInterruptedCheck ("loadTheTallyTable");
			
			// Fetch the user and accounts.
			procedureAcctUser (userAcctVector, start, end);
			
			if (spew != null)
				{
				System.out.println ("---> size of userAcctVector=" + userAcctVector.size ());
				memory.showMem (false);
				}
			
			// Init loop vars.
			Iterator<Object> uaI = userAcctVector.iterator ();
			// Last RECOID used so far; it is also what the method returns.
			long count = offset;
			
			// Create a timestamp for this record.
			Calendar cal = Calendar.getInstance ();
			long millis = cal.getTime ().getTime ();
			// One timestamp marks all tally records made by this call.
			Timestamp timestamp = new Timestamp (millis);
	
			// Initialize the progress bar.
			if (sbInit > 0)
				{
				// fileMax = triples times sbInit / 1000, at least 1: 250 triples with sbInit 8
				// give 2, while 50 triples give 400 / 1000 = 0, raised to 1.
				int fileMax = (int) (((long) userAcctVector.size()) * sbInit / 1000);
				fileMax = (fileMax > 0) ? fileMax : 1;
				pe = new ProgressEvent (this, 0, 0, 0, fileMax);
				progressSupport.fireFileProgressChange (pe);
				}
				
			// Do it.
			pe = new ProgressEvent (this, 1, 1);
			// One event object is fired once per triple.
			pe.setFileMaximum (0);
			pe.setJobMaximum (0);			
			while (uaI.hasNext ())
				{
				// Init the progress bar.
				progressSupport.fireFileProgressChange (pe);
								
				// Init local vars.
				long totalBond = 0;
				long totalVellum = 0;
				long totalFilm = 0;
				long totalPresentation360 = 0;
				long totalPresentation720 = 0;
				long totalProduction360 = 0;
				long totalPhotoGlossy360 = 0;
				long totalReinforcedPaper360 = 0;
				long totalWhiteMatteFilm360 = 0;
				long totalBacklitFilm = 0;
				long totalBacklit360 = 0;
				long totalBacklit720 = 0;
				long totalLineArt = 0;
				long totalGm90 = 0;
				long totalGm160 = 0;	
				long totalPolyCloth360 = 0;
				long totalPolyCanvas360 = 0;
				long totalGmGAPaper360 = 0;
				long totalPressureSensitiveVinyl = 0;	
				long totalOutdoorPaper360 = 0;	
				long totalDisplayPaper720 = 0;	
				
				// Regular housekeeping ...
				if ((count % 100) == 0)
					{
					// Every hundredth count, including the starting offset when it is a multiple
					// of 100, reports memory.
					memory.showMem (true);
					if (spew != null)
						System.out.println ("---> numTallys done=" + count);
					}
					
				// Unpack the data.
				UserAccts ua = (UserAccts) uaI.next ();
				String[] users = ua.getUsers ();
				String[] accts = ua.getAccounts ();
				String printer = ua.getPrinterId ();
				
				// numMediaReported counts media rows for the triple, and the queries below stop
				// once as many types have nonzero sums. Example: one film row gives 1; bond and
				// vellum sum to 0, film is nonzero, numDone reaches 1 and the loop breaks with
				// later types at 0. With no media rows, the check after bond breaks at once.
				int numMediaReported = countAccountUser (printer, accts[0], users[0]);
				int numDone = 0;
				boolean done = false;
				boolean alreadyTallied = false;
				while (!done)
					{
					
					// A triple that already has a TALLYPJA row is skipped; continue leaves the
					// loop because done is set, and no record is written.
					if (alreadyInTallyTable (ua.getPrinterId(), accts[0], users[0]) != 0)
						{
						done = true;
						alreadyTallied = true;
						continue;
						}
					// Query the database to get the total.
					totalBond = procedureMediaTally ("bond", " bond", accts[0],
											 	 users[0], printer);
				if (totalBond != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;

				totalVellum = procedureMediaTally ("vellum", " vellum", accts[0],
												  users[0], printer);
				if (totalVellum != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;

				totalFilm = procedureMediaTally ("film", " film", accts[0],
												 users[0], printer);
				if (totalFilm != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;

				totalProduction360 = procedureMediaTally ("production-360",
														  " production-360",
														   accts[0], users[0],
														   printer);
				if (totalProduction360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;

				totalPresentation360 = procedureMediaTally ("presentation-360",
															" presentation-360",
															accts[0], users[0],
															printer);
				if (totalPresentation360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;					

				totalPresentation720 = procedureMediaTally ("presentation-720",
															" presentation-720",
															accts[0], users[0],
															printer);
				if (totalPresentation720 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;					

				totalPhotoGlossy360 = procedureMediaTally ("photoglossy-paper-360",
														   " photoglossy-paper-360",
														   accts[0], users[0],
														   printer);
				if (totalPhotoGlossy360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;	

				totalReinforcedPaper360 = procedureMediaTally ("reinforced-paper-360",
														       " reinforced-paper-360",
														       accts[0], users[0],
														       printer);
				if (totalReinforcedPaper360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		

				totalWhiteMatteFilm360 = procedureMediaTally ("white-matte-film-360",
														      " white-matte-film-360",
														      accts[0], users[0],
														      printer);
				if (totalWhiteMatteFilm360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		

				totalBacklitFilm = procedureMediaTally ("backlit-film-360/720",
														" backlit-film-360/720",
														accts[0], users[0],
														printer);
				if (totalBacklitFilm != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;	
					
				totalBacklit360 = procedureMediaTally ("backlit-film-360",
														" backlit-film-360",
														accts[0], users[0],
														printer);
				if (totalBacklit360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;					
					
				totalBacklit720 = procedureMediaTally ("backlit-film-720",
														" backlit-film-720",
														accts[0], users[0],
														printer);
				if (totalBacklit720 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;	

				totalLineArt = procedureMediaTally ("line-art-paper-360",
													" line-art-paper-360",
													 accts[0], users[0],
													 printer);
				if (totalLineArt != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;	
					
				totalGm90 = procedureMediaTally ("90-gm-high-white-360",
													" 90-gm-high-white-360",
													 accts[0], users[0],
													 printer);
				if (totalGm90 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;			

				totalGm160 = procedureMediaTally ("160-gm-presentation-360",
													" 160-gm-presentation-360",
													 accts[0], users[0],
													 printer);
				if (totalGm160 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;			
					
				totalPolyCloth360 = procedureMediaTally ("poly-cloth-360",
													" poly-cloth-360",
													 accts[0], users[0],
													 printer);
				if (totalPolyCloth360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		
					
				totalPolyCanvas360 = procedureMediaTally ("poly-canvas-360",
													" poly-canvas-360",
													 accts[0], users[0],
													 printer);
				if (totalPolyCanvas360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		
					
				totalGmGAPaper360 = procedureMediaTally ("90-gm-ga-paper-360",
													" 90-gm-ga-paper-360",
													 accts[0], users[0],
													 printer);
									
				if (totalGmGAPaper360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		
					
				totalPressureSensitiveVinyl = procedureMediaTally ("psv-360",
													" psv-360",
													 accts[0], users[0],
													 printer);
				if (totalPressureSensitiveVinyl != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;	
					
				totalOutdoorPaper360 = procedureMediaTally ("outdoor-paper-360",
													" outdoor-paper-360",
													 accts[0], users[0],
													 printer);
				if (totalOutdoorPaper360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		
					
				totalDisplayPaper720 = procedureMediaTally ("display-paper-720",
													" display-paper-720",
													 accts[0], users[0],
													 printer);
				// Reaching the last type ends the loop whatever numDone is; two rows of the same
				// type, for instance, never raise numDone to 2.
				done = true;
					}  // end   - while not done

				// Query the Scan and net tables.
				if (! alreadyTallied)
					{
					// Like the media sums, scan and net totals cover all block rows for the
					// triple, regardless of start and end.
					procedureScanTally (scanTally, accts[0], users[0], printer);
					procedureNetTally (netTally, accts[0], users[0], printer);
					
					// Set the tally bean fields.
					count++;
					// count is incremented before use, so the first new record has RECOID offset+1
					// and the return value is the last RECOID used, or offset when nothing was
					// added.
					tally.setAllFields (count, ua.getPrinterId (), accts[0], users[0],
										totalBond, totalVellum, totalFilm,
										totalPresentation360, totalPresentation720, totalProduction360,
										totalPhotoGlossy360, totalReinforcedPaper360, totalWhiteMatteFilm360,
										totalBacklitFilm, totalBacklit360, totalBacklit720, totalLineArt,
										totalGm90,totalGm160,totalPolyCloth360,totalPolyCanvas360,
										totalGmGAPaper360,totalPressureSensitiveVinyl, totalOutdoorPaper360, 
										totalDisplayPaper720, 
										scanTally.getTotalScanTime (),
									   	scanTally.getTotalScanFileSize (), netTally.getTotalScanCount () ,
									    timestamp);

					// Add the tally record to the vector.
					tallyVector.addElement (tally);
					
					// Add the records to the tally table.
					addTallyRecordsToDatabase(tallyVector);
				
					// Reset the vector.
					tallyVector.removeAllElements ();
					// Emptied after each insert so the next triple writes only its own record.
					tallyVector.clear (); 
					}
				} // end while
				
			return count;
			} // end - try
		catch (SQLException e)
			{
			for (SQLException ex = e; ex != null; ex = ex.getNextException())
				{
				String errStr = ex.getMessage ();
				
				if (spew != null)
					System.err.println( "Exception Message: " + errStr );
				}
			throw e;
			} // end - catch (SQL ...)
		
		catch (InterruptedException iex)
			{
			throw iex;
			} // end - catch (Interrupted ...)
		
		catch (Exception ex)
			{
			throw ex;
			} // catch (Exception ...)
		finally
			{
			// Runs on success and on failure, so the working Vectors are always emptied.
			tally = null;
			netTally = null;
			scanTally = null;
			if (tallyVector != null)
				{
				if (tallyVector.size() > 0)
					{
					tallyVector.removeAllElements ();
					tallyVector.clear();
					}
				tallyVector = null;
				}
			userAcctVector.removeAllElements ();
			userAcctVector.clear ();
			userAcctVector = null;
			memory.showMem (true);
			} // end finally

		} // end subroutine - loadTheTallyTable



	/**
	 * removeRawUsingKeepInterval: This method will remove any row from the table where the TS (time stamp)
	 * 							   is older than the keepInterval which is sent in.
	 * @param keepInterval  - interval of time to keep
	 */
	public void removeRawUsingKeepInterval(long keepInterval) throws SQLException
		{
		// Local vars. 
		PreparedStatement stmt = null;
				
		// Deletes rows older than now minus keepInterval milliseconds from RAWPJA and the three
		// block tables with one cutoff, and does not commit. Example: 604,800,000 keeps only the
		// last seven days; 0 deletes everything older than this moment.
		try
				{
				// Issue a delete call to remove all rows from the RAWPJA table older than this date.
				stmt = conn.prepareStatement(
							"DELETE FROM RAWPJA WHERE TS < ?");

				// Create the date to be entered in the where clause where a row is to be deleted.
				Calendar cal = Calendar.getInstance ();
				long millis = cal.getTime ().getTime ();
				// Computed once, so all four tables use the same cutoff.
				Timestamp timestamp = new Timestamp (millis - keepInterval);				
				
				// Set the timestamp for this record.
				stmt.setTimestamp(1, timestamp);

				// Remove the rows.  
				stmt.execute();
				stmt.close();

				// Issue a delete call to remove all rows from the RAWMediaBlk table older than this date.
				stmt = conn.prepareStatement(
							"DELETE FROM RAWMediaBlk WHERE TS < ?");
				
				// Set the timestamp for this record.
				stmt.setTimestamp(1, timestamp);

				// Remove the rows.  
				stmt.execute();
				stmt.close();
				
				// Issue a delete call to remove all rows from the ImageBlk table older than this date.
				stmt = conn.prepareStatement(
							"DELETE FROM RAWImageBlk WHERE TS < ?");
				
				// Set the timestamp for this record.
				stmt.setTimestamp(1, timestamp);

				// Remove the rows.  
				stmt.execute();
				stmt.close();
				
				// Issue a delete call to remove all rows from the NetBlk table older than this date.
				stmt = conn.prepareStatement(
							"DELETE FROM RAWNetBlk WHERE TS < ?");
				
				// Set the timestamp for this record.
				stmt.setTimestamp(1, timestamp);

				// Remove the rows.  
				stmt.execute();
				}
		catch(SQLException sqle)
			{

			rollbackTransaction();
			sqle.printStackTrace();
			throw sqle;
			}
		finally
			{

			if (stmt != null)
				stmt.close();
			stmt = null;
			}
		}

	/**
	  * removeTallyUsingKeepInterval: This method will remove any row from the table where the TS (time stamp)
	  * 							  is older than the keepInterval which is sent in.
	  * @param keepInterval  - interval of time to keep
	  */
	 public void removeTallyUsingKeepInterval(long keepInterval) throws SQLException
		 {
		 // Local vars. 
		 PreparedStatement stmt = null;
		 
		 // Same cutoff rule for TALLYPJA: rows older than now minus keepInterval milliseconds are
		 // deleted, without a commit.
		 try
				 {
				 // Issue a delete call to remove all rows from the TALLYPJA table older than this date.
				 stmt = conn.prepareStatement(
							 "DELETE FROM TALLYPJA WHERE TS < ?");
 
				// Create the date to be entered in the where clause where a row is to be deleted.
				Calendar cal = Calendar.getInstance ();
				long millis = cal.getTime ().getTime ();
				Timestamp timestamp = new Timestamp (millis - keepInterval);				
				 // Set the timestamp for this record.
				 stmt.setTimestamp(1, timestamp);
 
				 // Remove the rows.  
				 stmt.execute();
				 }
		 catch(SQLException sqle)
			 {
 
			 rollbackTransaction();
			 sqle.printStackTrace();
			 throw sqle;
			 }
		 finally
			 {
 
			 if (stmt != null)
				 stmt.close();
			 stmt = null;
			 }
		 }

	/**
	 * Allow the thread to respond to an interrupt or a cancel request, throws InterruptedException ...
	 *
	 * @param 	name	Name of method/entry in exception handler.
	 */
	private static void dbInterruptedCheck (String name)
		throws InterruptedException
		
	  	{
	  	// Thread.interrupted() also clears the thread's interrupt status, so after one check
	  	// reports an interrupt the next one sees only the cancel flag. The given name becomes the
	  	// exception message.
	  	if (Thread.interrupted () || cancelled)
	  		throw new InterruptedException (name);
	  	}	


	/**
	 * Static synchronized locks the class while cancel(CancelEvent) locks the instance; the flag
	 * is volatile, so both writes are seen by other threads. cancel(false) is the only way to
	 * clear a cancel.
	 */
	public static synchronized void cancel( boolean status )
        {
    	// Set the static cancel so only one cancel has to be called to stop all threads.
    	cancelled = status;
        }

	/**
	 * The cancel will set a flag that will stop the requested operation in progress.
	 *  
	 * @param  ce	The event that occurred.
	 */
	

	public synchronized void cancel( CancelEvent ce )
        {
        // Set the static cancel so only one cancel has to be called to
            // stop all threads.
        cancelled = true;
        }



	
	/**
	 * Return the current date and time.
	 *
	 * @return	Localized date string.
	 */	 	
	private String getDate()
		{
		// Fetch the locale and date format.
		String language = System.getProperty ("app.language");
		// Missing app.* properties fall back to language en with empty country and variant.
		String country  = System.getProperty ("app.country");
		String variant  = System.getProperty ("app.variant");
		if (language == null)
			language = "en";
		if (country == null)
			country = "";
		if (variant == null)
			variant = "";
		Locale locale = new Locale (language, country, variant);
		
		// Fetch the date.
		Calendar cal = new GregorianCalendar ();
		java.util.Date d = cal.getTime ();
		
		// Format the date.
		DateFormat df = DateFormat.getDateTimeInstance (DateFormat.LONG, DateFormat.MEDIUM, locale);
		// Long date with medium time, formatted for that locale.
		String s = df.format (d);
		return s;
		
		} // end subroutine
	
	
	/** setLocalDate: Formats the date according to the current locale in the default (medium) date style.
	 * 
	 * @param   storedDate
	 * @return a string in the correct date format for the locale
	 * 
	 * */
 
	private String setLocalDate(Date storedDate)
		{
		// Fetch the locale and date format.
		String language = System.getProperty ("app.language");
		// Uses the same app.* locale properties and fallbacks as getDate.
		String country  = System.getProperty ("app.country");
		String variant  = System.getProperty ("app.variant");
		if (language == null)
			language = "en";
		if (country == null)
			country = "";
		if (variant == null)
			variant = "";
		Locale locale = new Locale (language, country, variant);	

		DateFormat df = DateFormat.getDateInstance (DateFormat.DEFAULT, locale);
		String s = df.format (storedDate);

		return s;
		}
	/** setLocalTime: Formats the timestamp according to the current locale as a long date and medium time.
	 * 
	 * @param   storedDate
	 * @return a string in the correct date format for the locale
	 * 
	 * */
	
	public String setLocalTime(Timestamp storedDate)
		{
		// Fetch the locale and date format.
		String language = System.getProperty ("app.language");
		String country  = System.getProperty ("app.country");
		String variant  = System.getProperty ("app.variant");
		if (language == null)
			language = "en";
		if (country == null)
			country = "";
		if (variant == null)
			variant = "";
		Locale locale = new Locale (language, country, variant);	

		// Long date with medium time, like getDate, but for a stored timestamp.
		DateFormat df = DateFormat.getDateTimeInstance	(DateFormat.LONG,
														DateFormat.MEDIUM,		
														locale);
		
		String s = df.format (storedDate);
		
		return s;	
		}	
		
		/**
		 *   This procedure converts int millimeter values to rounded int inch values.
		 *
		 * @param mmVal  - the value in millimeters
		 *
		 * @return int  - the value in inches.
		 */
		public int convertToInches(int mmVal)
			{
			
			// 914 mm / 25.4 = 35.98, rounded to 36; Math.round rounds halves up.
			double val = ((double)mmVal / 25.4);
			int intval = (int)Math.round(val);
			
			return(intval);	
			} //end -  convertToInches
			/**
			 * Unrounded form used for the imperial media lines of the raw export.
			 */
			private double convertToInchesDouble(long mmVal)
				{
				
				double val = ((double)mmVal / 25.4);
				
				return(val);	
				}
		/**
		 * Long overload used for the scan and net lines of the raw export; 254 mm gives exactly
		 * 10.
		 */
		private long convertToInches(long mmVal)
			{
			
			double val = ((double)mmVal / 25.4);
			long longval = Math.round(val);
			
			return(longval);	
			} //end -  convertToInches
			
		/**
		 *   This method returns square feet
		 *
		 * @param sqInches - value in square inches
		 * @return long  - value in square feet
		 */
		private long convertSqInchesToSqFeet(long sqInches)
			{
			// 1550 square inches / 144 = 10.76, rounded to 11 square feet.
			double val =  ((double)sqInches /144.0);
			
			long result = Math.round(val);
			
			return(result);
			}
		/**
		 *   This method returns conversion of sqmm to sqdm
		 *
		 * @param sqMM - value in square millimeters
		 * @return long  - value in square decimeters
		 */
		private long convertSqMMToSqDM(long sqMM)
			{
			// 1,234,567 square millimetres / 10000 = 123.46, rounded to 123 square decimetres.
			double val = sqMM / 10000.0;
			
			long sqDM = Math.round(val);
			
			return(sqDM);
			}
		/**
		 * convertSqMMToSqIn(long sqmm) returns the value passed in converted to square inches
		 * @param sqmm
		 * @return sqin
		 */
		private long convertSqMMToSqIn(long sqmm)
			{
			// 1,000,000 square millimetres / 645.2 = 1549.91, rounded to 1550 square inches.
			double val = sqmm / 645.2;
			
			long sqin = Math.round(val);
			
			return(sqin);
			
			}
		/**
		 * convertSqMMToSqInDouble(long sqmm) returns the value passed in converted to square inches using a double conversion.
		 * @param sqmm
		 * @return sqin with precise numbers after the decimal point
		 */
		private double convertSqMMToSqInDouble(long sqmm)
			{
			// Unrounded: 1,000,000 square millimetres gives 1549.91..., left to the caller to
			// format.
			double val = sqmm / 645.2;
			
			
			
			return(val);
			
			}

		/**
		 * Mark the printers that need auths.
		 * 
		 * @param printers 
		 * @throws SQLException 
		 * @throws InterruptedException
		 */
		private void setPrintersNeedsAuthFlag(Vector<Object> printers) throws SQLException, InterruptedException{
			
			// For each PrinterPK sets AUTH TRUE by name and commits, so each printer's flag is
			// stored even if a later one fails.
			PreparedStatement stmt2 = null;
			StringBuffer str2 = new StringBuffer();

			try
			{
			  if (spew != null)
				{
				System.err.println("setPrintersNeedsAuthFlag: " + printers.size());
				}
			  String flip1 = "UPDATE PRINTERS SET AUTH =  ";
			  String flip2 = " WHERE PRINTER_ID = ";


			  for (int i = 0; i < printers.size(); i++)
				{
					dbInterruptedCheck ("setPrintersNeedsAuthFlag");

					PrinterPK currentPrt = (PrinterPK) printers.elementAt(i);
					String prtName = currentPrt.getPrinterName();
					
					if (spew != null)
						System.out.println ("in setPrintersNeedsAuthFlag() check: " + prtName);
					
					// Set auth flag to true in PRINTERS table to show a Printer needs auths.
					str2.append(flip1);
					// Builds UPDATE PRINTERS SET AUTH =   TRUE  WHERE PRINTER_ID = ? with the name
					// bound as a parameter.
					str2.append(" TRUE ").append(flip2).append("?");

					stmt2 = conn.prepareStatement(str2.toString());
					stmt2.setString(1, prtName);
					stmt2.executeUpdate();
					stmt2.close();
					stmt2 = null;

					// Commit the transaction to the database.
					commitTransaction ();
					// Empties the buffer for the next printer; without this the SQL text would
					// repeat and become invalid.
					str2.replace(0, str2.length(), "");
					} //end - for loop over printers

			}
		  catch (SQLException e)
			{
			SQLException sqle = e;
			
			rollbackTransaction ();

			for ( ; sqle != null; sqle = sqle.getNextException())
				{
				String errStr = sqle.getMessage ();
							
				if (spew != null)
					System.err.println( "Exception Message: " + errStr );
				}
			throw e;
			} // end - catch (SQL ...)
		
		catch (InterruptedException iex)
			{
			rollbackTransaction ();
			throw iex;
			}
			finally
			{
			if (spew != null)
				System.err.println("END OF ADD AUTHS");

				str2 = null;

				if (stmt2 != null)
				{
				stmt2.close ();
				stmt2 = null;
				}
			}
		}
	/** backupRaw() -- move to the previous set of Raws
	 */
	public long backupRaw ()
		{
		
		// Update the end raw and start raw.
		if (startRawRECOID >= NAV_INCREMENT)
			{
			// Steps back one block when there is room. Example: start 2000 and end 3000 become
			// 1000 and 2000, and the return is 999. When start is below 1000 only start drops to
			// 0, end stays, and the return is -1.
			startRawRECOID = startRawRECOID - NAV_INCREMENT;
			endRawRECOID = endRawRECOID - NAV_INCREMENT;
			} // end - if
			else
				startRawRECOID = 0;
				
		return (startRawRECOID-1);
		
		} // end method - backupRaw ()
	
	/** backupTally () - move to previous set of tallies.
	 */
	public long backupTally ()
		{
		
		// Update the end tally and start tally.
		if (startTallyRECOID >= NAV_INCREMENT)
			{
			// Same stepping for the tally window.
			startTallyRECOID = startTallyRECOID - NAV_INCREMENT;
			endTallyRECOID = endTallyRECOID - NAV_INCREMENT;
			} // end - if
		else
			startTallyRECOID = 0;
				
		return (startTallyRECOID-1);
		
		} // end method - backupTally ()

	/** forwardRaw() -- move to the next Raws
	 */
	public long forwardRaw ()
		{
		
		// Init local vars.
		long maxrec = 0, navinc = 0;
		
		try
			{
			// Uses the row count of RAWPJA; on any failure maxrec stays 0 and the window does not
			// move.
			maxrec = countRaws ();
			} // end - try
		catch (Exception e)
			{
			if (spew != null)
				e.printStackTrace ();
			} // end catch
		
		
		// navinc is the number of rows left past start, capped at NAV_INCREMENT, or 0 when none
		// remain.
		if ((navinc = maxrec - startRawRECOID) > 0)
			{
			if (navinc >= NAV_INCREMENT)
				{
				navinc = NAV_INCREMENT;
				} // end - if
			} // end - if
		else
			navinc = 0;
	
		
		// Update the end raw and start raw.
		if (navinc == NAV_INCREMENT)
			{
			// Moves only by a full block. Example: 2500 rows, window 0..1000: navinc 1000, window
			// 1000..2000, returns 500. Next: 1500 left, capped at 1000, window 2000..3000, returns
			// -500. A further call has 500 left, so nothing moves and -500 comes back again.
			startRawRECOID = endRawRECOID;
			endRawRECOID = endRawRECOID + navinc;
			}
			
		// Positive while rows remain beyond the window end.
		return (maxrec - endRawRECOID);
		}
	/** forwardTally () - move to next set of Tallies.
	 */
	public long forwardTally ()
		{
		
		// Init local vars.
		long maxrec = 0, navinc = 0;
		
		try
			{
			// Same logic over the tally count.
			maxrec = countTallies ();
			}
		catch (Exception e)
			{
			if (spew != null)
				e.printStackTrace ();
			}
		
		
		if ((navinc = maxrec - startTallyRECOID) > 0)
			{
			if (navinc >= NAV_INCREMENT)
				{
				navinc = NAV_INCREMENT;
				} // end - if
			} // end - if
		else
			navinc = 0;
	
		
		// Update the end tally and start tally.
		if (navinc == NAV_INCREMENT)
			{
			startTallyRECOID = endTallyRECOID;
			endTallyRECOID = endTallyRECOID + navinc;
			}
			
		return (maxrec - endTallyRECOID);
		}
	/**
	 * Sets both windows to 0..NAV_INCREMENT; being static, this affects every instance.
	 */
	public static void resetNavigation ()
		{
		startRawRECOID = 0;
		endRawRECOID = NAV_INCREMENT;
		startTallyRECOID = 0;
		endTallyRECOID = NAV_INCREMENT;
		}
		
	//----------------------------------  BEGIN OF REPORTS DATA METHODS THAT QUERY THE DATABASE ----------------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * countAccountUser: get the number of media block rows for this printer, account and user.
	 * @return - the number of media block rows
	 */
	private int countAccountUser (String printer, String accountId, String userId) throws Exception, SQLException, InterruptedException
		{
		// Initialize local vars.
		int num = 0;
		
		try
		{
			dbInterruptedCheck ("countAccountUser");

			// Counts media rows for the triple; loadTheTallyTable uses it to know when all
			// reported media have been summed.
			PreparedStatement stmt = conn.prepareStatement(
					"select count(*) from RAWMediaBlk where "+
					" PRINTER_ID = ? and "+
					"ACCT_ID = ? and "+
					"USER_ID = ?");

			stmt.setString(1, printer);
			stmt.setString(2, accountId);
			stmt.setString(3, userId);

			ResultSet rs = stmt.executeQuery();
			
			while (rs.next())
				{
				num += rs.getInt (1);
				}
			
			// Close resources associate with result set to minimize memory usage.
			rs.close ();
			stmt.close ();
			stmt = null;

			return num;
		}
		catch (SQLException ex)
		{
			ex.printStackTrace ();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
		
	} //end - private method countAccountUser


		
	/**
	 * countTallies:  get the number of tallys
	  * @return - the number of tallys
	  */
	 public int countTallies () throws Exception, SQLException, InterruptedException
		 {
		 // Initialize local vars.
		 int num = 0;
		 
		try
		{
			 // Counts TALLYPJA rows; forwardTally and moreTallyRecords compare this row count with
			 // the window bounds.
			 dbInterruptedCheck ("countTallies");
			
			 Statement stmt = conn.createStatement();
					
			 ResultSet rs = stmt.executeQuery(
					 "select count(*) from TALLYPJA");
		
			 while (rs.next ())
				 {
				 num += rs.getInt (1);
				 }
			// Close resources associate with result set to minimize memory usage.
			 rs.close ();
			 stmt.close ();
			 stmt = null;
		
			 return num;
		 }
		 catch (SQLException ex)
		 {
			 ex.printStackTrace ();
			 throw ex;
		 }
		 catch (InterruptedException iex)
		 {
			 throw iex;
		 }
		 
		} 
//----------------------------------  END OF REPORTS DATA METHODS THAT QUERY THE DATABASE ----------------------------------------------------------------------------------------------------------------------------------------
//		   




	/*count PJA table */
	public int countRaws() throws Exception, SQLException, InterruptedException {
		// Counts rows, not the highest RECOID; forwardRaw and moreRawRecords compare this count
		// with the row-offset window.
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

	/**
	 * Counts media block rows across all jobs.
	 */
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
			// Both bounds inclusive; writeRawDataToFile reads its export range through this.
			PreparedStatement stmt = conn.prepareStatement("select * from RAWPJA " +
				" WHERE RECOID >= ? and RECOID <= ? " +
				" ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
			stmt.setLong(1, startRecOid);
			stmt.setLong(2, endRecOid);
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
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
			// Both bounds inclusive; writeTallyDataToFile reads its export range through this.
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
		// Walks RECOIDs upward from recoid+1 through maxoid, one query each, counting consecutive
		// ids in RAWMediaBlk with the same printer, account and user. It stops at the first id
		// with no media row or a different owner. Example: from 10, ids 11 and 12 match and 13
		// differs, giving 2; a gap at 11 gives 0.
		try {
			dbInterruptedCheck("lookAheadRaw");
			int lookAhead = 0;
			boolean done = false;
			long nextRecoid = recoid + 1;
			String printerName = null;
			String accountId = null;
			String userId = null;
			while (!done && nextRecoid <= maxoid) {
				PreparedStatement stmt = conn.prepareStatement(" select * from RAWMediaBlk " + " where RECOID = ?");
				stmt.setLong(1, nextRecoid);
				ResultSet rs = stmt.executeQuery();
				boolean found = false;
				// When an id has several media rows, the last row read decides the match.
				while (rs.next()) {
					found = true;
					printerName = rs.getString(2);
					accountId = rs.getString(3);
					userId = rs.getString(4);
				}
				if (found && printerName.equals(printer)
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
			// Reads RAWMediaBlk, not RAWPJA, and fills only the first four fields of each
			// RawPJAPK, one entry per media row with that RECOID.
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
		long maxOID = 0;
		try {
			// Returns the largest media RECOID, or 0 for an empty table.
			PreparedStatement stmt = conn.prepareStatement("select max(RECOID) from RAWMediaBlk");
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			rsmd.getColumnCount();
			int rowCount = 1;
			while (rs.next()) {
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
			// Returns the number of TALLYPJA rows for the triple; loadTheTallyTable treats any
			// nonzero count as already tallied.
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
		boolean val = true;
		long maxrec = 0;
		try {
			maxrec = this.countRaws();
			// True when RAWPJA holds more rows than the window end: 2500 rows with end 2000 gives
			// true, with end 3000 false. Any exception leaves the result true.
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

			// Same test over the tally count and window.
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
		// Trims the code and looks up Comspec. plus it, so  bond looks up Comspec.bond. A null
		// code throws NullPointerException.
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
			// Counts AUTH_TABLE rows.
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
