/*
 * Stand-in for the javax.comm serial/parallel port package, which no package registry serves.
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}
