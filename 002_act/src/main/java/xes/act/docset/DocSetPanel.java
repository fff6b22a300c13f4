package xes.act.docset;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import xes.act.device.FinessPrinter;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.system.Client;
import xes.act.system.DroppableFrame;
import xes.act.system.SystemMenuBar;
import xes.act.system.SystemPanel;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.UtilFilePath;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.event.StatusBarEvent;

/**
 * The document set tab: the job setup fields, the table of documents and the status
 * bar. Its DocSetActionListener does the work; the panel keeps the printer the set is
 * printed on and shows the set's name, state and document count.
 */
public class DocSetPanel extends SystemPanel implements DocSetDefs {

    private static final long serialVersionUID = 7526472295622777712L;

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    private DocSetData docsetData;
    private EventNotifier notifier;
    private DocSetTable docsetTable;
    private JScrollPane scrollPane;
    private TitledBorder tableBorder;
    private DSTSetupPanel setupPanel;
    private StatusBar statusBar;
    private JLabel lblCount = new JLabel();
    private JCheckBox cbDefaultTicket = new JCheckBox(UtilI18N.getText("UseDefaultTicket"));
    private FinessPrinter printer;
    private SystemMenuBar menuBar;

    /**
     * docsetName  -   Name of the document set shown in the table's title
     * isDirty     -   Whether the set has unsaved changes
     * modal       -   True while a chooser or a print job holds the panel
     */
    private String docsetName = UtilI18N.getText("Untitled");
    private boolean isDirty = false;
    private boolean modal = false;

