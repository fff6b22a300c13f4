package xes.javalib.thread;

import xes.javalib.window.event.CancelEvent;

/**
 * A fixed number of ThreadPoolWorkers that run the Runnables handed to execute(). The workers
 * wait in the idle FIFO; execute() takes the next idle worker (waiting for one if all are busy)
 * and hands it the job. When every worker is idle, the idle FIFO is full.
 */
public class ThreadPool {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private ObjectFIFO idleWorkers;
    private ThreadPoolWorker[] workerList;

    public ThreadPool(int numberOfThreads) {
        this(numberOfThreads, false);
    }

    /**
     * @param cancelable whether the running jobs of this pool's workers can be cancelled
     */
    public ThreadPool(int numberOfThreads, boolean cancelable) {
        numberOfThreads = Math.max(1, numberOfThreads);
        idleWorkers = new ObjectFIFO(numberOfThreads);
        workerList = new ThreadPoolWorker[numberOfThreads];
        for (int i = 0; i < workerList.length; i++) {
            workerList[i] = new ThreadPoolWorker(idleWorkers, cancelable);
        }
    }

    public void execute(Runnable target) throws InterruptedException {
        ThreadPoolWorker worker = (ThreadPoolWorker) idleWorkers.remove();
        worker.process(target);
    }

    public ObjectFIFO getIdleWorkers() {
        return idleWorkers;
    }

    /**
     * Hands the cancel to every worker; only cancellable workers running a CancellableDBRunnable act on it.
     */
    public void cancel(CancelEvent event) {
        for (int i = 0; i < workerList.length; i++) {
            workerList[i].cancel(event);
        }
    }
}
