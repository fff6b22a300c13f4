package xes.javalib.thread;

/**
 * Started by CancellableThread.cancel(CancelEvent): waits the given delay for the cancelled thread
 * to end by itself; if it is still alive then, interrupts it (when asked to) and calls its
 * terminate().
 */
public class Terminator extends Thread {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private CancellableThread target;
    private long delay;
    private boolean disrupt;

    public Terminator(CancellableThread target, long delay, boolean disrupt) {
        this.target = target;
        this.delay = delay;
        this.disrupt = disrupt;
        setDaemon(true);
    }

    public void run() {
        try {
            if (delay > 0) {
                target.join(delay);
            }
        }
        catch (InterruptedException x) {
            return;
        }
        if (target.isAlive()) {
            if (disrupt) {
                target.interrupt();
            }
            target.terminate();
        }
    }
}
