package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import xes.eas.easAcct.easFocusTraversalPolicy;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AlphaNumTextField;

/**
 * This class represents the search/find interface to printers.
 *
 */
public class easFindPrinterPanel extends JPanel
{
	private static final long serialVersionUID = 7526472295622777712L;

	private JButton btnSearch;
	private JButton btnCancel;
	public AlphaNumTextField findField;

	/*
     * easFindPrinterPanel -- Constructor
     *
     * @param listener -- The handling event listener.
     * @param label --	Search field prompt.
     * @param field_len -- The max length of the search field.
     */
    public easFindPrinterPanel(Object listener, String label, int field_len)
    {
    	super();
    	init(listener, label, field_len);
    }
    
    /*
     * init
     * @param listener -- The handling event listener.
     * @param label --	Search field prompt.
     * @param field_len -- The max length of the search field.
     *
     */
    private void init(Object listener, String label, int field_len)
    {

    	JPanel mainFindPanel = new JPanel(new BorderLayout());
        
        //
        // Panel that contains the search field.
        //
        JPanel findPanel = new JPanel();
    	findField = new AlphaNumTextField(field_len);
    	findField.getDocument().addDocumentListener(new FindDocumentListener());
    	findPanel.setBorder(BorderFactory.createTitledBorder(label));
    	findPanel.add(findField);
        JPanel panel1 = new JPanel(new BorderLayout());
    	panel1.add(findPanel, BorderLayout.CENTER);

        //
        // Set the Search and Cancel push buttons.
        //
        JPanel panel2 = new JPanel(new BorderLayout());
        btnSearch= new JButton(UtilI18N.getText("Search"));
        btnSearch.setEnabled(false);
        btnSearch.addActionListener
			(new JEventListener(listener, "searchDb", "actionPerformed"));
    	panel2.add(btnSearch, BorderLayout.WEST);
        btnCancel = new JButton(UtilI18N.getText("Cancel"));
        btnCancel.addActionListener
		(new JEventListener(listener, "cancelSearch", "actionPerformed"));
    	panel2.add(btnCancel, BorderLayout.EAST);

        mainFindPanel.add(panel1, BorderLayout.CENTER);
        mainFindPanel.add(panel2, BorderLayout.SOUTH);
        
        //
		// setFocusCycleRoot() is invoked through the Conditional class so
		// that it is only called where it is available.
	    	//
    	Object conditionalArgs[] = new Object[1];
	    conditionalArgs[0] = Boolean.TRUE;
		Conditional.run(mainFindPanel, 
				conditionalArgs, 
				"setFocusCycleRoot", 
				null, 
				false);
    	
    	// 
	    	// The focus traversal policy is also set through the
	    	// Conditional class.
	    	//
		Object policyArgs[] = new Object[1];
		policyArgs[0] = new LocalFocusPolicy();
		Conditional.run(mainFindPanel, 
				policyArgs, 
				"setFocusTraversalPolicy", 
				null,
				false);

        setLayout(new BorderLayout());
    	add(mainFindPanel, BorderLayout.CENTER);
    }
    
    private class LocalFocusPolicy extends easFocusTraversalPolicy
    {
    	LocalFocusPolicy()
    	{
		    // Nothing
    	}

    	public Component getComponentAfter(Container focusCycleRoot, 
                                     		   Component aComponent)
    	{
    		Component c;
		    if (aComponent == findField && findField.getDocument().getLength() > 0)
		    {
		    	c = btnSearch;
		    }
		    else if (aComponent == findField && findField.getDocument().getLength() <= 0)
	    	{
		    	c = btnCancel;
	    	}
		    else if (aComponent == btnSearch)
	    	{
		    	c = btnCancel;
	    	}
		    else
	    	{
		    	c = findField;
	    	}

    		return c;
    	}
    }

    /*
     * resetDefaults
     *
     */
    public void resetDefaults()
    {
    	findField.setText("");
    	findField.requestFocus();
    }

	private class FindDocumentListener implements DocumentListener
	{
	    @Override
		public void insertUpdate(DocumentEvent e)
	    {
		    btnSearch.setEnabled(e.getDocument().getLength() > 0);
	    }
	        
	    @Override
		public void removeUpdate(DocumentEvent e)
	    {
	    	btnSearch.setEnabled(e.getDocument().getLength() > 0);
	    }
	  
	    @Override
		public void changedUpdate(DocumentEvent e)
	    {
	    	// Nothing
	    }
	}
}
