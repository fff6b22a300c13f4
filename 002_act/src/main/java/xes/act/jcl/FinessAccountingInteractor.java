package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import xes.act.acct.AcctException;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;

/**
 ** FinessAccountingInteractor
 **
 ** <pre>
 **  This class contains the methods used to query the controller for
 **  provisional and PAYG printers accounts data.
 **  </pre>
 **/

public class FinessAccountingInteractor extends FinessCmdInteractor implements CancellableInteractor {
    
    //----------------------------- attributes ----------------------------//
    
    private static final long serialVersionUID = 7526472295622777712L;
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";
    
    /**
     * A second reply line must be longer than this to be read as a printer type or as the
     * single-account ACCTNUM line. Shorter lines keep the defaults set below.
     */
    private static final int PRINTER_NAME_LEN = 4;
    
    private String spew = System.getProperty("app.spew");
    
    //----------------------------- commands ------------------------------//
    
    /**
     ** updateQueue
     **
     ** <pre>
     **  Provide a front end for the process of updating the accounts
     **  data from the controller.  Sends the request then waits for the reply.
     ** </pre>
     **
     ** @param Connection con
     ** @param Vector list
     ** @param AccountQueue accountInfo
     **
     ** @exception <code>AppException</code>
     ** @exception <code>AcctException</code>
     **/
    public void updateQueue(Connection con, Vector list, AccountQueue accountInfo)
    throws AppException, AcctException {
        
        //reset buffer and send query command to printer
        sendAccountQueryCmd(con, accountInfo);
        
        // Once cancelled after sending, the reply is not read and the list is left untouched.
        if (isCancelled()) {return;}
        
        //get query response from printer
        getAccountQueryResponse(con, list);
        
        if (isCancelled()) {return;}
    }
    
    
    /**
     ** isAccountingEnabled
     **
     ** <pre>
     **  Checks to see if Xes accounting is active on
     **  an xprinter via PJL.
     ** </pre>
     **
     ** @param Connection con
     ** @return boolean - true if accounting active, false if inactive
     **
     ** @exception <code>AcctException</code>
     **/
    public boolean isAccountingEnabled(Connection con)
    throws AppException, AcctException {
        // Stays false when a cancel stops the exchange, so a cancelled check reads as disabled.
        boolean accountEnable = false;
        
        //send accounting enabled query command to printer
        sendAccountingEnableCmd(con);
        
        if (isCancelled()) {return accountEnable;}
        
        //get query response from printer
        accountEnable = getAccountEnableResponse(con);
        
        if (isCancelled()) {return accountEnable;}
        
        return accountEnable;
    }
    
    //-------------------------- implementation --------------------------//
    
    /**
     ** sendAccountQueryCmd
     **
     ** <pre>
     **  Sends a command to the connected printer to query the accounting
     **  data of an account.  Example query string without password would look like:
     **
     **  @PJL INFO XESACCOUNTING ACCTNUM=acctnum SUBACCTNUM=0 UNITS=FT\n
     ** </pre>
     **
     ** @param Connection con
     ** @param AccountQueue AccountInfo - account, subaccount, password and the
     **                                   units the accounting query data will be returned in.
     ** @exception <code>AppException</code>
     **/
    private void sendAccountQueryCmd(Connection con, AccountQueue AccountInfo)
    throws AppException {
        
        char[] password;
        String accountNum;
        String subAcctNum;
        String units;
        
        //reset buffer before loading data
        resetJobCtrlBuffer();
        
        //get account data
        password = AccountInfo.getPassword();
        accountNum = AccountInfo.getAccountNum();
        subAcctNum = AccountInfo.getSubaccountNum();
        units = AccountInfo.getUnits();
        
        // An empty subaccount number is sent as SUBACCTNUM=0.
        if (subAcctNum.equals("")) {
            subAcctNum = "0";
        }
        
        // With no password the query is a bare INFO line. It has none of the UEL escapes or the
        // JOB/EOJ wrapper that the password form uses.
        if (password.length == 0) {
            //create PJL query WithOut password
            jobCtrlBuffer.append("@PJL").append(" ").append("INFO XESACCOUNTING").append(" ").
            append("ACCTNUM").append("=").append(accountNum).append(" ").
            append("SUBACCTNUM").append("=").append(subAcctNum).append(" ").
            append("UNITS").append("=").append(units).append("\n");
        }
        else {
            // The password form wraps the INFO line in UEL escapes and a JOB PASSWORD ... EOJ job.
            createQueryWithPwdCmd(password, accountNum, subAcctNum,  units);
        }
        
        //tell connection to send command to printer
        try {
            sendJobCtrlCmds(con);
        }
        catch (AppException ae) {
            // The send failure keeps its own messages and gains this one before it is rethrown.
            ae.appendMsg(UtilI18N.getText("Msg.AccountQuerySendFailure"));
            throw ae;
        }
    }
    
