/*
 * Stand-in for the javax.comm serial/parallel port package, which no package registry serves.
 * The line settings are kept and read back; the bytes travel over TCP (see CommPortIdentifier).
 */
package javax.comm;

import java.io.IOException;

public class SerialPort extends CommPort {

	public static final int DATABITS_5 = 5;
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_1_5 = 3;
	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;
	public static final int PARITY_MARK = 3;
	public static final int PARITY_SPACE = 4;
	public static final int FLOWCONTROL_NONE = 0;
	public static final int FLOWCONTROL_RTSCTS_IN = 1;
	public static final int FLOWCONTROL_RTSCTS_OUT = 2;
	public static final int FLOWCONTROL_XONXOFF_IN = 4;
	public static final int FLOWCONTROL_XONXOFF_OUT = 8;

	private int baudRate = 9600;
	private int dataBits = DATABITS_8;
	private int stopBits = STOPBITS_1;
	private int parity = PARITY_NONE;
	private int flowControl = FLOWCONTROL_NONE;

	SerialPort(CommPortIdentifier id, String host, int tcpPort, int timeout) throws IOException {
		super(id, host, tcpPort, timeout);
	}

	/**
	 * @throws UnsupportedCommOperationException for a value outside the ones defined here
	 */
	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		if (baudRate <= 0 || dataBits < DATABITS_5 || dataBits > DATABITS_8
				|| stopBits < STOPBITS_1 || stopBits > STOPBITS_1_5
				|| parity < PARITY_NONE || parity > PARITY_SPACE) {
			throw new UnsupportedCommOperationException("unsupported serial parameters");
		}
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
	}

	public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException {
		if ((flowControl & ~15) != 0) {
			throw new UnsupportedCommOperationException("unsupported flow control " + flowControl);
		}
		this.flowControl = flowControl;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public int getDataBits() {
		return dataBits;
	}

	public int getStopBits() {
		return stopBits;
	}

	public int getParity() {
		return parity;
	}

	public int getFlowControlMode() {
		return flowControl;
	}
}
