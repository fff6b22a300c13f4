/*
 * Keeps a fixed table of image file extensions, each tagged with a group bitmask, and serves
 * filtered views of it. getCellList selects the entries whose mask shares a bit with the requested
 * group, and find, getExtensionList and fillComboBox all build on that filtered array. Entries
 * display and compare through toString, which looks up a localized label keyed by the dotted
 * extension and caches it in the instance.
 */
package xes.javalib.util;

import javax.swing.JComboBox;

import xes.javalib.i18n.UtilI18N;

public class UtilImage
{
	public static final int TIF_ID  = 0;
	public static final int CAL_ID  = 1;
	public static final int PDF_ID  = 2;
	public static final int JFI_ID  = 3;
	public static final int JFIF_ID = 4;
	public static final int JPE_ID  = 5;
	public static final int JPEG_ID = 6;
	public static final int JPG_ID  = 7;

	/**
	 * Group values are single bits so a request can combine them; the table's masks reuse the ID
	 * constants, so 3 matches groups 1 and 2, 5 matches groups 1 and 4, and 7 matches all three.
	 */
	public static final int RETRIEVED_GROUP    = 1;
	public static final int SCANNED_GROUP      = 2;
	public static final int JPEG_GROUP         = 4;

	private static UtilImage[] imageExtensions =
	{
		new UtilImage(TIF_ID,  "TIF",  ".TIF",  JFI_ID),
		new UtilImage(CAL_ID,  "CAL",  ".CAL",  JFI_ID),
		new UtilImage(PDF_ID,  "PDF",  ".PDF",  JFI_ID),
		new UtilImage(JPG_ID,  "JPG",  ".JPG",  JPE_ID),
		new UtilImage(JPEG_ID, "JPEG", ".JPEG", JPG_ID),
		new UtilImage(JPE_ID,  "JPE",  ".JPE",  JPE_ID),
		new UtilImage(JFIF_ID, "JFIF", ".JFIF", JPE_ID),
		new UtilImage(JFI_ID,  "JFI",  ".JFI",  JPE_ID)
	};

	private int extensionID;
	private int groupID;
	private String extension;
	private String dotExtension;

	public static JComboBox fillComboBox(int groupID)
	{
		JComboBox cellCBO = new JComboBox(getCellList(groupID));
		return cellCBO;
	}

	/**
	 * Matches case-sensitively against the undotted extension, so "JPG" is found but "jpg" or
	 * ".JPG" is not; returns null for null input, for no match, or for an extension outside the
	 * group.
	 */
	public static UtilImage find(String extension, int groupID)
	{
		if (extension == null)
		{
			return null;
		}

		UtilImage[] ui = getCellList(groupID);

		for (int j=0; j<ui.length; j++)
		{
			if (extension.equals(ui[j].getExtension()))
			{
				return(ui[j]);
			}
		}
		return null;
	}

	public static UtilImage find(int extensionID, int groupID)
	{
		UtilImage[] ui = getCellList(groupID);

		for (int j=0; j<ui.length; j++)
		{
			if (ui[j].getExtensionID() == extensionID)
			{
				return(ui[j]);
			}
		}
		return null;
	}

	/**
	 * Copies matching entries into a buffer the size of the table and trims it to the match count;
	 * a group of 0, or one with no matching bits, yields an empty array, not null.
	 */
	public static UtilImage[] getCellList(int groupID)
	{
		UtilImage[] temp = new UtilImage[imageExtensions.length];
		UtilImage[] ui = null;
		int count = 0;

		for (int j=0; j<imageExtensions.length; j++)
		{
			if ((imageExtensions[j].getGroupID() & groupID) != 0)
			{
				temp[count] = imageExtensions[j];
				count++;
			}
			ui = new UtilImage[count];
			System.arraycopy(temp, 0, ui, 0, count);
		}
		return(ui);
	}

	public static String[] getExtensionList(int groupID)
	{
		String[] extList = null;
		UtilImage[] ui = getCellList(groupID);


		if (ui != null && ui.length > 0)
		{
			extList = new String[ui.length];
			for (int j=0; j<ui.length; j++)
			{
				extList[j] = new String(ui[j].getExtension());
			}
		}
		return extList;
	}

	/**
	 * Label filled lazily by toString; once set, toString returns it without another lookup.
	 */
	private String menu = null;

	/**
	 * Copies the table entry found for the ID within the group; an ID not listed under the group
	 * makes find return null, and this constructor then throws NullPointerException.
	 */
	public UtilImage(int extensionID, int groupID)
	{
		UtilImage ui = find(extensionID, groupID);

		initialize(ui.extensionID, ui.extension, ui.dotExtension, ui.groupID);
	}

	private UtilImage(int extensionID, String extension, String dotExtension, int groupID)
	{
		initialize(extensionID, extension, dotExtension, groupID);
	}

	private void initialize(int extensionID, String extension, String dotExtension, int groupID)
	{
		this.extensionID    = extensionID;
		this.extension      = extension;
		this.dotExtension   = dotExtension;
		this.groupID        = groupID;
	}

	public int getExtensionID()
	{
		return extensionID;
	}

	public String getExtension()
	{
		return extension;
	}

	public int getGroupID()
	{
		return groupID;
	}

	public final String toString()
	{
		if (menu == null && extension != null)
		{
			menu = UtilI18N.getText(dotExtension == null ? extension : dotExtension);
		}
		else if (menu == null && extension == null)
		{
			menu = String.valueOf(extensionID);
		}
		return menu;
	}

	/**
	 * Equality and hashCode follow the display label, so two entries whose localized labels are
	 * equal count as equal.
	 */
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (other != null)
		{
			return (toString().equals (other.toString()));
		}
		return false;
	}

	public int hashCode()
	{
		return toString().hashCode();
	}
}
