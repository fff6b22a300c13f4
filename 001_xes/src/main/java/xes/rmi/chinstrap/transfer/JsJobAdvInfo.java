package xes.rmi.chinstrap.transfer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds JsJobInfo records addressed by index. numJobs is kept apart from jobs.size(); only the int
 * constructor, setJsJobAdvInfo and copyTo set it.
 */
public class JsJobAdvInfo extends ValueObject 
    implements Serializable{
    
    /**
     * This has the same value as in ChinstrapStatus, but each class is checked against its own.
     * Changing it breaks reading existing serialized instances.
     */
    private static final long serialVersionUID = 7526472295622777712L;
    
    public int                      numJobs = 0;
    public ArrayList                   jobs = null;
    
    public JsJobAdvInfo ()  {
        // Field initializers have already run, so jobs is null here and always gets a fresh list.
        if (jobs == null) jobs = new ArrayList ();
    }
    
    public JsJobAdvInfo (JsJobAdvInfo vo)  {
        super(vo);
        if (jobs == null) jobs = new ArrayList ();
        // copyTo replaces the list created above with vo's own, so the new object shares vo's jobs
        // list.
        vo.copyTo(this);
     }
    
    /**
     * This creates num empty records. A zero or negative num leaves the list empty, while numJobs
     * keeps num.
     */
    public JsJobAdvInfo(int num){
        if (jobs == null) jobs = new ArrayList ();
        JsJobInfo jsji = null;
        numJobs = num;

        for(int i=0; i<numJobs; i++) {
            jsji = new JsJobInfo();
            jobs.add(jsji);
        }
    }
    
    public void setJsJobAdvInfo(int num){
        // A new list detaches this object from any other object that shared the previous list
        // through copyTo or clone.
        jobs = new ArrayList();
        JsJobInfo jsji = null;
        numJobs = num;

        jobs.clear();
        for(int i=0; i<numJobs; i++) {
            jsji = new JsJobInfo();
            jobs.add(jsji);
        }
    }
    /**
     * Every per-job accessor goes through here. An index outside the list throws
     * IndexOutOfBoundsException. Because the list is raw, an element that is not a JsJobInfo
     * throws ClassCastException.
     */
    public JsJobInfo job(int index)
        {
        JsJobInfo jsji = (JsJobInfo) jobs.get(index);
        return jsji;
        }
    
    public void setName(int n, String s)
        { job(n).jobName = s; }
    
    public void setJobID(int n, int i)
        { job(n).jobId = i; }
    
    public void setOwnerName(int n, String s)
        { job(n).ownerName = s; }
        
    public void setSourcePortID(int n, int i)
        { job(n).sourcePortID = i; }
    
    public void setSourcePortType(int n, int i)
        { job(n).sourcePortType = i; }
    
    public void setSessionID(int n, int i)
        { job(n).sessionID = i; }
        
    public void setTailState(int n, int i)
        { job(n).tailState = i; }
        
    public void setHeadState(int n, int i)
        { job(n).headState = i; }
        
    public void setState(int n, int i)
        { job(n).state = i; }
        
    public void setReprintable(int n, boolean b)
        { job(n).rep = b; }
    
    public void setPagePrinting(int n, int i)
        { job(n).pagePrinting = i; }
    
    public void setCopyPrinting(int n, int i)
        { job(n).copyPrinting = i; }
        
    public void setPriority(int n, int i)
        { job(n).priority = i; }
    
    public void setTimeStamp(int n, int i)
        { job(n).timeStamp = i; }
        
    public void setEmulation(int n, String s)
        { job(n).emulation = s;}
    
    public void setCollation(int n, boolean b)
        { job(n).collation = b; }
    
    public void setMediaName(int n, String s)
        { job(n).mediaName = s; }
    
    public void setMediaSize(int n, int i)
        { job(n).mediaSize = i; }
    
    public void setJobSize(int n, long i)
        { job(n).jobSize = i; }
    
    public void setMMmediaSize(int n, int i)
        { job(n).MMmediaSize = i; }
    
    public void setMMmediaType(int n, String s)
        { job(n).MMmediaType = s; }
    
    public void setMMmediaSource(int n, int i)
        { job(n).MMmediaSource = i; }
    
    public void setMMtype(int n, int jsMm)
        { job(n).MMtype = jsMm; }
    
    public void setMMmsg(int n, String msg)
        { job(n).MMmsg = msg; }
    
    public void setInAPlotNest(int n, boolean b)
        { job(n).inAPlotNest = b; }
        
    public boolean isActive(int n)
        { return job(n).isActive(); }
            
    public boolean isReprintable(int n)
        { return job(n).isReprintable(); }
    
    public boolean isCritical(int n)
        { return job(n).isCritical(); }
    
    public boolean isQueued(int n)
        { return job(n).isQueued(); }
    
    public boolean isMismatch(int n)
        { return job(n).isMismatch(); }
    
    public boolean isCopyJob(int n)
        { return job(n).isCopyJob(); }
    
    public String getStateStr(int n)
        { return job(n).getStateStr(); }
        
    public String getMMmsg(int n)
        { return job(n).MMmsg; }

    /**
     * This returns numJobs, which neither setJobsInfo updates, so it can differ from the list
     * size.
     */
    public int getNumJobs()
        { return numJobs; }
    
    /**
     * The given list itself is stored, so later changes to it show up here.
     */
    public void setJobsInfo(ArrayList info)
        { jobs = info; }
    
    public JsJobInfo getJobInfo(int n)
        { return job(n); }
 
    /**
     * Returns the same record as getJobInfo, typed as Token.
     */
    public Token getClientInfo(int n)
        {return job(n);}
        
    public void setRpScaled(int n, int s)
        { job(n).scaled = s; }
    
    public void setRpScaleVal(int n, int v)
        { job(n).scaleval = v; }
    
    public void setRpType(int n, int t)
        { job(n).type = t; }
    
    public void setRpSrc(int n, int s)
        { job(n).src = s; }
        
    public void setRpSize(int n, int s)
        { job(n).size = s; }
        
    public void setRpFMode(int n, int m)
        { job(n).fmode = m; }
        
    public void setRpFProg(int n, int p)
        { job(n).fprog = p; }
        
    public void setRpFBin(int n, int b)
        { job(n).fbin = b; }
        
    public void setRpFName(int n, int name)
        { job(n).fname = name; }
   
    public void setRpFTB(int n, int t)
        { job(n).ftb = t; }
        
    public void setRpCollate(int n, int c)
        { job(n).collate = c; }
        
    public void setRpCopies(int n, int c)
        { job(n).copies = c; }
        
    public void setRpPreview(int n, String p)
        { job(n).preview = p; }
    
    public void setRpUserId(int n, String id)
        { job(n).userId = id; }
    
    public void setRpAccountId(int n, String id)
        { job(n).accountId = id; }
        
    public void setRpScaledO(int n, boolean s)
        { job(n).scaledO = s; }
    
    public void setRpScaleValO(int n, boolean v)
        { job(n).scalevalO = v; }
    
    public void setRpTypeO(int n, boolean t)
        { job(n).typeO = t; }
    
    public void setRpSrcO(int n, boolean s)
        { job(n).srcO = s; }
        
    public void setRpSizeO(int n, boolean s)
        { job(n).sizeO = s; }
        
    public void setRpFModeO(int n, boolean m)
        { job(n).fmodeO = m; }
        
    public void setRpFProgO(int n, boolean p)
        { job(n).fprogO = p; }
        
    public void setRpFBinO(int n, boolean b)
        { job(n).fbinO = b; }
        
    public void setRpFNameO(int n, boolean name)
        { job(n).fnameO = name; }
   
    public void setRpFTBO(int n, boolean t)
        { job(n).ftbO = t; }
        
    public void setRpCollateO(int n, boolean c)
        { job(n).collateO = c; }
        
    public void setRpCopiesO(int n, boolean c)
        { job(n).copiesO = c; }
        
    public void setRpAccountsO(int n, boolean a)
        { job(n).accountsO = a; }

    public void setRpCopyJob(int n, boolean a)
        { job(n).setCopyJob(a); }
        
        
    /**
     * Returns the scaled value
     */
    public int getRpScaled(int n) { return  job(n).scaled; }

    /**
     * Returns the scaleval value
     */
    public int getRpScaleVal(int n) { return  job(n).scaleval; }

    /**
     * Returns the type value
     */
    public int getRpType(int n) { return  job(n).type; }

    /**
     * Returns the src value
     */
    public int getRpSrc(int n) { return  job(n).src; }

    /**
     * Returns the size value
     */
    public int getRpSize(int n) { return  job(n).size; }

    /**
     * Returns the fmode value
     */
    public int getRpFMode(int n) { return  job(n).fmode; }
    
    /**
     * Returns the fprog value
     */
    public int getRpFProg(int n) { return  job(n).fprog; }
    
    /**
     * Returns the fbin value
     */
    public int getRpFBin(int n) { return  job(n).fbin; }
    
    /**
     * Returns the fname value
     */
    public int getRpFName(int n) { return  job(n).fname; }
    
    /**
     * Returns the ftb value
     */
    public int getRpFTB(int n) { return  job(n).ftb; }
    
    /**
     * Returns the collate value
     */
    public int getRpCollate(int n) { return  job(n).collate; }
    
    /**
     * Returns the copies value
     */
    public int getRpCopies(int n) { return  job(n).copies; }

    
    /**
     * Returns the preview value
     */
    public String getRpPreview(int n) { return  job(n).preview; }
    
    
    /**
     * Returns the userId
     */
    public String getRpUserId(int n) { return  job(n).userId; }
    
    
    /**
     * Returns the accountId
     */
    public String getRpAccountId(int n) { return  job(n).accountId; }
    
    /**
     * Returns the scaled value
     */
    public boolean isRpScaledO(int n) { return  job(n).scaledO; }

    /**
     * Returns the scaleval value
     */
    public boolean isRpScaleValO(int n) { return  job(n).scalevalO; }

    /**
     * Returns the type value
     */
    public boolean isRpTypeO(int n) { return  job(n).typeO; }

    /**
     * Returns the src value
     */
    public boolean isRpSrcO(int n) { return  job(n).srcO; }
    
    /**
     * Returns the size value
     */
    public boolean isRpSizeO(int n) { return  job(n).sizeO; }
    
    /**
     * Returns the fmode value
     */
    public boolean isRpFModeO(int n) { return  job(n).fmodeO; }
    
    /**
     * Returns the fprog value
     */
    public boolean isRpFProgO(int n) { return  job(n).fprogO; }
    
    /**
     * Returns the fbin value
     */
    public boolean isRpFBinO(int n) { return  job(n).fbinO; }
    
    /**
     * Returns the fname value
     */
    public boolean isRpFNameO(int n) { return  job(n).fnameO; }
    
    /**
     * Returns the ftb value
     */
    public boolean isRpFTBO(int n) { return  job(n).ftbO; }
    
    /**
     * Returns the collate value
     */
    public boolean isRpCollateO(int n) { return  job(n).collateO; }
    
    /**
     * Returns the copies value
     */
    public boolean isRpCopiesO(int n) { return  job(n).copiesO; }

    /**
     * Returns the accounts value
     */
    public boolean isRpAccountsO(int n) { return  job(n).accountsO; }
    
    
    /**
     * Returns the copyJob value
     */
    public boolean isRpCopyJob(int n) { return job(n).isCopyJob(); }

    /**
     * Returns true if any of the rp objects is true
     */    
    public boolean isRpEnabled(int n) { 
        // Only the thirteen override flags count here; the copy-job flag does not.
        if(isRpScaledO(n) || isRpScaleValO(n) || isRpTypeO(n) || isRpSrcO(n) ||
            isRpSizeO(n) || isRpFModeO(n) || isRpFProgO(n) || isRpFBinO(n) ||
            isRpFNameO(n) || isRpFTBO(n) || isRpCollateO(n) || isRpCopiesO(n) ||
            isRpAccountsO(n))
            return true;
        return false; 
     }    
      
    public void setJobsInfo(JsJobInfo[] info){
        // The current list is emptied in place, which also empties it for every object sharing it.
        // A null array leaves the list empty.
        jobs.clear();
        for(int i = 0; info != null && i < info.length; i++)
            jobs.add(info[i]);
    }
    
    public JsJobInfo[] getJobsInfo(){
        // Each call builds a new array, but its elements are the stored records, not copies.
        JsJobInfo[] info = (JsJobInfo[]) new JsJobInfo[jobs.size()];
        for(int i = 0; i < jobs.size(); i++){
            info[i] = (JsJobInfo) jobs.get(i);
        }
        return (JsJobInfo[]) info;
    }

    /**
      * clear out all of the current jobIds in the 
      * failed reprint job array.
    */
    public void clearReprintErrors(){
       // The next read or add of reprint failures recreates an empty list under this key.
       removePersistent ("REPRINT_FAILURES");
    }
    
    /**
      * get the persistent reprint failure array,
      * creating a new one if there is none.
    */
   protected ArrayList<Integer> getPersistentArrayList(){
       // The list is created and registered on first use, so callers always get the stored list
       // and their changes persist.
       ArrayList<Integer> failedReprintJobs = null;
       // do we already have an array for these failed jobs?
       if (containsPersistent ("REPRINT_FAILURES")){
           // yes !!! no need to make another one
           failedReprintJobs = (ArrayList <Integer>) getPersistent ("REPRINT_FAILURES");
       } else {
           // nope !!! we'll need to create the array
           failedReprintJobs = new ArrayList();
           // and add it to the object
           addPersistent ("REPRINT_FAILURES", failedReprintJobs);
       }
       return failedReprintJobs;
   }
   
   /**
    * add an integer  to the arrayList
    *   @param jobId the integer of the job who's reprint failed
    */
   public void addReprintError(Integer jobId){
        ArrayList<Integer> failedReprintJobs = getPersistentArrayList();
        // Duplicates and null are accepted; entries are not checked against existing ones.
        failedReprintJobs.add(jobId);
   }
   
   /**
    * add an integer  to the arrayList
    *   @param jobId the integer of the job who's reprint failed
    */
   public void addReprintErrorInt(int jobId){
        Integer intObj = new Integer (jobId);
        addReprintError(intObj);
   }   
   
   /**
    * get the failed jobIds to do comparisions
    * to what you're viewing
    */
   public ArrayList<Integer> getReprintFailed(){
       // The returned list is live: changes made through it change the stored failures. This call
       // also creates the entry if it is absent.
       ArrayList<Integer> failedReprintJobs = getPersistentArrayList();
       return failedReprintJobs;
   }
   
   /**
    * helpful check to see if a particular job has
    * been reprinted successfully.
    * @return true if no errors from job in cache
    * @return false if error is collected from job
    */
    public boolean isReprintSuccess( Integer jobId){
        ArrayList<Integer> failedReprintJobs = getPersistentArrayList();
        // contains uses equals, so job ids compare by value. An id never added reports success.
        // This call also creates the empty list if it is absent.
        return !failedReprintJobs.contains(jobId);
    }
   
            
    public void copyTo (JsJobAdvInfo dest) {
        if ((this == dest) || (dest == null)) return;
        super.copyTo (dest);
        
        // dest is non-null at this point, so this test always passes.
        if (dest instanceof JsJobAdvInfo) {
            dest.numJobs = this.numJobs;
            // The list is shared, not copied, so per-job changes made through either object are
            // seen by both.
            dest.jobs    = this.jobs;
        }
     }
    
    // I18N Note: This does not have impact on I18N
    @Override
    public Object clone () {
        // The copy is shallow, like copyTo: the clone shares the jobs list.
        JsJobAdvInfo clone = new JsJobAdvInfo ();
        this.copyTo (clone);
        return clone;
    }
    
}
