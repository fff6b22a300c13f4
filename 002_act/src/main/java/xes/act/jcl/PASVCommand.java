/*
 * Sends the FTP pasv command (code 8); a reply not starting with '2' raises FTPException code 7
 * with its first two characters.
 */
package xes.act.jcl;

/**
 * FTP "pasv" command.
 */
public class PASVCommand
		implements
			FTPCommand
{


	/**
	 * Constructor for PASVCommand
	 */
	public PASVCommand()
	{
	}


	public String toString()
	{
		return "pasv";
	}


	public int toInt()
	{
		return 8;
	}


	public void recvResponse(String response) throws FTPException
	{
		if (response.charAt(0) != '2')
				throw new FTPException(7, response.substring(0, 2));
	}


}
