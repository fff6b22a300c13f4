/*
 * Serves a scans folder holding one TIF and one JPG through an FtpSide and logs in as a client. A
 * CWD to a missing folder and a DELE of a missing file must each throw FTPException carrying that
 * command, and a failed retrieve must return false instead of throwing.
 */
package xes.act.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.FtpSide;

/**
 * The scanner's FTP session against the stand-in printer's FTP side on 127.0.19.1: the errors of
 * failed replies (FinessScannerTest lists, retrieves and deletes).
 */
public class FTPClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FtpSide scanner;
	private File scans;

	@Before
	public void startScanner() throws Exception {
		scans = tmp.newFolder("scans");
		Files.write(new File(scans, "SCAN_0001.TIF").toPath(), new byte[3000]);
		Files.write(new File(scans, "SCAN_0001.JPG").toPath(), new byte[] { 1, 2, 3 });
		scanner = new FtpSide(InetAddress.getByName("127.0.19.1"), scans);
		scanner.start();
	}

	@After
	public void stopScanner() {
		scanner.stop();
	}

	@Test
	public void failedRepliesRaiseTheirCommandsErrors() throws Exception {
		FTPClient ftp = new FTPClient();
		ftp.connect("127.0.19.1");
		ftp.login("drt", "drt");
		try {
			// fail is reached only if the call returned without throwing.
			ftp.changeWorkingDirectory("no-such-account");
			fail();
		} catch (FTPException e) {
			assertEquals(FTPException.CWD_CMD, e.getFTPCommand());
		}
		try {
			ftp.deleteFile("missing.tif");
			fail();
		} catch (FTPException e) {
			assertEquals(FTPException.DELE_CMD, e.getFTPCommand());
		}
		// A file that is not there: the retrieve reports failure.
		assertFalse(ftp.retrieveFile("missing.tif", new File(tmp.getRoot(), "m.tif").getPath()));
		ftp.disconnect();
	}
}
