/*
 * Builds a DeviceTable over a DeviceMgrPanel made with null, and loads two socket devices and one
 * file device. Because they are added in order, A is row 0, B is row 1 and the file device is row
 * 2. Each test calls the table's methods directly and then checks the Device objects or the
 * table's columns. Expected column names go through UtilI18N.getText, so they match whatever text
 * the lookup returns.
 */
package xes.act.deviceMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import xes.act.device.PrinterIDParameters;
import xes.act.system.SystemMenuBar;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.i18n.UtilI18N;

/**
 * The device manager's table: selection after add, cancel and delete, the default
 * printer and scanner, the copy an edit can go back to, the columns of each view.
 */
public class DeviceTableTest {

	private DeviceTable table;
	private Device a, b, file;

	@Before
	public void setUp() {
		table = new DeviceTable(new DeviceMgrPanel(null));
		a = new Device(new SocketParameters("A", "127.0.20.1", 2000), new PrinterIDParameters());
		b = new Device(new SocketParameters("B", "127.0.20.2", 2000), new PrinterIDParameters());
		file = new Device(new FileParameters(), 0, -1, null);
		table.add(a);
		table.add(b);
		table.add(file);
	}

	@Test
	public void theDefaultMovesAndTheFormerOneMayBecomeItAgain() {
		// The second argument is -1 while there is no default and 1 once B holds it, and the call
		// returns the new default row: (1,-1) gives 1 and makes B the default; (0,1) gives 0 and
		// makes A the default, and B's status drops to 0.
		assertEquals(1, table.setDefaultPrinter(1, -1));
		assertTrue(b.isDefaultPrinter());
		assertEquals(0, table.setDefaultPrinter(0, 1));
		assertTrue(a.isDefaultPrinter());
		assertEquals(0, b.getDefaultPrinterStatus());

		// The scanner default moves to B only; the file device was never chosen and keeps the
		// status -1.
		assertEquals(1, table.setDefaultScanner(1, -1));
		assertTrue(b.isDefaultScanner());
		assertFalse(a.isDefaultScanner());
		assertEquals(-1, file.getDefaultScannerStatus());
	}

	@Test
	public void addCancelAndDeleteLeaveTheRightRowSelected() {
		// After setUp the last added device, the file device, is selected.
		assertSame(file, table.getSelectedDevice());

		Device c = new Device(new SocketParameters(), new PrinterIDParameters());
		table.add(c);
		assertSame(c, table.getSelectedDevice());
		// The unsaved row is removed and the selection goes back to the file device.
		table.cancelNew();
		assertEquals(3, table.getRowCount());
		assertSame(file, table.getSelectedDevice());

		// Deleting B lets the file device move up into row 1, where it stays selected; deleting
		// the file device then leaves no row 1, so A in row 0 becomes the selection.
		table.scrollToRow(1);
		table.deleteSelectedDevice();
		assertEquals(2, table.getRowCount());
		assertSame(file, table.getSelectedDevice());
		table.deleteSelectedDevice();
		assertSame(a, table.getSelectedDevice());
	}

	@Test
	public void anEditKeepsACopyOfTheDeviceAsItWas() {
		table.scrollToRow(0);
		// The edit returns a copy and disables the table until cancelEdit; renaming A's live
		// parameters to A2 leaves the copy at "A", and both parameter objects are separate
		// instances.
		Device original = table.editDevice();
		assertFalse(table.isEnabled());
		((SocketParameters) a.getDeviceParameters()).setName("A2");

		assertNotSame(a.getDeviceParameters(), original.getDeviceParameters());
		assertEquals("A", ((SocketParameters) original.getDeviceParameters()).getName());
		assertNotSame(a.getPrinterIDParameters(), original.getPrinterIDParameters());
		table.cancelEdit();
		assertTrue(table.isEnabled());
	}

	@Test
	public void eachViewShowsTheDefaultsItUses() {
		// changeView returns true for the known view keys; an unknown key returns false and leaves
		// the ACT view's three columns in place.
		assertTrue(table.changeView(SystemMenuBar.DO_VIEW_DRT));
		assertEquals(list("Device", "DefaultScanner"), columns());
		assertTrue(table.changeView(SystemMenuBar.DO_VIEW_QUE));
		assertEquals(list("Device", "DefaultPrinter"), columns());
		assertTrue(table.changeView(SystemMenuBar.DO_VIEW_ACT));
		assertEquals(list("Device", "DefaultPrinter", "DefaultScanner"), columns());
		assertFalse(table.changeView("nothing"));
		assertEquals(3, columns().size());
	}

	@Test
	public void aDeviceOfTheSameKindAndNameIsLoaded() {
		// A match goes by kind and name: B at another address and port counts as loaded, C at B's
		// address does not, and another file device matches the loaded one.
		assertTrue(table.isDeviceLoaded(new Device(new SocketParameters("B", "127.0.20.9", 9100), 0, 0)));
		assertFalse(table.isDeviceLoaded(new Device(new SocketParameters("C", "127.0.20.2", 2000), 0, 0)));
		assertTrue(table.isDeviceLoaded(new Device(new FileParameters(), 0, -1)));
	}

	private List<String> columns() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < table.getColumnCount(); i++) {
			names.add(table.getColumnName(i));
		}
		return names;
	}

	private static List<String> list(String... keys) {
		List<String> names = new ArrayList<String>();
		for (String key : keys) {
			names.add(UtilI18N.getText(key));
		}
		return names;
	}
}
