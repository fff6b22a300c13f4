package xes.act.jcl;

import xes.act.ticket.JobFinishingData;
import xes.act.ticket.RasterStamp;
import xes.act.ticket.TktDefs;
import xes.act.ticket.Units;
import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.TaggedKeywordIO;

/**
 * FinessCmdInteractor is the superclass for XES JCL-related interactor classes. This
 * class defines several constants that are used by the subclasses as well as
 * methods to send and validate the command string.
 */
public abstract class FinessCmdInteractor extends xes.act.jcl.CmdInteractor implements TktDefs
{
    /** Source version string */
    static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    // CONSTANTS
    /** Line feed */
    public static final String CR = "\n";

    /** Form Feed */
    public static final String FF = "\f";

    /** PJL prefix */
    public static final String PJL_PREFIX = "@PJL";

    /** UEL command */
    public static final String UEL_CMD = "\033%-12345X";

    // JCL INFO commands
    /** Queue Information Command */
    public static final String XES_QUEUE_CMD = "INFO XESQUEUE";

    /** Xes accounting Command */
    public static final String XES_ACCOUNTING_CMD = "INFO XESACCOUNTING";

    /** Configuration Information Command */
    public static final String XES_CONFIG_CMD = "INFO CONFIG";

    /** Personality ID Command */
    public static final String XES_ID_CMD = "INFO ID";

    /** Media attributes */
    public static final String XES_MEDIA_CMD = "INFO XESMEDIA";

    /** Available JCL variables command */
    public static final String XES_VARIABLES_CMD = "INFO VARIABLES";

    // JCL operators
    /** Set Command */
    public static final String SET_CMD = "SET";

    /** Enter language name */
    public static final String ENTER_CMD = "ENTER";

    /** Language name */
    public static final String LANG_CMD = "LANGUAGE";

    /** Inquire Command */
    public static final String INQUIRE_CMD = "INQUIRE";

    /** Default Inquire Command */
    public static final String DINQUIRE_CMD = "DINQUIRE";

    /** Job Command */
    public static final String JOB_CMD = "JOB";

    /** Identify Command */
    public static final String NAME_CMD = "NAME";

    /** End Job Command */
    public static final String EOJ_CMD = "EOJ";

    /** XESCANCEL command */
    public static final String XESCANCEL_CMD = "COMMENT XESCANCEL USERJOBID";

    /** XESCANCEL command */
    public static final String XESCANCEL_NAME_CMD = "COMMENT XESCANCEL NAME";

    /** XESMEDIASET command */
    public static final String XESMEDIASET_CMD = "COMMENT XESMEDIASET ";

    /** XESJOBSET command */
    public static final String XESJOBSET_CMD = "COMMENT XESJOBSET USERJOBID";

    /** XESJOBSET name command */
    public static final String XESJOBSET_NAME_CMD = "COMMENT XESJOBSET USERJOBID";

    /** XESNAME command */
    public static final String XESNAME_CMD = "COMMENT XESNAME NAME";

    /** Command to get printer's current status */
    public static final String XES_SYS_STAT_CMD = "INFO XES_SYS_STAT";

    // JCL values
    public static final String OWNER_CMD = "OWNER";

    /**
     * Variable names used on the left side of SET commands.
     */
    public static final String PASSWORD_CMD = "PASSWORD";

    public static final String ACCTNUM_CMD = "ACCTNUM";

    public static final String SUBACCTNUM_CMD = "SUBACCTNUM";

    public static final String EQUITRAC_ACCTID_CMD = "ACCT_ACCTID";

    public static final String EQUITRAC_USERID_CMD = "ACCT_USERID";

    public static final String UNITS_CMD = "UNITS";

    public static final String DEFAULT_CMD = "DEFAULT";

    public static final String RESET_CMD = "RESET";

