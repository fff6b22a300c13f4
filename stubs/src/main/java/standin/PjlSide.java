/*
 * Stand-in for a wide-format printer's PJL port (TCP 2000), answering from a PrinterState in the
 * formats the ACT interactors (xes.act.jcl) read: every reply echoes the command line, ends in
 * CR LF and exactly one form feed. It answers INFO ID, INFO VARIABLES, INFO XESMEDIA,
 * INFO XESQUEUE, INFO XES_SYS_STAT, INFO XESACCOUNTING and INQUIRE; it applies the XESJOBSET
 * priority and XESCANCEL comments to its queue (jobs of the same owner only) and takes print
 * jobs (JOB ... EOJ, their SET lines and each document's data after ENTER LANGUAGE up to the
 * UEL) into its queue and job log, whose totals INFO XESACCOUNTING reports.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class PjlSide implements StandInPrinter.Side, Runnable {

	public static final int PORT = 2000;

	private static final byte[] UEL = "\033%-12345X".getBytes();

	private final PrinterState state;
	private final InetAddress address;
	private ServerSocket server;
	private Thread acceptor;

	public PjlSide(PrinterState state, InetAddress address) {
		this.state = state;
		this.address = address;
	}

	/** Serves connections on a daemon thread until stop(). */
	public void start() throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(address, PORT), 50);
		acceptor = new Thread(this, "pjl " + address.getHostAddress());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Closes the port; the port is free again once the accepting thread has ended. */
	public void stop() {
		try {
			if (server != null)
				server.close();
			if (acceptor != null)
				acceptor.join(2000);
		} catch (IOException e) {
			// already closed
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				});
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** The PJL state of one connection. */
	private class Session {
		final OutputStream out;
		PjlJob job = null;
		PjlJob.Doc doc = null;
		String password = null;
		String owner = "*";
		boolean cancelled = false;

		Session(OutputStream out) {
			this.out = out;
		}
	}

	private void serve(Socket socket) {
		try {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			Session s = new Session(socket.getOutputStream());
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1) {
				if (c != '\n') {
					line.write(c);
					continue;
				}
				String text = stripUel(line.toString("ISO-8859-1")).trim();
				line.reset();
				if (command(s, text))
					readData(in, s.doc);
			}
			socket.close();
		} catch (IOException e) {
			// the client went away
		}
	}

	private static String stripUel(String text) {
		return text.replace(new String(UEL), "");
	}

	/** Counts a document's data up to the UEL that ends it. */
	private static void readData(InputStream in, PjlJob.Doc doc) throws IOException {
		long bytes = 0;
		int matched = 0;
		int c;
		while (matched < UEL.length && (c = in.read()) != -1) {
			if (c == UEL[matched]) {
				matched++;
				continue;
			}
			// the bytes taken for the start of a UEL were data
			bytes += matched;
			matched = c == UEL[0] ? 1 : 0;
			if (matched == 0)
				bytes++;
		}
		if (doc != null)
			doc.bytes += bytes;
	}

	/**
	 * Carries out one PJL line.
	 *
	 * @return true when document data follows (ENTER LANGUAGE)
	 */
	private boolean command(Session s, String line) throws IOException {
		if (!line.startsWith("@PJL"))
			return false;
		String cmd = line.substring(4).trim();
		String upper = cmd.toUpperCase(Locale.ROOT);

		if (upper.startsWith("INFO ")) {
			info(s, line, upper.substring(5).trim(), cmd);
		} else if (upper.startsWith("INQUIRE ")) {
			reply(s, line, inquire(upper.substring(8).trim()));
		} else if (upper.startsWith("JOB")) {
			s.job = new PjlJob();
			s.doc = null;
			s.cancelled = false;
			s.password = value(cmd, "PASSWORD");
			String name = value(cmd, "NAME");
			if (name != null)
				s.job.name = name;
		} else if (upper.startsWith("SET ")) {
			int eq = cmd.indexOf('=');
			if (eq > 0) {
				String key = cmd.substring(4, eq).trim().toUpperCase(Locale.ROOT);
				String val = unquote(cmd.substring(eq + 1).trim());
				if (key.equals("OWNER"))
					s.owner = val;
				if (s.doc != null)
					s.doc.settings.put(key, val);
				else if (s.job != null)
					s.job.settings.put(key, val);
			}
		} else if (upper.startsWith("COMMENT XESNAME")) {
			if (s.job != null) {
				s.doc = new PjlJob.Doc();
				String name = value(cmd, "NAME");
				s.doc.name = name == null ? "" : name;
				s.job.docs.add(s.doc);
			}
		} else if (upper.startsWith("ENTER LANGUAGE")) {
			if (s.job != null && s.doc == null) {
				s.doc = new PjlJob.Doc();
				s.job.docs.add(s.doc);
			}
			String lang = value(cmd, "LANGUAGE");
			if (s.doc != null && lang != null)
				s.doc.format = lang;
			return true;
		} else if (upper.startsWith("COMMENT XESCANCEL")) {
			cancel(s, cmd);
		} else if (upper.startsWith("COMMENT XESJOBSET")) {
			String id = value(cmd, "USERJOBID");
			String priority = value(cmd, "PRIORITY");
			synchronized (state) {
				PjlJob job = id == null ? null : state.findQueuedJob(parseInt(id));
				if (job != null && priority != null && job.owner().equals(s.owner) && job.state.equals("ACTIVE"))
					job.settings.put("PRIORITY", priority);
			}
		} else if (upper.startsWith("EOJ")) {
			if (s.job != null && s.job.name.length() > 0 && !s.job.docs.isEmpty()) {
				if (s.cancelled)
					s.job.state = "CANCELLED";
				state.addQueuedJob(s.job);
			}
			s.job = null;
			s.doc = null;
			s.password = null;
		}
		return false;
	}

	/** XESCANCEL by USERJOBID or by NAME: the job being received, or queued jobs of the owner. */
	private void cancel(Session s, String cmd) {
		String id = value(cmd, "USERJOBID");
		String name = value(cmd, "NAME");
		if (name != null && s.job != null && name.equals(s.job.name))
			s.cancelled = true;
		synchronized (state) {
			for (PjlJob job : state.getQueue()) {
				boolean match = id != null ? job.id == parseInt(id) : name != null && job.name.equals(name);
				if (match && job.owner().equals(s.owner) && !job.state.equals("COMPLETED"))
					job.state = "CANCELLED";
			}
		}
	}

	private void info(Session s, String line, String what, String cmd) throws IOException {
		StringBuilder b = new StringBuilder();
		if (what.equals("ID")) {
			b.append('"').append(state.model).append(' ').append(state.firmware).append('"');
		} else if (what.equals("VARIABLES")) {
			for (int i = 0; i < state.rolls.length; i++)
				b.append("INROLL").append(i + 1).append("STAT = ").append(state.rolls[i][2]).append("\r\n");
			for (int i = 0; i < state.trays.length; i++)
				b.append("INTRAY").append(i + 1).append("STAT = ").append(state.trays[i][2]).append("\r\n");
			b.append("ENGINESTATE = ").append(state.engineState);
		} else if (what.equals("XESMEDIA")) {
			for (int i = 0; i < state.mediaTypes.length; i++) {
				String m = state.mediaTypes[i];
				if (i > 0)
					b.append("\r\n");
				b.append("NAME=").append(m);
				String[] fields = { "INDEX", "CATEGORY", "WEIGHT", "COLOR", "COATED", "CUT", "TRAY",
					"ROLL", "DRYTIME", "ENGLISHNAME" };
				for (int f = 0; f < fields.length; f++)
					b.append('\t').append(fields[f]).append('=').append(f == 0 ? String.valueOf(i) : f == 9 ? m : "1");
				b.append("\tFRENCHNAME=").append(m).append("\tITALIANNAME=").append(m).append("\tGERMANNAME=")
					.append(m).append("\tSPANISHNAME=").append(m).append("\tPORTUGUESENAME=").append(m);
			}
		} else if (what.equals("XESQUEUE")) {
			for (PjlJob job : state.getQueue()) {
				if (b.length() > 0)
						b.append("\r\n");
					b.append("USERJOBID=").append(job.id).append("\tNAME=\"").append(job.name)
						.append("\"\tDATAFORMAT=").append(job.format()).append("\tPRIORITY=")
						.append(job.priority()).append("\tSTATE=").append(job.state).append("\tOWNER=\"")
						.append(job.owner()).append('"');
			}
		} else if (what.equals("XES_SYS_STAT")) {
			b.append("STATE=").append(state.engineState);
		} else if (what.startsWith("XESACCOUNTING")) {
			if (!state.isAccountingEnabled()) {
				send(s, "Accounting is Disabled.\r\n\f");
				return;
			}
			b.append(accounting(s, cmd));
		} else {
			b.append("?");
		}
		reply(s, line, b.toString());
	}

	/**
	 * The answer of INFO XESACCOUNTING [ACCTNUM=a SUBACCTNUM=s] UNITS=u: the totals of the job
	 * log per account and sub-account (bond, vellum, film from the media blocks, scan from the
	 * image blocks of scan jobs); sub-account 0 asks for the account's sum.
	 */
	private String accounting(Session s, String cmd) {
		String account = value(cmd, "ACCTNUM");
		String sub = value(cmd, "SUBACCTNUM");
		String units = value(cmd, "UNITS");
		if (account != null && account.length() == 0)
			account = null;
		if (sub == null || sub.length() == 0)
			sub = "0";
		double factor;
		if ("FT".equals(units))
			factor = 1;
		else if ("DM".equals(units))
			factor = 9.2903;
		else
			return "STATUS= invalid UNITS";

		boolean subOnly = account != null && !sub.equals("0");
		String password = state.getAccountingPassword();
		if (password.length() > 0) {
			if (s.password == null ? !subOnly : !s.password.equals(password))
				return "STATUS= invalid Password";
		}

		Map<String, double[]> totals = totals();
		StringBuilder b = new StringBuilder();
		if (account == null) {
			b.append(state.model).append("\r\n").append(units);
			for (Map.Entry<String, double[]> e : totals.entrySet()) {
				b.append("\r\n").append(e.getKey());
				for (double v : e.getValue())
					b.append('\t').append(format(v * factor));
			}
			return b.toString();
		}
		double[] sum = null;
		for (Map.Entry<String, double[]> e : totals.entrySet()) {
			String[] key = e.getKey().split("\t");
			if (key[0].equals(account) && (sub.equals("0") || key[1].equals(sub))) {
				if (sum == null)
					sum = new double[4];
				for (int i = 0; i < 4; i++)
					sum[i] += e.getValue()[i];
			}
		}
		if (sum == null)
			return "STATUS= invalid Account/SubAccount Num.";
		b.append("ACCTNUM=").append(account).append("\tSUBACCTNUM=").append(sub).append("\tUNITS=").append(units);
		for (double v : sum)
			b.append('\t').append(format(v * factor));
		return b.toString();
	}

	/** Square feet per "account TAB subaccount": bond, vellum, film, scan. */
	private Map<String, double[]> totals() {
		Map<String, double[]> totals = new TreeMap<String, double[]>();
		for (PrinterState.Job job : state.getJobs()) {
			String key = (job.account.length() == 0 ? "0" : job.account) + "\t"
				+ (job.subAccount.length() == 0 ? "0" : job.subAccount);
			double[] t = totals.get(key);
			if (t == null) {
				t = new double[4];
				totals.put(key, t);
			}
			for (String block : job.media) {
				String[] f = block.split(",");
				if (f.length < 5)
					continue;
				String type = f[0].toUpperCase(Locale.ROOT);
				// the log's square millimetres of one sheet, times the sheets
				t[type.startsWith("VELLUM") ? 1 : type.startsWith("FILM") ? 2 : 0] += number(f[4]) * number(f[3]) / 92903.04;
			}
			if (job.type.equals("scan")) {
				for (String block : job.images) {
					String[] f = block.split(",");
					String[] size = f[0].toUpperCase(Locale.ROOT).split("X");
					if (f.length < 2 || size.length < 2)
						continue;
					t[3] += number(size[0]) * number(size[1]) * number(f[1]) / 144;
				}
			}
		}
		return totals;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String format(double v) {
		return String.format(Locale.ROOT, "%.1f", v);
	}

	/** The value line of INQUIRE INROLLnSIZE/TYPE/STAT and INTRAYn... */
	private String inquire(String var) {
		String[][] slots = var.startsWith("INROLL") ? state.rolls : var.startsWith("INTRAY") ? state.trays : null;
		if (slots != null && var.length() > 7) {
			int n = var.charAt(6) - '1';
			String what = var.substring(7);
			if (n >= 0 && n < slots.length) {
				if (what.equals("SIZE"))
					return slots[n][0];
				if (what.equals("TYPE"))
					return "\"" + slots[n][1] + "\"";
				if (what.equals("STAT"))
					return slots[n][2];
			}
		}
		return "?";
	}

	/** Sends the echo of the command line, the answer, CR LF and one form feed. */
	private void reply(Session s, String line, String answer) throws IOException {
		send(s, line + "\r\n" + answer + "\r\n\f");
	}

	private void send(Session s, String text) throws IOException {
		s.out.write(text.getBytes("ISO-8859-1"));
		s.out.flush();
	}

	/** The value of KEY=value (quoted or up to the next blank) in a command, or null. */
	static String value(String cmd, String key) {
		String upper = " " + cmd.toUpperCase(Locale.ROOT);
		int i = upper.indexOf(" " + key + "=");
		if (i < 0)
			return null;
		String rest = cmd.substring(i + key.length() + 1);
		if (rest.startsWith("\"")) {
			int end = rest.indexOf('"', 1);
			return end < 0 ? rest.substring(1) : rest.substring(1, end);
		}
		int end = rest.indexOf(' ');
		return end < 0 ? rest : rest.substring(0, end);
	}

	private static String unquote(String v) {
		return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
