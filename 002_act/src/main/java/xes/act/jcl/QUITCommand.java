/*
 * Sends the FTP quit command and accepts only a 2xx reply.
 */
package xes.act.jcl;

/**
 * FTP "quit" command.
 */
public class QUITCommand
		implements
			FTPCommand
{
	public QUITCommand()
	{
	}

	public String toString()
	{
		return "quit";
	}

	public int toInt()
	{
		return 10;
	}

	public void recvResponse(String response) throws FTPException
	{
		// Any other reply throws, carrying its first two characters.
		if (response.charAt(0) != '2')
			throw new FTPException(FTPException.QUIT_CMD, response.substring(0, 2));
	}
}
