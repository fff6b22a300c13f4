package xes.act.drt;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * The actions of the scanned image panel, as its menu commands reach them through
 * DRTActionListener. The toolbar and the list popups call the same methods by name.
 */
public interface DRTListener extends EventListener
{
	public void init();

	public void retrieveAll(ActionEvent e);

	public void retrieveImage(ActionEvent e);

	public void list(ActionEvent e);

	public void retrieveTicket(ActionEvent e);

	public void keepAll(ActionEvent e);

	public void keepImage(ActionEvent e);

	public void mergeAll(ActionEvent e);

	public void mergeImage(ActionEvent e);

	public void rename(ActionEvent e);

	public void delete(ActionEvent e);

	public void preview(ActionEvent e);

	public void rasterEditor(ActionEvent e);

	public void selectAll(ActionEvent e);

	public void deselectAll(ActionEvent e);

	public void autoPolling(ActionEvent e);

	public void stopAutoPolling(ActionEvent e);

	public void help(ActionEvent e);

	public void exit(ActionEvent e);
}
