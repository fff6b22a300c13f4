package xes.act.system;

import javax.swing.JPanel;

import xes.javalib.thread.AsyncTaskListener;

/**
 * Base Class for all panels with menus
 * 
 */
public class SystemPanel extends JPanel {

	/** To provide a version control for each serializable class */
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * referenced by subclasses
	 */
	protected SystemActionListener actionListener;

	/**
	 * The AsyncTaskListener to notify when an event occurs associated with this panel.
	 */
	public AsyncTaskListener asyncTaskListener;

	/**
	 * Constructs a new instance of SystemPanel
	 * 
	 */
	protected SystemPanel() {
		super();
		// The action listener is null until set, so callers of getSystemActionListener must allow
		// for null.
		actionListener = null;
	}

	/**
	 * Constructs a new instance of SystemPanel with the given action listener.
	 * 
	 * @param actlist
	 *            the SystemActionListener for this panel
	 */
	protected SystemPanel(SystemActionListener actlist) {
		super();
		// The listener is stored as given, and null is accepted.
		actionListener = actlist;
	}

	public SystemActionListener getSystemActionListener() {
		return actionListener;
	}

	public void setSystemActionListener(SystemActionListener actlist) {
		actionListener = actlist;
	}

	/**
	 * Adds the specified AsyncTaskListener to the AsyncTaskListener list for receiving AsyncTask events associated with this panel
	 * 
	 * @param taskListener
	 *            the AsyncTaskListener listening for AsyncTask events associated with this class, may be null
	 */
	public void addAsyncTaskListener(AsyncTaskListener taskListener) {
		// Only one listener is kept; a later call replaces it and null removes it.
		asyncTaskListener = taskListener;
	}

	/**
	 * Method that shows the panel when it switches from one panel to another Default is to do nothing
	 */
	public void showPanel() { // checkstyle no-op
	}

	/**
	 * Lays out and repaints the top-level ancestor.
	 */
	public void repaintTopLevelAncestor() {
		// The panel must already sit in a window, because getTopLevelAncestor returns null
		// otherwise.
		getTopLevelAncestor().doLayout();
		getTopLevelAncestor().repaint();
	}
}
