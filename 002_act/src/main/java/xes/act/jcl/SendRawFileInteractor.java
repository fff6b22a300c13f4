package xes.act.jcl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import xes.act.system.Client;
import xes.javalib.connection.Connection;
import xes.javalib.debug.Memory;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.ProgressProducer;
import xes.javalib.window.event.ProgressProducerSupport;

/**
 * This interactor executes a file transfer command to a FINESS
 * peripheral that is not time critical.
 */

public class SendRawFileInteractor
    extends FinessCmdInteractor
    implements SendFileInteractor, CancellableInteractor, ProgressProducer {
        /**
         * Serialization version shared by the classes in these files.
         */
        private static final long serialVersionUID = 7526472295622777712L;

    /**
     * Set by cancel() and read by sendFile between chunks. A cancelled send stops after the
     * current chunk, and the bytes already written are still flushed.
     */
    private volatile boolean cancelled = false;
    private ProgressProducerSupport progressSupport = null;

    /**
     * Divisor for progress. Bytes sent divided by jobSize, times 1000, gives the value in each
     * ProgressEvent.
     */
    private long jobSize = 0;

    //constructor
        public SendRawFileInteractor(long jobSize) {
        this.jobSize = jobSize;
        progressSupport = new ProgressProducerSupport(this);
    }

    /**
     * Sends a non-time-critical file to the FINESS peripheral. It
     * opens a <code>BufferedInputStream</code> to read in the file,
     * <code>connection</code> to send the file, reads in the file
     * in chunks limited by the free memory, and sends the file.
     *
     * @param fileName Contains the name of the file to send.
     * @param connection Contains the <code>Connection</code> over
     * which to send the file.
     * @exception AppException Contains the exception message.
     */

    public void sendFile(Connection connection, String fileName) throws AppException {
        int start = 0;
        int numBytesRead = 0;
        int bytesToRead = 0;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // Hot File Version
        String hot = System.getProperty("app.hot");
        // Only the exact string "true" selects the stream path. An unset property or any other
        // value uses the chunked loop below.
        if (hot != null && (hot.equals("true"))) {
            try {
                FileInputStream resource = new FileInputStream(new File(fileName));
                // Passes no header or footer. An empty file makes the overload throw "Data Time
                // Out", which reaches the caller as an AppException.
                try {
                    this.sendFile(connection,resource,null,null);
                } finally {
                    resource.close();
                }
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new AppException(ex.toString());
            }
        }
        // Original version
        try {
            bos = connection.getBufferedOutputStream();
        } catch (IOException connectIOExp) {
            throw new AppException(connectIOExp.getMessage());
        }

        try {
            // Flushes the text writer before raw bytes go on the same connection, so text already
            // queued on it is sent ahead of the file.
            connection.getPrintWriter().flush();
        } catch (IOException pwIOExp) {
            throw new AppException(pwIOExp.getMessage());
        }

        try {
            FileInputStream fis = new FileInputStream(fileName);
            bis = new BufferedInputStream(fis);
        } catch (FileNotFoundException fnfExp) {
            throw new AppException(fnfExp.getMessage());
        }

        try {
            // The chunk is the smaller of free memory and the bytes available now. With 200000
            // available and ample free memory, the whole file goes in one 200000-byte read.
            long freeMemory = new Long(new Memory().getFreeMemory()).longValue();
            if ((bis.available()) > freeMemory) {
                bytesToRead = (int) freeMemory;
            } else {
                bytesToRead = bis.available();
            }

            // If available() is 0, the buffer is empty and read returns 0. Nothing is sent except
            // the final flush.
            byte data[] = new byte[bytesToRead];

            // loop until sending cancel command or done
            numBytesRead = bis.read(data, 0, bytesToRead);
            // Ends at end of stream (-1), on a zero-length read, or once cancelled.
            while ((numBytesRead > 0) && (!isCancelled())) {
                bos.write(data, 0, numBytesRead);

                // fire progress change
                start += numBytesRead;
                // Example: 512000 bytes sent of a 1024000 jobSize gives 0.5, which becomes 500.
                float tmpProgress = (float)start / jobSize;
                int progress = (int)(tmpProgress * 1000);
                progressSupport.fireFileProgressChange(
                        new ProgressEvent(this, 0, progress, Client.getSelectedComponent()));

                numBytesRead = bis.read(data, 0, bytesToRead);
            }
        } catch (IOException ioExp) {
            throw new AppException(ioExp.getMessage());
        } finally {
            try {
                bis.close();
            } catch (IOException closeExp) {
            }
        }

        try {
            // Runs even after a cancel, so written chunks are not left in the buffer.
            bos.flush();
        } catch (IOException flushIOExp) {
            throw new AppException(flushIOExp.getMessage());
        }

    }

    //
    // Sends the optional header, the stream and the optional footer
    // to the display's output stream.
    //

    public static void sendFile(Connection connection,
                                InputStream is,
                                InputStream header,
                                InputStream footer) throws Exception {
        int numBytesRead = 0;
        int bytesToRead = 0;
        BufferedInputStream head = null;
        BufferedInputStream foot = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // Both the byte stream and the writer are flushed before the header, so earlier output
        // precedes this transfer.
        bos = connection.getBufferedOutputStream();
        bos.flush();
        connection.getPrintWriter().flush();
        if (is != null)
            bis = new BufferedInputStream(is);
        if (header != null)
            head = new BufferedInputStream(header);
        if (footer != null)
            foot = new BufferedInputStream(footer);

        // Chunk size is half, rounded up, of the smaller of free memory and the main stream's
        // available bytes. Example: 1000 available gives 500-byte chunks. The header and footer
        // reuse this size.
        long freeMemory= new Long(new Memory().getFreeMemory()).longValue()/2;
        int freeStream= bis.available() - bis.available()/2;
        if (freeStream > freeMemory)
            {
                bytesToRead = (int) freeMemory;
            } else {
                bytesToRead = freeStream;
            }

        // The header is sent only if it has bytes available at this moment.
        if ((header != null) && (head != null)) {
            if (header.available() > 0) {
                byte data[] = new byte[bytesToRead];
                numBytesRead = head.read(data, 0, bytesToRead);
                while (numBytesRead > 0) {
                    bos.write(data, 0, numBytesRead);
                        numBytesRead = head.read(data, 0, bytesToRead);
                }
            }
        }
        // The footer is sent only after a main stream with data. A main stream with nothing
        // available throws "Data Time Out" instead of flushing.
        if ((bis != null) && (is != null)) {
            if(is.available() > 0) {
                byte data[] = new byte[bytesToRead];
                numBytesRead = bis.read(data, 0, bytesToRead);
                while (numBytesRead > 0) {
                    bos.write(data, 0, numBytesRead);
                        numBytesRead = bis.read(data, 0, bytesToRead);
                }
                if ((footer != null) && (foot != null)) {
                    if (footer.available() > 0) {
                        byte data1[] = new byte[bytesToRead];
                        numBytesRead = foot.read(data1, 0, bytesToRead);
                        while (numBytesRead > 0) {
                            bos.write(data1, 0, numBytesRead);
                            numBytesRead = foot.read(data1, 0, bytesToRead);
                        }
                    }
                }
                // The only flush after the header, stream and footer are written.
                bos.flush();
            } else {
                throw new Exception("Data Time Out");
            }
        }
    }

    /**
     * Sends each stream of the array to the display, followed by a
     * PJL universal exit sequence.
     *
     * @param connection            The connection to the display
     * @param is                    The array of I S's that are to be sent to the display
     * @param header                A single inputstream that proceeds the sent streams
     * @param footer                A single inputstream that follows the streams sent to the display
     * @exception Exception         Thrown when a stream has no data or the transfer fails
     */
    public static void sendFile(Connection connection,
                                InputStream[] is,
                                InputStream header,
                                InputStream footer) throws Exception {
        int numBytesRead = 0;
        int bytesToRead = 0;
        BufferedInputStream head = null;
        BufferedInputStream foot = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // Flushed before sending so earlier output on the connection goes first.
        bos = connection.getBufferedOutputStream();
        bos.flush();
        connection.getPrintWriter().flush();
        if (header != null)
            head = new BufferedInputStream(header);
        if (footer != null)
            foot = new BufferedInputStream(footer);

        // The header goes once, before the first stream. Each stream is followed by a 300 ms
        // pause, the PJL exit sequence, and another pause.
        for (int i=0; i < is.length; i++) {
            if (is != null)
                bis = new BufferedInputStream(is[i]);

            // Recomputed per stream as half, rounded up, the smaller of free memory and that
            // stream's available bytes. The header uses stream 0's size, and the footer uses the
            // last stream's size, or its own when that is 0.
            long free1= new Long(new Memory().getFreeMemory()).longValue()/2;
            int free2= (is[i] != null) ? bis.available() - bis.available()/2 : 0;
            if (free2 > free1)
                {
                    bytesToRead = (int) free1;
                } else {
                bytesToRead = free2;
            }
            // i == 0 restricts the header to the first pass.
            if ((i == 0) &&
                (header != null) &&
                (head != null)) {
                if (header.available() > 0) {
                    if (bytesToRead <= 0) bytesToRead = head.available();
                    byte data[] = new byte[bytesToRead];
                    numBytesRead = head.read(data, 0, bytesToRead);
                    while (numBytesRead > 0) {
                        bos.write(data, 0, numBytesRead);
                        numBytesRead = head.read(data, 0, bytesToRead);
                    }
                    //Sleep 300 milliseconds to allow sending of Head Data to complete
                    Thread.sleep(300);
                }
            }


            // Rebuilt from is[i] so a null entry leaves bis null and the stream is skipped.
            bis = null;
            if (is != null) {
                if(is[i] != null)
                    bis = new BufferedInputStream(is[i]);
            }
            // A null entry is skipped silently. An entry with nothing available throws "Data Time
            // Out", and the remaining streams and the footer are not sent.
            if((bis != null) && (is[i] != null))
                {
                if(is[i].available() > 0) {
                    byte data[] = new byte[bytesToRead];
                    numBytesRead = bis.read(data, 0, bytesToRead);
                    while (numBytesRead > 0) {
                        bos.write(data, 0, numBytesRead);
                        numBytesRead = bis.read(data, 0, bytesToRead);
                    }
                    //Sleep 300 milliseconds to allow sending of the stream data to complete
                    Thread.sleep(300);

                        // PJL universal exit sequence (ESC %-12345X) followed by "@PJL", written
                        // after every stream. It is pure ASCII, so the default charset encodes it
                        // byte for byte.
                        String pjl1 = "\033%-12345X@PJL\n";
                        bos.write(pjl1.getBytes(),0,pjl1.getBytes().length);
                        //Sleep 300 milliseconds to allow sending of the PJL sequence to complete
                        Thread.sleep(300);
                } else {
                    throw new Exception("Data Time Out");
                }
            }
        }
        // The footer follows all streams, with no pause after it.
        if (footer != null) {
            if (footer.available() > 0) {
                if (bytesToRead <= 0) bytesToRead = foot.available();
                byte data[] = new byte[bytesToRead];
                numBytesRead = foot.read(data, 0, bytesToRead);
                while (numBytesRead > 0) {
                    bos.write(data, 0, numBytesRead);
                    numBytesRead = foot.read(data, 0, bytesToRead);
                }
            }
        }
        bos.flush();
    }


    /**
     * Adds an object implementing <code>ProgressListener</code> to
     * the ProgressProducerSupport object.
     * @param listener Contains the <code>ProgressListener</code> to add.
     */

    public void addProgressListener(ProgressListener listener) {
        progressSupport.addProgressListener(listener);
    }


    /**
     * Removes an object implementing <code>ProgressListener</code> to
     * the ProgressProducerSupport object.
     * @param listener Contains the <code>ProgressListener</code> to remove.
     */

    public void removeProgressListener(ProgressListener listener) {
        progressSupport.removeProgressListener(listener);
    }


    /**
     * Checks for cancelled.
     * @return Contains true if cancelled, otherwise false.
     */

    public boolean isCancelled() {
        return cancelled;
    }


    /**
     * Cancels the job.
     * @param event Contains the <code>CancelEvent</code>.
     */

    public void cancel(CancelEvent event) {
        // Only sets the flag. A running sendFile notices it at its next loop check.
        cancelled = true;
    }


    /**
     * Returns the type of command.
     * @return Contains the type of the command.
     */

    public int getType() {
        return 0;
    }
}
