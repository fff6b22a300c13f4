package xes.act.system;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeListener;

/**
 * The frame's side of the system menu bar: the commands that act on the whole
 * application rather than on the selected tab. As a ChangeListener it follows
 * the selected tab.
 * 
 */
public interface SystemViewListener extends ChangeListener {

	/** Shows every tab. */
	public void systemViewACT(ActionEvent event);

	/** Shows the document set tab and the tabs it needs. */
	public void systemViewDST(ActionEvent event);

	/** Shows the scanned image tab and the device manager. */
	public void systemViewDRT(ActionEvent event);

	/** Shows the print queue tab and the device manager. */
	public void systemViewQUE(ActionEvent event);

	/** Uses the built-in viewer for the online help. */
	public void systemSelectViewer(ActionEvent event);

	/** Uses the web browser for the online help. */
	public void systemSelectBrowser(ActionEvent event);

	/** Closes the panels and exits the application. */
	public void systemExit(ActionEvent event);

	/** Displays the online help. */
	public void systemHelp(ActionEvent event);

	/** Displays the about screen. */
	public void systemAbout(ActionEvent event);
}
