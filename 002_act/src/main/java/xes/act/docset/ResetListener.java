package xes.act.docset;

import java.util.EventListener;

/**
 * Listener for document set resets.
 */
public interface ResetListener extends EventListener {

    /**
     * Invoked when the document set is reset to an empty, untitled set.
     * @param event The event; see EventNotifier for its reuse.
     */
    public void reset(ResetEvent event);

} // end interface ResetListener
