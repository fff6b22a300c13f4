package xes.eas.easHttp.parser;

/* This extension class just provides a toString to print my integer values */
public class ASTMyAsciiHex extends SimpleNode
{
    private String value;
    
    public ASTMyAsciiHex(int id)
    {
        super(id);
    }
    
    public ASTMyAsciiHex(JbaParser2 p, int id)
    {
        super(p, id);
    }
    
    /**
     * Stored unchanged. This class has no setAttrValue, so the value only shows through toString.
     */
    public void setValue(String n)
    {
        value = n;
    }
    
    public String toString()
    {
        return "AccountVals=" + value;
    }
    
}
