package xes.javalib.window;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import xes.javalib.window.event.TextOverflowEvent;
import xes.javalib.window.event.TextOverflowListener;
import xes.javalib.window.event.TextOverflowProducer;
import xes.javalib.window.event.TxtOverflowProducerSupport;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class justifies the inputs from a numeric text field.</font></strong></p>
 * <p>&nbsp;This class overrides {@link #processKeyEvent(KeyEvent)} and allows<br/>
 * only inputs of digits and symbol '-' by invoking parent class method. It fires<br/>
 * text overflow event while input length equals to the setup length.<br/>
 * This class implements {@link #FocusListener} and selects all characters once<br/>
 * the field gains the focus and remove selections while focus lost.</p>
 */
public class NonScrollNumericTextField extends XesJTextField
    implements TextOverflowProducer, FocusListener
{
    /*
     * serialVersionUID : unique identifier for serializable object.
     */
    private static final long serialVersionUID = 7526472295622777712L;

    /*
     * SOURCE_CODE_VERSION : a String value representing source code version.
     */
    private static final String SOURCE_CODE_VERSION =
    	"$Revision: 1.6 $";

    /*
     * cols : an int value which indicates the length of this field inputs.
     */
    private int cols = 0;

    /*
     * support : an instance of TxtOverflowProducerSupport.
     */
    private TxtOverflowProducerSupport support;

    /**
     * <P>&nbsp;This constructor creates an instance of this field with setup length.</P>
     * @param cols Length of this field.
     */
    public NonScrollNumericTextField(int cols)
    {
        super(cols);

        initialize(cols);
    }

    /**
     * <P>&nbsp;This method initializes this object.</P>
     * @param cols Length of this field.
     */
    private void initialize(int cols)
    {
        addFocusListener(this);
        support = new TxtOverflowProducerSupport(this);
        // cols is kept as the maximum number of characters for key handling. It is not updated if
        // setColumns is called later.
        this.cols = cols;
    }

    /**
     * <P>&nbsp;This method adds a text overflow listener to this field.</P>
     * @param listener A text overflow listener.
     */
    public void addTextOverflowListener(TextOverflowListener listener)
    {
        support.addTextOverflowListener(listener);
    }

    /**
     * <P>&nbsp;This method removes a text overflow listener from this field.</P>
     * @param listener A text overflow listener.
     */
    public void removeTextOverflowListener(TextOverflowListener listener)
    {
        support.removeTextOverflowListener(listener);
    }

    /**
     * <P>&nbsp;This overriding method process key event. It checks if input is a<br/>
     * digit or symbol '-'. The input should be rejected if it is neither<br/>
     * a digit nor symbol '-' or its length is higher than setup length. A text<br/>
     * overflow event is fired when its length equal to the setup length.</P>
     * @param e Key event.
     */
    protected void processKeyEvent(KeyEvent e)
    {
        // Only typed characters are filtered. Pressed and released events always pass, so
        // navigation and editing keys bound to them keep working.
        if (e.getID() == KeyEvent.KEY_TYPED) {
            switch (e.getKeyChar()) {
            case '-':
                // A '-' needs room, either below cols or in a selection that will be replaced. If
                // the text already holds a '-', another is accepted only when the selection covers
                // it; otherwise it is accepted only at position 0. Example: "12" with the caret at
                // 0 becomes "-12".
                String text = getText();
                String selectedText = getSelectedText();

                // '-' is only accepted at the front of the text
                if (text.length() < cols || selectedText != null) {
                    if (text.indexOf('-') >= 0) {
                        if (selectedText != null && selectedText.indexOf('-')
                                >= 0) {
                            super.processKeyEvent(e);
                        }
                    }
                    else {
                        if (getCaretPosition() == 0 || getSelectionStart() == 0)
                        {
                            super.processKeyEvent(e);
                        }
                    }
                }

                // Checked after the key is handled, so it also fires when a key is refused because
                // the field is already full. Example: with cols 3 and text "123", typing 4 fires
                // again.
                if (getText().length() == cols) {
                    support.fireTextOverflow(new TextOverflowEvent(this));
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
                if (getText().length() < cols || getSelectedText() != null) {
                    super.processKeyEvent(e);
                }

                if (getText().length() == cols) {
                    support.fireTextOverflow(new TextOverflowEvent(this));
                }
                break;
            // Backspace passes; every other character falls out of the switch and is dropped.
            case '\b':
                super.processKeyEvent(e);
            }
        }
        else {
            super.processKeyEvent(e);
        }
    }
    
    /**
     * <P>&nbsp;This overriding method selects all characters within this<br/>
     * field.</P>
     * @param e Focus event.
     */
    public void focusGained(FocusEvent e)
    {
        // Selecting all on focus lets the first key replace a full field, since a selection
        // bypasses the length check.
        selectAll();
    }

    /**
     * <P>&nbsp;This overriding method remove selections in this field.</P>
     * @param e Focus event.
     */
    public void focusLost(FocusEvent e)
    {
        select(0, 0);
    }
}
