package xes.act.docset;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import xes.javalib.error.AppException;

/**
 * This class defines the computational contracts implemented by 
 * a class capable of producing look-and-feel-independent events.
 */
public interface EventProducer {
    
        /**
         * Subscribe LoadFileListener listener.
         */
        public abstract void addLoadFileListener(
                LoadFileListener listener);
         
        /**
         * Unsubscribe LoadFileListener listener.
         */
        public abstract void removeLoadFileListener(
                LoadFileListener listener);
         
        /**
         * Notify all LoadFileListeners to process new file object. 
         * The LoadFileEvent object is explicitly constructed on the first time 
         * it is needed. Subsequent calls to fireLoadFile() reuse this same object.
         * @param fname         The file name the file to be loaded.
         * @param dir           The directory the file to be loaded.
         * @param fullPath      The path name the file to be loaded.
         */
        public abstract void fireLoadFile(String fname, String dir, String fullPath) 
                throws AppException; 
     
        /**
         * Subscribe LoadVectorListener listener.
         */
        public abstract void addLoadVectorListener(
                LoadVectorListener listener);
        
        /**
         * Unsubscribe LoadVectorListener listener.
         */
        public abstract void removeLoadVectorListener(
                LoadVectorListener listener);
        
        /**
         * Notify all LoadVectorListeners to load the vector. 
         * The LoadVectorEvent object is explicitly constructed on the first time 
         * it is needed. Subsequent calls to fireLoadVector() reuse this same object.
         * @param vector        The document names to be loaded.
         */
        public abstract void fireLoadVector(Vector<String> vector);
        
        /**
         * Subscribe ResetListener listener.
         */
        public abstract void addResetListener(
                ResetListener listener);
        
        /**
         * Unsubscribe ResetListener listener.
         */
        public abstract void removeResetListener(
                ResetListener listener);
        
        /**
         * Notify all ResetListeners. The ResetEvent object is explicitly 
         * constructed on the first time it is needed. Subsequent calls to fireReset() 
         * reuse this same object.
         */
        public abstract void fireReset();
        
        /**
         * Subscribe SelectListener listener.
         */
        public abstract void addSelectListener(
                SelectListener listener);

        /**
         * Unsubscribe SelectListener listener.
         */
        public abstract void removeSelectListener(
                SelectListener listener);
        
    	/** 
         * Fire select event. Set the specified table row to SELECTED.
         * @param idx The row index to be selected.
         */
        public void fireSelect(int idx);

        /**
         * Subscribe DeselectListener listener.
         */
        public abstract void addDeselectListener(
                DeselectListener listener);
        
        /**
         * Unsubscribe DeselectListener listener.
         */
        public abstract void removeDeselectListener(
                DeselectListener listener);
        
    	/** 
         * Deselect event. Set all rows to UNSELECTED.
         */
        public void fireDeselect();

        /**
         * Subscribe ScrollListener listener.
         */
        public abstract void addScrollListener(
                ScrollListener listener);
        
        /**
         * Unsubscribe ScrollListener listener.
         */
        public abstract void removeScrollListener(
                ScrollListener listener);
        
    	/** 
         * Scroll event. Make the specified table row VISIBLE.
         * @param idx The row index to be scrolled to.
         */
        public void fireScroll(int idx);

        /**
         * Subscribe ActionListener listener.
         */
        public abstract void addActionListener(
                ActionListener listener);

        /**
         * Unsubscribe ActionListener listener.
         */
        public abstract void removeActionListener(
                ActionListener listener);

    	/** 
         * Method called when user double-clicks over a document.
         * @param event The MouseEvent object.
         */
        public abstract void fireDoubleClick(MouseEvent event);
        
        /**
         * Subscribe DefaultChangedListener listener.
         */
        public abstract void addDefaultChangedListener(
                DefaultChangedListener listener);
    	
        /**
         * Unsubscribe DefaultChangedListener listener.
         */
        public abstract void removeDefaultChangedListener(
                DefaultChangedListener listener);
    	
    	/** 
         * Notify all DefaultChangedListener that default print parameter
         * changed.
         * Any object that requires immediate updating in response to this 
         * event is synchronously updated prior to return.
         * @param oldDocumentDefaults     Previous defaults.
         */
    	public abstract void fireDefaultChanged(DocumentDefaults oldDocumentDefaults);
    	
} // end interface EventProducer
