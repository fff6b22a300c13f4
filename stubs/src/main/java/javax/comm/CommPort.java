/*
 * Stand-in for the javax.comm serial/parallel port package, which no package registry serves.
 * An open port is a TCP connection to the address its setting names (see CommPortIdentifier).
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class CommPort {

	private CommPortIdentifier id;
	private Socket socket;

	CommPort(CommPortIdentifier id, String host, int tcpPort, int timeout) throws IOException {
		this.id = id;
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, tcpPort), Math.max(0, timeout));
	}

	public String getName() {
		return id.getName();
	}

	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	/**
	 * A read waits at most the given milliseconds.
	 */
	public void enableReceiveTimeout(int timeout) throws UnsupportedCommOperationException {
		try {
			socket.setSoTimeout(timeout);
		} catch (IOException e) {
			throw new UnsupportedCommOperationException(e.getMessage());
		}
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
		id.closed();
	}
}
