/*
 * Polls a printer over one connection in four cancellable stages (config, queue, media, status)
 * and hands the combined result to the single registered status listener. Each stage registers its
 * interactor as a cancel listener before it talks to the connection, then checks that interactor's
 * cancelled flag. A cancel ends the run quietly. The power-saver flag from the config stage and
 * the roll and tray counts feed the later stages. Success reports code 0, a ConnectionException
 * reports -1 and an AppException reports -2. The finally block always turns the status bar back
 * off.
 */
package xes.act.jcl;

import java.util.Vector;

import xes.act.system.Client;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

// New interactors are instantiated on each printer status request so that
// interactor state does not carry over to the next printer status request.

public class FinessPrinterStatusThread extends PrinterThread implements PrinterStatusProducer {
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.9 $";

	/**
	 * Static, so every instance shares these counts; each run resets them to zero before counting.
	 */
	private static int nRolls = 0;
	private static int nTrays = 0;
	/**
	 * Holds only one listener: adding another replaces it, and remove clears it whatever was
	 * added.
	 */
	private PrinterStatusListener listener = null;
	
	public FinessPrinterStatusThread( Connection connection ) {
		super( connection );
	}

	public void addPrinterStatusListener( PrinterStatusListener listener ) {
		this.listener = listener;
	}

	public void removePrinterStatusListener() { listener = null; }

	/**
	 * Builds fresh interactors for every run, so no cancel flag or partial data from an earlier
	 * request survives into this one.
	 */
	public void run() {
		// create new interactors.
		FinessConfigInteractor configInteractor = new FinessConfigInteractor();
		FinessStatusInteractor statusInteractor = new FinessStatusInteractor();
		FinessQueueInteractor queueInteractor =	new FinessQueueInteractor();
		FinessMediaInteractor mediaInteractor = new FinessMediaInteractor();
		printerStatus( configInteractor, statusInteractor, queueInteractor, mediaInteractor );
	}	

