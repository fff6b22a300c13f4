package xes.act.ticket;

import xes.act.device.PrinterDefinition;
import xes.act.docset.DocPrintTicketIO;
import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The ticket of one document: its media, finishing and rendering, and the page composition
 * data, which the document set keeps apart and attaches only while a ticket is edited, checked
 * or saved.
 */
public class DocPrintTicket extends TicketData implements Cloneable {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private static final String SECTION = "DOCTICKET";

	/**
	 * Media types the folder cannot fold.
	 */
	private static final String[] UNFOLDABLE_MEDIA = { "VELLUM", "FILM" };

	// Data:
	private int mediaSize;
	private String mediaType;
	private int mediaSource;
	private DocFinishingData docFinishingData;
	private RenderData renderData;
	private PageCompData pageCompData;

	public DocPrintTicket() {
		docFinishingData = new DocFinishingData();
		renderData = new RenderData();
		pageCompData = new PageCompData();
		resetFactoryDefaults();
	}

	/**
	 * Loads a ticket from a document ticket file (.xpt).
	 * @param file The file name.
	 * @exception AppException when the file is no ticket or cannot be read
	 */
	public void load( String file ) throws AppException {
		load( new DocPrintTicketIO().read( file ), -1 );
	}

	/**
	 * Stores the ticket to a document ticket file (.xpt).
	 * @param file The file name.
	 * @exception AppException when the file cannot be written
	 */
	public void store( String file ) throws AppException {
		new DocPrintTicketIO().save( file, this );
	}

	/**
	 * Loads data from a ticket; getStatus tells afterwards whether a value was missing. The
	 * page composition data is read when the ticket holds it.
	 * @param tk The TaggedKeyword object holding ticket data.
	 * @param iteration The iteration (where to place in the list)
	 * @exception AppException when ticket data read fails
	 */
	public void load( TaggedKeyword tk, int iteration ) throws AppException {
		setStatus( 0 );
		resetFactoryDefaults();
		tk.selectSection( sectionIteration( SECTION, iteration ) );

		AppException appException = new AppException( 3 );
		mediaSize = tk.getInteger( "MEDIA_SIZE", mediaSize, appException );
		mediaType = tk.getText( "MEDIA_TYPE", mediaType, appException );
		mediaSource = tk.getInteger( "MEDIA_SOURCE", mediaSource, appException );
		reportLoad( appException );

		docFinishingData.load( tk, iteration );
		renderData.load( tk, iteration );
		try {
			tk.selectSection( sectionIteration( "PAGECOMP", iteration ) );
		}
		catch ( AppException e ) {
			return;
		}
		if ( pageCompData == null ) {
			pageCompData = new PageCompData();
		}
		pageCompData.load( tk, iteration );
	}

	/**
	 * Stores data to a ticket by iteration, with the page composition data when attached.
	 * @param tk The TaggedKeyword object holding ticket data.
	 * @param iteration The iteration (where to place in the list)
	 * @exception AppException when ticket data write fails
	 */
	public void store( TaggedKeyword tk, int iteration ) throws AppException {
		String sectionName = sectionIteration( SECTION, iteration );

		tk.createSection( sectionName );
		tk.selectSection( sectionName );
		tk.setInteger( "VERSION", 1 );
		tk.setInteger( "MEDIA_SIZE", mediaSize );
		tk.setText( "MEDIA_TYPE", mediaType );
		tk.setInteger( "MEDIA_SOURCE", mediaSource );
		docFinishingData.store( tk, iteration );
		renderData.store( tk, iteration );
		if ( pageCompData != null ) {
			pageCompData.store( tk, iteration );
		}
	}

	/**
	 * Resets all the values to the factory default values; the media type is the first one
	 * of the media type list.
	 */
	public void resetFactoryDefaults() {
		mediaSize = JobCompData.DEFAULT_MEDIA_SIZE;
		mediaType = getFactoryMediaType();
		mediaSource = JobCompData.DEFAULT_MEDIA_SOURCE;
		docFinishingData.resetFactoryDefaults();
		renderData.resetFactoryDefaults();
		if ( pageCompData != null ) {
			pageCompData.resetFactoryDefaults();
		}
	}

