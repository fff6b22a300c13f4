/*
 * Sends the FTP pass command with its argument after a space; any reply not starting with '2'
 * raises FTPException code 1 with the reply's first two characters and the argument.
 */
package xes.act.jcl;

/**
 * FTP "pass" command.
 */
public class PASSCommand
		implements
			FTPCommand
{


	// instance private data
	private String parameter;


	/**
	 * Constructor for PASSCommand
	 */
	public PASSCommand(String message)
	{
		this.parameter = message;
	}


	public String toString()
	{
		return "pass " + this.parameter;
	}


	public int toInt()
	{
		return 2;
	}


	public void recvResponse(String response) throws FTPException
	{
		if (response.charAt(0) != '2')
			throw new FTPException(1, response.substring(0, 2), this.parameter);
	}


}
