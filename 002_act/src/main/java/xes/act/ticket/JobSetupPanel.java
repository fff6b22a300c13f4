package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AccountTextField;
import xes.javalib.window.EquitracAccountTextField;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesSpinControl;
import xes.javalib.window.XesTextField;

/**
 * The XesPanel used to display and accept data for job setup.
 * This entails several components for each of the attributes associated
 * with job setup: name, copies, priority and account.
 *
 */
public class JobSetupPanel extends XesPanel {
    
	private static final long serialVersionUID = 7526472295622777712L;

    
    // Constants:
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";



	// Error cases:
	private static final int SETUP_COPIES_ERROR = -1;
	/**
	 * Negative codes are stored in error by isOK and read by postErrorDialog; 0 means no error.
	 */
	private static final int SETUP_PRIORITY_ERROR = -2;
	private static final int SETUP_ACCOUNT_ERROR = -3;
	private static final int SETUP_SUBACCOUNT_ERROR = -4;
	private static final int JOB_NAME_LENGTH_ERROR = -5;
	// JBA
	private static final int EQUITRAC_USERID_ERROR = -6;
	private static final int EQUITRAC_ACCTID_ERROR = -7;
	

	// Alert title:
	private static final String DIALOG_TITLE
			= UtilI18N.getText( "Title.DST" );

	/**
	 * This is static, so one call to setJBAAvailable switches the accounting mode of every panel.
	 * isOK, updateValues and extractValues all branch on it.
	 */
	public static boolean jbaAvailable = true;
	
	// Members:
	// account panel items
	// System defaults panel
	private XesPanel defaultsPanel = null;
	
	//Non-JBA Account control panel
	protected XesPanel legacyAcctgPanel = null;
	
	// JBA Account control panel
	protected XesPanel equitracPanel = null;
	
	//reference to either legacy or equitracPanel depending on accounting software
	protected XesPanel accountingPanel = null;
	
	protected XesTextField tfJobName = null;
	protected XesSpinControl spinCopies = null;
	protected XesSpinControl spinPriority = null;
	
	//Non-JBA account items
	protected AccountTextField account = null;
	
	//JBA account items
	protected EquitracAccountTextField equitracAccount = null;
	protected EquitracAccountTextField equitracUser = null;

	// labels
	protected JLabel lblJobName = null;
	protected JLabel lblCopies = null;
	protected JLabel lblPriority = null;


	// Buttons:
	private JButton btnUpdateDefaults = 
		new JButton( UtilI18N.getText( "UpdateDefaults" ) );
	
	// tab pane
	private JTabbedPane myTab = null;

	// Current error.
	int error;
	
	// job name as put into the field by updateValues
	private String originalJobName = null;
	
	// whether or not the job name was set automatically
	private boolean isAutoJobName = false;


	/**
	 * Constructs an empty JobSetupPanel.
	 */
	public JobSetupPanel() {

	   // Uses the full constructor for insets and layout, then builds the contents, which that
	   // constructor does not do.
	   this( 46, 0, 
			46, 0, new GridLayout( 3, 1 ), "");
	      init(null, null); 
	   
	}
	
	/**
	 * Constructs an empty JobSetupPanel.
	 */
   public JobSetupPanel( Object dialogListener, JTabbedPane tab) {

      super(new GridLayout( 3, 1 ) );
      this.init(dialogListener, tab); 
     
   }
   
	/**
	 * Constructs a JobSetupPanel with a complete argument list.
	 */
	public JobSetupPanel( int top, int left, int bottom, int right, 
			LayoutManager layout, String title  ) {

		// Builds no components; only the other two constructors call init.
		super( top, left, bottom, right, layout, title );

	}

	protected void createComponents() {

		tfJobName = new XesTextField();

		// These ranges and defaults match the JobSetupData defaults and the limits quoted in
		// postErrorDialog; change them together.
		spinCopies = new XesSpinControl( 1, 999, 1 );
		spinPriority = new XesSpinControl( 1, 10, 5 );
		account = new AccountTextField( 11 );
		equitracAccount = new EquitracAccountTextField( 32 );
		equitracUser = new EquitracAccountTextField( 32 );
		lblJobName = new JLabel( UtilI18N.getText( "JobName_" ) );
		lblCopies = new JLabel( UtilI18N.getText( "Copies" ) );
		lblPriority = new JLabel( UtilI18N.getText( "Priority_" ) );


	}
	
