/*
 * Polls a web page once a minute and shows error dialogs when the page text reports an empty roll
 * or a jam. main wraps the work in a TimerTask and schedules it at a fixed rate, starting
 * immediately. Each run reads the whole page at the URL given as the first argument into a String,
 * then runs two case-insensitive regular-expression searches over it. With no argument, every run
 * does nothing.
 */
package xes.javalib.debug;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * <P> Description: A web page scraper for debug and test purposes
 */
public class Scraper {
	public static void main(String argv[]) {
		// Copied into a final local so the anonymous TimerTask can refer to it.
		final String args[] = argv;
		TimerTask plotterEvents = new TimerTask() {
			@Override
			public void run() {
				if (args.length > 0) {
					try {
						// open the web page for input
						URL u = new URL(args[0]);
						URLConnection uc = u.openConnection();
						InputStream raw = uc.getInputStream();
						InputStream buffer = new BufferedInputStream(raw);
						Reader r = new InputStreamReader(buffer);
						String htmlPage = "";
						try {
							int c;
							// Reads one character at a time until end of stream; a read error
							// prints and keeps whatever was read so far, and finally always closes
							// the reader.
							while ((c = r.read()) != -1) {
								htmlPage += (char) c;
							}
						}
						catch (Exception ex) {
							System.err.println(ex);
						}
						finally {
							r.close();
						}

						// Search for: "ROLL  01 IN,  BOND,  EMPTY"
						Pattern p = Pattern.compile("ROLL\\s+\\d\\d\\s+IN,\\s+BOND,\\s+EMPTY", Pattern.CASE_INSENSITIVE);
						Matcher m = p.matcher(htmlPage);
						// Each empty-roll match gets its own dialog, so a page reporting two empty
						// rolls shows two dialogs in turn, while the jam check below shows at most
						// one.
						while (m.find()) {
							JOptionPane.showMessageDialog(null, "Empty Roll: \n" + m.group(), "Acme Wide Format Printer - Empty Roll",
									JOptionPane.ERROR_MESSAGE);
						}

						// Search for plotter status messages.
						p = Pattern.compile("Jam\\s+ERROR", Pattern.CASE_INSENSITIVE);
						m = p.matcher(htmlPage);
						if (m.find()) {
							JOptionPane.showMessageDialog(null, "The plotter has a jam error status", "Acme Wide Format Printer - Jam Error",
									JOptionPane.ERROR_MESSAGE);
						}
					}
					catch (MalformedURLException ex) {
						System.err.println(args[0] + " is not a parseable URL");
					}
					catch (IOException ex) {
						System.err.println("IO Exception: " + ex);
					}
					catch (Exception ex) {
						System.err.println(ex);
					}
				}
			}
		};

		Timer timer = new Timer();
		Date dt = new Date();
		// A period of 60000 ms means one run per minute; the modal dialogs block the timer thread,
		// and fixed-rate scheduling then runs any missed executions back to back.
		timer.scheduleAtFixedRate(plotterEvents, dt, 60000);
	}
}
