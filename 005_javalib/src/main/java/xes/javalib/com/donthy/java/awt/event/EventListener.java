/*
 * Adapts AWT listener callbacks into a reflective call on an arbitrary target object. One instance
 * implements eleven AWT listener interfaces but forwards just one listener method, named at
 * construction. Each handler compares its own name with that stored name and calls invoke only on
 * a match. invoke then finds the named public method on the target, whose single parameter is the
 * event's runtime class, and calls it, so that method needs no listener interface.
 */
package xes.javalib.com.donthy.java.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EventListener implements ActionListener, AdjustmentListener, ComponentListener, ContainerListener, FocusListener, ItemListener, KeyListener, MouseListener, MouseMotionListener, TextListener, WindowListener 
{	
  /**
   * The object whose method is called; action is that method's name, and methName is the listener
   * callback whose events are forwarded.
   */
  protected Object target;
	protected String  action;
	protected String  methName;
	
  /**
   * Throws IllegalArgumentException if either name is not a public method, so a misspelled name
   * fails here rather than silently dropping events. A null targetClass throws
   * NullPointerException at the second check.
   */
  public EventListener (Object targetClass, String methodOfClassToCall, String interfaceMethod) 
	{
		target = targetClass; 
		action = methodOfClassToCall;
		methName = interfaceMethod;
		
		Class thisClass = this.getClass();
		// Both checks match by exact public method name and ignore parameters. Delivery
		// itself is decided by the exact comparisons in the handlers below.
		if (!validate(thisClass, interfaceMethod)) throw new IllegalArgumentException("Interface Method = " + interfaceMethod + " is not a method on this Object.");
		
		Class targetClass2 = targetClass.getClass();
		if (!validate(targetClass2, methodOfClassToCall)) throw new IllegalArgumentException("Method = " + methodOfClassToCall + " is not a method on the specified target Object.");
	}
	
	/**
	 * Scans public methods, inherited ones included, so an overload with any parameter list
	 * satisfies the check; a null methodName never matches.
	 */
	protected boolean validate(Class thisClass, String methodName)
	{
		if (thisClass == null) return false;
		Method[] allMethods = thisClass.getMethods();
		if ((allMethods == null) || (allMethods.length < 1)) return false;
		
		Method m;
		String sMethodName;
		for (int i = 0; i < allMethods.length; i++) {
			m = allMethods[i];
			if (m == null) continue;
			sMethodName = m.getName();
			if (sMethodName == null) return false;
			if (sMethodName.equals(methodName)) return true;
		}
		
		return false;
	}
	
	/**
	 * Class.getMethod needs a public method with exactly these parameter types. For example, a
	 * MouseEvent delivered through mouseClicked looks up action(MouseEvent), so a target method
	 * declared as action(ComponentEvent) is not found.
	 */
	protected Method getMethod(String name, Class[] arg)
  throws Exception
	{
		return target.getClass().getMethod (name,arg);
	}	
	
	/**
	 * Catches every failure so nothing propagates back to the event dispatcher; it only prints a
	 * message or stack trace.
	 */
	protected void invoke(Object arg)
	{
    try {
			Method m = getMethod(action, new Class[] {arg.getClass()});
      m.invoke(target, arg);
    } catch (NoSuchMethodException ne) {
			// Prints the exact signature the target would need, built from the event's runtime
			// class.
			System.out.println("please implement:   public void " + action + "(" + arg.getClass().getName () + ")  on class " + target.getClass().getName());
    } catch (InvocationTargetException e1) {
      // Prints the exception thrown inside the target method rather than the reflection wrapper.
      e1.getTargetException().printStackTrace();
    } catch (Exception ee) {
			ee.printStackTrace();
		}
	}
	
	/**
	 * With methName "actionPerformed", this and every other non-matching handler return without
	 * effect, and only actionPerformed reaches invoke.
	 */
	public void windowOpened(WindowEvent e)
	{
		if (methName.equals("windowOpened")) invoke(e);
	}
	
	public void windowIconified(WindowEvent e)
	{
		if (methName.equals("windowIconified")) invoke(e);
	}
	
	public void windowDeiconified(WindowEvent e)
	{
		if (methName.equals("windowDeiconified")) invoke(e);
	}
	
	public void windowDeactivated(WindowEvent e)
	{
		if (methName.equals("windowDeactivated")) invoke(e);
	}
	
	public void windowClosing(WindowEvent e)
	{
		if (methName.equals("windowClosing")) invoke(e);
	}
	
	public void windowClosed(WindowEvent e)
	{
		if (methName.equals("windowClosed")) invoke(e);
	}
	
	public void windowActivated(WindowEvent e)
	{
		if (methName.equals("windowActivated")) invoke(e);
	}
	
	public void textValueChanged(TextEvent e)
	{
		if (methName.equals("textValueChanged")) invoke(e);
	}
	
	public void mouseReleased(MouseEvent e)
	{
		if (methName.equals("mouseReleased")) invoke(e);
	}
	
	public void mousePressed(MouseEvent e)
	{
		if (methName.equals("mousePressed")) invoke(e);
	}
	
	public void mouseMoved(MouseEvent e)
	{
		if (methName.equals("mouseMoved")) invoke(e);
	}
	
	public void mouseExited(MouseEvent e)
	{
		if (methName.equals("mouseExited")) invoke(e);
	}
	
	public void mouseEntered(MouseEvent e)
	{
		if (methName.equals("mouseEntered")) invoke(e);
	}
	
	public void mouseDragged(MouseEvent e)
	{
		if (methName.equals("mouseDragged")) invoke(e);
	}
	
	public void mouseClicked(MouseEvent e)
	{
		if (methName.equals("mouseClicked")) invoke(e);
	}
	
	public void keyTyped(KeyEvent e)
	{
		if (methName.equals("keyTyped")) invoke(e);
	}
	
	public void keyReleased(KeyEvent e)
	{
		if (methName.equals("keyReleased")) invoke(e);
	}
	
	public void keyPressed(KeyEvent e)
	{
		if (methName.equals("keyPressed")) invoke(e);
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		if (methName.equals("itemStateChanged")) invoke(e);
	}
	
	public void focusLost(FocusEvent e)
	{
		if (methName.equals("focusLost")) invoke(e);
	}
	
	public void focusGained(FocusEvent e)
	{
		if (methName.equals("focusGained")) invoke(e);
	}
	
	public void componentShown(ComponentEvent e)
	{
		if (methName.equals("componentShown")) invoke(e);
	}
	
	public void componentResized(ComponentEvent e)
	{
		if (methName.equals("componentResized")) invoke(e);
	}
	
	/**
	 * A ContainerListener callback, so the target method must take a ContainerEvent, unlike the
	 * ComponentEvent callbacks around it.
	 */
	public void componentRemoved(ContainerEvent e)
	{
		if (methName.equals("componentRemoved")) invoke(e);
	}
	
	public void componentMoved(ComponentEvent e)
	{
		if (methName.equals("componentMoved")) invoke(e);
	}
	
	public void componentHidden(ComponentEvent e)
	{
		if (methName.equals("componentHidden")) invoke(e);
	}
	
	public void componentAdded(ContainerEvent e)
	{
		if (methName.equals("componentAdded")) invoke(e);
	}
	
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		if (methName.equals("adjustmentValueChanged")) invoke(e);
	}
	
	/**
	 * A null methName would throw NullPointerException here, but construction rejects null because
	 * validate never matches it.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (methName.equals("actionPerformed")) invoke(e);
	}
	
}
