/*
 * Builds an EASSystemMenuBar alone, with a one-tab JTabbedPane, and checks that the static
 * enableEASMenuItem and enableEASMenu switch single items and whole menus by number. The class
 * setup picks the eas text domain before UtilI18N.init so the bar finds its texts. The helpers
 * find an entry and its menu by action command.
 */
package xes.eas.EASSystem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

import xes.javalib.i18n.UtilI18N;

/**
 * The items and menus the tabs switch by index.
 */
public class EASSystemMenuBarTest {

	@BeforeClass
	public static void easTexts() {
		System.setProperty("app.textDomain", "eas");
		UtilI18N.init();
	}

	@Test
	public void theTabsSwitchItemsAndMenusByIndex() {
		EASSystemMenuBar bar = new EASSystemMenuBar(null);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Printers", new javax.swing.JPanel());
		bar.updateTabMenus(tabs);

		// Numbers 8 and 13 switch off the edit printer and set authorization items, while add
		// printers stays on.
		EASSystemMenuBar.enableEASMenuItem(8, false);
		EASSystemMenuBar.enableEASMenuItem(13, false);
		assertFalse(item(bar, EASSystemMenuBar.DO_EDIT_PRINTER).isEnabled());
		assertFalse(item(bar, EASSystemMenuBar.DO_SET_AUTH).isEnabled());
		assertTrue(item(bar, EASSystemMenuBar.DO_ADD_PRINTERS).isEnabled());

		// Menu 3 is the one holding set authorization but not edit printer, as the two asserts
		// show.
		EASSystemMenuBar.enableEASMenu(3, false);
		assertFalse(menuOf(bar, EASSystemMenuBar.DO_SET_AUTH).isEnabled());
		assertTrue(menuOf(bar, EASSystemMenuBar.DO_EDIT_PRINTER).isEnabled());
	}

	/**
	 * Searches only the menu that menuOf found, through getMenuComponents, which lists the popup's
	 * entries.
	 */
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
		// Returns the first menu holding an item with that action command.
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
