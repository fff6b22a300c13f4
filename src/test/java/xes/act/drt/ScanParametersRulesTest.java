/*
 * Feeds ScanParametersPanel sets of values through setParameters and reads them back through its
 * getters, and through updateScanDirectory for the scan directory. A refused value must throw
 * AppException with a severity of at least 4. The refused cases are an empty base folder, a plain
 * file given as the base folder, a prefix with a slash, and a scan directory with a slash.
 */
package xes.act.drt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.javalib.error.AppException;
import xes.javalib.window.StatusBar;

/**
 * The retrieval settings the scanned image panel refuses.
 */
public class ScanParametersRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void retrievalSettingsThatCannotServeAreRefused() throws Exception {
		ScanParametersPanel panel = new ScanParametersPanel(new StatusBar());
		File folder = tmp.newFolder("scans");

		panel.setParameters("acct/12", "", "scan", "");
		refused(panel, "base");
		panel.setParameters("acct/12", tmp.newFile("aFile").getPath(), "scan", "");
		refused(panel, "base");
		panel.setParameters("acct/12", folder.getPath(), "a/b", "");
		refused(panel, "prefix");
		panel.setParameters("acct/12", folder.getPath(), "scan", "");
		assertEquals(folder.getPath(), panel.getBaseDir());
		assertEquals("scan", panel.getFileIndex());

		// Without job based accounting the scan directory is not used.
		panel.updateScanDirectory(false);
		assertEquals("", panel.getScanDirectory());
		// With acct/12 still set, switching back on is refused, while acct12 is accepted and
		// shown.
		refused(panel, "scan");
		panel.setParameters("acct12", folder.getPath(), "scan", "");
		panel.updateScanDirectory(true);
		assertEquals("acct12", panel.getScanDirectory());
	}

	/**
	 * The field name picks one getter to call, and any other name tries updateScanDirectory(true);
	 * reaching fail means the value was accepted.
	 */
	private void refused(ScanParametersPanel panel, String field) {
		try {
			if (field.equals("base")) {
				panel.getBaseDir();
			} else if (field.equals("prefix")) {
				panel.getFileIndex();
			} else {
				panel.updateScanDirectory(true);
			}
			fail(field + " accepted");
		} catch (AppException e) {
			assertTrue(e.getSeverity() >= 4);
		}
	}
}
