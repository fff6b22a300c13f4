/*
 * Stand-in for the printer controller host's page bean (xes.bean.chinstrap.AppsBean), which is
 * outside this suite and served by no registry: only the members HotBean calls. It keeps the
 * hot folders' share configuration and folders on this machine, under the folder named by the
 * setting app.root (default: the root, as on the host), so a run can keep them in a temp folder.
 */
package xes.bean.chinstrap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import xes.rmi.chinstrap.transfer.RmiConst;

public class AppsBean {

	private static final String root = System.getProperty("app.root", "");

	private String sessionId = null;
	private int pageId = -1;

	public void setSessionId(String id) {
		sessionId = id;
	}

	public void setPageId(int id) {
		pageId = id;
	}

	/**
	 * The stand-in reaches no RMI server of the controller: it works on this machine's files.
	 */
	public boolean isRmi() {
		return false;
	}

	/**
	 * The share configuration kept in the host's IA folder (copied to Samba's by HotBean).
	 */
	public static String getConfPath() {
		return root + RmiConst.accxesIADir + "/smb.conf";
	}

	/**
	 * Writes the share configuration: the global part, marked "# DISABLE" unless enabled, and one
	 * share for each hot folder 1..folders, /ia/hot1 on.
	 * @param comments the shares' comments, or null for "Hot folder n"
	 */
	public void writeConfFile(int folders, String[] comments, boolean enabled) throws IOException {
		String ls = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer(RmiConst.smbConfFile.replace("XXXXXXXXXX", "WORKGROUP")
				.replace("ZZZZZZZZZZ", InetAddress.getLocalHost().getHostName())
				.replace("YYYYYYYYYY", "Hot folders"));
		if (enabled)
			sb.delete(sb.indexOf("# DISABLE"), sb.indexOf("# DISABLE") + 9 + ls.length());
		for (int i = 1; i <= folders; i++) {
			String comment = (comments != null && i <= comments.length) ? comments[i - 1] : "Hot folder " + i;
			sb.append(RmiConst.smbConfFile2.replace("UUUUUUUUUU", "hot" + i).replace("VVVVVVVVVV", comment)
					.replace(RmiConst.smbHotDir + ls, RmiConst.smbHotDir + i + ls));
		}
		write(getConfPath(), sb.toString());
	}

	/**
	 * Makes the folder of each share in the configuration (under app.root).
	 */
	public void folderSetup() {
		try {
			for (String line : Files.readAllLines(new File(getConfPath()).toPath())) {
				line = line.trim();
				if (line.startsWith("path = "))
					new File(root + line.substring(7).trim()).mkdirs();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops sharing the hot folders: their share configuration is removed.
	 */
	public void hotStop() {
		new File(getConfPath()).delete();
	}

	/**
	 * A folder's entries, oldest first (equal times by name); none for a missing folder.
	 */
	public File[] sort(File dir) {
		File f[] = dir.listFiles();
		if (f == null)
			return new File[0];
		Arrays.sort(f, new Comparator<File>() {
			public int compare(File a, File b) {
				int c = Long.compare(a.lastModified(), b.lastModified());
				return (c != 0) ? c : a.compareTo(b);
			}
		});
		return f;
	}

	/**
	 * Copies the file from to the file to.
	 * @param append text written after the copy, or null
	 */
	public static void write2(String from, String to, String append) throws IOException {
		InputStream is = Files.newInputStream(new File(from).toPath());
		OutputStream os = new FileOutputStream(to);
		try {
			byte b[] = new byte[8192];
			for (int n; (n = is.read(b)) > 0;)
				os.write(b, 0, n);
			if (append != null)
				os.write(append.getBytes());
		} finally {
			is.close();
			os.close();
		}
	}

	private static void write(String path, String text) throws IOException {
		OutputStream os = new FileOutputStream(path);
		try {
			os.write(text.getBytes());
		} finally {
			os.close();
		}
	}
}
