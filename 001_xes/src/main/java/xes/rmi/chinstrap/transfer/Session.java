/*
 * Holds presentation-layer session state as a Serializable value: init, done and authentication
 * flags, the current page id and scan destination, three display message lists, and a String-keyed
 * table of persistent objects. Several flags have both an is/set pair and an int form built on
 * testTrue, which returns 1 or 0 for callers that want numeric flags. A static table pairs
 * help-file anchors with page ids; helpLookup reads it by page, and groupLookup maps a page id or
 * a URL-like query to a menu group constant. copyTo, copyFrom, clone, getSession and the copy
 * constructor all move scalar fields through setters and rebuild the target's lists and table in
 * place, sharing the elements.
 */
package xes.rmi.chinstrap.transfer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Session holds the presentation layer's session properties in one
 * serializable Object.
 */
public class Session implements Serializable {

    /**
     * A fixed serialVersionUID lets streams written earlier still deserialize while the fields
     * stay compatible; changing the number makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * defaultId is the session id used when a null id is set.
     */
    public final static String defaultId = "77777777777777777777777777777777";

    // Menu page tracker
    public final static int nullPageId = -1;
    /**
     * Page ids run from 0 through 42 with no gaps, plus nullPageId at -1. Each appears once in
     * jspHelp and once as a case label in groupLookup(int); a new page must be added in both
     * places, or it gets an empty help name and NULLGROUP.
     */
    public final static int shutdownPageId = 0;
    public final static int remotePageId = 1;
    public final static int testPrintPageId = 2;
    public final static int resetPageId = 3;
    public final static int passwordPageId = 4;
    public final static int securityPageId = 5;
    public final static int genericPageId = 6;
    public final static int transformPageId = 7;
    public final static int defaultPageId = 8;
    public final static int jobActivePageId = 9;
    public final static int jobStatusPageId = 10;
    public final static int justifyPageId = 11;
    public final static int mediaSelectPageId = 12;
    public final static int networkPageId = 13;
    public final static int renderPageId = 14;
    public final static int scanDestPageId = 15;
    public final static int uploadPageId = 16;
    public final static int accountsPageId = 17;
    public final static int printerPageId = 18;
    public final static int pageCompPageId = 19;
    public final static int stampPageId = 20;
    public final static int labelPageId = 21;
    public final static int hpglPageId = 22;
    public final static int calCompPageId = 23;
    public final static int versaPageId = 24;
    public final static int vdsPageId = 25;
    public final static int cgmPageId = 26;
    public final static int vcglPageId = 27;
    public final static int tiffPageId = 28;
    public final static int psPageId = 29;
    public final static int jobQueuePageId = 30;
    public final static int patternPageId = 31;
    public final static int palettePageId = 32;
    public final static int featurePageId = 33;
    public final static int configPageId = 34;
    public final static int helpPageId = 35;
    public final static int authPageId = 36;
    public final static int fontPageId = 37;
    public final static int dstCtPageId = 38;
    public final static int previewPageId = 39;
    public final static int jobReprintPageId = 40;
    public final static int scanPrintPageId = 41;
    public final static int snmpPageId = 42;

    // Menu group mappings
    public final static int NULLGROUP = 0;
    /**
     * These are the values groupLookup returns; NULLGROUP (0) is the fallback for unknown pages
     * and unmatched queries.
     */
    public final static int QUEUES = 1;
    public final static int CONFIGURATION = 2;
    public final static int EMULATIONS = 3;
    public final static int DEFAULTS = 4;
    public final static int UTILITIES = 5;
    public final static int APPLICATIONS = 6;

