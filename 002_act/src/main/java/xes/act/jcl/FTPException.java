/*
 * Carries an FTP failure as a command code, a reply code string and an optional parameter, and
 * turns them into a localized message and a fatal flag. Constructors that take no command code set
 * NO_CMD and error "-1". For those, getMessage falls back to the base exception's first message or
 * a generic text, and isFatal reports true.
 */
package xes.act.jcl;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

public class FTPException extends AppException {
	private static final long serialVersionUID = 7526472295622777712L;
	//===========================================================================================
	// define constants for the various types of FTPExceptions
	//===========================================================================================
    public static final int NO_CMD = -1;
	
	/**
	 * These codes differ from the numbers the command classes return from toInt; for example, CWD
	 * is 2 here and 3 there.
	 */
	public static final int USER_CMD 	= 0;
	public static final int PASS_CMD 	= 1;
	public static final int CWD_CMD 	= 2;
	public static final int DELE_CMD 	= 3;
	public static final int RETR_CMD 	= 4;
	public static final int TYPE_CMD 	= 5;
	public static final int OPEN_SOCK_CMD 	= 6;
	public static final int PASV_CMD 	= 7;
	public static final int NLST_CMD 	= 8;
	public static final int QUIT_CMD 	= 9;

    /**
     * These three codes share the switches with the command codes; the first two need parameters
     * to build their message.
     */
    public static final int BASE_DIR_NOT_FOUND = 10; 
    public static final int BASE_DIR_NOT_WRITEABLE = 11;
    public static final int FILE_INDEX_IO_ERROR = 12;
	 
    public final static String NO_FTP_ERROR_CODE = "000";
    
	//===========================================================================================
    // instance variables
    //===========================================================================================
	private String parameters;
	/**
	 * Reply code text: "-1" from the constructors without a command, or the first two reply
	 * characters when set by the command classes' failure paths.
	 */
	private String FTPError;

    /**
     * Selects the message and the fatality; NO_CMD (-1) falls to the default branch of both
     * switches.
     */
    private int FTPCommand; 
	
	public FTPException() {
		super();
		setFTPCommand(NO_CMD);
		setFTPError("-1");
		parameters = null;
	}

	public FTPException(String s) {
		super(s);
		setFTPCommand(NO_CMD);
		setFTPError("-1");
		parameters = null;
	}

	public FTPException(int severity) {
		super(severity);
		setFTPCommand(NO_CMD);
		setFTPError("-1");
		parameters = null;
	}

	public FTPException(String s, int severity) {
		super(s, severity);
		setFTPCommand(NO_CMD);
		setFTPError("-1");
		parameters = null;
	}
	
	/**
	 * Passes no message to the base class, so getMessage relies on the command code for its text.
	 */
	public FTPException(int FTPCommand, String FTPError, String parameters) {
		setFTPCommand(FTPCommand);
		setFTPError(FTPError);
		this.parameters = parameters;
	}
	
	public FTPException(int FTPCommand, String FTPError) {
		setFTPCommand(FTPCommand);
		setFTPError(FTPError);
		this.parameters = null;
	}

	public int getFTPCommand() {
		return FTPCommand;
	}
	
	public void setFTPCommand(int FTPCommand) {
		this.FTPCommand = FTPCommand;
	}
	
	public String getFTPError() {
		return FTPError;
	}
	
	private void setFTPError(String FTPError) {
		this.FTPError = FTPError;
	}

	/**
	 * provide a default for this which is "true"
	 */
	public boolean isFatal() {
		boolean fatalStatus;
        
		// Only DELE_CMD yields false; every other code, including NO_CMD and unknown values, is
		// fatal.
		switch(FTPCommand) {
			case USER_CMD: fatalStatus = true; break;
			case PASS_CMD: fatalStatus = true; break;
			case CWD_CMD: fatalStatus = true; break;
			case DELE_CMD: fatalStatus = false; break;
			case RETR_CMD: fatalStatus = true; break;
			case TYPE_CMD: fatalStatus = true; break;
			case OPEN_SOCK_CMD: fatalStatus = true; break;
			case PASV_CMD: fatalStatus = true; break;
			case NLST_CMD: fatalStatus = true; break;
			case QUIT_CMD: fatalStatus = true; break;
			case BASE_DIR_NOT_FOUND: fatalStatus = true; break;
			case BASE_DIR_NOT_WRITEABLE: fatalStatus = true; break;
			case FILE_INDEX_IO_ERROR: fatalStatus = true; break;
			default: fatalStatus = true;
			}
		
		return fatalStatus;
	}



	/** 
	 * create the String to be displayed.
	 * provide a default for this.
     */
	public String getMessage() {
			
		// USER, PASS, CWD, RETR and both directory codes wrap parameters in a new String, so they
		// need a non-null parameters value; new String(null) throws, and the two-argument
		// constructor leaves it null.
		switch(FTPCommand) {
			case USER_CMD: {
				// Provides an argument array '{new String(str)}'
				Object[] userArg = { new String(parameters) };
				return UtilI18N.getText("Msg.FTP.BadUserName", userArg );
			}
			
			case PASS_CMD: {
				Object[] passArg = { new String(parameters) };
				return UtilI18N.getText( "Msg.FTP.BadPassword", passArg );
			} 
			case CWD_CMD: {
				Object[] cwdArg = { new String(parameters) };
				return UtilI18N.getText( "Msg.FTP.ChangeDirectoryFailure", cwdArg );
			} 
			case DELE_CMD:
				return UtilI18N.getText( "Msg.FTP.FileDeleteFailure" );
			
			case RETR_CMD: { 
				Object[] retrArg = { new String(parameters) };
				return UtilI18N.getText( "Msg.FTP.RetrievalFailure", retrArg );
			} 
			case TYPE_CMD: { 
				return UtilI18N.getText("Msg.FTP.SetTypeFailure");
			} 
			case OPEN_SOCK_CMD: {
				return UtilI18N.getText("Msg.ScannerConnectFailure");
				} 
			case PASV_CMD:
				return UtilI18N.getText( "Msg.FTP.ScannerListenFailure" );
						
			case NLST_CMD: {
				return UtilI18N.getText( "Msg.FTP.DirectoryContentsFailure" );
				}
				
			case QUIT_CMD: {
				return UtilI18N.getText( "Msg.FTP.DisconnectFailure" );
				}
			case BASE_DIR_NOT_FOUND: {
				Object[] baseDirArg = { new String(parameters) };
				return UtilI18N.getText( "Msg.FTP.DirectoryNotFound", baseDirArg );
				}
				
			case BASE_DIR_NOT_WRITEABLE: {
				Object[] baseDirArg = { new String(parameters) };
				return UtilI18N.getText( "Msg.FTP.NoWritePermission", baseDirArg );
				}
				
			case FILE_INDEX_IO_ERROR: {
				return UtilI18N.getText( "Msg.FTP.FileCreateFailure" );
				}
				
			// Used for NO_CMD and unknown codes: it returns the base exception's first stored
			// message if there is one, otherwise a generic application error text.
			default: {
				if (super.getMsgCount() != 0)
					return super.getMsg(0);
				else
					return UtilI18N.getText("Msg.ApplicationError");
				}
			}
	}
}
