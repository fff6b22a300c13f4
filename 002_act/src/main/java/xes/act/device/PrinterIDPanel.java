/*
 * Abstract base for the printer ID panels: its constructor sets a localized titled border and a
 * BorderLayout, and subclasses add their own grid. Both subclasses here store the parameters in
 * the protected field and display values from them.
 */
package xes.act.device;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import xes.javalib.i18n.UtilI18N;

public abstract class PrinterIDPanel extends JPanel {

	protected PrinterIDParameters parameters;
private static final long serialVersionUID = 7526472295622777712L;

  public PrinterIDPanel() {
    initialize();
  } // end PrinterIDPanel

  private void initialize() {
	setBorder( new TitledBorder( UtilI18N.getText( "PrinterID" ) ) );
	setLayout( new BorderLayout() );
  } // end initialize

  public abstract void setParameters( PrinterIDParameters params );

} // end PrinterIDPanel
