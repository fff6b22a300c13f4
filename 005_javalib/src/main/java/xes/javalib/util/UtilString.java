/*
 * Static helpers that strip repeated trailing characters from a string or pad it to a minimum
 * length.
 */
package xes.javalib.util;

public final class UtilString
{
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";
	
	public static final int POSTFIX = 0;
	public static final int PREFIX = 1;

	public static String truncate (String src, char trailerChar)
	{
		String trailer = new String (new char [] { trailerChar });

		if (src == null)
		{
			return null;
		}
		// Stops at one character so the loop never takes a substring of an empty string; "000"
		// with '0' shrinks to "0" here, and the check below turns it into "".
		for ( ; src.length() > 1 && src.endsWith (trailer) ; )
		{
			src = src.substring (0, src.length() - 1);
		}
		if (src.length() == 1 && src.equals (trailer))
		{
			src = "";
		}
		return src;
	}

	public static String truncate (String src, char trailerChar, String replacement)
	{
		if (src == null)
		{
			return null;
		}
		src = truncate (src, trailerChar);
		if (src.equals (""))
		{
			src = replacement;
		}
		return src;
	}

	/**
	 * padValue is appended as decimal digits, so pad("7", 0, 3) gives "700" and PREFIX gives
	 * "007"; a multi-digit padValue can overshoot width, and an unknown type falls back to
	 * POSTFIX.
	 */
	public static String pad (String src, int padValue, int width, int type)
	{
		StringBuffer dst = new StringBuffer (src);

		if (type != POSTFIX && type != PREFIX)
		{
			type = POSTFIX;
		}
		if (type == POSTFIX)
		{
			while (dst.length() < width)
			{
				dst.append (padValue);
			}
		}
		else
		{
			while (dst.length() < width)
			{
				dst.insert (0, padValue);
			}
		}

		return dst.toString();
	}

	public static String pad (String src, int padValue, int width)
	{
		return pad (src, padValue, width, POSTFIX);
	}
}
