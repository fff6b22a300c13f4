/*
 * Gives every Swing panel a shared, static database engine (dbe) and a set of static helpers that
 * queue work on it and route the results back. Each helper copies the caller's Vector into an
 * ArrayList, may register the caller's DBEventListener, and hands the request to dbe with a
 * staggered start value from nextDelay(). The inner PoolListener is installed as the engine's
 * thread pool listener. Its exit methods map each finished task's name to a type code and pass the
 * result to every registered DBEventListener. Its open and close callbacks update the shared
 * dbState and counters and refresh the listener whose tab is selected, and everything resets once
 * all MAX_THREADS workers are idle or a cancel completes.
 */
package xes.eas.EASSystem;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.eas.dbe.DBEventProducer;
import xes.eas.easHttp.JbaHttpUsersAccounts;
import xes.ejb.eas.dbe.AccountPK;
import xes.ejb.eas.dbe.AuthPK;
import xes.ejb.eas.dbe.CloseDBListener;
import xes.ejb.eas.dbe.DbeBeanSym;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;
import xes.ejb.eas.dbe.TallyPJAPK;
import xes.ejb.eas.dbe.UserPK;
import xes.javalib.debug.Memory;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.thread.ThreadPool;
import xes.javalib.thread.ThreadPoolListener;
import xes.javalib.thread.ThreadPoolWorker;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.CancelProducer;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducerSupport;

/**
 * <p>Title: EASSystemPanel</p>
 *
 * <p>Description: Base class for all JPanels needing access to the database through the EAS system. (i.e. all tab panes).
 * The EASSystem class has elements which will affect all panels and must be inherited by all panels to provide needed
 * elements.  Most of the properties have been designated private and are controlled through the use of
 * methods available for all system panes.   </p>
 */
