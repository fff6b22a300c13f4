package xes.javalib.window;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import xes.javalib.com.donthy.java.awt.event.EventListener;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class is a table that reports key and mouse releases to a listener.</font></strong></p>
 * <p>&nbsp;The listener's tableKeyReleased(KeyEvent) and tableMouseReleased(MouseEvent)<br/>
 * are called when it has them, so that it can follow selection changes.</p>
 */
public class XesJTable extends JTable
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
     * <P>&nbsp;Constructor.</P>
     * @param listener Object holding the table handlers.
     * @param rows     Initial number of rows.
     * @param cols     Initial number of columns.
     */
    public XesJTable(Object listener, int rows, int cols)
    {
        super(rows, cols);

        if (hasHandler(listener, "tableKeyReleased", KeyEvent.class)) {
            addKeyListener(new EventListener(listener, "tableKeyReleased", "keyReleased"));
        }
        if (hasHandler(listener, "tableMouseReleased", MouseEvent.class)) {
            addMouseListener(new EventListener(listener, "tableMouseReleased", "mouseReleased"));
        }
    }

    private static boolean hasHandler(Object listener, String name, Class<?> arg)
    {
        try {
            listener.getClass().getMethod(name, new Class[] { arg });
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
