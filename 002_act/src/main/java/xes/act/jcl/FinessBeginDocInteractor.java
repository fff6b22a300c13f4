package xes.act.jcl;

import java.io.File;

import xes.act.device.PrinterDefinition;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.MenuMap;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Sends the PJL that begins one document of a document set, inside the job that
 * FinessBeginDSInteractor opened: the document's name, the media size, type and source of its
 * ticket, and ENTER LANGUAGE with the data format of the file that follows. FinessEndDocInteractor
 * ends the document's data.
 */
public class FinessBeginDocInteractor extends FinessCmdInteractor {

	private static final long serialVersionUID = 7526472295622777712L;

	public FinessBeginDocInteractor() {
		super();
	}

	/**
	 * @param connection the connection the job is sent over
	 * @param docName the print file of the document
	 * @param docTicket the document's ticket
	 * @param jobTicket the job's ticket
	 * @param type the data format id of the file (see dataFormatMap)
	 * @param printerDef the printer's definition
	 * @param position the document's position in the job, from 0
	 */
	public void sendBeginDocument(Connection connection, String docName, DocPrintTicket docTicket,
			JobPrintTicket jobTicket, int type, PrinterDefinition printerDef, int position) throws AppException {
		resetJobCtrlBuffer();

		jobCtrlBuffer.append(PJL_PREFIX + " " + XESNAME_CMD + "=\"" + new File(docName).getName() + "\"" + CR);
		addSetCommand("PAPER", MenuMap.findKey(docTicket.getMediaSize(), MEDIA_SIZE_LIST));
		addSetCommand("MEDIATYPE", docTicket.getMediaType());
		addSetCommand(mediaSourceMap.getKeyword(), mediaSourceMap.getValue(docTicket.getMediaSource()));
		jobCtrlBuffer.append(PJL_PREFIX + " " + ENTER_CMD + " " + LANG_CMD + "=" + dataFormatMap.getValue(type) + CR);

		try {
			sendJobCtrlCmds(connection);
		}
		catch (AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.CommSendPJLerror"));
			throw ae;
		}

		jobCtrlBuffer = null;
	}
}
