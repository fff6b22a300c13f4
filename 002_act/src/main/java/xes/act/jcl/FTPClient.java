package xes.act.jcl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.javalib.i18n.UtilI18N;

/**
 * One FTP control session with a data connection per transfer. Order is connect, login, then
 * transfers; each transfer takes its data port from the PASV reply.
 */
public class FTPClient 
{
	private long expectedFileSize;
	private String ipAddress; 
	private String cmdInBuffer; 
	/**
	 * Static, so the pending second-reply state is shared by all FTPClient instances; connect
	 * resets it.
	 */
	private static FTPCommand lastCommand = null;
	private USERCommand userCommand;
	private PASSCommand passCommand;
    private RETRCommand retrCommand;
    private NLSTCommand nlstCommand;
    private DELECommand deleCommand;
    private QUITCommand quitCommand;
    private OPEN_SOCKCommand openSockCommand;
    private CWDCommand cwdCommand; 
    private TYPECommand typeCommand;			// ASCII/binary
    private PASVCommand pasvCommand;
    private Vector<String> dirListing = null; // List of files to download
	private FTPSocket ftpSocket = null;

	
	/**
	 *  Connect to the FTP server. 
	 * @param server ip address of the scanner to connect to
	 *  
	 * @throws IOException
	 * @throws UnknownHostException
	 * @throws FTPException
	 */
	public void connect(String server)
	throws IOException, UnknownHostException, FTPException 
	{
		this.ipAddress = server;
		lastCommand = null;
		
		ftpSocket = new FTPSocket(ipAddress);
		openSockCommand = new OPEN_SOCKCommand();
		
		// The server speaks first, so its greeting is read without sending a command.
		recvFTPResponse(openSockCommand);
	}
	
	/**
	 * Sends the USER and PASS commands to log in to the server.
	 * 
	 * @param username user name
	 * @param password password
	 * 
	 * @throws FTPException 
	 */
	public void login(String username, String password) throws FTPException 
	{
		userCommand = new USERCommand(username);
		sendFTPCommand(userCommand);
		
		passCommand = new PASSCommand(password);
		sendFTPCommand(passCommand);
	}
	
	/**
	 *  
	 * @param directory
	 * @throws FTPException 
	 */
	public void changeWorkingDirectory(String directory) 
	throws FTPException
	{
		// The directory change is skipped entirely when mailboxes are present.
		if (!FinessConfigInteractor.hasMailBoxes())
		{
			cwdCommand = new CWDCommand(directory);
			sendFTPCommand(cwdCommand);
		}
	}
	
	/**
	 * 
	 * @param type 0 for binary, 1 for ASCII
	 * @throws FTPException
	 */
	public void setFileType(int type) 
	throws FTPException
	{
		// Any type other than 0 or 1 sends nothing.
		switch (type) {		
			case 0:
				typeCommand = new TYPECommand("I");
				sendFTPCommand(typeCommand);
				break;
			case 1:
				typeCommand = new TYPECommand("A");
				sendFTPCommand(typeCommand);
				break;
		}
	}
	
	/**
	 * 
	 * @param passive
	 * @throws FTPException
	 */
	public void setPassiveMode(boolean passive) 
	throws FTPException
	{
		// false sends nothing; passive mode is never switched off.
		if (passive) 
		{
			pasvCommand = new PASVCommand();
			sendFTPCommand(pasvCommand);
		}
	}

	/**
	 * Quit the FTP session and disconnects the socket.
	 */
	public void disconnect() 
	{
		// The socket is closed whether QUIT succeeds or fails; on failure close is called twice.
		try
		{
			quitCommand = new QUITCommand();
			sendFTPCommand(quitCommand);
		}
		catch (Exception e) 
		{
			if (ftpSocket != null)
				ftpSocket.close();
		}
		
		if (ftpSocket != null)
			ftpSocket.close();
	}
	
	/**
	 * 
	 * @param command
	 * @throws FTPException
	 */
	private void sendFTPCommand(FTPCommand command) throws FTPException 
	{
		// Check command & other parameters
		if (command == null)
			throw new FTPException(UtilI18N.getText( "Msg.UnknownFTPcommand" ) );
		
		try 
		{
			// With no socket the write is skipped but a reply is still awaited.
			if (ftpSocket != null)
				ftpSocket.writeCtrlBytes(command.toString() + "\n");
		} 
		catch (InterruptedIOException ioiex) 
		{
			// A timed-out write closes the control socket, ending the session.
			shutdown();
			throw new FTPException(UtilI18N.getText( "Msg.ConnectionInterrupted" ) );
		}
		catch (IOException ioex) 
		{
			throw new FTPException(UtilI18N.getText( "Msg.FTPsendError" ) );
		}
		
		recvFTPResponse(command);		
	}

