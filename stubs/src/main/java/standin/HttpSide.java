/*
 * Listens on port 80 of the given address, and the accepting thread hands each socket to its own
 * daemon thread. That thread reads the request line and headers, then reads a body of the
 * Content-Length size, or no body when that header is missing. It picks a reply by method and path
 * from the shared PrinterState, then half-closes the socket and drains its input before closing.
 * stop() closes the server socket, so accept throws and the accept loop returns.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stands in for: the printer's job accounting web service on port 80. It answers
 * GET /images/white.gif, GET /acct/get_config, POST /acct/set_config, POST /acct/set_auth,
 * GET /acct/purge and GET /acct/get_acct, whose job log it writes (chunked) from PrinterState in
 * the format the JbaParser2 grammar reads. Each connection takes one request.
 */
public class HttpSide implements StandInPrinter.Side
{
	private static final int PORT = 80;

	private static final String ISO = "ISO-8859-1";

	private final PrinterState state;

	private final InetAddress address;

	private ServerSocket server;

	public HttpSide(PrinterState state, InetAddress address)
	{
		this.state = state;
		this.address = address;
	}

	public void start() throws IOException
	{
		server = new ServerSocket(PORT, 50, address);
		new Thread("http " + address.getHostAddress())
		{
			public void run()
			{
				while (!server.isClosed())
				{
					try
					{
						final Socket socket = server.accept();
						Thread connection = new Thread()
						{
							public void run()
							{
								serve(socket);
							}
						};
						connection.setDaemon(true);
						connection.start();
					}
					catch (IOException closed)
					{
						return;
					}
				}
			}
		}.start();
	}

	public void stop()
	{
		try
		{
			server.close();
		}
		catch (IOException ignore)
		{
		}
	}

