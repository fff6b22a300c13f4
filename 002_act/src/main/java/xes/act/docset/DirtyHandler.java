package xes.act.docset;

import java.awt.event.ActionEvent;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * Keeps whether the document set has unsaved changes and asks the user
 * whether to save them. A reset leaves an empty set, which has none.
 */
public class DirtyHandler implements DocSetDefs, ResetListener {

    /**
     * isDirty     -   True if the document set has unsaved changes
     */
    private boolean isDirty = false;

    /**
     * Constructor.
     * @param notifier  The document set's event notifier; its resets clear the dirty state.
     */
    public DirtyHandler(EventNotifier notifier) {
        notifier.addResetListener(this);
    } // end DirtyHandler()

    /**
     * Returns true if the document set has unsaved changes.
     * @return The dirty state.
     */
    public boolean getDirty() {
        return isDirty;
    } // end getDirty()

    /**
     * Sets whether the document set has unsaved changes.
     * @param state True if changed since the last save.
     */
    public void setDirty(boolean state) {
        isDirty = state;
    } // end setDirty()

    /**
     * Reset listener. An empty, untitled set has nothing to save.
     */
    public void reset(ResetEvent event) {
        isDirty = false;
    } // end reset()

    /**
     * Asks whether to save the changes, if there are any.
     * @param event The action that would discard the changes.
     * @return SwingAlert.YES to save first, SwingAlert.NO to discard the changes
     *         (also returned when there are none), SwingAlert.CANCEL to stop the action.
     */
    public int askSaveChanges(ActionEvent event) {
        if (!isDirty) {
            return SwingAlert.NO;
        } // end if
        return SwingAlert.showAlert(UtilI18N.getText("Msg.SaveChanges"), DIALOG_TITLE,
                SwingAlert.YES | SwingAlert.NO | SwingAlert.CANCEL, SwingAlert.QUERY);
    } // end askSaveChanges()

} // end class DirtyHandler
