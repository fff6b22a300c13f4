package xes.javalib.window.event;

import java.util.Vector;

/**
 * Listeners are called in insertion order, and a listener added twice is called twice.
 */
public class StatusBarProducerSupport {

	private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";
    
    private transient Vector<StatusBarListener> listeners = null;
    private Object source;
    
    /**
     * Constructor -- This class is constructed by the user of the object.
     */
    public StatusBarProducerSupport( Object source ) {
        this.source = source;
        listeners = new Vector<StatusBarListener>();
    }

    /** 
     * Makes the specified listener receive events from this component.
     */
    public synchronized void addStatusBarListener(StatusBarListener listener) {
        listeners.addElement(listener);
    }
    
    /**
     * Removes the specified listener.
     */
    public synchronized void removeStatusBarListener(StatusBarListener listener) {
        listeners.removeElement(listener);
    }
    
    /**
     * the listener list is copied so that listeners may add or remove
     * listeners while the event is being delivered
     */
    public void fireEnable( StatusBarEvent event ) {
        // Calls enable on a snapshot of the list, on the caller's thread. A throwing listener
        // stops delivery to the rest.
        Vector<StatusBarListener> temp = null;
        
        synchronized (this) {
            temp = (Vector) listeners.clone();
        }
        
        for ( int x=0; x<temp.size(); x++ ) {
            StatusBarListener l = (StatusBarListener) temp.elementAt(x);
            // to be safe, since it's externally constructed
            if ( l != null ) {
                l.enable(event);
            }
        }
    }
    
    /**
     * the listener list is copied so that listeners may add or remove
     * listeners while the event is being delivered
     */
    public void fireReportStatus( StatusBarEvent event ) {
        // Same pattern, calling reportStatus.
        Vector<StatusBarListener> temp = null;
        
        synchronized (this) {
            temp = (Vector) listeners.clone();
        }
        
        for ( int x=0; x<temp.size(); x++ ) {
            StatusBarListener l = (StatusBarListener) temp.elementAt(x);
            // to be safe, since it's externally constructed
            if ( l != null ) {
                l.reportStatus(event);
            }
        }
    }
    
    /**
     * the listener list is copied so that listeners may add or remove
     * listeners while the event is being delivered
     */
    public void fireReportSupportStatus( StatusBarEvent event ) {
        // Same pattern, calling reportSupportStatus. The event's support message is always empty.
        Vector<StatusBarListener> temp = null;
        
        synchronized (this) {
            temp = (Vector) listeners.clone();
        }
        
        for ( int x=0; x<temp.size(); x++ ) {
            StatusBarListener l = (StatusBarListener) temp.elementAt(x);
            // to be safe, since it's externally constructed
            if ( l != null ) {
                l.reportSupportStatus(event);
            }
        }
    }
}
