package xes.javalib.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.comm.SerialPort;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xes.javalib.persistence.TaggedKeyword;

public class SerialConnectionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bytesWrittenToTheSerialPortReachItsDeviceAndTheSettingsApply() throws Exception {
		ServerSocket device = new ServerSocket(0, 1, InetAddress.getByName("127.0.1.2"));
		System.setProperty("comm.serial", "COM7@127.0.1.2:" + device.getLocalPort());
		try {
			SerialParameters params = new SerialParameters("COM7", 19200,
				SerialPort.FLOWCONTROL_RTSCTS_IN, SerialPort.FLOWCONTROL_RTSCTS_OUT,
				SerialPort.DATABITS_7, SerialPort.STOPBITS_2, SerialPort.PARITY_EVEN);
			SerialConnection conn = new SerialConnection(params);
			conn.open();
			Socket peer = device.accept();
			OutputStream os = conn.getOutputStream();
			os.write("@PJL INFO ID\r\n".getBytes("US-ASCII"));
			os.flush();
			byte[] got = new byte[14];
			InputStream in = peer.getInputStream();
			for (int n = 0; n < got.length; ) {
				n += in.read(got, n, got.length - n);
			}
			assertArrayEquals("@PJL INFO ID\r\n".getBytes("US-ASCII"), got);
			SerialPort port = (SerialPort) conn.getPort();
			assertEquals(19200, port.getBaudRate());
			assertEquals(SerialPort.PARITY_EVEN, port.getParity());
			assertEquals(SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT,
				port.getFlowControlMode());
			assertArrayEquals(new String[] { "COM7" }, SerialConnection.whatsAvailable());
			conn.close();
			peer.close();
		} finally {
			device.close();
			System.clearProperty("comm.serial");
		}
	}

	@Test
	public void serialParametersStoreAndLoadBack() throws Exception {
		SerialParameters params = new SerialParameters("COM2", 4800, 0,
			SerialPort.FLOWCONTROL_XONXOFF_OUT, 8, 1, SerialPort.PARITY_ODD);
		TaggedKeyword tk = new TaggedKeyword();
		params.store(tk, 3);
		String path = new File(tmp.getRoot(), "dev.dat").getPath();
		tk.save(path);
		TaggedKeyword back = new TaggedKeyword();
		back.load(path);
		SerialParameters loaded = new SerialParameters();
		loaded.load(back, 3);
		assertEquals(params, loaded);

		// The panel round trip goes through the display strings.
		SerialParameters fromText = new SerialParameters();
		fromText.setBaudRate(params.getBaudRateString());
		fromText.setParity(params.getParityString());
		fromText.setFlowControlOut(params.getFlowControlOutString());
		assertEquals(4800, fromText.getBaudRate());
		assertEquals(SerialPort.PARITY_ODD, fromText.getParity());
		assertEquals(SerialPort.FLOWCONTROL_XONXOFF_OUT, fromText.getFlowControlOut());
	}
}