    /**
     * maps help file names to page ids and can be used for online jsp help
     * URL building.
     */
    private final static DDMenu[] jspHelp = { new DDMenu("utils.htm#UtilShutdown", shutdownPageId),
            new DDMenu("utils.htm#UtilConfigureRemote", remotePageId),
            new DDMenu("utils.htm#UtilTestPrint", testPrintPageId),
            new DDMenu("utils.htm#UtilResetPrinterDefaults", resetPageId), new DDMenu("session.htm", authPageId),
            new DDMenu("utils.htm#UtilPassword", passwordPageId),
            new DDMenu("setup.htm#ConfigSecurity", securityPageId),
            new DDMenu("setup.htm#ConfigMiscellaneous", genericPageId),
            new DDMenu("process.htm#SDTransform", transformPageId),
            new DDMenu("process.htm#SDBannerPage", defaultPageId), new DDMenu("main.htm", jobActivePageId),
            new DDMenu("main.htm", jobStatusPageId), new DDMenu("main.htm", jobQueuePageId),
            new DDMenu("process.htm#SDMargins", justifyPageId),
            new DDMenu("process.htm#SDMedia", mediaSelectPageId),
            new DDMenu("setup.htm#ConfigNetwork", networkPageId),
            new DDMenu("process.htm#SDRendering", renderPageId), new DDMenu("setup.htm#SCANDEST", scanDestPageId),
            new DDMenu("utils.htm#UtilUpload", uploadPageId), new DDMenu("setup.htm#ConfigAcctng", accountsPageId),
            new DDMenu("setup.htm#ConfigPrinter", printerPageId),
            new DDMenu("process.htm#SDComposition", pageCompPageId),
            new DDMenu("process.htm#SDStamps", stampPageId),
            new DDMenu("process.htm#SDPlotLabels", labelPageId),
            new DDMenu("emulate.htm#EmulationHPGL", hpglPageId),
            new DDMenu("emulate.htm#calcomp", calCompPageId), new DDMenu("emulate.htm#versatec", versaPageId),
            new DDMenu("emulate.htm#EmulationVDS", vdsPageId), new DDMenu("emulate.htm#EmulationCGM", cgmPageId),
            new DDMenu("emulate.htm#EmulationVCGL", vcglPageId), new DDMenu("emulate.htm#EmulationTIFF", tiffPageId),
            new DDMenu("emulate.htm#EmulationPost", psPageId), new DDMenu("emulate.htm#EmulationPenPattern", patternPageId),
            new DDMenu("emulate.htm#EmulationPenPalette", palettePageId),
            new DDMenu("setup.htm#Features", featurePageId),
            new DDMenu("setup.htm#ConFigDetails", configPageId), new DDMenu("quick.htm", helpPageId),
            new DDMenu("quick.htm", nullPageId), new DDMenu("emulate.htm#EmulationFonts", fontPageId),
            new DDMenu("hot.htm", dstCtPageId), new DDMenu("main.htm", previewPageId),
            new DDMenu("main.htm", jobReprintPageId), new DDMenu("setup.htm#SCANDEST", scanPrintPageId),
            new DDMenu("setup.htm#ConfigSNMP", snmpPageId)

    };

    /**
     * pageId represents the active page, one of the page id constants.
     */
    protected int pageId = nullPageId;

    /**
     * palette represents the active palette index.
     */
    protected int palette = 0;

    /**
     * trap represents the active trap setting.
     */
    protected int trap = 1;

    /**
     * pattern represents the active pattern index.
     */
    protected int pattern = 0;

    /**
     * scanDestination represents the current scan destination index, where 1
     * is the default destination.
     */
    protected int scanDestination = 1;

    /**
     * sessionError represents the latest error index in this session.
     */
    protected int sessionError = 0;

    /**
     * sessionTime represents a time stamp for this session.
     */
    protected long sessionTime = 0;

    /**
     * sessionId represents the session identifier; null marks an expired
     * session.
     */
    protected String sessionId = "";

    /**
     * sessionAuth represents a login identifier.
     */
    protected String sessionAuth = "";

    /**
     * sessionAuthOk flag tells whether the session is authenticated.
     */
    protected boolean sessionAuthOk = false;

    /**
     * sessionDone flag indicates the Session is complete.
     */
    protected boolean sessionDone = false;

    /**
     * sessionInit flag indicates the Session is initialized.
     */
    protected boolean sessionInit = false;

    /**
     * coming flag of the session.
     */
    protected boolean coming = false;

    /**
     * dirtyDestMenu flag marks the destination menu as changed.
     **/
    protected boolean dirtyDestMenu = false;

    /**
     * status array list contains a list of text messages for display.
     */
    protected ArrayList status = new ArrayList();

    /**
     * errors array list contains a list of error text messages for display.
     */
    protected ArrayList errors = new ArrayList();

    /*
     * ids of failed reprint jobs.
     */
    protected ArrayList<Integer> failedReprintJobs = new ArrayList<Integer>();

    /**
     * dynamic array list contains a list of dynamic text messages for display.
     */
    protected ArrayList dynamic = new ArrayList();

