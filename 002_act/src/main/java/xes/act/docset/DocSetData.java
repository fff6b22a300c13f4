package xes.act.docset;

import java.io.File;

import xes.act.device.PrinterDefinition;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.PageCompData;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The document set: a list of print files, each with its own DocPrintTicket or
 * the default one, under one JobPrintTicket. It needs no window; a panel shows
 * it through its EventNotifier and DocumentList.
 * <p>
 * A document set file (.xds) is a TaggedKeyword file: a DOCSET section, the job
 * ticket's sections (iteration -1), the default ticket's sections (iteration 0)
 * and, for document i, a DOCUMENT section and the ticket's sections (iteration i + 1).
 */
public class DocSetData implements ResetListener {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /**
     * Print request type of a whole document set. Any other value is the index
     * of the one document to print as an orientation plot.
     */
    public static final int REGULAR_PRINT_JOB = -1;

    /**
     * The version written to the DOCSET section.
     */
    private static final int VERSION = 1;

    /**
     * notifier            -   Event notification object of this document set
     * documentList        -   The documents
     * documentDefaults    -   Default print parameters of the documents
     * jobPrintTicket      -   The job ticket
     * userJobDefaults     -   Job ticket a reset starts from
     * userDocDefaults     -   The user's default document ticket
     * printerDefinition   -   The printer the set is printed on
     * printRequestType    -   REGULAR_PRINT_JOB or the index of an orientation plot
     */
    private EventNotifier notifier;
    private DocumentList documentList;
    private DocumentDefaults documentDefaults;
    private JobPrintTicket jobPrintTicket;
    private JobPrintTicket userJobDefaults;
    private DocPrintTicket userDocDefaults;
    private PrinterDefinition printerDefinition;
    private int printRequestType = REGULAR_PRINT_JOB;

    /**
     * docSetFileName      -   File name of the document set file, null if untitled
     * docSetDirName       -   Directory of the document set file, null if untitled
     * docSetFullPathName  -   Full path of the document set file, null if untitled
     * isDocSetOpen        -   True once the set was opened from or saved to a file
     */
    private String docSetFileName = null;
    private String docSetDirName = null;
    private String docSetFullPathName = null;
    private boolean isDocSetOpen = false;

    /**
     * Creates an empty, untitled document set with factory tickets and its own EventNotifier.
     */
    public DocSetData() {
        notifier = new EventNotifier();
        documentDefaults = new DocumentDefaults();
        jobPrintTicket = new JobPrintTicket();
        userJobDefaults = new JobPrintTicket();
        userDocDefaults = new DocPrintTicket();
        printerDefinition = new PrinterDefinition();
        documentList = new DocumentList(this, notifier);
        notifier.addResetListener(this);
    } // end DocSetData()

    /**
     * Reset listener. The set becomes untitled and its job ticket a copy of the
     * user's job defaults.
     */
    public void reset(ResetEvent event) {
        jobPrintTicket = (JobPrintTicket)userJobDefaults.clone();
        docSetFileName = null;
        docSetDirName = null;
        docSetFullPathName = null;
        isDocSetOpen = false;
    } // end reset()

    /**
     * Opens a document set file into this set. The set is reset first.
     * @param path  The full path of the .xds file.
     * @return True if loaded; false if the file is not a document set, in which
     *         case the set is left reset.
     * @throws AppException if the file cannot be read, or with severity 3 or less
     *         after loading if some values were invalid.
     */
    public boolean open(String path) throws AppException {
        if (!new File(path).canRead()) {
            throw new AppException(UtilI18N.getText("Msg.FileOpenError", new String[] {path}), 4);
        } // end if
        TaggedKeyword tk = new TaggedKeyword();
        notifier.fireReset();
        AppException warnings = new AppException(3);
        try {
            tk.load(path);
            load(tk, warnings);
        } catch (AppException e) {
            e.logStackTrace(SOURCE_CODE_VERSION);
            notifier.fireReset();
            return false;
        } // end try
        if (warnings.getMsgCount() > 0) {
            throw warnings;
        } // end if
        return true;
    } // end open()

