package xes.javalib.window;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class is the application's file chooser.</font></strong></p>
 * <p>&nbsp;It adds one filter a file extension, modal and non-modal showing, the<br/>
 * action that closed it (see {@link #getAction()}) and name helpers that add a<br/>
 * missing extension. The non-modal dialog tells its action listeners when it closes.</p>
 */
public class FileChooser extends JFileChooser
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
     * SAVE_MODE : the mode value of a save dialog; any other value opens.
     */
    public static final int SAVE_MODE = 1;

    /*
     * action : how the chooser was last closed, APPROVE_OPTION, CANCEL_OPTION or
     *          ERROR_OPTION.
     */
    private int action = CANCEL_OPTION;

    /*
     * mode : 1 for a save dialog, else an open dialog.
     */
    private int mode = 0;

    /*
     * persistent : whether the non-modal dialog is kept for the next showing.
     */
    private boolean persistent = false;

    /*
     * saveExtension : extension the save names are given, without its dot.
     */
    private String saveExtension = null;

    /*
     * dialog : the non-modal dialog, while it exists.
     */
    private JDialog dialog = null;

    /**
     * <P>&nbsp;Open chooser in the user's default directory, showing all files.</P>
     */
    public FileChooser()
    {
        super();
    }

    /**
     * <P>&nbsp;Constructor.</P>
     * @param title        Dialog title.
     * @param dir          Starting directory; a file path starts in its folder. Null for the default.
     * @param extensions   Extensions without the dot, one filter each; null shows all files.
     * @param descriptions Filter descriptions by the extensions' index; null or short gives "*.ext".
     * @param mode         1 for a save dialog, else an open dialog.
     * @param persistent   true to keep the non-modal dialog for the next showing.
     */
    public FileChooser(String title, String dir, String[] extensions, String[] descriptions,
            int mode, boolean persistent)
    {
        super();

        setDialogTitle(title);
        if (dir != null && dir.length() > 0) {
            setCurrentDirectory(new File(dir));
        }
        this.mode = mode;
        this.persistent = persistent;
        setDialogType((mode == SAVE_MODE) ? SAVE_DIALOG : OPEN_DIALOG);

        if (extensions != null && extensions.length > 0) {
            FileFilter first = null;
            for (int i = 0; i < extensions.length; i++) {
                String description = (descriptions != null && i < descriptions.length
                        && descriptions[i] != null) ? descriptions[i] : "*." + extensions[i];
                FileFilter filter = new ExtensionFilter(extensions[i], description);
                addChoosableFileFilter(filter);
                if (first == null) {
                    first = filter;
                }
            }
            // the first extension's filter is the one in use
            setFileFilter(first);
        }
    }

    /**
     * <P>&nbsp;Sets the extension that save names are given when they lack it.</P>
     * @param extension Extension without the dot; null for none.
     */
    public void setSaveExtension(String extension)
    {
        saveExtension = extension;
    }

    /**
     * <P>&nbsp;Tells how the chooser was last closed.</P>
     * @return APPROVE_OPTION (0), CANCEL_OPTION (1) or ERROR_OPTION (-1).
     */
    public int getAction()
    {
        return action;
    }

    /**
     * <P>&nbsp;Shows the modal open or save dialog, by the mode.</P>
     * @param parent Parent component.
     * @return the action.
     */
    public int showDialog(Component parent)
    {
        return (mode == SAVE_MODE) ? showSaveDialog(parent) : showOpenDialog(parent);
    }

    /**
     * Keeps the result as the action.
     */
    public int showDialog(Component parent, String approveButtonText)
    {
        action = super.showDialog(parent, approveButtonText);
        return action;
    }

    /**
     * <P>&nbsp;Shows the chooser in a non-modal dialog and returns at once. When the<br/>
     * dialog closes, by a button or its window, the action listeners get an<br/>
     * ActionEvent from this chooser, after which getAction tells how it closed.</P>
     * @param parent Parent frame.
     */
    public void showNonModalDialog(Frame parent)
    {
        if (dialog == null) {
            dialog = new JDialog(parent, getDialogTitle(), false);
            dialog.getContentPane().add(this);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    cancelSelection();
                }
            });
            dialog.pack();
            dialog.setLocationRelativeTo(parent);
        }
        rescanCurrentDirectory();
        dialog.setVisible(true);
    }

    public void approveSelection()
    {
        action = APPROVE_OPTION;
        closeNonModal();
        super.approveSelection();
    }

    public void cancelSelection()
    {
        action = CANCEL_OPTION;
        closeNonModal();
        super.cancelSelection();
    }

    /**
     * Hides the non-modal dialog; it is dropped unless persistent.
     */
    private void closeNonModal()
    {
        if (dialog != null) {
            dialog.setVisible(false);
            if (!persistent) {
                dialog.getContentPane().remove(this);
                dialog.dispose();
                dialog = null;
            }
        }
    }

    /**
     * <P>&nbsp;Full path of the selected file, with the save extension added if<br/>
     * missing.</P>
     * @return the path, or null with no selection.
     */
    public String getFullPath()
    {
        return getFullPath(saveExtension);
    }

    /**
     * <P>&nbsp;Full path of the selected file, with the extension added if missing.</P>
     * @param extension Extension without the dot; null to leave the name as it is.
     * @return the path, or null with no selection.
     */
    public String getFullPath(String extension)
    {
        File f = getSelectedFile();
        return (f == null) ? null : addExtension(f.getAbsolutePath(), extension);
    }

    /**
     * <P>&nbsp;Name of the selected file, with the save extension added if missing.</P>
     * @return the name, or null with no selection.
     */
    public String getFileName()
    {
        return getFileName(saveExtension);
    }

    /**
     * <P>&nbsp;Name of the selected file, with the extension added if missing.</P>
     * @param extension Extension without the dot; null to leave the name as it is.
     * @return the name, or null with no selection.
     */
    public String getFileName(String extension)
    {
        File f = getSelectedFile();
        return (f == null) ? null : addExtension(f.getName(), extension);
    }

    /**
     * <P>&nbsp;Folder of the selected file, or the current folder with no selection.</P>
     * @return the folder path.
     */
    public String getDirName()
    {
        File f = getSelectedFile();
        File dir = (f == null) ? getCurrentDirectory() : f.getAbsoluteFile().getParentFile();
        return (dir == null) ? null : dir.getAbsolutePath();
    }

    /**
     * Adds ".extension" unless the name already ends with it, in any case.
     * Example: "plan" and "plan.XDS" with xds give "plan.xds" and "plan.XDS";
     * "plan.txt" gives "plan.txt.xds".
     */
    private static String addExtension(String name, String extension)
    {
        if (extension == null || extension.length() == 0) {
            return name;
        }
        String dotExt = "." + extension;
        if (name.toLowerCase().endsWith(dotExt.toLowerCase())) {
            return name;
        }
        return name + dotExt;
    }

    /**
     * Shows folders and the files of one extension, in any case.
     */
    private static class ExtensionFilter extends FileFilter
    {
        private String dotExt;
        private String description;

        ExtensionFilter(String extension, String description)
        {
            this.dotExt = "." + extension.toLowerCase();
            this.description = description;
        }

        public boolean accept(File f)
        {
            return f.isDirectory() || f.getName().toLowerCase().endsWith(dotExt);
        }

        public String getDescription()
        {
            return description;
        }
    }
}
