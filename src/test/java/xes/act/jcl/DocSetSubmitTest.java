package xes.act.jcl;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.PjlJob;
import standin.PjlSide;
import standin.PrinterState;
import xes.act.device.FinessPrinter;
import xes.act.docset.DocSetData;
import xes.act.ticket.DocPrintTicket;
import xes.javalib.connection.SocketParameters;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.window.StatusBar;

/**
 * A document set of two files printed through FinessPrinter.printJob against the stand-in printer
 * on 127.0.9.14; and a submit cancelled after its first document, which ends with XESCANCEL by the
 * job's name.
 */
public class DocSetSubmitTest
{
	private PjlTestSupport printer;
	private File first;
	private File second;

	@Before
	public void start() throws Exception
	{
		printer = new PjlTestSupport("127.0.9.14");
		first = File.createTempFile("b9first", ".plt");
		second = File.createTempFile("b9second", ".plt");
		first.deleteOnExit();
		second.deleteOnExit();
		Files.write(first.toPath(), "IN;SP1;PD100,100;".getBytes("ISO-8859-1"));
		Files.write(second.toPath(), new byte[] {0x1b, '%', '-', '1', 'A', 0, 1, 2});
	}

	@After
	public void stop()
	{
		printer.stop();
	}

	@Test
	public void bothDocumentsArriveAndTheJobIsQueued() throws Exception
	{
		DocSetData docSet = new DocSetData();
		Vector<String> paths = new Vector<String>();
		paths.add(first.getPath());
		paths.add(second.getPath());
		docSet.getDocumentList().add(paths);
		DocPrintTicket film = new DocPrintTicket();
		film.setMediaType("FILM");
		docSet.getDocumentList().modify(film, "film.xpt", first.getParent(), null, null, new int[] {1});
		docSet.getJobPrintTicket().getJobSetupData().setName("drawings");
		docSet.getJobPrintTicket().getJobSetupData().setAccountID("12");

		FinessPrinter finess = new FinessPrinter();
		finess.getProperties().setSocketParameters(new SocketParameters("127.0.9.14", PjlSide.PORT));
		final int[] exit = { -1 };
		finess.printJob(docSet, new AsyncTaskListener() {
			public void asyncTaskExit(int status)
			{
				exit[0] = status;
			}
		}, new StatusBar());
		printer.waitForJobs(1);
		for (int i = 0; i < 50 && exit[0] < 0; i++)
			Thread.sleep(100);
		assertEquals(0, exit[0]);

		PjlJob job = printer.state.getQueue().get(0);
		assertEquals("drawings", job.name);
		assertEquals("ACTIVE", job.state);
		assertEquals("12", job.account());
		assertEquals(2, job.docs.size());
		assertEquals(first.getName(), job.docs.get(0).name);
		assertEquals(first.length(), job.docs.get(0).bytes);
		assertEquals(second.length(), job.docs.get(1).bytes);
		assertEquals("FILM", job.docs.get(1).settings.get("MEDIATYPE"));
		List<PrinterState.Job> log = printer.state.getJobs();
		assertEquals(1, log.size());
		assertEquals(2, log.get(0).media.size());
	}

	@Test
	public void cancelledSubmitSendsXesCancelByName() throws Exception
	{
		printer.submit("drawings", "12", 1, first, second);
		printer.waitForJobs(1);

		PjlJob job = printer.state.getQueue().get(0);
		assertEquals("CANCELLED", job.state);
		assertEquals(1, job.docs.size());
		assertEquals(0, printer.state.getJobs().size());
	}
}
