package xes.act.jcl;

import java.io.File;
import java.net.InetAddress;
import java.util.Vector;

import standin.PjlSide;
import standin.PrinterState;
import xes.act.device.FinessPrinter;
import xes.act.device.PrinterDefinition;
import xes.act.docset.DocSetData;
import xes.act.ticket.DocPrintTicket;
import xes.javalib.connection.SocketConnection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.window.StatusBar;

/**
 * A stand-in printer's PJL side on one loopback address for the tests of the printer link,
 * socket connections to it as FinessPrinter makes them, and document sets printed to it.
 */
class PjlTestSupport
{
	final String address;
	final PrinterState state = new PrinterState("test");
	private final PjlSide side;

	PjlTestSupport(String address) throws Exception
	{
		UtilI18N.init();
		this.address = address;
		side = new PjlSide(state, InetAddress.getByName(address));
		side.start();
	}

	void stop()
	{
		side.stop();
	}

	SocketConnection open() throws Exception
	{
		SocketConnection connection = new SocketConnection(new SocketParameters(address, PjlSide.PORT));
		connection.open();
		return connection;
	}

	/**
	 * Prints two files as one document set through FinessPrinter.printJob, as the document set
	 * tool prints it: the second file on FILM, the job on the account and sub-account 7.
	 *
	 * @return the exit status the submit reports to its listener, -1 until it has reported
	 */
	int[] print(String jobName, String account, StatusBar statusBar, File first, File second)
	{
		DocSetData docSet = new DocSetData();
		Vector<String> paths = new Vector<String>();
		paths.add(first.getPath());
		paths.add(second.getPath());
		docSet.getDocumentList().add(paths);
		DocPrintTicket film = new DocPrintTicket();
		film.setMediaType("FILM");
		docSet.getDocumentList().modify(film, "film.xpt", first.getParent(), null, null, new int[] {1});
		docSet.getJobPrintTicket().getJobSetupData().setName(jobName);
		docSet.getJobPrintTicket().getJobSetupData().setAccountID(account);
		docSet.getJobPrintTicket().getJobSetupData().setSubAccount("7");
		// the printer as the device manager hands it over, without job based accounting
		docSet.setPrinterDefinition(new PrinterDefinition(false, true, PrinterDefinition.DONT_KNOW,
				PrinterDefinition.DONT_KNOW, null));

		FinessPrinter finess = new FinessPrinter();
		finess.getProperties().setSocketParameters(new SocketParameters(address, PjlSide.PORT));
		final int[] exit = { -1 };
		finess.printJob(docSet, new AsyncTaskListener() {
			public void asyncTaskExit(int status)
			{
				exit[0] = status;
			}
		}, statusBar);
		return exit;
	}

	/** Waits (at most 10 s) until the stand-in has taken n jobs into its queue. */
	void waitForJobs(int n) throws InterruptedException
	{
		for (int i = 0; i < 100 && state.getQueue().size() < n; i++)
			Thread.sleep(100);
	}
}
