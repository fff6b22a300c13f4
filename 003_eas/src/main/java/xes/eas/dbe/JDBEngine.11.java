package xes.eas.dbe;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import xes.eas.easHttp.UserAccts;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;
import xes.ejb.eas.dbe.TallyPJAPK;
import xes.javalib.debug.Memory;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressProducer;
import xes.javalib.window.event.ProgressProducerSupport;

/**
 * This class builds tally records from the raw print tables, prunes old rows by timestamp, pages
 * through raws and tallies in fixed windows, and formats dates using locale system properties.
 */
public class JDBEngine implements CancelListener, ProgressProducer
	{
	// Property for debugging.
	private static String spew = System.getProperty ("app.spew");
	
	// Raws and Tallies navigation.
	public static long NAV_INCREMENT = 1000;
	/**
	 * These bounds are static, so every instance shares one raw window and one tally window.
	 */
	private static long startRawRECOID = 0;											// First raw to grab.
	private static long endRawRECOID;												// Last raw to grab.
	private static long startTallyRECOID = 0;										// First tally to grab.
	private static long endTallyRECOID;												// Last tally to grab.
	
	// Make a static instance of the memory class.
	protected static Memory memory = new Memory();								// For spying on memory usage.
	
	// Progress listener support.
	private ProgressProducerSupport progressSupport = null;						// Allow object to provide progress indication.
	/**
	 * The flag is static, so one cancel stops every instance. It stays true until cancel(false) is
	 * called, and until then every dbInterruptedCheck throws.
	 */
	private static volatile boolean cancelled = false;							// Set by cancel().
	
	// DB connection variables ...
	private Connection conn = null;

    /**
     * Builds the tally records for the account/user combinations found between start and end
     * and adds them to the tally table.
     *
     * @return the last tally record number used.
     */
    public long loadTheTallyTable (long start, long end, long offset, long sbInit)
			throws 
			SQLException,
			Exception, 
			InterruptedException
		{
		// Local vars.
		ProgressEvent pe = null;
		// These beans and vectors are reused for every entry. The tally vector holds at most one
		// record at a time.
		Vector<Object> userAcctVector  = new Vector<Object>();
		Vector<Object> tallyVector = new Vector<Object>();
		RawScanPJAPK scanTally = new RawScanPJAPK();
		RawNetPJAPK netTally = new RawNetPJAPK();
		TallyPJAPK tally = new TallyPJAPK();
		
				
		try
			{
			dbInterruptedCheck ("loadTheTallyTable");
			
			// Fetch the user and accounts.
			procedureAcctUser (userAcctVector, start, end);
			
			if (spew != null)
				{
				System.out.println ("---> size of userAcctVector=" + userAcctVector.size ());
				memory.showMem (false);
				}
			
			// Init loop vars.
			Iterator<Object> uaI = userAcctVector.iterator ();
			// Record numbers continue from offset. Count is raised before each record, so the
			// first record is offset + 1, and the return value is offset when nothing was added.
			long count = offset;
			
			// Create a timestamp for this record.
			Calendar cal = Calendar.getInstance ();
			long millis = cal.getTime ().getTime ();
			Timestamp timestamp = new Timestamp (millis);
	
			// Initialize the progress bar.
			if (sbInit > 0)
				{
				// The size is widened to long before multiplying so the product cannot overflow
				// int. For example, 250 entries with sbInit 40 give 250 * 40 / 1000 = 10. Results
				// below 1 are raised to 1.
				int fileMax = (int) (((long) userAcctVector.size()) * sbInit / 1000);
				fileMax = (fileMax > 0) ? fileMax : 1;
				pe = new ProgressEvent (this, 0, 0, 0, fileMax);
				progressSupport.fireFileProgressChange (pe);
				}
				
			// Do it.
			pe = new ProgressEvent (this, 1, 1);
			// The same event, with both maxima at zero, is fired once per user and account entry.
			pe.setFileMaximum (0);
			pe.setJobMaximum (0);			
			while (uaI.hasNext ())
				{
				// Init the progress bar.
				progressSupport.fireFileProgressChange (pe);
								
				// Init local vars.
				long totalBond = 0;
				long totalVellum = 0;
				long totalFilm = 0;
				long totalPresentation360 = 0;
				long totalPresentation720 = 0;
				long totalProduction360 = 0;
				long totalPhotoGlossy360 = 0;
				long totalReinforcedPaper360 = 0;
				long totalWhiteMatteFilm360 = 0;
				long totalBacklitFilm = 0;
				long totalBacklit360 = 0;
				long totalBacklit720 = 0;
				long totalLineArt = 0;
				long totalGm90 = 0;
				long totalGm160 = 0;	
				long totalPolyCloth360 = 0;
				long totalPolyCanvas360 = 0;
				long totalGmGAPaper360 = 0;
				long totalPressureSensitiveVinyl = 0;	
				long totalOutdoorPaper360 = 0;	
				long totalDisplayPaper720 = 0;	
				
				// Regular housekeeping ...
				if ((count % 100) == 0)
					{
					memory.showMem (true);
					if (spew != null)
						System.out.println ("---> numTallys done=" + count);
					}
					
				// Unpack the data.
				UserAccts ua = (UserAccts) uaI.next ();
				String[] users = ua.getUsers ();
				String[] accts = ua.getAccounts ();
				String printer = ua.getPrinterId ();
				
				// The tally loop stops querying once the number of non-zero media totals equals
				// this row count, and media not reached keep a total of zero. If there are no
				// rows, only bond is queried, because zero equals zero right after it. If several
				// rows share one medium, the count is never reached and every medium is queried.
				int numMediaReported = countAccountUser (printer, accts[0], users[0]);
				int numDone = 0;
				boolean done = false;
				boolean alreadyTallied = false;
				// This loop runs at most once. It exists so that break and continue can leave the
				// media queries early, and done is set at the end to stop a second pass.
				while (!done)
					{
					
					// This check runs before any media query, so an already tallied combination
					// costs no tally queries, and alreadyTallied stops a record from being
					// written.
					if (alreadyInTallyTable (ua.getPrinterId(), accts[0], users[0]) != 0)
						{
						done = true;
						alreadyTallied = true;
						continue;
						}
					// Query the database to get the total.
					totalBond = procedureMediaTally ("bond", " bond", accts[0],
											 	 users[0], printer);
				if (totalBond != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;

				totalVellum = procedureMediaTally ("vellum", " vellum", accts[0],
												  users[0], printer);
				if (totalVellum != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;

				totalFilm = procedureMediaTally ("film", " film", accts[0],
												 users[0], printer);
				if (totalFilm != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;

				totalProduction360 = procedureMediaTally ("production-360",
														  " production-360",
														   accts[0], users[0],
														   printer);
				if (totalProduction360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;

				totalPresentation360 = procedureMediaTally ("presentation-360",
															" presentation-360",
															accts[0], users[0],
															printer);
				if (totalPresentation360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;					

				totalPresentation720 = procedureMediaTally ("presentation-720",
															" presentation-720",
															accts[0], users[0],
															printer);
				if (totalPresentation720 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;					

				totalPhotoGlossy360 = procedureMediaTally ("photoglossy-paper-360",
														   " photoglossy-paper-360",
														   accts[0], users[0],
														   printer);
				if (totalPhotoGlossy360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;	

				totalReinforcedPaper360 = procedureMediaTally ("reinforced-paper-360",
														       " reinforced-paper-360",
														       accts[0], users[0],
														       printer);
				if (totalReinforcedPaper360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		

				totalWhiteMatteFilm360 = procedureMediaTally ("white-matte-film-360",
														      " white-matte-film-360",
														      accts[0], users[0],
														      printer);
				if (totalWhiteMatteFilm360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		

				totalBacklitFilm = procedureMediaTally ("backlit-film-360/720",
														" backlit-film-360/720",
														accts[0], users[0],
														printer);
				if (totalBacklitFilm != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;	
					
				totalBacklit360 = procedureMediaTally ("backlit-film-360",
														" backlit-film-360",
														accts[0], users[0],
														printer);
				if (totalBacklit360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;					
					
				totalBacklit720 = procedureMediaTally ("backlit-film-720",
														" backlit-film-720",
														accts[0], users[0],
														printer);
				if (totalBacklit720 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;	

				totalLineArt = procedureMediaTally ("line-art-paper-360",
													" line-art-paper-360",
													 accts[0], users[0],
													 printer);
				if (totalLineArt != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;	
					
				totalGm90 = procedureMediaTally ("90-gm-high-white-360",
													" 90-gm-high-white-360",
													 accts[0], users[0],
													 printer);
				if (totalGm90 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;			

				totalGm160 = procedureMediaTally ("160-gm-presentation-360",
													" 160-gm-presentation-360",
													 accts[0], users[0],
													 printer);
				if (totalGm160 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;			
					
				totalPolyCloth360 = procedureMediaTally ("poly-cloth-360",
													" poly-cloth-360",
													 accts[0], users[0],
													 printer);
				if (totalPolyCloth360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		
					
				totalPolyCanvas360 = procedureMediaTally ("poly-canvas-360",
													" poly-canvas-360",
													 accts[0], users[0],
													 printer);
				if (totalPolyCanvas360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		
					
				totalGmGAPaper360 = procedureMediaTally ("90-gm-ga-paper-360",
													" 90-gm-ga-paper-360",
													 accts[0], users[0],
													 printer);
									
				if (totalGmGAPaper360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		
					
				totalPressureSensitiveVinyl = procedureMediaTally ("psv-360",
													" psv-360",
													 accts[0], users[0],
													 printer);
				if (totalPressureSensitiveVinyl != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;	
					
				totalOutdoorPaper360 = procedureMediaTally ("outdoor-paper-360",
													" outdoor-paper-360",
													 accts[0], users[0],
													 printer);
				if (totalOutdoorPaper360 != 0)
					numDone++;
				if (numDone == numMediaReported)
					break;		
					
				// Display paper is the last medium queried, so its total is never checked against
				// numMediaReported.
				totalDisplayPaper720 = procedureMediaTally ("display-paper-720",
													" display-paper-720",
													 accts[0], users[0],
													 printer);
				done = true;
					}  // end   - while not done

				// Query the Scan and net tables.
				if (! alreadyTallied)
					{
					procedureScanTally (scanTally, accts[0], users[0], printer);
					procedureNetTally (netTally, accts[0], users[0], printer);
					
					// Set the tally bean fields.
					count++;
					// The argument order must match setAllFields exactly, since every media total
					// is a long and a swap would not be caught by the compiler.
					tally.setAllFields (count, ua.getPrinterId (), accts[0], users[0],
										totalBond, totalVellum, totalFilm,
										totalPresentation360, totalPresentation720, totalProduction360,
										totalPhotoGlossy360, totalReinforcedPaper360, totalWhiteMatteFilm360,
										totalBacklitFilm, totalBacklit360, totalBacklit720, totalLineArt,
										totalGm90,totalGm160,totalPolyCloth360,totalPolyCanvas360,
										totalGmGAPaper360,totalPressureSensitiveVinyl, totalOutdoorPaper360, 
										totalDisplayPaper720, 
										scanTally.getTotalScanTime (),
									   	scanTally.getTotalScanFileSize (), netTally.getTotalScanCount () ,
									    timestamp);

					// Add the tally record to the vector.
					tallyVector.addElement (tally);
					
					// Add the records to the tally table.
					addTallyRecordsToDatabase(tallyVector);
				
					// Reset the vector.
					tallyVector.removeAllElements ();
					tallyVector.clear (); 
					}
				} // end while
				
			return count;
			} // end - try
		catch (SQLException e)
			{
			// This walks the chained SQL exceptions to print each message when spew is set, then
			// rethrows the original exception.
			for (SQLException ex = e; ex != null; ex = ex.getNextException())
				{
				String errStr = ex.getMessage ();
				
				if (spew != null)
					System.err.println( "Exception Message: " + errStr );
				}
			throw e;
			} // end - catch (SQL ...)
		
		catch (InterruptedException iex)
			{
			throw iex;
			} // end - catch (Interrupted ...)
		
		catch (Exception ex)
			{
			throw ex;
			} // catch (Exception ...)
		finally
			{
			tally = null;
			netTally = null;
			scanTally = null;
			if (tallyVector != null)
				{
				if (tallyVector.size() > 0)
					{
					tallyVector.removeAllElements ();
					tallyVector.clear();
					}
				tallyVector = null;
				}
			userAcctVector.removeAllElements ();
			userAcctVector.clear ();
			userAcctVector = null;
			memory.showMem (true);
			} // end finally

		} // end subroutine - loadTheTallyTable



	/**
	 * removeRawUsingKeepInterval: This method will remove any row from the table where the TS (time stamp)
	 * 							   is older than the keepInterval which is sent in.
	 * @param keepInterval  - interval of time to keep
	 */
	public void removeRawUsingKeepInterval(long keepInterval) throws SQLException
		{
		// Local vars. 
		PreparedStatement stmt = null;
				
		try
				{
				// Issue a delete call to remove all rows from the RAWPJA table older than this date.
				stmt = conn.prepareStatement(
							"DELETE FROM RAWPJA WHERE TS < ?");

				// Create the date to be entered in the where clause where a row is to be deleted.
				Calendar cal = Calendar.getInstance ();
				long millis = cal.getTime ().getTime ();
				// keepInterval is in milliseconds and is subtracted from the current time. For
				// example, 86400000 removes rows more than one day old, and zero removes every row
				// stamped before now. The same cutoff is used for all four tables.
				Timestamp timestamp = new Timestamp (millis - keepInterval);				
				
				// Set the timestamp for this record.
				stmt.setTimestamp(1, timestamp);

				// Remove the rows.  
				stmt.execute();
				// Each statement is closed before the variable is reused, because finally can only
				// close the last one.
				stmt.close();

				// Issue a delete call to remove all rows from the RAWMediaBlk table older than this date.
				stmt = conn.prepareStatement(
							"DELETE FROM RAWMediaBlk WHERE TS < ?");
				
				// Set the timestamp for this record.
				stmt.setTimestamp(1, timestamp);

				// Remove the rows.  
				stmt.execute();
				stmt.close();
				
				// Issue a delete call to remove all rows from the ImageBlk table older than this date.
				stmt = conn.prepareStatement(
							"DELETE FROM RAWImageBlk WHERE TS < ?");
				
				// Set the timestamp for this record.
				stmt.setTimestamp(1, timestamp);

				// Remove the rows.  
				stmt.execute();
				stmt.close();
				
				// Issue a delete call to remove all rows from the NetBlk table older than this date.
				stmt = conn.prepareStatement(
							"DELETE FROM RAWNetBlk WHERE TS < ?");
				
				// Set the timestamp for this record.
				stmt.setTimestamp(1, timestamp);

				// Remove the rows.  
				stmt.execute();
				}
		catch(SQLException sqle)
			{

			rollbackTransaction();
			sqle.printStackTrace();
			throw sqle;
			}
		finally
			{

			if (stmt != null)
				stmt.close();
			stmt = null;
			}
		}

	/**
	  * removeTallyUsingKeepInterval: This method will remove any row from the table where the TS (time stamp)
	  * 							  is older than the keepInterval which is sent in.
	  * @param keepInterval  - interval of time to keep
	  */
	 public void removeTallyUsingKeepInterval(long keepInterval) throws SQLException
		 {
		 // Local vars. 
		 PreparedStatement stmt = null;
		 
		 try
				 {
				 // Issue a delete call to remove all rows from the TALLYPJA table older than this date.
				 stmt = conn.prepareStatement(
							 "DELETE FROM TALLYPJA WHERE TS < ?");
 
				// Create the date to be entered in the where clause where a row is to be deleted.
				Calendar cal = Calendar.getInstance ();
				long millis = cal.getTime ().getTime ();
				Timestamp timestamp = new Timestamp (millis - keepInterval);				
				 // Set the timestamp for this record.
				 stmt.setTimestamp(1, timestamp);
 
				 // Remove the rows.  
				 stmt.execute();
				 }
		 catch(SQLException sqle)
			 {
 
			 rollbackTransaction();
			 sqle.printStackTrace();
			 throw sqle;
			 }
		 finally
			 {
 
			 if (stmt != null)
				 stmt.close();
			 stmt = null;
			 }
		 }

	/**
	 * Allow the thread to respond to an interrupt or a cancel request, throws InterruptedException ...
	 *
	 * @param 	name	Name of method/entry in exception handler.
	 */
	private static void dbInterruptedCheck (String name)
		throws InterruptedException
		
	  	{
	  	// Thread.interrupted() clears the thread's interrupt status, so the InterruptedException
	  	// thrown here is the only remaining sign of the interrupt.
	  	if (Thread.interrupted () || cancelled)
	  		throw new InterruptedException (name);
	  	}	


	/**
	 * This method locks on the class, while cancel(CancelEvent) locks on the instance. They share
	 * no lock, so the volatile flag is what makes the change visible to other threads.
	 */
	public static synchronized void cancel( boolean status )
        {
    	// Set the static cancel so only one cancel has to be called to stop all threads.
    	cancelled = status;
        }

	/**
	 * The cancel will set a flag that will stop the requested operation in progress.
	 *  
	 * @param  ce	The event that occurred.
	 */
	

	public synchronized void cancel( CancelEvent ce )
        {
        // Set the static cancel so only one cancel has to be called to
            // stop all threads.
        cancelled = true;
        }



	
	/**
	 * Return the current date and time.
	 *
	 * @return	Localized date string.
	 */	 	
	private String getDate()
		{
		// Fetch the locale and date format.
		String language = System.getProperty ("app.language");
		// A missing language property falls back to English, and a missing country or variant
		// falls back to an empty string. The same defaults are repeated in each date formatter.
		String country  = System.getProperty ("app.country");
		String variant  = System.getProperty ("app.variant");
		if (language == null)
			language = "en";
		if (country == null)
			country = "";
		if (variant == null)
			variant = "";
		Locale locale = new Locale (language, country, variant);
		
		// Fetch the date.
		Calendar cal = new GregorianCalendar ();
		java.util.Date d = cal.getTime ();
		
		// Format the date.
		DateFormat df = DateFormat.getDateTimeInstance (DateFormat.LONG, DateFormat.MEDIUM, locale);
		String s = df.format (d);
		return s;
		
		} // end subroutine
	
	
	/** setLocalDate: Formats the date according to the current locale in the default (medium) date style.
	 * 
	 * @param   storedDate
	 * @return a string in the correct date format for the locale
	 * 
	 * */
 
	private String setLocalDate(Date storedDate)
		{
		// Fetch the locale and date format.
		String language = System.getProperty ("app.language");
		String country  = System.getProperty ("app.country");
		String variant  = System.getProperty ("app.variant");
		if (language == null)
			language = "en";
		if (country == null)
			country = "";
		if (variant == null)
			variant = "";
		Locale locale = new Locale (language, country, variant);	

		// This uses the locale's default date style with no time of day, unlike the long date and
		// medium time used elsewhere.
		DateFormat df = DateFormat.getDateInstance (DateFormat.DEFAULT, locale);
		String s = df.format (storedDate);

		return s;
		}
	/** setLocalTime: Formats the timestamp according to the current locale as a long date and medium time.
	 * 
	 * @param   storedDate
	 * @return a string in the correct date format for the locale
	 * 
	 * */
	
	public String setLocalTime(Timestamp storedDate)
		{
		// Fetch the locale and date format.
		String language = System.getProperty ("app.language");
		String country  = System.getProperty ("app.country");
		String variant  = System.getProperty ("app.variant");
		if (language == null)
			language = "en";
		if (country == null)
			country = "";
		if (variant == null)
			variant = "";
		Locale locale = new Locale (language, country, variant);	

		DateFormat df = DateFormat.getDateTimeInstance	(DateFormat.LONG,
														DateFormat.MEDIUM,		
														locale);
		
		String s = df.format (storedDate);
		
		return s;	
		}	
		
		/**
		 *   This procedure converts int millimeter values to rounded int inch values.
		 *
		 * @param mmVal  - the value in millimeters
		 *
		 * @return int  - the value in inches.
		 */
		public int convertToInches(int mmVal)
			{
			
			// There are 25.4 mm in an inch. For example, 914 mm gives 35.98, which Math.round
			// rounds to 36, and halves round up.
			double val = ((double)mmVal / 25.4);
			int intval = (int)Math.round(val);
			
			return(intval);	
			} //end -  convertToInches
			/**
			 * This keeps the fraction, so 914 mm stays 35.98 inches.
			 */
			private double convertToInchesDouble(long mmVal)
				{
				
				double val = ((double)mmVal / 25.4);
				
				return(val);	
				}
		private long convertToInches(long mmVal)
			{
			
			double val = ((double)mmVal / 25.4);
			long longval = Math.round(val);
			
			return(longval);	
			} //end -  convertToInches
			
		/**
		 *   This method returns square feet
		 *
		 * @param sqInches - value in square inches
		 * @return long  - value in square feet
		 */
		private long convertSqInchesToSqFeet(long sqInches)
			{
			// There are 144 square inches in a square foot. For example, 1000 gives 6.94, which
			// rounds to 7.
			double val =  ((double)sqInches /144.0);
			
			long result = Math.round(val);
			
			return(result);
			}
		/**
		 *   This method returns conversion of sqmm to sqdm
		 *
		 * @param sqMM - value in square millimeters
		 * @return long  - value in square decimeters
		 */
		private long convertSqMMToSqDM(long sqMM)
			{
			// There are 10000 square millimeters in a square decimeter. For example, 25000 gives
			// 2.5, which rounds up to 3.
			double val = sqMM / 10000.0;
			
			long sqDM = Math.round(val);
			
			return(sqDM);
			}
		/**
		 * convertSqMMToSqIn(long sqmm) returns the value passed in converted to square inches
		 * @param sqmm
		 * @return sqin
		 */
		private long convertSqMMToSqIn(long sqmm)
			{
			// For example, 1290 square millimeters give 1.9994, which rounds to 2.
			double val = sqmm / 645.2;
			
			long sqin = Math.round(val);
			
			return(sqin);
			
			}
		/**
		 * convertSqMMToSqInDouble(long sqmm) returns the value passed in converted to square inches using a double conversion.
		 * @param sqmm
		 * @return sqin with precise numbers after the decimal point
		 */
		private double convertSqMMToSqInDouble(long sqmm)
			{
			double val = sqmm / 645.2;
			
			
			
			return(val);
			
			}

		/**
		 * Mark the printers that need auths.
		 * 
		 * @param printers 
		 * @throws SQLException 
		 * @throws InterruptedException
		 */
		private void setPrintersNeedsAuthFlag(Vector<Object> printers) throws SQLException, InterruptedException{
			
			// The buffer is emptied at the end of every pass so each printer gets a single UPDATE
			// statement. Each printer's update is committed on its own, so a later failure rolls
			// back only the current printer.
			PreparedStatement stmt2 = null;
			StringBuffer str2 = new StringBuffer();

			try
			{
			  if (spew != null)
				{
				System.err.println("setPrintersNeedsAuthFlag: " + printers.size());
				}
			  String flip1 = "UPDATE PRINTERS SET AUTH =  ";
			  String flip2 = " WHERE PRINTER_ID = ";


			  for (int i = 0; i < printers.size(); i++)
				{
					dbInterruptedCheck ("setPrintersNeedsAuthFlag");

					// Every element must be a PrinterPK, or the cast throws ClassCastException.
					PrinterPK currentPrt = (PrinterPK) printers.elementAt(i);
					String prtName = currentPrt.getPrinterName();
					
					if (spew != null)
						System.out.println ("in setPrintersNeedsAuthFlag() check: " + prtName);
					
					// Set auth flag to true in PRINTERS table to show a Printer needs auths.
					str2.append(flip1);
					str2.append(" TRUE ").append(flip2).append("?");

					stmt2 = conn.prepareStatement(str2.toString());
					stmt2.setString(1, prtName);
					stmt2.executeUpdate();
					stmt2.close();
					stmt2 = null;

					// Commit the transaction to the database.
					commitTransaction ();
					str2.replace(0, str2.length(), "");
					} //end - for loop over printers

			}
		  catch (SQLException e)
			{
			SQLException sqle = e;
			
			rollbackTransaction ();

			for ( ; sqle != null; sqle = sqle.getNextException())
				{
				String errStr = sqle.getMessage ();
							
				if (spew != null)
					System.err.println( "Exception Message: " + errStr );
				}
			throw e;
			} // end - catch (SQL ...)
		
		catch (InterruptedException iex)
			{
			rollbackTransaction ();
			throw iex;
			}
			finally
			{
			if (spew != null)
				System.err.println("END OF ADD AUTHS");

				str2 = null;

				if (stmt2 != null)
				{
				stmt2.close ();
				stmt2 = null;
				}
			}
		}
	/** backupRaw() -- move to the previous set of Raws
	 */
	public long backupRaw ()
		{
		
		// Update the end raw and start raw.
		if (startRawRECOID >= NAV_INCREMENT)
			{
			// Both bounds move back one increment. Near the start, only the start is reset to 0
			// and the end is left as it is. The return value is start minus 1, so going back from
			// 2000 returns 999, and going back from 0 returns -1.
			startRawRECOID = startRawRECOID - NAV_INCREMENT;
			endRawRECOID = endRawRECOID - NAV_INCREMENT;
			} // end - if
			else
				startRawRECOID = 0;
				
		return (startRawRECOID-1);
		
		} // end method - backupRaw ()
	
	/** backupTally () - move to previous set of tallies.
	 */
	public long backupTally ()
		{
		
		// Update the end tally and start tally.
		if (startTallyRECOID >= NAV_INCREMENT)
			{
			startTallyRECOID = startTallyRECOID - NAV_INCREMENT;
			endTallyRECOID = endTallyRECOID - NAV_INCREMENT;
			} // end - if
		else
			startTallyRECOID = 0;
				
		return (startTallyRECOID-1);
		
		} // end method - backupTally ()

	/** forwardRaw() -- move to the next Raws
	 */
	public long forwardRaw ()
		{
		
		// Init local vars.
		long maxrec = 0, navinc = 0;
		
		try
			{
			// If counting fails, maxrec stays 0 and the window does not move.
			maxrec = countRaws ();
			} // end - try
		catch (Exception e)
			{
			if (spew != null)
				e.printStackTrace ();
			} // end catch
		
		
		// The window only moves when at least one full increment of records lies beyond the start.
		// For example, with 2500 records and a window of 0 to 1000, the window becomes 1000 to
		// 2000 and 500 is returned.
		if ((navinc = maxrec - startRawRECOID) > 0)
			{
			if (navinc >= NAV_INCREMENT)
				{
				navinc = NAV_INCREMENT;
				} // end - if
			} // end - if
		else
			navinc = 0;
	
		
		// Update the end raw and start raw.
		if (navinc == NAV_INCREMENT)
			{
			// The new start is the old end, not start plus the increment. After a partial backup,
			// the two methods therefore do not undo each other.
			startRawRECOID = endRawRECOID;
			endRawRECOID = endRawRECOID + navinc;
			}
			
		// The result is negative when the window's end lies past the last record.
		return (maxrec - endRawRECOID);
		}
	/** forwardTally () - move to next set of Tallies.
	 */
	public long forwardTally ()
		{
		
		// Init local vars.
		long maxrec = 0, navinc = 0;
		
		try
			{
			maxrec = countTallies ();
			}
		catch (Exception e)
			{
			if (spew != null)
				e.printStackTrace ();
			}
		
		
		if ((navinc = maxrec - startTallyRECOID) > 0)
			{
			if (navinc >= NAV_INCREMENT)
				{
				navinc = NAV_INCREMENT;
				} // end - if
			} // end - if
		else
			navinc = 0;
	
		
		// Update the end tally and start tally.
		if (navinc == NAV_INCREMENT)
			{
			startTallyRECOID = endTallyRECOID;
			endTallyRECOID = endTallyRECOID + navinc;
			}
			
		return (maxrec - endTallyRECOID);
		}
	/**
	 * Until this runs, both end bounds are 0, so forward navigation starts its first window at 0.
	 */
	public static void resetNavigation ()
		{
		startRawRECOID = 0;
		endRawRECOID = NAV_INCREMENT;
		startTallyRECOID = 0;
		endTallyRECOID = NAV_INCREMENT;
		}
		
	//----------------------------------  BEGIN OF REPORTS DATA METHODS THAT QUERY THE DATABASE ----------------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * countAccountUser: get the number of media block rows for this printer, account and user.
	 * @return - the number of media block rows
	 */
	private int countAccountUser (String printer, String accountId, String userId) throws Exception, SQLException, InterruptedException
		{
		// Initialize local vars.
		int num = 0;
		
		try
		{
			dbInterruptedCheck ("countAccountUser");

			// This method counts RAWMediaBlk rows for one printer, account and user. The count
			// always returns a single row, so the loop adds just one value.
			PreparedStatement stmt = conn.prepareStatement(
					"select count(*) from RAWMediaBlk where "+
					" PRINTER_ID = ? and "+
					"ACCT_ID = ? and "+
					"USER_ID = ?");

			stmt.setString(1, printer);
			stmt.setString(2, accountId);
			stmt.setString(3, userId);

			ResultSet rs = stmt.executeQuery();
			
			while (rs.next())
				{
				num += rs.getInt (1);
				}
			
			// Close resources associate with result set to minimize memory usage.
			rs.close ();
			stmt.close ();
			stmt = null;

			return num;
		}
		catch (SQLException ex)
		{
			// The stack trace is printed whether or not spew is set.
			ex.printStackTrace ();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
		
	} //end - private method countAccountUser


		
	/**
	 * countTallies:  get the number of tallys
	  * @return - the number of tallys
	  */
	 public int countTallies () throws Exception, SQLException, InterruptedException
		 {
		 // Initialize local vars.
		 int num = 0;
		 
		try
		{
			 dbInterruptedCheck ("countTallies");
			
			 Statement stmt = conn.createStatement();
					
			 ResultSet rs = stmt.executeQuery(
					 "select count(*) from TALLYPJA");
		
			 while (rs.next ())
				 {
				 num += rs.getInt (1);
				 }
			// Close resources associate with result set to minimize memory usage.
			 rs.close ();
			 stmt.close ();
			 stmt = null;
		
			 return num;
		 }
		 catch (SQLException ex)
		 {
			 ex.printStackTrace ();
			 throw ex;
		 }
		 catch (InterruptedException iex)
		 {
			 throw iex;
		 }
		 
		} 
//----------------------------------  END OF REPORTS DATA METHODS THAT QUERY THE DATABASE ----------------------------------------------------------------------------------------------------------------------------------------
//		   
	} // end class - JDBEngine
