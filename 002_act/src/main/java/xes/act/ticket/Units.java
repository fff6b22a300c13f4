package xes.act.ticket;

/**
 * Converts lengths between english (inch) and metric (millimetre) units.
 */
public class Units implements TktDefs {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	public static final double MM_PER_INCH = 25.4;

	/**
	 * Converts a length from one unit to another.
	 * @param value The length in the units given by from.
	 * @param from ENGLISH or METRIC.
	 * @param to ENGLISH or METRIC.
	 * @return The length in the units given by to; unchanged when both units are the same.
	 */
	public static double convertUnits( double value, int from, int to ) {
		if ( from == to ) {
			return value;
		}
		return ( to == METRIC ) ? value * MM_PER_INCH : value / MM_PER_INCH;
	}
}
