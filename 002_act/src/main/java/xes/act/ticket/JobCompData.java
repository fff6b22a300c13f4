package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The composition options of a job: plot nesting or page composition (overlay) and the media
 * the pages are composed on, the single page job mode, and automatic composition of 2, 4 or 8
 * documents a page.
 */
public class JobCompData extends TicketData implements Cloneable {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private static final String SECTION = "JOBCOMP";

	// Factory defaults.
	public static final int DEFAULT_PLOT_NEST = 0;	// 1 nesting, 2 no nesting
	public static final int DEFAULT_MEDIA_SIZE = PageMgr.ANSI_E;
	public static final int DEFAULT_MEDIA_SOURCE = 0;
	public static final int DEFAULT_LAYOUT = 0;		// 0 2-up, 1 4-up, 2 8-up

	// Data:
	private boolean overlay;
	private int plotNest;
	private int mediaSize;
	private String mediaType;
	private int mediaSource;
	private int singlePgJob;
	private boolean autoCompose;
	private int autoComposeLayout;
	private boolean scaleToFit;

	public JobCompData() {
		resetFactoryDefaults();
	}

	/**
	 * Loads data from a ticket.
	 * @param tk The TaggedKeyword object holding ticket data.
	 * @param iteration The iteration (where to place in the list)
	 * @exception AppException when ticket data read fails
	 */
	public void load( TaggedKeyword tk, int iteration ) throws AppException {
		resetFactoryDefaults();
		tk.selectSection( sectionIteration( SECTION, iteration ) );

		AppException appException = new AppException( 3 );
		overlay = tk.getBoolean( "OVERLAY", false, appException );
		plotNest = tk.getInteger( "PLOT_NEST", DEFAULT_PLOT_NEST, appException );
		mediaSize = tk.getInteger( "MEDIA_SIZE", DEFAULT_MEDIA_SIZE, appException );
		mediaType = tk.getText( "MEDIA_TYPE", mediaType, appException );
		mediaSource = tk.getInteger( "MEDIA_SOURCE", DEFAULT_MEDIA_SOURCE, appException );
		singlePgJob = tk.getInteger( "SINGLE_PAGE_JOB", 0, appException );
		autoCompose = tk.getBoolean( "AUTO_COMPOSE", false, appException );
		autoComposeLayout = tk.getInteger( "AUTO_COMPOSE_LAYOUT", DEFAULT_LAYOUT, appException );
		scaleToFit = tk.getBoolean( "SCALE_TO_FIT", false, appException );
		reportLoad( appException );
	}

	/**
	 * Stores data to a ticket by iteration.
	 * @param tk The TaggedKeyword object holding ticket data.
	 * @param iteration The iteration (where to place in the list)
	 * @exception AppException when ticket data write fails
	 */
	public void store( TaggedKeyword tk, int iteration ) throws AppException {
		String sectionName = sectionIteration( SECTION, iteration );

		tk.createSection( sectionName );
		tk.selectSection( sectionName );
		tk.setInteger( "VERSION", 1 );
		tk.setBoolean( "OVERLAY", overlay );
		tk.setInteger( "PLOT_NEST", plotNest );
		tk.setInteger( "MEDIA_SIZE", mediaSize );
		tk.setText( "MEDIA_TYPE", mediaType );
		tk.setInteger( "MEDIA_SOURCE", mediaSource );
		tk.setInteger( "SINGLE_PAGE_JOB", singlePgJob );
		tk.setBoolean( "AUTO_COMPOSE", autoCompose );
		tk.setInteger( "AUTO_COMPOSE_LAYOUT", autoComposeLayout );
		tk.setBoolean( "SCALE_TO_FIT", scaleToFit );
	}

	/**
	 * Resets all the values to the factory default values; the media type is the printer's
	 * first one (see updateFactoryDefaults).
	 */
	public void resetFactoryDefaults() {
		overlay = false;
		plotNest = DEFAULT_PLOT_NEST;
		mediaSize = DEFAULT_MEDIA_SIZE;
		mediaType = getFactoryMediaType();
		mediaSource = DEFAULT_MEDIA_SOURCE;
		singlePgJob = 0;
		autoCompose = false;
		autoComposeLayout = DEFAULT_LAYOUT;
		scaleToFit = false;
	}

	/**
	 * Compares the composition values of two objects.
	 * @return true if equal otherwise false.
	 */
	public boolean equals( Object other ) {
		if ( this == other )
			return true;
		if ( !( other instanceof JobCompData ) )
			return false;
		JobCompData o = ( JobCompData ) other;
		return overlay == o.overlay && plotNest == o.plotNest && mediaSize == o.mediaSize
			&& String.valueOf( mediaType ).equals( String.valueOf( o.mediaType ) )
			&& mediaSource == o.mediaSource && singlePgJob == o.singlePgJob
			&& autoCompose == o.autoCompose && autoComposeLayout == o.autoComposeLayout
			&& scaleToFit == o.scaleToFit;
	}

	// Accessors and mutators:

	public boolean getOverlay() {
		return overlay;
	}

	public int getPlotNest() {
		return plotNest;
	}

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

	public int getSinglePgJob() {
		return singlePgJob;
	}

	public boolean isAutoCompose() {
		return autoCompose;
	}

	public int getAutoComposeLayout() {
		return autoComposeLayout;
	}

	public boolean isScaleToFit() {
		return scaleToFit;
	}

	public void setScaleToFit( boolean newScaleToFit ) {
		scaleToFit = newScaleToFit;
	}
}
