/*
 * Declares the accessor contract for a scan-to-print settings holder. It pairs setters and getters
 * for destination connection text, job options, change flags, and ArrayList-of-DDMenu lists for
 * menus and per-model default media. The interface holds no state and fixes no call order. Each
 * implementing class decides how values are stored and whether a getter returns the same list
 * object that was passed to its setter.
 */
package xes.rmi.chinstrap.transfer;

import java.util.ArrayList;

/**
 * ScanPrintValues defines the methods that support
 * the ScanPrint object.
 */
public interface ScanPrintValues {
    /**
     * Destination identity and connection values, including the password, are plain strings; the
     * contract says nothing about null or empty values.
     */
    public void setDestNickNamePrint(String destNickNamePrint);
    public String getDestNickNamePrint();
    public void setDestIPPrint(String destIPPrint);
    public String getDestIPPrint();
    public void setDestNamePrint(String destNamePrint);
    public String getDestNamePrint();
    public void setDestLocationPrint(String destLocationPrint);
    public String getDestLocationPrint();
    public void setDestQueuePrint(String destQueuePrint);
    public String getDestQueuePrint();
	public String getJobname(); // jobname
	public void setJobname(String jobname); // jobname
	public String getMedia();
	public void setMedia(String media);
	/**
	 * Gamma and photo are ints, and no range is fixed here.
	 */
	public int getGamma();
	public void setGamma(int gamma);
	public int getPhoto();
	public void setPhoto(int photo);
    public void setDestPrefixPrint(String destPrefixPrint);
    public String getDestPrefixPrint();
    /**
     * The count, print, URI and preview settings are typed int rather than boolean, so an
     * implementation can hold more than two states in them.
     */
    public void setDestCountPrint(int destCountPrint);
    public int getDestCountPrint();
    public void setDestPrint(int destPrint);
    public int getDestPrint();
    public void setDestURIPrint(int destURIPrint);
    public int getDestURIPrint();
    public void setDestPreview(int destPreview);
    public int getDestPreview();
	public void setCopies(int copies);
	public int getCopies();
    public void setDestUserPrint(String destUserPrint);
    public String getDestUserPrint();
    public void setDestPasswordPrint(String destPasswordPrint);
    public String getDestPasswordPrint();
    public void setDestDirPrint(String destDirPrint);
    public String getDestDirPrint();
    /**
     * Each dirty flag is an independent set/is pair; nothing here ties setting one flag to
     * clearing another.
     */
    public void setDirtyDestJob(boolean dirtyDestJob);
    public boolean isDirtyDestJob();
    public void setDirtyDestMenu(boolean dirtyDestMenu);
    public boolean isDirtyDestMenu();
    public void setDirtyScanDest(boolean dirtyScanDest);
    public boolean isDirtyScanDest();
    public void setDirtyDest(boolean dirtyDest);
    public boolean isDirtyDest();
    public void setDirtyScanCnt(boolean dirtyScanCnt);
    public boolean isDirtyScanCnt();
    /**
     * The parameter is named scanDestination, the same name as the field that Session.setDest
     * writes.
     */
    public void setDest(int scanDestination);
    public int getDest();
    /**
     * List accessors take and return ArrayList of DDMenu directly rather than a List interface, so
     * implementations must supply ArrayList instances.
     */
    public ArrayList<DDMenu> getActive();
    public void setActive(ArrayList<DDMenu> active);
    public ArrayList<DDMenu> getPrinters();
    public void setPrinters(ArrayList<DDMenu> printers);
    public ArrayList<DDMenu> getDefMediaXEROXWC7345();
    public void setDefMediaXEROXWC7345(ArrayList<DDMenu> defMediaXEROXWC7345);
    public ArrayList<DDMenu> getDefMediaXEROXWC55();
    public void setDefMediaXEROXWC55(ArrayList<DDMenu> defMediaXEROXWC55);
    public ArrayList<DDMenu> getDefMediaHP4500PS();
    public void setDefMediaHP4500PS(ArrayList<DDMenu> defMediaHP4500PS);
    public ArrayList<DDMenu> getDefMediaHP650C();
    public void setDefMediaHP650C(ArrayList<DDMenu> defMediaHP650C);
}
