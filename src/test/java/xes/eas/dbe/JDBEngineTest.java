/*
 * Exercises the engine end to end on a file database. The setup creates every table, and cleanup
 * deletes the database folder. Each test drives the engine directly or loads a job log written
 * with XMLwriter and read by ExtractXML. It then checks the engine's counts, retrievals, paging,
 * export files, purging and error messages.
 */
package xes.eas.dbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.eas.easHttp.ExtractXML;
import xes.eas.easHttp.parser.XMLwriter;
import xes.ejb.eas.dbe.AccountPK;
import xes.ejb.eas.dbe.AuthPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.TallyPJAPK;
import xes.ejb.eas.dbe.UserPK;
import xes.ejb.eas.dbe.editPrntPK;

/**
 * Runs the engine on a fresh file database in AMTdatabase under the working folder (the pom runs
 * these tests in a scratch folder); each test removes the database again.
 */
public class JDBEngineTest {

	/**
	 * The test and cleanup code relies on this folder holding exactly one database.
	 */
	private static final File DB_DIR = new File("AMTdatabase");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JDBEngine engine;

	/**
	 * Lets the create methods, which throw checked exceptions, be held in a list and run in a
	 * loop.
	 */
	private interface Create {
		void run() throws Exception;
	}

	@Before
	public void openFreshDatabase() throws Exception {
		engine = new JDBEngine();
		engine.openDatabase();
		// The same list is run again by the tests that re-create tables, so the setup and those
		// tests cover the same tables.
		for (Create c : creates()) {
			c.run();
		}
		engine.createJobOptionsTable();
		engine.createTallyPJATable();
	}

	@After
	public void removeDatabase() throws Exception {
		// NAV_INCREMENT is static, so a page size set by a paging test would carry into later
		// tests unless it is restored here.
		JDBEngine.NAV_INCREMENT = 1000;
		engine.shutdownDatabase();
		shutdownFiles();
		for (File f : DB_DIR.listFiles()) {
			f.delete();
		}
		DB_DIR.delete();
	}

	/** The settings file of the one database in the folder. */
	private static File propertiesFile() {
		// Index 0 throws if no settings file exists, which happens when the database was never
		// opened.
		return DB_DIR.listFiles((dir, name) -> name.endsWith(".properties"))[0];
	}

	/** The engine's close leaves HSQLDB running in this JVM; SHUTDOWN lets go of the files. */
	private static void shutdownFiles() throws SQLException {
		// The database name is the settings file name without its extension, so the SHUTDOWN
		// reaches whatever database the engine opened.
		String db = propertiesFile().getName().replace(".properties", "");
		DriverManager.getConnection("jdbc:hsqldb:AMTdatabase/" + db, "sa", "").createStatement().execute("SHUTDOWN");
	}

	private List<Create> creates() {
		return Arrays.<Create>asList(engine::createAccountsDBTable, engine::createUsersDBTable,
				engine::createLoginDBTable, engine::createAuthTable, engine::createPrintersTable,
				engine::createRawPJATable, engine::createRawMediaPJATable, engine::createRawImagePJATable,
				engine::createRawNetPJATable);
	}

	private static Vector<Object> v(Object... items) {
		return new Vector<Object>(Arrays.asList(items));
	}

	/**
	 * Joins the account/user pairs of one printer with spaces. For a printer with no
	 * authorisations it returns "", which the rename check uses to show that the old name has no
	 * rows left.
	 */
	private String auths(String printer) throws Exception {
		Vector<Object> list = new Vector<Object>();
		engine.retrieveAuthFromDatabase(list, printer);
		StringBuilder sb = new StringBuilder();
		for (Object o : list) {
			AuthPK a = (AuthPK) o;
			sb.append(a.getAccountId()).append('/').append(a.getUserId()).append(' ');
		}
		return sb.toString().trim();
	}

