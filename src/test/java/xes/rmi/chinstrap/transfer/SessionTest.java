/*
 * Checks the session's static lookups of a page's help file and menu group, its per-session store
 * of named objects, and how copyTo moves error messages and the session id.
 */
package xes.rmi.chinstrap.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The presentation layer's session: help and menu group lookups, persistent objects and copies.
 */
public class SessionTest {

	@Test
	public void helpFileOfAPage() {
		// A page without a help entry, such as 99, gives the empty string rather than null.
		assertEquals("setup.htm#SCANDEST", Session.helpLookup(Session.scanDestPageId));
		assertEquals("main.htm", Session.helpLookup(Session.jobQueuePageId));
		assertEquals("quick.htm", Session.helpLookup(Session.nullPageId));
		assertEquals("", Session.helpLookup(99));
	}

	@Test
	public void menuGroupOfAPageOrItsHelpFile() {
		assertEquals(Session.CONFIGURATION, Session.groupLookup(Session.snmpPageId));
		assertEquals(Session.APPLICATIONS, Session.groupLookup(Session.dstCtPageId));
		assertEquals(Session.NULLGROUP, Session.groupLookup(Session.nullPageId));
		// Help file strings with a "?rel=" part are accepted, while null maps to UTILITIES and an
		// unknown file to NULLGROUP.
		assertEquals(Session.CONFIGURATION, Session.groupLookup("setup.htm?rel=SCANDEST"));
		assertEquals(Session.EMULATIONS, Session.groupLookup("emulate.htm?rel=TIFF"));
		assertEquals(Session.QUEUES, Session.groupLookup("main.htm"));
		assertEquals(Session.UTILITIES, Session.groupLookup((String) null));
		assertEquals(Session.NULLGROUP, Session.groupLookup("nope.htm"));
	}

	@Test
	public void persistentObjectsAddReadAndRemove() {
		Session s = new Session();
		Object v = new StringBuilder("x");
		s.addPersistent("REPRINT", v);
		assertSame(v, s.getPersistent("REPRINT"));
		// getSession hands back a session whose store is separate: removing REPRINT from s leaves
		// it in copy, and removing an absent name does nothing.
		Session copy = s.getSession();
		s.removePersistent("REPRINT");
		s.removePersistent("absent");
		assertFalse(s.containsPersistent("REPRINT"));
		assertNull(s.getPersistent("REPRINT"));
		assertSame(v, copy.getPersistent("REPRINT"));
	}

	@Test
	public void copyKeepsTheTargetsListsAndMapsAnExpiredId() {
		Session s = new Session();
		s.addErrorMsg("e1");
		s.setNullSession();
		Session t = new Session();
		java.util.ArrayList own = t.getErrorMsgs();
		// copyTo fills the target's existing error list rather than swapping in the source's, and
		// a null session's id arrives as defaultId; copying a session onto itself keeps its single
		// message.
		s.copyTo(t);
		assertSame(own, t.getErrorMsgs());
		assertEquals("e1", t.getErrorMsgs().get(0));
		assertEquals(Session.defaultId, t.getSessionId());
		s.copyTo(s);
		assertEquals(1, s.getErrorMsgs().size());
		assertTrue(s.isNullSession());
	}
}
