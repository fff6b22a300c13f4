/*
 * Runs a PjlSide server for a PrinterState that holds an accounting password and two printed jobs,
 * then drives the accounting dialog the way a user would. Components are found by type with a
 * recursive walk of the container tree. The test types the password and "-1" as the account, calls
 * accountQuery, and polls the displayed rows, because they may arrive after that call returns. The
 * same rows are then exported to a temporary file. The @After step disposes the dialog, stops the
 * server and clears the address property so that later tests do not inherit it.
 */
package xes.act.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPasswordField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.PjlSide;
import standin.PrinterState;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AcctPanelTextField;
import xes.javalib.window.SwingAlert;

/**
 * AcctgDlg's job against the stand-in printer on 127.0.9.17: the accounting state is asked when
 * the dialog opens, a query for all accounts lists the printer's totals, and the export writes
 * them to a delimited file.
 */
public class AcctgDlgTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PjlSide side;
	private AcctgDlg dlg;

	@Before
	public void start() throws Exception {
		UtilI18N.init();
		PrinterState state = new PrinterState("wf-test");
		List<String> config = state.getConfiguration();
		// The configuration line sets the password that the test later types into the
		// JPasswordField.
		config.add("accounting-password=secret");
		state.setConfiguration(config);
		// One job for account 12, sub-account 3, and one for account 40, sub-account 1; the test
		// expects one row for each account.
		state.addPrintedJob(job("12", "3", "bond,Mono,36X48,1,1114836"));
		state.addPrintedJob(job("40", "1", "film,Mono,24X36,1,557418"));
		side = new PjlSide(state, InetAddress.getByName("127.0.9.17"));
		side.start();
		// Set before AcctgDlg is constructed; stop() clears it again.
		System.setProperty("app.printerAddress", "127.0.9.17");
		JFrame frame = new JFrame();
		SwingAlert.init(frame);
		dlg = new AcctgDlg(frame);
	}

	@After
	public void stop() {
		dlg.dispose();
		side.stop();
		System.clearProperty("app.printerAddress");
	}

	/**
	 * Only the account, the sub-account and the single media entry vary; the owner and the job
	 * name are fixed.
	 */
	private static PrinterState.Job job(String account, String subAccount, String media) {
		PrinterState.Job job = new PrinterState.Job();
		job.owner = "ann";
		job.account = account;
		job.subAccount = subAccount;
		job.name = "plan";
		job.media.add(media);
		return job;
	}

	@Test
	public void allAccountsAreListedAndExported() throws Exception {
		AcctgPanel panel = find(dlg.getContentPane(), AcctgPanel.class);
		find(panel, JPasswordField.class).setText("secret");
		find(panel, AcctPanelTextField.class).setText("-1");
		panel.accountQuery(null);
		Object[][] rows = null;
		// Polls every 100 ms, at most 100 times (about ten seconds), until two rows show; on a
		// timeout the next assertion reports the row count that was seen.
		for (int i = 0; i < 100 && (rows = panel.getDisplayedAccountData()).length < 2; i++)
			Thread.sleep(100);
		assertEquals(2, rows.length);
		assertEquals("12", rows[0][0].toString());
		assertEquals("3", rows[0][1].toString());
		assertEquals("12.0", rows[0][2].toString());
		assertEquals("6.0", rows[1][4].toString());

		File report = tmp.newFile("accounts.txt");
		// Expects one line per account, and the first line must carry account 12 and its 12.0
		// total.
		find(panel, AcctgToolbar.class).exportAccountReport(report);
		List<String> lines = Files.readAllLines(report.toPath());
		assertEquals(2, lines.size());
		assertTrue(lines.get(0), lines.get(0).startsWith("12") && lines.get(0).contains("12.0"));
	}

	/**
	 * Depth-first search in child order: a match at one level wins before any descent into later
	 * siblings, and the result is null when nothing matches.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
