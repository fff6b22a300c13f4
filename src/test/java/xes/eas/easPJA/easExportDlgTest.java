/*
 * Drives the export dialog through its Swing components, not its setters. It checks the defaults,
 * then changes the text field, the second radio button and the first check box. It stores the
 * dialog into a TaggedKeyword section and loads a fresh dialog from it. Loading then falls back to
 * the comma and quote defaults for a stored delimiter of 7 and for a section with no export keys.
 * The find, nth and walk helpers locate controls by type and position in the component tree.
 */
package xes.eas.easPJA;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

import xes.javalib.persistence.TaggedKeyword;

/**
 * The export dialog's choices as the engine gets them, and as the settings keep them from one
 * run to the next.
 */
public class easExportDlgTest {

	@Test
	public void theChoicesSurviveInTheSettings() throws Exception {
		easExportDlg dlg = new easExportDlg(null, null);
		assertEquals(",", dlg.getDelimiter());
		assertEquals("\"", dlg.getQuote());

		// Together with the radio button at index 1 and the unchecked box, this gives a tab
		// delimiter and an empty quote.
		find(dlg.getContentPane(), JTextField.class).setText("/tmp/raw.txt");
		((JRadioButton) nth(dlg.getContentPane(), JRadioButton.class, 1)).setSelected(true);
		find(dlg.getContentPane(), JCheckBox.class).setSelected(false);
		assertEquals("\t", dlg.getDelimiter());
		assertEquals("", dlg.getQuote());

		TaggedKeyword tk = new TaggedKeyword();
		tk.createSection("GENERIC_SECTION");
		tk.selectSection("GENERIC_SECTION");
		dlg.store(tk, 0);

		easExportDlg next = new easExportDlg(null, null);
		next.load(tk, 0);
		assertEquals("\t", next.getDelimiter());
		assertEquals("", next.getQuote());
		assertEquals("/tmp/raw.txt", find(next.getContentPane(), JTextField.class).getText());

		tk.setInteger("EXPORT_DELIMITER", 7);
		next.load(tk, 0);
		assertEquals(",", next.getDelimiter());

		TaggedKeyword empty = new TaggedKeyword();
		empty.createSection("GENERIC_SECTION");
		empty.selectSection("GENERIC_SECTION");
		next.load(empty, 0);
		assertEquals(",", next.getDelimiter());
		assertEquals("\"", next.getQuote());
	}

	private static <T> T find(Container c, Class<T> type) {
		return type.cast(nth(c, type, 0));
	}

	private static Component nth(Container c, Class<?> type, int n) {
		// The count sits in a one-element array so every recursive walk shares it. It drops on
		// each match of the type, and the match that finds it at zero is returned. For example, n
		// = 1 passes the first match (leaving 0) and returns the second.
		int[] left = { n };
		return walk(c, type, left);
	}

	private static Component walk(Container c, Class<?> type, int[] left) {
		for (Component child : c.getComponents()) {
			// The type test comes first, so only matching components use up the count.
			if (type.isInstance(child) && left[0]-- == 0) {
				return child;
			}
			if (child instanceof Container) {
				Component found = walk((Container) child, type, left);
				if (found != null) {
					return found;
				}
			}
		}
		// Also null when the tree holds n or fewer components of the type.
		return null;
	}
}
