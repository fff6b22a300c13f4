package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The raster stamp of a job: the stamp the printer applies, its scaling, rotation and position.
 * A position select of 1 places the stamp at the position given, in the units given; other
 * values justify it.
 */
public class RasterStamp extends TicketData implements Cloneable {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private static final String SECTION = "RASTERSTAMP";

	// Factory defaults.
	public static final int RELATIVE_SCALING = 4;	// any other scaling select is absolute
	public static final int DEFAULT_SCALING = 100;	// percent
	public static final int DEFAULT_X_POS_SELECT = 2;	// left
	public static final int DEFAULT_Y_POS_SELECT = 2;	// top

	// Data:
	private boolean applyStamp;
	private String stamp;
	private int scalingSelect;
	private int scaling;
	private int rotation;
	private int units;
	private int xPosSelect;
	private double xPos;
	private int yPosSelect;
	private double yPos;

	public RasterStamp() {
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
		applyStamp = tk.getBoolean( "APPLY_STAMP", false, appException );
		stamp = tk.getText( "STAMP", "", appException );
		scalingSelect = tk.getInteger( "SCALING_SELECT", RELATIVE_SCALING, appException );
		scaling = tk.getInteger( "SCALING", DEFAULT_SCALING, appException );
		rotation = tk.getInteger( "ROTATION", 0, appException );
		units = tk.getInteger( "UNITS", ENGLISH, appException );
		xPosSelect = tk.getInteger( "X_POS_SELECT", DEFAULT_X_POS_SELECT, appException );
		xPos = tk.getDouble( "X_POS", 0, appException );
		yPosSelect = tk.getInteger( "Y_POS_SELECT", DEFAULT_Y_POS_SELECT, appException );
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
		tk.setBoolean( "APPLY_STAMP", applyStamp );
		tk.setText( "STAMP", stamp );
		tk.setInteger( "SCALING_SELECT", scalingSelect );
		tk.setInteger( "SCALING", scaling );
		tk.setInteger( "ROTATION", rotation );
		tk.setInteger( "UNITS", units );
		tk.setInteger( "X_POS_SELECT", xPosSelect );
		tk.setDouble( "X_POS", xPos );
		tk.setInteger( "Y_POS_SELECT", yPosSelect );
		tk.setDouble( "Y_POS", yPos );
	}

	/**
	 * Resets all the values to the factory default values: no stamp.
	 */
	public void resetFactoryDefaults() {
		applyStamp = false;
		stamp = "";
		scalingSelect = RELATIVE_SCALING;
		scaling = DEFAULT_SCALING;
		rotation = 0;
		units = ENGLISH;
		xPosSelect = DEFAULT_X_POS_SELECT;
		xPos = 0;
		yPosSelect = DEFAULT_Y_POS_SELECT;
		yPos = 0;
	}

	/**
	 * Compares the stamp values of two objects.
	 * @return true if equal otherwise false.
	 */
	public boolean equals( Object other ) {
		if ( this == other )
			return true;
		if ( !( other instanceof RasterStamp ) )
			return false;
		RasterStamp o = ( RasterStamp ) other;
		return applyStamp == o.applyStamp && stamp.equals( o.stamp )
			&& scalingSelect == o.scalingSelect && scaling == o.scaling
			&& rotation == o.rotation && units == o.units
			&& xPosSelect == o.xPosSelect && xPos == o.xPos
			&& yPosSelect == o.yPosSelect && yPos == o.yPos;
	}

	// Accessors and mutators:

	public boolean getApplyStamp() {
		return applyStamp;
	}

	public String getStamp() {
		return stamp;
	}

	public int getScalingSelect() {
		return scalingSelect;
	}

	public int getScaling() {
		return scaling;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation( int newRotation ) {
		rotation = newRotation;
	}

	public int getUnits() {
		return units;
	}

	public void setUnits( int newUnits ) {
		units = newUnits;
	}

	public int getXPosSelect() {
		return xPosSelect;
	}

	public double getXPos() {
		return xPos;
	}

	public void setXPos( double newXPos ) {
		xPos = newXPos;
	}

	public int getYPosSelect() {
		return yPosSelect;
	}

	public double getYPos() {
		return yPos;
	}

	public void setYPos( double newYPos ) {
		yPos = newYPos;
	}
}
