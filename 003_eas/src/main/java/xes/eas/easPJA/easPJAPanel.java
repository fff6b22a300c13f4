/*
 * Shows printer job accounting records in one of two tables: a raw table with one row per job, or
 * a tally table with one row of totals per printer, account and user. Toolbar actions open the
 * database and start a query with this panel as the listener. The results come back through
 * returnDBRecords or returnDBLongVal, keyed by record type. Each branch posts its work to the
 * Swing thread, turns the records into a grid of strings, loads it into a table model, and often
 * closes the database there. Authorization and purge requests contact printers over HTTP on a
 * worker thread and collect successes and failures in shared vectors, then write the results back
 * and report them. The ui callback enables and disables toolbar buttons and menu items from the
 * engine state and the current view, and the metric flag read from the stored job options picks
 * the units for sizes and areas.
 */
package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import xes.eas.EASSystem.EASSystemDBListener;
import xes.eas.EASSystem.EASSystemMenuBar;
import xes.eas.EASSystem.EASSystemPanel;
import xes.eas.EASSystem.ImportLegacyDialog;
import xes.eas.EASSystem.ImportLegacyFile;
import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.eas.dbe.JDBEngine;
import xes.eas.easHttp.HttpJbaConnectionException;
import xes.eas.easHttp.HttpJbaException;
import xes.eas.easHttp.HttpJbaTimeoutException;
import xes.eas.easHttp.JbaHttp;
import xes.eas.easHttp.JbaHttpUsersAccounts;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;
import xes.ejb.eas.dbe.TallyPJAPK;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.util.Format;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * The DBEventListener side receives query results through the returnDB methods. The
 * StatusBarListener side forwards status reports to this panel's status bar. The
 * EASSystemDBListener side gets the db and ui state callbacks and is registered in init.
 */
public class easPJAPanel extends EASSystemPanel implements DBEventListener, StatusBarListener,EASSystemDBListener {
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * Passed to logStackTrace when the help viewer fails in OnHelp.
	 */
	private static final String		SOURCE_CODE_VERSION		= "$Revision: 1.6 $";

	public static final String		DIALOG_TITLE			= "PRINTER JOB ACCOUNTING";
	/**
	 * Sets the row count of the placeholder JTable and the preferred viewport height in the create
	 * methods.
	 */
	private static final int 		INITIAL_ROW_COUNT 		= 10;
	/**
	 * Equals the number of entries in rawColumnNames (22); displayRawData also sizes its grid with
	 * a literal 22.
	 */
	private static final int 		RAW_COLUMN_COUNT 		= 22;
	/**
	 * Equals the number of entries in tallyColumnNames (29); displayTallyData uses a literal 29
	 * for the same width.
	 */
	private static final int 		TALLY_COLUMN_COUNT 		= 29;
	
	/**
	 * Values of currentView. viewRaw, ui and the result handlers also compare currentView with the
	 * literals 0, 1 and 2, so these values must stay as they are.
	 */
	private static final int 		NO_TABLE				= 0;
	private static final int 		RAW_TABLE				= 1;
	private static final int 		TALLY_TABLE				= 2;

	// FLAG VALUES 
	public static final int			MEDIA_FLAG				= 10;
	/**
	 * Each of these flags is also a raw-table column index: 10 is media type, 14 is scan time and
	 * 18 is scan-to-net destination. They select the column in setCellTextColor and
	 * setColumnHeader, and My compares the clicked column with them.
	 */
	public static final int			SCAN_FLAG				= 14;
	public static final int			NET_FLAG				= 18;
	
	/**
	 * Set on the Swing thread from a record type 9 result, read by the worker thread that contacts
	 * printers, then cleared and set to null when the report has run.
	 */
	private Vector<JbaHttpUsersAccounts>	jbaUserAcctVector		= null;
	/**
	 * Holds the PrinterPK records from a record type 8 result while the purge worker walks them;
	 * set to null afterwards.
	 */
	private Vector<PrinterPK>		printersVector			= null;

	/**
	 * rawDataVector, tallyDataVector and mediaRawDataVector each hold one result set only for the
	 * length of one posted Runnable, which displays it, clears it and sets the field back to null.
	 */
	private Vector<?>				rawDataVector			= null;
    private Vector<?>             	tallyDataVector			= null;
    private Vector<?>             	mediaRawDataVector		= null;
    
    /**
     * Filled by sendAuthCommandToPrinter on the worker thread and read on the Swing thread once
     * the loop ends. Vector's own locking covers each add.
     */
    private Vector<PrinterPK>		printersSetAuth			= null;
    private Vector<String>			printersSetAuthFailed	= null;
    
    /**
     * The purge counterparts of the two authorization vectors, filled by
     * sendPurgeCommandToPrinter.
     */
    private Vector<PrinterPK>		printersPurge			= null;
    private Vector<String>			printersPurgeFailed		= null;
    
    /**
     * When true, the record type 16 records branch shows the job options dialog after loading the
     * stored values. setJobAccountOptions sets it, and the count branch of returnDBLongVal clears
     * it so that a background reload stays silent.
     */
    protected boolean 				displayJobOptDlg		   = false;
	/**
	 * Count delivered by returnDBLongVal for record type 16; zero makes the panel insert
	 * jobOptions as the first record.
	 */
	private long					numJobOptionRecs		= 0;
	 
	/**
	 * Taken from the base panel if one already exists, so panels share one import dialog; this
	 * panel adds its own handler as tab 4.
	 */
	private ImportLegacyDialog		importDialog					= null;
    
    /**
     * Parallel to rawToolTips: entry i is the column that gets tooltip i. setToolTips loops over
     * rawToolTips.length, so both arrays must keep the same length.
     */
    private int[] 					rawToolTipColumnNumbers = { 
    		MEDIA_FLAG, SCAN_FLAG, NET_FLAG };
    private String[]          		rawToolTips = { 
    		UtilI18N.getText("Tip.RawMediaTypeColumn"),
    		UtilI18N.getText("Tip.RawScanTimeColumn"),
    		UtilI18N.getText("Tip.RawNetScanCtColumn")
    };
    
    // FIELDS FOR CHECKING COLUMN NAMES
    private String					printerColHdg			= UtilI18N.getText("Printer_Name");
    /**
     * My finds columns through JTable.getColumn with these strings. A column built from the model
     * uses its column name as its identifier, so each string must equal the matching entry in
     * rawColumnNames.
     */
    private String					accountIdColHdg			= UtilI18N.getText("AccountIDNoColon");
    private String					userIdColHdg			= UtilI18N.getText("UserIDNoColon");
    private String					recIdColHdg				= UtilI18N.getText("RecordID");
    
	/**
	 * The order here sets the model indices that displayRawData fills: 0 is the record id and 21
	 * is the time stamp. deleteRawRecords reads the record id from column 0.
	 */
	private final String[] 			rawColumnNames 		= 
		{	UtilI18N.getText("RecordID"),
        	UtilI18N.getText("Printer_Name"),
			UtilI18N.getText("AccountIDNoColon"),
			UtilI18N.getText("UserIDNoColon"),
			UtilI18N.getText("JobName"), 
			UtilI18N.getText("JobID"),
			UtilI18N.getText("JobType"), 
			UtilI18N.getText("JobState"),
			UtilI18N.getText("JobSets"), 
			UtilI18N.getText("JobCompletionTime"),
			UtilI18N.getText("MediaTypeNoColon"),
			UtilI18N.getText("MediaSizeNoColon"),
			UtilI18N.getText("MediaArea"),
			UtilI18N.getText("MediaSheets"), 
			UtilI18N.getText("ScanTime"),
			UtilI18N.getText("ScanFileSize"),
			UtilI18N.getText("ScanMediaWidth"),
			UtilI18N.getText("ScanMediaLength"),
			UtilI18N.getText("ScanToNetDestination"),
			UtilI18N.getText("ScanToNetCount"), 
			UtilI18N.getText("Finishing"), 
			UtilI18N.getText("TimeStamp") };
	/**
	 * Positions 4 to 24 hold the media area totals in the order displayTallyData writes them, and
	 * 25 to 28 hold scan time, scan file size, scan count and time stamp.
	 */
	private final String[] 			tallyColumnNames		= 
		{	UtilI18N.getText("TallyID"),
        	UtilI18N.getText("Printer_Name"),
        	UtilI18N.getText("AccountIDNoColon"),
			UtilI18N.getText("UserIDNoColon"),
   			UtilI18N.getText("PJL.MediaType.\"BOND\""),
   			UtilI18N.getText("PJL.MediaType.\"VELLUM\""),
   			UtilI18N.getText("PJL.MediaType.\"FILM\""),
   			UtilI18N.getText("PJL.MediaType.\"PRESENTATION_360\""),
   			UtilI18N.getText("PJL.MediaType.\"PRESENTATION_720\""),
   			UtilI18N.getText("PJL.MediaType.\"PRODUCTION_360\""),
			UtilI18N.getText("PJL.MediaType.\"REINFORCED_PAPER_360\""),
			UtilI18N.getText("PJL.MediaType.\"WHITE_MATTE_FILM_360\""),
			UtilI18N.getText("PJL.MediaType.\"BACKLIT_FILM_360/720\""),
			UtilI18N.getText("PJL.MediaType.\"BACKLIT_FILM_360\""),
			UtilI18N.getText("PJL.MediaType.\"BACKLIT_FILM_720\""),
			UtilI18N.getText("PJL.MediaType.\"LINE_ART_PAPER_360\""),
			UtilI18N.getText("PJL.MediaType.\"90_GM_HIGH_WHITE_360\""),
			UtilI18N.getText("PJL.MediaType.\"160_GM_PRESENTATION_360\""),
			UtilI18N.getText("PJL.MediaType.\"POLY_CLOTH_360\""),
			UtilI18N.getText("PJL.MediaType.\"POLY_CANVAS_360\""),
			UtilI18N.getText("PJL.MediaType.\"PSV_360\""),
			UtilI18N.getText("PJL.MediaType.\"PHOTOGLOSSY_PAPER_360\""),
			UtilI18N.getText("PJL.MediaType.\"90_GM_GA_PAPER_360\""),
			UtilI18N.getText("PJL.MediaType.\"OUTDOOR_PAPER_360\""),
			UtilI18N.getText("PJL.MediaType.\"DISPLAY_PAPER_720\""),
   			UtilI18N.getText("ScanTime"), 
   			UtilI18N.getText("ScanFileSize"),
    		UtilI18N.getText("TotalScanCount"),
    		UtilI18N.getText("TimeStamp")};
	
