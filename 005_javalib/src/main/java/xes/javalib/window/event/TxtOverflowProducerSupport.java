/*
 * Keeps a lock-guarded list of text-overflow listeners and passes each fired event to every
 * non-null listener registered at that moment.
 */
package xes.javalib.window.event;

import java.util.Vector;

public class TxtOverflowProducerSupport
{
    private static final String SOURCE_CODE_VERSION
            = "$Revision: 1.4 $";

    /**
     * Duplicates are kept, so a listener added twice is called twice per event, and removeElement
     * drops only its first entry.
     */
    private transient Vector<TextOverflowListener> listeners = null;
    private Object source;

    public TxtOverflowProducerSupport(Object source)
    {
        this.source = source;
        this.listeners = new Vector<TextOverflowListener>();
    }

    public synchronized void addTextOverflowListener(TextOverflowListener l)
    {
        listeners.addElement(l);
    }

    public synchronized void removeTextOverflowListener(TextOverflowListener l)
    {
        listeners.removeElement(l);
    }

    public void fireTextOverflow(TextOverflowEvent ev) 
    {
        Vector<TextOverflowListener> temp = null;
        // notify a snapshot so listeners may add or remove themselves while being called
        synchronized (this) 
        {
            temp = (Vector<TextOverflowListener>)listeners.clone();
        }
        // Listeners run outside the lock, so one added during a fire first hears the next event.
        for(int x=0; x < temp.size(); x++) 
        {
            TextOverflowListener l = temp.elementAt(x);
            // Null entries, which adding accepts, are skipped.
            if (l!=null)
                l.textOverflow(ev);
        }
    }
}