    /**
     ** getAccountQueryResponse:
     **
     ** <pre>
     **  Receives the uncoded X-Finess Account Query response message from the printer.
     **  Retrieves the individual accounts from the response and populates the
     **  account list.
     ** </pre>
     **
     ** @param Connection con
     ** @param Vector list
     **
     ** @exception <code>AcctException</code>
     **/
    private void getAccountQueryResponse(Connection con, Vector<AccountQueue> list)
    throws AppException, AcctException {
        
        int nResponses = 1;
        String printerType;
        String units;
        
        StringBuffer sb = new StringBuffer(500);
        AccountQueue listEntry = null;
        boolean singleAcctQuery = false;
        String val = "";
        
        // get account query response
        try {
            // Exactly one response is awaited. All reply lines are parsed out of that one buffer.
            recvJobCtrlResponse(con, nResponses, sb);
        }
        catch (AppException ae) {
            ae.appendMsg(UtilI18N.getText("Msg.AccountsReceiveFailure"));
            throw ae;
        }
        
        if (isCancelled()) {return;}
        
        //parse reply to populate list
        String string = new String(sb);
        BufferedReader reader = new BufferedReader(new StringReader(string));
        
        try {
            
            printerType = "unknown";
            units = "";
            // The first reply line is read and skipped. The second line decides which layout
            // follows.
            val = reader.readLine();
            try {
                //Check to see if no hard disk error string returned, if so
                //notify user.
                val= reader.readLine();
                // Throws if the line carries a STATUS error, before any layout decision is made.
                this.errorStringCheck(val);
                
                if (val.length() > PRINTER_NAME_LEN) {
                    // A second line starting with ACCTNUM marks the single-account layout. Any
                    // other line of five or more characters is stored whole as the printer type.
                    String tmpstr = val.substring(0, Math.min(7, val.length()));
                    if (tmpstr.equals("ACCTNUM")) {
                        singleAcctQuery = true;
                    }
                    else {
                        printerType = val;
                    }
                }
            }
            catch (AcctException acctEx) {
                // Logged and rethrown unchanged, so the message is still the localized status text
                // from errorStringCheck.
                UtilLog.log("Accountin Interactor: accounting execption");
                UtilLog.log("Invalid Printer response, _FILE_  _LINE_");
                acctEx.logStackTrace(SOURCE_CODE_VERSION);
                throw acctEx;
            }
            
            // Multi-account layout: the third line holds the units. After it comes one
            // tab-separated row per account, up to a form-feed line or the end of the reply.
            if (!singleAcctQuery) {
                // parse the reply
                try {
                    this.errorStringCheck(val= reader.readLine());
                }
                catch (AcctException acctEx) {
                    UtilLog.log("Accountin Interactor: accounting execption");
                    UtilLog.log("Invalid Printer response, _FILE_  _LINE_");
                    acctEx.logStackTrace(SOURCE_CODE_VERSION);
                    throw acctEx;
                }
                units = val;
                
                // A line holding only a form feed ends the account rows. Anything after it is
                // ignored.
                while ((val = reader.readLine()) != null) {
                    if (val.equals("\f")) {
                        break;
                    }
                    
                    try {
                        this.errorStringCheck(val);
                    }
                    catch (AcctException acctEx) {
                        UtilLog.log("Accountin Interactor: accounting execption");
                        UtilLog.log("Invalid Printer response, _FILE_  _LINE_");
                        acctEx.logStackTrace(SOURCE_CODE_VERSION);
                        throw acctEx;
                    }
                    // add entry to the list
                    listEntry = new AccountQueue();
                    
                    // set printer ID, units, and list entry data
                    listEntry.setPrinterType(printerType);
                    // Every row gets the same printer type and units, taken from the reply header.
                    listEntry.setReportUnits(units);
                    
                    // Rows hold account, subaccount, bond, vellum, film and scan, separated by
                    // tabs (char 9). For "12\t0\t5\t0\t1\t0" the six fields are 12, 0, 5, 0, 1 and
                    // 0. A row needs at least five tabs; with fewer, indexOf returns -1 and
                    // substring throws StringIndexOutOfBoundsException.
                    int subStringBegin = val.indexOf(9);
                    int subStringEnd = 0;
                    listEntry.setAccountNumber(val.substring(subStringEnd, subStringBegin));
                    // From here on, subStringEnd holds the start of the next field and
                    // subStringBegin holds the tab that ends it.
                    subStringEnd = subStringBegin + 1;
                    
                    subStringBegin = val.indexOf(9, subStringEnd);
                    listEntry.setSubaccountNumber(val.substring(subStringEnd, subStringBegin));
                    subStringEnd = subStringBegin + 1;
                    
                    subStringBegin = val.indexOf(9, subStringEnd);
                    listEntry.setBond(val.substring(subStringEnd, subStringBegin));
                    subStringEnd = subStringBegin + 1;
                    
                    subStringBegin = val.indexOf(9, subStringEnd);
                    listEntry.setVellum(val.substring(subStringEnd, subStringBegin));
                    subStringEnd = subStringBegin + 1;
                    
                    subStringBegin = val.indexOf(9, subStringEnd);
                    listEntry.setFilm(val.substring(subStringEnd, subStringBegin));
                    subStringEnd = subStringBegin + 1;
                    
                    // Scan is everything after the fifth tab, including any further tabs.
                    listEntry.setScan(val.substring(subStringEnd));
                    
                    if (listEntry != null) {
                        list.addElement(listEntry);
                        listEntry = null;
                    }
                }
            }
            else {
                // The ACCTNUM line already read is passed on, and the single-account entry is
                // built from that line alone.
                this.getSingleAccountQueryResponse(list, val);
            }
        }
        catch (IOException e) {
            UtilLog.log("Accountin Interactor: accounting execption");
            UtilLog.log("Message parsing failed, _FILE_  _LINE_");
            AppException ae = new AppException(UtilI18N.getText("Msg.QueueParseFailure"));
            ae.logStackTrace(SOURCE_CODE_VERSION);
            throw ae;
        }
        finally {
            // The command buffer is dropped on every exit, so each send path calls
            // resetJobCtrlBuffer before appending to it.
            jobCtrlBuffer = null;
        }
    }
    