	/**
	 * Any non-null app.spew system property turns on the diagnostic printing in this class.
	 */
	private String 					spew 				= System.getProperty("app.spew");
	
    /**
     * Set into the base panel through getBeanSym().setStatusBar, and the target of every status
     * report in this class.
     */
    private StatusBar2 printerAccountingStatusBar;
    private easPJAToolbar 	pjaToolbar;
    
    /**
     * The single table panel in the CENTER of the layout. It is replaced whenever the view
     * switches between raw and tally.
     */
    private JPanel 		currentTablePanel;
    /**
     * Both tables stay null until the first view of their kind is built. ui and delRecords test
     * them for null before use.
     */
    private JTable 		rawPJATable;
    private JTable 		tallyPJATable;
    /**
     * A new model is made each time a table panel is built, so data loaded earlier is dropped when
     * the view is rebuilt.
     */
    private genericTableModel rawModel;
    private genericTableModel tallyModel;
    
    private JScrollPane rawScrollPane;
    private JScrollPane tallyScrollPane;
    
    /**
     * One of NO_TABLE, RAW_TABLE or TALLY_TABLE; it starts at NO_TABLE in init.
     */
    private int			currentView;
    private easExportDlg 	exportDlg;
    
    private easJobOptionsDlg jobOpDlg;
    
    private Frame frame;
    
	/**
	 * Armed by validateDisplay. db() reloads the raw data at state -6 while it is non-null, then
	 * clears it, so each arming gives one reload.
	 */
	private ActionEvent 		viewEvent 				= null;
	/**
	 * Created by My on a double-click in a flag column. The record type 12, 13 and 14 branches
	 * call into it, so those results need a double-click to have set it first.
	 */
	private easBlockDlg 		blockDlg				= null;
	
	/**
	 * The single job options record. init fills it with defaults, the record type 16 branch
	 * overwrites most fields, and it is passed to the options dialog and written back to the
	 * database.
	 */
	private JobOptPK			jobOptions				= null;
	
	  // SET WHEN A STATUS MESSAGE ARRIVES THROUGH THE LISTENER
	  private volatile boolean  supportMsg          = false;

	/**
	 * forwardInc and backwardInc take the values of record types 34/35 and 32/33 from
	 * returnDBLongVal. back() and forward() reset the opposite one to JDBEngine.NAV_INCREMENT.
	 */
	private long				forwardInc				= 0;
	private long				backwardInc				= 0;
	/**
	 * Starts as true and is replaced by the media overhead flag of the stored options when a
	 * record type 29 result arrives.
	 */
	private boolean				metric					= true;
	
    /**
     * Both constructors keep the frame for dialogs made later, such as the job options dialog, and
     * then run the same init.
     */
    public easPJAPanel(Frame frame){
        super();
      this.frame = frame;
      init(frame);
    }
    public easPJAPanel(JFrame frame){
        super();
      this.frame =  frame;
      init(frame);
    }
	
	/**
	 * The order of steps matters. The database is opened and every table is created before
	 * retrieveMaxJobOptOID queries the options table. The database is left open here; the record
	 * type 16 count branch of returnDBLongVal closes it. The toolbar, status bar and listeners are
	 * set up last.
	 */
	private void init(Frame frame){
		importDialog = getImportDialog();
		if (importDialog == null){
			importDialog = new ImportLegacyDialog(frame);
			setImportDialog(importDialog);
		}
		
		// Tab 4 is also the index that importAccXESFile selects before showing the dialog.
		importDialog.setImportLegacyTab(4, 
				new ImportLegacyFile(this));
		addSystemDBListener(this);
		
		exportDlg = new easExportDlg(frame, this);
		// These defaults are inserted into the database when no options record exists yet. The
		// printer id "forRawKeep" is the same key that isDisplayUnitsMetric uses to read the media
		// overhead flag back.
		jobOptions = new JobOptPK();
		jobOptions.setRecOID(1);
		jobOptions.setPrinterId("forRawKeep");
		jobOptions.setRawKeepInt(30);
		jobOptions.setCompSt(true);
		jobOptions.setCompTime(true);
		jobOptions.setFinDat(true);
		jobOptions.setHalt(true);
		jobOptions.setImgDest(true);
		jobOptions.setJobSets(true);
		jobOptions.setMaxLog(15000);
		jobOptions.setScanImg(true);
		// The media overhead flag is read back as metric in the record type 29 branch, so this
		// default makes metric units the starting choice.
		jobOptions.setMediaOvhd(true);
	
	
		// sets up the dbe and build all the tables for the receiving
		//	data
		openTheDatabase();
		createRawPJADbTable();
		createRawMediaPJADbTable();
		createRawScanPJADbTable();
		createRawNetPJADbTable();
		createTallyPJADbTable();
		
		createJobOptDbTable();
		// Passes this panel as the listener. The record type 16 branch of returnDBLongVal treats a
		// zero count as no stored options and inserts jobOptions.
		retrieveMaxJobOptOID(this);
		
		pjaToolbar = new easPJAToolbar(frame, this);
		JPanel toolBarPanel = new JPanel(new BorderLayout());
		toolBarPanel.add(this.pjaToolbar, BorderLayout.NORTH);
				
		printerAccountingStatusBar = new StatusBar2 (true, false);
		// No table is shown until viewRaw, viewTallied or a result handler builds one.
		currentView = NO_TABLE;

		// The inherited actionListener field dispatches toolbar and menu actions to this panel's
		// public methods.
		actionListener = new easPJAActionListener(this);
		setLayout(new BorderLayout());
		add(toolBarPanel, BorderLayout.NORTH);
		add(printerAccountingStatusBar, BorderLayout.SOUTH);

	    // Status reports fired through statusSupport come back into reportStatus and enable below,
	    // which pass them on to the status bar; the bar starts disabled.
	    statusSupport.addStatusBarListener(this);
	    printerAccountingStatusBar.addCancelListener(this);
		printerAccountingStatusBar.enable(new StatusBarEvent(this, false));
	    
		getBeanSym().setStatusBar(printerAccountingStatusBar);
	}


	/**
	 * Builds a new raw model and table on every call. The table first takes placeholder dimensions
	 * so that the preferred viewport can be sized from 22 default columns and 10 rows. For
	 * example, a row height of 16 with a spacing of 1 gives a height of 10 × 17 = 170 pixels. The
	 * real model then replaces the placeholder.
	 */
	private JPanel createRawPJATable() {
		// GUI SETUP
		JPanel panel = new JPanel();
		rawModel = new genericTableModel(rawColumnNames, new Object[0][RAW_COLUMN_COUNT]);
		rawPJATable = new JTable(INITIAL_ROW_COUNT, RAW_COLUMN_COUNT);
		rawPJATable.setPreferredScrollableViewportSize(new Dimension(rawPJATable.getColumnModel().getTotalColumnWidth(),
			INITIAL_ROW_COUNT * (rawPJATable.getRowHeight() + rawPJATable.getIntercellSpacing().height)));
		rawPJATable.setRowSelectionAllowed(true);
		rawPJATable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// With reordering off, view column indices equal model indices. My and setToolTips depend
		// on that when they use the flag constants as column numbers.
		rawPJATable.getTableHeader().setReorderingAllowed(false);
		// My opens the detail dialog on a double-click in a flag column. The panel itself also
		// listens for mouse and key events.
		rawPJATable.addMouseListener(new My());
		rawPJATable.addMouseListener(this);
		rawPJATable.addKeyListener(this);
		
		// Replacing the model rebuilds the columns from rawColumnNames, which is what lets
		// getColumn find them by heading text later.
		rawPJATable.setModel(rawModel);

		// Make the scroll pane which needs reference to table
		rawScrollPane = new JScrollPane(rawPJATable);
		//	Add the scroll pane to panel
		panel.setLayout(new BorderLayout());
		panel.add(rawScrollPane, BorderLayout.CENTER);
		
		// SET COLUMNS
		setColumnHeader(MEDIA_FLAG,UtilI18N.getText("MediaTypeNoColon"));
	    setColumnHeader(SCAN_FLAG,UtilI18N.getText("ScanTime"));
	    setColumnHeader(NET_FLAG,UtilI18N.getText("ScanToNetDestination"));
				
	  	return panel;
	}	
	
	/**
	 * Builds the tally panel the same way as the raw one, but without the My listener or special
	 * headers, so the double-click details exist only in the raw view.
	 */
	private JPanel createTallyPJATable(){
		// GUI SETUP
		JPanel panel = new JPanel();
		tallyModel = new genericTableModel(tallyColumnNames, new Object[0][TALLY_COLUMN_COUNT]);
		tallyPJATable = new JTable(INITIAL_ROW_COUNT, TALLY_COLUMN_COUNT);
		tallyPJATable.setPreferredScrollableViewportSize(new Dimension(tallyPJATable.getColumnModel().getTotalColumnWidth(),
				INITIAL_ROW_COUNT * (tallyPJATable.getRowHeight() + tallyPJATable.getIntercellSpacing().height)));
		tallyPJATable.setRowSelectionAllowed(true);
		tallyPJATable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			
		tallyPJATable.addMouseListener(this);
		tallyPJATable.addKeyListener(this);
		tallyPJATable.getTableHeader().setReorderingAllowed(false);
		tallyPJATable.setModel(tallyModel);
		
		// Make the scroll pane which needs reference to table
		tallyScrollPane = new JScrollPane(tallyPJATable);
		// Add the scroll pane to panel
		panel.setLayout(new BorderLayout());
		panel.add(tallyScrollPane, BorderLayout.CENTER);
		
		return panel;
	}
	/**
	 * Selects tab 4, the one init gave to this panel's import handler, before showing the shared
	 * dialog.
	 */
	public void importAccXESFile(ActionEvent e){
		importDialog.setImportLegacyFile(4);
		importDialog.showDialog();
	}
	