    // PJLMapFinder objects.
    /** @see #foldingMap */
    public static PJLMapValue[] foldingList = {new PJLMapValue(0, "FOLD_BYPASS"),
                                               new PJLMapValue(1, "FOLD_190_MARGIN"),
                                               new PJLMapValue(2, "FOLD_190"),
                                               new PJLMapValue(3, "FOLD_210"),
                                               new PJLMapValue(4, "FOLD_ANSI_A"),
                                               new PJLMapValue(5, "FOLD_ARCH_A"),
                                               new PJLMapValue(6, "FOLD_7HALFX11"),
                                               new PJLMapValue(7, "FOLD_7HALFX11_MARGIN")};
    /**
     * Index 0 (FOLD_BYPASS) is the value written by the finisher bypass path in
     * addJobFinishingPjl.
     */
    public static PJLMapFinder foldingMap = new PJLMapFinder("FOLDER_GERA", foldingList);

    /** @see #dataFormatMap */
    public static PJLMapValue[] dataFormatList = {new PJLMapValue(0, "AUTO"),
                                                  new PJLMapValue(1, "CALCOMP"),
                                                  new PJLMapValue(2, "CALS1"),
                                                  new PJLMapValue(3, "CALS2"),
                                                  new PJLMapValue(4, "TIFF6"),
                                                  new PJLMapValue(5, "HPGL758X"),
                                                  new PJLMapValue(6, "HPGL2"),
                                                  new PJLMapValue(7, "TIFF6"),
                                                  new PJLMapValue(8, "CGM"),
                                                  new PJLMapValue(9, "POSTSCRIPT"),
                                                  new PJLMapValue(10, "POSTSCRIPT"),
                                                  new PJLMapValue(11, "JPEG")};
    /**
     * Built with an empty keyword, so callers supply the variable name. Ids 4 and 7 both map to
     * TIFF6, and 9 and 10 both map to POSTSCRIPT, so a value does not identify a single id.
     */
    public static PJLMapFinder dataFormatMap = new PJLMapFinder("", dataFormatList);

    /**
     * @ivar mediaSourceMap List for mapping <CODE>MediaSource</CODE> settings
     *      to JCL variables.
     */
    public static PJLMapValue[] mediaSourceList = {new PJLMapValue(0, "AUTO"),
                                                   new PJLMapValue(1, "ROLL1"),
                                                   new PJLMapValue(2, "ROLL2"),
                                                   new PJLMapValue(3, "ROLL3"),
                                                   new PJLMapValue(4, "ROLL4"),
                                                   new PJLMapValue(5, "MANUAL_FD"),
                                                   new PJLMapValue(6, "ANY"),
                                                   new PJLMapValue(7, "ANY_ROLL"),
                                                   new PJLMapValue(8, "ANY_TRAY"),
                                                   new PJLMapValue(9, "TRAY1"),
                                                   new PJLMapValue(10, "TRAY2")};

    public static PJLMapFinder mediaSourceMap = new PJLMapFinder("MEDIASOURCE", mediaSourceList);
    
    /**
     * @ivar justXMap List for mapping JustificationX settings
     * to JCL variables.
     */
    public static PJLMapValue[] justXList = {new PJLMapValue(2, "LEFT"),
                                             new PJLMapValue(3, "CENTER"),
                                             new PJLMapValue(4, "RIGHT"),
                                             new PJLMapValue(5, "LEADING"),
                                             new PJLMapValue(6, "TRAILING")};

    /**
     * Ids start at 2. Id 1 means an absolute position and is handled in addStampPjl before this
     * map is consulted.
     */
    public static PJLMapFinder justXMap = new PJLMapFinder("JUSTIFYX", justXList);

    /**
     * @ivar justYMap List for mapping JustificationY settings
     * to JCL variables.
     */
    public static PJLMapValue[] justYList = {new PJLMapValue(2, "TOP"),
                                             new PJLMapValue(3, "CENTER"),
                                             new PJLMapValue(4, "BOTTOM")};

    /**
     * Ids start at 2. Id 1 means an absolute position and is handled in addStampPjl.
     */
    public static PJLMapFinder justYMap = new PJLMapFinder("JUSTIFYY", justYList);

