/*
 * Stand-in for the javax.comm serial/parallel port package, which no package registry serves.
 * A port is a device: here each port is named by a setting and carries its bytes to a TCP
 * address on this machine, where a printer stand-in can answer. The settings are the system
 * properties comm.serial and comm.parallel, each a comma-separated list of NAME@host:port,
 * e.g. -Dcomm.serial=COM1@127.0.0.1:2000 -Dcomm.parallel=LPT1@127.0.0.2:2000.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {

	public static final int PORT_SERIAL = 1;
	public static final int PORT_PARALLEL = 2;

	private String name;
	private int portType;
	private String host;
	private int tcpPort;
	private CommPort openPort = null;

	private CommPortIdentifier(String name, int portType, String host, int tcpPort) {
		this.name = name;
		this.portType = portType;
		this.host = host;
		this.tcpPort = tcpPort;
	}

	private static Vector<CommPortIdentifier> ports = null;

	/**
	 * Reads the port settings once; a malformed entry is left out.
	 */
	private static synchronized Vector<CommPortIdentifier> ports() {
		if (ports == null) {
			ports = new Vector<CommPortIdentifier>();
			read(System.getProperty("comm.serial"), PORT_SERIAL);
			read(System.getProperty("comm.parallel"), PORT_PARALLEL);
		}
		return ports;
	}

	private static void read(String setting, int type) {
		if (setting == null) {
			return;
		}
		for (String entry : setting.split(",")) {
			int at = entry.indexOf('@');
			int colon = entry.lastIndexOf(':');
			if (at > 0 && colon > at) {
				try {
					ports.add(new CommPortIdentifier(entry.substring(0, at).trim(), type,
						entry.substring(at + 1, colon).trim(),
						Integer.parseInt(entry.substring(colon + 1).trim())));
				} catch (NumberFormatException e) {
					System.err.println("comm: bad port setting " + entry);
				}
			}
		}
	}

	public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
		return ((Vector<CommPortIdentifier>) ports().clone()).elements();
	}

	public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
		for (CommPortIdentifier id : ports()) {
			if (id.name.equals(name)) {
				return id;
			}
		}
		throw new NoSuchPortException(name);
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return portType;
	}

	/**
	 * Opens the port: connects to its TCP address within the timeout (milliseconds).
	 *
	 * @throws PortInUseException if the port is open already or its address does not answer
	 */
	public synchronized CommPort open(String appName, int timeout) throws PortInUseException {
		if (openPort != null) {
			throw new PortInUseException(name + " is in use");
		}
		try {
			openPort = (portType == PORT_SERIAL)
				? new SerialPort(this, host, tcpPort, timeout)
				: new ParallelPort(this, host, tcpPort, timeout);
		} catch (java.io.IOException e) {
			throw new PortInUseException(name + ": " + e.getMessage());
		}
		return openPort;
	}

	synchronized void closed() {
		openPort = null;
	}
}
