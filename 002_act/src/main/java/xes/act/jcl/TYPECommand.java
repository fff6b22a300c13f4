package xes.act.jcl;

/**
 * The TYPE command specifies the representation type.  The
 * default representation type is ASCII Non-print.
 */

public class TYPECommand implements FTPCommand {
        /**
         * Serialization version shared by the classes in these files.
         */
        private static final long serialVersionUID = 7526472295622777712L;

    private String parameter;

    /**
  * constructor
  */

  public TYPECommand(String parameter) {
      this.parameter = parameter;
  }


  /**
   * Returns the command in String format.
   * @return Contains command and the arguments.
   */

  public String toString() {
      // The command word is lower case, followed by a space and the parameter.
      return "type " + parameter;
  }


  /**
   * Provides the command as an integer.
   * @return Contains the command as an integer.
   */

  public int toInt() {
      return 6;
  }


  /**
   * Reads the response from the TYPE command.  Only the first
   * digit of the response code is checked.
   * @param response Contains the response from the command.
   * @exception FTPException Contains error message.
   */

  public void recvResponse(String response) throws FTPException{
      // The response needs at least two characters, since charAt(0) and substring(0,2) throw on
      // shorter strings. Any reply starting with 2 is accepted.
      if (response.charAt(0) != '2') {
          // Example: the reply "504 ..." is reported as "50".
          throw new FTPException(5, response.substring(0,2));
      }
  }

}
