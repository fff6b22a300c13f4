/*
 * Declares set and get pairs for scan destination settings (credentials, directory, prefix, count,
 * nickname) and five separate dirty flags, with any state held by the implementing class.
 */
package xes.rmi.chinstrap.transfer;

/**
 This interface declares scan destination methods
 */

public interface ScanDestValues{
	public void    setAllowLocalFile(int allow);
	public int     getAllowLocalFile();
	public void    setDestIPsym(String ip);
	public String  getDestIPsym();
	public void    setDestUsersym(String user);
	public String  getDestUsersym();
	public void    setDestPasswordsym(String password);
	public String  getDestPasswordsym();
	public void    setDestDirsym(String dir);
	public String  getDestDirsym();
	public void    setDestPrefixsym(String prefix);
	public String  getDestPrefixsym();
	public void    setDestCountsym(int count);
	public int     getDestCountsym();
	public void    setDestFTPNickName(String nickName);
	public String  getDestFTPNickName();
	public void    setDestPrint(int print);
	public int     getDestPrint();
	/**
	 * Each dirty flag has its own set and is pair, and nothing in this interface links one flag to
	 * another or to the value setters.
	 */
	public void    setDirtyDestJob(boolean dirty);
	public boolean isDirtyDestJob();
	public void    setDirtyDestMenu(boolean dirty);
	public boolean isDirtyDestMenu();
	public void    setDirtyScanDest(boolean dirty);
	public boolean isDirtyScanDest();
	public void    setDirtyDest(boolean dirty);
	public boolean isDirtyDest();
	public void    setDirtyScanCnt(boolean dirty);
	public boolean isDirtyScanCnt();
	public void    setDest(int dest);
	public int     getDest();
}
