package xes.act.docset;

import java.util.EventListener;

/**
 * Listener for clearing the document row selection.
 */
public interface DeselectListener extends EventListener {

    /**
     * Invoked when all document rows are to be deselected.
     * @param event The event; see EventNotifier for its reuse.
     */
    public void deselect(DeselectEvent event);

} // end interface DeselectListener
