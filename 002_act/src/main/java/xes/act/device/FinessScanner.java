package xes.act.device;

import java.io.File;
import java.util.Vector;

import xes.act.drt.CaptureTicket;
import xes.act.jcl.FTPException;
import xes.act.jcl.FinessConfigInteractor;
import xes.act.jcl.FinessScanQueryInteractor;
import xes.act.jcl.FinessScannerImageManager;
import xes.act.jcl.FinessScannerInteractor;
import xes.act.system.Client;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.PersistentStrings;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
* This class contains all of the information for the Finess scanner.
*/
public class FinessScanner extends PersistentData 
	implements Scanner
{
	private FinessScannerProperties properties;
	private Vector<String> scannedImages = null;
	private boolean validScanner;
	private boolean jbaAvailable;

	/**
	 * Public and static, so every scanner shares them; setLogin overwrites both before each
	 * connect.
	 */
	public static String USERNAME = "drt";
	public static String PASSWORD = "drt";
	
	/**
	 * Static: all scanners share one ticket. The constructor, load and setCaptureTicket replace it
	 * for every instance and for setLogin.
	 */
	private static CaptureTicket ticket = null;

/**
 * FinessScanner constructor.
 */
public FinessScanner() {
	super();
	properties = new FinessScannerProperties();
	// Building any scanner resets the shared ticket for all existing scanners.
	ticket = new CaptureTicket();
	ticket.resetFactoryDefaults();
	scannedImages = new Vector<String>();
	validScanner = false;
	jbaAvailable = true;
}

/**
* Returns the FinessScannerInteractor object of the reciever.
*/
public FinessScannerInteractor capture ()
{
	// Built from the current properties and the shared ticket, so later ticket changes affect the
	// next capture.
	FinessScannerInteractor scannerInteractor = 
			new FinessScannerInteractor (
					properties.getIPAddress(),
					ticket.getScanDirectory(),
					ticket.getBaseDir(),
					ticket.getFileIndex(),
					ticket.getIncludeDate(),
					ticket.getJPEGRetrievedExt());

	return scannerInteractor;

}
/**
* Determine if scanner is valid.
*/
public boolean isValidScanner()
{
	return validScanner;
}
/**
* Set the validity.
*/
public void setValidScanner(boolean validScanner)
{
	this.validScanner = validScanner;
}

/**
* Determines if JBA is available on the attached scanner.
*/
public boolean isJBAAvailable()
{
	return jbaAvailable;
}
/**
* Set the JBA availability.
*/
public void setJBAAvailable(boolean jbaAvailable)
{
	this.jbaAvailable = jbaAvailable;
}

/**
* Returns the FinessScanQueryInteractor object of the reciever.
*/
public FinessScanQueryInteractor query ()
{
	// Each query wraps a newly built capture interactor.
	FinessScanQueryInteractor queryInteractor = 
			new FinessScanQueryInteractor(capture());

	return queryInteractor;
}

/**
* Transfer preview image to the local "app.home/preview" directory
* with the file name appended with the preview file extension.
*/
public Vector<String> previewTransfer(String[] pFiles, StatusBarListener listener) throws AppException {
	
	Vector<String> previewFiles = null;	
	FinessScannerInteractor scannerInteractor = capture();									

	if ( scannerInteractor != null ) {									

		scannerInteractor.addStatusBarListener( listener );
		
		listener.reportStatus(
				new StatusBarEvent ( 
						this, 
						UtilI18N.getText("Msg.ConnectingToScanner"), 
						Client.getSelectedComponent()));
						
		// Set the User ID and Password
		setLogin();
		// setLogin must run first, so the credentials match the current ticket's mailbox.
		if ( scannerInteractor.connect(USERNAME,PASSWORD) ) {
			String previewFile = null;
			// Holds only files that have a preview. Missing ones are logged, reported and skipped,
			// so the result may be shorter than pFiles.
			previewFiles = new Vector<String>(pFiles.length);
			// For example, app.home "/opt/app" gives "/opt/app/preview/" on a system that uses /
			// as separator.
			StringBuffer sb = new StringBuffer(System.getProperty("app.home"));
			sb.append(File.separator);
			sb.append("preview");
			sb.append(File.separator);
			String previewDir = sb.toString();
			
			for ( int i = 0; i < pFiles.length; i++ ) {
				if (scannerInteractor.hasScannerPreview(pFiles[i]) == false ) {
					UtilLog.log ( new StringBuffer("Missing preview file for file: ").append(pFiles[i]).toString() );

					listener.reportStatus (
						new StatusBarEvent (
							this, 
							false,
							UtilI18N.getText(
								"Msg.NoPreviewFile",
								new String[] { new String(pFiles[i]) } ), 		
							Client.getSelectedComponent()));
					
				} else {
					// The same preview name is the scanner-side source and the file name in the
					// local preview directory.
					previewFile = FinessScannerImageManager.buildScannedPreviewFN(pFiles[i]);			
					sb = new StringBuffer(previewDir);
					sb.append(previewFile);
					previewFiles.addElement(sb.toString());

					try {
						// lastElement is the local path added just above.
						scannerInteractor.transmitFile(previewFile, previewFiles.lastElement());
					} catch (Exception exp) {
						// The connection is closed before throwing; the list built so far is not
						// returned.
						scannerInteractor.close();
						throw new AppException(UtilI18N.getText("Msg.TransmitFileFailure",new String[] { previewFile }),4);
					}
				}
			}
			scannerInteractor.close();			
		} else {
			scannerInteractor.close();
			throw new AppException(UtilI18N.getText("Msg.ScannerConnectFailure"),4);
		}
	} else {
		System.err.println ( "Null scanner interactor" );
		throw new AppException(UtilI18N.getText("Msg.ApplicationError"),5);
	}
	return previewFiles;
}

/**
* Deletes scanned image files from the scanner.
*/
public void delete(
		String filename, 
		StatusBarListener listener, 
		LogListener logListener) 
	throws AppException 
{
	// Single names go through the array form.
	String[] filenames = new String[1];
	filenames[0] = filename;

	delete(filenames, listener, logListener); 
}
/**
* Deletes an array of scanned image files from the scanner.
*/
public void delete(
		String[] files, 
		StatusBarListener statusListener, 
		LogListener logListener) 
	throws AppException
{
	FinessScannerInteractor scannerInteractor = capture();

	if ( scannerInteractor != null ) {

		scannerInteractor.addStatusBarListener(statusListener);
		scannerInteractor.addLogListener(logListener);

		statusListener.reportStatus (new StatusBarEvent (
								this,
								UtilI18N.getText("Msg.ConnectingToScanner"),
								Client.getSelectedComponent()));

		// Set the User ID and Password
		setLogin();

		if ( scannerInteractor.connect(USERNAME,PASSWORD) ) {

			statusListener.reportStatus (new StatusBarEvent (
							this,
							UtilI18N.getText("Deleting..."),
							Client.getSelectedComponent()));

			// Deletion stops at the first failing file; files deleted before it stay deleted.
			for ( int i=0; i < files.length; i++ ) {

				try {
					scannerInteractor.deleteScannerImage(files[i]);
				} catch ( FTPException ftpExp ) {
					scannerInteractor.close();
					throw new AppException( ftpExp.getMessage() );
				}
			}
			scannerInteractor.close();

		} else {
			scannerInteractor.close();
			throw new AppException(UtilI18N.getText("Msg.ScannerConnectFailure.FileDelete"));
		}
	} else {
		System.err.println ( "Null scanner interactor" );
		throw new AppException(UtilI18N.getText("Msg.ApplicationError"));
	}


}
/**
* Set the login to use based on the capture ticket.
*/
public static void setLogin()
{

	// Static, and reads the shared ticket, so it uses whichever ticket was set last.
	if (FinessConfigInteractor.hasMailBoxes()) {
		USERNAME = ticket.getMailBox();
		PASSWORD = ticket.getPassword();
	} else {
		USERNAME = "drt";
		PASSWORD = "drt";
	}
}

/**
 * Getter method for scanner properties
 */
public FinessScannerProperties getProperties() {
	return properties;
}
/**
 * Setter method for scanner properties
 */
public void setProperties(FinessScannerProperties props) {
	properties = props;
}
/**
 * Getter method for the capture ticket
 */
public CaptureTicket getTicket() {
	return ticket;
}
/**
 * Getter method for the capture ticket
 */
public CaptureTicket getCaptureTicket() {
	return ticket;
}
/**
 * Setter method for the capture ticket
 */
public void setCaptureTicket(CaptureTicket theTicket) {
	ticket = theTicket;
}
/**
* Used to set the scanned image list.
*/
public void setScannedImageList(Vector<String> scannedImages)
{
	this.scannedImages = scannedImages;
}
/**
* Returns the scanned image list.
*/
public Vector<String> getScannedImageList()
{
	return scannedImages;
}

/**
 * This method loads an object from the specified TaggedKeyword object.
 * @param tk The tagged keyword object containing the stored data.
 * @param iteration The program iteration count.
 * @exception AppException
 */
public void load(TaggedKeyword tk, int iteration)
	throws AppException {

	AppException appException = null;	
	
	// Replaces the shared ticket for every scanner instance.
	ticket = new CaptureTicket();
	ticket.load(tk, iteration);
	
	scannedImages = new Vector<String>();
	tk.selectSection(sectionIteration("SCANNED_IMAGES_SECTION",iteration));
				
	// store writes 17; lists saved at 13 or lower have their preview files renamed during load.
	int persistenceVersion = tk.getInteger("VERSION");
	StringBuffer sb;
	String filename;
	boolean failure = false;
	boolean upgradeFailure = false;
	int i;

	// Keys are SCANNED_IMAGE plus "_" plus a 0-based index; for example, a count of 2 reads
	// SCANNED_IMAGE_0 and SCANNED_IMAGE_1.
	int imageCount = tk.getInteger(PersistentStrings.SCANNED_IMAGES_COUNT);
	for ( i = 0; i < imageCount; i++ ) {
		sb = new StringBuffer(PersistentStrings.SCANNED_IMAGE);
		sb.append("_");
		sb.append(i);
		filename = tk.getText(sb.toString());

		// Names that are not retrieved image files are logged and dropped from the list.
		if ( FinessScannerImageManager.isRetrievedImageFile(filename) ){
			if ( persistenceVersion <= 13 ) {
				// A file whose preview cannot be renamed is left out of the list.
				if ( !changeJPGPreviewToPJPG(filename) ) {
					UtilLog.log(new StringBuffer("Unable to rename preview file for: ").append(filename).toString());
					upgradeFailure = true;
				} else 
					scannedImages.addElement(filename);
			} else
				scannedImages.addElement(filename);
		} else {
			UtilLog.log(new StringBuffer("Invalid filetype, ignoring file: ").append(filename).toString());
			failure = true;
		}
	}

	// Thrown only if a message was appended. The ticket and the list of accepted files are already
	// set when it is thrown.
	appException = new AppException(4);
	
	if ( failure )
		appException.appendMsg( UtilI18N.getText( "Msg.BadExtension" ) );

	if ( upgradeFailure )
		appException.appendMsg( UtilI18N.getText( "Msg.UpgradeRenameFailure" ) );

	appException.setSeverity(3);

	if ( appException.getMsgCount() > 0 )
		throw appException;

}

/**
* Change from JPEG format preview file to PJPG format.
*/
private boolean changeJPGPreviewToPJPG(String mainImageFile)
{
	// Moves a preview from the scanned-name form to the retrieved-name form.
	String legacyPreviewFN = FinessScannerImageManager.buildScannedPreviewFN(mainImageFile); 
	String newPreviewFN = FinessScannerImageManager.buildRetrievedPreviewFN(mainImageFile);
	
	File legacyFile = new File(legacyPreviewFN);
	File newFile = new File(newPreviewFN);
	
	// No legacy preview means nothing to migrate, so the file counts as upgraded.
	if (legacyFile.exists() == false)
		return true;
	else {
		if (newFile.exists() == false) {
			return legacyFile.renameTo(newFile);
		}
		// Both names already exist; neither file is touched and the image is not kept.
		return false;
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

	ticket.store(tk,iteration);

	String sectionName = sectionIteration("SCANNED_IMAGES_SECTION",iteration);
	tk.createSection(sectionName);
	tk.selectSection(sectionName);
	// Must stay above 13, or load would run the preview rename again.
	tk.setInteger("VERSION", 17);

	// A null list is stored as a count of 0.
	if ( scannedImages != null ) {
		tk.setInteger(PersistentStrings.SCANNED_IMAGES_COUNT, scannedImages.size());
		StringBuffer sb;
	
		for (int i=0; i < scannedImages.size(); i++ ) {
			sb = new StringBuffer(PersistentStrings.SCANNED_IMAGE);
			sb.append("_");
			sb.append(i);
			tk.setText(sb.toString(), (String)scannedImages.elementAt(i));
		}
	} else
		tk.setInteger(PersistentStrings.SCANNED_IMAGES_COUNT, 0);

}
/**
 * This method copies this object's data to another Scanner object.
 * @param object
 */
public void copyTo(Object object) throws AppException 
{

	FinessScanner fs = null;
	
	try {
		fs = (FinessScanner)object;
	}
	catch ( ClassCastException ccExp ) {
		throw new AppException( ccExp.getMessage() );
	}

	// setCaptureTicket writes the static field, so this copy replaces the ticket for every
	// scanner, this one included. jbaAvailable is not copied.
	fs.setProperties((FinessScannerProperties)properties.clone());
	fs.setCaptureTicket((CaptureTicket)ticket.clone());
	fs.setScannedImageList((Vector<String>)scannedImages.clone());
	fs.setValidScanner(validScanner);
}
/**
* Returns a deep copy of the reciever. 
* <P>The result is a FinessScanner clone with the attributes set from the reciever.
*/
public Object clone() 
{
	// The ticket is copied before the constructor resets the shared static ticket. The clone's
	// jbaAvailable is the constructor's true.
	CaptureTicket ticketCopy = (CaptureTicket)ticket.clone();
	FinessScanner fs = new FinessScanner();
	
	fs.setProperties((FinessScannerProperties)properties.clone());
	fs.setCaptureTicket(ticketCopy);
	fs.setScannedImageList((Vector<String>)scannedImages.clone());
	fs.setValidScanner(validScanner);

	return (Object)fs;
}

/**
* Resets the factory defaults.
*/
public void resetFactoryDefaults()
{
	// The ticket is shared, so resetting it affects every scanner instance.
	if ( ticket != null )
		ticket.resetFactoryDefaults();
	if ( properties != null )
		properties.resetFactoryDefaults();
	validScanner = false;	
}
}