    /**
     ** getSingleAccountQueryResponse:
     **
     ** <pre>
     **  Get the response from a querry to a single account.
     ** </pre>
     **
     ** @return none
     **
     ** @exceptions <code>AcctException</code>
     **/
    private void getSingleAccountQueryResponse(Vector<AccountQueue> list, String val)
    throws AcctException {
        if (isCancelled()) {
            return;
        }
        AccountQueue listEntry = null;
        int subStringEnd = 0;
        int subStringBegin = 0;
        
        // A null line (end of reply) or a form-feed line adds nothing to the list.
        if (val != null && !val.equals("\f")) {
            try {
                this.errorStringCheck(val);
            }
            catch (AcctException acctEx) {
                UtilLog.log("Accountin Interactor: accounting execption");
                UtilLog.log("Invalid Printer response, _FILE_  _LINE_");
                acctEx.logStackTrace(SOURCE_CODE_VERSION);
                throw acctEx;
            }
            listEntry = new AccountQueue();
            
            // set printer ID, units, and list entry data
            listEntry.setPrinterType("unknown");
            // Printer type stays unknown in this layout. The empty units are replaced below by the
            // reply's UNITS value.
            listEntry.setReportUnits("");
            
            // Layout: ACCTNUM, SUBACCTNUM and UNITS as key=value fields, then bond, vellum, film
            // and scan as bare values, all tab-separated. For
            // "ACCTNUM=12\tSUBACCTNUM=0\tUNITS=FT\t5\t0\t1\t0" this gives account 12, subaccount
            // 0, units FT, bond 5, vellum 0, film 1 and scan 0.
            subStringBegin = val.indexOf("=") +1;
            subStringEnd = val.indexOf(9, subStringBegin);
            listEntry.setAccountNumber(val.substring(subStringBegin, subStringEnd));
            
            // Each step cuts the string after the tab just found, so the next indexOf("=") finds
            // the following key.
            String tempStr = val.substring(subStringEnd+1);
            subStringBegin = tempStr.indexOf("=") +1;
            subStringEnd = tempStr.indexOf(9, subStringBegin);
            listEntry.setSubaccountNumber(tempStr.substring(subStringBegin, subStringEnd));
            
            tempStr = tempStr.substring(subStringEnd+1);
            subStringBegin = tempStr.indexOf("=") +1;
            subStringEnd = tempStr.indexOf(9, subStringBegin);
            listEntry.setReportUnits(tempStr.substring(subStringBegin, subStringEnd));
            
            tempStr = tempStr.substring(subStringEnd+1);
            subStringEnd = tempStr.indexOf(9, 0);
            listEntry.setBond(tempStr.substring(0, subStringEnd));
            
            tempStr = tempStr.substring(subStringEnd+1);
            subStringEnd = tempStr.indexOf(9, 0);
            listEntry.setVellum(tempStr.substring(0, subStringEnd));
            
            tempStr = tempStr.substring(subStringEnd+1);
            subStringEnd = tempStr.indexOf(9, 0);
            listEntry.setFilm(tempStr.substring(0, subStringEnd));
            
            tempStr = tempStr.substring(subStringEnd+1);
            listEntry.setScan(tempStr.substring(0));
            
            if (listEntry != null) {
                list.addElement(listEntry);
                listEntry = null;
            }
        }
    }
    
