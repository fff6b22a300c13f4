package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;

/**
 * Sends INFO XES_SYS_STAT to the printer and reads its state. The reply is the echo of the
 * command and the line <code>STATE=&lt;state&gt;</code>, ended by CR LF and one form feed.
 */
public class FinessStatusInteractor extends FinessCmdInteractor
		implements CancellableInteractor {

	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

	/**
	 * Reads the printer state into the entry. A cancel leaves the entry as it is.
	 *
	 * @param connection open connection to the printer
	 * @param entry receives the state
	 * @throws AppException when the request cannot be sent or the reply holds no state
	 */
	public void updateStatus(Connection connection, PrinterStatusEntry entry) throws AppException {
		resetJobCtrlBuffer();
		jobCtrlBuffer.append(UEL_CMD).append(getInfoCommand(XES_SYS_STAT_CMD)).append(CR);
		jobCtrlBuffer.append(PJL_PREFIX).append(CR);
		jobCtrlBuffer.append(UEL_CMD);

		StringBuffer sb = new StringBuffer(200);
		try {
			sendJobCtrlCmds(connection);

			if (isCancelled())
				return;

			recvJobCtrlResponse(connection, 1, sb);
		} catch (AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.PrinterStatusFailed"));
			throw ae;
		}

		if (isCancelled())
			return;

		BufferedReader reader = new BufferedReader(new StringReader(sb.toString()));
		try {
			validateEcho(reader.readLine(), getInfoCommand(XES_SYS_STAT_CMD));

			String state = new PJLParser().parse(reader.readLine(), "STATE");
			if (state == null)
				throw new AppException(UtilI18N.getText("Msg.PrinterStatusFailed"), 4);
			entry.setState(state.trim());
		} catch (IOException ioe) {
			AppException ae = new AppException(UtilI18N.getText("Msg.PrinterStatusFailed"), 4);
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
