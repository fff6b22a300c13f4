/*
 * Builds the right-click menu for the list of images on the scanner and keeps its items in step
 * with the rest of the program. The constructor creates six items, in four groups split by
 * separators, and wires each one to a method of the given listener named by a string. The
 * DRTEnableListener callbacks then turn each item on or off from the event's flag. Callbacks for
 * functions this menu has no item for do nothing. Every item is created in the constructor, so the
 * enable methods can be called at any time afterwards.
 */
package xes.act.drt;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * <p>ScannedListPopup</p>
 * <p>Defines a Popup menu for the list of images on the scanner</p>
 */
public class ScannedListPopup extends JPopupMenu implements DRTEnableListener
{
	private static final long serialVersionUID = 7526472295622777712L;

	private JMenuItem retrieveImageItem;
	private JMenuItem retrieveAllItem;
	private JMenuItem previewItem;
	private JMenuItem deleteItem;
	private JMenuItem selectAllItem;
	private JMenuItem deselectAllItem;

	/**
	 * Construct the popup menu.
	 * @param listener The listener whose methods the items call by name.
	 */
	public ScannedListPopup(Object listener)
	{
		// Each item is stored in its field inside the add call, so the enable methods below can
		// reach it. The order of the add calls sets the order of the menu.
		add(retrieveImageItem = createItem(listener, "RetrieveImage", "Tip.RetrieveImage", "retrieveImage"));
		add(retrieveAllItem = createItem(listener, "RetrieveAll", "Tip.RetrieveAllImages", "retrieveAll"));
		addSeparator();
		add(previewItem = createItem(listener, "Preview", "Tip.PreviewImage", "preview"));
		addSeparator();
		add(deleteItem = createItem(listener, "Delete", "Tip.DeleteImage", "delete"));
		addSeparator();
		add(selectAllItem = createItem(listener, "SelectAll", "Tip.SelectAll", "selectAll"));
		add(deselectAllItem = createItem(listener, "DeselectAll", "Tip.DeselectAll", "deselectAll"));
	}

	/**
	 * text and tip are text keys resolved through UtilI18N. The tip is set as the accessible
	 * description, not as a tooltip. A click is routed through JEventListener to the listener
	 * method named by method.
	 */
	private JMenuItem createItem(Object listener, String text, String tip, String method)
	{
		JMenuItem item = new JMenuItem(UtilI18N.getText(text));
		item.getAccessibleContext().setAccessibleDescription(UtilI18N.getText(tip));
		item.addActionListener(new JEventListener(listener, method, "actionPerformed"));
		return item;
	}

	/**
	 * Each enable method sets one item straight from the event's flag, so the most recent event
	 * for an item decides its state.
	 */
	public void enableRetrieveAll(DRTEnableEvent e)
	{
		retrieveAllItem.setEnabled(e.isEnabled());
	}

	public void enableRetrieveImage(DRTEnableEvent e)
	{
		retrieveImageItem.setEnabled(e.isEnabled());
	}

	public void enablePreview(DRTEnableEvent e)
	{
		previewItem.setEnabled(e.isEnabled());
	}

	public void enableDelete(DRTEnableEvent e)
	{
		deleteItem.setEnabled(e.isEnabled());
	}

	public void enableSelectAll(DRTEnableEvent e)
	{
		selectAllItem.setEnabled(e.isEnabled());
	}

	public void enableDeselectAll(DRTEnableEvent e)
	{
		deselectAllItem.setEnabled(e.isEnabled());
	}

	/**
	 * The scanner's list has no keep, list, rename, ticket, help, about, exit, editor,
	 * polling, view or merge item, so these events change nothing.
	 */
	public void enableKeepAll(DRTEnableEvent e)
	{
	}

	public void enableKeepImage(DRTEnableEvent e)
	{
	}

	public void enableList(DRTEnableEvent e)
	{
	}

	public void enableRename(DRTEnableEvent e)
	{
	}

	public void enableRetrieveTicket(DRTEnableEvent e)
	{
	}

	public void enableHelp(DRTEnableEvent e)
	{
	}

	public void enableAbout(DRTEnableEvent e)
	{
	}

	public void enableExit(DRTEnableEvent e)
	{
	}

	public void enableRasterEditor(DRTEnableEvent e)
	{
	}

	public void enableAutoPolling(DRTEnableEvent e)
	{
	}

	public void enableStopAutoPolling(DRTEnableEvent e)
	{
	}

	public void enableViewMenu(DRTEnableEvent e)
	{
	}

	public void enableMergeAll(DRTEnableEvent e)
	{
	}

	public void enableMerge(DRTEnableEvent e)
	{
	}
}
