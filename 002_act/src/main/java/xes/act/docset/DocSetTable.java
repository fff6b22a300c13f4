package xes.act.docset;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

/**
 * The table of the documents of a document set, over its DocumentList. It follows the
 * notifier's select, deselect and scroll events; a double click asks the notifier for
 * the ticket edit, and a dropped image is added as a document.
 */
public class DocSetTable extends JTable
        implements SelectListener, DeselectListener, ScrollListener {

    private static final long serialVersionUID = 7526472295622777712L;

    private EventNotifier notifier;

    /**
     * @param documentList The table model.
     * @param notifier     The document set's event notifier.
     */
    public DocSetTable(DocumentList documentList, EventNotifier notifier) {
        super(documentList);
        this.notifier = notifier;
        getTableHeader().setReorderingAllowed(false);
        // The Default and Modified columns hold Booleans.
        getColumnModel().getColumn(2).setCellRenderer(getDefaultRenderer(Boolean.class));
        getColumnModel().getColumn(3).setCellRenderer(getDefaultRenderer(Boolean.class));
        notifier.addSelectListener(this);
        notifier.addDeselectListener(this);
        notifier.addScrollListener(this);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && rowAtPoint(e.getPoint()) >= 0) {
                    DocSetTable.this.notifier.fireDoubleClick(e);
                }
            }
        });
    }

    /**
     * Adds the row to the selection (used to mark documents that were not found).
     */
    public void select(SelectEvent event) {
        int row = event.getRow();
        if (row >= 0 && row < getRowCount()) {
            addRowSelectionInterval(row, row);
        }
    }

    public void deselect(DeselectEvent event) {
        if (getSelectedRowCount() > 0) {
            clearSelection();
        }
    }

    /**
     * Scrolls the row into view.
     */
    public void scroll(ScrollEvent event) {
        int row = event.getRow();
        if (row >= 0 && row < getRowCount()) {
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    /**
     * Adds a file dropped or merged from elsewhere as a document of the set.
     *
     * @param fname    The file name.
     * @param dir      Its directory.
     * @param fullPath Its full path.
     */
    public void dropAdd(String fname, String dir, String fullPath) {
        Vector<String> documentVector = new Vector<String>();
        documentVector.addElement(fullPath);
        notifier.fireLoadVector(documentVector);
    }
}
