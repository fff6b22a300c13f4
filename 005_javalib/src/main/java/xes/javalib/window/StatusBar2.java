package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.CancelProducer;
import xes.javalib.window.event.CancelProducerSupport;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * A status bar suitable for synchronous processes requiring status reporting &
 * the ability to cancel.
 * <p>
 * StatusBar2 reports synchronous status (i.e., status on a single task
 * potentially composed of multiple files, documents, terms, or other
 * information). StatusBar2 supports both an indeterminate progress spinner and
 * a more detailed progress bar.
 * <p>
 * Example for reporting synchronous events:
 * 
 * <pre>
 * StatusBar2 status;
 * 
 * // Issue a start event
 * status.startSpinning();
 * status.startProgressBar(1,20);
 * 
 * // Issue periodic status events
 * status.reportStatus(new StatusBarEvent(this,&quot;moving to: &quot; + curFile));
 * per cycle with size_i = status.updateProgressBar(new ProgressEvent(this,size_i) 
 * 
 * // Issue a stop event
 * status.stopSpinning();
 * status.stopProgressBar();
 * </pre>
 */
public class StatusBar2 extends JPanel implements ActionListener,
    StatusBarListener, ProgressListener, CancelProducer
{

  //TODO NON-NLS Get rid of PER-T icons
  public static final Icon spin1Icon = ImageFactory
      .createImageIcon("spin1.gif"); // NON-NLS
  public static final Icon spin2Icon = ImageFactory
      .createImageIcon("spin2.gif"); // NON-NLS
  public static final Icon spin3Icon = ImageFactory
      .createImageIcon("spin3.gif"); // NON-NLS
  public static final Icon spin4Icon = ImageFactory
      .createImageIcon("spin4.gif"); // NON-NLS
  public static final Icon spin5Icon = ImageFactory
      .createImageIcon("spin5.gif"); // NON-NLS
  public static final Icon spin6Icon = ImageFactory
      .createImageIcon("spin6.gif"); // NON-NLS
  public static final Icon spin7Icon = ImageFactory
      .createImageIcon("spin7.gif"); // NON-NLS
  public static final Icon spin8Icon = ImageFactory
      .createImageIcon("spin8.gif"); // NON-NLS
  /**
   * Idle icon, shown at construction and whenever the spinner is stopped. All icons load once, at
   * class initialisation.
   */
  public static final Icon accXESIcon = ImageFactory
      .createImageIcon("AccXESS.gif"); // NON-NLS
    
  private static final long serialVersionUID = 7526472295622777712L;
  
  /**
   *  Report current Revision of this code.
   */
  private static final String SOURCE_CODE_VERSION = //NON-NLS
    "$Revision: 1.8 $"; //NON-NLS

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
   * Status (Activity) icon
   */
  protected JLabel statusIconLabel = new JLabel();

  /**
   * A progress bar used to report relative progress on a large task composed of
   * l subparts (i.e., where each subpart might be a much smaller event).
   */
  protected JProgressBar progress = null;

  /**
   * Panel for status icon
   */
  protected StatusACTPanel statusIconPanel = new StatusACTPanel();

  private CancelProducerSupport cancelSupport = null;

  /**
   * Null unless built with enableSpinning, so startSpinning and stopSpinning are then no-ops.
   */
  private Spinner spinner = null;
  
  /**
   * Constructor without a spinner and with a visible cancel button
   */
  public StatusBar2()
  {
    super();
    cancelSupport = new CancelProducerSupport(this);
    createWorkArea();
  }

  /**
   * Constructor allowing for specifying whether the bar is cancellable and spins
   * @param enableSpinning - true turns on an AccXess indication that it is running, false is no indication
   * @param isCancelVisible - true indicates the bar has a visible cancel button, false hides the cancel button
   */
  public StatusBar2(boolean enableSpinning, boolean isCancelVisible)
  {
    // this() builds the work area first, so stopBtn exists before its visibility is set.
    this();
    if (enableSpinning) 
    {
    	spinner = new Spinner();
    }
    stopBtn.setVisible(isCancelVisible);
  }

  public void addCancelListener(CancelListener listener)
  {
    cancelSupport.addCancelListener(listener);
  }

  public void removeCancelListener(CancelListener listener)
  {
    cancelSupport.removeCancelListener(listener);
  }

  /**
   * Unlike StatusBar, this always paints immediately once graphics exist, whether or not the
   * progress bar is visible.
   */
  public void reportStatus(StatusBarEvent e)
  {
    final StatusBarEvent event = e;
    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (event.getRealStatusMessage().equals("")) //NON-NLS
					statusLabel.setText(event.getStatusMessage());
				else statusLabel.setText(event.getRealStatusMessage());
				//Paints Status Bar NON-NLS 
		    Graphics graphics = StatusBar2.this.getGraphics();
		    if(graphics != null ) { StatusBar2.this.paint(graphics); graphics.dispose(); }
				if (event.getShowAlert()) SwingAlert.showAlert(event.getStatusMessage(),
						null, JOptionPane.INFORMATION_MESSAGE,
						event.getAlertSeverity());
			}
    });
  }

  /**
   * Attempt to adjust the size of its parent dialog box to prevent shrinking
   * and growing.
   */
  public void checkSize()
  {
    // Same walk as StatusBar: only the nearest frame or dialog width changes, and with no window
    // ancestor nothing happens.
    Container comp = this;
    JFrame frame = null;
    JDialog dialog = null;
    boolean found = false;
    while (found == false && comp != null)
    {
      comp = comp.getParent();
      if (comp instanceof JFrame)
      {
        frame = (JFrame) comp;
        found = true;
      }
      if (comp instanceof JDialog)
      {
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
  private int getPreferredWidth()
  {
    // Need to accumulate with label text widths.
    // Caution: Might have to find some better way to change the window
    // size.
    int width = 0;
    // Width is both label text widths plus the stop button width and insets. For example, 300 + 80
    // + 70 + 2 + 2 = 454.
    width = statusLabel.getFontMetrics(statusLabel.getFont()).stringWidth(
        statusLabel.getText());
    width += supportStatusLabel.getFontMetrics(supportStatusLabel.getFont())
        .stringWidth(supportStatusLabel.getText());
    width += stopBtn.getSize().width;
    width += getInsets().left;
    width += getInsets().right;
    return width;
  }

  public void reportSupportStatus(StatusBarEvent e)
  {
    final StatusBarEvent event = e;
    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				supportStatusLabel.setText(event.getSupportStatusMessage());
			}
    });
  }

  /**
   * Start animating the spinner icon, if spinning is enabled.
   */
  public void startSpinning() 
  {
  	if ( spinner != null ) spinner.startSpinning();    
  }
  
  /**
   * Stop animating the spinner icon and restore the normal icon, if spinning
   * is enabled.
   */
  public void stopSpinning() 
  {
  	if ( spinner != null ) spinner.stopSpinning();
  }
  
  public void enable(StatusBarEvent e)
  {
    final StatusBarEvent event = e;
    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (event.getEnabled()) {
					if (!stopBtn.isEnabled()) //NON-NLS
						stopBtn.setEnabled(true);
				} else {
					if (stopBtn.isEnabled()) { //NON-NLS
						// Cleared while still enabled, since the default button model ignores
						// these setters once disabled.
						stopBtn.getModel().setPressed(false);
						stopBtn.getModel().setArmed(false); // Disarm cancel
						stopBtn.setEnabled(false);
					}
				}
			}
    });
  }

  /**
   * Configure the user interface for this panel.
   */
  private void createWorkArea()
  {
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createRaisedBevelBorder());

    // Disabled until it is required
    stopBtn = new JButton(UtilI18N.getText("Cancel")); //NON-NLS
    stopBtn.setToolTipText(UtilI18N.getText("Tip.Cancel")); //NON-NLS
    stopBtn.setEnabled(false);

    // Construct Gridbag panel to hold status and support messages
    JPanel messagePanel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    // Weights split spare width 4:1 between the status and support labels. gridx 2 leaves column 1
    // empty.
    constraints.weightx = 0.8;
    constraints.fill = GridBagConstraints.HORIZONTAL;

    statusLabel = new JLabel(""); //NON-NLS
    supportStatusLabel = new JLabel(""); //NON-NLS

    progress = new JProgressBar();
    progress.setVisible(false);
    
    statusIconLabel.setIcon(accXESIcon);
    statusIconPanel.setLayout(new BorderLayout());
    statusIconPanel.add(statusIconLabel, BorderLayout.CENTER);
    
    messagePanel.add(statusLabel, constraints);
    constraints.weightx = 0.2;
    constraints.gridx = 2;
    messagePanel.add(supportStatusLabel, constraints);


    add(statusIconPanel, BorderLayout.WEST);
    add(messagePanel, BorderLayout.CENTER);
    add(stopBtn, BorderLayout.EAST);
    add(progress, BorderLayout.SOUTH);

    stopBtn.addActionListener(this);
  }

  /**
   * Process the action events
   * 
   * @param e
   *          the action event
   */
  public void actionPerformed(ActionEvent e)
  {
    /*
     * Stop button implemented to allow user to exit after starting a process
     * such as searching.
     */
    if (e.getSource().equals(stopBtn)) stop();
  }

  /**
   * User has stopped activity, so notify the cancel listeners.
   */
  private void stop()
  {
    this.cancelSupport.fireCancel(new CancelEvent(this));
  }


  /**
   * Runs directly on the calling thread, not through invokeLater.
   */
  public void maxProgressBar() 
  {
    progress.setValue(progress.getMaximum());
  }
  
  public void stopProgressBar()
  {
    progress.setVisible(false);
    progress.setValue(0);
  }

  public void updateProgressBar(ProgressEvent e)
  {
    // The sum is taken on the event thread from the bar's value when the runnable runs, not at
    // call time. For example, value 10 and fileProgress 5 set 15.
    final int fileProgress = e.getFileProgress();
    // A maximum of 0 keeps the current one. A nonzero maximum is applied at once, before the
    // queued value.
    if( e.getFileMaximum() !=0 ) progress.setMaximum(e.getFileMaximum());
    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progress.setValue(fileProgress + progress.getValue()); 
			}
    });
  } 
  
  /**
   * Start the progress bar at the beginning of the updating process.
   * 
   * @param min
   *          the minimum value
   * @param max
   *          the max value
   */
  public void startProgressBar(int min, int max)
  {
    // The value is zeroed before the bounds change, and the model then clamps it into [min, max].
    progress.setValue(0); // force start at 0
    progress.setMinimum(min);
    progress.setMaximum(max);
    progress.setVisible(true);
  }

	private class StatusACTPanel extends JPanel
    {
		private static final long serialVersionUID = 7526472295622777712L;
    
		public Insets getInsets()
		{
		  return new Insets(2, 2, 2, 5);
		}
    }

	public void jobBoundsChange(ProgressEvent e)
	{
		// null implementation
	}

	public void fileBoundsChange(ProgressEvent e)
	{
		// null implementation		
	}

	public void jobProgressChange(ProgressEvent e)
	{
		// null implementation
	}

	/**
	 * Only file progress moves the bar. Job and file bound changes are ignored.
	 */
	public void fileProgressChange(ProgressEvent e)
	{
		updateProgressBar(e);		
	}
  
    /**
     * Swing Timer ticks every 200 ms on the event thread, cycling eight frames, so one full turn
     * takes 1.6 s.
     */
    private class Spinner implements ActionListener {

  	/**
  	 * 0 means idle. Values 1 to 8 name the next frame to show.
  	 */
  	private int spinning = 0; //0 is off / 1,2 . . .is spin position //NON-NLS
  	
  	private Timer timer = new Timer(200, this);
  	
		public void startSpinning() 
		{	
			// Repeated starts are harmless. Each fresh start begins again at frame 1.
			if(!timer.isRunning())
			{
				spinning = 1;
				timer.start(); 
			}
		}

		public void stopSpinning() 
		{	
			if(timer.isRunning()) 
			{
				// After the timer stops, the state is set to 0, and one more rotation falls
				// through to default to restore the idle icon.
				timer.stop();
				spinning = 0;
				rotateSpinner();
			}		
		}

		public void actionPerformed(ActionEvent e) 
		{
			rotateSpinner();
		}
		
		private void rotateSpinner()
		{
				// Each case shows its frame and advances, and 8 wraps to 1. Any other value shows
				// the idle icon and leaves the state unchanged.
				switch( spinning )
				{
				  	case 1:
					    statusIconLabel.setIcon(spin1Icon);
					    spinning = 2;
					    break;
			  	case 2:
			  		statusIconLabel.setIcon(spin2Icon);
					    spinning = 3;
					    break;
				  	case 3:
				  		statusIconLabel.setIcon(spin3Icon);
				  		spinning = 4;
					    break;
			  	case 4:
				  		statusIconLabel.setIcon(spin4Icon);
					    spinning = 5;
					    break;
			  	case 5:
				  		statusIconLabel.setIcon(spin5Icon);
					    spinning = 6;
					    break;
			  	case 6:
	  				statusIconLabel.setIcon(spin6Icon);
	  				spinning = 7;
				    break;
			  	case 7:
				  		statusIconLabel.setIcon(spin7Icon);
					    spinning = 8;
					    break;
			  	case 8:
				  		statusIconLabel.setIcon(spin8Icon);
					    spinning = 1;
					    break;
			  	default : // including a 0 
				  		statusIconLabel.setIcon(accXESIcon);
		  	}
		}
	}
}
