package xes.act.docset;

import java.util.EventObject;

/**
 * Event fired to clear the document row selection.
 */
public class DeselectEvent extends EventObject {

    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * Constructs the event.
     * @param source The object firing the event.
     */
    public DeselectEvent(Object source) {
        super(source);
    } // end DeselectEvent()

} // end class DeselectEvent
