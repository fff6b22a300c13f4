/*
 * Shows a logon panel with a name field, a password field and OK, Cancel and Help buttons, and
 * reports the outcome to the owning EASPasswordDlg. OK reads both fields and looks up the pair's
 * rights in the login table through JDBEngine. Rights above zero call passWordValidate(true) and
 * clear the fields; anything else shows an alert. Cancel calls passWordValidate(false) and clears
 * the fields. Each button is wired to its handler by the method's name given as a string.
 */
package xes.eas.EASSystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import xes.eas.dbe.JDBEngine;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AlphaNumericTextField;
import xes.javalib.window.SwingAlert;

public class EASPasswordPanel extends JPanel
{
  private static final long serialVersionUID = 7526472295622777712L;
  private final int MAX_PW_LEN = 12;
  private final int MAX_ADMIN_NAME_LEN = 32;
  private AlphaNumericTextField adminIDField;
  private JPasswordField passwordField;
  private EASPasswordDlg listener = null;

  private JButton btnOK;
  private JButton btnCancel;
  private JButton btnHelp;
  private JLabel lblAdminID;
  private JLabel lblPassword;

  public EASPasswordPanel(Object aListener){
    init(aListener);
  }

  private void init(Object aListener) {
    // The constructor argument must be an EASPasswordDlg, or this cast throws ClassCastException
    // while the panel is being built.
    listener = (EASPasswordDlg)aListener;

    btnOK = new JButton(UtilI18N.getText("OK"));
    btnCancel = new JButton(UtilI18N.getText("Cancel"));
    btnHelp = new JButton(UtilI18N.getText("Help"));

    // The string must match the public method verifyPassword below; renaming either one without
    // the other breaks the wiring.
    btnOK.addActionListener(
            new JEventListener(this, "verifyPassword", "actionPerformed"));
    btnCancel.addActionListener(
            new JEventListener(this, "invalidPassword", "actionPerformed"));
    btnHelp.addActionListener(
            new JEventListener(this, "showHelp","actionPerformed"));

    JPanel buttonPanel = new JPanel(false);
    JPanel panel1 = new JPanel( new BorderLayout() );
    panel1.add( buttonPanel, BorderLayout.NORTH );

    FlowLayout buttonLayout = new FlowLayout();
    buttonLayout.setAlignment( FlowLayout.RIGHT );
    buttonPanel.setLayout( buttonLayout );

    buttonPanel.add(btnOK);
    buttonPanel.add(btnCancel);
    buttonPanel.add(btnHelp);

    JPanel passWordPanel = new JPanel( new GridLayout(4, 1));
    lblAdminID = new JLabel(UtilI18N.getText("Logon Name"));
    adminIDField = new AlphaNumericTextField(MAX_ADMIN_NAME_LEN);
    lblPassword = new JLabel(UtilI18N.getText("Password"));
    // For JPasswordField the number sets the visible column width, not a limit on how many
    // characters can be typed.
    passwordField = new JPasswordField(MAX_PW_LEN);

    AddDocumentListener adl = new AddDocumentListener();
    adminIDField.getDocument().addDocumentListener(adl);

    passWordPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("User Information")));
    passWordPanel.add(lblAdminID);
    passWordPanel.add(adminIDField);
    passWordPanel.add(lblPassword);
    passWordPanel.add(passwordField);

    this.setLayout(new BorderLayout());
    add(passWordPanel, BorderLayout.CENTER);
    add(panel1, BorderLayout.SOUTH);
  }

  public void verifyPassword( ActionEvent e) {
    String user = adminIDField.getText();
    char[] password = passwordField.getPassword();
    // An empty password gives an empty array, not null, so it still goes to the lookup. A lookup
    // that fails returns 0 and lands in the same alert as a wrong password.
    if(password != null && user != null && logonRights(user, new String(password)) > 0){
      listener.passWordValidate(true);
      // Fields are cleared only on success, so after a rejected attempt the typed name and
      // password stay in place for a retry.
      clearPasswordFields(e);
      
    }else {
      SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidPassword"), "Logon", 1, 4);
    }
  }

  /**
   * The rights of the logon name and password in the login table, 0 if they do not match (or the
   * database cannot be read, which is shown). On a new database the table and its administrator
   * login are made first, as the password change does.
   */
  private int logonRights(String user, String password) {
    JDBEngine engine = new JDBEngine();
    try {
      engine.openDatabase();
      try {
        // This runs on every logon and is committed before the lookup, so the lookup always finds
        // a login table.
        engine.createLoginDBTable();
        engine.commitTransaction();
        return engine.retrievePasswordRightsFromDatabase(password, user);
      } finally {
        // Runs whether the lookup returns or throws, so the database is closed before the catch
        // below shows the error.
        engine.closeDatabase();
      }
    } catch (Exception ex) {
      SwingAlert.showAlert(ex.getMessage(), "Logon", 1, 4);
      // Zero is the value verifyPassword treats as a rejected logon.
      return 0;
    }
  }

  public void invalidPassword( ActionEvent ae ) {
    listener.passWordValidate(false);
    clearPasswordFields(ae);
  }

  /**
   * Both buttons that end a logon attempt call this, so after either outcome the next attempt
   * starts with empty fields.
   */
  public void clearPasswordFields(ActionEvent e){
    adminIDField.setText("");
    passwordField.setText("");
  }

  public void showHelp( ActionEvent e ) {
    System.err.println("Bring up context sensitive help");
  }

  protected class AddDocumentListener implements DocumentListener {

    @Override
    public void insertUpdate(DocumentEvent e) {/*noop*/}

    @Override
    public void removeUpdate(DocumentEvent e) {/*noop*/}

    @Override
    public void changedUpdate(DocumentEvent e) {/*noop*/}

  }
}
