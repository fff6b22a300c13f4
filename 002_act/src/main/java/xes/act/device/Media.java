/*
 * Represents one media type as an English key, translated names for French, Italian, German,
 * Spanish and Brazilian Portuguese, and an int of OR-ed support flags. toString picks the name to
 * show from the app.language system property and falls back to the key. load and store read and
 * write the same fields in a MEDIA_TYPE_ section of a TaggedKeyword store. equals compares keys
 * only, which is how PrinterMediaTypes finds an entry with the same key and merges its support
 * bits.
 */
package xes.act.device;

import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

public class Media extends PersistentData implements DynamicData {

 // values for the supported field
  public static final int UNKNOWN = 0;
  /**
   * Each constant is a separate bit, so they combine with OR; for example DEFAULT_MONO |
   * RETR_COLOR gives 1 | 8 = 9.
   */
  public static final int DEFAULT_MONO = 1;
  public static final int DEFAULT_COLOR = 2;
  public static final int RETR_MONO = 4;
  public static final int RETR_COLOR = 8;
  

  private String key = null;
  private String fr = null;
  private String it = null;
  private String de = null;
  private String es = null;
  private String pt_BR = null;

  /**
   * Starts at UNKNOWN (0), so isSupported returns false for any argument until bits are added or
   * set.
   */
  private int supported = UNKNOWN;

  public Media() {}

  /**
   * This constructor leaves supported at UNKNOWN.
   */
  public Media( String key, String fr, String it, String de, String es, String pt_BR ) {
    this.key = key;
    this.fr = fr;
    this.it = it;
    this.de = de;
    this.es = es;
    this.pt_BR = pt_BR;
  } // end Media

  public Media( String key, String fr, String it, String de, String es, String pt_BR, int supported ) {
    this.key = key;
    this.fr = fr;
    this.it = it;
    this.de = de;
    this.es = es;
    this.pt_BR = pt_BR;
    this.supported = supported;
  } // end Media

  public String toString() {
    // A null or "en" language and any unrecognized code all return the key; the code "pt" returns
    // the pt_BR name.
    String language = System.getProperty( "app.language" );
    if( language == null || language.equals( "en" ) ) {
      return key;
    } else if( language.equals( "fr" ) ) {
      return fr;
    } else if( language.equals( "it" ) ) {
      return it;
    } else if( language.equals( "de" ) ) {
      return de;
    } else if( language.equals( "es" ) ) {
      return es;
    } else if( language.equals( "pt" ) ) {
      return pt_BR;
    } else {
      return key;
    }
  } // toString

  // accessors
  public String getKey() {
    return key;
  } // getKey

  public void setKey( String x ) {
    key = x;
  } // setKey

  public String getFr() {
    return fr;
  } // getFr

  public void setFr( String x ) {
    fr = x;
  } // setFr

  public String getIt() {
    return it;
  } // getIt

  public void setIt( String x ) {
    it = x;
  } // setIt

  public String getDe() {
    return de;
  } // getDe

  public void setDe( String x ) {
    de = x;
  } // setDe

  public String getEs() {
    return es;
  } // getEs

  public void setEs( String x ) {
    es = x;
  } // setEs

  public String getPt_BR() {
    return pt_BR;
  } // getPt_BR

  public void setPt_BR( String x ) {
    pt_BR = x;
  } // setPt_BR

  public boolean isSupported( int value ) {
    // True when any requested bit is set, not all of them; with supported 9 and value 12, 9 & 12 =
    // 8, so the result is true.
    return ( supported & value ) != 0;
  } // isSupported

  public int getSupported() {
    return supported;
  } // getSupported

  public void addSupported( int value ) {
    // OR keeps the existing bits and adds new ones, so adding a bit twice changes nothing;
    // setSupported replaces the whole value instead.
    supported |= value;
  } // addSupported

  public void setSupported( int value ) {
    supported = value;
  } // setSupported

  public String getPJL() {
    return key;
  } // getPJL

  public void load( TaggedKeyword tk, int sectionNumber ) throws AppException {
    // The section must be selected before the reads below, which all come from it.
    tk.selectSection( sectionIteration( "MEDIA_TYPE_", sectionNumber ) );
    key = tk.getText( "KEY" );
    fr  = tk.getText( "FR" );
    it  = tk.getText( "IT" );
    de  = tk.getText( "DE" );
    es  = tk.getText( "ES" );
    pt_BR = tk.getText( "PT_BR" );

    try {
      // If SUPPORTED_ON cannot be read as an integer, the entry is given RETR_COLOR (8) and the
      // load still succeeds.
      supported = tk.getInteger( "SUPPORTED_ON" ); 
    } catch(AppException e) {
      // default to retrieved color devices
      supported = RETR_COLOR;
    }
  } // load

  /**
   * SUPPORTED_ON is written, so the supported bits are saved with the entry.
   */
  public void store( TaggedKeyword tk, int sectionKey ) throws AppException {
    // Uses the same section prefix and keys that load reads.
    String name = sectionIteration( "MEDIA_TYPE_", sectionKey );

    // The section is created before it is selected, so the writes below go into it.
    tk.createSection( name );
    tk.selectSection( name );
    tk.setText( "KEY", key ); 
    tk.setText( "FR", fr );
    tk.setText( "IT", it );
    tk.setText( "DE", de );
    tk.setText( "ES", es );
    tk.setText( "PT_BR", pt_BR );
    // Written as text but read back by load with getInteger.
    tk.setText( "SUPPORTED_ON", String.valueOf( supported ) );
  } // store

  public boolean equals( Object other ) {
    if( this == other )
      return true;

    // Only the key is compared, so two entries with the same key but different names or bits count
    // as equal.
    String otherKey = ((Media)other).getKey();
    if( key.equals( otherKey ) )
      return true;
	else
	  return false;
  } // end equals

} // end Media
