package xes.javalib.window;

/**
 * getCopyrightTextArray must return at least three entries, indexed by the constants below.
 */
public interface AboutInfo
{
	public static final int COPYRIGHT = 0;
	public static final int TRADEMARK1 = 1;
	public static final int TRADEMARK2 = 2;
	
	public String getTitle();

	public String getVersionText();

	public String[] getCopyrightTextArray();

	public String getBackgroundImageFileName();
}
