/*
 * Checked HttpJbaException subtype carrying only a message, catchable apart from its sibling
 * exceptions.
 */
package xes.eas.easHttp;

public class HttpJbaTimeoutException extends HttpJbaException
{
    private static final long serialVersionUID = 7526472295622777712L;

    public HttpJbaTimeoutException(String message)
    {
        super(message);
    }
}
