package xes.act.docset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import xes.act.device.GenericData;
import xes.act.device.PrinterDefinition;
import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.system.Client;
import xes.act.system.SystemActionListener;
import xes.act.system.SystemMenuBar;
import xes.act.ticket.DocFinishingData;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.DocPrintTicketDialog;
import xes.act.ticket.JobCompData;
import xes.act.ticket.JobFinishingData;
import xes.act.ticket.JobPrintOptionsDialog;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.JobSetupData;
import xes.act.ticket.MenuMap;
import xes.act.ticket.PageCompData;
import xes.act.ticket.PageMgr;
import xes.act.ticket.TicketData;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.AppDefs;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.AppInit;
import xes.javalib.util.UtilArray;
import xes.javalib.util.UtilFilePath;
import xes.javalib.window.FileChooser;
import xes.javalib.window.LangPackSelector;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.Viewer;
import xes.javalib.window.XesPanel;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.LogProducer;
import xes.javalib.window.event.LogProducerSupport;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducer;
import xes.javalib.window.event.StatusBarProducerSupport;

/**
 * Listens for actions from user interface such as selection of menu
 * items or clicked Jbuttons.
 *
 */
public class DocSetActionListener
    extends SystemActionListener
    implements AppDefs,
               DocSetDefs,
               LoadFileListener,
               LoadVectorListener,
               AsyncTaskListener,
               StatusBarProducer,
               LogProducer,
               ParameterChangeListener {

    private static final long serialVersionUID = 7526472295622777712L;

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.10 $";

    /**
     * Public operations return CONTINUE, CANCEL or -1. Only CANCEL from doFileNew tells callers
     * that a save is still pending.
     */
    private static final int CONTINUE = 0;
    private static final int CANCEL = 1;

    /**
     * Throughout this class, tickets are kept with their pagecomp detached. A pagecomp is attached
     * only to clones handed to dialogs, checks or saves, and is split off again before storing.
     */
    private EventNotifier notifier;
    private DocSetPanel docsetPanel;
    private DocSetData docsetData;
    private DirtyHandler dirtyHandler;
    /**
     * This holds a request deferred behind a Save As chooser, replayed by FileChooserListener when
     * the chooser closes.
     */
    private ActionEvent pendingEvent = null;
    private DocPrintTicketDialog dptDialog;
    private JobPrintOptionsDialog jobTicketDialog;
    private StatusBarProducerSupport statusBarSupport = null;
    private LogProducerSupport logSupport = null;
    private Client clientFrame;
    /**
     * When set, a successful doSaveAs finishes an exit that was held back.
     */
    private boolean pendingExit = false;

    /**
     * The class constructor
     */
    public DocSetActionListener(JFrame frame, EventNotifier notifier,
                                DocSetData docsetData, DocSetPanel docsetPanel) {
        // Status and log support exist from the start.
        statusBarSupport = new StatusBarProducerSupport(this);
        logSupport = new LogProducerSupport(this);
        this.notifier = notifier;
        this.docsetData = docsetData;
        this.docsetPanel = docsetPanel;
        // The frame must be a Client; any other JFrame fails this cast.
        clientFrame = (Client)frame;
        dirtyHandler = new DirtyHandler(notifier);
        // Registration makes this object receive action, load-file and load-vector events from the
        // notifier.
        notifier.addActionListener(this);
        notifier.addLoadFileListener(this);
        notifier.addLoadVectorListener(this);
        jobTicketDialog = new JobPrintOptionsDialog(frame, UtilI18N.getText("Title.JobTicket"));
        dptDialog = new DocPrintTicketDialog(frame);
    }

    /**
     * The initial enable state is the same as after any synchronous action.
     */
    public void init() {
        actionCompleted(false);
    }

    public void addStatusBarListener(StatusBarListener listener) {
        statusBarSupport.addStatusBarListener(listener);
    }

    public void removeStatusBarListener(StatusBarListener listener) {
        statusBarSupport.removeStatusBarListener(listener);
    }

    public void addLogListener(LogListener listener) {
        logSupport.addLogListener(listener);
    }

    public void removeLogListener(LogListener listener) {
        logSupport.removeLogListener(listener);
    }

    /**
     * Opens a docset on request of a load file event.
     *
     * @param event The load file event.
     */
    public void loadFile(LoadFileEvent event) throws AppException {
        LoadFileEvent loadFileEvent = (LoadFileEvent)event;
        String fullPath = loadFileEvent.getFullpath();

        // The file is opened as File, Open opens it once its chooser closes on it; like every
        // action, not while the panel is modal.
        if (docsetPanel.isModal() || !doDSTJobSetup()) {
            return;
        }
        FileChooser chooser = new FileChooser();
        chooser.setSelectedFile(new File(fullPath));
        chooser.approveSelection();
        new FileChooserListener(SystemMenuBar.DO_OPEN, "xds").actionPerformed(
                new ActionEvent(chooser, ActionEvent.ACTION_PERFORMED, SystemMenuBar.DO_OPEN));
    }



    /**
     * Adds a vector of documents on request of a load vector event.
     *
     * @param event The load vector event.
     */
    public void loadVector(LoadVectorEvent event) {
        String fname, dir, fullPath, components[];
        Vector<String> documentVector;
        LoadVectorEvent loadVectorEvent = (LoadVectorEvent)event;

        documentVector= loadVectorEvent.getDocumentVector();

        for (int index = 0; index < documentVector.size(); index++) {
            fullPath = documentVector.elementAt(index);
            // A path that splitPath cannot split is skipped without notice. fullPath is rebuilt
            // from its components.
            if ((components = UtilFilePath.splitPath(fullPath)) != null) {
                dir = UtilFilePath.getDirName(components);
                fname = UtilFilePath.getFileName(components);
                fullPath = UtilFilePath.getFullPath(components);
                doAddDocument(fname, dir, fullPath);
            }
        }

        actionCompleted(false);
    }


    /** The device is never reported as in use.
     */
    public boolean isDeviceInUse(ParameterChangeEvent event) {
        return false;
    }

    /**
     * This handler should be invoked when a change in the Device
     * definition occurs.
     *
     * @param e The parameter change event.
     */
    public void parameterChange(ParameterChangeEvent e) {
        // Messages are collected throughout and shown once at the end.
        Vector<String> errorMsgs = new Vector<String>();
        PrinterDefinition printerDef = e.getPrinterDef();

        // A set that is modified or open keeps its data, so its finishing is converted for the new
        // printer. This happens before the printer definition is stored.
        if (dirtyHandler.getDirty() || docsetData.getIsDocSetOpen()) {
            convertDocSetFinishing(docsetData.getJobPrintTicket(),
                                   printerDef.getFinishingAvailable() != 0,
                                   printerDef.isDocFinishingAvailable(),
                                   false);
        }

        // updateFactoryDefaults and changeUserDefinedDefaults below read from the stored printer
        // definition, so it must be set first.
        docsetData.setPrinterDefinition(printerDef);
        docsetPanel.changeStoredPrinterSettings(e, errorMsgs);

        // Set the media types into DocSetTable.
        MenuMap.replaceCellList(PrinterMediaTypes.getMediaList(printerDef.getMediaTypeIndexes()),
                                5);

        // If PDL is color capable then set the Color colorantmap options.
        if (printerDef.getColorAvailable() == 2) {
            MenuMap.replaceCellList(PrinterMediaTypes.getMediaList(printerDef.getMediaTypeIndexes()),
                                    31);
            MenuMap.replaceCellList(null, 19);
        } else {
            MenuMap.replaceCellList(PrinterMediaTypes.getMediaList(PrinterMediaTypes.getIndexesList(10)),
                                    31);
            GenericData[] mismatch = new GenericData[1];
            mismatch[0] = new GenericData(UtilI18N.getText("Substitute"), "SUBSTITUTE");
            MenuMap.replaceCellList(mismatch, 19);
        }

        docsetPanel.getDSTSetupPanel().setJBAAvailable(printerDef.isJBAAvailable());

        dptDialog.updateBiDi(printerDef);
        jobTicketDialog.updateBiDi(printerDef);

        // Update factory defaults.
        updateFactoryDefaults(printerDef);
        // Retrieve user-specific defaults.
        changeUserDefinedDefaults(printerDef.getColorAvailable(), errorMsgs);
        // Reset an untouched document set, otherwise keep it; validate both.
        if (!dirtyHandler.getDirty() && !docsetData.getIsDocSetOpen()) {
            // Update document table and JobSetup values.
            notifier.fireReset();
            // For the untouched case, conversion follows the reset, so that it works on the reset
            // job ticket.
            convertDocSetFinishing(docsetData.getJobPrintTicket(),
                                   printerDef.getFinishingAvailable() != 0,
                                   printerDef.isDocFinishingAvailable(),
                                   false);
            validateDocSetData(docsetData.getJobPrintTicket(),
                               printerDef, true, true,
                               UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
        } else {
            // Display any invalid values.
            validateDocSetData(docsetData.getJobPrintTicket(),
                               printerDef, true, true,
                               UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
        }

        // If the setup panel cannot show the job values, an account map failure message is added.
        boolean updated = docsetPanel.getDSTSetupPanel().updateValues(
                          docsetData.getJobPrintTicket().getJobSetupData(),
                          docsetData.getJobPrintTicket().getJobFinishingData());
        if (!updated) {
            errorMsgs.addElement(UtilI18N.getText("Msg.AccountMapFailure"));
        }
        // Messages from the panel, from user defaults loading and from the account map are shown
        // together in one alert, and no alert appears when there are none.
        if (errorMsgs.size() > 0) {
            SwingAlert.showAlert(errorMsgs, DIALOG_TITLE, 1, 4);
        }
    }

    /*
     * This method retrieves the user defined defaults for a user based
     * upon the color or monochrome capabilities of the PDL.
     */
    private void changeUserDefinedDefaults(int colorAvailable, Vector<String> errorMsgs) {

	    // The defaults files sit in the work directory with a capability prefix. Color 2 gives
	    // "<work>/colorDocDefaults.xpt", 0 gives "mono…", and any other value gives "nonBiDi…".
	    String dir = new StringBuffer(AppInit.getWorkDir()).
			append(System.getProperty("file.separator")).toString();

        if (colorAvailable == 2) {
		UserPreferences.setUserDocDefaultsFN(
                new StringBuffer(dir).append("color").
                       append("DocDefaults.xpt").toString());
		UserPreferences.setUserJobDefaultsFN(
                new StringBuffer(dir).append("color").
                       append("JobDefaults.txt").toString());
        } else if (colorAvailable == 0) {
		UserPreferences.setUserDocDefaultsFN(
                new StringBuffer(dir).append("mono").
                       append("DocDefaults.xpt").toString());
		UserPreferences.setUserJobDefaultsFN(
                new StringBuffer(dir).append("mono").
                       append("JobDefaults.txt").toString());
        } else {
		UserPreferences.setUserDocDefaultsFN(
                new StringBuffer(dir).append("nonBiDi").
                       append("DocDefaults.xpt").toString());
		UserPreferences.setUserJobDefaultsFN(
                new StringBuffer(dir).append("nonBiDi").
                       append("JobDefaults.txt").toString());
        }

        // User-specific JobPrintTicket settings.
        JobPrintTicket userJobDefaults = new JobPrintTicket();
        String filename = UserPreferences.getUserJobDefaultsFN();
        // A null name keeps the freshly constructed ticket. A missing file falls back to factory
        // defaults silently, while an unreadable file falls back to factory defaults and adds a
        // message.
        if (filename != null) {
            File f = new File(filename);
            if (f.exists()) {
                try {
                    userJobDefaults.load(filename);
                } catch(AppException ae) {
                    // Reset to Job Factory Defaults.
                    userJobDefaults.resetFactoryDefaults();
                    errorMsgs.addElement(UtilI18N.getText("Msg.UserDefaultLoadErr",
                                new String[]{filename}));
                }
            } else {
                // Reset to Job Factory Defaults.
                userJobDefaults.resetFactoryDefaults();
            }
        }
        // The fixed finishing defaults below use the same literal values as convertDocSetFinishing
        // applies when finishing is unavailable. They are in place while the document ticket below
        // is built and loaded.
        docsetData.setUserJobDefaults(userJobDefaults);

        // Update DocFinishingData static defaults.
        DocFinishingData.setDefaults(0,0,true,0,4,false,false,false,false,false);

        // User-specific DocPrintTicket settings.
        DocPrintTicket userDocDefaults = new DocPrintTicket();
        filename = UserPreferences.getUserDocDefaultsFN();
        if (filename != null) {
            File f = new File(filename);
            if (f.exists()) {
                try {
                    userDocDefaults.load(filename);
                } catch(AppException ae) {
                    // Reset to DocPrintTicket Factory Defaults.
                    userDocDefaults.resetFactoryDefaults();
                    errorMsgs.addElement(UtilI18N.getText("Msg.UserDefaultLoadErr",
                                new String[]{filename}));
                }
            } else {
                // Reset to DocPrintTicket Factory Defaults.
                userDocDefaults.resetFactoryDefaults();
            }
        }
        docsetData.setUserDocDefaults(userDocDefaults);

        // Update DocFinishingData static defaults.
        JobFinishingData fin = docsetData.getJobPrintTicket().getJobFinishingData();
        // These are replaced by the job's finishing values only after the user document defaults
        // are stored.
        DocFinishingData.setDefaults(fin.getFolderType(), fin.getFolderMethod(),
                                     fin.getBypass(), fin.getSortBin(),
                                     fin.getTitleBlock(), fin.getIntelligentTB(),
                                     fin.getCrossFold(), fin.getMargin(),
                                     fin.getPunch(), fin.getTab());
    }

    /*
     * Update factory defaults.
     */
    private void updateFactoryDefaults(PrinterDefinition printerDef) {
        DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();

        PageCompData pageComp = documentDefaults.getPageComp();
        // This works on a clone, so the stored default ticket is not replaced. The live pagecomp
        // is attached only for the call and then detached again.
        DocPrintTicket dpt = (DocPrintTicket)documentDefaults.getDPT().clone();
        dpt.setPageCompData(pageComp);
        dpt.updateFactoryDefaults(printerDef);
        dpt.setPageCompData(null);

        // The job ticket is updated in place.
        JobPrintTicket jobTicket = docsetData.getJobPrintTicket();
        jobTicket.updateFactoryDefaults(printerDef);
    }

    /**
     * Updates the DocSet data for the current printer. An unmodified
     * document set is reset; otherwise the default DocPrintTicket is
     * updated if its page composition data changed.
     *
     * @param printerDef    The current PrinterDefinition object.
     */
    public void updateData(PrinterDefinition printerDef, Vector<String> errorMsgs) {
        // An unmodified set is simply reset, and nothing else here runs.
        if (!dirtyHandler.getDirty()) {
            notifier.fireReset();
            return;
        }

        // Copy the existing DocPrintTicket modifying only the PageCompData.

        DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();

        PageCompData pageComp = (PageCompData)documentDefaults.getPageComp().clone();
        DocPrintTicket dpt = (DocPrintTicket)documentDefaults.getDPT().clone();
        dpt.setPageCompData(pageComp);

        DocPrintTicket dptCopy = (DocPrintTicket)documentDefaults.getDPT().clone();
        dptCopy.setPageCompData((PageCompData)documentDefaults.getPageComp().clone());

        // The file count is refreshed from the document list before tickets are compared or
        // edited.
        docsetData.getJobPrintTicket().setFileCount(docsetData.getDocumentCount());

        // If the DPT defaults have been changed, update the PageCompData in
        // the default DPT.
        if (dpt != null && !dpt.equals(dptCopy)) {
System.err.println("updating dpt defaults for new default printer");
            dpt.setPageCompData(null);
            updateDocumentDefaults(dpt, null, null, null, pageComp);
        }
    }

    /**
     * This method is invoked when an asynchronous task ends.  Modal is
     * turned off and the environment is enabled.
     *
     * @param status The task completion code.
     */
    public void asyncTaskExit(int status) {
        /* Run this on the event thread, it is the only thread
         * allowed to access the gui
         */
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Modal is released before re-enabling, because actionPerformed drops every action
                // while the panel is modal.
                docsetPanel.setModal(false);
                actionCompleted(true);
            }
        });
    }

    /**
     * Invoked when an action occurs.
     *
     * @param event An action event.
     */
    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();

        if (docsetPanel.isModal()) {
            // Don't allow any new actions when modal dialog is up.
            return;
        }

        // The status bar is cleared for every accepted action.
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                "", Client.getSelectedComponent()));

        if (cmd.equals(SystemMenuBar.DO_NEW)) {
            if (!doDSTJobSetup()) {
                // Error entering data from Print Setup Panel.
                return;
            }
            // doFileNew reads pendingEvent, so it must be set before the call.
            pendingEvent = event;
            doFileNew(event);

            // The panel is refreshed even when doFileNew returned CANCEL.
            docsetPanel.getDSTSetupPanel().updateValues(
                     docsetData.getJobPrintTicket().getJobSetupData(),
                     docsetData.getJobPrintTicket().getJobFinishingData());
        } else if (cmd.equals(SystemMenuBar.DO_OPEN)) {
            if (!doDSTJobSetup()) {
                // Error entering data from Print Setup Panel.
                return;
            }
            doFileChooser(event);
        } else if (cmd.equals(SystemMenuBar.DO_SAVE)) {
            if (!doDSTJobSetup()) {
                // Error entering data from Print Setup Panel.
                return;
            }
            // Save, Save As and Print go on only when validation passes or the user accepts the
            // corrections.
            if (!validateDocSetData(docsetData.getJobPrintTicket(),
                               docsetData.getPrinterDefinition(), true, true,
                               UtilI18N.getText("?.InvalidOptionsFoundProceed"))) {
                statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Cancelled...Ready"),
                            Client.getSelectedComponent()));
                return;
            }
            doFileSave(event);
        } else if (cmd.equals(SystemMenuBar.DO_SAVEAS)) {
            if (!doDSTJobSetup()) {
                // Error entering data from Print Setup Panel.
                return;
            }
            if (!validateDocSetData(docsetData.getJobPrintTicket(),
                               docsetData.getPrinterDefinition(), true, true,
                               UtilI18N.getText("?.InvalidOptionsFoundProceed"))) {
                statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Cancelled...Ready")));
                return;
            }
            doFileChooser(event);
        } else if (cmd.equals(SystemMenuBar.DO_ADD_DOC)) {
            doFileChooser(event);
        } else if (cmd.equals(SystemMenuBar.DO_INSERT_DOC)) {
            doFileChooser(event);
        } else if (cmd.equals(SystemMenuBar.DO_JOB_SETUP)) {
            if (!doDSTJobSetup()) {
                // Error entering data from Print Setup Panel.
                return;
            }
            doJobSetup(event);
        } else if (cmd.equals(SystemMenuBar.DO_PRINT)) {
            if (!doDSTJobSetup()) {
                // Error entering data from Print Setup Panel.
                return;
            }
            if (!validateDocSetData(docsetData.getJobPrintTicket(),
                               docsetData.getPrinterDefinition(), true, true,
                               UtilI18N.getText("?.InvalidOptionsFoundProceed"))) {
                statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Cancelled...Ready"),
                            Client.getSelectedComponent()));
                return;
            }
            // This check runs after validation, so it sees corrected finishing.
            if (!checkForFolderBypass()) {
                statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Cancelled...Ready"),
                            Client.getSelectedComponent()));
                return;
            }
            doFilePrint(event);
        } else if (cmd.equals(SystemMenuBar.DO_ORIENTATION_PLOT)) {
            if (!doDSTJobSetup()) {
                // Error entering data from Print Setup Panel.
                return;
            }
            doOrientationPlot();
        } else if (cmd.equals(SystemMenuBar.DO_EXIT)) {
            // Exit returns early and skips the re-enabling at the end.
            doFileExit(event);
            return;
        } else if (cmd.equals(SystemMenuBar.DO_CUT)) {
            doCut();
        } else if (cmd.equals(SystemMenuBar.DO_COPY)) {
            doCopy();
        } else if (cmd.equals(SystemMenuBar.DO_PASTE)) {
            doPaste();
        } else if (cmd.equals(SystemMenuBar.DO_DELETE)) {
            doDelete();
        } else if (cmd.equals(SystemMenuBar.DO_SELECT_ALL)) {
            doSelectAll();
        } else if (cmd.equals(SystemMenuBar.DO_DESELECT_ALL)) {
            doDeselectAll();
        } else if (cmd.equals(SystemMenuBar.DO_CLEAR_ALL)) {
            doClearAll();
        } else if (cmd.equals(SystemMenuBar.DO_COPY_OPT)) {
            doCopyTicket();
        } else if (cmd.equals(SystemMenuBar.DO_PASTE_OPT)) {
            doPasteTicket();
        } else if (cmd.equals(SystemMenuBar.DO_USE_DEFAULT)) {
            doUseDefault();
        } else if (cmd.equals(SystemMenuBar.DO_DOC_OPEN)) {
            // Opening a ticket asks first when several rows are selected.
            if (confirmTicketOpen()) doFileChooser(event);
        } else if (cmd.equals(SystemMenuBar.DO_DOC_EDIT)) {
            doDocEdit();
        } else if (cmd.equals(SystemMenuBar.DO_DOC_SAVE)) {
            doFileChooser(event);
        } else if (cmd.equals(SystemMenuBar.DO_LANGUAGE)) {
            doConfigureLanguage();
        } else if (cmd.equals(SystemMenuBar.DO_OPEN_DEFAULT)) {
            doFileChooser(event);
        } else if (cmd.equals(SystemMenuBar.DO_EDIT_DEFAULT)) {
            doDocEditDefault();
        } else if (cmd.equals(SystemMenuBar.DO_SAVE_DEFAULT)) {
            doFileChooser(event);
        } else if (cmd.equals(SystemMenuBar.DO_CONFIGURE_VIEWER)) {
            doConfigureViewer();
        } else if (cmd.equals(SystemMenuBar.DO_LAUNCH_VIEWER)) {
            doLaunchViewer();
        } else if (cmd.equals(SystemMenuBar.DO_HELP)) {
            doHelp(event);
        } else if (cmd.equals(SystemMenuBar.DO_ABOUT)) {
            doAbout(event);
        } else if (cmd.equals(DEFAULT_TICKET_CHECKBOX)) {
            docsetPanel.selectDefaultTicketCheckbox();
        }
        // Components are re-enabled for everything except exit. Chooser-based commands re-enable
        // again when their chooser closes.
        actionCompleted(false);
    }

    /**
     * Clears all data in document set editor.
     *
     * @param event An action event.
     */
    public int doFileNew(ActionEvent event) {
        // Callers must set pendingEvent before calling, because its command is read near the end.
        // A normal finish or a cancel clears it. The first-time-save path keeps it, so the request
        // can be replayed after the Save As chooser closes.
        int saveChanges;

        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                "", Client.getSelectedComponent()));

        saveChanges = dirtyHandler.askSaveChanges(event);
        // An answer of 8 means the set is to be saved first. If validation is then declined, the
        // flow is treated like an answer of 2 and cancelled.
        if (saveChanges == 8 &&
            !validateDocSetData(docsetData.getJobPrintTicket(),
                                docsetData.getPrinterDefinition(),
                                true, true,
                                UtilI18N.getText("?.InvalidOptionsFoundProceed"))) {
            saveChanges = 2;
        }
        if (saveChanges == 2) {
            pendingEvent = null;
	    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
			UtilI18N.getText("Ready")));
            return CANCEL;
        } else if (saveChanges == 8) {
            if (!docsetData.getIsDocSetOpen()) {
                // If this is the first time the file is to be saved.
                ActionEvent e =
                    new ActionEvent(this, event.getID(), SystemMenuBar.DO_SAVEAS);
                // Saving an untitled set needs a file name, so the non-modal Save As chooser is
                // opened. The new or open request waits in pendingEvent until the chooser closes.
                doFileChooser(e);
                // CANCEL tells the caller not to go on yet, even though nothing was actually
                // cancelled.
                return CANCEL;
            }
            if (doFileSave(event) == -1) {
                pendingEvent = null;
                return CANCEL;
            }
        }

        // Update document table and JobSetup values.
        notifier.fireReset();
        convertDocSetFinishing(docsetData.getJobPrintTicket(),
                               docsetData.getPrinterDefinition().getFinishingAvailable() != 0,
                               docsetData.getPrinterDefinition().isDocFinishingAvailable(),
                               false);
        // The reset set is clean and untitled, so the dirty flag and the header are cleared
        // together.
        handleSetDirty(false);
        docsetPanel.setHeaderDocSetToolTip(UtilI18N.getText("Untitled"));
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Ready"),
                            Client.getSelectedComponent()));
        
        // If NEW was selected from the menu, validate data.  Other
        // calls to File/New do not need the data validated.
        if (pendingEvent.getActionCommand() == SystemMenuBar.DO_NEW) {
            validateDocSetData(docsetData.getJobPrintTicket(),
                               docsetData.getPrinterDefinition(),
                               true, true,
                               UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
        }
        pendingEvent = null;
	return CONTINUE;
    }

    /**
     * Opens the specified document set file.
     *
     * @param fname The filename with no directory information.
     * @param dir The path (without the file) of the document set file.
     * @param fullPath The full path (including the file) of the document set file.
     */
    public int doFileOpen(String fname, String dir, String fullPath) {

        UtilLog.log("Attempting to open docset..." + fullPath);

        // Open and load the file.
        try {
            // open returns false when the file was invalid and has been reset. The reset set is
            // still converted, validated and recorded as loaded.
            if (docsetData.open(fullPath))
            {
                statusBarSupport.fireReportStatus(
                                                  new StatusBarEvent(this,
                                                                     UtilI18N.getText("Ready"),
                                                                     Client.getSelectedComponent()));
            }
            else {      // docset file was invalid and reset, let the user know
                statusBarSupport.fireReportStatus(new StatusBarEvent(
                            this, UtilI18N.getText("Msg.RestoreErr"), 
                            Client.getSelectedComponent()));
                Vector<String> v = new Vector<String>();
                v.addElement(UtilI18N.getText("Msg.RestoreErr")); 
                v.addElement(new String(""));
                v.addElement(UtilI18N.getText("Msg.InvalidSettingsReset"));
                SwingAlert.showAlert(v, DIALOG_TITLE, 1, 3);
            }
            // Convert Docset finishing data.
            convertDocSetFinishing(docsetData.getJobPrintTicket(),
                                   docsetData.getPrinterDefinition().getFinishingAvailable() != 0,
                                   docsetData.getPrinterDefinition().isDocFinishingAvailable(),
                                   false);
            validateDocSetData(docsetData.getJobPrintTicket(),
                               docsetData.getPrinterDefinition(),
                               true, true,
                               UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
            docsetPanel.setHeaderDocSetToolTip(fullPath);

        } catch (AppException e) {
            statusBarSupport.fireReportStatus(new StatusBarEvent(
                        this, UtilI18N.getText("Msg.FileLoadError",
                                new String[]{fname}), 
                        Client.getSelectedComponent()));
            if (e.getMsgCount() > 0) {
                SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
                                     1, e.getSeverity());
            }
            else {
                SwingAlert.showAlert(UtilI18N.getText("Msg.FileLoadError",
                                                      new String[]{fname}),
                                     DIALOG_TITLE, 1, 4);
            }
            e.logStackTrace(SOURCE_CODE_VERSION);
            // Severity 3 or less still counts as loaded. A higher severity resets the set and
            // skips the loaded-file handling.
            if (e.getSeverity() > 3) {
                // A real error occurred, just ask for a new file.
                notifier.fireReset();
                return -1;
            }
        }

        // Record the loaded file and flag missing documents.
        handleDocSetLoaded(fname, dir, fullPath);

        // If the panel cannot show the loaded values, this is reported in the status bar only.
        boolean updated = docsetPanel.getDSTSetupPanel().updateValues(docsetData.getJobPrintTicket().getJobSetupData(),
                                                                      docsetData.getJobPrintTicket().getJobFinishingData());
        if (!updated)
        {
            statusBarSupport.fireReportStatus(
                                              new StatusBarEvent(this,
                                                                 UtilI18N.getText("Msg.RestoreErr"),
                                                                 Client.getSelectedComponent()));
        }
        UtilLog.log("...docset opened");
        return CONTINUE;
    }

    /**
     * Not used; saving under a new name goes through the file chooser.
     *
     * @param event An action event.
     */
    public int doFileSaveAs(ActionEvent event) {
	return -1;
    }

    /**
     * Saves the existing document set.
     *
     * @param event An action event.
     */
    public int doFileSave(ActionEvent event) {

        // The first save of an untitled set is redirected to the Save As chooser and returns
        // CANCEL.
        if (!docsetData.getIsDocSetOpen()) {
            // If this is the first time the file is to be saved.
            ActionEvent e = new ActionEvent(this, event.getID(), SystemMenuBar.DO_SAVEAS);
            doFileChooser(e);
            return CANCEL;
        }

        try {
            docsetData.save(docsetData.getDocSetFullPathName());
            statusBarSupport.fireReportStatus(
                  new StatusBarEvent(this, UtilI18N.getText("Msg.SavedFile",
                                              new String[]{docsetData.getDocSetFullPathName()}),
                                     Client.getSelectedComponent()));
        } catch (AppException e) {
            statusBarSupport.fireReportStatus(new StatusBarEvent(
                        this, UtilI18N.getText("Msg.FileSaveError",
                                    new String[]{docsetData.getDocSetFullPathName()}),
                        Client.getSelectedComponent()));
            if (e.getMsgCount() > 0) {
                SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
                                     1, e.getSeverity());
            }
            else {
                SwingAlert.showAlert(UtilI18N.getText("Msg.FileSaveError",
                                                      new String[]{docsetData.getDocSetFullPathName()}),
                                     DIALOG_TITLE, 1, 4);
            }
            // The dirty flag is cleared after success or a failure of severity 3 or less; a
            // failure of higher severity leaves the set dirty.
            if (e.getSeverity() > 3) {
                return -1;
            }
        }

        handleSetDirty(false);
	return CONTINUE;
    }

    /**
     * Saves the document set to a new file (Save As...).
     *
     * @param fname The filename with no directory information.
     * @param dir The path (without the file) of the document set file.
     * @param fullPath The full path (including the file) of the document set file.
     */
    public int doSaveAs(String fname, String dir, String fullPath) {
        int index;
        String ext = null;
        StringBuffer sb;

        // Append the default file extension if needed.
        index = fullPath.lastIndexOf(".");
        // The extension is taken from the last dot anywhere in the path. For example, "plan" and
        // "plan.v2" become "plan.xds" and "plan.v2.xds", while "plan.XDS" is kept as it is.
        if ((index >= 0) && (index <= fullPath.length())) {
            ext = fullPath.substring(index);
        }
        sb = new StringBuffer(".").append("xds");
        // The suffix goes on both fname and fullPath so that they stay consistent. dir is left
        // unchanged.
        if (ext == null || !ext.equalsIgnoreCase(sb.toString())) {
            fname = new StringBuffer(fname).append(sb.toString()).toString();
            fullPath = new StringBuffer(fullPath).append(sb.toString()).toString();
        }

        try {
            docsetData.save(fullPath);
            docsetData.setFileInfo(fname, dir, fullPath);
            docsetPanel.setHeaderDocSetToolTip(fullPath);
            statusBarSupport.fireReportStatus(
                  new StatusBarEvent(this, UtilI18N.getText("Msg.SavedFile",
                                              new String[]{docsetData.getDocSetFullPathName()}),
                                     Client.getSelectedComponent()));
            handleSetDirty(false);

                // Take care of any pending exit confirmation
                if (pendingExit)
                {
                    // The flag is cleared before the exit call, so the exit that an earlier Save
                    // As held back runs only once.
                    pendingExit = false;
                    ActionEvent e = new ActionEvent(this, 0, SystemMenuBar.DO_EXIT);
                    clientFrame.systemExit(e);
                }
        } catch (AppException e) {
            statusBarSupport.fireReportStatus(new StatusBarEvent(
                        this, UtilI18N.getText("Msg.FileSaveError",
                                    new String[]{new String(fullPath)}),
                        Client.getSelectedComponent()));
            if (e.getMsgCount() > 0) {
                SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
                                     1, e.getSeverity());
            }
            else {
                SwingAlert.showAlert(UtilI18N.getText("Msg.FileSaveError",
                                                      new String[]{docsetData.getDocSetFullPathName()}),
                                     DIALOG_TITLE, 1, 4);
            }
            if (e.getSeverity() > 3) {
                return -1;
            }
        }
        // The directory is recorded even after a failure of severity 3 or less, but not after a
        // failure that returned -1.
        UserPreferences.setDocSetDir(dir);
        return CONTINUE;
    }

    /*
     * This method checks the input document to see if it exists.
     */
    private boolean isExistingDocument(String document) {
        // Only an existing regular file passes; directories are rejected.
        File f = new File(document);
		if (f.exists() && f.isFile()) {
	    	return true;			// exists! ; proceed
		}

        // document not found, show warning
        SwingAlert.showAlert(UtilI18N.getText("Msg.FileNotFound.1",
                    new String[]{document}), DIALOG_TITLE,
                    1, 3);
    
        return false;               // does not exist; don't add it
    }

    /**
     * Adds a document to the document set.
     *
     * @param fname The filename with no directory information.
     * @param dir The path (without the file) of the document.
     * @param fullPath The full path (including the file) of the document.
     */
    public int doAddDocument(String fname, String dir, String fullPath) {

        // A missing file or a directory is warned about and skipped. CONTINUE is still returned,
        // so loops over several files go on.
        if (!isExistingDocument(fullPath)) return CONTINUE;

        docsetData.getDocumentList().add(fullPath);
        handleSetDirty(true);
        // The document directory is remembered for the next add or insert.
        UserPreferences.setPDLdir(dir);
        if (docsetData.getDocumentList().getDocumentCount() > 0) {
            warnOnPageComp();
        }
        else {
            statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                     UtilI18N.getText("Ready"),
                                                     Client.getSelectedComponent()));
        }

        return CONTINUE;
    }

    /**
     * Inserts a document to the document set.
     *
     * @param fname The filename with no directory information.
     * @param dir The path (without the file) of the document.
     * @param fullPath The full path (including the file) of the document.
     */
    public int doInsertDocument(String fname, String dir, String fullPath) {

        if (!isExistingDocument(fullPath)) return CONTINUE;

        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();
        // The document is inserted relative to the currently selected rows.
        docsetData.getDocumentList().insert(fullPath, selectedRows);
        handleSetDirty(true);
        UserPreferences.setPDLdir(dir);

        int docCount;
        if ((docCount = docsetData.getDocumentList().getDocumentCount()) > 0) {
            System.err.println("<< The document count is currently>>"+docCount);
            warnOnPageComp();
        }
        else {
            statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                     UtilI18N.getText("Ready"),
                                                     Client.getSelectedComponent()));
        }
        return CONTINUE;
    }

    /**
     * Retrieves information from the custom DST panel specific to the
     * JobSetup page and commits the information to the job data.
     *
     * @return false if the panel's values could not be committed;
     *         otherwise, true.
     */
    public boolean doDSTJobSetup() {
        // The panel commits into one clone, and the other clone is the comparison copy. A failed
        // commit leaves the stored ticket untouched and returns false.
        JobPrintTicket newJobTicket = (JobPrintTicket)docsetData.getJobPrintTicket().clone();
        JobPrintTicket oldJobTicket = (JobPrintTicket)docsetData.getJobPrintTicket().clone();
        
        // An unchanged ticket is not stored and does not make the set dirty.
        if (docsetPanel.getDSTSetupPanel().commit(newJobTicket)) {
            if (newJobTicket != null && !newJobTicket.equals(oldJobTicket)) {
                docsetData.setJobPrintTicket(newJobTicket);
                handleSetDirty(true);
                return true;
            }
            statusBarSupport.fireReportStatus(
                new StatusBarEvent(this,
                                   UtilI18N.getText("Ready"),
                                   Client.getSelectedComponent()));
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * This method checks the entire docset and ensures all media
     * types are foldable; false is returned if one or more
     * document has a non-foldable medium that does not bypass the folder.
     * 
     */
    private boolean isAllMediaFoldable()
    {
        // Check the document tickets for foldable medium.
        int fileCount = docsetData.getDocumentCount();

        for (int idx = 0; idx < fileCount; idx++) {

            // A document with non-foldable media passes if its finishing bypasses the folder.
            if (!docsetData.getDocumentTicket(idx).hasFoldableMedia() &&
                !docsetData.getDocumentTicket(idx).getDocFinishingData().isBypass()) {
                return false;       // at least one non-foldable medium 
            }
        }
        return true;
    }

    /**
     * Prior to printing, this method detects if there are any folding
     * job ticket options selected and checks if all media supports
     * folding. If not, a warning message for folder bypass
     * functionality is displayed. If the OK button is selected, the
     * print operation is continued; otherwise the print operation is
     * cancelled.
     */
    private boolean checkForFolderBypass()
    {
        // The warning appears only when the job folds and at least one document's media neither
        // folds nor bypasses the folder. Only answer 8 lets printing continue.
        if (docsetData.getJobPrintTicket().jobHasFolding(
                    docsetData.getPrinterDefinition().isDocFinishingAvailable())) {
            if (!isAllMediaFoldable()) { // all media are not foldable
                int answer = SwingAlert.showAlert(UtilI18N.getText(
                                       "Msg.FolderBypassWarning"),
                                       DIALOG_TITLE,
                                       12,
                                       3);
                if (answer != 8) {
                    return false;   // quit and return to the editor
                }
            }
        }
        return true;                // folder okay or user continues
    }

    /**
     * Displays the job ticket dialog.
     *
     * @param event An action event.
     */
    public int doJobSetup(ActionEvent event) {
        boolean isOk = false;	// OK button pushed?
        // The dialog edits one clone, and the other clone is the untouched copy for comparison, so
        // the stored ticket changes only when OK yields a difference.
        JobPrintTicket newJobTicket = (JobPrintTicket)docsetData.getJobPrintTicket().clone();
        JobPrintTicket oldJobTicket = (JobPrintTicket)docsetData.getJobPrintTicket().clone();

        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Title.JobTicket"), 
            Client.getSelectedComponent()));

        // A dialog that reports itself as shaded is replaced with a new one before use.
        if (jobTicketDialog.isShaded()) {

             jobTicketDialog = new JobPrintOptionsDialog(clientFrame, UtilI18N.getText("Title.JobTicket"));
        }
        
            isOk = jobTicketDialog.showData(newJobTicket, docsetData.getUserJobDefaults(), docsetData.getPrinterDefinition());
        

        docsetPanel.repaintTopLevelAncestor();

        // The default ticket and the document tickets may be rewritten below, with the dirty flag
        // set, even when the job ticket ends up unchanged and this returns early.
        if (isOk) {
            //Cancel has not been clicked.
            if (newJobTicket != null) {
                // Update Composition Printer data in DPT defaults.
                updateDPTPageCompDefaults(newJobTicket);
                // Calculate page parameters for document tickets if autocomposing.
                autoCompose(newJobTicket);

                // Convert Docset finishing data.
                convertDocSetFinishing(newJobTicket,
                                       docsetData.getPrinterDefinition().getFinishingAvailable() != 0,
                                       docsetData.getPrinterDefinition().isDocFinishingAvailable(),
                                       true);

                // The job ticket itself is not validated here, only the document tickets.
                validateDocSetData(newJobTicket,
                                   docsetData.getPrinterDefinition(),
                                   true, false,
                                   UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
            }

            if (newJobTicket == null || newJobTicket.equals(oldJobTicket)) {
                statusBarSupport.fireReportStatus(
                   new StatusBarEvent(this, UtilI18N.getText("Ready"), 
                                      Client.getSelectedComponent()));
                return CONTINUE;
            }
            // This is stored only after finishing conversion and validation. The panel is then
            // refreshed from the stored ticket.
            docsetData.setJobPrintTicket(newJobTicket);
            handleSetDirty(true);

            docsetPanel.getDSTSetupPanel().updateValues(
                              docsetData.getJobPrintTicket().getJobSetupData(),
                              docsetData.getJobPrintTicket().getJobFinishingData());
        }

        statusBarSupport.fireReportStatus(
            new StatusBarEvent(this, UtilI18N.getText("Ready"),
                               Client.getSelectedComponent()));
        actionCompleted(false);
        return CONTINUE;
    }

    /**
     * The selected row index is passed as the print request type. The panel turns modal only after
     * printJob accepts the job, and asyncTaskExit releases it.
     */
    public int doOrientationPlot() {

        // The selected row is passed on as the print request type.
        docsetData.setPrintRequestType(docsetPanel.getDocSetTable().getSelectedRow());

        /* Signal the embedded tool that a submittal is in progress */

        if (!docsetPanel.printJob(docsetData, (AsyncTaskListener)this)) {
            return -1;
        }
        docsetPanel.setModal(true);
        return CONTINUE;
    }

    /**
     * Prints the document set.
     *
     * @param event An action event.
     */
    public int doFilePrint(ActionEvent event) {

        docsetData.setPrintRequestType(DocSetData.REGULAR_PRINT_JOB);



        // If no job name in Job Setup, set jobname to first file
        JobPrintTicket jobTicket = docsetData.getJobPrintTicket();
        JobSetupData jobSetupData = jobTicket.getJobSetupData();

        String jobName = jobSetupData.getName();
        // A job name of only whitespace counts as empty and is replaced by the first document's
        // name, marked as automatic. A non-empty name is left untrimmed.
        jobName = jobName.trim();
        if (jobName.length() == 0) {
            jobName = docsetData.getDocumentName(0);
            jobSetupData.setName(jobName);
            jobSetupData.setAutoName(true);
            docsetPanel.getDSTSetupPanel().updateValues(
                              docsetData.getJobPrintTicket().getJobSetupData(),
                              docsetData.getJobPrintTicket().getJobFinishingData());
        }

        /* Signal the embedded tool that a submittal is in progress */
        if (!docsetPanel.printJob(docsetData, (AsyncTaskListener)this)) {
            return -1;
        }
        // Modal stays on until the print task ends, which releases it through asyncTaskExit.
        docsetPanel.setModal(true);

        return CONTINUE;
    }

    /**
     * This method is invoked when the user wants to quit the program.
     * The user is asked if dirty data should be saved.
     *
     * @param event An action event.
     */
    public int doFileExit(ActionEvent event) {

        // Values typed into the setup panel are committed first, so the save question sees them.
        // If they cannot be committed, the exit is refused.
        if (!doDSTJobSetup()) {
            // Error entering data from Print Setup Panel.
            return -1;
        }

        // Take care of any pending document changes that haven't
        // been saved
        pendingEvent = event;
        // doFileNew with pendingEvent set asks whether to save first. If it returns CANCEL, the
        // exit is abandoned for now.
        if (doFileNew(event) == CANCEL) {
            // The panel's task listener is told the exit was cancelled, and later told CONTINUE on
            // a real exit.
            docsetPanel.asyncTaskListener.asyncTaskExit(CANCEL);
            // A surviving pendingEvent means a Save As chooser is open. When that save succeeds,
            // doSaveAs sees pendingExit and finishes the exit.
            if (pendingEvent != null) {
                // If the file is need to be saved, the first time
                // the through, note that this exit call is pending.
                pendingExit = true;
            }
            return -1;
        }

        // Take care of any pending user property changes
        try {
            // A failure to save preferences is reported but does not stop the exit.
            UserPreferences.save();
        } catch(AppException e) {
            UtilLog.log(e.getMsgVector());
            SwingAlert.showAlert(UtilI18N.getText(
                        "Msg.FileSaveError", new String[]{AppInit.getUserPropertyPath()}),
                        DIALOG_TITLE, 1, e.getSeverity());
        }

        docsetPanel.asyncTaskListener.asyncTaskExit(CONTINUE);
        return CONTINUE;
    }

    /**
     * Cuts selected objects on the document set table.
     *
     */
    public int doCut() {
        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();

        if (selectedRows.length == 0)
            return -1;

        docsetData.getDocumentList().cut(selectedRows);
        if (docsetData.getDocumentList().getDocumentCount() > 0) {
            warnOnPageComp();
        }
        else {
            statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                     UtilI18N.getText("Ready"),
                                                     Client.getSelectedComponent()));
        }
        handleSetDirty(true);
        return CONTINUE;
    }

    /**
     * Copies selected objects on the document set table.
     *
     */
    public int doCopy() {
        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();

        if (selectedRows.length == 0)
            return -1;

        docsetData.getDocumentList().copy(selectedRows);
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                     UtilI18N.getText("Ready"),
                                                     Client.getSelectedComponent()));
        return CONTINUE;
    }

    /**
     * Pastes a copied document to the document set table before the
     * selected entry.
     *
     */
    public int doPaste() {
        int docCount;
        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();

        docsetData.getDocumentList().paste(selectedRows);

        handleSetDirty(true);
        if ((docCount = docsetData.getDocumentList().getDocumentCount()) > 0) {
            System.err.println("<< The document count is currently>>"+docCount);
            warnOnPageComp();
        }
        else {
            statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                     UtilI18N.getText("Ready"),
                                                     Client.getSelectedComponent()));
        }
        return CONTINUE;
        
    }

    /**
     * Removes a document entry from the document set table.
     *
     */
    public int doDelete() {
        int docCount;
        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();

        if (selectedRows.length == 0)
            return -1;

        // Clear an automatic jobname if the deleted entry is in position 0
        // of the DocSetTable.
        JobSetupData jobSetupData = 
            docsetData.getJobPrintTicket().getJobSetupData();
        // Only the first listed selected index is checked. An automatic name that came from the
        // first document is cleared when that row is deleted.
        if (jobSetupData.isAutoName() && selectedRows[0] == 0) {
            jobSetupData.setName("");
            jobSetupData.setAutoName(false);
            docsetPanel.getDSTSetupPanel().updateValues(
                        docsetData.getJobPrintTicket().getJobSetupData(),
                        docsetData.getJobPrintTicket().getJobFinishingData());
        }

        docsetData.getDocumentList().delete(selectedRows);
        
        handleSetDirty(true);
        if ((docCount = docsetData.getDocumentList().getDocumentCount()) > 0) {
            System.err.println("<< The document count is currently>>"+docCount);
            warnOnPageComp();
        }
        else {
            statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                     UtilI18N.getText("Ready"),
                                                     Client.getSelectedComponent()));
        }
        return CONTINUE;
    }

    /**
     * Selects all entries in the document set table.
     *
     */
    public int doSelectAll() {
        int rowCount = docsetData.getDocumentList().getRowCount();

        if (rowCount > 0) {
            docsetPanel.getDocSetTable().addRowSelectionInterval(0, rowCount-1);
        }
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                     UtilI18N.getText("Ready"),
                                                     Client.getSelectedComponent()));
        return CONTINUE;
    }

    /**
     * Deselects all entries in the document set table.
     *
     */
    public int doDeselectAll() {

        notifier.fireDeselect();

        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                     UtilI18N.getText("Ready"),
                                                     Client.getSelectedComponent()));
        return CONTINUE;
    }

    /**
     * Removes all entries in the document set table.
     *
     */
    public int doClearAll() {
        int rowCount, answer;

        answer = SwingAlert.showAlert(UtilI18N.getText("?.ConfirmDeleteAll"),
            DIALOG_TITLE, 12, 2);

        // An answer of 4 leaves the list untouched.
        if (answer == 4) {
            return -1;
        }

        rowCount = docsetData.getDocumentList().getRowCount();

        if (rowCount > 0) {
            docsetPanel.getDocSetTable().addRowSelectionInterval(0, rowCount-1);
        }
        // All rows are selected first, so doDelete removes everything. On an empty list no row is
        // selected and doDelete returns -1.
        return (doDelete());
    }

    /**
     * Copies the DPT of the selected row.
     *
     */
    public int doCopyTicket() {
        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();

        if (selectedRows.length == 0) {
            return -1;
        }
        // Copying a ticket needs exactly one selected row.
        if (selectedRows.length > 1) {
            return -1;
        }
        docsetData.getDocumentList().copyTicket(selectedRows[0]);
        return CONTINUE;
    }

    /**
     * Pastes a copied DPT onto the selected entries.
     *
     */
    public int doPasteTicket() {
        boolean isChanged = false;
        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();

        if (selectedRows.length == 0)
            return -1;

        isChanged = docsetData.getDocumentList().pasteTicket(selectedRows);

        // The set is marked dirty only if pasting changed any ticket. doUseDefault works the same
        // way.
        if (isChanged)
            handleSetDirty(true);
        return CONTINUE;
    }

    /**
     * Uses the default values for the selected entries.
     *
     */
    public int doUseDefault() {
        boolean isChanged = false;
        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();

        if (selectedRows.length == 0)
            return -1;

        isChanged = docsetData.getDocumentList().useDefault(selectedRows);

        if (isChanged)
            handleSetDirty(true);
        return CONTINUE;
    }

    /**
     * Opens a document DPT overriding the current DPT data.
     *
     * @param fname The filename with no directory information.
     * @param dir The path (without the file) of the document.
     * @param fullPath The full path (including the file) of the document.
     */
    public int doDocOpen(String fname, String dir, String fullPath) {
        int selectedRows[];
        PageCompData pageComp;
        DocPrintTicket dpt = null;
        DocPrintTicketIO dptIO = new DocPrintTicketIO();

        UtilLog.log("Attempting to open DocPrintTicket..." + fullPath);

        selectedRows = docsetPanel.getDocSetTable().getSelectedRows();
        // An opened ticket needs at least one selected row to apply to; doDocOpen is reached only
        // after confirmTicketOpen.
        if (selectedRows.length == 0) {
            return -1;
        }

        // Open and load the file.
        try {
            dpt = dptIO.open(fullPath);

            // The load status is read from DocPrintTicket after open. Any value other than 0 is
            // reported as a restore error.
            if (DocPrintTicket.getStatus() == 0) {
                statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Ready"),
                            Client.getSelectedComponent()));
            }
            else {
                statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Msg.RestoreErr"),
                            Client.getSelectedComponent()));
            }
        } catch (AppException e) {
            statusBarSupport.fireReportStatus(new StatusBarEvent(
                        this, UtilI18N.getText("Msg.FileLoadError",
                                new String[]{fname}), 
                        Client.getSelectedComponent()));
            if (e.getMsgCount() > 0) {
                SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
                                     1, e.getSeverity());
            }
            else {
                SwingAlert.showAlert(UtilI18N.getText("Msg.FileLoadError",
                                        new String[]{fname}),
                                         DIALOG_TITLE, 
                                         1, 
                                         4);
            }
            e.logStackTrace(SOURCE_CODE_VERSION);
            // A failure of severity 3 or less continues when open returned a ticket.
            if (e.getSeverity() > 3 || dpt == null) {
                return -1;
            }
        }

        // The pagecomp is split off because the document list stores it apart from the ticket.
        pageComp = dpt.getPageCompData();
        dpt.setPageCompData(null);



        // Apply the opened ticket to the selected documents.
        docsetData.getDocumentList().modify(dpt, fname, dir, fullPath, pageComp,
                                            selectedRows);
        handleSetDirty(true);
        // The ticket directory is remembered for the next ticket chooser.
        UserPreferences.setDPTdir(dir);
        UtilLog.log("...DocPrintTicket opened");
        return CONTINUE;
    }

    /**
     * Edits the DocPrintTicket settings.
     *
     */
    public int doDocEdit() {
        boolean isOk = false;
        int answer, selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();
        String components[], selectedFilename;

        if (selectedRows.length == 0) {
            return -1;
        }

        // Editing several rows needs confirmation. Answer 2 cancels, answer 1 proceeds, and
        // anything else ends the program with an Error.
        if (selectedRows.length > 1) {
            answer = SwingAlert.showAlert(UtilI18N.getText("Msg.ApplyEditedTicket"),
                                          DIALOG_TITLE,
                                          3,
                                          3);
            if (answer == 2) {
                return -1;
            } else if (answer != 1) {
                System.err.println("Unexpected answer: "+answer);
                throw new Error(AppException.FATALERRMSG);
            }
        }

        // Setup the previous DocPrintTicket values.
        int idx = UtilArray.min(selectedRows);
        // The dialog opens on the lowest selected row's ticket. Whatever it returns is applied to
        // every selected row.
        DocPrintTicket dpt = (DocPrintTicket)docsetData.getDocumentTicket(idx).clone();
        PageCompData pageComp = docsetData.getDocumentPageComp(idx);
        dpt.setPageCompData(pageComp);
        DocPrintTicket newDPT = (DocPrintTicket)dpt.clone();
        DocPrintTicket oldDPT = (DocPrintTicket)dpt.clone();

        docsetData.getJobPrintTicket().setFileCount(docsetData.getDocumentCount());

        // Update the dialog title.
        String title = UtilI18N.getText("Title.DocPrintTicket");
        selectedFilename = docsetData.getDocumentName(idx);
        // If the document name can be split, it is shown in the title as "(file - dir)". Otherwise
        // the plain title is kept.
        if ((components = UtilFilePath.splitPath(selectedFilename)) != null) {
            StringBuffer sb = new StringBuffer(title).append(" (");
            sb.append(UtilFilePath.getFileName(components)).append(" - ");
            sb.append(UtilFilePath.getDirName(components)).append(")");
            title = sb.toString();
        }
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                    UtilI18N.getText("Title.DocPrintTicket"), 
                    Client.getSelectedComponent()));

        if (dptDialog.isShaded()) {
            dptDialog = new DocPrintTicketDialog(clientFrame);
        }

        dptDialog.setTitle(title);
        isOk = dptDialog.showData(newDPT, docsetData.getJobPrintTicket(),
                                  docsetData.getUserDocDefaults(),
                                  docsetData.getPrinterDefinition());
        docsetPanel.repaintTopLevelAncestor();
        // With two or more rows selected, the ticket is applied even when unchanged. Editing three
        // rows without changes still copies the lowest row's ticket to all three.
        if (isOk) {
            // Cancel has not been clicked.
            if (newDPT == null || (newDPT.equals(oldDPT) && selectedRows.length < 2)) {
                statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Ready"),
                            Client.getSelectedComponent()));
                actionCompleted(false);
                return CONTINUE;
            }

            // The pagecomp is detached again because the document list keeps tickets and pagecomp
            // data separately.
            PageCompData newPageComp = newDPT.getPageCompData();
            newDPT.setPageCompData(null);
            docsetData.getDocumentList().modify(newDPT, null, null, null, newPageComp,
                                                selectedRows);
            handleSetDirty(true);
        }
        statusBarSupport.fireReportStatus(new StatusBarEvent(this, 
                    UtilI18N.getText("Ready"), 
                    Client.getSelectedComponent()));
        actionCompleted(false);
        return CONTINUE;
    }

    /**
     * Saves a document DPT.
     *
     * @param fname The filename with no directory information.
     * @param dir The path (without the file) of the document.
     * @param fullPath The full path (including the file) of the document.
     */
    public int doDocSave(String fname, String dir, String fullPath) {
        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();
        // Exactly one row is selected here, because doFileChooser refuses DO_DOC_SAVE otherwise.
        DocPrintTicket dpt = docsetData.getDocumentTicket(selectedRows[0]);
        PageCompData pageComp = docsetData.getDocumentPageComp(selectedRows[0]);

        saveTicket(fname, dir, fullPath, dpt, pageComp);
        docsetData.getDocumentList().modify(fname, dir, fullPath, selectedRows);
        return (CONTINUE);
    }

    /**
     * Opens a default document DPT.
     *
     * @param fname The filename with no directory information.
     * @param dir The path (without the file) of the document.
     * @param fullPath The full path (including the file) of the document.
     */
    public int doDocOpenDefault(String fname, String dir, String fullPath) {
        DocPrintTicket dpt = null;
        DocPrintTicketIO dptIO = new DocPrintTicketIO();

        UtilLog.log("Attempting to open Default DocPrintTicket..." + fullPath);

        // Open and load the file.
        try {
            dpt = dptIO.open(fullPath);

            if (DocPrintTicket.getStatus() == 0) {
                statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Ready"),
                            Client.getSelectedComponent()));
            }
            else {
                statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Msg.RestoreErr"),
                            Client.getSelectedComponent()));
            }
        } catch (AppException e) {
            statusBarSupport.fireReportStatus(new StatusBarEvent(
                        this, UtilI18N.getText("Msg.FileLoadError",
                                new String[]{fname}),
                        Client.getSelectedComponent()));
            if (e.getMsgCount() > 0) {
                SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
                                     1, e.getSeverity());
            }
            else {
                SwingAlert.showAlert(UtilI18N.getText("Msg.FileLoadError",
                                        new String[]{fname}),
                                         DIALOG_TITLE,
                                         1,
                                         4);
            }
            e.logStackTrace(SOURCE_CODE_VERSION);
            // A failure above severity 3, or one that returned no ticket, leaves the defaults untouched.
            if (e.getSeverity() > 3 || dpt == null) {
                return -1;
            }
        }

        // Update Default DocPrintTicket settings.
        PageCompData pageComp = dpt.getPageCompData();
        // The pagecomp is kept apart from the default ticket, as for document tickets.
        dpt.setPageCompData(null);
        updateDocumentDefaults(dpt, fname, dir, fullPath, pageComp);
        UserPreferences.setDPTdir(dir);
        UtilLog.log("...Default DocPrintTicket opened");
        return (CONTINUE);
    }

    /**
     * Edits the default DocPrintTicket.
     *
     */
    public int doDocEditDefault() {
        boolean isOk = false;
        DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();

        // Setup the previous Default DocPrintTicket values.
        PageCompData pageComp = (PageCompData)documentDefaults.getPageComp().clone();
        // The default ticket and its pagecomp are kept apart. The dialog gets a clone with a
        // pagecomp clone attached.
        DocPrintTicket newDefaultDPT = (DocPrintTicket)documentDefaults.getDPT().clone();
        newDefaultDPT.setPageCompData(pageComp);
        DocPrintTicket oldDefaultDPT = (DocPrintTicket)documentDefaults.getDPT().clone();
        oldDefaultDPT.setPageCompData(pageComp);

        // The file count is refreshed before the dialog opens. doDocEdit does the same.
        docsetData.getJobPrintTicket().setFileCount(docsetData.getDocumentCount());

        statusBarSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Title.DefaultDocPrintTicket"),
                                       Client.getSelectedComponent()));

        if (dptDialog.isShaded()) {
            dptDialog = new DocPrintTicketDialog(clientFrame);
        }

        String title = UtilI18N.getText("Title.DefaultDocPrintTicket");
        dptDialog.setTitle(title);

        isOk = dptDialog.showData(newDefaultDPT, docsetData.getJobPrintTicket(),
                docsetData.getUserDocDefaults(), docsetData.getPrinterDefinition());
        docsetPanel.repaintTopLevelAncestor();
        if (isOk) {
            // Cancel has not been clicked.
            if (newDefaultDPT == null || newDefaultDPT.equals(oldDefaultDPT)) {
                statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Ready")));
                actionCompleted(false);
                return CONTINUE;
            }

            // The pagecomp is detached before storing, as with document tickets.
            PageCompData newPageComp = newDefaultDPT.getPageCompData();
            newDefaultDPT.setPageCompData(null);
            updateDocumentDefaults(newDefaultDPT, null, null, null, newPageComp);
            handleSetDirty(true);
        }

        statusBarSupport.fireReportStatus(new StatusBarEvent(this, 
                    UtilI18N.getText("Ready"), 
                    Client.getSelectedComponent()));
        actionCompleted(false);
        return CONTINUE;
    }

    /**
     * Configures the viewer command.
     *
     */
    public int doConfigureViewer() {

        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                  UtilI18N.getText("ConfigureEditor..."),
                                                  Client.getSelectedComponent()));

        Viewer.showViewer();

        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                  UtilI18N.getText("Ready"),
                                                  Client.getSelectedComponent()));

        actionCompleted(false);
        return CONTINUE;
    }

    /**
     * Configures the language pack.
     *
     */
    public int doConfigureLanguage() {

        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                  UtilI18N.getText("ConfigureLangPack..."),
                                                  Client.getSelectedComponent()));

        boolean doProcessLang = LangPackSelector.showLangPackDialog();
        if (doProcessLang) {
            LangPackSelector.processCurrentLanguagePack();
        }

        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                                  UtilI18N.getText("Ready"),
                                                  Client.getSelectedComponent()));

        actionCompleted(false);
        return CONTINUE;
    }

    /**
     * Views the PDL of the selected document.
     *
     */
    public int doLaunchViewer() {
        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();
        String selectedFilename;

        // Exactly one row must be selected.
        if (selectedRows.length == 0 || selectedRows.length > 1) {
            return -1;
        }
        // Launch the editor with the selected PDL file.
        selectedFilename = docsetData.getDocumentName(selectedRows[0]);
        try {
            Viewer.launchViewer(selectedFilename);
        } catch (AppException ae) {
            SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE,
                                 1, 4);
        }

        return CONTINUE;
    }

    /**
     * Saves a default document DPT.
     *
     * @param fname The filename with no directory information.
     * @param dir The path (without the file) of the document.
     * @param fullPath The full path (including the file) of the document.
     */
    public int doDocSaveDefault(String fname, String dir, String fullPath) {
        DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();
        DocPrintTicket dpt = documentDefaults.getDPT();
        PageCompData pageComp = documentDefaults.getPageComp();

        // saveTicket does not throw, so the file information below is set whether or not the write
        // succeeded.
        saveTicket(fname, dir, fullPath, dpt, pageComp);

        // Ensure internal data has been correctly updated.
        documentDefaults.setDPTfileName(fname);
        documentDefaults.setDPTdirName(dir);
        documentDefaults.setDPTfullPath(fullPath);
        documentDefaults.setIsTicketOpen(true);

        return (CONTINUE);
    }

    public int doHelp(ActionEvent event) {
        try
        {
            HelpViewer.showHelp("docset.htm");
        } catch (Exception ex) {
            // Any failure to show help is logged and shown with severity 4.
            AppException appException = new AppException(4);
            appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
            appException.logStackTrace(SOURCE_CODE_VERSION);
            SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"),
                                 DIALOG_TITLE, 1, 4);
        }
      return CONTINUE;
    }

    /**
     * This is one big method to deal with all operations in using the
     * FileChooser dialog.  It sets up the FileChooser dialog box with
     * appropriate parameters based on the menu selection item,
     * invokes the FileChooser object, and attaches a listener class
     * action to perform based on the selected directory.
     *
     * @param event An action event.
     */
    public int doFileChooser(ActionEvent event) {
        String title, dir;
        String extension = "xds";
        String helpText = DOCSET_BROWSEHELP;
        int mode = 0;
        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();
        String cmd = event.getActionCommand();
        boolean isPersistent = false; // new FileChooser dialog box

        if (cmd.equals(SystemMenuBar.DO_OPEN)) {
            title = UtilI18N.getText("Title.OpenDocSet");
            dir = UserPreferences.getDocSetDir();
        } else if (cmd.equals(SystemMenuBar.DO_SAVEAS)) {
            title = UtilI18N.getText("Title.SaveDocSetAs");
            dir = UserPreferences.getDocSetDir();
            // Mode 1 marks the save dialogs, and those get the save extension set below.
            mode = 1;
        } else if (cmd.equals(SystemMenuBar.DO_ADD_DOC)) {
            title = UtilI18N.getText("Title.AddDocument");
            dir = UserPreferences.getPDLdir();
            // A null extension lets the chooser show any file for documents.
            extension = null;
        } else if (cmd.equals(SystemMenuBar.DO_INSERT_DOC)) {
            title = UtilI18N.getText("Title.InsertDocument");
            dir = UserPreferences.getPDLdir();
            extension = null;
        } else if (cmd.equals(SystemMenuBar.DO_DOC_OPEN)) {
            title = UtilI18N.getText("Title.OpenTicket");
            dir = UserPreferences.getDPTdir();
            extension = "xpt";
            helpText = DPT_BROWSEHELP;
        } else if (cmd.equals(SystemMenuBar.DO_DOC_SAVE)) {
            // Saving a ticket needs exactly one selected row. doDocSave relies on this when it
            // reads selectedRows[0].
            if (selectedRows.length != 1) {
                return -1;
            }
            title = UtilI18N.getText("Title.SaveTicketAs");
            dir = docsetData.getDocumentTicketDirName(selectedRows[0]);
            // If the ticket has no directory of its own, the last ticket directory from
            // preferences is used.
            if (dir == null) {
                dir = UserPreferences.getDPTdir();
            }
            mode = 1;
            extension = "xpt";
            helpText = DPT_BROWSEHELP;
        } else if (cmd.equals(SystemMenuBar.DO_OPEN_DEFAULT)) {
            title = UtilI18N.getText("Title.OpenDefaultTicket");
            dir = UserPreferences.getDPTdir();
            extension = "xpt";
            helpText = DPT_BROWSEHELP;
        } else if (cmd.equals(SystemMenuBar.DO_SAVE_DEFAULT)) {
            title = UtilI18N.getText("Title.SaveDefaultTicketAs");
            dir = docsetData.getDocumentDefaults().getDPTdirName();
            if (dir == null) {
                dir = UserPreferences.getDPTdir();
            }
            mode = 1;
            extension = "xpt";
            helpText = DPT_BROWSEHELP;
        } else {
            // Every command routed here must have a branch above; any other command ends the
            // program with an Error.
            System.err.println("Unexpected command: "+cmd);
            throw new Error(AppException.FATALERRMSG);
        }

        FileChooser chooser = new FileChooser(title, dir,
                                              (extension == null) ? null : new String[] { extension },
                                              new String[] { helpText },
                                              mode, isPersistent);

        // Change some of FileChooser default settings.
        if (cmd.equals(SystemMenuBar.DO_ADD_DOC)) {
            chooser.setApproveButtonText(UtilI18N.getText("Add"));
            chooser.setApproveButtonToolTipText(UtilI18N.getText("Tip.AddDocument"));
            chooser.setMultiSelectionEnabled(true);
        }
        else if (cmd.equals(SystemMenuBar.DO_INSERT_DOC)) {
            chooser.setApproveButtonText(UtilI18N.getText("Insert"));
            chooser.setApproveButtonToolTipText(UtilI18N.getText("Tip.InsertDocument"));
            chooser.setMultiSelectionEnabled(true);
        } else if (cmd.equals(SystemMenuBar.DO_DOC_SAVE)) {
            String fullPath = docsetData.getDocumentTicketFullPathName(selectedRows[0]);
            if (fullPath != null) {
                chooser.setSelectedFile(new File(fullPath));
            }
        } else if (cmd.equals(SystemMenuBar.DO_SAVE_DEFAULT)) {
            String fullPath = docsetData.getDocumentDefaults().getDPTfullPath();
            if (fullPath != null) {
                chooser.setSelectedFile(new File(fullPath));
            }
        }

        // Ensure correct filename extention is entered for save dialogs.
        if (mode == 1) {
            chooser.setSaveExtension(extension);
        }

        statusBarSupport.fireReportStatus(new StatusBarEvent(this, title,
                                                  Client.getSelectedComponent()));

        // The listener performs the command once the dialog is closed.
        chooser.addActionListener(new FileChooserListener(cmd, extension));

        // The chooser is non-modal, so this method returns at once. The panel's modal flag blocks
        // other actions until FileChooserListener releases it.
        chooser.showNonModalDialog((JFrame) docsetPanel.getTopLevelAncestor());
        docsetPanel.setModal(true);
	    return CONTINUE;
    }

    /**
     * This performs the chosen command once the non-modal chooser closes. Every path except the
     * deferred Save As case must release the panel's modal state, or actionPerformed will ignore
     * all later actions.
     */
    private class FileChooserListener implements ActionListener {
        private String cmd;
        private String extension;

        public FileChooserListener(String cmd, String extension) {
            this.cmd = cmd;
            this.extension = extension;
        }

        public void actionPerformed(ActionEvent event) {
            String fname, dir, fullPath;

            FileChooser chooser = (FileChooser)event.getSource();
            int action = chooser.getAction();
            // Every action other than 1 carries a selection. Action 1 drops any deferred request
            // and releases modal.
            if (action != 1) {

	      fname = chooser.getFileName(extension);
	      dir = chooser.getDirName();
	      fullPath = chooser.getFullPath(extension);
            } else {

                docsetPanel.setModal(false);
	        pendingEvent = null;
	        pendingExit = false;
				statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                            UtilI18N.getText("Ready"),
                            Client.getSelectedComponent()));
				return;
            }

            // Any missing name part ends the request quietly, leaving only the status and modal
            // reset.
            if (fname == null || dir == null || fullPath == null) {
		        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                    UtilI18N.getText("Ready"),
                    Client.getSelectedComponent()));
                docsetPanel.setModal(false);
            } else if (cmd.equals(SystemMenuBar.DO_OPEN)) {
                // doFileOpen loads the file synchronously which
                // can take a while.
                pendingEvent =
                    new ActionEvent(event.getSource(), event.getID(), SystemMenuBar.DO_OPEN);
                // When doFileNew returns CANCEL with pendingEvent still set, a Save As chooser is
                // now up and the panel must stay modal. When pendingEvent is null, the user
                // cancelled and modal is released.
                if (doFileNew(pendingEvent) == CANCEL) {
                    if (pendingEvent == null) 
                    {
			docsetPanel.setModal(false);
                    }
                    return;
                }
                // The current set was reset or saved above before this file is loaded.
                doFileOpen(fname, dir, fullPath);
		        docsetPanel.setModal(false);
            } else if (cmd.equals(SystemMenuBar.DO_SAVEAS)) {
                doSaveAs(fname, dir, fullPath);
		        docsetPanel.setModal(false);
            } else if (cmd.equals(SystemMenuBar.DO_ADD_DOC)) {
                // Multi-selection is on for add and insert. Each file is checked on its own, and a
                // missing file is warned about and skipped.
                File files[] = chooser.getSelectedFiles();
                for (int k=0; k<files.length; k++) {
                    fname = files[k].getName();
                    dir = files[k].getParent();
                    fullPath = files[k].getAbsolutePath();
                    doAddDocument(fname, dir, fullPath);
                }
		        docsetPanel.setModal(false);
            } else if (cmd.equals(SystemMenuBar.DO_INSERT_DOC)) {
                File files[] = chooser.getSelectedFiles();
                for (int k=0; k<files.length; k++) {
                    fname = files[k].getName();
                    dir = files[k].getParent();
                    fullPath = files[k].getAbsolutePath();
                    doInsertDocument(fname, dir, fullPath);
                }
		        docsetPanel.setModal(false);
            } else if (cmd.equals(SystemMenuBar.DO_DOC_OPEN)) {
                doDocOpen(fname, dir, fullPath);
		        docsetPanel.setModal(false);
            } else if (cmd.equals(SystemMenuBar.DO_DOC_SAVE)) {
                doDocSave(fname, dir, fullPath);
		        docsetPanel.setModal(false);
            } else if (cmd.equals(SystemMenuBar.DO_OPEN_DEFAULT)) {
                doDocOpenDefault(fname, dir, fullPath);
		        docsetPanel.setModal(false);
            } else if (cmd.equals(SystemMenuBar.DO_SAVE_DEFAULT)) {
                doDocSaveDefault(fname, dir, fullPath);
		        docsetPanel.setModal(false);
            } else {
                System.err.println("Unexpected command: "+cmd);
                throw new Error(AppException.FATALERRMSG);
            }
            
            // This runs for every handled command, before any deferred request is replayed.
            actionCompleted(false);
            
            // We may get that a pending request to do something
            // else.
            if (pendingEvent != null) {
                // A deferred request survives only when doFileNew had to open a Save As chooser
                // first. Once that chooser's own command has run, the deferred request is replayed
                // here, and it is cleared before the replay so it cannot repeat.
                ActionEvent e = pendingEvent;
                pendingEvent = null;
                // This assigns the listener's own cmd field, not a local. The recursive call below
                // therefore treats the replayed event as an open. It reads the file name again
                // from the event's source, which is the first chooser.
                cmd = e.getActionCommand();
                if (cmd.equals(SystemMenuBar.DO_OPEN)) {
                    actionPerformed(e);
                } else {
                    DocSetActionListener.this.actionPerformed(e);
                }
            }
        }
    }

    /**
     * The document count is refreshed before components are enabled; the flag is passed on
     * unchanged.
     */
    public void actionCompleted(boolean b) {
        docsetPanel.updateDocumentCount();
        docsetPanel.enableComponents(b);
    }

    public void handleDocSetLoaded(String fname, String dir, String fullPath) {
        int fileCount, firstMissingIdx = -1;
        String p=null;
        StringBuffer msg1=null, msg2=null;
        File documentFile = null;

        // Setup messages to user.
        msg1 = new StringBuffer(UtilI18N.getText("DocumentSet"));
        msg1.append(":\n\n").append(UtilI18N.getText("Msg.DocumentsNotFound"));

        if ((p = docsetData.getJobPrintTicket().getJobFinishingData().getErrorPath()) != null) {
            msg2 = new StringBuffer(UtilI18N.getText("Tip.JobSetup"));
            msg2.append(": ").append(UtilI18N.getText("Title.Finishing"));
            msg2.append(":\n\n").append(UtilI18N.getText("Msg.FileLoadError"));
            // The localized text must contain "{0}". With an index of -1, StringBuffer.replace
            // throws StringIndexOutOfBoundsException.
            int index = msg2.toString().indexOf("{0}");
            msg2.replace(index, index+3, p);
            msg1.append("\n\n\n\n").append(msg2); 
        }

        docsetData.setFileInfo(fname, dir, fullPath);
        handleSetDirty(false);
        UserPreferences.setDocSetDir(dir);

        // Update the document entries.
        fileCount = docsetData.getDocumentCount();
        // Despite its name, firstMissingIdx ends up holding the highest missing index. If
        // documents 1 and 3 are missing, both are marked and the table scrolls to 3.
        for (int i=0; i<fileCount; i++) {
            documentFile = new File(docsetData.getDocumentName(i));
            if (!documentFile.exists()) {
                // The table is scrolled to the last missing entry.
                firstMissingIdx = i;

                // Set the document entry to a special color and font.
                notifier.fireSelect(i);
            }
        }

        // Only one alert is shown. When documents are missing, the finishing error text is already
        // appended to msg1, so msg2 is shown alone only when nothing is missing.
        if (firstMissingIdx != -1) {
            notifier.fireScroll(firstMissingIdx);
            int answer = SwingAlert.showAlert(msg1.toString(), DIALOG_TITLE,
                                              1,
                                              3);
	      // Any answer other than 1 from this alert ends the program with an Error.
	      if (answer != 1) {
                System.err.println("Unexpected answer: "+answer);
                throw new Error(AppException.FATALERRMSG);
            }
        }
        else if (msg2 != null) {
            int answer = SwingAlert.showAlert(msg2.toString(), DIALOG_TITLE,
                                              1,
                                              3);
	      if (answer != 1) {
                System.err.println("Unexpected answer: "+answer);
                throw new Error(AppException.FATALERRMSG);
            }
        }
    }

    /**
     * Sets the current document set's dirty state and updates the
     * panel title to match.
     *
     * @param isDirty <code>true</code> if the current state of the
     *              document set is not saved; otherwise,
     *              <code>false</code>.
     */
    public void handleSetDirty(boolean isDirty) {
        // The dirty flag and the title marker are always changed together here.
        dirtyHandler.setDirty(isDirty);
        docsetPanel.setTitle(isDirty);
    }

    /**
     * Reports in the status bar whether the job's composition should
     * be reviewed because it has an overlay.
     */
    public void warnOnPageComp() {
        boolean pageCompEnable = false;

        pageCompEnable = docsetData.getJobPrintTicket().jobHasOverlay();
        if (pageCompEnable) {
            statusBarSupport.fireReportStatus(new StatusBarEvent(this, 
                        UtilI18N.getText("Msg.JOCompReviewOver"),
                        Client.getSelectedComponent()));
        }
        else {
            statusBarSupport.fireReportStatus(new StatusBarEvent(this, 
                        UtilI18N.getText("Ready"),
                        Client.getSelectedComponent()));
        }
    }

    /*
     * This is a convenience method to confirm that the user would
     * indeed like to apply an opened DPT to all selected documents.
     */
    private boolean confirmTicketOpen() {
        int answer;
        int selectedRows[] = docsetPanel.getDocSetTable().getSelectedRows();

        if (selectedRows.length == 0) {
            return false;
        }
        if (selectedRows.length > 1) {
            answer = SwingAlert.showAlert(UtilI18N.getText("Msg.ApplyOpenedTicket"),
                                          DIALOG_TITLE,
                                          3,
                                          3);
            if (answer == 2) {
                return false;
            }
            else if (answer != 1) {
                System.err.println("Unexpected answer: "+answer);
                throw new Error(AppException.FATALERRMSG);
            }
        }
        return true;
    }

    /**
     * This method saves a DocPrintTicket to the specified XML file.
     *
     * @param fname The filename with no directory information.
     * @param dir The path (without the file) of the document.
     * @param fullPath The full path (including the file) of the document.
     * @param dpt The DocPrintTicket to be saved.
     * @param pageComp The pagecomp data associated with the document.
     */
    public void saveTicket(String fname, String dir, String fullPath,
                           DocPrintTicket dpt, PageCompData pageComp) {
        DocPrintTicketIO dptIO = new DocPrintTicketIO();
        // A clone is written so that the stored ticket keeps its pagecomp detached.
        DocPrintTicket dptCopy = (DocPrintTicket)dpt.clone();

        // Synchronize pagecomp data with current document ticket.
        dptCopy.setPageCompData(pageComp);

        try {
            dptIO.save(fullPath, dptCopy);

            statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                        UtilI18N.getText("Ready"),
                        Client.getSelectedComponent()));
        } catch (AppException e) {
            // Errors are shown and logged here but not thrown, so callers go on as if the save
            // succeeded.
            if (e.getMsgCount() > 0) {
                SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
                                     1, e.getSeverity());
            }
            statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                        UtilI18N.getText("Msg.FileSaveError",
                                    new String[]{fullPath}),
                        Client.getSelectedComponent()));
            e.logStackTrace(SOURCE_CODE_VERSION);
        }

        // The ticket directory is recorded even when the save failed.
        UserPreferences.setDPTdir(dir);
    }

    /**
     * This method opens a DocPrintTicket from the specified XML file
     * and compares it to the specified DocPrintTicket object.
     *
     * @param dpt The DocPrintTicket object to be compared.
     * @param fullPath The full path of the XML file.
     * @return true if the DocPrintTicket objects are equal; otherwise,
     *         false.
     */
    public boolean areTicketsEqual(DocPrintTicket dpt, String fullPath) {
        DocPrintTicket persistentDPT = null;
        DocPrintTicketIO dptIO = new DocPrintTicketIO();

        try {
            persistentDPT = dptIO.open(fullPath);
        } catch (AppException e) {
            if (e.getMsgCount() > 0) {
                SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
                                     1, e.getSeverity());
            }
            else {
                SwingAlert.showAlert(UtilI18N.getText("Msg.FileLoadError",
                                     new String[]{fullPath}),
                                     DIALOG_TITLE,
                                     1,
                                     4);
            }
            // Failures are shown to the user. Only severity above 3 returns false without
            // comparing.
            if (e.getSeverity() > 3) {
                return false;
            }
        }

        if (dpt.equals(persistentDPT)) {
            return true;
        }
        return false;
    }

    /*
     *  This method updates the document defaults, notifies listeners
     *  of the change, and sets the document set to dirty.
     */
    private void updateDocumentDefaults(DocPrintTicket newDPT, String fname,
                             String dir, String fullPath, PageCompData newPageComp) {
        DocumentDefaults oldDefaults = docsetData.getDocumentDefaults();
        DocumentDefaults newDefaults = (DocumentDefaults)oldDefaults.clone();

        newDefaults.setDPT(newDPT);

        // File information is recorded only when all three parts are given. Otherwise the default
        // ticket is marked as not coming from a file.
        if (fname != null && dir != null && fullPath != null) {
            newDefaults.setDPTfileName(fname);
            newDefaults.setDPTdirName(dir);
            newDefaults.setDPTfullPath(fullPath);
            newDefaults.setIsTicketOpen(true);
        }
        else {
            newDefaults.setIsTicketOpen(false);
        }

        newDefaults.setPageComp(newPageComp);

        // An unchanged default causes no event and does not make the set dirty.
        if (oldDefaults.equals(newDefaults)) {
            return;
        }

        docsetData.setDocumentDefaults(newDefaults);
        // Listeners receive the previous defaults; the new ones are already stored.
        notifier.fireDefaultChanged(oldDefaults);
        handleSetDirty(true);

    }


    /**
     * This method mirrors a TicketData object's getter values to the
     * matching setters of an XesPanel.
     *
     * @param data The TicketData object whose data is to be copied.
     * @param panel The XesPanel object to hold the copied data.
     */
     public void mirror(TicketData data, XesPanel panel) {


            // Only methods declared by each runtime class are paired; inherited getters and
            // setters are ignored.
            Method[] m = data.getClass().getDeclaredMethods();
            Method[] s = panel.getClass().getDeclaredMethods();
            for (int i = 0; i < m.length; i++) {
                if (m[i].getName().startsWith("get")) {
                    String endName = m[i].getName().substring(3);
                    for (int j = 0; j < s.length; j++) {
                        // The setter is matched by suffix, so one getter can feed several setters.
                        // For example, getName would also feed setJobName, because that name ends
                        // with "Name".
                        if (s[j].getName().startsWith("set") &&
                            s[j].getName().endsWith(endName)) {
                            System.out.println(s[j].getName());
                            System.out.println(m[i].getName());
                            try {
                                Object args[] = new Object[1];
                                // The getter is called with no arguments. Any failure in either
                                // call is printed and that pair is skipped, so the rest of the
                                // copy still runs.
                                args[0] = m[i].invoke(data, (Object[])null);
                                s[j].invoke(panel, args);
                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                            }
                        }
                    }
                }
            }

    }

    /**
     * Updates the PageCompData media size of the default
     * DocPrintTicket given the current JobTicket
     * specifications.
     *
     */
    private void updateDPTPageCompDefaults(JobPrintTicket job) {
        DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();
        JobCompData jobCompData = job.getJobCompData();

        // The static default media size is set before the document default's pagecomp is updated
        // to the same size.
        PageCompData.setDefaultMediaSize(jobCompData.getMediaSize());

        // Update DocumentDefault data.
        PageCompData newPageComp = (PageCompData)documentDefaults.getPageComp().clone();
        newPageComp.setMediaSize(jobCompData.getMediaSize());
        DocPrintTicket newDefaultDPT = (DocPrintTicket)documentDefaults.getDPT().clone();
        // The ticket is cloned unchanged, so only the pagecomp differs. updateDocumentDefaults
        // does nothing if the media size was already equal.
        updateDocumentDefaults(newDefaultDPT, null, null, null, newPageComp);
    }

    /**
     * This method sets the DocFinishingData defaults from the job's
     * finishing options and updates the folder settings of the DPT
     * dialog.  If convertData is set, the finishing of the default and
     * custom document tickets is converted as well.
     */
    private void convertDocSetFinishing(JobPrintTicket job,
                                        boolean isFinishingAvailable,
                                        boolean isDocFinishingAvailable,
                                        boolean convertData) {
        int fileCount;
        JobFinishingData fin = job.getJobFinishingData();

        if (isFinishingAvailable) {
            if (isDocFinishingAvailable)
            {
                DocFinishingData.setDefaults(fin.getFolderType(), fin.getFolderMethod(),
                                             fin.getBypass(), fin.getSortBin(),
                                             fin.getTitleBlock(), fin.getIntelligentTB(),
                                             fin.getCrossFold(), fin.getMargin(),
                                             fin.getPunch(), fin.getTab());
            } else {
                // Without document finishing, the intelligent title block default is forced to
                // false.
                DocFinishingData.setDefaults(fin.getFolderType(), fin.getFolderMethod(),
                                             fin.getBypass(), fin.getSortBin(),
                                             fin.getTitleBlock(), false,
                                             fin.getCrossFold(), fin.getMargin(),
                                             fin.getPunch(), fin.getTab());
            }

            // If finishing is enabled, then update the DPT finishing
            // from the current JobTicket information.
            dptDialog.changeFolder(fin.getFolderType(),
                                   job.jobHasFolding(isDocFinishingAvailable));

        }
        else {
            // When no finishing is available, fixed defaults are used and folding is turned off in
            // the ticket dialog.
            DocFinishingData.setDefaults(0,0,true,0,4,false,false,false,false,false);
            dptDialog.changeFolder(0, false);
        }

        // Stored tickets are converted only on request. The default ticket is converted in place,
        // and only documents with a custom ticket follow.
        if (convertData) {
            DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();

            // Convert the default document options.
            DocPrintTicket dpt = documentDefaults.getDPT();
            dpt.getDocFinishingData().convertFinishing(isDocFinishingAvailable);

            // Update File Tickets.
            fileCount = docsetData.getDocumentCount();
            for (int fileIdx=0; fileIdx<fileCount; fileIdx++) {
                if (!docsetData.getDocumentIsDefaultTicket(fileIdx)) {
                    dpt = docsetData.getDocumentTicket(fileIdx);
                    dpt.getDocFinishingData().convertFinishing(isDocFinishingAvailable);
                }
            }
        }
    }


    /*
     * Checks document set data for invalid options.
     */
    private boolean validateDocSetData(JobPrintTicket job, PrinterDefinition printerDef,
                                       boolean validateDocTickets, boolean validateJobTicket,
                                       String msg) {
        int fileIdx, fileCount=0, answer;
        Vector<String> errorMsgs;
        boolean errorOccurred=false, invalidDefaultOptions=false,
                invalidCustomOptions=false, invalidJobOptions=false;
        DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();

        // Setup individual option errors in errMsgs and create a vector
        // of errors.
        errorMsgs = new Vector<String>();
        // A null msg falls back to the correction prompt text.
        if (msg == null) {
            errorMsgs.addElement(UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
        }
        else {
            errorMsgs.addElement(msg);
        }
        errorMsgs.addElement(new String("\n"));

        // updatePages returning false marks the job options as invalid.
        if (validateJobTicket) {
            if (!jobTicketDialog.updatePages(job, false)) {
                invalidJobOptions = true;
                errorOccurred = true;
                errorMsgs.addElement(UtilI18N.getText("JobOptions"));
            }
        }

        if (validateDocTickets) {
            PageCompData pageComp = (PageCompData)documentDefaults.getPageComp().clone();
            DocPrintTicket dpt = (DocPrintTicket)documentDefaults.getDPT().clone();
            dpt.setPageCompData(pageComp);
            if (!dptDialog.updatePages(dpt, false)) {
                invalidDefaultOptions = true;
                errorOccurred = true;
                errorMsgs.addElement(UtilI18N.getText("DefaultDocPrintOptions"));
            }

            // Documents using the default ticket are covered by the default check above.
            fileCount = docsetData.getDocumentCount();
            for (fileIdx=0; fileIdx<fileCount; fileIdx++) {
                if (!docsetData.getDocumentIsDefaultTicket(fileIdx)) {
                    dpt = (DocPrintTicket)docsetData.getDocumentTicket(fileIdx).clone();
                    pageComp = (PageCompData)docsetData.getDocumentPageComp(fileIdx).clone();
                    dpt.setPageCompData(pageComp);
                    if (!dptDialog.updatePages(dpt, false)) {
                        invalidCustomOptions = true;
                        errorOccurred = true;
                        errorMsgs.addElement(docsetData.getDocumentName(fileIdx));
                    }
                }
            }
        }

        // The alert lists msg, a blank line, then one entry per failing part. Answer 8 corrects
        // every failing part in place and counts as success; any other answer returns false and
        // changes nothing.
        if (errorOccurred) {
            answer = SwingAlert.showAlert(errorMsgs, DIALOG_TITLE,
                                          12,
                                          4);

            // If OK, then replace invalid entries with defaults,
            // automatically converts finishing and keeps new settings.
            if (answer == 8) {
                // Correcting the job can change finishing, so the default and custom document
                // tickets are forced through correction as well.
                if (invalidJobOptions) {
                    jobTicketDialog.updatePages(job, false);
                    jobTicketDialog.extractPages(job);
                    docsetData.setJobPrintTicket(job);

                    if (printerDef.getFinishingAvailable() == 0) {
                        dptDialog.changeFolder(job.getJobFinishingData().getFolderType(), false);
                    } else {
                        dptDialog.changeFolder(job.getJobFinishingData().getFolderType(),
                                               job.jobHasFolding(printerDef.isDocFinishingAvailable()));
                    }

                    JobFinishingData fin = job.getJobFinishingData();
                    DocFinishingData.setDefaults(fin.getFolderType(), fin.getFolderMethod(),
                                                 fin.getBypass(), fin.getSortBin(),
                                                 fin.getTitleBlock(), fin.getIntelligentTB(),
                                                 fin.getCrossFold(), fin.getMargin(),
                                                 fin.getPunch(), fin.getTab());

                    // Correct DPT options to match.
                    invalidDefaultOptions = true;
                    // When document tickets were not validated, fileCount is still 0, so the
                    // custom correction loop below runs zero times.
                    invalidCustomOptions = true;
                }
                if (invalidDefaultOptions) {
                    PageCompData pageComp = (PageCompData)documentDefaults.getPageComp().clone();
                    DocPrintTicket dpt = (DocPrintTicket)documentDefaults.getDPT().clone();
                    dpt.setPageCompData(pageComp);
                    dptDialog.updatePages(dpt, false);
                    dptDialog.extractPages(dpt);
                    pageComp = dpt.getPageCompData();
                    dpt.setPageCompData(null);
                    updateDocumentDefaults(dpt, null, null, null, pageComp);
                }
                // Only custom tickets that still fail updatePages are rewritten. Tickets that
                // follow the defaults are left alone.
                if (invalidCustomOptions) {
                    for (fileIdx=0; fileIdx<fileCount; fileIdx++) {
                        if (!docsetData.getDocumentIsDefaultTicket(fileIdx)) {
                            DocPrintTicket dpt = (DocPrintTicket)docsetData.getDocumentTicket(fileIdx).clone();
                            PageCompData pageComp = (PageCompData)docsetData.getDocumentPageComp(fileIdx).clone();
                            dpt.setPageCompData(pageComp);
                            if (!dptDialog.updatePages(dpt, false)) {
                                dptDialog.extractPages(dpt);
                                pageComp = dpt.getPageCompData();
                                dpt.setPageCompData(null);
                                docsetData.getDocumentList().modify(dpt, null, null, null,
                                                                    pageComp,
                                                                    new int[]{fileIdx});
                            }
                        }
                    }
                }
                errorOccurred = false;
            }
        }
        return  !errorOccurred;
    }

    /**
     * Calculates page parameters for DPT files given the current JobTicket and
     * autocompose information.
     *
     * @param job contains all job options specified.
     */
    private void autoCompose(JobPrintTicket job) {
        int fileCount;
        int rowCount=0, colCount=0, fileIdx, col, row;
        int selectedRows[] = new int[1];          // Returns selected rows.

        PageCompData pageCompData;
        int layout;
        int rotation, cmpImgSize;
        JobCompData jobCompData = job.getJobCompData();

        // Return if autocompose option not selected.
        if (!jobCompData.isAutoCompose()) {
            return;
        }

        // Media size in Job Finishings.
        PageMgr pageMgrJobInfo = PageMgr.find(jobCompData.getMediaSize());
        if (pageMgrJobInfo == null) {
            UtilLog.log("Could not find PageMgr objcet for job's composition media size");
            throw new Error(AppException.FATALERRMSG);
        }

        // The layout picks the grid, the rotation and the composite media size.
        layout = jobCompData.getAutoComposeLayout();

        // Only layouts 0, 1 and 2 are handled. Any other value ends the program with an Error, as
        // does a media size with no PageMgr entry.
        switch (layout) {
        case 0:
            rowCount = 1;
            colCount = 2;   // Columns.
            rotation = 90;  // Portrait.
            // Get media size in composition panel for 2UP.
            cmpImgSize = pageMgrJobInfo.getSize2Up();
            break;
        case 1:
            rowCount = 2;
            colCount = 2;   // Columns.
            rotation = 0;   // Landscape.
            // Get media size in composition panel for 4UP.
            cmpImgSize = pageMgrJobInfo.getSize4Up();
            break;
        case 2:
            rowCount = 2;
            colCount = 4;   // Columns.
            rotation = 90;  // Portrait.
            // Get media size in composition panel for 8UP.
            cmpImgSize = pageMgrJobInfo.getSize8Up();
            break;
        default:
            UtilLog.log("Unknown layout in autoCompose()");
            throw new Error(AppException.FATALERRMSG);
        }

        // Temp PageMgr for composite media size.
        PageMgr pageMgrCompositeInfo = PageMgr.find(cmpImgSize);
        // The composite size must have its own PageMgr entry, because it supplies the width,
        // length and units used below.
        if (pageMgrCompositeInfo == null) {
            UtilLog.log("Could not find PageMgr objcet for job's 2UP/4UP/8UP media size");
            throw new Error(AppException.FATALERRMSG);
        }

        // Compute x,y positioning parameters for each DPT.
        // Orientation is Portrait ==> x=col*pageMgrCompositionInfo->width
        //                             y=row*pageMgrCompositionInfo->length
        // Orientation is Landscape --> x=col*pageMgrCompositionInfo->length
        //                              y=row*pageMgrCompositionInfo->width
        fileCount = docsetData.getDocumentCount();

        // Every document gets a position, so positions repeat every rowCount*colCount files. The
        // tickets are rewritten through the document list, with the pagecomp passed separately.
        for (fileIdx=0; fileIdx<fileCount; fileIdx++) {

            // Setup each page's documentTicket data.
            DocPrintTicket dpt = (DocPrintTicket)docsetData.getDocumentTicket(fileIdx).clone();
            pageCompData = (PageCompData)docsetData.getDocumentPageComp(fileIdx).clone();

            // Rotation, media size, scaling and units are the same for every document; only the
            // position differs.
            pageCompData.setRotation(rotation);
            pageCompData.setMediaSize(cmpImgSize);
            pageCompData.setScaleToFit(jobCompData.isScaleToFit());
            pageCompData.setUnits(pageMgrCompositeInfo.getUnits());

            // Get X and Y positioning.
            if (rotation == 0){
                // Rotation 0 fills columns first and counts rows from the top. Layout 1 (2x2)
                // gives file 0 at col 0/row 1, file 1 at col 1/row 1, file 2 at col 0/row 0 and
                // file 3 at col 1/row 0. File 4 wraps back to file 0's place.
                col = fileIdx % colCount;
                pageCompData.setXPos(col * pageMgrCompositeInfo.getLength());
                row = fileIdx/colCount % rowCount;
                // This inverts the row so the first files get the largest Y. With rowCount 2, row
                // 0 becomes 1 and row 1 becomes 0.
                row = rowCount - row - 1;
                pageCompData.setYPos(row * pageMgrCompositeInfo.getWidth());
            }
            else {
                // Rotation 90 fills rows first. Layout 2 (2 rows, 4 cols) gives file 0 at col
                // 0/row 0, file 1 at col 0/row 1 and file 2 at col 1/row 0. File 7 lands at col
                // 3/row 1 and file 8 wraps to col 0/row 0. Layout 0 has one row, so row is always
                // 0 and files alternate between col 0 and col 1.
                col = fileIdx/rowCount % colCount;
                pageCompData.setXPos(col * pageMgrCompositeInfo.getWidth());
                row = fileIdx % rowCount;
                pageCompData.setYPos(row * pageMgrCompositeInfo.getLength());
            }

            selectedRows[0] = fileIdx;
            docsetData.getDocumentList().modify(dpt, null, null, null,
                                                pageCompData, selectedRows);
        }
    }

}
