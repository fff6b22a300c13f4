package xes.act.jcl;

/**
 * Command with an empty command string, used to check the
 * response received when a socket is opened.
 */
public class OPEN_SOCKCommand
		implements
			FTPCommand
{


	/**
	 * Constructor for OPEN_SOCKCommand
	 */
	public OPEN_SOCKCommand()
	{
	}


	public String toString()
	{
		return "";
	}


	public int toInt()
	{
		return 7;
	}


	public void recvResponse(String response) throws FTPException
	{
		// Nothing is sent for this command; only a 2xx greeting after opening is accepted.
		if (response.charAt(0) != '2')
				throw new FTPException(6, response.substring(0, 2));
	}


}
