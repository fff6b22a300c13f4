/*
 * Holds a named network endpoint (host and port) plus a bidirectional flag, and saves or restores
 * them through a TaggedKeyword section named by sectionIteration from "SOCKET_PARAMETERS" and an
 * iteration index. store creates and selects that section, then writes VERSION, NAME, HOST, PORT
 * and BI_DI. load selects the same section and reads the fields back, so it must be given the same
 * iteration that store used. Default values come from the class constants, through the no-argument
 * constructor and resetFactoryDefaults.
 */
package xes.javalib.connection;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

public class SocketParameters extends PersistentData implements ConnectionParameters {
	// CVS Keywords
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

	// Constants
	public static final String DEFAULT_HOST = "0.0.0.0";
	/**
	 * Resolved through UtilI18N.getText when the class is initialized, so it holds the localized
	 * text available at that moment.
	 */
	public static final String DEFAULT_NAME = UtilI18N.getText("NewDevice");
	public static final int DEFAULT_PORT = 2000;
	public static final boolean DEFAULT_BI_DI = true;

	// Dynamic Data
	private int port;
	private String host;
	private String name;
	private boolean biDi;

	public SocketParameters() {
		// Delegates to the three-argument constructor, so biDi also starts at DEFAULT_BI_DI.
		this(DEFAULT_NAME, DEFAULT_HOST, DEFAULT_PORT);
	}

	public SocketParameters(String host, int port) {
		this.host = host;
		this.name = new String(host);
		this.port = port;
		this.biDi = DEFAULT_BI_DI;
	}

	public SocketParameters(String name, String host, int port) {
		this.host = host;
		this.name = name;
		this.port = port;
		this.biDi = DEFAULT_BI_DI;
	}

	public boolean isBiDi() {
		return biDi;
	}

	public void setBiDi(boolean status) {
		biDi = status;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public void load(TaggedKeyword tk, int iteration) throws AppException {
		// The section has to be selected first because NAME, HOST and PORT are read relative to
		// the selected section.
		tk.selectSection(sectionIteration("SOCKET_PARAMETERS", iteration));
		name = tk.getText("NAME");
		host = tk.getText("HOST");
		port = tk.getInteger("PORT");

		// BI_DI may be missing from older saved data
		try {
			// Any AppException from reading BI_DI leaves biDi at the default instead of failing
			// the load, while failures reading NAME, HOST or PORT still propagate to the caller.
			biDi = tk.getBoolean("BI_DI");
		} catch (AppException ae) {
			biDi = DEFAULT_BI_DI; // Set defaults for backwards compatibility
		}
	}

	@Override
	public void store(TaggedKeyword tk, int iteration) throws AppException {
		// Make the section name and create it
		String sectionName = sectionIteration("SOCKET_PARAMETERS", iteration);
		// The section is created before it is selected, so the selection always targets an
		// existing section.
		tk.createSection(sectionName);
		tk.selectSection(sectionName);

		// Now populate it with our data
		// VERSION number for Backwards compatible code changes
		// Increment this whenever any code and/or saved data layout changes
		tk.setInteger("VERSION", 17);
		// load reads these same keys back but does not read VERSION.
		tk.setText("NAME", name);
		tk.setText("HOST", host);
		tk.setInteger("PORT", port);

		tk.setBoolean("BI_DI", biDi);
	}

	public void resetFactoryDefaults() {
		host = DEFAULT_HOST;
		name = DEFAULT_NAME;
		port = DEFAULT_PORT;

		biDi = DEFAULT_BI_DI;
	}

	public Object getDefaultSocketParameters() {
		SocketParameters params = new SocketParameters();
		params.resetFactoryDefaults();
		return params;
	}

	@Override
	public boolean equals(Object other) {
		boolean equal = true;

		// Each of the four fields is compared and any mismatch clears the flag, so the result is
		// true only when name, host, port and biDi all match.
		if (!((SocketParameters) other).getName().equals(name))
			equal = false;

		if (!((SocketParameters) other).getHost().equals(host))
			equal = false;

		if (((SocketParameters) other).getPort() != port)
			equal = false;

		if (((SocketParameters) other).isBiDi() != biDi)
			equal = false;

		return equal;
	}

	@Override
	public Object clone() {
		// Starts from a default instance and copies all four fields through the setters; the
		// String fields are shared, which is harmless because Strings are immutable.
		SocketParameters params = new SocketParameters();
		params.setName(name);
		params.setHost(host);
		params.setPort(port);
		params.setBiDi(biDi);
		return params;
	}

}
