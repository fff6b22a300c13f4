/*
 * Every value here is a String with a plain setter and getter, so even sizes and presence flags
 * travel as text, and a reader must parse them before comparing or adding. The interface holds no
 * state and needs no order of calls; implementations decide where the values live.
 */
package xes.rmi.chinstrap.transfer;

/**
 * Accessors for the configuration details the printer reports: revisions, drives, memory, network
 * card, scanner and IOT. ChinstrapConfig.copyTo(ConfigValues) copies through these setters.
 */
public interface ConfigValues {
	public void setPrtrev(String prtrev);
	public String getPrtrev();
	public void setBsprev(String bsprev);
	public String getBsprev();
	public void setActive_user(String active_user);
	public String getActive_user();
	public void setHd_present(String hd_present);
	public String getHd_present();
	public void setFd_present(String fd_present);
	public String getFd_present();
	/**
	 * Memory size comes as text, so a caller parses it before any arithmetic.
	 */
	public void setMem_size(String mem_size);
	public String getMem_size();
	public void setNicswrev(String nicswrev);
	public String getNicswrev();
	public void setNichwaddr(String nichwaddr);
	public String getNichwaddr();
	public void setAdv_addr(String adv_addr);
	public String getAdv_addr();
	public void setAdv_status(String adv_status);
	public String getAdv_status();
	public void setKik_number(String kik_number);
	public String getKik_number();
	public void setScantype(String scantype);
	public String getScantype();
	public void setScanaddr(String scanaddr);
	public String getScanaddr();
	public void setScanrev(String scanrev);
	public String getScanrev();
	public void setIotrev(String iotrev);
	public String getIotrev();
	public void setIotaddr(String iotaddr);
	public String getIotaddr();
	/**
	 * Flash size is also text, not a number.
	 */
	public void setFlash_size(String flash_size);
	public String getFlash_size();
}
