/*
 * Implements the FTP nlst command (code 9): the first reply must start with '1' and the next with
 * '2', otherwise FTPException code 8 carries the reply's first two characters.
 */
package xes.act.jcl;

/**
 * FTP "nlst" command.
 */
public class NLSTCommand
		implements
			FTPCommand
{


	/**
	 * Constructor for NLSTCommand
	 */
	public NLSTCommand()
	{
	}


	public String toString()
	{
		return "nlst";
	}


	public int toInt()
	{
		return 9;
	}


	public void recvResponse(String response) throws FTPException
	{
		if (response.charAt(0) != '1')
				throw new FTPException(8, response.substring(0, 2));
	}


	public void recvNextResponse(String response) throws FTPException
	{
		if (response.charAt(0) != '2')
				throw new FTPException(8, response.substring(0, 2));
	}


}
