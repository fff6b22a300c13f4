/*
 * Collects RawNetPJAPK records in insertion order. getVector hands out the live list, so any
 * change made through it shows in size and elements.
 */
package xes.eas.easHttp;

import java.util.Enumeration;
import java.util.Vector;

import xes.ejb.eas.dbe.RawNetPJAPK;

public class RawNetPJAVector
{
	// just a Vector, of some PK class type

	private Vector<RawNetPJAPK> data = new Vector<RawNetPJAPK>();

	public void addData( RawNetPJAPK raw )
	{
		data.addElement( raw );
	}
	
	public int size()
	{
		return data.size();
	}
	
	public Enumeration<RawNetPJAPK> elements()
	{
		return data.elements();
	}
	
	public Vector<RawNetPJAPK> getVector()
	{
		return data;
	}
}
