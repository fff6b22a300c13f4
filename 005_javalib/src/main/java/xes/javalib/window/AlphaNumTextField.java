package xes.javalib.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import xes.javalib.error.UtilLog;
import xes.javalib.window.event.DnsEvent;
import xes.javalib.window.event.DnsListener;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class implements a length limited text field with an optional<br/>
 * name lookup.</font></strong></p>
 * <p>&nbsp;Text beyond the maximum length is cut off, whether typed, pasted or set.<br/>
 * With the lookup enabled, pressing Enter or leaving the field resolves the text<br/>
 * as a host name and fires a {@link DnsEvent} with the address to every<br/>
 * {@link DnsListener}. A lookup switched off stays off until it is switched<br/>
 * on or the user types in the field, so a name already handled is not looked<br/>
 * up again while a new one is.</p>
 */
public class AlphaNumTextField extends XesJTextField
{
    /*
     * serialVersionUID : unique identifier for serializable object.
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /*
     * SOURCE_CODE_VERSION : a String value representing source code version.
     */
    private static final String SOURCE_CODE_VERSION =
    	"$Revision: 1.1 $";

    /*
     * maxLength : the most characters the field holds.
     */
    private int maxLength;

    /*
     * lookup : whether this field looks its text up as a host name.
     */
    private boolean lookup;

    /*
     * enabledLookup : whether the lookup is currently switched on.
     */
    private boolean enabledLookup = true;

    /*
     * dnsListeners : listeners told of each resolved address.
     */
    private Vector<DnsListener> dnsListeners = new Vector<DnsListener>(2);

    /**
     * <P>&nbsp;Constructor of a field without lookup.</P>
     * 
     * @param maxLength the most characters the field holds.
     */
    public AlphaNumTextField(int maxLength)
    {
        this(maxLength, false);
    }

    /**
     * <P>&nbsp;Constructor.</P>
     * 
     * @param maxLength the most characters the field holds.
     * @param lookup    true to resolve the text as a host name.
     */
    public AlphaNumTextField(int maxLength, boolean lookup)
    {
        super(maxLength);
        this.maxLength = maxLength;
        this.lookup = lookup;

        setDocument(new LimitedDocument());

        if (lookup) {
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    lookUpName();
                }
            });
            addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    lookUpName();
                }
            });
        }
    }

    /**
     * <P>&nbsp;Switches the name lookup on or off. It has no effect on a field<br/>
     * built without lookup. Typing in the field switches it on again.</P>
     * 
     * @param enable true to switch the lookup on.
     */
    public void setEnabledLookup(boolean enable)
    {
        enabledLookup = enable;
    }

    /**
     * <P>&nbsp;A typed key switches the lookup on again.</P>
     * @param e Key event.
     */
    protected void processKeyEvent(KeyEvent e)
    {
        if (e.getID() == KeyEvent.KEY_TYPED) {
            enabledLookup = true;
        }
        super.processKeyEvent(e);
    }

    public synchronized void addDnsListener(DnsListener l)
    {
        if (!dnsListeners.contains(l)) {
            dnsListeners.addElement(l);
        }
    }

    /**
     * <P>&nbsp;Resolves the text as a host name on a worker thread. The listeners<br/>
     * are told on the event thread; a name that does not resolve is only logged.</P>
     */
    private void lookUpName()
    {
        final String name = getText().trim();

        if (!lookup || !enabledLookup || name.length() == 0) {
            return;
        }

        Thread t = new Thread("DNS lookup") {
            public void run() {
                try {
                    final String address = InetAddress.getByName(name).getHostAddress();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            fireDnsUpdate(address);
                        }
                    });
                } catch (UnknownHostException e) {
                    UtilLog.log("Name lookup failed: " + name);
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * Listeners are called in the order they were added.
     */
    private void fireDnsUpdate(String address)
    {
        DnsEvent event = new DnsEvent(this);
        event.setAddress(address);

        Vector<DnsListener> listeners;
        synchronized (this) {
            listeners = new Vector<DnsListener>(dnsListeners);
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.elementAt(i).dnsUpdate(event);
        }
    }

    /**
     * Document that keeps at most maxLength characters; an insert is cut to the room left.
     */
    private class LimitedDocument extends PlainDocument
    {
        private static final long serialVersionUID = 7526472295622777712L;

        public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException
        {
            if (str == null) {
                return;
            }
            int room = maxLength - getLength();
            if (room <= 0) {
                return;
            }
            if (str.length() > room) {
                str = str.substring(0, room);
            }
            super.insertString(offs, str, a);
        }
    }
}
