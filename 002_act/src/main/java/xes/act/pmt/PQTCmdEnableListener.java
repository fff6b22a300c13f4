package xes.act.pmt;

import java.util.EventListener;

/**
 * A holder of print queue commands (the toolbar and the menu bar) that PQTPanel tells which
 * commands apply: the queue requests while no request runs, cancel and change priority for the
 * selected job.
 */
public interface PQTCmdEnableListener extends EventListener {

	/**
	 * @param cancelState whether the selected job can be cancelled
	 * @param priorityState whether the selected job can have its priority changed
	 */
	void setActiveJob(boolean cancelState, boolean priorityState);

	/**
	 * @param state whether the queue can be requested
	 */
	void enableQueueRequest(boolean state);
}
