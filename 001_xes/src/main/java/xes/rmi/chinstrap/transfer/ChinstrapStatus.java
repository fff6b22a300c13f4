/*
 * Carries a printer status snapshot between processes, on top of the job list held by
 * JsJobAdvInfo. It holds device and printer strings, roll and tray counts and text, finisher
 * state, remote job entries, and menus of media and finisher choices. Menus are filled either by
 * passing a whole list or by repeated (label, index) calls, where index 0 starts a fresh list.
 * Roll text arrives as one delimited string and the getRoll methods split it on demand. copyTo and
 * clone move every status field into another instance, passing menu and active lists by reference
 * so that both objects share them.
 */
package xes.rmi.chinstrap.transfer;

import java.io.Serializable;
import java.util.ArrayList;

    public class ChinstrapStatus extends JsJobAdvInfo implements Serializable,
        JobStatusValues, JobQueueValues, JobActiveValues, JobReprintValues {
    
    private static final long serialVersionUID = 7526472295622777712L;
    
    
    public String pmtRefresh   = null;
    
    public  String deviceName = null;
    public  String printerVarStr = null;
    public  int    numIOTRolls = 0;
    public  int    numIOTTrays = 0;
    public  String allRolls = "";
    public  String inTray1 = "";
    public  String inTray2 = "";
    public  boolean finError = false;
    public  String finType = null;
    public  String finState = null;
    
    public boolean finPresent = true;
    
    /**
     * Offsets of the first three "!!!!!" markers in allRolls. parseRolls rewrites them on every
     * getRoll call, and a missing marker is stored as 0.
     */
    private int   end1 = 0;
    private int   end2 = 0;
    private int   end3 = 0;
    
    
    private int                clearAll = 0;
    /**
     * Remote job entries in arrival order. setRemoteInfo(null) empties the list and any other
     * argument appends to it.
     */
    private ArrayList<RemoteJobInfo> ri  = new ArrayList<RemoteJobInfo>();
    private ArrayList          active   = new ArrayList();
    private ArrayList<DDMenu>  mediaTypesNoAny  = new ArrayList<DDMenu>();
    private ArrayList<DDMenu>  mediaSizes       = new ArrayList<DDMenu>();
    private ArrayList<DDMenu>  mediaSources     = new ArrayList<DDMenu>();
    private ArrayList<DDMenu>  finPrograms      = new ArrayList<DDMenu>();
    private ArrayList<DDMenu>  finTitleBlocks   = new ArrayList<DDMenu>();
    private ArrayList<DDMenu>  finOutputBins    = new ArrayList<DDMenu>();
    
    
    

    /*
     * Whether the immediate option is enabled; copied separately from the
     * other status variables.
     */
    protected boolean immediateEnabled = false;
    
    
    public ChinstrapStatus() {}

    
    
    /**
     * super(vo) copies the JsJobAdvInfo part, and then this class's field initializers run and
     * reset the status fields, so the second copyTo call is what fills them.
     */
    public ChinstrapStatus(ChinstrapStatus vo) {
        super(vo);
        vo.copyTo(this);
     }
    
    public void setPmtRefresh(String refresh)         {pmtRefresh = refresh;}
    
    public void setDeviceName(String name)            {deviceName = name;}
    public void setPrinterVarStr(String var)          {printerVarStr = var;}
    public void setNumIOTRolls(int num)               {numIOTRolls = num;}
    public void setNumIOTTrays(int num)               {numIOTTrays = num;}
    public void setFinError(boolean error)             {finError = error;}
    public void setFinType(String type)               {finType = type;}
    public void setFinState(String state)             {finState = state;}
    public void setClearAll(int clear)                {clearAll = clear;}
    
    public String     getPmtRefresh()           {return pmtRefresh;}
    
    public String getDeviceName()                     {return deviceName;}
    public String getPrinterVarStr()                  {return printerVarStr;}
    public int    getNumIOTRolls()                    {return numIOTRolls;}
    public int    getNumIOTTrays()                    {return numIOTTrays;}
    public String getAllRolls()                        {return allRolls;}
    public String getTray1()                          {return inTray1;}
    public String getTray2()                          {return inTray2;}
    public boolean getFinError()                       {return finError;}
    public String getFinType()                         {return finType;}
    public String getFinState()                       {return finState;}
    public int    getClearAll()                       {return clearAll;}
    
    
    public void setImmediateEnabled(boolean b) { immediateEnabled = b; }
    public boolean isImmediateEnabled()        { return immediateEnabled; }
    
    public void setAllRolls(String rolls)
    {
    	
        // A null argument throws NullPointerException from the String constructor; copyTo passes
        // allRolls, which starts as "".
        allRolls = new String(rolls);
    }
    
    public void setTray1(String tray1)
        { inTray1 = new String(tray1); }
    
    public void setTray2(String tray2)
        { inTray2 = new String(tray2); }
    
    
    
    public void setRemoteInfo(RemoteJobInfo info)
        {
        if(info == null)
            { ri.clear(); }
        else
            { ri.add(info); }
        }
    
    // Rolls are separated by "!!!!!" in allRolls
    private void parseRolls(){
        
        // Each later search starts 5 characters past the previous marker so that it skips it. For
        // "A!!!!!B!!!!!C!!!!!D" the offsets are 1, 7 and 13, so getRoll1 to getRoll4 return "A",
        // "B", "C" and "D".
        end1 = allRolls.indexOf("!!!!!");
        end2 = allRolls.indexOf("!!!!!",end1+5);
        end3 = allRolls.indexOf("!!!!!",end2+5);
        
        if(end1 == -1){
            end1 = 0;
        }
        if(end2 == -1){
            end2 = 0;
        }
        if(end3 == -1){
            end3 = 0;
        }
    }
    
    /**
     * Roll 1 is the text before the first marker, or "" when allRolls holds no marker, since end1
     * is then 0.
     */
    public String getRoll1(){
        parseRolls();
        
        return allRolls.substring(0,end1);
    }
 
    public String getRoll2(){
        parseRolls();
        
        return allRolls.substring(end1+5,end2);
    }
    
    public String getRoll3(){
        parseRolls();
        
        return allRolls.substring(end2+5,end3);
    }
    
    public String getRoll4(){
        parseRolls();
        
        return allRolls.substring(end3+5);
    }


    
    
    
    
    
    public RemoteJobInfo getRemoteInfo(int index)
        {
        // Only an index at or past the end yields null; a negative index reaches ArrayList.get,
        // which throws IndexOutOfBoundsException.
        if(index >= ri.size())  return null;
        return ri.get(index);
        }
    
    public ArrayList<DDMenu> getActive() { return active; }
    
    public void setActive(ArrayList<DDMenu> a)
        { active = a; }
    
    /**
     * Rebuilds the list one entry per call: i == 0 clears it first, and val, not i, becomes the
     * entry's value. Calls ("x",5,0) then ("y",7,1) leave two entries valued 5 and 7.
     */
    public void setActive(String s, int val, int i)
        {
        if(i == 0) active.clear();
        active.add(new DDMenu(s, (int) val));
        }

    
    public ArrayList<DDMenu> getMediaTypesNoAny() { return mediaTypesNoAny; }
    public void setMediaTypesNoAny(ArrayList<DDMenu> types)
        { mediaTypesNoAny = types; }
    /**
     * Here i both triggers the reset at 0 and becomes the stored value, so a new list needs calls
     * numbered 0, 1, 2 and so on; a run starting at 1 appends to the old entries. The other
     * (label, index) menu setters below follow the same pattern.
     */
    public void setMediaTypesNoAny(String s, int i)
        {
        if(i == 0) mediaTypesNoAny.clear();
        mediaTypesNoAny.add(new DDMenu(toI18N(s), i));
        }
    
    public ArrayList<DDMenu> getMediaSizes() { return mediaSizes; }
    public void setMediaSizes(ArrayList<DDMenu> sizes)
        { mediaSizes = sizes; }
    public void setMediaSizes(String s, int i)
        {
        if(i == 0) mediaSizes.clear();
        mediaSizes.add(new DDMenu(toI18N(s), i));
        }
    
    public ArrayList<DDMenu> getMediaSources() { return mediaSources; }
    public void setMediaSources(ArrayList<DDMenu> sources)
        { mediaSources = sources; }
    public void setMediaSources(String s, int i)
        {
        if(i == 0) mediaSources.clear();
        mediaSources.add(new DDMenu(toI18N(s), i));
        }
    
    public ArrayList<DDMenu> getFinPrograms() { return finPrograms; }
    public void setFinPrograms(ArrayList<DDMenu> programs)
        { finPrograms = programs; }
    public void setFinPrograms(String s, int i)
        {
        if(i == 0) finPrograms.clear();
        finPrograms.add(new DDMenu(toI18N(s), i));
        }
    
    public ArrayList<DDMenu> getFinTitleBlocks() { return finTitleBlocks; }
    public void setFinTitleBlocks(ArrayList<DDMenu> blocks)
        { finTitleBlocks = blocks; }
    public void setFinTitleBlocks(String s, int i)
        {
        if(i == 0) finTitleBlocks.clear();
        finTitleBlocks.add(new DDMenu(toI18N(s), i));
        }
    
    public ArrayList<DDMenu> getFinOutputBins() { return finOutputBins; }
    public void setFinOutputBins(ArrayList<DDMenu> bins)
        { finOutputBins = bins; }
    public void setFinOutputBins(String s, int i)
        {
        if(i == 0) finOutputBins.clear();
        finOutputBins.add(new DDMenu(toI18N(s), i));
        }
    
    
    public boolean getFinPresent()                   {return finPresent;}
    public void setFinPresent(boolean present)       {finPresent = present;}
    

    public void copyTo (ChinstrapStatus destination) {
        // Copying onto itself or onto null does nothing.
        if(this == destination || destination == null) return;
        super.copyTo(destination);
        
        // ChinstrapStatus implements JobReprintValues and JobStatusValues, so these blocks run for
        // every destination of this type.
        if(destination instanceof JobReprintValues) {
            // These setters store the same list objects, so both instances then share the menus,
            // and a later (label, 0) call on either one clears the other's menu too.
            destination.setMediaTypesNoAny(mediaTypesNoAny);
            destination.setMediaSizes(mediaSizes);
            destination.setMediaSources(mediaSources);
            destination.setFinPrograms(finPrograms);
            destination.setFinTitleBlocks(finTitleBlocks);
            destination.setFinOutputBins(finOutputBins);
            
        }
        
        if(destination instanceof JobStatusValues){
            destination.setDeviceName(deviceName);
            destination.setPmtRefresh(pmtRefresh);
            destination.setPrinterVarStr(printerVarStr);
            destination.setNumIOTRolls(numIOTRolls);
            destination.setNumIOTTrays(numIOTTrays);
            destination.setAllRolls(allRolls);
            destination.setTray1(inTray1);
            destination.setTray2(inTray2);
            destination.setFinError(finError);
            destination.setFinType(finType);
            destination.setFinState(finState);
            
            destination.setClearAll(clearAll);
            // Clearing the destination's own remote list first stops a reused destination from
            // keeping old entries. The loop then appends this object's entries, so the list stays
            // separate while its elements are shared.
            destination.setRemoteInfo(null);
            destination.setImmediateEnabled(immediateEnabled);
            // The active list is passed by reference, so both objects share it, as with the menus.
            destination.setActive(active);
            destination.setFinPresent(finPresent);
            
            for(int i = 0; i < ri.size(); i++){
                destination.setRemoteInfo((RemoteJobInfo) ri.get(i));
            }
        }
        
        if(destination instanceof JobActiveValues){
            
        }
    }

    // I18N Note: This does not have impact on I18N
    @Override
    public Object clone() {
        // The copy shares the menus, the active list and, through JsJobAdvInfo.copyTo, the jobs
        // list with this object; of the lists, only the remote info list is new.
        ChinstrapStatus clone = new ChinstrapStatus();
        copyTo(clone);
        return clone;
    }
}