    /**
     * @param frame The application frame; files dropped on it go to this set.
     * @param mb    The application's menu bar; its document set commands reach this
     *              panel through the action listener, and the panel enables its items.
     */
    public DocSetPanel(DroppableFrame frame, SystemMenuBar mb) {
        menuBar = mb;
        docsetData = new DocSetData();
        notifier = docsetData.getEventNotifier();
        frame.setEventNotifier(notifier);
        printer = new FinessPrinter(this);

        setLayout(new BorderLayout());
        setupPanel = new DSTSetupPanel(docsetData);
        docsetTable = new DocSetTable(docsetData.getDocumentList(), notifier);
        scrollPane = new JScrollPane(docsetTable);
        tableBorder = new TitledBorder("");
        XesPanel tablePanel = new XesPanel(new BorderLayout());
        tablePanel.setBorder(tableBorder);
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        XesPanel countPanel = new XesPanel(new BorderLayout());
        countPanel.add(lblCount, BorderLayout.WEST);
        countPanel.add(cbDefaultTicket, BorderLayout.EAST);
        tablePanel.add(countPanel, BorderLayout.SOUTH);
        statusBar = new StatusBar();

        add(setupPanel, BorderLayout.NORTH);
        add(tablePanel, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);

        DocSetActionListener listener = new DocSetActionListener(frame, notifier, docsetData, this);
        listener.addStatusBarListener(statusBar);
        actionListener = listener;
        cbDefaultTicket.setActionCommand(DEFAULT_TICKET_CHECKBOX);
        cbDefaultTicket.addActionListener(listener);
        docsetTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateDefaultTicketCheckbox();
                updateMenuItems();
            }
        });

        setTitle(false);
        updateDocumentCount();
        updateDefaultTicketCheckbox();
        updateMenuItems();
    }

    public DocSetTable getDocSetTable() {
        return docsetTable;
    }

    public JViewport getDocSetViewPort() {
        return scrollPane.getViewport();
    }

    public DSTSetupPanel getDSTSetupPanel() {
        return setupPanel;
    }

    @Override
    public void showPanel() {
        super.showPanel();
        Connection.setStatusBarListener(statusBar);
    }

    /**
     * Opens a document set file, as a file dropped on the frame is opened.
     *
     * @throws AppException if the file is not a readable document set.
     */
    public void openDocSet(String path) throws AppException {
        String[] components = UtilFilePath.splitPath(path);
        if (components == null) {
            throw new AppException(UtilI18N.getText("Msg.FileLoadError", new String[] {path}), 4);
        }
        notifier.fireLoadFile(UtilFilePath.getFileName(components),
                UtilFilePath.getDirName(components), UtilFilePath.getFullPath(components));
    }

    /**
     * While modal (a chooser is open or a job is being sent) the panel takes no new action.
     */
    public void setModal(boolean modal) {
        this.modal = modal;
        setupPanel.setEnabled(!modal);
        docsetTable.setEnabled(!modal);
    }

    public boolean isModal() {
        return modal;
    }

    /**
     * Shows the name of the document set file; its full path is the tool tip.
     */
    public void setHeaderDocSetToolTip(String fullPath) {
        docsetName = new File(fullPath).getName();
        docsetTable.getTableHeader().setToolTipText(fullPath);
        scrollPane.setToolTipText(fullPath);
        setTitle(isDirty);
    }

    /**
     * Shows the set's name, marked with an asterisk while it has unsaved changes.
     */
    public void setTitle(boolean isDirty) {
        this.isDirty = isDirty;
        StringBuffer sb = new StringBuffer(UtilI18N.getText("DocumentSet"));
        sb.append(": ").append(docsetName);
        if (isDirty) {
            sb.append(" *");
        }
        tableBorder.setTitle(sb.toString());
        repaint();
    }

    public void updateDocumentCount() {
        lblCount.setText(UtilI18N.getText("Msg.NumberOfDocuments",
                new Object[] {docsetData.getDocumentCount()}));
    }

    /**
     * Enables the panel after an action.
     *
     * @param taskEnded true when an asynchronous task (a print job) has ended; its
     *                  progress bar is then stopped.
     */
    public void enableComponents(boolean taskEnded) {
        if (taskEnded) {
            statusBar.stopProgressBar();
        }
        setupPanel.setEnabled(!modal);
        docsetTable.setEnabled(!modal);
        updateDefaultTicketCheckbox();
        updateMenuItems();
    }

    /**
     * Paste and Paste Ticket need something in their clipboard, Orientation Plot a
     * selected document.
     */
    private void updateMenuItems() {
        DocumentList list = docsetData.getDocumentList();
        menuBar.enableDocSetItems(!list.isClipboardEmpty(), !list.isTicketClipboardEmpty(),
                docsetTable.getSelectedRow() >= 0);
    }

    /**
     * The check box shows whether the selected documents all use the default ticket.
     * Checking it gives them the default ticket.
     */
    public void selectDefaultTicketCheckbox() {
        if (cbDefaultTicket.isSelected()) {
            ((DocSetActionListener)actionListener).doUseDefault();
        }
        updateDefaultTicketCheckbox();
    }

    private void updateDefaultTicketCheckbox() {
        int[] rows = docsetTable.getSelectedRows();
        boolean allDefault = rows.length > 0 && docsetData.getDocumentCount() > 0;
        for (int i = 0; allDefault && i < rows.length; i++) {
            allDefault = rows[i] < docsetData.getDocumentCount()
                    && docsetData.getDocumentIsDefaultTicket(rows[i]);
        }
        cbDefaultTicket.setSelected(allDefault);
        cbDefaultTicket.setEnabled(!modal && !allDefault && rows.length > 0
                && docsetData.getDocumentCount() > 0);
    }

    /**
     * Sets the printer the set is printed on from the default printer's parameters.
     * Every connection type can take a job; without a default printer there is none.
     */
    public void changeStoredPrinterSettings(ParameterChangeEvent e, Vector<String> errorMsgs) {
        Object params = e.getParameters();
        if (params instanceof SocketParameters) {
            printer.getProperties().setSocketParameters((SocketParameters)params);
        } else if (params instanceof ParallelParameters) {
            printer.getProperties().setParallelParameters((ParallelParameters)params);
        } else if (params instanceof SerialParameters) {
            printer.getProperties().setSerialParameters((SerialParameters)params);
        } else if (params instanceof FileParameters) {
            printer.getProperties().setFileParameters((FileParameters)params);
        }
        printer.setValidPrinter(params != null);
        printer.getProperties().setConnectionType(e.getType());
    }

    /**
     * Sends the document set to the printer.
     *
     * @return false (after telling the user) when there is nothing to print or no printer.
     */
    public boolean printJob(DocSetData data, AsyncTaskListener listener) {
        if (data.getDocumentCount() == 0) {
            SwingAlert.showAlert(UtilI18N.getText("Msg.NoDocuments"), DIALOG_TITLE, 1, 3);
            return false;
        }
        if (!printer.isValidPrinter()) {
            SwingAlert.showAlert(UtilI18N.getText("Msg.CheckDefaultPrinter"), DIALOG_TITLE, 1, 4);
            return false;
        }
        statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.Printing"),
                Client.getSelectedComponent()));
        printer.printJob(data, listener, statusBar);
        return true;
    }
}
