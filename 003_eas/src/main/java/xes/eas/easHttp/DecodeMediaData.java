package xes.eas.easHttp;

import java.sql.Timestamp;
import java.util.StringTokenizer;

/**
 * This class reads in a media data string in the format of:
 * Media Type, Color/Black,Size,Count,SqArea
 * and converts the data into discrete variables; stores in WIP Raw
 * Image Table
 * 
 *Log Entry Example: Media Type, Color/Black,Size,Count,SqArea 
 * "Glossy,Color,12x18,1,1"
 *
 */
public class DecodeMediaData {
	
	private long recoid;
	private String deviceName;
	private String accountId;
	private String userId;

	private String iMediaType=null;
	private String iMediaColor=null;

	private int iMediaWidth=0;
	private int iMediaLength=0;
	private int iMediaSheets=0;
	
	private long iMediaSqArea=0;
	
	private Timestamp ts=null;
	private boolean parseFailed=false;
	
	public DecodeMediaData(long recoid, String deviceName, String accountId, String userId, Timestamp ts,  String unparsedMediaData) {
		
		this.recoid = recoid;
		this.deviceName = deviceName;
		this.accountId = accountId;
		this.userId = userId;
		this.ts = ts;
		
		// remove quotes
		String striped = unparsedMediaData.replace('"', ' ');
	
		// fill in class with token data
		readTokens(striped);
	}
	
	/**
	 * Expects at least five comma-separated tokens in this order: type, color, size, sheets,
	 * square area. Tokens after the fifth are ignored. If fewer are present, parseFailed is set
	 * and the missing fields stay null.
	 */
	private void readTokens(String data) {
		StringTokenizer parser = new StringTokenizer(data, ",");
		
		String mediaType = null;
		String mediaColor = null;	
		String mediaSize = null;

		String mediaSheets = null;
		String mediaSqArea = null;
	
		String mediaWidth=null;
		String mediaLength=null;
		
		try {
			mediaType = parser.nextToken();
			mediaColor = parser.nextToken();		
			mediaSize = parser.nextToken();
			
			if(mediaSize != null) {
				// split mediaSize in to width and length
				
				StringTokenizer st = new StringTokenizer(mediaSize, "xX");
				mediaWidth = st.nextToken();
				mediaLength = st.nextToken();
			}
			
			mediaSheets = parser.nextToken();
			mediaSqArea = parser.nextToken();
			
		}
		catch (Exception ignore) {
			parseFailed = true;
		}

			// copy data into class variables
			this.iMediaType = mediaType;
			this.iMediaColor = mediaColor;
			if(parseFailed) return;
						
			// Numeric fields are trimmed because each removed quote leaves a space. The type and
			// color strings are stored untrimmed and keep those spaces.
			Integer sheets = new Integer(mediaSheets.trim());
			this.iMediaSheets = sheets.intValue();
			
			Long sqArea = new Long(mediaSqArea.trim());
			this.iMediaSqArea = sqArea.longValue();
			
			// total square area is the logged area times the sheet count
			this.iMediaSqArea *= this.iMediaSheets;
			
			Integer width = new Integer(mediaWidth.trim());
			this.iMediaWidth = width.intValue();

			Integer length = new Integer(mediaLength.trim());
			this.iMediaLength = length.intValue();

		}

		
		
		public String getMediaType() {
			return iMediaType;
		}		
				
		public String getMediaColor() {
			return iMediaColor;
		}		
			
		public int getMediaWidth() {
			return iMediaWidth;
		}
		
		public int getMediaLength() {
			return iMediaLength;
		}
		
		public int getMediaSheets() {
			return iMediaSheets;
		}
		
		public long getMediaSqArea() {
			return iMediaSqArea;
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
