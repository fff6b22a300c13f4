package xes.eas.easPrinter;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * This class creates the toolbar of the printers tab. easPrinterPanel.ui enables its buttons by
 * position, so the order of the add calls is fixed: 0 view, 1 add, 2 delete, 3 edit, 4 find,
 * 5 validate, 6 send configuration, 7 set authorization, 8 purge, 9 a separator, then help,
 * which stays enabled.
 */
public class easPrinterToolbar extends JToolBar
{
	private static final long serialVersionUID = 7526472295622777712L;

	protected JButton btnView, btnAdd, btnDel, btnEdit, btnFind, btnValidate, btnConfig, btnAuth,
			btnPurge, btnHelp;

	/*
	 * easPrinterToolbar -- Constructor.
	 *
	 * @param parent -- The owning frame.
	 * @param listener -- The printers tab, whose methods the buttons call.
	 */
	public easPrinterToolbar(Frame parent, Object listener)
	{
		init(listener);
	}

	private void init(Object listener)
	{
		setFloatable(false);
		Conditional.run(this, new Object[] { Boolean.TRUE }, "setRollover", null, false);

		btnView = createButton(listener, "View.eas.gif", "Tip.ViewPrinters", "viewPrinters");
		btnAdd = createButton(listener, "Add1.eas.gif", "Tip.AddPrinters", "addPrinters");
		btnDel = createButton(listener, "Delete1.eas.gif", "Tip.DelPrinters", "delPrinters");
		btnEdit = createButton(listener, "Edit1.eas.gif", "Tip.EditPrinter", "editPrinters");
		btnFind = createButton(listener, "Find3.eas.gif", "Tip.FindPrinter", "findPrinters");
		btnValidate = createButton(listener, "Validate.eas.gif", "Tip.ValidatePrinters", "validatePrinters");
		btnConfig = createButton(listener, "JobAccountOptions1.eas.gif", "Tip.SendConfig", "setPrinterConfiguration");
		btnAuth = createButton(listener, "UpdateAuth.eas.gif", "Tip.SetAuth", "setPrinterAuthorization");
		btnPurge = createButton(listener, "Purge.eas.gif", "Tip.Purge", "sendPurge");
		btnHelp = createButton(listener, "HelpButton.gif", "Tip.Help", "OnHelp");

		add(btnView);
		add(btnAdd);
		add(btnDel);
		add(btnEdit);
		add(btnFind);
		add(btnValidate);
		add(btnConfig);
		add(btnAuth);
		add(btnPurge);
		addSeparator();
		add(btnHelp);
	}

	/**
	 * An image button with its tip that calls the named method of the listener.
	 */
	private JButton createButton(Object listener, String image, String tip, String method)
	{
		JButton button = ImageFactory.createImageButton(image);
		button.setToolTipText(UtilI18N.getText(tip));
		button.addActionListener(new JEventListener(listener, method, "actionPerformed"));
		return button;
	}
}
