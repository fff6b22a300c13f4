package xes.act.jcl;

import java.util.Vector;

import xes.act.system.Client;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

/**
 * FinessChangePriorityThread provides thread which this priority is changed.
 */
public class FinessChangePriorityThread extends PrinterThread implements ChangePriorityProducer
{
    /** Serial version UID */
    private static final long serialVersionUID = 7526472295622777712L;

    /** Source version string */
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

    /**
     * Sent unchanged as the USERJOBID of the priority request.
     */
    private String jobID;

    /**
     * Kept only for getJobName; the priority request does not send it.
     */
    private String jobName;

    /**
     * Must hold decimal integer text. The status message parses it with new Integer, and a
     * NumberFormatException there is caught by neither handler below.
     */
    private String jobPriority;

    /**
     * Only one listener is held at a time.
     */
    private ChangePriorityListener listener = null;

    /**
     * Constructor.
     *
     * @param aPrinter the printer that changed the priority of the job
     * @param aJobID the job ID of the job
     * @param aJobPriority the priority of the job
     * @param aJobName the job name of the job
     */
    public FinessChangePriorityThread(Connection aPrinter,
                                      String aJobID,
                                      String aJobPriority,
                                      String aJobName)
    {
        // The argument order is ID, priority, name, which differs from the order of the fields.
        super(aPrinter);

        jobID = aJobID;
        jobName = aJobName;
        jobPriority = aJobPriority;
    }//end Constructor

    /**
     * This method get the job ID of the job
     *
     * @return jobID the job ID
     */
    public String getJobID()
    {
        return jobID;
    }

    /**
     * This method get the job name of the job
     *
     * @return the job name
     */
    public String getJobName()
    {
        return jobName;
    }

    /**
     * This method get the job priority of the job
     *
     * @return the job priority
     */
    public String getJobPriority()
    {
        return jobPriority;
    }

    /**
     * Add a Change Priority Listener.
     *
     * @param aListener the listener to add
     */
    public void addChangePriorityListener(ChangePriorityListener aListener)
    {
        // Replaces any earlier listener, so only the most recent one receives results.
        listener = aListener;
    }//end addChangePriorityListener(ChangePriorityListener)

    /**
     * Remove the change priority listener.
     */
    public void removeChangePriorityListener()
    {
        listener = null;
    }//end removeChangePriorityListener()

    /**
     * This method provides thread to do following action:<br>
     * - send PJL command to change the priority of a job<br>
     * - update status bar<br>
     * - update queue
     */
    public void run()
    {
        // New interactors are built on every run, so neither carries a cancelled state over from
        // an earlier run.
        FinessChgPriorityInteract changePriorityInteractor = new FinessChgPriorityInteract();
        FinessQueueInteractor queueInteractor = new FinessQueueInteractor();

        changePriority(changePriorityInteractor, queueInteractor);
    }//end run()

    /**
     * This method handle the change priority process. It changes the priority of a job,
     * update status bar and queue status.
     *
     * @param changePriorityInteractor the interactor that constructs and sends
     * PJL command to change priority
     * @param queueInteractor the interactor that updates queue
     */
    private void changePriority(FinessChgPriorityInteract changePriorityInteractor,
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
            addCancelListener(changePriorityInteractor);

            // send the change priority request to the printer
            statusSupport.fireReportStatus(new StatusBarEvent(this,
                                                              UtilI18N.getText("Msg.ChangingPriority", new Integer[]{
                                                              new Integer(jobPriority)}),
                                                              Client.getSelectedComponent()));
            // The priority is sent as the original string, not as the parsed Integer used in the
            // status text.
            changePriorityInteractor.sendChangePriority(connection, jobID, jobPriority);

            // if the user cancelled the operation then we are done
            if (changePriorityInteractor.isCancelled())
            {
                // A cancelled send skips the queue refresh and fires no ChangePriorityEvent.
                removeCancelListener(changePriorityInteractor);
                closeConnection(connection);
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
            {
                closeConnection(connection);
                return;
            }

            // notify the listeners that we have completed the update and give them the
            // status of all jobs in the queue
            fireReportChangePriority(new ChangePriorityEvent(this, queueEntries, 0));

            // close the connection
            closeConnection(connection);

            // Shown only when both the priority change and the queue refresh completed.
            statusSupport.fireReportStatus(new StatusBarEvent(this,
                                                              UtilI18N.getText("Msg.ChangePrioritySent...Ready"),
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
                                                                  UtilI18N.getText("Msg.ChangePriorityFailed...Ready"),
                                                                  Client.getSelectedComponent()));

                AppException ae = new AppException(CONNECTION_ERROR_MSG);
                ae.logStackTrace(SOURCE_CODE_VERSION);
                // Result codes are 0 for success with queue entries, -1 for a connection failure
                // and -2 for any other application error.
                fireReportChangePriority(new ChangePriorityEvent(this, -1));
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
                                                                  UtilI18N.getText("Msg.ChangePriorityFailed...Ready"),
                                                                  Client.getSelectedComponent()));
                fireReportChangePriority(new ChangePriorityEvent(this, -2));
            }

            return;
        }
        finally
        {
            // This runs on every exit, including the early cancel returns, so the status bar is
            // always disabled again.
            statusSupport.fireEnable(new StatusBarEvent(this, false, Client.getSelectedComponent()));
        }
    }//end changePriority(FinessChgPriorityInteract, FinessQueueInteractor)

    /**
     * This method fires ReportChangePriority event with ChangePriorityEvent.
     *
     * @param event the event to fire
     */
    private void fireReportChangePriority(ChangePriorityEvent event)
    {
        // With no listener registered, the result is dropped.
        if (listener != null) listener.reportChangePriority(event);
    }//end fireReportChangePriority(ChangePriorityEvent)
}
