package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import xes.act.device.PrinterDefinition;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;

/**
 * The modal dialog of the job ticket. Its page is the JobSetupPanel (job name, copies,
 * priority and account); OK copies the page into the ticket it was shown with.
 */
public class JobPrintOptionsDialog extends JDialog {

	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private JTabbedPane tabs = new JTabbedPane();
	private JobSetupPanel setupPanel;
	private boolean shaded = false;
	private boolean ok = false;
	/** The user's job defaults given to showData; Update Defaults writes them. */
	private JobPrintTicket userJobDefaults = null;

	public JobPrintOptionsDialog(JFrame frame, String title) {
		super(frame, title, true);
		setupPanel = new JobSetupPanel(this, tabs);
		tabs.addTab(UtilI18N.getText("Title.JobSetup"), setupPanel);

		getContentPane().add(tabs, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new XesHocBar(this, false, true, null));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (System.getProperty("os.name").indexOf("Linux") != -1) {
					shaded = true;
				}
				JobPrintOptionsDialog.this.setVisible(false);
			}
		});
		pack();
	}

	/**
	 * Shows the ticket until OK or Cancel.
	 * 
	 * @return true when OK was pressed; the ticket then holds the page's values
	 */
	public boolean showData(JobPrintTicket ticket, JobPrintTicket userJobDefaults,
			PrinterDefinition printerDef) {
		this.userJobDefaults = userJobDefaults;
		updateBiDi(printerDef);
		updatePages(ticket, true);
		ok = false;
		setLocationRelativeTo(getOwner());
		setVisible(true);
		if (ok) {
			extractPages(ticket);
		}
		return ok;
	}

	/**
	 * Shows the ticket's values on the page.
	 * 
	 * @param postErrors
	 *            whether a value the page cannot hold is reported to the user
	 * @return false when a value of the ticket is not valid; the page then holds its own
	 *         value in its place
	 */
	public boolean updatePages(JobPrintTicket ticket, boolean postErrors) {
		boolean valid = setupPanel.updateValues(ticket.getJobSetupData()) && setupPanel.isOK();
		if (!valid && postErrors) {
			setupPanel.postErrorDialog();
		}
		return valid;
	}

	/**
	 * Copies the page's values into the ticket.
	 */
	public void extractPages(JobPrintTicket ticket) {
		setupPanel.extractValues(ticket.getJobSetupData());
	}

	/**
	 * Shows the account fields that fit the printer's accounting.
	 */
	public void updateBiDi(PrinterDefinition printerDef) {
		setupPanel.setJBAAvailable(printerDef.isJBAAvailable());
	}

	public boolean isShaded() {
		return shaded;
	}

	public void okHocBarAction(ActionEvent e) {
		if (setupPanel.isOK()) {
			ok = true;
			setVisible(false);
		} else {
			setupPanel.postErrorDialog();
		}
	}

	public void cancelHocBarAction(ActionEvent e) {
		setVisible(false);
	}

	public void helpHocBarAction(ActionEvent e) {
		try {
			HelpViewer.showHelp("jobtkt1.htm"); //$NON-NLS-1$
		} catch (Exception ex) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), getTitle(), 1, 4);
		}
	}

	/**
	 * The JobSetupPanel's Update Defaults button: the page's values become the user's job
	 * defaults, which are saved to the user's job defaults file.
	 */
	public void updateDefaultsAction(ActionEvent e) {
		if (!setupPanel.isOK()) {
			setupPanel.postErrorDialog();
			return;
		}
		extractPages(userJobDefaults);
		try {
			userJobDefaults.store(UserPreferences.getUserJobDefaultsFN());
		} catch (AppException ae) {
			ae.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.FileSaveError",
					new String[] { UserPreferences.getUserJobDefaultsFN() }), getTitle(), 1, 4);
		}
	}
}
