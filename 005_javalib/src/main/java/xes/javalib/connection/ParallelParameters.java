package xes.javalib.connection;

import javax.comm.ParallelPort;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

public class ParallelParameters extends PersistentData implements ConnectionParameters {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

	/**
	 * These are choice indexes for mapChoiceToMode, not the javax.comm ParallelPort mode
	 * constants.
	 */
	private static final int CHOICE_ANY = 0;
	private static final int CHOICE_SPP = 1;
	private static final int CHOICE_PS2 = 2;
	private static final int CHOICE_EPP = 3;
	private static final int CHOICE_ECP = 4;
	private static final int CHOICE_NIBBLE = 5;

	public static final String DEFAULT_PORT_NAME = "";
	public static final int DEFAULT_MODE = CHOICE_ANY;

	/**
	 * Holds a ParallelPort LPT_MODE_* value once set through mapChoiceToMode, setMode or the
	 * port's actual mode.
	 */
	private int mode;

	private String portName;

	public ParallelParameters () {
		this (DEFAULT_PORT_NAME, DEFAULT_MODE);
	}

	public ParallelParameters (String portName, int mode)
	{
		super ();
		this.portName = portName;
		this.mode = mode;
	}

	public boolean isBiDi () {
		return false;
	}

	public void setPortName (String name) {
		portName = name;
	}

	public String getPortName () {
		return portName;
	}

	public void setMode (int mode) {
		this.mode = mode;
	}

	public int getMode () {
		return mode;
	}

	//	Set the mode corresponding to the given mode
	//	choice index.
	public void mapChoiceToMode (int choice) {
		switch (choice) {
			case CHOICE_SPP:
				setMode (ParallelPort.LPT_MODE_SPP);
				break;
			case CHOICE_PS2:
				setMode (ParallelPort.LPT_MODE_PS2);
				break;
			case CHOICE_EPP:
				setMode (ParallelPort.LPT_MODE_EPP);
				break;
			case CHOICE_ECP:
				setMode (ParallelPort.LPT_MODE_ECP);
				break;
			case CHOICE_NIBBLE:
				setMode (ParallelPort.LPT_MODE_NIBBLE);
				break;
			// Any unknown index falls back to LPT_MODE_ANY.
			default:
				setMode (ParallelPort.LPT_MODE_ANY);
		}
	}

	//	Return the mode string for the current mode.
	public String getModeString () {
		String modeStr = null;

		// Returns null when mode matches none of the ParallelPort constants below.
		if (mode == ParallelPort.LPT_MODE_ANY) {
			modeStr = UtilI18N.getText ("Any");
		} else if (mode == ParallelPort.LPT_MODE_ECP) {
			modeStr = UtilI18N.getText ("ECP");
		} else if (mode == ParallelPort.LPT_MODE_EPP) {
			modeStr = UtilI18N.getText ("EPP");
		} else if (mode == ParallelPort.LPT_MODE_NIBBLE) {
			modeStr = UtilI18N.getText ("Nibble");
		} else if (mode == ParallelPort.LPT_MODE_PS2) {
			modeStr = UtilI18N.getText ("PS2");
		} else if (mode == ParallelPort.LPT_MODE_SPP) {
			modeStr = UtilI18N.getText ("SPP");
		}

		return modeStr;
	}


	/** Loads the parallel parameters from a location on the given
		TaggedKeyword file object.

		@param tk a tagged keyword file object containing the parallel parameters
		@param iteration the iteration of the section to be loaded.

		@exception AppException unexpected exception
	*/
	public void load(TaggedKeyword tk, int iteration) throws AppException {

		// Each iteration selects its own named section, so several parameter sets can coexist in
		// one file.
		tk.selectSection(sectionIteration("PARALLEL_PARAMETERS",iteration));

		portName = tk.getText("PORT_NAME");
		mode = tk.getInteger("MODE");
	}	

	/** Stores the parallel parameters to a location on the given
		TaggedKeyword file object.

		@param tk a tagged keyword file object to receive the parallel parameters
		@param iteration the iteration of the section to be stored.

		@exception AppException unexpected exception
	*/
	public void store(TaggedKeyword tk, int iteration) throws AppException {
		String sectionName = sectionIteration("PARALLEL_PARAMETERS", iteration);

		tk.createSection(sectionName);
		tk.selectSection(sectionName);

		// VERSION is written here but load never reads it back.
		tk.setInteger("VERSION", 17);
		tk.setText("PORT_NAME", portName);
		tk.setInteger("MODE", mode);
	}	



	/** Resets the current connection parallel parameters values to the factory
		default values. */
	public void resetFactoryDefaults() {
		portName = DEFAULT_PORT_NAME;
		mode = DEFAULT_MODE;
	}

	/**
	 * Always returns a fresh instance with an empty port name and DEFAULT_MODE; this instance's
	 * state is not used.
	 */
	public Object getDefaultParallelParameters () {
		ParallelParameters params = new ParallelParameters ();
		params.resetFactoryDefaults ();
		return params;
	}

	/**
	 * Compares only port name and mode. other must be a ParallelParameters with a non-null port
	 * name, or the cast or the equals call throws.
	 */
	public boolean equals (Object other) {
		boolean equal = true;

		if (!((ParallelParameters)other).getPortName ().equals (portName)) {
			equal = false;
		}

		if (((ParallelParameters)other).getMode () != mode) {
			equal = false;
		}

		return equal;
	}

	/**
	 * Copies only port name and mode into a new instance.
	 */
	public Object clone () {
		ParallelParameters params = new ParallelParameters ();

		params.setPortName (portName);
		params.setMode (mode);

		return params;
	}
}
