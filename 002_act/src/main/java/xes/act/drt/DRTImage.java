package xes.act.drt;

/** Represents an image in the form of a file name.
 */
public class DRTImage
{
	private String filename = null;
	/**
	 * Set only by the constructor; nothing shown changes it afterwards.
	 */
	boolean retrieved = false;

	/** Creates a DRTImage
	 *  @param fn Filename of the captured/retrieved image
	 *  @param r true if the image has been retrieved
	 */
	public DRTImage(String fn, boolean r)
	{
		filename = fn;
		retrieved = r;
	}

	public boolean isRetrieved()
	{
		return retrieved;
	}

	public String getFilename()
	{
		return filename;
	}

	/** @return filename of image represented by this instance
	 */
	@Override
	public String toString()
	{
		// Returns the file name as given, so this is null when the image was built with a null
		// name.
		return filename;
	}
}
