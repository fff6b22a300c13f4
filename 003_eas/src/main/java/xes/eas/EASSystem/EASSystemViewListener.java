package xes.eas.EASSystem;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeListener;

/**
 * The frame's side of the EAS menu bar: the commands that act on the whole application rather
 * than on the selected tab. As a ChangeListener it follows the selected tab.
 */
public interface EASSystemViewListener extends ChangeListener {

	/** Shows every EAS tab. */
	public void systemViewEAS(ActionEvent event);

	/** Uses the built-in viewer for the online help. */
	public void systemSelectViewer(ActionEvent event);

	/** Uses the web browser for the online help. */
	public void systemSelectBrowser(ActionEvent event);

	/** Asks every tab to exit, then exits the application. */
	public void systemExit(ActionEvent event);

	/** Changes the password of a login. */
	public void systemChangePassword(ActionEvent event);

	/** Displays the online help. */
	public void systemHelp(ActionEvent event);

	/** Displays the about screen. */
	public void systemAbout(ActionEvent event);
}
