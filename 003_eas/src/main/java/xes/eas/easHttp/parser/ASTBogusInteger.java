package xes.eas.easHttp.parser;

/* This extension class just provides a toString to print my string values */
public class ASTBogusInteger extends SimpleNode
{
    /**
     * Kept as the text it was given; it is never parsed or range-checked as a number.
     */
    private String value;
    
    public ASTBogusInteger(int id)
    {
        super(id);
    }
    
    public ASTBogusInteger(JbaParser2 p, int id)
    {
        super(p, id);
    }
    
    public void setValue(String n)
    {
        value = n;
    }
    
    public String toString()
    {
        return "BogusIntVal=" + value;
    }

}
