package xes.rmi.chinstrap.transfer;

import java.io.Serializable;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

/**
 * ValueObject is the base of the values a printer controller's server exchanges. It is a Session,
 * so every value carries the session state (scan destination, trap, persistent objects); it adds
 * the settings of a scan job (job name, media, copies, gamma, photo) and the codes that the JBA and
 * license fields hold.
 */
public class ValueObject extends Session implements Serializable {

	private static final long serialVersionUID = 7526472295622777712L;

	// JBA modes
	public final static int VAL_JBA_DISABLED = 0;
	public final static int VAL_JBA_ENABLED = 1;
	public final static int VAL_JBA_OPTIONAL = 2;

	// Codes of the license fields
	public final static int VAL_LICENSE_NOT_PRESENT = 0;
	public final static int VAL_LICENSE_PRESENT = 1;
	public final static int VAL_LICENSE_TEMP = 2;
	public final static int VAL_LICENSE_STANDARD = 3;
	public final static int VAL_LICENSE_NA = 4;
	public final static int VAL_SCANNERFK_SPEED2 = 5;

	protected String jobname = "", media = "";
	protected int copies = 0, gamma = 0, photo = 0;

	public ValueObject() {
	}

	/**
	 * Copy constructor: vo's session and scan job settings are copied into the new object.
	 */
	public ValueObject(ValueObject vo) {
		vo.copyTo(this);
	}

	public String getJobname() { return jobname; }
	public void setJobname(String name) { jobname = name; }
	public String getMedia() { return media; }
	public void setMedia(String m) { media = m; }
	public int getCopies() { return copies; }
	public void setCopies(int c) { copies = c; }
	public int getGamma() { return gamma; }
	public void setGamma(int g) { gamma = g; }
	public int getPhoto() { return photo; }
	public void setPhoto(int p) { photo = p; }

	/**
	 * Turns a text from the printer into the key under which the presentation layer finds its
	 * translation, in the form of the keys these values hand out (W_ENABLED, W_QUEUED): "W_" and
	 * the trimmed text in capitals, each space an underscore. "Full Duplex" gives "W_FULL_DUPLEX".
	 */
	public String toI18N(String s) {
		return "W_" + s.trim().toUpperCase(Locale.ENGLISH).replace(' ', '_');
	}

	/**
	 * Lists the IPv6 addresses of this host's network interfaces, loopback and link-local ones
	 * included; the list is empty when the interfaces cannot be read.
	 */
	public static ArrayList<String> getV6Addr() {
		ArrayList<String> addrs = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while ((nis != null) && nis.hasMoreElements()) {
				Enumeration<InetAddress> ias = nis.nextElement().getInetAddresses();
				while (ias.hasMoreElements()) {
					InetAddress ia = ias.nextElement();
					if (ia instanceof Inet6Address)
						addrs.add(ia.getHostAddress());
				}
			}
		} catch (SocketException se) {
			// no interface could be read, so none is listed
		}
		return addrs;
	}

	/**
	 * Copies the session part, then the scan job settings, into dest. A copy onto itself or onto
	 * null does nothing.
	 */
	public void copyTo(ValueObject dest) {
		if ((this == dest) || (dest == null))
			return;
		super.copyTo(dest);
		dest.setJobname(jobname);
		dest.setMedia(media);
		dest.setCopies(copies);
		dest.setGamma(gamma);
		dest.setPhoto(photo);
	}
}
