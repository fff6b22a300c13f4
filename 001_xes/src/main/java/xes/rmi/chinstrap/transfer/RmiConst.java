/*
 * Holds the fixed values that the transfer package shares: debug switches, a session limit,
 * filesystem locations for time zone data, Samba, xinetd, CUPS, SNMP and the spool tree, and the
 * full text of several configuration files. Every member is a static final field, so the class
 * keeps no changing state and has no call order. The configuration texts are built once, when the
 * class is initialized, by joining lines with the separator held in ls. Two of these texts embed
 * other constants here, smbGuest and smbHotDir, so they pick up any change to those values.
 */
package xes.rmi.chinstrap.transfer;

/**
 Constants, paths and configuration file templates
 */

public class RmiConst {
	/**
	 * Same literal as the serialVersionUID declared in SNMPTraps, but that class repeats the
	 * number instead of referring to this field, so changing it here changes neither.
	 */
	public static final long rmiUID = 7526472295622777712L;
	/**
	 * Read once, at class initialization, from the JVM system properties, and used at the end of
	 * every template line. Because it is not a compile-time constant, it must stay declared above
	 * every template that uses it; otherwise the compiler rejects those initializers as illegal
	 * forward references.
	 */
	private static final String ls = System.getProperty("line.separator");

	/**
	 * These flags, like the primitive and plain string constants below, are compile-time
	 * constants, so their values are copied into each class that reads them, and a change takes
	 * effect only after those classes are recompiled.
	 */
	public static final boolean verbose   = false;
	public static final boolean verboseA  = false;
	public static final boolean verboseM  = true;

	public final static int     AUTH_SESSIONS	= 4; 					// the number of valid user sessions allowed
    public final static boolean development     = false;				// are we a development system or not
    /**
     * Declared long even though 200000000 fits in an int, so any expression that combines it with
     * int values is evaluated in long arithmetic.
     */
    public final static long    minTAMem        = 200000000;

    /**
     * Ends with a slash, so a zone name can be appended straight to it; clockPath and
     * localTimePath name single files and have no trailing slash.
     */
    public final static String tzPath		    = "/usr/share/zoneinfo/";
	public final static String clockPath 	    = "/etc/sysconfig/clock";
	public final static String localTimePath 	= "/etc/localtime";

	/**
	 * Evaluated in int arithmetic as 2*60*1000 = 120000 and only then widened to long; larger
	 * factors could overflow before the widening unless one factor is written as a long literal.
	 */
	public final static long    smbStartDelay	= 2*60*1000;			// 2 minutes
	/**
	 * 20*1000 = 20000, the same millisecond scale as smbStartDelay.
	 */
	public final static long    smbHotInterval	= 20*1000;				// 20 seconds
	public final static String  snmpConfPath	= "/etc/snmp/snmpd.conf";
	/**
	 * Names a directory and keeps its trailing slash, unlike the configuration file paths around
	 * it.
	 */
	public final static String  jbossLogPath	= "/usr/java/jboss/server/default/log/";
    public final static String  prtConfPath	    = "/etc/cups/printers.conf";
    public final static String  cupsConfPath  	= "/etc/cups/cupsd.conf";
    public final static String  xinetConfPath	= "/etc/xinetd.conf";
	public final static String  smbConfPath 	= "/etc/samba/smb.conf";
	public final static String  smbServPath		= "/etc/xinetd.d/smb";
    /**
     * smbHotDir is written as its own full literal rather than being built from this base, so
     * changing only smbHotBaseDir leaves smbHotDir, and the share path in smbConfFile2, where they
     * were.
     */
    public final static String  smbHotBaseDir   = "/ia";
    public final static String 	smbHotDir   	= "/ia/hot";
    public final static String  accxesIADir     = "/home/accxes/ia";
    /**
     * Each of the print, hold, preview and spool paths below is a separate absolute literal that
     * starts with this prefix, so changing accxesSTNDir does not move them.
     */
    public final static String  accxesSTNDir    = "/stn/";
    public final static String  accxesPrintDir  = "/stn/print/";
    public final static String  accxesHoldDir   = "/stn/hold/";
    public final static String  accxesPreviewDir= "/stn/preview/";
    /**
     * Unlike its neighbours, this lies outside the /stn tree.
     */
    public final static String  accxesPrevTmpDir= "/tmp/";
    public final static String  accxesSpoolDir  = "/stn/spool/";
    /**
     * Matches the RequestRoot line in cupsConfFile apart from the trailing slash, but the two are
     * written separately, so each must be edited on its own.
     */
    public final static String  accxesCUPSDir   = "/stn/spool/cups/";
    public final static String  accxesPPDDir    = "/usr/share/cups/model/accxes/";
    /**
     * Copied into the guest account line of smbConfFile when the class is initialized.
     */
    public final static String  smbGuest	    = "accxesguest";
    /**
     * Each suffix includes the extension, so it is appended to a base name with no dot added.
     */
    public final static String  accxesThumbExt   = "_70.jpg";
    public final static String  accxesPreviewExt = "_400.jpg";

