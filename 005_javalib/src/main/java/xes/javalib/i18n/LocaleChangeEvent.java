/*
 * Carries a new locale to listeners. On construction it also publishes the locale's language,
 * country and variant as the app.* system properties that UtilI18N reads at init.
 */
package xes.javalib.i18n;

import java.util.EventObject;
import java.util.Locale;

public class LocaleChangeEvent extends EventObject {

    //
    // Variables
    //

    private static final long serialVersionUID = 7526472295622777712L;

    //
    // Member variables
    //
    private Locale locale;

    public LocaleChangeEvent(Object src, Locale locale) {
	super(src);
	this.locale = locale;

	System.setProperty("app.language", locale.getLanguage());
	System.setProperty("app.country", locale.getCountry());
	System.setProperty("app.variant", locale.getVariant());
    }

    public Locale getLocale() {
	return locale;
    }

}
