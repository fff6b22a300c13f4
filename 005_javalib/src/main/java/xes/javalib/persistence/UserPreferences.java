package xes.javalib.persistence;

import java.io.File;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.util.AppInit;

/**
 * The user's preferences, kept for every program in one section of the per-user file
 * AppInit.getUserPropertyPath(): the job owner name sent to the printer, the folders last used
 * for document sets, print files (PDL) and document print tickets (DPT), and the files of the
 * user's job and document ticket defaults. init() loads them (or the defaults), save() writes
 * them back.
 */
public class UserPreferences extends PersistentData
{
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private static final String SECTION = "USER_PREFERENCES";

    private static String owner = System.getProperty("user.name");
    private static String docSetDir = System.getProperty("user.home");
    private static String pdlDir = System.getProperty("user.home");
    private static String dptDir = System.getProperty("user.home");
    private static String userDocDefaultsFN = null;
    private static String userJobDefaultsFN = null;

    private UserPreferences()
    {
    }

    /**
     * Loads the preferences from the user's file; a missing or unreadable file keeps the defaults.
     */
    public static void init()
    {
        String path = AppInit.getUserPropertyPath();
        if (new File(path).exists())
        {
            try
            {
                (new UserPreferences()).load(path);
            }
            catch (AppException ae)
            {
                UtilLog.log(ae.getMsgVector());
            }
        }
    }

    /**
     * Writes the preferences to the user's file; a failure is the caller's to report.
     */
    public static void save() throws AppException
    {
        (new UserPreferences()).store(AppInit.getUserPropertyPath());
    }

    public void load(TaggedKeyword tk, int iteration) throws AppException
    {
        tk.selectSection(sectionIteration(SECTION, iteration));
        owner = tk.getText("Owner", owner, new AppException());
        docSetDir = tk.getText("DocSetDir", docSetDir, new AppException());
        pdlDir = tk.getText("PDLDir", pdlDir, new AppException());
        dptDir = tk.getText("DPTDir", dptDir, new AppException());
        String fn = tk.getText("UserDocDefaultsFN", "", new AppException());
        if (fn.length() > 0) userDocDefaultsFN = fn;
        fn = tk.getText("UserJobDefaultsFN", "", new AppException());
        if (fn.length() > 0) userJobDefaultsFN = fn;
    }

    public void store(TaggedKeyword tk, int iteration) throws AppException
    {
        tk.createSection(sectionIteration(SECTION, iteration));
        tk.selectSection(sectionIteration(SECTION, iteration));
        tk.setText("Owner", owner);
        tk.setText("DocSetDir", docSetDir);
        tk.setText("PDLDir", pdlDir);
        tk.setText("DPTDir", dptDir);
        if (userDocDefaultsFN != null)
        {
            tk.setText("UserDocDefaultsFN", userDocDefaultsFN);
        }
        if (userJobDefaultsFN != null)
        {
            tk.setText("UserJobDefaultsFN", userJobDefaultsFN);
        }
    }

    public static String getOwner()
    {
        return owner;
    }

    public static String getDocSetDir()
    {
        return docSetDir;
    }

    public static void setDocSetDir(String dir)
    {
        docSetDir = dir;
    }

    public static String getPDLdir()
    {
        return pdlDir;
    }

    public static void setPDLdir(String dir)
    {
        pdlDir = dir;
    }

    public static String getDPTdir()
    {
        return dptDir;
    }

    public static void setDPTdir(String dir)
    {
        dptDir = dir;
    }

    public static String getUserDocDefaultsFN()
    {
        return userDocDefaultsFN;
    }

    public static void setUserDocDefaultsFN(String filename)
    {
        userDocDefaultsFN = filename;
    }

    public static String getUserJobDefaultsFN()
    {
        return userJobDefaultsFN;
    }

    public static void setUserJobDefaultsFN(String filename)
    {
        userJobDefaultsFN = filename;
    }
}
