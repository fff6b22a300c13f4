/*
 * Declares getter and setter pairs for general device settings: an active parameter, debug-to-disk
 * and thumbnail text, display units with an override, clock fields, a date format choice and list,
 * an international flag, two dirty flags and reprint settings. setPmtRefresh and getPmtRefresh
 * have the same signatures as in JobReprintValues, so one method pair can satisfy both interfaces.
 */
package xes.rmi.chinstrap.transfer;

import java.util.ArrayList;

public interface GenericValues {
    // setter and getter methods
    public void setActiveParm(String activeParm);
    public String getActiveParm();
    
    public String getDebugToDisk();
    public void setDebugToDisk(String debugToDisk);

    
    public void setDisplayUnits(int units);
    public int getDisplayUnits();
    
    public void setUnitsOverride(int unitsOverride);
    public int getUnitsOverride();
    
    public void setPmtRefresh (String pmtRefresh);
    public String getPmtRefresh();
    
    // Time settings
    public void setMonth(int month);
    public int getMonth();

    public void setDay(int day);
    public int getDay();
    
    public void setYear(int year);
    public int getYear();

    public void setHour(int hour);
    public int getHour();

    public void setMinute(int minute);
    public int getMinute();

    public void setSecond(int second);
    public int getSecond();
    
    //Date format Setters and Getters
    public void setDateFormat(int dateformat);
    public int getDateFormat();
    /**
     * The list is a raw ArrayList, so its element type is left to implementations.
     */
    public ArrayList getDateFormats();
    public void setDateFormats(ArrayList dateformats);
    
    //International Flag
    public boolean isInternational();
    public void setInternational(boolean international);

    // indicate if any variable is set
    public void setDirtyGeneric(boolean dirty);
    /**
     * The dirty flags are declared separately for the general settings and for the time fields.
     */
    public boolean isDirtyGeneric();

    public void setDirtyTime(boolean dirty);
    public boolean isDirtyTime();
    
    public void setReprintPolicy(int reprintPolicy);
    public int getReprintPolicy();
    
    public void setJobReprintEnable(String jobReprintEnable);
    public String getJobReprintEnable();
    
    public void setThumbnailCreation (String thumbnailCreation);
    public String getThumbnailCreation();
    
}
