package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.LocaleChangeEvent;
import xes.javalib.i18n.LocaleChangeListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.LangProcessor;
import xes.javalib.persistence.Properties;
import xes.javalib.util.AppInit;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class selects language packages.</font></strong></p>
 */
public class LangPackSelector extends JDialog
{
    /*
     * serialVersionUID : unique identifier for serializable object.
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /*
     * SOURCE_CODE_VERSION : a String value representing source code version.
     */
    private static final String SOURCE_CODE_VERSION =
    	"$Revision: 1.12 $";

    /*
     * DIALOG_TITLE : dialog's title which is retrieved from message resource.
     */
    private static final String DIALOG_TITLE =
    	UtilI18N.getText("Title.SelectLanguage");

    /*
     * APPLICATION_ERROR : an int value which represents non-existent file
     *                     error.
     */
    private static final int APPLICATION_ERROR = -1;

    /*
     * APPLICATION_TOO_LONG_ERROR : an int value which represents a path
     *                              with too long length error.
     */
    private static final int APPLICATION_TOO_LONG_ERROR = -3;
    
    /**
     * Relative to the process working directory. processCurrentLanguagePack reads and writes the
     * same file through its own copy of this path string, so the two must be changed together.
     */
    private static final String ETC_PROPS = "./ACT/etc/properties/act.properties";

    /*
     * langPackDlg : an instance of LangPackSelector which is used as
     *               language package selector for this dialog.
     */
    private static LangPackSelector langPackDlg = null;

    /*
     * helpFile : a help URL which is shown by the help button.
     */
    private static String helpFile = null;

    /*
     * frame : a JFrame.
     */
    private static JFrame frame = null;

    /*
     * shaded : a boolean value which indicates whether the dialog has to be
     *          created again before it is shown next time.
     */
    private static boolean shaded = false;

    /*
     * langPackPath : a String value which represents language pack file path.
     */
    private static String langPackPath = "";

    /**
     * Set only by init and used only to position the dialog in showData. A re-created dialog is
     * built on the static frame field, which every constructor sets.
     */
    private static JFrame parent = null;

    /**
     * Static, so registered listeners outlive any one dialog instance and still receive events
     * after the dialog is re-created. Created on the first add; null means nobody has registered.
     */
    private static Vector<LocaleChangeListener> localeChangeListeners;

    /*
     * ch : an instance of FileChooser.
     */
    private FileChooser ch = null;

    /*
     * txtLanguage : an instance of JTextField. This instance represents
     *          language pack file path.
     */
    private XesTextField txtLanguage;

    /*
     * btnBrowse : an instance of JButton. This instance opens a file chooser as
     *		 the user presses it.
     */
    private JButton btnBrowse;
    
    private JCheckBox chkbxRevertToInstallLang;

    /*
     * hocrbar : an instance of XesHocBar. This instance provides ok, cancel,
     *           reset, help functions and extra buttons to the dialog we
     *           designed.
     */
    private XesHocBar hocrbar = null;

    /*
     * isOk : a boolean value which represents the selection of value is OK.
     */
    private boolean isOk = false;

    /*
     * error : an int value which indicates what kind of error occurs. It is set
     *         to zero if no error.
     */
    private int error = 0;
    
    /**
     * Follows the check box only by flipping on every action event, starting from false to match
     * the unchecked box. Calling setSelected on the box fires no action event and would leave this
     * flag out of step.
     */
    private boolean isRevertChecked = false;

    /**
     * <P>&nbsp;This initialization method creates an instance of this class and<br/>
     * assigns it to class modifier variable.</P>
     */
    public static void init(JFrame frame, String helpFile) {
    	// init must run before showLangPackDialog, which uses langPackDlg without a null check. If
    	// init never ran, processCurrentLanguagePack returns quietly.
    	parent = frame;

    	langPackDlg = new LangPackSelector(frame, helpFile);
    }

