/*
 * Shows two lists of scanned image names, one filled by querying the scanner and one of images
 * already retrieved to local files, and lets the user retrieve, preview, rename, delete, keep,
 * merge into a document-set tab, or auto-poll. User actions and background results go to the
 * single DRTEventListener, which starts worker threads (query, capture, preview, delete,
 * auto-poll, lock monitor) and receives their callbacks. The activeList field decides which JList
 * the commands act on, and setting it clears the other list's selection. Menu and toolbar state is
 * pushed to registered listeners through enableSupport, mostly from runnables posted to the event
 * thread. load() must run before commands that use scanner or theRetrieveTicket, because
 * setScanner assigns both.
 */
package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import xes.act.device.FinessScanner;
import xes.act.device.PrinterDefinition;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.docset.DocSetPanel;
import xes.act.docset.DocSetTable;
import xes.act.jcl.FinessScanQueryInteractor;
import xes.act.jcl.FinessScannerImageManager;
import xes.act.jcl.FinessScannerInteractor;
import xes.act.jcl.ListScannerEvent;
import xes.act.jcl.ListScannerListener;
import xes.act.jcl.ScanEvent;
import xes.act.jcl.ScanListener;
import xes.act.system.Client;
import xes.act.system.SystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ScannerLock;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.AppInit;
import xes.javalib.util.UtilFilePath;
import xes.javalib.util.UtilImage;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.Viewer;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.LogEvent;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Panel for listing, retrieving, previewing and managing scanned images.
 */
public class DRTPanel extends SystemPanel {

	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.22 $";

	/**
	 * Used as the title of the alerts shown by this panel.
	 */
	protected final static String DIALOG_TITLE = UtilI18N.getText("Title.DRT");
	/**
	 * Page handed to HelpViewer by help(); a failure is logged and alerted rather than thrown.
	 */
	private final static String HELP_FILE = "scan.htm";

	/**
	 * Values of activeList; they pick which JList the selection helpers and commands read and
	 * write.
	 */
	public final static int TRANSFERRED_LIST = 0;
	public final static int QUERY_LIST = 1;

	/**
	 * Modes for merge, keep and retrieve: IMAGE works on the current selection, ALL selects every
	 * row first (or, for retrieve, takes what listScannerFiles selected).
	 */
	private final static int IMAGE = 0;
	private final static int ALL = 1;

	// Instance variables

	private DRTToolbar toolbar;
	private DRTPane drtPane;
	private StatusBar statusBar;
	private ScanParametersPanel scanParametersPanel;

	// State variables
	private int activeList = -1;
	/**
	 * Query-list rows handed to the last retrieval; addFile drops and shifts these as each
	 * retrieved row leaves the query list, so the remaining rows stay selected.
	 */
	private int[] selectedQueryFiles = null;
	/**
	 * Set by retrieveAll so that the query result triggers retrieve(ALL) in listScannerFiles; the
	 * auto-poll thread also reads it to avoid starting a new round, hence volatile.
	 */
	private volatile boolean retrieveImages = false;

	/**
	 * Backing data for fileList, set through setListData; on exit it is stored into the scanner as
	 * its scanned-image list.
	 */
	private Vector<String> transferredFiles = null;
	private JList fileList;
	private JList queryList;
	private RetreivedListPopup retreivedPopup;
	private ScannedListPopup scannedPopup;

	/**
	 * Stays null until load() or the first parameterChange creates it.
	 */
	private FinessScanner scanner = null;
	private FinessScannerInteractor scannerInteractor = null;
	private FinessScanQueryInteractor queryInteractor = null;
	private PreviewThread previewThread = null;
	private DeleteThread deleteThread = null;
	private AutoPollAttendant autoPollAttendant = null;
	private DRTEnableProducerSupport enableSupport = null;
	/**
	 * Self reference assigned at the end of initialize; AutoPollAttendant uses it to reach dal.
	 */
	private DRTPanel drtPanel = null;
	private CaptureTktDialog captureTKT = null;
	/**
	 * Single preview dialog reused for later previews; showPreview replaces it once it reports
	 * shaded.
	 */
	private PreviewDialog pd = null;
	/**
	 * Capture ticket taken from the scanner in setScanner; validScanParameters copies the panel's
	 * fields into it before each scanner operation.
	 */
	private CaptureTicket theRetrieveTicket = null;
	private JFrame clientFrame = null;
	/**
	 * The one listener that receives toolbar, popup, list and worker-thread events for this panel.
	 */
	public DRTEventListener dal = new DRTEventListener();

	/**
	 * At most one monitor thread runs at a time; enableCaptureWhenUnlocked checks isAlive before
	 * starting another.
	 */
	private ScannerLockMonitorThread lockMonitor = null;
	
	/**
	 * Builds the components only; settings and lists are filled later by load().
	 */
	public DRTPanel(JFrame frame) {
		initialize(frame); 
	}

	/**
	 * validate() lays the pane out first, because a proportional divider location has no effect on
	 * a split pane that has not been sized yet.
	 */
	public void splitPaneDividerWorkAround() {
		drtPane.validate();
		drtPane.setDividerLocation(0.5);
	}

	private void initialize(JFrame frame) {
		// Setup the panel
		setLayout(new BorderLayout());

		// The toolbar and popups call back into dal; they receive enable state through
		// addDRTEnableListener.
		toolbar = new DRTToolbar(dal);
		add(toolbar, "North");

		JPanel mainPanel = new JPanel(new BorderLayout());

		statusBar = new StatusBar();
		scanParametersPanel = new ScanParametersPanel(statusBar);
		
		mainPanel.add(scanParametersPanel, "North");

		drtPane = new DRTPane();
		mainPanel.add(drtPane, "Center");

		add(mainPanel, "Center");
		add(statusBar, "South");	

		// Owner frame for the retrieval-setup and preview dialogs.
		clientFrame = frame;
		captureTKT = new CaptureTktDialog(clientFrame, UtilI18N.getText("Title.RetrievalSetup"));
		actionListener = new DRTActionListener(this);

		drtPane.addMouseListener(
				new MouseAdapter() {
				}
		);

		// Create the enable producer support arrays
		enableSupport = new DRTEnableProducerSupport(this);

		// Must come after enableSupport is created, since registration goes through it.
		addDRTEnableListener(toolbar);

		fileList = drtPane.getFileList();
		queryList = drtPane.getQueryList();

		// The preview directory sits under the app.home system property; it is created when absent
		// (mkdir makes only the last level) and otherwise emptied of the files it holds.
		StringBuffer sb = new StringBuffer(System.getProperty("app.home"));
		sb.append(File.separator);
		sb.append("preview");
		File previewDir = new File(sb.toString());
		if (!previewDir.exists())
			previewDir.mkdir();
		else {
			// delete any files left in the preview directory
			String[] previewList = previewDir.list();
			File file = null;
			for (int i = 0; i < previewList.length; i++) {
				sb = new StringBuffer(previewDir.getAbsolutePath());
				sb.append(File.separator);
				sb.append(previewList[i]);
				file = new File(sb.toString());
				file.delete();
			}
		}

		// Starts empty so the size and emptiness helpers work before setScanner replaces it with
		// the scanner's saved list.
		transferredFiles = new Vector<>();
		statusBar.addCancelListener(dal);
		// Cancel starts disabled; workers enable it while they run and the done and cancel paths
		// disable it again.
		statusBar.enable(
				new StatusBarEvent(this, false, Client.getSelectedComponent()));

		retreivedPopup = new RetreivedListPopup(dal);
		addDRTEnableListener(retreivedPopup);

		// Each JEventListener forwards the named Swing event to the dal method with the given
		// name, e.g. mouseReleased on fileList calls fileListMouseReleased.
		fileList.addMouseListener(new JEventListener(dal, "fileListMouseReleased", "mouseReleased"));
		fileList.addMouseListener(new JEventListener(dal, "fileListMousePressed", "mousePressed"));
		// Both lists share one valueChanged handler, which tells them apart by the event source.
		fileList.addListSelectionListener(new JEventListener(dal, "valueChanged", "valueChanged"));
		fileList.addFocusListener(new JEventListener(dal, "fileListFocusGained", "focusGained"));
		fileList.addKeyListener(new JEventListener(dal, "fileListKeyReleased", "keyReleased"));

		scannedPopup = new ScannedListPopup(dal);
		addDRTEnableListener(scannedPopup);

		queryList.addMouseListener(new JEventListener(dal, "queryListMouseReleased", "mouseReleased"));
		queryList.addMouseListener(new JEventListener(dal, "queryListMousePressed", "mousePressed"));
		queryList.addListSelectionListener(new JEventListener(dal, "valueChanged", "valueChanged"));
		queryList.addFocusListener(new JEventListener(dal, "queryListFocusGained", "focusGained"));
		queryList.addKeyListener(new JEventListener(dal, "queryListKeyReleased", "keyReleased"));


		// Assigned last, after every component and listener exists.
		drtPanel = this;
	}

	public ScanParametersPanel getSPPanel() {
		return scanParametersPanel;
	}
	
	/**
	 * Each time the panel is shown, connection status is routed to this panel's status bar, and
	 * Stop Auto Polling is disabled unless a poll thread is still alive.
	 */
	@Override
	public void showPanel() { 
		super.showPanel();
		Connection.setStatusBarListener(statusBar);
		if (autoPollAttendant == null || !autoPollAttendant.isAlive())
			enableSupport.fireEnableStopAutoPolling(new DRTEnableEvent(this, false));
	}
	
