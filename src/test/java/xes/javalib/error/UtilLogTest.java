package xes.javalib.error;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What goes to stderr stands in the log file at once, as the programs end with System.exit.
 */
public class UtilLogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aLineWrittenToStderrStandsInTheLogFile() throws Exception {
		File log = new File(tmp.getRoot(), "app.log");
		PrintStream err = System.err;
		try {
			new UtilLog(log.getPath(), new File(tmp.getRoot(), "applog.bak").getPath());
			System.err.println("Unable to connect");
			assertEquals("Unable to connect" + System.lineSeparator(), new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		} finally {
			System.setErr(err);
		}
	}
}
