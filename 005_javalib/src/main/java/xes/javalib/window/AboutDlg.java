package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

public class AboutDlg extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 7526472295622777712L;	// Version# for serializability

	/**
	 * Shared instance reused by doModal; when it is reused, the info and parent passed later are
	 * ignored except for positioning.
	 */
	private static AboutDlg aboutDlg = null;

	AboutInfo aboutInfo = null;
	JButton okButton = new JButton();
	/**
	 * Set when the window was closed from its frame on Linux, which makes the next doModal discard
	 * this instance.
	 */
	boolean shaded = false;

	public static void doModal (JFrame parent, AboutInfo info) throws Exception
	{
		if (aboutDlg == null || aboutDlg.isShaded())
		{
			aboutDlg = new AboutDlg (parent, info);
		}
		aboutDlg.setLocationRelativeTo(parent);
		// The dialog is modal, so this call returns only after OK or closing hides it.
		aboutDlg.setVisible (true);
	}

	public AboutDlg (Frame frame, AboutInfo info) throws Exception
	{
		super (frame, info.getTitle(), true);
		aboutInfo = info;
		jbInit();
		pack();
	}

	void jbInit() throws Exception
	{
		MediaTracker mediaTracker = new MediaTracker (this);
		Image aboutImage = ImageFactory.loadImage (aboutInfo.getBackgroundImageFileName());

		aboutImage.setAccelerationPriority (1.0f);
		mediaTracker.addImage (aboutImage, 1);
		// Blocks until the image finishes loading or fails, so the layout below works with a fully
		// loaded image or the error check catches the failure.
		mediaTracker.waitForAll();

		if (mediaTracker.isErrorAny())
		{
			System.out.println ("Error ID(1): " + mediaTracker.isErrorID (1));
			throw new AppException ("AboutDlg image did not load properly");
		}

		Container center = Box.createVerticalBox();

		// A fixed 250-pixel gap pushes the version text that far down the background image.
		center.add (Box.createVerticalStrut (250));

		JLabel versionLabel = new JLabel();

		versionLabel.setText (aboutInfo.getVersionText());
		versionLabel.setFont (new Font ("SansSerif", Font.PLAIN, 14));
		versionLabel.setForeground (Color.WHITE);
		center.add (versionLabel);

		center.add (Box.createVerticalGlue());

		JLabel copyrightLabel = new JLabel();
		// The array must hold at least three entries, indexed by the AboutInfo constants, or the
		// lookups below throw ArrayIndexOutOfBoundsException.
		String[] copyright = aboutInfo.getCopyrightTextArray();

		copyrightLabel.setText (copyright [AboutInfo.COPYRIGHT]);
		copyrightLabel.setFont (new Font ("SansSerif", Font.PLAIN, 12));
		copyrightLabel.setForeground (Color.WHITE);
		center.add (copyrightLabel);

		JLabel copyrightLabel2 = new JLabel();

		copyrightLabel2.setText (copyright [AboutInfo.TRADEMARK1]);
		copyrightLabel2.setFont (new Font ("SansSerif", Font.PLAIN, 12));
		copyrightLabel2.setForeground (Color.WHITE);
		center.add (copyrightLabel2);

		JLabel copyrightLabel3 = new JLabel();

		copyrightLabel3.setText (copyright [AboutInfo.TRADEMARK2]);
		copyrightLabel3.setFont (new Font ("SansSerif", Font.PLAIN, 12));
		copyrightLabel3.setForeground (Color.WHITE);
		center.add (copyrightLabel3);

		center.add (Box.createVerticalStrut (10));

		JLabel httpLabel = new JLabel();

		httpLabel.setText ("<html><u>www.vendor.example</u></html>");
		httpLabel.setFont (new Font ("SansSerif", Font.BOLD, 12));
		httpLabel.setForeground (Color.WHITE);
		center.add (httpLabel);

		center.add (Box.createVerticalStrut (24));

		Container east  = Box.createVerticalBox();

		// The background image sets the column height; the glue keeps the OK button in its lower
		// right part.
		east.add (Box.createVerticalGlue());

		Container southEast = Box.createHorizontalBox();

		southEast.add (Box.createHorizontalStrut (1));
		southEast.add (Box.createHorizontalGlue());

		okButton.setText (UtilI18N.getText ("OK"));
		okButton.addActionListener (this);
		southEast.add (okButton);
		southEast.add (Box.createHorizontalStrut (24));

		east.add (southEast);
		east.add (Box.createVerticalStrut (24));

		Container west = Box.createHorizontalBox();

		west.add (Box.createHorizontalStrut (24));

		JPanel mainPanel  = ImageFactory.createImagePanel (aboutImage);

		mainPanel.setLayout (new BorderLayout());
		mainPanel.add (west, BorderLayout.WEST);
		mainPanel.add (center, BorderLayout.CENTER);
		mainPanel.add (east, BorderLayout.EAST);
		getContentPane().add (mainPanel);
		setResizable (false);
		// Closing is routed to onOk instead of the default handling, so the dialog is only hidden
		// and can be shown again.
		setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
		addWindowListener (new WindowAdapter()
		{
			public void windowClosing (WindowEvent e)
			{
				if (System.getProperty ("os.name").indexOf ("Linux") != -1)
				{
					shaded = true;
				}
				onOk();
			}
		});
	}

	public void actionPerformed (ActionEvent event)
	{
		if (event.getSource() == okButton)
		{
			onOk();
		}
	}

	private void onOk()
	{
		setVisible (false);
	}

	public boolean isShaded()
	{
		return shaded;
	}
}
