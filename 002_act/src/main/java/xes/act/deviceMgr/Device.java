package xes.act.deviceMgr;

import xes.act.device.PrinterIDParameters;

/**
 * One row of the device manager: the connection parameters of a port or network
 * device, its printer ID and whether it is the default printer and the default
 * scanner. A default status is 1 for the default, 0 for a device that may become it
 * and -1 for a device that never can.
 */
public class Device {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	/** A ConnectionParameters object (socket, serial, parallel or file). */
	private Object deviceParameters;
	private int defaultPrinterStatus;
	private int defaultScannerStatus;
	/** Null for devices that cannot answer a printer ID request. */
	private PrinterIDParameters printerIDParameters;

	public Device(Object deviceParameters, int defaultPrinterStatus, int defaultScannerStatus,
			PrinterIDParameters printerIDParameters) {
		this.deviceParameters = deviceParameters;
		this.defaultPrinterStatus = defaultPrinterStatus;
		this.defaultScannerStatus = defaultScannerStatus;
		this.printerIDParameters = printerIDParameters;
	}

	public Device(Object deviceParameters, int defaultPrinterStatus, int defaultScannerStatus) {
		this(deviceParameters, defaultPrinterStatus, defaultScannerStatus, null);
	}

	/**
	 * A new network device, which may become the default printer and the default scanner.
	 */
	public Device(Object deviceParameters, PrinterIDParameters printerIDParameters) {
		this(deviceParameters, 0, 0, printerIDParameters);
	}

	public Object getDeviceParameters() {
		return deviceParameters;
	}

	public void setDeviceParameters(Object deviceParameters) {
		this.deviceParameters = deviceParameters;
	}

	public PrinterIDParameters getPrinterIDParameters() {
		return printerIDParameters;
	}

	public void setPrinterIDParameters(PrinterIDParameters printerIDParameters) {
		this.printerIDParameters = printerIDParameters;
	}

	public int getDefaultPrinterStatus() {
		return defaultPrinterStatus;
	}

	public void setDefaultPrinterStatus(int status) {
		defaultPrinterStatus = status;
	}

	public int getDefaultScannerStatus() {
		return defaultScannerStatus;
	}

	public void setDefaultScannerStatus(int status) {
		defaultScannerStatus = status;
	}

	public boolean isDefaultPrinter() {
		return defaultPrinterStatus == 1;
	}

	public boolean isDefaultScanner() {
		return defaultScannerStatus == 1;
	}
}
