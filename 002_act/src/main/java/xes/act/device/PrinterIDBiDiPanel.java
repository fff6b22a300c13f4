/*
 * Shows a printer's model name and firmware version in two read-only text fields, with labels in a
 * two-by-two grid. Both fields show the localized unknown text until setParameters copies the
 * values in. The superclass constructor runs first and sets the titled border and BorderLayout
 * that the final add relies on.
 */
package xes.act.device;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import xes.javalib.i18n.UtilI18N;

public class PrinterIDBiDiPanel extends PrinterIDPanel {

	private static final long serialVersionUID = 7526472295622777712L;

  private JTextField txtModelName;
  private JTextField txtModelVersion;

  /**
   * The superclass constructor has already run, so the BorderLayout that initialize uses is in
   * place.
   */
  public PrinterIDBiDiPanel() {
    initialize();
  } // end PrinterIDBiDiPanel

  private void initialize() {
	JLabel lblModelName; 
	JLabel lblModelVersion;
	JPanel panel = new JPanel();
	GridBagConstraints gbc = new GridBagConstraints();

    panel.setLayout( new GridBagLayout() );

    lblModelName = new JLabel( UtilI18N.getText( "ModelName" ) );
    lblModelVersion = new JLabel( UtilI18N.getText( "ModelVersion" ) );

    // prepare the parameter section
    gbc.gridx = 0;
    gbc.gridy = 0;
    // The same constraints object is reused for every cell; only gridx and gridy change later, so
    // every component keeps the west anchor, no fill and 10 pixels of horizontal padding.
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.ipadx = 10;
    panel.add( lblModelName, gbc );

    gbc.gridx = 0;
    gbc.gridy = 1;
    panel.add( lblModelVersion, gbc );

    gbc.gridx = 1;
    gbc.gridy = 0;
    txtModelName = new JTextField();
    txtModelName.setColumns( 30 );
    txtModelName.setEditable( false );
    // The editable flag is off, so the user cannot change the field; only setParameters changes
    // it.
    txtModelName.setText( PrinterIDParameters.UNKNOWN );
    panel.add( txtModelName, gbc );

    gbc.gridx = 1;
    gbc.gridy = 1;
    txtModelVersion = new JTextField();
    txtModelVersion.setColumns( 10 );
    txtModelVersion.setEditable( false );
    txtModelVersion.setText( PrinterIDParameters.UNKNOWN );
    panel.add( txtModelVersion, gbc );

    // Placing the grid in the west region keeps it at its preferred size on the left instead of
    // stretching it.
    add( panel, BorderLayout.WEST );
  } // end initialize

  public void setParameters( PrinterIDParameters params ) {
	// The parameters are kept in the inherited field, then the version field is filled from the
	// firmware version.
	this.parameters = params;
    txtModelName.setText( params.getModelName() );
    txtModelVersion.setText( params.getFirmwareVersion() );
  } // setParameters

} // end PrinterIDBiDiPanel
