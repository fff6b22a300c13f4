package xes.act.jcl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;

import standin.PjlSide;
import standin.PrinterState;
import xes.act.device.PrinterDefinition;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobPrintTicket;
import xes.javalib.connection.Connection;
import xes.javalib.connection.SocketConnection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.i18n.UtilI18N;

/**
 * A stand-in printer's PJL side on one loopback address for the tests of the printer link, and
 * socket connections to it as FinessPrinter makes them.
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
	 * Prints the files as one job the way FinessSubmitJobInteractor.run does: the document set's
	 * PJL, each file between its begin and end document PJL (sent as SendRawFileInteractor sends
	 * it), the end of the document set; cancelAfter documents in, the job is cancelled by name
	 * instead (-1: not).
	 */
	void submit(String jobName, String account, int cancelAfter, File... files) throws Exception
	{
		JobPrintTicket ticket = new JobPrintTicket();
		ticket.getJobSetupData().setName(jobName);
		ticket.getJobSetupData().setAccountID(account);
		ticket.getJobSetupData().setSubAccount("7");
		PrinterDefinition printerDef = new PrinterDefinition(false, true, PrinterDefinition.DONT_KNOW,
				PrinterDefinition.DONT_KNOW, null);
		Connection connection = open();
		new FinessBeginDSInteractor().sendBeginDocSet(connection, ticket, printerDef);
		for (int i = 0; i < files.length; i++)
		{
			if (i == cancelAfter)
				break;
			DocPrintTicket docTicket = new DocPrintTicket();
			docTicket.setMediaType(i == 0 ? "BOND" : "FILM");
			new FinessBeginDocInteractor().sendBeginDocument(connection, files[i].getPath(), docTicket, ticket, 0,
					printerDef, i);
			BufferedOutputStream out = connection.getBufferedOutputStream();
			out.write(Files.readAllBytes(files[i].toPath()));
			out.flush();
			new FinessEndDocInteractor().sendEndDocument(connection, docTicket, 0);
		}
		if (cancelAfter >= 0)
			new FinessCancelJobInteractor().sendCancelJobWithName(connection, jobName);
		else
			new FinessEndDocSetInteractor().sendEndDocSet(connection);
		connection.close();
	}

	/** A print job of another program (its own owner), sent as raw PJL. */
	void printAs(String owner, String name) throws Exception
	{
		Socket socket = new Socket(address, PjlSide.PORT);
		OutputStream out = socket.getOutputStream();
		out.write(("\033%-12345X@PJL\n@PJL JOB NAME=\"" + name + "\"\n@PJL SET OWNER=\"" + owner
				+ "\"\n@PJL COMMENT XESNAME NAME=\"a.plt\"\n@PJL ENTER LANGUAGE=HPGL2\nIN;\033%-12345X@PJL\n@PJL EOJ\n\033%-12345X")
				.getBytes("ISO-8859-1"));
		out.flush();
		socket.close();
	}

	/** Waits (at most 5 s) until the stand-in has taken n jobs into its queue. */
	void waitForJobs(int n) throws InterruptedException
	{
		for (int i = 0; i < 50 && state.getQueue().size() < n; i++)
			Thread.sleep(100);
	}
}
