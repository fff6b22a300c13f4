package xes.eas.dbe;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import xes.eas.easHttp.UserAccts;
import xes.ejb.eas.dbe.JobOptPK;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressProducer;

/**
 * Runs reads, drops and tally sums over the raw, tally, job option and printer tables through the
 * one connection held in conn.
 */
public class JDBEngine implements CancelListener, ProgressProducer
{
  /**
   * Read once when the class loads; when the property is set to any value, the drop methods print
   * every message in a SQLException chain.
   */
  private static String spew = System.getProperty("app.spew");
  private Connection conn = null;
  
  /**
   * Populates the raw Job Record list.
   */
  private void loadRawPJAVector(
    final Vector<Object> rawList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd)
      throws java.lang.Exception, SQLException, InterruptedException
  {
    RawPJAPK rawListEntry = null;
    try
    {
      // Columns are read by position, so the select feeding this must list its 24 columns in
      // exactly this order. getInt, getLong and getBoolean turn SQL NULL into 0 or false, so a
      // missing value looks the same as a real zero.
      while (rs.next() == true)
      {
        // Checked once per row so a cancel can stop a long load; rows added before the stop stay
        // in rawList, which is only appended to and never cleared.
        dbInterruptedCheck("loadRawPJAVector");
        
        rawListEntry = new RawPJAPK();

        rawListEntry.setRecOID(rs.getLong(1));
        rawListEntry.setPrinterName(rs.getString(2));
        rawListEntry.setAccountID(rs.getString(3));
        rawListEntry.setUserID(rs.getString(4));
        rawListEntry.setJobName(rs.getString(5));
        rawListEntry.setJobID(rs.getString(6));
        rawListEntry.setJobType(rs.getString(7));
        rawListEntry.setJobState(rs.getString(8));
        rawListEntry.setJobSets(rs.getInt(9));
        rawListEntry.setCompTime(rs.getString(10));
        rawListEntry.setMediaType(rs.getString(11));
        rawListEntry.setMediaWidth(rs.getInt(12));
        rawListEntry.setMediaLength(rs.getInt(13));
        rawListEntry.setMediaSheets(rs.getInt(14));
        rawListEntry.setMediaSqArea(rs.getLong(15));
        rawListEntry.setScanWidth(rs.getInt(16));
        rawListEntry.setScanLength(rs.getInt(17));
        rawListEntry.setScanSheets(rs.getInt(18));
        rawListEntry.setScanTime(rs.getInt(19));
        rawListEntry.setScanFileSize(rs.getInt(20));
        rawListEntry.setNetDest(rs.getString(21));
        rawListEntry.setScanCount(rs.getInt(22));
        rawListEntry.setFinish(rs.getString(23));
        rawListEntry.setTimeStamp(rs.getTimestamp(24));
        
        if (rawListEntry != null)
        {
          rawList.addElement(rawListEntry);
          rawListEntry = null;
        }
        
      } // end of while loop to load job JobRecs collection
    }
    catch (SQLException ex)
    {
      throw ex;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
    
  }
  
  /**
   * Populates the raw Media Block Record list.
   */
  private void loadMediaRawPJAVector(
    final Vector<Object> rawList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd)
      throws java.lang.Exception, SQLException, InterruptedException
  {
    RawMediaPJAPK rawListEntry = null;
    try
    {
      // Same positional rule as the job loader, here with 10 columns and the time stamp last.
      while (rs.next() == true)
      {
        dbInterruptedCheck("loadMediaRawPJAVector");
        
        rawListEntry = new RawMediaPJAPK();

        rawListEntry.setRecOID(rs.getLong(1));
        rawListEntry.setPrinterName(rs.getString(2));
        rawListEntry.setAccountId(rs.getString(3));
        rawListEntry.setUserId(rs.getString(4));
        rawListEntry.setMediaType(rs.getString(5));
        rawListEntry.setMediaWidth(rs.getInt(6));
        rawListEntry.setMediaLength(rs.getInt(7));
        rawListEntry.setMediaSheets(rs.getInt(8));
        rawListEntry.setMediaSqArea(rs.getLong(9));
        rawListEntry.setTimeStamp(rs.getTimestamp(10));
        
        if (rawListEntry != null)
        {
          rawList.addElement(rawListEntry);
          rawListEntry = null;
        }
        
      }
    }
    catch (SQLException ex)
    {
      throw ex;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
  }

  /**
   * Populates the raw Image Block Record list.
   */
  private void loadScanRawPJAVector(
    final Vector<Object> rawList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd)
      throws java.lang.Exception, SQLException, InterruptedException
  {
    RawScanPJAPK rawListEntry = null;
    try
    {
      // Same positional rule, 10 columns; scan time and file size are read as int.
      while (rs.next() == true)
      {
        dbInterruptedCheck("loadScanRawPJAVector");
        
        rawListEntry = new RawScanPJAPK();

        rawListEntry.setRecOID(rs.getLong(1));
        rawListEntry.setPrinterName(rs.getString(2));
        rawListEntry.setAccountId(rs.getString(3));
        rawListEntry.setUserId(rs.getString(4));
        rawListEntry.setScanWidth(rs.getInt(5));
        rawListEntry.setScanLength(rs.getInt(6));
        rawListEntry.setScanSheets(rs.getInt(7));
        rawListEntry.setScanTime(rs.getInt(8));
        rawListEntry.setScanFileSize(rs.getInt(9));
        rawListEntry.setTimeStamp(rs.getTimestamp(10));
        
        if (rawListEntry != null)
        {
          rawList.addElement(rawListEntry);
          rawListEntry = null;
        }
        
      }
    }
    catch (SQLException ex)
    {
      throw ex;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
  }
   
  /**
   * Populates the raw Net Scan Record list.
   */
  private void loadNetRawPJAVector(
    final Vector<Object> rawList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd)
      throws java.lang.Exception, SQLException, InterruptedException
  {
    RawNetPJAPK rawListEntry = null;
    try
    {
      // Same positional rule, 7 columns.
      while (rs.next() == true)
      {
        dbInterruptedCheck("loadNetRawPJAVector");
        
        rawListEntry = new RawNetPJAPK();

        rawListEntry.setRecOID(rs.getLong(1));
        rawListEntry.setPrinterName(rs.getString(2));
        rawListEntry.setAccountId(rs.getString(3));
        rawListEntry.setUserId(rs.getString(4));
        rawListEntry.setNetDest(rs.getString(5));
        rawListEntry.setScanCount(rs.getInt(6));
        rawListEntry.setTimeStamp(rs.getTimestamp(7));
        
        if (rawListEntry != null)
        {
          rawList.addElement(rawListEntry);
          rawListEntry = null;
        }
        
      }
    } 
    catch (SQLException ex)
    {
      throw ex;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
  }
  
  /**
   * Populates the Job Options Record list.
   */
  private void loadJobOptionsVector(
    final Vector<Object> jobList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd)
      throws java.lang.Exception, SQLException, InterruptedException
  {
    JobOptPK jobListEntry = null;
    try
    {
      // Same positional rule, 16 columns; the option flags come back through getBoolean, so a NULL
      // flag reads as false.
      while (rs.next() == true)
      {
        dbInterruptedCheck("loadJobOptionsVector");
        
        jobListEntry = new JobOptPK();

        jobListEntry.setRecOID(rs.getLong(1));
        jobListEntry.setPrinterId(rs.getString(2));
        jobListEntry.setFinDat(rs.getBoolean(3));
        jobListEntry.setCompTime(rs.getBoolean(4));
        jobListEntry.setCompSt(rs.getBoolean(5));
        jobListEntry.setJobSets(rs.getBoolean(6));
        jobListEntry.setScanImg(rs.getBoolean(7));
        jobListEntry.setImgDest(rs.getBoolean(8));
        jobListEntry.setHalt(rs.getBoolean(9));
        jobListEntry.setAutopoll(rs.getBoolean(10));
        jobListEntry.setMaxLog(rs.getInt(11));
        jobListEntry.setPollInt(rs.getInt(12));
        jobListEntry.setRawKeepInt(rs.getInt(13));
        jobListEntry.setTallyKeepInt(rs.getInt(14));
        jobListEntry.setMediaOvhd(rs.getBoolean(15));
        jobListEntry.setTimeStamp(rs.getTimestamp(16));
        
        if (jobListEntry != null)
        {
          jobList.addElement(jobListEntry);
          jobListEntry = null;
        }
      }
    } 
    catch (SQLException ex)
    {
      throw ex;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
  }

  /**
   * Populates the PRINTER Record list.
   */
  private void loadPrinterVector(
    final Vector<Object> printerList, 
    final ResultSet rs,
    final ResultSetMetaData rsmd,
    boolean converting)
      throws SQLException, InterruptedException
  {
    PrinterPK printerListEntry = null;
    try
    {
      int columnCount = rsmd.getColumnCount();
      int rowCount = 1;
      
      while (rs.next() == true)
      {
        dbInterruptedCheck("loadPrinterVector");
        
        printerListEntry = new PrinterPK();
      
        printerListEntry.setPrinterOID(rs.getLong(1));
        printerListEntry.setPrinterName(rs.getString(2));
        printerListEntry.setPrinterDesc(rs.getString(3));
        printerListEntry.setPrinterIPAddress(rs.getString(4));
        // Column 5 is read as text and must be in yyyy-[m]m-[d]d form. Date.valueOf throws
        // IllegalArgumentException on other text or on null, the catches below do not handle it,
        // and the load stops with the earlier printers already in printerList.
        Date localDate = Date.valueOf(rs.getString(5));
        String dateStr = setLocalDate(localDate);
        printerListEntry.seteditDate(dateStr);
        printerListEntry.setConfigDate(rs.getTimestamp(6));
        printerListEntry.setAuthDate(rs.getTimestamp(7));
        printerListEntry.setLastDataDate(rs.getTimestamp(8));
        printerListEntry.setNeedsConfig(rs.getBoolean(9));
        printerListEntry.setNeedsAuth(rs.getBoolean(10));
        printerListEntry.setNeedsPurge(rs.getBoolean(11));
        
        // When converting, the job options flag is not read from the result set
        if (converting == true)
          printerListEntry.setNeedsJobOpts(false);
        else
          printerListEntry.setNeedsJobOpts(rs.getBoolean(12));
        
        rowCount++;
        
        //Add printer record to collection
        if (printerListEntry != null)
        {
          printerList.addElement(printerListEntry);
          printerListEntry = null;
        }
      } // end of while loop to load job PrinterPK collection
    } 
    catch (SQLException ex)
    {
      throw ex;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
  }

  /**
   * Drops the raw tables and the Job Tally table.
   */
  public void dropRawTables()
    throws java.lang.Exception, SQLException, InterruptedException
  {
    PreparedStatement stmt = null;
    PreparedStatement stmt2 = null;
    PreparedStatement stmt3 = null;
    PreparedStatement stmt4 = null;
    PreparedStatement stmt5 = null;
    try
    {
      // Tables are dropped in this order. If one drop fails, the later ones are not tried and the
      // earlier ones stay dropped. This method does not commit; that is left to the caller.
      dbInterruptedCheck("dropRawTables");
      
      // Drop the Raw Media table
      stmt = conn.prepareStatement("drop table RAWMediaBlk");
      stmt.executeQuery();
      
      // Drop the Image Raw
      stmt2 = conn.prepareStatement("drop table RAWImageBlk");
      stmt2.executeQuery();
      
      // Drop the Net Raw
      stmt3 = conn.prepareStatement("drop table RAWNetBlk");
      stmt3.executeQuery(); 
      
      // Drop the Job Raw
      stmt4 = conn.prepareStatement("drop table RAWPJA");
      stmt4.executeQuery();  
      
      // Drop the Job Tally
      stmt5 = conn.prepareStatement("drop table TALLYPJA");
      stmt5.executeQuery();  

    } 
    catch (SQLException e)
    {
      // A driver may link several exceptions to one failure, so the whole chain is walked for
      // output. The first exception is rethrown unchanged either way.
      for (SQLException ex = e; ex != null; ex = ex.getNextException())
      {
        String errStr = ex.getMessage();
        if (spew != null) System.err.println("Exception Message: " + errStr);
      }
      throw e;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
    finally
    {
      // Clean up any statements the database engine created  
      if (stmt != null)         {stmt.close(); stmt = null;}
      if (stmt2 != null)        {stmt2.close(); stmt2 = null;}
      if (stmt3 != null)        {stmt3.close(); stmt3 = null;}
      if (stmt4 != null)        {stmt4.close(); stmt4 = null;}
      if (stmt5 != null)        {stmt5.close(); stmt5 = null;}
    }    
  }
  
  /**
   * Drops the Raw Tables ONLY (not the Tally Tables)
   * and commits.
   */
  public void dropRawTablesOnly()
    throws java.lang.Exception, SQLException, InterruptedException
  {
    PreparedStatement stmt = null;
    PreparedStatement stmt2 = null;
    PreparedStatement stmt3 = null;
    PreparedStatement stmt4 = null;
    try
    {
      dbInterruptedCheck("dropRawTablesOnly");
      
      // Drop the Raw Media table
      stmt = conn.prepareStatement("drop table RAWMediaBlk");
      stmt.executeQuery();
      
      // Drop the Image Raw
      stmt2 = conn.prepareStatement("drop table RAWImageBlk");
      stmt2.executeQuery();
      
      // Drop the Net Raw
      stmt3 = conn.prepareStatement("drop table RAWNetBlk");
      stmt3.executeQuery(); 
      
      // Drop the Job Raw
      stmt4 = conn.prepareStatement("drop table RAWPJA");
      stmt4.executeQuery();  
      
      // Reached only after all four drops succeed, so a failure part way skips the commit.
      // TALLYPJA is left in place.
      commitTransaction();
    } 
    catch (SQLException e)
    {
      for (SQLException ex = e; ex != null; ex = ex.getNextException())
      {
        String errStr = ex.getMessage();
        if (spew != null) System.err.println("Exception Message: " + errStr);
      }
      throw e;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
    finally
    {
      // Clean up any statements the database engine created  
      if (stmt != null)         {stmt.close(); stmt = null;}
      if (stmt2 != null)        {stmt2.close(); stmt2 = null;}
      if (stmt3 != null)        {stmt3.close(); stmt3 = null;}
      if (stmt4 != null)        {stmt4.close(); stmt4 = null;}
    }    
  }
  
  /**
   * Drops the Job Tally Table.
   */
  public void dropTallyTable()
    throws java.lang.Exception, SQLException, InterruptedException
  {
    PreparedStatement stmt5 = null;
    try
    { 
      dbInterruptedCheck("dropTallyTable");
      
      // Drop the Job Tally
      stmt5 = conn.prepareStatement("drop table TALLYPJA");
      stmt5.executeQuery();  

    } 
    catch (SQLException e)
    {
      for (SQLException ex = e; ex != null; ex = ex.getNextException())
      {
        String errStr = ex.getMessage();
        if (spew != null) System.err.println("Exception Message: " + errStr);
      }
      throw e;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
    finally
    {
      // Clean up any statements the database engine created  
      if (stmt5 != null)        {stmt5.close(); stmt5 = null;}
    }    
  }
  
  /**
   * Delete the Options Table.
   */
  public void dropJobOptionsTable()
    throws java.lang.Exception, SQLException, InterruptedException
  {
    PreparedStatement stmt5 = null;
    try
    {
      dbInterruptedCheck("dropOptions");
      
      stmt5 = conn.prepareStatement("drop table JOBOPT");
      stmt5.executeQuery();
      
    } 
    catch (java.sql.SQLException ex)
    {
      for (SQLException se = ex; se != null; se = se.getNextException())
      {
        String errStr = se.getMessage();
        if (spew != null) System.err.println("Exception Message: " + errStr);
      }
      throw ex;
    }
    catch (InterruptedException iex)
    {
      throw iex;
    }
    finally
    {
      // Clean up any statements the database engine created  
      if (stmt5 != null)        {stmt5.close(); stmt5 = null;}
    }    
  }
  
  /**
   * Stores in net the summed SCAN_CNT of all RAWNetBlk rows for one account, user and printer.
   */
  public void procedureNetTally(
    final RawNetPJAPK net, 
    final String account, 
    final String user, 
    final String printer)
    throws java.lang.Exception, SQLException, InterruptedException
  {
    try
    {
      dbInterruptedCheck("procedureNetTally");
      
      String statement = " select sum(SCAN_CNT) " +
        " from RAWNetBlk where ACCT_ID = ? and USER_ID = ? " +
        " and PRINTER_ID = ?";
      
      PreparedStatement stmt =  conn.prepareStatement(statement);
      stmt.setString(1,account);
      stmt.setString(2,user);
      stmt.setString(3,printer);
    
      ResultSet rs = stmt.executeQuery();
      
      // An aggregate with no group by returns exactly one row. When no rows match, the sum is NULL
      // and getLong gives 0, so the total is set to 0.
      while (rs.next() == true)
      {
        net.setTotalScanCount(rs.getLong(1));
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
  }
  
  /**
   * Stores in scan the summed scan time, sheets and file size from RAWImageBlk for one account,
   * user and printer.
   */
  public void procedureScanTally(
    final RawScanPJAPK scan, 
    final String account, 
    final String user, 
    final String printer)
    throws java.lang.Exception, SQLException, InterruptedException
  {
    try
    {
      dbInterruptedCheck("procedureScanTally");
      
      // The three sums are read back by position in this order: time, sheets, file size.
      String statement = " select sum(SCAN_TIME), sum(SCAN_SHEETS), sum(SCAN_FS) " +
        " from RAWImageBlk where ACCT_ID = ? and USER_ID = ? " +
        " and PRINTER_ID = ?";
      
      PreparedStatement stmt =  conn.prepareStatement(statement);
      stmt.setString(1,account);
      stmt.setString(2,user);
      stmt.setString(3,printer);
    
      ResultSet rs = stmt.executeQuery();
      
      // One row always comes back. With no matching rows all three sums are NULL, and each total
      // is set to 0.
      while (rs.next() == true)
      {
        scan.setTotalScanTime(rs.getLong(1));
        scan.setTotalScanSheets(rs.getLong(2));
        scan.setTotalScanFileSize(rs.getLong(3));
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
  }
  
  /**
   * Returns the summed MED_SQ_AREA for one account, user and printer over either of two media
   * types. Passing the same type twice sums just that type.
   */
  public long procedureMediaTally(
    String mediaTypeA, 
    String mediaTypeB, 
    String account, 
    String user, 
    String printer)
    throws java.lang.Exception, SQLException, InterruptedException
  {
    long result = 0L;
    try
    {
      dbInterruptedCheck("procedureMediaTally");
      
      // A null media type is bound as NULL, and MED_TYPE = NULL matches no row, so only the other
      // type counts.
      String statement = " select sum(MED_SQ_AREA) " +
        " from RAWMediaBlk" +
        " where (MED_TYPE = ? or MED_TYPE = ?) " +
        " and ACCT_ID = ? and USER_ID = ? " +
        " and PRINTER_ID = ?";
      
        PreparedStatement stmt =  conn.prepareStatement(statement);
        stmt.setString(1,mediaTypeA);
        stmt.setString(2,mediaTypeB);
        stmt.setString(3, account);
        stmt.setString(4,user);
        stmt.setString(5,printer);
    
      ResultSet rs = stmt.executeQuery();
      // The aggregate gives one row, so this adds once. The result is 0 when nothing matches.
      while (rs.next() == true)
      {
        result += rs.getLong(1);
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
    return result;
  }
  
  /**
   * Appends to v one UserAccts for each distinct printer, account and user found in RAWPJA with
   * RECOID from start to end, both ends included. If start is greater than end, nothing is added.
   */
  public void procedureAcctUser(final Vector<Object> v, long start, long end)
    throws java.lang.Exception, SQLException, InterruptedException
  {
    try
    {
      dbInterruptedCheck("procedureAcctUser");
      
      // The group by makes each printer, account and user triple appear only once, no matter how
      // many job records share it.
      String statement = " select PRINTER_ID, ACCT_ID, USER_ID from RAWPJA " +
        " where RECOID >= ? and RECOID <= ? " +
        " group by PRINTER_ID,ACCT_ID,USER_ID";
      
      PreparedStatement stmt =  conn.prepareStatement(statement);
      stmt.setLong(1,start);
      stmt.setLong(2, end);
    
      ResultSet rs = stmt.executeQuery();
      
      UserAccts ua = null;
      String[] accts = null;
      String[] users = null;
      while (rs.next() == true)
      {
        String printerId = rs.getString(1);
        // Each entry holds exactly one account and one user in single-element arrays, with the
        // printer set afterwards.
        accts = new String[1];
        accts[0] = rs.getString(2);
        users = new String[1];
        users[0] = rs.getString(3);
        ua = new UserAccts(users, accts);
        if (ua != null)
        {
          ua.setPrinterId(printerId);
          v.addElement(ua);
          ua = null;
        }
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
  }
}
