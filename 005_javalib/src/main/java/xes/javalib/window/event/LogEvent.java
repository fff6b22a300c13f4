/*
 * Log message that LogProducerSupport passes to listeners' log and fatal methods. It carries text,
 * a numeric message id, or both, plus a severity from the constants below. It has no setters, so
 * it is fixed once built.
 */
package xes.javalib.window.event;

import java.util.EventObject;

public class LogEvent extends EventObject {

    private static final long serialVersionUID = 7526472295622777712L;
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.4 $";
    
	public static final int ERROR 		= 4;
	public static final int WARNING		= 3;
	public static final int MESSAGE 	= 1;
	public static final int FATAL		= 5;

    private String message;
	private int messageId;
	private int severity;

	public LogEvent( Object source, String message ) {
		super( source );
		this.message = message;
		// Severity defaults to ERROR and the message id to -1.
		this.severity = ERROR;
		this.messageId = -1;
	}

	/**
	 * This constructor leaves messageId at the int default 0, not -1.
	 */
	public LogEvent( Object source, String message, int severity ) {
        super( source );
		this.message = message;
		this.severity = severity;
	}

	public LogEvent( Object source, int messageId, String message ) {
		super( source );
		this.messageId = messageId;
		this.message = message;
		this.severity = ERROR;
	}

	/**
	 * Id-only event; getMessage returns null.
	 */
	public LogEvent( Object source, int messageId, int severity ) {
		super( source );
		this.messageId = messageId;
		this.severity = severity;
		this.message = null;
	}

   public LogEvent( Object source, String message, int messageId, int severity ) {
        super( source );
		this.message = message;
		this.messageId = messageId;
		this.severity = severity;
    }

    public String getMessage() {
		return message;
	}

	public int getSeverity() {
		return severity;
	}

	public int getMessageId() {
		return messageId;
	}
    
}
