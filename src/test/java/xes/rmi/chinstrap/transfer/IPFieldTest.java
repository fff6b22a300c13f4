package xes.rmi.chinstrap.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IPFieldTest {

	@Test
	public void parsesIPv4() {
		Byte[] b = IPField.genIPV4bytes("192.168.0.255");
		assertEquals(192, IPField.s2u(b[0].byteValue()));
		assertEquals(168, IPField.s2u(b[1].byteValue()));
		assertEquals(0, IPField.s2u(b[2].byteValue()));
		assertEquals(255, IPField.s2u(b[3].byteValue()));
		for (String bad : new String[] { "", "1.2.3", "1.2.3.4.5", "1.2.3.256", "1..2.3", "a.b.c.d",
				"1.2.3.-4", "1.2.3.4.", "::1" }) {
			try {
				IPField.genIPV4bytes(bad);
				fail("accepted " + bad);
			} catch (IllegalArgumentException e) {
				// expected
			}
		}
	}

	@Test
	public void parsesIPv6() {
		assertEquals("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1", hex(IPField.genIPV6bytes("::1")));
		assertEquals("FE 80 0 0 0 0 0 0 0 0 0 0 0 0 0 1", hex(IPField.genIPV6bytes("FE80::1")));
		assertEquals("0 1 0 2 0 3 0 4 0 5 0 6 0 7 AB CD",
				hex(IPField.genIPV6bytes("1:2:3:4:5:6:7:abcd")));
		assertEquals("0 0 0 0 0 0 0 0 0 0 FF FF A 0 0 1",
				hex(IPField.genIPV6bytes("::FFFF:10.0.0.1")));
		assertEquals("0 1 0 0 0 0 0 0 0 0 0 0 0 0 0 0", hex(IPField.genIPV6bytes("1::")));
		for (String bad : new String[] { "", "1:2:3:4:5:6:7", "1:2:3:4:5:6:7:8:9", "1::2::3", ":::",
				"12345::", ":1::", "1::2:", "g::1", "1.2.3.4", "::1.2.3", "1:2:3:4:5:6:7::8" }) {
			try {
				IPField.genIPV6bytes(bad);
				fail("accepted " + bad);
			} catch (IllegalArgumentException e) {
				// expected
			}
		}
	}

	private static String hex(Byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (Byte b : bytes) {
			sb.append(sb.length() == 0 ? "" : " ").append(Integer.toHexString(IPField.s2u(b.byteValue())).toUpperCase());
		}
		return sb.toString();
	}
}
