/*
 * Text field for an account number written as account, dot, sub-account, for example "123.45",
 * with configurable inclusive ranges for both parts. Key filtering limits typing to digits and a
 * single dot within the column count. isOK, getAccount and getSubAccount parse the text, split at
 * the first dot, and record an error code describing the first failure. The getters throw
 * AppException and move focus back to the field when their part is invalid.
 */
package xes.javalib.window;

import java.awt.event.KeyEvent;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

public class AccountTextField extends LimitedCharSetTextField
{
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";
	
	/**
	 * Error codes stored through setErrorCode; 0 means valid, and each negative value names which
	 * part failed and whether it was malformed or out of range.
	 */
	public static final int VALID_ACCOUNT_ID      =  0;
	public static final int INVALID_ACCOUNT       = -1;
	public static final int ACCOUNT_RANGE         = -2;
	public static final int INVALID_SUB_ACCOUNT   = -3;
	public static final int SUB_ACCOUNT_RANGE     = -4;

	private int minAccount;
	private int maxAccount;
	private int minSubAccount;
	private int maxSubAccount;

	public AccountTextField (int cols)
	{
		super (cols);

		// Default ranges: accounts 0 to 999999 and sub-accounts 0 to 9999.
		initialize (0, 999999, 0, 9999);
	}

	public AccountTextField (int cols, int minAccount, int maxAccount, int minSubAccount, int maxSubAccount)
	{
		super (cols);

		initialize (minAccount, maxAccount, minSubAccount, maxSubAccount);
	}

	private void initialize (int minAccount, int maxAccount, int minSubAccount, int maxSubAccount)
	{
		this.minAccount = minAccount;
		this.maxAccount = maxAccount;
		this.minSubAccount = minSubAccount;
		this.maxSubAccount = maxSubAccount;
		setErrorCode (VALID_ACCOUNT_ID);
	}

	/**
	 * Only KEY_TYPED events are filtered; pressed and released events always pass. The column
	 * count doubles as the length limit, and a selection lets a key through at full length because
	 * the key will replace the selected text.
	 */
	protected boolean isValidKeyEvent (KeyEvent e)
	{
		int cols = getColumns();

		if (e.getID() == KeyEvent.KEY_TYPED)
		{
			switch (e.getKeyChar())
			{
				case KeyEvent.VK_BACK_SPACE:
					return true;

				case '.':
					if (getText().indexOf ('.') < 0)
					{
						if (getText().length() < cols ||
									getSelectedText() != null)
						{
							return true;
						}
					}
					else
					{
						// A second dot is let through only when the selection covers the existing
						// one, so the text still holds at most one dot.
						if (getSelectedText() != null &&
                                             	    getSelectedText().indexOf ('.') >= 0)
						{
							return true;
						}
					}
					break;

				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					if (getText().length() < cols || getSelectedText() != null)
					{
						return true;
					}
					break;

				default:
					break;
			}
			return false;
		}
		return true;
	}

	protected boolean isValidCharacter (char c)
	{
		if ((c >= '0' && c <= '9') || c == '.')
		{
			return true;
		}
		return false;
	}

	public String getMinAccountStr()
	{
		return String.valueOf (minAccount);
	}

	public String getMaxAccountStr()
	{
		return String.valueOf (maxAccount);
	}

	public String getMinSubAccountStr()
	{
		return String.valueOf (minSubAccount);
	}

	public String getMaxSubAccountStr()
	{
		return String.valueOf (maxSubAccount);
	}

	public boolean isOK()
	{
		setErrorCode (VALID_ACCOUNT_ID);

		// Short-circuit order means the sub-account is checked only after the account passes, so
		// the error code reflects the first failing part.
		if (isValidAccount() && isValidSubAccount())
		{
			return true;
		}
		return false;
	}

	private boolean isValidAccount()
	{
		String acctStr = getText();
		int dotIdx = acctStr.indexOf (".");

		// Catches both a missing dot (-1) and a leading dot (0); for example, ".45" has no account
		// part.
		if (dotIdx < 1)
		{
			setErrorCode (INVALID_ACCOUNT);
			return false;
		}

		int acct = -1;

		try
		{
			acct = Integer.parseInt (acctStr.substring (0, dotIdx));
		}
		catch (NumberFormatException e)
		{
			setErrorCode (INVALID_ACCOUNT);
			return false;
		}

		if (acct >= minAccount && acct <= maxAccount)
		{
			return true;

		}
		setErrorCode (ACCOUNT_RANGE);
		return false;
	}

	private boolean isValidSubAccount()
	{
		String acctStr = getText();
		int dotIdx = acctStr.indexOf (".");

		// Rejects a missing dot, a trailing dot as in "12." and more than one dot as in "1.2.3";
		// with default limits "12.10000" passes this check and then fails the range check with
		// SUB_ACCOUNT_RANGE.
		if (dotIdx < 0 || acctStr.length() == dotIdx+1 || dotIdx < acctStr.lastIndexOf ("."))
		{
			setErrorCode (INVALID_SUB_ACCOUNT);
			return false;
		}

		int subAcct = -1;

		try
		{
			subAcct = Integer.parseInt (acctStr.substring (dotIdx + 1));
		}
		catch (NumberFormatException e)
		{
			setErrorCode (INVALID_SUB_ACCOUNT);
			return false;
		}

		if (subAcct >= minSubAccount && subAcct <= maxSubAccount)
		{
			return true;
		}
		setErrorCode (SUB_ACCOUNT_RANGE);
		return false;
	}

	public int getAccount() throws AppException
	{
		if (isValidAccount())
		{
			String acctStr = getText();
			int dotIdx = acctStr.indexOf (".");

			// isValidAccount has just parsed this same substring, so this parse repeats that
			// result.
			try
			{
				return Integer.parseInt (acctStr.substring (0, dotIdx));
			}
			catch (NumberFormatException e)
			{
				throw new Error (AppException.FATALERRMSG);
			}
		}

		setRequestFocusEnabled (true);
		requestFocus();

		throw new AppException (UtilI18N.getText ("InvalidValue", new String[] { UtilI18N.getText ("Account") }),
                                        4);
	}

	public int getSubAccount() throws AppException
	{
		if (isValidSubAccount())
		{
			String acctStr = getText();
			int dotIdx = acctStr.indexOf (".");

			try
			{
				return Integer.parseInt (acctStr.substring (dotIdx+1));
			}
			catch (NumberFormatException e)
			{
				throw new Error (AppException.FATALERRMSG);
			}
		}

		setRequestFocusEnabled (true);
		requestFocus();

		throw new AppException (UtilI18N.getText ("InvalidValue", new String[] { UtilI18N.getText ("SubAccount") }),
                                        4);
	}

	public void setText (String text)
	{
		super.setText (text);
	}

// Lets subclasses that override processKeyEvent hand events on to the inherited handling.
	public void passKeyEvent (KeyEvent e)
	{
		super.processKeyEvent (e);
	}
}
