/*
 * Three tests of FileChooser, driven through its own text field and approve button on the event
 * thread. The first is a modal open dialog whose filter passes only .xds files; it returns
 * APPROVE_OPTION and the chosen path. The second is a non-modal save dialog that adds the save
 * extension and reports to its action listener. The third covers the extension rules of
 * getFileName and getFullPath, and cancelling by closing the non-modal window. Helpers type a name
 * and press approve, wait for a component to show or hide, and search the component tree.
 */
package xes.javalib.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileChooserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void modalOpenWithFilterGivesChosenPath() throws Exception {
		File dir = tmp.newFolder();
		File plan = new File(dir, "plan.xds");
		File notes = new File(dir, "notes.txt");
		assertTrue(plan.createNewFile() && notes.createNewFile());
		final FileChooser[] ch = new FileChooser[1];
		// 99 marks "no result yet"; the poll below waits for showDialog to replace it.
		final int[] result = { 99 };
		SwingUtilities.invokeAndWait(() -> ch[0] = new FileChooser("Open", dir.getPath(),
				new String[] { "xds" }, new String[] { "Document sets" }, 0, false));
		// invokeLater, not invokeAndWait: the modal showDialog blocks until the dialog closes, so
		// waiting on it here would hang the test.
		SwingUtilities.invokeLater(() -> result[0] = ch[0].showDialog(null));
		waitShowing(ch[0], true);

		assertTrue(ch[0].getFileFilter().accept(plan));
		assertFalse(ch[0].getFileFilter().accept(notes));
		typeAndApprove(ch[0], "plan.xds");
		for (int i = 0; i < 100 && result[0] == 99; i++) {
			Thread.sleep(50);
		}
		assertEquals(FileChooser.APPROVE_OPTION, result[0]);
		assertEquals(FileChooser.APPROVE_OPTION, ch[0].getAction());
		assertEquals(plan.getAbsolutePath(), ch[0].getFullPath());
		assertEquals(dir.getAbsolutePath(), ch[0].getDirName());
	}

	@Test
	public void nonModalSaveAddsSaveExtension() throws Exception {
		File dir = tmp.newFolder();
		final FileChooser[] ch = new FileChooser[1];
		final String[] path = new String[1];
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			ch[0] = new FileChooser("Save", dir.getPath(), new String[] { "xds" }, null, 1, false);
			ch[0].setSaveExtension("xds");
			// Records "action path" for the approve, which the test expects to begin with code 0.
			ch[0].addActionListener(e -> path[0] = ((FileChooser) e.getSource()).getAction()
					+ " " + ((FileChooser) e.getSource()).getFullPath());
			ch[0].showNonModalDialog(frame);
		});
		try {
			waitShowing(ch[0], true);
			// Typed without an extension; the save extension turns it into plan.xds.
			typeAndApprove(ch[0], "plan");
			waitShowing(ch[0], false);
			assertEquals("0 " + new File(dir, "plan.xds").getAbsolutePath(), path[0]);
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void extensionRulesAndCancel() throws Exception {
		File dir = tmp.newFolder();
		final FileChooser[] ch = new FileChooser[1];
		final String[] events = { "" };
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			ch[0] = new FileChooser("Save", dir.getPath(), new String[] { "xds" }, null, 1, true);
			ch[0].addActionListener(e -> events[0] += ((FileChooser) e.getSource()).getAction());
		});
		FileChooser c = ch[0];
		// a filter shows folders and its extension in any case, and is described by it
		assertTrue(c.getFileFilter().accept(dir));
		assertTrue(c.getFileFilter().accept(new File(dir, "A.XDS")));
		assertEquals("*.xds", c.getFileFilter().getDescription());

		// With no extension, getFileName gives "plan" bare, getFileName("xds") gives "plan.xds",
		// and once the save extension is set the full path ends in plan.xds.
		c.setSelectedFile(new File(dir, "plan"));
		assertEquals("plan", c.getFileName());
		assertEquals("plan.xds", c.getFileName("xds"));
		c.setSaveExtension("xds");
		assertEquals(new File(dir, "plan.xds").getAbsolutePath(), c.getFullPath());
		// An extension that matches in another case is kept as it is, while a different one gets
		// .xds added after it, so plan.txt becomes plan.txt.xds.
		c.setSelectedFile(new File(dir, "plan.XDS"));
		assertEquals("plan.XDS", c.getFileName());
		c.setSelectedFile(new File(dir, "plan.txt"));
		assertEquals("plan.txt.xds", c.getFileName());
		c.setSelectedFile(null);
		assertEquals(null, c.getFullPath());

		// closing the non-modal window cancels and tells the listeners; a persistent one shows again
		try {
			SwingUtilities.invokeAndWait(() -> c.showNonModalDialog(frame));
			waitShowing(c, true);
			Window w = SwingUtilities.getWindowAncestor(c);
			// Sends WINDOW_CLOSING as the window's close button would.
			SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
			waitShowing(c, false);
			// Each action code is appended as text, so "1" means exactly one event, with action 1.
			assertEquals("1", events[0]);
			assertEquals(FileChooser.CANCEL_OPTION, c.getAction());
			SwingUtilities.invokeAndWait(() -> c.showNonModalDialog(frame));
			waitShowing(c, true);
			// The chooser shows again in the very same window, not a new one.
			assertTrue(w == SwingUtilities.getWindowAncestor(c));
		} finally {
			frame.dispose();
		}
	}

	private static void typeAndApprove(FileChooser ch, String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The first text field in the chooser is taken as its file name field.
			JTextField field = find(ch, JTextField.class, null);
			assertNotNull(field);
			field.setText(name);
			// The approve button is found by the text the chooser's UI gives it, so one helper
			// serves both open and save dialogs.
			find(ch, JButton.class, ch.getUI().getApproveButtonText(ch)).doClick();
		});
	}

	private static void waitShowing(Component c, boolean showing) throws InterruptedException {
		// Up to 100 polls of 50 ms, then the assertion reports the final state.
		for (int i = 0; i < 100 && c.isShowing() != showing; i++) {
			Thread.sleep(50);
		}
		assertEquals(showing, c.isShowing());
	}

	/** The first component of the type below c, with the given text when it is a button. */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// The cast to JButton runs only when a text is given, so a search by text must ask for
			// a button type.
			if (type.isInstance(child)
					&& (text == null || text.equals(((JButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no component below c matches.
		return null;
	}
}
