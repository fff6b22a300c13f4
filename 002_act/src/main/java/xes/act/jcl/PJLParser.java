package xes.act.jcl;

/**
 * Parses a PJL string, checks for the keyword and extracts the
 * value following '=', stripping surrounding quotes.
 */
public class PJLParser
{

    public PJLParser()
    {
    }

    String parse(String string)
    {
        return this.parse(string, null);
    }

    /**
     * The keyword only has to appear somewhere in the string. The value starts after the first
     * '='. For example, A=5 gives 5, A="x y" gives x y, and A="x gives x. Text before a quote is
     * dropped, so A=1"b" gives b.
     */
    String parse(String string, String keyword)
    {
    if(string == null)
        return null;

    if(keyword != null && string.indexOf(keyword) < 0)
        return null;

    int i = string.indexOf('=');
    if(i < 0)
        return null;

    int j = string.indexOf('\"', i + 1);
    if(j < 0)
        return string.substring(i + 1);

    j = string.indexOf('\"', i = j + 1);
    if(j < 0)
        return string.substring(i);

    return string.substring(i, j);
    }

}
