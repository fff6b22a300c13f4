package xes.eas.EASSystem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;

import xes.javalib.i18n.UtilI18N;

/**
 * The menu bar of the EAS application. The view, help display, password, exit and about
 * commands go to the frame's EASSystemViewListener methods; every other command goes to the
 * selected tab's EASSystemActionListener, through its do method where the base class has one
 * and through actionPerformed otherwise.
 * <p>
 * The tabs switch the four database menus (Edit, Associations, Job Accounting, Printers) and
 * their items by index through the static enableEASMenu and enableEASMenuItem, so there is one
 * menu bar an application.
 */
public class EASSystemMenuBar extends JMenuBar {

	/** To provide a version control for each serializable class */
	private static final long serialVersionUID = 7526472295622777712L;

	/** The commands of the frame. */
	public static final String D0_VIEW_EAS = "ViewEAS"; //$NON-NLS-1$
	public static final String DO_EXIT = "Exit"; //$NON-NLS-1$
	public static final String DO_CHANGE_PASSWORD = "ChangePassword"; //$NON-NLS-1$
	public static final String DO_VIEWER = "Viewer"; //$NON-NLS-1$
	public static final String DO_BROWSER = "Browser"; //$NON-NLS-1$
	public static final String DO_HELP = "Help"; //$NON-NLS-1$
	public static final String DO_ABOUT = "About"; //$NON-NLS-1$

	/** The commands of the tabs; the ones of the base action listener first. */
	public static final String DO_IMPORT = "Import"; //$NON-NLS-1$
	public static final String DO_VIEW_PRINTERS = "ViewPrinters"; //$NON-NLS-1$
	public static final String DO_ADD_PRINTERS = "AddPrinters"; //$NON-NLS-1$
	public static final String DO_EDIT_PRINTER = "EditPrinter"; //$NON-NLS-1$
	public static final String DO_DEL_PRINTERS = "DeletePrinters"; //$NON-NLS-1$
	public static final String DO_FIND_PRINTERS = "FindPrinters"; //$NON-NLS-1$
	public static final String DO_VIEW_ASSOC = "ViewAssoc"; //$NON-NLS-1$
	public static final String DO_SET_CONFIG = "SetConfiguration"; //$NON-NLS-1$
	public static final String DO_SET_AUTH = "SetAuthorization"; //$NON-NLS-1$
	public static final String DO_ADD_ACCOUNTS = "AddAccounts"; //$NON-NLS-1$
	public static final String DO_DEL_ACCOUNTS = "DeleteAccounts"; //$NON-NLS-1$
	public static final String DO_FIND_ACCOUNTS = "FindAccounts"; //$NON-NLS-1$
	public static final String DO_EDIT_ASSOC = "EditAssoc"; //$NON-NLS-1$
	public static final String DO_ADD_USERS = "AddUsers"; //$NON-NLS-1$
	public static final String DO_DEL_USERS = "DeleteUsers"; //$NON-NLS-1$
	public static final String DO_FIND_USERS = "FindUsers"; //$NON-NLS-1$
	public static final String DO_VALIDATE = "ValidatePrinters"; //$NON-NLS-1$
	public static final String DO_PURGE_PRINTERS = "PurgePrinters"; //$NON-NLS-1$
	public static final String DO_VIEW_RAW = "ViewRaw"; //$NON-NLS-1$
	public static final String DO_VIEW_TALLY = "ViewTally"; //$NON-NLS-1$
	public static final String DO_COLLECT = "CollectData"; //$NON-NLS-1$
	public static final String DO_TALLY = "TallyData"; //$NON-NLS-1$
	public static final String DO_DEL_RECORDS = "DeleteRecords"; //$NON-NLS-1$
	public static final String DO_DEL_ALL_RAW = "DeleteAllRaw"; //$NON-NLS-1$
	public static final String DO_PURGE = "Purge"; //$NON-NLS-1$
	public static final String DO_WRITE_RAW = "WriteRaw"; //$NON-NLS-1$
	public static final String DO_WRITE_TALLY = "WriteTally"; //$NON-NLS-1$
	public static final String DO_JOB_OPTIONS = "JobOptions"; //$NON-NLS-1$

