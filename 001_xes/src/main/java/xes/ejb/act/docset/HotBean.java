/*
 * Polls numbered hot folders under root/ia and prints the files dropped into them, driven by an
 * EJB timer. hotStart stores the host address, folder count and bundle in static fields, creates a
 * repeating timer and reconfigures Samba in a background thread. Each ejbTimeout starts a spool
 * thread for every idle folder, submits at most one queued DocSetData and deletes files whose job
 * has finished. A spool thread waits until its folder's listing is stable and no smb process holds
 * a file there, then records the new files as HotFiles in the shared delete list and queues one
 * document set. IAListener marks those HotFiles completed when the job reports progress -1, so a
 * later tick removes them from disk.
 */
package xes.ejb.act.docset;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.ejb.TimedObject;
import javax.ejb.Timer;
import javax.ejb.TimerService;

import xes.act.device.FinessPrinter;
import xes.act.device.FinessPrinterProperties;
import xes.act.docset.DocSetData;
import xes.act.jcl.FinessSubmitJobInteractor;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.JobSetupData;
import xes.bean.chinstrap.AppsBean;
import xes.bean.chinstrap.UtilsBean;
import xes.javalib.connection.Connection;
import xes.javalib.connection.SocketParameters;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.AppInit;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.debug.Memory;
import xes.rmi.chinstrap.transfer.RmiConst;
import xes.rmi.chinstrap.transfer.ValueObject;

/**
 * Static fields hold the polling state, so every bean instance and every spool thread share the
 * same queue, delete list and folder count; instance fields hold the connection objects and the
 * running submit interactor.
 */
public class HotBean implements SessionBean, javax.ejb.TimedObject  {

	private static final long serialVersionUID = 7526472295622777712L;
	/**
	 * One instance is shared by all files a spool thread added in one batch, so the test
	 * HotFile.getListener() == this picks out exactly that batch.
	 */
	private class IAListener implements ProgressListener {
		private static final long serialVersionUID = 7526472295622777712L;
		int folder = 0;
		DocSetData docset = null;

		public IAListener(int folderNum, DocSetData dsd) {
			this.folder = folderNum;
			this.docset = dsd;
		}

		@Override
		public void fileBoundsChange(ProgressEvent evt) {}
		@Override
		public void fileProgressChange(ProgressEvent evt) {}
		@Override
		public void jobBoundsChange(ProgressEvent evt) {}

