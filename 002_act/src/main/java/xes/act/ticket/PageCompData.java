package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The place of one document on a composed page: the size it is composed at, its rotation,
 * whether it is scaled to fit, and its position in the units given.
 */
public class PageCompData extends TicketData implements Cloneable {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private static final String SECTION = "PAGECOMP";

	/**
	 * The media size of new page compositions, the job's composition media size.
	 */
	private static int defaultMediaSize = JobCompData.DEFAULT_MEDIA_SIZE;

	// Data:
	private int mediaSize;
	private int rotation;		// degrees
	private boolean scaleToFit;
	private int units;			// ENGLISH or METRIC
	private double xPos;
	private double yPos;

	public PageCompData() {
		resetFactoryDefaults();
	}

	/**
	 * Sets the media size new page compositions get.
	 * @param mediaSize The media size code.
	 */
	public static void setDefaultMediaSize( int mediaSize ) {
		defaultMediaSize = mediaSize;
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
		mediaSize = tk.getInteger( "MEDIA_SIZE", mediaSize, appException );
		rotation = tk.getInteger( "ROTATION", 0, appException );
		scaleToFit = tk.getBoolean( "SCALE_TO_FIT", false, appException );
		units = tk.getInteger( "UNITS", ENGLISH, appException );
		xPos = tk.getDouble( "X_POS", 0, appException );
		yPos = tk.getDouble( "Y_POS", 0, appException );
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
		tk.setInteger( "MEDIA_SIZE", mediaSize );
		tk.setInteger( "ROTATION", rotation );
		tk.setBoolean( "SCALE_TO_FIT", scaleToFit );
		tk.setInteger( "UNITS", units );
		tk.setDouble( "X_POS", xPos );
		tk.setDouble( "Y_POS", yPos );
	}

	/**
	 * Resets all the values to the factory default values, at the default media size.
	 */
	public void resetFactoryDefaults() {
		mediaSize = defaultMediaSize;
		rotation = 0;
		scaleToFit = false;
		units = ENGLISH;
		xPos = 0;
		yPos = 0;
	}

	/**
	 * Compares the composition values of two objects.
	 * @return true if equal otherwise false.
	 */
	public boolean equals( Object other ) {
		if ( this == other )
			return true;
		if ( !( other instanceof PageCompData ) )
			return false;
		PageCompData o = ( PageCompData ) other;
		return mediaSize == o.mediaSize && rotation == o.rotation
			&& scaleToFit == o.scaleToFit && units == o.units
			&& xPos == o.xPos && yPos == o.yPos;
	}

	// Accessors and mutators:

	public int getMediaSize() {
		return mediaSize;
	}

	public void setMediaSize( int newMediaSize ) {
		mediaSize = newMediaSize;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation( int newRotation ) {
		rotation = newRotation;
	}

	public boolean isScaleToFit() {
		return scaleToFit;
	}

	public void setScaleToFit( boolean newScaleToFit ) {
		scaleToFit = newScaleToFit;
	}

	public int getUnits() {
		return units;
	}

	public void setUnits( int newUnits ) {
		units = newUnits;
	}

	public double getXPos() {
		return xPos;
	}

	public void setXPos( double newXPos ) {
		xPos = newXPos;
	}

	public double getYPos() {
		return yPos;
	}

	public void setYPos( double newYPos ) {
		yPos = newYPos;
	}
}
