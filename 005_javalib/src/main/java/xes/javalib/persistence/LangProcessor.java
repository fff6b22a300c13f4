/*
 * Handles a language-pack zip for the help system. isUnpacked extracts every entry under a work
 * directory, then renames the first directory entry found to work/locale, first using deleteDir to
 * remove any earlier locale folder recursively. isOK reads the archive without extracting it. It
 * accepts the archive only when the count of entries matching the two help-page lists, plus
 * .properties entries, equals a fixed total. The two lists are used only by isOK.
 */
package xes.javalib.persistence;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class LangProcessor {
    /**
     * Expected page names for the act help set; index.htm also appears in amt.
     */
    String[] act = {"index.htm","report.htm","account.htm","docset.htm","captkt.htm","scan.htm","commandp.htm","printer.htm","commands.htm","doctkt4.htm","doctkt5.htm","doctkt1.htm","doctkt2.htm","doctkt3.htm","media.htm","color.htm","rendering.htm","jobtkt3.htm","jobtkt2.htm","jobtkt1.htm","jobtkt4.htm","jobtkt5.htm","finishingdocs.htm"};
    String[] amt = {"index.htm","prtjobacct.htm","assoc.htm","export.htm","joboptions.htm","import.htm","users.htm","printers.htm","accounts.htm"};

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. The return
     * value reports only the removal of dir itself and is false when dir did not exist.
     */
    public static boolean deleteDir(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for(int i = 0;i < files.length;i++){
                    if(files[i].isDirectory()){
                        deleteDir(files[i]);
                    }else{
                        files[i].delete();
                    }
                }
            }
        }
        return( dir.delete() );
    }

    public boolean isUnpacked(String file, String work)
    {
        Enumeration<? extends ZipEntry> e;
        ZipFile zip = null;
        ZipEntry ze;
        byte[] buffer = new byte[1024];
        int len;
        String el, extractDir = null;
        File f = new File(file);
        if(!f.exists())
            return false;
        try {
            zip =  new ZipFile(file);
            e = zip.entries();
            while(e.hasMoreElements()){
                ze = e.nextElement();
                // The target is the entry name resolved under work, e.g. entry de/help.htm becomes
                // work/de/help.htm.
                el = work + File.separator + ze.getName();
                // keep extracted entries inside the work directory
                if(!new File(el).getCanonicalPath().startsWith(new File(work).getCanonicalPath() + File.separator))
                    throw new IOException("Entry outside of the work directory: " + ze.getName());
                if(ze.isDirectory()){
                    System.err.println("Extract directory: " + ze.getName());
                    // Only the first directory entry is remembered; its name ends in '/', e.g.
                    // "de/", and that folder is later renamed to locale.
                    if(extractDir == null)
                        extractDir = ze.getName();
                    File extracted = new File(el);
                    // File.mkdir also returns false when the directory already exists or its
                    // parent is missing, and either case aborts the extraction with false.
                    if(!extracted.mkdir())
                        throw new IOException("No write priviledges on the file system");
                }else{
                    System.err.println("Extract file: " + ze.getName());
                    InputStream in = zip.getInputStream(ze);
                    try {
                        OutputStream out = new BufferedOutputStream(new FileOutputStream(el));
                        try {
                            while((len = in.read(buffer)) >= 0){
                              out.write(buffer,0,len);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                }
            }
            zip.close();

            File f1 = new File(work + File.separator + extractDir);
            File f2 = new File(work + File.separator + "locale");

            if(!f1.exists())
                return false;

            // The older locale folder is removed so renameTo has a free target.
            if(f2.exists())
                deleteDir(f2);

            return f1.renameTo(f2);
        } catch(IOException er) {
            er.printStackTrace();
            // Covers the failure path; the success path closed the archive above.
            if(zip != null)
                try { zip.close(); } catch(IOException ignored) { }
        }
        return false;
    }

    public boolean isOK(String path)
    {
		File f = new File(path);
		ZipInputStream zip = null;
		ZipEntry ze   = null;
		FileInputStream fis = null;
        int count     = 0, index = -1;
        HashSet<String> al1 = new HashSet<String>( Arrays.asList( act ) );
        HashSet<String> al2 = new HashSet<String>( Arrays.asList( amt ) );
        boolean ok    = false;
		if(f.exists()) {
			try{
				fis = new FileInputStream(f);
				zip = new ZipInputStream(fis);
				while( (ze = zip.getNextEntry()) != null) {
                    // The base name starts after the last '/', e.g. "de/index.htm" gives
                    // "index.htm"; with no '/' the index is -1 and the whole name is used.
                    index = ze.getName().lastIndexOf('/');
                    // A name found in both lists, such as index.htm, adds one per entry, not two.
                    if(al1.contains( ze.getName().substring(index + 1) ) && al2.contains( ze.getName().substring(index + 1))) {
                        count++;
                    } else {
                        if(al1.contains( ze.getName().substring(index + 1) ) ) {
                            count++;
                        } else if(al2.contains( ze.getName().substring(index + 1) ) ) {
                            count++;
                        } else if(ze.getName().indexOf(".properties") != -1) {
                                count++;
                        }
                    }
                }
                // The expected total is 23 + 9 + 1 = 33 matching entries; more or fewer both fail.
                if(count == act.length + amt.length + 1)
                    ok    = true;
            }catch(Exception e) {
                ok  = false;
            } finally {
                try {
                    // Closing the zip stream also closes the file stream beneath it, so the file
                    // stream is closed directly only when the zip stream was never created.
                    if(zip != null)
                        zip.close();
                    else if(fis != null)
                        fis.close();
                } catch(IOException ignored) { }
            }
        }
        return ok;
    }
}
