/*
 * Checks job records of a queue: each state's text and active and queued flags, a finished tail
 * state overriding the head state, a connect token supplying user, job and host names, and reprint
 * failures surviving a clone.
 */
package xes.rmi.chinstrap.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job records of the queue: their state texts and flags, and the names and port of a job sent
 * over a network connection.
 */
public class JsJobInfoTest {

	@Test
	public void eachStateGivesItsTextAndFlags() {
		// States pair by index with their expected text and flags; cancelling still counts as
		// active, cancelled and complete count as neither, and state 0 reads as W_QUEUED.
		int[] states = { Token.JS_VO_STATE_ACTIVE, Token.JS_VO_STATE_MM_QUEUED, Token.JS_VO_STATE_MM_BLOCKED,
				Token.JS_VO_STATE_CANCELLING, Token.JS_VO_STATE_CANCELLED, Token.JS_VO_STATE_COMPLETE, 0 };
		String[] texts = { "W_ACTIVE", "W_MISMATCH_QUEUED", "W_MISMATCH_BLOCKED", "W_CANCELING", "W_CANCELLED",
				"W_COMPLETED", "W_QUEUED" };
		boolean[] active = { true, true, true, true, false, false, false };
		boolean[] queued = { false, true, true, false, false, false, true };
		JsJobAdvInfo q = new JsJobAdvInfo(states.length);
		for (int i = 0; i < states.length; i++) {
			q.setState(i, states[i]);
			assertEquals(texts[i], q.getStateStr(i));
			assertEquals(texts[i], active[i], q.isActive(i));
			assertEquals(texts[i], queued[i], q.isQueued(i));
		}
		// Index 5 holds the complete state and index 4 the cancelled one, so these read as done
		// and as critical.
		assertTrue(q.getJobInfo(5).isDone());
		assertTrue(q.isCritical(4));
	}

	@Test
	public void submittedTailWinsOverSubmittingHead() {
		JsJobInfo j = new JsJobInfo();
		j.state = Token.JS_VO_STATE_ACTIVE;
		j.headState = Token.JS_VO_HS_SUBMITTING;
		// With only the head state set the text is W_REMOTE_SUBMITTING, and the copy constructor
		// keeps that head state; once the tail reads submitted, its text wins.
		assertEquals("W_REMOTE_SUBMITTING", new JsJobInfo(j).getStateStr());
		j.tailState = Token.JS_VO_TS_SUBMITTED;
		assertEquals("W_REMOTE_SUBMITTED", j.getStateStr());
	}

	@Test
	public void connectTokenNamesTheUserJobAndHost() {
		PmConnectInfo pm = new PmConnectInfo();
		pm.pField[Token.PM_USERNAME_IDX] = "Ann Lee";
		pm.pField[Token.PM_JOBNAME_IDX] = "floor plan";
		pm.pField[Token.PM_HOSTADDRESS_IDX] = "127.0.3.5";
		Token t = new Token();
		t.type = Token.PM_CONNECT_TOKEN;
		t.pToken = pm;
		JsJobAdvInfo q = new JsJobAdvInfo(1);
		// With an ethernet source port and a connect token, the user, job and port texts come from
		// the token, spaces become underscores, and the clone still holds the token.
		q.setSourcePortType(0, Token.HIM_PMTYPE_ETHERNET);
		q.setOwnerName(0, "owner");
		q.setName(0, "job");
		q.getJobInfo(0).setClientToken(t);
		JsJobInfo copy = (JsJobInfo) q.getJobInfo(0).clone();
		assertEquals("Ann_Lee", copy.getUserStr());
		assertEquals("floor_plan", copy.getJobStr());
		assertEquals("127.0.3.5", copy.getPortStr());
	}

	@Test
	public void reprintFailuresAreKeptWithTheQueue() {
		JsJobAdvInfo q = new JsJobAdvInfo(0);
		// Even an empty queue keeps its reprint error list: only the recorded id 42 reads as a
		// failure, and clearing q makes it a success again.
		q.addReprintErrorInt(42);
		JsJobAdvInfo copy = (JsJobAdvInfo) q.clone();
		assertFalse(copy.isReprintSuccess(42));
		assertTrue(copy.isReprintSuccess(43));
		q.clearReprintErrors();
		assertTrue(q.isReprintSuccess(42));
	}
}
