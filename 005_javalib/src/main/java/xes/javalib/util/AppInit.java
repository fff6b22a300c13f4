/*
 * Builds per-user work, log and config file paths from JVM system properties and prepares them for
 * use. init() stores the application ID, makes sure the home, work and log directories exist and
 * are writable, then passes the log and backup paths to UtilLog. Every work-dir-based getter
 * derives from getWorkDir(), which reads the shared static appID and fills it in on first use if
 * init() has not run. A directory failure logs an AppException and throws Error, so startup stops
 * there.
 */
package xes.javalib.util;

import java.io.File;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.AppDefs;

/**
 * Implements a class that helps to ensure that configuration data can be
 * persisted locally. Additionally, applications that use this class are
 * redirected to a globally accessible log.
 *
 */
public class AppInit {

    /**
     * Source control revision.
     */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

    /**
     * The version id.
     */
    public static final long uID = 7526472295622777776L;

    /**
     * Set by init(), or on the first getWorkDir() call from the app.appID property and then "ACT";
     * once set, later getWorkDir() calls keep it.
     */
    private static String appID;
    private static String DEVICE_MGR_FILE = "deviceMgr.dat";
    private static String DRT_FILE = "scanner.dat";
    private static String KNOWN_USERS_FILE = "users.txt";

    public static String AMT_FILE = "amt.dat";
    private static String PRINTER_DEFAULTS_FILE = "printerDefaults.txt";


    /**
     * Sets the application ID, creates the application data directories and
     * redirects STDERR to the application's log file.
     */
    public static void init(String applicationID) {
        // Storing the ID before creating directories makes getWorkDir() use it instead of the
        // property or "ACT" fallback; a null applicationID makes this constructor throw
        // NullPointerException.
        appID = new String(applicationID);

        /* Test for and create the application data directories. */
        createAppDirectories();

        /* After the app directories are validated, redirect STDERR to our
         * app's log file.
         */
        redirectSTDERR(getLogPath(), getLogBakPath());
    }

    public static String getPrinterDefaultsFilePath() {
        // The app.home property must be set, since a null value makes the StringBuffer constructor
        // throw NullPointerException; the result is app.home/etc/printerDefaults.txt.
        StringBuffer filepath = new StringBuffer(System.getProperty("app.home"));
        filepath.append(AppDefs.fileSeparator).append("etc").append(AppDefs.fileSeparator);
        filepath.append(PRINTER_DEFAULTS_FILE);
        return filepath.toString();
    }

    public static String getKnownUsersPath() {
        // Same app.home/etc layout as the printer defaults path, ending in users.txt.
        StringBuffer filepath = new StringBuffer(System.getProperty("app.home"));
        filepath.append(AppDefs.fileSeparator).append("etc").append(AppDefs.fileSeparator);
        filepath.append(KNOWN_USERS_FILE);
        return filepath.toString();
    }


    public static String getLogBakPath() {
        String fileSeparator = System.getProperty("file.separator");
        StringBuffer sb = new StringBuffer(getLogDir()).append(fileSeparator);
        String path = sb.append("applog.bak").toString();

        return path;
    }

    public static String getLogDir() {
        String fileSeparator = System.getProperty("file.separator");
        StringBuffer sb = new StringBuffer(getWorkDir()).append(fileSeparator);
        // Example: a work dir of /home/u/.XES/ACT gives /home/u/.XES/ACT/log, and app.log and
        // applog.bak are placed inside it.
        String dir = sb.append("log").toString();

        return dir;
    }

    public static String getLogPath() {
        String fileSeparator = System.getProperty("file.separator");
        StringBuffer sb = new StringBuffer(getLogDir()).append(fileSeparator);
        String path = sb.append("app.log").toString();

        return path;
    }

    public static String getUserPropertyPath() {
        String fileSeparator = System.getProperty("file.separator");
        String userName = System.getProperty("user.name");
        StringBuffer sb = new StringBuffer(getWorkDir()).append(fileSeparator);
        // The file name is the login name plus .properties, so user u gives
        // <workDir>/u.properties.
        String path = sb.append(userName).append(".properties").toString();

        return path;
    }

