/*
 * Holds one print job's record as a serializable Token and derives display strings from it on
 * demand. Callers fill raw fields such as state, tailState, headState, jobName, ownerName and
 * sourcePortType. The getters for the state, user, job and port strings run the private state(),
 * names() or ports() helpers only while the matching cached string is null, and state() also sets
 * the flags read by isActive() and the like. copyTo copies every field, cached strings included,
 * and both the copy constructor and clone build on it. A second group of option values, each
 * paired with a boolean O flag, feeds isRpEnabled().
 */
package xes.rmi.chinstrap.transfer;

import java.io.Serializable;

public class JsJobInfo extends Token implements Serializable {
	private static final long serialVersionUID = 7526472295622777712L;
    public int jobId;
    public String rowId;
    public String jobName;
    public String ownerName;
    /**
     * sourcePortType decides in names() whether the connect token's user and job names can be
     * used, and ports() hands it to srcPortTypeToStr.
     */
    public int sourcePortID;
    public int sourcePortType;
    public int sessionID;
    public int tailState;
    public int headState;
    /**
     * state, tailState and headState are the inputs of state(); changing them after a status
     * getter has run does not refresh sStr or the flags, because the cache is rebuilt only while
     * sStr is null.
     */
    public int state;
    public int pagePrinting;
    public int copyPrinting;
    public int priority;
    public int timeStamp;
    public String emulation;
    public boolean collation;
    public String mediaName;
    public int mediaSize;
    public long jobSize;
    public int MMmediaSize;
    public String MMmediaType;
    public int MMmediaSource;
    public int MMtype;
    public boolean inAPlotNest;
    
    public JsJobInfo()
	{
    	super();
	}

    public JsJobInfo(JsJobInfo vo)
    {
        // The Token part comes from super(vo), then vo.copyTo(this) copies the job fields, cached
        // strings and flags included.
        super(vo);
        vo.copyTo(this);
    }

    /**
     * state() sets crt, que, mis and act (and done in its last branch) as a side effect of the
     * first status getter; cancel, prioritize and rep are set only through setters or copyTo.
     */
    public boolean crt = false;
    public boolean que = false;
    public boolean mis = false;
    public boolean act = false;
    public boolean done = false;
    public boolean cancel = false;
    public boolean prioritize = false;
    public boolean rep = false;
    
    public int scaled = 0;
    public int scaleval = 0;
    /**
     * This int type hides the type field inherited from Token, so code that needs the token kind,
     * such as names() and setClientToken, reads super.type instead.
     */
    public int type = 0;
    public int src = 0;
    public int size = 0;
    public int fmode = 0;
    public int fprog = 0;
    public int fbin = 0;
    public int fname = 0;
    public int ftb = 0;
    public int collate = 0;
    public int copies = 0;
    
    /**
     * Each O flag pairs with the value of the same name above; isRpEnabled() reports whether any
     * of them is set.
     */
    public boolean scaledO = false;
    public boolean scalevalO = false;
    public boolean typeO = false;
    public boolean srcO = false;
    public boolean sizeO = false;
    public boolean fmodeO = false;
    public boolean fprogO = false;
    public boolean fbinO = false;
    public boolean fnameO = false;
    public boolean ftbO = false;
    public boolean collateO = false;
    public boolean copiesO = false;
    public boolean accountsO = false;
    
    /**
     * Cached display strings where null means not yet derived: state() builds sStr, names() builds
     * jStr and uStr together, and ports() builds pStr.
     */
    public String sStr = null;
    public String jStr = null;
    public String uStr = null;
    public String pStr = null;

    public String MMmsg = "";
    
    public String preview = "";
    public String userId = "";
    public String accountId = "";

    public boolean copyJob = false;

