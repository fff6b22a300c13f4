package xes.rmi.chinstrap.transfer;

/**
 * Accessors for the accounting settings and the state of the accounting database and its backup.
 * ChinstrapConfig.copyTo(AccountValues) copies through these setters.
 */
public interface AccountValues {
	public void setMachineName(String machineName);
	public String getMachineName();
	public void setAccountMode(String accountMode);
	public String getAccountMode();
	public void setEasLinked(String easLinked);
	public String getEasLinked();
	public void setDbStatus(String dbStatus);
	public String getDbStatus();
	public void setDbDate(String dbDate);
	public String getDbDate();
	public void setBackupStatus(String backupStatus);
	public String getBackupStatus();
	public void setBackupDate(String backupDate);
	public String getBackupDate();
	public void setDiskUsed(int diskUsed);
	public int getDiskUsed();
	public void setRecordsLimit(int recordsLimit);
	public int getRecordsLimit();
	public void setRecordsCount(int recordsCount);
	public int getRecordsCount();
	public void setDirtyAccounts(boolean dirtyAccounts);
	public boolean isDirtyAccounts();
}
