package xes.eas.easHttp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * Implements XES-JBA over http.
 */
public class JbaHttp
{
  private String ipAddress;
  private int port;

  private boolean connected = false;
  private boolean logging = false;
    
  private HttpResponse response;
  
  // JBA constants
  private String HDR = "+aaav1.0+\n";
  private String ACCT_STR_DLIM = "\"";
  private String AUTH_LINE_DELIM = "\n";

  /**
   * The defaults are 6.5 s to connect and 10 s per read or write.
   */
  private int connectionTimeout = 6500;  // in millisecs
  private int ioTimeout = 10000;         // in millisecs
  private File acctTempFile = null;

  /**
   * JbaHttp constructor
   * @param ipAddr IP address of server to initially connect to
   * @param portNum Port number on the server to connect to
   *
   * @exception  HttpJbaException if connecting to the server fails.  More specific
   * exceptions are HttpJbaConnectionException and HttpJbaTimeoutException.
   */
  public JbaHttp(String ipAddr, int portNum) throws HttpJbaException
  {
    ipAddress = ipAddr;
    port = portNum;
    
    try {
      Socket clientSocket = TimedSocketConnection.getSocket(ipAddr, portNum, connectionTimeout);
      clientSocket.setSoTimeout(ioTimeout);
      log("opening a client socket -> " + clientSocket);
      
      String init[] = {
	"GET /images/white.gif HTTP/1.1\nHost:mss\nConnection: closed\r\n\r\n"};

      // connected becomes true only on a 200 OK reply. Any other reply leaves it false without an
      // exception.
      if (this.getPage(clientSocket, init, null))
      {
	log("client connection to web server successful!");
	connected = true;
      }

    } catch (InterruptedIOException iioe) {
      log("JbaHttp() timedout: " + iioe);
      throw new HttpJbaTimeoutException("Timed out trying to connect to the server (in constructor)");
    
    } catch (MalformedURLException urle) {
      log("JbaHttp() MalformedURLException: " + urle);
      throw new HttpJbaException("malformed url specified (in constructor)");
    
    } catch (UnknownHostException e) {
      log("JbaHttp() UnknownHostException: " + e);
      throw new HttpJbaConnectionException("Failed to connect to the server");
    
    } catch (SocketException se) {
      log("JbaHttp() socket exception: " + se);
      throw new HttpJbaException("socket i/o exception (in constructor)");
    } catch (IOException ioe) {
      log("JbaHttp() IOException: " + ioe);
      throw new HttpJbaException("network I/O exception (in constructor)");
    }

  }

  /**
   * Set the time that it takes to connect to a remote host (client socket connection).
   * @param msecs Number of millisecs to time out on a socket connection attempt.
   */
  public void setConnectionTimeout(int msecs)
  {
    // Values outside 500 to 180000 ms are ignored without notice. A new value affects only sockets
    // opened later, and the constructor always connects with the defaults.
    if (msecs >= 500 && msecs <= 180000)
      connectionTimeout = msecs;
  }

  /**
   * Get the time that it takes to connect to a remote host (client socket connection).
   * @return Number of millisecs that the client socket will timeout if it cannot connect.
   */
  public int getConnectionTimeout()
  {
    return connectionTimeout;
  }

  /**
   * Set the time that it takes to read/write to a remote host (client socket connection).
   * @param msecs Number of millisecs to time out on a socket read/write.
   */
  public void setIoTimeout(int msecs)
  {
    // Uses the same 500 to 180000 ms range as the connection timeout, and out-of-range values are
    // ignored.
    if (msecs >= 500 && msecs <= 180000)
      ioTimeout = msecs;
  }

  /**
   * Get the time that it takes to read/write to a remote host (client socket connection).
   * @return Number of millisecs that the client socket will timeout on a read/write op.
   */
  public int getIoTimeout()
  {
    return ioTimeout;
  }

  /**
   * Determines if the connection to the remote server is operable.
   * @return true if connection is operable, false otherwise.
   */
  public boolean httpServerOK()
  {
    return connected;
  }

  /**
   * Sets whether or not to output methods and procedures for debugging.
   * @param val Set logging to true or false.
   */
  public void setLogging(boolean val)
  {
    logging = val;
  }

