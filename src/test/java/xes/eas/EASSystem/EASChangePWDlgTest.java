/*
 * Runs EASChangePWDlg.changePassword against a database made fresh for each test in the
 * AMTdatabase folder of the working directory. The before step deletes that folder and builds a
 * DbeBeanSym whose engine is later used to read the stored passwords; the after step shuts down
 * the engine, then the HSQLDB database at that path, and deletes the folder again. changePassword
 * returns a message key that the tests compare, and retrievePasswordRightsFromDatabase shows which
 * password the login table holds.
 */
package xes.eas.EASSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.DriverManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xes.eas.dbe.JDBEngine;
import xes.ejb.eas.dbe.DbeBeanSym;

/**
 * The password change on a fresh database in the working folder (the pom's scratch folder),
 * whose login table starts with the seeded administrator login.
 */
public class EASChangePWDlgTest {

	private DbeBeanSym dbe;
	private JDBEngine engine;

	@Before
	public void freshDatabase() {
		// Deleting first means the new database holds only the seeded administrator login with
		// 11111.
		deleteAll(new File("AMTdatabase"));
		dbe = new DbeBeanSym(1);
		engine = dbe.getEngine();
	}

	@After
	public void shutdown() throws Exception {
		engine.shutdownDatabase();
		// Closes the HSQLDB database at that path through a plain JDBC connection before its
		// folder is deleted.
		DriverManager.getConnection("jdbc:hsqldb:AMTdatabase/AccXESjadb", "sa", "").createStatement().execute("SHUTDOWN");
		deleteAll(new File("AMTdatabase"));
	}

	@Test
	public void refusesAndStoresNothingUnlessTheChangeIsValid() throws Exception {
		assertEquals("Msg.PasswordMismatch",
				EASChangePWDlg.changePassword(dbe, "ADMINISTRATOR", "11111", "secret", "secreT"));
		// Both an empty and a 13-character new password are refused with PasswordLength.
		assertEquals("Msg.PasswordLength", EASChangePWDlg.changePassword(dbe, "ADMINISTRATOR", "11111", "", ""));
		assertEquals("Msg.PasswordLength", EASChangePWDlg.changePassword(dbe, "ADMINISTRATOR", "11111",
				"1234567890123", "1234567890123"));
		// A wrong old password and an unknown user both give InvalidPassword; none of these
		// refusals changes the stored 11111, as the end of the test checks.
		assertEquals("Msg.InvalidPassword",
				EASChangePWDlg.changePassword(dbe, "ADMINISTRATOR", "22222", "secret", "secret"));
		assertEquals("Msg.InvalidPassword",
				EASChangePWDlg.changePassword(dbe, "NOBODY", "11111", "secret", "secret"));

		// The database is opened again before the stored password is read back.
		engine.openDatabase();
		assertTrue(engine.retrievePasswordRightsFromDatabase("11111", "ADMINISTRATOR") > 0);
	}

	@Test
	public void aChangedPasswordReplacesTheOldOneAfterTheConnectionCloses() throws Exception {
		assertEquals("Msg.PasswordChanged",
				EASChangePWDlg.changePassword(dbe, "ADMINISTRATOR", "11111", "secret12", "secret12"));
		// The old password 11111 no longer works once the change has been stored.
		assertEquals("Msg.InvalidPassword",
				EASChangePWDlg.changePassword(dbe, "ADMINISTRATOR", "11111", "other", "other"));
		assertEquals("Msg.PasswordChanged",
				EASChangePWDlg.changePassword(dbe, "ADMINISTRATOR", "secret12", "other", "other"));

		engine.openDatabase();
		// Zero rights for secret12 means the second change replaced it with other.
		assertEquals(0, engine.retrievePasswordRightsFromDatabase("secret12", "ADMINISTRATOR"));
		assertTrue(engine.retrievePasswordRightsFromDatabase("other", "ADMINISTRATOR") > 0);
	}

	/**
	 * Depth first, so each folder is empty when File.delete reaches it; for a plain or missing
	 * file listFiles gives null and only the delete runs.
	 */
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
