package xes.act.deviceMgr;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;
import xes.javalib.error.AppException;

/**
 * Carries the menu and frame commands to the device manager panel: exit, help, delete,
 * the view shown and the choice of the help browser, which the panel stores with its
 * devices.
 */
public class DMActionListener extends SystemActionListener
{
	private static final long serialVersionUID = 7526472295622777712L;

	/** A reference to the main panel */
	DeviceMgrPanel dmPanel = null;

	public DMActionListener(DeviceMgrPanel panel)
	{
		if (panel == null)
		{
			throw new Error(AppException.FATALERRMSG);
		}
		this.dmPanel = panel;
	}

	public void init()
	{
		dmPanel.updateDisplay();
	}

	public int doFileExit(ActionEvent e)
	{
		dmPanel.exit();
		return 0;
	}

	public int doHelp(ActionEvent e)
	{
		dmPanel.helpAction(e);
		return 0;
	}

	/**
	 * The menu item is enabled only while the panel allows a delete.
	 */
	public int doDelete(ActionEvent e)
	{
		dmPanel.deleteDeviceAction(e);
		return 0;
	}

	public int doViewACT(ActionEvent e)
	{
		dmPanel.setView(e.getActionCommand());
		return 0;
	}

	public int doViewDST(ActionEvent e)
	{
		dmPanel.setView(e.getActionCommand());
		return 0;
	}

	public int doViewDRT(ActionEvent e)
	{
		dmPanel.setView(e.getActionCommand());
		return 0;
	}

	public int doViewQUE(ActionEvent e)
	{
		dmPanel.setView(e.getActionCommand());
		return 0;
	}

	public int doViewer(ActionEvent e)
	{
		dmPanel.setBrowserUsed(false);
		return 0;
	}

	public int doBrowser(ActionEvent e)
	{
		dmPanel.setBrowserUsed(true);
		return 0;
	}
}
