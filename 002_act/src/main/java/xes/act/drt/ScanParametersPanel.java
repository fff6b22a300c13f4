package xes.act.drt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.system.Client;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.StatusBar;
import xes.javalib.window.event.StatusBarEvent;

/**
 * The retrieval settings shown above the image lists: the default scanner, its scan
 * directory (the account directory, used when the printer has job based accounting),
 * mailbox and password, and the local folder and file prefix the images are stored
 * under.
 */
public class ScanParametersPanel extends JPanel
{
	private static final long serialVersionUID = 7526472295622777712L;

	private StatusBar statusBar;
	private JLabel lblScannerName = new JLabel(" ");
	private JLabel lblScanDirectory = new JLabel(UtilI18N.getText("ScanDirectory"));
	private JTextField txtScanDirectory = new JTextField(12);
	private JTextField txtMailBox = new JTextField(12);
	private JPasswordField txtPassword = new JPasswordField(12);
	private JTextField txtBaseDir = new JTextField(24);
	private JTextField txtFileIndex = new JTextField(12);
	private JButton btnBrowse = new JButton(UtilI18N.getText("Browse..."));

	/**
	 * @param statusBar the panel's status bar, told of the folder chosen with Browse
	 */
	public ScanParametersPanel(StatusBar statusBar)
	{
		super(new GridBagLayout());
		this.statusBar = statusBar;
		setBorder(new TitledBorder(UtilI18N.getText("RetrievalParameters")));

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 4, 2, 4);
		c.gridx = 0;
		c.gridy = 0;
		add(new JLabel(UtilI18N.getText("Scanner_")), c);
		c.gridy = 1;
		add(lblScanDirectory, c);
		c.gridy = 2;
		add(new JLabel(UtilI18N.getText("MailBox")), c);
		c.gridx = 2;
		add(new JLabel(UtilI18N.getText("Password")), c);
		c.gridx = 2;
		c.gridy = 1;
		add(new JLabel(UtilI18N.getText("FilePrefix")), c);
		c.gridx = 0;
		c.gridy = 3;
		add(new JLabel(UtilI18N.getText("RetrievalDirectory")), c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 3;
		add(lblScannerName, c);
		c.gridwidth = 1;
		c.gridy = 1;
		add(txtScanDirectory, c);
		c.gridy = 2;
		add(txtMailBox, c);
		c.gridx = 3;
		add(txtPassword, c);
		c.gridy = 1;
		add(txtFileIndex, c);
		c.gridx = 1;
		c.gridy = 3;
		c.gridwidth = 3;
		add(txtBaseDir, c);
		c.gridx = 4;
		c.gridwidth = 1;
		c.weightx = 0.0;
		add(btnBrowse, c);

		btnBrowse.addActionListener(new JEventListener(this, "browseAction", "actionPerformed"));
	}

	public void setParameters(String scanDirectory, String baseDir, String fileIndex, String mailBox)
	{
		txtScanDirectory.setText(scanDirectory);
		txtBaseDir.setText(baseDir);
		txtFileIndex.setText(fileIndex);
		txtMailBox.setText(mailBox);
	}

	/**
	 * Shows the new default scanner.
	 */
	public void parameterChange(ParameterChangeEvent e)
	{
		if (e.getParameters() instanceof SocketParameters)
		{
			SocketParameters params = (SocketParameters) e.getParameters();
			lblScannerName.setText(params.getName() + " (" + params.getHost() + ")");
		}
		else
		{
			lblScannerName.setText(" ");
		}
	}

	/**
	 * The scan directory serves only a printer with job based accounting, where it is a
	 * directory name on the scanner.
	 * @throws AppException when accounting is available and the name holds a path separator
	 */
	public void updateScanDirectory(boolean jbaAvailable) throws AppException
	{
		txtScanDirectory.setEnabled(jbaAvailable);
		lblScanDirectory.setEnabled(jbaAvailable);
		String dir = txtScanDirectory.getText().trim();
		if (jbaAvailable && (dir.indexOf('/') != -1 || dir.indexOf('\\') != -1))
		{
			throw new AppException(UtilI18N.getText("Msg.BadScanDirectory"), 4);
		}
	}

	/**
	 * Enables or disables the fields (they are off while polling).
	 */
	public void sensitize(boolean enable)
	{
		txtScanDirectory.setEnabled(enable && lblScanDirectory.isEnabled());
		txtMailBox.setEnabled(enable);
		txtPassword.setEnabled(enable);
		txtBaseDir.setEnabled(enable);
		txtFileIndex.setEnabled(enable);
		btnBrowse.setEnabled(enable);
	}

	/**
	 * @return the scan directory, empty when the printer has no job based accounting
	 */
	public String getScanDirectory()
	{
		return lblScanDirectory.isEnabled() ? txtScanDirectory.getText().trim() : "";
	}

	/**
	 * @throws AppException when no folder is given, or the name is a file
	 */
	public String getBaseDir() throws AppException
	{
		String dir = txtBaseDir.getText().trim();
		if (dir.length() == 0 || new File(dir).isFile())
		{
			throw new AppException(UtilI18N.getText("Msg.BadRetrievalDirectory"), 4);
		}
		return dir;
	}

	/**
	 * @throws AppException when the prefix is empty or holds a path separator
	 */
	public String getFileIndex() throws AppException
	{
		String prefix = txtFileIndex.getText().trim();
		if (prefix.length() == 0 || prefix.indexOf('/') != -1 || prefix.indexOf('\\') != -1)
		{
			throw new AppException(UtilI18N.getText("Msg.BadFilePrefix"), 4);
		}
		return prefix;
	}

	public String getMailBox()
	{
		return txtMailBox.getText().trim();
	}

	public String getPassword()
	{
		return new String(txtPassword.getPassword());
	}

	/**
	 * Chooses the retrieval folder.
	 */
	public void browseAction(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser(txtBaseDir.getText().trim());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showDialog(this, UtilI18N.getText("Select")) == JFileChooser.APPROVE_OPTION)
		{
			txtBaseDir.setText(chooser.getSelectedFile().getPath());
			statusBar.reportStatus(new StatusBarEvent(this, chooser.getSelectedFile().getPath(),
					Client.getSelectedComponent()));
		}
	}
}
