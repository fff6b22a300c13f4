package xes.eas.easAcct;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.dbe.DBEvent;
import xes.eas.easHttp.HttpJbaConnectionException;
import xes.eas.easHttp.HttpJbaException;
import xes.eas.easHttp.HttpJbaTimeoutException;
import xes.eas.easHttp.JbaHttp;
import xes.eas.easHttp.JbaHttpUsersAccounts;
import xes.ejb.eas.dbe.AuthPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.UserPK;
import xes.javalib.window.AlphaNumTextField;
import xes.javalib.window.AlphaNumericTextField;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.StatusBarEvent;

public class easAssocPanel extends javax.swing.JPanel implements xes.eas.dbe.DBEventListener, xes.javalib.window.event.CancelListener, xes.javalib.window.event.StatusBarListener
{
   private static final long serialVersionUID = 7526472295622777712L;
   private final static String SOURCE_CODE_VERSION = "$Revision: 1.5 $";
   /**
    * Any value of the app.spew system property turns on console diagnostics; when it is absent,
    * nothing is printed.
    */
   private static String spew = System.getProperty ("app.spew");
   /** Title for Edit Association Dialog. */
   private final static String DIALOG_TITLE = xes.javalib.i18n.UtilI18N.getText ("Title.EditAssoc");

   /**
    * The initial row count in the table.
    */
   private final static int INITIAL_ROW_COUNT = 10;
   /**
    * The number of columns in a single table.
    */
   private final static int SINGLE_COLUMN_COUNT = 1;
   /**
    * The number of columns in the association table
    */
   private final static int ASSOC_COLUMN_COUNT = 3;
   /**
    * The maximum length for the account ID field.
    */
   private final static int MAX_ACCOUNT_ID_LEN = 32;
   /**
    * The maximum length for the printer name field.
    */
   private final static int MAX_PRINTER_ID_LEN = 20;
   //
   // Constants used to define which database method to invoke on 
   // return from a database operation.
   //
   public static final int UNKNOWN        =  0;
   /**
    * Record type codes. returnDBRecords and returnDBLongVal switch on the event's record type, and
    * unmatched codes are ignored.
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
   public static final int ACCTG_VALIDATOR= 15;
   public static final int DB_ERROR       = 99;
   
   /**
    * Used to label the column in a single table.
    */
   private final static String acctgColumnNames[] = {
         xes.javalib.i18n.UtilI18N.getText("Accounts")
   };
   /**
    * Used to label the column in the user table.
    */
   private final static String userNames[] = {
         xes.javalib.i18n.UtilI18N.getText("Users")
   };
   /**
    * Used to label the column in the printers table.
    */
   private final static String printerNames[] = {
         xes.javalib.i18n.UtilI18N.getText("Printers")
   };
   /**
    * Column names for the table of existing associations.
    */
   private final static String Assoc[] = {
         xes.javalib.i18n.UtilI18N.getText("PrinterName"),
         xes.javalib.i18n.UtilI18N.getText("AccountID"),
         xes.javalib.i18n.UtilI18N.getText("UserID")
   };

   private xes.javalib.window.AlphaNumericTextField accountIDField;
   private xes.javalib.window.AlphaNumTextField printerIDField;
   private javax.swing.JTable acctsTable;
   private javax.swing.JTable usersTable;
   private javax.swing.JTable printersTable;
   private javax.swing.JTable assocTable;

   private easAssocToolbar assocToolbar;

   private xes.javalib.window.StatusBar2 statusBar;

   private xes.javalib.util.genericTableModel acctsModel;
   private xes.javalib.util.genericTableModel usersModel;
   private xes.javalib.util.genericTableModel printersModel;
   private xes.javalib.util.genericTableModel assocModel;

   private javax.swing.JScrollPane acctsScrollPane;
   private javax.swing.JScrollPane usersScrollPane;
   private javax.swing.JScrollPane printersScrollPane;
   private javax.swing.JScrollPane assocScrollPane;

   private javax.swing.JButton btnClose;

   private java.util.Vector<NewAssoc>         addAssoc=null; // used to hold the association requests
   private java.util.Vector<xes.ejb.eas.dbe.AuthPK> delAssoc=null; // used to hold the old assoc for removal
   private java.util.Vector<xes.ejb.eas.dbe.AuthPK> currentAssoc=null; // used to hold the current assoc(s)
   private java.util.Vector<xes.ejb.eas.dbe.AuthPK> printAddAssoc=null; // used to hold the new assoc records for the database
   private java.util.Vector<xes.ejb.eas.dbe.PrinterPK> printerAuth=null; // used to hold the printers associations

   private java.util.Vector<xes.ejb.eas.dbe.PrinterPK>  printers=null;
   private java.util.Vector<String>              accounts=null; // used to hold the list of account IDs
   private java.util.Vector<xes.ejb.eas.dbe.UserPK>     users=null;
   private java.util.Vector<xes.eas.easHttp.JbaHttpUsersAccounts>jbaAssoc=null;// printer accounts and authorized users value object

   private javax.swing.JLabel lblAccountID;
   private javax.swing.JLabel lblPrinterID;

   private javax.swing.ListSelectionModel acctsSM;
   private javax.swing.ListSelectionModel printSM;
   private javax.swing.ListSelectionModel userSM;
   private javax.swing.ListSelectionModel assocSM;

   private xes.eas.EASSystem.EASSystemPanel sys=null; // the storage host for the panels

   private boolean dirtyAssocs=false; // flag for dirty associations
   private boolean dirtyPrinters=false;
   private boolean wasDirty=false;
   private boolean prevAssoc=false;
   
   private int currentAssocSize = 0; /* current associations */
   private long authOID = 0; /* the OID of Authorization record in the database */
   private long authNum = 0; /* the number of Authorization records in the database */
   
   /**
    * Written by reportStatus and reportSupportStatus and read by ui; volatile makes each write
    * visible to every thread.
    */
   private volatile boolean supportMsg=false;


   /**
    * Creates the edit account association panel.
    * @param listener
    * @param accounts
    * @param sys
    */
   public easAssocPanel (Object listener, Vector<String> accounts, EASSystemPanel sys)
   {
      this.sys=sys;
      init (listener, accounts);
   }

   /**
    * Handles the cancel event.
    *
    * @param event The cancel event to handle.
    */
   public void cancel (CancelEvent event)
   {
      sys.cancel (event);
   }

