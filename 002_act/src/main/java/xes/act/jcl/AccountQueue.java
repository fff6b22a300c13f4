/*
 * Holds one accounting record as mutable strings and a password character array, filled through
 * setters and read back through getters, with no checks or conversion in between.
 */
package xes.act.jcl;

public class AccountQueue {
	private String printerType = ""; 
	/**
	 * Stays null until setPassword is called; the array is stored and returned by reference, so a
	 * caller that clears it also clears the stored value.
	 */
	private char[] password = null; 
	private String accountNum = ""; 
	private String subaccountNum = ""; 
	private String bond = "";  
	private String vellum = "";
	private String film = ""; 
	private String scan = "";
	private String units = "";
	
	public AccountQueue() {}
	
	public void setPrinterType(String value) {
		printerType = value;
	}
	
	public String getPrinterType() {
		return printerType;
	}
	
	/**
	 * Written under the name setReportUnits but read back through getUnits.
	 */
	public void setReportUnits(String value) {
		units = value;
	}
	
	public void setPassword(char[] value) {
		password = value;
	}
	
	public void setAccountNumber(String value) {
		accountNum = value;
	}
	
	public void setSubaccountNumber(String value) {
		subaccountNum = value;
	}
	
	public void setBond(String value) {
		bond = value;
	}
	
	public void setVellum(String value) {
		vellum = value;
	}
	
	public void setFilm(String value) {
		film = value;
	}
	
	public void setScan(String value) {
		scan = value;
	}
	
	public char[] getPassword() {
		return password;
	}
	
	public String getAccountNum() {
		return accountNum;
	}
	
	public String getSubaccountNum() {
		return subaccountNum;
	}
	
	public String getBond() {
		return bond;
	}
	
	public String getVellum() {
		return vellum;
	}
	
	public String getFilm() {
		return film;
	}
	
	public String getScan() {
		return scan;
	}
	
	public String getUnits() {
		return units;
	}
}
