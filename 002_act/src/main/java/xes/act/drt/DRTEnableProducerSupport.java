/*
 * Keeps a list of DRTEnableListener objects and forwards each kind of enable event to all of them.
 * Registration and removal lock on the instance. Each fire method copies the list under that same
 * lock, then calls the matching listener method on every non-null entry of the copy without
 * holding the lock. The listener list is not written by default serialization; writeObject and
 * readObject store it as a null-terminated run of objects after the default fields and rebuild it
 * on read.
 */
package xes.act.drt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Utility class to maintain DRTEnableListeners and fire events. Thus events
 * like enableRetrieveAll() can be fired by
 * DRTEnableProducerSupport.fireEnableRetrieveAll().
 *
 */
public class DRTEnableProducerSupport implements java.io.Serializable
{
	/**
	 * Fixed stream version, so instances written earlier stay readable while the serialized field
	 * layout is unchanged.
	 */
	private static final long serialVersionUID = 7526472295622777712L;
	/**
	 * Transient, so default deserialization would leave this null; the constructor and readObject
	 * are the two places that create the vector.
	 */
	private transient Vector<DRTEnableListener> listeners = null;
	/**
	 * Only returned by getSource; the fire methods hand the caller's event to listeners unchanged.
	 * It is written by defaultWriteObject, so a non-serializable source makes serialization fail.
	 */
	private Object source;

	/**
	 * Creates a DRTEnableProducerSupport
	 * @param s  source object
	 */
	public DRTEnableProducerSupport(Object s)
	{
		source = s;
		listeners = new Vector<DRTEnableListener>();
	}

	public Object getSource()
	{
		return source;
	}

	/**
	 * @param drl  DRTEnableListener
	 */
	public synchronized void addDRTEnableListener(DRTEnableListener drl)
	{
		// No duplicate check: a listener added twice sits in the list twice and is called twice
		// per event. A null may be added; the fire methods skip it.
		listeners.addElement(drl);
	}

	/**
	 * @param drl  DRTEnableListener
	 */
	public synchronized void removeDRTEnableListener(DRTEnableListener drl)
	{
		// Vector.removeElement drops only the first matching entry and does nothing if the
		// listener is absent. A listener added twice needs two removals.
		listeners.removeElement(drl);
	}

