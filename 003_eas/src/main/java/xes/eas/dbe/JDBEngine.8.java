package xes.eas.dbe;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Vector;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.Format;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressProducer;

/**
 * Reads and writes job accounting data through one JDBC connection and exports raw records as
 * delimited text.
 */
public class JDBEngine
        implements CancelListener, ProgressProducer {

    /**
     * When the app.spew system property is set to any value, SQL error messages from the insert
     * path are also printed to standard error.
     */
    private static String spew = System.getProperty("app.spew");
    /**
     * Every output line, including the date line and headings, ends with the platform line
     * separator.
     */
    private static final String ls = System.getProperty("line.separator");

    /**
     * All statements in this class are created on this connection. It must be set before any
     * database method runs, otherwise a NullPointerException is thrown.
     */
    private Connection conn = null;

    /**
     * Extracts raw job accounting data from the database and writes it to the
     * given stream as delimited text. When the argument "count" is equal to 1,
     * a date line and the column headings are written first.
     *
     * @param outstr         Stream that the text is written to
     * @param quote_comma    Quote string placed around each field
     * @param delimiterStr   Delimiter placed between fields
     * @param start          Starting Oid of blocks to be extracted
     * @param end            Ending Oid
     * @param rawResultsVect Vector that receives the raw records read from the database
     * @param count          Incremented flag for first time method is invoked
     */
    public void writeRawDataToFile(FileOutputStream outstr, String quote_comma,
                                   String delimiterStr, long start, long end,
                                   Vector<Object> rawResultsVect, int count)
            throws InterruptedException, IOException, SQLException, Exception {


        Vector<Object> jobOptVect = new Vector<Object>();
        String printer = "forRawKeep";
        try {
            // The media-overhead flag of the first job-option record stored under "forRawKeep"
            // selects metric or imperial output. If there is no such record, the report stays
            // metric.
            retrieveJobOptMediaOverhead(jobOptVect, printer);
            boolean metricRpt = true;
            if (jobOptVect.size() > 0) {
                JobOptPK j = (JobOptPK) jobOptVect.elementAt(0);
                metricRpt = j.getMediaOvhd();
            }

            // With a null stream, the job options are still read, but no raw records are retrieved
            // and nothing is written.
            if (outstr != null) {
                String media_postamble;
                // The date line and headings are written only when count is exactly 1. A caller
                // that writes several Oid blocks into one file passes 1 for the first block only,
                // so the headings appear once.
                if (count == 1) {
                    StringBuffer iobuf = new StringBuffer();


                    String date = getDate();   //get status time when extracting
                    iobuf.append(date).append(ls);
                    //column headers
                    iobuf.append(quote_comma).append(UtilI18N.getText("RecordID")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("Printer_Name")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("AccountIDNoColon")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("UserIDNoColon")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("JobName")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("JobID")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("JobType")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("JobState")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("JobSets")).append(quote_comma).append(delimiterStr).append(quote_comma).append
                        (UtilI18N.getText("JobCompletionTime")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("MediaTypeNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("MediaWidthNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("MediaLengthNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("MediaAreaNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("MediaSheetsNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanTimeNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanFileSizeNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanMediaWidthNoSpace")).append(quote_comma).append(delimiterStr
                        ).append(quote_comma).append(UtilI18N.getText("ScanMediaLengthNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanSheetsNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanToNetDestinationNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("ScanToNetCountNoSpace")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("Finishing")).append(quote_comma).append(delimiterStr).append(quote_comma).append(UtilI18N.getText("TimeStampNoSpace")).append(quote_comma).append(ls);

                    media_postamble = iobuf.toString();
                    // Header and rows are encoded with the platform default charset, so the file's
                    // encoding follows the machine it runs on.
                    outstr.write(media_postamble.getBytes());
                }//outstr start
                retrieveRangeRawPJAFromDatabase(rawResultsVect, start, end);
                rawResultsVect.size();
                Iterator<Object> theRawData = rawResultsVect.iterator();
                while (theRawData.hasNext()) {
                    RawPJAPK p = (RawPJAPK) theRawData.next();

                    Vector<Object> mediaBlockVect = new Vector<Object>();
                    // Each raw record costs three further queries, all keyed by the same printer,
                    // account, user and record Oid.
                    retrieveMediaRawPJASelectFromDatabase(mediaBlockVect, p.getPrinterName(), p.getAccountId(), p.getUserId(), p.getRecOID());
                    int mediaBlockSize = mediaBlockVect.size();

                    Vector<Object> scanBlockVect = new Vector<Object>();
                    retrieveScanRawPJASelectFromDatabase(scanBlockVect, p.getPrinterName(), p.getAccountId(), p.getUserId(), p.getRecOID());
                    int scanBlockSize = scanBlockVect.size();

                    Vector<Object> netBlockVect = new Vector<Object>();
                    retrieveNetRawPJASelectFromDatabase(netBlockVect, p.getPrinterName(), p.getAccountId(), p.getUserId(), p.getRecOID());
                    int netBlockSize = netBlockVect.size();

                    double mw, ml, sw, sl, msqa;
                    String mediaWidth_s = "";
                    String mediaLength_s = "";
                    String mediaSqArea_s = "";
                    String scanWidth_s = "";
                    String scanLength_s = "";

                    // Only one kind of child row is used per record: media rows take precedence,
                    // scan rows are used only when there are no media rows, and network rows only
                    // when there are neither. Each child row produces one output line, so a record
                    // with no child rows of any kind writes nothing.
                    if (mediaBlockSize > 0) {
                        Iterator<Object> theMediaData = mediaBlockVect.iterator();
                        while (theMediaData.hasNext()) {
                            RawMediaPJAPK mp = (RawMediaPJAPK) theMediaData.next();
                            long mediaWidth = mp.getMediaWidth();
                            long mediaLength = mp.getMediaLength();
                            long mediaSqArea = mp.getMediaSqArea();
                            // In the media branch, the scan dimensions come from the parent
                            // record, not from the media row.
                            long scanWidth = p.getScanWidth();
                            long scanLength = p.getScanLength();
                            // In imperial mode, lengths are converted to inches and area from
                            // square millimetres to square inches. Each value is formatted to one
                            // decimal place.
                            if (!metricRpt) {
                                mw = convertToInchesDouble(mediaWidth);
                                mediaWidth_s = Format.toString(mw, 1);
                                ml = convertToInchesDouble(mediaLength);
                                mediaLength_s = Format.toString(ml, 1);
                                msqa = convertSqMMToSqInDouble(mediaSqArea);
                                mediaSqArea_s = Format.toString(msqa, 1);
                                sw = convertToInchesDouble(scanWidth);
                                scanWidth_s = Format.toString(sw, 1);
                                sl = convertToInchesDouble(scanLength);
                                scanLength_s = Format.toString(sl, 1);
                            } else {
                                //metric values are written unconverted
                                mediaWidth_s = mediaWidth + "";
                                mediaLength_s = mediaLength + "";
                                scanWidth_s = scanWidth + "";
                                scanLength_s = scanLength + "";
                                mediaSqArea_s = mediaSqArea + "";
                            }

                            StringBuffer iobuf = new StringBuffer();
                            String jobType = translateComspec(p.getJobType());
                            String jobState = translateComspec(p.getJobState());
                            String mediaType = translateComspec(mp.getMediaType());
                            String finishing = translateComspec(p.getFinisher());

                            // Fields must stay in the same order as the header columns (24 in
                            // all). Every field except the last is followed by delimiterStr, and
                            // the last is followed by ls. Values are written verbatim between
                            // quote_comma, so a quote or delimiter inside a value is not escaped.
                            iobuf.append(quote_comma).append(p.getRecOID() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getPrinterName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getAccountId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getUserId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobID()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(jobType).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(jobState).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobSets() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getCompTime() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaType).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaWidth_s).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaLength_s).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaSqArea_s).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mp.getMediaSheets()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanTime()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanFileSize()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanWidth_s).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanLength_s).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanSheets()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getNetDest()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanCount()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(finishing).append(quote_comma).append(delimiterStr);
                            // The timestamp is converted with toString, so every record must carry
                            // a non-null timestamp, or a NullPointerException ends the export
                            // partway through the file.
                            iobuf.append(quote_comma).append(p.getTimeStamp().toString()).append(quote_comma).append(ls);
                            media_postamble = iobuf.toString();
                            outstr.write(media_postamble.getBytes());
                        }
                    } else if (scanBlockSize > 0) {
                        Iterator<Object> theScanData = scanBlockVect.iterator();
                        while (theScanData.hasNext()) {
                            RawScanPJAPK sp = (RawScanPJAPK) theScanData.next();
                            // Media columns come from the parent record. Scan time, file size,
                            // dimensions and sheet count come from the scan row.
                            long mediaWidth = p.getMediaWidth();
                            long mediaLength = p.getMediaLength();
                            long mediaSqArea = p.getMediaSqArea();
                            long scanWidth = sp.getScanWidth();
                            long scanLength = sp.getScanLength();
                            if (!metricRpt) {
                                // In the scan and network branches, the converted values are
                                // longs, so imperial figures there are whole numbers. This differs
                                // from the one-decimal figures in the media branch.
                                mediaWidth = convertToInches(mediaWidth);
                                mediaLength = convertToInches(mediaLength);
                                mediaSqArea = convertToInches(mediaSqArea);
                                scanWidth = convertToInches(scanWidth);
                                scanLength = convertToInches(scanLength);
                            }

                            StringBuffer iobuf = new StringBuffer();
                            String jobType = translateComspec(p.getJobType());
                            String jobState = translateComspec(p.getJobState());
                            String mediaType = translateComspec(p.getMediaType());
                            String finishing = translateComspec(p.getFinisher());

                            iobuf.append(quote_comma).append(p.getRecOID() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getPrinterName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getAccountId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getUserId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobID()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(jobType).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(jobState).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobSets() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getCompTime() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaType).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaWidth).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaLength).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaSqArea).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getMediaSheets()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(sp.getScanTime()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(sp.getScanFileSize()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanWidth).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanLength).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(sp.getScanSheets()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getNetDest()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanCount()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(finishing).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getTimeStamp().toString()).append(quote_comma).append(ls);
                            media_postamble = iobuf.toString();
                            outstr.write(media_postamble.getBytes());

                        }

                    } else if (netBlockSize > 0) {
                        Iterator<Object> theNetData = netBlockVect.iterator();
                        while (theNetData.hasNext()) {
                            RawNetPJAPK np = (RawNetPJAPK) theNetData.next();
                            // All media and scan columns come from the parent record. Only the
                            // destination and count come from the network row.
                            long mediaWidth = p.getMediaWidth();
                            long mediaLength = p.getMediaLength();
                            long mediaSqArea = p.getMediaSqArea();
                            long scanWidth = p.getScanWidth();
                            long scanLength = p.getScanLength();
                            if (!metricRpt) {
                                mediaWidth = convertToInches(mediaWidth);
                                mediaLength = convertToInches(mediaLength);
                                mediaSqArea = convertToInches(mediaSqArea);
                                scanWidth = convertToInches(scanWidth);
                                scanLength = convertToInches(scanLength);
                            }


                            StringBuffer iobuf = new StringBuffer();
                            iobuf.append(quote_comma).append(p.getRecOID() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getPrinterName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getAccountId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getUserId()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobName()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobID()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobType()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobState()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getJobSets() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getCompTime() + "").append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getMediaType()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaWidth).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaLength).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(mediaSqArea).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getMediaSheets()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanTime()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanFileSize()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanWidth).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(scanLength).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getScanSheets()).append(quote_comma).append(delimiterStr);
                            // Network destination and count are taken from the network row,
                            // overriding the parent record's values used in the other branches.
                            iobuf.append(quote_comma).append(np.getNetDest()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(np.getScanCount()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getFinisher()).append(quote_comma).append(delimiterStr);
                            iobuf.append(quote_comma).append(p.getTimeStamp().toString()).append(quote_comma).append(ls);
                            media_postamble = iobuf.toString();
                            outstr.write(media_postamble.getBytes());
                        }

                    }
                    // The per-record child vectors are emptied after each record, so memory use
                    // stays bounded by one record's rows rather than the whole Oid range.
                    if (mediaBlockVect != null) {
                        mediaBlockVect.removeAllElements();
                        mediaBlockVect.clear();
                        mediaBlockVect = null;
                    }
                    if (scanBlockVect != null) {
                        scanBlockVect.removeAllElements();
                        scanBlockVect.clear();
                        scanBlockVect = null;
                    }
                    if (netBlockVect != null) {
                        netBlockVect.removeAllElements();
                        netBlockVect.clear();
                        netBlockVect = null;
                    }

                }//while (theRawData.hasNext())
            }//outstr not null
        } catch (IOException ioe) {
            throw ioe;
        } catch (SQLException sqle) {
            // SQL failures are printed before being rethrown. I/O and other exceptions are
            // rethrown unchanged.
            sqle.printStackTrace();
            throw sqle;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Creates the JOBOPT table using the CACHED table form. If the table already exists, the call
     * returns quietly, so it can be run on every start.
     */
    public void createJobOptionsTable()
            throws SQLException {
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            stmt.executeUpdate("create cached table JOBOPT " +
                    "(RECOID bigint, PRINTER_ID varchar(20), " +
                    "FIN_DAT bit, COMP_TIME bit, " +
                    "COMPST bit, JOBSETS bit, " +
                    "SCANIMG bit, IMGDEST bit, " +
                    "HALT bit, AUTOPOLL bit, " +
                    "MAXLOG integer, POLLINT integer, " +
                    "KEEPRAW integer, KEEPTALLY integer,  " +
                    "MEDOVHD bit, TS timestamp)");
        } catch (SQLException e) {
            // only an existing table is tolerated; any other error is rethrown
            for (SQLException sqle = e; sqle != null; sqle = sqle.getNextException()) {
                String errStr = sqle.getMessage();

                int k = errStr.indexOf(":");   //returns -1 when not found
                // The text before the first colon is compared. For example, "Table already exists:
                // JOBOPT in statement" gives "Table already exists". A message with no colon is
                // compared whole.
                String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
                if (!tempStr.equals("Table already exists")) {
                    throw sqle;
                }
            }
            // The finally block still closes the statement after this early return.
            return;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }

    }

    /**
     * Inserts one JOBOPT row per element, reusing a single prepared statement. Every element must
     * be a JobOptPK. An empty vector prepares and closes the statement without inserting anything.
     * This method does not commit.
     */
    public void addJobOptionsRecordsToDatabase(Vector<Object> jobopt)
            throws SQLException, InterruptedException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(
                    "INSERT INTO JOBOPT " +
                            "(RECOID, PRINTER_ID, FIN_DAT, COMP_TIME, COMPST, JOBSETS, " +
                            "SCANIMG, IMGDEST, HALT, AUTOPOLL, MAXLOG, POLLINT, " +
                            "KEEPRAW, KEEPTALLY, MEDOVHD, TS)" +
                            "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            for (int j = 0; j < jobopt.size(); j++) {
                // Checking for cancellation before each row lets a cancel stop the batch between
                // inserts rather than only at the end.
                dbInterruptedCheck("addJobOptionsRecordsToDatabase");
                JobOptPK newjob = (JobOptPK) jobopt.elementAt(j);
                long oid = newjob.getRecOID();
                String printerId = newjob.getPrinterId();
                boolean finDat = newjob.getFinDat();
                boolean compTime = newjob.getCompTime();
                boolean compSt = newjob.getCompSt();
                boolean jobSets = newjob.getJobSets();
                boolean scanImg = newjob.getScanImg();
                boolean imgDest = newjob.getImgDest();
                boolean halt = newjob.getHalt();
                boolean autoPoll = newjob.getAutopoll();
                int maxLog = newjob.getMaxLog();
                int pollInt = newjob.getPollInt();
                int keepRaw = newjob.getRawKeepInt();
                int keepTally = newjob.getTallyKeepInt();
                boolean medOvhd = newjob.getMediaOvhd();
                Timestamp ts = newjob.getTimeStamp();

                // Parameter indices follow the column list in the INSERT text, not the getter
                // order. Moving a column there means renumbering every index after it.
                stmt.setLong(1, oid);
                stmt.setString(2, printerId);
                stmt.setBoolean(3, finDat);
                stmt.setBoolean(4, compTime);
                stmt.setBoolean(5, compSt);
                stmt.setBoolean(6, jobSets);
                stmt.setBoolean(7, scanImg);
                stmt.setBoolean(8, imgDest);
                stmt.setBoolean(9, halt);
                stmt.setBoolean(10, autoPoll);
                stmt.setInt(11, maxLog);
                stmt.setInt(12, pollInt);
                stmt.setInt(13, keepRaw);
                stmt.setInt(14, keepTally);
                stmt.setBoolean(15, medOvhd);
                stmt.setTimestamp(16, ts);
                stmt.execute();
            }
        } catch (SQLException sqle) {
            // The first exception is kept because the loop below walks the chain to the end, and
            // the original must be the one rethrown.
            SQLException failure = sqle;
            // rollbackTransaction is called before rethrowing on both SQL failure and
            // interruption, so rows inserted earlier in this call are not left for a later commit.
            rollbackTransaction();
            while (sqle != null) {
                String errStr = sqle.getMessage();
                if (spew != null)
                    System.err.println("Exception Message: " + errStr);
                sqle = sqle.getNextException();
            }
            throw failure;
        } catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            // The statement is closed on every path, including after rollback and rethrow.
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

}
