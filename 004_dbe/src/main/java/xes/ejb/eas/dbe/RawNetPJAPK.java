/*
 * Holds one raw network-scan record: printer, account and user, network destination, a per-record
 * scan count, a running total and a timestamp. Fields start at their initializers and are set
 * through setters. Only recOID counts for equality.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;
import java.sql.Timestamp;

public class RawNetPJAPK implements Serializable
{
	private static final long serialVersionUID = 7526472295622777712L;

    private long recOID = 0;
    private String printerName = "";
    private String accountId = "";
    private String userId = "";
    private String netDest = "";
    private int scanCount = 0;
    /**
     * totalScanCount is a long while scanCount is an int; the two are set independently, and
     * nothing here keeps them in step.
     */
    private long totalScanCount = 0;
    private Timestamp timestamp = null;

    /**
     * An empty body is enough, since every field already has its initial value, with timestamp
     * null.
     */
    public RawNetPJAPK()
    {}

    public long getRecOID()
    { return recOID; }

    public String getPrinterName()
    {return printerName;}

    public String getAccountId()
    {return accountId;}

    public String getUserId()
    {return userId;}

    public String getNetDest()
    {return netDest;}

    public int getScanCount()
    {return scanCount;}

    public Timestamp getTimeStamp()
    { return timestamp; }

    public long getTotalScanCount()
    { return totalScanCount; }

    public void setRecOID (long value )
    { recOID = value; }

    public void setPrinterName (String value )
    { printerName = value; }

    public void setAccountId (String value )
    { accountId = value; }

    public void setUserId (String value )
    { userId = value; }

    public void setNetDest (String value )
    { netDest = value; }

    public void setScanCount (int value )
    { scanCount = value; }

    public void setTimeStamp (Timestamp value )
    { timestamp = value; }

    public void setTotalScanCount (long value )
    { totalScanCount = value; }

    /**
     * Equality ignores every field but recOID, so two records still at OID 0 are equal even if
     * their scan data differs.
     */
    public boolean equals(Object obj)
    {
      if (obj instanceof RawNetPJAPK)
      {
	RawNetPJAPK pk = (RawNetPJAPK)obj;
	return (pk.recOID == recOID);
      }
      else
	return false;
    }

    public int hashCode()
    {
      // Hashed by recOID alone, matching equals.
      return (int)(recOID ^ (recOID >>> 32));
    }
}
