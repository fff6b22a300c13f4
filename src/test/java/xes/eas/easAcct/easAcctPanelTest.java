package xes.eas.easAcct;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The rule the accounts and users tabs find an ID by, for Find and against duplicates: the
 * first ID equal in any case.
 */
public class easAcctPanelTest {

	@Test
	public void findsTheFirstIdEqualInAnyCase() {
		Vector<String> ids = new Vector<String>(Arrays.asList("acct1", "Sales", "sales"));
		assertEquals(1, easAcctPanel.findRow("SALES", ids));
		assertEquals(0, easAcctPanel.findRow("Acct1", ids));
		assertEquals(-1, easAcctPanel.findRow("acct", ids));
		assertEquals(-1, easAcctPanel.findRow("", new Vector<String>()));
	}
}