	/**
	 * Reads the server's reply line and hands it to the command.
	 * 
	 * @param command
	 * @throws FTPException
	 */
	private void recvFTPResponse(FTPCommand command) throws FTPException 
	{
		// Check command & other parameters
		if (command == null)
			throw new FTPException(UtilI18N.getText( "Msg.UnknownFTPcommand" ) );

		try {
			if (ftpSocket != null)
				cmdInBuffer = ftpSocket.readCtrlLine();
		} 
		catch (InterruptedIOException iioEx) 
		{
			throw new FTPException(UtilI18N.getText( "Msg.ConnectionInterrupted" ) );
		}
		catch (IOException ioex) 
		{
			throw new FTPException(UtilI18N.getText( "Msg.FTPparseFailure" ) );
		}
		
		// RETR (5) and NLST (9) send a second reply once the transfer completes
		if (lastCommand != null) 
		{
			// After RETR or NLST the next call must pass that same command, because it is cast to
			// that type.
			if (lastCommand.toInt() == 5) 
				{
					lastCommand = null;
					((RETRCommand)command).recvNextResponse(cmdInBuffer);
				}
			else if (lastCommand.toInt() == 9) 
			{
				lastCommand = null;
				((NLSTCommand)command).recvNextResponse(cmdInBuffer);
			} 
			else {
					command.recvResponse(cmdInBuffer); 
					// Remembered so that, for RETR or NLST, the next reply is treated as
					// completion.
					lastCommand = command;
				}
		} 
		else {
				command.recvResponse(cmdInBuffer);
				lastCommand = command;
			 }
	}

	/**
	 * 	Computes the data port from the last two comma separated numbers
	 *	of a passive mode reply: port = p1 * 256 + p2.
	 */ 
	private int parseDataPort(String buffer) 
	throws IOException 
	{
		// Example: "227 Entering Passive Mode (10,0,0,5,19,137)" gives 19 * 256 + 137 = 5001. Any
		// text after the last ')' is ignored.
		String port = null;
		int dataPort = 0;
		
		int close = buffer.lastIndexOf(')');
		String newBuffer = (close < 0 ? buffer : buffer.substring(0, close)).replace(')', ',');
		StringTokenizer tokenizer = new StringTokenizer(newBuffer, ",");
		int tokens = tokenizer.countTokens();
		
		for (int i = 0; i < tokens - 1; i++)
			port = tokenizer.nextToken();
		
		String lastPort = tokenizer.nextToken();
		
		dataPort = (Integer.parseInt(port) * 256) + Integer.parseInt(lastPort);
		
		return dataPort;
	}	
	/**
	 * Get a listing of file names in the current directory from the server.
	 *   
	 * @return returns a list of file names from the server
	 * @throws IOException
	 * @throws FTPException
	 */
	public String[] listNames() 
	throws IOException, FTPException
	{
		boolean doneReading = false;
		String buffer = null;
		String[] listNames = null;
		
		try
		{
			setFileType(1);
			setPassiveMode(true);
			// cmdInBuffer holds the PASV reply just read, so this must follow setPassiveMode
			// directly.
			ftpSocket.makeDataConnection(parseDataPort(cmdInBuffer));
			sendFTPCommand(nlstCommand = new NLSTCommand());
				
			dirListing = new Vector<String>();
			doneReading = false;
			while (!doneReading) 
			{
				try
				{
					buffer = ftpSocket.readDataLine();
					// null marks the end of the listing; lines are stored unfiltered.
					if (buffer == null) 
						doneReading = true;
					else
						dirListing.addElement(buffer);
				} 
				catch (InterruptedIOException iioEx) 
				{
					ftpSocket.closeDataConnection();
					throw new FTPException(UtilI18N.getText( "Msg.ConnectionInterrupted" ) );
				}
			}
			
			// Reads NLST's completion reply; lastCommand is NLST here, so recvNextResponse handles
			// it.
			recvFTPResponse(nlstCommand);
			listNames = new String[dirListing.size()];
			dirListing.copyInto(listNames);  
		}
		finally 
		{
			finishPendingTransfer(nlstCommand);
			ftpSocket.closeDataConnection();
		}
		
		return listNames;
	}
	
