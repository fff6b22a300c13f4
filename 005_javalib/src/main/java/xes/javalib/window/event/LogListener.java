package xes.javalib.window.event;

/**
 * Receives LogEvents from a LogProducer (see LogProducerSupport).
 */
public interface LogListener extends java.util.EventListener {

	/**
	 * Records a message.
	 */
	public void log( LogEvent event );

	/**
	 * Records an error after which the work cannot go on.
	 */
	public void fatal( LogEvent event );
}
