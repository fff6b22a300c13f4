/*
 * Stand-in for the com.objectspace.jgl collections library, which no package registry serves.
 */
package com.objectspace.jgl.algorithms;

import java.util.ArrayList;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;

/**
 * Sorting of a container by a BinaryPredicate.
 */
public final class Sorting {

	/**
	 * Sorts the array in place so that the predicate holds for each element and the one after it,
	 * keeping equal elements in their order. The predicate need not be a strict order: one that
	 * answers true for equal values (as AscendingInteger does) sorts the same.
	 */
	public static void sort(Array array, BinaryPredicate predicate) {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.size(); i++) {
			list.add(array.at(i));
		}
		for (int i = 1; i < list.size(); i++) {
			Object key = list.get(i);
			int j = i - 1;
			while (j >= 0 && !predicate.execute(list.get(j), key)) {
				list.set(j + 1, list.get(j));
				j--;
			}
			list.set(j + 1, key);
		}
		for (int i = 0; i < list.size(); i++) {
			array.put(i, list.get(i));
		}
	}
}
