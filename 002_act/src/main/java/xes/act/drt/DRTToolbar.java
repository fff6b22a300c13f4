package xes.act.drt;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * First and foremost a class responsible for displaying the toolbar. It
 * implements the DRTEnableListener interface so that it can listen for
 * and enable/disable the toolbar buttons when needed.
 *
 */
public class DRTToolbar extends JToolBar implements DRTEnableListener
{
	private static final long serialVersionUID = 7526472295622777712L;
	private JButton retrieveAllBtn;
	private JButton previewBtn;
	private JButton retrieveTicketBtn;
	private JButton helpBtn;
	private JButton pollingBtn;
	private JButton listBtn;
	private JButton keepAllBtn;
	private JButton stopPollingBtn;
	private JButton editorBtn;
	private JButton deleteBtn;

	/**
	 * The listener receives button actions. Each button forwards to the method on it named in
	 * init, such as retrieveAll or keepAll.
	 */
	public DRTToolbar(Object listener)
	{
		super();
		init(listener);
	}

	/**
	 * Common method to set up toolbar controls
	 */
	private void init(Object listener)
	{
		setFloatable(false);
		// setRollover(true) is requested through Conditional.run rather than being called
		// directly.
		Conditional.run(this, new Object[] {Boolean.TRUE}, "setRollover", null, false);

		listBtn = ImageFactory.createImageButton("ScanListButton.gif");
		listBtn.setToolTipText(UtilI18N.getText("Tip.ListImages"));

		retrieveAllBtn = ImageFactory.createImageButton("CaptureButton.gif");
		retrieveAllBtn.setToolTipText(UtilI18N.getText("Tip.RetrieveAllImages"));

		pollingBtn = ImageFactory.createImageButton("AutoPollButton.gif");
		pollingBtn.setToolTipText(UtilI18N.getText("Tip.StartAutoPoll"));

		stopPollingBtn = ImageFactory.createImageButton("StopButton.gif");
		stopPollingBtn.setToolTipText(UtilI18N.getText("Tip.StopAutoPoll"));
		// Stop starts disabled. Only an enableStopAutoPolling event turns it on, typically
		// alongside disabling the polling button.
		stopPollingBtn.setEnabled(false);

		deleteBtn = ImageFactory.createImageButton("DeleteButton.gif");
		deleteBtn.setToolTipText(UtilI18N.getText("Tip.DeleteImage"));

		previewBtn = ImageFactory.createImageButton("PreviewButton.gif");
		previewBtn.setToolTipText(UtilI18N.getText("Tip.PreviewImage"));

		editorBtn = ImageFactory.createImageButton("RasterEditButton.gif");
		editorBtn.setToolTipText(UtilI18N.getText("Tip.LaunchEditor"));

		keepAllBtn = ImageFactory.createImageButton("KeepScanButton.gif");
		keepAllBtn.setToolTipText(UtilI18N.getText("Tip.KeepAllImages"));

		retrieveTicketBtn = ImageFactory.createImageButton("CaptureTktButton.gif");
		retrieveTicketBtn.setToolTipText(UtilI18N.getText("Tip.RetrievalSetup"));

		helpBtn = ImageFactory.createImageButton("HelpButton.gif");
		helpBtn.setToolTipText(UtilI18N.getText("Tip.Help"));

		// Add buttons to toolbar
		add(listBtn);
		// The order of add and addSeparator calls sets the visible grouping: list and retrieve,
		// the two polling buttons, delete, preview and editor, keep, ticket, then help.
		add(retrieveAllBtn);
		addSeparator();
		add(pollingBtn);
		add(stopPollingBtn);
		addSeparator();
		add(deleteBtn);
		addSeparator();
		add(previewBtn);
		add(editorBtn);
		addSeparator();
		add(keepAllBtn);
		addSeparator();
		add(retrieveTicketBtn);
		addSeparator();
		add(helpBtn);
		
		// Add listeners
		retrieveAllBtn.addActionListener(new JEventListener
			(listener, "retrieveAll", "actionPerformed"));
		pollingBtn.addActionListener(new JEventListener
			(listener, "autoPolling", "actionPerformed"));
		stopPollingBtn.addActionListener(new JEventListener
			(listener, "stopAutoPolling", "actionPerformed"));
		previewBtn.addActionListener(new JEventListener
			(listener, "preview", "actionPerformed"));
		editorBtn.addActionListener(new JEventListener
			(listener, "rasterEditor", "actionPerformed"));
		deleteBtn.addActionListener(new JEventListener
			(listener, "delete", "actionPerformed"));
		retrieveTicketBtn.addActionListener(new JEventListener
			(listener, "retrieveTicket", "actionPerformed"));
		helpBtn.addActionListener(new JEventListener
			(listener, "help", "actionPerformed"));
		listBtn.addActionListener(new JEventListener
			(listener, "list", "actionPerformed"));
		keepAllBtn.addActionListener(new JEventListener
			(listener, "keepAll", "actionPerformed"));
	}