	/**
	 * The items the tabs switch by index (enableEASMenuItem); the index is the position here.
	 */
	private static final String[] INDEXED_ITEMS = {
		DO_ADD_ACCOUNTS,	// 0
		DO_ADD_USERS,		// 1
		DO_DEL_PRINTERS,	// 2
		DO_DEL_RECORDS,		// 3
		DO_DEL_ACCOUNTS,	// 4
		DO_DEL_USERS,		// 5
		DO_FIND_PRINTERS,	// 6
		DO_ADD_PRINTERS,	// 7
		DO_EDIT_PRINTER,	// 8
		DO_COLLECT,			// 9
		DO_TALLY,			// 10
		DO_VIEW_TALLY,		// 11
		DO_WRITE_TALLY,		// 12
		DO_SET_AUTH,		// 13
		DO_SET_CONFIG,		// 14
		DO_VIEW_ASSOC,		// 15
		DO_DEL_ALL_RAW,		// 16
		DO_PURGE,			// 17
		DO_PURGE_PRINTERS,	// 18
		DO_VALIDATE,		// 19
		DO_WRITE_RAW		// 20
	};

	/** The database menus the tabs switch by index (enableEASMenu). */
	private static final int EDIT_MENU = 0;
	private static final int ASSOC_MENU = 1;
	private static final int PJA_MENU = 2;
	private static final int PRINTER_MENU = 3;

	/** Kinds of tab, each with its own items. */
	private static final int OTHER_TAB = 0;
	private static final int ACCOUNTS_TAB = 1;
	private static final int USERS_TAB = 2;
	private static final int PRINTERS_TAB = 3;
	private static final int ASSOC_TAB = 4;
	private static final int PJA_TAB = 5;

	/** The menus and items of the one menu bar. */
	private static JMenu[] easMenus = new JMenu[4];
	private static JMenuItem[] easItems = new JMenuItem[INDEXED_ITEMS.length];

	/** The frame, for the commands on the whole application */
	private EASSystemViewListener frame;

	/** The tabbed pane whose selected tab receives the tab commands; null until updateTabMenus */
	private JTabbedPane tp = null;

	/** The one listener of every item */
	private ActionListener router = new MenuRouter();

	private JMenu fileMenu, viewMenu, optionsMenu, helpMenu;
	private JMenuItem importItem, changePasswordItem, exitItem, viewRawItem, jobOptionsItem, findAccountsItem,
			editAssocItem, findUsersItem, viewPrintersItem, helpItem, aboutItem;
	private JRadioButtonMenuItem viewEASItem, viewerItem, browserItem;

	/**
	 * Constructs the menu bar.
	 * 
	 * @param frame
	 *            the frame that performs the commands on the whole application
	 */
	public EASSystemMenuBar(EASSystemViewListener frame) {
		this.frame = frame;
		getAccessibleContext().setAccessibleName("EASmenu"); //$NON-NLS-1$

		fileMenu = new JMenu(UtilI18N.getText("MenuBar.File")); //$NON-NLS-1$
		easMenus[EDIT_MENU] = new JMenu(UtilI18N.getText("MenuBar.Edit")); //$NON-NLS-1$
		easMenus[ASSOC_MENU] = new JMenu(UtilI18N.getText("MenuBar.Assoc")); //$NON-NLS-1$
		easMenus[PJA_MENU] = new JMenu(UtilI18N.getText("MenuBar.PJA")); //$NON-NLS-1$
		easMenus[PRINTER_MENU] = new JMenu(UtilI18N.getText("MenuBar.Printers")); //$NON-NLS-1$
		viewMenu = new JMenu(UtilI18N.getText("MenuBar.View")); //$NON-NLS-1$
		optionsMenu = new JMenu(UtilI18N.getText("MenuBar.Options")); //$NON-NLS-1$
		helpMenu = new JMenu(UtilI18N.getText("MenuBar.Help")); //$NON-NLS-1$

		for (int i = 0; i < INDEXED_ITEMS.length; i++) {
			easItems[i] = createItem(INDEXED_ITEMS[i]);
		}
		importItem = createItem(DO_IMPORT);
		changePasswordItem = createItem(DO_CHANGE_PASSWORD);
		exitItem = createItem(DO_EXIT);
		viewRawItem = createItem(DO_VIEW_RAW);
		jobOptionsItem = createItem(DO_JOB_OPTIONS);
		findAccountsItem = createItem(DO_FIND_ACCOUNTS);
		editAssocItem = createItem(DO_EDIT_ASSOC);
		findUsersItem = createItem(DO_FIND_USERS);
		viewPrintersItem = createItem(DO_VIEW_PRINTERS);
		helpItem = createItem(DO_HELP);
		aboutItem = createItem(DO_ABOUT);

		viewEASItem = createRadioItem(D0_VIEW_EAS, new ButtonGroup());
		viewMenu.add(viewEASItem);

		ButtonGroup browsers = new ButtonGroup();
		optionsMenu.add(viewerItem = createRadioItem(DO_VIEWER, browsers));
		optionsMenu.add(browserItem = createRadioItem(DO_BROWSER, browsers));

		helpMenu.add(helpItem);
		helpMenu.add(aboutItem);

		buildMenus(OTHER_TAB);
	}

