/*
 * Forwards each command of the scanned image panel to the DRTListener returned by the panel's
 * getDRTListener. The listener is fetched again on every call, so the one the panel returns at
 * that moment receives the command. Every do method returns 0 after delegating.
 */
package xes.act.drt;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;
import xes.javalib.error.AppException;

/**
 * Carries the menu and frame commands to the scanned image panel's DRTListener.
 */
public class DRTActionListener extends SystemActionListener
{
	private static final long serialVersionUID = 7526472295622777712L;

	/** A reference to the main panel */
	DRTPanel drtPanel = null;

	public DRTActionListener(DRTPanel panel)
	{
		// Every method dereferences drtPanel, so a null panel is rejected at construction.
		if (panel == null)
		{
			throw new Error(AppException.FATALERRMSG);
		}
		this.drtPanel = panel;
	}

	public void init()
	{
		drtPanel.getDRTListener().init();
	}

	/**
	 * Exiting is left entirely to the listener.
	 */
	public int doFileExit(ActionEvent e)
	{
		drtPanel.getDRTListener().exit(e);
		return 0;
	}

	public int doHelp(ActionEvent e)
	{
		drtPanel.getDRTListener().help(e);
		return 0;
	}

	public int doRetrieveAll(ActionEvent e)
	{
		drtPanel.getDRTListener().retrieveAll(e);
		return 0;
	}

	public int doRetrieveImage(ActionEvent e)
	{
		drtPanel.getDRTListener().retrieveImage(e);
		return 0;
	}

	public int doList(ActionEvent e)
	{
		drtPanel.getDRTListener().list(e);
		return 0;
	}

	public int doRetrieveTicket(ActionEvent e)
	{
		drtPanel.getDRTListener().retrieveTicket(e);
		return 0;
	}

	public int doKeepAll(ActionEvent e)
	{
		drtPanel.getDRTListener().keepAll(e);
		return 0;
	}

	public int doKeepImage(ActionEvent e)
	{
		drtPanel.getDRTListener().keepImage(e);
		return 0;
	}

	public int doMergeAll(ActionEvent e)
	{
		drtPanel.getDRTListener().mergeAll(e);
		return 0;
	}

	public int doMergeImage(ActionEvent e)
	{
		drtPanel.getDRTListener().mergeImage(e);
		return 0;
	}

	public int doRename(ActionEvent e)
	{
		drtPanel.getDRTListener().rename(e);
		return 0;
	}

	public int doDelete(ActionEvent e)
	{
		drtPanel.getDRTListener().delete(e);
		return 0;
	}

	public int doPreview(ActionEvent e)
	{
		drtPanel.getDRTListener().preview(e);
		return 0;
	}

	public int doRasterEditor(ActionEvent e)
	{
		drtPanel.getDRTListener().rasterEditor(e);
		return 0;
	}

	public int doSelectAll(ActionEvent e)
	{
		drtPanel.getDRTListener().selectAll(e);
		return 0;
	}

	public int doDeselectAll(ActionEvent e)
	{
		drtPanel.getDRTListener().deselectAll(e);
		return 0;
	}

	/**
	 * The polling command maps to autoPolling, not to a method named polling.
	 */
	public int doPolling(ActionEvent e)
	{
		drtPanel.getDRTListener().autoPolling(e);
		return 0;
	}

	/**
	 * Stopping maps to stopAutoPolling, the counterpart of doPolling.
	 */
	public int doStopPolling(ActionEvent e)
	{
		drtPanel.getDRTListener().stopAutoPolling(e);
		return 0;
	}
}
