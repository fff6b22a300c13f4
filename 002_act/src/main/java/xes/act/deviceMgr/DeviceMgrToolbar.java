package xes.act.deviceMgr;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * The toolbar of the device manager. Each button calls the DeviceMgrPanel action of
 * the same name; the panel enables the buttons that fit the selected device and the
 * action in progress.
 */
public class DeviceMgrToolbar extends JToolBar {

	/** To provide a version control for each serializable class */
	private static final long serialVersionUID = 7526472295622777712L;

	private JButton btnNew;
	private JButton btnEdit;
	private JButton btnSubmit;
	private JButton btnCancel;
	private JButton btnDelete;
	private JButton btnSelectedID;
	private JButton btnAllNetworkID;
	private JButton btnRetrySettings;
	private JButton btnHelp;

	/**
	 * @param listener
	 *            the object whose methods the buttons call (the DeviceMgrPanel)
	 */
	public DeviceMgrToolbar(Object listener) {
		initialize(listener);
	}

	private void initialize(Object listener) {
		setFloatable(false);
		Conditional.run(this, new Object[] { Boolean.TRUE }, "setRollover", null, false);

		btnNew = createButton(listener, "NewDeviceButton.gif", "Tip.NewDevice", "newDeviceAction");
		btnEdit = createButton(listener, "EditDeviceButton.gif", "Tip.EditDevice", "editDeviceAction");
		btnSubmit = createButton(listener, "SubmitButton.gif", "Tip.AcceptDevice", "acceptDeviceAction");
		btnCancel = createButton(listener, "CancelButton.gif", "Tip.CancelDevice", "cancelDeviceAction");
		btnDelete = createButton(listener, "DeleteButton.gif", "Tip.DeleteDevice", "deleteDeviceAction");
		btnSelectedID = createButton(listener, "PrinterIDButton.gif", "Tip.SelectedPrinterID", "selectedIDAction");
		btnAllNetworkID = createButton(listener, "AllPrinterIDButton.gif", "Tip.AllPrinterID", "allNetworkIDAction");
		btnRetrySettings = createButton(listener, "RetryButton.gif", "Tip.RetrySettings", "retrySettingsAction");
		btnHelp = createButton(listener, "HelpButton.gif", "Tip.Help", "helpAction");

		// Submit and cancel only serve a new or edited device.
		btnSubmit.setEnabled(false);
		btnCancel.setEnabled(false);

		add(btnNew);
		add(btnEdit);
		add(btnSubmit);
		add(btnCancel);
		addSeparator();
		add(btnDelete);
		addSeparator();
		add(btnSelectedID);
		add(btnAllNetworkID);
		addSeparator();
		add(btnRetrySettings);
		addSeparator();
		add(btnHelp);
	}

	private JButton createButton(Object listener, String image, String tip, String method) {
		JButton button = ImageFactory.createImageButton(image);
		button.setToolTipText(UtilI18N.getText(tip));
		button.addActionListener(new JEventListener(listener, method, "actionPerformed"));
		return button;
	}

	public void enableNew(boolean state) {
		btnNew.setEnabled(state);
	}

	public void enableEdit(boolean state) {
		btnEdit.setEnabled(state);
	}

	public void enableSubmit(boolean state) {
		btnSubmit.setEnabled(state);
	}

	public void enableCancel(boolean state) {
		btnCancel.setEnabled(state);
	}

	public void enableDelete(boolean state) {
		btnDelete.setEnabled(state);
	}

	public void enableSelectedID(boolean state) {
		btnSelectedID.setEnabled(state);
	}

	public void enableAllNetworkID(boolean state) {
		btnAllNetworkID.setEnabled(state);
	}
}
