/*
 * Builds an account table through the JDBEngine directly, opening and closing the database itself.
 * It then calls getAllAccounts on DbeBeanSym with no open first and waits for the result to come
 * back through the ThreadPoolListener. The listener turns each reported exit into a "name value"
 * string on a queue, with collections reduced to their size, so one account shows as
 * "getAllAccounts 1". After each test the engine and the HSQLDB file database are shut down and
 * the AMTdatabase folder is removed.
 */
package xes.ejb.eas.dbe;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.DriverManager;
import java.util.Collection;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import xes.eas.dbe.JDBEngine;
import xes.javalib.thread.ThreadPoolListener;

/**
 * The EAS tabs run some tasks without opening the database first (the job options, the page
 * steps), on the connection an earlier open left: such a task still reaches the engine.
 */
public class DbeBeanSymTest {

	/**
	 * Capacity 10: add throws IllegalStateException if more exits arrive than that before they are
	 * polled.
	 */
	private final BlockingQueue<String> exits = new ArrayBlockingQueue<String>(10);
	private DbeBeanSym dbe;

	@After
	public void removeDatabase() throws Exception {
		dbe.getEngine().shutdownDatabase();
		// A fresh connection sends SHUTDOWN so the database files are released before they are
		// deleted.
		DriverManager.getConnection("jdbc:hsqldb:AMTdatabase/AccXESjadb", "sa", "").createStatement().execute("SHUTDOWN");
		deleteAll(new File("AMTdatabase"));
	}

	@Test
	public void aTaskOutsideAnOpenReachesTheEngine() throws Exception {
		// Removes any folder left by an earlier run, so the table starts empty.
		deleteAll(new File("AMTdatabase"));
		dbe = new DbeBeanSym(1);
		dbe.setThreadPoolListenter(new ThreadPoolListener() {
			public void exit(String name) {}
			public void exit(String name, long value) { exits.add(name + " " + value); }
			public void exit(String name, String value) { exits.add(name + " " + value); }
			public void exit(String name, Collection<?> value) { exits.add(name + " " + value.size()); }
			public void exit(String name, Object value) {}
			// An error exit is queued as "name exception", so a failed task shows in the assertion
			// message instead of the count.
			public void exit(String name, Exception e, boolean opened) { exits.add(name + " " + e); }
			public void exit(String name, Exception e, Vector<?> v) { exits.add(name + " " + e); }
		});
		JDBEngine engine = dbe.getEngine();
		engine.openDatabase();
		engine.createAccountsDBTable();
		Vector<Object> accounts = new Vector<Object>();
		accounts.add("acct1");
		engine.addAccountsToDatabase(accounts);
		engine.closeDatabase();

		dbe.getAllAccounts(0);
		// Waits up to 20 seconds; a timeout gives null and fails the comparison.
		assertEquals("getAllAccounts 1", exits.poll(20, TimeUnit.SECONDS));
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteAll(c);
			}
		}
		f.delete();
	}
}
