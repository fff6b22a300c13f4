package xes.javalib.connection;

import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.StatusBarEvent;

public class SerialConnection extends CommConnection {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

  /**
   * The default open and receive timeout is 30000 ms, used both when opening the port and as the
   * receive timeout.
   */
  public SerialConnection() {
    super();
    appName = UtilI18N.getText("UNKNOWN");
    timeout = 30000;
  }

  /**
   * @param appName Name of application to use when "opening" ports.
   */
  public SerialConnection(String appName, int timeout) {
    super();
    this.appName = appName;
    this.timeout = timeout;
  }

  public SerialConnection(SerialParameters parameters) {
    super();
    appName = UtilI18N.getText("UNKNOWN");
    timeout = 30000;
    this.parameters = parameters;
  }

  /**
   * Open serial port.
   *
   * @throws ConnectionException

   */
  @Override
  public void open() throws ConnectionException {

    // Flag indicating whether or not connection
    // to port was successful
    boolean isConnected = false;

    // Counter used for connection retries
    int ntries = 0;

    // Parameters must be set before opening; null fails before any port lookup or logging.
    if(parameters == null) {
      throw new ConnectionException(UtilI18N.getText("Msg.BadSerialParms"));
    }

    // Log status message
    String[] logMsg = {"Attempting to open serial port with the " + "following parameters:",
                       "  Port name = " + ( (SerialParameters) parameters).getPortName(),
                       "  Baud Rate = " + ( (SerialParameters) parameters).getBaudRate(),
                       "  Data bits = " + ( (SerialParameters) parameters).getDatabits(),
                       "  Stop bits = " + ( (SerialParameters) parameters).getStopbits(),
                       "  Parity = " + ( (SerialParameters) parameters).getParity(),
                       "  Flow in = " + ( (SerialParameters) parameters).getFlowControlIn(),
                       "  Flow out = " + ( (SerialParameters) parameters).getFlowControlOut(),
                       "",
    };
    UtilLog.log(logMsg);

    // Get port identifier
    try {
      // An unknown port name becomes a ConnectionException carrying the name, with no retry.
      portId = CommPortIdentifier.getPortIdentifier( ( (SerialParameters) parameters)
          .getPortName());
    }
    catch (NoSuchPortException e) {
      throw new ConnectionException(UtilI18N.getText("Msg.BadPortID",
                                                     new
                                                     String[] {
                                                     ( (SerialParameters) parameters)
                                                     .getPortName()}));
    }

    if(portId != null) {

      UtilLog.log("  Port ID obtained");

      // Make sure that we can get a connection to the port
      while(!isConnected) {
        // Only PortInUseException is retried. ntries counts retries, so a limit of 3 allows 4 open
        // attempts (ntries 0 to 3), and the fourth failure is thrown.
        try {

          // Check to see if connection has been 
          // aborted. If so, tell calling thread
          // we are aborting.
          if( (Thread.currentThread() instanceof CancellableThread) &&
              ( (CancellableThread) (CancellableThread) Thread.currentThread()).
              isCancelled() == true) {

            UtilLog.log("Serial Connection open cancelled");

            throw new ConnectionException(UtilI18N.getText(
                "Msg.ConnectionInterrupted"));
          }
          else {
            UtilLog.log("  Connection attempt = " + ntries);

            // Log status message
            if(ntries > 0 && statusListener != null) {
              statusListener.reportStatus(new StatusBarEvent(this,
                  UtilI18N.getText("Msg.ConnectionAttemptN",
                                   new Integer[] {new Integer(ntries),
                                   new Integer(getRetryLimit())})));
            }

            port = (SerialPort) portId.open(appName, timeout);

            // A port that cannot take a receive timeout is still kept open and used without one.
            try {
              port.enableReceiveTimeout(timeout);
            }
            catch (UnsupportedCommOperationException unExp) {
              UtilLog.log(
                  "Serial Port operation not supported, ignoring and continuing on");
              unExp.printStackTrace();
            }

            isConnected = true;

          } // END if isCancelled

        }
        catch (PortInUseException piuExp) {

          // Check to see if connection has been 
          // aborted. If so, tell calling thread
          // we are aborting.
          if( (Thread.currentThread() instanceof CancellableThread) &&
              ( (CancellableThread) (CancellableThread) Thread.currentThread()).
              isCancelled() == true) {

            UtilLog.log("Serial Connection open cancelled");

            throw new ConnectionException(UtilI18N.getText(
                "Msg.ConnectionInterrupted"));
          }
          else {

            if(ntries < Connection.getRetryLimit()) {
              // increment counter
              ntries++;

              // sleep
              sleep();
            }
            else {
              throw new ConnectionException(piuExp.getMessage());
            }
          } // END if isCancelled
        }

      } // END while is connected

    } // END if port id not null

    UtilLog.log("  Port opened");

    setConnectionParameters();

    UtilLog.log("  Serial Parameters set");

    // The open flag is set only after the port is open and its parameters have been applied.
    open = true;

  } // END open

