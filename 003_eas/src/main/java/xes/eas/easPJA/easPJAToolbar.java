/*
 * Builds a fixed, non-floating toolbar of icon buttons for the job accounting window. Each button
 * gets a localized tooltip and an action listener that names a handler method on the object passed
 * in. The constructor hands that object to init, which creates every button first and then adds
 * them in display order. Separators split the buttons into view, collection, database, navigation
 * and help groups. The toolbar keeps no state beyond the button references, and all behaviour
 * lives in the listener object's named methods.
 */
package xes.eas.easPJA;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

public class easPJAToolbar extends JToolBar {
    private static final long serialVersionUID = 7526472295622777712L;

    private JButton btnViewRaw;
    private JButton btnViewTallied;
    private JButton btnSetConfig;
    private JButton btnGetAcctData;
    private JButton btnTallyRawData;
    private JButton btnDelRec;
    private JButton btnImportDB;
    private JButton btnExportDB;
    private JButton btnHelp;
    private JButton btnBack;
    private JButton btnForward;

    /**
     * The parent frame is accepted but not stored. Only listener is used, as the object whose
     * handler methods init names, such as viewRaw and OnHelp.
     */
    public easPJAToolbar( Frame parent, Object listener) {
        init(listener);
    }


    private void init(Object appX) {
        this.setFloatable(false);
        // Rollover is switched on through Conditional.run, which is given the method name
        // setRollover and a TRUE argument rather than making a direct call.
        Conditional.run(this, new Object[]{Boolean.TRUE}, "setRollover", null, false);

        btnViewRaw = ImageFactory.createImageButton("View.eas.gif");
        btnViewRaw.setToolTipText(UtilI18N.getText("ViewRawData"));
        // JEventListener is given appX, the handler name viewRaw and the event method
        // actionPerformed. The handler is named only by this string, so renaming a method on the
        // listener object means changing the matching string here or in the buttons below.
        btnViewRaw.addActionListener(new JEventListener(appX,"viewRaw","actionPerformed"));

        btnViewTallied = ImageFactory.createImageButton("Find3.eas.gif");
        btnViewTallied.setToolTipText(UtilI18N.getText("ViewTalliedData"));
        btnViewTallied.addActionListener(new JEventListener(appX,"viewTallied","actionPerformed"));

        btnSetConfig = ImageFactory.createImageButton("JobAccountOptions1.eas.gif");
        btnSetConfig.setToolTipText(UtilI18N.getText("Tip.SetJOpt"));
        btnSetConfig.addActionListener(new JEventListener(appX,"setJobAccountOptions","actionPerformed"));

        btnGetAcctData = ImageFactory.createImageButton("UpdateAccountDatabase.eas.gif");
        btnGetAcctData.setToolTipText(UtilI18N.getText("CollectRawData"));
        btnGetAcctData.addActionListener(new JEventListener(appX,"getRawJAData","actionPerformed"));

        btnTallyRawData = ImageFactory.createImageButton("TallyDatabase.eas.gif");
        btnTallyRawData.setToolTipText(UtilI18N.getText("TallyRawAcctgData"));
        btnTallyRawData.addActionListener(new JEventListener(appX,"tallyRawJAData","actionPerformed"));

        btnDelRec = ImageFactory.createImageButton("Delete1.eas.gif");
        btnDelRec.setToolTipText(UtilI18N.getText("DeleteDataDB"));
        btnDelRec.addActionListener(new JEventListener(appX,"delRecords","actionPerformed"));
        
        btnImportDB = ImageFactory.createImageButton("ImportDatabase.eas.gif");
        btnImportDB.setToolTipText(UtilI18N.getText("ImportFile..."));
        btnImportDB.addActionListener(new JEventListener(appX,"importAccXESFile","actionPerformed"));
        
        btnExportDB = ImageFactory.createImageButton("ExportDatabase.eas.gif");
        btnExportDB.setToolTipText(UtilI18N.getText("WriteToFile"));
        btnExportDB.addActionListener(new JEventListener(appX,"exportFile","actionPerformed"));
        
        // Back and forward use the shared page icons instead of the .eas.gif set, and are bound to
        // handlers named back and forward.
        btnBack = ImageFactory.createImageButton("pageup.gif");
        btnBack.setToolTipText(UtilI18N.getText("Previous"));
        btnBack.addActionListener(new JEventListener(appX,"back","actionPerformed"));

        btnForward = ImageFactory.createImageButton("pagedown.gif");
        btnForward.setToolTipText(UtilI18N.getText("Next"));
        btnForward.addActionListener(new JEventListener(appX,"forward","actionPerformed"));

        btnHelp = ImageFactory.createImageButton("HelpButton.gif");
        btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
        btnHelp.addActionListener(new JEventListener(appX,"OnHelp","actionPerformed"));

        // Buttons are added only after all of them exist. The separators mark the group
        // boundaries: viewing, configuration and collection, database actions, navigation, then
        // help.
        this.add(btnViewRaw);
        this.add(btnViewTallied);
        this.addSeparator();
        this.add(btnSetConfig);
        this.add(btnGetAcctData);
        this.addSeparator();
        this.add(btnExportDB);
        this.add(btnTallyRawData);
        this.add(btnDelRec);
        this.add(btnImportDB);
        this.add(btnExportDB);
        this.addSeparator();
        this.add(btnBack);
        this.add(btnForward);
        this.addSeparator();
        this.add(btnHelp);
        
    }
}
