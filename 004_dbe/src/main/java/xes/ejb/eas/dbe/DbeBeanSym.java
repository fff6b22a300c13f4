package xes.ejb.eas.dbe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import xes.eas.dbe.JDBEngine;
import xes.eas.easHttp.ExtractXML;
import xes.eas.easHttp.HttpResponse;
import xes.eas.easHttp.JbaHttp;
import xes.eas.easHttp.JbaHttpConfig;
import xes.eas.easHttp.JbaHttpUsersAccounts;
import xes.eas.easHttp.UserAccts;
import xes.eas.easHttp.parser.JbaParser2;
import xes.javalib.thread.ThreadPool;
import xes.javalib.thread.ThreadPoolListener;
import xes.javalib.thread.ThreadPoolWorker;
import xes.javalib.window.StatusBar2;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;

/**
 * The EAS background database service: one JDBEngine worked by a thread pool. Each task method
 * queues a task that waits its delay, runs the matching engine method(s) and reports through the
 * pool listener's exit under the task's name (the method's name): records as a Collection, counts
 * and ids as a long, tasks without a result as exit(name, Object) with null. A failure arrives as
 * exit(name, exception, opened), a cancel as an InterruptedException. Tasks run one at a time, in
 * the order their delays end.
 */
public class DbeBeanSym implements CancelListener
{
	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	/** The printers answer their accounting service on this port. */
	private static final int HTTP_PORT = 80;

	/** A waiting task looks at the cancel flag this often (ms). */
	private static final long WAIT_STEP = 50;

	private static String spew = System.getProperty("app.spew");

	/** Set by cancel(), cleared by cancel(false); like the engine's, one flag for every task. */
	private static volatile boolean cancelled = false;

	private ThreadPool pool = null;
	private ThreadPoolListener listener = null;
	private JDBEngine engine = null;
	private StatusBar2 statusBar = null;
	/** Whether the open task has opened the database (one service, so one flag). */
	private static volatile boolean opened = false;

	/** Fair, so that tasks whose delays ended first get the engine first. */
	private final ReentrantLock engineLock = new ReentrantLock(true);

	/** The body of one task; its result is what exit reports. */
	private interface Job
	{
		Object run(JDBEngine e) throws Exception;
	}

	public DbeBeanSym(int maxThreads)
	{
		engine = new JDBEngine();
		pool = new ThreadPool(maxThreads);
	}

	/** Sets the listener that gets every task's exit and the pool's idle workers. */
	public void setThreadPoolListenter(ThreadPoolListener tpl)
	{
		listener = tpl;
		ThreadPoolWorker.setThreadPoolListener(tpl);
	}

	public ThreadPool getThreadPool() { return pool; }

	public JDBEngine getEngine() { return engine; }

	public boolean isOpened() { return opened; }

	/** The engine's progress (tallying) is shown on this bar. */
	public void setStatusBar(StatusBar2 bar)
	{
		if (statusBar != null) { engine.removeProgressListener(statusBar); }
		statusBar = bar;
		if (bar != null) { engine.addProgressListener(bar); }
	}

	/**
	 * Sets or clears the cancel of every task, queued or running. A cancelled run is cleared once
	 * its database is closed, so clearing it also marks the database closed until the next open.
	 */
	public static synchronized void cancel(boolean status)
	{
		cancelled = status;
		JDBEngine.cancel(status);
		if (!status) { opened = false; }
	}

	public void cancel(CancelEvent ce)
	{
		cancel(true);
	}

	//---------------------------------------------------------------- the task machinery

	/**
	 * Queues one task. A delay that ends with the cancel set, or an engine that sees it, ends the
	 * task as an InterruptedException.
	 */
	private void queue(final String name, final long delay, final Job job)
	{
		Runnable task = new Runnable() {
			public void run() {
				try {
					long end = System.currentTimeMillis() + delay;
					for (long left = delay; left > 0 && !cancelled; left = end - System.currentTimeMillis()) {
						Thread.sleep(Math.min(left, WAIT_STEP));
					}
					Object result;
					engineLock.lock();
					try {
						if (cancelled) { throw new InterruptedException(name); }
						engine.openDatabase();	// tabs run some tasks outside an open, on the connection kept open before
						result = job.run(engine);
					} finally {
						engineLock.unlock();
					}
					report(name, result);
				} catch (Exception e) {
					if (spew != null) { System.err.println(name + ": " + e); }
					if (listener != null) { listener.exit(name, e, opened); }
				}
			}

			public String toString() {
				return name;
			}
		};
		try {
			pool.execute(task);
		} catch (InterruptedException e) {
			if (listener != null) { listener.exit(name, e, opened); }
		}
	}

