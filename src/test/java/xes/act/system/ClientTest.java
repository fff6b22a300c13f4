package xes.act.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.act.docset.DocSetPanel;
import xes.javalib.i18n.UtilI18N;

/**
 * ACT started as a user starts it, on a copy of the shipped ACT home and a fresh user home.
 * Client keeps its tabs in static fields, so one Client serves every test here.
 */
public class ClientTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static Client client;
	private static JTabbedPane tabs;
	private static File home;
	private static String userHome;
	private static PrintStream err;

	@BeforeClass
	public static void startClient() throws Exception {
		home = tmp.newFolder("ACT");
		copy(new File("002_act/ACT"), home);
		userHome = System.getProperty("user.home");
		err = System.err;
		System.setProperty("app.home", home.getPath());
		System.setProperty("user.home", tmp.newFolder("user").getPath());

		Client.main(new String[0]);

		for (Frame f : Frame.getFrames()) {
			if (f instanceof Client && f.isVisible()) {
				client = (Client) f;
			}
		}
		assertNotNull("the ACT window is shown", client);
		tabs = findTabs(client.getContentPane());
	}

	@AfterClass
	public static void stopClient() {
		if (client != null) {
			client.dispose();
		}
		System.setProperty("user.home", userHome);
		System.clearProperty("app.home");
		System.setErr(err);
	}

	@Test(timeout = 60000)
	public void showsTheToolsAsTabs() throws Exception {
		assertEquals(Arrays.asList(text("Title.DST"), text("Title.QUE"), text("Title.ACCT"), text("Title.DRT"),
				text("Title.DMGR")), titles());
		assertEquals(text("Title.ACT"), client.getTitle());
		assertTrue("the scanned image tab made its preview folder", new File(home, "preview").isDirectory());
	}

	@Test(timeout = 60000)
	public void aViewShowsOnlyItsTabsAndTheActViewBringsThemBack() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				client.systemViewDRT(new ActionEvent(client, 0, SystemMenuBar.DO_VIEW_DRT));
			}
		});
		assertEquals(Arrays.asList(text("Title.DRT"), text("Title.DMGR")), titles());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				client.systemViewACT(new ActionEvent(client, 0, SystemMenuBar.DO_VIEW_ACT));
			}
		});
		assertEquals(5, titles().size());
	}

	@Test(timeout = 60000)
	public void anImageMergedIntoTheDocumentSetBecomesADocument() throws Exception {
		final File image = tmp.newFile("scan001.tif");
		final DocSetPanel dp = (DocSetPanel) tabs.getComponentAt(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dp.getDocSetTable().dropAdd(image.getName(), image.getParent(), image.getPath());
			}
		});
		assertEquals(image.getPath(), dp.getDocSetTable().getValueAt(0, 0));
		assertEquals(1, dp.getDocSetTable().getModel().getRowCount());
	}

	private static List<String> titles() throws Exception {
		final List<String> titles = new ArrayList<String>();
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
