/*
 * Swing panel for linking accounts, users and printers into associations, storing them in a
 * database and sending them to the printers. Selecting rows in the three single-column name tables
 * and pressing add builds pending NewAssoc entries in addAssoc. These are shown after the saved
 * AuthPK rows held in currentAssoc, and apply converts them into AuthPK records with sequential
 * OIDs and writes them. Database requests pass the panel as listener, and the returnDB* callbacks
 * move onto the Swing event thread, close the database and continue by record type. Printers load
 * first, then users, then accounts. The ui callback and the dirty flags decide what is enabled.
 */
package xes.eas.easAssoc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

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
import xes.eas.easHttp.JbaHttp;
import xes.eas.easHttp.JbaHttpUsersAccounts;
import xes.ejb.eas.dbe.AccountPK;
import xes.ejb.eas.dbe.AuthPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.UserPK;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.AlphaNumericTextField;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

public class easEditAssocTab extends EASSystemPanel implements DBEventListener, StatusBarListener, EASSystemDBListener {
	private static final long serialVersionUID = 7526472295622777712L;
	/**
	 * Passed to logStackTrace when the help page cannot be shown.
	 */
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";
	/**
	 * Static, so shared by every instance: collects the "define ..." prompts queued by
	 * displayPrinters, displayUsers and displayAccounts so they can appear together in one alert.
	 */
	private static String defineMsg = null;
	/**
	 * Counts display calls in the current load chain; the third call shows defineMsg, if any, and
	 * resets both this counter and the message.
	 */
	private static int defineCnt = 0;

	/**
	 * Debug tracing is printed only when the app.spew system property is set; its value is never
	 * inspected, only whether it exists.
	 */
	private static String spew = System.getProperty("app.spew");
	/**
	 * Separates the queued define prompts so each one appears on its own line in the alert.
	 */
	private static final String ls = System.getProperty("line.separator");
	private static final String DIALOG_TITLE = UtilI18N.getText("Title.EditAssoc");
	/**
	 * Row count used to size each table's preferred viewport height.
	 */
	private static final int INITIAL_ROW_COUNT = 10;
	private static final int SINGLE_COLUMN_COUNT = 1;
	/**
	 * Columns of the association model: account, user, printer, the unsaved flag and the
	 * printer-state flag.
	 */
	private static final int  ASSOC_COLUMN_COUNT = 5;
	private static final int MAX_ACCOUNT_ID_LEN = 32;

	/**
	 * Record-type codes compared with DBEvent.getRecordType in the callbacks. ACCOUNTS, USERS,
	 * PRINTERS, ASSOC, NUMASSOC and PJA_AUTH are handled in this panel, and ACCTG_VALIDATOR is
	 * also passed as a menu item id.
	 */
	public final static int UNKNOWN = 0;
	public final static int ACCOUNTS = 1;
	public final static int USERS = 2;
	public final static int PRINTERS = 3;
	public final static int RAW_DATA = 4;
	public final static int TALLIED_DATA = 5;
	public final static int ASSOC = 6;
	public final static int NUMASSOC = 7;
	public final static int PJA_PURGE = 8;
	public final static int PJA_AUTH = 9;
	public final static int PJA_TALLY = 10;
	public final static int PJA_RAW = 11;
	public final static int PJA_MEDIA = 12;
	public final static int PJA_SCAN = 13;
	public final static int PJA_NET = 14;
	public final static int ACCTG_VALIDATOR = 15;

	public static final int DB_ERROR = 99;

	private static final String[] acctgColumnNames = {UtilI18N.getText("Accounts")};
	private static final String[] userNames = {UtilI18N.getText("Users")};
	private static final String[] printerNames = {UtilI18N.getText("Printers")};

	//entry fields, buttons, menu choices
	private AlphaNumericTextField accountIDField;

	/**
	 * Single-column tables of account, user and printer names; their selections decide when add is
	 * enabled and which accounts' associations are fetched.
	 */
	private JTable	acctsTable;
	private JTable usersTable;
	private JTable printersTable;
	/**
	 * Five-column table of saved and pending associations over assocModel; several methods read
	 * its view columns 0 to 2 by fixed index as account, user and printer.
	 */
	private JTable assocTable;

	/**
	 * Toolbar whose buttons are switched by the selection handlers and by ui; saveAssociationsToDB
	 * clicks its btnApply programmatically.
	 */
	private easEditAssocToolbar assocToolbar;
	private StatusBar2 statusBar;

	private genericTableModel acctsModel;
	private genericTableModel usersModel;
	private genericTableModel printersModel;
	private easAssocTableModel assocModel;

	private JScrollPane acctsScrollPane;
	private JScrollPane usersScrollPane;
	private JScrollPane printersScrollPane;
	private JScrollPane assocScrollPane;

	/**
	 * Copy of currentAssoc taken in doTabChange; ui(-6) restores it when currentAssoc is still
	 * null at that point.
	 */
	private Vector<Object> backup = null;
	/**
	 * Pending NewAssoc entries shown in the table but not yet written; a non-empty list is exactly
	 * what isDirtyAssocs reports.
	 */
	private Vector<Object> addAssoc = null;
	/**
	 * Saved AuthPK records chosen for deletion by searchOldAssociations, then handed to the
	 * database in one call by removeAuthsFromDB.
	 */
	private Vector<Object> delAssoc = null;
	/**
	 * Saved AuthPK records currently shown at the top of the association table; displayAssoc
	 * appends to it, so callers wanting a fresh list set it to null first.
	 */
	private Vector<Object> currentAssoc = null;
	/**
	 * AuthPK records built from addAssoc by convertAssoc for one apply, each carrying its own OID.
	 */
	private Vector<Object> printAddAssoc = null;
	/**
	 * Printers that accepted the authorization commands during a PJA_AUTH pass.
	 */
	private Vector<Object> printerAuth = null;
	private Vector<Object> printers = null;
	private Vector<Object> accounts = null;
	private Vector<Object> users = null;
	/**
	 * Records returned for the PJA_AUTH pass, one per printer to authorize; compared by size with
	 * printerAuth to see whether every printer succeeded.
	 */
	private Vector<Object> userAssoc = null;
	/**
	 * Printers that answered but were not in accounting mode; they are written back with needsAuth
	 * true.
	 */
	private Vector<Object> failedPrinters = null;
	/**
	 * Name and IP strings of every printer whose authorization failed, including connection errors
	 * and timeouts, shown together in one alert.
	 */
	private Vector<Object> printersSetAuthFailed = null;

	private JLabel lblAccountID;

	private ListSelectionModel acctsSM;
	private ListSelectionModel printSM;
	private ListSelectionModel userSM;
	private ListSelectionModel assocSM;

	//local vars
	private EASSystemPanel sys = null;
	/**
	 * True once pending additions exist in the display. When ASSOC records arrive it chooses
	 * between merging them with pending rows (updateAssocWindow) and showing saved rows alone
	 * (displayAssoc).
	 */
	private boolean dirtyAssocs = false;
	/**
	 * True when some printer needs its associations sent again; drives the authorization button
	 * and menu item in ui.
	 */
	private boolean dirtyPrinters = false;
	/**
	 * Snapshot of dirtyPrinters taken after a save or an authorization pass; when it is false, a
	 * cancel (state -5) clears both dirty flags.
	 */
	private boolean wasDirty = false;
	/**
	 * Set by doTabChange so the next viewTheAssoc skips the save prompt and refetches only when
	 * nothing is pending.
	 */
	private boolean tabChange = false;
	/**
	 * Set when a save is chosen during exit; displayAssoc sees it after the post-save reload and
	 * finishes the exit.
	 */
	private boolean exitOnSave = false;
	/**
	 * Set after an authorization pass with no failures so the next ui(-4) reports success instead
	 * of the counts.
	 */
	private boolean authorizingPrinters = false;
	/**
	 * Asks ui(-6) to reload associations for the selected accounts, or for all accounts when none
	 * are selected.
	 */
	private boolean refreshAssoc = false;
	/**
	 * While true, acctTableSelect ignores the selection events caused by updateAfterSetAuth
	 * selecting rows itself.
	 */
	private boolean highliteFlag = false;
	/**
	 * Remembers a file import seen in ui so that ui(-6) repopulates every table instead of only
	 * refreshing associations.
	 */
	private boolean importingFile = false;

	/**
	 * Number of saved associations last shown; ui(-4) reports that there are none when this is
	 * zero and the account field is not blank.
	 */
	private int currentAssocSize = 0;

	/**
	 * Next OID to give a converted association; convertAssoc increments it once per record.
	 */
	private long authOID = 0;
	/**
	 * Association count from the database; zero or less makes the first OID 1 without asking for
	 * the current maximum.
	 */
	private long authNum = 0;

	/**
	 * Set whenever a status message is reported so ui(-3) and ui(-4) do not overwrite it with the
	 * counts; cleared when state -2 begins new work.
	 */
	private volatile boolean supportMsg = false;

	/**
	 * Used to import accounting XES files.
	 */
	private ImportLegacyDialog importDialog = null;

	/**
	 * Set when saved associations were shown for the selected accounts, and reset whenever they
	 * are cleared.
	 */
	private boolean prevAssoc = false;

	private boolean printersOnly = false;
	private Frame frame;

	/**
	 * Builds the panel without a menu bar.
	 */
	public easEditAssocTab(Frame frame) {
		this.frame = frame;
		init(frame, null);
	}

	public easEditAssocTab(JFrame frame, EASSystemMenuBar menuBar) {
		this.frame = frame;
		init(frame, menuBar);
	}

	/**
	 * Lays out the toolbar and account field on top, the three name tables in one row above the
	 * association table, and the status bar at the bottom, then wires the listeners. The shared
	 * import dialog is reused when one already exists. Each createXTable call assigns its table
	 * field, so it must come before that table's selection model is fetched.
	 */
	private void init(Frame frame, EASSystemMenuBar menuBar) {
		importDialog = getImportDialog();
		if (importDialog == null) {
			importDialog = new ImportLegacyDialog(frame);
			setImportDialog(importDialog);
		}
		// Tab 1 is bound to an importer for this panel; importAccXESFile selects the same index.
		importDialog.setImportLegacyTab(1, new ImportLegacyFile(this));

		// Registers for the db and ui state callbacks defined below.
		addSystemDBListener(this);

		// Create toolbar
		assocToolbar = new easEditAssocToolbar(this);

		// Create account ID label and text field
		lblAccountID = new JLabel(UtilI18N.getText("AccountID") + "  ");
		accountIDField =
		new AlphaNumericTextField(MAX_ACCOUNT_ID_LEN);
		// Display only; it is filled from the first selected account or from the last account
		// processed by add.
		accountIDField.setEditable(false);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.25;
		constraints.weighty = 0.25;
		constraints.gridx = 0;
		constraints.gridy = 0;
		JPanel panel1 = new XesPanel(3, 3, 3, 3, new GridBagLayout());
		// The label goes in without constraints, so it takes GridBagLayout's defaults; the field
		// goes in column 1 and stretches horizontally.
		panel1.add(lblAccountID);
		constraints.gridx = 1;
		constraints.gridy = 0;
		panel1.add(accountIDField, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		JPanel toolBarPanel = new JPanel(new BorderLayout());
		toolBarPanel.add(assocToolbar, BorderLayout.NORTH);
		toolBarPanel.add(panel1, BorderLayout.CENTER);

		// all of the components have been created so we now create our liseners.
		actionListener = new easAssocActionListener(this);

		JPanel statusPanel = new JPanel(new BorderLayout());
		statusBar = new StatusBar2(true, false);
		statusBar.setBorder(BorderFactory.createEmptyBorder());
		statusPanel.add(statusBar, BorderLayout.CENTER);

		// One row of three equal columns for accounts, users and printers.
		JPanel singleTables = new JPanel(new GridLayout(1, 3));
		singleTables.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("CreateAssoc")));

		JPanel acctTablePanel = createAcctsTable();
		acctsSM = acctsTable.getSelectionModel();
		// JEventListener is given the handler by name, so renaming acctTableSelect or the other
		// handlers means changing these strings too.
		acctsSM.addListSelectionListener(new JEventListener(this, "acctTableSelect", "valueChanged"));

