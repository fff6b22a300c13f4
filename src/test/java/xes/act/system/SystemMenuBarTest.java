package xes.act.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import org.junit.Before;
import org.junit.Test;

import xes.act.drt.DRTEnableEvent;
import xes.javalib.i18n.UtilI18N;

/**
 * The menu bar sends the application's commands to the frame and the others to the
 * selected tab's listener; the delete item follows what the selected tab reported.
 */
public class SystemMenuBarTest {

    private final List<String> calls = new Vector<String>();
    private SystemMenuBar mb;
    private JTabbedPane tp = new JTabbedPane();
    private Tab dst = new Tab("dst");
    private Tab drt = new Tab("drt");
    private Tab dmgr = new Tab("dmgr");

    /** A tab whose listener records what reaches it. */
    private class Tab extends SystemPanel {
        private static final long serialVersionUID = 1L;

        Tab(final String name) {
            super(new SystemActionListener() {
                public void init() {
                }

                public void actionPerformed(ActionEvent e) {
                    calls.add(name + " " + e.getActionCommand());
                }

                protected int doDelete(ActionEvent e) {
                    calls.add(name + " doDelete");
                    return FINISHED;
                }

                protected int doKeepAll(ActionEvent e) {
                    calls.add(name + " doKeepAll");
                    return FINISHED;
                }
            });
        }
    }

    @Before
    public void menuBarOfThreeTabs() {
        mb = new SystemMenuBar((SystemViewListener)java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {SystemViewListener.class},
                (proxy, method, args) -> calls.add("frame " + method.getName())));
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
    public void commandsReachTheFrameOrTheSelectedTab() {
        tp.setSelectedComponent(dst);
        mb.updateTabMenus(tp);
        item(SystemMenuBar.DO_NEW).doClick();
        item(SystemMenuBar.DO_DELETE).doClick();
        item(SystemMenuBar.DO_VIEW_DRT).doClick();
        item(SystemMenuBar.DO_EXIT).doClick();

        tp.setSelectedComponent(drt);
        mb.updateTabMenus(tp);
        item(SystemMenuBar.DO_KEEP_ALL).doClick();
        item(SystemMenuBar.DO_DELETE).doClick();

        assertEquals(java.util.Arrays.asList("dst New", "dst Delete", "frame systemViewDRT",
                "frame systemExit", "drt doKeepAll", "drt doDelete"), calls);
    }

    @Test
    public void deleteFollowsTheSelectedTabsLastReport() {
        tp.setSelectedComponent(dmgr);
        mb.updateTabMenus(tp);
        mb.enableDelete(new DRTEnableEvent(drt, true));
        mb.enableDelete(new DRTEnableEvent(dmgr, false));
        assertFalse(item(SystemMenuBar.DO_DELETE).isEnabled());

        tp.setSelectedComponent(drt);
        mb.updateTabMenus(tp);
        assertTrue(item(SystemMenuBar.DO_DELETE).isEnabled());
        mb.enableDelete(new DRTEnableEvent(drt, false));
        assertFalse(item(SystemMenuBar.DO_DELETE).isEnabled());
    }
}
