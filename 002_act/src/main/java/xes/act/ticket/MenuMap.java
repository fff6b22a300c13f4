package xes.act.ticket;

import javax.swing.JComboBox;

import xes.act.device.DynamicData;
import xes.javalib.i18n.UtilI18N;

/**
 * The option lists behind the combo boxes of the ticket dialogs. Each entry of a list pairs a
 * ticket value (its index in the list) with the text sent to the printer and the text shown,
 * which the i18n key "Tkt." plus the sent text gives. A MenuMap object is one entry of one list,
 * so a combo box filled by fillComboBox selects a ticket value with new MenuMap(value, list).
 * The media type, colorant map and mismatch lists are replaced at run time by the lists the
 * printer reports.
 */
public class MenuMap implements TktDefs {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private static final String TEXT_PREFIX = "Tkt."; //$NON-NLS-1$

	/**
	 * The built-in lists, indexed by list number; a list number with no options is null.
	 */
	private static final String[][] FACTORY_LISTS = new String[MIN_LINE_WIDTH_LIST + 1][];

	static {
		String[] folders = { "NONE", "INLINE", "OFFLINE" };
		String[] media = { "BOND", "VELLUM", "FILM" };
		String[] halftones = { "AUTO", "ERRORDIFFUSION", "DITHER" };
		String[] onOff = { "OFF", "ON" };

		FACTORY_LISTS[FOLDER_TYPE_LIST] = folders;
		FACTORY_LISTS[MEDIA_SIZE_LIST] = new String[] {
			"ANSI_A", "ANSI_B", "ANSI_C", "ANSI_D", "ANSI_E",
			"ARCH_A", "ARCH_B", "ARCH_C", "ARCH_D", "ARCH_E",
			"ISO_A4", "ISO_A3", "ISO_A2", "ISO_A1", "ISO_A0" };
		FACTORY_LISTS[MEDIA_TYPE_LIST] = media;
		FACTORY_LISTS[MISMATCH_LIST] = new String[] { "SUBSTITUTE", "HOLD", "CANCEL" };
		FACTORY_LISTS[FOLDER_LIST] = folders;
		FACTORY_LISTS[RENDER_MODE_LIST] = new String[] { "AUTO", "PRESENTATION", "PHOTO" };
		FACTORY_LISTS[DOC_TYPE_LIST] = new String[] { "LINE", "MIXED", "PHOTO" };
		FACTORY_LISTS[VECTOR_HALFTONE_LIST] = halftones;
		FACTORY_LISTS[QUALITY_MODE_LIST] = new String[] { "DRAFT", "NORMAL", "BEST" };
		FACTORY_LISTS[FINELINE_GSR_LIST] = onOff;
		FACTORY_LISTS[COLORANT_MAP_LIST] = media;
		FACTORY_LISTS[RASTER_HALFTONE_LIST] = halftones;
		FACTORY_LISTS[SINGLE_PAGE_JOB_LIST] = onOff;
		FACTORY_LISTS[MIN_LINE_WIDTH_LIST] = new String[] { "PIXEL1", "PIXEL2", "PIXEL3", "PIXEL4" };
	}

	/**
	 * The lists the printer reported, indexed by list number; null while a list is the
	 * built-in one.
	 */
	private static final DynamicData[][] cellLists = new DynamicData[FACTORY_LISTS.length][];

	private int tktDef;
	private int list;

	/**
	 * Constructs the entry of a list that holds a ticket value.
	 * @param tktDef The ticket value.
	 * @param list The list number.
	 */
	public MenuMap( int tktDef, int list ) {
		this.tktDef = tktDef;
		this.list = list;
	}

	/**
	 * Gets the ticket value of this entry.
	 * @return The ticket value.
	 */
	public int getTktDef() {
		return tktDef;
	}

	/**
	 * Returns the text shown for this entry; empty when the list has no such entry.
	 */
	public String toString() {
		if ( cellLists[list] != null ) {
			return ( tktDef >= 0 && tktDef < cellLists[list].length )
				? cellLists[list][tktDef].toString() : "";
		}
		String key = findKey( tktDef, list );
		return ( key == null ) ? "" : UtilI18N.getText( TEXT_PREFIX + key );
	}

	/**
	 * Two entries are equal when they hold the same value of the same list.
	 */
	public boolean equals( Object other ) {
		return ( other instanceof MenuMap )
			&& ( ( MenuMap ) other ).tktDef == tktDef
			&& ( ( MenuMap ) other ).list == list;
	}

	public int hashCode() {
		return list * 1000 + tktDef;
	}

	/**
	 * Builds a combo box holding every entry of a list.
	 * @param list The list number.
	 * @return The combo box, its items MenuMap objects.
	 */
	public static JComboBox<MenuMap> fillComboBox( int list ) {
		JComboBox<MenuMap> comboBox = new JComboBox<MenuMap>();
		for ( int i = 0; i < getSize( list ); i++ ) {
			comboBox.addItem( new MenuMap( i, list ) );
		}
		return comboBox;
	}

	/**
	 * Finds the text sent to the printer for a ticket value.
	 * @param tktDef The ticket value.
	 * @param list The list number.
	 * @return The text, or null when the list holds no such value.
	 */
	public static String findKey( int tktDef, int list ) {
		if ( tktDef < 0 || tktDef >= getSize( list ) ) {
			return null;
		}
		return ( cellLists[list] != null )
			? cellLists[list][tktDef].getPJL() : FACTORY_LISTS[list][tktDef];
	}

	/**
	 * Finds the ticket value of the text sent to the printer.
	 * @param key The text sent to the printer.
	 * @param list The list number.
	 * @return The ticket value, or INVALID when the list holds no such text.
	 */
	public static int findTktDef( String key, int list ) {
		for ( int i = 0; i < getSize( list ); i++ ) {
			if ( findKey( i, list ).equals( key ) ) {
				return i;
			}
		}
		return INVALID;
	}

	/**
	 * Replaces a list with the entries the printer reported.
	 * @param data The entries, or null to go back to the built-in list.
	 * @param list The list number.
	 */
	public static void replaceCellList( DynamicData[] data, int list ) {
		cellLists[list] = data;
	}

	/**
	 * Returns the number of entries of a list.
	 */
	private static int getSize( int list ) {
		if ( cellLists[list] != null ) {
			return cellLists[list].length;
		}
		return ( FACTORY_LISTS[list] == null ) ? 0 : FACTORY_LISTS[list].length;
	}
}
