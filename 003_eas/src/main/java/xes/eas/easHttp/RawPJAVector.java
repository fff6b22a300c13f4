/*
 * Collects RawPJAPK records in insertion order. getVector returns the live list, so changes made
 * through it show in size and elements.
 */
package xes.eas.easHttp;

import java.util.Enumeration;
import java.util.Vector;

import xes.ejb.eas.dbe.RawPJAPK;

public class RawPJAVector
{
	// just a Vector, of some PK class type

	private Vector<RawPJAPK> data = new Vector<RawPJAPK>();
	
	public void addData( RawPJAPK raw )
	{
		data.addElement( raw );
	}

	public int size()
	{
		return data.size();
	}
	
	public Enumeration<RawPJAPK> elements()
	{
		return data.elements();
	}
	
	public Vector<RawPJAPK> getVector()
	{
		return data;
	}
}
