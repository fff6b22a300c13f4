package xes.javalib.i18n;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import xes.javalib.error.AppException;

/**
 * A ResourceBundle around a locale-specific message bundle. Call setLocale before loadMessages. A
 * lookup with a non-null key never fails; it falls back to the key itself.
 */
public class I18N extends ResourceBundle
{
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.6 $";

    //
    // Variables
    //
    private boolean localeSet = false;
    /**
     * Cleared by every setLocale call. Lookups then return the raw msgid until loadMessages runs
     * again.
     */
    private boolean bundleLoaded = false;
    private Locale locale;
    private ResourceBundle messageBundle;
    /**
     * When set, this is used in place of the getBundle lookup in loadMessages. In that case
     * textDomain is only checked for null.
     */
    private ResourceBundle otherBundle = null;

    public I18N()
    {
    }

    //
    // Establishes the I18N locale.  If the language arguemnt is null, 
    // then the current system language is used.  If the country argument
    // is null, then the curent system country is used.  If the variant
    // argument is null, then the locale is created without a variant.
    //
    public void setLocale(String language, String country, String variant)
    {
        if (language == null)
        {
            language = System.getProperty("user.language");
        }

        if (country == null)
        {
            country = Locale.getDefault().getCountry();
        }
    
        if (variant == null)
        {
            locale = new Locale(language, country);
        }
        else
        {
            locale = new Locale(language, country, variant);
        }

        localeSet = true;
        // A new locale makes the loaded bundle stale. It stays referenced but is not consulted.
        bundleLoaded = false;
    }

    //
    // Loads the message bundle.  The domain is the text domain which
    // relates to the prefix of the the properties file. If a properties
    // files does not exist for a lanaguage, the default bundle is loaded.
    //
    public void loadMessages(String textDomain) throws AppException
    {
        AppException appException;

        if (textDomain == null)
        {
            appException = new AppException(5);
            appException.appendMsg("Null text domain.");
            appException.appendMsg("A text domain name must be supplied.");
            appException.logStackTrace(SOURCE_CODE_VERSION);

            throw appException;
        }
   
        if (localeSet && locale != null)
        {
            try
            {
                if (otherBundle != null)
                {
                    messageBundle = otherBundle;
                }
                else
                {
                    // getBundle tries the locale's variant, country and language, then the default
                    // locale, then the base file, before it throws.
                    messageBundle = ResourceBundle.getBundle(textDomain, locale);
                }

                bundleLoaded = true;
            }
            catch (MissingResourceException e)
            {
                appException = new AppException(5);
                appException.appendMsg("Missing resource bundle:");
                appException.appendMsg(new StringBuffer("\ttextDomain: ").append(textDomain).toString());
                // Names are rendered in the target locale itself, so a French locale reports
                // "français".
                appException.appendMsg(new StringBuffer("\t  language: ").append(locale.getDisplayLanguage(locale)).toString());
                appException.appendMsg(new StringBuffer("\t   country: ").append(locale.getDisplayCountry(locale)).toString());
                appException.logStackTrace(SOURCE_CODE_VERSION);

                throw appException;
            }
        }
        else
        {
            appException = new AppException(5);
            appException.appendMsg("A locale has not been defined.");
            appException.appendMsg("Estabish the locale before attempting to load messages.");
            appException.logStackTrace(SOURCE_CODE_VERSION);

            throw appException;
        }
    }
   
    //
    // Returns the message associated with the msgid.  If a message
    // cannot be found for the msgid, then msgid is returned.
    //
    public String getText(String msgid)
    {
        String msgstr;

        if (msgid == null)
        {
            return null;
        }
    
        if (localeSet && bundleLoaded)
        {
            try
            {
                msgstr = messageBundle.getString(msgid);
            }
            catch (MissingResourceException e)
            {
                msgstr = msgid;
            }
        }
        else
        {
            msgstr = msgid;
        }

        return msgstr;
    }
  
    //
    // Returns the message associated with the msgid after it has
    // been formated with the paramters from arg.
    //
    public String getText(String msgid, Object[] arg)
    {
        String unformatedMsg;
        String formatedMsg;

        if ((unformatedMsg = getText(msgid)) == null)
        {
            return null;
        }

        // MessageFormat example: "{0} of {1}" with {3, 7} gives "3 of 7". A single quote starts a
        // quoted section, so message text must write an apostrophe as ''.
        formatedMsg = MessageFormat.format(unformatedMsg, arg);

        return formatedMsg;
    }
 
    //
    // Returns the locale of the locale-specific resources.
    //
    public Locale getLocale()
    {
        return locale;
    }

    public ResourceBundle getMessages()
    {
        return messageBundle;
    }

    //
    // Analagous to getObject.  In this case, messageID itself is returned
    // if it is not found in the bundle.
    //
    protected Object handleGetObject(String messageID)
    {
        // getText returns the key when it is not found. So getObject and getString on this bundle
        // never report a missing non-null key.
        return getText(messageID);
    }
 
    public Enumeration<String> getKeys()
    {
        return null;
    }
 
    protected void finalize() throws Throwable
    {
        super.finalize();

        System.err.println("I18N garbage collected");
    }

    /**
     * Only read by loadMessages. If set after a load, it takes effect at the next load.
     */
    protected void setOtherBundle(ResourceBundle other)
    {
        this.otherBundle = other;
    }


}
