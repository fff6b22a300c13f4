package xes.act.jcl;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.PjlJob;
import standin.PrinterState;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.StatusBar;
import xes.javalib.window.event.StatusBarEvent;

/**
 * A document set of two files printed through FinessPrinter.printJob against the stand-in printer
 * on 127.0.9.14; and a submit the user stops from the status bar during its first document,
 * which ends with XESCANCEL by the job's name.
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
		first = File.createTempFile("first", ".plt");
		second = File.createTempFile("second", ".plt");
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
		// exit[0] stays below 0 while the submit runs; 0 is the expected final value.
		int[] exit = printer.print("drawings", "12", new StatusBar(), first, second);
		printer.waitForJobs(1);
		// Waits at most 50 × 100 ms.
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
		// One printed job with two media entries, one for each document.
		List<PrinterState.Job> log = printer.state.getJobs();
		assertEquals(1, log.size());
		assertEquals(2, log.get(0).media.size());
	}

	@Test
	public void cancelledSubmitSendsXesCancelByName() throws Exception
	{
		// the user stops the submit from the status bar as its first document starts
		printer.print("drawings", "12", new StatusBar() {
			private static final long serialVersionUID = 1L;
			// The flag makes the stop fire only once, although reportStatus runs for every status
			// message.
			private boolean stopped = false;

			public void reportStatus(StatusBarEvent e)
			{
				// super goes first, so the bar still shows the message.
				super.reportStatus(e);
				if (!stopped && e.getStatusMessage().equals(UtilI18N.getText("Msg.Submitting...")))
				{
					stopped = true;
					// Stops the submit by sending the bar's own actionPerformed an event whose
					// source is stopBtn.
					actionPerformed(new ActionEvent(stopBtn, ActionEvent.ACTION_PERFORMED, null));
				}
			}
		}, first, second);
		printer.waitForJobs(1);

		PjlJob job = printer.state.getQueue().get(0);
		// The job ends cancelled after its first document only, and nothing reaches the log of
		// printed jobs.
		assertEquals("CANCELLED", job.state);
		assertEquals(1, job.docs.size());
		assertEquals(0, printer.state.getJobs().size());
	}
}
