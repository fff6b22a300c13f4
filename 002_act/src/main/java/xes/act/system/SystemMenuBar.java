package xes.act.system;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;

import xes.act.drt.DRTEnableEvent;
import xes.act.drt.DRTEnableListener;
import xes.javalib.i18n.UtilI18N;

/**
 * The menu bar of the ACT application. Its menus follow the selected tab. The
 * view, help browser, exit and about commands go to the frame's SystemViewListener
 * methods; every other command goes to the selected tab's SystemActionListener.
 * As a DRTEnableListener it enables the items of the scanned image actions.
 * 
 */
public class SystemMenuBar extends JMenuBar implements DRTEnableListener {

	/** To provide a version control for each serializable class */
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * The action commands of the menu items. Each is a distinct literal: DO_NEW is compared
	 * with ==, and the DO_VIEW_ values are stored in the device manager's file.
	 */
	public static final String DO_NEW = "New"; //$NON-NLS-1$
	public static final String DO_OPEN = "Open"; //$NON-NLS-1$
	public static final String DO_SAVE = "Save"; //$NON-NLS-1$
	public static final String DO_SAVEAS = "SaveAs"; //$NON-NLS-1$
	public static final String DO_ADD_DOC = "AddDocument"; //$NON-NLS-1$
	public static final String DO_INSERT_DOC = "InsertDocument"; //$NON-NLS-1$
	public static final String DO_JOB_SETUP = "JobSetup"; //$NON-NLS-1$
	public static final String DO_PRINT = "Print"; //$NON-NLS-1$
	public static final String DO_ORIENTATION_PLOT = "OrientationPlot"; //$NON-NLS-1$
	public static final String DO_EXIT = "Exit"; //$NON-NLS-1$
	public static final String DO_CUT = "Cut"; //$NON-NLS-1$
	public static final String DO_COPY = "Copy"; //$NON-NLS-1$
	public static final String DO_PASTE = "Paste"; //$NON-NLS-1$
	public static final String DO_DELETE = "Delete"; //$NON-NLS-1$
	public static final String DO_SELECT_ALL = "SelectAll"; //$NON-NLS-1$
	public static final String DO_DESELECT_ALL = "DeselectAll"; //$NON-NLS-1$
	public static final String DO_CLEAR_ALL = "ClearAll"; //$NON-NLS-1$
	public static final String DO_DOC_OPEN = "OpenTicket"; //$NON-NLS-1$
	public static final String DO_DOC_EDIT = "EditTicket"; //$NON-NLS-1$
	public static final String DO_DOC_SAVE = "SaveTicket"; //$NON-NLS-1$
	public static final String DO_COPY_OPT = "CopyOptions"; //$NON-NLS-1$
	public static final String DO_PASTE_OPT = "PasteOptions"; //$NON-NLS-1$
	public static final String DO_USE_DEFAULT = "UseDefault"; //$NON-NLS-1$
	public static final String DO_OPEN_DEFAULT = "OpenDefault"; //$NON-NLS-1$
	public static final String DO_EDIT_DEFAULT = "EditDefault"; //$NON-NLS-1$
	public static final String DO_SAVE_DEFAULT = "SaveDefault"; //$NON-NLS-1$
	public static final String DO_RETRIEVE_ALL = "RetrieveAll"; //$NON-NLS-1$
	public static final String DO_RETRIEVE_IMAGE = "RetrieveImage"; //$NON-NLS-1$
	public static final String DO_LIST = "List"; //$NON-NLS-1$
	public static final String DO_RETRIEVE_TICKET = "RetrieveTicket"; //$NON-NLS-1$
	public static final String DO_KEEP_ALL = "KeepAll"; //$NON-NLS-1$
	public static final String DO_KEEP_IMAGE = "KeepImage"; //$NON-NLS-1$
	public static final String DO_MERGE_ALL = "MergeAll"; //$NON-NLS-1$
	public static final String DO_MERGE_IMAGE = "MergeImage"; //$NON-NLS-1$
	public static final String DO_RENAME = "Rename"; //$NON-NLS-1$
	public static final String DO_PREVIEW = "Preview"; //$NON-NLS-1$
	public static final String DO_RASTER_EDITOR = "RasterEditor"; //$NON-NLS-1$
	public static final String DO_AUTO_POLLING = "AutoPolling"; //$NON-NLS-1$
	public static final String DO_STOP_AUTO_POLLING = "StopAutoPolling"; //$NON-NLS-1$
	public static final String DO_VIEW_ACT = "ViewACT"; //$NON-NLS-1$
	public static final String DO_VIEW_DST = "ViewDST"; //$NON-NLS-1$
	public static final String DO_VIEW_DRT = "ViewDRT"; //$NON-NLS-1$
	public static final String DO_VIEW_QUE = "ViewQUE"; //$NON-NLS-1$
	public static final String DO_LANGUAGE = "Language"; //$NON-NLS-1$
	public static final String DO_CONFIGURE_VIEWER = "ConfigureViewer"; //$NON-NLS-1$
	public static final String DO_LAUNCH_VIEWER = "LaunchViewer"; //$NON-NLS-1$
	public static final String DO_VIEWER = "Viewer"; //$NON-NLS-1$
	public static final String DO_BROWSER = "Browser"; //$NON-NLS-1$
	public static final String DO_HELP = "Help"; //$NON-NLS-1$
	public static final String DO_ABOUT = "About"; //$NON-NLS-1$

