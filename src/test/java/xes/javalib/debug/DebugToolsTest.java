/*
 * Runs Memory.main with app.spew set while stderr goes to a buffer, then looks in the buffer for
 * the free and total memory lines in KB. For the scraper, scrape serves a fixed page on a loopback
 * HTTP server and starts Scraper.main on its URL. It then waits for a showing dialog whose title
 * ends with the expected alert text.
 */
package xes.javalib.debug;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The debug tools as they are started from their mains.
 */
public class DebugToolsTest {

	@Test
	public void memoryPrintsItsFiguresWithSpew() {
		// stderr and the property are restored in finally, so a failure here leaves other tests
		// unaffected.
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setProperty("app.spew", "true");
		try {
			System.setErr(new PrintStream(buf, true));
			Memory.main(new String[0]);
		} finally {
			System.setErr(err);
			System.clearProperty("app.spew");
		}
		String out = buf.toString();
		// (?s) lets .* cross line ends, so the figures may sit on any lines, as long as free comes
		// before total.
		assertTrue(out, out.matches("(?s).*Free  memory : \\d+KB.*Total memory : \\d+KB.*"));
	}

	@Test
	public void scraperRaisesTheAlertOfEachStatusLine() throws Exception {
		assertNotNull(scrape("<pre>ROLL 01 IN,  BOND, EMPTY</pre>", "Empty Roll"));
		assertNotNull(scrape("<p>Printer Jam  ERROR</p>", "Jam Error"));
	}

	/** Serves the page on loopback, starts the scraper on it and waits for the alert titled so. */
	private static Dialog scrape(String page, String title) throws Exception {
		final byte[] body = page.getBytes("US-ASCII");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.1.1", 0), 0);
		server.createContext("/status", exchange -> {
			// The length is given up front, so the body goes out with a fixed Content-Length.
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
		try {
			Scraper.main(new String[] { "http://127.0.1.1:" + server.getAddress().getPort() + "/status" });
			// Up to 100 rounds of 100 ms. A found dialog is disposed before it is returned, and
			// null comes back when none appears, failing assertNotNull.
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().endsWith(title)) {
						w.dispose();
						return (Dialog) w;
					}
				}
				Thread.sleep(100);
			}
			return null;
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}
}
