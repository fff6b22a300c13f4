package xes.act.jcl;

import java.util.EventObject;

/**
 * Event carrying a scanned file list or an error flag.
 */
public class ListScannerEvent
		extends
			EventObject
{
	private static final long serialVersionUID = 7526472295622777712L;

	private String[] fileList = null;
	/**
	 * Each constructor sets at most one of these. A list event has error false, and an error event
	 * has a null list.
	 */
	private boolean error = false;


	/**
	 * Constructor for ListScannerEvent
	 */
	public ListScannerEvent(Object s)
	{
		super(s);
	}


	/**
	 * Constructor for ListScannerEvent
	 */
	public ListScannerEvent(Object s, String[] list)
	{
		super(s);
		this.fileList = list;
	}


	/**
	 * Constructor for ListScannerEvent
	 */
	public ListScannerEvent(Object s, boolean err)
	{
		super(s);
		this.error = err;
	}


	/**
	 * @return the scanned file list or null
	 */
	public String[] getList()
	{
		// This is the array given to the constructor itself, so changes to it are seen by every
		// holder.
		return this.fileList;
	}


	public boolean isError()
	{
	    return this.error;
	}


}
