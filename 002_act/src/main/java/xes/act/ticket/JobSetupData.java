package xes.act.ticket;

import java.util.StringTokenizer;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;

/**
 * This class provides a repository for Job Setup data
 * that needs to persist between sessions.
 *
 */
public class JobSetupData extends TicketData implements Cloneable {

    // Constants:
    public static final int JOB_NAME_MAXLEN = 256;
	public static final int NO_ACCOUNT = -1;
	public static final int DEFAULT_COPIES = 1;
	public static final int DEFAULT_PRIORITY = 5;
	public static final boolean DEFAULT_AUTO_NAME = false;

	// Data:
	private String name;
    /**
     * Account and user IDs are held as strings in every version; an empty string means no account.
     */
    private String accountID;
    private String userID;
    private boolean autoName;
    private int copies; // default = 1
	/**
	 * The setters do not enforce ranges; JobSetupPanel's spin controls keep copies within 1 to 999
	 * and priority within 1 to 10.
	 */
	private int priority; // range = 1-10   default = 5
	
	public JobSetupData () {
	    init();
	}


	/**
	 * Loads data from a ticket.
	 * @param tk The TaggedKeyword object holding ticket data.
     * @param iteration  The iteration (where to place in the list)
	 * @exception AppException when ticket data read fails
	 */
	public void load( TaggedKeyword tk, int iteration)
		throws AppException {
	    
	    	AppException appException = new AppException( 4 );	
	    	// Start from the defaults so that any key the ticket lacks keeps its factory value,
	    	// including the account fields the legacy reader skips outside versions 4 to 10.
	    	resetFactoryDefaults();
	    	selectJobSection(tk, "JOBSETUP", iteration);

			// Read the version number.
			int persistenceVersion = tk.getInteger( "VERSION" );
			
			// Only the JOBSETUP section of this iteration is checked against versions 10 to 17;
			// a legacy section goes to the legacy reader with no range check.
			if(tk.getSelectedSectionName().equals(sectionIteration("JOBSETUP", iteration))) {	
		        if ( persistenceVersion < 10 ||
			     	 persistenceVersion > 17 ) {
					appException.appendMsg( "" );
					appException.appendMsg(
						"Invalid version: " + persistenceVersion );
					appException.appendMsg(
						"Version must be from " + 10 + " to " +
						17 + ", inclusive.");
					appException.appendMsg(
						"Section name: " + tk.getSelectedSectionName());
					throw appException;
				}
				
				//
				//	If we made it this far, the version is within range, go 
				//  ahead and process; otherwise, exit.
				//
				loadACTsetupSection(tk, persistenceVersion);
				
			}  else {
			
				handleLegacy(tk, persistenceVersion);
		
			}
			appException.setSeverity( 3 );
			 if ( appException.getMsgCount() > 0 ) {
					throw appException;
				}
			
		} 
	
		/*
		 * Load in account and subaccount values per the value of 
		 * persistenceVersion passed as a parameter.
		 * 
		 * Note that <= 12 values are ints; otherwise they're strings.
		 * @param persistenceVersion Version # for persistence object to load.
		 */
		private void loadACTsetupSection (TaggedKeyword tk, int persistenceVersion) 
			throws AppException {
			
			 // Read problems are collected here as warnings instead of stopping at the first bad
			 // key.
			 AppException appException = new AppException( 3 );
			
			 name = tk.getText( "NAME", "", appException );
			 autoName = tk.getBoolean( "AUTO_NAME", DEFAULT_AUTO_NAME, appException );
			 
			 // accept string or integer
			 if(persistenceVersion <= 12) {

				 // Versions up to 12 store account and sub account as integers, with NO_ACCOUNT
				 // used when a key is absent.
				 int account = tk.getInteger( "ACCOUNT", NO_ACCOUNT, appException );
			
			     int subAccount = tk.getInteger( "SUBACCOUNT", NO_ACCOUNT, appException );		
					
				// Both values must be non-negative or neither is kept: account 7 with sub account
				// -1 leaves both empty.
				if(! ( (account < 0) || (subAccount < 0)) ) {
	
					accountID = String.valueOf(account);
					userID =  String.valueOf(subAccount);
				} else {
					accountID = "";
					userID =  "";
				}
				
				} else {
					
					// Later versions store strings, which store writes in quotes. One surrounding
					// pair of quotes is removed, so "123" loads as 123; unquoted text is kept as
					// it is.
					String id = tk.getText( "ACCOUNT", "", appException );
					if (id.startsWith("\"") && id.endsWith("\"")) {
						accountID = id.substring(1, id.length() -1);
						System.err.println("id = *" + accountID + "*");
					} else {
						accountID = id;
					}
					id = tk.getText( "SUBACCOUNT", "", appException );
					if (id.startsWith("\"") && id.endsWith("\"")) {
						userID = id.substring(1, id.length() -1);
					} else {
						userID = id;
					}
				}
			
			 copies = tk.getInteger( "COPIES", DEFAULT_COPIES,
					 appException );	

			 priority = tk.getInteger( "PRIORITY", DEFAULT_PRIORITY,
					 appException );	
			 
			// Problems are logged and set the status to -1, while the values already read are
			// kept. Only a severity above 3 aborts the load.
			if ( appException.getMsgCount() > 0 ) {
					UtilLog.log( appException.getMsgVector() );
//				 This is a warning, not an error, therefore load the rest
				 setStatus( -1 );
//					 Unless the severity has been raised to FATAL.
					if ( appException.getSeverity()
							> 3 ) {
						throw appException;
					}
		    }
		}
		
