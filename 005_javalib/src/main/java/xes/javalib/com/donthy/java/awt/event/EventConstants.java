package xes.javalib.com.donthy.java.awt.event;

/**
 * The listener types EventHelper knows, by index: 0 to 10 are the java.awt.event listeners,
 * 11 to 31 the javax.swing.event listeners. Each name, with "add"/"remove" before it and
 * "Listener" after it, gives the method and interface names.
 */
public interface EventConstants
{
	public static final String[] m_sListenerNames = {
		"Action", "Adjustment", "Component", "Container", "Focus", "Item", "Key", "Mouse",
		"MouseMotion", "Text", "Window",
		"Ancestor", "Caret", "CellEditor", "Change", "Document", "Hyperlink", "InternalFrame",
		"ListData", "ListSelection", "MenuDragMouse", "MenuKey", "Menu", "MouseInput",
		"PopupMenu", "TableColumnModel", "TableModel", "TreeExpansion", "TreeModel",
		"TreeSelection", "TreeWillExpand", "UndoableEdit"
	};
}
