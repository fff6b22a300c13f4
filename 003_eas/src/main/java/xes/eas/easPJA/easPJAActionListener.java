package xes.eas.easPJA;

import java.awt.event.ActionEvent;

import xes.eas.EASSystem.EASSystemActionListener;
import xes.eas.EASSystem.EASSystemMenuBar;
import xes.javalib.error.AppException;

/**
 * easPJAActionListener class provides the menu item action listener for the printer job
 * accounting tab. The commands of the base class come through its do methods, the job
 * accounting commands of the menu bar through actionPerformed.
 */
public class easPJAActionListener extends EASSystemActionListener
{
	private static final long serialVersionUID = 7526472295622777712L;

	easPJAPanel pjaPanel = null;

	/*
	 * easPJAActionListener -- Constructor.
	 * 
	 * @param panel -- Handle to the job accounting panel.
	 */
	public easPJAActionListener(easPJAPanel panel)
	{
		super();
		if (panel == null)
			throw new Error(AppException.FATALERRMSG);
		pjaPanel = panel;
	}

	@Override
	public void init()
	{
		pjaPanel.updateDisplay();
	}

	/**
	 * Dispatches the job accounting commands of the menu bar.
	 * 
	 * @param e -- The action event; its command is one of the menu bar's DO_ values.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (cmd.equals(EASSystemMenuBar.DO_VIEW_RAW))
			pjaPanel.viewRaw(e);
		else if (cmd.equals(EASSystemMenuBar.DO_VIEW_TALLY))
			pjaPanel.viewTallied(e);
		else if (cmd.equals(EASSystemMenuBar.DO_COLLECT))
			pjaPanel.getRawJAData(e);
		else if (cmd.equals(EASSystemMenuBar.DO_TALLY))
			pjaPanel.tallyRawJAData(e);
		else if (cmd.equals(EASSystemMenuBar.DO_JOB_OPTIONS))
			pjaPanel.setJobAccountOptions(e);
		else if (cmd.equals(EASSystemMenuBar.DO_DEL_RECORDS))
			pjaPanel.delRecords(e);
		else if (cmd.equals(EASSystemMenuBar.DO_DEL_ALL_RAW))
			pjaPanel.delRawTables(e);
		else if (cmd.equals(EASSystemMenuBar.DO_PURGE))
			pjaPanel.sendPurge(e);
		else if (cmd.equals(EASSystemMenuBar.DO_WRITE_RAW) || cmd.equals(EASSystemMenuBar.DO_WRITE_TALLY))
			pjaPanel.exportFile(e);
	}

	@Override
	public int doFileExit(ActionEvent e)
	{
		pjaPanel.exit();
		return FINISHED;
	}

	@Override
	public int doHelp(ActionEvent e)
	{
		pjaPanel.OnHelp(e);
		return FINISHED;
	}

	@Override
	public int doChangePassword(ActionEvent e)
	{
		pjaPanel.OnChangePassword(e);
		return FINISHED;
	}

	@Override
	public int doTransImport(ActionEvent e)
	{
		pjaPanel.importAccXESFile(e);
		return FINISHED;
	}

	@Override
	public int doTransUpdateAccXES(ActionEvent e)
	{
		pjaPanel.setPrinterConfiguration(e);
		return FINISHED;
	}

	@Override
	public int doTransGetJBA(ActionEvent e)
	{
		pjaPanel.setPrinterAuthorization(e);
		return FINISHED;
	}
}
