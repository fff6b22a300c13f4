package xes.act.jcl;

/**
 * Source of change priority results.
 */
public interface ChangePriorityProducer {

	/**
	 * Sets the one listener told of the result; a later call replaces it.
	 */
	void addChangePriorityListener(ChangePriorityListener listener);

	/**
	 * Removes the listener.
	 */
	void removeChangePriorityListener();
}
