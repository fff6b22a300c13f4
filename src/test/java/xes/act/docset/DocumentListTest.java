/*
 * Each test builds a DocSetData, takes its document list, and records the select, deselect and
 * scroll events of the set's EventNotifier as short strings in the order they arrive. The three
 * documents a, b and c are added, and the events of that setup are cleared, so each test sees only
 * the events of its own calls. names() reads column 0 of every row to show the order of the list.
 */
package xes.act.docset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * The add, insert, cut and paste rules of the document list, seen through the
 * rows and the events the table follows.
 */
public class DocumentListTest {

    private DocumentList list;
    private final List<String> events = new Vector<String>();

    @Before
    public void threeDocuments() {
        DocSetData data = new DocSetData();
        list = data.getDocumentList();
        EventNotifier notifier = data.getEventNotifier();
        notifier.addSelectListener(new SelectListener() {
            public void select(SelectEvent e) {
                events.add("select " + e.getRow());
            }
        });
        notifier.addDeselectListener(new DeselectListener() {
            public void deselect(DeselectEvent e) {
                events.add("deselect");
            }
        });
        notifier.addScrollListener(new ScrollListener() {
            public void scroll(ScrollEvent e) {
                events.add("scroll " + e.getRow());
            }
        });
        list.add(new Vector<String>(Arrays.asList("/d/a.plt", "/d/b.plt", "/d/c.plt")));
        events.clear();
    }

    private List<String> names() {
        List<String> names = new Vector<String>();
        for (int row = 0; row < list.getDocumentCount(); row++) {
            names.add((String)list.getValueAt(row, 0));
        }
        return names;
    }

    @Test
    public void addSkipsAPathThatCannotBeSplit() {
        // The empty path adds no row, so e lands right after c.
        list.add(new Vector<String>(Arrays.asList("", "/d/e.plt")));
        assertEquals(Arrays.asList("/d/a.plt", "/d/b.plt", "/d/c.plt", "/d/e.plt"), names());
    }

    @Test
    public void insertGoesBeforeTheFirstSelectedRowAndMovesTheSelectionDown() {
        // The selection {2,1} inserts x before row 1, the lowest selected row rather than the
        // first one listed; the selected rows are reselected one lower, as 3 and 2, and the view
        // scrolls to 2.
        list.insert("/d/x.plt", new int[] {2, 1});
        assertEquals(Arrays.asList("/d/a.plt", "/d/x.plt", "/d/b.plt", "/d/c.plt"), names());
        assertEquals(Arrays.asList("deselect", "select 3", "select 2", "scroll 2"), events);
    }

    @Test
    public void cutTakesRowsInListOrderAndPasteInsertsThemBeforeTheSelectionOrAtTheEnd() {
        // The selection {2,0} removes c and a, leaving only b.
        list.cut(new int[] {2, 0});
        assertEquals(Arrays.asList("/d/b.plt"), names());
        assertEquals(Arrays.asList("deselect", "scroll 0", "scroll 0"), events);

        events.clear();
        // Pasting before row 0 inserts a and c in list order, which pushes b to row 2, where it is
        // reselected.
        list.paste(new int[] {0});
        assertEquals(Arrays.asList("/d/a.plt", "/d/c.plt", "/d/b.plt"), names());
        assertEquals(Arrays.asList("deselect", "select 2", "scroll 2"), events);

        // A selection just past the last row pastes at the end, as no selection does.
        list.paste(new int[] {3});
        // Row 3 equals the row count, so both pastes append a and c, taking the list from 3 rows
        // to 5 and then to 7.
        list.paste(new int[0]);
        assertEquals(Arrays.asList("/d/a.plt", "/d/c.plt", "/d/b.plt", "/d/a.plt", "/d/c.plt",
                "/d/a.plt", "/d/c.plt"), names());
        assertEquals(Boolean.TRUE, list.getValueAt(6, 2));
    }

    @Test
    public void aCloneKeepsTheTicketClipboard() {
        list.copyTicket(0);
        // The clone keeps the ticket clipboard as well as all three rows.
        DocumentList clone = (DocumentList)list.clone();
        assertFalse(clone.isTicketClipboardEmpty());
        assertEquals(3, clone.getDocumentCount());
    }
}
