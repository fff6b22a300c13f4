package xes.javalib.thread;

import xes.javalib.window.event.CancelEvent;

/**
 * A worker class that consumes work that has been passed for execution by the
 * process() method.  This work that is passed is represented as
 * a <em>runnable</em>; that is, an object that implements the Runnable
 * interface.
 * <p>This thread pool represents <i>Runnable</i> instances as <i>jobs</i>.
 * <p>If cancelable functionality is needed, clients must use the
 * two-argument constructor passing the argument that indicates a request to
 * provide thread pool processing that is cancelable.
 *
 */
public class ThreadPoolWorker {

    /**
     * Source control revision.
     */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

    /**
     * Shared by every worker and changed only inside getNextWorkerID() under the class lock, so
     * ids are unique and start at 0.
     */
    private static int nextWorkerID = 0;
    /**
     * Never reassigned, so cancellable workers always pass 0 as their Terminator delay.
     */
    private static long joinDelay = 0;
    /**
     * Static: one listener serves every worker, and setting it replaces it for all of them.
     */
    private static ThreadPoolListener tpl = null;

    public static String newIdleWorker = "NewIdleWorker";

    private volatile boolean noStopRequested;
    private boolean cancellable = false;

    /**
     * Any non-null value of app.spew enables tracing. It is read once, when the worker is
     * constructed.
     */
    private String spew = System.getProperty("app.spew");

    private ObjectFIFO idleWorkers;
    private int workerID;
    private ObjectFIFO handoffBox;
    private Thread internalThread;
    private volatile Runnable externalRunnable;
    private Runnable internalRunnable;


    /**
     * Creates a worker whose running jobs are not cancelable.
     *
     * @param threadQueue The ObjectFIFO associated with this worker.
     */
    public ThreadPoolWorker(ObjectFIFO threadQueue) {
        this.idleWorkers = threadQueue;
        this.workerID = getNextWorkerID();
        // Capacity one: a worker carries at most one handed-off job at a time.
        this.handoffBox = new ObjectFIFO(1);
        this.noStopRequested = true;

        internalRunnable =
                new Runnable() {
                    public void run() {
                        try {
                            runWork();
                        }
                        catch (Exception x) {
                            // in case ANY exception slips through
                            x.printStackTrace();
                        }
                    }
                };
        internalThread = new Thread(internalRunnable);

        // The thread starts inside the constructor, so the worker can appear in idleWorkers before
        // the caller's constructor call returns.
        internalThread.start();
    }


    /**
     * Creates a worker whose running jobs may be cancelable.
     *
     * @param threadQueue The ObjectFIFO associated with this worker.
     * @param cancelable  Whether running instances of this worker can be
     *                    terminated.
     */
    public ThreadPoolWorker(ObjectFIFO threadQueue, boolean cancelable) {
        this.idleWorkers = threadQueue;
        this.cancellable = cancelable;
        this.workerID = getNextWorkerID();
        this.handoffBox = new ObjectFIFO(1);
        this.noStopRequested = true;

        internalRunnable =
                new Runnable() {
                    public void run() {
                        try {
                            runWork();
                        }
                        catch (Exception x) {
                            // in case ANY exception slips through
                            x.printStackTrace();
                        }
                    }
                };

        if (cancelable) {
            // internalRunnable must already be assigned, because the CancellableDBThread
            // constructor fetches it through getInternal() to use as its body.
            internalThread = new CancellableDBThread(this, joinDelay, false);
        }
        else {
            internalThread = new Thread(internalRunnable);
        }

        internalThread.start();
    }

    /**
     * Returns whether this worker was created as cancelable.
     *
     * @return Whether the current running job can be cancelled.
     */
    public boolean isCancelable() {
        return cancellable;
    }

    /**
     * Synchronized on the class, so concurrent constructors cannot draw the same id.
     */
    public static synchronized int getNextWorkerID() {
        int id = nextWorkerID;
        ++nextWorkerID;
        return id;
    }

    public void process(Runnable target) throws InterruptedException {
        // The job is recorded before it is queued, so getExternal(), cancel() and isCancelled()
        // see it once it can run. The field is never cleared, so it names the last job after that
        // job finishes.
        externalRunnable = target;
        handoffBox.add(externalRunnable);
    }

    private void runWork() {
        while (noStopRequested) {
            try {
                if (spew != null) {
                    System.out.println("workerID=" + workerID + ", ready for work");
                }
                // The worker puts itself back in the idle queue before every wait. The pool takes
                // it from there and hands it work through process().
                idleWorkers.add(this);
                if (tpl != null && tpl instanceof ThreadPoolListener) {
                    tpl.exit(newIdleWorker);
                }
                // This throws InterruptedException if the thread is
                // interrupted while waiting, e.g. by stopRequest().

                Runnable r = (Runnable) handoffBox.remove();

                if (spew != null) {
                    System.out.println("workerID=" + workerID + ", starting execution of new Runnable: " + r);
                }

                // runIt() catches job Exceptions, so one failing job does not end the loop.
                runIt(r);
            }
            catch (InterruptedException x) {
                // This is the wakeup from the handoffBox.remove()
                Thread.currentThread().interrupt();

                // And, in all likelihood, an interrupt was sent to this 
                // thread with thread.interrupt() when stopRequest() was called
                // on the thread pool
            }
        }
    }

    /**
     * Only Exception is caught. An Error thrown by the job ends the worker thread.
     */
    private void runIt(Runnable r) {
        try {
            r.run();
        }
        catch (Exception runex) {
            // Uncaught exception fell through from run()
            if (spew != null) {
                System.err.println("Uncaught exception fell through from run()");
            }
            runex.printStackTrace();
        }
        finally {
            // Clear interrupted status in case it got set
            Thread.interrupted();
        }
    }


    public void stopRequest() {
        if (spew != null) {
            System.out.println("workerID=" + workerID + ", stopRequest() received.");
        }

        // The flag is cleared before the interrupt, so the loop sees it after handoffBox.remove()
        // is woken and exits.
        noStopRequested = false;
        internalThread.interrupt();
    }

    public boolean isAlive() {
        return internalThread.isAlive();
    }


    /**
     * Only workers built as cancellable act here; all others ignore the event. The thread's
     * cancel(event) sets its flag, cancels the job and starts a Terminator.
     */
    public synchronized void cancel(CancelEvent event) {
        if (internalThread instanceof CancellableDBThread) {
            if (spew != null) System.out.println("!!!! GOT CANCELLABLE DB THREAD !!!!");
            CancellableDBThread dbThread = (CancellableDBThread) internalThread;
            dbThread.cancel(event);
        }
    }


    public synchronized Runnable getInternal() {
        return internalRunnable;
    }

    public synchronized Runnable getExternal() {
        return externalRunnable;
    }

    /**
     * False when no job has been handed over yet or when the job is not a CancellableDBRunnable.
     */
    public boolean isCancelled() {
        if (externalRunnable != null) {
            if (externalRunnable instanceof CancellableDBRunnable) {
                CancellableDBRunnable r = (CancellableDBRunnable) externalRunnable;
                return r.isCancelled();
            }
        }
        return false;
    }


    /**
     * Registers the listener that is notified whenever a worker becomes idle.
     *
     * @param listener The listener that should respond to peer thread pool
     *                 events.
     */
    public static void setThreadPoolListener(ThreadPoolListener listener) {
        tpl = listener;
    }

    public static ThreadPoolListener getThreadPoolListener() {
        return tpl;
    }


}
