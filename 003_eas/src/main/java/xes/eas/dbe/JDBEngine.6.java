package xes.eas.dbe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;
import xes.ejb.eas.dbe.TallyPJAPK;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressProducer;

/**
 * Provides Java database access to raw and tallied Printer Job Accounting (PJA) records.
 */
public class JDBEngine implements CancelListener, ProgressProducer {
    /**
     * This is read once when the class loads, so setting app.spew afterwards has no effect.
     */
    private static String spew = System.getProperty("app.spew");
    /**
     * This is static, so every JDBEngine in the JVM shares one offset. Only
     * retrieveAllRawPJAFromDatabase reads it, and nothing here changes it from its default of 0.
     */
    private static long startRawRECOID;
    /**
     * Every method uses this directly. It must hold an open connection before any call, or the
     * call throws NullPointerException.
     */
    private Connection conn = null;

    /**
     * <p/>
     * Uses the open database <code>Connection</code> to retrieve all raw PJA
     * logs for a given printer from the local database.</p><br>
     * <p/>
     * Raw PJA logs are inserted as <code>Object</code> elements into a <code>Vector</code> of raw PJA logs.</p>
     *
     * @param pjaList Pointer to the <code>Vector</code> of raw PJA logs
     * @param printer Name of the <code>Printer</code> to tally pja for.
     * @throws Exception        Thrown for failures.
     * @throws SQLException     Thrown if a SQL exception is encountered during the process.
     * @throws InterruptedException
     */
    public void retrieveRawPJAFromDatabase(Vector<Object> pjaList, String printer) throws Exception, SQLException, InterruptedException{
        try {
            // The interruption check runs before preparing, so a cancelled run does no database
            // work. The InterruptedException catch only rethrows, since a read has nothing to
            // undo.
            dbInterruptedCheck("retrieveRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * from RAWPJA WHERE PRINTER_ID = ? " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
            stmt.setString(1, printer);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            // Rows are appended to pjaList in query order. Because the WHERE fixes PRINTER_ID, the
            // effective order is account, then user, then newest TS first.
            loadRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            // spew is non-null only when the app.spew system property is set. It gates only this
            // extra message; the stack trace always prints and the exception still reaches the
            // caller.
            if (spew != null) {
                String msg = "Error retrieving raw PJA from the database.";
                System.err.println(msg);
            }
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Use when you want to retrieve a block of raw PJA records, starting at the current raw record offset.<br>
     */
    public void retrieveAllRawPJAFromDatabase(Vector<Object> pjaList) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWPJA
        try {
            dbInterruptedCheck("retrieveAllRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select " +
                    "LIMIT ? 1000 * " +
                    "from RAWPJA " +
                    " ORDER BY RECOID, PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
            // The LIMIT ? 1000 form takes an offset and then a row count, so startRawRECOID is the
            // number of rows skipped in this ordering, not a RECOID value to start from. With
            // startRawRECOID at 2000, rows 2001 to 3000 come back. At most 1000 rows are returned
            // per call.
            stmt.setLong(1, startRawRECOID);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Use when you want to retrieve all raw media records.<br>
     */
    public void retrieveAllMediaRawPJAFromDatabase(Vector<Object> pjaList) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWMediaBlk
        try {
            dbInterruptedCheck("retrieveAllMediaRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWMediaBlk " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, MED_TYPE, TS DESC");
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadMediaRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Use when you want to retrieve all raw net records.<br>
     */
    public void retrieveAllNetRawPJAFromDatabase(Vector<Object> pjaList) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWNetBlk
        try {
            dbInterruptedCheck("retrieveAllNetRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWNetBlk " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadNetRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Selectively retrieves raw media records for a given printer, account, user and record.
     *
     * @param pjaList Pointer to the <code>Vector</code> of raw PJA logs
     * @param printer Which printer?
     * @param account Which account?
     * @param user Which user?
     * @param recoid Which record?
     */
    public void retrieveMediaRawPJASelectFromDatabase(Vector<Object> pjaList, String printer, String account, String user, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWMediaBlk
        try {
            dbInterruptedCheck("retrieveMediaRawPJASelectFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWMediaBlk " +
                    " WHERE PRINTER_ID = ? AND ACCT_ID = ? AND USER_ID = ? AND RECOID = ? " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, MED_TYPE, TS DESC");
            stmt.setString(1, printer);
            stmt.setString(2, account);
            // Values bind by placeholder position 1 to 4, in the order of the WHERE conditions.
            // Reordering the conditions means renumbering these.
            stmt.setString(3, user);
            stmt.setLong(4, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadMediaRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * <p>
     * Use to get all the RAW media for the given job<br>
     *
     * @param pjaList Vector to load with the records
     * @param recoid  Record 'idx' of job to retrieve media for
     */
    public void retrieveMediaRawPJAFromDatabase(Vector<Object> pjaList, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWMediaBlk
        try {
            dbInterruptedCheck("retrieveMediaRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWMediaBlk " +
                    "WHERE RECOID = ? ");
            stmt.setLong(1, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadMediaRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * <p>
     * Use to get all the RAW scan records for the given job<br>
     *
     * @param pjaList Vector to load with the records
     * @param recoid  Record 'idx' of job to retrieve scan records for
     * @throws Exception        Common exception thrown if db error
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void retrieveScanRawPJAFromDatabase(Vector<Object> pjaList, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWImageBlk
        try {
            dbInterruptedCheck("retrieveScanRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWImageBlk " +
                    "WHERE RECOID = ? ");
            stmt.setLong(1, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadScanRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Selectively retrieves raw scan records for a given printer, account, user and record.
     *
     * @param pjaList Pointer to the <code>Vector</code> of raw PJA logs
     * @param printer Which printer?
     * @param account Which account?
     * @param user Which user?
     * @param recoid Which record?
     */
    public void retrieveScanRawPJASelectFromDatabase(Vector<Object> pjaList, String printer, String account, String user, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWImageBlk
        try {
            dbInterruptedCheck("retrieveScanRawPJASelectFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWImageBlk " +
                    " WHERE PRINTER_ID = ? AND ACCT_ID = ? AND USER_ID = ? AND RECOID = ? " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
            stmt.setString(1, printer);
            stmt.setString(2, account);
            stmt.setString(3, user);
            stmt.setLong(4, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadScanRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * <p>
     * Use to get all the RAW net records for the given job<br>
     *
     * @param pjaList Vector to load with the records
     * @param recoid  Record 'idx' of job to retrieve net records for
     * @throws Exception        Common exception thrown if db error
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void retrieveNetRawPJAFromDatabase(Vector<Object> pjaList, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWNetBlk
        try {
            dbInterruptedCheck("retrieveNetRawPJAFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWNetBlk " +
                    "WHERE RECOID = ? ");
            stmt.setLong(1, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadNetRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Selectively retrieves raw net records for a given printer, account, user and record.
     *
     * @param pjaList Pointer to the <code>Vector</code> of raw PJA logs
     * @param printer Which printer?
     * @param account Which account?
     * @param user Which user?
     * @param recoid Which record?
     */
    public void retrieveNetRawPJASelectFromDatabase(Vector<Object> pjaList, String printer, String account, String user, long recoid) throws Exception, SQLException, InterruptedException{
        // SQL to retrieve data from RAWNetBlk
        try {
            dbInterruptedCheck("retrieveNetRawPJASelectFromDatabase");
            PreparedStatement stmt = conn.prepareStatement("select * " +
                    "from RAWNetBlk " +
                    " WHERE PRINTER_ID = ? AND ACCT_ID = ? AND USER_ID = ? AND RECOID = ? " +
                    " ORDER BY PRINTER_ID, ACCT_ID, USER_ID, TS DESC");
            stmt.setString(1, printer);
            stmt.setString(2, account);
            stmt.setString(3, user);
            stmt.setLong(4, recoid);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            loadNetRawPJAVector(pjaList, rs, rsmd);

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * Removes raw PJA records from the raw database of
     * collected job information.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWPJA WHERE RECOID = ? ");
            // commitTransaction runs once, after the last delete. An SQL failure or an
            // interruption on any element calls rollbackTransaction before rethrowing. An empty
            // vector issues no delete but still commits. Every element must be a RawPJAPK, or the
            // cast throws ClassCastException, which neither catch handles.
            for (int j = 0; j < pja.size(); j++) {
                // The interruption check runs per element, so a cancel can stop a long list
                // midway. The catch below then calls rollbackTransaction for the deletes already
                // executed.
                dbInterruptedCheck("removeRawPJARecordsFromDatabase");
                RawPJAPK newPJA = (RawPJAPK) pja.elementAt(j);
                long oid = newPJA.getRecOID();
                stmt.setLong(1, oid);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            // stmt is still null if prepareStatement failed, hence the check before closing.
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes tallied PJA records from the database.
     *
     * @param pja Collection of PKs for tallied job records
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeTallyPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM TALLYPJA WHERE RECOID = ? ");
            // One commit follows the whole loop, and a failure or interruption on any element
            // rolls back first. Elements must be TallyPJAPK. An empty vector just commits.
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeTallyPJARecordsFromDatabase");
                TallyPJAPK newPJA = (TallyPJAPK) pja.elementAt(j);
                long oid = newPJA.getRecOID();
                stmt.setLong(1, oid);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw media PJA records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeMediaRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWMediaBlk WHERE RECOID = ? ");
            // One commit follows the whole loop, and a failure or interruption on any element
            // rolls back first. Elements must be RawMediaPJAPK. An empty vector just commits.
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeMediaRawPJARecordsFromDatabase");
                RawMediaPJAPK newPJA = (RawMediaPJAPK) pja.elementAt(j);
                long oid = newPJA.getRecOID();
                stmt.setLong(1, oid);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw scan PJA records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeScanRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWImageBlk WHERE RECOID = ? ");
            // One commit follows the whole loop, and a failure or interruption on any element
            // rolls back first. Elements must be RawScanPJAPK. An empty vector just commits.
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeScanRawPJARecordsFromDatabase");
                RawScanPJAPK newPJA = (RawScanPJAPK) pja.elementAt(j);
                long oid = newPJA.getRecOID();
                stmt.setLong(1, oid);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw net PJA records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeNetRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWNetBlk WHERE RECOID = ? ");
            // One commit follows the whole loop, and a failure or interruption on any element
            // rolls back first. Elements must be RawNetPJAPK. An empty vector just commits.
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeNetRawPJARecordsFromDatabase");
                RawNetPJAPK newPJA = (RawNetPJAPK) pja.elementAt(j);
                long oid = newPJA.getRecOID();
                stmt.setLong(1, oid);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw PJA records older than the timestamps of the given records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeOldRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWPJA WHERE TS < ?");
            // Each element deletes every row older than its own timestamp, so the net effect is to
            // delete everything below the newest timestamp in the vector. With elements at 10:00
            // and 12:00, all rows before 12:00 go. A null timestamp binds SQL NULL, and TS < NULL
            // matches no row.
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeOldRawPJARecordsFromDatabase");
                RawPJAPK newPJA = (RawPJAPK) pja.elementAt(j);
                Timestamp timestamp = newPJA.getTimeStamp();
                stmt.setTimestamp(1, timestamp);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw media PJA records older than the timestamps of the given records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeOldMediaRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWMediaBlk WHERE TS < ?");
            // Each element deletes media rows older than its own timestamp, so only the newest
            // timestamp in the vector decides what remains. A null timestamp deletes nothing.
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeOldMediaRawPJARecordsFromDatabase");
                RawMediaPJAPK newPJA = (RawMediaPJAPK) pja.elementAt(j);
                Timestamp timestamp = newPJA.getTimeStamp();
                stmt.setTimestamp(1, timestamp);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw scan PJA records older than the timestamps of the given records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeOldScanRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWImageBlk WHERE TS < ?");
            // Each element deletes scan rows older than its own timestamp, so only the newest
            // timestamp in the vector decides what remains. A null timestamp deletes nothing.
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeOldScanRawPJARecordsFromDatabase");
                RawScanPJAPK newPJA = (RawScanPJAPK) pja.elementAt(j);
                Timestamp timestamp = newPJA.getTimeStamp();
                stmt.setTimestamp(1, timestamp);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Removes raw net PJA records older than the timestamps of the given records from the database.
     *
     * @param pja Collection of PKs for raw current job logs
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void removeOldNetRawPJARecordsFromDatabase(Vector<?> pja) throws SQLException, InterruptedException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("DELETE FROM RAWNetBlk WHERE TS < ?");
            // Each element deletes net rows older than its own timestamp, so only the newest
            // timestamp in the vector decides what remains. A null timestamp deletes nothing.
            for (int j = 0; j < pja.size(); j++) {
                dbInterruptedCheck("removeOldNetRawPJARecordsFromDatabase");
                RawNetPJAPK newPJA = (RawNetPJAPK) pja.elementAt(j);
                Timestamp timestamp = newPJA.getTimeStamp();
                stmt.setTimestamp(1, timestamp);
                stmt.execute();
            }
            commitTransaction();
        }
        catch (SQLException sqle) {
            rollbackTransaction();
            sqle.printStackTrace();
            throw sqle;
        }catch (InterruptedException iex) {
            rollbackTransaction();
            throw iex;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Retrieves the media square area per account and user for a given printer and
     * media type from the <code>RAWPJA</code> table.
     *
     * @param pjaList Vector to load with the records
     * @param printer printer ID of desired data
     * @param media   media type of desired data
     * @throws Exception        rethrows if unexpected exception
     * @throws SQLException     If db error without cause
     * @throws InterruptedException
     */
    public void retrieveMediaFromDatabase(Vector<Object> pjaList, String printer, String media) throws Exception, SQLException, InterruptedException {
        RawPJAPK pjaListEntry = null;
        try {
            // No interruption check runs before this query. The first check happens only once a
            // row has been fetched, so an empty result never checks at all.
            PreparedStatement stmt = conn.prepareStatement("SELECT " +
                    "PRINTER_ID,  ACCT_ID, USER_ID, MED_SQ_AREA " +
                    "from RAWPJA " +
                    "WHERE PRINTER_ID = ? AND MED_TYPE = ? " +
                    "ORDER BY ACCT_ID, USER_ID");
            stmt.setString(1, printer);
            stmt.setString(2, media);

            ResultSet rs = stmt.executeQuery();
            rs.getMetaData();

            while (rs.next()) {
                // Interruption is checked per row, so entries added before an interruption stay in
                // pjaList.
                dbInterruptedCheck("retrieveMediaFromDatabase");
                pjaListEntry = new RawPJAPK();
                pjaListEntry.setPrinterName(rs.getString(1));
                pjaListEntry.setAccountID(rs.getString(2));
                // Columns are read by position: 1 is PRINTER_ID, 2 is ACCT_ID and 4 is
                // MED_SQ_AREA. USER_ID in column 3 is selected but not copied. Changing the select
                // list shifts these indices.
                pjaListEntry.setMediaSqArea(rs.getLong(4));

                if (pjaListEntry != null) {
                    // Results are appended. pjaList is not cleared, so entries from earlier calls
                    // remain ahead of these.
                    pjaList.addElement(pjaListEntry);
                    pjaListEntry = null;
                }
            }

            rs.close();
            stmt.close();
            stmt = null;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }catch (InterruptedException iex) {
            throw iex;
        }
    }

    /**
     * If the Tally PJA table does not exist, creates the table. Otherwise nothing
     * happens. No tables are dropped under any circumstance.
     *
     * @throws SQLException If there is a failure in the SQL statement as a result of database problems.
     */
    public void createTallyPJATable() throws SQLException {
        Statement stmt = null;
        try
        {
            // An existing table is detected by the error from this create, not by a metadata
            // lookup. Calling this when TALLYPJA exists ends in the caught error and leaves the
            // table and its rows untouched.
            stmt = conn.createStatement();
            stmt.executeUpdate
                    (
                            "create cached table TALLYPJA (" +
                                    "RECOID bigint, " +
                                    "PRINTER_ID varchar(20), " +
                                    "ACCT_ID varchar(32), " +
                                    "USER_ID varchar(32), " +
                                    "BOND bigint, " +
                                    "VELL bigint, " +
                                    "FILM bigint, " +
                                    "PRES360 bigint, " +
                                    "PRES720 bigint, " +
                                    " PROD360 bigint, " +
                                    "REINFORCE bigint, " +
                                    "WHITEMATTE bigint, " +
                                    "BACKLIT bigint, " +
                                    " BACKLIT360 bigint, " +
                                    "BACKLIT720 bigint, " +
                                    "LINEART360 bigint, " +
                                    "GMGAHIWHITE bigint, " +
                                    "GM160PRES360 bigint, " +
                                    "POLYCLOTH bigint, " +
                                    "POLYCANVAS bigint, " +
                                    "PRESVINYL bigint, " +
                                    "PHOTOGLOSSY bigint, " +
                                    " GMGAPAPER bigint, " +
                                    "OUTDOOR bigint, " +
                                    "DISPLAY bigint, " +
                                    " SCAN_TIME bigint, " +
                                    "SCAN_FS bigint, " +
                                    "SCAN_CNT bigint, " +
                                    "TALLY_PER varchar(1), " +
                                    "TS timestamp" +
                                    ")"
                    );
        }
        catch(SQLException sqle) {
            // Only an "already exists" error is ignored; every other error in the chain is rethrown
            for( ;sqle != null; sqle = sqle.getNextException() ){
                String errStr = sqle.getMessage();
                // The chain is checked link by link, and only the text before the first colon is
                // compared. A message such as "Table already exists: TALLYPJA" is ignored, while
                // any other message, or the same words in different case, is rethrown. A message
                // with no colon is compared whole.
                int k = errStr.indexOf(":");
                String tempStr = k >= 0 ? errStr.substring(0, k) : errStr;
                // Any link that is not an already-exists error is thrown, even after earlier links
                // matched. If every link matches, the method returns normally.
                if(!tempStr.equals("Table already exists"))
                    throw sqle;
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

}
