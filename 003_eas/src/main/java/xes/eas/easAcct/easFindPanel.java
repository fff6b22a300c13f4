/*
 * Builds a find panel with a titled text field, a Search button and a Cancel button, which call
 * searchDb and cancelSearch on the object given to the constructor. A document listener on the
 * field keeps Search enabled only while the field holds text. LocalFocusPolicy uses that same text
 * length to choose the Tab order. resetDefaults clears the field and puts focus back on it, so the
 * panel can be reused for each new search.
 */
package xes.eas.easAcct;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AlphaNumericTextField;

//**************************************************************************
//
//FILENAME:				easFindPanel.java
//
//DESCRIPTION:			Class used for the find Dialog when searching for an account 
//						or printer to associate in the list view.
//
//**************************************************************************

public class easFindPanel extends JPanel {
    

    private JButton      btnSearch;
    private JButton      btnCancel;
    /**
     * The length of this field's document drives both whether Search is enabled and where focus
     * goes next.
     */
    public AlphaNumericTextField findField;

    /**************************************************************************
     * Data Definitions
     *************************************************************************/
	private static final long serialVersionUID = 7526472295622777712L;

    /*************************************************************************
     * Method Definitions
     ************************************************************************/
    public easFindPanel(Object listener, String title, int len) {
        super();
        init(listener, title, len);
    }
    private void init(Object parent, String label, int field_len) {
        JPanel findPanel = new JPanel(new BorderLayout());
        JPanel panel1 = new JPanel();
        this.findField = new AlphaNumericTextField(field_len);
        this.findField.getDocument().addDocumentListener(new FindDocumentListener());
        panel1.setBorder(BorderFactory.createTitledBorder(label));
        panel1.add(this.findField);

        JPanel panel2a = new JPanel(new BorderLayout());
        panel2a.add(panel1, BorderLayout.CENTER);

        JPanel panel3 = new JPanel(new BorderLayout());
        this.btnSearch = new JButton(UtilI18N.getText("Search"));
        // Search starts disabled to match the empty field; FindDocumentListener enables it once
        // text is entered.
        btnSearch.setEnabled(false);
        this.btnSearch.addActionListener(new JEventListener(parent,
                 "searchDb", "actionPerformed"));
        panel3.add(this.btnSearch, BorderLayout.WEST);
        this.btnCancel = new JButton(UtilI18N.getText("Cancel"));
        this.btnCancel.addActionListener(new JEventListener(parent,
                "cancelSearch", "actionPerformed"));
        panel3.add(this.btnCancel, BorderLayout.EAST);

        findPanel.add(panel2a, BorderLayout.CENTER);
        findPanel.add(panel3, BorderLayout.SOUTH);
        
        // findPanel is made a focus cycle root so that Tab stays within it and follows
        // LocalFocusPolicy.
        Conditional.run(findPanel, new Object[] { true },
                 "setFocusCycleRoot", null, false);
        Conditional.run(findPanel, new Object[] { new LocalFocusPolicy() },
                "setFocusTraversalPolicy", null, false);
        this.setLayout(new BorderLayout());
        this.add(findPanel, BorderLayout.CENTER);
    }

    private class FindDocumentListener
            implements DocumentListener {
        /**
         * Typing "a" into an empty field makes the length 1, which enables Search.
         */
        public void insertUpdate(DocumentEvent e) {
            btnSearch.setEnabled((e.getDocument().getLength() > 0));
        }
        /**
         * Deleting the last character makes the length 0, which disables Search again.
         */
        public void removeUpdate(DocumentEvent e) {
            btnSearch.setEnabled((e.getDocument().getLength() > 0));
        }
        /**
         * Attribute changes don't alter the text length, so the enabled state is left alone here.
         */
        public void changedUpdate(DocumentEvent e) {}
    }
    private class LocalFocusPolicy
    extends easFocusTraversalPolicy { 
    	/**
    	 * From the field, focus goes to Search only when there is text; otherwise it skips the
    	 * disabled Search and goes to Cancel. Search leads to Cancel, and Cancel or any other
    	 * component leads back to the field, which closes the loop.
    	 */
    	public Component getComponentAfter(Container focusCycleRoot,
    			Component aComponent) {
    		Component c;
    		if ((aComponent == findField) &&
    			(findField.getDocument().getLength() > 0)) {
    			c = btnSearch;
    		} else if ((aComponent == findField) &&
    			(findField.getDocument().getLength() <= 0)) {
    			c = btnCancel;
    		} else if (aComponent == btnSearch) {
               	c = btnCancel;
    		} else {
    			c = findField;
    		}
    		return c;
    	}
    }

	public void resetDefaults() {
		// If the field held text, clearing it fires removeUpdate, which disables Search again.
		this.findField.setText("");
		this.findField.requestFocus();
	}
}
