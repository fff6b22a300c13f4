package xes.act.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.FtpSide;
import xes.act.device.PrinterDefinition;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.docset.DocSetData;
import xes.act.docset.DocSetPanel;
import xes.act.drt.DRTPanel;
import xes.act.pmt.PQTPanel;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.JobSetupData;
import xes.javalib.connection.Connection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * ACT started as a user starts it, on a copy of the shipped ACT home and a fresh user home, with
 * the stand-in printer's scanner (127.0.23.1) handed to the scanned image tab as the device
 * manager hands on its default scanner. Client keeps its tabs in static fields, so one Client
 * serves every test here.
 */
public class ClientTest {

	/**
	 * The class rule creates the folder before startClient and deletes it after stopClient, so the
	 * ACT home, the user home and the scan folder all live and die with it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static Client client;
	private static JTabbedPane tabs;
	private static File home;
	private static String userHome;
	/**
	 * stopClient sets System.err back to this saved stream, undoing any redirection made while the
	 * client ran.
	 */
	private static PrintStream err;
	private static File scans;
	private static FtpSide scanner;

	@BeforeClass
	public static void startClient() throws Exception {
		home = tmp.newFolder("ACT");
		copy(new File("002_act/ACT"), home);
		userHome = System.getProperty("user.home");
		err = System.err;
		// Both properties are changed before Client.main runs. stopClient restores user.home to
		// its saved value and clears app.home.
		System.setProperty("app.home", home.getPath());
		System.setProperty("user.home", tmp.newFolder("user").getPath());

		Client.main(new String[0]);

		// Takes the visible Client among all frames. If several are visible, the last one found
		// wins.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Client && f.isVisible()) {
				client = (Client) f;
			}
		}
		assertNotNull("the ACT window is shown", client);
		tabs = findTabs(client.getContentPane());

		scans = tmp.newFolder("scans");
		// The scans folder under the fresh user home is the folder where the merge test expects
		// retrieved documents to land.
		new File(System.getProperty("user.home"), "scans").mkdirs();
		scanner = new FtpSide(InetAddress.getByName("127.0.23.1"), scans);
		scanner.start();
		final ParameterChangeListener drt = (ParameterChangeListener) tab(DRTPanel.class).getDRTListener();
		// The event is delivered with invokeAndWait, so the scanned image tab has taken the
		// scanner address before any test starts.
		SwingUtilities.invokeAndWait(() -> drt.parameterChange(new ParameterChangeEvent(client,
				new SocketParameters("127.0.23.1", SocketParameters.DEFAULT_PORT),
				new PrinterDefinition(false, true, PrinterDefinition.DONT_KNOW, PrinterDefinition.DONT_KNOW, null),
				Connection.SOCKET)));
	}

	@AfterClass
	public static void stopClient() {
		// The null checks let teardown run even when startClient failed before the client or the
		// scanner existed.
		if (client != null) {
			client.dispose();
		}
		if (scanner != null) {
			scanner.stop();
		}
		System.setProperty("user.home", userHome);
		System.clearProperty("app.home");
		System.setErr(err);
	}

	@Test(timeout = 60000)
	public void showsTheToolsAsTabs() throws Exception {
		// All five tools are expected in this order, with titles taken from the same UtilI18N
		// keys.
		assertEquals(Arrays.asList(text("Title.DST"), text("Title.QUE"), text("Title.ACCT"), text("Title.DRT"),
				text("Title.DMGR")), titles());
		assertEquals(text("Title.ACT"), client.getTitle());
		assertTrue("the scanned image tab made its preview folder", new File(home, "preview").isDirectory());
	}

	@Test(timeout = 60000)
	public void aViewShowsOnlyItsTabsAndTheActViewBringsThemBack() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The view command is built by hand as an ActionEvent and passed straight to the
				// handler, without going through the menu.
				client.systemViewDRT(new ActionEvent(client, 0, SystemMenuBar.DO_VIEW_DRT));
			}
		});
		assertEquals(Arrays.asList(text("Title.DRT"), text("Title.DMGR")), titles());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				client.systemViewACT(new ActionEvent(client, 0, SystemMenuBar.DO_VIEW_ACT));
			}
		});
		// After the ACT view only the tab count is checked, not the order.
		assertEquals(5, titles().size());
	}

	@Test(timeout = 60000)
	public void optionsOffersLanguageAndViewerOnlyOnTheDocumentSetTab() throws Exception {
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedComponent(tab(DocSetPanel.class)));
		// The null entries are separators, as options() reports them.
		assertEquals(Arrays.asList(SystemMenuBar.DO_LANGUAGE, null, SystemMenuBar.DO_CONFIGURE_VIEWER,
				SystemMenuBar.DO_LAUNCH_VIEWER, null, SystemMenuBar.DO_VIEWER, SystemMenuBar.DO_BROWSER), options());
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedComponent(tab(PQTPanel.class)));
		assertEquals(Arrays.asList(SystemMenuBar.DO_VIEWER, SystemMenuBar.DO_BROWSER), options());
	}

	@Test(timeout = 60000)
	public void retrievedImagesMergedFromTheImageMenuBecomeDocuments() throws Exception {
		DocSetPanel dp = tab(DocSetPanel.class);
		DRTPanel sp = tab(DRTPanel.class);
		// Rows are counted first because earlier tests may already have added documents to the
		// shared document set.
		int rows = dp.getDocSetTable().getRowCount();
		retrieve(sp, "SCAN0001.TIF", "SCAN0002.TIF");
		click(sp, SystemMenuBar.DO_MERGE_ALL);
		assertEquals(rows + 2, dp.getDocSetTable().getRowCount());
		for (int i = rows; i < rows + 2; i++) {
			File doc = new File((String) dp.getDocSetTable().getValueAt(i, 0));
			assertEquals(new File(System.getProperty("user.home"), "scans"), doc.getParentFile());
			// 100 bytes is the size of the zero-filled files that retrieve() writes.
			assertEquals(100, doc.length());
		}
		// Merging all documents leaves the retrieved-count label at 0.
		assertTrue(shows(sp, UtilI18N.getText("Msg.RetrievedFileCount", new Integer[] {0})));
	}

	@Test(timeout = 60000)
	public void keepAllEmptiesTheRetrievedCount() throws Exception {
		DRTPanel sp = tab(DRTPanel.class);
		retrieve(sp, "SCAN0003.TIF", "SCAN0004.TIF");
		click(sp, SystemMenuBar.DO_KEEP_ALL);
		// Keep All asks for confirmation, and the count empties only after Yes is pressed.
		answer(text("Yes"));
		assertTrue(shows(sp, UtilI18N.getText("Msg.RetrievedFileCount", new Integer[] {0})));
	}

	@Test(timeout = 60000)
	public void pasteWaitsForItsClipboardAndOrientationPlotForASelectedDocument() throws Exception {
		final DocSetPanel dp = tab(DocSetPanel.class);
		final File doc = tmp.newFile("elevation.plt");
		SwingUtilities.invokeAndWait(() -> {
			tabs.setSelectedComponent(dp);
			dp.getDocSetTable().dropAdd(doc.getName(), doc.getParent(), doc.getPath());
			dp.getDocSetTable().clearSelection();
		});
		// With the document unselected and nothing copied yet, orientation plot and both paste
		// items are off.
		assertFalse(item(SystemMenuBar.DO_ORIENTATION_PLOT).isEnabled());
		assertFalse(item(SystemMenuBar.DO_PASTE_OPT).isEnabled());
		assertFalse(item(SystemMenuBar.DO_PASTE).isEnabled());
		SwingUtilities.invokeAndWait(() -> dp.getDocSetTable().setRowSelectionInterval(0, 0));
		assertTrue(item(SystemMenuBar.DO_ORIENTATION_PLOT).isEnabled());
		// The two copy commands fill their clipboards, which is what enables the matching paste
		// items.
		click(dp, SystemMenuBar.DO_COPY_OPT);
		click(dp, SystemMenuBar.DO_COPY);
		assertTrue(item(SystemMenuBar.DO_PASTE_OPT).isEnabled());
		assertTrue(item(SystemMenuBar.DO_PASTE).isEnabled());
	}

	@Test(timeout = 60000)
	public void aDroppedSetIsOpenedAsFileOpenOpensIt() throws Exception {
		final DocSetPanel dp = tab(DocSetPanel.class);
		DocSetData set = new DocSetData();
		JobSetupData job = set.getJobPrintTicket().getJobSetupData();
		job.setName("site plan");
		job.setCopies(3);
		job.setPriority(7);
		final File file = new File(tmp.getRoot(), "siteplan.xds");
		set.save(file.getPath());
		final File doc = tmp.newFile("section.plt");
		SwingUtilities.invokeAndWait(() -> dp.getDocSetTable().dropAdd(doc.getName(), doc.getParent(), doc.getPath()));

		// loadFiles is queued with invokeLater, so the test thread stays free to find the alert it
		// raises and press No.
		SwingUtilities.invokeLater(() -> client.loadFiles(new Vector<String>(Arrays.asList(file.getPath()))));
		answer(text("No"));
		final JobPrintTicket shown = new JobPrintTicket();
		// commit copies what the setup panel shows into a fresh ticket, so the checks read the
		// opened set's values as they are displayed.
		SwingUtilities.invokeAndWait(() -> dp.getDSTSetupPanel().commit(shown));
		assertEquals("site plan", shown.getJobSetupData().getName());
		assertEquals(3, shown.getJobSetupData().getCopies());
		assertEquals(7, shown.getJobSetupData().getPriority());
		assertTrue(shows(dp, text("DocumentSet") + ": siteplan.xds"));
	}

	/**
	 * Returns the first tab whose component is an instance of type, and fails the test if there is
	 * none.
	 */
	private static <T> T tab(Class<T> type) {
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (type.isInstance(tabs.getComponentAt(i))) {
				return type.cast(tabs.getComponentAt(i));
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	/** Scans the images on the stand-in and takes them with the tab's Retrieve All. */
	private static void retrieve(DRTPanel sp, String... names) throws Exception {
		for (String name : names) {
			Files.write(new File(scans, name).toPath(), new byte[100]);
		}
		click(sp, SystemMenuBar.DO_RETRIEVE_ALL);
		// Polls every 100 ms with no limit of its own. The test's 60 s timeout ends a retrieval
		// that never completes.
		while (!shows(sp, UtilI18N.getText("Msg.RetrievedFileCount", new Integer[] {names.length}))) {
			Thread.sleep(100);
		}
	}

	/** The commands of the Options menu, null for a separator. */
	private static List<String> options() {
		List<String> cmds = new ArrayList<String>();
		JMenuBar mb = client.getJMenuBar();
		for (int m = 0; m < mb.getMenuCount(); m++) {
			JMenu menu = mb.getMenu(m);
			// The loop condition lets only the menu titled with the Options text contribute items
			// and skips every other menu.
			for (int i = 0; menu.getText().equals(text("MenuBar.Options")) && i < menu.getItemCount(); i++) {
				// JMenu.getItem returns null for a separator, and that null is kept in the list.
				cmds.add(menu.getItem(i) == null ? null : menu.getItem(i).getActionCommand());
			}
		}
		return cmds;
	}

	private static JMenuItem item(String cmd) {
		JMenuBar mb = client.getJMenuBar();
		for (int m = 0; m < mb.getMenuCount(); m++) {
			for (int i = 0; i < mb.getMenu(m).getItemCount(); i++) {
				JMenuItem item = mb.getMenu(m).getItem(i);
				// Searches every menu and returns the first item with the command. Separators come
				// back as null and are skipped.
				if (item != null && cmd.equals(item.getActionCommand())) {
					return item;
				}
			}
		}
		throw new AssertionError("no menu item " + cmd);
	}

	/** Chooses the menu item on the tab; an alert it opens stays up. */
	private static void click(final Component tab, final String cmd) throws Exception {
		// The click is queued rather than waited for, so an alert it opens cannot hold up the test
		// thread. flush then lets the events posted so far run.
		SwingUtilities.invokeLater(() -> {
			tabs.setSelectedComponent(tab);
			item(cmd).doClick();
		});
		flush();
	}

	/** Waits for the alert and presses its button. */
	public static void answer(String button) throws Exception {
		// Tries for about 10 s. Each round scans every window for a showing SwingAlert that holds
		// a button with the given text.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				final JButton b = w instanceof SwingAlert && w.isShowing() ? find(w, JButton.class, button) : null;
				if (b != null) {
					// The click runs on the event thread and is followed by a flush, so whatever
					// the button starts has had three queue passes to run before answer returns.
					SwingUtilities.invokeAndWait(() -> b.doClick());
					flush();
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no alert to answer " + button);
	}

	/** Whether a label or a titled border in c shows the text. */
	private static boolean shows(Container c, String text) throws Exception {
		// Flushing first lets queued events update labels and borders before they are searched.
		flush();
		return find(c, JComponent.class, text) != null;
	}

	/**
	 * Depth-first search for a visible component of type whose text, as textOf reads it, equals
	 * text. Only the match itself must be visible; the children of a hidden container are still
	 * searched.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && k.isVisible() && text.equals(textOf(k))) {
				return type.cast(k);
			}
			T t = k instanceof Container ? find((Container) k, type, text) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static String textOf(Component k) {
		if (k instanceof AbstractButton) {
			return ((AbstractButton) k).getText();
		}
		if (k instanceof JLabel) {
			return ((JLabel) k).getText();
		}
		Object border = k instanceof JComponent ? ((JComponent) k).getBorder() : null;
		// A component without button text, label text or a titled border gives null, which never
		// equals the search text.
		return border instanceof TitledBorder ? ((TitledBorder) border).getTitle() : null;
	}

	private static void flush() throws Exception {
		// Each empty invokeAndWait returns only after everything queued before it has run. Three
		// passes also cover events that those events queue in turn, up to two levels deep.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> {
			});
		}
	}

	private static List<String> titles() throws Exception {
		final List<String> titles = new ArrayList<String>();
		// Tab titles are read on the event thread, like every other Swing access here.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < tabs.getTabCount(); i++) {
					titles.add(tabs.getTitleAt(i));
				}
			}
		});
		return titles;
	}

	private static String text(String key) {
		return UtilI18N.getText(key);
	}

	private static JTabbedPane findTabs(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTabbedPane) {
				return (JTabbedPane) k;
			}
			if (k instanceof Container) {
				JTabbedPane t = findTabs((Container) k);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static void copy(File from, File to) throws Exception {
		// Recursively copies the shipped ACT tree into the temporary home, creating directories
		// and replacing files that already exist.
		for (File f : from.listFiles()) {
			File target = new File(to, f.getName());
			if (f.isDirectory()) {
				target.mkdirs();
				copy(f, target);
			} else {
				Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