	private void report(String name, Object result)
	{
		if (listener == null) {
			return;
		}
		if (result instanceof Collection) {
			listener.exit(name, (Collection<?>) result);
		} else if (result instanceof Number) {
			listener.exit(name, ((Number) result).longValue());
		} else if (result instanceof String) {
			listener.exit(name, (String) result);
		} else {
			listener.exit(name, result);
		}
	}

	/** Runs a count on the calling thread, opening and closing the database around it when asked. */
	private int direct(boolean open, Job job) throws Exception
	{
		engineLock.lock();
		try {
			if (open) { engine.openDatabase(); }
			try {
				return ((Number) job.run(engine)).intValue();
			} finally {
				if (open) { engine.closeDatabase(); }
			}
		} finally {
			engineLock.unlock();
		}
	}

	private static Vector<Object> vector(ArrayList<Object> al)
	{
		return new Vector<Object>(al);
	}

	private static void tell(Vector<?> listeners, int what)
	{
		for (int i = 0; listeners != null && i < listeners.size(); i++) {
			Object o = listeners.elementAt(i);
			if (o instanceof CloseDBListener) {
				CloseDBListener l = (CloseDBListener) o;
				if (what == 0) { l.dbOpening(); }
				else if (what == 1) { l.dbOpened(); }
				else if (what == 2) { l.dbClosing(); }
				else { l.dbClosed(); }
			}
		}
	}

	//---------------------------------------------------------------- direct counts

