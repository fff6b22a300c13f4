package xes.act.device;

/**
 * An entry of a list the printer reports at run time (its media types, or a generic value
 * such as a mismatch mode). The ticket option lists show toString and send getPJL.
 */
public interface DynamicData {

	/**
	 * Returns the text shown for this entry.
	 */
	public String toString();

	/**
	 * Returns the value sent to the printer for this entry.
	 */
	public String getPJL();
}
