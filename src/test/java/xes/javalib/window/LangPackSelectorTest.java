package xes.javalib.window;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.LangProcessor;
import xes.javalib.persistence.Properties;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.util.AppInit;

/**
 * Options, Language... as the document set tool calls it, in a working folder (the pom's scratch
 * folder) that holds a copy of the shipped ACT settings file under ./ACT: a pack is installed, then
 * the installed language comes back; after each restart the help shows the pages of the language
 * in use.
 */
public class LangPackSelectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final File settings = new File("ACT/etc/properties/act.properties");
	private final String userHome = System.getProperty("user.home");

	@Test(timeout = 60000)
	public void installsAPackThenRevertsToTheInstalledLanguageAndItsHelp() throws Exception {
		settings.getParentFile().mkdirs();
		Files.copy(new File(System.getProperty("basedir", "."), "002_act/ACT/etc/properties/act.properties").toPath(),
				settings.toPath());
		System.setProperty("user.home", tmp.newFolder("user").getPath());
		new File(AppInit.getWorkDir()).mkdirs();
		File pack = pack();
		SwingUtilities.invokeAndWait(() -> {
			SwingAlert.init(null);
			LangPackSelector.init(null, "commands.htm#viewer");
		});

		Thread menu = choose(pack.getPath(), false);
		click("Yes");
		click("OK");
		menu.join();
		assertEquals("fr FR en US", read());
		assertEquals(new File(AppInit.getWorkDir(), "locale/docset.htm").toURI().toURL().toString(), helpAfterRestart());

		menu = choose("", true);
		click("OK");
		menu.join();
		assertEquals("en US en US", read());
		assertEquals(HelpViewer.class.getClassLoader().getResource("help/docset.htm").toString(), helpAfterRestart());
	}

	@After
	public void restore() {
		System.setProperty("user.home", userHome);
		System.clearProperty("app.home");
		settings.delete();
	}

	/** The address of the document set help page, once the settings are read as at a start. */
	private String helpAfterRestart() throws Exception {
		for (String key : new String[] { "app.home", "app.language", "app.country", "app.alt.language", "app.alt.country" }) {
			System.clearProperty(key);
		}
		UtilProperties.init();
		SwingUtilities.invokeAndWait(() -> {
			try {
				HelpViewer.showHelp("docset.htm");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return find(showing(HelpViewer.class), JTextField.class, null).getText().trim();
	}

	/** A pack of the pages LangProcessor asks for (the ACT pages, then the EAS ones below amt/) and fr_FR. */
	private File pack() throws Exception {
		File zip = tmp.newFile("fr.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String list : new String[] { "act", "amt" }) {
				String dir = list.equals("act") ? "pack/" : "pack/amt/";
				out.putNextEntry(new ZipEntry(dir));
				Field f = LangProcessor.class.getDeclaredField(list);
				f.setAccessible(true);
				for (String page : (String[]) f.get(new LangProcessor())) {
					out.putNextEntry(new ZipEntry(dir + page));
				}
			}
			out.putNextEntry(new ZipEntry("pack/fr.properties"));
			out.write("app.language=fr\napp.country=FR\n".getBytes("UTF-8"));
		}
		return zip;
	}

	/** Runs the menu's call on the event thread, fills in the dialog and presses its OK. */
	private Thread choose(final String path, final boolean revert) throws Exception {
		Thread menu = new Thread(() -> {
			try {
				SwingUtilities.invokeAndWait(() -> {
					if (LangPackSelector.showLangPackDialog()) {
						LangPackSelector.processCurrentLanguagePack();
					}
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		menu.start();
		final Window dialog = showing(LangPackSelector.class);
		SwingUtilities.invokeAndWait(() -> {
			find(dialog, JTextField.class, null).setText(path);
			if (revert) {
				find(dialog, JCheckBox.class, null).doClick();
			}
		});
		click("OK");
		return menu;
	}

	/** Presses the button of that text once a window shows it. */
	private void click(String key) throws Exception {
		final String text = UtilI18N.getText(key);
		while (true) {
			for (Window w : Window.getWindows()) {
				final AbstractButton b = find(w, AbstractButton.class, text);
				if (b != null) {
					SwingUtilities.invokeAndWait(b::doClick);
					return;
				}
			}
			Thread.sleep(50);
		}
	}

	private String read() throws Exception {
		Properties p = new Properties();
		p.read(settings.getPath());
		return p.getLang() + " " + p.getCountry() + " " + p.getAltLang() + " " + p.getAltCountry();
	}

	private static Window showing(Class<?> type) throws InterruptedException {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return w;
				}
			}
			Thread.sleep(50);
		}
	}

	/** The first component of that type inside c (a button: shown, with that text, unless null). */
	private static <T> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || k.isShowing() && text.equals(((AbstractButton) k).getText()))) {
				return type.cast(k);
			}
			T t = (k instanceof Container) ? find((Container) k, type, text) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
