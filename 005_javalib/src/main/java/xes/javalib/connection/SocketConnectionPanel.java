package xes.javalib.connection;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AlphaNumTextField;
import xes.javalib.window.event.DnsEvent;
import xes.javalib.window.event.DnsListener;

/**
 * <p>SocketConnection panel displays an gui form to enter the device's name, 
 * and network address.</p>
 */
public class SocketConnectionPanel extends JPanel implements DnsListener {
    private static final long serialVersionUID = 7526472295622777712L;

    // Declare input field length limit
    private static final int DEVICE_NAME_MAXLEN = 48;

    // Error codes
    private static final int NO_ERROR = 0;
    private static final int DEVICE_NAME_LENGTH_ERROR = -1;
    private static final int IP_ADDRESS_ERROR = -2;

    // Validation error code
    private int errorCode = NO_ERROR;

    // Socket parameters object
    private SocketParameters parameters;

    // Declare other objects
    protected AlphaNumTextField txtName;
    private IPAddress ipAddress = null;
    private JCheckBox cbBiDi = null;

    /**
     * Default Constructor
     */
    public SocketConnectionPanel() {
        super();

        initialize( null );

    } // END constructor

    /**
     * Constructor
     * 
     * @param listener Object containing method for handling events.
     */
    public SocketConnectionPanel( Object listener ) {
        super();

        initialize( listener );

    } // END constructor

    // Initializes the panel components
    private void initialize( Object listener ) {
        GridBagConstraints constraints = new GridBagConstraints();

        // Set panel title
        setBorder( new TitledBorder( UtilI18N.getText( "Network" ) ) );
        setLayout( new BorderLayout() );

        // Init labels
        final JLabel lblName = new JLabel( UtilI18N.getText( "DeviceName" ) );
        final JLabel lblIPAddress = new JLabel( UtilI18N.getText( "IPaddress_" ) );

        // Create AlphaNumTextField
        txtName = new AlphaNumTextField( DEVICE_NAME_MAXLEN, true );
        // Name lookups in this field call dnsUpdate, which fills in the address panel.
        txtName.addDnsListener( this );

        // IPAddress
        ipAddress = new IPAddress();

        // BiDi cb
        cbBiDi = new JCheckBox( UtilI18N.getText( "AccXESToClientComm" ), true );

        if ( listener != null ) {
            // Checkbox actions are forwarded only when a listener is given. Without one, the box
            // still toggles but notifies no one.
            cbBiDi.addActionListener( new JEventListener( listener, "biDiAction", "actionPerformed" ) );
        }

        // Create panel to display network name text field 
        // and IP address panel
        final JPanel parameterPanel = new JPanel( new GridBagLayout() );

        // Layout name label
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.ipadx = 10;
        parameterPanel.add( lblName, constraints );

        // Layout Name Text Field
        constraints.gridx = 1;
        // The name field takes the extra width; ipadx is reset so the label padding does not apply
        // here.
        constraints.ipadx = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        parameterPanel.add( txtName, constraints );

        // Layout IP address label
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.ipadx = 10;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        parameterPanel.add( lblIPAddress, constraints );

        // Layout IP address text fields
        constraints.gridx = 1;
        constraints.gridy = 1;
        // Extra internal padding widens the address panel within its column.
        constraints.ipadx = 135;
        parameterPanel.add( ipAddress, constraints );

        // Layout BiDi cb
        constraints.gridx = 0;
        constraints.gridy = 2;
        // The checkbox spans both columns. gridwidth stays 2 because no later cell is added.
        constraints.gridwidth = 2;
        constraints.ipadx = 10;
        parameterPanel.add( cbBiDi, constraints );

        // Add parameter panel
        add( parameterPanel, BorderLayout.CENTER );

    } // END initialize 


