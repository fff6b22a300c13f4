package xes.act.jcl;

import java.util.EventListener;

/**
 * Receives the printer identification (model, firmware and media list).
 */
public interface PrinterIDListener extends EventListener {

	/**
	 * Called from the printer ID thread with the ID or an error status.
	 */
	void reportPrinterID(PrinterIDEvent event);
}
