package xes.javalib.help;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.AppInit;

/**
 * The online help window: an HTML pane with Back, Forward and Done buttons, the address of the
 * page shown and a status line for the link under the mouse. Pages are looked up by name in the
 * unpacked language pack (the work directory's locale folder) first, then under help/ on the
 * class path. With the web browser chosen, pages that are plain files open in the desktop browser
 * where there is one.
 */
public class HelpViewer extends JFrame {

    private static final long serialVersionUID = 7526472295622777712L;

    private final static String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /**
     * The one help window, made by init or by the first showHelp.
     */
    private static HelpViewer helpViewer = null;

    /**
     * Set by enableWebBrowser.
     */
    private static boolean webBrowser = false;

    /**
     * Read by PatchedLinkListener.
     */
    JEditorPane m_HtmlPane;
    JTextField m_txtURL;
    JLabel m_HtmlStatus;

    private JButton btnBack;
    private JButton btnForward;
    private Frame owner;

    /**
     * The address shown, and the ones Back and Forward return to, nearest on top.
     */
    private String current = null;
    private Stack<String> backHistory = new Stack<String>();
    private Stack<String> forwardHistory = new Stack<String>();

    /**
     * Makes the help window with the usual button texts.
     */
    public static void init(Frame owner) {
        init(owner, UtilI18N.getText("Back"), UtilI18N.getText("Forward"),
                UtilI18N.getText("Done"), UtilI18N.getText("Help"));
    }

    /**
     * Makes the help window; it opens centred on owner.
     */
    public static void init(Frame owner, String back, String forward, String done, String title) {
        if (helpViewer != null) {
            helpViewer.dispose();
        }
        helpViewer = new HelpViewer(owner, back, forward, done, title);
    }

    /**
     * Shows a help page, such as "printer.htm" or "commands.htm#viewer".
     *
     * @throws AppException when there is no page of that name or it cannot be shown.
     */
    public static void showHelp(String page) throws AppException {
        URL url = findPage(page);
        if (url == null) {
            throw new AppException("Help page not found: " + page, AppException.ERROR);
        }

        if (webBrowser && "file".equals(url.getProtocol()) && Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(url.toURI());
                return;
            } catch (Exception e) {
                UtilLog.log("Web browser failed, using the help viewer: " + e.getMessage());
            }
        }

        if (helpViewer == null) {
            init(null);
        }
        if (!helpViewer.Display_RecordUndo(url.toString())) {
            throw new AppException("Help page cannot be shown: " + page, AppException.ERROR);
        }
        if (!helpViewer.isVisible()) {
            helpViewer.setLocationRelativeTo(helpViewer.owner);
        }
        helpViewer.setVisible(true);
        helpViewer.toFront();
    }

    /**
     * Chooses the desktop browser (true) or the help window (false) for help pages.
     */
    public static void enableWebBrowser(boolean enable) {
        webBrowser = enable;
    }

    public static boolean isWebBrowser() {
        return webBrowser;
    }

    /**
     * The page's URL, with any "#anchor" kept, or null when there is no such page. The unpacked
     * language pack's page is taken only while the pack's language is the one in use.
     */
    private static URL findPage(String page) {
        if (page == null) {
            return null;
        }
        int hash = page.indexOf('#');
        String name = (hash < 0) ? page : page.substring(0, hash);
        String anchor = (hash < 0) ? "" : page.substring(hash);
        try {
            // The install keeps the replaced language in app.alt.language, Revert puts it back.
            String alt = System.getProperty("app.alt.language", "").trim();
            File f = new File(AppInit.getWorkDir() + File.separator + "locale", name);
            if (!alt.isEmpty() && !alt.equalsIgnoreCase(System.getProperty("app.language", "").trim()) && f.isFile()) {
                return new URL(f.toURI().toURL() + anchor);
            }
            URL url = HelpViewer.class.getClassLoader().getResource("help/" + name);
            return (url == null) ? null : new URL(url + anchor);
        } catch (IOException e) {
            return null;
        }
    }

    private HelpViewer(Frame owner, String back, String forward, String done, String title) {
        super(title);
        this.owner = owner;

        // The help stays usable while a modal dialog that asked for it is up.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        btnBack = new JButton(back);
        btnForward = new JButton(forward);
        JButton btnDone = new JButton(done);
        btnBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                back();
            }
        });
        btnForward.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                forward();
            }
        });
        btnDone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        m_txtURL = new JTextField();
        m_txtURL.setEditable(false);
        m_HtmlStatus = new JLabel(" ");
        m_HtmlPane = new JEditorPane();
        m_HtmlPane.setEditable(false);
        m_HtmlPane.addHyperlinkListener(new PatchedLinkListener(this));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(btnBack);
        buttons.add(btnForward);
        buttons.add(btnDone);
        JPanel top = new JPanel(new BorderLayout());
        top.add(buttons, BorderLayout.WEST);
        top.add(m_txtURL, BorderLayout.CENTER);

        getContentPane().add(top, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(m_HtmlPane);
        scroll.setPreferredSize(new Dimension(640, 480));
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(m_HtmlStatus, BorderLayout.SOUTH);
        updateButtons();
        pack();
    }

    /**
     * Shows url and records it: the page it replaces goes on the Back list and the Forward list
     * is cleared. Nothing is recorded when the page fails to load.
     *
     * @return true when the page is shown.
     */
    public boolean Display_RecordUndo(String url) {
        if (!display(url)) {
            return false;
        }
        if (current != null) {
            backHistory.push(current);
        }
        current = url;
        forwardHistory.clear();
        updateButtons();
        return true;
    }

    /**
     * Returns to the page before; Forward comes back.
     */
    private void back() {
        if (!backHistory.isEmpty() && display(backHistory.peek())) {
            forwardHistory.push(current);
            current = backHistory.pop();
        }
        updateButtons();
    }

    /**
     * Goes again to the page that Back left.
     */
    private void forward() {
        if (!forwardHistory.isEmpty() && display(forwardHistory.peek())) {
            backHistory.push(current);
            current = forwardHistory.pop();
        }
        updateButtons();
    }

    private boolean display(String url) {
        try {
            m_HtmlPane.setPage(new URL(url));
            m_txtURL.setText("   " + url);
            m_HtmlStatus.setText(" ");
            return true;
        } catch (IOException e) {
            UtilLog.log("Help page failed to load: " + url);
            m_HtmlStatus.setText(url);
            return false;
        }
    }

    private void updateButtons() {
        btnBack.setEnabled(!backHistory.isEmpty());
        btnForward.setEnabled(!forwardHistory.isEmpty());
    }
}
