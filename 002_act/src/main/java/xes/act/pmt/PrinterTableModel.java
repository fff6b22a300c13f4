package xes.act.pmt;

import javax.swing.table.AbstractTableModel;

/**
 * A read-only table model of rows of printer data (queue, media, accounts) under fixed column
 * names. The rows are replaced as a whole.
 */
public class PrinterTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 7526472295622777712L;

	private String[] columnNames;

	private Object[][] data;

	/**
	 * @param columnNames the column headings
	 * @param data the rows, each of columnNames.length cells
	 */
	public PrinterTableModel(String[] columnNames, Object[][] data) {
		this.columnNames = columnNames;
		this.data = data;
	}

	/**
	 * Replaces the rows.
	 */
	public void setData(Object[][] data) {
		this.data = data;
		fireTableDataChanged();
	}

	/**
	 * Removes all rows.
	 */
	public void clearTableData() {
		setData(new Object[0][columnNames.length]);
	}

	public int getRowCount() {
		return data.length;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		return data[row][column];
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
