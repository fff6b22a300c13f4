package xes.act.system;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Abstract super class for SystemActionListener
 * 
 */
public abstract class SystemActionListener implements ActionListener {

	/**
	 * The three status codes are distinct, so a caller can tell a completed action, an incomplete
	 * one and one no subclass overrode.
	 */
	protected static final int FINISHED = 0;

	protected static final int INCOMPLETE = -1;

	protected static final int UNIMPLEMENTED = -999;

	/**
	 * Constructs a new instance of SystemActionListener
	 * 
	 */
	protected SystemActionListener() {
		super();
	}

	/**
	 * This does nothing here. Events reach behaviour only through a subclass override.
	 */
	public void actionPerformed(ActionEvent e) { // checkstyle no-op
	}

	/**
	 * Each subclass must supply its own setup; the base has none.
	 */
	public abstract void init();

	/**
	 * Handles the Reset/New File action event. Intended to be overridden in the subclass.
	 * 
	 * @param evt
	 *            The ActionEvent object passed in when called.
	 */
	protected int doFileNew(ActionEvent evt) {
		// Every do* default returns UNIMPLEMENTED, so a caller can tell an action the subclass
		// never overrode from FINISHED or INCOMPLETE.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the File/Open Document action event. Intended to be overridden in the subclass.
	 * 
	 * @param fname
	 *            A filename of a file
	 * @param dir
	 *            A directory path
	 * @param fullPath
	 *            The filename and the directory path of the file added as part of the command which called this method.
	 */
	protected int doFileOpen(String fname, String dir, String fullPath) {
		// The name, the directory and the full path all arrive separately. The base does not check
		// that they agree, so an override must choose which one it trusts.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the File/Save action event. Intended to be overridden in the subclass.
	 * 
	 * @param evt
	 *            ActionEvent object passed in when called.
	 */
	protected int doFileSave(ActionEvent evt) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the File/Save As action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doFileSaveAs(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Add Document action event. Intended to be overridden in the subclass.
	 * 
	 * @param fname
	 *            A filename of a file
	 * @param dir
	 *            A directory path
	 * @param fullPath
	 *            The filename and the directory path of the file added as part of the command which called this method.
	 */
	protected int doAddDocument(String fname, String dir, String fullPath) {
		// Add and insert share one signature but are separate hooks; overriding one leaves the
		// other at UNIMPLEMENTED.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Insert Document action event. Intended to be overridden in the subclass.
	 * 
	 * @param fname
	 *            A filename of a file
	 * @param dir
	 *            A directory path
	 * @param fullPath
	 *            The filename and the directory path of the file added as part of the command which called this method.
	 */
	protected int doInsertDocument(String fname, String dir, String fullPath) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Orientation Plot action event. Intended to be overridden in the subclass.
	 */
	protected int doOrientationPlot() {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Job Setup action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doJobSetup(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the File/Print action event. Intended to be overridden in the subclass.
	 * 
	 * @param evt
	 *            ActionEvent object passed in when called.
	 */
	protected int doFilePrint(ActionEvent evt) {
		// The event is never read by any default, so a null event reaches no code here.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the File/Exit action event. Intended to be overridden in the subclass.
	 * 
	 * @param evt
	 *            ActionEvent object passed in when called.
	 */
	protected int doFileExit(ActionEvent evt) {
		// The default exits nothing; it only returns the status code.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Configure Language action event. Intended to be overridden in the subclass.
	 */
	protected int doConfigureLanguage() {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Edit/Cut action event. Intended to be overridden in the subclass.
	 */
	protected int doCut() {
		// doCut, doCopy and doPaste are independent, so each must be overridden on its own.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Edit/Copy action event. Intended to be overridden in the subclass.
	 */
	protected int doCopy() {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Edit/Paste action event. Intended to be overridden in the subclass.
	 */
	protected int doPaste() {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Edit/Delete action event. Intended to be overridden in the subclass.
	 */
	protected int doDelete() {
		// This overload takes no event, and a separate doDelete(ActionEvent) exists. Overriding
		// one does not change what the other returns.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Edit/Select All action event. Intended to be overridden in the subclass.
	 */
	protected int doSelectAll() {
		// doSelectAll() and doSelectAll(ActionEvent) are separate overloads; a subclass must
		// override whichever one its caller uses.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Edit/Deselect All action event. Intended to be overridden in the subclass.
	 */
	protected int doDeselectAll() {
		// doDeselectAll() and doDeselectAll(ActionEvent) are separate overloads; overriding one
		// leaves the other at UNIMPLEMENTED.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Copy Ticket action event. Intended to be overridden in the subclass.
	 */
	protected int doCopyTicket() {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Paste Ticket action event. Intended to be overridden in the subclass.
	 */
	protected int doPasteTicket() {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Use Default action event. Intended to be overridden in the subclass.
	 */
	protected int doUseDefault() {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Open Ticket action event. Intended to be overridden in the subclass.
	 * 
	 * @param fname
	 *            A filename of a file
	 * @param dir
	 *            A directory path
	 * @param fullPath
	 *            The filename and the directory path of the file added as part of the command which called this method.
	 */
	protected int doTicketOpen(String fname, String dir, String fullPath) {
		// The ticket open and save hooks take the same name, directory and path triple as the
		// document hooks.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Edit Ticket action event. Intended to be overridden in the subclass.
	 */
	protected int doTicketEdit() {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Save Ticket action event. Intended to be overridden in the subclass.
	 * 
	 * @param fname
	 *            A filename of a file
	 * @param dir
	 *            A directory path
	 * @param fullPath
	 *            The filename and the directory path of the file added as part of the command which called this method.
	 */
	protected int doTicketSave(String fname, String dir, String fullPath) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Open Default Ticket action event. Intended to be overridden in the subclass.
	 * 
	 * @param fname
	 *            A filename of a file
	 * @param dir
	 *            A directory path
	 * @param fullPath
	 *            The filename and the directory path of the file added as part of the command which called this method.
	 */
	protected int doTicketOpenDefault(String fname, String dir, String fullPath) {
		// The default-ticket hooks are separate from the plain ticket hooks. Overriding
		// doTicketOpen does not cover this one.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Edit Default Ticket action event. Intended to be overridden in the subclass.
	 */
	protected int doTicketEditDefault() {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Save Default Ticket action event. Intended to be overridden in the subclass.
	 * 
	 * @param fname
	 *            A filename of a file
	 * @param dir
	 *            A directory path
	 * @param fullPath
	 *            The filename and the directory path of the file added as part of the command which called this method.
	 */
	protected int doTicketSaveDefault(String fname, String dir, String fullPath) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the FileChooser action event. Intended to be overridden in the subclass.
	 * 
	 * @param evt
	 *            ActionEvent object passed in when called.
	 */
	protected int doFileChooser(ActionEvent evt) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Keep All action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doKeepAll(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Keep Image action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doKeepImage(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Merge All action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doMergeAll(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Merge Image action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doMergeImage(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Retrieve All action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doRetrieveAll(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Retrieve Image action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doRetrieveImage(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the List action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doList(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Rename action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doRename(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Delete action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doDelete(ActionEvent e) {
		// This is the event-taking counterpart of doDelete(). It is a separate method with its own
		// default.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Retrieve Ticket action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doRetrieveTicket(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Help/Help Topics action event. Intended to be overridden in the subclass.
	 * 
	 * @param evt
	 *            ActionEvent object passed in when called.
	 */
	protected int doHelp(ActionEvent evt) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Help/About action event. Intended to be overridden in the subclass.
	 * 
	 * @param evt
	 *            ActionEvent object passed in when called.
	 */
	protected int doAbout(ActionEvent evt) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Raster Editor action event. Intended to be overridden in the subclass.
	 * 
	 * @param evt
	 *            The ActionEvent object passed in when called
	 */
	protected int doRasterEditor(ActionEvent evt) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Document Preview action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doPreview(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Edit/Select All action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doSelectAll(ActionEvent e) {
		// This is the event-taking form of doSelectAll; it keeps UNIMPLEMENTED even when the
		// no-argument form is overridden.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Edit/Deselect All action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doDeselectAll(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Edit/Clear All action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doClearAll(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Configure Viewer action event. Intended to be overridden in the subclass.
	 */
	protected int doConfigureViewer() {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Launch Viewer action event. Intended to be overridden in the subclass.
	 */
	protected int doLaunchViewer() {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Polling action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doPolling(ActionEvent e) {
		// Polling and stop polling are separate hooks. Overriding only one leaves the other
		// returning UNIMPLEMENTED.
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Stop Polling action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doStopPolling(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the View ACT action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doViewACT(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the View DST action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doViewDST(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the DRT Manager Dialog Box action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doViewDRT(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the PQT Manager Dialog Box action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doViewQUE(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Viewer action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doViewer(ActionEvent e) {
		return UNIMPLEMENTED;
	}

	/**
	 * Handles the Browser action event. Intended to be overridden in the subclass.
	 * 
	 * @param e
	 *            ActionEvent object passed in when called.
	 */
	protected int doBrowser(ActionEvent e) {
		return UNIMPLEMENTED;
	}

}
