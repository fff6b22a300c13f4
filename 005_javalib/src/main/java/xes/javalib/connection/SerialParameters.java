package xes.javalib.connection;

import javax.comm.SerialPort;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The settings of a serial port connection: port name, baud rate, data bits, stop bits, parity
 * and flow control in and out, as javax.comm.SerialPort values. The serial twin of
 * ParallelParameters.
 */
public class SerialParameters extends PersistentData implements ConnectionParameters {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

	public static final String DEFAULT_PORT_NAME = "";
	public static final int DEFAULT_BAUD_RATE = 9600;
	public static final int DEFAULT_FLOW_CONTROL = SerialPort.FLOWCONTROL_NONE;
	public static final int DEFAULT_DATABITS = SerialPort.DATABITS_8;
	public static final int DEFAULT_STOPBITS = SerialPort.STOPBITS_1;
	public static final int DEFAULT_PARITY = SerialPort.PARITY_NONE;

	private String portName;
	private int baudRate;
	private int flowControlIn;
	private int flowControlOut;
	private int databits;
	private int stopbits;
	private int parity;

	public SerialParameters () {
		this (DEFAULT_PORT_NAME, DEFAULT_BAUD_RATE, DEFAULT_FLOW_CONTROL, DEFAULT_FLOW_CONTROL,
			DEFAULT_DATABITS, DEFAULT_STOPBITS, DEFAULT_PARITY);
	}

	public SerialParameters (String portName, int baudRate, int flowControlIn, int flowControlOut,
			int databits, int stopbits, int parity)
	{
		super ();
		this.portName = portName;
		this.baudRate = baudRate;
		this.flowControlIn = flowControlIn;
		this.flowControlOut = flowControlOut;
		this.databits = databits;
		this.stopbits = stopbits;
		this.parity = parity;
	}

	/**
	 * A serial printer answers on the same line, so a serial connection is bidirectional.
	 */
	public boolean isBiDi () {
		return true;
	}

	public void setPortName (String name) {
		portName = name;
	}

	public String getPortName () {
		return portName;
	}

	public void setBaudRate (int rate) {
		baudRate = rate;
	}

	/**
	 * Takes the text getBaudRateString gives; text that is not a number leaves the rate as it is.
	 */
	public void setBaudRate (String rate) {
		try {
			baudRate = Integer.parseInt (rate.trim ());
		} catch (NumberFormatException e) {
		}
	}

	public int getBaudRate () {
		return baudRate;
	}

	public String getBaudRateString () {
		return Integer.toString (baudRate);
	}

	public void setDatabits (int databits) {
		this.databits = databits;
	}

	public int getDatabits () {
		return databits;
	}

	public void setStopbits (int stopbits) {
		this.stopbits = stopbits;
	}

	public int getStopbits () {
		return stopbits;
	}

	public void setParity (int parity) {
		this.parity = parity;
	}

	/**
	 * Takes the text getParityString gives; unknown text means no parity.
	 */
	public void setParity (String parity) {
		if (parity.equals (UtilI18N.getText ("Odd"))) {
			this.parity = SerialPort.PARITY_ODD;
		} else if (parity.equals (UtilI18N.getText ("Even"))) {
			this.parity = SerialPort.PARITY_EVEN;
		} else if (parity.equals (UtilI18N.getText ("Mark"))) {
			this.parity = SerialPort.PARITY_MARK;
		} else if (parity.equals (UtilI18N.getText ("Space"))) {
			this.parity = SerialPort.PARITY_SPACE;
		} else {
			this.parity = SerialPort.PARITY_NONE;
		}
	}

	public int getParity () {
		return parity;
	}

	public String getParityString () {
		switch (parity) {
			case SerialPort.PARITY_ODD:
				return UtilI18N.getText ("Odd");
			case SerialPort.PARITY_EVEN:
				return UtilI18N.getText ("Even");
			case SerialPort.PARITY_MARK:
				return UtilI18N.getText ("Mark");
			case SerialPort.PARITY_SPACE:
				return UtilI18N.getText ("Space");
			default:
				return UtilI18N.getText ("None");
		}
	}

	public void setFlowControlIn (int flowControl) {
		flowControlIn = flowControl;
	}

	public void setFlowControlIn (String flowControl) {
		flowControlIn = mapFlowControl (flowControl, SerialPort.FLOWCONTROL_RTSCTS_IN,
			SerialPort.FLOWCONTROL_XONXOFF_IN);
	}

