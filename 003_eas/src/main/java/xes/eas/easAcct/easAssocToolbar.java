package xes.eas.easAcct;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

//**************************************************************************
//
//FILENAME:				easAssocToolbar.java
//
//DESCRIPTION:			Class that contains the Toolbar for the associations page
//						of the EAS Account Editor application.
//
//**************************************************************************

//****************************************************************************
// easAssocToolbar class. 
//****************************************************************************
//In the context of the Account Association Dialog and panel, this class represents
//the toolbar, the set of buttons at the top or left of the panel.
public class easAssocToolbar
		extends JToolBar {

	/**************************************************************************
	 * Data Definitions
	 *************************************************************************/

	private static final long serialVersionUID = 7526472295622777712L;

	// Each button in the toolbar.
	protected JButton btnApply;
	/**
	 * These are assigned only in init, which the constructor runs, so the enable methods below can
	 * rely on them being set.
	 */
	private JButton btnAdd;
	private JButton btnDel;
	private JButton btnHelp;
	private JButton btnUpdateAuth;

	
    /*************************************************************************
     * Method Definitions
     ************************************************************************/
	public easAssocToolbar(Object listener) {
		// The listener is an untyped Object. Whatever is passed must supply the five handler names
		// used in init.
		this.init(listener);
	}

	/**********************************************************************
	 * <P>
	 * <BLOCKQUOTE> Initialize the Button Panel. Adds the buttons to the button
	 * bar and the panel.
	 * </BLOCKQUOTE></P>
	 */
	private void init(Object listener) {

		// Rollover is requested right after this, so the image buttons show no border until the
		// pointer is over them.
		setFloatable(false); // Prevent the user from dragging the toolbar.
		// as a separate window.
		Conditional.run(this, new Object[] { true }, "setRollover", null, false);

		// Handlers are named by strings, so the compiler cannot check that the listener object has
		// addAssocToList, removeAssocFromDB, applyChangesToDatabase, setPrinterAuthorization and
		// OnHelp. Renaming any of them silently unhooks its button.
		btnAdd = ImageFactory.createImageButton("Add1.eas.gif"); 
		btnAdd.setToolTipText(UtilI18N.getText("Tip.AddItem"));
		btnAdd.addActionListener(new JEventListener(listener, "addAssocToList", "actionPerformed"));

		btnDel = ImageFactory.createImageButton("Delete1.eas.gif");
		btnDel.setToolTipText(UtilI18N.getText("Tip.DelItem"));
		btnDel.addActionListener(new JEventListener(listener, "removeAssocFromDB", "actionPerformed"));

		btnApply = ImageFactory.createImageButton("ApplyDatabase.eas.gif");
		btnApply.setToolTipText(UtilI18N.getText("Tip.Apply"));
		btnApply.addActionListener(new JEventListener(listener, "applyChangesToDatabase", "actionPerformed"));

		btnUpdateAuth = ImageFactory.createImageButton("UpdateAuth.eas.gif"); 
		btnUpdateAuth.setToolTipText(UtilI18N.getText("Tip.SetAuth"));
		btnUpdateAuth.addActionListener(new JEventListener(listener, "setPrinterAuthorization", "actionPerformed"));

		btnHelp = ImageFactory.createImageButton("HelpButton.gif");
		btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
		btnHelp.addActionListener(new JEventListener(listener, "OnHelp", "actionPerformed"));

		// The add order is the left-to-right (or top-to-bottom) order on screen. The separator
		// sets Help apart from the four edit buttons.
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
}
