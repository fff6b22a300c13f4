/*
 * Sends cwd with the given directory and accepts only replies beginning with '2'.
 */
package xes.act.jcl;

/**
 * CWDCommand
 */
public class CWDCommand implements FTPCommand {
	private String parameter;
	
	// Constructor
	public CWDCommand(String str) {
		parameter = str;
	}
	
	public String toString() {
		return "cwd " + parameter;
	}
	
	public int toInt() {
		return 3;
	}
	
	public void recvResponse(String rspnse) throws FTPException {
		// A failure keeps the first two reply characters and the directory for the message.
		if ( (rspnse.charAt(0) != '2'))
			throw new FTPException(FTPException.CWD_CMD, (rspnse.substring(0, 2)), parameter);
	}
} //end of class CWDCommand
