/*
 * Holds a logon ID, password, addition date and login-rights value, keyed by the logon ID and
 * password pair. The no-arg constructor is the only constructor, and the fields are then filled
 * through setters.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;

public class PasswordPK implements Serializable
{
	private static final long serialVersionUID = 7526472295622777712L;
    private static final int NONE = 0;
    private String logonID;
    private String additionDate;
    private String passWord;
    private int loginRights;
    public int pwOID;
    private int lowOID = NONE;

    /**
     * Starts every String at "" and pwOID and loginRights at NONE (0), so equals and hashCode work
     * before any setter runs.
     */
    public PasswordPK()
    {
        pwOID = lowOID;
        logonID = "";
        passWord = "";
        additionDate = "";
        loginRights = NONE;
    }

    public void setlogonId(String value)
    { logonID = value; }

    public void setAdditionDate(String value)
    { additionDate = value; }

    public void setpassWord(String value)
    { passWord = value; }

    public void setloginRights(int value)
    { loginRights = value; }

    public String logonId()
    { return logonID; }

    public String getAdditionDate()
    { return additionDate; }

    public String getPassword()
    { return passWord; }

    public int getLoginRights()
    { return loginRights; }

    public boolean equals(Object obj)
    {
      if (obj instanceof PasswordPK)
      {
	PasswordPK passPK = (PasswordPK)obj;
	// Both logonID and passWord must match; additionDate and loginRights are ignored.
	if (passPK.logonID.equals(logonID) && passPK.passWord.equals(passWord)) return (true);
	else
	  return false;
      }
      else
        return false;
    }

    public int hashCode()
    {
      return (logonID.hashCode() ^ passWord.hashCode());
    }

    public String toString()
    {
      // Prints a fixed mask in place of the password, so the stored password never appears in this
      // text.
      return("PasswordPK: logonID=\"" + logonID + "\"," + "passWord=\"" + 
	      "****" + "\"" + "\", " + "additionDate=\"" + additionDate + "\"");
    }

}
