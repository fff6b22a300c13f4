package xes.act.drt;

import java.io.File;

import javax.swing.JOptionPane;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * Asks for the new name of a retrieved image. The image stays in its folder and keeps
 * one of the extensions it may have.
 */
public class RenameImageDlg
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private RenameImageDlg()
	{
	}

	/**
	 * Shows the modal question until a valid new name is entered or the user cancels.
	 * @param filename full path of the image
	 * @param validExtensions the extensions (without the dot) the new name may end with
	 * @return the full path of the new name, or null when cancelled or unchanged
	 */
	public static String DoModal(String filename, String[] validExtensions)
	{
		File file = new File(filename);
		String name = file.getName();
		String title = UtilI18N.getText("Title.RenameImage");

		while (true)
		{
			Object answer = JOptionPane.showInputDialog(null, UtilI18N.getText("Msg.NewImageName"),
					title, JOptionPane.PLAIN_MESSAGE, null, null, name);
			if (answer == null)
			{
				return null;
			}
			name = answer.toString().trim();
			if (name.equals(file.getName()))
			{
				return null;
			}
			String error = checkName(file.getParentFile(), name, validExtensions);
			if (error == null)
			{
				return new File(file.getParentFile(), name).getPath();
			}
			SwingAlert.showAlert(error, title, 1, 4);
		}
	}

	/**
	 * @return the message telling what is wrong with the name, or null when it can be used
	 */
	static String checkName(File dir, String name, String[] validExtensions)
	{
		int dot = name.lastIndexOf('.');
		if (dot <= 0 || name.indexOf('/') != -1 || name.indexOf('\\') != -1)
		{
			return UtilI18N.getText("Msg.InvalidImageName", new String[] { name });
		}
		String extension = name.substring(dot + 1);
		boolean valid = false;
		StringBuffer list = new StringBuffer();
		for (int i = 0; i < validExtensions.length; i++)
		{
			valid |= validExtensions[i].equalsIgnoreCase(extension);
			list.append(i == 0 ? "" : ", ").append(validExtensions[i]);
		}
		if (!valid)
		{
			return UtilI18N.getText("Msg.InvalidImageExtension", new String[] { list.toString() });
		}
		if (new File(dir, name).exists())
		{
			return UtilI18N.getText("Msg.ImageExists", new String[] { name });
		}
		return null;
	}
}
