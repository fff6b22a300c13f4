package xes.eas.easHttp.parser;

/* This extension class just provides a toString to print my string values */
public class ASTDeviceName extends SimpleNode
{
    private String value;
    
    public ASTDeviceName(int id)
    {
        super(id);
    }
    
    public ASTDeviceName(JbaParser2 p, int id)
    {
        super(p, id);
    }
    
    public void setValue(String n)
    {
        value = n;
    }
    
    public String toString()
    {
        return "  DeviceName >>>> : " + value;
    }
    
    /**
     * Writes the value passed in, not this node's field, under the writer's last attrName.
     */
    public void setAttrValue(String value, XMLwriter xml)
    {
        xml.attrValue(value);
    }
    
}
