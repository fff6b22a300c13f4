package xes.act.pmt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * This panel allows the user to set the priority of jobs based on an
 * integer set by a scroll bar.
 */

public class ChangePriorityPanel extends JPanel {
    private static final long serialVersionUID = 7526472295622777712L;

  /**
   * Passed to logStackTrace when the help page fails.
   */
  private static final String SOURCE_CODE_VERSION =
    "$Revision: 1.4 $";

  // help file names
  private static final String HELP_FILE =
    "commandp.htm#priority";

  // min,max,and default values of the slider display
  public static final int MIN_SLIDER = 1;          //slider min
  /**
   * Slider range is 1 to 10. setSliderValue ignores values outside it.
   */
  public static final int MAX_SLIDER = 10;         //slider max
  public static final int DEFAULT_SLIDER = 5;      //slider default

  // local window reference
  private int latestSliderValue;
  private JButton btnOK;
  private JButton btnCancel;
  private JButton btnHelp;
  private Window window;

  // GUI components
  protected JSlider sliderPriority;

  public ChangePriorityPanel(Window window) {
    this.window = window;
    initialize();
  }


  /**
   * The stored value starts at 5, matching DEFAULT_SLIDER, so a dialog cancelled before any OK
   * returns 5.
   */
  private void initialize() {
    this.setLayout(new BorderLayout());

    //set default sliderValue to 5
    setLatestSliderValue(5);

    // add slider to display
    sliderPriority = new JSlider(JSlider.HORIZONTAL,MIN_SLIDER,MAX_SLIDER,DEFAULT_SLIDER);

    sliderPriority.setPaintLabels(true);
    sliderPriority.setPaintTicks(true);
    // With tick spacing 1, the knob always rests on a whole priority.
    sliderPriority.setSnapToTicks(true);
    sliderPriority.setMajorTickSpacing(1);
    sliderPriority.setEnabled(true);

    // create buttons
    JPanel buttonPanel = new JPanel(false);
    btnOK = new JButton(UtilI18N.getText("OK"));
    // The handlers are looked up on the window by method name. The window must provide
    // closeDialog, cancelDialog and help taking an ActionEvent.
    btnOK.addActionListener(new JEventListener(window, "closeDialog", "actionPerformed"));
    btnCancel = new JButton(UtilI18N.getText("Cancel"));
    btnCancel.addActionListener(new JEventListener(window, "cancelDialog", "actionPerformed"));

    btnHelp = new JButton(UtilI18N.getText("Help"));
    btnHelp.addActionListener(new JEventListener(window, "help", "actionPerformed"));

    FlowLayout buttonLayout = new FlowLayout();
    buttonLayout.setAlignment(FlowLayout.RIGHT);
    buttonPanel.setLayout(buttonLayout);
    buttonPanel.add(btnOK);
    buttonPanel.add(btnCancel);
    buttonPanel.add(btnHelp);

    // add components to display
    this.add(sliderPriority, BorderLayout.CENTER);
    this.add(buttonPanel, BorderLayout.SOUTH);

    this.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(UtilI18N.getText("SelectNewPriority")),
                                       (BorderFactory.createEmptyBorder(5,5,5,5))));
  }


  /**
   * Gets new priority, closes dialog.
   */

  public void onOK() {
    // Only OK copies the slider into the stored value. Cancel leaves the previous value.
    setLatestSliderValue(sliderPriority.getValue());
    // Hiding the modal window lets showDialog return.
    window.setVisible(false);
  }


  /**
   * Closes dialog.
   */

  public void onCancel() {
    window.setVisible(false);
  }


  /**
   * Shows the help page.
   */

  public void help() {
    // A help failure is logged and shown as an alert, and is not rethrown.
    try {
      HelpViewer.showHelp(HELP_FILE);
    } catch(Exception ex) {
      AppException appException =
        new AppException(4);
      appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
      appException.logStackTrace(SOURCE_CODE_VERSION);
      SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"),
                           UtilI18N.getText("Title.QUE"),
                           1, 4);
    }
  }


  	/**
	 * Gets the slider's value.
	 * @return Contains the latest value of the slider.
	 */

    public int getLatestSliderValue() {
      return latestSliderValue;
    }


	/**
	 * Sets the slider's value.
	 * @param value Contains the new value of the slider.
	 */

  public void setLatestSliderValue(int value) {
    latestSliderValue = value;
  }


	/**
	 * Sets the slider's position
	 * @param value Contains the new value of the slider.
	 */

  public void setSliderValue(int value) {
    // Out-of-range values are ignored, so neither the slider nor the stored value changes.
    if (value < MIN_SLIDER || value > MAX_SLIDER) {
		return;
    }
    sliderPriority.setValue(value);
    setLatestSliderValue(value);
  }
}
