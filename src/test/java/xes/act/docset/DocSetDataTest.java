/*
 * Each test starts from a set of three empty .plt files in a temporary folder, with the middle one
 * given its own ticket through modify and the job copies set to 3. The tests save the set and
 * reopen it in a fresh DocSetData, move tickets between rows through the list's ticket clipboard
 * and the document defaults, and open two files that are not document sets. Tickets are compared
 * with equals, so the one differing field in otherTicket is what tells the rows apart. After a
 * failed open, the set must be empty and closed, and its job ticket back at one copy.
 */
package xes.act.docset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.act.ticket.DocPrintTicket;

/**
 * The jobs of a document set: save and open an .xds file, copy/paste a ticket and
 * use the default one, and open a file that is not a document set.
 */
public class DocSetDataTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DocSetData data;
    private DocPrintTicket own;
    private String[] files = new String[3];

    /** A set of three print files, the second with its own ticket, and three copies a job. */
    @Before
    public void threeFilesTheSecondWithItsOwnTicket() throws Exception {
        data = new DocSetData();
        Vector<String> paths = new Vector<String>();
        for (int i = 0; i < 3; i++) {
            // The paths are kept in files[] so that they can be compared with the names read back
            // after reopening.
            files[i] = tmp.newFile("plan" + i + ".plt").getPath();
            paths.add(files[i]);
        }
        data.getDocumentList().add(paths);
        own = otherTicket();
        String ticketFile = new File(tmp.getRoot(), "own.xpt").getPath();
        // The selection {1} gives only the middle row this ticket, together with its file name,
        // folder and full path.
        data.getDocumentList().modify(own, "own.xpt", tmp.getRoot().getPath(), ticketFile, null,
                new int[] {1});
        data.getJobPrintTicket().getJobSetupData().setCopies(3);
    }

    /** A ticket that differs from the factory one in its media size. */
    private static DocPrintTicket otherTicket() {
        DocPrintTicket dpt = new DocPrintTicket();
        dpt.setPageCompData(null);
        dpt.setMediaSize(dpt.getMediaSize() + 1);
        return dpt;
    }

    @Test
    public void aSavedSetOpensWithItsFilesTicketsAndJobTicket() throws Exception {
        String xds = new File(tmp.getRoot(), "set.xds").getPath();
        data.save(xds);

        DocSetData back = new DocSetData();
        assertTrue(back.open(xds));
        assertEquals(3, back.getDocumentCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(files[i], back.getDocumentName(i));
            // i != 1 is true for rows 0 and 2 only, the two rows left on the default ticket.
            assertEquals(i != 1, back.getDocumentIsDefaultTicket(i));
        }
        assertEquals(own, back.getDocumentTicket(1));
        assertEquals(new File(tmp.getRoot(), "own.xpt").getPath(), back.getDocumentTicketFullPathName(1));
        // A row on the default ticket reports no ticket path at all.
        assertEquals(null, back.getDocumentTicketFullPathName(0));
        assertEquals(data.getJobPrintTicket(), back.getJobPrintTicket());
        assertEquals(3, back.getJobPrintTicket().getJobSetupData().getCopies());
    }

    @Test
    public void aPastedTicketAndTheDefaultTicketReplaceARowsTicket() {
        DocumentList list = data.getDocumentList();
        // The ticket of row 1 goes to the clipboard; pasting it into row 2 makes that row equal
        // own and takes it off the default.
        list.copyTicket(1);
        assertTrue(list.pasteTicket(new int[] {2}));
        assertEquals(own, data.getDocumentTicket(2));
        assertFalse(data.getDocumentIsDefaultTicket(2));
        assertEquals(Boolean.TRUE, list.getValueAt(2, 3));

        // useDefault puts the document defaults' DPT back into row 1 and marks the row as default
        // again.
        assertTrue(list.useDefault(new int[] {1}));
        assertTrue(data.getDocumentIsDefaultTicket(1));
        assertEquals(data.getDocumentDefaults().getDPT(), data.getDocumentTicket(1));
        assertEquals(Boolean.FALSE, list.getValueAt(1, -5));
    }

    @Test
    public void aFileThatIsNotADocumentSetIsReportedAndTheSetReset() throws Exception {
        // Giving the set a file name first lets the checks below show that a failed open resets
        // it.
        data.setFileInfo("set.xds", tmp.getRoot().getPath(), new File(tmp.getRoot(), "set.xds").getPath());
        File jobOnly = tmp.newFile("job.xds");
        Files.write(jobOnly.toPath(), "[JOBSETUP]\nVERSION=17\nCOPIES=2\n".getBytes("UTF-8"));
        File text = tmp.newFile("notes.xds");
        Files.write(text.toPath(), "a plain text file\n".getBytes("UTF-8"));

        // Each pass adds a document before the open, so every failure must clear it: the count
        // ends at 0, and copies at 1, not the setup's 3 or the file's 2.
        for (File f : new File[] {jobOnly, text}) {
            data.getDocumentList().add(files[0]);
            assertFalse(f.getName(), data.open(f.getPath()));
            assertEquals(0, data.getDocumentCount());
            assertFalse(data.getIsDocSetOpen());
            assertEquals(1, data.getJobPrintTicket().getJobSetupData().getCopies());
        }
    }
}