    /** List for mapping the "Sort Bin" dropdown to JCL. */
    private static PJLMapValue[] sortListDF = {new PJLMapValue(0, "DONTCARE"),
                                               new PJLMapValue(1, "BIN_1"),
                                               new PJLMapValue(2, "BIN_2"),
                                               new PJLMapValue(3, "BIN_3"),
                                               new PJLMapValue(4, "BIN_4"),
                                               new PJLMapValue(5, "BIN_5"),
                                               new PJLMapValue(6, "BIN_6"),
                                               new PJLMapValue(7, "BIN_7"),
                                               new PJLMapValue(8, "BIN_8"),
                                               new PJLMapValue(9, "BIN_9"),
                                               new PJLMapValue(10, "BIN_10"),
                                               new PJLMapValue(11, "BIN_11"),
                                               new PJLMapValue(12, "BIN_12"),
                                               new PJLMapValue(13, "BIN_13")};

    public static PJLMapFinder sortDF = new PJLMapFinder("FINISHBIN", sortListDF);

    /** List for mapping the "Title Block" dropdown to JCL. */
    private static PJLMapValue[] tbListDF = {new PJLMapValue(0, "DONTCARE"),
                                             new PJLMapValue(16, "UPPERLEFT"),
                                             new PJLMapValue(8, "UPPERRIGHT"),
                                             new PJLMapValue(2, "LOWERLEFT"),
                                             new PJLMapValue(4, "LOWERRIGHT")};

    /**
     * These ids are the bit values 2, 4, 8 and 16 rather than a sequence, and they are listed out
     * of numeric order.
     */
    public static PJLMapFinder titleDF = new PJLMapFinder("TITLEBLOCK", tbListDF);

    /** List for mapping the "Collate" options to JCL. */
    private static PJLMapValue[] collateList = {new PJLMapValue(0, "OFF"),
                                                new PJLMapValue(1, "FORWARD"),
                                                new PJLMapValue(2, "REVERSE")};

    /**
     * Built with an empty keyword, so callers supply the variable name.
     */
    public static PJLMapFinder collateMap = new PJLMapFinder("", collateList);

    // A collection of methods shared by subclasses of CmdInteractor. These
    // methods add JCL commands to the job control command string
    /**
     * This method adds a JCL Inquire command to the embedded command buffer.
     * @param  aVariable_name the variable name to be inquired
     */
    public void addInquireCommand(String aVariable_name)
    {
        // add the Inquire command to the job control command string
        jobCtrlBuffer.append(PJL_PREFIX + " " + INQUIRE_CMD + " ");
        // Every add method ends its command with CR, so commands can be appended back to back.
        jobCtrlBuffer.append(aVariable_name + CR);
    }

    /**
     * This method adds a JCL Reset command to the embedded command buffer.
     * It immediately invalidates the job control line information and returns the
     * printer to the active job mode.
     */
    public void addResetCommand()
    {
        // add the reset command to the job control command string
        jobCtrlBuffer.append(PJL_PREFIX + " " + RESET_CMD);
        jobCtrlBuffer.append(CR);
    }

    /**
     * This method builds a JCL Inquire command.
     *
     * @param  var the variable name to be inquired
     * @return the JCL Inquire command string
     */
    protected String getInquireCommand(String var)
    {
        // Unlike the add methods, this adds no trailing CR; the caller terminates the line.
        return new StringBuffer(PJL_PREFIX).append(" ").append(INQUIRE_CMD).append(" ").
            append(var).toString();
    }//end getInquireCommand(String)

    /**
     * This method builds a JCL Info command.
     *
     * @param  var the variable name to be inquired
     * @return the JCL INFO command string
     */
    protected String getInfoCommand(String var)
    {
        // The argument is the whole INFO phrase, e.g. XES_QUEUE_CMD gives "@PJL INFO XESQUEUE".
        return new StringBuffer(PJL_PREFIX).append(" ").append(var).toString();
    }//end getInfoCommand(String)


