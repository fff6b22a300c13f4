/*
 * Checks how the media list a BiDi printer reports becomes the shared media type list that tickets
 * and combo boxes read. Each test that swaps that static list goes through
 * MenuMap.replaceCellList, and restoreLists puts the built-in list back afterwards. Ticket
 * defaults follow the list only when updateFactoryDefaults is called after the list has been
 * replaced, which is the order the first test keeps.
 */
package xes.act.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

import xes.act.device.Media;
import xes.act.device.PrinterDefinition;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The factory defaults of a BiDi printer that reported its media, as the document set takes
 * them when the printer changes.
 */
public class PrinterMediaTest {

	/**
	 * Runs after every test because MenuMap's cell list is static, so a replaced list would
	 * otherwise carry into later tests.
	 */
	@After
	public void restoreLists() {
		MenuMap.replaceCellList( null, TktDefs.MEDIA_TYPE_LIST );
	}

	@Test
	public void biDiPrinterMediaFillTheMediaCombo() {
		Media[] media = {
			new Media( "TRACING", "Calque", "Lucido", "Transparent", "Calco", "Vegetal", Media.RETR_MONO ),
			new Media( "BOND", "Bond", "Bond", "Bond", "Bond", "Bond", Media.RETR_MONO ) };
		// The trailing array holds the indexes 0 and 1 into the two-entry media list installed
		// below.
		PrinterDefinition biDi = new PrinterDefinition( true, true, PrinterDefinition.NO,
			PrinterDefinition.YES, new int[] { 0, 1 } );
		DocPrintTicket dpt = new DocPrintTicket();
		dpt.setMediaType( "FILM" );
		JobPrintTicket job = new JobPrintTicket();

		// The document set replaces the media list with the printer's, then updates the defaults.
		MenuMap.replaceCellList( media, TktDefs.MEDIA_TYPE_LIST );
		// The list must already be replaced here: FILM is not in the new list, and the ticket ends
		// up on the first entry, TRACING.
		dpt.updateFactoryDefaults( biDi );
		job.updateFactoryDefaults( biDi );
		// Built after the replacement, so a new job ticket starts on the first entry, TRACING,
		// while the job updated above was given BOND.
		JobPrintTicket reset = new JobPrintTicket();
		JComboBox<MenuMap> combo = MenuMap.fillComboBox( TktDefs.MEDIA_TYPE_LIST );

		assertEquals( 2, combo.getItemCount() );
		assertEquals( "TRACING", combo.getItemAt( 0 ).toString() );
		assertEquals( "BOND", combo.getItemAt( 1 ).toString() );
		assertEquals( "TRACING", dpt.getMediaType() );
		assertEquals( "BOND", job.getJobCompData().getMediaType() );
		assertEquals( "TRACING", reset.getJobCompData().getMediaType() );
		assertEquals( 1, MenuMap.findTktDef( "BOND", TktDefs.MEDIA_TYPE_LIST ) );
		// A new MenuMap for index 1 is enough to select the BOND entry; the combo's selection then
		// reports index 1.
		combo.setSelectedItem( new MenuMap( 1, TktDefs.MEDIA_TYPE_LIST ) );
		assertEquals( 1, ( ( MenuMap ) combo.getSelectedItem() ).getTktDef() );
	}

	@Test
	public void retrievedMediumKeepsItsSupportWhenStored() throws Exception {
		TaggedKeyword tk = new TaggedKeyword();
		new Media( "BOND", "Bond", "Bond", "Bond", "Bond", "Bond", Media.RETR_MONO ).store( tk, 0 );
		Media loaded = new Media();
		loaded.load( tk, 0 );

		assertEquals( Media.RETR_MONO, loaded.getSupported() );
	}

	@Test
	public void printerWithoutMediaListKeepsTheBuiltInMedia() {
		MenuMap.replaceCellList( null, TktDefs.MEDIA_TYPE_LIST );
		DocPrintTicket dpt = new DocPrintTicket();
		dpt.setMediaType( "VELLUM" );

		// A default PrinterDefinition carries no media list, so the ticket keeps the VELLUM it was
		// given.
		dpt.updateFactoryDefaults( new PrinterDefinition() );

		assertEquals( "VELLUM", dpt.getMediaType() );
		// VELLUM is not foldable, while the built-in default BOND of a new ticket is.
		assertFalse( dpt.hasFoldableMedia() );
		assertEquals( "BOND", new DocPrintTicket().getMediaType() );
		assertTrue( new DocPrintTicket().hasFoldableMedia() );
	}
}