	/**
	 * Contains the global section (share-level security, guest mapping, no printers loaded, browse
	 * master roles turned off), a homes share, a commented-out printers share and a closing blank
	 * line. The hot folder share section follows in smbConfFile2, and its path line takes
	 * smbHotDir.
	 */
	public final static String  smbConfFile	= new String(
		  "# The /etc/samba/smb.conf for InstantAccxes hot folders"  + ls
        + "# DISABLE"  + ls
        + ls
        + "[global]" + ls
        + "   workgroup = XXXXXXXXXX" + ls
        + "   netbios name = ZZZZZZZZZZ" + ls
        + "   disable spoolss = yes" + ls
        + "   wins support = yes" + ls
        + "   show add printer wizard = no" + ls
        + "   server string = YYYYYYYYYY" + ls
        + "   security = share" + ls
        + "   guest account = " + smbGuest + ls
        + "   load printers = no" + ls
        + "   socket options = TCP_NODELAY IPTOS_LOWDELAY SO_SNDBUF=65535 SO_RCVBUF=65535" + ls
        + "#  cups options = raw" + ls
        + "   log file = /var/log/samba/%m.log" + ls
        + "   log level = 1" + ls
        + "   max log size = 1000" + ls
        + "   os level = 0" + ls
        + "   guest ok = yes" + ls
        + "   map to guest = bad user" + ls
        + "   domain master = no" + ls
        + "#  local master = no" + ls
        + "   lm announce = no" + ls
        + "   preferred master = no" + ls
        + "   dns proxy = no" + ls
        + ls
        + "[homes]" + ls
        + "   comment = Home Directories" + ls
        + "   browseable = no" + ls
        + "   writable = yes" + ls
        + ls
        + "#[printers]" + ls
        + "#  comment = All Printers" + ls
        + "#  path = /usr/spool/samba" + ls
        + "#  browseable = no" + ls
        + "#  Set public = yes to allow user 'guest account' to print" + ls
        + "#  guest ok = no" + ls
        + "#  writable = no" + ls
        + "#  printable = yes" + ls
        + ls
    );

	// hot folder section
	public final static String  smbConfFile2= new String(
		  "[UUUUUUUUUU]" + ls
		+ "   comment = VVVVVVVVVV" + ls
		+ "   guest ok = yes" + ls
		+ "   guest only = yes" + ls
		+ "   path = " + smbHotDir + ls
		+ "   read only = no" + ls
		+ ls
	);

	/**
	 * Shaped as an xinetd service entry that runs /usr/sbin/smbd as root for microsoft-ds with
	 * wait = no. The includedir line in xinetConfFile covers the directory of smbServPath.
	 */
	public final static String  smbConfFile3= new String(
		  "# Samba smb service" + ls
		+ "service microsoft-ds" + ls
		+ "{" + ls
		+ "#  protocol = tcp" + ls
		+ "   flags = REUSE IPV6" + ls
		+ "   socket_type = stream" + ls
		+ "   wait = no" + ls
		+ "   user = root" + ls
		+ "   server = /usr/sbin/smbd" + ls
		+ "#  server_args = -D" + ls
		+ "   log_on_failure += USERID" + ls
		+ "   disable = no" + ls
		+ "}" + ls
		+ ls
	);

	// xinet.d config file
	public final static String xinetConfFile = new String(
		  "#" + ls
		+ "# This is the master xinetd configuration file. Settings in the" + ls
		+ "# default section will be inherited by all service configurations" + ls
		+ "# unless explicitly overridden in the service configuration. See" + ls
		+ "# xinetd.conf in the man pages for a more detailed explanation of" + ls
		+ "# these attributes." + ls
		+ ls
		+ "defaults" + ls
		+ "{" + ls
		+ "# The next two items are intended to be a quick access place to" + ls
		+ "# temporarily enable or disable services." + ls
		+ "#" + ls
		+ "#      enabled            =" + ls
		+ "#      disabled           =" + ls
		+ ls
		+ "# Define general logging characteristics." + ls
		+ "       log_type           = SYSLOG daemon info" + ls
		+ "       log_on_failure     = HOST" + ls
		+ "       log_on_success     = PID HOST DURATION EXIT" + ls
		+ ls
		+ "# Define access restriction defaults" + ls
		+ "#" + ls
		+ "#       no_access         =" + ls
		+ "#       only_from         =" + ls
		+ "#       max_load          = 0" + ls
		+ "        cps               = 50 10" + ls
		+ "        instances         = 50" + ls
		+ "        per_source        = 10" + ls
		+ ls
		+ "# Address and networking defaults" + ls
		+ "#" + ls
		+ "#       bind              =" + ls
		+ "#       mdns              = yes" + ls
		+ "#       v6only            = no" + ls
		+ ls
		+ "# setup environmental attributes" + ls
		+ "#" + ls
		+ "#       passenv           =" + ls
		+ "        groups            = yes" + ls
		+ "        umask             = 002" + ls
		+ ls
		+ "# Generally, banners are not used. This sets up their global defaults" + ls
		+ "#" + ls
		+ "#       banner            =" + ls
		+ "#       banner_fail       =" + ls
		+ "#       banner_success    =" + ls
		+ "}" + ls
		+ ls
		+ "includedir /etc/xinetd.d" + ls
		+ ls
	);

