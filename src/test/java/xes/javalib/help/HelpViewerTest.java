/*
 * Opens the help viewer on index.htm with the web browser off and follows a link to printer.htm.
 * It then uses Back and Forward, checking after each step which page is shown and which buttons
 * are enabled. Swing work runs on the event thread through invokeAndWait, and waitForPage polls
 * from the test thread because a page may finish loading after the call returns. A page name with
 * no help file must make showHelp throw AppException.
 */
package xes.javalib.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

public class HelpViewerTest {

	@Test
	public void showsPageThenLinkBackAndForward() throws Exception {
		// The loop below expects the page in a visible HelpViewer frame.
		HelpViewer.enableWebBrowser(false);
		SwingUtilities.invokeAndWait(() -> {
			HelpViewer.init(null);
			try {
				HelpViewer.showHelp("index.htm");
			} catch (AppException e) {
				throw new RuntimeException(e);
			}
		});
		HelpViewer hv = null;
		// The last visible HelpViewer frame wins; if none shows, hv stays null and the test fails
		// with a NullPointerException.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof HelpViewer && f.isVisible()) {
				hv = (HelpViewer) f;
			}
		}
		try {
			waitForPage(hv, "index.htm");
			JButton back = button(hv, UtilI18N.getText("Back"));
			JButton forward = button(hv, UtilI18N.getText("Forward"));
			assertFalse(back.isEnabled());

			final HelpViewer viewer = hv;
			// Resolved against the page shown, so the link points at printer.htm in the same
			// folder.
			final URL link = new URL(hv.m_HtmlPane.getPage(), "printer.htm");
			// Firing an ACTIVATED event on the pane acts as a click on the link.
			SwingUtilities.invokeAndWait(() -> viewer.m_HtmlPane.fireHyperlinkUpdate(
					new HyperlinkEvent(viewer.m_HtmlPane, HyperlinkEvent.EventType.ACTIVATED, link)));
			waitForPage(hv, "printer.htm");
			assertTrue(back.isEnabled());
			assertFalse(forward.isEnabled());

			SwingUtilities.invokeAndWait(back::doClick);
			waitForPage(hv, "index.htm");
			assertTrue(forward.isEnabled());

			SwingUtilities.invokeAndWait(forward::doClick);
			waitForPage(hv, "printer.htm");
			assertFalse(forward.isEnabled());
		} finally {
			hv.dispose();
		}
	}

	@Test(expected = AppException.class)
	public void unknownPageFails() throws Exception {
		HelpViewer.showHelp("nosuch.htm");
	}

	/** Waits until the pane holds the page and the address field names it. */
	private static void waitForPage(HelpViewer hv, String page) throws Exception {
		for (int i = 0; i < 100; i++) {
			URL url = hv.m_HtmlPane.getPage();
			// All three must hold, the pane's URL, the address field and a non-empty document,
			// since they can update at different times.
			if (url != null && url.toString().endsWith("help/" + page)
					&& hv.m_txtURL.getText().endsWith("help/" + page)
					&& hv.m_HtmlPane.getDocument().getLength() > 0) {
				return;
			}
			Thread.sleep(50);
		}
		// Fails after 100 polls of 50 ms and names the address last shown.
		fail("page not shown: " + page + ", shown: " + hv.m_txtURL.getText());
	}

	private static JButton button(Container c, String text) {
		// Depth-first search that returns null when no button has that text.
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText())) {
				return (JButton) child;
			}
			if (child instanceof Container) {
				JButton b = button((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
