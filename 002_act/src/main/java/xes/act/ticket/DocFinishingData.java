package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The finishing options of one document. Their defaults follow the job's finishing, which the
 * document set hands over through setDefaults.
 */
public class DocFinishingData extends TicketData implements Cloneable {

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

	// Data:
	private int folderType;
	private int folderMethod;
	private boolean bypass;
	private int sortBin;
	private int titleBlock;
	private boolean intelligentTB;
	private boolean crossFold;
	private boolean margin;
	private boolean punch;
	private boolean tab;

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
		folderType = tk.getInteger( "FOLDER_TYPE", folderType, appException );
		folderMethod = tk.getInteger( "FOLDER_METHOD", folderMethod, appException );
		bypass = tk.getBoolean( "BYPASS", bypass, appException );
		sortBin = tk.getInteger( "SORT_BIN", sortBin, appException );
		titleBlock = tk.getInteger( "TITLE_BLOCK", titleBlock, appException );
		intelligentTB = tk.getBoolean( "INTELLIGENT_TB", intelligentTB, appException );
		crossFold = tk.getBoolean( "CROSS_FOLD", crossFold, appException );
		margin = tk.getBoolean( "MARGIN", margin, appException );
		punch = tk.getBoolean( "PUNCH", punch, appException );
		tab = tk.getBoolean( "TAB", tab, appException );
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
		tk.setInteger( "FOLDER_TYPE", folderType );
		tk.setInteger( "FOLDER_METHOD", folderMethod );
		tk.setBoolean( "BYPASS", bypass );
		tk.setInteger( "SORT_BIN", sortBin );
		tk.setInteger( "TITLE_BLOCK", titleBlock );
		tk.setBoolean( "INTELLIGENT_TB", intelligentTB );
		tk.setBoolean( "CROSS_FOLD", crossFold );
		tk.setBoolean( "MARGIN", margin );
		tk.setBoolean( "PUNCH", punch );
		tk.setBoolean( "TAB", tab );
	}

	/**
	 * Resets all the values to the defaults set last by setDefaults.
	 */
	public void resetFactoryDefaults() {
		folderType = defaultFolderType;
		folderMethod = defaultFolderMethod;
		bypass = defaultBypass;
		sortBin = defaultSortBin;
		titleBlock = defaultTitleBlock;
		intelligentTB = defaultIntelligentTB;
		crossFold = defaultCrossFold;
		margin = defaultMargin;
		punch = defaultPunch;
		tab = defaultTab;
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
		if ( this == other )
			return true;
		if ( !( other instanceof DocFinishingData ) )
			return false;
		DocFinishingData o = ( DocFinishingData ) other;
		return folderType == o.folderType && folderMethod == o.folderMethod
			&& bypass == o.bypass && sortBin == o.sortBin && titleBlock == o.titleBlock
			&& intelligentTB == o.intelligentTB && crossFold == o.crossFold
			&& margin == o.margin && punch == o.punch && tab == o.tab;
	}

	// @see java.lang.Object#clone()
	public Object clone() {
		try {
			return super.clone();
		}
		catch ( CloneNotSupportedException e ) {
			throw new Error( AppException.FATALERRMSG );
		}
	}

	// Accessors and mutators:

	public int getFolderType() {
		return folderType;
	}

	public void setFolderType( int newFolderType ) {
		folderType = newFolderType;
	}

	public int getFolderMethod() {
		return folderMethod;
	}

	public void setFolderMethod( int newFolderMethod ) {
		folderMethod = newFolderMethod;
	}

	public boolean isBypass() {
		return bypass;
	}

	public void setBypass( boolean newBypass ) {
		bypass = newBypass;
	}

	public int getSortBin() {
		return sortBin;
	}

	public void setSortBin( int newSortBin ) {
		sortBin = newSortBin;
	}

	public int getTitleBlock() {
		return titleBlock;
	}

	public void setTitleBlock( int newTitleBlock ) {
		titleBlock = newTitleBlock;
	}

	public boolean getIntelligentTB() {
		return intelligentTB;
	}

	public void setIntelligentTB( boolean newIntelligentTB ) {
		intelligentTB = newIntelligentTB;
	}

	public boolean getCrossFold() {
		return crossFold;
	}

	public void setCrossFold( boolean newCrossFold ) {
		crossFold = newCrossFold;
	}

	public boolean getMargin() {
		return margin;
	}

	public void setMargin( boolean newMargin ) {
		margin = newMargin;
	}

	public boolean getPunch() {
		return punch;
	}

	public void setPunch( boolean newPunch ) {
		punch = newPunch;
	}

	public boolean getTab() {
		return tab;
	}

	public void setTab( boolean newTab ) {
		tab = newTab;
	}
}
