package xes.act.jcl;

import java.util.Vector;

import xes.act.device.Media;
import xes.act.device.PrinterIDParameters;

/**
 * PrinterIDEvent describes an event indicating the result of
 * getting the printer identification from the printer.
 * If the getModelName() method is called and the result is null
 * or the model name is UNKNOWN, then a problem occurred communicating
 * with the printer or the printer did not understand
 * the ID request.
 * 
 */
public class PrinterIDEvent
	extends
		PrinterCommStatusEvent
{
	private static final long serialVersionUID = 7526472295622777712L;
	/////////////////////////////////////////////////////////////////////
	// Private Instance Data 
	/////////////////////////////////////////////////////////////////////

    private String modelName;
    private String firmwareVersion;
    /**
     * This stays null unless the five-argument constructor supplies a list.
     */
    private Vector<Media> mediaTypeList = null;

    /////////////////////////////////////////////////////////////////////
	// Public Instance Methods 
	/////////////////////////////////////////////////////////////////////

    /**
	 * Constructs a PrinterIDEvent with a source and status
	 * set to UNKNOWN.  The status is UNKNOWN because nothing is
	 * known about the actual communication status with the printer.
     * <br>
     * @param source - The object where the event originated
     * @see <a href="PrinterIDEvent.html#getStatus()">getStatus</a>
	 */
    public PrinterIDEvent(Object source)
	{
		super(source);
		// new String gives a distinct object, so comparing with PrinterIDParameters.UNKNOWN needs
		// equals rather than ==.
		this.modelName = new String(PrinterIDParameters.UNKNOWN);
		this.firmwareVersion = new String(PrinterIDParameters.UNKNOWN);
		// This repeats what the superclass constructor already set.
		this.status = UNKNOWN;
	}

    /**
	 * Constructs a PrinterIDEvent with a model name and status.
	 * If the model name is UNKNOWN, then a problem occurred communicating
     * with the printer or the printer did not understand
     * the ID request.
     * <br>
     * @param source the object where the event originated.
     * @param modelName the name of the printer model.
     * @param firmwareVer the firmware version.
     * @param mediaTypeList a list of all the supported media.
     * @param status the status of the communication transaction with the printer.
	 */
    public PrinterIDEvent(Object source, String modelName, String firmwareVer,
                          Vector<Media> mediaTypeList, int status)
	{
		super(source);
		// The values are stored as given, and any of them may be null. The Vector itself is kept,
		// so the caller's later changes show through getMediaTypeList.
		this.modelName = modelName;
		this.firmwareVersion = firmwareVer;
		this.mediaTypeList = mediaTypeList;
		this.status = status;
	}


    /**
	 * Constructs a PrinterIDEvent with an unknown model name and a status.
     * <br>
     * @param source the object where the event originated.
     * @param status the status of the communication transaction with the printer.
	 */
    public PrinterIDEvent(Object source, int status)
	{
		super(source);
		// This constructor leaves mediaTypeList null.
		this.modelName = new String(PrinterIDParameters.UNKNOWN);
		this.firmwareVersion = new String(PrinterIDParameters.UNKNOWN);
		this.status = status;
	}

    /**
	 * Accesses the model name returned by the printer.
     * If the model name is null or equals PrinterIDParameters.UNKNOWN then either
     * an error occurred communicating with the printer or the printer
     * did not understand the request.  If the model name equals an
     * empty string "", then the printer did not return a model name.
	 * The status value can be used to determine the actual reason
	 * the model name is not available.
     * <br>
     * @return the model name of the printer or null.
     * @see <a href="PrinterIDEvent.html#getStatus()">getStatus</a>
     */
    public String getModelName() { return this.modelName; }

    /**
     * Accesses the firmware version returned from the printer.
     * If this firmware is null or equals PrinterIDParameters.UNKNOWN then either
     * an error occurred communicating with the printer or the printer
     * did not understand the request.  If the firmware version equals an
     * empty string "", then the printer did not return a firmware version.
     * The status value can be used to determine the exact error that
     * occurs.
     * <br>
     * @return a string containing the firmware version of the printer.
     * @see <a href="PrinterIDEvent.html#getStatus()">getStatus</a>
     */
    public String getFirmwareVersion() { return this.firmwareVersion; }

    /**
	 * Accesses the list of supported media returned by the printer.
     * The list is null unless it was supplied to the constructor.
     * <br>
     * @return Vector of all supported media or null.
     */
    public Vector<Media> getMediaTypeList() { return this.mediaTypeList; }
}
