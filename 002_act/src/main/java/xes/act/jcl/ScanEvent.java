package xes.act.jcl;

import java.util.EventObject;

/**
 * Reports a scanned file that was retrieved (its name on the scanner and the file it was written
 * to), or a number of files (-1 resets the count).
 */
public class ScanEvent extends EventObject
{
	private static final long serialVersionUID = 7526472295622777712L;

	private String scanFilename = null;
	private String transferredFilename = null;
	private int totalFiles = 0;

	public ScanEvent(Object source, int totalFiles)
	{
		super(source);
		this.totalFiles = totalFiles;
	}

	/**
	 * A message about the files, as the scanned image panel reports the count it merged; its
	 * one listener shows no message, so the text is not kept.
	 */
	public ScanEvent(Object source, String message)
	{
		super(source);
	}

	public ScanEvent(Object source, String scanFilename, String transferredFilename)
	{
		super(source);
		this.scanFilename = scanFilename;
		this.transferredFilename = transferredFilename;
	}

	public String getScanFilename()
	{
		return scanFilename;
	}

	public String getTransferredFilename()
	{
		return transferredFilename;
	}

	public int getTotalFiles()
	{
		return totalFiles;
	}
}
