/*
 * Edits a network address either as four dotted-decimal octet fields or as one IPField text box
 * for IPv6 text. setEnabled decides which view shows and copies the octets into the IPField.
 * isValidAddress goes the other way: it parses the IPField text back into the octet fields and
 * then range-checks them. updateIPAddress splits a dotted string into the four fields through the
 * ipAddrStr buffer, and textOverflow moves focus from one full octet field to the next. Throughout
 * the class, a colon in the first octet field marks IPv6 text.
 */
package xes.javalib.connection;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.StringTokenizer;

import javax.swing.JPanel;

import xes.javalib.window.NonScrollNumericTextField;
import xes.javalib.window.event.TextOverflowEvent;
import xes.javalib.window.event.TextOverflowListener;
import xes.rmi.chinstrap.transfer.IPField;

public class IPAddress
extends JPanel
implements TextOverflowListener
{

	private static final long 
		serialVersionUID = 7526472295622777712L;

	/**
	 * Created with true and hidden until setEnabled shows it; it sits on the second grid row,
	 * under the first octet.
	 */
	private IPField ipv6 = new IPField (true);
	/**
	 * Holds the tokens from the last updateIPAddress call. A call with fewer than four tokens
	 * leaves the remaining slots empty.
	 */
	private String[] ipAddrStr = new String[4];

	private NonScrollNumericTextField ipOne = null;
	private NonScrollNumericTextField ipTwo = null;
	private NonScrollNumericTextField ipThree = null;
	private NonScrollNumericTextField ipFour = null;

/**
 * Constructor 
 */

	public IPAddress ()
	{
		initialize();
	}

	private void initialize()
	{
		setLayout (new GridBagLayout ());
		GridBagConstraints gbc  = new GridBagConstraints();

		ipOne = new NonScrollNumericTextField (3);
		ipTwo = new NonScrollNumericTextField (3);
		ipThree = new NonScrollNumericTextField (3);
		ipFour = new NonScrollNumericTextField (3);

		// Only the first three fields report overflow, because textOverflow has a next field only
		// for them.
		ipOne.addTextOverflowListener (this);
		ipTwo.addTextOverflowListener (this);
		ipThree.addTextOverflowListener (this);

		// One Dimension is shared as the preferred size of all four fields; it is the first
		// field's current size with 30 pixels added to the height.
		Dimension d1 = ipOne.getSize ();
		d1.height += 30;
		ipOne.setPreferredSize (d1);
		ipTwo.setPreferredSize (d1);
		ipThree.setPreferredSize (d1);
		ipFour.setPreferredSize (d1);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		gbc.weightx = 0.25;
		gbc.weighty = 0.25;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.ipadx = 3;
		add (ipOne, gbc);

		gbc.gridx = 1;
		add (ipTwo, gbc);

		gbc.gridx = 2;
		add (ipThree, gbc);

		gbc.gridx = 3;
		add (ipFour, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		add (ipv6, gbc);
		ipv6.setVisible (false);
	}


/**
 * Set the focus based on what components are visible and enabled.
 */
	public void setFocus ()
	{
		ipOne.requestFocus ();
		ipv6.requestFocus ();
	}

	public void setIPv6Addr (String ipAddress) {
		ipv6.setText (ipAddress);
	}

	public String getIPv6Addr () {
		return ipv6.getText ();
	}


/**
 * @param enable true to enable editing of the address
 */
	public void setEnabled (boolean enable)
	{
		// A colon here means the field holds IPv6 text, as isValidAddress leaves it through
		// updateIPAddress, so that text is copied upper-cased. Otherwise the octets are joined,
		// and four empty fields, which join to "...", clear the IPField.
		if (ipOne.getText().indexOf (":") != -1) {
			ipv6.setText (ipOne.getText().toUpperCase ());
		} else {
			String addr = extractIPAddress ();
			ipv6.setText (addr.equals ("...") ? "" : addr);
		}

		// Enabling always switches to the single IPField for editing. Disabling shows the octet
		// fields unless the first one holds colon text, which only the IPField view shows whole.
		if (enable == true) {
			ipv6.setVisible (true);
			ipOne.setVisible (false);
			ipTwo.setVisible (false);
			ipThree.setVisible (false);
			ipFour.setVisible (false);
		} else {
			if (ipOne.getText ().indexOf (":") != -1) {
				ipOne.setVisible (false);
				ipTwo.setVisible (false);
				ipThree.setVisible (false);
				ipFour.setVisible (false);
				ipv6.setVisible (true);
			} else {
				ipOne.setVisible (true);
				ipTwo.setVisible (true);
				ipThree.setVisible (true);
				ipFour.setVisible (true);
				ipv6.setVisible (false);
			}
		}


		ipOne.setEnabled (enable);
		ipTwo.setEnabled (enable);
		ipThree.setEnabled (enable);
		ipFour.setEnabled (enable);
		ipv6.setEnabled (enable);
	}

/**
 * Get the IP address.
 * <dl>
 * <dt>Preconditions:
 * <dd>None.
 * </dl>
 * @return The fully composed IP Address.
 */
	public String extractIPAddress()
	{
		// Joins the raw field texts with dots and does no checking. Empty fields give "...", and
		// after an IPv6 round trip the result is "FE80::1. . . ".
		return 
			( ipOne.getText() +"." +
			ipTwo.getText() +"." +
			ipThree.getText() +"." +
			ipFour.getText() );
	}


/**
 * Check to see if the user supplied a valid IP Address.
 * <dl>
 * <dt>Preconditions:
 * <dd>None.
 * </dl>
 * @return True or false.
 */
	public boolean isValidAddress ()
	{
		int one;
		int two;
		int three;
		int four;
		// Each octet must lie in 0 to 255.
		final int HIBIT = 0xff;
		Byte[] results = null; 

		// Non-empty IPField text is tried first as IPv4. If genIPV4bytes throws
		// IllegalArgumentException, the text is tried as IPv6; if that also fails, the method
		// returns false.
		if (ipv6.getText ().length () != 0) {
			try {
				results = IPField.genIPV4bytes (ipv6.getText ());
				// Each of the four returned bytes passes through IPField.s2u and is written back
				// as decimal text, so the checks below run on the IPField value.
				ipOne.setText (new Integer (IPField.s2u (results[0].byteValue ())).toString ());
				ipTwo.setText (new Integer (IPField.s2u (results[1].byteValue ())).toString ());
				ipThree.setText (new Integer (IPField.s2u (results[2].byteValue ())).toString ());
				ipFour.setText (new Integer (IPField.s2u (results[3].byteValue ())).toString ());
			} catch (IllegalArgumentException e) {
				try {
					results = IPField.genIPV6bytes (ipv6.getText ());
					// Three dot-separated spaces are appended: "FE80::1" becomes the tokens
					// "FE80::1", " ", " ", " ". This puts the colon text in the first field, so
					// the check below returns true.
					updateIPAddress (ipv6.getText () + ". . . ");
				} catch (IllegalArgumentException e2) {
					ipv6.requestFocus ();
					return false;
				}
			}
		}

		// The first empty or out-of-range field ends the check with false, with the IPField focus
		// request made after the field's own. A non-numeric field makes parseInt throw, and the
		// catch below turns that into false.
		try {
			if (ipOne.getText () == null || ipOne.getText ().length () == 0) {
				ipOne.requestFocus ();
				ipv6.requestFocus ();
				return false;
			} else if (ipOne.getText ().indexOf (":") != -1) {
				return true;

			} else {
				one = Integer.parseInt (ipOne.getText ());
				if (one > HIBIT || one < 0) {
					ipOne.requestFocus ();
					ipv6.requestFocus ();
					return false;
				}

				if (ipTwo.getText () == null || ipTwo.getText ().length () == 0) {
					ipTwo.requestFocus ();
					ipv6.requestFocus ();
					return false;
				}
				two = Integer.parseInt (ipTwo.getText ());
				if( two > HIBIT || two < 0 ) {
					ipTwo.requestFocus ();
					ipv6.requestFocus ();
					return false;
				}

				if (ipThree.getText () == null || ipThree.getText ().length () == 0) {
					ipThree.requestFocus ();
					ipv6.requestFocus ();
					return false;
				}
				three = Integer.parseInt (ipThree.getText ());
				if (three > HIBIT || three < 0) {
					ipThree.requestFocus ();
					ipv6.requestFocus ();
					return false;
				}

				if (ipFour.getText () == null || ipFour.getText ().length () == 0) {
					ipFour.requestFocus ();
					ipv6.requestFocus ();
					return false;
				}
				four = Integer.parseInt (ipFour.getText ());
				if (four > HIBIT || four < 0) {
					ipFour.requestFocus ();
					ipv6.requestFocus ();
					return false;
				}
			}
		} catch (Exception e) {
			ipv6.requestFocus ();
			return false;
		}

		if ((one == 0 && two == 0 && three == 0 && four == 0) ||
			(one == 255 && two == 255 && three == 255 && four == 255)) {
			ipOne.requestFocus ();
			return false;
		}

		return true;
	}




/**
 * Update the components to show the IP Address.
 * <dl>
 * <dt>Preconditions:
 * <dd>ipAddress is the address to be displayed, or null to clear the fields.
 * </dl>
 */
	public void updateIPAddress (String ipAddress)
	{
		// Null clears the four fields but leaves ipAddrStr as it was.
		if (ipAddress == null) {
			ipOne.setText ("");
			ipTwo.setText ("");
			ipThree.setText ("");
			ipFour.setText ("");
			return;
		} else {
			// Add a '.' just so the tokenizer won't miss the last element.
			ipAddress += ".";
		}

		StringTokenizer tokenizer = new StringTokenizer (ipAddress, ".");
		// Counting first lets the loop call nextToken only for tokens that exist. A fifth or later
		// token, as in "1.2.3.4.5", is ignored.
		int tokens = tokenizer.countTokens ();
		// At most four tokens are read. StringTokenizer skips empty tokens, so "1..2" gives two
		// tokens, and fields three and four are left empty.
		for (int i = 0; i < 4; ++i) {
			ipAddrStr[i] = i < tokens ? tokenizer.nextToken () : "";
		}

		ipOne.setText (ipAddrStr[0]);
		ipTwo.setText (ipAddrStr[1]);
		ipThree.setText (ipAddrStr[2]);
		ipFour.setText (ipAddrStr[3]);
	}


	public void textOverflow (TextOverflowEvent e)
	{
		// A full first, second or third field moves focus one field to the right; overflow from
		// any other source is ignored.
		if (e.getSource ().equals (ipOne)) {
			ipTwo.requestFocus ();
		} else if (e.getSource ().equals (ipTwo)) {
			ipThree.requestFocus ();
		} else if (e.getSource ().equals (ipThree)) {
			ipFour.requestFocus ();
		}
	}
}
