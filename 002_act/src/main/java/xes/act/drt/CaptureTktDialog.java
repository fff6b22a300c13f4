/*
 * Shows a modal dialog for the ticket's editor, editor parameters, polling interval, JPEG
 * extension and three flags. showData fills the controls from a CaptureTicket and then blocks in
 * setVisible(true) until the dialog is hidden. It copies the controls back into the ticket only
 * when ok was set. ok is set only by okHocBarAction, and only when the spinner value is in range,
 * so Cancel or closing the window leaves the ticket untouched and showData returns false.
 */
package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.UtilImage;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;
import xes.javalib.window.XesSpinControl;

/**
 * The modal Retrieval Setup dialog: the raster editor and its parameters, the polling
 * interval, the keep-on-exit, auto-preview and date flags and the extension of
 * retrieved JPEG images of the capture ticket. OK writes them to the ticket.
 */
public class CaptureTktDialog extends JDialog
{
	private static final long serialVersionUID = 7526472295622777712L;

	/** The polling interval in seconds */
	private static final int MIN_POLLING = 1;
	/**
	 * The interval may run from 1 to 3600 seconds; the same bounds appear in the out-of-range
	 * alert.
	 */
	private static final int MAX_POLLING = 3600;

	private JTextField txtEditor = new JTextField(30);
	private JTextField txtEditorParameters = new JTextField(30);
	/**
	 * Starts at 30, matching CaptureTicket's factory interval.
	 */
	private XesSpinControl spinPolling = new XesSpinControl(MIN_POLLING, MAX_POLLING, 30);
	private JCheckBox cbKeepOnExit = new JCheckBox(UtilI18N.getText("KeepOnExit"));
	private JCheckBox cbAutoPreview = new JCheckBox(UtilI18N.getText("AutoPreview"));
	private JCheckBox cbIncludeDate = new JCheckBox(UtilI18N.getText("IncludeDate"));
	private JComboBox cmJPEGExtension = UtilImage.fillComboBox(UtilImage.JPEG_GROUP);
	/**
	 * Set only when the window is closed from its frame on an OS whose name contains "Linux";
	 * nothing here clears it again.
	 */
	private boolean shaded = false;
	/**
	 * Written by okHocBarAction and read by showData once setVisible returns.
	 */
	private boolean ok = false;

	public CaptureTktDialog(JFrame frame, String title)
	{
		// The modal flag makes setVisible(true) in showData block until one of the handlers hides
		// the dialog.
		super(frame, title, true);

		JPanel fields = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 4, 2, 4);
		c.gridx = 0;
		c.gridy = 0;
		fields.add(new JLabel(UtilI18N.getText("RasterEditor")), c);
		c.gridy = 1;
		fields.add(new JLabel(UtilI18N.getText("EditorParameters")), c);
		c.gridy = 2;
		fields.add(new JLabel(UtilI18N.getText("PollingInterval")), c);
		c.gridy = 3;
		fields.add(new JLabel(UtilI18N.getText("JPEGExtension")), c);
		// Column 1 holds the controls that match the column 0 labels in rows 0 to 3; the three
		// check boxes take rows 4 to 6 in the same column.
		c.gridx = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		fields.add(txtEditor, c);
		c.gridy = 1;
		fields.add(txtEditorParameters, c);
		c.gridy = 2;
		// NONE keeps the spinner, the combo and the check boxes at their own width, while the two
		// text fields above stretch.
		c.fill = GridBagConstraints.NONE;
		fields.add(spinPolling, c);
		c.gridy = 3;
		fields.add(cmJPEGExtension, c);
		c.gridy = 4;
		fields.add(cbKeepOnExit, c);
		c.gridy = 5;
		fields.add(cbAutoPreview, c);
		c.gridy = 6;
		fields.add(cbIncludeDate, c);

		getContentPane().add(fields, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new XesHocBar(this, false, true, null));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Closing only hides the dialog, so it can be shown again; ok stays false, and showData
		// returns false.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (System.getProperty("os.name").indexOf("Linux") != -1) {
					shaded = true;
				}
				CaptureTktDialog.this.setVisible(false);
			}
		});
		pack();
	}

	/**
	 * Shows the ticket's settings until OK or Cancel; OK writes them to the ticket.
	 * @return true when OK was pressed
	 */
	public boolean showData(CaptureTicket ticket)
	{
		txtEditor.setText(ticket.getEditor());
		txtEditorParameters.setText(ticket.getEditorParameters());
		try
		{
			spinPolling.setValue(ticket.getPollingInterval());
		}
		catch (AppException e)
		{
			// An interval out of range leaves the spinner's own value, which OK then stores.
			e.logStackTrace("$Revision: 1.0 $");
		}
		cbKeepOnExit.setSelected(ticket.getKeepOnExit());
		cbAutoPreview.setSelected(ticket.getAutoPreview());
		cbIncludeDate.setSelected(ticket.getIncludeDate());
		// If no combo item matches the new UtilImage, a non-editable JComboBox keeps its previous
		// selection.
		cmJPEGExtension.setSelectedItem(new UtilImage(ticket.getJPEGRetrievedExt(), UtilImage.JPEG_GROUP));

		// Reset before each showing so that an earlier OK does not carry over.
		ok = false;
		setLocationRelativeTo(getOwner());
		setVisible(true);
		// Runs only after the modal dialog has been hidden.
		if (ok)
		{
			ticket.setEditor(txtEditor.getText().trim());
			ticket.setEditorParameters(txtEditorParameters.getText().trim());
			try
			{
				// OK is accepted only while spinPolling.isOK() holds, so a failure here is treated
				// as impossible and raised as an Error.
				ticket.setPollingInterval(spinPolling.getValue());
			}
			catch (AppException e)
			{
				throw new Error(AppException.FATALERRMSG);
			}
			ticket.setKeepOnExit(cbKeepOnExit.isSelected());
			ticket.setAutoPreview(cbAutoPreview.isSelected());
			ticket.setIncludeDate(cbIncludeDate.isSelected());
			// The cast holds because the combo was filled by UtilImage.fillComboBox.
			ticket.setJPEGRetrievedExt(((UtilImage) cmJPEGExtension.getSelectedItem()).getExtensionID());
		}
		return ok;
	}

	public boolean isShaded()
	{
		return shaded;
	}

	public void okHocBarAction(ActionEvent e)
	{
		// On an out-of-range interval the dialog stays open, and the alert quotes MIN_POLLING and
		// MAX_POLLING.
		if (spinPolling.isOK())
		{
			ok = true;
			setVisible(false);
		}
		else
		{
			SwingAlert.showAlert(UtilI18N.getText("Msg.Range",
					new String[] { String.valueOf(MIN_POLLING), String.valueOf(MAX_POLLING) }),
					getTitle(), 1, 4);
		}
	}

	public void cancelHocBarAction(ActionEvent e)
	{
		setVisible(false);
	}

	public void helpHocBarAction(ActionEvent e)
	{
		try
		{
			// Opens the help page for this dialog; any failure shows an alert instead of
			// propagating.
			HelpViewer.showHelp("captkt.htm"); //$NON-NLS-1$
		}
		catch (Exception ex)
		{
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), getTitle(), 1, 4);
		}
	}
}
