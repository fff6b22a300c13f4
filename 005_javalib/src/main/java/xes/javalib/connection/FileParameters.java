package xes.javalib.connection;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 * A content class holding the parameters needed for printing to a file.
 */
public class FileParameters extends PersistentData implements ConnectionParameters{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

	private String name;
	private String path;

	public FileParameters() {
		this(new String(""));
	}
	public FileParameters(String path) {
		this.path = path;
		name = UtilI18N.getText("PrintToFile");
	}
	public boolean isBiDi() {
		return false;
	}
	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}   
 
	/**
	 * Test for Valid UNC name UNC = Universal Naming Convention
	 *
	 * @return boolean
	 */
	public boolean isValidUNC() {
		// A leading backslash counts as UNC only on Windows. FileConnection then uses such a path
		// directly and shows no dialog.
		if(path != null && path.startsWith("\\") && System.getProperty("os.name").startsWith("Windows"))
			return true;
		else
			return false;
	}

	/**
	 *  Read the FileParameters' section in the PDL profile designated by tk.
	 *
	 * @throws AppException
	 */
	@Override
	public void load(TaggedKeyword tk, int iteration) throws AppException {
		try {
			tk.selectSection(sectionIteration("FILE_PARAMETERS",iteration));
		}
		catch(AppException e) { // The section didn't exist, so set defaults.
			resetFactoryDefaults();
			return;
		}

		// The name always comes from the localized text, so a NAME stored in the profile is not
		// read back.
		name = UtilI18N.getText("PrintToFile");
		path = tk.getText("PATH");

	}
	/**
	 *  Write the FileParameters' section to the PDL profile designated by tk.
	 *
	 * @throws AppException
	 */
	@Override
	public void store(TaggedKeyword tk, int iteration) throws AppException {

		String sectionName = sectionIteration("FILE_PARAMETERS",iteration);

		tk.createSection(sectionName);
		tk.selectSection(sectionName);
		// VERSION is written here, but load() never reads it.
		tk.setInteger("VERSION",17);
		tk.setText("NAME",name);
		tk.setText("PATH",path);
	}
	public void resetFactoryDefaults() {
		path = new String("");
		name = UtilI18N.getText("PrintToFile");
	}
  public Object getDefaultFileParameters() {
    FileParameters params = new FileParameters();
    params.resetFactoryDefaults();
    return params;
  }
	/**
	 * equals
	 * Tests for equality between this parameters object and another parameter object.
	 *
	 * @param other Object
	 * @return boolean
	 */
	@Override
	public boolean equals(Object other) {
		// other must be a non-null FileParameters; any other argument throws ClassCastException or
		// NullPointerException. Both path and name must be non-null.
		boolean equal = true;

		if(! ((FileParameters) other).getPath().equals(path))
			equal = false;
		else if(! ((FileParameters) other).getName().equals(name))
			equal = false;
		return equal;
	}
	/**
	 * clone
	 * Returns a clone of this parameters object (dupped attributes).
	 *
	 * @return Object
	 */
	@Override
	public Object clone() {
    // Strings are immutable, so sharing path and name still gives the copy independent attributes.
    FileParameters params = new FileParameters();

    params.setPath(path);
    params.setName(name);

		return params;
	}
}
