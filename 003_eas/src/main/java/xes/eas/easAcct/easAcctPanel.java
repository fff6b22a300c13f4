package xes.eas.easAcct;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import xes.eas.EASSystem.EASSystemActionListener;
import xes.eas.EASSystem.EASSystemDBListener;
import xes.eas.EASSystem.EASSystemMenuBar;
import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.ejb.eas.dbe.AccountPK;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.AlphaNumericTextField;
import xes.javalib.window.ImageFactory;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * The accounts tab: the accounts of the database, one a row. An account is added by typing its
 * ID, deleted by selecting it; Find selects an account by its ID and Associations opens the
 * association dialog for the selected accounts. The database work goes through the
 * EASSystemPanel wrappers; the list is read again once the database is idle.
 * <p>
 * The users tab is the same list over the users table, and overrides the table-specific
 * methods.
 */
public class easAcctPanel extends EASSystemPanel
		implements DBEventListener, StatusBarListener, EASSystemDBListener
{
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	/** The longest account or user ID the tables hold. */
	protected static final int MAX_ID_LEN = 32;

	protected Frame frame;
	private JToolBar toolbar;
	private AlphaNumericTextField idField;
	private JTable table;
	private genericTableModel model;
	private StatusBar2 statusBar;
	private JDialog findDlg;
	private easFindPanel findPanel;

	/** The IDs shown, in table order. */
	private Vector<String> ids = new Vector<String>();
	/** A pending read of the list, run once the database is idle. */
	private ActionEvent viewEvent = null;
	/** Set when a status message arrived, so the counts do not overwrite it. */
	private volatile boolean supportMsg = false;

	public easAcctPanel(JFrame frame, EASSystemMenuBar menuBar)
	{
		super();
		this.frame = frame;
		init();
	}

	private void init()
	{
		addSystemDBListener(this);
		openTheDatabase();
		createTables();
		closeTheDatabase();

		toolbar = new JToolBar();
		toolbar.setFloatable(false);
		Conditional.run(toolbar, new Object[] { Boolean.TRUE }, "setRollover", null, false);
		toolbar.add(createButton("Add1.eas.gif", "Tip.AddItem", "addItems"));
		toolbar.add(createButton("Delete1.eas.gif", "Tip.DelItem", "deleteItems"));
		toolbar.add(createButton("Find3.eas.gif", "Tip.Find", "findItems"));
		if (hasAssociations()) {
			toolbar.add(createButton("UpdateAuth.eas.gif", "Tip.EditAcct", "editAssociations"));
		}
		toolbar.addSeparator();
		toolbar.add(createButton("HelpButton.gif", "Tip.Help", "OnHelp"));

		idField = new AlphaNumericTextField(MAX_ID_LEN);
		idField.addActionListener(new JEventListener(this, "addItems", "actionPerformed"));
		JPanel idPanel = new XesPanel(3, 3, 3, 3, new BorderLayout(5, 0));
		idPanel.add(new JLabel(UtilI18N.getText(getIdKey())), BorderLayout.WEST);
		idPanel.add(idField, BorderLayout.CENTER);

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(toolbar, BorderLayout.NORTH);
		topPanel.add(idPanel, BorderLayout.CENTER);

		model = new genericTableModel(new String[] { UtilI18N.getText(getTitleKey()) }, new Object[0][1]);
		table = new JTable(model);
		table.getTableHeader().setReorderingAllowed(false);
		table.addMouseListener(this);
		table.addKeyListener(this);

		statusBar = new StatusBar2(true, false);

		setLayout(new BorderLayout());
		add(topPanel, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);

		actionListener = new ListActionListener();
		// The first tab is shown without a tab change: its list is read once the database is idle.
		viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "init");
		statusSupport.addStatusBarListener(this);
		statusBar.addCancelListener(this);
		statusBar.enable(new StatusBarEvent(this, false));
	}

	private JButton createButton(String image, String tip, String method)
	{
		JButton button = ImageFactory.createImageButton(image);
		button.setToolTipText(UtilI18N.getText(tip));
		button.addActionListener(new JEventListener(this, method, "actionPerformed"));
		return button;
	}

	/*** The table-specific part, which the users tab overrides. ***/

	/** The record type of the list's database events. */
	protected int getRecordType() { return ACCOUNTS; }

	/** The text key of the ID field's label. */
	protected String getIdKey() { return "AccountID"; }

	/** The text key of the list's title. */
	protected String getTitleKey() { return "Accounts"; }

	/** The text keys of the messages: a blank ID, a duplicate, the limit, the delete question. */
	protected String getBlankKey() { return "Msg.BlankAcctNameField"; }
	protected String getDupKey() { return "Msg.AcctDup"; }
	protected String getMaxKey() { return "Msg.MaxAccounts"; }
	protected String getDeleteKey() { return "?.ConfirmAcctDelete"; }

	/** The help page. */
	protected String getHelpPage() { return "accounts.htm"; }

	/** The indexes of the add and delete menu items. */
	protected int getAddItem() { return 0; }
	protected int getDeleteItem() { return 4; }

	/** Whether the selected IDs have an association dialog. */
	protected boolean hasAssociations() { return true; }

	protected void createTables()
	{
		createAccountsDbTable();
		createAccountsAuthDbTable();
	}

	protected void retrieveRecords()
	{
		retrieveAccountsDbRecords(this);
	}

	protected void addRecords(Vector<String> newIds)
	{
		addAccountRecordsToDatabase(newIds);
	}

	protected void deleteRecords(Vector<String> oldIds)
	{
		deleteAccountsDbRecords(oldIds);
	}

	protected boolean isMaxReached(int numToAdd)
	{
		return isMaxAccountsReached(numToAdd);
	}

	/** The ID of a record of the list's type, or null for another record. */
	protected String getRecordId(Object record)
	{
		return (record instanceof AccountPK) ? ((AccountPK)record).getAccountId() : null;
	}

	/*** The commands. ***/

	/**
	 * Adds the ID typed. A blank ID, one the list holds (in any case) or one past the limit is
	 * refused with an alert.
	 */
	public void addItems(ActionEvent e)
	{
		String id = idField.getText().trim();
		String refusal = null;
		if (id.length() == 0) {
			refusal = getBlankKey();
		}
		else if (findRow(id, ids) >= 0) {
			refusal = getDupKey();
		}
		else if (isMaxReached(1)) {
			refusal = getMaxKey();
		}
		if (refusal != null) {
			SwingAlert.showAlert(UtilI18N.getText(refusal), UtilI18N.getText(getTitleKey()),
					SwingAlert.OK, SwingAlert.ERROR);
			return;
		}
		Vector<String> newIds = new Vector<String>();
		newIds.addElement(id);
		openTheDatabase();
		addRecords(newIds);
		commitDBTransaction();
		closeTheDatabase();
		idField.setText("");
		viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "addItems");
	}

	/**
	 * Deletes the selected IDs once the user agrees.
	 */
	public void deleteItems(ActionEvent e)
	{
		Vector<String> selected = getSelectedIds();
		if (selected.size() == 0) {
			return;
		}
		int answer = SwingAlert.showAlert(UtilI18N.getText(getDeleteKey()), UtilI18N.getText(getTitleKey()),
				SwingAlert.YES + SwingAlert.NO, SwingAlert.QUERY);
		if (answer != SwingAlert.YES) {
			return;
		}
		openTheDatabase();
		deleteRecords(selected);
		commitDBTransaction();
		closeTheDatabase();
		viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "deleteItems");
	}

	/**
	 * Shows the find dialog.
	 */
	public void findItems(ActionEvent e)
	{
		if (findDlg == null) {
			findDlg = new JDialog(frame, UtilI18N.getText("Search"), true);
			findPanel = new easFindPanel(this, UtilI18N.getText(getIdKey()), MAX_ID_LEN);
			findDlg.getContentPane().add(findPanel);
			findDlg.pack();
		}
		findPanel.resetDefaults();
		findDlg.setLocationRelativeTo(frame);
		findDlg.setVisible(true);
	}

	/**
	 * Selects the row of the ID found (in any case) and closes the find dialog; an ID not in
	 * the list is reported and the dialog stays.
	 */
	public void searchDb(ActionEvent e)
	{
		int row = findRow(findPanel.findField.getText().trim(), ids);
		if (row < 0) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.NotFound"), UtilI18N.getText("Search"),
					SwingAlert.OK, SwingAlert.INFO);
			findPanel.resetDefaults();
			return;
		}
		scrollToRow(row, table, model);
		findDlg.setVisible(false);
		ui(0, false, 0, 0);
	}

	/**
	 * The row of the first ID equal to the text in any case, or -1.
	 */
	protected static int findRow(String text, Vector<String> present)
	{
		for (int i = 0; i < present.size(); i++) {
			if (present.elementAt(i).equalsIgnoreCase(text)) {
				return i;
			}
		}
		return -1;
	}

	public void cancelSearch(ActionEvent e)
	{
		findDlg.setVisible(false);
	}

	/**
	 * Opens the association dialog for the selected accounts.
	 */
	public void editAssociations(ActionEvent e)
	{
		Vector<String> selected = getSelectedIds();
		if (selected.size() == 0) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.SelectAcctToAssoc"), UtilI18N.getText("Title.EditAssoc"),
					SwingAlert.OK, SwingAlert.ERROR);
			return;
		}
		new easEditAssocDlg(frame, this, selected).showDialog();
	}

	public void OnHelp(ActionEvent e)
	{
		try {
			HelpViewer.showHelp(getHelpPage());
		}
		catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, SwingAlert.OK, SwingAlert.ERROR);
		}
	}

	private Vector<String> getSelectedIds()
	{
		Vector<String> selected = new Vector<String>();
		int[] rows = table.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			selected.addElement((String)model.getValueAt(rows[i], 0));
		}
		return selected;
	}

	/*** The tab. ***/

	/**
	 * The tab was selected: the list is read again and the controls follow.
	 */
	public void doTabChange()
	{
		validateDisplay(true);
		displayNumTypes(getRecordType(), statusBar);
		ui(-4, false, 0, 0);
	}

	/**
	 * Reads the list, or leaves the read for db() while the database is busy.
	 */
	public void validateDisplay(boolean alwaysUpdate)
	{
		if (dbBusy(getCurrentDBState())) {
			viewEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "validateDisplay");
			return;
		}
		openTheDatabase();
		retrieveRecords();
	}

	/**
	 * Tells the application whether the database is busy (2) or the tab can exit (0).
	 */
	protected void exit()
	{
		if (asyncTaskListener != null) {
			asyncTaskListener.asyncTaskExit(dbBusy(getCurrentDBState()) ? 2 : 0);
		}
	}

	private void display(Vector<?> records)
	{
		ids.removeAllElements();
		for (int i = 0; i < records.size(); i++) {
			String id = getRecordId(records.elementAt(i));
			if (id != null) {
				ids.addElement(id);
			}
		}
		Object[][] data = new Object[ids.size()][1];
		for (int i = 0; i < ids.size(); i++) {
			data[i][0] = ids.elementAt(i);
		}
		model.clearTableData();
		model.setData(data);
	}

	/*** The database events. ***/

	public void returnDBRecords(DBEvent e)
	{
		if (e.getRecordType() != getRecordType()) {
			return;
		}
		final Vector<?> records = e.getDBRecords();
		removeDBEventListener(this);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				display(records);
				closeTheDatabase();
			}
		});
	}

	public void returnDBIntVal(DBEvent e) {}

	public void returnDBLongVal(DBEvent e) {}

	/**
	 * A read left for later runs once the database is idle (-6).
	 */
	public void db(int state, boolean opened, int openedCount, int closedCount)
	{
		if (dbBusy(state)) {
			return;
		}
		if (state == STASIS && viewEvent != null) {
			viewEvent = null;
			validateDisplay(true);
		}
	}

	/**
	 * The toolbar and the menu items follow the database and the selection: nothing while the
	 * database is open, delete with a selection, find and associations with rows.
	 */
	public void ui(int state, boolean opened, int openCount, int closeCount)
	{
		if (dbUIBusy(state)) {
			sendImportMsg(statusBar);
			return;
		}
		Component[] c = toolbar.getComponents();
		int size = c.length > 0 ? c.length - 1 : 0;
		for (int i = 0; i < size; i++) {
			c[i].setEnabled(!opened);
		}
		boolean selection = table.getSelectedRowCount() > 0;
		boolean rows = table.getRowCount() > 0;
		c[1].setEnabled(!opened && selection);
		c[2].setEnabled(!opened && rows);
		if (hasAssociations()) {
			c[3].setEnabled(!opened && selection);
		}
		idField.setEnabled(!opened);
		EASSystemMenuBar.enableEASMenu(0, !opened);
		EASSystemMenuBar.enableEASMenu(1, !opened);
		EASSystemMenuBar.enableEASMenuItem(getAddItem(), !opened);
		EASSystemMenuBar.enableEASMenuItem(getDeleteItem(), !opened && selection);
		enableTabs(!opened);

		if (state == OPENED) {
			supportMsg = false;
			displayBusyMessage(statusBar);
			statusBar.startSpinning();
		}
		else if (state == CLOSED && !supportMsg) {
			displayNumTypes(getRecordType(), statusBar);
		}
		else if (state == CANCELLED) {
			statusBar.enable(new StatusBarEvent(this, false));
			statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready")));
		}
		else if (state == STASIS) {
			statusSupport.fireEnable(new StatusBarEvent(dbe, false));
			statusBar.stopSpinning();
			displayNumTypes(getRecordType(), statusBar);
		}
	}

	public void displayMessage(String msg)
	{
		statusBar.reportStatus(new StatusBarEvent(this, msg));
	}

	public void enable(StatusBarEvent sbe)
	{
		statusBar.enable(sbe);
	}

	public void reportStatus(StatusBarEvent sbe)
	{
		supportMsg = true;
		statusBar.reportStatus(sbe);
	}

	public void reportSupportStatus(StatusBarEvent sbe)
	{
		supportMsg = true;
		statusBar.reportSupportStatus(sbe);
	}

	/**
	 * The menu commands of the list.
	 */
	private class ListActionListener extends EASSystemActionListener
	{
		public void init()
		{
			revalidate();
			repaint();
		}

		public void actionPerformed(ActionEvent e)
		{
			String cmd = e.getActionCommand();
			if (cmd.equals(EASSystemMenuBar.DO_ADD_ACCOUNTS) || cmd.equals(EASSystemMenuBar.DO_ADD_USERS)) {
				addItems(e);
			}
			else if (cmd.equals(EASSystemMenuBar.DO_DEL_ACCOUNTS) || cmd.equals(EASSystemMenuBar.DO_DEL_USERS)) {
				deleteItems(e);
			}
			else if (cmd.equals(EASSystemMenuBar.DO_FIND_ACCOUNTS) || cmd.equals(EASSystemMenuBar.DO_FIND_USERS)) {
				findItems(e);
			}
			else if (cmd.equals(EASSystemMenuBar.DO_EDIT_ASSOC)) {
				editAssociations(e);
			}
		}

		public int doFileExit(ActionEvent e)
		{
			exit();
			return FINISHED;
		}

		public int doHelp(ActionEvent e)
		{
			OnHelp(e);
			return FINISHED;
		}
	}
}
