/*
 * Orders Integer objects high to low for JGL sorting: execute() returns true when the first is
 * greater than or equal to the second.
 */
package xes.javalib.util;

import com.objectspace.jgl.BinaryPredicate;

/**
 * BinaryPredicate providing descending order of Integers.
 *
 */
public class DescendingInteger implements BinaryPredicate {

    /**
     * Explicitly sets the serialVersionUID
     */
    private static final long serialVersionUID = 7526472295622777712L;

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    public boolean execute(Object o1, Object o2) {
        Integer l = (Integer) o1;
        Integer r = (Integer) o2;

        // Equal values return true, e.g. (5,2) is true and (2,5) is false; non-Integer arguments
        // throw ClassCastException.
        if (l.intValue() < r.intValue()) {
            return false;
        }

        return true;
    }

}
