package xes.act.device;

import java.awt.Component;

import xes.act.docset.DocSetData;
import xes.act.jcl.FinessSubmitTask;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileConnection;
import xes.javalib.connection.ParallelConnection;
import xes.javalib.connection.SerialConnection;
import xes.javalib.connection.SocketConnection;
import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.window.StatusBar;

/**
 * Encompasses all printer-specific data as well as interfaces to a Finess 
 * printer.
 */
public class FinessPrinter extends PersistentData
	implements Printer {

	/**
	 * Stays null only if setProperties is passed null; getConnection and store assume it is set.
	 */
	private FinessPrinterProperties properties = null;
	private Component parent = null;
	/**
	 * Starts false on every construction; only setValidPrinter, copyTo and clone change it.
	 */
	private boolean validPrinter;
	
/**
 * FinessPrinter constructor.
 */
public FinessPrinter() {
	super();
	// With no parent, a file connection is later built with a null parent.
	initialize(null);
}
/**
 * FinessPrinter constructor.
 */
public FinessPrinter(Component parent) {
	super();
	initialize(parent);
}
/**
* Initializes the object prior to use.
*/
private void initialize(Component parent) {
	this.parent = parent;
	properties = new FinessPrinterProperties();
	this.validPrinter = false;
}
/**
* Determine if printer is valid.
*/
public boolean isValidPrinter() {
	return validPrinter;
}
/**
* Set the validity.
*/
public void setValidPrinter(boolean validPrinter) {
	this.validPrinter = validPrinter;
}
/**
 * Initiate printing of the input job.
 * @param job reference to the data to be printed.
 * @param listener a listener that is signalled to indicate the printing status.
 */
public void printJob(DocSetData job, AsyncTaskListener listener, StatusBar statusBar) {
	// A new task is made for each job.
	FinessSubmitTask submitTask = 
			new FinessSubmitTask(statusBar);
	
	// The listener is added before go is called.
	submitTask.addAsyncTaskListener(listener);

	// The task is started only when go accepts this printer and job; otherwise it is dropped
	// unstarted.
	if (submitTask.go(this, job)) {
		submitTask.start();
	} else {
		submitTask = null;
	}
}
/**
 * Getter method for the printer properties
 */
public FinessPrinterProperties getProperties() {
	return properties;
}
/**
 * Setter method for the printer properties
 */
public void setProperties(FinessPrinterProperties props) {
	properties = props;
}
/**
 * Accessor method.
 */
public int getConnectionType() {
	// -1 means no properties, distinct from the configured types 0 to 3.
	int connectionType = -1;
	if ( properties != null )
		connectionType = properties.getConnectionType();
	return connectionType;
}

/**
 * Creates a connection matching the configured connection type
 * (0 socket, 1 parallel, 2 serial, 3 file), or null for any other type.
 */
public Connection getConnection() {

	Object connection = null;
	// Unlike getConnectionType, this needs properties to be non-null.
	switch ( properties.getConnectionType() ) {
		
		case 0 :
			connection = 
				new SocketConnection ( properties.getSocketParameters() );
			break;
		
		case 1 :
			connection = 
				new ParallelConnection ( properties.getParallelParameters() );
			break;
			
		case 2 :
			connection = 
				new SerialConnection ( properties.getSerialParameters() );
			break;

		case 3 :
			connection = 
				new FileConnection ( properties.getFileParameters(), parent );
			break;

		// Any other type falls through and the method returns null, so callers must check.
		default:
			break;
	}
	return (Connection)connection;
}
/**
 * This method loads an object from the specified TaggedKeyword object.
 * @param tk The tagged keyword object containing the stored data.
 * @param iteration The program iteration count.
 * @exception AppException
 */
public void load(TaggedKeyword tk, int iteration)
	throws AppException {

	// A fresh instance keeps earlier state from carrying over; anything properties.load does not
	// read keeps its factory default.
	properties = new FinessPrinterProperties();
	properties.load(tk, iteration);
}

/**
 * This method stores an object to the specified TaggedKeyword object.
 * @param tk The tagged keyword object containing the stored data.
 * @param iteration The program iteration count.
 * @exception AppException
 */
public void store(TaggedKeyword tk, int iteration)
	throws AppException {

	// Only the properties are stored; the validity flag is not persisted.
	properties.store(tk, iteration);
}
/**
 * This method copies this object's data to another Printer object.
 * @param object
 */
public void copyTo(Object object) throws AppException 
{

	FinessPrinter fp = null;
	
	try {
		// A null object passes this cast and fails at the next line instead.
		fp = (FinessPrinter)object;
	}
	catch ( ClassCastException ccExp ) {
		throw new AppException( ccExp.getMessage() );
	}

	// The properties are cloned, so the two printers do not share parameter objects.
	fp.setProperties((FinessPrinterProperties)properties.clone());
	fp.setValidPrinter(validPrinter);
}
/**
* Returns a copy of the reciever by cloning.
*/
public Object clone()
{
	// The clone shares this printer's parent component.
	FinessPrinter fp = new FinessPrinter(parent);
	fp.setProperties((FinessPrinterProperties)properties.clone());
	fp.setValidPrinter(validPrinter);

	return (Object)fp;
}
}