    /**
     * This method adds a JCL Default Inquire command to the job control command string
     *
     * @param  aVariable_name the variable name to be inquired
     */
    public void addDInquireCommand(String aVariable_name)
    {
        // add the Default Inquire command to the job control command string
        jobCtrlBuffer.append(PJL_PREFIX + " " + DINQUIRE_CMD + " ");
        jobCtrlBuffer.append(aVariable_name + CR);
    }

    /**
     * This method adds stamp information to the embedded command buffer.
     *
     * @param aRaster_stamp the raster strip to be added to the job control string
     */
    public void addStampPjl(RasterStamp aRaster_stamp)
    {
        // When the stamp is not applied, the id becomes an empty quoted string ("").
        String stampIDVar = new String("\"" + (aRaster_stamp.getApplyStamp()
                                               ? aRaster_stamp.getStamp()
                                               : "" ) + "\"");

        // Always sent, even when not stamping, so the printer receives an empty stamp id in that
        // case.
        addSetCommand("RASTERSTAMPID", stampIDVar);

        // don't add additional raster stamp commands if we aren't stamping
        if (stampIDVar.equals("\"\""))
            return;

        // Scaling
        String scaleMode = new String((aRaster_stamp.getScalingSelect() == 4)
                                      ? "RELATIVE"
                                      : "ABSOLUTE");
        // Scaling select 4 means RELATIVE; every other value means ABSOLUTE.
        addSetCommand("RASTERSTAMPSCALEMODE", scaleMode);
        addSetCommand("RASTERSTAMPSCALING", aRaster_stamp.getScaling());

        // Rotation
        addSetCommand("RASTERSTAMPROTATE", aRaster_stamp.getRotation());

        // Horizontal positioning
        int units = aRaster_stamp.getUnits();
        double pos;
        // Id 1 means an absolute position, which is sent as a number; any other id goes through
        // justXMap.
        int afcOptionId = aRaster_stamp.getXPosSelect();
        String justValue;

        // afcOptionId will be 1 for absolute so use the actual position for
        // the set command.  for justification just use a simple justificaton.
        if (afcOptionId == 1)
        {
            pos = aRaster_stamp.getXPos();
            // For example, a position of 12 in unit 1 is sent as RASTERSTAMPLOCX=12.0.
            justValue = new String(formatUnits(pos, units));
        }
        else
            // use justification
            justValue = new String(justXMap.getValue(afcOptionId));
        addSetCommand("RASTERSTAMPLOCX", justValue);
        
        // Vertical positioning
        afcOptionId = aRaster_stamp.getYPosSelect();
        if (afcOptionId == 1)
        {
            // The vertical position uses the same units value as the horizontal one.
            pos = aRaster_stamp.getYPos();
            justValue = new String(formatUnits(pos, units));
        }
        else
            // use justification
            justValue = new String(justYMap.getValue(afcOptionId));
        addSetCommand("RASTERSTAMPLOCY", justValue);
    }
    