	private void printerStatus( 
		FinessConfigInteractor configInteractor,
		FinessStatusInteractor statusInteractor,
		FinessQueueInteractor queueInteractor,
		FinessMediaInteractor mediaInteractor
	) {
		try {

			statusSupport.fireReportStatus(
				new StatusBarEvent( 
					this, UtilI18N.getText( "Msg.ConnectingToPrinter" ), Client.getSelectedComponent()
				)
			);
			// Turns the status bar on; the matching disable is in the finally block, so it runs on
			// success, cancel or failure.
			statusSupport.fireEnable(
				new StatusBarEvent( 
					this, true, Client.getSelectedComponent() 
				)
			);
			openConnection( connection );
			
			this.addCancelListener( configInteractor );
			statusSupport.fireReportStatus(
				new StatusBarEvent( 
					this, UtilI18N.getText( "Msg.QueueRequestSent" ), Client.getSelectedComponent() 
				)
			);
			// Keeps the power-saver flag from the config stage so it can be set on the status
			// entry built later.
			boolean powerSaver = configInteractor.updateConfig( connection );
			if( configInteractor.isCancelled() ) {
				removeCancelListener( configInteractor );
				return;
			}
			
			this.addCancelListener( queueInteractor );
			Vector<QueueEntry> queueEntries = new Vector<QueueEntry>();
			// Fills queueEntries in place; the same vector is passed unchanged to the final event.
			queueInteractor.updateQueue( connection, queueEntries );
			if( queueInteractor.isCancelled() ) {
				removeCancelListener( queueInteractor );
				return;
			}
			
			this.addCancelListener( mediaInteractor );
			statusSupport.fireReportStatus(
				new StatusBarEvent( 
					this, UtilI18N.getText( "Msg.MediaStatusSent" ), Client.getSelectedComponent() 
				)
			);
			// determine the number of rolls and trays
			nRolls = 0;
			nTrays = 0;
			// Counts roll slots 1 to 4 and tray slots 1 to 4 through FinessConfigInteractor's
			// static queries, read after updateConfig has run. For example, rolls 1 and 3 plus
			// trays 1 and 2 give nRolls 2 and nTrays 2.
			if( FinessConfigInteractor.hasRoll( 1 ) ) nRolls++;
			if( FinessConfigInteractor.hasRoll( 2 ) ) nRolls++;
			if( FinessConfigInteractor.hasRoll( 3 ) ) nRolls++;
			if( FinessConfigInteractor.hasRoll( 4 ) ) nRolls++;
			if( FinessConfigInteractor.hasTray( 1 ) ) nTrays++;
			if( FinessConfigInteractor.hasTray( 2 ) ) nTrays++;
			if( FinessConfigInteractor.hasTray( 3 ) ) nTrays++;
			if( FinessConfigInteractor.hasTray( 4 ) ) nTrays++;
			
			// The initial capacity is nRolls + nTrays, which is 4 in the example above.
			Vector<MediaEntry> mediaEntries = new Vector<MediaEntry>( nRolls + nTrays );
			mediaInteractor.updateMedia( connection, nRolls, nTrays, mediaEntries );
			if( mediaInteractor.isCancelled() ) {
				removeCancelListener( mediaInteractor );
				return;
			}

			this.addCancelListener( statusInteractor );
			statusSupport.fireReportStatus(
				new StatusBarEvent( 
					this, UtilI18N.getText( "Msg.PrinterStatusSent" ), Client.getSelectedComponent() 
				)
			);
			PrinterStatusEntry printerStatusEntry = new PrinterStatusEntry();
			statusInteractor.updateStatus( connection, printerStatusEntry );
			// The power-saver value comes from the config stage, not the status stage, so it is
			// set after updateStatus fills the entry.
			printerStatusEntry.setPowerSaver( powerSaver );
			// The listener is removed before the cancelled check, so it is gone whether or not
			// this stage was cancelled.
			removeCancelListener( statusInteractor );
			if( statusInteractor.isCancelled() ) return;
			
			// Code 0 marks a complete result carrying the queue, media and status data.
			this.fireReportPrinterStatus(
				new PrinterStatusEvent( 
					this, queueEntries, mediaEntries, printerStatusEntry, 0 
					)
			);
			statusSupport.fireReportStatus(
				new StatusBarEvent( 
					this, UtilI18N.getText( "Msg.PrinterStatusDone...Ready" ), Client.getSelectedComponent() 
				)
			);
			
			closeConnection( connection );

			
		} catch( ConnectionException ce ) {
			closeConnection( connection );
			// A cancel closes the socket, which surfaces here as a ConnectionException; in that
			// case nothing is logged and no event is fired.
			if( this.isCancelled() ) return;  //closed socket, no error
			AppException ae = new AppException( CONNECTION_ERROR_MSG );		
			ae.logStackTrace( SOURCE_CODE_VERSION );
			// Code -1 tells the listener that the connection failed; no data is attached.
			this.fireReportPrinterStatus(
				new PrinterStatusEvent( this, -1 )
			);
			statusSupport.fireReportStatus(
				new StatusBarEvent( 
					this, UtilI18N.getText( "Msg.PrinterStatusFailed...Ready" ), Client.getSelectedComponent() 
				)
			);
		} catch( AppException ae ) {
			statusSupport.fireReportStatus(
				new StatusBarEvent( 
					this, UtilI18N.getText( "Msg.PrinterStatusFailed..." ), Client.getSelectedComponent() 
				)
			);
			try {
				// Flushes the connection's input through the config interactor before closing. A
				// failure here is only logged, so the close and the report below still happen.
				configInteractor.flushIS( connection );
			
			} catch( AppException e ) {
				UtilLog.log( e.getMsgVector() );
			}
			closeConnection( connection );
			if( this.isCancelled() ) return;  //closed socket, no error
			ae.logStackTrace( SOURCE_CODE_VERSION );
			// Code -2 distinguishes an application-level failure from a connection failure (-1).
			this.fireReportPrinterStatus(
				new PrinterStatusEvent( this, -2 )
			);
			statusSupport.fireReportStatus(
				new StatusBarEvent( 
					this, UtilI18N.getText( "Msg.PrinterStatusFailed...Ready" ), Client.getSelectedComponent()
				)
			);
		} finally {
			statusSupport.fireEnable( new StatusBarEvent( this, false, Client.getSelectedComponent() ) );
		}
	}
	
	
	// private helper methods
	private void fireReportPrinterStatus( PrinterStatusEvent event ) {
		// Events are dropped when no listener is registered.
		if( listener != null ) listener.reportPrinterStatus( event );
	}
	
} // end FinessPrinterStatusThread class
