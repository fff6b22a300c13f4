package xes.act.drt;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * <p>RetreivedListPopup</p>
 * <p>Defines a Popup menu for the retrieved image list</p>
 */
public class RetreivedListPopup extends JPopupMenu implements DRTEnableListener
{
	/**  */
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * Keep menu item
	 */
	private JMenuItem keepImageItem;

	/**
	 * KeepAll menu item
	 */
	private JMenuItem keepAllItem;

	/**
	 * Rename menu item
	 */
	private JMenuItem renameItem;

	/**
	 * Delete menu item
	 */
	private JMenuItem deleteItem;

	/**
	 * Preview menu item
	 */
	private JMenuItem previewItem;

	/**
	 * Image Editor menu item
	 */
	private JMenuItem editorItem;

	/**
	 * Select All menu item
	 */
	private JMenuItem selectAllItem;

	/**
	 * Deselect All menu item
	 */
	private JMenuItem deselectAllItem;

	/**
	 * Construct the popup menu.
	 * @param listener The listener that is registered for the menu actions.
	 */
	public RetreivedListPopup(Object listener)
	{
		// Every item is built and stored here, so the enable methods below can reach their fields
		// from construction on.
		init(listener);
	}

	/**
	 * Initialize the GUI
	 * @param listener the object to register actions with
	 */
	private void init(Object listener)
	{
		// Part 1
		add(keepAllItem = createKeepAllItem(listener));
		// Each item names its handler on the listener object as a string (keepAll, keepImage,
		// preview, rasterEditor, delete, rename, selectAll, deselectAll). Those listener methods
		// must keep these names.
		add(keepImageItem = createKeepItem(listener));

		// Separators split the menu into groups: keep actions, viewing, delete, rename and
		// selection.
		addSeparator();

		//Part 2
		add(previewItem = createPreviewItem(listener));
		add(editorItem = createEditorItem(listener));

		addSeparator();

		//Part 3
		add(deleteItem = createDeleteItem(listener));

		addSeparator();

		//Part 4
		add(renameItem = createRenameItem(listener));

		addSeparator();

		//Part 5
		add(selectAllItem = createSelectAllItem(listener));
		add(deselectAllItem = createDeselectItem(listener));
	}

	/**
	 * Create KeepAll item
	 * @param listener the object to register actions with
	 * @return the newly created menu item
	 */
	private JMenuItem createKeepAllItem(Object listener)
	{
	    JMenuItem keepAll = new JMenuItem(UtilI18N.getText("KeepAll"));
		// The Tip text is set as the accessible description, which assistive tools read. No
		// tooltip is set.
		keepAll.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.KeepAllImages"));
		keepAll.addActionListener(new JEventListener(listener, "keepAll", "actionPerformed"));
		return keepAll;
	}

	/**
	 * Create Keep item
	 * @param listener the object to register actions with
	 * @return the newly created menu item
	 */
	private JMenuItem createKeepItem(Object listener)
	{
	    JMenuItem keep = new JMenuItem(UtilI18N.getText("KeepImage"));
		keep.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.KeepImage"));
		keep.addActionListener(new JEventListener(listener, "keepImage", "actionPerformed"));
		return keep;
	}

	/**
	 * CreatePreview item
	 * @param listener the object to register actions with
	 * @return the newly created menu item
	 */
	private JMenuItem createPreviewItem(Object listener)
	{
	    JMenuItem preview = new JMenuItem(UtilI18N.getText("Preview"));
		preview.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.PreviewImage"));
		preview.addActionListener(new JEventListener(listener, "preview", "actionPerformed"));
		return preview;
	}

	/**
	 * Create Editor item
	 * @param listener the object to register actions with
	 * @return the newly created menu item
	 */
	private JMenuItem createEditorItem(Object listener)
	{
	    JMenuItem editor = new JMenuItem(UtilI18N.getText("RasterEdit"));
		editor.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.LaunchEditor"));
		editor.addActionListener(new JEventListener(listener, "rasterEditor", "actionPerformed"));
		return editor;
	}

	/**
	 * Create Rename item
	 * @param listener the object to register actions with
	 * @return the newly created menu item
	 */
	private JMenuItem createRenameItem(Object listener)
	{
	    JMenuItem rename = new JMenuItem(UtilI18N.getText("Rename"));
		rename.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.RenameImage"));
		rename.addActionListener(new JEventListener(listener, "rename", "actionPerformed"));
		return rename;
	}

	/**
	 * Create Delete item
	 * @param listener the object to register actions with
	 * @return the newly created menu item
	 */
	private JMenuItem createDeleteItem(Object listener)
	{
	    JMenuItem delete = new JMenuItem(UtilI18N.getText("Delete"));
		delete.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.DeleteImage"));
		delete.addActionListener(new JEventListener(listener ,"delete", "actionPerformed"));
		return delete;
	}

	/**
	 * Create Select All item
	 * @param listener the object to register actions with
	 * @return the newly created menu item
	 */
	private JMenuItem createSelectAllItem(Object listener)
	{
		JMenuItem selectAll = new JMenuItem(UtilI18N.getText("SelectAll"));
		selectAll.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.SelectAll"));
		selectAll.addActionListener(new JEventListener(listener, "selectAll", "actionPerformed"));
		return selectAll;
	}

	/**
	 * Create Deselect All item
	 * @param listener the object to register actions with
	 * @return the newly created menu item
	 */
	private JMenuItem createDeselectItem(Object listener)
	{
	    JMenuItem deselect = new JMenuItem(UtilI18N.getText("DeselectAll"));
		deselect.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.DeselectAll"));
		deselect.addActionListener(new JEventListener(listener, "deselectAll", "actionPerformed"));
		return deselect;
	}

	/**
	 * Each enable event toggles the matching item in this menu. Callbacks whose feature has no
	 * item here ignore the event.
	 */
	public void enableKeepAll(DRTEnableEvent e)
	{
		keepAllItem.setEnabled(e.isEnabled());
	}

	public void enableKeepImage(DRTEnableEvent e)
	{
		keepImageItem.setEnabled(e.isEnabled());
	}

	/**
	 * The retrieved list menu has no retrieve item, so this event changes nothing.
	 */
	public void enableRetrieveAll(DRTEnableEvent e)
	{

	}

	public void enableRetrieveImage(DRTEnableEvent e)
	{

	}

	/**
	 * This menu has no list item, so this event changes nothing.
	 */
	public void enableList(DRTEnableEvent e)
	{

	}

	public void enableRename(DRTEnableEvent e)
	{
		renameItem.setEnabled(e.isEnabled());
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
	 * This menu has no ticket, help, about, exit, polling, view or merge item, so these callbacks
	 * change nothing.
	 */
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
		editorItem.setEnabled(e.isEnabled());
	}

	public void enablePreview(DRTEnableEvent e)
	{
		previewItem.setEnabled(e.isEnabled());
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
