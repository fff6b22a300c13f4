package xes.javalib.com.donthy.java.awt.event;

import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

/**
  * Connects itself as a listener to event sources via reflection and forwards the
  * received events to registered target Objects.
  */
public abstract class EventHelper
	implements EventConstants
{
	/**
	  * This method is used to attach a listener (e.g. ActionListener) to a source, e.g. a
	  * Button.
	  */
	protected boolean attachListener(int iListenerType, Object source)
	{
		// Builds the add method name from the listener type and passes this helper as the
		// listener, so a subclass must implement every listener interface it attaches for.
		String sMethodName = getListenerAddMethodName(iListenerType);
		String sArgName = getListenerName(iListenerType);
		Class cArgClass = null;
		Object argument = this;
		try {
			cArgClass = Class.forName(sArgName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// A source without the add method still counts as success, because invokeMethod returns
		// true when no method is found.
		return invokeMethod(source, sMethodName, cArgClass, argument);
	}

	protected boolean invokeMethod(Object target, String sMethodName, Class argClass, Object argument)
	{
		Method m = getMethod(target, sMethodName, argClass);
		// A missing method is treated as nothing to do. Only an exception thrown while invoking it
		// returns false.
		if (m == null) return true;

		Object[] params = new Object[1];
		params[0] = argument;
		try {
			m.invoke(target, params);
		} catch (Exception ee) {
			System.out.println("Failed to execute " + sMethodName + " on the target.");
			return false;
		}

		return true;
	}

	protected static Method getMethod(Object target, String sMethodName, Class argClass)
	{
		Class targetClass = target.getClass();
		Class [] args = new Class[1];
		args[0] = argClass;

		Method m = null;
		try {
			// Class.getMethod finds only public methods whose parameter type is exactly argClass.
			// A method declared with a supertype of argClass is not found.
			m = targetClass.getMethod(sMethodName, args);
			return m;
		} catch (NoSuchMethodException nme) {
			// The target does not implement this method.
		} catch (Exception e) {
		}

		return null;
	}



	/**
	  * This method is used to remove a Component from the internal list of components to which
	  * specified events are delivered.
	  * 
	  */
	protected boolean remove(int iListenerType, Object source, Object target)
	{
		if ((source == null) || (target == null)) return false;

		Hashtable ht = getHashtable(iListenerType);
		if (ht == null) return false;

		Vector v = (Vector)ht.get(source);
		if (v == null) return false;

		// Add stores Target wrappers in fast mode and raw targets otherwise. Both kinds are handled
		// here, since the mode may have changed after the target was added.
		if (WANT_FAST_EVENT_DELIVERY) {
			int size = v.size();
			// Walk backwards so removals do not shift the elements still to be visited.
			for (int i = size - 1; i >= 0; i--) {
				Object o = v.elementAt(i);
				// Compares by identity and removes every registration of this target for the
				// source.
				if (((o instanceof Target) ? ((Target)o).getTarget() : o) == target) {
					v.removeElementAt(i);
				}
			}
		} else {
			// Vector.removeElement uses equals and removes only the first match.
			if (!v.removeElement(target)) {
				for (int i = 0; i < v.size(); i++) {
					Object o = v.elementAt(i);
					if ((o instanceof Target) && (((Target)o).getTarget() == target)) {
						v.removeElementAt(i);
						break;
					}
				}
			}
		}

		// The empty vector stays in the table; a later add reuses it and attaches the listener
		// again.
		if (v.size() < 1) {
			/*
			  * No targets left, so disconnect this listener from the Component.
			  */
			return disconnectListener(iListenerType, source);
		}

		return true;
	}

	protected boolean disconnectListener(int iListenerType, Object source)
	{
		String sMethodName = getListenerRemoverMethodName(iListenerType);
		String sArgName = getListenerName(iListenerType);
		Class cArgClass = null;
		Object argument = this;
		try {
			cArgClass = Class.forName(sArgName);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return invokeMethod(source, sMethodName, cArgClass, argument);
	}

	protected boolean validateSource(Object source, int iListenerType)
	{
		try {
			String sAddMethodName = getListenerAddMethodName(iListenerType);
			String sListenerName = getListenerName(iListenerType);
			Class componentClass = source.getClass();
			Class listenerClass = Class.forName(sListenerName);
			Method m = componentClass.getMethod(sAddMethodName, listenerClass);
			if (m != null) return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	  * This method is used to add a Component to the internal list of components to which
	  * specified events are delivered.
	  * 
	  * @param int iListenerType
	  * @param Object source
	  * @param Object target
	  */
	protected boolean add(int iListenerType, Object source, Object target)
	{
		if ((source == null) || (target == null)) return false;

		// Fails loudly when the source has no public add method for this type, while the other
		// checks here return false.
		if (!validateSource(source, iListenerType)) throw new IllegalArgumentException("The Component passed does not support this type of operation.");

		/*
		  * Connect to the Component passed as the source Object.
		  */
		Vector existing = (Vector)getHashtable(iListenerType).get(source);
		if (((existing == null) || (existing.size() < 1)) && (attachListener(iListenerType, source) == false)) return false;

		/*
		  * We need to maintain our own list of target Components to which we will deliver
		  * the specified event as soon as we get it.
		  */
		Hashtable ht = getHashtable(iListenerType);
		// getHashtable creates the table on first use, so this never returns here.
		if (ht == null) return false;

		// Targets are keyed by source, so the source's equals and hashCode decide which list an
		// event reaches.
		Vector targetVector = (Vector)ht.get(source);
		if (targetVector == null) {
			targetVector = new Vector();
			ht.put(source, targetVector);
		}

		if (WANT_FAST_EVENT_DELIVERY) {
			targetVector.addElement(new Target(source, target, iListenerType));
		} else {
			targetVector.addElement(target);
		}

		return true;
	}

	/**
	 * One table per listener type; the 32 slots match the range accepted by validate. getHashtable
	 * does not check the index itself.
	 */
	protected Hashtable[] m_htArr = new Hashtable[32];
	protected Hashtable getHashtable(int iListenerType)
	{
		Hashtable ht = m_htArr[iListenerType];
		if (ht == null) {
			ht = new Hashtable();
			m_htArr[iListenerType] = ht;
		}
		return ht;
	}

	protected static String[] getListOfMethods(int iListenerType)
	{
		String sListenerName = getListenerName(iListenerType);
		try {
			Class c = Class.forName(sListenerName);
			if (c == null) return null;
			// The order of getMethods is unspecified and includes methods inherited from
			// super-interfaces.
			Method[] methods = c.getMethods();
			if (methods == null) return null;
			String[] saMethodNames = new String[methods.length];
			for (int i = 0; i < saMethodNames.length; i++) {
				saMethodNames[i] = methods[i].getName();
			}
			return saMethodNames;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected static Class getListenerParameterClass(int iListenerType)
	{
		if (!validate(iListenerType)) throw new IllegalArgumentException("Listener Index out of Range.");

		String sListener = getListenerName(iListenerType);
		if (sListener == null) return null;

		try {
			Class cl = Class.forName(sListener);
			Method [] methodsArr = cl.getMethods();
			if ((methodsArr == null) || (methodsArr.length < 1)) {
				System.out.println(cl.toString() + " listener does not have any methods.");
				return null;
			}

			// Takes the first method's parameter. This relies on every method of the listener
			// sharing one event class, for example MouseEvent for MouseListener.
			Class [] paramTypes = methodsArr[0].getParameterTypes();
			if (paramTypes == null) {
				System.out.println(cl.toString() + ":" + methodsArr[0].toString() + " method does not have any parameters.");
				return null;
			}
			if (paramTypes.length < 1) { // Should never but could happen.
				return null;
			}

			return paramTypes[0]; // All Listeners should have at least 1 argument - the event.
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected static String getClassName(Class c)
	{
		String sParamName = c.toString();
		if (sParamName == null) return null;

		if (sParamName.endsWith(".class")) {
			return sParamName.substring(0,sParamName.length() - 4);
		}

		return sParamName;
	}

	protected static boolean validate(int iListenerType)
	{
		// Types 0 to 31 match the length of m_htArr.
		if ((iListenerType >= 0) && (iListenerType < 32)) return true;
		return false;
	}



	protected static String getListenerAddMethodName(int iListenerType)
	{
		// There is no range check, so an index outside m_sListenerNames throws
		// ArrayIndexOutOfBoundsException.
		return "add" + m_sListenerNames[iListenerType] + "Listener";
	}

	protected static String getListenerRemoverMethodName(int iListenerType)
	{
		return "remove" + m_sListenerNames[iListenerType] + "Listener";
	}

	protected static String getListenerName(int iListenerType)
	{
		String sListenerLocation = getListenerLocation(iListenerType);
		return sListenerLocation + m_sListenerNames[iListenerType] + "Listener";
	}

	protected static String getListenerLocation(int iListenerType)
	{
		if (!validate(iListenerType)) throw new IllegalArgumentException("Listener Index out of Range.");

		// Types 0 to 10 resolve in java.awt.event, and types 11 to 31 resolve in
		// javax.swing.event.
		if ((iListenerType >= 0) && (iListenerType <= 10)) return "java.awt.event.";
		if ((iListenerType > 10) && (iListenerType <= 31)) return "javax.swing.event.";
		return null;
	}

	/**
	  * This is the main method that someone calls into and it delivers the event with the
	  * specified method name to the target Object with this method passing the event as an
	  * argument.
	  */
	protected void deliverEvent(Object e, int iListenerType, String sMethodName)
	{
		// Reads the array directly rather than through getHashtable, so a type that was never
		// added throws instead of creating a table.
		Hashtable ht = m_htArr[iListenerType];
		if (ht == null) throw new IllegalStateException("actionPerformed: Failed to access internal Hashtable.");

		Object source = getEventSource(e);
		if (source == null) {
			System.out.println("Failed to access event source object on the incoming event.");
			return;
		}

		if (WANT_FAST_EVENT_DELIVERY) {
			/*
			  * Deliver the event to every target registered for this source.
			  */
			Vector v = (Vector)ht.get(source);
			for (int i = 0; i < v.size(); i++) {
				Object o = v.elementAt(i);
				Target t = ((o == null) || (o instanceof Target)) ? (Target)o : new Target(source, o, iListenerType);
				// A null entry ends delivery for this event, and later targets in the list are not
				// called.
				if (t == null) {
					System.out.println("Failed to find the source in the Hashtable.");
					return;
				}

				// Target.deliverEvent returns true when the target lacks the method, so only
				// invocation failures are logged.
				if (!t.deliverEvent(sMethodName, e)) {
					System.out.println("Failed to deliver event:" + e.toString() + " to target Object " + t.getTarget());
				}
			}
		} else {
			Vector v = (Vector)ht.get(source);
			for (int i = 0; i < v.size(); i++) {
				Object target = v.elementAt(i);
				if (target instanceof Target) target = ((Target)target).getTarget();
				if (target != null) { // Never should be, but could be a null
					// Looks up the method by the event's runtime class on every event. A handler
					// declared with a supertype, such as ComponentEvent for a ContainerEvent, is
					// skipped. Fast mode matches the listener's declared parameter class instead.
					if (!invokeMethod(target, sMethodName, e.getClass(), e)) {
						System.out.println("Failed to deliver event:" + e.toString() + " to target Object " + target);
					}
				}
			}
		}
	}

	protected Object getEventSource(Object e)
	{
		Object source = null;
		if (e instanceof EventObject) {
			source = ((EventObject)e).getSource();
		} else {
			System.out.println("Unknown Event Type.");
			throw new IllegalArgumentException("Unknown Event Type.");
		}
		return source;
	}

	public void enableFastEventDelivery()
	{
		// Affects only later add calls; vectors that are already filled keep the element kind they
		// were built with.
		WANT_FAST_EVENT_DELIVERY = true;
	}

	public void disnableFastEventDelivery()
	{
		WANT_FAST_EVENT_DELIVERY = false;
	}

	protected boolean WANT_FAST_EVENT_DELIVERY = false;

	/**
	  * The Target class is used to deliver events to a target Object for a given method name.
	  */
	class Target
	{

		public Target(Object src, Object target, int iListenerType)
		{
			m_src = src;
			m_target = target;
			m_iListenerType = iListenerType;
			initialize();
		}

		private Hashtable m_htMethodCache = new Hashtable();
		private void initialize()
		{
			String[] sMethodNames = getListOfMethods(m_iListenerType);
			if ((sMethodNames == null) || (sMethodNames.length < 1)) return;
			Class cArgClass = getListenerParameterClass(m_iListenerType);
			if (cArgClass == null) {
				System.out.println("Failed to get Class for " + getListenerName(m_iListenerType));
				return;
			}
			Method m;
			for (int i = 0; i < sMethodNames.length; i++) {
				// Only methods named like a listener method and taking the listener's event class
				// are cached. Others are silently skipped.
				m = getMethod(m_target, sMethodNames[i], cArgClass);
				if (m != null) {
					m_htMethodCache.put(sMethodNames[i], m);
				}
			}
		}

		public boolean deliverEvent(String sMethodName, Object event)
		{
			if (sMethodName == null) return false;

			Method m = (Method)m_htMethodCache.get(sMethodName);
			// An uncached method name is a no-op, not a failure.
			if (m == null) return true;

			Object[] params = new Object[1];
			params[0] = event;
			try {
				m.invoke(m_target, params);
			} catch (Exception e) {
				// The exception is swallowed, and the caller reports the false result.
				return false;
			}
			return true;
		}

		public Object getTarget()
		{
			return m_target;
		}

		public Object getSource()
		{
			return m_src;
		}

		public int getListenerType() { return m_iListenerType; }

		private Object m_src = null;
		private Object m_target = null;
		private int    m_iListenerType = -1;
	}

}
