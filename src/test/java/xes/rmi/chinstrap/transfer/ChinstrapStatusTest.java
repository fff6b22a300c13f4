/*
 * Checks that copying a status replaces the target's remote-job entries with the source's single
 * entry, so index 1 reads null, and that it carries the states of a two-job queue, the media menu
 * and the device name.
 */
package xes.rmi.chinstrap.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The printer status sent with the job pages.
 */
public class ChinstrapStatusTest {

	@Test
	public void copyReplacesTheRemoteJobsAndCarriesTheQueue() {
		RemoteJobInfo r = new RemoteJobInfo();
		ChinstrapStatus s = new ChinstrapStatus();
		s.setJsJobAdvInfo(2);
		s.setState(1, Token.JS_VO_STATE_COMPLETE);
		s.setRemoteInfo(r);
		s.setMediaSizes("A0", 0);
		s.setDeviceName("plotter-3");
		ChinstrapStatus d = new ChinstrapStatus();
		d.setRemoteInfo(new RemoteJobInfo());
		s.copyTo(d);
		assertSame(r, d.getRemoteInfo(0));
		assertNull(d.getRemoteInfo(1));
		assertEquals("W_COMPLETED", d.getStateStr(1));
		assertEquals("W_A0", d.getMediaSizes().get(0).name);
		assertEquals("plotter-3", new ChinstrapStatus(s).getDeviceName());
	}
}
