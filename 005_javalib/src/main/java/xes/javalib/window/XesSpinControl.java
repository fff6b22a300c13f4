/*
 * Integer spinner panel: a numeric text field with up and down image buttons stacked to its right.
 * Pressing a button starts a Swing timer. Each tick calls actionPerformed, which steps the text
 * one unit in the stored direction until the mouse is released. The action field carries that
 * direction from mousePressed to every tick. incrementUp and incrementDown clamp to
 * minValue..maxValue, and setValue and getValue use isOK for the same range, reporting failures
 * with AppException.
 */
package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;

public class XesSpinControl extends JPanel implements ActionListener {

	private static final long serialVersionUID = 7526472295622777712L;
	private final static String version = "$Revision: 1.6 $";

	private final static int UNKNOWN_ACTION = 0;
	private final static int UP_ACTION = 1;
	private final static int DOWN_ACTION = 2;
	private final static int TIMER_DELAY = 250;
    
	private NonScrollNumericTextField txtBox;
	private JButton btnUp;
	private JButton btnDown;

	/**
	 * Created on the first press and reused after that; stopped by mouseReleased or by a parse
	 * failure during a step.
	 */
	private Timer timer = null;
	/**
	 * Direction chosen by the last press and read on every timer tick; UNKNOWN_ACTION makes ticks
	 * change nothing.
	 */
	private int action = UNKNOWN_ACTION;

	/**
	 * Both bounds are inclusive; the default constructor keeps the full int range.
	 */
	private int minValue 	= Integer.MIN_VALUE;
	private int maxValue 	= Integer.MAX_VALUE;

	public XesSpinControl() {
		initialize( 0 );
	}

	/**
	 * No check is made that minValue is at most maxValue; an initial value outside the range is
	 * logged and not written to the field.
	 */
	public XesSpinControl( int minValue, int maxValue, int initial ) {

		this.minValue 	= minValue;
		this.maxValue 	= maxValue;
		initialize( initial );
	}
	
	/**
	 * Must run after the bounds are stored, because the column count and the initial value check
	 * both read them.
	 */
	private void initialize(int initial) {
		setLayout( new BorderLayout() );

		JPanel mainPanel = new JPanel( new BorderLayout() );
		
         // find the string value of the min and max values that has
         // the largest length; compute the number of columns in the text
         // widget, based on the length of the longer of the two values
		int cols = Integer.toString(minValue).length();

		// Example: min -100 and max 50 give lengths 4 and 2, so 4 columns; the full int range
		// gives 11, from "-2147483648".
		if (Integer.toString(maxValue).length() > cols)
		   cols = Integer.toString(maxValue).length();
		
		txtBox = new NonScrollNumericTextField(cols);

		try {
			// Runs before the buttons exist, which works because setValue only touches the text
			// field.
			setValue(initial);
		} catch( AppException ae ) {
			UtilLog.log( "Initial spin control value out of range, ignoring" );
		}

		// Both listeners get this object and the names of the public mousePressed and
		// mouseReleased methods below, and both are added to each button.
		JEventListener mousePressedListener = new JEventListener( this, "mousePressed", "mousePressed" );
		JEventListener mouseReleasedListener = new JEventListener( this, "mouseReleased", "mouseReleased" );
		
		btnUp = ImageFactory.createImageButton( "up.gif" );
		btnUp.addMouseListener( mousePressedListener );
		btnUp.addMouseListener( mouseReleasedListener );

		btnDown = ImageFactory.createImageButton( "down.gif" );
		btnDown.addMouseListener( mousePressedListener );
		btnDown.addMouseListener( mouseReleasedListener );

		JPanel buttonPanel = new JPanel(new GridLayout(2,1));
		
		buttonPanel.add(btnUp );
		buttonPanel.add(btnDown );
		
		mainPanel.add(txtBox, BorderLayout.CENTER );
		mainPanel.add(buttonPanel, BorderLayout.EAST );
		
		add( mainPanel, BorderLayout.CENTER );
	}
	
	public boolean isOK() {
		String strValue = txtBox.getText();
		
		// Empty text counts as invalid, so getValue rejects a cleared field.
		if( strValue.equals("") )
			return false;

		int value = 0;
		try {
			// A parse failure is treated as impossible here and raised as an Error instead of
			// returning false.
			value = Integer.parseInt( strValue );
		} catch( NumberFormatException nfe ) {
			// This should not happen, as it should have been caught by the filter
			throw new Error( AppException.FATALERRMSG );
		}
		return isOK( value );		
	}
	
	public boolean isOK( int value ) {
		if( value >= minValue && value <= maxValue )
			return true;
		else
			return false;		
	}

	public void setValue( int value ) throws AppException {
		if( isOK( value ) ) {
			txtBox.setText( Integer.toString( value ) );
		} else {
			throw new AppException("Invalid entry", 4 );
		}
	}
	
