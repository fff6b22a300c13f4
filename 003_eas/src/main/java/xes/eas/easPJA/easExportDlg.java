package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.window.FileChooser;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;

/**
 * Modal dialog that writes the raw or the tallied job accounting records to a delimited text
 * file: the file, the delimiter between fields and whether each field is quoted. The engine
 * writes the file; the job accounting panel hears how many records went out. The folder,
 * delimiter and quoting are kept with the application's settings.
 */
public class easExportDlg extends JDialog
{
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	protected static final String DIALOG_TITLE = UtilI18N.getText("Title.Export");

	/** The delimiters offered, in the order of their buttons. */
	public static final String[] DELIMITERS = { ",", "\t", ";" };
	private static final String[] DELIMITER_KEYS = { "Comma", "Tab", "Semicolon" };

	/** The quote written around each field when quoting is on. */
	public static final String QUOTE = "\"";

	private Frame parent;
	private easPJAPanel pjaPanel;
	private boolean rawView = true;

	private JTextField fileField;
	private JRadioButton[] delimiterButtons = new JRadioButton[DELIMITERS.length];
	private JCheckBox quoteBox;

	public easExportDlg(Frame frame, easPJAPanel panel)
	{
		super(frame);
		parent = frame;
		pjaPanel = panel;
		init();
	}

	private void init()
	{
		addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setModal(true);

		JPanel filePanel = new JPanel(new BorderLayout());
		filePanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("ExportFile")));
		fileField = new JTextField(30);
		JButton btnBrowse = new JButton(UtilI18N.getText("Browse..."));
		btnBrowse.addActionListener(new JEventListener(this, "browse", "actionPerformed"));
		filePanel.add(fileField, BorderLayout.CENTER);
		filePanel.add(btnBrowse, BorderLayout.EAST);

		JPanel delimPanel = new JPanel(new GridLayout(1, DELIMITERS.length));
		delimPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("Delimiter")));
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < DELIMITERS.length; i++) {
			delimiterButtons[i] = new JRadioButton(UtilI18N.getText(DELIMITER_KEYS[i]));
			group.add(delimiterButtons[i]);
			delimPanel.add(delimiterButtons[i]);
		}
		delimiterButtons[0].setSelected(true);

		quoteBox = new JCheckBox(UtilI18N.getText("QuoteFields"), true);

		JPanel optionsPanel = new JPanel(new BorderLayout());
		optionsPanel.add(delimPanel, BorderLayout.CENTER);
		optionsPanel.add(quoteBox, BorderLayout.SOUTH);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(new XesHocBar(this, false, true, UtilI18N.getText("Save")));

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(filePanel, BorderLayout.NORTH);
		mainPanel.add(optionsPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Chooses whether the raw (true) or the tallied (false) records are written.
	 */
	public void setRawView(boolean isRawView)
	{
		rawView = isRawView;
		setTitle(DIALOG_TITLE + " - " + UtilI18N.getText(isRawView ? "WriteRawFile" : "WriteTallyFile"));
	}

	public void showDialog()
	{
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * Lets the user pick the file to write.
	 */
	public void browse(ActionEvent e)
	{
		FileChooser chooser = new FileChooser(DIALOG_TITLE, fileField.getText(),
				new String[] { "txt", "csv" }, null, FileChooser.SAVE_MODE, false);
		if (chooser.showDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
			fileField.setText(chooser.getSelectedFile().getPath());
		}
	}

	/**
	 * The delimiter of the selected button.
	 */
	public String getDelimiter()
	{
		for (int i = 0; i < DELIMITERS.length; i++) {
			if (delimiterButtons[i].isSelected()) {
				return DELIMITERS[i];
			}
		}
		return DELIMITERS[0];
	}

	/**
	 * The quote written around each field: the quote mark, or nothing when quoting is off.
	 */
	public String getQuote()
	{
		return quoteBox.isSelected() ? QUOTE : "";
	}

	/**
	 * Writes the records of the view to the named file and closes the dialog. Without a file
	 * name the dialog stays open with an alert.
	 */
	public void onSave()
	{
		String name = fileField.getText().trim();
		if (name.length() == 0) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.ExportNoFile"), DIALOG_TITLE, SwingAlert.OK, SwingAlert.ERROR);
			return;
		}
		File file = new File(name);
		easPJAPanel.openTheDatabase();
		if (rawView) {
			easPJAPanel.writeRawToFile(pjaPanel, file, getQuote(), getDelimiter());
		}
		else {
			easPJAPanel.writeTallyToFile(pjaPanel, file, getQuote(), getDelimiter());
		}
		easPJAPanel.closeTheDatabase();
		setVisible(false);
	}

	public void okHocBarAction(ActionEvent e)
	{
		onSave();
	}

	public void cancelHocBarAction(ActionEvent e)
	{
		setVisible(false);
	}

	public void helpHocBarAction(ActionEvent e)
	{
		try {
			HelpViewer.showHelp("export.htm");
		}
		catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, SwingAlert.OK, SwingAlert.ERROR);
		}
	}

	public void windowClosing(WindowEvent e)
	{
		setVisible(false);
	}

	/**
	 * Reads the last file, delimiter and quoting from the section the caller selected.
	 */
	public void load(TaggedKeyword tk, int iteration) throws AppException
	{
		fileField.setText(tk.getText("EXPORT_FILE", "", new AppException(0)));
		int delimiter = tk.getInteger("EXPORT_DELIMITER", 0, new AppException(0));
		if (delimiter < 0 || delimiter >= DELIMITERS.length) {
			delimiter = 0;
		}
		delimiterButtons[delimiter].setSelected(true);
		quoteBox.setSelected(tk.getBoolean("EXPORT_QUOTE", true, new AppException(0)));
	}

	/**
	 * Writes the file, delimiter and quoting into the section the caller selected.
	 */
	public void store(TaggedKeyword tk, int iteration) throws AppException
	{
		tk.setText("EXPORT_FILE", fileField.getText());
		int delimiter = 0;
		for (int i = 0; i < DELIMITERS.length; i++) {
			if (delimiterButtons[i].isSelected()) {
				delimiter = i;
			}
		}
		tk.setInteger("EXPORT_DELIMITER", delimiter);
		tk.setBoolean("EXPORT_QUOTE", quoteBox.isSelected());
	}
}
