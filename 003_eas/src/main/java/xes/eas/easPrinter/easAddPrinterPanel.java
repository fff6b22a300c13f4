/*
 * Builds a Swing panel where printers (name, description, IP address) are collected into a pending
 * list and then written to the database through easPrinterPanel. Add runs isValidEntry against the
 * pending table and existing database records, then passes a one-printer vector to
 * validateJbaAccounting with this panel as listener; record-type-15 results arriving in
 * returnDBRecords are the only path that appends to newPrinters and redraws the table. Apply
 * (addItemsToDatabase) locks the UI, then either numbers printers from 1 at once or asks
 * retrieveMaxPrtOID, whose value comes back through returnDBLongVal. addPrintersToDB assigns
 * consecutive OIDs, hands the list to addAndUpdateDisplay and queues resetDefaults. The field
 * error carries the last validation outcome to postErrorDialog and enableComponents.
 */
package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.ejb.eas.dbe.PrinterPK;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.IPAddress;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.AlphaNumTextField;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesJTable;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.DnsEvent;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * Besides the widgets, the panel listens for database replies, status-bar cancel requests, DNS
 * results from the name field and focus changes on that field.
 */
public class easAddPrinterPanel 
	extends
		JPanel
	implements
		DBEventListener,
		xes.javalib.window.event.CancelListener,
		StatusBarListener,
		xes.javalib.window.event.DnsListener,
	    java.awt.event.FocusListener
{
	
	private static final long serialVersionUID = 7526472295622777712L;
	/**
	 * Tag passed to logStackTrace when the help page cannot be shown.
	 */
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.10 $";
	//ERROR CODES
	private static final int NO_ERROR = 0;
	/**
	 * Negative codes stored in error by isValidEntry, with 0 meaning the last entry passed;
	 * postErrorDialog turns each into its own alert and focus target.
	 */
	private static final int DUPLICATE_NAME_ERROR = -1;
	private static final int DUPLICATE_IP_ERROR = -2;
	private static final int LIST_FULL_ERROR = -3;
	private static final int MISSING_NAME_ERROR = -4;
	private static final int INVALID_IP_ERROR = -5;
	// table property values
	private static final int INITIAL_ROW_COUNT = 10;
	/**
	 * Must match printerColumnNames; displayPrinters fills column 0 with the name, 1 with the
	 * description and 2 with the address, and isValidEntry reads columns 0 and 2 back.
	 */
	private static final int COLUMN_COUNT = 3;
	//DB field length values
	private static final int MAX_PRINTER_ID_LEN = 48;
	/**
	 * The name limit is handed to AlphaNumTextField, the description limit is enforced by
	 * PrinterDescDocument.insertString.
	 */
	private static final int MAX_PRT_DESC_LEN = 80;
	// column names
	private static final String printerColumnNames[] =
		{UtilI18N.getText("Printer_Name"),
		UtilI18N.getText("PrinterDesc"), 
		UtilI18N.getText("IPaddress")};
	private AlphaNumTextField printerNameField;
	private PrinterDescField printerDesc;
	private IPAddress ipAddress;
	private XesJTable addPrintersTable;
	private easAddPrinterToolbar addToolbar;
	private StatusBar2 statusBar;
	private genericTableModel printersModel;
	private JScrollPane printersScrollPane;
	private JButton btnClose;
	/**
	 * Pending printers, kept in the same order as the table rows; removeItemFromList deletes by
	 * table row index, so the two must stay aligned, and displayPrinters always rebuilds the table
	 * from this vector.
	 */
	private Vector<PrinterPK> newPrinters = new Vector<PrinterPK>();
	/**
	 * Owning panel used for duplicate searches, cancel, the printer count and the final add.
	 */
	private easPrinterPanel printerPanel = null;
	private JCheckBox addGlobal;
	/**
	 * Static so getAddGlobal can read it without an instance; it is only written in
	 * addItemsToDatabase, at apply time, not when the box is clicked.
	 */
	private static boolean globalSelect = false;
	private JLabel lblAddGlobal;
	/**
	 * Holds the result of the most recent isValidEntry call.
	 */
	private int error = 0;
	
	/**
	 * Constructor
	 */
	public easAddPrinterPanel(Object listener, easPrinterPanel printerPanel)
	{
		this.printerPanel = printerPanel;
		init(listener);
	}
	
	/*
	 * -listener for closeButton
	 */
	private void init(Object listener)
	{
		// The toolbar is given this panel; ui and enableUI later toggle its child components by
		// index.
		addToolbar = new easAddPrinterToolbar(this);
	
		// -------------------------------------------------------------------------
        // panel with idField
		// -------------------------------------------------------------------------
		JPanel printerIDPanel = new JPanel();
		// DNS lookups made by this field report to dnsUpdate, which fills the address field, and
		// focus events select or deselect its text.
		printerNameField = new AlphaNumTextField(MAX_PRINTER_ID_LEN, true);
		printerNameField.addDnsListener(this);
		printerNameField.addFocusListener(this);
		// adds document listener to enable the Add button while a name is entered
		AddDocumentListener documentListener = new AddDocumentListener();
		// Keeps the Add button in step with every keystroke, since enableComponents only runs on
		// table, UI or validation events.
		printerNameField.getDocument().addDocumentListener(documentListener);

		printerIDPanel.setBorder(
			BorderFactory.createTitledBorder(
			UtilI18N.getText("Printer_Name")));
		printerIDPanel.add(printerNameField);
		
		// -------------------------------------------------------------------------
		// panel with DescField
		// -------------------------------------------------------------------------
		JPanel printerDescPanel = new JPanel();
		// Text area whose document drops tabs, newlines and text beyond MAX_PRT_DESC_LEN
		// characters.
		printerDesc = new PrinterDescField(MAX_PRT_DESC_LEN);
		printerDesc.setEditable(true);
		printerDesc.setLineWrap(true);
		printerDesc.setWrapStyleWord(true);
		JScrollPane scrollPanePrinterDesc = new JScrollPane(printerDesc);
	   
		printerDescPanel.setBorder(
			BorderFactory.createTitledBorder(
			 UtilI18N.getText("PrinterDesc")));
		printerDescPanel.add(scrollPanePrinterDesc);
	   
	   
		// -------------------------------------------------------------------------
		// panel with IPAddrField
		// -------------------------------------------------------------------------
		JPanel printerIPPanel = new JPanel();
		ipAddress = new IPAddress();
		ipAddress.setEnabled(true);
	
		printerIPPanel.setBorder(
			 BorderFactory.createTitledBorder(
			  UtilI18N.getText("IPaddress")));
		printerIPPanel.add(ipAddress);
	
		// -------------------------------------------------------------------------
		// panel with fields for added printers -- printerInputPanel
		// -------------------------------------------------------------------------
		JPanel printerInputPanel = new JPanel(new BorderLayout());
		printerInputPanel.add(printerIDPanel, BorderLayout.NORTH);
		printerInputPanel.add(printerDescPanel, BorderLayout.CENTER);
		printerInputPanel.add(printerIPPanel, BorderLayout.SOUTH);
	
		// TO IMPROVE PRINTERINPUTPANEL APPEARANCE:
	
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(printerInputPanel, BorderLayout.CENTER);
	
		JPanel toolBarPanel = new JPanel(new BorderLayout());
		toolBarPanel.add(addToolbar, BorderLayout.NORTH);
		toolBarPanel.add(centerPanel, BorderLayout.SOUTH);
		
		// -------------------------------------------------------------------------
		// panel with status bar and Close button
		// -------------------------------------------------------------------------
		JPanel statusPanel = new JPanel(new BorderLayout());
		statusBar = new StatusBar2(true, false);
		statusBar.setBorder(BorderFactory.createEmptyBorder());
		btnClose = new JButton(UtilI18N.getText("Close"));
		// The Close click is handed to the listener given to the constructor, with
		// closeButtonAction as the target method name.
		btnClose.addActionListener(
			new JEventListener(
								listener,
								"closeButtonAction",
								"actionPerformed"));
		statusPanel.add(statusBar, BorderLayout.CENTER);
		statusPanel.add(btnClose, BorderLayout.EAST);
		statusPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		
		// -------------------------------------------------------------------------
		// panel with table showing list of printers added -- printerTablePanel
		// -------------------------------------------------------------------------	
		JPanel printerTablePanel = createPrintersTable();
		
		// -------------------------------------------------------------------------
		//	add components to addPrinterPanel
		// -------------------------------------------------------------------------
		setLayout(new BorderLayout());
		add(toolBarPanel, BorderLayout.NORTH);
		add(printerTablePanel, BorderLayout.CENTER);
		add(statusPanel, BorderLayout.SOUTH); 
	
		// Must run after createPrintersTable, because it reads the table selection and the name
		// field.
		enableComponents();
	
		// -------------------------------------------------------------------------
		//	add listeners
		// -------------------------------------------------------------------------	
		statusBar.addCancelListener(this);
		// Cancel on the status bar stays disabled until a database operation is under way.
		statusBar.enable(new StatusBarEvent(this, false));
	} //end of init(Object)
	
	/**
	 * Reports cancelling, disables a second cancel and lets the owning panel stop the work.
	 */
	public void cancel(CancelEvent event)
	{
		statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelling...")));
		statusBar.enable(new StatusBarEvent(this, false));
		printerPanel.cancel(event);
	}
	
	public void dnsUpdate(DnsEvent event)
	{
		if (event.getAddress().indexOf(':') != -1) 
		{			
			ipAddress.setIPv6Addr(event.getAddress().toUpperCase());
 			ipAddress.updateIPAddress((event.getAddress() + ". . . ").toUpperCase());
		}
		else
		{
			ipAddress.updateIPAddress(event.getAddress().toUpperCase());
			ipAddress.setIPv6Addr(event.getAddress().toUpperCase());
		}
		ipAddress.setEnabled(true );
		ipAddress.repaint();
		ipAddress.doLayout();
	}
	
	/**
	 * createPrintersTable 
	 */
	private JPanel createPrintersTable()
	{
		JPanel panel = new JPanel();
		// Starts with zero rows and three columns; displayPrinters replaces the data wholesale.
		printersModel = new genericTableModel(printerColumnNames, new Object[0][COLUMN_COUNT]);
		addPrintersTable = new XesJTable(this, INITIAL_ROW_COUNT, COLUMN_COUNT);
		addPrintersTable.setModel(printersModel);
		printersScrollPane = new JScrollPane(addPrintersTable);
		// Viewport shows INITIAL_ROW_COUNT rows: with a row height of 16 and intercell height 1 it
		// is 10 × 17 = 170 pixels tall, as wide as all columns together.
		addPrintersTable.setPreferredScrollableViewportSize(new Dimension(addPrintersTable.getColumnModel().getTotalColumnWidth(),
				  INITIAL_ROW_COUNT * (addPrintersTable.getRowHeight() + addPrintersTable.getIntercellSpacing().height)));
		addPrintersTable.setRowSelectionAllowed(true);
		// Column moves are blocked because isValidEntry and displayPrinters address columns by
		// fixed index.
		addPrintersTable.getTableHeader().setReorderingAllowed(false);
		
		// Its state is copied into globalSelect only when Apply is pressed.
		lblAddGlobal = new JLabel(UtilI18N.getText("AddPrinterGlobal"));
		addGlobal = new JCheckBox();
		JPanel addGlobalPanel = new JPanel();
		addGlobalPanel.setLayout(new BorderLayout());
		addGlobalPanel.add(lblAddGlobal, BorderLayout.CENTER);
		addGlobalPanel.add(addGlobal, BorderLayout.WEST);
		
		panel.setLayout(new BorderLayout());
		panel.add(addGlobalPanel, BorderLayout.NORTH);
		panel.add(printersScrollPane, BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * tableKeyReleased
	 * the change in the selected row highlight, 
	 * need to update and enable the delete and apply buttons accordingly
	 * for keyboard events
	 */
	public void tableKeyReleased(KeyEvent e)
	{
		int keycode = e.getKeyCode();
		// Codes 38 and 40 are the up and down arrow keys, the only keys that move the selection
		// and so need a button refresh.
		if (keycode == 38)    // up
		{
			enableComponents();
		}
		else
			if (keycode == 40)   // down
			{
				enableComponents();
			}
	}
	
	/**
	 * tableMouseReleased 
	 * Description: the change in the selected row highlight, 
	 * need to update and enable the delete and apply buttons accordingly 
	 * for mouse events
	 */
	public void tableMouseReleased(MouseEvent e)
	{
		// Any mouse release may change the selection, so button states are recomputed every time.
		enableComponents();
	}
	
	/**
	 * enableComponents
	 */ 
	private void enableComponents()
	{
		// While the database is busy or its state is -2, Delete, Apply, Add and the address field
		// are all disabled.
		if (EASSystemPanel.dbBusy(easPrinterPanel.getCurrentDBState()) ||
			easPrinterPanel.getCurrentDBState() == -2)
		{
			addToolbar.enableDelButton(false);
			addToolbar.enableApplyButton(false);
			addToolbar.enableAddButton(false);
			ipAddress.setEnabled(false);
		}
		else
		{
			// Delete needs a selected row, Apply a non-empty list, Add a non-empty name; the name
			// is not trimmed here, so spaces alone enable Add.
			addToolbar.enableDelButton(this.addPrintersTable.getSelectedRow() != -1);
			addToolbar.enableApplyButton(isTableNotEmpty());
			addToolbar.enableAddButton(this.printerNameField.getText().length() > 0);
			// The IPv6 holder is cleared only after a passed check or a missing name, so an
			// invalid or duplicate address stays for the user to correct.
			ipAddress.setEnabled(true);
			// clean the ipAddress field 
			if (error == NO_ERROR || error == MISSING_NAME_ERROR)
				ipAddress.setIPv6Addr("");
		}
	}	
	
	private boolean isTableNotEmpty()
	{
		return (addPrintersTable.getRowCount() > 0);
	}
	
	/**
	 * addItemsToDatabase 
	 */
	public void addItemsToDatabase(ActionEvent e) 
	{
		int answer = 0;
		// addPrintersToDB increments before assigning, so with no existing printers the first new
		// one gets OID 2, the next 3.
		long oid = 1;		// Starting value for printer records OID when none exist
		
		// A valid entry still in the fields has not been put in the list; the user is asked, a
		// reply of 4 aborts the whole apply, any other reply goes on without that entry.
		if (isValidEntry())
		{
			answer = SwingAlert.showAlert(UtilI18N.getText("?.EntryNotAdded", 
				new String[]  { printerNameField.getText() }),
				addPrintersDlg.DIALOG_TITLE,
				12,
				2);
			if (answer == 4)
			{
				return;
			}
		}
		
		// With an empty list nothing is written and the UI stays unlocked.
		if (isTableNotEmpty())
		{
			// Locks inputs, reports the add and starts the spinner before any database call.
			ui(-2, true, 0, 0);

			easPrinterPanel.openTheDatabase();
			globalSelect = this.addGlobal.isSelected();

			// With no existing printers the OIDs start straight away; otherwise the highest OID is
			// requested and the add resumes in returnDBLongVal.
			int numPrinters = printerPanel.getNumPrinters();
			if (numPrinters <= 0)
			{
				addPrintersToDB(oid);	// Pass starting OID value
			}
			else
			{	
				easPrinterPanel.retrieveMaxPrtOID(this);
			}
		}
	}
	
	/**
	 * addPrintersToDB
	 * @param prtOID
	 */
	public void addPrintersToDB(long prtOID) 
	{
		// A null or empty list skips the write, but the reset below is still queued.
		if (newPrinters != null && newPrinters.size() > 0)
		{
			// disable lookup on the printer name field while the add is in progress
			printerNameField.setEnabledLookup(false);
				
			// fill in printer OIDs for easPrinterPanel.addAndUpdateDisplay(...)
			for (int j  = 0; j < newPrinters.size(); j++)
			{
				// prtOID arrives as the last used value; with 57 and three pending printers they
				// get 58, 59 and 60.
				prtOID++;
				PrinterPK pk = (PrinterPK) newPrinters.elementAt(j);
				pk.setPrinterOID(prtOID);
				// do not take these options into consideration when creating the record
				pk.setNeedsAuth(false);
				pk.setNeedsPurge(false);
				pk.setNeedsJobOpts(false);
			}
			// resetDefaults runs later on the event thread and then empties newPrinters and the
			// table.
			printerPanel.addAndUpdateDisplay(this, newPrinters);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			//clean up
			resetDefaults();
			}
		});		
	}
	
	public void addItemToList(ActionEvent e) 
	{
		if (newPrinters == null)
			newPrinters = new Vector<PrinterPK> ();
		
		// On a passed check nothing is added yet; the entry reaches the list only when the
		// accounting validation answers in returnDBRecords.
		if (isValidEntry())
		{
			// disable lookup on the printer name field while the add is in progress
			printerNameField.setEnabledLookup(false);
		
			PrinterPK pk = new PrinterPK();
			// The name is stored trimmed, the description exactly as typed.
			pk.setPrinterName(printerNameField.getText().trim());		// Set into PK record from Add fields
			pk.setPrinterDesc(printerDesc.getText());
			// An extracted address containing a colon is taken from the IPv6 holder, any other as
			// extracted.
			String addr = ipAddress.extractIPAddress();
			if (addr.indexOf(':') != -1)
				pk.setPrinterIPAddress(ipAddress.getIPv6Addr());
			else
				pk.setPrinterIPAddress(addr);
			Vector<PrinterPK> printers = new Vector<PrinterPK>();
			printers.addElement(pk);
			// This panel is passed as listener, so the validation reply comes back through
			// returnDBRecords.
			easPrinterPanel.openTheDatabase();
			easPrinterPanel.validateJbaAccounting(this, printers);
			easPrinterPanel.closeTheDatabase();
		} 
		else 
		{
			// Shows the alert for the code isValidEntry just stored in error.
			postErrorDialog();
		}
	}
	
	/**
	 * resetFieldsForNewPrinterAdd
	 * Resets all fields before entering new printer data
	 */
	private void resetFieldsForNewPrinterAdd()
	{
		// Clear all the fields of data
		printerNameField.setText("");
		printerNameField.requestFocus();
		printerDesc.setText("");
		ipAddress.updateIPAddress("");
		ipAddress.setIPv6Addr("");
	}
	
	/**
	 * Asks before closing when a valid entry sits unadded in the fields or the list is not empty;
	 * only a reply of 8 allows exit, and with nothing pending exit is always allowed.
	 */
	protected boolean isExitOk() 
	{
		int answer;
		if (isValidEntry())
		{
			answer = SwingAlert.showAlert(UtilI18N.getText("?.LossOfDataIgnore"),
				addPrintersDlg.DIALOG_TITLE,
				12,
				2);
			return (answer == 8);
		}
		else if (isTableNotEmpty())
		{
			answer = SwingAlert.showAlert(UtilI18N.getText("?.LossOfDataIgnore"),
				addPrintersDlg.DIALOG_TITLE,
				12,
				2);
			return (answer == 8);
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * isValidEntry
	 * Checks the entered fields for valid, non-duplicate data
	 * and that the list is not full yet
	 */
	private boolean isValidEntry() 
	{
		// Addresses are compared using the IPv6 holder's value, the one dnsUpdate and the reset
		// methods set.
		String newPrinterName = printerNameField.getText().trim();
		String newAddress = ipAddress.getIPv6Addr();
		String printerEntry;
		String upperEntry;
		int i;
		String upperCasePrinter = null;
	
		// Check order decides which error is reported: missing name, invalid address, name or
		// address already in the list, name then address already in the database, list full.
		if ( (newPrinterName != null) && (newPrinterName.length() != 0) )
		{
			// then make it 'upper case';
			upperCasePrinter = newPrinterName.toUpperCase();
		}
		else
		{
			error = MISSING_NAME_ERROR;
			return false;
		}
		if (!ipAddress.isValidAddress()){
			error = INVALID_IP_ERROR;
			return false;
		}
		
		// search the new printer Name & Address is in the newPrinters Vector or not 
		int rows = printersModel.getRowCount();
		// Per row the name is checked first, case-insensitively, so a row matching both name and
		// address reports a duplicate name; addresses must match exactly.
		for (i=0; i < rows; i++)
		{
			printerEntry = (String) printersModel.getValueAt(i, 0);
			upperEntry = printerEntry.toUpperCase();
			if (upperEntry.equals(upperCasePrinter))
			{
				error = DUPLICATE_NAME_ERROR;
				return false;
			}
			String ipEntry = (String) printersModel.getValueAt(i, 2);
			if (ipEntry.equals(newAddress))
			{
				error = DUPLICATE_IP_ERROR;
				return false;
			}
		}	
		
		// dbItemSearch returns -1 when nothing matches; the name is searched upper-cased with no
		// address, then the address with no name.
		if (printerPanel.dbItemSearch(upperCasePrinter, null) != -1)
		{
			error = DUPLICATE_NAME_ERROR;
			printerNameField.requestFocus();
			return false;
		}
	
		if (printerPanel.dbItemSearch(null, newAddress) != -1)
		{
			error = DUPLICATE_IP_ERROR;
			return false;
		}
	
		// check that the maximum number of printers is not reached
		if (EASSystemPanel.isMaxPrintersReached(newPrinters.size()))
		{
			error = LIST_FULL_ERROR;
			return false;
		}
		
		error = NO_ERROR;
		return true;
	}
	
	/**
	 *  postErrorDialog
	 *  
	 * Align the error handleing function to the 'isValidEntry' 
	 * description: multiple errors on the entry,  only the first error would be 
	 * given a warning(pop-up window); and the focus would be located / set by priority 
	 */
	protected void postErrorDialog()
	{
		Vector<String> msg;

		// Nothing to report after a passed check.
		if (error == 0)
			return;
		statusBar.reportStatus(new StatusBarEvent(this,UtilI18N.getText("Msg.EntryInvalid")));
		if (error == MISSING_NAME_ERROR)
		{
			printerNameField.requestFocus();
			SwingAlert.showAlert(UtilI18N.getText("Msg.PrntNameBlank"),
				addPrintersDlg.DIALOG_TITLE,
				1,
				4);
		}
		else if (error == LIST_FULL_ERROR)
		{
			msg = new Vector<String>();
			msg.addElement(UtilI18N.getText("Msg.ErrorAddingPrinters"));
			// With 5 printers pending the message shows 6, the count this entry would make, beside
			// the space still available.
			msg.addElement(
				UtilI18N.getText("Msg.ExceedsMax.1", 
				new Integer[]
				{
					new Integer(newPrinters.size() + 1), 
					new Integer(EASSystemPanel.getAvailablePrinterSpace())
				}));
			
			SwingAlert.showAlert(msg, 
				addPrintersDlg.DIALOG_TITLE,
				1,
				4);	
		}
		else if (error == DUPLICATE_NAME_ERROR)
		{
			printerNameField.requestFocus();
			SwingAlert.showAlert(UtilI18N.getText("Msg.PrntNameDup"),
				addPrintersDlg.DIALOG_TITLE,
				1,
				4);
		}
		else if (error == INVALID_IP_ERROR)
		{
			// Both address errors put focus in the address field; name errors put it in the name
			// field.
			ipAddress.setFocus();
			SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidIPAdd"),
					addPrintersDlg.DIALOG_TITLE,
					1,
					4);
		}
		else if (error == DUPLICATE_IP_ERROR)
		{
			ipAddress.setFocus();
			SwingAlert.showAlert(UtilI18N.getText("Msg.IPAddDup"),
				addPrintersDlg.DIALOG_TITLE,
				1,
				4);
		}
	}
	
	/**
	 * removeItemFromList 
	 */
	public void removeItemFromList(ActionEvent e)
	{
		int count = addPrintersTable.getSelectedRowCount();
		if (count > 0)
		{
			int[] positions = addPrintersTable.getSelectedRows();
			// Rows are removed from the last selected index to the first; with rows {1, 3} row 3
			// goes before row 1, so an earlier removal never shifts an index still to be used.
			for (int i=1; i<=count; i++)
			{
				newPrinters.removeElementAt(positions[count - i]);
			}
			// Rebuilds the table from the shortened vector and refreshes the buttons.
			displayPrinters(newPrinters);
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.EntriesRemovedFromList")));
		}
	}
	
	/**
	 * getAddGlobal<br>
	 * - returns the addGlobal check box state saved when printers were last added
	 */
	public static boolean getAddGlobal()
	{
		return globalSelect;
	}
	
	public void OnHelp(ActionEvent e)
	{
		try
		{
			HelpViewer.showHelp("printers.htm");
		} 
		catch (Exception ex)
		{
			// -------------------------------------------------------------------
			// Unable to show the help - so build error record
			// -------------------------------------------------------------------
			AppException appException = new AppException(4);
			// Logs the failure with the source tag and tells the user the help page could not be
			// opened.
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, 1, 4);
		}
	}
	
	/*************************************************************************
	 *  PrinterDescField
	 * text area whose document rejects tabs and newlines
	 * and limits the text length to cols characters
	 ************************************************************************/
	protected class PrinterDescField extends JTextArea 
	{
		private static final long serialVersionUID = 7526472295622777712L;
		/**
		 * Maximum text length; the document reads this field on every insertion.
		 */
		public int cols = 0;
	
		public PrinterDescField(int cols)
		{
			// 2 rows by 60 columns is only the visible size; the length limit comes from cols.
			super(2, 60);
			this.cols = cols;
		}
	
		/**
		 * Swaps in the filtering document so typing and pasting both pass through its checks.
		 */
		protected Document createDefaultModel() 
		{
			return new PrinterDescDocument();
		}
	
		/***********************************************************************
		 * PrinterDescDocument(inner class)
		 **********************************************************************/
		public class PrinterDescDocument extends PlainDocument 
		{	
		  	private static final long serialVersionUID = 7526472295622777712L;
		  	
			public void insertString (int offs, String text, AttributeSet as)
				throws BadLocationException 
			{
				char[] upper;
				// Null or empty insertions are ignored.
				if (text == null || text.length() <= 0)
					return;
				
				// reject tabs and newlines and limit the length
				if ((text.indexOf('\t') < 0) && (text.indexOf('\n') < 0)) 
				{
					upper = text.toCharArray();
					// A rejected insertion is dropped whole, not cut: text containing a tab or
					// newline never goes in, and with 75 characters present a 10-character paste
					// gives 85 > 80 and is discarded.
					if ((this.getLength() + text.length()) <= cols)
						super.insertString (offs,new String(upper),as);
				}
			}
		}
	}	
	
    /***********************************************************************
     * AddDocumentListener()
     * class attached to printerNameField to enable the Add button 
     * while the name field is not empty
     **********************************************************************/
    
    protected class AddDocumentListener implements DocumentListener 
    {
    
		/**
		 * Attribute changes do not alter the name text, so the Add button is left as it is.
		 */
		public void changedUpdate(DocumentEvent e) 
		{
				
		}
		
		/**
		 * Inserting or removing text both recompute whether the name field is empty.
		 */
		public void insertUpdate(DocumentEvent e) 
		{
			addToolbar.enableAddButton(printerNameField.getText().length() > 0);
		}
		
		public void removeUpdate(DocumentEvent e) 
		{
			addToolbar.enableAddButton(printerNameField.getText().length() > 0);
		}
    }
	
	/**
	 * These three forward status-bar requests from other components to this panel's status bar.
	 */
	public void enable(StatusBarEvent sbe) 
	{
		statusBar.enable(sbe);
	}

	public void reportStatus(StatusBarEvent sbe)
	{
		statusBar.reportStatus(sbe);
	}

	public void reportSupportStatus(StatusBarEvent sbe) 
	{
		statusBar.reportSupportStatus(sbe);
	}
	
	/**
	 * opened true locks the name field, Close, the global check box and the toolbar; then the
	 * state picks the status shown: -2 starts the adding spinner, -3 shows counts, -5 reports
	 * cancel, -6 shows counts and stops the spinner.
	 */
	public void ui(int state, boolean opened, int openCount, int closeCount)
	{		
		printerNameField.setEditable(!opened);
		printerNameField.setEnabled(!opened);
		btnClose.setEnabled(!opened);
		addGlobal.setEnabled(!opened);
		Component[] components = addToolbar.getComponents();
		// The last toolbar component is skipped: with 5 components indexes 0 to 3 are toggled and
		// index 4 keeps its state.
		int size = (components.length > 0) ? (components.length - 1) : 0;
		for (int i = 0; i < size; i++) 
			components[i].setEnabled(!opened);
		// Runs after the blanket toggle so the database-state and selection rules have the final
		// say on the buttons.
		enableComponents();
		
		if (state == -2)
		{
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AddingPrinters")));
			statusBar.startSpinning();
		}
		else if (state == -3)
		{
			printerPanel.displayNumTypes(3, statusBar);
		}
		else if (state == -5)
		{
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready")));
			printerNameField.requestFocus();
		}
		else if (state == -6)
		{
			printerPanel.displayNumTypes(3, statusBar);
			statusBar.stopSpinning();
			printerDesc.requestFocus();
			printerNameField.requestFocus();
			System.err.println("Add Printers Dialog: state = STASIS"); 
		}
	}
	
	/**
	 * Same toggling as ui, minus the global check box, and focus goes back to the name field on
	 * enable.
	 */
	public void enableUI(boolean enable)
	{
		printerNameField.setEditable(enable);
		printerNameField.setEnabled(enable);
		btnClose.setEnabled(enable);
		Component[] components = addToolbar.getComponents();
		int size = (components.length > 0) ? (components.length - 1) : 0;
		for (int i = 0; i < size; i++) 
			components[i].setEnabled(enable);
		enableComponents();
		if (enable)
			printerNameField.requestFocus();
	}
	
	public boolean addPrinterBusy()
	{
		// Close is disabled exactly while ui or enableUI has locked the panel, so its state
		// doubles as the busy flag.
		return !btnClose.isEnabled();
	}
	
	protected void resetDefaults()
	{
		// Clears fields, pending list and table, then recomputes buttons and blanks the status
		// line.
		resetFieldsForNewPrinterAdd();
		if (newPrinters != null)
			newPrinters.removeAllElements();
		
		printersModel.clearTableData();
		enableComponents();
		statusBar.reportStatus(new StatusBarEvent(this, ""));
	}
	
	/**
	 * displayPrinters
	 */
	private void displayPrinters(Vector<PrinterPK> newPrinters)
	{
		// One row per pending printer, in vector order, so table row i is newPrinters element i.
		Object queueData[][] = new Object[newPrinters.size()][COLUMN_COUNT];
	
		for (int j  = 0; j < newPrinters.size(); j++)
		{
			PrinterPK queueEntry = (PrinterPK) newPrinters.elementAt(j);
			queueData[j][0] = queueEntry.getPrinterName();
			queueData[j][1] = queueEntry.getPrinterDesc();
			queueData[j][2] = queueEntry.getPrinterIPAdd();
		}
		
		printersModel.setData(queueData);
		enableComponents();
	}
	
	public void returnDBRecords(DBEvent e)
	{
		// Only record type 15 is handled; the panel unregisters first so it gets no further
		// replies for this request.
		if (e.getRecordType() == 15)
		{
			easPrinterPanel.removeDBEventListener(this);
			Vector records = e.getDBRecords();
			
			// With no record returned the fields are cleared and the status set, and nothing is
			// appended.
			if (records.size() <= 0)
			{
				SwingUtilities.invokeLater(new Runnable() {
											   public synchronized void run() 
											   {
												   resetFieldsForNewPrinterAdd();
												   statusBar.reportStatus(
													   new StatusBarEvent(this, 
														   UtilI18N.getText("Msg.EntryAddedToList")));
											   }
											});
				return;
			}
			
			// Since only one printer record should ever be returned, we can
			// just use the element at index 0
			final PrinterPK pk = (PrinterPK)e.getDBRecords().elementAt(0);
			
			SwingUtilities.invokeLater(new Runnable()
			{
				public synchronized void run() 
				{
					// A record flagged as needing configuration is only added after the user
					// agrees; a reply of 4 clears the fields and drops it.
					if (pk.getNeedsConfig())
					{
						int answer = SwingAlert.showAlert(UtilI18N.getText("?.UnvalidatedAddAnyway"),
							addPrintersDlg.DIALOG_TITLE,
							12,
							2);
						if (answer == 4)
						{
							resetFieldsForNewPrinterAdd();
							statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
							return;
						}
					}
					// Appending on the event thread keeps newPrinters and the table updated
					// together.
					newPrinters.addElement(pk);
					displayPrinters(newPrinters);
					
					resetFieldsForNewPrinterAdd();
					
					statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.EntryAddedToList")));
				}
			});
		}
	}

	/**
	 * Integer replies are not used by this panel.
	 */
	public void returnDBIntVal(DBEvent e)
	{
	}
	
	public void returnDBLongVal(DBEvent e)
	{
		long prtOID = e.getLongVal();
		// Unregisters before continuing, then numbers the new printers from the returned highest
		// OID.
		easPrinterPanel.removeDBEventListener(this);
		addPrintersToDB(prtOID);
	}

    public void focusGained(FocusEvent e) {
        // Only the name field has this panel as focus listener, so gaining focus selects its whole
        // text for easy replacement.
        this.printerNameField.selectAll();        
    }

    public void focusLost(FocusEvent e) {
        // Losing focus clears the selection.
        this.printerNameField.select(0, 0);
    }
	
}