    /**
     * <P>&nbsp;Shows the dialog. If the dialog was closed by its window on Linux,<br/>
     * a new instance is created before it is shown again.</P>
     * @return boolean True if the dialog was closed with OK.
     */
    public static boolean showLangPackDialog() {
    	// shaded is set by windowClosing on Linux. The new dialog reuses the frame and help file
    	// stored by the last constructor and starts with the revert box unchecked. It shows the
    	// last accepted path through updateValues.
    	if (shaded) {
    		shaded = false;
    		langPackDlg = new LangPackSelector(frame, helpFile);
    	}

    	// Blocks until the modal dialog is hidden.
    	return langPackDlg.showData();
    }

    /**
     * Restores the language and country kept in AltLang and AltCountry. Only languages are
     * compared, so a change of country alone is reported as already installed. AltLang is not
     * cleared afterwards, so a second revert only shows the message. An AppException is printed to
     * standard output, with no alert.
     */
    private static void revertLanguage() {
		System.out.println("Processing Language Pack: REVERT");
		Locale newLocale = null;
		try {
			Properties properties = new Properties();
			properties.read(ETC_PROPS);		
			

			// if AltLang is empty or if the current lang. and altlang. are the same, don't do anything
			String installLang = properties.getAltLang().trim();
			String installCountry = properties.getAltCountry().trim();
			if (installLang.isEmpty() || installLang.equalsIgnoreCase(properties.getLang().trim())) {
				SwingAlert.showAlert(UtilI18N.getText("Msg.LanguageOriginalInstalled"),
					DIALOG_TITLE, 1, 1);
				return;
			}
			
			// Set current language and country to install language and country
			properties.setLang(installLang);
			properties.setCountry(installCountry);
			properties.write(ETC_PROPS);
			// System properties only affect this running JVM. The file written above takes effect
			// at the next start, which is why the user is asked to restart.
			System.setProperty("app.language", installLang);
			System.setProperty("app.country", installCountry);
			newLocale = new Locale(installLang, installCountry);
			SwingAlert.showAlert(UtilI18N.getText("Msg.MustRestartApplication"),
				DIALOG_TITLE, 1, 1);
			if ( newLocale != null )
				langPackDlg.fireLocaleChanged(new LocaleChangeEvent(langPackDlg, newLocale));
		} catch (AppException e) {
			System.out.println(e.getMessage());
		}
	}
        
