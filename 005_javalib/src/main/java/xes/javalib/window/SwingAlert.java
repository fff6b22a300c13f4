package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * A single modal dialog shared by the whole application. The static show methods return the
 * constant of the button the user picked, or the default cancel value when the window is closed.
 */
public class SwingAlert
	extends JDialog
{
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * These are button bits for the mask argument and can be combined with OR. NOBUT hides every
	 * button, whatever other bits are set.
	 */
	public static final int OK          = 0x0001;
	public static final int CANCEL      = 0x0002;
	public static final int NO          = 0x0004;
	public static final int YES         = 0x0008;
	public static final int RETRY       = 0x0010;
	public static final int NOBUT       = 0x0020;

	/**
	 * Message types are matched by equality in showDialog, not as bits. WARNING is 3 and is its
	 * own value, not INFO combined with QUERY.
	 */
	public static final int UNKNOWN      = 0x000;
	public static final int INFO         = 0x001;
	public static final int QUERY        = 0x002;
	public static final int ERROR        = 0x004;
	public static final int WARNING      = 0x003;
    public static final int UNRECOVERABLE = 0x005;
	/** The longer names some callers use for INFO and QUERY. */
	public static final int INFORMATION  = INFO;
	public static final int QUESTION     = QUERY;

	/**
	 * Once true, showDisableableAlert returns CANCEL without showing anything. buttonAction copies
	 * the checkbox state here on OK or YES when the checkbox is shown.
	 */
	private static boolean dialogDisabled = false;
	private static boolean autoDrop = false;

	//There is a single instance of this dialog for an application
	private static SwingAlert popUpDialog = null;
	/**
	 * This is kept so the dialog can be rebuilt in showAlert and centered over the frame in
	 * showDialog.
	 */
	private static JFrame parent = null;

	/**
	 * These are resolved once, when the class loads. A later locale change does not affect them.
	 */
	private static String errorStr = new String(UtilI18N.getText("Error"));
	private static String warningStr = new String(UtilI18N.getText("Warning"));
	private static String queryStr = new String(UtilI18N.getText("Question"));
	private static String infoStr = new String(UtilI18N.getText("Information"));
    private static String unrecovStr =
            new String(UtilI18N.getText("UnrecoverableError"));

	// Declare all member GUI elements.
	private JPanel mainPanel = new JPanel();
	private JPanel msgPanel = new JPanel();
	private JTextArea alertMsg = new JTextArea();
	private JPanel severityPanel = new JPanel();
	private JLabel severityLabel = new JLabel();
	private JPanel buttonPanel = new JPanel();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private JButton yesButton = new JButton();
	private JButton noButton = new JButton();
	private JButton retryButton = new JButton();

	protected JPanel bottomPanel = new JPanel(new BorderLayout());
	private JCheckBox disableNotificationsCB =
        new JCheckBox(UtilI18N.getText("DisableFutureNotifications"), false);

	// Other member variables.
	private int userChoice;
	private int defaultCancel;
	private Icon infoIcon = null;
	private Icon queryIcon = null;
	private Icon warningIcon = null;

	public static boolean isDialogDisabled()
	{
		return dialogDisabled;
	}

	/**
	 *
	 * This static method instantiates an instance of this dialog to be
	 * reused for all subsequent pop up dialogs displayed as alerts.
	 *
	 * @param frame -the parent, or owner, of this dialog
	 */
	public static void init(JFrame frame)
	{
		// This must run before any show or auto drop method. Otherwise popUpDialog is null and
		// those calls throw NullPointerException.
		parent = frame;
		if (popUpDialog != null && !popUpDialog.isVisible())
		{
			popUpDialog.dispose();
		}
		popUpDialog = new SwingAlert(frame);
	}

	/**
	 * Display a message to the user in a popup window with no title.
	 * The <code>init()</code> must be called first to have this alert
	 * visible on the screen.
	 * @param msg
	 * @return
	 * @see #init(javax.swing.JFrame)
	 */
	public static int showAlert(String msg)
	{
		// When mrj.version is set, showDialog adds the visible buttons to the panel on each call.
		// A fresh dialog per call keeps buttons from earlier alerts from carrying over.
		if(System.getProperty("mrj.version")!=null) {
			init(parent);
		}
		return popUpDialog.showStringDialog(msg, null, OK, ERROR, false);
	}

	/**
	 *  Display a message to the user in a popup window with a specific title.
	 *
	 * Show a modal, non-disableable error alert
     *
	 * @param msg
	 * @param label
	 * @return
	 */
	public static int showAlert(String msg, String label)
	{
		if(System.getProperty("mrj.version")!=null) {
			init(parent);
		}
		return popUpDialog.showStringDialog(msg, label, OK, ERROR, false);
	}

	/**
	 * Display a message to the user in a popup window with a specific title.
	 *
	 * Show a modal, non-disableable alert composed from the string msg.
	 *
	 * @param msg
	 * @param label
	 * @param mask
	 * @param messageType
	 * @return
	 */
	public static int showAlert(String msg, String label, int mask,
			int messageType)
	{
		if(System.getProperty("mrj.version")!=null) {
			init(parent);
		}
		return popUpDialog.showStringDialog(msg, label, mask, messageType, false);
	}

	/**
	 * Display a message to the user in a popup window with a specific title.
	 *
	 * Show a modal, non-disableable alert composed from a vector of Strings.
	 *
	 * @param msgVector
	 * @param label
	 * @param mask
	 * @param messageType
	 * @return
	 */
	public static int showAlert(Vector<String> msgVector, String label, int mask,
			int messageType)
	{
		if(System.getProperty("mrj.version")!=null) {
			init(parent);
		}
		return popUpDialog.showVectorDialog(msgVector, label, mask, messageType,
			false);
	}

	/**
	 * Unlike showAlert, this never rebuilds the dialog. It also relies on init having been called.
	 */
	public static int showDisableableAlert(String msg, String label, int mask,
			int messageType)
	{
		//Check the disabled flag
		if (isDialogDisabled())
		{
			//If disabled, assume the user clicked on CANCEL previously
			return CANCEL;
		}
		else
		{
			//Otherwise show a modal, disableable alert
			return popUpDialog.showStringDialog(msg, label, mask, messageType, true);
		}
	}

	/**
	 * Create a modal window with no title
	 */
	public SwingAlert(Frame parent)
	{
		// The dialog is modal, so setVisible(true) in showDialog blocks until buttonAction or the
		// close control hides it.
		super(parent, "", true);

		infoIcon = ImageFactory.createImageIcon("InfoMsgImage.gif");
		queryIcon = ImageFactory.createImageIcon("QueryMsgImage.gif");
		warningIcon = ImageFactory.createImageIcon("WarningMsgImage.gif");

		Container pane = getContentPane();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		pane.add(mainPanel);

		msgPanel.setLayout(new BorderLayout());
		msgPanel.setBorder(new EmptyBorder(15, 32, 15, 32));
		mainPanel.add(msgPanel, BorderLayout.CENTER);
		
		alertMsg.setLineWrap(true);
		alertMsg.setColumns(30);
		alertMsg.setWrapStyleWord(true);
		alertMsg.setRows(5);
		// The text area takes the panel background and is read-only, so it shows the message like
		// a multi-line label.
		alertMsg.setBackground(msgPanel.getBackground());
		alertMsg.setEditable(false);
		alertMsg.setBorder(null);
		msgPanel.add(alertMsg, BorderLayout.CENTER);

		severityPanel.setLayout(new BorderLayout());
		mainPanel.add(severityPanel, BorderLayout.NORTH);
		severityPanel.add(severityLabel, BorderLayout.WEST);

		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment(FlowLayout.RIGHT);
		buttonPanel.setLayout(buttonLayout);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);
		bottomPanel.add(disableNotificationsCB, BorderLayout.WEST);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);

		//Localized button names
		yesButton.setText(UtilI18N.getText("Yes"));
		//Button panel added only for Non-Mac platform
		if ( System.getProperty("mrj.version") == null ) {
			// On other platforms every button is added once, in the fixed order Yes, No, OK,
			// Cancel, Retry. showDialog only toggles their visibility.
			buttonPanel.add(yesButton);
		}
		noButton.setText(UtilI18N.getText("No"));
		//Button panel added only for Non-Mac platform
		if ( System.getProperty("mrj.version") == null ) {
			buttonPanel.add(noButton);
		}
		okButton.setText(UtilI18N.getText("OK"));
		//Button panel added only for Non-Mac platform
		if ( System.getProperty("mrj.version") == null ) {
			buttonPanel.add(okButton);
		}
		cancelButton.setText(UtilI18N.getText("Cancel"));
		//Button panel added only for Non-Mac platform
		if ( System.getProperty("mrj.version") == null ) {
			buttonPanel.add(cancelButton);
		}
		retryButton.setText(UtilI18N.getText("Retry"));
		//Button panel added only for Non-Mac platform
		if ( System.getProperty("mrj.version") == null ) {
			buttonPanel.add(retryButton);
		}

		// The method names passed here must match buttonAction, componentResized and windowClosing
		// below.
		yesButton.addActionListener(new JEventListener(this, "buttonAction",
				"actionPerformed"));
		noButton.addActionListener(new JEventListener(this, "buttonAction",
				"actionPerformed"));
		okButton.addActionListener(new JEventListener(this, "buttonAction",
				"actionPerformed"));
		cancelButton.addActionListener(new JEventListener(this, "buttonAction",
				"actionPerformed"));
		retryButton.addActionListener(new JEventListener(this, "buttonAction",
				"actionPerformed"));
		addComponentListener(new JEventListener(this, "componentResized",
				"componentResized"));
		addWindowListener(new JEventListener(this, "windowClosing",
				"windowClosing"));
	}

	public void windowClosing(WindowEvent e)
	{
		// defaultCancel is recomputed on every show, so closing the window returns the cancel
		// value for the current mask.
		userChoice=defaultCancel;
	}

	public void buttonAction(ActionEvent e)
	{
		Object source = e.getSource();

		// Buttons are matched by identity. Any other source, such as the event autoDrop passes in,
		// falls through to CANCEL.
		if (source == okButton)
		{
			userChoice = OK;
			// Only OK and YES record the checkbox, and only when it is shown. No, Retry and Cancel
			// leave dialogDisabled as it was.
			if (popUpDialog.disableNotificationsCB.isVisible())
				dialogDisabled = popUpDialog.disableNotificationsCB.isSelected();
		}
		else if (source == yesButton)
		{
			userChoice = YES;
			if (popUpDialog.disableNotificationsCB.isVisible())
				dialogDisabled = popUpDialog.disableNotificationsCB.isSelected();
		}
		else if (source == noButton)
			userChoice = NO;
		else if (source == retryButton)
			userChoice = RETRY;
		else
			// Any Cancel or untraped events set down the cancel path.
			userChoice = CANCEL;

		// Hide
		this.setVisible(false);
	}

	/*
	 * This does the setup for the alert display, but does *NOT* do the
	 * actual display, that is done by showDialog().
	 */
	private int showStringDialog(String msg, String label, int mask,
			int messageType, boolean isDisableable)
	{
		alertMsg.setText(msg);
		return showDialog(label, mask, messageType, isDisableable);
	}

	private int showVectorDialog(Vector<String> msgVector, String label,
			int mask, int messageType, boolean isDisableable)
	{
		String aLine = null;

		alertMsg.setText("");
		// Each element is ended with a newline unless it already has one. For example, ["a",
		// "b\n"] shows as "a\nb\n". A null element throws NullPointerException.
		for (int i = 0; i < msgVector.size(); i++)
		{
			aLine = msgVector.elementAt(i);
			// drop in a newline if necessary
			if (!aLine.endsWith("\n"))
				aLine = new StringBuffer(aLine).append("\n").toString();
			alertMsg.append(aLine);
		}
		return showDialog(label, mask, messageType, isDisableable);
	}

	/*
	 * Now do the actual display work.
	 */
	private int showDialog(String label, int mask, int messageType,
			boolean isDisableable)
	{
		// Show or hide the disable checkbox depending on if it is relevant
		disableNotificationsCB.setVisible(isDisableable);

		// Handle label
		if (label == null)
		{
			// A null title falls back to the localized default title.
			label = UtilI18N.getText("Title.ACT");
		}

		this.setTitle(label);

		// Handle message type
		switch (messageType)
		{
		// ERROR, UNRECOVERABLE and unknown types reuse the warning icon. Unknown types show no
		// severity text.
		case INFO:
			severityLabel.setIcon(infoIcon);
			severityLabel.setText(infoStr);
			break;

		case QUERY:
			severityLabel.setIcon(queryIcon);
			severityLabel.setText(queryStr);
			break;

		case WARNING:
			severityLabel.setIcon(warningIcon);
			severityLabel.setText(warningStr);
			break;

		case ERROR:
			severityLabel.setIcon(warningIcon);
			severityLabel.setText(errorStr);
			break;

		case UNRECOVERABLE:
			severityLabel.setIcon(warningIcon);
			severityLabel.setText(unrecovStr);
			break;

		default:
			severityLabel.setIcon(warningIcon);
			severityLabel.setText("");
		}

		alertMsg.setLocation(severityLabel.getHorizontalTextPosition(),
			alertMsg.getLocation().y);

		// Handle button layout
		if ((mask & NOBUT) == 0)
		{
			// Set button visibility
			yesButton.setVisible((mask & YES) != 0);
			// Each button is shown only if its bit is in the mask. A mask with no button bits and
			// no NOBUT shows no buttons.
			noButton.setVisible((mask & NO) != 0);
			okButton.setVisible((mask & OK) != 0);
			cancelButton.setVisible((mask & CANCEL) != 0);
			retryButton.setVisible((mask & RETRY) != 0);

			//Add all the visible buttons after they have become visible.
			//Mac platform only.
			if ( System.getProperty("mrj.version")!=null ) {
				if (yesButton.isVisible())
				{
					buttonPanel.add(yesButton);
				}
				if (noButton.isVisible())
				{
					buttonPanel.add(noButton);
				}
				if (okButton.isVisible())
				{
					buttonPanel.add(okButton);
				}
				if (cancelButton.isVisible())
				{
					buttonPanel.add(cancelButton);
				}
				if (retryButton.isVisible())
				{
					buttonPanel.add(retryButton);
				}
			}
		}
		else
		{
			// With NOBUT the dialog is not packed below and keeps its previous size. Only the
			// close control or autoDrop can dismiss it.
			yesButton.setVisible(false);
			noButton.setVisible(false);
			okButton.setVisible(false);
			cancelButton.setVisible(false);
			retryButton.setVisible(false);
		}

		// The size is set before pack so the packed dialog reflects the intended text area size.
		alertMsg.setSize(400, 300);
		if ((mask & NOBUT) == 0)
		{
			this.pack(); // Compute this panel's dimensions
		}

		// Ensure dialog window does not exceed screen dimensions
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Each dimension is capped at the screen size. For example, 900x1200 on a 1280x1024 screen
		// becomes 900x1024.
		Dimension dlgSize = this.getSize();
		if (dlgSize.height > screenSize.height)
		{
			dlgSize.height = screenSize.height;
		}
		if (dlgSize.width > screenSize.width)
		{
			dlgSize.width = screenSize.width;
		}
		this.setSize(dlgSize);

		// Handle button variant
		if ((mask & NOBUT) == 0)
		{
			// Does this want a Cancel button?
			if ((mask & CANCEL) != 0)
			{
				// The cancel value is picked in the order CANCEL, NO, YES, OK. YES|NO gives NO,
				// and a mask of only RETRY gives CANCEL.
				defaultCancel = CANCEL;
			}
			else if ((mask & NO) != 0)
			{
				defaultCancel = NO;
			}
			else if ((mask & YES) != 0)
			{
				defaultCancel = YES;
			}
			else if ((mask & OK) != 0)
			{
				defaultCancel = OK;
			}
			else
			{
				// Default to a cancel button
				defaultCancel = CANCEL;
			}
		}
		else
		{
			// Force a default cancel button in case the dialog is dropped
			defaultCancel = CANCEL;
		}

		// Relocate popup on the desktop
		popUpDialog.setLocationRelativeTo(parent);

		// Show dialog. This routine returns only
		// from button pushes and it should block everything else from
		// processing until the popup is dismissed. Dropping the dialog
		// via the Swing toolkit returns the default cancel choice.
		popUpDialog.setVisible(true);
		// This is set by buttonAction or windowClosing while the modal dialog was showing.
		return userChoice;
	}

	/**
	 * Resizing cannot shrink the dialog below its preferred size, and that minimum is capped at
	 * the screen size. With a preferred size of 500x200, a drag to 300x150 snaps back to 500x200.
	 */
	public void componentResized(ComponentEvent e)
	{
		// Ensure the panel size is never smaller than the preferred size
		int width = this.getSize().width;
		int height = this.getSize().height;

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension preferredSize = this.getPreferredSize();
		boolean changed = false;

		if (width < preferredSize.width)
		{
			if (preferredSize.width > screenSize.width)
			{
				width = screenSize.width;
			}
			else
			{
				width = preferredSize.width;
			}
			changed = true;
		}

		if (height < preferredSize.height)
		{
			if (preferredSize.height > screenSize.height)
			{
				height = screenSize.height;
			}
			else
			{
				height = preferredSize.height;
			}
			changed = true;
		}

		if (changed)
		{
			this.setSize(width, height);
		}
	}

	/**
	 * Popup window operation control
	 */
	public static void autoDrop(ActionEvent ae)
	{
		// This acts once per setAutoDrop(true). It clears the flag, restores normal closing and
		// hides the dialog through buttonAction.
		if (autoDrop)
		{
			autoDrop = false;
			popUpDialog.setDefaultCloseOperation(HIDE_ON_CLOSE);

			// Generate a button action, CANCEL unless the source is a button
			popUpDialog.buttonAction(ae);
		}
	}

	/**
	 * Prevent the dialog from being closed with the window's close control
	 * while auto drop is enabled.
	 */
	public static void setAutoDrop(boolean enable)
	{
		// Turning this on disables the window's close control, so only autoDrop or a button can
		// dismiss the dialog.
		autoDrop = enable;
		if (enable)
		{
			// Closing the window does nothing until auto drop is disabled
			popUpDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		}
		else
		{
			popUpDialog.setDefaultCloseOperation(HIDE_ON_CLOSE);
		}
	}
}
