/*
 * Stand-in for the com.objectspace.jgl collections library, which no package registry serves.
 */
package com.objectspace.jgl;

/**
 * A test of two objects.
 */
public interface BinaryPredicate {

	public boolean execute(Object first, Object second);
}
