package xes.javalib.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class UtilArrayTest {

	@Test
	public void sortsWithEqualValuesInBothOrders() {
		int[] a = { 5, 1, 3, 1, 9, 3 };
		UtilArray.sort(a, UtilArray.ASCENDING);
		assertArrayEquals(new int[] { 1, 1, 3, 3, 5, 9 }, a);
		UtilArray.sort(a, UtilArray.DESCENDING);
		assertArrayEquals(new int[] { 9, 5, 3, 3, 1, 1 }, a);
	}
}
