/*
 * Checks that a printer description changed through the edit path is still there after the
 * database is closed and reopened. The test creates the printers table, adds one printer, edits
 * only its description, closes the database, reopens it and reads the printer back. Cleanup shuts
 * down the engine, then the database files, then deletes the folder.
 */
package xes.eas.dbe;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.DriverManager;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.editPrntPK;

/**
 * Most writes leave their commit to the close of the database (the EAS tabs open, write and
 * close): what they wrote is there after a close and a new open.
 */
public class JDBEngineCloseTest {

	private final JDBEngine engine = new JDBEngine();

	@After
	public void removeDatabase() throws Exception {
		engine.shutdownDatabase();
		// A separate SQL SHUTDOWN on the same file database releases its files, so the folder can
		// be deleted afterwards.
		DriverManager.getConnection("jdbc:hsqldb:AMTdatabase/AccXESjadb", "sa", "").createStatement().execute("SHUTDOWN");
		deleteAll(new File("AMTdatabase"));
	}

	@Test
	public void anEditWithoutCommitOutlivesTheClose() throws Exception {
		// The folder is cleared first so that rows left by an earlier run cannot satisfy the
		// assertion.
		deleteAll(new File("AMTdatabase"));
		engine.openDatabase();
		engine.createPrintersTable();
		PrinterPK printer = new PrinterPK();
		printer.setPrinterOID(1);
		printer.setPrinterName("P1");
		printer.setPrinterIPAddress("127.0.21.1");
		printer.setPrinterDesc("");
		Vector<Object> printers = new Vector<Object>();
		printers.add(printer);
		engine.addPrintersToDatabase(printers);

		editPrntPK edit = new editPrntPK();
		edit.setOldName("P1");
		edit.setNewName("P1");
		edit.setOldIPAdd("127.0.21.1");
		edit.setNewIPAdd("127.0.21.1");
		edit.setPrinterDesc("first floor");
		// Only the description flag is set; the old and new names and addresses are equal, so only
		// the description changes.
		edit.setDescChange(true);
		Vector<Object> edits = new Vector<Object>();
		edits.add(edit);
		engine.editPrintersInDB(edits);
		engine.closeDatabase();

		engine.openDatabase();
		Vector<Object> read = new Vector<Object>();
		engine.retrievePrintersFromDatabase(read);
		assertEquals("first floor", ((PrinterPK) read.elementAt(0)).getPrinterDesc());
	}

	/**
	 * Children are deleted before their folder, because File.delete does not remove a non-empty
	 * directory; a plain file has null children and is deleted at once.
	 */
	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}
}