  /**
   * Set the authorization table in the Document Service.
   * @param users Array of users or accounts to apply the action to
   * @param action The action to apply to the accounts/users, +, -, etc
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  private boolean setAuth(String users[], String action) throws HttpJbaException
  {
    // prefix
    String command = "";
    String uaStr = "";

    // create string of users
    for (int i=0; i<users.length; i++)
    {
      // Every name is followed by the delimiter, and each action string ends with the same quote,
      // so every name is enclosed. For example, users {"a","b"} with "+al\"" give HDR +
      // "+al\"a\"b\"\n".
      uaStr = uaStr + users[i] + ACCT_STR_DLIM;
    }
    command = HDR + action + uaStr + AUTH_LINE_DELIM;

    // Content-Length counts characters. It equals the bytes sent only while every character of the
    // body is one byte in the writer's platform default charset.
    int cmdLength = command.length();
    log(command + "[length:"+cmdLength+"]");
    
    String cmdStr[] = {
      "POST /acct/set_auth HTTP/1.1\r\n" + "Host: [" + ipAddress + "]\r\n" + 
      "Content-Type: application/xrx-acct-data\r\n" +
      "Content-Length: " + cmdLength + "\r\n" +
      "Authorization: Basic ABC123\r\n" + 
      "Connection: closed\r\n\r\n"  + 
      command
    };

    return sendClientRequest(cmdStr);
  }

  /**
   * Add users to accounts in the Document Service.
   * @param jbaUA Object container filled with accounts/users.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean setAuthAddUserToAccounts(JbaHttpUsersAccounts jbaUA) throws HttpJbaException
  {
    String action = "+u\"";
    String body = "";
    String command = "";

    for (Enumeration<UserAccts> e=jbaUA.elements(); e.hasMoreElements(); )
    {
      String acctStr = "";
      UserAccts t = e.nextElement();
      String accounts[] = t.getAccounts();
      String users[] = t.getUsers();
      for (int i=0; i<accounts.length; i++)
      {
        acctStr = acctStr + accounts[i] + ACCT_STR_DLIM;
      }
      // Only the first user of each entry is sent, and an entry with no users throws
      // ArrayIndexOutOfBoundsException. With user "u1" and accounts {"A","B"} the line is
      // +u"u1"A"B" plus a newline.
      String user = users[0];
      body = action + user + ACCT_STR_DLIM + acctStr + AUTH_LINE_DELIM;
      command += body;
    } 
    // HDR is prepended once, ahead of all the entry lines. An empty container sends HDR alone.
    command = HDR + command;

    int cmdLength = command.length();
    log(command);

    String cmdStr[] = {
      "POST /acct/set_auth HTTP/1.1\r\n" + "Host: [" + ipAddress + "]\r\n" +
      "Content-Type: application/xrx-acct-data\r\n" +
      "Content-Length: " + cmdLength + "\r\n" +
      "Authorization: Basic ABC123\r\n" + 
      "Connection: closed\r\n\r\n"  + 
      command
    };

    return sendClientRequest(cmdStr);
  }

  /**
   * Add Account and Users to the Document Service.
   * @param jbaUA Object container filled with accounts/users.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean setAuthAddAccountAndUsers(JbaHttpUsersAccounts jbaUA) throws HttpJbaException
  {
    String action = "+a\"";
    String body = "";
    String command = "";

    for (Enumeration<UserAccts> e=jbaUA.elements(); e.hasMoreElements(); )
    {
      String userStr = "";
      UserAccts t = e.nextElement();
      String users[] = t.getUsers();
      String accounts[] = t.getAccounts();
      for (int i=0; i<users.length; i++)
      {
        userStr = userStr + users[i] + ACCT_STR_DLIM;
      }
      // Only the first account of each entry is sent, and an entry with no accounts throws
      // ArrayIndexOutOfBoundsException. Its users follow, each closed by a quote.
      String account = accounts[0];
      body = action + account + ACCT_STR_DLIM + userStr + AUTH_LINE_DELIM;
      command += body;
    }
    command = HDR + command;

    int cmdLength = command.length();
    log(command);

    String cmdStr[] = {
      "POST /acct/set_auth HTTP/1.1\r\n" + "Host: [" + ipAddress + "]\r\n" +
      "Content-Type: application/xrx-acct-data\r\n" +
      "Content-Length: " + cmdLength + "\r\n" +
      "Authorization: Basic ABC123\r\n" + 
      "Connection: closed\r\n\r\n"  + 
      command
    };

    return sendClientRequest(cmdStr);
  }


  /**
   * Removes the specified account or accounts form the accounting table.
   * @param accounts Array containing a list of accounts to be deleted.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean setAuthRemoveAccounts(String accounts[]) throws HttpJbaException
  {
    String action = "-al\"";
    return setAuth(accounts, action);
  }

  /**
   * Removes the specified user or users from the accounting table.
   * @param users Array containing a list of users to be deleted.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean setAuthRemoveUsers(String users[]) throws HttpJbaException
  {
    String action = "-ul\"";
    return setAuth(users, action);
  }

  /**
   * Add one or more accounts to the accounting table.
   * @param accounts Array containing a list of accounts to be added.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean setAuthAddAccounts(String accounts[]) throws HttpJbaException
  {
    String action = "+al\"";
    return setAuth(accounts, action);
  }

  /**
   * The core implementation to add / remove user access.
   */
  private boolean setAuthAccess(JbaHttpUsersAccounts jbaUA, String action) throws HttpJbaException 
  {
    // Shared by the add and remove access calls. It builds one line per entry, made of the action,
    // the first user, then every account, and it needs at least one user per entry.
    String body = "";
    String command = "";

    for (Enumeration<UserAccts> e=jbaUA.elements(); e.hasMoreElements(); )
    {
      String acctStr = "";
      UserAccts t = e.nextElement();
      String accounts[] = t.getAccounts();
      String users[] = t.getUsers();
      for (int i=0; i<accounts.length; i++)
      {
        acctStr = acctStr + accounts[i] + ACCT_STR_DLIM;
      }
      String user = users[0];
      body = action + user + ACCT_STR_DLIM + acctStr + AUTH_LINE_DELIM;
      command += body;
    }
    command = HDR + command;

    int cmdLength = command.length();
    log(command);

    String cmdStr[] = {
      "POST /acct/set_auth HTTP/1.1\r\n" + "Host: [" + ipAddress + "]\r\n" +
      "Content-Type: application/xrx-acct-data\r\n" +
      "Content-Length: " + cmdLength + "\r\n" +
      "Authorization: Basic ABC123\r\n" + 
      "Connection: closed\r\n\r\n"  + 
      command
    };

    return sendClientRequest(cmdStr);
  }


