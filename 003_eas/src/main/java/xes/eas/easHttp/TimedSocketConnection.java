package xes.eas.easHttp;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;

public class TimedSocketConnection
{
	// this class is meant to allow a caller to install
	// a "delay" in time so that if a connection is established
	// within the given period of time, the socket is returned.
	// If not, then an exception (of type InterruptedIOException) is
	// thrown.

	private static final int sockDelay = 100; // milliseconds to wait before re-checking

	/**
	 * Checks every 100 ms until the thread connects or fails. For example, a delay of 250 checks
	 * at about 0, 100 and 200 ms and throws after about 300. An IOException from the connect is
	 * rethrown as is.
	 */
	public static Socket getSocket( String host, int port, int delay ) throws InterruptedIOException , IOException
	{
		InetAddress addr = InetAddress.getByName( host );
		BlockingSocketThread sThread = new BlockingSocketThread( addr, port );
		sThread.start();

		int timer = 0;
		Socket socket = null;
		
		do
		{
			if( sThread.isConnected() )
			{
				socket = sThread.getSocket();

				return( socket );
			}

			if( sThread.isError() )
			{
				throw( sThread.getException() );
			}

			try
			{
				Thread.sleep( sockDelay );
			}
			catch( InterruptedException ignore ) {}

			timer += sockDelay;

		} while( timer <= delay );

		// long enough - have to abort

		sThread.abandon();
		throw new InterruptedIOException( "failed to connect for " + delay + " msecs" );
	}

	static class BlockingSocketThread extends Thread
	{
		private int sThreadPort = 0;
		private InetAddress sThreadInet = null;
		private volatile IOException sThreadException = null;
		private volatile boolean sThreadAbandoned = false;
		/**
		 * Volatile so the polling thread sees the socket set in run.
		 */
		private volatile Socket sThreadConnection = null;

		public BlockingSocketThread( InetAddress inetAddr, int port )
		{
			sThreadInet = inetAddr;
			sThreadPort = port;
		}

		@Override
		public void run()
		{
			Socket socket = null;

			try
			{
				socket = new Socket( sThreadInet, sThreadPort );
			}
			catch( IOException ioe )
			{
				sThreadException = ioe;

				return;
			}

			sThreadConnection = socket;
			if( sThreadAbandoned )
			{
				try { socket.close(); } catch( IOException ignore ) {}
			}
		}

		void abandon()
		{
			sThreadAbandoned = true;
			Socket socket = sThreadConnection;
			if( socket != null )
			{
				try { socket.close(); } catch( IOException ignore ) {}
			}
		}

		public Socket getSocket()
		{
			return sThreadConnection;
		}

		public IOException getException()
		{
			return sThreadException;
		}

		public boolean isConnected()
		{
			if( sThreadConnection == null )
			{
				return false;
			}
			return true;
		}

		public boolean isError()
		{
			if( sThreadException == null )
			{
				return false;
			}
			return true;
		}
	}
}
