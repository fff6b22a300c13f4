package xes.act.ticket;

import xes.act.device.PrinterDefinition;
import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The job ticket of a document set: its setup, finishing, composition and raster stamp. Each
 * part is kept in its own section.
 */
public class JobPrintTicket extends TicketData implements Cloneable {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	// Data:
	private JobSetupData jobSetupData;
	private JobFinishingData jobFinishingData;
	private JobCompData jobCompData;
	private RasterStamp rasterStamp;
	/**
	 * The number of documents of the set, refreshed before the ticket is edited; not stored.
	 */
	private int fileCount = 0;

	public JobPrintTicket() {
		jobSetupData = new JobSetupData();
		jobFinishingData = new JobFinishingData();
		jobCompData = new JobCompData();
		rasterStamp = new RasterStamp();
	}

	/**
	 * Loads data from a ticket; getStatus tells afterwards whether a value was missing.
	 * @param tk The TaggedKeyword object holding ticket data.
	 * @param iteration The iteration (where to place in the list)
	 * @exception AppException when ticket data read fails
	 */
	public void load( TaggedKeyword tk, int iteration ) throws AppException {
		setStatus( 0 );
		jobSetupData.load( tk, iteration );
		jobFinishingData.load( tk, iteration );
		jobCompData.load( tk, iteration );
		rasterStamp.load( tk, iteration );
	}

	/**
	 * Stores data to a ticket by iteration.
	 * @param tk The TaggedKeyword object holding ticket data.
	 * @param iteration The iteration (where to place in the list)
	 * @exception AppException when ticket data write fails
	 */
	public void store( TaggedKeyword tk, int iteration ) throws AppException {
		jobSetupData.store( tk, iteration );
		jobFinishingData.store( tk, iteration );
		jobCompData.store( tk, iteration );
		rasterStamp.store( tk, iteration );
	}

	/**
	 * Resets all the parts to their factory default values.
	 */
	public void resetFactoryDefaults() {
		jobSetupData.resetFactoryDefaults();
		jobFinishingData.resetFactoryDefaults();
		jobCompData.resetFactoryDefaults();
		rasterStamp.resetFactoryDefaults();
	}

	/**
	 * Sets all the parts to the values used to print an orientation plot.
	 */
	public void resetOrientationPlotDefaults() {
		jobSetupData.resetOrientationPlotDefaults();
		jobFinishingData.resetOrientationPlotDefaults();
		jobCompData.resetOrientationPlotDefaults();
		rasterStamp.resetOrientationPlotDefaults();
	}

	/**
	 * Takes the factory defaults of a printer, whose media list the media type list holds: a
	 * media type the printer lacks becomes its first one, and without finishing the job is
	 * not folded.
	 * @param printerDef The printer definition.
	 */
	public void updateFactoryDefaults( PrinterDefinition printerDef ) {
		if ( printerDef.getFinishingAvailable() == PrinterDefinition.NO ) {
			jobFinishingData.setFolderType( JobFinishingData.DEFAULT_FOLDER_TYPE );
			jobFinishingData.setBypass( true );
		}
		if ( MenuMap.findTktDef( jobCompData.getMediaType(), MEDIA_TYPE_LIST ) == INVALID ) {
			jobCompData.setMediaType( getFactoryMediaType() );
		}
	}

	/**
	 * Determines whether the job is folded: a folder is chosen, and either the documents
	 * are finished on their own or the job's finishing does not bypass the folder.
	 * @param isDocFinishingAvailable Whether the printer finishes each document on its own.
	 */
	public boolean jobHasFolding( boolean isDocFinishingAvailable ) {
		return jobFinishingData.getFolderType() != JobFinishingData.DEFAULT_FOLDER_TYPE
			&& ( isDocFinishingAvailable || !jobFinishingData.getBypass() );
	}

	/**
	 * Determines whether the job composes its documents on shared pages.
	 */
	public boolean jobHasOverlay() {
		return jobCompData.getOverlay();
	}

	/**
	 * Compares the values of all the parts.
	 * @return true if equal otherwise false.
	 */
	public boolean equals( Object other ) {
		if ( this == other )
			return true;
		if ( !( other instanceof JobPrintTicket ) )
			return false;
		JobPrintTicket o = ( JobPrintTicket ) other;
		return jobSetupData.equals( o.jobSetupData )
			&& jobFinishingData.equals( o.jobFinishingData )
			&& jobCompData.equals( o.jobCompData )
			&& rasterStamp.equals( o.rasterStamp );
	}

	// @see java.lang.Object#clone()
	public Object clone() {
		JobPrintTicket clone = new JobPrintTicket();
		clone.jobSetupData = ( JobSetupData ) jobSetupData.clone();
		clone.jobFinishingData = ( JobFinishingData ) jobFinishingData.clone();
		clone.jobCompData = ( JobCompData ) jobCompData.clone();
		clone.rasterStamp = ( RasterStamp ) rasterStamp.clone();
		clone.fileCount = fileCount;
		return clone;
	}

	// Accessors and mutators:

	public JobSetupData getJobSetupData() {
		return jobSetupData;
	}

	public void setJobSetupData( JobSetupData newJobSetupData ) {
		jobSetupData = newJobSetupData;
	}

	public JobFinishingData getJobFinishingData() {
		return jobFinishingData;
	}

	public JobCompData getJobCompData() {
		return jobCompData;
	}

	public RasterStamp getRasterStamp() {
		return rasterStamp;
	}

	public void setFileCount( int newFileCount ) {
		fileCount = newFileCount;
	}
}
