package xes.eas.easAcct;

import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;

import org.junit.Test;

/**
 * The find panel's policy gives only the forward order; Shift-Tab walks it backwards and the
 * cycle starts at the component after the root.
 */
public class easFocusTraversalPolicyTest {

	/** The find panel's buttons call these on the panel's owner; no button is pressed here. */
	public void searchDb(ActionEvent e) {
	}

	public void cancelSearch(ActionEvent e) {
	}

	@Test
	public void walksTheFindPanelsOrderBackwards() {
		easFindPanel panel = new easFindPanel(this, "Find", 10);
		Container root = (Container) panel.getComponent(0);
		FocusTraversalPolicy policy = root.getFocusTraversalPolicy();
		Component field = panel.findField;
		Container buttons = (Container) root.getComponent(1);
		Component search = buttons.getComponent(0);
		Component cancel = buttons.getComponent(1);

		assertSame(field, policy.getFirstComponent(root));
		assertSame(field, policy.getDefaultComponent(root));
		assertSame(cancel, policy.getComponentBefore(root, field));
		assertSame(field, policy.getComponentBefore(root, cancel));
		assertSame(cancel, policy.getLastComponent(root));

		panel.findField.setText("acct");
		assertSame(field, policy.getComponentBefore(root, search));
		assertSame(search, policy.getComponentBefore(root, cancel));
	}
}
