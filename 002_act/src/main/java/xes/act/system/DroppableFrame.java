package xes.act.system;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

import xes.act.docset.EventNotifier;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.UtilFilePath;
import xes.javalib.window.SwingAlert;

/**
 * A frame that accepts files dropped on the components registered with it. A single
 * document set file (.xds) is opened; any other files are added as documents. Both
 * are handed to the EventNotifier of the document set.
 * 
 */
public class DroppableFrame extends JFrame {

	/** To provide a version control for each serializable class */
	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $"; //$NON-NLS-1$

	/** The notifier dropped files are handed to; drops are ignored while it is null. */
	private transient EventNotifier notifier = null;

	/**
	 * Sets the notifier that dropped files are handed to.
	 * 
	 * @param notifier
	 *            the document set's event notifier
	 */
	public void setEventNotifier(EventNotifier notifier) {
		this.notifier = notifier;
	}

	/**
	 * Makes the component accept dropped files.
	 * 
	 * @param c
	 *            the component
	 */
	public void register(Component c) {
		new DropTarget(c, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent event) {
				DroppableFrame.this.drop(event);
			}
		}, true);
	}

	/**
	 * Hands the files of a drop to the notifier.
	 * 
	 * @param event
	 *            the drop
	 */
	protected void drop(DropTargetDropEvent event) {
		if (notifier == null || !event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrop();
			return;
		}
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			Vector<String> documentVector = new Vector<String>();
			for (int i = 0; i < files.size(); i++) {
				documentVector.addElement(((File) files.get(i)).getPath());
			}
			loadFiles(documentVector);
			event.dropComplete(true);
		} catch (Exception e) {
			event.dropComplete(false);
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Opens a single document set file, or adds the files as documents.
	 * 
	 * @param documentVector
	 *            the full paths of the files
	 */
	protected void loadFiles(Vector<String> documentVector) {
		String[] components;
		if (documentVector.size() == 1 && documentVector.elementAt(0).toLowerCase().endsWith(".xds") //$NON-NLS-1$
				&& (components = UtilFilePath.splitPath(documentVector.elementAt(0))) != null) {
			try {
				notifier.fireLoadFile(UtilFilePath.getFileName(components), UtilFilePath.getDirName(components),
						UtilFilePath.getFullPath(components));
			} catch (AppException e) {
				e.logStackTrace(SOURCE_CODE_VERSION);
				SwingAlert.showAlert(e.getMsgVector(), UtilI18N.getText("Title.DST"), //$NON-NLS-1$
						SwingAlert.OK, e.getSeverity());
			}
		} else {
			notifier.fireLoadVector(documentVector);
		}
	}
}
