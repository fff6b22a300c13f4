package xes.javalib.window;

import java.awt.event.KeyEvent;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This is a justified numeric field to accept numbers only.</font></strong></p>
 * <p>&nbsp;This class extends from {@link #XesJTextField} and overrides {@link #processKeyEvent(KeyEvent)},<br/>
 * interprets inputs from keyboard as numbers, deletion or backspace and ignores<br/>
 * inputs from other source.</p>
 */
public class NumericTextField extends XesJTextField
{
    /*
     * serialVersionUID : unique identifier for serializable object.
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /*
     * SOURCE_CODE_VERSION : a String value representing source code version.
     */
    private static final String SOURCE_CODE_VERSION =
    	"$Revision: 1.4 $";
    
    /**
     * <P>&nbsp;Constructor.</P>
     * 
     */
	public NumericTextField()
	{
		super();
	}
	
    /**
     * <P>&nbsp;Constructor, accept number of columns.</P>
     * 
     * @param cols
     */
	public NumericTextField(int cols)
	{
		super(cols);
	}
	
    /**
     * <P>&nbsp;Constructor, accept initial string.</P>
     * 
     * @param text
     */
	public NumericTextField(String text)
	{
		super(text);
	}

    /**
     * <P>&nbsp;This overriding method process key event. By this way, the class<br/>
     * restricts the digits inputted one by one.</P>
     * @param e Key event.
     */
    protected void processKeyEvent( KeyEvent e )
    {
        // Only typed characters are filtered. setText and other non-keyboard changes are not
        // checked, and there is no length limit.
        if (e.getID() == KeyEvent.KEY_TYPED) {
            switch (e.getKeyChar()) {
            // No '-' or decimal point is listed, so only unsigned whole numbers can be typed. Any
            // other character is dropped.
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '\b':  // clear by 'BACKSPACE'
            case '\u007f':  // clear by 'DELETE'
                super.processKeyEvent(e);
            }
        }
        else {
            // Pressed and released events pass unchanged, so navigation keys still work.
            super.processKeyEvent(e);
        }
    }
}
