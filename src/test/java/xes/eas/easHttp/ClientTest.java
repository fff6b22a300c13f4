/*
 * Runs the Client main class in a separate JVM, with the printer address passed as a system
 * property and a fresh temporary working folder. The test reads the output the client prints. In
 * one test, a StandInPrinter loaded with a tab-separated job file listens on the given address,
 * and the test checks both the authorisations the printer received and the job fields the client
 * printed. The other test uses an address with nothing listening and expects the failure message.
 */
package xes.eas.easHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import standin.PrinterState;
import standin.StandInPrinter;

/**
 * Client as its README command starts it (its own JVM, a fresh work folder), against the stand-in
 * printer on 127.0.6.3 and against 127.0.6.4, where nothing listens.
 */
public class ClientTest
{
	private StandInPrinter printer;

	private File work;

	@After
	public void stopPrinter()
	{
		// Only the first test starts a printer, so the field is null after the other test.
		if (printer != null)
			printer.stop();
	}

	private String runClient(String address) throws Exception
	{
		// Each run gets its own working folder, so files the client writes cannot leak between
		// runs.
		work = Files.createTempDirectory("client").toFile();
		File out = new File(work, "client.out");
		// stderr is merged into stdout and sent to a file, so both streams end up in the one text
		// that the assertions read.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Dapp.printerAddress=" + address, "xes.eas.easHttp.Client")
				.directory(work).redirectErrorStream(true).redirectOutput(out).start();
		// The JVM is killed after 120 seconds so that a hung client fails the test instead of
		// hanging the build.
		if (!p.waitFor(120, TimeUnit.SECONDS))
		{
			p.destroyForcibly();
			fail("the client did not end");
		}
		return new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
	}

	private static List<String> values(String out, String label)
	{
		List<String> values = new ArrayList<String>();
		// Splitting on an optional CR before LF accepts both line endings. Every line starting
		// with the label adds its remainder, so the list keeps the jobs in output order.
		for (String line : out.split("\r?\n"))
			if (line.startsWith(label))
				values.add(line.substring(label.length()));
		return values;
	}

	@Test
	public void passSendsAuthorisationsAndLoadsThePrintersJobs() throws Exception
	{
		File jobs = Files.createTempFile("jobs", ".txt").toFile();
		jobs.deleteOnExit();
		// Each line is one job of tab-separated key=value fields. The second job repeats media and
		// also has image and net fields, so the checks on media, scan and network output come only
		// from it.
		Files.write(jobs.toPath(), ("owner=testuser1\taccount=acct1\tname=floor plan.pdf\tcopies=2\ttime=20261216101500\n"
				+ "owner=testuser2\taccount=acct6\tname=site survey\ttype=copy\ttime=20261216113000\tfinishing=fold"
				+ "\tmedia=Film,Color,24X36,1,6\tmedia=Vellum,Black,11X17,3,1\timage=36X48,2,25,200000\tnet=Direct Download,23\n"
				+ "owner=testuser1\taccount=acct7\tname=elevations.plt\tcopies=3\ttime=20261216120005\n").getBytes("ISO-8859-1"));
		printer = new StandInPrinter(InetAddress.getByName("127.0.6.3"), null, jobs);
		printer.start();

		String out = runClient("127.0.6.3");

		PrinterState state = printer.getState();
		String granted = state.getAuthorisations();
		assertTrue(granted, granted.contains("testuser1=[acct1, acct100, acct7]") && granted.contains("super=[*]")
				&& granted.contains("user66=[acct1001]"));
		assertTrue(out, out.contains("job log data extracted successfully!"));
		assertEquals(out, Arrays.asList("testuser1", "testuser2", "testuser1"), values(out, "Raw User: "));
		assertEquals(Arrays.asList("acct1", "acct6", "acct7"), values(out, "Raw Account: "));
		assertEquals(Arrays.asList("floor plan.pdf", "site survey", "elevations.plt"), values(out, "Raw Job Name: "));
		assertEquals(Arrays.asList("2", "1", "3"), values(out, "Raw Job Sets: "));
		// The second job's compact time field is printed as a formatted date and time.
		assertEquals("2026-12-16 11:30:00", values(out, "Raw Job Comp Time: ").get(1));
		assertEquals(Arrays.asList("Film", "Vellum"), values(out, "Media Type: "));
		// The last number of each media field is printed as the square area: 6 for the Film entry,
		// 1... rather 3 is printed for the Vellum entry.
		assertEquals(Arrays.asList("6", "3"), values(out, "Media Sq Area: "));
		assertEquals(Arrays.asList("Direct Download"), values(out, "Net Dest: "));
		assertEquals(Arrays.asList("23"), values(out, "Net Scan Count: "));
		assertTrue(out.contains("--->> accounting-maximum-log-entry=15000"));
	}

	@Test
	public void passWithoutAPrinterReportsTheFailure() throws Exception
	{
		String out = runClient("127.0.6.4");

		assertTrue(out, out.contains("unknown exception: socket i/o exception"));
		assertFalse(out.contains("job log data"));
	}
}
