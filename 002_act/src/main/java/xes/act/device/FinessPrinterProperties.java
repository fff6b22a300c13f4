package xes.act.device;

import xes.act.ticket.MenuMap;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
* This class contains printer property information.
*/
public class FinessPrinterProperties extends PersistentData {
	/**
	 * Each iteration gets its own section name through sectionIteration.
	 */
	private static final String PRINTER_PROPERTIES_SECTION = "PRINTER_PROPERTIES";										   
	private static final String PRINTER_PROPERTIES_FOLDERTYPE = "FOLDER_TYPE";										   
	private static final String PRINTER_PROPERTIES_CONNECTIONTYPE = "CONNECTION_TYPE";										   
	
	/**
	 * 0 socket, 1 parallel, 2 serial, 3 file, as getConnection maps them.
	 */
	private int currentConnection;					// internal active connection type
	private int folderType;
	private ParallelParameters parallelParams = null;
	private SerialParameters serialParams = null;
	private SocketParameters socketParams = null;
	private FileParameters fileParams = null;

/**
 * FinessPrinterProperties constructor.
 */
public FinessPrinterProperties() {
	super();

	socketParams = new SocketParameters();
	serialParams = new SerialParameters();
	parallelParams = new ParallelParameters();
	fileParams = new FileParameters();

	// Must come after the four parameter objects exist, since the reset calls into each one.
	resetFactoryDefaults();
}
/**
 * Accessor method.
 */
public int getConnectionType() {
	return currentConnection;
}
/**
 * Mutator method.
 */
public void setConnectionType(int connectionType) {
	currentConnection = connectionType;
}
/**
 * Accessor method.
 */
public int getFolderType() {
	return folderType;
}
/**
 * Mutator method.
 */
public void setFolderType(int folderType) {
	this.folderType = folderType;
}
/**
 * Accessor method.
 */
public SerialParameters getSerialParameters() {
	return serialParams;
}
/**
 * Accessor method.
 */
public ParallelParameters getParallelParameters() {
	return parallelParams;
}
/**
 * Accessor method.
 */
public SocketParameters getSocketParameters() {
	return socketParams;
}
/**
 * Accessor method.
 */
public FileParameters getFileParameters() {
	return fileParams;
}
/**
 * Mutator method.
 */
public void setSerialParameters(SerialParameters params) {
	serialParams = params;
}
/**
 * Mutator method.
 */
public void setParallelParameters(ParallelParameters params) {
	parallelParams = params;
}
/**
 * Mutator method.
 */
public void setSocketParameters(SocketParameters params) {
	socketParams = params;
}
/**
 * Mutator method.
 */
public void setFileParameters(FileParameters params) {
	fileParams = params;
}

/**
 * This method loads an object from the specified TaggedKeyword object.
 * @param tk The tagged keyword object containing the stored data.
 * @param iteration The program iteration count.
 * @exception AppException
 */
public void load(TaggedKeyword tk, int iteration)
	throws AppException {

	// Later keys are read from the section selected here.
	tk.selectSection( sectionIteration( PRINTER_PROPERTIES_SECTION, iteration ) );
	// Folder type is stored as text and mapped back to a number; store writes it with
	// MenuMap.findKey.
	folderType = MenuMap.findTktDef(tk.getText(PRINTER_PROPERTIES_FOLDERTYPE), 21);
	currentConnection = tk.getInteger(PRINTER_PROPERTIES_CONNECTIONTYPE);

	// A parameter set that fails to load falls back to its factory defaults rather than failing
	// the whole load.
	try {
		socketParams.load(tk,iteration);
	}
	catch (AppException sktExp) {
		socketParams.resetFactoryDefaults();
	}

	try {
		serialParams.load(tk,iteration);
	}
	catch (AppException sktExp) {
		serialParams.resetFactoryDefaults();
	}

	try {
		parallelParams.load(tk,iteration);
	}
	catch (AppException sktExp) {
		parallelParams.resetFactoryDefaults();
	}

	try {
		fileParams.load(tk,iteration);
	}
	catch (AppException sktExp) {
		fileParams.resetFactoryDefaults();
	}

}

/**
 * This method stores an object to the specified TaggedKeyword object.
 * @param tk The tagged keyword object containing the stored data.
 * @param iteration The program iteration count.
 * @exception AppException
 */
public void store(TaggedKeyword tk, int iteration)
	throws AppException {

	// The parameter objects are stored first, and this section is created and selected afterwards.
	// The folder and connection keys then land here, whatever section those stores left selected.
	socketParams.store(tk,iteration);
	serialParams.store(tk,iteration);
	parallelParams.store(tk,iteration);
	fileParams.store(tk,iteration);

	String sectionName = sectionIteration( PRINTER_PROPERTIES_SECTION, iteration );
	tk.createSection(sectionName);
	tk.selectSection(sectionName);

	// Written as the text key so load can map it back with findTktDef.
	tk.setText(PRINTER_PROPERTIES_FOLDERTYPE, 
			MenuMap.findKey(folderType, 0));
	tk.setInteger(PRINTER_PROPERTIES_CONNECTIONTYPE, currentConnection);
}
/**
* Used to reset the printer connection information to the factory defaults.
*/
public void resetFactoryDefaults() {
	// 0 selects a socket connection in FinessPrinter.getConnection.
	currentConnection = 0;
	folderType = 0;

	serialParams.resetFactoryDefaults();
	parallelParams.resetFactoryDefaults();
	socketParams.resetFactoryDefaults();
	fileParams.resetFactoryDefaults();
}
/**
 * Returns a FinessPrinterProperties object with the factory defaults set.
 */
public Object getDefaultScannerProperties() {
	FinessPrinterProperties props = new FinessPrinterProperties();
	props.resetFactoryDefaults();
	return ((Object)props);
}
/**
 * Tests the equality of this FinessPrinterProperties object with the
 * specified object.
 */
public boolean equals(Object other) 
{
	if ( !( other instanceof FinessPrinterProperties ) )
		return false;
	boolean equal = true;
	
	// Folder type is compared on its own; a mismatch still goes on to the nested checks.
	if ( ((FinessPrinterProperties)other).getFolderType() != folderType )
		equal = false;
	
	// Parameter objects are compared only when the connection types match.
	if ( ((FinessPrinterProperties)other).getConnectionType() != currentConnection )
		equal = false;
	else {
		if ( !(((FinessPrinterProperties)other).getSerialParameters().equals(serialParams)) )
			equal = false;
		else {
			if ( !(((FinessPrinterProperties)other).getParallelParameters().equals(parallelParams)) )
				equal = false;
			else {
				if ( !(((FinessPrinterProperties)other).getSocketParameters().equals(socketParams)) )
					equal = false;
				else {
					if ( !(((FinessPrinterProperties)other).getFileParameters().equals(fileParams)) )
						equal = false;
				}
			}
		}
	}

	return equal;
}	

/**
* Makes a duplicate copy of the data in the reciever.
*/
public Object clone() 
{
	// Each parameter object is cloned, so the copy shares none of them with this instance.
	FinessPrinterProperties props = new FinessPrinterProperties();

	props.setFolderType(folderType);
	props.setConnectionType(currentConnection);
	props.setSerialParameters((SerialParameters)serialParams.clone());		
	props.setParallelParameters((ParallelParameters)parallelParams.clone());		
	props.setSocketParameters((SocketParameters)socketParams.clone());		
	props.setFileParameters((FileParameters)fileParams.clone());		

	return ((Object)props);
}
}
