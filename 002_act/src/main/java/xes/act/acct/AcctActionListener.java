package xes.act.acct;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;
import xes.javalib.error.AppException;

// ========================== Start Class AcctActionListener ===================

public class AcctActionListener extends SystemActionListener {
	private static final long serialVersionUID = 7526472295622777712L;
	
	/** Reference to the Accounting Panel
	 */
	AcctgPanel acctgPanel = null;
	
	// -------------------------------------------------------------------------
	/** Constructor for class AcctActionListener.  
	 * @param bp is the reference to the accounting panel handled by this listener
	 */
	public AcctActionListener(AcctgPanel bp) {
		// A null panel is refused with an Error rather than an exception, since every handler
		// below calls acctgPanel without a null check. A catch (Exception) block will not trap it.
		if (bp != null) {
			this.acctgPanel = bp;
		}
		else  {
			throw new Error(AppException.FATALERRMSG);
		}
	}

	// -------------------------------------------------------------------------
	/**
	 * Initialize the JComponent attached to this listener
	 */
	@Override
	public void init() {
		//  Display the display table
		acctgPanel.updateDisplay();
	}

	// -------------------------------------------------------------------------
	/** Handle the File>Exit menu item in a Button Panel.
	 * @param event is a reference to the ActionEvent object (not used in this method)
	 * @return status=0 if all OK, 1 otherwise
	 */
	@Override
	public int doFileExit(ActionEvent event) {
		// Exit is left entirely to the panel. The status is always 0 whatever exit() does.
		acctgPanel.exit();
		return 0;
	}


	// -------------------------------------------------------------------------
	/** Handle the Help>Contents menu item from a FileExit panel.
	 * @param event is a reference to the ActionEvent object
	 * @return status=0 if all OK, 1 otherwise
	 */
	@Override
	public int doHelp(ActionEvent event) {
		//  Invoke the help viewer
		acctgPanel.OnHelp(event);
		// Always reports success, so a help failure never shows in the status.
		return 0;
	}

	// -------------------------------------------------------------------------
	/** Handle the Options>... menu item from a FileExit panel.
	 * @param event is a reference to the ActionEvent object
	 * @return status=0 if all OK, 1 otherwise
	 */
	public int doLanguage(ActionEvent event) {
		return 0;
	}
}
// ========================== End Class AcctActionListener =====================
