package standin;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.ejb.embeddable.EJBContainer;

import xes.bean.chinstrap.AppsBean;
import xes.ejb.act.docset.HotBean;
import xes.rmi.chinstrap.transfer.RmiConst;

/**
 * Example of the printer controller host's part for the hot folder bean: it starts the stand-in
 * printer's PJL side on a loopback address, writes the share configuration of one hot folder,
 * deploys HotBean in the embedded EJB container, starts it polling every second, drops the
 * print files given into hot folder 1 and waits until they have been printed (HotBean removes
 * them), then shows the printer's queue. Closing the container ends the bean's timer; hotStop,
 * which stops the host's Samba service, is not called.
 * <pre>java -cp ... -Dapp.root=&lt;folder&gt; -Dapp.hot=true standin.HotFolderHost &lt;loopback-address&gt; &lt;print-file&gt;...</pre>
 * The host's folders lie under app.root (see AppsBean); the bean's log goes to the work folder
 * under user.home.
 */
public class HotFolderHost
{
	public static void main(String[] args) throws Exception
	{
		if (args.length < 2 || System.getProperty("app.root") == null)
		{
			System.out.println("usage: java -Dapp.root=<folder> -Dapp.hot=true standin.HotFolderHost <loopback-address> <print-file>...");
			System.exit(1);
		}
		InetAddress address = InetAddress.getByName(args[0]);
		String root = System.getProperty("app.root");
		PrinterState state = new PrinterState("wf-" + address.getHostAddress());
		PjlSide printer = new PjlSide(state, address);
		printer.start();

		new File(root + RmiConst.accxesIADir).mkdirs();
		new AppsBean().writeConfFile(1, null, true);
		Properties p = new Properties();
		p.put(EJBContainer.MODULES, new File(HotBean.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		EJBContainer container = EJBContainer.createEJBContainer(p);
		HotBean hot = (HotBean) container.getContext().lookup("java:global/xes/HotBean");
		hot.hotStart(1000, ResourceBundle.getBundle("act"), address.getHostAddress(), 1);
		System.out.println("hot folders started: " + hot.isHot());

		File folder = new File(root + RmiConst.smbHotDir + 1);
		for (int i = 1; i < args.length; i++)
		{
			File f = new File(args[i]);
			Files.copy(f.toPath(), new File(folder, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			System.out.println("dropped " + f.getName() + " into " + folder);
		}
		long end = System.currentTimeMillis() + 120000;
		while (folder.list().length > 0 && System.currentTimeMillis() < end)
			Thread.sleep(500);
		System.out.println("hot folder 1 holds " + folder.list().length + " files");

		for (PjlJob job : state.getQueue())
		{
			System.out.println("printer queue: job " + job.id + " \"" + job.name + "\" " + job.state);
			for (PjlJob.Doc doc : job.docs)
				System.out.println("  document " + doc.name + ", " + doc.bytes + " bytes");
		}
		container.close();
		printer.stop();
		System.exit(0);
	}
}
