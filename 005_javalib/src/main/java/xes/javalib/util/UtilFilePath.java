package xes.javalib.util;

/**
 * A class comprised of some <code>static</code> methods for manipulating Strings that
 * represent file paths with possible extensions.  For example, the following
 * String representations of file names would be <i>processable</i> by
 * methods of this class:
 *
 * <ul>
 *     <li>mydir</li>
 *     <li>myfile.extension</li>
 *     <li>\windows\mydir</li>
 *     <li>/unix/mydir</li>
 *     <li>c:\windows\mydir</li>
 *     <li>c:/windows/mydir</li>
 * </ul>
 */
public final class UtilFilePath {


    private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

    /**
     * Indicates the array position of the directory name part of the full
     * path used when splitting a path out with splitPath().
     */
    public static final int DIRNAME_IDX = 0;

    /**
     * Indicates the array position of the file name part of the full path
     * used when splitting a path out with splitPath().
     */
    public static final int FNAME_IDX = 1;

    /**
     * Indicates the array position of the extension part of the full path used
     * when splitting a path out with splitPath().
     */
    public static final int EXTENSION_IDX = 2;

    /**
     * Indicates the array position of the combined directory name and file
     * name part of the full path used when splitting a path out with
     * splitPath().
     */
    public static final int FULLPATH_IDX = 3;

    /**
     * Indicates that a passed path is of the Microsoft WindowsTM style.
     */
    public static final int WINDOWS = 0;

    /**
     * Indicates that a passed path is of the UNIX style.
     */
    public static final int UNIX = 1;

    /**
     * Only its first character is passed to truncate().
     */
    public static final String extensionSeparator = ".";

    /**
     * Separates a passed file name String representation into its active
     * operating system's directory name part, filename part, extension part
     * and the combination of directory name and filename.  A <i>null</i>
     * return value indicates that the passed path could not be split into
     * component parts.  A length-zero directory component indicates that the
     * passed String contained no file separator; a length-zero extension
     * component indicates that the filename has no extension.  No checking is
     * performed by this method for valid
     * file names that might indicate use of reserved O/S names, device names
     * or file paths that exceed O/S maximum lengths.
     *
     * @param fullPath The path that should be split into components.
     * @return An array of Strings representing the component parts of the
     * split operation.
     */
    public static String[] rawSplitPath(String fullPath) {

        // Differs from splitPath(): dir is empty when there is no separator, fname excludes the
        // extension, and the full path is the truncated input itself.
        String[] split = new String[4];

        String dir, fname, extension;
        int tokenIdx;

        // Only the host's own separator is recognised, so on Windows a path written with '/' is
        // not split.
        String fileSeparator = System.getProperty("file.separator");

        if (fullPath == null) {
            return null;
        }
        else {
            // A path that truncates to the empty string returns null, as a null path does.
            fullPath = UtilString.truncate(fullPath, fileSeparator.charAt(0));

            if ("".equals(fullPath)) {
                return null;
            }
        }

        // dir takes everything before the last separator and fname everything after it;
        // "a/b/c.txt" gives "a/b" and "c.txt".
        tokenIdx = fullPath.lastIndexOf(fileSeparator);

        if (tokenIdx == -1) {
            dir = "";
            fname = fullPath;
        }
        else {
            dir = fullPath.substring(0, tokenIdx);
            dir = UtilString.truncate(dir, fileSeparator.charAt(0));

            fname = fullPath.substring(tokenIdx + 1);
        }

        // Only the last dot counts: "x.tar.gz" gives extension "gz" and fname "x.tar". A
        // leading-dot name like ".profile" gives an empty fname.
        tokenIdx = fname.lastIndexOf(extensionSeparator);

        if (tokenIdx == -1) {
            extension = "";
        }
        else {
            extension = fname.substring(tokenIdx + 1);
            fname = fname.substring(0, tokenIdx);
            fname = UtilString.truncate(fname, extensionSeparator.charAt(0));
        }

        split[DIRNAME_IDX] = dir;
        split[FNAME_IDX] = fname;
        split[EXTENSION_IDX] = extension;
        // Stored as given after truncation, not rebuilt from dir and fname.
        split[FULLPATH_IDX] = fullPath;

        return split;
    }

