package xes.javalib.connection;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import xes.javalib.i18n.UtilI18N;

/**
 * Shows serial parameters in read-only text fields. Values come only from setParameters(params) or
 * setParameterDefaults().
 */
public class SerialConnectionPanel extends JPanel {

    private static final long serialVersionUID = 7526472295622777712L;
    private static final String version = "$Revision: 1.5 $";
    private SerialParameters parameters;

    private JTextField baud, flowControlIn, flowControlOut, parity;
   private JTextField txtPort = null;

    /**
     * Constructor
     */
    public SerialConnectionPanel() {
        initialize();
    } // END constructor


    // Initializes the panel components
    private void initialize() {
   
	GridBagConstraints constraints = new GridBagConstraints();

	this.setBorder(new TitledBorder(UtilI18N.getText("SerialPort")));
	setLayout(new BorderLayout());

	final JPanel parameterPanel = new JPanel(new GridBagLayout());

	// Fields start with placeholder text until setParameters(params) is called.
	txtPort = new JTextField();
	txtPort.setColumns(10);
	txtPort.setEditable(false);
	txtPort.setText("COM1");
        
        baud = new JTextField();
        baud.setColumns(10);
        baud.setEditable(false);
        baud.setText("9600");
        
        flowControlIn = new JTextField();
        flowControlIn.setColumns(10);
        flowControlIn.setEditable(false);
        flowControlIn.setText(UtilI18N.getText("None"));
        
        flowControlOut = new JTextField();
        flowControlOut.setColumns(10);
        flowControlOut.setEditable(false);
        flowControlOut.setText(UtilI18N.getText("None"));
        
        parity = new JTextField();
        parity.setColumns(10);
        parity.setEditable(false);
        parity.setText(UtilI18N.getText("None"));

	// Port name label
	final JLabel lblPort = new JLabel(UtilI18N.getText("PortName"));
        
        final JLabel lblBaud = new JLabel(UtilI18N.getText("BaudRate"));
        
        final JLabel lblFlowIn = new JLabel(UtilI18N.getText("FlowControlIn"));
        
        final JLabel lblFlowOut = new JLabel(UtilI18N.getText("FlowControlOut"));
        
        final JLabel lblParity = new JLabel(UtilI18N.getText("Parity"));

	// Layout port label
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.weightx = 0;
	constraints.weighty = 0;
	constraints.ipadx = 10;
	parameterPanel.add(lblPort, constraints);
        
        // Layout baud rate label
	constraints.gridy = 1;
	parameterPanel.add(lblBaud, constraints);
        
        // Layout flow control in label
	constraints.gridy = 2;
	parameterPanel.add(lblFlowIn, constraints);
        
        // Layout flow control out label
	constraints.gridy = 3;
	parameterPanel.add(lblFlowOut, constraints);
        
        // Layout parity label
	constraints.gridy = 4;
	parameterPanel.add(lblParity, constraints);

	// Layout port text field
	constraints.gridx = 1;
	constraints.gridy = 0;
	parameterPanel.add(txtPort, constraints);
        
        // Layout baud text field
	constraints.gridy = 1;
	parameterPanel.add(baud, constraints);
        
        // Layout flow control in text field
	constraints.gridy = 2;
	parameterPanel.add(flowControlIn, constraints);
        
        // Layout flow control out text field
	constraints.gridy = 3;
	parameterPanel.add(flowControlOut, constraints);
        
        // Layout parity text field
	constraints.gridy = 4;
	parameterPanel.add(parity, constraints);

	// Add parameter panel
	add(parameterPanel, BorderLayout.WEST);

    } // END initialize 

    /** 
     * Sets the parameters to be edited with this panel.
     *  @param params The parameters to set in the field
     */
    public void setParameters(SerialParameters params)
        {
        // The reference is kept, so setParameters() later writes the field text back into this
        // same object. Call this before setParameters() or setParameterDefaults(), or they fail on
        // null.
        parameters = params;
        
        txtPort.setText(parameters.getPortName());

        baud.setText(parameters.getBaudRateString());

        flowControlIn.setText(parameters.getFlowControlInString());

        flowControlOut.setText(parameters.getFlowControlOutString());

        parity.setText(parameters.getParityString());

        }

    /**
     * Sets the display field values to the parameters object
     */
    public void setParameters()
        {
        // Writes back the text produced by the get...String accessors, not numeric values.
        parameters.setPortName(txtPort.getText());
        parameters.setBaudRate(baud.getText());
        parameters.setFlowControlIn(flowControlIn.getText());
        parameters.setFlowControlOut(flowControlOut.getText());
        parameters.setParity(parity.getText());
        }

    /**
     * Sets the display field values to the default parameters
     */
    public void setParameterDefaults()
        {
        // Defaults replace every field except the port name, which stays as shown.
        SerialParameters params = (SerialParameters) parameters.getDefaultSerialParameters();

        baud.setText(params.getBaudRateString());
        flowControlIn.setText(params.getFlowControlInString());
        flowControlOut.setText(params.getFlowControlOutString());
        parity.setText(params.getParityString());
        this.repaint();
        }

    /**
    * Set parameter displays enabled/disabled.
    * @param enable enable/disabled the panel.
    */
   @Override
   public void setEnabled(final boolean enable) {
      txtPort.setEnabled(enable);
      baud.setEnabled(enable);
      parity.setEnabled(enable);
      flowControlIn.setEnabled(enable);
      flowControlOut.setEnabled(enable);

      // The child fields are switched first so they follow the panel's state.
      super.setEnabled(enable);
   }
}
