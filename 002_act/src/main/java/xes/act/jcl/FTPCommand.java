package xes.act.jcl;

/**
 * One command of an FTP control session: its text, its code, and the check of the server's reply.
 */
public interface FTPCommand
{
	/**
	 * @return the command line sent to the server, without its line end
	 */
	public String toString();

	/**
	 * @return the command's own code (1 USER … 10 QUIT)
	 */
	public int toInt();

	/**
	 * Checks the server's reply line to the command.
	 *
	 * @exception FTPException if the reply reports a failure
	 */
	public void recvResponse(String response) throws FTPException;
}
