package xes.act.docset;

import java.util.EventListener;

/**
 * Listener for scrolling a document row into view.
 */
public interface ScrollListener extends EventListener {

    /**
     * Invoked when a document row is to be made visible.
     * @param event The event; see EventNotifier for its reuse.
     */
    public void scroll(ScrollEvent event);

} // end interface ScrollListener
