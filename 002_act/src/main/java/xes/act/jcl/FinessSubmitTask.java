/*
 * Connects a FinessSubmitJobInteractor to a status bar so a document set can be sent to a Finess
 * printer on a background thread. go checks the request, builds the interactor and registers this
 * object and the status bar as its listeners; start then runs the interactor's thread, so go must
 * return true first. Progress and log events from that thread are passed to the Swing event
 * thread. A cancel from the status bar, or a job progress value of -1, ends the task: the async
 * listener is told, the progress bar stops and this object removes itself as a cancel listener.
 */
package xes.act.jcl;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.SwingUtilities;

import xes.act.device.FinessPrinter;
import xes.act.docset.DocSetData;
import xes.act.system.Client;
import xes.javalib.connection.Connection;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.LogEvent;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarProducerSupport;

/**
 * Submits a document set to a Finess printer and reports progress
 * on the status bar.
 */
public class FinessSubmitTask
		implements
			CancelListener,
			ProgressListener,
			LogListener
{
	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.8 $";

	private StatusBar statusBar = null;
	private StatusBarProducerSupport statusBarSupport = null;

	private FinessSubmitJobInteractor submitInteractor = null;
    private AsyncTaskListener asyncTaskListener =null;


	/**
	 * Constructor for FinessSubmitTask
	 */
	public FinessSubmitTask(StatusBar sb)
	{
		this.initialize(sb);
		statusBarSupport = new StatusBarProducerSupport(this);
		this.statusBar.addCancelListener(this);
	}


	public void addAsyncTaskListener(AsyncTaskListener listener)
	{
	    this.asyncTaskListener = listener;
	}


    /**
	 * Prepares the submit job for the given printer and document set.
	 *
	 * @param printer Finess Printer
	 * @param docSetData DocSetData
	 * @return false if the request was rejected
	 */
	public boolean go (FinessPrinter printer, DocSetData docSetData) {

	    int jobFolderType = docSetData.getJobPrintTicket().getJobFinishingData().getFolderType();
	    // Only regular print jobs with a folder type from 1 to 100 are rejected: type 50 is
	    // refused, while 0 or 101 go ahead, and orientation plots are never checked.
	    if (docSetData.getPrintRequestType()==DocSetData.REGULAR_PRINT_JOB
	    		&& jobFolderType !=0
	    		&& jobFolderType <101)
	    {
	        Vector<String> msg = new Vector<String>();

	        msg.addElement (UtilI18N.getText("Msg.FolderMismatch"));
	        msg.addElement (UtilI18N.getText("Msg.PrintRequestCancelled"));

	        SwingAlert.showAlert (msg, null, 1, 4);
	        // The constructor registered this object with the status bar, and no job will run to
	        // remove it later.
	        this.statusBar.removeCancelListener(this);
	        return false;
	    }

	    docSetData.getDocumentCount();

	    Connection connection = printer.getConnection();

		// The interactor totals the file lengths of all documents as it is built, so it must not
		// be created until the set is complete.
		this.submitInteractor = new FinessSubmitJobInteractor(docSetData, connection);
	    this.submitInteractor.addStatusBarListener(this.statusBar);
	    this.submitInteractor.addLogListener(this);
		this.submitInteractor.addProgressListener(this);

		// The bar uses a fixed range of 0 to 1000.
		if (this.statusBar != null)
		    this.statusBar.startProgressBar(0, 1000);

	    return true;
	}


    public void start ()
	{
		this.submitInteractor.start();
	}


	/**
	 * Both log and fatal show a single alert that uses the event's own severity.
	 */
	public void log(LogEvent evt)
	{
	    SwingAlert.showAlert (evt.getMessage(),
	                               null,
                                   1, evt.getSeverity());
	}


	public void fatal(LogEvent evt)
	{
	    SwingAlert.showAlert (evt.getMessage(),
	                               null,
                                   1, evt.getSeverity());
	}


	/** Initialize the task.
	 */
	private void initialize(StatusBar sb)
	{
		this.statusBar = sb;
	}


	public Dimension getPreferredSize()
	{
		return new Dimension(400,200);
	}


	public void cancel(CancelEvent e)
	{
		// The interactor cancels only the file transfer that is running now, and its run loop
		// checks for cancellation between documents; exit code 1 marks a cancelled task.
		this.submitInteractor.cancel(e);
		StatusBarEvent noSupport = new StatusBarEvent(this, false, Client.getSelectedComponent());
        this.statusBarSupport.fireEnable(noSupport);
		if (this.asyncTaskListener !=null)
		    this.asyncTaskListener.asyncTaskExit(1);
		if (this.statusBar != null)
		{
		    SwingUtilities.invokeLater(	new Runnable()
										{
											public void run()
											{
											    statusBar.stopProgressBar();
											    statusBar.removeCancelListener(FinessSubmitTask.this);
											}
										});
		}
	}


	public void jobBoundsChange(ProgressEvent e)
	{
	}


	public void fileBoundsChange(ProgressEvent e)
	{
	}


	public void jobProgressChange(ProgressEvent e)
	{
	    e.setSelectedComponent(Client.getSelectedComponent());
		final ProgressEvent event = e;
		SwingUtilities.invokeLater(new Runnable()
		  {
				public void run()
				{
				    // The interactor sends -1 after closing the connection or abandoning the job,
				    // so this is the single end-of-task signal, and it reports exit code 0.
				    if (statusBar != null
				    		&& event.getJobProgress()== -1)
				    {
				        if (asyncTaskListener !=null)
				            asyncTaskListener.asyncTaskExit(0);
				    	// Add a sleep for a few seconds
						try {
							// This sleep runs on the event dispatch thread, so other queued UI
							// work waits for three seconds.
							Thread.sleep(3000); }
						catch (Exception exp) {}

				        statusBar.stopProgressBar();
				        statusBar.removeCancelListener(FinessSubmitTask.this);
				    }
				}
		  });

	}


	public void fileProgressChange(ProgressEvent e)
	{
	    e.setSelectedComponent(Client.getSelectedComponent());
		final ProgressEvent event = e;
		SwingUtilities.invokeLater(new Runnable()
		  {
				public void run()
				{
					// These events include the interactor's per-document counts and the progress
					// that it relays from each send-file interactor.
					statusBar.updateProgressBar(event);
				}
		  });

	}


}