	public int getFlowControlIn () {
		return flowControlIn;
	}

	public String getFlowControlInString () {
		return flowControlString (flowControlIn);
	}

	public void setFlowControlOut (int flowControl) {
		flowControlOut = flowControl;
	}

	public void setFlowControlOut (String flowControl) {
		flowControlOut = mapFlowControl (flowControl, SerialPort.FLOWCONTROL_RTSCTS_OUT,
			SerialPort.FLOWCONTROL_XONXOFF_OUT);
	}

	public int getFlowControlOut () {
		return flowControlOut;
	}

	public String getFlowControlOutString () {
		return flowControlString (flowControlOut);
	}

	//	Map the text of a flow control choice to the in or out mode given.
	private static int mapFlowControl (String flowControl, int rtsCts, int xonXoff) {
		if (flowControl.equals (UtilI18N.getText ("RTS/CTS"))) {
			return rtsCts;
		} else if (flowControl.equals (UtilI18N.getText ("Xon/Xoff"))) {
			return xonXoff;
		}
		return SerialPort.FLOWCONTROL_NONE;
	}

	private static String flowControlString (int flowControl) {
		if ((flowControl & (SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT)) != 0) {
			return UtilI18N.getText ("RTS/CTS");
		} else if ((flowControl & (SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT)) != 0) {
			return UtilI18N.getText ("Xon/Xoff");
		}
		return UtilI18N.getText ("None");
	}

	/** Loads the serial parameters from a location on the given
		TaggedKeyword file object.

		@param tk a tagged keyword file object containing the serial parameters
		@param iteration the iteration of the section to be loaded.

		@exception AppException unexpected exception
	*/
	public void load(TaggedKeyword tk, int iteration) throws AppException {
		tk.selectSection(sectionIteration("SERIAL_PARAMETERS",iteration));

		portName = tk.getText("PORT_NAME");
		baudRate = tk.getInteger("BAUD_RATE");
		flowControlIn = tk.getInteger("FLOW_CONTROL_IN");
		flowControlOut = tk.getInteger("FLOW_CONTROL_OUT");
		databits = tk.getInteger("DATABITS");
		stopbits = tk.getInteger("STOPBITS");
		parity = tk.getInteger("PARITY");
	}

	/** Stores the serial parameters to a location on the given
		TaggedKeyword file object.

		@param tk a tagged keyword file object to receive the serial parameters
		@param iteration the iteration of the section to be stored.

		@exception AppException unexpected exception
	*/
	public void store(TaggedKeyword tk, int iteration) throws AppException {
		String sectionName = sectionIteration("SERIAL_PARAMETERS", iteration);

		tk.createSection(sectionName);
		tk.selectSection(sectionName);

		tk.setText("PORT_NAME", portName);
		tk.setInteger("BAUD_RATE", baudRate);
		tk.setInteger("FLOW_CONTROL_IN", flowControlIn);
		tk.setInteger("FLOW_CONTROL_OUT", flowControlOut);
		tk.setInteger("DATABITS", databits);
		tk.setInteger("STOPBITS", stopbits);
		tk.setInteger("PARITY", parity);
	}

	/** Resets the current connection serial parameters values to the factory
		default values. */
	public void resetFactoryDefaults() {
		portName = DEFAULT_PORT_NAME;
		baudRate = DEFAULT_BAUD_RATE;
		flowControlIn = DEFAULT_FLOW_CONTROL;
		flowControlOut = DEFAULT_FLOW_CONTROL;
		databits = DEFAULT_DATABITS;
		stopbits = DEFAULT_STOPBITS;
		parity = DEFAULT_PARITY;
	}

	public Object getDefaultSerialParameters () {
		SerialParameters params = new SerialParameters ();
		params.resetFactoryDefaults ();
		return params;
	}

	/**
	 * other must be a SerialParameters with a non-null port name.
	 */
	public boolean equals (Object other) {
		SerialParameters p = (SerialParameters) other;

		return p.getPortName ().equals (portName) && p.getBaudRate () == baudRate
			&& p.getFlowControlIn () == flowControlIn && p.getFlowControlOut () == flowControlOut
			&& p.getDatabits () == databits && p.getStopbits () == stopbits
			&& p.getParity () == parity;
	}

	public Object clone () {
		return new SerialParameters (portName, baudRate, flowControlIn, flowControlOut, databits,
			stopbits, parity);
	}
}
