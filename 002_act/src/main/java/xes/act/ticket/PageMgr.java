package xes.act.ticket;

/**
 * The media size table: for each media size of the media size list (MenuMap list 4) its units,
 * width (short edge) and length (long edge), and the sizes two, four and eight pages of which
 * fill it.
 */
public class PageMgr implements TktDefs {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	// Media size codes, the values of the media size list.
	public static final int ANSI_A = 0;
	public static final int ANSI_B = 1;
	public static final int ANSI_C = 2;
	public static final int ANSI_D = 3;
	public static final int ANSI_E = 4;
	public static final int ARCH_A = 5;
	public static final int ARCH_B = 6;
	public static final int ARCH_C = 7;
	public static final int ARCH_D = 8;
	public static final int ARCH_E = 9;
	public static final int ISO_A4 = 10;
	public static final int ISO_A3 = 11;
	public static final int ISO_A2 = 12;
	public static final int ISO_A1 = 13;
	public static final int ISO_A0 = 14;

	/**
	 * Each series halves its size from one entry to the next, so the 2-up, 4-up and 8-up sizes
	 * are the next three smaller sizes of the same series; INVALID where the table has none.
	 */
	private static final PageMgr[] TABLE = {
		new PageMgr( ANSI_A, ENGLISH, 8.5, 11, INVALID, INVALID, INVALID ),
		new PageMgr( ANSI_B, ENGLISH, 11, 17, ANSI_A, INVALID, INVALID ),
		new PageMgr( ANSI_C, ENGLISH, 17, 22, ANSI_B, ANSI_A, INVALID ),
		new PageMgr( ANSI_D, ENGLISH, 22, 34, ANSI_C, ANSI_B, ANSI_A ),
		new PageMgr( ANSI_E, ENGLISH, 34, 44, ANSI_D, ANSI_C, ANSI_B ),
		new PageMgr( ARCH_A, ENGLISH, 9, 12, INVALID, INVALID, INVALID ),
		new PageMgr( ARCH_B, ENGLISH, 12, 18, ARCH_A, INVALID, INVALID ),
		new PageMgr( ARCH_C, ENGLISH, 18, 24, ARCH_B, ARCH_A, INVALID ),
		new PageMgr( ARCH_D, ENGLISH, 24, 36, ARCH_C, ARCH_B, ARCH_A ),
		new PageMgr( ARCH_E, ENGLISH, 36, 48, ARCH_D, ARCH_C, ARCH_B ),
		new PageMgr( ISO_A4, METRIC, 210, 297, INVALID, INVALID, INVALID ),
		new PageMgr( ISO_A3, METRIC, 297, 420, ISO_A4, INVALID, INVALID ),
		new PageMgr( ISO_A2, METRIC, 420, 594, ISO_A3, ISO_A4, INVALID ),
		new PageMgr( ISO_A1, METRIC, 594, 841, ISO_A2, ISO_A3, ISO_A4 ),
		new PageMgr( ISO_A0, METRIC, 841, 1189, ISO_A1, ISO_A2, ISO_A3 ) };

	private int code;
	private int units;
	private double width;
	private double length;
	private int size2Up;
	private int size4Up;
	private int size8Up;

	private PageMgr( int code, int units, double width, double length,
			int size2Up, int size4Up, int size8Up ) {
		this.code = code;
		this.units = units;
		this.width = width;
		this.length = length;
		this.size2Up = size2Up;
		this.size4Up = size4Up;
		this.size8Up = size8Up;
	}

	/**
	 * Finds the entry of a media size.
	 * @param code The media size code.
	 * @return The entry, or null when the table has no such size.
	 */
	public static PageMgr find( int code ) {
		for ( int i = 0; i < TABLE.length; i++ ) {
			if ( TABLE[i].code == code ) {
				return TABLE[i];
			}
		}
		return null;
	}

	/**
	 * Gets the units of the width and length, ENGLISH or METRIC.
	 */
	public int getUnits() {
		return units;
	}

	/**
	 * Gets the short edge.
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * Gets the long edge.
	 */
	public double getLength() {
		return length;
	}

	/**
	 * Gets the size two pages of which, side by side, fill this size.
	 */
	public int getSize2Up() {
		return size2Up;
	}

	/**
	 * Gets the size four pages of which fill this size.
	 */
	public int getSize4Up() {
		return size4Up;
	}

	/**
	 * Gets the size eight pages of which fill this size.
	 */
	public int getSize8Up() {
		return size8Up;
	}
}
