package xes.eas.EASSystem;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.awt.BorderLayout;
import java.awt.Component;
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
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

import xes.eas.easAcct.easAcctPanel;
import xes.eas.easAssoc.easEditAssocTab;
import xes.eas.easPJA.easPJAPanel;
import xes.eas.easPrinter.easPrinterPanel;
import xes.eas.easUser.easUserPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.AppInit;
import xes.javalib.window.AboutDlg;
import xes.javalib.window.AboutInfo;
import xes.javalib.window.SplashWindow;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.event.CancelEvent;

/**
 * Main frame of the application: builds the tab panels and the shared menu bar, loads stored
 * settings, and exits only after every tab has reported through asyncTaskExit.
 */
public class EASClient extends EASDroppableFrame
				implements 
					EASSystemViewListener,
					AsyncTaskListener
{

	private static final long serialVersionUID = 7526472295622777712L;
	private static final String sep = File.separator;

	public static void main(String args[]) throws Exception
	{

		// These are read when AWT starts up, so they must be set before the first frame is
		// constructed on the next line.
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("apple.awt.showGrowBox", "true"); // Display scale handle

		new EASClient();
		
	} // End main

	/**
	 * Assume no exit requests
	 */
	private int exitCount = 0;
	/**
	 * Assume no async tasks listeners
	 */
	private int asyncCount = 0;
	
	/**
	 * The menubar for all the application
	 */
	private EASSystemMenuBar menuBar   = null;
	/**
	 * The frame for EASClient
	 */
	private JFrame		frame     = null;
	/**
	 * The TabPane for EASClient
	 */
	private JTabbedPane	tabPane   = null;
	/**
	 * The panels for EASClient
	 */
	private easAcctPanel acctPanel      = null;
	private easUserPanel userPanel      = null;
	private easPrinterPanel printerPanel   = null;
	private easPJAPanel pjaPanel = null;
	private XesPanel grow = null;
	private easEditAssocTab assocTab      = null;
	
	/**
	 * Current View Menu Item
	 */
	private String      currentView = null;
	/**
	 * The system action listener
	 */
	private EASSystemActionListener al = null;
	/**
	 * The component to process within EASClient
	 */
	private Component comp    = null;

	/**
	 * The glass pane for displaying messages
	 */
	private JPanel glassPane = null;

	/**
	 * The geometry for EASClient
	 */
	private int minWidth;
	private int minHeight;
	private int maxWidth;
	private int maxHeight;
	
	/**
	 * EASClient's splash panel
	 */
	private SplashWindow splash = null;
	
	/**
	 * Password stuff
	 */
	private boolean validPassword = true;
	private Persistence persistence = null;
	
	/**
	 * Spew variable
	 */
	private static String spew = System.getProperty("app.spew");
	
	/**
	 * The various String constant for app identifier
	 */
	public static final String APP_NAME = "AccXES AMT";
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.29 $";

	/**
	 * AMT About Dialog information
	 */
	private AboutInfo aboutInfo = null;
	
	/**
	 * create the tabbed pane
	 * 
	 */
	public JPanel createTabs()
	{
		/**
		 * Create each of the panels 
		 */
		acctPanel     = new easAcctPanel(this,(menuBar  = new EASSystemMenuBar(this)));
		// The menu bar is created inside the first panel's constructor call. Every later panel
		// reuses it, so this line must stay first.
		userPanel     = new easUserPanel(this,menuBar);
		printerPanel  = new easPrinterPanel(this,menuBar);
		assocTab      = new easEditAssocTab(this,menuBar);
		pjaPanel = new easPJAPanel(this);
		
		/**
		 * Create tab pane and display properties panel
		 */
		systemViewEAS(new ActionEvent(this, 0, EASSystemMenuBar.D0_VIEW_EAS));

		/**
		 * Set some generic size stuff.
		 */
		tabPane.addChangeListener(this);
		if (System.getProperty("os.name").startsWith("Windows")) {
			if (System.getProperty("os.name").indexOf("XP") != -1) {
				tabPane.setFont(new Font("Palatino Linotype", java.awt.Font.PLAIN, 12));
			}
		}

		/**
		 * Disable all tabs.
		 */
		Component c[] = tabPane.getComponents();
		// The tabs were added by systemViewEAS above, so each component index is also a tab index.
		// Tabs and the first four menus stay disabled until something else enables them.
		for (int i = 0; i < c.length; i++)
			tabPane.setEnabledAt(i, false);
		
		/**
		 * Disable some of the menus.
		 */
		EASSystemMenuBar.enableEASMenu(0, false);
		EASSystemMenuBar.enableEASMenu(1, false);
		EASSystemMenuBar.enableEASMenu(2, false);
		EASSystemMenuBar.enableEASMenu(3, false);

		/*
		 * Check if we are on a MAC and set panel Frame
		 */
		if( System.getProperty("mrj.version") != null ){
			grow = new XesPanel(0,0,14,0, new BorderLayout());
			grow.add(tabPane);
		}
		else{
			grow = new XesPanel(0,0,0,0, new BorderLayout());
			grow.add(tabPane);
		}
		/*
		 * Return the resulting panel
		 */
		return grow;
		
	} /** createTabs */

	/**
	 * Show the frame.
	 */
	public void showFrame() {

		setVisible(true);

	}

	/**
	 * Construct the EASClient 
	 */
	public EASClient() {
		
		try {
			// Look and feel must be set before any Swing component is built (tabPane, just below).
			// Windows and Mac use the system look; Linux takes the first installed one; other
			// systems keep the default. A failure is only logged.
			if (System.getProperty("os.name").startsWith("Windows") || System.getProperty("mrj.version") != null) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			else {
				if (System.getProperty("os.name").startsWith("Linux")) {
					UIManager.LookAndFeelInfo lafi[] = UIManager.getInstalledLookAndFeels();
					UIManager.setLookAndFeel(lafi[0].getClassName());
				}
			}
		} catch (Exception e) {
			System.err.println("Failed to set look and feel");
		}

		/**
		 * Setup the historical stuff
		 */
		tabPane   = new JTabbedPane();
		glassPane = new JPanel();

		if( System.getProperty("mrj.version") != null ){
			new MacOSAppHandler();
		}
		// Alias used as the event source inside the anonymous listeners.
		frame = this;
		
		/**
		 * Check for properties file and 
		 * load if necessary
		 */
		UtilProperties.init();
		
		/**
		 * Initialize the internationalization.
		 */
		UtilI18N.init();

		/**
		 * Create the About Information
		 */
		aboutInfo = new AboutInfo(){
			public String getBackgroundImageFileName(){ return "AboutAMTBackground.png"; }
			public String[] getCopyrightTextArray(){
				String copyright[] = {
					UtilI18N.getText("About.CopyRight"),
					UtilI18N.getText("About.CopyRight2"),
					UtilI18N.getText("About.CopyRight3")
				};
				return copyright;
			}
			public String getTitle(){ return UtilI18N.getText("About.AMT.Title"); }
			public String getVersionText(){
				StringBuffer sb = new StringBuffer(UtilI18N.getText("About.Version"));
				sb.append(" ").append(System.getProperty("app.version"));
				return sb.toString();
			}
		};

		/**
		 * EnterPassword for Current User
		 */
		SwingAlert.init(this);
		new EASPasswordDlg(this, this).showDialog();
		if(validPassword){

			/**
			 * Use a simple splash window for the initialization
			 */
			try{
				splash = new SplashWindow("SplashBackgroundAMT600x450.png",UtilI18N.getText("LoadingAMT"));
				splash.start();
			}
			catch(Exception e){
				System.out.println(e.getMessage());
			}

			/**
			 * Make sure we don't assume the Client/Server settings.
			 */
			setAMTLimits();
	
			/**
			 * Initialize the client before we create the tabs.
			 */
			AppInit.init(APP_NAME);
			// Runs after AppInit.init, and setAMTLimits ran before it, so the panels built in
			// createTabs see the AMT limits.
			UserPreferences.init();
	
			if (splash != null)
				splash.addMessage(UtilI18N.getText("LoadingAMT"));
	
			/**
			 * Create the tabs
			 */
			getContentPane().setLayout(new BorderLayout());
			// createTabs also creates menuBar, so it must run before setJMenuBar and
			// SwingAlert/HelpViewer init.
			getContentPane().add(createTabs(), BorderLayout.CENTER);
	
			/**
			 * Size the window to its contents.
			 */
			pack();
	
			/**
			 * Add our menubar
			 */
			setJMenuBar(menuBar);
	
			/**
			 * Initialize the alert window
			 */
			SwingAlert.init(this);
	
			/**
			 * Initialize the help viewer
			 */
			HelpViewer.init(this,
							UtilI18N.getText("Back"),
							UtilI18N.getText("Forward"),
							UtilI18N.getText("Done"),
							UtilI18N.getText("Help"));
	
			/**
			 * Create the persistence object
			 */
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			persistence = new Persistence();
	
			try {
				String persistenceFile = AppInit.getPersistenceFilePath(AppInit.AMT_FILE);
				// Loading calls selectHelpViewer and pjaPanel.load, so the tabs must already
				// exist. A missing or unreadable file leaves the defaults.
				persistence.load(persistenceFile);
			}catch(AppException ae){
				// Don't really care if we don't have persistence
			}
			
			/**
			 * Determine the optimized size.
			 */
			determineOptimalSize();

			/**
			 * Size the frame.
			 */
			setSize(800, 600);
	
			/**
			 * Display the first "panel"
			 */
			systemViewEAS(new ActionEvent(this, 0,
					EASSystemMenuBar.D0_VIEW_EAS));
	
			/**
			 * Install the glasspane
			 */
			glassPane.addMouseListener(new MouseAdapter() {});
			// A mouse listener makes the glass pane receive mouse events instead of the components
			// beneath while it is visible. Key presses reaching it are consumed. Being non-opaque,
			// the content stays visible under it.
			glassPane.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.consume();
				}
			});
			glassPane.setOpaque(false);
			setGlassPane(glassPane);
	
			/**
			 * Disable mouse clicks when the glass pane
			 * isn't visible.
			 */
			getContentPane().addMouseListener(new MouseAdapter() {});
	
			/**
			 * Add the window listener
			 */
			WindowListener windowListener = new WindowAdapter() { 
				// With DO_NOTHING_ON_CLOSE, closing the window only starts systemExit. The frame
				// stays until every tab has reported through asyncTaskExit.
				public void windowClosing(WindowEvent e) { 
					systemExit(new ActionEvent(frame, 0,
							EASSystemMenuBar.DO_EXIT));
				} 
			};
	
			/**
			 * Add the key listener for Help key
			 */
			KeyListener keyListener = new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Help and F1 are passed to the selected tab only, and only when it is an
					// EASSystemPanel with an action listener.
					if (e.getKeyCode() == KeyEvent.VK_HELP || e.getKeyCode() == KeyEvent.VK_F1) {
						if ((comp = tabPane.getSelectedComponent()) instanceof EASSystemPanel) {
							if ((al = ((EASSystemPanel)comp).getSystemActionListener()) != null) {
								al.doHelp(new ActionEvent(frame, 0,
										  EASSystemMenuBar.DO_HELP));
							}
						}
					}
				}
			};
	
			/**
			 * Add the window and key listener
			 */
			addWindowListener(windowListener);
			addKeyListener(keyListener);
	
			/**
			 * Add the component listener
			 */
			addComponentListener(new JEventListener(this, "componentResized",
					"componentResized"));
	
			/**
			 * Add the first level async task listeners
			 */
			addAsyncTaskListeners();
	
			// The splash is dropped before the frame is shown.
			if (splash != null)
				splash.cancel(new CancelEvent(this));
	
			/**
			 * Show the title page and tab panel.
			 */
			showFrame();
	
			/**
			 * Make sure to attach the tab menus.
			 */
			menuBar.updateTabMenus(tabPane);
			
			/**
			 * Make sure that we select HelpViewer.
			 */
			if (System.getProperty("os.name").startsWith("Linux") ||
					System.getProperty("os.name").startsWith("Windows")) {
				// This runs after the persistence load, so on Linux and Windows the browser is
				// used whatever BROWSER_USED held. Other systems keep the stored choice.
				selectHelpViewer(true);
			}
		}
		else{
			System.exit(0);
		}

	} // End EASClient /**

	/**
	 * Componentwise resize when owner resized
	 */
	public void componentResized(ComponentEvent e){

		// Clamps the frame into [min, max] on each axis. On a 1280x1024 screen the max is
		// 1230x974. After the setSize the size is in range, so the resize event it fires changes
		// nothing more. Macs are left alone.
		boolean changed = false;

		/**
		 * Overrides the code to do nothing.  This is for Macs
		 */
		if(System.getProperty("mrj.version") != null){
			return;
		}
			
		int width  = getSize().width;
		int height = getSize().height;

		if (width < minWidth) {
			width = minWidth;
			changed = true;
		}
		else
			if (width > maxWidth) {
				width = maxWidth;
				changed = true;
			}
		if (height < minHeight) {
			height = minHeight;
			changed = true;
		}
		else
			if (height > maxHeight) {
				height = maxHeight;
				changed = true;
			}
		
		if (changed == true)
			setSize(width, height);

	} // End componentResized /**

	/**
	 * State when a tab changes.
	 */
	public void stateChanged(ChangeEvent event) {

		// comp is refreshed only for tab pane events. The cast below also assumes the source is a
		// JTabbedPane.
		if(event.getSource() instanceof JTabbedPane)
			comp = tabPane.getSelectedComponent();

		/**
		 * Update the menus for the new tab
		 */
		menuBar.updateTabMenus((JTabbedPane)event.getSource());

		/**
		 * Make sure everything works
		 */
		if (comp != null) {

			// Every tab is cast to EASSystemPanel, so only such panels may be added as tabs.
			tabPane.doLayout();
			((EASSystemPanel)comp).showPanel();

			if ( comp instanceof easAcctPanel ) {
				((easAcctPanel)comp).doTabChange();
			} else if (comp instanceof easUserPanel) {
				((easUserPanel)comp).doTabChange();
			} else if (comp instanceof easPrinterPanel) {
				((easPrinterPanel)comp).doTabChange();
			} else if (comp instanceof easEditAssocTab) {
				((easEditAssocTab)comp).doTabChange();
			} else if (comp instanceof easPJAPanel) {
				((easPJAPanel)comp).doTabChange();
			}
		}

	} // End stateChanged
	
	/**
	 * Update the UI for the tabs
	 */
	private void updateTabUI(String view) {
		
		// Always reselects the first tab. currentView is set last, and systemViewEAS uses it to
		// add the tabs only once.
		tabPane.updateUI();
		tabPane.repaint();
		tabPane.doLayout();
		tabPane.setSelectedIndex(0);
		menuBar.updateTabMenus(tabPane);
		menuBar.updateViewMenu(view);
		currentView = view;
		
	} // End updateTabUI /**
	
	/*
	 * These methods handle the view mode that is selected property, accounts, printers, or users
	 */

	/**
	 * handle event for view accounts AcctList tab 
	 */
	public void systemViewEAS(ActionEvent event) {

		// currentView is null only before the first updateTabUI. The second call from the
		// constructor therefore adds no duplicate tabs.
		if (currentView == null) {
			tabPane.addTab(UtilI18N.getText("Accounts"),  null,
				acctPanel,      UtilI18N.getText("Tip.AccountTab"));
			tabPane.addTab(UtilI18N.getText("Users"),     null,
				userPanel,      UtilI18N.getText("Tip.UserTab"));
			tabPane.addTab(UtilI18N.getText("Printers"),  null,
				printerPanel,   UtilI18N.getText("Tip.PrinterTab"));
			tabPane.addTab(UtilI18N.getText("Title.EditAssoc"), null,
				assocTab,      UtilI18N.getText("Tip.EditAcct"));
			tabPane.addTab(UtilI18N.getText("Title.PJA"), null,
					pjaPanel,      UtilI18N.getText("Tip.PJATab"));
		}
		updateTabUI(EASSystemMenuBar.D0_VIEW_EAS);
		setTitle(UtilI18N.getText("Title.AMT"));
		addAsyncTaskListeners();
		
	} // End systemViewEAS /**

	/**
	 * Select the non-browser help viewer
	 */
	public void systemSelectViewer(ActionEvent event) {
		selectHelpViewer(false);
	} // End systemSelectViewer /**

	/**
	 * Select the web browser for help
	 */
	public void systemSelectBrowser(ActionEvent event) {
		selectHelpViewer(true);
	} // End systemSelectBrowser /**

	/**
	 * Handle the select of help viewer.
	 * 
	 * @param browser
	 */
	private void selectHelpViewer(boolean browser) {
		
		// These locals shadow the fields of the same names, so this loop leaves comp and al
		// unchanged.
		Component c;
		EASSystemActionListener al;
		int count = tabPane.getTabCount();
		
		HelpViewer.enableWebBrowser(browser);
		menuBar.updateBrowseMenu(browser);
		for (int i = 0; i < count; i++) {
			if ((c = tabPane.getComponentAt(i)) instanceof EASSystemPanel) {
				if ((al = ((EASSystemPanel)c).getSystemActionListener()) != null) {
					al.doBrowser(new ActionEvent(this, 0, EASSystemMenuBar.DO_BROWSER));
				}
			}
		}
		
	} /** selectHelpViewer */

	/**
	 * Set Valid password
	 */
	public void setValidPassword(boolean validPass){

		/**
		 * set the validity of the password. Yes or no
		 */
		validPassword = validPass;

	} /** set the valid password */

	/**
	 * Exit the system (check to make sure each application is ready to exit)
	 */
	public void systemExit(ActionEvent event) {

		Component c;
		EASSystemActionListener al;
		// Settings and persistence are written before the tabs are asked. They are therefore saved
		// even when a tab refuses to exit. Save errors only raise an alert.
		int count = tabPane.getTabCount();

		/**
		 * Reset exit count
		 */
		exitCount = 0;
		try {
			UserPreferences.save();
		} catch (AppException e) {
			SwingAlert.showAlert(
					UtilI18N.getText("Msg.FileSaveError",
							           new String[] {
							              AppInit.getUserPropertyPath()
							           }),
					APP_NAME, 1, e.getSeverity());
		}
		
		/**
		 * Store Persistence
		 */
		String filename = AppInit.getPersistenceFilePath(AppInit.AMT_FILE);
		try {
			if (spew != null) {
				StringBuffer sb = new StringBuffer("Storing AMT settings to: ");
				sb.append(filename);
				System.err.println(sb.toString());
			}
			persistence.store(filename);
		} catch (AppException appExp) {
			if (spew != null) System.err.println("Error storing AMT setings to file:");
			appExp.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(
					UtilI18N.getText("Msg.FileSaveError",
							           new String[] {
							               filename
							           }),
					UtilI18N.getText("Title.AMT"), 1,
					4);
		}
		
		/**
		 * Ask each tab if it's OK to exit, in reverse order
		 */
		for (int i = count - 1; i >= 0; i--) {
			// Tabs are asked from last to first. A -1 reply stops the loop, and lower tabs are not
			// asked. The process does not exit here; that happens in asyncTaskExit once every tab
			// has reported.
			if ((c = tabPane.getComponentAt(i)) instanceof EASSystemPanel) {
				if ((al = ((EASSystemPanel)c).getSystemActionListener()) != null) {
					int exitResults = al.doFileExit(new ActionEvent(this,
							0, EASSystemMenuBar.DO_EXIT));
					if ( exitResults == -1) {
						return;
					}
				}
			}
		}

	} /** System Exit */

	/**
	 * Show the change password dialog
	 */
	public void systemChangePassword(ActionEvent event) {
		
		EASChangePWDlg.doModal(this);

	} /** Change the password */

	/**
	 * setup the async task listener for each of the tabs.
	 * NOTE: this shouldn't be needed but for the fact that
	 *       EASClient wants to know when the system is
	 *       ready to exit.
	 */
	public void addAsyncTaskListeners() {

		// asyncCount becomes the number of EASSystemPanel tabs. asyncTaskExit waits for that many
		// exit reports.
		Component c;
		int count = tabPane.getTabCount();
		
		/**
		 * Reset the async count
		 */
		asyncCount = 0;

		/**
		 * Loop on each tab
		 */
		for (int i = 0; i < count; i++) {
			if ((c = tabPane.getComponentAt(i)) instanceof EASSystemPanel) {
				((EASSystemPanel)c).addAsyncTaskListener(this);
				asyncCount++;
			}
		}
		
	} /** addAsyncTaskListeners */

	/**
	 * Process the exit system from all tabs
	 */
	public void asyncTaskExit(int status) {

		// Status 1 is ignored. Any other status counts toward asyncCount. Status 2 on the last
		// report asks first: answering with button 2 aborts, but that report stays counted.
		EASSystemPanel sp = null;

		/**
		 * We're already closing... we don't want to even
		 * look at this.
		 */
		if (status != 1)
		{
			/**
			 * Handle the absolute exit.
			 */
			if (++exitCount >= asyncCount) {

				if (status == 2) {
					int btn = SwingAlert.showAlert(UtilI18N.getText("?.DbExit"), null,
													3,
													2);						
					if (btn == 2) {
						return;
					}
					// Tab 0 must be an EASSystemPanel; cancelling it is expected to end the
					// database work.
					sp = (EASSystemPanel)tabPane.getComponentAt(0);
					sp.cancel(new CancelEvent(this));
					SwingAlert.setAutoDrop(true);
					SwingAlert.showAlert(UtilI18N.getText("ExitingAMT"), null,
											32,
					                        1);
					// Spins without sleeping until dbBusy reports false, holding the calling
					// thread the whole time.
					while(EASSystemPanel.dbBusy(EASSystemPanel.getCurrentDBState()) == true) {
						// Nothing - just let the cancel happen.
					}
				}
				/**
				 * Make sure the DB is down.
				 */
				try {
					// Just in case the database is open.
					EASSystemPanel.getBeanSym().getEngine().shutdownDatabase();
					// The one-second pause happens only when app.spew is set. Shutdown errors are
					// ignored so the exit always goes on.
					if (System.getProperty("app.spew") != null) {
						System.out.println("Closing database prior to exiting");
						Thread.sleep(1000);
					}
				} catch (Exception ex) {
				}
				
				/**
				 * Drop the window and recycle the jvm.
				 */
				dispose();
				System.exit(0);
			}
		}
		
	} /** System Exit for Asynch Tasks */
	
	/**
	 * Handle help
	 */
	public void systemHelp(ActionEvent event) {

		try {
			HelpViewer.showHelp("index.htm");
		} catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(
					UtilI18N.getText("Msg.HelpURL"),
					null, 1, 4);
		}
		
	} /** systemHelp */

	/**
	 * Show the About dialog
	 */
	public void systemAbout(ActionEvent event) {

		try{
			AboutDlg.doModal(this,aboutInfo);
		}
		catch(Exception e){
			System.out.println(e.getMessage());
		}

	} /** about */

	/**
	 * determineOptimalSize -- This method determines the optimal size of this
	 * window, both in order to minimize empty space, but also in response to
	 * resize events.
	 */
	private void determineOptimalSize() {

		// max is the screen size less 50 pixels. min is the largest preferred tab size, capped at
		// max. Example: tabs preferring 700x500 and 900x400 on a 1280x1024 screen give min 900x500
		// and max 1230x974.
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		maxWidth = toolkit.getScreenSize().width - 50;
		maxHeight = toolkit.getScreenSize().height - 50;

		/**
		 * determine the max grid size
		 */
		if (tabPane == null) {
			// Without tabs the frame's own preferred size is used, capped at max.
			if (getPreferredSize().width > maxWidth)
				minWidth = maxWidth;
			else
				minWidth = getPreferredSize().width;
			if (getPreferredSize().height > maxHeight)
				minHeight = maxHeight;
			else
				minHeight = getPreferredSize().height;
			return;
		}

		/**
		 * determine from the tab sizes
		 */
		Component comp;
		int compWidth;
		int compHeight;
		int count = tabPane.getTabCount();

		minWidth = 0;
		minHeight = 0;
		for (int j = 0; j < count; j += 1) {
			comp = tabPane.getComponentAt(j);
			if (comp != null) {
				compWidth = comp.getPreferredSize().width;
				compHeight = comp.getPreferredSize().height;
				if (minWidth < compWidth)
					minWidth = compWidth;
				if (minHeight < compHeight)
					minHeight = compHeight;
			}
		}
		if (minWidth > maxWidth)
			minWidth = maxWidth;
		if (minHeight > maxHeight)
			minHeight = maxHeight;

	} /** determineOptimalSize **/
	
	/**
	 * Special application settings for AMT only.
	 */
	private void setAMTLimits() {

		/**
		 * Set limits for AMT.
		 */
		EASSystemPanel.MAX_PRINTERS = 999;
		// Static limits must be set before the panels are built, as the constructor does.
		EASSystemPanel.MAX_ACCOUNTS = 9999;
		EASSystemPanel.MAX_USERS = 9999;
		EASSystemPanel.MAX_ASSOCIATIONS = 12001;

	} /** setAMTLimits */
	
	/**
	 * Create the new database and copy it in place.
	 */
	public void updateAMTDatabase() {

		/*
		 * Move the AMTdatabase/newdb.script to AMTdatabase/AccXESjadb.script.
		 * Note, in order to use file.renameTo the destination name must not 
		 * exist.
		 */
		String home     = System.getProperty("app.home");
		String dbdir    = "AMTdatabase";
		String newScript = sep + ".." + sep + dbdir + sep + "newdb.script";
		String oldScript = sep + ".." + sep + dbdir + sep + "AccXESjadb.script";
		String oldData   = sep + ".." + sep + dbdir + sep + "AccXESjadb.data";
		String oldProp   = sep + ".." + sep + dbdir + sep + "AccXESjadb.properties";
		String oldBack   = sep + ".." + sep + dbdir + sep + "AccXESjadb.backup";

		File newdbScript = new File(home + newScript);
		if (newdbScript.exists() == true) {

			// splash must already exist when this runs.
			splash.addMessage(UtilI18N.getText("BackDB"));

			File olddbScript = new File(home + oldScript);
			File olddbData   = new File(home + oldData);
			File olddbProp   = new File(home + oldProp);
			File olddbBack   = new File(home + oldBack);

			if (olddbScript.exists() == true) {
				olddbScript.renameTo(new File(home + oldScript + ".backup"));
			}
			if (olddbData.exists() == true) {
				olddbData.renameTo(new File(home + oldData + ".backup"));
			}
			if (olddbProp.exists() == true) {
				olddbProp.renameTo(new File(home + oldProp + ".backup"));
			}
			if (olddbBack.exists() == true) {
				olddbBack.renameTo(new File(home + oldBack + ".backup"));
			}

			splash.addMessage(UtilI18N.getText("LoadDB"));
			
			// New database just needs to get renamed.
			newdbScript.renameTo(new File(home + oldScript));
			
		} else {
			
			// There was nothing to do.
			splash.addMessage(UtilI18N.getText("LoadingAMT"));
			
		}

	} /** updateAMTDatabase */
	
	/**
	 * Save all of the tab information when exiting.
	 * 
	 * 
	 */
	private class Persistence extends PersistentData {

		/**
		 * Default constructor
		 */
		public Persistence() {

			super();

		} // Persistence /**

		/**
		 * Load method
		 * 
		 * @param transport
		 * @param iteration
		 */
		public void load(TaggedKeyword transport, int iteration)
				throws AppException {

			// Reads the GENERIC_SECTION of this iteration. selectHelpViewer also passes the choice
			// to every tab.
			transport.selectSection(sectionIteration("GENERIC_SECTION", iteration));

			/**
			 * Which browser do we use?
			 */
			selectHelpViewer(transport.getBoolean("BROWSER_USED"));

			/**
			 * Let's ask each tab to load
			 */
			pjaPanel.load(transport, iteration);
			
		} // load /**

		/**
		 * Store method
		 * 
		 * @param props
		 * @param iteration
		 */
		public void store(TaggedKeyword props, int iteration)
				throws AppException {

			String sectionName = sectionIteration("GENERIC_SECTION", iteration);

			/**
			 * Setup the generic for this section
			 */
			props.createSection(sectionName);
			props.selectSection(sectionName);
			// Format version of the stored section; load does not read it.
			props.setInteger("VERSION", 1);

			/**
			 * Which help viewer is used
			 */
			props.setBoolean("BROWSER_USED", HelpViewer.isWebBrowser());

			/**
			 * Let's ask each tab to save itself
			 */
			pjaPanel.store(props, iteration);
			
		} // Store /**

	} /** Persistence */

	/**
	 * MacOSAppHandler -- holds onto the about and quit handling classes.
	 */
	class MacOSAppHandler extends Application {
		/**
		 * On Mac the About and Quit menu items are routed to the same handlers the menu bar uses.
		 */
		public MacOSAppHandler() {
			addApplicationListener(new AppHandlerAdapter());
		}

		class AppHandlerAdapter extends ApplicationAdapter {
			public void handleAbout(ApplicationEvent event) {
				// Marking About handled stops the system's default About panel from showing as
				// well.
				event.setHandled(true);

				/**
				 * Run the AccXES About dialog
				 */
				EASClient.this.systemAbout(new ActionEvent(event,
						0, event.toString()));
			}

			/**
			 * The event is left unhandled, so the quit itself is left to systemExit and the tabs'
			 * replies.
			 */
			public void handleQuit(ApplicationEvent event) {
				EASClient.this.systemExit(new ActionEvent(event,
						0, event.toString()));
			}
		}
	} /** AppHandlerAdapter */

} /** EASClient */
