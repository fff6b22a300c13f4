package xes.rmi.chinstrap.transfer;

import java.util.ArrayList;

/**
 * Accessors for the printer status shown with the job pages: device, rolls and trays, finisher,
 * remote jobs, the immediate option and the active menu. ChinstrapStatus.copyTo copies through
 * these setters into a destination of this type.
 */
public interface JobStatusValues {
	public void setDeviceName(String deviceName);
	public String getDeviceName();
	public void setPmtRefresh(String pmtRefresh);
	public String getPmtRefresh();
	public void setPrinterVarStr(String printerVarStr);
	public String getPrinterVarStr();
	public void setNumIOTRolls(int numIOTRolls);
	public int getNumIOTRolls();
	public void setNumIOTTrays(int numIOTTrays);
	public int getNumIOTTrays();
	public void setAllRolls(String allRolls);
	public String getAllRolls();
	public void setTray1(String tray1);
	public String getTray1();
	public void setTray2(String tray2);
	public String getTray2();
	public void setFinError(boolean finError);
	public boolean getFinError();
	public void setFinType(String finType);
	public String getFinType();
	public void setFinState(String finState);
	public String getFinState();
	public void setClearAll(int clearAll);
	public int getClearAll();
	/**
	 * null empties the remote job list; any other record is appended to it.
	 */
	public void setRemoteInfo(RemoteJobInfo info);
	public RemoteJobInfo getRemoteInfo(int index);
	public void setImmediateEnabled(boolean immediateEnabled);
	public boolean isImmediateEnabled();
	public void setActive(ArrayList<DDMenu> active);
	public ArrayList<DDMenu> getActive();
	public void setFinPresent(boolean finPresent);
	public boolean getFinPresent();
}
