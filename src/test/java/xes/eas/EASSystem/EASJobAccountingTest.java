package xes.eas.EASSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.HttpSide;
import standin.PrinterState;
import xes.act.system.ClientTest;
import xes.eas.easPJA.easJobOptionsDlg;
import xes.eas.easPJA.easPJAPanel;
import xes.eas.easPrinter.easPrinterPanel;
import xes.ejb.eas.dbe.DbeBeanSym;
import xes.javalib.i18n.UtilI18N;

/**
 * The Job Accounting tab of EASClient, started as its README command does (the shipped EAS home,
 * a fresh user home, a working folder without a database), with the client's own menu bar: a
 * page step shows the next page once, a collect removes what is older than the days kept, a
 * printer's job log is collected once until it is purged, and the menu items are usable where the
 * tab leaves them on.
 */
public class EASJobAccountingTest {

	/**
	 * A class rule, so the user home and the import files stay for the whole class the client
	 * lives through.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static EASClient client;
	private static JTabbedPane tabs;
	private static easPJAPanel pja;
	/** A printer whose job accounting service stands in on 127.0.23.2 */
	private static PrinterState state = new PrinterState("wf-127.0.23.2");
	private static HttpSide printer;

	@BeforeClass
	public static void startAndLogOn() throws Exception {
		System.setProperty("app.home", new File(System.getProperty("basedir", "."), "003_eas/EAS").getPath());
		System.setProperty("user.home", tmp.newFolder("user").getPath());
		// The loopback address the printer PRT9 is imported with, answering from the jobs held in
		// state.
		printer = new HttpSide(state, InetAddress.getByName("127.0.23.2"));
		printer.start();
		// Only the files in the folder are deleted, so the client makes its tables anew.
		File[] db = new File("AMTdatabase").listFiles();
		for (int i = 0; db != null && i < db.length; i++) {
			db[i].delete();
		}
		// main runs on its own thread so this setup can go on to wait for the client's windows.
		new Thread() {
			public void run() {
				try {
					EASClient.main(new String[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		EASClientTest.logOn(EASClientTest.waitForWindow(EASPasswordDlg.class));
		client = (EASClient) EASClientTest.waitForWindow(EASClient.class);
		tabs = EASClientTest.find(client, JTabbedPane.class).get(0);
		pja = EASClientTest.find(client, easPJAPanel.class).get(0);
		// Index 4 is the Job Accounting tab, which stays disabled until the database service has
		// made the tables.
		while (!tabs.isEnabledAt(4)) {
			Thread.sleep(200);
		}
		select(pja);
	}

	/**
	 * Disposes the window, shuts down the shared engine's database and stops the printer server.
	 */
	@AfterClass
	public static void closeClient() throws Exception {
		client.dispose();
		EASSystemPanel.getBeanSym().getEngine().shutdownDatabase();
		printer.stop();
	}

	@Test(timeout = 180000)
	public void theNextPageOfRawRecordsIsShown() throws Exception {
		StringBuilder jobs = new StringBuilder();
		// 1150 records, more than one page of 1000.
		for (int i = 1; i <= 1150; i++) {
			jobs.append("P1\tacct" + i + "\tuser" + i + "\tjob\t" + i + "\tprint\tcompleted\t1\t12:00\tbond\t914\t1219\t111\t1\n");
		}
		importJobs(jobs.toString());
		run(new Runnable() { public void run() { pja.viewRaw(null); } });
		run(new Runnable() { public void run() { pja.forward(null); } });
		// One step forward shows the total less the first 1000 rows; with only these 1150 records
		// that is 150.
		assertEquals(EASSystemPanel.getBeanSym().getNumRawDirect(true) - 1000, pja.getDisplayedRawData().length);
	}

	@Test(timeout = 180000)
	public void aCollectRemovesTheRecordsOlderThanTheDaysKept() throws Exception {
		// 30 days in milliseconds, 2,592,000,000, worked out in long because it is beyond the int
		// range.
		Timestamp monthAgo = new Timestamp(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
		// Only the first record carries the old timestamp as a trailing field.
		importJobs("P2\told\tu2\tjob\t1\tprint\tcompleted\t1\t12:00\tfilm\t914\t1219\t111\t1\t" + monthAgo + "\n"
				+ "P2\tnew\tu2\tjob\t2\tprint\tcompleted\t1\t12:00\tfilm\t914\t1219\t111\t1\n");
		// The tally puts rows for both accounts into TALLYPJA.
		run(new Runnable() { public void run() { pja.tallyRawJAData(null); } });
		Connection c = DriverManager.getConnection("jdbc:hsqldb:AMTdatabase/AccXESjadb", "sa", "");
		// The tally row of account old is backdated by SQL, so both the raw and the tally table
		// hold one month-old row.
		PreparedStatement age = c.prepareStatement("UPDATE TALLYPJA SET TS = ? WHERE ACCT_ID = ?");
		age.setTimestamp(1, monthAgo);
		age.setString(2, "old");
		age.executeUpdate();
		c.close();
		DbeBeanSym dbe = EASSystemPanel.getBeanSym();
		// Counts taken after the setup, so the asserts depend only on this test's rows.
		int raw = dbe.getNumRawDirect(true);
		int tally = dbe.getNumTallyDBDirect(true);

		// Job Accounting, Options: one day kept
		choose(EASSystemMenuBar.DO_JOB_OPTIONS);
		final Window options = EASClientTest.waitForWindow(easJobOptionsDlg.class);
		run(new Runnable() {
			public void run() {
				// The first text field is the days kept; one day keeps the new record but not the
				// month-old one.
				EASClientTest.find(options, JTextField.class).get(0).setText("1");
				for (JButton b : EASClientTest.find(options, JButton.class)) {
					if (b.getText().equals(UtilI18N.getText("Apply"))) {
						b.doClick();
					}
				}
			}
		});
		// Reading raw data is what removes the old rows, one from each table.
		run(new Runnable() { public void run() { pja.getRawJAData(null); } });
		assertEquals(raw - 1, dbe.getNumRawDirect(true));
		assertEquals(tally - 1, dbe.getNumTallyDBDirect(true));
	}

	@Test(timeout = 180000)
	public void optionsThatCannotBeSavedStayOpenWhenTheWindowIsClosed() throws Exception {
		choose(EASSystemMenuBar.DO_JOB_OPTIONS);
		final Window options = EASClientTest.waitForWindow(easJobOptionsDlg.class);
		final JTextField days = EASClientTest.find(options, JTextField.class).get(0);
		// invokeLater, not invokeAndWait, because the close raises modal dialogs that would block
		// the event thread call; ClientTest.answer replies to them. The text 1x cannot be saved as
		// a number of days.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				days.setText("1x");
				options.dispatchEvent(new WindowEvent(options, WindowEvent.WINDOW_CLOSING));
			}
		});
		// Yes to saving, then OK on the error, after which the dialog is still open with the text
		// kept.
		ClientTest.answer("Yes");
		ClientTest.answer("OK");
		settle();
		assertTrue(options.isShowing());
		assertEquals("1x", days.getText());
		// Cancel, and the changes are not saved
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (JButton b : EASClientTest.find(options, JButton.class)) {
					if (b.getText().equals(UtilI18N.getText("Cancel"))) {
						b.doClick();
					}
				}
			}
		});
		// Answers the save prompt that follows the Cancel.
		ClientTest.answer("No");
		settle();
	}