	/** Three jobs on printer P2 as the job log parser writes them: A1/U1 twice (one with a scan), A1/U2 once. */
	private void loadJobLog() throws Exception {
		// Builds the log in the order the parser reads it: header and date, then a device entry
		// per job, then the end of the device list. Calling close before getXMLOutputFile makes
		// the file complete before ExtractXML reads it.
		XMLwriter w = new XMLwriter();
		w.header();
		w.date("2026-12-17");
		String[][] jobs = { { "#P2:1", "55 31 22 41 31", "\"bond,black,914X1219,2,1114166\"", null },
				{ "#P2:2", "55 31 22 41 31", "\"film,black,594X841,1,499554\"", "\"8X10,2,25,200000\"" },
				{ "#P2:3", "55 32 22 41 31", "\"bond,color,420X594,3,249480\"", null } };
		for (String[] j : jobs) {
			w.attrDevice(j[0]);
			w.attrName("accounting-information");
			w.attrValue(j[1]);
			w.attrName("job-name");
			// The job number follows the four-character "#P2:" prefix, so "#P2:1" gives the job
			// name "plan-1"; the export test looks for that name.
			w.attrValue("plan-" + j[0].substring(4));
			w.attrName("jba-media-block-1");
			w.attrValue(j[2]);
			// Only job 2 has an image block, so only one tally carries scan time and file size.
			if (j[3] != null) {
				w.attrName("jba-image-block-1");
				w.attrValue(j[3]);
			}
		}
		w.attrDeviceEnd();
		w.close();
		new ExtractXML(w.getXMLOutputFile()).loadRawPJATable(engine);
	}

	@Test
	public void accountsUsersPrintersAndTheirAssociations() throws Exception {
		engine.addPrintersToDatabase(v(new PrinterPK("P1", "one", "127.0.4.1", 1), new PrinterPK("P2", "two", "127.0.4.2", 2)));
		engine.addAccountsToDatabase(v("A1", "A2"));
		engine.addUsersToDatabase(v("U1"));
		// Making A1 and A2 global gives every user those accounts on every printer. That is why P1
		// shows both pairs for U1 and is marked as needing authorisation.
		engine.addGlobalAccountsToDatabase(v("A1", "A2"));
		Vector<Object> list = new Vector<Object>();
		engine.retrieveAccountsFromDatabase(list);
		assertEquals("A2", ((AccountPK) list.get(1)).getAccountId());
		list.clear();
		engine.retrieveUsersFromDatabase(list);
		assertEquals("U1", ((UserPK) list.get(0)).getUserId());
		list.clear();
		engine.retrievePrintersFromDatabase(list);
		assertEquals("127.0.4.2", ((PrinterPK) list.get(1)).getPrinterIPAdd());
		assertTrue(((PrinterPK) list.get(0)).getNeedsAuth());
		assertEquals("A1/U1 A2/U1", auths("P1"));

		editPrntPK edit = new editPrntPK();
		edit.setNameChange(true);
		edit.setOldName("P1");
		edit.setNewName("P9");
		edit.setOldIPAdd("127.0.4.1");
		edit.setNewIPAdd("127.0.4.1");
		edit.setPrinterDesc("renamed");
		// Renaming P1 to P9 moves its authorisation rows to the new name, as the next two
		// assertions show.
		engine.editPrintersInDB(v(edit));
		assertEquals("", auths("P1"));
		assertEquals("A1/U1 A2/U1", auths("P9"));

		engine.removeAuthFromDatabase(v(new AuthPK(0, "P9", "A1", "U1", false)));
		assertEquals("A2/U1", auths("P9"));
		engine.removePrintersFromAuthTable(v(new PrinterPK("P9", "", "", 1)));
		engine.removePrintersFromDatabase(v("P9"));
		engine.removeAccountsFromDatabase(v("A2"));
		list.clear();
		engine.retrievePrintersFromDatabase(list);
		assertEquals(1, list.size());
		// Two authorisations remain after P9's rows are removed.
		assertEquals(2, engine.countAuths());
		list.clear();
		engine.retrieveAccountsFromDatabase(list);
		assertEquals(1, list.size());
	}

