/*
 * Runs one printer identification: it opens the connection, asks a FinessConfigInteractor for the
 * model, firmware and media list, and hands a PrinterIDEvent to the single registered listener.
 * Status bar events bracket the work, with fireEnable(true) before it starts and fireEnable(false)
 * on each handled exit. On success the interactor's own event is reported. Otherwise a code event
 * is sent: -6 for cancellation, -1 for a connection failure, or -2 for any other AppException.
 */
package xes.act.jcl;

import xes.act.system.Client;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

/** 
 * Sends PJL commands to printer to request information.
 */
public class FinessPrinterIDThread extends PrinterThread 
		implements PrinterIDProducer {
	
	private static final long serialVersionUID = 7526472295622777712L;
	
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";
	
   /**
    * Holds a single listener, so adding another replaces it. With no listener set, results are
    * dropped.
    */
   private PrinterIDListener listener = null;

	/** 
    * Constructs FinessPrinterIDThread with printer access information.
    * @param connection Connection object providing printer communication 
    * functionality.
    */
   public FinessPrinterIDThread(Connection connection) {
      super(connection);
   }

   /**
    * Allow the PrinterThread to report config information.
    * @param l PrinterIDListener object to receive printer config events.
    */
   public void addPrinterIDListener(PrinterIDListener l) {
      listener = l;
   }

   /**
    * Remove the config listener.
    */
   public void removePrinterIDListener() {
      listener = null;
   }

   /**
    * Locate/synchronize objects needed to run printer commands.
    */
   public void run() {
      FinessConfigInteractor configInteractor = new FinessConfigInteractor();

      printerID(configInteractor);
   }

   /**
    * Send printer ID information.
    */
   private void printerID(FinessConfigInteractor configInteractor) {
      try {
         statusSupport.fireReportStatus(new StatusBarEvent(this,
                 UtilI18N.getText("Msg.ConnectingToPrinter"),
                 Client.getSelectedComponent()));
         statusSupport.fireEnable(new StatusBarEvent(this, true,
                 Client.getSelectedComponent()));

         // Open the printer connection.
         openConnection(connection);

         // Register for cancel events.
         addCancelListener(configInteractor);

         statusSupport.fireReportStatus(new StatusBarEvent(this,
                 UtilI18N.getText("Msg.PrinterIDRequestSent"),
                 Client.getSelectedComponent()));

			// Returns null when cancelled, so the cancel check below must run before any event is
			// fired.
			PrinterIDEvent printerIDEvent = configInteractor.updatePrinterID(connection);

			if (configInteractor.isCancelled()) {
				// Remove cancel listener.
				removeCancelListener(configInteractor);

				statusSupport.fireEnable(new StatusBarEvent(this, false,
						Client.getSelectedComponent()));

				// Report cancellation.
				fireReportPrinterID(new PrinterIDEvent(this, -6));

				return;
			} 

         statusSupport.fireEnable(new StatusBarEvent(this, false,
                 Client.getSelectedComponent()));
         statusSupport.fireReportStatus(new StatusBarEvent(this,
                 UtilI18N.getText("Msg.PrinterIDDone...Ready"),
                 Client.getSelectedComponent()));
         // The listener receives the event before the connection is closed.
         fireReportPrinterID(printerIDEvent);

         this.closeConnection(connection);
      } catch (ConnectionException ce) {
         this.closeConnection(connection);
         statusSupport.fireEnable(new StatusBarEvent(this, false,
                 Client.getSelectedComponent()));

         // A ConnectionException that follows a cancel is reported as a cancellation rather than
         // as a failure.
         if (isCancelled())  {
				fireReportPrinterID(new PrinterIDEvent(this, 
						-6));
         }
         else {
            // Built only to log the stack trace; it is never thrown.
            AppException ae = new AppException(CONNECTION_ERROR_MSG);
            ae.logStackTrace(SOURCE_CODE_VERSION);

        	   statusSupport.fireReportStatus(new StatusBarEvent(this,
            		  UtilI18N.getText("Msg.PrinterIDFailed...Ready")));
			   	// Report connection failure.
			   	fireReportPrinterID(new PrinterIDEvent(this, 
			   			-1));
         }
      } catch (AppException ae) {
         statusSupport.fireEnable(new StatusBarEvent(this, false, 
         		Client.getSelectedComponent()));

         this.closeConnection(connection);

         if (isCancelled()) {
				fireReportPrinterID(new PrinterIDEvent(this, 
						-6));
         	}
         else {
            statusSupport.fireReportStatus(new StatusBarEvent(this,
                    UtilI18N.getText("Msg.PrinterIDFailed...Ready"),
						  Client.getSelectedComponent()));
            fireReportPrinterID(new PrinterIDEvent(this, 
            		-2));
         }
      }
   }

   /**
    * Handle printer config event.
    */
   private void fireReportPrinterID(PrinterIDEvent event) {
      if (listener != null) {
         listener.reportPrinterID(event);
      }
   }

}
