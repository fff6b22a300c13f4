package xes.act.device;

import xes.act.docset.DocSetData;
import xes.javalib.connection.Connection;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.window.StatusBar;

/**
 * Contract for a print device: whether it is usable, the connection to it, and printing a
 * document set.
 */
public interface Printer {

	boolean isValidPrinter();

	Connection getConnection();

	void printJob( DocSetData job, AsyncTaskListener listener, StatusBar statusBar );

} // Printer
