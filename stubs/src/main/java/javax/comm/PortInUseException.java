/*
 * Stand-in for the javax.comm serial/parallel port package, which no package registry serves.
 */
package javax.comm;

public class PortInUseException extends Exception {

	private static final long serialVersionUID = 1L;

	public PortInUseException(String message) {
		super(message);
	}
}
