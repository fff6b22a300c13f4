/*
 * Builds a bordered panel titled "Current Printer" that holds one white combo box, which starts
 * with no items and is laid out left-aligned.
 */
package xes.act.pmt;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * This panel contains a combo box for the current printer.
 */
public class CurrentDevicePanel extends JPanel {
  private static final long serialVersionUID = 7526472295622777712L;

  private JComboBox cboCurrentPrinter;

  public CurrentDevicePanel() {
    // initialize is public, and each call adds another combo box and points cboCurrentPrinter at
    // the newest one.
    initialize();
  }

  public void initialize() {
    setBorder(BorderFactory.createTitledBorder("Current Printer"));

    cboCurrentPrinter = new JComboBox<Object>();
    cboCurrentPrinter.setBackground(Color.white);

    FlowLayout cplayout = new FlowLayout();
    cplayout.setAlignment(FlowLayout.LEFT);
    setLayout(cplayout);

    // FlowLayout gives the combo box its preferred width instead of stretching it across the
    // panel.
    add(cboCurrentPrinter);
  }
}
