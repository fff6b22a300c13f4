/*
 * Status-bar message that StatusBarProducerSupport passes to listeners' enable, reportStatus and
 * reportSupportStatus methods. It bundles an enabled flag, a status message, a second real
 * message, a show-alert flag, an alert severity and an optional component. The overloads differ
 * only in which of these they set; the rest take fixed defaults of false, empty strings, ERROR and
 * null.
 */
package xes.javalib.window.event;

import java.awt.Component;
import java.util.EventObject;

public class StatusBarEvent extends EventObject {

    private static final long serialVersionUID = 7526472295622777712L;
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.5 $";
    
	// ---- primitives ----
    
	public static final int UNKNOWN				= 0;		
	/**
	 * Severity codes; only ERROR is ever stored by this class, as the alert severity.
	 */
	public static final int INFO					= 1;
	public static final int QUERY					= 2;
	public static final int ERROR					= 4;
	public static final int WARNING			= 3;	
	public static final int UNRECOVERABLE	= 5;

    /**
     * Only enabled and the component have setters; every other field is fixed by the constructor.
     */
    private boolean enabled;
	private String statusMessage;
	/**
	 * Every constructor sets this to the empty string and nothing else writes it, so
	 * getSupportStatusMessage always returns "".
	 */
	private String supportStatusMessage;
    /**
     * Empty unless one of the realMessage constructors is used.
     */
    private String realStatusMessage;
	private boolean showAlert;
	/**
	 * Always ERROR, because each constructor assigns it and no setter exists.
	 */
	private int alertSeverity;
	
	private Component comp = null;

	public StatusBarEvent( Object source ) {
		super( source );

        enabled = false;
		statusMessage = "";
		supportStatusMessage = "";
        realStatusMessage = "";
		showAlert = false;
		alertSeverity = ERROR;
	}

	/**
	 * Same defaults as the source-only constructor, plus the component.
	 */
	public StatusBarEvent( Object source, Component c ) {
        super( source );

        enabled = false;
		statusMessage = "";
		supportStatusMessage = "";
        realStatusMessage = "";
        showAlert = false;
		alertSeverity = ERROR;
        comp = c;
    }

    public StatusBarEvent( Object source, boolean enabled ) {
        super( source );

        this.enabled = enabled;
		statusMessage = "";
		supportStatusMessage = "";
        realStatusMessage = "";
        showAlert = false;
		alertSeverity = ERROR;
    }

    public StatusBarEvent( Object source, boolean enabled, Component c ) {
        super( source );

        this.enabled = enabled;
		statusMessage = "";
		supportStatusMessage = "";
        realStatusMessage = "";
        showAlert = false;
		alertSeverity = ERROR;
        comp = c;
    }

	/**
	 * Message-only event: not enabled and no alert.
	 */
	public StatusBarEvent( Object source, String message ) {
		super( source );

		enabled = false;
		statusMessage = message;
		supportStatusMessage = "";
        realStatusMessage = "";
		showAlert = false;
		alertSeverity = ERROR;
	}

	
	public StatusBarEvent( Object source, String message, Component c ) {
        super( source );

		enabled = false;
		statusMessage = message;
		supportStatusMessage = "";
        realStatusMessage = "";
		showAlert = false;
		alertSeverity = ERROR;
        comp = c;
    }

	/**
	 * Here the boolean is showAlert, unlike StatusBarEvent(source, boolean), where it is enabled;
	 * enabled stays false.
	 */
	public StatusBarEvent( Object source, boolean showAlert, String message ) {
        super( source );

        enabled = false;
		statusMessage = message;
		supportStatusMessage = "";
        realStatusMessage = "";
        this.showAlert = showAlert;
		alertSeverity = ERROR;
    }

    public StatusBarEvent( Object source, boolean showAlert, String message, Component c ) {
        super( source );

        enabled = false;
		statusMessage = message;
		supportStatusMessage = "";
        realStatusMessage = "";
        this.showAlert = showAlert;
		alertSeverity = ERROR;
        comp = c;
    }

    /**
     * realMessage is kept apart from message and read back with getRealStatusMessage.
     */
    public StatusBarEvent( Object source, boolean showAlert, String message, String realMessage ) {
        super( source );

        enabled = false;
		statusMessage = message;
		supportStatusMessage = "";
        realStatusMessage = realMessage;
        this.showAlert = showAlert;
		alertSeverity = ERROR;
    }

    public StatusBarEvent( Object source, boolean showAlert, String message, String realMessage, Component c ) {
        super( source );

        enabled = false;
		statusMessage = message;
		supportStatusMessage = "";
        realStatusMessage = realMessage;
        this.showAlert = showAlert;
		alertSeverity = ERROR;
        comp = c;
    }

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getSupportStatusMessage() {
		return supportStatusMessage;
	}

    public String getRealStatusMessage() {
        return realStatusMessage;
    }

	
    public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}

	public boolean getShowAlert() {
		return showAlert;
	}
    
	public int getAlertSeverity() {
		return alertSeverity;
	}
    
    public Component getSelectedComponent() {
		return comp;
	}

	public void setSelectedComponent( Component c ) {
		comp = c;
	}
}
