package xes.eas.easAcct;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Focus order of the small EAS find panels. A subclass gives getComponentAfter, the order
 * the Tab key follows; Shift-Tab walks that order backwards, and focus enters the cycle at
 * its first component, the one that follows the cycle root itself.
 */
public abstract class easFocusTraversalPolicy extends FocusTraversalPolicy {

	/**
	 * The bound of the walk backwards, more than any find panel holds.
	 */
	private static final int MAX_COMPONENTS = 16;

	public abstract Component getComponentAfter(Container focusCycleRoot, Component aComponent);

	/**
	 * The component whose successor is aComponent.
	 */
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
		Component c = aComponent;
		for (int i = 0; i < MAX_COMPONENTS; i++) {
			Component next = getComponentAfter(focusCycleRoot, c);
			if (next == aComponent) {
				return c;
			}
			c = next;
		}
		return aComponent;
	}

	public Component getFirstComponent(Container focusCycleRoot) {
		return getComponentAfter(focusCycleRoot, focusCycleRoot);
	}

	public Component getLastComponent(Container focusCycleRoot) {
		return getComponentBefore(focusCycleRoot, getFirstComponent(focusCycleRoot));
	}

	public Component getDefaultComponent(Container focusCycleRoot) {
		return getFirstComponent(focusCycleRoot);
	}
}
