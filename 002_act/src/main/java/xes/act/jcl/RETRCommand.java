package xes.act.jcl;

/**
 * FTP "retr" command: the server answers 1xx when the transfer starts (its reply names the file and
 * its size, "150 Opening BINARY mode data connection for (name) (2048 bytes)") and 2xx when it is
 * complete.
 */
public class RETRCommand
		implements
			FTPCommand
{
	private String parameter;

	/**
	 * @param filename name of the file on the server
	 */
	public RETRCommand(String filename)
	{
		this.parameter = filename;
	}

	public String toString()
	{
		return "retr " + parameter;
	}

	public int toInt()
	{
		return 5;
	}

	public void recvResponse(String response) throws FTPException
	{
		if (response.charAt(0) != '1')
			throw new FTPException(FTPException.RETR_CMD, response.substring(0, 2), parameter);
	}

	public void recvNextResponse(String response) throws FTPException
	{
		if (response.charAt(0) != '2')
			throw new FTPException(FTPException.RETR_CMD, response.substring(0, 2), parameter);
	}
}
