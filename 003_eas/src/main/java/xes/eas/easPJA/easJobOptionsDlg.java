package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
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
import javax.swing.SwingUtilities;

import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.ejb.eas.dbe.JobOptPK;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;

/**
 *  This class is to display the Job Options Dialog for
 *  a print completion., that is filled out by the user.
 */
public class easJobOptionsDlg extends JDialog implements DBEventListener
{
    private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.6 $";
    /**
     * Any value of the app.spew property, even an empty one, turns on the stderr trace lines
     * below.
     */
    private String spew = System.getProperty( "app.spew" );

    protected static final String DIALOG_TITLE =
        UtilI18N.getText( "Title.SelectJBA" );

    private XesHocBar hocbar = null;
    
    private easJobOptionsPanel jobOptionsPanel;

    private Frame parent;
    private JobOptPK p = new JobOptPK();
    private boolean isOk;
    private easPJAPanel listener;


    public easJobOptionsDlg( Frame frame, Object listener )
    {
        super ( frame );
        parent = frame;
        init( listener );
    }

    /**
     *  Builds the dialog. It also installs a resize listener that
     *  controls the size (width/heigth) of the dialog, so this
     *  dialog can never be smaller than its preferred size.
     */
    public void init( Object listener )
    {
        // Grows the dialog to its preferred size in each dimension where it is smaller. For
        // example, a size of 300x200 with a preferred size of 400x150 becomes 400x200. setSize is
        // only called when a dimension is short, so a size that already fits does not trigger
        // another resize.
        ComponentListener compListener = new ComponentAdapter()
            {
                public void componentResized( ComponentEvent e )
                {
                    int width = easJobOptionsDlg.this.getSize().width;
                    int height = easJobOptionsDlg.this.getSize().height;
                    if (easJobOptionsDlg.this.getSize().width < easJobOptionsDlg.this.getPreferredSize().width)
                        {
                            width = easJobOptionsDlg.this.getPreferredSize().width;
                        }
                    if (easJobOptionsDlg.this.getSize().height < easJobOptionsDlg.this.getPreferredSize().height)
                        {
                            height = easJobOptionsDlg.this.getPreferredSize().height;
                        }
                    if((easJobOptionsDlg.this.getSize().width < easJobOptionsDlg.this.getPreferredSize().width) ||
                       (easJobOptionsDlg.this.getSize().height < easJobOptionsDlg.this.getPreferredSize().height) )
                        {
                            easJobOptionsDlg.this.setSize(width, height);
                        }
                }
            };
        //end creation of componentListener for this dialog

        addComponentListener( compListener );

        // Closing through the title bar is routed to windowClosing by method name, which alone
        // decides whether the dialog hides.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));

        setTitle( DIALOG_TITLE );
        // Modal, so setVisible(true) in showDialog blocks until the dialog is hidden and isOk can
        // then be read.
        setModal( true );

        //main panel to hold all other panels.
        JPanel mainPanel = new JPanel( new BorderLayout(), false );
        JPanel buttonPanel = new JPanel( false );
      
	  // The listener must be an easPJAPanel; any other type throws ClassCastException here.
	  this.listener = (easPJAPanel)listener;

        jobOptionsPanel = new easJobOptionsPanel( this );
        
        hocbar = new XesHocBar( this,
                                true,
                                true,
                                UtilI18N.getText( "Apply" ) );

        mainPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
        mainPanel.add( jobOptionsPanel, BorderLayout.CENTER );
        mainPanel.add( buttonPanel, BorderLayout.SOUTH );

        FlowLayout buttonLayout = new FlowLayout();
        buttonLayout.setAlignment( FlowLayout.RIGHT );
        buttonPanel.setLayout( buttonLayout );
        buttonPanel.add( hocbar );
        getContentPane().add( mainPanel, BorderLayout.CENTER );
        setResizable( false );
        // pack sets the dialog to its preferred size, which the resize listener then keeps as the
        // minimum.
        pack();
    } //end init()

    /**
     * Ok button
     * if OK is pressed
     * save the changes to the db and notify the printers of
     * any changes
     * @param ActionEvent
     */
    public void okHocBarAction( ActionEvent e )
    {
        saveChanges();
    } //end okHocBarAction()

    /**
     *  Reset button, puts the default job options into the panel.
     */
    public void resetHocBarAction( ActionEvent e )
    {

        JobOptPK jobOptions = new JobOptPK();

        // These defaults match the fallbacks in saveChanges: a keep interval of 30 and a maximum
        // log of 15000, under the same printer id.
        jobOptions.setPrinterId( "forRawKeep" );
        jobOptions.setRawKeepInt( 30 );
        jobOptions.setCompSt( true );
        jobOptions.setCompTime( true );
        jobOptions.setFinDat( true );
        jobOptions.setHalt( true );
        jobOptions.setImgDest( true );
        jobOptions.setJobSets( true );
        jobOptions.setMaxLog( 15000 );
        jobOptions.setScanImg( true );
        jobOptions.setMediaOvhd( true );

        jobOptionsPanel.updateValues( jobOptions );

        jobOptionsPanel.dirty();
    } //end resetHocBarAction()


