package xes.act.deviceMgr;

import java.util.EventObject;

import xes.act.device.PrinterDefinition;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionParameters;

/**
 * Tells the panels that use the default printer or scanner of its new connection: the connection
 * type (0 socket, 1 parallel, 2 serial, 3 file, 4 none), its parameters and the printer's
 * definition. The source-only form asks the listeners whether the device is in use.
 */
public class ParameterChangeEvent extends EventObject
{
	private static final long serialVersionUID = 7526472295622777712L;

	private ConnectionParameters parameters = null;
	private PrinterDefinition printerDef = null;
	private int type = Connection.NONE;

	/**
	 * Constructs the event of a device-in-use question; it carries no connection (type 4).
	 */
	public ParameterChangeEvent(Object source)
	{
		super(source);
	}

	/**
	 * @param source the device manager
	 * @param parameters the connection parameters of the new default device
	 * @param printerDef the definition of the new default printer
	 * @param type the connection type
	 */
	public ParameterChangeEvent(Object source, ConnectionParameters parameters, PrinterDefinition printerDef, int type)
	{
		super(source);
		this.parameters = parameters;
		this.printerDef = printerDef;
		this.type = type;
	}

	public ConnectionParameters getParameters()
	{
		return parameters;
	}

	public PrinterDefinition getPrinterDef()
	{
		return printerDef;
	}

	public int getType()
	{
		return type;
	}
}
