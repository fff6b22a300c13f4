package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import xes.act.device.PrinterDefinition;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;

/**
 * The modal dialog of a document ticket. Its page is the RenderPanel; OK copies the
 * page into the ticket it was shown with, Reset shows the user's document defaults.
 */
public class DocPrintTicketDialog extends JDialog {

	private static final long serialVersionUID = 7526472295622777712L;

	private JTabbedPane tabs = new JTabbedPane();
	private RenderPanel renderPanel;
	private boolean shaded = false;
	private boolean ok = false;
	/** The user's document defaults given to showData; Reset shows them. */
	private DocPrintTicket userDocDefaults = null;

	public DocPrintTicketDialog(JFrame frame) {
		super(frame, UtilI18N.getText("Title.DocPrintTicket"), true);
		renderPanel = new RenderPanel(tabs, false);
		tabs.addTab(UtilI18N.getText("Title.Render"), renderPanel);

		getContentPane().add(tabs, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new XesHocBar(this, true, true, null));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (System.getProperty("os.name").indexOf("Linux") != -1) {
					shaded = true;
				}
				DocPrintTicketDialog.this.setVisible(false);
			}
		});
		pack();
	}

	/**
	 * Shows the ticket until OK or Cancel.
	 * 
	 * @param job
	 *            the job ticket the document is printed under
	 * @return true when OK was pressed; the ticket then holds the page's values
	 */
	public boolean showData(DocPrintTicket dpt, JobPrintTicket job, DocPrintTicket userDocDefaults,
			PrinterDefinition printerDef) {
		this.userDocDefaults = userDocDefaults;
		updateBiDi(printerDef);
		updatePages(dpt, true);
		ok = false;
		setLocationRelativeTo(getOwner());
		setVisible(true);
		if (ok) {
			extractPages(dpt);
		}
		return ok;
	}

	/**
	 * Shows the ticket's values on the page.
	 * 
	 * @param postErrors
	 *            whether a value the page cannot hold is reported to the user
	 * @return false when a value of the ticket is not valid; the page then holds its own
	 *         value in its place
	 */
	public boolean updatePages(DocPrintTicket dpt, boolean postErrors) {
		boolean valid = renderPanel.updateValues(dpt.getRenderData()) && renderPanel.isOK();
		renderPanel.setEnabled(false, false);
		if (!valid && postErrors) {
			renderPanel.postErrorDialog();
		}
		return valid;
	}

	/**
	 * Copies the page's values into the ticket.
	 */
	public void extractPages(DocPrintTicket dpt) {
		renderPanel.extractValues(dpt.getRenderData());
	}

	/**
	 * The dialog has no finishing page, so the job's folder choice changes nothing here.
	 */
	public void changeFolder(int folderType, boolean hasFolding) {
	}

	/**
	 * Enables the rendering page and its color settings as the printer offers them.
	 */
	public void updateBiDi(PrinterDefinition printerDef) {
		RenderPanel.setColorAvailable(printerDef.getColorAvailable() != PrinterDefinition.NO);
		renderPanel.setEnabled(printerDef.getRenderingAvailable() != PrinterDefinition.NO, true);
	}

	public boolean isShaded() {
		return shaded;
	}

	public void okHocBarAction(ActionEvent e) {
		if (renderPanel.isOK()) {
			ok = true;
			setVisible(false);
		} else {
			renderPanel.postErrorDialog();
		}
	}

	public void cancelHocBarAction(ActionEvent e) {
		setVisible(false);
	}

	/**
	 * Shows the user's document defaults on the page.
	 */
	public void resetHocBarAction(ActionEvent e) {
		if (userDocDefaults != null) {
			updatePages(userDocDefaults, true);
		}
	}

	public void helpHocBarAction(ActionEvent e) {
		try {
			HelpViewer.showHelp("doctkt1.htm"); //$NON-NLS-1$
		} catch (Exception ex) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), getTitle(), 1, 4);
		}
	}
}