	/**
	 * Removes the panel of a different view if one is shown. It builds the raw panel only when the
	 * raw view is not already present; the second condition is true exactly when currentView is
	 * not RAW_TABLE. It then starts a raw query, whose rows are displayed later by the raw branch
	 * of returnDBRecords.
	 */
	public void viewRaw(ActionEvent e){
		if (currentView != 0 && currentView != RAW_TABLE){
			remove(currentTablePanel);
		}
		if (currentView == 0 || currentView != RAW_TABLE){
			currentTablePanel = createRawPJATable();
			setToolTips();
			add(currentTablePanel, BorderLayout.CENTER);
			currentView = RAW_TABLE;
		}
		openTheDatabase();
		retrieveRawFromDB(this);
		
		closeTheDatabase();
	}
	/**
	 * The tally counterpart of viewRaw; the tally table gets no tooltips.
	 */
	public void viewTallied(ActionEvent e){
		if (currentView != 0 && currentView != TALLY_TABLE){
			remove(currentTablePanel);
		}
		if (currentView == 0 || currentView != TALLY_TABLE){
			currentTablePanel = createTallyPJATable();
			add(currentTablePanel, BorderLayout.CENTER);
			currentView = TALLY_TABLE;
		}
		
		openTheDatabase();
		retrieveTallyFromDB(this);
		
		closeTheDatabase();
	}
	/**
	 * Creates the options dialog on first use. The dialog is not shown here: displayJobOptDlg
	 * makes the record type 16 records branch show it once the stored values have loaded.
	 */
	public void setJobAccountOptions(ActionEvent e){
		if (spew != null){
			System.err.println("OPEN UP JOB OPTIONS DIALOG");
		}
		if (jobOpDlg == null){
			jobOpDlg = new easJobOptionsDlg(frame, this);
		}
		displayJobOptDlg = true;
		retrieveJobOptions(this);
	}
	/**
	 * Shows the dialog with the current jobOptions. Only an affirmative return writes the options,
	 * as a one-element vector, through updateJobOptionsKeepInterval.
	 */
	public void setPrinterConfiguration(ActionEvent e){
		if (jobOpDlg == null){
			jobOpDlg = new easJobOptionsDlg(frame, this);
		}
		if (jobOpDlg.showDialog(jobOptions)){
			Vector<JobOptPK> v = new Vector<JobOptPK>();
			v.add(jobOptions);
			openTheDatabase();
			updateJobOptionsKeepInterval(v);
			
			closeTheDatabase();			
		}
	}
	/**
	 * setPrinterChanged is called at once, although the printers are contacted later on the worker
	 * thread that the record type 9 branch starts.
	 */
	public void setPrinterAuthorization(ActionEvent e){
		setCancelOverride(true);
		
		// The database stays open here. The record type 9 handler closes it after contacting
		// printers.
		openTheDatabase();
		sendSetAuthToPrinters(this);
		setPrinterChanged(true);
	}
	/**
	 * As with authorization, the database stays open. The record type 8 branch closes it after the
	 * purge worker has contacted every printer.
	 */
	public void sendPurge(ActionEvent e){
		setCancelOverride(true);

		openTheDatabase();
		retrievePrintersForPurge(this);
		setPrinterChanged(true);
	}
	/**
	 * The keep-interval removal runs before the retrieval in the same open session. The database
	 * is closed as soon as both requests are issued.
	 */
	public void getRawJAData(ActionEvent e){
		setCancelOverride(true);

		openTheDatabase();
		removeRecordsUsingKeepInterval();
		retrieveAllRawData(this);
		
		closeTheDatabase();
		setPrinterChanged(true);
	}
	public void tallyRawJAData(ActionEvent e){
		openTheDatabase();
		retrieveTallyData(this);
		
		closeTheDatabase();
	}
	/**
	 * Any view other than tally, including no view, exports in raw mode.
	 */
	public void exportFile(ActionEvent e){
		if (currentView == TALLY_TABLE){
			exportDlg.setRawView(false);
		}
		else{
			exportDlg.setRawView(true);
		}
		exportDlg.showDialog();
	}
	/**
	 * grayArrows disables the two arrow buttons until ui state -6 enables them again for a view
	 * with data. With no view shown, the else branch navigates the tally data. Resetting
	 * forwardInc afterwards allows forward moves again.
	 */
	public void back(ActionEvent e){
		grayArrows();
		if (currentView == RAW_TABLE){
			navagateRawBackwards(this);
			viewRaw(e);
		}
		else{
			navagateTallyBackwards(this);
			viewTallied(e);
		}
		forwardInc = JDBEngine.NAV_INCREMENT;
	}
	/**
	 * The mirror of back, resetting backwardInc after a forward move.
	 */
	public void forward(ActionEvent e){
		grayArrows();
		if (currentView == RAW_TABLE){
			navagateRawForwards(this);
			viewRaw(e);
		}
		else{
			navagateTallyForwards(this);
			viewTallied(e);
		}
		backwardInc = JDBEngine.NAV_INCREMENT;
	}
	/**
	 * Deletes the selected rows of whichever table is current; with no view shown it does nothing.
	 */
	public void delRecords(ActionEvent e){
		if (rawPJATable != null && currentView == RAW_TABLE){
			deleteRawRecords(e);
		}
		else if (tallyPJATable != null && currentView == TALLY_TABLE){
			deleteTallyRecords(e);
		}
	}
	/**
	 * Asks for confirmation only when the raw view is shown and numRaw is positive; an answer of 4
	 * returns without deleting. viewRaw runs in every other case, even when nothing was deleted,
	 * so the raw view is rebuilt or refreshed.
	 */
	public void delRawTables(ActionEvent e){
		if (rawPJATable != null && currentView == RAW_TABLE && numRaw > 0){
			Vector<String> msg = new Vector<String>();
			msg.addElement(UtilI18N.getText("DeleteAllRawDataDB"));
			msg.addElement("");
			msg.addElement(UtilI18N.getText("?.ConfirmDeleteRaw"));
			int answer = SwingAlert.showAlert(msg, DIALOG_TITLE, 
					12, 2);
			if (answer == 4){
				return; 
			}
			deleteAllRawTables();
		}
		
		viewRaw(e);
	}
	/**
	 * Reads each selected record id from column 0, which holds "" + recOID, and parses it with new
	 * Long. The same id is queued for deletion in all four raw tables. Only the last delete call
	 * passes this panel as the listener.
	 */
	private void deleteRawRecords(ActionEvent e){
		if (rawPJATable != null && currentView == RAW_TABLE){
			int rawCount = rawPJATable.getSelectedRowCount();
			int[] rows = rawPJATable.getSelectedRows();
			if (rawCount <= 0){
				return;
			}
			Vector<String> msg = new Vector<String>();
			msg.addElement(UtilI18N.getText("?.ConfirmRawDelete"));
			msg.addElement("");
			msg.addElement(UtilI18N.getText("Msg.DelRawWarning"));
			int answer = SwingAlert.showAlert(msg, DIALOG_TITLE, 
					12, 2);
			// An answer of 4 returns before the database is opened.
			if (answer == 4){
				return; 
			}
			openTheDatabase();
			
			Vector<RawPJAPK> rawIDs = new Vector<RawPJAPK>();
			Vector<RawMediaPJAPK> rawMediaIDs = new Vector<RawMediaPJAPK>();
			Vector<RawScanPJAPK> rawScanIDs = new Vector<RawScanPJAPK>();
			Vector<RawNetPJAPK> rawNetIDs = new Vector<RawNetPJAPK>();

			// collect the record id of each selected row for every raw table
			for (int i = 0; i < rawCount; i++){
				int position = rows[i];
				String recoidStr = (String)rawPJATable.getValueAt(position, 0);
				Long recoid = new Long(recoidStr);
					
				RawPJAPK p = new RawPJAPK();
				RawMediaPJAPK pm = new RawMediaPJAPK();
				RawScanPJAPK ps = new RawScanPJAPK();
				RawNetPJAPK pn = new RawNetPJAPK();
					
				p.setRecOID(recoid.longValue());
				pm.setRecOID(recoid.longValue());
				ps.setRecOID(recoid.longValue());
				pn.setRecOID(recoid.longValue());
					
				rawIDs.addElement(p);
				rawMediaIDs.addElement(pm);
				rawScanIDs.addElement(ps);
				rawNetIDs.addElement(pn);
			}
				
			deleteRawDbRecords(rawIDs);
			deleteRawMediaDbRecords(rawMediaIDs);
			deleteRawScanDbRecords(rawScanIDs);
			deleteRawNetDbRecords(this, rawNetIDs);
		}
	}
	/**
	 * The tally counterpart of deleteRawRecords; the tally id in column 0 is parsed the same way
	 * and deleted through one call that passes this panel as the listener.
	 */
	private void deleteTallyRecords(ActionEvent e){	
		if (tallyPJATable != null && currentView == TALLY_TABLE){
			int tallyCount = tallyPJATable.getSelectedRowCount();
			int[] rows = tallyPJATable.getSelectedRows();
			if (tallyCount <= 0){
				return;
			}
			Vector<String> msg = new Vector<String>();
			msg.addElement(UtilI18N.getText("?.ConfirmTallyDelete"));
			msg.addElement("");
			msg.addElement(UtilI18N.getText("Msg.DelTallyWarning"));
			int answer = SwingAlert.showAlert(msg, DIALOG_TITLE, 
					12, 2);
			if (answer == 4){
				return; 
			}
			openTheDatabase();
			
			Vector<TallyPJAPK> tallyIDs = new Vector<TallyPJAPK>();

			// collect the record id of each selected row
			for (int i = 0; i < tallyCount; i++){
				int position = rows[i];
				String recoidStr = (String)tallyPJATable.getValueAt(position, 0);
				Long recoid = new Long(recoidStr);
					
				TallyPJAPK p = new TallyPJAPK();
					
				p.setRecOID(recoid.longValue());
					
				tallyIDs.addElement(p);
			}			
			deleteTallyDbRecords(this, tallyIDs);
		}		
	}
    /**
     * Starting at the lowest selected row, reads column 0 from as many consecutive rows as are
     * selected, then rebuilds or refreshes the raw view with viewRaw.
     */
    public void delRawAccounts(ActionEvent e){
	int recordCount = rawPJATable.getSelectedRowCount();
	String recordId;

	if (recordCount >= 0){
	    Vector<String> recordIDs = new Vector<String>();
	    int position = rawPJATable.getSelectedRow();
	    while (recordCount > 0){
		recordId = (String)rawPJATable.getValueAt(position,0);
		recordIDs.addElement(recordId);
		recordCount--;
		position++;
	    }
	}
	viewRaw(e);
    }
    /**
     * Any exception from the help viewer is logged with SOURCE_CODE_VERSION and reported in an
     * alert, so a failed help lookup never reaches the caller.
     */
    public void OnHelp(ActionEvent e){
		try{
			HelpViewer.showHelp("prtjobacct.htm");
		}
		catch (Exception ex){
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, 1,
					4);
		}
    }
    public void OnChangePassword(ActionEvent e){
		SwingAlert.showAlert("This should pop up the change password dialog", 
				"AccXES EAS");
    }

	/**
	 * Turns each RawPJAPK into a row of 22 display values. A null or empty vector only clears the
	 * model. Codes for job type, state, media and finishing are translated through
	 * translateComspec. Sizes and areas follow the metric flag.
	 */
	private void displayRawData(Vector<?> dbEntries){
		int j;

		if (dbEntries != null && dbEntries.size() > 0){
			//now that we have the records coming back, setup the table for display
			Object[][] queueData = new Object[dbEntries.size()][22];
			for (j = 0; j < dbEntries.size(); j++) {
				RawPJAPK queueEntry = (RawPJAPK)dbEntries.elementAt(j);
				queueData[j][0] = "" + queueEntry.getRecOID();
				queueData[j][1] = queueEntry.getPrinterName();
				queueData[j][2] = queueEntry.getAccountId();
				queueData[j][3] = queueEntry.getUserId();
				queueData[j][4] = queueEntry.getJobName();
				queueData[j][5] = queueEntry.getJobID();
				String jobType = queueEntry.getJobType();
				queueData[j][6] = translateComspec(jobType);
				String jobState = queueEntry.getJobState();
				queueData[j][7] = translateComspec(jobState);
				queueData[j][8] = "" + queueEntry.getJobSets();
				String compString = (String)queueEntry.getCompTime();
				// Parsing with a ParsePosition returns null instead of throwing when the text does
				// not match. Text in the form yyyy-MM-dd HH:mm:ss is shown in the locale format,
				// and any other text is shown unchanged.
				SimpleDateFormat df = new SimpleDateFormat();
		        String pattern = "yyyy-MM-dd HH:mm:ss";
		        df.applyPattern(pattern);
		        ParsePosition pp = new ParsePosition(0);
				Date compDate = df.parse(compString, pp);  
				if (compDate != null)
				{
					String compStr = setCompDate(compDate);
					queueData[j][9] = compStr;
				}
				else{
					queueData[j][9] = queueEntry.getCompTime();
				}
				String media = queueEntry.getMediaType();
				queueData[j][10] = translateComspec(media);
				// Installs a blue-text renderer on the media type column, marking it as a column
				// that opens the detail dialog on double-click. The call repeats for every row but
				// always sets the same kind of renderer.
				setCellTextColor(MEDIA_FLAG, (String)queueData[j][MEDIA_FLAG]);
				int mediaWidth = queueEntry.getMediaWidth();
				int mediaLength = queueEntry.getMediaLength();
				// In inch mode each side is divided by 25.4 before formatting to one decimal
				// place. For example, 914 mm becomes 35.98 inches.
				if (!metric){
					double mediaWidthD = convertToInchesDouble(mediaWidth);
					double mediaLengthD = convertToInchesDouble(mediaLength);
					queueData[j][11] = "" + Format.toString(mediaWidthD, 1) + " x " 
						+ Format.toString(mediaLengthD, 1);
				}
				else{
					queueData[j][11] ="" + mediaWidth + " x " + mediaLength;
				}
				long mediaSqArea = queueEntry.getMediaSqArea();
				if (!metric){
					// For example, 6452 square millimetres divided by 645.2 gives 10.0 square
					// inches.
					double msqa = convertSqMMToSqInDouble(mediaSqArea);
					queueData[j][12] = Format.toString(msqa, 1);
				}
				else{
					queueData[j][12] ="" + mediaSqArea;
				}
				queueData[j][13] = "" + queueEntry.getMediaSheets();
				queueData[j][SCAN_FLAG] = "" + queueEntry.getScanTime();
				long scanFileSize = queueEntry.getScanFileSize();
				queueData[j][15] = "" + scanFileSize;
				setCellTextColor(SCAN_FLAG, (String)queueData[j][SCAN_FLAG]);
				long scanWidth = queueEntry.getScanWidth();
				long scanLength = queueEntry.getScanLength();
				if(!metric){
					double scanWidthD = convertToInchesDouble(scanWidth);
					double scanLengthD = convertToInchesDouble(scanLength);
					queueData[j][16] = Format.toString(scanWidthD, 1);
					queueData[j][17] = Format.toString(scanLengthD, 1);
				}
				else{
					queueData[j][16] = "" + scanWidth;
					queueData[j][17] = "" + scanLength;
				}
				queueData[j][NET_FLAG] = "" + queueEntry.getNetDest();
				setCellTextColor(NET_FLAG, (String)queueData[j][NET_FLAG]);
				queueData[j][19] = "" + queueEntry.getScanCount();
				String finishing = queueEntry.getFinisher();
				queueData[j][20] = translateComspec(finishing);
				Timestamp localDate = queueEntry.getTimeStamp();
				String dateStr = setLocalDate(localDate);
				queueData[j][21] = "" + dateStr;
			}
			// Clearing first and then setting the grid replaces every row, rather than adding to
			// the rows already shown.
			rawModel.clearTableData();
			rawModel.setData(queueData);
		}
		else{
			rawModel.clearTableData();
		}
	}
	
	/**
	 * Builds a row of 29 display values from each TallyPJAPK. The 21 media totals are converted in
	 * one of two ways. In metric mode each is divided by 10000 and rounded. Otherwise each is
	 * divided by 645.2 and rounded, then divided by 144 and rounded again. A null or empty vector
	 * only clears the model.
	 */
	private void displayTallyData(Vector<?> dbEntries){
		int j;

		if (dbEntries != null && dbEntries.size() > 0){			
			//now that we have the records coming back, setup the table for display
			Object[][] queueData = new Object[dbEntries.size()][29];
			for (j = 0; j < dbEntries.size(); j++) {
				TallyPJAPK queueEntry = (TallyPJAPK)dbEntries.elementAt(j);
				queueData[j][0] = "" + queueEntry.getRecOID();
				queueData[j][1] = queueEntry.getPrinterId();
				queueData[j][2] = queueEntry.getAccountId();
				queueData[j][3] = queueEntry.getUserId();
				long bond = queueEntry.getBond();
				long vellum = queueEntry.getVellum();
				long film = queueEntry.getFilm();
				long pres360 = queueEntry.getPres360();
				long pres720 = queueEntry.getPres720();
				long prod360 = queueEntry.getProd360();
				long paper360 = queueEntry.getReinforcedPaper360();
				long matteFilm = queueEntry.getWhiteMatteFilm360();
				long backlitFilm = queueEntry.getBacklitFilm();
				long backlit360 = queueEntry.getBacklitFilm360();
				long backlit720 = queueEntry.getBacklitFilm720();
				long lineArt = queueEntry.getLineArt360();
				long gm90 = queueEntry.getGm90HighWhite();
				long gm160 = queueEntry.getGm160Pres360();
				long cloth360 = queueEntry.getPolyCloth360();
				long canvas360 = queueEntry.getPolyCanvas360();
				long vinyl = queueEntry.getPressureSensitiveVinyl();
				long glossy360 = queueEntry.getPhotoGlossy360();
				long gmGaPaper = queueEntry.getGmGAPaper360();
				long outdoor = queueEntry.getOutdoorPaper360();
				long display = queueEntry.getDisplayPaper720();
				// The two roundings compound. For example, 1,000,000 becomes 1550, which becomes
				// 11. A value of 46,000 becomes 71, which becomes 0, so small totals show as 0 in
				// this mode.
				if (!metric){
					bond = convertSqInchesToSqFeet(convertSqMMToSqIn(bond));
					vellum = convertSqInchesToSqFeet(convertSqMMToSqIn(vellum));
					film = convertSqInchesToSqFeet(convertSqMMToSqIn(film));
					pres360 = convertSqInchesToSqFeet(convertSqMMToSqIn(pres360));
					pres720 = convertSqInchesToSqFeet(convertSqMMToSqIn(pres720));
					prod360 = convertSqInchesToSqFeet(convertSqMMToSqIn(prod360));
					paper360 = convertSqInchesToSqFeet(convertSqMMToSqIn(paper360));
					matteFilm = convertSqInchesToSqFeet(convertSqMMToSqIn(matteFilm));
					backlitFilm = convertSqInchesToSqFeet(convertSqMMToSqIn(backlitFilm));
					backlit360 = convertSqInchesToSqFeet(convertSqMMToSqIn(backlit360));
					backlit720 = convertSqInchesToSqFeet(convertSqMMToSqIn(backlit720));
					lineArt = convertSqInchesToSqFeet(convertSqMMToSqIn(lineArt));
					gm90 = convertSqInchesToSqFeet(convertSqMMToSqIn(gm90));
					gm160 = convertSqInchesToSqFeet(convertSqMMToSqIn(gm160));
					cloth360 = convertSqInchesToSqFeet(convertSqMMToSqIn(cloth360));
					canvas360 = convertSqInchesToSqFeet(convertSqMMToSqIn(canvas360));
					vinyl = convertSqInchesToSqFeet(convertSqMMToSqIn(vinyl));
					glossy360 = convertSqInchesToSqFeet(convertSqMMToSqIn(glossy360));
					gmGaPaper = convertSqInchesToSqFeet(convertSqMMToSqIn(gmGaPaper));
					outdoor = convertSqInchesToSqFeet(convertSqMMToSqIn(outdoor));
					display = convertSqInchesToSqFeet(convertSqMMToSqIn(display));
				}
				else{
					bond = convertSqMMToSqDM(bond);
					vellum = convertSqMMToSqDM(vellum);
					film = convertSqMMToSqDM(film);
					pres360 = convertSqMMToSqDM(pres360);
					pres720 = convertSqMMToSqDM(pres720);
					prod360 = convertSqMMToSqDM(prod360);
					paper360 = convertSqMMToSqDM(paper360);
					matteFilm = convertSqMMToSqDM(matteFilm);
					backlitFilm = convertSqMMToSqDM(backlitFilm);
					backlit360 = convertSqMMToSqDM(backlit360);
					backlit720 = convertSqMMToSqDM(backlit720);
					lineArt = convertSqMMToSqDM(lineArt);
					gm90 = convertSqMMToSqDM(gm90);
					gm160 = convertSqMMToSqDM(gm160);
					cloth360 = convertSqMMToSqDM(cloth360);
					canvas360 = convertSqMMToSqDM(canvas360);
					vinyl = convertSqMMToSqDM(vinyl);
					glossy360 = convertSqMMToSqDM(glossy360);
					gmGaPaper = convertSqMMToSqDM(gmGaPaper);
					outdoor = convertSqMMToSqDM(outdoor);
					display = convertSqMMToSqDM(display);
				}
				queueData[j][4] = "" + bond;
				queueData[j][5] = "" + vellum;
				queueData[j][6] = "" + film;
				queueData[j][7] = "" + pres360;
				queueData[j][8] = "" + pres720;
				queueData[j][9] = "" + prod360;
				queueData[j][10] = "" + paper360;
				queueData[j][11] = "" + matteFilm;
				queueData[j][12] = "" + backlitFilm;
				queueData[j][13] = "" + backlit360;
				queueData[j][14] = "" + backlit720;
				queueData[j][15] = "" + lineArt;
				queueData[j][16] = "" + gm90;
				queueData[j][17] = "" + gm160;
				queueData[j][18] = "" + cloth360;
				queueData[j][19] = "" + canvas360;
				queueData[j][20] = "" + vinyl;
				queueData[j][21] = "" + glossy360;
				queueData[j][22] = "" + gmGaPaper;
				queueData[j][23] = "" + outdoor;
				queueData[j][24] = "" + display;
				queueData[j][25] = "" + queueEntry.getScanTime();
				queueData[j][26] = "" + queueEntry.getScanFileSize();
				queueData[j][27] = "" + queueEntry.getScanCount();
				Timestamp localDate = queueEntry.getTimeStamp();
				String dateStr = setLocalDate(localDate);
				queueData[j][28] = "" + dateStr;
			}
			tallyModel.clearTableData();
			tallyModel.setData(queueData);
		}
		else{
			tallyModel.clearTableData();
		}
	}
	/**
	 * Builds the locale from the app.language, app.country and app.variant properties, using "en"
	 * and empty strings when they are absent. It formats with a LONG date style and a MEDIUM time
	 * style.
	 */
	private String setLocalDate(Timestamp storedDate){
		String language = System.getProperty("app.language");
		String country = System.getProperty("app.country");
		String variant = System.getProperty("app.variant");
		if (language == null)
			language = "en";
		if (country == null)
			country = "";
		if (variant == null)
			variant = "";
		Locale locale = new Locale(language, country, variant);
		
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, locale);
		String s = df.format(storedDate);
		return s;
	}
	/**
	 * Uses the same locale and styles as setLocalDate, but takes a parsed Date for the completion
	 * time.
	 */
	private String setCompDate(Date storedDate){
		String language = System.getProperty("app.language");
		String country = System.getProperty("app.country");
		String variant = System.getProperty("app.variant");
		if (language == null)
			language = "en";
		if (country == null)
			country = "";
		if (variant == null)
			variant = "";
		Locale locale = new Locale(language, country, variant);
		
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, locale);
		String s = df.format(storedDate);
		return s;
	}
	public void saveDBToFile(ActionEvent e){	
		exportDlg.onSave();
	}
	
	/**
	 * Copies the raw model cell by cell, so the copy holds the converted display strings. rawModel
	 * must exist, which it does only after a raw panel has been built.
	 */
	public Object[][] getDisplayedRawData(){
		int rows = rawModel.getRowCount();
		int cols = rawModel.getColumnCount();
		Object[][] tableData = new Object[rows][cols];
		for (int i = 0; i < rows; i++){
			for (int j = 0; j < cols; j++){
				tableData[i][j] = rawModel.getValueAt(i, j);
			}
		}
		return tableData;
	}

	protected void updateDisplay() {
		revalidate();
		repaint();
	}
	/**
	 * Reports 2 to the async task listener while the database is busy and 0 otherwise. It does
	 * nothing when no listener is set.
	 */
	protected void exit(){
		if (asyncTaskListener != null){
			if (dbBusy(getCurrentDBState())){
				asyncTaskListener.asyncTaskExit(2);
			}
			else{
				asyncTaskListener.asyncTaskExit(0);
			}
		}
	}
	/**
	 * removeIt and addIt let the posted Runnables change the CENTER panel of this container.
	 */
	protected void removeIt(){
		remove(currentTablePanel);
	}	
	protected void addIt(){
		add(currentTablePanel, BorderLayout.CENTER);
	}
	/**
	 * Every handled record type copies the event to a final local, posts its work with invokeLater
	 * and then removes this listener. The removal happens on the calling thread before the posted
	 * work runs, so each query answers once. Record types not listed here leave the listener in
	 * place.
	 */
	public void returnDBRecords(DBEvent e){
		final DBEvent dbEvent = e;
		int recType = e.getRecordType();
		// Record type 9 delivers the user and account records to send to each printer for
		// authorization.
		if (e.getRecordType() == 9){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					jbaUserAcctVector = (Vector<JbaHttpUsersAccounts>)dbEvent.getDBRecords();
					if (spew != null){
						System.out.println("returnDBRecords() size of jbavector=" + jbaUserAcctVector.size());
					}
					final Iterator<JbaHttpUsersAccounts> iter = jbaUserAcctVector.iterator();
					// sendAuthCommandToPrinter adds to these two vectors. They are only non-null
					// until the posted report has run, so they must be created before the loop.
					printersSetAuth = new Vector<PrinterPK>();
					printersSetAuthFailed = new Vector<String>();
					// The HTTP calls run on a new thread so that they do not block the Swing
					// thread. A second invokeLater brings the database writes, alert and status
					// message back onto the Swing thread once every printer has been tried.
					new Thread(new Runnable(){
						public void run(){
					while (iter.hasNext()){
						JbaHttpUsersAccounts p = iter.next();
						sendAuthCommandToPrinter(p);
					}
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
					// Closes the database that setPrinterAuthorization left open.
					closeTheDatabase();
					if (jbaUserAcctVector.size() > 0){ 
						jbaUserAcctVector.clear();
					}
					jbaUserAcctVector = null;
					
					if (spew != null){
						System.out.println("--> printersSetAuth size=" + printersSetAuth.size());
					}
					// Only printers that accepted the command get their authorization state and
					// last authorization date written, in a database session of their own.
					if (printersSetAuth.size() > 0){
						openTheDatabase();
						setPrinterAuthState(printersSetAuth);
						setPrinterLastAuthDate(printersSetAuth);
						closeTheDatabase();
						setPrinterChanged(true);
						printersSetAuth.clear();
					}
					printersSetAuth = null;
					
					// Failed printers are listed one per line, as "name ip", under a heading in a
					// single alert. The success message is shown only when nothing failed.
					if (printersSetAuthFailed.size() > 0){
						StringBuffer buff = new StringBuffer();
						buff.append(UtilI18N.getText("Msg.SetAuthFailedPrt")).append("\r\n");
						Iterator<String> iter2 = printersSetAuthFailed.iterator();
						while (iter2.hasNext()){
							String str = iter2.next();
							buff.append(str).append("\r\n");
						}
						String errMsg = buff.toString();
						SwingAlert.showAlert(errMsg,
						UtilI18N.getText("SetAuthorization"), 1,
						4);
						printersSetAuthFailed.clear();
					}
					else{
						// NO ERRORS
						printerAccountingStatusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.SetAuthSuccessful")));
					}
					printersSetAuthFailed = null;
						}
					});
						}
					}).start();
				}
			});
			removeDBEventListener(this);
		}
		else if(e.getRecordType() == 8){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){					
					printersVector = (Vector<PrinterPK>)dbEvent.getDBRecords();
					
					final Iterator<PrinterPK> iter = printersVector.iterator();
					printersPurge = new Vector<PrinterPK>();
					printersPurgeFailed = new Vector<String>();
					new Thread(new Runnable(){
						public void run(){
					while (iter.hasNext()){
						PrinterPK p = iter.next();
						sendPurgeCommandToPrinter(p.getPrinterIPAdd(), p.getPrinterName());
					}
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
					closeTheDatabase();
					if (printersVector.size() > 0){ 
						printersVector.clear();
					}
					printersVector = null;
				
					
					// Purged printers are written with their needs-purge flag cleared, through
					// setPrinterPurgeState.
					if (printersPurge.size() > 0){
						openTheDatabase();
						setPrinterPurgeState(printersPurge);
						closeTheDatabase();
						
						setPrinterChanged(true);
						printersPurge.clear();
					}
					printersPurge = null;
					
					if (printersPurgeFailed.size() > 0){
						StringBuffer buff = new StringBuffer();
						buff.append(UtilI18N.getText("Msg.PurgeFailedPrt")).append("\r\n");
						Iterator<String> iter2 = printersPurgeFailed.iterator();
						while (iter2.hasNext()){
							String str = iter2.next();
							buff.append(str).append("\r\n");
						}
						String errMsg = buff.toString();
						SwingAlert.showAlert(errMsg,
						UtilI18N.getText("Purge"), 1,
						4);
						printersPurgeFailed.clear();
					}
					else{
						// NO ERRORS
						printerAccountingStatusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PurgeSuccessful")));
					}
					printersPurgeFailed = null;
						}
					});
						}
					}).start();
				}
			});
			removeDBEventListener(this);
		}
		else if(recType == 10){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){								
					tallyDataVector = (Vector<?>)dbEvent.getDBRecords();
					if (currentView != 0 && currentView != TALLY_TABLE){
						removeIt();
					}
					if (currentView == 0 || currentView != TALLY_TABLE){
						currentTablePanel = createTallyPJATable();
						addIt();
						currentView = TALLY_TABLE;
					}
					displayTallyData(tallyDataVector);
					
					if (tallyDataVector.size() > 0){ 
						tallyDataVector.clear();
					}
					tallyDataVector = null;
					
					updateUI();
				}
			});
			removeDBEventListener(this);
		}
		else if(recType == 5){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					tallyDataVector = (Vector<?>)dbEvent.getDBRecords();
					if (currentView != 0 && currentView != TALLY_TABLE){
						removeIt();
					}
					if (currentView == 0 || currentView != TALLY_TABLE){
						currentTablePanel = createTallyPJATable();
						addIt();
						currentView = TALLY_TABLE;
					}
					displayTallyData(tallyDataVector);
					
					if (tallyDataVector.size() > 0){ 
						tallyDataVector.clear();
					}
					tallyDataVector = null;						
					updateUI();closeTheDatabase();
				}
			});
			removeDBEventListener(this);
		}
		else if (recType == 11){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){								
					rawDataVector = (Vector<?>)dbEvent.getDBRecords();
					if (currentView != 0 && currentView != RAW_TABLE){
						removeIt();
					}
					if (currentView == 0 || currentView != RAW_TABLE){
						currentTablePanel = createRawPJATable();
						setToolTips();
						addIt();
						currentView = RAW_TABLE;
					}
					displayRawData(rawDataVector);
					
					if (rawDataVector.size() > 0){ 
						rawDataVector.clear();
					}
					rawDataVector = null;
					
					updateUI();
					closeTheDatabase();
				}
			});
			removeDBEventListener(this);
		}
		else if(recType == 12){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){								
					mediaRawDataVector = (Vector<?>)dbEvent.getDBRecords();
					boolean displayMe = blockDlg.displayMediaRawData(mediaRawDataVector);
					updateUI();
					if (displayMe){
						blockDlg.showDialog();
					}
					if (mediaRawDataVector.size() > 0){ 
						mediaRawDataVector.clear();
					}
					mediaRawDataVector = null;
				}
			});
			removeDBEventListener(this);
		}
		else if(recType == 13){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){								
					mediaRawDataVector = (Vector<?>)dbEvent.getDBRecords();
					boolean displayMe = blockDlg.displayScanRawData(mediaRawDataVector);
					updateUI();
					if (displayMe){
						blockDlg.showDialog();
					}
					if (mediaRawDataVector.size() > 0){ 
						mediaRawDataVector.clear();
					}
					mediaRawDataVector = null;
				}
			});
			removeDBEventListener(this);
		}
		else if(recType == 14){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){								
					mediaRawDataVector = (Vector<?>)dbEvent.getDBRecords();
					boolean displayMe = blockDlg.displayNetRawData(mediaRawDataVector);
					updateUI();
					if (displayMe){
						blockDlg.showDialog();
					}
					if (mediaRawDataVector.size() > 0){ 
						mediaRawDataVector.clear();
					}
					mediaRawDataVector = null;
				}
			});
			removeDBEventListener(this);
		}
		else if(recType == 16){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){			
					Vector<?> jvec = dbEvent.getDBRecords();
					if (jvec.size() > 0){
						JobOptPK j = (JobOptPK)jvec.elementAt(0);
						jobOptions.setCompSt(j.getCompSt());
						jobOptions.setCompTime(j.getCompTime());
						jobOptions.setFinDat(j.getFinDat());
						jobOptions.setHalt(j.getHalt());
						jobOptions.setImgDest(j.getImgDest());
						jobOptions.setJobSets(j.getJobSets());
						jobOptions.setMaxLog(j.getMaxLog());
						jobOptions.setScanImg(j.getScanImg());
						jobOptions.setMediaOvhd(j.getMediaOvhd());
						jobOptions.setMaxLog(j.getMaxLog());
						jobOptions.setRawKeepInt(j.getRawKeepInt());
					}
					if (displayJobOptDlg){
						jobOpDlg.showDialog(jobOptions);
					}
				}
			});
			removeDBEventListener(this);
		}
		else if(recType == 29){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){			
					closeTheDatabase();
					Vector<?> jvec = dbEvent.getDBRecords();
					if (jvec.size() > 0){
						JobOptPK j = (JobOptPK)jvec.elementAt(0);
						metric = j.getMediaOvhd();
						updateUnitsOnDisplay();
					}
				}
			});
			removeDBEventListener(this);
		}
	}
	/**
	 * Runs on the purge worker thread and connects on port 80. Success requires the printer to
	 * report job accounting and purge to return true; the printer is then queued with needs-purge
	 * false. A refusal or any of the three HTTP exceptions adds "name ip" to the failed list.
	 */
	private void sendPurgeCommandToPrinter(String ipAddr, String printerName){
		try{
			int port = 80;
			JbaHttp jbaHttpConnection = new JbaHttp(ipAddr, port);
			if (jbaHttpConnection.isJbaAccounting()){
				if (jbaHttpConnection.purge()){
					PrinterPK p = new PrinterPK();
					p.setPrinterName(printerName);
					p.setNeedsPurge(false);
					p.setPrinterIPAddress(ipAddr);
					printersPurge.add(p);
				}
				else{
					printersPurgeFailed.add(printerName + " " + ipAddr);
				}
			}
			else{
				printersPurgeFailed.add(printerName + " " + ipAddr);
			}
		}
		catch (HttpJbaConnectionException e){
			printersPurgeFailed.add(printerName + " " + ipAddr);
			if (spew != null){
				System.out.println("sendPurgeCommandToPrinter - the Http connection failed with: " + e.getMessage());
			}
		}
		catch (HttpJbaTimeoutException e){
			printersPurgeFailed.add(printerName + " " + ipAddr);
			if (spew != null){
				System.out.println("sendPurgeCommandToPrinter - timeout: " + e.getMessage());
			}
	    }
		catch (HttpJbaException ex){
			printersPurgeFailed.add(printerName + " " + ipAddr);
			if (spew != null){
				System.out.println("sendPurgeCommandToPrinter - unknown exception: " + ex.getMessage());
			}
		} 
	}
	/**
	 * Like the purge command, except that setAuthPurge is called before the accounts and users are
	 * added. Only the return of setAuthAddAccountAndUsers decides whether the printer counts as a
	 * success.
	 */
	private void sendAuthCommandToPrinter(JbaHttpUsersAccounts jbaUA){	
		try{
			int port = 80;
			JbaHttp jbaHttpConnection = new JbaHttp(jbaUA.getIpAddress(), port);
			if (jbaHttpConnection.isJbaAccounting()){
				jbaHttpConnection.setAuthPurge();
				if (jbaHttpConnection.setAuthAddAccountAndUsers(jbaUA)){
					PrinterPK p = new PrinterPK();
					p.setPrinterName(jbaUA.getPrinterName());
					p.setNeedsAuth(false);
					p.setPrinterIPAddress(jbaUA.getIpAddress());
					printersSetAuth.add(p);
				}
				else{
					printersSetAuthFailed.add(jbaUA.getPrinterName() + " " + jbaUA.getIpAddress());
				}
			}
			else{
				printersSetAuthFailed.add(jbaUA.getPrinterName() + " " + jbaUA.getIpAddress());
			}
		}
		catch (HttpJbaConnectionException e){
			printersSetAuthFailed.add(jbaUA.getPrinterName() + " " + jbaUA.getIpAddress());
			if (spew != null){
				System.out.println("sendAuthCommandToPrinter - the Http connection failed with: " + e.getMessage());
			}
		}
		catch (HttpJbaTimeoutException e){
			printersSetAuthFailed.add(jbaUA.getPrinterName() + " " + jbaUA.getIpAddress());
			if (spew != null){
				System.out.println("sendAuthCommandToPrinter - timeout: " + e.getMessage());
			}
	    }
		catch (HttpJbaException ex){
			printersSetAuthFailed.add(jbaUA.getPrinterName() + " " + jbaUA.getIpAddress());
			if (spew != null){
				System.out.println("sendAuthCommandToPrinter - unknown exception: " + ex.getMessage());
			}
		} 	
	}
	/**
	 * No integer results are handled; events delivered here are ignored and the listener stays
	 * registered.
	 */
	public void returnDBIntVal(DBEvent e){
		
	}
	/**
	 * Record types 32 to 35 only store a navigation increment and do not unregister the listener.
	 * Record types 4 and 5 report how many export records were written, where zero brings up a
	 * no-data alert. Record type 16 carries the options record count.
	 */
	public void returnDBLongVal(DBEvent e){
		final DBEvent dbEvent = e;
		if (e.getRecordType() == 32 || 
				e.getRecordType() == 33){
			backwardInc = e.getLongVal();
		}
		if (e.getRecordType() == 34
				|| e.getRecordType() == 35){
			forwardInc = e.getLongVal();
		}  
		if (e.getRecordType() == 5){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					if (dbEvent.getLongVal() == 0){
						SwingAlert.showAlert(UtilI18N.getText("WriteTallyNoData"),
								UtilI18N.getText("WriteTallyFile"),
								1,
								1);
					}
					else{
						// NO ERRORS
						statusSupport.fireReportStatus(new 
								StatusBarEvent(this, UtilI18N.getText("Msg.WriteTallyFileSuccessful")));
					}
				}
			});
			removeDBEventListener(this);
		}
		if (e.getRecordType() == 4){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					if (dbEvent.getLongVal() == 0){
						SwingAlert.showAlert(UtilI18N.getText("WriteRawNoData"),
								UtilI18N.getText("WriteRawFile"),
								1,
								1);
					}
					else{
						// NO ERRORS
						statusSupport.fireReportStatus(new 
								StatusBarEvent(this, UtilI18N.getText("Msg.WriteRawFileSuccessful")));
					}					
				}
			});
			removeDBEventListener(this);
		}
		else if (e.getRecordType() == 16){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					numJobOptionRecs = dbEvent.getLongVal();
					Vector<JobOptPK> opts = new Vector<JobOptPK>();
					// A zero count inserts the default jobOptions. Otherwise the stored options
					// are read back with the dialog suppressed. easPJAPanel.this is needed
					// because, inside the Runnable, this is the Runnable. The database is closed
					// right after either request is issued.
					if (numJobOptionRecs == 0){
						// add the job options
						opts.add(jobOptions);
						addJobOptionsRecordsToDatabase(opts);
					}
					else{
						// read them out
						displayJobOptDlg = false;
						retrieveJobOptions(easPJAPanel.this);
					}
					
					
					closeTheDatabase();
					
				}
			});
			removeDBEventListener(this);
		}
		
	}
	
	/**
	 * Lets the inner class My pass the panel rather than itself to the dialog constructor.
	 */
	private Object getThis(){
		return this;
	}
	/**
	 * Installs a renderer that draws the chosen flag column's text in blue. The column is found by
	 * its heading text, which must match rawColumnNames. A flag other than the three constants
	 * changes nothing.
	 */
	private void setCellTextColor(int columnFlag, String value){
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
			private static final long serialVersionUID = 7526472295622777712L;
			public void setValue(Object value){
				setBackground(Color.gray);
				setText((String)value);
				setForeground(Color.white);
				setBorder(new EtchedBorder());
				setHorizontalAlignment(JLabel.CENTER);
				setToolTips();
			}
		};
		
		DefaultTableCellRenderer colorRenderer = new DefaultTableCellRenderer(){
			private static final long serialVersionUID = 7526472295622777712L;
			public void setValue(Object value){
				setForeground(Color.blue);
				String str = (String)value;
				setText(str);
			}
		};
		
		switch(columnFlag){
			case MEDIA_FLAG:
				rawPJATable.getColumn(UtilI18N.getText("MediaTypeNoColon")).setCellRenderer(colorRenderer);
				break;
			case SCAN_FLAG:
				rawPJATable.getColumn(UtilI18N.getText("ScanTime")).setCellRenderer(colorRenderer);
				break;
			case NET_FLAG:
				rawPJATable.getColumn(UtilI18N.getText("ScanToNetDestination")).setCellRenderer(colorRenderer);
				break;
		}
	}

	/**
	 * Gives the chosen flag column a gray, centered header with white text and an etched border.
	 * Each time the header renderer takes a value it calls setToolTips, which sets the tooltip
	 * text on this renderer too.
	 */
	private void setColumnHeader(int columnFlag, String value){
		DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer(){
			private static final long serialVersionUID = 7526472295622777712L;
			public void setValue(Object value){
				setBackground(Color.gray);
				setText((String)value);
				setForeground(Color.white);
				setBorder(new EtchedBorder());
				setHorizontalAlignment(JLabel.CENTER);
				setToolTips();
			}
		};
		
		switch(columnFlag){
			case MEDIA_FLAG:
				rawPJATable.getColumn(UtilI18N.getText("MediaTypeNoColon")).setHeaderRenderer(headerRenderer);
			break;
			case SCAN_FLAG:	
				rawPJATable.getColumn(UtilI18N.getText("ScanTime")).setHeaderRenderer(headerRenderer);
			break;
			case NET_FLAG:
				rawPJATable.getColumn(UtilI18N.getText("ScanToNetDestination")).setHeaderRenderer(headerRenderer);
				break;
		}
	}
	
    /**
     * Handles only plain double-clicks; any Shift, Ctrl or Alt click is ignored. It reads the
     * printer, account, user and record id through the model index of each named column. It opens
     * the detail dialog only when the clicked column is one of the three flag columns, which works
     * because column reordering is off.
     */
    class My extends MouseAdapter {
		public void mouseReleased (final MouseEvent e ) {
			if (e.isShiftDown() || e.isControlDown() || e.isAltDown()){
				return;
			}
			
		    if (e.getClickCount() == 2){
		    	int row = rawPJATable.rowAtPoint(e.getPoint());
		    	int col = rawPJATable.columnAtPoint(e.getPoint());
		    	
		    	int printerColumn = rawPJATable.getColumn(getPrinterColHdg()).getModelIndex();
		    	String printer = (String)(String)rawPJATable.getModel().getValueAt(row, printerColumn);
		    	
		    	int acctColumn = rawPJATable.getColumn(getAccountIdColHdg()).getModelIndex();
		    	String account = (String)(String)rawPJATable.getModel().getValueAt(row, acctColumn);
		    	
		    	int userColumn = rawPJATable.getColumn(getUserIdColHdg()).getModelIndex();
		    	String user = (String)(String)rawPJATable.getModel().getValueAt(row, userColumn);
		    	
		    	int recColumn = rawPJATable.getColumn(getRecIdColHdg()).getModelIndex();
		    	String recId = (String)(String)rawPJATable.getModel().getValueAt(row, recColumn);
		    	Long recoid = new Long(recId);
		    	
		    	if (col == MEDIA_FLAG || col == SCAN_FLAG || col == NET_FLAG){
			    	blockDlg = new easBlockDlg(frame, getThis(), 
			    			printer, account, user, recoid.longValue(), col);
		    	}
		    }
		}
    }
    /**
     * Gives each flag column a header renderer if it has none, then sets that renderer's tooltip.
     * After createRawPJATable, setColumnHeader has already supplied the renderers, so the tooltip
     * lands on those.
     */
    private void setToolTips() {
	TableCellRenderer header = null;
	TableColumn column = null;

	for (int i = 0; i < rawToolTips.length; i++) {
	    column = rawPJATable.getColumnModel().getColumn(rawToolTipColumnNumbers[i]);
	
	    header = column.getHeaderRenderer();
	    if (header == null) {
		column.setHeaderRenderer(new DefaultTableCellRenderer());
		header = column.getHeaderRenderer();
	    }
	
	    if (header instanceof DefaultTableCellRenderer){
		((DefaultTableCellRenderer)header).setToolTipText(rawToolTips[i]);
	    }
	}
    }
    private String getPrinterColHdg(){
    	return printerColHdg;
    }
    private String getAccountIdColHdg(){
    	return accountIdColHdg;
    }
    private String getUserIdColHdg(){
    	return userIdColHdg;
    }
    private String getRecIdColHdg(){
    	return recIdColHdg;
    }
	/**
	 * enable, reportStatus and reportSupportStatus pass events straight to the status bar. The two
	 * report methods also set supportMsg, so that ui will not cover the message with counts.
	 */
	public void enable(StatusBarEvent sbe) {
	    printerAccountingStatusBar.enable(sbe);
	}

	public void reportStatus(StatusBarEvent sbe) {
        supportMsg = true;
	    printerAccountingStatusBar.reportStatus(sbe);
	}

	public void reportSupportStatus(StatusBarEvent sbe) {
        supportMsg = true;
	    printerAccountingStatusBar.reportSupportStatus(sbe);
	}
	/**
	 * Ignores busy states. At state -6 it reloads the raw data once if validateDisplay has armed
	 * viewEvent.
	 */
	public void db(int state, boolean opened, int openedCount, int closedCount) {		
		if (dbBusy(state)) {
			return;
		}
		if (state == -6 && viewEvent != null){
			openTheDatabase();
			retrieveRawFromDB(this);
			closeTheDatabase();
			
			viewEvent = null;
		}
	}
	/**
	 * While the engine reports a busy UI state it shows the import message and returns. Otherwise
	 * it first sets every toolbar component but the last, plus the menus and tabs, to the opposite
	 * of opened. The view-specific blocks and the empty-table checks then override some of those
	 * settings, so the later calls take effect. The toolbar must have at least 13 components,
	 * because indices up to 12 are used.
	 */
	public void ui(int state, boolean opened, int openCount, int closeCount) {
		if (dbUIBusy(state)){
			sendImportMsg(printerAccountingStatusBar);
			return;
		}

		Component[] c = pjaToolbar.getComponents();
        
        // The last toolbar component is left out of the general loop; an empty toolbar gives 0.
        int size = (c.length > 0 ? (c.length - 1) : 0);
		for (int i = 0; i < size; i++){
			   c[i].setEnabled(!opened);
		}
		// top level menu's go inactive also
		EASSystemMenuBar.enableEASMenu(0, !opened);
		EASSystemMenuBar.enableEASMenu(1, !opened);
		EASSystemMenuBar.enableEASMenu(2, !opened);
		EASSystemMenuBar.enableEASMenu(3, !opened);
		
		EASSystemMenuBar.enableEASMenuItem(10, !opened);
		EASSystemMenuBar.enableEASMenuItem(11, !opened);
		EASSystemMenuBar.enableEASMenuItem(13, false);
		EASSystemMenuBar.enableEASMenuItem(19, false);
		EASSystemMenuBar.enableEASMenuItem(14, false);

		EASSystemMenuBar.enableEASMenuItem(0, false);
		EASSystemMenuBar.enableEASMenuItem(1, false);
		
		enableTabs(!opened);
		
		// With no view, toolbar component 7 and menu item 3 are disabled. In the raw view they
		// stay enabled only while rows are selected.
		if (currentView == 0){// NO VIEW
			c[7].setEnabled(false);
			EASSystemMenuBar.enableEASMenuItem(3, false);
		}
		else if (currentView == 1){// RAW VIEW
			EASSystemMenuBar.enableEASMenuItem(12, false);
			
			if (rawPJATable.getSelectedRowCount() == 0){
				c[7].setEnabled(false);
				EASSystemMenuBar.enableEASMenuItem(3, false);
			}
			
			EASSystemMenuBar.enableEASMenuItem(20, !opened);
		}
		else if(currentView == 2){// TALLY VIEW
			// In the tally view, menu item 3 follows the selection explicitly in both directions,
			// and component 7 is disabled when no rows are selected.
			c[6].setEnabled(false);
			EASSystemMenuBar.enableEASMenuItem(10, false);
			EASSystemMenuBar.enableEASMenuItem(16, false);
			EASSystemMenuBar.enableEASMenuItem(17, false);
			
			if (tallyPJATable.getSelectedRowCount() == 0){
				c[7].setEnabled(false);
				EASSystemMenuBar.enableEASMenuItem(3, false);
			}
			else{
				// rows are selected
				EASSystemMenuBar.enableEASMenuItem(3, true);
			}

			EASSystemMenuBar.enableEASMenuItem(20, false);
		}
		
		// HERE WE CHECK IF RAW OR TALLY TABLE IS SET TO NULL
		//	OR IF THERE IS NO DATA
		if (rawPJATable == null || rawPJATable.getRowCount() == 0 ){
			c[0].setEnabled(!opened);
			c[3].setEnabled(!opened);
			c[4].setEnabled(!opened);
			c[6].setEnabled(false);
			c[8].setEnabled(!opened);
		
			if (currentView == NO_TABLE || currentView == RAW_TABLE){
				c[9].setEnabled(false);
			}
			
			EASSystemMenuBar.enableEASMenuItem(10, false);
			EASSystemMenuBar.enableEASMenuItem(9, !opened);
			EASSystemMenuBar.enableEASMenuItem(17, false);
			EASSystemMenuBar.enableEASMenuItem(16, false);
			EASSystemMenuBar.enableEASMenuItem(19, false);
		}
		if (tallyPJATable == null || tallyPJATable.getRowCount() == 0){
			// The tally controls are disabled only when numTally is zero or less, not merely
			// because the tally table is empty.
			if (numTally <= 0){
				c[1].setEnabled(false);
				EASSystemMenuBar.enableEASMenuItem(11, false);
			}
			
			if (currentView == NO_TABLE || currentView == TALLY_TABLE){
				c[9].setEnabled(false);
				EASSystemMenuBar.enableEASMenuItem(12, false);
			}
		}
		
        // State -2 starts a busy period: it clears supportMsg, shows the busy message and starts
        // the spinner. States -3 and -4 show record counts only if no status message has arrived
        // since. State -5 reports a cancel. State -6 stops the spinner and enables the arrows only
        // when the current view has data.
        if (state == -2) {
        supportMsg = false;
        displayBusyMessage(printerAccountingStatusBar);
        printerAccountingStatusBar.startSpinning();
        // a support message already shown is left on the status bar
        } else if ((state == -4 || state == -3) && !supportMsg) {
		    displayNumTypes(4, printerAccountingStatusBar);
        } else if (state == -5) {
		    printerAccountingStatusBar.enable(new StatusBarEvent(this, false));
		    statusSupport.fireReportStatus(new 
			    StatusBarEvent(this, UtilI18N.getText("Cancelled...Ready")));
		} else if (state == -6) {
		    statusSupport.fireEnable(new StatusBarEvent(dbe, false));
		    printerAccountingStatusBar.stopSpinning();
		    displayNumTypes(4, printerAccountingStatusBar);
		    
		    if (currentView == NO_TABLE || 
		    	(currentView == RAW_TABLE && (rawPJATable == null || numRaw == 0)) ||
				(currentView == TALLY_TABLE	&& (tallyPJATable == null || numTally == 0))){
				c[11].setEnabled(false);
				c[12].setEnabled(false);
			}
		    else
		    {
				c[11].setEnabled(true);
				c[12].setEnabled(true);
		    }
			
		    
            if (spew != null) {
                System.err.println("PJA Tab: state = STASIS");
            }
        }
    }


	/**
	 * Ignores alwaysUpdate. It only arms viewEvent, so the reload happens at the next db()
	 * callback with state -6.
	 */
	public void validateDisplay(boolean alwaysUpdate) {
		viewEvent = new ActionEvent(this, ActionEvent.ACTION_FIRST, "validateDisplay");
	}

    /**
     * The return of isDisplayUnitsMetric is not used here; the new unit flag arrives later through
     * record type 29, which reloads the view. ui is then run with state -4 and opened false to
     * refresh the controls.
     */
    public void doTabChange(){
    	isDisplayUnitsMetric();
		validateDisplay(true);
		displayNumTypes(4, printerAccountingStatusBar);
        ui(-4, false, 0, 0);
    }
	/**
	 * The persisted settings handled by load and store are those of the export dialog.
	 */
	public void load(TaggedKeyword tk, int iteration)
		throws AppException {
		exportDlg.load(tk, iteration);
	}
	public void store(TaggedKeyword tk, int iteration)
		throws AppException {
		exportDlg.store(tk, iteration);
	}
	/**
	 * Looks up the key "Comspec." followed by the trimmed code; for example, " BOND " becomes
	 * "Comspec.BOND". An empty string returns "". A string of spaces still has a length greater
	 * than 0, so it looks up "Comspec." on its own.
	 */
	private String translateComspec(String comspec){
		if (comspec.length() > 0){
			String translate = "Comspec." + comspec.trim();
			return UtilI18N.getText(translate);
		}
		return "";
	}
	/**
	 * Sets the export dialog's raw or tally mode directly, without looking at currentView.
	 */
	public void setRawFlag(boolean isRawView){
		exportDlg.setRawView(isRawView);
	}
	/**
	 * Returns the value held before the query is answered. The stored flag arrives in the record
	 * type 29 branch, which closes the database and updates the display.
	 */
	public boolean isDisplayUnitsMetric(){
		openTheDatabase();
		retrieveJobOptMediaOverheadDB(this, "forRawKeep");
		return metric;
	}
	/**
	 * Rounds to the nearest inch; for example, 914 mm gives 35.98, which rounds to 36.
	 */
	public int convertToInches(int mmVal){
		double val = mmVal / 25.4;
		int intval = (int)Math.round(val);
		return intval;
	}
	public long convertToInches(long mmVal){
		double val = mmVal / 25.4;
		long longval = Math.round(val);
		return longval;
	}
	public double convertToInchesDouble(long mmVal){
		double val = mmVal / 25.4;
		return val;
	}
	/**
	 * Rounds to whole square inches; for example, 6452 gives 10 and 6000 gives 9.3, which rounds
	 * to 9.
	 */
	public long convertSqMMToSqIn(long sqmm){
		double val = sqmm / 645.2;
		long sqin = Math.round(val);
		return sqin;
	}
	public double convertSqMMToSqInDouble(long sqmm){
		double val = sqmm / 645.2;
		return val;
	}
	/**
	 * Reloads the current view so that sizes and areas are shown again in the units set by metric;
	 * viewRaw and viewTallied issue a query of their own as well. With no view shown it does
	 * nothing.
	 */
	public void updateUnitsOnDisplay(){
		if (currentView == RAW_TABLE){
			openTheDatabase();
			retrieveRawFromDB(this);
			closeTheDatabase();		
			viewRaw(new ActionEvent(this, 0, ""));
		}
		else if (currentView == TALLY_TABLE){
			openTheDatabase();
			retrieveTallyFromDB(this);
			closeTheDatabase();		
			viewTallied(new ActionEvent(this, 0, ""));
		}
	}
	public boolean isMetric(){
		return metric;
	}
	/**
	 * Rounds to whole square feet; for example, 1550 gives 10.76, which rounds to 11.
	 */
	private long convertSqInchesToSqFeet(long sqInches){
		double val = sqInches / 144.0;
		long result = Math.round(val);
		return result;
	}
	/**
	 * Rounds to whole square decimetres; for example, 1,000,000 gives 100 and 49,999 gives 5.
	 */
	private long convertSqMMToSqDM(long sqMM){
		double val = sqMM / 10000.0;
		long sqDM = Math.round(val);
		return sqDM;
	}
	  public void displayMessage(String msg) {
		    printerAccountingStatusBar.reportStatus(new StatusBarEvent(this, msg));
	  }
	  /**
	   * Disables toolbar components 11 and 12, the same pair that ui state -6 enables again.
	   */
	  public void grayArrows(){
			Component[] c = pjaToolbar.getComponents();
			c[11].setEnabled(false);
			c[12].setEnabled(false);
	  }
	  /**
	   * Returns forwardInc, which is last set from record type 34 or 35, or reset by back().
	   */
	  public long etForwardInc(){
	    return forwardInc;
	  }

	  public long getBackwardInc(){
		  return backwardInc;
	  }
  
}
