/*
 * Collects RawScanPJAPK records in insertion order for callers to read back. getVector returns the
 * live list, so changes made through it show in size and elements.
 */
package xes.eas.easHttp;

import java.util.Enumeration;
import java.util.Vector;

import xes.ejb.eas.dbe.RawScanPJAPK;

public class RawScanPJAVector
{
	// just a Vector, of some PK class type

	private Vector<RawScanPJAPK> data = new Vector<RawScanPJAPK>();
	
	public void addData( RawScanPJAPK raw )
	{
		data.addElement( raw );
	}
	
	public int size()
	{
		return data.size();
	}
	
	public Enumeration<RawScanPJAPK> elements()
	{
		return data.elements();
	}

	public Vector<RawScanPJAPK> getVector()
	{
		return data;
	}
}
