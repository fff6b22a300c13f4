package xes.javalib.window.event;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * listeners is transient, so it is not written out when this object is serialized.
 */
public class LogProducerSupport implements Serializable {

	private static final long serialVersionUID = 7526472295622777712L;
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";
    
    private transient Vector<LogListener> listeners = null;
    private Object source;
    
    /**
     * Constructor -- This class is constructed by the user of the object.
     */
    public LogProducerSupport( Object source ) {
        this.source = source;
        listeners = new Vector<LogListener>();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        listeners = new Vector<LogListener>();
    }

    /** 
     * Makes the specified listener receive events from this component.
     */
    public synchronized void addLogListener(LogListener listener) {
        listeners.addElement(listener);
    }
    
    /**
     * Removes the specified listener.
     */
    public synchronized void removeLogListener(LogListener listener) {
        listeners.removeElement(listener);
    }
    
    /**
     * the listener list is copied so that listeners may add or remove
     * listeners while the event is being delivered
     */
    public void fireLog( LogEvent event ) {
        // Delivery runs on the caller's thread, in insertion order. An exception from one listener
        // stops delivery to the rest.
        Vector<LogListener> temp = null;
        
        synchronized (this) {
            temp = (Vector) listeners.clone();
        }
        
        for ( int x=0; x<temp.size(); x++ ) {
            LogListener l = (LogListener) temp.elementAt(x);
            // to be safe, since it's externally constructed
            if ( l != null ) {
                l.log(event);
            }
        }
    }

    /**
     * the listener list is copied so that listeners may add or remove
     * listeners while the event is being delivered
     */
    public void fireFatal( LogEvent event ) {
        // Uses the same listener list as fireLog but calls fatal. Nothing here chooses between the
        // two from the event's severity.
        Vector<LogListener> temp = null;
        
        synchronized (this) {
            temp = (Vector) listeners.clone();
        }
        
        for ( int x=0; x<temp.size(); x++ ) {
            LogListener l = (LogListener) temp.elementAt(x);
            // to be safe, since it's externally constructed
            if ( l != null ) {
                l.fatal(event);
            }
        }
    }

}