   /**
    * Initializes the edit account association dialog panel.
    * @param listener
    * @param accounts
    */
   private void init (Object listener, Vector<String> accounts)
   {
      assocToolbar=new easAssocToolbar (this);

      lblAccountID = new JLabel (xes.javalib.i18n.UtilI18N.getText ("AccountID"));
      lblPrinterID = new JLabel (xes.javalib.i18n.UtilI18N.getText ("PrinterName"));

      accountIDField = new AlphaNumericTextField (MAX_ACCOUNT_ID_LEN);
      accountIDField.setEditable (false);

      printerIDField = new AlphaNumTextField (MAX_PRINTER_ID_LEN);
      printerIDField.setEditable (false);

      // One constraints object is reused for all four cells, and only gridx and gridy change.
      GridBagConstraints constraints = new GridBagConstraints ();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.weightx=0.25;
      constraints.weighty=0.25;

      constraints.gridx=0;
      constraints.gridy=0;
      JPanel panel1=new XesPanel (3,3,3,3,new GridBagLayout ());
      panel1.add (lblAccountID, constraints);

      constraints.gridx=1;
      constraints.gridy=0;
      panel1.add (accountIDField, constraints);

      constraints.gridx=0;
      constraints.gridy=1;
      panel1.add (lblPrinterID, constraints);

      constraints.gridx=1;
      constraints.gridy=1;
      panel1.add (printerIDField, constraints);

      JPanel toolBarPanel=new JPanel (new BorderLayout ());
      toolBarPanel.add (assocToolbar,BorderLayout.NORTH);
      toolBarPanel.add (panel1,BorderLayout.CENTER);
      
      JPanel statusPanel=new JPanel(new BorderLayout());
      statusBar=new xes.javalib.window.StatusBar2 (true,false);
      statusBar.setBorder(BorderFactory.createEmptyBorder());
      btnClose=new JButton (xes.javalib.i18n.UtilI18N.getText("Close"));
      // Close calls closeButtonAction on the listener passed to the constructor.
      btnClose.addActionListener (new xes.javalib.com.donthy.javax.swing.event.JEventListener(listener,
                                   "closeButtonAction",
                                   "actionPerformed"));
      statusPanel.add (statusBar,BorderLayout.CENTER);
      statusPanel.add (btnClose,BorderLayout.EAST);
      statusPanel.setBorder(BorderFactory.createRaisedBevelBorder ());
      
      JPanel singleTables=new JPanel (new GridLayout (1,3));
      singleTables.setBorder (BorderFactory.createTitledBorder (xes.javalib.i18n.UtilI18N.getText("CreateAssoc")));
      
      JPanel acctTablePanel=createAcctsTable ();
      displayAccounts (accounts);
      // The listener is added after displayAccounts has selected the first row, so building the
      // dialog does not fire acctTableSelect.
      acctsSM=acctsTable.getSelectionModel ();
      acctsSM.addListSelectionListener (new xes.javalib.com.donthy.javax.swing.event.JEventListener (this, "acctTableSelect", "valueChanged"));

      JPanel usersTablePanel=createUsersTable ();
      userSM=usersTable.getSelectionModel ();
      userSM.addListSelectionListener (new xes.javalib.com.donthy.javax.swing.event.JEventListener (this, "userTableSelect", "valueChanged"));

      // createPrintersTable starts the printers query, whose reply leads to the users query;
      // usersModel is created just above, so both replies find their models.
      JPanel printersTablePanel=createPrintersTable ();
      printSM=printersTable.getSelectionModel ();
      printSM.addListSelectionListener (new xes.javalib.com.donthy.javax.swing.event.JEventListener (this, "printerTableSelect", "valueChanged"));

      JPanel assocTablePanel=createAssocTable ();
      assocSM=assocTable.getSelectionModel ();
      assocSM.addListSelectionListener (new xes.javalib.com.donthy.javax.swing.event.JEventListener (this, "assocTableSelect", "valueChanged"));

      // add the users, printers, and account tables
      singleTables.add (acctTablePanel);
      singleTables.add (usersTablePanel);
      singleTables.add (printersTablePanel);
      JPanel compTablePanel=new JPanel (new BorderLayout ());
      compTablePanel.add (singleTables,BorderLayout.NORTH);
      compTablePanel.add (assocTablePanel,BorderLayout.CENTER);
      this.setLayout (new BorderLayout ());
      this.add (toolBarPanel,BorderLayout.NORTH);
      this.add (compTablePanel,BorderLayout.CENTER);
      this.add (statusPanel,BorderLayout.SOUTH);
      
      // set the enabled state on the toolbar buttons
      assocToolbar.enableApplyButton (false);
      assocToolbar.enableDelButton   (false);
      assocToolbar.enableAuthButton  (false);
      
      statusBar.addCancelListener(this);
      statusBar.enable(new StatusBarEvent (this,false));  // disable the cancel button
   } // end init

   /**
    * Creates the accounts table.
    * 
    * @return A <code>JPanel</code> containing the accounts.
    */
   private JPanel createAcctsTable ()
   {
      JPanel panel = new JPanel ();
      acctsModel = new xes.javalib.util.genericTableModel (acctgColumnNames, new Object[0][SINGLE_COLUMN_COUNT]);

      // setModel replaces the model this constructor builds, so the 10 rows only set the viewport
      // height: 10 × (row height + vertical spacing), e.g. 10 × (16 + 1) = 170 pixels.
      acctsTable = new JTable (INITIAL_ROW_COUNT, SINGLE_COLUMN_COUNT);
      acctsTable.setModel (acctsModel);
      acctsScrollPane = new JScrollPane (acctsTable);
      acctsTable.setPreferredScrollableViewportSize (new Dimension(acctsTable.getColumnModel().getTotalColumnWidth (),
                                                                    INITIAL_ROW_COUNT * (acctsTable.getRowHeight () + acctsTable.getIntercellSpacing ().height)));
      acctsTable.setRowSelectionAllowed (true);
      acctsTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
      panel.setLayout (new BorderLayout ());
      panel.add (acctsScrollPane, BorderLayout.CENTER);

      return panel;
   } // end createAcctsTable

   /**
    * Create the table to display the network users.
    * @return
    */
   private JPanel createUsersTable ()
   {
      JPanel panel = new JPanel ();
      usersModel = new xes.javalib.util.genericTableModel (userNames, new Object[0][SINGLE_COLUMN_COUNT]);

      usersTable = new JTable (INITIAL_ROW_COUNT, SINGLE_COLUMN_COUNT);
      usersTable.setModel (usersModel);
      usersScrollPane = new JScrollPane (usersTable);
      usersTable.setPreferredScrollableViewportSize (new Dimension(usersTable.getColumnModel().getTotalColumnWidth (),
                                                                    INITIAL_ROW_COUNT * (usersTable.getRowHeight () + usersTable.getIntercellSpacing ().height)));
      usersTable.setRowSelectionAllowed (true);
      // Multiple selection lets addAssocToList add one association per selected user.
      usersTable.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      panel.setLayout (new BorderLayout ());
      panel.add (usersScrollPane, BorderLayout.CENTER);

      if (users == null)
         users=new Vector<UserPK>();
      return panel;
   } // end createUsersTable

   /**
    * Create the table to display the network printers.
    * @return
    */
   private JPanel createPrintersTable ()
   {
      JPanel panel = new JPanel ();
      printersModel = new xes.javalib.util.genericTableModel (printerNames, new Object[0][SINGLE_COLUMN_COUNT]);

      printersTable = new JTable (INITIAL_ROW_COUNT, SINGLE_COLUMN_COUNT);
      printersTable.setModel (printersModel);
      printersScrollPane = new JScrollPane (printersTable);
      printersTable.setPreferredScrollableViewportSize (new Dimension(printersTable.getColumnModel().getTotalColumnWidth (),
                                                                       INITIAL_ROW_COUNT * (printersTable.getRowHeight () + printersTable.getIntercellSpacing ().height)));
      printersTable.setRowSelectionAllowed (true);
      printersTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
      panel.setLayout (new BorderLayout ());
      panel.add (printersScrollPane, BorderLayout.CENTER);

      populateTables ();
      return panel;
   } // end createPrintersTable