    /**
     * Hashtable rejects null keys and null values with NullPointerException. Every stored value
     * must itself be serializable, or writing the session fails with NotSerializableException.
     */
    protected Hashtable persistentObjs = new Hashtable();

    /**
     * Fields keep their declared defaults: pageId is nullPageId, trap and scanDestination are 1,
     * the id is non-null, and the lists and table are empty.
     */
    public Session() {

    }

    /**
     * Fills the new instance by calling copyTo on ref, so ref must not be null or the call throws
     * NullPointerException.
     */
    public Session(Session ref) {
        ref.copyTo(this);
    }

    /**
     * Returns a separate Session built by clone, so changing either object's scalars, lists or
     * table later leaves the other untouched; list elements and persistent values are shared, not
     * duplicated.
     */
    public Session getSession() {
        return (Session) this.clone();
    }

    /**
     * helper method to allow access to a true value.
     */
    public boolean getTrue() {
        return true;
    }

    /**
     * helper method to allow access to a false value.
     */
    public boolean getFalse() {
        return false;
    }

    /**
     * testTrue converts a boolean into 1 (true) or 0 (false).
     * 
     * @param test
     */
    public static int testTrue(boolean test) {
        // For example, testTrue(true) gives 1 and testTrue(false) gives 0; every int-returning
        // flag accessor in this class routes through here.
        if (test == true)
            return 1;
        else
            return 0;
    }

    /**
     * Returns 1 only for a null reference and 0 for any other string.
     */
    public int testNull(String value) {
        return testTrue(value == null);
    }

    /**
     * Returns 1 once setSessionAuthOk(true) has been called, otherwise 0.
     */
    public int authenticated() {
        return testTrue(this.sessionAuthOk);
    }

    public void setSessionDone(boolean value) {
        this.sessionDone = value;
    }

    /**
     * Only a value above zero marks the session done: sessionDone(5) sets true, while
     * sessionDone(0) or sessionDone(-1) sets false.
     */
    public void sessionDone(int value) {
        if (value > 0)
            this.sessionDone = true;
        else
            this.sessionDone = false;
    }

    public boolean isSessionDone() {
        return sessionDone;
    }

    /**
     * This overload shares its name with the int setter but takes no argument, and reads the flag
     * back as 1 or 0.
     */
    public int sessionDone() {
        return testTrue(this.sessionDone);
    }

    public void setSessionAuth(String auth) {
        this.sessionAuth = auth;
    }

    public String getSessionAuth() {
        return this.sessionAuth;
    }

    public void setSessionAuthOk(boolean value) {
        this.sessionAuthOk = value;
    }

    public boolean isSessionAuthOk() {
        return this.sessionAuthOk;
    }

    public void setSessionInit(boolean value) {
        sessionInit = value;
    }

    /**
     * Uses the same rule as sessionDone(int): only values above zero set the flag.
     */
    public void sessionInit(int value) {
        if (value > 0)
            this.sessionInit = true;
        else
            this.sessionInit = false;
    }

    public boolean isSessionInit() {
        return sessionInit;
    }

    public int sessionInit() {
        return testTrue(this.sessionInit);
    }

    public void setPageId(int value) {
        this.pageId = value;
    }

    public int getPageId() {
        return this.pageId;
    }

    /**
     * setNullSession marks the Session as expired.
     */
    public void setNullSession() {
        // Null is the expired marker. setSessionId turns null into defaultId, so this method is
        // the only way to produce an expired session.
        sessionId = null;
    }

    /**
     * Tests the id by identity with null, so a new Session, whose id starts non-null, reads 0.
     */
    public int nullSession() {
        return testTrue(this.sessionId == null);
    }

    public boolean isNullSession() {
        return (sessionId == null);
    }

    public void setSessionError(int value) {
        this.sessionError = value;
    }

    public int getSessionError() {
        return this.sessionError;
    }

    public boolean isShutPage() {
        return pageId == shutdownPageId;
    }

    /**
     * shutdownPage and remotePage return the 1/0 forms of these page comparisons against the
     * stored pageId.
     */
    public int shutdownPage() {
        return testTrue(this.isShutPage());
    }

    public boolean isRemotePage() {
        return pageId == remotePageId;
    }

    public int remotePage() {
        return testTrue(this.isRemotePage());
    }

