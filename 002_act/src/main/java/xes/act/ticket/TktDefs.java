package xes.act.ticket;

/**
 * Values shared by the print tickets and the classes that send them: the unit codes and the
 * numbers of the option lists held by MenuMap.
 */
public interface TktDefs {

	// Units of measure.
	public static final int ENGLISH = 0;	// inches
	public static final int METRIC = 1;		// millimetres

	// A ticket value that no list entry holds.
	public static final int INVALID = -1;

	// Option lists (see MenuMap).
	public static final int FOLDER_TYPE_LIST = 0;
	public static final int MEDIA_SIZE_LIST = 4;
	public static final int MEDIA_TYPE_LIST = 5;
	public static final int MISMATCH_LIST = 19;
	public static final int FOLDER_LIST = 21;
	public static final int RENDER_MODE_LIST = 26;
	public static final int DOC_TYPE_LIST = 27;
	public static final int VECTOR_HALFTONE_LIST = 28;
	public static final int QUALITY_MODE_LIST = 29;
	public static final int FINELINE_GSR_LIST = 30;
	public static final int COLORANT_MAP_LIST = 31;
	public static final int RASTER_HALFTONE_LIST = 32;
	public static final int SINGLE_PAGE_JOB_LIST = 33;
	public static final int MIN_LINE_WIDTH_LIST = 34;
}
