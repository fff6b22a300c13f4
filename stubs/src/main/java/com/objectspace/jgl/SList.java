/*
 * Stand-in for the com.objectspace.jgl collections library, which no package registry serves.
 * Hands on to java.util.LinkedList.
 */
package com.objectspace.jgl;

import java.util.LinkedList;

/**
 * A list of objects, addressed by index.
 */
public class SList {

	private final LinkedList<Object> items = new LinkedList<Object>();

	public void add(Object object) {
		items.add(object);
	}

	public Object at(int index) {
		return items.get(index);
	}

	/**
	 * Puts the object before the one at index.
	 */
	public void insert(int index, Object object) {
		items.add(index, object);
	}

	/**
	 * Replaces the object at index.
	 */
	public void put(int index, Object object) {
		items.set(index, object);
	}

	/**
	 * Removes the object at index.
	 */
	public void remove(int index) {
		items.remove(index);
	}

	public int size() {
		return items.size();
	}

	public void clear() {
		items.clear();
	}
}
