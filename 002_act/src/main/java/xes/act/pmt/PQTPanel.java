package xes.act.pmt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import xes.act.device.FinessPrinter;
import xes.act.device.Media;
import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.jcl.CancelJobEvent;
import xes.act.jcl.CancelJobListener;
import xes.act.jcl.ChangePriorityEvent;
import xes.act.jcl.ChangePriorityListener;
import xes.act.jcl.FinessCancelJobThread;
import xes.act.jcl.FinessChangePriorityThread;
import xes.act.jcl.FinessPrinterStatusThread;
import xes.act.jcl.MediaEntry;
import xes.act.jcl.PrinterStatusEntry;
import xes.act.jcl.PrinterStatusEvent;
import xes.act.jcl.PrinterStatusListener;
import xes.act.jcl.QueueEntry;
import xes.act.system.Client;
import xes.act.system.SystemPanel;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;

/**
 * The "Print Queue & Media Panel" 
 */
public class PQTPanel extends SystemPanel
	implements 	MouseListener,
				CancelListener,
				PrinterStatusListener,
				ChangePriorityListener,
				CancelJobListener,
				ParameterChangeListener {

	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * Print Queue & Media Panel source revision
	 */
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.9 $";
	
	/**
	 * Dialog title
	 */
	protected static final String DIALOG_TITLE = UtilI18N.getText("Title.QUE");
	
	/**
	 * HTML help file
	 */
	private static final String HELP_FILE = "printer.htm";
	
	/**
	 * Initial number of rows in the queue table
	 */
	private static final int INITIAL_QUEUE_ROW_COUNT = 6;
	
	/**
	 * User ID
	 */
	private String owner = UserPreferences.getOwner();

	/**
	 * Printer Status Text Field Object 
	 */
	protected JTextField txtStatus;
	
	/**
	 * 'Job Name' column heading
	 */
	private String jobNameColHdg = UtilI18N.getText("JobName");
	
	/**
	 * 'Format' column heading
	 */
	private String formatColHdg = UtilI18N.getText("Format");
	
	/**
	 * 'Status' column heading
	 */
	private String statusColHdg = UtilI18N.getText("Status");
	
	/**
	 * 'Owner' column heading
	 */
	private String ownerColHdg = UtilI18N.getText("Owner");
	
	/**
	 * 'Priority' column heading
	 */
	private String priorityColHdg = UtilI18N.getText("Priority");
	
	/**
	 * Queue column names
	 */
	protected final String[] queueColumnNames = {	
			getJobNameColHdg(), 
			getFormatColHdg(),
			getPriorityColHdg(),
			getStatusColHdg(), 
			getOwnerColHdg(), 
		};
	/**
	 * Toolbar
	 */
	protected PQTToolbar toolbar;

	/**
	 * Queue Table Model
	 */
	protected PrinterTableModel queueModel;

	/**
	 * Queue Table
	 */
	protected JTable queueTable;

	/**
	 * Queue Scroll Pane
	 */
	protected JScrollPane queueScrollPane;

	/**
	 * Media Table
	 */
	protected MediaTable mediaTable;

	/**
	 * Media Scroll Pane
	 */
	protected JScrollPane mediaScrollPane;

	/**
	 * Display status bar at the bottom of the panel.
	 * Must perform StatusBar.addCancelListener() to ensure that 
	 * the user can affect a cancel.
	 */
	protected StatusBar statusBar;
	
	/**
	 * FINESS printer object
	 */
	private FinessPrinter printer = null;
	
	/**
	 * Change Priority Thread
	 * A new ChangePriorityThread is created for each request.
	 */
	 private FinessChangePriorityThread changePriorityThread = null;
	
	/**
	 * Cancel Job Thread
	 * A new CancelJobThread is created for each request.
	 */
	 private FinessCancelJobThread cancelJobThread = null;
	
	/**
	 * Printer Status Thread
	 * A new Printer Status Thread is created for each request.
	 */
	 private FinessPrinterStatusThread statusThread = null;
	
	/**
	 * Latest Queue Entries Vector
	 */
	 private Vector<QueueEntry> latestQueueEntries = null;
	
	/**
	 * Latest Printer Status Entry
	 */
	 private PrinterStatusEntry printerStatus = null;
	
	/**
	 * Change Priority Modal Dialog
	 */
	 private ChangePriorityDlg cpDlg = null;

	 /**
	  * List of Command Enable Listeners (Toolbar and Command Menu)
	  */
	 private Vector<PQTCmdEnableListener> cmdEnableListener = new Vector<PQTCmdEnableListener>(); 
	 
	 /**
	  * Set to true if we should only display jobs that are in the active state.
	  * Set to false if we should list all the jobs
	  */
	 private boolean activeJobsOnly = false;
	
	/**
	 * Constructor for PQTPanel calls private initialize method.
	 * @param printer FINESS printer object
	 */
	public PQTPanel(FinessPrinter printer) {
		super();

		// initialize builds the queue table before registering the mouse listener and calling
		// updateComponentListUI, both of which need queueTable.
		initialize(printer);
	}

	/**
	 * This method initializes the Print Queue & Media Panel
	 */
	private void initialize(FinessPrinter printer) {
		setLayout(new BorderLayout());
		createJToolBar(this);

		/* 
		 * Create local GUI objects and put them in the panel
		 */
		JPanel mainPanel = new JPanel(new BorderLayout(), false);
		JPanel panelStatus = new JPanel(new BorderLayout(), false);
		JPanel panelMediaTable = createMediaTable();
		JPanel panelQueueTable = createQueueTable();

		txtStatus = new JTextField("", 30);
		txtStatus.setEditable(false);
		txtStatus.setBackground(Color.white);
		statusBar = new StatusBar();
		
		panelStatus.setBorder(
					BorderFactory.createTitledBorder(
							UtilI18N.getText("PrinterStatus")));
		panelStatus.add(txtStatus, BorderLayout.NORTH);
		panelStatus.add(panelQueueTable, BorderLayout.CENTER);
		panelStatus.add(panelMediaTable, BorderLayout.SOUTH);

		mainPanel.add(panelStatus, BorderLayout.CENTER);
		
		/*
		 * Add the other components to the outer panel
		 */
		add(mainPanel, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
		
		/*
		 * Ensure needed (statusBar) and useful (MouseListener for queueTable)
		 * event handlers are set up.
		 */
		// The printer status bar provides status of the printer transactions
		// and indication that the cancel button was pressed.
		statusBar.addCancelListener(this);
		// We need mouse events to enable/disable the change priority and cancel
		// job menu entries.
		queueTable.addMouseListener(this);
		
		/**
		 * Register the PQTToolbar as a command enable listener.
		 */
		addCmdEnableListener(toolbar);
		
		// Instantiate action listener after statusBar is created
		actionListener = new PQTActionListener(this);
		
		// Instantiate FinessPrinter with value passed in
		if (printer == null)
			this.printer = new FinessPrinter(this);
		else 
			this.printer = printer;

		/*
		 * Start with no row selected; a single click selects a row and
		 * updates the button state.
		 */
		queueTable.clearSelection();
		updateComponentListUI();
	}

	/**
	 * Create a JToolBar 
	 * @param listener action listener
	 */
	private void createJToolBar(Object listener) {
		toolbar = new PQTToolbar(listener);
		add(toolbar, BorderLayout.NORTH);
	}
	
	/**
	 * Create Media Table
	 * @return Media Table Panel
	 */
	private JPanel createMediaTable() {
		JPanel panel = new JPanel();
		mediaTable = new MediaTable();
		mediaScrollPane = MediaTable.createScrollPaneForTable(mediaTable);

		panel.setBorder(new EmptyBorder(5,5,5,5));
		panel.setLayout(new BorderLayout());
		panel.add(mediaScrollPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Create Queue Table
	 * @return Queue panel
	 */
	private JPanel createQueueTable() {
		JPanel panel = new JPanel();

		// The model starts with zero rows and five columns. The row count given to the JTable
		// constructor is replaced by this model.
		queueModel = new PrinterTableModel(queueColumnNames, new Object[0][5]);
		queueTable = new JTable(INITIAL_QUEUE_ROW_COUNT, 5);
		queueTable.setModel(queueModel);
		queueScrollPane = new JScrollPane(queueTable);
		// The viewport is sized to show INITIAL_QUEUE_ROW_COUNT rows. With a 16 pixel row and 1
		// pixel spacing this is 6 × 17 = 102 pixels high.
		queueTable.setPreferredScrollableViewportSize(
				new Dimension(queueTable.getColumnModel().getTotalColumnWidth(), 
						INITIAL_QUEUE_ROW_COUNT * (queueTable.getRowHeight() + queueTable.getIntercellSpacing().height)));
		queueTable.setRowSelectionAllowed(true);
		queueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		panel.setBorder(new EmptyBorder(5,5,5,5));
		panel.setLayout(new BorderLayout());
		panel.add(queueScrollPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Clear the printer queue and media display
	 */
	private void clearDisplay() {
		// Queue, media, printer status text and status bar message are all reset together.
		queueModel.clearTableData();
		mediaTable.clearTable();
		txtStatus.setText("");
		statusBar.reportStatus(new StatusBarEvent(this, "", Client.getSelectedComponent()));
	}
	
	/**
	 * Report printer status data
	 *
	 * @param event printer status event
	 */
	public void reportPrinterStatus(final PrinterStatusEvent event) {
		final PrinterStatusEvent e = event;
		final String state = "PJL.PrinterState.";

		// Status events come from the printer status thread, and Swing components must only be
		// changed on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A status of 0 means success. Any other value is an error code that postError
				// turns into an alert.
				if (e.getStatus() == 0) {
					printerStatus = e.getPrinterStatusEntry();
					if (printerStatus.getPowerSaver()) {
						txtStatus.setText(UtilI18N.getText("PowerSaver"));
					} else {
						StringBuffer sb = new StringBuffer ("PJL.PrinterState.");
						txtStatus.setText(UtilI18N.getText(sb.append(printerStatus.getState()).toString()));
					}	
					updateQueueTable(e.getQueueEntry());
					updateMediaTable(e.getMediaEntry());
				} else {
					txtStatus.setText(UtilI18N.getText("Msg.CompletionError"));
					postError(e.getStatus());	
				}			
				// This runs on success and on failure, undoing the enableUI(false) that
				// printerStatus applied before starting the thread.
				enableUI(true);
			}
		}); 
	}
	
	/**
	 * Report change priority status data
	 *
	 * @param event ChangePriorityEvent
	 */
	public void reportChangePriority(final ChangePriorityEvent event) {
		final ChangePriorityEvent e = event;
		
		SwingUtilities.invokeLater(new Runnable() {
		
			public void run() {
				// Neither this path nor the cancel job path calls enableUI. The selection was
				// already cleared before the thread started.
				if (e.getStatus() == 0)
					updateQueueTable(e.getQueueEntry());
				else
					postError(e.getStatus());
			}
		});
	}
	
	/**
	 * Report cancel job status data
	 *
	 * @param event CancelJobEvent
	 */
	public void reportCancelJob(final CancelJobEvent event) {
		final CancelJobEvent e = event;
		
		SwingUtilities.invokeLater(new Runnable() {
		
			public void run() {
				if (e.getStatus() == 0)
					updateQueueTable(e.getQueueEntry());
				else
					postError(e.getStatus());
			}
		});
	}
	
	/**
	 * Update the queue table
	 * @param newQueue New queue
	 */
	public void updateQueueTable(Vector<QueueEntry> newQueue) {
		// The panel keeps this same vector, not a copy, and the filter below removes from it in
		// place. Table row j is built from element j, and changePriority and cancelJob read the
		// selected row back out of it, so rows and elements must stay in the same order.
		latestQueueEntries = newQueue;
		int j;
		
		// Remove non-active jobs if the user only wants active jobs.
		if (activeJobsOnly) {
			int k = 0;
			// Advance k only when nothing was removed, because removeElementAt shifts the
			// following entries down one place and the next entry lands at k.
			while (k < latestQueueEntries.size()) {
				if (!latestQueueEntries.elementAt(k).isActivePrintJob()) {
					latestQueueEntries.removeElementAt(k);
				} else {
					k++;
				}
			}
		}
		
		// Column order must match queueColumnNames: 0 job name, 1 format, 2 priority, 3 status, 4
		// owner. updateComponentListUI finds the owner and status columns by heading and reads
		// these cells back.
		Object[][] queueData = new Object[latestQueueEntries.size()][5];
		
		for (j = 0; j < latestQueueEntries.size(); j++) {
			QueueEntry queueEntry = latestQueueEntries.elementAt(j);
          	queueData[j][0] = queueEntry.getJobName(); 
			queueData[j][1] = UtilI18N.getText(queueEntry.getDataFormat()); 
			queueData[j][2] = queueEntry.getPriority();
			
			// Display text in queue status column 
			// like PJL.JobStatus.ACTIVE
			String tempStr = 
				UtilI18N.getText("PJL.JobStatus." + queueEntry.getState());
			// Gives text color based on text			
			setCellTextColor(tempStr);
			// The status cell holds the translated text, not the raw state. isMismatchJob and
			// updateComponentListUI compare against translated text, so all three must use the
			// same keys.
			queueData[j][3] = tempStr;
			tempStr = queueEntry.getOwner();
			if (tempStr.equals("*"))
				queueData[j][4] = UtilI18N.getText("UNKNOWN");
			else
				queueData[j][4] = tempStr;
        }

		queueModel.setData(queueData);
	}

	/*
	 * set font color based on job status
	 * for "mismatch...." status, show in red
	 */
	private void setCellTextColor(String value) {
		// The renderer decides the color from each cell's own value when the cell is painted, not
		// from the argument passed in.
		DefaultTableCellRenderer colorRenderer = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 7526472295622777712L;

			public void setValue(Object value) {
				if (value instanceof String) {
					String str = (String) value;

					if (isMismatchJob(str)){
						setForeground(Color.red);
					} else {
						Color sel   = queueTable.getSelectionBackground();
		                String prop = System.getProperty("os.name");
		                if (getBackground() == sel && prop.indexOf("Windows") != -1) {
		                    // We make the assumption that this means
		                    // we are running Windows with the windows look-and-feel.
		                    // Windows does no rendering to the background for JTables
		                    // For JTables ala Windows, you always make sure your text is white. 
		                    // It is somewhat less foolproof than the isSelectedCell() method, 
		                    // but it is a work around for a very broken approach to render JTables.
		                    setForeground(Color.white);
		                } else {
		                    setForeground(Color.black);
		                }

					 }
					setText(str);
				}
			}
		};

		// The header is looked up as UtilI18N.getText("Status"), which must equal statusColHdg.
		// JTable.getColumn throws IllegalArgumentException when no column has that header.
		queueTable.getColumn(UtilI18N.getText("Status")).setCellRenderer(colorRenderer);
	}
	
	/*
	 * check if the the current job's status is mismatched.  
	 */
	private boolean isMismatchJob(String status) {
		if(status == null)
			return false;
		
		if( status.equals(UtilI18N.getText("PJL.JobStatus.MISMATCH")) ||
			status.equals(UtilI18N.getText("PJL.JobStatus.MISMATCHQUEUED")) ||
			status.equals(UtilI18N.getText("PJL.JobStatus.MISMATCHBLOCKED"))
		 ) 
		  return true;
		else
			return false;
	}
	
	/**
	 * Update the media table
	 *
	 * @param mediaVector printer media entry vector
	 */
	public void updateMediaTable(Vector<MediaEntry> mediaVector) {
		Object[][] mediaData = new Object[mediaVector.size()][4];
		Media mediaType;
		String statusString = new String ();	
		boolean mediaTypeNotFound = false;
		
		// The media table receives the raw entries as well as the display rows built below.
		mediaTable.setMediaEntries(mediaVector);
		
		for (int j = 0; j < mediaVector.size(); j++) {
			MediaEntry mediaEntry = (MediaEntry) mediaVector.elementAt(j);
			
			// The first column is a 1-based slot number: entry j = 0 is shown as 1.
			mediaData[j][0] = new Integer(j + 1);
			mediaData[j][1] = UtilI18N.getText(mediaEntry.getWidth());
			
			if ( (mediaType = 
					PrinterMediaTypes.findMedia(mediaEntry.getType())) != null)
				mediaData[j][2] = mediaType.toString();
			else {
				// Unknown media types show their raw type string. One alert is raised after the
				// loop, however many entries were unknown.
				mediaTypeNotFound = true; 
				mediaData[j][2] = mediaEntry.getType();
			}	
			
			statusString = mediaEntry.getStatus();
			mediaData[j][3] = UtilI18N.getText("PJL.MediaStatus." + statusString);
		}
		   
		PrinterTableModel model = (PrinterTableModel) mediaTable.getModel();
		model.setData(mediaData);
		if (mediaTypeNotFound)
			SwingAlert.showAlert(UtilI18N.getText("Msg.MediaTypeNotFound"), DIALOG_TITLE, 1, 1);
	}

	/**
	 * Show the status of all jobs in the printer queue.
	 */
	public void getWholePrinterQueue(ActionEvent e) {
		printerStatus(false);
	}

	/**
	 * Show the status of the active jobs in the printer queue.
	 */
	public void getActivePrinterQueue(ActionEvent e) {
		printerStatus(true);
	}
	
	/**
	 * Request the printer status, listing either all jobs or only the
	 * active ones.
	 * @param activeOnly true to list only active jobs
	 */
	public void printerStatus(boolean activeOnly) {
		Connection connection = null;
		
		/*
		 * Remember the filter so later updates use the same setting.
		 */
		activeJobsOnly = activeOnly;
		
		// Old rows are cleared before the connection attempt, so a failed request leaves an empty
		// display rather than stale data.
		clearDisplay();
		try {
			connection = getConnection();

		} catch (AppException ae) {
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterStatusFailed"), Client.getSelectedComponent()));
			ae.appendMsg(UtilI18N.getText("Msg.PrinterStatusIgnored"));
			if (ae.getMsgCount() > 0)
				SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, 1, ae.getSeverity());
			else
				SwingAlert.showAlert(UtilI18N.getText("Msg.PrinterStatusFailed"), DIALOG_TITLE, 1, 4);
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready"), Client.getSelectedComponent()));
			return;
		}
		
		// The UI is disabled only once a connection exists, so an early return above leaves the
		// commands usable. reportPrinterStatus enables them again.
		enableUI(false);
		
		// Start printer status transaction
		statusThread = new FinessPrinterStatusThread(connection);
		if (statusThread != null) {
			statusThread.addPrinterStatusListener(this);
			statusThread.addStatusBarListener(statusBar);
			statusThread.start();
		}
	}	
	
	/**
	 * Call the Change Priority Dialog to get the new priority for the
	 * selected job and start the change priority transaction
	 */
	public void changePriority(ActionEvent e) {
		int selectedRowIndex = queueTable.getSelectedRow();
		
		if (selectedRowIndex >= 0) {
			// Get the current jobID  
			String jobID = 
				latestQueueEntries.elementAt(selectedRowIndex).getJobID();
			
			// Get the current jobname
			String jobName = latestQueueEntries.elementAt(selectedRowIndex).getJobName();
			
			// Get the current priority
			String currentPriority = 
				latestQueueEntries.elementAt(selectedRowIndex).getPriority();
	
			String newPriority = selectNewPriority(currentPriority);
			
			// No new priority selected --> simply return
			if (newPriority == null || newPriority.equals(currentPriority)) {
				statusBar.reportStatus(new StatusBarEvent(this, 
						UtilI18N.getText("Ready"), 
						Client.getSelectedComponent()));
				return;
			}
			
			Connection connection = null;
			// Now try to change the current priority to another priority
			try {
				connection = getConnection();
				// Start change priority transaction
				changePriorityThread = 
					new FinessChangePriorityThread(connection, 
							jobID, newPriority, jobName);
				if (changePriorityThread != null) {
					changePriorityThread.addChangePriorityListener(this);
					// Register this thread as a status bar listener
					changePriorityThread.addStatusBarListener(statusBar);
					// Clearing the selection and updating the commands before start disables
					// cancel and change priority while the request is in flight, so the same job
					// cannot be sent twice.
					queueTable.clearSelection();
					updateComponentListUI();    // Updates menu	
					changePriorityThread.start();
				}
			} catch (AppException ae) {
				statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ChangePriorityFailed"), Client.getSelectedComponent()));
				ae.appendMsg(UtilI18N.getText("Msg.ChangePriorityIgnored"));
				if (ae.getMsgCount() > 0)
					SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, 1, ae.getSeverity());
				else
					SwingAlert.showAlert(UtilI18N.getText("Msg.ChangePriorityFailed"), DIALOG_TITLE, 1, 4);
				statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready"), Client.getSelectedComponent()));
			}
		} else {
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ChangePriorityFailed"), Client.getSelectedComponent()));
			AppException ae = new AppException("Application Error:  Trying to change priority with no row selected");
			ae.logStackTrace(SOURCE_CODE_VERSION);
			postError(-4);
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready"), Client.getSelectedComponent()));
		}
	}
	
	/**
	 * Select New Priority from a modal dialog that displays radio buttons
	 * @param currentPriority Current Priority
	 * @return the new priority, or null if the current priority is not a number
	 */
	private String selectNewPriority(String currentPriority) {
		// Returns null for a null or non-numeric priority so the caller sends nothing.
		if (currentPriority == null)
			return null;

		// Get the current priority
		int iCurrentPriority;
		try {
			iCurrentPriority = Integer.parseInt(currentPriority);
		} catch (NumberFormatException nfe) {
			return null;
		}
		
		// The dialog is reused between calls and only rebuilt when it is missing or isShaded()
		// reports true.
		if (cpDlg == null || cpDlg.isShaded()) {
		// Create a modal dialog to allow choosing a new priority
			cpDlg = new ChangePriorityDlg((JFrame)getTopLevelAncestor());
		}
		// Get the priority chosen in the dialog
		int j = cpDlg.showDialog(iCurrentPriority);
				
		// The dialog's int result goes back as text, so 3 becomes "3", in the same form as
		// QueueEntry.getPriority() for the equality check in changePriority.
		return String.valueOf(j);
	}

	/**
	 * Cancel the selected job
	 */
	public void cancelJob(ActionEvent e) {
        // A return of 4 from the confirmation leaves the job untouched; no connection is
        // attempted.
        if (SwingAlert.showAlert(UtilI18N.getText("?.ConfirmJobCancel"), DIALOG_TITLE, 12, 2) == 4)
            return;
            
		int selectedRowIndex = queueTable.getSelectedRow();
		
		if (selectedRowIndex >= 0) {
			Connection connection = null;
			String jobID;
			try {
				connection = getConnection();
				// The selected row is read from latestQueueEntries, so the selection must be a row
				// built by the latest updateQueueTable.
				jobID = latestQueueEntries.elementAt(selectedRowIndex).getJobID();
			
				// Start cancel job transaction
				cancelJobThread =
					new FinessCancelJobThread(connection, jobID);
				if (cancelJobThread != null) {
					cancelJobThread.addCancelJobListener(this);
					cancelJobThread.addStatusBarListener(statusBar);
					queueTable.clearSelection();
					updateComponentListUI();    // Updates menus.
					cancelJobThread.start();
				}
			} catch (AppException ae) {
				statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.CancelJobFailed"), Client.getSelectedComponent()));
				ae.appendMsg(UtilI18N.getText("Msg.CancelJobIgnored"));
				if (ae.getMsgCount() > 0)
					SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, 1, ae.getSeverity());
				else
					SwingAlert.showAlert(UtilI18N.getText("Msg.CancelJobFailed"), DIALOG_TITLE, 1, 4);
				statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready"), Client.getSelectedComponent()));
			}
		} else {
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.CancelJobFailed"), Client.getSelectedComponent()));
			AppException ae = new AppException("Application Error:  Trying to cancel job with no row selected");
			ae.logStackTrace(SOURCE_CODE_VERSION);
			postError(-4);
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready"), Client.getSelectedComponent()));
		}
	}

	/**
	 * Show HTML help file for printing and media
	 */
	public void help(java.awt.event.ActionEvent e) {
		try {
			HelpViewer.showHelp(HELP_FILE);
		} catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), DIALOG_TITLE, 1, 4);
		}
	}

	/**
	 * Cancel all threads using a Cancel event
	 */
	public void cancel(CancelEvent event) {
		statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelling..."), Client.getSelectedComponent()));
		statusBar.enable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
		
		// The UI is re-enabled before cancelling, so the commands are usable again even if a
		// thread never reports back.
		enableUI(true);
		
		// Only threads that are still running are cancelled. A finished or never-started request
		// is left alone.
		if (statusThread != null && statusThread.isAlive()) {
			statusThread.cancel(event);
		}
		if (changePriorityThread != null && changePriorityThread.isAlive()) {
			changePriorityThread.cancel(event);
		}
		if (cancelJobThread != null && cancelJobThread.isAlive()) {
			cancelJobThread.cancel(event);
		}
		statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready"), Client.getSelectedComponent()));
	}
	
	/**
	 * For the Mouse Listener
	 */
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	
	/**
	 * Update the change priority and cancel job commands for the
	 * selected row.
	 */
	public void mouseReleased(MouseEvent e) {
		// Commands follow the row under the released mouse button. Single selection means at most
		// one job is affected.
		updateComponentListUI();
	}
	public void mouseClicked(MouseEvent e) {
	}
	
	/**
	 * For the Parameter Change Listener
	 */
	public boolean isDeviceInUse(ParameterChangeEvent event) { 
		// This panel never reports its device as in use.
		return false;
	}
	
	/*	
	 * Update connection properties    
	 */
	public void parameterChange(ParameterChangeEvent e) {
		// A parameter change can arrive before any printer exists, so one is created here.
		if(printer == null) {  // create printer if it's null.
			printer = new FinessPrinter(this);
		}
		
		// Connection type codes: 0 socket, valid only when the parameters report bidirectional; 1
		// parallel and 3 file, never valid; 2 serial, always valid; 4 no parameters. Any other
		// value also marks the printer invalid and is logged.
		switch (e.getType()) {
			case 0:
				printer.setValidPrinter(e.getParameters().isBiDi()); 
				printer.getProperties().setSocketParameters((SocketParameters)e.getParameters());
				break;
			case 1:
				printer.setValidPrinter(false);
				printer.getProperties().setParallelParameters((ParallelParameters)e.getParameters());
				break;
			case 2:
				printer.setValidPrinter(true);
				printer.getProperties().setSerialParameters((SerialParameters)e.getParameters());
				break;
			case 3:
				printer.setValidPrinter(false);
				printer.getProperties().setFileParameters((FileParameters)e.getParameters());
				break;
			case 4:
				printer.setValidPrinter(false);
				break;
			default:
				printer.setValidPrinter(false);
				// Log and report the error.
				UtilLog.log("Printer Queue Panel: Invalid parameter change event.");
				UtilLog.log("Unrecognized connection type, _FILE_  _LINE_");
				statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterConnectFailure"), Client.getSelectedComponent()));
				statusBar.enable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
		} // switch(e.getType())
		
		// Enable or disable the panel elements that are "valid printer ready"
		// dependent.
		enableUI(printer.isValidPrinter());
		
		// Update the connection type
		printer.getProperties().setConnectionType(e.getType());
		
		// Clear the print queue display
		clearDisplay();
	}
	
	/**
	 * Registers a command enable listener (such as PQTToolbar) to be told
	 * about printer queue request and active job state changes.
	 * @param listener PQTToolbar or PQTCommandMenu printer queue status
	 * listener
	 */
	public void addCmdEnableListener(PQTCmdEnableListener listener) {
		cmdEnableListener.addElement(listener);
	}
	
	/**
	 * Removes Command Enable listener
	 * @param listener PQTToolbar or PQTCommandMenu printer queue status
	 * listener
	 */
	public void removeCmdEnableListener(PQTCmdEnableListener listener) {
		cmdEnableListener.removeElement(listener);
	}
	
	/**
	 * Update the change priority and cancel job UI objects
	 */
	protected void updateComponentListUI() {
		if (cmdEnableListener == null) return; 

		// getModelIndex keeps these lookups right if the user drags columns into a new order.
		int ownerColumn = 
			queueTable.getColumn(getOwnerColHdg()).getModelIndex();
		int statusColumn = 
			queueTable.getColumn(getStatusColHdg()).getModelIndex();
		
		// This is a view row used directly as a model row. That holds only while the table has no
		// sorting or filtering.
		int selectedRow = queueTable.getSelectedRow();
		boolean cancelState, priorityState;
		
		// If the selectedRow is less than zero, then no row is selected.
		// We then disable the cancel job and change priority buttons,
		// menu entries, and hot keys.
		if (selectedRow < 0) {
			cancelState = false;
			priorityState = false;
		} else {
			String jobOwner = 
				(String) queueTable.getModel().getValueAt(selectedRow,
						ownerColumn);
			String jobStatus = 
				(String) queueTable.getModel().getValueAt(selectedRow,
						statusColumn);
			String waitStr = UtilI18N.getText("PJL.JobStatus.ACTIVE");
			
			// Only the user's own jobs can be acted on. An ACTIVE job can be cancelled and
			// reprioritised, a mismatch job can only be cancelled, and every other job gets
			// neither command.
			if (jobOwner == null || jobStatus == null) {
				cancelState = false;
				priorityState = false;
			} else if (jobOwner.equals(owner) && jobStatus.equals(waitStr) ) {
				//We can also change priority, plus cancel this job.
				cancelState = true;
				priorityState = true;
			} else if (jobOwner.equals(owner) && isMismatchJob(jobStatus)) {
				// Not printable and changable, only cancelable.
				cancelState = true;
				priorityState = false;
			} else {
				//Not your active job.
				cancelState = false;
				priorityState = false;
			}
		}
		for (int j = 0; j < cmdEnableListener.size(); j++) {
			cmdEnableListener.elementAt(j).setActiveJob(cancelState, priorityState);
		}
	}
	
	/***
	 * Disable/enable the panel while talking to the printer.
	 *
	 * param state:
	 * 				false - disable the queue request commands and stop
	 * 						listening to mouse events on the queue table.
	 * 				true  - enable the queue request commands and listen
	 * 						to mouse events on the queue table.
	 */
	public void enableUI(boolean state) {
		// Set ready to receive printer queue messages
		// enable Get Printer Queue section
	    if (cmdEnableListener != null) {
	        for (int j = 0; j < cmdEnableListener.size(); j++)
	            cmdEnableListener.elementAt(j).enableQueueRequest(state);
	    }
	    
		// Clear out the job selection so that hot key entries will be 
		// managed.
		queueTable.clearSelection();
		// While a request is running, clicks on the queue table no longer update the command
		// state.
		queueTable.removeMouseListener(this);
		if (state)
			queueTable.addMouseListener(this);
		
		// Update the component (menu/tool) list
		updateComponentListUI();
	}
	
	/**
	 * Post Error method is given the error code by the method doing the work
	 * and then generates an alert message for the user.
	 *
	 * param error error code.
	 */
	public void postError(int error) {
		// 0 is success and shows nothing. -1 to -4 map to fixed messages, and -4 is also what this
		// panel posts when a command runs with no row selected. Any other code is shown inside the
		// unknown error text.
		switch (error) {
			case 0:
			return;
			case -1:
			SwingAlert.showAlert(UtilI18N.getText("Msg.PrinterConnectFailure"), DIALOG_TITLE, 1, 4);
			break;
			case -2:
			SwingAlert.showAlert(UtilI18N.getText("Msg.IOerror"), DIALOG_TITLE, 1, 4);
			break;
			case -3:
			SwingAlert.showAlert(UtilI18N.getText("Msg.SyntaxError"), DIALOG_TITLE, 1, 4);
			break;
			case -4:
			SwingAlert.showAlert(UtilI18N.getText("Msg.ApplicationError"), DIALOG_TITLE, 1, 4);
			break;
			default:
			// The error value didn't match one of the expected values.
			SwingAlert.showAlert(UtilI18N.getText("Msg.UnknownError", new Integer[] {new Integer(error)}), DIALOG_TITLE, 1, 4);
		}		
	}
	
	/**
	 * Get a connection to the current selected printer
	 * @return Connection of the current printer
	 * @throws AppException if the printer is not a valid printer
	 */
	private Connection getConnection() throws AppException {
		/**
		 * If we have a valid printer, return its connection
		 */
		if (printer.isValidPrinter())
			return printer.getConnection();
		else {
			// Severity 4 goes with the exception. The callers show its message list through
			// SwingAlert.
			AppException ae = new AppException(UtilI18N.getText("Msg.BadConnection"), 4);
			ae.appendMsg(UtilI18N.getText("Msg.NetworkSerialOnly"));
			ae.appendMsg(UtilI18N.getText("Msg.CheckDefaultPrinter"));
			ae.logStackTrace(SOURCE_CODE_VERSION);
			throw ae;
		}
	}

	/**
	 * @return Returns the 'Job Name' column heading.
	 */
	public String getJobNameColHdg() {
		return jobNameColHdg;
	}
	
	/**
	 * @return Returns the 'Format' column heading.
	 */
	public String getFormatColHdg() {
		return formatColHdg;
	}
	
	/**
	 * @return Returns the 'Status' column heading.
	 */
	public String getStatusColHdg() {
		return statusColHdg;
	}
	
	/**
	 * @return Returns the 'Owner' column heading.
	 */
	public String getOwnerColHdg() {
		return ownerColHdg;
	}
	
	/**
	 * @return Returns the 'Priority' column heading.
	 */
	public String getPriorityColHdg() {
		return priorityColHdg;
	}

	/**
	 * Update the printer and request its status.
	 * @param printer FINESS printer object
	 */
	 public void updatePrinter(FinessPrinter printer) {
		if (printer == null) {
			// Unlike initialize, this creates the printer without passing the panel.
			this.printer = new FinessPrinter();
		}
		else {
			this.printer = printer;
		}
		// Requests a fresh status with the filter the user last chose.
		printerStatus(activeJobsOnly);
		queueTable.clearSelection();
		updateComponentListUI();
	}

    /**
     * Notifies the async task listener, if any, that the application exits.
     */
    protected void exit() {
        // An exit code of 0 is passed to the listener.
        if (asyncTaskListener != null)
            asyncTaskListener.asyncTaskExit(0);
    }

	/*
	 * Exits the stand-alone application.
	 */
	public void standAloneExit(java.awt.event.ActionEvent e) {
		System.exit(0);

	}
	
	public void showPanel() {
		super.showPanel();
		// The shared Connection status output is pointed at this panel's status bar each time the
		// panel is shown.
		Connection.setStatusBarListener(statusBar);
	}
} // PQTPanel class
