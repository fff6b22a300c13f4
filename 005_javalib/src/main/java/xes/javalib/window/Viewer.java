package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.com.donthy.java.awt.event.EventListener;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class keeps and launches the external viewer command.</font></strong></p>
 * <p>&nbsp;The viewer is a program path and optional parameters, set in this dialog<br/>
 * and kept in the VIEWER section of the device manager's TaggedKeyword file. A file<br/>
 * is viewed by running "path parameters file".</p>
 */
public class Viewer extends JDialog
{
    /*
     * serialVersionUID : unique identifier for serializable object.
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /*
     * SOURCE_CODE_VERSION : a String value representing source code version.
     */
    private static final String SOURCE_CODE_VERSION =
    	"$Revision: 1.1 $";

    /*
     * SECTION : the TaggedKeyword section of the viewer settings.
     */
    private static final String SECTION = "VIEWER";

    private static Viewer viewerDlg = null;
    private static JFrame frame = null;
    private static String helpFile = null;

    /*
     * viewerPath, viewerParameters : the command kept.
     */
    private static String viewerPath = "";
    private static String viewerParameters = "";

    private XesTextField txtPath;
    private XesTextField txtParameters;

    /**
     * <P>&nbsp;Makes the dialog on frame; helpFile is the page of its Help button.</P>
     */
    public static void init(JFrame frame, String helpFile)
    {
        Viewer.frame = frame;
        Viewer.helpFile = helpFile;
        viewerDlg = new Viewer(frame);
    }

    /**
     * <P>&nbsp;Shows the modal dialog that sets the viewer command.</P>
     */
    public static void showViewer()
    {
        if (viewerDlg == null) {
            viewerDlg = new Viewer(frame);
        }
        viewerDlg.txtPath.setText(viewerPath);
        viewerDlg.txtParameters.setText(viewerParameters);
        viewerDlg.setLocationRelativeTo(frame);
        viewerDlg.setVisible(true);
    }

    /**
     * <P>&nbsp;Views a file with the viewer command.</P>
     * @param filename File to view.
     * @throws AppException when no viewer is set, it is missing or it fails to start.
     */
    public static void launchViewer(String filename) throws AppException
    {
        if (viewerPath == null || viewerPath.length() == 0) {
            throw new AppException(UtilI18N.getText("Msg.ViewerNotSet"), AppException.ERROR);
        }
        if (!new File(viewerPath).exists()) {
            throw new AppException(UtilI18N.getText("Msg.ViewerNotFound",
                    new String[] { viewerPath }), AppException.ERROR);
        }
        String[] cmd = genExecCmd(viewerPath, viewerParameters, filename);
        try {
            if (cmd[2] == null) {
                Runtime.getRuntime().exec(cmd[0]);
            } else {
                Runtime.getRuntime().exec(cmd);
            }
        } catch (IOException e) {
            UtilLog.log("Unable to launch viewer: " + e.getMessage());
            throw new AppException(UtilI18N.getText("Msg.ViewerLaunchErr"), AppException.ERROR);
        }
    }

    /**
     * <P>&nbsp;Builds the command that runs a program on a file. On Windows it is<br/>
     * one command line in cmd[0], with cmd[1] and cmd[2] null. Elsewhere it is a<br/>
     * shell call, cmd[2] holding the command line, in which the program and the<br/>
     * file are quoted and the parameters are left as they are.</P>
     * @param path       Program path.
     * @param parameters Parameters before the file; may be null.
     * @param filename   File to open.
     * @return the three command parts.
     */
    public static String[] genExecCmd(String path, String parameters, String filename)
    {
        String[] cmd = new String[3];
        String params = (parameters == null || parameters.trim().length() == 0)
                ? " " : " " + parameters.trim() + " ";

        if (System.getProperty("os.name").indexOf("Windows") != -1) {
            cmd[0] = "\"" + path + "\"" + params + "\"" + filename + "\"";
        } else {
            cmd[0] = "/bin/sh";
            cmd[1] = "-c";
            cmd[2] = shellQuote(path) + params + shellQuote(filename);
        }
        return cmd;
    }

    private static String shellQuote(String s)
    {
        return "'" + s.replace("'", "'\\''") + "'";
    }

    /**
     * <P>&nbsp;Reads the viewer command. A missing section keeps the current one.</P>
     * @param tk The tagged keyword object holding the settings.
     */
    public static void load(TaggedKeyword tk)
    {
        try {
            tk.selectSection(SECTION);
            String path = tk.getText("PATH");
            String parameters = tk.getText("PARAMETERS");
            viewerPath = path;
            viewerParameters = parameters;
        } catch (AppException ae) {
            UtilLog.log("No viewer settings, keeping the current ones");
        }
    }

    /**
     * <P>&nbsp;Writes the viewer command.</P>
     * @param tk The tagged keyword object to hold the settings.
     */
    public static void store(TaggedKeyword tk) throws AppException
    {
        tk.createSection(SECTION);
        tk.selectSection(SECTION);
        tk.setText("PATH", viewerPath);
        tk.setText("PARAMETERS", viewerParameters);
    }

    private Viewer(JFrame frame)
    {
        super(frame, UtilI18N.getText("Title.Viewer"), true);

        txtPath = new XesTextField(30);
        txtParameters = new XesTextField(30);
        JButton btnBrowse = new JButton(UtilI18N.getText("Browse..."));
        btnBrowse.addActionListener(new EventListener(this, "browseBtnAction", "actionPerformed"));

        XesPanel editorPanel = new XesPanel(new GridBagLayout(), "");
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        editorPanel.add(new JLabel(UtilI18N.getText("Path")), constraints);
        constraints.gridy = 1;
        editorPanel.add(new JLabel(UtilI18N.getText("Parameters")), constraints);
        constraints.gridx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        editorPanel.add(txtParameters, constraints);
        constraints.gridy = 0;
        editorPanel.add(txtPath, constraints);
        constraints.gridx = 2;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        editorPanel.add(btnBrowse, constraints);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(new XesHocBar(this, true));

        getContentPane().add(editorPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        pack();
    }

    /**
     * <P>&nbsp;Picks the viewer program with a file chooser.</P>
     * @param e Action event.
     */
    public void browseBtnAction(ActionEvent e)
    {
        FileChooser ch = new FileChooser(UtilI18N.getText("Title.Viewer"), txtPath.getText(),
                null, null, 0, false);
        if (ch.showDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtPath.setText(ch.getFullPath());
        }
    }

    /**
     * <P>&nbsp;Keeps the command shown and closes.</P>
     * @param e Action event.
     */
    public void okHocBarAction(ActionEvent e)
    {
        viewerPath = txtPath.getText().trim();
        viewerParameters = txtParameters.getText().trim();
        setVisible(false);
    }

    public void cancelHocBarAction(ActionEvent e)
    {
        setVisible(false);
    }

    public void resetHocBarAction(ActionEvent e)
    {
        txtPath.setText("");
        txtParameters.setText("");
    }

    public void helpHocBarAction(ActionEvent e)
    {
        try {
            HelpViewer.showHelp(helpFile);
        } catch (Exception ex) {
            AppException appException = new AppException(4);
            appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
            appException.logStackTrace(SOURCE_CODE_VERSION);
            SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), getTitle(), 1, 4);
        }
    }
}
