/*
 * Checks, on the Swing event thread, that the length-limited text fields keep their limits and
 * character rules, and that a field's address lookup stays off once switched off. Keys go in
 * through processKeyEvent as KEY_TYPED events, so the field's own key handling decides what is
 * kept, while setText and replaceSelection show what happens to text that skips the keys.
 */
package xes.javalib.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class TextFieldLimitsTest {

	@Test
	public void alphaNumFieldKeepsItsMaximumLength() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AlphaNumericTextField f = new AlphaNumericTextField(5);
			// The eight characters set here are cut to the limit of 5, and replacing an empty
			// selection in a full field adds nothing.
			f.setText("abcdefgh");
			assertEquals("abcde", f.getText());
			f.replaceSelection("x");
			assertEquals("abcde", f.getText());
			// Replacing the selected "bc" with "x" leaves "axde" with the caret after x; "yz"
			// would then make six characters, so only "y" is inserted.
			f.select(1, 3);
			f.replaceSelection("x");
			assertEquals("axde", f.getText());
			f.replaceSelection("yz");
			assertEquals("axyde", f.getText());
		});
	}

	@Test
	public void accountIdFieldChecksLengthAndCharacters() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EquitracAccountTextField f = new EquitracAccountTextField(4);
			assertFalse(f.isOK());
			assertEquals(EquitracAccountTextField.FIELD_LENGTH, f.getErrorCode());
			// The quote is dropped, and "z" arrives when four characters already fill the field of
			// 4, so the text ends as "A 7~".
			type(f, '"');
			type(f, 'A');
			type(f, ' ');
			type(f, '7');
			type(f, '~');
			type(f, 'z');
			assertEquals("A 7~", f.getText());
			assertTrue(f.isOK());
			assertEquals("", f.postError());

			// setText skips the key filter, so isOK judges the stored text: a quote gives
			// INVALID_CHARACTER, five characters give FIELD_LENGTH, and that message names the
			// limit 4.
			f.setText("ab\"c");
			assertFalse(f.isOK());
			assertEquals(EquitracAccountTextField.INVALID_CHARACTER, f.getErrorCode());
			f.setText("abcde");
			assertFalse(f.isOK());
			assertEquals(EquitracAccountTextField.FIELD_LENGTH, f.getErrorCode());
			assertTrue(f.postError().contains("4"));
			// A value with a non-ASCII character is refused with false, and the field is emptied
			// rather than keeping the earlier "abcde".
			assertFalse(f.updateValue("a\u00e9"));
			assertEquals("", f.getText());
		});
	}

	@Test
	public void lookupSwitchedOffStaysOffUntilTheUserTypes() throws Exception {
		// found is a synchronised Vector because the test thread reads it while lookup results may
		// be added elsewhere.
		final AlphaNumTextField f = new AlphaNumTextField(20, true);
		final List<String> found = new Vector<String>();
		SwingUtilities.invokeAndWait(() -> {
			f.addDnsListener(e -> found.add(e.getAddress()));
			f.setText("localhost");
			f.setEnabledLookup(false);
			f.postActionEvent();
		});
		// The sleep gives any lookup time to report, and the empty invokeAndWait lets events
		// queued meanwhile run before the list is checked.
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(found.isEmpty());
		SwingUtilities.invokeAndWait(() -> {
			// A typed space counts as user input and turns lookup back on, so the next action
			// event resolves localhost; the loop below waits at most 100 × 50 ms.
			f.processKeyEvent(new KeyEvent(f, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ' '));
			f.postActionEvent();
		});
		for (int i = 0; i < 100 && found.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals("[127.0.0.1]", found.toString());
	}

	private static void type(LimitedCharSetTextField f, char c) {
		f.processKeyEvent(new KeyEvent(f, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
	}
}
