/*
 * Builds the printers tab, with a toolbar, an eleven-column printer table and a status bar, and
 * runs the printer add, edit, find, delete, validate, configure, authorize and purge actions. Each
 * action reads the selected rows into PrinterPK vectors, opens the database and starts an
 * inherited request with this panel as the listener. Results come back through returnDBRecords and
 * returnDBLongVal, keyed by record type, and are handled on the event thread. Authorization and
 * purge contact each printer over HTTP on a worker thread, collecting successes and failures in
 * shared vectors. Back on the event thread they write the successes to the database and list the
 * failures in an alert. Table reloads asked for while the database is busy are kept in viewEvent
 * and run by db() when it reports state -6.
 */
package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import xes.eas.EASSystem.EASSystemDBListener;
import xes.eas.EASSystem.EASSystemMenuBar;
import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.EASSystem.ImportLegacyDialog;
import xes.eas.EASSystem.ImportLegacyFile;
import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.eas.easHttp.HttpJbaConnectionException;
import xes.eas.easHttp.HttpJbaException;
import xes.eas.easHttp.HttpJbaTimeoutException;
import xes.eas.easHttp.HttpResponse;
import xes.eas.easHttp.JbaHttp;
import xes.eas.easHttp.JbaHttpUsersAccounts;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * <p>
 * Title: easPrinterPanel
 * </p>
 * <p>
 * Description: The top level panel associated with the Printers Tab. This
 * panel holds the printers toolbar, table and status bar, and launches the
 * add, edit and find printer dialogs when needed.
 * </p>
 */
