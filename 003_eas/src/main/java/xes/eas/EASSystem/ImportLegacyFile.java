package xes.eas.EASSystem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import xes.eas.dbe.DBEvent;
import xes.eas.dbe.DBEventListener;
import xes.eas.easPJA.easImportPanel;
import xes.ejb.eas.dbe.AccountPK;
import xes.ejb.eas.dbe.AuthPK;
import xes.ejb.eas.dbe.DbeBeanSym;
import xes.ejb.eas.dbe.PrinterPK;
import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawPJAPK;
import xes.ejb.eas.dbe.UserPK;
import xes.javalib.i18n.UtilI18N;

/**
 * The panel of one legacy file import, a tab of the ImportLegacyDialog: the file, its delimiter,
 * quotes and units, then the EASSystemPanel wrappers that store what it holds. The tab index it is
 * registered under says what the file holds: 1 associations, 2 printers, 4 job accounting. Each
 * line is one record of delimited fields; a line that does not parse, or that the tab's Add would
 * refuse (a printer name or address that exists, an association that exists or whose printer,
 * account or user does not), is reported and left out.
 * The records get their ids after the database's highest id, which arrives through
 * returnDBLongVal.
 */
public class ImportLegacyFile extends JPanel implements DBEventListener
{
	private static final long serialVersionUID = 7526472295622777712L;

	public static final int ASSOCIATIONS   = 1;
	public static final int PRINTERS       = 2;
	public static final int JOB_ACCOUNTING = 4;

	/** In the order of the panel's delimiter and quote choices. */
	private static final String[] DELIMITERS = { "\t", " ", "," };
	private static final String[] QUOTES     = { "", "'", "\"" };

	/** Square millimetres in a square foot and a square decimetre; millimetres in an inch. */
	private static final double SQ_MM_PER_SQ_FT = 92903.04;
	private static final double SQ_MM_PER_SQ_DM = 10000.0;
	private static final double MM_PER_INCH     = 25.4;

	private EASSystemPanel panel = null;
	private Form form = null;
	private int type = 0;

	/** Records read from the file that wait for their ids; a raw record's media block (or null) at its index. */
	private Vector<Object> pending = null;
	private Vector<Object> pendingMedia = null;
	/** Keys of the database's printers, accounts, users and associations and of the lines taken. */
	private Vector<String> known = null;

	/** The import panel, whose Browse button calls onBrowse here. */
	private class Form extends easImportPanel
	{
		private static final long serialVersionUID = 7526472295622777712L;

		Form() { super(ImportLegacyFile.this); }

		String getFileName() { return txtInputFile.getText().trim(); }
		String getDelimiter() { return DELIMITERS[cboDelimiter.getSelectedIndex()]; }
		String getQuote() { return QUOTES[cboQuotes.getSelectedIndex()]; }
		boolean isSqFt() { return cboUnits.getSelectedIndex() == 0; }
	}

	/**
	 * @param panel the tab whose import this is; it shows the count of imported records.
	 */
	public ImportLegacyFile(EASSystemPanel panel)
	{
		super(new BorderLayout());
		this.panel = panel;
		form = new Form();
		add(form, BorderLayout.CENTER);
	}

	/** Set by the dialog to the index this panel is registered under. */
	public void setImportType(int type) { this.type = type; }

	public void onBrowse(ActionEvent e)
	{
		form.browseDir();
	}

	/**
	 * Imports the file named on the panel, with the panel's delimiter, quotes and units.
	 * @return the lines that could not be read
	 */
	public Vector<String> importFile() throws Exception
	{
		return importFile(new File(form.getFileName()), form.getDelimiter(), form.getQuote(), form.isSqFt());
	}

