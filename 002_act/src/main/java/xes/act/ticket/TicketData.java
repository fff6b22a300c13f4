package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The abstract base of the print ticket data. Each part keeps its values in its own section of a
 * TaggedKeyword; the status of the last ticket load is shared by all of them.
 */
public abstract class TicketData extends PersistentData implements TktDefs {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	/**
	 * The section older versions kept all job values in.
	 */
	public static final String LEGACY_JOB_SECTION = "JOB";

	/**
	 * 0 when the last load read every value, -1 when a value fell back to its default.
	 */
	private static int status = 0;

	/**
	 * Returns the status of the last ticket load: 0 when every value was read, -1 when
	 * one or more values were missing or invalid and kept their defaults.
	 */
	public static int getStatus() {
		return status;
	}

	/**
	 * Sets the status of the current ticket load.
	 * @param newStatus 0 for a clean load, -1 after a warning.
	 */
	protected static void setStatus( int newStatus ) {
		status = newStatus;
	}

	/**
	 * Copies the values of a part that implements Cloneable; parts holding other parts or
	 * objects they change copy those as well.
	 */
	public Object clone() {
		try {
			return super.clone();
		}
		catch ( CloneNotSupportedException e ) {
			throw new Error( AppException.FATALERRMSG );
		}
	}

	/**
	 * Resets all the values to the factory default values.
	 */
	public abstract void resetFactoryDefaults();

	/**
	 * Sets the values used to print an orientation plot; the factory defaults unless a
	 * part needs other values.
	 */
	public void resetOrientationPlotDefaults() {
		resetFactoryDefaults();
	}

	/**
	 * Gets the factory default media type, the first one of the media type list, which is
	 * the printer's media list once the document set has replaced it (MenuMap.replaceCellList).
	 */
	protected static String getFactoryMediaType() {
		return MenuMap.findKey( 0, MEDIA_TYPE_LIST );
	}

	/**
	 * Selects the section of a job ticket part: the numbered section store writes, or, in
	 * files of older versions, the job section they kept all job values in.
	 * @param tk The TaggedKeyword object holding ticket data.
	 * @param sectionName The section name the part is stored under.
	 * @param iteration The iteration (where to place in the list).
	 * @exception AppException when neither section exists
	 */
	protected void selectJobSection( TaggedKeyword tk, String sectionName, int iteration )
		throws AppException {

		try {
			tk.selectSection( sectionIteration( sectionName, iteration ) );
		}
		catch ( AppException e ) {
			try {
				tk.selectSection( sectionIteration( LEGACY_JOB_SECTION, iteration ) );
			}
			catch ( AppException legacy ) {
				throw e;
			}
		}
	}

	/**
	 * Ends the load of a part: the warnings collected are logged and set the status to -1;
	 * a severity above 3 aborts the load.
	 * @param appException The warnings collected while reading.
	 * @exception AppException when the severity has been raised above a warning
	 */
	protected static void reportLoad( AppException appException ) throws AppException {
		if ( appException.getMsgCount() > 0 ) {
			UtilLog.log( appException.getMsgVector() );
			setStatus( -1 );
			if ( appException.getSeverity() > 3 ) {
				throw appException;
			}
		}
	}
}
