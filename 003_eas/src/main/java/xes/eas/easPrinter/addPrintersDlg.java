/*
 * Shows a modal dialog, centred over its parent frame, that hosts an easAddPrinterPanel working
 * with the given printer panel. Closing through the window control and closing through the close
 * button both go through close. close leaves the dialog open while the panel reports an add in
 * progress, or while the panel refuses to exit. A component listener grows the dialog back to its
 * preferred size whenever it is resized smaller.
 */
package xes.eas.easPrinter;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

public class addPrintersDlg extends JDialog  {

    private static final long serialVersionUID = 7526472295622777712L;
    private easAddPrinterPanel addPrinterPanel;
    private Frame parent;
    /**
     * Looked up once, when the class is initialised, so later dialogs reuse the text returned
     * then.
     */
    protected static final String DIALOG_TITLE = UtilI18N.getText("Title.AddNewPrinters");

    public addPrintersDlg( Frame parent, easPrinterPanel printerDlg ) {
        super( parent );
        this.parent = parent;
        init( printerDlg );
    }

    private void init( easPrinterPanel printerDlg ) {
        // keeps the dialog from being resized below its preferred size
        ComponentListener cl = new ComponentAdapter() {
            public void componentResized( ComponentEvent evt ) {

                int iWidth  = addPrintersDlg.this.getSize().width;
                int iHeight = addPrintersDlg.this.getSize().height;

                if ( addPrintersDlg.this.getSize().width < addPrintersDlg.this.getPreferredSize().width ) {
                    iWidth = addPrintersDlg.this.getPreferredSize().width;
                }
                if ( addPrintersDlg.this.getSize().height < addPrintersDlg.this.getPreferredSize().height ) {
                    iHeight = addPrintersDlg.this.getPreferredSize().height;
                }

                // Each dimension is clamped separately. With a preferred size of 400x300, dragging
                // to 350x320 sets 400x320. A size at or above the preferred size in both
                // dimensions leads to no setSize call.
                if ( addPrintersDlg.this.getSize().width < addPrintersDlg.this.getPreferredSize().width
                  || addPrintersDlg.this.getSize().height < addPrintersDlg.this.getPreferredSize().height )
                {
                    addPrintersDlg.this.setSize( iWidth, iHeight );
                }
            }
        };

        // The window control must not hide the dialog directly. windowClosing routes it through
        // close so that the busy and exit checks apply.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );

        addComponentListener( cl );
        addWindowListener( new JEventListener( this, "windowClosing", "windowClosing" ) );

        setTitle( DIALOG_TITLE );

        setModal( true );

        JPanel panel = new JPanel( new BorderLayout(), false ); // main panel for all widgets
        addPrinterPanel = new easAddPrinterPanel( this, printerDlg );

        panel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

        panel.add( addPrinterPanel, BorderLayout.CENTER );

        this.getContentPane().add( panel, BorderLayout.CENTER );

        // pack sizes the dialog to its preferred size once the panel is in place, and that is the
        // minimum the resize listener keeps.
        this.pack();
    }

    public void showDialog() {
        // Defaults are reset before every showing. Because the dialog is modal, setVisible blocks
        // until close hides it.
        addPrinterPanel.resetDefaults();
        setLocationRelativeTo( parent );
        setVisible( true );
    }

    public void closeButtonAction( ActionEvent e ) {
        this.close();
    }

    public void windowClosing( WindowEvent e ) {
        this.close();
    }

    private void close() {
        // A busy panel keeps the dialog open. Otherwise the dialog hides only when isExitOk
        // agrees.
        if ( addPrinterPanel.addPrinterBusy() ) {
            return;
        } else if ( addPrinterPanel.isExitOk() ) {
            setVisible( false );
        }
    }

    public easAddPrinterPanel getAddPanel() {
        return( this.addPrinterPanel );
    }
}
