package xes.act.jcl;

import java.util.EventListener;

/**
 * Receives the list of the files on a scanner.
 */
public interface ListScannerListener extends EventListener
{
	public void listScannerFiles(ListScannerEvent e);

	/** The listing has ended, with the list or with an error. */
	public void done(ListScannerEvent e);
}
