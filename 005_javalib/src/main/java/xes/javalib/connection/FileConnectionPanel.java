/*
 * Swing panel for editing the path held by a FileParameters object: a label and a text field on
 * one grid row inside a titled border. setParameters() must be called before extractValues(),
 * since extractValues() writes the text into that held object. Validation runs through isOK(),
 * which records a code in errorCode. throwAppException() turns that code into an AppException that
 * names the field, states the length limit and focuses the field.
 */
package xes.javalib.connection;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.XesTextField;

/**
 * A panel for entering the location of a print file.
 */
public class FileConnectionPanel extends JPanel {
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String version = "$Revision: 1.6 $";

	/**
	 * Upper bound passed with 0 to XesTextField.isValidStr when validating the path.
	 */
	public static final int PATH_MAXLEN = 256;

	public static final int NO_ERROR = 0;
	public static final int PATH_LENGTH_ERROR = -1;
    
	/**
	 * Written by isOK() and read by throwAppException().
	 */
	private int errorCode = NO_ERROR;
  
  
	private FileParameters parameters;
	protected XesTextField txtPath = null;


	public FileConnectionPanel() {
		initialize();
	}
	private void initialize() {
		// lay out GUI components
		GridBagConstraints constraints = new GridBagConstraints();
		this.setBorder(new TitledBorder(UtilI18N.getText("PrintToFile")));

		this.setLayout(new BorderLayout());
		JPanel parameterPanel = new JPanel(new GridBagLayout());

		// Path components
		JLabel lblPath = new JLabel(UtilI18N.getText("Default"));
		// Label cell: column 0, not stretched, 10 px internal width padding, and insets of 10 top,
		// 5 left, 15 bottom, 5 right.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.ipadx = 10;							// add some horizontal padding
		constraints.insets = new Insets(10,5,15,5); 	// ...with padding on left and right
		parameterPanel.add(lblPath,constraints);

		// The same constraints object is reused, so the text field keeps row 0 and the insets.
		// weightx 1 with horizontal fill gives it all extra width.
		constraints.gridx = 1;
		constraints.ipadx = 0;							// remove horizontal padding
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		txtPath = new XesTextField();
		parameterPanel.add(txtPath,constraints);

		add(parameterPanel,BorderLayout.CENTER);
	}
	public void setFocus() {
		txtPath.requestFocus();
	}

	public boolean isOK() {
		// Reset on each call so an earlier failure does not linger.
		errorCode = NO_ERROR;
		if(!txtPath.isValidStr(0, PATH_MAXLEN)) {
			errorCode = PATH_LENGTH_ERROR;
			return false;
		}
		return true;
	}

	/**
	 * @throws AppException 
	 * 
	 */
	private void throwAppException() throws AppException {
		// Severity 4. Throws only for PATH_LENGTH_ERROR; with NO_ERROR it returns without
		// throwing, and extractValues() calls it only after isOK() has failed.
		AppException appException = new AppException(4);

		if(errorCode == PATH_LENGTH_ERROR) {
				txtPath.requestFocus();
        // Two messages: an invalid-value message naming the field by its label, then the length
        // limit of 256.
        appException.appendMsg(UtilI18N.getText("InvalidValue",new String[] { UtilI18N.getText("Default")}));
        appException.appendMsg(UtilI18N.getText("Msg.FieldLength",new String[] { new String(Integer.toString(PATH_MAXLEN)) }));
				throw appException;
		}
	}
	/**
	 *  Extracts the values from the edit fields and saves them to the storage structure
	 *  but only if the edit fields are valid.
	 *
	 * @throws AppException
	 */
	public void extractValues() throws AppException {
		if(isOK()) {
			parameters.setPath(txtPath.getText());
		} else {
			throwAppException();
		}
	}
	/**
	 * params must be non-null. The field shows its path at once, and later edits from
	 * extractValues() go into this same object.
	 */
	public void setParameters(FileParameters params) {
		parameters = params;
		txtPath.setText(parameters.getPath());
	}
	@Override
	public void setEnabled(boolean enable) {
		// The text field is disabled explicitly, because disabling a JPanel does not disable its
		// children.
		txtPath.setEnabled(enable);
		super.setEnabled(enable);
	}
}