  /**
   * Add user access to accounts(s).
   * @param jbaUA Object container filled with user accounts.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean setAuthAddUserAccess(JbaHttpUsersAccounts jbaUA) throws HttpJbaException
  {
    String action = "+m\"";
    return setAuthAccess(jbaUA, action);
  }

  /**
   * Revoke user access to account(s).
   * @param jbaUA Object container filled with user accounts.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean setAuthRemoveUserAccess(JbaHttpUsersAccounts jbaUA) throws HttpJbaException
  {
    String action = "-m\"";
    return setAuthAccess(jbaUA, action);
  }

  /**
   * Removes the authorization table from the accounting database.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean setAuthPurge() throws HttpJbaException
  {
    String command = "+purge" + AUTH_LINE_DELIM;

    command = HDR + command;

    int cmdLength = command.length();
    log(command);

    String cmdStr[] = {
      "POST /acct/set_auth HTTP/1.1\r\n" + "Host: [" + ipAddress + "]\r\n" +
      "Content-Type: application/xrx-acct-data\r\n" +
      "Content-Length: " + cmdLength + "\r\n" +
      "Authorization: Basic ABC123\r\n" + 
      "Connection: closed\r\n\r\n"  + 
      command
    };

    return sendClientRequest(cmdStr);
  }

  /**
   * Associates the specified account with the user as a generic id.
   * @param user User to associate the account with.
   * @param account The account for the user.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean setAuthAddGenericId(String user, String account) throws HttpJbaException
  {
    String command = "";

    String action = "+g\"";
    // Both names end with the delimiter. For user "u" and account "A" the body is HDR +
    // "+g\"u\"A\"\n".
    command = HDR + action + user + ACCT_STR_DLIM + account + ACCT_STR_DLIM + AUTH_LINE_DELIM;

    int cmdLength = command.length();
    log(command + "[length:"+cmdLength+"]");

    String cmdStr[] = {
      "POST /acct/set_auth HTTP/1.1\r\n" + "Host: [" + ipAddress + "]\r\n" +
      "Content-Type: application/xrx-acct-data\r\n" +
      "Content-Length: " + cmdLength + "\r\n" +
      "Authorization: Basic ABC123\r\n" +
      "Connection: closed\r\n\r\n"  +
      command
    };

    return sendClientRequest(cmdStr);
  }



  /**
   * Downloads the JBA accounting database image into a temporary spool file.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean getAccounts() throws HttpJbaException
  {
    boolean success = true;
	Socket clientSocket = null;
    log("in getAccount()");
    String accts[] = { 
      "GET /acct/get_acct HTTP/1.1\r\n" + "Host: [" + ipAddress + "]\r\n" +
      "Content-Type: application/xrx-acct-data\r\n" +
      "Content-Length: 0\r\n" +
      "Authorization: Basic ABC123\r\n" + 
      "Connection: closed\r\n\r\n" 
    };
    
    try
    {
       clientSocket = getSocket();
       if (clientSocket != null)
       {
         // The suffix has no dot, so names end in "dat". Every call makes a new file and repoints
         // acctTempFile, while earlier files stay until the JVM exits.
         acctTempFile = File.createTempFile("xesjba", "dat", null);
         acctTempFile.deleteOnExit();
         // The temp file has to exist before this call, because the chunked and non-chunked paths
         // both write into it.
         if(!readChunkedData(clientSocket, accts))
            success = false;
       }
       else
       {
         success = false;
       }
    }
    catch (HttpJbaException e)
    {
       throw e;
    }
    catch (IOException ioException)
    {
       log("Can't create temporary dat file IOException: " + ioException);
       throw new HttpJbaException("Can't create temporary dat file IOException");
    }
    return success;
  }
	  
	/** copy a fixed number of bytes (or everything, if length is -1)
	from an input stream to an output stream */       
    void copy (InputStream in, OutputStream out, int length)
       throws IOException 
    {
      // A zero length returns without reading or flushing anything.
      if (length == 0) return;
      byte[] buffer = new byte[8192];
      long start = System.currentTimeMillis();
      long now = 0;
      long then = start;
      while (true) {
        // Never asks for more than the bytes still owed, so a read cannot run into the next
        // chunk's size line. For length 20000 the requests are at most 8192, 8192 and 3616 bytes.
        // A length of -1 always requests a full buffer until end of stream.
        int n = (length > 0)? Math.min(length, buffer.length): buffer.length;
        n = in.read (buffer, 0, n);
        if (n < 0) break;
        out.write (buffer, 0, n);
        now = System.currentTimeMillis();
        // Flushes early when more than a second passed since the previous read finished, because
        // then is reset after every read.
        if (now - then > 1000) out.flush(); 
        if (length != -1) {
          length -= n;
          if (length == 0) break;
        } 
        then = now;        
      }
      out.flush();
    }
      
