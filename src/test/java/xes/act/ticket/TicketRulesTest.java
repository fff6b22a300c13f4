package xes.act.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import xes.act.device.FinessPrinterProperties;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The rules the tickets rest on: copies, sections read back, units and the media size table.
 */
public class TicketRulesTest {

	@Test
	public void clonesAreEqualAndIndependent() {
		JobPrintTicket job = new JobPrintTicket();
		JobPrintTicket jobClone = ( JobPrintTicket ) job.clone();
		DocPrintTicket dpt = new DocPrintTicket();
		DocPrintTicket dptClone = ( DocPrintTicket ) dpt.clone();

		assertEquals( job, jobClone );
		assertEquals( dpt, dptClone );
		jobClone.getJobSetupData().setCopies( 2 );
		jobClone.getJobFinishingData().setPunch( true );
		dptClone.getDocFinishingData().setTab( true );
		dptClone.getPageCompData().setRotation( 90 );
		assertEquals( 1, job.getJobSetupData().getCopies() );
		assertFalse( job.getJobFinishingData().getPunch() );
		assertFalse( dpt.getDocFinishingData().getTab() );
		assertEquals( 0, dpt.getPageCompData().getRotation() );
		assertNotEquals( job, jobClone );
		assertNotEquals( dpt, dptClone );

		// A detached page composition makes tickets differ from attached ones.
		DocPrintTicket detached = ( DocPrintTicket ) dpt.clone();
		detached.setPageCompData( null );
		assertNotEquals( dpt, detached );
		assertEquals( detached, detached.clone() );
	}

	@Test
	public void ticketsOfASetReadBackFromTheirSections() throws Exception {
		JobPrintTicket job = new JobPrintTicket();
		job.getJobSetupData().setName( "Sheet 2" );
		job.getJobSetupData().setAccountID( "77" );
		job.getJobSetupData().setUserID( "5" );
		job.getJobSetupData().setAutoName( true );
		job.getJobCompData().setAutoCompose( true );
		job.getRasterStamp().setStamp( "DRAFT" );
		DocPrintTicket dpt = new DocPrintTicket();
		dpt.setPageCompData( null );
		dpt.getRenderData().setFinelinePT( 12 );
		TaggedKeyword tk = new TaggedKeyword();

		new JobPrintTicket().store( tk, 1 );
		job.store( tk, 2 );
		dpt.store( tk, 2 );
		JobPrintTicket jobLoaded = new JobPrintTicket();
		jobLoaded.load( tk, 2 );
		DocPrintTicket dptLoaded = new DocPrintTicket();
		dptLoaded.setPageCompData( null );
		dptLoaded.load( tk, 2 );

		assertEquals( 0, TicketData.getStatus() );
		assertEquals( job, jobLoaded );
		assertEquals( "77", jobLoaded.getJobSetupData().getAccountID() );
		assertTrue( jobLoaded.getJobSetupData().isAutoName() );
		assertEquals( dpt, dptLoaded );
		assertNull( dptLoaded.getPageCompData() );
	}

	@Test
	public void legacyJobSectionReadsItsAccount() throws Exception {
		TaggedKeyword tk = new TaggedKeyword();
		tk.createSection( "JOB" );
		tk.selectSection( "JOB" );
		tk.setInteger( "VERSION", 8 );
		tk.setText( "NAME", "old" );
		tk.setInteger( "COPIES", 4 );
		tk.setInteger( "PRIORITY", 2 );
		tk.setText( "ACCOUNT", "12.34" );

		JobSetupData setup = new JobSetupData();
		setup.load( tk, -1 );

		assertEquals( 4, setup.getCopies() );
		assertEquals( "12", setup.getAccountID() );
		assertEquals( "34", setup.getUserID() );
	}

	@Test
	public void printerFolderTypeReadsBackThroughItsText() throws Exception {
		FinessPrinterProperties props = new FinessPrinterProperties();
		props.setFolderType( 2 );
		TaggedKeyword tk = new TaggedKeyword();

		props.store( tk, 0 );
		FinessPrinterProperties loaded = new FinessPrinterProperties();
		loaded.load( tk, 0 );

		tk.selectSection( TicketData.sectionIteration( "PRINTER_PROPERTIES", 0 ) );
		assertEquals( "OFFLINE", tk.getText( "FOLDER_TYPE" ) );
		assertEquals( 2, loaded.getFolderType() );
	}

	@Test
	public void unitsConvertBetweenInchesAndMillimetres() {
		assertEquals( 25.4, Units.convertUnits( 1, TktDefs.ENGLISH, TktDefs.METRIC ), 1e-9 );
		assertEquals( 34, Units.convertUnits( 863.6, TktDefs.METRIC, TktDefs.ENGLISH ), 1e-9 );
		assertEquals( 7.5, Units.convertUnits( 7.5, TktDefs.METRIC, TktDefs.METRIC ), 0 );
	}

	@Test
	public void pageMgrFindsSizesAndTheirMultiUpSizes() {
		PageMgr a0 = PageMgr.find( PageMgr.ISO_A0 );
		PageMgr e = PageMgr.find( PageMgr.ANSI_E );

		assertEquals( PageMgr.ISO_A1, a0.getSize2Up() );
		assertEquals( PageMgr.ISO_A2, a0.getSize4Up() );
		assertEquals( PageMgr.ISO_A3, a0.getSize8Up() );
		assertEquals( TktDefs.METRIC, a0.getUnits() );
		assertEquals( 1189, a0.getLength(), 0 );
		assertEquals( PageMgr.ANSI_B, e.getSize8Up() );
		assertEquals( TktDefs.ENGLISH, PageMgr.find( e.getSize2Up() ).getUnits() );
		assertEquals( 22, PageMgr.find( e.getSize2Up() ).getWidth(), 0 );
		assertNull( PageMgr.find( PageMgr.find( PageMgr.ISO_A4 ).getSize2Up() ) );
		assertEquals( "ISO_A0", MenuMap.findKey( PageMgr.ISO_A0, TktDefs.MEDIA_SIZE_LIST ) );
	}
}