    /**
     * The address is upper-cased in both branches and always stored as the IPv6 string as well.
     * For example, "fe80::1" is stored as "FE80::1" and displayed as "FE80::1. . . ".
     */
    public void dnsUpdate( DnsEvent event ) {

        // Check to see if address contains a colon
        // If so, it is an IPv6 address
        if ( event.getAddress().indexOf( ':' ) != -1 ) {

            // Set IPv6 address
            ipAddress.setIPv6Addr( event.getAddress().toUpperCase() );

            // To prevent the IPvAddress panel from restricting the input of a
            // dns lookup with IPv6 gateways, and ip address with colon separators is displayed with ". . ."
            // at the end. This is a cosmetic change only for the display.
            // ". . ." has no functional purpose.
            ipAddress.updateIPAddress( ( event.getAddress() + ". . . " ).toUpperCase() );

        }
        else {
            // Update IP address
            ipAddress.updateIPAddress( event.getAddress().toUpperCase() );
            // Whenever we udpate the IP address for the purpose of dns look up, 
            // we must store it to IPv6 address.
            ipAddress.setIPv6Addr( event.getAddress().toUpperCase() );
        }

    } // END dnsUpdate

    public void setFocus() {
        ipAddress.setFocus();
    }

    /**
     * Checks to see if all input field values are valid.
     * 
     * @return boolean True if all fields are OK.
     */
    public boolean isOK() {

        // Clear error code
        errorCode = NO_ERROR;

        if ( !ipAddress.isValidAddress() ) {
            errorCode = IP_ADDRESS_ERROR;
            return false;
        }

        return true;

    } // END isOK


    /**
     * Throws AppException if a field contains invalid values.
     * 
     * @throws AppException Thrown when a field value is invalid.
     */
    private void throwAppException() throws AppException {

        // Declare AppException
        final AppException appException = new AppException( 4 );

        // Raise error for IP address field
        if ( errorCode == IP_ADDRESS_ERROR ) {
            ipAddress.setFocus();
            appException.appendMsg( UtilI18N.getText( "InvalidValue", new String[] { UtilI18N.getText( "IPaddress" ) } ) );

            throw appException;
        }
        else if ( errorCode == DEVICE_NAME_LENGTH_ERROR ) {

            txtName.requestFocus();
            appException.appendMsg( UtilI18N.getText( "InvalidValue", new String[] { UtilI18N.getText( "DeviceName" ) } ) );

            appException.appendMsg( UtilI18N.getText( "Msg.FieldLength", new String[] { new String( Integer.toString( DEVICE_NAME_MAXLEN ) ) } ) );

            throw appException;
        }
    }

    /**
     * Sets panel with socket connection parameters.
     * 
     * @param params SocketParameters socket parameters object.
     */
    public void setParameters( SocketParameters params ) {
        // The cast has no effect. params must be non-null, and extractValues later writes into
        // this same object.
        this.parameters = ( (SocketParameters) params );

        // Display IP address
        if ( parameters.getHost() != null ) {
            // A null host or name leaves the field's current text in place.
            ipAddress.updateIPAddress( parameters.getHost() );
        }

        // Display device name
        if ( parameters.getName() != null ) {
            txtName.setText( parameters.getName() );
        }

        // set AccXESToClientComm
        cbBiDi.setSelected( params.isBiDi() );

    } // END setParameters method

    /**
     * Extracts device name and IP address from GUI components and stores 
     * values in SocketParameters object.
     */
    public void extractValues() throws AppException {
        // setParameters must have been called first, since the values are written into that
        // object.
        if ( isOK() ) {
            // Get new IP address
            String addr = ipAddress.extractIPAddress();

            // For colon addresses the display carries a ". . ." suffix, so the host is taken from
            // the stored IPv6 string instead.
            if ( addr.indexOf( ':' ) != -1 ) {

                // Set external IP address to IPv6 equivalent
                parameters.setHost( ipAddress.getIPv6Addr() );

            }
            else {

                // Set external IP address
                parameters.setHost( ipAddress.extractIPAddress() );
            }
            // Get device name
            parameters.setName( txtName.getText() );

            // get AccXESToClientComm
            parameters.setBiDi( cbBiDi.isSelected() );
        }
        else {
            throwAppException();
        }

    } // END extractValues

    /**
     * Set parameter displays enabled/disabled.
     * @param enable enable/disabled the panel.
     */
    @Override
    public void setEnabled( boolean enable ) {
        txtName.setEnabled( enable );
        // Disabling also turns off the name lookup, not just text entry.
        txtName.setEnabledLookup( enable );
        ipAddress.setEnabled( enable );
        cbBiDi.setEnabled( enable );

        super.setEnabled( enable );
    }

    /**
     * Return false is NOT XES to client communication.
     * @return boolean cbBiDi is selected.
     */
    public boolean isBiDi() {
        return ( cbBiDi.isSelected() );
    }
}
