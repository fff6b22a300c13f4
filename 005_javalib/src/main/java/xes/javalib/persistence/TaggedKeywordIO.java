package xes.javalib.persistence;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Reads and writes a TaggedKeyword object as a text file (UTF-8):
 * <pre>
 * # comment lines, such as the header lines given to the constructor
 * [SectionName]
 * keyword=value
 * </pre>
 * Keywords before the first section header go into a section named DEFAULT_SECTION. A keyword
 * with nothing after '=' is unassigned. In values, a backslash, a line feed and a carriage return
 * are written as \\, \n and \r. After a load the last section read stays selected, so a file of
 * one section can be used at once. Keywords are written in alphabetical order.
 */
public class TaggedKeywordIO {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    /** The section of keywords that stand before any section header. */
    public static final String DEFAULT_SECTION = "Properties";

    private String header1 = "";
    private String header2 = "";

    public TaggedKeywordIO() {
    }

    /**
     * @param header1 first line written at the top of the file, with its newline
     * @param header2 second line written at the top of the file, with its newline
     */
    public TaggedKeywordIO(String header1, String header2) {
        this.header1 = (header1 == null) ? "" : header1;
        this.header2 = (header2 == null) ? "" : header2;
    }

    /**
     * Adds the sections and keywords of the file to tk.
     *
     * @throws AppException if the file cannot be read or a line is neither a comment, a section
     *                      header nor a keyword line
     */
    public void load(String fname, TaggedKeyword tk) throws AppException {
        BufferedReader in = null;
        int lineNo = 0;
        boolean sectionSelected = false;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(fname), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                lineNo++;
                String trimmed = line.trim();
                if (trimmed.length() == 0 || trimmed.startsWith("#")) {
                    continue;
                }
                if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                    select(tk, trimmed.substring(1, trimmed.length() - 1));
                    sectionSelected = true;
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq <= 0) {
                    throw new AppException(UtilI18N.getText("Msg.Tk.BadLine",
                            new Object[] { fname, lineNo }), 4);
                }
                if (!sectionSelected) {
                    select(tk, DEFAULT_SECTION);
                    sectionSelected = true;
                }
                String value = unescape(line.substring(eq + 1));
                tk.setText(line.substring(0, eq).trim(), (value.length() == 0) ? null : value);
            }
        }
        catch (IOException e) {
            throw new AppException(UtilI18N.getText("Msg.FileOpenError", new String[] { fname }), 4);
        }
        finally {
            close(in);
        }
    }

    /**
     * Writes every section of tk, in the order the sections were made. The section selected
     * before the call is selected again afterwards.
     */
    public void save(String fname, TaggedKeyword tk) throws AppException {
        String selected = tk.getSelectedSectionName();
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fname), "UTF-8"));
            out.write(header1);
            out.write(header2);
            Enumeration<Object> sections = tk.getSectionNames();
            while (sections.hasMoreElements()) {
                String section = (String) sections.nextElement();
                tk.selectSection(section);
                out.write("[" + section + "]\n");
                Vector<String> keys = new Vector<String>();
                for (Object key : Collections.list(tk.getKeywordNames())) {
                    keys.add((String) key);
                }
                Collections.sort(keys);
                for (String key : keys) {
                    out.write(key + "=" + escape(tk.getText(key)) + "\n");
                }
            }
        }
        catch (IOException e) {
            throw new AppException(UtilI18N.getText("Msg.FileSaveError", new String[] { fname }), 4);
        }
        finally {
            close(out);
            if (selected != null) {
                tk.selectSection(selected);
            }
        }
    }

    private static void select(TaggedKeyword tk, String section) throws AppException {
        if (!Collections.list(tk.getSectionNames()).contains(section)) {
            tk.createSection(section);
        }
        tk.selectSection(section);
    }

    private static String escape(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') sb.append("\\\\");
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else sb.append(c);
        }
        return sb.toString();
    }

    private static String unescape(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
            }
            else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            }
            catch (IOException e) {
            }
        }
    }
}