    /**
     ** errorStringCheck:
     **
     ** <pre>
     **  Checks the Account Query & AccountEnabled
     **  Query returned data for errors.
     ** </pre>
     **
     ** @param String receivedString
     **
     ** @exceptions <code>AcctException</code>
     **/
    private void errorStringCheck(String receivedString)
    throws  AcctException {
        
        String errStr = null;
        // Each text is compared exactly with the STATUS value, including its leading space.
        // Several parse errors share Msg.ParseErr.
        String[][] accountingErrorStrings = {
            {" No Hard Disk - Accounting Disabled",
                "Msg.AccountingDisabled"},
            
                {" invalid Password", "Msg.InvalidPassword"},
                
                {" invalid Action", "Msg.InvalidAction"},
                
                {" invalid Account/SubAccount Num.", "Msg.InvalidAccount"},
                
                {" invalid UNITS", "Msg.InvalidUnits"},
                
                {" error parsing ACTION", "Msg.ParseErr"},
                
                {" error parsing ACCTNUM", "Msg.ParseErr"},
                
                {" error parsing SUBACCTNUM", "Msg.ParseErr"},
                
                {" error parsing BOND", "Msg.ParseErr"},
                
                {" error parsing VELLUM", "Msg.ParseErr"},
                
                {" error parsing FILM", "Msg.ParseErr"},
                
                {" error parsing SCAN", "Msg.ParseErr"},
                
                {" UNITS error, Using default units, DM.", "Msg.DefaultUnits"},
                {" error parsing UNITS", "Msg.ParseErr"},
                
                {" pjlErr in procXesAccounting", "Msg.PJLAcctErr"},
                
                {" INFO error", "Msg.GenAcctErr"},
                
                {" INFO report error", "Msg.ReportErr"}
        };
        
        
        PJLParser pjlParser = new PJLParser();
        boolean match = false;
        
        // A null parse result means the line carries no STATUS value, and the line passes.
        if ((errStr = pjlParser.parse(receivedString, "STATUS")) != null) {
            // Any STATUS value ends in an AcctException. A listed text gets its own message, and
            // this includes the default-units notice. Any other text gets Msg.GenAcctErr.
            for (int i = 0; i < accountingErrorStrings.length && !match; i++) {
                if (errStr.equals(accountingErrorStrings[i][0])) {
                    match = true;
                    AcctException acctEx = new AcctException(UtilI18N.getText(accountingErrorStrings[i][1]));
                    throw acctEx;
                }
                // an unknown status string is reported as a general accounting error
                else if (i + 1 == accountingErrorStrings.length && !match) {
                    AcctException acctEx = new AcctException(UtilI18N.getText("Msg.GenAcctErr"));throw acctEx;}
            }
        }
    }
    
    
    //---------------- public EventListener implementation ---------------//
    
    /**
     *   Receive cancel event from external source.
     */
    public void cancel(CancelEvent event) {
        // Delegates to cancel(). The send and receive steps check isCancelled() between them and
        // return early.
        cancel();
    }
    
    
    /**
     ** sendAccountingEnableCmd
     **
     ** <pre>
     **  Sends a command to the connected printer to query is Xes accounting
     **  is enabled.  Example query string would look like:
     **
     **  \033%-12345X @PJL INFO XESACCOUNTING UNITS=FT\n@PJL\n\033%-12345X\n
     ** </pre>
     **
     ** @param Connection con
     **
     ** @exception <code>AppException</code>
     **/
    private void sendAccountingEnableCmd(Connection con)
    throws AppException {
        
        //reset buffer before loading data
        resetJobCtrlBuffer();
        // units are fixed for this query
        String units = "FT";
        
        //create PJL query
        createAcctgEnabledCommand(units);
        
        //tell connection to send command to printer
        try {
            sendJobCtrlCmds(con);
        }
        catch (AppException ae) {
            ae.appendMsg(UtilI18N.getText("Msg.AccountQuerySendFailure"));
            throw ae;
        }
    }
    
    
    
