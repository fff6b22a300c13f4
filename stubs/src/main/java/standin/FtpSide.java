/*
 * Runs an FTP service over a folder tree: an acceptor thread starts one session thread per
 * connection, and each session keeps its own login, current folder and passive data socket.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * Stands in for: the FTP service (port 21) of a wide-format printer's scanner, over a folder of
 * scanned files on this machine. It answers USER (331) and PASS (230), CWD into a subfolder (or
 * stays for an empty name), TYPE, PASV (a data port on the same address), NLST (the file names
 * of the current folder), RETR (the size in the 150 reply, "(name) (N bytes)"), DELE and QUIT.
 * Command lines may end in LF or CR LF; replies end in CR LF. Each session runs in its own thread.
 */
public class FtpSide implements StandInPrinter.Side
{
	public static final int PORT = 21;

	private final InetAddress address;
	private final File root;
	private ServerSocket server;
	private Thread acceptor;

	public FtpSide(InetAddress address, File root)
	{
		this.address = address;
		this.root = root;
	}

	public void start() throws IOException
	{
		server = new ServerSocket(PORT, 5, address);
		acceptor = new Thread("stand-in FTP " + address.getHostAddress())
		{
			public void run()
			{
				while (!server.isClosed())
				{
					try
					{
						final Socket s = server.accept();
						Thread t = new Thread("stand-in FTP session")
						{
							public void run()
							{
								try (Socket c = s)
								{
									session(c);
								}
								catch (IOException e)
								{
									// the session ended
								}
							}
						};
						t.setDaemon(true);
						t.start();
					}
					catch (IOException e)
					{
						// the side stopped
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void stop()
	{
		try
		{
			if (server != null)
				server.close();
		}
		catch (IOException e)
		{
		}
	}

	private void session(Socket s) throws IOException
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
		Writer out = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
		File dir = root;
		ServerSocket passive = null;
		boolean user = false, loggedIn = false;
		reply(out, "220 stand-in scanner ready");
		try
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				String cmd = line.trim();
				String arg = "";
				int sp = cmd.indexOf(' ');
				if (sp > 0)
				{
					arg = cmd.substring(sp + 1).trim();
					cmd = cmd.substring(0, sp);
				}
				cmd = cmd.toUpperCase();
				if (cmd.equals("QUIT"))
				{
					reply(out, "221 goodbye");
					return;
				}
				if (cmd.equals("USER"))
				{
					user = true;
					reply(out, "331 password required for " + arg);
				}
				else if (cmd.equals("PASS"))
				{
					loggedIn = user;
					reply(out, loggedIn ? "230 logged in" : "503 send USER first");
				}
				else if (!loggedIn)
					reply(out, "530 not logged in");
				else if (cmd.equals("CWD"))
				{
					File next = arg.length() == 0 ? dir : new File(dir, arg);
					if (next.isDirectory() && inRoot(next))
					{
						dir = next;
						reply(out, "250 directory changed");
					}
					else
						reply(out, "550 " + arg + ": no such directory");
				}
				else if (cmd.equals("TYPE"))
					reply(out, "200 type set to " + arg);
				else if (cmd.equals("PASV"))
				{
					if (passive != null)
						passive.close();
					passive = new ServerSocket(0, 1, address);
					int port = passive.getLocalPort();
					reply(out, "227 Entering Passive Mode (" + address.getHostAddress().replace('.', ',') + ","
							+ (port / 256) + "," + (port % 256) + ")");
				}
				else if (cmd.equals("NLST"))
				{
					if (passive == null)
					{
						reply(out, "425 use PASV first");
						continue;
					}
					// NLST ignores its argument and names only the plain files of the current
					// folder, whereas a standard NLST takes a path and also names subfolders.
					String[] names = dir.list();
					Arrays.sort(names);
					reply(out, "150 opening ASCII mode data connection for file list");
					try (Socket data = passive.accept())
					{
						Writer w = new OutputStreamWriter(data.getOutputStream(), "ISO-8859-1");
						for (String name : names)
							if (new File(dir, name).isFile())
								w.write(name + "\r\n");
						w.flush();
					}
					passive.close();
					passive = null;
					reply(out, "226 transfer complete");
				}
				else if (cmd.equals("RETR"))
				{
					File f = new File(dir, arg);
					if (!f.isFile() || passive == null)
					{
						reply(out, "550 " + arg + ": no such file");
						continue;
					}
					reply(out, "150 Opening BINARY mode data connection for (" + arg + ") (" + f.length() + " bytes)");
					// The file goes out byte for byte whatever TYPE was sent, since TYPE only
					// echoes its argument; a standard server in ASCII type converts line ends.
					try (Socket data = passive.accept(); InputStream fin = new FileInputStream(f))
					{
						OutputStream o = data.getOutputStream();
						byte[] buf = new byte[8192];
						int n;
						while ((n = fin.read(buf)) > 0)
							o.write(buf, 0, n);
						o.flush();
					}
					passive.close();
					passive = null;
					reply(out, "226 transfer complete");
				}
				else if (cmd.equals("DELE"))
				{
					File f = new File(dir, arg);
					reply(out, f.isFile() && f.delete() ? "250 " + arg + " deleted" : "550 " + arg + ": no such file");
				}
				else
					reply(out, "502 " + cmd + " not implemented");
			}
		}
		finally
		{
			if (passive != null)
				passive.close();
		}
	}

	private boolean inRoot(File f) throws IOException
	{
		return f.getCanonicalPath().startsWith(root.getCanonicalPath());
	}

	private static void reply(Writer out, String line) throws IOException
	{
		out.write(line + "\r\n");
		out.flush();
	}
}
