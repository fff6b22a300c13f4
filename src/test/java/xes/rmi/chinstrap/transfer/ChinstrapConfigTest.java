/*
 * Builds one printer configuration through its setters and menu builders, then checks that each
 * section copy moves only its own section, that clone and the copy constructor keep every value,
 * and that Java serialisation carries the menus back. copyTo is overloaded by section type, so
 * each cast on the target chooses which section is copied.
 */
package xes.rmi.chinstrap.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Test;

/**
 * A printer configuration built from the menu builders, copied section by section and cloned.
 */
public class ChinstrapConfigTest {

	private static ChinstrapConfig built() {
		ChinstrapConfig c = new ChinstrapConfig();
		c.setLanguages("English", 1, 0);
		c.setLanguages("Deutsch", 2, 1);
		c.setTcpDuplexSpeeds("Auto", 0);
		c.setTcpDuplexSpeeds("100 Full Duplex", 1);
		c.setPrinters("Plotter A", 7, 0);
		c.setDefMediaHP650C("Bond", "20 lb", 3, 0);
		c.setLanguage("2");
		c.setMachineName("plotter-3");
		c.setDowMode(2);
		c.setTcpIpAddr("127.0.3.10");
		c.setPs_license(ValueObject.VAL_LICENSE_TEMP);
		c.setPrtrev("1.2.3");
		c.setUDP("162");
		c.setDestIPsym("127.0.3.20");
		c.setDest(4);
		c.setGamma(5);
		return c;
	}

	private static String names(ArrayList list) {
		StringBuilder sb = new StringBuilder();
		for (Object o : list)
			sb.append(((DDMenu) o).name).append('=').append(((DDMenu) o).id).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void sectionCopiesAndCloneHoldTheBuiltValues() {
		ChinstrapConfig c = built();
		// Language and duplex labels come back as W_ keys, uppercased with spaces as underscores
		// ("100 Full Duplex" gives W_100_FULL_DUPLEX), while a printer name stays as given.
		assertEquals("W_ENGLISH=1 W_DEUTSCH=2", names(c.getLanguages()));
		assertEquals("W_AUTO=0 W_100_FULL_DUPLEX=1", names(c.getTcpDuplexSpeeds()));
		assertEquals("Plotter A=7", names(c.getPrinters()));
		assertEquals("20 lb", c.getDefMediaHP650C().get(0).label);

		ChinstrapConfig d = new ChinstrapConfig();
		c.copyTo((PrinterValues) d);
		assertEquals(2, d.getLanguageInt());
		// A section copy shares the menu list itself, so a later change to c's list also shows in
		// d.
		assertSame(c.getLanguages(), d.getLanguages());
		c.copyTo((AccountValues) d);
		assertEquals("plotter-3", d.getMachineName());
		c.copyTo((SecurityValues) d);
		assertEquals(2, d.getDowMode());
		c.copyTo((NetworkValues) d);
		assertEquals("10", d.getTcpIpAddr4());
		assertSame(c.getTcpDuplexSpeeds(), d.getTcpDuplexSpeeds());
		c.copyTo((FeatureValues) d);
		assertEquals("W_TEMPORARY", d.getLicenseState(d.getPs_license()));
		c.copyTo((ConfigValues) d);
		assertEquals("1.2.3", d.getPrtrev());
		// the SNMP and scan sections were not asked for
		assertEquals(-1, d.getUDPInt());
		assertEquals("", d.getDestIPsym());

		ChinstrapConfig k = (ChinstrapConfig) c.clone();
		assertEquals(162, k.getUDPInt());
		assertEquals("127.0.3.20", k.getDestIPsym());
		assertEquals(4, k.getDest());
		assertEquals(5, k.getGamma());
		assertEquals("Plotter A=7", names(k.getPrinters()));
		assertEquals("plotter-3", new ChinstrapConfig(c).getMachineName());
	}

	@Test
	public void travelsSerialisedAsTheServerSendsIt() throws Exception {
		// Writes the whole configuration to memory and reads it back, so every object its menus
		// reach has to be serialisable for the names to survive.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(built());
		out.close();
		ChinstrapConfig back = (ChinstrapConfig) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("W_ENGLISH=1 W_DEUTSCH=2", names(back.getLanguages()));
		assertEquals(5, back.getGamma());
		assertEquals(4, back.getDest());
	}

	@Test
	public void wholeAddressWinsOverItsPartsInACopy() {
		ChinstrapConfig c = new ChinstrapConfig();
		// The address has three dots, so the copy splits it again and the "99" set afterwards for
		// its fourth part gives way to "1".
		c.setTcpIpAddr("127.0.3.1");
		c.setTcpIpAddr4("99");
		c.setTcpIpMask("255.0");
		c.setTcpIpMask1("255");
		ChinstrapConfig d = new ChinstrapConfig();
		c.copyTo((NetworkValues) d);
		assertEquals("1", d.getTcpIpAddr4());
		// without three dots the whole string is kept and the parts stay as copied
		assertEquals("255.0", d.getTcpIpMask());
		assertEquals("255", d.getTcpIpMask1());
	}

	@Test
	public void menuBuildersRestartAtIndexZero() {
		ChinstrapConfig c = built();
		// Index 0 starts a list afresh, so the earlier Plotter A, English and Deutsch entries are
		// dropped rather than kept ahead of the new one.
		c.setPrinters("Plotter C", 9, 0);
		c.setLanguages("Italiano", 3, 0);
		assertEquals("Plotter C=9", names(c.getPrinters()));
		assertEquals("W_ITALIANO=3", names(c.getLanguages()));
	}
}
