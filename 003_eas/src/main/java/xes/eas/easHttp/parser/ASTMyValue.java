package xes.eas.easHttp.parser;

/* This extension class just provides a toString to print my string values */
public class ASTMyValue extends SimpleNode
{
    private String value;
    
    public ASTMyValue(int id)
    {
        super(id);
    }
    
    public ASTMyValue(JbaParser2 p, int id)
    {
        super(p, id);
    }
    
    public void setValue(String n)
    {
        value = n;
    }
    
    public String toString()
    {
        return "  Value: " + value;
    }
    
    /**
     * Writes the value passed in, not the stored field, under the element name last given to
     * attrName.
     */
    public void setAttrValue(String value, XMLwriter xml)
    {
        xml.attrValue(value);
    }

}
