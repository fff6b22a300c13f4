package xes.eas.EASSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.act.system.ClientTest;

/**
 * Starts EASClient as its README command does: app.home a copy of the shipped EAS home, a fresh
 * user home, and the working folder (the pom's scratch folder) without a database. The user
 * logs on as the seeded administrator and sees the five tabs, which the database service enables once it
 * has made the tables.
 */
public class EASClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Window client;

	@Test(timeout = 120000)
	public void startsAndShowsItsTabsAfterTheLogin() throws Exception {
		File home = tmp.newFolder("home");
		copy(new File(System.getProperty("basedir", "."), "003_eas/EAS").toPath(), home.toPath());
		System.setProperty("app.home", home.getPath());
		System.setProperty("user.home", tmp.newFolder("user").getPath());
		deleteAll(new File("AMTdatabase"));

		Thread start = new Thread() {
			public void run() {
				try {
					EASClient.main(new String[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		start.start();

		final Window login = waitForWindow(EASPasswordDlg.class);
		// empty fields are not a login of the table: refused, and the dialog stays
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				find(login, JButton.class).get(0).doClick();
			}
		});
		ClientTest.answer("OK");
		assertTrue(login.isShowing());
		logOn(login);

		client = waitForWindow(EASClient.class);
		final JTabbedPane tabs = find(client, JTabbedPane.class).get(0);
		final List<String> titles = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < tabs.getTabCount(); i++) {
					titles.add(tabs.getTitleAt(i));
				}
			}
		});
		assertEquals("[Accounts, Users, Printers, Associations, Job Accounting]", titles.toString());
		while (!tabs.isEnabledAt(0)) {
			Thread.sleep(200);
		}
		assertTrue(new File("AMTdatabase").isDirectory());
	}

	@After
	public void closeClient() throws Exception {
		if (client != null) {
			client.dispose();
			EASSystemPanel.getBeanSym().getEngine().shutdownDatabase();
		}
	}

	/** Logs on as the administrator that a new database holds. */
	static void logOn(final Window login) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<JTextField> fields = find(login, JTextField.class);
				fields.get(0).setText("ADMINISTRATOR");
				fields.get(1).setText("11111");
				find(login, JButton.class).get(0).doClick();
			}
		});
	}

	static Window waitForWindow(Class<?> type) throws InterruptedException {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return w;
				}
			}
			Thread.sleep(200);
		}
	}

	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	private static void copy(final Path from, final Path to) throws Exception {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}
}