    /**
     * The status getters call state() only while sStr is null, so the first call fixes both sStr
     * and the flags; isCancelled and isPrioritize read their fields directly without that step.
     */
    public boolean isDone()      { if (sStr == null) state(); return done; }
    public boolean isActive()    { if (sStr == null) state(); return act;}
    public boolean isReprintable()    { if (sStr == null) state(); return rep;}
    public boolean isCritical()  { if (sStr == null) state(); return crt;}
    public boolean isQueued()    { if (sStr == null) state(); return que;}
    public boolean isMismatch()  { if (sStr == null) state(); return mis;}
    public boolean isCancelled() { return cancel; }
    public int  isCancel()   { return testTrue(cancel);}
    public int  isReprint()   { return testTrue(rep);}
    public boolean isPrioritize() { return prioritize; }
    public int  isPriority()  { return testTrue(prioritize);}
    public String getRowId()      { return rowId; }
    public int getState()      { if (sStr == null) state(); return state; }
    public String getStateStr()  { if (sStr == null) state(); return sStr;}
    /**
     * names() fills both uStr and jStr, so a first call to getUserStr also settles what getJobStr
     * returns.
     */
    public String getUserStr()   { if (uStr == null) names(); return uStr;}
    public String getJobStr()    { if (jStr == null) names(); return jStr;}
    public String getPortStr()   { if (pStr == null) ports(); return pStr;}
    /**
     * The job object itself serves as the client token.
     */
    public Token getClientToken() { return this;}
    
    public int getScaled(){ return scaled; }
    public int getScaleVal(){ return scaleval; }
    public int getType(){ return type; }
    public int getSrc(){ return src; }
    public int getSize(){ return size; }
    public int getFMode(){ return fmode; }
    public int getFProg(){ return fprog; }
    public int getFBin(){ return fbin; }
    public int getFName(){ return fname; }
    public int getFTB(){ return ftb; }
    public int getCollate(){ return collate; }
    @Override
    public int getCopies(){ return copies; }
    
    public String getPreview() { return preview; }
    public String getUserId() { return userId; }
    public String getAccountId() { return accountId; }

    public boolean isScaledO(){ return scaledO; }
    public boolean isScaleValO(){ return scalevalO; }
    public boolean isTypeO(){ return typeO; }
    public boolean isSrcO(){ return srcO; }
    public boolean isSizeO(){ return sizeO; }
    public boolean isFModeO(){ return fmodeO; }
    public boolean isFProgO(){ return fprogO; }
    public boolean isFBinO(){ return fbinO; }
    public boolean isFNameO(){ return fnameO; }
    public boolean isFTBO(){ return ftbO; }
    public boolean isCollateO(){ return collateO; }
    public boolean isCopiesO(){ return copiesO; }
    public boolean isAccountsO() { return accountsO; }

    public boolean isCopyJob() { return copyJob; }

    /**
     * new String(id) makes a distinct String object; a null id throws NullPointerException.
     */
    public void setRowId( String id) { rowId = new String(id); }
    /**
     * Once sStr is set here, state() no longer runs, so the status flags keep whatever values they
     * already had.
     */
    public void setStateStr( String s)  { sStr = new String(s);}
    public void setUserStr( String s)   { uStr = new String(s);}
    public void setJobStr( String s)    { jStr = new String(s);}
    /**
     * Copies only the token kind and pToken from t; cached uStr, jStr and pStr are not cleared, so
     * names() and ports() see the new token only if they have not run yet.
     */
    public void setClientToken(Token t) { super.type = t.type; pToken = t.pToken;}
    public void setCancelled(boolean c) { cancel = c;}
    public void setPrioritize(boolean p) { prioritize = p;}
    public void setReprintable(boolean r) { rep = r;}
    public void setScaled(int s){ scaled = s; }
    public void setScaleVal(int v){ scaleval = v; }
    public void setType(int t){ type = t; }
    public void setSrc(int s){ src = s; }
    public void setSize(int s){ size = s; }
    public void setFMode(int m){ fmode = m; }
    public void setFProg(int p){ fprog = p; }
    public void setFBin(int b){ fbin = b; }
    public void setFName(int n){ fname = n; }
    public void setFTB(int t){ ftb = t; }
    public void setCollate(int c){ collate = c; }
    @Override
    public void setCopies(int c){ copies = c; }
    public void setPreview(String p) { preview = p; }
    public void setUserId(String id) { userId = id; }
    public void setAccountId(String id) { accountId = id; }

