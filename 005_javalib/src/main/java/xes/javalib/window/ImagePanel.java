package xes.javalib.window;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

class ImagePanel
    extends JPanel
{
	/*
	 * serialVersionUID: It protects from the warnings.
	 */
	private static final long serialVersionUID = 7526472295622777712L;

	/*
	 * img: instance of Image.
	 */
	private Image img = null;

	/**
	 * <P>&nbsp;This constructor creates an instance of ImagePanel.</P>
	 * @param img Image to be painted.
	 */
	public ImagePanel(Image img)
	{
		super(true);

		this.img = img;		
		
		Dimension dimSize =
			new Dimension(img.getWidth(null), img.getHeight(null));

		// Setting all four sizes to the image's pixel size keeps any layout manager from
		// stretching or shrinking the panel.
		setSize(dimSize);
		setPreferredSize(dimSize);
		setMinimumSize(dimSize);
		setMaximumSize(dimSize);
		setLayout(null);
	}
	
	/**
	 * <P>&nbsp;This overriding method paints the component.</P>
	 * @param g The given graphics.
	 */
	public void paintComponent(Graphics g)
	{
		// Draws unscaled at the top-left corner.
		g.drawImage(img, 0, 0, null);
	}
}
