/*
 * Describes one printer: its name, description, IP address and edit date; three timestamps
 * (config, auth and last data collection); four flags for pending device work; and a printerOID.
 * Identity is the name and IP address pair, and everything else is state updated through setters.
 * The two constructors differ in one flag: a printer built from its details starts with
 * needsConfig true, and a blank one starts with false.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;
import java.sql.Timestamp;

public class PrinterPK implements Serializable
{
	private static final long serialVersionUID = 7526472295622777712L;

    private String  printerName;
    private String  printerDesc;
    private String  printerIPAdd;

    /**
     * editDate is a plain String while the other three dates are Timestamps, which start null in
     * both constructors.
     */
    private String  editDate;
    private Timestamp  setConfigDate;
    private Timestamp  setAuthDate;
    private Timestamp  dataCollectDate;
    private boolean needsConfig;		//Flag to indicate that device config needs to be set
    private boolean needsAuth;		//Flag to indicate that device auth codes need to be updated
    private boolean needsPurge;		//Flag to indicate that device queue needs to be purged
    private boolean needsJobOpts;		//Flag to indicate that job detection options need to be set
    private long printerOID;

    /**
     * Blank instance: the Strings are "", so equals and hashCode work at once; the timestamps are
     * null and all four flags are false.
     */
    public PrinterPK()
    {
        printerOID = 0;
        printerName = "";
        printerDesc = "";
        printerIPAdd = "";
        editDate = "";
        setConfigDate = null;
        setAuthDate = null;
        dataCollectDate = null;
        needsConfig = false;
        needsAuth = false;
	needsPurge = false;
	needsJobOpts = false;
    }

    /**
     * A null name or ipAdd makes later equals and hashCode throw NullPointerException, since both
     * use these fields without a null check.
     */
    public PrinterPK(String name, String desc, String ipAdd, long prtOID)
    {
        printerOID = prtOID;
        printerName = name;
        printerDesc = desc;
        printerIPAdd = ipAdd;
        editDate = "";
        setConfigDate = null;
        setAuthDate = null;
        dataCollectDate = null;
        // A printer built with real details starts flagged as needing configuration, unlike one
        // built with the blank constructor.
        needsConfig = true;
        needsAuth = false;
	needsPurge = false;
	needsJobOpts = false;
    }

    public String getPrinterName()
    { return printerName; }

    public String getPrinterDesc()
    { return printerDesc; }

    public String getPrinterIPAdd()
    { return printerIPAdd; }

    public String getEditDate()
    { return editDate; }

    /**
     * Getter and field names differ here: getConfigDate returns setConfigDate, getAuthDate returns
     * setAuthDate, and getLastDataDate returns dataCollectDate.
     */
    public Timestamp getConfigDate()
    { return setConfigDate; }

    public Timestamp getAuthDate()
    { return setAuthDate; }

    public Timestamp getLastDataDate()
    { return dataCollectDate; }

    public boolean getNeedsConfig ()
    { return needsConfig; }

    public boolean getNeedsAuth ()
    { return needsAuth; }

    public boolean getNeedsPurge ()
    { return needsPurge; }

    public boolean getNeedsJobOpts ()
    { return needsJobOpts; }

    public long getPrinterOID ()
    { return printerOID; }

    public void setPrinterOID (long value )
    { printerOID = value; }

    public void setPrinterName (String value )
    { printerName = value; }

    public void setPrinterDesc (String value )
    { printerDesc = value; }

    /**
     * The setter is named setPrinterIPAddress but writes printerIPAdd, which getPrinterIPAdd
     * reads.
     */
    public void setPrinterIPAddress (String value )
    { printerIPAdd = value; }

    public void seteditDate (String value )
    { editDate = value; }

    public void setConfigDate (Timestamp value )
    { setConfigDate = value; }

    public void setAuthDate (Timestamp value )
    { setAuthDate = value; }

    public void setLastDataDate (Timestamp value )
    { dataCollectDate = value; }

    public void setNeedsConfig (boolean value )
    { needsConfig = value; }

    public void setNeedsAuth (boolean value )
    { needsAuth = value; }

    public void setNeedsPurge (boolean value )
    { needsPurge = value; }

    public void setNeedsJobOpts (boolean value )
    { needsJobOpts = value; }

    /**
     * Two records match when both name and IP address match, so a printer with the same name at
     * another address is a distinct key.
     */
    public boolean equals(Object obj)
    {
      if (obj instanceof PrinterPK)
      {
	PrinterPK prtrPK = (PrinterPK)obj;
	return (prtrPK.printerName.equals(printerName) && 
		prtrPK.printerIPAdd.equals(printerIPAdd));
      }
      else
	return false;
    }

    public int hashCode()
    {
	      // Only the fields compared in equals go into the hash, so the description and dates do
	      // not alter it.
	      return (printerName.hashCode() ^ printerIPAdd.hashCode());
    }

    public String toString()
    {
	// Null timestamps print as the text null through string concatenation instead of throwing.
	String returnString = "PrinterPK: printerName=\"" + printerName + "\", "
			      + "printerDesc=\"" + printerDesc + "\"" 
		  + "\", " + "printerIPAddress=\"" + printerIPAdd + "\"" 
		  + "\", " + "editDate=\"" + editDate + "\"" 
		  + "\", " + "setConfigDate=\"" + setConfigDate + "\"";

	// needsPurge, needsJobOpts and printerOID are left out of the text, so two records that differ
	// only in these print the same.
	returnString += "\", " + "setAuthDate=\"" + setAuthDate + "\"" 
		  + "\", " + "dataCollectDate=\"" + dataCollectDate + "\"" 
		  + "\", " + "needsConfig=\"" + needsConfig + "\"" 
		  + "\", " + "needsAuth=\"" + needsAuth + "\"";
	return(returnString);
    }

}
