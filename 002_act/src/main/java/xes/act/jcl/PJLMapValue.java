package xes.act.jcl;

/**
 * One entry of a PJLMapFinder: an option id and the name the printer understands for it.
 */
public class PJLMapValue
{
	private int id;
	private String value;

	public PJLMapValue(int id, String value)
	{
		this.id = id;
		this.value = value;
	}

	public int getID()
	{
		return id;
	}

	public String getValue()
	{
		return value;
	}
}
