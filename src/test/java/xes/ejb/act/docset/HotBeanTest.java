/*
 * Two tests of HotBean against a scratch folder named by the app.root property, which scratchRoot
 * empties and rebuilds once per class. The first starts a PjlSide printer on a loopback address,
 * with a PrinterState that records its queue. It saves folder settings with two copies, starts
 * HotBean in an embedded EJB container, drops a file into hot folder 1 and waits up to a minute
 * for it to go. The queue must then hold one job with COPIES 2 and the file's bytes. The second
 * checks that HotBean.isOpen sees a file held open by a process named smbd only under that file's
 * folder number.
 */
package xes.ejb.act.docset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.ejb.embeddable.EJBContainer;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.PjlJob;
import standin.PjlSide;
import standin.PrinterState;
import xes.act.docset.DocSetData;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.JobSetupData;
import xes.bean.chinstrap.AppsBean;
import xes.rmi.chinstrap.transfer.RmiConst;

/**
 * Runs in a JVM of its own (pom: hot-test), with app.root and user.home on a scratch folder.
 */
public class HotBeanTest {

	private static final String ADDRESS = "127.0.22.1";

	private static String root;

	@BeforeClass
	public static void scratchRoot() throws IOException {
		root = System.getProperty("app.root");
		// The folder is deleted next, so a missing or one-character app.root such as "/" stops the
		// run here.
		assertTrue("app.root names a scratch folder", root != null && root.length() > 1);
		delete(new File(root));
		// This also recreates the root after the delete; mkdirs returns false if the folder still
		// exists.
		assertTrue(new File(root + RmiConst.accxesIADir).mkdirs());
	}

	@Test
	public void aDroppedFileIsPrintedWithItsFolderSettingsAndRemoved() throws Exception {
		PrinterState state = new PrinterState("wf-" + ADDRESS);
		PjlSide printer = new PjlSide(state, InetAddress.getByName(ADDRESS));
		printer.start();
		EJBContainer container = null;
		try {
			DocSetData settings = new DocSetData();
			JobPrintTicket jt = settings.getJobPrintTicket();
			JobSetupData jsd = jt.getJobSetupData();
			jsd.setCopies(2);
			jt.setJobSetupData(jsd);
			settings.save(root + RmiConst.accxesIADir + "/ia1.xds");
			new AppsBean().writeConfFile(1, null, true);

			Properties p = new Properties();
			p.put(EJBContainer.MODULES, new File("target/classes"));
			// Modules come from target/classes, so the main code must be compiled before this test
			// runs.
			container = EJBContainer.createEJBContainer(p);
			HotBean hot = (HotBean) container.getContext().lookup("java:global/xes/HotBean");
			hot.hotStart(500, ResourceBundle.getBundle("act"), ADDRESS, 1);
			assertTrue(hot.isHot());

			byte[] data = "IN;SP1;PU0,0;PD1000,1000;".getBytes();
			File plan = new File(root + RmiConst.smbHotDir + 1, "plan.plt");
			Files.write(plan.toPath(), data);
			// Polls every 200 ms for up to 60 seconds; the assertions below then report whatever
			// state the folder reached.
			for (long end = System.currentTimeMillis() + 60000; plan.exists()
					&& System.currentTimeMillis() < end;)
				Thread.sleep(200);

			assertFalse("printed file removed", plan.exists());
			List<PjlJob> queue = state.getQueue();
			assertEquals(1, queue.size());
			assertEquals("2", queue.get(0).settings.get("COPIES"));
			assertEquals(1, queue.get(0).docs.size());
			assertEquals(data.length, queue.get(0).docs.get(0).bytes);
		} finally {
			// The container is closed only if it was created, and before the printer stops.
			if (container != null)
				container.close();
			printer.stop();
		}
	}

	@Test
	public void aFileSambaHoldsOpenCountsOnlyForItsOwnFolder() throws Exception {
		// Skipped, not failed, when HotBean.free() is under 1000.
		assumeTrue(HotBean.free() >= 1000);
		File hot10 = new File(root + RmiConst.smbHotDir + 10);
		hot10.mkdirs();
		// A canonical path, free of links and relative parts, for comparing with what the process
		// holds open.
		File plan = new File(hot10, "plan.plt").getCanonicalFile();
		Files.write(plan.toPath(), "IN;".getBytes());
		File smbd = new File(root, "smbd");
		// A link named smbd to /bin/sleep gives a process started under that name that only waits.
		// Taking its input from the file keeps the file open for up to 30 seconds.
		Files.createSymbolicLink(smbd.toPath(), Paths.get("/bin/sleep"));
		File[] f = { plan };
		Process p = new ProcessBuilder(smbd.getPath(), "30").redirectInput(plan).start();
		try {
			boolean open = false;
			// Polls up to 50 times, 100 ms apart, until isOpen finds the file under folder 10.
			for (int i = 0; i < 50 && !(open = HotBean.isOpen(10, f)); i++)
				Thread.sleep(100);
			assertTrue("open under hot10", open);
			assertFalse("not open under hot1", HotBean.isOpen(1, null));
		} finally {
			// destroy and then waitFor, so the file is closed before the last check that it no
			// longer counts as open.
			p.destroy();
			p.waitFor();
		}
		assertFalse(HotBean.isOpen(10, f));
	}

	private static void delete(File f) {
		// listFiles gives null for a plain file or a missing folder, which ends the recursion.
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++)
			delete(in[i]);
		f.delete();
	}
}
