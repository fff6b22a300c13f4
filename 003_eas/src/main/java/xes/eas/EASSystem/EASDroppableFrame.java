package xes.eas.EASSystem;

import javax.swing.JFrame;

/**
 * The main frame of the EAS application. EAS takes its files through the import dialogs, so a
 * drop on the frame is not handled here; the class is the frame every EAS main window extends.
 */
public class EASDroppableFrame extends JFrame {

	/** To provide a version control for each serializable class */
	private static final long serialVersionUID = 7526472295622777712L;

}
