package xes.javalib.window.event;

/**
 * Receives the address that a DNS lookup found.
 */
public interface DnsListener extends java.util.EventListener {

	/**
	 * Called when a host name has been looked up; the event holds the address found.
	 */
	public void dnsUpdate( DnsEvent event );
}
