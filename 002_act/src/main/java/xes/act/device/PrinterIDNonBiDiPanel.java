/*
 * Shows whether JBA is available as a disabled check box, so it only displays the state and the
 * user cannot change it. setParameters ticks the box from PrinterIDParameters.isJBAAvailable,
 * which decides from the firmware version.
 */
package xes.act.device;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import xes.javalib.i18n.UtilI18N;

public class PrinterIDNonBiDiPanel extends PrinterIDPanel {

	private static final long serialVersionUID = 7526472295622777712L;

  private JCheckBox chkJBA = null;

  public PrinterIDNonBiDiPanel() {
    initialize();
  } // end PrinterIDNonBiDiPanel

  private void initialize() {
	JPanel panel = new JPanel();
	GridBagConstraints gbc = new GridBagConstraints();

    panel.setLayout( new GridBagLayout() );
    chkJBA = new JCheckBox( UtilI18N.getText( "JBAVersion" ) );
	chkJBA.setEnabled( false );
    // prepare the parameter section
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.ipadx = 10;
    panel.add( chkJBA, gbc );

    add( panel, BorderLayout.WEST );
  } // end initialize

  public void setParameters( PrinterIDParameters params ) {
	this.parameters = params;
	// A null or unknown firmware version makes isJBAAvailable return true, so the box is ticked in
	// that case.
	chkJBA.setSelected( params.isJBAAvailable() );
  } // end setParameters

} // end PrinterIDNonBiDiPanel
