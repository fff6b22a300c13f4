package xes.act.docset;

import java.util.EventListener;

/**
 * Listener for changes of the default document parameters.
 */
public interface DefaultChangedListener extends EventListener {

    /**
     * Invoked after the document defaults changed.
     * @param event The event; see EventNotifier for its reuse.
     */
    public void defaultChanged(DefaultChangedEvent event);

} // end interface DefaultChangedListener
