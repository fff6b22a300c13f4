/*
 * Ends the current PJL job by sending @PJL EOJ followed by the universal exit sequence. If sending
 * fails, a localized message is appended and the exception is rethrown.
 */
package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * 
 * Sends PJL commands to printers to end the current doc set
 */
public class FinessEndDocSetInteractor extends FinessCmdInteractor {
	
	public FinessEndDocSetInteractor() {
		super();
	}

	public void sendEndDocSet(Connection connection) throws AppException {
		resetJobCtrlBuffer();
        jobCtrlBuffer.append("@PJL ");
        jobCtrlBuffer.append("EOJ").append("\n");
        jobCtrlBuffer.append("\u001b%-12345X");
 
		try	{
        	sendJobCtrlCmds(connection);
        }
		catch (AppException ae)	{
        	ae.appendMsg(UtilI18N.getText("Msg.CommSendPJLerror"));
        	
        	throw ae;
        }
        
        // Cleared only after a successful send.
        jobCtrlBuffer = null;
   }
}
