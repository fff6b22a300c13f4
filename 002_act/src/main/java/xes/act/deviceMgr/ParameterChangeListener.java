package xes.act.deviceMgr;

import java.util.EventListener;

/**
 * A panel that uses the default printer or scanner chosen in the device manager.
 */
public interface ParameterChangeListener extends EventListener
{
	/**
	 * @return true while the panel uses the device (e.g. prints on it), so it must not change
	 */
	boolean isDeviceInUse(ParameterChangeEvent event);

	/**
	 * Takes over the new default device's connection.
	 */
	void parameterChange(ParameterChangeEvent event);
}
