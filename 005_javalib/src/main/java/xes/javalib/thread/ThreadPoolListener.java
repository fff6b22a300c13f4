package xes.javalib.thread;

import java.util.Collection;
import java.util.Vector;

/**
 * Defines the methods that must be implemented by a ThreadPoolListener.  These
 * methods describe the events that some implementation must handle.
 *
 */
public interface ThreadPoolListener {
    /**
     * ThreadPoolWorker calls this overload with newIdleWorker each time a worker rejoins the idle
     * queue.
     */
    public void exit(String name);

    public void exit(String name, long returnValue);

    public void exit(String name, String returnString);

    public void exit(String name, Collection<?> validationTypeList);

    public void exit(String name, Object returnValue);

    public void exit(String name, Exception rex, boolean spew);

    public void exit(String name, Exception rex, Vector<?> phaseList);
}
