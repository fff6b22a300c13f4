package xes.act.docset;

import java.util.EventListener;

/**
 * Listener for document row selection.
 */
public interface SelectListener extends EventListener {

    /**
     * Invoked when a document row is to be selected.
     * @param event The event; see EventNotifier for its reuse.
     */
    public void select(SelectEvent event);

} // end interface SelectListener
