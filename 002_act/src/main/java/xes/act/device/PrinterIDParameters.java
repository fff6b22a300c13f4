/*
 * Keeps a printer's model name and firmware version and derives capability answers from them: JBA,
 * document finishing, rendering, dynamic media and color. In memory an unknown value is the
 * localized UNKNOWN text, while storage uses the key "Unknown", and load and store translate
 * between the two. mediaTypeIndexes holds positions in PrinterMediaTypes' static list; when it is
 * null, the getter computes a default from that list. load checks stored indexes against that
 * list's current length, so the media list must be loaded first.
 */
package xes.act.device;

import java.util.StringTokenizer;

import xes.act.jcl.FinessConfigInteractor;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

public class PrinterIDParameters extends PersistentData {

	public static final int NO                = 0;
	public static final int DONT_KNOW          = 1;
	public static final int YES                = 2;
	public static final String I18N_UNKNOWN_KEY  = "Unknown";
	/**
	 * Computed once, when the class is initialized, from the localized text at that time; all
	 * later checks compare against it with equals.
	 */
	public static final String UNKNOWN           = UtilI18N.getText( I18N_UNKNOWN_KEY );
	// firmware version from which dynamic media is supported
	public static final String DYNAMIC_MEDIA_VERSION = "8.0";
	
	/**
	 * "X2", "x2", "COLOR", "color" or "Color" anywhere in the name gives YES; null or UNKNOWN
	 * gives DONT_KNOW; otherwise NO. For example "ABC Color 100" gives YES, "ABC 100" gives NO,
	 * and "ABC CoLoR" gives NO because only those three spellings are checked.
	 */
	public static int getColorAvailable( String modelName ) {
	  if( modelName != null && !modelName.equals(UNKNOWN) &&
	      (modelName.indexOf( "X2" ) != -1 || modelName.indexOf( "COLOR" ) != -1 ||
	       modelName.indexOf( "x2" ) != -1 || modelName.indexOf( "color" ) != -1 ||
	       modelName.indexOf( "Color" ) != -1 ) ) {
	    return YES;
	  } // if
	  else if ( modelName == null || modelName.equals(UNKNOWN) )  {
        return DONT_KNOW;
	  } else {
	    return NO;
	  } // else
	 }
	 
	private String modelName = null;
	private int[] mediaTypeIndexes = null;
	private String firmwareVersion = null;

	public PrinterIDParameters() {
	  // These are new String objects, but every check uses equals, so they still match UNKNOWN.
	  modelName = new String( UNKNOWN );
	  firmwareVersion = new String( UNKNOWN );
	} // end PrinterIDParameters

	/**
	 * mediaTypeIndexes stays null here, so getMediaTypeIndexes computes its default list.
	 */
	public PrinterIDParameters( String modelName, String firmwareVersion ) {
	  this.modelName = modelName;
	  this.firmwareVersion = firmwareVersion;
	} // end PrinterIDParameters

	public void setModelName( String x ) {
	  modelName = x;
	} // end setModelName

	public String getModelName() {
	  return modelName;
	} // end getModelName

	public void setFirmwareVersion( String x ) {
	  firmwareVersion = x;
	} // end setFirmwareVersion

	public String getFirmwareVersion() {
	  return firmwareVersion;
	} // end getFirmwareVersion

	public void setMediaTypeIndexes( int[] x ) {
	   mediaTypeIndexes = x;
	} // end setMediaTypeIndexes

	public int[] getMediaTypeIndexes() {
  	    // An explicitly set list is always returned as is.
  	    if( mediaTypeIndexes != null ) { 
		  return mediaTypeIndexes;
	    }

	    // now, depending on device support, return the list of supported media types
	    if( getDynamicMediaSupported() != NO ) {
	      // DONT_KNOW counts as supported here because of the != NO test. Each call recomputes the
	      // indexes from PrinterMediaTypes' current static list.
	      return PrinterMediaTypes.getIndexesList( Media.RETR_COLOR | Media.RETR_MONO | Media.DEFAULT_COLOR | Media.DEFAULT_MONO );
	    } else {
	      return PrinterMediaTypes.getIndexesList( Media.DEFAULT_MONO );
	    }
	} // end getMediaTypeIndexes