	private void serve(Socket socket)
	{
		try
		{
			socket.setSoTimeout(10000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			String request = readLine(in);
			int length = 0;
			for (String line = readLine(in); line != null && line.length() > 0; line = readLine(in))
				if (line.toLowerCase().startsWith("content-length:"))
					length = Integer.parseInt(line.substring(15).trim());
			byte[] body = new byte[length];
			for (int n = 0, got = 0; n < length && got >= 0; n += got)
				got = in.read(body, n, length - n);
			if (request != null)
				answer(request, new String(body, ISO), out);
			out.flush();
			// the client sends a line break after its request; read it before closing so
			// the close does not reset the connection
			socket.shutdownOutput();
			socket.setSoTimeout(2000);
			while (in.read() != -1)
				;
		}
		catch (IOException e)
		{
			// the client went away; nothing to answer
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (IOException ignore)
			{
			}
		}
	}

	private void answer(String request, String body, OutputStream out) throws IOException
	{
		String[] parts = request.split(" ");
		String call = parts[0] + " " + (parts.length > 1 ? parts[1] : "");
		System.out.println(address.getHostAddress() + " http: " + call);
		if (call.equals("GET /images/white.gif"))
		{
			BufferedImage white = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			white.setRGB(0, 0, 0xffffff);
			ByteArrayOutputStream gif = new ByteArrayOutputStream();
			ImageIO.write(white, "gif", gif);
			reply(out, "200 OK", "image/gif", gif.toByteArray());
		}
		else if (call.equals("GET /acct/get_config"))
		{
			StringBuffer text = new StringBuffer();
			for (String line : state.getConfiguration())
				text.append(line).append("\r\n");
			reply(out, "200 OK", "text/plain", text.toString().getBytes(ISO));
		}
		else if (call.equals("POST /acct/set_config"))
		{
			List<String> lines = Arrays.asList(body.split("\r?\n"));
			state.setConfiguration(lines);
			reply(out, "200 OK", "text/plain", new byte[0]);
		}
		else if (call.equals("POST /acct/set_auth"))
		{
			if (state.applyAuthorisations(body))
			{
				System.out.println(address.getHostAddress() + " http: authorisations " + state.getAuthorisations());
				reply(out, "200 OK", "text/plain", new byte[0]);
			}
			else
				reply(out, "400 Bad Request", "text/plain", new byte[0]);
		}
		else if (call.equals("GET /acct/purge"))
		{
			state.purgeLog();
			reply(out, "200 OK", "text/plain", new byte[0]);
		}
		else if (call.equals("GET /acct/get_acct"))
		{
			writeLog(out);
		}
		else
		{
			reply(out, "404 Not Found", "text/plain", new byte[0]);
		}
	}

	private void reply(OutputStream out, String status, String type, byte[] content) throws IOException
	{
		System.out.println(address.getHostAddress() + " http: " + status);
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
				+ content.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO));
		out.write(content);
	}

	/**
	 * The log goes out in the chunked transfer coding: the date line, then one chunk a job.
	 */
	private void writeLog(OutputStream out) throws IOException
	{
		System.out.println(address.getHostAddress() + " http: 200 OK, " + state.getJobs().size() + " jobs");
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/xrx-acct-data\r\n"
				+ "Transfer-Encoding: chunked\r\nConnection: close\r\n\r\n").getBytes(ISO));
		writeChunk(out, "date=" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n");
		for (PrinterState.Job job : state.getJobs())
			writeChunk(out, entry(job));
		out.write("0\r\n\r\n".getBytes(ISO));
	}

	private void writeChunk(OutputStream out, String text) throws IOException
	{
		byte[] data = text.getBytes(ISO);
		out.write((Integer.toHexString(data.length) + "\r\n").getBytes(ISO));
		out.write(data);
		out.write("\r\n".getBytes(ISO));
	}

	/**
	 * One job in the log: its header, then the fields the configuration asks for.
	 */
	private String entry(PrinterState.Job job) throws IOException
	{
		StringBuffer text = new StringBuffer();
		text.append('#').append(state.getDeviceName()).append(':').append(job.id).append('\n');
		text.append("accounting-information=<");
		byte[] owner = (job.owner + "\"" + job.account).getBytes(ISO);
		for (int i = 0; i < owner.length; i++)
			text.append(i > 0 ? " " : "").append(String.format("%02x", owner[i] & 0xff));
		text.append(">\n");
		field(text, "job-name", quoted(job.name));
		field(text, "job-identifier", String.valueOf(job.id));
		field(text, "job-type", value(job.type));
		if (state.isFieldLogged("job-copies-completed"))
			field(text, "job-copies-completed", String.valueOf(job.copies));
		if (state.isFieldLogged("completion-time"))
			field(text, "completion-time", value(job.completionTime));
		if (state.isFieldLogged("finishing"))
			field(text, "finishing", value(job.finishing));
		if (state.isFieldLogged("jba-completed-reasons"))
			field(text, "jba-completed-reasons", value(job.reasons));
		blocks(text, "jba-media-block-", job.media);
		if (state.isFieldLogged("jba-image-block-"))
			blocks(text, "jba-image-block-", job.images);
		if (state.isFieldLogged("jba-net-dest-"))
			blocks(text, "jba-net-dest-", job.nets);
		return text.toString();
	}

	private void blocks(StringBuffer text, String name, List<String> values)
	{
		for (int i = 0; i < values.size(); i++)
			field(text, name + (i + 1), quoted(values.get(i)));
	}

	private void field(StringBuffer text, String name, String value)
	{
		text.append(name).append('=').append(value).append('\n');
	}

	/**
	 * A word or a number stands bare; anything else is quoted.
	 */
	private String value(String text)
	{
		return text.matches("[A-Za-z][A-Za-z0-9._-]*|[0-9]+") ? text : quoted(text);
	}

	private String quoted(String text)
	{
		return "\"" + text.replace('"', '\'').replace('\r', ' ').replace('\n', ' ') + "\"";
	}

	private static String readLine(InputStream in) throws IOException
	{
		StringBuffer line = new StringBuffer();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			line.append((char) c);
		if (c == -1 && line.length() == 0)
			return null;
		return line.toString().trim();
	}
}
