/*
 * Edits the retry limit and retry interval held statically by Connection through two spin
 * controls. OK writes both values to Connection and hides the window. Cancel, or closing the
 * window, first reloads the spinners from Connection, so unsaved edits are dropped. In stand-alone
 * mode an XesHocBar provides the buttons, handled by okHocBarAction and cancelHocBarAction.
 */
package xes.javalib.connection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;
import xes.javalib.window.XesSpinControl;

public class RetrySettingsPanel
extends JPanel
{
	private static final long 
		serialVersionUID = 7526472295622777712L;
	private static final String version = "$Revision: 1.7 $";

	private String alertTitle;

	private XesSpinControl spinLimit, spinInterval;
	private XesHocBar hocbar;
	/**
	 * The window that OK and Cancel hide; only the three-argument constructor sets it.
	 */
	private Window window = null;
	/**
	 * Kept so getPreferredSize can measure the border title.
	 */
	private TitledBorder tb;

	public RetrySettingsPanel ()
	{
		initialize (true, null);
	}

	public RetrySettingsPanel (Window window, boolean standAlone, String alertTitle)
	{
		this.window = window;
		initialize (standAlone, alertTitle);
	}


	private void initialize (boolean standAlone, String alertTitle) 
	{
		setLayout (new BorderLayout ());
		this.alertTitle = alertTitle;

		//
		// Instantiate the HOCBar if it will be handling OK and Cancel.
		//
		if (standAlone == true){
			// Built only when standAlone is true; otherwise hocbar stays null and the bottom
			// button row stays empty.
			hocbar = new XesHocBar (this,false);
		}


		JLabel lblLimit = new JLabel (UtilI18N.getText ("RetryLimit"));
		JLabel lblInterval = new JLabel (UtilI18N.getText ("RetryInterval"));
		
		// The ranges 0 to 10 and 1 to 60 match those named in the alerts of okHocBarAction. Both
		// spinners start at Connection's current values.
		spinLimit = new XesSpinControl (0, 10, Connection.getRetryLimit ());
		spinInterval = new XesSpinControl (1, 60, Connection.getRetryInterval ());

		JPanel settingsPanel = new JPanel (new GridBagLayout ());
		tb = new TitledBorder (UtilI18N.getText ("ConnectionRetrySettings"));
		settingsPanel.setBorder (tb);
		GridBagConstraints gbc =  new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.ipadx = 2;
		gbc.ipady = 0;
		gbc.insets = new Insets (5, 5, 5, 5); 
		settingsPanel.add (lblLimit, gbc);

		// Column 15 places both spinners to the right of the labels. GridBagLayout gives empty
		// columns no width, so the spinners sit directly beside the labels.
		gbc.gridx = 15;
		settingsPanel.add (spinLimit, gbc);

		gbc.gridy = 1;
		settingsPanel.add (spinInterval, gbc);

		gbc.gridx = 0;
		settingsPanel.add (lblInterval, gbc);


		FlowLayout flowLayout = new FlowLayout ();
		flowLayout.setAlignment (FlowLayout.RIGHT);
		JPanel buttonPanel = new JPanel (flowLayout);
		if (standAlone == true){
			buttonPanel.add (hocbar);
		}

		add (settingsPanel, BorderLayout.CENTER);
		add (buttonPanel, BorderLayout.SOUTH);
	}


	public Dimension getPreferredSize ()
	{
		// Widens the panel to the border title's width plus 20 pixels when that exceeds the
		// laid-out width. For example, a 180-pixel title on a 150-pixel panel gives a width of
		// 200, with the height kept.
		Dimension currentSize = super.getPreferredSize ();

		Graphics g = getGraphics ();
		FontMetrics fm = g.getFontMetrics (tb.getTitleFont ());
		int requiredSpace = fm.stringWidth (tb.getTitle ()) + 20;

		if (requiredSpace > currentSize.width) {
			return new Dimension (requiredSpace, currentSize.height);
		} else {
			return currentSize;
		}
	}

	public void windowClosing (WindowEvent e)
	{
		// On Linux, closing the window marks the owning dialog as shaded.
		if (System.getProperty ("os.name").indexOf ("Linux") != -1) {
			if (window != null) {
				((RetrySettingsDlg) window).setShaded ();
			}
		}
		// Closing the window discards edits exactly as Cancel does.
		cancel ();
	}

/**
 * Handles the action of the ok hocbar button.
 */
	public void okHocBarAction (ActionEvent e)
	{
		// The limit is saved first. If Connection rejects it, an alert names the field and its
		// range, the interval is not saved, and the window stays open.
		try {
			Connection.setRetryLimit (spinLimit.getValue ());
		} catch (AppException ae) {
			String min = Integer.toString(0);
			String max = Integer.toString(10);

			Vector<String> message = new Vector<String> ();
			message.addElement (UtilI18N.getText ("InvalidValue", new String[] {UtilI18N.getText ("RetryLimit")}));
			message.addElement (UtilI18N.getText ("Msg.Range", new String[] {new String (min), new String (max)}));
			SwingAlert.showAlert (message, alertTitle, 1, 4);
			return;
		}

		try {
			// A rejected interval leaves the limit that was already saved in place.
			Connection.setRetryInterval (spinInterval.getValue ());
		} catch (AppException ae) {
			String min = Integer.toString(1);
			String max = Integer.toString(60);

			Vector<String> message = new Vector<String> ();
			message.addElement (UtilI18N.getText ("InvalidValue", new String[] {UtilI18N.getText ("RetryInterval")}));
			message.addElement (UtilI18N.getText ("Msg.Range", new String[] {new String (min), new String (max)}));
			SwingAlert.showAlert (message, alertTitle, 1, 4);
			return;
		}
		window.setVisible (false);
	}


/**
 * Handles the action of the cancel hocbar button.
 */
	public void cancelHocBarAction (ActionEvent e)
	{
		cancel ();
	}


/**
 * Cancel changes to the dialog before closing it.
 * <dl>
 * <dt>Preconditions:
 * <dd>None.
 * </dl>
 */
	private void cancel ()
	{
		resetDisplayedValues ();
		window.setVisible (false);
	}


/**	
 * Reset the dialog to change nothing on close.
 */
	protected void resetDisplayedValues ()
	{
		// If the current settings cannot be read, the failure is logged with the version string
		// and raised as an Error.
		try {
			spinLimit.setValue (Connection.getRetryLimit ());
			spinInterval.setValue (Connection.getRetryInterval ());
		} catch (AppException ae) {
			ae.appendMsg ("Unable to to restore retry limit and interval settings");
			ae.logStackTrace (version);
			throw new Error (AppException.FATALERRMSG);
		}
	}

}
