package xes.act.jcl;

import java.util.EventListener;

/**
 * Receives the progress of a retrieval of scanned files.
 */
public interface ScanListener extends EventListener
{
	/** A file was retrieved. */
	public void addFile(ScanEvent e);

	public void removeFile(ScanEvent e);

	public void transferFailure(ScanEvent e);

	/** The number of files to retrieve; -1 resets the count. */
	public void reportNumFiles(ScanEvent e);

	public void transmit(ScanEvent e);

	/** The retrieval has ended; the event holds the number of files. */
	public void done(ScanEvent e);
}