   /**
    * Create the table to display the account associations.
    * @return
    */
   private JPanel createAssocTable ()
   {
      JPanel panel = new JPanel ();
      assocModel = new xes.javalib.util.genericTableModel (Assoc, new Object[0][ASSOC_COLUMN_COUNT]);

      assocTable = new JTable (INITIAL_ROW_COUNT, ASSOC_COLUMN_COUNT);
      assocTable.setModel (assocModel);
      assocScrollPane = new JScrollPane (assocTable);
      assocTable.setPreferredScrollableViewportSize (new Dimension(assocTable.getColumnModel().getTotalColumnWidth (),
                                                                    INITIAL_ROW_COUNT * (assocTable.getRowHeight () + assocTable.getIntercellSpacing ().height)));
      assocTable.setRowSelectionAllowed (true);
      assocTable.setSelectionMode (ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      // Code reads columns 0, 1 and 2 as printer, account and user through assocTable.getValueAt,
      // which uses view order; a fixed order keeps view and model columns the same.
      assocTable.getTableHeader().setReorderingAllowed (false); // table cannot be changed
      panel.setLayout (new BorderLayout ());
      panel.setBorder (BorderFactory.createTitledBorder (xes.javalib.i18n.UtilI18N.getText ("CurrentAssoc")));
      panel.add (assocScrollPane, BorderLayout.CENTER);
  
      return panel;
   } // end createAssocTable

   /**
    * Populate the table of allowed printers; the users table is
    * populated once the printers have been returned.
    */
   public void populateTables ()
   {
      // Only printers are requested here; displayPrinters requests the users once printers exist.
      populatePrintersTable ();
   } // populateTables

   /**
    * Make the necessary connections and method calls to the database to get the 
    * users.
    */
   private void populateUserTable ()
   {
      EASSystemPanel.openTheDatabase ();
      EASSystemPanel.retrieveUsersDbRecords (this);
   } // end populateUserTable

   /**
    * Make the necessary connections and method calls to the database to get the
    * printers.
    */
   private void populatePrintersTable ()
   {
      EASSystemPanel.openTheDatabase ();
      EASSystemPanel.retrievePrintersDbRecords (this);
   } // end populatePrintersTable

   /**
    * Make the necessary connections and method calls to the database to get the 
    * associations for this account and printer.
    */
   public void populateAssocTable (String printerName, String account)
   {
      EASSystemPanel.openTheDatabase ();
      EASSystemPanel.retrieveAssocDbRecords (this, printerName, account);
   } // end populateAssocTable
   

   /**
    * Determines the next authorization OID: queries the database for the max OID
    * if authorizations exist, otherwise starts at 1 and adds the new records.
    * @param authNum The number of authorizations.
    */
   private void getNextAuthOID (long authNum)
   {
      // With no authorizations in the table, numbering starts at 1. Otherwise the next OID comes
      // from the max-OID reply handled in returnDBLongVal.
      if (authNum > 0) // there are authorizations defined in the database
      {
         EASSystemPanel.openTheDatabase ();
         EASSystemPanel.retrieveMaxAssocOID (this);
      }
      else
      {
         authOID=1;
         addAuthsToDB (authOID);
      }
   } // end getNextAuthOID
   
   /**
    * Adds the authorization record to the database.
    * @param authOID The authorization record OID.
    */
   private void addAuthsToDB (long authOID)
   {
      // Must run before addAssoc is cleared below, because it builds the AuthPK records from the
      // pending list.
      convertAssoc ();
      EASSystemPanel.openTheDatabase();
      if (spew != null)
      {
         System.err.println("EASASSOCPANEL: Adding Num associations to DB:"+printAddAssoc.size());
      }
      EASSystemPanel.addAssocRecordsToDatabase (printAddAssoc);
      EASSystemPanel.commitDBTransaction ();
      EASSystemPanel.closeTheDatabase ();
      clearAssocTable ();
      if (addAssoc != null)
      {
         addAssoc.removeAllElements ();
         addAssoc.clear ();
         addAssoc=null;
      }
      if (printAddAssoc != null)
      {
         printAddAssoc.removeAllElements ();
         printAddAssoc.clear ();
         printAddAssoc=null;
      }
      // The current list is dropped so that displayAssoc, on the reply to updateAssocTable,
      // rebuilds it from the database including the rows just added. displayAssoc only takes the
      // size from a reply when currentAssocSize is 0.
      currentAssocSize=0;
      if (currentAssoc != null)
      {
         currentAssoc.removeAllElements ();
         currentAssoc=null;
      }
      updateAssocTable (); // now the new assoc is shown
      dirtyAssocs=false;
      // The new rows are in the database but not yet on the printers, so Set Authorization becomes
      // pending. wasDirty keeps it pending through ui state -5, which clears both flags when
      // wasDirty is false.
      dirtyPrinters=true;
      EASSystemPanel.setPrinterChanged (true);  //set the changes pending flag
      wasDirty=dirtyPrinters; //in case the others buttons are clicked.
   } // end addAuthsToDB

   /**
    * Convert the set of associations to be added to the database into
    * a vector of <code>AuthPK</code> records. These represent the
    * actual records that will be added.
    */
   private void convertAssoc ()
   {
      NewAssoc newAssoc=null;
      AuthPK newAuth=null;
      if (printAddAssoc == null)
         printAddAssoc=new Vector<AuthPK>();

      if ((printAddAssoc != null) && (addAssoc != null))
      {
         for (int k=0;k<addAssoc.size ();k++)
         {
            newAssoc=(NewAssoc)addAssoc.elementAt (k);
            String prntName=newAssoc.getPrinterName ();
            String acctID=newAssoc.getAccount ();
            String userID=newAssoc.getUser ();
            boolean okForPrt=false;
            // The post-increment numbers from the field authOID, which the caller sets before this
            // runs. After k records the field has advanced by k.
            long oid = authOID++;
            // Every new record starts with okForPrt false.
            newAuth=new AuthPK (oid, prntName, acctID, userID, okForPrt);
            printAddAssoc.addElement (newAuth);
         }
      }
   } // end convertAssoc

   /**
    * Removes the selected associations from the database.
    */
   private void removeAuthsFromDB ()
   {
      for (int i=0;i<delAssoc.size ();i++)
      {
         AuthPK auth=delAssoc.elementAt (i);
         String prtName=auth.getPrinterName ();
         String acctId=auth.getAccountId ();
         String userid=auth.getUserId ();
         long authOID=auth.getAuthOID ();
      }  

      EASSystemPanel.openTheDatabase ();
      // The selected records are deleted right away. The printers then need new authorizations,
      // hence dirtyPrinters and the Set Authorization button.
      EASSystemPanel.deleteAssocDbRecords (delAssoc);
      EASSystemPanel.closeTheDatabase ();
      dirtyPrinters=true;
      assocToolbar.enableAuthButton (true);
      // The delete list is dropped after use, and dirtyAssocs then reflects only pending
      // additions.
      if (delAssoc != null)
      {
         delAssoc.removeAllElements ();
         delAssoc.clear ();
         delAssoc=null;
      }
      // check to see if the addAssoc needs to be dirty
      if ((addAssoc==null) || (addAssoc.size ()<=0))
         dirtyAssocs=false;
      else
         dirtyAssocs=true;
   } // end removeAuthsFromDB

   /**
    * This method is responsible for connecting with the database and applying the
    * association changes made by the user.
    * 
    * @param anActionEvent The action event that triggered this method.
    */
   public void applyChangesToDatabase (java.awt.event.ActionEvent anActionEvent)
   {
      assocToolbar.enableApplyButton (false); // no chance for pressing this button twice
      // Delete stays off while the insert chain is in flight; addAuthsToDB reloads the rows from
      // the database once it has committed.
      assocToolbar.enableDelButton (false);
      // Start of the apply chain. getNumAssocs replies through returnDBIntVal or returnDBLongVal
      // (NUMASSOC), then getNextAuthOID, then an optional max-OID query, then addAuthsToDB. Each
      // step runs on a reply, so nothing is written here.
      if ((addAssoc != null) && (addAssoc.size() > 0))
      {
         EASSystemPanel.openTheDatabase ();
         EASSystemPanel.getNumAssocs (this);
      }
      else
      {
         dirtyAssocs = false;
         assocToolbar.enableApplyButton (false);
      }
   } // end applyChangesToDatabase

   /**
    * This method is responsible for adding the selected network users to
    * the association queue.
    */
   public void addAssocToList (ActionEvent anActionEvent)
   {
      boolean validAssoc = true;
      String printerName = printerIDField.getText ();
      String account = accountIDField.getText ();
      // Selected users are consumed one at a time. changeSelection with toggle true deselects the
      // row just handled, so getSelectedRow returns the next one, and the users table ends with no
      // selection.
      int position = usersTable.getSelectedRow (); // first selected user
      int userCount = usersTable.getSelectedRowCount ();
      Vector<String> addUsers = new Vector<String>();
      int dupCount = 0;

      if (printerName.equals (""))
      {
         SwingAlert.showAlert (xes.javalib.i18n.UtilI18N.getText ("Msg.PrntNameBlank"),
                               DIALOG_TITLE, SwingAlert.OK, SwingAlert.ERROR);
         validAssoc = false;
      }
      if (account.equals (""))
      {
         SwingAlert.showAlert (xes.javalib.i18n.UtilI18N.getText ("Msg.BlankAcctNameField"),
                               DIALOG_TITLE, SwingAlert.OK, SwingAlert.ERROR);
         validAssoc = false;
      }

      if (userCount <= 0) //cannot create an association without users selected
      {
         SwingAlert.showAlert (xes.javalib.i18n.UtilI18N.getText ("Msg.SelectUserToAssoc"),
                               DIALOG_TITLE, SwingAlert.OK, SwingAlert.ERROR);
         validAssoc = false;
      }
      else if (validAssoc) //there are selected users, loop on them and add associations if valid
      {
         // userCount is read before the loop because the loop itself clears the selection.
         for (int i = 0; i < userCount; i++)
         {
            String userId = (String) usersTable.getValueAt (position, 0); // user identifier
            // Duplicates are checked against every row shown in the association table, which holds
            // both current and pending associations.
            int assocCount = assocTable.getRowCount ();
            if (assocCount > 0) // check to make sure this is a valid association
            {
               for (int j = 0; j < assocCount; j++) // loop on associations
               {
                  String printer = (String) assocModel.getValueAt (j, 0);
                  String accountID = (String) assocModel.getValueAt (j, 1);
                  String userAuth = (String) assocModel.getValueAt (j, 2);
                  if ((userAuth.equals (userId)) && (printer.equals (printerName)) &&
                      (accountID.equals (account)))
                  {
                     validAssoc = false;  //cannot add this - it already exists on the table
                     if (spew != null)
                        System.err.println ("Invalid account association");
                     break;
                  }
                  else //okay to do this
                     validAssoc = true;
               } // end for j
               // validAssoc is true here only when no row matched, since a match breaks out with
               // it false.
               if (validAssoc)
               {
                  addUsers.addElement (userId); // add this as a valid list
                  // Reset so the next user is judged only by its own comparison.
                  validAssoc = false; // reset to invalid
                  if (spew != null)
                     System.err.println ("Added assoc to list: " + userId);
               }
               else
                  dupCount++;
            }
            else // it is the first association - add and reset the first association flag
               addUsers.addElement (userId);
            // change the selection to get the next highlighted selection (if any)
            usersTable.changeSelection (position, 0, true, false);
            position = usersTable.getSelectedRow ();
         } // end for i
      } // end else

      // One alert covers all duplicates. For example, 4 selected users with 1 already shown add 3
      // and report once.
      if (dupCount > 0) // there were duplicates
         SwingAlert.showAlert (xes.javalib.i18n.UtilI18N.getText ("Msg.UserAssocDup"),
                               DIALOG_TITLE, SwingAlert.OK, SwingAlert.ERROR);
      // there are new association to be added - create the NewAssoc records
      if ((addUsers != null) && (addUsers.size() > 0))
      {
         NewAssoc newAuth;
         if (addAssoc == null)
            addAssoc = new Vector<NewAssoc>();
         for (int k = 0; k < addUsers.size (); k++)
         {
            String user = (String) addUsers.elementAt (k);
            // Each record keeps the printer and account as they were when added, so later changes
            // to the fields do not alter what is saved.
            newAuth = new NewAssoc (printerName, account, user);
            addAssoc.addElement (newAuth);
         } // end for
         displayNewAssoc (addAssoc); // add the new assoc to the table
         addUsers.removeAllElements ();
         addUsers=null;
         // ready to update the database
         assocToolbar.enableApplyButton (true);
         dirtyAssocs = true;
      } // end if the vector exists
   } // end addAssocToList

   /**
    * Removes the selected associations from the database.
    * 
    * @param anActionEvent The action event that triggered this method.
    */
   public void removeAssocFromDB (ActionEvent anActionEvent)
   {
      int delCount = assocTable.getSelectedRowCount (); 
      
      if (delCount > 0) //is there any association(s) selected for removal
      {
         // Nothing is removed unless the user answers YES.
         int answer = SwingAlert.showAlert (xes.javalib.i18n.UtilI18N.getText ("?.DeleteAssoc"),
                                            DIALOG_TITLE, SwingAlert.YES+SwingAlert.NO, 
                                            SwingAlert.QUESTION);
         if (answer == SwingAlert.YES)
         {
            if (spew != null)
               System.err.println("Number of associations to delete: "+delCount);
            // Starts at the first selected row and walks down with position++. This matches the
            // selection because createAssocTable allows only SINGLE_INTERVAL_SELECTION, so the
            // delCount selected rows are contiguous.
            int position=assocTable.getSelectedRow ();
            /* First look through the new associations in case they are still there. 
             * Otherwise, move the matching current association to a vector
             * for deletion from the database.
             */
            for (int i=0;i<delCount;i++)
            {
               boolean matchFound=false;

               if (spew != null)
                  System.err.println("EASASSOCPANEL: selected position to delete is: "+position);
               int addSize=0;
               if(addAssoc != null)
                  addSize=addAssoc.size();
               if (position >= 0)
               {
                  String printerName=(String)assocTable.getValueAt (position,0);
                  String account=(String)assocTable.getValueAt (position,1);
                  String userId=(String)assocTable.getValueAt (position,2);
                  if (spew != null)
                     System.err.println("Looking for association to delete " + userId);

                  // A pending row never reached the database, so it is simply dropped from
                  // addAssoc. Only rows not found there are looked up in currentAssoc and queued
                  // for deletion.
                  if (addAssoc != null)
                  {
                     for (int j=0;j<addSize;j++)
                     {
                        NewAssoc matchAssoc=(NewAssoc)addAssoc.elementAt (j);
                        String printer=matchAssoc.getPrinterName ();
                        String accountID=matchAssoc.getAccount ();
                        String user=matchAssoc.getUser ();
                        if ((user.equals (userId)) && (printer.equals (printerName)) && (accountID.equals (account)))
                        {
                           matchFound=true;
                           if (spew != null)
                           System.err.println("FOUND IT !!!");
                           addAssoc.removeElementAt (j);
                           addSize=addAssoc.size ();
                           // Moving j past the end stops at the first match, so one table row
                           // removes at most one pending entry.
                           j=addSize; // get out of loop
                        }
                     } // end for j (looking for matches)
                  } // end if there are records in addAssoc to check
                  if ((!matchFound) && (currentAssoc != null))
                  {
                     for (int k=0;k<currentAssocSize;k++)
                     {
                        if (spew != null)
                           System.err.println(" The size of the current associations is: "+currentAssocSize);
                        
                        AuthPK currentMatch=(AuthPK)currentAssoc.elementAt (k);
                        String printer=currentMatch.getPrinterName ();
                        String accountID=currentMatch.getAccountId ();
                        String user=currentMatch.getUserId ();
                        if ((user.equals (userId)) && (printer.equals (printerName)) && (accountID.equals (account)))
                        {
                           matchFound=true;
                           if (spew != null)
                              System.err.println("EASASSOCPANEL: found association to delete.");

                           if (delAssoc==null)
                              delAssoc=new Vector<AuthPK>();
                           AuthPK delAuth=(AuthPK)currentAssoc.elementAt (k);
                           delAssoc.addElement (delAuth);
                           dirtyAssocs=true;
                           currentAssoc.removeElementAt (k);
                           currentAssocSize--;
                           // Same for the current list; currentAssocSize is kept in step with
                           // currentAssoc.
                           k=currentAssocSize; //get out of the loop
                        }
                     } // end for k
                  } // end else there were no added authorizations to remove
                  if (spew != null)
                     System.err.println("DELETED ASSOCIATION At table position "+position);
                  position++; // move on to the next selected table row
               } // end if position >= 0
            } // end for
         } // end if removal is still desired
      } // end if delCount
      // check the state of the arrays
      if ((delAssoc != null) && (delAssoc.size () > 0))
      {
         // remove the associations marked for removal
         removeAuthsFromDB ();
         // Deletion is written to the database at once, not on Apply, and the printers are marked
         // as changed.
         EASSystemPanel.setPrinterChanged (true);
         assocToolbar.enableDelButton (false);
      }
      
      // prevAssoc tells displayNewAssoc whether current rows go ahead of the pending ones.
      if (currentAssocSize > 0)
         prevAssoc=true;
      else
         prevAssoc=false;
      
      if ((addAssoc != null) && (addAssoc.size () > 0))
      {
         assocToolbar.enableApplyButton (true);
         // display what ever is left
         displayNewAssoc (addAssoc);
      }
      else if (currentAssocSize > 0)
      {
         // there are fewer currentAuths records
         displayAssoc (currentAssoc);
      }
      else
      {
         // the last record has been removed
         clearAssocTable ();
      }
   } // end removeAssocFromDB

   /**
    * Set authorization on the printers previously selected.
    * @param anActionEvent The action event that triggered this method.
    */
   public void setPrinterAuthorization (ActionEvent anActionEvent)
   {
      // The selected user/printer authorizations (jbaAssoc) are sent
      // to the various printers after there are returns from the database.
      EASSystemPanel.setCancelOverride (true); /* even cancel button allows access to DB */
      EASSystemPanel.openTheDatabase ();
      // The reply arrives as PJA_AUTH records in returnDBRecords, which sends the commands to the
      // printers.
      EASSystemPanel.sendSetAuthToPrinters (this);
      EASSystemPanel.closeTheDatabase ();
   } // end setPrinterAuthorization

   /**
    * This method is responsible for launching the help browser.
    * @param anActionEvent The action event that triggered this method.
    */
   public void OnHelp (ActionEvent anActionEvent)
   {
      try
      {
         xes.javalib.help.HelpViewer.showHelp ("assoc.htm");
      }
      catch (Exception ex)
      {
         xes.javalib.error.AppException appException = new xes.javalib.error.AppException (4);
         appException.appendMsg (xes.javalib.i18n.UtilI18N.getText ("Msg.HelpURL"));
         appException.logStackTrace (SOURCE_CODE_VERSION);
         SwingAlert.showAlert (xes.javalib.i18n.UtilI18N.getText ("Msg.HelpURL"), null, SwingAlert.OK, SwingAlert.ERROR);
      }
   } // end OnHelp

   /**
    * Cleans up the configurations before closing.
    */
   public void cleanUp ()
   {
      if (spew != null)
         System.err.println("EASASSOCPANEL: cleaning up association dialog !!");
      setAccountName ("");
      setPrinterName ("");
      clearPrintersTable ();
      clearAccountsTable ();
      clearUsersTable ();
      clearAssocTable ();
      // The flags are reset so isExitOk asks nothing for the cleared dialog.
      dirtyAssocs=false;
      dirtyPrinters=false;
      wasDirty=false;
      // debug output of the association arrays
      if (spew != null)
      {
         if (addAssoc != null)
            System.err.println("addAssoc = "+addAssoc.size ());
         if (delAssoc != null)
            System.err.println("delAssoc = "+delAssoc.size ());
         if (currentAssoc != null)
            System.err.println("currentAssoc = "+currentAssoc.size ());
         if (printAddAssoc != null)
            System.err.println("printAddAssoc = "+printAddAssoc.size ());
         if (printerAuth != null)
            System.err.println("printerAuth = "+printerAuth.size ());
         if (printers != null)
            System.err.println("printers = "+printers.size ());
         if (accounts != null)
            System.err.println("accounts = "+accounts.size ());
         if (users != null)
            System.err.println("users = "+users.size ());
         if (jbaAssoc != null)
            System.err.println("userAssoc = "+jbaAssoc.size ());
         if (printSetAuthOk != null)
            System.err.println("printersSetAuthFailed = "+printSetAuthOk.size ());
      }
      if (currentAssoc != null)
      {
         currentAssoc.clear ();
         currentAssoc=null;
      }
   } // end cleanUp

   /**
    * This method clears the table of displayed associations and the
    * pending new associations.
    */
   public void clearAssocTable ()
   {
      // Clearing the table also discards pending additions.
      if (addAssoc != null)
      {
         if (spew != null)
            System.err.println("EASASSOCPANEL: clearing the association table");
         addAssoc.removeAllElements ();
         addAssoc.clear ();
         addAssoc=null;
      }
      assocModel.clearTableData ();
      // Apply stays enabled while dirtyAssocs is set.
      if (!dirtyAssocs)
         assocToolbar.enableApplyButton (false);
      assocToolbar.enableDelButton (false);
   } // end clearAssocTable

   /**
    * Clear the table that holds the account information.
    */
   public void clearAccountsTable ()
   {
      if (accounts != null)
      {
         accounts.removeAllElements ();
         accounts.clear ();
         accounts=null;
      }
      acctsModel.clearTableData ();
   } // end clearAccountsTable

   /**
    * Clears the user list and the table of displayed users.
    */
   public void clearUsersTable ()
   {
      if (spew != null)
         if (users != null)
            System.err.println("EASAssocPanel: clearing the user table of numusers: "+users.size ());
      if (users != null)
      {
         users.removeAllElements ();
         users.clear ();
         users=null;
      }

      usersModel.clearTableData ();
   } // end clearUsersTable

   /**
    * This method clears the printer list and the table of displayed printers.
    */
   public void clearPrintersTable ()
   {
      if (printers != null)
      {
         printers.removeAllElements ();
         printers.clear ();
         printers=null;
      }
      printersModel.clearTableData ();
   } // end clearPrintersTable

   /**
    * Sets the text value in the account field to the value passed in.
    *
    *@param acctString The account name to use in this text field.
    */
   public void setAccountName (String acctString)
   {
      accountIDField.setText (acctString);
   } // end setAccountName

   /**
    * Set the value in the printer Name text field.
    * 
    * @param printerName The printer name that appears in the text field.
    */
   public void setPrinterName (String printerName)
   {
      printerIDField.setText (printerName);
   } // end setPrinterName

   /**
    * Display all of the accounts in the selection area.
    * 
    * @param accounts A vector of strings containing the account names found in
    *                 the database.
    */
   public void displayAccounts (Vector<String> accounts)
   {
      // accounts must hold at least one entry, because elementAt(0) throws on an empty Vector.
      accountIDField.setText (accounts.elementAt (0)); // set the first account by default
      String queueEntry;
      Object queueData [][]=new Object [accounts.size ()][1];    
      for (int j=0;j<accounts.size ();j++)
      {
         queueEntry=(String)accounts.elementAt (j);
         queueData [j][0]=queueEntry;
      }
      acctsModel.setData (queueData);
      // Toggling row 0 with no prior selection selects it.
      acctsTable.changeSelection (0, 0, true, false);
   } // end displayAccounts

   /**
    * Displays all of the printers in the printer selection table.
    * @param printers
    */
   private void displayPrinters (Vector<PrinterPK> printers)
   {
      if (printers.size ()>0)
      {
         Object tableData[][]=new Object [printers.size ()][1];
         for (int j=0;j<printers.size ();j++)
         {
            PrinterPK queueEntry=(PrinterPK)printers.elementAt (j);
            tableData [j][0]=queueEntry.getPrinterName ();
         }
         printersModel.setData (tableData);
         // Users are requested only when at least one printer was returned; otherwise an alert is
         // shown and the users table stays empty.
         populateUserTable ();
      }
      else
         SwingAlert.showAlert(xes.javalib.i18n.UtilI18N.getText("Msg.DefinePrinters"),
                              DIALOG_TITLE,SwingAlert.OK,SwingAlert.ERROR);
   }

   /**
    * Display all of the users of the network.
    * 
    * @param users The Vector of network user names
    */
   private void displayUsers (Vector<UserPK> users)
   {
      Object queueData [][]=new Object [users.size ()][1];
      if (users.size () > 0)
      {
         for (int j=0;j<users.size ();j++)
         {
            UserPK queueEntry=(UserPK)users.elementAt (j);
            queueData [j][0]=queueEntry.getUserId ();
         }
         usersModel.setData (queueData);
      }
      else
         SwingAlert.showAlert(xes.javalib.i18n.UtilI18N.getText ("Msg.DefineUsers"),
                              DIALOG_TITLE,SwingAlert.OK,SwingAlert.ERROR);
   } // end displayUsers

   /**
    * This method displays all of the current associations in their proper place.
    * @param assoc
    */
   private void displayAssoc (Vector<AuthPK> assoc)
   {
      if (spew != null)
      {
         System.err.println("EASAsscoPanel:The number of defined associations for this account and printer is:  "+assoc.size ());
         System.err.println("The size of current associations is: "+currentAssocSize);
      }
      
      // The reply size is taken only when currentAssocSize is 0, and entries are appended to
      // currentAssoc. Callers reset both before a fresh query, as acctTableSelect and
      // printerTableSelect do.
      if ((currentAssocSize == 0) && (assoc != null))
         currentAssocSize=assoc.size ();

      if (spew != null)
         System.err.println("The size of current associations is: "+currentAssocSize);
      
      if (currentAssocSize > 0)
      {
         prevAssoc=true;
         AuthPK queueEntry;
         // display the current associations
         Object queueData [][]=new Object [currentAssocSize][ASSOC_COLUMN_COUNT];

         for (int j=0;j<currentAssocSize;j++)
         {
            queueEntry=(AuthPK)assoc.elementAt (j);
            //display the current association in the table
            if (currentAssoc == null)
               currentAssoc=new Vector<AuthPK>();
            if (currentAssoc != assoc)
               currentAssoc.addElement (queueEntry);
            queueData [j][0]=queueEntry.getPrinterName ();
            queueData [j][1]=queueEntry.getAccountId ();
            queueData [j][2]=queueEntry.getUserId ();
         }
         assocModel.clearTableData ();
         assocModel.setData (queueData);
      } // end if sentinel
      else
      {
         // An empty result shows a status message, not an alert.
         statusBar.reportStatus (new StatusBarEvent(this,xes.javalib.i18n.UtilI18N.getText ("Msg.NoCurrentAssoc")));
         clearAssocTable ();
      }
   } // end displayAssoc

   /**
    * Displays the new associations in their proper place. If there are 
    * previous records, they must be drawn to the screen at the same time.
    * 
    * @param newAssoc A <code>Vector</code> of new associations.
    */
   private void displayNewAssoc (Vector<NewAssoc> newAssoc)
   {
      int numRows = 0;
      // display the new associations
      if ((newAssoc != null) && (spew != null))
         System.err.println("EASAsscoPanel: The number of new associations added for this account is: " + newAssoc.size ());
      int assocSize;
      
      if (newAssoc != null)
         assocSize = newAssoc.size ();
      else
         assocSize = 0;
      // the current associations are shown ahead of the new associations
      if (spew != null)
      {
         System.err.println("EASAsscoPanel: prevAssoc value: "+prevAssoc);
         System.err.println("EASAsscoPanel: CURRENT ASSOC SIZE: "+currentAssocSize);
      }

      // Current rows fill indices 0 to currentAssocSize-1 and pending ones follow. For example, 2
      // current and 3 pending give 5 rows, with the pending ones at 2, 3 and 4.
      if (prevAssoc)
         numRows = currentAssocSize+assocSize;
      else
         numRows = assocSize;
      
      // Zero rows shows an information alert and leaves the table as it was.
      if (numRows > 0)
      {
         Object queueData [][] = new Object [numRows][ASSOC_COLUMN_COUNT];

         // reach current allowed associations first
         if (currentAssoc != null)
         {
            for (int i = 0; i < currentAssocSize; i++)
            {
               AuthPK queueEntry=(AuthPK) currentAssoc.elementAt (i);

               queueData [i][0] = queueEntry.getPrinterName ();
               queueData [i][1] = queueEntry.getAccountId ();
               queueData [i][2] = queueEntry.getUserId ();
               if (spew != null)
               {
                  String pN=queueEntry.getPrinterName ();
                  String aN=queueEntry.getAccountId ();
                  String uN=queueEntry.getUserId ();
                  System.err.println("EASAsscoPanel: queueEntry No: "+i);
                  System.err.println("EASAsscoPanel: printer "+pN);
                  System.err.println("EASAsscoPanel: account "+aN);
                  System.err.println("EASAsscoPanel: user "+uN);
               }
            }
         }
         int j = 0;
         for (int i = currentAssocSize; i < numRows; i++)
         {
            if ((j < assocSize) && (newAssoc != null))
            {
               NewAssoc queueEntry = (NewAssoc) newAssoc.elementAt (j);

               queueData [i][0] = queueEntry.getPrinterName ();
               queueData [i][1] = queueEntry.getAccount ();
               queueData [i][2] = queueEntry.getUser ();
               
               if (spew != null)
               {
                  String pN=queueEntry.getPrinterName ();
                  String aN=queueEntry.getAccount ();
                  String uN=queueEntry.getUser ();
                  System.err.println("EASAsscoPanel: queueEntry No: "+i);
                  System.err.println("EASAsscoPanel: printer "+pN);
                  System.err.println("EASAsscoPanel: account "+aN);
                  System.err.println("EASAsscoPanel: user "+uN);
               }
               j++;
            }
         } // end for i & j

         assocModel.clearTableData ();
         assocModel.setData (queueData);
         // Apply is enabled whenever a pending list is passed in.
         if (newAssoc != null)
            assocToolbar.enableApplyButton (true);
      } // end if of the concatenated associations has elements
      else
         SwingAlert.showAlert(xes.javalib.i18n.UtilI18N.getText ("Msg.NoCurrentAssoc"),
                              DIALOG_TITLE,SwingAlert.OK,SwingAlert.INFORMATION);
   } // end displayNewAssoc

   /**
    * This method is responsible for getting the active associations in the
    * database.
    * 
    * @param printerID The currently selected printer ID.
    * @param accountID The currently selected account ID.
    */
   private void getAccountAssociations (String printerID, String accountID)
   {
      EASSystemPanel.openTheDatabase ();
      EASSystemPanel.retrieveAssocDbRecords (this, printerID, accountID);
   } // end getAccountAssociations
   
   /**
    * Update the account association table for the current printer and account.
    */
   private void updateAssocTable ()
   {
      String printer=printerIDField.getText ();
      String account=accountIDField.getText ();
      if ((printer != null) && (account != null))
         getAccountAssociations (printer, account);
   } // end updateAssocTable

   /**
    * The default selection on the account table has changed.
    * 
    * @param e The <code>ListSelectionEvent</code> generated by changing the
    * selections in the table.
    */
   public void acctTableSelect (ListSelectionEvent e)
   {
      // Ignores events while the selection is still adjusting, and events that leave it empty.
      if (e.getValueIsAdjusting ()) return;
      ListSelectionModel lsm = (ListSelectionModel) e.getSource ();
      if (lsm.isSelectionEmpty ()) return;

      int acctCount = acctsTable.getSelectedRowCount ();
      String accountId;
      String printerID;
      boolean updateTable=true;

      if (acctCount>0)
      {
         int position = acctsTable.getSelectedRow ();
         String oldAcctId=accountIDField.getText ();
         accountId = (String) acctsTable.getValueAt (position, 0);
         printerID=printerIDField.getText ();
         if (dirtyAssocs)
         {
            // The question names the account being left, not the one just selected.
            int answer=SwingAlert.showAlert(xes.javalib.i18n.UtilI18N.getText("?.SaveAcctAssoc",new String [] {oldAcctId}),
                                            DIALOG_TITLE, SwingAlert.YES+SwingAlert.NO, SwingAlert.INFORMATION);
            if (answer == SwingAlert.YES)
            {
               accountIDField.setText (accountId);
               // With YES, Apply runs through doClick and starts the asynchronous insert chain.
               // Its final reload reads the account field, which already holds the new account, so
               // no query is made here.
               updateTable=false;
               assocToolbar.btnApply.doClick ();
            }
            else
            {
               dirtyAssocs=false; // return to pristine state
               accountIDField.setText (accountId);
               // clear out the new and current association arrays
               if (addAssoc != null)
               {
                  addAssoc.removeAllElements ();
                  addAssoc.clear ();
                  addAssoc=null;
               }
               if (currentAssoc != null)
               {
                  currentAssoc.removeAllElements ();
                  currentAssoc.clear ();
                  currentAssoc=null;
               }
               currentAssocSize=0; // reset
               prevAssoc=false;
               clearAssocTable ();
            }
         }
         else
         {
            accountIDField.setText (accountId);
            if (currentAssoc != null)
            {
               currentAssoc.removeAllElements ();
               currentAssoc.clear ();
               currentAssoc=null;
            }
            currentAssocSize=0; // reset
            prevAssoc=false;
            clearAssocTable ();
         }
         // The query needs both a printer and an account; without a printer the association table
         // stays empty.
         if ((printerID.length ()>0) && updateTable)
            getAccountAssociations (printerID, accountId);
      }
   } // end acctTableSelect

   /**
    * The default selection on the printer table has changed.
    * 
    * @param e The <code>ListSelectionEvent</code> generated by changing the
    * selections in the table.
    */
   public void printerTableSelect (javax.swing.event.ListSelectionEvent e)
   {
      if (e.getValueIsAdjusting ()) return;
      ListSelectionModel lsm = (ListSelectionModel) e.getSource ();
      if (lsm.isSelectionEmpty ()) return;

      int printerCount = printersTable.getSelectedRowCount ();
      String printerId;
      String accountID;
      boolean updateTable = true;

      if (printerCount > 0)
      {
         int position = printersTable.getSelectedRow ();
         printerId = (String) printersTable.getValueAt (position, 0);
         String oldPrinter=printerIDField.getText ();
         printerIDField.setText (printerId);
         if (currentAssoc == null)
            currentAssoc=new Vector<AuthPK>();
         
         if (dirtyAssocs)
         {
            int answer=SwingAlert.showAlert(xes.javalib.i18n.UtilI18N.getText("?.SaveAcctAssoc",new String [] {oldPrinter}),
                                            DIALOG_TITLE, SwingAlert.YES+SwingAlert.NO, SwingAlert.INFORMATION);
            if (answer == SwingAlert.YES) // save the current associations
            {
               printerIDField.setText (printerId);
               updateTable=false;
               assocToolbar.btnApply.doClick ();
            }
            else
            {
               dirtyAssocs=false; // return to pristine state
               printerIDField.setText (printerId);
               // clear out the association arrays
               if (addAssoc != null)
               {
                  addAssoc.removeAllElements ();
                  addAssoc.clear ();
                  addAssoc=null;
               }
               if (currentAssoc != null)
               {
                  currentAssoc.removeAllElements ();
                  currentAssoc.clear ();
                  currentAssoc=null;
               }
               currentAssocSize=0;
               prevAssoc=false; 
               clearAssocTable ();
               assocToolbar.enableApplyButton (false); // no further changes on this association
               assocToolbar.enableAuthButton (false);
               assocToolbar.enableDelButton (false);
            }
         }
         else
         {
            printerIDField.setText (printerId);
            if (currentAssoc != null)
            {
               currentAssoc.removeAllElements ();
               currentAssoc.clear ();
               currentAssoc=null;
               currentAssocSize=0;
               prevAssoc=false;
            }
            assocToolbar.enableApplyButton (false); // no further changes on this association
            assocToolbar.enableAuthButton (false);
            assocToolbar.enableDelButton (false);
            clearAssocTable ();
         } // end if add Auth flag is dirty
         accountID = accountIDField.getText ();
         // Same rule as acctTableSelect: query only with an account present and no Apply started.
         if ((accountID.length ()>0) && updateTable)
            getAccountAssociations (printerId, accountID);
      }
   } // end printerTableSelect

   /**
    * The default selection on the user table has changed.
    * 
    * @param e The <code>ListSelectionEvent</code> generated by changing the
    * selections in the table.
    */
   public void userTableSelect (javax.swing.event.ListSelectionEvent e)
   {
      if (e.getValueIsAdjusting ()) return;
      ListSelectionModel lsm = (ListSelectionModel) e.getSource ();
      if (lsm.isSelectionEmpty ()) return;

      int userCount = usersTable.getSelectedRowCount ();
      if (userCount > 0)
      {
         int position = usersTable.getSelectedRow ();
         usersTable.getValueAt (position, 0);
      }
   } // end userTableSelect

   /**
    * The default selection on the association table has changed.
    * 
    * @param e The <code>ListSelectionEvent</code> generated by changing the
    * selections in the table.
    */
   public void assocTableSelect (javax.swing.event.ListSelectionEvent e)
   {
      if (e.getValueIsAdjusting ()) return;
      ListSelectionModel lsm = (ListSelectionModel) e.getSource ();
      if (lsm.isSelectionEmpty ()) return;
      assocToolbar.enableDelButton (true);
      if (spew != null)
         System.err.println("Current association size: "+currentAssocSize);
   } // end assocTableSelect

   //
   // === DB Event Handling ===
   //

   /**
    * Handles the database records returned by a USER, PRINTER, ASSOC or
    * PJA_AUTH database call.
    * 
    * @param e The database event object to be processed.
    */
   public void returnDBRecords (DBEvent e)
   {
      final DBEvent dbEvent = e;
      // run() executes later on the Swing event thread, where the tables, the toolbar and the
      // alerts are updated; this method only queues it.
      SwingUtilities.invokeLater (new Runnable()
      {
         
         /**
          * Handles the method on the AWT Event Queue.
          */
         public void run ()
         {
            // Each request opens the database before asking, and every reply closes it first,
            // whatever the record type.
            EASSystemPanel.closeTheDatabase ();
            final int recType = dbEvent.getRecordType ();
            switch (recType)
            {
               case xes.eas.easAcct.easAssocPanel.USERS:
                  displayUsers (dbEvent.getDBRecords ());
                  break;
                  
               case xes.eas.easAcct.easAssocPanel.PRINTERS:
                  displayPrinters (dbEvent.getDBRecords ());
                  break;
                  
               case xes.eas.easAcct.easAssocPanel.ASSOC:
                  displayAssoc (dbEvent.getDBRecords ());
                  break;
                  
               case xes.eas.easAcct.easAssocPanel.PJA_AUTH:
                  jbaAssoc=dbEvent.getDBRecords();
                  if (spew != null)
                     System.out.println("returnDBRecords() size of jbavector="+jbaAssoc.size());
                  Iterator<JbaHttpUsersAccounts> iter=jbaAssoc.iterator();
                  // Both lists are created fresh before the loop because sendAuthCommandToPrinter
                  // adds to them without null checks.
                  printerAuth = new Vector<PrinterPK>();
                  printSetAuthOk = new Vector<String>();
                  while (iter.hasNext()){
                	  JbaHttpUsersAccounts userAccounts=iter.next();
             		  sendAuthCommandToPrinter(userAccounts);
                  }
                  
                  // The flags are cleared only when every entry succeeded. For example, 3 entries
                  // with 2 successes leave Set Authorization pending so it can be retried.
                  if(jbaAssoc.size() == printerAuth.size()){
                	  dirtyPrinters=false; /* all the authorization was sent with no errors */
                	  wasDirty=false;
                  }
                  if(spew!=null){
                	  System.out.println("==========>>--->> printersSetAuth size="+ printerAuth.size());
                  }
                  // The database is updated only for printers that accepted the commands; failed
                  // printers keep their pending state.
                  if(printerAuth.size()>0){
                     // clear out the right printer association
                     EASSystemPanel.openTheDatabase();
                     EASSystemPanel.clearPrinterAuthState(printerAuth);
                     EASSystemPanel.setPrinterLastAuthDate(printerAuth);
                     EASSystemPanel.closeTheDatabase();
                     EASSystemPanel.setPrinterChanged(true);
                  }
                	 	
                  if(printerAuth != null){
                	 printerAuth.removeAllElements();  
                	 printerAuth.clear();
                	 printerAuth = null;    
                  }
                  if(jbaAssoc != null){
                	  jbaAssoc.removeAllElements();
                	  jbaAssoc.clear();
                  	  jbaAssoc=null;
                  }
                  // One alert lists all failed printers, one per line. The success status appears
                  // only when that list is empty.
                  if(printSetAuthOk.size()>0){           	  
                	  StringBuffer buff= new StringBuffer();
                	  buff.append(xes.javalib.i18n.UtilI18N.getText("Msg.SetAuthFailedPrt")).append("\r\n");
                      Iterator<String> failedIter=printSetAuthOk.iterator();
                      while(failedIter.hasNext()){
                    	  String failedPrinter=failedIter.next();  //"printerName ipAddress"
                    	  buff.append(failedPrinter).append("\r\n");
                      }         
                      String errMsg=buff.toString();  
                	  SwingAlert.showAlert(errMsg,xes.javalib.i18n.UtilI18N.getText("SetAuthorization"),
                              SwingAlert.OK,SwingAlert.ERROR);
                	  printSetAuthOk.clear();
                  }
                  else{
                	  statusBar.reportStatus(new StatusBarEvent(this,xes.javalib.i18n.UtilI18N.getText("Msg.SetAuthSuccessful") ));
                  }
                  printSetAuthOk = null;
                  break;
                  
               default:
                  break;
            }
         }
      }); // end SwingUtilities.invokeLater
      // Only queued so far: the listener is removed before run() processes the records, and
      // nothing in run() depends on still being registered.
      EASSystemPanel.removeDBEventListener (this); // should always be the last line in this method
   } // end returnDBRecords

   /**
    * Handles the return of an integer value (the number of associations
    * defined in the database) and goes on to determine the next
    * authorization OID.
    * 
    * @param e The database event object to be processed.
    */
   public void returnDBIntVal (DBEvent e)
   {
      final DBEvent dbEvent = e;
      SwingUtilities.invokeLater (new Runnable()
      {
         public void run ()
         {
            EASSystemPanel.closeTheDatabase ();
            authNum = dbEvent.getIntVal ();
            if (spew != null)
               System.err.println("EASASSOCPANEL: number of Authorizations for this account and printer: "+authNum);
            getNextAuthOID (authNum);
         }
      });
      EASSystemPanel.removeDBEventListener (this);
   } // end returnDBIntVal 

   /**
    * Handles the return of a long value from the database. This can be either 
    * the number of authorizations currently defined in the assocaitions table in
    * the database or it is the current max assoc OID.
    * 
    * @param e The database event object to be processed.
    */
   public void returnDBLongVal (DBEvent e)
   {
      final DBEvent dbEvent = e;
      SwingUtilities.invokeLater (new Runnable()
      {
         public void run ()
         {
            EASSystemPanel.closeTheDatabase ();
            final int recType = dbEvent.getRecordType ();
            switch (recType)
            {
               // ASSOC is the max-OID reply and NUMASSOC is the count reply; both end in
               // getNextAuthOID or addAuthsToDB.
               case xes.eas.easAcct.easAssocPanel.ASSOC:
                  authOID=dbEvent.getLongVal ();
                  if (spew != null)
                     System.err.println("EASASSOCPANEL: Got the authorization Object ID: "+authOID);   
                  // A max OID of 41 makes the first new record 42, so three pending associations
                  // are stored as 42, 43 and 44.
                  authOID++; /* this is the next OID */
                  addAuthsToDB (authOID);
                  break;
               case xes.eas.easAcct.easAssocPanel.NUMASSOC:
                  authNum=dbEvent.getLongVal ();
                  if (spew != null)
                     System.err.println("EASASSOCPANEL: number of Authorizations currently defined in DB: "+authNum); 
                  getNextAuthOID (authNum);
                  break;
                  
               default:
                  break;
            }
         }
      });
      EASSystemPanel.removeDBEventListener (this);
   } // end returnDBLongVal

   /**
    * Filled only while a PJA_AUTH reply is processed. It is created before the printers are
    * contacted, holds one "printerName ipAddress" entry per failed printer, and is set back to
    * null once the result is shown. sendAuthCommandToPrinter relies on it being non-null.
    */
   private Vector <String> printSetAuthOk=null;  //Printer names & IP for which setting the authorization failed (Array of "PrinterName IPAddress" Strings)
   
   /**
    * Send the Set Authorization command (delete all users authorization and add the specific authorization)
    * @param jbaUA User/Account value object  
    */
   private void sendAuthCommandToPrinter(JbaHttpUsersAccounts  jbaUA){
     try{	  
	     // Every printer is contacted on port 80; only the IP address varies.
	     int port=80;
	     JbaHttp jbaHttpConnection=new JbaHttp(jbaUA.getIpAddress(),port);
        // Check if the System/Config option is Jba Accounting
        if (jbaHttpConnection.isJbaAccounting()){
	       // The purge comes before the add, so the printer ends up holding exactly the users and
	       // accounts in jbaUA; adding first would have the purge wipe the new entries.
	       jbaHttpConnection.setAuthPurge();
	       jbaHttpConnection.setAuthAddAccountAndUsers(jbaUA);
            // A printer is recorded in printerAuth only after both commands returned without an
            // exception. Only these printers get their auth state cleared and their last auth date
            // set.
            PrinterPK printerPK=new PrinterPK();
            printerPK.setPrinterName(jbaUA.getPrinterName());
		      printerPK.setNeedsAuth(false);
            printerPK.setPrinterIPAddress(jbaUA.getIpAddress());           
		      printerAuth.add(printerPK);		  
	     }else{
        	//Non-compatible JBA firmware
        	printSetAuthOk.add(jbaUA.getPrinterName()+" "+jbaUA.getIpAddress());
        	// Set Authorization stays pending. The PJA_AUTH handler clears the flags only when
        	// every printer succeeded, and this one did not.
        	dirtyPrinters=true;
        }        
     }catch(HttpJbaConnectionException e){
    	 // Each failure only lists the printer; the loop in returnDBRecords goes on with the next
    	 // one.
    	 printSetAuthOk.add(jbaUA.getPrinterName()+" "+jbaUA.getIpAddress());
	    if (spew != null)
     	    System.out.println("sendAuthCommandToPrinter - the Http connection failed with: "+e.getMessage());
     }catch(HttpJbaTimeoutException e){
    	printSetAuthOk.add(jbaUA.getPrinterName()+" "+jbaUA.getIpAddress());
        if (spew != null)
	        System.out.println("sendAuthCommandToPrinter - timeout: "+e.getMessage());
     }catch(HttpJbaException e){
    	printSetAuthOk.add(jbaUA.getPrinterName()+" "+jbaUA.getIpAddress());
        if (spew != null)
	        System.out.println("sendAuthCommandToPrinter - unknown exception: "+e.getMessage());
     }
  } // end sendAuthCommandToPrinter
  

   /**
    *Inner class used to hold the new account/user/printer
    *associations.
    */
   protected class NewAssoc
   {
      /**
       * A pending association held in memory until Apply. It has no OID; convertAssoc assigns one
       * when it is written.
       */
      public String printerName;
      public String accountID;
      public String userID;

      public NewAssoc ()
      {}

      /**
       * Constructor that holds the association data.
       */
      public NewAssoc (String name, String account, String user)
      {
         printerName = name;
         accountID = account;
         userID = user;
      } // end of construction

      /**
       * Gets the printer name.
       * @return Returns the Printer Name associated with this association.
       */
      public String getPrinterName ()
      {
         return printerName;
      } // end getPrinterName

      /**
       * Gets the account name (not necessarily the ID) which is
       * associated with this entry.
       */
      public String getAccount ()
      {
         return accountID;
      } // end getAccount

      /**
       * This returns the user ID.
       * 
       * @return Returns the user name associated with this data.
       */
      public String getUser ()
      {
         return userID;
      } // end getUser
   } // end newAssoc inner class

   /** Enable the status bar possible canceling operations.
    *@param sbe
    */
   public void enable (xes.javalib.window.event.StatusBarEvent sbe)
   {
      statusBar.enable (sbe);
   } // end enable

   /** report the status of an operation on the status bar 
    * @param sbe
   */
   public void reportStatus (xes.javalib.window.event.StatusBarEvent sbe)
   {
      // Marks that a message is on the status bar, so ui state -4 does not replace it.
      supportMsg = true;
      statusBar.reportStatus (sbe);
   } // end reportStatus

   /** report tool tips to the status bar 
    * @param sbe
    */
   public void reportSupportStatus (xes.javalib.window.event.StatusBarEvent sbe)
   {
      supportMsg = true;
      statusBar.reportSupportStatus (sbe);
   } // end reportSupportStatus

   /** Change the toolbar state  
    * @param state 
    * @param opened 
    * @param openCount 
    * @param closeCount 
    */
   public void ui (int state, boolean opened, int openCount, int closeCount)
   {
      boolean busyDlg;
      // Components are read by index. c[0] follows the printer selection, c[1] the association
      // selection, c[2] dirtyAssocs and c[3] dirtyPrinters, so the toolbar needs at least four
      // components. The last component is excluded from the loops by size.
      Component c[]=assocToolbar.getComponents ();
      int size = c.length > 0 ? c.length - 1 : 0;

      for (int i = 0; i < size; i++)
         c[i].setEnabled (!opened);
      btnClose.setEnabled (!opened);
      
      // set the buttons appropriately
      if (printersTable.getSelectedRowCount ()==0)
         for (int i=0;i<size;i++)
            c[i].setEnabled (false);
      else
         c[0].setEnabled (!opened);
         
      if (assocTable.getSelectedRowCount ()==0)
         c[1].setEnabled (false);
      else
         c[1].setEnabled (!opened);

      if (assocTable.getRowCount ()==0)
      {
         c[2].setEnabled (false);
         c[3].setEnabled (false);
      } 
         
      if (dirtyAssocs)
         c[2].setEnabled (!opened);
      else
      {
         c[2].setEnabled (false);
         c[3].setEnabled (false);
       }
        
      // Read after btnClose was set from opened, so c[3] is enabled only while nothing is open.
      busyDlg=btnClose.isEnabled ();
      
      if (dirtyPrinters&&busyDlg)
         c[3].setEnabled (!opened);
      else
         c[3].setEnabled (false);
         
      // With -2, every table and toolbar entry is disabled until a later -4 or -5 call enables the
      // tables again.
      if (state == -2)
      {
         supportMsg = false;
         acctsTable.setEnabled (false);
         usersTable.setEnabled (false);
         assocTable.setEnabled (false);
         printersTable.setEnabled (false);
         for (int i = 0; i < size; i++)
            c[i].setEnabled (false);
         statusBar.reportStatus(new StatusBarEvent(this,
                                                   xes.javalib.i18n.UtilI18N.getText("Msg.QueryAssoc")));
      }
      else if ((state == -4) && (!supportMsg))
      {
         // Skipped when a status message arrived since the last -2, so that message is not
         // overwritten.
         sys.displayNumTypes (6,statusBar);
         acctsTable.setEnabled (true);
         usersTable.setEnabled (true);
         assocTable.setEnabled (true);
         printersTable.setEnabled (true);
      }
      else if (state == -5)
      {
         // Without wasDirty, both flags are cleared here. addAuthsToDB sets wasDirty so that a
         // pending Set Authorization survives.
         if (!wasDirty)
         {
            dirtyPrinters=false; //will disable the set auth button
            dirtyAssocs=false; // will disable the apply button
            c[2].setEnabled (false);
            c[3].setEnabled (false);
         }   
         acctsTable.setEnabled (true);
         usersTable.setEnabled (true);
         assocTable.setEnabled (true);
         printersTable.setEnabled (true);
      }
   } // end ui

   /** Determines if this association dialog is busy the check is done by the
    * enable / disable close button on this dialog behave like a modal dialog
    * @return
    */
   public boolean editAssocBusy ()
   {
      // ui disables the close button while an operation is open, so a disabled button means busy.
      return btnClose.isEnabled () ? false : true;
   } // end editAssocBusy

   /**
    * @return The answer to user
    */
   protected int isExitOk ()
   {
      // YES lets the dialog close. With nothing dirty no question is asked, and pending
      // associations take precedence over pending printers, so at most one question is shown.
      int answer=SwingAlert.YES;

      if (dirtyAssocs)
      {
         if (spew != null)
            System.err.println("Checking for dirty associations.");
         answer=SwingAlert.showAlert(xes.javalib.i18n.UtilI18N.getText("?.LossOfDataIgnore"),
                                     DIALOG_TITLE, SwingAlert.YES+SwingAlert.NO, SwingAlert.QUESTION);
      } //end if dirtyAuth
      else
      {
         if (dirtyPrinters)
         {
            answer=SwingAlert.showAlert(xes.javalib.i18n.UtilI18N.getText("?.UpdateAuths"),
                                        DIALOG_TITLE, SwingAlert.YES+SwingAlert.NO, SwingAlert.QUESTION);
         }
            
      // if answer is NO - cancel exit dialog
      }
       return answer;
   } // end isExitOk
  
} // end easAssocPanel
