package xes.javalib.window.event;

/**
 * Receives CancelEvents from a CancelProducer (see CancelProducerSupport).
 */
public interface CancelListener extends java.util.EventListener {

	/**
	 * Called when the user or a producer asks for the running work to stop.
	 */
	public void cancel( CancelEvent event );
}
