/*
 * Uses a file as a print destination. open() chooses a target filename, then opens the output
 * chain onto it, retrying on failure. The name comes straight from the parameters when the path is
 * a Windows UNC path; otherwise a FileChooser dialog is used, seeded with the configured path or
 * the saved PDL directory, and the chosen directory is saved back to user preferences. The stream
 * getters open file streams lazily on that filename, so open() must run first. getPrintWriter()
 * returns the writer built in open(), and close() releases the writer and the input streams.
 */
package xes.javalib.connection;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.swing.JComponent;

import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.FileChooser;
import xes.javalib.window.event.StatusBarEvent;

public class FileConnection extends Connection {
	private Component parent;
  private PrintWriter printWriter = null;
  private String filename = null;
	private BufferedInputStream bis;
	private BufferedOutputStream bos;
	private FileInputStream fis;
	private FileOutputStream fos;
  private FileParameters parameters = null;;
  
  public FileConnection() {
  	initialize(null,null);
  }
  public FileConnection(Component parent) {
  	initialize(parent,null);
  }
  public FileConnection(FileParameters parameters,Component parent) {
  	initialize(parent,parameters);
  }
  /**
   * Missing parameters become defaults. A JComponent parent is replaced by its top-level window,
   * so the chooser dialog is owned by the enclosing window rather than an inner component.
   */
  private void initialize(Component parent,FileParameters parameters) {
  	if(parameters == null) parameters = new FileParameters();
  	this.parameters = parameters;
  	this.filename = null;
  	if(parent != null && parent instanceof JComponent) {
  		this.parent = ((JComponent)parent).getTopLevelAncestor();
  	} else {
  		this.parent = parent;
  	}
  }
  @Override
  public void open() throws ConnectionException {
  	int ntries = 0;
  	boolean isConnected = false;
    String chooserPath;
    if(parameters.getPath().length() > 0)
        chooserPath = parameters.getPath();
    else
    	chooserPath = UserPreferences.getPDLdir();
    // Cleared so a cancel from an earlier open() does not carry over.
    setCancelledAction(false);
    // Display FileChooser dialog, allowing user to browse to the PDL directory to select a location for the output file.
    FileChooser chooser = new FileChooser(UtilI18N.getText("Title.SavePrintFileAs"),
            chooserPath,null,null,1,false);
    // Each pass may ask for a filename and then tries to open it. The loop ends only on success, a
    // cancel return or a thrown ConnectionException.
    while(!isConnected) {
    	// Cancellation is checked only when running on a CancellableThread; other threads are
    	// never stopped here.
    	if(Thread.currentThread() instanceof CancellableThread && ((CancellableThread) Thread.currentThread()).isCancelled()) {
    		UtilLog.log("File Connection open cancelled");
    		throw new ConnectionException(UtilI18N.getText("Msg.ConnectionInterrupted"));
    	}
  		UtilLog.log("  Connection attempt = " + ntries);
    	// A filename is requested when none is set yet, and again on every retry, so after a
    	// failure the user is asked anew unless the path is UNC.
    	if(filename == null || ntries > 0) {
    		// Only retries report status, e.g. ntries 1 with the default limit reports attempt 1
    		// of 3, and only if a listener is registered.
    		if(ntries > 0 && statusListener != null) {
    			statusListener.reportStatus(new StatusBarEvent(this, 
    					                      UtilI18N.getText("Msg.ConnectionAttemptN",
    					                      		new Integer[] {Integer.valueOf(ntries), Integer.valueOf(Connection.getRetryLimit())})));
    		}
    		// A UNC path is used directly with no dialog.
    		if(parameters.isValidUNC()) {
    			filename = parameters.getPath();
    		} else {
	        File chooserFile = new File(chooserPath);
	        // Preselects chooserPath only when it is not a directory and is an existing file, has
	        // no parent, or has a parent directory that exists, e.g. an out.prn inside an existing
	        // folder; a directory path just opens the dialog there.
	        if(!chooserFile.isDirectory() && 
	          (chooserFile.isFile() ||
	          	chooserFile.getParent() == null ||
	          	new File((chooserFile.getParent())).isDirectory())) {
	          chooser.setSelectedFile(chooserFile);
	        }
		    // Wait for a dialog box user selection...
				chooser.showDialog(parent);
	      //if the Cancel button was clicked...
		    if(chooser.getAction() != 0) {
		    	setCancelledAction(true);
		      return;
		    }
		    UserPreferences.setPDLdir(chooser.getDirName());
		    //the file name selected by the user
		    File theFile = chooser.getSelectedFile();
		    filename = theFile.getAbsolutePath();
    		}
    	}
	  	try {
	  		// Goes through getOutputStream(), which creates or truncates the file; a bad location
	  		// fails here with IOException. This writer has no auto-flush, so output reaches the
	  		// file only on flush or close.
	  		printWriter = new PrintWriter(getBufferedOutputStream());
	  		isConnected = true;
	  	} catch(IOException ioe) {
	  		if(Thread.currentThread() instanceof CancellableThread && ((CancellableThread) Thread.currentThread()).isCancelled()) {
	    		UtilLog.log("File Connection open cancelled");
	    		throw new ConnectionException(UtilI18N.getText("Msg.ConnectionInterrupted"));
	    	}
	  		// With the default limit of 3, ntries runs 0 through 3: four attempts with a
	  		// retryInterval sleep between, and the fourth failure throws PrinterConnectFailure.
	  		if(ntries < getRetryLimit()) {
	  			ntries++;
	  			sleep();
	  		} else {
	  			ioe.printStackTrace();
	  			throw new ConnectionException(UtilI18N.getText("Msg.PrinterConnectFailure"));
	  		}
	  	}
    }
	}
	@Override
	public synchronized void close() {
    if(printWriter != null) {
      printWriter.close();
      printWriter = null;
    }
    bos = null;
    fos = null;
    if(bis != null) {
      try {
        bis.close();
      } catch(IOException e) {
        UtilLog.log("File Connection input close failed");
      }
      bis = null;
    }
    if(fis != null) {
      try {
        fis.close();
      } catch(IOException e) {
        UtilLog.log("File Connection input close failed");
      }
      fis = null;
    }
	}
  @Override
  public PrintWriter getPrintWriter() throws IOException {
    // Null before open() and after close().
    return printWriter;
  }
  @Override
  public int getType() {
    return FILE;
  }	
  @Override
  public String getName() {
    return UtilI18N.getText("PrintToFile");
  }
  public FileParameters getParameters() {
    return parameters;
  }
	public void setParameters(FileParameters parameters) {
		this.parameters = parameters;
	}
	@Override
	public BufferedInputStream getBufferedInputStream() throws IOException {
		if(bis == null) {
			// Opens its own FileInputStream, held only by bis and separate from the one
			// getInputStream() caches in the field.
			FileInputStream fis = new FileInputStream(filename);
			bis = new BufferedInputStream(fis);
		}
		return bis;
	}
	@Override
	public BufferedOutputStream getBufferedOutputStream() throws IOException {
		if(bos == null) {
			bos = new BufferedOutputStream(getOutputStream());
		}
		return bos;
	}
	/**
	 * Accepts and ignores a port name.
	 */
	public void setPort(String portName) {
		
	}
	@Override
	public InputStream getInputStream() throws IOException {
		if(fis == null) {
			fis = new FileInputStream(filename);
		}
		return fis;
	}
	@Override
	public OutputStream getOutputStream() throws IOException {
		if(fos == null) {
			// filename must already be set by open(). Opening for write creates the file or
			// truncates an existing one.
			fos = new FileOutputStream(filename);
		}
		return fos;
	}
}
