package xes.javalib.window;

import javax.swing.JTextField;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class is the common text field base of the library's text fields.</font></strong></p>
 * <p>&nbsp;Subclasses add their own key filtering and validation on top of the plain<br/>
 * {@link JTextField} behaviour.</p>
 */
public class XesJTextField extends JTextField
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
     */
    public XesJTextField()
    {
        super();
    }

    /**
     * <P>&nbsp;Constructor, accept number of columns.</P>
     * 
     * @param cols
     */
    public XesJTextField(int cols)
    {
        super(cols);
    }

    /**
     * <P>&nbsp;Constructor, accept initial string.</P>
     * 
     * @param text
     */
    public XesJTextField(String text)
    {
        super(text);
    }
}
