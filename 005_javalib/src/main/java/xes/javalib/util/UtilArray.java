/*
 * Static int-array helpers: min() scans for the smallest value, and sort() boxes values into a JGL
 * Array, sorts with AscendingInteger or DescendingInteger and copies them back in place.
 */
package xes.javalib.util;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.algorithms.Sorting;

/**
 * A class comprised of some <code>static</code> methods for manipulating
 * primitive arrays.
 *
 */
public final class UtilArray {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    public static final int ASCENDING = 0;
    public static final int DESCENDING = 1;


    public static int min(int[] array) {
        // Starts from the first element and compares each later one, so an empty array throws
        // ArrayIndexOutOfBoundsException; {4, 1, 3} gives 1.
        int smallest = array[0];

        for (int idx = 0; idx < array.length - 1; idx++) {
            if (smallest > array[idx + 1]) {
                smallest = array[idx + 1];
            }
        }

        return smallest;
    }


    public static void sort(int[] array, int order) {
        Array intArray = new Array();

        // Any other order value falls back to ascending.
        if (order != ASCENDING && order != DESCENDING) {
            order = ASCENDING;
        }

        for (int idx = 0; idx < array.length; idx++) {
            intArray.add(new Integer(array[idx]));
        }

        if (order == ASCENDING) {
            Sorting.sort(intArray, new AscendingInteger());
        }
        else {
            Sorting.sort(intArray, new DescendingInteger());
        }

        // Overwrites the caller's array, so {3, 1, 2} with DESCENDING becomes {3, 2, 1}.
        for (int idx = 0; idx < array.length; idx++) {
            Integer myInt = (Integer) intArray.at(idx);
            array[idx] = myInt.intValue();
        }
    }

}