    /**
     * Messages collect in insertion order, duplicates included, until resetMsgs or a copy clears
     * them.
     */
    public void addErrorMsg(String value) {
        errors.add(value);
    }

    public void addStatusMsg(String value) {
        status.add(value);
    }

    public void addDynamicMsg(String value) {

        dynamic.add(value);
    }

    /**
     * setErrorMsgs replaces the error message list.
     * 
     * @param msgs
     */
    public void setErrorMsgs(ArrayList msgs) {
        // Stores the caller's list reference without copying it, so later edits through either
        // reference are seen by both.
        errors = msgs;
    }

    /**
     * setStatusMsgs replaces the status message list.
     * 
     * @param msgs
     */
    public void setStatusMsgs(ArrayList msgs) {
        status = msgs;
    }

    public void setDynamicMsgs(ArrayList msgs) {
        dynamic = msgs;
    }

    /**
     * getErrorMsgs returns the error message list.
     */
    public ArrayList getErrorMsgs() {
        // Returns the live list, not a copy; copyTo relies on this when it clears and refills a
        // target's list through these getters.
        return errors;
    }

    /**
     * getStatusMsgs returns the status message list.
     */
    public ArrayList getStatusMsgs() {
        return status;
    }

    public ArrayList getDynamicMsgs() {
        return dynamic;
    }

    public void setSessionTime(long time) {
        this.sessionTime = time;
    }

    public long getSessionTime() {
        return this.sessionTime;
    }

    public void setComing(boolean value) {
        this.coming = value;
    }

    public boolean isComing() {
        return this.coming;
    }

    public void setPalette(int value) {
        this.palette = value;
    }

    public int getPalette() {
        return this.palette;
    }

    public void setPattern(int value) {
        this.pattern = value;
    }

    public int getPattern() {
        return this.pattern;
    }

    public void setTrap(int value) {
        this.trap = value;
    }

    public int getTrap() {
        return this.trap;
    }

    /**
     * No range check is applied, so any int replaces the default of 1.
     */
    public void setDest(int value) {
        scanDestination = value;
    }

    public int getDest() {
        return scanDestination;
    }

    public void setDirtyDestMenu(boolean b) {
        dirtyDestMenu = b;
    }

    public boolean isDirtyDestMenu() {
        return dirtyDestMenu;
    }

