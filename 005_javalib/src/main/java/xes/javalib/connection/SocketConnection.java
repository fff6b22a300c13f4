package xes.javalib.connection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Inet6Address;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Keeps its own open flag and timeout, separate from any state in Connection.
 */
public class SocketConnection extends Connection {
    private boolean open = false;
    /**
     * 0 means no SO_TIMEOUT is set after connecting; reads then wait indefinitely.
     */
    private int timeout = 0;

    // Socket to connect to
    private Socket socket = null;

    // Socket parameters
    private SocketParameters parameters = null;

    // Socket I/O streams
    private OutputStream os = null;
    private InputStream is = null;
    private BufferedOutputStream bos = null;
    private BufferedInputStream bis = null;
    private PrintWriter printWriter = null;

    public SocketConnection() {
        super();
        parameters = null;
    }

    public SocketConnection( SocketParameters parameters ) {
        super();
        this.parameters = parameters;
    }

    public SocketConnection( SocketParameters parameters, int timeout ) {
        super();
        this.parameters = parameters;
        this.timeout = timeout;
    }

    @Override
    public BufferedInputStream getBufferedInputStream() throws IOException {
        // Created once and cached until close(), which clears it so the next open builds a fresh
        // one.
        if ( bis == null ) {
            bis = new BufferedInputStream( getInputStream() );
        }
        return bis;
    }

    @Override
    public BufferedOutputStream getBufferedOutputStream() throws IOException {
        if ( bos == null ) {
            bos = new BufferedOutputStream( getOutputStream() );
        }
        return bos;
    }

    @Override
    public PrintWriter getPrintWriter() throws IOException {

        if ( printWriter == null ) {
            // Create print writer object that uses the Buffered output stream
            printWriter = new PrintWriter( getBufferedOutputStream(), true );
        }

        return printWriter;
    }

    /**
     * Returns parameters being used for the connection.
     * @return
     */
    public SocketParameters getParameters() {
        return parameters;
    }

    /**
     * Sets the parameters to be used for the connection.
     * @param parameters
     */
    public void setParameters( SocketParameters parameters ) {
        this.parameters = parameters;
    }

    /**
     * Returns status of connection.
     * @return
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * A non-numeric string throws NumberFormatException. Parameters must already be set.
     */
    public void setPort( String port ) {
        parameters.setPort( Integer.parseInt( port ) );
    }

    /**
     * Open connection to parameter host/port address.
     * @throws ConnectionException
     */
    @Override
    public void open() throws ConnectionException {
        // Flag indicating whether or not connection
        // to host/port was successful
        boolean isConnected = false;

        // Counter used for connection retries
        int ntries = 0;

        // Log status message
        String[] logMsg = { "Attempting to open network port with the " + "following parameters:", "  Name = " + parameters.getName(), "  IP Address = " + parameters.getHost(), "  Port = " + parameters.getPort(), "" };
        UtilLog.log( logMsg );

        // Make sure that we can get a connection to the host/port
        while ( !isConnected ) {

            // Check to see if connection has been 
            // aborted. If so, tell calling thread
            // we are aborting.
            if ( ( Thread.currentThread() instanceof CancellableThread ) && ( (CancellableThread) (CancellableThread) Thread.currentThread() ).isCancelled() ) {

                UtilLog.log( "Socket Connection open cancelled" );

                throw new ConnectionException( UtilI18N.getText( "Msg.ConnectionInterrupted" ) );
            }
            else {
                // UnknownHostException is caught before IOException, its superclass, so it is
                // never retried. Other IOExceptions are retried: a limit of 3 gives 4 connect
                // attempts, and the fourth failure is thrown. Inet6Address.getByName resolves IPv4
                // and IPv6 hosts alike.
                try {
                    UtilLog.log( "  Connection attempt = " + ntries );

                    // Log status message
                    if ( ntries > 0 && statusListener != null ) {
                        statusListener.reportStatus( new StatusBarEvent( this, UtilI18N.getText( "Msg.ConnectionAttemptN", new Integer[] { new Integer( ntries ), new Integer( getRetryLimit() ) } ) ) );
                    }

                    // Make socket connection to address and port listed in parameters
                    socket = new Socket( Inet6Address.getByName( parameters.getHost() ), parameters.getPort() );

                    // Connection successfully made 
                    isConnected = true;

                } // END try
                catch ( UnknownHostException uhExp ) {

                    // Throw exception to calling program
                    throw new ConnectionException( uhExp.getMessage() );
                }
                catch ( IOException ioExp ) {

                    // Check to see if connection has been 
                    // aborted. If so, tell calling thread
                    // we are aborting.
                    if ( ( Thread.currentThread() instanceof CancellableThread ) && ( (CancellableThread) (CancellableThread) Thread.currentThread() ).isCancelled() ) {
                        UtilLog.log( "Socket Connection open cancelled" );

                        throw new ConnectionException( UtilI18N.getText( "Msg.ConnectionInterrupted" ) );
                    }
                    else {
                        // Make sure we are allowed another retry
                        if ( ntries < Connection.getRetryLimit() ) {
                            // Increment count of retries
                            ntries++;

                            // sleep
                            sleep();
                        }
                        else {
                            // Throw exception to calling program
                            throw new ConnectionException( ioExp.getMessage() );
                        }
                    }
                }

            } // END isCancelled check

        } // END while is connected

        // The timeout applies only to reads after connecting. The connect itself is not bounded by
        // it.
        if ( socket != null && timeout > 0 ) {
            try {
                // Set socket's timeout
                socket.setSoTimeout( timeout );
            }
            catch ( SocketException sExp ) {

                // Re-throw exception as a ConnectionException
                throw new ConnectionException( sExp.getMessage() );
            }
        }

        open = true;
    }

    /**
     * Close current socket connection.
     *
     * @exception ConnectionException

     */
    @Override
    public void close() throws ConnectionException {
        // With no socket this does nothing and leaves the open flag as it was.
        if ( socket == null ) {
            return;
        }

        try {
            if ( printWriter != null ) printWriter.flush();
            if ( bos != null ) bos.flush();
            socket.close();
        }
        catch ( IOException ioExp ) {
            // If closing fails, the cached streams and the open flag are left unchanged.
            throw new ConnectionException( ioExp.getMessage() );
        }

        is = null;
        os = null;
        bis = null;
        bos = null;
        printWriter = null;

        open = false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if ( is == null ) {
            // Returns null when no socket has been opened.
            if ( socket != null ) {
                try {
                    is = (InputStream) socket.getInputStream();
                }
                catch ( IOException ioExp ) {
                    // A failed stream lookup closes the socket before rethrowing, so the caller
                    // must open again.
                    socket.close();
                    throw ioExp;
                }
            }
        }

        return is;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if ( os == null ) {
            if ( socket != null ) {
                try {
                    os = (OutputStream) socket.getOutputStream();
                }
                catch ( IOException ioExp ) {
                    socket.close();
                    throw ioExp;
                }
            }
        }

        return os;
    }

    @Override
    public int getType() {
        // 0 identifies a socket connection; SerialConnection returns 1.
        return 0;
    }

    @Override
    public String getName() {
        return UtilI18N.getText( "Socket" );
    }

    public Socket getSocket() {
        return socket;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout( int timeout ) {
        this.timeout = timeout;
    }

}
