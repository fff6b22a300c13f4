package xes.javalib.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import xes.javalib.error.AppException;

/**
 * A static front end holding one I18N instance for the whole program. If the instance is null,
 * lookups initialise it again.
 */
public class UtilI18N
{
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.6 $";

    //
    // Variables
    //
    private static I18N i18n;
    /**
     * Only read by init. It must be set before init to replace the text-domain properties file.
     */
    private static ResourceBundle bundle = null;

    //
    // Initializes the I18N resource for the program.  If the app.textDomain
    // property has not been defined, the "act" text domain is used.  If the
    // messages cannot be loaded, the program is terminated.
    //
    public static void init()
    {
        String textDomain;

        textDomain = System.getProperty("app.textDomain");

        // This must come first, because setLocale creates the I18N instance that setOtherBundle
        // and loadMessages use.
        setLocale();

        i18n.setOtherBundle(bundle);

        if (textDomain == null)
        {
            textDomain = "act";
        }

        try
        {
            loadMessages(textDomain);
        }
        catch (AppException e)
        {
            for (int i = 0; i < e.getMsgCount(); i++)
            {
                System.err.println(e.getMsg(i));
            }

            Locale locale = i18n.getLocale();

            String lang = locale.getDisplayLanguage(locale);
            String country = locale.getDisplayCountry(locale);

            StringBuffer sb = new StringBuffer();
            sb.append("Cannot open message file for text domain: ");
            sb.append(textDomain).append(" (language: ").append(lang);
            sb.append(", country: ").append(country).append(")");

            JOptionPane.showMessageDialog(null, sb.toString(), "CANNOT RUN PROGRAM", JOptionPane.ERROR_MESSAGE);
            // The program cannot run without its messages, so the process ends once the dialog is
            // closed.
            System.exit(-1);
        }
    }
   
    //
    // Establishes the I18N locale from sysetm properties
    // app.language, app.country and app.variant
    //
    private static void setLocale()
    {
        i18n = new I18N();
        // Unset app.* properties arrive as null. I18N then uses the system language and region and
        // leaves out the variant.
        i18n.setLocale(System.getProperty("app.language"), System.getProperty("app.country"), System.getProperty("app.variant"));
    }
   
    //
    // Loads the message bundle.  The domain is the text domain which
    // relates to the prefix of the the properties file
    //
    private static void loadMessages(String textDomain) throws AppException
    {
        i18n.loadMessages(textDomain);
    }
   
    //
    // Returns the message associated with the msgid.  If a message
    // cannot be found for the msgid, then msgid is returned.
    //
    public static String getText(String msgid)
    {
        checkGarbageCollect();
        return i18n.getText(msgid);
    }
  
    //
    // Returns the message associated with the msgid after it has
    // been formated with the paramters from arg.
    //
    public static String getText(String msgid, Object[] arg)
    {
        checkGarbageCollect();
        return i18n.getText(msgid, arg);
    }

    private static void checkGarbageCollect()
    {
        if (i18n == null) 
        { 
            // no I18N instance available, so initialize again
            System.err.println("Restoring lost I18N");
            // This re-reads the app.* properties, so the rebuilt instance follows any
            // LocaleChangeEvent raised since.
            init(); 
        }
    }

    public static void setOtherBundle(ResourceBundle other)
    {
        UtilI18N.bundle = other;
    }

}
