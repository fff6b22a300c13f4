/*
 * An Exception that carries a list of messages and a severity level from UNKNOWN to UNRECOVERABLE.
 * Messages accumulate through appendMsg, and getMessage falls back to the first appended message
 * and then to a localized generic text. handleAppException merges one exception's messages into
 * another and rethrows the target when the source severity is above WARNING. logStackTrace writes
 * a timestamped report to System.err with the messages, the severity name and the stack trace.
 */
package xes.javalib.error;

import java.sql.Date;
import java.sql.Time;
import java.text.MessageFormat;
import java.util.Vector;

import xes.javalib.i18n.UtilI18N;

/**
 * <P>Description: Exceptions for vanilla App classes.
 *
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 7526472295622777712L;

	// CVS Keywords
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

	// Severity Constants
	public static final int UNKNOWN = 0;
	/**
	 * The severity values double as indexes into severityText.
	 */
	public static final int INFORMATIONAL = 1;
	public static final int QUERY = 2;
	public static final int WARNING = 3;
	public static final int ERROR = 4;
	public static final int UNRECOVERABLE = 5;

	/**
	 * Index 0 (UNKNOWN) maps to empty text; getSeverityText with a severity outside 0..5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] severityText = { "", UtilI18N.getText("Information"), UtilI18N.getText("Question"),
			UtilI18N.getText("Warning"), UtilI18N.getText("Error"), UtilI18N.getText("UnrecoverableError") };

	public static final String FATALERRMSG = UtilI18N.getText("Msg.ApplicationError");

	/**
	 * No constructor passes a message to Exception, so super.getMessage() stays null and
	 * getMessage relies on msgVector.
	 */
	public AppException() {
	}

	public AppException(String msg) {
		this();
		appendMsg(msg);
	}

	public AppException(int severity) {
		this();
		this.severity = severity;
	}

	public AppException(String msg, int severity) {
		this();
		appendMsg(msg);
		this.severity = severity;
	}

	/**
	 * For example, a source with severity ERROR (4) is above WARNING (3), so dst is thrown after
	 * receiving the messages; a WARNING source only appends. The severity of dst is left
	 * unchanged.
	 */
	public static void handleAppException(AppException src, AppException dst) throws AppException {
		dst.appendMsg(src.getMsgVector());

		if (src.getSeverity() > WARNING)
			throw dst;
	}

	public void appendMsg(String msg) {
		msgVector.addElement(msg);
	}

	public void appendMsg(Vector<String> msgVector) {
		for (int i = 0; i < msgVector.size(); i++)
			appendMsg(msgVector.elementAt(i));
	}

	public int getMsgCount() {
		return msgVector.size();
	}

	@Override
	public String getMessage() {
		String msg = super.getMessage();

		// Because no message reaches the superclass, this branch is the normal path: the first
		// appended message, or the generic text when none was appended.
		if (msg == null || msg.length() == 0) {
			if (getMsgCount() > 0)
				msg = getMsg(0);
			else
				msg = UtilI18N.getText("Msg.ApplicationError");
		}

		return msg;
	}

	public String getMsg(int idx) {
		return msgVector.elementAt(idx);
	}

	public Vector<String> getMsgVector() {
		return msgVector;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public int getSeverity() {
		return severity;
	}

	public String getSeverityText() {
		return severityText[severity];
	}

	public void logStackTrace(String version) {
		// Get now
		long gmt = System.currentTimeMillis();
		// The date and the time wrap the same millisecond value, and the format places the time
		// {1} before the date {0}.
		Object[] timeStamp = { new Date(gmt), new Time(gmt) };

		// Messy hierarchical status report
		System.err.println(new StringBuffer("\n----- AppException.java: ").append(SOURCE_CODE_VERSION).append(" -----\n"));
		System.err.println(new StringBuffer(MessageFormat.format("At {1, time} on {0, date}", timeStamp)).append("\n").toString());

		// Error Message(s)
		for (int i = 0; i < getMsgCount(); i++)
			System.err.println(getMsg(i));

		// Severity
		if (severity != UNKNOWN) {
			System.err.print("Severity: ");

			// A severity outside the five named cases prints "Severity: " with no name after it.
			switch (severity) {
			case INFORMATIONAL:
				System.err.print("INFORMATIONAL");
				break;
			case QUERY:
				System.err.print("QUERY");
				break;
			case WARNING:
				System.err.print("WARNING");
				break;
			case ERROR:
				System.err.print("ERROR");
				break;
			case UNRECOVERABLE:
				System.err.print("UNRECOVERABLE");
				break;
			}

			System.err.println("\n");
		}

		// Stack Trace
		printStackTrace();
		// The caller's version string is echoed so the report can be matched to the build that
		// produced the trace.
		System.err.println(new StringBuffer("See ").append(version).append(" of first file in trace-back.\n").toString());
		System.err.println("--------------------------------------------------");
	}

	/**
	 * The field initializers run before any constructor body, so the assignments in the
	 * constructors override UNKNOWN and appendMsg always finds an existing Vector.
	 */
	private int severity = UNKNOWN;
	/**
	 * The Vector starts with capacity 10 and grows by 5 at a time.
	 */
	private Vector<String> msgVector = new Vector<String>(10, 5);
}
