package xes.act.docset;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import xes.act.system.SystemMenuBar;
import xes.javalib.error.AppException;

/** 
 * Event notifier. Keeps the listener lists and delivers document set events.
 * @see xes.act.docset.DocSetDefs 
 */
public class EventNotifier implements DocSetDefs, EventProducer {

    /**
     * Listener list. The listener list for listeners interested in
     * receiving any of the events fired here.
     */
    private EventListenerList listenerList = new EventListenerList();

    /**
     * resetEvent       -   Unique event object passed to Reset listeners
     * selectEvent      -   Unique event object passed to Select listeners
     * deselectEvent    -   Unique event object passed to Deselect listeners
     */
    private ResetEvent resetEvent = null;
    /**
     * One event object is kept per event type and reused for every firing. A listener must not
     * keep an event past its call, because the next firing overwrites its fields.
     */
    private SelectEvent selectEvent = null;
    private DeselectEvent deselectEvent = null;
    private ScrollEvent scrollEvent = null;
    private ActionEvent actionEvent = null;
    private DefaultChangedEvent defaultChangedEvent = null;
    private LoadFileEvent loadFileEvent = null;
    private LoadVectorEvent loadVectorEvent = null;

    /**
     * Add LoadFileListener listener.
     */
    public synchronized void addLoadFileListener(LoadFileListener listener) {
        listenerList.add(LoadFileListener.class, listener);
    } // end addLoadFileListener()

    /**
     * Remove LoadFileListener listener.
     */
    public synchronized void removeLoadFileListener(LoadFileListener listener) {
        listenerList.remove(LoadFileListener.class, listener);
    } // end removeLoadFileListener()

    /**
     * Notify all LoadFileListeners of new Document object available. 
     * The LoadFileEvent object is explicitly constructed on the first time it is needed.
     * Subsequent calls to fireLoadFile() reuse this sqame object.
     * @param fname         The file name the file to be loaded.
     * @param dir           The directory the file to be loaded.
     * @param fullPath      The path name the file to be loaded.
     */
    public void fireLoadFile(String fname, String dir, String fullPath) throws AppException {

        // Guaranteed to return a non-null array

        Object[] listener = listenerList.getListenerList();

        // Process the listeners last to first, notifying those that are interested 
        // in this event

        synchronized (this) {
            // The listener array holds [class, listener] pairs. Starting at length-2 and stepping
            // by 2 visits each class entry, with listener[i+1] as its listener. The last
            // registered listener is notified first.
            for (int i = listener.length - 2 ; i >= 0 ; i -= 2) {
                if (listener[i] == LoadFileListener.class) {
                    // The event object is created lazily on the first firing that has a matching
                    // listener.
                    if (loadFileEvent == null) {
                        loadFileEvent = new LoadFileEvent(this);
                    } 
                    // Fields are reset before each listener, so every listener sees this call's
                    // values even if an earlier one changed them.
                    loadFileEvent.setFname(fname);
                    loadFileEvent.setDir(dir);
                    loadFileEvent.setFullpath(fullPath);
                    ((LoadFileListener)listener[i+1]).loadFile(loadFileEvent);
                } // end if
            } // end for | next listener
        } // end synchronized | release event 

    } // end fireLoadFile()

    /**
     * Add LoadVectorListener listener.
     */
    public synchronized void addLoadVectorListener(LoadVectorListener listener) {
        listenerList.add(LoadVectorListener.class, listener);
    } // end addLoadVectorListener()

    /**
     * Remove LoadVectorListener listener.
     */
    public synchronized void removeLoadVectorListener(LoadVectorListener listener) {
        listenerList.remove(LoadVectorListener.class, listener);
    } // end removeLoadVectorListener()

