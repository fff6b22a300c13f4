package xes.act.drt;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>PreviewPane is a GUI panel responsible for displaying a single image (preview) at a time.</p>
 *
 * @see javax.swing.JPanel
 */
public class PreviewPane extends JPanel
{
	/**  */
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * Preview icon
	 */
	private JLabel preview = null;

	/**
	 * Scroll pane to scroll document if it is larger than the pane
	 */
	private JScrollPane scrollPane = null;

	/**
	 * Construct a preview pane
	 */
	public PreviewPane()
	{
		init();
	}

	/**
	 * Initialize the GUI
	 */
	private void init()
	{
		// The label sits in a panel inside a scroll pane, so an image larger than the dialog gets
		// scroll bars instead of being cut off.
		setLayout(new BorderLayout());
		preview = new JLabel();
		JPanel pPanel = new JPanel(new BorderLayout());
		pPanel.add(preview, BorderLayout.CENTER);
		scrollPane = new JScrollPane(pPanel);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Revalidate the preview panel - this should be called after images are updated
	 */
	@Override
	public void revalidate()
	{
		// Only delegates to the superclass.
		super.revalidate();
	}

	/**
	 * Get the component that displays the image
	 * @return reference to component that displays the image
	 */
	public JLabel getPreview()
	{
		return preview;
	}
}
