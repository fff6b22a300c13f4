package xes.act.acct;

import xes.javalib.error.AppException;

// ========================== Start Class AcctException =========================

public class AcctException extends AppException {
	private static final long serialVersionUID = 7526472295622777712L;
	
	/** Null constructor for class AcctException.  
	 */
	public AcctException() {
	}

	/** Constructor for class AcctException.  
	 *
	 * @param s is the String error message
	 */
	public AcctException(String s) {
		// The message goes to AppException. The no-argument constructor above adds no message of
		// its own.
		super(s);
	}
}
// ========================== End Class AcctException ==========================