		JPanel usersTablePanel = createUsersTable();
		userSM = usersTable.getSelectionModel();
		userSM.addListSelectionListener(new JEventListener(this, "userTableSelect", "valueChanged"));

		JPanel printersTablePanel = createPrintersTable();
		printSM = printersTable.getSelectionModel();
		printSM.addListSelectionListener(new JEventListener(this, "printerTableSelect", "valueChanged"));

		JPanel assocTablePanel = createAssocTable();
		assocSM = assocTable.getSelectionModel();
		assocSM.addListSelectionListener(new JEventListener(this, "assocTableSelect", "valueChanged"));

		singleTables.add(acctTablePanel);
		singleTables.add(usersTablePanel);
		singleTables.add(printersTablePanel);

		JPanel compTablePanel = new JPanel(new BorderLayout());
		compTablePanel.add(singleTables, BorderLayout.NORTH);
		compTablePanel.add(assocTablePanel, BorderLayout.CENTER);

		this.setLayout(new BorderLayout());
		this.add(toolBarPanel, BorderLayout.NORTH);
		this.add(compTablePanel, BorderLayout.CENTER);
		this.add(statusPanel, BorderLayout.SOUTH);

		//initialize compents to disabled state
		assocToolbar.enableApplyButton(false);
		// Apply, delete and authorize start disabled; the selection handlers and ui turn them on
		// once there is something to act on.
		assocToolbar.enableDelButton(false);
		assocToolbar.enableAuthButton(false);

