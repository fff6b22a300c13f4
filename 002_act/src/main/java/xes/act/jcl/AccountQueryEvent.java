package xes.act.jcl;

import java.util.Vector;

/**
 * Event carrying an accounting query result: a status code plus either queue entries, a message,
 * or the accounting on/off state, depending on the constructor.
 */
public class AccountQueryEvent extends PrinterCommStatusEvent {

	private static final long serialVersionUID = 7526472295622777712L;
	
	public static final int UNKNOWN						= -5;
	private Vector<AccountQueue> accountEntry;
	private String msgStr;
	private boolean accountingEnabled = false;
	
	public AccountQueryEvent(Object source) {
		super(source);
		accountEntry = new Vector<AccountQueue> ();
		// Status stays UNKNOWN until a result is built with a real status.
		status = UNKNOWN;
		this.msgStr = null;
	}
	
	/**
	 * 
	 * @param source
	 * @param accountEntry
	 * @param status
	 */
	public AccountQueryEvent(Object source, Vector<AccountQueue> accountEntry, int status) {
		super(source);
		this.accountEntry = accountEntry;
		this.status = status;
		this.msgStr = null;
	}
	
	/**
	 * constructor for Accounting Query Events
	 * @param source
	 * @param status
	 */
	public AccountQueryEvent(Object source, int status) {
		// This and the two constructors below leave accountEntry null, so getQueueEntry returns
		// null; only the source-only constructor creates an empty Vector.
		super(source);
		this.status = status;
		this.msgStr = null;
	}
	
	/**
	 * constructor for Accounting Query Events
	 * @param source
	 * @param status
	 * @param errStr
	 */
	public AccountQueryEvent(Object source, int status, String errStr) {
		super(source);
		this.status = status;
		this.msgStr = errStr;
	}
	
	/**
	 * 
	 * @param source
	 * @param status
	 * @param accountingState
	 */
	public AccountQueryEvent(Object source, int status, boolean accountingState) {
		super(source);
		this.accountingEnabled = accountingState;
		this.status = status;
		this.msgStr = null;
	}
	
	/**
	 * 
	 * @return Vector of AccountQueue
	 */
	public Vector<AccountQueue> getQueueEntry() {
		return accountEntry;
	}
	
	/**
	 * 
	 * @return String
	 */
	public String getEventString() {
		return this.msgStr;
	}
	
	/**
	 * 
	 * @return boolean
	 */
	public boolean getAccountingState() {
		return this.accountingEnabled;
	}
}
