/*
 * Lists the files in the scanner's scanned-image directory on a cancellable thread, then reports
 * the outcome to one list listener and to the status bar. run logs in with FinessScanner's
 * credentials, reads the directory list and closes the interactor. On success it sends the files
 * and then done. On a connect failure, unless cancelled, it sends a status message and a done
 * event built with true. terminate and cleanUpForGC act on the same wrapped interactor.
 */
package xes.act.jcl;

import xes.act.device.FinessScanner;
import xes.act.system.Client;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducerSupport;

public class FinessScanQueryInteractor extends CancellableThread 		{
	private static final long serialVersionUID = 7526472295622777712L;
	private StatusBarProducerSupport statusBarSupport = null;
	private FinessScannerInteractor scannerInteractor = null;
	/**
	 * A single slot; adding a listener replaces any earlier one.
	 */
	private ListScannerListener listListener = null;
	
	public FinessScanQueryInteractor(FinessScannerInteractor scannerInteractor)
	{
		this.scannerInteractor = scannerInteractor;
		statusBarSupport = new StatusBarProducerSupport( this );
	}
	
	public void addStatusBarListener( StatusBarListener listener ) {
		statusBarSupport.addStatusBarListener( listener );
	}

	public void removeStatusBarListener( StatusBarListener listener ) {
		statusBarSupport.removeStatusBarListener( listener );
	}
	
	public void removeListScannerListener(ListScannerListener listListener) {
			this.listListener = null;
	}
	
	public void addListScannerListener(ListScannerListener listListener) {
			this.listListener = listListener;
	}
	
	public void cancel() {
	}
	
	/**
	 * Closes the wrapped scanner interactor, if there is one.
	 */
	public void terminate() {
		if (scannerInteractor != null) {
			scannerInteractor.close();
		}
	}
	
	public void cleanUpForGC() {
		if (scannerInteractor != null) {
			scannerInteractor.doFakeRun();
		}
	}
	
	public void run() {
		if (scannerInteractor != null) {
			// Sets the login before connect reads FinessScanner.USERNAME and PASSWORD.
			FinessScanner.setLogin();
			if (scannerInteractor.connect(FinessScanner.USERNAME, FinessScanner.PASSWORD)) 	{
				String[] files = scannerInteractor.retrieveScannedDirList();
				// Closes the scanner connection before notifying the listener, so listener code
				// runs with the link already shut.
				scannerInteractor.close();
				if (listListener!= null) {
					ListScannerEvent lse = new ListScannerEvent(this, files);
					// The listener gets the file list first, then done with the same event.
					listListener.listScannerFiles(lse);
					listListener.done(lse);
				}
				return;
			}
			else {
				// A cancelled run that failed to connect returns without a status message or done
				// event.
				if (this.isCancelled()) {
					return;
				}
				statusBarSupport.fireReportStatus( new StatusBarEvent( this, true,
									UtilI18N.getText( "Msg.ScannerConnectFailure" ), Client.getSelectedComponent() ) );

				if (listListener != null) {
					// The done event built with true is the form used on both failure paths; the
					// success path never uses it.
					listListener.done(new ListScannerEvent(this, true));
				}
				return;

			}

		} else {
			// With no scanner interactor, the run logs, shows a generic application error and
			// still sends done with the true flag.
			UtilLog.log("Error: Null scannerInteractor");
			statusBarSupport.fireReportStatus( new StatusBarEvent( this, true,
							UtilI18N.getText( "Msg.ApplicationError" ), Client.getSelectedComponent() ) );
			if (listListener != null) {
				listListener.done(new ListScannerEvent(this, true));
			}
			return;			
		}
	}
}
