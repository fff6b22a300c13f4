package xes.act.drt;

import java.util.EventListener;

/**
 * Receives the preview images of retrieved scans.
 */
public interface PreviewListener extends EventListener
{
	/** A preview image is ready; the event names its file. */
	public void preview(PreviewEvent e);

	public void done(PreviewEvent e);
}
