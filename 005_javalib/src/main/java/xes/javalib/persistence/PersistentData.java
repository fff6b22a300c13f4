package xes.javalib.persistence;

import xes.javalib.error.AppException;
import xes.javalib.util.UtilString;

/**
 * Base class for data kept as sections of a TaggedKeyword file. Subclasses map their fields in
 * load and store.
 */
public abstract class PersistentData
{
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

    public static String sectionIteration(String sectionName, int iteration)
    {
        StringBuffer s;

        // -1 means a single unnumbered section. Any other value appends the padded iteration to
        // tell repeated sections apart.
        if (iteration != -1)
        {
            s = new StringBuffer(sectionName);
            s.append(UtilString.pad(Integer.toString(iteration), 0, 3, 1));

            sectionName = s.toString();
        }

        return sectionName;
    }

    public abstract void load(TaggedKeyword tk, int iteration) throws AppException;
    public abstract void store(TaggedKeyword tk, int iteration) throws AppException;

    //
    // Common utility to load data from a file.  Not used in all cases
    //
    public void load(String file) throws AppException
    {
        TaggedKeyword tk;
        tk = new TaggedKeyword();
        tk.load(file);
        
        load(tk, -1);
    }

    //
    // Common utility to store data to a file.  Not used in all cases
    //
    public void store(String file) throws AppException
    {
        TaggedKeyword tk;
        tk = new TaggedKeyword();
        
        // Starts from an empty TaggedKeyword, so saving writes only this object's sections.
        // KnownUsers overrides this to keep existing content.
        store(tk, -1);

        tk.save(file);
    }
}
