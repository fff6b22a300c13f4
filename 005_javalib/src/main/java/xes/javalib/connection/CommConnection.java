/*
 * Gives port-based connections a shared stream layer over a javax.comm CommPort that subclasses
 * obtain in open(). Raw streams are fetched from the port on first request and cached. The
 * buffered streams and the auto-flushing PrintWriter wrap them lazily, so each layer is built once
 * and reused until close(). close() flushes the writer, then the buffered output, closes the raw
 * streams and the port, and clears every cached stream. The open flag, which this class only
 * clears, decides whether close() does anything at all.
 */
package xes.javalib.connection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;

public abstract class CommConnection extends Connection {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";
	protected static Vector<CommPortIdentifier> portIds = new Vector<CommPortIdentifier>();
	protected boolean open = false;
	protected int timeout = 0; 
	protected String appName = null;
	protected String portName = null;
	protected CommPortIdentifier portId = null;
	protected CommPort port = null;
	protected ConnectionParameters parameters = null;
	protected BufferedInputStream bis = null;
	protected BufferedOutputStream bos = null;
	protected java.io.InputStream is = null;
	protected java.io.OutputStream os = null;
	protected PrintWriter printWriter = null;

	@Override
	public abstract void open() throws ConnectionException;

	@Override
	public BufferedInputStream getBufferedInputStream() throws IOException {
		// Built on first call from getInputStream(), so the raw input stream is fetched from the
		// port at the same time.
		if(bis == null) {
			bis = new BufferedInputStream(getInputStream());
		}
		return bis;
	}	
	@Override
	public BufferedOutputStream getBufferedOutputStream()
			throws IOException {
		if(bos == null) {
			bos = new BufferedOutputStream(getOutputStream());
		}
		return bos;
	}
	@Override
	public PrintWriter getPrintWriter() throws IOException {
		// Auto-flush is on, so each println pushes data through bos to the port without an
		// explicit flush.
		if(printWriter == null)
			printWriter = new PrintWriter(getBufferedOutputStream(),true);
		return printWriter;
	}
	public ConnectionParameters getParameters() {
		return parameters;
	}
	public void setParameters(ConnectionParameters parameters) {
		this.parameters = parameters;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	@Override
	public void close() throws ConnectionException{
		// Returns early when not open, so a second close() is harmless.
		if(!open) return;
		try {
			/* Closing the comm port */
			if(port != null) {
				if(os != null) {
					// Flushes outermost first: the writer drains into bos and bos into os before
					// os closes; the reverse order would drop buffered bytes.
					if(printWriter != null) printWriter.flush();
					if(bos != null) bos.flush();
					os.close();
				}
				if(is != null) {
					is.close();
				}
				port.close();
			}
		}
		catch(IOException ioExp) {
			// Only the message survives. On this path the cached fields stay set and open stays
			// true.
			throw new ConnectionException(ioExp.getMessage());
		}
		// Cleared so that after the next open the getters build new wrappers on the new port
		// instead of reusing closed streams.
		os = null;
		is = null;
		bis = null;
		bos = null;
		printWriter = null;
		open = false;
	}

	public boolean isOpen() {
		return open;
	}
	/**
	 * sets the port name for this connection.
	 * @param portName The port name
	 */
	public void setPort(String portName) {
		this.portName = portName;
	}
	@Override
	public java.io.InputStream getInputStream() throws IOException {
		// Fetched once and cached; with no port, null is returned rather than an exception.
		if(is == null) {
			if(port != null) {
				try {
					is = port.getInputStream();
				}
				catch(IOException ioExp) {
					// The port is closed before rethrowing, so a failed stream fetch releases the
					// device; the port field still refers to the closed port.
					port.close();
					throw ioExp;
				}
			}
		}
		return is;
	}
	@Override
	public java.io.OutputStream getOutputStream() throws IOException {
		if(os == null) {
			if(port != null) {
				try {
					os = port.getOutputStream();
				}
				catch(IOException ioExp) {
					port.close();
					throw ioExp;
				}
			}
		}
		return os;
	}
	@Override
  public abstract int getType();
	@Override
	public String getName() {
		// Null until a subclass has opened a port.
		if(port == null) {
			return null;
		}
		return (port.getName());
	}
	public CommPort getPort() {
		return port;
	}
}
