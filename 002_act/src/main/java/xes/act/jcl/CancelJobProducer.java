package xes.act.jcl;

/**
 * Source of cancel job results.
 */
public interface CancelJobProducer {

	/**
	 * Sets the one listener told of the result; a later call replaces it.
	 */
	void addCancelJobListener(CancelJobListener listener);

	/**
	 * Removes the listener.
	 */
	void removeCancelJobListener();
}
