/*
 * Collects RawMediaPJAPK records in insertion order for callers to read back. getVector returns
 * the live list, so changes made through it show in size and elements.
 */
package xes.eas.easHttp;

import java.util.Enumeration;
import java.util.Vector;

import xes.ejb.eas.dbe.RawMediaPJAPK;

public class RawMediaPJAVector
{
	// just a Vector, of some PK class type

	private Vector<RawMediaPJAPK> data = new Vector<RawMediaPJAPK>();
	
	public void addData( RawMediaPJAPK raw )
	{
		data.addElement( raw );
	}

	public int size()
	{
		return data.size();
	}

	public Enumeration<RawMediaPJAPK> elements()
	{
		return data.elements();
	}
	
	public Vector<RawMediaPJAPK> getVector()
	{
		return data;
	}
}
