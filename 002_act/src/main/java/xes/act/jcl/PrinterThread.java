package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.CancelProducerSupport;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducerSupport;

/**
 * Base of the threads that run one request on a printer connection. The subclass opens the
 * connection, registers the interactor of each step as a cancel listener and closes the
 * connection. A cancel of the thread reaches the registered interactors and closes the
 * connection, so a read that waits for the printer ends.
 */
public abstract class PrinterThread extends CancellableThread
{
	private static final long serialVersionUID = 7526472295622777712L;

	/** Text of the AppException logged when the connection cannot be opened. */
	protected static final String CONNECTION_ERROR_MSG = UtilI18N.getText("Msg.PrinterConnectFailure");

	/** The connection to the printer */
	protected Connection connection;

	/** The status bar listeners of this thread */
	protected StatusBarProducerSupport statusSupport;

	private CancelProducerSupport cancelSupport;

	/**
	 * @param connection the connection to the printer, not yet open
	 */
	public PrinterThread(Connection connection)
	{
		super();
		this.connection = connection;
		statusSupport = new StatusBarProducerSupport(this);
		cancelSupport = new CancelProducerSupport(this);
	}

	public void addStatusBarListener(StatusBarListener listener)
	{
		statusSupport.addStatusBarListener(listener);
	}

	public void removeStatusBarListener(StatusBarListener listener)
	{
		statusSupport.removeStatusBarListener(listener);
	}

	/**
	 * Registers a listener (the interactor of the running step) that a cancel of this thread
	 * reaches.
	 */
	public void addCancelListener(CancelListener listener)
	{
		cancelSupport.addCancelListener(listener);
	}

	public void removeCancelListener(CancelListener listener)
	{
		cancelSupport.removeCancelListener(listener);
	}

	/**
	 * Opens the connection.
	 *
	 * @throws ConnectionException when the printer cannot be reached
	 */
	protected void openConnection(Connection connection) throws ConnectionException
	{
		connection.open();
	}

	/**
	 * Closes the connection; a failure to close is only logged.
	 */
	protected void closeConnection(Connection connection)
	{
		try
		{
			connection.close();
		}
		catch (ConnectionException ce)
		{
			UtilLog.log(ce.getMsgVector());
		}
	}

	/**
	 * Cancels the registered interactors and closes the connection.
	 */
	public void cancel()
	{
		cancelSupport.fireCancel(new CancelEvent(this));
		closeConnection(connection);
	}

	/**
	 * Called when a cancelled thread has not ended in time: closes the connection again.
	 */
	public void terminate()
	{
		closeConnection(connection);
	}
}
