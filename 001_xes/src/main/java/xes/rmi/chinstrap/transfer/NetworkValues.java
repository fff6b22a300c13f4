/*
 * Address, gateway and mask each come in two forms, a whole string and four part strings, and the
 * interface derives neither from the other, so a caller that changes one form must set the other
 * itself. All values except the duplex speed list and the dirty flag are Strings, so the DHCP and
 * RARP settings are text rather than booleans.
 */
package xes.rmi.chinstrap.transfer;

import java.util.ArrayList;

/**
 * Accessors for the TCP/IP settings: address, gateway and mask as whole strings and as four parts,
 * DHCP, RARP, DDNS name, and the duplex speed with its menu. ChinstrapConfig.copyTo(NetworkValues)
 * copies through these setters.
 */
public interface NetworkValues {
	public void setTcpIpAddr1(String tcpIpAddr1);
	public String getTcpIpAddr1();
	public void setTcpIpAddr2(String tcpIpAddr2);
	public String getTcpIpAddr2();
	public void setTcpIpAddr3(String tcpIpAddr3);
	public String getTcpIpAddr3();
	public void setTcpIpAddr4(String tcpIpAddr4);
	public String getTcpIpAddr4();
	public void setTcpIpGate1(String tcpIpGate1);
	public String getTcpIpGate1();
	public void setTcpIpGate2(String tcpIpGate2);
	public String getTcpIpGate2();
	public void setTcpIpGate3(String tcpIpGate3);
	public String getTcpIpGate3();
	public void setTcpIpGate4(String tcpIpGate4);
	public String getTcpIpGate4();
	public void setTcpIpMask1(String tcpIpMask1);
	public String getTcpIpMask1();
	public void setTcpIpMask2(String tcpIpMask2);
	public String getTcpIpMask2();
	public void setTcpIpMask3(String tcpIpMask3);
	public String getTcpIpMask3();
	public void setTcpIpMask4(String tcpIpMask4);
	public String getTcpIpMask4();
	public void setTcpIpDhcp(String tcpIpDhcp);
	public String getTcpIpDhcp();
	public void setTcpIpRarp(String tcpIpRarp);
	public String getTcpIpRarp();
	public void setTcpIpAddr(String tcpIpAddr);
	public String getTcpIpAddr();
	public void setTcpIpGate(String tcpIpGate);
	public String getTcpIpGate();
	public void setTcpIpMask(String tcpIpMask);
	public String getTcpIpMask();
	public void setCurrentConnection(String currentConnection);
	public String getCurrentConnection();
	public void setDdnsName(String ddnsName);
	public String getDdnsName();
	public void setTcpDuplexSpeed(String tcpDuplexSpeed);
	public String getTcpDuplexSpeed();
	/**
	 * The list is a raw ArrayList, so its element type is not fixed here, and a reader must cast
	 * each entry.
	 */
	public void setTcpDuplexSpeeds(ArrayList tcpDuplexSpeeds);
	public ArrayList getTcpDuplexSpeeds();
	public void setDirtyNetwork(boolean dirtyNetwork);
	public boolean isDirtyNetwork();
}