    /**
     * Separates a passed file name String representation into its active
     * operating system's directory name part, filename part, extension part
     * and the combination of directory name and filename.  A <i>null</i>
     * return value indicates that the passed path could not be split into
     * component parts.  No checking is performed by this method for valid
     * file names that might indicate use of reserved O/S names, device names
     * or file paths that exceed O/S maximum lengths.
     *
     * @param fullPath The path that should be split into components.
     * @return An array of Strings representing the component parts of the
     * split operation.
     */
    public static String[] splitPath(String fullPath) {

        String[] split = new String[4];

        String dir, fname, extension;
        int tokenIdx;

        String fileSeparator = System.getProperty("file.separator");

        if (fullPath == null) {
            return null;
        }
        else {
            fullPath = UtilString.truncate(fullPath, fileSeparator.charAt(0));

            if ("".equals(fullPath)) {
                return null;
            }
        }

        tokenIdx = fullPath.lastIndexOf(fileSeparator);

        if (tokenIdx == -1) {
            // A bare name is placed in the working directory.
            dir = System.getProperty("user.dir");
            fname = fullPath;
        }
        else {
            dir = fullPath.substring(0, tokenIdx);
            fname = fullPath.substring(tokenIdx + 1);
        }

        // user.dir is passed as the fallback directory.
        dir = UtilString.truncate(dir, fileSeparator.charAt(0), System.getProperty("user.dir"));

        tokenIdx = fname.lastIndexOf(extensionSeparator);

        if (tokenIdx == -1) {
            extension = "";
        }
        else {
            // Unlike rawSplitPath(), fname keeps its extension: "c.txt" stays "c.txt" with
            // extension "txt".
            extension = fname.substring(tokenIdx + 1);
        }

        // Rebuilt from dir and fname, so a bare name "c.txt" becomes <user.dir>/c.txt.
        fullPath = new StringBuffer(dir).append(fileSeparator).append(fname).toString();

        split[DIRNAME_IDX] = dir;
        split[FNAME_IDX] = fname;
        split[EXTENSION_IDX] = extension;
        split[FULLPATH_IDX] = fullPath;

        return split;
    }

    /**
     * Returns the directory name component from the array of components
     * generated by either splitPath() or rawSplitPath().
     *
     * @param componentArray The String array returned from a splitPath()
     *                       call.
     * @return The String representing the <em>directory name</em> component;
     * or <i>null</i> if not found.
     */
    public static String getDirName(String[] componentArray) {
        // A null array, such as a failed split result, throws NullPointerException in these
        // getters.
        return componentArray[DIRNAME_IDX];
    }

    /**
     * Returns the filename component from the array of components
     * generated by either splitPath() or rawSplitPath().
     *
     * @param componentArray The String array returned from a splitPath()
     *                       call.
     * @return The String representing the <em>filename</em> component;
     * or <i>null</i> if not found.
     */
    public static String getFileName(String[] componentArray) {
        return componentArray[FNAME_IDX];
    }

    /**
     * Returns the extension component from the array of components generated
     * by either splitPath() or rawSplitPath().
     *
     * @param componentArray The String array returned from a splitPath()
     *                       call.
     * @return The String representing the <em>extension</em> component; or
     * <i>null</i> if not found.
     */
    public static String getExtension(String[] componentArray) {
        return componentArray[EXTENSION_IDX];
    }

    /**
     * Returns the full path (<em>directory name + filename</em>) component
     * from the array of components generated by either splitPath() or
     * rawSplitPath().
     *
     * @param componentArray The String array returned from a splitPath()
     *                       call.
     * @return The String representing the <em>directory name + filename</em>
     * component; or <i>null</i> if not found.
     */
    public static String getFullPath(String[] componentArray) {
        return componentArray[FULLPATH_IDX];
    }

    /**
     * Returns a String that represents a <i>valid file path</i> with the
     * current operating system's <em>directory name</em> and <em>filename</em>
     * association constraints; however, this <em>valid file path</em> is not
     * necessarily free of <em>absolute path</em> and/or or <em>file name</em>
     * restrictions; for example, use of <i>UNIX</i> wildcard constraints in a
     * <i>Windows</i> hosted VM or directory lengths that exceed specific
     * operating systems maximum lengths may not cause errors.
     *
     * @param dir   The directory part of the path to process.
     * @param fname The file name part of the path to process.
     * @return A <i>valid file path</i> value for the current O/S.
     */
    public static String makePath(String dir, String fname) {
        String fileSeparator = System.getProperty("file.separator");

        // Null or empty dir falls back to user.dir. Null fname becomes empty, giving a path ending
        // in the separator.
        if (dir == null || dir.equals("")) {
            dir = System.getProperty("user.dir");
        }

        if (fname == null) {
            fname = "";
        }

        dir = UtilString.truncate(dir, fileSeparator.charAt(0), System.getProperty("user.dir"));
        fname = UtilString.truncate(fname, fileSeparator.charAt(0));

        // Exactly one separator is inserted between dir and fname.
        return new StringBuffer(dir).append(fileSeparator).append(fname).toString();
    }

