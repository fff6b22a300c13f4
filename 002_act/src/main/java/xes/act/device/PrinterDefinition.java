/*
 * Holds one printer's capabilities: two boolean flags, color and rendering as NO/DONT_KNOW/YES
 * values, and indexes into the shared PrinterMediaTypes list. copyTo pushes every field into
 * another instance through its setters.
 */
package xes.act.device;

public class PrinterDefinition {

  /**
   * These have the same numbers as PrinterIDParameters' constants, so tri-state values from either
   * class can be compared with these.
   */
  public static final int NO       = 0;
  public static final int DONT_KNOW = 1;
  public static final int YES       = 2;

  private boolean jbaAvailable = true;
  private boolean docFinishingAvailable = true;
  private int colorAvailable = DONT_KNOW;
  private int renderingAvailable = DONT_KNOW;
  /**
   * Null until set; when set, it holds positions in PrinterMediaTypes' static list.
   */
  private int[] mediaTypeIndexes = null;

  public PrinterDefinition() {}

  public PrinterDefinition( boolean jbaAvailable, boolean docFinishingAvailable, int colorAvailable, 
							int renderingAvailable, int mediaTypes[] ) {
	this.jbaAvailable = jbaAvailable;
	this.docFinishingAvailable = docFinishingAvailable;
	this.colorAvailable = colorAvailable;
	this.renderingAvailable = renderingAvailable;
	// The caller's array is stored as given, so later changes to its elements show here.
	this.mediaTypeIndexes = mediaTypes;
  } // end PrinterDefinition

  public void setJBAAvailable( boolean jbaAvailable ) {
	this.jbaAvailable = jbaAvailable;
  } // end setJBAAvailable

  public boolean isJBAAvailable() {
    return jbaAvailable;
  } // end isJBAAvailable

  public void setDocFinishingAvailable( boolean x ) {
    docFinishingAvailable = x;
  } // end setDocFinishingAvailable

  public boolean isDocFinishingAvailable() {
    return docFinishingAvailable;
  } // end isDocFinishingAvailable

  public void setRenderingAvailable( int x ) {
    renderingAvailable = x;
  } // end setRenderingAvailable
  
  public int getRenderingAvailable() {
    return renderingAvailable;
  } // end getRenderingAvailable

  public void setColorAvailable( int x ) {
    colorAvailable = x;
  } // end setColorAvailable

  public int getColorAvailable() {
    return colorAvailable;
  } // end getColorAvailable

  public int getFinishingAvailable() {
    // Returns NO when colorAvailable is YES and DONT_KNOW in every other case, so YES never comes
    // from here.
    return ( colorAvailable == YES ? NO : DONT_KNOW );
  } // getFinishingAvailable
  
  public void setMediaTypeIndexes( int[] x ) {
     mediaTypeIndexes = x;
  } // end setMediaTypeIndexes

  public int[] getMediaTypeIndexes() {
    return mediaTypeIndexes;
  } // end getMediaTypeIndexes

  public void copyTo( PrinterDefinition pd ) {
    // Copying onto itself returns at once.
    if( this == pd )
      return;

    pd.setJBAAvailable( jbaAvailable );
    pd.setDocFinishingAvailable( docFinishingAvailable );
    pd.setColorAvailable( colorAvailable );
    pd.setRenderingAvailable( renderingAvailable );
    // The target gets the same array reference, so both objects then share one media index array.
    pd.setMediaTypeIndexes( mediaTypeIndexes );
  } // end copyTo
} // end PrinterDefinition
