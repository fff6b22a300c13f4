/*
 * Stand-in for the javax.comm serial/parallel port package, which no package registry serves.
 * The mode is kept and read back; the bytes travel over TCP (see CommPortIdentifier).
 */
package javax.comm;

import java.io.IOException;

public class ParallelPort extends CommPort {

	public static final int LPT_MODE_ANY = 0;
	public static final int LPT_MODE_SPP = 1;
	public static final int LPT_MODE_PS2 = 2;
	public static final int LPT_MODE_EPP = 3;
	public static final int LPT_MODE_ECP = 4;
	public static final int LPT_MODE_NIBBLE = 5;

	private int mode = LPT_MODE_ANY;

	ParallelPort(CommPortIdentifier id, String host, int tcpPort, int timeout) throws IOException {
		super(id, host, tcpPort, timeout);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) throws UnsupportedCommOperationException {
		if (mode < LPT_MODE_ANY || mode > LPT_MODE_NIBBLE) {
			throw new UnsupportedCommOperationException("unsupported mode " + mode);
		}
		this.mode = mode;
	}
}