	/**
	 * Reads the scanner settings file named by AppInit, creating the scanner on first use. An
	 * error with severity below 4 is alerted and the method returns; any other error resets
	 * factory defaults and alerts only if the file exists, so a missing file silently yields
	 * defaults. The finally block calls setScanner on every path, including both early returns, so
	 * the ticket and lists are set up even after a failed load.
	 */
	public void load() {
		String filename;

		if (scanner == null) {
			scanner = new FinessScanner();
		}
		if (scanner != null) {
			filename = AppInit.getDrtFilePath();
			try { 
				StringBuffer sb = new StringBuffer("Loading drt from: ");
				sb.append(filename);
				UtilLog.log(sb.toString());

				scanner.load(filename); 
			} 
			catch (AppException appExp) { 
				if (appExp.getSeverity() < 4) {
					SwingAlert.showAlert(UtilI18N.getText("Msg.DRT.LoadError")
							,DIALOG_TITLE, 1, 3);
					UtilLog.log("Error loading file: " + filename);
					appExp.logStackTrace(SOURCE_CODE_VERSION);
					return;
				}
				// reset to factory defaults & log, alert if the file exists
				UtilLog.log("IOException loading drt settings from file, loading defaults");
				scanner.resetFactoryDefaults();
				File f = new File(filename);
				if (f.exists()) {
					appExp.logStackTrace(SOURCE_CODE_VERSION);
					SwingAlert.showAlert(UtilI18N.getText("Msg.DRT.LoadError")
							,DIALOG_TITLE, 1, 4);
				}
				return;
			}
			finally { 
				setScanner(scanner);
			}
		} 
		else {
			UtilLog.log("scanner is null");
			throw new Error(AppException.FATALERRMSG);
		}
	}

	/**
	 * Writes the scanner settings to the same AppInit path that load() reads; a failure is logged
	 * and alerted, not rethrown. exit calls it only when the scan parameters validate.
	 */
	public void store() {
		String filename;
		filename = AppInit.getDrtFilePath();

		try { 
			StringBuffer sb = new StringBuffer("Storing DRT settings to: ");
			sb.append(filename);
			UtilLog.log(sb.toString());
			scanner.store(filename); 
		}
		catch (AppException appExp) { 
			UtilLog.log("IOException storing drt settings to file"); 
			SwingAlert.showAlert(appExp.getMsgVector()
					,DIALOG_TITLE, 1, 4);
		}
	}

	public DRTListener getDRTListener() {
		return dal;
	}

	public void addDRTEnableListener(DRTEnableListener listener) {
		enableSupport.addDRTEnableListener(listener);
	}

	public void removeDRTEnableListener(DRTEnableListener listener) {
		enableSupport.removeDRTEnableListener(listener);
	}

	/**
	 * Takes the ticket from the scanner, copies its scan directory, base directory, file index and
	 * mailbox into the parameters panel, then fills fileList from the scanner's saved list and
	 * sets the title and enable state for an empty or non-empty list.
	 */
	protected void setScanner(FinessScanner scanner) {
		this.scanner = scanner;
		theRetrieveTicket = scanner.getCaptureTicket();
		scanParametersPanel.setParameters(theRetrieveTicket.getScanDirectory(),
				theRetrieveTicket.getBaseDir(),
				theRetrieveTicket.getFileIndex(),
				theRetrieveTicket.getMailBox());

		// The transferred list is made active before filling so that
		// setUIForNonEmptyTransferredList, which returns early for any other list, does its work.
		dal.setActiveList(TRANSFERRED_LIST);
		transferredFiles = scanner.getScannedImageList();
		
		// Fill the retrieved list
		setTransferredFilesToList();

		if (isTransferredFilesEmpty()) {
			report(UtilI18N.getText("Msg.NoImageList"));
			drtPane.setRetrievedTitle(0);
			setUIForEmptyList();
		} else { //...got a transferred files list, so display it
			report(UtilI18N.getText("Msg.AccessedImageList"));
			drtPane.setRetrievedTitle(transferredFilesSize());
			setUIForNonEmptyTransferredList();
			// Selecting row 0 fires valueChanged, which sets the active list and refreshes the
			// enable state again.
			fileList.setSelectedIndex(0);
		}
	}

	/**
	 * Returns the first selected value of the active list, or null when nothing is selected or no
	 * list is active yet (activeList starts at -1).
	 */
	private String getSelectedFile() {
		Object obj = null;

		switch (activeList) {
		case TRANSFERRED_LIST:
			obj = fileList.getSelectedValue();
			break;
		case QUERY_LIST:
			obj = queryList.getSelectedValue();
			break;
		default:
			break;
		}
		return (String)obj;
	}

	/**
	 * Indices come back in ascending order, which the shift arithmetic in deleteByThread and keep
	 * depends on; null when no list is active.
	 */
	private int[] getSelectedIndices() {
		int[] indices = null;

		switch (activeList) {
		case TRANSFERRED_LIST:
			indices = fileList.getSelectedIndices();
			break;
		case QUERY_LIST:
			indices = queryList.getSelectedIndices();
			break;
		default:
			break;
		}
		return indices;
	}

