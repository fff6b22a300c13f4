/*
 * Parses an XML accounting file with JDOM and turns each job header under the root's date elements
 * into database rows through a JDBEngine. A constructor must parse the file first, which sets the
 * root that loadRawPJATable later walks. For each job header it builds one RawPJAPK main record,
 * plus one media, scan or net record for each numbered block. All of these share the header's OID
 * and timestamp. Records gathered under one date element are written together by four engine
 * calls, and then the next date element clears the shared vectors and starts again.
 */
package xes.eas.easHttp;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import xes.eas.dbe.JDBEngine;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;

public class ExtractXML
{
    /**
     * Path used only by the String constructors; the File constructor leaves it null.
     */
    private String xmlFileName;
    
    private File xmlFile;
    
    private Document doc;
    
    private SAXBuilder builder;
    
    /**
     * Root element of the parsed document, set by buildSAX and the starting point of every load.
     */
    private Element root;
    
    /**
     * The four vectors persist across date elements but are cleared at the start of each, so each
     * holds only one date element's records when handed to the engine.
     */
    private RawPJAVector rawVector = new RawPJAVector();
    
    private RawMediaPJAVector rawMediaVector = new RawMediaPJAVector();
    
    private RawScanPJAVector rawScanVector = new RawScanPJAVector();
    
    private RawNetPJAVector rawNetVector = new RawNetPJAVector();
    
    private final String DEFAULT_SAX_DRIVER = "org.apache.xerces.parsers.SAXParser";
    
    /**
     * Compared by value with DEFAULT_SAX_DRIVER in buildSAX(); a match picks the parameterless
     * SAXBuilder, and anything else is passed to SAXBuilder as a parser class name.
     */
    private String saxDriverClass;
    
    private final String DATE_ELEMENT = "date";
    
    private final String DEVICE_NAME_JOB_HEADER_ELEMENT = "device-name-job-header";
    
    private final String ACCOUNTING_INFO_ELEMENT = "accounting-information";
    
    private final String JOB_NAME_ELEMENT = "job-name";
    
    private final String JOB_ID_ELEMENT = "job-identifier";
    
    private final String JOB_TYPE_ELEMENT = "job-type";
    
    private final String JOB_STATE_ELEMENT = "jba-completed-reasons";
    
    private final String JOB_SETS_ELEMENT = "job-copies-completed";
    
    private final String COMP_TIME_ELEMENT = "completion-time";
    
    /**
     * The three block prefixes get a 1-based counter appended, e.g. jba-media-block-1,
     * jba-media-block-2.
     */
    private final String MEDIA_TYPE_ELEMENT = "jba-media-block-";
    
    private final String SCAN_IMAGE_ELEMENT = "jba-image-block-";
    
    private final String NET_DEST_ELEMENT = "jba-net-dest-";
    
    private final String FINISHER_ELEMENT = "finishing";
    
    /**
     * Any value of the app.spew system property, even an empty one, turns on console output of the
     * starting OID and of stack traces before rethrow; when the property is unset, nothing is
     * printed.
     */
    private String spew = System.getProperty("app.spew");
    
    /**
     * Parses the given file immediately; this path always uses the parameterless SAXBuilder, so no
     * custom driver applies.
     */
    public ExtractXML(File xmlFile) throws JDOMException, Exception
    {
        this.xmlFile = xmlFile;
        saxDriverClass = DEFAULT_SAX_DRIVER;
        try
        {
            buildSAX(this.xmlFile);
        }
        catch (JDOMException jdomex)
        {
            throw jdomex;
        }
        
        catch (Exception e)
        {
            throw e;
        }
        
    }
    
