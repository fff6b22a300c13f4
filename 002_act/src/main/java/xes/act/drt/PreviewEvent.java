package xes.act.drt;

import java.util.EventObject;

/**
 * <p>A preview event is created whenever an image is ready to be previewed</p>
 */
public class PreviewEvent extends EventObject
{
	/**  */
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * Filename of the image to preview;
	 */
	private String filename;

	/**
	 * Constructor that creates a preview event
	 * @param source who created the event
	 * @param filename that is ready to be previewed
	 */
	public PreviewEvent(Object source, String filename)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		this.filename = filename;
	}

	/**
	 * Constructor that creates a 'done' preview event (no file)
	 * @param source who created the event
	 */
	public PreviewEvent(Object source)
	{
		// A null filename is what marks this as a done event rather than an image event.
		super(source);
		this.filename = null;
	}

	/**
	 * Get the filename ready to be previewed
	 * @return the filename that is ready to be previewed
	 */
	public String getFilename()
	{
		return this.filename;
	}
}
