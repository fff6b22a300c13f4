package xes.act.jcl;

import java.io.File;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Creates the SendFileInteractor for a print file. Every file is sent as it stands, so the printer
 * finds its data format itself.
 */
public class SendFileFactory
{
	private SendFileFactory() {}

	/**
	 * Creates the interactor that sends the file.
	 *
	 * @param fileName the print file
	 * @param jobSize the size of the whole job in bytes, the base of the progress reported
	 * @return the interactor
	 * @throws AppException when the file cannot be read
	 */
	public static SendFileInteractor create(String fileName, long jobSize) throws AppException
	{
		File file = new File(fileName);
		if (!file.isFile() || !file.canRead())
		{
			throw new AppException(UtilI18N.getText("Msg.FileNotFound", new String[] {fileName}), 4);
		}
		return new SendRawFileInteractor(jobSize);
	}
}
