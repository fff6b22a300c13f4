/*
 * Checks in the background whether a host reports JBA accounting over HTTP, and sends the outcome
 * to a registered ThreadPoolListener. getJbaAccounting clears the cancel flag and queues a task on
 * a one-worker pool. That task may sleep first, then calls the synchronized static execute, which
 * probes the host through JbaHttp and reports a result code or an exception under the task's name.
 * The pool, listener and cancel flag are static, so all instances share them, and each constructor
 * call replaces the pool for every instance.
 */
package xes.eas.easPrinter;

import xes.eas.easHttp.HttpJbaException;
import xes.eas.easHttp.JbaHttp;
import xes.javalib.thread.ThreadPool;
import xes.javalib.thread.ThreadPoolListener;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;

public class AccountingValidator implements CancelListener{

    private static final long serialVersionUID = 7526472295622777712L;
    
    /**
     * The result codes are consecutive: UNKNOWN is 1, VALID 2, INVALID 3 and ACTION_CANCELLED 4.
     */
    public static final long ACCTG_UNKNOWN = 1L;
    public static final long ACCTG_VALID = ACCTG_UNKNOWN + 1L;
    public static final long ACCTG_INVALID = ACCTG_VALID + 1L;
    public static final long ACTION_CANCELLED = ACCTG_INVALID + 1L;
    
    protected static ThreadPool pool = null;
    protected static ThreadPoolListener poolListener = null;
    private static boolean canceled = false;
    
    public AccountingValidator() {
        super();
        pool = new ThreadPool(1);
    }

    /**
     * Returns true when the pool's idle-worker collection is not full.
     */
    protected boolean  isActive(){
        return(!pool.getIdleWorkers().isFull());
    }

    /**
     * Only sets the shared flag and does not interrupt a probe that is running. execute reports
     * ACTION_CANCELLED once that probe returns or fails.
     */
    public void cancel(CancelEvent e) {
        canceled = true;
    }

    protected void setThreadPoolListener(ThreadPoolListener poolListener){
        AccountingValidator.poolListener = poolListener;
    }

    protected void getJbaAccounting(String name,
                                             String ipAddress,
                                             int port,
                                             long delay
                                             ) throws Exception
    {
        // The flag is reset before queuing, so a cancel left over from an earlier request does not
        // mark this one.
        canceled = false;
        Runnable runnable = makeRunnable(name, ipAddress, port, delay);
        pool.execute(runnable);
    }

    private Runnable makeRunnable (final String name, final String ipAddress,
                                   final int port, final long firstDelay)
    {
        // A failed or interrupted sleep is ignored and the probe still runs. toString returns the
        // name that is passed to the listener.
        Runnable task = new Runnable() {
            public void run() {
                try {
                    if (firstDelay > 0) {
                        Thread.sleep(firstDelay);
                    }
                }
                catch (Exception e) {
                }

                AccountingValidator.execute(name, ipAddress, port);
            }

            public String toString() {
                return name;
            }
        };

        return task;
    }


    /**
     * Synchronized on the class, so probes run one at a time even when called from outside the
     * pool. If no listener is registered, the result is discarded.
     */
    public static synchronized void execute (String name, String ipAddress, int port) {

        boolean jbaAcctg;
        
        JbaHttp jbaHttp;

        try {
            jbaHttp = new JbaHttp(ipAddress, port);
            jbaAcctg = jbaHttp.isJbaAccounting();

            if (poolListener != null) {
                if(canceled){
                    poolListener.exit(name, ACTION_CANCELLED);
                }else if (jbaAcctg) {
                    poolListener.exit(name, ACCTG_VALID);
                } else {
                    poolListener.exit(name, ACCTG_INVALID);
                }
            }
        } catch (Exception x) {
            // Cancellation is checked before the kind of error. HttpJbaException maps to
            // ACCTG_UNKNOWN, and any other exception is passed to the listener. If reporting
            // itself throws, that new exception is reported instead.
            if (poolListener == null) {
                return;
            }
            try {
                if(canceled){
                    poolListener.exit(name, ACTION_CANCELLED);
                }else if (x instanceof HttpJbaException) {
                    poolListener.exit(name, ACCTG_UNKNOWN);
                }
                else {
                    poolListener.exit(name, x);
                }
            } catch (Exception e) {
                poolListener.exit(name, e);
            }
        }
    }
}
