package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;

/**
 * Provides a panel with up to three label texts on the left and up to three
 * text fields on the right. Separate methods retrieve each of the panels on
 * the right next to a text field, so that buttons, for example, can be added
 * onto each of them.
 */
public class TextPanel
	extends XesPanel
{
	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

	// Panel elements
	private XesTextField tf0 = null;
	private XesTextField tf1 = null;
	private XesTextField tf2 = null;
	private XesPanel panel1 = null;
	private XesPanel panel2 = null;
	private XesPanel panel2a = null;
	private XesPanel panel2b = null;
	private XesPanel panel2c = null;
	private XesPanel minP1 = null;
	private XesPanel minP2 = null;
	private XesPanel minP3 = null;
	private int numFields = 0;

	/**
	 * No third label is passed, so this panel has at most two fields, each with a side panel. The
	 * first and third superclass arguments scale with scale: 1.5 gives (int)34.5 = 34.
	 */
	public TextPanel(String title, String label1, String label2, double scale)
	{
		// Call the superclass constructor with the given title
		super((int) (23 * scale), 23, (int) (23 * scale), 23,
			new BorderLayout(), title);

		init(label1, label2, null, true, true, true);
	}

	public TextPanel(String title, String label1, String label2, String label3,
			boolean min1, boolean min2, boolean min3, double scale)
	{
		// Call the superclass constructor with the given title
		super((int) (23 * scale), 23, (int) (23 * scale), 23,
			new BorderLayout(), title);

		init(label1, label2, label3, min1, min2, min3);
	}

	public XesPanel getPanel1()
	{
		// This is null when the first field is absent or was built without its side panel. The
		// same holds for getPanel2 and getPanel3 for their fields.
		return minP1;
	}

	public XesPanel getPanel2()
	{
		return minP2;
	}

	public XesPanel getPanel3()
	{
		return minP3;
	}

	public XesTextField getField1()
	{
		return tf0;
	}

	public XesTextField getField2()
	{
		return tf1;
	}

	public XesTextField getField3()
	{
		return tf2;
	}

	public int getNumFields()
	{
		return numFields;
	}

	/**
	 * The labels are chained. label2 is used only when label1 is non-null, and label3 only when
	 * label2 is too. So numFields is 0 to 3, and a gap ends the list.
	 */
	private void init(String label1, String label2, String label3,
			boolean min1, boolean min2, boolean min3)
	{
		// Create fields
		if (label1 != null)
		{
			numFields++;
			tf0 = new XesTextField();
			if (min1)
			{
				// The one-by-two grid splits the row evenly between the text field and the side
				// panel returned by getPanel1.
				panel2a = new XesPanel(new GridLayout(1, 2));
				panel2a.add(tf0);
				panel2a.add(minP1 = new XesPanel(new BorderLayout()));
			}
			else
			{
				panel2a = new XesPanel(new GridLayout(1, 1));
				panel2a.add(tf0);
			}
			if (label2 != null)
			{
				numFields++;
				tf1 = new XesTextField();
				if (min2)
				{
					panel2b = new XesPanel(new GridLayout(1, 2));
					panel2b.add(tf1);
					panel2b.add(minP2 = new XesPanel(new BorderLayout()));
				}
				else
				{
					panel2b = new XesPanel(new GridLayout(1, 1));
					panel2b.add(tf1);
				}
				if (label3 != null)
				{
					numFields++;
					tf2 = new XesTextField();
                                        if (min3)
                                        {
                                                panel2c = new XesPanel(new GridLayout(1, 2));
                                                panel2c.add(tf2);
                                                panel2c.add(minP3 = new XesPanel(new BorderLayout()));
                                        }
                                        else
                                        {
                                                panel2c = new XesPanel(new GridLayout(1, 1));
                                                panel2c.add(tf2);
                                        }
				}
			}
		}

		// Create panels
		panel1 =
			new XesPanel(0, 0, 0, 3, new GridLayout(numFields, 1));
		panel2 = new XesPanel(new GridLayout(numFields, 1));

		// Add labels
		for (int i = 0; i < numFields; i++)
		{
			// Labels and field rows are added in the same index order, so row i on the left
			// matches row i on the right.
			if (i == 0)
			{
				panel1.add(new JLabel(label1));

				// Add fields
				panel2.add(panel2a);
			}
			if (i == 1)
			{
				panel1.add(new JLabel(label2));

				// Add fields
				panel2.add(panel2b);
			}
			if (i == 2)
			{
				panel1.add(new JLabel(label3));

				// Add fields
				panel2.add(panel2c);
			}
		}

		// Add component panels to the panel
		this.add("West", panel1);
		this.add("Center", panel2);
	}
}
