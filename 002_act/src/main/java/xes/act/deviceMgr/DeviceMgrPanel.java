/*
 * Provides a device manager panel: a table of printer and scanner connections, a toolbar, and a
 * bottom area whose connection and printer ID panels are swapped to match the selected row.
 * Toolbar, table and status bar events set currentAction, and updateDisplay uses it to rebuild the
 * bottom area and decide which toolbar buttons are enabled. Printer ID queries run on a
 * FinessPrinterIDThread that calls back reportPrinterID, which either moves on to the next BiDi
 * socket row or finishes through updateSelectedDefaultDevices. Changes to the default printer or
 * scanner go out to ParameterChangeListeners through fireDefaultDeviceChanged, and the static
 * defaultDef keeps the BiDi default printer's definition for isDefaultJBAAvailable. The inner
 * PanelPersistence reads and writes a manager section, one section per device and an accounting
 * section, and load(PrinterMediaTypes) must run before exit or store because both use
 * printerMediaTypes.
 */
package xes.act.deviceMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import xes.act.device.FinessPrinter;
import xes.act.device.Media;
import xes.act.device.PrinterDefinition;
import xes.act.device.PrinterIDBiDiPanel;
import xes.act.device.PrinterIDNonBiDiPanel;
import xes.act.device.PrinterIDPanel;
import xes.act.device.PrinterIDParameters;
import xes.act.device.PrinterMediaTypes;
import xes.act.drt.DRTEnableEvent;
import xes.act.drt.DRTEnableListener;
import xes.act.jcl.FinessPrinterIDThread;
import xes.act.jcl.PrinterIDEvent;
import xes.act.jcl.PrinterIDListener;
import xes.act.system.Client;
import xes.act.system.SystemPanel;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionParameters;
import xes.javalib.connection.FileConnectionPanel;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelConnection;
import xes.javalib.connection.ParallelConnectionPanel;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.RetrySettingsDlg;
import xes.javalib.connection.ScannerLock;
import xes.javalib.connection.SerialConnection;
import xes.javalib.connection.SerialConnectionPanel;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketConnectionPanel;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.KnownUsers;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.util.AppInit;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.Viewer;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Acts as a CancelListener for the status bar's cancel control and as a PrinterIDListener for the
 * replies of the printer ID thread it starts.
 */
