package xes.act.docset;

import java.util.EventObject;

/**
 * Event fired after the document defaults changed; it carries the previous defaults.
 */
public class DefaultChangedEvent extends EventObject {

    private static final long serialVersionUID = 7526472295622777712L;

    /** The defaults in force before the change. */
    private DocumentDefaults oldDocumentDefaults;

    /**
     * Constructs the event.
     * @param source The object firing the event.
     */
    public DefaultChangedEvent(Object source) {
        super(source);
    } // end DefaultChangedEvent()

    /**
     * Returns the defaults in force before the change.
     * @return The previous defaults.
     */
    public DocumentDefaults getOldDocumentDefaults() {
        return oldDocumentDefaults;
    } // end getOldDocumentDefaults()

    /**
     * Sets the defaults in force before the change.
     * @param oldDocumentDefaults The previous defaults.
     */
    public void setOldDocumentDefaults(DocumentDefaults oldDocumentDefaults) {
        this.oldDocumentDefaults = oldDocumentDefaults;
    } // end setOldDocumentDefaults()

} // end class DefaultChangedEvent
