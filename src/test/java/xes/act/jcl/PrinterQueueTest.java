package xes.act.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.PjlSide;
import xes.javalib.connection.SocketConnection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.window.StatusBar;

/**
 * The print queue jobs of PrinterManager against the stand-in printer on 127.0.9.11, run by the
 * threads its panel starts, on a job printed as the document set prints: change priority and
 * cancel job, each reporting the queue read again.
 */
public class PrinterQueueTest
{
	private PjlTestSupport printer;

	@Before
	public void start() throws Exception
	{
		printer = new PjlTestSupport("127.0.9.11");
		// The same temporary plot file is passed as both documents. deleteOnExit removes it when
		// the JVM ends, not after each test.
		File file = File.createTempFile("plan", ".plt");
		file.deleteOnExit();
		Files.write(file.toPath(), "IN;SP1;PU0,0;PD1000,1000;".getBytes("ISO-8859-1"));
		printer.print("plans", "12", new StatusBar(), file, file);
		// waitForJobs returns after 10 s even if nothing has arrived, so a slow print shows up as
		// a failure at the first queue lookup in the test.
		printer.waitForJobs(1);
	}

	@After
	public void stop()
	{
		printer.stop();
	}

	private SocketConnection connection()
	{
		return new SocketConnection(new SocketParameters(printer.address, PjlSide.PORT));
	}

	@Test
	public void changePriorityOfOwnJob() throws Exception
	{
		String id = printer.state.getQueue().get(0).id + "";
		final Vector<QueueEntry> queue = new Vector<QueueEntry>();
		FinessChangePriorityThread thread = new FinessChangePriorityThread(connection(), id, "2", "plans");
		thread.addChangePriorityListener(new ChangePriorityListener() {
			public void reportChangePriority(ChangePriorityEvent event)
			{
				queue.addAll(event.getQueueEntry());
			}
		});
		thread.start();
		// join returns after 5 s even if the thread is still running. The vector is then empty,
		// and queue.get(0) throws ArrayIndexOutOfBoundsException.
		thread.join(5000);

		// The event carries the queue as it is read after the change, so entry 0 must be the same
		// job and show the new priority "2".
		assertEquals(id, queue.get(0).getJobID());
		assertEquals("2", queue.get(0).getPriority());
	}

	@Test
	public void cancelOwnJob() throws Exception
	{
		final Vector<QueueEntry> queue = new Vector<QueueEntry>();
		FinessCancelJobThread thread = new FinessCancelJobThread(connection(), printer.state.getQueue().get(0).id + "");
		thread.addCancelJobListener(new CancelJobListener() {
			public void reportCancelJob(CancelJobEvent event)
			{
				queue.addAll(event.getQueueEntry());
			}
		});
		thread.start();
		thread.join(5000);

		assertEquals("CANCELLED", queue.get(0).getState());
		assertFalse(queue.get(0).isActivePrintJob());
	}
}
