package xes.eas.easHttp;

public class UserAccts
{
	// class that houses two string arrays.
	// one string array will hold users,
	// while the other will hold account names.
	// either may hold only one value, as for an Account query
	// (1 account, who are the users?)
	// or a user query
	// (1 user, what are the accounts?)

	String[] users;
	String[] accounts;

	String printerId;
	
	public UserAccts( String[] users, String[] accounts )
	{
		this.users = users;
		this.accounts = accounts;
		this.printerId = null; // set later through setPrinterId
	}

	public String[] getUsers()
	{
		return users;
	}

	public String[] getAccounts()
	{
		return accounts;
	}

	public String getPrinterId()
	{
		return printerId;
	}
	
	public void setPrinterId( String value )
	{
		printerId = value;
	}
	
	/**
	 * A one-element users array prints as a user query listing the accounts; anything else prints
	 * accounts[0] and all users. Null arrays throw, as does an empty accounts array in the second
	 * branch.
	 */
	@Override
	public String toString()
	{
		String s1 = "";
		String s2 = "";
		
		if (users.length == 1)
		{
			s1 = "user: " + users[0] + " accounts: ";
			for( int i = 0; i < accounts.length; i++ )
			{
				s2 += accounts[i] + " ";
			}
		}
		else
		{
			s1 = "account: " + accounts[0] + " uesrs: ";
			for( int i = 0; i < users.length; i++ )
			{
				s2 += users[i] + " ";
			}
		}

		return (s1 + s2);
	}
}
