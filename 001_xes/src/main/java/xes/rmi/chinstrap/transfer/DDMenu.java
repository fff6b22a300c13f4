package xes.rmi.chinstrap.transfer;

import java.io.Serializable;

/**
 * DDMenu is one entry of a drop-down menu: the text shown, an optional label and the int id the
 * entry stands for. Session.jspHelp and the menu builders of ChinstrapConfig and ChinstrapStatus
 * fill lists of them.
 */
public class DDMenu implements Serializable {

	private static final long serialVersionUID = 7526472295622777712L;

	public String name;
	public String label;
	public int id;

	public DDMenu(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public DDMenu(String name, String label, int id) {
		this.name = name;
		this.label = label;
		this.id = id;
	}
}