	/**
	 *  Initializes the data members.
	 *
	 *  @param dialogListener The 'this' reference of the dialog this panel 
	 *  is going into.
	 *  @param tab The tab pane this panel is placed in, or null.
	 */
	private void init(Object dialogListener, JTabbedPane tab) {
	    
	    myTab = tab;
	    
		// The components must exist before the layout below adds them.
		createComponents();

		XesPanel jobInfoPanel = new XesPanel( 46, 46, 23, 46,
			new GridBagLayout(), UtilI18N.getText( "JobInformation" ) );
		defaultsPanel = new XesPanel( new GridBagLayout(),
			UtilI18N.getText( "SystemDefaults" ) );

		/**
		 *
		 * Layout for the JobInformation panel.
		 */
		GridBagConstraints constraints = new GridBagConstraints();

		// One constraints object is reused. GridBagLayout copies it on each add, so a later change
		// only affects later adds.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.ipadx = 0;
		constraints.ipady = 12;

		jobInfoPanel.add( lblJobName, constraints );

		constraints.gridy = 1;
		jobInfoPanel.add( lblCopies, constraints );

		constraints.gridy = 2;
		jobInfoPanel.add( lblPriority, constraints );


		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		jobInfoPanel.add( tfJobName, constraints );

		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

		constraints.gridy = 1;
		constraints.gridwidth = 1;
		// The large right inset keeps the spin controls narrow while the name field spans the full
		// width.
		constraints.insets = new Insets( 0, 0, 0, 300 );
		constraints.ipady = 0;
		jobInfoPanel.add( spinCopies, constraints );

		constraints.gridy = 2;
		jobInfoPanel.add( spinPriority, constraints );

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets( 1, 1, 1, 1 );
		constraints.ipadx = 0;
		defaultsPanel.add( btnUpdateDefaults, constraints );


		//	account panel ref. is based on JBA installed 
		buildLegacyAcctgPanel(46, 46, 46, 46, UtilI18N.getText( "Account" ) );
		
		// Both account panels are always built, but only one is added at a time.
		buildEquitracAcctgPanel(46, 46, 46, 46, UtilI18N.getText( "Account" ) );
		
		// add components from top to bottom//

		add( jobInfoPanel );				//0
		// The JBA panel is added first. updateValues below calls updateForBiDi, which swaps in the
		// legacy panel when JBA is off.
		this.accountingPanel = equitracPanel;
		add( accountingPanel );				//1
		add( defaultsPanel ); 				//2
		
//		Set to default values.
		JobSetupData tempData = new JobSetupData();
		updateValues(tempData) ;
		
		if (dialogListener != null) {
		    // JEventListener finds its target methods by name, so renaming updateDefaultsAction or
		    // stateChanged breaks this wiring.
		    btnUpdateDefaults.addActionListener(
	            new JEventListener(
                dialogListener,
                "updateDefaultsAction",
                "actionPerformed"));
		}
		
		if (myTab != null) {
		    myTab.addChangeListener(
	            new JEventListener(
		        this,
                "stateChanged",
                "stateChanged"));		    
		}

	}
	
	protected void buildLegacyAcctgPanel(int top, int left, int bottom, int right, String title ){
		 
		if( title == null ) {
			this.legacyAcctgPanel = new XesPanel(top, left, bottom, right, new GridLayout( 2, 1 ) );
		}else {
			this.legacyAcctgPanel = new XesPanel(top, left, bottom, right, new GridLayout( 2, 1 ), title );
		}
		
		XesPanel accountLabelPanel = new XesPanel(new BorderLayout());
		accountLabelPanel.add( new JLabel( UtilI18N.getText( "AccountID") ),
				BorderLayout.WEST );
		accountLabelPanel.add( account, BorderLayout.CENTER );
		
		
		legacyAcctgPanel.add(accountLabelPanel);
		legacyAcctgPanel.add(new XesPanel());
	}

