package xes.javalib.connection;

import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.ParallelPort;
import javax.comm.PortInUseException;
import javax.comm.UnsupportedCommOperationException;

import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarEvent;

/**
**	This class is a wrapper for a javax.comm parallel communication connection.
**
**/
public class ParallelConnection extends CommConnection {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

	public ParallelConnection () {
		super ();
	}

	/**
	**
	**	Constructor for ParallelConnection
	**
	**	Use upon creation of a Connection
	**		@param appName name of the application using the connection manager
	**		@param timeout specifies an application open timeout
	**
	**/
	public ParallelConnection (String appName, int timeout)
	{
		this.appName = appName;
		this.timeout = timeout;
	}

	/**
	 * javax.comm takes the open timeout in milliseconds, so 30000 is 30 seconds.
	 */
	public ParallelConnection (ParallelParameters parameters) {
		appName = UtilI18N.getText ("UNKNOWN");
		timeout = 30000;
		this.parameters = parameters;
	}

	/**
	**	Open the port.
	**/
	public void open () throws ConnectionException {
		int ntries = 0;
		boolean isConnected = false;

		// Without parameters there is no port name or mode to open with.
		if (parameters == null) {
			throw new ConnectionException (UtilI18N.getText ("Msg.BadParallelParms"));
		}

		// Log port parameters for debug.
		String [] logMsg = {
			"Attempting to open parallel port with the following parameters:",
			"  Port name = " + ((ParallelParameters)parameters).getPortName (),
			"  Mode = " + ((ParallelParameters)parameters).getMode (),
			""};
		UtilLog.log (logMsg);


		// First find and set the port id for the port.
		try {
			portId = CommPortIdentifier.getPortIdentifier (((ParallelParameters)parameters).getPortName ());
		} catch (NoSuchPortException e) {
			throw new ConnectionException (UtilI18N.getText ("Msg.BadPortID", new String[] {((ParallelParameters)parameters).getPortName ()}));
		}

		// If a valid portid has been set up then open a port of that type.
		if (portId != null) {

			// Cancellation is checked before each attempt and after each busy-port failure.
			// Retries run up to getRetryLimit() times after the first try, so a limit of 3 means
			// up to 4 open calls, with a sleep between them.
			while (!isConnected) {
				if (Thread.currentThread () instanceof CancellableThread) {
					CancellableThread ct = (CancellableThread)Thread.currentThread ();
					if (ct.isCancelled ()) {
						UtilLog.log ("Parallel Connection open cancelled");
						throw new ConnectionException (UtilI18N.getText ("Msg.ConnectionInterrupted"));
					}
				}
				try {
					UtilLog.log ("  Connection attempt = " + ntries);
					// Status is only reported from the first retry onward, e.g. "attempt 1 of 3".
					if (ntries > 0 && statusListener != null) {
						statusListener.reportStatus (new StatusBarEvent (
							this,
							UtilI18N.getText (
								"Msg.ConnectionAttemptN",
								new Integer[] {new Integer (ntries), new Integer (getRetryLimit ())})));
					}
					port = (ParallelPort)portId.open (appName, this.timeout);
					isConnected = true;
				} catch (PortInUseException e) {
					if (Thread.currentThread () instanceof CancellableThread) {
						CancellableThread ct = (CancellableThread)Thread.currentThread ();
						if (ct.isCancelled ()) {
							UtilLog.log ("Parallel Connection open cancelled");
							throw new ConnectionException (UtilI18N.getText ("Msg.ConnectionInterrupted"));
						}
					}
					if (ntries < getRetryLimit ()) {
						++ntries;
						sleep ();
					} else {
						throw new ConnectionException (e.getMessage ());
					}
				} 
			}
		}

		setConnectionParameters ();

		open = true;
	}

	public void setConnectionParameters ()
	{
		// If the driver rejects the requested mode, the port keeps its old mode and the parameters
		// are rewritten to match it, so getMode() reports the mode actually in use.
		int oldMode = ((ParallelPort)port).getMode ();
		try {
			((ParallelPort)port).setMode (((ParallelParameters)parameters).getMode ());
		} catch (UnsupportedCommOperationException e) {
			((ParallelParameters)parameters).setMode (oldMode);
		}
	}
		

	/** 
	 ** Returns a list of available port names on the current platform.
	 **/
	public static String[] whatsAvailable () {

		Enumeration<CommPortIdentifier> availPorts = null;
		CommPortIdentifier portId = null;
		Vector<String> whatsAvail = new Vector<String> ();
	

		availPorts = CommPortIdentifier.getPortIdentifiers ();

		if (availPorts == null)
			return null;

		while (availPorts.hasMoreElements ()) {
			portId = (CommPortIdentifier)availPorts.nextElement ();
			if (portId != null &&
				portId.getPortType () == CommPortIdentifier.PORT_PARALLEL) {
				// Each parallel identifier is also appended to portIds, so every call adds its
				// entries again.
				portIds.addElement (portId);
				whatsAvail.addElement (portId.getName ());
			}
		}

		// Put list of available ports into a string
		// array and return it.
		String [] portNames = new String[whatsAvail.size ()];
		whatsAvail.copyInto (portNames);
		return portNames;
	}

	public int getType() {
		return 2;
	}
}
