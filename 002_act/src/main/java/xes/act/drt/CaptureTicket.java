/*
 * Holds the scanner retrieval settings as plain fields, starts them at factory values, and moves
 * them to and from a TaggedKeyword store. Both load and store pass SECTION and the iteration
 * number to sectionIteration, so the two always address the same section, and they use the same
 * keys with matching types, so a stored ticket reads back unchanged. clone gives an independent
 * field copy that a caller can edit with the setters without touching the original.
 */
package xes.act.drt;

import java.io.File;

import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The scanner's retrieval settings: the directory (account) the scans are read from on the
 * scanner, the local base directory and file index (name prefix) they are written to, the mailbox
 * and password of the login, the editor started on a retrieved image with its parameters, the
 * polling interval in seconds, and the keep-on-exit, auto-preview and include-date flags.
 */
public class CaptureTicket extends PersistentData implements Cloneable {

	/**
	 * Base section name; load and store both pass it through sectionIteration, so each iteration
	 * addresses its own section.
	 */
	private static final String SECTION = "CAPTURE_TICKET";

	private String scanDirectory;
	private String baseDir;
	private String fileIndex;
	private String mailBox;
	private String password;
	private String editor;
	private String editorParameters;
	private int pollingInterval;
	private boolean keepOnExit;
	private boolean autoPreview;
	private boolean includeDate;
	/**
	 * Extension ID of retrieved JPEG images; CaptureTktDialog turns it into a UtilImage of
	 * UtilImage.JPEG_GROUP to select its combo item and writes back getExtensionID().
	 */
	private int jpegRetrievedExt;

	/**
	 * Calls resetFactoryDefaults so that a new ticket holds no null strings before any load.
	 */
	public CaptureTicket() {
		super();
		resetFactoryDefaults();
	}

	/**
	 * Scans go to the folder "scans" in the user's home, named "scan" and a number.
	 */
	public void resetFactoryDefaults() {
		scanDirectory = "";
		// With a home of /home/user this gives /home/user/scans.
		baseDir = System.getProperty("user.home") + File.separator + "scans";
		fileIndex = "scan";
		mailBox = "";
		password = "";
		editor = "";
		editorParameters = "";
		// Thirty seconds, the same value the dialog's polling spinner is built with.
		pollingInterval = 30;
		keepOnExit = false;
		autoPreview = true;
		includeDate = false;
		jpegRetrievedExt = 6;
	}

	/**
	 * Selects the section for this iteration and reads every key that store writes. If a getter
	 * throws AppException, the fields read before it keep their new values and the later ones keep
	 * their old ones.
	 */
	public void load(TaggedKeyword tk, int iteration) throws AppException {
		tk.selectSection(sectionIteration(SECTION, iteration));
		scanDirectory = tk.getText("SCAN_DIRECTORY");
		baseDir = tk.getText("BASE_DIR");
		fileIndex = tk.getText("FILE_INDEX");
		mailBox = tk.getText("MAILBOX");
		password = tk.getText("PASSWORD");
		editor = tk.getText("EDITOR");
		editorParameters = tk.getText("EDITOR_PARAMETERS");
		pollingInterval = tk.getInteger("POLLING_INTERVAL");
		keepOnExit = tk.getBoolean("KEEP_ON_EXIT");
		autoPreview = tk.getBoolean("AUTO_PREVIEW");
		includeDate = tk.getBoolean("INCLUDE_DATE");
		jpegRetrievedExt = tk.getInteger("JPEG_RETRIEVED_EXT");
	}

	/**
	 * The section is created first and then selected, so the setters that follow write into it; a
	 * key added here must also be read in load.
	 */
	public void store(TaggedKeyword tk, int iteration) throws AppException {
		String sectionName = sectionIteration(SECTION, iteration);

		tk.createSection(sectionName);
		tk.selectSection(sectionName);

		tk.setText("SCAN_DIRECTORY", scanDirectory);
		tk.setText("BASE_DIR", baseDir);
		tk.setText("FILE_INDEX", fileIndex);
		tk.setText("MAILBOX", mailBox);
		tk.setText("PASSWORD", password);
		tk.setText("EDITOR", editor);
		tk.setText("EDITOR_PARAMETERS", editorParameters);
		tk.setInteger("POLLING_INTERVAL", pollingInterval);
		tk.setBoolean("KEEP_ON_EXIT", keepOnExit);
		tk.setBoolean("AUTO_PREVIEW", autoPreview);
		tk.setBoolean("INCLUDE_DATE", includeDate);
		tk.setInteger("JPEG_RETRIEVED_EXT", jpegRetrievedExt);
	}

	/**
	 * Object.clone copies the fields; they are Strings, ints and booleans, so later setter calls
	 * on the copy leave this ticket unchanged. Because the class implements Cloneable, the catch
	 * is not expected to run.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}

	public String getScanDirectory() {
		return scanDirectory;
	}

	public void setScanDirectory(String scanDirectory) {
		this.scanDirectory = scanDirectory;
	}

	public String getBaseDir() {
		return baseDir;
	}

	public void setBaseDir(String baseDir) {
		this.baseDir = baseDir;
	}

	public String getFileIndex() {
		return fileIndex;
	}

	public void setFileIndex(String fileIndex) {
		this.fileIndex = fileIndex;
	}

	public String getMailBox() {
		return mailBox;
	}

	public void setMailBox(String mailBox) {
		this.mailBox = mailBox;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getEditorParameters() {
		return editorParameters;
	}

	public void setEditorParameters(String editorParameters) {
		this.editorParameters = editorParameters;
	}

	public int getPollingInterval() {
		return pollingInterval;
	}

	public void setPollingInterval(int pollingInterval) {
		this.pollingInterval = pollingInterval;
	}

	public boolean getKeepOnExit() {
		return keepOnExit;
	}

	public void setKeepOnExit(boolean keepOnExit) {
		this.keepOnExit = keepOnExit;
	}

	public boolean getAutoPreview() {
		return autoPreview;
	}

	public void setAutoPreview(boolean autoPreview) {
		this.autoPreview = autoPreview;
	}

	public boolean getIncludeDate() {
		return includeDate;
	}

	public void setIncludeDate(boolean includeDate) {
		this.includeDate = includeDate;
	}

	public int getJPEGRetrievedExt() {
		return jpegRetrievedExt;
	}

	public void setJPEGRetrievedExt(int jpegRetrievedExt) {
		this.jpegRetrievedExt = jpegRetrievedExt;
	}
}
