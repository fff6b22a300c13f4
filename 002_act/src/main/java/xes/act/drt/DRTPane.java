package xes.act.drt;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import xes.javalib.i18n.UtilI18N;

/**
 * Contains the display of the left pane listing the images which have
 * been scanned and the display of the right pane listing the images
 * which have been retrieved.
 * 
 */
public class DRTPane extends JSplitPane
{
	private static final long serialVersionUID = 7526472295622777712L;
	private JScrollPane filePane;
    private JScrollPane queryPane;
	private JList fileList;
	private JList queryList;
	private DefaultListModel queryModel;
	private JLabel scannedTitle;
	private JLabel retrievedTitle;

	/**
	 * Creates the capture/retrieve pane
	 */
	public DRTPane()
	{
		super();
		setOneTouchExpandable(true);

		// The query list is the left, "Scanned" side and the file list is the right, "Retrieved"
		// side, as the getters below state.
		createQueryList();
		createFileList();
	}

	private void createQueryList()
	{
		JPanel pane = new JPanel(new BorderLayout());
		scannedTitle = new JLabel(UtilI18N.getText("Scanned"), JLabel.CENTER);
		pane.add(scannedTitle, BorderLayout.NORTH);
		// The scanned model is kept in a field; the retrieved list's model is reachable only
		// through getFileList().getModel().
		queryModel = new DefaultListModel();
		queryList = new JList(queryModel);
		queryPane = new JScrollPane(queryList);
		queryPane.setAutoscrolls(true);
		queryPane.setAlignmentX(0);
		queryPane.setAlignmentY(0);
		pane.add(queryPane, BorderLayout.CENTER);
		setLeftComponent(pane);
	}

	private void createFileList()
	{
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(retrievedTitle = new JLabel(UtilI18N.getText("Retrieved"), JLabel.CENTER), BorderLayout.NORTH);		
		fileList = new JList(new DefaultListModel());
		filePane = new JScrollPane(fileList);
		filePane.setAutoscrolls(true);
		filePane.setAlignmentX(0);
		filePane.setAlignmentY(0);
		pane.add(filePane, BorderLayout.CENTER);
		setRightComponent(pane);
	}

	/**
	 * Updates the location of the retrieved list box viewport to be
	 * referenced to a certain list index
	 * 
	 * @param index  List index to use as basis for update
	 */
	public void scrollRetrievedList(int index)
	{
		// The index must be a valid row, because JList.indexToLocation returns null for an index
		// outside the list.
		filePane.getViewport().setViewPosition(fileList.indexToLocation(index));
	}

	/**
	 * Updates the location of the scanned list box viewport to be referenced
	 * to a certain list index
	 * 
	 * @param index  List index to use as basis for update
	 */
	public void scrollScannedList(int index)
	{
		// Same precondition as scrollRetrievedList: the index must name an existing row.
		queryPane.getViewport().setViewPosition(queryList.indexToLocation(index));
	}

	/**
	 * Returns reference to JList responsible for displaying retrieved images
	 * 
	 * @return Reference to JList responsible for displaying retrieved images
	 */
	public JList getFileList()
	{
		return fileList;
	}

	/**
	 * Returns reference to JList responsible for displaying scanned images
	 * 
	 * @return Reference to JList responsible for displaying scanned images
	 */
	public JList getQueryList()
	{
		return queryList;
	}

	/**
	 * Sets the label indicating number of files found in the scanned file
	 * listing
	 * 
	 * @param numScanned  Integer indicating number of files found in the
	 * 					  scanned list box
	 */
	public void setScannedTitle(int numScanned)
	{
		// The count is copied into a final local so the Runnable below can capture it.
		final int num = numScanned;
		// Deferred to the event dispatch thread so callers on any thread may update the title. The
		// label changes some time after this method returns.
		SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					scannedTitle.setText(UtilI18N.getText("Msg.ScannedFileCount", new Integer[] {new Integer(num)}));
				}
			});
	}

	/**
	 * Sets the label indicating number of files found in the retrieved file
	 * listing
	 * 
	 * @param numRetrieved  Integer indicating number of files found in the
	 * 						retrieved list box
	 */
	public void setRetrievedTitle(int numRetrieved)
	{
		final int num = numRetrieved;
		SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// The message key takes the count as its argument, for example 12 retrieved
					// files.
					retrievedTitle.setText(UtilI18N.getText("Msg.RetrievedFileCount", new Integer[] {new Integer(num)}));
				}
			});
	}
}
