package xes.act.jcl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import xes.javalib.util.UtilFilePath;
import xes.javalib.util.UtilImage;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;

/** 
 * The FinessScannerImageManager keeps track of the image and preview files
 * stored by the scanner and maps scanned file names to the names used for
 * the retrieved files.
 *
 * Retrieved file names have the form
 *
 *     PREFIX _ [DATE _] INDEX . EXTENSION
 *
 *  PREFIX - the file prefix given by the caller; it may be empty.
 *  DATE - the current date in yyyyMMdd format, only if requested.
 *  INDEX - a four digit number (0001 - 9999).  For main images the index is one
 *          past the highest index already present in the retrieval directory for
 *          the same prefix; preview files reuse the index of their main image.
 *  EXTENSION - the extension of the scanned file; scanned JPEGs get the retrieved
 *          JPEG extension, and retrieved previews use "PJPG".
 */
public class FinessScannerImageManager implements CancelListener {
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

	/**
	 * Any value of the app.spew property turns on debug output to stderr.
	 */
	private String spew = System.getProperty( "app.spew" );

	/**
	 * Limit on the absolute directory length plus the prefix length. A 230-character directory
	 * with a 12-character prefix gives 242 and is rejected.
	 */
	public static final int MAX_BASE_DIR_FILE_INDEX_LENGTH = 241;
	public static final int MAX_INDEX = 9999;
	public static final int MAX_INDEX_LEN = 4;
	public static final String JPEG_RETRIEVED_EXT = "PJPG";
	public static final String JPEG_SCANNED_EXT = "JPG";

	public static final String[] SCANNED_IMAGE_EXTENSIONS =
		UtilImage.getExtensionList( 2 );

	public static final String[] RETRIEVED_IMAGE_EXTENSIONS =
		UtilImage.getExtensionList( 1 );

	/**
	 * Static and shared by all managers. Each constructor replaces both lists, so the newest
	 * manager's files are the only ones scannerFileExists sees.
	 */
	private static Vector<String> imageFiles = null;
	private static Vector<String> previewFiles = null;

	private boolean cancelled = false;

	private boolean includeDate;
	private int count = 0;
	private String countStr = null;
	private String dateStr = null;

	private String fileCreated = null;

	/**
	 * Initializes file manager with a date if specified.
	 * 
	 * @param includeDate  if true then current date in yyyyMMdd format is 
	 * appended to the file name before the sequential index is generated; false 
	 * skips the date stamp.
	 */
	public FinessScannerImageManager( boolean includeDate ) {
		this.includeDate = includeDate;
		imageFiles = new Vector<String>();
		previewFiles = new Vector<String>();
		count = 0;
		countStr = null;
		cancelled = false;
		// The date is fixed when the manager is created and is not refreshed later.
		SimpleDateFormat formatter =
			new SimpleDateFormat( "yyyyMMdd" );
		Date currentDate = new Date();
		dateStr = formatter.format( currentDate );
	}

	/** @return if the file name exists in the image file set and is equal then true; 
	 * false otherwise. */
	public static boolean scannerFileExists( String filename ) {
		// Linear scan with an exact, case-sensitive match.
		boolean fileExists = false;
		String theFile = null;

		if ( imageFiles != null ) {
			for ( int i = 0; i < imageFiles.size(); i++ ) {
				theFile = imageFiles.elementAt( i );
				if ( theFile.equals( filename ) )
					fileExists = true;
			}
		}
		return fileExists;
	}

