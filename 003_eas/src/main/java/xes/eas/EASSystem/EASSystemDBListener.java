package xes.eas.EASSystem;

/**
 * A tab that follows the database state. EASSystemPanel calls db and then ui with the state
 * (OPENING, OPENED, CLOSING, CLOSED, CANCELLED, STASIS), whether the database is open and the
 * open and close counts; displayMessage shows a status text on the tab.
 */
public interface EASSystemDBListener
{
    public void db(int state, boolean opened, int openedCount, int closedCount);

    public void ui(int state, boolean opened, int openedCount, int closedCount);

    public void displayMessage(String msg);
}
