/*
 * Carries one tallied row as a serializable bean: the identity fields, one long total per media
 * type, the scan time, file size and count totals, a tallyPer string and a timestamp. A caller
 * fills it either field by field through the setters or in one call to setAllFields. That call
 * does not touch tallyPer, so tallyPer keeps whatever setTallyPer last gave it, whether that call
 * came before or after. Getters hand back the stored values with no computing or checks.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Tallied job accounting record: the summed media areas, scan time, scan file size and scan count
 * of one printer, account and user. Strings start as "", numbers at 0 and timestamp as null.
 */
public class TallyPJAPK implements Serializable
{
	/**
	 * The ID is fixed, so editing the fields does not change it by itself. When an older stream
	 * lacking a field is read back, that field gets 0 or null, not the "" or 0 initializers here,
	 * because a Serializable class's own field initializers are not run during deserialization.
	 */
	private static final long serialVersionUID = 7526472295622777712L;

    private long recOID = 0;
    private String printerId = "";
    private String accountID = "";
    private String userID = "";
    private long bond = 0;
    private long vellum = 0;
    private long film = 0;
    private long pres360 = 0;
    private long pres720 = 0;
    private long prod360 = 0;
    private long reinforcedPaper360 = 0;
    private long whiteMatteFilm360 = 0;
    private long backlitFilm = 0;
    private long backlitFilm360 = 0;
    private long backlitFilm720 = 0;
    private long lineArt360 = 0;
    private long gm90HighWhite = 0;
    private long gm160Pres360 = 0;
    private long polyCloth360 = 0;
    private long polyCanvas360 = 0;
    private long pressureSensitiveVinyl = 0;
    private long photoGlossy360 = 0;
    private long gmGAPaper360 = 0;
    private long outdoorPaper360 = 0;
    private long displayPaper720 = 0;
    private long scanTime = 0;
    private long scanFileSize = 0;
    private long scanCount = 0;
    /**
     * Set only by setTallyPer; setAllFields leaves it as it was, so it stays "" unless set
     * separately.
     */
    private String tallyPer = "";
    private Timestamp timestamp = null;

    /**
     * Sets every field but tallyPer at once. The media totals come in the order the tally builder
     * adds them up, which is not the order of the TALLYPJA columns: photo glossy comes after
     * production 360, and GA paper before pressure sensitive vinyl.
     */
    public void setAllFields(long recOID, String printerId, String accountID, String userID,
            long bond, long vellum, long film, long pres360, long pres720, long prod360,
            long photoGlossy360, long reinforcedPaper360, long whiteMatteFilm360,
            long backlitFilm, long backlitFilm360, long backlitFilm720, long lineArt360,
            long gm90HighWhite, long gm160Pres360, long polyCloth360, long polyCanvas360,
            long gmGAPaper360, long pressureSensitiveVinyl, long outdoorPaper360,
            long displayPaper720, long scanTime, long scanFileSize, long scanCount,
            Timestamp timestamp)
    {
	// Each argument lands in the field of the same name, in parameter order. Since all the media
	// totals are long, two swapped arguments still compile: passing the reinforced paper total in
	// the photoGlossy360 slot stores it as photo glossy with no error.
	this.recOID = recOID;
	this.printerId = printerId;
	this.accountID = accountID;
	this.userID = userID;
	this.bond = bond;
	this.vellum = vellum;
	this.film = film;
	this.pres360 = pres360;
	this.pres720 = pres720;
	this.prod360 = prod360;
	this.photoGlossy360 = photoGlossy360;
	this.reinforcedPaper360 = reinforcedPaper360;
	this.whiteMatteFilm360 = whiteMatteFilm360;
	this.backlitFilm = backlitFilm;
	this.backlitFilm360 = backlitFilm360;
	this.backlitFilm720 = backlitFilm720;
	this.lineArt360 = lineArt360;
	this.gm90HighWhite = gm90HighWhite;
	this.gm160Pres360 = gm160Pres360;
	this.polyCloth360 = polyCloth360;
	this.polyCanvas360 = polyCanvas360;
	this.gmGAPaper360 = gmGAPaper360;
	this.pressureSensitiveVinyl = pressureSensitiveVinyl;
	this.outdoorPaper360 = outdoorPaper360;
	this.displayPaper720 = displayPaper720;
	// The scan totals follow the media totals; scanCount counts scans, while scanTime and
	// scanFileSize are sums.
	this.scanTime = scanTime;
	this.scanFileSize = scanFileSize;
	this.scanCount = scanCount;
	// Only the reference is stored, here and in setTimeStamp, and getTimeStamp returns that same
	// object. So a caller that later changes its Timestamp with setTime also changes this record's
	// value; a null argument leaves the field null.
	this.timestamp = timestamp;
    }