public abstract class EASSystemPanel extends JPanel implements MouseListener,
                                                        KeyListener, CancelListener {
    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * Size of the engine's worker pool, passed to the DbeBeanSym constructor. It is also the idle
     * count that PoolListener.exit treats as all work done, and MAX_THREADS - 1 is the threshold
     * dbUIBusy applies while closing or closed.
     */
    public static final int MAX_THREADS = 5;
    /**
     * These values work out to OPEN_DELAY 0, TASK_DELAY 1000, COMMIT_DELAY and ROLLBACK_DELAY
     * 2000, CLOSE_DELAY 3000 and INI_DELAY 0. INC_DELAY is 1000 * 3 / 10 = 300 in integer
     * arithmetic.
     */
    public static final long  OPEN_DELAY     = 0;
    public static final long  TASK_DELAY     = 1000;
    public static final long  COMMIT_DELAY   = TASK_DELAY * 2;
    public static final long  ROLLBACK_DELAY = COMMIT_DELAY;
    public static final long  CLOSE_DELAY    = TASK_DELAY * 3;
    public static final long  INI_DELAY      = OPEN_DELAY;
    /**
     * Step that nextDelay() adds for each queued task. Starting from the initial delay of
     * CLOSE_DELAY, three queued tasks get 3000, 3300 and 3600.
     */
    public static final long  INC_DELAY      = TASK_DELAY * 3 / 10;

    //Database TASKS.
    public static final int INSERT_RECORDS          = 0;
    public static final int RETRIEVE_RECORDS        = 1;
    public static final int CREATE_TABLE      = 2;
    public static final int DELETE_RECORDS          = 3;
    public static final int DELETE_TABLE      = 4;

    //Database MODES.
    public static final int OPENING   = -1;
    /**
     * The mode values run from OPENING at -1 down to STASIS at -6 and are all negative, so none
     * equals a task or table code. They are the values stored in dbState and passed to listeners'
     * db and ui calls.
     */
    public static final int OPENED    = -2;
    public static final int CLOSING   = -3;
    public static final int CLOSED    = -4;
    public static final int CANCELLED = -5;
    public static final int STASIS    = -6;

    //Applicable Data Tables. Accounts = 1; Users = 2; Printers = 3; Rawdata = 4; Talleddata = 5; etc. etc.
    public static final int UNKNOWN        =  0;
    /**
     * Table codes label result events: PoolListener builds each DBEvent with one of these codes,
     * and queryTypeDirect and displayNumTypes take them as their type. The exit methods also fire
     * events with literal codes that have no name here (0, 15, 18, 19, 20, 21 and 30 to 35), and
     * listeners must match on those numbers.
     */
    public static final int ACCOUNTS       =  1;
    public static final int USERS          =  2;
    public static final int PRINTERS       =  3;
    public static final int RAW_DATA       =  4;
    public static final int TALLIED_DATA   =  5;
    public static final int ASSOC          =  6;
    public static final int NUMASSOC       =  7;
    public static final int PJA_PURGE      =  8;
    public static final int PJA_AUTH       =  9;
    public static final int PJA_TALLY      = 10;
    public static final int PJA_RAW        = 11;
    public static final int PJA_MEDIA      = 12;
    public static final int PJA_SCAN       = 13;
    public static final int PJA_NET        = 14;
    public static final int PJA_JOBOPTS    = 16;
    public static final int PRT_SNDCONFIG  = 17;
    public static final int PRT_GETCONFIG  = 18;
    public static final int PJA_MEDIA_OVHD = 29;
    public static final int DB_ERROR       = 99;
    
    /**
     * One engine shared by every panel. It is built by the first constructor that finds it null,
     * and statusSupport is created around that first panel.
     */
    protected static DbeBeanSym          dbe           = null;
    protected static StatusBarProducerSupport statusSupport = null;
    /**
     * Receives every result fired by fireRetrieveRecords, fireRetrieveInt and fireRetrieveLong,
     * whichever call registered the listener. The list is emptied on cancel and when an open or
     * disable follows a cancel.
     */
    private static Vector<DBEventListener> dbListeners   = null;
    /**
     * Holds only tpl after construction and is passed along with each open, close, disableNonDbUI
     * and enableNonDbUI request.
     */
    private static Vector<Object>         closeDBVect   = null;
    /**
     * Stores renamed printers as alternating pairs, new name at even indexes and old name at odd
     * ones. It is created lazily and set back to null by clearPrinterNameVector.
     */
    private static Vector<String>         changedNames  = null;
    /**
     * The single PoolListener, bound to whichever panel was constructed first. Any static method
     * that registers listeners needs it, so at least one panel must exist before those methods are
     * called.
     */
    private static PoolListener            tpl           = null;
    /**
     * The tabbed pane holding the panels. listenerToFront caches it on first success, and
     * enableTabs does nothing until that has happened.
     */
    private static JTabbedPane              tp            = null;
    
    /**
     * The engine's thread pool. Its idle worker count drives dbUIBusy, the final reset in
     * PoolListener.exit and the immediate cancelOut in cancel(CancelEvent).
     */
    private static ThreadPool pool = null;

    /**
     * Databse opened state private class properties.
     */
    private static boolean theDBOpened = false;

    /**
     * Calling panels that implement a SystemDBListener for ui control of tabbed panes.
     */
    private static Vector<EASSystemDBListener> sysDBListener   = new Vector<EASSystemDBListener>();

    /**
     * Private static database opened and closed method call counts.
     */
    private static int openedCnt    = 0;
    /**
     * Counted up by dbOpened and dbClosed, zeroed by cancelOut, and passed to each listener's db
     * and ui calls.
     */
    private static int closedCnt    = 0;

    /**
     * Private static integer used for memory counting.
     */
    private static int  MEMORY_COUNT_MAX = 10;
    /**
     * Counts full idle resets in PoolListener.exit. On every MEMORY_COUNT_MAX-th reset, 10 by
     * default, memory.showMem() runs and the count restarts at 0.
     */
    private static int  memoryCount      = 0;
    /**
     * Number of dots in the import progress message. sendImportMsg adds 5 per call, and the final
     * idle reset clears it.
     */
    private static int  importCount      = 0;

    /**
     * Static integer indicating the current state of the database.
     */
    private static volatile int dbState = OPENING;

    /**
     * Static long value used as the start delay of the next queued database task.
     * It is incremented by nextDelay() each time a task is queued.
     */
    protected static long       delay         = CLOSE_DELAY;

    /**
     * These counts are captured in dbClosing through queryTypeDirect. A value of -1 means the
     * count has not been read yet or the query failed, and the capacity checks below treat a
     * negative count as zero or as an empty table.
     */
    protected static int        numUsers      = -1;
    protected static int        numAccounts   = -1;
    protected static int        numPrinters   = -1;
    protected static int        numAssocs     = -1;
    protected static int        numRaw        = -1;
    protected static int        numTally      = -1;
    protected static Memory     memory        = new Memory();
    /**
     * Set when setPrinterConfiguration queues its task, not when the task finishes. It is cleared
     * only through setPrinterChanged.
     */
    private static boolean printerChanged     = false;
    /**
     * Set by updatePrinterNameInAssocTab. Nothing in this class clears it.
     */
    public  static boolean printerNameChanged = false;
    /**
     * While true, displayBusyMessage shows import progress and dbClosed passes true to fireEnable.
     * The final idle reset in PoolListener.exit clears it.
     */
    protected static boolean importingFile     = false;
    /**
     * When true, openTheDatabase and disableNonDbUI fire enable with false instead of true. The
     * idle reset in PoolListener.exit sets it back to false.
     */
    private static boolean cancelOverride     = false;

    /**
     * Debug output throughout the class is printed only when the app.spew system property is set,
     * whatever its value.
     */
    private static String spew = System.getProperty("app.spew");

    /**
     * Static, so all panels share one dialog reference through getImportDialog and
     * setImportDialog.
     */
    private static ImportLegacyDialog importDialog = null;

    /**
     * These limits are public, static and not final, so the capacity checks always read whatever
     * values they hold at call time.
     */
    public static int MAX_PRINTERS      = 999;
    public static int MAX_ACCOUNTS      = 9999;
    public static int MAX_USERS         = 9999;
    public static int MAX_ASSOCIATIONS = 12001;

    public static boolean isPrinterChanged() { return printerChanged; }
    public static boolean getFileImport()    { return importingFile; }
    public static void setFileImport(boolean state) { importingFile = state; }
    public static void setCancelOverride(boolean state) { cancelOverride = state; }
    public static boolean getCancelOverride( ) { return cancelOverride; }
    /**
     * Call only once the panel is inside a window, because Swing's getTopLevelAncestor returns
     * null before that.
     */
    public void repaintTopLevelAncestor() { this.getTopLevelAncestor().doLayout(); this.getTopLevelAncestor().repaint(); }

    public static void setPrinterChanged(boolean state) {
        printerChanged = state;
    }

    /**
     * A negative count means the tables have not been counted, so the full limit is reported. With
     * numUsers at 120 the result is 9999 - 120 = 9879.
     */
    public static int getAvailableUserSpace() {
        if(numUsers < 0){ return MAX_USERS; }
        return (MAX_USERS - numUsers);
    }

    public static int getAvailableAccountSpace() {
        if(numAccounts < 0){ return MAX_ACCOUNTS; }
        return ((MAX_ACCOUNTS) - numAccounts);
    }

    public static int getAvailablePrinterSpace() {
        if(numPrinters < 0){ return MAX_PRINTERS; }
        return (MAX_PRINTERS - numPrinters);
    }

    /**
     * The limit is exceeded only when the total goes strictly above MAX_USERS. With 9990 users,
     * adding 9 gives 9999 and returns false, while adding 10 gives 10000 and returns true.
     */
    public static boolean isMaxUsersReached(int numToAdd) {
        int numUsers1 = 0;
        if(numUsers < 0){ numUsers1 = 0; }
        else { numUsers1 = numUsers; }
        if(((numUsers1 + numToAdd) > MAX_USERS)){
            return true;
        }
        return false;
    }

    /**
     * Same rule as the user check: a negative count counts as zero, and only a total strictly
     * above MAX_ACCOUNTS returns true.
     */
    public static boolean isMaxAccountsReached(int numToAdd) {
        int numAccounts1 = 0;
        if(numAccounts < 0){ numAccounts1 = 0; }
        else { numAccounts1 = numAccounts; }
        if(((numAccounts1 + numToAdd) > MAX_ACCOUNTS)){
            return true;
        }
        return false;
    }

    /**
     * With numPrinters at 995, adding 4 gives 999 and returns false, while adding 5 gives 1000 and
     * returns true.
     */
    public static boolean isMaxPrintersReached(int numToAdd) {
        int numPrinters1 = 0;
        if(numPrinters < 0){ numPrinters1 = 0; }
        else { numPrinters1 = numPrinters; }
        if(((numPrinters1 + numToAdd) > MAX_PRINTERS)){
            return true;
        }
        return false;
    }

    /**
     * This method calculates the total number of printer associations to be created from the imported printers.  It
     * multiplies the number of imported printers by the number of defined accounts and users and adds the
     * associations that already exist.
     * @param numToAdd int
     * @return boolean
     */
    public static boolean isMaxPrinterAssociationsReached(int numToAdd) {

        // Adding zero or fewer printers never reports the limit, even when existing associations
        // already exceed it.
        if(numToAdd <= 0) { return false; }

        int tempNumAccounts = 0;
        int tempNumUsers    = 0;

        long numNewAssoc    = 0;
        
        if(numAccounts > 0){ tempNumAccounts = numAccounts; }
        if(numUsers > 0){ tempNumUsers = numUsers; }
        
        // The cast to long keeps the product from overflowing int, since 9999 * 9999 * 999 is far
        // beyond the int range. For example, 10 accounts, 20 users and 5 new printers give 1000
        // associations. Adding 500 existing ones makes 1500, below 12001, so the result is false.
        // With 60 new printers the total is 12000 + 500 = 12500, which returns true.
        numNewAssoc = ((long)tempNumAccounts * tempNumUsers * numToAdd);
        if(numAssocs > 0){
            numNewAssoc = numNewAssoc + numAssocs;
        }
        if(spew!=null) {
            System.err.println("NUMBER OF ASSOCIATIONS CALCULATED = " + numNewAssoc);
        }
        // This check uses >=, so reaching exactly MAX_ASSOCIATIONS already counts as the limit,
        // unlike the > checks for users, accounts and printers.
        if((numNewAssoc >= MAX_ASSOCIATIONS)){
            return true;
        }
        return false;
    }

    /**
     * This method calculates the total number of associations when importing accounts and users.  It uses the number
     * of defined printers and a combination of defined and imported accounts and users to calculate the total.
     * @param numNewAccts int
     * @param numNewUsers int
     * @return boolean
     */
    public static boolean isMaxAssociationsReached(int numNewAccts, int numNewUsers) {
        long numNewAssoc = 0;
        
        // With no printers counted, whether numPrinters is zero or -1, no associations can form
        // and the method returns false.
        if(numPrinters > 0){
            int tempNewAccts = 0;
            int tempNewUsers = 0;
            if(numNewAccts > 0){
                tempNewAccts = numNewAccts;
            }
            if(numNewUsers > 0){
                tempNewUsers = numNewUsers;
            }
            
            if(numUsers > 0) {
                // New accounts pair with both new and existing users. For example, 3 printers, 2
                // new accounts, 4 new users and 10 existing users give 2 * (4 + 10) * 3 = 84.
                numNewAssoc = ((long)tempNewAccts * (tempNewUsers + numUsers) * numPrinters);
            } else {
                numNewAssoc = ((long)tempNewAccts * tempNewUsers * numPrinters);
            }
            
            // Existing accounts pair only with the new users. Continuing the example, 5 accounts *
            // 4 users * 3 printers adds 60, and 100 existing associations bring the total to 244.
            if((numAccounts > 0) && (tempNewUsers > 0)) {
                numNewAssoc = numNewAssoc + ((long)numAccounts * tempNewUsers * numPrinters);
            }
            
            if(numAssocs > 0){
                numNewAssoc = numNewAssoc + numAssocs;
            }
            if(spew!=null) {
                System.err.println("NUMBER OF ASSOCIATIONS CALCULATED = " + numNewAssoc);
            }
            if((numNewAssoc >= MAX_ASSOCIATIONS)){
                return true;
            }
        }

        return false;
    }

    /**
     * This method adds the given number to the current number of associations and returns true while the total
     * stays below MAX_ASSOCIATIONS.
     * @param numToAdd int
     * @return boolean
     */
    public static boolean isMaxAssociationsReached(int numToAdd) {
        // Unlike the other checks, a negative numAssocs is not clamped here, so -1 plus 5 gives 4.
        // With 12000 associations, adding 1 gives 12001, which is not below the limit, so the
        // result is false.
        int numNewAssoc = (numAssocs + numToAdd);
        if(numNewAssoc < MAX_ASSOCIATIONS) {
            return true;
        }
        return false;
    }

    /**
     * Per-panel listener. The no-argument constructor leaves it null until setSystemActionListener
     * is called.
     */
    protected EASSystemActionListener actionListener      = null;
    /**
     * A single slot, so each call to addAsyncTaskListener replaces the previous listener.
     */
    protected AsyncTaskListener  asyncTaskListener   = null;
    /**
     * Besides any subclass use, PoolListener.addCancelListener writes this field on the panel it
     * was built with.
     */
    protected CancelListener      cancelListener      = null;

    protected EASSystemPanel(){
        actionListener = null;
        try {
            // Only the first panel to reach this point builds the shared engine, pool, support and
            // listener lists. tpl is bound to that panel, so later lookups of the tabbed pane go
            // through that panel's parent.
            if(dbe == null){
                dbe       = new DbeBeanSym(MAX_THREADS);
                dbe.setThreadPoolListenter(tpl = new PoolListener(this));
                pool = dbe.getThreadPool();

                closeDBVect  = new Vector<Object>();
                closeDBVect.add(tpl);
                statusSupport = new StatusBarProducerSupport(this);
                dbListeners = new Vector<DBEventListener>();
            }
        } catch(Exception e){
            if(spew!=null) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Same shared setup as the no-argument constructor, but it also stores the given action
     * listener for this panel.
     */
    protected EASSystemPanel(EASSystemActionListener sal){
        actionListener = sal;
        try {
            if(dbe == null){
                dbe       = new DbeBeanSym(MAX_THREADS);
                dbe.setThreadPoolListenter(tpl = new PoolListener(this));
                pool = dbe.getThreadPool();
                closeDBVect  = new Vector<Object>();
                closeDBVect.add(tpl);
                statusSupport = new StatusBarProducerSupport(this);
                dbListeners = new Vector<DBEventListener>();
            }
        } catch(Exception e){
            if(spew!=null) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the one support object shared by all panels, not a per-panel one.
     */
    public StatusBarProducerSupport getStatusSupport() {
        return statusSupport;
    }

    public EASSystemActionListener getSystemActionListener(){ return actionListener; }

    public void setSystemActionListener(EASSystemActionListener sal){ actionListener = sal; }

    public void addAsyncTaskListener(AsyncTaskListener taskListener){
        asyncTaskListener = taskListener;
    }

    public void showPanel() {}

    /**
     * Scrolls the table to the given row and selects it, if the row lies within the model.
     * @param row int
     * @param table JTable
     * @param model genericTableModel
     */
    public void scrollToRow(int row, JTable table, genericTableModel model){
        // Row and table indexes are taken to match: the range check uses the model's row count,
        // while the scroll and selection use table row indexes.
        int tablesize = model.getRowCount();
        final int USER_ID_COLUMN = 0;

        // A negative row or a row equal to or past the row count is ignored, so an empty model
        // rejects every row.
        if ((row >= tablesize) || (row < 0)) return;

        // Scrolls before selecting, so the selected row is visible. Both the scroll target and the
        // column selection use column 0.
        Rectangle cellRect = table.getCellRect (row, USER_ID_COLUMN, true);
        table.scrollRectToVisible (cellRect);
        table.setRowSelectionInterval (row, row);
        table.setColumnSelectionInterval (USER_ID_COLUMN, USER_ID_COLUMN);
    }

    /**
     * Returns true if the listener is the currently selected tab.
     * @param listener EASSystemDBListener
     * @return boolean
     */
    private static boolean listenerToFront(EASSystemDBListener listener) {
        // Delegates to tpl, which finds and caches the tabbed pane on first use. It returns false
        // while the panels are not yet in a JTabbedPane.
        return tpl.listenerToFront(listener);
    }

    /**
     * Sends a status message to the listener whose tab is currently selected.
     * @param msg String
     */
    public static void msgToListener(String msg) {
        // Every registered listener is checked, but only one whose tab is currently selected gets
        // the message. If the tabbed pane is not found, nobody does.
        for(int i=0;i<sysDBListener.size();i++) {
            EASSystemDBListener listener = sysDBListener.elementAt(i);
            if(listener!=null) {
                if(listenerToFront(listener)){
                    listener.displayMessage(msg);
                }
            }
        }
    }

    /**
     * Method that returns the current delay and increments it by INC_DELAY for the next calling method. This prevents
     * the threads from executing simultaneously.
     */
    private static long nextDelay() {
        // Returns the current value and then advances it, so successive callers get increasing
        // start values. After the idle reset or cancelOut sets delay to 0, the sequence is 0, 300,
        // 600 and so on.
        long currentDelay = delay;
        delay += INC_DELAY;
        return currentDelay;
    }

    public static void openTheDatabase(){
        // Fires enable with true unless the cancel override is set, so status bar listeners are
        // enabled for the duration of the open.
        statusSupport.fireEnable(new StatusBarEvent(dbe, !getCancelOverride()));
        // dbUIBusy reports CANCELLED as not busy, and dbState is then not OPENED, so this branch
        // runs whenever the state is CANCELLED.
        if ((!dbBusy(dbState)) && (dbState == CANCELLED)){
            // Leaves the cancelled state. DbeBeanSym.cancel(false) is called and dbState becomes
            // OPENED, so the PoolListener callbacks, which ignore events while CANCELLED, act
            // again. Listeners registered before the cancel are dropped.
            DbeBeanSym.cancel(false);
            dbState = EASSystemPanel.OPENED;
            dbListeners.removeAllElements();
            if(spew!=null){System.out.println("!!!!!!! POST CANCEL RUN STARTED !!!!!!!");}
        }
        if(EASSystemPanel.spew!=null){System.err.println("SYSTEM LEVEL OPEN CALL");}
        // closeDBVect, which holds tpl, goes along with the request, and the open receives its
        // start value from nextDelay().
        dbe.openEASDatabse(closeDBVect, nextDelay());
    }

    public static void disableNonDbUI(){
        statusSupport.fireEnable(new StatusBarEvent(dbe, !getCancelOverride()));
        // Same post-cancel cleanup as openTheDatabase, except that dbState is left unchanged here.
        if ((!dbBusy(dbState)) && (dbState == CANCELLED)){
            DbeBeanSym.cancel(false);
            dbListeners.removeAllElements();
        }
        dbe.disableNonDbUI(closeDBVect, nextDelay());
    }

    public static void enableNonDbUI(){
        // The request is queued before status bar listeners are told to disable.
        dbe.enableNonDbUI(closeDBVect, nextDelay());
        statusSupport.fireEnable(new StatusBarEvent(dbe, false));
    }

    public static void closeTheDatabase() {
        if(EASSystemPanel.spew!=null){System.err.println("SYSTEM LEVEL CLOSE CALL");}
        // The close is queued behind earlier tasks, using the next start value.
        dbe.closeEASDatabase(closeDBVect, nextDelay());
    }

    public static void commitDBTransaction(){
        // Queued like any other task, so it is ordered relative to earlier requests only by their
        // start values.
        dbe.commitTransaction(nextDelay());
    }

    public static void rollbackDBTransaction(){
        dbe.rollbackTransaction(nextDelay());
    }

    public static void writeTallyToFile(DBEventListener listener, File file, String quote, String delim){
        // The file-writing result comes back through the long exit under the name writeTally as
        // TALLIED_DATA. A failure shows an alert with the exception message.
        tpl.addDBEventListener(listener);
        dbe.writeTally(file, nextDelay(), quote, delim);
    }

    public static void writeRawToFile(DBEventListener listener, File file, String quote, String delim){
        // Completion comes back through the long exit under the name writeRaw as RAW_DATA. A
        // failure shows an alert titled for the raw file.
        tpl.addDBEventListener(listener);
        dbe.writeRaw(file, nextDelay(), quote, delim);
    }

    public static void addAccountRecordsToDatabase(Vector<?> newAccounts){
        // Copying into a new ArrayList means later changes to the caller's Vector do not alter the
        // list handed to the engine, though the elements themselves are shared. The other helpers
        // below copy their input the same way.
        ArrayList<Object> al  = new ArrayList<Object>();
        for(int i = 0; i < newAccounts.size(); i++){ al.add(newAccounts.elementAt(i)); }
        dbe.addMultipleAccounts(al, nextDelay());
    }

    public static void addAcctGlobal(Vector<?> newAccounts){
        ArrayList<Object> al  = new ArrayList<Object>();
        for(int i = 0; i < newAccounts.size(); i++){ al.add(newAccounts.elementAt(i)); }
        // No listener is registered, but the engine's completion under the name addGlobalAccounts
        // still fires code 30 to whatever listeners are registered.
        dbe.addGlobalAccounts(al, nextDelay());
    }

    public static void addUserGlobal(Vector<?> newUsers, DBEventListener listener){
        // The result arrives through the long exit under the name addGlobalUsers as code 31.
        tpl.addDBEventListener(listener);
        ArrayList<Object> al = new ArrayList<Object>();
        for(int i = 0; i < newUsers.size(); i++){ al.add(newUsers.elementAt(i)); }
        dbe.addGlobalUsers(al, nextDelay());
    }

    public static void addUserGlobal(Vector<?> newUsers) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < newUsers.size(); i++){ al.add(newUsers.elementAt(i)); }
        // Imported users go through a separate engine call from addGlobalUsers and register no
        // listener.
        dbe.addImportedGlobalUsers(al,nextDelay());
    }

    public static void addAcctAndUserGlobal(Vector<?> newAccounts, Vector<?> newUsers, DBEventListener listener) {
        tpl.addDBEventListener(listener);
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < newUsers.size(); i++) {
            al.add(newUsers.elementAt(i));
        }
        //add the users to the existing accounts if any accounts exist
        if (numAccounts > 0) {
            dbe.addGlobalUsers(al,nextDelay());
        }

        //add the new accounts
        al.clear();
        for (int i = 0; i < newAccounts.size(); i++) {
            al.add(newAccounts.elementAt(i));
        }
        // Accounts are queued after the users and receive a later start value. Their completion
        // fires code 30, and the users' completion fires code 31.
        dbe.addGlobalAccounts(al,nextDelay());
    }

    public static void addPrinterGlobal(Vector<?> newPrinters) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < newPrinters.size(); i++){ al.add(newPrinters.elementAt(i)); }
        // No listener is registered. Use the overload with a listener to receive the code 0 long
        // result from addGlobalPrintersEvent.
        dbe.addGlobalPrinters(al, nextDelay());
    }

    public static void addPrinterGlobal(DBEventListener listener, Vector<?> newPrinters) {
        tpl.addDBEventListener(listener);
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < newPrinters.size(); i++){ al.add(newPrinters.elementAt(i)); }
        // Completion arrives through the long exit under the name addGlobalPrintersEvent as code
        // 0.
        dbe.addGlobalPrintersEvent(al, nextDelay());
    }

    public static void addImportedRawRecordsToDatabase(Vector<?> mediaRecs, DBEventListener listener){
        ArrayList<Object> al  = new ArrayList<Object>();
        for(int i = 0; i < mediaRecs.size(); i++){ al.add(mediaRecs.elementAt(i)); }
        tpl.addDBEventListener(listener);
        // The result arrives as a long event with code 21.
        dbe.addImportedRawData(al, nextDelay());
    }

    public static void addMediaRecordsToDatabase(Vector<?> mediaRecs){
        ArrayList<Object> al  = new ArrayList<Object>();
        for(int i = 0; i < mediaRecs.size(); i++){ al.add(mediaRecs.elementAt(i)); }
        // Media and scan imports register no listener, and no exit branch handles their task
        // names.
        dbe.addImportedMediaData(al, nextDelay());
    }

    public static void addImportedScanRecordsToDatabase(Vector<?> mediaRecs){
        ArrayList<Object> al  = new ArrayList<Object>();
        for(int i = 0; i < mediaRecs.size(); i++){ al.add(mediaRecs.elementAt(i)); }
        dbe.addImportedScanData(al, nextDelay());
    }

    public static void retrieveAccountsDbRecords(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // Results arrive as a Vector of AccountPK with type ACCOUNTS.
        dbe.getAllAccounts(nextDelay());
    }

    public static void createJobOptDbTable(){
        // Table creation requests take only a start value and report nothing through the exit
        // methods.
        dbe.createJobOptDBTable(nextDelay());
    }

    public static void createRawPJADbTable(){
        dbe.createRawDBTable(nextDelay());
    }

    public static void createRawMediaPJADbTable() { dbe.createRawMediaDBTable(nextDelay()); }

    public static void createRawScanPJADbTable() { dbe.createRawScanDBTable(nextDelay()); }

    public static void createRawNetPJADbTable() {
        dbe.createRawNetDBTable(nextDelay());
    }

    public static void createTallyPJADbTable() {
        dbe.createTallyDBTable(nextDelay());
    }

    public static void createAccountsDbTable(){
        dbe.createAccountsDBTable(nextDelay());
    }

    public static void createAccountsAuthDbTable() {
        dbe.createAuthDBTable(nextDelay());
    }

    public static void deleteAccountsDbRecords(Vector<?> dbRecords) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < dbRecords.size(); i++) {
            al.add(dbRecords.elementAt(i));
        }
        // Accounts to delete are passed as the caller's records. No listener is registered and no
        // result event is fired.
        dbe.deleteAccounts(al, nextDelay());

    }

    public static void deleteDbTable() {
    }

    public static void createUsersDbTable(){
        dbe.createUsersDBTable(nextDelay());
    }

    public static void createPrintersDbTable(){
        dbe.createPrintersDBTable(nextDelay());
    }

    /**
     * Adds users without registering a listener. Use addImportedUsers to receive a result.
     */
    public static void addUserRecordsToDatabase(Vector<?> newUsers){
        ArrayList<Object> al  = new ArrayList<Object>();
        for(int i = 0; i < newUsers.size(); i++){ al.add(newUsers.elementAt(i)); }
        dbe.addMultipleUsers(al, nextDelay());
    }

    public static void addImportedUsers(Vector<?> newUsers, DBEventListener listener) {
        ArrayList<Object> al = new ArrayList<Object>();
        for(int i = 0; i < newUsers.size(); i++){
            al.add(newUsers.elementAt(i));
        }
        // Code 20 is fired from both the long and the int exit for addImportedUsers, so a listener
        // may see either kind.
        tpl.addDBEventListener(listener);
        dbe.addImportedUsers(al, nextDelay());
    }

    public static void retrievePrintersForAuth(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // Results arrive as PrinterPK records under PJA_AUTH.
        dbe.getPrintersThatNeedAuth(nextDelay());
    }

    public static void retrieveJobOptions(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // Results arrive as JobOptPK records under PJA_JOBOPTS.
        dbe.getJobOptions(nextDelay());
    }

    public static void sendSetAuthToPrinters(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // Results also arrive under PJA_AUTH, but as JbaHttpUsersAccounts objects, so a listener
        // waiting for retrievePrintersForAuth must tell the two apart by content.
        dbe.setAuthToPrinters(nextDelay());
    }

    public static void retrievePrintersForPurge(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // Results arrive as PrinterPK records under PJA_PURGE.
        dbe.getPrintersThatNeedPurge(nextDelay());
    }

    public static void findPrinterByName(DBEventListener listener, String pName){
        tpl.addDBEventListener(listener);
        // Matches arrive as PrinterPK records with code 18.
        dbe.searchForPrinterByName(nextDelay(),pName);
    }

    public static void findPrinterByIPAdd(DBEventListener listener, String ipAdd){
        tpl.addDBEventListener(listener);
        // Matches arrive as PrinterPK records with code 19.
        dbe.searchForPrinterByIPAdd(nextDelay(),ipAdd);
    }

    public static void retrieveAllRawData(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // Results arrive as RawPJAPK records under PJA_RAW. Invalid lines reported by the engine
        // are listed in an alert, and a failure shows its own alert.
        dbe.getAllRawData(nextDelay());
    }

    public static void retrieveRawFromDB(DBEventListener listener) {
        tpl.addDBEventListener(listener);
        // Results also arrive under PJA_RAW, the same type as retrieveAllRawData.
        dbe.getRawFromDB(nextDelay());
    }
    
    public static void retrieveMediaRawFromDB(DBEventListener listener, Vector<Object> params) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < params.size(); i++) {
            al.add(params.elementAt(i));
        }
        tpl.addDBEventListener(listener);
        // The params are copied and passed first. Results arrive as RawMediaPJAPK records under
        // PJA_MEDIA.
        dbe.getMediaRawFromDB(al, nextDelay());
    }

    public static void retrieveScanRawFromDB(DBEventListener listener, Vector<Object> params) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < params.size(); i++) {
            al.add(params.elementAt(i));
        }
        tpl.addDBEventListener(listener);
        // Results arrive as RawScanPJAPK records under PJA_SCAN.
        dbe.getScanRawFromDB(al, nextDelay());
    }

    public static void retrieveNetRawFromDB(DBEventListener listener, Vector<Object> params) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < params.size(); i++) {
            al.add(params.elementAt(i));
        }
        tpl.addDBEventListener(listener);
        // Results arrive as RawNetPJAPK records under PJA_NET.
        dbe.getNetRawFromDB(al, nextDelay());
    }

    public static void retrieveJobOptMediaOverheadDB(DBEventListener listener, String printer) {
        tpl.addDBEventListener(listener);
        // Results arrive as JobOptPK records under PJA_MEDIA_OVHD.
        dbe.getJobOptMediaOvhdFromDB(nextDelay(), printer);
    }

    public static void retrieveTallyFromDB(DBEventListener listener) {
        tpl.addDBEventListener(listener);
        // Results arrive as TallyPJAPK records under PJA_TALLY, the same type as
        // retrieveTallyData.
        dbe.getTallyFromDB(nextDelay());
    }

    public static void retrieveTallyData(DBEventListener listener) {
        tpl.addDBEventListener(listener);
        // A failure of this task shows the tally view alert.
        dbe.getTallyData(nextDelay());
    }

    public static void retrieveAccountsFromAuth(DBEventListener listener, String printerName) {
        tpl.addDBEventListener(listener);
        // Results arrive as AuthPK records but under ACCOUNTS, the same type getAllAccounts uses
        // for AccountPK records.
        dbe.getAccountsFromAuth(nextDelay(), printerName);
    }

    public static void retrieveUsersDbRecords(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // Results arrive as UserPK records under USERS.
        dbe.getAllUsers(nextDelay());
    }

    public static void deleteUsersDbRecords(Vector<?> dbRecords){
        ArrayList<Object> al = new ArrayList<Object>();
        for(int i = 0; i < dbRecords.size(); i++){ al.add(dbRecords.elementAt(i)); }
        dbe.deleteUsers(al, nextDelay());
    }

    public static void navagateTallyBackwards(DBEventListener listener){
        // The listener argument is not registered here. The long result, with codes 33, 35, 32 and
        // 34 for these four methods, reaches only listeners already registered.
        dbe.navTallyBackwards(nextDelay());
    }

    public static void navagateTallyForwards(DBEventListener listener){
        dbe.navTallyForwards(nextDelay());
    }

    public static void navagateRawBackwards(DBEventListener listener){
        dbe.navRawBackwards(nextDelay());
    }

    public static void navagateRawForwards(DBEventListener listener){
        dbe.navRawForwards(nextDelay());
    }

    public static void retrievePrintersDbRecords(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // Results arrive as PrinterPK records under PRINTERS.
        dbe.getAllPrinters(nextDelay());
    }
    
    public static void retrieveVerifiedPrinters(DBEventListener listener) {
        tpl.addDBEventListener(listener);
        // Results arrive under PRT_SNDCONFIG, the same type setPrinterConfiguration uses.
        dbe.getAllVerifiedPrinters(nextDelay());
    }

    public static void setPrinterLastAuthDate(Vector<?> printers) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < printers.size(); i++) {
            al.add(printers.elementAt(i));
        }
        dbe.setPrinterAuthDate(al, nextDelay());
    }

    public static void setPrinterConfiguration(DBEventListener listener,Vector<?> printers) {
        tpl.addDBEventListener(listener);
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i<printers.size(); i++) {
            al.add(printers.elementAt(i));
        }
        dbe.setPrinterConfiguration(al, nextDelay());
        // The flag is raised as soon as the request is queued, before the engine has run it.
        printerChanged = true;
    }

    public static void setPrinterConfigState(Vector<?> printers) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < printers.size(); i++) {
            al.add(printers.elementAt(i));
        }
        dbe.setPrinterConfig(al, nextDelay());
    }

    public static void setPrinterJobOptState(Vector<?> printers) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < printers.size(); i++) {
            al.add(printers.elementAt(i));
        }
        dbe.setPrinterJobOptState(al, nextDelay());
    }

    public static void setPrinterAuthState(Vector<?> printers){
        ArrayList<Object> al = new ArrayList<Object>();
        for(int i = 0; i < printers.size(); i++){ al.add(printers.elementAt(i)); }
        dbe.setPrinterAuth(al, nextDelay());
    }

    public static void setPrinterPurgeState(Vector<?> printers) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < printers.size(); i++) {
            al.add(printers.elementAt(i));
        }
        dbe.setPrinterPurge(al, nextDelay());
    }

    public static void addPrinterRecordsToDatabase(Vector<?> newPrinters) {
        ArrayList<Object> al  = new ArrayList<Object>();
        for(int i = 0; i < newPrinters.size(); i++){ al.add(newPrinters.elementAt(i)); }
        dbe.addMultiplePrinters(al, nextDelay());
    }

    public static void editPrinterRecords(Vector<?> printers) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < printers.size(); i++) {
            al.add(printers.elementAt(i));
        }
        dbe.editPrinters(al, nextDelay());
    }

    public static void updatePrinterNameInAssocTab(String newPrinterName, String oldName ) {
        // Each call appends two entries, new name first and then old name, so a rename of B to A
        // followed by D to C gives [A, B, C, D].
        printerNameChanged = true;
        if (changedNames == null) {
            changedNames = new Vector<String>();
        }
        changedNames.addElement(newPrinterName);
        changedNames.addElement(oldName);

    }

    /**
     * Returns the live shared vector or null, so the caller sees later additions and may modify it
     * directly.
     */
    public static Vector<String> getPrinterNames() {
        if (changedNames != null) {
            return changedNames;
        } else {
            return null;
        }
    }

    /**
     * Setting the vector to null means the next updatePrinterNameInAssocTab starts a fresh one.
     * printerNameChanged is left as it is.
     */
    public static void clearPrinterNameVector() {
        if (changedNames != null) {
            changedNames.removeAllElements();
            changedNames.clear();
            changedNames = null;
        }
    }

    public static void addJobOptionsRecordsToDatabase(Vector<?> opts){
        ArrayList<Object> al  = new ArrayList<Object>();
        for(int i = 0; i < opts.size(); i++){ al.add(opts.elementAt(i)); }
        dbe.addJobOptions(al, nextDelay());
    }

    public static void clearPrinterAuthState(Vector<?> printers) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < printers.size(); i++) {
            al.add(printers.elementAt(i));
        }
        dbe.clearPrinterAuth(al, nextDelay());
    }

    public static void updateJobOptionsKeepInterval(Vector<?> opts) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < opts.size(); i++) {
            al.add(opts.elementAt(i));
        }
        dbe.updateJobOptionsKeepInterval(al, nextDelay());
    }

    public static void updateJobOptions(Vector<?> opts){
        ArrayList<Object> al  = new ArrayList<Object>();
        for(int i = 0; i < opts.size(); i++){ al.add(opts.elementAt(i)); }
        dbe.updateJobOptions(al, nextDelay());
    }
    
    public static void addAssociationRecordsToDatabase(Vector<?> assoc){
        ArrayList<Object> al  = new ArrayList<Object>();
        for(int i = 0; i < assoc.size(); i++){ al.add(assoc.elementAt(i)); }
        // This, setAssocDbRecords and addAssocRecordsToDatabase all use addPrinterAssoc. Only
        // setAssocDbRecords registers a listener, and no exit branch is named addPrinterAssoc.
        dbe.addPrinterAssoc(al, nextDelay());
    }

    public static void deletePrintersDbRecords(Vector<?> dbRecords){
        ArrayList<Object> al = new ArrayList<Object>();
        for(int i = 0; i < dbRecords.size(); i++){ al.add(dbRecords.elementAt(i)); }
        dbe.deletePrinters(al, nextDelay());
    }

    public static void deleteAllRawTables() {
        dbe.deleteAllRaw(nextDelay());
    }

    public static void removeRecordsUsingKeepInterval() {
        dbe.removeUsingKeepInterval(nextDelay());
    }

    public static void deleteRawDbRecords(Vector<?> dbRecords){
        ArrayList<Object> al = new ArrayList<Object>();
        for(int i = 0; i < dbRecords.size(); i++){ al.add(dbRecords.elementAt(i)); }
        dbe.deleteRaw(al, nextDelay());
    }

    public static void deleteTallyDbRecords(DBEventListener listener, Vector<?> dbRecords){
        // The deleted tallies come back as TallyPJAPK records under TALLIED_DATA.
        tpl.addDBEventListener(listener);
        ArrayList<Object> al = new ArrayList<Object>();
        for(int i = 0; i < dbRecords.size(); i++){ al.add(dbRecords.elementAt(i)); }
        dbe.deleteTally(al, nextDelay());
    }

    public static void deleteRawMediaDbRecords(Vector<?> dbRecords) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < dbRecords.size(); i++) {
            al.add(dbRecords.elementAt(i));
        }
        dbe.deleteRawMedia(al, nextDelay());
    }

    public static void deleteRawScanDbRecords(Vector<?> dbRecords) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < dbRecords.size(); i++) {
            al.add(dbRecords.elementAt(i));
        }
        dbe.deleteRawScan(al, nextDelay());
    }
    
    public static void deleteRawNetDbRecords(DBEventListener listener, Vector<?> dbRecords) {
        // The result is read as RawPJAPK records and fired under PJA_RAW.
        tpl.addDBEventListener(listener);
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < dbRecords.size(); i++) {
            al.add(dbRecords.elementAt(i));
        }
        dbe.deleteRawNet(al, nextDelay());
    }

    public static void retrieveMaxRawRecordOID(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // The value arrives through the long exit under PJA_RAW.
        dbe.getMaxRawRecordID(nextDelay());
    }

    public static void retrieveMaxPrtOID(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // The value arrives through the long exit under PRINTERS.
        dbe.getMaxPrtOID(nextDelay());
    }

    /**
     * Returns the count cached at the last dbClosing, or -1 if none has been taken.
     */
    public int getNumPrinters() {
        return numPrinters;
    }

    public static void getNumAssocs(DBEventListener listener) {
        tpl.addDBEventListener(listener);
        // A long result is fired as NUMASSOC and an int result as ASSOC, depending on which exit
        // the task reports through.
        dbe.getNumAuths(nextDelay());
    }

    public static void setAssocDbRecords(DBEventListener listener, Vector<?> assoc) {
        tpl.addDBEventListener(listener);
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i<assoc.size(); i++) {
            al.add(assoc.elementAt(i));
        }
        dbe.addPrinterAssoc(al, nextDelay());
    }

    public static void retrieveAssocDbRecords(DBEventListener listener, String printerName, String account) {
        tpl.addDBEventListener(listener);
        // The three lookups below all fire AuthPK records under ASSOC, so one listener cannot tell
        // their results apart by type.
        dbe.getAccountAssoc(nextDelay(), printerName, account);
    }

    public static void retrieveAssocDbRecords(DBEventListener listener, String account) {
        tpl.addDBEventListener(listener);
        dbe.getThisAccountsAssoc(nextDelay(), account);
    }

    public static void retrieveAssocDbRecords(DBEventListener listener, Vector<?> accounts) {
        tpl.addDBEventListener(listener);
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < accounts.size(); i++) {
            al.add(accounts.elementAt(i));
        }
        dbe.getMultAccountsFromAuth(nextDelay(), al);
    }

    public static void addAssocRecordsToDatabase(Vector<?> newAssoc) {
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < newAssoc.size(); i++) {
            al.add(newAssoc.elementAt(i));
        }
        dbe.addPrinterAssoc(al, nextDelay());
    }

    public static void deleteAssocDbRecords(Vector<?> dbRecords){
        ArrayList<Object> al = new ArrayList<Object>();
        for(int i = 0; i < dbRecords.size(); i++){ al.add(dbRecords.elementAt(i)); }
        dbe.deleteAssoc(al, nextDelay());
    }

    public static void retrieveMaxAssocOID(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // The value arrives through the long exit under ASSOC.
        dbe.getMaxAssocOID(nextDelay());
    }

    public static void retrieveMaxJobOptOID(DBEventListener listener){
        tpl.addDBEventListener(listener);
        // The value arrives through the long exit under PJA_JOBOPTS.
        dbe.getMaxJobOptOID(nextDelay());
    }

    public static void validateJbaAccounting(DBEventListener listener, Vector<?> printers) {
        // The status message is shown before the task is queued. Results arrive as PrinterPK
        // records with code 15.
        statusSupport.fireReportStatus(new StatusBarEvent(dbe, UtilI18N.getText("Msg.ValidatingAcctg")));
        tpl.addDBEventListener(listener);
        ArrayList<Object> al = new ArrayList<Object>();
        for (int i = 0; i < printers.size(); i++) {
            al.add(printers.elementAt(i));
        }
        dbe.validateJbaAccounting(al, nextDelay());
    }

    public void terminate(){

    }

    public void removeStatusBarListener(StatusBarListener listener) {}

    public void cancel(){

    }

    public void addStatusBarListener(StatusBarListener listener) {}

    /**
     * Returns a copy, so listeners added or removed while results are being dispatched do not
     * disturb the loop in progress.
     */
    public synchronized Vector<DBEventListener> getDBListeners() {
        Vector<DBEventListener> temp = null;
        temp = (Vector<DBEventListener>)dbListeners.clone();
        return temp;
    }

    public void removeThreadPoolListener() {

    }

    /**
     * Delivers to every registered listener in the snapshot and skips null entries. It runs on
     * whatever thread calls the exit method.
     */
    private void fireRetrieveRecords(DBEvent event){
        Vector<DBEventListener> temp = null;
        synchronized(this) { temp = getDBListeners(); }
        for(int x = 0; x < temp.size(); x++){
            DBEventListener l = temp.elementAt(x);
            if(l != null){ l.returnDBRecords(event); }
        }
    }

    private void fireRetrieveInt(DBEvent event){
        Vector<DBEventListener> temp = null;
        synchronized(this) { temp = getDBListeners(); }
        for(int x = 0; x < temp.size(); x++){
            DBEventListener l = temp.elementAt(x);
            if(l != null){ l.returnDBIntVal(event); }
        }
    }

    private void fireRetrieveLong(DBEvent event){
        Vector<DBEventListener> temp = null;
        synchronized(this) { temp = getDBListeners(); }
        for(int x = 0; x < temp.size(); x++){
            DBEventListener l = temp.elementAt(x);
            if(l != null){ l.returnDBLongVal(event); }
        }
    }

    /**
     * Public static access to the dbe bean sym polymorphic database engine.
     * @return DbeBeanSym
     */
    public static DbeBeanSym getBeanSym() {
        return dbe;
    }

    public static void removeDBEventListener(DBEventListener listener){
        // Goes through tpl to the shared list, so removing the listener affects every panel. Only
        // the first matching entry is removed.
        tpl.removeDBEventListener(listener);
    }

    public static void addDBEventListener(DBEventListener listener){
        // Vector allows duplicates, so a listener added twice receives each event twice until it
        // is removed twice.
        tpl.addDBEventListener(listener);
    }

    public static void addSystemDBListener(EASSystemDBListener listener){
        // Listeners are never removed from this list here. Each notification still reaches only
        // one whose tab is selected.
        sysDBListener.add(listener);
    }

    public void displayBusyMessage(StatusBar2 bar) {
        // While a file import runs, the import progress text replaces the generic database busy
        // message.
        if(!sendImportMsg(bar)){ bar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccessingDatabase"))); }
    }

    /**
     * Builds the text from cached counts. For USERS with numUsers at 120, it reads the TotUser
     * text, " 120", then "; " plus the AvailSpace text and " 9879 " plus the LCUsers text.
     */
    public void displayNumTypes(int type, StatusBar2 bar) {
        int     num   = -1;
        int     num2  = -1;
        int     max   = MAX_ACCOUNTS;
        String  s1    = null;
        String  s2    = null;
        if (type == USERS){ num = numUsers; s1 = UtilI18N.getText("TotUser"); s2 = UtilI18N.getText("LCUsers"); max = MAX_USERS; }
        else if (type == ACCOUNTS){ num = numAccounts; s1 = UtilI18N.getText("TotAccounts"); s2 = UtilI18N.getText("LCAcct");    max = MAX_ACCOUNTS; }
        else if (type == PRINTERS){ num = numPrinters; s1 = UtilI18N.getText("TotPrinter");  s2 = UtilI18N.getText("LCPrinter"); max = MAX_PRINTERS; }
        else if (type == RAW_DATA || type == TALLIED_DATA) {
            // Raw and tally counts share one line, with the tally part left off while numTally is
            // -1. Neither of these types shows available space.
            num = numRaw; num2 = numTally; s1 = UtilI18N.getText("TotRaw"); s2 = UtilI18N.getText("TotTally"); max = -1;
        } else if (type == ASSOC) { num = numAssocs; num2 = -1; s1 = UtilI18N.getText("TotAssoc"); s2 = UtilI18N.getText("DBDefined"); }
        // With a null bar nothing is reported, which is how queryTypeDirect skips display.
        if(bar != null) {
            StringBuffer sb = new StringBuffer(s1).append(" ").append(num);
            if(num2 != -1){ sb.append("; ").append(s2).append(" ").append(num2); }
            if (type !=RAW_DATA && type != TALLIED_DATA && type != ASSOC) {
                sb.append("; ").append(UtilI18N.getText("AvailSpace"));
                sb.append(" ").append(max - num).append(" ").append(s2);
            }
            if (type == ASSOC){ sb.append(" "); }  //adds trailing space for ASSOC table display on interface.
            bar.reportStatus(new StatusBarEvent(bar, sb.toString()));
        }
    }

    public static synchronized int getCurrentDBState(){ return dbState; }

    /**
     * The argument only reaches dbUIBusy. The second test reads the shared dbState, so an OPENED
     * database counts as busy even when workers are idle.
     */
    public static synchronized boolean dbBusy(int dbState1) {
        if(dbUIBusy(dbState1)) {
            return true;
        } else if(dbState == OPENED){
            return true;
        }
        return false;
    }

    public static synchronized boolean dbUIBusy(int dbState1) {
        // The idle count is read before the CANCELLED test, so the pool is consulted even for a
        // cancelled state.
        int idle = pool.getIdleWorkers().getSize();
        if (dbState1 == CANCELLED) return false;  //if we've cancelled then make sure that UI is ok

        // With MAX_THREADS at 5: no idle worker always means busy. OPENING is busy with any idle
        // count. CLOSING or CLOSED is busy with 3 idle and not busy with 4 or 5. Any other state
        // with idle workers is not busy.
        if(idle == 0){
            return true;
        } else if ((dbState1 == OPENING) ||
                   (dbState1 == CLOSING && idle < MAX_THREADS - 1) ||
                   (dbState1 == CLOSED &&  idle < MAX_THREADS - 1)) {
            return true;
        }
        return false;
    }

    public boolean sendImportMsg(StatusBar2 bar) {
        boolean sent = false;
        
        // Each call lengthens the dots by five: no dots on the first call, five on the second, ten
        // on the third. The count restarts only when all workers go idle.
        if(getFileImport()){
            StringBuffer msg = new StringBuffer(UtilI18N.getText("Title.ImportFile")).append(" ");
            for(int i=0;i<importCount;i++) {
                msg.append(".");
            }
            bar.reportStatus(new StatusBarEvent(this, msg.toString()));
            sent = true;
            importCount = importCount + 5;
        }
        
        return sent;
    }

    /**
     * Static method to turn the main tabs on or off.
     * @param enable boolean
     */
    public static void enableTabs(boolean enable) {
        if(tp != null){
            Component[] c = tp.getComponents();
            // The component count serves as the tab count for setEnabledAt.
            for(int i=0;i<c.length;i++){ tp.setEnabledAt(i, enable); }
        }
    }

    public int queryTypeDirect(int type, StatusBar2 bar) {
        int   num = -1;
        try {
            // The direct count calls receive the inverse of theDBOpened. Any exception gives -1,
            // which the capacity checks read as an unknown count.
            if (type == USERS){ num = getBeanSym().getNumUsersDirect(!theDBOpened); }
            else if (type == ACCOUNTS){ num = getBeanSym().getNumAccountsDirect(!theDBOpened);  }
            else if (type == PRINTERS){ num = getBeanSym().getNumPrintersDirect(!theDBOpened);  }
            else if (type == RAW_DATA){ num = getBeanSym().getNumRawDirect(!theDBOpened);  }
            else if (type == TALLIED_DATA){ num = getBeanSym().getNumTallyDBDirect(!theDBOpened);  }
            else if (type == ASSOC){ num = getBeanSym().getNumAuthsDirect(!theDBOpened);  }

            //display the counts when a status bar is given
            if(bar != null) {
                // The display uses the cached static counts, not the num just queried.
                displayNumTypes(type,bar);
            }
        } catch(Exception e) {
            num = -1;
        }

        return num;
    }

    /**
     * An inner, non-static class, so it can write the first panel's cancelListener. As the
     * engine's thread pool listener and the element of closeDBVect, it receives task exits and
     * open and close notices for all panels.
     */
    class PoolListener implements ThreadPoolListener, DBEventProducer,
    CloseDBListener, CancelProducer  {

        private static final long serialVersionUID = 7526472295622777712L;
        /** Parent class. */
        EASSystemPanel parent = null;

        /**
         * The parent is the panel that created it. Its parent container is where the tabbed pane
         * is looked for.
         */
        PoolListener(EASSystemPanel _parent){ parent = _parent; }

        /**
         * Caches the tabbed pane the first time the parent panel sits directly inside one, and
         * retries on later calls until then.
         */
        public boolean listenerToFront(EASSystemDBListener listener){
            if(tp == null){
                if(parent.getParent() instanceof JTabbedPane){
                    tp = (JTabbedPane)parent.getParent();
                }
                if(tp == null){
                    return false;
                }
            }

            // Compares by identity, so only the listener that is itself the selected tab component
            // matches.
            if(tp.getSelectedComponent() == listener){
                return true;
            }

            return false;
        }

        /**
         * Completes a cancel. It resets delays, counters and the open flag, sets the state to
         * CANCELLED, closes the engine's database if it is open, drops all result listeners and
         * alerts, disables status bar controls, and pushes CANCELLED to the selected tab's
         * listener.
         */
        public void cancelOut(){
            delay = 0;
            closedCnt = 0;
            openedCnt = 0;
            theDBOpened = false;
            dbState = CANCELLED;
            
            try {
                // Close errors are ignored so the rest of the reset still runs.
                if(dbe.isOpened()){ dbe.getEngine().closeDatabase(); }
            } catch(Exception e){}

            DbeBeanSym.cancel(false);
            dbListeners.removeAllElements();
            if(EASSystemPanel.spew!=null){System.err.println("---CANCELLED---");}
            SwingAlert.autoDrop(new ActionEvent(this, 2, "CANCEL"));
            statusSupport.fireEnable(new StatusBarEvent(dbe, false));

            for(int i = 0;i < sysDBListener.size(); i++){
                EASSystemDBListener listener = sysDBListener.elementAt(i);
                if(listener != null){
                    if(listenerToFront(listener)){
                        tpl.safeUI(listener, CANCELLED, false, 0, 0);
                    }
                }
            }
        }

        /**
         * Exit routine. Called when a worker thread has finished. When all workers are idle it finishes a cancel or
         * does a follow-up update on the UI controls.
         */
        public void exit(String threadName){
            // Only idle-worker notices are handled, and this name is compared case-sensitively,
            // unlike the task names in the other exits.
            if(threadName.equals(ThreadPoolWorker.newIdleWorker)){
                int idle = pool.getIdleWorkers().getSize();
                if(EASSystemPanel.spew!=null){
                    System.err.println(System.getProperty("line.separator"));
                    System.err.println("*** New Idle Worker Ready ***");
                    System.err.println("*** Idle Workers Count: " + idle + " ***");
                }
                // Acts only when every worker is idle. With 5 workers, the fifth idle notice
                // triggers either cancelOut or the normal finish.
                if(idle == MAX_THREADS){
                    if(dbState == CANCELLED) {
                        cancelOut();
                    } else {

                        boolean opened = dbe.isOpened();
                        if(EASSystemPanel.spew!=null){System.err.println("***DB Opened State: " + opened + "***");}
                        // If the database is still open, the method returns here, leaving the
                        // state and the import flags as they are.
                        if(opened){
                            return;
                        }

                        // STASIS marks the idle, closed state, and the cancel override is cleared
                        // for the next run.
                        dbState = STASIS;
                        setCancelOverride(false);

                        memoryCount++;

                        if(memoryCount >= MEMORY_COUNT_MAX){
                            memory.showMem();
                            memoryCount = 0;
                        }

                        if(EASSystemPanel.spew!=null){System.err.println("***Resetting thread delay***");}
                        // The next queued task starts from INI_DELAY, which is 0, instead of
                        // continuing the earlier sequence.
                        delay = INI_DELAY;

                        if(EASSystemPanel.spew!=null){System.err.println("*** Finalizing UI Buttons ***");}
                        for(int i = 0;i < sysDBListener.size(); i++){
                            EASSystemDBListener listener = sysDBListener.elementAt(i);
                            if(listener != null){
                                if(listenerToFront(listener)){
                                    // Passes the shared theDBOpened flag with zero counts to the
                                    // selected listener.
                                    tpl.safeUI(listener, dbState, theDBOpened, 0, 0);
                                }
                            }
                        }
                    }
                    // Runs after both the cancel path and the normal finish, so import progress
                    // always stops on a full idle.
                    importingFile = false;
                    importCount = 0;
                }
            }
        }

        /**
         * Each engine task name maps to a type code, compared without regard to case, and every
         * registered listener receives the long value. Names with no branch are ignored.
         */
        public void exit(String threadName, long returnVal){
            long longVal = returnVal;
            if(spew!=null) {
                System.err.println("LONG Exit return from this thread: " + threadName);
            }
            if (threadName.equalsIgnoreCase("getMaxPrtOID")){
                fireRetrieveLong(new DBEvent(this, longVal, PRINTERS));
            } else if (threadName.equalsIgnoreCase("getMaxAssocOID")){
                if(spew!=null) {
                    System.err.println("retrieved the authorizations object ID");
                }
                fireRetrieveLong(new DBEvent(this, longVal, ASSOC));
            } else if (threadName.equalsIgnoreCase("getMaxJobOptOID")){
                fireRetrieveLong(new DBEvent(this, longVal, PJA_JOBOPTS));
            } else if (threadName.equalsIgnoreCase("getMaxRawRecordID")){
                fireRetrieveLong(new DBEvent(this, longVal, PJA_RAW));
            } else if (threadName.equalsIgnoreCase("writeTally")){
                fireRetrieveLong(new DBEvent(this, longVal, TALLIED_DATA));
            } else if (threadName.equalsIgnoreCase("writeRaw")){
                fireRetrieveLong(new DBEvent(this, longVal, RAW_DATA));
            } else if (threadName.equalsIgnoreCase("getNumAuths")){
                // The long form of getNumAuths is NUMASSOC, while the int form in the next method
                // is ASSOC.
                fireRetrieveLong(new DBEvent(this, longVal, NUMASSOC));
            } else if (threadName.equalsIgnoreCase("addImportedUsers")){
                fireRetrieveLong(new DBEvent(this, longVal, 20));
            } else if (threadName.equalsIgnoreCase("addImportedRawData")) {
                fireRetrieveLong(new DBEvent(this, longVal, 21));
            } else if (threadName.equalsIgnoreCase("addGlobalAccounts")) {
                fireRetrieveLong(new DBEvent(this, longVal, 30));
            } else if (threadName.equalsIgnoreCase("addGlobalUsers")) {
                fireRetrieveLong(new DBEvent(this, longVal, 31));
            } else if (threadName.equalsIgnoreCase("addGlobalPrintersEvent")) {
                fireRetrieveLong(new DBEvent(this, longVal, 0));
            } else if (threadName.equalsIgnoreCase("navRawBackwards")) {
                fireRetrieveLong(new DBEvent(this, longVal, 32));
            } else if (threadName.equalsIgnoreCase("navTallyBackwards")) {
                fireRetrieveLong(new DBEvent(this, longVal, 33));
            } else if (threadName.equalsIgnoreCase("navRawForwards")) {
                fireRetrieveLong(new DBEvent(this, longVal, 34));
            } else if (threadName.equalsIgnoreCase("navTallyForwards")) {
                fireRetrieveLong(new DBEvent(this, longVal, 35));
            }
        }

        /**
         * Only two task names report int results here. Any other name is ignored.
         */
        public void exit(String threadName, int returnVal){
            int intVal = returnVal;
            if(spew!=null) {
                System.err.println("INT Exit return from this thread: " + threadName);
            }
            if (threadName.equalsIgnoreCase("getNumAuths")){
                fireRetrieveInt(new DBEvent(this, intVal, ASSOC));
            } else if (threadName.equalsIgnoreCase("addImportedUsers")){
                fireRetrieveInt(new DBEvent(this, intVal, 20));
            }
        }

        public void exit(String threadName, String returnVal) {
        }

        /**
         * Each branch casts every element to the type it expects and repackages the collection as
         * a Vector. An empty result still fires an event carrying an empty Vector, and unmatched
         * names fire nothing.
         */
        public void exit(String threadName, Collection<?> returnVal) {
            Collection<?> dbEntries = returnVal;
            Vector<Object> dataRecords  = new Vector<Object>();
            if(threadName.equalsIgnoreCase("getAllAccounts")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()) {
                    AccountPK acct = (AccountPK) iter.next();
                    dataRecords.addElement(acct);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, ACCOUNTS));
            } else if(threadName.equalsIgnoreCase("getAllUsers")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    UserPK user = (UserPK)iter.next();
                    dataRecords.addElement(user);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, USERS));
            } else if(threadName.equalsIgnoreCase("getPrintersThatNeedAuth")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    PrinterPK printer = (PrinterPK) iter.next();
                    dataRecords.addElement(printer);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_AUTH));
            } else if(threadName.equalsIgnoreCase("getJobOptions")) {
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    JobOptPK opts = (JobOptPK) iter.next();
                    dataRecords.addElement(opts);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_JOBOPTS));
            } else if(threadName.equalsIgnoreCase("getPrintersThatNeedPurge")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    PrinterPK printer = (PrinterPK) iter.next();
                    dataRecords.addElement(printer);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_PURGE));
            } else if(threadName.equalsIgnoreCase("getMediaRawFromDB")) {
                Iterator<?> iter = dbEntries.iterator();
                while (iter.hasNext()) {
                    RawMediaPJAPK media = (RawMediaPJAPK) iter.next();
                    dataRecords.addElement(media);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_MEDIA));
            } else if(threadName.equalsIgnoreCase("getScanRawFromDB")) {
                Iterator<?> iter = dbEntries.iterator();
                while (iter.hasNext()) {
                    RawScanPJAPK scan = (RawScanPJAPK) iter.next();
                    dataRecords.addElement(scan);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_SCAN));
            } else if(threadName.equalsIgnoreCase("getNetRawFromDB")) {
                Iterator<?> iter = dbEntries.iterator();
                while (iter.hasNext()) {
                    RawNetPJAPK net = (RawNetPJAPK) iter.next();
                    dataRecords.addElement(net);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_NET));
            } else if(threadName.equalsIgnoreCase("getJobOptMediaOvhdFromDB")) {
                Iterator<?> iter = dbEntries.iterator();
                while (iter.hasNext()) {
                    JobOptPK pk = (JobOptPK) iter.next();
                    dataRecords.addElement(pk);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_MEDIA_OVHD));
            } else if(threadName.equalsIgnoreCase("getAllRawData")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    RawPJAPK raw = (RawPJAPK) iter.next();
                    dataRecords.addElement(raw);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_RAW));
            } else if (threadName.equalsIgnoreCase("getRawFromDB")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    RawPJAPK raw = (RawPJAPK) iter.next();
                    dataRecords.addElement(raw);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_RAW));
            } else if (threadName.equalsIgnoreCase("deleteRawNet")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    RawPJAPK raw = (RawPJAPK) iter.next();
                    dataRecords.addElement(raw);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_RAW));
            } else if (threadName.equalsIgnoreCase("deleteTally")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    TallyPJAPK tally = (TallyPJAPK) iter.next();
                    dataRecords.addElement(tally);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, TALLIED_DATA));
            } else if(threadName.equalsIgnoreCase("getTallyData")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    TallyPJAPK tally = (TallyPJAPK) iter.next();
                    dataRecords.addElement(tally);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_TALLY));
            } else if (threadName.equalsIgnoreCase("getTallyFromDB")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    TallyPJAPK tally = (TallyPJAPK) iter.next();
                    dataRecords.addElement(tally);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_TALLY));
            } else if(threadName.equalsIgnoreCase("setAuthToPrinters")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    JbaHttpUsersAccounts jba = (JbaHttpUsersAccounts) iter.next();
                    dataRecords.addElement(jba);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PJA_AUTH));
            } else if(threadName.equalsIgnoreCase("getAccountsFromAuth")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    AuthPK accounts = (AuthPK) iter.next();
                    dataRecords.addElement(accounts);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, ACCOUNTS));
            } else if(threadName.equalsIgnoreCase("getAllPrinters")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    PrinterPK printer = (PrinterPK) iter.next();
                    dataRecords.addElement(printer);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PRINTERS));
            } else if(threadName.equalsIgnoreCase("getAllVerifiedPrinters")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    PrinterPK printer = (PrinterPK) iter.next();
                    dataRecords.addElement(printer);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, PRT_SNDCONFIG));
            } else if (threadName.equalsIgnoreCase("getAccountAssoc")) {
                Iterator<?> iter = dbEntries.iterator();
                while (iter.hasNext()) {
                    AuthPK auth = (AuthPK)iter.next();
                    dataRecords.addElement(auth);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, ASSOC));
            } else if (threadName.equalsIgnoreCase("getThisAccountsAssoc")) {
                Iterator<?> iter = dbEntries.iterator();
                while (iter.hasNext()) {
                    AuthPK auth = (AuthPK)iter.next();
                    dataRecords.addElement(auth);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, ASSOC));
            } else if (threadName.equalsIgnoreCase("getMultAccountsFromAuth")) {
                Iterator<?> iter = dbEntries.iterator();
                while (iter.hasNext()) {
                    AuthPK auth = (AuthPK)iter.next();
                    dataRecords.addElement(auth);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, ASSOC));
            } else if(threadName.equalsIgnoreCase("validateJbaAccounting")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()) {
                    PrinterPK pk = (PrinterPK) iter.next();
                    dataRecords.addElement(pk);
                }
                // Validation results use literal code 15, which no constant here names.
                fireRetrieveRecords(new DBEvent(this, dataRecords, 15));
            } else if(threadName.equalsIgnoreCase("searchForPrinterByName")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    PrinterPK pk = (PrinterPK)iter.next();
                    dataRecords.addElement(pk);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, 18));
            } else if(threadName.equalsIgnoreCase("searchForPrinterByIPAdd")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()){
                    PrinterPK pk = (PrinterPK)iter.next();
                    dataRecords.addElement(pk);
                }
                fireRetrieveRecords(new DBEvent(this, dataRecords, 19));
            } else if(threadName.equalsIgnoreCase("setPrinterConfiguration")){
                Iterator<?> iter = dbEntries.iterator();
                while(iter.hasNext()) {
                    PrinterPK pk = (PrinterPK)iter.next();
                    dataRecords.addElement(pk);
                }
                fireRetrieveRecords(new DBEvent(this,dataRecords,PRT_SNDCONFIG));
            }
        }

        public void exit(String threadName, Object returnVal){

        }

        /**
         * Only getAllRawData reports invalid lines this way. Each entry is cast to String, and the
         * alert is shown on the Swing event thread, which SwingUtilities.invokeLater schedules.
         */
        public void exit(String threadName, Exception returnVal, Vector<?> vector) {
            final Vector<?> v       = vector;

            if(threadName.equalsIgnoreCase("getAllRawData")) {
                SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                        StringBuffer buff = new StringBuffer();
                        // An empty list produces no alert.
                        if (v.size() > 0) {
                            buff.append(UtilI18N.getText("Msg.InvalidJobLogData")).append("\r\n");

                            java.util.Iterator<?> iter = v.iterator();
                            while (iter.hasNext()) {
                                String str = (String)iter.next();
                                buff.append(str).append("\r\n");
                            }
                            String errMsg = buff.toString();

                            SwingAlert.showAlert(errMsg, UtilI18N.getText("JobLogDataFile"), 1, 4);
                        }
                    }
                });
            }
        }

        public void exit(String threadName, Exception returnVal, boolean opened) {
            // An interrupted worker marks the whole system CANCELLED. The reset then finishes in
            // exit once all workers are idle, through cancelOut.
            if(returnVal instanceof InterruptedException){
                if(spew!=null){System.err.println("---" + threadName + ": got interrupted!---");}
                dbState = CANCELLED;
                statusSupport.fireEnable(new StatusBarEvent(dbe, false));
            } else {
                if(spew!=null){System.err.println(threadName + ": threw exception!");}
                final Exception exFinal = returnVal;
                // Four task names get alerts on the event thread. The write tasks show the
                // exception's own message, and the view tasks show fixed texts.
                if(threadName.equalsIgnoreCase("getAllRawData")){
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            SwingAlert.showAlert(UtilI18N.getText("Msg.RawDataJobFailure"), UtilI18N.getText("ViewRawData"), 1, 4);
                        }
                    });
                } else if(threadName.equalsIgnoreCase("getTallyData")){
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            SwingAlert.showAlert(UtilI18N.getText("Msg.TallyViewFailed"), UtilI18N.getText("ViewTalliedData"), 1, 4);
                        }
                    });
                } else if(threadName.equalsIgnoreCase("writeTally")){
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            SwingAlert.showAlert(exFinal.getMessage(), UtilI18N.getText("WriteTallyFile"), 1, 4);
                        }
                    });
                } else if(threadName.equalsIgnoreCase("writeRaw")){
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            SwingAlert.showAlert(exFinal.getMessage(), UtilI18N.getText("WriteRawFile"), 1, 4);
                        }
                    });
                } else {
                    // Exceptions from any other task are only printed.
                    returnVal.printStackTrace();
                }
            }
        }

        public synchronized void addDBEventListener(DBEventListener listener){
            // Adds to the shared static list used by all panels' dispatch.
            dbListeners.addElement(listener);
        }

        public synchronized void removeDBEventListener(DBEventListener listener){
            dbListeners.removeElement(listener);
        }

        /**
         * Called when the database has been closed. Updates the closed state and count and notifies the listener
         * of the selected tab so it can update its controls.
         */
        public void dbClosed(){
            // While CANCELLED, the close notice is ignored, so cancelOut's reset is not
            // overwritten.
            if(dbState == CANCELLED){
                return;
            }
            closedCnt++;

            theDBOpened = false;
            dbState   = CLOSED;
            // Status bar controls stay enabled after the close only if a file import is running.
            statusSupport.fireEnable(new StatusBarEvent(dbe, importingFile));
            for(int i = 0;i < sysDBListener.size(); i++){
                EASSystemDBListener listener = sysDBListener.elementAt(i);
                if(listener != null){
                    if(listenerToFront(listener)){
                        // The listener's db is called here on the notifying thread, and again on
                        // the event thread through safeUI together with ui.
                        listener.db(CLOSED, theDBOpened, openedCnt, closedCnt);
                        safeUI(listener, CLOSED, theDBOpened, openedCnt, closedCnt);
                    }
                }
            }
        }

        /**
         * Called when the database is about to close. Stores the current record counts and notifies the listener
         * of the selected tab.
         */
        public void dbClosing(){
            // A cancel in progress also suppresses the closing notice.
            if(dbState == CANCELLED){
                return;
            }
            dbState = CLOSING;

            //store certain values before we close the DB
            if(parent != null) {
                // Counts are captured while the database is still open, so the capacity checks and
                // displayNumTypes have values while it is closed. A failed query stores -1.
                numUsers    = parent.queryTypeDirect(USERS,null);
                numAccounts = parent.queryTypeDirect(ACCOUNTS, null);
                numPrinters = parent.queryTypeDirect(PRINTERS, null);
                numRaw      = parent.queryTypeDirect(RAW_DATA, null);
                numTally    = parent.queryTypeDirect(TALLIED_DATA, null);
                numAssocs   = parent.queryTypeDirect(ASSOC,null);
            }

            for(int i = 0;i < sysDBListener.size(); i++){
                EASSystemDBListener listener = sysDBListener.elementAt(i);
                if(listener != null){
                    if(listenerToFront(listener)){
                        listener.db(CLOSING, theDBOpened, openedCnt, closedCnt);
                        safeUI(listener, CLOSING, theDBOpened, openedCnt, closedCnt);
                    }
                }
            }
        }

        /**
         * Ignored while CANCELLED. Otherwise it sets the open flag and state, counts the open, and
         * notifies the selected tab's listener.
         */
        public void dbOpened() {
            if(dbState == CANCELLED){
                return;
            }
            theDBOpened = true;
            openedCnt++;
            dbState = OPENED;

            for(int i = 0;i < sysDBListener.size(); i++){
                EASSystemDBListener listener = sysDBListener.elementAt(i);
                if(listener != null){
                    if(listenerToFront(listener)){
                        listener.db(OPENED, theDBOpened, openedCnt, closedCnt);
                        safeUI(listener, OPENED, theDBOpened, openedCnt, closedCnt);
                    }
                }
            }
        }

        /**
         * Ignored while CANCELLED. Otherwise it sets OPENING, which dbUIBusy reports as busy
         * whenever a worker is idle.
         */
        public void dbOpening(){
            if(dbState == CANCELLED){
                return;
            }
            dbState = OPENING;

            for(int i = 0;i < sysDBListener.size(); i++){
                EASSystemDBListener listener = sysDBListener.elementAt(i);
                if(listener != null){
                    if(listenerToFront(listener)){
                        listener.db(OPENING, theDBOpened, openedCnt, closedCnt);
                        safeUI(listener, OPENING, theDBOpened, openedCnt, closedCnt);
                    }
                }
            }
        }

        /**
         * The arguments are copied into finals, so the deferred run sees the values from the time
         * of the call rather than later changes to the shared statics.
         */
        public void safeUI(final EASSystemDBListener l, final int dbState1, final boolean opened, final int oCnt, final int cCnt){
            final EASSystemDBListener listener = l;
            final boolean isOpened = opened;
            final int currentState = dbState1;
            final int openedCount = oCnt;
            final int closedCount = cCnt;

            SwingUtilities.invokeLater(new Runnable(){
                // Runs on the Swing event thread. db is called before ui, with the same state,
                // flag and counts.
                public synchronized void run(){
                    listener.db(currentState, isOpened, openedCount, closedCount);
                    listener.ui(currentState, isOpened, openedCount, closedCount);
                }
            });
        }

        /**
         * Stores the listener on the panel this PoolListener was built with, replacing any
         * previous one.
         */
        public void addCancelListener(CancelListener listener) {
            cancelListener = listener;
        }

        /**
         * Clears the slot whatever listener is passed.
         */
        public void removeCancelListener(CancelListener listener) {
            cancelListener = null;
        }
    }//PoolListener Class

    public void mouseExited(MouseEvent me) {}
    public void mouseEntered(MouseEvent me) {}
    /**
     * After any mouse release on a panel, the selected tab's listener receives the current open
     * flag and counts through safeUI, with state 0.
     */
    public void mouseReleased(MouseEvent me) {
        for(int i=0;i<sysDBListener.size();i++) {
            EASSystemDBListener listener = sysDBListener.elementAt(i);
            if(listener!=null) {
                if(listenerToFront(listener)) {
                    tpl.safeUI(listener, 0, EASSystemPanel.theDBOpened, EASSystemPanel.openedCnt, EASSystemPanel.closedCnt);
                }
            }
        }
    }
    public void mousePressed(MouseEvent me) {}
    public void mouseClicked(MouseEvent me) {}
    /**
     * Same refresh as mouseReleased, triggered by any key release.
     */
    public void keyReleased(KeyEvent ke) {
        for(int i=0;i<sysDBListener.size();i++) {
            EASSystemDBListener listener = sysDBListener.elementAt(i);
            if(listener!=null) {
                if(listenerToFront(listener)) {
                    tpl.safeUI(listener, 0, EASSystemPanel.theDBOpened, EASSystemPanel.openedCnt, EASSystemPanel.closedCnt);
                }
            }
        }
    }
    public void keyPressed(KeyEvent ke) {}
    public void keyTyped(KeyEvent ke) {}

    /**
     * Reads the shared state, so it reports true for every panel once any cancel has begun, until
     * the next open resets it.
     */
    public boolean isCancelled() { return dbState == CANCELLED; }

    /**
     * Tells the engine to cancel and marks the state CANCELLED. The final reset happens in
     * cancelOut once all workers are idle; with every worker idle already, no task reports back,
     * so cancelOut follows on the event thread (after an alert the caller shows next is up).
     */
    public synchronized void cancel(CancelEvent ce) {
        if(spew!=null){System.out.println("!!! GOT CANCEL EVENT !!!");}
        statusSupport.fireReportStatus(new StatusBarEvent(dbe, UtilI18N.getText("Cancelling...")));
        statusSupport.fireEnable(new StatusBarEvent(dbe, false));
        
        dbe.cancel(ce);
        dbState = CANCELLED;
        if(pool.getIdleWorkers().isFull()){
            SwingUtilities.invokeLater(new Runnable(){
                public void run() { tpl.cancelOut(); }
            });
        }
    }

    public StatusBarProducerSupport getSupport() { return statusSupport; }
    
    /**
     * Subclasses implement their own refresh. forceRefresh is passed through to them as given.
     */
    public abstract void validateDisplay(boolean forceRefresh);

    /**
     * Returns the static dialog shared by all panels, which is null until setImportDialog is
     * called.
     */
    public ImportLegacyDialog getImportDialog() { return importDialog; }
    public void setImportDialog(ImportLegacyDialog dialog) { importDialog = dialog; }
}
