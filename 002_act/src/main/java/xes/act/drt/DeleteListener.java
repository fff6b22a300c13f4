package xes.act.drt;

import java.util.EventListener;

/**
 * Called back by a DeleteThread to delete the selected images on that thread.
 */
public interface DeleteListener extends EventListener
{
	public void deleteByThread();
}