	/** Fires enableRetrieveAll(DRTEnableEvent e) event
	 */
	public void fireEnableRetrieveAll(DRTEnableEvent e)
	{
        // Every fire method below follows this snapshot-then-dispatch pattern.
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			// Shallow copy taken under the lock used by add and remove. Listeners that register or
			// unregister during this dispatch therefore change only later events, and the index
			// loop cannot run past a shrinking list.
			temp = (Vector)listeners.clone();
		}
		// Runs outside the lock, so a listener may call add or remove from its callback without
		// blocking on this object.
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			// Null entries are skipped. An exception thrown by a listener is not caught, so
			// listeners later in the list miss the event.
			if (l != null)
				l.enableRetrieveAll(e);
		}
	}

	/** Fires enableRetrieveImage(DRTEnableEvent e) event
	 */
	public void fireEnableRetrieveImage(DRTEnableEvent e)
	{
        // Same dispatch as fireEnableRetrieveAll; registration order decides call order.
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableRetrieveImage(e);
		}
	}

	/** Fires enableMergeAll(DRTEnableEvent e) event
	 */
	public void fireEnableMergeAll(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableMergeAll(e);
		}
	}

	/** Fires enableMerge(DRTEnableEvent e) event
	 */
	public void fireEnableMerge(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableMerge(e);
		}
	}

	/** Fires enableList(DRTEnableEvent e) event
	 */
	public void fireEnableList(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableList(e);
		}
	}

	/** Fires enableKeepAll(DRTEnableEvent e) event
	 */
	public void fireEnableKeepAll(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableKeepAll(e);
		}
	}

	/** Fires enableKeepImage(DRTEnableEvent e) event
	 */
	public void fireEnableKeepImage(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableKeepImage(e);
		}
	}

	/** Fires enableRename(DRTEnableEvent e) event
	 */
	public void fireEnableRename(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableRename(e);
		}
	}

	/** Fires enableDelete(DRTEnableEvent e) event
	 */
	public void fireEnableDelete(DRTEnableEvent e)
	{
        // Listeners receive the identical event object in turn, so any change one makes to it is
        // seen by the next.
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableDelete(e);
		}
	}

	/** Fires enableSelectAll(DRTEnableEvent e) event
	 */
	public void fireEnableSelectAll(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableSelectAll(e);
		}
	}

	/** Fires enableDeselectAll(DRTEnableEvent e) event
	 */
	public void fireEnableDeselectAll(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableDeselectAll(e);
		}
	}

	/** Fires enableHelp(DRTEnableEvent e) event
	 */
	public void fireEnableHelp(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableHelp(e);
		}
	}

	/** Fires enableAbout(DRTEnableEvent e) event
	 */
	public void fireEnableAbout(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableAbout(e);
		}
	}

	/** Fires enableRetrieveTicket(DRTEnableEvent e) event
	 */
	public void fireEnableRetrieveTicket(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableRetrieveTicket(e);
		}
	}

	/** Fires enableExit(DRTEnableEvent e) event
	 */
	public void fireEnableExit(DRTEnableEvent e)
	{
        // Dispatch runs on the calling thread; nothing here switches to the Swing event thread.
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableExit(e);
		}
	}

	/** Fires enablePreview(DRTEnableEvent e) event
	 */
	public void fireEnablePreview(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enablePreview(e);
		}
	}

	/** Fires enableRasterEditor(DRTEnableEvent e) event
	 */
	public void fireEnableRasterEditor(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableRasterEditor(e);
		}
	}

	/** Fires enableAutoPolling(DRTEnableEvent e) event
	 */
	public void fireEnableAutoPolling(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableAutoPolling(e);
		}
	}

	/** Fires enableStopAutoPolling(DRTEnableEvent e) event
	 */
	public void fireEnableStopAutoPolling(DRTEnableEvent e)
	{
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableStopAutoPolling(e);
		}
	}

	/** Fires enableViewMenu(DRTEnableEvent e) event
	 */
	public void fireEnableViewMenu(DRTEnableEvent e)
	{
        // Last of the fire methods; each one differs only in which DRTEnableListener method it
        // calls.
        Vector<DRTEnableListener> temp = null;
		synchronized (this)
		{
			temp = (Vector)listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)temp.elementAt(x);
			if (l != null)
				l.enableViewMenu(e);
		}
	}

	/** Serialization method
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws IOException
	{
		// Writes source first, matching defaultReadObject in readObject.
		out.defaultWriteObject();
		for (int x = 0; x < listeners.size(); x++)
		{
			DRTEnableListener l = (DRTEnableListener)listeners.elementAt(x);
			// Non-serializable listeners are silently left out. For example, with listeners A
			// (serializable), B (not) and C (serializable), the stream gets A, C, then the
			// terminator.
			if (l != null & (l instanceof Serializable))
				out.writeObject(l);
		}
		// Terminator that tells readObject where the listener run ends.
		out.writeObject(null);
	}

	/** Helper method for serialization
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Restores source before the listener run, mirroring the write order.
		in.defaultReadObject();
		// Required because the transient field arrives as null; without this the fire methods and
		// add would fail on the deserialized copy.
		listeners = new Vector<DRTEnableListener>();
		// Reads until the null terminator or the first object that is not a DRTEnableListener.
		// That object is consumed and discarded, and the loop ends there.
		for (Object o = in.readObject(); o != null && o instanceof DRTEnableListener; o = in.readObject())
		{
			DRTEnableListener l = (DRTEnableListener)o;
			// Appended in stream order, so listeners keep their original relative order minus
			// those skipped on write.
			listeners.addElement(l);
		}
	}
}