    public static String getDeviceMgrFilePath() {
        StringBuffer sb = new StringBuffer(getWorkDir());
        sb.append(AppDefs.fileSeparator);
        String path = sb.append(DEVICE_MGR_FILE).toString();

        return path;
    }

    public static String getPersistenceFilePath(String filename) {
        StringBuffer sb = new StringBuffer(getWorkDir());
        sb.append(AppDefs.fileSeparator);
        // filename is appended unchanged, so a value containing separators resolves to a subpath
        // of the work dir.
        String path = sb.append(filename).toString();

        return path;
    }


    public static String getDrtFilePath() {
        StringBuffer sb = new StringBuffer(getWorkDir());
        sb.append(AppDefs.fileSeparator);
        String path = sb.append(DRT_FILE).toString();

        return path;
    }

    public static String getWorkDir() {
        String dir = null;

        String userHome = System.getProperty("user.home");
        String userName = System.getProperty("user.name");

        String fileSeparator = System.getProperty("file.separator");
        StringBuffer sb = new StringBuffer(userHome);

        if (appID == null) {
            appID = System.getProperty("app.appID");
        }
        if (appID == null) {
            appID = "ACT";
        }

        // A windows OS uses the "XES" directory with a per-user
        //   subdirectory.
        if (System.getProperty("os.name").indexOf("Windows") != -1) {
            sb.append(userHome.endsWith(fileSeparator) ? "" : fileSeparator);
            sb.append("XES").append(fileSeparator).append(appID);
            dir = sb.append(fileSeparator).append(userName).toString();
        }

        // Otherwise, use the ".XES" directory.
        else {
            // This layout has no per-user level: user.home /home/u with appID ACT gives
            // /home/u/.XES/ACT.
            sb.append(userHome.endsWith(fileSeparator) ? "" : fileSeparator);
            sb.append(".XES").append(fileSeparator).append(appID);
            dir = sb.toString();
        }

        return dir;
    }

    private static void createAppDirectories() {
        validateDirectory(System.getProperty("user.home"));
        // mkdirs() would create missing parents anyway, but checking the home directory first
        // reports a bad home directly.
        validateDirectory(getWorkDir());
        validateDirectory(getLogDir());
    }

    private static void validateDirectory(String dirName) {
        StringBuffer sb = new StringBuffer(dirName);

        File dir = new File(dirName);

        // Checks run in the order create, is-directory, writable, so a path that exists as a plain
        // file skips creation and fails the directory test. Each failure logs an AppException with
        // code 5 and throws Error, so sb only ever gets one suffix.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                AppException appException = new AppException(sb.append(": could not be created").toString(),
                        5);

                appException.logStackTrace(SOURCE_CODE_VERSION);
                throw new Error(AppException.FATALERRMSG);
            }
            else if (System.getProperty("app.spew") != null) {
                System.out.println(new StringBuffer("Created: ").append(dirName).toString());
            }
        }

        if (!dir.isDirectory()) {
            AppException appException = new AppException(sb.append(": is not a directory").toString(),
                    5);

            appException.logStackTrace(SOURCE_CODE_VERSION);
            throw new Error(AppException.FATALERRMSG);
        }

        if (!dir.canWrite()) {
            AppException appException = new AppException(sb.append(": is write protected").toString(),
                    5);

            appException.logStackTrace(SOURCE_CODE_VERSION);
            throw new Error(AppException.FATALERRMSG);
        }
    }

    private static void redirectSTDERR(String logFname, String bakFname) {
        // Returns without redirecting only when both names are null; init() passes paths built by
        // the getters, which are never null.
        if (logFname == null && bakFname == null) {
            if (System.getProperty("app.spew") != null) {
                System.out.println("Logging to STDERR only");
            }

            return;
        }

        if (System.getProperty("app.spew") != null) {
            System.out.println(new StringBuffer("log file name: ").append(logFname).toString());
            System.out.println(new StringBuffer("bak file name: ").append(bakFname).toString());
        }

        // Only the construction is needed here; the instance is not kept.
        new UtilLog(logFname, bakFname);
    }

}
