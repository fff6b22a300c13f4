package xes.javalib.thread;

import xes.javalib.window.event.StatusBarListener;

/**
 * Defines a thread that has been extended from the xes.javalib.thread.CancellableThread
 * framework.
 *
 * <p>Instances of this class are created by ThreadPoolWorker when a cancelable
 * worker is requested.  Clients are encouraged to implement classes
 * derived <em>from</em>
 * the CancellableDBRunnable class and to instantiate instances of that extension
 * class and process them through the thread pool.</p>
 */
public class CancellableDBThread extends CancellableThread implements CancellableRunnable {

    /**
     * Explicitly sets the serialVersionUID
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * Set only by the three-argument constructor. cancel() and terminate() both dereference it, so
     * they need an instance built that way.
     */
    private ThreadPoolWorker tpw = null;

    CancellableDBThread() {
    }

    CancellableDBThread(final ThreadPoolWorker worker, long delay, boolean disrupt) {
        // The worker's internal runnable becomes this thread's body, so the thread runs the
        // worker's dispatch loop and not one submitted job.
        super(worker.getInternal(), delay, disrupt);
        tpw = worker;
    }

    /**
     * Status-bar listeners are accepted and ignored; this thread produces no status events.
     */
    public void addStatusBarListener(StatusBarListener l) {
    }

    public void removeStatusBarListener(StatusBarListener l) {
    }

    /**
     * Acts only when the worker's current job is a CancellableDBRunnable that is not already
     * cancelled. Other job types are left running.
     */
    public void cancel() {
        if (tpw.getExternal() != null) {
            if (tpw.getExternal() instanceof CancellableDBRunnable) {
                CancellableDBRunnable r = (CancellableDBRunnable) tpw.getExternal();
                if (!r.isCancelled()) {
                    System.out.println("Cancelling:   " + tpw.getExternal().toString());
                    r.cancel();
                }
            }
        }
    }

    /**
     * Any Throwable raised by finalize() is discarded.
     */
    public void terminate() {
        if (tpw.getExternal() != null) {
            if (tpw.getExternal() instanceof CancellableDBRunnable) {
                try {
                    System.out.println("Finalizing:   " + tpw.getExternal().toString());
                    this.finalize();
                }
                catch (Throwable t) {
                }
            }
        }
    }

}