	// The printer.conf file
	public final static String prtConfFile = new String(
    	  "<Printer PPPPPPPPPP>" + ls
    	+ "Info DDDDDDDDDD" + ls
		+ "Location LLLLLLLLLL" + ls
		+ "DeviceURI UUUUUUUUUU" + ls
		+ "State Idle" + ls
		+ "StateTime 1207917950" + ls
		+ "Accepting Yes" + ls
		+ "Shared Yes" + ls
		+ "JobSheets none none" + ls
		+ "QuotaPeriod 0" + ls
		+ "PageLimit 0" + ls
		+ "KLimit 0" + ls
		+ "OpPolicy default" + ls
		+ "ErrorPolicy stop-printer" + ls
		+ "MMMMMMMMMM" + ls
		+ "</Printer>" + ls
    );

	// cups config file
	public final static String cupsConfFile = new String(
		  "MaxLogSize 20000000" + ls
		+ "LogLevel debug" + ls
		+ "SystemGroup sys root" + ls
		+ "# Only listen for connections from the local machine." + ls
		+ "Listen localhost:631" + ls
		+ "#" + ls
		+ "# Request directory (RequestRoot)" + ls
		+ "#" + ls
		+ "# The directory where request files are stored." + ls
		+ "# By default /var/spool/cups." + ls
		+ "#" + ls
		+ "# ex: /var/spool/cups" + ls
		+ "#" + ls
		+ "RequestRoot /stn/spool/cups" + ls
		+ "#" + ls
		+ "# Disable printer sharing and shared printers." + ls
		+ "Browsing Off" + ls
		+ "#FilterNice 19" + ls
		+ "FilterLimit 300" + ls
		+ "RIPCache 100m" + ls
		+ "DefaultAuthType Basic" + ls
		+ "<Location />" + ls
		+ "  # Restrict access to the server..." + ls
		+ "  Order allow,deny" + ls
		+ "  Allow localhost" + ls
		+ "</Location>" + ls
		+ "<Location /admin>" + ls
		+ "# Encryption Required" + ls
		+ "# Order allow,deny" + ls
		+ "# Allow localhost" + ls
		+ "  Order deny,allow" + ls
		+ "  Allow from @LOCAL" + ls
		+ "</Location>" + ls
		+ "<Location /admin/conf>" + ls
		+ "  AuthType Basic" + ls
		+ "  Require user @SYSTEM" + ls
		+ "  Order allow,deny" + ls
		+ "  Allow localhost" + ls
		+ "</Location>" + ls
		+ "<Policy default>" + ls
		+ "  <Limit Send-Document Send-URI Hold-Job Release-Job Restart-Job Purge-Jobs Set-Job-Attributes Create-Job-Subscription Renew-Subscription Cancel-Subscription Get-Notifications Reprocess-Job Cancel-Current-Job Suspend-Current-Job Resume-Job CUPS-Move-Job>" + ls
		+ "#    Require user @OWNER @SYSTEM" + ls
		+ "#    Order deny,allow" + ls
		+ "     Order deny,allow" + ls
		+ "     Allow from @LOCAL" + ls
		+ "  </Limit>" + ls
		+ "  <Limit Pause-Printer Resume-Printer Set-Printer-Attributes Enable-Printer Disable-Printer Pause-Printer-After-Current-Job Hold-New-Jobs Release-Held-New-Jobs Deactivate-Printer Activate-Printer Restart-Printer Shutdown-Printer Startup-Printer Promote-Job Schedule-Job-After CUPS-Add-Printer CUPS-Delete-Printer CUPS-Add-Class CUPS-Delete-Class CUPS-Accept-Jobs CUPS-Reject-Jobs CUPS-Set-Default>" + ls
		+ "     AuthType Basic" + ls
		+ "     Require user @SYSTEM" + ls
		+ "     Order deny,allow" + ls
		+ "  </Limit>" + ls
		+ "  <Limit Cancel-Job CUPS-Authenticate-Job>" + ls
		+ "#    Require user @OWNER @SYSTEM" + ls
		+ "#    Order deny,allow" + ls
		+ "     Order deny,allow" + ls
		+ "     Allow from @LOCAL" + ls
		+ "  </Limit>" + ls
		+ "  <Limit All>" + ls
		+ "     Order deny,allow" + ls
		+ "  </Limit>" + ls
		+ "</Policy>" + ls
	);

