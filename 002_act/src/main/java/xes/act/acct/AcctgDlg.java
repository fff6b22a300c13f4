package xes.act.acct;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import xes.act.device.FinessPrinter;
import xes.act.device.PrinterDefinition;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.javalib.connection.Connection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.util.AppInit;
import xes.javalib.window.SwingAlert;

// ========================== Start Class AcctgDlg =============================

/** AcctgDlg displays a dialog that has a middle panel from class AcctgPanel
 * and a bottom panel from class StandAlonePanel.
 */
public class AcctgDlg extends JDialog {
	private static final long serialVersionUID = 7526472295622777712L;

	/**  Constants used by AcctgDlg */
	private final String DIALOG_TITLE = UtilI18N.getText("Title.ACCT");

	/** Reference to the parent Frame
	 */
	private JFrame parent = null;

	/** Reference to the FinessPrinter
	 */
	private FinessPrinter printer = null;

	/** Reference to the bottom button panel */
	private StandAlonePanel southPanel;

	// -------------------------------------------------------------------------
	/** The test driver for this dialog box.
	 * @param args (not used in this application)
	 */
	public static void main(String[] args) {
		// Properties, text lookup and application state are set up before the frame and dialog are
		// built. Alerts and help are bound to that same frame.
		UtilProperties.init();
		UtilI18N.init();
		AppInit.init("Acctg");

		JFrame f = new JFrame();
		SwingAlert.init(f);
		HelpViewer.init(f, UtilI18N.getText("Back"),  UtilI18N.getText("Forward"),
				UtilI18N.getText("Done"), UtilI18N.getText("Help"));
		AcctgDlg dlg = new AcctgDlg(f);
		dlg.showDialog();
	}

	/** Constructor for class AcctgDlg.
	 */
	public AcctgDlg(JFrame frame) {
		parent = frame;
		initialize();
	}

	/** Initialize and layout the display.
	 */
	public void initialize() {
		// Created before the panels because AcctgPanel receives it in its constructor.
		printer = new FinessPrinter(parent);

		//  Handle resize requests for the main accounting panel
		ComponentListener compListener = new ComponentAdapter() {
			@Override
			public void componentResized (ComponentEvent e) {
				// Keeps the dialog from shrinking below its preferred size, raising only the
				// dimension that is too small. For example, with a preferred size of 600x400, a
				// resize to 500x450 becomes 600x450. setSize runs only when a dimension is short,
				// so an allowed resize causes no further resize.
				int width = AcctgDlg.this.getSize().width;
				int height = AcctgDlg.this.getSize().height;
				if (AcctgDlg.this.getSize().width < AcctgDlg.this.getPreferredSize().width) {
					width = AcctgDlg.this.getPreferredSize().width;
				}
				if (AcctgDlg.this.getSize().height < AcctgDlg.this.getPreferredSize().height) {
					height = AcctgDlg.this.getPreferredSize().height;
				}
				if ((AcctgDlg.this.getSize().width < AcctgDlg.this.getPreferredSize().width)
						|| (AcctgDlg.this.getSize().height < AcctgDlg.this.getPreferredSize().height)) {
					AcctgDlg.this.setSize(width, height);
				}
			}
		};
		addComponentListener(compListener);

		setTitle(DIALOG_TITLE);
		JPanel mainPanel = new JPanel(new BorderLayout(), false);
		southPanel = new StandAlonePanel(this);
		AcctgPanel acctgPanel = new AcctgPanel(parent, printer);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(acctgPanel, BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// The printer named by app.printerAddress (a network printer without job based accounting)
		// is handed to the panel as the device manager hands over a default printer; showing the
		// panel asks the printer's accounting state.
		String host = System.getProperty("app.printerAddress");
		if (host != null)
			acctgPanel.parameterChange(new ParameterChangeEvent(this, new SocketParameters(host, SocketParameters.DEFAULT_PORT),
					new PrinterDefinition(false, true, PrinterDefinition.DONT_KNOW, PrinterDefinition.DONT_KNOW, null), Connection.SOCKET));
		acctgPanel.showPanel();
		// pack() sets the first size to the preferred size, which the resize listener then holds
		// as the minimum.
		pack();
	}
	
	/** Display this dialog
	 */
	public void showDialog() {
		// Centred over the parent frame before showing. With a null parent, Swing centres it on
		// the screen.
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	// -------------------------------------------------------------------------
	/** Handle pressing OK button
	 * @param event is a reference to the ActionEvent Object
	 */
	public void OnOK(ActionEvent event) {
		southPanel.onOKButton(event);
	}

	// -------------------------------------------------------------------------
	/** Handle pressing CANCEL button
	 * @param event is a reference to the ActionEvent Object
	 */
	public void OnCancel(ActionEvent event) {
		southPanel.onCancelButton(event);
	}

	// -------------------------------------------------------------------------
	/** Handle pressing HELP button
	 * @param event is a reference to the ActionEvent Object
	 */
	public void OnHelp(ActionEvent event) {
		southPanel.onHelpButton(event);
	}

	/** Exit the application when the window is closed.
	 *
	 * @param e is the WindowEvent object that happened
	 */
	public void windowClose(WindowEvent e) {
		// Ends the whole JVM, not just this dialog, with status 0.
		System.exit(0);
	}
}
// ========================== End Class AcctgDlg =====================
