/*
 * Checked HttpJbaException subtype carrying only a message, so callers can catch it separately.
 */
package xes.eas.easHttp;

public class HttpJbaConnectionException extends HttpJbaException
{
    private static final long serialVersionUID = 7526472295622777712L;
    
    public HttpJbaConnectionException(String message)
    {
        super(message);
    }
}
