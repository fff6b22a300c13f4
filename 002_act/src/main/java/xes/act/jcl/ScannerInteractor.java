package xes.act.jcl;

/**
 * A session with a scanner that lists and retrieves its scanned files.
 */
public interface ScannerInteractor
{
	public boolean connect(String username, String password);

	public String[] retrieveScannedDirList();

	public void setImageFilesToRetrieve(String[] files);

	public void addScanListener(ScanListener listener);

	public void removeScanListener(ScanListener listener);

	public void close();
}
