package xes.eas.easAcct;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.eas.EASSystem.EASSystemPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

//**************************************************************************
//
//FILENAME:				easEditAssocDlg.java
//
//DESCRIPTION:			Class that contains the Account Association Dialog for the
//						EAS Account Editor application.
//
//**************************************************************************

//****************************************************************************
// easEditAssocDlg class. 
//****************************************************************************
public class easEditAssocDlg extends JDialog {
	private easAssocPanel editPanel;  // the panel in the dialog
	private Frame         parent;     // save parent frame for setLocationRelativeTo
    
	/** The title of this dialog */
	private static final String DIALOG_TITLE = UtilI18N.getText("Title.EditAssoc"); 

    
	/**************************************************************************
	 * Data Definitions
	 *************************************************************************/
	/**
	 *  The serialVersionUID for serialization and RMI
	 */
	private static final long serialVersionUID = 7526472295622777712L;

    
    /*************************************************************************
     * Method Definitions
     ************************************************************************/
	public easEditAssocDlg(Frame parent, EASSystemPanel sys, Vector<String> accounts) {
		super(parent);
		this.parent = parent;
		this.init(accounts, sys);
	}

	/**********************************************************************
	 * <P>
	 * <BLOCKQUOTE> Initializes this dialog, adds the main viewPanel
	 * and the listeners.
	 * </BLOCKQUOTE></P>
	 * @param sys - the EAS system panel, passed to the assoc panel
	 * @param accounts - passed to assoc panel
	 */
	public void init(Vector<String> accounts, EASSystemPanel sys) {
        // Keeps the dialog from being resized below its preferred size.
        class FrameComponentAdapter extends ComponentAdapter {
            /**
             * Clamps each dimension to the preferred size separately. For a preferred size of
             * 400x300, a drag to 350x320 is reset to 400x320. The setSize call raises another
             * resize event, but that pass finds both sides large enough and does nothing, so it
             * cannot loop.
             */
            public void componentResized(ComponentEvent e) {
                int rw = easEditAssocDlg.this.getSize().width;
                int rh = easEditAssocDlg.this.getSize().height;
                if (easEditAssocDlg.this.getSize().width < easEditAssocDlg.this
                        .getPreferredSize().width)
                    rw = easEditAssocDlg.this.getPreferredSize().width;
                if (easEditAssocDlg.this.getSize().height < easEditAssocDlg.this
                        .getPreferredSize().height)
                    rh = easEditAssocDlg.this.getPreferredSize().height;
                if (easEditAssocDlg.this.getSize().width < easEditAssocDlg.this
                        .getPreferredSize().width
                        || easEditAssocDlg.this.getSize().height < easEditAssocDlg.this
                                .getPreferredSize().height)
                    easEditAssocDlg.this.setSize(rw, rh);
            }
        }

        // Without this listener the dialog could be shrunk until the association panel is clipped.
        ComponentListener classFrameComponentListener = new FrameComponentAdapter();
		// closing is handled by the windowClosing handler below
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        // With DO_NOTHING_ON_CLOSE, the title-bar close button only acts through the windowClosing
        // handler registered next. That handler goes through close(), so the busy and exit checks
        // always apply.
        this.addComponentListener(classFrameComponentListener);        
		// add the windowClosing handler
        this.addWindowListener(new JEventListener(this,
                    "windowClosing", "windowClosing"));
		
		setTitle(DIALOG_TITLE);
		// Modal, so setVisible(true) in showDialog blocks the caller until close() hides the
		// dialog.
		setModal(true);
		
		JPanel mainPanel = new JPanel(new BorderLayout(), false);
		// The panel receives this dialog so it can reach back into it.
		editPanel = new easAssocPanel(this, accounts, sys);
		
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(editPanel, BorderLayout.CENTER);

		getContentPane().add(mainPanel, BorderLayout.CENTER);
        // pack sets the first size to the preferred size, which is the floor the resize clamp
        // enforces.
        this.pack();
	}

	/**********************************************************************
	 * Method is called to close this dialog.
	 * @param e - event that called this method
	 */
	public void closeButtonAction(ActionEvent e       ) { this.close(); }

	/**********************************************************************
	 * Method is called to close this dialog.
	 * @param e - event that called this method or null for dialog window events
	 */
	public void windowClosing(WindowEvent e) { this.close(); }

	/**********************************************************************
	 * Method is called to show this dialog.
	 */
	public void showDialog() {
		// Only this overload re-centres on the parent. The overload that takes account IDs keeps
		// the last position.
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	/**********************************************************************
	 * Method is called to show this dialog. Passes accountIDs to the panel.
	 * @param accountIDs - list of account IDs to display in dialog
	 */
	public void showDialog(Vector<String> accountIDs) {
		// The accounts and tables must be loaded before setVisible, because the modal setVisible
		// call does not return until the dialog closes.
		this.editPanel.displayAccounts(accountIDs);
		this.editPanel.populateTables();
		this.setVisible(true);
	}

	/**********************************************************************
	 * Method is called to close this dialog.
	 */
	private void close() { 
		// A busy panel keeps the dialog open, and the close request is simply dropped.
		if (this.editPanel.editAssocBusy()) return;  // don't close
		// the panel reports 8 when it is ok to exit
		if (this.editPanel.isExitOk() == 8) {
			// The dialog is hidden, not disposed, so the same instance and panel can be shown
			// again with showDialog.
			this.editPanel.cleanUp();
			this.setVisible(false);
		}
		// otherwise do nothing, return to already visible dialog
	}
	
	/**********************************************************************
	 * <P>
	 * <BLOCKQUOTE> Method is called by the panel to get the panel.
	 * </BLOCKQUOTE></P>
	 * @return - the panel's instance
	 */
	public easAssocPanel getAssocPanel() { return this.editPanel; }
	
}
