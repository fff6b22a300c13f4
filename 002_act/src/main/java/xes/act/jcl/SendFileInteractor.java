package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.ProgressProducer;

/**
 * Sends the data of one print file to the printer; SendFileFactory chooses the implementation.
 * The file's progress goes to the progress listeners.
 */
public interface SendFileInteractor extends ProgressProducer
{
	/**
	 * Sends the file over an open connection.
	 *
	 * @param connection the connection to the printer
	 * @param fileName the file to send
	 * @throws AppException when the file cannot be read or sent
	 */
	void sendFile(Connection connection, String fileName) throws AppException;

	/**
	 * @return the data format id of the data sent (see FinessCmdInteractor.dataFormatMap); 0 lets
	 * the printer find the format itself
	 */
	int getType();

	/**
	 * Stops a running transfer after its current chunk.
	 *
	 * @param event the cancel event
	 */
	void cancel(CancelEvent event);
}