    /**
     * This method converts an AFC Job Finishing object into a JCL command.
     *
     * @param aJFD the AFC Job Finishing data structure
     */
    protected void addJobFinishingPjl(JobFinishingData aJFD)
    {
        int afcOptionID;

        try
        {
            // A null or empty folder path skips to the bypass handler through the exception thrown
            // below.
            String varName = null;
            String varValue = null;
            String jobFinProgFName = aJFD.getFolderPath();

            // Get default folding selection
            afcOptionID = aJFD.getFolderMethod();
            // These defaults stay in place on every bypass path; they change only after a program
            // is accepted.
            aJFD.setGFI(false); // Assume GFI not present
            aJFD.setBypass(true);
            if ((jobFinProgFName != null) && !(jobFinProgFName.equals("")))
            {
                // Load job finishing program
                TaggedKeyword tk = new TaggedKeyword();
                TaggedKeywordIO tkio = new TaggedKeywordIO();
                tkio.load(jobFinProgFName,tk);
                tk.selectSection("Finisher");
                double iniVersion = tk.getDouble("Version");
                // The key is "Program" plus the folder method id, e.g. method 3 reads "Program3".
                StringBuffer buf = new StringBuffer("Program").append(afcOptionID);
                String progName = tk.getText(buf.toString());
                
                // TODO: Need to handle the good, bad, and the ugly of Bypass!
                if (progName.indexOf("BYPASS") != -1 ||
                    progName.indexOf("ByPass") != -1 ||
                    progName.indexOf("Bypass") != -1 ||
                    progName.indexOf("bypass") != -1)
                    throw new AppException("BYPASS the Finisher");
                
                buf = new StringBuffer("\"").append(progName).append("\"");
                
                // Before version 1.0 the name goes to FOLDER_GERA unquoted; from 1.0 on it goes to
                // FINISHPROGID quoted, e.g. FINISHPROGID="P1".
                varName = (iniVersion < 1.0) ? "FOLDER_GERA" : "FINISHPROGID";
                varValue = (iniVersion < 1.0) ? progName : buf.toString();
                addSetCommand(varName, varValue); 
                
                // Reached only when the program name contains no bypass marker.
                aJFD.setBypass(false);
                // The tab, punch, margin, cross fold and sort bin settings are sent, and GFI is
                // set, only from version 1.0 on.
                if (iniVersion >= 1.0)
                {
                    // Set the Tabs flag.
                    varValue = (aJFD.getTab()) ? "TABSON" : "TABSOFF";
                    addSetCommand("FINISHTABS", varValue);
 
                    // Set the Punch flag.
                    varValue = (aJFD.getPunch()) ? "PUNCHON" : "PUNCHOFF";
                    addSetCommand("FINISHPUNCH", varValue);
                    
                    // Set the Margin flag.
                    varValue = (aJFD.getMargin()) ? "USEPROGRAM" : "MARGINSOFF";
                    addSetCommand("FINISHMARGINS", varValue);
                    
                    // Set the Cross Fold flag.
                    varValue = (aJFD.getCrossFold()) ? "USEPROGRAM" : "CROSSFOLDOFF";
                    addSetCommand("FINISHCROSSFOLD", varValue);
                    
                    // Set the Sort Bin
                    afcOptionID = aJFD.getSortBin();
                    // For example, sort bin id 3 gives FINISHBIN=BIN_3.
                    addSetCommand(sortDF.getKeyword(), sortDF.getValue(afcOptionID));
                    
                    aJFD.setGFI(true);
                }
            }
            else
                // no finishing program: bypass the finisher
                throw new AppException();
        }
        catch (AppException aae)
        {
            // Bypass the Finisher 
            afcOptionID = 0;
            // Bypass sends FOLDER_GERA=FOLD_BYPASS and FINISHPROGID="BYPASS". Commands appended
            // before the exception are not removed.
            addSetCommand(foldingMap.getKeyword(), foldingMap.getValue(afcOptionID));
            StringBuffer buf = new StringBuffer("\"").append("BYPASS").append("\"");
            addSetCommand("FINISHPROGID", buf.toString());            
        }
    }//end addJobFinishingPjl(JobFinishingData)
    
    /**
     * This method adds a JCL Set command to the embedded command buffer. Used for "set"
     * calls which require a string value.
     *
     * @param  aVariable_name the name of the variable in the Set command
     * @param  aValue the value in the Set command
     */
    public void addSetCommand(String aVariable_name, String aValue)
    {
        jobCtrlBuffer.append(PJL_PREFIX + " " + SET_CMD + " ");
        // The value is appended unchanged; callers add quotes where a string needs them.
        jobCtrlBuffer.append(aVariable_name + "=" + aValue + CR);
    }

