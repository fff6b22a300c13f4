package xes.act.device;

import java.util.Vector;

import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * The media table is static, so all instances share it. Every index list refers to positions in
 * it, so removing or reordering entries changes what saved indexes mean.
 */
public class PrinterMediaTypes extends PersistentData {

  public static final int INVALID   = -1;
  /**
   * Section numbers skipped when loading.
   */
  public static final int[] DISABLED_MEDIA = { 16 };

  // local list of known media types
  private static Vector<Media> mediaTypes = new Vector<Media>();

  private boolean spew = false;

  public PrinterMediaTypes() {
	spew = System.getProperty( "app.spew" ) != null;
  } // end PrinterMediaTypes

  // search the list of previously known media values and return the associated values
  public static Media findMedia( String key ) {
	if( key == null )
	  return null;

	// Linear search that returns the first entry with that key. Every entry must have a non-null
	// key.
	for( int i = 0; i < mediaTypes.size(); i++ ) {
	  if( mediaTypes.elementAt(i).getKey().equals( key ) ) {
	    return mediaTypes.elementAt(i);
	  } // fi
	} // for

	return null;
  } // end findMedia

  /** 
   * searching the list of known media types, return an array of their indexes in that list
   * @param values supported bits, any of which a media type must have to be in the response 
   */
  public static int[] getIndexesList( int values ) {
	// first, count the number of elements to be returned
	int count = 0;
	for( int i = 0; i < mediaTypes.size(); i++ ) {
	  if( mediaTypes.elementAt(i).isSupported( values ) ) {
	    count++;
      } // fi
    } // for

    // allocate a list to hold them
    int[] indexes = new int[count];

    // add them to the list
    count = 0;
    for( int i = 0; i < mediaTypes.size(); i++ ) {
	  if( mediaTypes.elementAt(i).isSupported( values ) ) {
	    indexes[count++] = i;
      } // fi
    } // for

    return indexes;
  } // end getIndexesList

  public static Media[] getMediaList( int[] indexes ) {
    if( indexes == null )
      return null;

    int count = indexes.length;
	Media[] media = new Media[count];

	for( int i = 0; i < count; i++ ) {
	  // Each index must be a valid table position, or elementAt throws
	  // ArrayIndexOutOfBoundsException.
	  media[i] = mediaTypes.elementAt(indexes[i]);
	}

	return media;
  } // end getMediaList

  private int findMediaIndex( Media mt ) {
    // first, check the type to see if it already exists
    for( int i = 0; i < mediaTypes.size(); i++ ) {
	  if( mediaTypes.elementAt(i).equals( mt ) ) 
	    return i;
	}

	return -1;
  } // end findMediaIndex

  // merges the supported bits into an existing entry with the same key
  public int addMedia( Media mt ) {
    // On a match, the names of mt are discarded and only its supported bits are added to the
    // existing entry.
    int idx = -1;

    // look for an existing key that matches our description
    if( (idx = findMediaIndex( mt )) != -1 ) {
      Media mediaType = mediaTypes.elementAt(idx);
      mediaType.addSupported( mt.getSupported() );
	  return idx;
	} // fi

	// since no match exists, add it to the list
	mediaTypes.addElement( mt );
    // return its index
    return mediaTypes.size() - 1;	
  } // end addMedia

  public void updateRetrievedBits( int[] indexes, String name ) {
	if( indexes == null ) {
	  // clear the retrieved bits
	  for( int i=0; i < mediaTypes.size(); i++ ) {
	    // 0xfff3 clears RETR_MONO and RETR_COLOR and keeps the default bits. For example, 13 &
	    // 0xfff3 = 1.
	    mediaTypes.elementAt(i).setSupported( mediaTypes.elementAt(i).getSupported() & 0xfff3 );
      } // for 
      return;
    } // fi

    // DONT_KNOW, including a null or unknown name, counts as a color printer.
    boolean colorPrinter = PrinterIDParameters.getColorAvailable( name ) != PrinterDefinition.NO;

    for( int i = 0; i < indexes.length; i ++ ) {
	  // turn on the appropriate bits
      if( colorPrinter ) {
	    mediaTypes.elementAt( indexes[i] ).addSupported( Media.RETR_COLOR );
      } else {
        mediaTypes.elementAt( indexes[i] ).addSupported( Media.RETR_MONO );
	  }
	} // for
  } // end updateRetrievedBits

