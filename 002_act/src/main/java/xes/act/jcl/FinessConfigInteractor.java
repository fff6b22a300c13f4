/*
 * Queries a printer over PJL for its variables, its identity and its media list, and answers later
 * questions about the printer from the stored variables. updateConfig sends INFO VARIABLES, stores
 * the whole reply in the static configBuffer and reports whether the engine is in power save. The
 * static hasRoll, hasTray, hasMailBoxes and is6279 then search that one buffer, which all
 * instances share and each updateConfig replaces. updatePrinterID sends INFO ID and keeps the
 * model name and firmware version in fields; only for firmware that passes isDynamicMediaSupported
 * does it also send INFO XESMEDIA and build one Media per reply line. Both public update methods
 * check isCancelled after the first send and after its reply, and return false or null when it is
 * set.
 */
package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.act.device.Media;
import xes.act.device.PrinterIDParameters;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;

/**
 * Sends PJL commands to printers to determine config.
 */
public class FinessConfigInteractor extends FinessCmdInteractor 
		implements CancellableInteractor {
	
	private static final long serialVersionUID = 7526472295622777712L;
	
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.16 $";

	private static StringBuffer configBuffer = null;

	/**
	 * Returns true if the default configuration includes the specified roll.
	 * updateConfig must have been called prior to using this method to force a
	 * read of the config.  Also must call updateConfig anytime the config may 
	 * have changed (ie. opening a new connection).  If no config has been read,
	 * return true assuming the printer has a functional roll.
	 */
	public static boolean hasRoll(int roll) {
		// Builds the variable name, so roll 2 gives INROLL2STAT. The roll counts as present when
		// that name occurs in the reply and the text INROLL2STAT = NONE does not.
		StringBuffer b = new StringBuffer("INROLL");
		b.append(roll).append("STAT");
		String r = b.toString();
		String s = null;

		if (configBuffer == null)
			return true;

		if (((s = configBuffer.toString()).indexOf(r) != -1) &&
				(s.indexOf(new StringBuffer(r).append(" = NONE").toString()) == -1))
			return true;
		else
			return false;
	}

	/**
	 * Returns true if the default configuration includes the specified tray.
	 * updateConfig must have been called prior to using this method to force a
	 * read of the config.  Also must call updateConfig anytime the config may 
	 * have changed (ie. opening a new connection).  If no config has been read,
	 * return true assuming the printer has a functional tray.
	 */
	public static boolean hasTray(int tray) {
		// This is the same test as hasRoll, applied to INTRAYnSTAT. For example, tray 1 counts as
		// absent when the reply holds INTRAY1STAT = NONE.
		StringBuffer b = new StringBuffer("INTRAY");
		b.append(tray).append("STAT");
		String r = b.toString();
		String s = null;

		if (configBuffer == null)
			return true;

		if (((s = configBuffer.toString()).indexOf(r) != -1) &&
				(s.indexOf(new StringBuffer(r).append(" = NONE").toString()) == -1))
			return true;
		else
			return false;
	}

	/**
	 * True only when the stored reply has an FTPPASSWORD line that contains TRUE. It is false when
	 * no reply is stored or the name never appears.
	 */
	public static boolean hasMailBoxes() {
		if (configBuffer == null ||
				configBuffer.indexOf("FTPPASSWORD") == -1) {
			return false;
		}

		BufferedReader reader = new BufferedReader(new StringReader(configBuffer.toString()));
		String val = null;

		try {
			val = reader.readLine();	// Skip this INFO echo for now.

			// Scans line by line from the second line. An empty line before the FTPPASSWORD line
			// ends the search with false, and any exception during the scan also yields false
			// through the catch.
			do {
				val = reader.readLine();
				val = val.trim();
				if (val == null || val.length() <= 0)
					return false;
			} 
			while (val.indexOf("FTPPASSWORD") == -1);

			if (val.indexOf("TRUE") != -1)
				return true;
			else
				return false;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * True only when the text 6279 appears anywhere in the stored reply.
	 */
	public static boolean is6279() {
		if (configBuffer == null || configBuffer.indexOf("6279") == -1)
			return false;
		else
			return true;
	}

	/** 
	 * Returns true if printer supports dynamic media
	 */
	public static boolean isDynamicMediaSupported(String firmwareVersion) {
		if (firmwareVersion == null) {
			return false;
		}
		if (firmwareVersion.equals(PrinterIDParameters.UNKNOWN)) {
			return false;
		}

		// This check comes before the string comparison because compareTo is lexicographic.
		// "10.2".compareTo("8.0") is negative, so releases 10 to 15 would otherwise be rejected.
		if (isTenPlus(firmwareVersion)) {
			return true;
		}

		// The comparison is lexicographic: "7.9" is rejected, while "8.0" and "9.1" pass.
		if (firmwareVersion.compareTo("8.0") < 0) {
			return false;
		}

		return true;
	}

	/** 
	 * Returns true if printer is release 10 through 15
	 */
	public static boolean isTenPlus(String firmwareVersion) {
		if (firmwareVersion == null) {
			return false;
		}
		if (firmwareVersion.equals(PrinterIDParameters.UNKNOWN)) {
			return false;
		}

		// Matches on the leading number together with its dot. So "10.4" matches, but "1.0" and
		// "100.2" do not.
		if (firmwareVersion.startsWith("10.") ||
				firmwareVersion.startsWith("11.") ||
				firmwareVersion.startsWith("12.") ||
				firmwareVersion.startsWith("13.") ||
				firmwareVersion.startsWith("14.") ||
				firmwareVersion.startsWith("15.")) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Both stay UNKNOWN until getInfoIDResponse parses a reply. modelName later selects the
	 * supported value given to each parsed Media.
	 */
	private String modelName = PrinterIDParameters.UNKNOWN;
	private String firmwareVersion = PrinterIDParameters.UNKNOWN;
	/**
	 * Read once per instance at construction. When the app.spew system property is set, progress
	 * messages go to standard error.
	 */
	private boolean spew = System.getProperty("app.spew") != null;

	public FinessConfigInteractor() {
		super();
	}

	/**
	 * Returns true only when the reply reports a power-save engine state. A cancel after the send
	 * or after the reply also returns false.
	 */
	public boolean updateConfig(Connection connection) throws AppException {
		boolean powerSaver = false;
		sendConfigCmd(connection);	// send PJL.

		if (isCancelled())
			return false;

		powerSaver = getConfigResponse(connection);

		if (isCancelled())
			return false;

		return powerSaver;
	}

	private void sendConfigCmd(Connection connection) throws AppException {
		resetJobCtrlBuffer();
		// The PJL request sits between two universal exit sequences (ESC%-12345X). These switch
		// the printer into PJL mode and return it afterwards.
		jobCtrlBuffer.append("\u001b%-12345X@PJL ");
		jobCtrlBuffer.append("INFO VARIABLES").append("\n"); // config.
		jobCtrlBuffer.append("@PJL").append("\n");
		jobCtrlBuffer.append("\u001b%-12345X");

		try {
			sendJobCtrlCmds(connection);
		} catch (AppException ae) {
			ae.appendMsg("Error sending config data");

			throw ae;
		}
	}

	private boolean getConfigResponse(Connection connection) throws AppException {
		boolean powerSaver = false;
		// Initial capacity is 65535 characters, sized for the long INFO VARIABLES listing.
		StringBuffer sb = new StringBuffer(0xFFFF);

		try {
			// Asks for a single response, as the other INFO requests in this class do, and fills
			// sb with it.
			recvJobCtrlResponse(connection, 1, sb);

			// Stored before the echo check below, so the static has* queries see this reply even
			// if that check then fails.
			configBuffer = sb;

			// Either engine-state text marks the printer as being in power save.
			if (sb.indexOf("ENGINESTATE = POWERSAVE") != -1
					|| sb.indexOf("ENGINESTATE = EPS") != -1) {
				powerSaver = true;
			}
		} catch (AppException ae) {
			ae.appendMsg("Error getting config data");

			throw ae;
		}

		try {
			BufferedReader reader = new BufferedReader(new StringReader(configBuffer.toString()));
			String val = null, echo = null;
             
     		// The first reply line should echo the request. validateEcho compares it with the form
     		// that getInfoCommand builds for INFO VARIABLES.
     		val = reader.readLine();
            echo = getInfoCommand("INFO VARIABLES");
     		validateEcho(val, echo);
			
			return powerSaver;
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			throw new AppException("IO Error validating printer config response",
					4);
		}
	}

	public PrinterIDEvent updatePrinterID(Connection connection) throws AppException {

		sendInfoIDCmd(connection);	// send PJL.

		if (isCancelled())
			return null;

		getInfoIDResponse(connection);

		if (isCancelled())
			return null;

		Vector<Media> mediaTypes = null; 
		// This test needs the firmwareVersion parsed just above. When the test fails, the event
		// carries a null media list.
		if (isDynamicMediaSupported(firmwareVersion)) {
			if (spew)
				System.err.println("Retrieving list of supported media types");
			mediaTypes = new Vector<Media>();
			sendMediaCmd(connection);
			getMediaResponse(connection, mediaTypes);
		}

		return new PrinterIDEvent(this, modelName, firmwareVersion, mediaTypes, 0);
	}

	private void sendInfoIDCmd(Connection connection) throws AppException {
		resetJobCtrlBuffer();
		jobCtrlBuffer.append("\u001b%-12345X@PJL ");
		jobCtrlBuffer.append("INFO ID").append("\n");
		jobCtrlBuffer.append("@PJL").append("\n");
		jobCtrlBuffer.append("\u001b%-12345X");

		try {
			sendJobCtrlCmds(connection);
		} catch (AppException ae) {
			ae.appendMsg("Error sending info ID data");

			throw ae;
		}
	}

	private void getInfoIDResponse(Connection connection) throws AppException {
		StringBuffer sb = new StringBuffer(500);

		try {
			recvJobCtrlResponse(connection, 1, sb);
		}
		catch (AppException ae) {
			ae.appendMsg("Error getting info ID data");

			throw ae;
		}

		if (isCancelled())
			return;

		BufferedReader reader = new BufferedReader(new StringReader(sb.toString()));
        String val = null;
        
        try {
        	val = reader.readLine();	// Skip this INFO echo for now.

        	// The second line carries the identity, so a reply with no second line is a parse
        	// error.
        	if ((val = reader.readLine()) == null)
        		throw new AppException("Error parsing info ID data",
        				4);

        	int idx;

        	// Format: "<model name> <firmware version>"
        	if (val.length() > 0
        			&& val.startsWith("\"")
        			&& val.endsWith("\"")
        			&& (idx = val.lastIndexOf(" ")) > 0) {
        		// Splitting at the last space lets the model name contain spaces. For example, "AB
        		// 500 10.2" gives model AB 500 and firmware 10.2, and the substring bounds drop
        		// the surrounding quotes.
        		modelName = val.substring(1, idx);
				firmwareVersion = val.substring(idx + 1, val.length() - 1);
           	}
        	else {
        		throw new AppException("Error parsing info ID data",
        				4);
        	}
        } catch (IOException ioe) {
    		AppException ae2 = new AppException("Error parsing info ID data",
    				4);
    		ae2.logStackTrace(SOURCE_CODE_VERSION);
			throw ae2;
        }
	}

	private void sendMediaCmd(Connection connection) throws AppException {
		resetJobCtrlBuffer();
		jobCtrlBuffer.append("\u001b%-12345X").append(" ");
		jobCtrlBuffer.append(getInfoCommand("INFO XESMEDIA"));
		jobCtrlBuffer.append("\n");
		jobCtrlBuffer.append("@PJL").append("\n");
		jobCtrlBuffer.append("\u001b%-12345X");
			
		try {
			sendJobCtrlCmds(connection);
		}
		catch (AppException ae) {
			ae.appendMsg("Error sending INFO XESMEDIA PJL");
			
			throw ae;
		}
	}
	
	private void getMediaResponse(Connection connection, Vector<Media> mediaList) 
			throws AppException {
		StringBuffer sb = new StringBuffer(5000);

		try {
			recvJobCtrlResponse(connection, 1, sb);
		} catch (AppException ae) {
			ae.appendMsg("Error retrieving list of supported media types from printer");

			throw ae;
		}

		try {
			BufferedReader reader = new BufferedReader(new StringReader(sb.toString()));
			Media media = null;
            String val = null, echo = null;
            StringTokenizer st = null;
             
     		val = reader.readLine();
            echo = getInfoCommand("INFO XESMEDIA");
     		validateEcho(val, echo);

			// Each following line describes one media; the first empty line or the end of the
			// reply ends the list.
			while ((val = reader.readLine()) != null) {
				val = val.trim();
				if (val.length() <= 0)
					break;
				
				media = new Media();
				// With both tab and = as delimiters, field names and their values come out as
				// separate tokens, so NAME=key yields NAME and then key.
				st = new StringTokenizer(val, "\t=");
				
				// The first field must be NAME, and its value becomes the media key.
				validateEcho(st.nextToken().trim(), "NAME");
				media.setKey(st.nextToken().trim());

				// Skip the fields preceding the localized names.
				st.nextToken();
				st.nextToken();

				st.nextToken();
				st.nextToken();

				st.nextToken(); 
				st.nextToken();

				st.nextToken();
				st.nextToken();		
				st.nextToken();

				st.nextToken();		
				st.nextToken();

				st.nextToken();		
				st.nextToken();

				st.nextToken(); 
				st.nextToken();

				st.nextToken();
				st.nextToken();			
				st.nextToken();		

				st.nextToken();   
				st.nextToken();

				// After the twenty skipped tokens, the five localized names must follow in this
				// order. A line with too few tokens throws NoSuchElementException, which the catch
				// below reports as a parse error.
				validateEcho(st.nextToken().trim(), "FRENCHNAME");
				media.setFr(st.nextToken().trim());
				validateEcho(st.nextToken().trim(), "ITALIANNAME");
				media.setIt(st.nextToken().trim());									
				validateEcho(st.nextToken().trim(), "GERMANNAME");
				media.setDe(st.nextToken().trim());
				validateEcho(st.nextToken().trim(), "SPANISHNAME");
				media.setEs(st.nextToken().trim());
				validateEcho(st.nextToken().trim(), "PORTUGUESENAME");
				media.setPt_BR(st.nextToken().trim());
								
				// Uses modelName from getInfoIDResponse, so this parse depends on the identity
				// having been read first in updatePrinterID.
				if (PrinterIDParameters.getColorAvailable(modelName) == 2) {
					media.addSupported(8);
				} else {
					media.addSupported(4);
				}
				
				mediaList.addElement(media);
			}
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			throw new AppException("IO Error validating printer XESMEDIA response",
					4);
		}
		catch (NoSuchElementException nse) {
			throw new AppException("Error parsing printer XESMEDIA response",
					4);
		}
	}
	
	/**
	 * 
	 * @see xes.act.jcl.CancellableInteractor#cancel(xes.javalib.window.event.CancelEvent)
	 */
	public void cancel(CancelEvent e) {
		// Lets the cancel event source stop this interactor. updateConfig and updatePrinterID then
		// see the flag through isCancelled.
		cancel();
	}
	
}
