package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import xes.ejb.eas.dbe.JobOptPK;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * The fields of the job accounting options dialog: what the printers record of each job, the
 * units the records are shown in, how many days raw records are kept and the largest job log
 * a printer keeps. The dialog reads the values back when the user applies them.
 */
public class easJobOptionsPanel extends JPanel
{
	private static final long serialVersionUID = 7526472295622777712L;

	/** Characters of the two number fields. */
	private static final int NUMBER_COLUMNS = 6;

	private JCheckBox finisherBox;
	private JCheckBox compTimeBox;
	private JCheckBox compStBox;
	private JCheckBox imgDestBox;
	private JCheckBox jobSetsBox;
	private JCheckBox haltBox;
	private JCheckBox scanImgBox;
	private JCheckBox metricBox;
	private JTextField keepIntervalField;
	private JTextField maxLogField;

	/** The values last handed in, to tell whether the user changed any. */
	private JobOptPK shown = null;
	/** Set when the values were changed by other means than typing (the dialog's reset). */
	private boolean dirty = false;

	/**
	 * @param dialog -- The job options dialog that reads the values.
	 */
	public easJobOptionsPanel(easJobOptionsDlg dialog)
	{
		init();
	}

	private void init()
	{
		JPanel recordPanel = new JPanel(new GridLayout(4, 2));
		recordPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("JobOptRecord")));
		recordPanel.add(finisherBox = new JCheckBox(UtilI18N.getText("JobOptFinisher")));
		recordPanel.add(compTimeBox = new JCheckBox(UtilI18N.getText("JobOptCompTime")));
		recordPanel.add(compStBox = new JCheckBox(UtilI18N.getText("JobOptCompState")));
		recordPanel.add(imgDestBox = new JCheckBox(UtilI18N.getText("JobOptImgDest")));
		recordPanel.add(jobSetsBox = new JCheckBox(UtilI18N.getText("JobOptJobSets")));
		recordPanel.add(haltBox = new JCheckBox(UtilI18N.getText("JobOptHalt")));
		recordPanel.add(scanImgBox = new JCheckBox(UtilI18N.getText("JobOptScanImg")));
		recordPanel.add(metricBox = new JCheckBox(UtilI18N.getText("JobOptMetric")));

		JPanel numberPanel = new JPanel(new GridLayout(2, 2));
		numberPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("JobOptLimits")));
		numberPanel.add(new JLabel(UtilI18N.getText("JobOptKeepInterval")));
		numberPanel.add(keepIntervalField = new JTextField(NUMBER_COLUMNS));
		numberPanel.add(new JLabel(UtilI18N.getText("JobOptMaxLog")));
		numberPanel.add(maxLogField = new JTextField(NUMBER_COLUMNS));

		setLayout(new BorderLayout());
		add(recordPanel, BorderLayout.CENTER);
		add(numberPanel, BorderLayout.SOUTH);
	}

	/**
	 * Shows the values of the options record; they become the unchanged state.
	 */
	public void updateValues(JobOptPK options)
	{
		shown = options;
		dirty = false;
		finisherBox.setSelected(options.getFinDat());
		compTimeBox.setSelected(options.getCompTime());
		compStBox.setSelected(options.getCompSt());
		imgDestBox.setSelected(options.getImgDest());
		jobSetsBox.setSelected(options.getJobSets());
		haltBox.setSelected(options.getHalt());
		scanImgBox.setSelected(options.getScanImg());
		metricBox.setSelected(options.getMediaOvhd());
		keepIntervalField.setText(String.valueOf(options.getRawKeepInt()));
		maxLogField.setText(String.valueOf(options.getMaxLog()));
	}

	/**
	 * Marks the values as changed whatever they hold.
	 */
	public void dirty()
	{
		dirty = true;
	}

	/**
	 * Whether the values differ from the record last shown, or were marked changed.
	 */
	public boolean checkForChanges()
	{
		if (dirty || shown == null) {
			return dirty;
		}
		return finisherBox.isSelected() != shown.getFinDat()
			|| compTimeBox.isSelected() != shown.getCompTime()
			|| compStBox.isSelected() != shown.getCompSt()
			|| imgDestBox.isSelected() != shown.getImgDest()
			|| jobSetsBox.isSelected() != shown.getJobSets()
			|| haltBox.isSelected() != shown.getHalt()
			|| scanImgBox.isSelected() != shown.getScanImg()
			|| metricBox.isSelected() != shown.getMediaOvhd()
			|| getKeepInterval() != shown.getRawKeepInt()
			|| getMaxLog() != shown.getMaxLog();
	}

	/**
	 * Whether the values can be saved: both number fields hold whole numbers.
	 */
	public boolean isOK()
	{
		return parse(keepIntervalField) != Integer.MIN_VALUE && parse(maxLogField) != Integer.MIN_VALUE;
	}

	/**
	 * Tells the user why the values cannot be saved.
	 */
	public void postErrorDialog()
	{
		SwingAlert.showAlert(UtilI18N.getText("Msg.InvalidJobOption"), easJobOptionsDlg.DIALOG_TITLE,
				SwingAlert.OK, SwingAlert.ERROR);
		keepIntervalField.requestFocus();
	}

	public boolean isFinisherChecked() { return finisherBox.isSelected(); }
	public boolean isCompTimeChecked() { return compTimeBox.isSelected(); }
	public boolean isCompStChecked() { return compStBox.isSelected(); }
	public boolean isImgDestChecked() { return imgDestBox.isSelected(); }
	public boolean isJobSetsChecked() { return jobSetsBox.isSelected(); }
	public boolean isHaltChecked() { return haltBox.isSelected(); }
	public boolean isScanImgChecked() { return scanImgBox.isSelected(); }
	public boolean isMetricChecked() { return metricBox.isSelected(); }

	/**
	 * The days raw records are kept, as typed.
	 */
	public int getKeepInterval()
	{
		return parse(keepIntervalField);
	}

	/**
	 * The largest job log, as typed.
	 */
	public int getMaxLog()
	{
		return parse(maxLogField);
	}

	/**
	 * The whole number in the field, or Integer.MIN_VALUE when it holds none.
	 */
	private int parse(JTextField field)
	{
		try {
			return Integer.parseInt(field.getText().trim());
		}
		catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}
}