    public void setScaledO(boolean s){ scaledO = s; }
    public void setScaleValO(boolean v){ scalevalO = v; }
    public void setTypeO(boolean t){ typeO = t; }
    public void setSrcO(boolean s){ srcO = s; }
    public void setSizeO(boolean s){ sizeO = s; }
    public void setFModeO(boolean m){ fmodeO = m; }
    public void setFProgO(boolean p){ fprogO = p; }
    public void setFBinO(boolean b){ fbinO = b; }
    public void setFNameO(boolean n){ fnameO = n; }
    public void setFTBO(boolean t){ ftbO = t; }
    public void setCollateO(boolean c){ collateO = c; }
    public void setCopiesO(boolean c){ copiesO = c; }
    public void setAccountsO(boolean a){ accountsO = a; }

    public void setCopyJob( boolean c) { copyJob = c; }
    
    /* check if there are any rp-enable fields set, if so return true     */

    public boolean isRpEnabled()
    {
        // True as soon as any one of the thirteen O flags is set, for example copiesO alone; the
        // flags are read through their getters.
        if ( isScaledO() || isScaleValO() || isTypeO() || isSrcO() ||
             isSizeO()   || isFModeO()    || isFProgO() || isFBinO() ||
             isFNameO()  || isFTBO()      || isCollateO()|| isCopiesO() || 
    		 isAccountsO() ) {
             return true;
        } else {
             return false;
        }
    }

    /**
     * Maps state to a status string and the status flags; every branch sets sStr, so later getters
     * skip this method.
     */
    private void state()
    {
        if (state == JS_VO_STATE_ACTIVE) {
            // tailState is tested before headState, so an active job that is both submitted and
            // submitting reports W_REMOTE_SUBMITTED.
            if (tailState == JS_VO_TS_SUBMITTED) {
                sStr = "W_REMOTE_SUBMITTED";
            } else if (headState == JS_VO_HS_SUBMITTING) {
                sStr = "W_REMOTE_SUBMITTING";
            }
            else sStr = "W_ACTIVE";
            que = false;  crt = false;  mis = false;  act = true;
        } else if ((state == JS_VO_STATE_MM_QUEUED) ||
                   (state == JS_VO_STATE_MM_BLOCKED)) {
            if (state == JS_VO_STATE_MM_QUEUED )
                sStr = "W_MISMATCH_QUEUED"; else sStr = "W_MISMATCH_BLOCKED";
            // Both mismatch states count as queued, critical, mismatched and active at once.
            que = true;  crt = true;  mis = true;  act = true;
        } else if (state == JS_VO_STATE_CANCELLING) {
            sStr = "W_CANCELING";
            que = false;  crt = true;  mis = false;  act = true;
        } else {
            // This branch clears all flags first; cancelled then sets crt, complete sets done, and
            // any other state value falls through to W_QUEUED with que set.
            que = false;  crt = false;  mis = false;  act = false; done = false;
            if (state == JS_VO_STATE_CANCELLED) {
                sStr = "W_CANCELLED";  crt = true;
            } else if (state == JS_VO_STATE_COMPLETE) {
                sStr = "W_COMPLETED";  done = true;
            } else {
                sStr = "W_QUEUED";  que = true;
            }       
        }
    }

    private void names()
    {
        PmConnectInfo connect = null;
        
        // The connect token is used only when pToken is set and the inherited token kind is
        // PM_CONNECT_TOKEN; otherwise connect stays null and the owner and job names are used.
        if ((pToken != null) && (super.type == PM_CONNECT_TOKEN)) {
            connect = (PmConnectInfo) pToken;
        }
        // Ethernet jobs whose connect token carries a user name take both names from the token's
        // pField entries, where the job name may be null.
        if ((sourcePortType == HIM_PMTYPE_ETHERNET) && (connect != null) && 
            (connect.pField[PM_USERNAME_IDX] != null)) {
            uStr = connect.pField[PM_USERNAME_IDX];
            jStr = connect.pField[PM_JOBNAME_IDX];
            // replace spaces with underscores
            if (jStr != null) jStr = jStr.replace(' ','_');
            // Spaces become underscores, so a user name "Ann Lee" is shown as "Ann_Lee".
            uStr = uStr.replace(' ','_');
        } else {
            uStr = ownerName;
            jStr = jobName;
            // replace spaces with underscores
            jStr = jStr.replace(' ','_');
            uStr = uStr.replace(' ','_');
        }
        // An empty or null job name falls back to jobName followed by jobId, so jobName "Plot" and
        // jobId 7 give "Plot7"; this fallback skips the underscore replacement.
        if ( (jStr == null) || (jStr.length()==0) || jStr.equalsIgnoreCase("") )
            jStr = jobName + jobId;
    }
        
