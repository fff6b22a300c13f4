package xes.javalib.debug;

import java.lang.reflect.Method;

/**
 * <P>
 * Description:  Method to execute an expression
 *
 *
 */
public final class Conditional {
	/**
	 * Execute the primary or secondary method of the Object with the given
	 * parameter arguments, if available.
	 *
	 */
	public static final int run(Object owner, Object[] args, String primary, String secondary, boolean print) {
		// Public methods, including inherited ones, are matched by name ignoring case. Returns 1
		// if a primary ran, 2 if a secondary ran, or -1.
		Method[] methods =	owner.getClass().getMethods();
		int secondaryIndex = -1; // Any match here
		for (int i = 0; i < methods.length; i++) {
			// Overloads sharing the name are each tried in turn. An invoke that throws, from wrong
			// arguments or from the method itself, moves on to the next candidate.
			if (primary != null && methods[i].getName().equalsIgnoreCase(primary)) {
				try {
					if (print) System.out.println("Refective Invocation 1: " + primary);
					// Returns Object that represents value for invocation.
					methods[i].invoke(owner, args);
					return 1; // Primary Success!
				}
				catch (Exception e) {
					// Debug
					if (print) System.out.println("Refective Invocation 1: failed");
				}
			}
			else if (secondary != null && methods[i].getName().equalsIgnoreCase(secondary)) {
				// A later match overwrites an earlier one, so only the last secondary found is
				// tried, and only after every primary has failed.
				secondaryIndex = i;
			}
		}

		// Debug and Execut secondary
		if (secondaryIndex != -1) {
			try {
				if (print) System.out.println("Refective Invocation 2: " + primary);
				// Returns Object that represents value for invocation.
				methods[secondaryIndex].invoke(owner, args);
				return 2; // Secondary Success!
			}
			catch (Exception e) {
				// Debug
				if (print) System.out.println("Refective Invocation 2: failed");
			}
		}

		// Debug
		if (print) System.out.println("Refective Invocation: not found");

		return -1; // Failure
	}
}
