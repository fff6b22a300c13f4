/*
 * Merges a printer configuration, read back as a list of strings, with the flags of a stored
 * job-option record to build the list that is sent back. The constructor copies each string of the
 * get response into currentJobOptions. reconstructConfiguration then edits that list in place: it
 * drops the accounting-version and accounting-enabled entries, adds or removes
 * accounting-job-field entries per flag, and replaces two system attributes. setConfiguration
 * copies the edited list, lowercased, into a new HttpResponse. All helpers share currentJobOptions
 * and search it linearly, so the list order is the send order.
 */
package xes.eas.easHttp;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import xes.ejb.eas.dbe.JobOptPK;

public class JbaHttpConfig
{
	/**
	 * Working copy of the configuration strings, filled by loadCurrentConfigToVector, edited by
	 * the helpers below and read by setConfiguration.
	 */
	private Vector currentJobOptions = new Vector();
	/**
	 * Job-option records, of which only the first element is read.
	 */
	private Vector dbOptionSelections;
	private HttpResponse getConfigResponse = null;
	private HttpResponse setConfigResponse = null;
	
	/**
	 * Prefix of each job-field entry, so the field finishing is stored as
	 * accounting-job-field=finishing.
	 */
	private final String accountingJobFieldKey = "accounting-job-field=";

	public JbaHttpConfig( HttpResponse response, Vector<?> jobopts )
	{
		getConfigResponse = response;
		dbOptionSelections = jobopts;
		// Loading must come first, because reconstructConfiguration edits the copied list.
		loadCurrentConfigToVector();
		reconstructConfiguration();
	}

	private void loadCurrentConfigToVector()
	{
		// Each element is cast to String, so a non-String element raises ClassCastException.
		Enumeration responses = getConfigResponse.elements();
		while( responses.hasMoreElements() )
		{
			currentJobOptions.addElement( (String)responses.nextElement() );
		}
	}

	private void reconstructConfiguration()
	{
		Iterator iter = dbOptionSelections.iterator();

		JobOptPK jobopts;
		boolean onceOnly = false;

		// Runs even when dbOptionSelections is empty, and in that case nothing else changes.
		removeAccountingReadOnlyStrings();

		// onceOnly is set at the end of the first pass, so only the first JobOptPK is applied and
		// any others are ignored.
		while (!onceOnly && iter.hasNext())
		{
			jobopts = (JobOptPK)iter.next();

			if( jobopts.getFinDat() == true )
			{
				addAccountingJobField( "finishing" );
			}
			else
			{
				removeAccountingJobField( "finishing" );
			}

			if( jobopts.getCompTime() == true )
			{
				addAccountingJobField( "completion-time" );
			}
			else
			{
				removeAccountingJobField( "completion-time" );
			}

			if( jobopts.getJobSets() == true )
			{
				addAccountingJobField( "job-copies-completed" );
			}
			else
			{
				removeAccountingJobField( "job-copies-completed" );
			}

			if( jobopts.getCompSt() == true )
			{
				addAccountingJobField( "jba-completed-reasons" );				
			}
			else
			{
				removeAccountingJobField( "jba-completed-reasons" );				
			}

			// Block fields are matched by prefix, so adding keeps any numbered entries already
			// present, while removing drops all of them.
			if( jobopts.getImgDest() == true )
			{
				addMultipleBlockFields( "jba-net-dest-" );
			}
			else
			{
				removeMultipleBlockFields( "jba-net-dest-" );
			}

			if( jobopts.getScanImg() == true )
			{
				addMultipleBlockFields( "jba-image-block-" );
			}
			else
			{
				removeMultipleBlockFields( "jba-image-block-" );
			}

			// The halt attribute is always written, true or false, replacing any earlier value.
			if( jobopts.getHalt() == true )
			{
				addSystemAttribute( "accounting-disable-server-when-log-full=true" );
			}
			else
			{
				addSystemAttribute( "accounting-disable-server-when-log-full=false" );
			}

			int maxlog = jobopts.getMaxLog();
			// Values in 1..15000 are kept; anything else, such as 0, -5 or 20000, becomes 15000.
			if( maxlog > 0 && maxlog <= 15000 )
			{
				addSystemAttribute( "accounting-maximum-log-entry=" + maxlog );
			}
			else
			{
				addSystemAttribute( "accounting-maximum-log-entry=15000" );
			}

			onceOnly = true;
		}
	}

	private void addSystemAttribute( String attribute )
	{
		// attribute is expected in the form "name=value".
		// The first existing entry starting with the text before the '='
		// is replaced by the new attribute.
		
		int index = attribute.indexOf( '=' );

		// The attribute must contain '=', since an index of -1 makes substring throw
		// StringIndexOutOfBoundsException.
		String searchStr = attribute.substring( 0, index );
		int position = hasSystemAttribute( searchStr );

		if( position >= 0 )
		{
			currentJobOptions.removeElementAt( position );
		}

		// The replacement is appended, so the attribute moves to the end of the list instead of
		// keeping its old position.
		currentJobOptions.addElement( attribute );
	}