	/** Kinds of tab, each with its own menus. */
	private static final int OTHER_TAB = 0;
	private static final int DST_TAB = 1;
	private static final int DRT_TAB = 2;
	private static final int DMGR_TAB = 3;

	/** The frame, for the commands on the whole application */
	private SystemViewListener frame;

	/** The tabbed pane whose selected tab receives the other commands; null until updateTabMenus */
	private JTabbedPane tp = null;

	/** The kind of the selected tab */
	private int tabKind = OTHER_TAB;

	/** The one listener of every item */
	private ActionListener router = new MenuRouter();

	private JMenu fileMenu, editMenu, ticketMenu, imageMenu, viewMenu, optionsMenu, helpMenu;

	/** Items of the document set tab */
	private JMenuItem newItem, openItem, saveItem, saveAsItem, addDocItem, insertDocItem, jobSetupItem,
			printItem, orientationPlotItem, cutItem, copyItem, pasteItem, clearAllItem, docOpenItem,
			docEditItem, docSaveItem, copyOptItem, pasteOptItem, useDefaultItem, openDefaultItem,
			editDefaultItem, saveDefaultItem, launchViewerItem, languageItem, configureViewerItem;

	/** Items of the scanned image tab */
	private JMenuItem retrieveAllItem, retrieveImageItem, listItem, retrieveTicketItem, keepAllItem,
			keepImageItem, renameItem, previewItem, rasterEditorItem, autoPollingItem, stopAutoPollingItem,
			mergeAllItem, mergeImageItem;

	/** Items of several tabs */
	private JMenuItem exitItem, deleteItem, selectAllItem, deselectAllItem, helpItem, aboutItem;

	private JRadioButtonMenuItem viewACTItem, viewDSTItem, viewDRTItem, viewQUEItem, viewerItem, browserItem;

	/**
	 * The enable state of the shared items, as last reported by each tab (the event source).
	 * A tab that reported nothing has them enabled.
	 */
	private Hashtable<Object, Boolean> deleteStates = new Hashtable<Object, Boolean>();
	private Hashtable<Object, Boolean> selectAllStates = new Hashtable<Object, Boolean>();
	private Hashtable<Object, Boolean> deselectAllStates = new Hashtable<Object, Boolean>();

