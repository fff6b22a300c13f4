package xes.act.jcl;

import java.util.Vector;

import xes.act.system.Client;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

/**
 * FinessCancelJobThread provides thread which this job is cancelled.
 */
public class FinessCancelJobThread extends PrinterThread implements CancelJobProducer
{
    /** Serial version UID */
    private static final long serialVersionUID = 7526472295622777712L;

    /** Source version string */
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

    /**
     * Sent unchanged as the USERJOBID of the cancel request and returned by getJobID.
     */
    private String jobID;

    /**
     * Only one listener is held at a time.
     */
    private CancelJobListener listener = null;

    /**
     * Constructor.
     *
     * @param aPrinter the printer that canceled the jobs
     * @param aJobID the job ID of the job to cancel
     */
    public FinessCancelJobThread(Connection aPrinter, String aJobID)
    {
        super(aPrinter);

        jobID = aJobID;
    }//end Constructor

    /**
     * This method get the job ID of job that will be canceled.
     *
     * @return jobID the job ID
     */
    public String getJobID()
    {
        return jobID;
    }

    /**
     * Add a Cancel Job Listener.
     *
     * @param aListener the listener to add
     */
    public void addCancelJobListener(CancelJobListener aListener)
    {
        // Replaces any earlier listener instead of adding to a list, so only the most recent one
        // receives results.
        listener = aListener;
    }//end addCancelJobListener(CancelJobListener)

    /**
     * Remove the cancel job listener.
     */
    public void removeCancelJobListener()
    {
        listener = null;
    }//end removeCancelJobListener()

    /**
     * This method provides thread to do following action:<br>
     * - send PJL command to cancel the job<br>
     * - update status bar<br>
     * - update queue
     */
    public void run()
    {
        // New interactors are built on every run, so neither carries a cancelled state over from
        // an earlier run.
        FinessCancelJobInteractor cancelJobInteractor = new FinessCancelJobInteractor();
        FinessQueueInteractor queueInteractor = new FinessQueueInteractor();

        cancelJob(cancelJobInteractor, queueInteractor);
    }//end run()

    /**
     * This method handle the cancel job process. It send PJL command to cancel job,
     * update status bar and queue status.
     *
     * @param cancelJobInteractor the interactor that constructs and sends
     * PJL command to cancel job
     * @param queueInteractor the interactor that updates queue
     */
    private void cancelJob(FinessCancelJobInteractor cancelJobInteractor,
                           FinessQueueInteractor queueInteractor)
    {
        try
        {
            // notify everyone that we are now connecting to the printer
            statusSupport.fireReportStatus(new StatusBarEvent(this,
                                                              UtilI18N.getText("Msg.ConnectingToPrinter"),
                                                              Client.getSelectedComponent()));
            statusSupport.fireEnable(new StatusBarEvent(this, true, Client.getSelectedComponent()));

            // open the connection
            openConnection(connection);
            // Registered before the send so that a user cancel can reach the interactor while the
            // request is in progress.
            addCancelListener(cancelJobInteractor);

            // send the cancel job request to the printer
            statusSupport.fireReportStatus(new StatusBarEvent(this,
                                                              UtilI18N.getText("Msg.CancellingPrintJob"),
                                                              Client.getSelectedComponent()));
            cancelJobInteractor.sendCancelJob(connection, jobID);

            // A cancelled send skips the queue refresh and fires no CancelJobEvent, so the
            // listener receives no result for this run.
            if (cancelJobInteractor.isCancelled())
            {
                removeCancelListener(cancelJobInteractor);
                return;
            }

            // The queue interactor takes over as the cancel target for the refresh step.
            addCancelListener(queueInteractor);
            statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.QueueUpdateSent"),
                                                              Client.getSelectedComponent()));

            // update the queue
            Vector<QueueEntry> queueEntries = new Vector<QueueEntry>();
            // updateQueue fills the vector passed in; that same vector goes to the listener with
            // status 0.
            queueInteractor.updateQueue(connection, queueEntries);
            removeCancelListener(queueInteractor);

            // if the user cancelled the operation then we are done
            if (queueInteractor.isCancelled())
                return;

            // notify the listeners that we have completed the update and give them the
            // status of all jobs in the queue
            fireReportCancelJob(new CancelJobEvent(this, queueEntries, 0));

            // close the connection
            closeConnection(connection);

            // The Ready message is shown only when both the cancel and the queue refresh
            // completed.
            statusSupport.fireReportStatus(new StatusBarEvent(this,
                                                              UtilI18N.getText("Msg.CancelJobSent...Ready"),
                                                              Client.getSelectedComponent()));
        }
        catch (ConnectionException ce)
        {
            closeConnection(connection);
            // If this thread was cancelled, the failure is silent: no status text, no log and no
            // event.
            if (!isCancelled())
            {
                // update the status message
                statusSupport.fireReportStatus(new StatusBarEvent(this,
                                                                  UtilI18N.getText("Msg.CancelJobFailed...Ready"),
                                                                  Client.getSelectedComponent()));

                AppException ae = new AppException(CONNECTION_ERROR_MSG);
                ae.logStackTrace(SOURCE_CODE_VERSION);
                // Result codes are 0 for success with queue entries, -1 for a connection failure
                // and -2 for any other application error.
                fireReportCancelJob(new CancelJobEvent(this, -1));
            }

            return;
        }
        catch (AppException ae)
        {
            // The connection is closed before reporting, so it is released even though the command
            // failed.
            closeConnection(connection);

            if (!isCancelled())
            {
                // update the status message
                statusSupport.fireReportStatus(new StatusBarEvent(this,
                                                                  UtilI18N.getText("Msg.CancelJobFailed...Ready"),
                                                                  Client.getSelectedComponent()));

                fireReportCancelJob(new CancelJobEvent(this, -2));
            }

            return;
        }
        finally
        {
            // This runs on every exit, including the early returns after a cancel, so the status
            // bar enabled above is always disabled again.
            statusSupport.fireEnable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
        }
    }//end cancelJob(FinessCancelJobInteractor, FinessQueueInteractor)

    /**
     * This method fires ReportCancelJob event with CancelJobEvent.
     *
     * @param event the event to fire
     */
    private void fireReportCancelJob(CancelJobEvent event)
    {
        // With no listener registered, the result is dropped.
        if (listener != null) listener.reportCancelJob(event);
    }//end fireReportCancelJob(CancelJobEvent)
}
