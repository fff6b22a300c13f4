package xes.act.jcl;

import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;

/**
 * An interactor whose exchange with the printer can be cancelled. A PrinterThread registers the
 * interactor of its current step as a cancel listener, so that a cancel of the thread reaches it;
 * the interactor then stops at its next check of isCancelled.
 */
public interface CancellableInteractor extends CancelListener
{
	/**
	 * Marks the interactor cancelled.
	 *
	 * @param event the cancel event
	 */
	void cancel(CancelEvent event);
}
