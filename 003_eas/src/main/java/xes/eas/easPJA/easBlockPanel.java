/*
 * Holder panel with a BorderLayout; easBlockDlg adds its one raw-data table panel with a plain
 * add, which places it in the center.
 */
package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class easBlockPanel extends JPanel {

	private static final long serialVersionUID = 7526472295622777712L;
	
	
	public easBlockPanel(Object listener)
	{
		initialize(listener);
	}
	
	private JPanel initialize(Object listener)
	{
		this.setLayout(new BorderLayout());
		JPanel panel1 = new JPanel(new GridLayout(2,2));
		
		this.setLayout(new BorderLayout());	
	    
		return panel1;
	}
	
	
	
}
