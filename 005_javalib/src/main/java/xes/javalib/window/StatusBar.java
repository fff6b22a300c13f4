package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.CancelProducer;
import xes.javalib.window.event.CancelProducerSupport;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * Status bar used to portray messages.
 */
public class StatusBar extends JPanel implements ActionListener,
		StatusBarListener, CancelProducer {
	
	private static final long serialVersionUID = 7526472295622777712L;
	
	/**
	 *  Report current Revision of this code.
	 */
	private static final String SOURCE_CODE_VERSION = //NON-NLS
		"$Revision: 1.13 $"; //NON-NLS

	/**
	 * Area for showing messages
	 */
	protected JPanel statusBar = null;

	/**
	 * Area for alerts related to support
	 */
	protected JLabel supportStatusLabel = null;

	/**
	 * Area for showing status messages
	 */
	protected JLabel statusLabel = null;

	/**
	 * Stop button
	 */
	protected JButton stopBtn = null;

	/**
	 * Progress bar to show progression
	 */
	protected JProgressBar progress = null;

	/**
	 * Panel for status ACT icon
	 */
	protected StatusACTPanel statusIconPanel = new StatusACTPanel();

	/**
	 * Label for Status ACT icon
	 */
	// TODO NON-NLS ACT Icon
	protected JLabel statusIconLabel = new JLabel();

	private CancelProducerSupport cancelSupport = null;

	/**
	 * Constructor
	 */
	public StatusBar() {
		super();

		// Alias so the anonymous runnables below can reach this panel.
		statusBar = this;
		cancelSupport = new CancelProducerSupport(this);
		createWorkArea();
	}

	public void addCancelListener(CancelListener listener) {
		cancelSupport.addCancelListener(listener);
	}

	public void removeCancelListener(CancelListener listener) {
		cancelSupport.removeCancelListener(listener);
	}

	/**
	 * All widget work is deferred to the event thread, so this may be called from worker threads.
	 * getRealStatusMessage() must not return null, because equals is called on it. An empty real
	 * message falls back to getStatusMessage().
	 */
	public void reportStatus(StatusBarEvent e) {
		final StatusBarEvent event = e;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (event.getRealStatusMessage().equals("")) //NON-NLS
					statusLabel.setText(event.getStatusMessage());
				else
					statusLabel.setText(event.getRealStatusMessage());
				//Paints the status bar when the progress bar is not visible NON-NLS 
				Graphics g = statusBar.getGraphics();
				if (g != null && !progress.isVisible()){
					// Forces an immediate paint instead of waiting for a queued repaint. It is
					// skipped while the progress bar shows, and while getGraphics() is null before
					// the panel is displayable.
					statusBar.paint(g);
				}
				if (g != null)
					g.dispose();
				
				// Intervene on GUI threads to reset panel's contents
				if (event.getSelectedComponent() != null) {
					event.getSelectedComponent().repaint();
					event.getSelectedComponent().doLayout();
				}

				// The alert always shows getStatusMessage(), even when the label shows the real
				// message.
				if (event.getShowAlert())
					SwingAlert.showAlert(event.getStatusMessage(), null,
							JOptionPane.INFORMATION_MESSAGE, event
									.getAlertSeverity());
			}
		});
	}

	/**
	 * Attempt to adjust the size of its parent dialog box to prevent shrinking
	 * and growing.
	 */
	public void checkSize() {
		// Walks up to the nearest JFrame or JDialog and changes only its width, keeping its
		// height. With no window ancestor, the loop ends at null and nothing is resized.
		Container comp = this;
		JFrame frame = null;
		JDialog dialog = null;
		boolean found = false;
		while (found == false && comp != null) {
			comp = comp.getParent();
			if (comp instanceof JFrame) {
				frame = (JFrame) comp;
				found = true;
			}
			if (comp instanceof JDialog) {
				dialog = (JDialog) comp;
				found = true;
			}
		}

		if (dialog != null) {
			dialog.setSize(getPreferredWidth(), dialog.getSize().height);
			dialog.repaint();
		}

		if (frame != null) {
			frame.setSize(getPreferredWidth(), frame.getSize().height);
			frame.repaint();
		}
	}

	/**
	 * Get the width to use in other calculations elsewhere in AccXESS.
	 *
	 * @return the preferred width based on the widths of the three separate
	 *         panels.
	 */
	private int getPreferredWidth() {
		// Need to accumulate with label text widths
		// Caution: Might have to find some better way to change the window
		// size...
		int width = 0;
		// Width is the sum of both label text widths, the stop button width and the left and right
		// insets. For example, 300 + 80 + 70 + 2 + 2 = 454. The icon panel is not counted.
		width = statusLabel.getFontMetrics(statusLabel.getFont())
				.stringWidth(statusLabel.getText());
		width += supportStatusLabel.getFontMetrics(supportStatusLabel.getFont())
				.stringWidth(supportStatusLabel.getText());
		// Crude, better would be to access the widths of the individual
		// buttons.
		width += stopBtn.getSize().width;
		width += getInsets().left;
		width += getInsets().right;

		return width;
	}

	public void reportSupportStatus(StatusBarEvent e) {
		final StatusBarEvent event = e;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				supportStatusLabel.setText(event.getSupportStatusMessage());
			}
		});
	}

	public void enable(StatusBarEvent e) {
		final StatusBarEvent event = e;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (event.getEnabled()) {
					if (!stopBtn.isEnabled()) //NON-NLS
						stopBtn.setEnabled(true);
				} else {
					// Pressed and armed are cleared while the button is still enabled, because the
					// default button model ignores both setters once disabled.
					if (stopBtn.isEnabled()) { //NON-NLS
						stopBtn.getModel().setPressed(false);
						stopBtn.getModel().setArmed(false); // Disarm cancel
						// boolean before
						// disabling
						stopBtn.setEnabled(false);
					}
				}
			}
		});
	}

	/**
	 * Configure the user interface for this panel.
	 */
	private void createWorkArea() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createRaisedBevelBorder());

		// Disabled until it is required
		stopBtn = new JButton(UtilI18N.getText("Cancel")); //NON-NLS
		stopBtn.setToolTipText(UtilI18N.getText("Tip.Cancel")); //NON-NLS
		// Stays disabled until enable() receives an event with getEnabled() true.
		stopBtn.setEnabled(false);

		// Construct Gridbag panel to hold status and support messages
		JPanel messagePanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		statusLabel = new JLabel(""); //NON-NLS
		supportStatusLabel = new JLabel(""); //NON-NLS

		progress = new JProgressBar();
		progress.setVisible(false);
		progress.setIgnoreRepaint(true);
		progress.setIndeterminate(false);

		statusIconLabel.setIcon(ImageFactory.createImageIcon("AccXESS.gif")); //NON-NLS
		statusIconPanel.setLayout(new BorderLayout());
		statusIconPanel.add(statusIconLabel, BorderLayout.CENTER);

		// Extra width is split 4:1: for example, 100 spare pixels give 80 to the status label and
		// 20 to the support label. gridx 2 leaves column 1 empty.
		constraints.weightx = 0.8;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		messagePanel.add(statusLabel, constraints);
		constraints.weightx = 0.2;
		constraints.gridx = 2;
		messagePanel.add(supportStatusLabel, constraints);

		add(progress, BorderLayout.SOUTH);
		add(statusIconPanel, BorderLayout.WEST);
		add(messagePanel, BorderLayout.CENTER);
		add(stopBtn, BorderLayout.EAST);

		stopBtn.addActionListener(this);
	}

	/**
	 * Process the action events
	 * 
	 * @param e
	 *            the action event
	 */
	public void actionPerformed(ActionEvent e) {
		/*
		 * Stop button implemented to allow user to exit after starting a
		 * process such as searching.
		 */
		if (e.getSource().equals(stopBtn)) {
			// Cancel listeners are notified synchronously on the event thread.
			stop();
		}
	}

	/**
	 * User has stopped activity, so notify the cancel listeners.
	 */
	private void stop() {
		this.cancelSupport.fireCancel(new CancelEvent(this));
	}

	/**
	 * Deferred to the event thread, so it runs after updates already queued by updateProgressBar.
	 */
	public void stopProgressBar() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progress.setVisible(false);
				progress.setValue(0);
			}
		});
	}

	public void updateProgressBar(ProgressEvent event) {
		final ProgressEvent e = event;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Show repaint for certain java.awt.Components
				Component c = e.getSelectedComponent();
				String s = null;
				if (c != null)
					s = c.getClass().toString();
				if (c != null && s != null) {
					// The bar is shown only for components whose class name contains "DocSetPanel"
					// and hidden for any other. A null component leaves visibility unchanged.
					if (s.indexOf("DocSetPanel") == -1 ) { //TODO NON-NLS
						if (progress.isVisible()) progress.setVisible(false);
					} else {
						if (!progress.isVisible()) progress.setVisible(true);
					}
				}
				// Switches to indeterminate once the value had already reached the maximum before
				// this update.
				if (progress.getValue() >= progress.getMaximum())
					progress.setIndeterminate(true);
				else
					progress.setIndeterminate(false);

				// The increment is added to the current value, and the bar's model clamps it. For
				// example, max 100, value 90 and +25 give 100.
				progress.setValue(e.getFileProgress() + progress.getValue());
				statusBar.repaint(); // Attempt to intervene on GUI thread
				statusBar.doLayout();
				if (c != null) {
					c.repaint();
					c.doLayout();
				}
			}
		});
	}

	/**
	 * Start the progress bar at the beginning of the updating process.
	 * 
	 * @param min
	 *            the minimum value
	 * @param max
	 *            the maximum value
	 */
	public void startProgressBar(int min, int max) {
		// The value is zeroed before the bounds change, so the model then clamps it. For example,
		// min 1 leaves the value at 1.
		progress.setValue(0);
		progress.setMinimum(min);
		progress.setMaximum(max);
		progress.setVisible(true);
		progress.setIgnoreRepaint(true);
		progress.setIndeterminate(false);
	}

  
	private class StatusACTPanel extends JPanel {
		private static final long serialVersionUID = 7526472295622777712L;
    
		/**
		 * The extra 5 on the right separates the icon from the message area.
		 */
		public Insets getInsets() {
			return new Insets(2, 2, 2, 5);
		}
	}
}
