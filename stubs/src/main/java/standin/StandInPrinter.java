package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for: a wide-format printer on the network. One program serves every side of one
 * printer on the loopback address it is given, all from one PrinterState:
 * <pre>java -cp ... standin.StandInPrinter &lt;loopback-address&gt; [scan-folder] [jobs-file]</pre>
 * The jobs file holds jobs the printer has already done (see PrinterState.loadJobs); the scan
 * folder holds the scanned images its FTP side serves.
 */
public class StandInPrinter
{
	/**
	 * One network side of the printer.
	 */
	public interface Side
	{
		void start() throws IOException;

		void stop();
	}

	private final PrinterState state;

	private final List<Side> sides = new ArrayList<Side>();

	public StandInPrinter(InetAddress address, File scanFolder, File jobsFile) throws IOException
	{
		state = new PrinterState("wf-" + address.getHostAddress());
		if (jobsFile != null)
			state.loadJobs(jobsFile);
		sides.add(new HttpSide(state, address));
		sides.add(new PjlSide(state, address));
		if (scanFolder != null)
			sides.add(new FtpSide(address, scanFolder));
	}

	public PrinterState getState()
	{
		return state;
	}

	/**
	 * Starts every side; if one cannot start, those already started stop again.
	 */
	public void start() throws IOException
	{
		for (int i = 0; i < sides.size(); i++)
		{
			try
			{
				sides.get(i).start();
			}
			catch (IOException e)
			{
				for (int j = 0; j < i; j++)
					sides.get(j).stop();
				throw e;
			}
		}
	}

	public void stop()
	{
		for (Side side : sides)
			side.stop();
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1)
		{
			System.err.println("usage: standin.StandInPrinter <loopback-address> [scan-folder] [jobs-file]");
			System.exit(1);
		}
		InetAddress address = InetAddress.getByName(args[0]);
		StandInPrinter printer = new StandInPrinter(address, args.length > 1 ? new File(args[1]) : null,
				args.length > 2 ? new File(args[2]) : null);
		printer.start();
		System.out.println("stand-in printer " + printer.getState().getDeviceName() + " on "
				+ address.getHostAddress() + ", " + printer.getState().getJobs().size() + " jobs in its log");
	}
}
