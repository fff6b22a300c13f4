/*
 * Holds UserAccts results in insertion order, together with the printer name and IP address they
 * belong to. addAccount and addUser append in the same way. firstUser throws
 * NoSuchElementException when the list is empty.
 */
package xes.eas.easHttp;

import java.util.Enumeration;
import java.util.Vector;

public class JbaHttpUsersAccounts
{
	private Vector<UserAccts> useraccounts;
	private String ipAddress = null;
	private String printerName = null;

	public JbaHttpUsersAccounts()
	{
		useraccounts = new Vector<UserAccts>();
	}

	public void addUser( UserAccts someone )
	{
		useraccounts.addElement( someone );
	}

	public void addAccount( UserAccts someone )
	{
		addUser( someone );
	}

	public UserAccts firstUser()
	{
		return useraccounts.firstElement();
	}

	public int getNumUsers()
	{
		return useraccounts.size();
	}

	public Enumeration<UserAccts> elements()
	{
		return useraccounts.elements();
	}

	public void setIpAddress( String ipAddr )
	{
		ipAddress = ipAddr;
	}

	public void setPrinterName( String name )
	{
		printerName = name;
	}

	public String getPrinterName()
	{
		return printerName;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}
}
