package xes.act.jcl;

import java.util.EventObject;

/**
 * PrinterCommStatusEvent describes an event indicating the result
 * of trying to communicate with the printer.  The result states
 * whether some error occurred during the communication, whether
 * the communication was successful or whether the communication
 * is resulting in an unknown communication error.
 * 
 */
public class PrinterCommStatusEvent
		extends
			EventObject
{
	/**
	 * Every status other than OK is negative, including UNKNOWN and CANCELLED, so a test of status
	 * < 0 also matches those two.
	 */
	private static final long serialVersionUID = 7526472295622777712L;
	/////////////////////////////////////////////////////////////////////
	// Public Static Final
	/////////////////////////////////////////////////////////////////////

    /**
	 * The OK status is returned if no errors have occurred
	 * during the communication with the printer.
	 */
    public static final int OK					= 0;

    /**
	 * The CONNECTION_ERROR indicates a problem occurred trying to
	 * setup a connection with the printer.  Some sort of
	 * ConnectionException was thrown.
	 */
    public static final int CONNECTION_ERROR	= -1;

    /**
	 * The IO_ERROR indicates that an IOException was thrown when
	 * trying to do IO with the printer.
	 */
    public static final int IO_ERROR			= -2;

    /**
	 * The SYNTAX_ERROR indicates that a syntax error occurred
	 * parsing the information gotten from the printer.
	 */
    public static final int SYNTAX_ERROR		= -3;

    /**
	 * An APPLICATION_ERROR occurs when something happens that the
	 * user can do nothing about.  Something by design should have
	 * happened and gone wrong.  Thread interrupted is a possible
	 * error since the user cannot cause the thread to be interrupted.
	 * Do not throw an AppException when the AppException is appropriate
	 * to better describe the error.
	 */
    public static final int APPLICATION_ERROR	= -4;

    /**
	 * The UNKNOWN value indicates that no information is available
	 * about the actual communication status.
	 */
    public static final int UNKNOWN				= -5;

    /**
	 * A CANCELLED is not really an error but a means of describing that
	 * a thread is done like the UNKNOWN case.
	 */
    public static final int CANCELLED			= -6;


	/////////////////////////////////////////////////////////////////////
	// Protected Instance
	/////////////////////////////////////////////////////////////////////

    /**
	 * status represents the result of a particular communication action
	 */
    protected int status = UNKNOWN;


	/////////////////////////////////////////////////////////////////////
	// Public Instance
	/////////////////////////////////////////////////////////////////////

    /**
	 * Constructs a PrinterCommStatusEvent with a source and status
	 * set to UNKNOWN.  The status is set to UNKNOWN because no
	 * information is available to report the actual status.
     * <br>
     * @param source - The object where the event originated
	 */
    public PrinterCommStatusEvent(Object source)
	{
		super(source);
		// This repeats the field default. A subclass that sets status after super() overwrites it,
		// as PrinterIDEvent does.
		this.status = UNKNOWN;
	}

    /**
	 * Constructs a PrinterCommStatusEvent with a source and status.
     * <br>
     * @param source The object where the event originated.
     * @param status The actual status of the communication.
	 */
    public PrinterCommStatusEvent(Object source, int status)
	{
		super(source);
		// The value is stored as given, with no check against the constants above.
		this.status = status;
	}

    /**
     * Returns the status.
     */
    public int getStatus() { return this.status; }


}
