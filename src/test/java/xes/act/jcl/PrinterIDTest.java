package xes.act.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.PjlSide;

import xes.javalib.connection.SocketConnection;
import xes.javalib.connection.SocketParameters;

/**
 * The printer ID request of FinessPrinterIDThread against the
 * stand-in printer on 127.0.9.13: firmware 8.0 and later also answer the media list.
 */
public class PrinterIDTest
{
	private PjlTestSupport printer;

	@Before
	public void start() throws Exception
	{
		printer = new PjlTestSupport("127.0.9.13");
	}

	@After
	public void stop()
	{
		printer.stop();
	}

	private PrinterIDEvent printerID() throws Exception
	{
		final PrinterIDEvent[] event = new PrinterIDEvent[1];
		FinessPrinterIDThread thread = new FinessPrinterIDThread(
				new SocketConnection(new SocketParameters("127.0.9.13", PjlSide.PORT)));
		thread.addPrinterIDListener(new PrinterIDListener()
		{
			public void reportPrinterID(PrinterIDEvent e)
			{
				event[0] = e;
			}
		});
		thread.start();
		// The join waits at most 10 s. If the thread has not reported by then, event[0] stays null
		// and the caller's first getter throws a NullPointerException.
		thread.join(10000);
		return event[0];
	}

	@Test
	public void idWithDynamicMediaFetchesTheMediaList() throws Exception
	{
		PrinterIDEvent event = printerID();
		assertEquals(0, event.getStatus());
		assertEquals("WF 720", event.getModelName());
		assertEquals("8.2", event.getFirmwareVersion());
		assertEquals(4, event.getMediaTypeList().size());
		assertEquals("FILM", event.getMediaTypeList().get(2).getKey());
		assertEquals("TRACING", event.getMediaTypeList().get(3).getPt_BR());

		printer.state.firmware = "7.9";
		assertNull(printerID().getMediaTypeList());
	}
}
