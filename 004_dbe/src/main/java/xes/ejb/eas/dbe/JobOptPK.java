/*
 * Carries one printer's job-detection options: boolean switches (finDat, compTime, compSt,
 * jobSets, scanImg, imgDest, halt, autoPoll, medOvhd), the integer settings maxLog, pollInt,
 * keepRaw and keepTally, and a timestamp. Each value is read and written through its own getter
 * and setter, and nothing here checks ranges. A record is identified by recOID alone, so two
 * instances with different options but the same recOID are equal.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;
import java.sql.Timestamp;

public class JobOptPK implements Serializable
{
	private static final long serialVersionUID = 7526472295622777712L;

    private long recOID = 0;
    private String printerId = "";
    /**
     * These option fields have package access, so other classes in xes.ejb.eas.dbe can read or
     * change them directly without going through the setters.
     */
    boolean finDat = false;
    boolean compTime = false;
    boolean compSt = false;
    boolean jobSets = false;
    boolean scanImg = false;
    boolean imgDest = false;
    boolean halt = false;
    boolean autoPoll = false;
    boolean medOvhd;			//Flag for media overhead
    int maxLog = 0;
    int pollInt = 0;
    int keepRaw = 0;
    int keepTally = 0;
    /**
     * timeStamp stays null until setTimeStamp is called, so callers of getTimeStamp must allow for
     * null.
     */
    Timestamp timeStamp;

    /**
     * Only medOvhd and timeStamp are set here, to the values they would hold by default anyway;
     * every other field keeps its initializer value: 0, "" or false.
     */
    public JobOptPK()
    {
	medOvhd = false;
	timeStamp = null;
    }

    public long getRecOID()
    { return recOID; }

    public String getPrinterId()
    { return printerId; }

    public boolean getFinDat ()
    { return finDat; }

    public boolean getCompTime ()
    { return compTime; }

    public boolean getCompSt ()
    { return compSt; }

    public boolean getJobSets ()
    { return jobSets; }

    public boolean getScanImg ()
    { return scanImg; }

    public boolean getImgDest ()
    { return imgDest; }

    public boolean getHalt ()
    { return halt; }

    public boolean getAutopoll ()
    { return autoPoll; }

    public int getMaxLog ()
    { return maxLog; }

    public int getPollInt ()
    { return pollInt; }

    public int getRawKeepInt ()
    { return keepRaw; }

    public int getTallyKeepInt ()
    { return keepTally; }

    public boolean getMediaOvhd ()
    {
	return medOvhd;
    }

    public Timestamp getTimeStamp ()
    { return timeStamp; }

    public void setRecOID (long value )
    { recOID = value; }

    public void setPrinterId (String value )
    { printerId = value; }

    public void setFinDat (boolean value )
    { finDat = value; }

    public void setCompTime (boolean value )
    { compTime = value; }

    public void setCompSt (boolean value )
    { compSt = value; }

    public void setJobSets (boolean value )
    { jobSets = value; }

    public void setScanImg (boolean value )
    { scanImg = value; }

    public void setImgDest (boolean value )
    { imgDest = value; }

    public void setHalt (boolean value )
    { halt = value; }

    public void setAutopoll (boolean value )
    { autoPoll = value; }

    public void setMaxLog (int value )
    { maxLog = value; }

    public void setPollInt (int value )
    { pollInt = value; }

    public void setRawKeepInt (int value )
    { keepRaw = value; }

    public void setTallyKeepInt (int value )
    { keepTally = value; }

    public void setMediaOvhd (boolean value )
    { medOvhd = value; }

    public void setTimeStamp (Timestamp value )
    { timeStamp = value; }

    /**
     * Equality uses recOID only. A fresh instance has recOID 0, so every instance still at 0
     * compares equal to every other one, whatever its options.
     */
    public boolean equals(Object obj)
    {
      if (obj instanceof JobOptPK)
      {
	JobOptPK pk = (JobOptPK)obj;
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
