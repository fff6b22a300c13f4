package xes.act.docset;

import java.util.EventObject;

/**
 * Event fired to load a document set file.
 */
public class LoadFileEvent extends EventObject {

    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * fname     -   File name, without directory
     * dir       -   Directory of the file
     * fullPath  -   Full path of the file
     */
    private String fname;
    private String dir;
    private String fullPath;

    /**
     * Constructs the event.
     * @param source The object firing the event.
     */
    public LoadFileEvent(Object source) {
        super(source);
    } // end LoadFileEvent()

    /**
     * Returns the file name, without directory.
     * @return The file name.
     */
    public String getFname() {
        return fname;
    } // end getFname()

    /**
     * Returns the directory of the file.
     * @return The directory.
     */
    public String getDir() {
        return dir;
    } // end getDir()

    /**
     * Returns the full path of the file.
     * @return The full path.
     */
    public String getFullpath() {
        return fullPath;
    } // end getFullpath()

    /**
     * Sets the file name, without directory.
     * @param fname The file name.
     */
    public void setFname(String fname) {
        this.fname = fname;
    } // end setFname()

    /**
     * Sets the directory of the file.
     * @param dir The directory.
     */
    public void setDir(String dir) {
        this.dir = dir;
    } // end setDir()

    /**
     * Sets the full path of the file.
     * @param fullPath The full path.
     */
    public void setFullpath(String fullPath) {
        this.fullPath = fullPath;
    } // end setFullpath()

} // end class LoadFileEvent
