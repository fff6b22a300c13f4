package xes.act.docset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import xes.act.ticket.DocPrintTicket;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;

/**
 * Opens and saves document ticket files (.xpt). The file is XML: a DocPrintTicket root holding
 * one Section element for each section of the ticket's TaggedKeyword, and in it one Key element
 * for each keyword, its text the value.
 */
public class DocPrintTicketIO {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private static final String ROOT = "DocPrintTicket"; //$NON-NLS-1$
	private static final String SECTION = "Section"; //$NON-NLS-1$
	private static final String KEY = "Key"; //$NON-NLS-1$
	private static final String NAME = "name"; //$NON-NLS-1$
	private static final String VERSION = "version"; //$NON-NLS-1$

	/**
	 * Opens a document ticket file.
	 * @param path The full path of the file.
	 * @return The ticket; DocPrintTicket.getStatus tells whether a value was missing.
	 * @exception AppException when the file is no ticket or cannot be read
	 */
	public DocPrintTicket open( String path ) throws AppException {
		DocPrintTicket dpt = new DocPrintTicket();
		dpt.load( path );
		return dpt;
	}

	/**
	 * Saves a document ticket, with the page composition data attached to it, to a file.
	 * @param path The full path of the file.
	 * @param dpt The ticket.
	 * @exception AppException when the file cannot be written
	 */
	public void save( String path, DocPrintTicket dpt ) throws AppException {
		TaggedKeyword tk = new TaggedKeyword();
		dpt.store( tk, -1 );

		Element root = new Element( ROOT );
		root.setAttribute( VERSION, "1" );
		for ( Enumeration<Object> sections = tk.getSectionNames(); sections.hasMoreElements(); ) {
			String sectionName = ( String ) sections.nextElement();
			tk.selectSection( sectionName );
			Element section = new Element( SECTION );
			section.setAttribute( NAME, sectionName );
			List<String> keys = new ArrayList<String>();
			for ( Enumeration<Object> e = tk.getKeywordNames(); e.hasMoreElements(); ) {
				keys.add( ( String ) e.nextElement() );
			}
			Collections.sort( keys );
			for ( int i = 0; i < keys.size(); i++ ) {
				Element key = new Element( KEY );
				key.setAttribute( NAME, keys.get( i ) );
				key.setText( tk.getText( keys.get( i ) ) );
				section.addContent( key );
			}
			root.addContent( section );
		}

		OutputStream out = null;
		try {
			out = new FileOutputStream( path );
			new XMLOutputter( Format.getPrettyFormat() ).output( new Document( root ), out );
		}
		catch ( IOException e ) {
			AppException ae = new AppException( UtilI18N.getText( "Msg.TicketWriteError",
				new String[] { path } ), 4 );
			ae.appendMsg( e.getMessage() );
			throw ae;
		}
		finally {
			try {
				if ( out != null )
					out.close();
			}
			catch ( IOException e ) {
				// nothing more to report
			}
		}
	}

	/**
	 * Reads a document ticket file into a TaggedKeyword, one section for each Section element.
	 * @param path The full path of the file.
	 * @return The ticket data.
	 * @exception AppException when the file is no ticket or cannot be read
	 */
	public TaggedKeyword read( String path ) throws AppException {
		Element root;
		try {
			root = new SAXBuilder().build( new File( path ) ).getRootElement();
		}
		catch ( JDOMException e ) {
			throw readError( "Msg.NotTicketFile", path, e.getMessage() );
		}
		catch ( IOException e ) {
			throw readError( "Msg.TicketReadError", path, e.getMessage() );
		}
		if ( !root.getName().equals( ROOT ) ) {
			throw readError( "Msg.NotTicketFile", path, root.getName() );
		}

		TaggedKeyword tk = new TaggedKeyword();
		for ( Iterator<?> s = root.getChildren( SECTION ).iterator(); s.hasNext(); ) {
			Element section = ( Element ) s.next();
			tk.createSection( section.getAttributeValue( NAME ) );
			tk.selectSection( section.getAttributeValue( NAME ) );
			for ( Iterator<?> k = section.getChildren( KEY ).iterator(); k.hasNext(); ) {
				Element key = ( Element ) k.next();
				tk.setText( key.getAttributeValue( NAME ), key.getText() );
			}
		}
		return tk;
	}

	/**
	 * Builds the error of a file that cannot be read as a ticket.
	 */
	private AppException readError( String msgid, String path, String detail ) {
		AppException ae = new AppException( UtilI18N.getText( msgid, new String[] { path } ), 4 );
		ae.appendMsg( detail );
		return ae;
	}
}
