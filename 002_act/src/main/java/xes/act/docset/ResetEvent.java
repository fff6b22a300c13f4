package xes.act.docset;

import java.util.EventObject;

/**
 * Event fired when the document set is reset.
 */
public class ResetEvent extends EventObject {

    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * Constructs the event.
     * @param source The object firing the event.
     */
    public ResetEvent(Object source) {
        super(source);
    } // end ResetEvent()

} // end class ResetEvent
