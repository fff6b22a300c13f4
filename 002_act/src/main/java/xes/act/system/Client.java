package xes.act.system;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

import xes.act.acct.AcctgPanel;
import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.DeviceMgrPanel;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.docset.DocSetActionListener;
import xes.act.docset.DocSetPanel;
import xes.act.drt.DRTPanel;
import xes.act.pmt.PQTPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.LocaleChangeEvent;
import xes.javalib.i18n.LocaleChangeListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.KnownUsers;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.AppInit;
import xes.javalib.window.AboutDlg;
import xes.javalib.window.AboutInfo;
import xes.javalib.window.LangPackSelector;
import xes.javalib.window.SplashWindow;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.Viewer;
import xes.javalib.window.XesPanel;
import xes.javalib.window.event.CancelEvent;

/**
 * This is the driver for the ACT application. It acts as the TopLevel for all
 * ACT components.
 * 
 */
public class Client extends DroppableFrame implements SystemViewListener, AsyncTaskListener,
		LocaleChangeListener {

	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.34 $"; //$NON-NLS-1$

	public static final String APP_NAME = "ACT"; //$NON-NLS-1$

	// Various panels to be displayed inside the main tabbed pane.
	private static JTabbedPane tp = null;
	private static DocSetPanel dp = null;
	private static PQTPanel qt = null;
	private static DeviceMgrPanel dm = null;
	private static AcctgPanel ap = null;
	private static DRTPanel sp = null;

	/**
	 * currentView stays null until the first systemViewACT. After that it holds the
	 * SystemMenuBar.DO_VIEW_ constant of the view last shown.
	 */
	private static String currentView = null;

	/**
	 * comp is shared by the help key listener and stateChanged.
	 */
	private static Component comp = null;

	/**
	 * Entry Point for ACT.
	 * 
	 * Invoke Client constructor.
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String args[]) throws Exception {

		// Force Mac OS to use its menus
		System.setProperty("apple.laf.useScreenMenuBar", "true"); //$NON-NLS-1$//$NON-NLS-2$
		// These properties must be set before the first Swing or AWT window is created, which is
		// why they come before new Client().
		System.setProperty("apple.awt.showGrowBox", "true"); //$NON-NLS-1$//$NON-NLS-2$

		// Create the Client
		new Client();
	}

	/** Number of exits that have happened */
	private int exitCount = 0;

	/** track the number of running async tasks */
	private int asyncCount = 0;

	/** Menu bar of the main Client screen */
	private SystemMenuBar mb = null;

	/** Frame for the main Client Screen */
	private JFrame f = null;

	/** Container in the Client screen */
	private Container grow = null;

	/** Action listener of the selected panel, used by the help key */
	private SystemActionListener al = null;

	private JPanel glassPane = null;

	/**
	 * Minimum width and height required by the application, taken from the
	 * largest preferred size of the tab components.
	 */
	private int minWidth, minHeight;

	/**
	 * Maximum width and height allowed for the application, based on the
	 * screen size.
	 */
	private int maxWidth, maxHeight;

	/**
	 * Loading screen displayed to the user on load up
	 */
	private SplashWindow splash = null;

	/**
	 * AboutInfo for the AboutDlg that this application will use
	 */
	private AboutInfo aboutInfo = null;

	/**
	 * This method creates the tabbed pane that will be displayed in ACT
	 * 
	 * @return Container The constructed main screen of ACT
	 */
	public Container createTabs() {
		// mb is created here as a side effect. The constructor installs it only after this method
		// returns.
		dp = new DocSetPanel(this, (mb = new SystemMenuBar(this)));
		qt = new PQTPanel(null);
		dm = new DeviceMgrPanel(this);
		ap = new AcctgPanel(this, null);
		sp = new DRTPanel(this);

		sp.addDRTEnableListener(mb);

		dm.addDRTEnableListener(mb);
		// The action listener of dp and the DRT listener of sp must both implement
		// ParameterChangeListener. Otherwise these casts throw ClassCastException while the tabs
		// are being built.
		dm.addPrinterListener((ParameterChangeListener) dp.getSystemActionListener());
		dm.addPrinterListener(qt);
		dm.addPrinterListener(ap);
		dm.addScannerListener((ParameterChangeListener) sp.getDRTListener());

		// Default to ACT view
		systemViewACT(new ActionEvent(this, 0, SystemMenuBar.DO_VIEW_ACT));

		register(dp.getDocSetTable());
		register(dp.getDocSetViewPort());

		// Listen for changes to the selected tab.
		tp.addChangeListener(this);

		// Force Windows XP to use Palatino Linotype font to draw the tab text,
		// for a neater look and feel.
		if (System.getProperty("os.name").startsWith("Windows") && System.getProperty("os.name").indexOf("XP") != -1) { //$NON-NLS-2$ //$NON-NLS-1$
			tp.setFont(new Font("Palatino Linotype", Font.PLAIN, 12)); //$NON-NLS-1$
		}

		grow = new XesPanel(0, 0, 0, 0, new BorderLayout());
		grow.add(tp);
		return grow;
	}

	/**
	 * This method displays the application frame
	 */
	public void showFrame(String filePath) {
		// A null path only shows the frame. When the open fails, the frame is never made visible.
		if (filePath != null) {
			try {
				// Open the given document set
				dp.openDocSet(filePath);
			} catch (AppException e) {
				SwingAlert.showAlert(e.getMsgVector(), UtilI18N.getText("Title.DST"), //$NON-NLS-1$
						JOptionPane.INFORMATION_MESSAGE, e.getSeverity());
				// Exit the application
				if (dp.asyncTaskListener != null) {
					dp.asyncTaskListener.asyncTaskExit(-1);
				}
				return;
			}
		}

		// Make the application visible
		setVisible(true);
	}

	/**
	 * Class Constructor.
	 * 
	 * Create the necessary UI elements, load persisted defaults.
	 * 
	 */
	public Client() {

		// Set Look and Feel.
		try {
			/*
			 * Use the L&F that matches the local environment on Windows and
			 * MacOS. On Linux, use the first installed L&F.
			 */
			if (System.getProperty("os.name").startsWith("Windows") //$NON-NLS-1$ //$NON-NLS-2$
					|| System.getProperty("mrj.version") != null) { //$NON-NLS-1$
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} else if (System.getProperty("os.name").startsWith("Linux")) { //$NON-NLS-1$ //$NON-NLS-2$
				// If no look and feel is installed, lafi[0] throws. The catch below absorbs that,
				// and the default look and feel stays.
				UIManager.LookAndFeelInfo[] lafi = UIManager.getInstalledLookAndFeels();
				UIManager.setLookAndFeel(lafi[0].getClassName());
			}
		} catch (Exception e) {
			System.err.println("Failed to set look and feel"); //$NON-NLS-1$
		}
		tp = new JTabbedPane();
		glassPane = new JPanel();
		// Register the About and Quit handlers for MacOS
		if (System.getProperty("mrj.version") != null) { //$NON-NLS-1$
			// This handler is created only when mrj.version is set, which is the property this
			// class uses to detect MacOS.
			new MacOSAppHandler();
		}

		String view = null;
		Vector<String> acctgPrefs = null;

		// f serves as the event source for the listeners below.
		f = this;

		// Initialize UtilProperties class.
		UtilProperties.init();

		// Initialize UtilI18N class. Always before any
		// i18n requests.
		UtilI18N.init();

		// Show the application splash screen
		try {
			splash = new SplashWindow("SplashBackground600x450.png", UtilI18N.getText("LoadingACT"));
			splash.start();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		// Initialize the aboutInfo object for later use
		aboutInfo = new AboutInfo() {

			/**
			 * Get the background image to be used for the about screen
			 * 
			 * @return String The name of the background image file
			 */
			public String getBackgroundImageFileName() {
				return "AboutBackground.png";
			}

			/**
			 * Get the copyright string to be used for the about screen
			 * 
			 * @return String[] An array of copyright strings
			 */
			public String[] getCopyrightTextArray() {
				String[] copyright = { UtilI18N.getText("About.CopyRight"),
						UtilI18N.getText("About.CopyRight2"), UtilI18N.getText("About.CopyRight3") };
				return copyright;
			}

			/**
			 * Get the title text for the about screen
			 * 
			 * @return String The title
			 */
			public String getTitle() {
				return UtilI18N.getText("About.Title");
			}

			/**
			 * Get the version text to be displayed, built from the
			 * app.version system property.
			 * 
			 * @return String The version text
			 */
			public String getVersionText() {
				StringBuffer sb = new StringBuffer(UtilI18N.getText("About.Version"));
				sb.append(" ").append(System.getProperty("app.version")); //$NON-NLS-1$
				return sb.toString();
			}
		};

		// Initialize AppInit class.
		AppInit.init(APP_NAME);

		// Initialize UserPreferences class.
		UserPreferences.init();

		// Initialize SwingAlert class.
		SwingAlert.init(this);

		PrinterMediaTypes printerMediaTypes = new PrinterMediaTypes();
		try {
			// Without printer defaults nothing else can run, so a load failure ends the process
			// before any tabs are built.
			printerMediaTypes.load(AppInit.getPrinterDefaultsFilePath());
		} catch (AppException ae) {
			// Quit ACT now, since the user can't do anything else.
			SwingAlert.showAlert(UtilI18N.getText("Msg.FatalLoadReinstall"));
			System.exit(-1);
		}

		getContentPane().setLayout(new BorderLayout());
		// createTabs must run before setJMenuBar, because createTabs is where mb is created.
		getContentPane().add(createTabs(), BorderLayout.CENTER);
		pack();
		setJMenuBar(mb);

		// Initialize HelpViewer class.
		HelpViewer.init(this, UtilI18N.getText("Back"), UtilI18N.getText("Forward"),
				UtilI18N.getText("Done"), UtilI18N.getText("Help"));

		// Initialize Viewer class.
		Viewer.init(this, "commands.htm#viewer"); //$NON-NLS-1$

		// Initialize the LangPackSelector
		LangPackSelector.init(this, "commands.htm#viewer"); //$NON-NLS-1$

		// Closing the window is routed through windowClosing to systemExit, so panels can veto it.
		// The frame is disposed only in asyncTaskExit.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// Load KnownUsers.
		KnownUsers.loadKnownUsers(AppInit.getKnownUsersPath());

		// Load defaults for the panels.
		sp.load();
		// Both loads must come before isBrowserUsed, getView and getAcctg below, which read what
		// these loads provide.
		dm.load(printerMediaTypes);

		if (dm.isBrowserUsed() || System.getProperty("os.name").startsWith("Linux") //$NON-NLS-1$
				|| System.getProperty("os.name").startsWith("Windows")) { //$NON-NLS-1$
			// Force the use of the Browser for Linux and Windows
			systemSelectBrowser(new ActionEvent(this, 0, SystemMenuBar.DO_BROWSER));
		} else {
			// Only use the Viewer for other platforms
			systemSelectViewer(new ActionEvent(this, 0, SystemMenuBar.DO_VIEWER));
		}
		// The limits are measured once the tabs of the starting ACT view exist. Tabs added later
		// do not change them.
		determineOptimalSize();
		setSize(minWidth, minHeight);

		// Determine which view to show. Default is ACT, but the device
		// manager may supply another one.
		if ((view = dm.getView()) != null) {
			if (view.equals(SystemMenuBar.DO_VIEW_DST)) {
				systemViewDST(new ActionEvent(this, 0, SystemMenuBar.DO_VIEW_DST));
			} else {
				if (view.equals(SystemMenuBar.DO_VIEW_DRT)) {
					systemViewDRT(new ActionEvent(this, 0, SystemMenuBar.DO_VIEW_DRT));
				} else {
					if (view.equals(SystemMenuBar.DO_VIEW_QUE)) {
						systemViewQUE(new ActionEvent(this, 0, SystemMenuBar.DO_VIEW_QUE));
					}
				}
			}
		}

		// Set accounting prefs based on what is in ACT preferences file
		acctgPrefs = dm.getAcctg();
		ap.setAccountingPreferences(acctgPrefs);

		// Sink the mouse and key events.
		// This is required to prevent operators from clicking buttons on the
		// mainframe while the mainframe has a dialog box open
		glassPane.addMouseListener(new MouseAdapter() {
		});
		glassPane.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				e.consume();
			}
		});
		// The glass pane is transparent so the frame's contents stay visible beneath it.
		glassPane.setOpaque(false);
		setGlassPane(glassPane);

		// Also sink the mouse events to the background container as well
		getContentPane().addMouseListener(new MouseAdapter() {
		});

		WindowListener windowListener = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				systemExit(new ActionEvent(f, 0, SystemMenuBar.DO_EXIT));
			}
		};
		KeyListener keyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// F1 or the Help key opens help only when the selected tab is a SystemPanel with
				// an action listener.
				if (e.getKeyCode() == KeyEvent.VK_HELP || e.getKeyCode() == KeyEvent.VK_F1) {
					comp = tp.getSelectedComponent();
					if (comp instanceof SystemPanel) {
						al = ((SystemPanel) comp).getSystemActionListener();
						if (al != null) {
							al.doHelp(new ActionEvent(f, 0, SystemMenuBar.DO_HELP));
						}
					}
				}
			}
		};

		// Force the divider location to change in order to get divider on the
		// tab panel
		sp.splitPaneDividerWorkAround();
		addWindowListener(windowListener);
		addKeyListener(keyListener);
		// componentResized is bound by its name here, so renaming it breaks the resize clamping
		// without a compile error.
		addComponentListener(new JEventListener(this, "componentResized", "componentResized")); //$NON-NLS-1$ //$NON-NLS-2$

		addAsyncTaskListeners();

		// Add self to LangPackSelector listener
		LangPackSelector.addLocaleChangeListener(this);

		// Unhide the GUI
		if (splash != null) {
			splash.cancel(new CancelEvent(this));
		}

		// Display the frame
		showFrame(null);

		// Update the menus now, since they may not have been updated due to
		// the order in which the objects were created and started.
		mb.updateTabMenus(tp);
	}

	/**
	 * This method listens for component events
	 * 
	 * @param e The ComponentEvent passed to this method
	 */
	public void componentResized(ComponentEvent e) {
		boolean changed = false;
		int width = getSize().width;
		int height = getSize().height;
		// Clamp the window to minWidth..maxWidth and minHeight..maxHeight. setSize fires another
		// resize event, but the clamped size then passes unchanged, so the cycle stops. Example: a
		// 1280x1024 screen gives a maximum of 1230x974, so dragging to 1300 wide snaps back to
		// 1230.
		if (width < minWidth) {
			// Bump up the width to minWidth
			width = minWidth;
			changed = true;
		} else {
			if (width > maxWidth) {
				width = maxWidth;
				changed = true;
			}
		}
		if (height < minHeight) {
			// Bump up the height to minHeight
			height = minHeight;
			changed = true;
		} else {
			if (height > maxHeight) {
				height = maxHeight;
				changed = true;
			}
		}
		if (changed) {
			setSize(width, height);
		}
	}

	/**
	 * This method listens for change events that occur on tabbed panes
	 * 
	 * @param event The ChangeEvent passed to this method
	 */
	public void stateChanged(ChangeEvent event) {
		if (!(event.getSource() instanceof JTabbedPane)) {
			return;
		}
		comp = tp.getSelectedComponent();
		// Order matters here: doDSTJobSetup runs only when a non-DocSet tab is chosen. When it
		// returns false, reselecting dp fires this method again. That second call takes the first
		// branch because dp is a DocSetPanel, so it does not loop.
		if (comp == null || comp instanceof DocSetPanel
				|| ((DocSetActionListener) dp.getSystemActionListener()).doDSTJobSetup()) {
			// update menubar only when DST JobSetup dialog is not cancelled
			mb.updateTabMenus((JTabbedPane) event.getSource());
			if (comp != null) {
				tp.doLayout();
				((SystemPanel) comp).showPanel();
			}
		} else {
			// selected tab is not switched unless JobSetup is complete
			tp.setSelectedComponent(dp);
		}
	}

	/**
	 * This never returns null. When nothing is selected, a new, empty JPanel is returned.
	 */
	public static Component getSelectedComponent() {
		if (tp != null) {
			if (tp.getSelectedComponent() != null) {
				return tp.getSelectedComponent();
			}
		}
		return new JPanel();
	}

	/**
	 * The changes run later on the event dispatch thread. jba true removes the ACCT tab if it is
	 * present. jba false inserts it at index 2, after DST and QUE, but only in the ACT and DST
	 * views. currentView must be set by the time the task runs.
	 */
	public static void dynamicView(boolean jba) {
		if (jba) {
			if (tp.indexOfComponent(ap) != -1) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						tp.remove(ap);
					}
				});
			}
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (currentView.equals(SystemMenuBar.DO_VIEW_ACT)
							|| currentView.equals(SystemMenuBar.DO_VIEW_DST)) {
						tp.insertTab(UtilI18N.getText("Title.ACCT"), null, ap, //$NON-NLS-1$
								UtilI18N.getText("Tip.ACCT"), 2); //$NON-NLS-1$
					}
				}
			});
		}
	}

	/**
	 * This method updates the tabbed pane
	 * 
	 * @param view The view to be appear after update
	 */
	private void updateTabUI(String view) {
		int count = tp.getTabCount();
		// No view ever removes dm, so selecting it cannot fail. Each selection change, here and at
		// index 0 below, fires stateChanged.
		tp.setSelectedComponent(dm);
		for (int i = 0; i < count; i++) {
			Component c;
			SystemActionListener al;
			if ((c = tp.getComponentAt(i)) instanceof SystemPanel) {
				al = ((SystemPanel) c).getSystemActionListener();
				if (al != null) {
					if (view.equals(SystemMenuBar.DO_VIEW_ACT)) {
						al.doViewACT(new ActionEvent(this, 0, view));
					} else {
						if (view.equals(SystemMenuBar.DO_VIEW_DST)) {
							al.doViewDST(new ActionEvent(this, 0, view));
						} else {
							if (view.equals(SystemMenuBar.DO_VIEW_DRT)) {
								al.doViewDRT(new ActionEvent(this, 0, view));
							} else {
								if (view.equals(SystemMenuBar.DO_VIEW_QUE)) {
									al.doViewQUE(new ActionEvent(this, 0, view));
								}
							}
						}
					}
				}
			}
		}
		tp.updateUI();
		tp.repaint();
		tp.doLayout();
		tp.setSelectedIndex(0);
		mb.updateTabMenus(tp);
		mb.updateViewMenu(view);
		// This is set last because the view methods read currentView as the previous view while
		// they rearrange the tabs.
		currentView = view;
	}

	/**
	 * This method displays the feature panels
	 * 
	 * @param event The event passed to this method
	 */
	public void systemViewACT(ActionEvent event) {
		// currentView is null only on the first call, made from createTabs. That call adds every
		// tab in the order DST, QUE, ACCT (only when no default JBA is available), DRT, DMGR. The
		// other view methods call currentView.equals without a null check, so this method must run
		// first.
		if (currentView == null) {
			// Show all tabs when ACT starts up.
			tp.addTab(UtilI18N.getText("Title.DST"), null, dp, UtilI18N.getText("Tip.DST")); //$NON-NLS-1$ //$NON-NLS-2$
			tp.addTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE")); //$NON-NLS-1$ //$NON-NLS-2$

			if (!DeviceMgrPanel.isDefaultJBAAvailable()) {
				tp.addTab(UtilI18N.getText("Title.ACCT"), null, ap, UtilI18N.getText("Tip.ACCT")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			tp.addTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT")); //$NON-NLS-1$ //$NON-NLS-2$
			tp.addTab(UtilI18N.getText("Title.DMGR"), null, dm, UtilI18N.getText("Tip.DMGR")); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			if (currentView.equals(SystemMenuBar.DO_VIEW_QUE)) {
				// If current view was QUE, restore the tab layout.
				tp.remove(qt);
				// Inserting at index 0 in reverse order rebuilds the full ACT order. Example: the
				// QUE view holds QUE, DMGR. After QUE is removed, the inserts give DST, QUE, ACCT,
				// DRT, DMGR.
				tp.insertTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT"), 0); //$NON-NLS-1$ //$NON-NLS-2$
				if (!DeviceMgrPanel.isDefaultJBAAvailable()) {
					tp.insertTab(UtilI18N.getText("Title.ACCT"), null, ap, //$NON-NLS-1$
							UtilI18N.getText("Tip.ACCT"), 0); //$NON-NLS-1$
				}
				tp.insertTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE"), 0); //$NON-NLS-1$ //$NON-NLS-2$
				tp.insertTab(UtilI18N.getText("Title.DST"), null, dp, UtilI18N.getText("Tip.DST"), 0); //$NON-NLS-1$ //$NON-NLS-2$

			} else {
				if (currentView.equals(SystemMenuBar.DO_VIEW_DRT)) {
					// If current view was DRT, restore the tab layout.
					tp.remove(sp);
					tp.insertTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT"), //$NON-NLS-1$ //$NON-NLS-2$
							0);
					if (!DeviceMgrPanel.isDefaultJBAAvailable()) {
						tp.insertTab(UtilI18N.getText("Title.ACCT"), null, ap, //$NON-NLS-1$
								UtilI18N.getText("Tip.ACCT"), 0); //$NON-NLS-1$
					}
					tp.insertTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE"), 0); //$NON-NLS-1$ //$NON-NLS-2$
					tp.insertTab(UtilI18N.getText("Title.DST"), null, dp, UtilI18N.getText("Tip.DST"), 0); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					if (currentView.equals(SystemMenuBar.DO_VIEW_DST)) {
						// If current view was DST, restore tab.
						int insert = 2;
						if (!DeviceMgrPanel.isDefaultJBAAvailable()) {
							insert = 3;
						}
						tp.insertTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT"), //$NON-NLS-1$ //$NON-NLS-2$
								insert);
					}
				}
			}
		}

		updateTabUI(SystemMenuBar.DO_VIEW_ACT);
		setTitle(UtilI18N.getText("Title.ACT")); //$NON-NLS-1$
		addAsyncTaskListeners();
	}

	/**
	 * This method displays the DST panel
	 * 
	 * @param event The event passed to this method
	 */
	public void systemViewDST(ActionEvent event) {
		if (currentView.equals(SystemMenuBar.DO_VIEW_QUE)) {
			tp.remove(qt);
			if (!DeviceMgrPanel.isDefaultJBAAvailable()) {
				tp.insertTab(UtilI18N.getText("Title.ACCT"), null, ap, UtilI18N.getText("Tip.ACCT"), //$NON-NLS-1$ //$NON-NLS-2$
						0);
			}
			tp.insertTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE"), 0); //$NON-NLS-1$ //$NON-NLS-2$
			tp.insertTab(UtilI18N.getText("Title.DST"), null, dp, UtilI18N.getText("Tip.DST"), 0); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			if (currentView.equals(SystemMenuBar.DO_VIEW_DRT)) {
				tp.remove(sp);
				if (!DeviceMgrPanel.isDefaultJBAAvailable()) {
					tp.insertTab(UtilI18N.getText("Title.ACCT"), null, ap, //$NON-NLS-1$
							UtilI18N.getText("Tip.ACCT"), 0); //$NON-NLS-1$
				}
				tp.insertTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE"), 0); //$NON-NLS-1$ //$NON-NLS-2$
				tp.insertTab(UtilI18N.getText("Title.DST"), null, dp, UtilI18N.getText("Tip.DST"), 0); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				if (currentView.equals(SystemMenuBar.DO_VIEW_ACT)) {
					tp.remove(sp);
				}
			}
		}
		updateTabUI(SystemMenuBar.DO_VIEW_DST);
		setTitle(UtilI18N.getText("Title.DST")); //$NON-NLS-1$
		addAsyncTaskListeners();
	}

	public void systemViewDRT(ActionEvent event) {
		if (currentView.equals(SystemMenuBar.DO_VIEW_QUE)) {
			tp.remove(qt);
			tp.insertTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT"), 0); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			if (currentView.equals(SystemMenuBar.DO_VIEW_DST)) {
				tp.remove(dp);
				tp.remove(qt);
				tp.remove(ap);
				tp.insertTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT"), 0); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				if (currentView.equals(SystemMenuBar.DO_VIEW_ACT)) {
					tp.remove(dp);
					tp.remove(qt);
					tp.remove(ap);
				}
			}
		}
		updateTabUI(SystemMenuBar.DO_VIEW_DRT);
		setTitle(UtilI18N.getText("Title.DRT")); //$NON-NLS-1$
		addAsyncTaskListeners();
	}

	public void systemViewQUE(ActionEvent event) {
		if (currentView.equals(SystemMenuBar.DO_VIEW_DRT)) {
			tp.remove(sp);
			tp.insertTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE"), 0); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			if (currentView.equals(SystemMenuBar.DO_VIEW_DST)) {
				tp.remove(dp);
				tp.remove(ap);
			} else {
				if (currentView.equals(SystemMenuBar.DO_VIEW_ACT)) {
					tp.remove(dp);
					tp.remove(ap);
					tp.remove(sp);
				}
			}
		}
		updateTabUI(SystemMenuBar.DO_VIEW_QUE);
		setTitle(UtilI18N.getText("Title.QUE")); //$NON-NLS-1$
		addAsyncTaskListeners();
	}

	/**
	 * This method selects the Viewer
	 * 
	 * @param event The event passed to this method
	 */
	public void systemSelectViewer(ActionEvent event) {
		int count = tp.getTabCount();

		// Don't use the web browser for the online help.
		HelpViewer.enableWebBrowser(false);

		mb.updateBrowseMenu(false);

		// Only the DeviceMgrPanel tab receives the viewer choice; the other panels are skipped.
		for (int i = 0; i < count; i++) {
			Component c;
			SystemActionListener al;
			if ((c = tp.getComponentAt(i)) instanceof SystemPanel) {
				if ((c = tp.getComponentAt(i)) instanceof DeviceMgrPanel) {
					al = ((DeviceMgrPanel) c).getSystemActionListener();
					if (al != null) {
						al.doViewer(new ActionEvent(this, 0, SystemMenuBar.DO_VIEWER));
					}
				}
			}
		}
	}

	/**
	 * This method selects the Web Browser
	 * 
	 * @param event The event passed to this method
	 */
	public void systemSelectBrowser(ActionEvent event) {
		int count = tp.getTabCount();

		// Use the web browser for the online help.
		HelpViewer.enableWebBrowser(true);

		mb.updateBrowseMenu(true);

		for (int i = 0; i < count; i++) {
			Component c;
			SystemActionListener al;
			if ((c = tp.getComponentAt(i)) instanceof SystemPanel) {
				if ((c = tp.getComponentAt(i)) instanceof DeviceMgrPanel) {
					al = ((DeviceMgrPanel) c).getSystemActionListener();
					if (al != null) {
						al.doBrowser(new ActionEvent(this, 0, SystemMenuBar.DO_BROWSER));
					}
				}
			}
		}
	}

	/**
	 * This method closes the panels and exits the application
	 * 
	 * @param event The event passed to this method
	 */
	public void systemExit(ActionEvent event) {
		Vector<String> acctgPrefs = new Vector<String>();
		int count = tp.getTabCount();
		// Restart the count so that zero statuses left over from an earlier, vetoed exit attempt
		// do not count toward this one.
		exitCount = 0;

		acctgPrefs = ap.getAcctgPreferences();
		// Accounting preferences are handed to dm before any panel is asked to exit.
		dm.setAcctg(acctgPrefs);
		// dynamicView may have added or removed the ACCT tab since the last count.
		addAsyncTaskListeners();

		for (int i = 0; i < count; i++) {
			Component c;
			SystemActionListener al;
			if ((c = tp.getComponentAt(i)) instanceof SystemPanel) {
				al = ((SystemPanel) c).getSystemActionListener();
				if (al != null) {
					int exitResults = al
							.doFileExit(new ActionEvent(this, 0, SystemMenuBar.DO_EXIT));
					// A panel returning -1 vetoes the exit. Later tabs are not asked, and the
					// application stays open.
					if (exitResults == -1) {
						return;
					}
				}
			}
		}
	}

	/**
	 * This method adds asynchronous listeners
	 * 
	 */
	public void addAsyncTaskListeners() {
		int count = tp.getTabCount();
		// The count is redone after every view switch because the number of panel tabs changes
		// with the view. asyncTaskExit compares exitCount against this value.
		asyncCount = 0;
		for (int i = 0; i < count; i++) {
			Component c;
			if ((c = tp.getComponentAt(i)) instanceof SystemPanel) {
				((SystemPanel) c).addAsyncTaskListener(this);
				asyncCount++;
			}
		}
	}

	/**
	 * Close all the asynchronous tasks
	 * 
	 * @param status The results status
	 */
	public void asyncTaskExit(int status) {
		// The application quits only after every panel counted in asyncCount has reported status 0
		// since the last exit request. A non-zero status is not counted and leaves the window
		// open. Example: with four panel tabs, the fourth zero status stores the known users and
		// ends the process.
		if (status == 0 && ++exitCount >= asyncCount) {
			KnownUsers.storeKnownUsers(AppInit.getKnownUsersPath());
			dispose();
			System.exit(0);
		}
	}

	/**
	 * This method displays online help
	 * 
	 * @param event The event passed to this method
	 */
	public void systemHelp(ActionEvent event) {
		try {
			HelpViewer.showHelp("index.htm"); //$NON-NLS-1$
		} catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL")); //$NON-NLS-1$
			// Log stack trace, display message, but keep going.
			appException.logStackTrace("$Revision: 1.34 $"); //$NON-NLS-1$
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE, 4);
		}
	}

	/**
	 * This method displays the about ACT screen
	 * 
	 * @param event The event passed to this method
	 */
	public void systemAbout(ActionEvent event) {
		// Attempt to display the about dialog
		try {
			AboutDlg.doModal(this, aboutInfo);
		} catch (Exception e) // Catch all exceptions
		{
			// Warn the user but continue on as normal
			System.out.println(e.getMessage());
		}

		// Make sure that the Client dialog draws itself correctly
		doLayout();
		repaint();
	}

	/**
	 * This method determines the optimal size of the application
	 */
	private void determineOptimalSize() {
		int count, compWidth, compHeight;
		Toolkit toolkit;
		Component comp;

		toolkit = Toolkit.getDefaultToolkit();
		// Set the maximums first then the minimums
		maxWidth = toolkit.getScreenSize().width - 50;
		maxHeight = toolkit.getScreenSize().height - 50;

		if (tp == null) {
			if (getPreferredSize().width > maxWidth) {
				minWidth = maxWidth;
			} else {
				minWidth = getPreferredSize().width;
			}
			if (getPreferredSize().height > maxHeight) {
				minHeight = maxHeight;
			} else {
				minHeight = getPreferredSize().height;
			}
		} else {
			// See how big all of the components are and set the minimum
			// dimensions of the overall app appropriately
			count = tp.getTabCount();
			minWidth = 0;
			minHeight = 0;
			// The minimum takes the largest preferred width and the largest preferred height of
			// the tabs present now, each on its own. Example: tabs of 800x600 and 900x550 give
			// 900x600.
			for (int j = 0; j < count; j++) {
				comp = tp.getComponentAt(j);
				if (comp != null) {
					compWidth = comp.getPreferredSize().width;
					compHeight = comp.getPreferredSize().height;
					if (minWidth < compWidth) {
						minWidth = compWidth;
					}
					if (minHeight < compHeight) {
						minHeight = compHeight;
					}
				}
			}
			// Keep minWidth and minHeight from exceeding the maximums.
			if (minWidth > maxWidth) {
				minWidth = maxWidth;
			}
			if (minHeight > maxHeight) {
				minHeight = maxHeight;
			}
		}
	}

	/**
	 * Changing the language pack takes the same exit path as the Exit menu, including panel
	 * vetoes.
	 */
	public void localeChanged(LocaleChangeEvent e) {
		// Exit the application
		systemExit(new ActionEvent(f, 0, SystemMenuBar.DO_EXIT));
	}

	/**
	 * This class handles the About and Quit application events on MacOS
	 * 
	 */
	class MacOSAppHandler extends Application {
		public MacOSAppHandler() {
			addApplicationListener(new AppHandlerAdapter());
		}

		class AppHandlerAdapter extends ApplicationAdapter {
			public void handleAbout(ApplicationEvent event) {
				// Marking the About event handled keeps the platform's default About box from
				// appearing.
				event.setHandled(true);
				systemAbout(new ActionEvent(event, 0, event.toString()));
			}

			public void handleQuit(ApplicationEvent event) {
				// Quit goes through systemExit, so panels can veto it just as they can for the
				// Exit menu.
				systemExit(new ActionEvent(event, 0, event.toString()));
			}
		}
	}
}
