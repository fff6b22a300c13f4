package xes.act.pmt;

import java.awt.event.MouseAdapter;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * This class consists of the menubar for the Print Queue Manager application.
 * 
 */
public class PQTMenuBar extends JMenuBar implements PQTCmdEnableListener {

	/** To provide a version control for each serializable class */
	private static final long serialVersionUID = 7526472295622777712L;

	/** A menu containing all actions applied to the queue. */
	private JMenu queue;

	/** A menu containing help topics. */
	private JMenu help;

	/** A menu item for exiting the application. */
	private JMenuItem exitItem;

	/** A menu item for refreshing the queue. */
	private JMenuItem getQueueItem;

	/** A menu item for refreshing the active queue. */
	private JMenuItem getActiveQueueItem;

	/** A menu item for changing the priority of a job. */
	private JMenuItem changePriorityItem;

	/** A menu item for canceling the job. */
	private JMenuItem cancelJobItem;

	/** A menu item for help topics. */
	private JMenuItem helpItem;

	/**
	 * Nothing in this class reads this field; the menu items dispatch to the object passed to the
	 * constructor, not to this listener.
	 */
	private PQTCommandListener cmdListener;

	/**
	 * Constructs a new instance of PQTMenuBar with a specified action listener.
	 * 
	 * @param listener
	 *            the object listening for actions performed on this menubar.
	 */
	public PQTMenuBar(Object listener) {
		// Every item gets this same object, paired with a method name string such as "cancelJob"
		// in JEventListener. Those strings are the only link between an item and its handler.
		initialize(listener);
	}

	/**
	 * Adds JMenus and JMenuItems to this PQTMenuBar and sets the action listener for each JMenuItem.
	 * 
	 * @param listener
	 *            the object listening for actions performed on this menubar.
	 */
	private void initialize(Object listener) {
		// This accessible name is a fixed string, while the menu descriptions below come from
		// localized text.
		getAccessibleContext().setAccessibleName("PQTmenu");

		// Set up the queue menu and each menu item
		queue = new JMenu(UtilI18N.getText("Queue"));
		// The order of add() calls sets the left-to-right order of the menus: Queue first, then
		// Help.
		add(queue);
		queue.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.QueueMenu"));
		// Set up the queue menu items for getting the queue and active queue
		getQueueItem = createGetQueueItem(listener);
		// Item order and the two separators form three groups: the queue refreshes, then the job
		// actions, then exit.
		queue.add(getQueueItem);
		getActiveQueueItem = createGetActiveQueueItem(listener);
		queue.add(getActiveQueueItem);
		queue.addSeparator();
		// Set up the queue menu items for changing the priority of a job and canceling a job
		changePriorityItem = createChangePriorityItem(listener);
		queue.add(changePriorityItem);
		cancelJobItem = createCancelJobItem(listener);
		queue.add(cancelJobItem);
		queue.addSeparator();
		// Set up the queue menu item for exiting the program
		exitItem = createExitItem(listener);
		queue.add(exitItem);

		// Set up the help menu and each menu item
		help = new JMenu(UtilI18N.getText("Help"), true);
		add(help);
		help.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.HelpMenu"));
		// Set up the help menu item
		helpItem = createHelpTopicsItem(listener);
		help.add(helpItem);

		addMouseListener(new MouseAdapter() {
		});
	}

	public void setCmdListener(PQTCommandListener cmdListener) {
		this.cmdListener = cmdListener;
	}

	public PQTCommandListener getCmdListener() {
		return cmdListener;
	}

	/**
	 * Enables or disables the change priority menu item and cancel job menu item.
	 * 
	 * @param cancelState
	 *            the state of whether a job can be canceled.
	 * @param priorityState
	 *            the state of whether the job can have its priority changed.
	 */
	public void setActiveJob(boolean cancelState, boolean priorityState) {
		// The arguments are in the opposite order to these calls. The first argument controls
		// cancel and the second controls change priority.
		changePriorityItem.setEnabled(priorityState);
		cancelJobItem.setEnabled(cancelState);
	}

	/**
	 * Enables or disables the get printer queue and get active printer queue menu items.
	 * 
	 * @param state
	 *            the state of whether the queue can be requested.
	 */
	public void enableQueueRequest(boolean state) {
		// Both refresh items always share one enabled state.
		getQueueItem.setEnabled(state);
		getActiveQueueItem.setEnabled(state);
	}

	/**
	 * Each create method builds a new item with its own JEventListener. Only initialize adds the
	 * results to a menu, so calling one again yields an item that is not attached.
	 */
	public JMenuItem createExitItem(Object listener) {
		JMenuItem exit = new JMenuItem(UtilI18N.getText("Exit"));
		exit.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.Exit"));
		// The toolbar has no exit button, so this method name is used only by the menu.
		exit.addActionListener(new JEventListener(listener, "standAloneExit", "actionPerformed"));
		return exit;
	}

	public JMenuItem createGetQueueItem(Object listener) {
		// Set up the queue menu item for getting the printer queue
		JMenuItem queue = new JMenuItem(UtilI18N.getText("GetQueue"));
		queue.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.GetQueue"));
		// The same method names are used by the toolbar buttons, so a menu item and its button
		// reach the same handler.
		queue.addActionListener(new JEventListener(listener, "getWholePrinterQueue", "actionPerformed"));
		return queue;
	}

	public JMenuItem createGetActiveQueueItem(Object listener) {
		// Set up the queue menu item for getting the active printer queue
		JMenuItem activeQueue = new JMenuItem(UtilI18N.getText("GetActiveQueue"));
		activeQueue.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.GetActiveQueue"));
		activeQueue.addActionListener(new JEventListener(listener, "getActivePrinterQueue", "actionPerformed"));
		return activeQueue;
	}

	public JMenuItem createChangePriorityItem(Object listener) {
		// Set up the queue menu item for changing the priority of a job
		JMenuItem priority = new JMenuItem(UtilI18N.getText("ChangePriority_"));
		priority.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.ChangePriority"));
		priority.addActionListener(new JEventListener(listener, "changePriority", "actionPerformed"));
		return priority;
	}

	public JMenuItem createCancelJobItem(Object listener) {
		// Set up the queue menu item for canceling a job
		JMenuItem cancel = new JMenuItem(UtilI18N.getText("CancelJob"));
		cancel.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.CancelJob"));
		cancel.addActionListener(new JEventListener(listener, "cancelJob", "actionPerformed"));
		return cancel;
	}

	public JMenuItem createHelpTopicsItem(Object listener) {
		// Set up the help menu item
		JMenuItem helpTopics = new JMenuItem(UtilI18N.getText("HelpTopics"));
		helpTopics.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.Help"));
		helpTopics.addActionListener(new JEventListener(listener, "help", "actionPerformed"));
		return helpTopics;
	}

}
