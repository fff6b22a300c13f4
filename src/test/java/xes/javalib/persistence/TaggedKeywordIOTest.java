/*
 * Four tests of the persistence layer through files in a temporary folder. A TaggedKeyword with
 * two sections is saved and loaded into a new one, checking a double, text with a backslash and a
 * line break, a null text and a boolean. Properties reads a file without sections, then writes it
 * back under its own header and keeps the keys it didn't change. Loading fails naming the line for
 * a non-keyword line and naming the file when it is missing. UtilProperties.init takes
 * app.language from etc/properties/act.properties under app.home, but not the empty app.variant,
 * the unknown key or a property already set.
 */
package xes.javalib.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.javalib.error.AppException;

public class TaggedKeywordIOTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedSectionsReadBack() throws Exception {
		TaggedKeyword tk = new TaggedKeyword();
		tk.createSection("Finisher");
		tk.selectSection("Finisher");
		tk.setDouble("Version", 1.5);
		// A backslash and a line break inside the text must both read back unchanged.
		tk.setText("Program3", "fold \\ A4\nline two");
		// null is saved and reads back as the UNASSIGNED object itself, hence assertSame.
		tk.setText("Empty", null);
		tk.createSection("Other");
		tk.selectSection("Other");
		tk.setBoolean("flag", true);
		String path = new File(tmp.getRoot(), "t.txt").getPath();
		tk.save(path);
		// Saving leaves the last selected section selected.
		assertEquals("Other", tk.getSelectedSectionName());

		TaggedKeyword back = new TaggedKeyword();
		back.load(path);
		assertEquals(2, back.getSectionCount());
		back.selectSection("Finisher");
		assertEquals(1.5, back.getDouble("Version"), 0.0);
		assertEquals("fold \\ A4\nline two", back.getText("Program3"));
		assertSame(TaggedKeyword.UNASSIGNED, back.getText("Empty"));
		back.selectSection("Other");
		assertTrue(back.getBoolean("flag"));
	}

	@Test
	public void propertiesWithHeaderAndNoSectionReadAsOneSelectedSection() throws Exception {
		File f = new File(tmp.getRoot(), "act.properties");
		Files.write(f.toPath(), "# settings\napp.language=fr\napp.country=FR\n".getBytes("UTF-8"));
		// The package's own Properties class, not java.util.Properties.
		Properties p = new Properties();
		p.read(f.getPath());
		assertEquals("fr", p.getLang());
		p.setLang("de");
		p.write(f.getPath());
		String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		// write puts its own header first, whatever comment the file had.
		assertTrue(text, text.startsWith("###############################\n# JUnit Tester Properties File\n"));
		Properties again = new Properties();
		again.read(f.getPath());
		assertEquals("de", again.getLang());
		// The country, untouched by setLang, survives the write.
		assertEquals("FR", again.getCountry());
	}

	@Test
	public void aLineThatIsNoKeywordAndAMissingFileAreErrors() throws Exception {
		File f = new File(tmp.getRoot(), "bad.txt");
		Files.write(f.toPath(), "[S]\nthis is not a keyword\n".getBytes("UTF-8"));
		try {
			new TaggedKeywordIO().load(f.getPath(), new TaggedKeyword());
			fail();
		} catch (AppException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("line 2"));
		}
		try {
			new TaggedKeyword().load(new File(tmp.getRoot(), "none.txt").getPath());
			fail();
		} catch (AppException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("none.txt"));
		}
	}

	@Test
	public void utilPropertiesLoadsTheSettingsFileButKeepsTheCommandLine() throws Exception {
		File etc = tmp.newFolder("etc", "properties");
		Files.write(new File(etc, "act.properties").toPath(),
			"app.language=it\napp.textDomain=act\napp.variant=\nother=x\n".getBytes("UTF-8"));
		// app.home points init at the temporary folder, and app.textDomain set beforehand plays
		// the command-line value.
		System.setProperty("app.home", tmp.getRoot().getPath());
		System.setProperty("app.textDomain", "fromCommandLine");
		try {
			UtilProperties.init();
			assertEquals("it", System.getProperty("app.language"));
			assertEquals("fromCommandLine", System.getProperty("app.textDomain"));
			// An empty value in the file leaves the property unset.
			assertEquals(null, System.getProperty("app.variant"));
			assertEquals(null, System.getProperty("other"));
		} finally {
			// Cleared so later tests don't see this test's settings.
			System.clearProperty("app.home");
			System.clearProperty("app.textDomain");
			System.clearProperty("app.language");
		}
	}
}