    public long getRecOID()
    { return recOID; }

    public String getPrinterId()
    { return printerId; }

    public String getAccountId()
    { return accountID; }

    public String getUserId()
    { return userID; }

    public long getBond()
    { return bond; }

    public long getVellum()
    { return vellum; }

    public long getFilm()
    { return film; }

    public long getPres360()
    { return pres360; }

    public long getPres720()
    { return pres720; }

    public long getProd360()
    { return prod360; }

    public long getReinforcedPaper360()
    { return reinforcedPaper360; }

    public long getWhiteMatteFilm360()
    { return whiteMatteFilm360; }

    public long getBacklitFilm()
    { return backlitFilm; }

    public long getBacklitFilm360()
    { return backlitFilm360; }

    public long getBacklitFilm720()
    { return backlitFilm720; }

    public long getLineArt360()
    { return lineArt360; }

    public long getGm90HighWhite()
    { return gm90HighWhite; }

    public long getGm160Pres360()
    { return gm160Pres360; }

    public long getPolyCloth360()
    { return polyCloth360; }

    public long getPolyCanvas360()
    { return polyCanvas360; }

    public long getPressureSensitiveVinyl()
    { return pressureSensitiveVinyl; }

    public long getPhotoGlossy360()
    { return photoGlossy360; }

    public long getGmGAPaper360()
    { return gmGAPaper360; }

    public long getOutdoorPaper360()
    { return outdoorPaper360; }

    public long getDisplayPaper720()
    { return displayPaper720; }

    public long getScanTime()
    { return scanTime; }

    public long getScanFileSize()
    { return scanFileSize; }

    public long getScanCount()
    { return scanCount; }

    public String getTallyPer()
    { return tallyPer; }

    public Timestamp getTimeStamp()
    { return timestamp; }

    /**
     * The single-field setters let a caller adjust one total after setAllFields without restating
     * the rest.
     */
    public void setRecOID (long value )
    { recOID = value; }

    public void setPrinterId (String value )
    { printerId = value; }

    /**
     * The setter is spelled setAccountID while the getter is getAccountId, and likewise setUserID
     * and getUserId. Code that finds these by name, such as bean introspection, sees each spelling
     * as a separate property.
     */
    public void setAccountID (String value )
    { accountID = value; }

    public void setUserID (String value )
    { userID = value; }

    public void setBond (long value )
    { bond = value; }

    public void setVellum (long value )
    { vellum = value; }

    public void setFilm (long value )
    { film = value; }

    public void setPres360 (long value )
    { pres360 = value; }

    public void setPres720 (long value )
    { pres720 = value; }

    public void setProd360 (long value )
    { prod360 = value; }

    public void setReinforcedPaper360 (long value )
    { reinforcedPaper360 = value; }

    public void setWhiteMatteFilm360 (long value )
    { whiteMatteFilm360 = value; }

    public void setBacklitFilm (long value )
    { backlitFilm = value; }

    public void setBacklitFilm360 (long value )
    { backlitFilm360 = value; }

    public void setBacklitFilm720 (long value )
    { backlitFilm720 = value; }

    public void setLineArt360 (long value )
    { lineArt360 = value; }

    public void setGm90HighWhite (long value )
    { gm90HighWhite = value; }

    public void setGm160Pres360 (long value )
    { gm160Pres360 = value; }

    public void setPolyCloth360 (long value )
    { polyCloth360 = value; }

    public void setPolyCanvas360 (long value )
    { polyCanvas360 = value; }

    public void setPressureSensitiveVinyl (long value )
    { pressureSensitiveVinyl = value; }

    public void setPhotoGlossy360 (long value )
    { photoGlossy360 = value; }

    public void setGmGAPaper360 (long value )
    { gmGAPaper360 = value; }

    public void setOutdoorPaper360 (long value )
    { outdoorPaper360 = value; }

    public void setDisplayPaper720 (long value )
    { displayPaper720 = value; }

    public void setScanTime (long value )
    { scanTime = value; }

    public void setScanFileSize (long value )
    { scanFileSize = value; }

    public void setScanCount (long value )
    { scanCount = value; }

    /**
     * The only way to give tallyPer a value other than "".
     */
    public void setTallyPer (String value )
    { tallyPer = value; }

    public void setTimeStamp (Timestamp value )
    { timestamp = value; }
}
