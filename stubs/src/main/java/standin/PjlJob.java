/*
 * Stand-in for a wide-format printer: one print job as the stand-in's PJL side received it
 * (JOB ... EOJ with its SET lines and documents), kept in its queue.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PjlJob {

	/** Paper sizes the stand-in knows, width x length in millimetres; others count as A0. */
	private static final Map<String, double[]> SIZES = new HashMap<String, double[]>();
	static {
		SIZES.put("A0", new double[] { 841, 1189 });
		SIZES.put("A1", new double[] { 594, 841 });
		SIZES.put("A2", new double[] { 420, 594 });
		SIZES.put("A3", new double[] { 297, 420 });
		SIZES.put("A4", new double[] { 210, 297 });
		SIZES.put("ANSI_C", new double[] { 432, 559 });
		SIZES.put("ANSI_D", new double[] { 559, 864 });
		SIZES.put("ANSI_E", new double[] { 864, 1118 });
	}

	/** One document of the job: its name, SET lines, data format and size in bytes. */
	public static class Doc {
		public String name = "";
		public String format = "AUTO";
		public long bytes = 0;
		public final Map<String, String> settings = new HashMap<String, String>();

		/** 0 bond, 1 vellum, 2 film (the accounting columns), from SET MEDIATYPE. */
		int mediaIndex() {
			String type = settings.containsKey("MEDIATYPE") ? settings.get("MEDIATYPE") : "BOND";
			return type.equals("VELLUM") ? 1 : type.equals("FILM") ? 2 : 0;
		}

		/** The area of one copy in square metres, from SET PAPER. */
		double area() {
			double[] size = SIZES.get(settings.get("PAPER"));
			if (size == null)
				size = SIZES.get("A0");
			return size[0] * size[1] / 1e6;
		}
	}

	public int id;
	public String name = "";
	public String state = "ACTIVE";
	public final Map<String, String> settings = new HashMap<String, String>();
	public final List<Doc> docs = new ArrayList<Doc>();

	public String owner() {
		return settings.containsKey("OWNER") ? settings.get("OWNER") : "*";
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

	/** The data format of the first document, as the queue lists it. */
	public String format() {
		return docs.isEmpty() ? "AUTO" : docs.get(0).format;
	}
}
