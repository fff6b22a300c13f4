package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The rendering options of a document, applied only when enabled. The options are values of
 * the render lists of MenuMap; contrast, lightness and the fine line pixel threshold are the
 * values of RenderPanel's spin controls.
 */
public class RenderData extends TicketData implements Cloneable {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private static final String SECTION = "RENDER";

	// Factory defaults.
	public static final int DEFAULT_CONTRAST = 0;		// -10 to 10
	public static final int DEFAULT_LIGHTNESS = 0;		// -10 to 10
	public static final int DEFAULT_FINELINE_PT = 7;	// 1 to 25

	// Data:
	private boolean enableFields;
	private int renderMode;
	private int docType;
	private int vectorHalftone;
	private int rasterHalftone;
	private int qualityMode;
	private int finelineGSR;
	private int minLineWidth;
	private int contrast;
	private int lightness;
	private int finelinePT;

	public RenderData() {
		resetFactoryDefaults();
	}

	/**
	 * Loads data from a ticket.
	 * @param tk The TaggedKeyword object holding ticket data.
	 * @param iteration The iteration (where to place in the list)
	 * @exception AppException when ticket data read fails
	 */
	public void load( TaggedKeyword tk, int iteration ) throws AppException {
		resetFactoryDefaults();
		tk.selectSection( sectionIteration( SECTION, iteration ) );

		AppException appException = new AppException( 3 );
		enableFields = tk.getBoolean( "ENABLE", false, appException );
		renderMode = tk.getInteger( "RENDER_MODE", 0, appException );
		docType = tk.getInteger( "DOC_TYPE", 0, appException );
		vectorHalftone = tk.getInteger( "VECTOR_HALFTONE", 0, appException );
		rasterHalftone = tk.getInteger( "RASTER_HALFTONE", 0, appException );
		qualityMode = tk.getInteger( "QUALITY_MODE", 0, appException );
		finelineGSR = tk.getInteger( "FINELINE_GSR", 0, appException );
		minLineWidth = tk.getInteger( "MIN_LINE_WIDTH", 0, appException );
		contrast = tk.getInteger( "CONTRAST", DEFAULT_CONTRAST, appException );
		lightness = tk.getInteger( "LIGHTNESS", DEFAULT_LIGHTNESS, appException );
		finelinePT = tk.getInteger( "FINELINE_PT", DEFAULT_FINELINE_PT, appException );
		reportLoad( appException );
	}

	/**
	 * Stores data to a ticket by iteration.
	 * @param tk The TaggedKeyword object holding ticket data.
	 * @param iteration The iteration (where to place in the list)
	 * @exception AppException when ticket data write fails
	 */
	public void store( TaggedKeyword tk, int iteration ) throws AppException {
		String sectionName = sectionIteration( SECTION, iteration );

		tk.createSection( sectionName );
		tk.selectSection( sectionName );
		tk.setInteger( "VERSION", 1 );
		tk.setBoolean( "ENABLE", enableFields );
		tk.setInteger( "RENDER_MODE", renderMode );
		tk.setInteger( "DOC_TYPE", docType );
		tk.setInteger( "VECTOR_HALFTONE", vectorHalftone );
		tk.setInteger( "RASTER_HALFTONE", rasterHalftone );
		tk.setInteger( "QUALITY_MODE", qualityMode );
		tk.setInteger( "FINELINE_GSR", finelineGSR );
		tk.setInteger( "MIN_LINE_WIDTH", minLineWidth );
		tk.setInteger( "CONTRAST", contrast );
		tk.setInteger( "LIGHTNESS", lightness );
		tk.setInteger( "FINELINE_PT", finelinePT );
	}

	/**
	 * Resets all the values to the factory default values: rendering not applied, the first
	 * option of each list.
	 */
	public void resetFactoryDefaults() {
		enableFields = false;
		renderMode = 0;
		docType = 0;
		vectorHalftone = 0;
		rasterHalftone = 0;
		qualityMode = 0;
		finelineGSR = 0;
		minLineWidth = 0;
		contrast = DEFAULT_CONTRAST;
		lightness = DEFAULT_LIGHTNESS;
		finelinePT = DEFAULT_FINELINE_PT;
	}

	/**
	 * Compares the rendering values of two objects.
	 * @return true if equal otherwise false.
	 */
	public boolean equals( Object other ) {
		if ( this == other )
			return true;
		if ( !( other instanceof RenderData ) )
			return false;
		RenderData o = ( RenderData ) other;
		return enableFields == o.enableFields && renderMode == o.renderMode
			&& docType == o.docType && vectorHalftone == o.vectorHalftone
			&& rasterHalftone == o.rasterHalftone && qualityMode == o.qualityMode
			&& finelineGSR == o.finelineGSR && minLineWidth == o.minLineWidth
			&& contrast == o.contrast && lightness == o.lightness
			&& finelinePT == o.finelinePT;
	}

	// Accessors and mutators:

	public boolean getEnableFields() {
		return enableFields;
	}

	public void setEnableFields( boolean newEnableFields ) {
		enableFields = newEnableFields;
	}

	public int getRenderMode() {
		return renderMode;
	}

	public void setRenderMode( int newRenderMode ) {
		renderMode = newRenderMode;
	}

	public int getDocType() {
		return docType;
	}

	public void setDocType( int newDocType ) {
		docType = newDocType;
	}

	public int getVectorHalftone() {
		return vectorHalftone;
	}

	public void setVectorHalftone( int newVectorHalftone ) {
		vectorHalftone = newVectorHalftone;
	}

	public int getRasterHalftone() {
		return rasterHalftone;
	}

	public void setRasterHalftone( int newRasterHalftone ) {
		rasterHalftone = newRasterHalftone;
	}

	public int getQualityMode() {
		return qualityMode;
	}

	public void setQualityMode( int newQualityMode ) {
		qualityMode = newQualityMode;
	}

	public int getFinelineGSR() {
		return finelineGSR;
	}

	public void setFinelineGSR( int newFinelineGSR ) {
		finelineGSR = newFinelineGSR;
	}

	public int getMinLineWidth() {
		return minLineWidth;
	}

	public void setMinLineWidth( int newMinLineWidth ) {
		minLineWidth = newMinLineWidth;
	}

	public int getContrast() {
		return contrast;
	}

	public void setContrast( int newContrast ) {
		contrast = newContrast;
	}

	public int getLightness() {
		return lightness;
	}

	public void setLightness( int newLightness ) {
		lightness = newLightness;
	}

	public int getFinelinePT() {
		return finelinePT;
	}

	public void setFinelinePT( int newFinelinePT ) {
		finelinePT = newFinelinePT;
	}
}
