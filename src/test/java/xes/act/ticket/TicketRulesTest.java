/*
 * Reads ticket data back from an in-memory TaggedKeyword: a version 8 JOB section loaded by
 * JobSetupData, and FinessPrinterProperties stored and loaded again under its numbered section.
 */
package xes.act.ticket;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import xes.act.device.FinessPrinterProperties;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The rules the tickets rest on: a legacy job section and the printer's folder type and file
 * connection read back.
 */
public class TicketRulesTest {

	@Test
	public void legacyJobSectionReadsItsAccount() throws Exception {
		TaggedKeyword tk = new TaggedKeyword();
		tk.createSection( "JOB" );
		tk.selectSection( "JOB" );
		tk.setInteger( "VERSION", 8 );
		tk.setText( "NAME", "old" );
		tk.setInteger( "COPIES", 4 );
		tk.setInteger( "PRIORITY", 2 );
		// The account text holds two parts split at the dot; the asserts expect 12 as account id
		// and 34 as user id.
		tk.setText( "ACCOUNT", "12.34" );

		JobSetupData setup = new JobSetupData();
		// The section was created under the bare name JOB, and the index -1 is what reads it here.
		setup.load( tk, -1 );

		assertEquals( 4, setup.getCopies() );
		assertEquals( "12", setup.getAccountID() );
		assertEquals( "34", setup.getUserID() );
	}

	@Test
	public void printerFolderTypeReadsBackThroughItsText() throws Exception {
		FinessPrinterProperties props = new FinessPrinterProperties();
		props.setFolderType( 2 );
		props.setConnectionType( 3 );
		props.getFileParameters().setPath( "/tmp/out.prn" );
		TaggedKeyword tk = new TaggedKeyword();

		props.store( tk, 0 );
		FinessPrinterProperties loaded = new FinessPrinterProperties();
		loaded.load( tk, 0 );

		// Folder type 2 is written as the text OFFLINE, and loading turns that text back into 2.
		tk.selectSection( TicketData.sectionIteration( "PRINTER_PROPERTIES", 0 ) );
		assertEquals( "OFFLINE", tk.getText( "FOLDER_TYPE" ) );
		assertEquals( 2, loaded.getFolderType() );
		assertEquals( "/tmp/out.prn", loaded.getFileParameters().getPath() );
	}
}