    /**
     * <P>&nbsp;This static method processes the selected language pack. It reverts<br/>
     * to the install language if requested. Otherwise it asks for confirmation,<br/>
     * unpacks the language pack and stores its language and country. An error<br/>
     * dialog is popped if the pack is invalid or corrupt, otherwise the user is<br/>
     * told to restart the application.</P>
     */
    public static void processCurrentLanguagePack() {
    	// Stays null if any step of updating the properties fails. The restart message is still
    	// shown in that case, but listeners are not notified.
    	Locale newLocale = null;
    	if (langPackDlg == null) return;
    	// A checked revert box takes precedence, and any path in langPackPath is ignored.
    	if (langPackDlg.isRevertChecked) {
    		revertLanguage();
    		return;
    	}
    	else {

    		System.out.println("Processing Language Pack: " + langPackPath);
    		LangProcessor lp = new LangProcessor();
    		// The pack is checked before the confirmation prompt, so an invalid file is reported
    		// without asking the user anything.
    		if(lp.isOK(langPackPath))
    		{
    			// language pack is ok, now proceed
    			int alertResponse = SwingAlert.showAlert(
    					UtilI18N.getText("Msg.VerifyLanguageChange"),
    					DIALOG_TITLE, 10, 2);

    			// when user selects NO option
    			if (alertResponse == 2) return;

    			// The pack is unpacked into the work directory, and its locale subdirectory is
    			// scanned below for the pack's property file.
    			if (lp.isUnpacked(langPackPath, AppInit.getWorkDir()))
    			{
    				System.out.println("isUnpacked succeeded");    			
    				// if successful, read properties file to get lang and country and put them in act.properties
    				try {
    					File newPropFile=null;
    					// locate property file and put in properties object
    					File [] localeDirFiles = (new File(AppInit.getWorkDir()+File.separator+"locale")).listFiles();
    					// The first name ending in .properties wins. listFiles returns entries in
    					// no guaranteed order, so the locale directory should hold only one such
    					// file.
    					for (int i=0;localeDirFiles != null && i<localeDirFiles.length;i++) {
    						if (localeDirFiles[i].getName().endsWith(".properties")) {
    							newPropFile=localeDirFiles[i];
    							break;
    						}
    					}
    					// Goes to the catch below, which only prints the message; the restart
    					// alert is still shown.
    					if (newPropFile==null) throw new AppException("Can't find new language property file");
    					Properties properties = new Properties();
    					properties.read(newPropFile.getAbsolutePath());

    					// get language and country
    					String lang = properties.getLang();
    					String country = properties.getCountry();
    					System.out.println(lang+"_"+country);
    					properties=null;
    					properties = new Properties();
    					properties.read("./ACT/etc/properties/act.properties");

    					// previous language lang is empty?
    					if (properties.getAltLang().trim().isEmpty()) {
    						properties.setAltLang(properties.getLang());
    						properties.setAltCountry(properties.getCountry());
    					}
    						
    					// write current language
    					properties.setLang(lang);
    					properties.setCountry(country);
    					properties.write("./ACT/etc/properties/act.properties");
    					System.setProperty("app.language", lang);
    					System.setProperty("app.country", country);
    					
        				newLocale = new Locale(lang, country);
    					
    				} catch (AppException e) {
    					System.out.println(e.getMessage());
    				}
    				
    				// Shown even when the catch above ran and nothing was written.
    				SwingAlert.showAlert(UtilI18N.getText("Msg.MustRestartApplication"),
    						DIALOG_TITLE, 1, 1);
    				if ( newLocale != null )
    					langPackDlg.fireLocaleChanged(new LocaleChangeEvent(langPackDlg, newLocale));
    			}
    			else
    			{
    				System.out.println("isUnpacked FAILED");
        			SwingAlert.showAlert(UtilI18N.getText("Msg.LanguageIsCorrupt"),
    					DIALOG_TITLE, 1, 4);
    			}
    				
    		}
    		else
    		{
    			System.out.println("isValid FAILED");
    			SwingAlert.showAlert(UtilI18N.getText("Msg.LanguageFileIsInvalid"),
    					DIALOG_TITLE, 1, 4);
    		}
    	}
    }

    /**
     * <P>&nbsp;This is the default constructor which provides tools for user to<br/>
     * select a language pack file.</P>
     * @param frame          Frame of this dialog.
     * @param helpFile       Help file URL
     */
    public LangPackSelector(JFrame frame, String helpFile) {
	super(frame, true);

	//set the title
	setTitle(DIALOG_TITLE);

	LangPackSelector.helpFile = helpFile;
	LangPackSelector.frame = frame;

	//generate dialog
	initialize();
    }