   /**
    * Sends the request and spools the reply body into acctTempFile. acctTempFile must already
    * exist, and the socket is closed when the method ends.
    */
   private boolean readChunkedData(Socket socket, 
							  String[] commands) throws HttpJbaException
   {
    boolean success = true;
    try {
      InputStream in= socket.getInputStream();
	  Reply reply = new Reply (in); 
      PrintWriter outbound = new PrintWriter(
                                 new OutputStreamWriter(socket.getOutputStream()),true);
      
      // println adds a line separator after each request string, so one is sent after the blank
      // line that ends the headers.
      for (int i=0; i<commands.length; i++)
        outbound.println(commands[i]);      
      reply.read();
      // The chunked path is taken only when the header is present and its value is exactly
      // "chunked". Any other reply is read until the stream ends.
      if(reply.containsHeaderField("Transfer-Encoding") &&
         reply.getTransferEncoding().equals("chunked"))
      {
         BufferedWriter fileOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(acctTempFile), "ISO-8859-1"));
		 int len = 0;
		 int size = 0;
		 in = reply.getContent();
		 // The loop stops at the first chunk size that is zero or less, which marks the last chunk
		 // in HTTP/1.1 chunked transfer coding. Only after that are the footer read and the
		 // headers rewritten.
		 try {
		 while((size = reply.getChunkSize(in)) > 0)
		 {
		   ByteArrayOutputStream chunks = new ByteArrayOutputStream(8192); 
		   // Running total of chunk sizes, later stored as Content-length so the reply describes a
		   // plain body. For example, chunks of 100 and 50 give 150.
		   len += size;
		   copy(in, chunks, size);
		   InputStream chunkStream = new ByteArrayInputStream(chunks.toByteArray());
		   BufferedReader reader = new BufferedReader(new InputStreamReader(chunkStream, "ISO-8859-1"));
		   while (reader.ready()) {
			 fileOut.write(reader.read());
		   } 
		   // Consumes the line break that follows each chunk's data, so the next getChunkSize call
		   // starts on a size line.
		   reply.readLine(in);
		 }
		 } finally {
		 fileOut.close();
		 }
		 reply.getChunkedFooter(in);
		 reply.removeHeaderField("Transfer-Encoding");
		 reply.setHeaderField("Content-length", len);
	  }
	  else
	  {
	    in = reply.getContent();
	    readNonChunked(in);				
	  }
	  
