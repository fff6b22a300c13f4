/*
 * Four callbacks a ProgressProducer delivers: bounds changes and progress changes, each reported
 * separately for the current file and for the whole job.
 */
package xes.javalib.window.event;

/**
 * Receives ProgressEvents from a ProgressProducer (see ProgressProducerSupport).
 */
public interface ProgressListener extends java.util.EventListener {

	public void fileBoundsChange( ProgressEvent event );

	public void jobBoundsChange( ProgressEvent event );

	public void fileProgressChange( ProgressEvent event );

	public void jobProgressChange( ProgressEvent event );
}
