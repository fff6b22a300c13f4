package xes.act.docset;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import xes.act.ticket.JobFinishingData;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.JobSetupData;
import xes.act.ticket.JobSetupPanel;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;

/**
 * The job setup fields shown on the document set panel (a JobSetupPanel). Its values
 * are committed to the job ticket before every document set action; Update Defaults
 * makes them the user's job defaults.
 */
public class DSTSetupPanel extends XesPanel implements DocSetDefs {

    private static final long serialVersionUID = 7526472295622777712L;

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    private JobSetupPanel jobSetupPanel;
    private DocSetData docsetData;

    public DSTSetupPanel(DocSetData docsetData) {
        super(new BorderLayout());
        this.docsetData = docsetData;
        jobSetupPanel = new JobSetupPanel(this, null);
        add(jobSetupPanel, BorderLayout.CENTER);
    }

    /**
     * Shows the job's setup values. The finishing has no field on this panel.
     *
     * @return false if a value could not be shown.
     */
    public boolean updateValues(JobSetupData setup, JobFinishingData finishing) {
        return jobSetupPanel.updateValues(setup);
    }

    public void setJBAAvailable(boolean status) {
        jobSetupPanel.setJBAAvailable(status);
    }

    /**
     * Copies the panel's values into the job ticket.
     *
     * @return false (after telling the user) when a value is not valid; the ticket is then
     *         unchanged.
     */
    public boolean commit(JobPrintTicket ticket) {
        if (!jobSetupPanel.isOK()) {
            jobSetupPanel.postErrorDialog();
            return false;
        }
        jobSetupPanel.extractValues(ticket.getJobSetupData());
        return true;
    }

    /**
     * The Update Defaults button: the panel's values become the user's job defaults,
     * saved to the user's job defaults file.
     */
    public void updateDefaultsAction(ActionEvent e) {
        JobPrintTicket userJobDefaults = docsetData.getUserJobDefaults();
        if (!commit(userJobDefaults)) {
            return;
        }
        try {
            userJobDefaults.store(UserPreferences.getUserJobDefaultsFN());
        } catch (AppException ae) {
            ae.logStackTrace(SOURCE_CODE_VERSION);
            SwingAlert.showAlert(UtilI18N.getText("Msg.FileSaveError",
                    new String[] { UserPreferences.getUserJobDefaultsFN() }), DIALOG_TITLE, 1, 4);
        }
    }
}
