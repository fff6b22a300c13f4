package xes.act.pmt;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;

import xes.act.device.FinessPrinter;
import xes.act.device.PrinterDefinition;
import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.javalib.connection.Connection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.AppInit;
import xes.javalib.window.SwingAlert;

/**
 * This is the main window. It holds the queue panel and the menu bar and stops the user from
 * shrinking it below its preferred size.
 */
public class PrinterManager extends JFrame {

	/** To provide a version control for each serializable class */
	private static final long serialVersionUID = 7526472295622777712L;

	/** The default hostname. */
	public static final String DEFAULT_HOST = "203.0.113.27";

	/** The default device name. */
	public static String DEFAULT_NAME;

	/** The default port number. */
	public static final int DEFAULT_PORT = 2000;

	/** Constant for retrieving the application name from the application Properties file */
	public static final String APP_NAME = "PQT";

	private PQTPanel mainPanel;

	private PQTMenuBar menubar;

	private FinessPrinter printer;

	/**
	 * Initializes properties, localization and the application, then shows the PQT window.
	 * 
	 * @param args
	 *            the command line arguments (unused)
	 */
	public static void main(String[] args) {
		// Properties, then localization, then app setup, all before the frame is built, because
		// the constructor reads localized text.
		UtilProperties.init();
		UtilI18N.init();
		AppInit.init(APP_NAME);
		// The queue names the printer's media from the printer defaults, loaded as the ACT window does.
		try {
			new PrinterMediaTypes().load(AppInit.getPrinterDefaultsFilePath());
		} catch (AppException ae) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.FatalLoadReinstall"));
			System.exit(-1);
		}
		PrinterManager pqt = new PrinterManager();
		pqt.setVisible(true);
	}

	private AsyncTaskListener asyncTaskListener = null;

	/**
	 * Constructs a new instance of PQT.
	 */
	public PrinterManager() {
		super();
		initialize();
		// pack() runs after initialize so the preferred size includes the panel and the menu bar.
		pack();
	}

	/**
	 * Lays out the PQT application window components.
	 */
	private void initialize() {
		// These dialog helpers get this frame before any panel is created.
		SwingAlert.init(this);
		HelpViewer.init(this);
		if (DEFAULT_NAME == null)
			DEFAULT_NAME = UtilI18N.getText("NewDevice");
		// Set up the Finess Queue Printer
		printer = new FinessPrinter(this);
		if (printer != null) {
			// The printer gets its default name, host and port 2000 before the panel is built from
			// it.
			printer.getProperties().setSocketParameters(new SocketParameters(DEFAULT_NAME, DEFAULT_HOST, DEFAULT_PORT));
		}

		setTitle(UtilI18N.getText("Title.QUE"));
		mainPanel = new PQTPanel(printer);
		// The panel is passed as the listener, so it must exist first; the menu items dispatch to
		// it.
		createJMenuBar(mainPanel);
		mainPanel.addCmdEnableListener(menubar);
		getContentPane().add(mainPanel, BorderLayout.CENTER); // Add the queue layout

		// The printer named by app.printerAddress (a network printer without job based accounting)
		// is handed to the panel as the device manager hands over a default printer.
		String host = System.getProperty("app.printerAddress");
		if (host != null)
			mainPanel.parameterChange(new ParameterChangeEvent(this, new SocketParameters(DEFAULT_NAME, host, DEFAULT_PORT),
					new PrinterDefinition(false, true, PrinterDefinition.DONT_KNOW, PrinterDefinition.DONT_KNOW, null), Connection.SOCKET));

		// Keep the window from being resized below its preferred size
		ComponentListener compListener = new ComponentAdapter() {
			// Example: with a preferred size of 600x400 and a drag to 500x450, the window is set
			// to 600x450. The setSize call fires this method again, and that second pass changes
			// nothing because both sizes now meet the minimum.
			public void componentResized(ComponentEvent e) {
				int width = getSize().width;
				int height = getSize().height;
				if (getSize().width < getPreferredSize().width) {
					width = getPreferredSize().width;
				}
				if (getSize().height < getPreferredSize().height) {
					height = getPreferredSize().height;
				}
				if ((getSize().width < getPreferredSize().width) || (getSize().height < getPreferredSize().height)) {
					setSize(width, height);
				}
			}
		};
		addComponentListener(compListener);
	}

	/**
	 * Creates and sets the PQTMenuBar application.
	 * 
	 * @param listener
	 *            the object listening for actions performed on this menubar.
	 */
	private void createJMenuBar(Object listener) {
		menubar = new PQTMenuBar(listener);
		setJMenuBar(menubar);
	}

	/**
	 * shows the current frame, painting the given finess printer information
	 * 
	 * @param printer
	 *            the finess printer to display
	 */
	public void showFrame(FinessPrinter printer) {
		// The panel is refreshed with the given printer before the frame becomes visible.
		mainPanel.updatePrinter(printer);
		setVisible(true);
	}

	/**
	 * Adds the specified AsyncTaskListener to the AsyncTaskListener list for receiving AsyncTask events associated with this panel
	 * 
	 * @param asyncTaskListener
	 *            the AsyncTaskListener listening for AsyncTask events associated with this class, may be null
	 */
	public void addAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		// Only one listener is kept; a later call replaces it and null removes it.
		this.asyncTaskListener = asyncTaskListener;
	}

	/**
	 * Exits the PQT application window.
	 */
	public void exit() {
		// The listener is told of the exit with code 0 before the window is disposed. With no
		// listener, only the cursor reset and dispose run.
		if (asyncTaskListener != null) {
			asyncTaskListener.asyncTaskExit(0);
		}
		setCursor(Cursor.getDefaultCursor());
		dispose();
	}
}
