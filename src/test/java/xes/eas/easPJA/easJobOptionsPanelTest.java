/*
 * Before each test, loads a JobOptPK record into the panel and collects its check boxes and text
 * fields in depth-first order. The tests then drive those controls and read back checkForChanges,
 * isOK and the getters. The first test shows that a change counts only while a value differs from
 * the record, and that " 30 " matches 30. It also shows that dirty() forces a change until
 * updateValues shows a new record. The second test accepts only a whole number in the second
 * field.
 */
package xes.eas.easPJA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import xes.ejb.eas.dbe.JobOptPK;

/**
 * What the job options dialog reads from its panel: whether the user changed anything (it asks
 * to save only then) and whether the values can be saved.
 */
public class easJobOptionsPanelTest {

	private easJobOptionsPanel panel;
	private List<JCheckBox> boxes;
	private List<JTextField> fields;

	@Before
	public void showOptions() {
		panel = new easJobOptionsPanel(null);
		JobOptPK options = new JobOptPK();
		options.setFinDat(true);
		options.setMediaOvhd(false);
		options.setRawKeepInt(30);
		options.setMaxLog(15000);
		panel.updateValues(options);
		// The tests rely on this order: box 0 shows the true FinDat flag, field 0 the keep
		// interval of 30 and field 1 the log limit of 15000.
		boxes = find(panel, JCheckBox.class);
		fields = find(panel, JTextField.class);
	}

	@Test
	public void changesAreTheValuesThatDifferFromTheRecordShown() {
		assertFalse(panel.checkForChanges());
		boxes.get(0).setSelected(false);
		assertTrue(panel.checkForChanges());
		boxes.get(0).setSelected(true);
		assertFalse(panel.checkForChanges());

		fields.get(0).setText("31");
		assertTrue(panel.checkForChanges());
		fields.get(0).setText(" 30 ");
		assertFalse(panel.checkForChanges());

		panel.dirty();
		assertTrue(panel.checkForChanges());
		panel.updateValues(new JobOptPK());
		assertFalse(panel.checkForChanges());
	}

	@Test
	public void onlyWholeNumbersCanBeSaved() {
		assertTrue(panel.isOK());
		assertEquals(30, panel.getKeepInterval());
		fields.get(1).setText("15k");
		assertFalse(panel.isOK());
		fields.get(1).setText("");
		assertFalse(panel.isOK());
		fields.get(1).setText("20000");
		assertTrue(panel.isOK());
		assertEquals(20000, panel.getMaxLog());
		assertFalse(panel.isMetricChecked());
	}

	private static <T> List<T> find(Container c, Class<T> type) {
		// Collects matches at every depth, and a match that is itself a container is searched too.
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}
}
