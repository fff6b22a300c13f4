package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.window.event.CancelEvent;

/**
 * FinessChgPriorityInteract generates and sends JCL command to change
 * the priority of the job.
 */
public class FinessChgPriorityInteract extends FinessCmdInteractor implements CancellableInteractor
{
    /** Serial version UID */
    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * This method sends Change Priority command.<br>
     *
     * @param connection the connection to the printer
     * @param jobID the job ID of the job to change
     * @param priority the priority of the job
     * @throws AppException if unexpected error occurs
     */
    public void sendChangePriority(Connection connection, String jobID, String priority) throws AppException
    {
        // reset the buffer
        resetJobCtrlBuffer();

        // The request is framed as UEL, a bare @PJL line, the owner, the job setting, EOJ and a
        // closing UEL. For job 42 with priority 3, the job line reads "@PJL COMMENT XESJOBSET
        // USERJOBID=42 PRIORITY=3".
        jobCtrlBuffer.append(UEL_CMD);
        jobCtrlBuffer.append(PJL_PREFIX + CR);
        // The owner is wrapped in double quotes as it stands; quotes inside it are not escaped.
        jobCtrlBuffer.append(new StringBuilder().append(PJL_PREFIX).append(" ").append("SET").append(" ").append("OWNER=").append("\"")
                                                .append(UserPreferences.getOwner()).append("\"").append(CR).toString());
        jobCtrlBuffer.append(PJL_PREFIX + " " + XESJOBSET_CMD + "=" + jobID);
        jobCtrlBuffer.append(" PRIORITY=" + priority + CR);
        jobCtrlBuffer.append(PJL_PREFIX + " " + EOJ_CMD + CR);
        jobCtrlBuffer.append(UEL_CMD);

        try
        {
            // send the job control commands
            sendJobCtrlCmds(connection);
        }
        catch (AppException ae)
        {
            // The message is added and the same exception is rethrown, so the calling thread
            // reports it through its AppException path with code -2.
            ae.appendMsg(UtilI18N.getText("Msg.ChangePriorityFailed"));
            throw ae;
        }

        // release the memory used by the buffer
        jobCtrlBuffer = null;
    }//end sendChangePriority(Connection, String, String)

    /**
     * This method is invoked when a CancelEvent is fired to indicate that this
     * object should cancel communication with the printer.
     *
     * @param cancelEvent the fired cancel event
     */
    public void cancel(CancelEvent cancelEvent)
    {
        // Delegates to the inherited cancel(); the event itself is not inspected.
        cancel();
    }//end cancel(CancelEvent)
}
