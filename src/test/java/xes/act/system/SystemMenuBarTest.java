/*
 * Builds a SystemMenuBar from null and a tab pane of three empty SystemPanels. The tabs report
 * their delete state through DRTEnableEvent, and updateTabMenus tells the menu bar which tab is
 * selected. The test checks that the delete item shows the last report of the selected tab, and
 * ignores reports from tabs that are not selected.
 */
package xes.act.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import org.junit.Before;
import org.junit.Test;

import xes.act.drt.DRTEnableEvent;
import xes.javalib.i18n.UtilI18N;

/**
 * The delete item follows what the selected tab reported.
 */
public class SystemMenuBarTest {

    private SystemMenuBar mb;
    private JTabbedPane tp = new JTabbedPane();
    private SystemPanel dst = new SystemPanel();
    private SystemPanel drt = new SystemPanel();
    private SystemPanel dmgr = new SystemPanel();

    @Before
    public void menuBarOfThreeTabs() {
        // The tab pane is never added to the menu bar, so updateTabMenus is the bar's only link to
        // the tabs.
        mb = new SystemMenuBar(null);
        tp.addTab(UtilI18N.getText("Title.DST"), dst);
        tp.addTab(UtilI18N.getText("Title.DRT"), drt);
        tp.addTab(UtilI18N.getText("Title.DMGR"), dmgr);
    }

    private JMenuItem item(String cmd) {
        for (int m = 0; m < mb.getMenuCount(); m++) {
            JMenu menu = mb.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i) != null && cmd.equals(menu.getItem(i).getActionCommand())) {
                    return menu.getItem(i);
                }
            }
        }
        throw new AssertionError("no item " + cmd);
    }

    @Test
    public void deleteFollowsTheSelectedTabsLastReport() {
        tp.setSelectedComponent(dmgr);
        mb.updateTabMenus(tp);
        // drt reports true while dmgr is selected. The item follows dmgr's later false report.
        mb.enableDelete(new DRTEnableEvent(drt, true));
        mb.enableDelete(new DRTEnableEvent(dmgr, false));
        assertFalse(item(SystemMenuBar.DO_DELETE).isEnabled());

        tp.setSelectedComponent(drt);
        mb.updateTabMenus(tp);
        // Selecting drt and updating the menus brings back drt's earlier true report, though it
        // was sent while drt was not selected.
        assertTrue(item(SystemMenuBar.DO_DELETE).isEnabled());
        mb.enableDelete(new DRTEnableEvent(drt, false));
        // A report from the selected tab takes effect at once, without another updateTabMenus
        // call.
        assertFalse(item(SystemMenuBar.DO_DELETE).isEnabled());
    }
}
