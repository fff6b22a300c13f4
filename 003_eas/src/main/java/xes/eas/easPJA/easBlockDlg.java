/*
 * Modal dialog listing the raw accounting rows for one printer, account, user and record id. The
 * table kind comes from a block id: 10 for media, 14 for scan, 18 for scan to network. init builds
 * the matching table, opens the database through easPJAPanel's static methods, runs the matching
 * retrieve call and closes it again. The display methods turn record objects into string rows and
 * load them into the one shared model, so each fits only the table built for its block.
 */
package xes.eas.easPJA;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import xes.ejb.eas.dbe.RawMediaPJAPK;
import xes.ejb.eas.dbe.RawNetPJAPK;
import xes.ejb.eas.dbe.RawScanPJAPK;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.Format;
import xes.javalib.util.genericTableModel;
import xes.javalib.window.SwingAlert;

/**
 * This dialog displays the raw data table row
 */
public class easBlockDlg  extends JDialog
{
    private static final long serialVersionUID = 7526472295622777712L;
    private static final String DIALOG_TITLE = "";    
	
	/**
	 * Headers for block 10, in the column order that displayMediaRawData fills, indexes 0 to 9.
	 */
	private final String [] mediaColumnNames = 
		{
			UtilI18N.getText("RecordID"),
			UtilI18N.getText("Printer_Name"),
			UtilI18N.getText("AccountIDNoColon"),
			UtilI18N.getText("UserIDNoColon"),
			UtilI18N.getText("MediaTypeNoColon"),
			UtilI18N.getText("MediaWidth"),
			UtilI18N.getText("MediaLength"),
			UtilI18N.getText("MediaArea"),
			UtilI18N.getText("MediaSheets"),	
			UtilI18N.getText("TimeStamp")
		};
	
	/**
	 * Headers for block 14, matching the ten indexes displayScanRawData writes.
	 */
	private final String [] scanColumnNames = 
		{
			UtilI18N.getText("RecordID"),
			UtilI18N.getText("Printer_Name"),
			UtilI18N.getText("AccountIDNoColon"),
			UtilI18N.getText("UserIDNoColon"),
			UtilI18N.getText("ScanTime"),
			UtilI18N.getText("ScanFileSize"),
			UtilI18N.getText("ScanMediaWidth"),
			UtilI18N.getText("ScanMediaLength"),
			UtilI18N.getText("ScanSheets"),
			UtilI18N.getText("TimeStamp")
		};
	
	/**
	 * Headers for block 18, matching the seven indexes displayNetRawData writes.
	 */
	private final String [] netColumnNames = 
		{
			UtilI18N.getText("RecordID"),
			UtilI18N.getText("Printer_Name"),
			UtilI18N.getText("AccountIDNoColon"),
			UtilI18N.getText("UserIDNoColon"),
			UtilI18N.getText("ScanToNetDestination"),
			UtilI18N.getText("ScanToNetCount"),
			UtilI18N.getText("TimeStamp")
		};
	
	/**
	 * Each count sizes the rows built in a display method and must equal the length of its header
	 * array. If a count were lower, a write such as index 9 would overflow the row.
	 */
	private final int MEDIA_COLUMN_COUNT = 10;
	private final int SCAN_COLUMN_COUNT = 10;
	private final int NET_COLUMN_COUNT = 7;
	private final int INITIAL_ROW_COUNT = 3;
	
	private JButton btnClose;
	
	private easBlockPanel blockPanel;
	private easPJAPanel listener;

	
	private JTable mediaPJATable;
	/**
	 * Holds the model of whichever table was built, media, scan or net; all three display methods
	 * write into it.
	 */
	private genericTableModel mediaModel;	
	private JScrollPane mediaScrollPane;

	private String printer;
	private String account;
	private String user;
	private long recoid;
	/**
	 * Block id from the caller; it picks both the table and the retrieve call in init.
	 */
	private int columnBlock;
	/**
	 * Set only by the first constructor; after the second it stays null, so showDialog centers the
	 * dialog on the screen.
	 */
	private Frame parent;
	
	/**
	 * Leaves the keys unset and columnBlock at 0, so init adds no table and makes no retrieve
	 * call.
	 */
	public easBlockDlg(Frame frame, Object listener)
	{
		super(frame);
		parent = frame;
		init(listener);
	}

	public easBlockDlg(Frame frame, Object listener, String printer, String account, String user, long recoid, int block)
	{
		super(frame);

		this.printer = printer;
		this.account = account;
		this.user = user;
		this.columnBlock = block;
		this.recoid = recoid;
		
		init(listener);

	}
	
