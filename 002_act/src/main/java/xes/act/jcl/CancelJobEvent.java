package xes.act.jcl;

import java.util.Vector;

/**
 * Result of a cancel job request: the printer queue read after the request, or an error status.
 */
public class CancelJobEvent extends PrinterCommStatusEvent
{
	private static final long serialVersionUID = 7526472295622777712L;

	private Vector<QueueEntry> queueEntry = null;

	/**
	 * Constructs the event of a finished request with the queue read afterwards.
	 *
	 * @param source the thread that ran the request
	 * @param queueEntry the jobs in the printer queue
	 * @param status the status of the communication
	 */
	public CancelJobEvent(Object source, Vector<QueueEntry> queueEntry, int status)
	{
		super(source, status);
		this.queueEntry = queueEntry;
	}

	/**
	 * Constructs the event of a failed request; it holds no queue.
	 *
	 * @param source the thread that ran the request
	 * @param status the status of the communication
	 */
	public CancelJobEvent(Object source, int status)
	{
		super(source, status);
	}

	/**
	 * @return the jobs in the printer queue, or null for a failed request
	 */
	public Vector<QueueEntry> getQueueEntry()
	{
		return queueEntry;
	}
}