	/**
	 * A firmware version ≥ "6.2" by String.compareTo gives true: "6.1" gives false, while "6.2"
	 * and "7.0" give true. The comparison is character by character, so isTenPlus is checked first
	 * and those versions never reach it.
	 */
	public boolean isJBAAvailable() {
	  String version62 = new String( "6.2" );
	  if( firmwareVersion == null ) {
		return true; // default behavior 
	  }
	  if( firmwareVersion.equals( UNKNOWN ) ) {
		  return true; // default behavior 
	  }
	  if( FinessConfigInteractor.isTenPlus( firmwareVersion ) ) {
	    return true;
	  }
	  if( firmwareVersion.compareTo( version62 ) < 0 ) {
		return false;
	  }
	  return true;
	} // end isJBAAvailable 

	/**
	 * Uses the same pattern with the threshold "9.0": "8.5" gives NO and "9.0" gives YES.
	 */
	public int getDocFinishingAvailable() {
      String availableVersion = new String( "9.0" );
      if( firmwareVersion == null ) {
        return DONT_KNOW;  
      }
      if( firmwareVersion.equals( UNKNOWN ) ) {
        return DONT_KNOW;
      } 
      if( FinessConfigInteractor.isTenPlus( firmwareVersion ) ) {
        return YES;
      } 
      if ( firmwareVersion.compareTo( availableVersion ) < 0 ) {
        return NO;
      } else {
        return YES;
      } 
    } // end getDocFinishingAvailable

	/**
	 * The threshold equals DYNAMIC_MEDIA_VERSION and the logic matches getDynamicMediaSupported,
	 * so the two methods always return the same value.
	 */
	public int getRenderingAvailable() {
      String dynamicMedaOrRTS = new String( "8.0" );
      if( firmwareVersion == null ) {
        return DONT_KNOW;  
      }
      if( firmwareVersion.equals( UNKNOWN ) ) {
        return DONT_KNOW;
      } 
      if( FinessConfigInteractor.isTenPlus( firmwareVersion ) ) {
        return YES;
      } 
      if ( firmwareVersion.compareTo( dynamicMedaOrRTS ) < 0 ) {
        return NO;
      } else {
        return YES;
      } 
    } // end getRenderingAvailable

	/**
	 * Callers test this with != NO, so DONT_KNOW for a null or unknown version is handled like
	 * YES.
	 */
	public int getDynamicMediaSupported() {
      if( firmwareVersion == null ) {
        return DONT_KNOW;  
      }
      if( firmwareVersion.equals( UNKNOWN ) ) {
        return DONT_KNOW;
      } 
      if( FinessConfigInteractor.isTenPlus( firmwareVersion ) ) {
        return YES;
      } 
      if ( firmwareVersion.compareTo( PrinterIDParameters.DYNAMIC_MEDIA_VERSION ) < 0 ) {
        return NO;
      } else {
        return YES;
      } 
    } // end getDynamicMediaSupported

