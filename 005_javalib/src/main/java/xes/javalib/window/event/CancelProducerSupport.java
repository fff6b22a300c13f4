package xes.javalib.window.event;

import java.util.Vector;

/**
 * Listeners are called in the order they were added. Adding one twice makes it called twice.
 */
public class CancelProducerSupport {

    private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";
    
    private transient Vector<CancelListener> listeners = null;
    private Object source;
    
    /**
     * Constructor -- This class is constructed by the user of the object.
     */
    public CancelProducerSupport( Object source ) {
        this.source = source;
        listeners = new Vector<CancelListener>();
    }

    /** 
     * Makes the specified listener receive events from this component.
     */
    public synchronized void addCancelListener(CancelListener listener) {
        listeners.addElement(listener);
    }
    
    /**
     * Removes the specified listener.
     */
    public synchronized void removeCancelListener(CancelListener listener) {
        // removeElement drops only the first occurrence of a listener added twice.
        listeners.removeElement(listener);
    }
    
    /**
     * the listener list is copied so that listeners may add or remove
     * listeners while the event is being delivered
     */
    public void fireCancel( CancelEvent event ) {
        // The lock covers only the copy, so listener calls do not hold this monitor. An exception
        // from one listener stops delivery to the rest.
        Vector<CancelListener> temp = null;
        
        synchronized (this) {
            temp = (Vector) listeners.clone();
        }
        
        for ( int x=0; x<temp.size(); x++ ) {
            CancelListener l = (CancelListener) temp.elementAt(x);
            // to be safe, since it's externally constructed
            if ( l != null ) {
                l.cancel(event);
            }
        }
    }
}
