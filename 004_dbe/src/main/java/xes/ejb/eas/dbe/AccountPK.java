/*
 * Holds a customer ID and account type as the identity of an account, plus an account ID and
 * creation date that travel with it but play no part in equals or hashCode.
 */
package xes.ejb.eas.dbe;

import java.io.Serializable;

public class AccountPK implements Serializable
{
	private static final long serialVersionUID = 7526472295622777712L;

    public String  custID;
    public String  acctType;
    private String accountId;
    private String creationDate;

    /**
     * Sets accountId and creationDate to "" but leaves custID and acctType null, so equals or
     * hashCode on an instance built this way throws NullPointerException.
     */
    public AccountPK()
    {
	accountId = "";
	creationDate = "";
    }

    public AccountPK(String cID, String aType)
    {
	custID = cID;
	acctType = aType;
    }

    public String getCustID()
    { return custID; }

    public String getAcctType()
    { return acctType;   }

    public void setAccountId(String aID)
    { accountId = aID; }

    public void setCreationDate(String cDate)
    { creationDate = cDate; }

    public String getAccountId()
    { return accountId; }

    public String getCreationDate()
    { return creationDate; }

    /**
     * Two keys match only when both custID and acctType are equal, so accountId and creationDate
     * can differ between matching keys.
     */
    public boolean equals(Object obj)
    {
      if (obj instanceof AccountPK)
      {
	AccountPK acctPK = (AccountPK)obj;
	return (acctPK.custID.equals(custID) && acctPK.acctType.equals(acctType));
      }
      else
	return false;
    }

    public int hashCode()
    {
      // XORs the two field hashes, the same fields equals compares, so equal keys hash alike; both
      // fields must be non-null.
      return (custID.hashCode() ^ acctType.hashCode());
    }

    public String toString()
    {
      return("AccountPK: custID=\"" + custID + "\", " + "acctType=\"" + acctType+"\"" + 
	      "\", " + "accountId=\"" + accountId + "\"" + 
	      "\", " + "creationDate=\"" + creationDate + "\"");
    }
}
