package xes.act.docset;

import java.util.EventListener;

import xes.javalib.error.AppException;

/**
 * Listener for requests to load a document set file.
 */
public interface LoadFileListener extends EventListener {

    /**
     * Invoked when a document set file is to be loaded.
     * @param event The event; see EventNotifier for its reuse.
     */
    public void loadFile(LoadFileEvent event) throws AppException;

} // end interface LoadFileListener
