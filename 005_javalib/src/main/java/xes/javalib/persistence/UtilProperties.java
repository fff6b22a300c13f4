package xes.javalib.persistence;

import java.io.File;
import java.util.Enumeration;

import xes.javalib.error.AppException;

/**
 * Loads the program's settings file into the app.* system properties that AppInit, UtilI18N and
 * LangPackSelector read. Called first by every program's start, before UtilI18N.init().
 * <p>
 * The settings file is ${app.home}/etc/properties/act.properties (the file LangPackSelector
 * writes the language choice to), a TaggedKeyword file of one section. app.home defaults to
 * ./ACT. A property already set on the command line (-Dapp.xxx=...) is kept.
 */
public class UtilProperties {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    public static void init() {
        String sep = AppDefs.fileSeparator;
        if (System.getProperty("app.home") == null) {
            System.setProperty("app.home", "." + sep + "ACT");
        }
        File file = new File(getPropertiesPath());
        if (!file.isFile()) {
            return;
        }
        try {
            Properties properties = new Properties();
            properties.read(file.getPath());
            Enumeration<Object> keys = properties.getKeywordNames();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                if (key.startsWith("app.") && System.getProperty(key) == null) {
                    String value = properties.getText(key);
                    if (value.length() > 0) {
                        System.setProperty(key, value);
                    }
                }
            }
        }
        catch (AppException e) {
            System.err.println(e.getMessage());
        }
    }

    private static String getPropertiesPath() {
        String sep = AppDefs.fileSeparator;
        return new StringBuffer(System.getProperty("app.home")).append(sep).append("etc").append(sep)
                .append("properties").append(sep).append("act.properties").toString();
    }
}