    /**
     * Notify all LoadVectorListeners to load the vectror. 
     * The LoadVectorEvent object is explicitly constructed on the first 
     * time it is needed. Subsequent calls to fireLoadVector() reuse this 
     * same object.
     * @param documentVector  The document names to be loaded.
     */
    public void fireLoadVector(Vector<String> documentVector) {

        // Guaranteed to return a non-null array

        Object[] listener = listenerList.getListenerList();

        // Process the listeners last to first, notifying those that are interested 
        // in this event

        synchronized (this) {
            // Pairs of [class, listener], visited last to first; only LoadVectorListener entries
            // are notified.
            for (int i = listener.length - 2 ; i >= 0 ; i -= 2) {
                if (listener[i] == LoadVectorListener.class) {
                    if (loadVectorEvent == null) {
                        loadVectorEvent = new LoadVectorEvent(this);
                    } 
                    // The vector reference itself is passed on, so listeners see the caller's
                    // Vector.
                    loadVectorEvent.setDocumentVector(documentVector);
                    ((LoadVectorListener)listener[i+1]).loadVector(loadVectorEvent);
                } // end if
            } // end for | next listener
        } // end synchronized | release event 

    } // end fireLoadVector()

    /**
     * Add ResetListener listener.
     */
    public synchronized void addResetListener(ResetListener listener) {
        listenerList.add(ResetListener.class, listener);
    } // end addResetListener()

    /**
     * Remove ResetListener listener.
     */
    public synchronized void removeResetListener(ResetListener listener) {
        listenerList.remove(ResetListener.class, listener);
    } // end removeResetListener()

    /**
     * Notify all ResetListeners. 
     * The ResetEvent object is explicitly constructed on the first time it is needed.
     * Subsequent calls to fireReset() reuse this same object.
     */
    public void fireReset() {
        // Guaranteed to return a non-null array
        Object[] listener = listenerList.getListenerList();
        // Process the listeners last to first, notifying those that are interested 
        // in this event
        synchronized (this) {
            // Pairs of [class, listener], visited last to first; only ResetListener entries are
            // notified.
            for (int i = listener.length-2 ; i >= 0 ; i -= 2) {
                if (listener[i] == ResetListener.class) {
                    if (resetEvent == null) {
                        resetEvent = new ResetEvent(this);
                    } 
                    ((ResetListener)listener[i+1]).reset(resetEvent);
                } // end if
            } // end for | next listener
        } // end synchronized | release event 
    } // end fireReset()

    public void addSelectListener(SelectListener listener) {
        listenerList.add(SelectListener.class, listener);
    } // end addSelectListener()

    public void removeSelectListener(SelectListener listener) {
        listenerList.remove(SelectListener.class, listener);
    } // end removeSelectListener()

    /** 
     * Fire select event. Set the specified table row to SELECTED.
     * @param idx The row index to be selected.
     */
    public void fireSelect(int idx) {
        // The listener array is taken before locking; listeners added or removed during delivery
        // take effect on the next firing.
        Object[] listener = listenerList.getListenerList();
        // The lock keeps concurrent firings from overwriting the shared event object while it is
        // being delivered.
        synchronized (this) {
            for (int i = listener.length-2 ; i >= 0 ; i -= 2) {
                if (listener[i] == SelectListener.class) {
                    if (selectEvent == null) {
                        selectEvent = new SelectEvent(this);
                    } 
                    // The row is set before each listener, so every listener sees this call's
                    // index.
                    selectEvent.setRow(idx);
                    ((SelectListener)listener[i+1]).select(selectEvent);
                } // end if
            } // end for | next listener
        } // end synchronized | release event 
    } // end fireSelect()

    public void addDeselectListener(DeselectListener listener) {
        listenerList.add(DeselectListener.class, listener);
    } // end addDeselectListener()

    public void removeDeselectListener(DeselectListener listener) {
        listenerList.remove(DeselectListener.class, listener);
    } // end removeDeselectListener()

    /** 
     * Deselect event. Set all rows to UNSELECTED.
     */
    public void fireDeselect() {
        Object[] listener = listenerList.getListenerList();
        synchronized (this) {
            // Pairs of [class, listener], visited last to first; the deselect event carries no
            // data.
            for (int i = listener.length-2 ; i >= 0 ; i -= 2) {
                if (listener[i] == DeselectListener.class) {
                    if (deselectEvent == null) {
                        deselectEvent = new DeselectEvent(this);
                    } 
                    ((DeselectListener)listener[i+1]).deselect(deselectEvent);
                } // end if
            } // end for | next listener
        } // end synchronized | release event 
    } // end fireDeselect()

    /**
     * Add ScrollListener listener.
     */
    public void addScrollListener(ScrollListener listener) {
        listenerList.add(ScrollListener.class, listener);
    } // end addScrollListener()