	protected void buildEquitracAcctgPanel (int top, int left, int bottom, int right, 
			String title ) {
		
		if( title == null ) {
			
			this.equitracPanel = new XesPanel(top, left, bottom, right, new BorderLayout());
			
		}else {
			
			this.equitracPanel = new XesPanel(top, left, bottom, right, new BorderLayout(), title );
		}

		XesPanel labelsPanel = new XesPanel(new GridLayout(2,1));
		labelsPanel.add( new JLabel( UtilI18N.getText( "UserID") ));
		labelsPanel.add( new JLabel( UtilI18N.getText( "AccountID") ));
		XesPanel fieldsPanel = new XesPanel(new GridLayout(2,1));
		fieldsPanel.add(equitracUser);
		fieldsPanel.add(equitracAccount);
		
	    equitracPanel.add(labelsPanel, BorderLayout.WEST);
	    equitracPanel.add(fieldsPanel, BorderLayout.CENTER);
		
	}
	
	public void updateForBiDi() {
	    
		// The defaults panel is removed and re-added after the account panel so the grid order
		// stays job info, account, defaults.
		if (jbaAvailable && accountingPanel != equitracPanel) {
			this.remove(accountingPanel);
			this.remove(defaultsPanel);
			accountingPanel = equitracPanel;
			this.add( accountingPanel);
			this.add(defaultsPanel);
		} else if (!jbaAvailable && accountingPanel != legacyAcctgPanel) {
		    this.remove(accountingPanel);
		    this.remove(defaultsPanel);
		    accountingPanel = legacyAcctgPanel;
		    this.add( accountingPanel);
		    this.add(defaultsPanel);
		} 
	}	
	
	/**
	 * Sets whether JBA accounting is available and shows the matching
	 * account panel.
	 */
	public void setJBAAvailable(boolean status) {
		jbaAvailable = status;
		updateForBiDi();
	}
	
	/**
	 * Called when the selected tab changes; keeps this tab selected and
	 * posts an error while its input is invalid.
	 */
	public void stateChanged(ChangeEvent e) {
	    
	    if (myTab == null) {
	        return;
	    }
	    
	    // Runs on every tab change. When the selection has moved away from this panel and its
	    // input is invalid, this panel is reselected. That reselection fires another change in
	    // which the indices match, so it does not repeat.
	    int myIndex = this.myTab.indexOfComponent(this);
	    
	    if ( myIndex == this.myTab.getSelectedIndex() ) {
	        
	    } else {
	        
	        if (this.isOK() == false) {
	         
	            // stay on this tab until the input is valid
	            this.myTab.setSelectedIndex(myIndex);	            
	            this.postErrorDialog();
	        }
	    }
	}

	/**
	 * Performs validity checking for user entry at GUI.
	 *
	 * @return boolean Returns true if the field has a valid contents.
	 */
	public boolean isOK() {

//		Verify the name
		if ( ! tfJobName.isValidStr( 0,
				JobSetupData.JOB_NAME_MAXLEN ) ) {
			// Checks run in field order. The first failure sets error, and the remaining checks
			// are skipped.
			error = JOB_NAME_LENGTH_ERROR;
			return false;
		}

//		Verify the number of copies.
		if ( ! spinCopies.isOK() ) {
			error = SETUP_COPIES_ERROR;
			return false;
		}

//		Verify the job priority.
		if ( ! spinPriority.isOK() ) {
			error = SETUP_PRIORITY_ERROR;
			return false;
		}

		
//		Verify JBA account info depending on which accounting
//		software is present.
		if( jbaAvailable ) {
			
			// An empty field is valid. Only error codes -1 and -2 are expected; any other code is
			// treated as fatal.
			if ( equitracAccount.isEntered() && !equitracAccount.isOK() ){
				switch ( equitracAccount.getErrorCode() ) {
				case -2:
				case -1:
					error = EQUITRAC_ACCTID_ERROR;
					break;
				default:
					throw new Error( AppException.FATALERRMSG );
				}
				return false;
			}
			
			if ( equitracUser.isEntered() && !equitracUser.isOK() ){
				switch ( equitracUser.getErrorCode() ) {
				case -2:
				case -1:
					error = EQUITRAC_USERID_ERROR;
					break;
				default:
					throw new Error( AppException.FATALERRMSG );
				}
				return false;
			}
						
		} else {
//			Verify the account info.
			
			if ( account.isEntered() && ! account.isOK() ) {
				
				// Codes -3 and -4 come from the sub account part, and -1 and -2 from the account
				// part.
				switch ( account.getErrorCode() ) {
				case -4:
				case -3:
					error = SETUP_SUBACCOUNT_ERROR;
					break;
				case -2:
				case -1:
					error = SETUP_ACCOUNT_ERROR;
					break;
				default:
					throw new Error( AppException.FATALERRMSG );
				}
				return false;
			}
		}


//		Everything checks out.
		error = 0;
		return true;
	}

