package xes.act.pmt;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * This class consists of the toolbar for the Print Queue Manager application.
 * 
 */
public class PQTToolbar extends JToolBar implements PQTCmdEnableListener{

	/** To provide a version control for each serializable class */
	private static final long serialVersionUID = 7526472295622777712L;

	/** A button for refreshing the queue. */
	private JButton btnGetQueue;

	/** A button for refreshing the active queue. */
	private JButton btnGetActiveQueue;

	/** A button for changing the priority of a job. */
	private JButton btnChangePriority;

	/** A button for canceling a job. */
	private JButton btnCancelJob;

	/** A button for help topics. */
	private JButton btnHelp;

	/**
	 * Constructs a new instance of PQTToolbar with a specified action listener.
	 * 
	 * @param listener
	 *            the object listening for actions performed on this toolbar
	 */
	public PQTToolbar(Object listener) {
		initialize(listener);
	}

	/**
	 * Adds buttons and separators to this toolbar and sets the action listener for each button.
	 * 
	 * @param listener
	 *            the object listening for actions performed on this toolbar
	 */
	private void initialize(Object listener) {
		// Not floatable, so the toolbar cannot be dragged out of the frame.
		setFloatable(false);
		Object o[] = new Object[1];
		o[0] = Boolean.TRUE;
		// The one-element array is the argument list for "setRollover", which is run through
		// Conditional rather than called directly.
		Conditional.run(this, o, "setRollover", null, false);

		// Build the Get Queue button
		btnGetQueue = ImageFactory.createImageButton("QueueListButton.gif");
		btnGetQueue.setToolTipText(UtilI18N.getText("Tip.GetQueue"));
		// Starts disabled. Only enableQueueRequest(true) turns it on, while the change priority,
		// cancel and help buttons start enabled.
		btnGetQueue.setEnabled(false);
		// These method names match the ones in PQTMenuBar, so the button and the menu item call
		// the same handler.
		btnGetQueue.addActionListener(new JEventListener(listener, "getWholePrinterQueue", "actionPerformed"));

		// Build the Get Active Queue button
		btnGetActiveQueue = ImageFactory.createImageButton("ActiveQueueListButton.gif");
		btnGetActiveQueue.setToolTipText(UtilI18N.getText("Tip.GetActiveQueue"));
		btnGetActiveQueue.setEnabled(false);
		btnGetActiveQueue.addActionListener(new JEventListener(listener, "getActivePrinterQueue", "actionPerformed"));

		// Build the Change Priority button
		btnChangePriority = ImageFactory.createImageButton("ChangePriorityButton.gif");
		btnChangePriority.setToolTipText(UtilI18N.getText("Tip.ChangePriority"));
		btnChangePriority.addActionListener(new JEventListener(listener, "changePriority", "actionPerformed"));

		// Build the Cancel Job button
		btnCancelJob = ImageFactory.createImageButton("CancelJobButton.gif");
		btnCancelJob.setToolTipText(UtilI18N.getText("Tip.CancelJob"));
		btnCancelJob.addActionListener(new JEventListener(listener, "cancelJob", "actionPerformed"));

		// Build the Help button
		btnHelp = ImageFactory.createImageButton("HelpButton.gif");
		btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
		btnHelp.addActionListener(new JEventListener(listener, "help", "actionPerformed"));

		// Add the buttons and separators to the toolbar.
		add(btnGetQueue);
		add(btnGetActiveQueue);
		addSeparator();
		add(btnChangePriority);
		add(btnCancelJob);
		addSeparator();
		add(btnHelp);
	}

	/**
	 * Enables or disables the change priority toolbar button and cancel job toolbar button.
	 * 
	 * @param cancelState
	 *            the state of whether a job can be canceled.
	 * @param priorityState
	 *            the state of whether the job can have its priority changed.
	 */
	public void setActiveJob(boolean cancelState, boolean priorityState) {
		// The arguments are in the opposite order to these calls. The first argument controls
		// cancel and the second controls change priority.
		btnChangePriority.setEnabled(priorityState);
		btnCancelJob.setEnabled(cancelState);
	}

	/**
	 * Enables or disables the get printer queue and get active printer queue toolbar buttons.
	 * 
	 * @param state
	 *            the state of whether the queue can be requested.
	 */
	public void enableQueueRequest(boolean state) {
		btnGetQueue.setEnabled(state);
		btnGetActiveQueue.setEnabled(state);
	}

}
