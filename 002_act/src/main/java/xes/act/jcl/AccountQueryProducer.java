package xes.act.jcl;

/**
 * Source of accounting results.
 */
public interface AccountQueryProducer {

	/**
	 * Sets the one listener told of the result; a later call replaces it.
	 */
	void addAccountQueryListener(AccountQueryListener listener);

	/**
	 * Removes the listener.
	 */
	void removeAccountQueryListener();
}
