package xes.javalib.connection;

/**
 * The settings of one kind of connection to a device (socket, serial, parallel or file).
 */
public interface ConnectionParameters {

	/**
	 * @return true when the device can answer over this connection (bidirectional)
	 */
	public boolean isBiDi();
}
