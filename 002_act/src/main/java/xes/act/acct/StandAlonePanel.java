package xes.act.acct;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

// ========================== Start Class StandAlonePanel ======================

/** StandAlonePanel is the bottom button panel (OK, Cancel, Help) of the accounting dialog when it
 * runs on its own: OK, Cancel and closing the window end the program.
 */
public class StandAlonePanel extends JPanel {
	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

	/** HTML help file */
	private static final String HELP_FILE = "account.htm";

	/** The dialog this panel closes */
	private AcctgDlg dialog;

	/** Constructor for class StandAlonePanel.
	 * @param dialog the accounting dialog whose OnOK, OnCancel and OnHelp the buttons call
	 */
	public StandAlonePanel(AcctgDlg dialog) {
		super(new FlowLayout(FlowLayout.RIGHT));
		this.dialog = dialog;

		JButton btnOK = new JButton(UtilI18N.getText("OK"));
		btnOK.addActionListener(new JEventListener(dialog, "OnOK", "actionPerformed"));
		JButton btnCancel = new JButton(UtilI18N.getText("Cancel"));
		btnCancel.addActionListener(new JEventListener(dialog, "OnCancel", "actionPerformed"));
		JButton btnHelp = new JButton(UtilI18N.getText("Help"));
		btnHelp.addActionListener(new JEventListener(dialog, "OnHelp", "actionPerformed"));
		add(btnOK);
		add(btnCancel);
		add(btnHelp);

		dialog.addWindowListener(new JEventListener(dialog, "windowClose", "windowClosing"));
		dialog.getRootPane().setDefaultButton(btnOK);
	}

	/** OK: nothing is pending, so the program ends. */
	public void onOKButton(ActionEvent event) {
		dialog.windowClose(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
	}

	/** Cancel: the program ends. */
	public void onCancelButton(ActionEvent event) {
		dialog.windowClose(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
	}

	/** Help: the accounting help page. */
	public void onHelpButton(ActionEvent event) {
		try {
			HelpViewer.showHelp(HELP_FILE);
		} catch (AppException ae) {
			ae.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), AcctgPanel.DIALOG_TITLE, 1, 4);
		}
	}
}
// ========================== End Class StandAlonePanel ========================
