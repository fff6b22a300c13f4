/*
 * An FtpSide serves a temporary scans folder that holds three TIF images and one JPG beside the
 * first image. The scanner is pointed at that server by IP address, and its capture ticket at a
 * separate retrieved folder. list() runs a query interactor and collects the names it reports
 * through listScannerFiles; retrieve() runs a capture interactor, optionally limited to named
 * files, and records every added file in a Scans listener. Both helpers wait up to 20 seconds for
 * the interactor to finish. The test checks that a retrieve moves an image and its preview off the
 * server, that delete removes one file, and that a retrieve without a list takes whatever is left.
 */
package xes.act.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.FtpSide;
import xes.act.jcl.FinessScanQueryInteractor;
import xes.act.jcl.FinessScannerInteractor;
import xes.act.jcl.ListScannerEvent;
import xes.act.jcl.ListScannerListener;
import xes.act.jcl.ScanEvent;
import xes.act.jcl.ScanListener;
import xes.javalib.window.event.LogEvent;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * The scanner job: list the scan files of the stand-in printer's FTP side (127.0.19.2), retrieve
 * one and then all of them with their previews, delete one.
 */
public class FinessScannerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FtpSide ftp;
	private File scans;
	private File retrieved;
	private FinessScanner scanner;

	@Before
	public void setUp() throws Exception {
		scans = tmp.newFolder("scans");
		retrieved = tmp.newFolder("retrieved");
		Files.write(new File(scans, "SCAN0001.TIF").toPath(), new byte[4000]);
		Files.write(new File(scans, "SCAN0001.JPG").toPath(), new byte[300]);
		Files.write(new File(scans, "SCAN0002.TIF").toPath(), new byte[5000]);
		Files.write(new File(scans, "SCAN0003.TIF").toPath(), new byte[6000]);
		ftp = new FtpSide(InetAddress.getByName("127.0.19.2"), scans);
		ftp.start();
		// app.home points at the temporary root for the life of this scanner; tearDown clears it.
		System.setProperty("app.home", tmp.getRoot().getPath());
		scanner = new FinessScanner();
		scanner.getProperties().setIPAddress("127.0.19.2");
		scanner.getCaptureTicket().setBaseDir(retrieved.getPath());
		scanner.getCaptureTicket().setFileIndex("plan");
	}

	@After
	public void tearDown() {
		ftp.stop();
		System.clearProperty("app.home");
	}

	@Test
	public void listRetrieveOneAndAllThenDelete() throws Exception {
		// Only the TIF names are listed; SCAN0001.JPG does not show up.
		assertEquals(Arrays.asList("SCAN0001.TIF", "SCAN0002.TIF", "SCAN0003.TIF"), list());

		Scans one = retrieve(new String[] { "SCAN0001.TIF" });
		assertEquals(Arrays.asList("SCAN0001.TIF"), one.added);
		// The transferred path lies in the retrieved folder and keeps the original 4000-byte size.
		File image = new File(one.transferred.get(0));
		assertEquals(retrieved, image.getParentFile());
		assertEquals(4000, image.length());
		String[] local = retrieved.list();
		Arrays.sort(local);
		assertEquals(2, local.length); // the image and its preview
		// Retrieving took both the image and its JPG off the server, not just copied them.
		assertFalse(new File(scans, "SCAN0001.TIF").exists());
		assertFalse(new File(scans, "SCAN0001.JPG").exists());

		// Fresh Status and Log listeners are enough here; they discard everything except fatal
		// messages.
		scanner.delete("SCAN0003.TIF", new Status(), new Log());
		assertFalse(new File(scans, "SCAN0003.TIF").exists());

		// With null, setImageFilesToRetrieve is never called, so the capture takes every file
		// left: after the earlier retrieve and delete, only SCAN0002.TIF remains.
		Scans all = retrieve(null);
		assertEquals(Arrays.asList("SCAN0002.TIF"), all.added);
		assertEquals(0, scans.list().length);
		// Three files: SCAN0001's image and preview from the first retrieve, plus SCAN0002.TIF,
		// which has no JPG on the server.
		assertEquals(3, retrieved.list().length);
	}

	/**
	 * The callbacks fill the list from the query's own thread, so the list is read only after the
	 * join.
	 */
	private List<String> list() throws InterruptedException {
		final List<String> files = new ArrayList<String>();
		FinessScanQueryInteractor query = scanner.query();
		query.addListScannerListener(new ListScannerListener() {
			public void listScannerFiles(ListScannerEvent e) {
				files.addAll(Arrays.asList(e.getList()));
			}
			public void done(ListScannerEvent e) {
			}
		});
		query.addStatusBarListener(new Status());
		query.start();
		query.join(20000);
		return files;
	}

	private Scans retrieve(String[] files) throws InterruptedException {
		Scans scans = new Scans();
		FinessScannerInteractor capture = scanner.capture();
		capture.addScanListener(scans);
		capture.addStatusBarListener(new Status());
		capture.addLogListener(new Log());
		if (files != null)
			capture.setImageFilesToRetrieve(files);
		capture.start();
		capture.join(20000);
		// done is set only by the done callback, so this tells a finished capture apart from a
		// join that timed out.
		assertTrue(scans.done);
		return scans;
	}

	/**
	 * Keeps the scan name and the local transferred path in parallel lists, with the same index
	 * for each file.
	 */
	private static class Scans implements ScanListener {
		final List<String> added = new ArrayList<String>();
		final List<String> transferred = new ArrayList<String>();
		boolean done;
		public void addFile(ScanEvent e) {
			added.add(e.getScanFilename());
			transferred.add(e.getTransferredFilename());
		}
		public void removeFile(ScanEvent e) {}
		public void transferFailure(ScanEvent e) {}
		public void reportNumFiles(ScanEvent e) {}
		public void transmit(ScanEvent e) {}
		public void done(ScanEvent e) {
			done = true;
		}
	}

	private static class Status implements StatusBarListener {
		public void enable(StatusBarEvent e) {}
		public void reportStatus(StatusBarEvent e) {}
		public void reportSupportStatus(StatusBarEvent e) {}
	}

	/**
	 * Fatal messages go to stderr so that a failure can be seen in the output, while the test
	 * itself fails on its own assertions.
	 */
	private static class Log implements LogListener {
		public void log(LogEvent e) {}
		public void fatal(LogEvent e) {
			System.err.println("scanner: " + e.getMessage());
		}
	}
}