	/**
	 * Enables or disables one of the database menus and the items it holds; a tab then switches
	 * single items off again by index.
	 * 
	 * @param index
	 *            0 Edit, 1 Associations, 2 Job Accounting, 3 Printers
	 * @param enable
	 *            the new state
	 */
	public static void enableEASMenu(int index, boolean enable) {
		if (index >= 0 && index < easMenus.length && easMenus[index] != null) {
			easMenus[index].setEnabled(enable);
			for (Component item : easMenus[index].getMenuComponents()) {
				item.setEnabled(enable);
			}
		}
	}

	/**
	 * Enables or disables one of the items the tabs switch by index.
	 * 
	 * @param index
	 *            the item's index (see INDEXED_ITEMS)
	 * @param enable
	 *            the new state
	 */
	public static void enableEASMenuItem(int index, boolean enable) {
		if (index >= 0 && index < easItems.length && easItems[index] != null) {
			easItems[index].setEnabled(enable);
		}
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
	 * Shows the items of the selected tab and routes the tab commands to it.
	 * 
	 * @param tp
	 *            the tabbed pane of the application
	 */
	public void updateTabMenus(JTabbedPane tp) {
		this.tp = tp;
		int index = tp.getSelectedIndex();
		String title = (index < 0) ? "" : tp.getTitleAt(index); //$NON-NLS-1$
		int kind = OTHER_TAB;
		if (title.equals(UtilI18N.getText("Accounts"))) { //$NON-NLS-1$
			kind = ACCOUNTS_TAB;
		} else if (title.equals(UtilI18N.getText("Users"))) { //$NON-NLS-1$
			kind = USERS_TAB;
		} else if (title.equals(UtilI18N.getText("Printers"))) { //$NON-NLS-1$
			kind = PRINTERS_TAB;
		} else if (title.equals(UtilI18N.getText("Title.EditAssoc"))) { //$NON-NLS-1$
			kind = ASSOC_TAB;
		} else if (title.equals(UtilI18N.getText("Title.PJA"))) { //$NON-NLS-1$
			kind = PJA_TAB;
		}
		buildMenus(kind);
		revalidate();
		repaint();
	}

	/**
	 * Selects the item of the view shown.
	 * 
	 * @param view
	 *            D0_VIEW_EAS
	 */
	public void updateViewMenu(String view) {
		viewEASItem.setSelected(view.equals(D0_VIEW_EAS));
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
	 * Fills the menus with the items of the kind of tab selected.
	 */
	private void buildMenus(int kind) {
		removeAll();
		fileMenu.removeAll();
		for (int i = 0; i < easMenus.length; i++) {
			easMenus[i].removeAll();
		}

		add(fileMenu);
		// The printers, associations and job accounting tabs import legacy files.
		if (kind == PRINTERS_TAB || kind == ASSOC_TAB || kind == PJA_TAB) {
			fileMenu.add(importItem);
		}
		fileMenu.add(changePasswordItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);

		JMenu edit = easMenus[EDIT_MENU];
		JMenu assoc = easMenus[ASSOC_MENU];
		JMenu pja = easMenus[PJA_MENU];
		JMenu printers = easMenus[PRINTER_MENU];
		if (kind == ACCOUNTS_TAB) {
			edit.add(easItems[0]);
			edit.add(easItems[4]);
			edit.add(findAccountsItem);
			assoc.add(editAssocItem);
		} else if (kind == USERS_TAB) {
			edit.add(easItems[1]);
			edit.add(easItems[5]);
			edit.add(findUsersItem);
		} else if (kind == PRINTERS_TAB) {
			edit.add(viewPrintersItem);
			edit.add(easItems[7]);
			edit.add(easItems[8]);
			edit.add(easItems[2]);
			edit.add(easItems[6]);
			printers.add(easItems[14]);
			printers.add(easItems[13]);
		} else if (kind == ASSOC_TAB) {
			assoc.add(easItems[15]);
			printers.add(easItems[13]);
		} else if (kind == PJA_TAB) {
			edit.add(easItems[3]);
			edit.add(easItems[16]);
			pja.add(viewRawItem);
			pja.add(easItems[11]);
			pja.addSeparator();
			pja.add(easItems[9]);
			pja.add(easItems[10]);
			pja.add(jobOptionsItem);
			pja.addSeparator();
			pja.add(easItems[20]);
			pja.add(easItems[12]);
			printers.add(easItems[17]);
		}
		for (int i = 0; i < easMenus.length; i++) {
			if (easMenus[i].getMenuComponentCount() > 0) {
				add(easMenus[i]);
			}
		}

		add(viewMenu);
		add(optionsMenu);
		add(helpMenu);
	}

	/**
	 * Returns the selected tab's action listener, or null.
	 */
	private EASSystemActionListener getSelectedListener() {
		Component c = (tp == null) ? null : tp.getSelectedComponent();
		return (c instanceof EASSystemPanel) ? ((EASSystemPanel) c).getSystemActionListener() : null;
	}

	/**
	 * Routes a command to the frame or to the selected tab's action listener.
	 */
	private class MenuRouter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals(D0_VIEW_EAS)) {
				frame.systemViewEAS(e);
			} else if (cmd.equals(DO_VIEWER)) {
				frame.systemSelectViewer(e);
			} else if (cmd.equals(DO_BROWSER)) {
				frame.systemSelectBrowser(e);
			} else if (cmd.equals(DO_EXIT)) {
				frame.systemExit(e);
			} else if (cmd.equals(DO_CHANGE_PASSWORD)) {
				frame.systemChangePassword(e);
			} else if (cmd.equals(DO_ABOUT)) {
				frame.systemAbout(e);
			} else {
				routeToTab(e);
			}
		}

