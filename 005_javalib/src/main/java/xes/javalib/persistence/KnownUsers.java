/*
 * Records which operating-system users, keyed by the user.name property, have run the program, in
 * a KNOWN_USERS_SECTION of a tagged-keyword file. The static loadKnownUsers and storeKnownUsers
 * each create a throwaway instance whose load or store path checks that section for the current
 * user. The result is kept in the static firstLaunch flag, which starts true, so loading must
 * precede the query. Storing merges into the existing file.
 */
package xes.javalib.persistence;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;

public class KnownUsers extends PersistentData
{
    //
    // Revision identifier for CVS
    //
    private final static String VERSION = "$Revision: 1.4 $";

    //
    // Variables
    //
    private static boolean firstLaunch = true;
    /**
     * Logging is on whenever app.spew is set, to any value, and is fixed when the class loads.
     */
    private static final boolean spew = (System.getProperty("app.spew") != null);

    public static boolean isFirstLaunch()
    {
        return firstLaunch;
    }
    public static void loadKnownUsers(String filename)
    {
        if (spew)
        {
            UtilLog.log(new StringBuffer("Loading known users from file: ").append(filename).toString());
        }

        try 
        {
            (new KnownUsers()).load(filename);
        }
        catch (AppException ae)
        {
            if (spew)
            {
                UtilLog.log("Failed loading known users from file");
            }

            // A missing or unreadable file counts as a first launch.
            firstLaunch = true;
        }
    }
    public static void storeKnownUsers(String filename)
    {
        if (spew)
        {
            UtilLog.log(new StringBuffer("Storing known users to file: ").append(filename).toString());
        }

        try 
        {
            (new KnownUsers()).store(filename);
        }
        catch (AppException ae)
        {
            if (spew)
            {
                UtilLog.log("Failed storing known users to file");
            }

            firstLaunch = true;
        }
    }
    /**
     * Private, so instances come only from the static helpers.
     */
    private KnownUsers()
    {
    }

    public void load(TaggedKeyword tk, int iteration) throws AppException
    {
        firstLaunch = isFirstLaunch(tk);
    }

    private boolean isFirstLaunch(TaggedKeyword tk)
    {
        boolean result = true;

        if (tk == null)
        {
            return result;
        }

        try 
        {
            // An iteration of -1 leaves the section name unchanged.
            tk.selectSection(sectionIteration("KNOWN_USERS_SECTION", -1));

            // throws if the user has no entry
            tk.getBoolean(System.getProperty("user.name"));

            result = false;
        }
        catch (AppException ae)
        {
            if (spew)
            {
                UtilLog.log(new StringBuffer("User not found: ").append(System.getProperty("user.name")).toString());
            }
            result = true;
        }

        return result;
    }

    public void store(String file) throws AppException
    {
        TaggedKeyword tk;
        tk = new TaggedKeyword();
        try
        {
            // A failed load is tolerated, so the first store starts from an empty keyword set
            // instead of aborting.
            tk.load(file);
        }
        catch (AppException ae2)
        {
            if (spew)
            {
                UtilLog.log("Load failed for: " + file); 
            }
        }

        store(tk, -1);

        tk.save(file);
    }

    public void store(TaggedKeyword tk, int iteration) throws AppException
    {
        // The user is added only when absent, so repeated stores add nothing new.
        if (isFirstLaunch(tk))
        {
                String sectionName;

                sectionName = sectionIteration("KNOWN_USERS_SECTION", -1);

                try 
                {
                    // Creation can fail when the section exists but lacks this user; that failure
                    // is only logged, and the existing section is selected below.
                    tk.createSection(sectionName);
                }
                catch (AppException ae2)
                {
                    if (spew)
                    {
                        UtilLog.log(new StringBuffer("Failed to create section: ").append("KNOWN_USERS_SECTION").append(".  Section may already be created").toString());
                    }
                }

                tk.selectSection(sectionName);
                tk.setBoolean(System.getProperty("user.name"), true);
        }
    }
}
