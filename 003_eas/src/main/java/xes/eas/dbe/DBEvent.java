package xes.eas.dbe;

import java.util.EventObject;
import java.util.Vector;

/**
 * Carries a database result to a DBEventListener: either a Vector of records, an int or a long,
 * together with the record type that tells the listener what the result is.
 */
public class DBEvent extends EventObject {

	private static final long serialVersionUID = 7526472295622777712L;

	private Vector<?> records = null;
	private int intVal = 0;
	private long longVal = 0;
	private int recordType = 0;

	/**
	 * Records are handed on as given, not copied.
	 */
	public DBEvent( Object source, Vector<?> records, int recordType ) {
		super( source );
		this.records = records;
		this.recordType = recordType;
	}

	public DBEvent( Object source, int intVal, int recordType ) {
		super( source );
		this.intVal = intVal;
		this.recordType = recordType;
	}

	public DBEvent( Object source, long longVal, int recordType ) {
		super( source );
		this.longVal = longVal;
		this.recordType = recordType;
	}

	/**
	 * Raw, so that each listener reads the records as the element type its record type stands for.
	 */
	@SuppressWarnings("rawtypes")
	public Vector getDBRecords() {
		return records;
	}

	public int getIntVal() {
		return intVal;
	}

	public long getLongVal() {
		return longVal;
	}

	public int getRecordType() {
		return recordType;
	}
}
