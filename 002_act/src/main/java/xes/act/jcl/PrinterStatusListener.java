package xes.act.jcl;

import java.util.EventListener;

/**
 * Receives the result of a printer status request: queue, media and printer state.
 */
public interface PrinterStatusListener extends EventListener {

	/**
	 * Called from the status thread once the request is done or has failed.
	 */
	void reportPrinterStatus(PrinterStatusEvent event);
}
