/*
 * Serves getAccounts from a one-thread server on a free loopback port. The server reads each
 * request line, skips the headers and replies with the test's text to the log request. The tests
 * then compare the spool file JbaHttp writes with the body the client should get out of a chunked
 * reply and out of a plain reply, and check that an empty reply raises HttpJbaException.
 */
package xes.eas.easHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * getAccounts against a small server on 127.0.6.2 that gives each request for the log the
 * reply a test sets, and 200 OK to every other request.
 */
public class JbaHttpTest
{
	private ServerSocket server;

	private void serve(final String logReply) throws IOException
	{
		// Port 0 lets the system pick a free port; the client reads it back through getLocalPort.
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.6.2"));
		new Thread()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						Socket s = server.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
						String request = in.readLine();
						// Headers are read up to the blank line so that the reply is sent only
						// after the whole request has arrived.
						for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine())
							;
						OutputStream out = s.getOutputStream();
						if (request.startsWith("GET /acct/get_acct"))
							out.write(logReply.getBytes("ISO-8859-1"));
						else
							out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
						// Closing the socket marks the end of a body that has no length, which the
						// plain-body test depends on.
						s.close();
					}
				}
				catch (IOException closed)
				{
				}
			}
		}.start();
	}

	@After
	public void stopServer() throws IOException
	{
		// Closing the server makes accept throw, which ends the serving thread's loop.
		server.close();
	}

	private String spooledLog() throws Exception
	{
		JbaHttp h = new JbaHttp("127.0.6.2", server.getLocalPort());
		// getAccounts must report success before the spool file is read.
		assertEquals(true, h.getAccounts());
		return new String(Files.readAllBytes(h.getAcctSpoolFile().toPath()), "ISO-8859-1");
	}

	@Test
	public void chunkedBodyIsJoinedWithoutSizesExtensionsOrTrailer() throws Exception
	{
		serve("HTTP/1.1 200 OK\r\nTRANSFER-ENCODING: chunked\r\n\r\n"
				+ "10\r\ndate=2026-12-17\n\r\n" + "3;part=2\r\n#wf\r\n" + "5\r\n:\u00e9\r\n\n\r\n" + "0\r\nX-Done: yes\r\n\r\n");
		assertEquals("date=2026-12-17\n#wf:\u00e9\r\n\n", spooledLog());
	}

	@Test
	public void plainBodyIsReadToTheEndOfTheStream() throws Exception
	{
		serve("HTTP/1.1 200 OK\r\nContent-Type: application/xrx-acct-data\r\n\r\ndate=2026-12-17\r\n#wf:\u00e9\r\n");
		assertEquals("date=2026-12-17\r\n#wf:\u00e9\r\n", spooledLog());
	}

	@Test
	public void logRequestLeftUnansweredIsReportedAsAFailure() throws Exception
	{
		// An empty reply closes the connection without any status line.
		serve("");
		JbaHttp h = new JbaHttp("127.0.6.2", server.getLocalPort());
		try
		{
			h.getAccounts();
			fail("an unanswered log request was reported as a success");
		}
		catch (HttpJbaException expected)
		{
		}
	}
}