    /**
     * Remove ScrollListener listener.
     */
    public void removeScrollListener(ScrollListener listener) {
        listenerList.remove(ScrollListener.class, listener);
    } // end removeScrollListener()

    /** 
     * Scroll event. Make the specified table row VISIBLE.
     * @param idx The row index to be scrolled to.
     */
    public void fireScroll(int idx) {
        Object[] listener = listenerList.getListenerList();
        synchronized (this) {
            for (int i = listener.length-2 ; i >= 0 ; i -= 2) {
                if (listener[i] == ScrollListener.class) {
                    if (scrollEvent == null) {
                        scrollEvent = new ScrollEvent(this);
                    } 
                    // The row is set before each listener, so every listener sees this call's
                    // index.
                    scrollEvent.setRow(idx);
                    ((ScrollListener)listener[i+1]).scroll(scrollEvent);
                } // end if
            } // end for | next listener
        } // end synchronized | release event 
    } // end fireScroll()

    /**
     * Add ActionListener listener.
     */
    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    } // end addActionListener()

    /**
     * Remove ActionListener listener.
     */
    public void removeActionListener(ActionListener listener) {
        listenerList.remove(ActionListener.class, listener);
    } // end removeActionListener()

    /**
     * Double-click on a document. Notify all ActionListeners with a document
     * edit action.
     * The ActionEvent object is explicitly constructed on the first time it is needed.
     * Subsequent calls to fireDoubleClick() reuse this same object.
     */
    public void fireDoubleClick(MouseEvent event) {

        // Guaranteed to return a non-null array

        Object[] listener = listenerList.getListenerList();

        // Process the listeners last to first, notifying those that are interested 
        // in this event

        synchronized (this) {
            // Pairs of [class, listener], visited last to first; only ActionListener entries are
            // notified.
            for (int i = listener.length-2 ; i >= 0 ; i -= 2) {
                if (listener[i] == ActionListener.class) {
                    if (actionEvent == null) {
                        AWTEvent awtEvent = (AWTEvent)event;
                        // The action event is built once, from the first double-click. Later calls
                        // reuse it unchanged, with the document edit command.
                        actionEvent = new ActionEvent(this, awtEvent.getID(), 
                                SystemMenuBar.DO_DOC_EDIT ,event.getModifiers());
                    } 
                    ((ActionListener)listener[i+1]).actionPerformed(actionEvent);
                } // end if
            } // end for | next listener
        } // end synchronized | release event 

    } // end fireDoubleClick()

    /**
     * Add DefaultChangedListener listener.
     */
    public synchronized void addDefaultChangedListener(DefaultChangedListener listener) {
        listenerList.add(DefaultChangedListener.class, listener);
    } // end addDefaultChangedListener()

    /**
     * Remove DefaultChangedListener listener.
     */
    public synchronized void removeDefaultChangedListener(DefaultChangedListener listener) {
        listenerList.remove(DefaultChangedListener.class, listener);
    } // end removeDefaultChangedListener()

    /**
     * Notify all DefaultChangedListener that a default parameter changed. 
     * The DefaultChangedEvent object is explicitly constructed on the first time it is 
     * needed. Subsequent calls to fireDefaultChanged() reuse this same object.
     * Any object that requires immediate updating in response to this event is synchronously
     * updated prior to return.
     * @param oldDocumentDefaults    Previous defaults.
     */
    public void fireDefaultChanged(DocumentDefaults oldDocumentDefaults) {
        // Guaranteed to return a non-null array
        Object[] listener = listenerList.getListenerList();
        // Process the listeners last to first, notifying those that are interested 
        // in this event
        synchronized (this) {
            for (int i = listener.length - 2 ; i >= 0 ; i -= 2) {
                if (listener[i] == DefaultChangedListener.class) {
                    if (defaultChangedEvent == null) {
                        defaultChangedEvent = new DefaultChangedEvent(this);
                    } 
                    // The previous defaults are set before each listener, so each one sees this
                    // call's value.
                    defaultChangedEvent.setOldDocumentDefaults(oldDocumentDefaults);
                    ((DefaultChangedListener)listener[i+1]).defaultChanged(defaultChangedEvent);
                } // end if
            } // end for | next listener
        } // end synchronized | release event object for reuse 
    } // end fireDefaultChanged()

} // end class EventNotifier
