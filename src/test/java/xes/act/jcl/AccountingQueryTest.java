package xes.act.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import xes.act.acct.AcctException;
import xes.javalib.connection.SocketConnection;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.StatusBar;

/**
 * The accounting jobs of AcctgDlg against the stand-in printer on 127.0.9.12, whose accounting
 * password is "secret" (set through its accounting configuration) and which printed one bond and one film document for account 12.7, run
 * through FinessAccountingInteractor as FinessAccountingThread runs it: the accounting state,
 * the query of one account (AcctgDlgTest queries all) and a wrong password.
 */
public class AccountingQueryTest
{
	private PjlTestSupport printer;

	@Before
	public void start() throws Exception
	{
		printer = new PjlTestSupport("127.0.9.12");
		List<String> config = printer.state.getConfiguration();
		config.add("accounting-password=secret");
		printer.state.setConfiguration(config);
		File file = File.createTempFile("acct", ".plt");
		file.deleteOnExit();
		Files.write(file.toPath(), "IN;".getBytes("ISO-8859-1"));
		printer.print("survey", "12", new StatusBar(), file, file);
		printer.waitForJobs(1);
	}

	@After
	public void stop()
	{
		printer.stop();
	}

	private Vector<AccountQueue> query(String account, String subaccount, String password, String units)
			throws Exception
	{
		AccountQueue info = new AccountQueue();
		info.setAccountNumber(account);
		info.setSubaccountNumber(subaccount);
		info.setPassword(password.toCharArray());
		info.setReportUnits(units);
		SocketConnection connection = printer.open();
		Vector<AccountQueue> list = new Vector<AccountQueue>();
		try
		{
			new FinessAccountingInteractor().updateQueue(connection, list, info);
		}
		finally
		{
			connection.close();
		}
		return list;
	}

	@Test
	public void accountingStateAndOneAccountsTotals() throws Exception
	{
		SocketConnection connection = printer.open();
		assertTrue(new FinessAccountingInteractor().isAccountingEnabled(connection));
		connection.close();

		// one account: its sub-account 7, in square feet (ANSI E sheets)
		Vector<AccountQueue> one = query("12", "7", "secret", "FT");
		assertEquals(1, one.size());
		assertEquals("12", one.get(0).getAccountNum());
		assertEquals("7", one.get(0).getSubaccountNum());
		assertEquals("FT", one.get(0).getUnits());
		assertEquals("10.4", one.get(0).getBond());
		assertEquals("10.4", one.get(0).getFilm());
		assertEquals("0.0", one.get(0).getVellum());
	}

	@Test
	public void wrongPasswordReportsThePrintersError() throws Exception
	{
		try
		{
			query("", "", "guess", "FT");
			fail("a wrong password was accepted");
		}
		catch (AcctException e)
		{
			assertEquals(UtilI18N.getText("Msg.InvalidPassword"), e.getMsg(0));
		}
	}
}
