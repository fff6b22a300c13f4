package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The sockets of an FTP session with a scanner: the control connection on port 21 and, for each
 * transfer, a passive data connection to the port the server named. Reads time out after
 * TIMEOUT milliseconds with an InterruptedIOException.
 */
public class FTPSocket
{
	public static final int FTP_PORT = 21;
	public static final int TIMEOUT = 30000;

	private String ipAddress;
	private Socket ctrlSocket;
	private BufferedReader ctrlIn;
	private OutputStream ctrlOut;
	private Socket dataSocket = null;
	private InputStream dataIn = null;
	private BufferedReader dataReader = null;

	public FTPSocket(String ipAddress) throws IOException
	{
		this.ipAddress = ipAddress;
		ctrlSocket = new Socket();
		ctrlSocket.connect(new InetSocketAddress(ipAddress, FTP_PORT), TIMEOUT);
		ctrlSocket.setSoTimeout(TIMEOUT);
		ctrlIn = new BufferedReader(new InputStreamReader(ctrlSocket.getInputStream(), "ISO-8859-1"));
		ctrlOut = ctrlSocket.getOutputStream();
	}

	public void writeCtrlBytes(String command) throws IOException
	{
		ctrlOut.write(command.getBytes("ISO-8859-1"));
		ctrlOut.flush();
	}

	/**
	 * Reads one reply; of a multi-line reply ("226-…" up to "226 …") the last line is returned.
	 *
	 * @exception IOException when the server has closed the connection
	 */
	public String readCtrlLine() throws IOException
	{
		String line = ctrlIn.readLine();
		if (line == null)
			throw new IOException("connection closed by " + ipAddress);
		if (line.length() > 3 && line.charAt(3) == '-')
		{
			String code = line.substring(0, 3) + " ";
			while (line != null && !line.startsWith(code))
				line = ctrlIn.readLine();
			if (line == null)
				throw new IOException("connection closed by " + ipAddress);
		}
		return line;
	}

	public void makeDataConnection(int port) throws IOException
	{
		closeDataConnection();
		dataSocket = new Socket();
		dataSocket.connect(new InetSocketAddress(ipAddress, port), TIMEOUT);
		dataSocket.setSoTimeout(TIMEOUT);
		dataIn = dataSocket.getInputStream();
		dataReader = new BufferedReader(new InputStreamReader(dataIn, "ISO-8859-1"));
	}

	/**
	 * @return the next line of a listing, or null at its end
	 */
	public String readDataLine() throws IOException
	{
		return dataReader.readLine();
	}

	/**
	 * @return the number of bytes read into buffer, or -1 at the end of the file
	 */
	public int readBufferedData(byte[] buffer) throws IOException
	{
		return dataIn.read(buffer);
	}

	public void closeDataConnection()
	{
		if (dataSocket != null)
		{
			try
			{
				dataSocket.close();
			}
			catch (IOException e)
			{
			}
			dataSocket = null;
		}
	}

	public void close()
	{
		closeDataConnection();
		try
		{
			ctrlSocket.close();
		}
		catch (IOException e)
		{
		}
	}
}