		// Status events from the shared support object and the status bar's cancel action come to
		// this panel; the bar starts disabled.
		statusSupport.addStatusBarListener(this);
		statusBar.addCancelListener(this);
		statusBar.enable(new StatusBarEvent(this, false));
	}

	/**
	 * Opens the shared import dialog on the tab bound to this panel in init.
	 */
	public void importAccXESFile(ActionEvent e) {
		importDialog.setImportLegacyFile(1);
		importDialog.showDialog();
	}

	/**
	 * Shows the association help page; if that throws, the stack trace is logged and an alert is
	 * shown instead.
	 */
	public void OnHelp(ActionEvent e) {
		try {
			HelpViewer.showHelp("assoc.htm");
		}
		catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, 1, 4);
		}
	}

	public void OnChangePassword(ActionEvent e) {
		SwingAlert.showAlert("This should pop up the change password dialog", "AccXES EAS");
	}

	/**
	 * Creates an empty accounts table in a scroll pane. The preferred viewport height is
	 * INITIAL_ROW_COUNT times the row height plus the vertical intercell spacing, for example 10 ×
	 * (16 + 1) = 170 pixels with 16-pixel rows. Multiple-interval selection lets several accounts
	 * be chosen at once.
	 */
	private JPanel createAcctsTable() {
		JPanel panel = new JPanel();
		acctsModel = new genericTableModel(acctgColumnNames, new Object[0][SINGLE_COLUMN_COUNT]);
		// The default 10×1 model made here is replaced right away by acctsModel.
		acctsTable = new JTable(INITIAL_ROW_COUNT, SINGLE_COLUMN_COUNT);
		acctsTable.setModel(acctsModel);
		acctsScrollPane = new JScrollPane(acctsTable);
		acctsTable.setPreferredScrollableViewportSize(new Dimension(acctsTable.getColumnModel().getTotalColumnWidth(), INITIAL_ROW_COUNT * (acctsTable.getRowHeight() + acctsTable.getIntercellSpacing().height)));
		acctsTable.setRowSelectionAllowed(true);
		acctsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		panel.setLayout(new BorderLayout());
		panel.add(acctsScrollPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Same construction as createAcctsTable for users, and it also creates the users vector when
	 * it does not exist yet.
	 */
	private JPanel createUsersTable() {
		JPanel panel = new JPanel();
		usersModel = new genericTableModel(userNames, new Object[0][SINGLE_COLUMN_COUNT]);
		usersTable = new JTable(INITIAL_ROW_COUNT, SINGLE_COLUMN_COUNT);
		usersTable.setModel(usersModel);
		usersScrollPane = new JScrollPane(usersTable);
		usersTable.setPreferredScrollableViewportSize(new Dimension(usersTable.getColumnModel().getTotalColumnWidth(), INITIAL_ROW_COUNT * (usersTable.getRowHeight() + usersTable.getIntercellSpacing().height)));
		usersTable.setRowSelectionAllowed(true);
		usersTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		panel.setLayout(new BorderLayout());
		panel.add(usersScrollPane, BorderLayout.CENTER);
		if (users == null) {
			users = new Vector<Object>();
		}
		return panel;
	} //end of createUsersTable()

	/**
	 * Same construction as createAcctsTable for printers.
	 */
	private JPanel createPrintersTable() {
		JPanel panel = new JPanel();
		printersModel = new genericTableModel(printerNames, new Object[0][SINGLE_COLUMN_COUNT]);
		printersTable = new JTable(INITIAL_ROW_COUNT, SINGLE_COLUMN_COUNT);
		printersTable.setModel(printersModel);
		printersScrollPane = new JScrollPane(printersTable);
		printersTable.setPreferredScrollableViewportSize(new Dimension(printersTable.getColumnModel().getTotalColumnWidth(), INITIAL_ROW_COUNT * (printersTable.getRowHeight() + printersTable.getIntercellSpacing().height)));
		printersTable.setRowSelectionAllowed(true);
		printersTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		panel.setLayout(new BorderLayout());
		panel.add(printersScrollPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Builds the association table over easAssocTableModel. Column reordering is off because
	 * removeAssocFromDB and addAssocToList read columns 0 to 2 by index, so view and model order
	 * must stay the same. Mouse and key events go to this panel.
	 */
	private JPanel createAssocTable() {
		JPanel panel = new JPanel();
		assocModel = new easAssocTableModel();
		assocTable = new JTable(assocModel);
		assocScrollPane = new JScrollPane(assocTable);
		assocTable.setPreferredScrollableViewportSize(new Dimension(assocTable.getColumnModel().getTotalColumnWidth(), INITIAL_ROW_COUNT * (assocTable.getRowHeight() + assocTable.getIntercellSpacing().height)));
		assocTable.setRowSelectionAllowed(true);
		assocTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		assocTable.getTableHeader().setReorderingAllowed(false);
		assocTable.addMouseListener(this);
		assocTable.addKeyListener(this);
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("CurrentAssoc")));
		panel.add(assocScrollPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Starts the load chain with printers; displayPrinters then asks for users and displayUsers
	 * asks for accounts, so one call refreshes all three lists.
	 */
	public void populateTables() {
		populatePrintersTable();
	}

	//This method populates the users table if there are any defined users.
	private void populateUserTable() {
		//Open the Database and get the users
		EASSystemPanel.openTheDatabase();
		// The panel passes itself, and the user records are handled in the USERS case of
		// returnDBRecords.
		EASSystemPanel.retrieveUsersDbRecords(this);
	}

	//This method populates the accounts table if there is any defined accounts.
	private void populateAccountsTable() {
		//Open the Database and get the accounts
		EASSystemPanel.openTheDatabase();
		// The account records are handled in the ACCOUNTS case of returnDBRecords, which calls
		// displayAccounts.
		EASSystemPanel.retrieveAccountsDbRecords(this);

	}

	//This method populates the printers table if there are any defined printers.
	private void populatePrintersTable() {
		//Open the Database and get the printers
		EASSystemPanel.openTheDatabase();
		// The printer records are handled in the PRINTERS case of returnDBRecords, which calls
		// displayPrinters.
		EASSystemPanel.retrievePrintersDbRecords(this);
	}

	//This method populates the associations table if there are any associations.
	public void populateAssocTable(String printerName, String account) {
		//Open the database
		EASSystemPanel.openTheDatabase();
		// The association records are handled in the ASSOC case of returnDBRecords.
		EASSystemPanel.retrieveAssocDbRecords(this, printerName, account);
	}

	/**
	 * Picks the first OID for the new associations. With a positive count it asks for the current
	 * maximum OID, answered in returnDBLongVal's ASSOC case, which adds one. With a count of zero
	 * or less it starts at 1 and writes at once. For example, if the largest stored OID is 41, new
	 * records get 42, 43 and so on.
	 */
	private void getNextAuthOID(long authNum) {
		if (authNum > 0) {
			//Open Database and get the next OID
			EASSystemPanel.openTheDatabase();
			EASSystemPanel.retrieveMaxAssocOID(this);
		}
		else {
			//add the first one
			authOID = 1;
			addAuthsToDB(authOID);
		}
	}

	/**
	 * Writes the pending additions as one committed batch. convertAssoc numbers the records from
	 * the authOID field, which both callers set before calling.
	 */
	private void addAuthsToDB(long authOID) {
		try {
			boolean okayToAdd;
			convertAssoc();
			// The batch is written only when isMaxAssociationsReached returns true for its size.
			// Otherwise it is dropped with an alert and addAssoc stays pending, so the user can
			// remove some rows and apply again.
			okayToAdd = EASSystemPanel.isMaxAssociationsReached(printAddAssoc.size());
			if (okayToAdd) {
				EASSystemPanel.openTheDatabase();
				EASSystemPanel.addAssocRecordsToDatabase(printAddAssoc);
				EASSystemPanel.commitDBTransaction();
				EASSystemPanel.closeTheDatabase();
				// After the commit, the pending lists and the saved snapshot are emptied, and
				// updateAssocTable refetches rows for the selected accounts so the table shows
				// only database state.
				clearAssocTable();
				if (addAssoc != null) {
					addAssoc.removeAllElements();
					addAssoc.clear();
					addAssoc = null;
				}
				if (printAddAssoc != null) {
					printAddAssoc.removeAllElements();
					printAddAssoc.clear();
					printAddAssoc = null;
				}

				currentAssocSize = 0;
				if (currentAssoc != null) {
					currentAssoc.removeAllElements();
					currentAssoc = null;
				}

				dirtyAssocs = false;
				updateAssocTable();
				// The new associations are not yet on the printers, so authorization is now
				// needed; wasDirty keeps this through a later cancel.
				dirtyPrinters = true;
				setPrinterChanged(true);
				wasDirty = dirtyPrinters;
			}
			else {
				SwingAlert.showAlert(UtilI18N.getText("Msg.MaxAssocExceeded"), DIALOG_TITLE, 1, 4);
				if (printAddAssoc != null) {
					printAddAssoc.removeAllElements();
					printAddAssoc.clear();
					printAddAssoc = null;
				}
			}
		}
		catch(InterruptedException iex) {
				// Cancelled before writing, so only the converted batch is dropped and addAssoc
				// remains pending.
				if (printAddAssoc != null) {
					printAddAssoc.removeAllElements();
					printAddAssoc.clear();
					printAddAssoc = null;
				}
		}
	}

	/**
	 * Turns each pending NewAssoc into an AuthPK with the next OID and a false printer note,
	 * appending it to printAddAssoc. With authOID at 42 and three pending entries, OIDs 42, 43 and
	 * 44 are used and authOID ends at 45. A cancel throws partway through, and the caller then
	 * discards the partial batch.
	 */
	private void convertAssoc() throws InterruptedException {
		NewAssoc newAssoc = null;
		AuthPK newAuth = null;
		if (printAddAssoc == null) {
			printAddAssoc = new Vector<Object>();
		}
		if (printAddAssoc != null &&  addAssoc != null) {
			for (int k = 0; k < addAssoc.size(); k++) {
				operationInterruptedCheck("convertAssoc");
				newAssoc = (NewAssoc)addAssoc.elementAt(k);
				String prntName = newAssoc.getPrinterName();
				String acctID = newAssoc.getAccount();
				String userID = newAssoc.getUser();
				long oid = authOID++;
				newAuth = new AuthPK(oid, prntName, acctID, userID, false);
				printAddAssoc.addElement(newAuth);
			}
		}
	}

	/**
	 * Deletes the delAssoc records in one database call. The loop only polls for cancellation, so
	 * a cancel aborts before anything is deleted. Afterwards the printers need authorization
	 * again, and dirtyAssocs follows whether additions are still pending.
	 */
	private void removeAuthsFromDB() throws InterruptedException {
		for (int i = 0; i < delAssoc.size(); i++) {
			operationInterruptedCheck("removeAuthsFromDB");
		}
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.deleteAssocDbRecords(delAssoc);
		EASSystemPanel.closeTheDatabase();
		dirtyPrinters = true;
		assocToolbar.enableAuthButton(true);
		if (delAssoc != null) {
			delAssoc.removeAllElements();
			delAssoc.clear();
			delAssoc = null;
		}
		if (isDirtyAssocs()) {
			dirtyAssocs = true;
		}
		else {
			dirtyAssocs = false;
		}
	}

	//apply changes to Database button handler
	public void applyChangesToDatabase(ActionEvent e) {
		// Apply runs as a chain of callbacks: getNumAssocs answers in returnDBIntVal or
		// returnDBLongVal, which call getNextAuthOID. That may ask for the maximum OID before
		// addAuthsToDB writes.
		assocToolbar.enableApplyButton(false);
		assocToolbar.enableDelButton(false);
		if ( isDirtyAssocs() ) {
			EASSystemPanel.openTheDatabase();
			EASSystemPanel.getNumAssocs(this);
		}
		else {
			// Nothing is pending, so only authorization is offered.
			dirtyAssocs = false;
			assocToolbar.enableApplyButton(false);
			assocToolbar.enableAuthButton(true);
		}
	}

	//add assoc button handler
	public void addAssocToList(ActionEvent e) throws InterruptedException {
		// Builds one candidate for every selected account, user and printer; for example, 2
		// accounts, 1 user and 3 printers give 6. A candidate equal to an existing table row on
		// all three names is skipped and counted, and that row is selected and scrolled to. The
		// check covers rows already in the table, not other candidates from the same click.
		boolean validAssoc = true;
		int userCount = usersTable.getSelectedRowCount();
		int printerCount = printersTable.getSelectedRowCount();
		int selectedAccounts[] = acctsTable.getSelectedRows();
		int selectedUsers[] = usersTable.getSelectedRows();
		int selectedPtrs[] = printersTable.getSelectedRows();
		Vector<Object> addNewAuths = new Vector<Object>();
		int dupCount = 0;
		int acctPos = acctsTable.getSelectedRow();
		int acctCnt = acctsTable.getSelectedRowCount();
		//Check and make sure at least one printer is selected and at least one user is selected (both are required)
		for (int ac = 0; ac < acctCnt; ac++) {
			// Each selected account is checked separately, so the blank-name and missing-selection
			// alerts can appear once per selected account.
			operationInterruptedCheck("addAssocToList");
			String account = (String)acctsTable.getValueAt(selectedAccounts[ac] , 0);
			if ( account.equals("") ) {
				SwingAlert.showAlert(UtilI18N.getText("Msg.BlankAcctNameField"), DIALOG_TITLE, 1, 4);
				validAssoc = false;
			}
			else {
				// After the loop the field shows the last non-blank account processed.
				accountIDField.setText(account);
			}
			if (printerCount <= 0) {
				SwingAlert.showAlert(UtilI18N.getText("Msg.SelectPrinters"), DIALOG_TITLE, 1, 4);
				validAssoc = false;
			}
			if (userCount <= 0) {
				SwingAlert.showAlert(UtilI18N.getText("Msg.SelectUserToAssoc"), DIALOG_TITLE, 1, 4);
				validAssoc = false;
			}
			else {
				int firstDupRow = -1;
				int lastDupRow = -1;
				for (int i = 0; i< userCount; i++) {
					String userId = (String)usersTable.getValueAt(selectedUsers[i], 0);
					//loop through the printers and collapse the list of user to accounts association
					for (int k = 0; k < printerCount; k++) {
						String printerName = (String)printersTable.getValueAt(selectedPtrs[k], 0);

						//Check to see if this is a duplicate association already in the jtable
						int assocCount = assocTable.getRowCount();
						// With an empty table every candidate is accepted without a scan.
						if (assocCount > 0) {
							for(int j = 0; j < assocCount; j++) {
								String printer = (String)assocModel.getValueAt(j,2);
								String accountID = (String)assocModel.getValueAt(j,0);
								String userAuth = (String)assocModel.getValueAt(j,1);
								// A match ends the scan by pushing j past the end and leaves
								// validAssoc false; each non-match sets it true. So validAssoc is
								// true after the scan only when no row matched.
								if ( userAuth.equals(userId) && printer.equals(printerName) && accountID.equals(account)) {
									// firstDupRow keeps the first duplicate for this account while
									// lastDupRow moves to the latest, so the selection grows to
									// span all of them.
									if (firstDupRow < 0) {
										firstDupRow = j;
									}
									lastDupRow = j;
									scrollToRow(firstDupRow, lastDupRow, assocTable, assocModel);
									validAssoc = false;
									j = assocCount;
								}
								else {
									validAssoc = true;
								}
							}
							if (validAssoc) {
								NewAssoc newAuth = new NewAssoc(printerName, account, userId, true);
								addNewAuths.addElement(newAuth);
								validAssoc = false;
							}
							else {
								dupCount++;
							}
						}
						else {
							NewAssoc newAuth = new NewAssoc(printerName, account, userId, true);
							addNewAuths.addElement(newAuth);
						}
					}
				}
			}
			acctPos++;
		}
		// One alert covers every duplicate, however many there were.
		if (dupCount > 0) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.UserAssocDup"), DIALOG_TITLE, 1, 4);
		}
		// Accepted candidates are appended to addAssoc and the table is redrawn as saved rows
		// followed by all pending ones; Apply is enabled and the panel becomes dirty.
		if ( addNewAuths != null && addNewAuths.size() > 0 ) {
			if (addAssoc == null) {
				addAssoc = new Vector<Object>();
			}
			for (int k = 0; k < addNewAuths.size(); k++) {
				operationInterruptedCheck("addAssocToList");
				addAssoc.addElement(addNewAuths.elementAt(k));
			}
			displayNewAssoc(addAssoc);
			addNewAuths.removeAllElements();
			addNewAuths = null;
			assocToolbar.enableApplyButton(true);
			dirtyAssocs = true;
		}
	}

	//del assoc button handler
	public void removeAssocFromDB(ActionEvent e) {
		// Deletes the selected association rows after confirmation. Each row is first looked for
		// among pending additions, which are simply dropped. Otherwise it is looked for among
		// saved rows, which move to delAssoc. Saved deletions go to the database and trigger a
		// reselect and reload. If only pending rows were removed, the table is redrawn from
		// memory.
		int delCount = assocTable.getSelectedRowCount();
		int selectedAssoc[] = assocTable.getSelectedRows();
		boolean newDeletes = false;
		boolean oldDeletes = false;
		int answer;
		if ( delCount > 0 ) {
			answer = SwingAlert.showAlert(UtilI18N.getText("?.DeleteAssoc"), DIALOG_TITLE, 12, 2);
			// The deletion proceeds only when the dialog returns 8.
			if (answer  == 8 ) {
				try {
					if (spew != null) {
						System.err.println("Number of associations to delete: " + delCount);
					}
					// Only tested for a selection being present; the rows themselves come from
					// selectedAssoc.
					int position = assocTable.getSelectedRow();

					for (int i = 0; i < delCount; i++) {
						operationInterruptedCheck("removeAssocFromDB");
						boolean matchFound = false;
						if (spew != null) {
							System.err.println("EASASSOCPANEL: selected position to delete is: " + position);
						}

						int addSize = 0;
						if (addAssoc != null) {
							addSize = addAssoc.size();
						}

						if (position >= 0) {
							String account = (String)assocTable.getValueAt(selectedAssoc[i], 0);
							String userId = (String)assocTable.getValueAt(selectedAssoc[i], 1);
							String printerName = (String)assocTable.getValueAt(selectedAssoc[i], 2);
							if (spew != null) {
								System.err.println("Looking for association to delete " + userId);
							}
							matchFound = searchNewAssociations(printerName, account, userId);
							if ( matchFound ) {
								newDeletes = true;
							}
							if (spew != null) {
								System.err.println("VALUE OF MATCH FOUND" + matchFound);
								if (currentAssoc != null) {
									System.err.println("current association size is: " + currentAssoc.size());
								}
							}
							// Saved rows are searched only when no pending row matched, so each
							// selected row removes at most one entry.
							if (!matchFound && currentAssoc != null) {
								matchFound = searchOldAssociations(printerName, account, userId);
							}
						}
					} //end of for (int i = 0; i < delCount; i++)
				}
				catch(InterruptedException iex) {
					// A cancel drops the collected delete list.
					if (delAssoc != null) {
						delAssoc.removeAllElements();
						delAssoc.clear();
						delAssoc = null;
					}
				}

			} //if answer is Yes

			// Database deletion happens only for saved rows; updateAfterSetAuth then reselects the
			// accounts so ui(-6) can refetch.
			if (delAssoc != null && delAssoc.size() > 0 ) {
				deleteTheAssoc();
				oldDeletes = true;
			}

			if ( oldDeletes ) {
				updateAfterSetAuth();
			}
			else if ( !oldDeletes && newDeletes ) {
				try {
					displayNewAssoc(addAssoc);
					openTheDatabase();
					closeTheDatabase();
				}
				catch(InterruptedException ie) {
				}
			}
		} //if delCount > 0
		else {
			// With no row selected, delete empties the table together with the pending additions.
			clearAssocTable();
		}
	}


	/**
	 * Removes the first pending addition equal on printer, account and user, and returns whether
	 * one was found. Emptying addAssoc this way also clears dirtyAssocs.
	 */
	private boolean searchNewAssociations(String printerName, String account, String userId) {
		boolean matchFound = false;
		if (addAssoc != null) {
			int addSize = addAssoc.size();
			for (int j = 0; j < addSize; j++) {
				NewAssoc matchAssoc = (NewAssoc)addAssoc.elementAt(j);
				String printer = matchAssoc.getPrinterName();
				String accountID = matchAssoc.getAccount();
				String user = matchAssoc.getUser();
				if (user.equals(userId) && printer.equals(printerName) && accountID.equals(account)) {
					matchFound = true;
					if (spew != null) {
						System.err.println("FOUND IT !!!");
						System.err.println("add association size is: " + addAssoc.size());
					}
					addAssoc.removeElementAt(j);
					if (spew != null) {
						System.err.println("REMOVED IT !!!");
						System.err.println("add association size is: " + addAssoc.size());
					}
					if (addAssoc != null) {
						addSize = addAssoc.size();
					}
					if (addSize == 0) {
						dirtyAssocs = false;
					}
					// Ends the loop after the first removal.
					j = addSize;
				}
			}
		}
		return matchFound;
	}


	/**
	 * Moves the first saved association equal on all three names from currentAssoc to delAssoc,
	 * creating delAssoc on first use, and returns whether one was found. The local
	 * currentAssocSize shadows the field, which is left unchanged.
	 */
	private boolean searchOldAssociations(String printerName, String account, String userId) {
		boolean matchFound = false;
		int currentAssocSize = 0;
		if (currentAssoc != null) {
			currentAssocSize = currentAssoc.size();
		}
		for (int k = 0; k < currentAssocSize; k++) {
			if (spew !=null) {
				System.err.println(" The size of the current associations is: " + currentAssocSize);
			}
			AuthPK matchAssoc = (AuthPK)currentAssoc.elementAt(k);
			String printer = matchAssoc.getPrinterName();
			String accountID = matchAssoc.getAccountId();
			String user = matchAssoc.getUserId();
			if (user.equals(userId) && printer.equals(printerName) && accountID.equals(account)) {
				matchFound = true;
				if (spew != null) {
					System.err.println("EASASSOCPANEL: found association to delete.");
				}
				if (delAssoc == null) {
					delAssoc = new Vector<Object>();
				}
				AuthPK delAuth = (AuthPK)currentAssoc.elementAt(k);
				delAssoc.addElement(delAuth);
				currentAssoc.removeElementAt(k);
				currentAssocSize--;
				// Ends the loop after the first move.
				k = currentAssocSize;
			}
		}
		return matchFound;
	}

	//Checks to see if there are deletes to process and processes them.
	private void deleteTheAssoc() {
		// Runs the database delete, flags the printers as changed and disables delete; a cancel
		// drops the delete list instead.
		if (spew != null) {
			System.err.println("DELETING ASSOCIATIONS IN THE DATABASE");
		}
		try {
			removeAuthsFromDB();
			setPrinterChanged(true);
			assocToolbar.enableDelButton(false);
		}
		catch (InterruptedException iex) {
				if (delAssoc != null) {
					delAssoc.removeAllElements();
					delAssoc.clear();
					delAssoc = null;
				}
		}
	}

	//Sets the authorization to all printers that currently have dirty assoc flags set
	// to true in the database.
	public void setPrinterAuthorization(ActionEvent e) {
		// Starts the authorization pass with cancel override on; the per-printer records it
		// produces are handled in the PJA_AUTH case of returnDBRecords.
		setCancelOverride(true);
		openTheDatabase();
		sendSetAuthToPrinters(this);
		closeTheDatabase();
	}

	/**
	 * Resets the panel to empty: account field, all four tables, every dirty flag and the saved
	 * snapshot.
	 */
	public void cleanUp() {
		setAccountName("");
		clearPrintersTable();
		clearAccountsTable();
		clearUsersTable();
		clearAssocTable();
		this.dirtyAssocs = false;
		this.dirtyPrinters = false;
		this.wasDirty = false;
		if (currentAssoc != null) {
			currentAssoc.clear();
			currentAssoc = null;
		}
	}

	//Clears all current assoiations from the jtable model.
	public void clearAssocTable() {
		// Drops the pending additions along with the rows, so clearing the table also discards
		// unsaved work. Apply is disabled only when dirtyAssocs is false.
		if (addAssoc != null) {
			addAssoc.removeAllElements();
			addAssoc.clear();
			addAssoc = null;
		}
		assocModel.clearTableData();
		assocTable.removeAll();
		if (!dirtyAssocs) {
			assocToolbar.enableApplyButton(false);
		}
		assocToolbar.enableDelButton(false);
	}

	//This method clears the localized vectors and the jtable model. This method is public and can
	// be called by any other class.
	public void clearAccountsTable() {
		// The model is cleared only when the accounts vector exists, unlike the users and printers
		// versions, which always clear their models.
		if (this.accounts != null) {
			accounts.removeAllElements();
			accounts.clear();
			accounts = null;
			acctsModel.clearTableData();
		}
	}

	public void clearUsersTable() {
		if (users != null) {
			users.removeAllElements();
			users.clear();
			users = null;
		}
		usersModel.clearTableData();
	}

	public void clearPrintersTable() {
		if (this.printers != null) {
			printers.removeAllElements();
			printers.clear();
			printers = null;
		}
		printersModel.clearTableData();
	}

	/**
	 * Renames a printer in both pending and saved associations, matching by upper-casing both
	 * names so case is ignored; the new name is stored as given. Nothing happens while the
	 * association table is empty. The table is then rebuilt by updateAssocWindow from currentAssoc
	 * plus addAssoc.
	 */
	public void changePrinterName(String oldName, String newName) throws InterruptedException {
		//Check to see if the change is in the addassoc and update it.
		int numAssocRows = assocTable.getRowCount();
		if (numAssocRows > 0) {
			oldName.trim();
			String oldUCName = oldName.toUpperCase();
			if (addAssoc != null && addAssoc.size() > 0) {
				for (int i = 0; i< addAssoc.size(); i++) {
					NewAssoc newAssoc = (NewAssoc) addAssoc.elementAt(i);
					String prntName = newAssoc.getPrinterName();
					prntName.trim();
					String upperCasePrinter = prntName.toUpperCase();
					if (upperCasePrinter.compareTo(oldUCName) == 0) {
						newName.trim();
						newAssoc.setPrinterName(newName);
						addAssoc.setElementAt(newAssoc, i);
					}
				}
			}
			//Check to see if the printer is in the current assoc list and update it.
			if (currentAssoc != null && currentAssoc.size() > 0) {
				for (int i = 0; i< currentAssoc.size(); i++) {
					AuthPK currAssoc = (AuthPK)currentAssoc.elementAt(i);
					String prntName = currAssoc.getPrinterName();
					prntName.trim();
					String upperCasePrinter = prntName.toUpperCase();
					if (upperCasePrinter.compareTo(oldUCName) == 0) {
						newName.trim();
						currAssoc.setPrinterName(newName);
						currentAssoc.setElementAt(currAssoc, i);
					}
				}
			}
			updateAssocWindow(currentAssoc);
		}
	}

	public void setAccountName(String acctString) {
		accountIDField.setText(acctString);
	}

	//Displays the accounts that were retrieved from the database by the populate table
	// method. If there are no accounts defined then a message asking to define them
	// is queued for display.
	public void displayAccounts(Vector<Object> accounts) throws InterruptedException {
		// Last link of the load chain. It fills the accounts table. If associations are showing,
		// it first drops pending additions whose account, user or printer no longer exists. It
		// then reloads saved rows for the accounts still in the table, or redraws only the pending
		// rows. With no accounts, pending work and the table are cleared and a define prompt is
		// queued.
		defineCnt++;
		if (accounts.size() > 0) {
			Object[][] queueData = new Object[accounts.size()][SINGLE_COLUMN_COUNT];
			for (int j = 0; j < accounts.size(); j++) {
				operationInterruptedCheck("displayAccounts");
				AccountPK queueEntry = (AccountPK)accounts.elementAt(j);
				queueData[j][0] = queueEntry.getAccountId();
				acctsModel.setData(queueData);
				accountIDField.setText("");
			}
			if (assocTable.getRowCount() > 0) {
				validateDisplayedAssociations();
				// The accounts to reload come from the association rows, not from the accounts
				// selection.
				Vector<Object> acctList = new Vector<Object>();
				if (acctList != null) {
					getAccountList(acctList);
				}
				if (spew != null) {
					System.err.println("EASASSOCTAB: accountList Size " + acctList.size());
				}
				// Cleared so displayAssoc rebuilds currentAssoc from the fetched records instead
				// of appending to the old ones.
				if (currentAssoc != null) {
					currentAssoc.removeAllElements();
					currentAssoc.clear();
					currentAssoc = null;
				}
				updateDisplay();
				if (acctList.size() > 0) {
					System.err.println("CALLING GET ASSOC FROM DISPLAY ACCT");
					getAccountAssociations(acctList);
				}
				else {
					if ( addAssoc.size() > 0 ) {
						displayNewAssoc(addAssoc);
					}
					else {
						clearAssocTable();
					}
				}
			}
			else {
				clearAssocTable();
			}
		}
		else {
			acctsModel.clearTableData();
			accountIDField.setText("");
			if (addAssoc != null) {
				addAssoc.removeAllElements();
				addAssoc.clear();
				addAssoc = null;
				dirtyAssocs = false;
			}
			clearAssocTable();
			if (defineMsg == null) {
				defineMsg = UtilI18N.getText("Msg.DefineAccounts") + ls;
			}
			else {
				defineMsg = defineMsg + UtilI18N.getText("Msg.DefineAccounts") + ls;
			}
		}
		// The third display call in a chain shows all queued prompts at once; for example, no
		// printers and no users give a single alert with two lines.
		if (defineCnt >= 3) {
			if (defineMsg != null) {
				SwingAlert.showAlert(defineMsg, DIALOG_TITLE, 1, 4);
			}
			defineCnt = 0;
			defineMsg = null;
		}
	}

	//Displays the printers name.
	private void displayPrinters(Vector<Object> printers) throws InterruptedException {
		// First link of the load chain: fills the printers table, or, when there are none, clears
		// printers, associations and pending work and queues a prompt.
		defineCnt++;
		if (printers.size() > 0) {
			Object[][] tableData = new Object[printers.size()][SINGLE_COLUMN_COUNT];
			for (int j = 0; j < printers.size(); j++) {
				operationInterruptedCheck("displayPrinters");
				PrinterPK queueEntry = (PrinterPK) printers.elementAt(j);
				tableData[j][0] = queueEntry.getPrinterName();
			}
			printersModel.setData(tableData);
		}
		else {
			clearPrintersTable();
			clearAssocTable();
			if (addAssoc != null) {
				addAssoc.removeAllElements();
				addAssoc.clear();
				addAssoc = null;
				dirtyAssocs = false;
			}
			if (defineMsg == null) {
				defineMsg = UtilI18N.getText("Msg.DefinePrinters") + ls;
			}
			else {
				defineMsg = defineMsg + UtilI18N.getText("Msg.DefinePrinters") + ls;
			}
		}

		// The chain continues to users whether or not any printers exist.
		populateUserTable();
		if (defineCnt >= 3) {
			if (defineMsg != null) {
				SwingAlert.showAlert(defineMsg, DIALOG_TITLE, 1, 4);
			}
			defineCnt = 0;
			defineMsg = null;
		}
	}

	private void displayUsers(Vector<Object> users) throws InterruptedException {
		// Second link of the load chain, with the same pattern for users; the queueData array is
		// built before the size check, so it is empty when there are no users.
		defineCnt++;
		Object[][] queueData = new Object[users.size()][SINGLE_COLUMN_COUNT];
		if (users.size() > 0) {
			for (int j = 0; j < users.size(); j++) {
				operationInterruptedCheck("displayUsers");
				UserPK queueEntry = (UserPK) users.elementAt(j);
				queueData[j][0] = queueEntry.getUserId();
			}
			usersModel.setData(queueData);
		}
		else {
			if (addAssoc != null) {
				addAssoc.removeAllElements();
				addAssoc.clear();
				addAssoc = null;
				dirtyAssocs = false;
			}
			clearAssocTable();
			clearUsersTable();

			if (defineMsg == null) {
				defineMsg = UtilI18N.getText("Msg.DefineUsers") + ls;
			}
			else {
				defineMsg = defineMsg + UtilI18N.getText("Msg.DefineUsers") + ls;
			}
		}
		// The chain continues to accounts whether or not any users exist.
		populateAccountsTable();
		if (defineCnt >= 3) {
			if (defineMsg != null) {
				SwingAlert.showAlert(defineMsg, DIALOG_TITLE, 1, 4);
			}
			defineCnt = 0;
			defineMsg = null;
		}
	}

	//This method updates the jtable model with current DB values.
	private void displayAssoc(Vector<Object> assoc) throws InterruptedException {
		// Shows saved associations only. Each record is appended to currentAssoc and becomes a row
		// with the unsaved flag false and the printer-state column set to the inverse of
		// getPrinterNote. Any row whose printer note is false marks the printers dirty and enables
		// authorization. An empty result clears the table.
		int rc = assocTable.getRowCount();
		if (rc > 0) {
			assocModel.clearTableData();
			assocTable.removeAll();
		}

		// A null vector keeps the previous currentAssocSize.
		if (assoc != null) {
			currentAssocSize = assoc.size();
		}

		if (this.currentAssocSize > 0) {
			prevAssoc = true;	//set to true if assoc exist for this account
			Object[][] queueData = new Object[currentAssocSize][ASSOC_COLUMN_COUNT];

			for (int j = 0; j < currentAssocSize; j++) {
				operationInterruptedCheck("displayAssoc");
				boolean dbNote = false; //not a new assoc so set to false
				AuthPK queueEntry = (AuthPK)assoc.elementAt(j);
				if (currentAssoc == null) {
					currentAssoc = new Vector<Object>();
				}
				currentAssoc.addElement(queueEntry);
				queueData[j][0] = queueEntry.getAccountId();
				queueData[j][2] = queueEntry.getPrinterName();
				queueData[j][1] = queueEntry.getUserId();
				queueData[j][3] = new Boolean(dbNote);
				queueData[j][4] = new Boolean(!queueEntry.getPrinterNote());
				if (!dirtyPrinters) {
					boolean prtNote = !queueEntry.getPrinterNote();
					if (prtNote) {
						dirtyPrinters = true;
						assocToolbar.enableAuthButton(true);
					}
				}
			}
			assocModel.clearTableData();
			assocModel.setData(queueData);
			// A save chosen during exit completes here, after the reload that follows the write.
			if (exitOnSave) {
				exitAfterSave();
			}
			// With no account selected, updateAfterSetAuth reselects the accounts found in the
			// table.
			if (acctsTable.getSelectedRowCount() == 0) {
				updateAfterSetAuth();
			}
		} else {
			clearAssocTable();
		}
	}

	//Updates the newly added assocs into the jtable. These associations were initiated by the
	// "add assoc" button.
	private void displayNewAssoc(Vector<Object> newAssoc) throws InterruptedException {
		// Redraws the table as saved rows from currentAssoc followed by the given pending list.
		// For example, 3 saved and 2 pending entries give 5 rows, with rows 3 and 4 flagged
		// unsaved and printer state false. currentAssocSize is refreshed only when currentAssoc
		// exists. With zero rows an alert says there are no associations.
		int rc = assocTable.getRowCount();
		if (rc > 0) {
			assocModel.clearTableData();
			assocTable.removeAll();
		}
		int assocSize;
		int numRows = 0;
		if (newAssoc != null) {
			assocSize = newAssoc.size();
		}
		else {
			assocSize = 0;
		}
		if (currentAssoc != null) {
			currentAssocSize = currentAssoc.size();
		}
		if (currentAssocSize > 0) {
			numRows = currentAssocSize + assocSize;
		}
		else {
			numRows = assocSize;
		}

		if (numRows > 0) {
			Object[][] queueData = new Object[numRows][ASSOC_COLUMN_COUNT];
			if (currentAssoc != null) {
				boolean dbNote = false;
				for (int i=0; i < currentAssocSize; i++) {
					operationInterruptedCheck("displayNewAssoc");
					AuthPK queueEntry = (AuthPK)currentAssoc.elementAt(i);
					queueData[i][0] = queueEntry.getAccountId();
					queueData[i][2] = queueEntry.getPrinterName();
					queueData[i][1] = queueEntry.getUserId();
					queueData[i][3] = new Boolean(dbNote);
					queueData[i][4] = new Boolean(!queueEntry.getPrinterNote());
				}
			}
			int j = 0;
			// i continues from the first row after the saved ones while j walks the pending list.
			for (int i=currentAssocSize; i < numRows; i++) {
				boolean dbNote = true;//not saved in DB yet
				boolean prtNote = false;
				operationInterruptedCheck("displayNewAssoc");
				if (j < assocSize && newAssoc !=null) {
					NewAssoc queueEntry = (NewAssoc)newAssoc.elementAt(j);
					queueData[i][0] = queueEntry.getAccount();
					queueData[i][2] = queueEntry.getPrinterName();
					queueData[i][1] = queueEntry.getUser();
					queueData[i][3] = new Boolean(dbNote);
					queueData[i][4] = new Boolean(prtNote);
					j++;
				}
			}
			assocModel.clearTableData();
			assocModel.setData(queueData);
			if (newAssoc != null) {
				assocToolbar.enableApplyButton(true);
			}
		}
		else {
			SwingAlert.showAlert(UtilI18N.getText("Msg.NoCurrentAssoc"), DIALOG_TITLE, 1, 1);
		}

	}

	//This method updates the jtable model with current DB values.
	private void updateAssocWindow(Vector<Object> updatedAssoc) throws InterruptedException {
		// Like displayNewAssoc, but saved rows come from the argument and pending rows from
		// addAssoc. It is used when database records arrive while additions are pending, and after
		// printer renames. It sets currentAssocSize from the argument without copying it into
		// currentAssoc. With zero rows the table is left as it was.
		int numRows = 0;
		int addSize = 0;
		if (addAssoc != null) {
			addSize = addAssoc.size();
		}

		int assocSize;
		if (updatedAssoc != null) {
			assocSize = updatedAssoc.size();
			currentAssocSize = assocSize;
		}
		else {
			assocSize = 0;
		}
		if (addSize > 0) {
			numRows = addSize + assocSize;
		}
		else {
			numRows = assocSize;
		}

		if (numRows > 0) {
			Object[][] queueData = new Object[numRows][ASSOC_COLUMN_COUNT];
			if (updatedAssoc != null) {
				boolean dbNote = false;
				for (int i = 0; i < currentAssocSize; i++) {
					operationInterruptedCheck("updateAssocWindow");
					AuthPK queueEntry = (AuthPK)updatedAssoc.elementAt(i);
					queueData[i][0] = queueEntry.getAccountId();
					queueData[i][2] = queueEntry.getPrinterName();
					queueData[i][1] = queueEntry.getUserId();
					queueData[i][3] = new Boolean(dbNote);
					queueData[i][4] = new Boolean(!queueEntry.getPrinterNote());
				}
			}
			int j = 0;
			for (int i = assocSize; i < numRows; i++) {
				boolean dbNote = true;//not saved in DB yet
				boolean prtNote = false;
				operationInterruptedCheck("updateAssocWindow");
				if (j < addSize && addAssoc !=null) {
					NewAssoc queueEntry = (NewAssoc)addAssoc.elementAt(j);
					queueData[i][0] = queueEntry.getAccount();
					queueData[i][2] = queueEntry.getPrinterName();
					queueData[i][1] = queueEntry.getUser();
					queueData[i][3] = new Boolean(dbNote);
					queueData[i][4] = new Boolean(prtNote);
					j++;
				}
			}
			assocModel.clearTableData();
			assocModel.setData(queueData);
			// Pending rows keep Apply enabled, and with no account selected the accounts are
			// reselected from the table.
			if (addAssoc != null) {
				assocToolbar.enableApplyButton(true);
				if (acctsTable.getSelectedRowCount() == 0) {
					updateAfterSetAuth();
				}
			}
		}
	}



	/**
	 * Requests the associations for one printer and one account.
	 */
	public void getAccountAssociations(String printerID, String accountID) {
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.retrieveAssocDbRecords(this, printerID, accountID);
	}

	/**
	 * Requests the associations for a list of account names; the records are handled in the ASSOC
	 * case of returnDBRecords.
	 */
	private void getAccountAssociations(Vector<Object> accounts)  {
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.retrieveAssocDbRecords(this, accounts);
	}

	/**
	 * Requests the associations for a single account.
	 */
	public void getThisAccountsAssociations(String accountID) {
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.retrieveAssocDbRecords(this, accountID);
	}

	//This method is used to find the current account selected or highlighted for an association
	// operation.
	public void getHighlightedAccounts(Vector accountNames) {
		// Appends every selected account name to the caller's vector and shows the first selected
		// one in the field; with nothing selected it clears the table and the pending additions.
		int acctCount = acctsTable.getSelectedRowCount();

		if (acctCount > 0) {
			int position = acctsTable.getSelectedRow();
			int[] selections = acctsTable.getSelectedRows();
			String accountId = (String)acctsTable.getValueAt(position, 0);
			accountIDField.setText(accountId);

			for (int i = 0; i < acctCount; i++ ) {
				String account = (String)acctsTable.getValueAt(selections[i], 0);
				accountNames.addElement(account);
			}
		}
		else {
			clearAssocTable();
		}
	}

	/**
	 * Queued on the event thread. It selects, in the accounts table, every account that appears in
	 * the association rows, using exact string equality. highliteFlag is set so acctTableSelect
	 * does not fetch once per row, and refreshAssoc is then set so ui(-6) reloads once. If the
	 * association table is empty it is cleared instead.
	 */
	private void updateAfterSetAuth() {
		SwingUtilities.invokeLater ( new Runnable() {
			public void run() {
				Vector<Object> acctList = new Vector<Object>();
				if (acctList != null) {
					getAccountList(acctList);
					if (acctList.size() > 0) {
						int numAccts = acctsTable.getRowCount();
							if ( numAccts > 0 ) {
								for(int i = 0; i < acctList.size(); i++) {
									String acct = (String)acctList.elementAt(i);
									acct.trim();
									for (int j = 0; j < numAccts; j++) {
										String accountId = (String)acctsTable.getValueAt(j, 0);
										accountId.trim();
										if (acct.equals(accountId) ) {
											if (spew != null) {
												System.err.println("ADDING THIS STRING TO LIST AND NO " + accountId + " " + j);
											}
											highliteFlag = true;
											// addRowSelectionInterval keeps earlier selections, so
											// every matched account ends up selected.
											acctsTable.addRowSelectionInterval(j,j);
											j = numAccts;
										}
									}
								}
							}
							highliteFlag = false;
							refreshAssoc = true;
					}
					else {
						clearAssocTable();
					}
				}
			}
		});
	}

	// This is called after new associations are added or saved to the database or
	// after associations are deleted.  It basically updates jtable with what came from
	// the database.
	private void updateAssocTable() throws InterruptedException {
		// Refetches saved associations for every selected account after a write; with nothing
		// selected no request is made. The field shows the first selected account.
		int acctCount = acctsTable.getSelectedRowCount();
		int[] selectedAccounts = acctsTable.getSelectedRows();
		Vector<Object> accountNames = new Vector<Object>();

		if (acctCount > 0) {

			int position = acctsTable.getSelectedRow();
			String accountId = (String)acctsTable.getValueAt(position, 0);
			accountIDField.setText(accountId);

			for (int i = 0; i< acctCount; i++) {
				operationInterruptedCheck("updateAssocTable");
				String account = (String)acctsTable.getValueAt(selectedAccounts[i], 0);
				accountNames.addElement(account);
			}
		}
		if (accountNames != null && accountNames.size() > 0) {
			System.err.println("CALLING GET ASSOC FROM UPDATE ASSOC TABLE");
			getAccountAssociations(accountNames);
		}
	}

	/**
	 * Requests the printers again; displayPrinters then continues the chain through users and
	 * accounts.
	 */
	public void updatePrintersTable() {
		printersOnly = true;
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.retrievePrintersDbRecords(this);
	}

	//This is the event handler for the accounts table.  It calls the view assoc
	// method to get the associations from the database for a selected account.
	public void acctTableSelect(ListSelectionEvent e) {
		// Acts only on the final event of a selection change, on a non-empty selection, and not
		// while updateAfterSetAuth is selecting rows itself.
		if ( e.getValueIsAdjusting() )
			return;
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if ( lsm.isSelectionEmpty() ) {
			return;
		}
		if (highliteFlag) { return; }

		viewTheAssoc();

	}

	//This is the event handler for the printers table.  It enables the add assoc button
	// when an account has been selected and at least one printer is selected, and a user is chosen.
	public void printerTableSelect(ListSelectionEvent e) {
		if ( e.getValueIsAdjusting() )
			return;
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if ( lsm.isSelectionEmpty() ) {
			return;
		}

		// Add needs at least one account, user and printer selected, the same rule the users
		// handler applies. An empty currentAssoc is created here so later merges have a list to
		// work with.
		int printerCount = printersTable.getSelectedRowCount();
		if (printerCount > 0) {
			if (acctsTable.getSelectedRowCount() > 0 && usersTable.getSelectedRowCount() > 0) {
				assocToolbar.enableAddButton(true);
			}
			int position = printersTable.getSelectedRow();
			String printerId = (String)printersTable.getValueAt(position, 0);
			if (currentAssoc == null) {
				currentAssoc = new Vector<Object>();
			}
		}
		updateDisplay();
	}

	//This is the event handler for the users table.  It enables the add assoc button
	// when a printer is selected and at least one user is selected, and an account is chosen.
	public void userTableSelect(ListSelectionEvent e)  {
		if ( e.getValueIsAdjusting() )
			return;
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if ( lsm.isSelectionEmpty() ) {
			return;
		}

		// Enables add when an account and a printer are selected as well.
		int userCount = usersTable.getSelectedRowCount();
		if (userCount > 0) {
			int position = usersTable.getSelectedRow();
			if (acctsTable.getSelectedRowCount() > 0 && printersTable.getSelectedRowCount() > 0) {
				assocToolbar.enableAddButton(true);
			}
		}
	}

	//This is the event handler for the association table.  It enables the delete assoc button
	// when an association is selected.
	public void assocTableSelect(ListSelectionEvent e)  {
		if ( e.getValueIsAdjusting() )
			return;
		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		if ( lsm.isSelectionEmpty() ) {
			return;
		}
		// Any selected association row enables delete.
		assocToolbar.enableDelButton(true);
	}

	/*
	 * DBEventListener method.  Returns a vector of records selected from the database.
	 */
	public void returnDBRecords( DBEvent e )  {

		// Hands the records to the event thread, where the database is closed and the handler for
		// the record type runs. The listener is removed on the calling thread right after
		// queueing, so it is unregistered before the queued work runs. A cancel inside a handler
		// is caught and only traced.
		final DBEvent dbEvent = e;

		SwingUtilities.invokeLater ( new Runnable(){

			public void run() {
				EASSystemPanel.closeTheDatabase();
				int recType = dbEvent.getRecordType();

				switch(recType) {
					case ACCOUNTS: {

						try {
							displayAccounts(dbEvent.getDBRecords());
						}
						catch(InterruptedException iex) {
							if (spew != null) {
								System.err.println("Interrupted displaying accounts");
							}
						}
						break;
					}
					case USERS: {
						try {
							displayUsers(dbEvent.getDBRecords());
						}
						catch(InterruptedException iex) {
							if (spew != null) {
								System.err.println("Interrupted displaying users");
							}
						}
						break;
					}
					case PRINTERS: {
						try {
							displayPrinters(dbEvent.getDBRecords());
						}
						catch(InterruptedException iex) {
							if (spew != null) {
								System.err.println("Interrupted displaying printers");
							}
						}
						break;
					}
					case ASSOC: {
						// With pending additions, the saved records are merged with them;
						// otherwise only saved rows are shown and currentAssoc is rebuilt.
						if (dirtyAssocs) {
							if (spew != null) {
								System.out.println("CALLING UPDATE ASSOC WINDOW");
							}
							try {
								updateAssocWindow(dbEvent.getDBRecords());
							}
							catch(InterruptedException iex) {
								if (spew != null) {
									System.err.println("Interrupted updating associations");
								}
							}
						}
						else {
							System.err.println("CALLING DISPLAY ASSOC FROM DB RECORD RETURN");
							try {
								displayAssoc(dbEvent.getDBRecords());
							}
							catch(InterruptedException iex) {
								if (spew != null) {
									System.err.println("Interrupted displaying associations");
								}
							}
						}
						break;
					}
					// Sends every printer record its accounts and users, sorting printers into
					// those that accepted, those in the wrong mode and those that could not be
					// reached.
					case PJA_AUTH: {
						easEditAssocTab.this.userAssoc = dbEvent.getDBRecords();

						if (spew != null) {
							System.out.println("returnDBRecords() size of jbavector=" + easEditAssocTab.this.userAssoc.size());
						}
						Iterator iter = easEditAssocTab.this.userAssoc.iterator();
						easEditAssocTab.this.printerAuth = new Vector<Object>();
						easEditAssocTab.this.printersSetAuthFailed = new Vector<Object>();
						easEditAssocTab.this.failedPrinters = new Vector<Object>();
						try {
							while (iter.hasNext()) {
								operationInterruptedCheck("returnDBRecords");
								JbaHttpUsersAccounts p = (JbaHttpUsersAccounts)iter.next();
								sendAuthCommandToPrinter(p);
							}

							// Every printer accepted, so nothing is left to authorize.
							if (easEditAssocTab.this.userAssoc.size() == easEditAssocTab.this.printerAuth.size() ) {
								easEditAssocTab.this.dirtyPrinters = false;
								easEditAssocTab.this.wasDirty = false;
							}

							// Accepted printers have clearPrinterAuthState and
							// setPrinterLastAuthDate applied in the database.
							if ( easEditAssocTab.this.printerAuth.size() > 0) {
								openTheDatabase();
								clearPrinterAuthState(easEditAssocTab.this.printerAuth);
								setPrinterLastAuthDate(easEditAssocTab.this.printerAuth);
								setPrinterChanged(true);
								closeTheDatabase();
							}

							easEditAssocTab.this.printerAuth.removeAllElements();
							easEditAssocTab.this.printerAuth.clear();
							easEditAssocTab.this.printerAuth = null;
							easEditAssocTab.this.userAssoc.removeAllElements();
							easEditAssocTab.this.userAssoc.clear();
							easEditAssocTab.this.userAssoc = null;
						}
						catch(InterruptedException iex) {
							easEditAssocTab.this.printerAuth.removeAllElements();
							easEditAssocTab.this.printerAuth.clear();
							easEditAssocTab.this.printerAuth = null;
							easEditAssocTab.this.userAssoc.removeAllElements();
							easEditAssocTab.this.userAssoc.clear();
							easEditAssocTab.this.userAssoc = null;
						}

						// Failures are listed one name and IP per line in a single alert. Printers
						// that answered but were not in accounting mode are marked in the database
						// as still needing authorization; unreachable ones appear only in the
						// alert.
						if (easEditAssocTab.this.printersSetAuthFailed.size() > 0 ) {
							StringBuffer buff = new StringBuffer();
							buff.append(UtilI18N.getText("Msg.SetAuthFailedPrt")).append("\r\n");
							Iterator iter2 = easEditAssocTab.this.printersSetAuthFailed.iterator();
							while (iter2.hasNext() ) {
								String str = (String)iter2.next();
								buff.append(str).append("\r\n");
							}
							String errMsg = buff.toString();
							SwingAlert.showAlert(errMsg, UtilI18N.getText("SetAuthorization"), 1, 4);
							if (easEditAssocTab.this.failedPrinters.size() > 0) {
								openTheDatabase();
								setPrinterAuthState(easEditAssocTab.this.failedPrinters);
								closeTheDatabase();
							}
							easEditAssocTab.this.printersSetAuthFailed.clear();
							easEditAssocTab.this.failedPrinters.clear();
							setPrinterChanged(true);
						}
						else {
							// Lets the next ui(-4) report success.
							easEditAssocTab.this.authorizingPrinters = true;
						}
						easEditAssocTab.this.printersSetAuthFailed = null;
						setPrinterChanged(true);
						// Reselects the accounts so the table is reloaded with the new printer
						// state.
						updateAfterSetAuth();
					break;
					}
				}  //end of switch
			}//end of run()
		}); //end of Runnable
		removeDBEventListener(this);
	}

	//This is the event handler for the returned number of associations in the database.
	public void returnDBIntVal( DBEvent e )  {
		// Receives the association count as an int and continues the apply chain on the event
		// thread.
		final DBEvent dbEvent = e;

		SwingUtilities.invokeLater ( new Runnable(){

			public void run() {
				EASSystemPanel.closeTheDatabase();
				authNum = (long)dbEvent.getIntVal();
				getNextAuthOID(authNum);
			}
		});
		removeDBEventListener( this );
	}

	//This is the event handler for retrieving the max oid from the association table.
	public void returnDBLongVal( DBEvent e )  {
		// Handles long results on the event thread. ASSOC carries the largest stored OID, so
		// numbering starts one above it. NUMASSOC carries the count and is handled like
		// returnDBIntVal.
		final DBEvent dbEvent = e;

		SwingUtilities.invokeLater ( new Runnable(){

			public void run() {
				EASSystemPanel.closeTheDatabase();
				int recType = dbEvent.getRecordType();
				switch(recType) {
					//This case returns the new max oid from the association table
					case ASSOC: {
						authOID = dbEvent.getLongVal();
						authOID++;
						addAuthsToDB(authOID);
						break;
					}
					case NUMASSOC: {
						authNum = dbEvent.getLongVal();
						getNextAuthOID(authNum);
						break;
					}
				}
			}
		});
		removeDBEventListener( this );
	}


	/**
	 * Connects on port 80 to the printer's IP. If isJbaAccounting reports true, it purges the
	 * printer's authorization list, sends the accounts and users, and records the printer as
	 * needing no more authorization. Otherwise it records the printer as still needing it and
	 * marks printers dirty. Connection, timeout and other HTTP failures only add the printer to
	 * the alert list.
	 */
	private void sendAuthCommandToPrinter(JbaHttpUsersAccounts jbaUA) {
		try {
			int port = 80;
			JbaHttp jbaHttpConnection = new JbaHttp(jbaUA.getIpAddress(), port);
			if (jbaHttpConnection.isJbaAccounting()) {
				jbaHttpConnection.setAuthPurge();
				jbaHttpConnection.setAuthAddAccountAndUsers(jbaUA);
				PrinterPK p = new PrinterPK();
				p.setPrinterName(jbaUA.getPrinterName());
				p.setNeedsAuth(false);
				p.setPrinterIPAddress(jbaUA.getIpAddress());
				printerAuth.add(p);
			}
			else {
				PrinterPK p = new PrinterPK();
				p.setPrinterName(jbaUA.getPrinterName());
				p.setNeedsAuth(true);
				p.setPrinterIPAddress(jbaUA.getIpAddress());
				failedPrinters.add(p);
				printersSetAuthFailed.add(jbaUA.getPrinterName() + " " + jbaUA.getIpAddress());
				dirtyPrinters = true;
			}
			if (this.currentAssoc != null) {
				// currentAssoc is emptied after each printer that answered, so the reload that
				// follows rebuilds it.
				currentAssoc.clear();
			}
		} catch (HttpJbaConnectionException e) {
			printersSetAuthFailed.add(jbaUA.getPrinterName() + " " + jbaUA.getIpAddress());
			if (spew != null) {
				System.out.println("sendAuthCommandToPrinter - the Http connection failed with: " + e.getMessage());
			}
		} catch (HttpJbaTimeoutException e) {
			printersSetAuthFailed.add(jbaUA.getPrinterName() + " " + jbaUA.getIpAddress());
			if (spew != null) {
				System.out.println("sendAuthCommandToPrinter - timeout: " + e.getMessage());
			}
		} catch (HttpJbaException e) {
			printersSetAuthFailed.add(jbaUA.getPrinterName() + " " + jbaUA.getIpAddress());
			if (spew != null) {
				System.out.println("sendAuthCommandToPrinter - unknown exception: " + e.getMessage());
			}
		}
	}

	//Defines a new association that is not yet saved to the database.
	protected class NewAssoc {

		/**
		 * Pending association kept in addAssoc until apply turns it into an AuthPK; matching
		 * elsewhere uses only printer, account and user.
		 */
		public String printerName;
		public String accountID;
		public String userID;
		public boolean dbUpdated;

		public NewAssoc() {
		}

		public NewAssoc(String name, String account, String user, boolean dbUp) {
			this.printerName = name;
			this.accountID = account;
			this.userID = user;
			this.dbUpdated = dbUp;
		}

		public String getPrinterName() {
			return printerName;
		}

		public String getAccount() {
			return accountID;
		}

		public String getUser() {
			return userID;
		}
		public void setPrinterName(String name) {
			printerName = name;
		}
	}

	/**
	 * Forces layout and repaint after table changes.
	 */
	protected void updateDisplay() {
		revalidate();
		repaint();
	}

	//Scrolls the table to the specific row number (zero based) and highlights them.
	public void scrollToRow (int firstRow, int lastRow, JTable table, easAssocTableModel model) {

		// Does nothing when firstRow is outside the model. Otherwise it scrolls the first row into
		// view and selects rows firstRow through lastRow, replacing the previous selection.
		int tablesize = model.getRowCount();
		if (firstRow >= tablesize || firstRow < 0) return;

		Rectangle cellRect = table.getCellRect(firstRow, 0, true);
		table.scrollRectToVisible(cellRect);
		table.setRowSelectionInterval(firstRow, lastRow);
		return;
	}

	//This method is invoked via the keystroke or single click of the viewAssoc mouse click or
	//accelerator key.
	public void viewAssoc(ActionEvent e) {
		// Action handler for the view command; shares all of its logic with selection in the
		// accounts table.
		viewTheAssoc();
	}

	/**
	 * Checks to see whether there are any new or deleted associations and then
	 *  retrieves all current stored associations in the database for the selected
	 *  accounts and displays them in the assoc jtable model.
	 */
	public void viewTheAssoc() {
		// Outside a tab change, pending additions are offered for saving first. A save or a cancel
		// returns here, because the save path reloads on its own and cancel reselects the
		// accounts.
		if (!tabChange) { //this is the case where the "view assoc" button is clicked or enter key.
			boolean skipMsg = saveAssociationsToDB(false);
			if (skipMsg) {
				return;
			}
		}
		int acctCount = acctsTable.getSelectedRowCount();

		if (acctCount > 0) {
			// Enables the validator menu item once an account is selected.
			EASSystemMenuBar.enableEASMenuItem(ACCTG_VALIDATOR, true);
			//choose the first selected account for viewing and store all selections in vector
			int position = acctsTable.getSelectedRow();
			int[] selections = acctsTable.getSelectedRows();
			String accountId = (String)acctsTable.getValueAt(position, 0);
			accountIDField.setText(accountId);

			Vector<Object> accountNames = new Vector<Object>();

			for (int i = 0; i < acctCount; i++ ) {
				String account = (String)acctsTable.getValueAt(selections[i], 0);
				accountNames.addElement(account);
			}

			// A normal view always refetches. A tab change refetches only when nothing is pending,
			// so unsaved additions survive the switch.
			if (!tabChange) {
				//call the database method for viewing the assoc. This gets called for just
				// account selection.
				System.err.println("CALLING GET ASSOC FROM VIEW THE ASSOC TAB CHANGE FALSE");
				getAccountAssociations(accountNames);
				updateDisplay();
			}
			else {	//get the associations for the tab change only if dirty is false.
				tabChange = false;
				if (!dirtyAssocs) {
					if (currentAssoc != null) {
						currentAssoc.removeAllElements();
						currentAssoc.clear();
						currentAssoc = null;
					}
					System.err.println("CALLING GET ASSOC FROM VIEW THE ASSOC TAB CHANGE TRUE");
					getAccountAssociations(accountNames);
				}
			}
		}
	}

	/**
	 * Removes every pending addition for the account. After a removal j steps back so the element
	 * shifted into slot j is checked too; for example, [A, A, B] filtered by A becomes [B] after
	 * two removals.
	 */
	private void deleteDisplayedAssoc(String acctId) {
		if (addAssoc != null) {
			int addSize = addAssoc.size();
			for (int j = 0; j < addSize; j++) {
				NewAssoc matchAssoc = (NewAssoc)addAssoc.elementAt(j);
				String accountID = matchAssoc.getAccount();
				if (accountID.equals(acctId)) {
					addAssoc.removeElementAt(j);
					addSize = addAssoc.size();
					j--;
				}
			}
		}
	}

	/**
	 * Same removal pattern as deleteDisplayedAssoc, matching on the user.
	 */
	private void deleteDisplayedUserAssoc(String userId) {
		if (addAssoc != null) {
			int addSize = addAssoc.size();
			for (int j = 0; j < addSize; j++) {
				NewAssoc matchAssoc = (NewAssoc)addAssoc.elementAt(j);
				String uID = matchAssoc.getUser();
				if (userId.equals(uID)) {
					addAssoc.removeElementAt(j);
					addSize = addAssoc.size();
					j--;
				}
			}
		}
	}

	/**
	 * Same removal pattern as deleteDisplayedAssoc, matching on the printer.
	 */
	private void deleteDisplayedPrinterAssoc(String printerId) {
		if (addAssoc != null) {
			int addSize = addAssoc.size();
			for (int j = 0; j < addSize; j++) {
				NewAssoc matchAssoc = (NewAssoc)addAssoc.elementAt(j);
				String pID = matchAssoc.getPrinterName();
				if (printerId.equals(pID)) {
					addAssoc.removeElementAt(j);
					addSize = addAssoc.size();
					j--;
				}
			}
		}
	}

	/**
	 * Applies printer renames made elsewhere. getPrinterNames is read as pairs, new name first and
	 * old name second, so [B, A] renames A to B. The list and the flag are then reset.
	 */
	private void checkForPrinterNameChange() throws InterruptedException {
		Vector<String> changedNames = null;
		if (printerNameChanged) {
			changedNames = getPrinterNames();
			if (changedNames != null) {
				for (int i = 0; i < changedNames.size(); i++) {
					String newPtrName = changedNames.elementAt(i);
					String oldPtrName;
					// The pre-increment takes the second entry of the pair and makes the loop skip
					// past it.
					oldPtrName = changedNames.elementAt(++i);
					changePrinterName(oldPtrName, newPtrName);
				}
			}
			changedNames.removeAllElements();
			changedNames.clear();
			printerNameChanged = false;
			clearPrinterNameVector();
		}
	}

	/**
	 * Collects the distinct account IDs from column 0 in first-seen order. For example, rows A, A,
	 * B, A give [A, B]. Nothing is added when the table has no rows.
	 */
	private void getAccountList(Vector<Object> accountNames) {
		// The table's row count decides whether anything is read; the loop then walks the model's
		// rows.
		int assocCount = assocTable.getRowCount();
		if (assocCount == 0) {
			return;
		}
		String account = (String)assocModel.getValueAt(0,0);
		accountNames.add(account);
		int numRows = assocModel.getRowCount();
		for (int k = 0; k < numRows -1; k++) {
			String nextAccount = (String)assocModel.getValueAt(k+1,0);
			// Equal neighbours skip the contains lookup; only a change of account is checked
			// against the list.
			if (account.equals(nextAccount)) {
				account = nextAccount;
			}
			else {
				if (!accountNames.contains(nextAccount)) {
					accountNames.add(nextAccount);
					account = nextAccount;
				}
			}
		}
	}

	/*
	 * Makes sure any associations displayed in the associations table have accounts,
	 * printers and users that actually exist, before doing anything with the displayed
	 * associations.
	 */
	private void validateDisplayedAssociations() throws InterruptedException {
		// Each association row is checked against the current account, user and printer tables in
		// turn.
		int assocCnt;
		assocCnt = assocTable.getRowCount();
		int acctCount = acctsTable.getRowCount();
		int userCount = usersTable.getRowCount();
		int prtCount = printersTable.getRowCount();

		if(assocCnt > 0) {
			for (int i = 0; i < assocCnt; i++) {
				operationInterruptedCheck("validateDisplayedAssociations");
				boolean foundAcct = false;
				String accountId = (String) assocModel.getValueAt(i, 0);
				if(spew != null) System.err.println("Checking the validity of this assoc account" + accountId);
				for(int j = 0; j < acctCount; j++) {
					String acctId = (String) (acctsModel.getValueAt(j, 0));
					if(spew != null) System.err.println("Checking the validity of this account " + acctId);
					// It is possible that this account was just deleted from the
					// accounts list in the database and table, so handle the
					// possibility of it being null.
					if(accountId == null) {
						assocTable.setRowSelectionInterval(j, j);
						assocTable.removeRowSelectionInterval(j, j);
						assocCnt = assocTable.getRowCount();
					}
					else if(acctId.equals(accountId)) {
						foundAcct = true;
						j = acctCount; // break out of loop
					}
				}
				// A missing account only prunes pending additions; saved rows for it remain until
				// the reload that follows in displayAccounts.
				if( ! foundAcct ) deleteDisplayedAssoc(accountId);

				boolean foundUser = false;
				String userId = (String) assocModel.getValueAt(i, 1);
				for(int j = 0; j < userCount; j++) {
					String uId = (String) (usersModel.getValueAt(j, 0));
					// It is possible that this user was just deleted from the users
					// list in the database and table, so handle the possibility of
					// it being null.
					if(userId == null) {
						assocTable.setRowSelectionInterval(j, j);
						assocTable.removeRowSelectionInterval(j, j);
						assocCnt = assocTable.getRowCount();
					}
					else if(userId.equals(uId)) {
						foundUser = true;
						j = userCount; // break out of loop
					}
				}
				// A missing user likewise only prunes pending additions for that user.
				if( ! foundUser) deleteDisplayedUserAssoc(userId);

				boolean foundPrinter = false;
				String printerId = (String) assocModel.getValueAt(i, 2);
				for(int m = 0; m < prtCount; m++) {
					String pId = (String) (printersModel.getValueAt(m, 0));
					// It is possible that this printer was just deleted from the
					// printer list in the database and table, so handle the
					// possibility of it being null.
					if(printerId == null) {
						assocTable.setRowSelectionInterval(m, m);
						assocTable.removeRowSelectionInterval(m, m);
						assocCnt = assocTable.getRowCount();
					}
					else if(pId.equals(printerId)) {
						foundPrinter = true;
						m = prtCount; // break out of loop
					}
				}
				// A missing printer likewise only prunes pending additions for that printer.
				if(!foundPrinter) deleteDisplayedPrinterAssoc(printerId);
			} // end of for (int i = 0; i < assocCnt; i++)
		}
	}

	/**
	 * Offers to save pending additions, worded for exit or for viewing by onExit. It returns true
	 * when the caller should stop. For 8 it clicks Apply, and on exit it sets exitOnSave. For 2 it
	 * clears the account selection and reselects from the table. For 4 pending work is discarded
	 * and false is returned; any other answer returns false unchanged. With nothing pending, saved
	 * rows and the table are cleared.
	 */
	public boolean saveAssociationsToDB(boolean onExit) {
		boolean skipMsg = false;

		if (spew != null) {
			System.err.println("SAVE ASSOCIATIONS");
		}
		if ( isDirtyAssocs()) {
			int answer;
			if (onExit) {
				answer = SwingAlert.showAlert(UtilI18N.getText("?.SaveAcctAssocToDB"),
						DIALOG_TITLE, 14, 1);
			}
			else {
				answer = SwingAlert.showAlert(UtilI18N.getText("?.SaveAssoc"),
						DIALOG_TITLE, 14, 1);
			}
			System.err.println("THE VALUE OF THE DIALOG's ANSWER IS: " + answer);
			// This is a yes answer. So we will save the new associations to database
			if (answer == 8) {
				skipMsg = true;
				if (onExit) {
					exitOnSave = true;
				}
				// doClick runs the apply handler as though pressed, so the save finishes later
				// through the database callbacks.
				assocToolbar.btnApply.doClick();
			}
			// Tab has been changed to different account. We have new add assoc to be
			// displayed. Need to clear the assoc table.
			else if (answer == 4) {
				dirtyAssocs = false;
				if (addAssoc != null) {
					addAssoc.removeAllElements();
					addAssoc.clear();
					addAssoc = null;
				}
				if (currentAssoc != null) {
					currentAssoc.removeAllElements();
					currentAssoc.clear();
					currentAssoc = null;
				}
				currentAssocSize = 0;
				prevAssoc = false;	//reset the previous assoc flag
				clearAssocTable();
			}
			//This is cancel answer. Highlights the account from the tab.
			else if (answer == 2) {
				skipMsg = true;
				acctsTable.clearSelection();
				updateAfterSetAuth();
			}
		}
		// no add assoc in the jtable so we need to clear the assoc table.
		else {
			if (currentAssoc != null) {
				currentAssoc.removeAllElements();
				currentAssoc.clear();
				currentAssoc = null;
			}
			currentAssocSize = 0;
			prevAssoc = false;	//reset the previous assoc flag
			clearAssocTable();
		}
		return skipMsg;
	}

	/**
	 * If the save prompt took over, the exit is left to exitAfterSave. Otherwise the async task
	 * listener is told to exit with 2 while the database is busy and 0 when it is not.
	 */
	protected void exit() {
		boolean skipMsg = saveAssociationsToDB(true);
		if (skipMsg) {
			skipMsg = false;
			return;
		}
		if (asyncTaskListener != null) {
			if (dbBusy(getCurrentDBState())) {
				asyncTaskListener.asyncTaskExit(2);
			} else {
				asyncTaskListener.asyncTaskExit(0);
			}
		}
	}

	/**
	 * Clears exitOnSave so later displayAssoc calls do not exit again, polls until dbBusy reports
	 * false, then exits. By then addAuthsToDB has emptied addAssoc, so exit does not prompt a
	 * second time.
	 */
	protected void exitAfterSave() {
		boolean busyDB = true;
		exitOnSave = false;

		while (busyDB) {
			if (dbBusy(getCurrentDBState( ))) {
				busyDB = true;
			} else {
				busyDB = false;
			}
		}

		exit();
	}

	/**
	 * Called by the EASSystem when there is a change in Database. This method takes care of changing the state
	 * of the system (component) when the database is not available.
	 *
	 * @param state Current state of the database.
	 */
	public void db( int state, boolean opened, int openedCount, int closedCount ) {
	   	// Returns early while the database is busy and otherwise does nothing.
	   	if ( dbBusy( state ) )
			return;
	}

	/**
	 * Called by the EASSystem when there is a change in the User Interface. This
	 * method takes care of changing the state of the UI (component) when the other components
	 * are busy using the database.
	 *
	 * @param state Current state of the UI.
	 */
	public void ui( int state, boolean opened, int openCount, int closeCount ) {
		// Recomputes enablement of the toolbar, menus and tables from the opened flag, the
		// selections and the dirty flags, then handles the state codes. While dbUIBusy is true
		// only the busy message is shown. Toolbar components are addressed by index. c[0] follows
		// the add rule, c[1] the association selection, c[2] pending additions and c[3]
		// dirtyPrinters. Later blocks overwrite earlier ones, so the dirty checks decide c[2] and
		// c[3].
		if (EASSystemPanel.getFileImport()) {
			importingFile = true;
		}
		if ( dbUIBusy( state ) ) {
			displayBusyMessage( statusBar );
			return;
		}

		Component[] c = assocToolbar.getComponents();
		// Leaves the last toolbar component out of the blanket loops, and is 0 for an empty
		// toolbar.
		int size = c.length > 0 ? c.length - 1 : 0;

		for ( int i = 0; i < size; i++ )
			c[i].setEnabled( !opened );

		EASSystemMenuBar.enableEASMenu(0, !opened);
		EASSystemMenuBar.enableEASMenu(1, false);
		EASSystemMenuBar.enableEASMenu(2, false);
		EASSystemMenuBar.enableEASMenu(3, false);

		enableTabs( !opened );

		if ( acctsTable.getSelectedRowCount() == 0) {
			for ( int i = 0; i < size; i++ )
				c[i].setEnabled( false );
			EASSystemMenuBar.enableEASMenu(1, false);
			EASSystemMenuBar.enableEASMenuItem(ACCTG_VALIDATOR, false);
		} else {
			EASSystemMenuBar.enableEASMenu(1, !opened);
			EASSystemMenuBar.enableEASMenuItem(ACCTG_VALIDATOR, !opened);

			if (usersTable.getSelectedRowCount() > 0 && printersTable.getSelectedRowCount() > 0) {
					c[0].setEnabled( !opened );
			} else {
				c[0].setEnabled( false );
			}
		}

			if ( assocTable.getSelectedRowCount() == 0)
			c[1].setEnabled( false );
			else {
			c[1].setEnabled( !opened );
		}

		if ( assocTable.getRowCount() == 0 ) {
			c[2].setEnabled( false );
			c[3].setEnabled( false );
			EASSystemMenuBar.enableEASMenu(3, false);
			EASSystemMenuBar.enableEASMenuItem(13, false);
		} else {
			c[2].setEnabled( true );
			c[3].setEnabled( true );
		}

		if ( isDirtyAssocs() ) {
			c[2].setEnabled( !opened );
			c[3].setEnabled( false );
			EASSystemMenuBar.enableEASMenu(3, false);
			EASSystemMenuBar.enableEASMenuItem(13, false);
		} else {
			c[2].setEnabled( false );
			c[3].setEnabled( false );
			EASSystemMenuBar.enableEASMenu(3, false);
			EASSystemMenuBar.enableEASMenuItem(13, false);
		}

		if (dirtyPrinters ) {
			c[3].setEnabled( !opened );
			EASSystemMenuBar.enableEASMenu(3, !opened);
			EASSystemMenuBar.enableEASMenuItem(13, !opened);
		}
		else {
			c[3].setEnabled( false );
			EASSystemMenuBar.enableEASMenu(3, false);
			EASSystemMenuBar.enableEASMenuItem(13, false);
		}

		// State -2, work has started: lock the tables and the toolbar and start the spinner.
		if ( state == -2 ) {
			supportMsg = false;
			displayBusyMessage( statusBar );
			statusBar.startSpinning();
			acctsTable.setEnabled(false);
			usersTable.setEnabled(false);
			assocTable.setEnabled(false);
			printersTable.setEnabled(false);
			for ( int i = 0; i < size; i++ )
			 	c[i].setEnabled( false );
		} else if ( state == -3 && !supportMsg ) {
			displayNumTypes( 6, statusBar );
		} else if ( state == -4 && !supportMsg ) {
			String accountName = accountIDField.getText();
			if (currentAssocSize == 0 && !accountName.equals("")) {
				reportStatus( new StatusBarEvent( this, UtilI18N.getText("Msg.NoCurrentAssoc")) );
			} else if (authorizingPrinters) {
				authorizingPrinters = false;
				reportStatus( new StatusBarEvent( this, UtilI18N.getText("Msg.SetAuthSuccessful")) );
			} else {
				displayNumTypes( 6, statusBar );
			}
			acctsTable.setEnabled(true);
			usersTable.setEnabled(true);
			assocTable.setEnabled(true);
			printersTable.setEnabled(true);
		} else if ( state == -5 ) {
			if ( !wasDirty ) {
				dirtyPrinters = false;
				dirtyAssocs = false;
				c[2].setEnabled( false );
				c[3].setEnabled( false );
			}
			acctsTable.setEnabled(true);
			usersTable.setEnabled(true);
			assocTable.setEnabled(true);
			printersTable.setEnabled(true);
			statusBar.enable( new StatusBarEvent( this, false ));
			statusSupport.fireReportStatus( new StatusBarEvent( this, UtilI18N.getText("Cancelled...Ready") ));
		} else if ( state == -6 ) {
			if ( backup != null && currentAssoc == null)
				currentAssoc = new Vector<Object>( backup );
			if ( backup != null ) {
				backup.clear();
				backup = null;
				refreshAssoc = true;
			}
			statusSupport.fireEnable( new StatusBarEvent( dbe, false ) );
				statusBar.stopSpinning();
				if (importingFile) {
					importingFile = false;
					populateTables();
				}
				else {
					displayNumTypes( 6, statusBar );
				acctsTable.setEnabled(true);
				usersTable.setEnabled(true);
				assocTable.setEnabled(true);
				printersTable.setEnabled(true);
				if (refreshAssoc) {
					refreshAssoc = false;
					if (acctsTable.getSelectedRowCount() > 0) {
						viewTheAssoc();
					}
					else {
						acctsTable.selectAll();
						viewTheAssoc();
					}
				}
			}
			System.err.println("Associations Tab: state = STASIS");
		}
	}

	/**
	 * Called by the EASSystem panel when the tab changes to this one.
	 */
	public void doTabChange() {
		// Snapshots currentAssoc for ui(-6) and marks a tab change so viewTheAssoc skips the save
		// prompt. It then applies printer renames, reloads all lists and reports the idle state.
		if ( currentAssoc != null )
			backup = new Vector<Object>( currentAssoc );
		else
			backup = null;

		tabChange = true;
		displayNumTypes( 6, statusBar );
		try {
			checkForPrinterNameChange();
		} catch (InterruptedException iex) {
			if (spew != null) {
				System.err.println("Interrupted checking for printer name changes");
			}
		}
		populateTables();
		ui( -4, false, 0, 0 );
	}

	/**
	 * Validate the data in this panel for use in other panels.The other panels
	 * can change the data in the database so this panel needs to be updatd using this
	 * method so the user is not confused.
	 *
	 * @param alwaysUpdate - force update of data.
	 */
	@Override
	public void validateDisplay( boolean alwaysUpdate ) {
   	// Skipped while the database is busy; otherwise reloads when forced or when any table's row
   	// count differs from the inherited count fields.
   	if ( dbBusy( getCurrentDBState( )))
			return;

		if ( alwaysUpdate ||
			usersTable.getRowCount() != this.numUsers ||
			acctsTable.getRowCount() != this.numAccounts ||
			assocTable.getRowCount() != this.numAssocs ||
			printersTable.getRowCount() != this.numPrinters ) {
			populateTables();
		}
	}

	/**
	 * Used by embedding frame to pass "enable" toolbar messages to this panel
	 *
	 * @param sbe - Status Bar Event for enabling a toolbar on this panel.
	 */
	public void enable( StatusBarEvent sbe ) {
		// Passes the enable event straight to this panel's status bar.
		statusBar.enable( sbe );
	}

	public void reportStatus( StatusBarEvent sbe ) {
		// Marks that a message is showing so ui(-3) and ui(-4) keep it instead of showing the
		// counts.
		supportMsg = true;
		statusBar.reportStatus( sbe );
	}

	/**
	 * Used by embedding frame to pass "support" toolbar messages to this panel
	 *
	 * @param sbe - Status Bar Event that has support status messages.
	 */
	public void reportSupportStatus( StatusBarEvent sbe ) {
		// Same as reportStatus, for support messages.
		supportMsg = true;
		statusBar.reportSupportStatus( sbe );

	}

	// inner class the model for the associations table - easAssocTableModel
	protected class easAssocTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 7526472295622777712L;
		/**
		 * Column titles; their order fixes the meaning of indexes 0 to 4 used throughout the
		 * panel.
		 */
		private final String[] Assoc = {  UtilI18N.getText("AccountID"), UtilI18N.getText("UserID"),
				 UtilI18N.getText("PrinterName"), UtilI18N.getText("DBStatus"), UtilI18N.getText("PrinterStatus")};

		/**
		 * Replaced as a whole by setData and clearTableData; rows are never edited in place.
		 */
		private Object[][] data = new Object[0][ASSOC_COLUMN_COUNT];

		public int getColumnCount() {
			return Assoc.length;
		}

		public int getRowCount() {
			return data.length;
		}

		@Override
		public String getColumnName(int col) {
			return Assoc[col];
		}

		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		@Override
		public Class<?> getColumnClass(int c) {
			// The column type is taken from the value in row 0, or String when that value is null.
			Object obj = getValueAt(0, c);
			if(obj == null){
			obj = new String("  ");
			return obj.getClass();
			}else
			return getValueAt(0, c).getClass();
		}

		//This method clears the jtable model
		public void clearTableData() {
			// Each change fires a whole-table event so the JTable rereads every row and column.
			data = new Object[0][0];
			fireTableChanged(new TableModelEvent(this) );
		}

		public void setData(Object[][] data) {
			this.data = data;
			fireTableChanged(new TableModelEvent(this) );
		}
	}

	private void operationInterruptedCheck(String name) throws InterruptedException {
		// When sys is set, throws an InterruptedException named after the caller if the system
		// reports a cancel or the thread was interrupted; Thread.interrupted also clears the
		// interrupt flag. With sys null it never throws.
		if ( sys != null ) {
			if ( sys.isCancelled() || Thread.interrupted() ) {
				System.out.println("editAssociationTab: " + name + " interrupted");
				throw(new InterruptedException(name));
			}
		}
	}

	public void displayMessage(String msg) {
		// Shows a plain message in this panel's status bar.
		statusBar.reportStatus( new StatusBarEvent( this, msg ));
	}



	/**
	 * Returns what the dirty flag of this panel for simple check by other panels.
	 */
	public boolean isDirtyAssocs() {
		// True only when pending additions exist; this can differ from the dirtyAssocs field,
		// which is set and cleared separately.
		if (this.addAssoc !=  null && addAssoc.size() > 0) {
			return true;
		}
		return false;
	}
}
