/*
 * Stand-in for a wide-format printer: one print job as the stand-in's PJL side received it
 * (JOB ... EOJ with its SET lines and documents), kept in its queue; its job log gets it too.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PjlJob {

	/** Paper sizes the stand-in knows, width x length in millimetres; any other counts as ISO_A0. */
	private static final Map<String, int[]> SIZES = new HashMap<String, int[]>();
	static {
		String[] names = { "ANSI_A", "ANSI_B", "ANSI_C", "ANSI_D", "ANSI_E", "ARCH_A", "ARCH_B", "ARCH_C",
			"ARCH_D", "ARCH_E", "ISO_A4", "ISO_A3", "ISO_A2", "ISO_A1", "ISO_A0" };
		int[][] mm = { { 216, 279 }, { 279, 432 }, { 432, 559 }, { 559, 864 }, { 864, 1118 }, { 229, 305 },
			{ 305, 457 }, { 457, 610 }, { 610, 914 }, { 914, 1219 }, { 210, 297 }, { 297, 420 }, { 420, 594 },
			{ 594, 841 }, { 841, 1189 } };
		for (int i = 0; i < names.length; i++)
			SIZES.put(names[i], mm[i]);
	}

	/** One document of the job: its name, SET lines, data format and size in bytes. */
	public static class Doc {
		public String name = "";
		public String format = "AUTO";
		public long bytes = 0;
		public final Map<String, String> settings = new HashMap<String, String>();
	}

	public int id;
	public String name = "";
	public String state = "ACTIVE";
	public final Map<String, String> settings = new HashMap<String, String>();
	public final List<Doc> docs = new ArrayList<Doc>();

	public String owner() {
		return settings.containsKey("OWNER") ? settings.get("OWNER") : "*";
	}

	/** The job log's user: the ACCT_USERID sent with job based accounting, else the owner. */
	public String user() {
		String user = settings.get("ACCT_USERID");
		return user == null || user.length() == 0 ? owner() : user;
	}

	public String priority() {
		return settings.containsKey("PRIORITY") ? settings.get("PRIORITY") : "5";
	}

	public String account() {
		String id = settings.get("ACCTNUM");
		if (id == null)
			id = settings.get("ACCT_ACCTID");
		return id == null || id.length() == 0 ? "0" : id;
	}

	public String subaccount() {
		String sub = settings.get("SUBACCTNUM");
		return sub == null || sub.length() == 0 ? "0" : sub;
	}

	int copies() {
		try {
			return Integer.parseInt(settings.get("COPIES"));
		} catch (RuntimeException e) {
			return 1;
		}
	}

	/**
	 * The job as the job log keeps it: one media block a document, "Type,Mono,WXL,sheets,area"
	 * with the document's SET MEDIATYPE and SET PAPER (bond and ISO_A0 when not sent), size in
	 * millimetres, area of one sheet in square millimetres.
	 */
	PrinterState.Job toLogJob() {
		PrinterState.Job log = new PrinterState.Job();
		log.owner = user();
		log.account = account();
		log.subAccount = subaccount();
		log.name = name;
		log.copies = copies();
		for (Doc doc : docs) {
			String type = doc.settings.containsKey("MEDIATYPE") ? doc.settings.get("MEDIATYPE") : "BOND";
			int[] size = SIZES.get(doc.settings.get("PAPER"));
			if (size == null)
				size = SIZES.get("ISO_A0");
			// the area of one sheet in square millimetres, as the job log gives it
			log.media.add(type.toLowerCase(Locale.ROOT) + ",Mono," + size[0] + "X" + size[1] + "," + log.copies + ","
				+ (long) size[0] * size[1]);
		}
		return log;
	}

	/** The data format of the first document, as the queue lists it. */
	public String format() {
		return docs.isEmpty() ? "AUTO" : docs.get(0).format;
	}
}