	/**
	 * Returns the index of the first entry that starts with the given name, or -1; the match is
	 * case-sensitive and by prefix, so a longer name sharing that prefix also matches.
	 */
	private int hasSystemAttribute( String attribute )
	{
		boolean found = false;
		String str;
		int position = -1;
		int size = currentJobOptions.size();

		for( int i = 0; i < size && !found; i++ )
		{
			str = (String)currentJobOptions.elementAt( i );
			if( str.startsWith( attribute ) )
			{
				found = true;
				position = i;
			}
		}

		return position;	
	}

	/**
	 * Appends the field only when no equal entry exists, ignoring case, so repeated calls do not
	 * duplicate it.
	 */
	private void addAccountingJobField( String jobField )
	{
		if( hasAccountingJobField( jobField ) == -1 )
		{
			currentJobOptions.addElement( accountingJobFieldKey + jobField );
		}
	}

	/**
	 * Removes only the first entry starting with accounting-version and the first starting with
	 * accounting-enabled, so they are not sent back; any later duplicates stay.
	 */
	private void removeAccountingReadOnlyStrings( )
	{
		boolean found = false;
		int size = currentJobOptions.size();
		String str;

		String accountingVersion = "accounting-version";
		String accountingEnabled = "accounting-enabled";

		for( int i = 0; i < size && !found; i++ )
		{
			str = (String)currentJobOptions.elementAt( i );
			if( str.startsWith( accountingVersion ) )
			{
				found = true;
				currentJobOptions.removeElementAt( i );
			}
		}

		found = false;
		size = currentJobOptions.size();
		for( int i = 0; i < size && !found; i++ )
		{
			str = (String)currentJobOptions.elementAt( i );
			if( str.startsWith( accountingEnabled ) )
			{
				found = true;
				currentJobOptions.removeElementAt( i );
			}
		}
	}

	/**
	 * Removes only the first entry equal to the field, ignoring case.
	 */
	private void removeAccountingJobField( String jobField )
	{
		int position = hasAccountingJobField( jobField );

		if( position >= 0 )
		{
			currentJobOptions.removeElementAt( position );
		}
	}

	/**
	 * Exact, case-insensitive match against accounting-job-field= plus the field; returns the
	 * index of the first hit or -1.
	 */
	private int hasAccountingJobField( String jobField )
	{
		boolean found = false;
		int position = -1;
		int size = currentJobOptions.size();
		String str;

		String accountingJobField = accountingJobFieldKey + jobField;

		for( int i = 0; i < size && !found; i++ )
		{
			str = (String)currentJobOptions.elementAt( i );
			if( str.equalsIgnoreCase( accountingJobField ) )
			{
				found = true;
				position = i;
			}
		}

		return position;
	}

	/**
	 * Case-sensitive prefix match, so both accounting-job-field=jba-net-dest-1 and
	 * accounting-job-field=jba-net-dest-n count.
	 */
	private boolean hasMultipleBlockFields( String blockField )
	{
		int size = currentJobOptions.size();
		String str;
		String accountingJobField = accountingJobFieldKey + blockField;
		boolean found = false;

		for( int i = 0; i < size && !found; i++ )
		{
			str = (String)currentJobOptions.elementAt( i );
			if( str.startsWith( accountingJobField ) )
			{
				found = true;
			}
		}

		return found;
	}

	private void removeMultipleBlockFields( String blockField )
	{
		int size = currentJobOptions.size();
		String str;
		String accountingJobField = accountingJobFieldKey + blockField;

		// Matches are collected first and removed afterwards, so removals do not shift the indexes
		// being scanned.
		String[] matches = new String[50];
		int matchCt = 0;

		for( int i = 0; i < size; i++ )
		{
			str = (String)currentJobOptions.elementAt( i );
			if( str.startsWith( accountingJobField ) )
			{
				matches[matchCt] = str;
				matchCt++;
			}
		}

		for( int i = 0; i < matchCt; i++ )
		{
			removeElement( matches[i] );
		}
	}

	/**
	 * Removes the first entry equal to val, ignoring case.
	 */
	private void removeElement( String val )
	{
		int size = currentJobOptions.size();
		boolean found = false;
		String str;

		for( int i = 0; i < size && !found; i++ )
		{
			str = (String)currentJobOptions.elementAt( i );
			if( str.equalsIgnoreCase( val ) )
			{
				currentJobOptions.removeElementAt( i );
				found = true;
			}
		}
	}

	/**
	 * Adds one entry, for example accounting-job-field=jba-image-block-n, only when no entry with
	 * that prefix exists.
	 */
	private void addMultipleBlockFields( String blockField )
	{
		if( !hasMultipleBlockFields( blockField ) )
		{
			// add n to get 1-n
			String accountingJobField = accountingJobFieldKey + blockField + "n";
			currentJobOptions.addElement( accountingJobField );
		}			
	}

	/**
	 * Builds a fresh HttpResponse on each call from the current list in order, lowercasing every
	 * entry; the list itself is left unchanged.
	 */
	public HttpResponse setConfiguration()
	{
		setConfigResponse = new HttpResponse();

		Iterator iter = currentJobOptions.iterator();
		String str;
		String tolower;

		while( iter.hasNext() )
		{
			str = (String)iter.next();
			tolower = str.toLowerCase();
			setConfigResponse.addData( tolower );
		}

		return setConfigResponse;
	}

}
