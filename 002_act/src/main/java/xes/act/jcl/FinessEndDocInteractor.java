package xes.act.jcl;

import xes.act.ticket.DocPrintTicket;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Sends the PJL that ends the data of one document of a document set: the UEL, which returns the
 * printer from the document's language to PJL, and a bare @PJL line. The job stays open for the
 * next document or the end of the document set.
 */
public class FinessEndDocInteractor extends FinessCmdInteractor {

	private static final long serialVersionUID = 7526472295622777712L;

	public FinessEndDocInteractor() {
		super();
	}

	/**
	 * @param connection the connection the document was sent over
	 * @param docTicket the document's ticket
	 * @param type the data format id the document was sent with
	 */
	public void sendEndDocument(Connection connection, DocPrintTicket docTicket, int type) throws AppException {
		resetJobCtrlBuffer();
		jobCtrlBuffer.append(UEL_CMD).append(PJL_PREFIX).append(CR);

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
