package xes.act.pmt;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

import xes.javalib.i18n.UtilI18N;

/**
 * This dialog allows the user to set the priority of jobs based on an
 * integer set by a scroll bar. This panel creates instances of
 * ChangePriorityPanel
 *
 * @see xes.act.pmt.ChangePriorityPanel
 */

public class ChangePriorityDlg extends JDialog {
  private static final long serialVersionUID = 7526472295622777712L;

  private static final String DIALOG_TITLE =
    UtilI18N.getText("ChangePriority");

  private ChangePriorityPanel mainPanel = null;
  private boolean shaded = false;

  //constructor
  public ChangePriorityDlg(JFrame parent) {
    // Modal, so setVisible(true) in showDialog blocks until the dialog is hidden.
    super(parent, DIALOG_TITLE, true);
    initialize();
  }


  private void initialize() {
    // add a component listener
    ComponentListener compListener = new ComponentAdapter() {
      // Keeps the dialog at least its preferred size. Only a dimension below preferred is raised,
      // and setSize is called only then.
      public void componentResized(ComponentEvent e) {
        int width = getSize().width;
        int height = getSize().height;

        if( getSize().width < getPreferredSize().width)
          width = getPreferredSize().width;
        if( getSize().height < getPreferredSize().height)
          height = getPreferredSize().height;
        if( getSize().width < getPreferredSize().width ||
            getSize().height < getPreferredSize().height) {
          setSize(width, height);
        }
      }
    };
    this.addComponentListener(compListener);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // shaded is only ever set to true here, on Linux, and nothing in this class clears it.
        if (System.getProperty("os.name").indexOf("Linux") != -1) {
          shaded = true;
        }
        // Closing hides the dialog rather than disposing it, so showDialog returns the stored
        // value unchanged, as with Cancel.
        ChangePriorityDlg.this.setVisible(false);
      }
    });
    mainPanel = new ChangePriorityPanel(this);
    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    pack();
  }


  /**
   * Displays the ChangePriority dialog.
   * @param sliderValue Contains the current priority of the job.
   * @return Contains the new priority of the job.
   */

  public int showDialog(int sliderValue) {
    // Set before showing, because the modal setVisible does not return until OK, Cancel or close
    // hides the dialog.
    mainPanel.setSliderValue(sliderValue);
    super.setVisible(true);

    // This is the input value unless OK stored a new one. An out-of-range input returns the
    // previously stored value, 5 at first.
    return mainPanel.getLatestSliderValue();
  }


  /**
   ActionListener for the OK button.
   @param e Contains the ActionEvent.
   */

  public void closeDialog(ActionEvent e) {
    mainPanel.onOK();
  }


  /**
   * ActionListener for the Cancel button.
   * @param e Contains the ActionEvent.
   */

  public void cancelDialog(ActionEvent e) {
    mainPanel.onCancel();
  }


  /**
   * ActionListener for the help button.
   * @param e Contains the ActionEvent.
   */

  public void help(ActionEvent e) {
    mainPanel.help();
  }


  /**
   * Checks to see if this frame is currently shaded (minimized).
   * @return Contains true if shaded, otherwise false.
   */

    public boolean isShaded() {
    return shaded;
  }
}
