package xes.act.ticket;

import java.io.File;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The finishing options of a job: the shared finishing options, the finishing program,
 * collation, banner page, media mismatch mode and print order.
 */
public class JobFinishingData extends FinishingData {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private static final String SECTION = "JOBFINISHING";

	// Factory defaults, the finishing used when no finishing is available.
	public static final int DEFAULT_FOLDER_TYPE = 0;
	public static final int DEFAULT_FOLDER_METHOD = 0;
	public static final boolean DEFAULT_BYPASS = true;
	public static final int DEFAULT_SORT_BIN = 0;
	public static final int DEFAULT_TITLE_BLOCK = 4;
	public static final int DEFAULT_COLLATE = 0;

	// Data:
	private int collate;
	private boolean banner;
	private String mismatch;
	private boolean printReverse;
	/**
	 * The finishing program file; empty when none is chosen.
	 */
	private String folderPath;
	/**
	 * Whether the printer was last sent a finishing program, set while the job is sent.
	 */
	private boolean gfi;
	/**
	 * The finishing program file of the last load that does not exist; null otherwise.
	 */
	private String errorPath;

	public JobFinishingData() {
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
		loadFinishing( tk, appException );
		collate = tk.getInteger( "COLLATE", DEFAULT_COLLATE, appException );
		banner = tk.getBoolean( "BANNER", false, appException );
		mismatch = tk.getText( "MISMATCH", mismatch, appException );
		printReverse = tk.getBoolean( "PRINT_REVERSE", false, appException );
		folderPath = tk.getText( "FOLDER_PATH", "", appException );

		// A finishing program that is gone is reported by the document set once it is loaded.
		if ( folderPath.length() > 0 && !new File( folderPath ).exists() ) {
			errorPath = folderPath;
		}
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
		storeFinishing( tk );
		tk.setInteger( "COLLATE", collate );
		tk.setBoolean( "BANNER", banner );
		tk.setText( "MISMATCH", mismatch );
		tk.setBoolean( "PRINT_REVERSE", printReverse );
		tk.setText( "FOLDER_PATH", folderPath );
	}

	/**
	 * Resets all the values to the factory default values; the mismatch mode is the first
	 * one of the printer's mismatch list.
	 */
	public void resetFactoryDefaults() {
		setFinishing( DEFAULT_FOLDER_TYPE, DEFAULT_FOLDER_METHOD, DEFAULT_BYPASS, DEFAULT_SORT_BIN,
			DEFAULT_TITLE_BLOCK, false, false, false, false, false );
		collate = DEFAULT_COLLATE;
		banner = false;
		mismatch = MenuMap.findKey( 0, MISMATCH_LIST );
		printReverse = false;
		folderPath = "";
		gfi = false;
		errorPath = null;
	}

	/**
	 * Compares the finishing values of two objects.
	 * @return true if equal otherwise false.
	 */
	public boolean equals( Object other ) {
		if ( !( other instanceof JobFinishingData ) )
			return false;
		JobFinishingData o = ( JobFinishingData ) other;
		return equalsFinishing( o ) && collate == o.collate && banner == o.banner
			&& String.valueOf( mismatch ).equals( String.valueOf( o.mismatch ) )
			&& printReverse == o.printReverse && folderPath.equals( o.folderPath );
	}

	// Accessors and mutators:

	public boolean getBypass() {
		return bypass;
	}

	public int getCollate() {
		return collate;
	}

	public boolean getBanner() {
		return banner;
	}

	public String getMismatch() {
		return mismatch;
	}

	public boolean getPrintReverse() {
		return printReverse;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setGFI( boolean newGFI ) {
		gfi = newGFI;
	}

	/**
	 * Gets the finishing program file of the last load that does not exist.
	 * @return The file, or null when it exists or none is chosen.
	 */
	public String getErrorPath() {
		return errorPath;
	}
}
