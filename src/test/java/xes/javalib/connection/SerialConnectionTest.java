/*
 * Points the comm.serial property at a local ServerSocket so port COM7 is reached over TCP. It
 * opens a SerialConnection with those parameters and checks that the written bytes arrive
 * unchanged at the accepted socket. It also checks that whatsAvailable lists only COM7.
 */
package xes.javalib.connection;

import static org.junit.Assert.assertArrayEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.comm.SerialPort;

import org.junit.Test;

public class SerialConnectionTest {

	@Test
	public void bytesWrittenToTheSerialPortReachItsDevice() throws Exception {
		// Port 0 takes any free port and a backlog of 1 is enough for the one connection; the
		// property value below carries the chosen port.
		ServerSocket device = new ServerSocket(0, 1, InetAddress.getByName("127.0.1.2"));
		System.setProperty("comm.serial", "COM7@127.0.1.2:" + device.getLocalPort());
		try {
			SerialParameters params = new SerialParameters("COM7", 19200,
				SerialPort.FLOWCONTROL_RTSCTS_IN, SerialPort.FLOWCONTROL_RTSCTS_OUT,
				SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_EVEN);
			SerialConnection conn = new SerialConnection(params);
			conn.open();
			Socket peer = device.accept();
			OutputStream os = conn.getOutputStream();
			os.write("@PJL INFO ID\r\n".getBytes("US-ASCII"));
			os.flush();
			byte[] got = new byte[14];
			InputStream in = peer.getInputStream();
			// read may return fewer bytes than asked for, so this loops until all 14 are in.
			for (int n = 0; n < got.length; ) {
				n += in.read(got, n, got.length - n);
			}
			assertArrayEquals("@PJL INFO ID\r\n".getBytes("US-ASCII"), got);
			assertArrayEquals(new String[] { "COM7" }, SerialConnection.whatsAvailable());
			conn.close();
			peer.close();
		} finally {
			device.close();
			// Cleared in finally so later tests don't see the port mapping.
			System.clearProperty("comm.serial");
		}
	}
}
