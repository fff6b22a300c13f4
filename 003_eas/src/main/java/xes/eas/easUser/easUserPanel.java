package xes.eas.easUser;

import java.util.Vector;

import javax.swing.JFrame;

import xes.eas.EASSystem.EASSystemMenuBar;
import xes.eas.easAcct.easAcctPanel;
import xes.ejb.eas.dbe.UserPK;

/**
 * The users tab: the network users of the database, one a row. It is the accounts tab's list
 * over the users table; users have no association dialog of their own (the associations are
 * made from the accounts).
 */
public class easUserPanel extends easAcctPanel
{
	private static final long serialVersionUID = 7526472295622777712L;

	public easUserPanel(JFrame frame, EASSystemMenuBar menuBar)
	{
		super(frame, menuBar);
	}

	protected int getRecordType() { return USERS; }

	protected String getIdKey() { return "UserID"; }

	protected String getTitleKey() { return "Users"; }

	protected String getBlankKey() { return "Msg.BlankUserNameField"; }
	protected String getDupKey() { return "Msg.UserDup"; }
	protected String getMaxKey() { return "Msg.MaxUsers"; }
	protected String getDeleteKey() { return "?.ConfirmUserDelete"; }

	protected String getHelpPage() { return "users.htm"; }

	protected int getAddItem() { return 1; }
	protected int getDeleteItem() { return 5; }

	protected boolean hasAssociations() { return false; }

	protected void createTables()
	{
		createUsersDbTable();
	}

	protected void retrieveRecords()
	{
		retrieveUsersDbRecords(this);
	}

	protected void addRecords(Vector<String> newIds)
	{
		addUserRecordsToDatabase(newIds);
	}

	protected void deleteRecords(Vector<String> oldIds)
	{
		deleteUsersDbRecords(oldIds);
	}

	protected boolean isMaxReached(int numToAdd)
	{
		return isMaxUsersReached(numToAdd);
	}

	protected String getRecordId(Object record)
	{
		return (record instanceof UserPK) ? ((UserPK)record).getUserId() : null;
	}
}
