package xes.act.pmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.PjlJob;
import standin.PjlSide;
import standin.PrinterState;
import xes.act.device.PrinterMediaTypes;
import xes.javalib.i18n.UtilI18N;

/**
 * PrinterManager's job against the stand-in printer on 127.0.9.16: the whole queue with its
 * status and media, two jobs of this user and one of another owner, whose job cannot be changed.
 */
public class PrinterManagerTest {

	private PjlSide side;
	private PrinterManager manager;

	@Before
	public void start() throws Exception {
		UtilI18N.init();
		// Loads the media type names from the shipped defaults file. Its path is resolved against
		// the basedir property, or the working directory when that property is unset.
		new PrinterMediaTypes().load(new File(System.getProperty("basedir", "."), "002_act/ACT/etc/printerDefaults.txt").getPath());
		PrinterState state = new PrinterState("wf-test");
		state.addQueuedJob(job("floor plans", System.getProperty("user.name")));
		state.addQueuedJob(job("sections", System.getProperty("user.name")));
		state.addQueuedJob(job("site survey", "bob"));
		side = new PjlSide(state, InetAddress.getByName("127.0.9.16"));
		side.start();
		System.setProperty("app.printerAddress", "127.0.9.16");
		manager = new PrinterManager();
	}

	@After
	public void stop() {
		manager.dispose();
		side.stop();
		System.clearProperty("app.printerAddress");
	}

	/**
	 * Each job has one empty document and an OWNER setting. The test compares OWNER with user.name
	 * to tell this user's jobs from bob's.
	 */
	private static PjlJob job(String name, String owner) {
		PjlJob job = new PjlJob();
		job.name = name;
		job.settings.put("OWNER", owner);
		job.docs.add(new PjlJob.Doc());
		return job;
	}

	@Test
	public void wholeQueueWithMediaAndOnlyOwnJobsCanBeChanged() throws Exception {
		PQTPanel panel = find(manager.getContentPane());
		final boolean[] commands = new boolean[2];
		panel.addCmdEnableListener(new PQTCmdEnableListener() {
			public void setActiveJob(boolean cancelState, boolean priorityState) {
				commands[0] = cancelState;
				commands[1] = priorityState;
			}
			public void enableQueueRequest(boolean state) {
			}
		});
		panel.getWholePrinterQueue(null);
		// Polls up to 10 s for the three queue rows. The extra 0.5 s then lets the media table
		// fill as well before the checks read it.
		for (int i = 0; i < 100 && panel.queueModel.getRowCount() < 3; i++)
			Thread.sleep(100);
		Thread.sleep(500);

		assertEquals(3, panel.queueModel.getRowCount());
		assertEquals("floor plans", panel.queueModel.getValueAt(0, 0));
		assertEquals("bob", panel.queueModel.getValueAt(2, 4));
		assertEquals(3, panel.mediaTable.getModel().getRowCount());
		assertEquals("BOND", panel.mediaTable.getModel().getValueAt(0, 2).toString().toUpperCase());

		panel.queueTable.setRowSelectionInterval(2, 2);
		// Calling mouseReleased directly, with no event, makes the panel report the commands for
		// the selected row to the listener.
		panel.mouseReleased(null);
		// Row 2 is bob's job, so neither cancel nor priority may be enabled for it.
		assertFalse(commands[0] || commands[1]);
		panel.queueTable.setRowSelectionInterval(0, 0);
		panel.mouseReleased(null);
		assertTrue(commands[0] && commands[1]);
	}

	/**
	 * Depth-first search of the component tree for the first PQTPanel. Returns null if there is
	 * none.
	 */
	private static PQTPanel find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof PQTPanel)
				return (PQTPanel) child;
			if (child instanceof Container) {
				PQTPanel p = find((Container) child);
				if (p != null)
					return p;
			}
		}
		return null;
	}
}