	public int getNumUsersDirect(boolean open) throws Exception
	{
		return direct(open, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveUsersFromDatabase(v); return v.size(); });
	}

	public int getNumAccountsDirect(boolean open) throws Exception
	{
		return direct(open, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveAccountsFromDatabase(v); return v.size(); });
	}

	public int getNumPrintersDirect(boolean open) throws Exception
	{
		return direct(open, e -> { Vector<Object> v = new Vector<Object>(); e.retrievePrintersFromDatabase(v); return v.size(); });
	}

	public int getNumRawDirect(boolean open) throws Exception
	{
		return direct(open, e -> e.countRaws());
	}

	public int getNumTallyDBDirect(boolean open) throws Exception
	{
		return direct(open, e -> e.countTallies());
	}

	public int getNumAuthsDirect(boolean open) throws Exception
	{
		return direct(open, e -> e.countAuths());
	}

	/** Every printer, account, user and association record, read on the calling thread. */
	public Vector<Object> getAllDirect(boolean open) throws Exception
	{
		final Vector<Object> v = new Vector<Object>();
		direct(open, e -> {
			e.retrievePrintersFromDatabase(v);
			e.retrieveAccountsFromDatabase(v);
			e.retrieveUsersFromDatabase(v);
			e.retrieveAuthFromDatabase(v);
			return v.size();
		});
		return v;
	}

	//---------------------------------------------------------------- open, close, transactions

	public void openEASDatabse(final Vector<?> listeners, long delay)
	{
		queue("openEASDatabse", delay, e -> {
			tell(listeners, 0);
			e.openDatabase();
			opened = true;
			tell(listeners, 1);
			return null;
		});
	}

	public void closeEASDatabase(final Vector<?> listeners, long delay)
	{
		queue("closeEASDatabase", delay, e -> {
			tell(listeners, 2);
			e.closeDatabase();
			opened = false;
			tell(listeners, 3);
			return null;
		});
	}

	/** Marks the database busy (opening) for work that does not use it. */
	public void disableNonDbUI(final Vector<?> listeners, long delay)
	{
		queue("disableNonDbUI", delay, e -> { tell(listeners, 0); return null; });
	}

	/** Ends the busy state set by disableNonDbUI (closed). */
	public void enableNonDbUI(final Vector<?> listeners, long delay)
	{
		queue("enableNonDbUI", delay, e -> { tell(listeners, 3); return null; });
	}

	public void commitTransaction(long delay)
	{
		queue("commitTransaction", delay, e -> { e.commitTransaction(); return null; });
	}

	public void rollbackTransaction(long delay)
	{
		queue("rollbackTransaction", delay, e -> { e.rollbackTransaction(); return null; });
	}

	//---------------------------------------------------------------- table creation

	public void createAccountsDBTable(long delay)
	{
		queue("createAccountsDBTable", delay, e -> { e.createAccountsDBTable(); return null; });
	}

	public void createUsersDBTable(long delay)
	{
		queue("createUsersDBTable", delay, e -> { e.createUsersDBTable(); return null; });
	}

	public void createPrintersDBTable(long delay)
	{
		queue("createPrintersDBTable", delay, e -> { e.createPrintersTable(); return null; });
	}

	public void createAuthDBTable(long delay)
	{
		queue("createAuthDBTable", delay, e -> { e.createAuthTable(); return null; });
	}

	public void createJobOptDBTable(long delay)
	{
		queue("createJobOptDBTable", delay, e -> { e.createJobOptionsTable(); return null; });
	}

	public void createRawDBTable(long delay)
	{
		queue("createRawDBTable", delay, e -> { e.createRawPJATable(); return null; });
	}

	public void createRawMediaDBTable(long delay)
	{
		queue("createRawMediaDBTable", delay, e -> { e.createRawMediaPJATable(); return null; });
	}

	public void createRawScanDBTable(long delay)
	{
		queue("createRawScanDBTable", delay, e -> { e.createRawImagePJATable(); return null; });
	}

	public void createRawNetDBTable(long delay)
	{
		queue("createRawNetDBTable", delay, e -> { e.createRawNetPJATable(); return null; });
	}

	public void createTallyDBTable(long delay)
	{
		queue("createTallyDBTable", delay, e -> { e.createTallyPJATable(); return null; });
	}

	//---------------------------------------------------------------- accounts and users

	public void addMultipleAccounts(final ArrayList<Object> al, long delay)
	{
		queue("addMultipleAccounts", delay, e -> { e.addAccountsToDatabase(vector(al)); return null; });
	}

	/** Associates the accounts with every printer and user. */
	public void addGlobalAccounts(final ArrayList<Object> al, long delay)
	{
		queue("addGlobalAccounts", delay, e -> e.addGlobalAccountsToDatabase(vector(al)));
	}

	/** Associates the users with every printer and account. */
	public void addGlobalUsers(final ArrayList<Object> al, long delay)
	{
		queue("addGlobalUsers", delay, e -> e.addGlobalUsersToDatabase(vector(al)));
	}

	public void addImportedGlobalUsers(final ArrayList<Object> al, long delay)
	{
		queue("addImportedGlobalUsers", delay, e -> e.addGlobalUsersToDatabase(vector(al)));
	}

	public void addMultipleUsers(final ArrayList<Object> al, long delay)
	{
		queue("addMultipleUsers", delay, e -> { e.addUsersToDatabase(vector(al)); return null; });
	}

	public void addImportedUsers(final ArrayList<Object> al, long delay)
	{
		queue("addImportedUsers", delay, e -> e.addImportedUsersToDatabase(vector(al)));
	}

	public void getAllAccounts(long delay)
	{
		queue("getAllAccounts", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveAccountsFromDatabase(v); return v; });
	}

	public void getAllUsers(long delay)
	{
		queue("getAllUsers", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveUsersFromDatabase(v); return v; });
	}

	/** The accounts lose their associations too; the printers those were on need their authorizations again. */
	public void deleteAccounts(final ArrayList<Object> al, long delay)
	{
		queue("deleteAccounts", delay, e -> {
			e.removeAccountsFromDatabase(vector(al));
			for (Object a : al) { e.removeAcctFromAuthTable(printersOf(e, (String) a, true), (String) a); }
			return null;
		});
	}

	/** As deleteAccounts, for users. */
	public void deleteUsers(final ArrayList<Object> al, long delay)
	{
		queue("deleteUsers", delay, e -> {
			e.removeUsersFromDatabase(vector(al));
			for (Object u : al) { e.removeUserFromAuthTable(printersOf(e, (String) u, false), (String) u); }
			return null;
		});
	}

	/** The names of the printers where the account (or the user) has associations. */
	private static Vector<Object> printersOf(JDBEngine e, String id, boolean account) throws Exception
	{
		Vector<Object> auths = new Vector<Object>();
		if (account) { e.retrieveAccountAuthFromDatabase(auths, id); } else { e.retrieveUserAuthFromDatabase(auths, id); }
		Vector<Object> names = new Vector<Object>();
		for (Object a : auths) { names.add(((AuthPK) a).getPrinterName()); }
		return names;
	}

	//---------------------------------------------------------------- printers

	public void addMultiplePrinters(final ArrayList<Object> al, long delay)
	{
		queue("addMultiplePrinters", delay, e -> { e.addPrintersToDatabase(vector(al)); return null; });
	}

	/** Associates the printers with every account and user. */
	public void addGlobalPrinters(final ArrayList<Object> al, long delay)
	{
		queue("addGlobalPrinters", delay, e -> { e.addGlobalPrintersToDatabase(vector(al)); return null; });
	}

	/** As addGlobalPrinters, and reports 1 as a long when done. */
	public void addGlobalPrintersEvent(final ArrayList<Object> al, long delay)
	{
		queue("addGlobalPrintersEvent", delay, e -> { e.addGlobalPrintersToDatabase(vector(al)); return 1L; });
	}

	public void editPrinters(final ArrayList<Object> al, long delay)
	{
		queue("editPrinters", delay, e -> { e.editPrintersInDB(vector(al)); return null; });
	}

	/** The printers lose their associations too. */
	public void deletePrinters(final ArrayList<Object> al, long delay)
	{
		queue("deletePrinters", delay, e -> {
			e.removePrintersFromDatabase(vector(al));
			Vector<Object> printers = new Vector<Object>();
			for (Object o : al) { printers.add(new PrinterPK((String) o, "", "", 0)); }
			e.removePrintersFromAuthTable(printers);
			return null;
		});
	}

	public void getAllPrinters(long delay)
	{
		queue("getAllPrinters", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrievePrintersFromDatabase(v); return v; });
	}

	/** The printers whose configuration is set. */
	public void getAllVerifiedPrinters(long delay)
	{
		queue("getAllVerifiedPrinters", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrievePrintersConfigured(v); return v; });
	}

	public void getPrintersThatNeedAuth(long delay)
	{
		queue("getPrintersThatNeedAuth", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrievePrintersThatNeedAuth(v); return v; });
	}

	public void getPrintersThatNeedPurge(long delay)
	{
		queue("getPrintersThatNeedPurge", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrievePrintersThatNeedPurge(v); return v; });
	}

	public void searchForPrinterByName(long delay, final String name)
	{
		queue("searchForPrinterByName", delay, e -> { Vector<Object> v = new Vector<Object>(); e.searchForPrinterByName(v, name); return v; });
	}

	public void searchForPrinterByIPAdd(long delay, final String ipAdd)
	{
		queue("searchForPrinterByIPAdd", delay, e -> { Vector<Object> v = new Vector<Object>(); e.searchForPrinterByIPAdd(v, ipAdd); return v; });
	}

	public void getMaxPrtOID(long delay)
	{
		queue("getMaxPrtOID", delay, e -> e.retrieveMaxPrtOID());
	}

	public void setPrinterConfig(final ArrayList<Object> al, long delay)
	{
		queue("setPrinterConfig", delay, e -> { e.setPrinterConfigState(vector(al)); return null; });
	}

	public void setPrinterAuth(final ArrayList<Object> al, long delay)
	{
		queue("setPrinterAuth", delay, e -> { e.setPrinterAuthState(vector(al)); return null; });
	}

	public void setPrinterPurge(final ArrayList<Object> al, long delay)
	{
		queue("setPrinterPurge", delay, e -> { e.setPrinterPurgeState(vector(al)); return null; });
	}

	public void setPrinterJobOptState(final ArrayList<Object> al, long delay)
	{
		queue("setPrinterJobOptState", delay, e -> { e.setPrinterJobOptState(vector(al)); return null; });
	}

	/** The printers took their authorizations: none needed, and their associations are marked as on the printer. */
	public void clearPrinterAuth(final ArrayList<Object> al, long delay)
	{
		queue("clearPrinterAuth", delay, e -> {
			e.clearPrinterAuthState(vector(al));
			for (Object o : al) { e.setAuthPrtNoteState(((PrinterPK) o).getPrinterName(), true); }
			return null;
		});
	}

	/** Stamps each printer's last authorization date. */
	public void setPrinterAuthDate(final ArrayList<Object> al, long delay)
	{
		queue("setPrinterAuthDate", delay, e -> {
			for (Object o : al) {
				PrinterPK p = (PrinterPK) o;
				e.modPrtAuthDate(p.getPrinterIPAdd(), p.getPrinterName());
			}
			return null;
		});
	}

	/**
	 * Sends the stored job options to each printer's accounting configuration; a printer keeps
	 * needing its configuration (JOBOPTS) only when that failed. Reports the printers that could
	 * not be configured.
	 */
	public void setPrinterConfiguration(final ArrayList<Object> al, long delay)
	{
		queue("setPrinterConfiguration", delay, e -> {
			Vector<Object> jobopts = new Vector<Object>();
			e.retrieveJobOptionsFromDatabase(jobopts);
			Vector<Object> failed = new Vector<Object>();
			for (Object o : al) {
				PrinterPK p = (PrinterPK) o;
				boolean done = false;
				try {
					JbaHttp h = new JbaHttp(p.getPrinterIPAdd(), HTTP_PORT);
					HttpResponse config = h.getConfiguration();
					done = (config != null) && h.setConfiguration(new JbaHttpConfig(config, jobopts).setConfiguration());
				} catch (Exception x) {
					if (spew != null) { System.err.println(p.getPrinterName() + ": " + x); }
				}
				p.setNeedsJobOpts(!done);
				if (done) { e.modPrtConfigDate(p.getPrinterIPAdd(), p.getPrinterName()); }
				else { failed.add(p); }
			}
			e.setPrinterJobOptState(vector(al));
			return failed;
		});
	}

	/**
	 * Asks each printer whether it does job based accounting; a printer that does not, or does
	 * not answer, comes back marked as needing its configuration.
	 */
	public void validateJbaAccounting(final ArrayList<Object> al, long delay)
	{
		queue("validateJbaAccounting", delay, e -> {
			Vector<Object> v = new Vector<Object>();
			for (Object o : al) {
				PrinterPK p = (PrinterPK) o;
				boolean valid = false;
				try {
					valid = new JbaHttp(p.getPrinterIPAdd(), HTTP_PORT).isJbaAccounting();
				} catch (Exception x) {
					if (spew != null) { System.err.println(p.getPrinterName() + ": " + x); }
				}
				p.setNeedsConfig(!valid);
				v.add(p);
			}
			return v;
		});
	}

	//---------------------------------------------------------------- associations

	public void addPrinterAssoc(final ArrayList<Object> al, long delay)
	{
		queue("addPrinterAssoc", delay, e -> { e.addAuthToDatabaseManually(vector(al)); return null; });
	}

	public void deleteAssoc(final ArrayList<Object> al, long delay)
	{
		queue("deleteAssoc", delay, e -> { e.removeAuthFromDatabase(vector(al)); return null; });
	}

	public void getAccountsFromAuth(long delay, final String printer)
	{
		queue("getAccountsFromAuth", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveAuthFromDatabase(v, printer); return v; });
	}

	public void getAccountAssoc(long delay, final String printer, final String account)
	{
		queue("getAccountAssoc", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveAuthFromDatabase(v, printer, account); return v; });
	}

	public void getThisAccountsAssoc(long delay, final String account)
	{
		queue("getThisAccountsAssoc", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveAccountAuthFromDatabase(v, account); return v; });
	}

	public void getMultAccountsFromAuth(long delay, final ArrayList<Object> accounts)
	{
		queue("getMultAccountsFromAuth", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveMultipleAccountsAuthFromDatabase(v, vector(accounts)); return v; });
	}

	public void getNumAuths(long delay)
	{
		queue("getNumAuths", delay, e -> e.countAuths());
	}

	public void getMaxAssocOID(long delay)
	{
		queue("getMaxAssocOID", delay, e -> e.retrieveMaxAuthOID());
	}

	/**
	 * For each printer waiting for its authorizations: its accounts, each with the users
	 * associated with it there, ready to be sent.
	 */
	public void setAuthToPrinters(long delay)
	{
		queue("setAuthToPrinters", delay, e -> {
			Vector<Object> printers = new Vector<Object>();
			e.retrievePrintersThatNeedAuth(printers);
			Vector<Object> result = new Vector<Object>();
			for (Object o : printers) {
				PrinterPK p = (PrinterPK) o;
				Vector<Object> auths = new Vector<Object>();
				e.retrieveAuthFromDatabase(auths, p.getPrinterName());
				Hashtable<String, Vector<String>> users = new Hashtable<String, Vector<String>>();
				Vector<String> accounts = new Vector<String>();
				for (Object a : auths) {
					AuthPK auth = (AuthPK) a;
					if (!users.containsKey(auth.getAccountId())) {
						users.put(auth.getAccountId(), new Vector<String>());
						accounts.add(auth.getAccountId());
					}
					users.get(auth.getAccountId()).add(auth.getUserId());
				}
				JbaHttpUsersAccounts jba = new JbaHttpUsersAccounts();
				jba.setPrinterName(p.getPrinterName());
				jba.setIpAddress(p.getPrinterIPAdd());
				for (String account : accounts) {
					Vector<String> u = users.get(account);
					UserAccts ua = new UserAccts(u.toArray(new String[u.size()]), new String[] { account });
					ua.setPrinterId(p.getPrinterName());
					jba.addAccount(ua);
				}
				result.add(jba);
			}
			return result;
		});
	}

	//---------------------------------------------------------------- job options

	public void addJobOptions(final ArrayList<Object> al, long delay)
	{
		queue("addJobOptions", delay, e -> { e.addJobOptionsRecordsToDatabase(vector(al)); return null; });
	}

	public void updateJobOptions(final ArrayList<Object> al, long delay)
	{
		queue("updateJobOptions", delay, e -> { e.updateJobOptions(vector(al)); return null; });
	}

	public void updateJobOptionsKeepInterval(final ArrayList<Object> al, long delay)
	{
		queue("updateJobOptionsKeepInterval", delay, e -> { e.setJobOptRawKeepInt(vector(al)); return null; });
	}

	public void getJobOptions(long delay)
	{
		queue("getJobOptions", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveJobOptionsFromDatabase(v); return v; });
	}

	public void getJobOptMediaOvhdFromDB(long delay, final String printer)
	{
		queue("getJobOptMediaOvhdFromDB", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveJobOptMediaOverhead(v, printer); return v; });
	}

	public void getMaxJobOptOID(long delay)
	{
		queue("getMaxJobOptOID", delay, e -> e.retrieveMaxJobOptionsOID());
	}

	//---------------------------------------------------------------- job accounting

	/**
	 * Fetches the job log of every configured printer whose last log was purged, parses it and
	 * loads it into the raw tables, marks the printer as needing its purge, then reports the
	 * current page of raw records. The printers whose log could not be had are reported first
	 * through exit(name, exception, list).
	 */
	public void getAllRawData(long delay)
	{
		queue("getAllRawData", delay, e -> {
			Vector<Object> printers = new Vector<Object>();
			e.retrievePrintersConfiguredAndPurged(printers);
			Vector<String> failed = new Vector<String>();
			Vector<Object> collected = new Vector<Object>();
			for (Object o : printers) {
				PrinterPK p = (PrinterPK) o;
				try {
					JbaHttp h = new JbaHttp(p.getPrinterIPAdd(), HTTP_PORT);
					if (!h.getAccounts()) { throw new Exception(p.getPrinterIPAdd()); }
					new ExtractXML(new JbaParser2(h.getAcctSpoolFile()).parse()).loadRawPJATable(e);
					e.modPrtDCDate(p.getPrinterIPAdd(), p.getPrinterName());
					p.setNeedsPurge(true);
					collected.add(p);
				} catch (Exception x) {
					if (x instanceof InterruptedException) { throw x; }
					failed.add(p.getPrinterName() + " " + p.getPrinterIPAdd());
				}
			}
			e.setPrinterPurgeState(collected);
			e.commitTransaction();
			if (failed.size() > 0 && listener != null) {
				listener.exit("getAllRawData", new Exception("getAllRawData"), failed);
			}
			Vector<Object> v = new Vector<Object>();
			e.retrieveAllRawPJAFromDatabase(v);
			return v;
		});
	}

	/** The current page of raw records. */
	public void getRawFromDB(long delay)
	{
		queue("getRawFromDB", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveAllRawPJAFromDatabase(v); return v; });
	}

	/** Params: printer, account, user, record id. */
	public void getMediaRawFromDB(final ArrayList<Object> params, long delay)
	{
		queue("getMediaRawFromDB", delay, e -> {
			Vector<Object> v = new Vector<Object>();
			e.retrieveMediaRawPJASelectFromDatabase(v, (String) params.get(0), (String) params.get(1), (String) params.get(2), Long.parseLong(params.get(3).toString()));
			return v;
		});
	}

	public void getScanRawFromDB(final ArrayList<Object> params, long delay)
	{
		queue("getScanRawFromDB", delay, e -> {
			Vector<Object> v = new Vector<Object>();
			e.retrieveScanRawPJASelectFromDatabase(v, (String) params.get(0), (String) params.get(1), (String) params.get(2), Long.parseLong(params.get(3).toString()));
			return v;
		});
	}

	public void getNetRawFromDB(final ArrayList<Object> params, long delay)
	{
		queue("getNetRawFromDB", delay, e -> {
			Vector<Object> v = new Vector<Object>();
			e.retrieveNetRawPJASelectFromDatabase(v, (String) params.get(0), (String) params.get(1), (String) params.get(2), Long.parseLong(params.get(3).toString()));
			return v;
		});
	}

	/** Tallies every raw record into the tally table after the last tally, then reports the current tally page. */
	public void getTallyData(long delay)
	{
		queue("getTallyData", delay, e -> {
			e.loadTheTallyTable(0, e.retrieveMaxRawDataOID(), e.retrieveMaxTallyOID(), statusBar != null ? 1000 : 0);
			e.commitTransaction();
			Vector<Object> v = new Vector<Object>();
			e.retrieveAllTallyFromDatabase(v);
			return v;
		});
	}

	/** The current page of tally records. */
	public void getTallyFromDB(long delay)
	{
		queue("getTallyFromDB", delay, e -> { Vector<Object> v = new Vector<Object>(); e.retrieveAllTallyFromDatabase(v); return v; });
	}

	public void getMaxRawRecordID(long delay)
	{
		queue("getMaxRawRecordID", delay, e -> e.retrieveMaxRawDataOID());
	}

	/** Adds the raw records as given (record ids set); reports how many. */
	public void addImportedRawData(final ArrayList<Object> al, long delay)
	{
		queue("addImportedRawData", delay, e -> { e.addRawRecordsToDatabase(vector(al)); return (long) al.size(); });
	}

	public void addImportedMediaData(final ArrayList<Object> al, long delay)
	{
		queue("addImportedMediaData", delay, e -> { e.addMediaRawRecordsToDatabase(vector(al)); return null; });
	}

	public void addImportedScanData(final ArrayList<Object> al, long delay)
	{
		queue("addImportedScanData", delay, e -> { e.addScanRawRecordsToDatabase(vector(al)); return null; });
	}

	public void deleteRaw(final ArrayList<Object> al, long delay)
	{
		queue("deleteRaw", delay, e -> { e.removeRawPJARecordsFromDatabase(vector(al)); return null; });
	}

	public void deleteRawMedia(final ArrayList<Object> al, long delay)
	{
		queue("deleteRawMedia", delay, e -> { e.removeMediaRawPJARecordsFromDatabase(vector(al)); return null; });
	}

	public void deleteRawScan(final ArrayList<Object> al, long delay)
	{
		queue("deleteRawScan", delay, e -> { e.removeScanRawPJARecordsFromDatabase(vector(al)); return null; });
	}

	/** Deletes the records' net blocks, commits, and reports the current page of raw records. */
	public void deleteRawNet(final ArrayList<Object> al, long delay)
	{
		queue("deleteRawNet", delay, e -> {
			e.removeNetRawPJARecordsFromDatabase(vector(al));
			e.commitTransaction();
			Vector<Object> v = new Vector<Object>();
			e.retrieveAllRawPJAFromDatabase(v);
			return v;
		});
	}

	/** Deletes the tally records, commits, and reports the current page of tally records. */
	public void deleteTally(final ArrayList<Object> al, long delay)
	{
		queue("deleteTally", delay, e -> {
			e.removeTallyPJARecordsFromDatabase(vector(al));
			e.commitTransaction();
			Vector<Object> v = new Vector<Object>();
			e.retrieveAllTallyFromDatabase(v);
			return v;
		});
	}

	/** Empties the raw tables: drops and makes them anew. */
	public void deleteAllRaw(long delay)
	{
		queue("deleteAllRaw", delay, e -> {
			e.dropRawTablesOnly();
			e.createRawPJATable();
			e.createRawMediaPJATable();
			e.createRawImagePJATable();
			e.createRawNetPJATable();
			JDBEngine.resetNavigation();
			return null;
		});
	}

	/** Removes the raw and tally records older than the days kept of the stored job options. */
	public void removeUsingKeepInterval(long delay)
	{
		queue("removeUsingKeepInterval", delay, e -> {
			Vector<Object> v = new Vector<Object>();
			e.retrieveJobOptionsFromDatabase(v);
			if (v.size() > 0) {
				long keep = ((JobOptPK) v.elementAt(0)).getRawKeepInt() * 24L * 60 * 60 * 1000;
				e.removeRawUsingKeepInterval(keep);
				e.removeTallyUsingKeepInterval(keep);
			}
			return null;
		});
	}

	public void navRawBackwards(long delay)
	{
		queue("navRawBackwards", delay, e -> e.backupRaw());
	}

	public void navRawForwards(long delay)
	{
		queue("navRawForwards", delay, e -> e.forwardRaw());
	}

	public void navTallyBackwards(long delay)
	{
		queue("navTallyBackwards", delay, e -> e.backupTally());
	}

	public void navTallyForwards(long delay)
	{
		queue("navTallyForwards", delay, e -> e.forwardTally());
	}

	/** Writes one block of records, the first (count 1) with the headings. */
	private interface Block
	{
		void write(FileOutputStream out, long start, long end, Vector<Object> v, int count) throws Exception;
	}

	/** Writes the records up to the highest id block by block; the result is how many were written. */
	private static long writeAll(File file, long max, Block block) throws Exception
	{
		long written = 0;
		FileOutputStream out = new FileOutputStream(file);
		try {
			int count = 1;
			for (long start = 0; count == 1 || start <= max; start += JDBEngine.NAV_INCREMENT, count++) {
				Vector<Object> v = new Vector<Object>();
				block.write(out, start, start + JDBEngine.NAV_INCREMENT - 1, v, count);
				written += v.size();
			}
		} finally {
			out.close();
		}
		return written;
	}

	/** Writes every raw record to the file; reports how many were written. */
	public void writeRaw(final File file, long delay, final String quote, final String delim)
	{
		queue("writeRaw", delay, e -> writeAll(file, e.retrieveMaxRawDataOID(),
				(out, start, end, v, count) -> e.writeRawDataToFile(out, quote, delim, start, end, v, count)));
	}

	/** Writes every tally record to the file; reports how many were written. */
	public void writeTally(final File file, long delay, final String quote, final String delim)
	{
		queue("writeTally", delay, e -> writeAll(file, e.retrieveMaxTallyOID(),
				(out, start, end, v, count) -> e.writeTallyDataToFile(out, quote, delim, start, end, v, count)));
	}
}