	/**
	 * Constructs the menu bar.
	 * 
	 * @param frame
	 *            the frame that performs the commands on the whole application
	 */
	public SystemMenuBar(SystemViewListener frame) {
		this.frame = frame;
		getAccessibleContext().setAccessibleName("ACTmenu"); //$NON-NLS-1$

		fileMenu = new JMenu(UtilI18N.getText("MenuBar.File")); //$NON-NLS-1$
		editMenu = new JMenu(UtilI18N.getText("MenuBar.Edit")); //$NON-NLS-1$
		ticketMenu = new JMenu(UtilI18N.getText("MenuBar.Ticket")); //$NON-NLS-1$
		imageMenu = new JMenu(UtilI18N.getText("MenuBar.Image")); //$NON-NLS-1$
		viewMenu = new JMenu(UtilI18N.getText("MenuBar.View")); //$NON-NLS-1$
		optionsMenu = new JMenu(UtilI18N.getText("MenuBar.Options")); //$NON-NLS-1$
		helpMenu = new JMenu(UtilI18N.getText("MenuBar.Help")); //$NON-NLS-1$

		newItem = createItem(DO_NEW);
		openItem = createItem(DO_OPEN);
		saveItem = createItem(DO_SAVE);
		saveAsItem = createItem(DO_SAVEAS);
		addDocItem = createItem(DO_ADD_DOC);
		insertDocItem = createItem(DO_INSERT_DOC);
		jobSetupItem = createItem(DO_JOB_SETUP);
		printItem = createItem(DO_PRINT);
		orientationPlotItem = createItem(DO_ORIENTATION_PLOT);
		cutItem = createItem(DO_CUT);
		copyItem = createItem(DO_COPY);
		pasteItem = createItem(DO_PASTE);
		clearAllItem = createItem(DO_CLEAR_ALL);
		docOpenItem = createItem(DO_DOC_OPEN);
		docEditItem = createItem(DO_DOC_EDIT);
		docSaveItem = createItem(DO_DOC_SAVE);
		copyOptItem = createItem(DO_COPY_OPT);
		pasteOptItem = createItem(DO_PASTE_OPT);
		useDefaultItem = createItem(DO_USE_DEFAULT);
		openDefaultItem = createItem(DO_OPEN_DEFAULT);
		editDefaultItem = createItem(DO_EDIT_DEFAULT);
		saveDefaultItem = createItem(DO_SAVE_DEFAULT);
		launchViewerItem = createItem(DO_LAUNCH_VIEWER);

		retrieveAllItem = createItem(DO_RETRIEVE_ALL);
		retrieveImageItem = createItem(DO_RETRIEVE_IMAGE);
		listItem = createItem(DO_LIST);
		retrieveTicketItem = createItem(DO_RETRIEVE_TICKET);
		keepAllItem = createItem(DO_KEEP_ALL);
		keepImageItem = createItem(DO_KEEP_IMAGE);
		mergeImageItem = createItem(DO_MERGE_IMAGE);
		mergeAllItem = createItem(DO_MERGE_ALL);
		renameItem = createItem(DO_RENAME);
		previewItem = createItem(DO_PREVIEW);
		rasterEditorItem = createItem(DO_RASTER_EDITOR);
		autoPollingItem = createItem(DO_AUTO_POLLING);
		stopAutoPollingItem = createItem(DO_STOP_AUTO_POLLING);

		exitItem = createItem(DO_EXIT);
		deleteItem = createItem(DO_DELETE);
		selectAllItem = createItem(DO_SELECT_ALL);
		deselectAllItem = createItem(DO_DESELECT_ALL);
		languageItem = createItem(DO_LANGUAGE);
		configureViewerItem = createItem(DO_CONFIGURE_VIEWER);
		helpItem = createItem(DO_HELP);
		aboutItem = createItem(DO_ABOUT);

		ButtonGroup views = new ButtonGroup();
		viewMenu.add(viewACTItem = createRadioItem(DO_VIEW_ACT, views));
		viewMenu.add(viewDSTItem = createRadioItem(DO_VIEW_DST, views));
		viewMenu.add(viewDRTItem = createRadioItem(DO_VIEW_DRT, views));
		viewMenu.add(viewQUEItem = createRadioItem(DO_VIEW_QUE, views));

		ButtonGroup browsers = new ButtonGroup();
		viewerItem = createRadioItem(DO_VIEWER, browsers);
		browserItem = createRadioItem(DO_BROWSER, browsers);

		helpMenu.add(helpItem);
		helpMenu.add(aboutItem);

		// Until a tab is known, the menus of a tab with no actions of its own are shown.
		buildMenus();
	}

	/**
	 * Creates a menu item whose text is the command's "Menu." key.
	 */
	private JMenuItem createItem(String cmd) {
		JMenuItem item = new JMenuItem(UtilI18N.getText("Menu." + cmd)); //$NON-NLS-1$
		item.setActionCommand(cmd);
		item.addActionListener(router);
		return item;
	}

