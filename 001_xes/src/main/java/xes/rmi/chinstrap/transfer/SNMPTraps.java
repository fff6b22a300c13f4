package xes.rmi.chinstrap.transfer;

import java.io.Serializable;

/**
 SNMP trap destination settings
 */

public class SNMPTraps implements Serializable {
	/**
	 * Same value as RmiConst.rmiUID. A fixed UID lets compatible field changes still deserialize,
	 * but both ends of a transfer must hold matching class shapes.
	 */
	public  static final long serialVersionUID = 7526472295622777712L;

	/**
	 * Upper bound checked by every accessor, and the size of every array below. The default of six
	 * equals the six TRAPSINK lines in RmiConst.snmpConfFile.
	 */
	private int numTraps; 			// number of traps supported

	private int[] udpPort;			// UDP port number
	private int[] snmpVer;			// SNMP version number

	private boolean[] enabled  ;    // enable this trap class
	private boolean[] print    ;    // print this trap class
	private boolean[] cold     ;    // print cold-start trap
	private boolean[] warm     ;    // print warm-start trap

	private String[] trapName;		// name of trap destination
	private String[] ipNum   ;		// the IP address of trap destination

	/*********************************************************************************
	 *  Default Constructor
	 */
	public SNMPTraps() {
		numTraps	= 6;
		udpPort		= new int     [numTraps];
		snmpVer		= new int     [numTraps];

		enabled     = new boolean[numTraps];
		print       = new boolean[numTraps];
		cold        = new boolean[numTraps];
		warm        = new boolean[numTraps];

		trapName    = new String[numTraps];
		ipNum       = new String[numTraps];
	}

	/*********************************************************************************
	 *  Constructor
	 */
	public SNMPTraps(int num) {
		// Stored as given, so getNumTraps returns a negative count unchanged.
		numTraps	= num;
		// a negative count yields empty lists; every index is then rejected
		int size	= Math.max(numTraps, 0);
		 udpPort	= new int[size];
		 snmpVer	= new int[size];

		 enabled	= new boolean[size];
		 print		= new boolean[size];
		 cold		= new boolean[size];
		 warm		= new boolean[size];

		 trapName   = new String[size];
		 ipNum      = new String[size];
	}

	/*********************************************************************************
	 *  Get the number of traps
	 */
	public  int getNumTraps(){
        return numTraps;
	}

	/*********************************************************************************
	 *  Set enabled settings of trap
	 */
	public boolean setTrapEnable(int num, boolean enable){
		// An out-of-range index leaves all state untouched and returns false. The getters likewise
		// return false, -1 or null instead of throwing.
		if(num >= 0 && num < numTraps) {enabled[num] = enable; return true;}
		return false;
	}

	/*********************************************************************************
	 *  Get enabled settings of trap
	 */
	public boolean getTrapEnable(int num){
		// Entries never set read false, 0 or null, from array defaults.
		if(num >= 0 && num < numTraps) return enabled[num];
		return false;
	}

	/*********************************************************************************
	 *  Set print settings of trap
	 */
	public boolean setTrapPrint(int num, boolean enable){
		if(num >= 0 && num < numTraps) {print[num] = enable; return true;}
		return false;
	}

	/*********************************************************************************
	 *  Get print settings of trap
	 */
	public boolean getTrapPrint(int num){
		if(num >= 0 && num < numTraps) return print[num];
		return false;
	}

	/*********************************************************************************
	 *  Set cold settings of trap
	 */
	public boolean setTrapCold(int num, boolean enable){
		if(num >= 0 && num < numTraps) {cold[num] = enable; return true;}
		return false;
	}

	/*********************************************************************************
	 *  Get cold settings of trap
	 */
	public boolean getTrapCold(int num){
		if(num >= 0 && num < numTraps) return cold[num];
		return false;
	}

	/*********************************************************************************
	 *  Set warm settings of trap
	 */
	public boolean setTrapWarm(int num, boolean enable){
		if(num >= 0 && num < numTraps) {warm[num] = enable; return true;}
		return false;
	}

	/*********************************************************************************
	 *  Get warm settings of trap
	 */
	public boolean getTrapWarm(int num){
		if(num >= 0 && num < numTraps) return warm[num];
		return false;
	}

	/*********************************************************************************
	 *  Add UDP port to trap list
	 */
	public boolean setTrapUDP(int num, int udp){
		// Any int is accepted, including out-of-range port numbers and -1.
		if(num >= 0 && num < numTraps) {udpPort[num] = udp; return true;}
		return false;
	}

	/*********************************************************************************
	 *  Get the UDP port in trap list
	 */
	public int getTrapUDP(int num){
		// -1 marks an out-of-range index. A stored -1 reads back the same way.
		if(num >= 0 && num < numTraps) return udpPort[num];
		return -1;
	}

	/*********************************************************************************
	 *  Add snmp version to trap list
	 */
	public boolean setTrapVer(int num, int ver){
		if(num >= 0 && num < numTraps){
			snmpVer[num] = ver;
			return true;
		}
		return false;
	}

	/*********************************************************************************
	 *  Get the snmp version in list
	 */
	public int getTrapVer(int num){
		if(num >= 0 && num < numTraps) return snmpVer[num];
		return -1;
	}

	/*********************************************************************************
	 *  Add snmp name to trap list
	 */
	public boolean setTrapName(int num, String name){
		// null is accepted. getTrapName then returns null, as for an out-of-range index.
		if(num >= 0 && num < numTraps) {trapName[num] = name; return true;}
		return false;
	}

	/*********************************************************************************
	 *  Get the snmp name in list
	 */
	public String getTrapName(int num){
		if(num >= 0 && num < numTraps) return trapName[num];
		return null;
	}

	/*********************************************************************************
	 *  Add snmp IP address to trap list
	 */
	public boolean setTrapIP(int num, String ip){
		if(num >= 0 && num < numTraps) {ipNum[num] = ip; return true;}
		return false;
	}

	/*********************************************************************************
	 *  Get the snmp IP address in list
	 */
	public String getTrapIP(int num){
		if(num >= 0 && num < numTraps) return ipNum[num];
		return null;
	}
}
