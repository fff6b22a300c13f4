package xes.ejb.eas.dbe;

import java.io.Serializable;

/**
 * User record: the user ID and the localized date it was added.
 */
public class UserPK implements Serializable
{
	private static final long serialVersionUID = 7526472295622777712L;

    private String userId = "";
    private String additionDate = "";

    public void setUserId(String value)
    { userId = value; }

    public void setAdditionDate(String value)
    { additionDate = value; }

    public String getUserId()
    { return userId; }
}
