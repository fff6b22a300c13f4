package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.window.event.CancelEvent;

/**
 * FinessCancelJobInteractor generates and sends the JCL command that cancels a job, chosen by its
 * job ID or by its name. The printer does not answer it.
 */
public class FinessCancelJobInteractor extends FinessCmdInteractor implements CancellableInteractor
{
    /** Serial version UID */
    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * Sends the cancel command for the job with this job ID.
     *
     * @param connection the connection to the printer
     * @param jobID the job ID of the job to cancel
     * @throws AppException if the command cannot be sent
     */
    public void sendCancelJob(Connection connection, String jobID) throws AppException
    {
        sendCancel(connection, XESCANCEL_CMD + "=" + jobID);
    }

    /**
     * Sends the cancel command for the job with this name, e.g. the job being submitted.
     *
     * @param connection the connection to the printer
     * @param jobName the name of the job to cancel
     * @throws AppException if the command cannot be sent
     */
    public void sendCancelJobWithName(Connection connection, String jobName) throws AppException
    {
        sendCancel(connection, XESCANCEL_NAME_CMD + "=\"" + jobName + "\"");
    }

    /**
     * Frames the cancel comment as UEL, a bare @PJL line, the owner, the comment, EOJ and a
     * closing UEL.
     */
    private void sendCancel(Connection connection, String comment) throws AppException
    {
        resetJobCtrlBuffer();

        jobCtrlBuffer.append(UEL_CMD);
        jobCtrlBuffer.append(PJL_PREFIX + CR);
        jobCtrlBuffer.append(PJL_PREFIX + " " + SET_CMD + " " + OWNER_CMD + "=\"" + UserPreferences.getOwner() + "\"" + CR);
        jobCtrlBuffer.append(PJL_PREFIX + " " + comment + CR);
        jobCtrlBuffer.append(PJL_PREFIX + " " + EOJ_CMD + CR);
        jobCtrlBuffer.append(UEL_CMD);

        try
        {
            sendJobCtrlCmds(connection);
        }
        catch (AppException ae)
        {
            ae.appendMsg(UtilI18N.getText("Msg.CancelJobFailed"));
            throw ae;
        }

        jobCtrlBuffer = null;
    }

    /**
     * This method is invoked when a CancelEvent is fired to indicate that this
     * object should cancel communication with the printer.
     *
     * @param cancelEvent the fired cancel event
     */
    public void cancel(CancelEvent cancelEvent)
    {
        cancel();
    }
}
