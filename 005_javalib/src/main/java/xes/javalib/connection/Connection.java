/*
 * Defines the contract every connection type fulfils: open and close, raw and buffered streams, a
 * PrintWriter, a display name and a type code. Retry limit and interval are static and shared by
 * all connections; their setters range-check them, and subclasses read them in their open loops
 * through getRetryLimit() and sleep(). The status bar listener is also static, so one listener
 * receives progress from every connection. The cancelled flag is per instance and lets a caller
 * tell a user cancel from a successful return of open().
 */
package xes.javalib.connection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.window.event.StatusBarListener;

public abstract class Connection {
	/**
	 * Codes returned by getType().
	 */
	public static final int SOCKET = 0;
	public static final int PARALLEL = 1;
	public static final int SERIAL = 2;
	public static final int FILE = 3;
	public static final int NONE = 4;
	
	/**
	 * Inclusive bounds: retry limit 0 to 10, retry interval 1 to 60 seconds, since sleep()
	 * multiplies the interval by 1000.
	 */
	protected static final int MIN_RETRY_LIMIT = 0;
	protected static final int MAX_RETRY_LIMIT = 10;
	protected static final int DEFAULT_RETRY_LIMIT = 3;
	protected static final int MIN_RETRY_INTERVAL = 1;
	protected static final int MAX_RETRY_INTERVAL = 60;
	protected static final int DEFAULT_RETRY_INTERVAL = 10;

	/**
	 * Static, so a change applies to every connection at once.
	 */
	private static int retryLimit = DEFAULT_RETRY_LIMIT;
	private static int retryInterval = DEFAULT_RETRY_INTERVAL;
	protected static StatusBarListener statusListener = null;
    
  public static int getRetryLimit() {
    return retryLimit;
  }
  public static void setRetryLimit(int value) throws AppException {
    // Inclusive check: 0 and 10 are accepted, -1 or 11 throw an AppException of severity 4 with
    // "Expected range is between 0 and 10" appended; the stored value is left unchanged.
    if(value < MIN_RETRY_LIMIT || value > MAX_RETRY_LIMIT) {
      AppException ae = new AppException("Error, connection retry limit out of range",4);
      StringBuffer sb = new StringBuffer("Expected range is between ");
      sb.append(MIN_RETRY_LIMIT);
      sb.append(" and ");
      sb.append(MAX_RETRY_LIMIT);
      ae.appendMsg(sb.toString());
      throw ae;
    }
    retryLimit = value;
  }
  public static int getRetryInterval() {
    return retryInterval;
  }
  public static void setRetryInterval(int value) throws AppException {
    // Same rule as the limit: 1 to 60 accepted, 0 or 61 rejected with the range in the message.
    if(value < MIN_RETRY_INTERVAL || value > MAX_RETRY_INTERVAL) {
      AppException ae = new AppException("Error, connection retry interval out of range",4);
      StringBuffer sb = new StringBuffer("Expected range is between ");
      sb.append(MIN_RETRY_INTERVAL);
      sb.append(" and ");
      sb.append(MAX_RETRY_INTERVAL);
      ae.appendMsg(sb.toString());
      throw ae;
    }
    retryInterval = value;
  }
	public static void setStatusBarListener(StatusBarListener listener) {
		statusListener = listener;
	}
	/**
	 * Set by open() when the user cancels instead of failing, so callers must check it after
	 * open() returns normally.
	 */
	private boolean cancelledAction = false;
	public boolean isCancelledAction() {
		return cancelledAction;
	}
	protected void setCancelledAction(boolean value) {
		this.cancelledAction = value;
	}
	public void sleep() {
		UtilLog.log("  sleeping... " + Connection.getRetryInterval());
		try {
			// Seconds to milliseconds: the default of 10 sleeps 10000 ms. An interrupt ends the
			// sleep early and is swallowed without restoring the thread's interrupt status.
			Thread.sleep(Connection.getRetryInterval()*1000);
		} catch(InterruptedException ioe) {}
	}
	public abstract void open() throws ConnectionException;

	public abstract void close() throws ConnectionException;

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public abstract BufferedInputStream getBufferedInputStream()
      throws IOException;

	public abstract BufferedOutputStream getBufferedOutputStream()
			throws IOException;
	public abstract PrintWriter getPrintWriter() throws IOException;

	public abstract String getName();
	/**
	 * Gets the type class member variable This is used in the UI to determine
	 * what kind of Connection we have: socket, parallel, serial, file.
	 * 
	 * @return The type class member variable
	 */
	public abstract int getType();

}
