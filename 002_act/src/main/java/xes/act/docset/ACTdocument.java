package xes.act.docset;

import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PageCompData;

/**
 * One document of the document set: the print file with its print parameters.
 */
public class ACTdocument extends DocumentParameters implements Cloneable {

    /**
     * documentName    -    Full path of the print file
     * isDefault       -    True if the document uses the document set defaults
     * isModified      -    True if the document's ticket was changed in the list
     */
    private String documentName;
    private boolean isDefault = false;
    private boolean isModified = false;

    /**
     * Constructor for clone().
     */
    private ACTdocument() {
    } // end ACTdocument()

    /**
     * Creates a document that uses the defaults.
     * @param defaults      The document set defaults.
     * @param documentName  The full path of the print file.
     */
    public ACTdocument(DocumentDefaults defaults, String documentName) {
        this.documentName = documentName;
        setPrintParameters(defaults);
        isDefault = true;
    } // end ACTdocument()

    /**
     * Creates a document with its own ticket and the default page composition.
     * @param defaults      The document set defaults.
     * @param documentName  The full path of the print file.
     * @param dpt           The document's ticket (copied).
     */
    public ACTdocument(DocumentDefaults defaults, String documentName, DocPrintTicket dpt) {
        this(defaults, documentName, dpt, defaults.getPageComp());
    } // end ACTdocument()

    /**
     * Creates a document with its own ticket and page composition. The document is
     * flagged default if these equal the defaults.
     * @param defaults      The document set defaults.
     * @param documentName  The full path of the print file.
     * @param dpt           The document's ticket (copied).
     * @param pageComp      The document's page composition (copied).
     */
    public ACTdocument(DocumentDefaults defaults, String documentName, DocPrintTicket dpt, 
            PageCompData pageComp) {
        this.documentName = documentName;
        setDPT((DocPrintTicket)dpt.clone());
        setPageComp((PageCompData)pageComp.clone());
        isDefault = defaults.equals(this);
    } // end ACTdocument()

    /** 
     * Returns the full path of the print file.
     * @return The document name.
     */
    public String getDocumentName() {
        return documentName;
    } // end getDocumentName()

    /** 
     * Returns true if the document uses the document set defaults.
     * @return The default state.
     */
    public boolean getIsDefault() {
        return isDefault;
    } // end getIsDefault()

    /** 
     * Sets whether the document uses the document set defaults.
     * @param state True if default.
     */
    public void setIsDefault(boolean state) {
        isDefault = state;
    } // end setIsDefault()

    /** 
     * Returns true if the document's ticket was changed in the list.
     * @return The modified state.
     */
    public boolean getIsModified() {
        return isModified;
    } // end getIsModified()

    /** 
     * Sets whether the document's ticket was changed in the list.
     * @param state True if modified.
     */
    public void setIsModified(boolean state) {
        isModified = state;
    } // end setIsModified()

    /** 
     * Copies the ticket and page composition of the given parameters to this document.
     * @param printParameters The parameters to copy, usually the document set defaults.
     */
    public void setPrintParameters(PrintParameters printParameters) {
        printParameters.copyTo((PrintParameters)this);
    } // end setPrintParameters()

    /**
     * Creates and returns a copy of this object.
     * @see #copyTo(ACTdocument)
     */
    public Object clone() {
        ACTdocument clone = new ACTdocument();
        copyTo(clone);
        return clone;
    } // end clone()

    /**
     * Makes a "deep" copy of the document, including its parameters.
     * No action is taken if the destination is null or this object.
     * @param destination Object to contain the copy.
     */
    public void copyTo(ACTdocument destination) {
        if ((this == destination) || (destination == null)) {
            return;             // Nothing to copy
        } // end if
        destination.documentName = documentName;
        destination.isDefault = isDefault;
        destination.isModified = isModified;
        super.copyTo(destination);
    } // end copyTo()

} // end class ACTdocument