    /*
     * Reads the set from tk. Ticket warnings (severity 3 or less) are collected in
     * warnings; anything worse is thrown.
     */
    private void load(TaggedKeyword tk, AppException warnings) throws AppException {
        tk.selectSection("DOCSET");
        tk.getInteger("VERSION");
        int count = tk.getInteger("FILE_COUNT");

        JobPrintTicket jobTicket = new JobPrintTicket();
        try {
            jobTicket.load(tk, -1);
        } catch (AppException e) {
            addWarning(e, warnings);
        } // end try
        DocPrintTicket dpt = loadTicket(tk, 0, warnings);
        DocumentDefaults defaults = new DocumentDefaults();
        defaults.setPageComp(dpt.getPageCompData());
        dpt.setPageCompData(null);
        defaults.setDPT(dpt);
        tk.selectSection("DOCSET");
        defaults.setDPTfileName(getName(tk, "TICKET_FILE"));
        defaults.setDPTdirName(getName(tk, "TICKET_DIR"));
        defaults.setDPTfullPath(getName(tk, "TICKET_PATH"));
        defaults.setIsTicketOpen(tk.getBoolean("TICKET_OPEN"));
        jobPrintTicket = jobTicket;
        documentDefaults = defaults;

        for (int idx = 0; idx < count; idx++) {
            dpt = loadTicket(tk, idx + 1, warnings);
            PageCompData pageComp = dpt.getPageCompData();
            dpt.setPageCompData(null);
            tk.selectSection(PersistentData.sectionIteration("DOCUMENT", idx + 1));
            documentList.add(tk.getText("NAME"), dpt, pageComp);
            if (tk.getBoolean("TICKET_OPEN")) {
                documentList.modify(getName(tk, "TICKET_FILE"), getName(tk, "TICKET_DIR"),
                        getName(tk, "TICKET_PATH"), new int[] {idx});
            } // end if
        } // end for
    } // end load()

    /*
     * Loads one document ticket, with its page composition attached.
     */
    private static DocPrintTicket loadTicket(TaggedKeyword tk, int iteration,
            AppException warnings) throws AppException {
        DocPrintTicket dpt = new DocPrintTicket();
        try {
            dpt.load(tk, iteration);
        } catch (AppException e) {
            addWarning(e, warnings);
        } // end try
        return dpt;
    } // end loadTicket()

    /*
     * Collects a warning (severity 3 or less); anything worse is thrown.
     */
    private static void addWarning(AppException e, AppException warnings) throws AppException {
        if (e.getSeverity() > 3) {
            throw e;
        } // end if
        warnings.appendMsg(e.getMsgVector());
    } // end addWarning()

    /*
     * Reads a file name keyword; an empty value is no name.
     */
    private static String getName(TaggedKeyword tk, String key) throws AppException {
        String name = tk.getText(key);
        return (name.length() == 0) ? null : name;
    } // end getName()

    /**
     * Saves the set to a document set file. The file information of the set is
     * not changed; see setFileInfo.
     * @param path  The full path of the .xds file.
     * @throws AppException if the file cannot be written.
     */
    public void save(String path) throws AppException {
        TaggedKeyword tk = new TaggedKeyword();
        int count = getDocumentCount();

        tk.createSection("DOCSET");
        tk.selectSection("DOCSET");
        tk.setInteger("VERSION", VERSION);
        tk.setInteger("FILE_COUNT", count);
        tk.setText("TICKET_FILE", documentDefaults.getDPTfileName());
        tk.setText("TICKET_DIR", documentDefaults.getDPTdirName());
        tk.setText("TICKET_PATH", documentDefaults.getDPTfullPath());
        tk.setBoolean("TICKET_OPEN", documentDefaults.getIsTicketOpen());

        jobPrintTicket.store(tk, -1);
        storeTicket(documentDefaults.getDPT(), documentDefaults.getPageComp(), tk, 0);

        for (int idx = 0; idx < count; idx++) {
            String section = PersistentData.sectionIteration("DOCUMENT", idx + 1);
            tk.createSection(section);
            tk.selectSection(section);
            tk.setText("NAME", getDocumentName(idx));
            tk.setText("TICKET_FILE", (String)documentList.getValueAt(idx, -2));
            tk.setText("TICKET_DIR", getDocumentTicketDirName(idx));
            tk.setText("TICKET_PATH", getDocumentTicketFullPathName(idx));
            tk.setBoolean("TICKET_OPEN", ((Boolean)documentList.getValueAt(idx, -5)).booleanValue());
            storeTicket(getDocumentTicket(idx), getDocumentPageComp(idx), tk, idx + 1);
        } // end for

        tk.save(path);
    } // end save()

    /*
     * Stores a copy of the ticket with its page composition attached.
     */
    private static void storeTicket(DocPrintTicket dpt, PageCompData pageComp, TaggedKeyword tk,
            int iteration) throws AppException {
        DocPrintTicket dptCopy = (DocPrintTicket)dpt.clone();
        dptCopy.setPageCompData(pageComp);
        dptCopy.store(tk, iteration);
    } // end storeTicket()

    /**
     * Records the file the set was opened from or saved to.
     * @param fname     The file name, without directory.
     * @param dir       The directory of the file.
     * @param fullPath  The full path of the file.
     */
    public void setFileInfo(String fname, String dir, String fullPath) {
        docSetFileName = fname;
        docSetDirName = dir;
        docSetFullPathName = fullPath;
        isDocSetOpen = true;
    } // end setFileInfo()

