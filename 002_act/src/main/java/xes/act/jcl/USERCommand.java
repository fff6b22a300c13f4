package xes.act.jcl;

/**
 * This command issues user to the FINESS peripheral.
 */

public class USERCommand implements FTPCommand {
        private static final long serialVersionUID = 7526472295622777712L;

    private String parameter;


    /**
     * Constructor.
     * @param parameter Contains the USER name.
     */

    public USERCommand(String parameter) {
        this.parameter = parameter;
    }


    /**
     * Returns the USERCommand in string format.
     * @return Returns the string format.
     */

    public String toString() {
        return "user " + parameter;
    }


    /**
     * Returns the USER command in integer form.
     * @return Contains the USER command in integer form.
     */

    public int toInt() {
        // 1 identifies USER among the FTPCommand integer codes.
        return 1;
    }


    /**
     * Checks for proper user response.
     * @param response Contains the response to the User command.
     * @exception FTPException Contains error message.
     */

    public void recvResponse(String response) throws FTPException{
        // Only a reply starting with 3 is accepted. Every other first digit, 2 included, throws.
        // The response must have at least two characters.
        if (response.charAt(0) != '3') {
            // The user name is passed along with the first two code digits.
            throw new FTPException(0, response.substring(0,2),
                                   parameter);
        }
    }

}
