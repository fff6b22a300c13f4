/*
 * Progress snapshot for ProgressProducerSupport listeners: a job position and a file position,
 * each with min and max bounds, plus an optional component. Constructors either set positions,
 * which keeps the 0..100 bounds, or set bounds, which keeps both positions at 0. Only the maxima
 * and the component can change after construction.
 */
package xes.javalib.window.event;

import java.awt.Component;
import java.util.EventObject;

public class ProgressEvent extends EventObject {

	private static final long serialVersionUID = 7526472295622777712L;
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.7 $";
	
	/**
	 * Unset positions stay 0 and unset bounds stay 0..100.
	 */
	private int jobProgress = 0;
	private int fileProgress = 0;
	private int fileMinimum	= 0;
	private int fileMaximum = 100;
	private int jobMinimum	= 0;
    private int jobMaximum	= 100;
	/**
	 * Null unless a constructor or setSelectedComponent supplies one.
	 */
	private Component comp = null;

	public ProgressEvent( Object source ) {
		super( source );
	}

	public ProgressEvent( Object source, int progress ) {
        super( source );
        jobProgress = progress;
    }

    public ProgressEvent( Object source, int progress, Component c ) {
        super( source );
        jobProgress = progress;
		comp = c;
    }

    public ProgressEvent( Object source, int jobProgress, int fileProgress ) {
        super( source );
        this.jobProgress = jobProgress;
		this.fileProgress = fileProgress;
    }

    public ProgressEvent( Object source, int jobProgress, int fileProgress, Component c ) {
        super( source );
        this.jobProgress = jobProgress;
		this.fileProgress = fileProgress;
        comp = c;
    }

	/**
	 * Job bounds come first, then file bounds; example (src, 0, 10, 0, 200) gives job 0..10 and
	 * file 0..200, with both positions 0.
	 */
	public ProgressEvent( Object source, int jmin, int jmax, int fmin, int fmax ) {
		super( source );
		fileMinimum = fmin;
		fileMaximum = fmax;
		jobMinimum = jmin;
		jobMaximum = jmax;
	}

	public ProgressEvent( Object source, int jmin, int jmax, int fmin, int fmax, Component c ) {
        super( source );
        fileMinimum = fmin;
        fileMaximum = fmax;
        jobMinimum = jmin;
        jobMaximum = jmax;
        comp = c;
    }

    public int getJobProgress() {
        return jobProgress;
    }
    
    public int getFileProgress() {
        return fileProgress;
    }

	public int getFileMinumum() {
		return fileMinimum;
	}

	public int getJobMinimum() {
		return jobMinimum;
	}

    public int getFileMaximum() {
		return fileMaximum;
	}

	/**
	 * No check is made against the minimum or the current progress.
	 */
	public void setFileMaximum( int max ) {
		fileMaximum = max;
	}

	public int getJobMaximum() {
		return jobMaximum;
	}

	public void setJobMaximum( int max ) {
		jobMaximum = max;
	}

	public Component getSelectedComponent() {
		return comp;
	}

	public void setSelectedComponent( Component c ){
		comp = c;
	}
}
