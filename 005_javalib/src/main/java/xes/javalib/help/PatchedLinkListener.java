/*
 * Reacts to hyperlink events from the help viewer's HTML pane. Hovering over a link shows a hand
 * cursor and the link target in the status bar, and leaving the link restores both. Any other
 * event type passes the target to the viewer and echoes it in the URL field.
 */
package xes.javalib.help;

import java.awt.Cursor;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class PatchedLinkListener implements HyperlinkListener {

    private final static String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

    private HelpViewer myViewer;
    private JEditorPane pane;
    private JTextField urlField;
    private JLabel statusBar;
    private String url;

    /**
     * The viewer's status label, URL field and pane are captured once here, so replacing those
     * viewer fields later has no effect on this listener.
     */
    public PatchedLinkListener(HelpViewer hv) {
        myViewer  = hv;
        statusBar = hv.m_HtmlStatus;
        urlField  = hv.m_txtURL;
        pane      = hv.m_HtmlPane;
    }

    public void hyperlinkUpdate(HyperlinkEvent he) {
        HyperlinkEvent.EventType type = he.getEventType();

        // Falls back to the raw href description when Swing could not form a URL object for the
        // link.
        url = (he.getURL() != null) ? he.getURL().toString() : he.getDescription();
        if (type == HyperlinkEvent.EventType.ENTERED) {
            pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            if (statusBar != null) {
                statusBar.setText(url);
            }
        }
        else if (type == HyperlinkEvent.EventType.EXITED) {
            pane.setCursor(Cursor.getDefaultCursor());
            if (statusBar != null) {
                statusBar.setText(" ");
            }
        }
        else {
            // Any type other than ENTERED or EXITED lands here, which in Swing means ACTIVATED, a
            // click.
            myViewer.Display_RecordUndo(url);
            if (urlField != null) {
                urlField.setText(new StringBuffer("   ").append(url).toString());
            }
        }
    }    
}
