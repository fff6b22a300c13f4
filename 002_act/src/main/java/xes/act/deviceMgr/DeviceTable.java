package xes.act.deviceMgr;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import xes.act.device.PrinterIDParameters;
import xes.act.system.SystemMenuBar;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.i18n.UtilI18N;

/**
 * The table of the device manager: one row a Device, with its name and whether it is
 * the default printer and the default scanner. Mouse and key releases go to the
 * panel's tableMouseReleased and tableKeyReleased. Column 1 (default printer) is shown
 * in every view but the scanned image view, column 2 (default scanner) in every view
 * but the print queue view.
 */
public class DeviceTable extends JTable {

	private static final long serialVersionUID = 7526472295622777712L;

	private static final int PRINTER_COLUMN = 1;
	private static final int SCANNER_COLUMN = 2;

	private Vector<Device> devices = new Vector<Device>();
	private DeviceModel model = new DeviceModel();
	private TableColumn printerColumn;
	private TableColumn scannerColumn;

	public DeviceTable(DeviceMgrPanel panel) {
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		printerColumn = getColumnModel().getColumn(PRINTER_COLUMN);
		scannerColumn = getColumnModel().getColumn(SCANNER_COLUMN);
		addMouseListener(new JEventListener(panel, "tableMouseReleased", "mouseReleased"));
		addKeyListener(new JEventListener(panel, "tableKeyReleased", "keyReleased"));
	}

	/**
	 * Appends the device and selects its row.
	 */
	public void add(Device device) {
		devices.addElement(device);
		int row = devices.size() - 1;
		model.fireTableRowsInserted(row, row);
		scrollToRow(row);
	}

	public Device getDevice(int row) {
		return devices.elementAt(row);
	}

	/**
	 * @return the device of the selected row, or null when no row is selected
	 */
	public Device getSelectedDevice() {
		int row = getSelectedRow();
		if (row < 0 || row >= devices.size()) {
			return null;
		}
		return devices.elementAt(row);
	}

	/**
	 * Selects the row and scrolls it into view.
	 */
	public void scrollToRow(int row) {
		if (row < 0 || row >= devices.size()) {
			return;
		}
		changeSelection(row, 0, false, false);
		Rectangle r = getCellRect(row, 0, true);
		scrollRectToVisible(r);
	}

	/**
	 * Starts editing the selected device: the table is disabled until the edit is
	 * accepted or cancelled.
	 * 
	 * @return a copy of the device as it was, whose parameters and printer ID a cancel
	 *         puts back
	 */
	public Device editDevice() {
		Device device = getSelectedDevice();
		if (device == null) {
			return null;
		}
		setEnabled(false);
		return new Device(copyParameters(device.getDeviceParameters()),
				device.getDefaultPrinterStatus(), device.getDefaultScannerStatus(),
				device.getPrinterIDParameters() == null ? null
						: (PrinterIDParameters) device.getPrinterIDParameters().clone());
	}

	private Object copyParameters(Object params) {
		if (params instanceof SocketParameters) {
			return ((SocketParameters) params).clone();
		} else if (params instanceof FileParameters) {
			return ((FileParameters) params).clone();
		} else if (params instanceof SerialParameters) {
			return ((SerialParameters) params).clone();
		} else if (params instanceof ParallelParameters) {
			return ((ParallelParameters) params).clone();
		}
		return params;
	}

	/**
	 * Drops the device added last (the new one) and selects the row before it.
	 */
	public void cancelNew() {
		if (devices.size() > 0) {
			int row = devices.size() - 1;
			devices.removeElementAt(row);
			model.fireTableRowsDeleted(row, row);
			scrollToRow(row - 1);
		}
		setEnabled(true);
	}

	public void cancelEdit() {
		acceptDevice();
	}

	/**
	 * Ends a new or edit action: the selected row shows its values and the table is
	 * enabled again.
	 */
	public void acceptDevice() {
		int row = getSelectedRow();
		if (row >= 0) {
			model.fireTableRowsUpdated(row, row);
			scrollToRow(row);
		}
		setEnabled(true);
	}

