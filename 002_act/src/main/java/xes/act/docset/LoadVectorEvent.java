package xes.act.docset;

import java.util.EventObject;
import java.util.Vector;

/**
 * Event fired to add a list of documents, given by their full paths.
 */
public class LoadVectorEvent extends EventObject {

    private static final long serialVersionUID = 7526472295622777712L;

    /** The full paths of the documents to add. */
    private Vector<String> documentVector;

    /**
     * Constructs the event.
     * @param source The object firing the event.
     */
    public LoadVectorEvent(Object source) {
        super(source);
    } // end LoadVectorEvent()

    /**
     * Returns the full paths of the documents to add.
     * @return The document paths.
     */
    public Vector<String> getDocumentVector() {
        return documentVector;
    } // end getDocumentVector()

    /**
     * Sets the full paths of the documents to add.
     * @param documentVector The document paths.
     */
    public void setDocumentVector(Vector<String> documentVector) {
        this.documentVector = documentVector;
    } // end setDocumentVector()

} // end class LoadVectorEvent