    /**
     * Cancel Button
     * This behaves as a close method if nothing was changed
     * othrwise the user is asked to save any changes.
     * @param ActionEvent
     */
    public void cancelHocBarAction( ActionEvent e )
    {
        //pass updates to jobOptionsPanel to kown if there were any
        //changes
        boolean dirtyOpt = jobOptionsPanel.checkForChanges();

        if(dirtyOpt)
            {
                //check if user wants to save changes
                int saveChange = querySaveChange();

                // Only answer 8 saves. Every other answer, including a cancel, closes and discards
                // the changes.
                if(saveChange == 8 )
                    {
                        saveChanges();
                    }
                else
                    {
                        closeNoSave();
                    }
            }//end of if dirty
        else
            {
                //there were no changes to save close the dialog.
                closeNoSave();
            }
    }//end cancelHocBarAction()

    /**
     *  Shows the help page for the job options.
     */

    public void helpHocBarAction( ActionEvent e )
    {
        try
            {
                // A help failure is logged and shown as an alert, not passed on to the caller.
                HelpViewer.showHelp( "joboptions.htm" );
            }
        catch( Exception ex )
            {
                AppException appException = new AppException( 4 );
                appException.appendMsg( UtilI18N.getText( "Msg.HelpURL" ) );
                appException.logStackTrace( SOURCE_CODE_VERSION );
                SwingAlert.showAlert( UtilI18N.getText( "Msg.HelpURL" ),
                                      "PRINTER JOB ACCOUNTING",
                                      1,
                                      4);
            }
    } //end helpHocBarAction()

    /**
     * This method is called if the Dialog is closed by the
     * user, as if you clicked on the "X".
     * Check if there are any changes the user wants to save
     * @param windowevent are not used.
     */

    public void windowClosing( WindowEvent e )
    {
        //pass updates to jobOptionsPanel to kown if there were any
        //changes
        boolean dirtyOpt = jobOptionsPanel.checkForChanges();

        // With no changes the dialog only hides; a save that fails its check keeps it open.
        if(dirtyOpt)
            {
                //check if user wants to save changes
                int saveChange = querySaveChange();

                if(saveChange == 8 )
                    {
                        saveChanges();
                    }
                else
                    {
                        closeNoSave();
                    }
            }//end of if dirty
        else
            {
                setVisible( false );
            }

    } //end ob windowclosing

    /**
     * If there were changes check if they are allowed to be saved
     * if they are save them to the db
     */
    private void saveChanges()
    {
        //give jobOptionsPanel a chance to check for any
        //changes to be saved, they can be saved so lets send
        //them back to the db
        if( jobOptionsPanel.isOK() )
            {
                // showDialog returns this flag once the dialog is hidden.
                isOk = true;

		p.setPrinterId("forRawKeep");
                p.setFinDat( jobOptionsPanel.isFinisherChecked() );
                p.setCompTime( jobOptionsPanel.isCompTimeChecked() );
                p.setCompSt( jobOptionsPanel.isCompStChecked() );
                p.setImgDest( jobOptionsPanel.isImgDestChecked() );
                p.setJobSets( jobOptionsPanel.isJobSetsChecked() );
                p.setHalt( jobOptionsPanel.isHaltChecked() );
                p.setScanImg( jobOptionsPanel.isScanImgChecked() );
                p.setMediaOvhd( jobOptionsPanel.isMetricChecked() );

                int keepInterval = jobOptionsPanel.getKeepInterval();
                // Out-of-range values fall back to 30, so 0 or 120 become 30, while 1 to 90 are
                // kept.
                if( keepInterval <= 0 || keepInterval > 90 )
                    keepInterval = 30;
                p.setRawKeepInt( keepInterval );

                int maxLog = jobOptionsPanel.getMaxLog();
                // Values of 0 or below, or above 15000, become 15000; for example, 20000 becomes
                // 15000.
                if( maxLog <= 0 || maxLog > 15000 )
                    maxLog =15000;
                p.setMaxLog( maxLog );

                // Now send updated data to database
                Vector<JobOptPK> vec = new Vector<JobOptPK>();
                // The vector carries this single options record.
                vec.add(p);
                // Each database call here is bracketed by its own open and close.
                easPJAPanel.openTheDatabase();
                easPJAPanel.updateJobOptions( vec );
                easPJAPanel.closeTheDatabase();

		easPJAPanel.openTheDatabase();
		listener.isDisplayUnitsMetric();
		easPJAPanel.closeTheDatabase();

		
                vec.removeAllElements();
                vec.clear();

                // The dialog is hidden inside notifyPrinters, so it closes only after the options
                // were written.
                notifyPrinters();

            }//end of if ok to change data in db
        else
            {
                isOk = false;
                // When the check fails the dialog stays open, so the user can correct the values.
                jobOptionsPanel.postErrorDialog();
            }//end of else not ok to save
    }//end saveChanges()