	/**
	 * Posts an error dialog for the appropriate error.
	 */
	public void postErrorDialog() {

		// Reports the error left by the last isOK call; with error 0 no dialog is shown. Each case
		// moves focus to the field at fault.
		Vector<String> message = new Vector<String>();

		if ( error == JOB_NAME_LENGTH_ERROR ) {
		    tfJobName.setRequestFocusEnabled( true );
		    tfJobName.requestFocus();
			message.addElement(
				UtilI18N.getText( "InvalidValue",
				new String[] {
					UtilI18N.getText( "JobName_" ) } ) );
			message.addElement(
				UtilI18N.getText( "Msg.FieldLength",
				new String[] {
					new String(
						Integer.toString(
							JobSetupData.JOB_NAME_MAXLEN ) ) } ) );
			SwingAlert.showAlert( message, DIALOG_TITLE,
					1, 4 );
			return;


		} else if ( error == SETUP_COPIES_ERROR ) {
			spinCopies.setRequestFocusEnabled( true );
			spinCopies.requestFocus();
			message.addElement(
				UtilI18N.getText( "InvalidValue",
				new String[] { UtilI18N.getText( "Copies" ) } ) );
			message.addElement(
				UtilI18N.getText( "Msg.Range",
				new String[] { new String( "1" ), new String( "999" ) } ) );

			SwingAlert.showAlert( message, DIALOG_TITLE,
					1, 4 );

			return;

		} else if ( error == SETUP_PRIORITY_ERROR ) {
			spinPriority.setRequestFocusEnabled( true );
			spinPriority.requestFocus();
			message.addElement(
				UtilI18N.getText( "InvalidValue",
				new String[] { UtilI18N.getText( "Priority_" ) } ) );
			message.addElement(
				UtilI18N.getText( "Msg.Range",
				new String[] { new String( "1" ), new String( "10" ) } ) );

			SwingAlert.showAlert( message, DIALOG_TITLE,
					1, 4 );

			return;

		}  else if ( error == SETUP_ACCOUNT_ERROR ) {
			account.setRequestFocusEnabled( true );
			account.requestFocus();
			message.addElement(
				UtilI18N.getText( "InvalidValue",
				new String[] {
					UtilI18N.getText( "Account" ) } ) );
			message.addElement(
				UtilI18N.getText( "Msg.Range",
				new String[] {
					account.getMinAccountStr(),
					account.getMaxAccountStr() } ) );
			SwingAlert.showAlert( message, DIALOG_TITLE,
					1, 4 );

			return;

		} else if ( error == SETUP_SUBACCOUNT_ERROR ) {
			account.setRequestFocusEnabled( true );
			account.requestFocus();
			message.addElement(
				UtilI18N.getText( "InvalidValue",
				new String[] {
					UtilI18N.getText(
						"SubAccount" ) } ) );
			message.addElement(
				UtilI18N.getText( "Msg.Range",
				new String[] {
					account.getMinSubAccountStr(),
					account.getMaxSubAccountStr() } ) );
			SwingAlert.showAlert( message, DIALOG_TITLE,
					1, 4 );

			return;
		} else if (error == EQUITRAC_USERID_ERROR) {

			equitracUser.setRequestFocusEnabled( true );
			equitracUser.requestFocus();
			message.add(
					UtilI18N.getText( "InvalidValue",
					new String[] {
						UtilI18N.getText(
							"UserID" ) } ) );
			// The field supplies its own detail text as the second message line.
			message.add(equitracUser.postError());
			SwingAlert.showAlert( message, DIALOG_TITLE,
					1, 4 );
			
		} else if ( error == EQUITRAC_ACCTID_ERROR ) {
			
			equitracAccount.setRequestFocusEnabled( true );
			equitracAccount.requestFocus();
			message.add(
					UtilI18N.getText( "InvalidValue",
					new String[] {
						UtilI18N.getText(
							"AccountID" ) } ) );
			message.add(equitracAccount.postError());
			SwingAlert.showAlert( message, DIALOG_TITLE,
					1, 4 );
			
		}
		
	}

