package xes.javalib.window.event;

/**
 * A source of StatusBarEvents; StatusBarProducerSupport does the delivery.
 */
public interface StatusBarProducer {

	public void addStatusBarListener( StatusBarListener listener );

	public void removeStatusBarListener( StatusBarListener listener );
}
