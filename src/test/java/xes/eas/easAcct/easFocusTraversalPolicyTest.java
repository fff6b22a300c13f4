package xes.eas.easAcct;

import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * A find panel gives only the forward order; the policy walks it backwards for Shift-Tab and
 * enters the cycle at the component after the root.
 */
public class easFocusTraversalPolicyTest {

	private final JPanel root = new JPanel();
	private final JTextField field = new JTextField();
	private final JButton search = new JButton();
	private final JButton cancel = new JButton();

	/** field, search when the field has text, cancel, field */
	private final easFocusTraversalPolicy policy = new easFocusTraversalPolicy() {
		public Component getComponentAfter(Container focusCycleRoot, Component c) {
			if (c == field) {
				return field.getText().length() > 0 ? search : cancel;
			}
			return (c == search) ? cancel : field;
		}
	};

	@Test
	public void walksTheForwardOrderBackwards() {
		assertSame(field, policy.getFirstComponent(root));
		assertSame(field, policy.getDefaultComponent(root));
		assertSame(cancel, policy.getComponentBefore(root, field));
		assertSame(field, policy.getComponentBefore(root, cancel));
		assertSame(cancel, policy.getLastComponent(root));

		field.setText("acct");
		assertSame(field, policy.getComponentBefore(root, search));
		assertSame(search, policy.getComponentBefore(root, cancel));
	}
}
