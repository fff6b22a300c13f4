package xes.act.drt;

import java.util.EventListener;

/**
 * Listener for the events that enable or disable the components of the
 * DRT actions. DRTEnableProducerSupport fires them.
 */
public interface DRTEnableListener extends EventListener
{
	/** Enables or disables the KeepAll component */
	public void enableKeepAll(DRTEnableEvent e);

	/** Enables or disables the KeepImage component */
	public void enableKeepImage(DRTEnableEvent e);

	/** Enables or disables the RetrieveAll component */
	public void enableRetrieveAll(DRTEnableEvent e);

	/** Enables or disables the RetrieveImage component */
	public void enableRetrieveImage(DRTEnableEvent e);

	/** Enables or disables the List component */
	public void enableList(DRTEnableEvent e);

	/** Enables or disables the Rename component */
	public void enableRename(DRTEnableEvent e);

	/** Enables or disables the Delete component */
	public void enableDelete(DRTEnableEvent e);

	/** Enables or disables the SelectAll component */
	public void enableSelectAll(DRTEnableEvent e);

	/** Enables or disables the DeselectAll component */
	public void enableDeselectAll(DRTEnableEvent e);

	/** Enables or disables the RetrieveTicket component */
	public void enableRetrieveTicket(DRTEnableEvent e);

	/** Enables or disables the Help component */
	public void enableHelp(DRTEnableEvent e);

	/** Enables or disables the About component */
	public void enableAbout(DRTEnableEvent e);

	/** Enables or disables the Exit component */
	public void enableExit(DRTEnableEvent e);

	/** Enables or disables the RasterEditor component */
	public void enableRasterEditor(DRTEnableEvent e);

	/** Enables or disables the Preview component */
	public void enablePreview(DRTEnableEvent e);

	/** Enables or disables the AutoPolling component */
	public void enableAutoPolling(DRTEnableEvent e);

	/** Enables or disables the StopAutoPolling component */
	public void enableStopAutoPolling(DRTEnableEvent e);

	/** Enables or disables the ViewMenu component */
	public void enableViewMenu(DRTEnableEvent e);

	/** Enables or disables the MergeAll component */
	public void enableMergeAll(DRTEnableEvent e);

	/** Enables or disables the Merge component */
	public void enableMerge(DRTEnableEvent e);

}
