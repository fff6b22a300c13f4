package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The finishing options of one document. Their defaults follow the job's finishing, which the
 * document set hands over through setDefaults.
 */
public class DocFinishingData extends FinishingData {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private static final String SECTION = "DOCFINISHING";

	// Defaults, those of the job's finishing.
	private static int defaultFolderType = JobFinishingData.DEFAULT_FOLDER_TYPE;
	private static int defaultFolderMethod = JobFinishingData.DEFAULT_FOLDER_METHOD;
	private static boolean defaultBypass = JobFinishingData.DEFAULT_BYPASS;
	private static int defaultSortBin = JobFinishingData.DEFAULT_SORT_BIN;
	private static int defaultTitleBlock = JobFinishingData.DEFAULT_TITLE_BLOCK;
	private static boolean defaultIntelligentTB = false;
	private static boolean defaultCrossFold = false;
	private static boolean defaultMargin = false;
	private static boolean defaultPunch = false;
	private static boolean defaultTab = false;

	public DocFinishingData() {
		resetFactoryDefaults();
	}

	/**
	 * Sets the defaults every document's finishing is reset to.
	 */
	public static void setDefaults( int folderType, int folderMethod, boolean bypass,
			int sortBin, int titleBlock, boolean intelligentTB, boolean crossFold,
			boolean margin, boolean punch, boolean tab ) {
		defaultFolderType = folderType;
		defaultFolderMethod = folderMethod;
		defaultBypass = bypass;
		defaultSortBin = sortBin;
		defaultTitleBlock = titleBlock;
		defaultIntelligentTB = intelligentTB;
		defaultCrossFold = crossFold;
		defaultMargin = margin;
		defaultPunch = punch;
		defaultTab = tab;
	}

	/**
	 * Converts the finishing for the printer: the folder is always the job's; without
	 * document finishing every option is the job's as well.
	 * @param isDocFinishingAvailable Whether the printer finishes each document on its own.
	 */
	public void convertFinishing( boolean isDocFinishingAvailable ) {
		if ( isDocFinishingAvailable ) {
			folderType = defaultFolderType;
		} else {
			resetFactoryDefaults();
		}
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
	}

	/**
	 * Resets all the values to the defaults set last by setDefaults.
	 */
	public void resetFactoryDefaults() {
		setFinishing( defaultFolderType, defaultFolderMethod, defaultBypass, defaultSortBin,
			defaultTitleBlock, defaultIntelligentTB, defaultCrossFold, defaultMargin,
			defaultPunch, defaultTab );
	}

	/**
	 * Sets the values used to print an orientation plot: the defaults, not folded.
	 */
	public void resetOrientationPlotDefaults() {
		resetFactoryDefaults();
		bypass = true;
	}

	/**
	 * Compares the finishing values of two objects.
	 * @return true if equal otherwise false.
	 */
	public boolean equals( Object other ) {
		return ( other instanceof DocFinishingData ) && equalsFinishing( ( FinishingData ) other );
	}

	public boolean isBypass() {
		return bypass;
	}
}
