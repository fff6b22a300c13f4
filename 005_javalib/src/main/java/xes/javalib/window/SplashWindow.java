package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarListener;

/**
 * Splash window displayed while the program is loading.
 */
public class SplashWindow extends CancellableThread  {
	private static final long serialVersionUID = 7526472295622777712L;

	private JFrame window = null;
		
	//TODO NONNLS OSX inset of the SplashWindow
	public static final int OSXINSET = 14;
	
	static int msgCount = 0;
	String msg = null;
	Vector<String> queue = null;
	JProgressBar progress = null;
	JPanel panel = null;
	JLabel msgLabel = null;
	
	/** Background image of the splash window */
	Image splashImage = null;
	
	public SplashWindow(String bgImageFileName, String message)
			throws Exception {
		super();
		
		window = new JFrame();
		MediaTracker tracker = new MediaTracker(window);

		//Use programmatically loaded images
		if(bgImageFileName != null){
			// Blocks here, through waitForAll, until the tracker has finished loading the image.
			// When no file name is given, splashImage stays null and nothing is tracked.
			splashImage = ImageFactory.loadImage(bgImageFileName);
			splashImage.setAccelerationPriority(1);
			tracker.addImage(splashImage, 1);
			
			//Blocks until all images have loaded
			tracker.waitForAll();
		}


		//Check MediaTracker
		if (tracker.isErrorAny()) {
			// Prints whether image ID 1 failed, then aborts construction so a frame with no
			// background is never built.
			System.out.println("Error ID(1): " + tracker.isErrorID(1));
			throw new AppException("Splash images did not load properly");
		}

		panel = new ImagePanel(splashImage);
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder());
		
		// A null message falls back to the default English text.
		if (message == null) {
			msg = new String("Loading... please wait");
		} else {
			msg = message;
		}
		msgLabel = new JLabel(msg, SwingConstants.LEFT);
		msgLabel.setForeground(Color.white);


		// The frame is undecorated only when the mrj.version property is absent. Otherwise it
		// keeps its decorations, and its close button does nothing.
		if (System.getProperty("mrj.version") == null) {
			window.setUndecorated(true);
		} else {
			window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		}

		// The left strut of 27 pixels insets every label from the image's left edge.
		JPanel lSide = new JPanel();
		lSide.setLayout(new BoxLayout(lSide, BoxLayout.X_AXIS));
		lSide.add(Box.createHorizontalStrut(27));
		lSide.setOpaque(false);
		panel.add(lSide, BorderLayout.WEST);
		
		JPanel center = new JPanel();
		center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
		center.add(Box.createVerticalStrut(230));
		
		// If the app.version property is unset, string concatenation appends the text "null".
		StringBuffer sb = new StringBuffer(UtilI18N
				.getText("About.Version"))
				.append(
						" "
								+ System.getProperty("app.version"));
		
		JLabel version = new JLabel(sb.toString());
		version.setFont(new Font("SansSerif", Font.PLAIN, 14));
		version.setForeground(Color.WHITE);
		center.add(version);
		center.add(Box.createVerticalStrut(40));
		
		msgLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
		msgLabel.setForeground(Color.WHITE);
		center.add(msgLabel);
		center.add(Box.createGlue());
		JLabel crLabel1 = new JLabel(UtilI18N.getText("About.CopyRight"));
		crLabel1.setFont(new Font("SansSerif", Font.PLAIN, 12));
		crLabel1.setForeground(Color.WHITE);
		center.add(crLabel1);
		JLabel crLabel2 = new JLabel(UtilI18N.getText("About.CopyRight2"));
		crLabel2.setFont(new Font("SansSerif", Font.PLAIN, 12));
		crLabel2.setForeground(Color.WHITE);
		center.add(crLabel2);
		JLabel crLabel3 = new JLabel(UtilI18N.getText("About.CopyRight3"));
		crLabel3.setFont(new Font("SansSerif", Font.PLAIN, 12));
		crLabel3.setForeground(Color.WHITE);
		center.add(crLabel3);
		center.add(Box.createVerticalStrut(30));

		center.setOpaque(false);
		panel.add(center, BorderLayout.CENTER);

		// Display Splash Window
		window.getContentPane().add(panel);

		// Center splash window on the screen
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920x1080 screen and a 600x400 panel, this places the frame at x=660, y=340.
		Dimension dimLabel = panel.getPreferredSize();
		Point pt = new Point();
		pt.y = (dimScreen.height - dimLabel.height) / 2;
		pt.x = (dimScreen.width - dimLabel.width) / 2;
		window.setLocation(pt);
		
		window.pack();
	}

	/**
	 * Fills the bar to its maximum if one exists, then keeps the window up for one second. An
	 * interrupt only cuts that pause short. The window is hidden and disposed either way.
	 */
	public void cancel() {
		try {
			if (progress != null)
				makeProgress(progress.getMaximum()); // Finish progress bar
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		window.setVisible(false);
		window.dispose();
	}

	public void terminate() {
	}

	public void addStatusBarListener(StatusBarListener listener) {
	}

	public void removeStatusBarListener(StatusBarListener listener) {
	}

	private void displaySplash() {
		window.setVisible(true);
	}

	/**
	 * Only shows the window on the thread running this; it does not hide it again.
	 */
	public void run() {
		displaySplash();
	}

	/**
	 * The queue is created on the first call; each message is stored as a new String copy.
	 */
	public void addMessage(String message) {
		if (queue == null)
			queue = new Vector<String>();
		queue.add(new String(message));
	}

	/**
	 * The argument is an absolute value, not an increment: 40 sets the bar to 40, while 0 or -5
	 * sets it to its maximum. It does nothing when no bar exists.
	 */
	public void makeProgress(int inc) {
		if (progress != null) {
			if (inc > 0)
				progress.setValue(inc);
			else
				progress.setValue(progress.getMaximum());
		}
	}
}
