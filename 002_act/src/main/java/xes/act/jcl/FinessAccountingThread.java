package xes.act.jcl;

import java.util.Vector;

import xes.act.acct.AcctException;
import xes.act.system.Client;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.connection.SocketConnection;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

/**
 * FinessAccountingThread
 * This class provides a separate thread from which to invoke accounts
 * interaction with the controller, in order to avoid blocking the
 * main client window.
 */
public class FinessAccountingThread
    extends   PrinterThread
    implements  AccountQueryProducer
{
    //----------------------------- attributes ----------------------------//

    private static final long serialVersionUID = 7526472295622777712L;
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

    /**
     * Values of threadParent that choose what run does. ACCOUNT_ACTIVE is also the id of the
     * accounting-state event.
     */
    private static final int ACCOUNT_ACTIVE = 0;
    private static final int ACCOUNT_QUERY = 1;

    private String spew = System.getProperty("app.spew");
    private AccountQueryListener listener = null;
    private int threadParent = 0;
    /**
     * Needed for ACCOUNT_QUERY, because the query reads password, account, subaccount and units
     * from it. It is null when the two-argument constructor is used.
     */
    private AccountQueue accountInfo;

    // --------------------------- constructors ---------------------------//


    public FinessAccountingThread(Connection con, int threadParent, AccountQueue AccountInfo) {
	super(con);
	this.accountInfo = AccountInfo;
	this.threadParent = threadParent;
    }

    public FinessAccountingThread(Connection con, int threadParent) {
	super(con);
	this.threadParent = threadParent;
    }

    /**
     ** addAccountQueryListener
     ** This class registers an AccountQueryListener with this class.
     ** param l AccountQueryListener
     */
    public void addAccountQueryListener(AccountQueryListener l) {
	// Only one listener is kept, so a second call replaces the first.
	listener = l;
    }

    /**
     ** removeAccountQueryListener
     ** This class removes an AccountQueryListener at this class.
     */
    public void removeAccountQueryListener() {
	listener = null;
    }

    /**
     ** run
     ** Depending on the value of threadParent, run the correct method.
     */
    public void run() {
	FinessAccountingInteractor accountsInteractor = new FinessAccountingInteractor();

        switch (threadParent){
           case ACCOUNT_ACTIVE:
                isAccountingActive(accountsInteractor);
                break;
           case ACCOUNT_QUERY:
                accountsStatus(accountsInteractor);
                break;
           // An unknown threadParent only reports to the status bar, and the listener gets no
           // event.
           default: statusSupport.fireReportStatus(new StatusBarEvent(this, "Invalid thread parent YIKES!!!", Client.getSelectedComponent()));
                    break;
        }
   }

    /**
     ** accountsStatus
     ** Establishes a connection with the controller and reads the accounts data list,
     ** then fires the event indicating that the list is ready to be displayed on
     ** the accounts panel. If the accounting query fails, a failure event is fired
     ** instead.
     */
    private void accountsStatus(FinessAccountingInteractor accountsInteractor) {

        // This local Vector shadows the listener field. fireRetrieveAccountsStatus still reads the
        // field.
        Vector<AccountQueue> listener;

        try {
	
            statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ConnectingToPrinter"), Client.getSelectedComponent()));
            // The status bar enabled here is disabled again in the finally block on every exit,
            // including early returns.
            statusSupport.fireEnable(new StatusBarEvent(this, true, Client.getSelectedComponent()));
            openConnection(connection);
	    addCancelListener(accountsInteractor);

            // account request sent
            statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountRequestSent"), Client.getSelectedComponent()));

	    listener = new Vector<AccountQueue>();

	    // read accounts data from controller
	    try {
		accountsInteractor.updateQueue(connection, listener, accountInfo);

		// On cancel the connection is closed and no event fires.
		if (accountsInteractor.isCancelled()) {
		    closeConnection(connection);
                    removeCancelListener(accountsInteractor);
		    return;
		}

                //fire the accounts status
		fireRetrieveAccountsStatus(new AccountQueryEvent(this, listener, 0));
                statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.RetrieveAccountsDone...Ready"), Client.getSelectedComponent()));

                closeConnection(connection);
		removeCancelListener(accountsInteractor);
	    }
	    catch (AcctException act) {
		// Accounting errors report id -2. When the exception holds a message, the first one (the
		// localized status text) goes with it. Nothing is reported after a cancel.
		closeConnection(connection);
		if (!isCancelled()) {
		    int msgCount;

		    if ((msgCount = act.getMsgCount()) > 0) {
                		if (spew != null) {
                			System.err.println("Number of messages" + msgCount);
                			System.err.println("");
				}
		        fireRetrieveAccountsStatus(new AccountQueryEvent(this, -2, act.getMsg(0)));
		    }
		    else {
                        fireRetrieveAccountsStatus(new AccountQueryEvent(this, -2));
                    }
                    statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountQueryFailed"), Client.getSelectedComponent()));
		}
		return;
	    }
        }
	catch (ConnectionException ce) {
	   closeConnection(connection);
	   // Connection failures report id -1 through returnAccountingState rather than
	   // returnAccountQuery.
	   if (!isCancelled()) {
		UtilLog.log(ce.getMsgVector());
		fireRetrieveAccountingState(new AccountQueryEvent(this, -1));
		statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountQueryFailed"), Client.getSelectedComponent()));
	    }
	    return;
        }
	catch (AppException ae) {
	    // Other send or receive failures report id -2.
	    closeConnection(connection);
	    if (!isCancelled()) {
		fireRetrieveAccountsStatus(new AccountQueryEvent(this, -2));
		statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountQueryFailed"), Client.getSelectedComponent()));
	    }
	    return;
	}
	finally  {
	    statusSupport.fireEnable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
	}
    }

    /**
     ** fireRetrieveAccountsStatus
     * This method informs the listener of an Account Query.
     * @param att - custom event that associates an account state with an id.
     */
    private void fireRetrieveAccountsStatus(AccountQueryEvent att){
        if (listener != null) listener.returnAccountQuery(att);
    }

    /**
     ** isAccountingActive
     ** Establishes a connection with the controller and determines if accounting is
     ** enabled and active in the printing system. It then fires the event indicating if
     ** accounting is available on the system. If the check fails, a failure event is
     ** fired instead.
     */
    private void isAccountingActive(FinessAccountingInteractor accountsInteractor) {

        //shorten the port time-out - 10 seconds
        int portTimeout = 10*1000;

        //Boolean to indicate if accounting on the system is active or not.
        boolean enabled = false;

        // shorten time out for socket connections
        if (connection instanceof SocketConnection) {
	    ((SocketConnection)connection).setTimeout(portTimeout);
        }

        // The 10-second timeout set above applies only to socket connections, and it stays on the
        // connection after this check.
        try {
            statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ConnectingToPrinter"), Client.getSelectedComponent()));

            statusSupport.fireEnable(new StatusBarEvent(this, true, Client.getSelectedComponent()));

            openConnection(connection);
	    addCancelListener(accountsInteractor);

            statusSupport.fireReportStatus(new StatusBarEvent(this,UtilI18N.getText("Msg.CheckAcctEnable"), Client.getSelectedComponent()));

            // check to see if accounting is active
	    enabled = accountsInteractor.isAccountingEnabled(connection);

	    if (accountsInteractor.isCancelled()) {
		closeConnection(connection);
                removeCancelListener(accountsInteractor);
		return;
	    }

            // This status is shown whether accounting is on or off. The event fired next carries
            // the actual result.
            statusSupport.fireReportStatus(new StatusBarEvent(this,UtilI18N.getText("Msg.AccountActive"), Client.getSelectedComponent()));


            // Fire the boolean value of whether accounting is active or not active
            fireRetrieveAccountingState(new AccountQueryEvent(this,ACCOUNT_ACTIVE, enabled));

            closeConnection(connection);
	    removeCancelListener(accountsInteractor);
        }
	catch (ConnectionException ce) {
	    closeConnection(connection);
	    if (!isCancelled()) {
                UtilLog.log(ce.getMsgVector());
                fireRetrieveAccountingState(new AccountQueryEvent(this, -1));
                statusSupport.fireReportStatus(new StatusBarEvent(this,UtilI18N.getText("Msg.AccountActiveQueryFail"), Client.getSelectedComponent()));
	    }
            return;
        }
	catch (AppException ae) {
            closeConnection(connection);
	    if (!isCancelled()) {
                // An AppException here reports -2 through returnAccountQuery, while a connection
                // failure reports -1 through returnAccountingState.
                fireRetrieveAccountsStatus(new AccountQueryEvent(this, -2));
                statusSupport.fireReportStatus(new StatusBarEvent(this,UtilI18N.getText("Msg.AccountActiveQueryFail"), Client.getSelectedComponent()));
	    }
	    return;
	}
        finally  {
            statusSupport.fireEnable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
        }
    }

    /**
     ** fireRetrieveAccountingState
     * This method informs the listener of an Accounting Active Query.
     * @param att - custom event that associates an account state with an id.
     */
    private void fireRetrieveAccountingState(AccountQueryEvent att){
        if (listener != null) listener.returnAccountingState(att);
    }

}
