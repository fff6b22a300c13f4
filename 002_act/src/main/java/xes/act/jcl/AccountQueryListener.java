package xes.act.jcl;

import java.util.EventListener;

/**
 * Receives the results of the accounting requests.
 */
public interface AccountQueryListener extends EventListener {

	/**
	 * Called with the accounts read by an account query, or an error status.
	 */
	void returnAccountQuery(AccountQueryEvent event);

	/**
	 * Called with whether accounting is active on the printer, or an error status.
	 */
	void returnAccountingState(AccountQueryEvent event);
}
