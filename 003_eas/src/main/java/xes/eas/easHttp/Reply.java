package xes.eas.easHttp;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP reply read from a server's stream: read() takes the status line and the header fields,
 * then the body is read from getContent(), to the end of the stream or chunk by chunk when the
 * reply uses the chunked transfer coding. Field names are matched ignoring case.
 */
public class Reply
{
	private InputStream in;

	private Map<String, String> fields = new LinkedHashMap<String, String>();

	public Reply(InputStream in)
	{
		this.in = new BufferedInputStream(in);
	}

	/**
	 * Reads the status line and the header fields up to the empty line that ends them.
	 * @throws IOException if the stream ends before a status line arrives
	 */
	public void read() throws IOException
	{
		if (readLine(in) == null)
			throw new IOException("no reply from the server");
		readFields(in);
	}

	public boolean containsHeaderField(String name)
	{
		return fields.containsKey(name.toLowerCase());
	}

	public String getTransferEncoding()
	{
		return fields.get("transfer-encoding");
	}

	public void removeHeaderField(String name)
	{
		fields.remove(name.toLowerCase());
	}

	public void setHeaderField(String name, int value)
	{
		fields.put(name.toLowerCase(), String.valueOf(value));
	}

	/**
	 * The stream the body is read from, starting just after the header fields.
	 */
	public InputStream getContent()
	{
		return in;
	}

	/**
	 * Reads a chunk's size line ("1a" or "1a;name=value") and returns the size; 0 marks the last
	 * chunk.
	 */
	public int getChunkSize(InputStream in) throws IOException
	{
		String line = readLine(in);
		if (line == null)
			throw new IOException("chunked body ends without its last chunk");
		int end = line.indexOf(';');
		try
		{
			return Integer.parseInt((end < 0 ? line : line.substring(0, end)).trim(), 16);
		}
		catch (NumberFormatException e)
		{
			throw new IOException("bad chunk size line: " + line);
		}
	}

	/**
	 * Reads one line of bytes up to LF, without its CR LF.
	 * @return the line, or null if the stream had ended
	 */
	public String readLine(InputStream in) throws IOException
	{
		StringBuffer line = new StringBuffer();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			line.append((char) c);
		if (c == -1 && line.length() == 0)
			return null;
		int length = line.length();
		if (length > 0 && line.charAt(length - 1) == '\r')
			line.setLength(length - 1);
		return line.toString();
	}

	/**
	 * Reads the fields that may follow the last chunk, up to the empty line, into the header
	 * fields.
	 */
	public void getChunkedFooter(InputStream in) throws IOException
	{
		readFields(in);
	}

	private void readFields(InputStream source) throws IOException
	{
		String line;
		while ((line = readLine(source)) != null && line.length() > 0)
		{
			int colon = line.indexOf(':');
			if (colon > 0)
				fields.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
		}
	}
}
