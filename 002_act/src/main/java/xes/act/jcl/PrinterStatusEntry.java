package xes.act.jcl;

/**
 * The printer state read by FinessStatusInteractor, e.g. READY or PRINTING (shown through the
 * text key PJL.PrinterState.&lt;state&gt;), and whether the engine is in power saver mode.
 */
public class PrinterStatusEntry
{
	private String state = "";
	private boolean powerSaver = false;

	public PrinterStatusEntry() {}

	public String getState()
	{
		return state;
	}

	public void setState(String value)
	{
		state = value;
	}

	public boolean getPowerSaver()
	{
		return powerSaver;
	}

	public void setPowerSaver(boolean value)
	{
		powerSaver = value;
	}
}