    /**
     * setSessionId will set the value; if null, sessionId will be set to
     * default.
     * 
     * @param id
     */
    public void setSessionId(String id) {
        // Because a null id becomes defaultId, this setter never marks the session expired. copyTo
        // and copyFrom pass ids through here, so copying an expired session yields a copy with
        // defaultId whose isNullSession is false.
        if (id == null) {
            sessionId = defaultId;
            return;
        }
        this.sessionId = id;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * Empties the three lists in place, so any reference obtained from a getter or passed to a
     * setter is emptied too; flags and persistent objects are left as they were.
     */
    public void resetMsgs() {
    	errors.clear();
    	status.clear();
    	dynamic.clear();
    }

    /**
     * helpLookup will match the given page and return the expected help file
     * name; matching is ordered by the list of pages.
     * 
     * @param page
     */
    public static String helpLookup(int page) {
        // Scans the table in order and returns the first entry with this id. Each id occurs once,
        // although names repeat: jobStatusPageId gives main.htm, and nullPageId gives quick.htm.
        // An id absent from the table, such as 99, gives an empty string.
        for (int i = 0; i < jspHelp.length; i++) {
            if (jspHelp[i].id == page) {
                return jspHelp[i].name;
            }
        }
        return "";
    }

    /**
     * groupLookup will match the string name to a known given page and return
     * the expected menu group; matching is ordered by the list of pages.
     * 
     * @param query
     */
    public static int groupLookup(String query) {

        // at holds the position of the marker. key and page start empty, so a null query skips
        // parsing.
        int at = -1;
        String key = "";
        String page = "";

        if (query != null) {
            key = query;
            // Splits the query at the first "?rel=", and the +5 skips the five marker characters.
            // For example, process.htm?rel=SDMedia gives key process.htm and page SDMedia.
            if ((at = query.indexOf("?rel=")) != -1) {
                key = query.substring(0, at);
                page = query.substring(at + 5);
            }
        }

        // Both parts are matched by substring containment, so the first entry in table order that
        // holds both wins. The example above matches process.htm#SDMedia, which gives
        // mediaSelectPageId and then DEFAULTS. Without a marker, only the key must match, since an
        // empty string is found at index 0 of any string. A plain main.htm therefore resolves to
        // jobActivePageId and QUEUES, and a null query matches the first entry and gives
        // UTILITIES.
        for (int i = 0; i < jspHelp.length; i++) {
            if ((jspHelp[i].name.indexOf(key) != -1) && (jspHelp[i].name.indexOf(page) != -1)) {
                return groupLookup(jspHelp[i].id);
            }
        }

        // Reached when no entry contains both parts, for example a query naming a file absent from
        // the table.
        return NULLGROUP;

    }

    /**
     * groupLookup will match the given page and return the expected menu group.
     * 
     * @param page
     */
    public static int groupLookup(int page) {

        // Each id from 0 to 42 falls into exactly one case group, so only nullPageId and
        // out-of-range ints reach default and get NULLGROUP. authPageId groups as UTILITIES, and
        // helpPageId as CONFIGURATION.
        int group = NULLGROUP;

        switch (page) {

        case shutdownPageId:
        case remotePageId:
        case testPrintPageId:
        case resetPageId:
        case passwordPageId:
        case authPageId:
        case uploadPageId:
            group = UTILITIES;
            break;

        case securityPageId:
        case genericPageId:
        case networkPageId:
        case scanDestPageId:
        case accountsPageId:
        case printerPageId:
        case featurePageId:
        case configPageId:
        case helpPageId:
        case scanPrintPageId:
        case snmpPageId:
            group = CONFIGURATION;
            break;

        case transformPageId:
        case defaultPageId:
        case justifyPageId:
        case mediaSelectPageId:
        case renderPageId:
        case pageCompPageId:
        case stampPageId:
        case labelPageId:
            group = DEFAULTS;
            break;

        case jobActivePageId:
        case jobStatusPageId:
        case jobQueuePageId:
        case previewPageId:
        case jobReprintPageId:
            group = QUEUES;
            break;

        case hpglPageId:
        case calCompPageId:
        case versaPageId:
        case vdsPageId:
        case cgmPageId:
        case vcglPageId:
        case tiffPageId:
        case psPageId:
        case patternPageId:
        case palettePageId:
        case fontPageId:
            group = EMULATIONS;
            break;
        // dstCtPageId is the only page in APPLICATIONS.
        case dstCtPageId:
            group = APPLICATIONS;
            break;
        default:
            group = NULLGROUP;
        }

        return group;

    }

    /**
     * Prints the title, unless it is null, and then each error on its own line to standard output.
     * Each element is cast to String, so a non-String element installed through setErrorMsgs
     * throws ClassCastException here.
     */
    public void printErrors(String title) {

        if (title != null) {
            System.out.println(title);
        }
        for (int i = 0; i < errors.size(); i++) {
            System.out.println((String) errors.get(i));
        }

    }

    /**
     * Follows the same pattern as printErrors, applied to the status list.
     */
    public void printStatus(String title) {

        if (title != null) {
            System.out.println(title);
        }
        for (int i = 0; i < status.size(); i++) {
            System.out.println((String) status.get(i));
        }

    }

    /**
     * Follows the same pattern as printErrors, applied to the dynamic list.
     */
    public void printDynamic(String title) {

        if (title != null) {
            System.out.println(title);
        }
        for (int i = 0; i < dynamic.size(); i++) {
            System.out.println((String) dynamic.get(i));
        }

    }

    /**
     * A second put with the same key replaces the earlier value. A null key or value throws
     * NullPointerException from Hashtable.
     */
    public void addPersistent(String key, Object value) {
        persistentObjs.put(key, value);
    }

    public Object getPersistent(String key) {
        return persistentObjs.get(key);
    }

    /**
     * Removing a key that is absent does nothing.
     */
    public void removePersistent(String key) {
        if (persistentObjs.containsKey(key)) {
            persistentObjs.remove(key);
        }
    }

    public boolean containsPersistent(String key) {
        return persistentObjs.containsKey(key);
    }

    /**
     * Enumerates the live table, in an order Hashtable does not specify.
     */
    public Enumeration getPersistentKeys() {
        return persistentObjs.keys();
    }

    /**
     * copyTo will provide the object specified as parameter with a copy of
     * the current object's fields.
     * 
     * @param ref
     */
    public void copyTo(Session ref) {

        // Copying onto itself returns early: otherwise, clearing ref's lists would empty this
        // session's own lists before the loops read them. A null target is ignored without error.
        if ((this == ref) || (ref == null)) {
            return;
        }

        if (ref instanceof Session) {

            // Scalars pass through ref's setters in this order; the setSessionId call turns a null
            // source id into defaultId on the target.
            ref.setSessionDone(this.sessionDone);
            ref.setSessionInit(this.sessionInit);
            ref.setSessionId(this.sessionId);
            ref.setPageId(this.pageId);
            ref.setSessionError(this.sessionError);
            ref.setSessionTime(this.sessionTime);
            ref.setComing(this.coming);
            ref.setPalette(this.palette);
            ref.setPattern(this.pattern);
            ref.setTrap(this.trap);
            ref.setSessionAuth(this.sessionAuth);
            ref.setSessionAuthOk(this.sessionAuthOk);
            ref.setDest(this.scanDestination);
            ref.setDirtyDestMenu(this.dirtyDestMenu);
            int i;
            // The target's lists are cleared and refilled in place rather than replaced, so list
            // references the target's callers already hold stay valid and show the copied
            // messages.
            ref.getErrorMsgs().clear();
            for (i = 0; i < errors.size(); i++) {
                ref.getErrorMsgs().add(errors.get(i));
            }
            ref.getStatusMsgs().clear();
            for (i = 0; i < status.size(); i++) {
                ref.getStatusMsgs().add(status.get(i));
            }
            ref.getDynamicMsgs().clear();
            for (i = 0; i < dynamic.size(); i++) {
                ref.getDynamicMsgs().add(dynamic.get(i));
            }

            // The persistent table is rebuilt the same way. The String cast on each key holds as
            // long as entries enter only through addPersistent.
            ref.persistentObjs.clear();
            Enumeration en = persistentObjs.keys();
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                ref.addPersistent(key, persistentObjs.get(key));
            }
        }

    }

