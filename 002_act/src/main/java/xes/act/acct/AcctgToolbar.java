package xes.act.acct;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;
import xes.javalib.window.SwingAlert;

// ========================== Start Class AcctgToolbar =========================

/** The toolbar of the accounting panel: account query, export of the shown accounts to a
 * delimited file, and help.
 */
public class AcctgToolbar extends JToolBar {
	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

	/** HTML help file */
	private static final String HELP_FILE = "account.htm";

	/** Field delimiters by AcctgPanel.getFileDelimiter(): comma, tab, semicolon. */
	private static final String[] DELIMITERS = {",", "\t", ";"};

	/** Quotes around each field by AcctgPanel.getQuoteStyle(): none, double, single. */
	private static final String[] QUOTES = {"", "\"", "'"};

	private Frame frame;
	private AcctgPanel panel;

	private JButton btnAccountQuery;
	private JButton btnExport;
	private JButton btnHelp;

	/** Constructor for class AcctgToolbar.
	 * @param frame the frame the export file dialog belongs to
	 * @param panel the accounting panel whose commands the buttons run
	 */
	public AcctgToolbar(Frame frame, AcctgPanel panel) {
		this.frame = frame;
		this.panel = panel;
		setFloatable(false);

		btnAccountQuery = ImageFactory.createImageButton("AccountQueryButton.gif");
		btnAccountQuery.setToolTipText(UtilI18N.getText("Tip.AccountQuery"));
		btnAccountQuery.addActionListener(new JEventListener(panel, "accountQuery", "actionPerformed"));

		btnExport = ImageFactory.createImageButton("ExportButton.gif");
		btnExport.setToolTipText(UtilI18N.getText("Tip.ExportAccounts"));
		btnExport.addActionListener(new JEventListener(panel, "exportAcctgRpt", "actionPerformed"));

		btnHelp = ImageFactory.createImageButton("HelpButton.gif");
		btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
		btnHelp.addActionListener(new JEventListener(panel, "OnHelp", "actionPerformed"));

		// Nothing can be asked or exported until the accounting state is known.
		btnAccountQuery.setEnabled(false);
		btnExport.setEnabled(false);

		add(btnAccountQuery);
		add(btnExport);
		addSeparator();
		add(btnHelp);
	}

	/** Enables the account query while accounting is active on the printer. */
	public void enableAccountQuery(boolean state) {
		btnAccountQuery.setEnabled(state);
	}

	/** Enables the export once a query has filled the table, and disables it when it is cleared. */
	public void OnAccountQuery(boolean state) {
		btnExport.setEnabled(state);
	}

	/** Asks for a file and exports the shown accounts to it. */
	public void OnExportAccountReport(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(UtilI18N.getText("Tip.ExportAccounts"));
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			exportAccountReport(chooser.getSelectedFile());
		} catch (AppException ae) {
			ae.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(ae.getMsgVector(), AcctgPanel.DIALOG_TITLE, 1, 4);
		}
	}

	/**
	 * Writes the shown accounts to the file, one row a line, the fields parted by the panel's
	 * delimiter and enclosed in its quotes.
	 * @param file the report file
	 * @throws AppException if the file cannot be written
	 */
	public void exportAccountReport(File file) throws AppException {
		int d = panel.getFileDelimiter();
		int q = panel.getQuoteStyle();
		String delimiter = DELIMITERS[d >= 0 && d < DELIMITERS.length ? d : 0];
		String quote = QUOTES[q >= 0 && q < QUOTES.length ? q : 0];
		Object[][] rows = panel.getDisplayedAccountData();

		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(file));
			for (int i = 0; i < rows.length; i++) {
				StringBuffer line = new StringBuffer();
				for (int j = 0; j < rows[i].length; j++) {
					if (j > 0)
						line.append(delimiter);
					line.append(quote).append(rows[i][j] == null ? "" : rows[i][j].toString()).append(quote);
				}
				out.println(line.toString());
			}
			if (out.checkError())
				throw new IOException(file.getPath());
		} catch (IOException ioe) {
			throw new AppException(UtilI18N.getText("Msg.FileSaveError", new String[] {file.getPath()}), 4);
		} finally {
			if (out != null)
				out.close();
		}
	}

	/** Shows the accounting help page. */
	public void OnHelpRequest(ActionEvent e) {
		try {
			HelpViewer.showHelp(HELP_FILE);
		} catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), AcctgPanel.DIALOG_TITLE, 1, 4);
		}
	}
}
// ========================== End Class AcctgToolbar ===========================
