package xes.javalib.window;

import javax.swing.JPanel;

public abstract class PropPanel extends JPanel
{
    /*
     * serialVersionUID : unique identifier for serializable object.
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /*
     * version : the version of source code.
     */
    private static final String version = "$Revision: 1.5 $";
    
    public PropPanel()
    {
        super();
    }
    
    /**
     * Subclasses report whether their fields currently hold acceptable values.
     */
    public abstract boolean isDataValid();
}