	/**
	 * Creates a radio menu item of the group whose text is the command's "Menu." key.
	 */
	private JRadioButtonMenuItem createRadioItem(String cmd, ButtonGroup group) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(UtilI18N.getText("Menu." + cmd)); //$NON-NLS-1$
		item.setActionCommand(cmd);
		item.addActionListener(router);
		group.add(item);
		return item;
	}

	/**
	 * Shows the menus of the selected tab and routes the tab commands to it.
	 * 
	 * @param tp
	 *            the tabbed pane of the application
	 */
	public void updateTabMenus(JTabbedPane tp) {
		this.tp = tp;
		int index = tp.getSelectedIndex();
		String title = (index < 0) ? "" : tp.getTitleAt(index); //$NON-NLS-1$
		if (title.equals(UtilI18N.getText("Title.DST"))) { //$NON-NLS-1$
			tabKind = DST_TAB;
		} else if (title.equals(UtilI18N.getText("Title.DRT"))) { //$NON-NLS-1$
			tabKind = DRT_TAB;
		} else if (title.equals(UtilI18N.getText("Title.DMGR"))) { //$NON-NLS-1$
			tabKind = DMGR_TAB;
		} else {
			tabKind = OTHER_TAB;
		}
		buildMenus();
		updateSharedItems();
		revalidate();
		repaint();
	}

	/**
	 * Selects the item of the view shown.
	 * 
	 * @param view
	 *            one of the DO_VIEW_ commands
	 */
	public void updateViewMenu(String view) {
		viewACTItem.setSelected(view.equals(DO_VIEW_ACT));
		viewDSTItem.setSelected(view.equals(DO_VIEW_DST));
		viewDRTItem.setSelected(view.equals(DO_VIEW_DRT));
		viewQUEItem.setSelected(view.equals(DO_VIEW_QUE));
	}

	/**
	 * Selects the item of the online help's display.
	 * 
	 * @param isBrowser
	 *            true for the web browser, false for the built-in viewer
	 */
	public void updateBrowseMenu(boolean isBrowser) {
		browserItem.setSelected(isBrowser);
		viewerItem.setSelected(!isBrowser);
	}

	/**
	 * Fills the menus for the kind of the selected tab.
	 */
	private void buildMenus() {
		removeAll();
		fileMenu.removeAll();
		editMenu.removeAll();
		ticketMenu.removeAll();
		imageMenu.removeAll();
		optionsMenu.removeAll();

		add(fileMenu);
		if (tabKind == DST_TAB) {
			fileMenu.add(newItem);
			fileMenu.add(openItem);
			fileMenu.add(saveItem);
			fileMenu.add(saveAsItem);
			fileMenu.addSeparator();
			fileMenu.add(addDocItem);
			fileMenu.add(insertDocItem);
			fileMenu.addSeparator();
			fileMenu.add(jobSetupItem);
			fileMenu.add(printItem);
			fileMenu.add(orientationPlotItem);
			fileMenu.addSeparator();

			add(editMenu);
			editMenu.add(cutItem);
			editMenu.add(copyItem);
			editMenu.add(pasteItem);
			editMenu.add(deleteItem);
			editMenu.addSeparator();
			editMenu.add(selectAllItem);
			editMenu.add(deselectAllItem);
			editMenu.add(clearAllItem);

			add(ticketMenu);
			ticketMenu.add(docOpenItem);
			ticketMenu.add(docEditItem);
			ticketMenu.add(docSaveItem);
			ticketMenu.addSeparator();
			ticketMenu.add(copyOptItem);
			ticketMenu.add(pasteOptItem);
			ticketMenu.add(useDefaultItem);
			ticketMenu.addSeparator();
			ticketMenu.add(openDefaultItem);
			ticketMenu.add(editDefaultItem);
			ticketMenu.add(saveDefaultItem);
		} else if (tabKind == DRT_TAB) {
			fileMenu.add(retrieveAllItem);
			fileMenu.add(retrieveImageItem);
			fileMenu.add(listItem);
			fileMenu.add(retrieveTicketItem);
			fileMenu.addSeparator();

			add(editMenu);
			editMenu.add(keepAllItem);
			editMenu.add(keepImageItem);
			editMenu.add(renameItem);
			editMenu.add(deleteItem);
			editMenu.addSeparator();
			editMenu.add(selectAllItem);
			editMenu.add(deselectAllItem);

			add(imageMenu);
			imageMenu.add(previewItem);
			imageMenu.add(rasterEditorItem);
			imageMenu.add(mergeImageItem);
			imageMenu.add(mergeAllItem);
			imageMenu.addSeparator();
			imageMenu.add(autoPollingItem);
			imageMenu.add(stopAutoPollingItem);
		} else if (tabKind == DMGR_TAB) {
			add(editMenu);
			editMenu.add(deleteItem);
		}
		fileMenu.add(exitItem);

		add(viewMenu);

		add(optionsMenu);
		if (tabKind == DST_TAB) {
			optionsMenu.add(languageItem);
			optionsMenu.addSeparator();
			optionsMenu.add(configureViewerItem);
			optionsMenu.add(launchViewerItem);
			optionsMenu.addSeparator();
		}
		optionsMenu.add(viewerItem);
		optionsMenu.add(browserItem);

		add(helpMenu);
	}

	/**
	 * Returns the selected tab, or null.
	 */
	private Component getSelectedTab() {
		return (tp == null) ? null : tp.getSelectedComponent();
	}

	/**
	 * Returns the selected tab's action listener, or null.
	 */
	private SystemActionListener getSelectedListener() {
		Component c = getSelectedTab();
		return (c instanceof SystemPanel) ? ((SystemPanel) c).getSystemActionListener() : null;
	}

	/**
	 * Records the state a tab reported for a shared item, and shows it if that tab is selected.
	 */
	private void setSharedState(Hashtable<Object, Boolean> states, DRTEnableEvent e) {
		states.put(e.getSource(), Boolean.valueOf(e.isEnabled()));
		updateSharedItems();
	}

	/**
	 * Enables the shared items as the selected tab last reported.
	 */
	private void updateSharedItems() {
		Component c = getSelectedTab();
		deleteItem.setEnabled(c == null || !Boolean.FALSE.equals(deleteStates.get(c)));
		selectAllItem.setEnabled(c == null || !Boolean.FALSE.equals(selectAllStates.get(c)));
		deselectAllItem.setEnabled(c == null || !Boolean.FALSE.equals(deselectAllStates.get(c)));
	}

	/**
	 * Enables the document set items that need a filled clipboard or a selected document.
	 */
	public void enableDocSetItems(boolean paste, boolean pasteTicket, boolean orientationPlot) {
		pasteItem.setEnabled(paste);
		pasteOptItem.setEnabled(pasteTicket);
		orientationPlotItem.setEnabled(orientationPlot);
	}

	public void enableKeepAll(DRTEnableEvent e) {
		keepAllItem.setEnabled(e.isEnabled());
	}

	public void enableKeepImage(DRTEnableEvent e) {
		keepImageItem.setEnabled(e.isEnabled());
	}

	public void enableRetrieveAll(DRTEnableEvent e) {
		retrieveAllItem.setEnabled(e.isEnabled());
	}

	public void enableRetrieveImage(DRTEnableEvent e) {
		retrieveImageItem.setEnabled(e.isEnabled());
	}

	public void enableList(DRTEnableEvent e) {
		listItem.setEnabled(e.isEnabled());
	}

	public void enableRename(DRTEnableEvent e) {
		renameItem.setEnabled(e.isEnabled());
	}

	/**
	 * Both the scanned image tab and the device manager report the delete state.
	 */
	public void enableDelete(DRTEnableEvent e) {
		setSharedState(deleteStates, e);
	}

	public void enableSelectAll(DRTEnableEvent e) {
		setSharedState(selectAllStates, e);
	}

	public void enableDeselectAll(DRTEnableEvent e) {
		setSharedState(deselectAllStates, e);
	}

	public void enableRetrieveTicket(DRTEnableEvent e) {
		retrieveTicketItem.setEnabled(e.isEnabled());
	}

	public void enableHelp(DRTEnableEvent e) {
		helpItem.setEnabled(e.isEnabled());
	}

	public void enableAbout(DRTEnableEvent e) {
		aboutItem.setEnabled(e.isEnabled());
	}

	public void enableExit(DRTEnableEvent e) {
		exitItem.setEnabled(e.isEnabled());
	}

	public void enableRasterEditor(DRTEnableEvent e) {
		rasterEditorItem.setEnabled(e.isEnabled());
	}

	public void enablePreview(DRTEnableEvent e) {
		previewItem.setEnabled(e.isEnabled());
	}

	public void enableAutoPolling(DRTEnableEvent e) {
		autoPollingItem.setEnabled(e.isEnabled());
	}

	public void enableStopAutoPolling(DRTEnableEvent e) {
		stopAutoPollingItem.setEnabled(e.isEnabled());
	}

	public void enableViewMenu(DRTEnableEvent e) {
		viewMenu.setEnabled(e.isEnabled());
	}

	public void enableMergeAll(DRTEnableEvent e) {
		mergeAllItem.setEnabled(e.isEnabled());
	}

	public void enableMerge(DRTEnableEvent e) {
		mergeImageItem.setEnabled(e.isEnabled());
	}

	/**
	 * Routes a command to the frame or to the selected tab's action listener.
	 */
	private class MenuRouter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals(DO_VIEW_ACT)) {
				frame.systemViewACT(e);
			} else if (cmd.equals(DO_VIEW_DST)) {
				frame.systemViewDST(e);
			} else if (cmd.equals(DO_VIEW_DRT)) {
				frame.systemViewDRT(e);
			} else if (cmd.equals(DO_VIEW_QUE)) {
				frame.systemViewQUE(e);
			} else if (cmd.equals(DO_VIEWER)) {
				frame.systemSelectViewer(e);
			} else if (cmd.equals(DO_BROWSER)) {
				frame.systemSelectBrowser(e);
			} else if (cmd.equals(DO_EXIT)) {
				frame.systemExit(e);
			} else if (cmd.equals(DO_ABOUT)) {
				frame.systemAbout(e);
			} else {
				routeToTab(e);
			}
		}

		/**
		 * The document set's listener dispatches its own commands; the other tabs'
		 * listeners get the matching SystemActionListener method.
		 */
		private void routeToTab(ActionEvent e) {
			String cmd = e.getActionCommand();
			SystemActionListener al = getSelectedListener();
			if (al == null) {
				if (cmd.equals(DO_HELP)) {
					frame.systemHelp(e);
				}
			} else if (tabKind == DST_TAB) {
				al.actionPerformed(e);
			} else if (cmd.equals(DO_HELP)) {
				al.doHelp(e);
			} else if (cmd.equals(DO_LANGUAGE)) {
				al.doConfigureLanguage();
			} else if (cmd.equals(DO_CONFIGURE_VIEWER)) {
				al.doConfigureViewer();
			} else if (cmd.equals(DO_DELETE)) {
				al.doDelete(e);
			} else if (cmd.equals(DO_SELECT_ALL)) {
				al.doSelectAll(e);
			} else if (cmd.equals(DO_DESELECT_ALL)) {
				al.doDeselectAll(e);
			} else if (cmd.equals(DO_RETRIEVE_ALL)) {
				al.doRetrieveAll(e);
			} else if (cmd.equals(DO_RETRIEVE_IMAGE)) {
				al.doRetrieveImage(e);
			} else if (cmd.equals(DO_LIST)) {
				al.doList(e);
			} else if (cmd.equals(DO_RETRIEVE_TICKET)) {
				al.doRetrieveTicket(e);
			} else if (cmd.equals(DO_KEEP_ALL)) {
				al.doKeepAll(e);
			} else if (cmd.equals(DO_KEEP_IMAGE)) {
				al.doKeepImage(e);
			} else if (cmd.equals(DO_MERGE_ALL)) {
				al.doMergeAll(e);
			} else if (cmd.equals(DO_MERGE_IMAGE)) {
				al.doMergeImage(e);
			} else if (cmd.equals(DO_RENAME)) {
				al.doRename(e);
			} else if (cmd.equals(DO_PREVIEW)) {
				al.doPreview(e);
			} else if (cmd.equals(DO_RASTER_EDITOR)) {
				al.doRasterEditor(e);
			} else if (cmd.equals(DO_AUTO_POLLING)) {
				al.doPolling(e);
			} else if (cmd.equals(DO_STOP_AUTO_POLLING)) {
				al.doStopPolling(e);
			}
		}
	}
}