    /**
     * <P>&nbsp;This setup method arranges all the GUI tools in appropriate layout<br/>
     * of this dialog.</P>
     */
    private void initialize()
    {
        /*
         * mainPanel : an instance of JPanel. This instance regroups all other
         *             tools and regards this regrouping tool as a whole panel
         *             consists of editor and button group.
    	 */
        JPanel mainPanel = new JPanel(new BorderLayout());

        /*
         * editorPanel : an instance of XesPanel with GridBagLayout.
         */
        XesPanel editorPanel = new XesPanel(new GridBagLayout(), "");

        /*
         * constraints : an instance of GridBagConstraints for GridBagLayout
         *               manager.
         */
        GridBagConstraints constraints = new GridBagConstraints();

        /*
         * lblEditorPath : an instance of JLabel. This instance is designed
         *           to indicate the file path is showed on this text field.
         */
        JLabel lblEditorPath = new JLabel(UtilI18N.getText("Path"));

        /*
         * txtLanguage : an instance of JTextField. This instance represents
         *          language pack file path.
         */
        txtLanguage = new XesTextField(30);

        /*
         * btnBrowse : an instance of JButton. This instance opens a file chooser as
         *             the user presses it.
         */
        btnBrowse = new JButton(UtilI18N.getText("Browse..."));

        /*
         * chkbxRevertToInstallLang : an instance of JCheckBox. Reverts current install language to original 
         */
        chkbxRevertToInstallLang = new JCheckBox(UtilI18N.getText("Language.Revert"));
        chkbxRevertToInstallLang.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isRevertChecked = !isRevertChecked;
			}        	
        });
        
        /*
         * GridBagLayout regulations.
         */
        constraints.gridx = 0; // 1st col. counted from left to right
        constraints.gridy = 0; // 1st row. counted from top to bottom
        constraints.gridwidth = 1; // paint 1 column of composite
        constraints.gridheight = 1; // paint 1 row of composite
    	constraints.fill = GridBagConstraints.NONE; // no fill
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0.0; // the distance as compared to other components
        constraints.weighty = 0.0; // the distance as compared to other components
        constraints.insets = new Insets(5, 5, 5, 5); // top, left, bottom, right
        editorPanel.add(lblEditorPath, constraints);

    	constraints.gridx = 1; // 2nd col
       constraints.gridy = 0; // 1st row
       constraints.fill = GridBagConstraints.HORIZONTAL; // H. fill
       constraints.weightx = 1.0;
       editorPanel.add(txtLanguage, constraints);

       constraints.gridx = 2; // 3rd col
       constraints.gridy = 0; // 1st row
       constraints.fill = GridBagConstraints.NONE; // no fill
       constraints.weightx = 0.0;
       constraints.weighty = 0.0;
       editorPanel.add(btnBrowse, constraints);

       constraints.gridx = 0; // 1st col. counted from left to right
       constraints.gridy = 1; // 2nd row. counted from top to bottom
       constraints.fill = GridBagConstraints.NONE; // no fill
       constraints.weightx = 0.0; // the distance as compared to other components
       constraints.weighty = 0.0; // the distance as compared to other components
       editorPanel.add(chkbxRevertToInstallLang, constraints);       
       
        // The handler is named here by string, so renaming browseBtnAction needs this string
        // changed too.
        btnBrowse.addActionListener(new
                JEventListener(this, "browseBtnAction", "actionPerformed"));

        /*
         * Assembling.
         */
        hocrbar = new XesHocBar(this, true);

        JPanel buttonPanel = new JPanel();
	    buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(hocrbar);

        /*
         * Layout of layout.
         */
        mainPanel.add(editorPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);

        /*
         * Listener
         */
        this.addComponentListener(new
                                  JEventListener(this, "componentResized",
                                                 "componentResized"));
        // Closing the window is handled only here, because the default close operation is set to
        // do nothing. windowClosing hides the dialog through cancel.
        this.addWindowListener(
                new JEventListener(this, "windowClosing", "windowClosing"));

        /*
         * Close operation when the window is closed.
		 */
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        /*
         * Main window area.
         */
        pack();
    }

    /**
     * <P>&nbsp;This method provides file chooser for user to select a<br/>
     * language pack file.</P>
     * @param e Action event.
	 */
    public void browseBtnAction(ActionEvent e) {
		// get it when it is instanced only
		if (ch == null)
			ch = new FileChooser();
	    ch.setDialogTitle(DIALOG_TITLE);
		
		// keep original setting
		File file = new File(txtLanguage.getText());
		// A path that does not exist opens the chooser in the working directory with no
		// preselection. An existing path opens the chooser at that location.
		if ( !file.exists() ) {
			file = new File(System.getProperty("user.dir"));
			ch.setSelectedFile(null);
		}
		ch.setCurrentDirectory(file);
		
        // check the selection once the user approves it
	    if (ch.showDialog(this, UtilI18N.getText("OK")) == JFileChooser.APPROVE_OPTION) {
	    	String f = ch.getFullPath();
	    	if ( f != null )
		    	// not on Mac OS
		    	if(System.getProperty("mrj.version") == null) {
		    		txtLanguage.setText(f);
	    	    }
		    	else {
	    	    	// Mac OS 10.x
	    	    	StringBuffer sb = new StringBuffer(f);
		    		// if the selection is not a file, point to the executable inside the ".app" bundle
	    	    	if(!(new File(sb.toString())).isFile()) {
	    	    		// Example: choosing the directory /Applications/Tool.app gives name Tool
	    	    		// and the path /Applications/Tool.app/Contents/MacOS/Tool. Choosing
	    	    		// /Applications/Tool, which has no dot, gives the same result by adding
	    	    		// .app first.
	    	    		int index1 = sb.lastIndexOf("/") + 1;
	    	    		int index2 = sb.lastIndexOf(".");
	    	    		// name has an extension
	    		    	if ( index2 >= index1 ) {
	    		    		String name = sb.substring(index1, index2); 
	   		    			sb.append("/Contents/MacOS/" + name); 		    	    				
	    	    		}
	    		    	// no extension, no 'index2'
	    		    	else { 
	    		    		String name = sb.substring(index1, sb.length()); 
    		    			sb.append(".app" + "/Contents/MacOS/" + name); 
	    		    	}
	    	    	}
	    	    	txtLanguage.setText(sb.toString());
		    	}
	    	// Validated after the text is set, so an invalid choice stays in the field and the
	    	// error names it.
	    	if ( !isOK() ) {
        		postErrorDialog();
            }
        }
	}


    /**
     * <P>&nbsp;This method pops an error dialog if the file entered is<br/>
     * non-existent or its path is too long.</P>
     */
    private void postErrorDialog()
    {
		// error message container
		Vector<String> messages = new Vector<String>();

		// error holds the result of the last isOK call, so isOK must run first. With error 0
		// nothing is shown.
		if (error == APPLICATION_ERROR) {
		    txtLanguage.setRequestFocusEnabled(true);
		    Conditional.run(
			txtLanguage, null,
			"requestFocusInWindow", "requestFocus", true);
		    // customized message to pop up
	    	messages.addElement(UtilI18N.getText("InvalidValue",
	    				    	new String[]{UtilI18N.getText("Path")}));
		    messages.addElement(UtilI18N.getText("Msg.FileNotFound.1",
                                                 new String[]{txtLanguage.getText()}));

                    SwingAlert.showAlert(messages, DIALOG_TITLE, 1, 4);
		}
		else if (error == APPLICATION_TOO_LONG_ERROR) {
                    txtLanguage.setRequestFocusEnabled(true);
                    Conditional.run(txtLanguage, null,
                                    "requestFocusInWindow",
                                    "requestFocus",
                                    true);
                    // customized message to pop up
                    messages.addElement(UtilI18N.getText("InvalidValue",
		    				    	new String[]{UtilI18N.getText("Path")}));
		    // 256 is the same limit that isOK checks, and the two must match.
		    messages.addElement(UtilI18N.getText("Msg.FieldLength",
		    	    new Integer[]{new Integer(256)}));

                    SwingAlert.showAlert(messages, DIALOG_TITLE, 1, 4);
	    }
    }

    /**
     * <P>&nbsp;This method determines whether the file path inputted is OK.</P>
     * @return boolean True if the file path inputted is OK, else false.
     */
    public boolean isOK()
    {
    	// An empty path passes and clears error, so OK can be accepted with no file chosen.
    	if (txtLanguage.getText().length() > 0) {
		// More than 256 characters fails, so a 257-character path is refused and exactly 256
		// passes.
		if (txtLanguage.getText().length() > 256) {
		    error = APPLICATION_TOO_LONG_ERROR;
		    return false;
		}

		File file = new File(txtLanguage.getText());

		if (!file.exists()) {
		    error = APPLICATION_ERROR;
		    return false;
		}
	}
        error = 0;
	return true;
    }

    /**
     * <P>&nbsp;This method assigns the specific value to its corresponding<br/>
     * editor.</P>
     */
    private void updateValues()
    {
        // Showing or cancelling refills the field from the last accepted path, discarding any
        // unconfirmed edit.
        txtLanguage.setText(langPackPath);
    }

    /**
     * <P>&nbsp;This method sets class modifier variable value with the editor's<br/>
     * content.</P>
     */
    private void extractValues()
    {
        // langPackPath is static, so the accepted path survives re-creation of the dialog.
        langPackPath = txtLanguage.getText();
    }

    /**
     * <P>&nbsp;This method resets the values in its editor to factory default value.</P>
     */
    private void uiResetFactoryDefaults()
    {
        // Only the field is cleared. Nothing is stored until OK, and the revert box is left as it
        // is.
        txtLanguage.setText("");
    }

    /**
     * <P>&nbsp;This method cancels the dialog.</P>
     */
    private void cancel()
    {
        isOk = false;

        updateValues();

        setVisible(false);
    }

    /**
     * <P>&nbsp;This method handles the event of window closing.</P>
     * @param e Window event.
     */
    /*
     * On Linux, closing the window sets a flag so that a new instance
     * of this dialog is created the next time it is shown.
     */
    public void windowClosing(WindowEvent e)
    {
        // Matches any os.name containing Linux.
        if (System.getProperty("os.name").indexOf("Linux") != -1) {
            shaded = true;
	}
	cancel();
    }

    /**
     * <P>&nbsp;This method handles the "OK" appButton in its HOC button bar.</P>
     * @param e Action event.
     */
    public void okHocBarAction(ActionEvent e)
    {
        // On failure the dialog stays open so the path can be corrected.
        if (isOK()) {
            extractValues();
            isOk = true;
            setVisible(false);
        } else {
            postErrorDialog();
        }
    }

    /**
     * <P>&nbsp;This method handles the "Cancel" appButton in its HOC button bar.</P>
     * @param e Action event.
     */
    public void cancelHocBarAction(ActionEvent e)
    {
        cancel();
    }

    /**
     * <P>&nbsp;This method handles the "Reset" appButton in its HOC button bar.</P>
     * @param e Action event.
     */
    public void resetHocBarAction(ActionEvent e)
    {
        uiResetFactoryDefaults();
    }

    /**
     * <P>&nbsp;This method handles the "Help" appButton in its HOC button bar.</P>
     * @param e Action event.
     */
    public void helpHocBarAction(ActionEvent e)
    {
		try {
			HelpViewer.showHelp(helpFile);
		} catch (Exception ex) {
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"),
				DIALOG_TITLE, 1, 4);
		}
    }

    /**
     * <P>&nbsp;This method handles the event of component resizing.</P>
     * @param e Component event.
     */
    public void componentResized(ComponentEvent e)
    {
        // Keeps the dialog no smaller than its preferred size, checking each dimension separately.
        // Example: with a preferred size of 400x120, dragging to 300x200 gives 400x200.
        int width = getSize().width;
        int height = getSize().height;

        if (getSize().width < getPreferredSize().width) {
            width = getPreferredSize().width;
        }

        if (getSize().height < getPreferredSize().height) {
            height = getPreferredSize().height;
        }

        if (getSize().width < getPreferredSize().width ||
                getSize().height < getPreferredSize().height) {
            setSize(width, height);
        }
    }

    /**
     * <P>&nbsp;This method sets the value to dialog and shows up the dialog.
     * @return boolean True if data valid is set.
     */
    private boolean showData() {
        isOk = false;
        updateValues();
        // parent is null unless init ran, in which case the dialog is centred on the screen.
        setLocationRelativeTo(parent);
        // The dialog is modal, so this blocks until OK, Cancel or a window close hides it. isOk is
        // read afterwards.
        setVisible(true);

        return isOk;
    }
 
    /**
     * Synchronized on the class; a listener already present is not added again.
     */
    public synchronized static void addLocaleChangeListener(
        LocaleChangeListener l) {
        if (localeChangeListeners == null) {
           localeChangeListeners =
              new Vector<LocaleChangeListener>(2);
        }
        if (!localeChangeListeners.contains(l)) {
            localeChangeListeners.addElement(l);
        }
    }    

    public synchronized static void removeLocaleChangeListener(
                                   LocaleChangeListener l) {
        if (localeChangeListeners == null) {
            return;
        }
        if (localeChangeListeners.contains(l)) {
            localeChangeListeners.removeElement(l);
        }
    }

    /**
     * Listeners are called in the order they were added, on the calling thread. The count is read
     * once before the loop.
     */
    protected void fireLocaleChanged(LocaleChangeEvent e) {
        if (localeChangeListeners != null) {
            Vector<LocaleChangeListener> listeners = localeChangeListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                   listeners.elementAt(i).localeChanged(e);
            }
        }
    }
}