	/**
	 * Intercepts event to enable toolbar button
	 */
	public void enableKeepAll(DRTEnableEvent e)
	{
		// Runs on whatever thread fires the event, because DRTEnableProducerSupport calls
		// listeners directly without switching to the event dispatch thread. Events without a
		// toolbar button are received here but ignored.
		keepAllBtn.setEnabled(e.isEnabled());
	}

	/**
	 * No toolbar button for this event
	 */
	public void enableKeepImage(DRTEnableEvent e)
	{
	}

	/**
	 * Intercepts event to enable toolbar button
	 */
	public void enableRetrieveAll(DRTEnableEvent e)
	{
		retrieveAllBtn.setEnabled(e.isEnabled());
	}

	/**
	 * No toolbar button for this event
	 */
	public void enableRetrieveImage(DRTEnableEvent e)
	{
	}

	/**
	 * Intercepts event to enable toolbar button
	 */
	public void enableList(DRTEnableEvent e)
	{
		listBtn.setEnabled(e.isEnabled());
	}

	/**
	 * No toolbar button for this event
	 */
	public void enableRename(DRTEnableEvent e)
	{
	}

	/**
	 * Intercepts event to enable toolbar button
	 */
	public void enableDelete(DRTEnableEvent e)
	{
		deleteBtn.setEnabled(e.isEnabled());
	}

	/**
	 * No toolbar button for this event
	 */
	public void enableSelectAll(DRTEnableEvent e)
	{
	}

	/**
	 * No toolbar button for this event
	 */
	public void enableDeselectAll(DRTEnableEvent e)
	{
	}

	/**
	 * Intercepts event to enable toolbar button
	 */
	public void enableRetrieveTicket(DRTEnableEvent e)
	{
		retrieveTicketBtn.setEnabled(e.isEnabled());
	}

	/**
	 * Intercepts event to enable toolbar button
	 */
	public void enableHelp(DRTEnableEvent e)
	{
		helpBtn.setEnabled(e.isEnabled());
	}

	/**
	 * No toolbar button for this event
	 */
	public void enableAbout(DRTEnableEvent e)
	{
	}

	/**
	 * No toolbar button for this event
	 */
	public void enableExit(DRTEnableEvent e)
	{
	}

	/**
	 * Intercepts event to enable toolbar button
	 */
	public void enableRasterEditor(DRTEnableEvent e)
	{
		editorBtn.setEnabled(e.isEnabled());
	}

	/**
	 * Intercepts event to enable toolbar button
	 */
	public void enablePreview(DRTEnableEvent e)
	{
		previewBtn.setEnabled(e.isEnabled());
	}

	/**
	 * Intercepts event to enable toolbar button
	 */
	public void enableAutoPolling(DRTEnableEvent e)
	{
		pollingBtn.setEnabled(e.isEnabled());
	}

	/**
	 * Intercepts event to enable toolbar button
	 */
	public void enableStopAutoPolling(DRTEnableEvent e)
	{
		// Enabling stop does not disable start; each button follows only its own event.
		stopPollingBtn.setEnabled(e.isEnabled());
	}

	/**
	 * No toolbar button for this event
	 */
	public void enableMergeAll(DRTEnableEvent e)
	{
	}

	/**
	 * No toolbar button for this event
	 */
	public void enableMerge(DRTEnableEvent e)
	{
	}

	/**
	 * No toolbar button for this event
	 */
	public void enableViewMenu(DRTEnableEvent e)
	{
	}
}
