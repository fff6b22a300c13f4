package xes.act.docset;

import java.util.EventObject;

/**
 * Event fired to scroll a document row into view.
 */
public class ScrollEvent extends EventObject {

    private static final long serialVersionUID = 7526472295622777712L;

    /** The document row the event is about. */
    private int row;

    /**
     * Constructs the event.
     * @param source The object firing the event.
     */
    public ScrollEvent(Object source) {
        super(source);
    } // end ScrollEvent()

    /**
     * Returns the document row.
     * @return The row index.
     */
    public int getRow() {
        return row;
    } // end getRow()

    /**
     * Sets the document row.
     * @param row The row index.
     */
    public void setRow(int row) {
        this.row = row;
    } // end setRow()

} // end class ScrollEvent
