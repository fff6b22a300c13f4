/*
 * Defines what a scanner device offers: a CaptureTicket to set and get, a query returning a
 * FinessScanQueryInteractor, and the list of scanned image IDs. Images can be deleted one at a
 * time or in batches, with progress and messages sent to status and log listeners, and
 * previewTransfer returns strings for the given images.
 */
package xes.act.device;

import java.util.Vector;

import xes.act.drt.CaptureTicket;
import xes.act.jcl.FinessScanQueryInteractor;
import xes.javalib.error.AppException;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.StatusBarListener;

public interface Scanner {

    Vector<String> getScannedImageList();
	
	void setCaptureTicket( CaptureTicket x );
	CaptureTicket getCaptureTicket();
	FinessScanQueryInteractor query();
	void delete( String[] imageList, StatusBarListener status, LogListener l ) throws AppException;
	void delete( String imageID, StatusBarListener status, LogListener l ) throws AppException;
	Vector<String> previewTransfer( String[] imageList, StatusBarListener status ) throws AppException;
	
} // Scanner
