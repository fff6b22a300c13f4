package xes.javalib.window;

import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class overrides {@link #JPasswordField}, checking if password entered<br/>
 * fits some regulations. Once input fits the regulations, {@link #isOK()} returns true<br/>
 * or false while input doesn't conform to the regulations. Error code can be retrieved<br/>
 * to indicate the error type.</font></strong></p>
 *
 * <DD>
 * <DL><BR></DL>
 * <DL>
 *   <DT><B>Limitations</B></DT>
 *   <DD>password entered has to consists of digits, English letters and some special
 *       symbols ( '-', '_' and '.').<BR></DD>
 * </DL>
 * <DL><BR></DL>
 * </DD>
 *
 *
 */
public class ScanDirPassField extends JPasswordField
{
    /*
     * serialVersionUID : unique identifier for serializable object.
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /*
     * VALID_VALUE : an int value which represents valid value.
     */
    public static final int VALID_VALUE = 0;

    /*
     * FIELD_LENGTH : an int value which represents field length error.
     */
    public static final int FIELD_LENGTH = -1;

    /*
     * INVALID_CHARACTER : an int value which represents invalid character
     *                     error.
     */
    public static final int INVALID_CHARACTER = -2;

    /*
     * errorCode : an int value which indicates error type. It is set to zero if<br>
     * no error occurs.
     */
    private int errorCode = 0;

    /**
     * <P>&nbsp;This constructor creates an instance of ScanDirPassField.</P>
     * @param cols Column number of this field.
     */
    public ScanDirPassField(int cols)
    {
        super("", cols);
    }

	/**
	 * <P>&nbsp;This method allows digits, English letters, symbols '-', '_' and '.'<br/>
	 * and 'BACKSPACE' input while a key is typed. Other keys will be<br/>
	 * rejected.</P>
	 * @param e Key event.
	 * @return boolean <code>True</code> if key event is accepted.
	 */
    protected boolean isValidKeyEvent(KeyEvent e)
    {
    	if (e.getID() == KeyEvent.KEY_TYPED) {
    		char c = e.getKeyChar();
    		if (isValidCharacter(c)) {
    			// Typing stops at 32 characters regardless of the column count, unless a selection
    			// will be replaced or the key is backspace. isOK instead limits by getColumns().
    			// With 20 columns up to 32 can be typed but more than 20 fails; with 40 columns no
    			// more than 32 can be typed.
    			if (getPassword().length >= 32 && getSelectedText() == null && c != KeyEvent.VK_BACK_SPACE)
    				return false;
    			else
    				return true;
    		}
    		else
    			return false;
    	}
    	else
    	    return true;
    }

    /**
     * <P>&nbsp;This method invokes {@link #isValidKeyEvent(KeyEvent)} and passes key event<br/>
     * to {@link #JPasswordField#processKeyEvent(KeyEvent)} if only {@link #isValidKeyEvent(KeyEvent)}<br/>
     * returns true.</P>
     * @param e Key event.
     */
    protected void processKeyEvent(KeyEvent e)
    {
    	// Refused events are dropped here and never reach the superclass.
    	if (isValidKeyEvent(e)) {
    		super.processKeyEvent(e);
    	}
    }


    /**
     * <P>&nbsp;This method determines whether a key event is valid, checking<br/>
     * if it is a digit, English letter, special symbol or 'BACKSPACE'.</P>
     * @param c Character of key event.
     * @return boolean True if character is valid.
     */
    protected boolean isValidCharacter(char c)
    {
	    // Only ASCII letters and digits count; accented letters and other scripts are refused.
	    if (c >= '0' && c <= '9')
	        return true;
	    else if (c >= 'A' && c <= 'Z')
	        return true;
	    else if (c >= 'a' && c <= 'z')
	        return true;
        else if (c == '-' || c == '_' || c == '.')
            return true;
        else if (c == KeyEvent.VK_BACK_SPACE)
            return true;
        else
	        return false;
    }

    /**
     * <P>&nbsp;This method sets variable {@link #errorCode} to setup value, indicating error<br/>
     * status is updated.</P>
     * @param code Error code.
     */
    protected void setErrorCode(int code)
    {
        errorCode = code;
    }

    /**
     * <P>&nbsp;This method retrieves error code.</P>
     * @return int Error code.
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * <P>&nbsp;This method determines whether it is OK to enter this string, including<br/>
     * checking length, trying if symbols in it being acceptable.</P>
     * @return boolean True if this string is OK to input.
     */
    public boolean isOK()
    {
        String text = new String(getPassword());
        int len = text.length();

        // Reset first so that a success after an earlier failure reports VALID_VALUE.
        setErrorCode(VALID_VALUE);

        // Empty text fails as FIELD_LENGTH. Example: with 8 columns, a 9-character password also
        // fails.
        if (len == 0 || len > getColumns()) {
            setErrorCode(ScanDirPassField.FIELD_LENGTH);
            return false;
        }

        // first try to see if first char is a '.'
        if (text.charAt(0) == '.') {
	            // '.' is allowed elsewhere but not first: ".scan" fails and "scan.1" passes.
	            setErrorCode(INVALID_CHARACTER);
	            return false;
	    }

	    // looking for any invalid character
	    for(int j = 0; j < len; j++) {
	        // Stops at the first refused character.
	        if (!isValidCharacter(text.charAt(j))) {
                setErrorCode(INVALID_CHARACTER);
                return false;
            }
	    }

	    return true;
    }
}
