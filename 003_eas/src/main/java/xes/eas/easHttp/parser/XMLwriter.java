/*
 * Writes an accounting log as XML into a temporary file encoded as ISO-8859-1. Calls must come in
 * order: header, then date, which opens the date element, then any device and attribute calls,
 * then attrDeviceEnd and close. close writes the date and root end tags, then flushes and closes
 * the writer. attrName must come before attrValue, because attribute() writes the element under
 * whatever name was stored last.
 */
package xes.eas.easHttp.parser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class XMLwriter
{
    private File outFile;
    private PrintWriter printWriter;
    private String name;
    private String value;
    private String deviceName = "";

    public XMLwriter() throws IOException
    {
        // The file goes in the default temp directory and is deleted when the JVM exits, so
        // callers must read it from getXMLOutputFile before then.
        outFile = File.createTempFile("xesjba", "xml", null);
        outFile.deleteOnExit();

        printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(outFile), "ISO-8859-1")));

    }

    public File getXMLOutputFile()
    {
        return outFile;
    }

    public void header()
    {
        printWriter.println("<?xml version=\"1.0\" encoding=\"iso8859-1\"?>");
        printWriter.println(" <job_acct_log>");

    }

    public void date(String dateText)
    {
        printWriter.println("  <date>");
        printWriter.println("     " + dateText);

    }

    /**
     * Writes at once, using the name from the latest attrName call; the name and value fields are
     * shared by all callers.
     */
    public synchronized void attrValue(String newValue)
    {
        value = newValue;
        attribute();
    }

    public synchronized void attrName(String newName)
    {
        name = newName;
    }

    public void attrDevice(String device)
    {
        // The first device opens a group. Repeating the same device writes nothing. A different
        // one closes the open group and starts a new one, so "a" then "a" then "b" gives two
        // groups.
        if (deviceName.equals(""))
        {
            printWriter.println("   <device-name-job-header>");
            printWriter.println("      <![CDATA[" + cdata(device) + "]]>");
        }
        else if (!deviceName.equals(device))
        {
            printWriter.println("   </device-name-job-header>\n\n");
            printWriter.println("   <device-name-job-header>");
            printWriter.println("      <![CDATA[" + cdata(device) + "]]>");
        }

        deviceName = device;
    }

    /**
     * Closes the last open group; it must run before close, which does not close it.
     */
    public void attrDeviceEnd()
    {
        printWriter.println("   </device-name-job-header>\n\n");
    }

    private synchronized void attribute()
    {
        printWriter.println("     <" + name + "><![CDATA[");
        printWriter.println("        " + cdata(value));
        printWriter.println("     ]]></" + name + ">");
    }

    // Splits any "]]>" so the text cannot end the CDATA section early
    private static String cdata(String text)
    {
        if (text == null)
        {
            return null;
        }
        return text.replace("]]>", "]]]]><![CDATA[>");
    }

    public void close()
    {
        printWriter.println("  </date>");
        printWriter.println(" </job_acct_log>");

        printWriter.flush();
        printWriter.close();
    }
}
