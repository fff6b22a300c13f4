package xes.javalib.window;

import java.io.File;

/**
 * Text field with number, file and string validation helpers
 */
public class XesTextField extends XesJTextField
{
  private static final long serialVersionUID = 7526472295622777712L;
  private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

  /*
   * The parsed number
   */
  Number n = null;

  public XesTextField()
  {
    super();
    init();
  }	/* end Constructor () */

  public XesTextField( int numCols )
  {
    super( numCols );
    init();
  }	/* end Constructor () */


  private void init()
  {
  }

  /**
   * Text is trimmed before parsing. n keeps the parsed value even when it is out of range, and is
   * null after a parse failure. With inclusive false the endpoints fail: for min 1 and max 5, both
   * 1 and 5 are rejected.
   */
  public boolean isValidNum( int min, int max, boolean inclusive )
  {
    boolean	status = false;
    String	s = getText().trim();

    try
    {
      // parse the data
      n = new Integer( s );
      int val = n.intValue();

      // check if it is in the range
      if (inclusive)
      {
        if (val <= max && val >= min)
        {
          status = true;
        }
      }
      else
      {
        if (val < max && val > min)
        {
          status = true;
        }
      }
    }	/* end try () */
    catch( NumberFormatException e )
    {
      // not a number
      status = false;
      n = null;
    }	/* end catch ( NumberFormatException ) */

    return status;
  }	/* end isValidNum ( int , int , boolean ) */


  /**
   * "NaN" parses, but it fails every comparison, so this returns false while n holds NaN.
   */
  public boolean isValidNum( double min, double max, boolean inclusive )
  {
    boolean	status = false;
    String	s = getText().trim();

    try
    {
      // parse the data
      n = new Double( s );
      double val = n.doubleValue();

      // check if it is in the range
      if (inclusive)
      {
        if (val <= max && val >= min)
        {
          status = true;
        }
      }
      else
      {
        if (val < max && val > min)
        {
          status = true;
        }
      }
    }	/* end try () */
    catch( NumberFormatException e )
    {
      // not a number
      status = false;
      n = null;
    }	/* end catch ( NumberFormatException ) */

    return status;
  }	/* end isValidNum ( double , double , boolean ) */


  /**
   * The overload is chosen by argument type, so int literals pick the int version, not this one.
   */
  public boolean isValidNum( float min, float max, boolean inclusive )
  {
    boolean	status = false;
    String	s = getText().trim();

    try
    {
      // parse the data
      n = new Float( s );
      float val = n.floatValue();

      // check if it is in the range
      if (inclusive)
      {
        if (val <= max && val >= min)
        {
          status = true;
        }
      }
      else
      {
        if (val < max && val > min)
        {
          status = true;
        }
      }
    }	/* end try () */
    catch( NumberFormatException e )
    {
      // not a number
      status = false;
      n = null;
    }	/* end catch ( NumberFormatException ) */

    return status;
  }	/* end isValidNum ( float , float , boolean ) */


  /**
   * The text is used untrimmed. With write true, the file must be both readable and writable.
   */
  public boolean isValidFile( boolean directory, boolean write )
  {
    File f = new File(getText());

    if ( (directory == true && f.isDirectory())
            || (directory == false && f.isFile()) )
    {
      if ( (write == true && f.canRead() && f.canWrite())
              || (write == false && f.canRead()) )
      {
        return true;
      }
    }

    return false;
  }	/* end isValidFile ( boolean , boolean ) */


  /**
   * Length is measured on the untrimmed text, and both bounds are inclusive.
   */
  public boolean isValidStr( int minLen, int maxLen )
  {
    int length = getText().length();

    if ( length >= minLen && length <= maxLen)
    {
      return true;
    }

    return false;
  }	/* end isValidStr ( int , int ) */

  public void setText(int num)
  {
    setText(Integer.toString(num));
  }

  public void setText(float num)
  {
    setText(Float.toString(num));
  }

  public void setText(double num)
  {
    setText(Double.toString(num));
  }

  /**
   * Returns the result of the last isValidNum call. It is null before any call or after a parse
   * failure.
   */
  public Number getNumber()
  {
    return n;
  }

  /**
   * Whitespace-only names are rejected.
   */
  public boolean isValidFileName()
  {
    String fileName = getText();

    if (fileName.length() == 0 || fileName == null)
      return false;
    else if (fileName.trim().equals(""))
      return false;
    else
      return true;
  }
}
