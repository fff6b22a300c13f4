package xes.javalib.window;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import xes.javalib.com.donthy.java.awt.event.EventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class is the OK / Cancel / Reset / Help button bar of a dialog.</font></strong></p>
 * <p>&nbsp;Each button calls its handler on the target: okHocBarAction,<br/>
 * cancelHocBarAction, resetHocBarAction and helpHocBarAction, each taking an<br/>
 * ActionEvent. A handler the target does not have is not wired.</p>
 */
public class XesHocBar extends JPanel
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

    /**
     * <P>&nbsp;Button bar with OK and Cancel, plus Reset and Help when asked.</P>
     * @param target    Object holding the handlers.
     * @param resetHelp true to add the Reset and Help buttons.
     */
    public XesHocBar(Object target, boolean resetHelp)
    {
        this(target, resetHelp, resetHelp, null);
    }

    /**
     * <P>&nbsp;Button bar with OK and Cancel, plus Reset and Help when asked.</P>
     * @param target Object holding the handlers.
     * @param reset  true to add the Reset button.
     * @param help   true to add the Help button.
     * @param okText Text of the OK button; null for the usual "OK".
     */
    public XesHocBar(Object target, boolean reset, boolean help, String okText)
    {
        super(new GridLayout(1, 0, 5, 0));

        add(createButton(target, (okText == null) ? UtilI18N.getText("OK") : okText,
                "okHocBarAction"));
        add(createButton(target, UtilI18N.getText("Cancel"), "cancelHocBarAction"));
        if (reset) {
            add(createButton(target, UtilI18N.getText("Reset"), "resetHocBarAction"));
        }
        if (help) {
            add(createButton(target, UtilI18N.getText("Help"), "helpHocBarAction"));
        }
    }

    /**
     * Creates one button, wired to the handler when the target has it.
     */
    private JButton createButton(Object target, String text, String handler)
    {
        JButton button = new JButton(text);
        try {
            target.getClass().getMethod(handler, new Class[] { ActionEvent.class });
            button.addActionListener(new EventListener(target, handler, "actionPerformed"));
        } catch (NoSuchMethodException e) {
            // the target does not handle this button
        }
        return button;
    }
}