	/**
	 * Updates all the field in the panel with data from a JobSetupData object.
	 *
	 * @param dataIn The JobSetupData object with the data.
	 */
	public boolean updateValues( JobSetupData dataIn ) {
	    
		boolean success = true;
		StringBuffer sb = null;

//		Make sure that the account panel corresponds to
//		the accounting software found on the system 
		updateForBiDi();
		
		// The text is read back from the field after it is set, so extractValues compares against
		// what the field actually holds.
		tfJobName.setText( dataIn.getName() );
		
		// keep track of the name that was put in here to detect the user editing
		originalJobName = tfJobName.getText();
		isAutoJobName = dataIn.isAutoName();

		// A rejected value is logged and reported through the return value, and the remaining
		// fields are still loaded.
		try {
			spinCopies.setValue( dataIn.getCopies() );
		}
		catch ( AppException e ) {
			success = false;
			e.logStackTrace( SOURCE_CODE_VERSION );
		}
		
		try {
			spinPriority.setValue( dataIn.getPriority() );
		}
		catch ( AppException e ) {
			success = false;
			e.logStackTrace( SOURCE_CODE_VERSION );
		}
		
		if ( jbaAvailable ) {
			
			 if ( ! equitracAccount.updateValue( dataIn.getAccountID() )
			 		| ! equitracUser.updateValue(dataIn.getUserID()) ) {
				success = false;
			 }
		 	
		 } else {
			 if ( dataIn.isAccountEntered() ) {
				 
					// Joined as account.subaccount, the format handleLegacy parses: 12 and 34 give
					// 12.34. With only a user ID of 5, the text is .5.
					sb = new StringBuffer(dataIn.getAccountID());
					
					sb.append(".");
					
					sb.append(dataIn.getSubAccount());
					
					if (! account. updateValue( sb.toString() ) ) {
						success = false;
					}
					
				} else {
					account.updateValue( "" );
				}
		 }

		repaint();

		return success;
	}

	/**
	 * Extracts the values from the field of the JobSetupPanel to a
	 * JobSetupData object.
	 *
	 * @param dataOut The JobSetupData object containing the data in the fields.
	 */
	public void extractValues( JobSetupData dataOut ) {

		// Invalid input leaves dataOut unchanged and raises no error here.
		if ( isOK() ) {
		    
			// if the user changed the name, it is no longer
			// an automatically set name
			
			if ( ! tfJobName.getText().equals(originalJobName) ) {
				dataOut.setAutoName(false);
			} else {
				dataOut.setAutoName(isAutoJobName);
			}
			
			dataOut.setName( tfJobName.getText() );
			try {
				dataOut.setCopies( spinCopies.getValue() );
				dataOut.setPriority( spinPriority.getValue() );
				
				if ( jbaAvailable ) {
					dataOut.setAccountID(equitracAccount.getText());
					dataOut.setUserID(equitracUser.getText());
				} else {
					// A negative account or sub account from the field is stored as empty.
					if ( account.isEntered()
							&& ( account.getAccount() >= 0 ) ) {
						dataOut.setAccountID( String.valueOf( account.getAccount() ) );
					} else {
						dataOut.setAccountID( "" );
					}
					if ( account.isEntered()
							&& ( account.getSubAccount() >= 0 ) ) {	

						dataOut.setSubAccount( String.valueOf( account.getSubAccount() ) );
					} else {
						dataOut.setSubAccount( "" );
					}
				}
			}
			catch ( AppException e ) {
				// The values have already passed isOK, so a failure here is treated as fatal.
				throw new Error( AppException.FATALERRMSG );
			}

		}
	}
	

}// end of JobSetupPanel
