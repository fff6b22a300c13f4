/*
 * Holds the paths for one scanned image. The scanner-side image and preview paths are paired with
 * the local paths they were transferred to, plus a size. Paths stay null until set.
 */
package xes.act.jcl;

public class FinessScannerImage {
	/**
	 * Set only through setSize; otherwise it stays at the default 0.
	 */
	private long size;
	private String transferredImagePath;
	private String transferredPreviewPath;

	private String scannerImagePath;
	private String scannerPreviewPath;
	

	/** Creates a new instance of FinessScannerImage */
	public FinessScannerImage() {
		transferredImagePath = null;
		transferredPreviewPath = null;

		scannerImagePath = null;
		scannerPreviewPath = null;
	}

	/**
	 * Only the scanner image path is set; the preview and transferred paths start null and are
	 * filled in later by setters.
	 */
	public FinessScannerImage(String scannerImagePath) {
		this.scannerImagePath = scannerImagePath;
		scannerPreviewPath = null;
		
		transferredImagePath = null;
		transferredPreviewPath = null;
	}
	
	public long getSize() {
		return size;
	}
	
	public void setSize( long size ) {
		this.size = size;
	}

	public String getTransferredImagePath() {
		return transferredImagePath;
	}
	
	public String getTransferredPreviewPath() {
		return transferredPreviewPath;
	}
	
	public void setTransferredImagePath(String transferredImagePath) {
		this.transferredImagePath = transferredImagePath;
	}
	
	public void setTransferredPreviewPath(String transferredPreviewPath) {
		this.transferredPreviewPath = transferredPreviewPath;
	}
	
	public String getScannerImagePath() {
		return scannerImagePath;
	}
	
	public String getScannerPreviewPath() {
		return scannerPreviewPath;
	}
	
	public void setScannerImagePath(String scannerImagePath) {
		this.scannerImagePath = scannerImagePath;
	}
	
	public void setScannerPreviewPath(String scannerPreviewPath) {
		this.scannerPreviewPath = scannerPreviewPath;
	}

	/**
	 * Depends only on the scanner-side preview path; a transferred preview path alone does not
	 * count.
	 */
	public boolean hasPreview() {
		return scannerPreviewPath != null;
	}

}
