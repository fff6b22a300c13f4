/*
 * Checked exception carrying only a message; base of the connection and timeout subtypes.
 */
package xes.eas.easHttp;

public class HttpJbaException extends Exception
{
    private static final long serialVersionUID = 7526472295622777712L;

    public HttpJbaException(String message)
    {
        super(message);
    }
}
