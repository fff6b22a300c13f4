package xes.act.jcl;

/**
 * Source of printer identification results.
 */
public interface PrinterIDProducer {

	/**
	 * Sets the one listener told of the result; a later call replaces it.
	 */
	void addPrinterIDListener(PrinterIDListener listener);

	/**
	 * Removes the listener.
	 */
	void removePrinterIDListener();
}
