/*
 * Shows a titled panel with a single read-only port-name text field, which starts as "LPT1", and
 * moves that name to and from a ParallelParameters object. setParameters(ParallelParameters) must
 * run before the no-argument setParameters, because the latter writes into the object stored by
 * the former.
 */
package xes.javalib.connection;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import xes.javalib.i18n.UtilI18N;

public class ParallelConnectionPanel
extends JPanel
{
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String version = "$Revision: 1.5 $";
	ParallelParameters parameters;

	protected JTextField txtPort = null;

	public ParallelConnectionPanel()
	{
		initialize();
	}

	private void initialize() 
	{
		GridBagConstraints gbc = new GridBagConstraints ();

		setBorder(new TitledBorder (UtilI18N.getText ("ParallelPort")));
		setLayout(new BorderLayout ());

		JPanel parameterPanel = new JPanel (new GridBagLayout ());

		//
		// Port Name
		//
		JLabel lblPort = new JLabel (UtilI18N.getText ("PortName"));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.ipadx = 10;
		parameterPanel.add (lblPort, gbc);

		gbc.gridx = 1;
		gbc.ipadx = 0;
		txtPort = new JTextField ();
		txtPort.setColumns (10);
		// Not editable, so the name changes only through setParameters(ParallelParameters).
		txtPort.setEditable (false);
		txtPort.setText ("LPT1");
		parameterPanel.add (txtPort, gbc);

		add (parameterPanel, BorderLayout.WEST);
	}
	/**
	 * Copies the field text back into the object given to setParameters(ParallelParameters); until
	 * that call, parameters is null.
	 */
	public void setParameters () {
		parameters.setPortName (txtPort.getText ());
	}

	public void setParameters (ParallelParameters params) {
		parameters = params;
		txtPort.setText (parameters.getPortName ());
	}

	public void setParametersDefaults () {
		ParallelParameters params = (ParallelParameters)parameters.getDefaultParallelParameters ();
	}


	/**
	 * Disables the text field as well, because JPanel.setEnabled does not pass the state down to
	 * child components.
	 */
	public void setEnabled (boolean enable)
	{
		txtPort.setEnabled (enable);
		super.setEnabled (enable);
	}
}
