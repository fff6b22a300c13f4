package xes.javalib.window;

import java.awt.event.KeyEvent;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class implements the scan folder name text field, checking<br/>
 * if it consists of digits, English letters, symbols '-' and '_' and '.'.</font></strong></p>
 * <p>&nbsp;<code>ScanDirTextField</code> overrides {@link #processKeyEvent(KeyEvent)} and<br/>
 * {@link #isOK()}. It checks keyboard inputs and accepts it while fitting the criteria,<br/>
 * a key symbol.</p>
 */
public class ScanDirTextField extends LimitedCharSetTextField
{
    /*
     * serialVersionUID : unique identifier for serializable object.
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /*
     * FIELD_LENGTH : an int value which represents field length error.
     * 
     * @see LimitedCharSetTextField#setErrorCode(int)
     */
    public static final int FIELD_LENGTH = -1;

    /*
     * INVALID_CHARACTER : an int value which represents invalid character
     *                     error.
     * 
     * @see LimitedCharSetTextField#setErrorCode(int)
     */
    public static final int INVALID_CHARACTER = -2;

    /**
     * <P>&nbsp;Constructs an <code>ScanDirTextField</code> object and initalizes with a length.</P>
     * 
     * @param cols
     *            the input limit column length.
     */
    public ScanDirTextField(int cols)
    {
        super(cols);
    }

	/**
	 * <P>&nbsp;This method allows digits, English letters, symbols '-', '_' and '.'<br/>
	 * and 'BACKSPACE' input while a key is typed. Other keys will be<br/>
	 * rejected.</P>
	 * @param e Key event.
	 * @return boolean <code>True</code> if key event is accepted.
	 */
    protected boolean isValidKeyEvent(KeyEvent e) {
    	// The column count doubles as the maximum length, both here and in isOK, so changing the
    	// columns changes the limit.
    	int cols = this.getColumns();
    	if (e.getID() == KeyEvent.KEY_TYPED) {
    		char c = e.getKeyChar();
    		if (isValidCharacter(c)) {
	    		// A full field refuses new characters unless a selection will be replaced;
	    		// backspace always passes.
	    		if (getText().length() >= cols && getSelectedText() == null && c != KeyEvent.VK_BACK_SPACE)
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
     * <P>&nbsp;This method determines whether a key event is valid, checking<br/>
     * if it is a digit, English letter, special symbol or 'BACKSPACE'.</P>
     * @param c Character of key event.
     * @return boolean True if character is valid.
     */
    protected boolean isValidCharacter(char c)
    {
	    // Only ASCII letters and digits count; accented letters are refused.
	    if      (c >= '0' && c <= '9') {
	        return true;
	    }
	    else if (c >= 'A' && c <= 'Z') {
	        return true;
	    }
	    else if (c >= 'a' && c <= 'z') {
	        return true;
	    }
	    else if (c == '-' || c == '_' || c == '.') {
            return true;
        }
        else if (c == KeyEvent.VK_BACK_SPACE) {
            return true;
        }
        else
	        return false;
    }

    /**
     * <P>&nbsp;This method determines whether it is OK to enter this string, including<br/>
     * checking length, trying if symbols in it being acceptable.</P>
     * @return boolean True if this string is OK to input.
     */
    public boolean isOK()
    {        
        String text = getText();
        int len = text.length();
    	
    	// Reset first so that a success after an earlier failure reports VALID_VALUE.
    	setErrorCode(VALID_VALUE);
    	
    	// Empty text fails as FIELD_LENGTH, as does anything longer than the column count.
    	// Example: with 10 columns, an 11-character name fails.
    	if (len == 0 || len > getColumns()) {
            setErrorCode(ScanDirTextField.FIELD_LENGTH);
            return false;
    	}    		

    	// first try to see if first char is a '.'
    	if (text.charAt(0) == '.') {
	            // '.' is allowed elsewhere but not first: ".tmp" fails and "scan.tmp" passes.
	            setErrorCode(INVALID_CHARACTER);
	            return false;
	    }

	    // looking for any invalid character
	    for(int j = 0; j < len; j++) {
	        if (!isValidCharacter(text.charAt(j))) {
                setErrorCode(INVALID_CHARACTER);
                return false;
            }
	    }

	    return true;
    }
    
}
