/*
 * Builds a Swing panel for importing a file: three combo boxes pick the delimiter, the quote style
 * and the units, and a text field holds the path to import, typed in or filled by browseDir. The
 * Browse button does not call browseDir itself; its click is handed to a JEventListener built with
 * the constructor's listener object and the name onBrowse. The combo boxes and text field are
 * protected, so subclasses and code in the same package read the choices from them directly.
 */
package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.FileChooser;
import xes.javalib.window.XesTextField;

/**
 *  This class is our Import panel, it lets the user select
 *  the delimiter to use (Tab, Space or Comma), the quotes
 *  and the units (square feet or square decimeters) of the file,
 *  and choose the file to import.
 */

public class easImportPanel extends JPanel
{
    
    private static final long serialVersionUID = 7526472295622777712L;
    private final static String version = "$Revision: 1.4 $";
    //*********************************************************
    // global data elements
    //*********************************************************

    private JLabel lblDelimiter;
    private JLabel lblQuotes;
    private JLabel lblUnits;

    private JButton btnBrowse;

    /**
     * Callers read these by position: delimiter 0 is tab, 1 space and 2 comma; quotes 0 is none, 1
     * single and 2 double; units 0 is square feet and 1 square decimeters.
     */
    protected JComboBox cboDelimiter;
    protected JComboBox cboQuotes;
    protected JComboBox cboUnits;
    
    protected XesTextField txtInputFile;



    //*********************************************************

    /**
     *  This constructor supports UI usage of this panel
     **/
    public easImportPanel( Object listener )
    {
        super();
        init(listener);
    }

    /**
     *  This method is the main initialization method.
     **/
    private void init( Object listener )
    {
        setLayout( new BorderLayout() );

        lblDelimiter = new JLabel( UtilI18N.getText("AccountDelimiter") );
        lblQuotes = new JLabel( UtilI18N.getText("AccountQuotes") );
        lblUnits = new JLabel( UtilI18N.getText("FileUnits") );

        Object[] cboDelimiterData = {
            UtilI18N.getText("DelimiterTab"),
            UtilI18N.getText("DelimiterSpace"),
            UtilI18N.getText("DelimiterComma") };

        cboDelimiter = new JComboBox( cboDelimiterData );
        cboDelimiter.setSelectedIndex( 0 );
        
        Object[] cboQuoteData = {
            UtilI18N.getText("QuotesNone"),
            UtilI18N.getText("QuotesSingle"),
            UtilI18N.getText("QuotesDouble") };

        cboQuotes = new JComboBox( cboQuoteData );
        cboQuotes.setSelectedIndex( 0 );

        Object[] cboUnitsData = {
            UtilI18N.getText("AcctSqFt"),
            UtilI18N.getText("AcctSqDm") };

        // No explicit selection is needed here, because a JComboBox built from a non-empty array
        // already selects its first item, square feet.
        cboUnits = new JComboBox( cboUnitsData );
        
        // The 30 only sets the field's preferred width in columns; it does not limit the path
        // length.
        txtInputFile = new XesTextField( 30 );
        
        btnBrowse = new JButton( UtilI18N.getText("Browse...") );
        btnBrowse.addActionListener( new JEventListener(listener, "onBrowse", "actionPerformed") );

        // GridLayout with a non-zero row count ignores the column argument, so these six
        // components fall into 3 rows of ceil(6/3) = 2 columns, one label-and-combo pair per row.
        JPanel panel1 = new JPanel( new GridLayout(3,3) );
        JPanel rptFmtPanel = new JPanel( new BorderLayout() );
        JPanel inputFilePanel = new JPanel();
        
        panel1.add( lblDelimiter, null );
        panel1.add( cboDelimiter, null );
        panel1.add( lblQuotes, null );
        panel1.add( cboQuotes, null );
        panel1.add( lblUnits, null );
        panel1.add( cboUnits, null );

        rptFmtPanel.setBorder( BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(UtilI18N.getText("AccountReportFormat")),
                BorderFactory.createEmptyBorder(5,5,5,5)) );
        // WEST keeps the grid at its preferred width instead of stretching it across the titled
        // border.
        rptFmtPanel.add( panel1, BorderLayout.WEST );

        inputFilePanel.setBorder( BorderFactory.createTitledBorder(UtilI18N.getText("AccountImportFile")) );
        inputFilePanel.add( txtInputFile, null );
        inputFilePanel.add( btnBrowse, null );

        setLayout( new BorderLayout() );
        add( rptFmtPanel, BorderLayout.NORTH );
        add( inputFilePanel, BorderLayout.CENTER );
    }

    /**
     *  this is our workaround for the locked popup problem with JComboBox
     */
    protected void jcomboBoxLockedPopUpWorkAround()
    {
        // The else-if chain hides at most one popup per call, checking delimiter, then quotes,
        // then units.
        if ( cboDelimiter.isPopupVisible() )
            {
                cboDelimiter.hidePopup();
            }
        else if ( cboQuotes.isPopupVisible() )
            {
                cboQuotes.hidePopup();
            }
        else if ( cboUnits.isPopupVisible() )
            {
                cboUnits.hidePopup();
            }
    }

    /**
     * Open up the browse dialog.
     */
    public void browseDir()
    {
        FileChooser ch = null;
        String f = null;
        // The dialog opens at whatever path the text field currently holds.
        ch = new FileChooser( UtilI18N.getText("AccountImportXESFile"),
                              txtInputFile.getText(),
                              null,
                              null,
                              1,
                              false );
        // Directories as well as files can be chosen, so the field may end up holding a directory
        // path.
        ch.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
        if (ch.showDialog(this, UtilI18N.getText("OK")) == JFileChooser.APPROVE_OPTION )
            {
                f = ch.getFullPath();
                // If the dialog is cancelled or returns no path, the text field keeps its previous
                // value.
                if (f!=null)
                    {
                        txtInputFile.setText(f);
                    }
            }
    }
    //end browseDir()
}//end easImportPanel.java
