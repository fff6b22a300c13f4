/*
 * Holds one raw job record from a printer: printer, account and user; job name, ID, type, state
 * and sets; completion time; media type, width, length, sheets and area; scan width, length,
 * sheets, time and file size; network destination and scan count; finisher; and a timestamp. It
 * covers the media fields of RawMediaPJAPK and the netDest and scanCount of RawNetPJAPK in a
 * single row. Instances start empty and are filled through setters, and equality needs both the
 * jobID and the recOID to match.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;
import java.sql.Timestamp;

public class RawPJAPK implements Serializable
{
	private static final long serialVersionUID = 7526472295622777712L;

    /**
     * recOID starts at 0 and every String at "", so equals and hashCode work on an instance that
     * no setter has touched.
     */
    private long recOID = 0;
    private String printerName = "";
    private String accountID = "";
    private String userID = "";
    private String jobName = "";
    private String jobID = "";
    private String jobType = "";
    private String jobState = "";
    private int jobSets = 0;
    /**
     * compTime is kept as a String, not a Timestamp, and is stored exactly as passed to
     * setCompTime.
     */
    private String compTime = "";
    private String mediaType = "";
    private int mediaWidth = 0;
    private int mediaLength = 0;
    private int mediaSheets = 0;
    private long mediaSqArea = 0;
    private int scanWidth = 0;
    private int scanLength = 0;
    private int scanSheets = 0;
    private int scanTime = 0;
    /**
     * scanFileSize and mediaSqArea are the only long counts; the other sizes and counts are ints,
     * so only these two can hold values above 2147483647.
     */
    private long scanFileSize = 0;
    private String netDest = "";
    private int scanCount = 0;
    private String finisher = "";
    /**
     * timeStamp is the one field left null by default, so getTimeStamp returns null until
     * setTimeStamp runs.
     */
    private Timestamp timeStamp = null;

    public long getRecOID()
    { return recOID; }

    public String getPrinterName()
    {return printerName;}

    public String getAccountId()
    {return accountID;}

    public String getUserId()
    {return userID;}

    public String getJobName()
    {return jobName;}

    public String getJobID()
    {return jobID;}

    public String getJobType()
    {return jobType;}

    public String getJobState()
    {return jobState;}

    public int getJobSets()
    {return jobSets;}

    public String getCompTime()
    {return compTime;}

    public String getMediaType()
    {return mediaType;}

    public int getMediaWidth()
    {return mediaWidth;}

    public int getMediaLength()
    {return mediaLength;}

    public long getMediaSqArea()
    {return mediaSqArea;}

    public int getMediaSheets()
    {return mediaSheets;}

    public int getScanTime()
    {return scanTime;}

    public long getScanFileSize()
    {return scanFileSize;}

    public int getScanWidth()
    {return scanWidth;}

    public int getScanLength()
    {return scanLength;}

    public int getScanSheets()
    {return scanSheets;}

    public String getNetDest()
    {return netDest;}

    public int getScanCount()
    {return scanCount;}

    public String getFinisher()
    { return finisher; }

    public Timestamp getTimeStamp()
    { return timeStamp; }

    public void setRecOID (long value )
    { recOID = value; }

    public void setPrinterName (String value )
    { printerName = value; }

    /**
     * The setters here spell it accountID and userID, while the matching getters use getAccountId
     * and getUserId.
     */
    public void setAccountID (String value )
    { accountID = value; }

    public void setUserID (String value )
    { userID = value; }

    public void setJobName (String value )
    { jobName = value; }

    public void setJobID (String value )
    { jobID = value; }

    public void setJobType (String value )
    { jobType = value; }

    public void setJobState (String value )
    { jobState = value; }

    public void setJobSets (int value )
    { jobSets = value; }

    public void setCompTime (String value )
    { compTime = value; }

    public void setMediaType (String value )
    { mediaType = value; }

    public void setMediaWidth (int value )
    { mediaWidth = value; }

    public void setMediaLength (int value )
    { mediaLength = value; }

    public void setMediaSqArea (long value )
    { mediaSqArea = value; }

    public void setMediaSheets (int value )
    { mediaSheets = value; }

    public void setScanTime (int value )
    { scanTime = value; }

    public void setScanFileSize (long value )
    { scanFileSize = value; }

    public void setScanWidth (int value )
    { scanWidth = value; }

    public void setScanLength (int value )
    { scanLength = value; }

    public void setScanSheets (int value )
    { scanSheets = value; }

    public void setNetDest (String value )
    { netDest = value; }

    public void setScanCount (int value )
    { scanCount = value; }

    public void setTimeStamp (Timestamp value )
    { timeStamp = value; }

    /**
     * The setter is named setFinish but writes finisher, which getFinisher reads back.
     */
    public void setFinish(String value)
    { finisher = value; }

    public boolean equals(Object obj)
    {
      if (obj instanceof RawPJAPK)
      {
	RawPJAPK pk = (RawPJAPK)obj;
	// Both jobID and recOID must be equal, so two rows with the same recOID but different job IDs
	// are different keys; RawMediaPJAPK and RawNetPJAPK compare recOID alone.
	return (pk.jobID.equals(jobID) && pk.recOID == recOID);
      }
      else
	return false;
    }

    public int hashCode()
    {
      // jobID must be non-null, as in equals; the "" default covers a fresh instance, but
      // setJobID(null) makes this throw.
      return (jobID.hashCode() ^ (int)(recOID ^ (recOID >>> 32)));
    }
}
