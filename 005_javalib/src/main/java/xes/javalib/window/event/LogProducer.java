package xes.javalib.window.event;

/**
 * A source of LogEvents; LogProducerSupport does the delivery.
 */
public interface LogProducer {

	public void addLogListener( LogListener listener );

	public void removeLogListener( LogListener listener );
}
