package xes.javalib.window.event;

import java.util.Vector;

/**
 * ProgressProducerSupport delivers progress events to registered listeners:
 * 
 *  fireFileBoundsChange()	-	file bounds changed.
 *	fireJobBoundsChange()	-	job bounds changed.
 *	fireFileProgressChange();	-	file progress changed.
 *  fireJobProgressChange();	-	job progress changed.
 */
public class ProgressProducerSupport {

	private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";
	
  /**
   * Duplicates are allowed and are notified once per registration. Order follows registration.
   */
  private transient Vector<ProgressListener> listeners = null;
  private Object source;

  /**
   * Constructor -- This class is constructed by the user of the object.
   */
  public ProgressProducerSupport( Object source ) {
    this.source = source;
    listeners = new Vector<ProgressListener>();
  }

  /** 
   * Makes the specified listener receive events from this component.
   */
  public synchronized void addProgressListener(ProgressListener listener) {
    listeners.addElement(listener);
  }
    
  /**
   * Removes the specified listener.
   */
  public synchronized void removeProgressListener(ProgressListener listener) {
    listeners.removeElement(listener);
  }
    

  /**
   * the listener list is copied so that listeners may add or remove
   * listeners while the event is being delivered
   */
  public void fireFileBoundsChange( ProgressEvent event ) {
    // Calls fileBoundsChange on a snapshot of the list, on the caller's thread. A throwing
    // listener stops delivery to the rest.
    Vector<ProgressListener> temp = null;
        
    synchronized (this) {
        temp = (Vector) listeners.clone();
    }
        
    for ( int x=0; x<temp.size(); x++ ) {
	    ProgressListener l = (ProgressListener) temp.elementAt(x);
            // to be safe, since it's externally constructed
        if ( l != null ) {
            l.fileBoundsChange(event);
        }
    }
  }

  /**
   * the listener list is copied so that listeners may add or remove
   * listeners while the event is being delivered
   */
  public void fireJobBoundsChange( ProgressEvent event ) {
    // Same pattern as above, calling jobBoundsChange.
    Vector<ProgressListener> temp = null;
        
    synchronized (this) {
      temp = (Vector) listeners.clone();
    }
        
    for ( int x=0; x<temp.size(); x++ ) {
	  ProgressListener l = (ProgressListener) temp.elementAt(x);
            // to be safe, since it's externally constructed
	  if ( l != null ) {
        l.jobBoundsChange(event);
      }
		  
    }
  }

  /**
   * the listener list is copied so that listeners may add or remove
   * listeners while the event is being delivered
   */
  public void fireFileProgressChange( ProgressEvent event ) {
    
    // Same pattern, calling fileProgressChange. Progress values are passed on as given, without
    // checking them against the bounds.
    Vector<ProgressListener> temp = null;
        
    synchronized (this) {
      temp = (Vector) listeners.clone();
    }
        
    for ( int x=0; x<temp.size(); x++ ) {
	    ProgressListener l = (ProgressListener) temp.elementAt(x);
            // to be safe, since it's externally constructed
      if ( l != null ) {
        l.fileProgressChange(event);
      }		  
    }
  }


  /**
   * the listener list is copied so that listeners may add or remove
   * listeners while the event is being delivered
   */
  public void fireJobProgressChange( ProgressEvent event ) {
    // Same pattern, calling jobProgressChange.
    Vector<ProgressListener> temp = null;
        
    synchronized (this) {
      temp = (Vector) listeners.clone();
    }
        
    for ( int x=0; x<temp.size(); x++ ) {
	    ProgressListener l = (ProgressListener) temp.elementAt(x);
            // to be safe, since it's externally constructed
      if ( l != null ) {
        l.jobProgressChange(event);
      }		  
    }
  }


}