    private void ports()
    {
        String s = null;
        // With no token the host address passed on is null; otherwise it is the token's host
        // address field.
        PmConnectInfo connect = (PmConnectInfo) pToken;
        if (connect != null) {
            s = connect.pField[PM_HOSTADDRESS_IDX];
        }
        pStr = srcPortTypeToStr( sourcePortType, s);
    }

    public void copyTo(JsJobInfo dest)
    {
        // Copying onto itself or onto null does nothing.
        if (this == dest || dest == null)
            return;

        // The superclass copies Token's own fields before the job fields are copied.
        super.copyTo(dest);

        if (dest instanceof JsJobInfo) {

            dest.jobId = jobId;
            dest.rowId = rowId;
            dest.jobName = jobName;
            dest.ownerName = ownerName;
            dest.sourcePortID = sourcePortID;
            dest.sourcePortType = sourcePortType;
            dest.sessionID = sessionID;

            dest.tailState = tailState;
            dest.headState = headState;
            dest.state = state;
            dest.rep = rep;

            dest.pagePrinting = pagePrinting;
            dest.copyPrinting = copyPrinting;
            dest.priority = priority;
            dest.timeStamp = timeStamp;
            dest.emulation = emulation;
            dest.collation = collation;
            dest.mediaName = mediaName;
            dest.mediaSize = mediaSize;
            dest.jobSize = jobSize;
            dest.MMmediaSize = MMmediaSize;
            dest.MMmediaType = MMmediaType;
            dest.MMmediaSource = MMmediaSource;
            dest.MMtype = MMtype;
            dest.MMmsg = MMmsg;
            dest.inAPlotNest = inAPlotNest;




            // The flags travel with sStr so that the destination's getters agree with its copied
            // status string.
            dest.crt = crt;
            dest.que = que;
            dest.mis = mis;
            dest.act = act;
            dest.done = done;
            dest.cancel = cancel;
            dest.prioritize = prioritize;



            // Cached strings are copied as they stand: a copy made before the source derived them
            // computes its own on first read, while a copy made afterwards reuses the source's
            // values.
            dest.sStr = sStr;
            dest.jStr = jStr;
            dest.uStr = uStr;
            dest.pStr = pStr;

            dest.scaled = scaled;
            dest.scaleval = scaleval;
            dest.type = type;
            dest.src = src;
            dest.size = size;
            dest.fmode = fmode;
            dest.fprog = fprog;
            dest.fbin = fbin;
            dest.fname = fname;
            dest.ftb = ftb;
            dest.collate = collate;
            dest.copies = copies;

            dest.scaledO = scaledO;
            dest.scalevalO = scalevalO;
            dest.typeO = typeO;
            dest.srcO = srcO;
            dest.sizeO = sizeO;
            dest.fmodeO = fmodeO;
            dest.fprogO = fprogO;
            dest.fbinO = fbinO;
            dest.fnameO = fnameO;
            dest.ftbO = ftbO;
            dest.collateO = collateO;
            dest.copiesO = copiesO;
            dest.accountsO = accountsO;

            dest.preview = preview;
            dest.userId = userId;
            dest.accountId = accountId;

            dest.copyJob = copyJob;
        }
    }

    @Override
    public Object clone(){
        // Builds a fresh object through the no-argument constructor and copyTo rather than
        // Object.clone, so the clone holds exactly what copyTo transfers.
        JsJobInfo dest = new JsJobInfo();
        copyTo(dest);
        return dest;
    }

}
