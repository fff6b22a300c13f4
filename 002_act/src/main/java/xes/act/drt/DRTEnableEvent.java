package xes.act.drt;

import java.util.EventObject;

/**
 * <p>A DRT enable event tells a listener to enable or disable the component
 * that performs one action (a toolbar button, a menu item).</p>
 */
public class DRTEnableEvent extends EventObject
{
	/**  */
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * True to enable the component, false to disable it
	 */
	private boolean enabled;

	/**
	 * Constructor that creates an enable event
	 * @param source who created the event
	 * @param enabled true to enable, false to disable
	 */
	public DRTEnableEvent(Object source, boolean enabled)
	{
		super(source);
		this.enabled = enabled;
	}

	/**
	 * Get whether the component is to be enabled
	 * @return true to enable, false to disable
	 */
	public boolean isEnabled()
	{
		return this.enabled;
	}
}
