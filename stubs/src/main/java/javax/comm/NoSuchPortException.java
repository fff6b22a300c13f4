/*
 * Stand-in for the javax.comm serial/parallel port package, which no package registry serves.
 */
package javax.comm;

public class NoSuchPortException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoSuchPortException(String message) {
		super(message);
	}
}
