/*
 * Types a host name into the panel's name field and fires its action. It then calls extractValues
 * on the event thread again and again until the parameters hold the resolved address.
 */
package xes.javalib.connection;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SocketConnectionPanelTest {

	@Test
	public void enteringAHostNameFillsTheAddress() throws Exception {
		// A one-element array lets the lambda hand the panel back to the test thread.
		final SocketConnectionPanel[] panel = new SocketConnectionPanel[1];
		final SocketParameters params = new SocketParameters("old", "127.0.2.9", 2000);
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new SocketConnectionPanel();
			panel[0].setParameters(params);
			panel[0].txtName.setText("localhost");
			panel[0].txtName.postActionEvent();
		});
		// Polls up to 100 times, 50 ms apart, since the address may be filled in after the action
		// returns.
		for (int i = 0; i < 100 && !"127.0.0.1".equals(params.getHost()); i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				try {
					panel[0].extractValues();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
		assertEquals("127.0.0.1", params.getHost());
		assertEquals("localhost", params.getName());
	}
}
