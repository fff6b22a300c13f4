package xes.act.drt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * <p>PreviewProducerSupport</p>
 * <p>Preview producer support is used when creating object implementing the PreviewProducer
 * interface.  By using this class, the listener managment (adding, removing and firing)
 * events is handled automatically.</p>
 * <p>This class is designed to be used through containment and delegation to the producer.
 * This allows registering and firing when in different classes.
 */
public class PreviewProducerSupport implements Serializable
{
	/**  */
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * Transient listeners that are (de)serialized manually
	 */
	private transient Vector<PreviewListener> listeners = null;

	/**
	 * The source that includes this class as a field
	 */
	private Object source;

	/**
	 * Create the preview producer support class.
	 * @param source the object that will be the containing class
	 */
	public PreviewProducerSupport(Object source)
	{
		// The listener list must exist before any add or fire call. readObject rebuilds it because
		// the field is transient.
		this.source = source;
		listeners = new Vector<PreviewListener>();
	}

	/**
	 * Get a reference to the preview producer
	 * @return the object that contains this class
	 */
	public Object getSource()
	{
		return source;
	}

	/**
	 * Add a preview listener
	 * @param listener the listener interested in preview events
	 */
	public synchronized void addPreviewListener(PreviewListener listener)
	{
		listeners.addElement(listener);
	}

	/**
	 * Remove a preview listener
	 * @param listener the listener to remove - no longer interested in preview events
	 */
	public synchronized void removePreviewListener(PreviewListener listener)
	{
		listeners.removeElement(listener);
	}

	/**
	 * Fire a done event.  This would occur when the production of images has ended.
	 * @param event the event passed to all registered listeners
	 */
	public void fireDone(PreviewEvent event)
	{
		PreviewListener l = null;
		Vector<PreviewListener> temp = null;
		synchronized(this)
		{
			// The listeners are copied under the lock and then called outside it. A listener may
			// therefore add or remove listeners during dispatch, and no callback runs while the
			// lock is held.
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			l = temp.elementAt(x);
			if (l != null)
			{
				l.done(event);
			}
		}
	}

	/**
	 * Fire a preview.  All registered listeners will be called with the event.
	 * @param event the event passed to all registered listeners
	 */
	public void firePreview(PreviewEvent event)
	{
		PreviewListener l = null;
		Vector<PreviewListener> temp = null;
		synchronized(this)
		{
			// Same copy-then-dispatch order as fireDone.
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			l = temp.elementAt(x);
			if (l != null)
			{
				l.preview(event);
			}
		}
	}

	/**
	 * Write the object out
	 * @param out the output stream to write to
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		PreviewListener l = null;
		out.defaultWriteObject();
		for (int x = 0; x < listeners.size(); x++)
		{
			l = listeners.elementAt(x);
			// Only non-null listeners that are Serializable are written. Any others are dropped
			// and will be missing after deserialization.
			if ((l != null) & (l instanceof Serializable))
			{
				out.writeObject(l);
			}
		}
		// Mark the end of the listeners
		out.writeObject(null);
	}

	/**
	 * Read the object back in
	 * @param in the input stream to read from
	 */
	private void readObject(ObjectInputStream in) throws
			IOException, ClassNotFoundException
	{
		PreviewListener l = null;
		in.defaultReadObject();
		listeners = new Vector<PreviewListener>();
		// Reads listeners in their written order until the null marker. Anything that is not a
		// PreviewListener also ends the loop.
		Object o = in.readObject();
		while ((o != null) && (o instanceof PreviewListener))
		{
			l = (PreviewListener) o;
			listeners.addElement(l);
			o = in.readObject();
		}
	}
}
