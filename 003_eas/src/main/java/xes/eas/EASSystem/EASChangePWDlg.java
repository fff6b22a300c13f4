package xes.eas.EASSystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import xes.eas.dbe.JDBEngine;
import xes.ejb.eas.dbe.DbeBeanSym;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AlphaNumericTextField;
import xes.javalib.window.SwingAlert;

/**
 * Modal dialog that changes the password of a login of the database's login table: the login
 * name, its present password and the new one typed twice. The new password is stored only when
 * the present one is right for that login.
 */
public class EASChangePWDlg extends JDialog {

	private static final long serialVersionUID = 7526472295622777712L;

	private static final String DIALOG_TITLE = UtilI18N.getText("Title.ChangePassword"); //$NON-NLS-1$

	/** The longest login name and password the login table holds. */
	public static final int MAX_LOGIN_LEN = 32;
	public static final int MAX_PW_LEN = 12;

	private Frame parent;
	private AlphaNumericTextField loginField;
	private JPasswordField oldField;
	private JPasswordField newField;
	private JPasswordField confirmField;

	/**
	 * Shows the dialog until the password is changed or the user cancels.
	 * 
	 * @param frame
	 *            the owning frame
	 */
	public static void doModal(Frame frame) {
		EASChangePWDlg dlg = new EASChangePWDlg(frame);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		dlg.dispose();
	}

	public EASChangePWDlg(Frame frame) {
		super(frame);
		parent = frame;
		init();
	}

	private void init() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(DIALOG_TITLE);
		setModal(true);

		loginField = new AlphaNumericTextField(MAX_LOGIN_LEN);
		oldField = new JPasswordField(MAX_PW_LEN);
		newField = new JPasswordField(MAX_PW_LEN);
		confirmField = new JPasswordField(MAX_PW_LEN);

		JPanel fieldPanel = new JPanel(new GridLayout(4, 2));
		fieldPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("User Information"))); //$NON-NLS-1$
		fieldPanel.add(new JLabel(UtilI18N.getText("Logon Name"))); //$NON-NLS-1$
		fieldPanel.add(loginField);
		fieldPanel.add(new JLabel(UtilI18N.getText("OldPassword"))); //$NON-NLS-1$
		fieldPanel.add(oldField);
		fieldPanel.add(new JLabel(UtilI18N.getText("NewPassword"))); //$NON-NLS-1$
		fieldPanel.add(newField);
		fieldPanel.add(new JLabel(UtilI18N.getText("ConfirmPassword"))); //$NON-NLS-1$
		fieldPanel.add(confirmField);

		JButton btnOK = new JButton(UtilI18N.getText("OK")); //$NON-NLS-1$
		btnOK.addActionListener(new JEventListener(this, "okAction", "actionPerformed")); //$NON-NLS-1$ //$NON-NLS-2$
		JButton btnCancel = new JButton(UtilI18N.getText("Cancel")); //$NON-NLS-1$
		btnCancel.addActionListener(new JEventListener(this, "cancelAction", "actionPerformed")); //$NON-NLS-1$ //$NON-NLS-2$
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(btnOK);
		buttonPanel.add(btnCancel);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(fieldPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getRootPane().setDefaultButton(btnOK);
		pack();
	}

	/**
	 * Changes the password through the application's database engine and says how it went;
	 * the dialog closes once the password is changed.
	 */
	public void okAction(ActionEvent e) {
		String result;
		try {
			result = changePassword(EASSystemPanel.getBeanSym(), loginField.getText().trim(),
					new String(oldField.getPassword()), new String(newField.getPassword()),
					new String(confirmField.getPassword()));
		} catch (Exception ex) {
			SwingAlert.showAlert(ex.getMessage(), DIALOG_TITLE, SwingAlert.OK, SwingAlert.ERROR);
			return;
		}
		if (result.equals("Msg.PasswordChanged")) { //$NON-NLS-1$
			SwingAlert.showAlert(UtilI18N.getText(result), DIALOG_TITLE, SwingAlert.OK, SwingAlert.INFO);
			setVisible(false);
		} else {
			SwingAlert.showAlert(UtilI18N.getText(result), DIALOG_TITLE, SwingAlert.OK, SwingAlert.ERROR);
			oldField.setText(""); //$NON-NLS-1$
			newField.setText(""); //$NON-NLS-1$
			confirmField.setText(""); //$NON-NLS-1$
		}
	}

	public void cancelAction(ActionEvent e) {
		setVisible(false);
	}

	/**
	 * Changes a login's password in the login table of the database service's engine (made with
	 * its two first logins if it is not there yet). The engine's connection is opened for this
	 * and closed again if it was closed.
	 * 
	 * @return the text key of the outcome: Msg.PasswordChanged, or Msg.PasswordMismatch when the
	 *         new password and its confirmation differ, Msg.PasswordLength when the new password
	 *         is empty or longer than MAX_PW_LEN, Msg.InvalidPassword when the present password
	 *         is not the login's
	 */
	public static String changePassword(DbeBeanSym dbe, String login, String oldPassword, String newPassword,
			String confirm) throws Exception {
		if (!newPassword.equals(confirm)) {
			return "Msg.PasswordMismatch"; //$NON-NLS-1$
		}
		if (newPassword.length() == 0 || newPassword.length() > MAX_PW_LEN) {
			return "Msg.PasswordLength"; //$NON-NLS-1$
		}
		boolean wasOpened = dbe.isOpened();
		JDBEngine engine = dbe.getEngine();
		engine.openDatabase();
		try {
			engine.createLoginDBTable();
			engine.commitTransaction();
			if (engine.retrievePasswordRightsFromDatabase(oldPassword, login) <= 0) {
				return "Msg.InvalidPassword"; //$NON-NLS-1$
			}
			engine.setPassword(login, newPassword);
			engine.commitTransaction();
			return "Msg.PasswordChanged"; //$NON-NLS-1$
		} finally {
			if (!wasOpened) {
				engine.closeDatabase();
			}
		}
	}
}
