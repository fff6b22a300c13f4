/*
 * Sends dele with the given file name and accepts only replies beginning with '2'.
 */
package xes.act.jcl;

/**
 * DELECommand
 */
public class DELECommand implements FTPCommand {
	private String parameter;
	
	// Constructor
	public DELECommand(String str) {
		parameter = str;
	} 
	
	public String toString() {
		return "dele " + parameter;
	}
	
	public int toInt() {
		return 4;
	}
	
	public void recvResponse(String rspnse) throws FTPException {
		// A failure keeps only the first two reply characters; the file name is not passed on.
		if ( (rspnse.charAt(0) != '2'))
			throw new FTPException(FTPException.DELE_CMD, (rspnse.substring(0, 2)));
	}
} //end of class DELECommand
