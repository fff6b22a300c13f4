/*
 * Carries connection failures as an AppException subtype so callers can catch them apart; each
 * constructor forwards its message and/or severity to the matching AppException constructor.
 */
package xes.javalib.connection;

import xes.javalib.error.AppException;

public class ConnectionException extends AppException {
  private static final long serialVersionUID = 7526472295622777712L;
  private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

  public ConnectionException() {
	}

	public ConnectionException(String msg) {
		super(msg);
	}

  public ConnectionException(int severity) {
    super(severity);
  }
  public ConnectionException(String msg,int severity) {
    super(msg,severity);
  }
}