	// The main SNMP config file
	public final static String snmpConfFile = new String(
		  "###############################################################################" + ls
		+ "#" + ls
		+ "# AccXESsnmp.conf:" + ls
		+ "#   An example configuration file for configuring the AccXES snmp agent." + ls
		+ "#" + ls
		+ "###############################################################################" + ls
		+ ls
		+ "master agentx" + ls
		+ "agentaddress udp:161" + ls
		+ "agentxsocket tcp:localhost:705" + ls
		+ ls
		+ "####" + ls
		+ "# First, map the community name \"public\" into a \"security name\"" + ls
		+ ls
		+ "#       sec.name  source          community" + ls
		+ "com2sec ROUser    default         PUBLIC" + ls
		+ "com2sec RWUser    default         PRIVATE" + ls
		+ ls
		+ "####" + ls
		+ "# Second, map the security name into a group name:" + ls
		+ ls
		+ "#       groupName      securityModel securityName" + ls
		+ "group   ROGroup        v1            ROUser" + ls
		+ "group   ROGroup        v2c           ROUser" + ls
		+ "group   RWGroup        v1            RWUser" + ls
		+ "group   RWGroup        v2c           RWUser" + ls
		+ ls
		+ "####" + ls
		+ "# Third, create a view for us to let the group have rights to:" + ls
		+ ls
		+ "#       name           incl/excl     subtree         mask(optional)" + ls
		+ "view    systemview    included   .1.3.6.1.2.1.1" + ls
		+ "view    systemview    included   .1.3.6.1.2.1.25.1.1" + ls
		+ "view    systemview    included   .1.3.6.1.4.1.8072.2.4.1.1.1.0" + ls
		+ "view    systemview    included   .1.3.6.1.4.1.8072.2.4.1.1.2.0" + ls
		+ "#view    systemview    included   .1.3.6.1.2.1.43.16.5" + ls
		+ ls
		+ "# --------- Printer MIB ------------------------" + ls
		+ "view    systemview    included   .1.3.6.1.2.1.43" + ls
		+ "# --------- Port Monitor MIB ------------------------" + ls
		+ "view    systemview    included   .1.3.6.1.4.1.2699.1.2.1.1.1" + ls
		+ "view    systemview    included   .1.3.6.1.4.1.2699.1.2.1.1.2" + ls
		+ "view    systemview    included   .1.3.6.1.4.1.2699.1.2.1.1.3" + ls
		+ "view    systemview    included   .1.3.6.1.4.1.2699.1.2.1.2.1" + ls
		+ "view    systemview    included   .1.3.6.1.4.1.2699.1.2.1.3.1" + ls
		+ ls
		+ "####" + ls
		+ "# Finally, grant the group read-only access to the systemview view." + ls
		+ ls
		+ "#       group          context sec.model sec.level prefix read   write  notif" + ls
		+ "access  ROGroup        \"\"      any       noauth    exact  systemview none none" + ls
		+ "access  RWGroup        \"\"      any       noauth    exact  systemview systemview none" + ls
		+ ls
		+ "# -----------------------------------------------------------------------------" + ls
		+ ls
		+ "#------------- Accxes TRAP Configuration --------------------------------------" + ls
		+ "#---- Default Community String ---------" + ls
		+ "#trapcommunity SNMP_TRAP0" + ls
		+ ls
		+ "#---- TRAP Destinations ----------------" + ls
		+ "#---- For v1 use 'trapsink', For v2c use 'trap2sink' or 'informsink'" + ls
		+ "#TRAPSINK1 HOST1 SNMP_TRAP1 UDP1" + ls
		+ "#TRAPSINK2 HOST2 SNMP_TRAP2 UDP2" + ls
		+ "#TRAPSINK3 HOST3 SNMP_TRAP3 UDP3" + ls
		+ "#TRAPSINK4 HOST4 SNMP_TRAP4 UDP4" + ls
		+ "#TRAPSINK5 HOST5 SNMP_TRAP5 UDP5" + ls
		+ "#TRAPSINK6 HOST6 SNMP_TRAP6 UDP6" + ls
		+ ls
		+ "###############################################################################" + ls
		+ "# Pass through control." + ls
		+ ls
		+ "# Added for support of bcm5820 cards." + ls
		+ "pass .1.3.6.1.4.1.4413.4.1 /usr/bin/ucd5820stat" + ls
		+ ls
		+ "###############################################################################" + ls
		+ "# Further Information" + ls
		+ ls
		+ "#  See the snmpd.conf manual page, and the output of \"snmpd -H\"." + ls
	);
}