    /**
     ** getAccountEnableResponse:
     **
     ** <pre>
     **  Receives the response message from the printer to determine if
     **  Xes accounting is enabled or not
     ** </pre>
     **
     ** @param Connection con
     ** @return boolean - true if accounting enabled
     **
     ** @exception <code>AppException</code>
     **/
    private boolean getAccountEnableResponse(Connection con)
    throws AppException {
        
        int nResponses = 1;
        
        boolean enabled = false;
        StringBuffer sb = new StringBuffer(500);
        
 // Get Accounting Enable query response
        try {
            recvTimedJobCtrlResponse(con, nResponses, sb);
        }
        catch (AppException ae) {
            ae.appendMsg(UtilI18N.getText("Msg.AccountActiveQueryFail"));
            throw ae;
        }
        
        if (isCancelled()) {return enabled;}
        
        // parse reply
        String string = new String(sb);
        BufferedReader reader = new BufferedReader(new StringReader(string));
        try {
        // accounting is disabled only if the first response line says so
        String val = reader.readLine();
                // This reply is not passed through errorStringCheck, so a STATUS error line also
                // counts as enabled.
                if (val.equals("Accounting is Disabled.")) {
                    enabled = false;
                }
                else {
                    enabled = true;
                }
            } catch (IOException e) {
                AppException ae = new AppException(UtilI18N.getText("Msg.QueueParseFailure"));
    ae.logStackTrace(SOURCE_CODE_VERSION);
            throw ae;
        } finally {
                jobCtrlBuffer = null;
            }
        return enabled;
    }
    
    
    /**
     ** createQueryWithPwdCmd
     **
     ** <pre>
     **  Creates the string to query the printers accounting info to be sent
     **  to the printers.  Example query string would look like:
     **
     **  \033%-12345X@PJL\n@PJL JOB PASSWORD=xxxxx\n@PJL INFO XESACCOUNTING ACCTNUM=acctnum SUBACCTNUM=0 UNITS=FT\n@PJL EOJ\n\033%-12345X\n
     ** </pre>
     **
     ** @param char[] password
     ** @param String accountNum
     ** @param String subAcctNum
     ** @param String units
     **/
    private void createQueryWithPwdCmd(char[] password, String accountNum, String subAcctNum, String units) {
        
        //create PJL query With password.
        jobCtrlBuffer.append("\u001b%-12345X")
        .append("@PJL").append("\n")
        .append("@PJL").append(" ")
        .append("JOB").append(" ")
        .append("PASSWORD").append("=")
        .append(password).append("\n")
        .append("@PJL").append(" ")
        .append("INFO XESACCOUNTING").append(" ");
        
        // Without an account number the INFO line carries only UNITS.
        if (!accountNum.equals("")) {
            jobCtrlBuffer.append("ACCTNUM").append("=").append(accountNum).append(" ")
            .append("SUBACCTNUM").append("=").append(subAcctNum).append(" ");
        }
        
        jobCtrlBuffer.append("UNITS").append("=").append(units).append("\n")
        .append("@PJL").append(" ")
        .append("EOJ").append("\n")
        .append("\u001b%-12345X").append("\n");
    }
    
    
    /**
     ** createAcctgEnabledCommand
     **
     ** <pre>
     **  Creates the string to query if Xes accounting is enabled to be sent
     **  to the printers.  Example query string would look like:
     **
     **  \033%-12345X @PJL INFO XESACCOUNTING UNITS=FT\n@PJL\n\033%-12345X\n
     ** </pre>
     **
     ** @param String units
     **/
    private void createAcctgEnabledCommand(String units) {
        
        //create Accounting enabled PJL command
        jobCtrlBuffer.append("\u001b%-12345X").append(" ")
        .append("@PJL").append(" ")
        .append("INFO XESACCOUNTING").append(" ")
        .append("UNITS").append("=")
        .append(units).append("\n")
        .append("@PJL").append("\n")
        .append("\u001b%-12345X").append("\n");
    }
}
