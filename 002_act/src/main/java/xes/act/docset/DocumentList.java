package xes.act.docset;

import com.objectspace.jgl.SList;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PageCompData;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.UtilArray;
import xes.javalib.util.UtilFilePath;

/**
 * Table model of all Documents in the print list.
 */
public class DocumentList 
        extends AbstractTableModel 
        implements DocSetDefs, ResetListener, 
            DefaultChangedListener, Cloneable {
    /**
      * 
      */
     private static final long serialVersionUID = 7526472295622777712L;
    
     // === Member variables ===

    /**
     * docsetData         - top-level object
     * notifier           - event notification object for communication with other objects
     */                   
    private DocSetData docsetData;                // Top-level object
    private EventNotifier notifier;               // Event notification library 
                                             
    /**
     * The documentList is a List containing, in sequential order, the Documents in
     * the print list. The clipboard is a List of Documents that may be used 
     * as cut/copy buffers for the documentList. The ticketClipboard is an ACTdocument 
     * object that may be used as a buffer for storing DocPrintTicket information. 
     * 
     * Respectively, these objects are used to hold all the Documents that need to be 
     * printed, documents that have been cut or copied from the list, or a blueprint 
     * for modifying ticket information on one or more Docuemnts in the list.
     */             
    private SList documentList;                      // The list of documents to be printed
    private SList clipboard;                         // The paste buffer
    private ACTdocument ticketClipboard;             // Paste buffer for DocPriintTicket data (ACTdocument)

    /**
     * Default constructor.
     */
    public DocumentList() {  
    }

    /**
     * Constructor for use by ACTprintlist.
     * @param docsetData    Access to the ACTprintlist.
     * @param notifier      Communication and synchronization with other objects.
     */
    public DocumentList(DocSetData docsetData, EventNotifier notifier) {
        // The listeners are registered here only. The default constructor and clone() leave a copy
        // unregistered, so a copy never receives reset or default-change events.
        this.docsetData = docsetData;
        this.notifier = notifier;
        this.documentList = new SList();
        this.clipboard = new SList();
        notifier.addResetListener((ResetListener)this);
        notifier.addDefaultChangedListener((DefaultChangedListener)this);
    } 

    /**
     * Returns the column header for the JTable.
     */
    public String getColumnName (int col) {
        // Only the four visible columns have headers. Any other index, including the negative data
        // columns of getValueAt, is a fatal Error.
        if (col == 0) {
            return UtilI18N.getText("Document");
        } else if (col == 1) {
            return UtilI18N.getText("Ticket");
        } else if (col == 2) {
            return UtilI18N.getText("Default");
        } else if (col == 3) {
            return UtilI18N.getText("Modified");
        } else {
            StringBuffer sb = new StringBuffer("Unexpected colmun: ");
            System.err.println(sb.append(col).toString());
            throw new Error(AppException.FATALERRMSG); 
        }
    }

    /** Returns the number of rows in the table, at least one. For use by JTable. */
    public int getRowCount() { 
        // An empty list still reports one row, so the table shows a single blank placeholder row.
        // getValueAt serves that row when the list is empty.
        int count = documentList.size();
        if (count == 0) {
            return 1;
        }                              
        return (count);   
        
    } // end getRowCount()

    /** Returns the number of columns in the table. For use by JTable. */
    public int getColumnCount() { 
        return 4; 
    } // end getColumnCount()

    /**
     * Returns the contents of one cell in the table. For use by JTable.
     * @param row     The row to be read.
     * @param col     The column to be read.
     * @return The contents of the cell specified by row and col.
     */
    public Object getValueAt(int row, int col) { 
        int count = documentList.size();

        // With documents, valid rows are 0 to count-1. With an empty list, rows 0 and 1 pass this
        // check and both get placeholder values.
        if (!((row >= 0) && (row <= (count == 0 ? 1 : count - 1)))) {
            StringBuffer sb = new StringBuffer("row: ").append(row);
            System.err.println(sb.toString());
            sb = new StringBuffer("count: ").append(count);
            System.err.println(sb.toString());
            throw new Error(AppException.FATALERRMSG); 
        } // end if
        
        if (count == 0) {  // Then, the list is empty
        	
        	// Every read of the placeholder clears the table selection, so no selection stays set
        	// while the list is empty.
        	notifier.fireDeselect();       
            if (col == 0) {
            	return new String("");
            } else 	if (col == 1) {	
            	return new String("");
            } else 	if (col == 2) { 
            	return new Boolean(false);
            } else 	if (col == 3) { 
            	return new Boolean(false);
            } else {
                StringBuffer sb = new StringBuffer("Unexpected column: ");
                System.err.println(sb.append(col).toString());
                throw new Error(AppException.FATALERRMSG); 
            } // end if

        } // end if count == 0

        // Columns 0 to 3 are the visible cells; -1 to -6 give callers raw document data.
        // getColumnCount stays at 4, so the table never asks for the negative ones.
        ACTdocument actDocument = (ACTdocument)documentList.at(row);
        
        // Negative columns return document data not shown in the table
        if (col == 0) {
            return actDocument.getDocumentName();
        } else 	if (col == 1) {
            return actDocument.getDPT().getDescription();
        } else 	if (col == 2) { 
        	return new Boolean(actDocument.getIsDefault());
        } else 	if (col == 3) { 
        	return new Boolean(actDocument.getIsModified());
        } else 	if (col == -1) { 
            return actDocument.getDPT();
        } else 	if (col == -2) { 
            return actDocument.getDPTfileName();
        } else 	if (col == -3) { 
            return actDocument.getDPTdirName();
        } else 	if (col == -4) { 
            return actDocument.getDPTfullPath();
        } else 	if (col == -5) { 
            return new Boolean(actDocument.getIsTicketOpen());
        } else 	if (col == -6) { 
            return actDocument.getPageComp();
        } else {
            StringBuffer sb = new StringBuffer("Unexpected column: ");
            System.err.println(sb.append(col).toString());
            throw new Error(AppException.FATALERRMSG); 
        } // end if

    } // end getValueAt()
    
    /**
     * Reset listener. Removes all documents from the document list.
     */
    public void reset(ResetEvent e) {
        documentList.clear();
        fireTableDataChanged();             // Notify listener
    } // end reset()   
    
    /**
    * This class receives notification when the GlobalDefault changes. We need 
    * to change all affected documents when that happens.
    * @param event Event notification.
    */
    public void defaultChanged(DefaultChangedEvent event) { 
        // Two passes. The first moves documents already flagged default onto the new defaults. The
        // second adopts documents whose own parameters now equal the new defaults.
        ACTdocument actDocument;
        DocumentDefaults newDefaults = docsetData.getDocumentDefaults();
    
        /** 
         * Iterate over the document list and update print parameters of 
         * documents that were using the old defaults. Then, we need to check
         * whether these parameters are equivalent to the new defaults.
         * If this is the case, we need to reset the isDefault flag on that 
         * document as well.
         */ 

        for (int idx = 0 ; idx < documentList.size() ; idx++) {
            actDocument = (ACTdocument)documentList.at(idx);
            if (actDocument.getIsDefault() == true) {  
                actDocument.setPrintParameters(newDefaults);     // Copy the parameters
                // The flag is set after the copy, so it ends true whatever setPrintParameters does
                // to it.
                actDocument.setIsDefault(true);                     // Flag document as being default                        
            } // end if
        } // end for

        // The second pass skips documents the first pass flagged, so each document is updated at
        // most once.
        for (int idx = 0 ; idx < documentList.size() ; idx++) {
            actDocument = (ACTdocument)documentList.at(idx);    
            if (actDocument.getIsDefault() != true) {                   // If document is not default...
                // The defaults are compared with the whole document, not only its ticket.
                if (newDefaults.equals(actDocument)) {  // ...see if matching parameters exist.
                    actDocument.setPrintParameters(newDefaults);     // Copy the parameters
                    actDocument.setIsDefault(true);                     // Flag document as being default                        
                } // end if
            } // end if
        } // end for               
      
        /**
         * Notify listeners that we changed the table.
         */
         fireTableDataChanged();    // ...update the rows affected
  } // end defaultChanged()
  
    /** 
     * Returns the number of Documents in the ACTprintlist. 
     * @return Document count.
     */
    public int getDocumentCount() {
        return (documentList.size());
    } // end getDocumentCount()

    /**
     * Returns true if clipboard is empty.
     */
    public boolean isClipboardEmpty() {
        return (clipboard.size() == 0 ? true : false); 
    } // end isClipboardEmpty()

    /**
     * Returns true if ticketClipboard is empty.
     */
    public boolean isTicketClipboardEmpty() {
        return (ticketClipboard == null ? true : false); 
    } // end isTicketClipboardEmpty()
    
    /** 
     * Adds a Vector of documents to the end of the ACTprintlist.
     * @param documentVector The Vector of document names to be added to the Vector.
     */
    public void add(Vector<String> documentVector) {
        String fullPath;                // Full path of document selected
        String [] components;           // Path components array
        // Capture the first new row index before appending; the inserted-rows event starts there.
        int firstRow = documentList.size();

        for (int idx = 0; idx < documentVector.size(); idx++) {

            /** 
             * Check for valid file path. If it's invalid, don't add it!
             * Split path into components and rejoin to get the full path.
             */
            fullPath = (String)documentVector.elementAt(idx);
            // Paths that splitPath rejects (null) are skipped silently, so fewer documents than
            // names may be added. The document stores the path rejoined from its components, not
            // the raw string.
            if ((components = UtilFilePath.splitPath(fullPath)) != null) {
                fullPath = UtilFilePath.getFullPath(components);
                ACTdocument actDocument = new ACTdocument(docsetData.getDocumentDefaults(),
                        fullPath);
                documentList.add(actDocument);	
            }
        }
        // A single insert event covers every row appended by this call.
        fireTableRowsInserted(firstRow, documentList.size() - 1);
    } // end add()

    /** 
     * Adds an new ACTdocument to the end of the ACTprintlist.
     * @param documentName The (full path) name of the document to be added to the Vector.
     */
    public void add(String documentName) {
        // The size before appending is the index the new document will get.
        int idx = documentList.size();
        ACTdocument actDocument = new ACTdocument(docsetData.getDocumentDefaults(), 
                documentName);
        documentList.add(actDocument);
        fireTableRowsInserted(idx, idx);
        // The new row is scrolled into view after the insert event, once the table knows the row
        // exists.
        notifier.fireScroll(idx);           // Notify listeners that we added a document
    } // end add()

    /** 
     * Adds an new ACTdocument and DocPrintTicket to the end of the ACTprintlist.
     * @param documentName  The (full path) name of the document to be added to the Vector.
     * @param dpt           The DocPrintTicket for this document.
     */
    public void add(String documentName, DocPrintTicket dpt) {
        // The size before appending is the index the new document will get.
        int idx = documentList.size();
        ACTdocument actDocument = new ACTdocument(docsetData.getDocumentDefaults(), 
                documentName, dpt);
        documentList.add(actDocument);
        fireTableRowsInserted(idx, idx);
        notifier.fireScroll(idx);           // Notify listeners that we added a document
    } // end add()

    /** 
     * Adds an new ACTdocument and DocPrintTicket to the end of the ACTprintlist.
     * @param documentName  The (full path) name of the document to be added to the Vector.
     * @param dpt           The DocPrintTicket for this document.
     * @param pageComp		The PageCompData for this document.
     */
    public void add(String documentName, DocPrintTicket dpt, PageCompData pageComp) {
        // The size before appending is the index the new document will get.
        int idx = documentList.size();
        ACTdocument actDocument = new ACTdocument(docsetData.getDocumentDefaults(), 
                documentName, dpt, pageComp);
        documentList.add(actDocument);
        fireTableRowsInserted(idx, idx);
        notifier.fireScroll(idx);           // Notify listeners that we added a document
    } // end add()

    /**
     * Inserts an new ACTdocument into the ACTprintlist.
     * If rows are selected, adds the new ACTdocument immediately BEFORE the first selected row.
     * Otherwise, adds it to the end of the list.
     * @param documentName  The (full path) name of the document to be added to the Vector.
     * @param selectedRows  The row index values of the currrently selected rows in the 
     *                      table. An array of size 0 indicates no rows are selected.
     */
    public void insert(String documentName, int [] selectedRows) {

        // With no selection this behaves exactly like add(String).
        if (selectedRows.length == 0) {
            add(documentName);
            return;
        } // end if

        ACTdocument actDocument;
        // The new document goes before the lowest selected row, whatever order the array is in.
        int idx = UtilArray.min(selectedRows);  // First selected row in list           
        actDocument = new ACTdocument(docsetData.getDocumentDefaults(), 
                documentName);
        documentList.insert(idx, actDocument);

        /**
         * Notify listeners that we changed the table. Then, we clear all selections,
         * and update the selections one row "down".
         */
        fireTableRowsInserted(idx, idx);  
        notifier.fireDeselect();            // Clear all selections
        for (int i = 0; i < selectedRows.length; i++) {
            // Every selected row is at or after the insert point, so each shifts down by one.
            // Example: selected {2, 5}, insert at 2, reselect 3 and 6.
            notifier.fireSelect(selectedRows[i] + 1);
        } // end for

        // Scroll to the row just after the inserted one, which is the formerly first selected row.
        notifier.fireScroll(idx + 1);           // Now, scroll to where object was added

    } // end insert()

    /** 
     * Moves ACTdocument from the documentList to a clipboard. Then removes the
     * ACTdocument from the list. No action is taken if no rows are currently selected
     * @param selectedRows  The row number of the current selection. 
     */
    public void cut(int [] selectedRows) {

        if (selectedRows.length == 0) {
            return;
        } // end if
    
        ACTdocument actDocument;

        // The clipboard holds only the documents of the latest cut or copy.
        clipboard.clear();                  // Clear clipboard
        // The array is sorted before use. The clipboard fills in the sorted order, and the removal
        // loop below runs from the last entry back.
        UtilArray.sort(selectedRows, 0);
        for (int idx = 0; idx < selectedRows.length; idx++) {
            actDocument = (ACTdocument)documentList.at(selectedRows[idx]);
            // Clones are stored, so later edits to the list do not alter clipboard contents.
            clipboard.add(actDocument.clone());
        } // end for
        /**
         * Now, for all Documents selected, remove them from the main
         * ACTdocument list. Note that we count from the highest number down because
         * we want to keep the list index numbers valid as we delete them.
         */
        for (int idx = selectedRows.length - 1; idx >= 0; idx--) {
            documentList.remove(selectedRows[idx]);
        } // end for 
        
        /**
         * Notify listeners that we changed the table.
         */
        fireTableDataChanged();    // ...update the rows affected
        notifier.fireDeselect();       // Clear all selections set above
        // Scroll target is the row above the first removed row, clamped to [0, size-1]. Example:
        // removing rows {0, 1} from five gives -1, clamped to 0. Removing all rows gives size 0,
        // also clamped to 0.
        int row = selectedRows[0] - 1;
        if (row > (documentList.size() - 1)) {
            row = documentList.size() - 1;
        } // end if
        if (row < 0) {
            row = 0;
        } // end if
        notifier.fireScroll(0);                        
        notifier.fireScroll(row);                        

    } // end cut()

    /** 
     * Copies ACTdocument from the documentList to a clipboard.
     * No action is taken if no rows are currently selected
     * @param selectedRows  The row number of the current selection. 
     */
    public void copy(int [] selectedRows) {

        if (selectedRows.length == 0) {
            return;
        } // end if

        ACTdocument actDocument;
        // The clipboard holds only the documents of the latest cut or copy.
        clipboard.clear();                  // Clear clipboard
        UtilArray.sort(selectedRows, 0);
        for (int idx = 0; idx < selectedRows.length; idx++) {
            actDocument = (ACTdocument)documentList.at(selectedRows[idx]);
            // Clones are stored, so later edits to the list do not alter clipboard contents.
            clipboard.add(actDocument.clone());
        } // end for

    } // end copy()

    /** 
     * Adds ACTdocuments in the clipboard to the documentList. 
     * If rows are selected, adds the new ACTdocuments immediately BEFORE the first selected row.
     * Otherwise, adds them to the end of the list.
     * @param selectedRows  The index(es) of the row currently selected. Note that for
     *                      no selection, Java returns an array of size 0. 
     */
    public void paste(int [] selectedRows) {

        boolean pasteAtEnd = false;
        ACTdocument actDocument;
        DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();
        
        // An empty clipboard makes paste a no-op, with no table event and no selection change.
        if (clipboard.size() == 0) {
            return;
        } // end if    

         /**
         * Add all ACTdocuments in the clipboard to the main list
         */
 
        int idx;
        if (selectedRows.length == 0) {         // If no row(s) selected...
            pasteAtEnd = true;                  // Then paste at end of list 
            idx = documentList.size();          // Set up accounting for paste at end
        } else {                                // Else, paste before selected row(s)
            idx = UtilArray.min(selectedRows);  // Number of first selected row                     
            // Selecting the row at index size counts as the end of the list. With an empty list
            // that is the placeholder row 0.
            if (idx == documentList.size()) {   // If end of list...
                pasteAtEnd = true;              // Then, paste at end of list                     
            } // end if    
        } // end if   

        int row;
        for (row = 0 ; row < clipboard.size() ; row++) {
            
            actDocument =(ACTdocument)clipboard.at(row); // Get ACTdocument from the clipboard
            // Each paste inserts fresh clones, so the same clipboard can be pasted repeatedly
            // without pasted rows sharing objects.
            actDocument = (ACTdocument)actDocument.clone();  // Create a new instance of it
           
            // The default flag is recomputed against the current defaults, which may have changed
            // since the documents were cut or copied.
            if (documentDefaults.equals(actDocument) == true) {  
                actDocument.setPrintParameters(documentDefaults);   // Copy the parameters
                actDocument.setIsDefault(true);                     // Flag document as being default                 
                if (pasteAtEnd == true) {                           // Paste at end, or before selected row(s)...
                    documentList.add(actDocument);                       
                } else {
                    documentList.insert(idx, actDocument);                       
                } // end if
            } else {
                actDocument.setIsDefault(false);                    // Flag document as being non-default                 
                if (pasteAtEnd == true) {                           // Paste at end, or before selected row(s)...
                    documentList.add(actDocument);                       
                } else {
                    documentList.insert(idx, actDocument);                       
                } // end if
            } // end if matches Global Defaults
            // Advancing the insert point keeps pasted documents in clipboard order after one
            // another.
            idx++;
        } // end for
            
        /**
         * Notify listeners that we changed the table.
         */
        fireTableDataChanged();                 // Update all modified rows
        notifier.fireDeselect();                    // Clear all selections set above

        for (int i = 0; i < selectedRows.length; i++) {
            // Selected rows at or after the insert point shift down by the clipboard size.
            // Example: selected {3, 4}, two documents pasted, reselect 5 and 6.
            row = selectedRows[i] + clipboard.size();       
            notifier.fireSelect(row);                      
        } // end for

        if (pasteAtEnd == true) {               // Paste at end, or before selected row(s)...
            // At the end of the list, scroll to the last row so the pasted documents are visible.
            int code = (documentList.size() - 1);   // Get index of last row
            notifier.fireScroll(code);                              // Force that last row to be displayed            
        } else {
            notifier.fireScroll(idx);            // idx is already past the pasted rows: the formerly first selected row
        } // end if
 
    } // end paste()

    /**
     * Delete currently selected Documents from the document list.
     * No action is taken if no rows are currently selected
     * @param selectedRows  The row number of the current selection 
     */
    public void delete(int [] selectedRows) {

        if (selectedRows.length == 0) {
            return;
        } // end if
        
        // The array is sorted before use, and removal runs from the last entry back.
        UtilArray.sort(selectedRows, 0);
        // Removing from the highest index down keeps the lower indexes still to be removed valid.
        for (int idx = selectedRows.length - 1; idx >= 0; idx--) {
            documentList.remove(selectedRows[idx]);
        } // end for
        
        /**
         * Notify listeners that we changed the table.
         */
        fireTableDataChanged();    // ...update the rows affected
        notifier.fireDeselect();       // Clear all selections set above
        // Scroll target is the row above the first removed row, clamped to [0, size-1], as in
        // cut().
        int row = selectedRows[0] - 1;
        if (row > (documentList.size() - 1)) {
            row = documentList.size() - 1;
        } // end if
        if (row < 0) {
            row = 0;
        } // end if
        notifier.fireScroll(0);                        
        notifier.fireScroll(row);                        

    } // end delete()

    /** 
     * Copies ACTdocument's DocPrintTicket information to the ticketClipboard. 
     * @param idx The row number of the Document whose ticket information we want.
     */
    public void copyTicket(int idx) {
        ACTdocument actDocument = (ACTdocument)documentList.at(idx);
        // The whole document is cloned. pasteTicket uses only its ticket, page composition and
        // ticket file fields, and later edits to the row do not reach the buffer.
        ticketClipboard = (ACTdocument)actDocument.clone();
    } // end copyTicket()

    /** 
     * Pastes DocPrintTicket info in ticketClipboard to selected documents. 
     * @param selectedRows  The row number of the current selection. 
     * @return True if paste performed (i.e., a document or documents selected),
     *         else false.
     */
    public boolean pasteTicket(int [] selectedRows) {
        // ticketClipboard must have been filled by copyTicket; the document set panel enables
        // Paste Ticket only then (see isTicketClipboardEmpty).
        DocPrintTicket dpt = (DocPrintTicket)ticketClipboard.getDPT().clone();              
        String fname = ticketClipboard.getDPTfileName();
        String dir = ticketClipboard.getDPTdirName();
        String fullPath = ticketClipboard.getDPTfullPath();
        // The clones leave the buffer unchanged, so the same ticket can be pasted again.
        PageCompData pageComp = (PageCompData)ticketClipboard.getPageComp().clone();
        boolean isChanged = modify(dpt, fname, dir, fullPath, pageComp, selectedRows);
        return isChanged;
    } // end pasteTicket()

    /** 
     * Sets default DocPrintTicket value for selected documents. 
     * @param selectedRows  The row number of the current selection. 
     * @return True if paste performed (i.e., a document or documents selected),
     *         else false.
     */
    public boolean useDefault(int [] selectedRows) {
        DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();
        DocPrintTicket dpt = (DocPrintTicket)documentDefaults.getDPT().clone();              
        PageCompData pageComp = (PageCompData)documentDefaults.getPageComp().clone();
        // Null file information makes setTicketFileInfo mark each document's ticket as not open.
        boolean isChanged = modify(dpt, null, null, null, pageComp, selectedRows);
        return isChanged;
    } // end useDefault()

    /** 
     * Sets DocPrintTicket file information for selected documents. 
     * @param fname     The file name of the file containing the ticket info (null if unknown).
     * @param dir       The directory name of the file containing the ticket info (null if unknown).
     * @param fullPath  The full path of the file containing the ticket info (null if unknown).
     * @param selectedRows  The row number of the current selection. 
     */
    public void modify(String fname, String dir, String fullPath, int [] selectedRows) {

        if (selectedRows.length == 0) {
            return;
        } // end if
        // Only the ticket file information changes. The ticket, page composition and flags are
        // left as they are.
        for (int idx = 0; idx < selectedRows.length; idx++) {
            ACTdocument actDocument = (ACTdocument)documentList.at(selectedRows[idx]);
            setTicketFileInfo(actDocument, fname, dir, fullPath);
        } // end for

    } // end modify()

    /** 
     * Modifies DocPrintTickets in selected documents. 
     * @param dpt           The DocPrintTicket values to be copied to the document. 
     * @param fname         The file name of the file containing the ticket info (null if unknown).
     * @param dir           The directory name of the file containing the ticket info (null if unknown).
     * @param fullPath      The full path of the file containing the ticket info (null if unknown).
     * @param pageComp		The PageCompData for this document.
     * @param selectedRows  The row number of the current selection. 
     * @return              True if one or more documents were modified.
     */
    public boolean modify(DocPrintTicket dpt, String fname, String dir, String fullPath, 
            PageCompData pageComp, int [] selectedRows) {

        DocPrintTicket selectedDPT;
        PageCompData selectedPageComp;

        DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();
        
        // With no selection nothing changes and false is returned.
        if (selectedRows.length == 0) {
            return false;
        } // end if

        /**
         * Set the modified flag on those Documents actually modified, and copy
         * the new DocPrintTicket to them.
         */
        ACTdocument actDocument;
        for (int idx = 0; idx < selectedRows.length; idx++) {
            actDocument = (ACTdocument)documentList.at(selectedRows[idx]);

            selectedDPT = actDocument.getDPT();
            // isModified is only ever set here, never cleared. It turns true when the new ticket
            // differs from the document's.
            if (dpt.equals(selectedDPT) == false) {
                actDocument.setIsModified(true);
                // Each document gets its own clone, so no two documents share one ticket instance
                // with the caller.
                actDocument.setDPT((DocPrintTicket)dpt.clone());
            } // end if
            
            // A null pageComp leaves each document's page composition unchanged.
            if (pageComp != null) {
                selectedPageComp = actDocument.getPageComp();
                if (pageComp.equals(selectedPageComp) == false) {
                    actDocument.setIsModified(true);
                    actDocument.setPageComp((PageCompData)pageComp.clone());
                } // end if
            } // end if
            
            // The default flag is recomputed after the changes; it is true only if the result
            // equals the current defaults.
            if (documentDefaults.equals(actDocument) == true) {  
                actDocument.setPrintParameters(documentDefaults);     // Copy the parameters
                actDocument.setIsDefault(true);                     // Flag document as being default                        
            } else {
                actDocument.setIsDefault(false);
            } // end if 

            // File information is applied to every selected document, even one whose ticket did
            // not change.
            setTicketFileInfo(actDocument, fname, dir, fullPath);
            // The same object is written back at its own index.
            documentList.put(selectedRows[idx], actDocument);

        } // end for

        /**
         * Now,notify listeners that we changed the table.
         */
        for (int idx = 0; idx < selectedRows.length; idx++) {
            // One update event is fired per selected row; the rows need not be contiguous.
            fireTableRowsUpdated(selectedRows[idx], selectedRows[idx]);
        } // end for
        
        // Returns true whenever any row was selected, even if no document actually differed.
        return true;
        
    } // end modify()

    /** 
     * Sets DocPrintTicket file information for specified document. 
     * @param actDocument	The document to modify.
     * @param fname			The file name of the file containing the ticket info (null if unknown).
     * @param dir			The directory name of the file containing the ticket info (null if unknown).
     * @param fullPath		The full path of the file containing the ticket info (null if unknown).
     */
    private void setTicketFileInfo(ACTdocument actDocument, String fname, String dir, String fullPath) {
		// All three names must be non-null to record an open ticket file. If any is null, the old
		// names stay but the ticket is marked not open.
		if ((fname != null) && (dir != null) && (fullPath != null)) {
		    actDocument.setDPTfileName(fname);
		    actDocument.setDPTdirName(dir);
		    actDocument.setDPTfullPath(fullPath);
		    actDocument.setIsTicketOpen(true);
		} else {
			actDocument.setIsTicketOpen(false);
		} // end if
    } // end setTicketFileInfo()
    
    /**
     * Creates and returns a copy of this object.
     * @see #copyTo(DocumentList)
     */
    public Object clone() {
        // The default constructor leaves both lists null. They must exist before copyTo appends
        // into them.
        DocumentList clone = new DocumentList();
        clone.documentList = new SList();
        clone.clipboard = new SList();
        copyTo(clone);
        return clone;
    } // end clone()
    
    /**
     * Makes a "deep" copy of DocumentList: the documents and clipboard contents are
     * cloned into the destination. No action is taken if the destination is null
     * or this object.
     * @param destination Object to contain the copy.
     * @see #clone() 
     */
    public void copyTo(DocumentList destination) {

        // Copying onto itself would duplicate every document in the same list, hence the early
        // return.
        if ((this == destination) || (destination == null)) {
            return;             // Nothing to copy
        } // end if

        // docsetData and notifier are shared references, not copies.
        destination.docsetData = this.docsetData;       // Top-level object 
        destination.notifier = this.notifier;           // Event notification library 

        ACTdocument actDocument;
        int count = documentList.size();
        // Documents are appended, so any documents already in the destination stay ahead of the
        // copies.
        for (int idx = 0 ; idx < count ; idx++) {
            actDocument = (ACTdocument)documentList.at(idx);
            destination.documentList.add(actDocument.clone());
        } // end for

        count = clipboard.size();
        for (int idx = 0 ; idx < count ; idx++) {
            actDocument = (ACTdocument)clipboard.at(idx);
            destination.clipboard.add(actDocument.clone());
        } // end for

        // A null ticket buffer is carried over as null.
        if (ticketClipboard != null) {
            destination.ticketClipboard = (ACTdocument)ticketClipboard.clone();
        } else {
            destination.ticketClipboard = null;
        } // end if

    } // end copyTo()

} // end class DocumentList