    /**
     * copyFrom will give the current object a copy of the fields of the object
     * specified as the parameter.
     * 
     * @param ref
     */
    public void copyFrom(Session ref) {

        // Mirrors copyTo in the other direction, reading from ref and writing this session's
        // fields. The same self-copy guard stops clear() from wiping the source before it is read.
        if ((this == ref) || (ref == null)) {
            return;
        }

        if (ref instanceof Session) {

            this.setSessionDone(ref.isSessionDone());
            this.setSessionInit(ref.isSessionInit());
            this.setSessionId(ref.getSessionId());
            this.setPageId(ref.getPageId());
            this.setSessionError(ref.getSessionError());
            this.setSessionTime(ref.getSessionTime());
            this.setComing(ref.isComing());
            this.setPalette(ref.getPalette());
            this.setPattern(ref.getPattern());
            this.setTrap(ref.getTrap());
            this.setSessionAuth(ref.getSessionAuth());
            this.setSessionAuthOk(ref.isSessionAuthOk());
            this.setDest(ref.scanDestination);
            this.setDirtyDestMenu(ref.dirtyDestMenu);
            int i;
            // This session's own list objects are kept and refilled, so references its callers
            // hold still see the new contents.
            this.errors.clear();
            for (i = 0; i < ref.getErrorMsgs().size(); i++) {
                this.errors.add(ref.getErrorMsgs().get(i));
            }
            this.status.clear();
            for (i = 0; i < ref.getStatusMsgs().size(); i++) {
                this.status.add(ref.getStatusMsgs().get(i));
            }
            this.dynamic.clear();
            for (i = 0; i < ref.getDynamicMsgs().size(); i++) {
                this.dynamic.add(ref.getDynamicMsgs().get(i));
            }

            // Values are copied by reference, so both sessions then point at the same persistent
            // objects.
            this.persistentObjs.clear();
            Enumeration en = ref.persistentObjs.keys();
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                this.addPersistent(key, ref.persistentObjs.get(key));
            }

        }

    }

    /**
     * clone will create a new session holding a copy of all current fields.
     */
    @Override
    public Object clone() {
        // Builds a fresh Session and fills it with copyTo rather than calling Object.clone, so no
        // Cloneable is needed and the copy gets its own lists and table.
        Session ref = new Session();
        copyTo(ref);
        return ref;
    }

}
