package xes.javalib.thread;

import xes.javalib.window.event.CancelListener;

/**
 * A Runnable whose work can be cancelled, through cancel() or a CancelEvent.
 */
public interface CancellableRunnable extends Runnable, CancelListener {

    /**
     * Marks the work as cancelled and asks it to stop.
     */
    public void cancel();

    /**
     * @return true once cancel() has been called
     */
    public boolean isCancelled();
}
