package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stands in for: the state a wide-format printer keeps behind its network sides. That is its job
 * log with each job's accounting, its accounting configuration (key=value lines) and the
 * user/account authorisations its accounting service was sent. Every side of the stand-in printer
 * reads and changes this one object.
 */
public class PrinterState
{
	/**
	 * One job of the log. A side fills the fields it knows; id and completion time are given when
	 * the job enters the log.
	 */
	public static class Job
	{
		public String owner = "";
		public String account = "";
		public String subAccount = "";
		public String name = "";
		public String type = "print";
		public int id;
		public int copies = 1;
		/** yyyyMMddHHmmss */
		public String completionTime;
		public String finishing = "none";
		public String reasons = "completed";
		/** "type,colour,widthXlength,sheets,area" each */
		public final List<String> media = new ArrayList<String>();
		/** "widthXlength,sheets,seconds,bytes" each */
		public final List<String> images = new ArrayList<String>();
		/** "destination,count" each */
		public final List<String> nets = new ArrayList<String>();
	}

	private static final String JOB_FIELD = "accounting-job-field=";

	private static final String AUTH_HEADER = "+aaav1.0+";

	private final String deviceName;

	private final List<Job> log = new ArrayList<Job>();

	private final List<String> config = new ArrayList<String>();

	private final Set<String> accounts = new TreeSet<String>();

	/** user to the accounts the user may charge */
	private final Map<String, Set<String>> grants = new TreeMap<String, Set<String>>();

	private int lastJobId = 0;

	// The PJL side (port 2000): identity, rolls and trays, media list, job queue and the password
	// account queries need.

	/**
	 * INFO ID: model name and firmware version (the setting standin.firmware, else 8.2); firmware
	 * 8.0 and later answer INFO XESMEDIA, 6.2 and later have job based accounting.
	 */
	public String model = "WF 720";
	public String firmware = System.getProperty("standin.firmware", "8.2");

	/** INFO XES_SYS_STAT and ENGINESTATE of INFO VARIABLES. */
	public String engineState = "READY";

	/** Rolls 1..4 and trays 1..2: { size, type, status }; status NONE means not fitted. */
	public final String[][] rolls = { { "36IN", "BOND", "READY" }, { "24IN", "VELLUM", "READY" },
			{ "", "", "NONE" }, { "", "", "NONE" } };
	public final String[][] trays = { { "A3", "BOND", "READY" }, { "", "", "NONE" } };

	/** INFO XESMEDIA: the media types the printer knows. */
	public final String[] mediaTypes = { "BOND", "VELLUM", "FILM", "TRACING" };

	/** The PJL job queue, oldest first; jobs stay listed once cancelled. */
	private final List<PjlJob> queue = new ArrayList<PjlJob>();

	private int lastQueueId = 0;

