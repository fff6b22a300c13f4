package xes.eas.dbe;

import java.util.EventListener;

/**
 * Receives the results of database requests; which method is called depends on whether the result
 * is a set of records, an int or a long.
 */
public interface DBEventListener extends EventListener {

	public void returnDBRecords( DBEvent e );

	public void returnDBIntVal( DBEvent e );

	public void returnDBLongVal( DBEvent e );
}
