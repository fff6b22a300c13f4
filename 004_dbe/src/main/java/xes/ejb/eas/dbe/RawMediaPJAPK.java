/*
 * Holds one raw media-usage record for a printer: printer, account and user, media type, width,
 * length, sheet count, square area and a timestamp. It has only the implicit no-arg constructor,
 * so every field starts at its initializer and is filled through setters. recOID alone decides
 * equality and hashing.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;
import java.sql.Timestamp;

public class RawMediaPJAPK implements Serializable
{
	private static final long serialVersionUID = 7526472295622777712L;

    private long recOID = 0;
    private String printerName = "";
    private String accountId = "";
    private String userId = "";
    private String mediaType = "";
    private int mediaWidth = 0;
    private int mediaLength = 0;
    private int mediaSheets = 0;
    /**
     * mediaSqArea is a long while width and length are ints; nothing here derives it from them, so
     * it holds whatever setMediaSqArea was given.
     */
    private long mediaSqArea = 0;
    private Timestamp timestamp = null;

    public long getRecOID()
    { return recOID; }

    public String getPrinterName()
    {return printerName;}

    public String getAccountId()
    {return accountId;}

    public String getUserId()
    {return userId;}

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

    public Timestamp getTimeStamp()
    { return timestamp; }

    public void setRecOID (long value )
    { recOID = value; }

    public void setPrinterName (String value )
    { printerName = value; }

    public void setAccountId (String value )
    { accountId = value; }

    public void setUserId (String value )
    { userId = value; }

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

    public void setTimeStamp (Timestamp value )
    { timestamp = value; }

    /**
     * A fresh instance has recOID 0, so all records not yet given an OID compare equal.
     */
    public boolean equals(Object obj)
    {
      if (obj instanceof RawMediaPJAPK)
      {
	RawMediaPJAPK pk = (RawMediaPJAPK)obj;
	return (pk.recOID == recOID);
      }
      else
	return false;
    }

    public int hashCode()
    {
      // Folds the 64-bit recOID into an int by XORing its high and low halves, the same scheme
      // Long.hashCode uses. For example, recOID 5 hashes to 5, and 0x100000000 hashes to 1.
      return (int)(recOID ^ (recOID >>> 32));
    }
}