	@Test(timeout = 180000)
	public void aCollectedLogIsReadOnceUntilThePurge() throws Exception {
		// Two jobs in the printer's log, so the first collect adds two raw records.
		state.addPrintedJob(job("plan"));
		state.addPrintedJob(job("section"));
		// imported on the Printers tab, which lists it, and validated there
		final easPrinterPanel printers = EASClientTest.find(client, easPrinterPanel.class).get(0);
		select(printers);
		importFile(printers, ImportLegacyFile.PRINTERS, "PRT9\t127.0.23.2\n");
		final JTable t = EASClientTest.find(printers, JTable.class).get(0);
		final int[] row = { -1 };
		// PRT9 shows in the table only after the panel refreshes, so the search repeats, settling
		// each time, until its row is found.
		while (row[0] < 0) {
			settle();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (int i = 0; i < t.getRowCount(); i++) {
						// Keeps the last matching row, or -1 while none matches.
						row[0] = "PRT9".equals(t.getValueAt(i, 0)) ? i : row[0];
					}
				}
			});
		}
		run(new Runnable() {
			public void run() {
				t.setRowSelectionInterval(row[0], row[0]);
				// The row is selected first so that validatePrinters works on PRT9.
				printers.validatePrinters(null);
			}
		});
		select(pja);
		DbeBeanSym dbe = EASSystemPanel.getBeanSym();
		int raw = dbe.getNumRawDirect(true);

		// The first collect adds both jobs and the second adds none; after the purge empties the
		// log, only the job added afterwards is collected, giving raw + 3.
		choose(EASSystemMenuBar.DO_COLLECT);
		assertEquals(raw + 2, dbe.getNumRawDirect(true));
		choose(EASSystemMenuBar.DO_COLLECT);
		assertEquals(raw + 2, dbe.getNumRawDirect(true));
		choose(EASSystemMenuBar.DO_PURGE);
		assertEquals(0, state.getJobs().size());
		state.addPrintedJob(job("elevation"));
		choose(EASSystemMenuBar.DO_COLLECT);
		assertEquals(raw + 3, dbe.getNumRawDirect(true));
	}

	@Test(timeout = 180000)
	public void theMenuItemsAreUsableWhereTheTabLeavesThemOn() throws Exception {
		importJobs("P3\tacct\tu3\tjob\t1\tprint\tcompleted\t1\t12:00\tvellum\t914\t1219\t111\t1\n");
		// the Printers tab switches off items of the other tabs
		select(tabs.getComponentAt(2));
		// Coming back to Job Accounting has to turn its items on again, which the loop below
		// checks.
		select(pja);
		run(new Runnable() { public void run() { pja.viewRaw(null); } });
		run(new Runnable() {
			public void run() {
				// A selected row plus the mouse release makes the tab update its record items.
				EASClientTest.find(pja, JTable.class).get(0).setRowSelectionInterval(0, 0);
				pja.mouseReleased(null);
			}
		});
		for (String cmd : new String[] { EASSystemMenuBar.DO_DEL_RECORDS, EASSystemMenuBar.DO_DEL_ALL_RAW,
				EASSystemMenuBar.DO_PURGE, EASSystemMenuBar.DO_COLLECT, EASSystemMenuBar.DO_WRITE_RAW }) {
			assertTrue(cmd, item(cmd).isEnabled());
		}
		// The tally item follows toolbar button 6, compared with it rather than with a fixed
		// value.
		assertEquals(button(6).isEnabled(), item(EASSystemMenuBar.DO_TALLY).isEnabled());

		run(new Runnable() { public void run() { pja.tallyRawJAData(null); } });
		// After a tally, writing the tally becomes available; the collect item follows toolbar
		// button 4.
		assertTrue(item(EASSystemMenuBar.DO_WRITE_TALLY).isEnabled());
		assertEquals(button(4).isEnabled(), item(EASSystemMenuBar.DO_COLLECT).isEnabled());
		assertEquals(button(6).isEnabled(), item(EASSystemMenuBar.DO_TALLY).isEnabled());
	}

	/** Reads the job records into the database as the import dialog's job accounting tab does. */
	private static void importJobs(String lines) throws Exception {
		importFile(pja, ImportLegacyFile.JOB_ACCOUNTING, lines);
	}

	/** Reads the lines into the database as the import dialog's tab of that type on the tab does. */
	private static void importFile(EASSystemPanel tab, int type, String lines) throws Exception {
		// Writes the lines to a temporary file and imports them with tab as separator and no quote
		// character.
		File f = tmp.newFile();
		FileWriter w = new FileWriter(f);
		w.write(lines);
		w.close();
		ImportLegacyFile file = new ImportLegacyFile(tab);
		file.setImportType(type);
		// importFile returns the refused lines; none are expected.
		assertEquals(0, file.importFile(f, "\t", "", false).size());
		settle();
	}

	private static PrinterState.Job job(String name) {
		PrinterState.Job job = new PrinterState.Job();
		job.owner = "u9";
		job.account = "acct9";
		job.name = name;
		job.media.add("bond,Mono,36X48,1,1114836");
		return job;
	}

	/** Chooses the menu item, as enabled, and waits until the tasks it queued are done. */
	private static void choose(final String cmd) throws Exception {
		// Asserting first, because doClick on a disabled item does nothing and the test would go
		// on without the action.
		assertTrue(cmd, item(cmd).isEnabled());
		// invokeLater, so a modal dialog the item opens does not hold up this thread.
		SwingUtilities.invokeLater(new Runnable() { public void run() { item(cmd).doClick(); } });
		settle();
	}

	private static void select(final Component tab) throws Exception {
		run(new Runnable() { public void run() { tabs.setSelectedComponent(tab); } });
	}

	/** Runs a user's action on the event thread and waits until the tasks it queued are done. */
	private static void run(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
		settle();
	}

	/** Until the database service is idle with the database closed and the results are shown. */
	private static void settle() throws Exception {
		// Sleeps before the first check so queued tasks have started; the empty invokeAndWait lets
		// pending event thread work, such as showing results, finish.
		do {
			Thread.sleep(1500);
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		} while (EASSystemPanel.getCurrentDBState() != EASSystemPanel.STASIS
				|| !EASSystemPanel.getBeanSym().getThreadPool().getIdleWorkers().isFull());
	}

	/**
	 * Items sit in each menu's popup menu, not among the JMenu's own components, so the popup is
	 * searched.
	 */
	private static JMenuItem item(String cmd) {
		for (JMenu menu : EASClientTest.find(client.getJMenuBar(), JMenu.class)) {
			for (JMenuItem item : EASClientTest.find(menu.getPopupMenu(), JMenuItem.class)) {
				if (cmd.equals(item.getActionCommand())) {
					return item;
				}
			}
		}
		// Fails the test with the command no menu holds.
		throw new AssertionError(cmd);
	}

	private static Component button(int index) {
		// Toolbar components by position; 4 and 6 pair with the collect and tally items above.
		return EASClientTest.find(pja, JToolBar.class).get(0).getComponent(index);
	}
}
