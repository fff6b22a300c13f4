/*
 * Holds one raw scan row as a plain serializable bean: who and where (record ID, printer name,
 * account, user), the measurements of a single scan as ints, and running totals as longs. Values
 * pass through unchanged, with no checks or computing, so a setter given null or a negative number
 * stores it as is. Strings start empty, numbers at zero and the timestamp null. Every field has a
 * setter and nearly every one a getter.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Raw scan usage record for a printer, account and user. The total fields hold sums over many
 * scan records and are longs, unlike the per-record scan time.
 */
public class RawScanPJAPK implements Serializable
{
	private static final long serialVersionUID = 7526472295622777712L;

    private long recOID = 0;
    private String printerName = "";
    private String accountId = "";
    private String userId = "";
    private int scanWidth = 0;
    private int scanLength = 0;
    private int scanSheets = 0;
    /**
     * One scan's time fits an int, but a sum of many may not. For example, 1,000,000 scans of
     * 3,000 each give 3,000,000,000, which is past Integer.MAX_VALUE (2,147,483,647) and fits only
     * the long totals below.
     */
    private int scanTime = 0;
    private long scanFileSize = 0;
    private long totalScanTime = 0;
    private long totalScanSheets = 0;
    private long totalScanFileSize = 0;
    /**
     * Stays null until setTimeStamp is called, so readers must allow for null.
     */
    private Timestamp timestamp = null;

    public long getRecOID()
    { return recOID; }

    public String getPrinterName()
    {return printerName;}

    public String getAccountId()
    {return accountId;}

    public String getUserId()
    {return userId;}

    public int getScanWidth()
    {return scanWidth;}

    public int getScanLength()
    {return scanLength;}

    public int getScanSheets()
    {return scanSheets;}

    public int getScanTime()
    {return scanTime;}

    public long getScanFileSize()
    {return scanFileSize;}

    public Timestamp getTimeStamp()
    { return timestamp; }

    public long getTotalScanTime()
    { return totalScanTime; }

    public long getTotalScanFileSize()
    { return totalScanFileSize; }

    public void setRecOID (long value )
    { recOID = value; }

    public void setPrinterName (String value )
    { printerName = value; }

    public void setAccountId (String value )
    { accountId = value; }

    public void setUserId (String value )
    { userId = value; }

    public void setScanWidth (int value )
    { scanWidth = value; }

    public void setScanLength (int value )
    { scanLength = value; }

    public void setScanSheets (int value )
    { scanSheets = value; }

    public void setScanTime (int value )
    { scanTime = value; }

    public void setScanFileSize (long value )
    { scanFileSize = value; }

    public void setTimeStamp (Timestamp value )
    { timestamp = value; }

    public void setTotalScanTime (long value )
    { totalScanTime = value; }

    public void setTotalScanSheets (long value )
    { totalScanSheets = value; }

    public void setTotalScanFileSize (long value )
    { totalScanFileSize = value; }
}