  public void setConnectionParameters() {

    // The port's current settings are read first so they can be copied back into the parameters if
    // applying the new ones fails.
    int oldBaudRate = ( (SerialPort) port).getBaudRate();
    int oldDatabits = ( (SerialPort) port).getDataBits();
    int oldStopbits = ( (SerialPort) port).getStopBits();
    int oldParity = ( (SerialPort) port).getParity();
    int oldFlowControl = ( (SerialPort) port).getFlowControlMode();

    // Set port parameters
    try {

      ( (SerialPort) port).setSerialPortParams( ( (SerialParameters) parameters).
                                               getBaudRate(),
                                               ( (SerialParameters) parameters).
                                               getDatabits(),
                                               ( (SerialParameters) parameters).
                                               getStopbits(),
                                               ( (SerialParameters) parameters).
                                               getParity());
    }
    catch (UnsupportedCommOperationException e) {
      // On failure the port keeps its old settings, and the parameters object is overwritten with
      // them so both agree. No exception reaches the caller.
      String[] logMsg = {"Failed to set serial port parameters",
                         "Restoring original settings", e.getMessage()};
      UtilLog.log(logMsg);

      // Restore original parameters
      ( (SerialParameters) parameters).setBaudRate(oldBaudRate);
      ( (SerialParameters) parameters).setDatabits(oldDatabits);
      ( (SerialParameters) parameters).setStopbits(oldStopbits);
      ( (SerialParameters) parameters).setParity(oldParity);

    }

    // Set port flow control
    try {
      ( (SerialPort) port).setFlowControlMode( ( (SerialParameters) parameters).
                                              getFlowControlIn() |
                                              ( (SerialParameters) parameters).
                                              getFlowControlOut());
    }
    catch (UnsupportedCommOperationException e) {
      // Flow-in and flow-out flags are OR-ed into one port mode, so on failure the single old mode
      // is written to both fields.
      String[] logMsg = {"Failed to set serial port flow control",
                         "Restoring original settings", e.getMessage()};
      UtilLog.log(logMsg);

      // Restore original flow control
      ( (SerialParameters) parameters).setFlowControlIn(oldFlowControl);
      ( (SerialParameters) parameters).setFlowControlOut(oldFlowControl);

    }
  }

  /**
   * Static method for getting the serial port ID's.
   *
   * @return  Array of serial port ids.
   */
  public static String[] whatsAvailable() {
    // Declare port variables
    Enumeration<CommPortIdentifier> availPorts = null;
    CommPortIdentifier portId = null;
    // The enumeration is never stored in a field; only the name list is returned.
    Vector<String> whatsAvail = new Vector<String>();

    // Get all comm ports available on the system.
    availPorts = CommPortIdentifier.getPortIdentifiers();

    // Null is returned only when there is no enumeration. A system with no serial ports yields a
    // zero-length array.
    if(availPorts == null) {
      return null;
    }

    // Loop through all the available ports
    while(availPorts.hasMoreElements()) {
      // Get next available port id
      portId = (CommPortIdentifier) availPorts.nextElement();

      // Verify that we actually got a port id
      if(portId != null &&

         // Check to see if we have a serial port id
         portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {

        // Add port id to static Vector of all port ids
        portIds.addElement(portId);

        // Add port name to list of available ports
        whatsAvail.addElement(portId.getName());
      }
    }

    // If have some ports
    if(whatsAvail != null) {
      // Put them in an array
      String[] portNames = new String[whatsAvail.size()];

      // whatsAvail is never null here, so this branch always runs and the final return null is not
      // reached.
      whatsAvail.copyInto(portNames);

      return portNames;
    }

    return null;

  }

  @Override
  public int getType() {
    // 1 identifies a serial connection; SocketConnection returns 0.
    return 1;
  }

}
