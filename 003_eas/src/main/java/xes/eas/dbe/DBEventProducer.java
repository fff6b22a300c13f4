package xes.eas.dbe;

/**
 * Implemented by a class that delivers DBEvents to registered DBEventListeners.
 */
public interface DBEventProducer {

	/**
	 * Subscribe DBEventListener listener.
	 */
	public void addDBEventListener( DBEventListener listener );

	/**
	 * Unsubscribe DBEventListener listener.
	 */
	public void removeDBEventListener( DBEventListener listener );
}
