/*
 * Lets a user query print accounting totals from the current printer and shows them in a
 * six-column table. Account and password input is checked and packed into an AccountQueue, a
 * connection is taken from the FinessPrinter, and a FinessAccountingThread is started in query or
 * active-check mode. The worker reports back through the AccountQueryListener callbacks, which
 * move all Swing work onto the event thread with invokeLater. parameterChange records the
 * connection type and decides whether the printer counts as valid; showPanel then uses that to
 * enable or disable querying. Report units, quote style and file delimiter persist as a
 * three-string preference vector.
 */
package xes.act.acct;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import xes.act.device.FinessPrinter;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.jcl.AccountQueryEvent;
import xes.act.jcl.AccountQueryListener;
import xes.act.jcl.AccountQueue;
import xes.act.jcl.FinessAccountingThread;
import xes.act.pmt.PrinterTableModel;
import xes.act.system.Client;
import xes.act.system.SystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AcctPanelTextField;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;

/** Top level JPanel that contains all of the panels used to handle
 *  accounting requests.
 *
 */

public class AcctgPanel extends SystemPanel
                        implements CancelListener,
                                   AccountQueryListener,
                                   ParameterChangeListener {

    private static final long serialVersionUID = 7526472295622777712L;

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.6 $";

    /**
     * Title for every alert this panel raises; it is resolved once, when the class loads.
     */
    protected static final String DIALOG_TITLE = UtilI18N.getText ("Title.ACCT");

    /**
     * Sets how many rows the scroll pane's viewport is sized to show without scrolling.
     */
    private final   int             INITIAL_ROW_COUNT  = 5;
    /**
     * Must match the six entries of acctgColumnNames and the six columns filled by
     * updateQueueTable.
     */
    private final   int             COLUMN_COUNT       = 6;

    /**
     * Positions in the preference vector; they must match the order in which getAcctgPreferences
     * adds its elements.
     */
    private static final int report_units_index = 0;
    private static final int quote_index = 1;
    private static final int delimiter_index = 2;
    /**
     * Mode codes for FinessAccountingThread: determineAccountingState passes account_active and
     * accountQuery passes account_query.
     */
    private static final int account_active = 0;
    private static final int account_query = 1;

    /**
     * Header order here is the column order that updateQueueTable fills, from account number at 0
     * to scan at 5.
     */
    private final String[] acctgColumnNames = {UtilI18N.getText("Account"),
                                               UtilI18N.getText("SubAccount"),
                                               UtilI18N.getText("AccountBond"),
                                               UtilI18N.getText("AccountVellum"),
                                               UtilI18N.getText("AccountFilm"),
                                               UtilI18N.getText("AccountScan")};

    /**
     * The toolbar receives this panel. Export and help are forwarded to it, and its query controls
     * are switched on and off from here.
     */
    private AcctgToolbar     acctgToolbar;

    private AcctPanelTextField  txtAccount;
    private JPasswordField      txtPassword;

    private JRadioButton radFt;
    private JRadioButton radDm;
    private ButtonGroup  grpUnits;

    /**
     * Holds "FT" or "DM" from the radio handlers, or any value read from preferences. It is copied
     * into each AccountQueue request.
     */
    private String  reportUnits = "FT";
    /**
     * Quote style and delimiter are only stored here, exposed through getters and setters and
     * saved in preferences; no other code in this class reads them.
     */
    private int     quoteStyle    = 0;
    private int     fileDelimiter = 0;

    private JTable             acctgTable;
    private PrinterTableModel  acctgModel;
    private JScrollPane        acctgScrollPane;

    private StatusBar statusBar;

    /**
     * Latest worker thread. It is replaced on every query or state check, and cancel acts only on
     * this one.
     */
    private FinessAccountingThread accountingThread = null;

    private Vector<AccountQueue>  accountQueueEntries = null;


    /**
     * Supplies the connection and the validity flag that parameterChange maintains.
     */
    private FinessPrinter printer             = null;


    public AcctgPanel (Frame frame, FinessPrinter printer) {
        super ();
        initialize (frame, printer);
    }

    private void initialize(Frame frame, FinessPrinter printer) {

        acctgToolbar = new AcctgToolbar (frame, this);

        JLabel      lblAccount = new JLabel (UtilI18N.getText ("AccountID"));
        txtAccount = new AcctPanelTextField (11);
        txtAccount.setBackground (Color.white);

        JLabel      lblPassword = new JLabel (UtilI18N.getText ("AccountPassword"));
        txtPassword = new JPasswordField ("", 5);
        txtPassword.setBackground (Color.white);
        txtPassword.setEchoChar ('*');

        // initialize runs from the constructor after the field initializer, so reportUnits is "FT"
        // here and the FT button starts out selected.
        if (reportUnits.equals ("FT")) {
            radFt = new JRadioButton (UtilI18N.getText ("AcctSqFt"), true);
            radDm = new JRadioButton (UtilI18N.getText ("AcctSqDm"), false);
        }
        else {
            radFt = new JRadioButton (UtilI18N.getText ("AcctSqFt"), false);
            radDm = new JRadioButton (UtilI18N.getText ("AcctSqDm"), true);
        }
        // The strings name the public setRepUnitsFt and setRepUnitsDm handlers below, so those
        // names must stay in step with these strings.
        radFt.addActionListener (new JEventListener (this, "setRepUnitsFt", "actionPerformed"));
        radDm.addActionListener (new JEventListener (this, "setRepUnitsDm", "actionPerformed"));

        // The group makes the two unit buttons mutually exclusive.
        grpUnits = new ButtonGroup ();
        grpUnits.add (radFt);
        grpUnits.add (radDm);

        statusBar = new StatusBar ();

        JPanel northPanel = new JPanel (new BorderLayout ());
        JPanel panel1     = new JPanel (new GridLayout (1, 2));
        JPanel tablePanel = createAcctgTable ();
        // GridLayout fills row by row, so the password label and field form the top row and the
        // account row sits below them.
        JPanel accountPanel = new JPanel (new GridLayout (2, 2));
        JPanel unitsPanel   = new JPanel (new GridLayout (2, 1));

        northPanel.add (acctgToolbar, "North");
        northPanel.add (panel1, "South");

        panel1.add (accountPanel);
        panel1.add (unitsPanel);

        accountPanel.setBorder (BorderFactory.createTitledBorder (UtilI18N.getText ("Account")));
        accountPanel.add (lblPassword);
        accountPanel.add (txtPassword);
        accountPanel.add (lblAccount);
        accountPanel.add (txtAccount);

        unitsPanel.setBorder (BorderFactory.createTitledBorder (UtilI18N.getText ("DisplayUnits")));
        unitsPanel.add (radFt);
        unitsPanel.add (radDm);

        setLayout (new BorderLayout ());
        add (northPanel, "North");
        add (tablePanel, "Center");
        add (statusBar, "South");

        // Lets a cancel request from the status bar reach cancel, which stops a running worker.
        statusBar.addCancelListener(this);

        // Fills the actionListener field inherited from SystemPanel with a listener bound to this
        // panel.
        actionListener = new AcctActionListener (this);

        /*
         * If there is no printer supplied at instantiation, create one. Its properties
         * are updated on parameter changes, and the connection type decides whether
         * accounting is supported.
         */
        if (printer == null) {
            this.printer = new FinessPrinter (this);
        }
        else {
            this.printer = printer;
        }

        // The panel starts in the Ready state; querying stays off until showPanel runs
        // determineAccountingState.
        statusBar.reportStatus (new StatusBarEvent(this, UtilI18N.getText("Ready"), Client.getSelectedComponent()));
    }

    protected void updateDisplay () {
        revalidate();
        repaint();
    }

    /**
     * Reports exit code 0 to the async task listener, but only when one is registered.
     */
    protected void exit () {
        if (asyncTaskListener != null) {
            asyncTaskListener.asyncTaskExit(0);
        }
    }

    /**
     * Builds the results table inside a BorderLayout panel so the scroll pane fills the centre.
     */
    private JPanel createAcctgTable() {

        JPanel panel = new JPanel();

        // The model starts with zero rows and six columns; rows appear only when updateQueueTable
        // sets data.
        acctgModel = new PrinterTableModel(acctgColumnNames, new Object[0][COLUMN_COUNT]);

        // setModel on the next line replaces the 5-by-6 default model made here. The viewport
        // height below uses the constant, not the model's row count.
        acctgTable = new JTable(INITIAL_ROW_COUNT, COLUMN_COUNT);
        acctgTable.setModel(acctgModel);

        acctgScrollPane = new JScrollPane(acctgTable);

        /* Make the scrollpane only as big as needed to show the 5 rows without scrolling. */
        acctgTable.setPreferredScrollableViewportSize(new Dimension(acctgTable.getColumnModel().getTotalColumnWidth(),
                                                      INITIAL_ROW_COUNT * (acctgTable.getRowHeight() + acctgTable.getIntercellSpacing().height)));
        // Cells are display only, so row selection is turned off.
        acctgTable.setRowSelectionAllowed(false);

        panel.setLayout (new BorderLayout ());
        panel.add (acctgScrollPane, "Center");

        return panel;
    }

    /**
     * Validates the input, gets a connection and starts a query worker. The results arrive later
     * through returnAccountQuery, not as a return value.
     */
    public void accountQuery(ActionEvent e) {

        AccountQueue accountInfo = new AccountQueue();

	    if (verifyAccountingInput(accountInfo)) {

	        Connection   connection;

	        try {
	            // Throws when parameterChange has not marked the printer valid.
	            connection = getConnection();
	        }
	        catch (AppException ae) {
	            statusBar.reportStatus (new StatusBarEvent(this, UtilI18N.getText("Msg.AccountQueryFailed"), Client.getSelectedComponent()));
	            // The exception from getConnection carries three messages, and all of them are
	            // shown with its severity; a bare exception falls back to the generic failure
	            // text.
	            if (ae.getMsgCount() > 0) {
	                SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, 1, ae.getSeverity());
	            } else {
	                SwingAlert.showAlert(UtilI18N.getText("Msg.AccountQueryFailed"), DIALOG_TITLE, 1, 4);
	            }
	            statusBar.reportStatus (new StatusBarEvent(this, UtilI18N.getText("Ready"), Client.getSelectedComponent()));
	            return;
	        }

		    // Listeners are added before start so that no callback from the worker can arrive
		    // unobserved.
		    accountingThread = new FinessAccountingThread(connection, account_query, accountInfo);
		    if (accountingThread != null) {
		        accountingThread.addAccountQueryListener(this);
		        accountingThread.addStatusBarListener(statusBar);
		        accountingThread.start();
		    }
		}
		else {
            // Invalid input clears any earlier results and tells the toolbar that no query result
            // is present.
            statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountQueryFailed"), Client.getSelectedComponent()));
            acctgToolbar.OnAccountQuery(false);
            acctgModel.clearTableData();
            acctgTable.updateUI();

	    }
	}

    public void exportAcctgRpt(ActionEvent e) {
        // The toolbar does the work for this action.
        acctgToolbar.OnExportAccountReport(e);
    }

    public void OnHelp( ActionEvent e ) {
        // The toolbar does the work for this action.
        acctgToolbar.OnHelpRequest(e);
    }


    /**
     * Copy the displayed table data into an array indexed by row first
     * and column second.
     *
     * @return  array of the displayed values by row and column
     */
    public Object[][] getDisplayedAccountData() {

        // Sizes are read from the model at call time, so an empty table gives a zero-length outer
        // array. The array is new, but its cells refer to the model's own objects.
        int rows = acctgModel.getRowCount();
        int cols = acctgModel.getColumnCount();
        Object[][] tableData = new Object[rows][cols];

        for (int i = 0; i < rows; i++)
            for (int j = 0; j < cols; j++)
                tableData[i][j] = (Object)acctgModel.getValueAt(i, j);

        return tableData;
    }

    @Override
    public void returnAccountQuery(final AccountQueryEvent event) {
        final AccountQueryEvent aqe = event;
        SwingUtilities.invokeLater (new Runnable()  {
            public void run ()    {
	            if (aqe.getStatus() == 0) {
                    updateQueueTable(aqe.getQueueEntry());
                    // A successful result fills the table and tells the toolbar that results are
                    // present.
                    acctgTable.setBackground(Color.white);
                    acctgTable.updateUI();
                    acctgToolbar.OnAccountQuery(true);
	            } else {
	                String errorStr = aqe.getEventString();
                    // A failure clears the table before the alert, so stale results are never left
                    // beside an error.
                    acctgToolbar.OnAccountQuery(false);
                    acctgModel.clearTableData();
                    acctgTable.updateUI();
                    if (errorStr == null) {
        	            postError(aqe.getStatus());
	                } else {
	                    SwingAlert.showAlert(errorStr, DIALOG_TITLE, 1, 4);
	                }
	            }
            }
        });
    }

    /**
     * The status bar is greyed and reports "Cancelled...Ready" even when no worker is running.
     */
    public void cancel (CancelEvent event) {
        statusBar.reportStatus (new StatusBarEvent(this, UtilI18N.getText("Cancelling..."), Client.getSelectedComponent()));
        // start greying the status bar.
        statusBar.enable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
        // Only a worker that is still alive is asked to cancel; a finished or never-started thread
        // is left alone.
        if ((accountingThread != null) && accountingThread.isAlive()) {
                  accountingThread.cancel (event);
        }
        statusBar.reportStatus (new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready"), Client.getSelectedComponent()));
    }

    /**
     * Fills accountInfo only when it returns true. For example, "123" with a password gives
     * account 123 and an empty subaccount; "123.4" gives account 123 and subaccount 4; "123." with
     * no password is refused as a multiple-account request; ".5" is invalid; and "12-3" is
     * invalid.
     */
    private boolean verifyAccountingInput(AccountQueue accountInfo) {
        boolean infoVerified = true;
        String tempStr = "";

        // The password is read as a char array, and its length decides several of the branches
        // below.
        String accountNo = txtAccount.getText();
        char[] password  = txtPassword.getPassword();

        // Check account field
        if (accountNo.equals("")) {
            SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidAccount"), DIALOG_TITLE, 1, 4);
            txtAccount.requestFocus();
            infoVerified = false;
            return infoVerified;
        }

        // A '-' is only accepted in "-1", which clears the account number.
        int j = accountNo.indexOf ('-');
        if (j >= 0) {
            // "-1" is the only accepted form containing '-'. The account number becomes empty and
            // then goes through the no-dot branch, which still requires a password.
            if (!accountNo.equals("-1")) {
                SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidAccount"), DIALOG_TITLE, 1, 4);
                txtAccount.requestFocus();
                infoVerified = false;
                return infoVerified;
            }

            accountNo = "";

            accountInfo.setReportUnits(reportUnits);
        }

        // With no dot, the whole text is the main account, and a password is mandatory.
        int i = accountNo.indexOf ('.');
        if (i < 0) {
            if (password.length <= 0) {
                txtPassword.requestFocus();
                SwingAlert.showAlert(UtilI18N.getText("Msg.MultipleAccountRequest"), DIALOG_TITLE, 1, 4);
                infoVerified = false;
            }
            else { // only account ID & Password for main account inquiry.
                String subAccountNo = "";
                accountInfo.setAccountNumber(accountNo);
                accountInfo.setSubaccountNumber(subAccountNo);
                accountInfo.setPassword(password);
                accountInfo.setReportUnits(reportUnits);
            }
        }
        else {
            // Text before the first dot is the account number, and everything after it is the
            // subaccount.
            tempStr = accountNo.substring(0, i);
            accountInfo.setAccountNumber(tempStr);

            if ((i + 1) <= accountNo.length()) {
                // substring(i+1) gives "" when the dot is the last character, as in "123.".
                String subAccountNo = accountNo.substring(i+1);
                // A subaccount other than "" or "0", or any non-empty password, makes this a
                // single-subaccount request. "123.0" with a password is therefore sent with
                // subaccount "0".
                if ((!subAccountNo.equals("") && !subAccountNo.equals("0")) || password.length > 0) {
                                   // Here we sort of know it is a sub-account but require verification of request form
                    if (i == 0) {  // A dot with no account ID in front of it is rejected.
                        SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidAccount"), DIALOG_TITLE, 1, 4);
                        txtAccount.requestFocus();
                        infoVerified = false;
                    }
                    else {
                        accountInfo.setSubaccountNumber(subAccountNo);
                        accountInfo.setPassword(password);
                        accountInfo.setReportUnits(reportUnits);
                    }
                }
                else {   // An empty or "0" subaccount without a password is an all accounts request.
                    txtPassword.requestFocus();
                    SwingAlert.showAlert(UtilI18N.getText("Msg.MultipleAccountRequest"), DIALOG_TITLE, 1, 4);
                    infoVerified = false;
                }
            }
        }

        return infoVerified;
    }

    /**
     * Get the current printer connection.  Throws an <code>AppException</code> if
     * it's not available.
     *
     * @return Valid printer connection
     * @exception AppException  Thrown if a printer connection is not available
     */
    private Connection getConnection()
    throws AppException {
        // The validity flag is set in parameterChange, so this depends on a parameter change
        // having been received.
        if (printer.isValidPrinter()) {
            return (printer.getConnection());
        }
        else {
            // Severity 4 plus the two appended hints reach callers through getMsgVector, and they
            // display all three.
            AppException ae = new AppException(UtilI18N.getText("Msg.BadConnection"), 4);
            ae.appendMsg(UtilI18N.getText("Msg.NetworkSerialOnly"));
            ae.appendMsg(UtilI18N.getText("Msg.CheckDefaultPrinter"));
            // The stack trace is logged before throwing, so the failure is recorded even if a
            // caller ignores the messages.
            ae.logStackTrace("$Revision: 1.6 $");
            throw(ae);
        }
    }

    /**
     * Runs on the event thread from returnAccountQuery and replaces all model data. Each
     * AccountQueue becomes one row in vector order, so two entries give a 2-by-6 array.
     */
    private void updateQueueTable(Vector<AccountQueue> newQueue) {
        // Keeps the latest result vector as well as copying its values into the table.
        accountQueueEntries = newQueue;

        Object[][]   queueData = new Object[accountQueueEntries.size()][COLUMN_COUNT];
        AccountQueue queueEntry;

        for (int j=0; j < accountQueueEntries.size(); j++) {
             queueEntry = (AccountQueue)accountQueueEntries.elementAt(j);

             queueData[j][0] = queueEntry.getAccountNum();
             queueData[j][1] = queueEntry.getSubaccountNum();
             queueData[j][2] = queueEntry.getBond();
             queueData[j][3] = queueEntry.getVellum();
             queueData[j][4] = queueEntry.getFilm();
             queueData[j][5] = queueEntry.getScan();
        }
        acctgModel.setData(queueData);
    }


    /**
     * Only changes the units sent with the next query; rows already shown are not reloaded.
     */
    public void setRepUnitsFt(ActionEvent e) {
        reportUnits = "FT";
    }

    public void setRepUnitsDm(ActionEvent e) {
        reportUnits = "DM";
    }

    /**
     * A non-empty vector must hold at least three elements, because elementAt throws on a missing
     * index. Units "" or "FT" select FT, and any other value is kept as given and selects the DM
     * button.
     */
    public void setAccountingPreferences(Vector<String> settings) {
        Integer temp = Integer.valueOf(0);
        String rptStr = "";
        int length = settings.size();

        if (length > 0) {           // If preferences contains data.
            reportUnits = settings.elementAt(report_units_index);
            if (reportUnits.equals("") || reportUnits.equals("FT")) {
                reportUnits = "FT";
                radFt.setSelected(true);
            } else {
                radDm.setSelected(true);
            }

            rptStr = settings.elementAt(quote_index);
            if (rptStr.equals("")) {
                quoteStyle = 0;
            } else {
                try {
                   // Integer.decode also reads hex and leading-zero octal, so "0x10" gives 16 and
                   // "010" gives 8; text it cannot parse falls back to 0 and is logged.
                   temp = Integer.decode(rptStr);
                   quoteStyle = temp;
                } catch (NumberFormatException nfe) {
                   UtilLog.log("Number format exception setting quote style for accounting, using default.");
                   quoteStyle = 0;
                }
            }

            rptStr = settings.elementAt(delimiter_index);
            if (rptStr.equals("")) {
                fileDelimiter = 0;
            } else {
                try {
                   temp = Integer.decode(rptStr);
                   fileDelimiter = temp;
                } catch (NumberFormatException nfe) {
                   UtilLog.log("Number format exception setting file delimiter for accounting, using default.");
                   fileDelimiter = 0;
                }
            }
        } else {
            // An empty vector resets only the fields; the radio buttons keep their current
            // selection.
            resetFactoryDefaults();
        }
    }

    /**
     * Returns units, quote style and delimiter in that order, for example ["FT", "0", "0"], which
     * setAccountingPreferences reads back by the same indices.
     */
    public Vector<String> getAcctgPreferences() {
        Vector<String> prefs = new Vector<>(3, 1);
        String tempa = "";
        String tempb = "";

        tempa = String.valueOf(quoteStyle);
        tempb = String.valueOf(fileDelimiter);
        prefs.addElement(reportUnits);
        prefs.addElement(tempa);
        prefs.addElement(tempb);

        return prefs;
    }

    /**
     * Resets the stored values only; it neither touches the radio buttons nor clears the table.
     */
    public void resetFactoryDefaults() {
        quoteStyle    = 0;
        fileDelimiter = 0;
        reportUnits   = "FT";
    }

    public int getQuoteStyle() {
        return quoteStyle;
    }

    public int getFileDelimiter() {
        return fileDelimiter;
    }

    public void setQuoteStyle(int style) {
        quoteStyle = style;
    }

    public void setFileDelimiter(int delim) {
        fileDelimiter = delim;
    }

    /**
     * Post an error message. Known error codes get their own message;
     * any other code is shown with the unknown-error text.
     *
     * @param error Error number to unpack and display
     */
    private void postError(int error) {
        // Codes -1 to -4 each have their own message. For any other non-zero code, such as 7, the
        // number is inserted into the unknown-error text.
        switch (error) {

            case -1:
                SwingAlert.showAlert(UtilI18N.getText("Msg.PrinterConnectFailure"), DIALOG_TITLE, 1, 4);
                break;

            case -2:
                SwingAlert.showAlert(UtilI18N.getText("Msg.IOerror"), DIALOG_TITLE, 1, 4);
                break;

            case -3:
                SwingAlert.showAlert(UtilI18N.getText("Msg.SyntaxError"), DIALOG_TITLE, 1, 4);
                break;

            case -4:
                SwingAlert.showAlert(UtilI18N.getText("Msg.ApplicationError"), DIALOG_TITLE, 1, 4);
                break;

            // Status 0 means success, so it raises no alert.
            case 0:
                break;

            default:
                SwingAlert.showAlert(UtilI18N.getText("Msg.UnknownError", new Integer[] { new Integer(error) }), DIALOG_TITLE, 1, 4);
                break;
        }
    }

    public boolean isDeviceInUse(ParameterChangeEvent event) {
        // The accounting panel never reports the device as in use.
        return false;
    }

    /**
     * Records the new device's connection type and decides validity: type 0 is valid only when JBA
     * is unavailable and its parameters are bidirectional, and type 2 is valid only when JBA is
     * unavailable. Every other type is marked invalid. In all cases the results and inputs are
     * cleared afterwards.
     */
    public void parameterChange(ParameterChangeEvent e) {

        // The printer is created here when absent, so a parameter change never meets a null
        // printer.
        if (printer == null) {
            printer = new FinessPrinter (this);
        }

        // The type is stored before the switch; the default branch later overwrites it with 3.
        printer.getProperties().setConnectionType(e.getType());

        switch (e.getType()) {
            case 0:

                if (e.getPrinterDef().isJBAAvailable()) {
                    printer.setValidPrinter (false);
                }
                else {
                    printer.setValidPrinter (e.getParameters().isBiDi ());
                }

                // For type 0 the parameters must be SocketParameters, or this cast throws
                // ClassCastException.
                printer.getProperties().setSocketParameters((SocketParameters)e.getParameters());
                break;

            case 1:
                printer.setValidPrinter (false);

                // Type 1 carries ParallelParameters and is never valid for accounting.
                printer.getProperties().setParallelParameters((ParallelParameters)e.getParameters());
                break;

            case 2:
                if (e.getPrinterDef().isJBAAvailable()) {
                    printer.setValidPrinter (false);
                }
                else {
                    printer.setValidPrinter (true);
                }
                // Type 2 carries SerialParameters and is the second type that can be valid.
                printer.getProperties().setSerialParameters((SerialParameters)e.getParameters());
                break;

            case 3:
                printer.setValidPrinter (false);
                printer.getProperties().setFileParameters((FileParameters)e.getParameters());
                break;

            case 4:
                printer.setValidPrinter (false);
                printer.getProperties().setConnectionType (4);
                break;

            // An unknown type is logged, the status bar is greyed, and the printer falls back to
            // type 3 with fresh FileParameters, which leaves it invalid.
            default:
                printer.setValidPrinter (false);
                UtilLog.log("Accounting Panel: Invalid parameter change event.");
                UtilLog.log("Unrecognized connection type, _FILE_  _LINE_");
                statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterConnectFailure"), Client.getSelectedComponent()));
                statusBar.enable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
                printer.getProperties().setConnectionType(3);
                printer.getProperties().setFileParameters(new FileParameters());
                break;
        }

        // Clearing the table, account and password keeps results and credentials for the previous
        // device from lingering.
        acctgModel.clearTableData();
        txtAccount.setText("");
        txtPassword.setText("");
    }

    /**
     * When the panel is shown, determine what parts of the accounting
     * panel to enable or which ones to disable.
     *
     */
    @Override
    public void showPanel() {
        // The status bar is handed to Connection before the state check, so progress messages from
        // the check can reach it.
        super.showPanel();
        Connection.setStatusBarListener(statusBar);
        determineAccountingState();
    }

    /**
     * If the printer connection type is Network or serial and the current printer
     * is valid for accounting, branch to the worker thread with the determine state
     * flag so it can determine if accounting is enabled in the printer and get the
     * proper state of operation.
     * If any of the conditions are not met, disable the accounting panel.
     *
     */
    private void determineAccountingState() {

        // Querying is switched off first and is switched back on only by returnAccountingState
        // once the worker confirms that accounting is active.
        Connection   connection = null;
        boolean      acctgCapable = false;

        acctgToolbar.enableAccountQuery(false);
        acctgToolbar.OnAccountQuery(false);

        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.CheckAcctEnable"), Client.getSelectedComponent()));

        try {
            // When the printer is invalid, connection stays null, and acctgCapable also stays
            // false below, so a worker is never started with a null connection.
            if (printer.isValidPrinter()) {
                connection = getConnection();
            }
        }
        catch (AppException ae) {
            statusBar.reportStatus (new StatusBarEvent(this, UtilI18N.getText("Msg.AccountActiveQueryFail"), Client.getSelectedComponent()));
            if (ae.getMsgCount() > 0) {
                SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, 1, ae.getSeverity());
            } else {
                SwingAlert.showAlert(UtilI18N.getText("Msg.AccountQueryFailed"), DIALOG_TITLE, 1, 4);
            }
            statusBar.reportStatus (new StatusBarEvent(this, UtilI18N.getText("Ready"), Client.getSelectedComponent()));
            return;
        }

        if (printer != null) {
            if (printer.isValidPrinter()) {
                int connectionType = printer.getProperties().getConnectionType ();
                // Only connection types 0 and 2 pass validAcctgConnection.
                acctgCapable= validAcctgConnection(connectionType);
            }
        }

        if (acctgCapable) {
            // The worker checks whether accounting is active; registering this panel as its
            // listener lets it report back through the callbacks here.
            accountingThread = new FinessAccountingThread (connection, account_active);
            if (accountingThread != null) {
                accountingThread.addAccountQueryListener (this);
                accountingThread.addStatusBarListener (statusBar);

                // Launch the worker thread for printer accounting.
                accountingThread.start ();
            }
        }
        else {
            // An invalid printer or an unsupported connection type disables the panel at once,
            // without starting a worker.
            disableAcctgPanel();
        }
    }

    /**
     * This is the callback that is executed to check on the state
     * of accounting.  If the printer is not capable of accounting
     * then it disables the panel.
     *
     * @param event result of the accounting state query
     */
    public void returnAccountingState (final AccountQueryEvent event) {
        // Work is moved onto the event thread. Status 0 with accounting on enables querying;
        // status 0 with accounting off disables the panel; a non-zero status disables querying,
        // clears the table and shows the error.
        final AccountQueryEvent aqe = event;

        SwingUtilities.invokeLater(new Runnable() {
           public void run () {
               if (aqe.getStatus() == 0) {
                   if (aqe.getAccountingState()){
                       acctgToolbar.enableAccountQuery(true);
      	               statusBar.reportStatus (new StatusBarEvent(this, UtilI18N.getText("Ready"), Client.getSelectedComponent()));
                   }
                   else {
                       disableAcctgPanel();
                   }
               }
               else {
                   String errorStr = aqe.getEventString();
                   acctgToolbar.enableAccountQuery(false);
                   acctgToolbar.OnAccountQuery(false);
                   acctgModel.clearTableData();
                   acctgTable.updateUI();
                   if (errorStr == null) {
    	               postError(aqe.getStatus());
                   } else {
                       SwingAlert.showAlert(errorStr, DIALOG_TITLE, 1, 4);
                   }
               }
           }
        });
    }

    /**
     * Only types 0 and 2 can carry accounting, and these are the only types parameterChange can
     * mark valid.
     */
    private boolean validAcctgConnection (int connectionType) {
        boolean valid;
        switch (connectionType){
            case 0:
            case 2:
                valid = true;
                break;
            default:
                valid = false;
                break;
        }
        return valid;
    }

  	/**
  	 * Turns off querying, clears results and tells the user that accounting is disabled on the
  	 * printer.
  	 */
  	private void disableAcctgPanel () {
      acctgToolbar.enableAccountQuery(false);
      acctgToolbar.OnAccountQuery(false);
      acctgModel.clearTableData();
      acctgTable.updateUI();
      statusBar.reportStatus (new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterAccountDisable"), Client.getSelectedComponent()));
    }

}
