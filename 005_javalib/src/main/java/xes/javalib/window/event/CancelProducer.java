package xes.javalib.window.event;

/**
 * A source of CancelEvents; CancelProducerSupport does the delivery.
 */
public interface CancelProducer {

	public void addCancelListener( CancelListener listener );

	public void removeCancelListener( CancelListener listener );
}
