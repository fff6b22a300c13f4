package xes.rmi.chinstrap.transfer;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * Text field for one network address, with the parsers that turn address text into bytes.
 * An IPv4 field takes digits and dots; an IPv6 field also takes hex letters and colons.
 */
public class IPField extends JTextField {
	private static final long serialVersionUID = 7526472295622777712L;

	private boolean ipv6;

	/**
	 * @param ipv6 true to accept IPv6 text as well as IPv4 text.
	 */
	public IPField(boolean ipv6) {
		super(ipv6 ? 39 : 15);
		this.ipv6 = ipv6;
	}

	/**
	 * Typed characters outside the field's set are dropped; control keys pass.
	 */
	protected void processKeyEvent(KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_TYPED) {
			char c = e.getKeyChar();
			boolean ok = (c >= '0' && c <= '9') || c == '.' || Character.isISOControl(c)
				|| (ipv6 && (c == ':' || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')));
			if (!ok) {
				return;
			}
		}
		super.processKeyEvent(e);
	}

	/**
	 * Parses dotted IPv4 text such as "192.168.0.1": four decimal parts of 1 to 3 digits, each
	 * 0 to 255.
	 *
	 * @return the four address bytes, signed (see s2u).
	 * @throws IllegalArgumentException when the text is not such an address.
	 */
	public static Byte[] genIPV4bytes(String addr) {
		if (addr == null) {
			throw new IllegalArgumentException("No address");
		}
		String[] parts = addr.split("\\.", -1);
		if (parts.length != 4) {
			throw new IllegalArgumentException("Not an IPv4 address: " + addr);
		}
		Byte[] bytes = new Byte[4];
		for (int i = 0; i < 4; i++) {
			if (!parts[i].matches("[0-9]{1,3}") || Integer.parseInt(parts[i]) > 255) {
				throw new IllegalArgumentException("Not an IPv4 address: " + addr);
			}
			bytes[i] = Byte.valueOf((byte) Integer.parseInt(parts[i]));
		}
		return bytes;
	}

	/**
	 * Parses IPv6 text: eight groups of 1 to 4 hex digits split by colons, where one "::" stands
	 * for one or more zero groups and the last two groups may be written as IPv4 text, as in
	 * "::FFFF:10.0.0.1".
	 *
	 * @return the sixteen address bytes, signed (see s2u).
	 * @throws IllegalArgumentException when the text is not such an address.
	 */
	public static Byte[] genIPV6bytes(String addr) {
		if (addr == null) {
			throw new IllegalArgumentException("No address");
		}
		int gap = addr.indexOf("::");
		if (gap != addr.lastIndexOf("::")) {
			throw new IllegalArgumentException("Not an IPv6 address: " + addr);
		}
		Vector<Integer> head = groups((gap < 0) ? addr : addr.substring(0, gap), gap < 0, addr);
		Vector<Integer> tail = groups((gap < 0) ? "" : addr.substring(gap + 2), true, addr);
		int count = head.size() + tail.size();
		if ((gap < 0 && count != 8) || (gap >= 0 && count > 7)) {
			throw new IllegalArgumentException("Not an IPv6 address: " + addr);
		}
		Vector<Integer> all = new Vector<Integer>(head);
		for (int i = count; i < 8; i++) {
			all.add(Integer.valueOf(0));
		}
		all.addAll(tail);
		Byte[] bytes = new Byte[16];
		for (int i = 0; i < 8; i++) {
			bytes[2 * i] = Byte.valueOf((byte) (all.get(i).intValue() >> 8));
			bytes[2 * i + 1] = Byte.valueOf((byte) all.get(i).intValue());
		}
		return bytes;
	}

	/**
	 * The 16-bit groups of one side of a "::"; an IPv4 last part gives two groups.
	 */
	private static Vector<Integer> groups(String part, boolean last, String addr) {
		Vector<Integer> result = new Vector<Integer>(8);
		if (part.length() == 0) {
			return result;
		}
		String[] tokens = part.split(":", -1);
		for (int i = 0; i < tokens.length; i++) {
			if (last && i == tokens.length - 1 && tokens[i].indexOf('.') >= 0) {
				Byte[] v4 = genIPV4bytes(tokens[i]);
				result.add(Integer.valueOf((s2u(v4[0].byteValue()) << 8) | s2u(v4[1].byteValue())));
				result.add(Integer.valueOf((s2u(v4[2].byteValue()) << 8) | s2u(v4[3].byteValue())));
			} else if (tokens[i].matches("[0-9A-Fa-f]{1,4}")) {
				result.add(Integer.valueOf(Integer.parseInt(tokens[i], 16)));
			} else {
				throw new IllegalArgumentException("Not an IPv6 address: " + addr);
			}
		}
		return result;
	}

	/**
	 * @return the byte read as unsigned, so (byte) -1 gives 255.
	 */
	public static int s2u(byte b) {
		return b & 0xff;
	}
}