	/**
	 * Runs from a constructor after the keys are set; the listener argument must be an
	 * easPJAPanel, or the cast below throws.
	 */
	public void init(Object listener)
	{
        // Keeps the dialog from being resized below its preferred size,
        // so the table header stays fully visible.
        ComponentListener compListener =
            new ComponentAdapter()
            {
                // Invoked when component's size changes.
                public void componentResized(ComponentEvent e) 
                {
                    // Example: the preferred size is 600x200 and the user drags the dialog to
                    // 400x250. The width becomes 600 and the height stays 250, so it is reset to
                    // 600x250. If both sides are already large enough, setSize is not called.
                    int width  = easBlockDlg.this.getSize().width;
                    int height = easBlockDlg.this.getSize().height;
                    if (easBlockDlg.this.getSize().width < 
                        easBlockDlg.this.getPreferredSize().width)
                    {
                        width = easBlockDlg.this.getPreferredSize().width;
                    }
                    if (easBlockDlg.this.getSize().height < 
                        easBlockDlg.this.getPreferredSize().height)
                    {
                        height = easBlockDlg.this.getPreferredSize().height;
                    }                   
                    if ( 
                        ( easBlockDlg.this.getSize().width < 
                          easBlockDlg.this.getPreferredSize().width )
                        ||
                        ( easBlockDlg.this.getSize().height< 
                          easBlockDlg.this.getPreferredSize().height ) 
                       )
                    {
                        easBlockDlg.this.setSize(width, height);                    
                    }
                }
            };
        this.addComponentListener(compListener);
        
	    
	    /* Set up a WINDOW listener so we can close window */
		this.addWindowListener( new JEventListener(
				this, "windowClosing", "windowClosing" ) );
		
		this.setTitle(DIALOG_TITLE);
		// Being modal, the setVisible(true) call in showDialog blocks the caller until the dialog
		// is hidden.
		this.setModal(true);
	    
		JPanel mainPanel = new JPanel(new BorderLayout(), false);	
		JPanel buttonPanel = new JPanel(false);
		JPanel southPanel = new JPanel(new BorderLayout());

		this.listener = (easPJAPanel)listener;

		// Block ids: 10 = media, 14 = scan, 18 = scan to network
		blockPanel = new easBlockPanel(this);
		// Any other block id adds no table and leaves mediaModel unset.
		if (columnBlock == 10)
			blockPanel.add(createMediaTable());

		else if (columnBlock == 14)
			blockPanel.add(createScanTable());

		else if (columnBlock == 18)
			blockPanel.add(createNetTable());

		// The table is built above, so mediaModel exists before any rows are fetched. The database
		// is closed again right after the single retrieve call.
		easPJAPanel.openTheDatabase();
		// Query keys go in the order printer, account, user, record id; the id becomes a decimal
		// string, so 1234 becomes "1234".
		Vector<Object> v = new Vector<Object>();
		v.add(this.printer);
		v.add(this.account);				
		v.add(this.user);
		v.add("" + this.recoid);
		
		if (columnBlock == 10)
			easPJAPanel.retrieveMediaRawFromDB(this.listener, v);

		else if (columnBlock == 14)
			easPJAPanel.retrieveScanRawFromDB(this.listener, v);

		else if (columnBlock == 18)
			easPJAPanel.retrieveNetRawFromDB(this.listener, v);

		easPJAPanel.closeTheDatabase();				

		btnClose = new JButton(UtilI18N.getText("Close"));
		btnClose.addActionListener(new JEventListener(this,"onClose", "actionPerformed"));

		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5) );
		
		mainPanel.add(blockPanel,BorderLayout.CENTER);
		mainPanel.add(southPanel,BorderLayout.SOUTH);
		
		southPanel.add(buttonPanel, BorderLayout.NORTH);
		
		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment(FlowLayout.RIGHT);
		buttonPanel.setLayout(buttonLayout);

		buttonPanel.add(btnClose);
		
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);		
		
		// Packs to the preferred size, which the resize listener then treats as the smallest
		// allowed size.
		this.pack();		
		
	}

	private JPanel createMediaTable()
	{
		JPanel panel = new JPanel();
		
		// The model starts with no rows. The JTable first gets a placeholder default model only so
		// its columns and row height can size the viewport; setModel below swaps in the real
		// model.
		this.mediaModel = new genericTableModel(mediaColumnNames, new Object[0][MEDIA_COLUMN_COUNT]);
		this.mediaPJATable = new JTable(INITIAL_ROW_COUNT, MEDIA_COLUMN_COUNT);
		
		// Height is rows times (row height plus gap); for example, 3 x (16 + 1) = 51 pixels.
		mediaPJATable.setPreferredScrollableViewportSize(
             new Dimension(
                mediaPJATable.getColumnModel().getTotalColumnWidth(), 
                INITIAL_ROW_COUNT * 
                  (mediaPJATable.getRowHeight() + 
                   mediaPJATable.getIntercellSpacing().height)
             )      
         );
		
		mediaPJATable.setRowSelectionAllowed(false); 	
		// With auto resize off, columns keep their own widths and the scroll pane scrolls
		// sideways.
		mediaPJATable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		mediaPJATable.getTableHeader().setReorderingAllowed(false);
		mediaPJATable.setModel(mediaModel);

		mediaScrollPane = new JScrollPane(mediaPJATable);
		
		panel.setLayout(new BorderLayout());
		panel.add(mediaScrollPane,BorderLayout.CENTER);
		
		return panel;
	}

	private JPanel createScanTable()
	{
		JPanel panel = new JPanel();
		
		// Reuses the same table and model fields as the media table, with the scan headers.
		this.mediaModel = new genericTableModel(scanColumnNames, new Object[0][SCAN_COLUMN_COUNT]);
		this.mediaPJATable = new JTable(INITIAL_ROW_COUNT, SCAN_COLUMN_COUNT);
		
		mediaPJATable.setPreferredScrollableViewportSize(
             new Dimension(
                mediaPJATable.getColumnModel().getTotalColumnWidth(), 
                INITIAL_ROW_COUNT * 
                  (mediaPJATable.getRowHeight() + 
                   mediaPJATable.getIntercellSpacing().height)
             )      
         );		
		
		mediaPJATable.setRowSelectionAllowed(false); 	
		mediaPJATable.getTableHeader().setReorderingAllowed(false);
		mediaPJATable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		mediaPJATable.setModel(mediaModel);

		mediaScrollPane = new JScrollPane(mediaPJATable);
		
		panel.setLayout(new BorderLayout());
		panel.add(mediaScrollPane,BorderLayout.CENTER);
		
		return panel;
	}


	private JPanel createNetTable()
	{
		JPanel panel = new JPanel();
		
		this.mediaModel = new genericTableModel(netColumnNames, new Object[0][NET_COLUMN_COUNT]);
		this.mediaPJATable = new JTable(INITIAL_ROW_COUNT, NET_COLUMN_COUNT);
		
		mediaPJATable.setPreferredScrollableViewportSize(
             new Dimension(
                mediaPJATable.getColumnModel().getTotalColumnWidth(), 
                INITIAL_ROW_COUNT * 
                  (mediaPJATable.getRowHeight() + 
                   mediaPJATable.getIntercellSpacing().height)
             )      
         );		
		
		mediaPJATable.setRowSelectionAllowed(false); 	
		mediaPJATable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		mediaPJATable.getTableHeader().setReorderingAllowed(false);
		mediaPJATable.setModel(mediaModel);

		mediaScrollPane = new JScrollPane(mediaPJATable);
		
		panel.setLayout(new BorderLayout());
		panel.add(mediaScrollPane,BorderLayout.CENTER);
		
		return panel;
	}

	/**
	 * Hides rather than disposes, so the dialog can be shown again.
	 */
	public void onClose(ActionEvent e)
	{
        this.setVisible(false);
	}

	public void windowClosing( WindowEvent e )
	{
		this.setVisible(false);
	}

	public void showDialog()
	{
		// Centers on the parent, or on the screen when it is null; the next line returns only once
		// the dialog is hidden.
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	/**
	 * Fills the table from elements that must be RawMediaPJAPK, one row each. If the vector is
	 * null or empty, it shows an alert, leaves the table unchanged and returns false; otherwise it
	 * returns true.
	 */
	public boolean displayMediaRawData(Vector<?> dbEntries)
	{
		boolean metric = listener.isMetric();
		
		if (dbEntries != null && dbEntries.size() > 0)
		{			
			Object [][] queueData = new Object[dbEntries.size()][MEDIA_COLUMN_COUNT];
			for (int j = 0; j < dbEntries.size(); j++)
			{
				RawMediaPJAPK queueEntry = (RawMediaPJAPK)dbEntries.elementAt(j);
				queueData[j][0] = "" + queueEntry.getRecOID();
				queueData[j][1] = queueEntry.getPrinterName();
				queueData[j][2] = queueEntry.getAccountId();	
				queueData[j][3] = queueEntry.getUserId(); 
				
				String media =  queueEntry.getMediaType();				
				queueData[j][4] = this.translateComspec(media);
				
				long width = queueEntry.getMediaWidth();
				long length = queueEntry.getMediaLength();
				long sqArea = queueEntry.getMediaSqArea();
				
				// When not metric, width and length go through the listener's inch conversion and
				// the area through its square millimetre to square inch conversion, each with one
				// decimal. When metric, the stored values are shown unchanged.
				if (!metric)
				{
					double widthD =  listener.convertToInchesDouble(width);					
					double lengthD =  listener.convertToInchesDouble(length);
	
					queueData[j][5] = Format.toString(widthD,1);					
					queueData[j][6] = Format.toString(lengthD,1);					

					// Convert square millimetres to square inches.
					
					double msqa = listener.convertSqMMToSqInDouble(sqArea);					
					queueData[j][7] = Format.toString(msqa,1);					
				}
				
				else
				{
					queueData[j][5] = "" + width;					
					queueData[j][6] = "" + length;				
					queueData[j][7] = "" + sqArea;
				}				
				
				queueData[j][8] = "" + queueEntry.getMediaSheets();	
			
				queueData[j][9] = "" + queueEntry.getTimeStamp();	
			}	
			
			// Clears the old rows before setting the new array, so only this result is shown.
			this.mediaModel.clearTableData();
			this.mediaModel.setData(queueData);
		}		
		else
		{
			SwingAlert.showAlert(UtilI18N.getText("Msg.NoRecordsToView"),
                UtilI18N.getText("RawMediaBlock"),
                1,
                1);
			return false;
		}	
		
		return true;
	}

	/**
	 * Same flow for RawScanPJAPK elements. Scan time and file size are shown as plain strings, and
	 * only width and length are converted because there is no area column.
	 */
	public boolean displayScanRawData(Vector<?> dbEntries)
	{
		boolean metric = listener.isMetric();
		
		if (dbEntries != null && dbEntries.size() > 0)
		{			
			Object [][] queueData = new Object[dbEntries.size()][SCAN_COLUMN_COUNT];
			for (int j = 0; j < dbEntries.size(); j++)
			{
				RawScanPJAPK queueEntry = (RawScanPJAPK)dbEntries.elementAt(j);
				queueData[j][0] = "" + queueEntry.getRecOID();
				queueData[j][1] = queueEntry.getPrinterName();
				queueData[j][2] = queueEntry.getAccountId();	
				queueData[j][3] = queueEntry.getUserId(); 
				queueData[j][4] = "" + queueEntry.getScanTime();
				queueData[j][5] = "" + queueEntry.getScanFileSize();

				long width = queueEntry.getScanWidth();

				long length = queueEntry.getScanLength();
				
				if (!metric)
				{
					double widthD =  listener.convertToInchesDouble(width);					
					double lengthD =  listener.convertToInchesDouble(length);
	
					queueData[j][6] = Format.toString(widthD,1);					
					queueData[j][7] = Format.toString(lengthD,1);										
				}
				
				else
				{
					queueData[j][6] = "" + width;					
					queueData[j][7] = "" + length;				
				}				
				
				queueData[j][8] = "" + queueEntry.getScanSheets();	
				queueData[j][9] = "" + queueEntry.getTimeStamp();	
			}	
			
			this.mediaModel.clearTableData();
			this.mediaModel.setData(queueData);
		}		
		else
		{
			SwingAlert.showAlert(UtilI18N.getText("Msg.NoRecordsToView"),
                UtilI18N.getText("RawScanBlock"),
                1,
                1);
			return false;
		}	
		
		return true;

	}
		
	/**
	 * Same flow for RawNetPJAPK elements, with no metric check because no column holds a size.
	 */
	public boolean displayNetRawData(Vector<?> dbEntries)
	{
		if (dbEntries != null && dbEntries.size() > 0)
		{			
			Object [][] queueData = new Object[dbEntries.size()][NET_COLUMN_COUNT];
			for (int j = 0; j < dbEntries.size(); j++)
			{
				RawNetPJAPK queueEntry = (RawNetPJAPK)dbEntries.elementAt(j);
				queueData[j][0] = "" + queueEntry.getRecOID();
				queueData[j][1] = queueEntry.getPrinterName();
				queueData[j][2] = queueEntry.getAccountId();	
				queueData[j][3] = queueEntry.getUserId(); 
				queueData[j][4] = queueEntry.getNetDest();
				queueData[j][5] = "" + queueEntry.getScanCount();
				
				queueData[j][6] = "" + queueEntry.getTimeStamp();	
			}	
			
			this.mediaModel.clearTableData();
			this.mediaModel.setData(queueData);
	
		}		
		
		else
		{
			SwingAlert.showAlert(UtilI18N.getText("Msg.NoRecordsToView"),
                UtilI18N.getText("RawNetBlock"),
                1,
                1);
			return false;
		}	
		
		return true;
	}

	/**
	 * For example, " AB " passes the length check, is trimmed and looked up as "Comspec.AB". An
	 * empty code returns "" with no lookup, a blank " " looks up "Comspec.", and null throws.
	 */
	private String translateComspec(String comspec)
	{
		if (comspec.length() > 0)
		{
			String translate = "Comspec." + comspec.trim();
			return UtilI18N.getText(translate);
		}

		return "";
	}

	
}
