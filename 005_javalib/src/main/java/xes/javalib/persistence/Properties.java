package xes.javalib.persistence;

import xes.javalib.error.AppException;

/**
 * A container for tool properties.
 * 
 * @see TaggedKeyword
 */
public class Properties extends TaggedKeyword {
    /**
     * Does the file reading and writing. Both of its strings always end in a newline.
     */
    TaggedKeywordIO tkio = null;

    public Properties() {
        // These are the default header lines used when no lines are given.
        tkio = new TaggedKeywordIO("###############################\n",
                            "# JUnit Tester Properties File\n");
    }

    /**
     * A newline is appended to each argument, so callers pass single lines without one.
     */
    public Properties(String del1, String del2)
    {
        tkio = new TaggedKeywordIO(del1 + "\n", del2 + "\n");
    }

    /**
     * reads a properties file
     * @param path path to the properties file
     */
    public void read(String path) throws AppException
    {
        // Entries read from the file go into this object itself, which is the TaggedKeyword that
        // tkio fills.
        tkio.load(path, this);
    }

    /**
     * writes a properties file
     * @param path path to the properties file
     */
    public void write(String path) throws AppException
    {
        // Writes this object's entries through the same tkio that reads them.
        tkio.save(path, this);
    }

    /**
     * sets the current language setting
     * @param code language code
     */
    public void setLang(String code) throws AppException
    {
        // Uses the key "app.language", the same name UtilI18N reads as a system property.
        setText("app.language", code);
    }

    /**
     * returns the current language setting
     */
    public String getLang() throws AppException
    {
        return getText("app.language");
    }

    /**
     * sets the current country setting
     * @param code country code
     */
    public void setCountry(String code) throws AppException
    {
        setText("app.country", code);
    }

    /**
     * returns the current country setting
     */
    public String getCountry() throws AppException
    {
        return getText("app.country");
    }

    /**
     * sets the current alternate language setting
     * @param code language code
     */
    public void setAltLang(String code) throws AppException
    {
        // The alternate settings use their own keys and never change app.language or app.country.
        setText("app.alt.language", code);
    }

    /**
     * returns the current alternate language setting
     */
    public String getAltLang() throws AppException
    {
        return getText("app.alt.language");
    }

    /**
     * sets the current alternate country setting
     * @param code country code
     */
    public void setAltCountry(String code) throws AppException
    {
        setText("app.alt.country", code);
    }

    /**
     * returns the current alternate country setting
     */
    public String getAltCountry() throws AppException
    {
        return getText("app.alt.country");
    }
}
