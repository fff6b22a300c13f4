package xes.javalib.error;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import xes.javalib.persistence.AppDefs;

/**
 * <P>Description: Fatal application error log to file. Redirect stderr to
 * stderr stream and file.
 */
public final class UtilLog extends PrintStream implements AppDefs {
	// CVS Keywords
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.6 $";

	// Constants
	private static final int _10K = 10240;

	// Redirect stderr to stderr stream and file
	public UtilLog(String logFname, String bakFname) {
		// Built on the current stderr, so output not routed through the overridden writes still
		// reaches the original stream.
		super(System.err);

		doLogging = false;

		// With either name null, nothing is logged to file and System.err is left unchanged.
		if (logFname == null || bakFname == null)
			return;

		this.bakFname = bakFname;

		// Swap streams
		oldErr = System.err;

		// Back up any existing log file
		logFile = new File(logFname);
		// Any existing log is moved to the backup name first, so the previous run's log survives
		// one restart.
		if (!rename()) {
			doLogging = false;
			return;
		}

		// Construct rolling stream logging buffer
		logSize = 0L;
		if (!createLogStream()) {
			doLogging = false;
			return;
		}

		// System.err is replaced only once the file stream is open; any earlier failure leaves
		// stderr untouched.
		System.setErr(this);
		doLogging = true;
	}

	// Only prints when app.spew is set
	public static void log(String message) {
		// After construction System.err is this stream, so these messages also reach the log file.
		if (message == null)
			return;

		// Debug
		if (spew != null)
			System.err.println(message);
	}

	// Only prints when app.spew is set
	public static void log(String[] messages) {
		if (messages == null)
			return;

		// Debug
		if (spew != null) {
			for (int i = 0; i < messages.length; i++)
				System.err.println(messages[i]);
		}
	}

	// Only prints when app.spew is set
	public static void log(Vector<String> msgVector) {
		if (msgVector == null)
			return;

		// Debug
		if (spew != null) {
			for (int i = 0; i < msgVector.size(); i++)
				System.err.println(msgVector.elementAt(i));
		}
	}

	@Override
	public final void write(byte[] buf, int off, int len) {
		// Keep stderr stream duplication as simple and fast as possible
		oldErr.write(buf, off, len);

		// Bail out immediately for any logging problem(s)
		if (!doLogging)
			return;
		try {
			// Rollover: with 10000 bytes logged, a 300-byte write gives 10300 > 10240, so the file
			// moves to the backup and the 300 bytes start a new one. One oversized write still
			// goes to a single file whole. Only the current file and one backup are kept.
			if (logSize + len > _10K) {
				if (!renameAndStream()) {
					doLogging = false;
					return;
				}

				// Reset logSize in case renameAndStream() isn't performed atomically
				logSize = 0L;
			}

			// Write this stream to logFile
			logStream.write(buf, off, len);
			logSize += len;
			logStream.flush();
		}
		catch (IOException e) {
			// Reported on stdout, because stderr would re-enter this stream.
			if (System.getProperty("app.spew") != null)
				System.out.println("Unable to write to log file.");
			doLogging = false;
		}
	}

	@Override
	public final void write(int i) {
		// Keep stderr stream duplication as simple and fast as possible
		oldErr.write(i);

		// Bail out immediately for any logging problem(s)
		if (!doLogging)
			return;
		try {
			// Estimate high for binary representation of dec. integer.
			if (logSize + 4 > _10K) {

				if (!renameAndStream()) {
					doLogging = false;
					return;
				}

				// Reset logSize in case renameAndStream() isn't performed atomically
				logSize = 0L;
			}

			// Write this stream to logFile
			logStream.write(i);
			logSize += 4;
			logStream.flush();
		}
		catch (IOException e) {
			if (System.getProperty("app.spew") != null)
				System.out.println("Unable to write to log file.");
			doLogging = false;
		}
	}

	/**
	 * Returns true when there is no log to back up. Returns false if the old backup cannot be
	 * deleted or the rename fails, which stops file logging.
	 */
	private final boolean rename() {
		// Pre-processing items for debug
		String logFname = logFile.getAbsolutePath();

		// Bail out if file does not exist
		if (!logFile.exists())
			return true;

		// Prepare backup file name
		File bakFile = new File(bakFname);

		// Bail if previous backup file can't be deleted
		if (bakFile.exists() && !bakFile.delete()) {
			if (System.getProperty("app.spew") != null)
				System.out.println(new StringBuffer("Unable to delete log file ").append(bakFile.getAbsolutePath()).toString());
			return false;
		}

		// Do Backup
		if (!logFile.renameTo(bakFile)) {
			if (System.getProperty("app.spew") != null)
				System.out.println(new StringBuffer("Unable to rename log file ").append(logFile.getAbsolutePath()).append(" to ")
						.append(bakFile.getAbsolutePath()).toString());
			return false;
		}

		// rename() changes logFile path
		logFile = new File(logFname);

		// Successful post-processing for debug
		logSize = 0L;
		if (System.getProperty("app.spew") != null) {
			System.out.println(new StringBuffer("log file backed up to: ").append(bakFname).toString());
			System.out.println(new StringBuffer("log file name: ").append(logFname).toString());
		}

		return true;
	}

	private final boolean renameAndStream() {
		logFile.getAbsolutePath();

		// Try closing new log file descriptor before renaming
		if (logStream != null) {
			// Closing flushes buffered bytes into the file before it is moved to the backup name.
			try {
				logStream.close();
				logStream = null;
			}
			catch (IOException e) {
				return false;
			}
		}

		if (!rename()) {
			doLogging = false;
			return false;
		}

		// Construct rolling stream logging buffer
		logSize = 0L;
		if (!createLogStream())
			return false;

		return true;
	}

	private boolean createLogStream() {
		// Construct rolling stream logging buffer
		try {
			// Creates the file, or truncates an existing one; rename has already moved any earlier
			// contents aside.
			logStream = new BufferedOutputStream(new FileOutputStream(logFile));
		}
		catch (IOException e) { // Don't throw exception nor worry. We've done
			// our best, but weren't ready for a log
			if (System.getProperty("app.spew") != null) {
				System.out.println("Unable to redirect stderr to log file.");
				System.out.println(new StringBuffer("Is ").append(logFile.getAbsolutePath()).append(" available for writing?").toString());
			}
			return false;
		}
		return true;
	}

	@Override
	protected void finalize() { // Force write flush
		// Closing flushes output still held in the buffer.
		if (logStream != null) {
			try {
				logStream.close();
			}
			catch (IOException e) {
			} // Do NOT log this!
		}
	}

	private boolean doLogging = false;

	private long logSize = 0;
	private File logFile = null;
	/**
	 * Static, so a later instance changes the backup name used by every instance.
	 */
	private static String bakFname;

	// Streams
	private BufferedOutputStream logStream = null;
	private PrintStream oldErr = null;

	/**
	 * Read once at class load, unlike the write paths, which check the property each time.
	 */
	private static final String spew = System.getProperty("app.spew");
}
