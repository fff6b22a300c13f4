package xes.eas.easHttp.parser;

/* This extension class just provides a toString to print my string values */
public class ASTMyData extends SimpleNode
{
    private String name = "";
    
    public ASTMyData(int id)
    {
        super(id);
    }
    
    public ASTMyData(JbaParser2 p, int id)
    {
        super(p, id);
    }
    
    public void setName(String n)
    {
        // Appends rather than replaces, so "ab" then "cd" gives "abcd". The empty start avoids a
        // "null" prefix.
        name = name + n;
    }
    
    public String toString()
    {
        return "  Name: " + name;
    }
    
}
