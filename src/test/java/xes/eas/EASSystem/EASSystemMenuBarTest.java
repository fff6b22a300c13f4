package xes.eas.EASSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import xes.javalib.i18n.UtilI18N;

/**
 * The menu bar's routing: frame commands to the frame, the base listener's commands to its do
 * methods, the other tab commands to the tab listener's actionPerformed; and the items the tabs
 * switch by index.
 */
public class EASSystemMenuBarTest {

	private final List<String> heard = new ArrayList<String>();

	private class Frame implements EASSystemViewListener {
		public void stateChanged(ChangeEvent e) {}
		public void systemViewEAS(ActionEvent e) { heard.add("frame view"); }
		public void systemSelectViewer(ActionEvent e) { heard.add("frame viewer"); }
		public void systemSelectBrowser(ActionEvent e) { heard.add("frame browser"); }
		public void systemExit(ActionEvent e) { heard.add("frame exit"); }
		public void systemChangePassword(ActionEvent e) { heard.add("frame password"); }
		public void systemHelp(ActionEvent e) { heard.add("frame help"); }
		public void systemAbout(ActionEvent e) { heard.add("frame about"); }
	}

	private class Listener extends EASSystemActionListener {
		public void init() {}
		public void actionPerformed(ActionEvent e) { heard.add("tab " + e.getActionCommand()); }
		public int doHelp(ActionEvent e) { heard.add("tab doHelp"); return FINISHED; }
		public int doTransGetJBA(ActionEvent e) { heard.add("tab doTransGetJBA"); return FINISHED; }
		public int doTransImport(ActionEvent e) { heard.add("tab doTransImport"); return FINISHED; }
	}

	private static class Tab extends EASSystemPanel {
		private static final long serialVersionUID = 1L;
		Tab(EASSystemActionListener al) { super(al); }
		public void validateDisplay(boolean forceRefresh) {}
	}

	@BeforeClass
	public static void easTexts() {
		System.setProperty("app.textDomain", "eas");
		UtilI18N.init();
	}

	@Test
	public void routesEachCommandToTheFrameOrTheSelectedTab() {
		EASSystemMenuBar bar = new EASSystemMenuBar(new Frame());
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Job Accounting", new Tab(new Listener()));
		bar.updateTabMenus(tabs);

		for (String cmd : new String[] { EASSystemMenuBar.DO_EXIT, EASSystemMenuBar.DO_CHANGE_PASSWORD,
				EASSystemMenuBar.DO_HELP, EASSystemMenuBar.DO_SET_AUTH, EASSystemMenuBar.DO_IMPORT,
				EASSystemMenuBar.DO_TALLY }) {
			item(bar, cmd).doClick();
		}
		assertEquals("[frame exit, frame password, tab doHelp, tab doTransGetJBA, tab doTransImport, tab TallyData]",
				heard.toString());
	}

	@Test
	public void withoutATabListenerHelpGoesToTheFrame() {
		EASSystemMenuBar bar = new EASSystemMenuBar(new Frame());
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Other", new javax.swing.JPanel());
		bar.updateTabMenus(tabs);
		item(bar, EASSystemMenuBar.DO_HELP).doClick();
		assertEquals("[frame help]", heard.toString());
	}

	@Test
	public void theTabsSwitchItemsAndMenusByIndex() {
		EASSystemMenuBar bar = new EASSystemMenuBar(new Frame());
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Printers", new javax.swing.JPanel());
		bar.updateTabMenus(tabs);

		EASSystemMenuBar.enableEASMenuItem(8, false);
		EASSystemMenuBar.enableEASMenuItem(13, false);
		assertFalse(item(bar, EASSystemMenuBar.DO_EDIT_PRINTER).isEnabled());
		assertFalse(item(bar, EASSystemMenuBar.DO_SET_AUTH).isEnabled());
		assertTrue(item(bar, EASSystemMenuBar.DO_ADD_PRINTERS).isEnabled());

		EASSystemMenuBar.enableEASMenu(3, false);
		assertFalse(menuOf(bar, EASSystemMenuBar.DO_SET_AUTH).isEnabled());
		assertTrue(menuOf(bar, EASSystemMenuBar.DO_EDIT_PRINTER).isEnabled());
	}

	private static JMenuItem item(EASSystemMenuBar bar, String cmd) {
		JMenu menu = menuOf(bar, cmd);
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenuItem && cmd.equals(((JMenuItem) c).getActionCommand())) {
				return (JMenuItem) c;
			}
		}
		throw new AssertionError(cmd);
	}

	private static JMenu menuOf(EASSystemMenuBar bar, String cmd) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (Component c : bar.getMenu(i).getMenuComponents()) {
				if (c instanceof JMenuItem && cmd.equals(((JMenuItem) c).getActionCommand())) {
					return bar.getMenu(i);
				}
			}
		}
		throw new AssertionError("no menu holds " + cmd);
	}
}