		/**
		 * Load legacy data.
		  * @param persistenceVersion Version # for persistence object to load.
		 */
		private void handleLegacy(TaggedKeyword tk, int persistenceVersion) 
			throws AppException {
			
			 AppException appException = new AppException( 3 );
			 	 
			 name = tk.getText( "NAME", "", appException );

			 copies = tk.getInteger( "COPIES", DEFAULT_COPIES,
					 appException );	

			 priority = tk.getInteger( "PRIORITY", DEFAULT_PRIORITY,
					 appException );	
			 
			 // Versions 4 to 10 keep both values in one ACCOUNT text as account.subaccount; 12.34
			 // gives account 12 and user 34.
			 if ( persistenceVersion >= 4 && persistenceVersion <= 10) {
					String sAccount = tk.getText( "ACCOUNT" );
					sAccount = sAccount.trim();
					if ( !sAccount.equals( "" ) ) {
						StringTokenizer st =
							new StringTokenizer( sAccount, "." );
						st.countTokens();
						// Exactly two dot-separated tokens are required. 12 or 1.2.3 is reported
						// and the account stays empty. Empty tokens are skipped, so 12..34 still
						// counts as two.
						if ( st.countTokens() != 2 ) {
							StringBuffer sb = new StringBuffer(
								"Invalid token count, account: " );
							sb.append( sAccount ).append( " ignored." );
							appException.appendMsg( sb.toString() );
						}
						else {
							try {
								accountID = st.nextToken();
								userID = st.nextToken();
							}
							catch ( NumberFormatException nfe ) {
								StringBuffer sb = new StringBuffer(
									"NumberFormatException, invalid account: " );
								sb.append( sAccount ).append( " ignored." );
								appException.appendMsg( sb.toString() );
								accountID = "";
								userID = "";
							}
						}
					}
				}
	
			 if ( appException.getMsgCount() > 0 ) {
					UtilLog.log( appException.getMsgVector() );
//				 This is a warning, not an error, therefore load the rest
				 setStatus( -1 );
//					 Unless the severity has been raised to FATAL.
					if ( appException.getSeverity()
							> 3 ) {
						throw appException;
					}
		    }
			
	}

	/**
	 * Stores job data to a ticket by iteration.
	 * @param tk The TaggedKeyword object holding ticket data.
     * @param iteration  The iteration (where to place in the list)
	 * @exception AppException when ticket data write fails
	 */
	public void store( TaggedKeyword tk, int iteration) throws AppException {
	    
	    
	    String sectionName = sectionIteration( "JOBSETUP", iteration);

	    tk.createSection( sectionName );
	    tk.selectSection( sectionName );
	    // Always written as the newest version, so load takes the string path and strips the
	    // quotes added here.
	    tk.setInteger( "VERSION", 17 );
	    tk.setText( "ACCOUNT", "\"" + accountID + "\"");
	    tk.setText( "SUBACCOUNT", "\"" + userID + "\"");
		tk.setInteger( "COPIES", copies );
		tk.setInteger( "PRIORITY", priority );
		tk.setText( "NAME", name );
		tk.setBoolean( "AUTO_NAME", autoName);

	}

	/**
	 *  Sets Orientation Plot specific default values.
	 */
	@Override
	public void resetOrientationPlotDefaults() {

	    resetFactoryDefaults();
	    // A localized generated name. Setting autoName to true lets the panel treat it as
	    // automatic until the user edits it.
	    name = UtilI18N.getText( "OrientationPlot" );
	    autoName = true;
	}

