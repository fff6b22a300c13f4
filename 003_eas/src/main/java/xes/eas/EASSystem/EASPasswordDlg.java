package xes.eas.EASSystem;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;

/**
 * Modal logon dialog. Its result is pushed to the owning EASClient through setValidPassword.
 */
public class EASPasswordDlg extends JDialog {


	/**
     * Serialization version
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /**
	 * Constants
	 */
	private static final String DIALOG_TITLE = "Logon AccXES AMT";

	/**
	 * Internal Variables
	 */
	private Frame              parent        = null;
	private EASPasswordPanel   passwordPanel = null;
	private EASClient          listener      = null;
	private boolean            validPassword = false;
	
	/**
	 * Construct for EASPasswordDlg
	 * 
	 */
	public EASPasswordDlg(Frame frame,Object listener) {

		super(frame);
		parent = frame;
		// listener is cast to EASClient in init, so any other type throws ClassCastException here.
		init(listener);

	} // EASPasswordDlg /**

	/**
	 * Initialize the variables
	 */
	private void init(Object listener){
		
		/**
		 * Set the Client object
		 */
		this.listener = (EASClient) listener;
		
		/**
		 * Set resize listener
		 */
		ComponentListener compListener = new ComponentAdapter(){
			// Only grows the dialog back to its preferred size and never shrinks it. Example:
			// preferred 300x200, dragged to 250x260, becomes 300x260.
			public void componentResized(ComponentEvent e){
				int width = getSize().width;
				int height = getSize().height;
				if (getSize().width < getPreferredSize().width)
					width = getPreferredSize().width;
				if (getSize().height < getPreferredSize().height)
					height = getPreferredSize().height;
				if (getSize().width < getPreferredSize().width ||
					getSize().height < getPreferredSize().height)
					setSize(width, height);
			}
		};
		this.addComponentListener(compListener);
		
		/**
		 * Add the window listener
		 */
		this.addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));
		
		this.setTitle(DIALOG_TITLE);
		// Being modal, setVisible(true) in showDialog blocks until one of the close paths hides
		// the dialog.
		this.setModal(true);
		
		/**
		 * Construct the Opening Panel
		 */
		JPanel mainPanel = new JPanel(new BorderLayout(),false);
		this.passwordPanel = new EASPasswordPanel(this);
		
		/**
		 * Add to mainPanel
		 */
		mainPanel.setBorder(BorderFactory.createEmptyBorder( 5, 5, 5, 5 ));
		mainPanel.add(passwordPanel, BorderLayout.CENTER );
		this.getContentPane().add(mainPanel, BorderLayout.CENTER );
		
		/**
		 * Size the dialog to its contents
		 */
		this.pack();

	} // init /**
	
	/**
	 * Show the dialog
	 */
	public void showDialog() {

		this.setLocationRelativeTo(parent);
		this.setVisible(true);

	} // showDialog /**
	
	/**
	 * Needed to close the dialog
	 */
	public void windowClosing(WindowEvent e){

		/**
		 * Close the dialog
		 */
		this.setVisible(false);
		// Closing the window without validating counts as an invalid password for the client.
		this.listener.setValidPassword(false);
		
	} // windowClosing /**
	
	/** 
     * Close the window
     */
	public void closeDialog(){
		
		/**
		 * Close the dialog
		 */
		this.setVisible(false);
		
	} // closeDialog /**
	
	/**
	 * Get the password result from the logon
	 */
	public boolean getValidPassword(){
		
		// Stays false until passWordValidate is called; closeDialog does not change it.
		return this.validPassword;
		
	} // getValidPassword
	
	/**
	 * Set the valid password
	 */
	public void passWordValidate(boolean validPass){
		
		/**
		 * Set the validity of the password.  Yes or no
		 */
		this.validPassword = validPass;
		// The client is updated before hiding, so the blocked showDialog caller sees the new
		// value.
		this.listener.setValidPassword(validPass);

		/**
		 * Make frame disappear
		 */
		this.setVisible(false);

	} // passWordValidate
	
} // EASPasswordDlg /**
