package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;

/**
 * Sends INFO XESQUEUE to the printer and reads its queue. The reply is the echo of the command,
 * then one line per job of tab separated fields
 * <pre>USERJOBID=7	NAME="plan"	DATAFORMAT=HPGL2	PRIORITY=5	STATE=ACTIVE	OWNER="ann"</pre>
 * ended by CR LF and one form feed.
 */
public class FinessQueueInteractor extends FinessCmdInteractor
		implements CancellableInteractor {

	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

	/**
	 * Reads the printer queue into queueEntries. A cancel leaves the vector as it is.
	 *
	 * @param connection open connection to the printer
	 * @param queueEntries receives one QueueEntry per job, in the printer's order
	 * @throws AppException when the request cannot be sent or the reply is not a queue
	 */
	public void updateQueue(Connection connection, Vector<QueueEntry> queueEntries)
			throws AppException {
		sendQueueCmd(connection);

		if (isCancelled())
			return;

		getQueueResponse(connection, queueEntries);
	}

	private void sendQueueCmd(Connection connection) throws AppException {
		resetJobCtrlBuffer();
		jobCtrlBuffer.append(UEL_CMD).append(getInfoCommand(XES_QUEUE_CMD)).append(CR);
		jobCtrlBuffer.append(PJL_PREFIX).append(CR);
		jobCtrlBuffer.append(UEL_CMD);

		try {
			sendJobCtrlCmds(connection);
		} catch (AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.QueueRequestFailed"));
			throw ae;
		}
	}

	private void getQueueResponse(Connection connection, Vector<QueueEntry> queueEntries)
			throws AppException {
		StringBuffer sb = new StringBuffer(2000);

		try {
			recvJobCtrlResponse(connection, 1, sb);
		} catch (AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.QueueRequestFailed"));
			throw ae;
		}

		if (isCancelled())
			return;

		BufferedReader reader = new BufferedReader(new StringReader(sb.toString()));
		PJLParser parser = new PJLParser();
		String val;

		try {
			validateEcho(reader.readLine(), getInfoCommand(XES_QUEUE_CMD));

			// One job a line; the form feed that ends the reply ends the list.
			while ((val = reader.readLine()) != null && !val.equals(FF) && val.trim().length() > 0) {
				QueueEntry entry = new QueueEntry();
				StringTokenizer st = new StringTokenizer(val, "\t");

				while (st.hasMoreTokens()) {
					String field = st.nextToken();
					String value = parser.parse(field);
					if (value == null)
						throw new AppException(UtilI18N.getText("Msg.QueueParseFailure"), 4);

					if (field.startsWith("USERJOBID="))
						entry.setJobID(value);
					else if (field.startsWith("NAME="))
						entry.setJobName(value);
					else if (field.startsWith("DATAFORMAT="))
						entry.setDataFormat(value);
					else if (field.startsWith("PRIORITY="))
						entry.setPriority(value);
					else if (field.startsWith("STATE="))
						entry.setState(value);
					else if (field.startsWith("OWNER="))
						entry.setOwner(value);
				}

				if (entry.getJobID().length() == 0)
					throw new AppException(UtilI18N.getText("Msg.QueueParseFailure"), 4);

				queueEntries.addElement(entry);
			}
		} catch (IOException ioe) {
			AppException ae = new AppException(UtilI18N.getText("Msg.QueueParseFailure"), 4);
			ae.logStackTrace(SOURCE_CODE_VERSION);
			throw ae;
		} finally {
			jobCtrlBuffer = null;
		}
	}

	/**
	 * @see xes.act.jcl.CancellableInteractor#cancel(xes.javalib.window.event.CancelEvent)
	 */
	public void cancel(CancelEvent e) {
		cancel();
	}
}
