/*
 * Account field that does its own key filtering: isValidKeyEvent accepts everything, and
 * processKeyEvent decides which events reach the inherited handling through passKeyEvent. It
 * allows at most one minus sign and one dot, digits, and the editing and cursor keys. Events it
 * does not forward, including every key release, are dropped.
 */
package xes.javalib.window;

import java.awt.event.KeyEvent;

public class AcctPanelTextField extends AccountTextField
{
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";
	
	private String spew = System.getProperty ("app.spew");

	private boolean dotEntered = false;
	private boolean minusEntered = false;
	private int     count = 0;
	private int     cols = 0;

	public AcctPanelTextField (int cols)
	{
		super(cols);
		this.cols = cols;
	}

	protected void processKeyEvent (KeyEvent e)
	{
		// The dot and minus flags and count are recomputed from the current text on each event, so
		// they never carry state between events.
		String value = getText();
		count = value.length();
		int i = value.indexOf ('.');

		if (i >= 0)
		{
			dotEntered = true;
		}
		else
		{
			dotEntered = false;
		}

		int j = value.indexOf ('-');

		if (j >= 0)
		{
			minusEntered = true;
		}
		else
		{
			minusEntered = false;
		}

		if (e.getID() == KeyEvent.KEY_PRESSED)
		{
			if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE
			    || e.getKeyCode() == KeyEvent.VK_DELETE
			    || e.getKeyCode() == KeyEvent.VK_LEFT
			    || e.getKeyCode() == KeyEvent.VK_RIGHT
			    || e.getKeyCode() == KeyEvent.VK_HOME
			    || e.getKeyCode() == KeyEvent.VK_END)
			{
				super.passKeyEvent (e);

				// count is refreshed after the edit only when the field held text.
				if (count > 0)
				{
					count = getText().length();
				}

				i = value.indexOf ('.');

				if (i < 0)
				{
					dotEntered = false;
				}

				j = value.indexOf ('-');

				if (j < 0)
				{
					minusEntered = false;
				}
			}
		}
		else if (e.getID() == KeyEvent.KEY_TYPED)
		{
			switch (e.getKeyChar())
			{
				case KeyEvent.VK_BACK_SPACE:
					super.passKeyEvent (e);
					break;

				case '-':
					if (! minusEntered)
					{
						minusEntered = true;

						// A full field still takes the character when a selection ends at the last
						// column, since typing replaces it; otherwise the length must be under
						// cols, so with cols 8 and eight characters the key is dropped.
						if (getSelectedText() != null && getSelectionEnd() == cols)
						{
							super.passKeyEvent (e);
							count = getText().length();
						}
						else if (count < cols)
						{
							super.passKeyEvent (e);
							count = getText().length();
						}
					}
					break;

				case '.':
					if (! dotEntered)
					{
						dotEntered = true;

						if (getSelectedText() != null && getSelectionEnd() == cols)
						{
							super.passKeyEvent (e);
							count = getText().length();
						}
						else if (count < cols)
						{
							super.passKeyEvent (e);
							count = getText().length();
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
					if (getSelectedText() != null && getSelectionEnd() == cols)
					{
						super.passKeyEvent (e);
						count = getText().length();
					}
					else if (count < cols)
					{
						super.passKeyEvent (e);
						count = getText().length();
					}
					break;

				default:
					break;
			}
		}
	}

	protected boolean isValidKeyEvent (KeyEvent e)
	{
		return true;
	}
}
