package xes.javalib.window;

import java.awt.event.KeyEvent;

import xes.javalib.i18n.UtilI18N;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class implements the user and account ID field of printer side<br/>
 * job accounting.</font></strong></p>
 * <p>&nbsp;The ID is sent to the printer inside double quotes, so any printable<br/>
 * ASCII character but the double quote is accepted, up to the column count.</p>
 */
public class EquitracAccountTextField extends LimitedCharSetTextField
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
     * FIELD_LENGTH : an int value which represents field length error.
     */
    public static final int FIELD_LENGTH = -1;

    /*
     * INVALID_CHARACTER : an int value which represents invalid character error.
     */
    public static final int INVALID_CHARACTER = -2;

    /**
     * <P>&nbsp;Constructs the field with the column count as its maximum length.</P>
     * 
     * @param cols the input limit column length.
     */
    public EquitracAccountTextField(int cols)
    {
        super(cols);
    }

    /**
     * <P>&nbsp;Accepts valid characters while the field has room or a selection<br/>
     * will be replaced; backspace always passes.</P>
     * @param e Key event.
     * @return boolean <code>True</code> if key event is accepted.
     */
    protected boolean isValidKeyEvent(KeyEvent e)
    {
        if (e.getID() != KeyEvent.KEY_TYPED) {
            return true;
        }
        char c = e.getKeyChar();
        if (c == KeyEvent.VK_BACK_SPACE) {
            return true;
        }
        if (!isValidCharacter(c)) {
            return false;
        }
        return getText().length() < getColumns() || getSelectedText() != null;
    }

    /**
     * <P>&nbsp;Printable ASCII except the double quote.</P>
     * @param c Character of key event.
     * @return boolean True if character is valid.
     */
    protected boolean isValidCharacter(char c)
    {
        return c >= ' ' && c <= '~' && c != '"';
    }

    /**
     * <P>&nbsp;Checks the length (1 to the column count) and every character.</P>
     * @return boolean True if the text is OK.
     */
    public boolean isOK()
    {
        String text = getText();
        int len = text.length();

        setErrorCode(VALID_VALUE);

        if (len == 0 || len > getColumns()) {
            setErrorCode(FIELD_LENGTH);
            return false;
        }

        for (int j = 0; j < len; j++) {
            if (!isValidCharacter(text.charAt(j))) {
                setErrorCode(INVALID_CHARACTER);
                return false;
            }
        }

        return true;
    }

    /**
     * <P>&nbsp;Gives the message line for the error of the last isOK call.</P>
     * @return the message, or an empty string when there is no error.
     */
    public String postError()
    {
        switch (getErrorCode()) {
        case FIELD_LENGTH:
            return UtilI18N.getText("Msg.FieldLength",
                    new String[] { Integer.toString(getColumns()) });
        case INVALID_CHARACTER:
            return UtilI18N.getText("Msg.InvalidCharacter",
                    new String[] { "\"" });
        default:
            return "";
        }
    }
}
