package xes.act.jcl;

/**
 * One roll or tray as read by FinessMediaInteractor: its number among the rolls or among the
 * trays (from 1), its width, media type and status as the printer answers them.
 */
public class MediaEntry
{
	private boolean tray = false;
	private int sequence = 0;
	private String width = "";
	private String type = "";
	private String status = "";

	public MediaEntry() {}

	public boolean isTray()
	{
		return tray;
	}

	public void setTray(boolean value)
	{
		tray = value;
	}

	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int value)
	{
		sequence = value;
	}

	public String getWidth()
	{
		return width;
	}

	public void setWidth(String value)
	{
		width = value;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String value)
	{
		type = value;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String value)
	{
		status = value;
	}
}
