package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The finishing options a job and its documents share: folder, folding method, folder bypass,
 * sort bin, title block and the finisher's intelligent title block, cross fold, margin, punch
 * and tab options.
 */
public abstract class FinishingData extends TicketData implements Cloneable {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	// Data:
	protected int folderType;
	protected int folderMethod;
	protected boolean bypass;
	protected int sortBin;
	protected int titleBlock;
	protected boolean intelligentTB;
	protected boolean crossFold;
	protected boolean margin;
	protected boolean punch;
	protected boolean tab;

	/**
	 * Sets all the shared finishing options.
	 */
	protected void setFinishing( int folderType, int folderMethod, boolean bypass,
			int sortBin, int titleBlock, boolean intelligentTB, boolean crossFold,
			boolean margin, boolean punch, boolean tab ) {
		this.folderType = folderType;
		this.folderMethod = folderMethod;
		this.bypass = bypass;
		this.sortBin = sortBin;
		this.titleBlock = titleBlock;
		this.intelligentTB = intelligentTB;
		this.crossFold = crossFold;
		this.margin = margin;
		this.punch = punch;
		this.tab = tab;
	}

	/**
	 * Reads the shared finishing options from the selected section; a missing one keeps its
	 * value and adds a warning.
	 */
	protected void loadFinishing( TaggedKeyword tk, AppException appException ) {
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
	}

	/**
	 * Writes the shared finishing options to the selected section.
	 */
	protected void storeFinishing( TaggedKeyword tk ) throws AppException {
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
	 * Compares the shared finishing options of two objects.
	 */
	protected boolean equalsFinishing( FinishingData o ) {
		return folderType == o.folderType && folderMethod == o.folderMethod
			&& bypass == o.bypass && sortBin == o.sortBin && titleBlock == o.titleBlock
			&& intelligentTB == o.intelligentTB && crossFold == o.crossFold
			&& margin == o.margin && punch == o.punch && tab == o.tab;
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

	public void setBypass( boolean newBypass ) {
		bypass = newBypass;
	}

	public int getSortBin() {
		return sortBin;
	}

	public int getTitleBlock() {
		return titleBlock;
	}

	public boolean getIntelligentTB() {
		return intelligentTB;
	}

	public boolean getCrossFold() {
		return crossFold;
	}

	public boolean getMargin() {
		return margin;
	}

	public boolean getPunch() {
		return punch;
	}

	public boolean getTab() {
		return tab;
	}
}