	/**
	 * Sets the values used to print an orientation plot.
	 */
	public void resetOrientationPlotDefaults() {
		resetFactoryDefaults();
		docFinishingData.resetOrientationPlotDefaults();
	}

	/**
	 * Takes the factory defaults of a printer, whose media list the media type list holds: a
	 * media type the printer lacks becomes its first one, and rendering the printer lacks is
	 * not applied.
	 * @param printerDef The printer definition.
	 */
	public void updateFactoryDefaults( PrinterDefinition printerDef ) {
		if ( printerDef.getRenderingAvailable() == PrinterDefinition.NO ) {
			renderData.setEnableFields( false );
		}
		if ( MenuMap.findTktDef( mediaType, MEDIA_TYPE_LIST ) == INVALID ) {
			mediaType = getFactoryMediaType();
		}
	}

	/**
	 * Determines whether the folder can fold the document's media.
	 */
	public boolean hasFoldableMedia() {
		for ( int i = 0; i < UNFOLDABLE_MEDIA.length; i++ ) {
			if ( UNFOLDABLE_MEDIA[i].equalsIgnoreCase( mediaType ) ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the short description shown for the ticket: its media size and type.
	 */
	public String getDescription() {
		int type = MenuMap.findTktDef( mediaType, MEDIA_TYPE_LIST );
		return new StringBuffer( new MenuMap( mediaSize, MEDIA_SIZE_LIST ).toString() )
			.append( ", " )
			.append( ( type == INVALID ) ? mediaType : new MenuMap( type, MEDIA_TYPE_LIST ).toString() )
			.toString();
	}

	/**
	 * Compares the values of two tickets, the page composition data included when attached.
	 * @return true if equal otherwise false.
	 */
	public boolean equals( Object other ) {
		if ( this == other )
			return true;
		if ( !( other instanceof DocPrintTicket ) )
			return false;
		DocPrintTicket o = ( DocPrintTicket ) other;
		return mediaSize == o.mediaSize && mediaSource == o.mediaSource
			&& String.valueOf( mediaType ).equals( String.valueOf( o.mediaType ) )
			&& docFinishingData.equals( o.docFinishingData )
			&& renderData.equals( o.renderData )
			&& ( ( pageCompData == null ) ? o.pageCompData == null
				: pageCompData.equals( o.pageCompData ) );
	}

	// @see java.lang.Object#clone()
	public Object clone() {
		DocPrintTicket clone = ( DocPrintTicket ) super.clone();
		clone.docFinishingData = ( DocFinishingData ) docFinishingData.clone();
		clone.renderData = ( RenderData ) renderData.clone();
		if ( pageCompData != null ) {
			clone.pageCompData = ( PageCompData ) pageCompData.clone();
		}
		return clone;
	}

	// Accessors and mutators:

	public int getMediaSize() {
		return mediaSize;
	}

	public void setMediaSize( int newMediaSize ) {
		mediaSize = newMediaSize;
	}

	/**
	 * Gets the media type, the text sent to the printer.
	 */
	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType( String newMediaType ) {
		mediaType = newMediaType;
	}

	public int getMediaSource() {
		return mediaSource;
	}

	public void setMediaSource( int newMediaSource ) {
		mediaSource = newMediaSource;
	}

	public DocFinishingData getDocFinishingData() {
		return docFinishingData;
	}

	public RenderData getRenderData() {
		return renderData;
	}

	/**
	 * Gets the page composition data attached, or null.
	 */
	public PageCompData getPageCompData() {
		return pageCompData;
	}

	/**
	 * Attaches page composition data (the object itself, not a copy), or detaches it with null.
	 */
	public void setPageCompData( PageCompData newPageCompData ) {
		pageCompData = newPageCompData;
	}
}