		@Override
		public void jobProgressChange(ProgressEvent evt) {
			// Only a job progress of -1 is acted on; every other value returns at once.
			if(evt.getJobProgress() != -1)
				return;
			try{
				for(int i=0; i<docset.getDocumentCount(); i++){
					String path = docset.getDocumentName(i);
					HotFile hf = null;
					// The lookup matches the same DocSetData object, so an identical path queued
					// in another document set is not marked.
					if((hf = HotBean.present(path, docset)) != null){
						if(hf.getFolder() == folder && hf.getListener() == this)
							hf.setCompleted(true);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Entry of the static delete list: a dropped file with its folder number, the document set it
	 * was queued in and that batch's listener; ejbTimeout deletes the file from disk once
	 * completed is set.
	 */
	private class HotFile extends File{
		private static final long serialVersionUID = 7526472295622777712L;
		int folder = 0;
		boolean submitted = false;
		boolean completed = false;
		DocSetData docset = null;
		IAListener pl = null;
		
		HotFile(String path) {super(path);}

		HotFile(String path, int folder) throws Exception{
			super(path);
			this.setFolder(folder);
		}

		HotFile(File f, int folder) throws Exception {
			super(f.getPath());
			this.setFolder(folder);
		}

		public void setDSD(DocSetData dsd){
			docset = dsd;
		}

		public IAListener getListener(){
			return pl;
		}

		public void setListener(IAListener listen){
			this.pl = listen;
		}

		public DocSetData getDSD(){
			return docset;
		}

		public void setCompleted(boolean c){
			completed = c;
		}

		public boolean isCompleted(){
			return completed;
		}

		public void setSubmitted(boolean s){
			this.submitted = s;
		}

		public boolean isSubmitted(){
			return submitted;
		}

		public void setFolder(int f){
			folder = f;
		}

		public int getFolder(){
			return folder;
		}

		/**
		 * Checks the text left by the most recent lsof call instead of scanning /proc again.
		 */
		public boolean isOpen(){
			if(lsofStr.indexOf(this.getPath()) == -1)
				return false;

			return true;
		}
	}
	/**
	 * Files already queued; present() searches it under its own lock so a file is not queued
	 * twice, and ejbTimeout removes and deletes the completed ones.
	 */
	private static Vector<HotFile> delete = new Vector<HotFile>();
	/**
	 * Document sets built by spool threads; ejbTimeout takes at most one per tick.
	 */
	private static Vector<DocSetData> queue = new Vector<DocSetData>();
	private static String ip = null;
	private static int numHotDirs = 0;
	/**
	 * Newline-separated paths, at most one per smb process, written by lsof and read by isOpen.
	 */
	private static String lsofStr = "";
	private static ResourceBundle rb = null;
	/**
	 * Slot j holds the spool thread for folder j + 1; null or a dead thread means the folder may
	 * be spooled again.
	 */
	private static Thread spoolers[] = null;
	private static volatile boolean submitting = false;
	private static int freeMem = -1;
	/**
	 * Makes the first timer tick after class loading only wait 3 seconds; hotStart does not reset
	 * it.
	 */
	private static boolean init = true;
	// The host's folders (/ia, its IA folder, /etc) lie under this folder; app.root moves them.
	private static final String root = System.getProperty("app.root", "");

	public static int free(){

		int index = -1;

		// The value is read once and cached; -1 means it has not been read yet. It takes the first
		// number after "Mem:" in the output of free and divides it by 1000. For
		// example, 2030000 becomes 2030, and 2030 + 24 >= 2048, so the result is 2048.
		if(freeMem == -1){
			try {
				Runtime rt = Runtime.getRuntime();
				Process process = rt.exec("free");
				InputStream is = process.getInputStream();        
				InputStreamReader ir = new InputStreamReader(is);        
				BufferedReader br = new BufferedReader(ir);

				StringBuffer sb = new StringBuffer();
				String line = null;	

				while((line = br.readLine()) != null) 
					if((index = line.indexOf("Mem:")) != -1){
						sb.append(line.substring(index + 4).trim());				
						index = sb.indexOf(" ");
						String memStr = sb.substring(0, index).toString();

						freeMem = new Integer (memStr).intValue();
						freeMem /= 1000;

						if((freeMem + 24) >= 2048)
							freeMem = 2048;
						else if((freeMem + 24) >= 1024)
							freeMem = 1024;
						break;
					}
			} catch(Exception e){
				e.printStackTrace();
				Memory m = new Memory("Runtime Exception [" + e.toString() + "] ");
				m.showMem(true);
				freeMem = 512;
			}
		}
		// If no line contains Mem:, freeMem stays -1, so the caller gets -1 and the next call runs
		// free again.
		return freeMem;
	}

	/**
	 * Inside the started bash, $PPID is the process id of the JVM that launched it; an empty
	 * string is returned when bash exits non-zero.
	 */
	public static String getPid() throws IOException, InterruptedException{
		final Vector<String> commands = new Vector<String>();
		commands.add("/bin/bash");
		commands.add("-c");
		commands.add("echo $PPID");

		final ProcessBuilder pb = new ProcessBuilder(commands);
		final Process pr = pb.start();
		pr.waitFor();

		if (pr.exitValue() == 0) {
			final BufferedReader outReader = new BufferedReader(new InputStreamReader(pr.getInputStream()));

			return outReader.readLine().trim();
		}
		return "";
	}

	public static void lsof(int dir){
		// When free() is below 1000 the scan is skipped and lsofStr emptied, so isOpen then finds
		// no open files.
		if(free() < 1000){
			lsofStr = new String("");
			return;
		}

		StringBuffer sb = new StringBuffer();

		try{
			File proc = new File("/proc");
			String dirs[] = (proc.exists()) ? proc.list() : null;

			for(int i=0; (dirs != null) && (i<dirs.length); i++){
				File pid = new File("/proc/" + dirs[i]);
				if(!pid.isDirectory())
					continue;

				File stat = new File("/proc/" + dirs[i] + "/stat");
				if(!stat.exists() || stat.isDirectory())
					continue;

				FileInputStream is = new FileInputStream(stat);
				byte b[] = new byte[80];

				try{
					// Only the first 80 bytes of stat are read; the process name sits near its
					// start, and processes whose text contains smb are kept.
					is.read(b);
				} finally {
					is.close();
				}
				String s = new String(b);

				if(s.indexOf("smb") == -1)
					continue;

				File fd = new File("/proc/" + dirs[i] + "/fd");
				String fdir[] = (fd.exists()) ? fd.list() : null;

				for(int j=0; (fdir != null) && (j<fdir.length); j++){
					File file = new File("/proc/" + dirs[i] + "/fd/" + fdir[j]);
					// Each fd entry is a link; getCanonicalPath resolves it to the file the
					// process holds open.
					String path = file.getCanonicalPath();

					if(!file.exists() || path.indexOf("/ia/hot" + dir) == -1)
						continue;

					sb.append(path + "\n");
					// Only the first matching file per process is recorded.
					break;
				}
			}
			// If an exception occurs before this line, lsofStr keeps the text of the previous
			// scan.
			lsofStr = sb.toString();
		} catch(Exception e){
			e.printStackTrace();
			Memory m = new Memory("Runtime Exception [" + e.toString() + "] ");
			m.showMem(true);
		}
	}

	/**
	 * Synchronized, so spool threads scan and check one at a time and one thread's scan does not
	 * replace lsofStr during another's check.
	 */
	public static synchronized boolean isOpen(int dir, File f[]){

		int s = 0, e = 0;
		boolean ok = false;
		try{
			lsof(dir);

			if(f != null && lsofStr.indexOf("hot" + dir) != -1)
				for (int i=0; i<f.length; i++){
					if(lsofStr.indexOf(f[i].getPath()) != -1)
						return true;
				}

			// lsof(1) also records /ia/hot10 paths, so each match is cut at the next '.' and
			// rejected if it names another folder: for dir 1, hot10/a.pdf gives hot10/a, which
			// contains hot10 with 10 != 1, so ok is false; hot1/a.pdf returns true.
			while((s = lsofStr.indexOf("hot" + dir, s)) != -1){

				if((e = lsofStr.indexOf('.', s)) == -1)
					throw new Exception("Open file not found!");

				ok = true;
				for(int i=0; i<10; i++){
					if(lsofStr.substring(s, e).indexOf("hot" + (i + 1)) != -1 && 
							(i + 1) != dir)
						ok = false;
				}

				if(ok)
					return true;

				s = e;
			}
		} catch(Exception error) {
			return false;
		}

		return false;
	}

	/**
	 * Returns the queued HotFile with this path and folder number, or null; a null path makes the
	 * first entry return null, and an empty list also gives null.
	 */
	public static HotFile present(String path, int folder){

		synchronized(delete){
		for(int i=0; i<delete.size(); i++){

			HotFile hf =  (HotFile)delete.get(i);

			if(hf.getPath() == null || path == null)
				return null;

			if(hf.getPath().equals(path) && hf.getFolder() == folder)
				return hf;
		}
		}
		return null;
	}

	/**
	 * Same search, but the DocSetData must be the same object, as submit and IAListener need.
	 */
	public static HotFile present(String path, DocSetData dsd){

		synchronized(delete){
		for(int i=0; i<delete.size(); i++){

			HotFile hf =  (HotFile)delete.get(i);

			if(hf.getPath() == null || path == null)
				return null;

			if(hf.getPath().equals(path) && hf.getDSD() == dsd)
				return hf;
		}
		}
		return null;
	}

	/**
	 * Runs on a minimum-priority thread that first sleeps two minutes; errors are only logged, so
	 * hotStart neither waits for nor sees them.
	 */
	private static void doSMB() {

		Runnable smbTask = new Runnable(){
			@Override
			public void run(){
				try{

					String conf = root + "/home/accxes/ia/smb.conf";
					File f1 = new File(root + "/etc/xinetd.conf");
					File f2 = new File(root + "/etc/xinetd.d/smb");
					FileOutputStream os = null;

					Thread.sleep(120000);

					Runtime rt = Runtime.getRuntime();
					// With more than two entries from getV6Addr and an existing xinetd.conf,
					// xinetd.conf is overwritten, xinetd.d/smb is written only if absent and
					// xinetd restarts; otherwise xinetd is stopped and smb restarted directly.
					if(ValueObject.getV6Addr().size()>2 && f1.exists()){
						rt.exec("/bin/chmod -R 777 " + root + "/ia");
						AppsBean.write2(conf, root + "/etc/samba/smb.conf", null);
						rt.exec("/bin/chmod -R 755 " + root + "/etc/samba/smb.conf");
						os = new FileOutputStream(f1);
						os.write(RmiConst.xinetConfFile.getBytes());
						os.close();
						if(!f2.exists()){
							os = new FileOutputStream(f2);
							os.write(RmiConst.smbConfFile3.getBytes());
							os.close();
						}	
						rt.exec("/sbin/service xinetd restart");
					}else{
						rt.exec("/bin/chmod -R 777 " + root + "/ia");
						AppsBean.write2(conf, root + "/etc/samba/smb.conf", null);
						rt.exec("/bin/chmod -R 755 " + root + RmiConst.smbConfPath);
						rt.exec("/sbin/service xinetd stop");
						Thread.sleep(3000);
						rt.exec("/sbin/service smb restart");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Memory m = new Memory("Runtime Exception [" + e.toString() + "] ");
					m.showMem(true);
				}
			}
		};
		Thread t = new Thread(smbTask);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	/**
	 * Returns false only when the folder holds exactly one file named .DS_Store or Thumbs.db, so
	 * such a file alone never starts a spool thread.
	 */
	private boolean isValidSingleton(File f[]){
		if(f.length != 1)
			return true;

		if(f[0].getPath().indexOf(".DS_Store") == -1 &&
				f[0].getPath().indexOf("Thumbs.db") == -1)
			return true;

		return false;
	}

	private void submit(DocSetData dsd, Connection pc){
		HotFile hf = null;
		String path = dsd.getDocumentName(0);
		IAListener pl = new IAListener(1, dsd);
		// Reuses the listener doSpool attached to the first document's HotFile so completion marks
		// that batch; the new folder-1 listener is used only when no entry matches.
		if(path != null && (hf = HotBean.present(path, dsd))!= null)
			pl = hf.getListener();

		JobPrintTicket jpt = dsd.getJobPrintTicket();

		if(jpt.getJobSetupData().isAutoName()){
			UtilsBean ub = new UtilsBean();
			ub.uploadJob(dsd, "127.0.0.1", rb, pl);
		}else{
			fsji = new FinessSubmitJobInteractor(dsd, pc);
			fsji.addProgressListener(pl);
			fsji.start();
		}
	}

	/**
	 * num is 1-based and the thread is stored in spoolers[num - 1]; ejbTimeout calls this only
	 * when that slot has no live thread.
	 */
	private synchronized void doSpool(int num, Connection c){

		int folder = num;
		final File dir = new File(root + "/ia/hot"+num);
		Runnable spoolTask = new Runnable () {
			@Override
			public void run() {
				try{
					File f[];
					int end = 0, count = 0, loops = 0;
					f = ab.sort(dir);
					boolean open = true, spool = false, abort = false;

					// wait until the folder contents are stable and no longer open
					while(((f = ab.sort(dir)).length != end) || open || count < 3){

						open = isOpen(folder, f);

						Thread.sleep(3000);						
						end = dir.listFiles().length;

						// count grows only on a check where the listing length held through the
						// 3-second sleep and no file was open; three such checks in a row, about 9
						// seconds, are needed to leave the loop.
						if(f.length == end && !open)
							count++;
						else
							count = 0;

						// Spooling is abandoned if the folder empties, loses files during the
						// sleep, or has not settled by the 21st check; a later tick may start a
						// new thread.
						if((end == 0) || (end < f.length) || (++loops) > 20){
							abort = true;
							break;	
						}						
					}

					if(!abort){
						// The folder's job template ia<folder>.xds is saved from a default
						// DocSetData on first use and loaded afterwards.
						String ddPath = root + "/home/accxes/ia/ia" + folder + ".xds";
						DocSetData dsd = new DocSetData();

						if(!new File(ddPath).exists())
							dsd.save(ddPath);
						else
							dsd.open(ddPath);

						JobPrintTicket jt = dsd.getJobPrintTicket();
						JobSetupData jsd = jt.getJobSetupData();
						jsd.setName("InstantAccxes" + folder);
						jt.setJobSetupData(jsd);

						dsd.setJobPrintTicket(jt);
						DocPrintTicket dt = dsd.getDocumentDefaults().getDPT();
						dsd.setUserDocDefaults(dt);

						IAListener listen = new IAListener(folder, dsd);

						for(int i=0; i<f.length; i++){
							// Unreadable, unwritable, hidden or directory entries, paths with a
							// dot-named component and Thumbs.db are left in place and not spooled.
							if(!f[i].exists() || !f[i].canRead() || f[i].isHidden() ||
									!f[i].canWrite() || f[i].isDirectory() || 
									f[i].getPath().indexOf("/.") != -1 ||
									f[i].getPath().indexOf("Thumbs.db") != -1)
								continue;

							HotFile hf = null;
							// A path already listed for this folder is still awaiting completion
							// and is not queued again.
							if((hf = HotBean.present(f[i].getPath(), folder)) == null){
								hf = new HotFile(f[i], folder);
								hf.setSubmitted(true);
								hf.setDSD(dsd);
								hf.setListener(listen);
								delete.add(hf);
								dsd.getDocumentList().add(hf.getPath(), dt);
								spool = true;
							}
						}

						synchronized(queue){
							// A set is queued only when at least one new file was added.
							if(spool)
								queue.add(dsd);
						}
					}

				} catch(Exception error) {
					error.printStackTrace();
				}
			}		
		};
		Thread t = new Thread(spoolTask);
		spoolers[folder - 1]= t;
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	private SessionContext context = null;
	private FinessPrinter fp = null;
	private FinessPrinterProperties pp = null;
	/**
	 * Last interactor started by submit; while it is alive no further queued set is submitted.
	 */
	private FinessSubmitJobInteractor fsji = null;
	private SocketParameters sp = null;
	private AppsBean ab = new AppsBean();

	@Override
	public void setSessionContext(SessionContext ctx) {
		context = ctx;
	}

	@Override
	public synchronized void ejbTimeout(javax.ejb.Timer theTimer) {

		// submitting is static, so a tick of another bean instance during a submission returns at
		// once.
		if(submitting || theTimer.getTimeRemaining() < 0)
			return;

		int j = 0;
		try {

			if(!new File(root + "/home/accxes/ia").exists())
				return;

			// The first tick after class loading only waits and returns; polling starts on the
			// next tick.
			if(init){
				Thread.sleep(3000);
				init = false;
				return;
			}

			// A new connection to the stored ip is built on every tick and passed to spool threads
			// and to submit.
			sp = new SocketParameters("Accxes", ip, 2000);
			fp = new FinessPrinter();
			fp.setValidPrinter(true);
			pp = fp.getProperties();
			pp.setSocketParameters(sp);
			pp.setConnectionType(0);        
			Connection pc = fp.getConnection();

			for (j = 0; j<numHotDirs; j++) {
				File hot = new File(root + "/ia/hot" + (j + 1));
				if (hot != null && hot.exists() && hot.isDirectory()) {
					File f[] = ab.sort(hot);

					// A dead spool thread's slot is cleared; the folder gets a new thread only
					// when it holds files and is not a lone metadata file.
					if(spoolers[j] == null || !spoolers[j].isAlive()){
						spoolers[j]= null;
						if(f.length != 0 && isValidSingleton(f))
							doSpool(j + 1, pc);
					}
				}
			}

			synchronized(queue){
				if(queue.size() > 0 && (fsji == null || !fsji.isAlive())){
						submitting = true;
					DocSetData dsd = (DocSetData)queue.get(0);
					queue.remove(0);
					try{
						submit(dsd, pc);
					} finally {
						submitting = false;
					}
				}
			}

			synchronized(delete){
			// Completed entries are removed from the list and their files deleted from disk; after
			// each removal the scan restarts at index 0.
			for(int d=0; d<delete.size(); ){
				HotFile hf = (HotFile)delete.get(d);
				if(hf.isCompleted()){
					delete.remove(d);
					hf.delete();
					d = 0;
				} else
					d++;
			}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	@SuppressWarnings("static-access")
	public void hotStart(long interval, ResourceBundle bundle, String localhost, int dirs) throws RemoteException{

		submitting = false;

		// Without the ia home folder, or with free() below 1000, polling is shut down through
		// AppsBean and no timer is created.
		if(!new File(root + "/home/accxes/ia").exists() || free() < 1000){
			try{
				ab.hotStop();
				ab.writeConfFile(0, null, false);
				return;
			} catch (Exception e) {
				ab.hotStop();
				return;
			}
		}

		ip = localhost;
		numHotDirs = dirs;
		rb = bundle;
		// Sized to the folder count; ejbTimeout indexes it by folder number minus one.
		spoolers = new Thread[numHotDirs];

		for(int i=0; i<numHotDirs; )
			spoolers[i++] = null;

		System.setProperty("app.language", "");
		System.setProperty("app.country", "");
		System.setProperty("app.variant", "");
		UtilI18N.setOtherBundle(bundle);
		UtilI18N.init();
		AppInit.init("InstantAccxes");

		System.out.println("Polling InstantAccxes (" + interval/1000 + "S)");
		TimerService theTimerService = context.getTimerService();

		String time = localhost + ":" + new Integer(dirs).toString();
		// The timer fires first after interval ms and then every interval ms, with info
		// localhost:dirs; for example, interval 5000 prints Polling InstantAccxes (5S).
		theTimerService.createTimer(interval, interval, time);			

		ab.setSessionId("");
		ab.setPageId(38);
		ab.isRmi();
		ab.folderSetup();

		try{
			// Returns at once; its thread does the Samba work two minutes later.
			doSMB();
		} catch (Exception e) {
			e.printStackTrace();
			Memory m = new Memory("Runtime Exception [" + e.toString() + "] ");
			m.showMem(true);
		}				
	}

	public void hotStop() throws RemoteException {
		TimerService theTimerService = context.getTimerService(); 
		// Timers are collected first and cancelled last; a failing service command is only logged,
		// so the cancellation still runs.
		Object[] t = theTimerService.getTimers().toArray();

		try {
			Runtime rt = Runtime.getRuntime();
			rt.exec("/sbin/service smb stop");
			File f = new File(root + "/etc/xinetd.d/smb");
			if(f.exists()){
				f.delete();
				rt.exec("/sbin/service xinetd restart");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Memory m = new Memory("Runtime Exception [" + e.toString() + "] ");
			m.showMem(true);
		}

		for(int i=0; i<t.length; i++)
			((Timer)t[i]).cancel();
	}

	public boolean isHot() throws RemoteException{
		// Reports true only when smb.conf exists as a file and this bean has at least one timer
		// registered.
		File f = new File(root + "/home/accxes/ia/smb.conf");
		if(f.exists() && f.isFile())
			return !context.getTimerService().getTimers().isEmpty();
		return false;
	}

	public void ejbCreate() throws CreateException, RemoteException {}
	public void ejbRemove(){}
	public void ejbActivate(){}
	public void ejbPassivate(){}
}
