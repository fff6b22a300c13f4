/*
 * Exercises EASSystemPanel's static database wrappers against one shared database made in
 * AMTdatabase. The class setup builds a Tab, which starts the service, wraps the pool's listener
 * in Exits to record each task's exit name, creates every table within one open and close, and
 * waits for the pool to drain; the class teardown shuts HSQLDB down and deletes the folder. Each
 * test opens the database, queues tasks, closes it, then takes results from a Results queue by
 * record type and waits with awaitDrained. Since all tests share the tables, each uses its own
 * names, ids and 127.0.133 addresses.
 */
package xes.eas.EASSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInPrinter;

import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.ejb.eas.dbe.AccountPK;
import xes.ejb.eas.dbe.AuthPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.javalib.thread.ThreadPoolListener;
import xes.javalib.thread.ThreadPoolWorker;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.CancelEvent;

/**
 * The database jobs through EASSystemPanel's static wrappers, as the EAS tabs use them: each task
 * runs in DbeBeanSym's pool and its result arrives in the panel's pool listener under the task's
 * name, which hands it to the DBEventListeners. Runs in the scratch working folder of the engine
 * tests (the pom), where the database is made and removed again.
 */
public class EASSystemPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A tab; the first one built starts the shared service. */
	static class Tab extends EASSystemPanel implements EASSystemDBListener {
		private static final long serialVersionUID = 1L;
		Vector<String> messages = new Vector<String>();
		public void validateDisplay(boolean forceRefresh) {}
		public void db(int state, boolean opened, int openedCount, int closedCount) {}
		public void ui(int state, boolean opened, int openedCount, int closedCount) {}
		public void displayMessage(String msg) { messages.add(msg); }
	}

	/** Notes each exit of the service and hands it on to the panel's pool listener. */
	static class Exits implements ThreadPoolListener {
		/**
		 * The listener the pool had before; every exit is passed on so the panel still gets its
		 * results.
		 */
		final ThreadPoolListener next;
		final Vector<String> names = new Vector<String>();
		Exits(ThreadPoolListener next) { this.next = next; }
		/**
		 * The exit without a value is passed on but not recorded, so names holds only exits with a
		 * value or an exception.
		 */
		public void exit(String name) { next.exit(name); }
		public void exit(String name, long v) { names.add(name); next.exit(name, v); }
		public void exit(String name, String v) { names.add(name); next.exit(name, v); }
		public void exit(String name, Collection<?> v) { names.add(name); next.exit(name, v); }
		public void exit(String name, Object v) { names.add(name); next.exit(name, v); }
		/**
		 * Failures are recorded as name:exception class, such as
		 * addMultipleAccounts:InterruptedException for a cancelled add.
		 */
		public void exit(String name, Exception x, boolean opened) { names.add(name + ":" + x.getClass().getSimpleName()); next.exit(name, x, opened); }
		/**
		 * Failures with a list are recorded as name:list contents.
		 */
		public void exit(String name, Exception x, Vector<?> list) { names.add(name + ":" + list); next.exit(name, x, list); }
	}

	/** Queues what reaches a DBEventListener. */
	static class Results implements DBEventListener {
		final LinkedBlockingQueue<DBEvent> events = new LinkedBlockingQueue<DBEvent>();
		/** A listener registered by several wrappers gets each event as often; it is queued once. */
		final Set<DBEvent> seen = Collections.newSetFromMap(new IdentityHashMap<DBEvent, Boolean>());
		/**
		 * Synchronized so the seen set and the queue change together when several pool threads
		 * deliver; the identity set lets two distinct events that compare equal both be queued.
		 */
		public synchronized void returnDBRecords(DBEvent e) { if (seen.add(e)) { events.add(e); } }
		public void returnDBIntVal(DBEvent e) { returnDBRecords(e); }
		public void returnDBLongVal(DBEvent e) { returnDBRecords(e); }

		/**
		 * One remove call takes away one registration, so it repeats until the tab no longer lists
		 * this listener.
		 */
		void remove() {
			while (tab.getDBListeners().contains(this)) {
				EASSystemPanel.removeDBEventListener(this);
			}
		}

		/**
		 * Waits up to 30 s for each event and fails on a timeout; events of other types are
		 * dropped, so results have to be asked for in the order they arrive.
		 */
		DBEvent next(int type) throws InterruptedException {
			DBEvent e;
			do {
				e = events.poll(30, TimeUnit.SECONDS);
				assertTrue("no result of type " + type, e != null);
			} while (e.getRecordType() != type);
			return e;
		}
	}

	private static Tab tab;
	private static Exits exits;

	@BeforeClass
	public static void startService() throws Exception {
		// The first Tab starts the shared service, so it is built before getBeanSym is used.
		tab = new Tab();
		// Wrapped before any task runs, so every exit from here on is recorded.
		exits = new Exits(ThreadPoolWorker.getThreadPoolListener());
		EASSystemPanel.getBeanSym().setThreadPoolListenter(exits);
		EASSystemPanel.addSystemDBListener(tab);
		// All tables are created within one open and close of the database.
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.createAccountsDbTable();
		EASSystemPanel.createUsersDbTable();
		EASSystemPanel.createPrintersDbTable();
		EASSystemPanel.createAccountsAuthDbTable();
		EASSystemPanel.createRawPJADbTable();
		EASSystemPanel.createRawMediaPJADbTable();
		EASSystemPanel.createRawScanPJADbTable();
		EASSystemPanel.createRawNetPJADbTable();
		EASSystemPanel.createTallyPJADbTable();
		EASSystemPanel.createJobOptDbTable();
		EASSystemPanel.closeTheDatabase();
		// Tests begin with an idle pool and a closed database.
		awaitDrained();
	}

	@AfterClass
	public static void removeDatabase() throws Exception {
		File dir = new File("AMTdatabase");
		// Closes the HSQLDB database at that path before its files and folder are deleted.
		DriverManager.getConnection("jdbc:hsqldb:AMTdatabase/AccXESjadb", "sa", "").createStatement().execute("SHUTDOWN");
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
	}

	/** Until every worker is idle with the database closed (bounded). */
	private static void awaitDrained() throws InterruptedException {
		// Needs three checks in a row, 100 ms apart, with every worker idle and the database
		// closed; any busy check resets quiet to 0. After 600 checks, about a minute, it returns
		// without failing.
		for (int quiet = 0, i = 0; quiet < 3 && i < 600; i++) {
			Thread.sleep(100);
			boolean idle = EASSystemPanel.getBeanSym().getThreadPool().getIdleWorkers().isFull();
			quiet = (idle && !EASSystemPanel.getBeanSym().isOpened()) ? quiet + 1 : 0;
		}
	}

	/**
	 * Packs the arguments into the Vector the wrappers take.
	 */
	private static Vector<Object> v(Object... items) {
		return new Vector<Object>(Arrays.asList(items));
	}

	/**
	 * Accounts by id, printers by name, associations as printer/account/user and other records by
	 * their text, joined by spaces; no records give an empty string.
	 */
	private static String ids(DBEvent e) {
		StringBuilder sb = new StringBuilder();
		for (Object o : e.getDBRecords()) {
			if (o instanceof AccountPK) { sb.append(((AccountPK) o).getAccountId()); }
			else if (o instanceof PrinterPK) { sb.append(((PrinterPK) o).getPrinterName()); }
			else if (o instanceof AuthPK) { AuthPK a = (AuthPK) o; sb.append(a.getPrinterName() + "/" + a.getAccountId() + "/" + a.getUserId()); }
			else { sb.append(o); }
			sb.append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void addReadAssociateDeleteCommitRollback() throws Exception {
		Results r = new Results();
		exits.names.clear();
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.addAccountRecordsToDatabase(v("A1", "A2"));
		EASSystemPanel.addUserRecordsToDatabase(v("U1"));
		EASSystemPanel.addPrinterRecordsToDatabase(v(new PrinterPK("P1", "first", "127.0.5.1", 1)));
		EASSystemPanel.addAssocRecordsToDatabase(v(new AuthPK(1, "P1", "A1", "U1", false)));
		// Committed, so the later rollback undoes only the A1 delete.
		EASSystemPanel.commitDBTransaction();
		EASSystemPanel.retrieveAccountsDbRecords(r);
		EASSystemPanel.retrieveUsersDbRecords(r);
		EASSystemPanel.retrievePrintersDbRecords(r);
		EASSystemPanel.retrieveAssocDbRecords(r, "A1");
		EASSystemPanel.deleteAccountsDbRecords(v("A2"));
		EASSystemPanel.commitDBTransaction();
		EASSystemPanel.deleteAccountsDbRecords(v("A1"));
		// After the rollback A1 is back, while the committed delete of A2 stays, so the last read
		// gives A1 alone.
		EASSystemPanel.rollbackDBTransaction();
		EASSystemPanel.retrieveAccountsDbRecords(r);
		EASSystemPanel.closeTheDatabase();

		// Results of one type come in the order their retrieves were queued, so the first ACCOUNTS
		// event is the read before the deletes.
		assertEquals("A1 A2", ids(r.next(EASSystemPanel.ACCOUNTS)));
		assertEquals(1, r.next(EASSystemPanel.USERS).getDBRecords().size());
		assertTrue(ids(r.next(EASSystemPanel.PRINTERS)).contains("P1"));
		assertEquals("P1/A1/U1", ids(r.next(EASSystemPanel.ASSOC)));
		assertEquals("A1", ids(r.next(EASSystemPanel.ACCOUNTS)));
		awaitDrained();
		r.remove();
		Vector<String> names = new Vector<String>(exits.names);
		// Sorted, so the check does not depend on the order the pool threads finish in; the 16
		// names include the two commits, two deletes and two account reads.
		Collections.sort(names);
		assertEquals(Arrays.asList("addMultipleAccounts", "addMultiplePrinters", "addMultipleUsers",
				"addPrinterAssoc", "closeEASDatabase", "commitTransaction", "commitTransaction", "deleteAccounts",
				"deleteAccounts", "getAllAccounts", "getAllAccounts", "getAllPrinters", "getAllUsers", "getThisAccountsAssoc",
				"openEASDatabse", "rollbackTransaction"), names);
	}

	@Test
	public void cancelledTaskEndsAsInterrupted() throws Exception {
		exits.names.clear();
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.addAccountRecordsToDatabase(v("C1"));
		// The cancel follows the queued add at once, so the add ends with InterruptedException and
		// the state becomes CANCELLED.
		tab.cancel(new CancelEvent(tab));
		EASSystemPanel.closeTheDatabase();
		awaitDrained();
		// A further wait of up to 10 s, since awaitDrained gives up without failing.
		for (int i = 0; i < 100 && !EASSystemPanel.getBeanSym().getThreadPool().getIdleWorkers().isFull(); i++) {
			Thread.sleep(100);
		}
		assertTrue(exits.names.toString(), exits.names.contains("addMultipleAccounts:InterruptedException"));
		assertEquals(EASSystemPanel.CANCELLED, EASSystemPanel.getCurrentDBState());

		// the next open clears the cancel and the database works again
		Results r = new Results();
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.retrieveAccountsDbRecords(r);
		EASSystemPanel.closeTheDatabase();
		// C1 was never stored because its add was interrupted.
		assertTrue(!ids(r.next(EASSystemPanel.ACCOUNTS)).contains("C1"));
		awaitDrained();
		r.remove();
	}

	private File file(String text) throws Exception {
		File f = tmp.newFile();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	@Test
	public void importsPrintersAssociationsAndJobAccounting() throws Exception {
		ImportLegacyFile printers = new ImportLegacyFile(tab);
		printers.setImportType(ImportLegacyFile.PRINTERS);
		Vector<String> bad = printers.importFile(file("P2,127.0.5.2,second\n\"P 3\",127.0.5.3\nP4\n"), ",", "\"", false);
		assertEquals(1, bad.size());
		assertTrue(bad.elementAt(0), bad.elementAt(0).endsWith("3: P4"));
		awaitDrained();
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.addAccountRecordsToDatabase(v("B1"));
		EASSystemPanel.addUserRecordsToDatabase(v("V1", "V2"));
		EASSystemPanel.closeTheDatabase();
		awaitDrained();

		ImportLegacyFile assoc = new ImportLegacyFile(tab);
		assoc.setImportType(ImportLegacyFile.ASSOCIATIONS);
		// Both lines name imported printers and the account and users added above, so none is
		// refused.
		assertEquals(0, assoc.importFile(file("P2\tB1\tV1\nP 3\tB1\tV2\n"), "\t", "", false).size());
		awaitDrained();

		ImportLegacyFile jobs = new ImportLegacyFile(tab);
		jobs.setImportType(ImportLegacyFile.JOB_ACCOUNTING);
		assertEquals(0, jobs.importFile(file("P2\tB1\tV1\tplan\t7\tprint\tcompleted\t1\t12:00\tBOND\t36\t40\t10\t1\t2026-12-17 08:00:00.0\n"),
				"\t", "", true).size());
		awaitDrained();

		Results r = new Results();
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.findPrinterByName(r, "P 3");
		EASSystemPanel.retrieveAssocDbRecords(r, "B1");
		EASSystemPanel.retrieveRawFromDB(r);
		EASSystemPanel.closeTheDatabase();
		// Events of type 18 carry the printer found by name.
		PrinterPK p3 = (PrinterPK) r.next(18).getDBRecords().elementAt(0);
		assertEquals("127.0.5.3", p3.getPrinterIPAdd());
		assertEquals("P 3/B1/V2 P2/B1/V1", ids(r.next(EASSystemPanel.ASSOC)));
		RawPJAPK raw = (RawPJAPK) r.next(EASSystemPanel.PJA_RAW).getDBRecords().elementAt(0);
		assertEquals("plan", raw.getJobName());
		// The file's 36 and 40 come back as width 914 and area 929030, that is 36 × 25.4 and 36 ×
		// 40 × 25.4 × 25.4 with the fraction dropped.
		assertEquals(914, raw.getMediaWidth());
		assertEquals(929030, raw.getMediaSqArea());
		awaitDrained();

		// the media block of the job shares its record id
		EASSystemPanel.openTheDatabase();
		// The media row is found by printer, account, user and the raw record's id.
		EASSystemPanel.retrieveMediaRawFromDB(r, v("P2", "B1", "V1", "" + raw.getRecOID()));
		EASSystemPanel.closeTheDatabase();
		RawMediaPJAPK media = (RawMediaPJAPK) r.next(EASSystemPanel.PJA_MEDIA).getDBRecords().elementAt(0);
		assertEquals("BOND", media.getMediaType());
		awaitDrained();
		r.remove();
	}

	@Test
	public void deletingAnAccountUserOrPrinterTakesItsAssociations() throws Exception {
		PrinterPK p1 = new PrinterPK("DP1", "", "127.0.133.31", 301);
		PrinterPK p2 = new PrinterPK("DP2", "", "127.0.133.32", 302);
		// the association rows alone, so that the account and user lists stay as the other tests expect them
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.addPrinterRecordsToDatabase(v(p1, p2));
		EASSystemPanel.addAssocRecordsToDatabase(v(new AuthPK(301, "DP1", "DA1", "DU1", false), new AuthPK(302, "DP1", "DA2", "DU1", false),
				new AuthPK(303, "DP1", "DA2", "DU2", false), new AuthPK(304, "DP2", "DA2", "DU1", false)));
		// The auth state is cleared first, so the flag seen at the end comes from the deletes.
		EASSystemPanel.clearPrinterAuthState(v(p1, p2));
		// These deletes take associations 301 (DA1), 303 (DU2) and 304 (DP2), leaving only 302,
		// DP1/DA2/DU1.
		EASSystemPanel.deleteAccountsDbRecords(v("DA1"));
		EASSystemPanel.deleteUsersDbRecords(v("DU2"));
		EASSystemPanel.deletePrintersDbRecords(v("DP2"));
		EASSystemPanel.closeTheDatabase();
		awaitDrained();

		Results r = new Results();
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.retrieveAssocDbRecords(r, "DA1");
		EASSystemPanel.retrieveAssocDbRecords(r, "DA2");
		EASSystemPanel.findPrinterByName(r, "DP1");
		EASSystemPanel.closeTheDatabase();
		// DA1 has no association left, so the result is empty.
		assertEquals("", ids(r.next(EASSystemPanel.ASSOC)));
		assertEquals("DP1/DA2/DU1", ids(r.next(EASSystemPanel.ASSOC)));
		// the printer's authorizations are to be sent again
		assertTrue(((PrinterPK) r.next(18).getDBRecords().elementAt(0)).getNeedsAuth());
		awaitDrained();
		r.remove();
	}

	@Test
	public void configurationSendMarksTheFailedPrinterAndClearsTheConfiguredOne() throws Exception {
		// Only CP1's address has a StandInPrinter listening.
		StandInPrinter live = new StandInPrinter(InetAddress.getByName("127.0.133.41"), null, null);
		live.start();
		try {
			PrinterPK up = new PrinterPK("CP1", "", "127.0.133.41", 401);
			up.setNeedsJobOpts(true);
			PrinterPK down = new PrinterPK("CP2", "", "127.0.133.42", 402);
			Results r = new Results();
			EASSystemPanel.openTheDatabase();
			EASSystemPanel.addPrinterRecordsToDatabase(v(up, down));
			// The PRT_SNDCONFIG result lists the printers the send failed for; CP1's job options
			// flag is then cleared and CP2's is still set.
			EASSystemPanel.setPrinterConfiguration(r, v(up, down));
			assertEquals("CP2", ids(r.next(EASSystemPanel.PRT_SNDCONFIG)));
			EASSystemPanel.findPrinterByName(r, "CP1");
			EASSystemPanel.findPrinterByName(r, "CP2");
			EASSystemPanel.closeTheDatabase();
			assertFalse(((PrinterPK) r.next(18).getDBRecords().elementAt(0)).getNeedsJobOpts());
			assertTrue(((PrinterPK) r.next(18).getDBRecords().elementAt(0)).getNeedsJobOpts());
			awaitDrained();
			r.remove();
		} finally {
			// In finally, so the listener stops even when an assert fails.
			live.stop();
		}
	}

	@Test
	public void importLeavesOutWhatAddRefuses() throws Exception {
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.addAccountRecordsToDatabase(v("IA1"));
		EASSystemPanel.addUserRecordsToDatabase(v("IU1"));
		EASSystemPanel.addPrinterRecordsToDatabase(v(new PrinterPK("IP1", "", "127.0.133.51", 501)));
		EASSystemPanel.closeTheDatabase();
		awaitDrained();

		ImportLegacyFile printers = new ImportLegacyFile(tab);
		printers.setImportType(ImportLegacyFile.PRINTERS);
		Vector<String> bad = printers.importFile(file("ip1,127.0.133.52\nIP2,127.0.133.51\nIP3,127.0.133.53\nIP3,127.0.133.54\n"), ",", "", false);
		assertEquals(Arrays.asList("1: ip1,127.0.133.52", "2: IP2,127.0.133.51", "4: IP3,127.0.133.54"), tails(bad));
		awaitDrained();

		ImportLegacyFile assoc = new ImportLegacyFile(tab);
		assoc.setImportType(ImportLegacyFile.ASSOCIATIONS);
		bad = assoc.importFile(file("IP1,IA1,IU1\nIP1,IA1,IU1\nIP9,IA1,IU1\nIP1,IAX,IU1\nIP1,IA1,IUX\n"), ",", "", false);
		assertEquals(Arrays.asList("2: IP1,IA1,IU1", "3: IP9,IA1,IU1", "4: IP1,IAX,IU1", "5: IP1,IA1,IUX"), tails(bad));
		awaitDrained();

		Results r = new Results();
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.findPrinterByName(r, "IP2");
		EASSystemPanel.findPrinterByName(r, "IP3");
		EASSystemPanel.retrieveAssocDbRecords(r, "IP1", "IA1");
		EASSystemPanel.closeTheDatabase();
		// IP2 was refused, so the find returns no record.
		assertEquals("", ids(r.next(18)));
		assertEquals("127.0.133.53", ((PrinterPK) r.next(18).getDBRecords().elementAt(0)).getPrinterIPAdd());
		assertEquals("IP1/IA1/IU1", ids(r.next(EASSystemPanel.ASSOC)));
		awaitDrained();
		r.remove();
	}

	/** Each reported line from its line number on. */
	private static Vector<String> tails(Vector<String> lines) {
		Vector<String> tails = new Vector<String>();
		for (String line : lines) {
			// Drops everything up to and including the first space; the asserts expect what
			// remains to read line number, colon, line text, such as 1: ip1,127.0.133.52.
			tails.add(line.substring(line.indexOf(' ') + 1));
		}
		return tails;
	}

	@Test
	public void sentAuthorizationsMarkTheAssociationsOfThatPrinter() throws Exception {
		PrinterPK sent = new PrinterPK("NP1", "", "127.0.133.61", 601);
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.addPrinterRecordsToDatabase(v(sent, new PrinterPK("NP2", "", "127.0.133.62", 602)));
		EASSystemPanel.addAssocRecordsToDatabase(v(new AuthPK(601, "NP1", "NA1", "NU1", false), new AuthPK(602, "NP2", "NA1", "NU1", false)));
		// Marking NP1 sets the printer note on NP1's association only; NP2's, the second result,
		// keeps it unset.
		EASSystemPanel.clearPrinterAuthState(v(sent));
		Results r = new Results();
		EASSystemPanel.retrieveAssocDbRecords(r, "NA1");
		EASSystemPanel.closeTheDatabase();
		Vector<?> assoc = r.next(EASSystemPanel.ASSOC).getDBRecords();
		assertTrue(((AuthPK) assoc.elementAt(0)).getPrinterNote());
		assertFalse(((AuthPK) assoc.elementAt(1)).getPrinterNote());
		awaitDrained();
		r.remove();
	}

	@Test
	public void exitAlertClosesAfterACancelWithNoTaskLeft() throws Exception {
		// Starts from an idle pool, so the cancel below leaves no task behind.
		awaitDrained();
		SwingAlert.init(new JFrame());
		final CountDownLatch closed = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// EASClient.asyncTaskExit once the user agreed to exit while the database was busy
				tab.cancel(new CancelEvent(tab));
				SwingAlert.setAutoDrop(true);
				// With auto drop on, the alert has to return by itself; the latch counts down only
				// after showAlert returns.
				SwingAlert.showAlert("Exiting", null, 32, 1);
				closed.countDown();
			}
		});
		// Fails if the alert has not closed within 20 s.
		assertTrue(closed.await(20, TimeUnit.SECONDS));
	}
}
