/*
 * Collects response strings in a Vector in the order they are added. firstData returns the
 * earliest one and throws NoSuchElementException when nothing has been added, while elements
 * enumerates all of them.
 */
package xes.eas.easHttp;

import java.util.Enumeration;
import java.util.Vector;

public class HttpResponse
{
	private Vector<String> data;

	public HttpResponse()
	{
		data = new Vector<String>();
	}

	public void addData(String str)
	{
		data.addElement(str);
	}

	public String firstData()
	{
		return (String) data.firstElement();
	}

	public int getNumData()
	{
		return data.size();
	}

	public Enumeration<String> elements()
	{
		return data.elements();
	}
}
