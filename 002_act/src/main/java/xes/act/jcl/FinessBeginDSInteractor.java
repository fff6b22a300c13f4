package xes.act.jcl;

import xes.act.device.PrinterDefinition;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.MenuMap;
import xes.act.ticket.RasterStamp;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;

/**
 * <p>
 * The <code>FinessBeginDSInteractor</code> class extends
 * <code>FinessCmdInteractor</code> to provide BEGIN_DOC_SET functionality
 * specific to Finess devices.
 * </p>
 */
public class FinessBeginDSInteractor extends FinessCmdInteractor {

    /**
     * Changing this value stops older serialized instances from being read back.
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * Send the BEGIN_DOC_SET sequence to the printer.
     * <ul>
     * <li>Reset the job control buffer.</li>
     * <li>Append the Job ticket name to the job control buffer.</li>
     * <li>Add PJL <code>SET</code> commands for the owner.</li>
     * <li>Add PJL <code>SET</code> commands for items that are in the Job Setup
     * group of menu items.</li>
     * <li>Add PJL <code>SET</code> commands according to the selected stamp
     * values.</li>
     * <li>Add PJL <code>SET</code> commands according to the selected job
     * finishing values.</li>
     * <li>Add PJL <code>SET</code> commands according to the compilation
     * parameters selected.</li>
     * <li>Add PJL <code>SET</code> commands according to the Single Page Job
     * value.</li>
     * <li>Clear the job control buffer.</li>
     * </ul>
     * 
     * @param connection
     *            Connection the commands are sent over.
     * @param jobTicket
     *            Reference to the currently selected job ticket.
     * @param printerDef
     *            Reference to the currently selected printer definition.
     */
    public void sendBeginDocSet(Connection connection, JobPrintTicket jobTicket, PrinterDefinition printerDef)
            throws AppException {

        // Properties that are printer model dependent.
        boolean jbaAvailable = printerDef.isJBAAvailable();
        boolean docFinishingAvailable = printerDef.isDocFinishingAvailable();

        // Clear out the job control buffer.
        resetJobCtrlBuffer();

        // append the job header command--must be first item in job control
        // buffer
        jobCtrlBuffer.append("\u001b%-12345X@PJL\n");

        // Begin the @PJL JOB command
        jobCtrlBuffer.append("@PJL ");
        jobCtrlBuffer.append("JOB ");
        // Add the job name
        jobCtrlBuffer.append("NAME=");
        // Add a new line character after the quoted name
        jobCtrlBuffer.append("\"" + jobTicket.getJobSetupData().getName() + "\"" + "\n");

        // Owner
        addSetCommand("OWNER", "\"" + UserPreferences.getOwner() + "\"");
        // Account mode is applied if the account info is entered
        if (jobTicket.getJobSetupData().isAccountEntered()) {
            // Account info set to printer depends on the presence
            // of job based accounting.
            if (jbaAvailable) {
                // With job based accounting, account and user IDs are sent quoted. Otherwise, line
                // 82 sends the account and sub-account numbers unquoted.
                addSetCommand("ACCT_ACCTID", "\"" + jobTicket.getJobSetupData().getAccountID() + "\"");
                addSetCommand("ACCT_USERID", "\"" + jobTicket.getJobSetupData().getUserID() + "\"");
            } else {
                addSetCommand("ACCTNUM", jobTicket.getJobSetupData().getAccountID());
                addSetCommand("SUBACCTNUM", jobTicket.getJobSetupData().getSubAccount());
            }
        }

        // job setup
        addSetCommand("COPIES", jobTicket.getJobSetupData().getCopies());
        addSetCommand("PRIORITY", jobTicket.getJobSetupData().getPriority());

        // job finishing
        // Collation
        // Use key values to get corresponding values from map
        int afcOptionID = jobTicket.getJobFinishingData().getCollate();
        String collateValue = collateMap.getValue(afcOptionID);
        addSetCommand("COLLATIONENABLE", collateValue);

        // Banner Page(OFF/ON)
        addOnOffCommand("BANNERPAGEENABLE", jobTicket.getJobFinishingData().getBanner());

        // Mismatch mode.
        // The same mismatch value is applied to paper, film and vellum.
        String mismatchValue = jobTicket.getJobFinishingData().getMismatch();
        // The one mismatch value is copied to paper, film and vellum, so they never differ.
        addSetCommand("MM_MODE_PAPER", mismatchValue);
        addSetCommand("MM_MODE_FILM", mismatchValue);
        addSetCommand("MM_MODE_VELLUM", mismatchValue);

        // stamp
        RasterStamp jobStamp = jobTicket.getRasterStamp();
        // The stamp must not be null. Its PJL is added only when its apply flag is set.
        if (jobStamp.getApplyStamp()) {
            addStampPjl(jobStamp);
        }

        // Add finishing commands to job ticket only if the
        // printer uses PJL for finishing operations.
        if (!docFinishingAvailable) {
            // Finishing PJL is added only when the printer lacks document finishing. Printers that
            // have it handle finishing without PJL.
            addJobFinishingPjl(jobTicket.getJobFinishingData());
        }

        // job compilation
        // Check for plot compiling and do overlay first.
        if (jobTicket.getJobCompData().getOverlay()
                && jobTicket.getJobCompData().getPlotNest() == 2) {

            // This block runs only when overlay is on and plotNest is 2. The nesting block below
            // runs only when overlay is off, so a job never gets both page compilation and nesting
            // commands.
            addOnOffCommand("PAGECOMPENABLE", true);
            addSetCommand("PAGECOMPPAPER", MenuMap.findKey(jobTicket.getJobCompData().getMediaSize(), 4));
            // Media type BOND is sent as PAPER for plot compiling
            String value = jobTicket.getJobCompData().getMediaType();
            if (value.equals("BOND")) {
                addSetCommand("PAGECOMPMEDIATYPE", "PAPER");
            } else {
                addSetCommand("PAGECOMPMEDIATYPE", value);
            }
            // The media name keeps the ticket's own value, so BOND is sent as type PAPER but named
            // "BOND". The media type must not be null, because equals is called on it.
            StringBuffer sb = new StringBuffer("\"").append(value).append("\"");
            addSetCommand("PAGECOMPMEDIANAME", sb.toString());
            addSetCommand("PAGECOMPMEDIASOURCE", mediaSourceMap.getValue(jobTicket.getJobCompData().getMediaSource()));
        }

        // Now check for plot compiling, nesting mode or exclusive.
        if (!jobTicket.getJobCompData().getOverlay()) {
            int plotNest = jobTicket.getJobCompData().getPlotNest();
            // A value of 1 turns nesting and exclusive on, 2 turns both off, and any other value
            // adds no nesting commands.
            switch (plotNest) {
            case 1:
                addOnOffCommand("NESTINGMODE", true);
                addOnOffCommand("NESTINGEXCLUSIVE", true);
                break;
            case 2:
                addOnOffCommand("NESTINGEXCLUSIVE", false);
                addOnOffCommand("NESTINGMODE", false);
                break;
            default:
                break;
            }
        }
        // Single page job is sent for every job, whatever the overlay or nesting settings.
        addSetCommand("SINGLEPGJOB", MenuMap.findKey(jobTicket.getJobCompData().getSinglePgJob(),
                33));

        // If sending fails, the same exception is rethrown with the localized message appended,
        // and the buffer is not set to null.
        try {
            // Send the job control buffer to the comm library.
            sendJobCtrlCmds(connection);

        } catch (AppException ae) {
            // append the error message to the exception text.
            ae.appendMsg(UtilI18N.getText("Msg.CommSendPJLerror"));
            // rethrow the exception.
            throw ae;
        }

        // Clear the job control buffer.
        jobCtrlBuffer = null;
    }
}
