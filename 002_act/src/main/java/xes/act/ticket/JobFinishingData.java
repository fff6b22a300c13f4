package xes.act.ticket;

import java.io.File;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The finishing options of a job: folder, folding program and finisher options, collation,
 * banner page, media mismatch mode and print order.
 */
public class JobFinishingData extends TicketData implements Cloneable {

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
		folderType = tk.getInteger( "FOLDER_TYPE", DEFAULT_FOLDER_TYPE, appException );
		folderMethod = tk.getInteger( "FOLDER_METHOD", DEFAULT_FOLDER_METHOD, appException );
		bypass = tk.getBoolean( "BYPASS", DEFAULT_BYPASS, appException );
		sortBin = tk.getInteger( "SORT_BIN", DEFAULT_SORT_BIN, appException );
		titleBlock = tk.getInteger( "TITLE_BLOCK", DEFAULT_TITLE_BLOCK, appException );
		intelligentTB = tk.getBoolean( "INTELLIGENT_TB", false, appException );
		crossFold = tk.getBoolean( "CROSS_FOLD", false, appException );
		margin = tk.getBoolean( "MARGIN", false, appException );
		punch = tk.getBoolean( "PUNCH", false, appException );
		tab = tk.getBoolean( "TAB", false, appException );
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
		folderType = DEFAULT_FOLDER_TYPE;
		folderMethod = DEFAULT_FOLDER_METHOD;
		bypass = DEFAULT_BYPASS;
		sortBin = DEFAULT_SORT_BIN;
		titleBlock = DEFAULT_TITLE_BLOCK;
		intelligentTB = false;
		crossFold = false;
		margin = false;
		punch = false;
		tab = false;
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
		if ( this == other )
			return true;
		if ( !( other instanceof JobFinishingData ) )
			return false;
		JobFinishingData o = ( JobFinishingData ) other;
		return folderType == o.folderType && folderMethod == o.folderMethod
			&& bypass == o.bypass && sortBin == o.sortBin && titleBlock == o.titleBlock
			&& intelligentTB == o.intelligentTB && crossFold == o.crossFold
			&& margin == o.margin && punch == o.punch && tab == o.tab
			&& collate == o.collate && banner == o.banner
			&& String.valueOf( mismatch ).equals( String.valueOf( o.mismatch ) )
			&& printReverse == o.printReverse && folderPath.equals( o.folderPath );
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

	public boolean getBypass() {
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

	public int getCollate() {
		return collate;
	}

	public void setCollate( int newCollate ) {
		collate = newCollate;
	}

	public boolean getBanner() {
		return banner;
	}

	public void setBanner( boolean newBanner ) {
		banner = newBanner;
	}

	public String getMismatch() {
		return mismatch;
	}

	public void setMismatch( String newMismatch ) {
		mismatch = newMismatch;
	}

	public boolean getPrintReverse() {
		return printReverse;
	}

	public void setPrintReverse( boolean newPrintReverse ) {
		printReverse = newPrintReverse;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath( String newFolderPath ) {
		folderPath = newFolderPath;
	}

	public boolean getGFI() {
		return gfi;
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
