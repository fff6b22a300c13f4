package xes.javalib.debug;

/**
 * <P>
 * Description: CPU memory manager
 *
 *
 */
public class Memory {
	// CVS Keywords
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.6 $";

	// A few quick and dirty tools to display/force Java resource usage
	public static void main(String[] args) {
		Memory memory = new Memory();
		memory.showMem();
	}

	private long free = 0;
	private long total = 0;
	private Runtime rt = null;
	private StringBuffer sb = null;

	/**
	 * Read once per instance; without app.spew the figures are never printed.
	 */
	private String spew = System.getProperty("app.spew");

	/**
	 * Printed above the figures, to tell where they were taken.
	 */
	private String title = null;

	public Memory() {
		rt = Runtime.getRuntime();
	}

	public Memory(String title) {
		this();
		this.title = title;
	}

	public void showMem() {
		showMem(true);
	}

	public void showMem(boolean gc) {
		System.err.println(System.getProperty("line.separator"));
		// Ratio test: 64 MB total with 16 MB free gives 4 and requests a GC. Zero free makes the
		// ratio infinite, which also triggers.
		total = rt.totalMemory();
		free = rt.freeMemory();

		// Request a GC when no more than a quarter of the heap is free
		if (gc && (double) total / (double) free >= 4) {
			if (spew != null) {
				System.err.println("*** Requesting GC ***");
			}

			// Finalizers run first so objects waiting on them can be reclaimed by the following
			// gc.
			rt.runFinalization();
			rt.gc();
		}

		// Memory status as sampled above
		if (spew != null) {
			if (title != null) {
				System.err.println(title);
			}
			// These are the values sampled before any GC, in whole KB, so they do not show its
			// effect.
			sb = new StringBuffer("Free  memory : ").append(free / 1024).append("KB");
			System.err.println(sb.toString());
			sb = new StringBuffer("Total memory : ").append(total / 1024).append("KB");
			System.err.println(sb.toString());
			System.err.println(System.getProperty("line.separator"));
		}
	}

	public long getFreeMemory() {
		// A live reading, not the sample taken by showMem.
		return rt.freeMemory();
	}
}