	@Test
	public void rawRecordsFromTheJobLogAreTalliedOncePerPrinterAccountAndUser() throws Exception {
		loadJobLog();
		// Each of the three jobs gives one raw row and one media row.
		assertEquals(3, engine.countRaws());
		assertEquals(3, engine.countRawMedias());
		// Jobs 1 and 2 share A1/U1, so three raw rows fold into two tallies. The first tally's
		// bond is 2 × 1114166 = 2228332 from job 1, and its film is 499554 from job 2.
		assertEquals(2, engine.loadTheTallyTable(1, 3, 0, 1));
		Vector<Object> list = new Vector<Object>();
		engine.retrieveTallyFromDatabase(list, "P2");
		TallyPJAPK t = (TallyPJAPK) list.get(0);
		assertEquals("A1/U1", t.getAccountId() + "/" + t.getUserId());
		assertEquals(2 * 1114166, t.getBond());
		assertEquals(499554, t.getFilm());
		assertEquals(25, t.getScanTime());
		assertEquals(200000, t.getScanFileSize());
		assertEquals(3 * 249480, ((TallyPJAPK) list.get(1)).getBond());
		// A second load over the same records still leaves two tallies, so the load does not add
		// duplicate rows.
		assertEquals(2, engine.loadTheTallyTable(1, 3, 2, 0));
		assertEquals(2, engine.countTallies());
	}

	/** A job logged without its accounting information cannot be loaded, and the caller is told. */
	@Test(expected = NullPointerException.class)
	public void aJobWithoutItsAccountingInformationFailsTheLoad() throws Exception {
		XMLwriter w = new XMLwriter();
		w.header();
		w.date("2026-12-17");
		w.attrDevice("#P2:1");
		w.attrName("job-name");
		w.attrValue("plan-1");
		w.attrDeviceEnd();
		w.close();
		new ExtractXML(w.getXMLOutputFile()).loadRawPJATable(engine);
	}

	@Test
	public void forwardAndBackupPageThroughRawsAndTallies() throws Exception {
		loadJobLog();
		engine.loadTheTallyTable(1, 3, 0, 0);
		// With a page size of 2, moving forward from the start leaves only record 3 and no further
		// page. Backing up from there shows all three records again.
		JDBEngine.NAV_INCREMENT = 2;
		JDBEngine.resetNavigation();
		assertTrue(engine.moreRawRecords());
		assertEquals(-1, engine.forwardRaw());
		assertFalse(engine.moreRawRecords());
		Vector<Object> list = new Vector<Object>();
		engine.retrieveAllRawPJAFromDatabase(list);
		assertEquals(1, list.size());
		assertEquals(3, ((RawPJAPK) list.get(0)).getRecOID());
		assertEquals(-1, engine.backupRaw());
		list.clear();
		engine.retrieveAllRawPJAFromDatabase(list);
		assertEquals(3, list.size());

		// With a page size of 1, the forward step returns 0 and leaves tally record 2 in view.
		JDBEngine.NAV_INCREMENT = 1;
		JDBEngine.resetNavigation();
		assertEquals(0, engine.forwardTally());
		list.clear();
		engine.retrieveAllTallyFromDatabase(list);
		assertEquals(1, list.size());
		assertEquals(2, ((TallyPJAPK) list.get(0)).getRecOID());
		assertEquals(-1, engine.backupTally());
	}

