/*
 * Feeds fixed reply bytes to the Finess interactors through a Connection stub and checks what each
 * interactor accepts, parses or rejects. Several interactors can read in turn from one Replies
 * object, which hands out its bytes once and in order. Each interactor must therefore stop at its
 * own reply's form feed and leave the next reply for the next reader. The commands the interactors
 * write go into a byte buffer that no test reads.
 */
package xes.act.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import xes.act.acct.AcctException;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * The rules the interactors read printer replies by, on replies given as bytes: the echo of the
 * command starts a reply (a form feed before it is allowed), a reply ends at its one form feed,
 * and a STATUS= line is the printer's accounting error.
 */
public class ReplyParsingTest
{
	/** A connection whose printer answers with fixed bytes. */
	static class Replies extends Connection
	{
		/**
		 * getInputStream and getBufferedInputStream both return this one stream, so whichever one
		 * an interactor reads, the bytes are consumed once and in order.
		 */
		private final BufferedInputStream in;
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		/**
		 * ISO-8859-1 maps each char below 256 to one byte, so the \r, \n and \f in the strings
		 * arrive as single control bytes.
		 */
		Replies(String replies) throws Exception
		{
			in = new BufferedInputStream(new ByteArrayInputStream(replies.getBytes("ISO-8859-1")));
		}

		public void open() {}
		public void close() {}
		public InputStream getInputStream() { return in; }
		public OutputStream getOutputStream() { return out; }
		public BufferedInputStream getBufferedInputStream() { return in; }
		/**
		 * Each call wraps the same buffer in a new BufferedOutputStream or PrintWriter. What is
		 * written through them reaches the buffer only when they are flushed.
		 */
		public BufferedOutputStream getBufferedOutputStream() { return new BufferedOutputStream(out); }
		public PrintWriter getPrintWriter() { return new PrintWriter(out); }
		public String getName() { return "replies"; }
		public int getType() { return SOCKET; }
	}

	@Before
	public void init()
	{
		UtilI18N.init();
	}

	@Test
	public void echoCheck() throws Exception
	{
		try
		{
			// The echoed line belongs to another command than the status query, so updateStatus
			// must refuse the reply rather than read STATE=READY from it.
			new FinessStatusInteractor().updateStatus(new Replies("@PJL INFO ID\r\nSTATE=READY\r\n\f"),
					new PrinterStatusEntry());
			fail("a reply to another command was taken");
		}
		catch (AppException e)
		{
			assertEquals("Unexpected response received from printer", e.getMsg(0));
		}

		// the second and third replies of a batch begin with the form feed that ended the one before
		Vector<MediaEntry> media = new Vector<MediaEntry>();
		// The counts 1 and 0 ask for one roll and no tray. updateMedia reads the size, type and
		// status inquiries for roll 1 into one MediaEntry, and the quotes around FILM are dropped.
		new FinessMediaInteractor().updateMedia(new Replies("@PJL INQUIRE INROLL1SIZE\r\n36IN\r\n\f"
				+ "@PJL INQUIRE INROLL1TYPE\r\n\"FILM\"\r\n\f@PJL INQUIRE INROLL1STAT\r\nEMPTY\r\n\f"), 1, 0, media);
		assertEquals("FILM", media.get(0).getType());
		assertEquals("EMPTY", media.get(0).getStatus());
	}

	@Test
	public void anEmptyTraySlotHasNoType() throws Exception
	{
		Vector<MediaEntry> media = new Vector<MediaEntry>();
		new FinessMediaInteractor().updateMedia(new Replies("@PJL INQUIRE INROLL1SIZE\r\n36IN\r\n\f"
				+ "@PJL INQUIRE INROLL1TYPE\r\n\"FILM\"\r\n\f@PJL INQUIRE INROLL1STAT\r\nLOADED\r\n\f"
				+ "@PJL INQUIRE INTRAY1SIZE\r\nA4\r\n\f"
				+ "@PJL INQUIRE INTRAY1TYPE\r\n\"\"\r\n\f@PJL INQUIRE INTRAY1STAT\r\nNONE\r\n\f"), 1, 1, media);
		assertEquals(2, media.size());
		// A quoted empty type becomes an empty string, and the tray still gets its own entry after
		// the roll's.
		assertEquals("", media.get(1).getType());
	}

	@Test
	public void aReplyEndsAtItsFormFeed() throws Exception
	{
		Replies printer = new Replies("@PJL INFO XESQUEUE\r\nUSERJOBID=4\tNAME=\"a b\"\tPRIORITY=3\tSTATE=PRINTING\r\n\f"
				+ "@PJL INFO XES_SYS_STAT\r\nSTATE=WARMUP\r\n\f");
		Vector<QueueEntry> queue = new Vector<QueueEntry>();
		// The queue interactor must stop at the first form feed, so that the status interactor
		// reading the same Replies next finds its own echo and reads WARMUP.
		new FinessQueueInteractor().updateQueue(printer, queue);
		PrinterStatusEntry status = new PrinterStatusEntry();
		new FinessStatusInteractor().updateStatus(printer, status);

		assertEquals(1, queue.size());
		assertEquals("a b", queue.get(0).getJobName());
		assertEquals("3", queue.get(0).getPriority());
		// The reply line carries no OWNER field, so the entry's owner comes out as "*".
		assertEquals("*", queue.get(0).getOwner());
		assertEquals("WARMUP", status.getState());

		try
		{
			// A job line without USERJOBID makes the whole parse fail with the QueueParseFailure
			// text.
			new FinessQueueInteractor().updateQueue(new Replies("@PJL INFO XESQUEUE\r\nNAME=\"x\"\r\n\f"),
					new Vector<QueueEntry>());
			fail("a job without USERJOBID was taken");
		}
		catch (AppException e)
		{
			assertEquals(UtilI18N.getText("Msg.QueueParseFailure"), e.getMsg(0));
		}
	}

	/**
	 * Builds the request for account 12, sub-account 3, an empty password and units FT. It then
	 * expects the given reply line to raise an AcctException whose first message is the text of
	 * key.
	 */
	private void assertAccountingError(String line, String key) throws Exception
	{
		AccountQueue info = new AccountQueue();
		info.setAccountNumber("12");
		info.setSubaccountNumber("3");
		info.setPassword(new char[0]);
		info.setReportUnits("FT");
		try
		{
			new FinessAccountingInteractor().updateQueue(new Replies("@PJL INFO XESACCOUNTING\r\n" + line + "\r\n\f"),
					new Vector<AccountQueue>(), info);
			fail(line + " was taken");
		}
		catch (AcctException e)
		{
			assertEquals(UtilI18N.getText(key), e.getMsg(0));
		}
	}

	@Test
	public void statusLinesAreAccountingErrors() throws Exception
	{
		// A STATUS= text about invalid units, the quoted no-disk text and any other text (here a
		// paper jam) each map to their own message. The last of these falls to the general
		// accounting error.
		assertAccountingError("STATUS= invalid UNITS", "Msg.InvalidUnits");
		assertAccountingError("STATUS=\" No Hard Disk - Accounting Disabled\"", "Msg.AccountingDisabled");
		assertAccountingError("STATUS= paper jam", "Msg.GenAcctErr");
		// in the all-accounts layout the units line is checked too
		assertAccountingError("WF 720\r\nSTATUS= error parsing UNITS", "Msg.ParseErr");
	}
}
