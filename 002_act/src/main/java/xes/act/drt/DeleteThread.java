package xes.act.drt;

import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarListener;

/**
 * Thread that runs the delete functionality by calling back into
 * a DeleteListener.
 *
 */
public class DeleteThread extends CancellableThread
{
	private static final long serialVersionUID = 7526472295622777712L;
	private DeleteListener deleteListener;

	/**
	 * Creates a DeleteThread.
	 *
	 * @param listener  Listener to callback into
	 */
	public DeleteThread(DeleteListener listener)
	{
		// A null listener is accepted; run then does nothing.
		deleteListener = listener;
	}

	/**
	 * Does nothing
	 */
	public void addStatusBarListener(StatusBarListener sbl)
	{
	}

	/**
	 * Does nothing
	 */
	public void removeStatusBarListener(StatusBarListener sbl)
	{
	}

	/**
	 * Does nothing
	 */
	public void cancel()
	{
	}

	/**
	 * Does nothing
	 */
	public void terminate()
	{
	}

	/**
	 * Overrides run() method from CancellableThread. Does not do much
	 * but call the associated listener to make callback
	 */
	public void run()
	{
		// cancel and terminate are empty, so once run starts, deleteByThread runs to completion.
		// Status bar listeners are ignored as well.
		if (deleteListener != null)
			deleteListener.deleteByThread();
	}
}