	public int getValue() throws AppException {
		if( isOK() ) {
			try {
				return Integer.parseInt( txtBox.getText() );
			} catch( NumberFormatException nfe ) {
				// This should not happen, as it should have been caught by the filter
				throw new Error( AppException.FATALERRMSG );
			}
		} else {
			// Force the user back into the txt box
			txtBox.requestFocus();
			// Thrown for empty text as well as for numbers outside the bounds.
			throw new AppException("Invalid entry", 4);
		}
	}
	
	public void mousePressed( MouseEvent e ) {
		Object source = e.getSource();

		// Ignore disabled buttons		
		if( source instanceof JButton && !((JButton) source).isEnabled() ) {
			// Returning here leaves the timer and the previous action untouched.
			return;
		} else {
			if( source == btnUp ) {
				action = UP_ACTION;
			} else if( source == btnDown ) {
				action = DOWN_ACTION;
			} else {
				// event from an unexpected source
				action = UNKNOWN_ACTION;
			}
		}

		// The timer is built once with this panel as its listener; later presses only restart it.
		if( timer == null ) {
			timer = new Timer( TIMER_DELAY, this );
			
			// Zero initial delay makes the first step happen at once on press, then one every
			// TIMER_DELAY ms.
			timer.setInitialDelay( 0 );
		} 

		timer.start();
	}

	public void mouseReleased( MouseEvent e ) {
		if( timer != null && timer.isRunning() ) {
			timer.stop();
		}
	}

	public void actionPerformed( ActionEvent e ) {
		if( action == UP_ACTION ) {
			incrementUp();
		} else if( action == DOWN_ACTION ) {
            incrementDown();
		}
	}

  private void incrementUp()
  {
    // check for empty strings
     if( txtBox.getText().equals("") )
     {
        // An empty field starts counting at the lower bound.
        txtBox.setText(Integer.toString(minValue));
        return;
     }      
     
     int value;
     try 
     {
        value = Integer.parseInt( txtBox.getText() );
     } 
     catch( NumberFormatException nfe ) 
     {
        AppException appException = new AppException( 4 );
        appException.appendMsg( nfe.getMessage() );
        appException.logStackTrace( version );
        
        // Stopping the timer ends the repeat, so no further ticks try to parse the same text.
        if( timer != null && timer.isRunning() )
          timer.stop();       
            
			// The alert text comes from Msg.Range with the two bounds as its arguments.
			SwingAlert.showAlert( UtilI18N.getText( "Msg.Range", 
                                             new String[] { new String( Integer.toString(minValue) ), 
                              new String( Integer.toString(maxValue) ) } ), 
                              null,
                              1, 
                              4 );

        return;
    }
  
    // Example with bounds 0..10: -3 becomes 0, 4 becomes 5, 10 stays 10 and 12 becomes 10; testing
    // value < maxValue before adding keeps value + 1 from overflowing.
    if (value < minValue)
         txtBox.setText( Integer.toString(minValue) );

    // does nothing when equal to maxValue
    else if (value < maxValue)
    {
      value++;
      txtBox.setText( Integer.toString(value) );
    }

    else if (value > maxValue)
    {
      value = maxValue;
      txtBox.setText( Integer.toString(value) );
    }
  } // end incrementUp()
  
  
  private void incrementDown()
  {
     // check for empty strings
     if( txtBox.getText().equals("") )
     {
        // An empty field starts counting down from the upper bound.
        txtBox.setText(Integer.toString(maxValue));
        return;
     }
    
     int value;
     try  
     {
        value = Integer.parseInt( txtBox.getText() );
     } 
     catch( NumberFormatException nfe )   
     {
        AppException appException = new AppException( 4 );
        appException.appendMsg( nfe.getMessage() );
        appException.logStackTrace( version );

        if( timer != null && timer.isRunning() )
          timer.stop();

			SwingAlert.showAlert( UtilI18N.getText( "Msg.Range",
                                             new String[] { new String(Integer.toString(minValue)), 
                              new String(Integer.toString(maxValue)) } ), 
                              null,
                              1, 
                              4 );
        return;
    }
  
		// Example with bounds 0..10: 12 becomes 10, 4 becomes 3, 0 stays 0 and -3 becomes 0;
		// testing value > minValue keeps value - 1 from overflowing.
		if (value > maxValue)
      txtBox.setText( Integer.toString(maxValue) );
    
    // does nothing when equal to minValue
    else if (value > minValue)
    {
      value--;
      txtBox.setText( Integer.toString(value) );
    }

    else if (value < minValue)
    {
      value = minValue;
      txtBox.setText( Integer.toString(value) );
    }
  } // end incrementDown()
  

	@Override
	public void setEnabled( boolean state ) {
		txtBox.setEnabled( state );
		btnUp.setEnabled( state );
		btnDown.setEnabled( state );
	}    

	  @Override
	  public void setRequestFocusEnabled( boolean state )
	  {
	    txtBox.setRequestFocusEnabled(state);
	  }

	  /**
	   * Focus requests go to the text field, not the panel.
	   */
	  @Override
	  public void requestFocus()
	  {
	    txtBox.requestFocus();
	  }

}
