package xes.act.jcl;

/**
 * Source of printer status results.
 */
public interface PrinterStatusProducer {

	/**
	 * Sets the one listener told of the result; a later call replaces it.
	 */
	void addPrinterStatusListener(PrinterStatusListener listener);

	/**
	 * Removes the listener.
	 */
	void removePrinterStatusListener();
}
