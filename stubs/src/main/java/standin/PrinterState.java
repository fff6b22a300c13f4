/*
 * Stand-in for a wide-format printer (no printer is at hand): the state one stand-in printer
 * answers from on all its sides. The PJL side (port 2000) reads and changes the identity, rolls
 * and trays, media list, job queue and accounting totals kept here.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PrinterState {

	/** INFO ID: model name and firmware version; firmware 8.0 and later answer INFO XESMEDIA. */
	public String model = "WF 720";
	public String firmware = "8.2";

	/** INFO XES_SYS_STAT and ENGINESTATE of INFO VARIABLES. */
	public String engineState = "READY";

	/** Rolls 1..4 and trays 1..2: { size, type, status }; status NONE means not fitted. */
	public final String[][] rolls = {
		{ "36IN", "BOND", "READY" },
		{ "24IN", "VELLUM", "READY" },
		{ "", "", "NONE" },
		{ "", "", "NONE" } };
	public final String[][] trays = {
		{ "A3", "BOND", "READY" },
		{ "", "", "NONE" } };

	/** INFO XESMEDIA: the media types the printer knows. */
	public final String[] mediaTypes = { "BOND", "VELLUM", "FILM", "TRACING" };

	/** Accounting: on or off, and the password account queries need (empty: none). */
	public boolean accountingEnabled = true;
	public String accountingPassword = "";

	/** The job queue, oldest first; jobs stay listed once completed or cancelled. */
	public final List<PjlJob> queue = new ArrayList<PjlJob>();
	private int nextJobId = 1;

	/** Printed area in square metres per "account.subaccount": bond, vellum, film, scan. */
	public final Map<String, double[]> accounts = new TreeMap<String, double[]>();

	/**
	 * Takes a received job into the queue and, unless it was cancelled while it came in, its
	 * printed area into the accounting totals.
	 */
	public synchronized void addJob(PjlJob job) {
		job.id = nextJobId++;
		queue.add(job);
		if (job.state.equals("CANCELLED"))
			return;
		String key = job.account() + "." + job.subaccount();
		double[] totals = accounts.get(key);
		if (totals == null) {
			totals = new double[4];
			accounts.put(key, totals);
		}
		for (PjlJob.Doc doc : job.docs)
			totals[doc.mediaIndex()] += doc.area() * job.copies();
	}

	public synchronized PjlJob findJob(int id) {
		for (PjlJob job : queue)
			if (job.id == id)
				return job;
		return null;
	}
}