  public void printList( int[] indexes ) {
	if( !spew ) {
	  return;
    } // fi
	System.err.println( "printing media types" );
    if( indexes == null )
	  return;

	for( int i = 0; i < indexes.length; i++ ) {
	  System.err.println( indexes[i] + " = " + mediaTypes.elementAt( indexes[i] ) + ", " + mediaTypes.elementAt( indexes[i] ).getSupported() );
    } // fi
  } // printList

  // reset to default state
  // this routine removes any media types that are not supported by default
  private void resetDefaults() {
	// i advances only when nothing is removed, because a removal shifts the later entries down.
	for( int i = 0; i < mediaTypes.size(); ) {
	  if( !mediaTypes.elementAt(i).isSupported( Media.DEFAULT_COLOR | Media.DEFAULT_MONO ) ) {
		mediaTypes.removeElementAt( i );
	  } else {
		i++;
	  }
	} // for
  } // end resetDefaults

  public void load( TaggedKeyword tk, int sectionNumber ) throws AppException {
	// clear the list before loading
	if( mediaTypes.size() > 0 ) {
	  // The shared table is emptied first, so the indexes start at 0 for the loaded list.
	  mediaTypes.removeAllElements();
    } // fi

    tk.selectSection( sectionIteration( "PRINTER_DEFAULTS", sectionNumber ) );
  	this.loadThese(tk);
  } // end load
  
  private boolean disabledMedia( int iteration ) {
    for( int i = 0; i < PrinterMediaTypes.DISABLED_MEDIA.length; i++ ) { 
      if( iteration == PrinterMediaTypes.DISABLED_MEDIA[i] ) {
        return true;
      } // fi
    } // for i 
    return false;
  } // end disabledMedia
  
  public void loadThese( TaggedKeyword tk) throws AppException {
	try {
	  int count = tk.getInteger( "MEDIA_TYPE_COUNT" );
	  if( count > 0 ) {
        for( int i = 0; i < count; i++ ) {
          // Skipped sections shift the later indexes. With 16 disabled and no merges, section 17
          // lands at index 16.
          if( !disabledMedia(i) ) { 
            Media pmt = new Media();
            pmt.load( tk, i );
            addMedia( pmt );
          } // if
        } // for
      } // fi
	} catch( AppException e ) {
      if( spew ) {
	    System.err.println( "Failed to load media type list" );
      } // fi
	  // Entries loaded before the failure stay if they have a default bit; then the error
	  // propagates.
	  resetDefaults();	  
	  throw( e );
	} // catch
  } // end loadThese

  public void store( TaggedKeyword tk, int sectionNumber ) throws AppException {
    String name = sectionIteration( "PRINTER_DEFAULTS", sectionNumber );

    tk.createSection( name );
    tk.selectSection( name );
    storeThese( tk, Media.DEFAULT_MONO | Media.DEFAULT_COLOR, 0 );
  } // end store

  /**
   * An entry is stored when it has any inclusive bit and none of the exclusive bits. An exclusive
   * value of 0 excludes nothing.
   */
  public void storeThese( TaggedKeyword tk, int inclusiveOnBits, int exclusiveOnBits) throws AppException {
	// count the number of stored media types that meet the argument's bit settings
	int count = 0;
	if( mediaTypes != null && mediaTypes.size() > 0 ) {
      for( int j = 0; j < mediaTypes.size(); j++ ) {
        if( mediaTypes.elementAt(j).isSupported( inclusiveOnBits ) &&
          !mediaTypes.elementAt(j).isSupported( exclusiveOnBits ) ) {
          count++;
        } // fi
      } // for

      // store a line specifying how many media types we are about to store
      tk.setInteger( "MEDIA_TYPE_COUNT", count );

      // store each media type in its own section
      for( int j = mediaTypes.size() - 1; j >= 0 && count > 0; j-- ) {
        if( mediaTypes.elementAt(j).isSupported( inclusiveOnBits ) &&
          !mediaTypes.elementAt(j).isSupported( exclusiveOnBits ) ) {
          count--;
          mediaTypes.elementAt(j).store( tk, count );
        } // fi
      } // for
	} else {
      tk.setInteger( "MEDIA_TYPE_COUNT", 0 );
	}
  } // end storeThese

} // end PrinterMediaTypes
