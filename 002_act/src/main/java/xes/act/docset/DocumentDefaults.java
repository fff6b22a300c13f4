package xes.act.docset;

/**
 * The default print parameters of a document set. A document that uses
 * them is flagged as default in the document list.
 */
public class DocumentDefaults extends DocumentParameters implements Cloneable {

    /**
     * Compares the defaults with a document or with other defaults. A document
     * matches when its ticket and page composition equal the defaults'; other
     * defaults must also come from the same ticket file.
     * @param other An ACTdocument or a DocumentDefaults.
     * @return True if equal; false for any other object.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } // end if
        if (other instanceof ACTdocument) {
            return equalsPrintParameters((ACTdocument)other);
        } // end if
        if (!(other instanceof DocumentDefaults)) {
            return false;
        } // end if
        DocumentDefaults defaults = (DocumentDefaults)other;
        return equalsPrintParameters(defaults)
                && (getIsTicketOpen() == defaults.getIsTicketOpen())
                && equalNames(getDPTfullPath(), defaults.getDPTfullPath());
    } // end equals()

    /*
     * Compares two names that may be null.
     */
    private static boolean equalNames(String a, String b) {
        return (a == null) ? (b == null) : a.equals(b);
    } // end equalNames()

    /**
     * Creates and returns a copy of this object.
     * @see DocumentParameters#copyTo(DocumentParameters)
     */
    public Object clone() {
        DocumentDefaults clone = new DocumentDefaults();
        copyTo(clone);
        return clone;
    } // end clone()

} // end class DocumentDefaults