    /**
     * Returns a String that represents a <i>valid file path</i> with the
     * current operating system's <em>directory name</em>, <em>filename</em>
     * and <em>extension</em> association constraints; however, this <em>valid
     * file path</em> is not necessarily free of <em>absolute path</em>,
     * <em>file name</em> or <em>extension</em> restrictions; for example,
     * use of <i>UNIX</i> wildcard constraints in a <i>Windows</i> hosted VM;
     * or directory lengths that exceed specific operating systems maximum
     * lengths may not cause errors.
     *
     * @param dir       The directory part of the path to process.
     * @param fname     The file name part of the path to process.
     * @param extension The extension part of the path to process.
     * @return A <i>valid file path</i> value for the current O/S.
     */
    public static String makePath(String dir, String fname, String extension) {
        // A null or empty extension returns the plain joined path.
        String fullPath = makePath(dir, fname);

        if (extension == null) {
            return fullPath;
        }
        else if (extension.equals("")) {
            return fullPath;
        }

        fullPath = UtilString.truncate(fullPath, extensionSeparator.charAt(0));

        String separatedExtension;

        // "txt" and ".txt" are treated alike.
        if (extension.startsWith(extensionSeparator)) {
            separatedExtension = extension;
        }
        else {
            StringBuffer sb = new StringBuffer(extensionSeparator).append(extension);
            separatedExtension = sb.toString();
        }

        // An extension already present is not appended twice, for example a fname "f.txt" with
        // extension "txt".
        if (fullPath.endsWith(separatedExtension)) {
            return fullPath;
        }
        else {
            return new StringBuffer(fullPath).append(separatedExtension).toString();
        }
    }

    /**
     * Returns a String that represents a <i>valid file path</i> with the
     * current operating system's <em>directory name</em>, <em>filename</em> and
     * <em>extension</em> association constraints; however, this <em>valid file
     * path</em> is not necessarily free of <em>absolute path</em>, <em>file
     * name</em> or <em>extension</em> restrictions; for example, use of
     * <i>UNIX</i> wildcard constraints in a <i>Windows</i> hosted VM; or
     * directory lengths that exceed specific operating systems maximum lengths
     * may not cause errors.
     *
     * @param components String array representing the directory name,
     *                   filename and extension used for path implementation.
     * @return A <i>valid file path</i> value for the current O/S.
     */
    public static String makePath(String[] components) {
        // Needs at least three entries; FULLPATH_IDX is ignored. Because splitPath() keeps the
        // extension in fname, the duplicate check above stops it from being doubled.
        return makePath(components[DIRNAME_IDX], components[FNAME_IDX], components[EXTENSION_IDX]);
    }


    /**
     * Same extension handling as makePath() without any directory handling. A null fullPath is
     * treated as empty.
     */
    public static String makeFilename(String fullPath, String extension) {

        if (fullPath == null) {
            fullPath = "";
        }

        if ((extension == null) || (extension.equals(""))) {
            return fullPath;
        }

        fullPath = UtilString.truncate(fullPath, extensionSeparator.charAt(0));

        String separatedExtension;

        if (extension.startsWith(extensionSeparator)) {
            separatedExtension = extension;
        }
        else {
            separatedExtension = new StringBuffer(extensionSeparator).append(extension).toString();
        }

        if (fullPath.endsWith(separatedExtension)) {
            return fullPath;
        }
        else {
            return new StringBuffer(fullPath).append(separatedExtension).toString();
        }
    }

    public static int pathToOS(String path) {
        int os;

        // Only backslashes means WINDOWS and only slashes means UNIX, so "c:/x" is UNIX. Paths
        // with both or neither follow the host OS. A null path throws NullPointerException.
        if ((path.indexOf('/') == -1) && (path.indexOf('\\') != -1)) {
            os = WINDOWS;
        }
        else if ((path.indexOf('\\') == -1) && (path.indexOf('/') != -1)) {
            os = UNIX;
        }
        else {
            String osName = System.getProperty("os.name");

            if (osName.indexOf("Windows") != -1) {
                os = WINDOWS;
            }
            else {
                os = UNIX;
            }
        }

        return os;
    }


}
