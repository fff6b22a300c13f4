package xes.javalib.window.event;

import java.util.EventObject;

/**
 * Carries the address that a DNS lookup found for a host name.
 */
public class DnsEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

	private String address = "";

	public DnsEvent( Object source ) {
		super( source );
	}

	public String getAddress() {
		return address;
	}

	public void setAddress( String address ) {
		this.address = address;
	}
}
