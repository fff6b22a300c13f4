package xes.act.pmt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import xes.act.jcl.MediaEntry;
import xes.javalib.i18n.UtilI18N;

/**
 * <p>
 * This class contains the details of the Media for one group of printers.
 *
 */
public class MediaTable extends JTable
{
	private static final long serialVersionUID = 7526472295622777712L;
	/**
	 * Column 0 uses this text up to its last colon, if it has one. For example, "Media Source:"
	 * becomes "Media Source".
	 */
	static String src = UtilI18N.getText("MediaSource");

	public static JScrollPane createScrollPaneForTable(MediaTable table) {
		JScrollPane	scrollPane = new JScrollPane(table);
		return scrollPane;
	}

	/** The "Media Source", "Width", "Type", "Status" coulumn names */
	protected final String[] columnNames = {src.indexOf(":") == -1 ? src : src.substring(0, src.lastIndexOf(":")),
											UtilI18N.getText("Width"),
											UtilI18N.getText("Type"),
											UtilI18N.getText("Status")};

	/** The media model */
	protected PrinterTableModel mediaModel = null;
	/** Vector of media entries */
	protected Vector<MediaEntry> mediaEntries = null;

	public MediaTable()
	{
		// The default model built here is replaced by mediaModel below.
		super(4, 4);

		// Fixed at 4 rows. Viewport height is rows times (row height plus vertical spacing). For
		// example, 4 × (16 + 1) = 68 pixels.
		int rowCount = 4;
		int colCount = columnNames.length;

		mediaModel = new PrinterTableModel(columnNames, new Object[rowCount][colCount]);

		setModel(mediaModel);

		// apply a custom render to the table
		getColumnModel().getColumn(0).setCellRenderer(new RollLabelRenderer());

		setRowSelectionAllowed(false);
		setCellSelectionEnabled(false);

		// set the height of the table
		setPreferredScrollableViewportSize(
				new Dimension(getColumnModel().getTotalColumnWidth(),
							  rowCount * (getRowHeight() + getIntercellSpacing().height)));
	}


        /**
         * Returns the media model.
         * @return Contains the media model.
         */
        public PrinterTableModel getMediaModel() {
            return mediaModel;
        }


	/**
	 * Clears the table of all data.
	 */
	protected void clearTable()
	{
		// clear the model data and fire an update
		mediaModel.clearTableData();
	}

	/**
	 * Set the media entries.
	 * @param me Contains the new MediaEntry
	 */
	public void setMediaEntries(Vector<MediaEntry> me)
	{
		// The renderer looks up entries by row index, so each row with a non-null cell needs an
		// entry at that index.
		mediaEntries = me;
	}

	class RollLabelRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 7526472295622777712L;

		/** Name of the label */
		private String label = "";
		/** The media sequence number */
		private int seqNum = 0;

		/**
		 * Returns a label naming the roll or tray of the given row.
		 *
		 * @param table See <code>JTable</code>
		 * @param value See <code>JTable</code>
		 * @param isSelected See <code>JTable</code>
		 * @param focus See <code>JTable</code>
		 * @param row See <code>JTable</code>
		 * @param column See <code>JTable</code>
		 */
		public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean focus,
												   int row,
												   int column)
		{
			// Starts blank, so a null cell or a missing entry vector renders an empty label.
			Component component = new JLabel("");

			if (value != null)
			{
				label = UtilI18N.getText("Roll");

				if (mediaEntries != null)
				{
					seqNum = mediaEntries.get(row).getSequence();
					// Trays 1 and 2 display as 3 and 4, while other sequence numbers show
					// unchanged. For example, tray sequence 2 renders "Tray 4".
					if (mediaEntries.get(row).isTray())
					{
						if (seqNum == 1)
						{
							seqNum = 3;
						}

						if (seqNum == 2)
						{
							seqNum = 4;
						}

						label = UtilI18N.getText("Tray");
					}

					component = new JLabel(label + " " + seqNum);
				}
			}

			((JLabel)component).setHorizontalAlignment(JLabel.CENTER);
			((JLabel)component).setForeground(Color.black);

			return component;
		}
	}
}
