package xes.act.device;

import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
* This class contains scanner connection information.
*/
public class FinessScannerProperties extends PersistentData {

	/**
	 * Default address for the constructor and for resetFactoryDefaults.
	 */
	private static String SCANNER_IP_ADDRESS = "0.0.0.0";
	private String ipAddress = null;

/**
 * FinessScannerProperties constructor.
 */
public FinessScannerProperties() {
	super();
	ipAddress = SCANNER_IP_ADDRESS;
}
/**
* Returns the IP address as a String.
*/
public String getIPAddress() {
	return ipAddress;
}
/**
* Sets the IP address.
*/
public void setIPAddress(String ipAddress) {
	this.ipAddress = ipAddress;
}

/**
 * This method loads an object from the specified TaggedKeyword object.
 * @param tk The tagged keyword object containing the stored data.
 * @param iteration The program iteration count.
 * @exception AppException
 */
public void load(TaggedKeyword tk, int iteration)
	throws AppException {

	tk.selectSection(sectionIteration("SCANNER_PROPERTIES",iteration));
	// Replaces the address with the stored text.
	ipAddress = tk.getText("IP_ADDRESS");

}

/**
 * This method stores an object to the specified TaggedKeyword object.
 * @param tk The tagged keyword object containing the stored data.
 * @param iteration The program iteration count.
 * @exception AppException
 */
public void store(TaggedKeyword tk, int iteration)
	throws AppException {

	String sectionName = sectionIteration("SCANNER_PROPERTIES",iteration);

	tk.createSection(sectionName);
	tk.selectSection(sectionName);
	
	tk.setText("IP_ADDRESS", ipAddress);
}
/**
 * Used to reset the scanner to the factory defaults.
 */
public void resetFactoryDefaults()
{
	ipAddress = SCANNER_IP_ADDRESS;
}
/**
 * Returns a scannerProperties object with the factory defaults set.
 */
public Object getDefaultScannerProperties() {
	FinessScannerProperties props = new FinessScannerProperties();
	props.setIPAddress(SCANNER_IP_ADDRESS);
	return ((Object)props);
}
/**
 * Tests the equality of this FinessScannerProperties object with the
 * specified object.
 */
public boolean equals(Object other) 
{
	boolean equal = true;
	if ( !( other instanceof FinessScannerProperties ) )
		return false;
	
	// other's address must be non-null or equals throws.
	if ( !(((FinessScannerProperties)other).getIPAddress()).equals(ipAddress) )
		equal = false;
	
	return equal;
}	

/**
* Makes a duplicate copy of the data in the reciever.
*/
public Object clone() 
{
	FinessScannerProperties props = new FinessScannerProperties();

	props.setIPAddress(ipAddress);

	return ((Object)props);
}

}
