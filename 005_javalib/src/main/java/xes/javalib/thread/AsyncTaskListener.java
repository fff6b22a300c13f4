package xes.javalib.thread;

/**
 * Told when a task that runs apart from the caller (a print job, a device query) has ended.
 */
public interface AsyncTaskListener {

    /**
     * @param status the task's exit status as its producer defines it (0 and 1 are the usual
     *               success and failure of the ACT tasks)
     */
    public void asyncTaskExit(int status);
}
