package xes.act.deviceMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Delivery of a default device change, and the question whether the device is in use.
 */
public class ParamChangeProducerSupportTest {

	private static class Listener implements ParameterChangeListener {
		boolean inUse;
		List<ParameterChangeEvent> events = new ArrayList<ParameterChangeEvent>();

		public boolean isDeviceInUse(ParameterChangeEvent event) {
			return inUse;
		}

		public void parameterChange(ParameterChangeEvent event) {
			events.add(event);
		}
	}

	@Test
	public void everyListenerGetsTheChangeAndOneInUseAnswersForAll() {
		ParamChangeProducerSupport support = new ParamChangeProducerSupport(this);
		Listener one = new Listener();
		Listener two = new Listener();
		Listener gone = new Listener();
		support.addParameterChangeListener(one);
		support.addParameterChangeListener(two);
		support.addParameterChangeListener(gone);
		support.removeParameterChangeListener(gone);
		ParameterChangeEvent event = new ParameterChangeEvent(this, null, null, 4);

		support.fireParameterChange(event);
		assertEquals(1, one.events.size());
		assertSame(event, two.events.get(0));
		assertEquals(0, gone.events.size());

		assertFalse(support.fireIsDeviceInUse(event));
		two.inUse = true;
		gone.inUse = true;
		assertTrue(support.fireIsDeviceInUse(event));
		two.inUse = false;
		assertFalse(support.fireIsDeviceInUse(event));
	}
}
