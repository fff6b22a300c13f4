package xes.eas.easHttp;

import java.sql.Timestamp;
import java.util.StringTokenizer;

/**
 * This class reads in a Net data string in the format of:
 * Item(s),Count
 * and converts the data into discrete variables; stores in WIP Raw
 * Net Table
 * 
 *Log Entry Example: TWAIN, "Item(s),Count" 
 * "Direct Download,23"
 *
 */
public class DecodeNetData {
	
	private long recoid;
	private String deviceName;
	private String accountId;
	private String userId;
	
	private String netDest=null;
	private int scanCount;
	private Timestamp ts=null;
	
	private boolean parseFailed=false;
	
	public DecodeNetData(long recoid, String deviceName, String accountId, String userId, Timestamp ts,  String unparsedNetData) {
		
		this.recoid = recoid;
		this.deviceName = deviceName;
		this.accountId = accountId;
		this.userId = userId;
		this.ts = ts;
		
		// remove quotes
		String striped = unparsedNetData.replace('"', ' ');
	
		// fill in class with token data
		readTokens(striped);
	}
	
	/**
	 * Expects destination then count. For example, "Direct Download,23" gives netDest "Direct
	 * Download" and scanCount 23. Tokens after the second are ignored. If there are fewer,
	 * parseFailed is set and the missing fields stay null.
	 */
	private void readTokens(String data) {
		StringTokenizer parser = new StringTokenizer(data, ",");
		
		String netDest = null;
		String scanCount = null;

		try {
			netDest = parser.nextToken();
			scanCount = parser.nextToken();		

		}
		catch (Exception ignore) {
			parseFailed = true;
		}

			// copy data into class variables
			this.netDest = netDest;
			
			if (scanCount != null) {
				Integer scount = new Integer(scanCount.trim());
				this.scanCount = scount.intValue();
			}

		}

		
		
		
		public int getScanCount() {
			return scanCount;
		}
		
		public String getNetDest() {
			return netDest;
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