    /**
     * Returns the full path of the document set file, null if untitled.
     * @return The full path.
     */
    public String getDocSetFullPathName() {
        return docSetFullPathName;
    } // end getDocSetFullPathName()

    /**
     * Returns true once the set was opened from or saved to a file.
     * @return The open state.
     */
    public boolean getIsDocSetOpen() {
        return isDocSetOpen;
    } // end getIsDocSetOpen()

    /**
     * Returns the event notifier of this set.
     * @return The notifier.
     */
    public EventNotifier getEventNotifier() {
        return notifier;
    } // end getEventNotifier()

    /**
     * Returns the document list.
     * @return The documents.
     */
    public DocumentList getDocumentList() {
        return documentList;
    } // end getDocumentList()

    /**
     * Returns the number of documents.
     * @return The document count.
     */
    public int getDocumentCount() {
        return documentList.getDocumentCount();
    } // end getDocumentCount()

    /**
     * Returns the full path of a document.
     * @param idx The document index.
     * @return The document name.
     */
    public String getDocumentName(int idx) {
        return (String)documentList.getValueAt(idx, 0);
    } // end getDocumentName()

    /**
     * Returns the ticket of a document, without page composition.
     * @param idx The document index.
     * @return The document's ticket.
     */
    public DocPrintTicket getDocumentTicket(int idx) {
        return (DocPrintTicket)documentList.getValueAt(idx, -1);
    } // end getDocumentTicket()

    /**
     * Returns the page composition of a document.
     * @param idx The document index.
     * @return The document's page composition.
     */
    public PageCompData getDocumentPageComp(int idx) {
        return (PageCompData)documentList.getValueAt(idx, -6);
    } // end getDocumentPageComp()

    /**
     * Returns true if a document uses the default ticket.
     * @param idx The document index.
     * @return The default state.
     */
    public boolean getDocumentIsDefaultTicket(int idx) {
        return ((Boolean)documentList.getValueAt(idx, 2)).booleanValue();
    } // end getDocumentIsDefaultTicket()

    /**
     * Returns the directory of the ticket file of a document, null if none.
     * @param idx The document index.
     * @return The ticket directory.
     */
    public String getDocumentTicketDirName(int idx) {
        return (String)documentList.getValueAt(idx, -3);
    } // end getDocumentTicketDirName()

    /**
     * Returns the full path of the ticket file of a document, null if none.
     * @param idx The document index.
     * @return The ticket path.
     */
    public String getDocumentTicketFullPathName(int idx) {
        return (String)documentList.getValueAt(idx, -4);
    } // end getDocumentTicketFullPathName()

    public DocumentDefaults getDocumentDefaults() {
        return documentDefaults;
    } // end getDocumentDefaults()

    public void setDocumentDefaults(DocumentDefaults documentDefaults) {
        this.documentDefaults = documentDefaults;
    } // end setDocumentDefaults()

    public JobPrintTicket getJobPrintTicket() {
        return jobPrintTicket;
    } // end getJobPrintTicket()

    public void setJobPrintTicket(JobPrintTicket jobPrintTicket) {
        this.jobPrintTicket = jobPrintTicket;
    } // end setJobPrintTicket()

    public JobPrintTicket getUserJobDefaults() {
        return userJobDefaults;
    } // end getUserJobDefaults()

    public void setUserJobDefaults(JobPrintTicket userJobDefaults) {
        this.userJobDefaults = userJobDefaults;
    } // end setUserJobDefaults()

    public DocPrintTicket getUserDocDefaults() {
        return userDocDefaults;
    } // end getUserDocDefaults()

    public void setUserDocDefaults(DocPrintTicket userDocDefaults) {
        this.userDocDefaults = userDocDefaults;
    } // end setUserDocDefaults()

    public PrinterDefinition getPrinterDefinition() {
        return printerDefinition;
    } // end getPrinterDefinition()

    public void setPrinterDefinition(PrinterDefinition printerDefinition) {
        this.printerDefinition = printerDefinition;
    } // end setPrinterDefinition()

    /**
     * Returns REGULAR_PRINT_JOB or the index of the document to print as an orientation plot.
     * @return The print request type.
     */
    public int getPrintRequestType() {
        return printRequestType;
    } // end getPrintRequestType()

    /**
     * Sets REGULAR_PRINT_JOB or the index of the document to print as an orientation plot.
     * @param printRequestType The print request type.
     */
    public void setPrintRequestType(int printRequestType) {
        this.printRequestType = printRequestType;
    } // end setPrintRequestType()

} // end class DocSetData
