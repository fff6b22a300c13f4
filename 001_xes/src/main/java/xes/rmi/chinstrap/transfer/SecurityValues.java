package xes.rmi.chinstrap.transfer;

/**
 * Accessors for the security settings: disk overwrite mode and counters, the immediate option and
 * the last action and error. ChinstrapConfig.copyTo(SecurityValues) copies through these setters.
 */
public interface SecurityValues {
	public void setDowOD(int dowOD);
	public int getDowOD();
	public void setDowIIO(int dowIIO);
	public int getDowIIO();
	public void setDowError(int dowError);
	public int getDowError();
	public void setImmediateEnabled(boolean immediateEnabled);
	public boolean isImmediateEnabled();
	public void setErrorNum(int errorNum);
	public int getErrorNum();
	public void setActionStr(String actionStr);
	public String getActionStr();
	public void setDowMode(int dowMode);
	public int getDowMode();
	public void setDirtySecurity(boolean dirtySecurity);
	public boolean isDirtySecurity();
}
