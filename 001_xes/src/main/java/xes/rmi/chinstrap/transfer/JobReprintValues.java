/*
 * Declares the status accessors that ChinstrapStatus exposes: four roll texts, device and printer
 * strings, roll and tray counts, tray and finisher state, and six lists of DDMenu choices for
 * media and finisher. ChinstrapStatus.copyTo tests a destination against this interface before
 * copying the six lists.
 */
package xes.rmi.chinstrap.transfer;

import java.util.ArrayList;

public interface JobReprintValues
    {
    /**
     * Single rolls have only getters; ChinstrapStatus cuts them from the string given to
     * setAllRolls, splitting on "!!!!!".
     */
    public String getRoll1();
    public String getRoll2();
    public String getRoll3();
    public String getRoll4();
    
    public void         setPmtRefresh(String refresh);
    public void         setDeviceName(String name);
    public void         setPrinterVarStr(String var);
    public void         setNumIOTRolls(int num);
    public void         setNumIOTTrays(int num);
    /**
     * ChinstrapStatus copies this string on entry, so a null argument throws there.
     */
    public void         setAllRolls(String rolls);
    public void         setTray1(String tray1);
    public void         setTray2(String tray2);
    public void         setFinError(boolean error);
    public void         setFinType(String type);
    public void         setFinState(String state);
    
    public String       getPmtRefresh();
    public String       getDeviceName();
    public String       getPrinterVarStr();
    public int          getNumIOTRolls();
    public int          getNumIOTTrays();
    public String       getAllRolls();
    public String       getTray1();
    public String       getTray2();
    public boolean      getFinError();
    public String       getFinType();
    public String       getFinState();
    
    /**
     * The setters take whole lists, which ChinstrapStatus stores without copying. Its (label,
     * index) overloads for building a list item by item are not part of this interface.
     */
    public ArrayList<DDMenu>  getMediaTypesNoAny();
    public void         setMediaTypesNoAny(ArrayList<DDMenu> types);
    public ArrayList<DDMenu>  getMediaSources();
    public void         setMediaSources(ArrayList<DDMenu> sources);
    public ArrayList<DDMenu>  getMediaSizes();
    public void         setMediaSizes(ArrayList<DDMenu> sizes);
   
    public ArrayList<DDMenu>  getFinPrograms();
    public void         setFinPrograms(ArrayList<DDMenu> finPrograms);
    
    public ArrayList<DDMenu>  getFinOutputBins();
    public void         setFinOutputBins(ArrayList<DDMenu> finOutputBins);
    
    public ArrayList<DDMenu>  getFinTitleBlocks();
    public void         setFinTitleBlocks(ArrayList<DDMenu> finTitleBlocks);
        
    }
