package xes.act.system;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.Test;

import xes.javalib.i18n.UtilI18N;

/**
 * Options offers the language pack and the viewer only on the document set tab, whose listener
 * handles them; every tab offers the choice of the help display, which the frame handles.
 */
public class SystemMenuBarOptionsTest {

	@Test
	public void languageAndViewerStandOnlyOnTheDocumentSetTab() {
		JTabbedPane tp = new JTabbedPane();
		tp.addTab(UtilI18N.getText("Title.DST"), new JPanel());
		tp.addTab(UtilI18N.getText("Title.QUE"), new JPanel());
		SystemMenuBar mb = new SystemMenuBar(null);

		mb.updateTabMenus(tp);
		assertEquals(Arrays.asList(SystemMenuBar.DO_LANGUAGE, null, SystemMenuBar.DO_CONFIGURE_VIEWER,
				SystemMenuBar.DO_LAUNCH_VIEWER, null, SystemMenuBar.DO_VIEWER, SystemMenuBar.DO_BROWSER), options(mb));

		tp.setSelectedIndex(1);
		mb.updateTabMenus(tp);
		assertEquals(Arrays.asList(SystemMenuBar.DO_VIEWER, SystemMenuBar.DO_BROWSER), options(mb));
	}

	/** The commands of the Options menu, null for a separator. */
	private static List<String> options(SystemMenuBar mb) {
		List<String> cmds = new ArrayList<String>();
		for (int m = 0; m < mb.getMenuCount(); m++) {
			JMenu menu = mb.getMenu(m);
			for (int i = 0; menu.getText().equals(UtilI18N.getText("MenuBar.Options")) && i < menu.getItemCount(); i++) {
				cmds.add(menu.getItem(i) == null ? null : menu.getItem(i).getActionCommand());
			}
		}
		return cmds;
	}
}
