package xes.act.jcl;

import java.util.EventListener;

/**
 * Receives the result of a cancel job request.
 */
public interface CancelJobListener extends EventListener {

	/**
	 * Called from the cancel job thread with the refreshed queue or an error status.
	 */
	void reportCancelJob(CancelJobEvent event);
}
