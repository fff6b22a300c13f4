/*
 * Holds one printer authorisation: printer name, account, user, add date, a note flag and a
 * numeric authOID. Identity rests on the printer name plus authOID, so the account, user, date and
 * note fields can change without changing which key an instance is. Callers fill it either through
 * the five-argument constructor or through the blank constructor followed by setters.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;

/**
 * Authorisation entry for a printer. The no-arg constructor starts every String at "" so equals
 * and hashCode work on a fresh instance; setting printerName to null makes them throw
 * NullPointerException.
 */
public class AuthPK implements Serializable
{   
	private static final long serialVersionUID = 7526472295622777712L;
    private String  printerName;
    private String  accountID;
    private String  userID;
    private String  authAddDate;
    private boolean printerNote;
    private long  authOID;

    public AuthPK()
    {
        printerName = "";
        accountID = "";
        userID = "";
        authAddDate = "";
        authOID = 0;
        printerNote = false;
    }

    /**
     * Sets every field from the arguments except authAddDate, which starts at "" and can be filled
     * later through setauthAddDate.
     */
    public AuthPK( long OID, String prtrName, String acctID, String user, 
                      boolean prtrNote )
    {

        authOID = OID;
        printerName = prtrName;
        accountID = acctID;
        userID = user;
        authAddDate = "";
        printerNote = prtrNote;
    }

    public String getPrinterName()
    { return printerName; }

    public String getAccountId()
    { return accountID; }

    public String getUserId()
    { return userID; }

    public String getauthAddDate()
    { return authAddDate; }

    public long getAuthOID()
    { return authOID; }

    public boolean getPrinterNote()
    { return printerNote; }

    public void setPrinterName( String value )
    { printerName = value; }

    public void setAccountID( String value )
    { accountID = value; }

    public void setUserID( String value )
    { userID = value; }

    public void setauthAddDate( String value )
    { authAddDate = value; }

    public void setPrinterNote( boolean value )
    { printerNote = value; }

    public void setAuthOID( long value )
    { authOID = value; }

    public void generateAuthOID()
    {

    }

    /**
     * Matches on printerName and authOID only, so an entry with the same OID on another printer is
     * a different key.
     */
    public boolean equals( Object obj )
    {
      if (obj instanceof AuthPK)
      {
	AuthPK authPK = (AuthPK)obj;
	return (authPK.printerName.equals(printerName) &&
	      authPK.authOID == authOID);
      }
      else
	return false;
    }

    public int hashCode()
    {
      // Folds the 64-bit authOID into an int by XORing its high and low halves, then XORs in the
      // name hash. For example, authOID 0x100000001 folds to 0 before the name hash is mixed in.
      return (printerName.hashCode() ^ (int)(authOID ^ (authOID >>> 32)));
    }

    public String toString()
    {
      return("AuthPK: printerName=\"" + printerName + "\", " + "AccountID=\"" + 
	      accountID + "\"" + "\", " + "userID=\"" + userID + "\"" + 
	      "\", " + "authAddDate=\"" + authAddDate + "\"" + "\", " + 
	      "authOID=\"" + authOID + "\"");
    }
}