	/**
	 * 
	 * @param filename
	 * @throws FTPException
	 */
	public void deleteFile(String filename) 
	throws FTPException
	{ 
		deleCommand = new DELECommand(filename);
		sendFTPCommand(deleCommand);
	}
	
	/**
	 * 	PRE_COND: image should exist in the server
	 */
	public boolean retrieveFile(String imageToGet, String fileToWrite) 
	throws IOException, FTPException, Exception
	{
		// Most failures are caught below and give a false return; an exception escapes only when
		// closing the output stream after a failure also fails.
		boolean status = true; // Initially set status to successful
		int count = 0;  // used to invoke readBufferedData()
		File file = null; // store the data into an image file
		FileOutputStream fos = null;
		byte[] buffer = new byte[1024];
						
		try
		{
			setFileType(0);
			setPassiveMode(true);
			ftpSocket.makeDataConnection(parseDataPort(cmdInBuffer));
			
			// Saves received image file to thr path specified
			try
			{
				file = new File(fileToWrite);
				fos = new FileOutputStream(file);
			} catch (IOException ioe) {
				ftpSocket.closeDataConnection();
				
				throw new FTPException(ioe.getMessage());
			}
			
			// Get the image data from the server
			sendFTPCommand(retrCommand = new RETRCommand(imageToGet));
			
			// The loop ends once readBufferedData returns zero or less.
			do
			{
				try
				{
					count = ftpSocket.readBufferedData(buffer);  // retreive the image file from server
					if (count > 0)
						fos.write(buffer, 0, count);
				} catch (InterruptedIOException iioEx) {
					// A timed-out read also closes the control socket.
					shutdown();
					
					throw new FTPException(UtilI18N.getText( "Msg.ConnectionInterrupted" ) );
				}
				
			} while (count > 0); // still more to fetch
			
			try
			{
				fos.close();
			}
			catch (IOException ioe3)
			{
				if (file != null)
					file.delete();
				
				ftpSocket.closeDataConnection();
				
				throw ioe3;
			}
			
			// Must run before the next reply is read, since it parses the RETR reply still held in
			// cmdInBuffer.
			expectedFileSize=getExpectedFileSize(cmdInBuffer);
			// wait for the server's closing reply to RETR
			recvFTPResponse(retrCommand);
			ftpSocket.closeDataConnection();
		}
		catch (Exception ex) 
		{
			status = false;
			System.err.println("<<Exception in FTPClient.java>>"); System.err.println(ex.getMessage()); System.err.println("");

			try {
				if (fos != null)
				{
					fos.close();
					fos = null;
				}
			} 
			catch (Exception e) 
			{
				if (file != null)
					file.delete();
				System.err.println("Throwing exception up to caller");
				throw ex;
			}
		}
		finally 
		{
			finishPendingTransfer(retrCommand);
			ftpSocket.closeDataConnection();
		}
		
		return status;
	}
	
	public long getExpectedFileSize()
	{
		return this.expectedFileSize;
	}
	
	/**
	 * Reads the completion reply of a transfer that was accepted but not completed.
	 */
	private void finishPendingTransfer(FTPCommand command)
	{
		if (command == null || lastCommand != command)
			return;
		try
		{
			ftpSocket.closeDataConnection();
			recvFTPResponse(command);
		}
		catch (Exception e)
		{
		}
		finally
		{
			lastCommand = null;
		}
	}
	
	/**
	* 
	* Reads the file size from the second parenthesis of the last reply.
	* @param cmdRespone
	* @return the size, or -1 if the reply has none
	*/
	private long getExpectedFileSize(String cmdRespone){
		
		// Reads the field cmdInBuffer, not the argument. Example: "150 Opening (x) (2048 bytes)"
		// gives 2048; with fewer than two '(' the result is -1.
		long os=0;
		String cmdResponse=cmdInBuffer;
		int left = cmdResponse.indexOf('(');
		left=cmdResponse.indexOf('(',left+1); 
		
		if (left < 0)
			os=-1;
		else
		{
		 	int right=cmdResponse.indexOf(' ',left+1); 
		 	os=Long.parseLong(cmdResponse.substring(left+1,right));
		}
		
		return os;
		
	}
	
	
	/**
	 * Closes the socket.
	 */
	public void shutdown() 
	{
		if (ftpSocket != null)
			ftpSocket.close();
	}
}
