package xes.javalib.persistence;

/**
 * Constants shared by the applications.
 */
public interface AppDefs {

    public static final String fileSeparator = System.getProperty("file.separator");
}
