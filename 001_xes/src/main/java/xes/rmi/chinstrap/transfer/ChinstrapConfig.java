/*
 * Holds one snapshot of a printer's settings (TCP/IP addressing, SNMP, accounting, feature
 * licenses, scan and print destinations, clock and display values, security values and printer
 * options) as fields behind the setters and getters of the value interfaces it implements. Most
 * sections carry a dirty flag that is copied along with the data. copyTo(ChinstrapConfig) runs the
 * superclass copy and then one copyTo per interface, each pushing fields through the destination's
 * setters; the copy constructor, init and clone all use that path. With this class's setters,
 * lists are handed over by reference, so a copy shares them with its source.
 */
package xes.rmi.chinstrap.transfer;

import java.io.Serializable;
import java.util.ArrayList;

/** ChinstrapConfig is the value object holding the printer's network,
  * scan destination, feature, security, generic, SNMP, account and
  * printer configuration values.
  */
public class ChinstrapConfig extends ValueObject
   implements  Serializable, ScanDestValues, ScanPrintValues, ConfigValues,
	       FeatureValues, SecurityValues, NetworkValues, PrinterValues,
	       GenericValues, AccountValues, SNMPValues {

   /**
    * Fixed so that serialized instances stay readable by builds whose fields differ, as long as
    * the value is kept unchanged.
    */
   private static final long serialVersionUID = 7526472295622777712L;

   /**
    * Each address, gateway and mask is kept twice: as a whole dotted string and as four part
    * strings. The dotted setters split the whole into the parts, but the part setters never
    * rebuild the whole, so the two can drift apart.
    */
   protected String  tcpIpAddr1 = "", tcpIpAddr2 = "", tcpIpAddr3 = "", tcpIpAddr4 = "",
	             tcpIpAddr = "", tcpIpGate1 = "", tcpIpGate2 = "", tcpIpGate3 = "",
	             tcpIpGate4 = "", tcpIpGate = "", tcpIpMask1 = "", tcpIpMask2 = "",
	             tcpIpMask3 = "", tcpIpMask4 = "", tcpIpMask = "", tcpIpDhcp = "",
	             tcpIpRarp = "", currentConnection = "", tcpDuplexSpeed = "",
	             ddnsName = "";
   /**
    * List of DDMenu entries for duplex and speed choices, filled one entry at a time through
    * setTcpDuplexSpeeds(String, int).
    */
   protected ArrayList		tcpDuplexSpeeds = new ArrayList();
   /**
    * Set by callers when any network value changes; it is copied with the network section and read
    * back as a boolean or, through dirtyNetwork(), as an int.
    */
   protected boolean		dirtyNetwork = false;

   /**
    * Scan destination strings (the sym fields) and scan-to-print destination strings (the Print
    * fields). Their setters copy the text with new String, so none of these setters accepts null.
    */
   public String destIPsym = "", destUsersym = "", destPasswordsym = "",
	         destDirsym = "", destPrefixsym = "", destFTPNickName = "",
	         destNamePrint = "", destNickNamePrint = "", destLocationPrint = "",
	         destQueuePrint = "", destIPPrint = "",
	         destPrefixPrint = "", destUserPrint = "", destPasswordPrint = "",
	         destDirPrint = "";
   /**
    * Counts and numeric choices for the destinations; the getters ending in Str return them as
    * decimal strings.
    */
   public int destCountsym = 0, destPrint = 0, destURIPrint = 0, destCountPrint = 0,
	         destPreview = 0, allowLocalFile = 0;
   /**
    * Dirty flags for the destination sections. dirtyDest, dirtyScanDest and dirtyScanCnt are
    * copied by both the ScanDestValues and the ScanPrintValues copy.
    */
   protected boolean	dirtyDestJob = false, dirtyDest = false,
   			dirtyScanDest = false, dirtyScanCnt = false;

   /**
    * DDMenu lists for printers, active entries and per-model default media, each filled through an
    * indexed setter that clears the list at index 0.
    */
   protected ArrayList	printers = new ArrayList(), active = new ArrayList(),
   		defMediaXEROXWC7345 = new ArrayList(),
   		defMediaXEROXWC55 = new ArrayList(),
   		defMediaHP4500PS = new ArrayList(),
 	        defMediaHP650C = new ArrayList();

   /**
    * Configuration and revision strings that are only stored and returned. Their setters copy the
    * argument with new String and throw NullPointerException on null.
    */
   public String prtrev = "", bsprev = "", active_user = "", hd_present = "", fd_present = "",
         mem_size = "", nicswrev = "", nichwaddr = "", adv_addr = "", adv_status = "",
         kik_number = "", scantype = "",
         scanaddr = "", scanrev = "", iotrev = "", iotaddr = "", flash_size = "";
   /**
    * License codes per feature. getLicenseState maps each code to one of three W_ strings.
    */
   public int ps_license = 0, ja_license = 0, vrf_license = 0, vcgl_license = 0,
   		cgm_license = 0, print_license = 0, copy_license = 0, dow_license = 0,
   		gry7d_license = 0, gry10d_license = 0, gry2dwr_license = 0,
   		gry3dwr_license = 0, turbo2_license = 0, turbo3_license = 0,
   		os_license = 0, ocad_license = 0, rast_license = 0,
   		fx6204_5d_license = 0, fx_9d_license = 0;
   /**
    * On/off state per feature. color_license is kept only as a boolean, with no matching int code.
    */
   public boolean ps_state = false, vrf_state = false, vcgl_state = false,
   		cgm_state = false, print_state = false, copy_state = false, dow_state = false,
                gry7d_state = false, gry10d_state = false, gry2dwr_state = false,
                gry3dwr_state = false, turbo2_state = false, turbo3_state = false,
                color_license = false, os_state = false, ocad_state = false,
                rast_state = false, fx6204_5d_state = false, fx_9d_state = false;
   /**
    * Remaining counts for the features that have them; ja keeps an int mode here where the other
    * features keep a boolean state.
    */
   public int ps_remain = 0, ja_mode = 0, ja_remain = 0, vrf_remain = 0,
              vcgl_remain = 0, cgm_remain = 0, print_remain = 0, copy_remain = 0,
              dow_remain = 0, os_remain = 0, ocad_remain = 0,
              rast_remain = 0, fx6204_5d_remain = 0, fx_9d_remain = 0;

   protected boolean immediateEnabled = false;

   protected int errorNum = 0;

   protected String actionStr = "";

   /**
    * dowMode starts at -1 while every other int field starts at 0, so a mode that was never set
    * differs from one set to 0.
    */
   protected int dowMode = -1, dowIIO = 0, dowOD = 0, dowError = 0;

   protected boolean dirtySecurity = false;

   /**
    * Clock and display values stored as separate ints with no range checks; a month of 13, for
    * example, is kept as given.
    */
   protected int month = 0, day = 0, year = 0,
		 hour = 0, minute = 0, second = 0,
		 dateFormat = 0,
		 displayUnits = 0, unitsOverride = 0;

   /**
    * Stored as strings; debugToDisk also has int accessors that convert through Integer.
    */
   protected String pmtRefresh = "", debugToDisk = "";

   protected String activeParm = "";

   /**
    * dirtyTime is kept apart from dirtyGeneric so a clock change can be flagged on its own; the
    * generic copy carries both flags.
    */
   protected boolean international = false,
			dirtyGeneric = false, dirtyTime = false;

   /**
    * DDMenu list for date formats, filled by setDataFormats with labels passed through toI18N.
    */
   protected ArrayList dateFormats = new ArrayList();

   /**
    * String-valued options with int accessors. The int getters parse the string and throw
    * NumberFormatException while it still holds the empty default.
    */
   protected String jobReprintEnable = "", thumbnailCreation = "";

   protected int reprintPolicy = 0;

   /**
    * Dirty flag for the SNMP section.
    */
   protected boolean dirtySNMP = false;

   public int enableV1V2 = 0;
   /**
    * snmp starts as null while the other strings start empty, so getSNMP returns null until a
    * value is set.
    */
   protected String snmp = null, communityNameRO = "", communityNameWR = "",
   				  communityNameTrapDefault = "", communityNameTrap = "",
   				  udp = "", v46addr = "";
   /**
    * SNMP version and enable settings, stored as plain ints and copied as they are.
    */
   protected int ver = 0, enablePrint = 0, enableJob = 0, enableCold = 0,
   				 enableWarm = 0, enableAddr = 0;

   /**
    * Account and database values that are stored and copied without any parsing.
    */
   protected String machineName = "", accountMode = "", easLinked = "",
			dbStatus = "", dbDate = "", backupStatus = "", backupDate = "";

   protected int diskUsed = 0, recordsLimit = 0, recordsCount = 0;

   protected boolean dirtyAccounts = false;

   /**
    * areaUsage starts as null, unlike the other printer strings, which start empty.
    */
   protected String areaUsage = null, linearUsage = "", tonerDensity = "",
   		language = "", ddsEnable = "";

   protected boolean dirtyPrinter = false;

   /**
    * Language choices as DDMenu entries, and fonts as whatever objects callers add, whether plain
    * strings through setFonts(String) or a whole list.
    */
   protected ArrayList languages = new ArrayList(), fonts = new ArrayList();

   /** Default constructor */
   public ChinstrapConfig() {
   }

   /** Copy constructor */
   public ChinstrapConfig( ChinstrapConfig vo ) {
      // Delegates to init, so a null vo throws NullPointerException when its copyTo is called.
      init( vo );
   }

   /** Makes this value object identical to another. */
   public void init( ChinstrapConfig vo ) {
      // The source pushes its values into this object, so the copy follows vo's own copyTo. If vo
      // is this object, every per-section copy sees the same object and skips its work.
      vo.copyTo(this);
   }


   /**
    * Each section flag has three forms: a setter, a boolean getter, and an int getter that passes
    * the flag through the inherited testTrue.
    */
   public void setDirtyPrinter(boolean dirty) { dirtyPrinter = dirty; }
   public boolean isDirtyPrinter() { return dirtyPrinter; }
   public int dirtyPrinter() { return testTrue(dirtyPrinter); }
   public void clearFonts() { fonts.clear(); }
   /**
    * Appends one font, while setFonts(ArrayList) replaces the whole list; call clearFonts first to
    * refill it from scratch.
    */
   public void setFonts( String s ) { fonts.add(s); }
   /**
    * Keeps the caller's list itself, so later changes made through either reference show up in
    * both.
    */
   public void setFonts(ArrayList al) { fonts = al; }
   public ArrayList getFonts() { return fonts; }
   /**
    * Accepts null; the copy sends areaUsage on even while it is still null.
    */
   public void setAreaUsage(String usage) { areaUsage = usage; }
   public String getAreaUsage() { return areaUsage; }
   public void setLinearUsage(String usage) { linearUsage = usage; }
   public String getLinearUsage() { return linearUsage; }
   public void setTonerDensity(String density) { tonerDensity = density; }

   public String getTonerDensity() { return tonerDensity; }
   /**
    * Stores the number as its decimal string, so 3 becomes "3".
    */
   public void setTonerDensityInt(int density) { tonerDensity = new Integer(density).toString();}
   /**
    * Parses the stored string. An empty or non-numeric value throws NumberFormatException, which
    * this method does not catch, unlike getUDPInt.
    */
   public int getTonerDensityInt(){ return new Integer(tonerDensity).intValue();}
   public void setLanguage(String lang) { language = lang; }
   public String getLanguage() { return language; }
   public void setLanguageInt(int lang) { language = new Integer(lang).toString(); }
   public int getLanguageInt() { return new Integer(language).intValue(); }
   public ArrayList getLanguages() { return languages; }
   public void setLanguages(ArrayList langs) { languages = langs; }
   /**
    * Index 0 clears the list before adding; every other index only appends. i is not used as a
    * position. For example, calls with ("A",1,0) and then ("B",2,1) give [A, B], and a later call
    * with index 0 starts the list over.
    */
   public void setLanguages( String s, int val, int i ) {

      if (i == 0) languages.clear();
      // The label goes through toI18N before it is wrapped; val is stored with it in the DDMenu.
      languages.add( new DDMenu(toI18N(s),val) );

   }

   public String getDdsEnable() { return ddsEnable; }
   public void setDdsEnable(String enable) { ddsEnable = enable;}
   public void setDdsEnableInt(int enable){ ddsEnable = new Integer(enable).toString();}
   /**
    * Parses ddsEnable, so the empty default or any non-numeric text throws NumberFormatException.
    */
   public int getDdsEnableInt(){ return new Integer(ddsEnable).intValue();}


   /**
    * Account section flag, copied with the account values.
    */
   public void setDirtyAccounts( boolean dirty ) { dirtyAccounts = dirty; }
   public boolean isDirtyAccounts() { return dirtyAccounts; }
   /**
    * int form of the account flag, through the inherited testTrue.
    */
   public int dirtyAccounts() { return testTrue( dirtyAccounts ); }
   public void setMachineName(String name) { machineName = name; }
   public String getMachineName() { return machineName; }
   public void setAccountMode(String mode) { accountMode = mode; }
   public String getAccountMode() { return accountMode; }
   public void setEasLinked(String linked) { easLinked = linked; }
   public String getEasLinked() { return easLinked; }
   public void setDbStatus(String status) { dbStatus = status; }
   public String getDbStatus() { return dbStatus; }
   public void setDbDate(String date) { dbDate = date; }
   public String getDbDate() { return dbDate; }
   public void setBackupStatus(String status) { backupStatus = status; }
   public String getBackupStatus() { return backupStatus; }
   public void setBackupDate(String date) { backupDate = date; }
   public String getBackupDate() { return backupDate; }
   public void setDiskUsed(int disk) { diskUsed = disk; }
   public int getDiskUsed() { return diskUsed; }
   public void setRecordsLimit(int limit) { recordsLimit = limit; }
   public int getRecordsLimit() { return recordsLimit; }
   public void setRecordsCount(int count) { recordsCount = count; }
   public int getRecordsCount() { return recordsCount; }

   /**
    * The SNMP flag has only boolean accessors; no int form is defined for it in this class.
    */
   public void setDirtySNMP( boolean b ) { dirtySNMP = b; }
   public boolean isDirtySNMP() { return dirtySNMP; }
   public void setEnableV1V2(int i) { enableV1V2 = i; }
   public int getEnableV1V2() { return enableV1V2; }

   /**
    * Community names are kept as given, and null is accepted.
    */
   public void setCommunityNameRO(String s) { communityNameRO = s; }
   public String getCommunityNameRO() { return communityNameRO; }
   public void setCommunityNameWR(String s) { communityNameWR = s; }
   public String getCommunityNameWR() { return communityNameWR; }
   public void setCommunityNameTrapDefault(String s) { communityNameTrapDefault = s; }
   public String getCommunityNameTrapDefault() { return communityNameTrapDefault; }
   public void setCommunityNameTrap(String s) { communityNameTrap = s; }
   public String getCommunityNameTrap() { return communityNameTrap; }
   public void setVer(int v) { ver = v; }
   public int getVer() { return ver; }
   /**
    * Stores the address string for the IPV46A accessors as given.
    */
   public void setIPV46A(String v46) { v46addr = v46; }
   public String getIPV46A() { return v46addr; }
   public void setUDP(String u) { udp = u; }
   public String getUDP() { return udp; }
   /**
    * Converts the stored UDP string, using -1 to mean not usable. For example "161" gives 161,
    * while "-5", "" and "abc" all give -1.
    */
   public int getUDPInt(){
	try {
   	   // new Integer throws NumberFormatException for null as well as for bad text, so a null udp
   	   // also ends in the catch and gives -1.
   	   int val = new Integer(udp).intValue();
     	   // Negative numbers are sent to the same catch, so they report -1 just like unparsable
     	   // text.
     	   if (val < 0) throw new NumberFormatException();
     	   return val;
  	} catch (NumberFormatException nfe) { return -1;}
   }
   /**
    * Stores the decimal form, so setUDPInt(161) followed by getUDPInt returns 161.
    */
   public void setUDPInt(int u) { udp = new Integer(u).toString();}
   public void setEnablePrint(int i) { enablePrint = i; }
   public int getEnablePrint() { return enablePrint; }
   public void setEnableJob(int i) { enableJob = i; }
   public int getEnableJob() { return enableJob; }
   public void setEnableCold(int i) { enableCold = i; }
   public int getEnableCold() { return enableCold; }
   public void setEnableWarm(int i) { enableWarm = i; }
   public int getEnableWarm() { return enableWarm; }
   public void setEnableAddr(int i) { enableAddr = i; }
   public int getEnableAddr() { return enableAddr; }
   /**
    * Stores the string as given, null included; the SNMP copy passes it on unchanged.
    */
   public void setSNMP( String s) { snmp = s; }
   public String getSNMP() { return snmp; }

   /**
    * Generic section flag; the int form follows below.
    */
   public void setDirtyGeneric( boolean b ) { dirtyGeneric = b; }
   public boolean isDirtyGeneric() { return dirtyGeneric; }
   public int dirtyGeneric() {  return testTrue( dirtyGeneric ); }

   /**
    * Clock flag, separate from dirtyGeneric; both travel in the generic copy.
    */
   public void setDirtyTime( boolean b ) { dirtyTime = b; }
   public boolean isDirtyTime() { return dirtyTime; }
   public int dirtyTime() { return testTrue( dirtyTime ); }

   public void setActiveParm( String parm ) { activeParm = parm; }
   public String getActiveParm() { return activeParm; }

   public String getDebugToDisk() { return debugToDisk; }
   public void setDebugToDisk(String debug) { debugToDisk = debug; }
   /**
    * Stores the decimal form; getDebugToDiskInt reverses it.
    */
   public void setDebugToDiskInt(int debug) { debugToDisk = new Integer(debug).toString(); }
   /**
    * Throws NumberFormatException while debugToDisk is empty or non-numeric.
    */
   public int getDebugToDiskInt() { return new Integer(debugToDisk).intValue(); }

   public void setPmtRefresh(String refresh) { pmtRefresh = refresh; }
   public String getPmtRefresh() { return pmtRefresh; }

   public void setDisplayUnits(int units) { displayUnits = units; }
   public int getDisplayUnits() { return displayUnits; }

   public void setUnitsOverride(int override) { unitsOverride = override; }
   public int getUnitsOverride() { return unitsOverride; }

   /**
    * Clock parts are separate setters with no cross-checks, so day 31 with month 2 is stored as
    * given.
    */
   public void setMonth( int m ) { month = m; }
   public int getMonth() { return month; }
   public void setDay( int d ) { day = d; }
   public int getDay() { return day; }
   public void setYear( int y ) { year = y; }
   public int getYear() { return year; }
   public void setHour( int h ) { hour = h; }
   public int getHour() { return hour; }
   public void setMinute( int m ) { minute = m; }
   public int getMinute() { return minute; }
   public void setSecond( int s ) { second = s; }
   public int getSecond() { return second; }
   public void setDateFormat( int df ) { dateFormat = df; }
   public int getDateFormat() { return dateFormat; }
   /**
    * Returns the live list, so changes made by the caller land in this object.
    */
   public ArrayList getDateFormats() { return dateFormats; }
   public void setDateFormats(ArrayList formats) { dateFormats = formats; }
   public void setReprintPolicy(int reprint) { reprintPolicy = reprint; }
   public int getReprintPolicy() { return reprintPolicy; }
   /**
    * Fills dateFormats the same way setLanguages fills languages: index 0 clears, each call
    * appends one toI18N label with its value.
    */
   public void setDataFormats( String s, int val, int i ) {

      if (i == 0) dateFormats.clear();
      dateFormats.add( new DDMenu(toI18N(s),val) );

   }
   public boolean isInternational() { return international; }
   public void setInternational(boolean i) { international = i; }

   public void setJobReprintEnable(String reprintEnable) { jobReprintEnable = reprintEnable; }
   public String getJobReprintEnable() { return jobReprintEnable; }
   /**
    * Stores the decimal form of the reprint flag.
    */
   public void setJobReprintEnableInt(int reprint){ jobReprintEnable = new Integer(reprint).toString(); }
   public int getJobReprintEnableInt(){ return new Integer(jobReprintEnable).intValue(); }

   public void setThumbnailCreation(String thumb) { thumbnailCreation = thumb;}
   public String getThumbnailCreation () { return thumbnailCreation; }
   /**
    * Stores the decimal form; getThumbnailCreationInt throws NumberFormatException while the
    * string is empty.
    */
   public void setThumbnailCreationInt(int thumb){ thumbnailCreation = new Integer(thumb).toString();}
   public int getThumbnailCreationInt(){ return new Integer(thumbnailCreation).intValue();}

   /**
    * Security values follow; they are copied as a group by copyTo(SecurityValues).
    */
   public void setImmediateEnabled( boolean b ) { immediateEnabled = b; }
   public boolean isImmediateEnabled() { return immediateEnabled; }

   /**
    * Stored as given and copied with the security section.
    */
   public void setErrorNum( int num ) { errorNum = num; }
   public int getErrorNum() { return errorNum; }

   public void setActionStr( String s ) { actionStr = s; }
   public String getActionStr() { return actionStr; }

   public void setDowIIO( int iio ) { dowIIO = iio; }
   public int getDowIIO() { return dowIIO; }

   public void setDowOD( int od ) { dowOD = od; }
   public int getDowOD() { return dowOD; }

   public void setDowError( int error ) { dowError = error; }
   public int getDowError() { return dowError; }

   /**
    * Holds -1 until set, as set by the field initializer.
    */
   public void setDowMode(int mode) { dowMode = mode; }
   public int getDowMode() { return dowMode; }

   /**
    * Security section flag with boolean and int forms.
    */
   public void setDirtySecurity( boolean b ) { dirtySecurity = b; }
   public boolean isDirtySecurity() { return dirtySecurity; }
   public int dirtySecurity() { return testTrue( dirtySecurity ); }
   public void setTcpIpRarp( String rarp ) { tcpIpRarp = rarp; }
   public String getTcpIpRarp() { return tcpIpRarp; }
   /**
    * Stores rarp as a decimal string so both the string and int accessors work.
    */
   public void setTcpIpRarpInt(int rarp) { tcpIpRarp = new Integer(rarp).toString();}
   /**
    * Throws NumberFormatException while tcpIpRarp is empty or non-numeric; the DHCP pair below
    * works the same way.
    */
   public int getTcpIpRarpInt(){return new Integer(tcpIpRarp).intValue();}
   public void setTcpIpDhcp( String dhcp ) { tcpIpDhcp = dhcp; }
   public String getTcpIpDhcp() { return tcpIpDhcp; }
   public void setTcpIpDhcpInt(int dhcp) { tcpIpDhcp = new Integer(dhcp).toString();}
   public int getTcpIpDhcpInt(){return new Integer(tcpIpDhcp).intValue();}
   /**
    * Returns the whole string last given to setTcpIpMask, even if the parts were changed one by
    * one afterwards.
    */
   public String getTcpIpMask() { return tcpIpMask; }
   /**
    * Splits a dotted mask into four parts and stores the whole. A null mask throws
    * NullPointerException at indexOf.
    */
   public void setTcpIpMask(String mask) {

      // -1 means "no dot found" for each of the three separator positions.
      int end1 = -1, end2 = -1, end3 = -1;
      end1 = mask.indexOf(".");
      // The second dot is searched only after a first was found; otherwise end2 stays -1.
      if (end1 != -1) end2 = mask.indexOf(".",end1 + 1);
      // When end2 is -1 this search starts at index 0 and can find the first dot again, so the
      // test below must check all three positions, not only end3.
      end3 = mask.indexOf(".",end2 + 1);
      if ((end1 != -1) && (end2 != -1) && (end3 != -1)) {
	 setTcpIpMask1(mask.substring(0,end1));
	 setTcpIpMask2(mask.substring(end1 + 1,end2));
	 setTcpIpMask3(mask.substring(end2 + 1,end3));
	 // Everything after the third dot goes to part four, so "1.2.3.4.5" leaves "4.5" there; empty
	 // pieces such as ".." give empty parts.
	 setTcpIpMask4(mask.substring(end3 + 1));
      }
      // Stored even when splitting failed, so a malformed mask can sit next to parts left over
      // from an earlier value.
      tcpIpMask = mask;

   }
   /**
    * Part setters change only their own part and never rebuild the whole mask.
    */
   public String getTcpIpMask1() { return tcpIpMask1; }
   public void setTcpIpMask1(String mask1) { tcpIpMask1 = mask1; }
   public String getTcpIpMask2() { return tcpIpMask2; }
   public void setTcpIpMask2(String mask2) { tcpIpMask2 = mask2; }
   public String getTcpIpMask3() { return tcpIpMask3; }
   public void setTcpIpMask3(String mask3) { tcpIpMask3 = mask3; }
   public String getTcpIpMask4() { return tcpIpMask4; }
   public void setTcpIpMask4(String mask4) { tcpIpMask4 = mask4; }
   public String getTcpIpGate() { return tcpIpGate; }
   /**
    * Same split as setTcpIpMask, applied to the gateway: three dots are needed before the four
    * parts change, and a null gate throws NullPointerException.
    */
   public void setTcpIpGate(String gate) {

      int end1 = -1, end2 = -1, end3 = -1;
      end1 = gate.indexOf(".");
      if (end1 != -1) end2 = gate.indexOf(".",end1 + 1);
      end3 = gate.indexOf(".",end2 + 1);
      if ((end1 != -1) && (end2 != -1) && (end3 != -1)) {
	 setTcpIpGate1(gate.substring(0,end1));
	 setTcpIpGate2(gate.substring(end1 + 1,end2));
	 setTcpIpGate3(gate.substring(end2 + 1,end3));
	 setTcpIpGate4(gate.substring(end3 + 1));
      }
      // Stored whether or not the parts were updated.
      tcpIpGate = gate;

   }
   /**
    * Gateway part setters do not touch tcpIpGate.
    */
   public String getTcpIpGate1() { return tcpIpGate1; }
   public void setTcpIpGate1(String gate1) { tcpIpGate1 = gate1; }
   public String getTcpIpGate2() { return tcpIpGate2; }
   public void setTcpIpGate2(String gate2) { tcpIpGate2 = gate2; }
   public String getTcpIpGate3() { return tcpIpGate3; }
   public void setTcpIpGate3(String gate3) { tcpIpGate3 = gate3; }
   public String getTcpIpGate4() { return tcpIpGate4; }
   public void setTcpIpGate4(String gate4) { tcpIpGate4 = gate4; }
   public String getTcpIpAddr() { return tcpIpAddr; }
   /**
    * Same split again for the address. The parts are replaced only when three dots are found; a
    * null addr throws NullPointerException.
    */
   public void setTcpIpAddr(String addr) {

      int end1 = -1, end2 = -1, end3 = -1;
      end1 = addr.indexOf(".");
      if (end1 != -1) end2 = addr.indexOf(".",end1 + 1);
      end3 = addr.indexOf(".",end2 + 1);
      if ((end1 != -1) && (end2 != -1) && (end3 != -1)) {
	 setTcpIpAddr1(addr.substring(0,end1));
	 setTcpIpAddr2(addr.substring(end1 + 1,end2));
	 setTcpIpAddr3(addr.substring(end2 + 1,end3));
	 setTcpIpAddr4(addr.substring(end3 + 1));
      }
      // The whole address is always replaced, even if it held fewer than three dots.
      tcpIpAddr = addr;

   }
   /**
    * Address part setters do not change tcpIpAddr, so setting part 1 alone leaves the whole as it
    * was.
    */
   public String getTcpIpAddr1() { return tcpIpAddr1; }
   public void setTcpIpAddr1(String addr1) { tcpIpAddr1 = addr1; }
   public String getTcpIpAddr2() { return tcpIpAddr2; }
   public void setTcpIpAddr2(String addr2) { tcpIpAddr2 = addr2; }
   public String getTcpIpAddr3() { return tcpIpAddr3; }
   public void setTcpIpAddr3(String addr3) { tcpIpAddr3 = addr3; }
   public String getTcpIpAddr4() { return tcpIpAddr4; }
   public void setTcpIpAddr4(String addr4) { tcpIpAddr4 = addr4; }
   /**
    * Connection and DDNS strings are stored as given.
    */
   public void setCurrentConnection(String connect) { currentConnection = connect; }
   public String getCurrentConnection() { return currentConnection; }
   public void setDdnsName(String name) { ddnsName = name; }
   public String getDdnsName() { return ddnsName; }
   public void setTcpDuplexSpeed( String speed ) { tcpDuplexSpeed = speed; }
   public String getTcpDuplexSpeed() { return tcpDuplexSpeed; }
   /**
    * Stores the decimal form of the speed choice.
    */
   public void setTcpDuplexSpeedInt(int speed) {tcpDuplexSpeed = new Integer(speed).toString();}
   /**
    * Parses tcpDuplexSpeed, so it throws NumberFormatException while the string is empty.
    */
   public int getTcpDuplexSpeedInt(){return new Integer(tcpDuplexSpeed).intValue();}
   public ArrayList getTcpDuplexSpeeds() { return tcpDuplexSpeeds; }
   public void setTcpDuplexSpeeds( ArrayList speeds ) { tcpDuplexSpeeds = speeds; }
   /**
    * Unlike the other indexed fillers, i serves both as the reset signal and as the entry's value.
    * For example ("Auto",0) and then ("Full",1) clear the list, then give entries with values 0
    * and 1.
    */
   public void setTcpDuplexSpeeds( String s, int i ) {

      if (i == 0) tcpDuplexSpeeds.clear();
      // The label goes through toI18N, as it does for languages and date formats.
      tcpDuplexSpeeds.add( new DDMenu(toI18N(s),i) );

   }
   /**
    * Network section flag, copied last in the network copy.
    */
   public void setDirtyNetwork( boolean dirty ) { dirtyNetwork = dirty; }
   public boolean isDirtyNetwork() { return dirtyNetwork; }
   public int dirtyNetwork() { return testTrue( dirtyNetwork ); }

   /**
    * Flags for the destination job, scan destination, destination and scan count, each with
    * boolean and int forms.
    */
   public void setDirtyDestJob( boolean b ) { dirtyDestJob = b; }
   public boolean isDirtyDestJob() { return dirtyDestJob; }
   public int dirtyDestJob() { return testTrue( dirtyDestJob ); }
   /**
    * Reads dirtyDestMenu, a flag that comes from a supertype rather than from these fields, so it
    * has no setter here.
    */
   public int dirtyDestMenu() { return testTrue( dirtyDestMenu ); }
   public void setDirtyScanDest( boolean b ) { dirtyScanDest = b; }
   public boolean isDirtyScanDest() { return dirtyScanDest; }
   public int dirtyScanDest() { return testTrue( dirtyScanDest ); }
   public void setDirtyDest( boolean b ) { dirtyDest = b; }
   public boolean isDirtyDest() { return dirtyDest; }
   public int dirtyDest() { return testTrue( dirtyDest ); }
   public void setDirtyScanCnt( boolean b ) { dirtyScanCnt = b; }
   public boolean isDirtyScanCnt() { return dirtyScanCnt; }
   public int dirtyScanCnt() { return testTrue( dirtyScanCnt ); }

   /**
    * allowLocalFile is copied only with the ScanDestValues section.
    */
   public void setAllowLocalFile(int i) { allowLocalFile = i; }
   public int getAllowLocalFile() { return allowLocalFile; }

   /**
    * new String(s) copies the text, and a null s throws NullPointerException; the same holds for
    * every destination string setter below.
    */
   public void setDestIPsym(String s) { destIPsym = new String(s); }
   public String getDestIPsym() { return destIPsym; }
   public void setDestUsersym(String s) { destUsersym = new String(s); }
   public String getDestUsersym() { return destUsersym; }
   public void setDestUserPrint(String s) { destUserPrint = new String(s); }
   public String getDestUserPrint() { return destUserPrint; }
   public void setDestPasswordsym(String s) { destPasswordsym = new String(s); }
   public String getDestPasswordsym() { return destPasswordsym; }
   public void setDestPasswordPrint(String s) { destPasswordPrint = new String(s); }
   public String getDestPasswordPrint() { return destPasswordPrint; }
   public void setDestDirsym(String s) { destDirsym = new String(s); }
   public String getDestDirsym() { return destDirsym; }
   public void setDestDirPrint(String s) { destDirPrint = new String(s); }
   public String getDestDirPrint() { return destDirPrint; }
   public void setDestPrefixsym(String s) { destPrefixsym = new String(s); }
   public String getDestPrefixsym() { return destPrefixsym; }
   public void setDestFTPNickName(String s) { destFTPNickName = new String(s); }
   public String getDestFTPNickName() { return destFTPNickName; }
   public void setDestCountsym(int i) { destCountsym = i; }
   public int getDestCountsym() { return destCountsym; }
   /**
    * Decimal string of destCountsym; a count of 3 gives "3".
    */
   public String getDestCount() { return new Integer(destCountsym).toString(); }
   public void setDestQueuePrint(String s) { destQueuePrint = new String(s); }
   public String getDestQueuePrint() { return destQueuePrint; }
   public void setDestPrint(int i) { destPrint = i; }
   public int getDestPrint() { return destPrint; }
   /**
    * Decimal string form of destPrint, matching the other Str getters.
    */
   public String getDestPrintStr() { return new Integer(destPrint).toString(); }
   public void setDestNamePrint(String s) { destNamePrint = new String(s); }
   public String getDestNamePrint() { return destNamePrint; }
   public void setDestNickNamePrint(String s) { destNickNamePrint = new String(s); }
   public String getDestNickNamePrint() { return destNickNamePrint; }
   public void setDestCountPrint(int i) { destCountPrint = i; }
   public int getDestCountPrint() { return destCountPrint; }
   /**
    * Decimal string of destCountPrint.
    */
   public String getDestCountPrintStr() { return new Integer(destCountPrint).toString(); }
   /**
    * The default media getters return the live lists; a caller's edits change this object.
    */
   public ArrayList<DDMenu> getDefMediaHP650C() { return defMediaHP650C; }
   public void setDefMediaHP650C(ArrayList<DDMenu> m) { defMediaHP650C = m; }
   /**
    * Index 0 clears first; each call appends a three-argument DDMenu built from s, label and val,
    * with no toI18N step. The three other media fillers below follow the same pattern.
    */
   public void setDefMediaHP650C( String s, String label, int val, int i ) {

      // Any index other than 0 only appends, so refilling must begin with index 0 or the old
      // entries stay.
      if (i == 0) defMediaHP650C.clear();
      defMediaHP650C.add( new DDMenu(s,label,val) );

   }
   public ArrayList<DDMenu> getDefMediaHP4500PS() { return defMediaHP4500PS; }
   public void setDefMediaHP4500PS(ArrayList<DDMenu> m) { defMediaHP4500PS = m; }
   public void setDefMediaHP4500PS( String s, String label, int val, int i ) {

      if (i == 0) defMediaHP4500PS.clear();
      defMediaHP4500PS.add( new DDMenu(s,label,val) );

   }
   public ArrayList<DDMenu> getDefMediaXEROXWC55() { return defMediaXEROXWC55; }
   public void setDefMediaXEROXWC55(ArrayList<DDMenu> m) { defMediaXEROXWC55 = m; }
   public void setDefMediaXEROXWC55( String s, String label, int val, int i ) {

      if (i == 0) defMediaXEROXWC55.clear();
      defMediaXEROXWC55.add( new DDMenu(s,label,val) );

   }
   public ArrayList<DDMenu> getDefMediaXEROXWC7345() { return defMediaXEROXWC7345; }
   public void setDefMediaXEROXWC7345(ArrayList<DDMenu> m) { defMediaXEROXWC7345 = m; }
   public void setDefMediaXEROXWC7345( String s, String label, int val, int i ) {

      if (i == 0) defMediaXEROXWC7345.clear();
      defMediaXEROXWC7345.add( new DDMenu(s,label,val) );

   }
   /**
    * Live list of printer entries, shared by reference with copies made by this class.
    */
   public ArrayList<DDMenu> getPrinters() { return printers; }
   public void setPrinters(ArrayList<DDMenu> p) { printers = p; }
   /**
    * Index 0 clears, then a two-argument DDMenu of s and val is appended; s is not passed through
    * toI18N.
    */
   public void setPrinters( String s, int val, int i ) {

      if (i == 0) printers.clear();
      printers.add( new DDMenu(s,val) );

   }
   public ArrayList<DDMenu> getActive() { return active; }
   /**
    * Keeps the caller's list itself rather than a copy.
    */
   public void setActive(ArrayList<DDMenu> list) { active = list;
   }
   /**
    * Same fill pattern as setPrinters, applied to the active list.
    */
   public void setActive( String s, int val, int i ) {

      if (i == 0) active.clear();
      active.add( new DDMenu(s,val) );

   }
   /**
    * Copies the text with new String; null throws NullPointerException.
    */
   public void setDestIPPrint(String s) { destIPPrint = new String(s); }
   public String getDestIPPrint() { return destIPPrint; }
   public void setDestPrefixPrint(String s) { destPrefixPrint = new String(s); }
   public String getDestPrefixPrint() { return destPrefixPrint; }
   public void setDestLocationPrint(String s) { destLocationPrint = new String(s); }
   public String getDestLocationPrint() { return destLocationPrint; }
   public void setDestPreview(int i) { destPreview = i; }
   public int getDestPreview() { return destPreview; }
   /**
    * Decimal string of destPreview, so 0 gives "0".
    */
   public String getDestPreviewStr() { return new Integer(destPreview).toString(); }
   public void setDestURIPrint(int i) { destURIPrint = i; }
   public int getDestURIPrint() { return destURIPrint; }
   /**
    * Decimal string of destURIPrint.
    */
   public String getDestURIPrintStr() { return new Integer(destURIPrint).toString(); }
   /**
    * Configuration string setters copy with new String, so each needs a non-null argument; the
    * copy passes fields that start as "".
    */
   public void setPrtrev(String s) { prtrev = new String(s); }
   public String getPrtrev() { return prtrev; }
   public void setBsprev(String s) { bsprev = new String(s); }
   public String getBsprev() { return bsprev; }
   public void setActive_user(String s) { active_user = new String(s); }
   public String getActive_user() { return active_user; }
   public void setHd_present(String s) { hd_present = new String(s); }
   public String getHd_present() { return hd_present; }
   public void setFd_present(String s) { fd_present = new String(s); }
   public String getFd_present() { return fd_present; }
   public void setMem_size(String s) { mem_size = new String(s); }
   public String getMem_size() { return mem_size; }
   public void setNicswrev(String s) { nicswrev = new String(s); }
   public String getNicswrev() { return nicswrev; }
   public void setNichwaddr(String s) { nichwaddr = new String(s); }
   public String getNichwaddr() { return nichwaddr; }
   public void setAdv_addr(String s) { adv_addr = new String(s); }
   public String getAdv_addr() { return adv_addr; }
   public void setAdv_status(String s) { adv_status = new String(s); }
   public String getAdv_status() { return adv_status; }
   public void setKik_number(String s) { kik_number = new String(s); }
   public String getKik_number() { return kik_number; }
   public void setScantype(String s) { scantype = new String(s); }
   public String getScantype() { return scantype; }
   public void setScanaddr(String s) { scanaddr = new String(s); }
   public String getScanaddr() { return scanaddr; }
   public void setScanrev(String s) { scanrev = new String(s); }
   public String getScanrev() { return scanrev; }
   public void setIotrev(String s) { iotrev = new String(s); }
   public String getIotrev() { return iotrev; }
   public void setIotaddr(String s) { iotaddr = new String(s); }
   public String getIotaddr() { return iotaddr; }
   public void setFlash_size(String s) { flash_size = new String(s); }
   public String getFlash_size() { return flash_size; }
   /**
    * Turns a boolean into one of two W_ strings: true gives "W_ENABLED" and false gives
    * "W_DISABLED".
    */
   public String getEnableState( boolean state ) {

      if (state == true)
	  return ( "W_ENABLED" );
      else
	  return ( "W_DISABLED" );
   }
   /**
    * Maps a mode code to a W_ string, checking the three VAL_JBA constants in order.
    */
   public String getEnableState( int mode ) {

      // Any value that matches none of the three, such as an unexpected code, falls to
      // "W_DISABLED", the same as VAL_JBA_DISABLED.
      if (mode == VAL_JBA_ENABLED)
	  return ( "W_ENABLED" );
      else if (mode == VAL_JBA_OPTIONAL)
	  return ( "W_OPTIONAL" );
      else if (mode == VAL_JBA_DISABLED)
	  return ( "W_DISABLED" );
      else
	  return ( "W_DISABLED" );
   }
   /**
    * Groups license codes into three W_ strings: present or standard codes and
    * VAL_SCANNERFK_SPEED2 give "W_PRESENT", VAL_LICENSE_TEMP gives "W_TEMPORARY", and everything
    * else gives "W_JBA_NO_BAK".
    */
   public String getLicenseState( int license ) {

      // Checked first, so a code equal to one of these three constants always reports "W_PRESENT"
      // before the later tests run.
      if ((license == VAL_LICENSE_PRESENT) || (license == VAL_LICENSE_STANDARD) ||
	  (license == VAL_SCANNERFK_SPEED2))
	  return ( "W_PRESENT" );
      else if ((license == VAL_LICENSE_NA) || (license == VAL_LICENSE_NOT_PRESENT))
	  return ( "W_JBA_NO_BAK" );
      else if (license == VAL_LICENSE_TEMP)
	  return ( "W_TEMPORARY");
      else
	  return ( "W_JBA_NO_BAK" );
   }
   /**
    * Each licensed feature has an int code, a boolean state and a remaining count, all copied by
    * copyTo(FeatureValues).
    */
   public void setPs_license(int i) { ps_license = i; }
   public int getPs_license() { return ps_license; }
   public void setPs_state(boolean b) { ps_state = b; }
   public boolean isPs_state() { return ps_state; }
   public void setPs_remain(int i) { ps_remain = i; }
   public int getPs_remain() { return ps_remain; }

   /**
    * ja keeps an int mode in place of a boolean state.
    */
   public void setJa_license(int i) { ja_license = i; }
   public int getJa_license() { return ja_license; }
   public void setJa_mode(int i) { ja_mode = i; }
   public int getJa_mode() { return ja_mode; }
   public void setJa_remain(int i) { ja_remain = i; }
   public int getJa_remain() { return ja_remain; }

   public void setVrf_license(int i) { vrf_license = i; }
   public int getVrf_license() { return vrf_license; }
   public void setVrf_state(boolean b) { vrf_state = b; }
   public boolean isVrf_state() { return vrf_state; }
   public void setVrf_remain(int i) { vrf_remain = i; }
   public int getVrf_remain() { return vrf_remain; }

   public void setVcgl_license(int i) { vcgl_license = i; }
   public int getVcgl_license() { return vcgl_license; }
   public void setVcgl_state(boolean b) { vcgl_state = b; }
   public boolean isVcgl_state() { return vcgl_state; }
   public void setVcgl_remain(int i) { vcgl_remain = i; }
   public int getVcgl_remain() { return vcgl_remain; }

   public void setCgm_license(int i) { cgm_license = i; }
   public int getCgm_license() { return cgm_license; }
   public void setCgm_state(boolean b) { cgm_state = b; }
   public boolean isCgm_state() { return cgm_state; }
   public void setCgm_remain(int i) { cgm_remain = i; }
   public int getCgm_remain() { return cgm_remain; }

   public void setPrint_license(int i) { print_license = i; }
   public int getPrint_license() { return print_license; }
   public void setPrint_state(boolean b) { print_state = b; }
   public boolean isPrint_state() { return print_state; }
   public void setPrint_remain(int i) { print_remain = i; }
   public int getPrint_remain() { return print_remain; }

   public void setCopy_license(int i) { copy_license = i; }
   public int getCopy_license() { return copy_license; }
   public void setCopy_state(boolean b) { copy_state = b; }
   public boolean isCopy_state() { return copy_state; }
   public void setCopy_remain(int i) { copy_remain = i; }
   public int getCopy_remain() { return copy_remain; }

   public void setDow_license(int i) { dow_license = i; }
   public int getDow_license() { return dow_license; }
   public void setDow_state(boolean b) { dow_state = b; }
   public boolean isDow_state() { return dow_state; }
   public void setDow_remain(int i) { dow_remain = i; }
   public int getDow_remain() { return dow_remain; }

   /**
    * The gry and turbo features have a code and a state but no remaining count.
    */
   public void setGry7d_license(int i) { gry7d_license = i; }
   public int getGry7d_license() { return gry7d_license; }
   public void setGry7d_state(boolean b) { gry7d_state = b; }
   public boolean isGry7d_state() { return gry7d_state; }

   public void setGry10d_license(int i) { gry10d_license = i; }
   public int getGry10d_license() { return gry10d_license; }
   public void setGry10d_state(boolean b) { gry10d_state = b; }
   public boolean isGry10d_state() { return gry10d_state; }

   public void setGry2dwr_license(int i) { gry2dwr_license = i; }
   public int getGry2dwr_license() { return gry2dwr_license; }
   public void setGry2dwr_state(boolean b) { gry2dwr_state = b; }
   public boolean isGry2dwr_state() { return gry2dwr_state; }

   public void setGry3dwr_license(int i) { gry3dwr_license = i; }
   public int getGry3dwr_license() { return gry3dwr_license; }
   public void setGry3dwr_state(boolean b) { gry3dwr_state = b; }
   public boolean isGry3dwr_state() { return gry3dwr_state; }

   public void setTurbo2_license(int i) { turbo2_license = i; }
   public int getTurbo2_license() { return turbo2_license; }
   public void setTurbo2_state(boolean b) { turbo2_state = b; }
   public boolean isTurbo2_state() { return turbo2_state; }

   public void setTurbo3_license(int i) { turbo3_license = i; }
   public int getTurbo3_license() { return turbo3_license; }
   public void setTurbo3_state(boolean b) { turbo3_state = b; }
   public boolean isTurbo3_state() { return turbo3_state; }

   /**
    * Color is a single boolean with no code, state or count.
    */
   public void setColor_license(boolean b) { color_license = b; }
   public boolean isColor_license() { return color_license; }

   /**
    * The os, ocad, rast and fx features follow the full pattern of code, state and remaining
    * count.
    */
   public void setOs_license(int i) { os_license = i; }
   public int getOs_license() { return os_license; }
   public void setOs_state(boolean b) { os_state = b; }
   public boolean isOs_state() { return os_state; }
   public void setOs_remain(int i) { os_remain = i; }
   public int getOs_remain() { return os_remain; }

   public void setOcad_license(int i) { ocad_license = i; }
   public int getOcad_license() { return ocad_license; }
   public void setOcad_state(boolean b) { ocad_state = b; }
   public boolean isOcad_state() { return ocad_state; }
   public void setOcad_remain(int i) { ocad_remain = i; }
   public int getOcad_remain() { return ocad_remain; }

   public void setRast_license(int i) { rast_license = i; }
   public int getRast_license() { return rast_license; }
   public void setRast_state(boolean b) { rast_state = b; }
   public boolean isRast_state() { return rast_state; }
   public void setRast_remain(int i) { rast_remain = i; }
   public int getRast_remain() { return rast_remain; }

   /**
    * Same pattern for the fx6204_5d and fx_9d features.
    */
   public void setFx6204_5d_license(int i) { fx6204_5d_license = i; }
   public int getFx6204_5d_license() { return fx6204_5d_license; }
   public void setFx6204_5d_state(boolean b) { fx6204_5d_state = b; }
   public boolean isFx6204_5d_state() { return fx6204_5d_state; }
   public void setFx6204_5d_remain(int i) { fx6204_5d_remain = i; }
   public int getFx6204_5d_remain() { return fx6204_5d_remain; }

   public void setFx_9d_license(int i) { fx_9d_license = i; }
   public int getFx_9d_license() { return fx_9d_license; }
   public void setFx_9d_state(boolean b) { fx_9d_state = b; }
   public boolean isFx_9d_state() { return fx_9d_state; }
   public void setFx_9d_remain(int i) { fx_9d_remain = i; }
   public int getFx_9d_remain() { return fx_9d_remain; }

   /**
    * Full copy into another instance: the superclass part first, then each interface section in
    * turn.
    */
   public void copyTo( ChinstrapConfig destination ) {

	 // Copies whatever the superclass holds before this class's own sections.
	 super.copyTo( destination );
	 // The cast selects the per-interface overload. Without it, overload resolution would pick
	 // copyTo(ChinstrapConfig) again and recurse until the stack overflows.
	 copyTo( (PrinterValues) destination );
	 copyTo( (AccountValues) destination );
	 copyTo( (GenericValues) destination );
	 copyTo( (SecurityValues) destination );
	 copyTo( (NetworkValues) destination );
	 copyTo( (SNMPValues) destination );
	 // ScanDestValues runs before ScanPrintValues. The shared fields destPrint, dirtyDest,
	 // dirtyScanDest and dirtyScanCnt are set twice with the same values.
	 copyTo( (ScanDestValues) destination );
	 copyTo( (ScanPrintValues) destination );
	 // ConfigValues and then FeatureValues finish the copy; neither section has a dirty flag.
	 copyTo( (ConfigValues) destination );
	 copyTo( (FeatureValues) destination );

   }

   /**
    * Pushes the printer values through the destination's setters.
    */
   public void copyTo( PrinterValues destination ) {

      // Copying onto itself or onto null does nothing; this guard is repeated in every section
      // copy.
      if ((this != destination) && (destination != null)) {

         if (destination instanceof PrinterValues) {

	    destination.setAreaUsage(areaUsage);
	    destination.setLinearUsage(linearUsage);
	    destination.setTonerDensity(tonerDensity);
	    destination.setLanguage(language);
	    destination.setDdsEnable(ddsEnable);
	    destination.setDirtyPrinter(dirtyPrinter);
	    // Passes the lists themselves. With this class's setters, the destination then shares
	    // languages and fonts with the source.
	    destination.setLanguages(languages);
	    destination.setFonts(fonts);

         }

      }

   } // copyTo( PrinterValues, PrinterValues destination )

   /**
    * Copies the account values and their dirty flag; the strings are passed as they are.
    */
   public void copyTo( AccountValues destination ) {

      if ((this != destination) && (destination != null)) {

         if (destination instanceof AccountValues) {

	    destination.setMachineName(machineName);
	    destination.setAccountMode(accountMode);
	    destination.setEasLinked(easLinked);
	    destination.setDbStatus(dbStatus);
	    destination.setDbDate(dbDate);
	    destination.setBackupStatus(backupStatus);
	    destination.setBackupDate(backupDate);
	    destination.setDiskUsed(diskUsed);
	    destination.setRecordsLimit(recordsLimit);
	    destination.setRecordsCount(recordsCount);
	    destination.setDirtyAccounts(dirtyAccounts);

         }

      }

   } // copyTo( AccountValues, AccountValues destination )

   /**
    * Copies the display, clock, reprint and thumbnail values together with both the generic and
    * time flags.
    */
   public void copyTo( GenericValues destination ) {

      if ((this != destination) && (destination != null)) {

         if (destination instanceof GenericValues) {

  	    destination.setDisplayUnits(displayUnits);
	    destination.setUnitsOverride(unitsOverride);
	    destination.setPmtRefresh(pmtRefresh);
	    destination.setActiveParm(activeParm);
	    destination.setDebugToDisk(debugToDisk);
	    destination.setMonth( month );
	    destination.setDay( day );
	    destination.setYear( year );
	    destination.setHour( hour );
	    destination.setMinute( minute );
	    destination.setSecond( second );
	    destination.setDateFormat( dateFormat );
	    // The date format list is handed over by reference, not rebuilt.
	    destination.setDateFormats( dateFormats );
	    destination.setInternational( international );
	    destination.setDirtyGeneric( dirtyGeneric );
	    destination.setDirtyTime( dirtyTime );
	    destination.setJobReprintEnable( jobReprintEnable );
	    destination.setThumbnailCreation( thumbnailCreation );
	    destination.setReprintPolicy( reprintPolicy );

         }

      }

   } // copyTo( GenericValues, GenericValues destination )

   /**
    * Copies the security values and dirtySecurity.
    */
   public void copyTo( SecurityValues destination ) {

      if ((this != destination) && (destination != null)) {

         if (destination instanceof SecurityValues) {

	    destination.setDowOD( dowOD );
	    destination.setDowIIO( dowIIO );
	    destination.setDowError( dowError );
	    destination.setImmediateEnabled( immediateEnabled );
	    destination.setErrorNum( errorNum );
	    destination.setActionStr( actionStr );
	    destination.setDowMode( dowMode );
	    destination.setDirtySecurity( dirtySecurity );

         }

      }

   } // copyTo( SecurityValues, SecurityValues destination )

   /**
    * Copies the network values: the parts first, then the wholes.
    */
   public void copyTo( NetworkValues destination ) {

      if ((this != destination) && (destination != null)) {

         if (destination instanceof NetworkValues) {

	    // The parts are copied before the wholes so that, on a ChinstrapConfig destination, a
	    // whole with three dots re-splits and overwrites them.
	    destination.setTcpIpAddr1( tcpIpAddr1 );
	    destination.setTcpIpAddr2( tcpIpAddr2 );
	    destination.setTcpIpAddr3( tcpIpAddr3 );
	    destination.setTcpIpAddr4( tcpIpAddr4 );
	    destination.setTcpIpGate1( tcpIpGate1 );
	    destination.setTcpIpGate2( tcpIpGate2 );
	    destination.setTcpIpGate3( tcpIpGate3 );
	    destination.setTcpIpGate4( tcpIpGate4 );
  	    destination.setTcpIpMask1( tcpIpMask1 );
	    destination.setTcpIpMask2( tcpIpMask2 );
	    destination.setTcpIpMask3( tcpIpMask3 );
	    destination.setTcpIpMask4( tcpIpMask4 );
	    destination.setTcpIpDhcp( tcpIpDhcp );
	    destination.setTcpIpRarp( tcpIpRarp );
  	    // Because these setters split again, a whole address that parses wins over the parts just
  	    // copied; a malformed whole leaves the copied parts in place.
  	    destination.setTcpIpAddr( tcpIpAddr );
	    destination.setTcpIpGate( tcpIpGate );
	    destination.setTcpIpMask( tcpIpMask );
  	    destination.setCurrentConnection( currentConnection );
	    destination.setDdnsName( ddnsName );
	    destination.setTcpDuplexSpeed( tcpDuplexSpeed );
	    // The duplex list is shared by reference with the destination.
	    destination.setTcpDuplexSpeeds( tcpDuplexSpeeds );
	    destination.setDirtyNetwork( dirtyNetwork );

	 }

      }

   } // copyTo( NetworkValues, NetworkValues destination )

   /**
    * Copies every feature's code, state and, where present, remaining count, plus the color flag.
    */
   public void copyTo( FeatureValues destination ) {

      if ((this != destination) && (destination != null)) {

         if (destination instanceof FeatureValues) {

	    destination.setPs_license( ps_license );
	    destination.setPs_state( ps_state );
	    destination.setPs_remain( ps_remain );
	    destination.setJa_license( ja_license );
	    destination.setJa_mode( ja_mode );
	    destination.setJa_remain( ja_remain );
	    destination.setVrf_license( vrf_license );
	    destination.setVrf_state( vrf_state );
	    destination.setVrf_remain( vrf_remain );
	    destination.setVcgl_license( vcgl_license );
	    destination.setVcgl_state( vcgl_state );
	    destination.setVcgl_remain( vcgl_remain );
	    destination.setCgm_license( cgm_license );
	    destination.setCgm_state( cgm_state );
	    destination.setCgm_remain( cgm_remain );
	    destination.setPrint_license( print_license );
	    destination.setPrint_state( print_state );
	    destination.setPrint_remain( print_remain );
	    destination.setCopy_license( copy_license );
	    destination.setCopy_state( copy_state );
	    destination.setCopy_remain( copy_remain );
	    destination.setDow_license( dow_license );
	    destination.setDow_state( dow_state );
	    destination.setDow_remain( dow_remain );
	    destination.setGry7d_license( gry7d_license );
	    destination.setGry7d_state( gry7d_state );
	    destination.setGry10d_license( gry10d_license );
	    destination.setGry10d_state( gry10d_state );
	    destination.setGry2dwr_license( gry2dwr_license );
	    destination.setGry2dwr_state( gry2dwr_state );
	    destination.setGry3dwr_license( gry3dwr_license );
	    destination.setGry3dwr_state( gry3dwr_state );
	    destination.setTurbo2_license( turbo2_license );
	    destination.setTurbo2_state( turbo2_state );
	    destination.setTurbo3_license( turbo3_license );
	    destination.setTurbo3_state( turbo3_state );
  	    destination.setColor_license( color_license );
  	    destination.setOs_license( os_license );
	    destination.setOs_state( os_state );
	    destination.setOs_remain( os_remain );
  	    destination.setOcad_license( ocad_license );
	    destination.setOcad_state( ocad_state );
	    destination.setOcad_remain( ocad_remain );
  	    destination.setRast_license( rast_license );
	    destination.setRast_state( rast_state );
	    destination.setRast_remain( rast_remain );
  	    destination.setFx6204_5d_license( fx6204_5d_license );
	    destination.setFx6204_5d_state( fx6204_5d_state );
	    destination.setFx6204_5d_remain( fx6204_5d_remain );
  	    destination.setFx_9d_license( fx_9d_license );
	    destination.setFx_9d_state( fx_9d_state );
	    destination.setFx_9d_remain( fx_9d_remain );

         }

      }

   } // copyTo( FeatureValues, FeatureValues destination )

   /**
    * Copies the configuration strings; the destination's setters copy each one again with new
    * String.
    */
   public void copyTo( ConfigValues destination ) {

      if ((this != destination) && (destination != null)) {

         if (destination instanceof ConfigValues) {

	    destination.setPrtrev( prtrev );
	    destination.setBsprev( bsprev );
	    destination.setActive_user( active_user );
	    destination.setHd_present( hd_present );
	    destination.setFd_present( fd_present );
	    destination.setMem_size( mem_size );
	    destination.setNicswrev( nicswrev );
	    destination.setNichwaddr( nichwaddr );
	    destination.setAdv_addr( adv_addr );
	    destination.setAdv_status( adv_status );
	    destination.setKik_number( kik_number );
	    destination.setScantype( scantype );
	    destination.setScanaddr( scanaddr );
	    destination.setScanrev( scanrev );
	    destination.setIotrev( iotrev );
	    destination.setIotaddr( iotaddr );
	    destination.setFlash_size( flash_size );

  	 }

      }

   } // copyTo( ConfigValues, ConfigValues destination )

   /**
    * Copies the SNMP values and their flag.
    */
   public void copyTo( SNMPValues destination ) {

      if ((this != destination) && (destination != null)) {

         if (destination instanceof SNMPValues) {

  	    // enableV1V2 goes first; the order of the setters does not matter here, since none of them
  	    // derives one value from another.
  	    destination.setEnableV1V2( enableV1V2 );
	    destination.setDirtySNMP( dirtySNMP );
	    destination.setCommunityNameRO( communityNameRO );
	    destination.setCommunityNameWR( communityNameWR );
	    destination.setCommunityNameTrapDefault( communityNameTrapDefault );
	    destination.setCommunityNameTrap( communityNameTrap );
	    destination.setVer( ver );
	    destination.setIPV46A( v46addr );
	    destination.setUDP( udp );
	    destination.setEnablePrint( enablePrint );
	    destination.setEnableJob( enableJob );
	    destination.setEnableCold( enableCold );
	    destination.setEnableWarm( enableWarm );
	    destination.setEnableAddr( enableAddr );
	    // snmp may still be null, and it is passed on as null.
	    destination.setSNMP( snmp );

         }

      }

   } // copyTo( SNMPValues, SNMPValues destination )

   /**
    * Copies the scan destination values, the local-file setting and three dirty flags.
    */
   public void copyTo( ScanDestValues destination ) {

      if ((this != destination) && (destination != null)) {

         if (destination instanceof ScanDestValues) {

	    destination.setAllowLocalFile( allowLocalFile );
	    destination.setDestIPsym( destIPsym );
	    destination.setDestUsersym( destUsersym );
	    destination.setDestPasswordsym( destPasswordsym );
	    destination.setDestDirsym( destDirsym );
	    destination.setDestPrefixsym( destPrefixsym );
	    // The count goes across as an int; getDestCount on the destination then gives its string
	    // form.
	    destination.setDestCountsym( destCountsym );
	    destination.setDestFTPNickName( destFTPNickName );
	    destination.setDestPrint( destPrint );
	    destination.setDirtyDest( dirtyDest );
	    destination.setDirtyScanDest( dirtyScanDest );
	    destination.setDirtyScanCnt( dirtyScanCnt );

         }

      }

   } // copyTo( ScanDestValues, ScanDestValues destination )

   /**
    * Copies the scan-to-print values, the dirty flags, the printer lists and the media lists.
    */
   public void copyTo( ScanPrintValues destination ) {

      if ((this != destination) && (destination != null)) {

         if (destination instanceof ScanPrintValues) {

	    destination.setDestIPPrint( destIPPrint );
	    destination.setDestPrefixPrint( destPrefixPrint );
  	    destination.setDestUserPrint( destUserPrint );
	    destination.setDestPasswordPrint( destPasswordPrint );
	    destination.setDestDirPrint( destDirPrint );
	    destination.setDestNamePrint( destNamePrint );
	    destination.setDestNickNamePrint( destNickNamePrint );
	    destination.setDestLocationPrint( destLocationPrint );
	    destination.setDestQueuePrint( destQueuePrint );
	    // destPrint was already set by the ScanDestValues copy; it is set here again with the same
	    // value.
	    destination.setDestPrint( destPrint );
	    // gamma and photo come from a supertype, not from this class's fields.
	    destination.setGamma( gamma );
	    destination.setPhoto( photo );
	    destination.setDestURIPrint( destURIPrint );
	    destination.setDestCountPrint( destCountPrint );
	    destination.setDestPreview( destPreview );
 	    destination.setDirtyDestJob( dirtyDestJob );
	    destination.setDirtyDest( dirtyDest );
	    destination.setDirtyScanDest( dirtyScanDest );
	    destination.setDirtyScanCnt( dirtyScanCnt );
  	    // The active, printer and media lists are passed by reference, so source and destination
  	    // share them.
  	    destination.setActive( active );
	    destination.setPrinters( printers );
	    destination.setDefMediaXEROXWC7345( defMediaXEROXWC7345 );
	    destination.setDefMediaXEROXWC55( defMediaXEROXWC55 );
	    destination.setDefMediaHP4500PS( defMediaHP4500PS );
	    destination.setDefMediaHP650C( defMediaHP650C );

         }

      }

   } // copyTo( ScanPrintValues, ScanPrintValues destination )

   /**
    * Builds a fresh ChinstrapConfig and copies into it rather than calling Object.clone. The
    * result is always exactly a ChinstrapConfig, even when this method is called on a subclass.
    */
   public Object clone() {

      ChinstrapConfig clone = new ChinstrapConfig();
      // All section values go across, but the lists stay shared. For example, adding a font to the
      // clone's getFonts() also adds it to this object's list.
      this.copyTo( clone );
      return( clone );

   } // clone()

}  // class ChinstrapConfig
