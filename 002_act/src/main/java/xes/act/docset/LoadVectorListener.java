package xes.act.docset;

import java.util.EventListener;

/**
 * Listener for requests to add a list of documents.
 */
public interface LoadVectorListener extends EventListener {

    /**
     * Invoked when documents are to be added to the document set.
     * @param event The event; see EventNotifier for its reuse.
     */
    public void loadVector(LoadVectorEvent event);

} // end interface LoadVectorListener
