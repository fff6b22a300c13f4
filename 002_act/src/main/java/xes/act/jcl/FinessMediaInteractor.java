package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;

/**
 * Sends PJL commands to printers to query roll and tray status.
 */
public class FinessMediaInteractor extends FinessCmdInteractor 
		implements CancellableInteractor {
	
	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.9 $";

	/** 
	 * Update media entries.
	 * @param connection Active connection to printer.
	 * @param nRolls Number of rolls to interrogate for information.
	 * @param nTrays Number of trays to interrogate for information.
	 * @param mediaEntries List of Vector elements of type MediaEntry, the list is
	 * used to display and update widget information.
	
	 * @exception AppException Indicates critical error running command.
	 */
	public void updateMedia(Connection connection, int nRolls,
			int nTrays, Vector<MediaEntry> mediaEntries) throws AppException {
		// Zero or negative rolls sends nothing, even when nTrays is positive.
		if (nRolls <= 0) {
			if (spew != null)
				System.err.println("Invalid number or rolls specified, "
						+ "check INFO VARIABLES");

			return;
		}

		// Cancellation is checked between sending and reading, so a cancelled update leaves
		// mediaEntries unchanged.
		sendMediaCmd(connection, nRolls, nTrays); // send PJL.

		if (isCancelled())
			return;

		getMediaResponse(connection, nRolls, nTrays, mediaEntries);

		if (isCancelled())
			return;
	}
	
	/**
	 *  Send PJL commands to printer to request media roll and tray information.
	 * @param connection Connection to printer.
	 * @param nRolls Number of rolls to interrogate for information.
	 * @param nTrays Number of trays to interrogate for information.
	 *
	 * @exception AppException Indicates error occurred sending PJL commands.
	 */
	private void sendMediaCmd(Connection connection, int nRolls, int nTrays) 
			throws AppException {
		//	Build PJL commands.
		
		resetJobCtrlBuffer();
		jobCtrlBuffer.append("\u001b%-12345X").append("@PJL\n");
		// Rolls first, then trays, each asked SIZE, TYPE and STAT. getMediaResponse reads the
		// replies in exactly this order.
		for (int j = 1; j <= nRolls; j++) {     
			//printRollInquire command.       
			addInquireCommand("INROLL" + j + "SIZE");
			addInquireCommand("INROLL" + j + "TYPE"); 
			addInquireCommand("INROLL" + j + "STAT");       
		}     
		for (int j = 1; j <= nTrays; j++) { // send INTRAYx PJLs.
			//	printTrayInquire command.        
			addInquireCommand("INTRAY" + j + "SIZE");
			addInquireCommand("INTRAY" + j + "TYPE");         
			addInquireCommand("INTRAY" + j + "STAT"); 
			
		}    
		jobCtrlBuffer.append("@PJL").append("\n");		
		jobCtrlBuffer.append("\u001b%-12345X");
		//	Send inquiry commands to printer.
		
		try	{
			sendJobCtrlCmds(connection);
		}
		catch (AppException ae) {
			ae.appendMsg("Error sending media data");
				
			//	Rethrow exception.
			
			throw ae;
		}
	}
	
	/**
	 *  Parse printer response to inquire commands requesting roll and tray
	 * information.
	 * @param connection Connection to printer.
	 * @param nRolls Number of rolls to interrogate for information.
	 * @param nTrays Number of trays to interrogate for information.
	 * @param list List of Vector elements of type MediaEntry, the list is used
	 * to maintain roll and tray information.
	 *
	 * @exception AppException Indicates critical error occurred receiving printer 
	 * information.
	 */
	private void getMediaResponse(Connection connection, int nRolls, int nTrays,
			Vector<MediaEntry> list)
			throws AppException {

		//	Setup response buffers.
		
		final int nResponses = 3 * (nRolls + nTrays);  // Three responses per INROLLx/INTRAYx.
		// With 2 rolls and 1 tray, nResponses above is 3 * (2 + 1) = 9.
		StringBuffer stringBuffer = new StringBuffer(500);
		MediaEntry listEntry = null;
		
		//	Get multiple responses, one per line sent to STDOUT.
		
		try	{
			// All inquiries went out in one batch, so every reply is collected here before parsing
			// starts.
			recvJobCtrlResponse(connection, nResponses, stringBuffer);
		}
		catch (AppException ae)	{
			ae.appendMsg("Error getting media data");
				
			//	Rethrow exception.
			
			throw ae;
		}
		// Returning here skips the finally below, so jobCtrlBuffer is left set on cancel.
		if (isCancelled())
			return;
		
		/*
		 *	Thread note.
		 *	
		 *	Calls (above) to recvJobCtrlResponse() are synchronous.
		 *	Local variable stringBuffer is a local thread variable.
		 *	Local variable makes a copy of buffer reference and works on it.
		 */
		
		String string = new String(stringBuffer);
		
		BufferedReader reader = new BufferedReader(new StringReader(string));
		
		String val;
		String echo;
		
		//	Process rolls.
		
		try	{
			// Numbers are 1-based and counted separately for rolls and trays, matching the INROLLn
			// and INTRAYn names sent.
			int seqcNum = 1;
			for (int j=0; j < nRolls; j++)	{
				listEntry = new MediaEntry();
				listEntry.setTray(false);
				listEntry.setSequence(seqcNum);
				
				//	Read INROLLSIZE.
				
				val = reader.readLine();
				echo = new StringBuffer("INROLL").append(seqcNum).append("SIZE").toString();
				
				// Each inquiry yields an echo line followed by a value line.
				validateEcho(val, getInquireCommand(echo));
				
				// A missing value ends the roll loop and drops this partial entry. The tray loop
				// still runs on the same reader.
				if ((val = reader.readLine()) == null)
					break;
				
				listEntry.setWidth(val);
				
				//	Read INROLLTYPE.
				
				val = reader.readLine();
				echo = new StringBuffer("INROLL").append(seqcNum).append("TYPE").toString();
				
				validateEcho(val, getInquireCommand(echo));
				
				if ((val = reader.readLine()) == null)
					break;
				
				// Keeps the first text between quotes. E.g. the line "PLAIN" with its quotes gives
				// PLAIN without them.
				StringTokenizer st = new StringTokenizer(val, "\"");
				listEntry.setType(st.hasMoreTokens() ? st.nextToken().toString() : "");
				
				//	Read INROLLSTAT.
				
				val = reader.readLine();
				echo = new StringBuffer("INROLL").append(seqcNum).append("STAT").toString();
				
				validateEcho(val, getInquireCommand(echo));
				
				if ((val = reader.readLine()) == null)
					break;
				
				listEntry.setStatus(val);
				
				//	Check for NONE value.
					
				if (listEntry.getStatus().equals("NONE")) {
					// A NONE status clears width and type, whatever the printer sent for them.
					listEntry.setWidth("");
					listEntry.setType("");
				}
				
				//	Save roll.
				
				if (listEntry != null) {
					list.addElement(listEntry);
					listEntry = null;
				}
				seqcNum++;
			}
			
			//	Process trays.
			
			int traySeqcNum = 1;
			for (int x=0; x < nTrays; x++) {
				listEntry = new MediaEntry();
				listEntry.setTray(true);
				listEntry.setSequence(traySeqcNum);
				
				//	Read INTRAYSIZE.
				
				val = reader.readLine();
				echo = new StringBuffer("INTRAY").append(traySeqcNum).append("SIZE").toString();
				
				validateEcho(val, getInquireCommand(echo));
				
				// Same pairing and stop rule as for rolls.
				if ((val = reader.readLine()) == null)
					break;
				
				listEntry.setWidth(val);
				
				//	Read INTRAYTYPE.
				
				val = reader.readLine();
				echo = new StringBuffer("INTRAY").append(traySeqcNum).append("TYPE").toString();
				
				validateEcho(val, getInquireCommand(echo));
				
				if ((val = reader.readLine()) == null)
					break;
				
				StringTokenizer st = new StringTokenizer(val, "\"");
				listEntry.setType(st.hasMoreTokens() ? st.nextToken().toString() : "");
				
				//	Read INTRAYSTAT.
				
				val = reader.readLine();
				echo = new StringBuffer("INTRAY").append(traySeqcNum).append("STAT").toString();
				
				validateEcho(val, getInquireCommand(echo));
				
				if ((val = reader.readLine()) == null)
					break;
				
				listEntry.setStatus(val);
					
				//	Check for NONE value.
					
				if (listEntry.getStatus().equals("NONE")) {
					listEntry.setWidth("");
					listEntry.setType("");
				}
					
				//	Save tray.
				
				if (listEntry != null) {
					list.addElement(listEntry);
					listEntry = null;
				}	
				traySeqcNum++;
			}	
		}
		
		//	Handle exceptions.
		
		catch (IOException e2) {
			AppException ae = new AppException(
					"Error parsing media data");
			ae.logStackTrace(SOURCE_CODE_VERSION);
			
			throw ae;
		}
		finally {
			// Runs whether parsing succeeds or throws.
			jobCtrlBuffer = null;
		}
	}
	
	/**
	 * 
	 * @see xes.act.jcl.CancellableInteractor#cancel(xes.javalib.window.event.CancelEvent)
	 */
	public void cancel(CancelEvent e) {
		cancel();
	}
		
}