    public ExtractXML(String xmlFileName) throws JDOMException, Exception
    {
        this.xmlFileName = xmlFileName;
        saxDriverClass = DEFAULT_SAX_DRIVER;
        try
        {
            buildSAX();
        }
        catch (JDOMException jdomex)
        {
            throw jdomex;
        }
        
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * Lets a caller name a SAX parser class; passing the default class name behaves the same as
     * the one-argument String constructor.
     */
    public ExtractXML(String xmlFileName, String saxDriver) throws JDOMException, Exception
    {
        this.xmlFileName = xmlFileName;
        saxDriverClass = saxDriver;
        try
        {
            buildSAX();
        }
        catch (JDOMException jdomex)
        {
            throw jdomex;
        }
        
        catch (Exception e)
        {
            throw e;
        }
    }
    
    private void buildSAX() throws JDOMException, IOException
    {
        //Create a new SAXBuilder.
        builder = DEFAULT_SAX_DRIVER.equals(saxDriverClass) ? new SAXBuilder() : new SAXBuilder(saxDriverClass);
        // Do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Parsing happens here, so a missing file raises IOException and malformed XML raises
        // JDOMException out of the constructor.
        doc = builder.build(new File(xmlFileName));
        root = doc.getRootElement();
    }
    
    /**
     * Same as buildSAX() but reads the given File with the parameterless builder, ignoring
     * saxDriverClass.
     */
    private void buildSAX(File xmlfile) throws JDOMException, IOException
    {
        builder = new SAXBuilder();
        // Do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        doc = builder.build(xmlfile);
        root = doc.getRootElement();
    }
    
    /**
     * Requires a constructor to have parsed the file. Record OIDs continue from the engine's
     * current maximum and rise by one per job header across all date elements, e.g. with a maximum
     * of 100 the first three headers get 101, 102 and 103.
     */
    public void loadRawPJATable(JDBEngine engine) throws Exception
    {
        try
        {
            long currentMaxOID = engine.retrieveMaxRawDataOID();
            if (spew != null)
                System.out.println("-> current OID= " + currentMaxOID);
            
            // Only direct children of the root named date, and their direct device-name-job-header
            // children, are read; other elements are ignored.
            List date = root.getChildren(DATE_ELEMENT);
            Iterator dataI = date.iterator();
            while (dataI.hasNext())
            {
                Element e = (Element) dataI.next();
                // Clearing here keeps each date element's batch separate; without it, earlier
                // records would be passed to the engine again by the store calls below.
                rawVector.getVector().clear();
                rawMediaVector.getVector().clear();
                rawScanVector.getVector().clear();
                rawNetVector.getVector().clear();
                List device = e.getChildren(DEVICE_NAME_JOB_HEADER_ELEMENT);
                Iterator deviceI = device.iterator();
                while (deviceI.hasNext())
                {
                    RawPJAPK pjapk = new RawPJAPK();
                    Element e2 = (Element) deviceI.next();
                    Element elem = null;
                    
                    // Get device-name-job-header
                    String devJobHdr = e2.getText().trim();
                    int index = devJobHdr.indexOf(":");
                    // The device name is the text between the first character and the first colon,
                    // e.g. trimmed text xPRN1:j gives PRN1. Text without a colon makes indexOf
                    // return -1, and substring then throws and ends the load.
                    String deviceName = devJobHdr.substring(1, index);
                    // Incremented before use so the first header gets max+1; the same OID then
                    // links this main record to its media, scan and net records.
                    currentMaxOID++;
                    pjapk.setRecOID(currentMaxOID);
                    pjapk.setPrinterName(deviceName);
                    
                    // Get accounting-information
                    String acctInfo = e2.getChild(ACCOUNTING_INFO_ELEMENT).getText().trim();
                    // The accounting element is required, since getChild returns null when it is
                    // absent and the load then fails. Its decoded text is split at the first
                    // double quote, with the user ID before it and the account ID after it, e.g.
                    // decoded u1"A7 gives user u1 and account A7. Decoded text without a quote
                    // makes substring throw.
                    String parsedAcctInfo = parseAcctInfo(acctInfo);
                    index = parsedAcctInfo.indexOf("\"");
                    String userId = parsedAcctInfo.substring(0, index);
                    String acctId = parsedAcctInfo.substring(index + 1, parsedAcctInfo.length());
                    pjapk.setUserID(userId);
                    pjapk.setAccountID(acctId);
                    
                    // Optional text elements default to an empty string when missing.
                    String jobName = "";
                    elem = e2.getChild(JOB_NAME_ELEMENT);
                    if (elem != null)
                        jobName = elem.getText().trim();
                    pjapk.setJobName(jobName);
                    
                    String jobId = "";
                    elem = e2.getChild(JOB_ID_ELEMENT);
                    if (elem != null)
                        jobId = elem.getText().trim();
                    pjapk.setJobID(jobId);
                    
                    String jobType = "";
                    elem = e2.getChild(JOB_TYPE_ELEMENT);
                    if (elem != null)
                        jobType = elem.getText().trim();
                    pjapk.setJobType(jobType);
                    
                    String jobState = "";
                    elem = e2.getChild(JOB_STATE_ELEMENT);
                    if (elem != null)
                        jobState = elem.getText().trim();
                    pjapk.setJobState(jobState);
                    
                    // Copies default to 0 when the element is missing; present but non-numeric
                    // text makes parseInt throw NumberFormatException and stops the load.
                    String jobSets = "0";
                    elem = e2.getChild(JOB_SETS_ELEMENT);
                    if (elem != null)
                        jobSets = elem.getText().trim();
                    pjapk.setJobSets(Integer.parseInt(jobSets));
                    
                    String compTimeStr = "";
                    elem = e2.getChild(COMP_TIME_ELEMENT);
                    if (elem != null)
                    {
                        compTimeStr = elem.getText().trim();
                        // Only a 14-character value is reformatted; any other length is stored as
                        // an empty string.
                        String compTime = decodeCompTime(compTimeStr);
                        pjapk.setCompTime(compTime);
                    }
                    else
                    {
                        pjapk.setCompTime(compTimeStr);
                    }
                    
                    // One timestamp per header, shared by the main record and all its media, scan
                    // and net records so they carry the same load time.
                    Timestamp ts = createTimeStamp();
                    
                    // Get media
                    boolean mediaDone = false;
                    int mediaCount = 0;
                    // Probes jba-media-block-1, -2 and so on, and stops at the first missing
                    // number, so a gap hides any later blocks. With no block 1, the main record
                    // gets no media values and no media rows are added.
                    while (!mediaDone)
                    {
                        RawMediaPJAPK pjapkMedia = new RawMediaPJAPK();
                        mediaCount++;
                        String currentMediaCount = MEDIA_TYPE_ELEMENT + mediaCount;
                        elem = e2.getChild(currentMediaCount);
                        String mediaType = null;
                        if (elem != null)
                            mediaType = elem.getText().trim();
                        if (mediaType != null)
                        {
                            DecodeMediaData dcmData = new DecodeMediaData(currentMaxOID, deviceName, acctId, userId, ts, mediaType);
                            if (mediaCount == 1)
                            {
                                //add only the 1st media record to the
                                // RawPJAPK object
                                pjapk.setMediaWidth(dcmData.getMediaWidth());
                                pjapk.setMediaLength(dcmData.getMediaLength());
                                pjapk.setMediaType(dcmData.getMediaType());
                                pjapk.setMediaSqArea(dcmData.getMediaSqArea());
                                pjapk.setMediaSheets(dcmData.getMediaSheets());
                            }
                            pjapkMedia.setRecOID(currentMaxOID);
                            pjapkMedia.setPrinterName(deviceName);
                            pjapkMedia.setMediaWidth(dcmData.getMediaWidth());
                            pjapkMedia.setMediaLength(dcmData.getMediaLength());
                            pjapkMedia.setMediaType(dcmData.getMediaType());
                            pjapkMedia.setMediaSqArea(dcmData.getMediaSqArea());
                            pjapkMedia.setMediaSheets(dcmData.getMediaSheets());
                            pjapkMedia.setTimeStamp(dcmData.getTimeStamp());
                            pjapkMedia.setAccountId(dcmData.getAccountId());
                            pjapkMedia.setUserId(dcmData.getUserId());
                            rawMediaVector.addData(pjapkMedia);
                        }
                        else
                        {
                            mediaDone = true;
                        }
                    }
                    
                    // Get scan
                    boolean scanDone = false;
                    int scanCount = 0;
                    // Scan blocks use the same numbered probing as media and end at the first
                    // missing jba-image-block-N.
                    while (!scanDone)
                    {
                        RawScanPJAPK pjapkScan = new RawScanPJAPK();
                        scanCount++;
                        String currentScanCount = SCAN_IMAGE_ELEMENT + scanCount;
                        elem = e2.getChild(currentScanCount);
                        String scanImage = null;
                        if (elem != null)
                            scanImage = elem.getText().trim();
                        if (scanImage != null)
                        {
                            DecodeScanData scanData = new DecodeScanData(currentMaxOID, deviceName, acctId, userId, ts, scanImage);
                            if (scanCount == 1)
                            {
                                //add only the 1st scan record to the
                                // RawPJAPK object
                                pjapk.setScanTime(scanData.getScanTime());
                                pjapk.setScanWidth(scanData.getScanWidth());
                                pjapk.setScanLength(scanData.getScanLength());
                                pjapk.setScanSheets(scanData.getScanSheets());
                                pjapk.setScanFileSize(scanData.getScanFileSize());
                            }
                            pjapkScan.setRecOID(currentMaxOID);
                            pjapkScan.setPrinterName(deviceName);
                            pjapkScan.setScanTime(scanData.getScanTime());
                            pjapkScan.setScanWidth(scanData.getScanWidth());
                            pjapkScan.setScanLength(scanData.getScanLength());
                            pjapkScan.setScanSheets(scanData.getScanSheets());
                            pjapkScan.setScanFileSize(scanData.getScanFileSize());
                            pjapkScan.setTimeStamp(scanData.getTimeStamp());
                            pjapkScan.setAccountId(scanData.getAccountId());
                            pjapkScan.setUserId(scanData.getUserId());
                            rawScanVector.addData(pjapkScan);
                        }
                        else
                        {
                            scanDone = true;
                        }
                    }
                    
                    // Get net
                    boolean netDone = false;
                    int netCount = 0;
                    // Net blocks use the same numbered probing and end at the first missing
                    // jba-net-dest-N.
                    while (!netDone)
                    {
                        RawNetPJAPK pjapkNet = new RawNetPJAPK();
                        netCount++;
                        String currentNetCount = NET_DEST_ELEMENT + netCount;
                        elem = e2.getChild(currentNetCount);
                        String netDest = null;
                        if (elem != null)
                            netDest = elem.getText().trim();
                        if (netDest != null)
                        {
                            DecodeNetData netData = new DecodeNetData(currentMaxOID, deviceName, acctId, userId, ts, netDest);
                            if (netCount == 1)
                            {
                                //add only the 1st net record to the RawPJAPK
                                // object
                                pjapk.setNetDest(netData.getNetDest());
                                pjapk.setScanCount(netData.getScanCount());
                            }
                            pjapkNet.setRecOID(currentMaxOID);
                            pjapkNet.setPrinterName(deviceName);
                            pjapkNet.setNetDest(netData.getNetDest());
                            pjapkNet.setScanCount(netData.getScanCount());
                            pjapkNet.setTimeStamp(netData.getTimeStamp());
                            pjapkNet.setAccountId(netData.getAccountId());
                            pjapkNet.setUserId(netData.getUserId());
                            rawNetVector.addData(pjapkNet);
                        }
                        else
                        {
                            netDone = true;
                        }
                    }
                    
                    //	finisher
                    elem = e2.getChild(FINISHER_ELEMENT);
                    // setFinish is called only when the finishing element exists.
                    if (elem != null)
                    {
                        String finisher = elem.getText().trim();
                        pjapk.setFinish(finisher);
                    }
                    
                    pjapk.setTimeStamp(ts);
                    // The main record is queued after its sub-records, but nothing reaches the
                    // engine until every header of this date element has been processed.
                    rawVector.addData(pjapk);
                }
                
                // Store the collected records
                engine.addRawRecordsToDatabase(rawVector.getVector());
                
                engine.addMediaRawRecordsToDatabase(rawMediaVector.getVector());
                
                engine.addScanRawRecordsToDatabase(rawScanVector.getVector());
                
                engine.addNetRawRecordsToDatabase(rawNetVector.getVector());
            }
        }
        catch (SQLException e)
        {
            // Any failure ends the load at that point and goes to the caller; batches written for
            // earlier date elements stay stored.
            if (spew != null)
                e.printStackTrace();
            throw e;
        }
        catch (Exception e2)
        {
            // Non-SQL failures, such as parse or index errors from malformed elements, are printed
            // the same way and rethrown unchanged.
            if (spew != null)
                e2.printStackTrace();
            throw e2;
        }
    }
    
    public void loadTallyPJATable()
    {
    }
    
    private Timestamp createTimeStamp()
    {
        // Reads the current wall-clock time in milliseconds for the shared record timestamp.
        Calendar cal = Calendar.getInstance();
        long millis = cal.getTime().getTime();
        return new Timestamp(millis);
    }
    
    /**
     * Turns a 14-character string laid out as YYYYMMDDhhmmss into YYYY-MM-DD hh:mm:ss. Any other
     * length returns an empty string, and characters are copied without checking that they are
     * digits.
     */
    private String decodeCompTime(String compTimeStr)
    {
        StringBuffer compTime = new StringBuffer(25);
        String colon;
        String dash;
        compTime.append("");
        if (compTimeStr.length() == 14)
        {
            colon = ":";
            dash = "-";
            String year = compTimeStr.substring(0, 4);
            compTime.append(year);
            compTime.append(dash);
            String month = compTimeStr.substring(4, 6);
            compTime.append(month);
            compTime.append(dash);
            String day = compTimeStr.substring(6, 8);
            compTime.append(day);
            compTime.append(" ");
            String hour = compTimeStr.substring(8, 10);
            compTime.append(hour);
            compTime.append(colon);
            String min = compTimeStr.substring(10, 12);
            compTime.append(min);
            compTime.append(colon);
            String sec = compTimeStr.substring(12, 14);
            compTime.append(sec);
        }
        return compTime.toString();
    }
    
    //accounting-information
    
    private String parseAcctInfo(String str)
    {
        // Decodes text made of two hex digits per character, each pair followed by one separator,
        // so the loop steps by 3. E.g. 75 31 gives u1: i=0 reads 7,5 into 0x75 and i=3 reads 3,1
        // into 0x31. A group starting with a space is skipped, and a trailing lone digit makes
        // buffer[i+1] run past the array and throw.
        int i;
        int length = str.length();
        char buffer[] = str.toCharArray();
        StringBuffer result = new StringBuffer(50);
        char number[] = new char[2];
        for (i = 0; i < length; i += 3)
        {
            if (buffer[i] != 0x20)
            {
                number[0] = buffer[i];
                number[1] = buffer[i + 1];
                String t = hexToChars(number);
                result.append(t);
            }
        }
        return result.toString();
    }
    
    private String hexToChars(char number[])
    {
        char ch;
        // The high digit is shifted 4 bits and added to the low digit, e.g. F,F gives 240+15=255.
        int i = (hexDigit(number[0]) << 4) + hexDigit(number[1]);
        ch = (char) i;
        String s = "" + ch;
        return s;
    }
    
    private int hexDigit(char c1) // Get the hex digit of 'c1'
    {
        if (c1 >= '0' && c1 <= '9')
        {
            return c1 - '0';
        }
        if (c1 >= 'a' && c1 <= 'f')
        {
            return c1 - 'a' + 10;
        }
        if (c1 >= 'A' && c1 <= 'F')
        {
            return c1 - 'A' + 10;
        }
        // Any non-hex character counts as 0, so bad input decodes to a wrong character rather than
        // failing.
        return 0;
    }
    
}
