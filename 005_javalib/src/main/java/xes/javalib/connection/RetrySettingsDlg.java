/*
 * Wraps a RetrySettingsPanel in a modal dialog and passes itself as the panel's window so the
 * panel can hide it. Window closing is forwarded to the panel's windowClosing. Resizing is routed
 * back to componentResized here, which keeps the dialog no smaller than its preferred size.
 */
package xes.javalib.connection;

import java.awt.Frame;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * Class to display retry settings.
 */
public class RetrySettingsDlg
extends JDialog
{

	private static final long 
		serialVersionUID = 7526472295622777712L;
	private static final String version = "$Revision: 1.6 $";

	/**
	 * Looked up once, when the class loads.
	 */
	private static final String DIALOG_TITLE = UtilI18N.getText ("Title.DMGR"); 


	/**
	 * Set only when the panel handles a window close on Linux; nothing here clears it.
	 */
	private boolean shaded = false;


	private RetrySettingsPanel mainPanel = null;
	
	public RetrySettingsDlg (Frame frame)
	{
		super (frame);
		initialize();
	}



	private void initialize()
	{	
		setTitle (DIALOG_TITLE);
		setModal (true);

		// Instantiate the panel
		mainPanel = new RetrySettingsPanel (this, true, DIALOG_TITLE);

		//
		// Add listeners for dialog specific events
		//
		addComponentListener(new JEventListener(this, "componentResized", "componentResized"));
		// Forwards windowClosing to the panel, which reloads the spinners from Connection and
		// hides this dialog.
		addWindowListener(new JEventListener(mainPanel, "windowClosing", "windowClosing"));


		getContentPane().add (mainPanel);
		pack();
	}




/**
 * @param e a value of type 'ComponentEvent'
 */
	public void componentResized (ComponentEvent e)
	{
		e.getSource ();
		int width = getSize().width;
		int height = getSize().height;

		// Each dimension is raised to its preferred value separately: a 200x300 dialog with a
		// preferred size of 250x280 becomes 250x300.
		if (getSize().width < getPreferredSize().width) 
			width = getPreferredSize().width;

		if (getSize().height < getPreferredSize().height) 
			height = getPreferredSize().height;

		if (getSize().width < getPreferredSize().width ||
			getSize().height < getPreferredSize().height) {
			setSize (width, height);	
		}
	}


/**	
 * Update the displayed values.
 */
	public void updateDisplayedValues ()
	{
		mainPanel.resetDisplayedValues ();
	}


/**
 * Return the value of shaded.
 */
	public boolean isShaded ()
	{
		return shaded;
	}

/**
 * Set the value of shaded.
 */
	public void setShaded ()
	{
		shaded = true;
	}

}