		/**
		 * The commands the base action listener knows go to its do methods; the others to its
		 * actionPerformed, where the tab's listener dispatches them.
		 */
		private void routeToTab(ActionEvent e) {
			String cmd = e.getActionCommand();
			EASSystemActionListener al = getSelectedListener();
			if (al == null) {
				if (cmd.equals(DO_HELP)) {
					frame.systemHelp(e);
				}
			} else if (cmd.equals(DO_HELP)) {
				al.doHelp(e);
			} else if (cmd.equals(DO_IMPORT)) {
				al.doTransImport(e);
			} else if (cmd.equals(DO_VIEW_PRINTERS)) {
				al.doViewPrinters(e);
			} else if (cmd.equals(DO_ADD_PRINTERS)) {
				al.doAddPrinters(e);
			} else if (cmd.equals(DO_EDIT_PRINTER)) {
				al.doConfigEditPrinter(e);
			} else if (cmd.equals(DO_DEL_PRINTERS)) {
				al.dodelPrinters(e);
			} else if (cmd.equals(DO_FIND_PRINTERS)) {
				al.doFindPrinters(e);
			} else if (cmd.equals(DO_VIEW_ASSOC)) {
				al.doViewAssoc(e);
			} else if (cmd.equals(DO_SET_CONFIG)) {
				al.doTransUpdateAccXES(e);
			} else if (cmd.equals(DO_SET_AUTH)) {
				al.doTransGetJBA(e);
			} else {
				al.actionPerformed(e);
			}
		}
	}
}
