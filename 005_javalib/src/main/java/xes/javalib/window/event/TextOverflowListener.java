package xes.javalib.window.event;

/**
 * Receives TextOverflowEvents from a TextOverflowProducer (see TxtOverflowProducerSupport).
 */
public interface TextOverflowListener extends java.util.EventListener {

	/**
	 * Called when a field is full and the input goes on past it.
	 */
	public void textOverflow( TextOverflowEvent event );
}
