package xes.eas.dbe;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Vector;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.TallyPJAPK;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressProducer;

/**
 * Reads and writes the TALLYPJA table. Per-row loops call dbInterruptedCheck so a cancel aborts
 * with InterruptedException.
 */
public class JDBEngine implements CancelListener, ProgressProducer
{

	/**
	 * Read once at class load. Any value, even empty, turns on printing of SQL error messages to
	 * stderr.
	 */
	private static String spew = System.getProperty ( "app.spew" ) ;
	/**
	 * Ends each exported line.
	 */
	private static final String ls  = System.getProperty("line.separator");
	/**
	 * Static, so shared by every instance. It is bound as the query parameter in
	 * retrieveAllTallyFromDatabase.
	 */
	private static long startTallyRECOID ;

	private Connection conn = null;

	
	/**
	 * Every element must be a TallyPJAPK, or a ClassCastException is thrown. An empty vector
	 * inserts nothing, but the statement is still prepared and closed.
	 */
	public void addTallyRecordsToDatabase(Vector<?> pja) throws SQLException, InterruptedException
	{

		PreparedStatement stmt = null;
		
		try
		{
			// Column order here fixes the parameter indexes below; 30 columns match 30
			// placeholders.
			stmt = conn.prepareStatement("INSERT INTO TALLYPJA " +
					"(RECOID, PRINTER_ID, ACCT_ID, USER_ID, BOND, VELL, FILM, " + 
					"PRES360, PRES720, PROD360, REINFORCE, WHITEMATTE, BACKLIT, " + 		
					" BACKLIT360, BACKLIT720, LINEART360, GMGAHIWHITE, GM160PRES360, " + 
					" POLYCLOTH, POLYCANVAS, PRESVINYL, PHOTOGLOSSY, GMGAPAPER, OUTDOOR, DISPLAY, " + 
					" SCAN_TIME, SCAN_FS, SCAN_CNT, TALLY_PER, TS" +
					")values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			for (int j = 0; j < pja.size(); j++)
			{

				// Checked before each row, so a cancel keeps the rows already committed.
				dbInterruptedCheck("addTallyRecordsToDatabase");

				TallyPJAPK newPJA = (TallyPJAPK) pja.elementAt(j);

				long oid = newPJA.getRecOID();
				String printerId = newPJA.getPrinterId();
				String accountId = newPJA.getAccountId();
				String userId = newPJA.getUserId();
				long bond = newPJA.getBond();
				long vell = newPJA.getVellum();
				long film = newPJA.getFilm();
				long pres360 = newPJA.getPres360();
				long pres720 = newPJA.getPres720();
				long prod360 = newPJA.getProd360();
				long reinforce = newPJA.getReinforcedPaper360();
				long whitematte = newPJA.getWhiteMatteFilm360();
				long backlit = newPJA.getBacklitFilm();
				long backlit360 = newPJA.getBacklitFilm360();
				long backlit720 = newPJA.getBacklitFilm720();
				long lineArt = newPJA.getLineArt360();
				long gm90 = newPJA.getGm90HighWhite();
				long gm160 = newPJA.getGm160Pres360();
				long polycloth = newPJA.getPolyCloth360();
				long polycanvas = newPJA.getPolyCanvas360();
				long presvinyl = newPJA.getPressureSensitiveVinyl();
				long photoglossy = newPJA.getPhotoGlossy360();
				long gmgapaper = newPJA.getGmGAPaper360();
				long outdoor = newPJA.getOutdoorPaper360();
				long display = newPJA.getDisplayPaper720();
				
				long scanTime = newPJA.getScanTime();
				long scanFileSize = newPJA.getScanFileSize();
				long scanCount = newPJA.getScanCount();
				
				String tallyPer = newPJA.getTallyPer();
				Timestamp ts = newPJA.getTimeStamp();


				// Indexes follow the INSERT column list; reorder both together.
				stmt.setLong(1, oid);
				stmt.setString( 2, printerId);
				stmt.setString( 3, accountId);
				stmt.setString( 4, userId);
				stmt.setLong( 5, bond);
				stmt.setLong( 6, vell);
				stmt.setLong( 7, film);
				stmt.setLong( 8, pres360);
				stmt.setLong( 9, pres720);
				stmt.setLong( 10, prod360);
				stmt.setLong( 11, reinforce);
				stmt.setLong( 12, whitematte);
				stmt.setLong( 13, backlit);
				stmt.setLong( 14, backlit360);
				stmt.setLong( 15, backlit720);
				stmt.setLong( 16, lineArt);
				stmt.setLong( 17, gm90);
				stmt.setLong( 18, gm160);
				stmt.setLong( 19, polycloth);
				stmt.setLong( 20, polycanvas);
				stmt.setLong( 21, presvinyl);
				stmt.setLong( 22, photoglossy);
				stmt.setLong( 23, gmgapaper);
				stmt.setLong( 24, outdoor);
				stmt.setLong( 25, display);
				
				stmt.setLong(26, scanTime);
				stmt.setLong( 27, scanFileSize);
				stmt.setLong( 28, scanCount);
				
				stmt.setString( 29, tallyPer);
				stmt.setTimestamp( 30, ts);

				stmt.execute();
				// Each row is committed right after its insert. An error or cancel therefore rolls
				// back only the current row, and rows committed on earlier passes stay in the
				// table.
				commitTransaction();
			}
		}
		catch (SQLException e)
		{
			SQLException sqle = e;
			// e1 keeps the head of the chain for rethrowing while sqle walks it.
			SQLException e1 = e;
			rollbackTransaction();

			// A driver may chain several errors, and each one is printed in turn.
			while (sqle != null)
			{
				String errStr = sqle.getMessage();

				if (spew != null) { System.err.println("Exception Message: " + errStr); }
				sqle = sqle.getNextException();
			}
			throw e1;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			// Closes the statement on success, error and cancel alike.
			if (stmt != null) { stmt.close(); }
			stmt = null;
		}
	}
	
	
	/**
	 * Returns 0 for an empty table: MAX over no rows yields SQL NULL, and getLong reads NULL as 0.
	 * The aggregate returns a single row, so the loop runs once and keeps that value.
	 */
	public long retrieveMaxTallyOID() throws Exception, SQLException, InterruptedException
	{
		long maxOID = 0L;
		try
		{	
			PreparedStatement stmt = conn.prepareStatement("select max(RECOID) from TALLYPJA");

			ResultSet rs = stmt.executeQuery();

			rs.getMetaData();

			for (int rowCount = 1; rs.next(); rowCount++)
			{
				dbInterruptedCheck("retrieveMaxTallyOID");

				maxOID = rs.getLong(1);
			}

			rs.close();

			stmt.close();
			stmt = null;
			
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}

		return maxOID;
	}
	
	/**
	 * Loads rows for one printer, sorted by account and user with the newest first within each
	 * group. Cancellation is checked once, before the query runs.
	 */
	public void retrieveTallyFromDatabase(Vector<Object> tallyList, String printer) throws Exception, SQLException, InterruptedException
	{
		try
		{
			dbInterruptedCheck("retrieveTallyFromDatabase");

			// PRINTER_ID is fixed by the WHERE clause, so sorting on it changes nothing.
			PreparedStatement stmt = conn.prepareStatement("select * from TALLYPJA " +
					"WHERE PRINTER_ID = ?  " +
					"ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");

			stmt.setString(1, printer);

			ResultSet rs = stmt.executeQuery();

			ResultSetMetaData rsmd = rs.getMetaData();

			loadTallyPJAVector(tallyList, rs, rsmd);

			rs.close();

			stmt.close();
			stmt = null;
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
	}
	
	
	
	/**
	 * Binds startTallyRECOID as the only parameter and sorts by RECOID first.
	 */
	public void retrieveAllTallyFromDatabase(Vector<Object> tallyList) throws Exception, SQLException, InterruptedException
	{
				
		try
		{
			dbInterruptedCheck("retrieveAllTallyFromDatabase");

			PreparedStatement stmt = conn.prepareStatement("select LIMIT ? 1000 * from TALLYPJA " +
					" ORDER BY RECOID, PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
			stmt.setLong(1, startTallyRECOID);
			
			ResultSet rs = stmt.executeQuery();

			ResultSetMetaData rsmd = rs.getMetaData();

			loadTallyPJAVector(tallyList, rs, rsmd);

			rs.close();

			stmt.close();
			stmt = null;
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		catch (InterruptedException iex)
		{
			throw iex;
		}
	}
	
	
	/**
	 * Deletes one row per element by RECOID, and every element must be a TallyPJAPK. This method
	 * issues no commit of its own. On error or cancel, rollbackTransaction is called before the
	 * exception is rethrown.
	 */
	public void removeTallyRecordsFromDatabase(Vector<?> tally) throws SQLException, InterruptedException
	{

		PreparedStatement stmt = null;

		try
		{
			stmt = conn.prepareStatement("DELETE FROM TALLYPJA WHERE RECOID = ? ");

			for (int j = 0; j < tally.size(); j++)
			{
				dbInterruptedCheck("removeTallyRecordsFromDatabase");

				TallyPJAPK newPJA = (TallyPJAPK) tally.elementAt(j);

				long oid = newPJA.getRecOID();
				stmt.setLong(1, oid);
				stmt.execute();
			}
		}
		catch (SQLException sqle)
		{
			rollbackTransaction();

			sqle.printStackTrace();
			throw sqle;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			if (stmt != null) { stmt.close(); }
			stmt = null;
		}
	}
	
	/**
	 * Each element's timestamp is a cutoff, and rows strictly older than it are deleted. Because
	 * later cutoffs repeat the work, the result equals the largest cutoff: with cutoffs t1 < t2,
	 * every row with TS < t2 is gone. This method issues no commit of its own.
	 */
	public void removeOldTallyRecordsFromDatabase(Vector<?> tally) throws SQLException, InterruptedException
	{

		PreparedStatement stmt = null;

		try
		{
			stmt = conn.prepareStatement("DELETE FROM TALLYPJA WHERE TS < ?");

			for (int j = 0; j < tally.size(); j++)
			{
				dbInterruptedCheck("removeOldTallyRecordsFromDatabase");

				TallyPJAPK newPJA = (TallyPJAPK) tally.elementAt(j);

				// A null timestamp here would match no rows, because comparisons with NULL are
				// never true.
				Timestamp timestamp = newPJA.getTimeStamp();
				stmt.setTimestamp(1, timestamp);
				stmt.execute();
			}
		}
		catch (SQLException sqle)
		{
			rollbackTransaction();

			sqle.printStackTrace();
			throw sqle;
		}
		catch (InterruptedException iex)
		{
			rollbackTransaction();
			throw iex;
		}
		finally
		{
			if (stmt != null) { stmt.close(); }
			stmt = null;
		}
	}

	public void writeTallyDataToFile (FileOutputStream outStream, String quoteStr, String delimiterStr,
			long start, long end, Vector<Object> tallyResultsVector, int count) 
	throws InterruptedException, IOException, SQLException, Exception
	{
		Vector<Object> jobOptVector = new Vector<Object>();
		// Lookup key for the job option row that holds the units setting.
		String printer = "forRawKeep";
		try
		{
			retrieveJobOptMediaOverhead(jobOptVector, printer);

			// Units default to metric when no job option row is found. Otherwise only the first
			// row's getMediaOvhd decides.
			boolean metric = true;
			if (jobOptVector.size() > 0)
			{
				JobOptPK j = (JobOptPK) jobOptVector.elementAt(0);
				metric = j.getMediaOvhd();

			}
			
			// With a null stream the job options are still read, but no range is retrieved and
			// nothing is written.
			if (outStream != null) 
			{
				// The header is written only when count is 1, so later calls with a higher count
				// append rows under the same header.
				if (count == 1)
				{
				StringBuffer iobuf = new StringBuffer();
	
				// Header order must match the data row order below: three ids, 21 media columns
				// and three scan columns. The last field ends with the line separator instead of a
				// delimiter.
				iobuf.append(quoteStr).append (UtilI18N.getText("Printers")).append(quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText("Accounts")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText("Users")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"BOND\"")).append (quoteStr).append(delimiterStr)
				
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"VELLUM\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"FILM\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"PRESENTATION_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"PRESENTATION_720\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"PRODUCTION_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"REINFORCED_PAPER_360\"")).append (quoteStr).append(delimiterStr)
				
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"WHITE_MATTE_FILM_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"BACKLIT_FILM_360/720\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"BACKLIT_FILM_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"BACKLIT_FILM_720\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"LINE_ART_PAPER_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"90_GM_HIGH_WHITE_360\"")).append (quoteStr).append(delimiterStr)
				
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"160_GM_PRESENTATION_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"POLY_CLOTH_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"POLY_CANVAS_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"PSV_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"PHOTOGLOSSY_PAPER_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"90_GM_GA_PAPER_360\"")).append (quoteStr).append(delimiterStr)
				
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"OUTDOOR_PAPER_360\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("PJL.MediaType.\"DISPLAY_PAPER_720\"")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("ScanTimeNoSpace")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("ScanFileSizeNoSpace")).append (quoteStr).append(delimiterStr)
				.append(quoteStr).append (UtilI18N.getText ("TotalScanCountNoSpace")).append (quoteStr).append (ls);
									
				String outStr = iobuf.toString();
				// getBytes uses the platform default charset, so the file encoding follows the
				// host.
				outStream.write(outStr.getBytes());
				}
				
				// The whole vector is written, including anything the caller left in it before
				// this call.
				retrieveRangeTallyFromDatabase (tallyResultsVector, start, end);
				tallyResultsVector.size();
				
				Iterator<Object> theTallyData = tallyResultsVector.iterator();
				
				while (theTallyData.hasNext())
				{
					StringBuffer iobuf = new StringBuffer();
					TallyPJAPK p = (TallyPJAPK) theTallyData.next();
					
					long bond = p.getBond();
					long vellum = p.getVellum();
					long film = p.getFilm();
					long pres360 = p.getPres360();
					long pres720 = p.getPres720();
					long prod360 = p.getProd360();
					long paper360 = p.getReinforcedPaper360();
					long matteFilm = p.getWhiteMatteFilm360();
					long backlitFilm = p.getBacklitFilm();
					long backlit360 = p.getBacklitFilm360();
					long backlit720 = p.getBacklitFilm720();
					long lineart = p.getLineArt360();
					long gm90 = p.getGm90HighWhite();
					long gm160 = p.getGm160Pres360();
					long cloth360 = p.getPolyCloth360();
					long canvas360 = p.getPolyCanvas360();
					long vinyl = p.getPressureSensitiveVinyl();
					long glossy = p.getPhotoGlossy360();
					long gmGaPaper = p.getGmGAPaper360();
					long outdoor = p.getOutdoorPaper360();
					long display = p.getDisplayPaper720();
					
					
					// Stored media values are converted from square millimetres to the output
					// unit. When not metric they go to square inches and then square feet (1 ft² =
					// 92,903.04 mm²). When metric they go to square decimetres (1 dm² = 10,000
					// mm², so 30,000 mm² is 3 dm²). Scan time, size and count are written
					// unconverted.
					if (metric == false)
					{
						bond = convertSqInchesToSqFeet (convertSqMMToSqIn (bond));
						vellum = convertSqInchesToSqFeet (convertSqMMToSqIn (vellum));
						film = convertSqInchesToSqFeet (convertSqMMToSqIn (film));
						pres360 = convertSqInchesToSqFeet (convertSqMMToSqIn (pres360));
						pres720 = convertSqInchesToSqFeet (convertSqMMToSqIn (pres720));
						prod360 = convertSqInchesToSqFeet (convertSqMMToSqIn (prod360));
						paper360 = convertSqInchesToSqFeet (convertSqMMToSqIn (paper360));
						matteFilm = convertSqInchesToSqFeet (convertSqMMToSqIn (matteFilm));
						backlitFilm = convertSqInchesToSqFeet (convertSqMMToSqIn (backlitFilm));
						backlit360 = convertSqInchesToSqFeet (convertSqMMToSqIn (backlit360));
						backlit720 = convertSqInchesToSqFeet (convertSqMMToSqIn (backlit720));
						lineart = convertSqInchesToSqFeet (convertSqMMToSqIn (lineart));
						gm90 = convertSqInchesToSqFeet (convertSqMMToSqIn (gm90));
						gm160 = convertSqInchesToSqFeet (convertSqMMToSqIn (gm160));
						cloth360 = convertSqInchesToSqFeet (convertSqMMToSqIn (cloth360));
						canvas360 = convertSqInchesToSqFeet (convertSqMMToSqIn (canvas360));
						vinyl = convertSqInchesToSqFeet (convertSqMMToSqIn (vinyl));
						glossy = convertSqInchesToSqFeet (convertSqMMToSqIn (glossy));
						gmGaPaper = convertSqInchesToSqFeet (convertSqMMToSqIn (gmGaPaper));
						outdoor = convertSqInchesToSqFeet (convertSqMMToSqIn (outdoor));
						display = convertSqInchesToSqFeet (convertSqMMToSqIn (display));
						
					}
					else
					{
						bond = convertSqMMToSqDM (bond);
						vellum = convertSqMMToSqDM (vellum);
						film = convertSqMMToSqDM (film);
						pres360 = convertSqMMToSqDM (pres360);
						pres720 = convertSqMMToSqDM (pres720);
						prod360 = convertSqMMToSqDM (prod360);
						paper360 = convertSqMMToSqDM (paper360);
						matteFilm = convertSqMMToSqDM (matteFilm);
						backlitFilm = convertSqMMToSqDM (backlitFilm);
						backlit360 = convertSqMMToSqDM (backlit360);
						backlit720 = convertSqMMToSqDM (backlit720);
						lineart = convertSqMMToSqDM (lineart);
						gm90 = convertSqMMToSqDM (gm90);
						gm160 = convertSqMMToSqDM (gm160);
						cloth360 = convertSqMMToSqDM (cloth360);
						canvas360 = convertSqMMToSqDM (canvas360);
						vinyl = convertSqMMToSqDM (vinyl);
						glossy = convertSqMMToSqDM (glossy);
						gmGaPaper = convertSqMMToSqDM (gmGaPaper);
						outdoor = convertSqMMToSqDM (outdoor);
						display = convertSqMMToSqDM (display);
					}
					
					//field delimiters and other data
				
					iobuf.append(quoteStr).append (p.getPrinterId()).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (p.getAccountId()).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (p.getUserId()).append (quoteStr).append (delimiterStr)
					
					
					.append(quoteStr).append (bond).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (vellum).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (film).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (pres360).append(quoteStr).append (delimiterStr)
				
					.append(quoteStr).append (pres720).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (prod360).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (paper360).append(quoteStr).append (delimiterStr)
					.append(quoteStr).append (matteFilm).append(quoteStr).append (delimiterStr)
					
					.append(quoteStr).append (backlitFilm).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (backlit360).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (backlit720).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (lineart).append (quoteStr).append (delimiterStr)
					
					.append(quoteStr).append (gm90).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (gm160).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (cloth360).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (canvas360).append (quoteStr).append (delimiterStr)
					
					.append(quoteStr).append (vinyl).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (glossy).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (gmGaPaper).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (outdoor).append (quoteStr).append (delimiterStr)
					
					.append(quoteStr).append (display).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (p.getScanTime()).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (p.getScanFileSize()).append (quoteStr).append (delimiterStr)
					.append(quoteStr).append (p.getScanCount()).append (quoteStr).append (ls);

					String outStr = iobuf.toString();
					outStream.write(outStr.getBytes());
				}
			}
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
			throw sqle;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

}
