package xes.javalib.window.event;

/**
 * A source of TextOverflowEvents; TxtOverflowProducerSupport does the delivery.
 */
public interface TextOverflowProducer {

	public void addTextOverflowListener( TextOverflowListener listener );

	public void removeTextOverflowListener( TextOverflowListener listener );
}