public class DeviceMgrPanel extends SystemPanel
                                implements CancelListener, PrinterIDListener  {

	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.14 $";

	private static final String HELP_FILE = "devices.htm";
	
	protected static final String DIALOG_TITLE =
	                                           UtilI18N.getText("Title.DMGR");
	/**
	 * Sentinel for defaultPrinterIndex and defaultScannerIndex; each check against it must come
	 * before tblDevices.getDevice is called with either index.
	 */
	private static final int NO_DEFAULT_DEVICE = -1;
	
	/**
	 * Values for currentAction. NEW and EDIT leave the connection panel editable and enable submit
	 * and cancel; the two ID actions disable every toolbar button until the request chain ends.
	 */
	private static final int NO_ACTION       = 0;
	private static final int NEW_DEVICE_ACTION = 1;
	private static final int EDIT_DEVICE_ACTION = 2;
	private static final int SELECTED_ID_ACTION = 3;
	private static final int ALL_ID_ACTION = 4;	

	/**
	 * Positions in acctgPreferences; PanelPersistence.load adds the three values in units, quote,
	 * delimiter order so that store can read them back by these indexes.
	 */
	private static final int UNITS_INDEX = 0;
	private static final int QUOTE_INDEX = 1;
	private static final int DELIM_INDEX = 2;
	
	/**
	 * Static, so isDefaultJBAAvailable can read it without an instance. fireDefaultDeviceChanged
	 * sets it for a BiDi default printer and clears it for a non-BiDi or missing one, and
	 * PanelPersistence.load also sets it directly for a default printer that has printer ID data.
	 */
	static PrinterDefinition defaultDef = null;
	
	/**
	 * Holds one listener only; each addDRTEnableListener call replaces it. enableComponents sends
	 * it the same delete enablement the toolbar gets.
	 */
	private DRTEnableListener mbEnableListener = null;
	
	private DeviceMgrToolbar toolbar = null;
	private DeviceTable tblDevices = null;
	private JPanel connectionPanel = null;
	private PrinterIDPanel printerIDPanel;
	private PrinterIDBiDiPanel biDiPanel;	
	private PrinterIDNonBiDiPanel nonBiDiPanel;
	private JPanel bottomPanel = null;
	private StatusBar statusBar  = null;
	private RetrySettingsDlg dlgRetrySettings = null;
	/**
	 * Separate producers for default scanner and default printer events; the printer producer is
	 * also asked through fireIsDeviceInUse whether printing is in progress.
	 */
	private ParamChangeProducerSupport defaultScannerListeners = null;
	private ParamChangeProducerSupport defaultPrinterListeners = null;

	// Detail panels swapped in depending on the selected device type
	private ParallelConnectionPanel parallelPanel;
	private SerialConnectionPanel serialPanel;
	private SocketConnectionPanel socketPanel;
	private FileConnectionPanel filePanel;
	private JPanel blankPanel;
	
	/**
	 * Used to rebuild the retry settings dialog later; the constructor assigns it after
	 * initialize, so initialize works from its frame argument instead.
	 */
	private Frame clientFrame;
	/**
	 * Table row numbers of the current default printer and scanner, or NO_DEFAULT_DEVICE;
	 * deleteDeviceAction shifts them down when a row above them is removed.
	 */
	private int defaultPrinterIndex;
	private int defaultScannerIndex;
	private int currentAction;
	/**
	 * Snapshot returned by tblDevices.editDevice, from which cancelCurrentAction restores the
	 * edited row's parameters.
	 */
	private Device originalDevice = null;
	/**
	 * Cleared when an ID request run starts and set by any failed reply; because it carries over
	 * across chained requests, one failure anywhere in an all-devices run produces the failure
	 * alert and status at the end.
	 */
	private boolean biDiErrors = false;
	private boolean browserUsed = false;
	private String view = null;
	private Vector<String> acctgPreferences = null;
	
	private PanelPersistence panelPersistence = null;
	private PrinterMediaTypes printerMediaTypes = null;
	/**
	 * The most recently started ID thread; cancel checks isAlive on it to decide whether to wait
	 * for the thread or cancel directly.
	 */
	private FinessPrinterIDThread printerIDThread;
	/**
	 * One shared printer object that getConnection reconfigures before every ID request.
	 */
	private FinessPrinter printer = null;
	/**
	 * One object shared by every non-BiDi device; its firmware version is stored as the global
	 * FIRMWARE_VERSION value, and reportPrinterID compares the selected device's printer ID with
	 * it by identity.
	 */
	private PrinterIDParameters nonBiDiPrinterIDParameters = null;

    /** Creates a new instance of DeviceMgrPanel */
    public DeviceMgrPanel(Frame frame) {
        initialize(frame);
        clientFrame = frame;
    }

    private void initialize(Frame frame) {
    	currentAction = NO_ACTION;

		// Created before the panels because getConnection relies on it for every ID request,
		// including the one that load may trigger.
		printer = new FinessPrinter(this);
    	nonBiDiPrinterIDParameters = new PrinterIDParameters();
    	
        // Listeners for default device status change
		defaultScannerListeners = new ParamChangeProducerSupport(this);
		defaultPrinterListeners = new ParamChangeProducerSupport(this);

        // Initial capacity of three matches the three accounting values.
        acctgPreferences = new Vector<String>(3,1);

        setLayout(new BorderLayout());

        toolbar = new DeviceMgrToolbar(this);
		tblDevices = new DeviceTable(this);
		
        JScrollPane sp = new JScrollPane(tblDevices);
        sp.getViewport().setBackground(Color.white);
        
        statusBar = new StatusBar();
        
        JPanel availableDevicesPanel = new JPanel();
        availableDevicesPanel.setLayout(new BorderLayout());
        availableDevicesPanel.setBorder(BorderFactory.createTitledBorder(
        										UtilI18N.getText("AvailableDevices")));
        availableDevicesPanel.add(sp, BorderLayout.CENTER);

		parallelPanel = new ParallelConnectionPanel();
		serialPanel = new SerialConnectionPanel();
		socketPanel = new SocketConnectionPanel(this);
		filePanel = new FileConnectionPanel();
		blankPanel = new JPanel();
		biDiPanel = new PrinterIDBiDiPanel();
		nonBiDiPanel = new PrinterIDNonBiDiPanel();
		// Starts with the BiDi printer ID panel and a blank connection panel.
		// updateDeviceDetailsDisplay removes children by these two references, so they must always
		// name the components currently inside bottomPanel.
		printerIDPanel = biDiPanel;
		connectionPanel = blankPanel;
		
		defaultPrinterIndex = NO_DEFAULT_DEVICE;
		defaultScannerIndex = NO_DEFAULT_DEVICE;

        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(connectionPanel, BorderLayout.NORTH);
        bottomPanel.add(printerIDPanel, BorderLayout.CENTER);
        bottomPanel.add(statusBar, BorderLayout.SOUTH);

        add(availableDevicesPanel, BorderLayout.CENTER);        
        add(toolbar, BorderLayout.NORTH);
        add(bottomPanel, BorderLayout.SOUTH);

		// The retry dialog is built here and updated by PanelPersistence.load once the retry
		// values are read.
		dlgRetrySettings = new RetrySettingsDlg(frame);
        panelPersistence = new PanelPersistence();
		// Assigns actionListener, a field of the superclass, which routes the toolbar and table
		// events back to this panel.
		actionListener = new DMActionListener(this);

		// A cancel from the status bar comes back through cancel(CancelEvent).
		statusBar.addCancelListener(this);
		statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready"),
		                       Client.getSelectedComponent()));
    }
    
    
    public void addDRTEnableListener(DRTEnableListener listener)
    {
    	mbEnableListener = listener;
    }

    /**
     * Four actions may have a printer ID thread running. If it is still alive, the status bar
     * cancel is disabled and the thread is asked to cancel; a reply with status -6 later makes
     * reportPrinterID call cancelCurrentAction. Otherwise the action is undone at once.
     */
    public void cancel(CancelEvent event) {

		if ((currentAction == NEW_DEVICE_ACTION) ||
			(currentAction == EDIT_DEVICE_ACTION) ||
			(currentAction == SELECTED_ID_ACTION) ||
			(currentAction == ALL_ID_ACTION)) {
			if ((printerIDThread != null) && printerIDThread.isAlive() ) {
				statusBar.enable(new StatusBarEvent(this, false,
				                    Client.getSelectedComponent()));
				statusBar.reportStatus(
				                 new StatusBarEvent(this, UtilI18N.getText("Cancelling..."),
                                    Client.getSelectedComponent()));
				// PrinterIDThread will call cancelCurrentAction()
				printerIDThread.cancel(event);
			} else {
			    // PrinterIDThread must have just completed
				cancelCurrentAction();
			}
		} else {
			cancelCurrentAction();
		}
    }

    /**
     * This method is called from cancel() and or when the user cancels an
     * action such as editing or adding a new device.
     */
    private void cancelCurrentAction() {
		// A new row is dropped by cancelNew; an edited row gets its connection and printer ID
		// parameters back from the originalDevice snapshot, which editDeviceAction must have set.
		// Any other action only needs the table enabled again.
		if (currentAction == NEW_DEVICE_ACTION) {
			tblDevices.cancelNew();
		} else if (currentAction == EDIT_DEVICE_ACTION) {
			ConnectionParameters params = (ConnectionParameters)originalDevice.
																getDeviceParameters();
			tblDevices.getSelectedDevice().setDeviceParameters(params);
			tblDevices.getSelectedDevice().setPrinterIDParameters(
								originalDevice.getPrinterIDParameters());
			originalDevice = null;
			tblDevices.cancelEdit();
		} else {
		    // Couldn't have been editing.
			tblDevices.setEnabled(true);
		}

		// The action is cleared before updateDisplay so the toolbar returns to its idle state and
		// the connection panel is locked.
		currentAction = NO_ACTION;
		statusBar.enable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
        statusBar.reportStatus(new StatusBarEvent(this,
                        UtilI18N.getText("Cancelled...Ready"),
                        Client.getSelectedComponent()));
		updateDisplay();
		validate();
    }

	/**
	 * Retrieves the PrinterMediaTypes info from the manager,
	 * and loads the data from the local file.
	 */    
    public void load(PrinterMediaTypes printerMediaTypes) {
    	// Stored before reading the file because PanelPersistence.load calls loadThese on it, and
    	// later ID replies add media to it.
    	this.printerMediaTypes = printerMediaTypes;

		if (tblDevices != null) {
			// Load data from permanent storage
			String filename = AppInit.getDeviceMgrFilePath();

			try {
				StringBuffer sb = new StringBuffer("Loading devices from: ");
				sb.append(filename);
				UtilLog.log(sb.toString());
				panelPersistence.load(filename);
			} catch (AppException appExp) {
				// Any AppException falls back to the platform's default ports and then starts ID
				// retrieval. If the table holds only those defaults there is no socket row, so
				// retrieveAllPrinterIDs just re-enables the table and reports done.
				UtilLog.log("IOException loading devices from file, loading defaults");
				loadDefaultPorts();

				retrieveAllPrinterIDs();
				    
				// A missing file counts as a first run and only reports Ready; an existing file
				// that failed to load logs the stack trace and shows the load error alert.
				File f = new File(filename);
				if (f.exists()) {
					appExp.logStackTrace(SOURCE_CODE_VERSION);
					statusBar.reportStatus(new StatusBarEvent(this,
									UtilI18N.getText("Msg.RestoreErr"),
									Client.getSelectedComponent()));
					SwingAlert.showAlert(
						UtilI18N.getText("Msg.DM.LoadError"),
						DIALOG_TITLE,
						1,
						appExp.getSeverity()
						);
				} else {
					statusBar.reportStatus(new StatusBarEvent(this,
									UtilI18N.getText("Ready"),
									Client.getSelectedComponent()));
				}
			}
		} else {
		    // Fatal error (should never happen)
			UtilLog.log("tblDevices is null");
			statusBar.reportStatus(new StatusBarEvent(this,
							UtilI18N.getText("Msg.RestoreErr"),
							Client.getSelectedComponent()));
			// A null table means initialize never ran, so this is treated as unrecoverable and
			// stops with an Error instead of an AppException.
			throw new Error(AppException.FATALERRMSG);
		}
    }

	public void store() {
		// Store data to permanent storage
		String filename = AppInit.getDeviceMgrFilePath();
		// A failure is logged and shown in an alert but not rethrown, so exit still goes on to
		// notify its listener.
		try {
			StringBuffer sb = new StringBuffer("Storing devices to: ");
			sb.append(filename);
			UtilLog.log(sb.toString());
                        panelPersistence.store(filename);
		}
		catch (AppException appExp) {
			UtilLog.log("Error storing devices to file:");
			appExp.logStackTrace(SOURCE_CODE_VERSION);

			SwingAlert.showAlert(
				UtilI18N.getText("Msg.FileSaveError", new String[] {filename}),
					DIALOG_TITLE,
					1,
					4);
		}
	}
	
	/**
	 * Updates availability of Media Types
	 * based on the printers in the Device Manager.
	 */    
	private void prepareMediaTypeUsageExit() {
		int deviceCount = tblDevices.getRowCount();
		// Passing nulls resets the retrieved bits before the loop marks them again from every row,
		// so media from devices no longer in the table stop counting.
		printerMediaTypes.updateRetrievedBits(null, null);

		for (int i = 0; i < deviceCount; i++) {
			Device device = (Device)tblDevices.getDevice(i);
			updateMediaTypeUsage(device);
		}
	}

	/**
	 * Updates availability of Media Types
	 * based on the device passed in.
	 */	
	private void updateMediaTypeUsage(Device device) {
		if (device == null) {
			return;
		}

		PrinterIDParameters printerID = device.getPrinterIDParameters();
		if (printerID == null) {
			return;
		}

		// Only BiDi connections whose printer ID has a dynamic media value of 2 add their media
		// indexes, tagged with the model name.
		if (   (((ConnectionParameters)device.getDeviceParameters()).isBiDi())
			&& (printerID.getDynamicMediaSupported() == 2)) {
			int[] mediaIndexes = printerID.getMediaTypeIndexes();
			printerMediaTypes.updateRetrievedBits(mediaIndexes, printerID.getModelName());
		}
	}

        /** Finish work required before application exit. */
		protected void exit () {
			// Starts at 8 so that with no pending new or edit action the exit goes ahead; if the
			// user's answer to the alert is anything other than 8, the panel stays open and the
			// pending action is kept.
			int answer = 8;

			if ((currentAction == NEW_DEVICE_ACTION) ||
			    (currentAction == EDIT_DEVICE_ACTION)) {
				answer = SwingAlert.showAlert(
					UtilI18N.getText("?.DM.InvalidExit"),
						DIALOG_TITLE,
						12,
						2);
				if (answer == 8) {
					cancelCurrentAction();
				}
			}

			// Media usage is refreshed before store so the saved data reflects the rows now in the
			// table; the async listener is told 0 after saving, or 1 when the exit was refused.
			if (answer == 8) {
				prepareMediaTypeUsageExit();
				store();
				if (asyncTaskListener != null) {
					asyncTaskListener.asyncTaskExit(0);
				}
			} else {
				if (asyncTaskListener != null)
					asyncTaskListener.asyncTaskExit(1);

				doLayout();
				repaint();
			}
		}

    /** Shows the panel and routes connection status to its status bar. */
    @Override
	public void showPanel() {
		super.showPanel();

		// While the panel is shown, connection status messages from the Connection class go to
		// this panel's status bar.
		Connection.setStatusBarListener(statusBar);
    }

	// helper method for when application is first installed.
	private void loadDefaultPorts() {
		// Parallel ports are skipped on Solaris or SunOS; serial ports and the print-to-file entry
		// are always added, each available as a printer (status 0) but not as a scanner (status
		// -1).
		String os = System.getProperty("os.name");

		if (!os.equals("Solaris") && !os.equals("SunOS")) {
			addParallelPorts(true, false);
		}
		addSerialPorts(true, false);
		addPrintToFile(true, false);
	}

	/**
	 * Gets the available parallel port(s) from the system
	 * and loads entries for them into the DM table.
	 * <br>Called from loadDefaultPorts().
	 */
	private void addParallelPorts(boolean isPrinterAvailable, boolean isScannerAvailable) {
		// Each flag maps to a default status, true to 0 and false to -1; a -1 status makes a click
		// in that default column show the not-available alert. Parallel rows get no printer ID,
		// and a null port list adds nothing.
		int defaultPrinterStatus;
		int defaultScannerStatus;
		String[] availablePorts = ParallelConnection.whatsAvailable();

		if (availablePorts != null) {
			if (isPrinterAvailable) {
				defaultPrinterStatus = 0;
			} else {
				defaultPrinterStatus = -1;
			}
			if (isScannerAvailable) {
				defaultScannerStatus = 0;
			} else {
				defaultScannerStatus = -1;
			}
			for (int i = 0; i < availablePorts.length; i++) {
				// Create the Device object containing all the parallel info
				ParallelParameters parallelParam = new ParallelParameters(availablePorts[i],
				                                      0);
				tblDevices.add(new Device(parallelParam, defaultPrinterStatus,
				                                         defaultScannerStatus, null));
			}
		}
		else {
			UtilLog.log("No available parallel ports");
			return;
		}
	}

	/**
	 * Gets the available serial port(s) from the system
	 * and loads entries for them into the DM table.
	 * <br>Called from loadDefaultPorts().
	 */
	private void addSerialPorts(boolean isPrinterAvailable, boolean isScannerAvailable) {
		int defaultPrinterStatus;
		int defaultScannerStatus;
		// Unlike the parallel rows, each serial row gets its own PrinterIDParameters, since serial
		// devices always use the BiDi printer ID panel and can be queried by getConnection.
		String[] availablePorts = SerialConnection.whatsAvailable();

		if (availablePorts != null) {
			if (isPrinterAvailable) {
				defaultPrinterStatus = 0;
			} else {
				defaultPrinterStatus = -1;
			}
			if (isScannerAvailable) {
				defaultScannerStatus = 0;
			} else {
				defaultScannerStatus = -1;
			}
			for (int i = 0; i < availablePorts.length; i++) {
				// Create the Device object containing all the serial info
				SerialParameters serialParam = new SerialParameters(
					                  availablePorts[i], 9600, 0, 0, 8, 1, 0);
				tblDevices.add(new Device(serialParam,
				                          defaultPrinterStatus,
				                          defaultScannerStatus,
				                          new PrinterIDParameters()));
			}
		}
		else {
			UtilLog.log("No available serial ports");
			return;
		}
	}
	
	
	/**
	 * Loads the default print-to-file entry
	 * into the DM table.
	 * <br>Called from loadDefaultPorts().
	 */
	private void addPrintToFile(boolean isPrinterAvailable, boolean isScannerAvailable) {
		int defaultPrinterStatus;
		int defaultScannerStatus;
			
		if (isPrinterAvailable) {
			defaultPrinterStatus = 0;
		} else {
			defaultPrinterStatus = -1;
		}
		if (isScannerAvailable) {
			defaultScannerStatus = 0;
		} else {
			defaultScannerStatus = -1;
		}
		// Adds exactly one print-to-file row, with no printer ID, whatever the platform.
		FileParameters fileParameters = new FileParameters();

		tblDevices.add(new Device(fileParameters,
			                      defaultPrinterStatus,
			                      defaultScannerStatus,
			                      null));

	}


    /**
     * Gets the current view (standard/default or inverted)
     */
    public String getView( ) {
        return view;
    }

	/**
	 * Checks whether a job is being scanned.
	 * @return	true if the scanner is in use
	 */
	private boolean isScannerLocked() {
		// Scanning state comes from a global lock, not from any device in this table.
		return ScannerLock.isLocked();
	}

	/**
	 * Checks whether a job is being printed.
	 * @return	true if the printer is in use
	 */	
	private boolean isPrinterLocked() {
		// Printing state is asked of the default printer listeners, not read from the table.
		return defaultPrinterListeners.fireIsDeviceInUse(
				new ParameterChangeEvent(this));
	}

	protected void setBrowserUsed(boolean browserUsed) {
		this.browserUsed = browserUsed;
	}
	public boolean isBrowserUsed() {
		return browserUsed;
	}
	
    /**
     * Set the view (standard, inverted, etc.) for this panel.
     */
    protected void setView(String view) {
    	// The selected row is read before changeView so the table can be scrolled back to it; the
    	// view is stored and the layout redrawn only when changeView accepts the new value.
    	int selectedRow = tblDevices.getSelectedRow();
    	if (tblDevices.changeView(view)) {
	        this.view = view;
            if (selectedRow >= 0) {
        		tblDevices.scrollToRow(selectedRow);
        		doLayout();
        		repaint();
            }
        }
    }

    /** Sets the accounting preferences. */
	public void setAcctg(Vector<String> data) {
		acctgPreferences = data;
	}
	
	/** Gets the accounting preferences. */
	public Vector<String> getAcctg() {
		return acctgPreferences;
	}

    /**
     * Triggered by the BiDi check box. bottomPanel is taken out and added back so BorderLayout
     * lays out the newly chosen printer ID panel; the null argument leaves the BiDi panel's
     * parameters unchanged.
     */
    public void biDiAction(ActionEvent e) {
        remove(bottomPanel);
		bottomPanel.remove(printerIDPanel);

		updatePrinterIDDisplay(((JCheckBox)e.getSource()).isSelected(), null);

		bottomPanel.add(printerIDPanel, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
        revalidate();
    }
    
    
    public void newDeviceAction(ActionEvent e) {
    	statusBar.reportStatus(
    	                new StatusBarEvent(this, UtilI18N.getText("Msg.DM.New"),
    	                        Client.getSelectedComponent()));
    	statusBar.enable(new StatusBarEvent(this, true, Client.getSelectedComponent()));
    	// New devices are always socket connections with their own empty printer ID.
    	SocketParameters newSocket = new SocketParameters();

		PrinterIDParameters printerID = new PrinterIDParameters();
		Device device = new Device(newSocket, printerID);
		tblDevices.add(device);
    	currentAction = NEW_DEVICE_ACTION;
    	updateDisplay();
		((SocketConnectionPanel)connectionPanel).setFocus();
    }
    
    
    public void editDeviceAction(ActionEvent e) {
        statusBar.reportStatus(
                new StatusBarEvent(this, UtilI18N.getText("Msg.DM.Editing"),
                        Client.getSelectedComponent()));
        statusBar.enable(new StatusBarEvent(this, true, Client.getSelectedComponent()));
    	// The returned snapshot lets cancelCurrentAction undo the edit.
    	originalDevice = tblDevices.editDevice();
    	currentAction = EDIT_DEVICE_ACTION;
    	updateDisplay();
    	
		// Edit is enabled only for socket and print-to-file rows, so connectionPanel can only be
		// one of those two panels here.
		if (connectionPanel == filePanel) {
			((FileConnectionPanel)connectionPanel).setFocus();
		} else {
			((SocketConnectionPanel)connectionPanel).setFocus();}
    }

	
	/**
	 * A file entry is accepted at once. For a socket, the name must be non-blank and unique among
	 * the other socket rows; a failure is thrown and caught below, and the action stays open so
	 * the user can correct it. Example: rows 0 socket "A", 1 file, 2 selected socket "A" give a
	 * match at i = 0 and the duplicate name message.
	 */
	public void acceptDeviceAction(ActionEvent e) {
        try {
			if (connectionPanel == filePanel) {
				filePanel.extractValues();
				updateSelectedDefaultDevices(UtilI18N.getText("Ready"));	
			} else {
            // Accepting a change to the settings of a socket (printer or scanner) connection.
            // Verify the printer name is set and not already used by another socket device.
			
            socketPanel.extractValues();
            int dcount = tblDevices.getRowCount();
            int selrow = tblDevices.getSelectedRow();
            // Severity 4 is fixed when the exception is created; only the message added before the
            // throw differs.
            AppException ae = new AppException(4);

			ConnectionParameters p1 = (ConnectionParameters)
				((ConnectionParameters)tblDevices.getSelectedDevice().getDeviceParameters());
            if (p1 instanceof SocketParameters) {
				String selected = ((SocketParameters)p1).getName();
				if (selected == null || selected.equals("")) {
					ae.appendMsg(UtilI18N.getText("Msg.PrntNameBlank"));
					throw ae;				
				}
				for (int i = 0; i < dcount; i++) {
					ConnectionParameters p2 = (ConnectionParameters)
						((ConnectionParameters)tblDevices.getDevice(i).getDeviceParameters());
					if ((p2 instanceof SocketParameters) && 
						(i != selrow)) {
						if (selected.equals( ((SocketParameters)p2).getName())) {
							ae.appendMsg(UtilI18N.getText("Msg.PrntNameDup"));
							throw ae;
						}
					}
				}
            }
            // A BiDi socket locks the toolbar with the ID action state, but currentAction stays
            // the new or edit action, so a cancel during the request goes through the new or edit
            // restore path. The row is committed later, when reportPrinterID calls
            // updateSelectedDefaultDevices.
            if (socketPanel.isBiDi()) {
                // BiDi printer: request its printer ID
                Device device = tblDevices.getSelectedDevice();
        		ConnectionParameters params = (ConnectionParameters)device.getDeviceParameters();
				enableComponents(device, SELECTED_ID_ACTION);
                biDiErrors = false;
        		connectionPanel.setEnabled(false);
                requestPrinterID(params);
            } else {
                // Non-BiDi printer: reset its printer ID
                tblDevices.getSelectedDevice().setPrinterIDParameters(
						new PrinterIDParameters());

				tblDevices.setEnabled(true);
				updateSelectedDefaultDevices(UtilI18N.getText("Ready"));
            }
			}
        } catch (AppException ex) {
            UtilLog.log("Failed to accept socket parameter values");
        	statusBar.reportStatus(
        	                new StatusBarEvent(this,
        	                        UtilI18N.getText("Msg.CompletionError"),
        	                        Client.getSelectedComponent()));
			// The alert appears only when a message was added; other AppExceptions, such as those
			// from extractValues, only update the status bar.
			if (ex.getMsgCount() > 0) {
				SwingAlert.showAlert(
					ex.getMsgVector(),
					DIALOG_TITLE,
					1,
					ex.getSeverity());
			}
        }
    }
    
    
    public void cancelDeviceAction(ActionEvent e) {
		cancelCurrentAction();
    }
    
    
    /**
     * The cast to SocketParameters holds because delete is enabled, in the toolbar and by the
     * Delete key, only for socket rows that are not a default device.
     */
    public void deleteDeviceAction(ActionEvent e) {
    	Device d = tblDevices.getSelectedDevice();
		int row;
		
    	if (d == null) {
    	    return;
    	}
		
    	row = tblDevices.getSelectedRow();
    	
		int answer = SwingAlert.showAlert(
			UtilI18N.getText("?.ConfirmDelete", new String[] {
						((SocketParameters)
							(d.getDeviceParameters())).getName() } ),
				DIALOG_TITLE,
				12,
				2);

		// An answer of 4 from the confirmation leaves the row in place.
		if (answer == 4) {
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready"),
			          Client.getSelectedComponent()));
				return;
		}
    	
		// keep the default indexes pointing at the same devices after the removal
		
		if (row < defaultPrinterIndex) {
			defaultPrinterIndex--;
		}
		
		if (row < defaultScannerIndex) {
			defaultScannerIndex--;
		}
		
		// allow deletion
		tblDevices.deleteSelectedDevice();
		statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready"),
				Client.getSelectedComponent()));
		updateDisplay();
		revalidate();
    }

	/**
	 * The disabled table makes tableMouseReleased ignore clicks until the reply is handled in
	 * reportPrinterID.
	 */
	public void selectedIDAction(ActionEvent e) {
		currentAction = SELECTED_ID_ACTION;
		tblDevices.setEnabled(false);

		// Request printer ID from the selected device
		Device device = tblDevices.getSelectedDevice();
		ConnectionParameters params = (ConnectionParameters)device.getDeviceParameters();
		updateDisplay();
		biDiErrors = false;
		requestPrinterID(params);
    }

	public void allNetworkIDAction(ActionEvent e) {
		retrieveAllPrinterIDs();
    }

	/**
	 * When no connection can be made, no thread starts and the current action remains set. The
	 * listener and status bar are attached before start so the thread's first report reaches them.
	 */
	private void requestPrinterID(ConnectionParameters params) {
		Connection connection;
		
		if ((connection = getConnection(params)) != null) {
			printerIDThread = new FinessPrinterIDThread(connection);
			if (printerIDThread != null) {
				printerIDThread.addPrinterIDListener(this);
				printerIDThread.addStatusBarListener(statusBar);
				printerIDThread.start();
			}
		}
	}

	/**
	 * Configures the shared printer for a socket or serial connection and returns its connection;
	 * any other type is logged and yields null, so no request starts.
	 */
	private Connection getConnection(ConnectionParameters params) {
		if (params instanceof SocketParameters) {
			printer.setValidPrinter(true);
			printer.getProperties().setSocketParameters((SocketParameters)params);
			printer.getProperties().setConnectionType(0);
		} else if (params instanceof SerialParameters) {
			printer.setValidPrinter(true);
			printer.getProperties().setSerialParameters((SerialParameters)params);
			printer.getProperties().setConnectionType(2);
		} else {
			UtilLog.log("Invalid ConnectionParameter, printer ID request ignored");
			return null;
		}
		
		return printer.getConnection();
	}

	/**
	 * Retrieves the printer IDs of all BiDi-enabled socket connections in the table.
	 */    
	private void retrieveAllPrinterIDs() {
		UtilLog.log("Getting all printer ID's");
		int nextLocation = findNextNetworkDevice(0);
		if (nextLocation >= 0) {
			ConnectionParameters param = (ConnectionParameters) tblDevices.getDevice(nextLocation).getDeviceParameters();
		
			currentAction = ALL_ID_ACTION;
			biDiErrors = false;
			tblDevices.setEnabled(false);
			updateDisplay();
			requestPrinterID(param);
		} else {
			// No BiDi socket rows, so the run ends here without any request.
			tblDevices.setEnabled(true);
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterIDDone...Ready"),
			                            Client.getSelectedComponent()));
		}
	}
	/**
	 * Returns the first row at or after startLoc with a BiDi socket connection, or -1; serial rows
	 * are never picked even though getConnection supports them. A start at or past the row count
	 * returns -1 at once.
	 */
	private int findNextNetworkDevice(int startLoc) {
		int deviceCount = tblDevices.getRowCount();
		
		if (startLoc >= deviceCount) {
			return -1;
		}
		for (int j = startLoc; j < deviceCount; j++) {
			if ( (tblDevices.getDevice(j).getDeviceParameters() instanceof SocketParameters) && 
			     ((SocketParameters)tblDevices.getDevice(j).getDeviceParameters()).isBiDi()) {
				tblDevices.scrollToRow(j);
				updateDisplay();
				return j;
			}
		}
		return -1;
	}

    public void retrySettingsAction(ActionEvent e) {
        // A shaded dialog is replaced by a new one on the client frame before being shown.
        if (dlgRetrySettings.isShaded()) {
            dlgRetrySettings = new RetrySettingsDlg(clientFrame);
            dlgRetrySettings.updateDisplayedValues();
        }
        dlgRetrySettings.setVisible(true);
        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready"),
                                    Client.getSelectedComponent()));
    }
    
    
    public void helpAction(ActionEvent e) {
      try {
        HelpViewer.showHelp(HELP_FILE);
      } catch (Exception ex) { 
		AppException appException = new AppException(4);
		appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
		appException.logStackTrace(SOURCE_CODE_VERSION);
		SwingAlert.showAlert(
				UtilI18N.getText("Msg.HelpURL"),
				DIALOG_TITLE,
				1,
				4);	
        }
    }
    
    
    public void tableKeyReleased(KeyEvent e) {
    	int keycode = e.getKeyCode();
    	
    	// The Delete key deletes only socket rows that are neither default printer nor default
    	// scanner, the same rows for which the toolbar enables delete.
    	if (keycode == KeyEvent.VK_DELETE) {
    		// make sure it's a socket device.
    		Device d = tblDevices.getSelectedDevice();
    		if (d != null && d.getDeviceParameters() instanceof SocketParameters) {
    			if (!d.isDefaultPrinter() && !d.isDefaultScanner()) {
    				deleteDeviceAction(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
    			}
    		}
    	} else if (keycode == KeyEvent.VK_UP) {
    		// Arrow keys move the selection, so the detail panels are rebuilt for the new row.
    		updateDisplay();
    	} else if (keycode == KeyEvent.VK_DOWN) {
    		updateDisplay();
    	}
    	
    	
    }
    
    /**
     * Ignored while the table is disabled during ID requests. Clicking model column 1 or 2 tries
     * to make the row the default printer or scanner; a locked, unavailable or already-default row
     * is refused with an alert or status message, and the selection is restored by scrolling to
     * it.
     */
    public void tableMouseReleased(MouseEvent e) {
    	if (!tblDevices.isEnabled()) {
    		return;
    	}
    	
		int row = tblDevices.getSelectedRow();
		int col = tblDevices.getSelectedColumn();
		int modelColumnIndex;

		if (row == -1 || col == -1) return;

		modelColumnIndex = tblDevices.convertColumnIndexToModel(col);
	
		String statusMsg = UtilI18N.getText("Ready");
		Device currentDevice = tblDevices.getSelectedDevice();
		if (modelColumnIndex == 1) {
						
			// A locked printer changes only the status message, while a locked scanner below shows
			// an alert and returns before the status bar is updated.
			if (isPrinterLocked()) {
				statusMsg = UtilI18N.getText("Msg.DM.Locked");
				tblDevices.scrollToRow(row);
			} else if (currentDevice.getDefaultPrinterStatus() == -1) {
				SwingAlert.showAlert(
					UtilI18N.getText("Msg.DM.DefaultNA"),
					DIALOG_TITLE,
					1,
					3);				
				tblDevices.scrollToRow(row);
			} else if (row == defaultPrinterIndex) {
				SwingAlert.showAlert(
					UtilI18N.getText("Msg.DM.AlreadyDefault"),
					DIALOG_TITLE,
					1,
					3);				
				tblDevices.scrollToRow(row);
			} else {
			
				boolean isPrinter = true;
				// Listeners are told before the table changes, using the selected device;
				// setDefaultPrinter gets the old index so the table can clear the previous default
				// and returns the new one.
				fireDefaultDeviceChanged(isPrinter);
				defaultPrinterIndex = tblDevices.setDefaultPrinter(row, defaultPrinterIndex);
			}
		} else if (modelColumnIndex == 2) {
			if (isScannerLocked()) {
				SwingAlert.showAlert(
					UtilI18N.getText("Msg.DM.Locked"),
					DIALOG_TITLE,
					1,
					3);
				return;
			}
			if (currentDevice.getDefaultScannerStatus() == -1) {
			    //Display Default N/A popup
				SwingAlert.showAlert(
					UtilI18N.getText("Msg.DM.DefaultNA"),
					DIALOG_TITLE,
					1,
					3);				
				tblDevices.scrollToRow(row);
			} else if (row == defaultScannerIndex) {
				SwingAlert.showAlert(
					UtilI18N.getText("Msg.DM.AlreadyDefault"),
					DIALOG_TITLE,
					1,
					3);
				tblDevices.scrollToRow(row);
			} else {
				// Indicate new scanner selected
				boolean isPrinter = false;
				fireDefaultDeviceChanged(isPrinter);
				defaultScannerIndex = tblDevices.setDefaultScanner(row, defaultScannerIndex);
			}
		}
		statusBar.reportStatus(new StatusBarEvent(this, statusMsg, Client.getSelectedComponent()));
		updateDisplay();
    }
    
    /**
     * Called with each ID reply. The result goes into the selected device's printer ID, and the
     * final table re-enable is queued with invokeLater so it runs on the event dispatch thread
     * whatever thread delivers the reply.
     */
    public void reportPrinterID(PrinterIDEvent e) {

		PrinterIDParameters printerID = tblDevices.getSelectedDevice().getPrinterIDParameters();
		
		// If the selected device holds the shared non-BiDi object, it is given its own object
		// first so the reply does not overwrite values shared by every non-BiDi device.
		if (printerID == nonBiDiPrinterIDParameters) {
		    // If there's a mismatch, assume what was returned relates to the selected device
		    printerID = new PrinterIDParameters();
			tblDevices.getSelectedDevice().setPrinterIDParameters(printerID);
		}

		// Status 0 is success: model and firmware are stored, the firmware is also copied to the
		// shared non-BiDi parameters, and each reported medium is added to printerMediaTypes,
		// whose returned index becomes part of the device's index list.
		if (e.getStatus() == 0) {

			printerID.setModelName(e.getModelName());
			printerID.setFirmwareVersion(e.getFirmwareVersion());
			nonBiDiPrinterIDParameters.setFirmwareVersion(e.getFirmwareVersion());
			
			Vector<Media> mediaTypes = e.getMediaTypeList();
			if (mediaTypes != null) {
				int[] mediaIndexes = new int[mediaTypes.size()];
				for (int i = 0; i < mediaTypes.size(); i++) {
					mediaIndexes[i] = printerMediaTypes.addMedia(mediaTypes.elementAt(i));
				}
				printerID.setMediaTypeIndexes(mediaIndexes);
				
				// Once new media are known, the current default printer, not the selected row, is
				// sent to the printer listeners again so they get its media list.
				if (defaultPrinterIndex != NO_DEFAULT_DEVICE) {
					Device d = tblDevices.getDevice(defaultPrinterIndex);
					fireDefaultDeviceChanged(true, d);
				} else {
					fireDefaultDeviceChanged(true, null);
				}
			} else {
				printerID.setMediaTypeIndexes(null);
			}
			String[] logMsg = new String[] {
				"Non BI-DI printer model = " + e.getModelName(),
				"Non BI-DI firmware version = " + e.getFirmwareVersion(),
				""
				};
			UtilLog.log(logMsg);
			
			Client.dynamicView(isDefaultJBAAvailable());
		} else if (e.getStatus() == -6) {
			cancelCurrentAction();
			return;
		} else {
			// Any other status counts as a failure: the printer ID is reset to factory defaults
			// and the error is remembered for the end of the run.
			biDiErrors = true;
			printerID.resetFactoryDefaults();
			statusBar.reportStatus(new StatusBarEvent(this,
				                          UtilI18N.getText("Msg.CompletionError"),
										  Client.getSelectedComponent()));
			UtilLog.log("Failed to get printer ID with current action = "+currentAction);
		}

		// During an all-devices run the next BiDi socket is requested and this reply ends here, so
		// only the last reply reaches the alert and the finishing step.
		if (currentAction == ALL_ID_ACTION) {
			int nextLocation = findNextNetworkDevice(tblDevices.getSelectedRow()+1);
			if (nextLocation >= 0) {
				ConnectionParameters param =
					(ConnectionParameters) tblDevices.getDevice(nextLocation).getDeviceParameters();
				requestPrinterID(param);
				return;
			}
		}
		
		// One alert per run, worded for an all-devices or a single-device request.
		if (biDiErrors) {
			if (currentAction == ALL_ID_ACTION) {
				SwingAlert.showAlert(
					UtilI18N.getText("Msg.AllPrinterIDFailed"),
						DIALOG_TITLE,
						1,
						4);
			} else {
				SwingAlert.showAlert(
					UtilI18N.getText("Msg.SelectedPrinterIDFailed"),
						DIALOG_TITLE,
						1,
						4);
			}
		}
		
		// Re-enable the table and finish the action on the event dispatch thread
		SwingUtilities.invokeLater(new Runnable() {			
			public void run() {
				tblDevices.setEnabled(true);
		
				if (biDiErrors) {
					updateSelectedDefaultDevices(UtilI18N.getText("Msg.PrinterIDFailed...Ready"));
				} else {
					updateSelectedDefaultDevices(UtilI18N.getText("Msg.PrinterIDDone...Ready"));
				}
			}
		});
    }
    
    /**
     * Finishes a new, edit or ID action: clears currentAction, sends the selected device to the
     * listeners when it is a default, commits the row with acceptDevice and refreshes the display.
     */
    private void updateSelectedDefaultDevices(String statusBarMsg) {
    	currentAction = NO_ACTION;
    	if (tblDevices.getSelectedDevice().isDefaultPrinter()) {
			boolean isPrinter = true;
			fireDefaultDeviceChanged(isPrinter);
    	} else if (defaultPrinterIndex != NO_DEFAULT_DEVICE) {
			// If the default printer is Non-BiDi,
			// make sure it is sent to the listeners
    		Device defaultDevice = tblDevices.getDevice(defaultPrinterIndex);
			boolean isPrinter = true;
			// When the selected row is not the default printer, a non-BiDi default is sent again
			// with its generic definition; a BiDi default is left alone here.
			if (!((ConnectionParameters)((ConnectionParameters)defaultDevice.
								getDeviceParameters())).isBiDi()) {
				fireDefaultDeviceChanged(isPrinter, defaultDevice);
			}
    	}

		if (tblDevices.getSelectedDevice().isDefaultScanner()) {
			boolean isPrinter = false;
			fireDefaultDeviceChanged(isPrinter);
		}

		tblDevices.acceptDevice();

		// A null message leaves the status text unchanged.
		if (statusBarMsg != null) {
			statusBar.reportStatus(new StatusBarEvent(this, statusBarMsg));
		}
		
		statusBar.enable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
		
		updateDisplay();
		revalidate();
		repaint();
    }
    
    /**
     * Updates the device parameters panel for the newly selected device in the list.
     */
    protected void updateDisplay() {
        // The details are rebuilt before the toolbar because updateDeviceDetailsDisplay chooses
        // the panels that the enabled state then applies to.
        Device currentDevice = (Device) tblDevices.getSelectedDevice();

		updateDeviceDetailsDisplay(currentDevice, currentAction);
	    enableComponents(currentDevice, currentAction);

		revalidate();
		repaint();
    }

	/**
	 * Three states: new or edit enables only submit and cancel; the ID actions disable everything;
	 * otherwise new and all-ID are on, selected-ID follows isBiDi, edit is on for socket and file
	 * rows, and delete only for socket rows that are not a default printer or scanner.
	 */
	private void enableComponents(Device device, int action) {
		if ((action == NEW_DEVICE_ACTION)
		||  (action == EDIT_DEVICE_ACTION) ) {  // New or edit socket connection

	    	toolbar.enableNew(false);
	    	toolbar.enableEdit(false);
	    	toolbar.enableSubmit(true);
	    	toolbar.enableCancel(true);
	    	toolbar.enableDelete(false);
			toolbar.enableSelectedID(false);
			toolbar.enableAllNetworkID(false);
			if (mbEnableListener != null)
				mbEnableListener.enableDelete(new DRTEnableEvent(this, false ));

		} else if (  (action == SELECTED_ID_ACTION) 
		          || (action == ALL_ID_ACTION)) {  // ID Printer action
	    	toolbar.enableNew(false);
	    	toolbar.enableEdit(false);
	    	toolbar.enableSubmit(false);
	    	toolbar.enableCancel(false);
	    	toolbar.enableDelete(false);
			toolbar.enableSelectedID(false);
			toolbar.enableAllNetworkID(false);
			if (mbEnableListener != null)
				mbEnableListener.enableDelete(new DRTEnableEvent(this, false));
	    } else {
	    	toolbar.enableNew(true);
	    	toolbar.enableSubmit(false);
			toolbar.enableCancel(false);
			toolbar.enableAllNetworkID(true);			
			if (device == null) {
				// No devices defined
				if (mbEnableListener != null)
					mbEnableListener.enableDelete(new DRTEnableEvent(this, false ));
				toolbar.enableEdit(false);
				toolbar.enableDelete(false);
				toolbar.enableSelectedID(false);
			} else {
				ConnectionParameters params = (ConnectionParameters)(ConnectionParameters)device.getDeviceParameters();
				
				if (params.isBiDi()) {
					toolbar.enableSelectedID(true);
				} else {
					toolbar.enableSelectedID(false);
				}

				if (params instanceof SocketParameters ) {
				    // Socket is selected
			    	toolbar.enableEdit(true);
					if (device.isDefaultPrinter() || device.isDefaultScanner()) {
						if (mbEnableListener != null)
							mbEnableListener.enableDelete(new DRTEnableEvent(this, false ));
				    	toolbar.enableDelete(false);
					} else {
						if (mbEnableListener != null)
							mbEnableListener.enableDelete(new DRTEnableEvent(this, true ));
				    	toolbar.enableDelete(true);
					}
				} else if (params instanceof FileParameters ) {
				    // PrintToFile is selected
			    	toolbar.enableEdit(true);
					if (mbEnableListener != null)
						mbEnableListener.enableDelete(new DRTEnableEvent(this, false ));
			    	toolbar.enableDelete(false);
				} else {
				    // Serial or parallel port is selected
					if (mbEnableListener != null)
						mbEnableListener.enableDelete(new DRTEnableEvent(this, false ));
					toolbar.enableEdit(false);
					toolbar.enableDelete(false);
				}
			}
	    }
    }

    /**
     * A null params keeps the BiDi panel's current data, while the non-BiDi panel always shows the
     * shared parameters, so its firmware value matches whatever was last reported.
     */
    private void updatePrinterIDDisplay(boolean isBiDi, PrinterIDParameters params) {
		if (isBiDi) {
			printerIDPanel = biDiPanel;
		} else {
			printerIDPanel = nonBiDiPanel;
		}

		if (params != null) { // BiDi changed based on selected device
			biDiPanel.setParameters(params);
		}

		nonBiDiPanel.setParameters(nonBiDiPrinterIDParameters);
		printerIDPanel.setVisible(true);
    }

    /**
     * The old children are removed through their current references before the fields are
     * reassigned. Socket rows choose the panel by their BiDi flag, serial rows always use the BiDi
     * panel, and parallel and file rows show the shared non-BiDi parameters.
     */
    private void updateDeviceDetailsDisplay(Device device, int action) {
        remove(bottomPanel);
        bottomPanel.remove(connectionPanel);
        bottomPanel.remove(printerIDPanel);

        
		if (device == null) {
			connectionPanel = blankPanel;
			printerIDPanel.setParameters(new PrinterIDParameters());
			printerIDPanel.setVisible(false);
		} else {
			Object value = (Object) device.getDeviceParameters();
			PrinterIDParameters printerIDParameters = device.getPrinterIDParameters();
			if (value instanceof SocketParameters) {
				socketPanel.setParameters((SocketParameters)value);
				socketPanel.setFocus();
				connectionPanel = socketPanel;
				updatePrinterIDDisplay(((SocketParameters)value).isBiDi(),
				                       printerIDParameters);
			} else if (value instanceof ParallelParameters) {
				parallelPanel.setParameters((ParallelParameters)value);
				connectionPanel = parallelPanel;
				updatePrinterIDDisplay(false,
				                       nonBiDiPrinterIDParameters);
			} else if (value instanceof SerialParameters) {
				serialPanel.setParameters((SerialParameters)value);
				connectionPanel = serialPanel;
				updatePrinterIDDisplay(true,
				                       printerIDParameters);
			} else if (value instanceof FileParameters) {
				filePanel.setParameters((FileParameters)value);
				filePanel.setFocus();
				connectionPanel = filePanel;
				updatePrinterIDDisplay(false,
				                       nonBiDiPrinterIDParameters);

			} else {
				connectionPanel = blankPanel;
				printerIDPanel.setParameters(new PrinterIDParameters());
				printerIDPanel.setVisible(true);
			}
		}
		
		bottomPanel.add(connectionPanel, BorderLayout.NORTH);
		bottomPanel.add(printerIDPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);

    	/*
    	 * Only a new or edit action leaves the connection panel editable,
    	 * so the user cannot type anything during other actions.
    	 */
		if ((action == NEW_DEVICE_ACTION)||(action == EDIT_DEVICE_ACTION) ) {
				connectionPanel.setEnabled(true);
		} else {
   			connectionPanel.setEnabled(false);//lock address panel
   		}
    }
    
    /**
     * Adds the listener for the default printer.
     */
    public void addPrinterListener(ParameterChangeListener listener) {
    	defaultPrinterListeners.addParameterChangeListener(listener);
    }

    public void removePrinterListener(ParameterChangeListener listener) {
    	defaultPrinterListeners.removeParameterChangeListener(listener);
    }
    
    /**
     * Adds the listener for the default scanner.
     */
    public void addScannerListener(ParameterChangeListener listener) {
    	defaultScannerListeners.addParameterChangeListener(listener);
    }

    public void removeScannerListener(ParameterChangeListener listener) {
    	defaultScannerListeners.removeParameterChangeListener(listener);
    }
    
    /**
     * Fires an update to the listeners with the selected device
     * as the new default printer or scanner.
     */
    public void fireDefaultDeviceChanged(boolean isPrinter) {
    		fireDefaultDeviceChanged(isPrinter, tblDevices.getSelectedDevice());
    }
    
    /**
     * Builds the definition sent to the listeners. A BiDi device uses its own printer ID and, for
     * the printer, becomes defaultDef and refreshes the client's dynamic view; a non-BiDi or null
     * device gets a generic definition and, for the printer, clears defaultDef.
     */
    public void fireDefaultDeviceChanged(boolean isPrinter, Device defaultDevice) {
	    ConnectionParameters param = null;
	    if (defaultDevice != null) {
        	param = (ConnectionParameters)((ConnectionParameters)defaultDevice.getDeviceParameters());
        }

	    PrinterDefinition printerDef;
	    
	    if ((param != null) && param.isBiDi()) {
			PrinterIDParameters printerID = defaultDevice.getPrinterIDParameters();
			printerDef = new PrinterDefinition(printerID.isJBAAvailable(),
											   (printerID.getDocFinishingAvailable() != 0),
								    		   PrinterIDParameters.getColorAvailable(printerID.getModelName()),
											   printerID.getRenderingAvailable(),
											   printerID.getMediaTypeIndexes());
			if (isPrinter) {
				defaultDef = printerDef;
				Client.dynamicView(isDefaultJBAAvailable());
			}
	    } else {
			printerDef = new PrinterDefinition(nonBiDiPrinterIDParameters.isJBAAvailable(),
											   true,
											   1,
											   1,
											   PrinterMediaTypes.getIndexesList(15));
			if (isPrinter) {
				defaultDef = null;
			}
	    }

        // Connection type codes sent with the event: socket 0, parallel 1, serial 2, and 3 for
        // file or a null device; socket and serial use the same codes as getConnection.
        int connectionType = 4;
        if (param instanceof SocketParameters) {
        	connectionType = 0;
        } else if (param instanceof SerialParameters) {
        	connectionType = 2;
        } else if (param instanceof ParallelParameters) {
        	connectionType = 1;
        } else {
        	connectionType = 3;
        }

		// The media list is printed before the event is fired, for both printer and scanner.
		printerMediaTypes.printList(printerDef.getMediaTypeIndexes());
		if (isPrinter) {
			defaultPrinterListeners.fireParameterChange(
						new ParameterChangeEvent(this, param, printerDef, connectionType));
		} else {
			defaultScannerListeners.fireParameterChange(
						new ParameterChangeEvent(this, param, printerDef, connectionType));
		}
    }
    
    /**
     * False whenever no BiDi default printer is recorded.
     */
    public static boolean isDefaultJBAAvailable() {
    	if (defaultDef != null) {
    		return(defaultDef.isJBAAvailable());
    	}
    	return false;
    }
    
	/**
	 * Serialises the panel's state through the outer fields; its load, reload and store methods
	 * work on the outer table, printerMediaTypes and shared printer ID parameters.
	 */
	private class PanelPersistence extends PersistentData {

		public PanelPersistence() {
		}
    	
    	/**
    	 * Reads the manager values, the media table, each device section and the accounting
    	 * section, then fires the default printer once. needBiDiInfo starts true on first launch
    	 * and is set by any missing firmware, media, printer ID or device section; when set,
    	 * loaded media indexes are dropped and all printer IDs are requested again.
    	 */
    	public void load(TaggedKeyword tk, int iteration) throws AppException {
		    boolean success = true;
		    boolean needBiDiInfo = KnownUsers.isFirstLaunch();

    		if (tblDevices == null) {
			    // Program is unstable and execution must be stopped
    			throw new Error(AppException.FATALERRMSG);
    		}
    		
    		tk.selectSection(sectionIteration("DEVICE_MGR_SECTION", iteration));

			try {
				// A missing firmware value resets the shared non-BiDi parameters and forces ID
				// retrieval.
				nonBiDiPrinterIDParameters.setFirmwareVersion(tk.getText("FIRMWARE_VERSION"));
			} catch (AppException nbde) {
				needBiDiInfo = true;
				nonBiDiPrinterIDParameters.resetFactoryDefaults();
			}
    		
    		// An AppException from the VIEW, BROWSER_USED or DEVICE_COUNT values is not caught in
    		// this method and ends the load.
    		setView(tk.getText("VIEW"));
			
			setBrowserUsed(tk.getBoolean("BROWSER_USED"));
			
			try {
				// A missing retry value only marks the load as partly failed; the Connection keeps
				// its current setting.
				Connection.setRetryLimit(tk.getInteger("RETRY_LIMIT"));
			} catch (AppException ae) {
				UtilLog.log(ae.getMsgVector());
				success = false;
			}
			
			try {
				Connection.setRetryInterval(tk.getInteger("RETRY_INTERVAL"));
			} catch (AppException ae) {
				UtilLog.log(ae.getMsgVector());
				success = false;
			}
    		
    		// Refreshed after both retry values are applied so the dialog shows them.
    		dlgRetrySettings.updateDisplayedValues();

    		int count = tk.getInteger("DEVICE_COUNT");
    		
    		try {
				printerMediaTypes.loadThese(tk);
    		} catch (AppException e) {
    		    needBiDiInfo = true;
    		}

    		int deviceType = 0;
			int index = -1;
			Device device = null;
			ConnectionParameters params = null;
			
    		// Each device has its own section. Type 2 is a socket with a scanner status, 3 serial,
    		// 4 parallel, 1 file; non-socket rows get scanner status -1. An unknown type is
    		// skipped without marking failure, while a missing or invalid section marks failure
    		// and forces ID retrieval.
    		for (int i=0; i < count; i++) {
    			int defaultPrinterStatus;
    			int defaultScannerStatus;
    			Object o;
    			PrinterIDParameters printerID;
    			
    			try {
    				tk.selectSection(sectionIteration("DEVICE_", i));
    				
    				deviceType = tk.getInteger("DEVICE_TYPE");
    				defaultPrinterStatus = tk.getInteger("DEFAULT_PRINTER");
    				validateDefaultStatus(defaultPrinterStatus);
    				
    				if (deviceType == 2) {
    					defaultScannerStatus = tk.getInteger("DEFAULT_SCANNER");
    					validateDefaultStatus(defaultScannerStatus);
    					
    					o = new SocketParameters();
    					((SocketParameters)o).load(tk, i);
    					printerID = new PrinterIDParameters();

						try {
							// Only BiDi sockets read stored printer ID data; non-BiDi sockets
							// start empty. Serial rows below always try to read it.
							if (((ConnectionParameters)o).isBiDi()) {
								printerID.load(tk, i);
								// Once needBiDiInfo is set, loaded media indexes are cleared
								// rather than used.
								if (needBiDiInfo) {
									printerID.setMediaTypeIndexes(null);
								}
							} else {
								printerID = new PrinterIDParameters();
							}
						} catch (AppException nbde) {
							needBiDiInfo = true;
						}
    				} else if (deviceType == 3) {
    					defaultScannerStatus = -1;
    					o = new SerialParameters();
    					((SerialParameters)o).load(tk, i);
    					printerID = new PrinterIDParameters();

						try {
							printerID.load(tk, i);
							if (needBiDiInfo) {
								printerID.setMediaTypeIndexes(null);
							}
						} catch (AppException nbde) {
							needBiDiInfo = true;
						}
    				} else if (deviceType == 4) {
    					defaultScannerStatus = -1;
    					o = new ParallelParameters();
    					((ParallelParameters)o).load(tk, i);
    					printerID = null;
    				} else if (deviceType == 1) {
    					defaultScannerStatus = -1;
    					o = new FileParameters();
    					((FileParameters)o).load(tk, i);
    					printerID = null;
    				} else {
    					UtilLog.log("Error, unknown device type in file");
    					continue;
    				}
    				
    			} catch (AppException ae) {
	    				//Error, couldn't find next device
    				StringBuffer sb = new StringBuffer("Error loading device, igoring device section = ");
    				sb.append(i);
	    				UtilLog.log(sb.toString());
	    				success = false;
	    				needBiDiInfo = true;
    				continue;
    			}
    			// Counts only devices that are added, so index is the row of the device just
    			// added. Example: sections 0 and 2 load but 1 fails, giving rows 0 and 1.
    			index++;
    			device = new Device(o, defaultPrinterStatus, defaultScannerStatus, printerID);
				// Media usage is recorded only while no retrieval is pending; a later section that
				// sets needBiDiInfo does not undo earlier updates.
				if (!needBiDiInfo) {
					// Inform PrinterMediaTypes what media is provided
					updateMediaTypeUsage(device);
				}
				tblDevices.add(device);
				tblDevices.scrollToRow(index);
				
				// A stored default printer is set in the table and defaultDef is built directly
				// without firing; the single printer event after the loop reports it.
				if (defaultPrinterStatus == 1) {
					defaultPrinterIndex = tblDevices.setDefaultPrinter(index, defaultPrinterIndex);
					printerID = device.getPrinterIDParameters();
					if (printerID != null) {
						defaultDef = new PrinterDefinition(printerID.isJBAAvailable(),
										(printerID.getDocFinishingAvailable() != 0),
										PrinterIDParameters.getColorAvailable(printerID.getModelName()),
										printerID.getRenderingAvailable(),
										printerID.getMediaTypeIndexes());
					}
				}
				
				if (defaultScannerStatus == 1) {
					boolean isPrinter = false;
					// A default scanner fires at once, using the table's selected device, before
					// the table records it.
					fireDefaultDeviceChanged(isPrinter);
					defaultScannerIndex = tblDevices.setDefaultScanner(index, defaultScannerIndex);
    			}
    		}

			// Make sure the highest-level app knows whether
			// there is a default.
			if (defaultPrinterIndex == NO_DEFAULT_DEVICE) {
				fireDefaultDeviceChanged(true, null);
			} else {
				Device d = tblDevices.getDevice(defaultPrinterIndex);
				fireDefaultDeviceChanged(true, d);
			}

			// Either retrieval starts, which leaves the table disabled until it finishes, or the
			// table is enabled now.
			if (needBiDiInfo) {
				retrieveAllPrinterIDs();
			} else {
				tblDevices.setEnabled(true);
			}

			Viewer.load(tk);
                    
            
            // Values are added in units, quote, delimiter order to match the index constants; if
            // any is missing, the previous preferences stay and the load counts as partly failed.
            Vector<String> accountSettings = new Vector<String>(3,1);
            try {
                tk.selectSection(sectionIteration("ACCOUNTING", iteration));
                String fileDelimiter = tk.getText("FILE_DELIMITER");
                String quoteStyle = tk.getText("QUOTE_STYLE");
                String reportUnits = tk.getText("REPORT_UNITS");
                
                accountSettings.addElement(reportUnits);
                accountSettings.addElement(quoteStyle);
                accountSettings.addElement(fileDelimiter);
                setAcctg(accountSettings);
            } catch ( AppException ae)  {
                StringBuffer sb = new StringBuffer("Error loading accounting settings, using defaults");
                UtilLog.log(sb.toString());
                success = false;
            }
            
			// Checked last, so global settings, viewer data and accounting are applied even when
			// no device row was loaded.
			if (index < 0) {
				throw new AppException("Device table empty", 4);
			}

            // The status is reported here only when no retrieval started; otherwise the retrieval
            // reports its own result.
            if (!needBiDiInfo) {
				if (success) {
					statusBar.reportStatus(new StatusBarEvent(this,
							UtilI18N.getText("Ready"),
							Client.getSelectedComponent()));
				} else {
					statusBar.reportStatus(new StatusBarEvent(this,
						UtilI18N.getText("Msg.RestoreErr"),
						Client.getSelectedComponent()));
				}
			}

			// Selects the default printer's row and refreshes the panels for it.
			tblDevices.changeSelection(defaultPrinterIndex, 0, false, true);
			updateDisplay();
    	}

		/**
		 * Reads the device list from section iteration -1 and adds only devices the table does not
		 * already hold. Added devices are printer status 0, scanner 0 for sockets and -1
		 * otherwise, and carry no printer ID.
		 */
		public void reload(TaggedKeyword tk) throws AppException
		{
			int iteration = -1;
			int deviceType = 0;
			Device device = null;
			ConnectionParameters params = null;

			if (tblDevices == null) {
			    // Program is unstable and execution must be stopped
				throw new Error(AppException.FATALERRMSG);
			}

			tk.selectSection(sectionIteration("DEVICE_MGR_SECTION", iteration));
			int count = tk.getInteger("DEVICE_COUNT");
			int defaultPrinterStatus = 0;

			for (int i=0; i < count; i++) {
    			int defaultScannerStatus;
    			Object o;

    			try {
    				tk.selectSection(sectionIteration("DEVICE_", i));
    				
    				deviceType = tk.getInteger("DEVICE_TYPE");
    				
    				if (deviceType == 2) {
    					defaultScannerStatus = 0;
    					validateDefaultStatus(defaultScannerStatus);
    					
    					o = new SocketParameters();
    					((SocketParameters)o).load(tk, i);
    				} else if (deviceType == 3) {
    					defaultScannerStatus = -1;
    					o = new SerialParameters();
    					((SerialParameters)o).load(tk, i);
    				} else if (deviceType == 4) {
    					defaultScannerStatus = -1;
    					o = new ParallelParameters();
    					((ParallelParameters)o).load(tk, i);
    				} else if (deviceType == 1) {
    					defaultScannerStatus = -1;
    					o = new FileParameters();
    					((FileParameters)o).load(tk, i);
    				} else {
    					UtilLog.log("Error, unknown device type in file");
    					continue;
    				}
    			} catch (AppException ae) {
    				//Error, couldn't find next device
    				StringBuffer sb = new StringBuffer("Error loading device, igoring device section = ");
    				sb.append(i);
    				UtilLog.log(sb.toString());
    				continue;
    			}
				device = new Device(o, defaultPrinterStatus, defaultScannerStatus);
				if (!tblDevices.isDeviceLoaded(device)) {
					tblDevices.add(device);
				}
			}
		}
    	
    	/**
    	 * Writes the manager section, media types, one section per row and the accounting section.
    	 * DEVICE_COUNT is the table's row count, so every row is expected to have a known
    	 * parameter type.
    	 */
    	public void store(TaggedKeyword tk, int iteration) throws AppException
	{
    		String sectionName = sectionIteration("DEVICE_MGR_SECTION", iteration);
	    	tk.createSection(sectionName);
	    	tk.selectSection(sectionName);

	    	tk.setInteger("VERSION", 17);
    		tk.setText("VIEW", view);
			tk.setBoolean("BROWSER_USED", browserUsed);
    		tk.setInteger("RETRY_LIMIT", Connection.getRetryLimit());
			tk.setInteger("RETRY_INTERVAL", Connection.getRetryInterval());
	    	
			int nDevices = tblDevices.getRowCount();
    		tk.setInteger("DEVICE_COUNT", nDevices);

    		tk.setText("FIRMWARE_VERSION", nonBiDiPrinterIDParameters.getFirmwareVersion() );
    		
    		printerMediaTypes.storeThese(tk, 12, 3);
    		
    		for (int i=0; i < nDevices; i++) {
				sectionName = sectionIteration("DEVICE_", i);

				tk.createSection(sectionName);
				tk.selectSection(sectionName);

				tk.setInteger("VERSION", 17);

				Device device = (Device) tblDevices.getDevice(i);
				tk.setInteger("DEFAULT_PRINTER", device.getDefaultPrinterStatus());
    			ConnectionParameters param = (ConnectionParameters) device.getDeviceParameters();

    			// Only socket rows store a scanner status; load gives every other type -1.
    			if (param instanceof SocketParameters) {
    				tk.setInteger("DEFAULT_SCANNER", device.getDefaultScannerStatus());
    				tk.setInteger("DEVICE_TYPE", 2);
    				((SocketParameters)param).store(tk, i);
    			} else if (param instanceof SerialParameters) {
    				tk.setInteger("DEVICE_TYPE", 3);
    				((SerialParameters)param).store(tk, i);
    			} else if (param instanceof ParallelParameters) {
    				tk.setInteger("DEVICE_TYPE", 4);
    				((ParallelParameters)param).store(tk, i);
    			} else if (param instanceof FileParameters) {
    				tk.setInteger("DEVICE_TYPE", 1);
    				((FileParameters)param).store(tk, i);
    			} else {
    				UtilLog.log("Error, trying to store unknown device type to deviceMgr.dat");
    				continue;
    			}
    			
    			// Only BiDi rows store their printer ID, which matches load reading printer ID
    			// data only for BiDi sockets and for serial rows.
    			if (param.isBiDi()) {
	    			PrinterIDParameters printerID = device.getPrinterIDParameters();
	    			printerID.store(tk, i);
    			}
	    	}
	    	Viewer.store(tk);

			{
				// The preferences must hold all three values here, in the order set by the index
				// constants.
				String fileDelimiter = (String)acctgPreferences.elementAt(DELIM_INDEX);
				String quoteStyle = (String)acctgPreferences.elementAt(QUOTE_INDEX);
				String reportUnits = (String)acctgPreferences.elementAt(UNITS_INDEX);
	    		
	    		sectionName = sectionIteration("ACCOUNTING", iteration);
				tk.createSection(sectionName);
				tk.selectSection(sectionName);
				
				tk.setInteger("VERSION", 17);
    			tk.setText("FILE_DELIMITER", fileDelimiter);
    			tk.setText("QUOTE_STYLE", quoteStyle);
    			tk.setText("REPORT_UNITS", reportUnits);
			}

	    	
    	}

    	/**
    	 * Accepts only -1, 0 and 1; any other value throws, and the per-device catch in load then
    	 * skips that device and marks the load as partly failed.
    	 */
    	private void validateDefaultStatus(int status)
                throws AppException
		{
			if ( (status != 1)    &&
			     (status != 0)    &&
				 (status != -1)        ) {
				throw new AppException(
                            "Invalid default device status",
                            4);
	    	}
		}
    }
}
