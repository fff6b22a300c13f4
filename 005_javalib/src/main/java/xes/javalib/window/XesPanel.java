package xes.javalib.window;

import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class is a panel with optional insets and an optional titled border.</font></strong></p>
 * <p>&nbsp;The insets are an empty border inside the titled border, so the title<br/>
 * frames the inset contents.</p>
 */
public class XesPanel extends JPanel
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
     * <P>&nbsp;Panel with the default flow layout.</P>
     */
    public XesPanel()
    {
        super();
    }

    /**
     * <P>&nbsp;Panel with the given layout.</P>
     * @param layout Layout manager.
     */
    public XesPanel(LayoutManager layout)
    {
        super(layout);
    }

    /**
     * <P>&nbsp;Panel with the given layout and a titled border.</P>
     * @param layout Layout manager.
     * @param title  Border title; null for no border.
     */
    public XesPanel(LayoutManager layout, String title)
    {
        this(0, 0, 0, 0, layout, title);
    }

    /**
     * <P>&nbsp;Panel with the given insets and layout.</P>
     */
    public XesPanel(int top, int left, int bottom, int right, LayoutManager layout)
    {
        this(top, left, bottom, right, layout, null);
    }

    /**
     * <P>&nbsp;Panel with the given insets, layout and a titled border.</P>
     * @param title Border title; null for no border.
     */
    public XesPanel(int top, int left, int bottom, int right, LayoutManager layout,
            String title)
    {
        super(layout);

        Border border = BorderFactory.createEmptyBorder(top, left, bottom, right);
        if (title != null) {
            border = BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(title), border);
        }
        setBorder(border);
    }
}
