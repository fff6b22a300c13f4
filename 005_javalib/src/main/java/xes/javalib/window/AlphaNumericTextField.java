package xes.javalib.window;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class implements a length limited text field without name lookup.</font></strong></p>
 * <p>&nbsp;It is an {@link AlphaNumTextField} built with the lookup off.</p>
 */
public class AlphaNumericTextField extends AlphaNumTextField
{
    /*
     * serialVersionUID : unique identifier for serializable object.
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * <P>&nbsp;Constructor.</P>
     * 
     * @param maxLength the most characters the field holds.
     */
    public AlphaNumericTextField(int maxLength)
    {
        super(maxLength, false);
    }
}
