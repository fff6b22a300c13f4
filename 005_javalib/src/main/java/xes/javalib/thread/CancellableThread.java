package xes.javalib.thread;

import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.StatusBarProducer;

/**
 * Defines a thread that can be cancelled.  On a cancel event the thread is
 * marked as cancelled, cancel() is called and a Terminator is started with
 * the configured delay.
 */
public abstract class CancellableThread extends Thread implements CancelListener, StatusBarProducer {

    /**
     * Explicitly sets the serialVersionUID
     */
    private static final long serialVersionUID = 7526472295622777712L;

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    private boolean cancelled;
    /**
     * Defaults for the zero- and one-argument constructors: delay 5000, disrupt true.
     */
    private long delay = 5000;
    private boolean disrupt = true;

    public CancellableThread() {
        super();
    }

    public CancellableThread(Runnable r) {
        super(r);
    }

    public CancellableThread(Runnable r, long delay, boolean interrupt) {
        super(r);
        this.delay = delay;
        this.disrupt = interrupt;
    }


    public abstract void terminate();

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The flag is set before cancel() runs, so isCancelled() already reports true inside it. The
     * Terminator starts only after cancel() returns.
     */
    public void cancel(CancelEvent event) {
        cancelled = true;
        cancel();
        Terminator terminator = new Terminator(this, delay, disrupt);
        terminator.start();
    }

    public abstract void cancel();

}