    /**
     * This method adds a JCL Set command to the embedded command buffer. Used for "set"
     * calls which require an integer value.
     *
     * @param  aVariable_name the name of the variable in the Set command
     * @param  aValue the value in the Set command
     */
    public void addSetCommand(String aVariable_name, int aValue)
    {
        jobCtrlBuffer.append(PJL_PREFIX + " " + SET_CMD + " ");
        // For example, ("UNITS", 1) appends "@PJL SET UNITS=1" followed by CR.
        jobCtrlBuffer.append(aVariable_name + "=" + Integer.toString(aValue) + CR);
    }

    /**
     * This method adds a JCL Set command to the embedded command buffer. Used for "set"
     * calls which require a double value.
     *
     * @param  aVariable_name the name of the variable in the Set command
     * @param  aValue the value in the Set command
     */
    public void addSetCommand(String aVariable_name, double aValue)
    {
        jobCtrlBuffer.append(PJL_PREFIX + " " + SET_CMD + " ");
        // Double.toString switches to exponent form from 10^7 upward, e.g. 1.0E7, and writes 2 as
        // 2.0.
        jobCtrlBuffer.append(aVariable_name + "=" + Double.toString(aValue) + CR);
    }

    /**
     * This method adds a JCL Set command to the embedded command buffer. Used for "set"
     * calls that specify ON or OFF.
     *
     * @param  aVariable_name the name of the variable in the Set command
     * @param  aOnOffFlag the flag object specifying ON or OFF
     */
    public void addOnOffCommand(String aVariable_name, boolean aOnOffFlag)
    {
        // Written through the string SET, so the result reads VAR=ON or VAR=OFF.
        String value = aOnOffFlag ? "ON" : "OFF";
        addSetCommand(aVariable_name, value);
    }

    /**
     * This method adds a JCL Set Default Command.
     *
     * @param  aVariable_name the name of the variable to set
     * @param  aOnOffFlag the flag object specifying ON or OFF
     */
    public void addDefaultCommand(String aVariable_name, boolean aOnOffFlag)
    {
        // add the Default command to the job control command string
        String value = aOnOffFlag ? "ON" : "OFF";
        // Same layout as SET, but with DEFAULT as the operator.
        jobCtrlBuffer.append(PJL_PREFIX + " " +  DEFAULT_CMD + " ");
        jobCtrlBuffer.append(aVariable_name + "=" +  value + CR);
    }

    /**
     * This method formats an XES JCL command.
     * @param  aValue the value in the Set command
     * @param  aUnits the units: 0 - english, 1 - metric
     * @return the formatted String
     */
    public String formatUnits(double aValue, int aUnits)
    {
        // Values in unit 0 are converted to unit 1, so the printer always receives unit 1 values;
        // other unit codes pass through unchanged.
        if (aUnits == 0)
            aValue = Units.convertUnits(aValue, 0, 1);
        // The result always has decimal form, e.g. 5 becomes "5.0".
        return new Double(aValue).toString();
    }

    /**
     * This method validates the echoed command.
     * @param  aEcho the echo received from the printer
     * @param  aCmdString the command string
     * @exception AppException thrown when the echoed command doesn't match the command sent
     */
    protected void validateEcho(String aEcho, String aCmdString)
        throws AppException
    {
        // The printer may echo the command with a leading form feed, so both the plain and the
        // form feed prefixed echo are accepted.
        String ff = new StringBuffer().append(FinessCmdInteractor.FF).
            append(aCmdString).toString();

        // A null echo or a null command always fails validation.
        if (aEcho == null ||
            aCmdString == null ||
            (!aEcho.equals(aCmdString) &&
             !aEcho.equals(ff)))
        {
            // Expected and received text is printed only when spew is set; the exception is thrown
            // either way.
            if (spew != null)
            {
                System.err.print("Expected = ");
                System.err.println(aCmdString);

                System.err.print("Received = ");
                System.err.println(aEcho);
            }

            AppException ae = new AppException("Unexpected response received from printer", 4);
            throw ae;
        }
    }//end validateEcho(String, String)
}
