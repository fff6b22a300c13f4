/*
 * Round-trips a DocPrintTicket through DocPrintTicketIO save and open in a temporary folder, and
 * opens hand-written files to check the status and errors they produce. The status is read after
 * each open from the static DocPrintTicket.getStatus(): 0 for a complete ticket and -1 when a
 * value is missing. A file that is not a ticket makes open throw an AppException of severity 4
 * whose message names the file's path.
 */
package xes.act.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.act.docset.DocPrintTicketIO;
import xes.javalib.error.AppException;

/**
 * Document tickets saved to an .xpt file and opened again, as the document set does.
 */
public class DocPrintTicketFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aChangedTicketSavedAndOpenedKeepsItsValues() throws Exception {
		DocPrintTicket dpt = new DocPrintTicket();
		// One value each is changed in the ticket, its finishing data and its page composition, so
		// that all three parts are checked after the round trip.
		dpt.setMediaSize( PageMgr.ISO_A1 );
		dpt.getDocFinishingData().setBypass( false );
		dpt.getPageCompData().setXPos( 420.5 );
		String dptPath = new File( folder.getRoot(), "a1.xpt" ).getPath();

		new DocPrintTicketIO().save( dptPath, dpt );
		DocPrintTicket opened = new DocPrintTicketIO().open( dptPath );

		assertEquals( 0, DocPrintTicket.getStatus() );
		assertEquals( dpt, opened );
		assertEquals( PageMgr.ISO_A1, opened.getMediaSize() );
		assertFalse( opened.getDocFinishingData().isBypass() );
		assertEquals( 420.5, opened.getPageCompData().getXPos(), 0 );
	}

	@Test
	public void ticketWithMissingValueOpensWithWarningStatus() throws Exception {
		// Only MEDIA_SIZE is given and the RENDER section is empty. The file still opens, with
		// status -1, and the missing values take their defaults.
		File file = write( "old.xpt", "<DocPrintTicket version=\"1\">"
			+ "<Section name=\"DOCTICKET\"><Key name=\"MEDIA_SIZE\">13</Key></Section>"
			+ "<Section name=\"DOCFINISHING\"/><Section name=\"RENDER\"/></DocPrintTicket>" );

		DocPrintTicket opened = new DocPrintTicketIO().open( file.getPath() );

		assertEquals( -1, DocPrintTicket.getStatus() );
		assertEquals( PageMgr.ISO_A1, opened.getMediaSize() );
		// The empty RENDER section yields the same render data as a new ticket.
		assertEquals( new DocPrintTicket().getRenderData(), opened.getRenderData() );
	}

	@Test
	public void fileThatIsNoTicketReportsItsError() throws Exception {
		File html = write( "page.xpt", "<html><body/></html>" );
		File text = write( "notes.xpt", "MEDIA_SIZE=4" );

		assertNotTicket( html );
		assertNotTicket( text );
	}

	private void assertNotTicket( File file ) {
		try {
			new DocPrintTicketIO().open( file.getPath() );
			fail( "opened " + file );
		}
		catch ( AppException e ) {
			assertEquals( 4, e.getSeverity() );
			// The message itself is used as the assertion text, so a failure shows what was
			// reported.
			assertTrue( e.getMsg( 0 ), e.getMsg( 0 ).contains( file.getPath() ) );
			assertTrue( e.getMsg( 0 ), e.getMsg( 0 ).contains( "not a document ticket" ) );
		}
	}

	private File write( String name, String text ) throws Exception {
		File file = new File( folder.getRoot(), name );
		// FileWriter writes with the platform default charset, which is enough here because every
		// text is ASCII.
		FileWriter out = new FileWriter( file );
		out.write( text );
		out.close();
		return file;
	}
}
