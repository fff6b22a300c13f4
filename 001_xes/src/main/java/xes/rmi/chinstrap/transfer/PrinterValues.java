package xes.rmi.chinstrap.transfer;

import java.util.ArrayList;

/**
 * Accessors for the printer settings: usage figures, toner density, language, DDS, and the language
 * and font menus. ChinstrapConfig.copyTo(PrinterValues) copies through these setters.
 */
public interface PrinterValues {
	public void setAreaUsage(String areaUsage);
	public String getAreaUsage();
	public void setLinearUsage(String linearUsage);
	public String getLinearUsage();
	public void setTonerDensity(String tonerDensity);
	public String getTonerDensity();
	public void setLanguage(String language);
	public String getLanguage();
	public void setDdsEnable(String ddsEnable);
	public String getDdsEnable();
	public void setDirtyPrinter(boolean dirtyPrinter);
	public boolean isDirtyPrinter();
	public void setLanguages(ArrayList languages);
	public ArrayList getLanguages();
	public void setFonts(ArrayList fonts);
	public ArrayList getFonts();
}
