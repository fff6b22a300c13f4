/*
 * Parse-tree node holding a device name and job number taken from one string; setAttrDevice hands
 * its value to the XMLwriter.
 */
package xes.eas.easHttp.parser;

/* This extension class just provides a toString to print my string values */
public class ASTDevice extends SimpleNode
{
    private String deviceName;
    private String jobNumber;
    
    public ASTDevice(int id)
    {
        super(id);
    }
    
    public ASTDevice(JbaParser2 p, int id)
    {
        super(p, id);
    }
    
    public void setDeviceName(String n)
    {
        // Splits at the first colon, so "lp1:42" gives "lp1" and "42"; with no colon indexOf is -1
        // and substring throws.
        int index = n.indexOf(":");
        deviceName = n.substring(0,index);
        jobNumber = n.substring(index+1,n.length());
    }
    
    public String toString()
    {
        return "--> Device: " + deviceName + " JobNum: " + jobNumber;
    }
    
    public void setAttrDevice(String value, XMLwriter xml)
    {
        xml.attrDevice(value);
    }
    
}