	/** Sets the index to one past the highest index found among the files in outPath
	 * whose name begins with outBaseName.
	 */
	private void findNextIndex(String outPath, String outBaseName) {
		String indexStr = null;
		String suffix = null;
		String filePrefix = null;

		// With no directory and no matching files, the next index is 1.
		count = 0;

		File outPathDir = new File(outPath);
		if( outPathDir.exists() ) {
			String [] files = outPathDir.list();

			String prefix = outBaseName.toUpperCase();

			// list the files in the output directory
			for (int i = 0; i < files.length; i++) {
				// skip all files that are not prefixed with the base name
				if (files[i].toUpperCase().startsWith(prefix)) {

					//extract the file name up to and including the LAST underscore
					int barIndex = 0;
					// With prefix "SCAN_", "scan_0007.jpg" gives filePrefix "SCAN_" and index 7.
					// "scan_x_0003.jpg" gives "SCAN_X_" and is not counted.
					barIndex = files[i].lastIndexOf("_", files[i].length());
					filePrefix = files[i].toUpperCase().substring(0, barIndex + 1);

					// Only evaluate this filename if its prefix matches the base name
					// exactly, so that names which merely begin with the base name
					// are not counted.
					if (filePrefix.equals(prefix)) {
						// the index is made of the four characters before the extension
						int dotIndex = 0;
						suffix = files[i].substring( prefix.length() );
						dotIndex = suffix.lastIndexOf(".", suffix.length());

						// If fewer than four characters come before the dot, or there is no dot,
						// the empty string fails to parse and the file is ignored.
						if (dotIndex - 4 < 0) {
							indexStr = "";
						} else {
							indexStr = suffix.substring( dotIndex - 4, dotIndex );
						}

						// index portions that are not numbers are ignored
						try {
							int index = Integer.parseInt( indexStr );
							if( index > count ) count = index;
						} catch( NumberFormatException nfe ) {}

					}
				}
			}
		}
		// the next index is one past the highest found
		count++;
		calculateCountString();
	}

	// this method handles setting to the maximum placeholder for the index sequence if
	// past the Max Index.
	private void calculateCountString() {
		// 7 becomes "0007" and 42 becomes "0042". Anything above 9999 is clamped to "9999", so
		// later main images reuse that name and fail the exists check.
		if (count > MAX_INDEX) 
			countStr = String.valueOf(MAX_INDEX);
		else if (count < 10)
			countStr = "000" + count;
		else if (count < 100)
			countStr = "00" + count;
		else if (count < 1000)
			countStr = "0" + count;
		else if (count <= MAX_INDEX)
			countStr = "" + count;
	}

	/**
	 * Builds file name complete with sequential index.
	 */
	private String buildRetrievedFilename(
		String outPath, String outBaseName, String fileExtension, boolean isMainImage
	) {
		String newFilename = null;

		// Returns null if the directory is missing, not writable or too long.
		if( isValidBaseDir( outPath ) && isWriteable( outPath ) 
									&& isBaseDirFileIndexLengthOK( outPath, outBaseName ) ) {
			// Base name (if non-empty), "_", optional date and "_", then the index. For example,
			// "IMG" with no date and index 12 gives "IMG_0012". An empty base gives "_0012".
			StringBuffer sb = new StringBuffer();
			if( outBaseName != null && outBaseName.length() > 0 ) 
				sb.append( outBaseName );
			sb.append("_");
			if ( includeDate ) sb.append( dateStr ).append( "_" );

			// Previews do not search again; they reuse countStr from the last main image, so a
			// preview must be named right after its main image.
			if( isMainImage ) findNextIndex( outPath, sb.toString() );
			sb.append( countStr );

			newFilename = UtilFilePath.makePath( outPath, sb.toString(), fileExtension );
		}
		return newFilename;
	}

	/**
	 * Marks the process as cancelled when the cancel button is hit.
	 */
	public void cancel( CancelEvent e ) {
		cancelled = true;
	}

	public boolean isCancel() {
		return cancelled;
	}

	/** @return true if the file name has one of the predefined extensions of the array 
	 * SCANNED_IMAGE_EXTENSIONS; false otherwise. */
	public static boolean isScannedImageFile(String filename) {
		return isImageFile( filename, SCANNED_IMAGE_EXTENSIONS );
	}

