package xes.act.jcl;

import java.io.File;

import xes.act.device.PrinterDefinition;
import xes.act.docset.DocSetData;
import xes.act.system.Client;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.PageCompData;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableRunnable;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.LogEvent;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.LogProducer;
import xes.javalib.window.event.LogProducerSupport;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.ProgressProducer;
import xes.javalib.window.event.ProgressProducerSupport;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducer;
import xes.javalib.window.event.StatusBarProducerSupport;

/**
* Manager class which handles the sending of a series of files to
* the printer.
* It does its part of the communication sequence--BEGIN-JOB through END-JOB
* based on the printerDef and docSetData.
*/
public class FinessSubmitJobInteractor
		extends
			CancellableThread
		implements
			CancellableRunnable,
			StatusBarProducer,
			LogProducer,
			ProgressListener,
			ProgressProducer
{
	private static final long serialVersionUID = 7526472295622777712L;

	private ProgressProducerSupport progressSupport = null;
	private StatusBarProducerSupport statusBarSupport = null;
	private LogProducerSupport logSupport = null;
	private DocSetData docSet = null;
	private Connection connection = null;
	private JobPrintTicket ticket = null;

	private SendFileInteractor sendFile = null;
	private String name = null;
	private File file = null;
	private long jobSize = 0L;


	/**
	 * Constructor for the Finess SubmitJobInteractor
	 * @param docSet DocSetData containing the document list
	 * @param connection Connection object to use for i/o to the printer
	 */

	public FinessSubmitJobInteractor(DocSetData docSet, Connection connection)
	{

		// The ticket is read once here. For orientation plots, run() replaces this field with a
		// clone and resets that clone, so the docSet's own ticket object is never the one reset.
		this.docSet = docSet;
		this.connection = connection;
		this.ticket = docSet.getJobPrintTicket();

	    this.progressSupport = new ProgressProducerSupport(this);		// Init Progress producer support
        this.statusBarSupport = new StatusBarProducerSupport(this);		// Init StatusBar producer support
        this.logSupport = new LogProducerSupport(this);					// Init Log producer support

        // Calculate the size of the job for progressbars
        for (int i=0; i < docSet.getDocumentCount(); i++) {
        	this.name = docSet.getDocumentName(i);
        	this.file = new File(this.name);
        	// File.length() returns 0 for a name that does not exist, so a missing document adds
        	// nothing to jobSize. For example, files of 1000 and 2500 bytes plus one missing file
        	// give 3500.
        	this.jobSize += this.file.length();
        }

	}
	
	/**
	 * Returns the document set being submitted.
	 * 
	 * @return DocSetData
	 */
	public DocSetData getDocSet ()
	{
		return this.docSet;
	}

	public void addProgressListener(ProgressListener pl)
	{
	    this.progressSupport.addProgressListener(pl);
	}

	public void removeProgressListener(ProgressListener pl)
	{
	    this.progressSupport.removeProgressListener(pl);
	}

	public void addStatusBarListener(StatusBarListener sl)
	{
	    this.statusBarSupport.addStatusBarListener(sl);
	}

	public void removeStatusBarListener(StatusBarListener sl)
	{
	    this.statusBarSupport.removeStatusBarListener(sl);
	}

	public void addLogListener(LogListener ll)
	{
	    this.logSupport.addLogListener(ll);
	}

	public void removeLogListener(LogListener ll)
	{
	    this.logSupport.removeLogListener(ll);
	}


	public void terminate()
	{
	}


	/**
	 * This only reaches the document currently being sent. Before the first document is created,
	 * or while a document is being skipped, sendFile is null and nothing is forwarded.
	 */
	public void cancel()
	{
		if(this.sendFile != null)
			this.sendFile.cancel(new CancelEvent(this));
	}

	public void close()
	{
	}


	/**
	 * Returns false if interrupted, but every caller ignores the result, so an interrupt only
	 * shortens the pause. Thread.sleep clears the interrupt status when it throws.
	 */
	private boolean wait(int delay) {
		try {
			sleep(delay);
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}

	/**
	 * All three notifications share one event. enableCancel is passed to setEnabled on that event.
	 */
	private void  sendStatus(String Message, boolean enableCancel) {
		StatusBarEvent sbEvent = new StatusBarEvent(this, false, Message, Client.getSelectedComponent());
		sbEvent.setEnabled(enableCancel);
		this.statusBarSupport.fireReportStatus(sbEvent);
		this.statusBarSupport.fireReportSupportStatus(sbEvent);
		this.statusBarSupport.fireEnable(sbEvent);
	}


	/**
	 * The order is: open, begin doc set, then begin document, file data and end document for each
	 * document, and finally end doc set (or cancel job). Every exit after a failed or cancelled
	 * open, and every exit after a successful one, reports job progress -1. Listeners treat that
	 * value as the end of the run.
	 */
	public void run()
	{
		// Each wait adds 333 ms. A regular 3-document job waits 1 + 1 + 3*4 + 1 = 15 times, which
		// is about 5 seconds of pauses.
		final int DELAY = 333;	// 1/3 second delay between pjl commands
		// Any request type other than REGULAR_PRINT_JOB counts as an orientation plot. Its value
		// is later used as the index of the single document to print.
		boolean isOrientationPlot = (docSet.getPrintRequestType() != DocSetData.REGULAR_PRINT_JOB);
		String lastMsg=UtilI18N.getText("Msg.Submitting...");

		this.sendStatus(UtilI18N.getText("Msg.ConnectingToPrinter"), true);

		// open the printer connection
		try
		{
			this.connection.open();
			wait(DELAY);
			if (this.connection.isCancelledAction())
			{
				this.sendStatus(UtilI18N.getText("Cancelled...Ready"), false);
				this.jobProgressChange (new ProgressEvent(this,-1, 0,
                                    Client.getSelectedComponent()));
				return;
			}
		}
		catch (ConnectionException ioExp)
		{
		    // if the user canceled the comm sequence
	        // report cancellation rather than an error
	        if (this.isCancelled())
	        {
	            this.sendStatus(UtilI18N.getText("Cancelled...Ready"), false);
	        }
		    // otherwise an error occurred -- report it
	        else
	        {
	        	String message = null;

	        	UtilLog.log(ioExp.getMsgVector());

	        	message = UtilI18N.getText("Msg.PrinterConnectFailure");
	            this.sendStatus (message, false);
	            this.logSupport.fireLog (new LogEvent(this, message));
	        }

			// Job progress -1 tells listeners the run is over. FinessSubmitTask stops its progress
			// bar when it sees it.
			this.jobProgressChange (new ProgressEvent(this,-1, 0,
                                Client.getSelectedComponent()));

			return;
		}

		FinessBeginDSInteractor beginDocSet = new FinessBeginDSInteractor();
		PrinterDefinition printerDef = docSet.getPrinterDefinition();

		if (isOrientationPlot)
		{
		    // The user and account IDs are saved before the reset and written back afterwards, so
		    // the plot keeps them whatever resetOrientationPlotDefaults sets.
		    String UID = ticket.getJobSetupData().getUserID();
		    String AID = ticket.getJobSetupData().getAccountID();

		    this.ticket = (JobPrintTicket) this.ticket.clone();
		    this.ticket.resetOrientationPlotDefaults();
		    this.ticket.getJobSetupData().setUserID(UID);
		    this.ticket.getJobSetupData().setAccountID(AID);
		}

		// begin the job
		try
		{
			beginDocSet.sendBeginDocSet(this.connection, this.ticket, printerDef);	// send the open commands
			wait(DELAY);
		}
		catch (AppException bdsAppExp)
		{
		    this.sendStatus (UtilI18N.getText("Msg.PrinterConnectFailure"), false);
			this.logSupport.fireLog (new LogEvent(this, bdsAppExp.getMsg(0)));

			this.closeConnection();
        	return;
		}

		FinessBeginDocInteractor beginDoc = new FinessBeginDocInteractor();
		FinessEndDocInteractor endDoc = new FinessEndDocInteractor();
		// This is read after the orientation plot reset, so a plot uses the reset ticket's reverse
		// setting.
		boolean printInReverse =  ticket.getJobFinishingData().getPrintReverse();
		int i =0;
		int beginning = 0;
		int ending =  docSet.getDocumentCount();
		if(isOrientationPlot)
		{
			// For an orientation plot the range holds exactly one index. For example, request type
			// 2 prints only document 2.
			beginning = docSet.getPrintRequestType();
			ending =  beginning+1;
		}

		// i always counts upward, but fileIndex walks downward when printing in reverse. For
		// example, 3 documents in reverse give i = 0,1,2 and send files 2,1,0.
		int fileIndex = (printInReverse)? ending -1 : beginning;
		// Cancellation is checked only between documents. A cancel during a document reaches the
		// active sendFile through cancel().
		for(i =beginning; i<ending && !this.isCancelled();i++)
		{
			try  // to get a compression type and send the begin document for each file
			{
				this.sendStatus(lastMsg, true);

				// a file skipped below must not reuse the previous document's interactor
				this.sendFile = null;
	    		// When app.hot is "true", a document whose file does not exist gets no interactor
	    		// and is skipped. Otherwise the factory is called for every name.
	    		String hot = System.getProperty("app.hot");
	    		if (hot==null || !hot.equals("true"))
	    		    this.sendFile = SendFileFactory.create(docSet.getDocumentName(fileIndex),
	    		                                    this.jobSize);
	    		else if (new File(docSet.getDocumentName(fileIndex)).exists())
					this.sendFile = SendFileFactory.create(docSet.getDocumentName(fileIndex),
					                                this.jobSize);

				wait(DELAY);
			}
			catch (AppException sendFileExp)
			{
				// report the error
				this.sendStatus(UtilI18N.getText("Msg.CommSendJCLerror"), false);
				this.logSupport.fireLog (new LogEvent(this, sendFileExp.getMsg(0)));

                this.closeConnection();
            	return;
			}

			// documents without a send interactor are skipped
			if (this.sendFile != null)
			{
				// Registering here lets progress from the file transfer pass through this object's
				// ProgressListener methods to its own listeners.
				this.sendFile.addProgressListener(this);

				this.sendStatus(lastMsg, true);

				// The page composition and the plot reset are applied to a clone. sendEndDocument
				// below receives the stored document ticket, not this clone.
				DocPrintTicket dpt = (DocPrintTicket) this.docSet.getDocumentTicket(fileIndex).clone();
    			PageCompData pageComp = this.docSet.getDocumentPageComp(fileIndex);
    			dpt.setPageCompData(pageComp);

				if(isOrientationPlot)
				{
		    		dpt.resetOrientationPlotDefaults();

					if (System.getProperty("spew") != null)
					    System.err.println( "orientation plot of "+docSet.getDocumentName(fileIndex));
				}


				try
				{
					// The loop counter i is passed as the document position, not fileIndex, so
					// positions stay ascending even in reverse order.
					beginDoc.sendBeginDocument(this.connection,
											   this.docSet.getDocumentName(fileIndex),
											   dpt,
											   ticket,
											   this.sendFile.getType(),
											   printerDef,i);			// send the begin document commands
					wait(DELAY);
				}
				catch (AppException bdAppExp)
				{
					// report the error
					this.sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);
					this.logSupport.fireLog (new LogEvent(this, bdAppExp.getMsg(0)));

	                this.closeConnection();
                    return;
				}


				try
				{
					this.sendFile.sendFile(this.connection, this.docSet.getDocumentName(fileIndex));
					wait(DELAY);
				}
				catch (AppException sfAppExp)
				{
					// report the error
					this.sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);
					this.logSupport.fireLog (new LogEvent(this, sfAppExp.getMsg(0)));

	                this.closeConnection();
                    return;
				}


				try
				{
					endDoc.sendEndDocument(this.connection, this.docSet.getDocumentTicket(fileIndex), this.sendFile.getType());
					wait(DELAY);
				}
				catch (AppException edAppExp)
				{
					// report the error
					this.sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);
					this.logSupport.fireLog (new LogEvent(this, edAppExp.getMsg(0)));

	                this.closeConnection();
                    return;
				}


				// i+1 is the number of documents finished so far. A skipped document reports no
				// progress.
				this.jobProgressChange (new ProgressEvent(this,i+1,0,
                                    Client.getSelectedComponent()));
				this.fileProgressChange (new ProgressEvent(this,i+1, 0,
                                    Client.getSelectedComponent()));

			}

			// fileIndex moves on even when the document was skipped, so it stays in step with i.
			fileIndex =(printInReverse)? fileIndex - 1: fileIndex +1;
		}

		// A cancelled job is closed with a cancel-job command that uses the job name, in place of
		// the end-doc-set sequence.
		if(this.isCancelled())
		{
			FinessCancelJobInteractor cancelJob = new FinessCancelJobInteractor();
			try
			{
				this.sendStatus(UtilI18N.getText("Msg.CancellingPrintJob"), false);

				cancelJob.sendCancelJobWithName(this.connection, this.ticket.getJobSetupData().getName());
				wait(DELAY);
			}
			catch(AppException cancelAppExp)
			{
				// report the error
				this.sendStatus(UtilI18N.getText("Msg.CancelJobFailed"), false);
				this.logSupport.fireLog (new LogEvent(this, cancelAppExp.getMsg(0)));

	            this.closeConnection();
                return;
			}

		}
		else
		{
			FinessEndDocSetInteractor endDocSet = new FinessEndDocSetInteractor();
			try
			{
				this.sendStatus(lastMsg, true);

				endDocSet.sendEndDocSet(this.connection);
				wait(DELAY);
			}
			catch (AppException edsAppExp)
			{
				// report the error
				this.sendStatus(UtilI18N.getText("Msg.CommSendPJLerror"), false);
				// There is no early return here. The connection is still closed by the shared call
				// below.
				this.logSupport.fireLog (new LogEvent(this, edsAppExp.getMsg(0)));
			}
		}

		this.closeConnection();
        return;
	}


	/**
	 * "Ready" is shown only if the close succeeds, but job progress -1 is fired either way.
	 */
	private void closeConnection()
	{
        try
        {
            this.connection.close();			// close the connection

			this.sendStatus(UtilI18N.getText("Ready"), false);
        }
        catch (ConnectionException closeIOExp)
        {
        	this.sendStatus(UtilI18N.getText ("Msg.DisconnectFailure"), false);
			this.logSupport.fireLog (new LogEvent (this, closeIOExp.getMsg(0)));
        }

        this.jobProgressChange (new ProgressEvent(this,-1, 0,
                                Client.getSelectedComponent()));
	}

	/**
	 * This method is called to fire a job bounds change event indicating
	 * that a print job is starting
	 */

	public void jobBoundsChange(ProgressEvent e)
	{
		this.progressSupport.fireJobBoundsChange(e);
	}

	/**
	 * This method is called to fire a file bounds change event indicating
	 * that a receive file is starting or a print file is starting
	 */

	public void fileBoundsChange(ProgressEvent e)
	{
		this.progressSupport.fireFileBoundsChange(e);
	}

	/**
	 * This method is called to fire a job progress change event indicating
	 * that an action has been completed on the job.
	 */

	public void jobProgressChange(ProgressEvent e)
	{
		this.progressSupport.fireJobProgressChange(e);
	}

	/**
	 * This method is called to fire a file progress change event indicating
	 * that printing of the file has made progress.
	 */

	public void fileProgressChange(ProgressEvent e)
	{
		this.progressSupport.fireFileProgressChange(e);
	}
}
