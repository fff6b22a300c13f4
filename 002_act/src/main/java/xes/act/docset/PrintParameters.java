package xes.act.docset;

import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PageCompData;

/**
 * The print parameters of a document: its DocPrintTicket and its page composition.
 * The ticket is kept with its page composition detached; the page composition is held here.
 */
public class PrintParameters {

    /**
     * dpt         -    Document print ticket
     * pageComp    -    Page composition of the document
     */
    private DocPrintTicket dpt;
    private PageCompData pageComp;

    /**
     * A new instance holds a factory ticket and a factory page composition.
     */
    public PrintParameters() {
        dpt = new DocPrintTicket();
        dpt.setPageCompData(null);
        pageComp = new PageCompData();
    } // end PrintParameters()

    /**
     * Returns the DocPrintTicket.
     * @return The ticket, without page composition.
     */
    public DocPrintTicket getDPT() {
        return dpt;
    } // end getDPT()

    /**
     * Sets the DocPrintTicket.
     * @param dpt The ticket, without page composition.
     */
    public void setDPT(DocPrintTicket dpt) {
        this.dpt = dpt;
    } // end setDPT()

    /**
     * Returns the page composition.
     * @return The page composition.
     */
    public PageCompData getPageComp() {
        return pageComp;
    } // end getPageComp()

    /**
     * Sets the page composition.
     * @param pageComp The page composition.
     */
    public void setPageComp(PageCompData pageComp) {
        this.pageComp = pageComp;
    } // end setPageComp()

    /**
     * Returns true if the ticket and the page composition equal those of other.
     * @param other The parameters to compare with.
     * @return True if both are equal.
     */
    protected boolean equalsPrintParameters(PrintParameters other) {
        return dpt.equals(other.dpt) && pageComp.equals(other.pageComp);
    } // end equalsPrintParameters()

    /**
     * Makes a "deep" copy of the ticket and the page composition.
     * No action is taken if the destination is null or this object.
     * @param destination Object to contain the copy.
     */
    public void copyTo(PrintParameters destination) {
        if ((this == destination) || (destination == null)) {
            return;             // Nothing to copy
        } // end if
        destination.dpt = (dpt == null) ? null : (DocPrintTicket)dpt.clone();
        destination.pageComp = (pageComp == null) ? null : (PageCompData)pageComp.clone();
    } // end copyTo()

} // end class PrintParameters