	// return true if the file name has one of the predefined extensions
	// of the array RETRIEVED_IMAGE_EXTENSIONS; false otherwise.
	public static boolean isRetrievedImageFile(String filename) {
		return isImageFile( filename, RETRIEVED_IMAGE_EXTENSIONS );
	}

	/**
	 * Return true if the file name has one of the predefined extensions 
	 * of the array validExtensions; false otherwise.
	 */
	private static boolean isImageFile(String filename, String[] validExtensions) {
		if (filename == null || validExtensions == null)  return false;

		int count = validExtensions.length;
		for (int idx = 0; idx < count; ++idx) {
			// Case-sensitive, and there is no dot check, unlike isScannedPreviewFile, which
			// uppercases.
			if (filename.endsWith(validExtensions[idx]))  return true;
		}
		return false;
	}


	/** @return if the file is a JPG file type; false otherwise. */
	public static boolean isScannedPreviewFile( String filename ) {
		// Uppercased so that "jpg" and "JPG" both match.
		return ( filename.toUpperCase().endsWith( JPEG_SCANNED_EXT ) );
	}


	/** @return true if the base directory parameter is a valid directory; false otherwise. */
	private boolean isValidBaseDir( String baseDir ) {
		return new File( baseDir ).isDirectory();
	}


	/** @return true if the base directory parameter is writeable */
	private boolean isWriteable( String baseDir ) {
		return new File( baseDir ).canWrite();
	}


	/** @return true if the sum of base directory length and base file name prefix is OK for OS 
	 * specifications, false otherwise. */
	private boolean isBaseDirFileIndexLengthOK( String baseDir, String fileIndex ) {
		boolean lengthOK = true;
		String fullPathBaseDir = new File( baseDir ).getAbsolutePath();

		// Only the prefix is counted; the date, the index and the extension are not.
		if( fullPathBaseDir.length() + fileIndex.length() > MAX_BASE_DIR_FILE_INDEX_LENGTH ) {
			lengthOK = false;
		}
		return lengthOK;
	}

	/**
	 * Null names are ignored here and in addPreviewFile.
	 */
	public void addImageFile( String filename ) {
		if ( filename != null )
			imageFiles.addElement( filename );
	}


	public void addPreviewFile( String filename ) {
		if ( filename != null )
			previewFiles.addElement( filename );
	}

	/**
	 * Returns a copy; images added later are not reflected in it.
	 */
	public String[] getImageFileNames() {
		String[] allImageFiles = new String[ imageFiles.size() ];
		imageFiles.copyInto( allImageFiles );
		return allImageFiles;
	}

