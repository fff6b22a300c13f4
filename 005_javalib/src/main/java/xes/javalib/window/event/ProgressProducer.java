package xes.javalib.window.event;

/**
 * A source of ProgressEvents; ProgressProducerSupport does the delivery.
 */
public interface ProgressProducer {

	public void addProgressListener( ProgressListener listener );

	public void removeProgressListener( ProgressListener listener );
}
