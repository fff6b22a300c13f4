package xes.act.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xes.javalib.connection.SocketConnection;
import xes.javalib.persistence.UserPreferences;

/**
 * The print queue jobs of PrinterManager against the stand-in printer on 127.0.9.11, run through
 * the interactors in the order its threads run them: the printer status (configuration, queue,
 * media, state), change priority and cancel job, each followed by the queue read again.
 */
public class PrinterQueueTest
{
	private PjlTestSupport printer;

	@Before
	public void start() throws Exception
	{
		printer = new PjlTestSupport("127.0.9.11");
		File file = File.createTempFile("b9plan", ".plt");
		file.deleteOnExit();
		Files.write(file.toPath(), "IN;SP1;PU0,0;PD1000,1000;".getBytes("ISO-8859-1"));
		printer.submit("plans", "12", -1, file);
		printer.waitForJobs(1);
		printer.submit("details", "12", -1, file);
		printer.waitForJobs(2);
		printer.printAs("bob", "site");
		printer.waitForJobs(3);
	}

	@After
	public void stop()
	{
		printer.stop();
	}

	private Vector<QueueEntry> readQueue() throws Exception
	{
		SocketConnection connection = printer.open();
		Vector<QueueEntry> queue = new Vector<QueueEntry>();
		new FinessQueueInteractor().updateQueue(connection, queue);
		connection.close();
		return queue;
	}

	@Test
	public void printerStatusReadsQueueMediaAndState() throws Exception
	{
		SocketConnection connection = printer.open();
		assertFalse(new FinessConfigInteractor().updateConfig(connection));
		Vector<QueueEntry> queue = new Vector<QueueEntry>();
		new FinessQueueInteractor().updateQueue(connection, queue);
		int nRolls = 0;
		int nTrays = 0;
		for (int i = 1; i <= 4; i++)
		{
			nRolls += FinessConfigInteractor.hasRoll(i) ? 1 : 0;
			nTrays += FinessConfigInteractor.hasTray(i) ? 1 : 0;
		}
		Vector<MediaEntry> media = new Vector<MediaEntry>();
		new FinessMediaInteractor().updateMedia(connection, nRolls, nTrays, media);
		PrinterStatusEntry status = new PrinterStatusEntry();
		new FinessStatusInteractor().updateStatus(connection, status);
		connection.close();

		assertEquals(3, queue.size());
		assertEquals("plans", queue.get(0).getJobName());
		assertEquals(UserPreferences.getOwner(), queue.get(0).getOwner());
		assertEquals("ACTIVE", queue.get(1).getState());
		assertEquals("HPGL2", queue.get(2).getDataFormat());
		assertEquals("bob", queue.get(2).getOwner());
		assertTrue(queue.get(1).isActivePrintJob());

		assertEquals(3, media.size());
		assertEquals("36IN", media.get(0).getWidth());
		assertEquals("VELLUM", media.get(1).getType());
		assertTrue(media.get(2).isTray());
		assertEquals(1, media.get(2).getSequence());
		assertEquals("READY", media.get(2).getStatus());
		assertEquals("READY", status.getState());
	}

	@Test
	public void changePriorityOfOwnJob() throws Exception
	{
		String id = readQueue().get(1).getJobID();
		SocketConnection connection = printer.open();
		FinessChgPriorityInteract interactor = new FinessChgPriorityInteract();
		interactor.sendChangePriority(connection, id, "2");
		Vector<QueueEntry> queue = new Vector<QueueEntry>();
		new FinessQueueInteractor().updateQueue(connection, queue);
		connection.close();

		assertEquals("2", queue.get(1).getPriority());
		assertEquals("5", queue.get(0).getPriority());
	}

	@Test
	public void cancelOwnJobButNotAnotherOwners() throws Exception
	{
		Vector<QueueEntry> before = readQueue();
		SocketConnection connection = printer.open();
		new FinessCancelJobInteractor().sendCancelJob(connection, before.get(0).getJobID());
		new FinessCancelJobInteractor().sendCancelJob(connection, before.get(2).getJobID());
		Vector<QueueEntry> queue = new Vector<QueueEntry>();
		new FinessQueueInteractor().updateQueue(connection, queue);
		connection.close();

		assertEquals("CANCELLED", queue.get(0).getState());
		assertFalse(queue.get(0).isActivePrintJob());
		assertEquals("ACTIVE", queue.get(1).getState());
		assertEquals("ACTIVE", queue.get(2).getState());
	}
}
