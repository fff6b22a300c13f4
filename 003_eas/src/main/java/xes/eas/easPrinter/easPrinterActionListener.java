package xes.eas.easPrinter;

import java.awt.event.ActionEvent;

import xes.eas.EASSystem.EASSystemActionListener;
import xes.javalib.error.AppException;

/**
 * easPrinterActionListener class provides menu item action listener
 * for the Printer UI.
 *
 */
public class easPrinterActionListener extends EASSystemActionListener
{
	private static final long serialVersionUID = 7526472295622777712L;

	easPrinterPanel printerPanel = null;

	/*
	 * easPrinterActionListener -- Constructor.
	 * 
	 * @param panel -- Handle to the Printer panel.
	 * 
	 */
	public easPrinterActionListener(easPrinterPanel panel)
	{
		super();
		if (panel == null)
			throw new Error(AppException.FATALERRMSG);
		printerPanel = panel;
		
		return;
	}

	/*
	 * init	-- Perform any additional initialization
	 * This method should be called after EASSystemAction are perform
	 */
	@Override
	public void init()
	{
		printerPanel.updateDisplay();
	}
	
	/*
	 * doFileExit -- Initiate program exit action.
	 * 
	 * @param e -- The action event.
	 * 
	 * @return 0
	 *
	 */
	@Override
	public int doFileExit(ActionEvent e)
	{
		printerPanel.exit();
		return 0;
	}
	
	/**
	 * doHelp -- Printers help.
	 *
	 * @param e -- The action event.
	 *
	 * @return 0
	 *
	 */
	@Override
	public int doHelp(ActionEvent e)
	{
		printerPanel.OnHelp(e);
		return 0;
	}
	
	
    /***************************************************
     * Re-implement the routines to handle the specific
     * printer events, but also handle common predecessors
     **************************************************/
	
	/*
	 * doChangePassword
	 * 
	 * @param e -- The action event
	 *
	 * @return 0
	 *
	 */
	@Override
	public int doChangePassword(ActionEvent e)
	{
		printerPanel.OnChangePassword(e);
		return 0;
	}

	/*
	 * doViewPrinters -- View the printers.
	 *
	 * @param e -- The action event.
	 *
	 * @return 0
	 *
	 */
	@Override
	public int doViewPrinters(ActionEvent e)
	{
		printerPanel.viewPrinters(e);
		return 0;
	}
	
	/**
	 * doConfigEditPrinter -- Edit the set printers.
	 *
	 * @param e -- The action event.
	 *
	 * @return 0
	 *
	 */
	@Override
	public int doConfigEditPrinter(ActionEvent e)
	{
		printerPanel.editPrinters(e);
		return 0;
	}
	

	/**
	 * doAddPrinters -- Add printers.
	 *
	 * @param e -- The action event.
	 *
	 * @return -999 (focus is moved to the Add Printers Dialog)
	 *
	 */
	@Override
	public int doAddPrinters(ActionEvent e)
	{
		printerPanel.addPrinters(e);
		return -999;
	}
	
	/**
	 * dodelPrinters -- Delete the set printers.
	 *
	 * @param e -- The action event.
	 *
	 * @return 0
	 *
	 */
	@Override
	public int dodelPrinters(ActionEvent e)
	{
		printerPanel.delPrinters(e);
		return 0;
	}
	
	/**
	 * doFindPrinters -- Find printers.
	 *
	 * @param e -- The action event.
	 *
	 * @return 0
	 *
	 */
	@Override
	public int doFindPrinters(ActionEvent e)
	{
		printerPanel.findPrinters(e);
		return 0;
	}
	
	/**
	 * doTransImport	-- Import printer definition from a file
	 * 
	 * @param e -- The action event
	 */
	@Override
	public int doTransImport(ActionEvent e)
	{
		printerPanel.importAccXESFile(e);
		return 0;
	}
	
	/**
	 * doTransUpdateAccXES	-- Update the printer configuration via event.
	 *
	 * @param	e -- The action event.
	 */
	@Override
	public int doTransUpdateAccXES(ActionEvent e)
	{
		printerPanel.setPrinterConfiguration(e);
		return 0;
	}
	
	/**
	 * doTransGetJBA -- Update the printer authorization via event.
	 * 
	 * @param e -- The action event
	 */
	@Override
	public int doTransGetJBA(ActionEvent e)
	{
		printerPanel.setPrinterAuthorization(e);
		return 0;
	}
}