	/**
	 * This is the main logic mechanism for mapping the old scanned filename into a new
	 * FINESS name for storage on the system.  This method also creates the empty file
	 * in the new directory to prevent anyone from re-using the name.
	 */
	protected FinessScannerImage mapScannedToRetrievedFilename(
		String scannedFilename, String retrievalDirectory, String filePrefix, int jpegID
	)     {
		String newRetrievedFilename = null;
		File checkFile = null;
		FinessScannerImage nextScannerImage = null;
		// Be sure the extension is the preferred type; if it isn't
		// try and force the extension now.
		String fileExtension = null;
		boolean isMainImage = true;

		// Requires a scanned image extension and a dot that is not the first character.
		if ( isScannedImageFile( scannedFilename ) && ( scannedFilename.lastIndexOf( "." ) > 0 ) ) {
			fileExtension = UtilFilePath.getExtension( UtilFilePath.rawSplitPath( scannedFilename ) );
			// A scanned file whose extension matches the UtilImage.find(6, 2) entry takes the
			// uppercased extension of the jpegID entry instead.
			if ( fileExtension != null && fileExtension.equals( UtilImage.find( 6, 2 ).getExtension() ) )
				fileExtension = UtilImage.find( jpegID, 4 ).getExtension().toUpperCase();

			// Generate the retrieved filename and, if successful, associate it with
			// the scanned image in a new FinessScannerImage object.
			newRetrievedFilename = buildRetrievedFilename( retrievalDirectory, filePrefix, fileExtension, isMainImage );
			if( spew != null ) {
				System.err.println( "The build file name is " + newRetrievedFilename );
				System.err.println( "" );
			}
			if( newRetrievedFilename != null ) {
				checkFile = new File( newRetrievedFilename );
				// An existing file means the name is taken; null is returned rather than
				// overwriting it.
				if( !checkFile.exists() ) {
					fileCreated = newRetrievedFilename;
					nextScannerImage = new FinessScannerImage( scannedFilename );
					nextScannerImage.setTransferredImagePath( newRetrievedFilename );
					// Build the preview file names if the scanner has a preview for this image.
					if ( hasScannerPreview( scannedFilename ) ) {
						nextScannerImage.setScannerPreviewPath( buildScannedPreviewFN( scannedFilename ) );
						// Built with !isMainImage so that it shares the main image's index. The
						// preview name itself is neither checked for existence nor reserved.
						nextScannerImage.setTransferredPreviewPath(
										buildRetrievedFilename( retrievalDirectory, filePrefix, FinessScannerImageManager.JPEG_RETRIEVED_EXT, !isMainImage )
							);
					}

					// The empty file reserves the name, so the next findNextIndex sees it and
					// moves past it. If creation fails, the mapping is discarded.
					try {
						FileOutputStream fos = new FileOutputStream( checkFile );
						fos.close();
					} catch( IOException ioe ) {
						fileCreated = null;
						nextScannerImage = null;
					}
				} else {
					fileCreated = null;
					nextScannerImage = null;
					if( spew != null ) {
						System.err.println( "The file already exists" );
						System.err.println( "" );
					}
				}
			}
			return nextScannerImage;
		} else {
			return null;
		}
	}

	// return true if there is a preview file, false otherwise
	public boolean hasScannerPreview( String mainImageFilename ) {
		boolean previewExists = false;
		String preview = null;

		// Null when the name is not a scanned image or has no usable dot.
		if( ( preview = buildScannedPreviewFN( mainImageFilename ) ) == null ) 
			previewExists = false;
		else 
			previewExists = verifyScannerPreview( preview );
		return previewExists;
	}

	// check whether the name is in the preview file set; true if found, false otherwise.
	private boolean verifyScannerPreview( String previewFilename ) {
		boolean previewExists = false;
		String previewFile = null;

		if ( previewFilename != null ) {
			for ( int i = 0; i < previewFiles.size(); i++ ) {
				previewFile = previewFiles.elementAt( i );
				if ( previewFilename.equals( previewFile ) ) {
					previewExists = true;
				}
			}
		}
		return previewExists;
	}

	//method to get scanned preview 
	public static String buildScannedPreviewFN( String mainImageFilename ) {
		String previewFilename = null;

		int location = -1;

		if ( isScannedImageFile( mainImageFilename ) ) {
			location = mainImageFilename.lastIndexOf(".");
		}
		// Strips only the last extension and appends JPG; names starting with a dot are skipped.
		if ( location > 0 ) {
			previewFilename = 
				UtilFilePath.makeFilename( 
					mainImageFilename.substring( 0, location ), JPEG_SCANNED_EXT );
		}
		return previewFilename;
	}


	public static String buildRetrievedPreviewFN( String mainImageFilename ) {
		String previewFilename = null;

		int location = -1;
		if ( isRetrievedImageFile( mainImageFilename ) ) {
			location = mainImageFilename.lastIndexOf( "." );
		}
		if ( location > 0 ) {

			previewFilename = 
				UtilFilePath.makeFilename( 
					mainImageFilename.substring( 0, location ), JPEG_RETRIEVED_EXT );
		}
		return previewFilename;
	}

	protected String getFileCreated() {
		return fileCreated;
	}
	
} /* end FinessScannerImageManager Class Definition */
