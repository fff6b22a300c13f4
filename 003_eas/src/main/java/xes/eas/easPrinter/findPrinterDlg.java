package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * Modal dialog that finds a printer of the printers tab by its name or its IP address and
 * selects its row. It hosts easFindPrinterPanel, whose Search and Cancel buttons call
 * searchDb and cancelSearch here.
 */
public class findPrinterDlg extends JDialog
{
	private static final long serialVersionUID = 7526472295622777712L;

	protected static final String DIALOG_TITLE = UtilI18N.getText("Title.FindPrinter");

	/** The longest text searched for, the longer of a printer name and an IPv6 address. */
	private static final int MAX_FIND_LEN = 48;

	private Frame parent;
	private easPrinterPanel printerPanel;
	private easFindPrinterPanel findPanel;

	public findPrinterDlg(Frame frame, easPrinterPanel panel)
	{
		super(frame);
		parent = frame;
		printerPanel = panel;
		init();
	}

	private void init()
	{
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));
		setTitle(DIALOG_TITLE);
		setModal(true);

		findPanel = new easFindPrinterPanel(this, UtilI18N.getText("FindPrinterPrompt"), MAX_FIND_LEN);
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(findPanel, BorderLayout.CENTER);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		pack();
	}

	public void showDialog()
	{
		findPanel.resetDefaults();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * Selects the first printer whose name (in any case) or IP address is the text typed, and
	 * closes; when none matches, an alert says so and the dialog stays open.
	 */
	public void searchDb(ActionEvent e)
	{
		String text = findPanel.findField.getText().trim();
		if (printerPanel.dbItemSearch(text.toUpperCase(), text) == -1) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.PrinterNotFound"), DIALOG_TITLE,
					SwingAlert.OK, SwingAlert.INFO);
			findPanel.resetDefaults();
			return;
		}
		setVisible(false);
	}

	public void cancelSearch(ActionEvent e)
	{
		setVisible(false);
	}

	public void windowClosing(WindowEvent e)
	{
		setVisible(false);
	}
}
