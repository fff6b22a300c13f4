package xes.act.jcl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintWriter;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * This is the base class for interaction with a remote device. Shared data/behavior is provided here.
 * Derived classes add their own specifics to this base implementation.
 */
abstract public class CmdInteractor 
{
	//========================================= fields ===============================================
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $"; 
	/**
	 * Once set by cancel it is never cleared here; flushIS and both receive loops stop when it is
	 * true.
	 */
	private boolean cancelled;


	/** Scratchbuffer for command results */
	StringBuffer jobCtrlBuffer = null;

	String response = null;

	/**
	 * Any value of the app.spew property turns on echoing of sent and received JCL to standard
	 * error.
	 */
	protected String spew = System.getProperty( "app.spew" );
	
	//....................................... methods ..............................................

	/**
	 * Starts a new, empty job control buffer.
	 */
	public void resetJobCtrlBuffer()
	{
		// sendJobCtrlCmds reads this buffer, so it must be reset at least once before the first
		// send.
		jobCtrlBuffer = new StringBuffer();
	}
	
	/**
	 * Called during a file transfer
	 */
	public boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * User requested that this transfer be cancelled.
	 */
	public void cancel()
	{
		cancelled = true;
	}
	
	/**
	 * Remove any lingering data from the scanner by reading it.
	 */
	protected 
	void flushIS( Connection connection ) throws AppException
	{
		try 
		{
			BufferedInputStream is = connection.getBufferedInputStream();
			// Pause between reads in milliseconds; act.FlushSleepTime overrides the 1000 ms
			// default, and a non-numeric value throws NumberFormatException.
			int time = 1000; 
			String stime = System.getProperty("act.FlushSleepTime");
			if (stime != null) time = Integer.parseInt(stime);
		
			long available;
			// If nothing is waiting yet, wait once so late data can arrive before the loop checks.
			if (is.available() <= 0) {
				try {Thread.sleep(time);} catch (InterruptedException ie){ }
			}
			// Keeps skipping and sleeping until a full pause passes with no new bytes, or cancel
			// is called.
			while ((!isCancelled()) && ((available=is.available()) > 0))
			{
				is.skip( available );
				try {Thread.sleep(time);} catch (InterruptedException ie) { }
			}
			
		} 
		catch ( IOException ioe ) 
		{
			ioe.printStackTrace();
			throw new AppException( "IO Exception clearing data from input stream", 4 );
		}
	}


	/**
	 * Sends command buffer to locally-connected print driver. This method sends the JCL codes
	 * <strong> installed </strong> in jobCtrlBuffer
	 */
	void sendJobCtrlCmds( Connection connection ) throws AppException 
	{
		try 
		{
			PrintWriter pw = connection.getPrintWriter();
			// Flushes anything already queued so it goes out ahead of this batch; the second flush
			// pushes the batch itself.
			pw.flush();
			pw.print(jobCtrlBuffer.toString());
			pw.flush();
		} 
		catch ( IOException ioe ) 
		{
			AppException ae = new AppException (UtilI18N.getText("Msg.CommSendJCLerror"));
			ae.logStackTrace (SOURCE_CODE_VERSION);
			throw ae;
		}
    	
    	if ( spew != null ) { System.err.println("<<Sent to printer>>"); System.err.println(jobCtrlBuffer.toString()); System.err.println("");}
    	
	}

	/**
	 * Receives expected number of responses to the 
	 * commands installed in jobCtrlBuffer.
	 */
	void recvJobCtrlResponse(Connection connection, int nResponsesExpected, StringBuffer stringBuffer) throws AppException 
	{
		int c;
		int nResponsesReceived = 0;
		try 
		{
			BufferedInputStream is = connection.getBufferedInputStream();

			// Each response ends with a form feed (12), so form feeds are counted; the terminators
			// are kept in the buffer.
			for ( nResponsesReceived = 0; nResponsesReceived < nResponsesExpected; ) 
			{
				// A cancel returns with whatever was read, without an error and without the debug
				// echo.
				if (isCancelled()) return;

				c = is.read(); 
				// End of stream before all responses arrive is an error.
				if ( c == -1 ) throw new AppException (UtilI18N.getText("Msg.CommReceiveJCLerror"));
				if ( c == 12 ) nResponsesReceived++;
				stringBuffer.append((char) c);
			}
		} 	
		catch (IOException e)
		{
			if ( spew != null ) {System.err.println("IO Exception Message");
			String s = e.toString(); System.err.println(s);}
			AppException ae = new AppException (UtilI18N.getText("Msg.CommReceiveJCLerror"));
			ae.logStackTrace (SOURCE_CODE_VERSION);
			throw ae;
		}
		
    		if ( spew != null ) { System.err.println("<<Received from printer>>"); System.err.println(stringBuffer.toString()); System.err.println("");}
	}
	
	/**
	 * Receives expected number of responses to the
	 * commands installed in jobCtrlBuffer. An I/O error ends the read
	 * and keeps whatever has been received so far.
	 */
	void recvTimedJobCtrlResponse(Connection connection, int nResponsesExpected, StringBuffer stringBuffer) throws AppException 
	{
		int c = 0;
		int nResponsesReceived = 0;
		try 
		{
			BufferedInputStream is = connection.getBufferedInputStream();
			
				if ( spew != null ) 
				{
					System.err.println("This is the buffered input Stream:");  
					System.err.println(is.toString());
					System.err.println("");
				}

			for ( nResponsesReceived = 0; nResponsesReceived < nResponsesExpected; ) 
			{
				if (isCancelled()) return;

				c = is.read(); 
				if ( c == -1) throw new AppException (UtilI18N.getText("Msg.CommReceiveJCLerror"));
				if ( c == 12 ) nResponsesReceived++;
				stringBuffer.append((char) c);
			}
		} 	
		catch (IOException e)
		{
			if ( spew != null ) { System.err.println("IO Exception Message"); String s = e.toString(); System.err.println(s);}
			if ( stringBuffer.equals(null) ) {
			AppException ae = new AppException (UtilI18N.getText("Msg.CommReceiveJCLerror"));
			ae.logStackTrace (SOURCE_CODE_VERSION);
			throw ae;
			}
			
		}
		finally 
		{
			// Runs on every exit, so the echo also happens after an I/O error or end of stream.
			if ( spew != null ) { System.err.println("<<Received from printer>>"); System.err.println(stringBuffer.toString()); System.err.println("");}
		}
	}
}