	/**
	 * Resets all the values in the job setup data object to 
	 * the factory default values.
	 */
	@Override
	public void resetFactoryDefaults() {

		name = "";
		accountID = "";
		userID = "";
		autoName = DEFAULT_AUTO_NAME;
		copies = DEFAULT_COPIES;
		priority = DEFAULT_PRIORITY;
	}

	/**
	 * Compares this JobSetup data object with another JobSetup data object
	 * by comparing values in each.
	 * @return true if equal otherwise false.
	 */
	@Override
	public boolean equals( Object other ) {
		if ( this == other ) 
			return true;
		if ( !( other instanceof JobSetupData ) )
			return false;
//		autoName is not compared
		if (    name.equals( ( ( JobSetupData ) other ).getName() ) &&
				accountID.equals( ( ( JobSetupData ) other ).getAccountID() ) &&
				userID.equals( ( ( JobSetupData ) other ).getUserID() ) &&
				copies == ( ( JobSetupData ) other ).getCopies() &&
				priority == ( ( JobSetupData ) other ).getPriority() ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Copies this object's data to another object.
	 * @param other The object to copy this object's data to.
	 */
	 public void copyTo( JobSetupData other ) {

		// Copying onto itself does nothing.
		if ( this == other ) 
			return;

		other.setName( name );
		other.setAutoName( autoName );
		other.setAccountID( accountID );
		other.setUserID( userID );
		other.setCopies( copies );
		other.setPriority( priority );
	 }
	 
	 // @see java.lang.Object#clone()
	 @Override
	 public Object clone() {
	     // Built through the constructor and copyTo rather than Object.clone, so the clone carries
	     // exactly the fields copyTo sets.
	     JobSetupData clone = new JobSetupData();
	     copyTo(clone);
	     return clone;
	 }


	// Accessors and mutators:

	/**
	 * Gets the name.
	 * @return The name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * @param newName The new name.
	 */
	public void setName( String newName ) {
		name = newName;
	}
	
	/**
	 * Sets the name setting, whether or not the name is automatically created.
	 * @param isAutoName boolean if the job name was set automatically or not
	 */
	public void setAutoName(boolean isAutoName) {
	    autoName = isAutoName;
	}
	
	/**
	 * Gets the name setting, whether or not the name is automatically created.
	 * @return boolean if the job name was set automatically or not
	 */
	public boolean isAutoName() {
	    return autoName;
	}


	/**
	 * Determines whether either account is non-empty.
	 * @return boolean Whether the account is non-empty
	 */
	public boolean isAccountEntered() {
	    // Null and empty both count as not entered, and either ID alone is enough.
	    return (accountID != null && accountID.length() > 0) 
	    || (userID != null &&  userID.length() > 0) ;
	}


	/**
	 * Gets the "account" value from the JBA accounting record.
	 * @return AccountID field for JBA accounting record.
	 */
	public String getAccountID() {
		return accountID;
	}

	/**
	 * Sets the "account" value for the JBA accounting record.
	 * @param newAccountID The new account value for the JBA accounting record.
	 */
	public void setAccountID( String newAccountID ) {
		accountID = newAccountID;
	}

	/**
	 * Gets the "user" value from the JBA accounting record.
	 * @return UserID field for JBA accounting record.
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * Sets the "userID" value for the JBA accounting record.
	 * @param newUserID The new userID value for the JBA accounting record.
	 */
	public void setUserID( String newUserID ) {
		userID = newUserID;
	}
	
	/**
	 * Sets the sub account value
	 */
    public void setSubAccount( String newSubAccount ) {
        // Sub account and user ID are the same field.
        userID = newSubAccount;
    }

    /**
     * Gets the sub account value
     */
	public String getSubAccount() {
		return userID;
	}

	/**
	 * Gets the copies count.
	 * @return The copies count.
	 */
	public int getCopies() {
		return copies;
	}

	/**
	 * Sets the copies count.
	 * @param newCopies The  new copies count.
	 */
	public void setCopies( int newCopies ) {
		copies = newCopies;
	}

	/**
	 * Gets the priority.
	 * @return The priority.
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * Sets the priority.
	 * @param newPriority The new priority.
	 */
	public void setPriority( int newPriority ) {
		priority = newPriority;
	}

	/**
	 * Initializes the fields in the class.
	 */
	private void init() {
		resetFactoryDefaults(); // Set the default job setup data.
	}
}