	/**
	 * Reads the file and queues the records for the database.
	 * @param sqFt true when areas are in square feet and lengths in inches, false for square
	 *             decimetres and millimetres (job accounting only)
	 * @return the lines that could not be read or were refused, each with its line number
	 */
	public Vector<String> importFile(File file, String delim, String quote, boolean sqFt) throws Exception
	{
		Vector<String> errors = new Vector<String>();
		pending = new Vector<Object>();
		pendingMedia = new Vector<Object>();
		known = new Vector<String>();
		if (type != JOB_ACCOUNTING) {
			DbeBeanSym dbe = EASSystemPanel.getBeanSym();
			for (Object o : dbe.getAllDirect(!dbe.isOpened())) { know(o); }
		}
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			String line;
			for (int n = 1; (line = in.readLine()) != null; n++) {
				if (line.trim().length() == 0) {
					continue;
				}
				try {
					read(split(line, delim, quote), sqFt);
				} catch (RuntimeException e) {
					errors.add(UtilI18N.getText("Msg.ImportBadLine") + " " + n + ": " + line);
				}
			}
		} finally {
			in.close();
		}
		if (pending.size() > 0) {
			EASSystemPanel.setFileImport(true);
			EASSystemPanel.openTheDatabase();
			if (type == PRINTERS) {
				EASSystemPanel.retrieveMaxPrtOID(this);
			} else if (type == ASSOCIATIONS) {
				EASSystemPanel.retrieveMaxAssocOID(this);
			} else {
				EASSystemPanel.retrieveMaxRawRecordOID(this);
			}
		}
		return errors;
	}

	/** One line's record; a bad line throws. */
	private void read(Vector<String> f, boolean sqFt)
	{
		if (type == PRINTERS) {
			// name, IP address [, description]
			check(f.size() == 2 || f.size() == 3);
			check(f.elementAt(0).length() > 0 && f.elementAt(1).length() > 0);
			check(!known.contains("N" + f.elementAt(0).toUpperCase()) && !known.contains("A" + f.elementAt(1)));
			pending.add(know(new PrinterPK(f.elementAt(0), f.size() == 3 ? f.elementAt(2) : "", f.elementAt(1), 0)));
		} else if (type == ASSOCIATIONS) {
			// printer, account, user
			check(f.size() == 3);
			check(f.elementAt(0).length() > 0 && f.elementAt(1).length() > 0 && f.elementAt(2).length() > 0);
			check(known.contains("P" + f.elementAt(0)) && known.contains("C" + f.elementAt(1)) && known.contains("U" + f.elementAt(2)));
			check(!known.contains("=" + f.elementAt(0) + "\t" + f.elementAt(1) + "\t" + f.elementAt(2)));
			pending.add(know(new AuthPK(0, f.elementAt(0), f.elementAt(1), f.elementAt(2), false)));
		} else {
			// printer, account, user, job name, job id, job type, job state, sets, completion
			// time, media type, media width, media length, media area, media sheets [, time stamp]
			check(f.size() == 14 || f.size() == 15);
			check(f.elementAt(0).length() > 0);
			double length = sqFt ? MM_PER_INCH : 1.0;
			double area = sqFt ? SQ_MM_PER_SQ_FT : SQ_MM_PER_SQ_DM;
			Timestamp ts = (f.size() == 15) ? Timestamp.valueOf(f.elementAt(14))
					: new Timestamp(System.currentTimeMillis());
			RawPJAPK r = new RawPJAPK();
			r.setPrinterName(f.elementAt(0));
			r.setAccountID(f.elementAt(1));
			r.setUserID(f.elementAt(2));
			r.setJobName(f.elementAt(3));
			r.setJobID(f.elementAt(4));
			r.setJobType(f.elementAt(5));
			r.setJobState(f.elementAt(6));
			r.setJobSets(Integer.parseInt(f.elementAt(7)));
			r.setCompTime(f.elementAt(8));
			r.setMediaType(f.elementAt(9));
			r.setMediaWidth((int) Math.round(Double.parseDouble(f.elementAt(10)) * length));
			r.setMediaLength((int) Math.round(Double.parseDouble(f.elementAt(11)) * length));
			r.setMediaSqArea(Math.round(Double.parseDouble(f.elementAt(12)) * area));
			r.setMediaSheets(Integer.parseInt(f.elementAt(13)));
			r.setTimeStamp(ts);
			pending.add(r);
			RawMediaPJAPK m = null;
			if (r.getMediaType().length() > 0) {
				m = new RawMediaPJAPK();
				m.setPrinterName(r.getPrinterName());
				m.setAccountId(r.getAccountId());
				m.setUserId(r.getUserId());
				m.setMediaType(r.getMediaType());
				m.setMediaWidth(r.getMediaWidth());
				m.setMediaLength(r.getMediaLength());
				m.setMediaSqArea(r.getMediaSqArea());
				m.setMediaSheets(r.getMediaSheets());
				m.setTimeStamp(ts);
			}
			pendingMedia.add(m);
		}
	}

	/**
	 * Keeps the keys of a record: a printer's name (as given, and in upper case, which Add
	 * compares) and address, an account, a user, an association.
	 */
	private Object know(Object o)
	{
		if (o instanceof PrinterPK) {
			PrinterPK p = (PrinterPK) o;
			known.add("P" + p.getPrinterName());
			known.add("N" + p.getPrinterName().toUpperCase());
			known.add("A" + p.getPrinterIPAdd());
		} else if (o instanceof AccountPK) {
			known.add("C" + ((AccountPK) o).getAccountId());
		} else if (o instanceof UserPK) {
			known.add("U" + ((UserPK) o).getUserId());
		} else {
			AuthPK a = (AuthPK) o;
			known.add("=" + a.getPrinterName() + "\t" + a.getAccountId() + "\t" + a.getUserId());
		}
		return o;
	}

	/** Shows the message on the tab of this import. */
	private void tell(String msg)
	{
		if (panel instanceof EASSystemDBListener) { ((EASSystemDBListener) panel).displayMessage(msg); }
	}

	private static void check(boolean ok)
	{
		if (!ok) { throw new IllegalArgumentException(); }
	}

	/** Splits a line at the delimiter, outside quotes; the quotes are dropped. */
	static Vector<String> split(String line, String delim, String quote)
	{
		Vector<String> fields = new Vector<String>();
		StringBuffer field = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			if (quote.length() > 0 && line.startsWith(quote, i)) {
				quoted = !quoted;
			} else if (!quoted && line.startsWith(delim, i)) {
				fields.add(field.toString().trim());
				field.setLength(0);
			} else {
				field.append(line.charAt(i));
			}
		}
		fields.add(field.toString().trim());
		return fields;
	}

	/**
	 * The highest id in the database: on the event thread, the read records take the ids after
	 * it and are stored, committed and the database closed.
	 */
	public void returnDBLongVal(final DBEvent e)
	{
		int expected = (type == PRINTERS) ? EASSystemPanel.PRINTERS
				: (type == ASSOCIATIONS) ? EASSystemPanel.ASSOC : EASSystemPanel.PJA_RAW;
		if (e.getRecordType() == 21 && type == JOB_ACCOUNTING) {
			// the job accounting records are stored
			EASSystemPanel.removeDBEventListener(this);
			tell(UtilI18N.getText("Msg.ImportedRecords") + " " + e.getLongVal());
			return;
		}
		if (pending == null || e.getRecordType() != expected) {
			return;
		}
		EASSystemPanel.removeDBEventListener(this);
		final Vector<Object> records = pending;
		pending = null;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				store(records, e.getLongVal());
			}
		});
	}

	private void store(Vector<Object> records, long id)
	{
		Vector<Object> media = new Vector<Object>();
		for (int i = 0; i < records.size(); i++) {
			Object o = records.elementAt(i);
			id++;
			if (o instanceof PrinterPK) { ((PrinterPK) o).setPrinterOID(id); }
			else if (o instanceof AuthPK) { ((AuthPK) o).setAuthOID(id); }
			else {
				// the raw record and its media block share the id
				((RawPJAPK) o).setRecOID(id);
				RawMediaPJAPK m = (RawMediaPJAPK) pendingMedia.elementAt(i);
				if (m != null) { m.setRecOID(id); media.add(m); }
			}
		}
		if (type == PRINTERS) {
			EASSystemPanel.addPrinterRecordsToDatabase(records);
			EASSystemPanel.addPrinterGlobal(records);
		} else if (type == ASSOCIATIONS) {
			EASSystemPanel.addAssocRecordsToDatabase(records);
		} else {
			EASSystemPanel.addImportedRawRecordsToDatabase(records, this);
			EASSystemPanel.addMediaRecordsToDatabase(media);
		}
		EASSystemPanel.commitDBTransaction();
		EASSystemPanel.closeTheDatabase();
		if (type == PRINTERS) {
			// the tab lists the imported printers, as after Add
			panel.validateDisplay(true);
		}
		if (type != JOB_ACCOUNTING) {
			tell(UtilI18N.getText("Msg.ImportedRecords") + " " + records.size());
		}
	}

	public void returnDBRecords(DBEvent e) {}

	public void returnDBIntVal(DBEvent e) {}
}
