/*
 * Stand-in for the com.objectspace.jgl collections library, which no package registry serves.
 * Hands on to java.util.ArrayList.
 */
package com.objectspace.jgl;

import java.util.ArrayList;

/**
 * A growable array of objects.
 */
public class Array {

	private final ArrayList<Object> items = new ArrayList<Object>();

	public void add(Object object) {
		items.add(object);
	}

	public Object at(int index) {
		return items.get(index);
	}

	/**
	 * Replaces the object at index.
	 */
	public void put(int index, Object object) {
		items.set(index, object);
	}

	public int size() {
		return items.size();
	}
}