	/**
	 * Removes the selected device and selects the row that takes its place (or the last
	 * row).
	 */
	public void deleteSelectedDevice() {
		int row = getSelectedRow();
		if (row < 0) {
			return;
		}
		devices.removeElementAt(row);
		model.fireTableRowsDeleted(row, row);
		scrollToRow(Math.min(row, devices.size() - 1));
	}

	/**
	 * Makes the row the default printer; the former default (if any) becomes eligible
	 * again.
	 * 
	 * @return the new default printer's row
	 */
	public int setDefaultPrinter(int row, int oldRow) {
		if (oldRow >= 0 && oldRow < devices.size() && oldRow != row) {
			devices.elementAt(oldRow).setDefaultPrinterStatus(0);
			model.fireTableRowsUpdated(oldRow, oldRow);
		}
		devices.elementAt(row).setDefaultPrinterStatus(1);
		model.fireTableRowsUpdated(row, row);
		scrollToRow(row);
		return row;
	}

	/**
	 * Makes the row the default scanner; the former default (if any) becomes eligible
	 * again.
	 * 
	 * @return the new default scanner's row
	 */
	public int setDefaultScanner(int row, int oldRow) {
		if (oldRow >= 0 && oldRow < devices.size() && oldRow != row) {
			devices.elementAt(oldRow).setDefaultScannerStatus(0);
			model.fireTableRowsUpdated(oldRow, oldRow);
		}
		devices.elementAt(row).setDefaultScannerStatus(1);
		model.fireTableRowsUpdated(row, row);
		scrollToRow(row);
		return row;
	}

	/**
	 * @return true when a device of the same kind and name is in the table
	 */
	public boolean isDeviceLoaded(Device device) {
		Object params = device.getDeviceParameters();
		for (int i = 0; i < devices.size(); i++) {
			Object other = devices.elementAt(i).getDeviceParameters();
			if (other.getClass() == params.getClass() && getName(other).equals(getName(params))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the default columns that fit the view.
	 * 
	 * @param view
	 *            one of the SystemMenuBar.DO_VIEW_ commands
	 * @return false (and nothing changed) for a view that is not one of them
	 */
	public boolean changeView(String view) {
		if (!SystemMenuBar.DO_VIEW_ACT.equals(view) && !SystemMenuBar.DO_VIEW_DST.equals(view)
				&& !SystemMenuBar.DO_VIEW_DRT.equals(view) && !SystemMenuBar.DO_VIEW_QUE.equals(view)) {
			return false;
		}
		removeColumn(printerColumn);
		removeColumn(scannerColumn);
		if (!SystemMenuBar.DO_VIEW_DRT.equals(view)) {
			addColumn(printerColumn);
		}
		if (!SystemMenuBar.DO_VIEW_QUE.equals(view)) {
			addColumn(scannerColumn);
		}
		return true;
	}

	/**
	 * The name a device is shown with: the network device's name, the port name or the
	 * file.
	 */
	private static String getName(Object params) {
		if (params instanceof SocketParameters) {
			return ((SocketParameters) params).getName();
		} else if (params instanceof SerialParameters) {
			return ((SerialParameters) params).getPortName();
		} else if (params instanceof ParallelParameters) {
			return ((ParallelParameters) params).getPortName();
		} else if (params instanceof FileParameters) {
			return UtilI18N.getText("PrintToFile");
		}
		return ""; //$NON-NLS-1$
	}

	private class DeviceModel extends AbstractTableModel {

		private static final long serialVersionUID = 7526472295622777712L;

		public int getRowCount() {
			return devices.size();
		}

		public int getColumnCount() {
			return 3;
		}

		public String getColumnName(int col) {
			if (col == PRINTER_COLUMN) {
				return UtilI18N.getText("DefaultPrinter");
			} else if (col == SCANNER_COLUMN) {
				return UtilI18N.getText("DefaultScanner");
			}
			return UtilI18N.getText("Device");
		}

		public Class<?> getColumnClass(int col) {
			return (col == 0) ? String.class : Boolean.class;
		}

		public Object getValueAt(int row, int col) {
			Device device = devices.elementAt(row);
			if (col == PRINTER_COLUMN) {
				return Boolean.valueOf(device.isDefaultPrinter());
			} else if (col == SCANNER_COLUMN) {
				return Boolean.valueOf(device.isDefaultScanner());
			}
			return getName(device.getDeviceParameters());
		}
	}
}
