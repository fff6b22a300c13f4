/*
 * The model reads straight from its two arrays: getRowCount is data.length and getValueAt indexes
 * data[row][col]. Column count and names come from columnNames, fixed at construction. setData and
 * clearTableData swap the row array and then fire a change event so attached views reread
 * everything.
 */
package xes.javalib.util;

import javax.swing.table.AbstractTableModel;

/**
 * A read-only table model over an array of rows, whose rows are replaced as a whole with
 * setData() and emptied with clearTableData().
 */
public class genericTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private Object[] columnNames;
    private Object[][] data;

    public genericTableModel(Object[] columnNames, Object[][] data) {
        this.columnNames = columnNames;
        this.data = data;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return data.length;
    }

    public String getColumnName(int col) {
        // String.valueOf turns a null column name into the text "null".
        return String.valueOf(columnNames[col]);
    }

    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void setData(Object[][] data) {
        this.data = data;
        fireTableDataChanged();
    }

    public void clearTableData() {
        // Zero rows, so getRowCount returns 0 until setData supplies new ones.
        data = new Object[0][columnNames.length];
        fireTableDataChanged();
    }
}
