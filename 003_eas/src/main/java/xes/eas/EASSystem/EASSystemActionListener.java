package xes.eas.EASSystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Abstract super class of the action listener of each EAS tab. The menu bar and the client
 * route a command to the selected tab's listener; a tab overrides the commands it handles.
 */
public abstract class EASSystemActionListener implements ActionListener {

	/**
	 * The three status codes are distinct, so a caller can tell a completed action, an incomplete
	 * one and one no subclass overrode.
	 */
	protected static final int FINISHED = 0;

	protected static final int INCOMPLETE = -1;

	protected static final int UNIMPLEMENTED = -999;

	protected EASSystemActionListener() {
		super();
	}

	/**
	 * This does nothing here. Events reach behaviour only through a subclass override.
	 */
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Each subclass must supply its own setup; the base has none.
	 */
	public abstract void init();

	/** Handles File/Exit. */
	public int doFileExit(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles Help/Help Topics. */
	public int doHelp(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles the Browser choice. */
	public int doBrowser(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles Change Password. */
	public int doChangePassword(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles View Printers. */
	public int doViewPrinters(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles Edit Printer. */
	public int doConfigEditPrinter(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles Add Printers. */
	public int doAddPrinters(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles Delete Printers. */
	public int dodelPrinters(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles Find Printers. */
	public int doFindPrinters(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles View Associations. */
	public int doViewAssoc(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles Import of a legacy file. */
	public int doTransImport(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles sending the configuration to the printers. */
	public int doTransUpdateAccXES(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/** Handles sending the authorizations to the printers. */
	public int doTransGetJBA(ActionEvent e) {
		return UNIMPLEMENTED;
	}
}
