package xes.act.deviceMgr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Keeps the ParameterChangeListeners of a default device and fires their events. Used
 * through containment by the producer (DeviceMgrPanel keeps one for the default printer
 * and one for the default scanner).
 */
public class ParamChangeProducerSupport implements Serializable
{
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * Transient listeners that are (de)serialized manually
	 */
	private transient Vector<ParameterChangeListener> listeners = null;

	/**
	 * The source that includes this class as a field
	 */
	private Object source;

	public ParamChangeProducerSupport(Object source)
	{
		this.source = source;
		listeners = new Vector<ParameterChangeListener>();
	}

	public Object getSource()
	{
		return source;
	}

	public synchronized void addParameterChangeListener(ParameterChangeListener listener)
	{
		listeners.addElement(listener);
	}

	public synchronized void removeParameterChangeListener(ParameterChangeListener listener)
	{
		listeners.removeElement(listener);
	}

	/**
	 * Copies the listeners under the lock, so that listeners are called outside it.
	 */
	private synchronized Vector<ParameterChangeListener> copyListeners()
	{
		return new Vector<ParameterChangeListener>(listeners);
	}

	/**
	 * Tells every listener that the default device changed.
	 * @param event the new device's parameters, definition and connection type
	 */
	public void fireParameterChange(ParameterChangeEvent event)
	{
		Vector<ParameterChangeListener> temp = copyListeners();
		for (int x = 0; x < temp.size(); x++)
		{
			ParameterChangeListener l = temp.elementAt(x);
			if (l != null)
			{
				l.parameterChange(event);
			}
		}
	}

	/**
	 * Asks the listeners whether the default device is in use.
	 * @return true as soon as one listener uses it; false when none does
	 */
	public boolean fireIsDeviceInUse(ParameterChangeEvent event)
	{
		Vector<ParameterChangeListener> temp = copyListeners();
		for (int x = 0; x < temp.size(); x++)
		{
			ParameterChangeListener l = temp.elementAt(x);
			if (l != null && l.isDeviceInUse(event))
			{
				return true;
			}
		}
		return false;
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
		for (int x = 0; x < listeners.size(); x++)
		{
			ParameterChangeListener l = listeners.elementAt(x);
			// Only serializable listeners are written.
			if (l instanceof Serializable)
			{
				out.writeObject(l);
			}
		}
		// Mark the end of the listeners
		out.writeObject(null);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		listeners = new Vector<ParameterChangeListener>();
		Object o = in.readObject();
		while (o instanceof ParameterChangeListener)
		{
			listeners.addElement((ParameterChangeListener) o);
			o = in.readObject();
		}
	}
}