	private void setSelectedIndices(int[] selectedFiles) {
		if (selectedFiles != null) {
			switch (activeList) {
			case TRANSFERRED_LIST:
				fileList.setSelectedIndices(selectedFiles);
				break;
			case QUERY_LIST:
				queryList.setSelectedIndices(selectedFiles);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Null when no list is active, an empty array when the active list has no selection; callers
	 * check both.
	 */
	public String[] getSelectedFiles() {
		String[] selectedFiles = null;
		Object[] objs = null;
		switch (activeList) {
		case TRANSFERRED_LIST:
			objs = fileList.getSelectedValues();
			break;
		case QUERY_LIST:
			objs = queryList.getSelectedValues();
			break;
		default:
			break;
		}
		if (objs != null) {
			selectedFiles = new String[objs.length];
			for (int i = 0; i < objs.length; i++) {
				selectedFiles[i] = (String)((String)objs[i]);
			}
		}
		return selectedFiles;
	}

	/**
	 * Looks through the sibling tabs when this panel sits in a JTabbedPane and returns the table
	 * of the first DocSetPanel found; null otherwise, which disables both merge commands.
	 */
	private DocSetTable docsetTableDetect() {
		Component c = null;

		if (getParent() instanceof JTabbedPane) {
			JTabbedPane tp = (JTabbedPane)getParent();
			for (int i = 0; i < tp.getTabCount(); i++) {
				if ((c = tp.getComponentAt(i)) instanceof DocSetPanel) {
					DocSetPanel dsp = (DocSetPanel)c;
					return dsp.getDocSetTable();
				}
			}
		}
		return null;
	}
	
	/**
	 * Adds transferred files to the document-set table by name, parent directory and path, then
	 * removes them from the retrieved list and deletes their previews; the image files themselves
	 * stay on disk. Does nothing without a document-set tab or with an empty list. For example,
	 * selected indices {1,3} are both added, then clearItems removes row 3 before row 1.
	 */
	private void merge(int mergeAction) {
		int[] indices = null;
		ListModel model = null;
		File file = null;
		DocSetTable dt;

		// Add the transferred images to the document set table.
		if ((dt = docsetTableDetect()) != null) {

			if (isTransferredFilesEmpty()) {
				return;
			}
			switch (mergeAction) {
			case IMAGE:
				indices = fileList.getSelectedIndices();
				break;
			case ALL:
				// ALL selects every row so that the same getSelectedIndices call serves both
				// modes.
				fileList.setSelectionInterval(0, transferredFiles.size() - 1);
				indices = fileList.getSelectedIndices();
				break;
			}
			if ((model = fileList.getModel()) != null) {
				for (int i = 0; i < indices.length; i++) {
					file = new File(model.getElementAt(indices[i]).toString());
					dt.dropAdd(file.getName(), file.getParent(), file.getPath());
				}
				// Removal happens after every file is added, because clearItems shifts the row
				// indices the loop reads.
				clearItems(indices);
				fileList.clearSelection();

				updateTheUI();
				report(UtilI18N.getText("Msg.MergedImageList"));
				dal.reportNumFiles(new ScanEvent(this
						,UtilI18N.getText("Msg.NumberOfFiles"
								,new Integer[]{new Integer(model.getSize())})));
			}
		}
	}


	// Protected DRT listener event handlers

	protected class DRTEventListener implements DRTListener 
	, LogListener 
	, PreviewListener 
	, ScanListener 
	, ParameterChangeListener
	, CancelListener
	, ListScannerListener
	, DeleteListener
	{

		private static final long serialVersionUID = 7526472295622777712L;
		/**
		 * cancelled is set by cancel and reset at the start of list, retrieve and delete.
		 * valueChangedLocked stops valueChanged from reacting while a handler switches lists,
		 * because setActiveList clears the other list's selection and that fires a selection
		 * event.
		 */
		private boolean cancelled = false, valueChangedLocked = false;

		DRTEventListener()   {}
		public void init()   {}

		/**
		 * Toolbar and popup entries for merge map onto the two merge modes.
		 */
		public void mergeAll(ActionEvent e)     {merge(ALL);}
		public void mergeImage(ActionEvent e)   {merge(IMAGE);}

		// Implement the LogListener interface

		public void log(final LogEvent e) 
		{ System.err.println(new StringBuffer(e.getMessage()).append("\n").toString()); }

		/**
		 * Logs a formatted message carrying the event's message id, then also shows the raw
		 * message in the status bar.
		 */
		public void fatal(LogEvent e) {
			log(new LogEvent(e.getSource()
					, UtilI18N.getText("Msg.FatalError", 
							new Object[] {new Integer(e.getMessageId()),
                                          new String(e.getMessage()) })));
			report(e.getMessage());
		}

		// Interface ScanListener
		
		public void addFile(final ScanEvent e) {
			// Called once per retrieved file, possibly off the event thread, so every list and
			// model change is posted with invokeLater.
			final ScanEvent event = e;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
				      // Only names recognized as retrieved image files and not already listed are
				      // added, so a duplicate report leaves the retrieved list unchanged; the
				      // scanner-side name leaves the query list either way.
				      if (FinessScannerImageManager.isRetrievedImageFile(event.getTransferredFilename())
			    		  && !onList(event.getTransferredFilename())) {
    			            addTransferredFile(event.getTransferredFilename()); //...add to list of transferred files...
    			            setTransferredFilesToList();
                      }
                          //Reduce the scannedTitle..
						   ((DefaultListModel)queryList.getModel()).removeElement(event.getScanFilename());
					       drtPane.setScannedTitle(queryList.getModel().getSize());

						   // Shift the remaining query selection up by one
						   if (selectedQueryFiles != null && selectedQueryFiles.length > 0) {
							  int currentSelectedFiles[] = new int[selectedQueryFiles.length-1];
							  for (int z=1; z<selectedQueryFiles.length; z++)
								  currentSelectedFiles[z-1] = selectedQueryFiles[z]-1;

							  if (currentSelectedFiles != null)
								   queryList.setSelectedIndices(currentSelectedFiles);
							  selectedQueryFiles = currentSelectedFiles;
						   }
					       DRTPanel.this.validate();
						   DRTPanel.this.repaint();
				}
			});
		}

		public void removeFile(ScanEvent e) {}

		public void transferFailure(ScanEvent e) {}

		// Cancels any running scanner, query, preview or delete activity
		public void cancel(CancelEvent e) {
			// The status bar change is posted to the event thread because cancel may arrive while
			// workers are running.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					statusBar.enable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
				}
			});
			// The flag is set before the workers are stopped, so retrieve and the delete error
			// path see the cancellation.
			setCancelled(true);
			if (scannerInteractor != null && scannerInteractor.isAlive())
				scannerInteractor.cancel(e);
			if (queryInteractor != null && queryInteractor.isAlive())
				queryInteractor.cancel(e);
			// With cancelled already true, stopAutoPolling does not re-enable capture itself; the
			// call to enableCaptureWhenUnlocked below does it once.
			stopAutoPolling(null);
			// Cleared so that a query result arriving late does not start a retrieval.
			retrieveImages = false;
			if (previewThread != null && previewThread.isAlive()) 
				previewThread.cancel(e);
			if (deleteThread != null && deleteThread.isAlive()) 
				deleteThread.cancel(e);

			report(UtilI18N.getText("Msg.ActionInterrupted")); 
			enableCaptureWhenUnlocked();
		}
		
		public void reportNumFiles(ScanEvent e) {}

		public void transmit(ScanEvent e) {}

		// Interface ParameterChangeListener

		public boolean isDeviceInUse(ParameterChangeEvent event) 
		{ return false; }
		
		/**
		 * Handles a change of scanner connection. The query list is cleared first because its
		 * names came from the previous connection. Type 0 is the only type handled: its parameters
		 * are cast to SocketParameters, the host becomes the scanner's IP address, and the scanner
		 * is marked valid. Any other type marks the scanner invalid and throws an Error.
		 */
		public void parameterChange(ParameterChangeEvent e) {

			// Creates the scanner if connection parameters arrive before load().
			if (scanner == null) {
				scanner = new FinessScanner();
				setScanner(scanner);
			}
			((DefaultListModel)queryList.getModel()).clear(); //Empty scanned list on parameter change
			drtPane.setScannedTitle(queryList.getModel().getSize());
			scanParametersPanel.parameterChange(e);
			if (e.getType() == 0) {
				String ipAddress = ((SocketParameters)e.getParameters()).getHost();
				scanner.getProperties().setIPAddress(ipAddress); 
				scanner.setValidScanner(true);
				PrinterDefinition printerDef = e.getPrinterDef(); 
				scanner.setJBAAvailable(printerDef.isJBAAvailable());
				try {
					// A bad scan directory is reported in the status bar and alerted, but the
					// scanner stays marked valid.
					scanParametersPanel.updateScanDirectory(scanner.isJBAAvailable());
					statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready"),Client.getSelectedComponent()));
				} catch (AppException ae) {
					statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.BadScanDirectory"),Client.getSelectedComponent()));
		    	        SwingAlert.showAlert(ae.getMsgVector()
		    	        		, DIALOG_TITLE
		    	        		, 1
		    	        		, 4);
				}
			} else {
				scanner.setValidScanner(false);
				scanner.setJBAAvailable(true);
				UtilLog.log("DRT Panel: Invalid parameter change event.");
				UtilLog.log("Unrecognized connection type, _FILE_  _LINE_");
				UtilLog.log("Invalid scanner connection = " + e.getType());
				throw new Error(AppException.FATALERRMSG);
			}
		}

		// Implement DRTListener interface
		// Retrieval Ticket

		public void retrieveTicket(ActionEvent e) {
			// The menu item is disabled before the dialog is shown and enabled again once showData
			// returns.
			enableSupport.fireEnableRetrieveTicket(new DRTEnableEvent(this, false));
			// A dialog that reports shaded is replaced by a new one before showing the ticket
			// data.
			if (captureTKT.isShaded()) {
				captureTKT = new CaptureTktDialog(clientFrame, UtilI18N.getText("Title.RetrievalSetup"));
			}
			captureTKT.showData(scanner.getTicket());
			repaintTopLevelAncestor();
			enableSupport.fireEnableRetrieveTicket(new DRTEnableEvent(this, true));
		}

		// Raster Editor

		public void rasterEditor(ActionEvent e) {
			// genExecCmd fills cmd; when cmd[2] is null the single command string cmd[0] is run,
			// otherwise the array form is used, and the catch block logs the matching string.
			String[] cmd = new String[3];

			// Only the first selected file goes to the editor; the enable logic allows this
			// command only for a single selection.
			String filename = getSelectedFile();
			if (filename != null) {
				// The busy cursor is reset after every branch inside this block, since launch
				// failures are caught here.
				setCursorBusy(true);
				if (theRetrieveTicket.getEditor() != null
						&& theRetrieveTicket.getEditor().length() > 0) {
					StringBuffer sbTheEditor = new StringBuffer(theRetrieveTicket.getEditor());
					File editor = new File(sbTheEditor.toString());
					if (editor.exists()) {
						String parameters = theRetrieveTicket.getEditorParameters();
						try {
				            cmd = Viewer.genExecCmd(editor.getPath(), parameters, filename);
				            if(cmd[2] == null)
		                         Runtime.getRuntime().exec(cmd[0]);
				            else Runtime.getRuntime().exec(cmd);
						}
						catch (Exception exp) {
							String str;
							if(cmd[2] == null) str=cmd[0]; else str=cmd[2];
							UtilLog.log("Unable to launch raster editor = " + str);
							exp.printStackTrace();
							SwingAlert.showAlert(UtilI18N.getText("Msg.DRT.EditorLaunchErr")
									,DIALOG_TITLE, 1, 4);
						}
					} else {
						SwingAlert.showAlert(UtilI18N.getText("Msg.DRT.EditorNotFound")
								,DIALOG_TITLE, 1, 4);
					}
				} else {
					SwingAlert.showAlert(UtilI18N.getText("Msg.DRT.EditorNotSet")
							,DIALOG_TITLE, 1, 4);
				}
				setCursorBusy(false);
			}
			else 
				SwingAlert.showAlert(UtilI18N.getText("Msg.NoFileSelected")
						,DIALOG_TITLE, 1, 4);
		}

		// fileList listeners

		public void fileListMouseReleased(MouseEvent e) {
			// The popup trigger is checked on both press and release because platforms report it
			// on different events. Switching lists is wrapped in valueChangedLocked so the cleared
			// selection on the other list is not handled as a user choice. A double click selects
			// the row under the pointer and previews it.
			boolean isEmpty = isTransferredFilesEmpty();
			if (e.isPopupTrigger() && !isEmpty) {
				if (activeList != TRANSFERRED_LIST) {
					valueChangedLocked = true;
					setActiveList(TRANSFERRED_LIST);
					updateTheUI();
					valueChangedLocked = false;
				}
				retreivedPopup.show(e.getComponent(), e.getX(), e.getY());
			}
			else if (e.getClickCount() == 2 && !isEmpty) {
				// locationToIndex returns -1 only for an empty list; otherwise it gives the
				// nearest row.
				if (fileList.locationToIndex(e.getPoint()) >= 0) {
					fileList.setSelectedIndex(fileList.locationToIndex(e.getPoint()));
					dal.preview((ActionEvent)null);
				}
			}
		}

		public void fileListMousePressed(MouseEvent e) {
			boolean isEmpty = isTransferredFilesEmpty();
			if (e.isPopupTrigger() && !isEmpty) {
				if (activeList != TRANSFERRED_LIST) {
					valueChangedLocked = true;
					setActiveList(TRANSFERRED_LIST);
					updateTheUI();
					valueChangedLocked = false;
				}
				retreivedPopup.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		/**
		 * The Delete key goes through the same threaded delete path as the menu command.
		 */
		public void fileListKeyReleased(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				dal.delete((ActionEvent)null);
			}
		}

		/**
		 * Giving focus to a list makes it the active one, so keyboard commands act on the list the
		 * user is in.
		 */
		public void fileListFocusGained(FocusEvent e) {
			if (activeList != TRANSFERRED_LIST) {
				valueChangedLocked = true;
				setActiveList(TRANSFERRED_LIST);
				updateTheUI();
				valueChangedLocked = false;
			}
		}

		///////////////////////////////////////////////////////////////////
		//
		//  queryList methods

		public void queryListMouseReleased(MouseEvent e) {
			// Mirrors the file list handlers, but emptiness comes from the query model and the
			// scanned-list popup is shown.
			boolean isEmpty = ((DefaultListModel)queryList.getModel()).isEmpty();
			if (e.isPopupTrigger() && !isEmpty) {
				if (activeList != QUERY_LIST) {
					valueChangedLocked = true;
					setActiveList(QUERY_LIST);
					updateTheUI();
					valueChangedLocked = false;
				}
				scannedPopup.show(e.getComponent(), e.getX(), e.getY());
			}
			else if (e.getClickCount() == 2 && !isEmpty) {
				if (queryList.locationToIndex(e.getPoint()) >= 0) {
					queryList.setSelectedIndex(queryList.locationToIndex(e.getPoint()));
					dal.preview((ActionEvent)null);
				}
			}
		}

		public void queryListMousePressed(MouseEvent e) {
			boolean isEmpty = ((DefaultListModel)queryList.getModel()).isEmpty();
			if (e.isPopupTrigger() && !isEmpty) {
				if (activeList != QUERY_LIST) {
					valueChangedLocked = true;
					setActiveList(QUERY_LIST);
					updateTheUI();
					valueChangedLocked = false;
				}
				scannedPopup.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		public void queryListKeyReleased(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				dal.delete((ActionEvent)null);
			}
		}

		public void queryListFocusGained(FocusEvent e) {
			if (activeList != QUERY_LIST) {
				valueChangedLocked = true;
				setActiveList(QUERY_LIST);
				updateTheUI();
				valueChangedLocked = false;
			}
		}


		///////////////////////////////////////////////////////////////////
		//
		//  ListSelectionListener method

		public void valueChanged(ListSelectionEvent e) {
			// Events during a drag and events fired while a handler is switching lists are
			// ignored. The lock is held while setActiveList clears the other list, because that
			// clear fires this handler again.
			if (valueChangedLocked || e.getValueIsAdjusting())
				return;
			valueChangedLocked = true;
			JList sourceList = (JList)e.getSource();

			if (sourceList.equals(queryList)) setActiveList(QUERY_LIST);
			else	    if (sourceList.equals(fileList)) setActiveList(TRANSFERRED_LIST);

			updateTheUI();
			valueChangedLocked = false;
		}	

		///////////////////////////////////////////////////////////////////
		//
		//  List methods

		public void listScannerFiles(ListScannerEvent e) {
			// Receives the query result. Capture is enabled again right away unless a retrieval or
			// auto-poll round is pending, since those re-enable it when they finish.
			final String[] queryFiles = e.getList();
			if (!retrieveImages && autoPollAttendant == null) {
				enableCapture(true);
			}
			// An empty result clears the list, sets the title to 0 and releases the auto-poll
			// thread so it waits one interval and queries again.
			if (queryFiles == null || queryFiles.length == 0) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setActiveList(QUERY_LIST);
						((DefaultListModel)queryList.getModel()).clear();
					}
				});
				report(UtilI18N.getText("Msg.NoScannedImages"));
				drtPane.setScannedTitle(0);
				if (autoPollAttendant != null)
					autoPollAttendant.release();
			} 
			else {
				// The model is refilled on the event thread; the title and status are set
				// directly.
				SwingUtilities.invokeLater(new Runnable() {  		
					public void run() {
						setActiveList(QUERY_LIST);
						((DefaultListModel)queryList.getModel()).clear();
						for (int i = 0; i < queryFiles.length; i++) {
							((DefaultListModel)queryList.getModel()).addElement(queryFiles[i]);
						}
					}
				});
				report(UtilI18N.getText("Msg.ScannedListDone"));
				drtPane.setScannedTitle(queryFiles.length);
				// For Retrieve All, selecting every row and calling retrieve(ALL) is posted after
				// the refill runnable, and invokeLater runs runnables in order, so retrieval sees
				// the filled model.
				if (retrieveImages) {
					SwingUtilities.invokeLater(new Runnable() {  	
						public void run() {
							if (((DefaultListModel)queryList.getModel()).size() > 0)
								queryList.setSelectionInterval(0, ((DefaultListModel)queryList.getModel()).size() - 1);
							retrieve(ALL);
						}
					});
				} 
				else
					SwingUtilities.invokeLater(new Runnable() {	
						public void run() {
							queryList.setSelectedIndex(0);
					}
				});
			}
			// updateTheUI itself posts to the event thread, so it runs after the runnables queued
			// above.
			updateTheUI();
		}

		public void help(ActionEvent e) {
			try {
				HelpViewer.showHelp(HELP_FILE); 
			}
			catch (Exception ex) {
				// Help failures are wrapped in an AppException of severity 4 so they are logged
				// with a stack trace as well as alerted.
				AppException appException = new AppException(4);
				appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
				appException.logStackTrace(SOURCE_CODE_VERSION);
				SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL")
						,DIALOG_TITLE, 1, 4);
			}
		}

		/**
		 * Renames the selected file after a dialog returns the new name; a null return ends the
		 * rename with no change.
		 */
		public void rename(ActionEvent e) {
			String filename = getSelectedFile();

			if (filename == null) {
				SwingAlert.showAlert(UtilI18N.getText("Msg.NoFileSelected")
						,DIALOG_TITLE, 1, 4);
				return;
			}

			String extension = UtilFilePath.getExtension(UtilFilePath.rawSplitPath(filename));
			String[] validExtensions;
			// When the extension is not found under UtilImage category 4, the dialog offers only
			// the extension found for it under category 1; otherwise it offers the whole category
			// 4 list.
			if (UtilImage.find(extension, 4) == null)
				validExtensions = new String[] {UtilImage.find(extension, 1).getExtension()};
			else
				validExtensions = UtilImage.getExtensionList(4);

			String newName = RenameImageDlg.DoModal(filename, validExtensions);
			if (newName == null)
				return;
			renameFile(filename, newName);
			DRTPanel.this.repaint();
		} 

		// Events

		private void renameFile(String filename, String outFilename) {
			// Renames the image file, then its preview file, then its entry in the retrieved list
			// and in the preview dialog. renameTo returning false gives a failure alert; a
			// SecurityException gives a permissions alert and ends the method. The result of the
			// preview rename is not checked.
			boolean isRenamed = false;
			File outFile = null;

			File imageFile = new File(filename);
			if (imageFile != null) {
				outFile = new File(outFilename);
				try {
					isRenamed = imageFile.renameTo(outFile);
				} catch (SecurityException sExp) {
					SwingAlert.showAlert(UtilI18N.getText("Msg.BadFilePermissions")
							,DIALOG_TITLE, 1, 4); 
					return;
				}
			}
			if (isRenamed) {
				// Rename the preview file
				imageFile = new File(FinessScannerImageManager.buildRetrievedPreviewFN(filename));
				if (imageFile != null) {
					outFile = new File(FinessScannerImageManager.buildRetrievedPreviewFN(outFilename));
					imageFile.renameTo(outFile);
				}
				// Rename the transferred file in the retrieved list
				for (int i = 0; i < transferredFilesSize(); i++) {
					if (filename.equals(getTransferredFile(i))) {
						setTransferredFileAt(outFilename, i);
						break;
					}
				}

				// If the name has changed in the preview dlg rename it there also
				if (pd != null)
					pd.renameImage(filename, outFilename);

				report(UtilI18N.getText("Msg.FileRenamed", new String[] {new String(filename), new String(outFilename)}));
			} else {
				SwingAlert.showAlert(UtilI18N.getText("Msg.RenameFailure")
						,DIALOG_TITLE, 1, 4);
			}
		}

		/**
		 * Shutdown goes ahead when the parameters validate, or when the user's answer to the
		 * invalid-exit prompt is 8. Then the retrieved list may be cleared by keep-on-exit, saved
		 * into the scanner, polling stopped, settings stored only if valid, and dialogs closed;
		 * the async listener gets 0 on completion and 1 when shutdown is declined.
		 */
		public void exit(ActionEvent e) {
			boolean valid = false;
			int answer = 0;
			if(valid = validScanParameters(false, false))
				answer = 8;
			else answer = SwingAlert.showAlert(UtilI18N.getText("?.DRT.InvalidExit")
					,DIALOG_TITLE, 12, 2);
			if (answer == 8) {
				// keep(ALL, false) runs without a prompt and before setScannedImageList, so the
				// saved list no longer contains the kept files.
				if (theRetrieveTicket.getKeepOnExit()) 
					keep(ALL, false);
				if (scanner != null) {
					scanner.setScannedImageList(transferredFiles);
					stopAutoPolling((ActionEvent)null);
					if (valid) store(); 		// save the Retrieve Ticket & transferred files list
				}
				if (pd != null && pd.isVisible()) {
					pd.setVisible(false);
					pd.dispose();
				}
				if (captureTKT.isVisible()) { 
					captureTKT.dispose();
				}
				if (asyncTaskListener != null) {
					// Notify the listener that the task is finished
					asyncTaskListener.asyncTaskExit(0);
				}
			} 
			else { // Notify the listener that the task was cancelled
				if (asyncTaskListener != null) {
					asyncTaskListener.asyncTaskExit(1);
				}	
			}
		} 

		/**
		 * Deletes the preview file built for a retrieved image, if one exists, leaving the image
		 * itself.
		 */
		private void deleteTransferredPreview(String filename) {
			File imageFile  = new File(FinessScannerImageManager.buildRetrievedPreviewFN(filename));
			
			if (imageFile != null && imageFile.exists())
				imageFile.delete();
			DRTPanel.this.repaint();
		}

		// Interface PreviewListener
		public void preview(PreviewEvent e) { 
			// Reached from the capture interactor when auto-preview is on, and from the preview
			// thread, once per image ready to show.
			showPreview(e.getFilename());
		}
		
		/**
		 * Blanks the status text and passes -1 to reportNumFiles.
		 */
		private void clearStatus() {
			report(" ");
			reportNumFiles(new ScanEvent(this,-1));
		}
		/**
		 * Starts a preview thread for the selected files of the active list. A new dialog is
		 * placed at the panel's location plus its insets, while an existing one keeps its place.
		 * Preview stays disabled until done(PreviewEvent) refreshes the enable state.
		 */
		public void preview(ActionEvent e) {
			String[] filenames = getSelectedFiles();
			report(UtilI18N.getText("Msg.RetrievingFile"));
			reportNumFiles(new ScanEvent(this,-1));
			int x = 0, y = 0;
			if (filenames != null && filenames.length != 0) {
				// Show the preview dialog
				if (pd == null) {
					pd = new PreviewDialog(clientFrame);
					
					x = DRTPanel.this.getLocation().x + DRTPanel.this.getInsets().left;
					y = DRTPanel.this.getLocation().y + DRTPanel.this.getInsets().top;
				} else {
					x = pd.getLocation().x;
					y = pd.getLocation().y;
				}

				//Create a thread to get the images and display the dialog
				switch (activeList) {
				case TRANSFERRED_LIST:
					previewThread =
						new PreviewThread(filenames, scanner, activeList, pd, x, y, statusBar, clientFrame);
					break;
				case QUERY_LIST:
					previewThread =
						new PreviewThread(filenames, scanner, activeList, pd, x, y, statusBar, clientFrame);
					break;
				}
				previewThread.addStatusBarListener(statusBar);
				previewThread.addPreviewListener(this);
				statusBar.enable(new StatusBarEvent(this, true, Client.getSelectedComponent()));
				enableSupport.fireEnablePreview(new DRTEnableEvent(this, false));
				previewThread.start();
			} else {
				SwingAlert.showAlert(UtilI18N.getText("Msg.NoFilesSelected")
						,DIALOG_TITLE, 1, 4);
			}
		}

		/**
		 * Runs on the event thread. The image is shown from its retrieved preview file in the
		 * current dialog, or in a new one when there is none or the last one reports shaded.
		 */
		private void showPreview(String filename) {
			final String name = new String(filename);

			SwingUtilities.invokeLater(new Runnable() {  	
				public void run() {
					int x = 0, y = 0;
					boolean isTransferred = true;	// Always from retrieve
					String pFile = null;
					pFile = FinessScannerImageManager.buildRetrievedPreviewFN(name);
					
					// If the previously shown dialog has been shaded clear it
					if (pd != null && pd.isShaded())
						pd = null;
				
					if (pd == null) {
						pd = new PreviewDialog(clientFrame,
								new DRTImage(pFile, isTransferred));
						
						// Inside this Runnable, getInsets and getLocation resolve to the enclosing
						// DRTPanel.
						Insets insets = getInsets();
						x = getLocation().x + insets.left;
						y = getLocation().y + insets.top ;
					} else {
						pd.addPreviewImage(new DRTImage(pFile, isTransferred));
						x = pd.getLocation().x;
						y = pd.getLocation().y;
					}
					
					pd.display(x, y);
				}
			});
		}

		// Implements DeleteListener

		public void delete(ActionEvent e) {
			// The flag is reset so that an earlier cancel does not end this delete; the
			// confirmation loop itself is in deleteByThread.
			setCancelled(false);
			deleteThread = new DeleteThread(this);
			statusBar.enable(new StatusBarEvent(this, true, Client.getSelectedComponent()));
			deleteThread.start();
		}

		/**
		 * Walks the selected files in ascending index order and asks about each one. For the
		 * retrieved list the local file, its preview and its list entry are removed; for the query
		 * list the scanner deletes the file and the row is removed. A scanner error ends the loop
		 * quietly when cancelled and with an alert otherwise.
		 */
		public void deleteByThread() {
			String[] filenames = getSelectedFiles();
			int[] selectedFiles = getSelectedIndices();

			if (filenames != null && filenames.length != 0) {

				// Iterate through the selected files
				for (int x = 0; x < filenames.length; x++) {
					int answer = 
						SwingAlert.showAlert(UtilI18N.getText("?.ConfirmDelete"
								,new String[] {new String(filenames[x])}), 
								DIALOG_TITLE, 
								14, 2);

					// An answer of 2 stops the whole loop, leaving the remaining files untouched.
					if (answer == 2) {
						statusBar.enable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
						return;
					} else if (answer == 8) {
						boolean isTransferred = true;
						switch (activeList) {
						case TRANSFERRED_LIST:
							isTransferred = true;
							File imageFile = new File(filenames[x]);
							if (imageFile != null && imageFile.exists())
								imageFile.delete();
							report(UtilI18N.getText("Msg.DeletedFile", 
									new String[] {new String(filenames[x])}));
							deleteTransferredPreview(filenames[x]);
							for (int i = 0; i < transferredFilesSize(); i++) {
								if (filenames[x].equals(getTransferredFile(i))) {
									removeTransferredFile(i);
									break;
								}
							}
							break;
						case QUERY_LIST:
							isTransferred = false;
							try {
								scanner.delete(filenames[x], statusBar, this);
								report(UtilI18N.getText("Msg.DeletedFile", 
										new String[] {new String(filenames[x])}));
							} catch (AppException appExp) {
								if (isCancelled()) {
									report(UtilI18N.getText("Cancelled...Ready"));
									UtilLog.log("deletion cancelled");
									return;
								} else {
									report(UtilI18N.getText("Error"));
									statusBar.enable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
									SwingAlert.showAlert(appExp.getMsgVector(), DIALOG_TITLE, 
											1, 4);
									return;
								}
							}
							((DefaultListModel)queryList.getModel()).removeElement(filenames[x]);
							drtPane.setScannedTitle(queryList.getModel().getSize());
							break;
						}
						if (pd != null) 					// Preview dialog may not be shown
							pd.deleteImage(new DRTImage(filenames[x], isTransferred));
						// The deleted row shifts the rows below it up by one, so the saved
						// selection drops its first entry and decrements the rest: {1,3,4} becomes
						// {2,3}, which are the old rows 3 and 4.
						int[] currentSelectedFiles = new int[selectedFiles.length - 1];
						for (int z = 1; z < selectedFiles.length; z++) {
							currentSelectedFiles[z - 1] = selectedFiles[z] - 1;
						}
						selectedFiles = currentSelectedFiles;
						setSelectedIndices(selectedFiles);

						if (activeList == TRANSFERRED_LIST) {
						     // The list is scrolled only when getFirstVisibleIndex reports no
						     // visible row.
						     if (fileList.getFirstVisibleIndex() < 0 && selectedFiles.length > 0)
						    	 drtPane.scrollRetrievedList(selectedFiles[selectedFiles.length - 1]);
						}
						else if (queryList.getFirstVisibleIndex() < 0 && selectedFiles.length > 0) 
							drtPane.scrollScannedList(selectedFiles[selectedFiles.length - 1]);
					} else {
						// A skipped file keeps its row, so its index is dropped and the rest stay.
						int[] currentSelectedFiles = new int[selectedFiles.length - 1];
						for (int z = 1; z < selectedFiles.length; z++) {
							currentSelectedFiles[z - 1] = selectedFiles[z];
						}
						selectedFiles = currentSelectedFiles;
					}
				}

				// After the loop the top row of the list is selected and scrolled to, if any rows
				// remain.
				switch (activeList) {
				case TRANSFERRED_LIST:
					if (!isTransferredFilesEmpty()) {			//autoselect top file from list
						fileList.setSelectedIndex(0);
			        	drtPane.scrollRetrievedList(0);
					}
					break;
				case QUERY_LIST:
					if (!((DefaultListModel)queryList.getModel()).isEmpty()) {
						queryList.setSelectedIndex(0);			//autoselect top file from list
			        	drtPane.scrollScannedList(0);
					}
					break;
				}
			}
			else {
				SwingAlert.showAlert(UtilI18N.getText("Msg.NoFilesSelected")
						,DIALOG_TITLE, 1, 4);
			}
			// Reached after the loop and after the no-selection alert; the early returns above
			// disable cancel themselves.
			statusBar.enable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
			updateTheUI();
		}

		/**
		 * Both menu commands prompt; exit calls keep with ask false.
		 */
		public void keepAll(ActionEvent e)   {keep(ALL, true);}
		public void keepImage(ActionEvent e) {keep(IMAGE, true);}

		/**
		 * Keeping removes entries from the retrieved list and deletes their previews, but leaves
		 * the image files on disk. IMAGE asks about each selected file: an answer of 2 stops, 8
		 * keeps the file, any other skips it. ALL asks once when ask is true and removes every
		 * row.
		 */
		private void keep(int clearAction, boolean ask) {
			int[] indices = null;

			if (isTransferredFilesEmpty()) {
				return;
			}
			// Forces the retrieved list active, which also clears any query-list selection.
			setActiveList(TRANSFERRED_LIST);

			switch (clearAction) {
			case IMAGE:
				indices = getSelectedIndices();
				break;
			case ALL:
				fileList.setSelectionInterval(0, transferredFiles.size() - 1);
				indices = getSelectedIndices();
				break;
			}
			if (indices == null || indices.length == 0) {
				SwingAlert.showAlert(UtilI18N.getText("Msg.NoFilesSelected")
						,DIALOG_TITLE, 1, 4);
			} else {
				switch (clearAction) {
				case IMAGE:
					String[] filenames = getSelectedFiles();
					for (int x = 0; x < filenames.length; x++) {
						int answer = SwingAlert.showAlert(UtilI18N.getText("?.ConfirmKeep"
								,new String[] {new String(filenames[x])}), 
								DIALOG_TITLE, 14, 2);

						if (answer == 2) {
							return;
						}
						// The file for the current prompt is always at indices[0], since each pass
						// drops the first entry.
						if (answer == 8)
							clearItem(indices [0]);
						// After a keep the rest are decremented, after a skip they stay: {0,2}
						// becomes {1} after keeping row 0, or {2} after skipping it.
						int[] currentSelectedFiles = new int[indices.length - 1];
						if (answer == 8) {
							for (int z = 1; z < indices.length; z++) {
								currentSelectedFiles[z - 1] = indices[z] - 1;
							}
						}
						else {
							for (int z = 1; z < indices.length; z++) {
								currentSelectedFiles[z - 1] = indices[z];
							}
						}
						indices = currentSelectedFiles;
						setSelectedIndices(indices);
						if (fileList.getFirstVisibleIndex() < 0 && indices.length > 0)
							drtPane.scrollRetrievedList(indices[indices.length - 1]);
					}
					if (!isTransferredFilesEmpty()) {			//autoselect top file from list
						fileList.setSelectedIndex(0);
			        	drtPane.scrollRetrievedList(0);
					}
					break;
				case ALL:
					int answer = 8;
					if (ask) answer = SwingAlert.showAlert(UtilI18N.getText("?.ConfirmKeepAll")
							,DIALOG_TITLE, 12, 2);
					if (answer == 8) {
						clearItems(indices);
					}
					break;
				}
			}
			updateTheUI();
		}

		/**
		 * Makes one list active and clears the other list's selection, so at most one list shows a
		 * selection; the clear fires valueChanged, which is why callers set valueChangedLocked.
		 */
		private void setActiveList(int list) {
			switch(list) {
			case TRANSFERRED_LIST:
				activeList = TRANSFERRED_LIST;
				if(!queryList.isSelectionEmpty())
					queryList.clearSelection();
				break;
			case QUERY_LIST:
				activeList = QUERY_LIST;
				if(!fileList.isSelectionEmpty())
					fileList.clearSelection();
				break;
			}
		}

		/**
		 * For the retrieved list the range comes from the backing vector, for the query list from
		 * its model.
		 */
		public void selectAll(ActionEvent e) {
					 clearStatus();
					 switch(activeList) {
					 case TRANSFERRED_LIST:
						 fileList.setSelectionInterval(0, transferredFiles.size() - 1);
						 break;
					 case QUERY_LIST:
						 queryList.setSelectionInterval(0, ((DefaultListModel)queryList.getModel()).size() - 1);
						 break;
					 }

		}

		public void deselectAll(ActionEvent e) {
					clearStatus(); 
					switch(activeList) {
					case TRANSFERRED_LIST:
						fileList.clearSelection();
						break;
					case QUERY_LIST:
						queryList.clearSelection();
						break;
					}

		}

		/**
		 * Locks the scanner connection for the whole polling session, switches the menu items that
		 * must not run during it, and starts the poll thread. stopAutoPolling releases the lock.
		 */
		public void autoPolling(ActionEvent e) {
			if (!validScanParameters(true, true)) {
				return;
			}
			ScannerLock.lockConnection();
			
			// Disable menu items that we don't want executed asynchronously
			enableSupport.fireEnableStopAutoPolling(new DRTEnableEvent(this, true));
			enableSupport.fireEnableAutoPolling(new DRTEnableEvent(this, false));
			enableSupport.fireEnableRetrieveTicket(new DRTEnableEvent(this, false));
			scanParametersPanel.sensitize(false);
			enableSupport.fireEnableViewMenu(new DRTEnableEvent(this, false));

			autoPollAttendant = new AutoPollAttendant();
			autoPollAttendant.start();
		}

		/**
		 * Unlocks the connection and, unless a cancel is in progress, re-enables capture once the
		 * lock is free. The attendant's loop ends after stopPoll, and clearing the field makes
		 * later results be treated as manual operations.
		 */
		public void stopAutoPolling(ActionEvent e) {
			if (autoPollAttendant != null) {
				// Enable/disable as appropriate menu items
				enableSupport.fireEnableStopAutoPolling(new DRTEnableEvent(this, false));

				// Shutdown the attendant
				ScannerLock.unlockConnection();
				if (!isCancelled())
					enableCaptureWhenUnlocked();
				autoPollAttendant.stopPoll();
				autoPollAttendant = null;
			}
		}

		/**
		 * Retrieves everything by listing first; retrieveImages makes listScannerFiles select all
		 * rows and call retrieve(ALL) when the query returns.
		 */
		public void retrieveAll(ActionEvent e) {
			if (scanner == null || !validScanParameters(true, true)) {
				return;
			}
			setCancelled(false);
			retrieveImages = true;
			list(e);
		}

		public void retrieveImage(ActionEvent e) {
			if (!validScanParameters(true, true)) {
				return;
			}
			setCancelled(false);
			retrieve(IMAGE);
		}

		/**
		 * Collects the query-list names to retrieve and starts a capture thread for them, which
		 * reports each file to addFile and then calls done(ScanEvent). With nothing to retrieve,
		 * capture is re-enabled (outside auto-poll) and the query list is made active again.
		 */
		private void retrieve(int retrieveAction) {
			if (isCancelled()) {
				return;
			}
			if (scanner != null) {
				String[] files = null;
				switch ( retrieveAction ) {
				case IMAGE:
					if ( !((DefaultListModel)queryList.getModel()).isEmpty())
					{
						if ( !queryList.isSelectionEmpty() ) {
							setActiveList(QUERY_LIST);
							files = getSelectedFiles();
							selectedQueryFiles = getSelectedIndices();
							enableCapture(false);
							// activeList is assigned directly rather than through setActiveList,
							// so the query rows stay selected for addFile to shift as files
							// arrive.
							activeList = TRANSFERRED_LIST;
						}
					}
					else {
						SwingAlert.showAlert(UtilI18N.getText("Msg.NoFilesSelected")
								,DIALOG_TITLE, 1, 4);
						return;
					}
					break;
				case ALL:
					if (((DefaultListModel)queryList.getModel()).size() > 0) {
						files = getSelectedFiles();			//Get the list of files for retrieval
						selectedQueryFiles = getSelectedIndices();
					}
					activeList = TRANSFERRED_LIST;
					break;
				}
				if ( files != null && files.length > 0 ) {
					report(UtilI18N.getText("Msg.ConnectingToScanner"));
					reportNumFiles(new ScanEvent(this,-1)); 
					// A null interactor means capture could not start, so the controls are enabled
					// again at once.
					scannerInteractor = scanner.capture();
					if (scannerInteractor != null) {
						if ( theRetrieveTicket.getAutoPreview() ) {
							scannerInteractor.removePreviewListener(this);
							scannerInteractor.addPreviewListener(this);
						}
						else scannerInteractor.removePreviewListener(this);
						scannerInteractor.addScanListener(this);
						scannerInteractor.addLogListener(this);
						scannerInteractor.addStatusBarListener(statusBar);

						// Set the input files of the the thread
						scannerInteractor.setImageFilesToRetrieve(files);
						scannerInteractor.start();
					}
					else
						enableCapture(true);

				} else {
					if (autoPollAttendant == null)
						enableCapture(true);
					setActiveList(QUERY_LIST);
					updateTheUI();
				}
			}
		}

		private void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}
		
		private boolean isCancelled() {
			return cancelled;
		}

		/**
		 * Starts the query thread, whose list arrives in listScannerFiles followed by
		 * done(ListScannerEvent); a null interactor enables capture again right away.
		 */
		public void list(ActionEvent e) {
			if (!validScanParameters(true, true)) {
				return;
			}

			setCancelled(false);
			enableCapture(false);
			report(UtilI18N.getText("Msg.ConnectingToScanner"));
			reportNumFiles(new ScanEvent(this,-1));
			queryInteractor = scanner.query();
			if (queryInteractor != null) {
				queryInteractor.addListScannerListener(this);			
				queryInteractor.addStatusBarListener(statusBar);
				queryInteractor.start();
			}
			else enableCapture(true);
		}

		// Interface ScanListener
		public void done(ScanEvent e) {
			// Ends a retrieval. Outside auto-poll, capture is enabled again; when files arrived,
			// the last retrieved row is selected and scrolled to, and the poll thread is released
			// for its next round.
			if ( autoPollAttendant == null )
				enableCapture(true);
			if (e.getTotalFiles() > 0) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setActiveList(TRANSFERRED_LIST);
						if(transferredFilesSize() > 0) {
							fileList.setSelectedIndex(transferredFilesSize()-1);
							drtPane.scrollRetrievedList(transferredFilesSize() -1);
						}
				}
				});
			}
			if (autoPollAttendant != null)
				autoPollAttendant.release();
			
			updateTheUI();
		}

		// Interface ListScannerListener

		public void done(ListScannerEvent e) {
			// When a retrieval follows this query, capture stays disabled unless the list came
			// back empty. On error the poll thread is released so polling continues after one
			// interval.
			if (queryInteractor != null) queryInteractor.cleanUpForGC();
			if (retrieveImages) { 
				retrieveImages = false;
				String[] list = e.getList();
				if (list == null || list.length == 0) {	
					if (autoPollAttendant == null)
						enableCapture(true);
				}
			} 
			else enableCapture(true); 
			if(e.isError()) {
				if (autoPollAttendant == null)
					enableCapture(true);
				else autoPollAttendant.release();
			}
				
			updateTheUI();
		}

		// Interface PreviewListener
		public void done(PreviewEvent e) {
			// Outside auto-poll, the status bar's cancel is disabled and the status cleared once a
			// preview ends.
			updateTheUI(); 
			if (autoPollAttendant == null) { 
				statusBar.enable(new StatusBarEvent(this, false,Client.getSelectedComponent()));
				clearStatus();
			}
		}
		
	}


	/**
	 * Removes one retrieved entry with its preview and its image in the preview dialog. The file
	 * name is read at once, but removeTransferredFile posts the removal to the event thread.
	 */
	private void clearItem(int index) {
		String filename = null;
		boolean isTransferred = true;
		filename = getTransferredFile(index);
		dal.deleteTransferredPreview(filename);					//deletes preview image if present
		if (pd != null)
			pd.deleteImage(new DRTImage(filename, isTransferred));

		removeTransferredFile(index);							//remove this file from the list

		report(UtilI18N.getText("Msg.Kept", new String[] {new String(filename)}));
		dal.reportNumFiles(new ScanEvent(this,-1));
	}

	
	/**
	 * Deletes every preview first, then removes the entries in one pass, which needs ascending
	 * indices (see removeAllTransferredFiles).
	 */
	private void clearItems(int[] indices) {
		String filename = null;
		boolean isTransferred = true;

		for (int i = 0; i < indices.length; i++) {
			// Remove item from list
			filename = getTransferredFile(indices[i]);
			dal.deleteTransferredPreview(filename);
			if (pd != null)
				pd.deleteImage(new DRTImage(filename, isTransferred));
		}

		removeAllTransferredFiles(indices);
		report(UtilI18N.getText("Msg.KeptAll"));
		dal.reportNumFiles(new ScanEvent(this,-1));
	}

	// State management

	protected void updateTheUI() {
		// Posted to the event thread and reads activeList when it runs, so it reflects the latest
		// switch. Each list gets the empty or non-empty enable set.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				switch (activeList) {
				case TRANSFERRED_LIST:
					if ( transferredFilesSize() == 0 ) setUIForEmptyList();
					else                          setUIForNonEmptyTransferredList();
					break;
				case QUERY_LIST:
					if ( ((DefaultListModel)queryList.getModel()).isEmpty()) setUIForEmptyList();
					else setUIForNonEmptyQueryList();
					break;
				}
				DRTPanel.this.validate();
				DRTPanel.this.repaint();
			}
		});
	}

	
	/**
	 * Only disables Retrieve Image, when the query list is empty or has no selection; enabling
	 * happens in enableCapture.
	 */
	private void updateRetrieveImage() {
		if ( ((DefaultListModel)queryList.getModel()).isEmpty())
			enableSupport.fireEnableRetrieveImage(new DRTEnableEvent(this, false));
		else if (queryList.isSelectionEmpty())
			enableSupport.fireEnableRetrieveImage(new DRTEnableEvent(this, false));
	}

	
	/**
	 * Disables every list command; the retrieval commands are left to enableCapture and
	 * updateRetrieveImage.
	 */
	private void setUIForEmptyList() {
		enableSupport.fireEnablePreview(new DRTEnableEvent(this, false));
		enableSupport.fireEnableDelete(new DRTEnableEvent(this, false));
		enableSupport.fireEnableRasterEditor(new DRTEnableEvent(this, false));
		enableSupport.fireEnableKeepAll(new DRTEnableEvent(this, false));
		enableSupport.fireEnableKeepImage(new DRTEnableEvent(this, false));
		enableSupport.fireEnableRename(new DRTEnableEvent(this, false));
		enableSupport.fireEnableMerge(new DRTEnableEvent(this, false));
		enableSupport.fireEnableMergeAll(new DRTEnableEvent(this, false));
		enableSupport.fireEnableSelectAll(new DRTEnableEvent(this, false));
		enableSupport.fireEnableDeselectAll(new DRTEnableEvent(this, false));
		updateRetrieveImage();
	}

	/**
	 * Returns early unless the retrieved list is active. Preview is enabled when at least one
	 * selected file has an existing preview file, and the loop stops at the first one found.
	 * Rename and the editor need exactly one selection. Merge items depend on a document-set tab
	 * being present.
	 */
	private void setUIForNonEmptyTransferredList() {
		if (activeList != TRANSFERRED_LIST) return;
		String[] values = getSelectedFiles();
		if ( values != null ) {
			boolean enablePreview = false;
			for ( int i = -1; ++i < values.length && !enablePreview; ) {
				File file = new File(FinessScannerImageManager.buildRetrievedPreviewFN(values[i]));
				if ( file.exists() )
					enablePreview = true;
			}
			enableSupport.fireEnablePreview(new DRTEnableEvent(this, enablePreview));

			if (values.length > 0) {
				enableSupport.fireEnableDelete(new DRTEnableEvent(this, true));
				enableSupport.fireEnableKeepImage(new DRTEnableEvent(this, true));
				enableSupport.fireEnableDeselectAll(new DRTEnableEvent(this, true));
			} else {
				enableSupport.fireEnableDelete(new DRTEnableEvent(this, false));
				enableSupport.fireEnableKeepImage(new DRTEnableEvent(this, false));
				enableSupport.fireEnableDeselectAll(new DRTEnableEvent(this, false));
			}

			if (values.length == 1) {
				enableSupport.fireEnableRename(new DRTEnableEvent(this, true));
				enableSupport.fireEnableRasterEditor(new DRTEnableEvent(this, true));
			} else { // none or more than one image
				enableSupport.fireEnableRename(new DRTEnableEvent(this, false));
				enableSupport.fireEnableRasterEditor(new DRTEnableEvent(this, false));
			}
		}

		enableSupport.fireEnableSelectAll(new DRTEnableEvent(this, true));
		enableSupport.fireEnableKeepAll(new DRTEnableEvent(this, true));
		if (docsetTableDetect() != null) { // a document set panel is present
			enableSupport.fireEnableMergeAll(new DRTEnableEvent(this, true));
			if (values != null && values.length > 0)
				enableSupport.fireEnableMerge(new DRTEnableEvent(this, true));
			else
				enableSupport.fireEnableMerge(new DRTEnableEvent(this, false));
		} else { // no document set panel
			enableSupport.fireEnableMerge(new DRTEnableEvent(this, false));
			enableSupport.fireEnableMergeAll(new DRTEnableEvent(this, false));
		}
		updateRetrieveImage();
	}

	/**
	 * Keep, rename and the editor stay off for query rows, since they work on local retrieved
	 * files; only preview, delete and deselect follow the selection.
	 */
	private void setUIForNonEmptyQueryList() {
		if (queryList.isSelectionEmpty()) {
			enableSupport.fireEnablePreview(new DRTEnableEvent(this, false));
			enableSupport.fireEnableDelete(new DRTEnableEvent(this, false));
			enableSupport.fireEnableRasterEditor(new DRTEnableEvent(this, false));
			enableSupport.fireEnableKeepAll(new DRTEnableEvent(this, false));
			enableSupport.fireEnableKeepImage(new DRTEnableEvent(this, false));
			enableSupport.fireEnableRename(new DRTEnableEvent(this, false));

			enableSupport.fireEnableSelectAll(new DRTEnableEvent(this, true));
			enableSupport.fireEnableDeselectAll(new DRTEnableEvent(this, false));
		} else {
			enableSupport.fireEnablePreview(new DRTEnableEvent(this, true));
			enableSupport.fireEnableDelete(new DRTEnableEvent(this, true));
			enableSupport.fireEnableRasterEditor(new DRTEnableEvent(this, false));
			enableSupport.fireEnableKeepAll(new DRTEnableEvent(this, false));
			enableSupport.fireEnableKeepImage(new DRTEnableEvent(this, false));
			enableSupport.fireEnableRename(new DRTEnableEvent(this, false));

			enableSupport.fireEnableSelectAll(new DRTEnableEvent(this, true));
			enableSupport.fireEnableDeselectAll(new DRTEnableEvent(this, true));
		}
		updateRetrieveImage();
	}

	/**
	 * Posted to the event thread. Enabling turns on both retrieve commands and list, turns on
	 * auto-poll only when no poll thread exists, and disables cancel; disabling does the reverse
	 * and enables cancel.
	 */
	private void enableCapture(boolean enable) {
		final boolean e = enable;

		SwingUtilities.invokeLater(new Runnable() {  	
			public void run() {
				if (e) {
					enableSupport.fireEnableRetrieveImage(new DRTEnableEvent(this, true));
					enableSupport.fireEnableRetrieveAll(new DRTEnableEvent(this, true));
					enableSupport.fireEnableList(new DRTEnableEvent(this, true));

					if (autoPollAttendant == null)
						enableSupport.fireEnableAutoPolling(new DRTEnableEvent(this, true));

					statusBar.enable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
				}
				else {
					statusBar.enable(new StatusBarEvent(this, true, Client.getSelectedComponent()));

					enableSupport.fireEnableRetrieveAll(new DRTEnableEvent(this, false));
					enableSupport.fireEnableRetrieveImage(new DRTEnableEvent(this, false));
					enableSupport.fireEnableList(new DRTEnableEvent(this, false));

					if (autoPollAttendant == null)
						enableSupport.fireEnableAutoPolling(new DRTEnableEvent(this, false));
				}
				repaint();
			}
		});
	}


	/*
	 * Transferred file list helpers
	 */

	private void addTransferredFile(String file) {
		// Null names are ignored; the retrieved title is updated with the new count.
		if ( file != null ) {
			transferredFiles.addElement(file);
			drtPane.setRetrievedTitle(transferredFiles.size());
		}
	}

	/**
	 * Out-of-range indices and null names are ignored.
	 */
	private void setTransferredFileAt(String file, int index) {
		if ( file != null && index > -1 && index < transferredFiles.size() )
			transferredFiles.setElementAt(file, index);
	}


	/**
	 * Removes the first entry equal to the name; the title is not updated here.
	 */
	public void removeTransferredFile(String file) {
		if ( file != null )
			transferredFiles.removeElement(file);
	}

	
	/**
	 * The range is checked at once, but the removal and the title update run later on the event
	 * thread.
	 */
	private void removeTransferredFile(int index) {
		final int idx = index;

		if ( idx >= 0 && idx < transferredFiles.size() ) {
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					transferredFiles.removeElementAt(idx);
					drtPane.setRetrievedTitle(transferredFiles.size());
				}
			});
		}
	}


	/**
	 * Removes from the highest index down so earlier removals do not shift the rest; indices must
	 * be ascending, e.g. {1,3} removes row 3 and then row 1.
	 */
	private void removeAllTransferredFiles(int[] indices) {
		for (int i = indices.length-1; i >= 0; i--) {
			transferredFiles.removeElementAt(indices[i]);
		}
		drtPane.setRetrievedTitle(transferredFiles.size());
	}

	
	/**
	 * Returns null for an index outside the list.
	 */
	private String getTransferredFile(int index) {
		if ( index >  -1 && index < transferredFiles.size() )
			return transferredFiles.elementAt(index);
		return null;
	}

	
	/**
	 * Treats a null list as empty so callers need no null check.
	 */
	private int transferredFilesSize() {
		if ( transferredFiles == null )
			return 0;
		return transferredFiles.size();
	}

	
	private boolean isTransferredFilesEmpty() {
		// This is a convenience method
		if ( transferredFiles == null )
			return true;
		return transferredFiles.isEmpty();
	}

	
	/**
	 * Shows the current vector in fileList; a null list leaves the JList unchanged.
	 */
	private void setTransferredFilesToList() {
		if ( transferredFiles != null ) {
			fileList.setListData(transferredFiles);
		}
	}


	/**
	 * Scans the whole list with no early exit; true when any entry equals the name.
	 */
	private boolean onList(String filename) {
		boolean onList = false;
		for (int i = 0; i < transferredFilesSize(); i++)
			if (filename.equals(getTransferredFile(i)))
				onList = true;
		return onList;
	}

	
	/**
	 * Grows the panel to at least its preferred size in each dimension while keeping its location:
	 * size 300x500 with preferred 400x450 becomes 400x500.
	 */
	public void resize() {
		int width = 0;
		int height = 0;
        Point location = getLocation();
		Dimension size = getSize();
		Dimension psize = getPreferredSize();
		if (size.width > psize.width)
			width = size.width;
		else width = psize.width;
		if (size.height > psize.height)
			height = size.height;
		else height = psize.height;
		setBounds(location.x, location.y, width, height);
	}

	
	/**
	 * Sends a message to the selected status bar
	 * 
	 * @param msg	Message text to be sent to the status bar
	 */
	public void report(String msg) {
		// The status text is set directly, while the repaint is posted to the event thread.
		statusBar.reportStatus(
				new StatusBarEvent(this, msg, Client.getSelectedComponent()));
		SwingUtilities.invokeLater(new Runnable() {  	
			public void run() {
				DRTPanel.this.repaint();
			}
		});
	}

	/**
	 * Walks up the parents to the enclosing JFrame and does nothing if there is none. Busy shows
	 * the frame's glass pane with a wait cursor and moves focus to it; not busy hides it, returns
	 * focus to the frame and then to a visible preview dialog.
	 */
	private void setCursorBusy(boolean busy) {
		JFrame frame;
		Container comp = getParent();
		while (comp != null && !(comp instanceof JFrame)) {
			comp = comp.getParent();
		}
		if ( busy ) {
			if ( comp instanceof JFrame ) {
				frame = (JFrame)comp;
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				frame.getGlassPane().setVisible(true);
				frame.getGlassPane().requestFocus();
				frame.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		} else {
			if ( comp instanceof JFrame ) {
				frame = (JFrame)comp;
				frame.getGlassPane().setCursor(Cursor.getDefaultCursor());
				frame.getGlassPane().setVisible(false);
				frame.requestFocus();
				frame.setCursor(Cursor.getDefaultCursor());
				
				if (pd != null && pd.isVisible()) {
					pd.requestFocus();
				}
				
			}
		}
	}

	/**
	 * Optionally requires a valid scanner, then copies the panel's scan directory, base directory,
	 * file index, mailbox and password into the ticket and sets it on the scanner. Any
	 * AppException returns false, with an alert only when report is true.
	 */
	private boolean validScanParameters(boolean report, boolean checkScanner) {
		try {
			if (checkScanner && !scanner.isValidScanner()) {
				AppException ae = new AppException(UtilI18N.getText("Msg.BadConnection"),4); 
				ae.appendMsg(UtilI18N.getText("Msg.CheckDefaultScanner"));
				throw ae; 
			}

			// Copy the scan parameters into the retrieve ticket
			theRetrieveTicket.setScanDirectory(scanParametersPanel.getScanDirectory());
			theRetrieveTicket.setBaseDir(scanParametersPanel.getBaseDir());
			theRetrieveTicket.setFileIndex(scanParametersPanel.getFileIndex());
			theRetrieveTicket.setMailBox(scanParametersPanel.getMailBox());
			theRetrieveTicket.setPassword(scanParametersPanel.getPassword());
			scanner.setCaptureTicket(theRetrieveTicket);
		}
		catch (AppException appExp) {
			if (report)
				SwingAlert.showAlert(appExp.getMsgVector(), DIALOG_TITLE, 1, 4);
			return false;
		}
		return true;
	}

	/**
	 * If the scanner lock is held, a monitor thread enables capture once it is released; otherwise
	 * capture is enabled now. A call made while a monitor is alive does nothing.
	 */
	protected void enableCaptureWhenUnlocked() {
		if (lockMonitor == null || !lockMonitor.isAlive()) {
			if (ScannerLock.isLocked()) {
				lockMonitor = new ScannerLockMonitorThread();
				lockMonitor.start();
			}
			else enableCapture(true);
		}
	}
	
	// Waits for the scanner lock to be released, then re-enables capture
	class ScannerLockMonitorThread extends Thread {
		public ScannerLockMonitorThread() {
		}
		
		/**
		 * Checks the lock every 10 ms and ignores interrupts; enableCapture then posts the actual
		 * change to the event thread.
		 */
		@Override
		public void run() {
			while(ScannerLock.isLocked()) {
				try {
					sleep(10);
				} catch(InterruptedException ioe) {
					
				}
			}
			
			enableCapture(true);
		}
	}

	/**
	 * Drives auto-polling: when neither held nor retrieving, it calls retrieveAll and holds until
	 * release is called from done or listScannerFiles. After stopPoll it waits for the scanner
	 * lock to clear, then re-enables the controls.
	 */
	class AutoPollAttendant extends Thread {
		/**
		 * Both flags are written from other threads (stopPoll, release), hence volatile.
		 */
		private volatile boolean autoPoll;
		private volatile boolean hold;

		public AutoPollAttendant() {}

		/**
		 * Ends the run loop after its current 10 ms sleep and clears retrieveImages so no further
		 * round starts.
		 */
		public void stopPoll() {
			autoPoll = false;
			retrieveImages = false;
		}

		public void hold() {
			hold = true;
		}

		/**
		 * Thread.sleep is static, so this sleeps the calling thread for the ticket's polling
		 * interval in seconds (30 gives 30000 ms) before clearing hold.
		 */
		public void release() {
			try {
				sleep(theRetrieveTicket.getPollingInterval()*1000); } 
			catch (InterruptedException e) {}
			hold = false;
		}

		@Override
		public void start() {
			// Both flags are set before super.start() so run sees them from its first pass.
			autoPoll = true;
			hold = false;
			super.start();
		}

		@Override
		public void run() 
		{
			// The loop checks the flags every 10 ms.
			while (autoPoll) {
				if (!hold && !retrieveImages) {
					// List the scanned images and retrieve them all
					drtPanel.dal.retrieveAll((ActionEvent) null);
					hold();
				} else if (!hold) {
				}
				try {
					sleep(10); } 
				catch (InterruptedException e) {}
			} 
			// After polling stops, the lock is checked each second until it clears.
			while(ScannerLock.isLocked()) {
				try {
					sleep(1000);
				} catch(InterruptedException ioe) {
					
				}
			}
				
			// Re-enable the controls on the event dispatch thread
			SwingUtilities.invokeLater(new Runnable() {
				// Runs on the event thread; it enables Auto Polling again along with the retrieval
				// ticket, the parameters panel and the View menu.
				public void run() {
					//Post enable events
					enableSupport.fireEnableAutoPolling(new DRTEnableEvent(this, true));
					enableSupport.fireEnableRetrieveTicket(new DRTEnableEvent(this, true));
					scanParametersPanel.sensitize(true);
					enableSupport.fireEnableViewMenu(new DRTEnableEvent(this, true));
				}
			});
		}
	}
}