	  in.close();
	  socket.close();
    }
    catch (InterruptedIOException iioe) {
      log("remote host timedout during read operation");
      throw new HttpJbaException("remote host timedout during read operation");
    } 
    catch (IOException ioe) {
      log("IOException: " + ioe);
      throw new HttpJbaException("remote host timedout during read operation");
    }
    finally {
      try { socket.close(); } catch (IOException e) { }
    }
    return success;
   }
   
   /**
    * Writes the whole stream to the spool file, which is null unless getAccounts has created it
    * first.
    */
   void readNonChunked(InputStream in) throws IOException {
     int c = -1;
     StringBuffer sb = new StringBuffer();
	 OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(getAcctSpoolFile()), "ISO-8859-1");
	 System.out.println(getAcctSpoolFile());
	 try {
	 while((c = in.read()) != -1) {
	   // Each byte becomes one char of the same value, and text is written in blocks of 8192
	   // characters. The remainder is written after the loop, even if it is empty.
	   if(sb.length()<8192)
		 sb.append((char)c);
	   if(sb.length()>=8192) {
		 fw.write(sb.toString());
		 sb = new StringBuffer();
	   }
	 }
	 fw.write(sb.toString());
	 } finally {
	 fw.close();
	 }
  }
  
   public java.io.File getAcctSpoolFile() {
     return acctTempFile;
   }
   
   /**
    * Succeeds only when the first status line contains "200 OK", or when a "100 Continue" line is
    * followed by one line and then a "200 OK" line.
    */
   private boolean getPage(Socket socket, 
							  String[] commands, HttpResponse httpResponse) throws HttpJbaException
  {
    boolean success = false;
    try {
      BufferedReader inbound = new BufferedReader(
                                 new InputStreamReader(socket.getInputStream()));

      PrintWriter outbound = new PrintWriter(
                                 new OutputStreamWriter(socket.getOutputStream()),true);
      
      for (int i=0; i<commands.length; i++)
        outbound.println(commands[i]);

      String responseLine;
      // be sure there isn't an error message like 400 bad request, or 404 file not found
      // get the first line of the web page
      if ((responseLine = inbound.readLine()) != null)
      {
        if (responseLine.indexOf("200 OK") != -1)
        {
          log(responseLine);
          success = true;
        }
        // check to see if we are getting a 100 Continue, if so, ignore it and check for a 200 OK
        else if (responseLine.indexOf("100 Continue") != -1)
        {
  	        log(responseLine);

          if ((responseLine = inbound.readLine()) != null)
  	      {
	          log("read CRLF in the 100 Continue " + responseLine);
  		  
            if ((responseLine = inbound.readLine()) != null)
            {
              if (responseLine.indexOf("200 OK") != -1)
              {
                log(responseLine);
	              success = true;
              }
            }
          }
        }
      }

      // read the page information for the body of the request
      boolean startOfBody = false;
      // Header lines are skipped up to the first empty line. After that every line is added to
      // httpResponse until one containing "</HTML>", so httpResponse is used only when a body
      // follows the headers.
      while ((responseLine= (inbound.readLine())) != null)
      {
    	if (startOfBody == false)
  	    {
          if (responseLine.equals(""))
            startOfBody = true;
    	  }
        else  // we are at the body
        {
          // collect lines into body
  	      if (responseLine.indexOf("</HTML>") == -1) // haven't reached the end of the body
  	      {
            if (httpResponse != null)
              httpResponse.addData(responseLine);
  	      }
	      else if (responseLine.indexOf("</HTML>") != -1) // reached the end of the body
          break;
        }
        
      }

      outbound.close();
      inbound.close();    
      socket.close();
    }
    catch (InterruptedIOException iioe) {
      log("remote host timedout during read operation");
      throw new HttpJbaException("remote host timedout during read operation");
    } catch (IOException ioe) {
      log("IOException: " + ioe);
      throw new HttpJbaException("remote host timedout during read operation");
    }
    finally {
      try { socket.close(); } catch (IOException e) { }
    }
    return success;

  }

  /**
   * Downloads the JBA configuration image.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public HttpResponse getConfiguration() throws HttpJbaException
  {
    log("in getConfiguration()");
    String config[] = { 
      "GET /acct/get_config HTTP/1.1\r\n" + "Host: [" + ipAddress + "]\r\n" +
      "Content-Type: application/xrx-acct-data\r\n" +
      "Content-Length: 0\r\n" + 
      "Authorization: Basic ABC123\r\n" + 
      "Connection: closed\r\n\r\n" 
    };
    
    // Each call replaces the stored response, even when the request fails.
    response = new HttpResponse();
  
    // Returns null unless the server answered 200 OK.
    if(sendClientRequestWithResponse(config, response)) {
      return response;
    }
    return null;
  }

  /**
   * Uploads the configuration info to the server.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean setConfiguration(HttpResponse request) throws HttpJbaException
  {
    String command = "";

    log("in setConfiguration()");
  
    for (Enumeration<String> e = request.elements(); e.hasMoreElements(); )
    {
      // Every element gets a trailing newline, and these newlines are counted in Content-Length.
      command += e.nextElement() + "\n";
    }
    log(command);

    int cmdLength = command.length();

    String config[] = {
      "POST /acct/set_config HTTP/1.1\r\n" + "Host: [" + ipAddress + "]\r\n" +
      "Content-Type: application/xrx-acct-data\r\n" +
      "Content-Length: " +  cmdLength + "\r\n" +
      "Authorization: Basic ABC123\r\n" + 
      "Connection: closed\r\n\r\n"  + 
      command
    };

    return sendClientRequest(config); 
  }

  /**
   * Sends a purge request for the accounting database.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean purge() throws HttpJbaException
  {
    log("in purge()");
    String purge[] = { 
      "GET /acct/purge HTTP/1.1\r\n" + "Host: [" + ipAddress + "]\r\n" +
      "Content-Type: application/xrx-acct-data\r\n" +
      "Content-Length: 0\r\n" + 
      "Authorization: Basic ABC123\r\n" + 
      "Connection: closed\r\n\r\n" 
    };
    return sendClientRequest(purge);
  }

  /**
   * Helper method returns true or false whether JBA accounting is on/off for the printer.
   * @return  true if a non-empty configuration could be read, false if not.
   * @throws HttpJbaException if there is a problem executing this operation.
   */
  public boolean isJbaAccounting() throws HttpJbaException
  {
    boolean success = false;

    HttpResponse resp = getConfiguration();

    // Reports true only when the configuration request succeeded and returned at least one body
    // line.
    if (resp != null)
      if (resp.getNumData() > 0)
        success = true;

    return success;
  }


  /**
   * Sends a client request to the server, performs, and returns true or false on the status.
   */
  private boolean sendClientRequest(String cmdStr[]) throws HttpJbaException
  {
    boolean status = false;

    try {
      Socket clientSocket = TimedSocketConnection.getSocket(ipAddress, port, connectionTimeout);
      clientSocket.setSoTimeout(ioTimeout);
      status = getPage(clientSocket, cmdStr, null);
    }
    catch (InterruptedIOException iioe) {
      log("sendClientRequest() timedout: " + iioe);
      throw new HttpJbaTimeoutException("Timed out trying to connect to the server (in sendClientRequest)");
    } catch (MalformedURLException urle) {
      log("sendClientRequest() MalformedURLException: " + urle);
      throw new HttpJbaException("malformed url specified (in sendClientRequest)");
    } catch (UnknownHostException e) {
      log("sendClientRequest() UnknownHostException: " + e);
      throw new HttpJbaConnectionException("Failed to connect to the server (in sendClientRequest)");
    } catch (SocketException se) {
      log("sendClientRequest() socket exception: " + se);
      throw new HttpJbaException("socket i/o exception (in sendClientRequest)");
    } catch (IOException ioe) {
      log("sendClientRequest() IOException: " + ioe);
      throw new HttpJbaException("network I/O exception (in sendClientRequest)");
    }
    return status;
  }

  /**
   * Sends a client request to the server, performs, and returns the data in an HttpResponse object.
   */
  private boolean sendClientRequestWithResponse(String cmdStr[], HttpResponse response) throws HttpJbaException
  {
    boolean status = false;

    try {
      Socket clientSocket = TimedSocketConnection.getSocket(ipAddress, port, connectionTimeout);
      clientSocket.setSoTimeout(ioTimeout);
      status = getPage(clientSocket, cmdStr, response);
    }
    catch (InterruptedIOException iioe) {
      log("sendClientRequestWithResponse() timedout: " + iioe);
      throw new HttpJbaTimeoutException("Timed out trying to connect to the server (in sendClientRequestWithResponse)");
    } catch (MalformedURLException urle) {
      log("sendClientRequestWithResponse() MalformedURLException: " + urle);
      throw new HttpJbaException("malformed url specified (in sendClientRequestWithResponse)");
    } catch (UnknownHostException e) {
      log("sendClientRequestWithResponse() UnknownHostException: " + e);
      throw new HttpJbaConnectionException("Failed to connect to the server (in sendClientRequestWithResponse)");
    } catch (SocketException se) {
      log("sendClientRequestWithResponse() socket exception: " + se);
      throw new HttpJbaException("socket i/o exception (in sendClientRequestWithResponse)");
    } catch (IOException ioe) {
      log("sendClientRequestWithResponse() IOException: " + ioe);
      throw new HttpJbaException("network I/O exception (in sendClientRequestWithResponse)");
    }
    return status;
  }
  
  
  /**
   * Helper method to decide if we use system.out.println
   */
  private void log(String str)
  {
    // Output goes to standard out only while logging is enabled.
    if (logging)
      System.out.println(str);
  }

  /**
   * Helper method that opens a socket to the server with the configured timeouts.
   */
  private Socket getSocket() throws HttpJbaException
  {
    Socket clientSocket = null;
    try {

    clientSocket = TimedSocketConnection.getSocket(ipAddress, port, 
		  																			connectionTimeout);
    clientSocket.setSoTimeout(ioTimeout);
	}
	catch (InterruptedIOException iioe) {
      log("getSocket() timedout: " + iioe);
      throw new HttpJbaTimeoutException("Timed out trying to connect to the server (in getSocket)");
    } catch (MalformedURLException urle) {
      log("getSocket() MalformedURLException: " + urle);
      throw new HttpJbaException("malformed url specified (in getSocket)");
    } catch (UnknownHostException e) {
      log("getSocket() UnknownHostException: " + e);
      throw new HttpJbaConnectionException("Failed to connect to the server (in getSocket)");
    } catch (SocketException se) {
      log("getSocket() socket exception: " + se);
      throw new HttpJbaException("socket i/o exception (in getSocket)");
    } catch (IOException ioe) {
      log("getSocket() IOException: " + ioe);
      throw new HttpJbaException("network I/O exception (in getSocket)");
    }
    return clientSocket;
  }
}
