/*
 * Builds the Swing panel for rendering settings: a checkbox that gates a grid of combo boxes,
 * filled from MenuMap by list number, and three range-limited spinners for contrast, lightness and
 * fineline pixel threshold. updateValues copies a RenderData into the widgets, and extractValues
 * copies them back only when isOK passes. isOK records which spinner failed in errorCode, and
 * postErrorDialog reads that field, so isOK must run before postErrorDialog. When given a tabbed
 * pane, the panel listens for tab changes and pulls the selection back to itself while a value is
 * invalid. The static colorAvailable flag decides, inside setEnabled, whether the color combos can
 * be enabled at all.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesSpinControl;

// RenderPanel holds everything that goes with the "Render" tab
public class RenderPanel extends XesPanel
{
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.8 $";

	/**
	 * isOK sets errorCode to one of these codes, and postErrorDialog picks its message from it.
	 */
	private static final int NO_ERROR = 0;
	private static final int CONTRAST_ERROR = -1;
	private static final int LIGHTNESS_ERROR = -2;
	private static final int FINELINE_PT_ERROR = -3;

	private static final String DIALOG_TITLE = UtilI18N.getText("Title.DST");

	// Do we have color?
	public static boolean colorAvailable = true;
	/**
	 * The flag is static, so it affects every RenderPanel; it is only read in setEnabled, so a
	 * change shows up at the next setEnabled call.
	 */
	public static void setColorAvailable(final boolean colorAvailable)
	{
		RenderPanel.colorAvailable = colorAvailable;
	}

	private JLabel lblQualityMode = new JLabel(
			UtilI18N.getText("QualityMode"));
	private JLabel lblFinelineGSR = new JLabel(
			UtilI18N.getText("FinelineGrayscaleRendering"));
	private JLabel lblFinelinePT = new JLabel(
			UtilI18N.getText("FinelinePixelThreshold"));
	private JLabel lblRenderMode = new JLabel(UtilI18N
			.getText("RenderMode"));
	private JLabel lblDocumentType = new JLabel(UtilI18N
			.getText("DocumentType"));
	private JLabel lblVectorHalftone = new JLabel(UtilI18N
			.getText("VectorHalftone"));
	private JLabel lblRasterHalftone = new JLabel(UtilI18N
			.getText("RasterHalftone"));
	private JLabel lblContrast = new JLabel(
			UtilI18N.getText("Contrast"));
	private JLabel lblLightness = new JLabel(
			UtilI18N.getText("Lightness"));
	private JLabel lblMinLineWidth = new JLabel(UtilI18N
			.getText("MinLineWidth"));

	protected JLabel lblWarning = new JLabel(
			UtilI18N
					.getText("Settings only available with AccXES firmware 8.0 or greater"));

	// GUI Components
	private JCheckBox cbEnableFields = null;
	// Spinners
	private XesSpinControl spinContrast = new XesSpinControl(-10, 10, 0);
	/**
	 * The limits that postErrorDialog reports are written there as literals (-10 to 10 here, 1 to
	 * 25 for the fineline spinner), so a range change must be made in both places.
	 */
	private XesSpinControl spinLightness = new XesSpinControl(-10, 10, 0);
	private XesSpinControl spinFinelinePT = new XesSpinControl(1, 25, 7);
	// Combos
	private JComboBox cmRenderMode = MenuMap
			.fillComboBox(26);
	private JComboBox cmDocumentType = MenuMap
			.fillComboBox(27);
	private JComboBox cmVectorHalftone = MenuMap
			.fillComboBox(28);
	private JComboBox cmRasterHalftone = MenuMap
			.fillComboBox(32);
	private JComboBox cmQualityMode = MenuMap
			.fillComboBox(29);
	private JComboBox cmFinelineGSR = MenuMap
			.fillComboBox(30);
	private JComboBox cmMinLineWidth = MenuMap
			.fillComboBox(34);

	private JTabbedPane myTab = null;

	/**
	 * Shared between isOK, which writes it, and postErrorDialog, which reads it.
	 */
	private int errorCode = NO_ERROR;

	public RenderPanel(final boolean isJobPanel)
	{
		super(new BorderLayout());
		// With no tab pane, no change listener is added, and stateChanged returns at once.
		initialize(null, isJobPanel);
	}

	public RenderPanel(final JTabbedPane tab, final boolean isJobPanel)
	{
		super(new BorderLayout());
		initialize(tab, isJobPanel);
	}

	/**
	 * Stores the tab pane, builds the layout, wires the checkbox, then loads the values of a fresh
	 * RenderData. It never calls setEnabled, so the fields' enabled state is left for the caller
	 * to set.
	 */
	protected void initialize(final JTabbedPane tab, final boolean isJobPanel)
	{
		myTab = tab;
		
		if (myTab != null)
			myTab.addChangeListener(new JEventListener(this,
					"stateChanged", "stateChanged"));

		// This one constraints object is reused for every add, so each field set here carries over
		// to later adds until it is overwritten, such as the insets set before the spinners.
		final GridBagConstraints constraints = new GridBagConstraints();

		// Set up the Panel

		final XesPanel mainPanel = new XesPanel(1, 0, 1, 0,
				new GridBagLayout());
		final XesPanel colorPanel = new XesPanel(new GridBagLayout(),
			UtilI18N.getText("Color"));
		final XesPanel restPanel = new XesPanel(new GridBagLayout(),
			UtilI18N.getText("ColorAndMonochrome"));

		// Rendering Enable
		constraints.gridx = 0;
		constraints.gridy = 0;
		// The checkbox spans both columns, so the labels and controls below line up under it.
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.ipadx = 10;
		constraints.ipady = 20;
		cbEnableFields = new JCheckBox(
				UtilI18N.getText("ApplyRendering"));
		mainPanel.add(cbEnableFields, constraints);

		// Labels - Color
		constraints.gridy = 0;
		constraints.weightx = 0.0;
		constraints.gridwidth = 1;
		colorPanel.add(lblRenderMode, constraints);
		constraints.gridy = 1;
		colorPanel.add(lblQualityMode, constraints);
		
		// Labels - Monochrome and Rest
		constraints.gridy = 0;
		restPanel.add(lblDocumentType, constraints);
		constraints.gridy = 1;
		restPanel.add(lblVectorHalftone, constraints);
		constraints.gridy = 2;
		restPanel.add(lblRasterHalftone, constraints);
		constraints.gridy = 3;
		restPanel.add(lblMinLineWidth, constraints);
		constraints.gridy = 4;
		restPanel.add(lblFinelineGSR, constraints);
		constraints.gridy = 5;
		restPanel.add(lblFinelinePT, constraints);
		constraints.gridy = 6;
		restPanel.add(lblContrast, constraints);
		constraints.gridy = 7;
		restPanel.add(lblLightness, constraints);

		// Selection Boxes and Spinners - Color
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.ipady = 10;
		colorPanel.add(cmRenderMode, constraints);
		constraints.gridy = 1;
		colorPanel.add(cmQualityMode, constraints);

		// Selection Boxes and Spinners - Monochrome and Rest
		constraints.gridy = 0;
		restPanel.add(cmDocumentType, constraints);
		constraints.gridy = 1;
		restPanel.add(cmVectorHalftone, constraints);
		constraints.gridy = 2;
		restPanel.add(cmRasterHalftone, constraints);
		constraints.gridy = 3;
		restPanel.add(cmMinLineWidth, constraints);
		constraints.gridy = 4;
		restPanel.add(cmFinelineGSR, constraints);
		constraints.gridy = 5;
		constraints.ipady = 0;
		// Spinners get no vertical padding, and a right inset of 150 keeps them narrow; both
		// settings also apply to the two spinners added after this one.
		constraints.insets = new Insets(0, 0, 0, 150);
		restPanel.add(spinFinelinePT, constraints);
		constraints.gridy = 6;
		restPanel.add(spinContrast, constraints);
		constraints.gridy = 7;
		restPanel.add(spinLightness, constraints);

		// The checkbox goes on top, the color-and-monochrome group in the middle, and the
		// color-only group at the bottom.
		final XesPanel outerPanel = new XesPanel(new BorderLayout());
		outerPanel.add(mainPanel, BorderLayout.NORTH);
		outerPanel.add(restPanel, BorderLayout.CENTER);
		outerPanel.add(colorPanel, BorderLayout.SOUTH);

		add(outerPanel, BorderLayout.CENTER);

		// Listeners
		cbEnableFields.addActionListener(new JEventListener(this,
			"enablePageAction", "actionPerformed"));

		// Values
		updateValues(new RenderData());
	}

	/**
	 * Updates the enable state of the fields from the checkbox, or posts an
	 * error dialog if the current values are invalid.
	 * @param e the checkbox ActionEvent
	 */
	public void enablePageAction(final ActionEvent e)
	{
		// If the values are valid, the fields follow the checkbox. The false second argument
		// leaves the checkbox's own enabled state alone. If a value is invalid, the checkbox is
		// ticked again so the fields stay editable for correction, and the dialog reports the
		// error that isOK just recorded.
		if(isOK())
		{
			setEnabled(false, false);
		}
		else
		{
			if(!cbEnableFields.isSelected())
			{
				cbEnableFields.setSelected(true);
			}
			
			postErrorDialog();
		}
	}

	/**
	 * If a value is invalid and another tab was chosen, this tab is selected again. That selection
	 * fires this listener once more; now the indexes match, so the dialog is posted on that second
	 * call.
	 */
	public void stateChanged(final ChangeEvent e)
	{
		if (myTab == null)
			return;

		final int myIndex = myTab.indexOfComponent(this);

		// Values are invalid - keep this tab selected
		if (!isOK())
		{
			// Current tab is not this tab
			if (myIndex != myTab.getSelectedIndex())
				myTab.setSelectedIndex(myIndex);

			// Post an error dialog
			else
			{
				postErrorDialog();
			}
		}
	}

	/**
	 * The spinners are checked in a fixed order, and only the first failure is recorded. For
	 * example, if both contrast and lightness are invalid, errorCode becomes CONTRAST_ERROR and
	 * the dialog names only contrast.
	 */
	public boolean isOK()
	{
		if (!spinContrast.isOK())
		{
			errorCode = CONTRAST_ERROR;
			return false;
		}
		else if (!spinLightness.isOK())
		{
			errorCode = LIGHTNESS_ERROR;
			return false;
		}
		else if (!spinFinelinePT.isOK())
		{
			errorCode = FINELINE_PT_ERROR;
			return false;
		}
		else
		{
			errorCode = NO_ERROR;
			return true;
		}
	}

	/**
	 * Each combo is selected by building a MenuMap from the stored value and the list number. A
	 * non-editable JComboBox keeps its old selection if no equal item exists. Each spinner has its
	 * own try block, so one bad value does not stop the others, and the result is false if any of
	 * them threw. Enabled state is not refreshed here.
	 */
	public boolean updateValues(final RenderData dataIn)
	{
		boolean success = true;

		cbEnableFields.setSelected(dataIn.getEnableFields());

		cmRenderMode.setSelectedItem(new MenuMap(dataIn.getRenderMode(),
				26));
		cmDocumentType.setSelectedItem(new MenuMap(dataIn.getDocType(),
				27));
		cmVectorHalftone.setSelectedItem(new MenuMap(dataIn
				.getVectorHalftone(), 28));
		cmRasterHalftone.setSelectedItem(new MenuMap(dataIn
				.getRasterHalftone(), 32));
		cmQualityMode.setSelectedItem(new MenuMap(dataIn.getQualityMode(),
				29));
		cmFinelineGSR.setSelectedItem(new MenuMap(dataIn.getFinelineGSR(),
				30));
		cmMinLineWidth.setSelectedItem(new MenuMap(dataIn.getMinLineWidth(),
				34));

		try
		{
			spinContrast.setValue(dataIn.getContrast());
		} catch (final AppException e)
		{
			success = false;
			e.logStackTrace(SOURCE_CODE_VERSION);
		}

		try
		{
			spinLightness.setValue(dataIn.getLightness());
		}
		catch (final AppException e)
		{
			success = false;
			e.logStackTrace(SOURCE_CODE_VERSION);
		}

		try
		{
			spinFinelinePT.setValue(dataIn.getFinelinePT());
		}
		catch (final AppException e)
		{
			success = false;
			e.logStackTrace(SOURCE_CODE_VERSION);
		}

		// Repaint the page
		repaint();

		return success;
	}

	/**
	 * When a value is invalid this returns without touching dataOut, and the caller cannot tell,
	 * so callers check isOK first. Each combo must hold a selected MenuMap item for the casts
	 * below.
	 */
	public void extractValues(final RenderData dataOut)
	{
		if (!isOK())
			return;

		dataOut.setEnableFields(cbEnableFields.isSelected());

		dataOut.setRenderMode(((MenuMap) cmRenderMode.getSelectedItem())
				.getTktDef());
		dataOut.setVectorHalftone(((MenuMap) cmVectorHalftone
				.getSelectedItem()).getTktDef());
		dataOut.setRasterHalftone(((MenuMap) cmRasterHalftone
				.getSelectedItem()).getTktDef());
		dataOut.setDocType(((MenuMap) cmDocumentType
				.getSelectedItem()).getTktDef());
		dataOut.setFinelineGSR(((MenuMap) cmFinelineGSR
				.getSelectedItem()).getTktDef());
		dataOut.setMinLineWidth(((MenuMap) cmMinLineWidth
				.getSelectedItem()).getTktDef());
		dataOut.setQualityMode(((MenuMap) cmQualityMode
				.getSelectedItem()).getTktDef());

		// isOK has just passed, so getValue is not expected to throw; if it does, the AppException
		// is turned into an Error.
		try
		{
			dataOut.setContrast(spinContrast.getValue());
			dataOut.setLightness(spinLightness.getValue());
			dataOut.setFinelinePT(spinFinelinePT.getValue());
		} catch (final AppException appe)
		{
			// These should NEVER happen
			throw new Error(AppException.FATALERRMSG);
		}
	}

	/**
	 * Acts on the errorCode left by the last isOK call; NO_ERROR shows nothing. For a failed
	 * spinner it focuses that spinner, then shows a two-line alert naming the setting and its
	 * allowed range.
	 */
	public void postErrorDialog()
	{
		final Vector<String> message = new Vector<String>();

		if (errorCode == CONTRAST_ERROR)
		{
			// Focus the spinner
			spinContrast.setRequestFocusEnabled(true);
			spinContrast.requestFocus();

			// Display the alert
			message.addElement(UtilI18N.getText("InvalidValue",
				new String[] { UtilI18N.getText("Contrast") }));
			message.addElement(UtilI18N.getText("Msg.Range",
				new String[] { new String("-10"), new String("10") }));

			SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
		}
		else if (errorCode == LIGHTNESS_ERROR)
		{
			// Focus the spinner
			spinLightness.setRequestFocusEnabled(true);
			spinLightness.requestFocus();

			// Post an Error
			message.addElement(UtilI18N.getText("InvalidValue",
				new String[] { UtilI18N.getText("Lightness") }));
			message.addElement(UtilI18N.getText("Msg.Range",
				new String[] { new String("-10"), new String("10") }));

			SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
		}
		else if (errorCode == FINELINE_PT_ERROR)
		{
			// Focus the spinner
			spinFinelinePT.setRequestFocusEnabled(true);
			spinFinelinePT.requestFocus();

			// Post an Error
			message.addElement(UtilI18N.getText("InvalidValue",
				new String[] { UtilI18N.getText("FinelinePixelThreshold") }));
			message.addElement(UtilI18N.getText("Msg.Range",
				new String[] { new String("1"), new String("25") }));

			SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// method: setEnabled
	// Purpose: Wrapper around the contained components' setEnabled() calls, to update
	// labels as well.
	// Preconditions: none
	// Postconditions: The components are enabled/disabled based on the 2 input booleans
	/////////////////////////////////////////////////////////////////////////////////////
	public void setEnabled(final boolean enableCheckBox, final boolean checkBox)
	{
		// When checkBox is true, enableCheckBox sets the checkbox's enabled state. A disabled
		// checkbox is also unticked, so the fields follow it into the disabled state. For example,
		// setEnabled(false, true) greys the checkbox and every field. setEnabled(true, true)
		// enables the checkbox, and the fields follow its current tick.
		if (checkBox)
		{
			cbEnableFields.setEnabled(enableCheckBox);
		}

		if (!cbEnableFields.isEnabled())
			cbEnableFields.setSelected(false);

		final boolean enable = cbEnableFields.isSelected();

		// Enable/Disable the combo boxes and spinners
		cmVectorHalftone.setEnabled(enable);
		cmRasterHalftone.setEnabled(enable);
		cmDocumentType.setEnabled(enable);
		cmMinLineWidth.setEnabled(enable);
		cmFinelineGSR.setEnabled(enable);
		spinContrast.setEnabled(enable);
		spinLightness.setEnabled(enable);
		spinFinelinePT.setEnabled(enable);

		// Update the labels
		lblVectorHalftone.setEnabled(enable);
		lblRasterHalftone.setEnabled(enable);
		lblDocumentType.setEnabled(enable);
		lblMinLineWidth.setEnabled(enable);
		lblFinelineGSR.setEnabled(enable);
		lblContrast.setEnabled(enable);
		lblLightness.setEnabled(enable);
		lblFinelinePT.setEnabled(enable);
		
		// Grey out color settings
		if (colorAvailable)
		{
			cmRenderMode.setEnabled(enable);
			lblRenderMode.setEnabled(enable);
			cmQualityMode.setEnabled(enable);
			lblQualityMode.setEnabled(enable);
		}
		else
		{
			cmRenderMode.setEnabled(false);
			lblRenderMode.setEnabled(false);
			cmQualityMode.setEnabled(false);
			lblQualityMode.setEnabled(false);
		}

		// Repaint the page
		repaint();
	}	
}
