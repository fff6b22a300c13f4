package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.eas.EASSystem.EASSystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * Modal dialog that edits the name, description and IP address of one printer. It hosts
 * easEditPrinterPanel, which checks the new values against the database and saves them; the
 * panel calls ui while it works, closeDialog when nothing changed and invokeViewEvent once
 * the edit has reached the printer, which shows the printers again.
 */
public class easEditPrinterDlg extends JDialog
{
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	protected static final String DIALOG_TITLE = UtilI18N.getText("Title.EditPrinter");

	private Frame parent;
	private easEditPrinterPanel editPanel;
	private easPrinterPanel printerPanel;
	private JButton btnSave;
	private JButton btnClose;

	/**
	 * @param frame -- The owning frame.
	 * @param sys -- The printers tab, the database side of the edit panel.
	 * @param name -- The printer's name.
	 * @param desc -- The printer's description.
	 * @param ipAdd -- The printer's IP address.
	 * @param listener -- The printers tab that shows the printers again after an edit.
	 */
	public easEditPrinterDlg(Frame frame, EASSystemPanel sys, String name, String desc, String ipAdd,
			easPrinterPanel listener)
	{
		super(frame);
		parent = frame;
		printerPanel = listener;
		init(sys);
		setPrinterName(name);
		setPrinterDesc(desc);
		setIPAddress(ipAdd);
	}

	private void init(EASSystemPanel sys)
	{
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));
		setTitle(DIALOG_TITLE);
		setModal(true);

		editPanel = new easEditPrinterPanel(this, sys);

		btnSave = new JButton(UtilI18N.getText("Save"));
		btnSave.addActionListener(new JEventListener(this, "saveButtonAction", "actionPerformed"));
		btnClose = new JButton(UtilI18N.getText("Close"));
		btnClose.addActionListener(new JEventListener(this, "closeButtonAction", "actionPerformed"));
		JButton btnHelp = new JButton(UtilI18N.getText("Help"));
		btnHelp.addActionListener(new JEventListener(this, "helpButtonAction", "actionPerformed"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(btnSave);
		buttonPanel.add(btnClose);
		buttonPanel.add(btnHelp);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(editPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
	}

	public void setPrinterName(String printerName)
	{
		editPanel.setPrinterName(printerName);
	}

	public void setPrinterDesc(String printerDesc)
	{
		editPanel.setPrinterDesc(printerDesc);
	}

	public void setIPAddress(String ipAdd)
	{
		editPanel.setIPAddress(ipAdd);
	}

	public void showDialog()
	{
		ui(-4, false, 0, 0);
		editPanel.ui(-4, false, 0, 0);
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * While an edit is being saved (opened) the buttons are off.
	 */
	public void ui(int state, boolean opened, int openCount, int closeCount)
	{
		btnSave.setEnabled(!opened);
		btnClose.setEnabled(!opened);
	}

	public void closeDialog()
	{
		setVisible(false);
	}

	/**
	 * The edit is done: the dialog closes and the printers tab shows the printers again.
	 */
	public void invokeViewEvent()
	{
		closeDialog();
		printerPanel.viewPrinters(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "invokeViewEvent"));
	}

	public void saveButtonAction(ActionEvent e)
	{
		ui(-2, true, 0, 0);
		editPanel.savePrinterEdits();
	}

	/**
	 * Asks to save unsaved changes; the dialog closes unless the save was started.
	 */
	public void closeButtonAction(ActionEvent e)
	{
		if (editPanel.closeEditDialog()) {
			closeDialog();
		}
	}

	public void windowClosing(WindowEvent e)
	{
		if (btnClose.isEnabled()) {
			closeButtonAction(null);
		}
	}

	public void helpButtonAction(ActionEvent e)
	{
		try {
			HelpViewer.showHelp("printer.htm");
		}
		catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, SwingAlert.OK, SwingAlert.ERROR);
		}
	}
}
