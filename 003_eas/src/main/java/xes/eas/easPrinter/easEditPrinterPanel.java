package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.eas.easHttp.HttpJbaConnectionException;
import xes.eas.easHttp.HttpJbaException;
import xes.eas.easHttp.HttpJbaTimeoutException;
import xes.eas.easHttp.JbaHttp;
import xes.eas.easHttp.JbaHttpUsersAccounts;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.editPrntPK;
import xes.javalib.connection.IPAddress;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AlphaNumTextField;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.DnsEvent;
import xes.javalib.window.event.DnsListener;

/**
 * This class handles the display of the printer's IP address, name, and
 * description for editing.  It also handles all database queries and updates.
 *
 */
public class easEditPrinterPanel extends JPanel implements DBEventListener,
														   DnsListener,
														   FocusListener
{
	private static final long serialVersionUID = 7526472295622777712L;

	private static final String DIALOG_TITLE =
		UtilI18N.getText("Title.EditPrinter");
	private static String spew = System.getProperty("app.spew"); 

	// MAX_PRINTER_ID_LEN is 48
	// MAX_PRT_DESC_LEN is 80
	private final int MAX_PRINTER_ID_LEN = 48;
	private final int MAX_PRT_DESC_LEN = 80;

	private Vector<PrinterPK> printerAuth = null;
	private EASSystemPanel sys = null;
	private AlphaNumTextField printerNameField;
	private PrinterDescField printerDesc;
	private IPAddress ipAddress;
	// To keep track of changes during the session,
	// Retrieve the original settings
	private String oldName;
	private String oldAddress;
	private String currentDesc;
	private String newPrinterName;
	private String newIPAddress;
	private easEditPrinterDlg editDlg;
	boolean changeName;
	boolean changeAddress;
	boolean changeDesc;

	
	/*
	 * easEditPrinterPanel - Constructor.
	 *
	 * @param listener --	The caller's event listener
	 * @param easSys	   --	Reference to the EASSystemPanel
	 *
	 */
	public easEditPrinterPanel(Object listener, EASSystemPanel easSys)
	{
		super();
		sys = easSys;
		init(listener);
	}

	/*
	 * getEASSystemPanel -- Get a reference to the main user interface.
	 *
	 * @return The EASSystemPanel reference.
	 *
	 */
	public EASSystemPanel getEASSystemPanel()
	{
		return sys;
	}

	/*
	 * init - Initialize the display.
	 *
	 * @param listener -- The owning edit printer dialog
	 *
	 */
	private void init(Object listener)
	{
		setLayout(new BorderLayout());

		// For the printer name, limit it to 48 characters
		printerNameField = new AlphaNumTextField(MAX_PRINTER_ID_LEN,true);
		printerNameField.addDnsListener((xes.javalib.window.event.DnsListener)this);
		printerNameField.addFocusListener(this);

		// For the printer description, limit it to 80 characters
		printerDesc = new PrinterDescField(MAX_PRT_DESC_LEN);	
		printerDesc.setEditable(true);
		printerDesc.setLineWrap(true);
		printerDesc.setWrapStyleWord(true);

		JScrollPane scrollPanePrinterDesc = new JScrollPane(printerDesc);

		JPanel printerIDPanel = new JPanel();
		printerIDPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("Printer_Name")));
		printerIDPanel.add(printerNameField);
		
		JPanel printerDescPanel = new JPanel();
		printerDescPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("PrinterDesc")));
		printerDescPanel.add(scrollPanePrinterDesc);
		
		JPanel printerIPPanel = new JPanel();

		ipAddress = new IPAddress();
		ipAddress.setEnabled(true);
		printerIPPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("IPaddress")));
		printerIPPanel.add(ipAddress);

		setLayout(new BorderLayout());
		add(printerIDPanel, BorderLayout.NORTH);
		add(printerDescPanel, BorderLayout.CENTER);
		add(printerIPPanel, BorderLayout.SOUTH);
		
		editDlg = (easEditPrinterDlg)listener;
   	}

	public void dnsUpdate(DnsEvent event)
	{
		// found a valid IP address which can be form of IPv4 or IPv6
		// address is IPv6
		if (event.getAddress().indexOf(':')!= -1){
			ipAddress.setIPv6Addr((event.getAddress()).toUpperCase()); //in case is old arp we need ':' in UpperCase
			ipAddress.updateIPAddress(((event.getAddress()+". . . ")).toUpperCase());
		}
		else
		{	
			ipAddress.updateIPAddress((event.getAddress()).toUpperCase());
		    ipAddress.setIPv6Addr((event.getAddress()).toUpperCase());
		}
	    ipAddress.setEnabled(true);

	}

	/*
	 * setPrinterName
	 *
	 * @param printerName -- The printer name to display.
	 *
	 */
	public void setPrinterName(String printerName)
	{
		oldName = printerName;
		printerNameField.setText(printerName);
	}

	/*
	 * setPrinterDesc
	 *
	 * @param printerDescription -- The printer description to display.
	 *
	 */
	public void setPrinterDesc(String printerDescription)	
	{
		currentDesc = printerDescription;
		printerDesc.setText("");
		printerDesc.insert(printerDescription,0);
	}

	/*
	 * setIPAddress
	 *
	 * @param IPAddress -- The IP address to display.
	 *
	 */
	public void setIPAddress(String ipAdd){
		oldAddress = ipAdd;
		ipAddress.updateIPAddress(ipAdd); // If invalid address this will be truncated.
		ipAddress.setIPv6Addr(ipAdd);
		ipAddress.setEnabled(true);
	}

	/*
	 * sendAssociations -- Send the user/printer associations.
	 */
	public void sendAssociations()
	{
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.sendSetAuthToPrinters(this);
	}

	
	/*
	 * savePrinterEdits	-- Save the changes for only one printer entry.
	 */
	public void savePrinterEdits(){		
	
		newPrinterName = printerNameField.getText().trim();
		String editDesc;
		String oldDesc;
		
		changeName = false;
		changeAddress = false;
		changeDesc = false;
		
		//Before doing anything, need to make sure all fields are valid.
		if (newPrinterName.equals("")){
			editDlg.ui(-4,false,0,0);
			ui(-4,false,0,0);	
			SwingAlert.showAlert(UtilI18N.getText("Msg.PrntNameBlank"), DIALOG_TITLE, 
					1, 4);	
			return;
		}
		if (!ipAddress.isValidAddress()){
			editDlg.ui(-4,false,0,0);
			ui(-4,false,0,0);
			SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidIPAdd"), DIALOG_TITLE, 
					1, 4);
			return;
		}

		//
		// Disable the ID Lookup button.  
		// It will be enabled when the changes are saved.
		// 
		printerNameField.setEnabledLookup(false);
		// The newIPAddress will match the oldAddress format because
		// either an IPv4 address will be returned or an IPv6 address.
		//
		newIPAddress = ipAddress.extractIPAddress();
		if (newIPAddress.indexOf(':') != -1){
			newIPAddress = ipAddress.getIPv6Addr();
		}
		if (newIPAddress.compareTo(oldAddress)  != 0) 
		{
			EASSystemPanel.openTheDatabase();
			EASSystemPanel.findPrinterByIPAdd(this,newIPAddress);
			//The EASSystemPanel will notify when complete - new IP address received
		} 
		else
		{
			//Since the IP address hasn't changed, check
			//for a possible name change.
			if (newPrinterName.compareTo(oldName) != 0){
				EASSystemPanel.openTheDatabase();
				EASSystemPanel.findPrinterByName(this,newPrinterName);
				//The EASSystemPanel will notify 
				//when the complete - new name received
			} 
			else
			{
				editDesc = printerDesc.getText();
				oldDesc = currentDesc;
				if (!editDesc.equals(oldDesc))
				{	
					changeDesc = true;
					editPrinterDatabaseEntry();
				} 
				else
				{
					//Nothing has changed, so close the dialog
					editDlg.closeDialog();
				}
			}
		}
	}

	/**
	 * Check to see if any changes have occurred since opening the 
	 * dialog. If data has changed, give user a chance to save.
	 * 
	 * @return closeDialog		-- Mark to close the dialog or not to close
	 */
	public boolean closeEditDialog(){
		int answer;
		boolean closeDialog = true;

		newPrinterName = printerNameField.getText();
		String trimString = newPrinterName.trim();
		String upperCasePrinter = trimString.toUpperCase();
		
		oldName.trim();
		String oldUpper = oldName.toUpperCase();

		newIPAddress = ipAddress.extractIPAddress();
		
		String editDesc = printerDesc.getText();
		String trimDesc = editDesc.trim();
		String upperCaseDesc = trimDesc.toUpperCase();
		
		String oldDesc = currentDesc.trim();
		String upperOldDesc = oldDesc.toUpperCase();

		if(  (upperCasePrinter.compareTo(oldUpper) != 0) ||(newIPAddress.compareTo(oldAddress) != 0) ||(upperCaseDesc.compareTo(upperOldDesc) != 0)  )
		{
			//The save will occur if the user selects Yes.
			answer = SwingAlert.showAlert(UtilI18N.getText("?.SaveOnExit"),
					DIALOG_TITLE,
					12,
					2);

			if (answer == 8)
			{
				editDlg.ui(-2,true,0,0);
				ui(-2,true,0,0);
				closeDialog = false;
				savePrinterEdits();
			}
		}	

		return closeDialog;
	}

	/**
	 * Check to see if the names are different. 
	 */
	private boolean compareNames(){
		boolean changed = false;

		String newPrinterName = printerNameField.getText();
		newPrinterName = newPrinterName.trim();
		String upperCasePrinter = newPrinterName.toUpperCase();
		
		oldName.trim();
		String oldUpper = oldName.toUpperCase();
		
		if ((upperCasePrinter.compareTo(oldUpper) != 0)) 
		{
			changed = true;	
		}
		
		return changed;
	}
	
	/**
	 * Check to make sure that the new name is unique. 
	 */
	private void isNameUnique(){
		String newPrinterName = printerNameField.getText();
		newPrinterName = newPrinterName.trim();
		String upperCasePrinter = newPrinterName.toUpperCase();

		EASSystemPanel.openTheDatabase();
		EASSystemPanel.findPrinterByName(this,upperCasePrinter);
		//The EASSystemPanel will notify 
		//when the complete - new name received
	}
	
	/**
	 * Edit the printer entry inside of the database under the next conditions:
	 * (1) The IP Address has changed, and the name has changed as well.
	 * (2) The IP Address has changed, but the name has not changed.
	 * (3) The name has changed, but the IP Address has not changed.
	 * (4) Only the description has changed.
	 * 
	 * This function will also be called after receiving results of a search for:
	 * (1) Duplicate entry for the IP address
	 * (2) Duplicate entry for the name
	 * 
	 * In all cases, the results will be 0 inside the vector list.
	 * 
	 */
	private void editPrinterDatabaseEntry(){
		// First create a vector list of update requests for printers
		editPrntPK prntEdits = new editPrntPK();
			
		// Set if any of the new items are changed?
		prntEdits.setIPAChange(changeAddress);
		prntEdits.setNameChange(changeName);
		prntEdits.setDescChange(changeDesc);

		if(changeName == true){
			prntEdits.setNewName(newPrinterName);
		}else{
			prntEdits.setNewName(oldName);
		}
		
		if(changeAddress == true){
			prntEdits.setNewIPAdd(newIPAddress);
		}else{
			prntEdits.setNewIPAdd(oldAddress);
		}

		// Set the old IP address and name for the 
		// printer entry to be updated.
		prntEdits.setOldIPAdd(oldAddress);
		prntEdits.setOldName(oldName);

		// Set the printer's description
		prntEdits.setPrinterDesc(printerDesc.getText());

		//Package the edit request.
		Vector<editPrntPK> edits = new Vector<editPrntPK>();
		if (edits != null)
		{
			edits.addElement(prntEdits);
		}

		EASSystemPanel.openTheDatabase();
		EASSystemPanel.editPrinterRecords(edits);

		//Fill in the vector of printers - to notify the printers
		PrinterPK pk = new PrinterPK();
		pk.setPrinterName(newPrinterName);
		pk.setPrinterIPAddress(newIPAddress);
		pk.setNeedsAuth(true);
		pk.setNeedsJobOpts(true);
		Vector<PrinterPK> printers = new Vector<PrinterPK>();
		if (printers != null)
		{
			printers.addElement(pk);
		}
		EASSystemPanel.closeTheDatabase();

		//Debug printout
		if (spew != null){
			System.err.println("Saving name changes for associations vector "+changeName);
		}
		if(changeName == true){
			EASSystemPanel.updatePrinterNameInAssocTab(newPrinterName,oldName);
		}

		//Clear the vector list
		edits.removeAllElements();
		edits.clear();

		// Set any identified printers with new JobOpt requirement
		// and request the printer configuration.
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.setPrinterJobOptState(printers);
		EASSystemPanel.setPrinterAuthState(printers);
		EASSystemPanel.closeTheDatabase();
		
		//Request the current configuration for the edited printer
		EASSystemPanel.openTheDatabase();
		EASSystemPanel.setPrinterConfiguration(this,printers);
		
		printers.removeAllElements();
		printers.clear();
	}
	
	/*
	 * returnDBIntVal -- Not handled in this class object.
	 *
	 * @param e -- The database event
	 *
	 */
	@Override
	public void returnDBIntVal(DBEvent e)
	{
	}

	/*
	 * returnDBLongVal -- Not handled in this class object.
	 *
	 * @param e -- The database event
	 *
	 */
	@Override
	public void returnDBLongVal(DBEvent e)
	{
	}

	/*
	 * returnDBRecords -- The requested printer information.
	 *
	 * @param e -- The database event
	 */
	@Override
    public void returnDBRecords(DBEvent e)
    {
    	final DBEvent dbEvent = e;
    	EASSystemPanel.removeDBEventListener(this);
    	SwingUtilities.invokeLater(new Runnable()
    	{
    		@Override
			public void run()
    		{
    			EASSystemPanel.closeTheDatabase();    		
			   	int recType = dbEvent.getRecordType();
				Vector<?> v = dbEvent.getDBRecords();
			   	switch (recType)
			   	{
			     		case 9: // associations retrieved for the printer
			     			printerAuth =
			     				new Vector<PrinterPK>();
			     			processAuths(v);
							printerNameField.setText("");
							setIPAddress("");
							setPrinterDesc("");
							//Trigger the action for the next printer record.
							editDlg.invokeViewEvent();
							break;

			     		case 17: // associations set for the printer
			     			sendAssociations();
			     			break;
			     			
			     		case 18: // printer lookup by name
			     			if (v.size() <= 0){
			     				/* 
			     				 * No name duplicates?  Then we can skip to edit the printer
			     				 * entry inside the database.
			     				 */
			     				changeName = true;
			     				editPrinterDatabaseEntry();
			     			} else {
			     				printerNameField.requestFocus();
			     				//Set the edit buttons to the proper state.
			     				editDlg.ui(-4,false,0,0);
			     				ui(-4,false,0,0);
			     				SwingAlert.showAlert(UtilI18N.getText("Msg.PrntNameDup"),
			     						                 DIALOG_TITLE,
			     						                 1,
			     						                 4);	
			     			}
			     			break;
			     			
			     		case 19: // printer lookup by IP address
			     			if (v.size() <= 0){
			     				/* 
			     				 * No IP address duplicates?  Then we can skip to (1) Check to see if the
			     				 * entry name is a duplicate and skip to edit.
			     				 * - OR -
			     				 * (2) Skip directly to edit the printer
			     				 *     entry inside the database.
			     				 */
			     				changeAddress = true;
			     				boolean nameChanged = false;
			     				nameChanged = compareNames();
			     				if (nameChanged)
			     				{
			     					isNameUnique();
			     				}
			     				else
			     				{
			     					editPrinterDatabaseEntry();
			     				}
			     			} else {
			     				ipAddress.requestFocus();
			     				//Set the edit buttons to the proper state.
			     				editDlg.ui(-4,false,0,0);
			     				ui(-4,false,0,0);
			     				SwingAlert.showAlert(UtilI18N.getText("Msg.IPAddDup"), DIALOG_TITLE, 
			     						                 1, 4);	
			     			}
			     			break;

			     		default:
			     			break;
			     	}
			    }
		});
	}
	
	/*
	 * ui - Notification that the edit dialog window state has changed.
	 * 
	 * @param state -- The state of the window or item
	 *	
	 * @param opened -- Window is opened or closed.
	 *
	 * @param openCount -- The count of opened editor windows
	 *
	 * @param closeCount -- The count of closed editor windows.
	 *
	 */
	public void ui(int state, boolean opened, int openCount, int closeCount)
	{
	    	printerNameField.setEnabled(!opened);
	    	printerDesc.setEnabled(!opened);

	    	if (opened)
	    	{
	    		//if dialog is/has been opened then enable lookup button if 
	    		//it hasn't been enabled else IPAddress bean will not update
	    		DnsEvent dnse = new DnsEvent(this);
	    		dnse.setAddress(ipAddress.getIPv6Addr());
	    		dnsUpdate(dnse);

	    	}

            ipAddress.setEnabled(!opened);
            ipAddress.doLayout();
	}

    /*
     * focusGained -- Handles giving focus to a component.
     */
	@Override
    public void focusGained(FocusEvent e)
    {
		printerNameField.selectAll();
    }

    /*
     * focusLost -- Handles loss of focus.
     */
	@Override
    public void focusLost(FocusEvent e)
    {
		printerNameField.select(0,0);
    }

    /**
	 * Class to limit the size for the printer description.
	 *
	 */
    protected class PrinterDescField extends JTextArea {
    	private static final long serialVersionUID = 7526472295622777712L;
    	
    	public int cols;

    	public PrinterDescField(int cols) {
    		// By setting the new values for the TextArea display, 
    		// the display will correct itself:
    		// the values for rows and columns are reversed.
    		super(2,20);
    		this.cols = cols;
    	}

    	@Override
		protected Document createDefaultModel() {
    		return new PrinterDescDocument();
    	}

    	/**
    	 * Class to limit the size of the description to cols characters or below.
    	 *
    	 */
    	public class PrinterDescDocument extends PlainDocument {
    		
    		private static final long serialVersionUID = 7526472295622777712L;

    		@Override
			public void insertString(int offs, String str, AttributeSet
					attributes) throws BadLocationException {
    			if (str == null)
    				return;
    			char[] upper = str.toCharArray();
    			if (getLength() + str.length() <= cols)
    				super.insertString(offs, new String(upper), attributes);
    		}
    	}
    }

    /*
 	 * processAuths	-- Process the authorizations from the database
     *
     * @param v -- The contents of the vector. 
     *
     */
    private void processAuths(Vector<?> v){
		Vector<?> userAssoc = v;
		Iterator<?> iter = userAssoc.iterator();

    			
		while (iter.hasNext()){
    		// Process database list of UserAuth objects
    		JbaHttpUsersAccounts p = (JbaHttpUsersAccounts)iter.next();
    		sendAuthCommandToPrinter(p);
    			
    	}

		if (printerAuth.size() > 0)
		{    			
			//
			// Update the needsAuth flag in the PRINTER table.
			//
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
    }

    /*
     * sendAuthCommandToPrinter	-- Send authorization and accounting information
     * 
     * @param jbaUA -- The user account containing authentication information.
     * 
     */
    private void sendAuthCommandToPrinter(JbaHttpUsersAccounts jbaUA){
    	try{
    		int port = 80;
    		// get an Http connection to the printer.
    		JbaHttp jbaHttpConnection = new JbaHttp(jbaUA.getIpAddress(),port);
    			    			
    		// Authentication / accounting supported by printer?
    		if (jbaHttpConnection.isJbaAccounting()){
    			// First purge all collected printer device user IDs and PINs
    			// Then post user's id, pin and accounts to the printer.
				jbaHttpConnection.setAuthPurge();
				jbaHttpConnection.setAuthAddAccountAndUsers(jbaUA);
				//
				// Note the printer as authorized
				//
				PrinterPK p = new PrinterPK();
				p.setPrinterName(jbaUA.getPrinterName());
				p.setNeedsAuth(false); //Auths now set
				p.setPrinterIPAddress(jbaUA.getIpAddress());
				printerAuth.add(p);
    		}
    	}
    	catch (HttpJbaConnectionException e){
			if (spew != null){
				System.out.println("sendAuthCommandToPrinter - Http connection failed with: " + e.getMessage());
			}
		}
		catch (HttpJbaTimeoutException e){
			if (spew != null){
				System.out.println("sendAuthCommandToPrinter - timeout: " + e.getMessage());
			}
		}
    	catch (HttpJbaException e){
    		if (spew != null){
    			System.out.println("sendAuthCommandToPrinter - unknown exception: " + e.getMessage());
    		}
    	}
    }
}
