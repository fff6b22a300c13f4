package xes.javalib.window;

import java.awt.event.KeyEvent;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class implements a limited character set text field.</font></strong></p>
 */
public abstract class LimitedCharSetTextField extends XesJTextField
{
    /*
     * serialVersionUID : unique identifier for serializable object.
     */
    private static final long serialVersionUID = 7526472295622777712L;
    
    /**
     * VALID_VALUE : error code setting while value ok.
     * 
     */
    public static final int VALID_VALUE = 0;
    
    /**
     * errorCode : error code.
     * 
     * @see #setErrorCode(int)
     * @see #getErrorCode()
     */
    private int errorCode;
    
    /**
     * <P>&nbsp;Constructor of LimitedCharSetTextField.</P>
     * 
     * @param cols
     *            the length of limited character field.
     */
    public LimitedCharSetTextField(int cols)
    {
        // cols sets the visible width; ScanDirTextField also treats getColumns() as its maximum
        // length.
        super(cols);
    }
    
    /**
     * <P>&nbsp;Method which checkes ok of textField.</P>
     * 
     * @return whether it is within limit character set.
     */
    public abstract boolean isOK();
    
    /**
     * <P>&nbsp;Method which checkes ok of key events.</P>
     * 
     * @param e
     *            key events.
     * @return whether it is ok or not.
     */
    protected abstract boolean isValidKeyEvent(KeyEvent e);
    
    /**
     * <P>&nbsp;Method which checkes ok of key event.</P>
     * 
     * @param c
     *            character which is from key event.
     * @return whether it is ok or not.
     */
    protected abstract boolean isValidCharacter(char c);
    
    /**
     * <P>&nbsp;method which process the key event.</P>
     * 
     * @param e
     *            key events.
     */
    protected void processKeyEvent(KeyEvent e)
    {
        // based on the key event, check if value ok.
        if (isValidKeyEvent(e))
        {
            // use super class to process key event.
            super.processKeyEvent(e);
        }
    }
    
    /**
     * <P>&nbsp;Method which updates the text in TextField.</P>
     * 
     * @param text
     *            text for the textField to be set.
     * @return whether it is upodate correctly.
     */
    public boolean updateValue(String text)
    {
        // Null or empty clears the field and counts as valid without calling isOK, even though a
        // subclass such as ScanDirTextField rejects empty text in isOK.
        if (text == null || text.length() == 0)
        {
            setText("");
            return true;
        }
        
        // set text to TextField
        setText(text);
        
        // check if value ok, if not clean it up
        if (!isOK())
        {
            // An invalid value is not kept, but the error code set by isOK can still be read with
            // getErrorCode.
            setText("");
            return false;
        }
        
        return true;
    }
    
    /**
     * <P>&nbsp;Gets errorCode.</P>
     * 
     * @return errorCode
     * @see #errorCode
     * @see #setErrorCode(int)
     */
    public int getErrorCode()
    {
        // Starts at 0, which equals VALID_VALUE, until a subclass sets it.
        return errorCode;
    }
    
    /**
     * <P>&nbsp;Sets errorCode.</P>
     * 
     * @param code
     *            error code.
     * @see #errorCode
     * @see #getErrorCode()
     */
    protected void setErrorCode(int code)
    {
        errorCode = code;
    }
    
    /**
     * <P>&nbsp;Method which checks whether it is entered.</P>
     * 
     * @return whether it is entered.
     */
    public boolean isEntered()
    {
        // Any character counts, including spaces.
        if (getText().length() == 0)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * <P>&nbsp;Method which sets focus.</P>
     * 
     */
    public void setFocus()
    {
        setRequestFocusEnabled(true);
        requestFocus();
    }
}
