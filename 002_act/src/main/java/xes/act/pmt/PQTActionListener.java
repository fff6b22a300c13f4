package xes.act.pmt;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;
import xes.javalib.error.AppException;

/**
 * <p>
 * This class responds to an action taken on a UI component. It implements the interface used by the
 * SystemComponentFrame to capture client-req. SystemComponentFrame looks for a
 * SystemActionListener class in order to install the client requested UI component.
 *
 */
public class PQTActionListener extends SystemActionListener
{
	private static final long serialVersionUID = 7526472295622777712L;

	/** A reference to the main panel */
	PQTPanel pqtPanel = null;

	/**
	 * Constructor.
	 */
	public PQTActionListener(PQTPanel panel)
	{
		// A null panel is rejected with an Error, not a checked exception, because every handler
		// dereferences it.
		if (panel == null)
		{
			throw new Error(AppException.FATALERRMSG);
		}

		this.pqtPanel = panel;
	}

	/**
	 * Initializes the UI as per the application.
	 */
	public void init()
	{
		pqtPanel.updateComponentListUI();
        }


	/**
	 * Handler for the File exit menu item.
	 */
	public int doFileExit(ActionEvent e)
	{
		pqtPanel.exit();
		// Handlers return 0 after delegating to the panel.
		return 0;
	}


    /**
     * The handler for the help menu item.
     */
    public int doHelp(ActionEvent e) {
	pqtPanel.help(e);
	return 0;
    }


	/**
	 * Handler for the change language menu item.
	 */
	public int doLanguage(ActionEvent e)
	{
		return 0;
	}
}
