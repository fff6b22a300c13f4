package xes.ejb.eas.dbe;

import java.util.EventListener;

/**
 * Told by DbeBeanSym when its open and close tasks run: opening and opened around the open,
 * closing and closed around the close. The listeners are the ones handed to the open or close
 * task.
 */
public interface CloseDBListener extends EventListener
{
    public void dbOpening();

    public void dbOpened();

    public void dbClosing();

    public void dbClosed();
}
