package xes.javalib.window.event;

/**
 * Receives StatusBarEvents from a StatusBarProducer (see StatusBarProducerSupport).
 */
public interface StatusBarListener extends java.util.EventListener {

	/**
	 * Enables or disables the cancel control of the status bar.
	 */
	public void enable( StatusBarEvent event );

	/**
	 * Shows the event's status message.
	 */
	public void reportStatus( StatusBarEvent event );

	/**
	 * Shows the event's support message.
	 */
	public void reportSupportStatus( StatusBarEvent event );
}
