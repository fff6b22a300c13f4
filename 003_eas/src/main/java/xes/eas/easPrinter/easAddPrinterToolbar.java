package xes.eas.easPrinter;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * This class creates a toolbar for the Add Printer Entry Dialog.  The toolbar
 * will contain (1) an Add button that will add the printer as a printer entry, 
 * (2) a Delete button that will delete the printer entry, (3) an Apply button 
 * that will save all the printer entry or entries, and (4) a Help button that
 * will describe the dialog.
 *
 */
public class easAddPrinterToolbar extends JToolBar
{
	private static final long 	serialVersionUID = 7526472295622777712L;


	protected JButton		 	btnApply, btnAdd, btnDel, btnHelp;

	/*
	 * easAddPrinterToolbar -- Constructor.
	 */
	public easAddPrinterToolbar(Object listener)
	{
		init(listener);
	}

	/*
	 * init --	Initialize the toolbar.
	 *
	 * @listener -- The action listener reference.
	 *
	 */
	private void init(Object listener)
	{
		setFloatable(false);
		//
		// setRollover() is invoked through the Conditional class so that
		// it is only called where it is available.
		//
		Object conditionalArgs[] = new Object[1];
		conditionalArgs[0] = Boolean.TRUE;
		Conditional.run(this, 
				conditionalArgs, 
				"setRollover", 
				null, 
				false);

		btnAdd = ImageFactory.createImageButton("Add1.eas.gif");
		btnAdd.setToolTipText
			(UtilI18N.getText("Tip.AddItem"));
		btnAdd.addActionListener
			(new JEventListener(listener, "addItemToList", "actionPerformed"));
		btnDel = ImageFactory.createImageButton("Delete1.eas.gif");
		btnDel.setToolTipText
			(UtilI18N.getText("Tip.DelItem"));
		btnDel.addActionListener
			(new JEventListener(listener, "removeItemFromList", "actionPerformed"));
		btnApply = ImageFactory.createImageButton("ApplyDatabase.eas.gif");
		btnApply.setToolTipText
			(UtilI18N.getText("Tip.Apply"));
		btnApply.addActionListener
			(new JEventListener(listener, "addItemsToDatabase", "actionPerformed"));
		
		btnHelp = ImageFactory.createImageButton("HelpButton.gif");
		btnHelp.setToolTipText
			(UtilI18N.getText("Tip.Help"));
		btnHelp.addActionListener
			(new JEventListener(listener, "OnHelp", "actionPerformed"));

    		add(btnAdd);
   		add(btnDel);
    		add(btnApply);
    		addSeparator();
		add(btnHelp);
	}

	public void enableApplyButton(boolean state){
		btnApply.setEnabled(state);
	}
	
	public void enableDelButton(boolean state){
		btnDel.setEnabled(state);
	}
	
	public void enableAddButton(boolean state){
		btnAdd.setEnabled(state);
	}
}
