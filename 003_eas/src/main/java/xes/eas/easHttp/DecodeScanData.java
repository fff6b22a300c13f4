package xes.eas.easHttp;

import java.sql.Timestamp;
import java.util.StringTokenizer;

/**
 * This class reads in a Scan data string in the format of:
 * Scan Size,Count,Time (seconds),Total File Size (bytes)
 * and converts the data into discrete variables; stores in WIP Raw
 * Scan Table
 * 
 *Log Entry Example: Export to Folder, "Size,Count,Time,Total File Size" 
 * "8x10,2,25,200000"
 *
 */
public class DecodeScanData {

	
	private long recoid;
	private String deviceName;
	private String accountId;
	private String userId;	

	private int scanWidth=0;
	private int scanLength=0;
	private int scanSheets=0;
	private int scanTime = 0;
	private long scanFileSize = 0;
	private Timestamp ts = null;
	private boolean parseFailed = false;
	
	public DecodeScanData(long recoid, String deviceName, String accountId, String userId, Timestamp ts,  String unparsedScanData) {

		this.recoid = recoid;
		this.deviceName = deviceName;
		this.accountId = accountId;
		this.userId = userId;
		this.ts = ts;

		
		// remove quotes
		String striped = unparsedScanData.replace('"', ' ');
	
		// fill in class with token data
		readTokens(striped);
	}

	/**
	 * Expects the tokens in this order: size, sheets, time, file size. For example,
	 * "8X10,2,25,200000" gives width 8, length 10, 2 sheets, 25 seconds and 200000 bytes. Tokens
	 * after the fourth are ignored. A short string sets parseFailed and leaves the missing fields
	 * null.
	 */
	private void readTokens(String data) {
		StringTokenizer parser = new StringTokenizer(data, ",");
		
		String scanSize = null;
		String scanWidth = null;
		String scanLength = null;
		
		String scanTime = null;		
		String scanFileSize = null;
		String scanSheets = null;		
		
		try {
			scanSize = parser.nextToken();
			
			if(scanSize != null) {
				// split scanSize in to width and length
				
				StringTokenizer st = new StringTokenizer(scanSize, "Xx");
				scanWidth = st.nextToken();
				scanLength = st.nextToken();
			}
			
			scanSheets = parser.nextToken();
			scanTime = parser.nextToken();
			scanFileSize = parser.nextToken();	
			
		}
		catch (Exception ignore) {
			parseFailed = true;
			return;
		}

			// copy data into class variables
			Integer sheets = new Integer(scanSheets.trim());
			this.scanSheets = sheets.intValue();
			
			Integer stime = new Integer(scanTime.trim());
			this.scanTime = stime.intValue();
			
			// The file size is parsed as an int before it is widened to long, so it has to fit
			// within 2147483647.
			Integer fs = new Integer(scanFileSize.trim());
			this.scanFileSize = fs.intValue();
			
			// convert scan size string into width and length class variables
			Integer width = new Integer(scanWidth.trim());
			this.scanWidth = width.intValue();

			Integer length = new Integer(scanLength.trim());
			this.scanLength = length.intValue();
			
			
		}
	
		// public accessor methods
		public int getScanWidth() {
			return scanWidth;
		}
		
		public int getScanLength() {
			return scanLength;
		}

		public int getScanSheets() {
			return scanSheets;
		}

		public int getScanTime() {
			return scanTime;
		}
		
		public long getScanFileSize() {
			return scanFileSize;
		}
		
		public Timestamp getTimeStamp() {
			return ts;
		}
		
		/**
		 * Returns true if the data string could not be fully tokenized.
		 */
		public boolean parseFailure() {
			return parseFailed;
		}
		
		public String getAccountId() {
			return accountId;
		}
		
		public String getUserId() {
			return userId;
		}
	
		public String getDeviceName() {
			return deviceName;
		}
		
		public long getRecoid() {
			return recoid;
		}
		
	}
