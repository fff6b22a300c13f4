package xes.javalib.com.donthy.javax.swing.event;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import xes.javalib.com.donthy.java.awt.event.EventListener;

/**
 * The AWT EventListener with the Swing listener interfaces added: like it, each instance forwards
 * only the one interface method named by interfaceMethod to the target's method.
 */
public class JEventListener extends EventListener implements ChangeListener, ListSelectionListener
{
	public JEventListener(Object targetClass, String methodOfClassToCall, String interfaceMethod)
	{
		super(targetClass, methodOfClassToCall, interfaceMethod);
	}

	public void stateChanged(ChangeEvent e)
	{
		if (methName.equals("stateChanged")) invoke(e);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (methName.equals("valueChanged")) invoke(e);
	}
}
