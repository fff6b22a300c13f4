/*
 * Holds the registered scan listeners and passes add-file, file-count and done events to each of
 * them; registering and removing are synchronized, while delivery runs outside the lock.
 */
package xes.act.jcl;

import java.util.Vector;

/**
 * Delivers ScanEvents to the registered ScanListeners, in the order they were added, on the
 * caller's thread.
 */
public class ScanProducerSupport
{
	private transient Vector<ScanListener> listeners = null;
	private Object source;

	public ScanProducerSupport(Object source)
	{
		this.source = source;
		listeners = new Vector<ScanListener>();
	}

	public synchronized void addScanListener(ScanListener listener)
	{
		listeners.addElement(listener);
	}

	public synchronized void removeScanListener(ScanListener listener)
	{
		listeners.removeElement(listener);
	}

	/**
	 * Each fire method loops over this copy, taken under the lock, so a listener that registers or
	 * unregisters during delivery neither breaks the loop nor changes who gets the current event.
	 */
	private synchronized Vector<ScanListener> copy()
	{
		return new Vector<ScanListener>(listeners);
	}

	public void fireAddFile(ScanEvent event)
	{
		for (ScanListener l : copy())
			l.addFile(event);
	}

	public void fireReportNumFiles(ScanEvent event)
	{
		for (ScanListener l : copy())
			l.reportNumFiles(event);
	}

	public void fireDone(ScanEvent event)
	{
		for (ScanListener l : copy())
			l.done(event);
	}
}
