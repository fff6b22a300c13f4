/*
 * Declares paired set and get methods for SNMP agent and trap settings, plus a dirty flag; any
 * state lives in the implementing class.
 */
package xes.rmi.chinstrap.transfer;

/**
 Accessors for the SNMP settings
 */

public interface SNMPValues {
	public void   setSNMP(String snmp);
	public String getSNMP();
	public void   setDirtySNMP(boolean dirty);
	public boolean isDirtySNMP();
	/**
	 * The enable settings in this interface take int rather than boolean.
	 */
	public void   setEnableV1V2(int enable);
	public int    getEnableV1V2();
	public void   setTrap(int trap);
	public int    getTrap();
	public void   setCommunityNameRO(String name);
	public String getCommunityNameRO();
	public void   setCommunityNameWR(String name);
	public String getCommunityNameWR();
	public void   setCommunityNameTrapDefault(String name);
	public String getCommunityNameTrapDefault();
	public void   setCommunityNameTrap(String name);
	public String getCommunityNameTrap();
	public void   setVer(int ver);
	public int    getVer();
	public void   setIPV46A(String ip);
	public String getIPV46A();
	/**
	 * The UDP port is passed as a String here, while SNMPTraps stores it as an int.
	 */
	public void   setUDP(String udp);
	public String getUDP();
	public void   setEnablePrint(int enable);
	public int    getEnablePrint();
	public void   setEnableJob(int enable);
	public int    getEnableJob();
	public void   setEnableCold(int enable);
	public int    getEnableCold();
	public void   setEnableWarm(int enable);
	public int    getEnableWarm();
	public void   setEnableAddr(int enable);
	public int    getEnableAddr();
}
