package xes.javalib.thread;

import xes.javalib.window.event.CancelEvent;

/**
 * Defines a class that implements the Runnable interface and supports
 * thread pooling and cancellation of DB transactions.  Clients extend this
 * class and process instances of the extension through the thread pool.
 */
public abstract class CancellableDBRunnable implements CancellableRunnable {

    /**
     * Explicitly sets the serialVersionUID
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * <p>Instances need only implement cancel().</p>
     *
     * @param ce The CancelEvent associated with the Cancel request.
     */
    public void cancel(CancelEvent ce) {
        // Both cancel entry points end in the single abstract cancel(), so a derived class writes
        // its cancellation logic once. The CancelEvent is not consulted, and isCancelled() should
        // report true once this returns.
        cancel();
    }

    /**
     * <p>Derived classes must implement this method to mark the request as
     * cancelled.</p>
     *
     * @see #isCancelled()
     */
    public abstract void cancel();

    /**
     * <p>Derived classes must implement this method to return true if the
     * cancel() implementation has been called; or false, otherwise.</p>
     *
     * @return Whether the request has been cancelled according to the
     * implementation of cancel().
     * @see #cancel()
     */
    public abstract boolean isCancelled();

    /**
     * <p>The toString() method must be implemented to return a string that
     * describes the Runnable to be cancelled.  This string may be displayed
     * as an end-user message.</p>
     */
    public abstract String toString();
}