    /**
     * Notifiy the printers of the new conifuration change if they
     * are on the network if they are then we will get a return call
     * and know what printers to tell that there is a Configuration change
     * from the db.
     *
     */
    private void notifyPrinters()
    {
        if( spew != null )
            System.err.println( "OPTIONS SAVED TO DB NOW NOTIFY PRINTERS");

        // retrieve stored printer configurations

	easPJAPanel.openTheDatabase();
        // The database opened just above stays open. It is closed in returnDBRecords when the
        // printer records arrive, and this dialog receives them as the DB event listener.
        easPJAPanel.retrieveVerifiedPrinters( this );

        // The dialog is hidden without waiting for the printer records, which arrive later through
        // returnDBRecords.
        setVisible( false );
	listener.displayJobOptDlg = false;
    }//end notifyPrinters()

    /**
     * now that we got a return call from retrieveVerifiedPrinters
     * (returnDBRecords) and know which pinter the config changes
     * might effect tell those printers that there is a change in config.
     *
     * @param the list of printers that we need to notify of config change.
     */
    private void sendConfigurationCommandToPrinters( Vector<?> jvec )
    {
        easPJAPanel.setPrinterConfiguration( listener, jvec );
        // The changed flag is set only after the configuration was handed over.
        easPJAPanel.setPrinterChanged( true );

    } //end sendConfigurationCommandToPrinters()

    /**
     * simple yes/no/cancel dialog box to give the user
     * some options on what to do after requesting a
     * simple window close.
     * @return
     */
    private int querySaveChange()
    {
        // Callers compare the answer against 8 to decide whether to save.
        int answer = SwingAlert.showAlert( UtilI18N.getText("?.SaveOnExit"),
                                           DIALOG_TITLE,
                                           12,
                                           2);
        return answer;
    } //end querySaveChange()

    /**
     * If the dialog closes like a cancel or someone clicks on the
     * "X" case. Then make sure we close. nicely this wrapps up quite a
     * few calls that on close we want to reset data.
     */
    private void closeNoSave()
    {
        isOk = false;
        setVisible( false );
    } //end closeNoSave()

    /**
     *  only way to show this dialog.
     **/
    public boolean showDialog( JobOptPK jobOptions )
    {
        jobOptionsPanel.updateValues( jobOptions );
        setLocationRelativeTo( parent );
        // shows the dialog and waits for input

        setVisible( true );
        // Reached only after the modal dialog is hidden; it is true only if the last save passed
        // the panel's check.
        return isOk;
    } //end showDialogs()


/**
 * Integer and long results are ignored; only record results are handled.
 */
public void returnDBIntVal( DBEvent e ){}

public void returnDBLongVal( DBEvent e )
{

}

public void returnDBRecords( final DBEvent e )
{
    // The returned records in a DBEvent source object are for
    // the RecordType given in the e.getRecordType.

    DBEvent dbEvent = e;
    // 17 is the printer configuration record type
    if( e.getRecordType() == 17 )
        {

            // The printer work runs later on the Swing event thread, while the listener is removed
            // at once on the calling thread.
            SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {
			// Closes the database left open by notifyPrinters.
			easPJAPanel.closeTheDatabase();

			        Vector<?> jvec = dbEvent.getDBRecords();
			        // An empty result sends nothing and leaves the printer-changed flag untouched.
			        if( jvec.size() > 0 )
            {
            	if( spew != null )
                    System.err.println( "ATTEMPTING TO SET PRINTERS CONFIG FOR: " + jvec.size());

                easPJAPanel.openTheDatabase();
                //now tell the printers what they need to change to.
                sendConfigurationCommandToPrinters( jvec );
		easPJAPanel.closeTheDatabase();
            }

                    } //end the new run method, called when thread started
                } ); //end invokeLater
            // Removed right after the first type 17 result, so later results no longer reach this
            // dialog. For other record types it stays registered.
            easPJAPanel.removeDBEventListener( this );
        } //end if were retrieving printer config and now it is returning
} //end returnDBRecords()

} //end of class easJobOptionsDlg
