package xes.act.drt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.javalib.error.AppException;
import xes.javalib.window.StatusBar;

/**
 * The retrieval settings the scanned image panel refuses, and the new names a retrieved
 * image may take.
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
		refused(panel, "scan");
		panel.setParameters("acct12", folder.getPath(), "scan", "");
		panel.updateScanDirectory(true);
		assertEquals("acct12", panel.getScanDirectory());
	}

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

	@Test
	public void aNewImageNameKeepsAValidExtensionAndTakesNoOtherFile() throws Exception {
		File dir = tmp.getRoot();
		tmp.newFile("scan002.tif");
		String[] tif = new String[] { "TIF" };

		assertNull(RenameImageDlg.checkName(dir, "plan.tif", tif));
		assertTrue(RenameImageDlg.checkName(dir, "plan.jpg", tif) != null);
		assertTrue(RenameImageDlg.checkName(dir, "plan", tif) != null);
		assertTrue(RenameImageDlg.checkName(dir, "sub/plan.tif", tif) != null);
		assertTrue(RenameImageDlg.checkName(dir, "scan002.tif", tif) != null);
	}
}