	@Test
	public void rawAndTallyRecordsAreWrittenAsDelimitedText() throws Exception {
		loadJobLog();
		engine.loadTheTallyTable(1, 3, 0, 0);
		File raw = tmp.newFile("raw.csv");
		File tally = tmp.newFile("tally.csv");
		FileOutputStream out = new FileOutputStream(raw);
		engine.writeRawDataToFile(out, "\"", ";", 1, 3, new Vector<Object>(), 1);
		out.close();
		out = new FileOutputStream(tally);
		engine.writeTallyDataToFile(out, "\"", ";", 1, 2, new Vector<Object>(), 1);
		out.close();

		List<String> lines = Files.readAllLines(raw.toPath(), Charset.defaultCharset());
		assertEquals(5, lines.size());
		// Job 1's area 914 × 1219 = 1114166 mm² times 2 copies gives the 2228332 written beside
		// the copy count.
		assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("\"1\";\"P2\";\"A1\";\"U1\";\"plan-1\";")
				&& l.contains(";\"914\";\"1219\";\"2228332\";\"2\";")));
		lines = Files.readAllLines(tally.toPath(), Charset.defaultCharset());
		assertEquals(3, lines.size());
		// metric report: square millimetres become square decimetres
		assertTrue(lines.toString(), lines.get(1).startsWith("\"P2\";\"A1\";\"U1\";\"223\";\"0\";\"50\";\"0\";"));
	}

	@Test
	public void purgeRemovesRecordsOlderThanTheKeepInterval() throws Exception {
		loadJobLog();
		engine.loadTheTallyTable(1, 3, 0, 0);
		// A keep interval of 86400000 ms (one day) keeps records that were just loaded.
		engine.removeRawUsingKeepInterval(86400000L);
		engine.removeTallyUsingKeepInterval(86400000L);
		assertEquals(3, engine.countRaws());
		assertEquals(2, engine.countTallies());
		// The short sleep makes the records strictly older than the current time, so a keep
		// interval of zero removes them all, media rows included.
		Thread.sleep(10);
		engine.removeRawUsingKeepInterval(0);
		engine.removeTallyUsingKeepInterval(0);
		assertEquals(0, engine.countRaws());
		assertEquals(0, engine.countRawMedias());
		assertEquals(0, engine.countTallies());
	}

	@Test
	public void creatingExistingTablesAgainKeepsTheirRows() throws Exception {
		engine.addAccountsToDatabase(v("A1"));
		for (Create c : creates()) {
			c.run();
		}
		Vector<Object> list = new Vector<Object>();
		engine.retrieveAccountsFromDatabase(list);
		assertEquals(1, list.size());
		// Re-running the creates keeps the login table's rows as well, so this login check still
		// returns 1.
		assertEquals(1, engine.retrievePasswordRightsFromDatabase("11111", "ADMINISTRATOR"));
	}

	@Test
	public void duplicateKeyIsRefusedAndEarlierRowsStay() throws Exception {
		try {
			// The third entry repeats A1. The insert fails at that entry, and the two rows added
			// before it stay, as the count of 2 shows.
			engine.addAccountsToDatabase(v("A1", "A2", "A1"));
			fail("duplicate account accepted");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Violation of unique constraint"));
		}
		Vector<Object> list = new Vector<Object>();
		engine.retrieveAccountsFromDatabase(list);
		assertEquals(2, list.size());
	}

	@Test
	public void createErrorWithoutColonIsRethrown() throws Exception {
		engine.shutdownDatabase();
		shutdownFiles();
		// Setting readonly=true in the settings file while the database is shut down makes the
		// reopened database refuse table creation. Every create must then throw the read-only
		// error.
		Files.write(propertiesFile().toPath(), "readonly=true\n".getBytes(), StandardOpenOption.APPEND);
		engine.openDatabase();
		for (Create c : creates()) {
			try {
				c.run();
				fail("create on a read only database passed");
			} catch (SQLException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("The database is in read only mode"));
			}
		}
	}

	@Test
	public void dropRawTablesDropsThemAll() throws Exception {
		engine.dropRawTables();
		try {
			engine.countRaws();
			fail("RAWPJA still there");
		} catch (SQLException e) {
			// After the drop, the raw table is missing rather than empty, and creating it again
			// gives an empty table.
			assertTrue(e.getMessage(), e.getMessage().startsWith("Table not found"));
		}
		engine.createRawPJATable();
		assertEquals(0, engine.countRaws());
	}
}
