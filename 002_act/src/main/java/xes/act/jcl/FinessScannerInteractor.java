package xes.act.jcl;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import xes.act.device.FinessScanner;
import xes.act.drt.PreviewEvent;
import xes.act.drt.PreviewListener;
import xes.act.drt.PreviewProducerSupport;
import xes.act.system.Client;
import xes.javalib.connection.ScannerLock;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.LogEvent;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.LogProducerSupport;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducerSupport;

/**
 * <P>
 * Retrieves all files from the FTP connection and reports them to
 * the scan listeners.  Upon completion,
 * all scanned files are deleted.
 */
public class FinessScannerInteractor extends CancellableThread
    implements ScannerInteractor
{
    private static final long serialVersionUID = 7526472295622777712L;


  private static final long             NO_FILE_SIZE_FOUND = -1;

  /**
   * These flags describe the most recent pair and are read by the delete and cleanup helpers after
   * it.
   */
  private boolean                       imgSuccess = false;
  private boolean                       previewSuccess = false;
  private boolean                       hasScannerPreview = false;

  /**
   * Counts pairs reported to scan listeners, including those whose scanner delete failed.
   */
  private int                           filesAdded = 0;
  private int                           numToTransfer = 0;
  private String                        baseDir = null;
  private String                        fileIndex = null;
  private String                        server = null;
  private String                        account = null;
  /**
   * Always replaced by the constructor argument.
   */
  private int                           jpegRetrievedExt = 6;

  private String[]                      imageFilesToRetrieve = null;
  private LogProducerSupport            logSupport = null;
  private StatusBarProducerSupport      statusBarSupport = null;
  private ScanProducerSupport           scanSupport = null;
  private PreviewProducerSupport        previewSupport = null;
  private FinessScannerImage            currentFile = null;

  public  String                        currentPath = null;

  private FinessScannerImageManager     fsImageManager = null;
  private FTPClient                     ftp = null;
  private boolean                       fakeRun = false;


  /**
   * Constructs object for handling files on the scanner.
   *
   * <p>
   * @param     server server name
   * @param     account account directory associated with this user
   * @param     baseDir directory the retrieved files are written to
   * @param     fileIndex prefix of the retrieved file names
   * @param     includeDate passed on to the image manager
   * @param     jpegRetrievedExt JPEG id used for the retrieved files
   */
  public FinessScannerInteractor(String server, String account, String baseDir,
                                    String fileIndex, boolean includeDate,
                                    int jpegRetrievedExt)
  {
    this.server = server;
    this.account = account;
    this.baseDir = baseDir;
    this.fileIndex = fileIndex;
    this.jpegRetrievedExt = jpegRetrievedExt;

    imgSuccess = false;
    previewSuccess = false;
    hasScannerPreview = false;

    statusBarSupport = new StatusBarProducerSupport(this);
    logSupport = new LogProducerSupport(this);
    scanSupport = new ScanProducerSupport(this);
    previewSupport = new PreviewProducerSupport(this);

    ftp = new FTPClient();
    fsImageManager = new FinessScannerImageManager(includeDate);
  }

  /**
   * Adds listener for status bar events
   *
   * @param listener the listener to add
   */
  public void addStatusBarListener(StatusBarListener listener)
  {
    statusBarSupport.addStatusBarListener(listener);
  }

  /**
   * Removes listener for status bar events
   *
   * @param listener the listener to remove
   */
  public void removeStatusBarListener(StatusBarListener listener)
  {
    statusBarSupport.removeStatusBarListener(listener);
  }

  /**
   * Adds File Added listener
   *
   * @param listener the listener to add
   */
  public void addScanListener(ScanListener listener)
  {
    scanSupport.addScanListener(listener);
  }

  /**
   * Removes File Added listener
   *
   * @param listener the listener to remove
   */
  public void removeScanListener(ScanListener listener)
  {
    scanSupport.removeScanListener(listener);
  }


  /**
   * Adds preview listener
   *
   * @param listener the listener to add
   */
  public void addPreviewListener(PreviewListener listener)
  {
    previewSupport.addPreviewListener(listener);
  }

  /**
   * Removes preview listener
   *
   * @param listener the listener to remove
   */
  public void removePreviewListener(PreviewListener listener)
  {
    previewSupport.removePreviewListener(listener);
  }

  /**
   * Adds listener for log events
   *
   * @param listener the listener to add
   */
  public void addLogListener(LogListener listener)
  {
    logSupport.addLogListener(listener);
  }

  /**
   * Removes listener for log events
   *
   * @param listener the listener to remove
   */
  public void removeLogListener(LogListener listener)
  {
    logSupport.removeLogListener(listener);
  }


  /**
   * connect to the host
   *
   * @return    true if connected, else false
   */
  public boolean connect(String username, String password)
  {
    imgSuccess = false;
    previewSuccess = false;
    boolean         status = true;

    try
    {
      ScannerLock.lockConnection();

      logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.ConnectingToServer", new String[] {(new String(server))})));
      ftp.connect(server);

      if (isCancelled())
      {
        // The lock is released here because this return bypasses the unlock at the end of the
        // method.
        ScannerLock.unlockConnection();
        return false;
      }

      logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.InitialSetup")));
      // FTP errors during login are handled inside login(), which returns false instead of
      // throwing them.
      status = login(username, password);
    }
    catch (IOException  e)
    {
      if (!isCancelled())
        logSupport.fireFatal(new LogEvent(this, -1,
                                                UtilI18N.getText("Msg.ScannerLogonFailure")));
      status = false;
    }
    catch (FTPException   re)
    {
      if (!isCancelled())
        logSupport.fireFatal(new LogEvent(this, re.getFTPCommand(), re.getMessage()));
      status = false;
    }
    catch (Exception   ex)
    {
      if (!isCancelled())
        logSupport.fireFatal(new LogEvent(this, 6, UtilI18N.getText("Msg.ScannerConnectFailure")));
      status = false;
    }

    // Reached on success and after each handled exception, so every path past the lock releases it
    // once.
    ScannerLock.unlockConnection();
    return status;
  }

  /**
   * login to the host
   *
   * @return    true if logged in, else false
   */
  public boolean login(String username, String password)
  {
    boolean         status = true;

    logSupport.fireLog(new LogEvent(this, "Logon (" + username + ")"));

    try
    {
      ftp.login(username, password);
      logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.ChangingDirectory", new String[] {(new String(account))})));
      ftp.changeWorkingDirectory(account);
    }
    catch (FTPException   ftpex)
    {
      logSupport.fireFatal(new LogEvent(this, ftpex.getFTPCommand(), ftpex.getMessage()));
      status = false;
    }

    return status;
  }


  /**
   * Terminate the connection to the host.
   */
  public void terminate()
  {
    ftp.shutdown();
  }


  /**
   * Gets size of current file to be retrieved
   */
  public long getCurrentFileSize()
  {
    // Valid only after a name has been mapped; currentFile is null until then.
    return currentFile.getSize();
  }


  /**
   * Passes a cancel event on to the image manager.
   */
  public void cancel()
  {
    fsImageManager.cancel(new CancelEvent(this));
  }

  /**
   * Retrieves list of files in the remote account directory
   *
   * @return    array of file items (or null if errors)
   */
  public String[] retrieveScannedDirList()
  {
    String[]          fileList = null;

    if (isCancelled())
      return null;

    logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.SettingFileType", new Integer[] {new Integer(0)})));
    logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.GettingDirectoryContents")));

    try
    {
      fileList = ftp.listNames();

      for (int i=0; i < fileList.length; i++)
      {
        //if not previously seen
        if (!FinessScannerImageManager.scannerFileExists(fileList[i]))
        {
          if (FinessScannerImageManager.isScannedImageFile(fileList[i]))
            fsImageManager.addImageFile(fileList[i]);
          else if (FinessScannerImageManager.isScannedPreviewFile(fileList[i]))
            fsImageManager.addPreviewFile(fileList[i]);
          else
            logSupport.fireLog(new LogEvent(this, "Unknown scanned image file ignored: " + fileList[i]));
        }
      }
    }
    catch (Exception ex)
    {
      // On any exception, including an unusable listing, listeners receive a count of -1 and null
      // is returned.
      logSupport.fireLog(new LogEvent(this, ex.getMessage()));
      statusBarSupport.fireReportStatus(new StatusBarEvent(this, ex.getMessage(), Client.getSelectedComponent()));
      scanSupport.fireReportNumFiles(new ScanEvent(this, -1));
      return null;
    }

    // Returns every image name the manager holds, not only those added by this listing.
    return fsImageManager.getImageFileNames();
  }

  /**
   * Determines if a scanned file has a preview available.
   *
   * @param     mainImageFilename name of scanned image
   * @return    true if a preview exists and is retrievable
   */
  public boolean hasScannerPreview(String mainImageFilename)
  {
    // Each call refreshes the remote listing over FTP before the lookup.
    retrieveScannedDirList();
    return fsImageManager.hasScannerPreview(mainImageFilename);
  }


  /**
   * Determines the name of the next file to retrieve.
   *
   * @return    full pathname of new image file (or null if errors)
   */
  public String defineNextImageToRetrieve(String scannedFilename, String retrievalDirectory, String filePrefix, int jpegID, boolean first)
  {
    if (isCancelled())
      return null;

    currentFile = fsImageManager.mapScannedToRetrievedFilename(scannedFilename, retrievalDirectory, filePrefix, jpegID);

    if (currentFile != null)
      return currentFile.getTransferredImagePath();
    else
      return null;
  }

  /**
   * Retrieves a single image/preview pair from the scanner and deletes
   * the files from the scanner.
   *
   * @param     filename image file to be received from server
   * @param     outPath directory of the retrieved image
   * @param     outBaseName prefix of the retrieved image name
   * @param     jpegID JPEG id used for the retrieved image
   * @param     delete deletes pictures from scanner if true
   * @exception AppException thrown if not successfully transferred
   */
  public void retrieveImagePreviewPair(String filename, String outPath, String outBaseName, int jpegID, boolean delete) throws AppException
  {
    imgSuccess = false;
    previewSuccess = false;

    // Mapping happens here only when no file has been prepared yet. run() prepares the first name,
    // and the loop in retrieveAllImagePreviewPairs prepares each later one through
    // defineNextImageToRetrieve.
    if ((currentFile == null) && !isCancelled())
      currentFile = fsImageManager.mapScannedToRetrievedFilename(filename, outPath, outBaseName, jpegID);

    try
    {
      if ((currentFile == null) || isCancelled())
      {
        imgSuccess = false;
        previewSuccess = false;
        throw new AppException(UtilI18N.getText("Msg.FileTransferFailure"));
      }

      // Kept in a field because deleteScannerImages and deleteTransferredImages read it after this
      // method returns.
      hasScannerPreview = fsImageManager.hasScannerPreview(currentFile.getScannerImagePath());

      //get preview if it exists and not cancelled
      if (hasScannerPreview && !isCancelled())
      {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this, 
          UtilI18N.getText("Msg.TransmittingFile", new String[] {(new String(currentFile.getScannerPreviewPath())), 
                                   (new String(currentFile.getTransferredPreviewPath()))}),
                   Client.getSelectedComponent()));

        // Pause after posting the status. An interrupt only ends the pause early and is swallowed,
        // which clears the thread's interrupt flag.
        try { sleep(300); } catch (InterruptedException   ioe) {}

        previewSuccess = transmitFile(currentFile.getScannerPreviewPath(),
                                      currentFile.getTransferredPreviewPath());

        logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.LoadingPreview")));
      }
      else
        logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.NoPreviewAvailable")));

      // After a cancel the image is not transferred, imgSuccess stays false, and the delete step
      // below removes nothing.
      if (!isCancelled())
      {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this, 
          UtilI18N.getText("Msg.TransmittingFile", new String[] {(new String(currentFile.getScannerImagePath())), 
                                   (new String(currentFile.getTransferredImagePath()))}),
                   Client.getSelectedComponent()));

        try { sleep(300); } catch (InterruptedException   ioe) {}

        imgSuccess = transmitFile(currentFile.getScannerImagePath(),
                                  currentFile.getTransferredImagePath());
      }
    }
    catch (Exception   ex)
    {
      // Any failure, including the AppException thrown above, is rewrapped with only its message,
      // and both flags are cleared.
      imgSuccess = false;
      previewSuccess = false;
      throw new AppException(ex.getMessage());
    }


    // Scan listeners hear of a pair only inside this branch, so with delete false no file-added
    // event is fired. A pair whose transfer failed without an exception, such as a size mismatch,
    // stays on the scanner and is not reported.
    if (delete)
    {
      //if file has a preview
      if (hasScannerPreview)
      {
        //if both image transfer and preview transfer were successful
        if (imgSuccess && previewSuccess)
        {
          //then delete image and preview
          statusBarSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Deleting..."), Client.getSelectedComponent()));
          try { sleep(300); } catch (InterruptedException   ioe) {}

          // The preview is removed before the image. If the image delete fails, the preview is
          // already gone, the pair is still reported as added, and the AppException ends the
          // remaining loop.
          try
          {
            //try to delete them from the scanner
            ftp.deleteFile(currentFile.getScannerPreviewPath());
            logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.DeletedFile", new String[] {(new String(currentFile.getScannerPreviewPath()))})));

            ftp.deleteFile(currentFile.getScannerImagePath());
            logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.DeletedFile", new String[] {(new String(currentFile.getScannerImagePath()))})));

            scanSupport.fireAddFile(new ScanEvent(this, currentFile.getScannerImagePath(),
                                                  currentFile.getTransferredImagePath()));
            filesAdded++;
            // The preview event is fired only for pairs that had a preview; the no-preview branch
            // below fires none.
            previewSupport.firePreview(new PreviewEvent(this, currentFile.getTransferredImagePath()));

          }
          catch (FTPException    ftpex)
          {
            //still add to activity, but not delete from scanner
            scanSupport.fireAddFile(new ScanEvent(this, currentFile.getScannerImagePath(),
                                                  currentFile.getTransferredImagePath()));
            filesAdded++;
            previewSupport.firePreview(new PreviewEvent(this, currentFile.getTransferredImagePath()));

            close();
            throw new AppException(ftpex.getMessage());
          }

        }
      }  //has preview
      else //no preview
      {
        if (imgSuccess)
        {  //image transfered succesfully
          //then delete the image from the remote scanner
          statusBarSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Deleting..."), Client.getSelectedComponent()));
          try { sleep(300); } catch (InterruptedException   ioe) {}

          try
          {
            //delete the image from the remote scanner
            ftp.deleteFile(currentFile.getScannerImagePath());
            logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.DeletedFile", new String[] {(new String(currentFile.getScannerImagePath()))})));

            scanSupport.fireAddFile(new ScanEvent(this, currentFile.getScannerImagePath(),
                                                  currentFile.getTransferredImagePath()));
            filesAdded++;

          }
          catch (FTPException    ftpex)
          {
            //still add to activity, but not delete from scanner
            scanSupport.fireAddFile(new ScanEvent(this, currentFile.getScannerImagePath(),
                                                  currentFile.getTransferredImagePath()));
            filesAdded++;
            close();
            throw new AppException(ftpex.getMessage());
          }
        }
      }

    } //delete
  }

  /**
   * Deletes a picture/preview pair from the FTP scanner.
   * This method does not give any notification to listeners!
   *
   * @param     mainImageFilename name of scanned image
   * @exception FTPException
   */
  public void deleteScannerImage(String mainImageFilename) throws FTPException
  {
    // The main image is deleted before the listing is refreshed for the preview check. A failure
    // on this delete throws and leaves the preview in place.
    ftp.deleteFile(mainImageFilename);

    if (hasScannerPreview(mainImageFilename))
      ftp.deleteFile(FinessScannerImageManager.buildScannedPreviewFN(mainImageFilename));
  }


  /**
   * Deletes the files on the remote scanner located at the currentFile location,
   * but only those that were transferred successfully.
   * Delete errors are only logged.
   */
  private void deleteScannerImages()
  {
    // Delete errors are only logged. As in retrieveImagePreviewPair, the preview is removed before
    // the image.
    try
    {
      //if file has a preview
      if (hasScannerPreview)
      {
        //if both image transfer and preview transfer were successful
        if (imgSuccess && previewSuccess)
        {  //then delete image and preview
          //try and delete from remote scanner
          ftp.deleteFile(currentFile.getScannerPreviewPath());
          logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.DeletedScannerFile", new String[] {(new String(currentFile.getScannerPreviewPath()))})));
          ftp.deleteFile(currentFile.getScannerImagePath());
          logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.DeletedScannerFile", new String[] {(new String(currentFile.getScannerImagePath()))})));
        }
      }
      else //no preview
      {
        if (imgSuccess)
        {  //image transferred succesfully
          //then delete the image from the remote Scanner
          ftp.deleteFile(currentFile.getScannerImagePath());
          logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.DeletedScannerFile", new String[] {(new String(currentFile.getScannerImagePath()))})));
        }
      }
    }
    catch (FTPException    ftpex)
    {
      //delete exception
      logSupport.fireLog(new LogEvent(this, ftpex.getMessage()));
    }

  }

  /**
   * Deletes the currently retrieved temp image files.
   */
  private void deleteTransferredImages()
  {

    if (hasScannerPreview)
    {
      //if transfer and preview transfer were successful
      if (previewSuccess)
      {  //then delete preview
        File tpFile = new File(currentFile.getTransferredPreviewPath());
        if (tpFile != null)
        {
          tpFile.delete();
          logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.DeletedTransferredFile", new String[] {(new String(currentFile.getTransferredPreviewPath()))})));
        }
      }
    }

    if (imgSuccess)
    {
      //then delete image
      File tFile = new File(currentFile.getTransferredImagePath());
      if (tFile != null)
      {
        tFile.delete();
        logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.DeletedTransferredFile", new String[] {(new String(currentFile.getTransferredImagePath()))})));
      }
    }
    else //delete the file that was created
    {
      // When the image did not arrive, the file the image manager last created is removed instead.
      String tmpFile = fsImageManager.getFileCreated();
      if (tmpFile != null)
      {
        File tFile = new File(tmpFile);
        if (tFile != null)
          tFile.delete();
      }
    }

  }


  /**
   * Does low level transfer of the file using FTP RETR.
   * The new file is size verified.
   *
   * @param     filename file to be received from server
   * @param     newFilename full pathname of retrieved file
   * @return    true if file has been transferred and has correct bytecount, otherwise false
   * @exception IOException if an I/O error occurs
   */
  public boolean transmitFile(String filename, String newFilename) throws IOException, FTPException
  {
    boolean results = false;

    try
    {
      logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.ReceivingFileAs", new String[] {(new String(filename)), (new String(newFilename))})));
      logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.StartTime", new String[] {(new String((new Date()).toString()))})));
      // A false result is turned into an FTPException, which the catch below handles like any
      // other failure.
      results = ftp.retrieveFile(filename, newFilename);
      if (!results)
      {
        if (isCancelled())
          throw new FTPException(UtilI18N.getText("Msg.ActionInterrupted"));
        else
          throw new FTPException(UtilI18N.getText("Msg.FTP.FileCreateFailure"));
      }


      //set expected file size
      if (currentFile != null)
        currentFile.setSize(ftp.getExpectedFileSize());

      // The expected size is taken from the server after the retrieve, and verifySize compares the
      // local file against it.
      results = verifySize(filename, newFilename);

      logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.EndTime", new String[] {(new String((new Date()).toString()))})));

      return results;
    }
    catch (Exception    ex)
    {
      // Reached both for a failed RETR and for any error while sizing or verifying. results is
      // still false unless the failure came after the retrieve succeeded. cleanup() always ends
      // with close(), so the connection is already disconnected when the exception is rethrown.
      boolean isImage = FinessScannerImageManager.isScannedImageFile(filename);

      //record which of the two transfers failed
      if (isImage)
        imgSuccess = results;
      else
        previewSuccess = results;

      if (isCancelled())
        statusBarSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ActionInterrupted"), Client.getSelectedComponent()));
      else
        statusBarSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.RetrievalFailure"), Client.getSelectedComponent()));

      scanSupport.fireReportNumFiles(new ScanEvent(this, -1));
      cleanup();

      throw new FTPException(ex.getMessage());
    }
  }

  /**
   * Verify scan file size after transmitting.
   */
  private boolean verifySize(String filename, String newFilename)
  {
    boolean          status = false;

    // With no current file there is nothing to compare against, so the transfer counts as
    // verified.
    if (currentFile == null)
      return true;

    File         file = new File(newFilename);

    // An expected size of -1 accepts any local file, even an empty one. Otherwise the sizes must
    // match and be nonzero: expected 2048 with 2048 bytes on disk passes, while expected 0 with 0
    // bytes fails and the file is deleted.
    if (currentFile.getSize() == NO_FILE_SIZE_FOUND)
    {
      logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.UnknownFileSizeAccepted")));
      status = true;
    }
    else if ((currentFile.getSize() == file.length()) && (file.length() != 0))
      status = true;
    else
    {
      status = false;
      logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.FTP.FileCreateFailure")));
      file.delete();

      if (isCancelled())
      {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Msg.RetrievalInterrupted.2", new Integer[] {(new Integer(filesAdded)), (new Integer(getNumToTransfer()))}),
          Client.getSelectedComponent()));
        scanSupport.fireReportNumFiles(new ScanEvent(this, -1));
      }
    }
    return status;
  }

  /**
   * Sets total number of files to be transferred.
   */
  private void setNumToTransfer(int numFiles)
  {
    numToTransfer = numFiles;
  }

  /**
   * Gets total number of files to be transferred.
   */
  private int getNumToTransfer()
  {
    return numToTransfer;
  }

  /**
   * Sets the list of image file names.  This array
   * must be set before starting this thread.
   */
  public void setImageFilesToRetrieve(String[] newList)
  {
    imageFilesToRetrieve = newList;
  }

  /**
   * Retrieves image/preview pairs from the scanner.  The preview is
   * transferred first and then the larger image next.
   * The currentFile instance variable must be not be null.
   *
   * @exception AppException thrown whenever image could not be transferred.
   */
  private void retrieveAllImagePreviewPairs(boolean delete) throws AppException
  {
    if (imageFilesToRetrieve == null)
      return;

    if (!isCancelled())
    {
      if (imageFilesToRetrieve != null && imageFilesToRetrieve.length > 0)
      {
        // numToTransfer is set only here. While it is 0, cleanup picks the single-count
        // interrupted message.
        setNumToTransfer(imageFilesToRetrieve.length);
        retrieveImagePreviewPair(imageFilesToRetrieve[0],
                                 baseDir, fileIndex,
                                 jpegRetrievedExt, delete);
      }

      // Only the first pair must succeed. A later pair that fails without throwing just leaves
      // imgSuccess false and the loop moves on, while any AppException from a later pair ends the
      // loop.
      if (!imgSuccess)
      {
        close();
        if (isCancelled())
          throw new AppException(UtilI18N.getText("Msg.RetrievalInterrupted.1", new Integer[] {(new Integer(0))}));
        else
          throw new AppException(UtilI18N.getText("Msg.FTP.FileCreateFailure"));
      }

      //imgSuccess is true
      //this continues after a success only
      for (int i=1; i < imageFilesToRetrieve.length; i++)
      {
        if (!isCancelled())
        {
          // Must run before retrieveImagePreviewPair. That method maps a name only when
          // currentFile is null, so without this call it would transfer the previous pair again
          // under the same paths.
          defineNextImageToRetrieve(imageFilesToRetrieve[i],
                                       baseDir, fileIndex,
                                       jpegRetrievedExt, false);
          retrieveImagePreviewPair(imageFilesToRetrieve[i],
                                      baseDir, fileIndex,
                                      jpegRetrievedExt, delete);
        }
      }
    }

    if (isCancelled())
    {
      cleanup();
    }
    else
    {
      close();

      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
        UtilI18N.getText("Msg.RetrievalCompleted", new Integer[] {(new Integer(imageFilesToRetrieve.length))}),
        Client.getSelectedComponent()));
      scanSupport.fireReportNumFiles(new ScanEvent(this, -1));  //reset count!
    }

    // Reports the full list length even after a cancel or a failed later pair.
    scanSupport.fireDone(new ScanEvent(this, imageFilesToRetrieve.length));
  }


  /**
   * Cleanup whenever a cancel event occurred.
   */
  private void cleanup()
  {
    String tmpFile = null;
    String msg = null;

    if (currentFile == null)
    {
      // Chooses the two-count message once the total is known; both messages carry filesAdded.
      if (getNumToTransfer() != 0)
        msg = UtilI18N.getText("Msg.RetrievalInterrupted.2", new Integer[] {(new Integer(filesAdded)), (new Integer(getNumToTransfer()))});
      else
        msg = UtilI18N.getText("Msg.RetrievalInterrupted.1", new Integer[] {(new Integer(filesAdded))});

      statusBarSupport.fireReportStatus(new StatusBarEvent(this, msg, Client.getSelectedComponent()));
      scanSupport.fireReportNumFiles(new ScanEvent(this, -1));  //reset count!


      if ((tmpFile = fsImageManager.getFileCreated()) != null)
      {
        File tFile = new File(tmpFile);
        if (tFile != null)
          tFile.delete();
      }

      close();
      return;
    }

    // When the image arrived, the pair is reported as added and removed from the scanner;
    // otherwise only the local files are removed.
    if (imgSuccess)
    {  //then delete image from scanner and preview from scanner
      if (FinessScannerImageManager.isScannedImageFile(currentFile.getScannerImagePath()))
      {
        scanSupport.fireAddFile(new ScanEvent(this, currentFile.getScannerImagePath(),
                                              currentFile.getTransferredImagePath()));
        deleteScannerImages();
      }
      else //partial transferred preview file
        deleteTransferredImages();
    }
    else
      deleteTransferredImages();

    close();

    if (getNumToTransfer() != 0)
      msg = UtilI18N.getText("Msg.RetrievalInterrupted.2", new Integer[] {(new Integer(filesAdded)), (new Integer(getNumToTransfer()))});
    else
      msg = UtilI18N.getText("Msg.RetrievalInterrupted.1", new Integer[] {(new Integer(filesAdded))});

    statusBarSupport.fireReportStatus(new StatusBarEvent(this, msg, Client.getSelectedComponent()));
    scanSupport.fireReportNumFiles(new ScanEvent(this, -1));  //reset count!
    return;
  }


  /**
   * Closes connection
   */
  public void close()
  {
    if (ftp != null)
      ftp.disconnect();
  }

  /**
   * Start this thread without any connections
   */
  protected void doFakeRun()
  {
    fakeRun = true;
    start();
  }

  /**
   * Run the thread
   */
  public void run()
  {

    // A fake run starts the thread but fires no events at all.
    if (fakeRun)
      return;

    try
    {
      FinessScanner.setLogin();

      if (!connect(FinessScanner.USERNAME, FinessScanner.PASSWORD))
      {
        // A cancelled connect ends silently, without a done event.
        if (isCancelled())
          return;

        statusBarSupport.fireReportStatus(new StatusBarEvent(this, true, UtilI18N.getText("Msg.ScannerConnectFailure"), Client.getSelectedComponent()));
        scanSupport.fireReportNumFiles(new ScanEvent(this, -1));  //reset count!
        scanSupport.fireDone(new ScanEvent(this, 0));
        return;
      }
      else
      {
        if (isCancelled())
        {
          close();
          return;
        }

        statusBarSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ConnectedToScanner"), Client.getSelectedComponent()));
        scanSupport.fireReportNumFiles(new ScanEvent(this, -1));  //reset count!

        // When a list was set in advance the listing is still fetched. The image manager learns of
        // the scanner files only from it, and scannerFileExists and the preview lookup depend on
        // that.
        if (imageFilesToRetrieve == null || imageFilesToRetrieve.length == 0)
          imageFilesToRetrieve = retrieveScannedDirList();
        else
          retrieveScannedDirList();

        if (imageFilesToRetrieve == null || imageFilesToRetrieve.length <= 0)
        {
          statusBarSupport.fireReportStatus(new StatusBarEvent(this, true, UtilI18N.getText("Msg.ScannerNoFiles"), Client.getSelectedComponent()));
          scanSupport.fireReportNumFiles(new ScanEvent(this, 0));
          scanSupport.fireDone(new ScanEvent(this, 0));
          close();
          return;
        }

        if (!isCancelled())
        {
          // Only the first name is checked against the listing.
          if (!FinessScannerImageManager.scannerFileExists(imageFilesToRetrieve[0]))
          {
            statusBarSupport.fireReportStatus(new StatusBarEvent(this, true,
              UtilI18N.getText("Msg.ScannerFileNotFound"), Client.getSelectedComponent()));
            scanSupport.fireReportNumFiles(new ScanEvent(this, 0));
            scanSupport.fireDone(new ScanEvent(this, 0));
            close();
            return;
          }

          // Maps the first name and sets currentFile, which retrieveAllImagePreviewPairs uses for
          // its first pair.
          currentPath = defineNextImageToRetrieve(imageFilesToRetrieve[0],
                                                  baseDir, fileIndex,
                                                  jpegRetrievedExt, true);

          if (currentFile == null)
          {
            statusBarSupport.fireReportStatus(new StatusBarEvent(this, true,
              UtilI18N.getText("Msg.FTP.FileCreateFailure"),
              UtilI18N.getText("Msg.ScannerRetrieveFailure"), Client.getSelectedComponent()));
            scanSupport.fireReportNumFiles(new ScanEvent(this, 0));
            scanSupport.fireDone(new ScanEvent(this, 0));
            close();
            return;
          }
          else
            scanSupport.fireReportNumFiles(new ScanEvent(this, imageFilesToRetrieve.length));
        }
      }

      try
      {  // Deletes files once retrieved
        retrieveAllImagePreviewPairs(true);
        // Returning here skips the final reset and done events below. Those are reached only when
        // an exception other than AppException escapes.
        return;
      }
      catch (AppException    appExp)
      {
        if (isCancelled())
          statusBarSupport.fireReportStatus(new StatusBarEvent(this, appExp.getMsg(0), Client.getSelectedComponent()));
        else
          statusBarSupport.fireReportStatus(new StatusBarEvent(this, true, appExp.getMsg(0), UtilI18N.getText("Msg.ScannerRetrieveFailure"), Client.getSelectedComponent()));

        scanSupport.fireReportNumFiles(new ScanEvent(this, -1));  //reset count!
        scanSupport.fireDone(new ScanEvent(this, 0));
        return;
      }
    }
    catch (Exception       e)
    {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this, true, UtilI18N.getText("Msg.FTP.FileCreateFailure"), UtilI18N.getText("Msg.ScannerRetrieveFailure"), Client.getSelectedComponent()));
    }

    scanSupport.fireReportNumFiles(new ScanEvent(this, -1));  //reset count!
    scanSupport.fireDone(new ScanEvent(this, 0));
  }


}