	public PrinterState(String deviceName)
	{
		this.deviceName = deviceName;
		config.add("accounting-version=1.0");
		config.add("accounting-enabled=true");
		config.add(JOB_FIELD + "job-copies-completed");
		config.add(JOB_FIELD + "completion-time");
		config.add(JOB_FIELD + "finishing");
		config.add(JOB_FIELD + "jba-completed-reasons");
		config.add(JOB_FIELD + "jba-image-block-n");
		config.add(JOB_FIELD + "jba-net-dest-n");
		config.add("accounting-disable-server-when-log-full=false");
		config.add("accounting-maximum-log-entry=15000");
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	/**
	 * A job printed through one of the sides enters the log if its owner may charge its account.
	 * @return false if the job was refused
	 */
	public synchronized boolean addPrintedJob(Job job)
	{
		return isAuthorised(job.owner, job.account) && addToLog(job);
	}

	/**
	 * Reads earlier jobs into the log: one job a line, tab-separated key=value pairs with the keys
	 * owner, account, subaccount, name, type, copies, time, finishing, reasons, and media, image
	 * and net once for each block. Empty lines and lines starting with # are skipped.
	 */
	public synchronized void loadJobs(File file) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(file));
		try
		{
			String line;
			for (int number = 1; (line = in.readLine()) != null; number++)
			{
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				Job job = new Job();
				for (String pair : line.split("\t"))
					setJobField(job, pair.trim(), file + ":" + number);
				addToLog(job);
			}
		}
		finally
		{
			in.close();
		}
	}

	private void setJobField(Job job, String pair, String where) throws IOException
	{
		int eq = pair.indexOf('=');
		String key = eq < 0 ? pair : pair.substring(0, eq);
		String value = pair.substring(eq + 1);
		if (key.equals("owner"))
			job.owner = value;
		else if (key.equals("account"))
			job.account = value;
		else if (key.equals("subaccount"))
			job.subAccount = value;
		else if (key.equals("name"))
			job.name = value;
		else if (key.equals("type"))
			job.type = value;
		else if (key.equals("copies"))
			job.copies = Integer.parseInt(value);
		else if (key.equals("time"))
			job.completionTime = value;
		else if (key.equals("finishing"))
			job.finishing = value;
		else if (key.equals("reasons"))
			job.reasons = value;
		else if (key.equals("media"))
			job.media.add(value);
		else if (key.equals("image"))
			job.images.add(value);
		else if (key.equals("net"))
			job.nets.add(value);
		else
			throw new IOException(where + ": unknown job field " + pair);
	}

	/**
	 * When the log is full the oldest entry goes, unless the configuration says to refuse jobs.
	 */
	private boolean addToLog(Job job)
	{
		if (log.size() >= Integer.parseInt(getConfigValue("accounting-maximum-log-entry", "15000")))
		{
			if (getConfigValue("accounting-disable-server-when-log-full", "false").equals("true"))
				return false;
			log.remove(0);
		}
		job.id = ++lastJobId;
		if (job.completionTime == null)
			job.completionTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		log.add(job);
		return true;
	}

	public synchronized List<Job> getJobs()
	{
		return new ArrayList<Job>(log);
	}

	public synchronized void purgeLog()
	{
		log.clear();
	}

	public synchronized List<String> getConfiguration()
	{
		return new ArrayList<String>(config);
	}

	/**
	 * The lines sent replace the configuration; the version and enabled lines are read-only and
	 * stay.
	 */
	public synchronized void setConfiguration(List<String> lines)
	{
		List<String> kept = new ArrayList<String>();
		for (String line : config)
			if (line.startsWith("accounting-version=") || line.startsWith("accounting-enabled="))
				kept.add(line);
		for (String line : lines)
			if (line.indexOf('=') > 0 && !line.startsWith("accounting-version=")
					&& !line.startsWith("accounting-enabled="))
				kept.add(line);
		config.clear();
		config.addAll(kept);
	}

	/**
	 * Whether the configuration asks for a job field in the log; "jba-net-dest-" matches the
	 * numbered block lines.
	 */
	public synchronized boolean isFieldLogged(String field)
	{
		for (String line : config)
			if (line.toLowerCase().startsWith(JOB_FIELD + field))
				return true;
		return false;
	}

	private String getConfigValue(String key, String otherwise)
	{
		for (String line : config)
			if (line.startsWith(key + "="))
				return line.substring(key.length() + 1).trim();
		return otherwise;
	}

	/**
	 * Applies an authorisation body: the header line, then one line an action, each name closed by
	 * a double quote (+u"user"account"..., +a"account"user"..., +al"account"..., -al"account"...,
	 * -ul"user"..., +m"user"account"..., -m"user"account"..., +g"user"account", +purge).
	 * @return false if the header or an action is unknown; the lines before it stay applied
	 */
	public synchronized boolean applyAuthorisations(String body)
	{
		String[] lines = body.split("\r?\n");
		if (!lines[0].trim().equals(AUTH_HEADER))
			return false;
		for (int i = 1; i < lines.length; i++)
		{
			String line = lines[i].trim();
			if (line.length() == 0)
				continue;
			if (line.equals("+purge"))
			{
				accounts.clear();
				grants.clear();
				continue;
			}
			int quote = line.indexOf('"');
			if (quote < 0)
				return false;
			String action = line.substring(0, quote);
			String[] names = line.substring(quote + 1).split("\"");
			if (action.equals("+u") || action.equals("+m") || action.equals("+g"))
			{
				for (int n = 1; n < names.length; n++)
					grant(names[0], names[n]);
			}
			else if (action.equals("-m"))
			{
				if (grants.containsKey(names[0]))
					grants.get(names[0]).removeAll(Arrays.asList(names).subList(1, names.length));
			}
			else if (action.equals("+a"))
			{
				accounts.add(names[0]);
				for (int n = 1; n < names.length; n++)
					grant(names[n], names[0]);
			}
			else if (action.equals("+al"))
			{
				for (String name : names)
					accounts.add(name);
			}
			else if (action.equals("-al"))
			{
				for (String name : names)
				{
					accounts.remove(name);
					for (Set<String> granted : grants.values())
						granted.remove(name);
				}
			}
			else if (action.equals("-ul"))
			{
				for (String name : names)
					grants.remove(name);
			}
			else
				return false;
		}
		return true;
	}

	private void grant(String user, String account)
	{
		if (!account.equals("*"))
			accounts.add(account);
		accountsOf(user).add(account);
	}

	private Set<String> accountsOf(String user)
	{
		Set<String> granted = grants.get(user);
		if (granted == null)
		{
			granted = new TreeSet<String>();
			grants.put(user, granted);
		}
		return granted;
	}

	/**
	 * With no authorisations every job passes; else the user needs the account or "*".
	 */
	public synchronized boolean isAuthorised(String user, String account)
	{
		if (accounts.isEmpty() && grants.isEmpty())
			return true;
		Set<String> granted = grants.get(user);
		return granted != null && (granted.contains(account) || granted.contains("*"));
	}

	/**
	 * Each user with the accounts the user may charge, e.g. "{u1=[a1, a2]}".
	 */
	public synchronized String getAuthorisations()
	{
		return grants.toString();
	}

	/**
	 * A print job received on the PJL side enters the queue and, unless it was cancelled while it
	 * came in, the job log.
	 */
	public synchronized void addQueuedJob(PjlJob job)
	{
		job.id = ++lastQueueId;
		queue.add(job);
		if (!job.state.equals("CANCELLED"))
			addPrintedJob(job.toLogJob());
	}

	public synchronized List<PjlJob> getQueue()
	{
		return new ArrayList<PjlJob>(queue);
	}

	public synchronized PjlJob findQueuedJob(int id)
	{
		for (PjlJob job : queue)
			if (job.id == id)
				return job;
		return null;
	}

	/**
	 * The password account queries need, the configuration's accounting-password; empty: none.
	 */
	public synchronized String getAccountingPassword()
	{
		return getConfigValue("accounting-password", "");
	}

	/**
	 * Whether accounting is on, as the configuration says.
	 */
	public synchronized boolean isAccountingEnabled()
	{
		return getConfigValue("accounting-enabled", "true").equals("true");
	}
}
