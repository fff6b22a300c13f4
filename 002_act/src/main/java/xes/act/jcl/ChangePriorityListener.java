package xes.act.jcl;

import java.util.EventListener;

/**
 * Receives the result of a change priority request.
 */
public interface ChangePriorityListener extends EventListener {

	/**
	 * Called from the change priority thread with the refreshed queue or an error status.
	 */
	void reportChangePriority(ChangePriorityEvent event);
}