	public void load( TaggedKeyword tk, int sectionNumber ) throws AppException {
        String tmp = null;
        int  version;

	  try {
	    tk.selectSection( sectionIteration( "PRINTER_ID", sectionNumber ) );
	  } catch( AppException e ) {
	    // If the section is missing, the fields are reset to unknown before the exception is
	    // rethrown, so no partly loaded state is left.
	    resetFactoryDefaults();
		throw e;
	  } // catch

      version = tk.getInteger( "VERSION" );
      // Data with VERSION 15 or lower does not read the name keys; both values become unknown.
      // store always writes 17.
      if( version <= 15 ) {
        modelName = UNKNOWN;
        firmwareVersion = UNKNOWN;
      } else {
        tmp = tk.getText( "MODEL_NAME" );
        // The stored key "Unknown" and a missing value both become the localized UNKNOWN text.
        if( tmp == null || tmp.equals( I18N_UNKNOWN_KEY ) ) {
          modelName = UNKNOWN;
        } else {
          modelName = tmp;
        }

        tmp = tk.getText( "FIRMWARE_VERSION" );
        if( tmp == null || tmp.equals( I18N_UNKNOWN_KEY ) ) {
          firmwareVersion = UNKNOWN;
        } else {
          firmwareVersion = tmp;
        }
      }

      // Cleared first, so unless a valid list is read below, the getter falls back to its computed
      // default.
      mediaTypeIndexes = null;
      // Firmware below the dynamic media version, such as "7.0", skips reading the list and keeps
      // it null.
      if(getDynamicMediaSupported() != NO ) {
        try {
          tmp = tk.getText("MEDIA_TYPE_INDEXES");
          // StringTokenizer skips empty tokens, so the trailing comma that store writes adds none:
          // "0,3,5," gives three tokens.
          StringTokenizer st = new StringTokenizer(tmp, ",");
          int mediaCount = 0;
          mediaCount = st.countTokens();
          mediaTypeIndexes = new int[mediaCount];
      	       
     	  // Stored indexes must be below the number of entries that have any of the four support
     	  // bits; with 12 such entries, an index of 12 is rejected.
     	  int maxArrayInd = PrinterMediaTypes.getIndexesList(Media.RETR_COLOR | Media.RETR_MONO | Media.DEFAULT_COLOR | Media.DEFAULT_MONO).length;

          for(int index=0; index < mediaCount; index++) {
            try {
              mediaTypeIndexes[index] = Integer.parseInt(st.nextToken());
       		  // check to see if array index is > max
              if ( mediaTypeIndexes[index] >= maxArrayInd ) {
                // Both an out-of-range index and a number that fails to parse become the same
                // AppException, which the outer catch handles.
                throw new AppException( UtilI18N.getText( "Msg.DM.LoadError" ), 4 );
              } // end maxArrayInd 
                     
            } catch(NumberFormatException e) {
              throw new AppException( UtilI18N.getText( "Msg.DM.LoadError" ), 4 );
            } // catch    
          } // for index=0 
        } catch(AppException e) {
          // a missing or invalid list is only an error for a known model
          mediaTypeIndexes = null;
          // For an unknown model the bad list is dropped and loading continues; for a known model
          // the list is cleared and the error is rethrown.
          if( !UNKNOWN.equals(modelName ) ) { 
            throw e;
          }
        } // catch        
      } // end if(getDynamicMediaSupported()) 
	} // end load

	public void store( TaggedKeyword tk, int sectionKey ) throws AppException {
	  String name = sectionIteration( "PRINTER_ID", sectionKey );

	  tk.createSection( name );
	  tk.selectSection( name );
	  // 17 is above 15, so load reads the name keys back.
	  tk.setInteger( "VERSION", 17 );
	  // Unknown or null values are written as the key, not the localized text, so a later load in
	  // another language still recognizes them.
	  if( modelName != null && !modelName.equals( UNKNOWN ) ) {
	    tk.setText( "MODEL_NAME", modelName );
      } else {
        tk.setText( "MODEL_NAME", I18N_UNKNOWN_KEY );
   	  } // else
	  if( firmwareVersion != null && !firmwareVersion.equals( UNKNOWN ) ) {
	    tk.setText( "FIRMWARE_VERSION", firmwareVersion );
	  } else {
        tk.setText( "FIRMWARE_VERSION", I18N_UNKNOWN_KEY );
	  } // else

      // Only an explicitly set list is written; otherwise no MEDIA_TYPE_INDEXES key is written.
      if(mediaTypeIndexes != null)
	  {
        int[] values = getMediaTypeIndexes();
	  	int valuesCount = values.length;
	  	StringBuffer sb = new StringBuffer();
	  	// For example, {0, 3, 5} is written as "0,3,5,".
	  	for(int i=0; i<valuesCount; i++)  // each entry is followed by a comma
	      sb.append(values[i]).append(",");
      
	    tk.setText("MEDIA_TYPE_INDEXES", sb.toString() );
	  } // fi retrieved
	  
	} // end store

	public void copyTo( PrinterIDParameters pid ) {
	  if( this == pid )
	    return;

	  pid.setModelName( modelName );
	  pid.setFirmwareVersion( firmwareVersion );
      // The array reference is shared with the target, not copied.
      pid.setMediaTypeIndexes( mediaTypeIndexes );
	} // end copyTo 

	public Object clone() {
      // The no-argument constructor starts with unknown values, then copyTo overwrites all three
      // fields.
      PrinterIDParameters pid = new PrinterIDParameters();
      copyTo( pid );
      return pid;
	} // end clone

	public void resetFactoryDefaults() {
      modelName = new String( UNKNOWN );
      firmwareVersion = new String( UNKNOWN );
      // Null makes getMediaTypeIndexes compute its default again.
      mediaTypeIndexes = null;
	} // end reset
 
} // end PrinterIDParameters
