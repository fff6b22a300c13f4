package xes.act.jcl;

import java.util.Vector;

/**
 * Result of a printer status request: the printer queue, the rolls and trays and the printer
 * state, or an error status.
 */
public class PrinterStatusEvent extends PrinterCommStatusEvent
{
	private static final long serialVersionUID = 7526472295622777712L;

	private Vector<QueueEntry> queueEntry = null;
	private Vector<MediaEntry> mediaEntry = null;
	private PrinterStatusEntry printerStatusEntry = null;

	/**
	 * Constructs the event of a finished status request.
	 *
	 * @param source the thread that ran the request
	 * @param queueEntry the jobs in the printer queue
	 * @param mediaEntry the rolls and trays
	 * @param printerStatusEntry the printer state
	 * @param status the status of the communication
	 */
	public PrinterStatusEvent(Object source, Vector<QueueEntry> queueEntry, Vector<MediaEntry> mediaEntry,
			PrinterStatusEntry printerStatusEntry, int status)
	{
		super(source, status);
		this.queueEntry = queueEntry;
		this.mediaEntry = mediaEntry;
		this.printerStatusEntry = printerStatusEntry;
	}

	/**
	 * Constructs the event of a failed status request; it holds no data.
	 *
	 * @param source the thread that ran the request
	 * @param status the status of the communication
	 */
	public PrinterStatusEvent(Object source, int status)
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

	/**
	 * @return the rolls and trays, or null for a failed request
	 */
	public Vector<MediaEntry> getMediaEntry()
	{
		return mediaEntry;
	}

	/**
	 * @return the printer state, or null for a failed request
	 */
	public PrinterStatusEntry getPrinterStatusEntry()
	{
		return printerStatusEntry;
	}
}
