package xes.act.docset;

/**
 * Class that contains the parameters describing an ACTDocument.  
 */
public class DocumentParameters extends PrintParameters 
        implements Cloneable {

    /**
     * dptFileName     -    File name of DocPrintTicket file. null if
     *                      a DocPrintTicket file has not been opened.
     * dptDirName      -    Directory of DocPrintTicket file. null if
     *                      a DocPrintTicket file has not been opened.
     * dptFullPath     -    Full path of DocPrintTicket file. null if
     *                      a DocPrintTicket file has not been opened.
     * isTicketOpen    -    Indicates whether a DocPrintTicket file is open.
     */ 
    private String dptFileName;                 // Document pirnt ticket file name
    private String dptDirName;                  // Document print ticket file directory
    private String dptFullPath;                 // Document print ticket file path

    /**
     * A new instance has no ticket file open and all three names null.
     */
    private boolean isTicketOpen = false;       // Document print ticket file isn't loaded

    /** 
     * Returns the File name of DocPrintTicket file. Null is one is not open.
     * @return The DocPrintTicket file name.
     */
    public String getDPTfileName() {
        return dptFileName;
    } // end getDPTfileName()

    /** 
     * Returns the directory of DocPrintTicket file. Null is one is not open.
     * @return The DocPrintTicket directory of the file.
     */
    public String getDPTdirName() {
        return dptDirName;
    } // end getDPTdirName()

    /** 
     * Returns the full name path of DocPrintTicket file. Null is one is not open.
     * @return The DocPrintTicket path of the file.
     */
    public String getDPTfullPath() {
        return dptFullPath;
    } // end getDPTfullPath()

    /** 
     * Returns true if a DocPrintTicket file has been opened.
     * @return The DocPrintTicket file state.
     */
    public boolean getIsTicketOpen() {
        return isTicketOpen;
    } // end getIsTicketOpen()

    /** 
     * Sets the DocPrintTicket file name.
     * @param fname Name of file containing the DocPrintTicket file.
     */
    public void setDPTfileName(String fname) {
        dptFileName = fname;
    } // end setDPTfileName()

    /** 
     * Sets the DocPrintTicket directory.
     * @param dir Directory containing the DocPrintTicket file.
     */
    public void setDPTdirName(String dir) {
        dptDirName = dir;
    } // end setDPTdirName()

    /** 
     * Sets the DocPrintTicket path name.
     * @param path Path name of the DocPrintTickets file.
     */
    public void setDPTfullPath(String path) {
        dptFullPath = path;
    } // end setDPTfullPath()

    /** 
     * Sets the DocPrintTicket file loaded state.
     * @param state True if a DocPrintTicket file is open.
     */
    public void setIsTicketOpen(boolean state) {
        isTicketOpen = state;
    } // end setIsTicketOpen()

    /**
     * Creates and returns a copy of this object.
     * @see #copyTo(DocumentParameters)
     */
    public Object clone() {
        // A fresh instance filled through copyTo, so clone and copyTo always copy the same fields.
        DocumentParameters clone = new DocumentParameters();
        copyTo(clone);
        return clone;
    } // end clone()
    
    /**
     * Makes a "deep" copy of DocumentParameters, including the print parameters.
     * No action is taken if the destination is null or this object.
     * @param destination Object to contain the copy.
     * @see #clone() 
     */
    public void copyTo(DocumentParameters destination) {

        // Copying onto itself would be a no-op, hence the early return.
        if ((this == destination) || (destination == null)) {
            return;             // Nothing to copy
        } // end if

        // Null names stay null in the copy; non-null names get a new String instance.
        if (this.dptFileName != null) {
            destination.dptFileName = new String(this.dptFileName);
        } else {
            destination.dptFileName = null;
        } // end if
        if (this.dptDirName != null) {
            destination.dptDirName = new String(this.dptDirName);
        } else {
            destination.dptDirName = null;
        } // end if
        if (this.dptFullPath != null) {
            destination.dptFullPath = new String(this.dptFullPath);
        } else {
            destination.dptFullPath = null;
        } // end if

        // The print parameters are copied after these fields, by the superclass copyTo.
        destination.isTicketOpen = this.isTicketOpen;

        // Copy print parameters

        super.copyTo(destination);

    } // end copyTo()

} // end class DocumentParameters
