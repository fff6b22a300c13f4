/*
 * Callback through which listeners receive LocaleChangeEvent notifications.
 */
package xes.javalib.i18n;

import java.io.Serializable;
import java.util.EventListener;

public interface LocaleChangeListener extends EventListener, Serializable
{
    void localeChanged(LocaleChangeEvent localeChangeEvent);
}
