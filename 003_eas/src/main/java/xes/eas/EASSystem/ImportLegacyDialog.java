package xes.eas.EASSystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;

/**
 * The one dialog of the legacy file imports, shared by the EAS tabs: its tabs are the
 * ImportLegacyFile panels the tabs register by index (1 associations, 2 printers, 4 job
 * accounting), in index order. OK imports the file of the tab on show and reports the lines
 * that could not be read.
 */
public class ImportLegacyDialog extends JDialog
{
	private static final long serialVersionUID = 7526472295622777712L;

	private TreeMap<Integer, ImportLegacyFile> files = new TreeMap<Integer, ImportLegacyFile>();
	private JTabbedPane tabs = new JTabbedPane();

	public ImportLegacyDialog(Frame frame)
	{
		super(frame, UtilI18N.getText("Title.ImportFile"), true);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new XesHocBar(this, false));
		JPanel main = new JPanel(new BorderLayout());
		main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		main.add(tabs, BorderLayout.CENTER);
		main.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(main, BorderLayout.CENTER);
	}

	/** Registers (or replaces) the import panel of one index. */
	public void setImportLegacyTab(int index, ImportLegacyFile file)
	{
		file.setImportType(index);
		files.put(Integer.valueOf(index), file);
		tabs.removeAll();
		Iterator<Integer> iter = files.keySet().iterator();
		while (iter.hasNext()) {
			Integer i = iter.next();
			tabs.addTab(UtilI18N.getText("ImportTab." + i), files.get(i));
		}
		pack();
	}

	/** Puts the panel of this index on show. */
	public void setImportLegacyFile(int index)
	{
		ImportLegacyFile file = files.get(Integer.valueOf(index));
		if (file != null) {
			tabs.setSelectedComponent(file);
		}
	}

	public ImportLegacyFile getImportLegacyFile()
	{
		return (ImportLegacyFile) tabs.getSelectedComponent();
	}

	public void showDialog()
	{
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void okHocBarAction(ActionEvent e)
	{
		setVisible(false);
		Vector<String> errors;
		try {
			errors = getImportLegacyFile().importFile();
		} catch (Exception x) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.ImportFailed") + " " + x.getMessage(),
					UtilI18N.getText("Title.ImportFile"), 1, 4);
			return;
		}
		if (errors.size() > 0) {
			errors.insertElementAt(UtilI18N.getText("Msg.ImportBadLines"), 0);
			SwingAlert.showAlert(errors, UtilI18N.getText("Title.ImportFile"), 1, 4);
		}
	}

	public void cancelHocBarAction(ActionEvent e)
	{
		setVisible(false);
	}
}
