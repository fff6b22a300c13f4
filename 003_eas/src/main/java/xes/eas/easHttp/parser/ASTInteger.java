package xes.eas.easHttp.parser;

/* This extension class just provides a toString to print my integer values */
public class ASTInteger extends SimpleNode
{
    private String value;
    
    public ASTInteger(int id)
    {
        super(id);
    }
    
    public ASTInteger(JbaParser2 p, int id)
    {
        super(p, id);
    }
    
    public void setValue(String n)
    {
        value = n;
    }
    
    public String toString()
    {
        return "IntVal=" + value;
    }
    
    /**
     * Writes the value passed in, not the stored field, as an element named by the writer's last
     * attrName.
     */
    public void setAttrValue(String value, XMLwriter xml)
    {
        xml.attrValue(value);
    }

}