public class easPrinterPanel extends EASSystemPanel implements DBEventListener,
		StatusBarListener,
		EASSystemDBListener {

	private static final long serialVersionUID = 7526472295622777712L;
	/**
	 * Passed to logStackTrace when the help page cannot be shown.
	 */
	final private static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";
	/**
	 * Read once at class load; when the app.spew property has any value, the diagnostic printouts
	 * further down are written.
	 */
	private static String spew = System.getProperty("app.spew");

	/**
	 * Alert title, looked up once at class load.
	 */
	final private static String DIALOG_TITLE = UtilI18N.getText("Title.Printers");

	/**
	 * Column positions passed to printersTable.getValueAt by the edit, validate, delete and search
	 * code; they must match the order in which displayPrinters fills columns 0 to 2.
	 */
	final private int NAME_COL = 0;
	final private int DESCRIPTION_COL = 1;
	final private int IPADDRESS_COL = 2;
	/**
	 * Number of rows the scroll viewport is sized to show.
	 */
	final private int INITIAL_ROW_COUNT = 10;
	/**
	 * Width of each row array built by displayPrinters; it equals the eleven column names in
	 * easTableModel.
	 */
	final private int COLUMN_COUNT = 11;

	/*
	 * Maximum number of printers that may be added.
	 */

	final private int MAX_PRINTERS = 999;

	private StatusBar2 statusBar;
	private easPrinterToolbar printersToolbar;
	private JTable printersTable;
	private easTableModel printersModel;
	private JScrollPane printersScrollPane;

	/**
	 * Created once in init and reused for every add.
	 */
	private addPrintersDlg addPrintersDlg;
	/**
	 * Created on the first find and reused after that.
	 */
	private findPrinterDlg findDlg;
	private Frame frame;
	/**
	 * Created on the first edit; later edits reuse it and reset its name, description and address
	 * fields.
	 */
	private easEditPrinterDlg editPrtDlg;
	// true once a support status message has been reported
	private volatile boolean supportMsg = false;
	// pending view refresh, run once the database is idle
	private ActionEvent viewEvent = null;
	/**
	 * Starts empty and is filled only when a record type 16 result copies the first returned job
	 * options into it.
	 */
	private JobOptPK currentJobOptions = null;
	/**
	 * Taken from the inherited accessor and created only if none exists yet.
	 */
	private ImportLegacyDialog importDialog = null;

	// The following are used for purge, configuration, and authorization
	// of printers
	private Vector<JbaHttpUsersAccounts> userAssoc = null;
	/**
	 * Printers that accepted authorization, filled by sendAuthCommandToPrinter on the worker
	 * thread; created in the record type 9 handler and set to null once the results are stored.
	 */
	private Vector<PrinterPK> printerAuth = null;
	/**
	 * "name ip" strings for printers whose authorization failed, shown in one alert and then set
	 * to null.
	 */
	private Vector<String> printersSetAuthFailed = null;
	/**
	 * Holds the printer list of a record type 8 (purge) or record type 17 result while it is
	 * processed.
	 */
	private Vector<PrinterPK> printersVector = null;
	/**
	 * Printers that accepted a purge, each with needsPurge false, ready to be written back to the
	 * database.
	 */
	private Vector<PrinterPK> printersPurge = null;
	/**
	 * "name ip" strings for printers whose purge failed.
	 */
	private Vector<String> printersPurgeFailed = null;
	/**
	 * Printers that accepted the configuration request in sendConfigCommandToPrinter, with
	 * needsJobOpts false.
	 */
	private Vector<PrinterPK> printersConfig = null;
	/**
	 * "name ip" strings for printers that could not be configured.
	 */
	private Vector<String> printersConfigFailed = null;
	/**
	 * Copy of newly added printers kept between addPrinterGlobal and the returnDBLongVal callback,
	 * which configures them and then drops the list.
	 */
	private Vector<PrinterPK> thePrinters = null;

	/**
	 * Constructors for easPrinterPanel.
	 * 
	 * @param frame
	 *            Frame The frame or application from which this constructor is
	 *            invoked.
	 * @param menuBar
	 *            EASSystemMenuBar The menu bar for this application.
	 */
	public easPrinterPanel(Frame frame, EASSystemMenuBar menuBar) {
		// Kept for the edit and find dialogs created later; init gets the same frame as a
		// parameter.
		this.frame = frame;
		init(frame, menuBar);
	}

	/**
	 * A JFrame is a Frame, so this overload reaches the same init.
	 */
	public easPrinterPanel(JFrame frame, EASSystemMenuBar menuBar) {
		this.frame = frame;
		init(frame, menuBar);
	}

	/**
	 * Initializes all needed data objects and screen panels needed by this
	 * class.
	 * 
	 * @param frame
	 *            Frame The frame or application from which this method is
	 *            invoked.
	 * @param menuBar
	 *            EASSystemMenuBar The menu bar for this application.
	 */
	private void init(Frame frame, EASSystemMenuBar menuBar) {
		// One import dialog is reused: a new one is created and stored through the inherited
		// setter only when none exists yet.
		importDialog = getImportDialog();
		if (importDialog == null) {
			importDialog = new ImportLegacyDialog(frame);
			setImportDialog(importDialog);
		}

		// Puts this panel's importer on tab 2; importAccXESFile selects the same index.
		importDialog.setImportLegacyTab(2,
				new ImportLegacyFile(this));

		// The database is opened only long enough to create the printers table, before any widgets
		// are built.
		addSystemDBListener(this);
		openTheDatabase();
		createPrintersDbTable();
		closeTheDatabase();
		// Create our panel.

		printersToolbar = new easPrinterToolbar(frame, this);
		JPanel toolBarPanel = new JPanel(new BorderLayout());
		toolBarPanel.add(printersToolbar, BorderLayout.NORTH);
		statusBar = new StatusBar2(true, false);
		// setTableTips must follow createPrintersTable, because it needs the table's column model
		// and replaces the table's header.
		JPanel tablePanel = createPrintersTable();
		setTableTips();
		super.actionListener = new easPrinterActionListener(this);
		setLayout(new BorderLayout());
		add(toolBarPanel, BorderLayout.NORTH);
		add(tablePanel, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);

		// add the dialogs here
		// AddPrintersDlg
		if (addPrintersDlg == null) {
			addPrintersDlg = new addPrintersDlg(frame, this);
			statusSupport.addStatusBarListener(addPrintersDlg.getAddPanel());
		}

		currentJobOptions = new JobOptPK();

		// This panel receives status reports and the status bar's cancel action; the cancel button
		// starts disabled.
		statusSupport.addStatusBarListener(this);
		statusBar.addCancelListener(this);
		// make the cancel button disabled
		statusBar.enable(new StatusBarEvent(this, false));
	} // end init

	/**
	 * Creates the model and table, wraps the table in a scroll pane and returns a panel holding
	 * it; the table's mouse and key events go to this panel.
	 */
	private JPanel createPrintersTable() {
		JPanel panel = new JPanel();

		// Construct the table.
		printersModel = new easTableModel();
		printersTable = new JTable(printersModel);
		// The viewport width is the total column width; its height is INITIAL_ROW_COUNT times (row
		// height plus vertical cell spacing), so with Swing's default 16-pixel rows and 1-pixel
		// spacing it is 10 * 17 = 170 pixels.
		printersScrollPane = new JScrollPane(printersTable);
		// Establish the odd setting for number of rows visible, based on the
		// row height and how we're sizing the table. It is ten visible rows.
		printersTable
				.setPreferredScrollableViewportSize(new Dimension(printersTable
						.getColumnModel().getTotalColumnWidth(),
						INITIAL_ROW_COUNT
								* (printersTable.getRowHeight() + printersTable
										.getIntercellSpacing().height)));
		printersTable.setRowSelectionAllowed(true);
		printersTable.getTableHeader().setReorderingAllowed(false);
		printersTable.addMouseListener(this); // Table tracks selection
												// changes.
		printersTable.addKeyListener(this);

		panel.setLayout(new BorderLayout());
		panel.add(printersScrollPane, BorderLayout.CENTER);

		return panel;
	} // end createPrintersTable

	/**
	 * Shows the import dialog on its printers file tab.
	 * 
	 * @param ActionEvent
	 *            e Event generated by the menu item.
	 */
	public void importAccXESFile(ActionEvent e) {
		// Index 2 is the tab that init filled with this panel's importer.
		importDialog.setImportLegacyFile(2);
		importDialog.showDialog();
	} // end importAccXESFile

	/**
	 * This method will trigger a form redisplay.
	 * 
	 * @param ActionEvent
	 *            e Event generated by the menu item.
	 */
	public void viewPrinters(ActionEvent e) {
		// The table is emptied at once and refilled later, when the record type 3 result arrives
		// in returnDBRecords.
		printersModel.clearTableData();
		retrievePrintersFromDb();
	} // viewPrinters

	/**
	 * Opens the database and asks for the printer records; the database is closed in the record
	 * type 3 handler, not here.
	 */
	private void retrievePrintersFromDb() {
		openTheDatabase();
		retrievePrintersDbRecords(this);
	}

	/**
	 * This method will show the add printers dialog, unless the number of
	 * printers is unknown or the maximum has been reached.
	 * 
	 * @param ActionEvent
	 *            e Event generated by the menu item.
	 */
	public void addPrinters(ActionEvent e) {

		// numPrinters is inherited and -1 is handled as an unknown count. For example, 998
		// printers opens the dialog, while 999 shows the maximum-printers alert.
		if (numPrinters != -1 && numPrinters < MAX_PRINTERS) {
			addPrintersDlg.setSize(350, 300);
			addPrintersDlg.showDialog();
		} else if (numPrinters == -1) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.UnknownPrinters"),
					DIALOG_TITLE, 1, 4);
		} else {
			// Too many printers so warn the user about the printer limit
			SwingAlert.showAlert(UtilI18N.getText("Msg.MaxPrinters"),
					DIALOG_TITLE, 1, 4);
		}

	}

	/**
	 * Saves the new printers, then configures them either domain-wide or per printer, depending on
	 * the add panel's global flag.
	 */
	protected void addAndUpdateDisplay(final Object source,
			Vector<PrinterPK> newPrinters) {
		// Set before the writes, so that db() reloads the table once the database reports state
		// -6.
		viewEvent = new ActionEvent(source, ActionEvent.ACTION_PERFORMED,
				"btnAdd");

		/*
		 * We now need to Add the new entries into the printers DB
		 */
		addPrinterRecordsToDatabase(newPrinters);

		// If we are configuring the domain or adding to specific printers?
		boolean addGlobal = easAddPrinterPanel.getAddGlobal();
		// The add panel's static flag chooses between a domain-wide update and configuring only
		// the new printers.
		if (addGlobal) {
			// First check the number of printer updates needed for config.
			// If we have reached our max assoc then warn the user and do not
			// update the domain.
			thePrinters = new Vector<PrinterPK>();
			// The copy stays in thePrinters for returnDBLongVal, which configures these printers
			// after addPrinterGlobal answers.
			Iterator<PrinterPK> iter = newPrinters.iterator();
			while (iter.hasNext()) {
				PrinterPK p = (PrinterPK) iter.next();
				thePrinters.add(p);
			}
			// The check uses the number of printers just added.
			boolean maxExceeded = EASSystemPanel
					.isMaxPrinterAssociationsReached(newPrinters.size());
			if (maxExceeded) {
				
				// The alert runs later on the event thread and then closes the database; by that
				// point the new records have already been written, only the domain update is
				// skipped.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						SwingAlert.showAlert(
								UtilI18N.getText("Msg.MaxAssocExceeded"),
								DIALOG_TITLE, 1,
								4);
						EASSystemPanel.closeTheDatabase();

					}

				});
				

			} else {
				// The result comes back as a record type 0 long value, handled in returnDBLongVal.
				addPrinterGlobal(this, newPrinters);
			}
		} else {
			// Without the global flag, configuration is sent straight to the new printers.
			setPrinterConfiguration(this, newPrinters);
		}

	}

	/**
	 * This method will show the edit dialog for the selected printer.
	 * 
	 * @param ActionEvent
	 *            e Event generated by the menu item.
	 */
	public void editPrinters(ActionEvent e) {
		// Only the row returned by getSelectedRow is edited, the lowest selected index when
		// several rows are selected; with no selection nothing happens.
		int printerCount = printersTable.getSelectedRowCount();

		if (printerCount > 0) {
			int position = printersTable.getSelectedRow();
			String printerName = (String) printersTable.getValueAt(position,
					NAME_COL);
			String printerDesc = (String) printersTable.getValueAt(position,
					DESCRIPTION_COL);
			String ipAdd = (String) printersTable.getValueAt(position,
					IPADDRESS_COL);

			// The dialog is built once, with this panel passed twice to its constructor; later
			// calls only update its fields.
			if (editPrtDlg == null) {
				editPrtDlg = new easEditPrinterDlg(frame, this, printerName,
						printerDesc, ipAdd, this);
			} else {
				editPrtDlg.setPrinterName(printerName);
				editPrtDlg.setPrinterDesc(printerDesc);
				editPrtDlg.setIPAddress(ipAdd);
			}

			editPrtDlg.showDialog();

		}

	}

	/**
	 * This method shows the find printer dialog.
	 * 
	 * @param ActionEvent
	 *            e Event generated by the menu item.
	 */

	public void findPrinters(ActionEvent e) {
		if (findDlg == null) {

			findDlg = new findPrinterDlg(frame, this);
		}
		// The size is reset before each showing.
		findDlg.setSize(200, 200);
		findDlg.showDialog();
	}

	/**
	 * This method will validate selected printers
	 * 
	 * @param ActionEvent
	 *            e Event generated by the menu item.
	 */
	public void validatePrinters(ActionEvent e) {
		// Builds a PrinterPK with the name and IP address of each selected row and passes the list
		// to validateJbaAccounting.
		int printerCount = printersTable.getSelectedRowCount();
		int[] rows = printersTable.getSelectedRows();

		// With no selection it returns before the database is opened.
		if (printerCount <= 0) {
			return;
		}

		Vector<PrinterPK> printers = new Vector<PrinterPK>();

		for (int i = 0; i < printerCount; i++) {
			int position = rows[i];
			/*
			 * Build the printer pk record
			 */
			PrinterPK pk = new PrinterPK();
			pk.setPrinterName((String) printersTable.getValueAt(position,
					NAME_COL));
			pk.setPrinterIPAddress((String) printersTable.getValueAt(position,
					IPADDRESS_COL));
			printers.addElement(pk);

		}

		openTheDatabase();
		validateJbaAccounting(this, printers);

	}

	/**
	 * This method will delete selected printers
	 * 
	 * @param ActionEvent
	 *            e Event generated by the menu item.
	 */
	public void delPrinters(ActionEvent e) {
		// Deletes the selected printers by name after the user confirms, then marks the table for
		// reload.
		int printerCount = printersTable.getSelectedRowCount();
		int[] rows = printersTable.getSelectedRows();

		if (printerCount <= 0) {
			return;
		}

		// The alert text has three lines: the confirmation question, a blank line and a warning.
		Vector<String> msg = new Vector<String>();
		msg.addElement(UtilI18N.getText("?.ConfirmPrinterDelete"));
		msg.addElement("");
		msg.addElement(UtilI18N.getText("Msg.DelPtrCollectWarning"));

		int answer = SwingAlert.showAlert(msg, DIALOG_TITLE,
				12, 2);
		// An answer of 4 stops here, before the database is touched.
		if (answer == 4) {

			return;
		}

		Vector<String> printerIDs = new Vector<String>();

		for (int i = 0; i < printerCount; i++) {

			int position = rows[i];
			String printerId = (String) printersTable.getValueAt(position,
					NAME_COL);
			printerIDs.addElement(printerId);

		}

		// get a connection before deleting the records
		openTheDatabase();

		// Delete, commit and close run in that order on this thread; viewEvent then makes the next
		// db() call with state -6 reload the table.
		deletePrintersDbRecords(printerIDs);
		commitDBTransaction();
		closeTheDatabase();

		viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				"btnDel");
	}

	/**
	 * This method will configure selected printers
	 * 
	 * @param ActionEvent
	 *            e Event generated by the menu item.
	 */
	public void setPrinterConfiguration(ActionEvent e) {

		sendPrintersJobOptions();

	}

	// Sends the job options configuration to the selected printers.
	private void sendPrintersJobOptions() {
		// The database is opened before the selection is checked, so the empty-selection path must
		// close it again.
		setCancelOverride(true);
		openTheDatabase();
		int printerCount = printersTable.getSelectedRowCount();
		int[] rows = printersTable.getSelectedRows();

		if (printerCount <= 0) {
			closeTheDatabase();
			return;
		}

		Vector<PrinterPK> printers = new Vector<PrinterPK>();

		for (int i = 0; i < printerCount; i++) {
			int position = rows[i];
			PrinterPK pk = new PrinterPK();
			pk.setPrinterName((String) printersTable.getValueAt(position,
					NAME_COL));
			pk.setPrinterIPAddress((String) printersTable.getValueAt(position,
					IPADDRESS_COL));
			printers.addElement(pk);
		}

		// Also reached from the record type 15 handler, after the configuration state has been
		// saved.
		setPrinterConfiguration(this, printers);
	}

	/**
	 * The records come back as record type 9, a list of JbaHttpUsersAccounts that are sent to the
	 * printers on a worker thread.
	 */
	public void setPrinterAuthorization(ActionEvent e) {

		setCancelOverride(true);
		openTheDatabase();
		sendSetAuthToPrinters(this);

	}

	/**
	 * The printer list comes back as record type 8, and each printer is then sent a purge command.
	 */
	public void sendPurge(ActionEvent e) {
		setCancelOverride(true);
		openTheDatabase();
		retrievePrintersForPurge(this);

	}

	/**
	 * This method will show the printers help page
	 * 
	 * @param ActionEvent
	 *            e Event generated by the menu item.
	 */
	public void OnHelp(ActionEvent e) {
		// If the help page fails, the error is logged with SOURCE_CODE_VERSION and the same
		// message is shown in an alert.
		try {
			HelpViewer.showHelp("printers.htm");
		} catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"),
					null, 1, 4);

		}

	}

	/**
	 * Placeholder for changing a password; currently only shows an alert.
	 * 
	 * @param ActionEvent
	 *            e Event generated by the menu item.
	 */
	public void OnChangePassword(ActionEvent e) {
		SwingAlert.showAlert(
				"This should pop up the change password dialog",
				"AccXES EAS");
	}

	// searches in the table for the printer with the given name or IP
	// address, selects it and returns its row index (-1 when not found)
	public int dbItemSearch(String printerID, String ipAddress) {
		// Each row's name is upper-cased before it is compared, so printerID must already be upper
		// case to match; the IP address must match exactly. The name is checked before the IP on
		// each row, and the first match wins. For example, ("LAB1", null) finds a row named
		// "lab1". If both arguments are null the result is -1 and the selection is left as it was.
		int foundRow = -1;
		for (int j = 0; j < printersModel.getRowCount(); j++) {
			String printer = (String) printersTable.getValueAt(j, NAME_COL);
			String printerName = printer.toUpperCase();
			if (printerID != null && printerName.equals(printerID)) {
				foundRow = j;
				break;
			}
			String ip = (String) printersTable.getValueAt(j, IPADDRESS_COL);
			if (ipAddress != null && ip.equals(ipAddress)) {
				foundRow = j;
				break;
			}

		}

		if (foundRow != -1) {
			// The found row is scrolled into view and selected, and ui(0, ...) then updates the
			// toolbar and menus for the new selection.
			Rectangle r = printersTable.getCellRect(foundRow, 0, true);
			printersTable.scrollRectToVisible(r);
			printersTable.setRowSelectionInterval(foundRow, foundRow);
			ui(0, false, 0, 0);
		}

		return foundRow;
	}

	/**
	 * Reloads the table, shows the printer counts and runs the toolbar and menu update with state
	 * -4.
	 */
	public void doTabChange() {
		validateDisplay(isPrinterChanged());
		displayNumTypes(3, statusBar);
		ui(-4, false, 0, 0);
	}

	/*
	 * Refreshes the printers display table, or defers the refresh while the
	 * database is busy.
	 */
	public void validateDisplay(boolean alwaysUpdate) {
		// While the database is busy the reload is only recorded in viewEvent; db() runs it later.
		if (dbBusy(getCurrentDBState())) {
			viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
					"validateDisplay");
			return;
		}

		// Both branches reload from the database. The else branch, used when alwaysUpdate is false
		// and the row count matches numPrinters, also empties the table first through
		// viewPrinters.
		if (alwaysUpdate
				|| (printersTable.getRowCount() != easPrinterPanel.this.numPrinters)) {
			retrievePrintersFromDb();
		} else {
			viewPrinters(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
					"validateDisplay"));
		}
	}

	public void sendConfigToPrinters() {
		// Opens the database and asks for the verified printers with this panel as the listener.
		openTheDatabase();
		retrieveVerifiedPrinters(this);

	}

	/**
	 * Fills the columns as: 0 name, 1 description, 2 IP address, 3 edit date string, 4 to 6
	 * formatted timestamps, and 7 to 10 Boolean flags. An empty vector clears the table.
	 */
	private void displayPrinters(Vector<PrinterPK> dbEntries) {

		if (dbEntries.size() > 0) {
			Object queueData[][] = new Object[dbEntries.size()][COLUMN_COUNT];

			for (int j = 0; j < dbEntries.size(); j++) {
				PrinterPK queueEntry = (PrinterPK) dbEntries.elementAt(j);

				queueData[j][0] = queueEntry.getPrinterName();
				queueData[j][1] = queueEntry.getPrinterDesc();
				queueData[j][2] = queueEntry.getPrinterIPAdd();
				String editDate = queueEntry.getEditDate();
				// A missing edit date becomes "" and a missing timestamp becomes " ", so row 0 is
				// never null there and getColumnClass reports String for those columns.
				if (editDate != null) {
					queueData[j][3] = editDate;
				} else {
					queueData[j][3] = "";
				}
				Timestamp timestamp = queueEntry.getConfigDate();
				if (timestamp != null) {
					queueData[j][4] = setLocalTime(timestamp);
				} else {
					queueData[j][4] = " ";
				}
				timestamp = queueEntry.getAuthDate();
				if (timestamp != null) {
					queueData[j][5] = setLocalTime(timestamp);
				} else {
					queueData[j][5] = " ";
				}
				timestamp = queueEntry.getLastDataDate();
				if (timestamp != null) {
					queueData[j][6] = setLocalTime(timestamp);
				} else {
					queueData[j][6] = " ";
				}
				boolean needsValidationFlag = queueEntry.getNeedsConfig();
				boolean authFlag = queueEntry.getNeedsAuth();
				boolean purgeFlag = queueEntry.getNeedsPurge();
				boolean configFlag = queueEntry.getNeedsJobOpts();
				if (spew != null)
					System.err.println("VALUE OF SET JOBOPTS FLAG: "
							+ configFlag);
				// Column 7 comes from getNeedsConfig and column 8 from getNeedsJobOpts. Boolean
				// values make getColumnClass return Boolean, and a JTable draws Boolean columns as
				// check boxes.
				queueData[j][7] = new Boolean(needsValidationFlag);
				queueData[j][8] = new Boolean(configFlag);
				queueData[j][9] = new Boolean(authFlag);
				queueData[j][10] = new Boolean(purgeFlag);
			}
			// The array is stored as it is, with no copy.
			printersModel.setData(queueData);
		} // end if
		else {
			printersModel.clearTableData();
		}

	}

	/**
	 * Formats the stored date for the configured application locale.
	 * 
	 * @param storedDate
	 *            the date to format
	 */
	private String setLocalTime(Timestamp storedDate) {
		// The locale is rebuilt from the app.language, app.country and app.variant properties on
		// every call. For example, with none of them set it is Locale("en", "", ""), formatted
		// with a LONG date and a MEDIUM time.
		String language = System.getProperty("app.language");
		String country = System.getProperty("app.country");
		String variant = System.getProperty("app.variant");

		if (language == null) {
			language = "en";
		}
		if (country == null) {
			country = "";
		}
		if (variant == null) {
			variant = "";
		}

		Locale locale = new Locale(language, country, variant);

		// format the date for the locale
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,
				DateFormat.MEDIUM, locale);
		String s = df.format(storedDate);
		return s;
	}

	private void setTableTips() {
		// A new header on the same column model replaces the default header made in
		// createPrintersTable.
		ToolTipHeader header = new ToolTipHeader(printersTable.getColumnModel());
		printersTable.setTableHeader(header);
	}

	/**
	 * Supplies a tooltip for each column, indexed by model column; the eleven tips follow the
	 * column order used by displayPrinters.
	 */
	class ToolTipHeader extends JTableHeader {
		private static final long serialVersionUID = 7526472295622777712L;
		String[] printerTips = {
				UtilI18N.getText("Printer_Name"),
				UtilI18N.getText("PrinterDesc"),
				UtilI18N.getText("IPaddress"),
				UtilI18N.getText("LastEdit"),
				UtilI18N.getText("Tip.LastConfig"),
				UtilI18N.getText("LastAuth"),
				UtilI18N.getText("LastJADC"),
				UtilI18N.getText("Tip.Unvalidated"),
				UtilI18N.getText("Col.NeedsConfig"),
				UtilI18N.getText("Col.NeedsAuth"),
				UtilI18N.getText("Col.NeedsPurge") };

		public ToolTipHeader(TableColumnModel model) {
			super(model);
		}

		public String getToolTipText(MouseEvent e) {
			// Outside any column, columnAtPoint returns -1 and JTable's conversion passes -1
			// through, so the array lookup fails and is caught. A missing table is caught the same
			// way. Either way an empty tip falls back to the header's default tooltip.
			int col = columnAtPoint(e.getPoint());
			int modelCol = getTable().convertColumnIndexToModel(col);
			String displayTip;
			try {
				displayTip = printerTips[modelCol];
			} catch (NullPointerException ex) {
				displayTip = "";
			} catch (ArrayIndexOutOfBoundsException ex) {
				displayTip = "";
			}

			if (displayTip.length() < 1) {
				displayTip = super.getToolTipText(e);
			}
			return displayTip;
		}
	}

	/**
	 * Runs on the purge worker thread. A printer counts as purged only when it reports JBA
	 * accounting and purge() returns true; every other outcome, including each HTTP exception,
	 * adds "name ip" to printersPurgeFailed.
	 */
	private void sendPurgeCommandToPrinter(String ipAddr, String printerName) {
		JbaHttp jbaHttpConnection;
		try {
			int port = 80;
			jbaHttpConnection = new JbaHttp(ipAddr, port);
			if (jbaHttpConnection.isJbaAccounting()) {
				boolean response = jbaHttpConnection.purge();
				if (response) {
					PrinterPK p = new PrinterPK();
					p.setPrinterName(printerName);
					p.setNeedsPurge(false);
					p.setPrinterIPAddress(ipAddr);
					// The record carries needsPurge false, which setPrinterPurgeState writes back
					// later.
					printersPurge.add(p);
				} else {
					printersPurgeFailed.add(printerName + " " + ipAddr);
				}
			} else {
				printersPurgeFailed.add(printerName + " " + ipAddr);
			}
		} catch (HttpJbaConnectionException e) {
			printersPurgeFailed.add(printerName + " " + ipAddr);
			if (spew != null)
				System.out
						.println("sendPurgeCommandToPrinter - the Http connection failed with: "
								+ e.getMessage());
		} catch (HttpJbaTimeoutException e) {
			printersPurgeFailed.add(printerName + " " + ipAddr);
			if (spew != null)
				System.out
						.println("sendPurgeCommandToPrinter - timeout: "
								+ e.getMessage());
		} catch (HttpJbaException ex) {
			printersPurgeFailed.add(printerName + " " + ipAddr);
			if (spew != null)
				System.out
						.println("sendPurgeCommandToPrinter - unknown exception: "
								+ ex.getMessage());
		}

	}

	/**
	 * Sends the accounting configuration to a single printer and records
	 * whether it succeeded or failed.
	 * 
	 */

	public void sendConfigCommandToPrinter(String ipAddr, String printerName) {
		// The PrinterPK is built before the request. Its needsJobOpts is set false and it is added
		// to printersConfig only on success; every failure path sets it true and records "name ip"
		// instead.
		JbaHttp jbaHttpConnection;
		PrinterPK p = new PrinterPK();
		p.setPrinterName(printerName);
		p.setPrinterIPAddress(ipAddr);

		HttpResponse request = new HttpResponse();
		// The request body is one form field.
		request.addData("accounting-maximum-log-entry=" + "12345");
		try {
			int port = 80;
			jbaHttpConnection = new JbaHttp(ipAddr, port);
			if (jbaHttpConnection.isJbaAccounting()) {
				boolean response = jbaHttpConnection.setConfiguration(request);
				if (response) {
					p.setNeedsJobOpts(false);
					printersConfig.add(p);
				} else {
					p.setNeedsJobOpts(true);
					printersConfigFailed.add(printerName + " " + ipAddr);
				}
			} else {
				printersConfigFailed.add(printerName + " " + ipAddr);
				p.setNeedsJobOpts(true);
			}
		} catch (HttpJbaConnectionException e) {
			printersConfigFailed.add(printerName + " " + ipAddr);
			p.setNeedsJobOpts(true);
			if (spew != null)
				System.out
						.println("sendConfigCommandToPrinter - the Http connection failed with: "
								+ e.getMessage());
		} catch (HttpJbaTimeoutException e) {
			printersConfigFailed.add(printerName + " " + ipAddr);
			p.setNeedsJobOpts(true);
			if (spew != null)
				System.out
						.println("sendConfigCommandToPrinter - timeout: "
								+ e.getMessage());
		} catch (HttpJbaException ex) {
			p.setNeedsJobOpts(true);
			printersConfigFailed.add(printerName + " " + ipAddr);
			if (spew != null)
				System.out
						.println("sendConfigCommandToPrinter - unknown exception: "
								+ ex.getMessage());
		}
	}

	protected void updateDisplay() {

		// revalidate is followed by repaint so the layout and the drawing are both refreshed.
		revalidate();
		repaint();

	}

	/**
	 * exit() Reports the exit status to the async task listener: 2 while the
	 * database is busy, otherwise 0.
	 */
	protected void exit() {
		// Without a listener nothing is reported; otherwise 2 is reported while the database is
		// busy and 0 when it is not.
		if (asyncTaskListener != null) {
			if (dbBusy(getCurrentDBState())) {
				asyncTaskListener.asyncTaskExit(2);
			} else {
				asyncTaskListener.asyncTaskExit(0);
			}
		}
	}

	/**
	 * easTableModel Internal class used to support the Table display of
	 * printers information
	 */
	protected class easTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 7526472295622777712L;
		/**
		 * Column headers; their count, not the data, gives getColumnCount.
		 */
		private final String[] printerColumnNames = {
				UtilI18N.getText("Printer_Name"),
				UtilI18N.getText("Col.Description"),
				UtilI18N.getText("IPaddress"),
				UtilI18N.getText("LastEdit"),
				UtilI18N.getText("LastConfig"),
				UtilI18N.getText("Col.LastAuth"),
				UtilI18N.getText("Col.LastCollection"),
				UtilI18N.getText("Unvalidated"),
				UtilI18N.getText("Col.NeedsConfig"),
				UtilI18N.getText("Col.NeedsAuth"),
				UtilI18N.getText("Col.NeedsPurge") };

		/**
		 * Starts with zero rows, so the table is empty until setData is called.
		 */
		private Object[][] data = new Object[0][COLUMN_COUNT];

		public int getColumnCount() {
			return printerColumnNames.length;
		}

		public int getRowCount() {
			return data.length;
		}

		public String getColumnName(int col) {
			return printerColumnNames[col];
		}

		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		// JTable uses this method to determine the data type for each
		// column.
		public Class getColumnClass(int c) {
			// The column type is taken from row 0. A null there is reported as String, and a
			// Boolean there, as in columns 7 to 10, is reported as Boolean.
			Object obj = getValueAt(0, c);

			if (obj == null) {
				obj = new String("  ");
				return obj.getClass();
			}

			return getValueAt(0, c).getClass();
		}

		public void clearTableData() {

			Object queueData[][] = new Object[0][0];
			data = queueData;
			// A TableModelEvent with only a source tells listeners that all row data changed, so
			// the JTable rereads every row.
			fireTableChanged(new TableModelEvent(this));
		}

		public void setData(Object queueData[][]) {
			data = queueData;
			fireTableChanged(new TableModelEvent(this));
		}

	} // end of easTableModel

	/*** BEGIN DATABASE INTERFACE METHODS ***/

	public void returnDBRecords(final DBEvent e) {
		// Each branch handles its record type later on the event thread and removes this listener
		// straight away, so a new request must register again.
		final DBEvent dbEvent = e;
		if (e.getRecordType() == 15) {
			// Stores the returned configuration state, commits and closes, then sends job options
			// to the selected printers, which opens the database again.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					EASSystemPanel.setPrinterConfigState(dbEvent.getDBRecords());
					commitDBTransaction();
					closeTheDatabase();
					sendPrintersJobOptions();
				}
				
			});
			removeDBEventListener(this);

		} else if (e.getRecordType() == 3) {
			// Clears the printer-changed flag, renders the printer records and closes the database
			// opened by retrievePrintersFromDb.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					EASSystemPanel.setPrinterChanged(false);
					displayPrinters(dbEvent.getDBRecords());
					closeTheDatabase();
				}
				
			});
			removeDBEventListener(this);
		} else if (e.getRecordType() == 9) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Each printer is contacted over HTTP on a thread of its own, and the database is
					// closed after that. It is reopened only if at least one printer accepted the
					// authorization.
					easPrinterPanel.this.userAssoc = dbEvent.getDBRecords();
					if (spew != null)
						System.out
								.println("returnDBRecords() size of jbavector="
										+ userAssoc.size());
					final Iterator<JbaHttpUsersAccounts> iter = easPrinterPanel.this.userAssoc
							.iterator();
					// Both result vectors are created on the event thread before the worker
					// starts, so sendAuthCommandToPrinter can fill them.
					easPrinterPanel.this.printerAuth = new Vector<PrinterPK>();
					easPrinterPanel.this.printersSetAuthFailed = new Vector<String>();
					/*
					 * each JbaHttpUsersAccounts entry carries the address of
					 * its printer
					 */
					new Thread(new Runnable() {
						public void run() {
					while (iter.hasNext()) {
						JbaHttpUsersAccounts p = (JbaHttpUsersAccounts) iter
								.next();
						sendAuthCommandToPrinter(p);
					}
					// Database writes, alerts and status updates go back onto the event thread
					// once every printer has been tried.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
					closeTheDatabase();
					if (spew != null)
						System.out
								.println("==========>>--->> printersSetAuth size="
										+ printerAuth.size());
					// The authorization state and date are written only for printers that
					// accepted.
					if (printerAuth.size() > 0) {
						EASSystemPanel.openTheDatabase();
						EASSystemPanel.clearPrinterAuthState(printerAuth);
						EASSystemPanel.setPrinterLastAuthDate(printerAuth);
						EASSystemPanel.closeTheDatabase();
					}

					printerAuth.removeAllElements();
					printerAuth.clear();
					printerAuth = null;

					userAssoc.removeAllElements();
					userAssoc.clear();
					userAssoc = null;

					// display a warning message of failed to auth printers
					if (printersSetAuthFailed.size() > 0) {
						// Builds one alert: the heading line, then one "name ip" line per failed
						// printer.
						StringBuffer buff = new StringBuffer();
						buff.append(UtilI18N.getText("Msg.SetAuthFailedPrt"))
								.append("\r\n");
						Iterator<String> iter2 = printersSetAuthFailed
								.iterator();
						while (iter2.hasNext()) {
							String str = (String) iter2.next();
							buff.append(str).append("\r\n");
						}
						String errMsg = buff.toString();
						SwingAlert.showAlert(errMsg,
								UtilI18N.getText("SetAuthorization"),
								1, 4);
						printersSetAuthFailed.clear();
					} else {
						statusBar.reportStatus(new StatusBarEvent(this,
								UtilI18N.getText("Msg.SetAuthSuccessful")));
					}
					printersSetAuthFailed = null;
					// The table is reloaded at once, with no check of the row count.
					validateDisplay(true);
						}
					});
						}
					}).start();
				}
				
			});
			removeDBEventListener(this);

		} else if (e.getRecordType() == 8) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The records are kept in printersVector while the worker sends a purge to
					// each printer by IP address and name.
					easPrinterPanel.this.printersVector = dbEvent
							.getDBRecords();
					final Iterator<PrinterPK> iter = easPrinterPanel.this.printersVector
							.iterator();
					easPrinterPanel.this.printersPurge = new Vector<PrinterPK>();
					easPrinterPanel.this.printersPurgeFailed = new Vector<String>();
					new Thread(new Runnable() {
						public void run() {
					PrinterPK p = null;
					while (iter.hasNext()) {
						p = (PrinterPK) iter.next();
						sendPurgeCommandToPrinter(p.getPrinterIPAdd(), p
								.getPrinterName());
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
					closeTheDatabase();
					if (easPrinterPanel.this.printersVector.size() > 0) {
						easPrinterPanel.this.printersVector.clear();
					}
					easPrinterPanel.this.printersVector = null;
					if (spew != null)
						System.out
								.println("==========>>--->> printersPurge size="
										+ printersPurge.size());
					// Successful purges are written back and the printer-changed flag is set,
					// which doTabChange passes to validateDisplay.
					if (printersPurge.size() > 0) {
						EASSystemPanel.openTheDatabase();
						EASSystemPanel.setPrinterPurgeState(printersPurge);
						EASSystemPanel.closeTheDatabase();
						EASSystemPanel.setPrinterChanged(true);
						printersPurge.clear();
					}
					printersPurge = null;

					// display a warning message of failed to purge printers
					if (printersPurgeFailed.size() > 0) {
						StringBuffer buff = new StringBuffer();
						buff.append(UtilI18N.getText("Msg.PurgeFailedPrt"))
								.append("\r\n");
						Iterator<String> iter2 = printersPurgeFailed.iterator();
						while (iter2.hasNext()) {
							String str = (String) iter2.next();
							buff.append(str).append("\r\n");
						}
						String errMsg = buff.toString();
						SwingAlert.showAlert(errMsg,
								UtilI18N.getText("Purge"), 1,
								4);
						printersPurgeFailed.clear();
					} else {
						statusBar.reportStatus(new StatusBarEvent(this,
								UtilI18N.getText("Msg.PurgeSuccessful")));
					}
					printersPurgeFailed = null;
						}
					});
						}
					}).start();
				}
				
			});
			removeDBEventListener(this);

		} else if (e.getRecordType() == 16) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Only the first record is copied, field by field, into currentJobOptions; an
					// empty result leaves it as it was.
					Vector<JobOptPK> jvec = dbEvent.getDBRecords();
					if (jvec.size() > 0) {
						JobOptPK j = jvec.elementAt(0);
						currentJobOptions.setCompSt(j.getCompSt());
						currentJobOptions.setCompTime(j.getCompTime());
						currentJobOptions.setFinDat(j.getFinDat());
						currentJobOptions.setHalt(j.getHalt());
						currentJobOptions.setImgDest(j.getImgDest());
						currentJobOptions.setJobSets(j.getJobSets());
						currentJobOptions.setMaxLog(j.getMaxLog());
						currentJobOptions.setMediaOvhd(j.getMediaOvhd());
						currentJobOptions.setPrinterId(j.getPrinterId());
						currentJobOptions.setScanImg(j.getScanImg());
					}
				}
			});
			removeDBEventListener(this);
		} else if (e.getRecordType() == 17) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The database is closed first. Each printer in this result has its job-option
					// state written and is then listed in the error alert.
					EASSystemPanel.closeTheDatabase();
					PrinterPK p = null;
					easPrinterPanel.this.printersVector = dbEvent
							.getDBRecords();
					Iterator<PrinterPK> iter = easPrinterPanel.this.printersVector
							.iterator();
					if (spew != null && easPrinterPanel.this.printersVector != null)
						System.out
								.println("==========>>--->> printers Failed size="
										+ printersVector.size());
					if (easPrinterPanel.this.printersVector.size() > 0) {
						EASSystemPanel.openTheDatabase();
						EASSystemPanel.setPrinterJobOptState(printersVector);
						EASSystemPanel.closeTheDatabase();
						Vector<String> failedToConfigPrinters = new Vector<String>();
						while (iter.hasNext()) {
							p = (PrinterPK) iter.next();
							failedToConfigPrinters.add(p.getPrinterName() + " "
									+ p.getPrinterIPAdd());
						}
						printersVector.clear();
						printersVector = null;
						// display a warning message of failed to configure
						// printers

						StringBuffer buff = new StringBuffer();
						buff
								.append(UtilI18N.getText("Msg.CompletionError"))
								.append("\r\n");
						Iterator<String> iter2 = failedToConfigPrinters
								.iterator();
						while (iter2.hasNext()) {
							String str = (String) iter2.next();
							buff.append(str).append("\r\n");
						}
						String errMsg = buff.toString();
						SwingAlert.showAlert(errMsg,
								UtilI18N.getText("Tip.SetJBA"),
								1, 4);
						failedToConfigPrinters.clear();
						failedToConfigPrinters = null;
					} else {
						// An empty result only shows a status message.
						statusBar.reportStatus(new StatusBarEvent(this,
								UtilI18N.getText("Tip.SetJBA")));
					}
					// Makes the next db() call with state -6 reload the table.
					viewEvent = new ActionEvent(this,
							ActionEvent.ACTION_PERFORMED,
							"validateJbaAccounting");
				}
				
			});
			removeDBEventListener(this);
		}

	}

	public void returnDBIntVal(final DBEvent e) {
	}

	/**
	 * Record type 0 answers addPrinterGlobal: the saved new printers are configured, then the list
	 * is emptied and set to null. An empty list is left as it is.
	 */
	public void returnDBLongVal(final DBEvent e) {
		if (e.getRecordType() == 0) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setPrinterConfiguration(easPrinterPanel.this, thePrinters);
					if (thePrinters.size() > 0) {
						thePrinters.removeAllElements();
						thePrinters.clear();
						thePrinters = null;
					}
				}
				
			});
			removeDBEventListener(this);

		}
	}

	/**
	 * Runs on the authorization worker thread. setAuthPurge is sent before the accounts and users
	 * are added, and the printer counts as authorized only if both calls finish without an
	 * exception.
	 */
	private void sendAuthCommandToPrinter(JbaHttpUsersAccounts jbaUA) {
		JbaHttp jbaHttpConnection;
		try {
			int port = 80;
			jbaHttpConnection = new JbaHttp(jbaUA.getIpAddress(), port);
			if (jbaHttpConnection.isJbaAccounting()) {
				jbaHttpConnection.setAuthPurge();
				jbaHttpConnection.setAuthAddAccountAndUsers(jbaUA);
				PrinterPK p = new PrinterPK();
				p.setPrinterName(jbaUA.getPrinterName());
				p.setNeedsAuth(false);
				p.setPrinterIPAddress(jbaUA.getIpAddress());
				printerAuth.add(p);
			} else {
				printersSetAuthFailed.add(jbaUA.getPrinterName() + " "
						+ jbaUA.getIpAddress());
			}
		} catch (HttpJbaConnectionException e) {
			printersSetAuthFailed.add(jbaUA.getPrinterName() + " "
					+ jbaUA.getIpAddress());
			if (spew != null)
				System.out.println("sendAuthCommandToPrinter - the"
						+ " Http connection failed with: "
						+ e.getMessage());
		} catch (HttpJbaTimeoutException e) {
			printersSetAuthFailed.add(jbaUA.getPrinterName() + " "
					+ jbaUA.getIpAddress());
			if (spew != null)
				System.out.println("sendAuthCommandToPrinter - " + "timeout: "
						+ e.getMessage());
		} catch (HttpJbaException ex) {
			printersSetAuthFailed.add(jbaUA.getPrinterName() + " "
					+ jbaUA.getIpAddress());
			if (spew != null)
				System.out.println("sendAuthCommandToPrinter - "
						+ "unknown exception: " + ex.getMessage());
		}

	}

	/**
	 * While busy, nothing happens. At state -6 a pending viewEvent is run once and then cleared,
	 * so a later -6 does not reload again.
	 */
	public void db(int state, boolean opened, int openedCount, int closedCount) {		
		if(dbBusy(state))
			return;
		if (state == -6) {
			if (viewEvent != null) {
				viewPrinters(viewEvent);
				viewEvent = null;
			}
		}
	}

	public void ui(int state, boolean opened, int openCount, int closeCount) {
		// While busy, only the import message is shown and the controls are left as they are.
		if (dbUIBusy(state)) {
			sendImportMsg(statusBar);
			return;
		}

		Component[] c = printersToolbar.getComponents();

		// Every toolbar component except the last is enabled or disabled by the opened flag; for
		// example, with 10 components, indices 0 to 8 change and index 9 does not.
		int size = c.length > 0 ? c.length - 1 : 0;

		for (int i = 0; i < size; i++) {
			c[i].setEnabled(!opened);
		}
		EASSystemMenuBar.enableEASMenu(0, !opened);
		EASSystemMenuBar.enableEASMenu(1, !opened);
		EASSystemMenuBar.enableEASMenu(2, !opened);
		EASSystemMenuBar.enableEASMenu(3, !opened);

		EASSystemMenuBar.enableEASMenuItem(2,
				!opened);
		EASSystemMenuBar.enableEASMenuItem(
				6, !opened);
		EASSystemMenuBar.enableEASMenuItem(8, !opened);
		EASSystemMenuBar.enableEASMenuItem(18, false);
		EASSystemMenuBar.enableEASMenuItem(13, !opened);
		EASSystemMenuBar.enableEASMenuItem(14, !opened);
		EASSystemMenuBar.enableEASMenuItem(
				19, !opened);
		EASSystemMenuBar.enableEASMenuItem(12, false); 
		EASSystemMenuBar.enableEASMenuItem(3, false);
		EASSystemMenuBar.enableEASMenuItem(9,
				false);

		// The general enabling comes first; the selection and empty-table checks below only
		// disable, so they must follow it.
		enableTabs(!opened);
		
		// With nothing selected, the selection-dependent toolbar components and menu items are
		// turned off.
		if (printersTable.getSelectedRowCount() == 0) {
			c[2].setEnabled(false);
			c[3].setEnabled(false);
			c[5].setEnabled(false);
			c[6].setEnabled(false);
			EASSystemMenuBar.enableEASMenuItem(2, false);
			EASSystemMenuBar.enableEASMenuItem(8, false);
			EASSystemMenuBar.enableEASMenuItem(18, false);
			EASSystemMenuBar.enableEASMenuItem(19, false);

		}
		
		// With more than one row selected, component 3 and menu item 8 are turned off.
		if (printersTable.getSelectedRowCount() > 1) {
			c[3].setEnabled(false);
			EASSystemMenuBar.enableEASMenuItem(8, false);

		}

		// An empty table turns off components 2 to 8 and the matching menu items.
		if (printersTable.getRowCount() == 0) {
			c[2].setEnabled(false);
			c[3].setEnabled(false);
			c[4].setEnabled(false);
			c[5].setEnabled(false);
			c[6].setEnabled(false);
			c[7].setEnabled(false);
			c[8].setEnabled(false);
			EASSystemMenuBar.enableEASMenuItem(6, false);
			EASSystemMenuBar.enableEASMenuItem(2, false);
			EASSystemMenuBar.enableEASMenuItem(13, false);
			EASSystemMenuBar.enableEASMenuItem(8, false);
			EASSystemMenuBar.enableEASMenuItem(18, false);

		}

		// State -2 clears supportMsg, so that the next -4 shows the printer counts again.
		if (state == -2) {
			supportMsg = false;
			displayBusyMessage(statusBar);
			statusBar.startSpinning();
		} else if (state == -4 && !supportMsg) {
			displayNumTypes(3, statusBar);
		} else if (state == -5) {
			statusBar.enable(new StatusBarEvent(this, false));
			statusSupport.fireReportStatus(new StatusBarEvent(this,
					UtilI18N.getText("Cancelled...Ready")));
		} else if (state == -6) {
			statusSupport.fireEnable(new StatusBarEvent(dbe, false));
			statusBar.stopSpinning();
			displayNumTypes(3, statusBar);
			System.err.println("Printers Tab: state = STASIS");
		}

		// The add dialog's panel gets the same state while the dialog is showing.
		if (addPrintersDlg != null && addPrintersDlg.isVisible()) {
			addPrintersDlg.getAddPanel().ui(state, opened, openCount,
					closeCount);
		}

	}

	public void enable(StatusBarEvent sbe) {
		statusBar.enable(sbe);
	}

	public void reportStatus(StatusBarEvent sbe) {
		// Setting supportMsg keeps a later ui(-4) from replacing this message with the printer
		// counts.
		supportMsg = true;
		statusBar.reportStatus(sbe);
	}

	public void reportSupportStatus(StatusBarEvent sbe) {
		supportMsg = true;
		statusBar.reportSupportStatus(sbe);
	}

	/**
	 * Unlike reportStatus, this does not set supportMsg, so the message can be replaced by the
	 * counts.
	 */
	public void displayMessage(String msg) {
		statusBar.reportStatus(new StatusBarEvent(this, msg));
	}

} // end easPrinterPanel
