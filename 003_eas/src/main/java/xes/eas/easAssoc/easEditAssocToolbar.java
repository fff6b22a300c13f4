package xes.eas.easAssoc;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * Class that contains the Toolbar for the Edit Association Tab.
 * 
 */
public class easEditAssocToolbar
		extends JToolBar {

	/**************************************************************************
	 * Data Definitions
	 *************************************************************************/

	private static final long serialVersionUID = 7526472295622777712L;

	// Each button in the toolbar.
	protected JButton btnApply;
	/**
	 * These are set only in init, run from the constructor. Unlike the easAcct toolbar, Add can
	 * also be toggled through enableAddButton.
	 */
	private JButton btnAdd;
	private JButton btnDel;
	private JButton btnHelp;
	private JButton btnUpdateAuth;

	
    /*************************************************************************
     * Method Definitions
     ************************************************************************/
	public easEditAssocToolbar(Object listener) {
		// The listener must supply all five handler names used in init.
		this.init(listener);
	}

	/**********************************************************************
	 * <P>
	 * <BLOCKQUOTE> Initialize the Button Panel. Adds the buttons to the button
	 * bar and the panel.
	 * </BLOCKQUOTE></P>
	 */
	private void init(Object listener) {

		// Rollover is requested right after this, so the image buttons show no border until
		// hovered.
		setFloatable(false); // Prevent the user from dragging the toolbar.
		// as a separate window.
		Conditional.run(this, new Object[] { true }, "setRollover", null, false);

		// Handler names are plain strings, so a renamed method on the listener (addAssocToList,
		// removeAssocFromDB, applyChangesToDatabase, setPrinterAuthorization, OnHelp) is not
		// caught at compile time.
		btnAdd = ImageFactory.createImageButton("Add1.eas.gif"); 
		btnAdd.setToolTipText(UtilI18N.getText("Tip.AddAssoc"));
		btnAdd.addActionListener(new JEventListener(listener, "addAssocToList", "actionPerformed"));

		btnDel = ImageFactory.createImageButton("Delete1.eas.gif");
		btnDel.setToolTipText(UtilI18N.getText("Tip.DelAssoc"));
		btnDel.addActionListener(new JEventListener(listener, "removeAssocFromDB", "actionPerformed"));

		btnApply = ImageFactory.createImageButton("ApplyDatabase.eas.gif");
		btnApply.setToolTipText(UtilI18N.getText("Tip.ApplyAssoc"));
		btnApply.addActionListener(new JEventListener(listener, "applyChangesToDatabase", "actionPerformed"));

		btnUpdateAuth = ImageFactory.createImageButton("UpdateAuth.eas.gif"); 
		// This tooltip key lacks the Tip. prefix used by the other buttons, so it is looked up
		// under a different name.
		btnUpdateAuth.setToolTipText(UtilI18N.getText("SendAssocToPrinters"));
		btnUpdateAuth.addActionListener(new JEventListener(listener, "setPrinterAuthorization", "actionPerformed"));

		btnHelp = ImageFactory.createImageButton("HelpButton.gif");
		btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
		btnHelp.addActionListener(new JEventListener(listener, "OnHelp", "actionPerformed"));

		// The add order fixes the on-screen button order, with Help set apart after the separator.
		add(btnAdd);
		add(btnDel);
		add(btnApply);
		add(btnUpdateAuth);
		addSeparator();
		add(btnHelp);
	}
	
	/**
	 * Set the flag on the Apply button to enable or disable the button.
	 * @param state - Enable the button if <code>true</code>, otherwise disable
	 *                 the button.
	 */
    public void enableApplyButton(boolean state) { btnApply.setEnabled(state); }

	/**********************************************************************
	 * <P>
	 * <BLOCKQUOTE> Set the delete button's enabled state.
	 * </BLOCKQUOTE></P>
	 * @param state -
	 *            <code>true</code> to enable, <code>false</code> to disable.
	 */
    public void enableDelButton(boolean state) { btnDel.setEnabled(state);	}
    
    /**********************************************************************
	 * <P>
	 * <BLOCKQUOTE> Set the update auth button's enabled state.
	 * </BLOCKQUOTE></P>
	 * @param state -
	 *            <code>true</code> to enable, <code>false</code> to disable.
	 */
    public void enableAuthButton(boolean state) { btnUpdateAuth.setEnabled(state); }
    
    /**********************************************************************
	 * <P>
	 * <BLOCKQUOTE> Set the add button's enabled state.
	 * </BLOCKQUOTE></P>
	 * @param state -
	 *            <code>true</code> to enable, <code>false</code> to disable.
	 */
    public void enableAddButton(boolean state) { btnAdd.setEnabled(state); }
}
